/*
 * Turns a server reply into an array of HouseholdStationInfo, or fills it with six sample stations
 * instead. parseJson first lets HouseholdRetMsg check the reply and reads data.stationList only
 * when that check passes. It maps each entry's keys onto setters of a freshly built station and
 * replaces stationList with the resulting array. getStationList exposes that array, which stays
 * null until one of the two filling methods runs.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseholdStationInfoList extends HouseholdRetMsg
{
	public static final String KEY_USERNAME="userName";  //用户名
	public static final String KEY_STATION_ADDRESS="stationAddress"; //安装地址
	/**
	 * Both this constant and KEY_STATION_ALLCAP hold "allCap", so the two setAllCap calls in
	 * parseJson read the same value.
	 */
	public static final String KEY_ALLCAP="allCap"; //总容量
	public static final String KEY_STATION_ALLCAP="allCap"; //总容量
	public static final String KEY_STATION_STATE="stationState"; //电站状态
	public static final String KEY_STATIONLIST = "stationList";

    /**
     * 今日发电量
     */
    public static final String KEY_TODAYPOWER="todayPower";
    /**
     * 当前功率
     */
    public static final String KEY_CURRENTPOWER="currentPower";
    
    /**
     * The two profit keys are private because only parseJson reads them.
     */
    private static final String KEY_CUMULATIVE_PROFIT = "cumulativeProfit";
    
    private static final String KEY_DAY_POWER_PROFIT = "dayPowerProfit";
    
    /**
     * 累计运行时间
     */
    public static final String KEY_ONLINETIME="onlineTime";
    /**
     * 设计总容量
     */
    public static final String KEY_INSTALLCAPACITY="installCapacity";
    /**
     * 纬度
     */
    public static final String KEY_LATUTUDE="latitude";
    /**
     * 经度
     */
    public static final String KEY_LONGITUDE="longitude";
    
    /**
     * @Fields stationList : 电站列表
     */
    private HouseholdStationInfo[] stationList = null;
    
    
    /**
     * Returns false without touching stationList when the parent check fails; otherwise it builds
     * a new array and returns true.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception
    {
    	// The parent check runs first, so on a rejected reply the data object is never read and
    	// the previous list survives.
    	if(super.parseJson(jsonObject)==false)
    		return false;
        // org.json's getJSONObject throws when "data" is missing or is not an object, so the
        // exception reaches the caller of parseJson.
        JSONObject data = jsonObject.getJSONObject("data");
        JSONReader reader = new JSONReader(data);
        JSONArray array = reader.getJSONArray(KEY_STATIONLIST);
	    // The array is sized from the JSON array, so an empty stationList gives an empty, non-null
	    // array.
	    stationList = new HouseholdStationInfo[array.length()];
	      
	    for (int i = 0; i < array.length(); i++) {
	    	// Each entry gets its own reader, so the key lookups below are made on that station's
	    	// object only.
	    	JSONObject objectStation =  array.getJSONObject(i);
	    JSONReader readerStation = new JSONReader(objectStation);
	    // Built with the no-argument constructor, so the phone list, match buffer and sub-list
	    // stay null and getPhoneNumber returns null for parsed stations.
	    HouseholdStationInfo mHouseholdStationInfo = new HouseholdStationInfo();
	    mHouseholdStationInfo.setCurrentPower(readerStation.getDouble(KEY_CURRENTPOWER));
	    mHouseholdStationInfo.setInstallCapacity(readerStation.getDouble(KEY_INSTALLCAPACITY));
	    mHouseholdStationInfo.setLatitude(readerStation.getDouble(KEY_LATUTUDE));
	    mHouseholdStationInfo.setLongitude(readerStation.getDouble(KEY_LONGITUDE));
	    mHouseholdStationInfo.setOnlineTime(readerStation.getLong(KEY_ONLINETIME));
	    // The id and name keys are literals here rather than class constants.
	    mHouseholdStationInfo.setsId(readerStation.getString("sId"));
	    mHouseholdStationInfo.setStationName(readerStation.getString("stationName"));
	    mHouseholdStationInfo.setTodayPower(readerStation.getDouble(KEY_TODAYPOWER));
	    mHouseholdStationInfo.setAllCap(readerStation.getDouble(KEY_ALLCAP));
        mHouseholdStationInfo.setDayPowerProfit(readerStation.getDouble(KEY_DAY_POWER_PROFIT));
	    mHouseholdStationInfo.setCumulativeProfit(readerStation.getDouble(KEY_CUMULATIVE_PROFIT));
	    // The integer code from the reply is converted by StationStateEnum, and its result
	    // replaces the default ONLINE state.
	    mHouseholdStationInfo.setStationState(StationStateEnum.getStationStateEnum(readerStation.getInt(KEY_STATION_STATE)));//设置电站状态
	    mHouseholdStationInfo.setStationAddress(readerStation.getString(KEY_STATION_ADDRESS));//设置电站地址
	    // Re-reads the same "allCap" key as before, so allCap keeps the value already set.
	    mHouseholdStationInfo.setAllCap(readerStation.getDouble(KEY_STATION_ALLCAP));
	    stationList[i]=mHouseholdStationInfo;
	    }
	    return true;
    }
    
    /**
     * Always returns true and replaces stationList with six fixed stations whose numeric figures
     * come from SecureRandom. Each nextInt(n) call gives a whole number from 0 to n-1.
     */
    @Override
    public boolean fillSimulationData(Object context)
    {
        SecureRandom randomSeed = new SecureRandom();
        stationList = new HouseholdStationInfo[6];
        
        HouseholdStationInfo info1 = new HouseholdStationInfo();
        info1.setsId("station" + 1111);
        info1.setStationName("电站A");
        info1.setInstallCapacity(randomSeed.nextInt(100));
        // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, so this sample station
        // lies practically at latitude and longitude zero.
        info1.setLatitude(Double.MIN_VALUE);
        info1.setLongitude(Double.MIN_VALUE);
        info1.setCurrentPower(randomSeed.nextInt(1000));    
        // This value is overwritten at the end of the block by nextInt(10000), so allCap ends in
        // the range 0 to 9999; the same happens for every sample station.
        info1.setAllCap(randomSeed.nextInt(1000));
        info1.setTodayPower(randomSeed.nextInt(1000));
        info1.setDayPowerProfit(randomSeed.nextInt(1000));
        info1.setCumulativeProfit(randomSeed.nextInt(1000));
        info1.setOnlineTime(412412412);
        // The six samples use the states ONLINE, UNBUILD, MERGER, BUILDING, UNBUILD and ONLINE, so
        // a comparator ordering by state meets repeated and distinct states.
        info1.setStationState(StationStateEnum.ONLINE);
        info1.setStationAddress("XXX省XX市高新区");
        info1.setAllCap(randomSeed.nextInt(10000));
        
        stationList[0] = info1;
        
        HouseholdStationInfo info2 = new HouseholdStationInfo();
        info2.setsId("station" + 2222);
        info2.setStationName("电站B");
        info2.setInstallCapacity(randomSeed.nextInt(100));
        info2.setLatitude(34.99586021790);
        info2.setLongitude(118.43800945940);
        info2.setAllCap(randomSeed.nextInt(1000));
        info2.setCurrentPower(randomSeed.nextInt(1000));
        info2.setDayPowerProfit(randomSeed.nextInt(1000));
        info2.setCumulativeProfit(randomSeed.nextInt(1000));
        info2.setTodayPower(randomSeed.nextInt(1000));
        info2.setOnlineTime(412412412);
        info2.setStationState(StationStateEnum.UNBUILD);
        info2.setStationAddress("XXX省XX市高新区");
        info2.setAllCap(randomSeed.nextInt(10000));
        stationList[1] = info2;
        
        HouseholdStationInfo info3 = new HouseholdStationInfo();
        info3.setsId("station" + 3);
        info3.setStationName("电站C");
        info3.setInstallCapacity(randomSeed.nextInt(100));
        info3.setLatitude(31.23701318540);
        info3.setLongitude(121.43896544030);
        info3.setAllCap(randomSeed.nextInt(1000));
        info3.setCurrentPower(randomSeed.nextInt(1000));
        info3.setTodayPower(randomSeed.nextInt(1000));
        info3.setDayPowerProfit(randomSeed.nextInt(1000));
        info3.setCumulativeProfit(randomSeed.nextInt(1000));
        info3.setOnlineTime(412412412);
        info3.setStationState(StationStateEnum.MERGER);
        info3.setStationAddress("XXX省XX市高新区");
        info3.setAllCap(randomSeed.nextInt(10000));
        stationList[2] = info3;
        
        HouseholdStationInfo info4 = new HouseholdStationInfo();
        info4.setsId("station" + 4);
        info4.setStationName("电站D");
        info4.setInstallCapacity(randomSeed.nextInt(100));
        info4.setLatitude(31.0);  
        info4.setLongitude(109.0); 
        info4.setAllCap(randomSeed.nextInt(1000));
        info4.setCurrentPower(randomSeed.nextInt(1000));
        info4.setTodayPower(randomSeed.nextInt(1000));
        info4.setDayPowerProfit(randomSeed.nextInt(1000));
        info4.setCumulativeProfit(randomSeed.nextInt(1000));
        info4.setOnlineTime(412412412);
        info4.setStationState(StationStateEnum.UNBUILD);
        info4.setStationAddress("XXX省XX市高新区");
        info4.setAllCap(randomSeed.nextInt(10000));
        stationList[3] = info4;
        
        HouseholdStationInfo info5 = new HouseholdStationInfo();
        info5.setsId("station" + 5);
        info5.setStationName("电站E");
        info5.setInstallCapacity(randomSeed.nextInt(100));
        info5.setLatitude(37.0);  
        info5.setLongitude(111.0);   
        info5.setAllCap(randomSeed.nextInt(1000));
        info5.setCurrentPower(randomSeed.nextInt(1000));
        info5.setTodayPower(randomSeed.nextInt(1000));
        info5.setDayPowerProfit(randomSeed.nextInt(1000));
        info5.setCumulativeProfit(randomSeed.nextInt(1000));
        info5.setOnlineTime(412412412);
        info5.setStationState(StationStateEnum.BUILDING);
        info5.setStationAddress("XXX省XX市高新区");
        info5.setAllCap(randomSeed.nextInt(10000));
        stationList[4] = info5;
        
        HouseholdStationInfo info6 = new HouseholdStationInfo();
        info6.setsId("station" + 6);
        info6.setStationName("电站F");
        info6.setInstallCapacity(randomSeed.nextInt(100));
        // Shares its latitude with the previous sample and differs in longitude by only 0.1, so
        // the two stations lie very close together.
        info6.setLatitude(37.0);  
        info6.setLongitude(111.1);   
        info6.setAllCap(randomSeed.nextInt(1000));
        info6.setCurrentPower(randomSeed.nextInt(1000));
        info6.setTodayPower(randomSeed.nextInt(1000));
        info6.setDayPowerProfit(randomSeed.nextInt(1000));
        info6.setCumulativeProfit(randomSeed.nextInt(1000));
        info6.setOnlineTime(412412412);
        info6.setStationState(StationStateEnum.ONLINE);
        info6.setStationAddress("XXX省XX市高新区");
        info6.setAllCap(randomSeed.nextInt(10000));
        stationList[5] = info6;
        return true;
    }
    

    /**
     * @return the stationList
     */
    public HouseholdStationInfo[] getStationList()
    {
        // Returns the live array, not a copy; it is null until parseJson succeeds or sample data
        // is filled.
        return stationList;
    }

    /**
     * @param stationList the stationList to set
     */
    public void setStationList(HouseholdStationInfo[] stationList)
    {
        this.stationList = stationList;
    }

    /**
     * @return the string information about the field of the class
     */
    @Override
    public String toString()
    {
        // Arrays.toString prints "null" for a null array and otherwise calls each station's own
        // toString.
        return "HouseholdStationInfoList [stationList=" + Arrays.toString(stationList) + "]";
    }
    
}
