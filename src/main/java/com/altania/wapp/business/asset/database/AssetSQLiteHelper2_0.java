/*
 * Stores a station's asset tree in SQLite and reads it back, and separately keeps a table of
 * device records waiting to be reported. The static save methods walk the tree downward: one
 * station row, then one row per area, one per subarray under each area, and one per inverter and
 * DAU under each subarray. Each child row carries its parent ids, so the load methods can query
 * children by those ids and rebuild the same nesting. The static methods work on a database the
 * caller opens and closes. The synchronized instance methods for the unreported table open their
 * own database and close it before returning.
 */
package com.altania.wapp.business.asset.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.LinkedList;

public class AssetSQLiteHelper2_0 extends SQLiteOpenHelper
{
    public static final String TAG = "AssetSQLiteHelper2_0";
    /**
     * Schema version used by the two- and three-argument constructors when none is given; when it
     * differs from the stored version, SQLiteOpenHelper calls onUpgrade, which drops and rebuilds
     * the asset tables.
     */
    public static final int DATABASE_VER = 1;
    
    /**
     * Column linking areas to the station: saveAreaInfo always writes 1 here and loadAreaInfo
     * always filters on 1, so every stored area is read back under the single station row.
     */
    public static final String KEY_STATION_ID = "stationId";
    public static final String TABLE_STATION_INFO = "stationInfoTable";
    public static final String TABLE_AREA_INFO = "areaInfoTable";
    public static final String TABLE_SUBARRY_INFO = "subarryInfoTable";
    public static final String TABLE_INVERTER_INFO = "inverterInfoTable";
    public static final String TABLE_DAU_INFO = "dauInfoTable";
    
    /**
     * Holds one record per device id with its code and coordinates; insertAssetToUnReportedDB
     * keeps devId unique by deleting before inserting.
     */
    public static final String TABLE_UNREPORTED_ASSET = "unReporedAsset";
    
