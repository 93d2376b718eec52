/*
 * Copies a download's source URL to the system clipboard from the row's context menu and confirms
 * with a toast. The popup is closed first, whatever happens after.
 */
package org.chromium.chrome.shell.ui.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.dialog.PopupController;
import org.chromium.content.browser.DownloadInfo;

final class CopyLinkClickListener implements View.OnClickListener {
    private DownloadAdapter adapter;
    private PopupController popup;
    private View anchorView;

     CopyLinkClickListener(DownloadAdapter adapter, PopupController popup, View anchorView) {
         this.adapter = adapter;
         this.popup = popup;
         this.anchorView = anchorView;
     }

    public final void onClick(View view) {
        popup.dismiss();
        // The anchor is the menu icon, which bindView tags with its DownloadInfo.
        DownloadInfo downloadInfo = (DownloadInfo) anchorView.getTag();
        String url = downloadInfo.getUrl();
        try {
            // A null or empty URL copies nothing and shows no toast. The URL is trimmed before
            // copying, and any exception from the clipboard step is reported instead of thrown.
            if (!TextUtils.isEmpty(url)) {
                ((ClipboardManager) adapter.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, url.trim()));
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.copy_success), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
    }
}
