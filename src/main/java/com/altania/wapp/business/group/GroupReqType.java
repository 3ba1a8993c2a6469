/*
 * Maps each group-level request the app can send to three values: the response bean class, an
 * integer message type and the path suffix of the server endpoint. A caller picks a constant and
 * builds the request from getSuffix and getAppMsgType. It then calls createRetMsgObj to get an
 * empty bean of the mapped class, whose parse method fills it from the reply. The constants cover
 * group KPIs, big-screen and home-page statistics, power-station lists and spare-parts warehousing
 * steps. Neither codes nor suffixes are unique: 2621 and 2622 each appear on three constants, and
 * GROUP_POWER and the three GROUP_POWER_KPI constants share one suffix, so neither value alone
 * identifies a constant.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.business.jingyuntonggroup.CustomizedInfo;
import com.altania.wapp.business.jingyuntonggroup.GroupPowerJYT;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.picker.AcceIdInfo;
import com.altania.wapp.ui.common.picker.CheckPersonInfo;
import com.altania.wapp.ui.common.picker.CorporrationInfo;
import com.altania.wapp.ui.common.picker.RMIStationInfo;
import com.altania.wapp.ui.common.picker.SpareType;
import com.altania.wapp.ui.common.picker.StoreKeeper;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareExportListInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareExportSingleInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.OneBooleanDataInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareImportListInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareImportSingleInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareLedger.SpareLedgerInfo;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmMessageInfo;

/**
 * 集团信息请求类型
 * 
 */
public enum GroupReqType {
    /**
     * 电站信息
     */
    GROUP_INFO(GroupInfoKpi.class, 2601,
            "appGroupKpi/getGroupInfoKpi"),

    /**
     * 节能减排信息
     */
    GROUP_POWER_PANDECT(GroupPowerPandect.class,
            2602,
            "appGroupKpi/getGroupPowerPandectKpi"),

    /**
     * 环境效益信息
     */
    GROUP_ENVIRONMENT(GroupEnvironment.class, 2603,
            "appGroupKpi/getGroupEnvironmentKpi"),

    /**
     * 实时电站统计信息
     */
    GROUP_CONSTRUCT(GroupConstruct.class, 2604,
            "appGroupKpi/getGroupConstructKpi"),

    /**
     * 集团工单统计信息
     */
    GROUP_TICKET(GroupTicket.class, 2605,
            "appGroupKpi/getGroupTicketKpi"),

    /**
     * 电站首页当月产能曲线
     */
    GROUP_PRODUCT_POWER(GroupProductPower.class,
            2606,"appGroupKpi/getGroupProductPower"),

    /**
     * 获取集团电量
     */
    GROUP_POWER(GroupPower.class, 2607,
            "appGroupKpi/getGroupPowerKpi"),
    	
            
     /**
      * 获取集团下单个电站发电量和上网电量
      */
    GROUP_STATION_POWERPR(StationPowerProductPerRatioList.class, 2608,
           "appGroupKpi/listStationPowerPR"),
    	
    	
     /**
      * 获取电站的平均利用小时和发电量
      */
    GROUP_STATION_PERPOWER_RATIO(StationPowerUsePerRatioList.class, 2609,
        	"appGroupKpi/listStationPerPowerRatio"),
        	
        	
      /**
       * 获取电站的发电量计划完成率
       */
      GROUP_STATION_FR(StationPowerFulFillRatioList.class, 2610,
          	"appGroupKpi/listStationFulfilmentRatio"),
          	
          	
      /**
       * 获取电站的绩效比
       */
      GROUP_STATION_PR(StationPerRatioStatList.class, 2611,
         	"appGroupKpi/listStationPerformanceRatio"),
         	
      /**
       * 获取电站的工单
       */
      GROUP_STATION_TICKET(StationTicketList.class, 2612,
         	"appGroupKpi/listStationTicket"),
         	
