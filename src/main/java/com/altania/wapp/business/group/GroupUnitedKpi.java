/*
 * Wraps one JSON object and reads KPI values and a display_time date from it on demand through a
 * JSONReader. setJsonObject must run first. setFiledName then sets the comma-separated keys that
 * parseFiledValue copies into a map. The numeric and date getters catch every failure, log it and
 * return a MIN_VALUE marker instead of throwing.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GroupUnitedKpi {

    public static final String TAG = "GroupUnitedKpi";

    private String mFiledName;
    private String[] filedNameList;
    private ArrayList<String> kpiType = new ArrayList<String>();

    private HashMap<String, String> mFiledValue = new HashMap<String, String>();
    private JSONObject mJsonObject;
    private JSONReader mJsonReader;
    private String mDate;

    public GroupUnitedKpi() {}

    /**
     * Every reader-based method uses mJsonReader, which stays null until this has been called.
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.mJsonObject = jsonObject;
        mJsonReader = new JSONReader(mJsonObject);
    }

    public void setDisplayTime() throws Exception {
        mDate = mJsonReader.getString("display_time");
    }

    public String getDisplayTime() {
        return mDate;
    }

    public void addFiledName(String kpi) {
        kpiType.add(kpi);
    }

    /**
     * Splits on commas, so "a,b" yields two keys. parseFiledValue needs this to have been called
     * first.
     */
    public void setFiledName(String filedName) {
        this.mFiledName = filedName;
        filedNameList = mFiledName.split(",");
    }

    public boolean parseFiledValue() throws Exception {

        // Each key's string is stored in mFiledValue, and a key listed twice overwrites its own
        // entry.
        for (String item : filedNameList) {

            String fieldValue = mJsonReader.getString(item);
            mFiledValue.put(item, fieldValue);
        }

        return true;
    }

    public HashMap<String, String> getFiledValue() {
        return mFiledValue;
    }

    /**
     * Re-reads display_time on every call and takes characters 0 to 3 as the year; getMonth and
     * getDay use characters 4 to 5 and 6 to 7. Any failure, including a string that is too short,
     * is logged and returns Integer.MIN_VALUE.
     */
    public int getYear() {

        int year = Integer.MIN_VALUE;

        try {
            this.setDisplayTime();
            String stringYear = mDate.substring(0, 4);
            year = Integer.parseInt(stringYear);
        } catch (Exception e) {
            Log.e(TAG, "failed to parseDate");
        }
        return year;
    }

    public int getMonth() {
        int month = Integer.MIN_VALUE;

        try {
            this.setDisplayTime();
            String stringMonth = mDate.substring(4, 6);
            month = Integer.parseInt(stringMonth);
        } catch (Exception e) {
            Log.e(TAG, "failed to parseDate");
        }

        return month;

    }

    public int getDay() {
        int day = Integer.MIN_VALUE;

        try {
            this.setDisplayTime();
            String stringDay = mDate.substring(6, 8);
            day = Integer.parseInt(stringDay);
        } catch (Exception e) {
            Log.e(TAG, "failed to parseDate");
        }

        return day;
    }

    public int getIntFiledValue(String kpi) {

         int  fieldValue = Integer.MIN_VALUE;

        try {
            fieldValue = Integer.parseInt(mJsonReader.getString(kpi));
        } catch (Exception e) {
            Log.e(TAG, "failed to parseFieldValue");
        }

        return fieldValue;
    }

    public double getDoubleFiledValue(String kpi) {
        // Double.MIN_VALUE is the smallest positive double, not a negative number, so callers must
        // test for this exact failure marker.
        double fieldValue = Double.MIN_VALUE;

        try {
            fieldValue = Double.parseDouble(mJsonReader.getString(kpi));
        } catch (Exception e) {
            Log.e(TAG, "failed to parseFieldValue");
        }
        return fieldValue;
    }
}
