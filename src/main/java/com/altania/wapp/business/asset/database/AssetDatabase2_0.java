/*
 * Caches station blueprints in memory and persists them, along with unreported device alarm data,
 * through one SQLite helper shared by a process-wide instance from getInstance. The blueprint
 * version is kept separately in SharedPreferences, and isNeedUpdate compares an incoming version
 * against it. Blueprint save and load each run on a new thread that locks the helper and reports
 * back through a Handler. The unreported-data methods call the helper directly on the caller's
 * thread. Lookups walk the cached station, area, subarray and device tree, and turn any failure
 * along the way into a null result.
 */
package com.altania.wapp.business.asset.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

import java.util.HashMap;
import java.util.LinkedList;

public class AssetDatabase2_0 implements IAssetDatabase
{
    public static final String TAG = "AssetDatabase2_0";
    
    public static final String DATABASE_NAME = "AssetStationInfo_2_0.db";
    
    private static final String PREFERENCE_BLUEPRINT_UPDATE_TIME =
            "blueprint_update_time";
    
    /**
     * Sentinel meaning no version has been stored yet; isNeedUpdate treats it as always needing an
     * update, and it is also the fallback when the stored text cannot be parsed.
     */
    private static final long DEFAULT_BLUEPRINT_UPDATETIME = Long.MIN_VALUE;
    
    /**
     * Besides doing all the database work, this helper is the monitor that serialises the save
     * thread, the load thread and getAreaIdByName.
     */
    private AssetSQLiteHelper2_0 mAssetSQLiteHelper2_0;
    
    /**
     * In-memory blueprints keyed by station id; every access goes through synchronized methods, so
     * this object's lock guards it.
     */
    private HashMap<String, AssetStationInfo> mStationInfos;
    
    /**
     * The JVM initialises this holder, and so builds the instance, only on the first getInstance
     * call, and class initialisation runs once even when several threads make that first call
     * together.
     */
    private static class DBHolder
    {
        // 初始化实例
        public static final AssetDatabase2_0 INSTANCE = new AssetDatabase2_0();
        
        private DBHolder()
        {
        }
    }
    
    public static AssetDatabase2_0 getInstance()
    {
        // 返回单例对象
        return DBHolder.INSTANCE;
    }
    
    /**
     * 构造函数
     */
    private AssetDatabase2_0()
    {
        mStationInfos = new HashMap<String, AssetStationInfo>();
        
        // WApplication.getContext() must already return a usable context when getInstance is first
        // called, because the helper is built here with it.
        mAssetSQLiteHelper2_0 = new AssetSQLiteHelper2_0(WApplication.getContext(),
                DATABASE_NAME);
    }
    
    /**
     * True when the incoming version differs from the stored one or nothing was stored. Example:
     * stored 1000 and incoming 1000 gives false, stored 1000 and incoming 1200 gives true, and
     * with nothing stored the Long.MIN_VALUE default forces true even for an incoming
     * Long.MIN_VALUE.
     */
    public static boolean isNeedUpdate(Context context, long blueprintUpdatetime)
    {
        long lastBlueprintUpdatetime = AssetDatabase2_0.getLastBlueprintUpdatetime(context);
        // 本地数据库存储的版本号和当前版本号是否一致，以及DEFAULT_BLUEPRINT_UPDATETIME，判断是否有更新
        return blueprintUpdatetime != lastBlueprintUpdatetime
                || lastBlueprintUpdatetime == DEFAULT_BLUEPRINT_UPDATETIME;
    }
    
