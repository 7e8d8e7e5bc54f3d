package com.sohu.auto.helper.protocol;

/** Car-wash advice and refresh timing of the earlier version. */
public class CarWashConstants {
	/** A cached violation query is reused for 4 hours. */
	public static final long CACHE_EXPIRE = 4L * 60 * 60 * 1000;
	/** Messages are fetched again every 30 minutes. */
	public static final long REFRESH_INTERVAL = 30L * 60 * 1000;
	/** Weather codes in the two-digit form the home reads (00 sunny, 01 cloudy, 02 overcast) on which washing the car is advised. */
	public static final String[] washSuitableCodes = { "00", "01", "02" };
	/** Weather codes on which a car can be washed at all (no rain, snow or dust). */
	public static final String[] washableCodes = { "00", "01", "02", "18", "53" };
}
