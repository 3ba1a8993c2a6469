/*
 * Maps each StatisticUnit ordinal to a case number so a switch can branch on an int: HOUR gives 1,
 * DAY 2, MONTH 3 and YEAR 4, and any other unit keeps 0. Each assignment has its own
 * NoSuchFieldError catch, so a constant that is missing at runtime leaves only its own slot at 0.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.business.common.StatisticUnit;

class StatisticUnitSwitchMap2 {
    static final int[] $SwitchMap$com$altania$wapp$business$common$StatisticUnit = new int[StatisticUnit.values().length];

    static {
        try {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.HOUR.ordinal()] = 1;
        } catch (NoSuchFieldError e1) { }
        try {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.DAY.ordinal()] = 2;
        } catch (NoSuchFieldError e2) { }
        try {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.MONTH.ordinal()] = 3;
        } catch (NoSuchFieldError e3) { }
        try {
            $SwitchMap$com$altania$wapp$business$common$StatisticUnit[StatisticUnit.YEAR.ordinal()] = 4;
        } catch (NoSuchFieldError e4) { }
    }
}
