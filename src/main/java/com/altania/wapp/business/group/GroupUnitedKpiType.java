/*
 * Maps server KPI field names, such as product_power or workticket_num, to enum constants, with
 * UNKNOWN as the catch-all. getGroupUnitedKpiType scans the constants in declaration order for an
 * exact text match and logs an error whenever it falls back.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.logmgr.Log;

public enum GroupUnitedKpiType {

    /**
     * Each constant carries its server field name. Names must be unique, because lookup returns
     * the first match in declaration order.
     */
    GROUP_UNITED_INSTALL_CAPACITY("installed_capacity"), // 安装容量
    GROUP_UNITED_THEORY_POWER("theory_power"), //理论发电量
    GROUP_UNITED_PRODUCT_POWER("product_power"), //发电量
    GROUP_UNITED_GRIDCONNECTED_POWER("gridconnected_power"), //上网电量
    GROUP_UNITED_PLAN_POWER("plan_power"), //计划发电量
    GROUP_UNITED_PERPOWER_RATIO("perpower_ratio"), //理论发电量实现率
    GROUP_UNITED_FULFILMENT_RATIO("fulfilment_ratio"), //发电量实现率
    GROUP_UNITED_PERFORMANCE_RATIO("performance_ratio"), //系统效率（PR）
    GROUP_UNITED_ONEMW_POWER("onemw_power"), //1mw发电量
    GROUP_UNITED_INVERTER_EFFICIENCY("inverter_efficiency"), //逆变器效率
    GROUP_UNITED_LOOP_POWER("loop_power"), //环网电量
    GROUP_UNITED_BUY_POWER("buy_power"),   //购入电量
    GROUP_UNITED_STATUSE_POWER("statuse_power"), //站用电量
    GROUP_UNITED_NON_STAT_USE_POWER("non_stat_use_power"), //非站用电量
    GROUP_UNITED_STAT_LOSS_POWER("stat_loss_power"), //站内损耗电量
    GROUP_UNITED_SYNSTATUSE_POWER("synstatuse_power"), //并入系统电量
    GROUP_UNITED_STAT_LOSS_RATIO("stat_loss_ratio"), //站内损耗率
    GROUP_UNITED_STATUSE_POWER_RATIO("statuse_power_ratio"), //站用电率
    GROUP_UNITED_NON_STAT_USE_POWER_RATIO("non_stat_use_power_ratio"), //非站用电率
    GROUP_UNITED_SYNSTATUSE_POWER_RATIO("synstatuse_power_ratio"), //并网系统电率
    GROUP_UNITED_RADIANT("radiant"), //太阳辐射量
    GROUP_UNITED_STARTUP_TIME("startup_time"), //开机时间
    GROUP_UNITED_SHUTDOWN_TIME("shutdown_time"), //停机时间
    GROUP_UNITED_LIMIT_TIME("limit_time"), //限电时间
    GROUP_UNITED_FAULT_TIME("fault_time"), //故障时间
    GROUP_UNITED_OPERATING_COSTS("operating_costs"), //运营成本
    GROUP_UNITED_FAULTTIME_CONSUMING("faulttime_consuming"), //故障损耗
    GROUP_UNITED_LOSE_EFFECTIVENESS("lose_effectiveness"), //失效性
    GROUP_UNITED_POWER_CUTS("power_cuts"), //停电
    GROUP_UNITED_PVMODULE_FRATE("pvmodule_frate"), //pv模块故障率
    GROUP_UNITED_STANDARD_THEORY_POWER("standard_theory_power"), //标准理论发电量
    GROUP_UNITED_WORKTICKET_NUM("workticket_num"), //工作票
    GROUP_UNITED_WORKTICKET_CLOSELOOP("workticket_closedloop"), //工作票闭环
    GROUP_UNITED_WORKTICKET_OPENLOOP("workticket_openloop"), //工作票未闭环
    GROUP_UNITED_WORKTICKET_HOUR("workticket_hour"),   //工作票时长
    GROUP_UNITED_INVERTER_NUMBER("inverter_number"),//逆变器数量
    GROUP_UNITED_OPERATIONTICKET_NUM("operationticket_num"), //操作票
    GROUP_UNITED_OPERATIONTICKET_CLOSEDLOOP("operationticket_closedloop"), //操作票闭环
    GROUP_UNITED_OPERATIONTICKET_OPENLOOP("operationticket_openloop"), //操作票未闭环
    GROUP_UNITED_OPERATIONTICKET_HOUR("operationticket_hour"),  //操作票时长
    GROUP_UNITED_FLAWTICKET_NUM("flawticket_num"), //缺陷票
    GROUP_UNITED_FLAWTICKET_CLOSEDLOOP("flawticket_closedloop"),//缺陷票闭环
    GROUP_UNITED_FLAWTICKET_OPENLOOP("flawticket_openloop"),//缺陷票未闭环
    GROUP_UNITED_FLAWTICKET_HOUR("flawticket_hour"),//缺陷票时长
    GROUP_UNITED_INVERTER_FRATE("inverter_frate"), //逆变器故障率
    GROUP_UNITED_REDUCTION_CO2("reduction_co2"), //减排二氧化碳
    GROUP_UNITED_REDUCTION_TREE("reduction_tree"), //等效植树
    GROUP_UNITED_REDUCTION_COAL("reduction_coal"),  //减排标煤
    GROUP_UNITED_POWER_PROFIT("power_profit"),  //利润
    /**
     * Fallback for any name that matches no other constant.
     */
    UNKNOWN("unknown");

    private static final String TAG = "GroupUnitedKpiType";
    /**
     * The server field name that lookup compares with String.equals, case-sensitively.
     */
    public String kpiType;

    private GroupUnitedKpiType(String kpiType) {
        this.kpiType = kpiType;
    }

    /**
     *@param info
     *@return GroupUnitedKpiType
     *@Description: 根据字段名查找对应的类型，找不到时返回UNKNOWN
     */
    public static GroupUnitedKpiType getGroupUnitedKpiType(String info) {

        // Starts as UNKNOWN, so when nothing matches, no extra branch is needed; the scan is
        // linear over values().
        GroupUnitedKpiType GroupUnitedKpiType = UNKNOWN;

        for (GroupUnitedKpiType type : GroupUnitedKpiType.values()) {

            // Matching is exact: product_power maps to GROUP_UNITED_PRODUCT_POWER, while
            // Product_Power or null falls through to UNKNOWN.
            if (type.kpiType.equals(info)) {
                GroupUnitedKpiType = type;
                break;
            }
        }

        // Every fallback is logged with its input, including the literal text unknown, which
        // matches UNKNOWN itself.
        if (GroupUnitedKpiType == UNKNOWN) {
            Log.e(TAG, "Unknown information: " + info);
        }

        return GroupUnitedKpiType;

    }

}
