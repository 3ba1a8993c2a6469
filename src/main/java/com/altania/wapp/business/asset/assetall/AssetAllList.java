/*
 * Turns a station's device-tree JSON message into flat lists of asset records, one list per device
 * type, and packs them into a StationAllInfo. parseJson walks the tree from the top. It reads the
 * areas, then the subarrays, inverters, DAUs, EMIs, transformers and bus boxes inside each area,
 * then the devices under each subarray, and last the station-level meter, screen, cabinet and
 * boost transformer lists. Each record stores a parent id made by joining the station id and every
 * ancestor id with "-", so the flat lists still encode the tree. All parse helpers append to
 * shared list fields, and setStationId must be called before parseJson because the station id is
 * the root of every parent id.
 */
package com.altania.wapp.business.asset.assetall;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list fields are only ever appended to and are never cleared, so calling parseJson a second
 * time on the same instance adds to the entries of the first call.
 */
public class AssetAllList extends MtrUserDataBuilder {
    /**
     * 保存报文中的更新时间
     */
    long mUpdataTime = 0;

    /**
     * Stored by setServerRet and returned by getRetCode; the parsing code never reads it.
     */
    ServerRet mRetCode;

    String mStationName = null;

    /**
     * Comes from setStationId, not from the message. parseJson copies it into StationAllInfo and
     * starts every parent id with it, so if it was never set, Java string concatenation makes
     * those ids begin with "null".
     */
    String mStationId = null;

    /**
     * Holds one entry per area, in message order. parseJson looks up the area it just appended by
     * using its loop counter as the index.
     */
    List<AssetAreaInfo> mAreaList = new ArrayList<AssetAreaInfo>();

    /**
     * Each device list gathers entries from every area and subarray parsed so far. Its setter on
     * StationAllInfo gets the whole list each time, so the last call leaves a snapshot with all of
     * them.
     */
    List<AssetSubArrayInfo> mSubarrayList = new ArrayList<AssetSubArrayInfo>();

    /**
     * Filled from both area-level and subarray-level inverter lists; records are told apart by
     * parentId.
     */
    List<AssetInverterInfo> mInverterList = new ArrayList<AssetInverterInfo>();;

    /**
     * Filled from both area-level and subarray-level DAU lists.
     */
    List<AssetDauInfo> mDauList = new ArrayList<AssetDauInfo>();;

    List<AssetTransformerInfo> mTransformerList = new ArrayList<AssetTransformerInfo>();;

    List<AssetBusBoxInfo> mBusBoxList = new ArrayList<AssetBusBoxInfo>();;

    List<AssetPidInfo> mPIDList = new ArrayList<AssetPidInfo>();;

    /**
     * Filled only from inverters of the central type, with the inverter id as the last part of the
     * parent id.
     */
    List<AssetCombineInfo> mCombineBoxList = new ArrayList<AssetCombineInfo>();

    List<AssetBoxTransformerInfo> mBoxTransformerList = new ArrayList<AssetBoxTransformerInfo>();

    /**
     * Shared by area-level and station-level EMIs. The station ones are appended after all areas,
     * so they come last.
     */
    List<AssetEmiInfo> mEmiList = new ArrayList<AssetEmiInfo>();

    /**
     * This list and the ones below it are filled only from the message root, with the bare station
     * id as parent.
     */
    List<AssetGatewayMeterInfo> mGatewayMeterList = new ArrayList<AssetGatewayMeterInfo>();

    List<AssetColStaMeterInfo> mColStaMeterList = new ArrayList<AssetColStaMeterInfo>();

    List<AssetProductionMeterInfo> mProductionMeterList = new ArrayList<AssetProductionMeterInfo>();

    List<AssetNonProductionMeterInfo> mNonProductionMeterList = new ArrayList<AssetNonProductionMeterInfo>();

    List<AssetPowerQualityDevInfo> mPowerQualityDevList = new ArrayList<AssetPowerQualityDevInfo>();

    List<AssetPhoScreenInfo> mPhoScreenList = new ArrayList<AssetPhoScreenInfo>();

    List<AssetPhoCabinetInfo> mPhoCabinetList = new ArrayList<AssetPhoCabinetInfo>();

    List<AssetBoostTransformerInfo> mBoostTransformerList = new ArrayList<AssetBoostTransformerInfo>();

    /**
     * The constants below are JSON field names in the message. Name keys are read as strings and
     * id keys as longs.
     */
    public static final String UPDATA_TIME = "updataTime";

    // for station
    public static final String STATION_NAME = "stationName";

    public static final String AREA_LIST = "areaList";

    // for area
    public static final String AREA_NAME = "areaName";

    public static final String AREA_ID = "areaId";

    // for subArray
    public static final String SUBARRAY_NAME = "subarrayName";

