/*
 * Keeps a station's asset data in an SQLite file through one shared helper and caches one station
 * tree in memory. Saving and loading the whole station run on new threads and report back by
 * posting a message to the caller's Handler. The tree lookups walk the cached station down through
 * area, subarray, device and combiner box under the object's lock. Unreported-device records and
 * maintenance IPs go straight to the helper. The cache and most queries use the object's monitor,
 * the background save takes only the helper's monitor, and the background load takes the object's
 * monitor and then the helper's.
 */
package com.altania.wapp.business.asset.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.LinkedList;

/**
 * 
 * 资产达标数据管理类
 * 
 */
public class AssetDatabase implements IAssetDatabase
{
    /**
     * 日志tag
     */
    public static final String TAG = "AssetDatabase";
    
    /**
     * 数据库名称+.db
     */
    public static final String DATABASE_NAME = "AssetStationInfo.db";
    
    /**
     * 当数据库中无电站信息时，蓝图更新时间设置成该值
     */
    private static final long DEFAULT_BLUEPRINT_UPDATETIME = Long.MIN_VALUE;
    
    /**
     * 私用工具，操作数据库
     */
    private AssetSQLiteHelper mAssetSQLiteHelper;
    
    /**
     * 私有构造方法
     */
    private AssetDatabase()
    {
        // The instance is built once through the holder class, so every caller shares this one
        // helper and its lock.
        mAssetSQLiteHelper = new AssetSQLiteHelper(WApplication.getContext(), DATABASE_NAME);
    }
    
    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once across threads.
     */
    private static class DBHolder
    {
        /**
         * 单实例
         */
        public static final AssetDatabase INSTANCE = new AssetDatabase();
    }
    
    /**
     * 获取单实例资产数据库对象
     * 
     * @return 资产数据库对象
     */
    public static AssetDatabase getInstance()
    {
        return DBHolder.INSTANCE;
    }
    
    /**
     * 比较蓝图修改时间
     * 
     * @param updateTime 服务器的蓝图更新时间
     * @param stationId 电站Id
     * @return true表示本地蓝图与服务器不一致或本地无记录，需要更新，否则返回false
     */
    public static boolean isNeedUpdate(long updateTime, String stationId)
    {
        long blueprintUpdatetime = getLastBlueprintUpdatetime(stationId);
        // Example: a server time of 1000 with a stored 1000 gives false, and a stored 900 gives
        // true. A missing or unreadable record leaves Long.MIN_VALUE, which always gives true,
        // even if the server sends that same value.
        return (updateTime != blueprintUpdatetime || (blueprintUpdatetime == DEFAULT_BLUEPRINT_UPDATETIME));
    }
    
    /**
     * 获取版本对应的蓝图Updatetime
     * 
     * @param stationId StationId
     * @return Updatetime
     */
    public static long getLastBlueprintUpdatetime(String stationId)
    {
        long ret = DEFAULT_BLUEPRINT_UPDATETIME;
        
        // A separate helper is opened and closed on each call, so this static method works without
        // the singleton and does not take its lock.
        AssetSQLiteHelper sqliteHelper =
            new AssetSQLiteHelper(WApplication.getContext(), AssetDatabase.DATABASE_NAME);
        // Opening the database sits outside the try, so a failure here is thrown to the caller
        // instead of producing the default.
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        
        try
        {
            ret = AssetSQLiteHelper.queryUpdateTime(db, stationId);
        }
        catch (Exception e)
        {
            // Any failed query leaves ret at Long.MIN_VALUE, which isNeedUpdate treats as needing
            // an update.
            Log.e(TAG, "Exception", e);
        }
        finally
        {
            sqliteHelper.close();
        }
        
        return ret;
    }
    
    @Override
    public boolean saveStationToDB(Context context, final AssetStationInfo stationInfo, final Handler callBack)
    {
        if (stationInfo == null)
        {
            Log.e(TAG, "Save database fail, null source");
            return false;
        }
        
        /**
         * 写数据库的方法，在新线程中异步执行
         */
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The save locks the helper so that it cannot overlap the background load, which
                // also holds that lock.
                synchronized (mAssetSQLiteHelper)
                {
                    try
                    {
                        if (stationInfo != null)
                        {
                            SQLiteDatabase db = mAssetSQLiteHelper.getWritableDatabase();
                            AssetSQLiteHelper.saveStationInfo(db, stationInfo);
                            // The database is closed only after a successful write; an exception
                            // skips both the close and the callback message.
                            db.close();
                            Log.d(TAG, "Save database success ！");
                        }
                        // 通知主线程操作完成
                        if (callBack != null)
                        {
                            // Posts a message with what 55 and the saved station as obj to the
                            // Handler's thread, and only when no exception occurred.
                            Message.obtain(callBack, 55, stationInfo)
                                .sendToTarget();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Exception", e);
                    }
                }
            }
        };
        // The method returns true as soon as the thread starts, so true means the save was
        // scheduled, not that it finished.
        new Thread(runnable).start();
        
