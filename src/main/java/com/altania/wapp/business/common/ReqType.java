/*
 * Maps each request kind to four fixed items: an integer code, the class of its reply message, an
 * app message type number and a server path suffix. parseInt turns a code back into its constant,
 * with INVALID as the fallback. createRetMsgObj builds an empty instance of the mapped reply class
 * through reflection, so the reply class chosen for a request follows only from this table.
 */
package com.altania.wapp.business.common;

import com.altania.wapp.business.operation.CurrencyRetMsg;
import com.altania.wapp.business.operation.EqmRetMsg;
import com.altania.wapp.business.operation.EvmRetMsg;
import com.altania.wapp.business.operation.FumRatioRetMsg;
import com.altania.wapp.business.operation.GeneratingPowerRetMsg;
import com.altania.wapp.business.operation.GenericStationKpi;
import com.altania.wapp.business.operation.GridConnectedPower;
import com.altania.wapp.business.operation.OptRetMsgHead;
import com.altania.wapp.business.operation.PowerCompleteRate;
import com.altania.wapp.business.operation.PowerLossRetMsg;
import com.altania.wapp.business.operation.RevenueRetMsg;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.operation.StationRTInfo;
import com.altania.wapp.business.operation.YearMonthRetMsg;
import com.altania.wapp.platform.logmgr.Log;

/**
 * <p>
 * Title: ReqType
 * </p>
 * <p>
 * Description: 请求类型定义
 * </p>
 */

public enum ReqType
{
    /**
     * Arguments are in constructor order: code, reply class, app message type, then suffix. Note
     * that the class comes before the message type.
     */
    SINGLE_POWER(0, SinglePowerRetMsg.class, 401, "appKpi/getStationKpiAll"),

    /**
     * REVENUE through ENVIRONMENT share one suffix, so the suffix alone does not identify the
     * request. The code and app message type do, and the message types run 402, 403, 405, 404
     * rather than in code order.
     */
    REVENUE(1, RevenueRetMsg.class, 402, "appKpi/listStationKpi"),

    FULFILMENT_RATIO(2, FumRatioRetMsg.class, 403, "appKpi/listStationKpi"),

    GENERATING_POWER(3, GeneratingPowerRetMsg.class, 405, "appKpi/listStationKpi"),

    POWER_LOSS(4, PowerLossRetMsg.class, 404, "appKpi/listStationKpi"),

    EQUIPMENT(5, EqmRetMsg.class, 406, "appKpi/listStationKpi"),

    ENVIRONMENT(6, EvmRetMsg.class, 407, "appKpi/listStationKpi"),

    YEAR_AND_MONTH(7, YearMonthRetMsg.class, 408, "baseOnBase"),

    STATION_INFO_LIST(8, StationInfoList.class, 409, "appKpi/getStationInfoListByUser"),

    STATION_RT_INFO(9, StationRTInfo.class, 410, "appKpi/getStationRealTimeKpi"),

    STATION_DAY_REPORT(10, StationDayReportRetMsg.class, 411, "appKpi/getStationReport"),

    STATION_CURRENCY_TYPE(11, CurrencyRetMsg.class, 2952, "appMultiLanguage/getCurrencyType"),

    ALL_STATION_KPI(12, GenericStationKpi.class, 412, "appKpi/getAllStationKpi"),

    GRID_CONNECTED_POWER(13, GridConnectedPower.class, 414, "appKpi/GridConnectedPower"),

    POWER_COMPLETE_RATE(14, PowerCompleteRate.class, 415, "appKpi/PowerCompleteRate"),

    /**
     * The suffix here is the four-letter string "null", not a null reference, and the reply class
     * is the base type itself.
     */
    INVALID(-1, OptRetMsgHead.class, -1, "null");

    private final int mCode;
    
    private final int mAppMsgType;

    private final Class<?> mRetClass;

    private final String mSuffix;

    public static final String TAG = "ReqType";

    private ReqType(int code, Class<?> retClass, int appMsgType, String suffix)
    {
        mCode = code;
        mRetClass = retClass;
        mAppMsgType = appMsgType;
        mSuffix = suffix;
    }

    public int getCode()
    {
        return mCode;
    }

    /**
     * <p>
     * Title: getRetClass
     * </p>
     * <p>
     * Description: 返回定制输出消息类名
     * </p>
     * 
     * @return Class<?> 输出消息类
     */
    public Class<?> getRetClass()
    {
        return mRetClass;
    }

    public String getSuffix()
    {
        return mSuffix;
    }

    /**
     * <p>
     * Title: parseInt
     * </p>
     * <p>
     * Description: 将整型码映射为ReqType枚举实例
     * </p>
     * 
     * @param code 码值
     * @return ReqType ReqType枚举实例
     */
    public static ReqType parseInt(int code)
    {
        // Does a linear scan in declaration order and keeps the first match. For example,
        // parseInt(14) gives POWER_COMPLETE_RATE, while parseInt(99) finds nothing and returns
        // INVALID.
        ReqType ret = ReqType.INVALID;

        for (ReqType type : ReqType.values())
        {
            if (type.mCode == code)
            {
                ret = type;
                break;
            }
        }

        return ret;
    }

    /**
     * <p>
     * Title: createRetMsgObj
     * </p>
     * <p>
     * Description: 根据请求类型创建定制的返回消息对象
     * </p>
     * 
     * @param type 请求类型
     * @return OptRetMsgHead 输出消息对象
     */
    public static OptRetMsgHead createRetMsgObj(ReqType type)
    {
        // Stays null when instantiation fails, so callers must expect a null return instead of an
        // exception.
        OptRetMsgHead msg = null;
        try
        {
            // newInstance needs an accessible no-argument constructor on the mapped class. A null
            // type throws before this point is reached, and a class that is not an OptRetMsgHead
            // fails the cast with an exception that is not caught here.
            msg = (OptRetMsgHead) type.mRetClass.newInstance();
        }
        catch (InstantiationException e)
        {
            Log.e(TAG, "Exception", e);
        }
        catch (IllegalAccessException e)
        {
            Log.e(TAG, "Exception", e);
        }

        return msg;
    }

	/**
	 * Returns the number given third in the constant's declaration, e.g. 2952 for
	 * STATION_CURRENCY_TYPE and -1 for INVALID.
	 */
	public int getAppMsgType() {
		return mAppMsgType;
	}

}
