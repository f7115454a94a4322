package com.android.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * 时间转换关协助类
 * 
 */
public class DateTools {

	public static final String DATE_FORMAT_STYLE_1 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_STYLE_2 = "yyyy-MM-dd HH-mm-ss";
	public static final String DATE_FORMAT_STYLE_3 = "yyyy-MM-dd";
	public static final String DATE_FORMAT_STYLE_4 = "MM-dd";
	public static final String DATE_FORMAT_STYLE_5 = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_STYLE_6 = "yyyy年MM月dd日 HH:mm";
	public static final String DATE_FORMAT_STYLE_7 = "dd";
	public static final String DATE_FORMAT_STYLE_8 = "HH:mm:ss";
	public static final String DATE_FORMAT_STYLE_9 = "MM月dd日 ";
	public static final String DATE_FORMAT_STYLE_10 = "yyyy年MM月";
	public static final String DATE_FORMAT_STYLE_11 = "HH:mm";

	/**
	 * 获得当前的日期时间
	 * 
	 * @return 日期字符串（格式为：yyyyMMddHHmmss）
	 */
	public static String getDate() {
		// Example: 2:05:09 pm on 3 March 2024 gives "20240303140509".
		return getDate("yyyyMMddHHmmss");
	}

	/**
	 * 获得日期时间
	 * 
	 * @param fmt
	 *            日期格式(参照标准日期格式串定义)
	 * @see #DATE_FORMAT_STYLE_1
	 * @see #DATE_FORMAT_STYLE_2
	 * @see #DATE_FORMAT_STYLE_3
	 * @see #DATE_FORMAT_STYLE_4
	 * @see #DATE_FORMAT_STYLE_5
	 * @see #DATE_FORMAT_STYLE_6
	 * @see #DATE_FORMAT_STYLE_7
	 * @see #DATE_FORMAT_STYLE_8
	 * @return 时间值
	 */
	public static String getDate(String fmt) {
		Date myDate = new Date(System.currentTimeMillis());
		// A new formatter per call, because SimpleDateFormat is not thread-safe and these methods
		// are static.
		SimpleDateFormat sDateformat = new SimpleDateFormat(fmt);
		return sDateformat.format(myDate).toString();
	}

	/**
	 * 获得日期时间
	 * 
	 * @param fmt
	 *            日期格式(参照标准日期格式串定义)
	 * @see #DATE_FORMAT_STYLE_1
	 * @see #DATE_FORMAT_STYLE_2
	 * @see #DATE_FORMAT_STYLE_3
	 * @see #DATE_FORMAT_STYLE_4
	 * @see #DATE_FORMAT_STYLE_5
	 * @see #DATE_FORMAT_STYLE_6
	 * @see #DATE_FORMAT_STYLE_7
	 * @see #DATE_FORMAT_STYLE_8
	 * @param millis
	 *            毫秒数 {@link System#currentTimeMillis()}
	 * @return 时间值
	 */
	public static String getDate(String fmt, long millis) {
		Date myDate = new Date(millis);
		SimpleDateFormat sDateformat = new SimpleDateFormat(fmt);
		return sDateformat.format(myDate).toString();
	}

	/**
	 * 日期格式化
	 * 
	 * @param date
	 *            原始日期
	 * @param oldfmt
	 *            原始日期格式(参照标准日期格式串定义)
	 * @param newfmt
	 *            新日期格式(参照标准日期格式串定义)
	 * @see #DATE_FORMAT_STYLE_1
	 * @see #DATE_FORMAT_STYLE_2
	 * @see #DATE_FORMAT_STYLE_3
	 * @see #DATE_FORMAT_STYLE_4
	 * @see #DATE_FORMAT_STYLE_5
	 * @see #DATE_FORMAT_STYLE_6
	 * @see #DATE_FORMAT_STYLE_7
	 * @see #DATE_FORMAT_STYLE_8
	 * @return 格式化后时间
	 * @throws ParseException
	 *             时间格式化异常
	 */
	public static String getSimpleDateFormat(String date, String oldfmt,
			String newfmt) throws ParseException {

		SimpleDateFormat formatter = new SimpleDateFormat(oldfmt);
		// Throws ParseException when the start of date does not match oldfmt; trailing text is
		// ignored.
		Date strtodate = formatter.parse(date);
		SimpleDateFormat formatter1 = new SimpleDateFormat(newfmt);
		return formatter1.format(strtodate).toString();
	}