       /**
       * 获取电站状态，电站id,今日发电量,发电量计划完成率,并网故障时间,可利用率，绩效比
       */
     GROUP_STATION_INFO(StationInfoList.class, 2613,
         	"appGroupKpi/listStationInfo"),
     	
       /**
       * 获取昨日发电量,绩效比
       */
     GROUP_STATION_B4_DATA(StationB4DataList.class, 2614,
         	"appGroupKpi/listStationBeforeData"),
         	
       /**
       * 获取当日发电量,上网电量，利用小时,并网故障时间,可利用率，绩效比
       */
     GROUP_STATIONDAYPOWER_LIST_DATA(StationDayPowerList.class, 2615,
         	"appGroupKpi/listStationDayPower"),
         	
       /**
       * 获取单个电站组件、逆变器、气象台、环境最高温度参数值
       */
     GROUP_STATIONTEMPERATURE_LIST_DATA(StationTemperatureList.class,
    		 2616,
         	"appGroupKpi/listStationTemperature"),
         	
         	/**
       * 获取集团中心信息
       */
     GROUP_CENTER_INFO(GroupCenterInfo.class, 2617,
         	"appGroupKpi/listGroupCenterInfo"),
     	/**
         * 获取大屏扫描首页信息
         */
       GROUP_GET_INFO(BigScreenScanInfo.class, 2620,
           "appKpi/getInfoKpi/bigScreen"),
           
           /**
         * 获取大屏首页当日发电量，当日并网上网电量等信息
         */
       GROUP_GET_PRODUCTPOWER(BigScreenPower.class, 2621,
           "appKpi/getProductPowerKpi/bigScreen"),
           
           /**
         * 获取大屏四条曲线信息
         */
       GROUP_GET_POWER_CURVE(BigScreenPowerCurve.class, 2622,
           "appKpi/getPowerCurveKpi/bigScreen"),
         
          /**
         * 获取大屏绩效比信息
         */
       GROUP_GET_PPR(BigScreenPPR.class, 2623,
           "appKpi/getPPRKpi/bigScreen"),
           
           
        /**
         * 获取大屏环境数据信息
         */
       GROUP_GET_ENVIRONMENT(BigScreenEnvironment.class, 2624,
           "appKpi/getEnvironmentKpi/bigScreen"),
           
          /**
         * 大屏获取电站类型统计
         */
       GROUP_GET_STATIONTYPESTAT(BigScreenStationClass.class, 2625,
           "appKpi/getStationClassStatKpi/bigScreen"),
           
           
          /**
         * 大屏获取电站告警等级信息
         */
       GROUP_GET_LEVELINFO(BigScreenLevelInfo.class, 2626,
           "appKpi/getLevelInfoKpi/bigScreen"),
           
         /**
         * 大屏获取一天发电量、并网功率，可利用功率和组件工作状态占比饼图
         */
       GROUP_GET_PLAYTURN(BigScreenPlayTurn.class, 2637,
           "appKpi/getPlayTurn/bigScreen"),
           
          /**
         * 查询单个电站一天发电量
         */
       GROUP_GET_PRODUCT_POWER(BigScreenProductPower.class, 2627,
           "appKpi/getProductPower/home"),
           
           
          /**
         * 查询单个电站的昨日、近7天、近30天的发电量统计和环比数据
         */
       GROUP_GET_LISTBEFOREDATA(BigScreenNextPower.class, 2628,
           "appKpi/getNextPower/home"),
           
         /**
         * 获取电站当日各逆变器功率信息
         */
       GROUP_GET_POWER(BigScreenPowerKpi.class, 2629,
           "appKpi/getPowerKpi/home"),
           
           
        /**
         * 获取昨日、近7天、近30天计划产能,各电站计划产能,以及计划产能占比
         */
       GROUP_GET_PLANPRODUCTPOWER(BigScreenNextPlanProductPower.class, 2630,
           "appKpi/getNextPlanProductPowerKpi/home"),
           
           
         /**
         * 查询某电站的对比数据和环比数据
         */
       GROUP_GET_CONSTRUCTIONSTATION(BigScreenConstruction.class, 2631,
           "appKpi/getConstructionStationKpi/home"),
           
           
         /**
         * 查询某电站的每个月的并网上网电量
         */
       GROUP_GET_NEXT_CONSTRUCTIONSTATION(BigScreenNextConstruction.class, 
    		   2632,
           "appKpi/getNextConstructionStationKpi/home"),
           
           
          /**
         *电站社会贡献
         */
       GROUP_GET_SOCIALCONTRIBUTION(BigScreenSocialCon.class, 2633,
           "appKpi/getSocialContributionKpi/home"),
           
