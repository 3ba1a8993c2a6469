// Stand-in for com.umeng.update.UpdateStatus (Umeng auto-update SDK, discontinued): the result codes of an update check.
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
    public static final int NoneWifi = 2;
    public static final int Timeout = 3;
}
