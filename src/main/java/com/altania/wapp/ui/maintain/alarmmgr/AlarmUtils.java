package com.altania.wapp.ui.maintain.alarmmgr;

/**
 * 告警报警工具类 <BR>
 *
 */
public class AlarmUtils {
    public static final String ALARM_NUM = "alarmNum";

    private static final String mZero = "0";

    /**
     * Replaces every "0" in the body with the given text.
     * @param body
     *            告警内容
     * @param text
     *            告警文字
     */
    public static String updateText(final String body, final String text) {

        // Every "0" is replaced, not only a standalone one. For example, ("10 new", "3") gives "13
        // new".
        String result = body.replace(mZero, text);

        return result;

    }
}
