/*
 * Keeps a local SQLite store of each station's asset tree, a queue of device records not yet
 * reported, and lookup tables that map product, group and maintenance IP addresses per station.
 * The static save methods walk the tree top-down: station, area, subarray, then inverters with
 * their combiner boxes, DAUs and transformers. Each node gets one row that repeats the ids of all
 * its ancestors. The static load methods rebuild the same tree by querying each level with those
 * ancestor ids. Static methods work on a database the caller supplies, while the synchronized
 * instance methods open their own handle through this helper and close it before returning.
 */
package com.altania.wapp.business.asset.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

/**
 * Extends the platform helper so the first open creates the ten tables, and an open with a newer
 * version number than the stored one rebuilds them.
 */
public class AssetSQLiteHelper extends SQLiteOpenHelper 
{
    public static final String TAG = "AssetSQLiteHelper";
    /**
     * Schema version used by the two-argument constructor. Raising it makes the platform call
     * onUpgrade, which drops and recreates every table, discarding stored assets, queued devices
     * and IP mappings.
     */
    public static final int DATABASE_VER = 3;
    
    /**
     * Child tables carry stationId, areaId and subarrayId columns to place a row in the tree,
     * rather than pointing at a parent row.
     */
    public static final String TABLE_STATION_INFO = "stationInfoTable";
    public static final String TABLE_AREA_INFO = "areaInfoTable";
    public static final String TABLE_SUBARRY_INFO = "subarryInfoTable";
    public static final String TABLE_INVERTER_INFO = "inverterInfoTable";
    public static final String TABLE_DAU_INFO = "dauInfoTable";
    public static final String TABLE_UNREPORTED_ASSET = "unReporedAsset";
    public static final String TABLE_TRANS_INFO = "transformTable";
    public static final String TABLE_COMBINE_INFO = "combineBoxTable";
    public static final String TABLE_GROUP_IP = "groupIpTable";
    public static final String TABLE_PRODUCT_IP = "productIpTable";
    /**
     * Column names used when building the raw SQL in the IP methods; STATION_ID_IP names the same
     * column as KEY_STATION_ID.
     */
    public static final String GROUP_IP = "groupIp";
    public static final String PRODUCT_IP = "productIp";
    public static final String KEY_STATION_ID = "stationId";
    public static final String MAINTENCE_IP = "maintenceIp";
    public static final String STATION_ID_IP = "stationId";

    /**
     * Hands everything to the platform helper, which opens the file lazily on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public AssetSQLiteHelper(Context context,
            String name,
            SQLiteDatabase.CursorFactory factory,
            int version)
    {
        super(context, name, factory, version);
    }

    public AssetSQLiteHelper(Context context, String databaseName)
    {
        this(context, databaseName, DATABASE_VER);
    }
    
    /**
     * A null factory selects the platform's default cursor factory.
     */
    public AssetSQLiteHelper(Context context, String databaseName, int version)
    {
        this(context, databaseName, null, version);
    }
    
