/*
 * Accepts file names that start with the key followed by "_#_", the naming scheme CachedConfigFile
 * relies on for cached configs.
 */
package com.melsavio.config;

import java.io.File;
import java.io.FilenameFilter;

final class ConfigFileFilter implements FilenameFilter {

    private String prefix;

    public ConfigFileFilter(String key) {
        this.prefix = key;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        boolean result = false;
        if (filename.startsWith(prefix + "_#_")) {
            result = true;
        }
        return result;
    }
}
