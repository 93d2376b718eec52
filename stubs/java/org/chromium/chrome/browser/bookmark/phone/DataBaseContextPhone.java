// Stands in for the Chromium engine layer's contract of the new tab page tile table, which lives
// in the app's own ContentProvider (org.chromium.chrome.shell.ui.db.UserActionProvider).
package org.chromium.chrome.browser.bookmark.phone;

import android.net.Uri;

public class DataBaseContextPhone {
    public static class Ntp {
        public static final Uri CONTENT_URI =
                Uri.parse("content://com.melsavio.browser_phone.useraction/ntp");
    }
}