    public static final String SUBARRAY_ID = "subarrayId";

    public static final String SUBARRAY_LIST = "subarrayList";

    // for Inverter
    public static final String INVERTER_NAME = "inverterName";

    public static final String INVERTER_ID = "inverterId";

    public static final String INVERTER_ESN = "inverterEsn";

    public static final String INVERTER_TYPE = "inverterType";

    public static final String INVERTER_MODEL = "inverterModel";

    /**
     * Read only inside inverters whose type equals AssetInverterInfo.INVERTER_CENTER_TYPE.
     */
    public static final String COMBINERBOX_LIST = "combinerBoxList";

    // for combne_box
    public static final String COMBINERBOX_NAME = "combinerBoxName";

    public static final String COMBINERBOX_ID = "combinerBoxId";

    /**
     * Looked up both on an area object and on a subarray object.
     */
    public static final String INVERTER_LIST = "inverterList";

    // for dau
    public static final String DAU_NAME = "dauName";

    public static final String DAU_ESN = "dauEsn";

    public static final String DAU_ID = "dauId";

    public static final String DAU_LIST = "dauList";

    // for transformer
    public static final String TRANSFORMER_NAME = "transformerName";

    public static final String TRANSFORMER_ID = "transformerId";

    public static final String TRANSFORMER_LIST = "transformerList";

    // for busbox
    public static final String BUSBOX_NAME = "busBoxName";

    public static final String BUSBOX_ID = "busBoxId";

    public static final String BUSBOX_LIST = "busBoxList";

    // for pid
    public static final String PID_NAME = "pidName";

    public static final String PID_ID = "pidId";

    /**
     * Looked up only on subarray objects.
     */
    public static final String PID_LIST = "pidList";

    // for EMI
    public static final String EMI_NAME = "emiName";

    public static final String EMI_ID = "emiId";

    /**
     * Appears both on area objects and at the message root; entries from both places end up in
     * mEmiList.
     */
    public static final String EMI_LIST = "emiList";

    // for boxtranformer
    public static final String BOX_TRANSFORMER_NAME = "boxtransformerName";

    public static final String BOX_TRANSFORMER_ID = "boxtransformerId";

    /**
     * Looked up only on subarray objects.
     */
    public static final String BOX_TRANSFORMER_LIST = "boxtransformerList";

    // 用于存取站点信息
    private StationAllInfo stationAllInfo = null;

    // 关口表
    public static final String GATEWAY_METER_NAME = "gatewayMeterName";

    public static final String GATEWAY_METER_ID = "gatewayMeterId";

    /**
     * This key and the other meter, screen, cabinet and boost transformer list keys are read from
     * the root with no isNull check.
     */
    public static final String GATEWAY_METER_LIST = "gatewayMeterList";

    public static final String COL_STA_METER_NAME = "colStaMeterName";

    public static final String COL_STA_METER_ID = "colStaMeterId";

    public static final String COL_STA_METER_LIST = "colStaMeterList";

    // 产线表
    public static final String PRODUCTION_METER_NAME = "productionMeterName";

    public static final String PRODUCTION_METER_ID = "productionMeterId";

    public static final String PRODUCTION_METER_LIST = "productionMeterList";

    // 非产线表
    public static final String NON_PRODUCTION_METER_NAME = "nonProductionMeterName";

    public static final String NON_PRODUCTION_METER_ID = "nonProductionMeterId";

    public static final String NON_PRODUCTION_METER_LIST = "nonProductionMeterList";

    // 电能质表
    public static final String POWER_QUALITY_DEV_NAME = "powerQualityDevName";

    public static final String POWER_QUALITY_DEV_ID = "powerQualityDevId";

    public static final String POWER_QUALITY_DEV_LIST = "powerQualityDevList";

    // 光伏屏
    public static final String PHO_SCREEN_NAME = "phoScreenName";

    public static final String PHO_SCREEN_ID = "phoScreenId";

    public static final String PHO_SCREEN_LIST = "phoScreenList";

    // 光伏柜
    public static final String PHO_CABINET_NAME = "phoCabinetName";

    public static final String PHO_CABINET_ID = "phoCabinetId";

    public static final String PHO_CABINET_LIST = "phoCabinetList";

    // 升压器
    public static final String BOOST_TRANSFORMER_NAME = "boostTransformerName";

    public static final String BOOST_TRANSFORMER_ID = "boostTransformerId";

    public static final String BOOST_TRANSFORMER_LIST = "boostTransformerList";

