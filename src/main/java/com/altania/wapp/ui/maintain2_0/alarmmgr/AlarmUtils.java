/*
 * Holds the extra key for alarm counts and the helper that puts a count into a label template.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

/**
 * 告警公共数据
 */
public class AlarmUtils
{

    /**
     * 告警数量
     */
    public final static String ALARM_NUM = "alarmNum";

    private static final String mZero = "0";

    /**
     * 功能简述: 替换字符串中某些字符的值从mZero到对应的AlarmNumInfo的数值<br>
     * @param strResource
     * @param strValue
     * @return
     */
    public static String updateText(String strResource, String strValue)
    {
        // Replaces every "0" in the template, so "Major: 0" with "5" gives "Major: 5".
        return strResource.replace(mZero, strValue);
    }
}