    /**
     * 构造函数
     * @param context
     * @param name
     * @param factory
     * @param version
     */
    public AssetSQLiteHelper2_0(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    /**
     * 指定数据库文件路径
     * @param context
     * @param name
     */
    public AssetSQLiteHelper2_0(Context context,String name)
    {
        // Falls back to DATABASE_VER and, through the next constructor, to a null cursor factory,
        // which gives SQLite's default cursors.
        this(context, name, DATABASE_VER);
    }
    
    public AssetSQLiteHelper2_0(Context context,String name,int version)
    {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The station table has no id column; loadStationInfo takes the station id from LocalData
        // instead. Every statement uses IF NOT EXISTS, so this method can run after some tables
        // were dropped and leave the others untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_STATION_INFO+
                "(updataTime long,stationName text)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_AREA_INFO+
                "(stationId integer,updataTime long,areaId long,"
                + "areaName text,installedSubarrayNum integer," +
                "planSubarryNum integer)");
        
          
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_SUBARRY_INFO+
                "(areaId long,updataTime long,subarrayId long,"
                +"subarrayName text,installedInverterNum integer," +
                "installedDauNum integer," +
                "planInverterNum integer,planDauNum integer)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_INVERTER_INFO+
                "(areaId long,subarrayId long,inverterId long,"
                +"inverterName text,inverterEsn text,inverterType integer)");
        
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_DAU_INFO+
                "(areaId long,subarrayId long,dauId long,"
                +"dauName text,dauEsn text)");
        
        // This table is not among those dropped by onUpgrade and forceUpgrade, so its pending
        // records survive a schema rebuild.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_UNREPORTED_ASSET+
                "(devId long,esnCode text,latitude real,longitude real)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Ignores both version numbers: it drops the five asset tables and recreates them, so
        // stored asset data is lost and must be saved again.
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_STATION_INFO);
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_AREA_INFO);
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_SUBARRY_INFO);
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_INVERTER_INFO);
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_DAU_INFO);

        onCreate(db);
    }
    
    /**
     * 不判断版本号强制升级数据库表结构
     * @param db
     */
    public void forceUpgrade(SQLiteDatabase db)
    {
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_STATION_INFO);
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_AREA_INFO);
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_SUBARRY_INFO);
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_INVERTER_INFO);
        db.execSQL(" DROP TABLE IF EXISTS "+TABLE_DAU_INFO);
        onCreate(db);
    }
    
    /**
     * 保存电站信息到数据库
     * @param db
     * @param stationInfo
     * @throws Exception 
     */
    static void saveStationInfo(SQLiteDatabase db,
            AssetStationInfo stationInfo) throws Exception
    {
        // Rows are appended, not replaced, and loadStationInfo reads only the first station row.
        // Clearing the tables first, for example with forceUpgrade, keeps a second save from
        // leaving older rows ahead of the new ones.
        ContentValues value = new ContentValues();
        value.put(AssetStationInfo.KEY_UPDATA_TIME, stationInfo.getUpdataTime());
        value.put(AssetStationInfo.KEY_STATION_NAME, stationInfo.mStationName);
        
        db.insert(TABLE_STATION_INFO, null, value);
        
        saveAreaInfo(db,stationInfo);
    }
    
    /**
     * Replaces any stored record for the device id. The delete before the insert keeps at most one
     * row per devId, which queryAssetFromUnReportedDB depends on. These methods are synchronized
     * because each opens and closes the same helper's database, and one call's close must not cut
     * off another call still using it.
     */
    synchronized void insertAssetToUnReportedDB(AssetDeviceData deviceData)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("devId", deviceData.getDevId());
        value.put("esnCode", deviceData.getEsnCode());
        value.put("latitude", deviceData.getLatitude());
        value.put("longitude", deviceData.getLongitude());
        
        db.delete(TABLE_UNREPORTED_ASSET, 
                "devId = ?", 
                new String[]{String.valueOf(deviceData.getDevId())});
        
        db.insert(TABLE_UNREPORTED_ASSET, null, value);
        
        // Closes the database this call opened; the next call reopens it through
        // getWritableDatabase or getReadableDatabase.
        db.close();
    }
    
    /**
     * Returns every devId in the table in cursor order. An empty table gives an empty list rather
     * than null.
     */
    synchronized LinkedList<Long> queryDeviceIdsFromUnReportedDB()
    {
        SQLiteDatabase db = getReadableDatabase();
        
        LinkedList<Long> list = new LinkedList<Long>();
        Cursor cursor = db.query(TABLE_UNREPORTED_ASSET, 
                new String[]{"devId"}, 
                null, null, null, null, null);
        
        while(cursor.moveToNext())
        {
            long devId = cursor.getLong(
                    cursor.getColumnIndex("devId"));
            list.add(devId);
        }
        
        cursor.close();
        db.close();
        
        return list;
    }
    
    /**
     * Returns the record for devId, or null when no row matches or when more than one does.
     */
    synchronized AssetDeviceData queryAssetFromUnReportedDB(long devId)
    {
        SQLiteDatabase db = getReadableDatabase();

        AssetDeviceData deviceData = null;
        Cursor cursor = db.query(TABLE_UNREPORTED_ASSET, 
                new String[]{"devId",
                "esnCode",
                "latitude",
                "longitude"}, 
                "devId = ?", 
                new String[]{String.valueOf(devId)}, 
                null, null, null);
        
        // When duplicate rows exist, they are logged and null is returned rather than picking one
        // of them.
        if (cursor.getCount() > 1)
        {
            Log.e(TAG, "There are more than one device in id:"+devId);
        }
        else if(cursor.moveToFirst())
        {
            long id = cursor.getLong(
                    cursor.getColumnIndex("devId"));
            String esnCode = cursor.getString(
                    cursor.getColumnIndex("esnCode"));
            double longitude = cursor.getDouble(
                    cursor.getColumnIndex("longitude"));
            double latitude = cursor.getDouble(
                    cursor.getColumnIndex("latitude"));
            
            // The constructor takes longitude before latitude, the reverse of the order in which
            // insertAssetToUnReportedDB puts the columns.
            deviceData = new AssetDeviceData(id, esnCode, longitude, latitude);
        }
        
        cursor.close();
        db.close();
        return deviceData;
    }
    
    synchronized void deleteDeviceFromUnReportedDB(long devId)
    {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row with this id. More than one removed row is logged, and zero rows
        // passes without notice.
        int count = db.delete(TABLE_UNREPORTED_ASSET, 
                "devId = ?", 
                new String[]{String.valueOf(devId)});
        if (count > 1)
        {
            Log.e(TAG, "There are more than one device were deleted !");
        }
        db.close();
    }
    
    synchronized void deleteAllDeviceFromUnReportedDB()
    {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes all rows in the table.
        db.delete(TABLE_UNREPORTED_ASSET, null, null);
        db.close();
    }
    
    /**
     * 保存区域信息到数据库
     * @param db
     * @param stationInfo
     * @throws Exception 
     */
    static void saveAreaInfo(SQLiteDatabase db,
            AssetStationInfo stationInfo) throws Exception
    {
        // The area array must be non-null. Otherwise the for-each throws NullPointerException,
        // which reaches the caller through throws Exception.
        AssetAreaInfo[] areaInfo = stationInfo.getAreaInfos();
        
        ContentValues value = new ContentValues();
        for(AssetAreaInfo info : areaInfo)
        {
            // The one ContentValues is reused for each area, so clear removes the previous area's
            // values before it is refilled.
            value.clear();
            value.put(KEY_STATION_ID, 
                    Integer.valueOf(1));
            value.put("updataTime", info.getUpdataTime());
            value.put("areaId", info.getAreaId());
            value.put("areaName", info.getAreaName());
            value.put("installedSubarrayNum", 
                    info.getInstalledSubarrayNum());
            value.put("planSubarryNum", 
                    info.getPlanSubarryNum());

            db.insert(TABLE_AREA_INFO, null, value);
            
            // Each area's subtree is saved right after its own row, and every subarray row is
            // keyed by this area's id, so loadSubarryInfo's areaId filter finds it.
            saveSubarryInfo(db,info);
        }
    }
    
    /**
     * 保存分区信息到数据库
     * @param db
     * @param areaInfo
     * @throws Exception 
     */
    static void saveSubarryInfo(SQLiteDatabase db,AssetAreaInfo areaInfo) throws Exception
    {
        AssetSubarryInfo[] subarryInfo = areaInfo.getSubarryInfos();
        
        ContentValues subValue = new ContentValues();
        // subValue is not cleared between passes, but every key is rewritten on each pass, so no
        // value from the previous subarray carries over.
        for(AssetSubarryInfo info : subarryInfo)
        {
            subValue.put("areaId", areaInfo.getAreaId());
            subValue.put("updataTime", info.getUpdataTime());
            subValue.put("subarrayId", info.getSubarryId());
            subValue.put("subarrayName", info.getSubarryName());
            subValue.put("installedInverterNum", 
                    info.getInstalledInverterNum());
            subValue.put("installedDauNum", 
                    info.getInstalledDauNum());
            subValue.put("planInverterNum", 
                    info.getPlanInverterNum());
            subValue.put("planDauNum", 
                    info.getPlanDauNum());
            
            db.insert(TABLE_SUBARRY_INFO, null, subValue);
            
            // Inverter and DAU rows receive both the subarray id and the area id. The loads match
            // on the pair, so rows with the same subarrayId under different areas stay apart.
            saveInverterInfo(db,info,areaInfo.getAreaId());
            saveDauInfo(db,info,areaInfo.getAreaId());
        }
    }
    
    /**
     * 保存逆变器信息到数据库
     * @param db
     * @param subarryInfo
     * @throws Exception 
     */
    static void saveInverterInfo(SQLiteDatabase db,AssetSubarryInfo subarryInfo,
            long areaId) throws Exception
    {
        ContentValues inverterValue = new ContentValues();
        AssetInverterInfo[] infoArray = subarryInfo.getInverterInfos();
        
        // All of one subarray's inverter inserts run in a single transaction.
        // setTransactionSuccessful must come before endTransaction; without it, endTransaction
        // rolls the inserts back.
        db.beginTransaction();
        for (AssetInverterInfo inverterInfo : infoArray)
        {
            inverterValue.put("areaId", areaId);
            inverterValue.put("subarrayId", 
                    subarryInfo.getSubarryId());
            inverterValue.put("inverterId", inverterInfo.getInverterId());
            inverterValue.put("inverterName", inverterInfo.getInverterName());
            inverterValue.put("inverterEsn", inverterInfo.getInverterEsn());
            inverterValue.put("inverterType", inverterInfo.getInverterType());
            
            db.insert(TABLE_INVERTER_INFO, null, inverterValue);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
    static void saveDauInfo(SQLiteDatabase db,AssetSubarryInfo subarryInfo,
            long areaId) throws Exception
    {
        ContentValues dauValue = new ContentValues();
        AssetDauInfo[] infoArray = subarryInfo.getDauInfos();
        
        // Uses the same single-transaction pattern as saveInverterInfo, for the subarray's DAU
        // list.
        db.beginTransaction();
        for (AssetDauInfo dauInfo : infoArray)
        {
            dauValue.put("areaId", areaId);
            dauValue.put("subarrayId", 
                    subarryInfo.getSubarryId());
            dauValue.put("dauId", dauInfo.getDauId());
            dauValue.put("dauName", dauInfo.getDauName());
            dauValue.put("dauEsn", dauInfo.getDauEsn());
            
            db.insert(TABLE_DAU_INFO, null, dauValue);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
    /**
          * 从数据库读取电站信息
     * @param db
     * @return
     * @throws Exception
     */
    static AssetStationInfo loadStationInfo(SQLiteDatabase db) throws Exception
    {
        // Only the first station row is read. If the table is empty, the method returns null and
        // no areas are loaded.
        Cursor cursor = db.query(TABLE_STATION_INFO, 
                new String[]{AssetStationInfo.KEY_UPDATA_TIME,
                AssetStationInfo.KEY_STATION_NAME}, 
                null,null,null, null, null);
        
        AssetStationInfo stationInfo = null;
        
        if(null == cursor)
        {
            Log.d(TAG, "loadAreaInfo fail, null cursor !");
            return stationInfo;
        }
        
        if(cursor.moveToFirst())
        {
            long time = cursor.getLong(
                    cursor.getColumnIndex(AssetStationInfo.KEY_UPDATA_TIME));
            String stationName = cursor.getString(
                    cursor.getColumnIndex(AssetStationInfo.KEY_STATION_NAME));
            
            // The station id is not stored in the database; it comes from LocalData at load time.
            stationInfo = new AssetStationInfo(time,stationName,
                    LocalData.getInstance().getStationId());
            
            // Loading descends the same way saving did: areas, then each area's subarrays, then
            // each subarray's inverters and DAUs.
            loadAreaInfo(db,stationInfo);

        }
        cursor.close();

        return stationInfo;
    }
    
    /**
     * 从数据库读取区域信息
     * @param db
     * @throws Exception
     */
    static void loadAreaInfo(SQLiteDatabase db ,AssetStationInfo stationInfo)
            throws Exception
    {
        // Filters on station id 1, the constant saveAreaInfo writes, so all saved areas are
        // returned.
        Cursor cursor = db.query(TABLE_AREA_INFO, 
                new String[]{"updataTime",
                "areaId","areaName",
                "installedSubarrayNum",
                "planSubarryNum"}, 
                KEY_STATION_ID+" = ?", 
                new String[]{String.valueOf(1)}, 
                null, null, null);
        
        if(null == cursor)
        {
            Log.d(TAG, "loadAreaInfo fail, null cursor !");
            return ;
        }
        
        // The array is sized from the row count before iterating, and count fills one slot per row
        // in query order. With no rows the station receives an empty array, not null.
        AssetAreaInfo[] areaInfos = new AssetAreaInfo[cursor.getCount()];
        Log.d(TAG,"AreaInfo size:"+areaInfos.length);
        
        int count = 0;
        while(cursor.moveToNext())
        {
            long updataTime = cursor.getLong(
                    cursor.getColumnIndex("updataTime"));
            String areaName = cursor.getString(
                    cursor.getColumnIndex("areaName"));
            long areaId = cursor.getLong(
                    cursor.getColumnIndex("areaId"));
            int installedSubarrayNum = cursor.getInt(
                    cursor.getColumnIndex("installedSubarrayNum"));
            int planSubarryNum = cursor.getInt(
                    cursor.getColumnIndex("planSubarryNum"));
            
            areaInfos[count] = new AssetAreaInfo(updataTime,areaName,
                    areaId,
                    installedSubarrayNum, 
                    planSubarryNum);

            // Each area's subarrays are loaded with a nested query while this cursor is still
            // open.
            loadSubarryInfo(db,areaInfos[count]);
            
            count++;
        }
        cursor.close();
        
        stationInfo.setAreaInfos(areaInfos);
    }
    
    /**
     * 从数据库读取分区信息
     * @param db
     * @throws Exception
     */
    static void loadSubarryInfo(SQLiteDatabase db,AssetAreaInfo areaInfo) throws Exception
    {
        // Selects the subarrays stored under this area's id. Each one gets its inverter and DAU
        // arrays before the whole array is attached to the area.
        Cursor cursor = db.query(TABLE_SUBARRY_INFO, 
                new String[]{"updataTime",
                "subarrayName",
                "subarrayId",
                "installedInverterNum",
                "planInverterNum",
                "installedDauNum",
                "planDauNum"}, 
                "areaId = ?", 
                new String[]{String.valueOf(areaInfo.getAreaId())}, 
                null, null, null);
        
        if(null == cursor)
        {
            Log.d(TAG, "loadAreaInfo fail, null cursor !");
            return ;
        }
        
        AssetSubarryInfo[] subarryInfos = new AssetSubarryInfo[cursor.getCount()];
        Log.d(TAG,"AssetSubarryInfo size:"+subarryInfos.length);
        
        int count = 0;
        while(cursor.moveToNext())
        {
            long updataTime = cursor.getLong(
                    cursor.getColumnIndex("updataTime"));
            String subarryName = cursor.getString(
                    cursor.getColumnIndex("subarrayName"));
            long subarrayId = cursor.getLong(
                    cursor.getColumnIndex("subarrayId"));
            int installedInverterNum = cursor.getInt(
                    cursor.getColumnIndex("installedInverterNum"));
            int planInverterNum = cursor.getInt(
                    cursor.getColumnIndex("planInverterNum"));
            int installedDauNum = cursor.getInt(
                    cursor.getColumnIndex("installedDauNum"));
            int planDauNum = cursor.getInt(
                    cursor.getColumnIndex("planDauNum"));
            
            subarryInfos[count] = new AssetSubarryInfo(updataTime, 
                    subarryName, subarrayId, 
                    installedInverterNum, planInverterNum, 
                    installedDauNum, planDauNum);
            
            loadInverterInfo(db,subarryInfos[count],areaInfo.getAreaId());
            
            loadDauInfo(db,subarryInfos[count],areaInfo.getAreaId());
            
            count++;
        }
        cursor.close();
        
        areaInfo.setSubarryInfos(subarryInfos);
    }
    
    /**
     * 从数据库读取逆变器信息
     * @param db
     * @throws Exception
     */
    static void loadInverterInfo(SQLiteDatabase db,
            AssetSubarryInfo subarryInfo,
            long areaId) throws Exception
    {
        // Arguments are bound in placeholder order: for subarray 3 in area 7 the arguments are
        // {"3", "7"}, matching subarrayId = 3 and areaId = 7.
        Cursor cursor = db.query(TABLE_INVERTER_INFO, 
                new String[]{"inverterName",
                "inverterId",
                "inverterEsn",
                "inverterType"}, 
                "subarrayId = ? and "
                +"areaId = ?", 
                new String[]{String.valueOf(subarryInfo.getSubarryId()),
                String.valueOf(areaId)}, 
                null, null, null);
        
        if(null == cursor)
        {
            Log.d(TAG, "loadInverterInfo fail, null cursor !");
            return ;
        }
        
        // Sized from the row count, like the other loads, so a subarray without inverters gets an
        // empty array.
        AssetInverterInfo[] inverterInfo = new AssetInverterInfo[cursor.getCount()];
        Log.d(TAG,"AssetInverterInfo size:"+inverterInfo.length);
        
        int count = 0;
        while(cursor.moveToNext())
        {
            String inverterName = cursor.getString(
                    cursor.getColumnIndex("inverterName"));
            long inverterId = cursor.getLong(
                    cursor.getColumnIndex("inverterId"));
            String inverterEsn = cursor.getString(
                    cursor.getColumnIndex("inverterEsn"));
            int inverterType = cursor.getInt(
                    cursor.getColumnIndex("inverterType"));
            inverterInfo[count] = new AssetInverterInfo(inverterName, 
                    inverterId, inverterEsn,inverterType);
            count++;
        }
        cursor.close();
        
        subarryInfo.setInverterInfos(inverterInfo);
    }
    
    /**
     * 从数据库读取dau信息
     * @param db
     * @throws Exception
     */
    static void loadDauInfo(SQLiteDatabase db,
            AssetSubarryInfo subarryInfo,
            long areaId) throws Exception
    {
        // Matches DAU rows on the same subarrayId and areaId pair that saveDauInfo wrote.
        Cursor cursor = db.query(TABLE_DAU_INFO, 
                new String[]{"dauName",
                "dauId",
                "dauEsn"}, 
                "subarrayId = ? and areaId = ?", 
                new String[]{String.valueOf(subarryInfo.getSubarryId()),
                String.valueOf(areaId)}, 
                null, null, null);
        
        if(null == cursor)
        {
            Log.d(TAG, "loadDauInfo fail, null cursor !");
            return ;
        }
        
        AssetDauInfo[] dauInfo = new AssetDauInfo[cursor.getCount()];
        Log.d(TAG,"AssetDauInfo size:"+dauInfo.length);
        
        int count = 0;
        while(cursor.moveToNext())
        {
            String dauName = cursor.getString(
                    cursor.getColumnIndex("dauName"));
            long dauId = cursor.getLong(
                    cursor.getColumnIndex("dauId"));
            String dauEsn = cursor.getString(
                    cursor.getColumnIndex("dauEsn"));
            dauInfo[count] = new AssetDauInfo(dauName, dauId, dauEsn);
            count++;
        }
        cursor.close();
        
        subarryInfo.setDauInfos(dauInfo);
    }
}
