/*
 * Reads a response into an array of StationPowerUsePerRatio entries, or fills it with three sample
 * stations. parseJson lets the base class take the return code and update time, then maps each
 * element of data.list to an entry whose powerUseHour comes from the perPowerRatio key. The getter
 * hands back the array and toString prints it with the return code.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: StationPowerUsePerRatioList
 */
public class StationPowerUsePerRatioList extends UniformRetMsg {
    
    /**
     * The value under this key is stored through setPowerUseHour, so for entries built here that
     * field carries this ratio.
     */
    public static final String KEY_PERPOWERRATIO = "perPowerRatio";
    
    /**
     * @Fields @stationPowerUseArray : 存放占地装机容量比array
     */
    private StationPowerUsePerRatio[] stationPowerUseArray = null;
    
    /*
     * @see com.altania.wapp.business.group.UniformRetMsg#parseJson(org.json.JSONObject)
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        boolean ret = super.parseJson(json);
        if (!ret) {
            return false;
        }
        
        JSONObject dataJson = json.getJSONObject(KEY_DATA);
        
        // This reads the array straight from the org.json object, which throws JSONException when
        // data holds no list array.
        JSONArray mListJson = dataJson.getJSONArray(KEY_LIST);
        
        int len = mListJson.length();
        
        // If reading element i throws, that entry and all later ones stay null, since each entry
        // is stored only after its fields are read.
        stationPowerUseArray = new StationPowerUsePerRatio[len];
        
        for (int i = 0; i < len; i++) {

            JSONObject mObjJson = mListJson.getJSONObject(i);

            JSONReader stationReader = new JSONReader(mObjJson);

            String stationId = stationReader.getString(KEY_STATIONID);
            String stationName = stationReader.getString(KEY_STATIONNAME);
            
            double perPowerRatio = stationReader.getDouble(KEY_PERPOWERRATIO);

            stationPowerUseArray[i] = new StationPowerUsePerRatio();
            stationPowerUseArray[i].setStationId(stationId);
            stationPowerUseArray[i].setStationName(stationName);
            stationPowerUseArray[i].setPowerUseHour(perPowerRatio);
            
        }
        return true;
    }
    
    /*
     * @see com.altania.wapp.business.group.UniformRetMsg#fillSimulationData(java.lang.Object)
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        // 模拟电站对象

        stationPowerUseArray = new StationPowerUsePerRatio[3];
        // Sample values 923480.5, 823480.5 and 712480.5 fall from the first station to the third.
        // The argument is ignored, and the return code and update time are not set here.
        StationPowerUsePerRatio station1 = new StationPowerUsePerRatio();
        station1.setStationId("station1");
        station1.setStationName("电站A");
        station1.setPowerUseHour(923480.5);
        stationPowerUseArray[0] = station1;
        
        StationPowerUsePerRatio station2 = new StationPowerUsePerRatio();
        station2.setStationId("station2");
        station2.setStationName("电站B");
        station2.setPowerUseHour(823480.5);
        stationPowerUseArray[1] = station2;

        StationPowerUsePerRatio station3 = new StationPowerUsePerRatio();
        station3.setStationId("station3");
        station3.setStationName("电站C");
        station3.setPowerUseHour(712480.5);
        stationPowerUseArray[2] = station3;
        
        return true;
        
    }

    /**
     * @Title: getStationPowerUseArray
     * @Description: stationPowerUseArray getter方法
     * @return StationPowerUsePerRatio[]
     */
    public StationPowerUsePerRatio[] getStationPowerUseArray() {
        // Returns the array itself; it is null until parseJson succeeds or fillSimulationData
        // runs.
        return stationPowerUseArray;
    }
    
    
    /**
     * 格式化输出信息
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StationPowerUsePerRatioList");
        sb.append("[");
        // A null array leaves only the separator and return code between the brackets.
        if (null != stationPowerUseArray) {
            sb.append(Arrays.toString(stationPowerUseArray));
        }
        sb.append(", ");
        sb.append("mRetCode="); 
        sb.append(mRetCode);
        sb.append("]");
        return sb.toString();
    }
}
