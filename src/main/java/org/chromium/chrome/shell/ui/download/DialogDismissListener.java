/*
 * Clears the opener's dialog field on dismiss, since openDownloadsFolder builds a new chooser only
 * while that field is null.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

    private DownloadsFolderOpener owner;

    DialogDismissListener(DownloadsFolderOpener downloadsFolderOpener) {
        this.owner = downloadsFolderOpener;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        owner.dialog = null;
    }
}
