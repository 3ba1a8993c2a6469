package com.altania.wapp.business.asset.database;

import android.content.Context;
import android.os.Handler;

import com.altania.wapp.business.asset.assetreport.AssetDeviceData;

import java.util.LinkedList;

/**
 * Station asset store. The first group adds, clears, saves, loads and looks up station data, going
 * down by station number, area id, subarray id and device ids. The second group keeps device data
 * that has not yet been reported, inserts and deletes it by device id, and lists the ids under a
 * parent DN.
 */
public interface IAssetDatabase
{

    /**********************************************************
     * update database
     *********************************************************/
    /**
     * 添加电厂
     * @param stationInfo 电厂信息
     */
    public void addStationInfo(AssetStationInfo stationInfo);

    /**
     * 清除电厂
     */
    public void clearStationInfo();

    /**
     * @param context
     * @param asset
     * @param handler
     * @return success or fail
     */
    public boolean saveStationToDB(Context context, AssetStationInfo asset, Handler handler);

    /**
     * Counterpart of saveStationToDB. It takes the same Context and Handler and returns whether
     * the load succeeded.
     */
    public boolean loadStationfromDB(Context context, Handler handler);


    /**
     * 从数据库询读出电站信息
     * @param fakeId 电厂编号
     * @return 电站信息
     */
    public AssetStationInfo getStationInfo(String fakeId);

    /**
     * 获取区域信息
     * @param fakeId 电厂编号
     * @param areaId 区域ID
     * @return 区域信息
     */
    public AssetAreaInfo getAreaInfo(String fakeId, long areaId);

    /**
     * @param stationID
     *            电厂编号
     * @param areaID
     *            区域ID
     * @param index
     *            子阵ID
     * @return 子阵信息
     */
    public AssetSubarryInfo getSubarryInfo(String stationID, long areaID, long index);

    /**
     * @param inverterID
     *            逆变器ID
     * @return 组串信息
     */
    public AssetCombineInfo getCombineInfo(String stationID, long areaID, long inverterID, long subarryID, long dcBoxID);

    /**
     * 
     * @param areaID
     *            设备所属区域ID
     * @param inverterID
     *            设备的逆变器ID
     * @return 逆变器信息
     */    
    public AssetInverterInfo getInverterInfo(String stationID, long areaID, long inverterID, long subarryID);

    /**
     * @param areaID
     *            设备所属区域ID
     * @param dauID
     *            设备DAU ID 号
     * @return DAU信息
     */
    public AssetDauInfo getDauInfo(String stationID, long areaID, long dauID, long inverterID);
    
    /**
     * 根据id查询升压箱变信息
     * @param stationID
     * @param areaID
     * @param subarryID
     * @param transformerID
     * @return 升压箱变信息
     */
    public AssetTransFormInfo getTransInfo(String stationID, long areaID, long subarryID, long transformerID);

    /**
     * @param fakeId 电厂编号
     * @return 是否存在该电厂
     */
    public boolean hasStation(String fakeId);

    /**
     * @param areaName
     *            区域名字
     * @return id
     */
    public long getAreaIdByName(Context context, String areaName);


    /***********************************************************
     * update database for dfm
     **********************************************************/

    /**
     * @param context
     *            上下文
     * @param asset
     *            升级的资产信息
     * @return 成功或者失败
     */
    public boolean insertAssetToUnReportedDB(Context context, AssetDeviceData asset);

    /**
     * @param context
     *            上下文
     * @param deviceId
     *            设备Id
     * @return 成功或者失败
     */
    public boolean deleteDeviceFromUnReportedDB(Context context, long deviceId);

    /**
     * @param context
     *            上下文
     * @return 成功或者失败
     */
    public boolean deleteAllDeviceFromUnReportedDB(Context context);


    /*************************************************************
     * read for dfm
     *************************************************************/

    /**
     * @param mContext
     *            上下文
     * @param parentDn
     *            父DN
     * @return 设备ID LIST
     */
    public LinkedList<Long> queryDeviceIdsFromUnReportedDB(Context mContext, long parentDn);

    /**
     * @param mContext
     *            上下文
     * @param deviceId
     * @return AssetDeviceData
     */
    public AssetDeviceData queryAssetFromUnReportedDB(Context mContext, long deviceId);

}
