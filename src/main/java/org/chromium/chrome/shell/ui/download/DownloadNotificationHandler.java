/*
 * Reacts to download events from the hub. It mirrors each event to the download notification
 * unless the user removed that notification, and keeps the foreground service running while any
 * download is in progress. It shows snackbars whose actions cancel, retry or open the download.
 * Ids enter cancelledIds through RemoveNotifyReceiver and are not removed here. On success the
 * file is also sent to the media scanner and registered with the system DownloadManager.
 */
package org.chromium.chrome.shell.ui.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.AppHelper;
import android.support.design.widget.Snackbar;

import com.melsavio.browser_phone.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.content.browser.DownloadInfo;

/**
 * Updates download notifications and shows snackbars when downloads start, complete or fail.
 */
public final class DownloadNotificationHandler implements DownloadObserver {
    final Context context;
    public final TabManager tabManager;
    /**
     * Raw set of boxed download ids whose notifications the user removed; RemoveNotifyReceiver
     * fills it, and later events for those ids skip the notification.
     */
    public final Set cancelledIds = new HashSet();
    // Downloads started and not yet ended; DownloadForegroundService runs while there is one.
    private final Set runningIds = new HashSet();
    /**
     * Holds this handler, so the broadcasts it receives write into cancelledIds.
     */
    public final BroadcastReceiver removeNotifyReceiver = new RemoveNotifyReceiver(this);

    public DownloadNotificationHandler(TabManager tabManager){
        this.tabManager = tabManager;
        this.context = tabManager.getContext();
    }

    @Override
    public final void onStarted(DownloadInfo info) {
        int id = info.getDownloadId();
        // The int id autoboxes to Integer, which matches the Integer values that
        // RemoveNotifyReceiver adds.
        if(!cancelledIds.contains(id)){
            AppHelper.showDownloadNotification(context, info);
        }
        runningIds.add(id);
        // Started on every download start; a start while the service already runs only delivers
        // another start command.
        context.startService(new Intent(context, DownloadForegroundService.class));
        String fileName = info.getFileName();
        String info2 = context.getString(R.string.downloadbar_item_start) + " " + fileName ;
        Snackbar.make(tabManager.getCoordinatorView(), info2, Snackbar.LENGTH_LONG)
                .setAction(R.string.download_cancel, new CancelDownloadListener(this ,info))
                .show();
    }


    @Override
    public final void onUpdated(DownloadInfo info) {
        int id = info.getDownloadId();
        if(!cancelledIds.contains(id)){
            AppHelper.showDownloadNotification(context, info);
        }
    }

    @Override
    public final void onCompleted(DownloadInfo info) {
        int id = info.getDownloadId();
        if(!cancelledIds.contains(id)){
            AppHelper.showDownloadNotification(context, info);
        }
        // With downloads 3 and 4 running, finishing 3 leaves {4} and the service keeps running;
        // finishing 4 empties the set and stops the service.
        runningIds.remove(id);
        if (runningIds.isEmpty()) {
            context.stopService(new Intent(context, DownloadForegroundService.class));
        }

        // 状态为1时提示成功，为2时不提示，其余提示失败
        if (info.getDownloadState() != 1) {
            // State 2 ends silently with no snackbar, although the notification was updated and
            // the id removed from runningIds above.
            if (info.getDownloadState() == 2) {
                return;
            }
            Snackbar.make(tabManager.getCoordinatorView(), R.string.downloadbar_item_fail, Snackbar.LENGTH_LONG)
                    .setAction(R.string.download_action_retry, new RetryDownloadListener(this, info))
                    .show();
        } else {
            String filePath = info.getFilePath();
            File file = new File(filePath);
            Intent intent = new Intent();
            // Asks the media scanner to index the finished file.
            intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);

            // 通过反射创建系统DownloadManager，登记已完成的下载
            try {
                ((DownloadManager) Class.forName("android.app.DownloadManager")
                        .getConstructor(ContentResolver.class, String.class)
                        .newInstance(context.getContentResolver(), context.getPackageName()))
                        .addCompletedDownload(info.getFileName(), info.getDescription(), true, info.getMimeType(),
                                info.getFilePath(), info.getContentLength(), false);
            } catch (Exception e) {
                // A failure only prints the stack trace; the success snackbar still shows.
                e.printStackTrace();
            }

            // A path ending in "apk" is opened at once and its notification cancelled, before the
            // success snackbar appears.
            if (filePath != null && filePath.endsWith("apk")) {
                CommonUtils.openFile(context, filePath);
                AppHelper.cancelDownloadNotification(context, info.getDownloadId());
            }
            Snackbar.make(tabManager.getCoordinatorView(), R.string.downloadbar_item_success, Snackbar.LENGTH_LONG)
                    .setAction(R.string.string_open, new OpenDownloadListener(this, info))
                    .show();
        }
    }
}
