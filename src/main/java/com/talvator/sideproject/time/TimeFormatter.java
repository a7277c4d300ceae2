/*
 * Turns epoch-millisecond timestamps into Chinese display strings: relative labels for past times,
 * remaining-time labels for deadlines, and fixed date and clock formats. formatSmartDate and
 * formatDateTime put both the current time and the target into GMT+8 calendars. They pick a label
 * by comparing year, month and day-of-month, then build the pieces with formatYearMonthDay,
 * getWeekdayName, getPeriodOfDay and formatClock. formatTimeLeft, isNotExpired and formatTimeAgo
 * work on the raw millisecond difference from the current clock instead. All methods are static
 * and keep no state between calls.
 */
package com.talvator.sideproject.time;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 时间格式化工具
 */
public class TimeFormatter{

    /**
     * 智能显示时间
     *
     * @param dateTimeMillis
     * @return
     */
    public static String formatSmartDate(long dateTimeMillis) {
        String time = "";
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        // The zone is set after the millisecond value, so fields such as YEAR and DAY_OF_MONTH are
        // read as wall-clock values in GMT+8 rather than in the device zone.
        nowCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(dateTimeMillis);
        timeCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        // Branches are tested in order: an earlier year, then an earlier month, then the gap in
        // day-of-month within the same month. Example: today is day 20 and the target is day 15,
        // so the gap is 5 and the weekday name is shown; a gap of 1 gives 昨天, and a gap of 9 gives
        // the full date.
        if (nowCalendar.get(Calendar.YEAR) > timeCalendar.get(Calendar.YEAR)) {
            // 往年
            time = formatYearMonthDay(timeCalendar);
        } else if (nowCalendar.get(Calendar.MONTH) > timeCalendar.get(Calendar.MONTH)) {
            // 跨月
            time = formatYearMonthDay(timeCalendar);
        } else if (nowCalendar.get(Calendar.MONTH) == timeCalendar.get(Calendar.MONTH)) {
            // 同月
            if (nowCalendar.get(Calendar.DAY_OF_MONTH) - timeCalendar.get(Calendar.DAY_OF_MONTH) > 7) {
                // 超过一周
                time = formatYearMonthDay(timeCalendar);
            } else if (nowCalendar.get(Calendar.DAY_OF_MONTH) - timeCalendar.get(Calendar.DAY_OF_MONTH) <= 7
                    && nowCalendar.get(Calendar.DAY_OF_MONTH) - timeCalendar.get(Calendar.DAY_OF_MONTH) > 1) {
                // 一周以内
                time = getWeekdayName(timeCalendar);
            } else if (nowCalendar.get(Calendar.DAY_OF_MONTH) - timeCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
                // 1天前
                time = "昨天";
            } else {
                // Reached when the day gap is zero or negative, that is the same day or a later
                // day this month; a target at 14:05 today gives the afternoon word, a space, then
                // 02:05.
                time = getPeriodOfDay(timeCalendar) + " " + formatClock(dateTimeMillis);
            }
        } else {
            // Reached when the target's month is after the current month in a year not earlier
            // than now, so these times also show only the period word and the clock.
            time = getPeriodOfDay(timeCalendar) + " " + formatClock(dateTimeMillis);
        }

        return time;
    }


