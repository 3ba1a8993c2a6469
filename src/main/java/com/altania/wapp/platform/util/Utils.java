package com.altania.wapp.platform.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.business.patrol.entity.PatrolReport;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.CurrencyType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.login.AESCipher;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.GroupHomeActivityJyt;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.OperateOverViewFragmentNew;
import com.altania.wapp.wxapi.CreateWXAPIObj;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * App-wide helpers: "no data" markers, time formats and time zone shifts, request bodies, unit
 * scaling, screen scaling, umeng statistics, the group home activity stack and WeChat sharing.
 * The file helpers of ui.common.Utils are inherited.
 */
public class Utils extends com.altania.wapp.ui.common.Utils
{
    private static final String TAG = "Utils";

    /** WeChat app id the share api is registered under (same placeholder as the menus use). */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /** Screen size the layouts' pixel values were designed for. */
    private static final float DESIGN_WIDTH = 720f;

    private static final float DESIGN_HEIGHT = 1280f;

    /** Duration of a chart animation that runs over the whole series. */
    private static final long FULL_ANIMATION_DURATION = 2000L;

    private static final long HOUR_MILLIS = 3600L * 1000L;

    /** WeChat api used by the share dialog and the screenshot listeners. */
    public static IWXAPI api;

    /** The share dialog now open; its buttons dismiss it. */
    public static AlertDialog mCreateDialog;

    /** The picture handed to WeChat by share2Wx. */
    public static Bitmap mScreenBitmap;

    /** Group home screens, the first is the bottom one. */
    private static final List<Activity> GROUP_HOME_ACTIVITYS = new ArrayList<Activity>();

    // ---------------------------------------------------------------- "no data" markers

    public static boolean isDoubleMinValue(double value)
    {
        return Double.doubleToLongBits(value) == Double.doubleToLongBits(Double.MIN_VALUE);
    }

    public static boolean isIntegerMinValue(int value)
    {
        return value == Integer.MIN_VALUE;
    }

    public static boolean isLongMinValue(long value)
    {
        return value == Long.MIN_VALUE;
    }

    public static boolean isFloatMinValue(float value)
    {
        return Float.floatToIntBits(value) == Float.floatToIntBits(Float.MIN_VALUE);
    }

    // ---------------------------------------------------------------- time formats

    /** An unset time (Long.MIN_VALUE, or 0 as the server sends an empty time) gives "". */
    private static String formatTime(long time, String pattern)
    {
        if (isLongMinValue(time) || time == 0)
        {
            return "";
        }
        try
        {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
        }
        catch (Exception e)
        {
            Log.e(TAG, "formatTime " + pattern, e);
            return "";
        }
    }

