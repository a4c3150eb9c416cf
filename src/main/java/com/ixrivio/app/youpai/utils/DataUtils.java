/*
 * Date and time helpers that format the current moment, or one shifted by days, weeks or months,
 * with SimpleDateFormat, and that build millisecond ranges for a day, week or month. Day
 * boundaries come from subtracting (time + raw zone offset) modulo one day, which is the time
 * since local midnight. The week helpers use getWeek, which numbers Monday 1 and Sunday 7, to find
 * the Monday and Sunday around today. Each call builds a new formatter, so no formatter is shared
 * between calls.
 */
package com.ixrivio.app.youpai.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DataUtils {
    private static final String TAG = "DataUtils";

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的时间字符串转换为指定格式
     *
     * @param data_pattern 目标时间格式
     * @param timeStr      时间字符串
     * @return 对应格式的String，解析失败时为当前时间
     */
    public static String getDataFromStr(String data_pattern, String timeStr) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmt_target = new SimpleDateFormat(data_pattern);
        // Defaults to now, as getStringToDate does, so an unparseable string gives the current time.
        Date date = new Date();
        try {
            date = fmt.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fmt_target.format(date);
    }

    /**
     * 根据格式返回当前时间
     *
     * @param data_pattern 时间格式
     * @return 对应表格的String
     */
    public static String getTodayData(String data_pattern) {
        SimpleDateFormat fmt = null;
        Date date = null;
        fmt = new SimpleDateFormat(data_pattern, Locale.CHINA);
        date = new Date(System.currentTimeMillis());
        return fmt.format(date);
    }

    /**
     * 根据格式返回前一天的时间
     *
     * @param data_pattern 时间格式
     * @return 对应表格的String
     */
    public static String getDayAgoData(String data_pattern) {
        SimpleDateFormat fmt = null;
        Date date = null;
        fmt = new SimpleDateFormat(data_pattern, Locale.CHINA);
        // Moves back exactly 86,400,000 ms from now and keeps the current time of day.
        date = new Date(System.currentTimeMillis() - getOneDayTimes());
        return fmt.format(date);
    }

    /**
     * 根据格式返回后一天的时间
     *
     * @param data_pattern 时间格式
     * @return 对应表格的String
     */
    public static String getDayLaterData(String data_pattern) {
        SimpleDateFormat fmt = new SimpleDateFormat(data_pattern, Locale.CHINA);
        Date date = new Date(System.currentTimeMillis() + getOneDayTimes());
        return fmt.format(date);
    }

    /**
     * 根据格式返回前i天的时间
     *
     * @param data_pattern 时间格式
     * @return 对应表格的String
     */
    public static String getLeftDayData(String data_pattern, int i) {
        SimpleDateFormat fmt = new SimpleDateFormat(data_pattern, Locale.CHINA);
        // getOneDayTimes returns long, so the product is computed in long. For example, i = 3
        // subtracts 259,200,000 ms, and a negative i moves forward.
        Date date = new Date(System.currentTimeMillis() - getOneDayTimes()
                * i);
        return fmt.format(date);
    }

    /**
     * 得到指定月的天数
     */
    public static int getMonthAllDay(int offset) {
        // offset counts months from the current one: 0 is this month and -1 is last month.
        Calendar a = Calendar.getInstance();
        a.add(Calendar.MONTH, offset);
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // roll changes only the day field and wraps within the month, so rolling day 1 back by one
        // lands on the last day, such as 29 in a leap-year February, without changing the month.
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return a.get(Calendar.DATE);
    }

    /**
     * 获取指定月的 XXXX年XX月00:00:00 23:59:59
     *
     * @return 起止时间的毫秒值
     */
    public static long[] getFirstAndLastDayOfMouth(int mouthNum) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, mouthNum);
        cal.set(Calendar.DAY_OF_MONTH, 1);//当前月第一天
        long firstDay = cal.getTime().getTime();
        // (t + rawOffset) % 86,400,000 is the time since local midnight. With an 8 h offset
        // (28,800,000), a moment at 10:00 local leaves 36,000,000 to subtract, which gives 00:00
        // that day.
        firstDay = firstDay
                - ((firstDay + TimeZone.getDefault().getRawOffset()) % (60 * 60 * 24 * 1000));//获取当前时区开始时间

        Calendar cal_ = Calendar.getInstance();
        cal_.add(Calendar.MONTH, mouthNum);
        // getActualMaximum gives this month's real length, so the day becomes its last date.
        cal_.set(Calendar.DAY_OF_MONTH, cal_.getActualMaximum(Calendar.DATE));
        long lastDay = cal_.getTime().getTime();
        // After truncating to midnight, adding one day less 1000 ms ends the range at 23:59:59.000
        // local.
        lastDay = lastDay
                - ((lastDay + TimeZone.getDefault().getRawOffset()) % (60 * 60 * 24 * 1000))
                + getOneDayTimes() - 1000;//获取当前时区的结束时间

        long[] result = new long[2];
        result[0] = firstDay;
        result[1] = lastDay;
        return result;
    }

    /**
     * 根据格式返回前weekNum周的起止时间
     *
     * @param datapatternLeft  当前周的起始日期格式
     * @param datapatternRight 当前周的结束日期格式
     * @param weekNum          左移的周数
     * @return 对应表格的String
     */
    public static String getLeftWeekData(String datapatternLeft,
                                         String datapatternRight, int weekNum) {
        // Monday is 1 and Sunday 7, so on a Wednesday week is 3: the left date is now minus 2 days
        // and the right date is now plus 4 days. Both move back 7 days per weekNum, which gives
        // that week's Monday and Sunday joined by "至".
        int week = getWeek();

        SimpleDateFormat fmt = new SimpleDateFormat(datapatternLeft, Locale.CHINA);

        //当前周第一天

        long dataValueLeft = System.currentTimeMillis() - getOneDayTimes() * (week - 1) - getOneDayTimes() * (7 * weekNum);

        Date date = new Date(dataValueLeft);

        String datetime_left = fmt.format(date);
        SimpleDateFormat fmt_right = new SimpleDateFormat(datapatternRight, Locale.CHINA);

        long dataValueRight = System.currentTimeMillis() + getOneDayTimes()
                * (7 - week) - getOneDayTimes() * (7 * weekNum);
        Date date_right = new Date(dataValueRight);
        String datetime_right = fmt_right.format(date_right);
        return datetime_left + "至" + datetime_right;
    }

    /**
     * 获取本周或上周的起止时间
     *
     * @param nweeksnum 0表示本周，1表示上周，-1表示下周
     * @return 起止时间的毫秒值
     */
    public static long[] getFirstAndLastDayOfWeek(int nweeksnum){
        long start_time, end_time;

        long current_time = System.currentTimeMillis();

        // Start of today in the default zone, found the same way as in getFirstAndLastDayOfMouth.
        long todayStart = current_time - (current_time + TimeZone.getDefault().getRawOffset())%(60*60*24*1000);//获取当前时区开始时间

        int dayOfWeek = getWeek();

        // Steps back from today's midnight to Monday's midnight.
        start_time = todayStart - getOneDayTimes() * (dayOfWeek -1);

        start_time = start_time - getOneDayTimes()*(7*nweeksnum);

        // Adds the days left until Sunday plus a full day less 1000 ms, so the range ends on
        // Sunday at 23:59:59. nweeksnum then moves both ends back 7 days each, so 1 gives last
        // week.
        end_time = todayStart + getOneDayTimes() * (7 - dayOfWeek) + getOneDayTimes() - 1000;

        end_time = end_time - getOneDayTimes()*(7*nweeksnum);

        System.out.println("cal.getTime().getTime()-->");

        long[] result = new long[2];
        result[0] = start_time;
        result[1] = end_time;
        return result;
    }

    /**
     * 返回指定时间是星期几，周一是1，周日是7
     *
     * @return 星期序号
     */
    public static int getWeekOfDate(long time) {
        // Calendar numbers Sunday 1 to Saturday 7, and subtracting 1 gives an index from 0 to 6
        // into this table, so Sunday maps to 7 and Monday to 1. A time of 0 means now.
        int[] weekDays = {7, 1, 2, 3, 4, 5, 6};
        Calendar cal = Calendar.getInstance();
        if (0 != time) {
            cal.setTime(new Date(time));
        }
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * 返回今天是本月的第几天
     *
     * @return 本月的第几天
     */
    public static int getMonthDayFromFirstToToday() {
        // Formats today's day of month as "dd" and parses it back, so the 5th gives "05" and then
        // 5.
        return Integer.valueOf(DataUtils.longTimeToString("dd", System.currentTimeMillis()));
    }

    /**
     * 返回指定日期的倒序星期序号，周日是7，周六是1
     *
     * @return 星期序号
     */
    public static int getWeekOfDate(Date date) {
        // Uses the same indexing as the long overload but with the table reversed, so Sunday gives
        // 7, Monday 6 and Saturday 1. A null date means now.
        int[] weekDays = {7, 6, 5, 4, 3, 2, 1};
        Calendar cal = Calendar.getInstance();
        if (null != date) {
            cal.setTime(date);
        }
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];

    }

    /**
     * 返回年份
     *
     * @return 年份
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获得今天的零点时间
     *
     * @return 零点时间的毫秒值
     */
    public static long getZeroDayTime() {
        // Subtracts the time since midnight found from the raw zone offset, which leaves out
        // daylight saving.
        long current_time = System.currentTimeMillis();
        // 只考虑天为一个时间段
        return current_time
                - ((current_time + TimeZone.getDefault().getRawOffset()) % (60 * 60 * 24 * 1000));
    }

    /**
     * 将时长从ms值转换为时间
     *
     * @param milis ms值
     * @return 时间，如23时23分
     */
    public static String longTimeToString(long milis) {
        // Seconds are dropped. For example, 5,400,000 ms is 90 minutes and shows as "1时30分", while
        // 45 minutes shows as "0时45分".
        long minutes = milis / 1000 / 60;
        if (minutes < 60) {
            return "0时" + minutes + "分";
        } else {
            int h = (int) minutes;
            return h / 60 + "时" + h % 60 + "分";
        }
    }

    /**
     * 将时间转换为对应的形式
     *
     * @param pattern 时间需要的格式
     * @param time    毫秒值
     * @return 对应的格式
     */
    public static String longTimeToString(String pattern, long time) {
        SimpleDateFormat fmt = null;
        Date date = null;
        fmt = new SimpleDateFormat(pattern, Locale.CHINA);
        date = new Date(time);
        return fmt.format(date);
    }

    /**
     * 计算一天的ms值
     *
     * @return 一天的ms值
     */
    public static long getOneDayTimes() {
        // 86,400,000 fits in an int, and returning long makes callers multiply in long.
        return 24 * 60 * 60 * 1000;
    }

    /**
     * @param data_pattern 日期格式
     * @return 返回当前这一周
     */
    public static String[] getWeekFormatDate(String data_pattern) {
        String[] dates = new String[7];
        // time[1] is Sunday 23:59:59 of this week. Stepping back one day per index fills dates
        // from Sunday at index 6 down to Monday at index 0.
        long[] time = DataUtils.getFirstAndLastDayOfWeek(0);
        for (int i = 0; i < 7; i++) {
            dates[6 - i] = DataUtils.longTimeToString(data_pattern, time[1] - getOneDayTimes() * i);
        }
        return dates;
    }

    //星期几
    public static String getWeek(String pTime) {
        String Week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // A parse failure leaves the calendar at the current time, so a bad pTime returns today's
        // weekday name.
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == 1) {
            Week += "星期日";
        }
        if (day == 2) {
            Week += "星期一";
        }
        if (day == 3) {
            Week += "星期二";
        }
        if (day == 4) {
            Week += "星期三";
        }
        if (day == 5) {
            Week += "星期四";
        }
        if (day == 6) {
            Week += "星期五";
        }
        if (day == 7) {
            Week += "星期六";
        }
        return Week;
    }


    // 返回今天是星期几（东八区），周一为1，周日为7
    public static int getWeek() {

        Calendar calendar = Calendar.getInstance();
        // The day is read in the GMT+8 zone whatever the device zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String weekString = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        // Converts Calendar's Sunday-first numbering (1 to 7) into Monday-first: Sunday 1 becomes
        // 7, Monday 2 becomes 1, and so on.
        if ("1".equals(weekString)) {
            weekString = "7";
        } else if ("2".equals(weekString)) {
            weekString = "1";
        } else if ("3".equals(weekString)) {
            weekString = "2";
        } else if ("4".equals(weekString)) {
            weekString = "3";
        } else if ("5".equals(weekString)) {
            weekString = "4";
        } else if ("6".equals(weekString)) {
            weekString = "5";
        } else if ("7".equals(weekString)) {
            weekString = "6";
        } else {
            weekString = "0";
        }
        return Integer.valueOf(weekString);
    }

    /**
     * 将时间字符串按格式转换为毫秒值，解析失败时返回当前时间
     *
     * @param data_pattern 时间格式
     * @return 毫秒值
     */
    public static long getStringToDate(String timeStr, String data_pattern) {
        SimpleDateFormat fmt = null;
        fmt = new SimpleDateFormat(data_pattern, Locale.CHINA);
        // date starts at now, so a failed parse returns the current time instead of throwing.
        Date date = new Date();

        try {
            date = fmt.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 将日期按格式转换为字符串
     *
     * @param date    日期
     * @param pattern 时间格式
     * @return 对应格式的String
     */
    public static String getTime(Date date, String pattern) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        return dateFormat.format(date);
    }

    /**
     * 根据格式返回前leftMouthNum个月的时间
     * @return 对应表格的String
     */
    public static String getLeftMouthData(String data_pattern, int leftMouthNum) {
        Calendar calendar = Calendar.getInstance();//当前时间
        // Calendar.add clamps the day when the target month is shorter, so 31 March minus one
        // month gives 28 or 29 February.
        calendar.add(Calendar.MONTH,-leftMouthNum);   //月份-n
        return new SimpleDateFormat(data_pattern, Locale.CHINA).format(calendar.getTime());
    }
    public static long getOneMonthTimes() {

        // 30 days is 2,592,000,000 ms, which is above Integer.MAX_VALUE, so the 30L literal keeps
        // the product in long.
        return 30L * 24 * 60 * 60 * 1000;
    }
    public static long getTwelveTime() {
        // Returns today's 23:59:59 local: now plus one day, minus the time since midnight, minus
        // 1000 ms.
        long current_time = System.currentTimeMillis();
        return current_time
                + (24*60*60*1000)
                - ((current_time + TimeZone.getDefault().getRawOffset())
                % (60 * 60 * 24 * 1000))
                -1000;
    }
}