    /**
     * Runs when the file has no schema yet, and also at the end of both drop paths; IF NOT EXISTS
     * lets it run over tables that still exist. Columns declared long get NUMERIC affinity under
     * SQLite's type-name rules, so whole-number ids are stored as integers and compare
     * numerically.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STATION_INFO
                  +"(updataTime long,"
                  +"stationName text,"
                  +"stationId text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_AREA_INFO 
                  +"(stationId text,"
                  +"updataTime long,"
                  +"areaId long,"
                  +"areaName text,"
                  +"installedSubarrayNum integer,"
                  +"planSubarryNum integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SUBARRY_INFO 
                  + "(areaId long,"
                  +"stationId text,"
                  +"updataTime long,"
                  +"subarrayId long,"
                  +"subarrayName text,"
                  +"installedInverterNum integer,"
                  +"installedDauNum integer,"
                  +"planInverterNum integer,"
                  +"planDauNum integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INVERTER_INFO 
                  +"(areaId long,"
                  +"stationId text,"
                  +"subarrayId long,"
                  +"inverterId long,"
                  +"inverterName text,"
                  +"inverterEsn text,"
                  +"inverterType integer)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DAU_INFO 
                  + "(areaId long,"
                  +"stationId text,"
                  +"subarrayId long,"
                  +"dauId long,"
                  +"dauName text,"
                  +"dauEsn text)");
        // No table declares a key or constraint, so uniqueness of devId here depends only on
        // insertAssetToUnReportedDB deleting first.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_UNREPORTED_ASSET
                + "(devId long," + "stationId text," + "esnCode text," +
                   "latitude real," + "longitude real)");
        db.execSQL("create table if not exists " + TABLE_TRANS_INFO 
                + " (areaId long,"
                + "stationId text,"
                + "subarrayId long,"
                + "transformerId long,"
                + "transformerName text)");
        db.execSQL("create table if not exists " + TABLE_COMBINE_INFO 
                + " (areaId long,"
                + "stationId text,"
                + "subarrayId long,"
                + "inverterId long,"
                + "combinerBoxId long,"
                + "combinerBoxName text)");
        // groupIpTable maps a (groupIp, productIp, stationId) triple to a maintenance IP.
        // productIpTable maps (productIp, stationId) to one, and it is the only table
        // deleteStationAllInfo leaves alone.
        db.execSQL("create table if not exists " + TABLE_GROUP_IP
                + " (groupIp text," +
                "productIp text," +
                "stationId text," +
                "maintenceIp text)");
        db.execSQL("create table if not exists " + TABLE_PRODUCT_IP 
                + " (productIp text,"
                + "stationId text,"
                + "maintenceIp text)");
    }

    /**
     * Ignores both version numbers: any upgrade wipes all ten tables and recreates them empty, so
     * queued unreported devices and IP mappings are lost along with the asset tree.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_STATION_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_AREA_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_SUBARRY_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_INVERTER_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_DAU_INFO);
        db.execSQL(" DROP TABLE IF EXISTS  " + TABLE_TRANS_INFO);
        db.execSQL(" DROP TABLE IF EXISTS  " + TABLE_COMBINE_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_UNREPORTED_ASSET);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_PRODUCT_IP);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_GROUP_IP);
        onCreate(db);
    }
    
    /**
     * Same drop-and-recreate as onUpgrade, for resetting the schema on a database the caller
     * already holds without changing its version number; the caller keeps ownership of db.
     */
    public void forceUpgrade(SQLiteDatabase db)
    {
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_STATION_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_AREA_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_SUBARRY_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_INVERTER_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_DAU_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_TRANS_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_COMBINE_INFO);
        db.execSQL(" DROP TABLE IF EXISTS " + TABLE_UNREPORTED_ASSET);
        db.execSQL("drop table if exists " + TABLE_PRODUCT_IP);
        db.execSQL("drop table if exists " + TABLE_GROUP_IP);
        onCreate(db);
    }
    
    /**
     * Replaces everything stored for one station. deleteStationAllInfo clears its rows in nine
     * tables, then the station row and its whole tree are inserted. The delete has to come first
     * because without keys a second save would double every row. db is neither opened nor closed
     * here, and no transaction spans the whole replacement.
     */
    static void saveStationInfo(SQLiteDatabase db, AssetStationInfo 
            stationInfo) throws Exception
    {
        ContentValues cv = new ContentValues();
        
        cv.put("updataTime", stationInfo.getUpdataTime());
        cv.put("stationName", stationInfo.mStationName);
        cv.put("stationId", stationInfo.mStationId);
        deleteStationAllInfo(db, stationInfo.mStationId);
        db.insert(TABLE_STATION_INFO, null, cv);
        
        saveAreaInfo(db, stationInfo);
    }
    
    /**
     * Queues one device for later reporting. The delete is keyed by devId alone, so a device
     * queued earlier under another station moves to this one instead of being duplicated.
     */
    synchronized void insertAssetToUnReportedDB(AssetDeviceData assetData, 
                                                String stationId)
    {
        SQLiteDatabase db = getWritableDatabase();
        
        ContentValues cv = new ContentValues();
        cv.put("stationId", stationId);
        cv.put("devId", assetData.getDevId());
        cv.put("esnCode", assetData.getEsnCode());
        cv.put("latitude", assetData.getLatitude());
        cv.put("longitude", assetData.getLongitude());
        
        String whereClauseUnrp = "devId = ?";
        String[] whereArgsUnrp = {String.valueOf(assetData.getDevId())};
        db.delete(TABLE_UNREPORTED_ASSET, whereClauseUnrp, whereArgsUnrp);
        db.insert(TABLE_UNREPORTED_ASSET, null, cv);
        // Closing here closes the helper's cached connection; the next getReadableDatabase or
        // getWritableDatabase call reopens it.
        db.close();
    }
    
    /**
     * Returns the ids of all queued devices for the station in cursor order, or an empty list when
     * none match.
     */
    synchronized LinkedList<Long> queryDeviceIdsFromUnReportedDB(String stationId)
    {
        SQLiteDatabase db = getReadableDatabase();
        LinkedList<Long> devIds = new LinkedList<Long>();
        String whereClauseUnrp = "stationId = ?";
        String[] selectionArgs = {stationId};
        String[] columns = {"devId"};
        Cursor cursor = db.query(TABLE_UNREPORTED_ASSET, columns, 
                whereClauseUnrp, selectionArgs, null, null, null);
        long devId;
        while (cursor.moveToNext())
        {
            devId = cursor.getLong(cursor.getColumnIndex("devId"));
            devIds.add(devId);
        }
        
        cursor.close();
        db.close();
        return devIds;
    }
    
    /**
     * Returns the queued record for devId. It returns null both when no row exists and when more
     * than one row shares the id; the second case is only logged.
     */
    synchronized AssetDeviceData queryAssetFromUnReportedDB(long devId)
    {
        SQLiteDatabase db = getReadableDatabase();
        AssetDeviceData assetData = null;
        String[] columns = {"devId", "esnCode", "latitude", "longitude"};
        String whereClause = "devId = ?";
        String[] selectionArgs = {String.valueOf(devId)};
        Cursor cursor = db.query(TABLE_UNREPORTED_ASSET, columns, whereClause,
                selectionArgs, null, null, null);
        
        if (cursor.getCount() > 1)
        {
            Log.e(TAG, "There are more than one device in id:" + devId);
        }
        else if (cursor.moveToFirst())
        {
            long tempDevId = cursor.getLong(cursor.getColumnIndex("devId"));
            String esnCode = cursor.getString(cursor.getColumnIndex("esnCode"));
            double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            
            // Arguments go in as id, ESN, longitude, latitude, so longitude comes before latitude
            // here.
            assetData = new AssetDeviceData(tempDevId, esnCode, longitude,
                    latitude);
        }
        
        cursor.close();
        db.close();
        
        return assetData;
    }
    
    /**
     * Removes every queued row for devId. A miss is silent, and more than one match is logged only
     * after all of them are already deleted.
     */
    synchronized void deleteDeviceFromUnReportedDB(long devId)
    {
        SQLiteDatabase db = getWritableDatabase();
        
        String whereClause = "devId = ?";
        String[] whereArgs = {String.valueOf(devId)};
        int deleteRows = db.delete(TABLE_UNREPORTED_ASSET, whereClause, whereArgs);

        if (1 < deleteRows)
        {
            Log.e(TAG, "There are more than one device were deleted !");
        }
        
        db.close();
    }
    
    /**
     * Empties the queue for every station at once; a null where clause deletes all rows.
     */
    synchronized void deleteAllDeviceFromUnReportedDB()
    {
        SQLiteDatabase db = getWritableDatabase();
        
        db.delete(TABLE_UNREPORTED_ASSET, null, null);
        
        db.close();
    }
    
    /**
     * Writes one row per area of the station, then that area's subarrays, so parents are written
     * before children. cv.clear() starts each area from an empty set of values.
     */
    static void saveAreaInfo(SQLiteDatabase db, AssetStationInfo stationInfo) throws Exception 
    {
        ContentValues cv = new ContentValues();
        
        for (AssetAreaInfo areaInfo : stationInfo.getAreaInfos())
        {
            cv.clear();
            cv.put("stationId", stationInfo.mStationId);
            cv.put("updataTime", areaInfo.getUpdataTime());
            cv.put("areaId", areaInfo.getAreaId());
            cv.put("areaName", areaInfo.getAreaName());
            cv.put("installedSubarrayNum", areaInfo.getInstalledSubarrayNum());
            cv.put("planSubarryNum", areaInfo.getPlanSubarryNum());
            db.insert(TABLE_AREA_INFO, null, cv);
            
            saveSubarryInfo(db, areaInfo, stationInfo.mStationId);
        }
    }
    
    /**
     * Each pass sets the same nine keys in the reused ContentValues, so every value from the
     * previous subarray is overwritten. After each subarray row, its inverters, DAUs and
     * transformers are saved with the area id and station id passed down, because child rows store
     * all ancestor ids.
     */
    static void saveSubarryInfo(SQLiteDatabase db, AssetAreaInfo areaInfo, String stationId) throws Exception 
    {
        ContentValues cv = new ContentValues();
        
        for (AssetSubarryInfo subarryInfo : areaInfo.getSubarryInfos())
        {
            cv.put("stationId", stationId);
            cv.put("areaId", areaInfo.getAreaId());
            cv.put("updataTime", subarryInfo.getUpdataTime());
            cv.put("subarrayId", subarryInfo.getSubarryId());
            cv.put("subarrayName", subarryInfo.getSubarryName());
            cv.put("installedInverterNum", subarryInfo.getInstalledInverterNum());
            cv.put("installedDauNum", subarryInfo.getInstalledDauNum());
            cv.put("planInverterNum", subarryInfo.getPlanInverterNum());
            cv.put("planDauNum", subarryInfo.getPlanDauNum());
            
            db.insert(TABLE_SUBARRY_INFO, null, cv);
            
            saveInverterInfo(db, subarryInfo, areaInfo.getAreaId(), stationId);
            saveDauInfo(db, subarryInfo, areaInfo.getAreaId(), stationId);
            saveTransInfo(db, subarryInfo, areaInfo.getAreaId(), stationId);
        }
    }

    /**
     * Writes each inverter of the subarray, then its combiner boxes, passing down the subarray id
     * taken from subarryInfo.
     */
    static void saveInverterInfo(SQLiteDatabase db, AssetSubarryInfo subarryInfo,
            long areaId, String stationId) throws Exception 
    {
        ContentValues cv = new ContentValues();
        
        for (AssetInverterInfo inverterInfo : subarryInfo.getInverterInfos())
        {
            cv.put("stationId", stationId);
            cv.put("areaId", areaId);
            cv.put("subarrayId", subarryInfo.getSubarryId());
            cv.put("inverterId", inverterInfo.getInverterId());
            cv.put("inverterName", inverterInfo.getInverterName());
            cv.put("inverterEsn", inverterInfo.getInverterEsn());
            cv.put("inverterType", inverterInfo.getInverterType());
            
            db.insert(TABLE_INVERTER_INFO, null, cv);
            
            saveCombineBoxInfo(db, inverterInfo, areaId, subarryInfo.getSubarryId(), stationId);
        }
    }
    
    /**
     * Inserts all combiner boxes of one inverter inside one transaction so they commit together.
     * The transaction is marked successful before endTransaction; ending it without that mark
     * would roll the inserts back. An empty array still opens and commits an empty transaction,
     * and if db already holds a transaction, Android nests this one inside it.
     */
    static void saveCombineBoxInfo(SQLiteDatabase db, AssetInverterInfo inverterInfo,
            long areaId, long subarryId, String stationId) {
        ContentValues cv = new ContentValues();
        AssetCombineInfo[] combineInfos = inverterInfo.getCombineInfos();
        db.beginTransaction();
        for (AssetCombineInfo combineInfo : combineInfos) {
            cv.put("stationId", stationId);
            cv.put("areaId", areaId);
            cv.put("subarrayId", subarryId);
            cv.put("inverterId", inverterInfo.getInverterId());
            cv.put("combinerBoxId", combineInfo.getCombinerBoxID());
            cv.put("combinerBoxName", combineInfo.getCombinerBoxName());
            db.insert(TABLE_COMBINE_INFO, null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Same transaction pattern as saveCombineBoxInfo, for the DAUs of one subarray. Each row
     * repeats station, area and subarray ids so loadDauInfo can find it by those three.
     */
    static void saveDauInfo(SQLiteDatabase db, AssetSubarryInfo subarryInfo,
            long areaId, String stationId) throws Exception 
    {
        ContentValues cv = new ContentValues();
        
        AssetDauInfo[] dauInfoList = subarryInfo.getDauInfos();
        db.beginTransaction();
        for (AssetDauInfo dauInfo : dauInfoList){
            cv.put("stationId", stationId);
            cv.put("areaId", areaId);
            cv.put("subarrayId", subarryInfo.getSubarryId());
            cv.put("dauId", dauInfo.getDauId());
            cv.put("dauName", dauInfo.getDauName());
            cv.put("dauEsn", dauInfo.getDauEsn());
            db.insert(TABLE_DAU_INFO, null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
    /**
     * Same pattern for the transformers of one subarray, found again later by loadTransInfo
     * through area id, subarray id and station id.
     */
    static void saveTransInfo(SQLiteDatabase db, AssetSubarryInfo subarryInfo,
            long areaId, String stationId) {
        ContentValues cv = new ContentValues();
        
        AssetTransFormInfo[] infos = subarryInfo.getTransFormInfos();
        db.beginTransaction();
        for (AssetTransFormInfo info : infos) {
            cv.put("stationId", stationId);
            cv.put("areaId", areaId);
            cv.put("subarrayId", subarryInfo.getSubarryId());
            cv.put("transformerId", info.getTransformerID());
            cv.put("transformerName", info.getTransformerName());
            db.insert(TABLE_TRANS_INFO, null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
    /**
     * Rebuilds one station's tree by reading the station row and then descending level by level
     * through loadAreaInfo on the same db. Returns null when the station is absent or the cursor
     * is null. It closes db before returning, unlike the save methods, so the caller cannot reuse
     * the handle afterwards.
     */
    static AssetStationInfo loadStationInfo(SQLiteDatabase db, String stationId) throws Exception
    {
        String[] columns = {"updataTime", "stationName"};
        String whereClause = "stationId = ?";
        String[] selectionArgs = {stationId};
        Cursor cursor = db.query(TABLE_STATION_INFO, columns, whereClause, 
                selectionArgs, null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadAreaInfo fail, null cursor !");
            return null;
        }
        
        AssetStationInfo stationInfo = null;
        // Only the first row is read. When saves go through saveStationInfo, its
        // delete-then-insert leaves at most one row per station.
        if (cursor.moveToFirst())
        {
            long updataTime = cursor.getLong(cursor.getColumnIndex("updataTime"));
            String stationName = cursor.getString(cursor.getColumnIndex("stationName"));
            stationInfo = new AssetStationInfo(updataTime, stationName, 
                    stationId);
            
            loadAreaInfo(db, stationInfo);
        }
        cursor.close();
        db.close();
        
        return stationInfo;
    }
    
    /**
     * Sizes the array from getCount and fills it in cursor order. With three stored areas it fills
     * indices 0, 1 and 2, loading each area's subarrays before moving to the next area. No rows
     * gives the station an empty array rather than null, while a null cursor leaves its areas
     * untouched.
     */
    static void loadAreaInfo(SQLiteDatabase db, AssetStationInfo stationInfo) throws Exception
    {
        String[] columns = {"updataTime", "areaId", "areaName", 
                            "installedSubarrayNum", "planSubarryNum"};
        String whereClause = "stationId = ?";
        String[] selectionArgs = {stationInfo.mStationId};
        Cursor cursor = db.query(TABLE_AREA_INFO, columns, whereClause, 
                selectionArgs, null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadAreaInfo fail, null cursor !");
            return;
        }
        int size = cursor.getCount();
        AssetAreaInfo[] areaInfo = new AssetAreaInfo[size];
        Log.d(TAG, "AreaInfo size:" + size);
        int index = 0;
        while (cursor.moveToNext())
        {
            long upTime = cursor.getLong(cursor.getColumnIndex("updataTime"));
            String areaName = cursor.getString(cursor.getColumnIndex("areaName"));
            long areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
            int installSubarrayNum = cursor.getInt(cursor.getColumnIndex("installedSubarrayNum"));
            int plansubarrayNum = cursor.getInt(cursor.getColumnIndex("planSubarryNum"));
            
            areaInfo[index] = new AssetAreaInfo(upTime, areaName, areaId,
                    installSubarrayNum, plansubarrayNum);
            loadSubarryInfo(db, areaInfo[index], stationInfo.mStationId);
            index++;
        }
        cursor.close();
        stationInfo.setAreaInfos(areaInfo);
    }
    
    /**
     * Finds subarrays by area id and station id. The area id is bound as text, for example "12",
     * and still matches the stored number 12 because SQLite applies the column's numeric affinity
     * to the bound value before comparing.
     */
    static void loadSubarryInfo(SQLiteDatabase db, AssetAreaInfo areaInfo, String stationId) throws Exception
    {
        String[] columns = {"updataTime", "subarrayName", "subarrayId",
                            "installedInverterNum", "planInverterNum", 
                            "installedDauNum", "planDauNum"};
        String whereClause = "areaId = ? and stationId = ?";
        String[] selectionArgs = {String.valueOf(areaInfo.getAreaId()), stationId};
        Cursor cursor = db.query(TABLE_SUBARRY_INFO, columns, whereClause, 
                selectionArgs, null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadAreaInfo fail, null cursor !");
            return;
        }
        int size = cursor.getCount();
        AssetSubarryInfo[] subarryInfo = new AssetSubarryInfo[size];
        Log.d(TAG, "AssetSubarryInfo size:" + size);
        int index = 0;
        while (cursor.moveToNext())
        {
            long upTime = cursor.getLong(cursor.getColumnIndex("updataTime"));
            String subarryName = cursor.getString(cursor.getColumnIndex("subarrayName"));
            long subarryId = cursor.getLong(cursor.getColumnIndex("subarrayId"));
            int installInvNum = cursor.getInt(cursor.getColumnIndex("installedInverterNum"));
            int planInvNum = cursor.getInt(cursor.getColumnIndex("planInverterNum"));
            int installDauNum = cursor.getInt(cursor.getColumnIndex("installedDauNum"));
            int planDauNum = cursor.getInt(cursor.getColumnIndex("planDauNum"));
            
            subarryInfo[index] = new AssetSubarryInfo(upTime, subarryName, 
                    subarryId, installInvNum, planInvNum, installDauNum, 
                    planDauNum);
            // Children are loaded per subarray with the same ancestor ids the save methods stored
            // with them.
            loadInverterInfo(db, subarryInfo[index], areaInfo.getAreaId(), 
                    stationId);
            loadDauInfo(db, subarryInfo[index], areaInfo.getAreaId(), stationId);
            loadTransInfo(db, subarryInfo[index], areaInfo.getAreaId(), stationId);
            index++;
        }
        cursor.close();
        areaInfo.setSubarryInfos(subarryInfo);
    }
    
    /**
     * Matches inverters on all three ancestor ids, so rows under a subarray with the same id in
     * another area or station are not picked up.
     */
    static void loadInverterInfo(SQLiteDatabase db, AssetSubarryInfo subarryInfo, 
            long areaId, String stationId) throws Exception
    {
        String[] columns = {"inverterName", "inverterId", "inverterEsn", "inverterType"};
        String whereClause = "subarrayId = ? and areaId = ? and stationId = ?";
        String[] selectionArgs = {String.valueOf(subarryInfo.getSubarryId()), String.valueOf(areaId), 
                stationId};
        Cursor cursor = db.query(TABLE_INVERTER_INFO, columns, whereClause, 
                selectionArgs, null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadInverterInfo fail, null cursor !");
            return;
        }
        int size = cursor.getCount();
        AssetInverterInfo[] inverterInfo = new AssetInverterInfo[size];
        Log.d(TAG, "AssetInverterInfo size:" + size);
        int index = 0;
        while (cursor.moveToNext())
        {
            String inverterName = cursor.getString(cursor.getColumnIndex("inverterName"));
            // This local holds the inverterId column value and is passed as the constructor's
            // second argument.
            long subarryId = cursor.getLong(cursor.getColumnIndex("inverterId"));
            String inverterEsn = cursor.getString(cursor.getColumnIndex("inverterEsn"));
            int dwInverterType = cursor.getInt(cursor.getColumnIndex("inverterType"));

            inverterInfo[index] = new AssetInverterInfo(inverterName, subarryId, 
                    inverterEsn, dwInverterType);
            // Arguments are in the order subarray id, then area id, which matches this method's
            // parameter list but is the reverse of saveCombineBoxInfo's.
            loadCombineBoxInfo(db, inverterInfo[index], subarryInfo.getSubarryId(), areaId, stationId);
            index++;
        }
        cursor.close();
        subarryInfo.setInverterInfos(inverterInfo);
    }
    
    /**
     * The numeric ids are written into the SQL text as decimal literals, while stationId is bound.
     * For example, area 3, subarray 7 and inverter 42 give where areaId=3 and subarrayId=7 and
     * inverterId=42. An inverter with no stored boxes gets an empty array.
     */
    static void loadCombineBoxInfo(SQLiteDatabase db, AssetInverterInfo inverterInfo, long subarryId,
            long areaId, String stationId) {

        String sql = "select combinerBoxId,combinerBoxName from " + TABLE_COMBINE_INFO + " where areaId=" + areaId
                + " and subarrayId=" + subarryId + " and inverterId=" + inverterInfo.getInverterId()
                + " and stationId=?";

        // String.valueOf turns a null stationId into the text "null", so the query then looks for
        // that literal value.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(stationId)});
        if (null == cursor) {
            Log.d(TAG, "loadCombineBoxInfo fail, null cursor !");
            return;
        }
        int size = cursor.getCount();
        AssetCombineInfo[] combineInfo = new AssetCombineInfo[size];

        int index = 0;
        while (cursor.moveToNext()) {
            long combinerBoxId = cursor.getLong(cursor.getColumnIndex("combinerBoxId"));
            String combinerBoxName = cursor.getString(cursor.getColumnIndex("combinerBoxName"));
            combineInfo[index] = new AssetCombineInfo(combinerBoxId, combinerBoxName);
            index++;
        }
        cursor.close();
        inverterInfo.setCombineInfos(combineInfo);
    }
    
    /**
     * Same three-id lookup as loadInverterInfo, for DAUs, which have no child rows to load.
     */
    static void loadDauInfo(SQLiteDatabase db, AssetSubarryInfo subarryInfo, 
            long areaId, String stationId) throws Exception
    {
        String[] columns = {"dauName", "dauId", "dauEsn"};
        String whereClause = "subarrayId = ? and areaId = ? and stationId = ?";
        String[] selectionArgs = {String.valueOf(subarryInfo.getSubarryId()),
                String.valueOf(areaId), stationId};
        Cursor cursor = db.query(TABLE_DAU_INFO, columns, whereClause, 
                selectionArgs, null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadDauInfo fail, null cursor !");
            return;
        }
        int size = cursor.getCount();
        AssetDauInfo[] dauInfo = new AssetDauInfo[size];
        Log.d(TAG, "AssetDauInfo size:" + size);
        int index = 0;
        while (cursor.moveToNext())
        {
            String dauName = cursor.getString(cursor.getColumnIndex("dauName"));
            long dauId = cursor.getLong(cursor.getColumnIndex("dauId"));
            String dauEsn = cursor.getString(cursor.getColumnIndex("dauEsn"));

            dauInfo[index] = new AssetDauInfo(dauName,  dauId, dauEsn);
            index++;
        }
        cursor.close();
        subarryInfo.setDauInfos(dauInfo);
    }

    /**
     * Built like loadCombineBoxInfo, with area and subarray ids inlined as literals and the
     * station id bound. No rows yields an empty array.
     */
    static void loadTransInfo(SQLiteDatabase db, AssetSubarryInfo subarryInfo,
            long areaId, String stationId) {
        String sql = "select transformerId,transformerName from " + TABLE_TRANS_INFO + " where areaId=" + areaId
                + " and subarrayId=" + subarryInfo.getSubarryId() + " and stationId=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(stationId)});
        if (null == cursor) {
            Log.d(TAG, "loadTransInfo fail, null cursor !");
            return;
        }
        int size = cursor.getCount();
        AssetTransFormInfo[] transInfo = new AssetTransFormInfo[size];

        int index = 0;
        while (cursor.moveToNext()) {
            long transformerId = cursor.getLong(cursor.getColumnIndex("transformerId"));
            String transformerName = cursor.getString(cursor.getColumnIndex("transformerName"));
            transInfo[index] = new AssetTransFormInfo(transformerId, transformerName);
            index++;
        }
        cursor.close();
        subarryInfo.setTransFormInfos(transInfo);
    }
    
    /**
     * Looks up an area by name across all stations. When several rows share the name, the loop
     * runs to the end and the last row's id wins. No match returns Long.MIN_VALUE, which callers
     * must read as not found. Closes db before returning.
     */
    static long getAreaIdByName(SQLiteDatabase db, String areaName)
    {
        String[] columns = {"areaId", "areaName"};
        String whereClause = "areaName = ?";
        String[] selectionArgs = {areaName};
        Cursor cursor = db.query(TABLE_AREA_INFO, columns, whereClause, 
                selectionArgs, null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "loadInverterInfo fail, null cursor !");
            return Long.MIN_VALUE;
        }
        int size = cursor.getCount();
        long areaId = Long.MIN_VALUE;
        Log.d(TAG, "AssetInverterInfo size:" + size);
        while (cursor.moveToNext())
        {
            areaId = cursor.getLong(cursor.getColumnIndex("areaId"));
        }
        cursor.close();
        db.close();
        
        return areaId;
    }
    
    /**
     * Clears one station's rows from nine tables in an order that does not matter, since no table
     * references another. productIpTable is left alone, so product mappings survive a station
     * reload, while queued devices and group IP mappings for the station are dropped. Does not
     * close db.
     */
    static void deleteStationAllInfo(SQLiteDatabase db, String stationId)
    {
        String whereClause = "stationId = ?";
        String[] whereArgs = {stationId};
        db.delete(TABLE_STATION_INFO, whereClause, whereArgs);
        db.delete(TABLE_AREA_INFO, whereClause, whereArgs);
        db.delete(TABLE_COMBINE_INFO, whereClause, whereArgs);
        db.delete(TABLE_DAU_INFO, whereClause, whereArgs);
        db.delete(TABLE_INVERTER_INFO, whereClause, whereArgs);
        db.delete(TABLE_SUBARRY_INFO, whereClause, whereArgs);
        db.delete(TABLE_TRANS_INFO, whereClause, whereArgs);
        db.delete(TABLE_UNREPORTED_ASSET, whereClause, whereArgs);
        db.delete(TABLE_GROUP_IP, whereClause, whereArgs);
    }

    
    /**
     * Returns the update time from the station's first row, or Long.MIN_VALUE when there is none,
     * so a missing station compares as smaller than any real timestamp. Closes db before
     * returning.
     */
    static long queryUpdateTime(SQLiteDatabase db, String stationId) throws Exception
    {
        Long updateTime = Long.MIN_VALUE;
        String whereClause = "stationId = ?";
        String[] selectionArgs = {stationId};
        Cursor cursor = db.query(TABLE_STATION_INFO, null, whereClause, 
                selectionArgs, null, null, null);
        if (null == cursor)
        {
            Log.d(TAG, "queryUpdateTime fail, null cursor !");
            return updateTime;
        }
        if (cursor.moveToFirst())
        {
            updateTime = cursor.getLong(cursor.getColumnIndex("updataTime"));
            Log.d(TAG, "updatetime in database is:" + updateTime);
        }
        cursor.close();
        db.close();
        
        return updateTime;
    }
    
    /**
     * Returns true when at least one station row exists. Closes db, so any later work needs a
     * fresh handle.
     */
    static boolean queryHasStation(SQLiteDatabase db, String stationId)
    {
        String whereClause = "stationId = ?";
        String[] selectionArgs = {stationId};
        Cursor cursor = db.query(TABLE_STATION_INFO, null, whereClause, 
                selectionArgs, null, null, null);
        // On a fresh cursor, moveToNext moves to the first row and returns false when the result
        // is empty.
        boolean result = cursor.moveToNext();
        cursor.close();
        db.close();
        
        return result;
    }
    
    /**
     * Returns the maintenance IP stored for the exact (groupIp, productIp, stationId) triple, or
     * "" when none is stored, so a stored empty value cannot be told apart from a miss. With
     * several matching rows, only the first the cursor returns is used.
     */
    public synchronized String getMaintenceIp(String groupIp, String productIp, String stationId) {
        String mainsIP = "";
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select " + MAINTENCE_IP + " from " + TABLE_GROUP_IP + " where " + GROUP_IP + "=? and "
                + PRODUCT_IP + "=? and " + STATION_ID_IP + "=?";

        // Each argument goes through String.valueOf, so a null becomes the text "null" and matches
        // only rows that stored that text.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(groupIp), String.valueOf(productIp),
                String.valueOf(stationId)});
        if (cursor.moveToNext()) {
            mainsIP = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return mainsIP;
    }

    /**
     * Same lookup against productIpTable, keyed by product IP and station.
     */
    public synchronized String getMaintenceIp(String productIp, String stationId) {
        String mainsIP = "";
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select " + MAINTENCE_IP + " from " + TABLE_PRODUCT_IP + " where " + PRODUCT_IP + "=? and "
                + STATION_ID_IP + "=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(productIp), String.valueOf(stationId)});
        if (cursor.moveToNext()) {
            mainsIP = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return mainsIP;
    }

    /**
     * Reverse of the two-argument getMaintenceIp: finds the product IP for a maintenance IP within
     * one station, returning the first match or "".
     */
    public synchronized String getProductIp(String maintenceIp, String stationId) {
        String mainsIP = "";
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select " + PRODUCT_IP + " from " + TABLE_PRODUCT_IP + " where " + MAINTENCE_IP + "=? and "
                + STATION_ID_IP + "=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(maintenceIp), String.valueOf(stationId)});
        if (cursor.moveToNext()) {
            mainsIP = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return mainsIP;
    }

    /**
     * Works as an upsert for groupIpTable. Rows with the same group IP, product IP and station are
     * deleted, then one row is inserted, so a second call with a new maintenance IP leaves only
     * the newer value. The column list and the argument array both put station before maintenance
     * IP.
     */
    public synchronized void insertMainIpForCenter(String groupIp, String productIp, String maintenceIp, String stationId) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "insert into " + TABLE_GROUP_IP + " (" + GROUP_IP + ", " + PRODUCT_IP + ", " + STATION_ID_IP + ", "
                + MAINTENCE_IP + ") values (?, ?, ?, ?)";
        String deleteSql = "delete from " + TABLE_GROUP_IP + " where " + GROUP_IP + "=? and "
                + PRODUCT_IP + "=? and " + STATION_ID_IP + "=?";
        db.execSQL(deleteSql, new Object[]{String.valueOf(groupIp), String.valueOf(productIp),
                String.valueOf(stationId)});
        db.execSQL(sql, new Object[]{String.valueOf(groupIp), String.valueOf(productIp), String.valueOf(stationId),
                String.valueOf(maintenceIp)});
        db.close();
    }

    /**
     * The delete matches on all three values, including maintenceIp, so it only removes an
     * identical row. Storing product P for station S with maintenance IP A and then with B leaves
     * two rows, and the two-argument getMaintenceIp returns whichever the cursor yields first.
     */
    public synchronized void insertMainIp(String productIp, String maintenceIp, String stationId) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "insert into " + TABLE_PRODUCT_IP + " (" + PRODUCT_IP + ", " + MAINTENCE_IP + ", " + STATION_ID_IP
                + ") values (?, ?, ?)";
        String deleteSql = "delete from " + TABLE_PRODUCT_IP + " where " + PRODUCT_IP + "=? and "
                + MAINTENCE_IP + "=? and " + STATION_ID_IP + "=?";
        // One array serves both statements because the delete's placeholders and the insert's
        // column list share the order product, maintenance, station.
        Object[] args = {String.valueOf(productIp), String.valueOf(maintenceIp), String.valueOf(stationId)};
        db.execSQL(deleteSql, args);
        db.execSQL(sql, args);

        db.close();
    }

    /**
     * Removes every mapping for the product IP in that station, whatever maintenance IP it had,
     * including several rows left by insertMainIp.
     */
    public synchronized void deleteMainIp(String productIp, String stationId) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "delete from " + TABLE_PRODUCT_IP + " where " + PRODUCT_IP + "=? and "
                + STATION_ID_IP + "=?";
        db.execSQL(sql, new Object[]{String.valueOf(productIp), String.valueOf(stationId)});
        db.close();
    }
}
