/*
 * Int codes for push message kinds run 1 to 10, then jump to 41 and 42, so code that switches on
 * them must list each value rather than assume one unbroken range.
 */
package com.altania.wapp.business.mqtt;

public class PushMsgType {
    //消息管理
    public static final int DEVICE = 1;
    public static final int OVER_LIMIT_ALARM = 2;
    public static final int BEHIND_ALARM = 3;
    //待办提醒
    public static final int DEFECT = 4;
    public static final int TASK_PLAN = 5;
    public static final int ASSETS = 6;
    public static final int REPAIR_FIX = 7;
    public static final int SPARE_PARTS = 8;
    public static final int TOOL_REMIND = 9;//工器具归还
    public static final int TOOL_OVERTIME_REMIND = 10;//工器具归超时还
    //首页缺陷信息（主站，风电）
    public static final int DEFECT_ATS = 41;
    public static final int DEFECT_OVERTIME = 42;
}
