/*
 * Holds one level of a station's asset tree: areas, subarrays, inverters together with data
 * collectors and transformers, or combiner boxes. The int type passed at construction (1 to 4)
 * picks the level. parseJson and fillSimulationData branch on that type and fill only that level's
 * lists and the parent ids needed to reach it; every other list keeps its previous value. For
 * levels 2 to 4, fillSimulationData reads those parent ids from a string map, which must be
 * supplied first through setFillSimulationDataMap. The server result code and an Android Message
 * travel with the data for the caller.
 */
package com.altania.wapp.business.asset;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类描述：资产列表实体
 * <p>
 * 共享类型属性：资产类型，标识解析是哪一个资产
 * <p>
 * 独有数据属性：需要的资产的id，资产名字存放在AssetIdInfo类中
 */
public class AssetList extends MtrUserDataBuilder {

    /**
     * One of the ASSET_INFO_TYPE_* constants; because it is final, each instance parses and
     * simulates only one level.
     */
    public final int mAssetInfoType;

    /**
     * Comes from the updataTime key, or from the current time in milliseconds in simulation.
     */
    long mUpdataTime = 0;

    String mStationName = null;

    /**
     * Null until the area level is parsed or simulated, or a constructor supplies it; the other
     * lists follow the same pattern for their own levels.
     */
    AssetIdInfo[] mAreaList = null;

    long mAreaID = 0; // 访问该层需要的区域id

    AssetIdInfo[] mSubarrayList = null;

    long mSubarrayID = 0; // 访问该层需要的子阵id

    AssetIdInfo[] mInverterList = null;

    /**
     * Like the transformer list below, filled only at the inverter level.
     */
    AssetIdInfo[] mDauList = null;

    AssetIdInfo[] mTransformerList = null;

    long mInverterID = 0; // 访问该层需要的逆变器id

    AssetIdInfo[] mCombineBoxList = null;

    ServerRet mRetCode;

    /**
     * Only stored, returned and printed by this class.
     */
    Message mUserDefinedMessage;

    /**
     * In simulation, holds the decimal-string parent ids under the keys areaId, subarrayId and
     * inverterId.
     */
    Map<String, String> fillSimulationDataMap = new HashMap<String, String>();

    /**
     * Every other constructor chains here, so the combiner box list starts as an empty array
     * rather than null, while the other lists start null.
     */
    public AssetList(int type) {
        this.mAssetInfoType = type;
        this.mCombineBoxList = new AssetIdInfo[0]; //初始化, 无汇流箱
    }

    public AssetList(int index, long UpdataTime, String stationName, AssetIdInfo[] subarraylist) {
        this(index);
        this.mUpdataTime = UpdataTime;
        this.mStationName = stationName;
        this.mAreaList = subarraylist;
    }

    /**
     * Sets the area id and the subarray list; the subarray id stays 0.
     */
    public AssetList(int index, long UpdataTime, String stationName, long areaID, AssetIdInfo subarrayID[]) {
        this(index);
        this.mUpdataTime = UpdataTime;
        this.mStationName = stationName;
        this.mAreaID = areaID;
        this.mSubarrayList = subarrayID;
    }

    /**
     * Sets the ids and lists that the inverter level uses; the transformer list stays null.
     */
    public AssetList(int index, long UpdataTime, String stationName, long areaID, long subarrayId,
            AssetIdInfo inverterList[], AssetIdInfo dauList[]) {
        this(index);
        this.mUpdataTime = UpdataTime;
        this.mStationName = stationName;
        this.mAreaID = areaID;
        this.mSubarrayID = subarrayId;
        this.mInverterList = inverterList;
        this.mDauList = dauList;
    }

    public static final String UPDATA_TIME = "updataTime";

    public static final String STATION_NAME = "stationName";

    public static final String AREA_LIST = "areaList";

    public static final String AREA_NAME = "areaName";

    public static final String AREA_ID = "areaId";

    public static final String SUBARRAY_LIST = "subarrayList";

    public static final String SUBARRAY_NAME = "subarrayName";

    public static final String SUBARRAY_ID = "subarrayId";

    public static final String INVERTER_LIST = "inverterList";

