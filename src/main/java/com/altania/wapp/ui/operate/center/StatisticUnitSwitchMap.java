/*
 * Table from StatisticUnit ordinal to a switch case number: HOUR maps to 1, DAY to 2, MONTH to 3,
 * YEAR to 4, and any other constant stays 0.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.business.common.StatisticUnit;

/**
 * StatisticUnit 枚举的 switch 查找表
 */
class StatisticUnitSwitchMap
{
    /**
     * The array is sized from values(), so every ordinal has a slot. For example, YEAR.ordinal()
     * indexes the cell set to 4.
     */
    static final int[] $SwitchMap$com$altania$wapp$business$common$StatisticUnit = new int[StatisticUnit.values().length];

    static
    {
        // Each assignment has its own guard, so a constant absent at run time leaves only its own
        // slot at 0 while the rest are still filled.
        try
        {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.HOUR.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.DAY.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.MONTH.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.YEAR.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
