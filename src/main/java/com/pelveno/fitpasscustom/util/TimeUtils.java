/*
 * Formats epoch times given in seconds into the patterns shown on screen, building each result
 * with a fresh SimpleDateFormat in the device's default time zone. StringData walks a Calendar
 * forward day by day to build a seven-day strip.
 */
package com.pelveno.fitpasscustom.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间格式化，参数都是秒
 */
public class TimeUtils {

	private static String format(String pattern, long time) {
		// A new formatter on each call means no SimpleDateFormat instance is shared, because that
		// class is not thread-safe. Seconds are multiplied by 1000 for Date, so 1 becomes 1000 ms.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(
				time * 1000));
	}

	public static String paserTime(long time) {
		return format("MM月dd日", time);
	}

	public static String paser_Time(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String paserfullTime(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	public static String paserDayTime(long time) {
		return format("dd", time);
	}

	public static String paserTimeHH(long time) {
		return format("HH", time);
	}

	public static String paserTimeLM(long time) {
		return format("HH:mm", time);
	}

	public static String paserSpecialTime(long time) {
		return format("HH:mm", time);
	}

	public static String MapPaserTime(long time) {
		return format("MM月dd日", time);
	}

	/**
	 * 今天起 7 天：键是两位的日，值是星期（Calendar.DAY_OF_WEEK，今天为 "0"）
	 */
	public static Map<String, String> StringData() {
		Map<String, String> data = new LinkedHashMap<String, String>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			// Weekday values are Calendar constants from 1 (Sunday) to 7 (Saturday). The key holds
			// only the two-digit day, so the month is not kept.
			data.put(format("dd", c.getTimeInMillis() / 1000), i == 0 ? "0"
					: String.valueOf(c.get(Calendar.DAY_OF_WEEK)));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return data;
	}
}