	/**
	 * 获得当前时间
	 * 
	 * @return 时间(格式 ：yyyy-MM-dd)
	 */
	public static String getCurrentDate() {
		Date myDate = new Date(System.currentTimeMillis());
		SimpleDateFormat sDateformat = new SimpleDateFormat("yyyy-MM-dd");
		return sDateformat.format(myDate).toString();
	}

	/***
	 * 获得指定日期
	 * 
	 * @param fmt
	 *            日期格式(参照标准日期格式串定义)
	 * @see #DATE_FORMAT_STYLE_1
	 * @see #DATE_FORMAT_STYLE_2
	 * @see #DATE_FORMAT_STYLE_3
	 * @see #DATE_FORMAT_STYLE_4
	 * @see #DATE_FORMAT_STYLE_5
	 * @see #DATE_FORMAT_STYLE_6
	 * @see #DATE_FORMAT_STYLE_7
	 * @see #DATE_FORMAT_STYLE_8
	 * @return
	 */
	public static String getDate(String fmt, int year, int month, int day) {
		SimpleDateFormat sDateformat = new SimpleDateFormat(fmt);
		// Uses the deprecated Date constructor: year counts from 1900 and month from 0, so 2024,
		// March, 5 must be passed as 124, 2, 5.
		Date date = new Date(year, month, day);
		return sDateformat.format(date).toString();
	}

	/**
	 * 格式化日期
	 * 
	 * @param value
	 *            日期字符串(格式：:yyyy-MM-dd)
	 * @return 日期
	 */
	public static Date getDateValue(String value) {
		Date date = null;
		SimpleDateFormat sDateformat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// On a parse failure this prints the trace and returns null instead of throwing.
			date = sDateformat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 日期转换
	 * 
	 * @param value
	 *            日期字符串(格式：自定义日期格式)
	 * @param fmt
	 *            日期格式(参照标准日期格式串定义)
	 * @see #DATE_FORMAT_STYLE_1
	 * @see #DATE_FORMAT_STYLE_2
	 * @see #DATE_FORMAT_STYLE_3
	 * @see #DATE_FORMAT_STYLE_4
	 * @see #DATE_FORMAT_STYLE_5
	 * @see #DATE_FORMAT_STYLE_6
	 * @see #DATE_FORMAT_STYLE_7
	 * @see #DATE_FORMAT_STYLE_8
	 * @return 日期
	 * @throws ParseException
	 *             时间格式化异常
	 */
	public static Date getDateValue(String value, String fmt)
			throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
		return dateFormat.parse(value);

	}

	/**
	 * 获得指定格式日期值
	 * 
	 * @param value
	 *            初始日期值
	 * @param fmt1
	 *            初始日期格式(参照标准日期格式串定义)
	 * @param fmt2
	 *            新日期格式(参照标准日期格式串定义)
	 * @see #DATE_FORMAT_STYLE_1
	 * @see #DATE_FORMAT_STYLE_2
	 * @see #DATE_FORMAT_STYLE_3
	 * @see #DATE_FORMAT_STYLE_4
	 * @see #DATE_FORMAT_STYLE_5
	 * @see #DATE_FORMAT_STYLE_6
	 * @see #DATE_FORMAT_STYLE_7
	 * @see #DATE_FORMAT_STYLE_8
	 * @return 新格式日期值
	 * @throws ParseException
	 */
	public static String getFormatDate(String value, String fmt1, String fmt2)
			throws ParseException {
		String result = "";
		// A null or empty value gives "" instead of a ParseException.
		if (value != null && !value.equals("")) {
			Date date = getDateValue(value, fmt1);
			if (date != null) {
				result = getDate(date, fmt2);
			}

		}
		return result;
	}

