/*
 * Computes delivery start and end dates from a trading-calendar table. The constructor sorts the
 * rows into three comma-terminated strings: explicit trading dates, explicit holidays, and weekday
 * codes from rows without a date. nextTradingDay and previousTradingDay step one day at a time
 * until a date counts as tradable, and the public range methods build on them. Each public method
 * returns a map with STARTDELVDATE and ENDDELVDATE in yyyyMMdd form, or an empty map when the type
 * is not handled or parsing fails.
 */
package com.quarilia.mit_atrade.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 交割时间计算帮助类 <br/>
 */

public final class DeliveryDateCalculator {

    /**
     * yyyyMMdd dates from rows typed "B", each followed by a comma; looked up with contains, so
     * any date found here counts as tradable before holidays or weekdays are checked.
     */
    private String tradingDates;

    /**
     * yyyyMMdd dates from rows typed "A", each followed by a comma; a date found here is never
     * accepted through the weekday test.
     */
    private String holidayDates;

    /**
     * TRADEDATETYPE values of rows whose TRADEDATE is empty, each followed by a comma; compared by
     * substring against a single digit 0 (Sunday) to 6 (Saturday).
     */
    private String weekdayCodes;

    /**
     * Shared by every method of the instance; SimpleDateFormat keeps mutable parse state, so
     * concurrent calls on one calculator share it.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    private SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    private List<Map<String, String>> tradeDateRecords;

    public DeliveryDateCalculator(List<Map<String, String>> rows) {
        tradeDateRecords = rows;
        StringBuilder tradingDateBuilder = new StringBuilder();
        StringBuilder holidayDateBuilder = new StringBuilder();
        StringBuilder weekdayCodeBuilder = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            Map<String, String> row = rows.get(i);
            // A row with no date becomes a weekday code; a dated row whose type is neither "A" nor
            // "B" is dropped.
            if (row.get("TRADEDATE") == null || "".equals(row.get("TRADEDATE"))) {
                weekdayCodeBuilder.append(row.get("TRADEDATETYPE") + ",");
            } else if ("A".equals(row.get("TRADEDATETYPE"))) {
                holidayDateBuilder.append(row.get("TRADEDATE") + ",");
            } else if ("B".equals(row.get("TRADEDATETYPE"))) {
                tradingDateBuilder.append(row.get("TRADEDATE") + ",");
            }
        }
        tradingDates = tradingDateBuilder.toString();
        holidayDates = holidayDateBuilder.toString();
        weekdayCodes = weekdayCodeBuilder.toString();
    }

    /**
     * Returns startDate itself when it qualifies, otherwise the first later day that does; the
     * loop ends only when some date qualifies.
     */
    private Date nextTradingDay(Date startDate) {
        Date retVal = startDate;
        while (true) {
            String dateString = compactDateFormat.format(retVal);
            // An explicit trading date wins even if the same date is also listed as a holiday.
            if (tradingDates.contains(dateString)) {
                break;
            }
            if (!holidayDates.contains(dateString)) {
                Calendar calendar = new GregorianCalendar();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setTime(retVal);
                // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so day is 0 to 6; setFirstDayOfWeek
                // does not change these numbers.
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (weekdayCodes.contains(String.valueOf(day))) {
                    break;
                }
            }
            // A fresh calendar each step adds one day to the current date, so month and year
            // boundaries roll over correctly.
            Calendar calendar = new GregorianCalendar();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(retVal);
            calendar.add(Calendar.DATE, 1);
            retVal = calendar.getTime();
        }
        return retVal;
    }

    /**
     * Same test as nextTradingDay, but walks back one day per step, giving the latest qualifying
     * day on or before startDate.
     */
    private Date previousTradingDay(Date startDate) {
        Date retVal = startDate;
        while (true) {
            String dateString = compactDateFormat.format(retVal);
            if (tradingDates.contains(dateString)) {
                break;
            }
            if (!holidayDates.contains(dateString)) {
                Calendar calendar = new GregorianCalendar();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setTime(retVal);
                int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (weekdayCodes.contains(String.valueOf(day))) {
                    break;
                }
            }
            Calendar calendar = new GregorianCalendar();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(retVal);
            calendar.add(Calendar.DATE, -1);
            retVal = calendar.getTime();
        }
        return retVal;
    }

