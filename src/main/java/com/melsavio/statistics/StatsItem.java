/*
 * A JSON object record. The no-argument constructor stamps "ts" with the current Unix time in
 * whole seconds as a string. The four-argument constructor adds e_c, e_a, an optional e_n and e_v
 * on top of that.
 */
package com.melsavio.statistics;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

/**
 * Represents an item with statistics data
 */
public class StatsItem extends JSONObject implements StatsRecord {
	public StatsItem(String category, String action, String name, float value) {
		this();
		
		try {
			put("e_c", category);
			put("e_a", action);
			
			// A null or empty name leaves e_n out entirely.
			if(!TextUtils.isEmpty(name)) {
				put("e_n", name);
			}
			
			put("e_v", value);
		} catch (Exception e) {
			Log.e(StatsManager.TAG, "Error filling data to stats data item:", e);
		}
	}
	
	public StatsItem() {
		super();
		try {
			put("ts", String.valueOf(System.currentTimeMillis() / 1000));
		} catch (Exception e) {
			Log.e(StatsManager.TAG, "Error filling data to stats data item:", e);
		}
	}
}
