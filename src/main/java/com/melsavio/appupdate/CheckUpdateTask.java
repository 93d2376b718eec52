/*
 * Queries the update server from the background thread and turns the reply into messages for
 * manager.handler, which UpdateHandler handles on the main looper. A null reply, a true "update"
 * field or a parse failure is reported as already up to date. A version the user ignored is
 * reported as an error toast unless the check was forced. Otherwise the raw JSON is saved to the
 * check-result file, which handleUserChoice reloads later. The task then decides between delta and
 * full download and marks a file that is already downloaded and verified. It posts a success
 * message and an intent for NewUpdateDetectedActivity. Each of these outcomes posts a message
 * whose handling resets inProgress and forceCheck.
 */
package com.melsavio.appupdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.melsavio.api.RequestParams;
import com.melsavio.api.ResultData;
import com.melsavio.api.UpdateQuery;
import com.melsavio.browser_phone.R;

import org.json.JSONObject;

import java.io.File;

/**
 * Background task to check for update.
 */
final class CheckUpdateTask implements Runnable {

    private UpdateManager manager;

    CheckUpdateTask(UpdateManager manager) {
        this.manager = manager;
    }

    /** {@inheritDoc} */
    @Override
    public final void run() {
        // Prepare post data
        UpdateQuery query = new UpdateQuery();
        Log.d(UpdateManager.TAG, "[startUpdate]: request data - " + query.toJsonString( manager.context));
        RequestParams params = new RequestParams();
        params.url = "/v1/app/updates";
        params.body = query.toJsonString( manager.context).getBytes();
        // The result may be null, which handleCheckUpdateData treats as up to date.
        ResultData data = android.support.design.AppHelper.request(params);
        handleCheckUpdateData(data, manager.context);
    }

