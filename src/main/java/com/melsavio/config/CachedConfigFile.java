/*
 * Locates a downloaded config file in the cache directory by key and reads its version from the
 * file name, which has the form key_#_version.config. deleteAll removes every file carrying that
 * key prefix.
 */
package com.melsavio.config;

import android.text.TextUtils;

import java.io.File;

public final class CachedConfigFile {
    public final String key;
    public int version = 0;
    public String path = "";

    /**
     * Only the first listed regular file matching the prefix is examined. File.list guarantees no
     * order, so when several files match, the choice depends on the listing. Returns null if no
     * file matches, if the name lacks .config, or if the version is not an integer.
     */
    public static CachedConfigFile find(String key, boolean delete) {
        CachedConfigFile result = null;
        File dir = new File(ConfigManager.cacheDir);
        File configFile = null;
        if (dir.exists()) {
            String[] files = dir.list(new ConfigFileFilter(key));
            if (files != null) {
                for (String file : files) {
                    File f = new File(dir, file);
                    if (f.exists() && f.isFile()) {
                        configFile = f;
                        break;
                    }
                }
            }
        }
        if (configFile != null) {
            String filename = configFile.getName();
            if (filename.endsWith(".config")) {
                // Example: "promote_info_#_12.config" drops its 7-character ".config" suffix to
                // give "promote_info_#_12", splits on "_#_" and takes the last piece, "12", as
                // version 12.
                int i = filename.length() - 7;
                String fname = filename.substring(0, i);
                String[] arry = fname.split("_#_");
                String version = null;
                if (arry != null && arry.length > 0) {
                    version = arry[arry.length - 1];
                }
                if (!TextUtils.isEmpty(version)) {
                    try {
                        int vc = Integer.valueOf(version);
                        CachedConfigFile file = new CachedConfigFile(key);
                        file.path = configFile.getAbsolutePath();
                        file.version = vc;
                        result = file;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Delete results are ignored, so files that fail to delete remain on disk.
     */
    public static void deleteAll(String key) {
        File dir = new File(ConfigManager.cacheDir);
        if (dir.exists()) {
            String[] files = dir.list(new ConfigFileFilter(key));
            if (files != null) {
                for (String file : files) {
                    File f = new File(dir, file);
                    f.delete();
                }
            }
        }
    }

    public CachedConfigFile(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ": " + key + ", " + version + ", " + path;
    }
}
