package com.melsavio.appupdate;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File info
 */
public class FileInfo {

    /**
     * Create instance from JSON string.
     * 
     * @param json JSON string
     * @return Instance.
     * @throws JSONException Thrown when data not match.
     */
    public static FileInfo fromJson(JSONObject json) throws JSONException {
        String md5 = json.getString("md5");
        long size = json.getLong("size");
        String url = json.getString("url");
        return new FileInfo(md5, size, url);
    }

    public final String md5;
    public final long size;
    public final String url;

    public FileInfo(String md5, long size, String url) {
        this.md5 = md5;
        this.size = size;
        this.url = url;
    }

    /**
     * Get JSON object of the instance.
     * 
     * @return JSON object, or <code>null</code> if fails.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("md5", md5);
            json.put("size", size);
            json.put("url", url);
        } catch (JSONException e) {
            Log.e(UpdateManager.TAG, "Error to Json Object:", e);
            json = null;
        }
        return json;
    }
}
