package com.melsavio.statistics;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melsavio.api.UpdateQuery;

/**
 *
 * Composes JSON data that will be uploaded from the stored records and meta data
 */
final class UploadPayload extends UpdateQuery {
    /**
     * The records as a JSON array string.
     */
    private String actionsJson;

    UploadPayload(UploadTask task, String actions) {
        super();
        this.actionsJson = actions;
    }

    /**
     * If actionsJson does not parse, the error is logged and the payload is sent without an
     * "actions" key.
     */
    @Override
    protected final void injectExtraData(JSONObject payload) {
        try {
            payload.put("actions", new JSONArray(actionsJson));
        } catch (Exception e) {
            Log.e("StatisticsManager", "Error conposing upload data!", e);
        }
    }
}
