/*
 * Holds one status record read from a JSON object: an update time, an id and a connection state,
 * all stored as numbers. parseJson fills the three fields from the object, and fillSimulationData
 * fills them with fixed values instead. setServerRet records a result object supplied by the
 * caller. The getters and toString only read this state, so they show 0 and null until a fill
 * method or setServerRet has run.
 */
package com.altania.wapp.business.plant;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class PlantDauInfo extends MtrUserDataBuilder {
    public static final String TAG = "PlantDauInfo";
    public static final String KEY_UPDATE_TIME = "updataTime";
    public static final String KEY_DAU_ID = "dauId";
    public static final String KEY_CONNSTATE = "connstate";
    long mUpdataTime;
    long mDauId;
    int mConnstate;
    ServerRet mRetCode;

    @Override
    public boolean parseJson(JSONObject resJson) throws Exception {
        // A null object returns false and leaves the previous field values as they were.
        if (null == resJson) {
            return false;
        }
        JSONReader data = new JSONReader(resJson);
        this.mUpdataTime = data.getLong(KEY_UPDATE_TIME);
        this.mDauId = data.getLong(KEY_DAU_ID);
        this.mConnstate = data.getInt(KEY_CONNSTATE);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object dataInfo) {
        mUpdataTime = System.currentTimeMillis();
        // The simulated record uses the current time, id 1 and state 0, and the argument is not
        // used.
        mDauId = 1;
        mConnstate = 0;
        return true;
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        mRetCode = retCode;
    }

    public long getUpdataTime() {
        return mUpdataTime;
    }

    public long getDauId() {
        return mDauId;
    }

    public int getConnstate() {
        return mConnstate;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    @Override
    public String toString() {
        return "PlantDauInfo{" +
                "mUpdataTime=" + mUpdataTime +
                ", mDauId=" + mDauId +
                ", mConnstate=" + mConnstate +
                ", mRetCode=" + mRetCode +
                '}';
    }
}
