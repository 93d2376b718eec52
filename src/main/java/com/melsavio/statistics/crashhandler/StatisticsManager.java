package com.melsavio.statistics.crashhandler;

import android.content.Context;

import com.melsavio.statistics.StatsManager;

/**
 * Starts the reporting that needs the network: the stored statistics go up to the server. (No
 * crash-log upload exists; the crash screen shows where the log is.)
 */
public final class StatisticsManager {
    private static StatisticsManager instance;
    private final Context context;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public void start() {
        StatsManager.getInstance(context).maybeUpload();
    }
}
