/*
 * Declares the contract for a provider of group KPI requests, plus the string constants its
 * callers and implementations share: request parameter keys and relative URL suffixes for the
 * appGroupKpi, appKpi, acceptance, spareParts, requisition, check, scgcr, push and
 * groupPowerStation path families. Each request method takes a GroupReqType, an Android Handler
 * and one of these suffixes, and returns a boolean. init, waitInitialized and cancelAllTask stand
 * beside them, and the interface fixes no order of calls.
 */
package com.altania.wapp.business.group;

import android.os.Handler;

import java.util.HashMap;

public interface IGroupKpiProvider {

    /**
     * Interface fields are implicitly public, static and final, so the static final modifiers add
     * nothing, and every constant is visible to any implementor or caller.
     */
    static final String KEY_LASTPOINT = "lastPoint";

    static final String KEY_TASK_ID = "taskId";

    static final String KEY_NAME = "name";

    static final String KEY_TIME = "time";

    static final String KEY_DOMAINID = "domainId";

    static final String KEY_TYPE = "type";

    static final String KEY_TICKETTYPE = "ticketType";

    static final String KEY_LONGITUDE = "longitude";

    static final String KEY_LATITUDE = "latitude";

    static final String KEY_STATISTIC_TIME = "statisticTime";

    /**
     * URL suffixes are relative paths with no leading slash; the ones from here through
     * URL_GET_MAINTAIN_CENTER all start with appGroupKpi/.
     */
    static final String URL_POWER_PANDECT_SUFFIX = "appGroupKpi/getGroupPowerPandectKpi";

    static final String URL_TICKET_SUFFIX = "appGroupKpi/getGroupTicketKpi";

    static final String URL_STATIONTEMPERATURE_LIST_SUFFIX = "appGroupKpi/listStationTemperature";

    static final String URL_STATIONDAYPOWER_LIST_SUFFIX = "appGroupKpi/listStationDayPower";

    /**
     * Holds the same path as URL_GET_GROUP_POWER_KPI further down, so both constants reach one
     * endpoint.
     */
    static final String URL_POWER_SUFFIX = "appGroupKpi/getGroupPowerKpi";

    static final String URL_PRODUCT_POWER_SUFFIX = "appGroupKpi/getGroupProductPower";

    static final String URL_ENVIRONMENT_SUFFIX = "appGroupKpi/getGroupEnvironmentKpi";

    static final String URL_CONSTRUCT_SUFFIX = "appGroupKpi/getGroupConstructKpi";

    static final String URL_GROUP_INFO_SUFFIX = "appGroupKpi/getGroupInfoKpi";

    static final String URL_GROUP_CENTER_INFO_SUFFIX = "appGroupKpi/listGroupCenterInfo";

    static final String URL_GROUP_UNIFICATION= "appGroupKpi/groupUnification";

    static final String URL_STATION_TICKET_SUFFIX = "appGroupKpi/listStationTicket";

    static final String URL_STATION_FR_SUFFIX = "appGroupKpi/listStationFulfilmentRatio";

    static final String URL_STATION_PR_SUFFIX = "appGroupKpi/listStationPerformanceRatio";

    static final String URL_STATION_INFO_SUFFIX = "appGroupKpi/listStationInfo";

    static final String URL_STATION_PERPOWER_RATIO_SUFFIX = "appGroupKpi/listStationPerPowerRatio";

    static final String URL_STATION_B4_DATA_SUFFIX = "appGroupKpi/listStationBeforeData";
    static final String URL_STATION_POWERPR_SUFFIX = "appGroupKpi/listStationPowerPR";
    static final String URL_GET_PRODUCT_POWER_PK = "appGroupKpi/productPowerPK";              //集团----多站产量信息比较
    static final String URL_GET_STATION_PLAN_FOR_JYT = "appGroupKpi/stationPlanForJYT"; //总发对内直销一级集团、大区公司首页 电站完成计划产量
    static final String URL_GET_MAINTAIN_CENTER = "appGroupKpi/findAllAppConf";


    /**
     * The constants from here to OUT_APPLICATION carry no URL_ prefix but are relative paths of
     * the same form, spread over the acceptance, spareParts, check, requisition, scgcr and appKpi
     * families.
     */
    static final String DO_ACCEPTANCE = "acceptance/doAcceptance";// 执行验收

