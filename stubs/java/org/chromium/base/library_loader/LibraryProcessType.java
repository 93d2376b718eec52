// Stand-in for the Chromium engine (org.chromium.base.library_loader): process type constants.
package org.chromium.base.library_loader;

public class LibraryProcessType {
    public static final int PROCESS_BROWSER = 1;
}
