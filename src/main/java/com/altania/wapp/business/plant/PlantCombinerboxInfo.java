/*
 * Holds one combiner box reading: box id, connection state, a cluster count, the list of PV
 * clusters with their currents, output current and voltage, temperature and a lightning-stroke
 * count. parseJson fills these from a JSON object, building one PVCluster per entry of
 * pvClusterList, and fillSimulationData writes fixed sample values instead. The server result is
 * stored separately through setServerRet and is not changed by either fill path.
 */
package com.altania.wapp.business.plant;

import android.text.TextUtils;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电站总览 汇流箱性能参数
 */

public class PlantCombinerboxInfo extends MtrUserDataBuilder {

    public static final String TAG = "PlantCombinerboxInfo";

    /**
     * Keys read by parseJson; KEY_PVCLUSTERID and KEY_PVCLUSTERDATA_I are looked up inside each
     * pvClusterList entry, the rest on the top-level object.
     */
    public static final String KEY_UPDATE_TIME ="updataTime";
    // 汇流箱id
    public static final String KEY_COMBINERBOX_ID = "combinerBoxId";
    // 连接状态
    public static final String KEY_CONNSTATE = "connstate";
    public static final String KEY_DEVPVCLUSTERNUM = "devPvClusterNum";
    public static final String KEY_PVCLUSTERLIST = "pvClusterList";
    public static final String KEY_PVCLUSTERID = "pvClusterId";
    public static final String KEY_PVCLUSTERDATA_I = "pvClusterData_I";
    public static final String KEY_OUTPUT_I = "output_I";
    public static final String KEY_OUTPUT_U = "output_U";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_LIGHTINGSTROKE = "lightningStroke";


    long mUpdataTime;
    long mCombinerBoxId;
    int  mConnstate;
    int  mDevPvClusterNum;
    PVCluster[]  mPvClusterList;
    double  mPvClusterId;
    double  mPvClusterData_I;
    double  mOutput_I;
    double  mOutput_U;
    double  mTemperature;
    long  mLightningStroke;

    // 请求状态是否成功
    ServerRet mRetCode;

    /**
     * Reads the scalar fields with JSONReader, then rebuilds mPvClusterList from pvClusterList,
     * then reads the output, temperature and lightning fields; null input returns false with
     * nothing changed.
     */
    @Override
    public boolean parseJson(JSONObject object) throws Exception {
        if (null == object) return false;
        JSONReader reader = new JSONReader(object);
        mUpdataTime = reader.getLong(KEY_UPDATE_TIME);
        mCombinerBoxId = reader.getLong(KEY_COMBINERBOX_ID);
        mConnstate = reader.getInt(KEY_CONNSTATE);
        mDevPvClusterNum = reader.getInt(KEY_DEVPVCLUSTERNUM);


        JSONArray array = reader.getJSONArray(KEY_PVCLUSTERLIST);
        // The array is sized from the JSON list, not from mDevPvClusterNum, so the two counts are
        // not tied together.
        mPvClusterList = new PVCluster[array.length()];
        for(int i=0; i<array.length(); i++){
            JSONObject obj = array.getJSONObject(i);
            // The org.json getString turns a JSON null into the text "null" and throws if the key
            // is absent, so an entry without the key aborts the whole parse.
            String KEY_PVCLUSTERDATA_I_VALUE = obj.getString(KEY_PVCLUSTERDATA_I);
            // 缺失的电流值记为 -1
            if (TextUtils.isEmpty(KEY_PVCLUSTERDATA_I_VALUE) || "null".equals(KEY_PVCLUSTERDATA_I_VALUE)||KEY_PVCLUSTERDATA_I_VALUE == null){
                // An empty or null current becomes -1 before parsing, e.g.
                // {"pvClusterId":7,"pvClusterData_I":null} yields PVCluster(7, -1.0); any other
                // non-numeric text makes Double.parseDouble throw out of parseJson.
                KEY_PVCLUSTERDATA_I_VALUE="-1";
            }
            PVCluster pvc = new PVCluster(obj.getLong(KEY_PVCLUSTERID),Double.parseDouble(KEY_PVCLUSTERDATA_I_VALUE));
            mPvClusterList[i] = pvc;
        }
        mOutput_I = reader.getDouble(KEY_OUTPUT_I);
        mOutput_U = reader.getDouble(KEY_OUTPUT_U);
        mTemperature = reader.getDouble(KEY_TEMPERATURE);
        mLightningStroke = reader.getLong(KEY_LIGHTINGSTROKE);
        return true;
    }


    @Override
    public boolean fillSimulationData(Object obj) {
        // Fixed sample values except the id, which is 2000 plus 0 to 4, so 2000 to 2004; the five
        // clusters share id 534 and current 24.0, while the cluster count says 43.
        mUpdataTime = System.currentTimeMillis();
        mCombinerBoxId = 2000 + new Random().nextInt(5);
        mConnstate = 0;
        mDevPvClusterNum = 43;
        mPvClusterList = new PVCluster[5];
        for (int i = 0; i < 5; i++) {
            PVCluster ice = new PVCluster(534,24.00);
            mPvClusterList[i] = ice;
        }
        mOutput_I = 23.00;
        mOutput_U = 21.00;
        mTemperature = 42;
        mLightningStroke = 23;
        return true;
    }


    @Override
    public String toString() {
        // Prints the cluster array element by element through Arrays.toString; mRetCode is not
        // included.
        return "PlantCombinerboxInfo[" +
                "mUpdataTime:"+mUpdataTime +
                ",mCombinerBoxId:"+mCombinerBoxId +
                ",mConnstate:"+mConnstate +
                ",mDevPvClusterNum:"+mDevPvClusterNum +
                ",mPvClusterList:"+Arrays.toString(mPvClusterList) +
                ",mOutput_I:"+mOutput_I +
                ",mOutput_U:"+mOutput_U +
                ",mTemperature:"+mTemperature +
                ",mLightningStroke:"+mLightningStroke +
                "]";
    }
    @Override
    public void setServerRet(ServerRet ret) { this.mRetCode = ret; }

    public long getUpdataTime() {
        return mUpdataTime;
    }

    public long getCombinerBoxId() {
        return mCombinerBoxId;
    }

    public int getConnstate() {
        return mConnstate;
    }

    public int getDevPvClusterNum() {
        return mDevPvClusterNum;
    }

    /**
     * Returns the array itself, so a caller that changes it changes this object's list.
     */
    public PVCluster[] getPvClusterList() {
        return mPvClusterList;
    }

    public double getPvClusterId() {
        return mPvClusterId;
    }

    public double getPvClusterData_I() {
        return mPvClusterData_I;
    }

    public double getOutput_I() {
        return mOutput_I;
    }

    public double getOutput_U() {
        return mOutput_U;
    }

    public double getTemperature() {
        return mTemperature;
    }

    public long getLightningStroke() {
        return mLightningStroke;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }
}
