/*
 * Filename filter that accepts names beginning with the given prefix, case-sensitively.
 * PromoteInfoManager uses it to find "promote_info" config files.
 */
package org.chromium.chrome.shell.ui;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilenameFilter implements FilenameFilter {
    private String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    public final boolean accept(File dir, String filename) {
        return filename.startsWith(this.prefix);
    }
}