    /*
     * @Description: 设备树报文解析
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        // One reader over the root object. It serves the station fields here and the station-level
        // lists after the area loop.
        JSONReader reader = new JSONReader(json);
        // A new StationAllInfo is made on each call; getStationAllInfo returns null until this
        // line has run.
        stationAllInfo = new StationAllInfo();
        mUpdataTime = reader.getLong(UPDATA_TIME);
        // The station id is taken from the field set by setStationId, not from the message.
        stationAllInfo.setStationId(mStationId);
        mStationName = reader.getString(STATION_NAME);
        stationAllInfo.setStationName(mStationName);
        // Unlike the nested lists, the area list is read without an isNull check.
        JSONArray areaList = reader.getJSONArray(AREA_LIST);
        JSONReader area;
        // Children of area i get the parent id stationId-areaId, built from the area just added.
        // For example, station "S1" and area id 3 give "S1-3", and a subarray with id 7 in that
        // area gives its devices "S1-3-7".
        for (int area_i = 0; area_i < areaList.length(); area_i++) {
            area = new JSONReader(areaList.getJSONObject(area_i));
            // Appends exactly one entry, so mAreaList.get(area_i) below refers to this area as
            // long as the list was empty when parseJson began.
            parseAreaInfo(area, mStationId);
            // 获取子阵信息
            parseSubArrayList(stationAllInfo, area, mStationId + "-"
                    + mAreaList.get(area_i).mAreaId);
            // 判断逆变器NODE是否存在
            if (!area.isNull(INVERTER_LIST)) {
                // 获取逆变器
                parseInverterList(stationAllInfo, area, mStationId + "-"
                        + mAreaList.get(area_i).mAreaId);
            }
            // 判断DAUNODE是否存在
            if (!area.isNull(DAU_LIST)) {
                // 获取DAU
                parseDauList(stationAllInfo, area, mStationId + "-"
                        + mAreaList.get(area_i).mAreaId);
            }
            // 判断EMINODE是否存在
            if (!area.isNull(EMI_LIST)) {
                // 获取EMI列表
                parseAreaEmiList(stationAllInfo, area, mStationId + "-"
                        + mAreaList.get(area_i).mAreaId);
            }
            // 判断TransformerNODE是否存在
            if (!area.isNull(TRANSFORMER_LIST)) {
                // 获取变压器列表
                parseTransformerList(stationAllInfo, area, mStationId + "-"
                        + mAreaList.get(area_i).mAreaId);
            }
            // 判断busboxNODE是否存在
            if (!area.isNull(BUSBOX_LIST)) {
                // 获取汇流箱列表
                parseBusBoxList(stationAllInfo, area, mStationId + "-"
                        + mAreaList.get(area_i).mAreaId);
            }
        }
        // Taken after all areas are parsed; toArray fills the presized array and returns it.
        AssetAreaInfo[] areaList_t = new AssetAreaInfo[mAreaList.size()];
        stationAllInfo.setAreaList(mAreaList.toArray(areaList_t));
        // 获取站点EMI列表
        parseEmiList(reader, stationAllInfo, mStationId);
        // 获取关口表列表
        parseGatewayMeterList(reader, stationAllInfo, mStationId);
        // Collection-station meters, read the same way as the other station-level lists.
        parseColStaMeterList(reader, stationAllInfo, mStationId);
        // 获取产线表列表
        parseProductionMeterList(reader, stationAllInfo, mStationId);
        // 获取非产线表列表
        parseNonProductionMeterList(reader, stationAllInfo, mStationId);
        // 获取电能质表列表
        parsePowerQualityDevList(reader, stationAllInfo, mStationId);
        // 获取光伏屏
        parsePhoScreenList(reader, stationAllInfo, mStationId);
        // 获取光伏柜
        parsePhoCabinetList(reader, stationAllInfo, mStationId);
        // 获取升压站
        parseBoostTransformerList(reader, stationAllInfo, mStationId);
        // Returns true whenever no exception occurs; a missing or malformed field surfaces as an
        // exception, not as false.
        return true;
    }

    // 升压站
    private void parseBoostTransformerList(JSONReader reader,
            StationAllInfo stationAllInfo, String parentId)
            throws JSONException {
        // Station-level list read straight from the root reader.
        JSONArray boostTransformerList = reader
                .getJSONArray(BOOST_TRANSFORMER_LIST);
        JSONObject boostTransformer;
        for (int transformer_i = 0; transformer_i < boostTransformerList
                .length(); transformer_i++) {
            // org.json's getLong and getString throw JSONException when the key is missing or
            // cannot be converted, which aborts the whole parseJson.
            boostTransformer = boostTransformerList
                    .getJSONObject(transformer_i);
            mBoostTransformerList
                    .add(new AssetBoostTransformerInfo(boostTransformer
                            .getLong(BOOST_TRANSFORMER_ID), boostTransformer
                            .getString(BOOST_TRANSFORMER_NAME), parentId));
        }
        // The snapshot is taken once, after every entry is added.
        AssetBoostTransformerInfo[] boostTransformerInfos = new AssetBoostTransformerInfo[mBoostTransformerList
                .size()];
        stationAllInfo.setBoostTransformerList(mBoostTransformerList
                .toArray(boostTransformerInfos));
    }

    /**
     * 光伏柜
     */
    private void parsePhoCabinetList(JSONReader reader,
            StationAllInfo stationAllInfo, String parentId)
            throws JSONException {
        // Same shape as the other station-level lists: read each id and name, tag with the station
        // id, then hand over the snapshot.
        JSONArray phoCabinetList = reader.getJSONArray(PHO_CABINET_LIST);
        JSONObject phoCabinet;
        for (int phoCabinet_i = 0; phoCabinet_i < phoCabinetList.length(); phoCabinet_i++) {
            phoCabinet = phoCabinetList.getJSONObject(phoCabinet_i);
            mPhoCabinetList.add(new AssetPhoCabinetInfo(phoCabinet
                    .getLong(PHO_CABINET_ID), phoCabinet
                    .getString(PHO_CABINET_NAME), parentId));
        }
        AssetPhoCabinetInfo[] phoCabinetInfos = new AssetPhoCabinetInfo[mPhoCabinetList
                .size()];
        stationAllInfo
                .setPhoCabinetList(mPhoCabinetList.toArray(phoCabinetInfos));

    }

