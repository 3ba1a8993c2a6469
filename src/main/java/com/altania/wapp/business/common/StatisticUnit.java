package com.altania.wapp.business.common;

/**
 * <p>
 * Title: StatisticUnit
 * </p>
 * <p>
 * Description:统计单元类型
 * </p>
 */

public enum StatisticUnit
{
    YEAR(1),
    MONTH(2),
    DAY(3),
    HOUR(4),
    INVALID(-1);

    private final int mCode;

    private StatisticUnit(int code)
    {
        mCode = code;
    }

    public int getCode()
    {
        return mCode;
    }

    /**
     * <p>
     * Title: parseString
     * </p>
     * <p>
     * Description: 将整形码映射为StatisticUnit实例
     * </p>
     * 
     * @param code 整形码
     * @return StatisticUnit StatisticUnit实例
     */
    public static StatisticUnit parseString(int code)
    {
        // Despite its name, this method takes an int. Unknown codes, such as 0, yield INVALID
        // rather than null.
        StatisticUnit ret = StatisticUnit.INVALID;

        for (StatisticUnit unit : StatisticUnit.values())
        {
            if (unit.mCode == code)
            {
                ret = unit;
                break;
            }
        }

        return ret;
    }
}
