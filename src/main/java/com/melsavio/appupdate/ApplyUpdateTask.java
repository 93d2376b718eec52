/*
 * Installs an update whose file was already downloaded, running as a posted task when the user
 * accepts an update found to be on disk. It reads the last pending-update record to learn whether
 * the download was a delta patch and rebuilds the file's location from that flag. A delta is
 * patched against the installed apk while an ongoing notification is shown; a full apk is accepted
 * only if its MD5 matches the record. Only a verified or patched apk reaches
 * UpdateManager.installApk.
 */
package com.melsavio.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melsavio.browser_phone.R;

import java.io.File;

/**
 * Patch apk and install
 * <p>
 * This task is designed to patch and install app after downloading task is already finished, it
 * just needs the related update info.
 */
final class ApplyUpdateTask implements Runnable {

    private UpdateManager manager;
    private UpdateInfo info;

    /**
     * Constructor
     * 
     * @param manager Update manager
     * @param info Update info
     */
    ApplyUpdateTask(UpdateManager manager, UpdateInfo info) {
        this.manager = manager;
        this.info = info;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // This is the last-record file that DownloadFinishedTask renames the update record into,
        // so it describes the download that already finished.
        PendingUpdate pendingUpdateInfo = PendingUpdate.load(UpdateManager.getLastRecordFile(manager.context));
        // The file name differs for delta and full downloads, so the record's flag must be passed
        // to find the same file that was downloaded.
        File file = UpdateManager.getDownloadFile(manager.context, info, pendingUpdateInfo.isDelta);

        // Check if it's delta
        File destFile;
        if (pendingUpdateInfo.isDelta) {
            Context context = manager.context;
            // Show notification for applying patch
            int appIconId = context.getApplicationInfo().icon;
            Notification.Builder builder = new Notification.Builder(context)
                    .setOngoing(true)
                    .setSmallIcon(appIconId)
                    .setContentTitle(
                            context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(
                            context.getString(R.string.app_update_patch_notification_desc));
            NotificationManager mNotifyManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The same id is passed to cancel below; the notification is ongoing, so the user
            // cannot swipe it away while patching runs.
            mNotifyManager.notify(-10001, builder.build());
            // Returns null when the patch or base apk MD5 does not match or the native patch
            // returns non-zero.
            destFile = Patcher.applyPatch(context, (DeltaUpdateInfo) pendingUpdateInfo.updateInfo, file);
            if (destFile == null) {
                SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(manager.context);
                SharedPreferences.Editor editor = settings.edit();
                // CheckUpdateTask reads this key and stops offering a delta for this version code,
                // so the next check falls back to the full apk.
                editor.putInt("app_update_delta_update_failed_version_code",
                        pendingUpdateInfo.versionCode);
                editor.commit();
            }
            // The notification is cleared whether patching succeeded or not.
            mNotifyManager.cancel(-10001);
        } else {
            // Check MD5 for full update
            if (!android.support.design.AppHelper.checkMd5(file, pendingUpdateInfo.updateInfo.md5)) {
                // MD5 does not match
                Log.d(UpdateManager.TAG, "MD5 mismatch for downloaded apk file!!");
                destFile = null;
            } else {
                destFile = file;
            }
        }

        // A null result ends the task silently; nothing is installed and no message is shown.
        if (destFile != null) {
            manager.installApk(destFile);
        }
    }
}
