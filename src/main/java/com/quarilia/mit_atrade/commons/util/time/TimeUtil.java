/*
 * Formats durations and the current time, validates and compares compact time strings, and tests
 * whether two yyyyMMdd dates share a month or a week. Every parsing method builds its own
 * SimpleDateFormat for the pattern it needs; only formatNow takes a formatter from the caller,
 * such as one of the three static ones. Parse failures are caught and turned into false, an empty
 * list, or, in parseDate, a fallback pattern and then the current time. isGreaterOrEqual and
 * isValidTime let their exceptions through.
 */
package com.quarilia.mit_atrade.commons.util.time;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间工具类
 */
@SuppressLint("SimpleDateFormat")
public final class TimeUtil {
	/**
	 * 标准格式的日期
	 */
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 中国风格的标准日期
	 */
	public static final SimpleDateFormat chinaDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.CHINA);
	/**
	 * 日期格式
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 格式化秒数
	 * 
	 * @param seconds
	 *            秒数
	 * @return 转换后的字符串
	 */
	public static String formatSeconds(int seconds) {
		String result = "00:00";
		if (seconds <= 0) {
			return result;
		}

		//将秒数转换为分钟数
		int minute = seconds / 60;
		//如果不足1小时
		if (minute < 60) {
			//取秒数
			seconds = seconds % 60;
			// Under one hour the output is mm:ss, e.g. 125 seconds gives "02:05".
			result = (padTwoDigits(minute) + ":" + padTwoDigits(seconds));
		} else {
			int hour = minute / 60;
			//如果超过了99小时则直接设置为99:59:59
			if (hour > 99) {
				// More than 99 hours, i.e. 360000 seconds or more, is capped at this value.
				result = "99:59:59";
			} else {
				minute = minute % 60;
				// The leftover seconds come from the original total, e.g. 3725 gives hour 1,
				// minute 2 and second 3725 - 3600 - 120 = 5, so "01:02:05".
				int second = seconds - hour * 3600 - minute * 60;
				result = (padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second));
			}
		}

		return result;
	}

	/**
	 * 将millis毫秒转换成00:00:00
	 * 
	 * @param millis
	 *            毫秒
	 * @return 转换后字符串
	 */
	public static String formatDuration(long millis) {
		// Integer division drops the milliseconds; a negative total fails both unit checks and is
		// clamped to 0 below, giving "00".
		int sec = (int) (millis / 1000);
		int hour = 0;
		int min = 0;

		if (3600 <= sec) {
			hour = sec / 3600;
			sec = sec - hour * 3600;
		}

		if (60 <= sec) {
			min = sec / 60;
			sec = sec - min * 60;
		}

		if (sec < 0) {
			sec = 0;
		}

		StringBuilder s = new StringBuilder();

		// Zero hours are omitted, and so are zero minutes when hours are omitted, so 5000 ms
		// prints "05", 65000 ms "01:05" and 3605000 ms "01:00:05"; hours of 10 or more are printed
		// unpadded.
		if (10 > hour) {
			if (0 == hour) {
			} else {
				s.append("0").append(hour).append(":");
			}
		} else {
			s.append(hour).append(":");
		}

		if (10 > min) {
			if (0 == hour) {
				if (0 == min) {
				} else {
					s.append("0").append(min).append(":");
				}
			} else {
				s.append("0").append(min).append(":");
			}
		} else {
			s.append(min).append(":");
		}

		if (10 > sec) {
			s.append("0").append(sec);
		} else {
			s.append(sec);
		}
		return s.toString();
	}

	/**
	 * 格式化当前时间
	 * 
	 * @param sdf
	 *            SimpleDateFormat对象
	 * @return 格式好的字符串
	 */
	public static String formatNow(SimpleDateFormat sdf) {
		long now = System.currentTimeMillis();
		return sdf.format(new Date(now));
	}

	/**
	 * 校验时间hhmmss格式<br>
	 * 格式:hh:mm:ss<br>
	 * hh:00~23<br>
	 * mm:00~59<br>
	 * ss:00~59<br>
	 * 
	 * @param time
	 *            要校验的时间
	 * @return true 合法 false 不合法
	 */
	public static boolean isValidTime(String time) {
		// six digits, hhmmss; anything else (separators, an empty text) is no valid time
		boolean isValid = time.matches("\\d{6}");
		// Each field starting with 0 is at most 09 and needs no range check; the others are parsed
		// and bounded, so "235960" fails on its seconds.
		if (isValid) {

			String hh = time.substring(0, 2);
			String mm = time.substring(2, 4);
			String ss = time.substring(4);
			Log.e("UtilTime", "校验时间格式:" + hh + ":" + mm + ":" + ss);
			if (!hh.startsWith("0")) {
				if (Integer.valueOf(hh) > 23) {
					isValid = false;
				}
			}
			if (!mm.startsWith("0")) {
				if (Integer.valueOf(mm) > 59) {
					isValid = false;
				}
			}
			if (!ss.startsWith("0")) {
				if (Integer.valueOf(ss) > 59) {
					isValid = false;
				}
			}
		}
		return isValid;

	}

	/**
	 * 判断time1> = time2
	 * 
	 * @param time1
	 *            时间1
	 * @param time2
	 *            时间2
	 * @return time1 >= time2 返回true 否则返回 false
	 */
	public static boolean isGreaterOrEqual(String time1, String time2) {
		long l = Long.parseLong(time1);
		long r = Long.parseLong(time2);

		// Compares the strings as whole numbers, so both need the same digit layout to compare as
		// times; a non-numeric string throws NumberFormatException.
		return (l > r || l == r);
	}

	/**
	 * 校验两个时间的间隔是否不超过所选周期
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param selected
	 *            选中的周期(分钟)
	 * @return 是否符合规则
	 */
	public static boolean isWithinInterval(String startTime, String endTime, String selected) {
		boolean isEnabled = false;
		// Minute precision: both inputs must be yyyyMMddHHmm.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");

		try {
			Date s = df.parse(startTime);
			Date e = df.parse(endTime);
			long startTimeStamp = s.getTime();
			long endTimeStamp = e.getTime();

			// Each recognised period in minutes allows a difference of at most that many minutes
			// in milliseconds, e.g. "5" allows 300000; an equal difference passes, a negative one
			// (end before start) passes too, and an unrecognised period leaves the result false.
			if ("1".equals(selected)) {
				if ((endTimeStamp - startTimeStamp) > 60000L) {
					isEnabled = false;
				} else {
					isEnabled = true;
				}
			} else if ("5".equals(selected)) {
				if ((endTimeStamp - startTimeStamp) > 300000L) {
					isEnabled = false;
				} else {
					isEnabled = true;
				}
			} else if ("15".equals(selected)) {
				if ((endTimeStamp - startTimeStamp) > 900000L) {
					isEnabled = false;
				} else {
					isEnabled = true;
				}
			} else if ("30".equals(selected)) {
				if ((endTimeStamp - startTimeStamp) > 1800000L) {
					isEnabled = false;
				} else {
					isEnabled = true;
				}
			} else if ("60".equals(selected)) {
				if ((endTimeStamp - startTimeStamp) > 3600000L) {
					isEnabled = false;
				} else {
					isEnabled = true;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
			isEnabled = false;
		}
		return isEnabled;
	}

	/**
	 * 计算当前时间到time需要多少秒
	 * 
	 * @param time
	 *            要比较的时间
	 * @return 剩余秒数, 已过时为0
	 */
	public static int secondsUntil(String time) {
		Date now = new Date();
		// parseDate falls back to yyyyMMdd and then to the current time, in which case the result
		// is 0.
		long beginTime = parseDate(time, "yyyyMMddHHmmss").getTime();

		long nowTime = now.getTime();

		// Integer division truncates, so 1999 ms remaining counts as 1 second; times now or
		// already past return 0.
		long diff = (beginTime - nowTime) / 1000;

		if (diff > 0) {
			return (int) diff;
		} else {
			return 0;
		}
	}

	/**
	 * 补足两位数
	 */
	private static String padTwoDigits(int n) {
		// Only 0 to 9 get a leading zero; negatives and values of 10 or more are returned as they
		// are.
		return n >= 0 && n < 10 ? "0" + Integer.toString(n) : String.valueOf(n);
	}

	/**
	 * 时间（HH:mm）范围 模版
	 * 
	 * @param startTime
	 *            开始时间，格式HH:mm
	 * @param endTime
	 *            结束时间，格式HH:mm
	 * @return 包含开始和结束时间的列表, 解析失败时为空
	 */
	public static ArrayList<Map<String, String>> parseTimeRange(String startTime, String endTime) {
		ArrayList<Map<String, String>> timeRangeList = new ArrayList<Map<String, String>>();

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			// Parsing and reformatting normalises the text, e.g. "9:05" becomes "09:05"; the list
			// holds one map on success and stays empty when either time fails to parse.
			Long startTimes = sdf.parse(startTime).getTime();
			Long endTimes = sdf.parse(endTime).getTime();
			Map<String, String> map = new HashMap<String, String>();
			Date startDate = new Date(startTimes);
			Date endDate = new Date(endTimes);
			String startTimesStr = sdf.format(startDate);
			String endTimesStr = sdf.format(endDate);
			map.put("BEGINTIME", startTimesStr);

			map.put("ENDTIME", endTimesStr);

			timeRangeList.add(map);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeRangeList;
	}

	/**
	 * 判断两个日期是否在同一个月
	 * 
	 * @param date1
	 *            日期1, 格式yyyyMMdd
	 * @param date2
	 *            日期2, 格式yyyyMMdd
	 * @return 是否在同一个月
	 */
	public static boolean isSameMonth(String date1, String date2) {
		Date date1Date = null;
		Date date2Date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			date1Date = format.parse(date1);
			date2Date = format.parse(date2);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2=Calendar.getInstance();
		cal1.setTime(date1Date);
		cal2.setTime(date2Date);
		int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
		// Only a matching year and month returns true; every other path ends in false.
		if (subYear == 0) {// 如果 年相同，则比较 月份
			if (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) {
				return true;
			}
		} else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) { // 如果12月份与来年1月份比较
			if (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) {
				return false;
			}
		} else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) { // 如果1月份与头年12月份比较
			if (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) {
				return false;
			}
		}
		return false;

	}
	
	/**
	 * 判断两个日期是否在同一周
	 * 
	 * @param date1
	 *            日期1, 格式yyyyMMdd
	 * @param date2
	 *            日期2, 格式yyyyMMdd
	 * @return 是否在同一周
	 */
	public static boolean isSameWeek(String date1, String date2) {
		Date date1Date = null;
		Date date2Date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		try {
			date1Date = format.parse(date1);
			date2Date = format.parse(date2);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2=Calendar.getInstance();
		cal1.setTime(date1Date);
		cal2.setTime(date2Date);
		// Dates seven or more days apart can never share a week, which also keeps the cross-year
		// branches from matching distant dates.
		if (Math.abs(cal1.getTimeInMillis() - cal2.getTimeInMillis()) >= 7L * 24 * 60 * 60 * 1000) {
			return false;
		}
		int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
		if (subYear == 0) {// 如果 年相同，则比较 周
			// Week numbers follow the Calendar rules of the default locale, which decide on which
			// day a week starts.
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		} else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) { // 如果12月份与来年1月份比较
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		} else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) { // 如果1月份与头年12月份比较
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
				return true;
			}
		}
		return false;

	}

	private static Date parseDate(String date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			// A string that does not match the pattern is retried as yyyyMMdd, and if that fails
			// too the current time is returned.
			sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				d = sdf.parse(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
				d = new Date();
			}
		}
		return d;
	}

}