	/**
	 * 获得当前的日期
	 * 
	 * @return 日期
	 */
	public static Date getCurrentDates() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 格式化日期
	 * 
	 * @param date
	 *            日期
	 * @param fmt
	 *            日期字符串格式(参照标准日期格式串定义)
	 * @see #DATE_FORMAT_STYLE_1
	 * @see #DATE_FORMAT_STYLE_2
	 * @see #DATE_FORMAT_STYLE_3
	 * @see #DATE_FORMAT_STYLE_4
	 * @see #DATE_FORMAT_STYLE_5
	 * @see #DATE_FORMAT_STYLE_6
	 * @see #DATE_FORMAT_STYLE_7
	 * @see #DATE_FORMAT_STYLE_8
	 * @return 日期字符串
	 */
	public static String getDate(Date date, String fmt) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
		return dateFormat.format(date);
	}

	/**
	 * 获得当前年份
	 * 
	 * @return 年
	 */
	public static int getCurrentYear() {
		return new GregorianCalendar().get(Calendar.YEAR);
	}

	/**
	 * 获得当前月份
	 * 
	 * @return 月
	 */
	public static int getCurrentMonth() {
		// Zero-based: January is 0 and December is 11.
		return new GregorianCalendar().get(Calendar.MONTH);
	}

	/**
	 * 获得当前日
	 * 
	 * @return 日
	 */
	public static int getCurrentDay() {
		return new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 按指定格式获取指定日期类型
	 * 
	 * @param strdate
	 *            日期字符串
	 * @param fmt
	 *            日期格式(参照标准日期格式串定义)
	 *            {@value #DATE_FORMAT_STYLE_1}<br>
	 *            {@value #DATE_FORMAT_STYLE_2}<br>
	 *            {@value #DATE_FORMAT_STYLE_3}<br>
	 * @return 日期类型Date
	 */
	private static Calendar getCal(String strdate, String fmt) {
		Calendar cal = null;
		if (strdate != null && fmt != null) {
			try {
				SimpleDateFormat nowDate = new SimpleDateFormat(fmt);
				Date d = null;
				// The ParsePosition overload does not throw; it returns null on failure, so the
				// null check below is the real failure path.
				d = nowDate.parse(strdate, new ParsePosition(0));
				if (d != null) {
					cal = Calendar.getInstance();
					// Clears all fields first so none of the current time is left where the
					// pattern has no field.
					cal.clear();
					cal.setTime(d);
				}
			} catch (Exception e) {
				e.printStackTrace();
				cal = null;
			}
		}
		return cal;
	}

	/**
	 * 获得指定格式的星期
	 * 
	 * @param strdate
	 *            日期字符串
	 * @param oldfmt
	 *            日期	格式(参照标准日期格式串定义)
	 *            {@value #DATE_FORMAT_STYLE_1}<br>
	 *            {@value #DATE_FORMAT_STYLE_2}<br>
	 *            {@value #DATE_FORMAT_STYLE_3}<br>
	 * @param fmt
	 *            星期格式(参照标准日期格式串定义)
	 * @return 指定格式的星期
	 * 
	 */
	public static String getDayOfWeek(String strdate, String oldfmt, String fmt) {
		if (strdate != null && oldfmt != null && fmt != null) {
			try {
				Calendar cal = getCal(strdate, oldfmt);
				if (cal != null) {
					int iWeek = cal.get(Calendar.DAY_OF_WEEK);
					// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7; the switch below
					// then appends that day's name.
					iWeek = iWeek - 1 == 0 ? 7 : iWeek - 1;
					switch (iWeek) {
					case 1:
						fmt += "一";
						break;
					case 2:
						fmt += "二";
						break;
					case 3:
						fmt += "三";
						break;
					case 4:
						fmt += "四";
						break;
					case 5:
						fmt += "五";
						break;
					case 6:
						fmt += "六";
						break;
					case 7:
						fmt += "日";
						break;

					}
				}
			} catch (Exception e) {
				System.out.println("<---->" + e.getMessage());
				e.printStackTrace();
			}
		}
		// With unparsable input, fmt comes back without any day appended.
		return fmt;
	}

	/**
	 * Returns the next trigger time in milliseconds for a fixed date (dateValue "yyyy-MM-dd"),
	 * weekly days (comma list) or months and days ("months|days"); 0 when no mode matches or no
	 * days are given.
	 */
	public static long getNextAlarmTime(int dateMode, String dateValue,
			String startTime) {
		SimpleDateFormat fmt = new SimpleDateFormat();
		Date d;
		Calendar c = Calendar.getInstance();
		long now = System.currentTimeMillis();
		try {
			if (DATE_MODE_FIX == dateMode) {
				// Only the fixed mode takes its date from dateValue; the other modes start from
				// today.
				fmt.applyPattern("yyyy-MM-dd");
				d = fmt.parse(dateValue);
				c.setTimeInMillis(d.getTime());
			}
			fmt.applyPattern("HH:mm");
			d = fmt.parse(startTime);
			// Only the hour and minute of startTime are taken; a parse failure leaves the current
			// time of day with the later lines skipped.
			c.set(Calendar.HOUR_OF_DAY, d.getHours());
			c.set(Calendar.MINUTE, d.getMinutes());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long nextTime = 0;
		long triggerAtTime = 0;
		if (DATE_MODE_FIX == dateMode) {
			nextTime = c.getTimeInMillis();
		} else if (DATE_MODE_WEEK == dateMode) {
			long[] checkedWeeks = parseDateWeeks(dateValue);
			if (null != checkedWeeks) {
				for (long week : checkedWeeks) {
					// A week value w selects Calendar day w+1, so 0 is Sunday and 6 is Saturday.
					c.set(Calendar.DAY_OF_WEEK, (int) (week + 1));
					triggerAtTime = c.getTimeInMillis();
					// A time already passed moves one week ahead; 7*24*60*60*1000 = 604800000 ms,
					// which still fits in int.
					triggerAtTime = triggerAtTime <= now ? triggerAtTime + (7 * 24 * 60 * 60 * 1000) // 今天已经执行过了，从下周开始执行
							: triggerAtTime;

					// 0 marks "not set yet", so the smallest future trigger over all days is kept.
					if (0 == nextTime) {
						nextTime = triggerAtTime;
					} else {
						nextTime = Math.min(triggerAtTime, nextTime);
					}
				}
			}
		} else if(DATE_MODE_MONTH==dateMode){
			long[][] items=parseDateMonthsAndDays(dateValue);
			long[] checkedMonths=items[0];
			long[] checkedDays=items[1];
			boolean isAdd=false;
			if(null!=checkedDays&&null!=checkedMonths){
				for(long month:checkedMonths){
					// Months are 1-based in dateValue, so 1 maps to January.
					c.set(Calendar.MONTH, (int)(month-1));
					for(long day:checkedDays){
						c.set(Calendar.DAY_OF_MONTH, (int)day);
						triggerAtTime=c.getTimeInMillis();
						// A date already passed in this year moves to the next year; the year is
						// set back afterwards so the following pair starts from the same year.
						isAdd=triggerAtTime<=now;
						if(isAdd){
							c.add(Calendar.YEAR, 1);
							triggerAtTime=c.getTimeInMillis();
						}
						if(isAdd){
							c.add(Calendar.YEAR, -1);
						}
						if(0==nextTime){
							nextTime=triggerAtTime;
						} else{
							nextTime=Math.min(triggerAtTime, nextTime);
						}
					}
				}
			}
		}
		return nextTime;
	}

	public static long getNextAlarmTime(String time) {
		SimpleDateFormat fmt = new SimpleDateFormat();
		Calendar c = Calendar.getInstance();
		//使用默认时区和语言环境获得一个日历。   
		try {
			fmt.applyPattern("yyyy-MM-dd HH:mm");
			//applyPattern:将给定的模式串应用于此 SimpleDateFormat 
			Date d = fmt.parse(time);//parse从给定字符串的开始解析文本以生成一个日期。 
			//将给定的 Date 设置为此 Calendar 的时间。   
			c.setTime(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//获取此Calendar的时间，并将其作为Long   
		return c.getTimeInMillis();
	}

	public static final int DATE_MODE_FIX = 1;

	/**
	 * 周重复模式
	 */
	public static final int DATE_MODE_WEEK = 2;

	/**
	 * 月重复模式
	 */
	public static final int DATE_MODE_MONTH = 3;

	public static long[][] parseDateMonthsAndDays(String value) {
		// Both rows stay null if parsing fails before they are set, and the caller's null check
		// then skips scheduling.
		long[][] values = new long[2][];
		try {
			// Expects "months|days", for example "1,6|15" gives {{1,6},{15}}; without a "|"
			// items[1] throws and is caught.
			String[] items = value.split("\\|");
			String[] monthStrs = items[0].split(",");
			String[] dayStrs = items[1].split(",");
			values[0] = new long[monthStrs.length];
			values[1] = new long[dayStrs.length];
			int index = 0;
			for (String item : monthStrs) {
				values[0][index++] = Long.valueOf(item);
			}
			index = 0;
			for (String item : dayStrs) {
				values[1][index++] = Long.valueOf(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * 格式化周时间
	 * 
	 * @param value
	 *            日期值
	 * @return 格式化后时间
	 */
	public static long[] parseDateWeeks(String value) {
		long[] weeks = null;
		try {
			// Example: "1,3,5" gives {1,3,5}; a bad item leaves the rest of the array 0.
			String[] items = value.split(",");
			weeks = new long[items.length];
			int index = 0;
			for (String item : items) {
				weeks[index++] = Long.valueOf(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weeks;
	}

	/**
	 * 获得星期
	 * 
	 * @param date
	 *            日期
	 * @return 整型星期值
	 */
	public static int getWeekByDate(final Date date) {
		// Index is Calendar day minus 1 (Sunday=0), so Sunday gives 5 and Tuesday gives 0.
		int[] weeks = new int[7];
		weeks[0] = 5;
		weeks[1] = 6;
		weeks[2] = 0;
		weeks[3] = 1;
		weeks[4] = 2;
		weeks[5] = 3;
		weeks[6] = 4;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int week_index = (cal.get(Calendar.DAY_OF_WEEK) - 1);
		// DAY_OF_WEEK is 1..7, so this guard never changes the index.
		week_index = week_index < 0 ? 0 : week_index;
		return weeks[week_index];
	}

	/**
	 * 按指定格式传入日期,返回星期
	 * 
	 * @param strdate
	 *            日期字符串
	 * @param oldfmt
	 *            日期格式
	 */
	public static int getDayOfWeekInt(String strdate, String oldfmt) {
		int sWeek = 0;

		if (strdate != null && oldfmt != null) {
			try {
				Calendar cal = getCal(strdate, oldfmt);
				if (cal != null) {
					int iWeek = cal.get(Calendar.DAY_OF_WEEK);
					// Same shift as getDayOfWeek; the result matches getWeekByDate for the same
					// date.
					iWeek = iWeek - 1 == 0 ? 7 : iWeek - 1;

					switch (iWeek) {
					case 1:
						sWeek = 5;
						break;
					case 2:
						sWeek = 6;
						break;
					case 3:
						sWeek = 0;
						break;
					case 4:
						sWeek = 1;
						break;
					case 5:
						sWeek = 2;
						break;
					case 6:
						sWeek = 3;
						break;
					case 7:
						sWeek = 4;
						break;

					}
				}
			} catch (Exception e) {
				System.out.println("<---->" + e.getMessage());
				e.printStackTrace();
			}
		}
		// 0 is returned both for unparsable input and for a real result of 0.
		return sWeek;
	}

	/**
	 * 获得指定时间之前的时间
	 * 
	 * @param deftime
	 *            指定时间
	 * @param oldfmt
	 *            指定格式{@value #DATE_FORMAT_STYLE_1},{@value #DATE_FORMAT_STYLE_2},
	 *            {@value #DATE_FORMAT_STYLE_5}
	 * @param timediff
	 *            相差时间
	 * @param newfmt
	 *            新的格式
	 * @return
	 */
	public static String getBeforeTime(String deftime, String oldfmt,
			final int timediff, String newfmt) {
		String rq = null;
		if (deftime != null && !deftime.equals("")) {
			try {
				Calendar cal = getCal(deftime, oldfmt);
				if (cal != null) {
					// timediff is in hours and the value is subtracted: 2 goes back 120 minutes.
					cal.add(Calendar.MINUTE, -timediff * 60);
					SimpleDateFormat sdf = new SimpleDateFormat(newfmt);
					rq = sdf.format(cal.getTime());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return rq;
	}

	/**
	 * 获得指定时间相差天数
	 * 
	 * @param deftime
	 *            原始时间
	 * @param oldfmt
	 *            原始时间格式(参照标准日期格式串定义)
	 * @param daydiff
	 *            相差时间（天）
	 * @param newfmt
	 *            新时间格式(参照标准日期格式串定义)
	 * @see #DATE_FORMAT_STYLE_1
	 * @see #DATE_FORMAT_STYLE_2
	 * @see #DATE_FORMAT_STYLE_3
	 * @see #DATE_FORMAT_STYLE_4
	 * @see #DATE_FORMAT_STYLE_5
	 * @see #DATE_FORMAT_STYLE_6
	 * @see #DATE_FORMAT_STYLE_7
	 * @see #DATE_FORMAT_STYLE_8
	 * @return 新日期格式
	 */
	public static String getBeforeDay(String deftime, String oldfmt,
			final int daydiff, String newfmt) {
		String rq = null;
		if (deftime != null && !deftime.equals("")) {
			try {
				Calendar cal = getCal(deftime, oldfmt);
				if (cal != null) {
					// daydiff is added, so a positive value goes forward despite the method name.
					cal.add(Calendar.DAY_OF_MONTH, daydiff);
					SimpleDateFormat sdf = new SimpleDateFormat(newfmt);
					rq = sdf.format(cal.getTime());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return rq;
	}

	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, String[]> getDateArray(String displayFormat,
			int n, String weekformat) {
		HashMap<Integer, String[]> hm = new HashMap<Integer, String[]>();
		// displayFormat must contain the day fields, or the round trip below loses the date.
		String currentdate = getDate(displayFormat);

		// Keys run from -n to n: key k is k days after today, because m hours times -24 is
		// subtracted.
		for (int m = n; m >= -n; m--) {
			String[] date = new String[2];
			date[0] = getBeforeTime(currentdate, displayFormat, m * 24,
					displayFormat);
			System.out.println("<---->" + date[0]);
			date[1] = getDayOfWeek(date[0], displayFormat, weekformat);
			hm.put(-m, date);
		}
		return hm;
	}
	
	/**
	 * 获取指定月份最后一天的号数
	 * @param year 年（Date.setYear 所用的值）
	 * @param month 月（0-11，越界时顺延到相邻年份）
	 * @return 该月的最大天数
	 */
	public static int calcCurrentMaxMonth(int year, int month) {
	    // Only a one-month step is handled: -1 becomes December of the year before and 12 becomes
	    // January of the year after.
	    if (month < 0) {
	        year--;
	        month = 11;
	    } else if (month > 11) {
	        year++;
	        month = 0;
	    }  
	    Date date = new Date();
	    // Day 1 first, so today's day of month cannot roll the date into the next month.
	    date.setDate(1);
	    date.setYear(year);
	    date.setMonth(month);
	    Calendar cal = Calendar.getInstance();  
	    cal.setTime(date);  
	    return cal.getActualMaximum(Calendar.DATE);
	}

}
