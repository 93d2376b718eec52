package org.chromium.chrome.shell.ui.download.mime;

import android.text.TextUtils;

/**
 * A utility class to deal with file extensions.
 */
public final class MimeTypeUtils {
    // Special file extensions composed of multiple parts.
    private static final String[] COMPOUND_EXTENSIONS = new String[] {
        "tar.gz", "tar.bz2", "tar.lzma"
    };

    /**
     * @param filename File name
     * @return File extension; null if there is no file extension (Note that a period at the end of
     * the string is not a file extension)
     */
    public static String getFileExtension(final String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }

        // Compound suffixes are checked before taking the text after the last dot, so
        // "archive.tar.gz" gives "tar.gz" rather than "gz".
        int lastDot = filename.lastIndexOf('.');
        // No file extension
        if (lastDot == -1 || lastDot == filename.length() - 1) {
            return null;
        }

        // A dot at the beginning (might be a hidden file)
        if (lastDot == 0) {
            return null;
        }

        final int length = COMPOUND_EXTENSIONS.length;
        for (int i = 0; i < length; i++) {
            // This match is case-sensitive, so "a.TAR.GZ" gives "GZ", and case is kept, so
            // "photo.JPG" gives "JPG".
            if (filename.endsWith("." + COMPOUND_EXTENSIONS[i])) {
                return COMPOUND_EXTENSIONS[i];
            }
        }

        return filename.substring(lastDot + 1);
    }

}
