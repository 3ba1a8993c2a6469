/*
 * Reads a response into an array of StationTemperature entries, or fills it with three stations
 * whose values are drawn at random. parseJson has the base class take the return code and update
 * time, then maps each element of data.list to an entry, copying id, name, temperature, radiant
 * and radiationIntensity. getmStationTemperatures returns the array last built. toString prints it
 * together with the return code and update time.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: StationTemperatureList
 */
public class StationTemperatureList extends UniformRetMsg {
    
    public final static String TAG = "StationTemperatureList";

    /**
     * Per-element keys, each read as a double and passed to the setter of the same name.
     */
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_RADIANT = "radiant";
    public static final String KEY_RADIATIONINTENSITY = "radiationIntensity";

    
    /**
     * @Fields @mStationTemperatures : 放置气温的数组
     */
    private StationTemperature[] mStationTemperatures;
    
    /*
     * (non-Javadoc)
     * @see com.altania.wapp.business.group.UniformRetMsg#parseJson(org.json.JSONObject)
     */
    public boolean parseJson(JSONObject rsp) throws Exception {    
        // A null response returns false and leaves the previous array in place.
        boolean ret = super.parseJson(rsp);
        if (!ret) {
            return false;
        }
        
        JSONObject dataJson = rsp.getJSONObject(KEY_DATA);
        
        JSONReader dataReader = new JSONReader(dataJson);
        
        JSONArray mListJson = dataReader.getJSONArray(KEY_LIST);
        
        int len = mListJson.length();
        mStationTemperatures = new StationTemperature[len];
        
        for (int i = 0; i < len; i++) {
        	// Here the entry is created before its fields are read. A read that throws at index i
        	// leaves entry i present with unset values and every later entry null.
        	mStationTemperatures[i] = new StationTemperature();
        	
            JSONObject mObjJson = mListJson.getJSONObject(i);
            JSONReader stationReader = new JSONReader(mObjJson);
            
            String stationId = stationReader.getString(KEY_STATIONID);
            String stationName = stationReader.getString(KEY_STATIONNAME);
            
            // 气温
            double temperature = stationReader.getDouble(KEY_TEMPERATURE);
            // 电站辐射强度
            double Radiant = stationReader.getDouble(KEY_RADIANT);
            // 电站辐射强度
            double radiationIntensity = stationReader.getDouble(KEY_RADIATIONINTENSITY);
            
            mStationTemperatures[i].setStationId(stationId);
            mStationTemperatures[i].setStationName(stationName);
            mStationTemperatures[i].setTemperature(temperature);
            mStationTemperatures[i].setRadiant(Radiant);
            mStationTemperatures[i].setRadiationIntensity(radiationIntensity);
        }
        
        return true;
    } 
    
    
    /*
     * (non-Javadoc)
     * @see com.altania.wapp.business.group.UniformRetMsg#fillSimulationData(java.lang.Object)
     */
    @Override
    public boolean fillSimulationData(Object objReq) {
        // 设置随机数因子
        SecureRandom r = new SecureRandom();
        
        // Each bound is exclusive: temperature is a whole number from 0 to 39, radiant from 0 to
        // 1499 and radiationIntensity from 0 to 4999, stored as doubles (37 becomes 37.0). Every
        // call draws fresh values, the argument is ignored, and the return code and update time
        // are not touched.
        mStationTemperatures = new StationTemperature[3];
        StationTemperature mstationTem = null;
        
        mstationTem = new StationTemperature();
        mstationTem.setStationId("station1");
        mstationTem.setStationName("电站A");
        mstationTem.setTemperature(r.nextInt(40));
        mstationTem.setRadiant(r.nextInt(1500));
        mstationTem.setRadiationIntensity(r.nextInt(5000));
        mStationTemperatures[0] = mstationTem;
        
        mstationTem = new StationTemperature();
        mstationTem.setStationId("station2");
        mstationTem.setStationName("电站B");
        mstationTem.setTemperature(r.nextInt(40));
        mstationTem.setRadiant(r.nextInt(1500));
        mstationTem.setRadiationIntensity(r.nextInt(5000));
        mStationTemperatures[1] = mstationTem;
        
        mstationTem = new StationTemperature();
        mstationTem.setStationId("station3");
        mstationTem.setStationName("电站C");
        mstationTem.setTemperature(r.nextInt(40));
        mstationTem.setRadiant(r.nextInt(1500));
        mstationTem.setRadiationIntensity(r.nextInt(5000));
        mStationTemperatures[2] = mstationTem;
        
        return true;
    }
    
    /**
     * @Title: getmStationTemperatures
     * @Description: StationTemperature array getter方法
     * @return StationTemperature[]
     */
    public StationTemperature[] getmStationTemperatures() {
        // Returns the array itself; it is null until a parse or fill has run.
        return mStationTemperatures;
    }
    
    /**
     * StationTemperatureList的toString方法
     */
    @Override
    public String toString() {
        // Arrays.toString prints null when no array has been set.
        return "StationTemperatureList [mStationTemperatures=" + Arrays.toString(mStationTemperatures) + ", mRetCode="
                + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }
}