        /**
         *电站一天的逆变器信息和近7日关联电量
         */
       GROUP_GET_NEXT_SOCIALCONTRIBUTION_SUFFIX(BigScreenNextSocialCon.class, 
    		   2634,
           "appKpi/getNextSocialContributionKpi/home"),
           
        /**
         *工单统计信息
         */
       GROUP_GET_TICKET(BigScreenTicket.class, 2635,
           "appKpi/getTicket/home"),
        /**
         *工单走势信息
         */
       GROUP_GET_NEXTTICKET(BigScreenNextTicket.class, 2636,
           "appKpi/getNextTicket/home"),
        /**
         *电站简报
         */
       GROUP_GET_SIMPLEREPORT(GroupSimpleReport.class, 2638,
           "appKpi/getSimpleReport"),
        /**
         *电站设备价格
         */
       GROUP_GET_COSTINFO(GroupCostInfo.class, 2639,
           "appKpi/getCostInfo"),
           /**
         *排行榜信息
         */
       GROUP_GET_STATION_RANKING(GroupStationRanking.class, 2640,
           "appKpi/getStationRanking"),
           /**
         *断电记录
         */
       GROUP_GET_STATION_POWER_BROWNOUT(GroupStationPowerBrownout.class,
    		   2641,
           "appKpi/getStationPowerBrownout"),
           /**
         *电站概览权限树
         */
       GROUP_GET_PEMISSION_TREE(PemissionTreeBean.class, 2642,
           "appKpi/getPemissionTree"),
           /**
         *电站概览按领域电站信息
         */
       GROUP_GET_DOMAIN_STATION_LIST(DomainStationListBean.class, 2643,
           "appKpi/getDomainStationList"),
           /**
         *并网时刻表
         */
       GROUP_GET_CONNECTED_SCHEDULE(ConnectedScheduleBean.class, 2644,
           "appKpi/getConnectedSchedule"),
           /**
         *电站受限时刻表
         */
       GROUP_GET_RESTRICTED_REPORT(RestrictedReportBean.class, 2645,
           "appKpi/getRestrictedReport"),
           
          /**
         *电力交易
         */
       GROUP_GET_MARKET_DEALING(MarketDealingBean.class, 2646,
           "appKpi/getMarketDealing"),
           
          /**
         *业务板块
         */
       GROUP_GET_BUSINESS_LIST(GroupBusinessSegmentData.class, 2648,
           "appKpi/getBusinessList"),
           
         /**
         *集团电站指标信息
         */
       GROUP_GET_STATION_PLAN_FOR_JYT(PlanApprochBean.class, 2621,
           "appGroupKpi/stationPlanForJYT"),
           
           
     	/**
         *集团台区运营信息
         */
       GROUP_GET_PRODUCT_POWER_PK(ProductPowerPkBean.class, 2622,
           "appGroupKpi/productPowerPK"),
           
           
    	/**
         *集团信息汇总
         */
       GROUP_UNIFICATION(GroupUnification.class, 2620,
           "appGroupKpi/groupUnification"),
           
           
    	/**
         *运维中心配置
         */
       GROUP_MAINTAIN_CENTER(GroupMaintainCenterBean.class, 2647,
           "appGroupKpi/findAllAppConf"),
           
