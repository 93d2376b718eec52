package com.melsavio.statistics;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.melsavio.api.BackgroundThread;
import com.melsavio.api.ResultData;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The statistics manager
 */
public final class StatsManager {
	private static volatile StatsManager instance = null;
	private final static Object lock = new Object();
	
	static final String TAG = "CZStatisticsManager";
	final static int FLUSH_BUFFER = 1;
	final static int FLUSH_COUNT = 100; // The count of records to be uploaded
	/**
	 * Used as SEND_INTERVAL_SECONDS * 1000 = 28,800,000 ms, which fits in an int.
	 */
	final static int SEND_INTERVAL_SECONDS = 8 * 60 * 60; // 8 hours
	/**
	 * Delay of the timed buffer flush, in milliseconds.
	 */
	final static int DELAY_MILLIS = 10000;
	
	/**
	 * 16 * 0x100000 = 16,777,216 bytes.
	 */
	final static long MAX_LOCAL_FILE_SIZE = 16 * 0x100000L; // bytes: max file length to record statistics data locally
	
	private static volatile ProviderStatsManager providerSink = null;

	/** Lazily init only when to use the data target */
	private static volatile FileStatsManager fileSink = null;

	/**
	 * Statistics upload mode<br/>
	 * 1: by default - use provider if it is installed and has a version above 0, otherwise use file system<br/>
	 * 2: use provider (if not found, lose statistics data)<br/>
	 * 3: use file system<br/>
	 */
	static final int MODE_PREFERRED = 1; // default value
	static final int MODE_PROVIDER = MODE_PREFERRED + 1;
	static final int MODE_FILE = MODE_PROVIDER + 1;
	
	final AtomicBoolean uploading = new AtomicBoolean(false);
	private long lastUploadTime = -1L;
	final Context appContext;
	private final boolean isAndroidSystem;

	/**
	 * Get statistics manager instance
	 * @param context Application's context
	 */
	public static StatsManager getInstance(Context context) {
		// Lazy singleton. Only the context from the first call is kept.
		if(instance == null) {
			synchronized (lock) {
				if(instance == null) {
					instance = new StatsManager(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns -1 when the query throws. Returns 0 when there is no cursor or the reported version
	 * is not positive. Otherwise returns the provider's version.
	 */
	private static int getProviderVersion(Context context) {
		int version = -1;
		
		try {
			ContentResolver cr = context.getContentResolver();
			String mUriVersion = "content://com.melsavio.provider.statistics/get_version";
			Cursor c = cr.query(Uri.parse(mUriVersion), null, null, null, null);
			if (c == null) {
				version = 0;
			} else {
				try {
					c.moveToFirst();
					version = c.getInt(0);
				} finally {
					c.close();
				}
				if (version <= 0) {
					version = 0;
				}
			}
		} catch (Exception e) {
			version = -1;
		}
		
		return version;
	}

	private static boolean isProviderInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		ComponentName cm = new ComponentName("com.melsavio.provider.statistics",
				"com.melsavio.provider.statistics.CZStatisticsProvider");
		
		boolean success = false;
		try {
			success = (pm.getProviderInfo(cm, 0) != null);
		} catch (PackageManager.NameNotFoundException e) {
			success = false;
		}
		
		return success;
	}
	
	/**
	 * Initialize data target at the first time it is requested
	 * @param mode give an uploading mode (ref. MODE_* fields)
	 */
	public static StatsSink getSink(Context context, int mode) {
		// Out-of-range modes fall back to MODE_PREFERRED. MODE_PROVIDER returns null when the
		// provider is absent, so callers get a null sink.
		if(mode <= 0 || mode > 3) {
			// use default mode if it is not valid
			mode = MODE_PREFERRED; 
		}
		
		StatsSink target = null;
		
		switch (mode) {
		case MODE_FILE:
		{
			target = getFileSink(context);
		}
			break;
		case MODE_PROVIDER:
			if(isProviderInstalled(context)) {
				target = getProviderSink(context);
			}
			break;
		case MODE_PREFERRED:
			// Use systemapp provider if and only if it existed
			if (isProviderInstalled(context) && getProviderVersion(context) > 0) {
				target = getProviderSink(context);
			} else {
				target = getFileSink(context);
			}
			break;
		}
		
		return target;
	}

	private static StatsSink getFileSink(Context context) {
		if(fileSink == null) {
			synchronized (lock) {
				if(fileSink == null) {
					fileSink = new FileStatsManager(context);
				}
			}
		}
		return fileSink;
	}

	private static StatsSink getProviderSink(Context context) {
		if(providerSink == null) {
			synchronized (lock) {
				if(providerSink == null) {
					providerSink = new ProviderStatsManager(context);
				}
			}
		}
		return providerSink;
	}

	private StatsManager(Context context) {
		this.appContext = context.getApplicationContext();
		// Only the process whose package name is "android" uses the provider sink. Every other
		// package uses the file sink.
		this.isAndroidSystem = "android".equals(context.getPackageName());
	}

	/**
	 * 
	 * Upload statistics data. It checks the last upload time to determine
	 * whether it should load and upload the data. The upload itself is posted
	 * to the background thread.
	 * 
	 */
	public final void maybeUpload() {
		// Does nothing while an upload is running. Otherwise it uploads when no time is stored,
		// when android.support.design.widget.AppUtils.isWifiConnected(context) is true, when the clock is behind the
		// stored time, or when more than 8 hours have passed.
		AtomicBoolean uploading = this.uploading;
		Context context = this.appContext;
		if (!uploading.get() && context != null) {
			long lastUploadTime = getLastUploadTime();
			boolean canUpload = false;
			
			if(lastUploadTime < 0) {
				// No last upload time is known, so upload
				canUpload = true;
			} else {
				long currentTime = System.currentTimeMillis();
				if(android.support.design.widget.AppUtils.isWifiConnected(context)) {
					canUpload = true;
				} else {
					// check lastUploadTime and currentTime
					if(currentTime < lastUploadTime 
							|| currentTime - lastUploadTime > SEND_INTERVAL_SECONDS * 1000) {
						canUpload = true;
					}
				}
			}
			
			if(canUpload) {
				// only one upload at a time
				boolean acquired = uploading.compareAndSet(false, true);
				if(acquired) {
					UploadTask task = new UploadTask(this);
					BackgroundThread.getHandler().post(task);
				}
			}
		}
	}

	/**
	 * True only when the body parses as a JSON object whose "success" is true. A missing key, a
	 * non-boolean value or bad JSON all give false.
	 */
	static boolean isSuccess(ResultData result) {
		boolean success = false;
		if(result != null) {
			// check data
			String str = new String(result.data);
			try {
				JSONObject jobj = new JSONObject(str);
				success = jobj.getBoolean("success");
			} catch (Exception e) {
				success = false;
			}
		}
		
		return success;
	}

	/**
	 * The value is cached once it is positive. While it is zero or negative, the sink is read
	 * again on every call.
	 */
	private synchronized long getLastUploadTime() {
		StatsSink sink = getSink();
		if (lastUploadTime <= 0 && sink != null) {
			lastUploadTime = sink.getLastUploadTime();
		}

		return lastUploadTime;
	}

	/**
	 * Caches and persists the time under the same lock as the reader.
	 */
	synchronized void setLastUploadTime(long time) {
		lastUploadTime = time;
		getSink().saveLastUploadTime(time);
	}
	
	final StatsSink getSink() {
		return isAndroidSystem ? getSink(appContext, MODE_PROVIDER) : getSink(appContext, MODE_FILE);
	}
}
