/*
 * Refreshes the toolbar menu's download indicators from the download controller. It sums bytes
 * over active downloads into a percentage for the progress bar and shows the active count as a
 * badge. While downloads remain and the popup container is not gone, it reposts itself on the
 * progress view every second, so one run keeps the display live until downloads end or the popup
 * closes.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;

import java.util.List;

import com.melsavio.browser_phone.R;

import org.chromium.content.browser.DownloadController;
import org.chromium.content.browser.DownloadInfo;

final class DownloadProgressUpdater implements Runnable {
	
	private ToolbarMenu listener;
	
    DownloadProgressUpdater(ToolbarMenu toolbarMenu) {
	    listener = toolbarMenu;
    }

    @Override
    public final void run() {
        int downloadingCount = 0;

        List<DownloadInfo> allDownloads = DownloadController.getInstance().getAllDownloads();

        // A null or empty list leaves the bar untouched and falls through with a count of zero,
        // which fills the bar and hides the badge.
        if (allDownloads != null && allDownloads.size() != 0) {
            long downloadedBytes = 0;
            long totalBytes = 0;
            for (DownloadInfo info : allDownloads) {
                // Only running, unpaused downloads are counted.
                if (info.getDownloadState() != 0 || info.isPaused()) {
                    continue;
                }
                downloadingCount++;
                // A download with no known total still counts toward the badge but stays out of
                // the byte sums.
                if (info.getTotalLength() > 0) {
                    downloadedBytes += info.getContentLength();
                    totalBytes += info.getTotalLength();
                }
            }
            // When no counted download reports a total, a fixed 20 is shown instead of dividing by
            // zero.
            if (totalBytes <= 0) {
                listener.downloadProgress.setProgress(20);
            } else {
                // The multiplication is done in long before the cast; for example, 512 of 2048
                // bytes gives 100 * 512 / 2048 = 25.
                int progress = (int)(100 * downloadedBytes / totalBytes);
                // A download that has barely begun would truncate to 0, so it is raised to 1.
                if (progress == 0) {
                    progress = 1;
                }
                listener.downloadProgress.setProgress(progress);
            }
        }

        if (downloadingCount > 0) {
            // Ten or more active downloads show an empty label on a different dot background
            // instead of the number.
            if (downloadingCount > 9) {
                listener.accountLabel.setText("");
                listener.accountLabel.setBackgroundResource(R.drawable.download_menu_dot2);
            } else {
                listener.accountLabel.setText(downloadingCount + "");
                listener.accountLabel.setBackgroundResource(R.drawable.download_menu_dot);
            }
            listener.accountLabel.setVisibility(View.VISIBLE);
            if (listener.popupContainer.getVisibility() != View.GONE) {
                // Rescheduling stops once the popup container is gone, and the next run must then
                // be started from outside.
                listener.downloadProgress.postDelayed(this, 1000);
            }
        } else {
            listener.downloadProgress.setProgress(100);
            listener.accountLabel.setVisibility(View.GONE);
        }
    }
}
