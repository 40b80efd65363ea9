/*
 * Static helpers that turn a Date or an epoch-millisecond string into a weekday name or a date
 * formatted with a resource pattern.
 */
package com.fenravex.domain;

import android.content.Context;

import com.fenravex.view.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateInfor {
	// 获取星期
	public static String getWeekOfDate(Context context, Date dt) {
		String[] weekDays = context.getResources().getStringArray(R.array.weekDays);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so Monday gives 2-1=1; weekDays needs seven entries
		// starting at Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

	// 格式化日期
	public static String formatDate(Context context, Date date) {
		String format = context.getString(R.string.dateformat1);	
		SimpleDateFormat sdf=new SimpleDateFormat(format);
		String temp=sdf.format(date);
		return temp;
	}
	
	// 时间戳转日期字符串
	public static String formatDate(Context context, String  string) {
		// string must hold epoch milliseconds; other text throws NumberFormatException.
		long time = Long.parseLong(string);
		SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateformat1));
		return sdf.format(time);
	}
	
	
}
