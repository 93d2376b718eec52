/*
 * Extends FileInfo with a second checksum stored under "base_md5", and reads and writes the same
 * JSON shape with that extra key.
 */
package com.melsavio.appupdate;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeltaUpdateInfo extends FileInfo {
    public final String baseMd5;

    /**
     * All four keys are required: getString and getLong throw JSONException when one is missing,
     * so a partial delta entry fails the whole parse.
     */
    public static DeltaUpdateInfo fromDeltaJson(JSONObject json) throws JSONException {
        String md5 = json.getString("md5");
        String baseMd5 = json.getString("base_md5");
        long size = json.getLong("size");
        String url = json.getString("url");
        return new DeltaUpdateInfo(md5, baseMd5, size, url);
    }

    private DeltaUpdateInfo(String md5, String baseMd5, long size, String url) {
        super(md5, size, url);
        this.baseMd5 = baseMd5;
    }

    @Override
    public final JSONObject toJson() {
        // A null from the superclass is passed through, and a failed put also yields null, so
        // callers must check the result for null.
        JSONObject json = super.toJson();

        if (json != null) {
            try {
                json.put("base_md5", baseMd5);
            } catch (JSONException e) {
                Log.e(UpdateManager.TAG, "Error to Json Object:", e);
                json = null;
            }
        }
        return json;
    }
}
