/*
 * Re-enables the tab manager's check when the bookmark dialog closes; the builder argument is not
 * used.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.DialogInterface;

public final class BookmarkPopupDismissListener implements DialogInterface.OnDismissListener {

    public BookmarkPopupDismissListener(BookmarkPopupBuilder popupBuilder) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        android.support.design.AppHelper.tabManager.enableCheck();
    }
}
