/*
 * Handles taps on download rows, using the DownloadInfo that bindView put in the row's tag. In
 * selection mode it toggles the id in selectedIds and updates the checkbox image in place without
 * a full redraw. It then reports the new count to the select-all listener. Otherwise it acts on
 * the state: retry for 2 and 3, pause or resume for 0, open the file for 1.
 */
package org.chromium.chrome.shell.ui.download;

import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content.browser.DownloadController;
import org.chromium.content.browser.DownloadInfo;

final class DownloadItemClickListener implements View.OnClickListener {

    private DownloadAdapter adapter;

    DownloadItemClickListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        CommonListRow1 commonListRow1 = (CommonListRow1) view;
        DownloadInfo info = (DownloadInfo) view.getTag();
        if (adapter.selectionMode) {
            int downloadId = info.getDownloadId();
            if(adapter.selectedIds.contains(downloadId)) {
                // selectedIds is a Set, so remove treats the boxed id as an object, not an index.
                adapter.selectedIds.remove(downloadId);
                (commonListRow1.getRightImage()).setImageResource(R.drawable.checkbox_normal_new);
            } else {
                adapter.selectedIds.add(downloadId);
                (commonListRow1.getRightImage()).setImageResource(R.drawable.checkbox2_normal_new);
            }
            // Example: 2 of 3 selected keeps the select-all label and enables delete; 3 of 3
            // switches to the cancel-all label.
            if (adapter.listener != null) {
                adapter.listener.updateSelectAllButton(adapter.selectedIds.size(), adapter.downloads.size());
            }
        } else {
            switch (info.getDownloadState()) {
                case 2:
                case 3:
                    // Retry and pause or resume need a network and show a short toast without one;
                    // opening a finished file does no such check.
                    if (CommonUtils.isNetworkAvailable(adapter.context)) {
                        DownloadController.getInstance().RetryDownload(info.getDownloadId());
                        // The retried item is remembered for 30000 ms (30 s), after which
                        // clearRetryRunnable drops it. cancelPendingRetry can match it by URL only
                        // within that window.
                        adapter.pendingRetryInfo = info;
                        adapter.handler.postDelayed(adapter.clearRetryRunnable, 30000L);
                    } else Toast.makeText(adapter.context,
                            R.string.string_network_unavailable, Toast.LENGTH_SHORT).show();
                break;
                case 0:
                    if (CommonUtils.isNetworkAvailable(adapter.context)) {
                        if(info.isPaused()) DownloadController.getInstance().ResumeDownload(info.getDownloadId());
                            else DownloadController.getInstance().PauseDownload(info.getDownloadId());
                    } else Toast.makeText(adapter.context,
                            R.string.string_network_unavailable, Toast.LENGTH_SHORT).show();
                break;
                case 1: {
                    String filePath = info.getFilePath();
                    CommonUtils.openFile(adapter.context, filePath);
                    break;
                }
                default: break;
            }
        }
    }
}