    private static long parseTime(String text, String pattern)
    {
        if (text == null || text.trim().length() == 0)
        {
            return 0;
        }
        try
        {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim()).getTime();
        }
        catch (ParseException e)
        {
            Log.e(TAG, "parseTime " + pattern + ": " + text, e);
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getFormatTimeYYMMDDHHmm(long time)
    {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm", the text getMillisFromYYMMDDHHmm reads back. */
    public static String getFormatTimeYYMMDDHHmm2(long time)
    {
        return formatTime(time, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss", the text getMillisFromYYMMDDHHmmss2 reads back. */
    public static String getFormatTimeYYMMDDHHmmss2(long time)
    {
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyyMMddHHmmss" (used in file names). */
    public static String getFormatTimeYYMMDDHHmmss3(long time)
    {
        return formatTime(time, "yyyyMMddHHmmss");
    }

    /** Milliseconds given as text, shown as "yyyy-MM-dd HH:mm:ss"; other text gives "". */
    public static String getFormatTimeYYMMDDHHmmss(String millis)
    {
        try
        {
            return getFormatTimeYYMMDDHHmmss2(Long.parseLong(millis.trim()));
        }
        catch (Exception e)
        {
            Log.e(TAG, "getFormatTimeYYMMDDHHmmss: " + millis);
            return "";
        }
    }

    /** "yyyyMMddHHmmss" text turned into "yyyy-MM-dd HH:mm:ss"; other text gives "". */
    public static String getFormatTimeYYYYMMDDHHmmss3(String time)
    {
        long millis = parseTime(time, "yyyyMMddHHmmss");
        return millis == 0 ? "" : getFormatTimeYYMMDDHHmmss2(millis);
    }

    /** "yyyy-MM-dd" */
    public static String getFormatTimeYYMMDD(long time)
    {
        return formatTime(time, "yyyy-MM-dd");
    }

    /** "yyyyMMdd" */
    public static String getFormatTimeYYMMDD1(long time)
    {
        return formatTime(time, "yyyyMMdd");
    }

    /** "yyyy-MM-dd" */
    public static String getFormatTimeYYMMDD2(long time)
    {
        return formatTime(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM" */
    public static String getFormatTimeYYMM(long time)
    {
        return formatTime(time, "yyyy-MM");
    }

    /** "yyyyMM" */
    public static String getFormatTimeYYMM1(long time)
    {
        return formatTime(time, "yyyyMM");
    }

    /** "HH:mm:ss" */
    public static String getFormatTimeHHmmss(long time)
    {
        return formatTime(time, "HH:mm:ss");
    }

    /** "H:mm:ss"; null gives "". */
    public static String getFormatTimeHmmss(Long time)
    {
        return time == null ? "" : formatTime(time, "H:mm:ss");
    }

    /** "yyyy-MM-dd HH:mm:ss"; null gives "". */
    public static String getLongTimeYYMMDDHHmmss3(Long time)
    {
        return time == null ? "" : getFormatTimeYYMMDDHHmmss2(time);
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getLongTimeYYMMDDHHmmss4(long time)
    {
        return getFormatTimeYYMMDDHHmmss2(time);
    }

    /** Milliseconds given as text shown as "yyyy-MM-dd HH:mm:ss"; any other text is kept. */
    public static String millsTimeToYMDHMS(String millis)
    {
        if (millis == null)
        {
            return "";
        }
        try
        {
            return getFormatTimeYYMMDDHHmmss2(Long.parseLong(millis.trim()));
        }
        catch (NumberFormatException e)
        {
            return millis;
        }
    }

    /** Parses "yyyy-MM-dd HH:mm"; text that does not parse gives 0. */
    public static long getMillisFromYYMMDDHHmm(String time)
    {
        return parseTime(time, "yyyy-MM-dd HH:mm");
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; text that does not parse gives 0. */
    public static long getMillisFromYYMMDDHHmmss2(String time)
    {
        return parseTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd HH:mm:ss" text of the phone turned into the server's milliseconds, as text. */
    public static String timeYMDHMSToServer(String time)
    {
        long millis = getMillisFromYYMMDDHHmmss2(time);
        return String.valueOf(timeMobileToServer(millis, LocalData.getInstance().getTimeZone()));
    }

    /**
     * Shifts a phone time so that the station's time zone (hours east of UTC) shows the same
     * wall-clock time. Integer.MIN_VALUE (no time zone known) leaves the time as it is.
     */
    public static long timeMobileToServer(long time, int timeZone)
    {
        if (isIntegerMinValue(timeZone))
        {
            return time;
        }
        return time + TimeZone.getDefault().getOffset(time) - timeZone * HOUR_MILLIS;
    }

    /** The inverse of timeMobileToServer with the stored station time zone. */
    public static long timeServerToMobile(long time)
    {
        int timeZone = LocalData.getInstance().getTimeZone();
        if (isIntegerMinValue(timeZone))
        {
            return time;
        }
        long shifted = time + timeZone * HOUR_MILLIS;
        return shifted - TimeZone.getDefault().getOffset(shifted);
    }

    /** True when the phone's time zone is UTC+8 (Beijing). */
    public static boolean isBeijingTimezone()
    {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) == 8 * HOUR_MILLIS;
    }

    public static String getNowYear()
    {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String getNowMonth()
    {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /** Today's day of the month. */
    public static int getCurrentMonthDay()
    {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Today's day of the month. */
    public static int getDayOfMon()
    {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Number of days of last month. */
    public static int getLastMonthDay()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Now minus one day. */
    public static long getYestodayMillis()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /** Minutes shown as hours with two decimals. */
    public static String minuteTransformHour(int minute)
    {
        return NumberFormatPresident.numberFormatBase(new BigDecimal(minute / 60.0), "###,##0.00");
    }

    /**
     * Date label of slot index of a history series: unit "3" day of this month (yyyy-MM-dd), "2"
     * month of this year (yyyy-MM), "1" year (slot 0 is the year four years back, like the five
     * year report).
     */
    public static String handleTime2(int index, String statisticUnit)
    {
        Calendar calendar = Calendar.getInstance();
        if ("3".equals(statisticUnit))
        {
            calendar.set(Calendar.DAY_OF_MONTH, index + 1);
            return formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
        }
        if ("2".equals(statisticUnit))
        {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, index);
            return formatTime(calendar.getTimeInMillis(), "yyyy-MM");
        }
        return String.valueOf(calendar.get(Calendar.YEAR) - 4 + index);
    }

    /**
     * Table rows of a history series, newest first, without the "no data" slots (a day series
     * stops at today): [values, second values (null when second is null), date labels]. Null
     * when first is null.
     */
    public static List<Object> handleArray(double[] first, double[] second, String statisticUnit)
    {
        if (first == null)
        {
            return null;
        }
        int length = first.length;
        if ("3".equals(statisticUnit))
        {
            length = Math.min(length, getCurrentMonthDay());
        }
        List<Double> values = new ArrayList<Double>();
        List<Double> secondValues = new ArrayList<Double>();
        List<String> times = new ArrayList<String>();
        for (int i = length - 1; i >= 0; i--)
        {
            if (isDoubleMinValue(first[i]))
            {
                continue;
            }
            values.add(first[i]);
            if (second != null)
            {
                secondValues.add(i < second.length ? second[i] : Double.MIN_VALUE);
            }
            times.add(handleTime2(i, statisticUnit));
        }
        double[] valueArray = new double[values.size()];
        double[] secondArray = second == null ? null : new double[secondValues.size()];
        for (int i = 0; i < valueArray.length; i++)
        {
            valueArray[i] = values.get(i);
            if (secondArray != null)
            {
                secondArray[i] = secondValues.get(i);
            }
        }
        List<Object> result = new ArrayList<Object>();
        result.add(valueArray);
        result.add(secondArray);
        result.add(times.toArray(new String[times.size()]));
        return result;
    }

    // ---------------------------------------------------------------- request bodies

    /** The map as one JSON object text; nested maps and lists become objects and arrays. */
    public static String createReqArgs(Map<String, ?> params)
    {
        try
        {
            JSONStringer jsons = new JSONStringer().object();
            if (params != null)
            {
                for (Map.Entry<String, ?> entry : params.entrySet())
                {
                    jsons.key(entry.getKey()).value(JSONObject.wrap(entry.getValue()));
                }
            }
            return jsons.endObject().toString();
        }
        catch (JSONException e)
        {
            Log.e(TAG, "createReqArgs", e);
            return "";
        }
    }

    /** {params..., key: [{..}, {..}]} */
    public static String createReqArgs(Map<String, String> params,
            Map<String, List<Map<String, String>>> nestedParams)
    {
        return createReqArgs2(params, nestedParams);
    }

    /** {params..., key: [{..}, {..}]}; the flat values may be of any JSON type. */
    public static String createReqArgs2(Map<String, ?> params,
            Map<String, List<Map<String, String>>> nestedParams)
    {
        try
        {
            JSONObject json = flatJson(params);
            if (nestedParams != null)
            {
                for (Map.Entry<String, List<Map<String, String>>> entry : nestedParams.entrySet())
                {
                    JSONArray array = new JSONArray();
                    for (Map<String, String> item : entry.getValue())
                    {
                        array.put(flatJson(item));
                    }
                    json.put(entry.getKey(), array);
                }
            }
            return json.toString();
        }
        catch (JSONException e)
        {
            Log.e(TAG, "createReqArgs2", e);
            return "";
        }
    }

    /** {params..., key: {..}} */
    public static String createReqArgs3(Map<String, String> params, Map<String, ?> nestedParams)
    {
        try
        {
            JSONObject json = flatJson(params);
            if (nestedParams != null)
            {
                for (Map.Entry<String, ?> entry : nestedParams.entrySet())
                {
                    json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            return json.toString();
        }
        catch (JSONException e)
        {
            Log.e(TAG, "createReqArgs3", e);
            return "";
        }
    }

    private static JSONObject flatJson(Map<String, ?> params) throws JSONException
    {
        JSONObject json = new JSONObject();
        if (params != null)
        {
            for (Map.Entry<String, ?> entry : params.entrySet())
            {
                json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
        }
        return json;
    }

    // ---------------------------------------------------------------- versions, addresses

    private static long[] versionFields(String version, boolean withSpc)
    {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("V(\\d+)R(\\d+)(?:C(\\d+))?(?:SPC(\\d+))?").matcher(version);
        long[] fields = null;
        while (m.find())
        {
            fields = new long[withSpc ? 4 : 3];
            for (int i = 0; i < fields.length; i++)
            {
                String group = m.group(i + 1);
                fields[i] = group == null ? 0 : Long.parseLong(group);
            }
        }
        if (fields == null)
        {
            throw new IllegalArgumentException("not a version: " + version);
        }
        return fields;
    }

    private static int compareFields(long[] a, long[] b)
    {
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++)
        {
            long x = i < a.length ? a[i] : -1;
            long y = i < b.length ? b[i] : -1;
            if (x != y)
            {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Compares V, R, C and SPC numbers, not the product (eSCS910, IEMSPV720, PVMS710): the callers
     * hold every server's version against one product's (missing C/SPC count 0; a text without
     * VxRy throws), as versionCompareNew.
     */
    public static int versionCompare(String version1, String version2)
    {
        return versionCompareNew(version1, version2);
    }

    /** Compares V, R, C and SPC numbers (missing C/SPC count 0); a text without VxRy throws. */
    public static int versionCompareNew(String version1, String version2)
    {
        return compareFields(versionFields(version1, true), versionFields(version2, true));
    }

    /** Compares V, R and C numbers only; a text without VxRy throws. */
    public static int versionCompareNew1(String version1, String version2)
    {
        return compareFields(versionFields(version1, false), versionFields(version2, false));
    }

    /**
     * Compares server versions such as "IES3.1.0" number by number, so "IES10.0.0" is above
     * "IES3.0.0"; a version without the "IES" prefix compares as text.
     */
    public static int srvVersionCompare(String version1, String version2)
    {
        if (!version1.startsWith("IES") || !version2.startsWith("IES"))
        {
            return version1.compareTo(version2);
        }
        String[] a = version1.substring(3).split("\\D+");
        String[] b = version2.substring(3).split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            String x = i < a.length ? a[i].replaceFirst("^0+", "") : "";
            String y = i < b.length ? b[i].replaceFirst("^0+", "") : "";
            if (x.length() != y.length())
            {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0)
            {
                return c;
            }
        }
        return 0;
    }

    /** The app's version sent in app/version. */
    public static String getWappIVersion()
    {
        return WApplication.getVersionName();
    }

    /** An address without scheme gets "http://". */
    public static String generateUrlWithHttp(String url)
    {
        if (url == null || url.startsWith("http://") || url.startsWith("https://"))
        {
            return url;
        }
        return "http://" + url;
    }

    /** True when url parses as a URI with a host. */
    public static boolean hasValidURI(String url)
    {
        try
        {
            return new URI(url).getHost() != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static String removeBlank(String text)
    {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /** AES-256-CBC of data (UTF-8) under the hex key, as hex. */
    public static String encrypt(String keyHex, String data) throws Exception
    {
        return AESCipher.encryptAES256_CBC_PKCS5PADDING(keyHex, data, "NEW_PSW");
    }

    // ---------------------------------------------------------------- language, currency

    /** Language of the app's configuration ("zh", "en", "ja" ...). */
    public static String getConfigLanguge(Context context)
    {
        Locale locale = context.getResources().getConfiguration().locale;
        return (locale == null ? Locale.getDefault() : locale).getLanguage();
    }

    public static boolean isZh(Context context)
    {
        return getConfigLanguge(context).startsWith("zh");
    }

    /** Currency sign of the station's stored currency, "" when none is stored. */
    public static String getCurrencyType()
    {
        int currency = LocalData.getInstance().getCurrencyType();
        if (currency == 0)
        {
            return "";
        }
        return CurrencyType.parseString(currency).getCurrencyFlag();
    }

    // ---------------------------------------------------------------- arrays

    /** Largest value that is not the "no data" marker; Double.MIN_VALUE when there is none. */
    public static double getMaxFromArray(double[] values)
    {
        int index = getIndexOfMaxValue(values);
        return index < 0 ? Double.MIN_VALUE : values[index];
    }

    /** Smallest value that is not the "no data" marker; Double.MIN_VALUE when there is none. */
    public static double getMinFromArray(double[] values)
    {
        int index = getIndexOfMinValue(values);
        return index < 0 ? Double.MIN_VALUE : values[index];
    }

    public static int getIndexOfMaxValue(double[] values)
    {
        int index = -1;
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                if (!isDoubleMinValue(values[i]) && (index < 0 || values[i] > values[index]))
                {
                    index = i;
                }
            }
        }
        return index;
    }

    public static int getIndexOfMinValue(double[] values)
    {
        int index = -1;
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                if (!isDoubleMinValue(values[i]) && (index < 0 || values[i] < values[index]))
                {
                    index = i;
                }
            }
        }
        return index;
    }

    /** Largest column sum over the series (stacked bars), markers left out. */
    public static double maxColInArray(List<double[]> series)
    {
        double max = Double.MIN_VALUE;
        boolean found = false;
        int columns = 0;
        for (double[] values : series)
        {
            columns = Math.max(columns, values == null ? 0 : values.length);
        }
        for (int col = 0; col < columns; col++)
        {
            double sum = 0;
            boolean valid = false;
            for (double[] values : series)
            {
                if (values != null && col < values.length && !isDoubleMinValue(values[col]))
                {
                    sum += values[col];
                    valid = true;
                }
            }
            if (valid && (!found || sum > max))
            {
                max = sum;
                found = true;
            }
        }
        return max;
    }

    /** Sum without the markers; Double.MIN_VALUE when there is no value. */
    public static double calculateArraySum(double[] values)
    {
        double sum = 0;
        boolean valid = false;
        if (values != null)
        {
            for (double value : values)
            {
                if (!isDoubleMinValue(value))
                {
                    sum += value;
                    valid = true;
                }
            }
        }
        return valid ? sum : Double.MIN_VALUE;
    }

    /** Index of the last value that is not the marker; -1 when there is none. */
    public static int getValidIndex(double[] values)
    {
        if (values != null)
        {
            for (int i = values.length - 1; i >= 0; i--)
            {
                if (!isDoubleMinValue(values[i]))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Animation time that draws up to validIndex at the pace of a whole-series animation. */
    public static long getAnimationDuration(int validIndex, int length)
    {
        if (length <= 0 || validIndex < 0)
        {
            return 0;
        }
        return FULL_ANIMATION_DURATION * (validIndex + 1) / length;
    }

    /** A reversed copy. */
    public static double[] reverseIntArray(double[] values)
    {
        if (values == null)
        {
            return null;
        }
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++)
        {
            result[i] = values[values.length - 1 - i];
        }
        return result;
    }

    private static double[] roundArray(double[] values, int scale)
    {
        if (values == null)
        {
            return null;
        }
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++)
        {
            result[i] = isDoubleMinValue(values[i]) ? values[i]
                    : new BigDecimal(values[i]).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return result;
    }

    /** A copy rounded to whole numbers, markers kept. */
    public static double[] getPoint0DoubleArray(double[] values)
    {
        return roundArray(values, 0);
    }

    /** A copy rounded to one decimal, markers kept. */
    public static double[] getPoint1DoubleArray(double[] values)
    {
        return roundArray(values, 1);
    }

    /** A copy rounded to two decimals, markers kept. */
    public static double[] getPoint2DoubleArray(double[] values)
    {
        return roundArray(values, 2);
    }

    /** value kept within [min, max]. */
    public static int range(int min, int max, int value)
    {
        return Math.max(min, Math.min(max, value));
    }

    // ---------------------------------------------------------------- numbers and units

    public static String round(float value, int scale)
    {
        return NumberFormatPresident.round(value, scale);
    }

    public static String numberFormat(BigDecimal value, String formatStr)
    {
        return NumberFormatPresident.numberFormatBase(value, formatStr);
    }

    /** Two decimals; the marker shows "N/A". */
    public static String getFormatNum2(double value)
    {
        return NumberFormatPresident.numberFormat(value, "###,##0.00");
    }

    /** value scaled by 1000 per step through units; the marker gives {"N/A", units[0]}. */
    private static String[] scaleUnit(double value, String formatStr, String... units)
    {
        if (isDoubleMinValue(value))
        {
            return new String[] {"N/A", units[0]};
        }
        int step = 0;
        double scaled = value;
        while (step < units.length - 1 && Math.abs(scaled) >= 1000)
        {
            scaled = scaled / 1000;
            step++;
        }
        return new String[] {NumberFormatPresident.numberFormat(scaled, formatStr), units[step]};
    }

    /** Power in kW, shown in kW, MW or GW. */
    public static String[] handlePowerUnit2(double value)
    {
        return scaleUnit(value, "###,##0.00", "kW", "MW", "GW");
    }

    /** Capacity in MW (the station lists divide energy by it x 1000), shown in MW or GW. */
    public static String[] handlePowerUnit3(double value)
    {
        return scaleUnit(value, "###,##0.00", "MW", "GW");
    }

    /** Capacity in MW, shown in MW or GW. */
    public static String[] handlePowerUnit3Two(double value)
    {
        return scaleUnit(value, "###,##0.00", "MW", "GW");
    }

    /** Capacity in MW, shown in MW or GW with three decimals. */
    public static String[] handlePowerUnit3Three(double value)
    {
        return scaleUnit(value, "###,##0.000", "MW", "GW");
    }

    /** Irradiation in kWh/m², shown in MJ/m². */
    public static String[] handlePowerUnit4(double value)
    {
        if (isDoubleMinValue(value))
        {
            return new String[] {"N/A", "MJ/m²"};
        }
        return new String[] {NumberFormatPresident.numberFormat(value * 3.6, "###,##0.00"), "MJ/m²"};
    }

    /** Household capacity in kW, shown in kW or MW. */
    public static String[] handlePowerUnit5(double value)
    {
        return scaleUnit(value, "###,##0.00", "kW", "MW");
    }

    /** Power in kW, shown as one text in kW or MW. */
    public static String handlePowerUnit6(double value)
    {
        String[] result = scaleUnit(value, "###,##0.00", "kW", "MW");
        return isDoubleMinValue(value) ? result[0] : result[0] + result[1];
    }

    /** Power in kW of the centralised-control screens, shown in kW or MW. */
    public static String[] handlePowerUnitJk(double value)
    {
        return scaleUnit(value, "###,##0.00", "kW", "MW");
    }

    /**
     * Simple report cell, a number whatever the type: 0 and 1 capacity (MW), 2 energy, 3 equivalent
     * hours (the PerPowerRatio columns); marker "N/A".
     */
    public static String handlePowerUnitSimpleReport(double value, int type)
    {
        if (isDoubleMinValue(value))
        {
            return "N/A";
        }
        return NumberFormatPresident.numberFormat(value, "###,##0.00");
    }

    /** As handlePowerUnitSimpleReport, the marker shows empty. */
    public static String handlePowerUnitSimpleReportEmpty(double value, int type)
    {
        return isDoubleMinValue(value) ? "" : handlePowerUnitSimpleReport(value, type);
    }

    /** Distance in metres, shown in m or km. */
    public static String[] handleDistenceUnit(double meters)
    {
        if (meters < 1000)
        {
            return new String[] {NumberFormatPresident.numberFormat(meters, "###,##0"), "m"};
        }
        return new String[] {NumberFormatPresident.numberFormat(meters / 1000, "###,##0.00"), "km"};
    }

    /** Text with the characters start..end as a subscript at the given size. */
    public static SpannableString str2SubscriptSpan(String text, int start, int end, float size)
    {
        SpannableString span = new SpannableString(text);
        if (text != null && start >= 0 && end <= text.length() && start < end)
        {
            span.setSpan(new SubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** format with the arguments filled in (String.format). */
    public static String updateText(String format, Object... args)
    {
        return String.format(format, args);
    }

    // ---------------------------------------------------------------- axis labels

    private static void setCalibrationTexts(TextView value1, TextView value2, TextView valueMax,
            double max, String formatStr, String unitFormatStr, String suffix)
    {
        if (isDoubleMinValue(max))
        {
            value1.setText("");
            value2.setText("");
            if (valueMax != null)
            {
                valueMax.setText("");
            }
            return;
        }
        value1.setText(NumberFormatPresident.numberFormatGt2(max / 3, formatStr, unitFormatStr) + suffix);
        value2.setText(NumberFormatPresident.numberFormatGt2(max / 3 * 2, formatStr, unitFormatStr) + suffix);
        if (valueMax != null)
        {
            valueMax.setText(NumberFormatPresident.numberFormatGt2(max, formatStr, unitFormatStr) + suffix);
        }
    }

    /** One and two thirds of max on the axis; percent adds "%". */
    public static void setCalibration(Context context, TextView value1, TextView value2, double max,
            boolean percent)
    {
        setCalibrationTexts(value1, value2, null, max, "###,###", "###,##0.00", percent ? "%" : "");
    }

    public static void setCalibration2(Context context, TextView value1, TextView value2, double max)
    {
        setCalibrationTexts(value1, value2, null, max, "###,###", "###,##0.00", "");
    }

    /** Three decimals (irradiation, CO2). */
    public static void setCalibration3(Context context, TextView value1, TextView value2,
            TextView valueMax, double max)
    {
        setCalibrationTexts(value1, value2, valueMax, max, "###,###", "###,##0.000", "");
    }

    /** Two decimals (power). */
    public static void setCalibration4(Context context, TextView value1, TextView value2,
            TextView valueMax, double max)
    {
        setCalibrationTexts(value1, value2, valueMax, max, "###,###", "###,##0.00", "");
    }

    /** Whole numbers (profit). */
    public static void setCalibration5(Context context, TextView value1, TextView value2,
            TextView valueMax, double max)
    {
        setCalibrationTexts(value1, value2, valueMax, max, "###,###", "###,###", "");
    }

    // ---------------------------------------------------------------- positions

    /** Latitude or longitude not reported (marker) or both 0. */
    public static boolean judgeLatlngIsNull(double latitude, double longitude)
    {
        return isDoubleMinValue(latitude) || isDoubleMinValue(longitude)
                || (latitude == 0 && longitude == 0);
    }

    /** Latitude outside -90..90 or longitude outside -180..180. */
    public static boolean judgeLatlngIsInvalid(double latitude, double longitude)
    {
        return latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180;
    }

    private static String locationString(double longitude, double latitude, String formatStr)
    {
        String lon = (longitude >= 0 ? "E" : "W")
                + NumberFormatPresident.numberFormatBase(new BigDecimal(Math.abs(longitude)), formatStr);
        String lat = (latitude >= 0 ? "N" : "S")
                + NumberFormatPresident.numberFormatBase(new BigDecimal(Math.abs(latitude)), formatStr);
        return lon + ", " + lat;
    }

    /** "E120.1234, N30.1234" */
    public static String getLocationString(double longitude, double latitude)
    {
        return locationString(longitude, latitude, "###0.0000");
    }

    /** "E120.123456, N30.123456" */
    public static String getLocationStringForSix(double longitude, double latitude)
    {
        return locationString(longitude, latitude, "###0.000000");
    }

    /** Folder of the patrol attachment zips. */
    public static String getAttachZipPath()
    {
        return PatrolReport.PATROL_ATTACH_ZIP_PATH;
    }

    /** Deletes a folder and what it holds. */
    public static boolean deleteDirectory(String path)
    {
        return deleteDictionary(path);
    }

    // ---------------------------------------------------------------- screen

    public static int dp2Px(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp)
    {
        return dp2Px(context, dp);
    }

    /** A width of the 720 px wide design on this screen. */
    public static float getScaleWidth(Context context, float value)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return value * metrics.widthPixels / DESIGN_WIDTH;
    }

    /** A height of the 1280 px high design on this screen. */
    public static float getScaleHeight(Context context, float value)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return value * metrics.heightPixels / DESIGN_HEIGHT;
    }

    public static void toast(Context context, String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void closeSoftKeyboard(Activity activity)
    {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // ---------------------------------------------------------------- umeng

    public static void setUmengStats(boolean useStatistic)
    {
        WApplication.useStatistic = useStatistic;
    }

    public static void umengOnResume(Context context)
    {
        if (WApplication.useStatistic)
        {
            MobclickAgent.onResume(context);
        }
    }

    public static void umengOnPause(Context context)
    {
        if (WApplication.useStatistic)
        {
            MobclickAgent.onPause(context);
        }
    }

    public static void umengOnPageStart(String page)
    {
        if (WApplication.useStatistic)
        {
            MobclickAgent.onPageStart(page);
        }
    }

    public static void umengOnPageEnd(String page)
    {
        if (WApplication.useStatistic)
        {
            MobclickAgent.onPageEnd(page);
        }
    }

    // ---------------------------------------------------------------- group home screens

    public static void addGroupHomeActivity(Activity activity)
    {
        GROUP_HOME_ACTIVITYS.add(activity);
    }

    public static void removeGroupHomeActivity(Activity activity)
    {
        GROUP_HOME_ACTIVITYS.remove(activity);
    }

    public static List<Activity> getGroupHomeActivitys()
    {
        return GROUP_HOME_ACTIVITYS;
    }

    public static void clearGroupHomeActivitys()
    {
        for (Activity activity : new ArrayList<Activity>(GROUP_HOME_ACTIVITYS))
        {
            activity.finish();
        }
        GROUP_HOME_ACTIVITYS.clear();
    }

    /** Finishes every group screen above the first (the group home). */
    public static void backGroupHome()
    {
        for (int i = GROUP_HOME_ACTIVITYS.size() - 1; i > 0; i--)
        {
            GROUP_HOME_ACTIVITYS.get(i).finish();
        }
    }

    // ---------------------------------------------------------------- pictures

    /** Picture scaled down to fit width x height. */
    public static Bitmap getImageThumbnail(String path, int width, int height)
    {
        Bitmap bitmap = scaleBitmap(path, width, height);
        if (bitmap == null)
        {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** Rotation the camera wrote into the picture's EXIF data, in degrees. */
    public static int getPictureDegree(String path)
    {
        try
        {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "getPictureDegree", e);
            return 0;
        }
    }

    public static Bitmap rotaingPic(int degree, Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The view drawn into a bitmap of its size. */
    public static Bitmap getViewBitmap(View view)
    {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The head view above the whole content of the scroll view, in one bitmap. */
    public static Bitmap screenShot(View head, ScrollView scrollView)
    {
        int headHeight = head == null ? 0 : head.getHeight();
        int contentHeight = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++)
        {
            contentHeight += scrollView.getChildAt(i).getHeight();
        }
        int width = Math.max(1, scrollView.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, headHeight + contentHeight),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (head != null)
        {
            head.draw(canvas);
        }
        canvas.translate(0, headHeight);
        for (int i = 0; i < scrollView.getChildCount(); i++)
        {
            scrollView.getChildAt(i).draw(canvas);
        }
        return bitmap;
    }

    /** The activity's window content. */
    public static Bitmap takeScreenShot(Activity activity)
    {
        return getViewBitmap(activity.getWindow().getDecorView());
    }

    /** background with foreground drawn over it at (left, top). */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground, int left, int top)
    {
        if (background == null)
        {
            return foreground;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (foreground != null)
        {
            new Canvas(result).drawBitmap(foreground, left, top, null);
        }
        return result;
    }

    // ---------------------------------------------------------------- WeChat share

    private static void initWxApi(Context context)
    {
        if (api == null)
        {
            api = CreateWXAPIObj.createWXAPI(context, WX_APP_ID, true);
            api.registerApp(WX_APP_ID);
        }
    }

    private static void showShareDialog(Context context, View.OnClickListener timeline,
            View.OnClickListener session)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp2Px(context, 16);
        String[] labels = {"WeChat Moments", "WeChat Friends"};
        View.OnClickListener[] listeners = {timeline, session};
        for (int i = 0; i < labels.length; i++)
        {
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(listeners[i]);
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mCreateDialog = new AlertDialog.Builder(context).setView(layout).create();
        mCreateDialog.setCanceledOnTouchOutside(true);
        mCreateDialog.show();
    }

    /** Share dialog for the screen (map screens add the map picture). */
    public static void showShareDialog(Context context)
    {
        initWxApi(context);
        showShareDialog(context, new ShareFirstClickListener(context), new ShareSecondClickListener(context));
    }

    /** Share dialog for head view plus scroll view content. */
    public static void showShareDialog(Context context, View viewGroup, ScrollView scrollView)
    {
        initWxApi(context);
        showShareDialog(context, new ShareScreenFirstClickListener(context, viewGroup, scrollView),
                new ShareScreenSecondClickListener(context, viewGroup, scrollView));
    }

    /** Sends the screen of context; overview maps are shot first and laid into the screen. */
    public static void share(SendMessageToWX.Req messageToWx, Context context)
    {
        if (context instanceof OperateOverViewActivity
                && ((OperateOverViewActivity) context).mAMapFragment != null
                && ((OperateOverViewActivity) context).mAMapFragment.mAMap != null)
        {
            ((OperateOverViewActivity) context).mAMapFragment.mAMap.getMapScreenShot(
                    new ShareOverViewMapListener(context, messageToWx));
            return;
        }
        if (context instanceof NewOverViewActivity
                && ((NewOverViewActivity) context).mAMapFragment != null
                && ((NewOverViewActivity) context).mAMapFragment.mAMap != null)
        {
            ((NewOverViewActivity) context).mAMapFragment.mAMap.getMapScreenShot(
                    new ShareNewOverViewMapListener(context, messageToWx));
            return;
        }
        mScreenBitmap = takeScreenShot((Activity) context);
        share2Wx(messageToWx, api);
    }

    /** Sends head view plus scroll content; group home maps are shot first. */
    public static void share(SendMessageToWX.Req messageToWx, Context context, View viewGroup,
            ScrollView scrollView)
    {
        if (context instanceof GroupHomeActivityJyt)
        {
            GroupHomeActivityJyt activity = (GroupHomeActivityJyt) context;
            if (activity.mGroupHomeFragment != null && activity.mGroupHomeFragment.mAMapFragment != null
                    && activity.mGroupHomeFragment.mAMapFragment.mAMap != null)
            {
                activity.mGroupHomeFragment.mAMapFragment.mAMap.getMapScreenShot(
                        new ShareGroupHomeMapListener(viewGroup, scrollView, activity, context, messageToWx));
                return;
            }
        }
        if (context instanceof MainTabLayoutActivity)
        {
            MainTabLayoutActivity activity = (MainTabLayoutActivity) context;
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag("operateOverViewFragmentNewTag");
            if (fragment instanceof OperateOverViewFragmentNew
                    && ((OperateOverViewFragmentNew) fragment).mAMapFragment != null
                    && ((OperateOverViewFragmentNew) fragment).mAMapFragment.mAMap != null)
            {
                ((OperateOverViewFragmentNew) fragment).mAMapFragment.mAMap.getMapScreenShot(
                        new ShareMainTabMapListener(viewGroup, scrollView, activity, messageToWx));
                return;
            }
        }
        mScreenBitmap = screenShot(viewGroup, scrollView);
        share2Wx(messageToWx, api);
    }

    /** Sends mScreenBitmap as a picture message (scene set by the caller). */
    public static void share2Wx(SendMessageToWX.Req messageToWx, IWXAPI wxApi)
    {
        if (mScreenBitmap == null || wxApi == null)
        {
            Log.e(TAG, "share2Wx: nothing to send");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(mScreenBitmap));
        int thumbHeight = Math.max(1, 150 * mScreenBitmap.getHeight() / Math.max(1, mScreenBitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(mScreenBitmap, 150, thumbHeight, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        message.thumbData = out.toByteArray();
        messageToWx.transaction = "img" + System.currentTimeMillis();
        messageToWx.message = message;
        wxApi.sendReq(messageToWx);
    }
}
