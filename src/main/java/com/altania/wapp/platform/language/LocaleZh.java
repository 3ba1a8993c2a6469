package com.altania.wapp.platform.language;

import android.content.Context;
import android.util.Log;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupInfoKpi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * this class exchange number value
 */
public class LocaleZh {
    /**
     * LOG tag
     */
    public static final String TAG = "LocaleZh";

    /**
     * this function just for chinese users exchange number to the "ten
     * thousand and hundred million" units.
     * @param value   the number value want to exchange
     * @param context the context of this process
     * @return value's unit translate string
     */
    public static String numberFormat(Context context, double value) {
        Log.i("LocaleZh", "locale zh numberFormat");
        // Scaling here steps at ten thousand and a hundred million. Below 10000, negatives
        // included, the value is returned unscaled with a trailing space, so 9999 gives "9999.0 ".
        // NaN matches no branch and returns "".
        if (value < 10000) {
            return value + " ";
        }
        // For example, 25000 gives "2.5" followed by the thousand unit string, and 300000000 gives
        // "3.0" followed by the billion unit string.
        if (value < 100000000 && value >= 10000) {
            return value / 10000 + context.getString(R.string.thousand);
        }
        if (value >= 100000000) {
            return value / 100000000 + context.getString(R.string.billion);
        }
        return "";
    }

    /**
     * this function just for chinese users exchange number to the "ten
     * thousand and hundred million" units.
     * @param value   the number value want to exchange
     * @param context the context of this process
     * @return the string array of value and its unit
     */
    public static String[] numberFormatToUnit2(Context context, double value) {
        String[] numStr = new String[2];
        // The limits match numberFormat. Element 0 is the scaled number and element 1 the unit,
        // which is empty below 10000. NaN leaves both elements null.
        if (value < 10000) {
            numStr[0] = String.valueOf(value);
            numStr[1] = "";
            return numStr;
        }
        if (value < 100000000 && value >= 10000) {
            numStr[0] = String.valueOf(value / 10000);
            numStr[1] = context.getString(R.string.thousand);
            return numStr;
        }
        if (value >= 100000000) {
            numStr[0] = String.valueOf(value / 100000000);
            numStr[1] = context.getString(R.string.billion);
        }
        return numStr;
    }

    /**
     * the number is less than ten thousand or not
     * @param value    the current value
     * @return true is less than ,false not less than
     */
    public static boolean isLtTenHundred(double value) {
        // For any non-NaN input the bit comparison acts as value < 10000, because negative values
        // have the sign bit set. NaN gives false.
        if (Double.doubleToLongBits(value) < Double.doubleToLongBits(10000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get chinese "yyyy-MM" format time
     * @param time   the current value
     * @return the format time string
     */
    public static String getFormatTimeYYMM(long time) {
        String mFormatTime = "";
        try {
            // Every pattern in this class is numeric, so no month names appear. A new formatter is
            // built per call because SimpleDateFormat is not thread-safe, and a failure returns
            // "".
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeYYMM]", e);
        }
        return mFormatTime;
    }

    /**
     * get chinese "yyyy-MM-dd HH:mm:ss" format time
     * @param time   the current value
     * @return the format time string
     */
    public static String getFormatTimeMMMddyyyyHHmmss(long time) {
        String mFormatTime = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyyHHmmss]", e);
        }
        return mFormatTime;
    }

    /**
     * get chinese "yyyy-MM-dd HH:mm" format time
     * @param time   the current value
     * @return the format time string
     */
    public static String getFormatTimeMMMddyyyyHHmm(long time) {
        String mFormatTime = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyyHHmmss]", e);
        }
        return mFormatTime;
    }

    /**
     * get chinese "yyyy-MM-dd" format time
     * @param time   the current value
     * @return the format time string
     */
    public static String getFormatTimeMMMddyyyy(long time) {
        String mFormatTime = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyy]", e);
        }
        return mFormatTime;
    }

    /**
     * get the chinese plant group name
     * @param mGroupInfo  the plant group info
     * @return  the chinese plant group name
     */
    public static String getGroupName(GroupInfoKpi mGroupInfo) {
        // A null group gives an empty name rather than null.
        if (mGroupInfo != null) {
            return mGroupInfo.getGroupName();
        } else {
            return "";
        }
    }
}
