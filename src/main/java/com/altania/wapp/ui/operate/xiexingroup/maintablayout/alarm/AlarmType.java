/*
 * Holds an alarm type label, a selected flag and a numeric code; neither constructor sets the
 * code, so it stays 0 until setCode is called.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

public class AlarmType {
    private int code;
    private boolean isSelect;
    private String type;

    /**
     * Leaves isSelect false.
     */
    public AlarmType(String type){
        this.type = type;
    }
    public AlarmType(String type, boolean isSelect) {
        this.type = type;
        this.isSelect = isSelect;
    }

    public int getCode() {
        return this.code;
    }

    public String getType() {
        return this.type;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setType(String type) {
        this.type = type;
    }
}