    public static final String INVERTER_NAME = "inverterName";

    public static final String INVERTER_ID = "inverterId";

    public static final String DAU_LIST = "dauList";

    public static final String DAU_NAME = "dauName";

    public static final String DAU_ID = "dauId";

    public static final String TRANSFORMER_LIST = "transformerList";

    public static final String TRANSFORMER_NAME = "transformerName";

    public static final String TRANSFORMER_ID = "transformerId";

    public static final String COMBINERBOX_LIST = "combinerBoxList";

    public static final String COMBINERBOX_NAME = "combinerBoxName";

    public static final String COMBINERBOX_ID = "combinerBoxId";

    public static final String INVERTER_ESN = "inverterEsn";

    public static final String INVERTER_TYPE = "inverterType";

    public static final String DAU_ESN = "dauEsn";

    public static final String INVERTER_CAPACITY = "inverterCapacity";

    public static final int ASSET_INFO_TYPE_AREA = 1;

    public static final int ASSET_INFO_TYPE_SUBARRY = 2;

    public static final int ASSET_INFO_TYPE_INVERTER = 3;

    public static final int ASSET_INFO_TYPE_COMBINERBOX = 4;

    /**
     * There is no null check; the object goes straight to JSONReader. The update time and station
     * name are read first for every level.
     */
    @Override
    public boolean parseJson(final JSONObject json) throws Exception {

        JSONReader jsonReader = new JSONReader(json);
        this.mUpdataTime = jsonReader.getLong(UPDATA_TIME);
        this.mStationName = jsonReader.getString(STATION_NAME);

        if (this.mAssetInfoType == AssetList.ASSET_INFO_TYPE_AREA) {
            JSONArray areaList = jsonReader.getJSONArray(AREA_LIST);
            this.mAreaList = new AssetIdInfo[areaList.length()];
            for (int i = 0; i < this.mAreaList.length; i++) {
                this.mAreaList[i] = new AssetIdInfo();
                JSONObject object = areaList.getJSONObject(i);
                // JSONObject.getLong and getString throw JSONException when a key is missing or
                // has the wrong type. The array has already been replaced at that point, so it
                // remains partly filled.
                this.mAreaList[i].mAssetId = object.getLong(AREA_ID);
                this.mAreaList[i].mAssetName = object.getString(AREA_NAME);
            }
            return true;
        }

        if (this.mAssetInfoType == AssetList.ASSET_INFO_TYPE_SUBARRY) {
            JSONArray subarrayList = jsonReader.getJSONArray(SUBARRAY_LIST);
            // The parent area id is read from the top level, next to the list, not from each
            // entry.
            this.mAreaID = jsonReader.getLong(AREA_ID);
            this.mSubarrayList = new AssetIdInfo[subarrayList.length()];
            for (int i = 0; i < subarrayList.length(); i++) {
                this.mSubarrayList[i] = new AssetIdInfo();
                JSONObject object = subarrayList.getJSONObject(i);
                this.mSubarrayList[i].mAssetId = object.getLong(SUBARRAY_ID);
                this.mSubarrayList[i].mAssetName = object.getString(SUBARRAY_NAME);
            }
            return true;
        }
        if (this.mAssetInfoType == AssetList.ASSET_INFO_TYPE_INVERTER) {
            JSONArray inverterList = jsonReader.getJSONArray(INVERTER_LIST);
            this.mAreaID = jsonReader.getLong(AREA_ID);
            this.mSubarrayID = jsonReader.getLong(SUBARRAY_ID);
            this.mInverterList = new AssetIdInfo[inverterList.length()];
            for (int i = 0; i < this.mInverterList.length; i++) {
                this.mInverterList[i] = new AssetIdInfo();
                JSONObject object = inverterList.getJSONObject(i);
                // Unlike the other loops, inverter entries are read through JSONReader rather than
                // the raw JSONObject getters.
                JSONReader inverterReader = new JSONReader(object);
                this.mInverterList[i].mAssetId = inverterReader.getLong(INVERTER_ID);
                this.mInverterList[i].mAssetName = inverterReader.getString(INVERTER_NAME);
                this.mInverterList[i].mAssetESN = inverterReader.getString(INVERTER_ESN);
                // Overwrites the default type of 1 that the no-argument constructor set.
                this.mInverterList[i].mInverterType = inverterReader.getInt(INVERTER_TYPE);
            }
            // Three arrays are parsed from the same object in turn. If a later one throws, the
            // inverter list has already been replaced.
            JSONArray dauList = jsonReader.getJSONArray(DAU_LIST);
            this.mDauList = new AssetIdInfo[dauList.length()];
            for (int i = 0; i < this.mDauList.length; i++) {
                this.mDauList[i] = new AssetIdInfo();
                JSONObject object = dauList.getJSONObject(i);
                this.mDauList[i].mAssetId = object.getLong(DAU_ID);
                this.mDauList[i].mAssetName = object.getString(DAU_NAME);
                this.mDauList[i].mAssetESN = object.getString(DAU_ESN);
            }
            JSONArray transformerList = jsonReader.getJSONArray(TRANSFORMER_LIST);
            this.mTransformerList = new AssetIdInfo[transformerList.length()];
            for (int i = 0; i < this.mTransformerList.length; i++) {
                this.mTransformerList[i] = new AssetIdInfo();
                JSONObject object = transformerList.getJSONObject(i);
                this.mTransformerList[i].mAssetId = object.getLong(TRANSFORMER_ID);
                this.mTransformerList[i].mAssetName = object.getString(TRANSFORMER_NAME);
            }
            return true;
        }
        if (this.mAssetInfoType == AssetList.ASSET_INFO_TYPE_COMBINERBOX) {
            JSONArray combineBoxList = jsonReader.getJSONArray(COMBINERBOX_LIST);
            this.mAreaID = jsonReader.getLong(AREA_ID);
            this.mSubarrayID = jsonReader.getLong(SUBARRAY_ID);
            this.mInverterID = jsonReader.getLong(INVERTER_ID);
            this.mCombineBoxList = new AssetIdInfo[combineBoxList.length()];
            for (int i = 0; i < this.mCombineBoxList.length; i++) {
                JSONObject object = combineBoxList.getJSONObject(i);
                this.mCombineBoxList[i] = new AssetIdInfo();
                this.mCombineBoxList[i].mAssetId = object.getLong(COMBINERBOX_ID);
                this.mCombineBoxList[i].mAssetName = object.getString(COMBINERBOX_NAME);
            }
            return true;
        }

        // An unknown type updates only the time and station name and still returns true.
        return true;
    }

