/*
 * Turns a service response into an array of per-station performance-ratio entries, or fills that
 * array with fixed sample entries or blank entries instead. parseJson first lets the base class
 * read the return code and update time, then walks data.list and builds one
 * StationPowerProductPerRatio per element. fillSimulationData and generatorEmptyData replace the
 * array with hand-built entries. Each of the three methods assigns a new array, so whichever ran
 * last decides what getStationPRArray returns. toString prints that array with the return code.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationPowerProductPerRatioList extends UniformRetMsg {
	
	/**
	 * Keys read from each list element: the first is read as a string and the second as an int,
	 * matching the setters they feed.
	 */
	public static final String KEY_SHOW_ENVIROMENTAL = "isShowNoEnvironmental";
	public static final String KEY_HAVE_ENVIROMENTAL = "haveEnvironmentalInstrument";
    /**
     * @Fields @stationPRArray : 存放电站性能比array
     */
    private StationPowerProductPerRatio[] stationPRArray = null;
    
    /*
     * @see com.altania.wapp.business.group.UniformRetMsg#parseJson(org.json.JSONObject)
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        // The base parse returns false for a null response, and then the array keeps whatever it
        // held before.
        boolean ret = super.parseJson(json);
        if (!ret) {
            return false;
        }
        
        JSONObject dataJson = json.getJSONObject(KEY_DATA);
        
        JSONReader dataReader = new JSONReader(dataJson);
        
        JSONArray mListJson = dataReader.getJSONArray(KEY_LIST);
        
        int len = mListJson.length();
        
        // The array is sized to the list before any element is read. If one of the first three
        // reads throws at index i, entries from i on stay null. A failure in one of the two
        // environmental reads leaves entry i present and only partly filled.
        stationPRArray = new StationPowerProductPerRatio[len];
        
        for (int i = 0; i < len; i++) {

            JSONReader stationReader = new JSONReader(mListJson.getJSONObject(i));
            String stationId = stationReader.getString(KEY_STATIONID);
            String stationName = stationReader.getString(KEY_STATIONNAME);
            double pr = stationReader.getDouble(KEY_PERFORMANCERATIO);

            stationPRArray[i] = new StationPowerProductPerRatio();
            stationPRArray[i].setStationId(stationId);
            stationPRArray[i].setStationName(stationName);
            stationPRArray[i].setPerformanceRatio(pr);
            stationPRArray[i].setIsShowNoEnvironmental(stationReader.getString(KEY_SHOW_ENVIROMENTAL));
            stationPRArray[i].setHaveEnvironmentalInstrument(stationReader.getInt(KEY_HAVE_ENVIROMENTAL));
        }
            
        return true;
    }
    
    /*
     * @see com.altania.wapp.business.group.UniformRetMsg#fillSimulationData(java.lang.Object)
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        // 模拟电站对象

        stationPRArray = new StationPowerProductPerRatio[3];
        // Sample ratios are 80.5, 40.5 and 40.5, so the second and third stations tie. The
        // environmental fields are not set, the argument is ignored, and the return code and
        // update time are left as they were.
        StationPowerProductPerRatio station1 = new StationPowerProductPerRatio();
        station1.setStationId("station1");
        station1.setStationName("电站A");
        station1.setPerformanceRatio(80.5);
        stationPRArray[0] = station1;
        
        StationPowerProductPerRatio station2 = new StationPowerProductPerRatio();
        station2.setStationId("station2");
        station2.setStationName("电站B");
        station2.setPerformanceRatio(40.5);
        stationPRArray[1] = station2;

        StationPowerProductPerRatio station3 = new StationPowerProductPerRatio();
        station3.setStationId("station3");
        station3.setStationName("电站C");
        station3.setPerformanceRatio(40.5);
        stationPRArray[2] = station3;
        
        return true;
        
    }

    /**
     * Fills five entries with empty ids and names and a ratio of 0 without reading any response,
     * leaving the environmental fields, return code and update time unset. Unlike the other two
     * fillers it returns nothing.
     */
    public void generatorEmptyData() {
        // 模拟电站对象

        stationPRArray = new StationPowerProductPerRatio[5];
        StationPowerProductPerRatio station1 = new StationPowerProductPerRatio();
        station1.setStationId("");
        station1.setStationName("");
        station1.setPerformanceRatio(0);
        stationPRArray[0] = station1;

        StationPowerProductPerRatio station2 = new StationPowerProductPerRatio();
        station2.setStationId("");
        station2.setStationName("");
        station2.setPerformanceRatio(0);
        stationPRArray[1] = station2;

        StationPowerProductPerRatio station3 = new StationPowerProductPerRatio();
        station3.setStationId("");
        station3.setStationName("");
        station3.setPerformanceRatio(0);
        stationPRArray[2] = station3;

        StationPowerProductPerRatio station4 = new StationPowerProductPerRatio();
        station4.setStationId("");
        station4.setStationName("");
        station4.setPerformanceRatio(0);
        stationPRArray[3] = station4;

        StationPowerProductPerRatio station5 = new StationPowerProductPerRatio();
        station5.setStationId("");
        station5.setStationName("");
        station5.setPerformanceRatio(0);
        stationPRArray[4] = station5;

    }
    
    /**
     * @Title: getStationPRArray
     * @Description: StationPowerProductPerRatio array getter方法
     * @return StationPowerProductPerRatio[]
     */
    public StationPowerProductPerRatio[] getStationPRArray() {
        // Returns the held array itself; it is null until a parse or one of the fillers has run.
        return stationPRArray;
    }

    /**
     * 格式化输出信息
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StationPerformanceRatioList");
        sb.append("[");
        // With no array set, only the separator and return code appear between the brackets, as in
        // StationPerformanceRatioList[, mRetCode=...]. The printed label differs from the class
        // name.
        if (null != stationPRArray) {
            sb.append(Arrays.toString(stationPRArray));
        }
        sb.append(", ");
        sb.append("mRetCode=");
        sb.append(mRetCode);
        sb.append("]");
        return sb.toString();
    }
}
