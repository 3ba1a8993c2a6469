/*
 * Turns a response object into an array of per-year station records. Once the base class parse
 * accepts the message, each element of data.list supplies a year and a stationList, and each
 * stationList entry becomes a StationPerRatio. parseJson drives the two private helpers, one for
 * each nesting level, and stores the result in stationPRArray, which getStationPRArray exposes as
 * it is. fillSimulationData fills the same field with three fixed years instead, so whichever of
 * the two runs last decides what the getter returns.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 报表分析-能源分析，所有年份的所有电站绩效比的集合
 */
public class StationPerRatioStatList extends UniformRetMsg
{
    //电站年份
    public final static String KEY_POWERYEAR = "powerYear";
    //电站集合
    public final static String KEY_STATIONLIST = "stationList";
    //理论辐照量
    public final static String KEY_RADIATIONINTENSITY = "radiationIntensity";
    //装机容量
    public final static String KEY_INSTALLED_CAPACITY = "installedCapacity";
    //联机容量
    public final static String KEY_ONLINE_CAPACITY = "onlineCapacity";
    //实发电量
    public final static String KEY_PRODUCTPOWER = "productPower";
    //绩效比
    public final static String KEY_PERFORMANCERATIO = "performanceRatio";
    //是否配置环境仪
    public final static String KEY_HAVE_ENVIROMENTAL = "haveEnvironmentalInstrument";
    //折线图中台区显示
    public final static String KEY_SHOW_ENVIROMENTAL = "isShowNoEnvironmental";

    /**
     * Stays null until parseJson passes the base check or fillSimulationData runs; each of those
     * calls replaces the whole array rather than appending to it.
     */
    private StationPerRatioStat[] stationPRArray = null;


    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        int i;
        // The base class parse runs first. If it reports failure, the method returns false before
        // reading data, and any earlier array is left in place.
        boolean bOK = super.parseJson(jsonObj);
        if(!bOK)
        {
            return false;
        }

        // 返回数据对象
        JSONObject root = jsonObj.getJSONObject("data");
        JSONReader dataContainer = new JSONReader(root);
        // 返回年份绩效对象的 JSON 数组
        JSONArray perRatioStatArray = dataContainer.getJSONArray("list");


        // 返回绩效对象数据条数
        int perRatioStatArrayLen = perRatioStatArray.length();
        // The array is sized from the list before the loop. An empty list gives a zero-length
        // array, and an exception partway through leaves the later slots null.
        stationPRArray = new StationPerRatioStat[perRatioStatArrayLen];

