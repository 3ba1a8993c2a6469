package com.altania.wapp.business.household;

/**
 * One stored household server IP address (IPAddressInfo.db).
 */
public class HouseholdIpInfo {
    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
