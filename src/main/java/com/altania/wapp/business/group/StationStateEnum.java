/*
 * Maps station states between a numeric code, a text description and four constants. Both lookups
 * scan values() and fall back to ONLINE when nothing matches, so unknown input is never rejected.
 */
package com.altania.wapp.business.group;

public enum StationStateEnum {
    ONLINE(0,"online"),
    BUILDING(1,"buidling"),
    UNBUILD(2,"unbuild"),
    MERGER(3,"merger");
    
    private int state = 0;
    private String describe = null;
    
    private StationStateEnum(int state, String describe) {
        this.state = state;
        this.describe = describe;
    }
    
    /**
     * Matches describe exactly and case-sensitively against each constant's stored text; a null
     * argument never matches and yields ONLINE.
     */
    public static StationStateEnum getDeviceType(String describe) {
        for (StationStateEnum element : values()) {
            if (element.getDescribe().equals(describe)) {
                return element;
            }
        }
        return ONLINE;
    }
    
    public static StationStateEnum getStationStateEnum(int state) {
        for (StationStateEnum element : values()) {
            if (element.getState() == state) {
                return element;
            }
        }
        return ONLINE;
    }

    public String getDescribe() {
        return describe;
    }

    public int getState() {
        return state;
    }

    /**
     * The setters change the shared enum constant for every user, and both lookups then match
     * against the new values.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setState(int state) {
        this.state = state;
    }
    
}
