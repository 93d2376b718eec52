/*
 * Gives the buffered tracker a local-file backend: each flushed batch arrives in send as
 * comma-terminated records and is appended to the stats file through StatsFile. read and clear
 * hand off to that file. The last upload time is kept as decimal text in last_update_time.dat in
 * the app's internal files directory, where StatsFile.readLastUpdateTime parses it.
 */
package com.melsavio.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * This class associates StatsFile with BaseStatsManager
 */
public final class FileStatsManager extends BaseStatsManager {
	private final StatsFile statsFile;

	public FileStatsManager(Context context) {
		super(context);
		
		statsFile = new StatsFile(context);
	}

	@Override
	final void send(String data) {
		// An empty or null batch is dropped, so no write happens.
		if(!TextUtils.isEmpty(data)) {
			statsFile.write(data);
		}
	}

	@Override
	public final String read() {
		return statsFile.read();
	}

	@Override
	public final boolean clear() {
		return statsFile.delete2();
	}

	@Override
	public final long getLastUploadTime() {
		return StatsFile.readLastUpdateTime(context);
	}

	@Override
	public final void saveLastUploadTime(long time) {
		File lastUpdateTimeFile = new File(context.getFilesDir() + File.separator + "last_update_time.dat");
		android.support.design.AppHelper.writeText(String.valueOf(time), lastUpdateTimeFile);
	}
}
