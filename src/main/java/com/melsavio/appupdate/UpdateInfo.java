/*
 * Describes an available update: version name and code, changelog text, the full file and an
 * optional delta file. load reads a JSON file and hands it to fromJson, which parses the fields
 * and builds the immutable object through the private constructor.
 */
package com.melsavio.appupdate;

import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {

    private static final String LOG_TAG = UpdateInfo.class.getSimpleName();

    public final String version;
    public final int versionCode;
    public final String changelogs;
    public final FileInfo full;
    public final DeltaUpdateInfo delta;

    /**
     * A null file gives null. Read or parse failures are logged and also give null.
     */
    public static UpdateInfo load(File f) {
        try {
            if (f != null) {
                String content = android.support.design.AppHelper.readText(f);
                return fromJson(new JSONObject(content));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error loading from file: " + f.getAbsolutePath(), e);
        }
        return null;
    }

    public static UpdateInfo fromJson(JSONObject json) throws JSONException {
        String version = json.getString("version");
        int versionCode = json.getInt("version_code");
        String changelogs = json.getString("changelogs");
        FileInfo full = FileInfo.fromJson(json.getJSONObject("full"));
        // optJSONObject returns null when "delta" is absent or not an object, which leaves delta
        // null. version, version_code, changelogs and full are required and throw when missing.
        JSONObject deltaInfoJson = json.optJSONObject("delta");
        DeltaUpdateInfo deltaInfo = null;
        if (deltaInfoJson != null) {
            deltaInfo = DeltaUpdateInfo.fromDeltaJson(deltaInfoJson);
        }
        return new UpdateInfo(version, versionCode, changelogs, full, deltaInfo);
    }

    private UpdateInfo(String version, int versionCode, String changelogs, FileInfo full,
            DeltaUpdateInfo delta) {
        this.version = version;
        this.versionCode = versionCode;
        this.changelogs = changelogs;
        this.full = full;
        this.delta = delta;
    }
}
