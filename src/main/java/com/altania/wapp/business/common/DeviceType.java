/*
 * Terminal categories, each carrying an integer code read through getDeviceType, with
 * UNKNOWN_TERMINAL holding -1; no code-to-enum lookup is defined.
 */
package com.altania.wapp.business.common;

/**
 * 台区设备类别
 */
public enum DeviceType {

    PRIVATE_NET_TERMINAL(0),
    PUBLIC_NET_TERMINAL(1),
    
    UNKNOWN_TERMINAL(-1);
    
    private final int mDeviceType;
    
    private DeviceType(int deviceType)
    {
        mDeviceType = deviceType;
    }
    
    public int getDeviceType()
    {
        return mDeviceType;
    }
}
