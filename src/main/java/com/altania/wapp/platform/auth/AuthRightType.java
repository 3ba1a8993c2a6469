/*
 * Enumerates the authorization rights the app knows, each bound to the code string the server
 * sends for it. parseRightCode(String) turns an incoming code into a constant by scanning values()
 * in declaration order. When nothing matches, it logs the code and falls back to INVALID. Every
 * constant here uses the String constructor, which stores its code in the final mRightCode field
 * that the scan compares against.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.platform.logmgr.Log;

public enum AuthRightType {
	WAPP_APP_STATION_MAN_INFO("wAPP810.appStationManInfo"), // 概况
	WAPP_APP_STATION_POWER_PROFIT("wAPP810.appStationPowerProfit"), // 收益
	WAPP_APP_STATION_DAY_REPORT("wAPP810.appStationDayReport"), // 日报
	WAPP_APP_STATION_PLAN_POWER("wAPP810.appStationPlanPower"), // 发电计划
	WAPP_APP_STATION_ANALYSIS("wAPP810.appStationAnalysis"), // 分析
	WAPP_APP_STATION_POWER_LOSE("wAPP810.appStationPowerLose"), // 能量损失
	WAPP_APP_STATION_RADIATION_INTENSITY("wAPP810.appStationRadiationIntensity"),// 辐照强度
	WAPP_APP_STATION_F_RATE("wAPP810.appStationFRate"),// 完成率
	WAPP_APP_STATION_ENVIRONMENT("wAPP810.appStationEnvironment"), // 环境
	
	WAPP_APP_CENTRALIZED_MAN("wAPP810.appCentralizedMan"),// 电站列表
	WAPP_APP_CENTRALIZED_PRODUCT_POWER("wAPP810.appCentralizedProductPower"),// 发电量统计
	WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO("wAPP810.appCentralizedFulfilmentRatio"),// 完成率统计
	WAPP_APP_CENTRALIZED_PR("wAPP810.appCentralizedPR"),// PR统计
	WAPP_APP_CENTRALIZED_TICKET("wAPP810.appCentralizedTicket"),// 工单统计
	WAPP_APP_CENTRALIZED_ENVIRONMENT("wAPP810.appCentralizedEnvironment"),// 环境统计
	WAPP_APP_DEFECT("wAPP810.appDefectMan"),//缺陷

	WAPP_APP_CENTRALIZED_SIMPLEREPORT("wAPP810.appCentralizedSimpleReport"),//简报
	WAPP_APP_CENTRALIZED_STATION_RANKING("wAPP810.appCentralizedStationRanking"),//电站排名
	
	WAPP_APP_CENTRALIZED_TABLE("wAPP810.appCentralizedTable"),//报表
	WAPP_APP_CENTRALIZED_TABLE_COSTINFO("wAPP810.appCentralizedCostInfo"),//成本类
	WAPP_APP_CENTRALIZED_TABLE_CONNECTED_SECHEDULE("wAPP810.appCentralizedConnectedSchedule"),//并网计划表
	WAPP_APP_CENTRALIZED_TABLE_RESTRICTED_REPORT("wAPP810.appCentralizedRestrictedReport"),//限电报表
	WAPP_APP_CENTRALIZED_TABLE_MARKET_DEALING("wAPP810.appCentralizedMarketDealing"),//市场交易报表
	
	WAPP_APP_CENTRALIZED_STATION_ALARM("wAPP810.appCentralizedStationAlarm"),//电站列表增加告警管理

	// 车载APK
	WAPP_APP_CHD_NEW_VERSION("wAPP810.app_NewVersion"),// 最新版本(设备管理)
	WAPP_APP_CHD_REPORT("wAPP810.app_Report"),// 定检报告(设备管理)
	WAPP_APP_CHD_REPORT_GRIDPOWER("wAPP810.app_gridReport"),// 电网总加数据（发电计划）
	WAPP_APP_CHD_REPORT_LIMITPOWER("wAPP810.app_LimitPowerReport"),// 发电计划（发电计划）
	WAPP_APP_CHD_REPORT_COMPLETIONRATE("wAPP810.app_CompletionrateReport"),// 完成率（发电计划）
	
	// 4.0 电站功能
	WAPP_APP_STATION_MAN_INFO_NEW("wAPP810.appStationManInfo_new"), // 概况
	WAPP_APP_STATION_DAY_REPORT_NEW("wAPP810.appStationDayReport_new"), // 日报
	WAPP_APP_STATION_ANALYSIS_NEW("wAPP810.appStationAnalysis_new"), // 分析
	WAPP_APP_STATION_ENVIRONMENT_NEW("wAPP810.appStationEnvironment_new"), // 环境
	WAPP_APP_STATION_PLAN_POWER_NEW("wAPP810.appStationPlanPower_new"), // 发电计划
	WAPP_APP_STATION_POWER_PROFIT_NEW("wAPP810.appStationPowerProfit_new"), // 收益
	WAPP_APP_STATION_F_RATE_NEW("wAPP810.appStationFRate_new"),// 完成率
	WAPP_APP_STATION_POWER_LOSE_NEW("wAPP810.appStationPowerLose_new"), // 能量损失
	WAPP_APP_STATION_RADIATION_INTENSITY_NEW("wAPP810.appStationRadiationIntensity_new"), // 辐照强度	
	
	WAPP_APP_OPREATION("wAPP810.app_operations"),// 巡检，缺陷，工单
	APP_STATION_MAN("eSCS.appStationMan"),  // 电站列表
	APP_ALARM_MAN("eSCS.appAlarmMan"),
	APP_ALARM_DEV("eSCS.appAlarmDev"),
	APP_ALARM_OVERLIMIT("eSCS.appAlarmOverLimit"),
	APP_ALARM_ONLINE("eSCS.appAlarmOnline"),
	APP_FIXED_MAN("eSCS.appFixedMan"),
	APP_OPERATION_MAN("ePMS.appOperationMan"),
	APP_TICKET_MAN("ePMS.appTicketMan"),
	APP_CENTRALIZED("ePMS720.appCentralized"),  // 全链接首页磁片
	APP_CENTRALIZED_STATION("ePMS720.appStationMan"),  // 电站列表
	APP_PATROL("ePMS.appInspection"),//巡检

	WAPP_APP_OPER_REGION("wAPP810.app_oper_region"),
	WAPP_APP_PATROL("wAPP810.appInspection"),//巡检
	WAPP_APP_TICKET_MAN("wAPP810.appTicketMan"),
	WAPP_APP_STATION_MAN("wAPP810.appStationMan"),
	WAPP_APP_ALARM_MAN("wAPP810.appAlarmMan"),
	WAPP_OVERLIMIT_ALARM("wAPP810.appOverLimitAlarm"),
	WAPP_ANALYSIS_ALARM("wAPP810.appAnalysisAlarm"),
	WAPP_APP_FIXED_MAN("wAPP810.appFixedMan"),
	APP_TRUSTEESHIP("ePMS720.appTrusteeship"),
	APP_PERSONAL("ePMS720.appPersonal"),
	   
	/**
	 * INVALID's code is the literal string "null". A call to parseRightCode("null") therefore
	 * matches INVALID and is logged like any unknown code.
	 */
	APP_NO_RIGHT("noright"), //无权限列表
	INVALID("null");

	/**
	 * Sets mRightCode to the empty string; no constant here is built with it.
	 */
	AuthRightType(long code){
		mRightCode = "";
	}
	    
	
	/**
	 * Returns null for every argument, whereas the String overload never returns null.
	 */
	public static AuthRightType parseRightCode(long code) {
			return null;
	}

	/**
	 * The final mRightCode must be assigned in each constructor, which is why both set it.
	 */
	AuthRightType(String rightCode) {
		mRightCode = rightCode;
	}
	
	public static AuthRightType parseRightCode(String rightCode) {
		
		// Starting from INVALID means the result is never null, even for a null argument.
		AuthRightType authRightType = INVALID;
		
		AuthRightType[] authRightList = AuthRightType.values();
		for(AuthRightType type : authRightList){
			// The comparison is case-sensitive, and the break keeps the first match in declaration
			// order. A null rightCode gives false against every constant, so it ends as INVALID.
			if(type.mRightCode.equals(rightCode)){
				authRightType = type;
				break;
			}
		}
		
		// Enum constants are singletons, so comparing with == is enough; this also fires when the
		// input matched INVALID itself.
		if(authRightType == INVALID ){
			Log.e(TAG, "Invalid right code, please check inoput paramter:"+rightCode);
		}
		
		return authRightType;
	}

	/**
	 * Enum constants must be declared first. TAG is a compile-time constant, so parseRightCode can
	 * use it even though it is declared after them.
	 */
	private static final String TAG = "AuthRightType";
	private final String mRightCode;

	
}