    /**
     * 智能格式化剩余时间
     *
     * @param endTime
     * @return
     */
    public static String formatTimeLeft(long endTime, boolean isBr) {
        String leftTime = "";
        // A negative remainder returns the expired label at once; a remainder of exactly zero
        // falls through to the last else below and gets the same label.
        if (endTime - System.currentTimeMillis() < 0) {
            leftTime = "过期";
        } else {
            // Each unit is the whole remaining span truncated to that unit, not what is left over
            // from the larger unit, and the clock is read again on each line. Example: 90 minutes
            // left gives leftDays 0, leftHours 1 and leftMins 90, so the hour branch yields 1小时.
            int leftDays = (int) ((endTime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24));// 天
            int leftHours = (int) ((endTime - System.currentTimeMillis()) / (1000 * 60 * 60));// 时
            int leftMins = (int) ((endTime - System.currentTimeMillis()) / (1000 * 60));// 分

            // Only the largest non-zero unit is shown; isBr puts a newline between the number and
            // the unit.
            if (leftDays > 0) {
                leftTime = leftDays + "天";
            } else if (leftHours > 0) {
                if (isBr) {
                    leftTime = leftHours + "\n小时";
                } else {
                    leftTime = leftHours + "小时";
                }
            } else if (leftMins > 0) {
                if (isBr) {
                    leftTime = leftMins + "\n分钟";
                } else {
                    leftTime = leftMins + "分钟";
                }
            } else if (endTime - System.currentTimeMillis() > 0) {
                // 最后一分钟
                if (isBr) {
                    // Less than a full minute but still positive, for example 30 seconds, is
                    // rounded up to one minute.
                    leftTime = "1\n分钟";
                } else {
                    leftTime = "1分钟";
                }
            } else {
                leftTime = "过期";
            }
        }
        return leftTime;
    }

    /**
     * 格式化时间格式
     *
     * @param calendar
     * @return
     */
    public static String formatMonthDay(Calendar calendar) {
        if (calendar == null)
            return "";
        StringBuffer sb = new StringBuffer();
        // Calendar.MONTH is zero-based, hence the +1; the result keeps a trailing space, so March
        // 5 gives "3月5日 ".
        sb.append(calendar.get(Calendar.MONTH) + 1).append("月");
        sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日").append(" ");
        return sb.toString();
    }

    /**
     * 获取格式化的时间
     *
     * @param dateTimeMillis
     * @return
     */
    public static String formatDateTime(long dateTimeMillis) {
        String time = "";
        String smartDate = "";
        String periodOfDay = "";
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        nowCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(dateTimeMillis);
        timeCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        // Uses the same classification as formatSmartDate but has no fallback branch, so smartDate
        // stays empty for today, a later day, or a later month.
        if (nowCalendar.get(Calendar.YEAR) > timeCalendar.get(Calendar.YEAR)) {
            // 往年
            smartDate = formatYearMonthDay(timeCalendar);
        } else if (nowCalendar.get(Calendar.MONTH) > timeCalendar.get(Calendar.MONTH)) {
            // 跨月
            smartDate = formatYearMonthDay(timeCalendar);
        } else if (nowCalendar.get(Calendar.MONTH) == timeCalendar.get(Calendar.MONTH)) {
            // 同月
            if (nowCalendar.get(Calendar.DAY_OF_MONTH) - timeCalendar.get(Calendar.DAY_OF_MONTH) > 7) {
                // 超过一周
                smartDate = formatYearMonthDay(timeCalendar);
            } else if (nowCalendar.get(Calendar.DAY_OF_MONTH) - timeCalendar.get(Calendar.DAY_OF_MONTH) <= 7
                    && nowCalendar.get(Calendar.DAY_OF_MONTH) - timeCalendar.get(Calendar.DAY_OF_MONTH) > 1) {
                // 一周以内
                smartDate = getWeekdayName(timeCalendar);
            } else if (nowCalendar.get(Calendar.DAY_OF_MONTH) - timeCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
                // 1天前
                smartDate = "昨天";
            }
        }

        periodOfDay = getPeriodOfDay(timeCalendar);
        // Period and clock are always appended. An empty smartDate therefore leaves a leading
        // space, and a date from formatYearMonthDay, which already ends in a space, puts two
        // spaces before the period word.
        time = smartDate + " " + periodOfDay + " " + formatClock(dateTimeMillis);
        return time;
    }

