/*
 * Adds a "keys" object to the update query that maps each key to the version the client already
 * has.
 */
package com.melsavio.config;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.melsavio.api.UpdateQuery;

public final class VersionDataProvider extends UpdateQuery {
    private List keys;

    public VersionDataProvider(List keys) {
        this.keys = keys;
    }

    @Override
    protected final void injectExtraData(JSONObject json) {
        try {
            JSONObject keyVersions = new JSONObject();
            for (String key : (List<String>) keys) {
                CachedConfigFile cached = CachedConfigFile.find(key, false);
                int version = ConfigManager.getInstance().addKey(key);
                if (cached != null) {
                    // The higher of the cached file's version and the built-in version is
                    // reported. A cached 5 with a built-in 3 sends 5; with no cached file, the
                    // built-in version or 0 is sent.
                    version = Math.max(cached.version, version);
                }
                keyVersions.put(key, version);
            }
            json.put("keys", keyVersions);
        } catch (JSONException e) {
        }
    }
}
