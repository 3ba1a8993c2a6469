/*
 * Maps an integer run flag to one of three run states, each with a short description;
 * getDeviceRunTypeEnum scans the constants in order and falls back to UNDEFINE for any code that
 * matches none of them.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

public enum DeviceRunTypeEnum {
    RUN(1, "run"),
    NOT_RUN(0, "not run"),
    UNDEFINE(-1, "undefine");

    private int runTpye;
    private String description;

    /**
     * @param runTpye 1 run 0 not run
     * @param description run / not run
     */
    private DeviceRunTypeEnum(int runTpye,String description) {
        this.runTpye = runTpye;
        this.description = description;
    }

    public int getRunTpye() {
        return runTpye;
    }

    public void setRunTpye(int runTpye) {
        this.runTpye = runTpye;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    } 
    
    /**
     * Example: 1 gives RUN and 0 gives NOT_RUN, while 5 matches nothing and yields UNDEFINE, so
     * callers never receive null.
     */
    public static DeviceRunTypeEnum getDeviceRunTypeEnum(int runType) {
        for (DeviceRunTypeEnum dtoe : DeviceRunTypeEnum.values()) {
            if (dtoe.getRunTpye() == runType) {
                return dtoe;
            }
        }
        return UNDEFINE;
    }
}