    /**
     * 光伏屏
     */
    private void parsePhoScreenList(JSONReader reader,
            StationAllInfo stationAllInfo, String parentId)
            throws JSONException {
        // Each screen is tagged with the bare station id, because it hangs directly off the
        // station.
        JSONArray phoScreenList = reader.getJSONArray(PHO_SCREEN_LIST);
        JSONObject phoScreen;
        for (int phoScreen_i = 0; phoScreen_i < phoScreenList.length(); phoScreen_i++) {
            phoScreen = phoScreenList.getJSONObject(phoScreen_i);
            mPhoScreenList.add(new AssetPhoScreenInfo(
                    phoScreen.getLong(PHO_SCREEN_ID), phoScreen.getString(PHO_SCREEN_NAME),parentId));
        }
        AssetPhoScreenInfo[] phoScreenInfos = new AssetPhoScreenInfo[mPhoScreenList
                .size()];
        stationAllInfo
                .setPhoScreenList(mPhoScreenList.toArray(phoScreenInfos));
    }

    /**
     * 电能质表
     */
    private void parsePowerQualityDevList(JSONReader reader,
            StationAllInfo stationAllInfo, String parentId)
            throws JSONException {
        // Built the same way as the other station-level lists; a failing entry stops parsing of
        // everything after it.
        JSONArray powerQualityDevList = reader
                .getJSONArray(POWER_QUALITY_DEV_LIST);
        JSONObject powerQualityDev;
        for (int device_i = 0; device_i < powerQualityDevList.length(); device_i++) {
            powerQualityDev = powerQualityDevList.getJSONObject(device_i);
            mPowerQualityDevList
                    .add(new AssetPowerQualityDevInfo(powerQualityDev
                            .getLong(POWER_QUALITY_DEV_ID), powerQualityDev
                            .getString(POWER_QUALITY_DEV_NAME), parentId));
        }
        AssetPowerQualityDevInfo[] powerQualityDevInfos = new AssetPowerQualityDevInfo[mPowerQualityDevList
                .size()];
        stationAllInfo
                .setPowerQualityDevList(mPowerQualityDevList
                        .toArray(powerQualityDevInfos));
    }

    private void parseNonProductionMeterList(JSONReader reader,
            StationAllInfo stationAllInfo, String parentId)
            throws JSONException {
        // Each entry is read with JSONObject getLong and getString rather than through JSONReader.
        JSONArray nonProductionMeterList = reader
                .getJSONArray(NON_PRODUCTION_METER_LIST);
        JSONObject nonProduction;
        for (int nonProduction_i = 0; nonProduction_i < nonProductionMeterList
                .length(); nonProduction_i++) {
            nonProduction = nonProductionMeterList.getJSONObject(nonProduction_i);
            mNonProductionMeterList
                    .add(new AssetNonProductionMeterInfo(nonProduction
                            .getLong(NON_PRODUCTION_METER_ID), nonProduction
                            .getString(NON_PRODUCTION_METER_NAME), parentId));
        }
        AssetNonProductionMeterInfo[] productionMeterInfos = new AssetNonProductionMeterInfo[mNonProductionMeterList
                .size()];
        stationAllInfo
                .setNonProductionMeterList(mNonProductionMeterList
                        .toArray(productionMeterInfos));

    }