    /**
     * 获取时段（凌晨、上午、下午）
     *
     * @param calendar
     * @return
     */
    public static String getPeriodOfDay(Calendar calendar) {
        if (calendar == null)
            return "";

        // Reads the hour in the calendar's own zone: hours 0–5 map to 凌晨, 6–11 to 上午 and 12–23 to
        // 下午.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 0 && calendar.get(Calendar.HOUR_OF_DAY) < 6) {
            return "凌晨";
        } else if (calendar.get(Calendar.HOUR_OF_DAY) >= 6 && calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            return "上午";
        } else {
            return "下午";
        }
    }

    /**
     * 格式化钟点
     *
     * @param dateTimeMillis
     * @return
     */
    public static String formatClock(long dateTimeMillis) {
        // hh is the 12-hour field (01–12), so 13:30 prints as 01:30 and only the period word tells
        // the halves of the day apart; the formatter uses the default zone and locale.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm");
        return df.format(dateTimeMillis);
    }

    /**
     * 格式化时间
     *
     * @param calendar
     * @return
     */
    public static String formatYearMonthDay(Calendar calendar) {
        if (calendar == null)
            return "";
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR)).append("年");
        sb.append(calendar.get(Calendar.MONTH) + 1).append("月");
        sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append("日").append(" ");
        return sb.toString();
    }

    /**
     * 格式化时间
     *
     * @param dateTimeMillis
     * @return
     */
    public static String formatDate(long dateTimeMillis) {
        // Formats in the default time zone, not in the GMT+8 calendars used above.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(dateTimeMillis);
    }

    /**
     * 获取星期
     *
     * @param calendar
     * @return
     */
    public static String getWeekdayName(Calendar calendar) {
        if (calendar == null)
            return "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the number is compared as text,
        // and any other value would be returned as its digits.
        String dayWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        String weekName = dayWeek;
        if ("1".equals(dayWeek)) {
            weekName = "星期天";
        } else if ("2".equals(dayWeek)) {
            weekName = "星期一";
        } else if ("3".equals(dayWeek)) {
            weekName = "星期二";
        } else if ("4".equals(dayWeek)) {
            weekName = "星期三";
        } else if ("5".equals(dayWeek)) {
            weekName = "星期四";
        } else if ("6".equals(dayWeek)) {
            weekName = "星期五";
        } else if ("7".equals(dayWeek)) {
            weekName = "星期六";
        }
        return weekName;
    }

    /**
     * 判断是否尚未过期
     *
     * @param endTime
     * @return
     */
    public static boolean isNotExpired(long endTime) {

        // A remaining time of exactly zero still counts as not expired.
        return (endTime - System.currentTimeMillis()) >= 0;
    }

    public static String formatTimeAgo(long feedSendTime) {
        StringBuffer agoTime=new StringBuffer();

        // The elapsed time goes into the largest unit that fits, and each count is truncated:
        // minutes under 60, hours under 24, days under 7, weeks while under 30 days, 30-day months
        // under 12, and after that years as months divided by 12.
        long diff = System.currentTimeMillis() - feedSendTime;
        long minutes = diff / (1000 * 60);
        //刚才
        if (minutes<=0){
            // Also covers timestamps in the future, where diff is negative.
            agoTime.append("刚刚");
        //大约几分钟前
        } else if (minutes>0&&minutes<60){
            agoTime.append(minutes).append("分钟前");
        }else {
            long hours = minutes / 60;
            //大约几小时前
            if (hours>=1&&hours<24){
                agoTime.append(hours).append("小时前");
            }else{
                long day = hours / 24;
                //大约几天前
                if (day>=1&&day<7){
                    agoTime.append(day).append("天前");
                }else {
                    long week=day / 7;
                    //大约几周前
                    if (week>=1&&day<30){
                        // Example: 29 days gives week 4, so the result is 4周前; at 30 days the
                        // month branch takes over.
                        agoTime.append(week).append("周前");
                    }else {
                        // Example: 400 days gives month 13, which fails month<12, so the result is
                        // 13/12 = 1年前; 360 days gives month 12 and ends up in the same branch.
                        long month = day / 30;
                        //大约几个月前
                        if (month>=1&&month<12){
                            agoTime.append(month).append("月前");
                        }else {
                            //大约几年前
                            agoTime.append(month/12).append("年前");
                        }
                    }
                }
            }
        }
        // Every call writes the send time and the result to the Android log at error level.
        Log.e("10-22","feedSendTime:"+feedSendTime+"-----"+agoTime.toString());
        return agoTime.toString();
    }
}
