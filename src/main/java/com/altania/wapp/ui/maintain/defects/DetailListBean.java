/*
 * Holds one handling step shown by DetailListAdapter: the handler name, the time, a description
 * and two status strings, with fields that can change through setters and a readable toString.
 */
package com.altania.wapp.ui.maintain.defects;

public class DetailListBean {

    @Override
    public String toString() {
        return "DetailListBean{" +
                "name='" + name + '\'' +
                ", time=" + time +
                ", describe='" + describe + '\'' +
                ", status1='" + status1 + '\'' +
                ", status2='" + status2 + '\'' +
                '}';
    }

    private String name;// 处理人
    /**
     * Timestamp in milliseconds, formatted by the same utility that formats
     * System.currentTimeMillis() in DefectsHomePagerActivity.
     */
    private long time;// 处理时间
    private String describe;
    /**
     * status1 is shown as given. status2 is expected to be a code from "0" to "7", which
     * DetailListAdapter turns into a label, and it must not be null there.
     */
    private String status1;
    private String status2;

    public DetailListBean(String name, long time, String describe, String status1,String
            status2) {
        this.name = name;
        this.time = time;
        this.describe = describe;
        this.status1 = status1;
        this.status2 = status2;
    }

    public String getDescribe() {
        return describe;
    }

    public String getName() {
        return name;
    }

    public String getStatus1() {
        return status1;
    }

    public String getStatus2() {
        return status2;
    }

    public long getTime() {
        return time;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
