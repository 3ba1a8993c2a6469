/*
 * Keeps the app's local SQLite store: user names with passwords, server IPs with station names,
 * and per-user station snapshots, plus a fourth table that is only created here. Each insert first
 * deletes any row with the same key and then inserts, so a key keeps one row carrying its newest
 * time. Sorted queries append rows, newest first, into a list the caller supplies. Methods are
 * synchronized on the helper, and most of them open the database, do their work and close it.
 * deleteOldRecord instead takes the open handle, so insertStationInfoItem can trim history before
 * it closes.
 */
package com.altania.wapp.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "AppDatabaseHelper";

    public static final String TABLE_USER_INFO = "userInfoTable";
    public static final String TABLE_SERVER_INFO = "ServerInfoTable";
    public static final String TABLE_STATION_INFO = "stationInfoTable";
    /**
     * tappTable is created in onCreate, but no method here reads or writes it.
     */
    public static final String TABLE_TAPP_INFO = "tappTable";

    /**
     * Cap on station rows kept for one user name and IP pair; deleteOldRecord acts only once the
     * count goes above it.
     */
    private static final int TABLE_STATION_INFO_MAX_RECORD = 10;

    /**
     * When this value rises, SQLiteOpenHelper calls onUpgrade on existing databases that have a
     * lower stored version; a new database gets onCreate only.
     */
    private static final int DB_VERSION = 4;

    /**
     * Opens the named database at DB_VERSION with the default cursor factory; the other
     * constructor lets the caller choose the version and factory.
     */
    public AppDatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
    }

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) throws SQLException {
        // IF NOT EXISTS lets onUpgrade rerun this whole method on an existing database without
        // failing on tables that are already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TABLE_USER_INFO
                + "("
                + UserInfoItem.KEY_UPDATE_TIME + " long,"
                + UserInfoItem.KEY_USER_NAME + " text,"
                + UserInfoItem.KEY_USER_PW + " text"
                + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TABLE_SERVER_INFO
                + "("
                + ServerInfoItem.KEY_UPDATE_TIME + " long,"
                + ServerInfoItem.KEY_SERVER_IPADDR + " text,"
                + ServerInfoItem.KEY_STATION_NAME + " text"
                + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TABLE_STATION_INFO
                + "("
                + StationInfoItem.KEY_USER_NAME + " text,"
                + StationInfoItem.KEY_IP + " text,"
                + StationInfoItem.KEY_RECORD_TIME + " long,"
                + StationInfoItem.KEY_STATION_ID + " text,"
                + StationInfoItem.KEY_STATION_INSTALL + " long,"
                + StationInfoItem.KEY_STATION_NAME + " text,"
                + StationInfoItem.KEY_STATION_STATUS + " text"
                + ")");
        db.execSQL("create table if not exists " + TABLE_TAPP_INFO + "(" +
                "userName text,tappName text,tappPsw text,tappIp text,"
                + "tappMonitorStatus int,tappBackStatus int,tappServerNum text,"
                + "tappLogin int,tappTime long" + ")");
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLException {
        // Creates any table an older database lacks. Tables that already exist keep their old
        // columns, which is why a newly added column needs the check below.
        onCreate(db);
        // 添加UserPW字段
        Cursor cursor = db.rawQuery("select * from " + TABLE_USER_INFO + " limit 0", null);
        // The limit 0 query returns no rows, but its cursor still lists every column, so a missing
        // UserPW gives index -1.
        boolean hasUserPw = cursor.getColumnIndex(UserInfoItem.KEY_USER_PW) >= 0;
        cursor.close();
        if (!hasUserPw) {
            db.execSQL("alter table " + TABLE_USER_INFO + " add column "
                    + UserInfoItem.KEY_USER_PW + " text");
        }
    }

    /**
     * Works as an upsert keyed by user name: any old row for the name is deleted, then the item is
     * inserted with its own update time. A null item, or a null or empty name, is ignored.
     * Example: saving user A with time 200 over an older row at 100 leaves one row at 200, which
     * querySortedUserInfoItems then lists first.
     */
    public synchronized void insertUserInfoItem(UserInfoItem item) throws Exception {
        if (item == null) {
            return;
        }
        if (item.getUserName() == null) {
            return;
        }
        if (item.getUserName().equals("")) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_USER_INFO, UserInfoItem.KEY_USER_NAME + " = ?",
                new String[] {
                    item.getUserName()
                });
        ContentValues insertValues = new ContentValues();
        insertValues.put(UserInfoItem.KEY_UPDATE_TIME, item.getUpdateTime());
        insertValues.put(UserInfoItem.KEY_USER_NAME, item.getUserName());
        insertValues.put(UserInfoItem.KEY_USER_PW, item.getUserPw());
        db.insert(TABLE_USER_INFO, null, insertValues);
        db.close();
    }


    /**
     * Returns the first row whose name matches exactly. It returns null for an empty name or when
     * no row matches, and an item found here carries the stored password.
     */
    public synchronized UserInfoItem queryUserinfoItemByName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_USER_INFO
                + " where " + UserInfoItem.KEY_USER_NAME + "=?", new String[] {userName});
        UserInfoItem item = null;

        if (cursor.moveToNext()) {
            item = new UserInfoItem();
            item.setUserName(cursor.getString(cursor.getColumnIndex(UserInfoItem.KEY_USER_NAME)));
            item.setUserPw(cursor.getString(cursor.getColumnIndex(UserInfoItem.KEY_USER_PW)));
            item.setUpdateTime(cursor.getLong(cursor.getColumnIndex(UserInfoItem.KEY_UPDATE_TIME)));
        }
        cursor.close();
        return item;
    }

    /**
     * Removes every row for the name; a null or empty name does nothing.
     */
    public synchronized void deleteUserinfoByName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        SQLiteDatabase db = getReadableDatabase();
        db.delete(TABLE_USER_INFO, UserInfoItem.KEY_USER_NAME + "=?",
                new String[] {userName});
        db.close();
    }

    /**
     * Appends every user row to dstArray, newest update time first, without clearing what the list
     * already holds; a null list is ignored.
     */
    public synchronized void querySortedUserInfoItems(LinkedList<UserInfoItem> dstArray) throws Exception {
        if (dstArray == null) {
            return;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER_INFO, null, null, null, null, null,
                UserInfoItem.KEY_UPDATE_TIME + " DESC");
        while (cursor.moveToNext()) {
            UserInfoItem item = new UserInfoItem(cursor.getLong(cursor.getColumnIndex(UserInfoItem.KEY_UPDATE_TIME)),
                    cursor.getString(cursor.getColumnIndex(UserInfoItem.KEY_USER_NAME)));
            // The two-argument constructor leaves the password at its empty default, so it is set
            // here from the column.
            item.setUserPw(cursor.getString(
                    cursor.getColumnIndex(UserInfoItem.KEY_USER_PW)));
            dstArray.add(item);
        }
        cursor.close();
        db.close();
    }


    // 删除旧的数据：保留最新的10条数据
    public synchronized void deleteOldRecord(SQLiteDatabase db, String userName, String userIp) {
        // Lists this user and IP's rows oldest first, so the first row holds the smallest
        // RecordTime.
        Cursor cursor = db.query(TABLE_STATION_INFO, null,
                StationInfoItem.KEY_USER_NAME + " = ? " + " and "
                        + StationInfoItem.KEY_IP + " = ?",
                new String[] {
                    userName, userIp
                },
                null, null, StationInfoItem.KEY_RECORD_TIME + " ASC");

        if (cursor == null) {
            return;
        }

        // Each call removes only one timestamp: every row that shares the oldest RecordTime goes.
        // Example: with 11 rows at times 1 to 11, the rows at time 1 are deleted and 10 remain.
        if (cursor.getCount() > TABLE_STATION_INFO_MAX_RECORD) {
            int columnIndex = cursor.getColumnIndex(StationInfoItem.KEY_RECORD_TIME);
            String oldTime = null;
            if (cursor.moveToFirst()) {
                // The time is read as text. RecordTime is declared long, which gives the column
                // numeric affinity in SQLite, so the bound text still compares equal to the stored
                // number.
                oldTime = cursor.getString(columnIndex);
            }
            db.delete(TABLE_STATION_INFO, StationInfoItem.KEY_RECORD_TIME + " = ?" + " and "
                    + StationInfoItem.KEY_USER_NAME + " = ?" + " and "
                    + StationInfoItem.KEY_IP + " = ?",
                    new String[] {
                        oldTime, userName, userIp
                    });
        } else {
            Log.i("codeccfool", "没有超过TABLE_STATION_INFO_MAX_RECORD");
        }

        cursor.close();
    }

    /**
     * Keeps one row per server IP and replaces any earlier row for it. A null item, or a null or
     * empty IP, is ignored.
     */
    public synchronized void insertServerInfoItem(ServerInfoItem item) throws Exception {
        if (item == null) {
            return;
        }
        if (item.getServerIpAddr() == null) {
            return;
        }
        if (item.getServerIpAddr().equals("")) {
            return;
        }

        // A missing station name falls back to the IP string itself; this changes the caller's
        // item as well as the stored row.
        if (item.getStationName() == null || item.getStationName().equals("")) {
            item.setStationName(item.getServerIpAddr());
        }

        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SERVER_INFO, ServerInfoItem.KEY_SERVER_IPADDR + " = ?",
                new String[] {
                    item.getServerIpAddr()
                });
        ContentValues insertValues = new ContentValues();
        insertValues.put(ServerInfoItem.KEY_UPDATE_TIME, item.getUpdateTime());
        insertValues.put(ServerInfoItem.KEY_SERVER_IPADDR, item.getServerIpAddr());
        insertValues.put(ServerInfoItem.KEY_STATION_NAME, item.getStationName());
        db.insert(TABLE_SERVER_INFO, null, insertValues);
        db.close();
    }

    /**
     * Appends all server rows to dstArray, newest first, without clearing the list.
     */
    public synchronized void querySortedServerInfoItem(LinkedList<ServerInfoItem> dstArray) throws Exception {
        if (dstArray == null) {
            return;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_SERVER_INFO, null, null, null, null, null,
                ServerInfoItem.KEY_UPDATE_TIME + " DESC");
        while (cursor.moveToNext()) {
            dstArray.add(new ServerInfoItem(cursor.getLong(cursor.getColumnIndex(ServerInfoItem.KEY_UPDATE_TIME)),
                    cursor.getString(cursor.getColumnIndex(ServerInfoItem.KEY_SERVER_IPADDR)),
                    cursor.getString(cursor.getColumnIndex(ServerInfoItem.KEY_STATION_NAME))));
        }
        cursor.close();
        db.close();
    }

    /**
     * Deletes only a row whose IP, update time and station name all match, so an item read back by
     * querySortedServerInfoItem matches its own row. A null item throws here, and AppDatabaseImpl
     * catches and logs the exception.
     */
    public synchronized void deleteServerInfoItem(ServerInfoItem item) throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SERVER_INFO, ServerInfoItem.KEY_SERVER_IPADDR + " = ?" + " and "
                + ServerInfoItem.KEY_UPDATE_TIME + " = ?" + " and " + ServerInfoItem.KEY_STATION_NAME + " = ?",
                new String[] {item.getServerIpAddr(), String.valueOf(item.getUpdateTime()),
            item.getStationName()});
        db.close();
    }

    public synchronized void deleteAllServerInfoItem() throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SERVER_INFO, null, null);
        db.close();
    }

    public synchronized void deleteAllUserInfoItem() throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_USER_INFO, null, null);
        db.close();
    }

    /**
     * Removes the stored row for one station under the given user name and IP.
     */
    public synchronized void deleteStationInfoItem(String stationID, String useName, String userIp) throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_STATION_INFO, StationInfoItem.KEY_STATION_ID + " = ?" + " and "
                + StationInfoItem.KEY_USER_NAME + " = ?"
                + " and " + StationInfoItem.KEY_IP + " = ?",
                new String[] {
                    stationID, useName, userIp
                });
        db.close();
    }

    /**
     * Stores a station snapshot under the given user name and IP. Those two columns are written
     * from the parameters, not from the item's own userName and ip fields. A null item, a null or
     * empty station ID, or a null user or IP is ignored.
     */
    public synchronized void insertStationInfoItem(StationInfoItem item, String userName, String userIp)
            throws Exception {
        if (item == null) {
            return;
        }
        if (item.getStationID() == null) {
            return;
        }
        if (item.getStationID().equals("")) {
            return;
        }
        if (userName == null) {
            return;
        }


        if (userIp == null) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        // Any earlier row for the same station, user and IP is removed first, so each station
        // appears once per pair.
        db.delete(TABLE_STATION_INFO, StationInfoItem.KEY_STATION_ID + " = ?" + " and "
                + StationInfoItem.KEY_USER_NAME + " = ?"
                + " and " + StationInfoItem.KEY_IP + " = ?",
                new String[] {
                    item.getStationID(), userName, userIp
                });

        ContentValues insertValues = new ContentValues();
        insertValues.put(StationInfoItem.KEY_RECORD_TIME, item.getRecordTime());
        insertValues.put(StationInfoItem.KEY_STATION_ID, item.getStationID());
        insertValues.put(StationInfoItem.KEY_STATION_INSTALL, item.getStationInstall());
        insertValues.put(StationInfoItem.KEY_STATION_NAME, item.getStationName());
        insertValues.put(StationInfoItem.KEY_STATION_STATUS, item.getStationStatus());
        insertValues.put(StationInfoItem.KEY_USER_NAME, userName);
        insertValues.put(StationInfoItem.KEY_IP, userIp);

        db.insert(TABLE_STATION_INFO, null, insertValues);

        // Runs on the same open handle before it is closed. The cap applies to the whole user and
        // IP pair, not to each station.
        deleteOldRecord(db, userName, userIp);
        db.close();

    }

    /**
     * Appends the pair's station rows, newest RecordTime first; the list is not cleared, and a
     * null list is ignored.
     */
    public synchronized void querySortedStationInfoItems(LinkedList<StationInfoItem> dstArray, String userName,
            String userIp) throws Exception {

        if (dstArray == null) {
            return;
        }
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_STATION_INFO, null, StationInfoItem.KEY_USER_NAME + " = ?"
                + " and " + StationInfoItem.KEY_IP + " = ?", new String[] {
                    userName,
                    userIp
                },
                null, null, StationInfoItem.KEY_RECORD_TIME + " DESC");
        while (cursor.moveToNext()) {
            dstArray.add(new StationInfoItem(cursor.getString(cursor.getColumnIndex(StationInfoItem.KEY_USER_NAME)),
                    cursor.getString(cursor.getColumnIndex(StationInfoItem.KEY_IP)),
                    cursor.getString(cursor.getColumnIndex(StationInfoItem.KEY_STATION_ID)),
                    cursor.getString(cursor.getColumnIndex(StationInfoItem.KEY_STATION_NAME)),
                    cursor.getDouble(cursor.getColumnIndex(StationInfoItem.KEY_STATION_INSTALL)),
                    cursor.getString(cursor.getColumnIndex(StationInfoItem.KEY_STATION_STATUS)),
                    cursor.getLong(cursor.getColumnIndex(StationInfoItem.KEY_RECORD_TIME))));
        }
        cursor.close();
        db.close();
    }
}