        // 解析年份绩效对象数组
        for(i = 0; i < perRatioStatArrayLen; i++)
        {
            JSONObject proObj = perRatioStatArray.getJSONObject(i);
            JSONReader proReader = new JSONReader(proObj);
            stationPRArray[i] = new StationPerRatioStat();

            // 解析年份
            int powerYear = proReader.getInt(KEY_POWERYEAR);

            // 解析电站数组
            StationPerRatio[]  stationArray = parseStationPerRatioStat(proObj);
            //放入数组
            stationPRArray[i].setPowerYear(powerYear);
            stationPRArray[i].setStationPerRatioArray(stationArray);
        }
        return true;
    }

    /** 解析电站数组
     *  @param  jsonObj StationPerRatioStat 对象
     *  @return 电站数组
     */
    private StationPerRatio[] parseStationPerRatioStat(JSONObject jsonObj) throws JSONException
    {
        JSONReader reader = new JSONReader(jsonObj);
        // Each year element must carry its own stationList; the returned array keeps the JSON
        // order, with one StationPerRatio per entry.
        JSONArray stationPRArray = reader.getJSONArray(KEY_STATIONLIST);
        int length = stationPRArray.length();
        StationPerRatio[] stationPerRatioArray = new StationPerRatio[length];

        for (int i = 0; i < length; i++)
        {
            JSONObject stationPowerJS = stationPRArray.getJSONObject(i);
            stationPerRatioArray[i] = parseStationPerRatio(stationPowerJS);
        }

        return stationPerRatioArray;
    }


    /** 解析电站信息
     */
    private StationPerRatio parseStationPerRatio(JSONObject jsonObj) throws JSONException
    {
        JSONReader reader = new JSONReader(jsonObj);
        //解析电站编号
        String stationId = reader.getString("stationId");
        //解析电站名称
        String stationName = reader.getString("stationName");
        //解析电站绩效比率
        double performanceRatio = reader.getDouble(KEY_PERFORMANCERATIO);
        //解析电站装机容量
        double installedCapacity = reader.getDouble(KEY_INSTALLED_CAPACITY);
        //解析电站联机容量
        double onlineCapacity = reader.getDouble(KEY_ONLINE_CAPACITY);
        //实发电量
        double productPower = reader.getDouble(KEY_PRODUCTPOWER);
        //辐照总量
        double productRadiation = reader.getDouble(KEY_RADIATIONINTENSITY);

        // Values come from the keys declared as constants above; the radiationIntensity value is
        // stored through setProductRadiation.
        StationPerRatio stationPerRatio = new StationPerRatio();
        stationPerRatio.setStationId(stationId);
        stationPerRatio.setStationName(stationName);
        stationPerRatio.setPerformanceRatio(performanceRatio);
        stationPerRatio.setInstalledCapacity(installedCapacity);
        stationPerRatio.setOnlineCapacity(onlineCapacity);
        stationPerRatio.setProductPower(productPower);
        stationPerRatio.setProductRadiation(productRadiation);
        // The instrument flag is read as an int and the display flag as a string, and each is
        // passed straight to its setter.
        stationPerRatio.setHaveEnvironmentalInstrument(reader.getInt(KEY_HAVE_ENVIROMENTAL));
        stationPerRatio.setIsShowNoEnvironmental(reader.getString(KEY_SHOW_ENVIROMENTAL));
        return stationPerRatio;
    }

    @Override
    public boolean fillSimulationData(Object arg)
    {
        // Builds three fixed years with one station each; the year numbers are 1, 4 and 5. Online
        // capacity and the two environment fields are not set here.
        stationPRArray = new StationPerRatioStat[3];

        StationPerRatio[] stationArray1 = new StationPerRatio[1];
        StationPerRatio st1 = new StationPerRatio();
        st1.setStationId("station1");
        st1.setStationName("电站A");
        st1.setPerformanceRatio(11.1);
        st1.setInstalledCapacity(2000);
        st1.setProductPower(222333);
        st1.setProductRadiation(22223333);
        stationArray1[0] = st1;
        StationPerRatioStat psra1 = new StationPerRatioStat();
        psra1.setPowerYear(1);
        psra1.setStationPerRatioArray(stationArray1);
        stationPRArray[0] = psra1;

        StationPerRatio[] stationArray2 = new StationPerRatio[1];
        StationPerRatio st2 = new StationPerRatio();
        st2.setStationId("station3");
        st2.setStationName("电站B");
        st2.setPerformanceRatio(11.1);
        st2.setInstalledCapacity(3000);
        st2.setProductPower(312345);
        st2.setProductRadiation(422344);
        stationArray2[0] = st2;
        StationPerRatioStat psra2 = new StationPerRatioStat();
        psra2.setPowerYear(4);
        psra2.setStationPerRatioArray(stationArray2);

        stationPRArray[1] = psra2;

        StationPerRatio[] stationArray3 = new StationPerRatio[1];
        StationPerRatio st3 = new StationPerRatio();
        st3.setStationId("station5");
        st3.setStationName("电站C");
        st3.setPerformanceRatio(12.1);
        st3.setInstalledCapacity(4000);
        st3.setProductPower(512345);
        st3.setProductRadiation(622344);
        stationArray3[0] = st3;
        StationPerRatioStat psra3 = new StationPerRatioStat();
        psra3.setPowerYear(5);
        psra3.setStationPerRatioArray(stationArray3);
        stationPRArray[2] = psra3;




        return true;
    }

    /*
     * Getter methods.
     */
    public StationPerRatioStat[] getStationPRArray()
    {
        // Returns the internal array itself, so changes a caller makes are seen by this object.
        return stationPRArray;
    }

    @Override
    public String toString()
    {
        // mRetCode and mUpdataTime are inherited fields, appended after the array contents.
        return "StationPerRatioStatList [stationPRArray="
            + Arrays.toString(stationPRArray) + ", mRetCode=" + mRetCode + ", mUpdataTime="
            + mUpdataTime + "]";
    }

}