    private void parseProductionMeterList(JSONReader reader,
            StationAllInfo stationAllInfo, String parentId)
            throws JSONException {
        // Each entry gets the station id as parent, so production meters never carry an area or
        // subarray part.
        JSONArray productionMeterList = reader
                .getJSONArray(PRODUCTION_METER_LIST);
        JSONObject production;
        for (int production_i = 0; production_i < productionMeterList.length(); production_i++) {
            production = productionMeterList.getJSONObject(production_i);
            mProductionMeterList.add(new AssetProductionMeterInfo(production
                    .getLong(PRODUCTION_METER_ID), production
                    .getString(PRODUCTION_METER_NAME), parentId));
        }
        AssetProductionMeterInfo[] productionMeterInfos = new AssetProductionMeterInfo[mProductionMeterList
                .size()];
        stationAllInfo
                .setProductionMeterList(mProductionMeterList
                        .toArray(productionMeterInfos));
    }

    private void parseColStaMeterList(JSONReader reader,
            StationAllInfo stationAllInfo, String parentId)
            throws JSONException {
        // Runs after the gateway meters, as one step in the fixed station-level sequence in
        // parseJson.
        JSONArray colStaMeterList = reader.getJSONArray(COL_STA_METER_LIST);
        JSONObject colStaMeter;
        for (int colStaMeter_i = 0; colStaMeter_i < colStaMeterList.length(); colStaMeter_i++) {
            colStaMeter = colStaMeterList.getJSONObject(colStaMeter_i);
            mColStaMeterList.add(new AssetColStaMeterInfo(colStaMeter
                    .getLong(COL_STA_METER_ID), colStaMeter
                    .getString(COL_STA_METER_NAME), parentId));
        }

        AssetColStaMeterInfo[] colMeterInfos = new AssetColStaMeterInfo[mColStaMeterList
                .size()];
        stationAllInfo.setColStaMeterList(mColStaMeterList
                .toArray(colMeterInfos));
    }

    private void parseGatewayMeterList(JSONReader reader,
            StationAllInfo stationAllInfo, String parentId)
            throws JSONException {

        // Like the other station-level lists, this list has no isNull guard before reading.
        JSONArray gatewayMeterList = reader.getJSONArray(GATEWAY_METER_LIST);
        JSONObject gatewayMeter;
        for (int gatewayMeter_i = 0; gatewayMeter_i < gatewayMeterList.length(); gatewayMeter_i++) {
            gatewayMeter = gatewayMeterList.getJSONObject(gatewayMeter_i);
            mGatewayMeterList.add(new AssetGatewayMeterInfo(gatewayMeter
                    .getLong(GATEWAY_METER_ID), gatewayMeter
                    .getString(GATEWAY_METER_NAME), parentId));
        }
        AssetGatewayMeterInfo[] gatewayMeterInfos = new AssetGatewayMeterInfo[mGatewayMeterList
                .size()];
        stationAllInfo.setGatewayMeterList(mGatewayMeterList
                .toArray(gatewayMeterInfos));

    }

    private void parseEmiList(JSONReader reader, StationAllInfo stationAllInfo,
            String parentId) throws JSONException {
        // mEmiList may already hold area-level EMIs with parent ids such as "S1-3". This call
        // appends the station EMIs with parent "S1" and sets the combined array, replacing the one
        // set by parseAreaEmiList.
        JSONArray emiList = reader.getJSONArray(EMI_LIST);
        JSONObject emi;
        for (int j = 0; j < emiList.length(); j++) {
            emi = emiList.getJSONObject(j);
            mEmiList.add(new AssetEmiInfo(emi.getLong(EMI_ID), emi
                    .getString(EMI_NAME), parentId));
        }
        AssetEmiInfo[] emiInfos = new AssetEmiInfo[mEmiList.size()];
        stationAllInfo.setEmiList(mEmiList.toArray(emiInfos));
    }

    /**
     * 获取EMI列表
     * 
     * @param stationAllInfo
     * @param area
     * @throws Exception
     */
    private void parseAreaEmiList(StationAllInfo stationAllInfo,
            JSONReader area, String parentId) throws Exception {
        JSONObject emi;
        JSONArray emiList;
        // 判断EMINODE是否存在
        if (!area.isNull(EMI_LIST)) {
            emiList = area.getJSONArray(EMI_LIST);
            for (int j = 0; j < emiList.length(); j++) {
                emi = emiList.getJSONObject(j);
                mEmiList.add(new AssetEmiInfo(emi.getLong(EMI_ID), emi
                        .getString(EMI_NAME), parentId));
            }
            // This snapshot is later replaced by parseEmiList, which sets the array again after
            // adding the station-level EMIs.
            AssetEmiInfo[] emiInfos = new AssetEmiInfo[mEmiList.size()];
            stationAllInfo.setEmiList(mEmiList.toArray(emiInfos));
        }
    }