    @Override
    public boolean fillSimulationData(Object param) {
        // The random value is used only to pick each simulated inverter's type.
        SecureRandom sr = new SecureRandom();
        // The cast needs the stored map to be a HashMap; any other Map given to the setter throws
        // ClassCastException here.
        HashMap<String, String> map = (HashMap<String, String>) this.fillSimulationDataMap;
        this.mUpdataTime = System.currentTimeMillis();
        this.mStationName = "电站A";
        // Simulation always reports OK, whereas parseJson leaves the result code alone.
        this.mRetCode = ServerRet.OK;
        if (this.mAssetInfoType == AssetList.ASSET_INFO_TYPE_AREA) {
            this.mAreaList = new AssetIdInfo[1];
            for (int i = 0; i < this.mAreaList.length; i++) {
                this.mAreaList[i] = new AssetIdInfo();
                // With a single entry, i is 0, which gives id 2113 and the name "1区".
                this.mAreaList[i].mAssetId = i + 2113;
                this.mAreaList[i].mAssetName = (i + 1) + "区";
            }
            return true;
        }
        if (this.mAssetInfoType == AssetList.ASSET_INFO_TYPE_SUBARRY) {
            // Long.parseLong throws NumberFormatException when the key is absent (null) or not
            // numeric, so the map must hold every parent id this level reads.
            this.mAreaID = Long.parseLong(map.get("areaId"));
            this.mSubarrayList = new AssetIdInfo[1];
            for (int i = 0; i < this.mSubarrayList.length; i++) {
                this.mSubarrayList[i] = new AssetIdInfo();
                this.mSubarrayList[i].mAssetId = i + 1000;
                this.mSubarrayList[i].mAssetName = i + "#子阵";
            }
            return true;
        }
        if (this.mAssetInfoType == AssetList.ASSET_INFO_TYPE_INVERTER) {
            this.mAreaID = Long.parseLong(map.get("areaId"));
            this.mSubarrayID = Long.parseLong(map.get("subarrayId"));
            this.mInverterList = new AssetIdInfo[1];
            for (int i = 0; i < this.mInverterList.length; i++) {
                this.mInverterList[i] = new AssetIdInfo();
                this.mInverterList[i].mAssetId = i + 1000;
                this.mInverterList[i].mAssetName = i + "#逆变器";
                // String concatenation, so i = 0 gives the ESN "10000".
                this.mInverterList[i].mAssetESN = "1000"+i;
                // nextInt may be negative, so the remainder is -1, 0 or 1. Only 0 picks type 14;
                // for example, -7 gives -1 and type 1.
                this.mInverterList[i].mInverterType = (sr.nextInt() % 2 == 0 ? 14 :1);
            }
            // The ESN is the four-character text "null", not a null reference.
            this.mDauList = new AssetIdInfo[] { new AssetIdInfo(1, "1#数采", "null") };
            // The two-argument constructor leaves the ESN null and the type 1.
            this.mTransformerList = new AssetIdInfo[] { new AssetIdInfo(2, "箱变1") };
            return true;
        }
        if (this.mAssetInfoType == AssetList.ASSET_INFO_TYPE_COMBINERBOX) {
            this.mAreaID = Long.parseLong(map.get("areaId"));
            this.mSubarrayID = Long.parseLong(map.get("subarrayId"));
            this.mInverterID = Long.parseLong(map.get("inverterId"));
            this.mCombineBoxList = new AssetIdInfo[1];
            for (int i = 0; i < this.mCombineBoxList.length; i++) {
                // i = 0 gives id 2000 and the name "0#汇流箱".
                this.mCombineBoxList[i] = new AssetIdInfo(i + 2000, i + "#汇流箱");
            }
            return true;
        }

        return true;
    }

