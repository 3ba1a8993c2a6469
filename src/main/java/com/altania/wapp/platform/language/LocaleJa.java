/*
 * Japanese-locale helpers that pick a station's stored name, scale large numbers by ten thousand
 * and one hundred million with a unit string, and format timestamps in numeric year-month-day
 * patterns under Locale.JAPAN. The number methods share the thresholds 10000 and 100000000.
 * numberFormat returns one joined string, while numberFormatToUnit2 returns value and unit
 * separately. No state is kept between calls.
 */
package com.altania.wapp.platform.language;

import android.content.Context;
import android.util.Log;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupInfoKpi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocaleJa {
    public static final String TAG = "LocaleJa";
    
    /**
     * 根据语言环境返回对应的“电站名称”
     * 
     */
    public static String getGroupName(GroupInfoKpi mGroupInfoKpi) {
        if (mGroupInfoKpi == null) {
            return "";
        }
        // Uses getGroupName, not the English name that the English helper returns.
        return mGroupInfoKpi.getGroupName();
    }
    
    /**
     * Format a common number(1-9999) To float number(1. 1万)
     * 
     */
    public static String numberFormat(Context context, double value) {
        Log.i(TAG, "locale ja numberFormat");
        String result = "";
        if (value < 10000) {
            // Below 10000 no scaling happens, and Double.toString gives "9999.0 " with a trailing
            // space.
            result = value + " ";
        }
        else if (value < 100000000 && value >= 10000) {
            // Example: 25000 / 10000 = 2.5, giving "2.5" followed by the R.string.thousand text;
            // 300000000 moves to the next branch as 3.0 plus the billion string. NaN matches no
            // branch and returns "".
            double result_data = value / 10000;
            result = result_data + context.getString(R.string.thousand);
        }
        else if (value >= 100000000) {
            double result_data = value / 100000000;
            result = result_data + context.getString(R.string.billion);
        }
        return result;
    }
    
    /**
     * 根据语言环境小于10000直接返回数值无转换 大于等于10000转换后返回转换后的数值和unit(以字符串数组的形式返回)
     * 
     * @return String[]
     */
    public static String[] numberFormatToUnit2(Context context, double value) {
        String result[] = new String[2];
        String result_data = "";
        // Uses the same bands as numberFormat; NaN leaves both array elements null.
        if (value < 10000) {
            result[0] = String.valueOf(value);
            result[1] = "";
        }
        else if (value < 100000000 && value >= 10000) {
            result_data = String.valueOf(value / 10000);
            result[0] = result_data;
            result[1] = context.getString(R.string.thousand);
        }
        else if (value >= 100000000) {
            result_data = String.valueOf(value / 100000000);
            result[0] = result_data;
            result[1] = context.getString(R.string.billion);
        }
        return result;
    }
    
    /**
     * 根据语言环境判断是否小于万(10^4).
     * 
     */
    public static boolean isLtTenHundred(double value) {
        // The bit-pattern comparison equals value < 10000 for every non-NaN double because
        // negative values have negative long bits; NaN returns false.
        if (Double.doubleToLongBits(value) < Double.doubleToLongBits(10000.0)) {
            return true;
        }
        return false;
    }
    
    /**
     * 转换成显示的时间格式
     * 
     */
    public static String getFormatTimeMMMddyyyy(long date) {
        String dateStr = "";
        try {
            // The pattern is numeric, so Locale.JAPAN affects no month names here; the device time
            // zone still decides the calendar day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
            dateStr = sdf.format(new Date(date));
        }
        catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyy]", e);
        }
        return dateStr;
    }
    
    /**
     * 转换成显示的时间格式
     * 
     */
    public static String getFormatTimeMMMddyyyyHHmm(long date) {
        String dateStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.JAPAN);
            dateStr = sdf.format(new Date(date));
        }
        catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyyHHmmss]", e);
        }
        return dateStr;
    }
    
    /**
     * 转换成显示的时间格式
     * 
     */
    public static String getFormatTimeYYMM(long date) {
        String dateStr = "";
        try {
            // Non-letter characters in the pattern are copied literally, so the output is the
            // four-digit year, the year character, the two-digit month and the month character.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.JAPAN);
            dateStr = sdf.format(new Date(date));
        }
        catch (Exception e) {
            Log.e(TAG, "[getFormatTimeYYMM]", e);
        }
        return dateStr;
    }
    
    /**
     * 转换成显示的时间格式
     * 
     */
    public static String getFormatTimeMMMddyyyyHHmmss(long date) {
        String dateStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
            dateStr = sdf.format(new Date(date));
        }
        catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyyHHmmss]", e);
        }
        return dateStr;
    }
    
}