    /**
     * 获取子阵信息
     * 
     * @param stationAllInfo
     * @param area
     * @throws Exception
     */
    private void parseSubArrayList(StationAllInfo stationAllInfo,
            JSONReader area, String parentId) throws Exception {
        JSONReader subarray;
        JSONArray subarrayList;

        // 判断子阵NODE是否存在
        if (!area.isNull(SUBARRAY_LIST)) {
            subarrayList = area.getJSONArray(SUBARRAY_LIST);
            for (int j = 0; j < subarrayList.length(); j++) {
                subarray = new JSONReader(subarrayList.getJSONObject(j));
                // Appends one subarray record whose parent is the area's id path. The line below
                // reads that record back from the end of the list to get its id.
                parsSubArrayInfo(subarray, parentId);
                // 刚解析的子阵位于列表末尾
                long subarrayId = mSubarrayList.get(mSubarrayList.size() - 1).mSubarryId;
                // 获取逆变器信息
                parseInverterList(stationAllInfo, subarray, parentId + "-"
                        + subarrayId);
                // 获取Dau
                parseDauList(stationAllInfo, subarray, parentId + "-"
                        + subarrayId);
                // 获取变压器
                parseTransformerList(stationAllInfo, subarray, parentId + "-"
                        + subarrayId);
                // 获取箱变
                parseBoxTransformerList(stationAllInfo, subarray, parentId
                        + "-" + subarrayId);
                // 获取汇流箱
                parseBusBoxList(stationAllInfo, subarray, parentId + "-"
                        + subarrayId);
                // 获取PID信息列表
                parsePidList(stationAllInfo, subarray, parentId + "-"
                        + subarrayId);

            }
            // Includes the subarrays of every area parsed so far, not only this one.
            AssetSubArrayInfo[] subarrayList_t = new AssetSubArrayInfo[mSubarrayList
                    .size()];
            stationAllInfo.setSubArrayList(mSubarrayList.toArray(subarrayList_t));
        }
    }

    /**
     * 获取PID信息列表
     * 
     * @param stationAllInfo
     * @param subarray
     * @throws Exception
     */
    private void parsePidList(StationAllInfo stationAllInfo, JSONReader subarray, String parentId)
            throws Exception {

        JSONReader pid;
        JSONArray pidList;
        // PIDs are parsed only under subarrays, with parent ids such as "S1-3-7".
        if (!subarray.isNull(PID_LIST)) {
            // 获取pid列表
            pidList = subarray.getJSONArray(PID_LIST);
            for (int n = 0; n < pidList.length(); n++) {
                pid = new JSONReader(pidList.getJSONObject(n));
                parsePidInfo(pid, parentId);
            }
            AssetPidInfo[] pidList_t = new AssetPidInfo[mPIDList.size()];
            stationAllInfo.setPidList(mPIDList.toArray(pidList_t));
        }
    }

    /**
     * 获取汇流箱
     * 
     * @param stationAllInfo
     * @param subarray
     * @throws Exception
     */
    private void parseBusBoxList(StationAllInfo stationAllInfo, JSONReader subarray, String parentId)
            throws Exception {
        JSONReader busbox;
        JSONArray busboxList;

        // Called with both an area reader and a subarray reader, so the parameter can be either
        // level; the parent id passed in tells them apart.
        if (!subarray.isNull(BUSBOX_LIST)) {
            busboxList = subarray.getJSONArray(BUSBOX_LIST);
            for (int k = 0; k < busboxList.length(); k++) {
                busbox = new JSONReader(busboxList.getJSONObject(k));
                parseBusBoxInfo(busbox, parentId);

            }
            AssetBusBoxInfo[] busboxList_t = new AssetBusBoxInfo[mBusBoxList.size()];
            stationAllInfo.setBusBoxList(mBusBoxList.toArray(busboxList_t));

        }
    }

    /**
     * 箱变
     * 
     * @param stationAllInfo
     * @param subarray
     * @throws Exception
     */
    private void parseBoxTransformerList(StationAllInfo stationAllInfo, JSONReader subarray, String parentId)
            throws Exception {
        JSONReader transformer;
        JSONArray transformerList;

        // Box transformers are parsed only under subarrays.
        if (!subarray.isNull(BOX_TRANSFORMER_LIST)) {
            transformerList = subarray.getJSONArray(BOX_TRANSFORMER_LIST);
            for (int k = 0; k < transformerList.length(); k++) {
                transformer = new JSONReader(transformerList.getJSONObject(k));
                parseBoxTransformerInfo(transformer, parentId);
            }
            AssetBoxTransformerInfo[] boxtransformer_t = new AssetBoxTransformerInfo[mBoxTransformerList
                    .size()];
            stationAllInfo.setBoxTransformerList(mBoxTransformerList.toArray(boxtransformer_t));
        }
    }

