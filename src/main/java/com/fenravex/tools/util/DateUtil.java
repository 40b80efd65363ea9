/*
 * Date and time helpers built on SimpleDateFormat and Calendar, each creating a new formatter per
 * call. The three parsing helpers print the stack trace on a ParseException and return a Calendar
 * still set to the current time instead of failing. Several methods pin the Calendar to
 * Asia/Shanghai. That changes the fields they read back, but not the instant parsed, because the
 * formatters use the default zone.
 */
package com.fenravex.tools.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * Demo entry point that prints today's date and the day count between two sample dates, which
	 * is 31 for the values below.
	 */
	public static void main(String[] args){
		String format = "yyyy-MM-dd";
		String date = "2015-04-01";
		String date2 = "2015-05-02";
		System.err.println(now(format));
		System.err.println("cal:" + subTime2Day(date, date2, format));
	}

	/**
	 * 取两个时间之间的天数
	 *
	 * @param smallDate
	 * @param bigDate
	 * @param format
	 * @return
	 */
	public static int subTime2Day(String smallDate,String bigDate,String format) {
		Calendar cal = str2Cal(smallDate, format);
		Calendar cal2 = str2Cal(bigDate, format);
		// The millisecond gap is divided by 86,400,000 and truncated toward zero. 2015-04-01 to
		// 2015-05-02 gives 31, a partial day is dropped, and a smallDate later than bigDate gives
		// a negative count. Unparsable input falls back to now, which skews the result.
		long l=cal2.getTimeInMillis()-cal.getTimeInMillis();
		return new Long(l/(1000*60*60*24)).intValue();

	}
	/**
	 * 字符串转calendar
	 *
	 * @param time
	 * @param format
	 * @return
	 */
	public static Calendar str2Cal(String time, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar cal = Calendar.getInstance();
		// The zone only affects fields read later; parse still reads the text in the default zone.
		cal.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			cal.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}
	 /**
     * 获取当前时间
     *
     * @param format 时间格式
     * @return 根据format 输出
     */
	public static String now(String format){
		// Uses the device default zone, unlike the Shanghai-pinned methods.
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);// 可以方便地修改日期格式
		String hehe = dateFormat.format(now);
		return hehe;
	}
	/**
	 * 取两个时间之间差
	 * @param d_begin
	 * @param d_end
	 * @return
	 */
	public static long subTime(Date d_begin,Date d_end) {


		long diff = d_end.getTime() - d_begin.getTime();
		long l=diff/(1000*60*60*24);
		return diff;

	}

	/**
	 * 判断是否是0-6点的判断
	 * @return
	 */
	public static boolean  checkZero_Six(String date){
		boolean status=false;
		String tmp_start=date.substring(0, 10).replace(" 0", " ")+" 00:00:00";
		String tmp_end=date.substring(0, 10).replace(" 0", " ")+" 06:00:00";

		Calendar calDate = getStr_Date(date);
		Calendar calStart = getStr_Date(tmp_start);
		Calendar calEnd = getStr_Date(tmp_end);
		// Both comparisons are strict, so a time exactly equal to either bound yields false.
		if(calDate.compareTo(calStart)==1&&calDate.compareTo(calEnd)==-1){
			status=true;
		}
		return status;
	}

	/**
	 * 从日期  yyyy-mm-dd hh:mm:ss
	 * @return
	 */
	public static Calendar getStr_Date(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.roll(Calendar.DATE, 1);//日期加一天
		return cal;
	}

	/**
	 * 字符串转换为Calendar
	 * @param
	 * @return
	 */
	public static Calendar switchStrToCalendar(String str){

		//获得一个DateFormat实例
		DateFormat df=DateFormat.getDateInstance();

		Calendar r = Calendar.getInstance();
		try {
			// The default-locale medium date style decides what text is accepted, so the result
			// depends on the device locale.
			Date f = df.parse(str);
			r.setTime(f);
			System.out.println();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return r;
	}

	public static String getNowTime(){
		Date now = new Date();
		// Three spaces separate date and time in this pattern, and the result is also printed to
		// stdout.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm:ss");// 可以方便地修改日期格式
		String nowText = dateFormat.format(now);
		System.out.println(nowText);
		return nowText;
	}

	/**
	 * 调整时间为15分钟
	 * @return
	 */
	public static String dateChange(){
		StringBuffer aBuffer = new StringBuffer();
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int date  = c.get(Calendar.DATE);
		int hour  = c.get(Calendar.HOUR_OF_DAY);
		int minute= c.get(Calendar.MINUTE);
		int second= c.get(Calendar.SECOND);
		aBuffer.append(year);
		// Values below 10 get a leading zero, so each field keeps two digits.
		aBuffer.append((month/10==0?"0"+month:month));
		aBuffer.append((date/10==0?"0"+date:date)+".");
		aBuffer.append((hour/10==0?"0"+hour:hour));
		// Minutes are floored to a quarter hour: 0-14 give 00 and 47 gives 45. So 9:07 on 1 April
		// 2015 yields 20150401.0900.
		aBuffer.append((minute/15==0?"00":String.valueOf((minute/15)*15)));
		return aBuffer.toString();
	}

	/**
	 * 转换成SQL时间
	 * @return
	 */
	public static String getSQL_TO_DATETIME(String times){
		StringBuffer aBuffer = new StringBuffer();
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		c.add(Calendar.MINUTE, -30);

		// Expects at least 12 characters laid out as yyyyMMddHHmm; shorter input throws
		// StringIndexOutOfBoundsException. For example, 201504010915 becomes 2015-04-01 09:15.
		String year = times.substring(0, 4);
		String month= times.substring(4, 6);
		String date = times.substring(6,8);
		String hour = times.substring(8,10);
		String minute=times.substring(10,12);

		aBuffer.append(year+"-");
		aBuffer.append(month+"-");
		aBuffer.append(date+" ");
		aBuffer.append(hour+":");
		aBuffer.append(minute);
		System.out.println(aBuffer.toString());


		return aBuffer.toString();
	}
	public Timestamp getTimestamp(String t){
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		c.add(Calendar.MINUTE, -30);
		int year  = Integer.parseInt(t.substring(0, 1));
		int month = c.get(Calendar.MONTH)+1;
		int date  = c.get(Calendar.DATE);
		int hour  = c.get(Calendar.HOUR_OF_DAY);
		int minute= c.get(Calendar.MINUTE);
		int second= c.get(Calendar.SECOND);

		Timestamp timestamp=new Timestamp(year-1900, year-1, date, hour, minute,0, 0);
		return timestamp;
	}
	/**
	 * 调整时间为小时 15分钟
	 * @return
	 */
	public static String dateChange_Hour(){
		StringBuffer aBuffer = new StringBuffer();
		Calendar c = Calendar.getInstance();

		c.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		// The 15-minute step back happens before flooring: 10:07 becomes 09:52 and then 0945, and
		// 10:20 becomes 10:05 and then 1000. Calendar.add carries across midnight, so 00:05 gives
		// 2345.
		c.add(Calendar.MINUTE, -15);

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int date  = c.get(Calendar.DATE);
		int hour  = c.get(Calendar.HOUR_OF_DAY);
		int minute= c.get(Calendar.MINUTE);
		int second= c.get(Calendar.SECOND);
		aBuffer.append((hour/10==0?"0"+hour:hour));
		aBuffer.append((minute/15==0?"00":String.valueOf((minute/15)*15)));
		return aBuffer.toString();
	}

}
