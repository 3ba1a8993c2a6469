package com.altania.wapp.platform.language;

import com.altania.wapp.platform.logmgr.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers that format epoch milliseconds with Locale.US, so month abbreviations stay in
 * English whatever the device language is. The device's default time zone applies.
 */
public class LocalUS {
    private static final String TAG = "LocalUS";

    /**
     * @param time long
     * @return String U.S "MMM,yyyy" format time
     */
    public static String getFormatTimeYYMM(long time) {
        String mFormatTime = "";
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // Any exception is logged, and "" is returned.
            SimpleDateFormat df = new SimpleDateFormat("MMM,yyyy", Locale.US);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeYYMM]", e);
        }
        return mFormatTime;
    }

    /**
     * @param time long
     * @return String U.S "MMM dd,yyyy HH:mm:ss" format time
     */
    public static String getFormatTimeMMMddyyyyHHmmss(long time) {
        String mFormatTime = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss", Locale.US);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyy]", e);
        }
        return mFormatTime;
    }

    /**
     * @param time long
     * @return String U.S "MMM dd,yyyy HH:mm" format time
     */
    public static String getFormatTimeMMMddyyyyHHmm(long time) {
        String mFormatTime = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy HH:mm", Locale.US);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyy]", e);
        }
        return mFormatTime;
    }

    /**
     * @param time long
     * @return String U.S "MMM dd,yyyy" format time
     */
    public static String getFormatTimeMMMddyyyy(long time) {
        String mFormatTime = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
            mFormatTime = df.format(new Date(time));

        } catch (Exception e) {
            Log.e(TAG, "[getFormatTimeMMMddyyyy]", e);
        }
        return mFormatTime;
    }
}
