/*
 * Keeps statistics as appended text in stats.dat under the app's external files directory. Every
 * instance method is synchronized on the object, so reads, appends and deletes on one instance
 * never interleave. Before each append, a file that has reached MAX_LOCAL_FILE_SIZE (16 × 0x100000
 * = 16,777,216 bytes) is deleted, so the new data starts a fresh file. The static
 * readLastUpdateTime reads the separate upload-time file.
 */
package com.melsavio.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The class that undertakes the statistics data file's writer and deleter jobs.
 * 
 * This class is thread-safe.
 */
public final class StatsFile {
	private String path;
	
	public StatsFile(Context context) {
		this(context.getExternalFilesDir(null) + File.separator + "stats.dat");
	}
	
	private StatsFile(String path) {
		this.path = path;
	}
	
	public synchronized String read() {
		String val = "";
		String path = this.path;
		if(!TextUtils.isEmpty(path)) {
			File f= new File(path);
			if(f.exists()) {
				// A missing file leaves the result as the empty string rather than null.
				val = android.support.design.AppHelper.readText(f);
			}
		}
		
		return val;
	}
	
	public synchronized void write(String data) {
		appendToFile(data, true);
	}
	
	private synchronized void appendToFile(String data, boolean writeLastUpdateTime) {
		String path = this.path;
		if(!TextUtils.isEmpty(path)) {
			final String TAG = "CZStatisticsManager";
			
			// check file size
			File f = new File(path);
			if(f.exists() && f.isFile()) {
				long size = f.length();
				// Clear statistics data when their data file length >= 16M 
				if(size >= StatsManager.MAX_LOCAL_FILE_SIZE) {
					// The limit is checked before writing. A file of 16,000,000 bytes is kept, and
					// a large batch can push it past the limit until the next append.
					f.delete();
				}
			}
			
			try {
				writeFile(path, data, true);
			} catch (IOException io) {
				Log.e(TAG, "Error writing file:", io);
			}
		}
	}

	public synchronized boolean delete2() {
		String path = this.path;
		File file;
		// Gives false for an empty path or when File.delete fails, for example when the file does
		// not exist.
		return !TextUtils.isEmpty(path) && ((file = new File(path)).delete());
	}

	public static long readLastUpdateTime(Context context) {
		File lastUpdateTimeFile = new File(context.getFilesDir() + File.separator + "last_update_time.dat");
		if (lastUpdateTimeFile.exists()) {
			try {
				// Unparseable or empty text throws inside valueOf and falls through to -1.
				return Long.valueOf(android.support.design.AppHelper.readText(lastUpdateTimeFile));
			} catch (Exception ignored) {
			}
		}

		return -1L;
	}

	private static void writeFile(String path, String content, boolean append) throws IOException {
		// The append flag true adds to the end instead of overwriting. close in finally runs even
		// when write throws.
		FileWriter writer = new FileWriter(path, append);
		try {
			writer.write(content);
		} finally {
			writer.close();
		}
	}
}
