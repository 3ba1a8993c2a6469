/*
 * Table from StatisticUnit ordinal to a switch case number: MONTH maps to 1, YEAR to 2, and every
 * other unit stays 0.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.business.common.StatisticUnit;

/**
 * StatisticUnit 枚举的 switch 查找表
 */
class ReportUnitSwitchMap
{
    static final int[] $SwitchMap$com$altania$wapp$business$common$StatisticUnit = new int[StatisticUnit.values().length];

    static
    {
        // Each assignment is guarded on its own, so a constant absent at run time leaves only its
        // own slot at 0.
        try
        {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.MONTH.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.YEAR.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
