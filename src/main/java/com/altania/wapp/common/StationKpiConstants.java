/*
 * Holds station KPI constants: the two KPI types, a changeable default percentage of 90, and the
 * key names for station counts and capacities.
 */
package com.altania.wapp.common;

/**
 * 电站kpi相关常量
 *
 */
public class StationKpiConstants {

    public enum KpiType {
        pr,
        ts
    }

    public static int defaultPercent = 90;

    public static final String[] stationStatKeys =
            {"totalStationNum", "runDay", "stationStateNum1", "stationStateNum2", "stationStateNum3", "stationStateNum4"};

    public static final String[] stationCapacityKeys =
            {"stationStateCapacity1", "stationStateCapacity2", "stationStateCapacity3", "stationStateCapacity4",
                    "totalCapacity", "installedCapacity"};
}
