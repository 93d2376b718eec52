// Stand-in for the Chromium engine (org.chromium.base.library_loader): the engine version shown in
// Settings > about.
package org.chromium.base.library_loader;

public class NativeLibraries {
    public static String sVersionNumber = "stand-in 1.0";
}