    /**
     * 获取变压器
     * 
     * @param stationAllInfo
     * @param area
     * @throws Exception
     */
    private void parseTransformerList(StationAllInfo stationAllInfo,
            JSONReader area, String parentId) throws Exception {
        JSONReader transformer;
        JSONArray transformerList;

        // Reached from both the area loop and the subarray loop, so the resulting array mixes
        // parent ids of both depths.
        if (!area.isNull(TRANSFORMER_LIST)) {
            transformerList = area.getJSONArray(TRANSFORMER_LIST);
            for (int k = 0; k < transformerList.length(); k++) {
                transformer = new JSONReader(transformerList.getJSONObject(k));
                parseTransformerInfo(transformer, parentId);
                
            }
            AssetTransformerInfo[] transformerList_t = new AssetTransformerInfo[mTransformerList
                    .size()];
            stationAllInfo.setTransformerList(mTransformerList
                    .toArray(transformerList_t));
        }
    }

    /**
     * 获取Dau
     * 
     * @param stationAllInfo
     * @param area
     * @throws Exception
     */
    private void parseDauList(StationAllInfo stationAllInfo,
            JSONReader area, String parentId) throws Exception {
        JSONReader dau;
        JSONArray dauList;

        // Like the transformer list, DAUs are read at both area and subarray depth into the one
        // mDauList.
        if (!area.isNull(DAU_LIST)) {
            dauList = area.getJSONArray(DAU_LIST);
            for (int k = 0; k < dauList.length(); k++) {
                dau = new JSONReader(dauList.getJSONObject(k));
                parseDauInfo(dau, parentId);
                
            }
            AssetDauInfo[] dauList_t = new AssetDauInfo[mDauList.size()];
            stationAllInfo.setDauList(mDauList.toArray(dauList_t));
        }
    }

    /**
     * 获取逆变器信息
     * 
     * @param stationAllInfo
     * @param area
     * @throws Exception
     */
    private void parseInverterList(StationAllInfo stationAllInfo,
            JSONReader area, String parentId) throws Exception {

        int type;
        JSONReader inverter;
        JSONArray inverterList;

        // For each inverter, the record is added first, and only then are its combiner boxes
        // parsed. That order is what lets the code read the inverter's type and id back from the
        // list.
        if (!area.isNull(INVERTER_LIST)) {
            inverterList = area.getJSONArray(INVERTER_LIST);
            for (int k = 0; k < inverterList.length(); k++) {
                inverter = new JSONReader(inverterList.getJSONObject(k));
                // 解析逆变器
                parseInverterInfo(inverter, parentId);
                // parseInverterInfo appends exactly one record, so the last element is the
                // inverter just parsed.
                AssetInverterInfo parsedInverter = mInverterList.get(mInverterList.size() - 1);
                type = parsedInverter.mInverterType;
                // 类型为14的逆变器下挂汇流箱
                if (type == AssetInverterInfo.INVERTER_CENTER_TYPE) {
                    // 获取汇流箱
                    parseCombinerBoxList(stationAllInfo, inverter, parentId + "-"
                            +parsedInverter.mInverterId);
                }
            }
            // The snapshot also covers inverters of other types, even though only central ones get
            // children.
            AssetInverterInfo[] inverterList_t = new AssetInverterInfo[mInverterList
                    .size()];
            stationAllInfo.setInverterList(mInverterList.toArray(inverterList_t));
        }
    }

    /**
     * 获取汇流箱
     * 
     * @param stationAllInfo
     * @param inverter
     * @param parentId
     * @throws Exception
     */
    private void parseCombinerBoxList(StationAllInfo stationAllInfo,
            JSONReader inverter, String parentId) throws Exception {
        JSONReader combineBox;
        JSONArray combineBoxList;
        // 汇流箱
        if (!inverter.isNull(COMBINERBOX_LIST)) {
            combineBoxList = inverter.getJSONArray(COMBINERBOX_LIST);
            for (int n = 0; n < combineBoxList.length(); n++) {
                combineBox = new JSONReader(combineBoxList.getJSONObject(n));
                parseCombinerBoxInfo(combineBox, parentId);
            }
            AssetCombineInfo[] combineBoxList_t = new AssetCombineInfo[mCombineBoxList
                    .size()];
            stationAllInfo.setCombinerBoxList(mCombineBoxList
                    .toArray(combineBoxList_t));
        }
    }

    /**
     * 解析区域信息
     */
    private void parseAreaInfo(JSONReader reader, String mParentId) throws Exception {
        // The area's parent id is the bare station id, as passed from parseJson.
        AssetAreaInfo info = new AssetAreaInfo();
        info.mAreaName = reader.getString(AREA_NAME);
        info.mAreaId = reader.getLong(AREA_ID);
        info.mParentId = mParentId;
        mAreaList.add(info);
    }