    @Override
    public void setServerRet(ServerRet s) {
        this.mRetCode = s;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for lists that were never filled.
        return "AssetList [mAssetInfoType=" + mAssetInfoType + ", mUpdataTime=" + mUpdataTime + ", mStationName="
                + mStationName + ", mAreaList=" + Arrays.toString(mAreaList) + ", mAreaID=" + mAreaID
                + ", mSubarrayList=" + Arrays.toString(mSubarrayList) + ", mSubarrayID=" + mSubarrayID
                + ", mInverterList=" + Arrays.toString(mInverterList) + ", mDauList=" + Arrays.toString(mDauList)
                + ", mTransformerList=" + Arrays.toString(mTransformerList) + ", mInverterID=" + mInverterID
                + ", mCombineBoxList=" + Arrays.toString(mCombineBoxList) + ", mRetCode=" + mRetCode
                + ", mUserDefinedMessage=" + mUserDefinedMessage + "]";
    }

    public int getAssetInfoType() {
        return mAssetInfoType;
    }

    public long getUpdataTime() {
        return mUpdataTime;
    }

    public String getStationName() {
        return mStationName;
    }

    public AssetIdInfo[] getAreaList() {
        // The array itself is returned, so changes the caller makes to it show up in this object.
        return mAreaList;
    }

    public long getAreaId() {
        return mAreaID;
    }

    public AssetIdInfo[] getSubarrayList() {
        return mSubarrayList;
    }

    public long getSubarrayId() {
        return mSubarrayID;
    }

    public long getInverterID() {
        return mInverterID;
    }

    public AssetIdInfo[] getInverterList() {
        return mInverterList;
    }

    public AssetIdInfo[] getDauList() {
        return mDauList;
    }

    public AssetIdInfo[] getTransformerList() {
        return mTransformerList;
    }

    public AssetIdInfo[] getCombineBoxList() {
        return mCombineBoxList;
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

    /**
     * Replaces the map reference that fillSimulationData casts and reads; call this before
     * simulating levels 2 to 4.
     */
    public void setFillSimulationDataMap(Map<String, String> map) {
        this.fillSimulationDataMap = map;
    }

}
