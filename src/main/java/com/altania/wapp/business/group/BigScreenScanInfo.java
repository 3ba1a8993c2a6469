/*
 * Holds big-screen summary values: a screen name, an English name, a run-day count, and installed
 * and online capacity. Unlike most of its sibling classes, parseJson and fillSimulationData both
 * ask UniformRetMsg first and return false at once if it fails, leaving the fields unchanged. Only
 * after that are values read from "data" or generated.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Random;

import org.json.JSONObject;

public class BigScreenScanInfo extends UniformRetMsg
{
    public static final String KEY_SCREEN_NAME = "screenName";

    public static final String KEY_EN_NAME = "enName";

    public static final String KEY_RUN_DAY = "runDay";

    public static final String KEY_INSTALLED_CAP = "installedCapacity";

    public static final String KEY_ONLINE_CAP = "onlineCapacity";

    private String screenName;

    private String enName;

    private double runDay;

    private double installedCap;

    private double onlineCap;

    public BigScreenScanInfo()
    {
    }

    @Override
    public boolean parseJson(JSONObject obj)
            throws Exception
    {
        if(!super.parseJson(obj))
        {
            return false;
        }
        // Reached only after the superclass has accepted the message, so a rejected message never
        // overwrites earlier values.
        JSONReader jr = new JSONReader(obj.getJSONObject("data"));
        runDay = jr.getDouble(KEY_RUN_DAY);
        installedCap = jr.getDouble(KEY_INSTALLED_CAP);
        onlineCap = jr.getDouble(KEY_ONLINE_CAP);
        enName = jr.getString(KEY_EN_NAME);
        screenName = jr.getString(KEY_SCREEN_NAME);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object param)
    {
        if(!super.fillSimulationData(param))
        {
            return false;
        }

        Random random = new Random();
        // Math.random scaled by 10 and cast to int gives a whole number from 0 to 9, stored as a
        // double; the two capacities fall in [0, 100).
        runDay = (int) (Math.random() * 10);
        installedCap = (random.nextDouble() * 100);
        onlineCap = (random.nextDouble() * 100);
        enName = "M_ZONE";
        screenName = "集团大屏";

        return true;
    }

    public double getOnlineCap()
    {
        return onlineCap;
    }

    public String getScreenName()
    {
        return screenName;
    }

    public String getEnName()
    {
        return enName;
    }

    public double getRunDay()
    {
        return runDay;
    }

    public double getInstalledCap()
    {
        return installedCap;
    }

    @Override
    public String toString()
    {
        return "BigScreenScanInfo{" +
                "screenName='" + screenName + '\'' +
                ", enName='" + enName + '\'' +
                ", runDay=" + runDay +
                ", installedCap=" + installedCap +
                ", onlineCap=" + onlineCap +
                '}';
    }
}
