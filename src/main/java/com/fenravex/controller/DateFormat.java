package com.fenravex.controller;

import android.content.Context;

import com.fenravex.domain.DateInfor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates of the server's WCF JSON form "/Date(milliseconds+0800)/" to and from the texts the
 * screens show. A text that is not in that form is given back unchanged.
 */
public class DateFormat {

	private static final Pattern WCF_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** Now, as a Date. */
	public static Date getLocalTime() {
		return new Date();
	}

	/** Now, as local time text "yyyy-MM-dd HH:mm:ss". */
	public static String GetLocalTime() {
		return new SimpleDateFormat(DEFAULT_PATTERN, Locale.US).format(new Date());
	}

	/** Now, in the server's form, e.g. "/Date(1369634086046+0800)/". */
	public static String LocalTime2GreenwishTime() {
		Date now = new Date();
		return "/Date(" + now.getTime() + new SimpleDateFormat("Z", Locale.US).format(now) + ")/";
	}

	/**
	 * The server date as "yyyy-MM-dd HH:mm:ss": its milliseconds read as Greenwich time with
	 * hours added (8 gives Beijing time).
	 */
	public static String GreenwishTime2LocalTime(String wcfDate, int hours) {
		return GreenwishTime2LocalTimeByFormat(wcfDate, hours, DEFAULT_PATTERN);
	}

	/** As GreenwishTime2LocalTime, in the given SimpleDateFormat pattern. */
	public static String GreenwishTime2LocalTimeByFormat(String wcfDate, int hours, String pattern) {
		Long millis = parseMillis(wcfDate);
		if (millis == null) {
			return wcfDate;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date(millis + hours * 3600000L));
	}

	/** The date in the app's common pattern (R.string.dateformat1). */
	public static String getCommFormatDate(Context context, Date date) {
		return DateInfor.formatDate(context, date);
	}

	/** A server date in the app's common pattern (R.string.dateformat1), in local time. */
	public static String getCommFormatDate2(Context context, String wcfDate) {
		Long millis = parseMillis(wcfDate);
		if (millis == null) {
			return wcfDate;
		}
		return DateInfor.formatDate(context, new Date(millis));
	}

	/** The weekday name of the date (R.array.weekDays). */
	public static String getWeekofDate(Context context, Date date) {
		return DateInfor.getWeekOfDate(context, date);
	}

	private static Long parseMillis(String wcfDate) {
		if (wcfDate == null) {
			return null;
		}
		Matcher m = WCF_DATE.matcher(wcfDate);
		if (!m.find()) {
			return null;
		}
		return Long.valueOf(m.group(1));
	}
}
