package com.altania.wapp.business.common;

/**
 * <p>
 * Title: BusinessType<br>
 * </p>
 * <p>
 * Description: 业务类型常量
 * </p>
 */
public enum BusinessType
{
    STATION_LIST(0),

    TICKET_MANAGEMENT(1),

    ASSETS_MANAGEMENT(2),

    WARNING_MANAGEMENT(3),

    OPERATIONS_STATEMENT(4),

    // 巡检业务
    MOBILE_PATROL(5),

    INVALID_SVR(-1);

    private final int mCode;

    private BusinessType(int code)
    {
        mCode = code;
    }

    /**
     * <p>
     * Title: parse
     * </p>
     * <p>
     * Description: 将服务类型代码映射为BusinessType枚举实例
     * </p>
     * 
     * @param code 服务类型代码
     * @return BusinessType 服务类型实例
     */
    public static BusinessType parse(int code)
    {
        // parse never returns null. Any code without a match, including -1 itself, yields
        // INVALID_SVR, so callers compare against INVALID_SVR instead of checking for null.
        BusinessType type = INVALID_SVR;

        for (BusinessType temp : BusinessType.values())
        {
            if (temp.mCode == code)
            {
                type = temp;
                break;
            }
        }

        return type;
    }

}
