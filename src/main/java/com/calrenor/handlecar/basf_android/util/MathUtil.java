/*
 * Converts between compact digit date strings and dashed or spaced forms, and builds yyyyMMdd
 * start dates for the current week, month and year in the device's default time zone. It also
 * splits a count of seconds into hours, minutes and seconds. getBetweenDays relies on
 * getFormatStringDate to turn its compact inputs into the yyyy-MM-dd form it parses.
 */
package com.calrenor.handlecar.basf_android.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MathUtil {

    /**
     * Both inputs are compact yyyyMMdd strings, and the result is end minus start in whole days,
     * negative when end is earlier. If either date fails to parse, the result is -1.
     */
    public static int getBetweenDays(String startDate,String endDate){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long ms = 0;
        int days = -1;
        try {
            Date start = simpleDateFormat.parse(getFormatStringDate(startDate));
            Date end = simpleDateFormat.parse(getFormatStringDate(endDate));
            ms = end.getTime() - start.getTime();// 终止日期的毫秒数减去起始日期的毫秒数
            days = (int) Math.ceil(ms / DateUtils.DAY_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }
    public static String getFormatString(String originalDateString){
        if(originalDateString.length()>=14){
            StringBuffer stringBuffer = new StringBuffer(originalDateString);
            // Each insert index counts the characters already added before it, so a fourteen-digit
            // yyyyMMddHHmmss becomes yyyy-MM-dd HH:mm:ss. Anything past the fourteenth digit stays
            // at the end, and shorter input comes back unchanged.
            return stringBuffer.insert(4,"-").insert(7,"-").insert(10," ").insert(13,":").insert(16,":").toString();
        }else {
            return originalDateString;
        }
    }

    public static String getFormatStringNoSec(String originalDateString){
        if(originalDateString.length()>=12){
            StringBuffer stringBuffer = new StringBuffer(originalDateString);
            // Same scheme without the seconds colon, so yyyyMMddHHmm becomes yyyy-MM-dd HH:mm.
            return stringBuffer.insert(4,"-").insert(7,"-").insert(10," ").insert(13,":").toString();
        }else {
            return originalDateString;
        }
    }
    public static String getFormatStringDate(String originalDateString){
        // There is no length check. Input needs at least six characters, or insert throws
        // StringIndexOutOfBoundsException; eight digits yyyyMMdd become yyyy-MM-dd.
        StringBuffer stringBuffer = new StringBuffer(originalDateString);
        return stringBuffer.insert(4,"-").insert(7,"-").toString();
    }

    public static String DateConvertToNianYueRi(String originalDateString){
        // Only input of exactly eight characters is converted; any other length returns null.
        if(originalDateString.length()==8){
            StringBuffer stringBuffer = new StringBuffer(originalDateString);
            return stringBuffer.insert(4,"-").insert(7,"-").toString();
        }else {
            return null;
        }
    }
    public static String DateConvertToNoFormate(String originalDateString){
        // Only a ten-character input has its dashes removed, turning yyyy-MM-dd into yyyyMMdd;
        // other lengths return null.
        if(originalDateString.length()==10){
            return originalDateString.replace("-","");
        }else {
            return null;
        }
    }

    public static String getWaterMarkYDM(Date date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        return formatter.format(date);
    }

    public static String getEndDate(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        return formatter.format(calendar.getTime());
    }

    public static String getWeekStartDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;// 星期一为1，星期日为0
        // 回退到本周的星期一，星期日按第7天计算
        cal.add(Calendar.DAY_OF_MONTH, -(dayWeek != 0 ? dayWeek : 7) + 1);
        // Wednesday gives dayWeek 3 and moves back 2 days, while Sunday counts as 7 and moves back
        // 6. The result is always the Monday on or before today.
        return formatter.format(cal.getTime());
    }
    public static String getMonthStartDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return formatter.format(calendar.getTime());
    }
    public static String getYearStartDate(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR,1);
        return formatter.format(calendar.getTime());
    }

    public static int getHoursOfTotalSeconds(int totalSeconds){
        // Negative totals are flipped first, so -3725 gives 1 here, 2 from getMinOfTotalSeconds
        // and 5 from getSecOfTotalSeconds. The sign is not returned.
        if(totalSeconds>=0){
            return totalSeconds / 3600;
        }else {
            return totalSeconds *-1 / 3600;
        }
    }

    public static int getMinOfTotalSeconds(int totalSeconds){
        if(totalSeconds>=0){
            // Removing whole hours first leaves the minutes within the hour: 3725 % 3600 = 125,
            // then 125 / 60 = 2.
            return totalSeconds % 3600 / 60;
        }else{
            return totalSeconds * -1 % 3600 / 60;
        }
    }
    public static int getSecOfTotalSeconds(int totalSeconds){
        if(totalSeconds>=0){
            return totalSeconds % 3600 % 60;
        }else{
            return totalSeconds * -1 % 3600 % 60;
        }
    }
}
