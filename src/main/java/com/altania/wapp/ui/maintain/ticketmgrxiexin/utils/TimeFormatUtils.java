/*
 * Formats timestamps for two-line display and throttles repeated clicks through shared static
 * state.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.utils;

import com.altania.wapp.platform.util.Utils;

public class TimeFormatUtils {
    private static long lastClickTime;
    private static int spaceTime = 1000;  // 当前时间戳- 上次的时间戳 < 1000，则认为是无效操作

    public static String creatTimeFormat(long time){
        String timeStr = Utils.getFormatTimeYYMMDDHHmmss2(time);
        // Each space becomes a newline, which splits date and time across two lines.
        timeStr = timeStr.replace(" ","\n");
        return  timeStr;
    }

    /**
     * 1000ms内只允许点击一次
     */
    public static boolean isAllowClick(){
        // lastClickTime is static, so an accepted click anywhere blocks every caller for 1000 ms.
        long now = System.currentTimeMillis();
        if ((now-lastClickTime) >= spaceTime){
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