    static final String GET_ACCE_BYID = "acceptance/getAcceById";// 按验收id查询单个

    static final String GET_STORE_KEEPER = "spareParts/getStorekeeper";// 获取默认仓管员

    static final String GET_CHECK_PERSON = "check/authCheckButton";// 获取审核人

    static final String FIND_LEDGERS = "spareParts/findLedgers";// 查询台账

    static final String FIND_TYPES = "spareParts/findTypes";// 查询类型

    static final String GET_ACCE_ID = "spareParts/getNewAcceId";// 获取验收单id

    static final String GET_EXPORT_ACCE_ID = "spareParts/getRequisId";// 获取领料单id

    static final String FIND_EXPORT_TYPES = "spareParts/eSpareParts";// 获取领料单的类型

    static final String GET_EXPORT_TODO = "requisition/search";// 获取领料单待办列表

    static final String GET_EXPORT_SINGLE = "requisition/detail";// 获取领料单单条记录详情

    static final String GET_SPARE_TODO = "acceptance/getToDo";// 获取验收单待办列表

    static final String IMPORT_GIVEUP = "acceptance/giveUpAcce";// 验收单放弃

    static final String ACCEPTANCE_REBUT = "acceptance/rebut";// 验收单驳回

    static final String COPORRATION_INFO = "scgcr/corporationInfo";// 获取互动式电站接口

    static final String EXPORT_AUDIT = "requisition/audit";// 获取领料单审核接口

    static final String EXPORT_GIVEUP = "requisition/modify";// 领料单放弃接口

    static final String WARE_HOUSING = "appKpi/warehousing";// 获取入库单编号

    static final String OUT_APPLICATION = "appKpi/outApplication";// 获取出库申请单编号

    /**
     * The two station-list paths differ only in the RMI segment and both live under
     * groupPowerStation/.
     */
    static final String LIST_POWER_STATION = "groupPowerStation/listPowerStation";// 获取本地电站
    static final String LIST_RMI_POWER_STATION = "groupPowerStation/listRMIPowerStation";// 获取本地电站

    /**
     * Paths in this block start with appKpi/, apart from the push/ alarm list and the appGroupKpi/
     * customized info entry; the /bigScreen and /home endings are trailing segments, not prefixes.
     */
    static final String URL_GET_BUSINESS_LIST = "appKpi/getBusinessList";
    static final String URL_GET_PEMISSION_TREE = "appKpi/getPemissionTree";
    static final String URL_GET_STATION_RANKING = "appKpi/getStationRanking";// 电站收益排名
    static final String URL_GET_SIMPLEREPORT= "appKpi/getSimpleReport";// 对外简报
    static final String URL_GET_POWER_CURVE_BIG_SCREEN_SUFFIX = "appKpi/getPowerCurveKpi/bigScreen";//大屏功率曲线
    static final String URL_GET_STATIONTYPESTAT_BIG_SCREEN_SUFFIX = "appKpi/getStationClassStatKpi/bigScreen";//大屏电站类型统计
    static final String URL_GET_PPR_BIG_SCREEN_SUFFIX = "appKpi/getPPRKpi/bigScreen";//大屏计划完成率
    static final String URL_GET_ENVIRONMENT_BIG_SCREEN_SUFFIX = "appKpi/getEnvironmentKpi/bigScreen";//大屏环境效益
    static final String URL_GET_INFO_BIG_SCREEN_SUFFIX = "appKpi/getInfoKpi/bigScreen";//大屏基本信息
    static final String URL_GET_POWER_SUFFIX = "appKpi/getPowerKpi/home";//对内电量达成率
    static final String URL_GET_TICKET = "appKpi/getTicket/home"; //电站代办工单
    static final String URL_GET_CONSTRUCTIONSTATION_SUFFIX = "appKpi/getConstructionStationKpi/home"; //电站在建期工程信息
    static final String URL_GET_NEXTTICKET = "appKpi/getNextTicket/home";//电站后续代办工单
    static final String URL_GET_NEXT_CONSTRUCTIONSTATION_SUFFIX = "appKpi/getNextConstructionStationKpi/home";//后续在建工程信息
    static final String URL_GET_LEVELINFO_BIG_SCREEN_SUFFIX = "appKpi/getLevelInfoKpi/bigScreen";//大屏出力,负荷电站
    static final String URL_GET_PLAYTURN = "appKpi/getPlayTurn/bigScreen";//大屏轮播
    static final String URL_GET_CONNECTED_SCHEDULE = "appKpi/getConnectedSchedule";// 并网进度
    static final String URL_GET_COSTINFO = "appKpi/getCostInfo";// 电站详细信息成本相关信息
    static final String URL_GET_STATION_POWER_BROWNOUT = "appKpi/getStationPowerBrownout";// 电站停电信息
    static final String URL_GET_RESTRICTED_REPORT = "appKpi/getRestrictedReport";//限电上报
    static final String URL_GET_PUSH_ALARM_LIST = "push/getAlarmList";//推送消息告警
    static final String URL_GET_CUSTOMIZED_INFO = "appGroupKpi/getCustomizedInfo";//大屏定制化公司信息
    static final String URL_GET_LISTBEFOREDATA_SUFFIX = "appKpi/getNextPower/home";//对内后续一个月功率预测