           /**
         * 台区完成率
         */
       GROUP_COMPLETION_RATE(GroupCompletionRateBean.class, 2621,
           "appGroupKpi/getCompletionRate"),
           
           
           /**
         *电网电量
         */
       GROUP_GRID_POWER(GroupGridPowerBean.class, 2623,
           "appGroupKpi/getGridPower"),
       	    /**
         *购售电量（功率）
         */
       GROUP_POWER_RATIONING(GroupPowerRationingBean.class, 2622,
           "appGroupKpi/getPowerRationing"),
       	/**
         *集团下能源管理信息查询
         */
       GROUP_CUSTOMIZED_INFO(CustomizedInfo.class, 2623,
           "appGroupKpi/getCustomizedInfo"),
         /**
         * 查询用电量KPI查询
         */
       GROUP_POWER_KPI(GroupPowerJYT.class, 2624,
           "appGroupKpi/getGroupPowerKpi"),
         /**
         * 查询用电量KPI查询(月)
         */
       GROUP_POWER_KPI_MONTH(GroupPowerJYT.class, 2625,
           "appGroupKpi/getGroupPowerKpi"),
         /**
         * 查询用电量KPI查询(年)
         */
       GROUP_POWER_KPI_YEAR(GroupPowerJYT.class, 2626,
           "appGroupKpi/getGroupPowerKpi"),
         /**
         * 查询告警列表
         */
       GET_PUSH_ALARM_LIST(AlarmMessageInfo.class,2627,
           "push/getAlarmList"),
       	/**
         * 查询三级运管电站列表
         */
        LIST_RMI_POWER_STATION(RMIStationInfo.class, 3000,
           "groupPowerStation/listRMIPowerStation"),
        /**
         * 三级运管电站公司
         */
        COPORRATION_INFO(CorporrationInfo.class, 3001,
           "scgcr/corporationInfo"),
        /**
         * 获取二维码内容
         */
        GET_ACCE_ID(AcceIdInfo.class, 3003,
           "spareParts/getNewAcceId"),
        /**
         * 获取出库单号
         */
         GET_EXPORT_ACCE_ID(AcceIdInfo.class, 3011,
            "spareParts/getRequisId"),
        /**
         * 获取审核人
         */
         GET_CHECK_PERSON(CheckPersonInfo.class, 3004,
            "check/authCheckButton"),
        /**
         * 获取可选分类
         */
         FIND_TYPES(SpareType.class, 3005,
            "spareParts/findTypes"),
        /**
         * 获取可选的分类层级
         */
         FIND_EXPORT_TYPES(SpareType.class, 3012,
            "spareParts/eSpareParts"),
        /**
         * 根据分类id查询仓管员
         */
         GET_STORE_KEEPER(StoreKeeper.class, 3006,
            "spareParts/getStorekeeper"),
        /**
         * 进行入库
         */
         WARE_HOUSING(OneBooleanDataInfo.class, 3007,
            "appKpi/warehousing"),
        /**
         * 领用申请提交
         */
         OUT_APPLICATION(OneBooleanDataInfo.class, 3013,
            "appKpi/outApplication"),
         /**
          * 获取验收待办列表
          */
        GET_SPARE_TODO(SpareImportListInfo.class, 3008,
           "acceptance/getToDo"),
         /**
          * 获取单个验收信息
          */
       GET_ACCE_BYID(SpareImportSingleInfo.class, 3009,
          "acceptance/getAcceById"),
        /**
         * 验收驳回
         */
       ACCEPTANCE_REBUT(OneBooleanDataInfo.class, 3016,
          "acceptance/rebut"),
        /**
         * 放弃验收
         */
       IMPORT_GIVEUP(OneBooleanDataInfo.class, 3018,
          "acceptance/giveUpAcce"),
       /**
         * 驳回后放弃
         */
       EXPORT_GIVEUP(OneBooleanDataInfo.class, 3019,
          "requisition/modify"),
        /**
         * 提交验收结果
         */
       DO_ACCEPTANCE(OneBooleanDataInfo.class, 3015,
          "acceptance/doAcceptance"),
        /**
         * 获取出库单信息
         */
       GET_EXPORT_SINGLE(SpareExportSingleInfo.class, 3014,
          "requisition/detail"),
       /**
         * 审核通过驳回
         */
       EXPORT_AUDIT(OneBooleanDataInfo.class, 3017,
          "requisition/audit"),
          /**
          * 获取出库列表
          */
        GET_EXPORT_TODO(SpareExportListInfo.class, 3009,
           "requisition/search"),
         /**
          * 备件台账查询
          */
        FIND_LEDGERS(SpareLedgerInfo.class, 3010,
           "spareParts/findLedgers"),
           /**
          * 查询电站列表
          */
        LIST_POWER_STATION(RMIStationInfo.class, 3020,
          "groupPowerStation/listPowerStation");