    /**
     * setLastBlueprintUpdatetime:(保存电站蓝图版本号到SharedPreferences)
     */
    public static boolean setLastBlueprintUpdatetime(Context context,
            long blueprintUpdatetime)
    {
        // The preferences file is named after TAG, and the version is kept as a decimal string
        // rather than a long, so every read must parse it back.
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG,
                Context.MODE_PRIVATE);
        // commit writes synchronously and reports success, so the returned boolean tells whether
        // the value reached storage.
        boolean result = sharedPreferences.edit().putString(PREFERENCE_BLUEPRINT_UPDATE_TIME,
                String.valueOf(blueprintUpdatetime)).commit();
        if (!result)
        {
            Log.e(TAG, "setLastBlueprintUpdatetime fail");
        }
        return result;
    }
    
    /**
     * getLastBlueprintUpdatetime:(从SharedPreferences中获取上次保存的电站蓝图版本号)
     */
    public static long getLastBlueprintUpdatetime(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(TAG,
                Context.MODE_PRIVATE);
        String defaultString = String.valueOf(DEFAULT_BLUEPRINT_UPDATETIME);
        long blueprintUpdatetime = DEFAULT_BLUEPRINT_UPDATETIME;
        
        // With no stored value the default string parses back to Long.MIN_VALUE, and an unparsable
        // value leaves the variable at its initial Long.MIN_VALUE, so both cases end up as the
        // sentinel.
        String updateTimeString = sp.getString(PREFERENCE_BLUEPRINT_UPDATE_TIME,
                defaultString);
        try
        {
            blueprintUpdatetime = Long.parseLong(updateTimeString);
        }
        catch (NumberFormatException e)
        {
            Log.e(TAG, "NumberFormatException", e);
        }
        
        return blueprintUpdatetime;
    }
    
    /**
     * 保存电站蓝图到数据库
     */
    @Override
    public boolean saveStationToDB(Context context,
            final AssetStationInfo stationInfo, final Handler handler)
    {
        // Only a null blueprint is rejected up front; every other outcome is decided later on the
        // worker thread.
        if (null == stationInfo)
        {
            Log.e(TAG, "Save database fail, null source");
            return false;
        }
        
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                // Holding the helper lock keeps this write from interleaving with a load or
                // another save running on other threads.
                synchronized (mAssetSQLiteHelper2_0)
                {
                    try
                    {
                        if (null != stationInfo)
                        {
                            SQLiteDatabase db = mAssetSQLiteHelper2_0.getWritableDatabase();
                            
                            // Runs before the write, so saveStationInfo always works on the
                            // database after forceUpgrade has acted on it.
                            mAssetSQLiteHelper2_0.forceUpgrade(db);
                            
                            AssetSQLiteHelper2_0.saveStationInfo(db, stationInfo);
                            
                            db.close();
                        }
                        
                        Log.d(TAG, "Save database success ！");
                        if (null != handler)
                        {
                            // The handler gets what = 55 with the saved blueprint as obj, while
                            // the load path sends 56, so one handler can tell the two apart; it is
                            // sent only when nothing above threw.
                            Message m = Message.obtain(handler,
                                    55,
                                    stationInfo);
                            m.sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        // Failures are only logged: the handler receives no message, and the
                        // caller has already been told true.
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };
        new Thread(run).start();
        
        // True here means only that the worker thread was started, not that the blueprint was
        // written.
        return true;
    }
    
    @Override
    public boolean hasStation(String stationName)
    {
        return false;
    }
    
    /**
     * 从数据库加载电站蓝图
     */
    @Override
    public boolean loadStationfromDB(Context context, final Handler handler)
    {
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                // Same lock as the save thread, so within this class a load cannot read while a
                // save is in progress.
                synchronized (mAssetSQLiteHelper2_0)
                {
                    try
                    {
                        SQLiteDatabase db = mAssetSQLiteHelper2_0.getReadableDatabase();
                        
                        AssetStationInfo stationInfo = AssetSQLiteHelper2_0.loadStationInfo(db);
                        db.close();
                        
                        if (null != handler)
                        {
                            // what = 56 carries whatever loadStationInfo returned as obj; as in
                            // the save path, an exception means no message is sent at all.
                            Message m = Message.obtain(handler,
                                    56,
                                    stationInfo);
                            m.sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };
        new Thread(run).start();
        
        // Returns true at once; the loaded blueprint reaches the caller only through the handler.
        return true;
    }
    
    /**
     * 插入设备的实时告警数据到本地未上报的设备/告警列表
     */
    @Override
    public boolean insertAssetToUnReportedDB(Context context,
            AssetDeviceData unreportedAssetDeviceData)
    {
        try
        {
            // Runs on the caller's thread without the helper lock that the blueprint threads take;
            // any exception becomes false.
            mAssetSQLiteHelper2_0.insertAssetToUnReportedDB(unreportedAssetDeviceData);
            return true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return false;
        }
    }
    
    /**
     * 查询未上报的设备/告警列表的信息(包括相应的告警)
     */
    @Override
    public AssetDeviceData queryAssetFromUnReportedDB(Context context,
            long deviceId)
    {
        AssetDeviceData deviceData = null;
        
        try
        {
            // An exception leaves the result at null, which is then returned.
            deviceData = mAssetSQLiteHelper2_0.queryAssetFromUnReportedDB(deviceId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return deviceData;
    }
    
    /**
     * 获取未上报的设备/告警列表中的所有设备ID
     */
    @Override
    public LinkedList<Long> queryDeviceIdsFromUnReportedDB(Context context, long areaId)
    {
        LinkedList<Long> deviceIdList = null;
        try
        {
            // 参数areaId未使用，查询全部未上报设备
            deviceIdList = mAssetSQLiteHelper2_0.queryDeviceIdsFromUnReportedDB();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            // On failure an empty list is returned in place of null, so callers can iterate the
            // result without checking for an error.
            deviceIdList = new LinkedList<Long>();
        }
        return deviceIdList;
    }
    
    /**
     * 删除设备的实时告警数据
     */
    @Override
    public boolean deleteDeviceFromUnReportedDB(Context context, long deviceId)
    {
        try
        {
            mAssetSQLiteHelper2_0.deleteDeviceFromUnReportedDB(deviceId);
            return true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return false;
        }
    }
    
    /**
     * 删除所有设备的实时告警数据
     */
    @Override
    public boolean deleteAllDeviceFromUnReportedDB(Context context)
    {
        try
        {
            mAssetSQLiteHelper2_0.deleteAllDeviceFromUnReportedDB();
            return true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return false;
        }
    }
    
    @Override
    public synchronized void addStationInfo(AssetStationInfo stationInfo)
    {
        if (null == stationInfo)
        {
            Log.e(TAG, "Add a null stationInfo object !");
            return;
        }
        
        // Keyed by the blueprint's mStationId, so adding a second blueprint with the same id
        // replaces the first.
        mStationInfos.put(stationInfo.mStationId, stationInfo);
    }
    
    @Override
    public synchronized void clearStationInfo()
    {
        this.mStationInfos.clear();
    }
    
    @Override
    public synchronized AssetStationInfo getStationInfo(String strStationName)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + strStationName);
        
        // The argument is matched against the mStationId keys used by addStationInfo; an unknown
        // id gives null.
        return mStationInfos.get(strStationName);
    }
    
    @Override
    public synchronized AssetAreaInfo getAreaInfo(String strStationName,
            long strArea)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + strStationName + ",areaId:"
                + strArea);
        
        AssetAreaInfo areaInfo = null;
        
        try
        {
            // An unknown station gives null here, the next call then throws NullPointerException,
            // and the catch turns that into a null result.
            AssetStationInfo stationInfo = mStationInfos.get(strStationName);
            areaInfo = stationInfo.getAssetAreaInfo(strArea);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return areaInfo;
    }
    
    @Override
    public synchronized AssetSubarryInfo getSubarryInfo(String stationId,
            long areaId, long id)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:"
                + areaId + ",subarryId:" + id);
        
        AssetSubarryInfo subarryInfo = null;
        
        try
        {
            // Each step of the chain can fail the same way; whichever level is missing, the method
            // returns null rather than throwing.
            AssetStationInfo stationInfo = mStationInfos.get(stationId);
            subarryInfo = stationInfo.getAssetAreaInfo(areaId)
                    .getAssetSubarryInfo(id);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return subarryInfo;
    }
    
    @Override
    public synchronized AssetInverterInfo getInverterInfo(String stationId,
            long areaId, long id, long equipmentability)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:"
                + areaId + ",subarryId:" + id + ",inverterId:"
                + equipmentability);
        
        AssetInverterInfo inverterInfo = null;
        
        try
        {
            AssetStationInfo stationInfo = mStationInfos.get(stationId);
            inverterInfo = stationInfo.getAssetAreaInfo(areaId)
                    .getAssetSubarryInfo(id)
                    .getInverterInfo(equipmentability);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return inverterInfo;
    }
    
    @Override
    public synchronized AssetDauInfo getDauInfo(String stationId, long areaId,
            long id, long equipmentability)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:"
                + areaId + ",subarryId:" + id + ",dauId:" + equipmentability);
        
        AssetDauInfo dauInfo = null;
        
        try
        {
            AssetStationInfo stationInfo = mStationInfos.get(stationId);
            dauInfo = stationInfo.getAssetAreaInfo(areaId)
                    .getAssetSubarryInfo(id)
                    .getDauInfo(equipmentability);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return dauInfo;
    }
    
    @Override
    public synchronized AssetTransFormInfo getTransInfo(String stationId, long areaId,
            long id, long equipmentability)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:"
                + areaId + ",subarryId:" + id + ",transId:" + equipmentability);
        
        AssetTransFormInfo transInfo = null;
        
        try
        {
            AssetStationInfo stationInfo = mStationInfos.get(stationId);
            transInfo = stationInfo.getAssetAreaInfo(areaId)
                    .getAssetSubarryInfo(id)
                    .getTransInfo(equipmentability);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return transInfo;
    }
    
    @Override
    public synchronized AssetCombineInfo getCombineInfo(String stationId, long areaId,
            long id, long equipmentability, long combineability)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:"
                + areaId + ",subarryId:" + id + ",inverterId:"
                + equipmentability + ",combineId:" + combineability);
        
        AssetCombineInfo combineInfo = null;
        
        try
        {
            AssetStationInfo stationInfo = mStationInfos.get(stationId);
            // Once the chain reaches an inverter, an unknown combine id does not give null:
            // getCombineInfoById returns AssetCombineInfo.defaultInstance() instead.
            combineInfo = stationInfo.getAssetAreaInfo(areaId)
                    .getAssetSubarryInfo(id)
                    .getInverterInfo(equipmentability)
                    .getCombineInfoById(combineability);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return combineInfo;
    }
    
    @Override
    public synchronized long getAreaIdByName(Context context, String strStationName)
    {
        // Long.MIN_VALUE is what callers get back when the query throws.
        long areaId = Long.MIN_VALUE;
        
        // Takes the helper lock while already holding this object's lock; the worker threads take
        // only the helper lock, so within this class the two locks are always taken in this order.
        synchronized (mAssetSQLiteHelper2_0)
        {
            try
            {
                SQLiteDatabase db = mAssetSQLiteHelper2_0.getReadableDatabase();
                areaId = AssetSQLiteHelper.getAreaIdByName(db, strStationName);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Exception", e);
            }
        }
        
        return areaId;
    }
}
