/*
 * Handles a finished download, posted by UpdateManager.queueDownloadFinished after
 * DownloadCompleteReceiver sees the tracked id or checkForUpdate finds it already successful. It
 * asks DownloadManager for the local file of manager.downloadId and reads the current update
 * record. It then patches a delta or MD5-checks a full apk and installs the result. Whatever
 * happens, it then clears downloadId and moves the update record to the last-record file.
 * ApplyUpdateTask and CheckUpdateTask consult that file later.
 */
package com.melsavio.appupdate;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import java.io.File;

/**
 * Handle the status after downloading finished.
 */
final class DownloadFinishedTask implements Runnable {

    private UpdateManager manager;

    DownloadFinishedTask(UpdateManager manager) {
        this.manager = manager;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // handleUserChoice wrote this record when it enqueued the download.
        File updateRecordFile = new File(UpdateManager.getUpdateRecordPath(manager.context));
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(manager.downloadId);
        DownloadManager downloadManager = (DownloadManager) manager.context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(query);
        // With no row for the id, only the cleanup at the end runs.
        if (cursor != null && cursor.moveToFirst()) {
            String filename = null;
            // The column holds a URI string and may be null when the download has no local file.
            String localFilename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (localFilename != null) {
                filename = new File(Uri.parse(localFilename).getPath()).getAbsolutePath();
            }
            Log.e(UpdateManager.TAG, "handleDownloadFinished - File name: " + filename);

            if (!TextUtils.isEmpty(filename)) {
                PendingUpdate pendingUpdateInfo = PendingUpdate.load(updateRecordFile);
                File file = new File(filename);

                // Check if it's delta
                File destFile;
                // Unlike ApplyUpdateTask, the file used here is the one DownloadManager reports,
                // not a path rebuilt from the update info.
                if (pendingUpdateInfo.isDelta) {
                    // Show notification for applying patch
                    Context context = manager.context;
                    int appIconId = context.getApplicationInfo().icon;
                    Notification.Builder builder = new Notification.Builder(context)
                            .setOngoing(true)
                            .setSmallIcon(appIconId)
                            .setContentTitle(
                                    context.getApplicationInfo().loadLabel(
                                            context.getPackageManager()))
                            .setContentText(
                                    context.getString(R.string.app_update_patch_notification_desc));
                    NotificationManager mNotifyManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // Same notification id as ApplyUpdateTask; it is cancelled after patching
                    // whatever the result.
                    mNotifyManager.notify(-10001, builder.build());
                    destFile = Patcher.applyPatch(context, (DeltaUpdateInfo) pendingUpdateInfo.updateInfo,
                            file);
                    if (destFile == null) {
                        SharedPreferences settings = PreferenceManager
                                .getDefaultSharedPreferences(manager.context);
                        SharedPreferences.Editor editor = settings.edit();
                        // Recording the version makes the next check offer the full apk instead of
                        // this delta.
                        editor.putInt("app_update_delta_update_failed_version_code",
                                pendingUpdateInfo.versionCode);
                        editor.commit();
                    }
                    mNotifyManager.cancel(-10001);
                } else {
                    // Check MD5 for full update
                    if (!android.support.design.AppHelper.checkMd5(file, pendingUpdateInfo.updateInfo.md5)) {
                        // MD5 does not match
                        Log.d(UpdateManager.TAG, "MD5 mismatch for downloaded apk file!!");
                        // A mismatched file is left in place but never installed.
                        destFile = null;
                    } else {
                        destFile = file;
                    }
                }

                if (destFile != null) {
                    manager.installApk(destFile);
                }
            } else if (updateRecordFile.exists()) {
                // If no downloaded file is found, drop the update record
                updateRecordFile.delete();
                Toast.makeText(manager.context, R.string.app_update_tip_failed_to_load_check_for_update_file, Toast.LENGTH_SHORT).show();
            }
        }
        // The cursor is closed even when it had no rows.
        if (cursor != null) {
            cursor.close();
        }

        // Clear previous download id
        manager.downloadId = -1;
        // Move update record file
        File lastUpdateRecordFile = UpdateManager.getLastRecordFile(manager.context);
        if (lastUpdateRecordFile.exists()) {
            // The old last record is removed first so it cannot remain in place of the one being
            // moved in.
            lastUpdateRecordFile.delete();
        }
        if (updateRecordFile.exists()) {
            // With the record gone from its current path, checkForUpdate no longer treats this
            // download as pending, and the moved copy lets later checks detect the file as already
            // downloaded.
            updateRecordFile.renameTo(lastUpdateRecordFile);
        }
    }
}