        return true;
    }
    
    /**
     * 从数据库中读取StationInfo。通过send Message较方法返回StationInfo,类似于保存数据库
     */
    @Override
    public boolean loadStationfromDB(Context context, final Handler callBack)
    {
        /**
         * 读取数据库的方法，异步
         */
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The cache is read and written under the object lock, taken before the helper's
                // as hasStation and getAreaIdByName take them, so the two locks cannot deadlock.
                synchronized (AssetDatabase.this)
                {
                    synchronized (mAssetSQLiteHelper)
                    {
                        try
                        {
                            SQLiteDatabase db = mAssetSQLiteHelper.getReadableDatabase();
                            
                            // 内存中没有数据 或者 当前stationId与内存中电站id不一致，就从DB中读取
                            if (mStationInfo == null
                                || !LocalData.getInstance().getStationId().equals(mStationInfo.mStationId))
                            {
                                // The loaded tree replaces the cache, so the tree lookups below
                                // then answer for this station.
                                mStationInfo =
                                    AssetSQLiteHelper.loadStationInfo(db, LocalData.getInstance().getStationId());
                            }
                            
                            db.close();
                            if (callBack != null)
                            {
                                // Posts what 56 with the cached station as obj; this may be the
                                // earlier tree when no reload was needed.
                                Message.obtain(callBack, 56, mStationInfo)
                                    .sendToTarget();
                            }
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG, "Exception", e);
                        }
                    }
                }
            }
        };
        // Like the save, this returns true once the thread starts, and the result arrives only
        // through the Handler.
        new Thread(runnable).start();
        
        return true;
    }
    
    @Override
    public boolean insertAssetToUnReportedDB(Context context, AssetDeviceData deviceData)
    {
        try
        {
            // Records are stored under LocalData's current station id, and any failure is logged
            // and reported as false.
            mAssetSQLiteHelper.insertAssetToUnReportedDB(deviceData, LocalData.getInstance().getStationId());
            return true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return false;
        }
    }
    
    @Override
    public AssetDeviceData queryAssetFromUnReportedDB(Context context, long deviceId)
    {
        AssetDeviceData assetDeviceData = null;
        try
        {
            assetDeviceData = mAssetSQLiteHelper.queryAssetFromUnReportedDB(deviceId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        // A thrown exception leaves the result null, so null can also mean that the query failed.
        return assetDeviceData;
    }
    
    @Override
    public LinkedList<Long> queryDeviceIdsFromUnReportedDB(Context context, long stationId)
    {
        LinkedList<Long> deviceIdList;
        try
        {
            // The stationId argument is not used: the ids come from LocalData's current station. A
            // failure yields an empty list rather than null.
            deviceIdList = mAssetSQLiteHelper.queryDeviceIdsFromUnReportedDB(LocalData.getInstance().getStationId());
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            deviceIdList = new LinkedList<Long>();
        }
        return deviceIdList;
    }
    
    @Override
    public boolean deleteDeviceFromUnReportedDB(Context context, long deviceId)
    {
        try
        {
            mAssetSQLiteHelper.deleteDeviceFromUnReportedDB(deviceId);
            return true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return false;
        }
    }
    
    @Override
    public boolean deleteAllDeviceFromUnReportedDB(Context context)
    {
        try
        {
            mAssetSQLiteHelper.deleteAllDeviceFromUnReportedDB();
            return true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return false;
        }
    }
    
    /**
     * 内存中的StationInfo，操作StationInfo请调用本类的方法，内部是线程安全的
     */
    private AssetStationInfo mStationInfo = null;
    
    @Override
    public synchronized void addStationInfo(AssetStationInfo stationInfo)
    {
        if (stationInfo == null)
        {
            Log.e(TAG, "Add a null stationInfo object !");
            return;
        }
        // The cache is replaced with no station id check; a null argument was rejected above and
        // leaves the old cache in place.
        this.mStationInfo = stationInfo;
    }
    
    @Override
    public synchronized void clearStationInfo()
    {
        this.mStationInfo = null;
    }
    
    @Override
    public synchronized AssetStationInfo getStationInfo(String id)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + id);
        // 当没有添加电站信息时，开发者返回null进行判断
        if (null == mStationInfo)
        {
            return null;
        }
        // 添加电站信息防止串站
        else if (mStationInfo.mStationId.equals(id))
        {
            return this.mStationInfo;
        }
        // A cached station with a different id also gives null, the same result as an empty cache.
        return null;
    }
    
    @Override
    public synchronized AssetAreaInfo getAreaInfo(String stationId, long areaId)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:" + areaId);
        try
        {
            // The stationId argument is only logged, and the lookup runs on whatever station is
            // cached. An empty cache throws NullPointerException, which is caught and returned as
            // null.
            return mStationInfo.getAssetAreaInfo(areaId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return null;
        }
    }
    
    @Override
    public synchronized AssetSubarryInfo getSubarryInfo(String stationId, long areaId, long subarryId)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:" + areaId + ",subarryId:" + subarryId);
        try
        {
            // A null link anywhere in the chain throws and is caught, returning null.
            // getAssetSubarryInfo returns a default record for an unknown id, so an unknown
            // subarray does not by itself give null.
            return this.mStationInfo.getAssetAreaInfo(areaId).getAssetSubarryInfo(subarryId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return null;
        }
    }
    
    @Override
    public synchronized AssetInverterInfo getInverterInfo(String stationId, long areaId, long subarryId, long inverterId)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:" + areaId + ",subarryId:" + subarryId
            + ",inverterId:" + inverterId);
        try
        {
            // With an unknown subarray id the chain continues on the subarray default record, so
            // the result depends on what that default holds.
            return this.mStationInfo.getAssetAreaInfo(areaId).getAssetSubarryInfo(subarryId).getInverterInfo(inverterId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return null;
        }
    }
    
    @Override
    public synchronized AssetDauInfo getDauInfo(String stationId, long areaId, long subarryId, long dauId)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:" + areaId + ",subarryId:" + subarryId
            + ",dauId:" + dauId);
        try
        {
            return this.mStationInfo.getAssetAreaInfo(areaId).getAssetSubarryInfo(subarryId).getDauInfo(dauId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return null;
        }
    }
    
    @Override
    public synchronized AssetTransFormInfo getTransInfo(String stationId, long areaId, long subarryId, long transId)
    {
        Log.d(TAG, "[getStationInfo] stationId:" + stationId + ",areaId:" + areaId + ",subarryId:" + subarryId
            + ",transId:" + transId);
        try
        {
            return this.mStationInfo.getAssetAreaInfo(areaId).getAssetSubarryInfo(subarryId).getTransInfo(transId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return null;
        }
    }
    
    @Override
    public synchronized AssetCombineInfo getCombineInfo(String stationId, long areaId, long subarryId, long inverterId,
        long combineId)
    {
        Log.d(TAG,
            "[getStationInfo] stationId:" + stationId + ",areaId:" + areaId + ",subarryId:" + subarryId
                + ",inverterId:" + inverterId + ",combineId:" + combineId);
        try
        {
            // Four-level walk from station to combiner box; any exception along it is logged and
            // turned into null.
            return this.mStationInfo.getAssetAreaInfo(areaId)
                .getAssetSubarryInfo(subarryId)
                .getInverterInfo(inverterId)
                .getCombineInfoById(combineId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
            return null;
        }
    }
    
    @Override
    public synchronized long getAreaIdByName(Context context, String areaName)
    {
        // On failure this returns the Long.MIN_VALUE default, so callers must tell that value
        // apart from a real area id.
        long ret = DEFAULT_BLUEPRINT_UPDATETIME;
        try
        {
            // The readable database is obtained inline and is not closed here.
            ret = AssetSQLiteHelper.getAreaIdByName(mAssetSQLiteHelper.getReadableDatabase(), areaName);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return ret;
    }
    
    /**
     * 查询电站是否存在
     * 
     * @param stationId 电站Id
     * @return boolean true表示电站已经存在
     */
    @Override
    public synchronized boolean hasStation(String stationId)
    {
        // The database is opened before the try, so a failure to open is thrown to the caller,
        // while a failed query returns false.
        SQLiteDatabase db = mAssetSQLiteHelper.getReadableDatabase();
        boolean ret = false;
        try
        {
            ret = AssetSQLiteHelper.queryHasStation(db, stationId);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception", e);
        }
        
        return ret;
    }
    
    /**
     * 获取分组下和网关的IP和端口
     */
    public String getMainIpForGroup(String stationId, String stationCode, String gatewayCode)
    {
        // These IP methods call the helper directly, without the object or helper lock and without
        // catching exceptions.
        return this.mAssetSQLiteHelper.getMaintenceIp(stationId, stationCode, gatewayCode);
    }
    
    /**
     * 获取Ip
     */
    public String getMainIp(String stationId, String stationCode)
    {
        return this.mAssetSQLiteHelper.getMaintenceIp(stationId, stationCode);
    }
    
    /**
     * 获取设备的Ip
     */
    public String getProductIp(String stationId, String deviceId)
    {
        return this.mAssetSQLiteHelper.getProductIp(stationId, deviceId);
    }
    
    /**
     * 缓存分组下和网关的IP和端口
     */
    public void recordGroupIp(String stationId, String stationCode, String gatewayCode, String ip)
    {
        this.mAssetSQLiteHelper.insertMainIpForCenter(stationId, stationCode, gatewayCode, ip);
    }
    
    /**
     * 录入设备IP
     */
    public void recordMainIp(String stationId, String deviceId, String ip)
    {
        this.mAssetSQLiteHelper.insertMainIp(stationId, deviceId, ip);
    }
    
    /**
     * 删除记录
     */
    public void deleteMainIp(String stationId, String deviceId)
    {
        this.mAssetSQLiteHelper.deleteMainIp(stationId, deviceId);
    }
    
}