    /**
     * 日志Tag
     */
    public static final String TAG = "GroupReqType";

    /**
     * Java bean类名
     */
    private final Class<?> mRetClass;

    /**
     * App暗语
     */
    private final int mAppMsgType;

    /**
     * 请求后缀
     */
    private final String mSuffix;

    /**
     * Enum constructors are implicitly private and run once per constant when the enum is
     * initialised. The three final fields are therefore fixed for the life of the process. The
     * first argument is a Class object, not an instance; it is only instantiated later, on demand,
     * by createRetMsgObj.
     */
    private GroupReqType(Class<?> mRetObj, int appMsgType, String suffix) {
        // Stored without any check. Whether the class extends UniformRetMsg and has a usable
        // no-argument constructor is only discovered when createRetMsgObj runs.
        this.mRetClass = mRetObj;
        this.mAppMsgType = appMsgType;
        this.mSuffix = suffix;
    }

    /**
     * 获取响应信息的java bean类
     *
     * @return the mRetClass
     */
    public Class<?> getRetClass() {
        // Returns the shared Class object itself; this getter never creates an instance, so
        // callers that need a bean go through createRetMsgObj.
        return mRetClass;
    }

    /**
     * 获取请求后缀
     *
     * @return mSuffix
     */
    public String getSuffix() {
        // The suffixes shown hold only a relative path such as appGroupKpi/getGroupInfoKpi, with
        // no scheme or host. Several constants return the same string here.
        return mSuffix;
    }

    /**
     * <p>根据请求类型，生成响应信息的java bean对象</p>
     *
     * @param type 请求类型
     *
     * @return 响应信息的java bean对象
     */
    public static UniformRetMsg createRetMsgObj(GroupReqType type) {
        // Produces a fresh object on every call, so two requests never share response state. A
        // null type throws NullPointerException on the field access, before the try has anything
        // to catch.
        try {
            // Class.newInstance needs an accessible no-argument constructor. The cast is unchecked
            // at compile time: a mapped class that did not extend UniformRetMsg would throw
            // ClassCastException here, and that is not caught. Class.newInstance also rethrows any
            // exception the constructor itself throws, so only the two reflective failures below
            // are turned into a null result.
            return (UniformRetMsg) type.mRetClass.newInstance();
        } catch (InstantiationException e) {
            // InstantiationException covers abstract classes, interfaces and classes without a
            // no-argument constructor. It is logged with the stack trace and control falls through
            // to the null return.
            Log.e(TAG, "Exception", e);
        } catch (IllegalAccessException e) {
            // Raised when the no-argument constructor exists but is not accessible from this enum,
            // for example when it is private. It is likewise logged and mapped to null.
            Log.e(TAG, "Exception", e);
        }
        // Reached only after one of the two reflective failures. Callers must check for null
        // before calling parseJson or fillSimulationData on the result.
        return null;
    }

    /**
     * 获取App暗语
     *
     * @return mAppMsgType
     */
    public int getAppMsgType() {
        // Integer code sent along with the request. Because several constants carry the same value
        // (for example 2620 on GROUP_GET_INFO and GROUP_UNIFICATION), it cannot be used to look a
        // constant back up.
        return mAppMsgType;
    }
}
