package com.melsavio.appupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.melsavio.api.BackgroundThread;
import com.melsavio.browser_phone.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The update manager to interact with caller. It's a singleton, obtained by
 * {@link #getInstance(Context)}.
 * <p>
 * To check for update, you should first set a {@link UpdateDialogController listener} to the
 * manager. Then you can call {@link #checkForUpdate(boolean)} on the UI thread.
 * <p>
 * Note: do NOT use this interface on external thread, it will cause exception!
 */
public class UpdateManager {

    /** Extra data: Whether the file is already downloaded. */
    public static final String EXTRA_FILE_ALREADY_DOWNLOADED = "app_update_file_already_downloaded";

    /** Extra data: Whether this is a delta update. */
    public static final String EXTRA_DELTA_UPDATE = "app_update_is_delta_update";

    /** Version name of the newer version. */
    public static final String EXTRA_VERSION_NAME = "app_update_version_name";

    /** The size of the downloading file. */
    public static final String EXTRA_DOWNLOAD_FILE_SIZE = "app_update_download_size";

    /** Change log. */
    public static final String EXTRA_UPDATE_DESCRIPTION = "app_update_update_description";

    public static final String TAG = UpdateManager.class.getSimpleName();

    private static volatile UpdateManager sInstance = null;

    private static Object sLock = new Object();

    /** The download complete receiver. */
    private BroadcastReceiver downloadReceiver;

    /** It's set by users to show dialog. */
    UpdateDialogController listener;

    final Context context;

    /**
     * Whether there's an update operation in process. Checking for update
     * should be performed in main thread.
     */
    final AtomicBoolean inProgress = new AtomicBoolean(false);

    /**
     * Remember the status of checking for update for each invoking. A forced check
     * does not skip versions ignored by the user. The forceCheck
     * flag will be reset to <code>false</code>, automatically.
     */
    boolean forceCheck = false;

    /**
     * Download reference id. It's used to store the reference, for now, only the download complete
     * receiver will process this. So it may cause problems if you put this field in wrong
     * thread.
     */
    long downloadId = -1;

    /** The hander. */
    Handler handler = new UpdateHandler(this, Looper.getMainLooper());

    final UpdatePreferences config;

    /**
     * Get a new instance.
     * 
     * @param context Context
     * @return The instance.
     */
    public static UpdateManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new UpdateManager(context);
                }
            }
        }
        return sInstance;
    }

    static File getDownloadFile(Context context, UpdateInfo info, boolean isDeltaUpdate) {

        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        StringBuilder builder = new StringBuilder(appName);
        if (isDeltaUpdate) {
            builder.append("_delta");
        }
        builder.append("_update_vn_").append(info.version).append("_vc_").append(info.versionCode);
        // Append file extension
        if (isDeltaUpdate) {
            builder.append(".patch");
        } else {
            builder.append(".apk");
        }

        // Save the file to the public downloads directory. We won't check for
        // external storage's free space.
        final String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + ".chaozhuoappupdate";

        File dir = new File(dirPath,appName.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, builder.toString());
    }

    static String getCheckResultPath(Context context) {
        return context.getFilesDir() + File.separator + "app_update_check_for_update_result.dat";
    }

    static String getUpdateRecordPath(Context context) {
        return context.getFilesDir() + File.separator + "app_update_update_record.dat";
    }

    static File getLastRecordFile(Context context) {
        return new File(context.getFilesDir() + File.separator
                + "app_update_last_update_record.dat");
    }

    /**
     * The default constructor. It's private to lock the external calls.
     * 
     * @param context Context.
     */
    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
        config = new UpdatePreferences(context);
    }

    /**
     * Set a listener to display dialogs.
     * 
     * @param l The dialog controller.
     * @throws IllegalArgumentException Thrown when not called on the main thread.
     */
    public final void setListener(UpdateDialogController l) {
        checkMainThread();
        this.listener = l;
    }

    /**
     * Check for update. It may start a check update progress or resume the download. The status is
     * recorded as preference and file names.
     * 
     * @param forceCheck whether to check for update regardless of the check interval and of
     *        versions ignored by the user.
     */
    public final void checkForUpdate(boolean forceCheck) {

        Log.d(TAG, "[checkForUpdate]: Enter... forceCheck: " + forceCheck);
        checkMainThread();

        // Check if there if a check-for-update is already in progress
        if (inProgress.get()) {
            Log.d(TAG, "[checkForUpdate]: Update already in process...");
            return;
        }

        // Check the time interval between last time and this time
        boolean checkInterval = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long lastTime = preferences.getLong("app_update_last_update_time", -1);
        if (lastTime < 0) {
            checkInterval = true;
            Log.d(TAG, "[checkUpdateInterval]: Never updated...");
        } else {
            long thisTime = System.currentTimeMillis();
            long interval = (thisTime - lastTime) / 1000;
            Log.d(TAG, "[checkUpdateInterval]: Time interval: " + interval);
            // A clock set back before the last check also makes a check due
            if (thisTime < lastTime
                    || ((thisTime - lastTime) > (config.updateIntervalHours * 3600 * 1000))) {
                checkInterval = true;
            }
        }

        // Check if we need to resume the download job.
        if (!checkInterval && !forceCheck) {
            // Check if it's waiting for patching or download
            File file = new File(getUpdateRecordPath(context));
            if (file.exists()) {
                if (downloadId < 0 && downloadReceiver == null) {
                    PendingUpdate updateRecord = PendingUpdate.load(file);
                    downloadId = updateRecord.downloadRef;
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    DownloadManager downloadManager = (DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        cursor.close();
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            queueDownloadFinished();
                        } else {
                            if ((status & 0x07) != 0) {
                                Log.d(TAG, "Unfinished download job, status: " + (status & 0x07));
                                // Re-register receiver to download manager
                                registerDownloadReceiver();
                            }
                        }
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
                return;
            }

        } else {
            if (!android.support.design.widget.AppUtils.isNetworkConnected(context)) {
                Log.d(TAG, "[checkForUpdate]: Network disconnected...");
                handler.obtainMessage(UpdateHandler.MSG_ERROR_TOAST, 1,
                        R.string.app_update_tip_error_no_network, Boolean.FALSE).sendToTarget();
                return;
            }

            // Remove previous record file to start a new check-for-update job
            File previousRecordFile = new File(getUpdateRecordPath(context));
            previousRecordFile.delete();
            downloadId = -1;
            if (downloadReceiver != null) {
                unregisterDownloadReceiver();
            }

            // Start update without a update record, so we need to perform current job

            Log.d(TAG, "[checkForUpdate]: Start update...");
            this.forceCheck = forceCheck;
            if (this.inProgress.compareAndSet(false, true)) {
                CheckUpdateTask checkUpdateTask = new CheckUpdateTask(this);
                BackgroundThread.getHandler().post(checkUpdateTask);
            }
        }
    }

    /**
     * Handle user's choice based on the file which declared the updates.
     * 
     * @param type Handle type.
     * @param extras Extra data.
     */
    final void handleUserChoice(int type, Bundle extras) {

        File file = new File(getCheckResultPath(context));
        if (!file.exists()) {
            Log.e(TAG, "Update result file does not exist!!!");
        }

        switch (type) {
            case 1: { // Download and update later.
                UpdateInfo updateInfo = UpdateInfo.load(file);
                if (updateInfo == null) {
                    Log.e(TAG, "Load check for update result error!");
                    Toast.makeText(context, R.string.app_update_tip_failed_to_load_check_for_update_file, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (extras != null ? extras
                            .getBoolean(UpdateManager.EXTRA_FILE_ALREADY_DOWNLOADED, false)
                            : false) {
                        // If the file is already downloaded
                        ApplyUpdateTask applyUpdateTask = new ApplyUpdateTask(this, updateInfo);
                        BackgroundThread.getHandler().post(applyUpdateTask);
                    } else {
                        // Start download task
                        boolean isDeltaUpdate = extras != null && extras.getBoolean(EXTRA_DELTA_UPDATE, false);
                        Context ctx = context;
                        File downloadFile = getDownloadFile(ctx, updateInfo, isDeltaUpdate);

                        // Download and delete existing files
                        if (downloadFile.exists()) {
                            downloadFile.delete();
                        }

                        FileInfo fileInfo;
                        if (isDeltaUpdate) {
                            fileInfo = updateInfo.delta;
                        } else {
                            fileInfo = updateInfo.full;
                        }
                        DownloadManager downloadManager = (DownloadManager) ctx
                                .getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri source = Uri.parse(fileInfo.url);
                        DownloadManager.Request request = new DownloadManager.Request(source);
                        request.setDestinationUri(Uri.fromFile(downloadFile));
                        request.setTitle(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
                        request.setDescription(ctx.getString(R.string.app_update_download_notification_desc));
                        if (downloadId >= 0) {
                            downloadManager.remove(downloadId);
                        }
                        downloadId = downloadManager.enqueue(request);
                        Log.e(TAG, "start downloading from:" + fileInfo.url);
                        // Register download complete receiver
                        registerDownloadReceiver();

                        // Record download id
                        PendingUpdate update = new PendingUpdate(downloadId, isDeltaUpdate,
                                System.currentTimeMillis(), fileInfo, updateInfo.versionCode);
                        JSONObject json = update.toJson();
                        android.support.design.AppHelper.writeText(json.toString(), new File(getUpdateRecordPath(ctx)));
                    }
                }
                break;
            }
            case 3: { // Do not update again
                Log.e(TAG, "User has chosen to ignore this update!");
                // Record ignore version
                UpdateInfo updateInfo = UpdateInfo.load(file);
                if (updateInfo != null) {
                    SharedPreferences preferences = PreferenceManager
                            .getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("app_update_ignored_version_code", updateInfo.versionCode);
                    editor.commit();
                }
                // Falls through: this also counts as not updating now
            }
            case 2: { // Ignore later
                Log.e(TAG, "User has chosen not to update.");
                break;
            }
            default:
                break;
        }

        file.delete();
    }

    /**
     * Register the download complete receiver, replacing a registered one.
     */
    private void registerDownloadReceiver() {
        if (downloadReceiver != null) {
            unregisterDownloadReceiver();
        }

        // Register receiver
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        this.downloadReceiver = new DownloadCompleteReceiver(this);
        context.registerReceiver(downloadReceiver, intentFilter);
    }

    /** Unregister the download complete receiver. */
    final void unregisterDownloadReceiver() {
        try {
            context.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Error unregistering download complete receiver.", e);
        }
        downloadReceiver = null;
    }

    /**
     * When download finished, queue handling task.
     */
    final void queueDownloadFinished() {
        DownloadFinishedTask downloadFinishedTask = new DownloadFinishedTask(this);
        BackgroundThread.getHandler().post(downloadFinishedTask);
    }

    void installApk(File apkFile) {
        if (apkFile != null && apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri =
                        FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                List<ResolveInfo> resInfoList =
                        context.getPackageManager().queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, apkUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            else {
                intent.setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Start the installer
            context.startActivity(intent);
        }
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("This needs to call from the main thread!!!");
        }
    }
}
