/*
 * Builds lookup tables that turn enum ordinals into small switch case numbers, so a switch on a
 * DeviceRunTypeEnum or DeviceTypeEnum value can branch through an int array; any ordinal left at 0
 * falls to the default branch.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import com.altania.wapp.business.ticketmgr.bean.DeviceTypeEnum;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.DeviceRunTypeEnum;

/**
 * <p>
 * DeviceRunTypeEnum / DeviceTypeEnum 的 switch 序号映射表
 * </p>
 */
class DeviceEnumSwitchMap
{
    /**
     * Indexed by DeviceTypeEnum ordinal: DEVICE_TYPE1 gives 1, DEVICE_TYPE2 gives 2, and every
     * other constant stays 0.
     */
    static final int[] deviceTypeSwitchMap;
    
    static final int[] runTypeSwitchMap;

    static
    {
        runTypeSwitchMap = new int[DeviceRunTypeEnum.values().length];
        // Each assignment is guarded on its own, so a constant missing from the enum at run time
        // (NoSuchFieldError) leaves only its slot at 0.
        try
        {
            runTypeSwitchMap[DeviceRunTypeEnum.RUN.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        
        deviceTypeSwitchMap = new int[DeviceTypeEnum.values().length];
        try
        {
            deviceTypeSwitchMap[DeviceTypeEnum.DEVICE_TYPE1.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }
        try
        {
            deviceTypeSwitchMap[DeviceTypeEnum.DEVICE_TYPE2.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