    /**
     * 解析子阵信息
     */
    private void parsSubArrayInfo(JSONReader reader, String parentId) throws Exception {
        // Stores the id and name under the same field names the rest of the code reads back.
        AssetSubArrayInfo info = new AssetSubArrayInfo();
        info.mSubarryName = reader.getString(SUBARRAY_NAME);
        info.mSubarryId = reader.getLong(SUBARRAY_ID);
        info.parentId = parentId;
        mSubarrayList.add(info);
    }

    /**
     * 解析逆变器信息
     */
    private void parseInverterInfo(JSONReader reader, String parentId) throws Exception {
        // All five fields are read from the inverter object. The type is read as an int because
        // parseInverterList compares it with AssetInverterInfo.INVERTER_CENTER_TYPE.
        AssetInverterInfo info = new AssetInverterInfo();
        info.mInverterName = reader.getString(INVERTER_NAME);
        info.mInverterId = reader.getLong(INVERTER_ID);
        info.mInverterEsn = reader.getString(INVERTER_ESN);
        info.mInverterType = reader.getInt(INVERTER_TYPE);
        info.mInverterModel = reader.getString(INVERTER_MODEL);
        info.parentId = parentId;
        mInverterList.add(info);
    }

    private void parseCombinerBoxInfo(JSONReader reader, String mParentId) throws Exception {
        AssetCombineInfo info = new AssetCombineInfo();
        // The parent id is the full path down to and including the central inverter.
        info.mCombinerBoxID = reader.getLong(COMBINERBOX_ID);
        info.mCombinerBoxName = reader.getString(COMBINERBOX_NAME);
        info.mParentId = mParentId;
        mCombineBoxList.add(info);
    }

    private void parseDauInfo(JSONReader reader, String parentId) throws Exception {
        // Reads the DAU's name, id and ESN; parentId is the area or subarray path, depending on
        // the caller.
        AssetDauInfo info = new AssetDauInfo();
        info.mDauName = reader.getString(DAU_NAME);
        info.mDauId = reader.getLong(DAU_ID);
        info.mDauEsn = reader.getString(DAU_ESN);
        info.parentId = parentId;
        mDauList.add(info);
    }

    private void parseTransformerInfo(JSONReader reader, String parentId) throws Exception {
        // Stores the id first and then the name; parentId may end at an area or at a subarray.
        AssetTransformerInfo info = new AssetTransformerInfo();
        info.mTransformerID = reader.getLong(TRANSFORMER_ID);
        info.mTransformerName = reader.getString(TRANSFORMER_NAME);
        info.parentId = parentId;
        mTransformerList.add(info);
    }


    private void parseBoxTransformerInfo(JSONReader reader, String mParentId) throws Exception {
        // parentId always ends with a subarray id, because this is only reached through
        // parseSubArrayList.
        AssetBoxTransformerInfo info = new AssetBoxTransformerInfo();
        info.mBoxTransformerID = reader.getLong(BOX_TRANSFORMER_ID);
        info.mBoxTransformerName = reader.getString(BOX_TRANSFORMER_NAME);
        info.mParentId = mParentId;
        mBoxTransformerList.add(info);
    }

    private void parseBusBoxInfo(JSONReader reader, String mParentId) throws Exception {
        // Shared by area-level and subarray-level bus box parsing.
        AssetBusBoxInfo info = new AssetBusBoxInfo();
        info.mBusBoxID = reader.getLong(BUSBOX_ID);
        info.mBusBoxName = reader.getString(BUSBOX_NAME);
        info.mParentId = mParentId;
        mBusBoxList.add(info);
    }

    private void parsePidInfo(JSONReader reader, String mParentId) throws Exception {
        // parentId always ends with a subarray id.
        AssetPidInfo info = new AssetPidInfo();
        info.mPidID = reader.getLong(PID_ID);
        info.mPidName = reader.getString(PID_NAME);
        info.mParentId = mParentId;
        mPIDList.add(info);
    }

    @Override
    public void setServerRet(ServerRet Ret) {
        // Kept only so getRetCode can return it; parsing does not depend on it.
        mRetCode = Ret;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    /**
     * 报文中的更新时间
     */
    public long getUpdataTime() {
        // Stays 0 until parseJson has read the value from the message.
        return mUpdataTime;
    }

    /**
     * 电站名称
     */
    public String getStationName() {
        // Null until parseJson runs.
        return mStationName;
    }

    /**
     * 设置电站ID
     */
    public void setStationId(String stationId) {
        // Must be called before parseJson, since every parent id and the StationAllInfo station id
        // are built from this value.
        mStationId = stationId;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        // No simulated data is produced; the call always reports false.
        return false;
    }

    public StationAllInfo getStationAllInfo() {
        // Null before the first parseJson. After a parse, it holds arrays copied from the list
        // fields at the moment of each setter call.
        return stationAllInfo;
    }
}
