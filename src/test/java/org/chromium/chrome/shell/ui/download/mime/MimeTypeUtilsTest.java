/*
 * Checks MimeTypeUtils.getFileExtension: a plain name yields its last extension, "tar.gz" is kept
 * whole, and names without a usable extension yield null.
 */
package org.chromium.chrome.shell.ui.download.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the downloads page sorts files by the extension MimeTypeUtils reads from their names. */
@RunWith(RobolectricTestRunner.class)
public class MimeTypeUtilsTest {
    @Test
    public void extensionRules() {
        // Only the part after the last dot is taken, so ".v2" is dropped.
        assertEquals("pdf", MimeTypeUtils.getFileExtension("report.v2.pdf"));
        assertEquals("tar.gz", MimeTypeUtils.getFileExtension("archive.tar.gz"));
        // A leading dot alone, no dot, a trailing dot and an empty name all give null, never "".
        assertNull(MimeTypeUtils.getFileExtension(".hidden"));
        assertNull(MimeTypeUtils.getFileExtension("README"));
        assertNull(MimeTypeUtils.getFileExtension("report."));
        assertNull(MimeTypeUtils.getFileExtension(""));
    }
}