    static final String URL_GET_SOCIALCONTRIBUTION_SUFFIX = "appKpi/getSocialContributionKpi/home";//SocialContributionKpi
    static final String URL_GET_NEXT_SOCIALCONTRIBUTION_SUFFIX = "appKpi/getNextSocialContributionKpi/home";//后续SocialContributionKpi

    static final String URL_GET_PLANPRODUCTPOWER_SUFFIX = "appKpi/getNextPlanProductPowerKpi/home";//后续ProductPowerKpi
    static final String URL_GET_MARKET_DEALING= "appKpi/getMarketDealing";// 对内市场交易
    static final String URL_GET_DOMAIN_STATION_LIST= "appKpi/getDomainStationList";// 获取所有大区和电站




    /**
     * This closing block mixes appGroupKpi/ and appKpi/ paths.
     */
    static final String URL_GET_POWER_RATIONING = "appGroupKpi/getPowerRationing";//限电统计
    /**
     * Same string as URL_POWER_SUFFIX, so both constants reach one endpoint.
     */
    static final String URL_GET_GROUP_POWER_KPI = "appGroupKpi/getGroupPowerKpi";//统一请求电量PR
    static final String URL_GET_COMPLETION_RATE = "appGroupKpi/getCompletionRate";//生产计划完成率
    /**
     * The two product power suffixes differ both in the method segment and in the /home versus
     * /bigScreen ending.
     */
    static final String URL_GET_PRODUCTPOWER_SUFFIX = "appKpi/getProductPower/home";
    static final String URL_GET_PRODUCTPOWER_BIG_SCREEN_SUFFIX = "appKpi/getProductPowerKpi/bigScreen";
    static final String URL_GET_GRID_POWER = "appGroupKpi/getGridPower";//并网详细

    void init();

    void cancelAllTask();

    /**
     * Returns a boolean whose meaning the interface leaves to each implementation. urlSuffix is
     * expected to be one of the suffix constants above, which this signature does not enforce
     * because it is a plain String.
     */
    boolean requestGroupKpi(GroupReqType reqType, Handler handler, String urlSuffix, long time);

    /**
     * Adds a ticket type and a lastPoint string to the plain time-based request; the overload
     * below takes the same arguments minus lastPoint.
     */
    boolean requestStationTicket(GroupReqType reqType, Handler handler, String urlSuffix, GroupTicketTypeEnum ticketTypeEnum,long time , String lastPoint);

    boolean requestStationTicket(GroupReqType reqType, Handler handler, String urlSuffix, GroupTicketTypeEnum ticketTypeEnum,long time);

    /**
     * Takes domainId, type, name and statisticTime as separate arguments instead of a long time.
     * These names match KEY_DOMAINID, KEY_TYPE, KEY_NAME and KEY_STATISTIC_TIME above.
     */
    boolean requestUnitedGroupKpi(GroupReqType reqType, Handler handler, String urlSuffix, String domainId, int type, String name, String statisticTime);

    /**
     * Takes a raw java.util.Map, so the compiler checks neither key nor value types, and callers
     * must match whatever the implementation reads.
     */
    boolean requestGroupKpi(GroupReqType reqType, Handler handler, String urlSuffix, java.util.Map params);

    /**
     * Takes no timeout and returns nothing, so the signature gives no way to bound the wait or
     * learn its outcome.
     */
    void waitInitialized();
}
