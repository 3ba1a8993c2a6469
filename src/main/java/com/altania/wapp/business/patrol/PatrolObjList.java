/*
 * Parses the patrol-object list returned for requestPatrolObject into an array of PatrolObj, and
 * holds the server result code and the caller's Message beside it. parseJson reads the top-level
 * updataTime and then the annexObjList array inside data. fillSimulationData builds fake objects
 * instead, and setServerRet records the outcome. The array stays null until one of the two fill
 * methods runs.
 */
package com.altania.wapp.business.patrol;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatrolObjList extends MtrUserDataBuilder {
    public static final String KEY_UPDATE_TIME = "updataTime";
    public static final String KEY_STATION_NAME = "sName";
    public static final String KEY_STATION_ID = "sId";
    
    public static final String KEY_PATROL_OBJ_LIST = "annexObjList";
    public static final String KEY_PATROL_OBJ_ID = "annexObjId";
    public static final String KEY_PATROL_OBJ_NAME = "annexObjName";
    public static final String KEY_LAST_ANNEX_TIME = "lastAnnexTime";
    public static final String KEY_PATROLED_DAYS = "annexedDays";
    public static final String KEY_PATROL_STATUS = "annexStatus";
    public static final String KEY_PATROL_LONGITUDE = "longitude";
    public static final String KEY_PATROL_LATITUDE = "latitude";

    long mUpdataTime;
    ServerRet mRetCode;

    private PatrolObj[] mPatrolObjs;

    /**
     * Stored for the requester and returned unchanged; nothing in this class reads it.
     */
    private Message mUserDefinedMessage;

    public long getUpdataTime() {
        return mUpdataTime;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }

    public void setUserDefinedMessage(Message userDefinedMessage) {
        this.mUserDefinedMessage = userDefinedMessage;
    }

    public PatrolObj[] getPatrolObjs() {
        return mPatrolObjs;
    }

    /**
     * mRetCode is not touched here and is set only through setServerRet or the simulation path.
     */
    @Override
    public boolean parseJson(JSONObject object) throws Exception {
        if (object == null) {
            return false;
        }

        JSONReader reader = new JSONReader(object);

        // 更新时间
        mUpdataTime = reader.getLong(KEY_UPDATE_TIME);
        
        JSONObject data = reader.getJSONObject("data");
        
        // A missing annexObjList makes org.json's getJSONArray throw JSONException, which
        // propagates out of parseJson.
        JSONArray patrolObjList = data.getJSONArray(KEY_PATROL_OBJ_LIST);
        
        int len = patrolObjList.length();
        // An empty server array gives a zero-length array rather than null, so callers can iterate
        // without a null check after a successful parse.
        mPatrolObjs = new PatrolObj[len];
        // Each element's fields are copied one by one under the KEY_ constants, with the time as a
        // long, days and status as ints and the coordinates as doubles.
        for (int i = 0;i < len; i++){
        	mPatrolObjs[i] = new PatrolObj();
        	JSONObject jsonObject = patrolObjList.getJSONObject(i);
        	
        	JSONReader listObject = new JSONReader(jsonObject);
        	
        	mPatrolObjs[i].setsId(listObject.getString(KEY_STATION_ID));
        	mPatrolObjs[i].setsName(listObject.getString(KEY_STATION_NAME));
        	mPatrolObjs[i].setAnnexObjId(listObject.getString(KEY_PATROL_OBJ_ID));
        	mPatrolObjs[i].setAnnexObjName(listObject.getString(KEY_PATROL_OBJ_NAME));
        	mPatrolObjs[i].setLastAnnexTime(listObject.getLong(KEY_LAST_ANNEX_TIME));
        	mPatrolObjs[i].setAnnexedDays(listObject.getInt(KEY_PATROLED_DAYS));
        	mPatrolObjs[i].setAnnexStatus(listObject.getInt(KEY_PATROL_STATUS));
        	mPatrolObjs[i].setLatitude(listObject.getDouble(KEY_PATROL_LATITUDE));
        	mPatrolObjs[i].setLongitude(listObject.getDouble(KEY_PATROL_LONGITUDE));
        	
        }

        

        return true;
    }

    /**
     * Builds 8 fake objects with consecutive ids from 2113 and coordinates stepped by 0.7553 per
     * index. For i = 2 that gives id "2115", name "电站3", latitude 40.73411 and longitude
     * 118.183498. It sets mRetCode to OK yet returns false.
     */
    @Override
    public boolean fillSimulationData(Object object) {
        mUpdataTime = System.currentTimeMillis();
        mPatrolObjs = new PatrolObj[8];
        for (int i = 0; i < 8; i++) {
            mPatrolObjs[i] = new PatrolObj();
            mPatrolObjs[i].setsId(String.valueOf(2113 + i));
            mPatrolObjs[i].setsName(i + "A区");
            mPatrolObjs[i].setAnnexObjId(String.valueOf(2113 + i));
            mPatrolObjs[i].setAnnexObjName("电站" + (i + 1));
            mPatrolObjs[i].setLastAnnexTime(System.currentTimeMillis());
            mPatrolObjs[i].setAnnexedDays(15);
            mPatrolObjs[i].setAnnexStatus(i + 1);
            mPatrolObjs[i].setLatitude(39.22351 + i * 0.7553);
            mPatrolObjs[i].setLongitude(116.672898 + i * 0.7553);

        }

        mRetCode = ServerRet.OK;

        return false;
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        this.mRetCode = retCode;
    }

    @Override
    public String toString() {
        return "PatrolObjList [mPatrolObjs=" + Arrays.toString(mPatrolObjs) + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }
}
