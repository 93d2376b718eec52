// Stand-in for the Chromium engine (org.chromium.base): records which resource paks to extract.
package org.chromium.base;

public class ResourceExtractor {
    private static String[] sResources = new String[0];

    public static void setResourcesToExtract(String[] resources) {
        sResources = resources == null ? new String[0] : resources.clone();
    }
}
