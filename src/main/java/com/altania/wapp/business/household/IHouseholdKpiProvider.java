/*
 * Declares the contract for requesting household PV station KPIs from the server. The KEY_
 * constants name the request parameters, and the URL_ constants are the path suffixes of each
 * server endpoint. Each request method takes a HouseholdReqType and an Android Handler, and
 * returns a boolean. init, waitInitialized and cancelAllTask manage the provider's life cycle
 * around those requests.
 */
package com.altania.wapp.business.household;

import android.os.Handler;

/**
* <p>Title: IHouseholdKpiProvider</p>
* <p>Description: Interface of kpi provider in household PV station scene </p>
*/
public interface IHouseholdKpiProvider {

	//保持与服务器端协议中一致即可
	String KEY_SID                = "sId";
	/**
	 * The time and unit keys carry the timeStamp and unit arguments of the request methods.
	 */
	String KEY_STATISTIC_TIME     = "statisticTime";
	String KEY_STATISTIC_UNIT     = "statisticUnit";
	/**
	 * Sent with the inverter-level requests, which are the ones that take an inverterId argument.
	 */
	String KEY_INVERTER_ID        = "inverterId";
	String KEY_TOKEN              = "token";
	String KEY_USER_NAME          = "userName"; // 登录用户
	
	//URL后缀
    String URL_STATION_POWER_COUNT_SUFFIX = "appHouseHold/getTotalPower"; //获取总电量、当前功率、当前收益、运转时长
    String URL_STATION_LIST_SUFFIX = "appHouseHold/getStationList"; //电站列表查询
    String URL_SINGLE_STATION_CO2_SUFFIX = "appHouseHold/getReductionCO2";  //通过年份或月份查询减排二氧化碳的历史数据
    String URL_SINGLE_STATION_ENVIRONMENT_SUFFIX = "appHouseHold/getSingleEnviromentKPI";  //通过年份或月份查询环保数据
    String URL_SINGLE_STATION_INVERTER_SUFFIX = "appHouseHold/getSingleInverteData"; //获取单个逆变器实时数据
    String URL_SINGLE_STATION_IRRADIATING_SUFFIX = "appHouseHold/getSingleRealTimeRadiant"; //获取实时 ，当日，当月，当年，辐射信息
    String URL_SINGLE_STATION_POWERHISREPORT_SUFFIX = "appHouseHold/getSingleHistoryPower";  //获取单个电站当年，当月，每日电量
    String URL_SINGLE_STATION_PROFITHISREPORT_SUFFIX = "appHouseHold/getSinglePowerProfit"; //查询个人发电收益
    String URL_SINGLE_STATION_RADAINT_SUFFIX ="appHouseHold/getCurRadiant" ;// 当前辐射查询
    String URL_SINGLE_STATION_ENVIRONMENT_ALARM = "XXXXX"; // 占位值
    /**
     * Unlike the other suffixes this one has no appHouseHold/ prefix, so it resolves to a
     * different path under the same base.
     */
    String URL_SINGLE_STATION_LOCALTION_SUFFIX = "stationAdrReport"; //根据地址搜索电站
    String URL_SINGLE_STATION_INVERTEROUTKW_SUFFIX = "appHouseHold/getOutputAndRadiant";//查询逆变器当前输出和输入
    /** URL - 查询权限 */
	String URL_HOUSEHOLD_RIGHT = "appHouseHold/getHouseHoldRight"; //查询用户是否可执行运维 

    
    
    /**
     * <p>Description: 初始化</p>
     */
    public void init();
    
    public void waitInitialized();
    
    public boolean requestCountKpi(HouseholdReqType reqType, Handler handler, String sId, long timeStamp, String unit);
    
    public boolean requestSingleKpi(HouseholdReqType reqType, Handler handler, String sId, long timeStamp, String unit);
    
    /**
     * The parameter order differs from the overload of requestSingleKpi below: here inverterId
     * comes first and sId last.
     */
    public boolean requestInverterKpi(HouseholdReqType reqType, Handler handler, String inverterId, long timeStamp, String unit, String sId);
    
    /**
     * This overload keeps sId first and appends inverterId, so a call with swapped String
     * arguments still compiles but targets the wrong station or inverter.
     */
    public boolean requestSingleKpi(HouseholdReqType reqType, Handler handler, String sId,long timeStamp, String unit, String inverterId);
    
    /**
     * <p>Description: 取消所有任务</p>
     */
    public void cancelAllTask();
    
    /**
     * 请求登陆者角色权限
     */
    public boolean requestRightKpi(HouseholdReqType reqType, Handler handler,
            String userName, String token);

    
}