    /**
     * executeMonth is parsed as a full yyyyMMdd date. Type 1 gives a single day; type 2 gives a
     * week span; any other type returns an empty map.
     */
    public final Map<String, String> getShortDeliveryRange(int deliveryType, String executeMonth) {
        Map<String, String> retVal = new HashMap<String, String>();
        try {
            Date date = compactDateFormat.parse(executeMonth);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            switch (deliveryType) {
                case 1:
                    // 下一个交易日
                    calendar.add(Calendar.DATE, 1);
                    // Starts from the day after the input, so if the input is a Friday and only
                    // codes 1 to 5 are set, Saturday and Sunday are skipped and Monday is both
                    // start and end.
                    Date sameDate = nextTradingDay(calendar.getTime());
                    retVal.put("STARTDELVDATE", compactDateFormat.format(sameDate));
                    retVal.put("ENDDELVDATE", compactDateFormat.format(sameDate));
                    break;
                case 2:
                    // 五日
                    calendar.add(Calendar.WEEK_OF_MONTH, 1);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    Date mondayDate = nextTradingDay(calendar.getTime());
                    retVal.put("STARTDELVDATE", compactDateFormat.format(mondayDate));
                    calendar.setTime(mondayDate);
                    // Start plus five days; from a Monday this lands on Saturday, and
                    // previousTradingDay walks back to Friday when weekends are not tradable.
                    calendar.add(Calendar.DAY_OF_WEEK, 5);
                    Date nextFridayDate = previousTradingDay(calendar.getTime());
                    retVal.put("ENDDELVDATE", compactDateFormat.format(nextFridayDate));
                    break;
            }
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the empty map is returned.
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * executeMonth is yyyyMM; "01" is appended to form the first day, and the month is then
     * advanced, so the range covers the following month (December rolls into January of the next
     * year).
     */
    public final Map<String, String> getMonthDeliveryRange(int deliveryType, String executeMonth) {
        Map<String, String> retVal = new HashMap<String, String>();
        try {
            Date date = compactDateFormat.parse(executeMonth + "01");
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, 1);
            switch (deliveryType) {
                case 3:
                    // 自然月
                    Date startDate = nextTradingDay(calendar.getTime());
                    retVal.put("STARTDELVDATE", compactDateFormat.format(startDate));
                    calendar.setTime(startDate);
                    // getActualMaximum gives 28 to 31 by month and leap year; the end date is the
                    // month's last calendar day, not adjusted to a trading day.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    Date endDate = calendar.getTime();
                    retVal.put("ENDDELVDATE", compactDateFormat.format(endDate));
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Only type 4 is handled: start is the first day of beginYear and end is its last day, neither
     * adjusted to trading days.
     */
    public final Map<String, String> getYearDeliveryRange(int deliveryType, int beginYear) {
        Map<String, String> retVal = new HashMap<String, String>();
        switch (deliveryType) {
            case 4:
                // 自然年
                try {
                    Calendar yearEndCalendar = Calendar.getInstance();
                    // clear() before setting YEAR leaves every other field at its default, giving
                    // 1 January at midnight.
                    yearEndCalendar.clear();
                    yearEndCalendar.set(Calendar.YEAR, beginYear);
                    Date nextYearBegin = yearEndCalendar.getTime();
                    retVal.put("STARTDELVDATE", compactDateFormat.format(nextYearBegin));
                    yearEndCalendar = Calendar.getInstance();
                    yearEndCalendar.clear();
                    yearEndCalendar.set(Calendar.YEAR, beginYear);
                    // roll on DAY_OF_YEAR wraps within the same year without changing YEAR, so
                    // stepping back from day 1 gives day 365 or 366 of beginYear.
                    yearEndCalendar.roll(Calendar.DAY_OF_YEAR, -1);
                    Date yearEnd = yearEndCalendar.getTime();
                    retVal.put("ENDDELVDATE", compactDateFormat.format(yearEnd));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return retVal;
    }

}