    /**
     * Handle downloaded data.
     *
     * @param returnData   Result data, or <code>null</code>.
     * @param context Context
     */
    private void handleCheckUpdateData(ResultData returnData, Context context) {
        if (returnData == null) {
            Log.d(UpdateManager.TAG, "[handleReturnData]: Empty data!");
            // Reporting up to date also lets UpdateHandler clear inProgress, so a failed request
            // does not block later checks.
            manager.handler.obtainMessage(UpdateHandler.MSG_ALREADY_UP_TO_DATE).sendToTarget();
            return;
        }

        byte[] rawDataBytes = returnData.data;
        Log.d(UpdateManager.TAG, "[handleReturnData]: " + new String(rawDataBytes));

        try {
            // Convert to JSON
            String rawData = new String(rawDataBytes);
            JSONObject json = new JSONObject(rawData);

            // Check if it's already the latest
            Boolean latest = json.optBoolean("update");
            // optBoolean yields false when the field is absent, so a reply without "update" goes
            // on to be parsed as update info.
            if (latest) {
                manager.handler.obtainMessage(UpdateHandler.MSG_ALREADY_UP_TO_DATE).sendToTarget();
            } else {
                // Check if it's ignored
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The default is -1 when the user never chose to ignore a version.
                int ignoreVersion = preferences.getInt("app_update_ignored_version_code", -1);

                // Get update info
                UpdateInfo updateInfo = UpdateInfo.fromJson(json);

                // Check if the version is ignored only if it's not manually checked.
                if (!manager.forceCheck && updateInfo.versionCode == ignoreVersion) {
                    Log.d(UpdateManager.TAG, "Version ignored by user: " + updateInfo.versionCode);
                    // UpdateHandler reads only arg2 as the string resource and obj; Boolean.TRUE
                    // makes it reset inProgress and forceCheck.
                    manager.handler.obtainMessage(UpdateHandler.MSG_ERROR_TOAST, 3,
                            R.string.app_update_tip_error_version_ignored, Boolean.TRUE).sendToTarget();
                } else {
                    // Save update result
                    File checkForUpdateResultFile = new File(UpdateManager.getCheckResultPath(context));
                    // handleUserChoice reloads this file with UpdateInfo.load and deletes it once
                    // the user has chosen.
                    android.support.design.AppHelper.writeText(json.toString(), checkForUpdateResultFile);

                    // Notify main Activity
                    Intent intent = new Intent(context, NewUpdateDetectedActivity.class);
                    // Set as a new task
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These extras are read by NewUpdateDetectedActivity to build the dialog text.
                    intent.putExtra(UpdateManager.EXTRA_VERSION_NAME, updateInfo.version);
                    intent.putExtra(UpdateManager.EXTRA_UPDATE_DESCRIPTION, updateInfo.changelogs);
                    boolean isDeltaUpdate;
                    // A delta is offered only when the config allows it and the server sent one.
                    // Its version must also differ from one whose patch failed before, under the
                    // key written by the patching tasks.
                    if (manager.config.deltaUpdateAllowed
                            && updateInfo.delta != null
                            && updateInfo.versionCode != PreferenceManager.getDefaultSharedPreferences(
                                    manager.context).getInt("app_update_delta_update_failed_version_code",
                                    -1)) {
                        // Check md5
                        File apkFile = new File(
                                android.support.design.AppHelper.getApkPath(manager.context, manager.context.getPackageName()));
                        // The patch only applies to the exact base build, so the installed apk's
                        // MD5 must equal the delta's base MD5; otherwise the full apk is used.
                        isDeltaUpdate = android.support.design.AppHelper.checkMd5(apkFile, updateInfo.delta.baseMd5);
                    } else {
                        isDeltaUpdate = false;
                    }
                    intent.putExtra(UpdateManager.EXTRA_DELTA_UPDATE, isDeltaUpdate);
                    // The size shown matches the file that will actually be downloaded.
                    intent.putExtra(UpdateManager.EXTRA_DOWNLOAD_FILE_SIZE, isDeltaUpdate ? updateInfo.delta.size : updateInfo.full.size);

                    // Check if the download file is already downloaded
                    File downloadFile = UpdateManager.getDownloadFile(manager.context, updateInfo,
                            isDeltaUpdate);
                    File lastUpdateRecordFile = UpdateManager.getLastRecordFile(manager.context);
                    if (lastUpdateRecordFile.exists()) {
                        PendingUpdate lastRecord = PendingUpdate.load(lastUpdateRecordFile);
                        String md5 = isDeltaUpdate ? updateInfo.delta.md5 : updateInfo.full.md5;
                        // The previous finished download is reused only if its recorded MD5 equals
                        // the one now expected; for example, a stored full-apk record never
                        // matches a delta MD5.
                        if (lastRecord != null && md5.equalsIgnoreCase(lastRecord.updateInfo.md5)) {
                            // If MD5 matches, do further check
                            if (android.support.design.AppHelper.checkMd5(downloadFile, md5)) {
                                Log.d(UpdateManager.TAG, "Download file already exists: "
                                        + downloadFile.getAbsolutePath());
                                // The dialog forwards this flag to handleUserChoice, which then
                                // posts ApplyUpdateTask instead of downloading again.
                                intent.putExtra(UpdateManager.EXTRA_FILE_ALREADY_DOWNLOADED, true);
                            }
                        }
                    }

                    // Both messages go to the same handler in order, so inProgress is cleared
                    // before the dialog activity starts.
                    manager.handler.obtainMessage(UpdateHandler.MSG_SUCCESS, updateInfo).sendToTarget();
                    manager.handler.obtainMessage(UpdateHandler.MSG_SHOW_NEW_ACTIVITY, intent)
                            .sendToTarget();
                }
            }

            // checkForUpdate measures its interval from this time; the null-reply and exception
            // paths return or jump before reaching it, so they do not reset it.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("app_update_last_update_time", System.currentTimeMillis()).commit();
        } catch (Exception e) {
            // Any parse or IO failure is reported as up to date so the in-progress flag is
            // released.
            Log.d(UpdateManager.TAG, "[handleReturnData]:", e);
            manager.handler.obtainMessage(UpdateHandler.MSG_ALREADY_UP_TO_DATE).sendToTarget();
        }
    }
}
