/*
 * Records an update download in progress: its download reference, whether it is a delta, its start
 * time, the file description and the target version code. toJson writes these under the same keys
 * that load reads, so a saved record can be restored. On load, the is_delta flag picks which
 * parser reads update_info.
 */
package com.melsavio.appupdate;

import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingUpdate {

    private static final String LOG_TAG = PendingUpdate.class.getSimpleName();

    public final long downloadRef;

    public final boolean isDelta;

    private long startTime;

    public final FileInfo updateInfo;

    public final int versionCode;

    /**
     * A null file returns null without logging. Any read, JSON or missing-key failure is logged
     * and also returns null, so null covers every failure.
     */
    public static PendingUpdate load(File f) {
        try {
            if (f == null) {
                return null;
            }
            String content = android.support.design.AppHelper.readText(f);
            JSONObject json = new JSONObject(content);
            long downloadRef = json.getLong("download_ref");
            boolean isDelta = json.getBoolean("is_delta");
            long startTime = json.getLong("start_time");
            JSONObject fileinfo = json.getJSONObject("update_info");
            // is_delta is read before update_info so that a delta record is rebuilt as a
            // DeltaUpdateInfo with its base_md5.
            FileInfo updateInfo = isDelta ? DeltaUpdateInfo.fromDeltaJson(fileinfo)
                                          : FileInfo.fromJson(fileinfo);
            int versionCode = json.getInt("version_code");
            return new PendingUpdate(downloadRef, isDelta, startTime, updateInfo, versionCode);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error loading from file: " + f.getAbsolutePath(), e);
        }
        return null;
    }

    public PendingUpdate(long downloadRef, boolean isDelta, long startTime, FileInfo updateInfo,
            int versionCode) {
        this.downloadRef = downloadRef;
        this.isDelta = isDelta;
        this.startTime = startTime;
        this.updateInfo = updateInfo;
        this.versionCode = versionCode;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("download_ref", downloadRef);
            json.put("is_delta", isDelta);
            json.put("start_time", startTime);
            // If updateInfo.toJson returns null, JSONObject.put removes the key. The saved record
            // then lacks update_info, and a later load of it fails.
            json.put("update_info", updateInfo.toJson());
            json.put("version_code", versionCode);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Error to Json Object:", e);
            json = null;
        }
        return json;
    }
}
