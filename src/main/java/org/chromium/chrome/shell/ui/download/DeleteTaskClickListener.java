/*
 * Deletes the download behind a row's menu icon. It closes the popup, reads the DownloadInfo
 * tagged on the icon, and lets the adapter remove it from DownloadController and from the list.
 */
package org.chromium.chrome.shell.ui.download;

import android.view.View;

import org.chromium.chrome.shell.ui.dialog.PopupController;
import org.chromium.content.browser.DownloadInfo;

final class DeleteTaskClickListener implements View.OnClickListener {
    private DownloadAdapter adapter;
    private PopupController popup;
    private View anchorView;

    DeleteTaskClickListener(DownloadAdapter adapter, PopupController popupController, View view) {
        this.adapter = adapter;
        this.popup = popupController;
        this.anchorView = view;
    }

    public final void onClick(View view) {
        popup.dismiss();
        DownloadInfo downloadInfo = (DownloadInfo) anchorView.getTag();
        adapter.removeDownload(downloadInfo);
    }
}
