/*
 * Holds the alarm filter the user picks (station ids, device name, alarm name, state, time range,
 * station names and a position) and turns it into a string request map through getParam. Every
 * string field starts as an empty string and alarmState starts at 0, so a fresh instance yields
 * six keys with empty values and "0" for the state. sNames and position are kept with the object
 * but never enter the request map.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 告警筛选条件
 */
public class FilterAlarm implements Serializable {
    private String sids = "";
    private String devName = "";
    private String alarmName = "";
    private int alarmState = 0;
    private String startTime = "";
    private String endTime = "";
    private String sNames = "";//站名




    /**
     * Keys of the request map; the state goes out under "alarmStateQuery", not under the field's
     * own name.
     */
    private static final String KEY_SIDS = "sids";
    private static final String KEY_DEV_NAME = "devName";
    private static final String KEY_ALARM_NAME = "alarmName";
    private static final String KEY_ALARM_STATE = "alarmStateQuery";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_END_TIME = "endTime";

    /**
     * Last map built by getParam; it stays null until the first call, which toString then prints
     * as "param=null".
     */
    private HashMap<String, String> param;

    /**
     * Builds a new map on every call and caches it in param, so a map returned earlier is not
     * changed by later setter calls. alarmState is sent as text, e.g. 2 becomes "2".
     */
    public HashMap<String, String> getParam() {
        param = new HashMap<>();
        param.put(KEY_SIDS, sids);
        param.put(KEY_DEV_NAME, devName);
        param.put(KEY_ALARM_NAME, alarmName);
        param.put(KEY_ALARM_STATE, alarmState + "");
        param.put(KEY_START_TIME, startTime);
        param.put(KEY_END_TIME, endTime);
        return param;
    }

    public String getSids() {
        return sids;
    }

    public void setSids(String sids) {
        this.sids = sids;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stored as given; neither getParam nor toString reads it.
     */
    private int position;

    public String getsNames() {
        return sNames;
    }

    public void setsNames(String sNames) {
        this.sNames = sNames;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Prints every field except sNames and position, plus the cached param map as last built by
     * getParam.
     */
    @Override
    public String toString() {
        return "FilterAlarm{" +
                "sids='" + sids + '\'' +
                ", devName='" + devName + '\'' +
                ", alarmName='" + alarmName + '\'' +
                ", alarmState='" + alarmState + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", param=" + param +
                '}';
    }
}
