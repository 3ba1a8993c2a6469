/*
 * Lists each household request with three values: the reply class to build, the message number
 * passed to the network layer, and the path appended to the base URL. createRetMsgObj instantiates
 * the reply class by reflection. Every class named here must therefore be a HouseholdRetMsg with a
 * no-argument constructor that this package can reach.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.logmgr.Log;

public enum HouseholdReqType
{
    /**
     * Constants are not declared in message-number order; 2903 comes after 2908. The numbers are
     * distinct across constants, and 2909 is unused.
     */
    HOUSEHOLD_POWER_COUNT(StationPowerCountInfo.class, 2901,
            "appHouseHold/getTotalPower"),
    HOUSEHOLD_STATION_LIST(HouseholdStationInfoList.class, 2902,
            "appHouseHold/getStationList"),
    HOUSEHOLD_SINGLE_STATION_IRRADIATING(StationIrradiatingInfo.class, 2904,
            "appHouseHold/getSingleRealTimeRadiant"),
    HOUSEHOLD_SINGLE_STATION_INVERTER(StationInverterInfoList.class, 2905,
            "appHouseHold/getSingleInverteData"),
    HOUSEHOLD_SINGLE_STATION_POWERHISREPORT(
            StationPowerHisReportInfo.class,
            2906, "appHouseHold/getSingleHistoryPower"),
    HOUSEHOLD_SINGLE_STATION_PROFITHISREPORT(
    		StationProfitHisReportInfo.class,
            2907,
            "appHouseHold/getSinglePowerProfit"),
    HOUSEHOLD_SINGLE_STATION_INVERTER_OUTKW(
    		StationInverterOutKwtInfo.class,
            2908,
            "appHouseHold/getOutputAndRadiant"),
    HOUSEHOLD_SINGLE_STATION_ENVIRONMENT(
    		StationEnvironmentInfo.class,
            2903,
            "appHouseHold/getSingleEnviromentKPI"),
    HOUSEHOLD_SINGLE_STATION_CO2(
            StationCO2HisReportInfo.class,
            2910,
            "appHouseHold/getReductionCO2"),
    HOUSEHOLD_SINGLE_STATION_TOTALRADAINT(
            StationRadaintHisReportInfo.class,
            2911,
            "appHouseHold/getCurRadiant"),
    HOUSEHOLD_RIGHT(HouseholdRightInfo.class, 2912,"appHouseHold/getHouseHoldRight");

    public static final String TAG = "HouseholdReqType";

    private final Class<?> mRetClass;

    private final int mAppMsgType;

    private final String mSuffix;

    private HouseholdReqType(Class<?> retClass, int appMsgType, String suffix)
    {
        mRetClass = retClass;
        mAppMsgType = appMsgType;
        mSuffix = suffix;
    }

    public Class<?> getRetClass()
    {
        return mRetClass;
    }

    public String getSuffix()
    {
        return mSuffix;
    }

    public int getAppMsgType()
    {
        return mAppMsgType;
    }

    /**
     * Logs and returns null when newInstance throws InstantiationException or
     * IllegalAccessException, for example for an abstract class or an inaccessible constructor, so
     * callers must allow for null. A null reqType throws NullPointerException. A class that is not
     * a HouseholdRetMsg fails the cast with an uncaught ClassCastException.
     */
    public static HouseholdRetMsg createRetMsgObj(HouseholdReqType
        reqType)
    {
        HouseholdRetMsg retMsg = null;
        try
        {
            retMsg = (HouseholdRetMsg) reqType.mRetClass.newInstance();
        }
        catch (InstantiationException e)
        {
            Log.e(TAG, "Exception", e);
        }
        catch (IllegalAccessException e)
        {
            Log.e(TAG, "Exception", e);
        }
        return retMsg;
    }

}
