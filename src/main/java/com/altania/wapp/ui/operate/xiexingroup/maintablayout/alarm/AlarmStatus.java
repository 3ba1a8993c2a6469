/*
 * Maps numeric alarm-state codes to display labels. Codes 1, 2 and 4 share one label, 0 and 3 each
 * have their own, and any code that matches no constant resolves to UNDEFINE, whose code is -1.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

/**
 * Enum for alram Status type. 0:未处理 1:已处理 2:已处理 3:处理中
 */
public enum AlarmStatus
{
    ALARM_SOLVE_NO(0, "未处理"), ALARM_SOLVE_ING(3, "处理中"), ALARM_CLEAR_ING(1, "已处理"), ALARM_SURE_ING(2,
            "已处理"), ALARM_SOLVE_YES(4, "已处理"), UNDEFINE(-1, "undefine");

    private int code;

    private String alarmName;

    AlarmStatus(int code, String alarmName)
    {
        this.code = code;
        this.alarmName = alarmName;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Enum constants are shared across the whole process, so changing a code here also changes
     * what getAlarmStatusEnum matches.
     */
    public void setCode(int code)
    {
        this.code = code;
    }

    public String getAlarmName()
    {
        return alarmName;
    }

    public void setAlarmName(String alarmName)
    {
        this.alarmName = alarmName;
    }

    /**
     * Scans the constants in declaration order and returns the first code match; for example, 4
     * gives ALARM_SOLVE_YES and 7 gives UNDEFINE.
     */
    public static AlarmStatus getAlarmStatusEnum(int code)
    {
        for (AlarmStatus alarmStatus : AlarmStatus.values())
        {
            if (alarmStatus.getCode() == code)
            {
                return alarmStatus;
            }
        }
        return UNDEFINE;
    }

}
