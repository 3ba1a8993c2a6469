/*
 * Holds one device overhaul record: its id, the device's type, name and run state, the time and
 * content of the work, and the ticket it belongs to with that ticket's type. It is a plain mutable
 * bean with no checks on any value. The no-argument constructor keeps the field defaults for
 * device type, run state and ticket type, while the full constructor overwrites every field with
 * the arguments as given. toString joins all eight fields into one comma-separated line.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.ticketmgr.bean.DeviceTypeEnum;
import com.altania.wapp.business.ticketmgr.bean.TicketTypeEnum;

/**
 * @description 大修业务信息<br/> 
 */
public class Elec2TypeTicketDeviceOverhaulFormObj {
    private String mDoId;
    
    /**
     * device type
     */
    private DeviceTypeEnum mDevType = DeviceTypeEnum.DEVICE_TYPE1;
    
    /**
     * device name
     */
    private String mDevName;
    
    /**
     * device is run 
     * 1 run; 0 not run
     */
    private DeviceRunTypeEnum mDevIsrun = DeviceRunTypeEnum.RUN;
    
    /**
     * 更新时间
     */
    private String mDoTime;
    
    /**
     * 更新内容
     */
    private String mDoContent;
    
    /**
     * device ticket id
     */
    private String mWtId;
    
    /**
     * ticket type
     */
    private TicketTypeEnum mWtType = TicketTypeEnum.Elec2TypeTicket;

    /**
     * @param mDoId
     * @param mDevType
     * @param mDevName
     * @param mDevIsrun
     * @param mDoTime
     * @param mDoContent
     * @param mWtId
     * @param mWtType
     */
    public Elec2TypeTicketDeviceOverhaulFormObj(String mDoId, DeviceTypeEnum mDevType, String mDevName,
            DeviceRunTypeEnum mDevIsrun, String mDoTime, String mDoContent,String mWtId, TicketTypeEnum mWtType) {
        // Every argument is stored as passed, so a null for an enum parameter replaces the
        // DEVICE_TYPE1, RUN or Elec2TypeTicket default with null.
        super();
        this.mDoId = mDoId;
        this.mDevType = mDevType;
        this.mDevName = mDevName;
        this.mDevIsrun = mDevIsrun;
        this.mDoTime = mDoTime;
        this.mDoContent = mDoContent;
        this.mWtId = mWtId;
        this.mWtType = mWtType;
    }

    /**
     * Leaves the type fields at DEVICE_TYPE1, RUN and Elec2TypeTicket, and every String field null
     * until its setter is called.
     */
    public Elec2TypeTicketDeviceOverhaulFormObj() {
        super();
    }

    public String getmDoId() {
        return mDoId;
    }

    public void setmDoId(String mDoId) {
        this.mDoId = mDoId;
    }

    public DeviceTypeEnum getmDevType() {
        return mDevType;
    }

    public void setmDevType(DeviceTypeEnum mDevType) {
        this.mDevType = mDevType;
    }

    public String getmDevName() {
        return mDevName;
    }

    public void setmDevName(String mDevName) {
        this.mDevName = mDevName;
    }

    public DeviceRunTypeEnum getmDevIsrun() {
        return mDevIsrun;
    }

    public void setmDevIsrun(DeviceRunTypeEnum mDevIsrun) {
        this.mDevIsrun = mDevIsrun;
    }

    public String getmDoTime() {
        return mDoTime;
    }

    public void setmDoTime(String mDoTime) {
        this.mDoTime = mDoTime;
    }

    public String getmDoContent() {
        return mDoContent;
    }

    public void setmDoContent(String mDoContent) {
        this.mDoContent = mDoContent;
    }

    public String getmWtId() {
        return mWtId;
    }

    public void setmWtId(String mWtId) {
        this.mWtId = mWtId;
    }

    public TicketTypeEnum getmWtType() {
        return mWtType;
    }

    public void setmWtType(TicketTypeEnum mWtType) {
        this.mWtType = mWtType;
    }

    @Override
    public String toString() {
        // There is no separator after the bracketed class name, and null fields print as "null".
        // For example, doId "7" with no name gives
        // "[Elec2TypeTicketDeviceOverhaulFormObj]doId=7,devType=...,devName=null,...", with
        // devIsrun shown by constant name, such as RUN.
        return "[Elec2TypeTicketDeviceOverhaulFormObj]" +
        ("doId=" + mDoId) + "," +
        ("devType=" + mDevType) + "," +
        ("devName=" + mDevName) + "," +
        ("devIsrun=" + mDevIsrun) + "," +
        ("doTime=" + mDoTime) + "," +
        ("doContent=" + mDoContent) + "," +
        ("wtId=" + mWtId) + "," +
        ("wtType=" + mWtType);
    }
}
