package com.melsavio.statistics;

/**
 * The data record entry for the statistics manager
 */
public interface StatsRecord {
	/**
	 * Implementations must return the serialized record, because uploadItems concatenates these
	 * strings.
	 */
	@Override
	String toString();
}
