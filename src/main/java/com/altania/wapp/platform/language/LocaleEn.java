package com.altania.wapp.platform.language;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.common.WApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * English number unit exchange method class
 */
public class LocaleEn {
    /**
     * LOG tag
     */
    public static final String TAG = "LocaleEn";

    /**
     * english can exchange to thousand, million
     * or billion, not translate unit to unit 2
     * @param value  the current value
     * @param context The context of the process
     * @return return number's string
     */
    public static String numberFormat(Context context, double value) {
        // 英文版要按照千，百万，十亿 或者 K, M, B 的格式表示
        Log.i("LocaleEn", "locale en numberFormat");

        // Negative values also land here and come back unscaled. The double form is kept and a
        // space is appended, so 999 gives "999.0 ". NaN fails every comparison below and falls
        // through to "".
        if (value < 1000) {
            return value + " " + "";
        }
        // For example, 2500 gives "2.5" followed by the thousand unit string, and exactly 1000
        // gives "1.0" with that unit.
        if (value < 1000000 && value >= 1000) {
            return value / 1000 + context.getString(R.string.thousand);
        }
        if (value < 1000000000 && value >= 1000000) {
            return value / 1000000 + context
                    .getString(R.string.million);
        }
        if (value >= 1000000000) {
            return value / 1000000000 + context.getString(R.string.billion);
        }
        return "";
    }

    /**
     * english can exchange to thousand, million
     * or billion, not translate unit to unit 2
     * @param value  the current value
     * @param context The context of the process
     * @return return number string array
     */
    public static String[] numberFormatToUnit2(Context context, double value) {
        // Element 0 holds the scaled number and element 1 the unit string, which is empty below
        // 1000. A NaN input matches no branch and leaves both elements null.
        String[] numStr = new String[2];
        if (value < 1000) {
            numStr[0] = String.valueOf(value);
            numStr[1] = "";
            return numStr;
        }
        if (value < 1000000 && value >= 1000) {
            numStr[0] = String.valueOf(value / 1000);
            numStr[1] = context.getString(R.string.thousand);
            return numStr;
        }

        if (value < 1000000000 && value >= 1000000) {
            numStr[0] = String.valueOf(value / 1000000);
            numStr[1] = context.getString(R.string.million);
            return numStr;
        }
        if (value >= 1000000000) {
            numStr[0] = String.valueOf(value / 1000000000);
            numStr[1] = context.getString(R.string.billion);
        }
        return numStr;
    }

    /**
     * returns the value unchanged with an empty unit
     * @param value  the current value
     * @param context The context of the process
     * @return return number string array
     */
    public static String[] numberFormatToUnit2_temp(Context context, double value) {
        return new String[]{String.valueOf(value), ""};
    }

    /**
     * Exchanges the value to thousand, million or billion, reading the unit
     * string with the resources switched to English and restoring the
     * default locale afterwards.
     * @param value  the current value
     * @param context The context of the process
     * @return return number string array
     */
    public static String[] numberFormatToUnitToProfit(Context context, double value) {
        String[] numStr = new String[2];
        if (value < 1000) {
            numStr[0] = String.valueOf(value);
            numStr[1] = "";
            return numStr;
        }
        // The unit strings are read while the application resources are switched to English. The
        // switch comes after the under-1000 return, so that path needs no restore. Every other
        // return puts the default locale back only after getString has run.
        Configuration conf = WApplication.getContext().getResources().getConfiguration(); // 配置文件
        conf.locale = Locale.ENGLISH;
        WApplication.getContext().getResources().updateConfiguration(conf, null); // 更新配置
        if (value < 1000000 && value >= 1000) {
            numStr[0] = String.valueOf(value / 1000);
            numStr[1] = context.getString(R.string.thousand);
            conf.locale = Locale.getDefault(); // 回归用户默认设置
            WApplication.getContext().getResources().updateConfiguration(conf, null); // 更新配置
            return numStr;
        }
        if (value < 1000000000 && value >= 1000000) {
            numStr[0] = String.valueOf(value / 1000000);
            numStr[1] = context.getString(R.string.million);

            conf.locale = Locale.getDefault(); // 回归用户默认设置
            WApplication.getContext().getResources().updateConfiguration(conf, null); // 更新配置
            return numStr;
        }
        if (value >= 1000000000) {
            numStr[0] = String.valueOf(value / 1000000000);
            numStr[1] = context.getString(R.string.billion);

            conf.locale = Locale.getDefault(); // 回归用户默认设置
            WApplication.getContext().getResources().updateConfiguration(conf, null); // 更新配置
        }
        return numStr;
    }

    /**
     * is the number lt one thousand?
     * @param value  the input value
     * @return true is lt, false is not
     */
    public static boolean isLtThousand(double value) {
        // doubleToLongBits keeps numeric order for non-negative values. Any negative value,
        // including -0.0, has the sign bit set, so its bits compare lower. The test therefore acts
        // as value < 1000, and NaN gives false.
        if (Double.doubleToLongBits(value) < Double.doubleToLongBits(1000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get English "MMM,yyyy" format time
     * @param time  the input value
     * @return the English "MMM,yyyy" format time
     */
    public static String getFormatTimeYYMM(long time) {
        String mFormatTime = "";
        try {
            // Locale.ENGLISH fixes the month abbreviation to English. The other formatters in this
            // class use the device default locale, so their month names follow the device
            // language. A new formatter is built per call because SimpleDateFormat is not
            // thread-safe, and a failure returns "".
            SimpleDateFormat df = new SimpleDateFormat("MMM,yyyy", Locale.ENGLISH);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeYYMM]", e);
        }
        return mFormatTime;
    }

    /**
     * get "dd MMM,yyyy HH:mm:ss" format time in the default locale
     * @param time  the input value
     * @return the "dd MMM,yyyy HH:mm:ss" format time
     */
    public static String getFormatTimeMMMddyyyyHHmmss(long time) {
        String mFormatTime = "";
        try {
            // The pattern puts the day before the month: day, abbreviated month, comma, year, then
            // 24-hour time.
            SimpleDateFormat df = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss",
                    Locale.getDefault());
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyy]", e);
        }
        return mFormatTime;
    }

    /**
     *
     * get "dd MMM,yyyy" format time in the default locale
     * @param time  the input value
     * @return the "dd MMM,yyyy" format time
     */
    public static String getFormatTimeMMMddyyyy(long time) {
        String mFormatTime = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd MMM,yyyy", Locale.getDefault());
            mFormatTime = df.format(new Date(time));
        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyy]", e);
        }
        return mFormatTime;
    }

    /**
     *
     * get "dd MMM,yyyy HH:mm" format time in the default locale
     * @param time  the input value
     * @return the "dd MMM,yyyy HH:mm" format time
     */
    public static String getFormatTimeMMMddyyyyHHmm(long time) {
        String mFormatTime = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd MMM,yyyy HH:mm", Locale.getDefault());
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyy]", e);
        }
        return mFormatTime;
    }

    /**
     *
     * return the plant group name
     * @param mGroupInfo  the plant group info
     * @return the plant group name in english
     */
    public static String getGroupName(GroupInfoKpi mGroupInfo) {
        // A null group gives an empty name rather than null.
        if (mGroupInfo != null) {

            return mGroupInfo.getGroupEnName();
        } else {
            return "";
        }
    }

}
