package com.melsavio.statistics;

/**
 * Represents an object that will receive the statistics data
 */
public interface StatsSink {
	/**
	 * Release all data records to their final purposes
	 */
	void flush();
	
	void track(String category, String action, String name, float value);

	/**
	 * UploadTask uploads the result only when it ends with a comma.
	 */
	String read();
	/**
	 * Returns whether anything was removed.
	 */
	boolean clear();
	
	/**
	 * Read the last upload time
	 * @return -1 if an error occurred
	 */
	long getLastUploadTime();
	void saveLastUploadTime(long time);
}
