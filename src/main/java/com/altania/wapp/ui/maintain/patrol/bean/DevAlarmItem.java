/*
 * Holds a single private time string and declares no accessors for it.
 */
package com.altania.wapp.ui.maintain.patrol.bean;

public class DevAlarmItem {

    private String time;
}
