// Stand-in for the Chromium engine (org.chromium.base): records the private data directory suffix.
package org.chromium.base;

import android.content.Context;

public class PathUtils {
    private static String sDataDirectorySuffix;

    public static void setPrivateDataDirectorySuffix(String suffix, Context context) {
        sDataDirectorySuffix = suffix;
    }
}
