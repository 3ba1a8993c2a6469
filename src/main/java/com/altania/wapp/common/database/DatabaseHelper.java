/*
 * Stores three kinds of records in SQLite: users keyed by name, servers keyed by IP, and station
 * history keyed by the pair of user name and user IP. None of the tables has a primary key, so
 * each save first deletes rows with the same key and then inserts one new row. Each data method is
 * synchronized on the helper, which keeps a delete, its insert and the close that follows from
 * interleaving across threads. Loads append to a list the caller supplies, newest first. Most
 * methods close the database when they finish, and the next call reopens it through
 * getWritableDatabase or getReadableDatabase.
 */
package com.altania.wapp.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

/**
 * APP数据库
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** 用户信息表 */
    private static final String TABLE_USER_INFO = "userInfoTable";

    /** 服务信息表 */
    private static final String TABLE_SERVER_INFO = "ServerInfoTable";

    /** 电站信息表 */
    private static final String TABLE_STATION_INFO = "stationInfoTable";

    /** 当前版本号 */
    private static final int VERSION = 4;

    /** 每个用户、IP保留的电站记录数上限 */
    private static final int TABLE_STATION_INFO_MAX_RECORD = 10;

    /**
     * The column names here must match the ItemBase constants, because every read looks columns up
     * by name with getColumnIndex. "long" is not an SQLite type keyword, so SQLite gives such
     * columns numeric affinity.
     */
    private static final String CREATE_USER_INFO_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_USER_INFO
            + "("
            + "UpdateTime long"
            + ","
            + "UserName text"
            + ","
            + "UserPW text"
            + ")";

    private static final String CREATE_SERVER_INFO_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SERVER_INFO
            + "("
            + "UpdateTime long"
            + ","
            + "ServerIpAddr text"
            + ","
            + "StationName text"
            + ")";

    /**
     * Uniqueness of (StationID, UserName, UserIP) is kept only by saveStationInfo deleting before
     * it inserts.
     */
    private static final String CREATE_STATION_INFO_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_STATION_INFO
            + "("
            + "UserName text"
            + ","
            + "UserIP text"
            + ","
            + "RecordTime long"
            + ","
            + "StationID text"
            + ","
            + "StationInstall long"
            + ","
            + "StationName text"
            + ","
            + "StationStatus text"
            + ")";

    public DatabaseHelper(Context context, String dbName) {
        // Passing VERSION makes SQLiteOpenHelper call onCreate for a new file and onUpgrade when
        // an existing file has a lower stored version.
        super(context, dbName, null, VERSION);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_INFO_TABLE);
        db.execSQL(CREATE_SERVER_INFO_TABLE);
        db.execSQL(CREATE_STATION_INFO_TABLE);
        // tappTable is created only for a new database; onUpgrade does not add it.
        db.execSQL("create table if not exists tappTable" + "(" + "userName text" + ","
                + "tappName text" + "," + "tappPsw text" + "," + "tappIp text" + ","
                + "tappMonitorStatus int" + "," + "tappBackStatus int" + "," + "tappServerNum text"
                + "," + "tappLogin int" + "," + "tappTime long" + ")");
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored, and the same steps run on every upgrade. UserPW
        // is added only when it is missing, and the station table uses IF NOT EXISTS, so repeating
        // them is harmless.
        String sql = "alter table " + TABLE_USER_INFO + " add column UserPW text";
        // "limit 0" returns no rows, but the cursor still carries the column names, so
        // getColumnIndex returns -1 only when UserPW is absent.
        Cursor c = db.rawQuery("select * from " + TABLE_USER_INFO + " limit 0", null);
        boolean hasPw = c.getColumnIndex(ItemBase.USER_PW) >= 0;
        c.close();
        if (!hasPw) {
            db.execSQL(sql);
        }
        db.execSQL(CREATE_STATION_INFO_TABLE);
    }

    public synchronized UserInfo getUserInfo(String name) {
        // TextUtils.isEmpty covers both null and "", so either one returns null without opening
        // the database.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        SQLiteDatabase database = getReadableDatabase();
        UserInfo info = null;
        String sql = "select * from " + TABLE_USER_INFO + " where " + ItemBase.USER_NAME + "=?";

        Cursor cursor = database.rawQuery(sql, new String[] {
            name
        });
        // Only the first matching row is read; saveUserInfo leaves one row per name by deleting
        // before it inserts.
        if (cursor.moveToNext()) {
            info = new UserInfo();
            info.setUserName(cursor.getString(cursor.getColumnIndex(ItemBase.USER_NAME)));
            info.setUserPw(cursor.getString(cursor.getColumnIndex(ItemBase.USER_PW)));
            info.setUpdateTime(cursor.getLong(cursor.getColumnIndex(ItemBase.UPDATE_TIME)));
        }
        cursor.close();
        return info;
    }

    /**
     * 记录数超过上限时删除最早的一条电站记录
     * 
     * @param db
     * @param userName
     * @param userIp
     */
    public synchronized void trimStationRecords(SQLiteDatabase db, String userName, String userIp) {
        //记录数超过最大值时删除最早的记录
        String[] tmpUserInfo = {
                userName, userIp
        };
        // Rows for this user and IP are sorted oldest first, so the first row holds the smallest
        // RecordTime.
        String selection = ItemBase.USER_NAME + " = ? " + " and " + ItemBase.USER_IP + " = ?";
        Cursor c = db.query(TABLE_STATION_INFO, null, selection, tmpUserInfo, null, null,
                ItemBase.RECORD_TIME + " ASC");
        if (null != c) {
            // With the limit of 10, an 11th record triggers one delete of the rows that share the
            // oldest RecordTime. When record times differ, that is a single row, so each save by
            // saveStationInfo takes the count from 11 back to 10.
            if (c.getCount() > TABLE_STATION_INFO_MAX_RECORD) {
                int colTime = c.getColumnIndex(ItemBase.RECORD_TIME);
                String deleteStr = ItemBase.RECORD_TIME + " = ? and " + ItemBase.USER_NAME
                        + " = ? and " + ItemBase.USER_IP + " = ?";
                String[] deleteArgs = new String[] {
                        null, userName, userIp
                };
                if (c.moveToFirst()) {
                    // The oldest time is read as text and bound to "RecordTime = ?". Because the
                    // column has numeric affinity, SQLite converts the bound text before it
                    // compares.
                    deleteArgs[0] = c.getString(colTime);
                }
                else {
                    deleteArgs[0] = null;
                }
                db.delete(TABLE_STATION_INFO, deleteStr, deleteArgs);
            }
            else {
                Log.i("codeccfool", "没有超过TABLE_STATION_INFO_MAX_RECORD");
            }
            c.close();
        }
    }

    public synchronized void saveServerInfo(ServerInfo info) {
        if (null == info) {
            return;
        }

        // The server IP is the key; without one, nothing is stored.
        if ((null == info.getServerIpAddr()) || info.getServerIpAddr().equals("")) {
            return;
        }

        if ((null == info.getStationName()) || info.getStationName().equals("")) {
            // A blank station name falls back to the IP string, so the stored name is never empty.
            info.setStationName(info.getServerIpAddr());
        }

        SQLiteDatabase db = getWritableDatabase();
        // Deleting every row with this IP before inserting leaves one row per server, carrying the
        // newest time and name.
        db.delete(TABLE_SERVER_INFO, ItemBase.SERVER_IP_ADDR + " = ?",
                new String[] {
                    info.getServerIpAddr()
                });
        ContentValues values = new ContentValues();
        values.put(ItemBase.UPDATE_TIME, info.getUpdateTime());
        values.put(ItemBase.SERVER_IP_ADDR, info.getServerIpAddr());
        values.put(ItemBase.STATION_NAME, info.getStationName());
        db.insert(TABLE_SERVER_INFO, null, values);
        db.close();
    }

    public synchronized void saveStationInfo(StationInfo2 info, String userName, String userIp) {
        if (null == info) {
            return;
        }

        if ((null == info.getStationId()) || info.getStationId().equals("")) {
            return;
        }

        // Both values are part of the key. Only null is refused; empty strings are stored as they
        // are.
        if (userName == null || userIp == null) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        String where = ItemBase.STATION_ID + " = ? and " + ItemBase.USER_NAME + " = ? and "
                + ItemBase.USER_IP + " = ?";
        String[] args = new String[] {
                info.getStationId(), userName, userIp
        };
        // Delete-then-insert replaces an earlier record of the same station for this user and IP,
        // so revisiting a station moves it to its new RecordTime instead of adding a duplicate.
        db.delete(TABLE_STATION_INFO, where, args);
        ContentValues values = new ContentValues();
        values.put(ItemBase.RECORD_TIME, info.getRecordTime());
        values.put(ItemBase.STATION_ID, info.getStationId());
        values.put(ItemBase.STATION_INSTALL, info.getStationInstall());
        values.put(ItemBase.STATION_NAME, info.getStationName());
        values.put(ItemBase.STATION_STATUS, info.getStationStatus());
        values.put(ItemBase.USER_NAME, userName);
        values.put(ItemBase.USER_IP, userIp);
        db.insert(TABLE_STATION_INFO, null, values);
        // Trimming runs on the same open handle before close, so the cap takes effect right after
        // the insert.
        trimStationRecords(db, userName, userIp);
        db.close();
    }

    public synchronized void saveUserInfo(UserInfo info) {
        if (null == info) {
            return;
        }

        if ((null == info.getUserName()) || info.getUserName().equals("")) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_USER_INFO, ItemBase.USER_NAME + " = ?", new String[] {
            info.getUserName()
        });
        ContentValues values = new ContentValues();
        values.put(ItemBase.UPDATE_TIME, info.getUpdateTime());
        values.put(ItemBase.USER_NAME, info.getUserName());
        values.put(ItemBase.USER_PW, info.getUserPw());
        db.insert(TABLE_USER_INFO, null, values);
        db.close();
    }

    public synchronized void loadUserInfos(LinkedList<UserInfo> userInfos) {
        // A null list does nothing. Otherwise rows are appended after any entries the list already
        // holds, without clearing it.
        if (userInfos != null) {
            SQLiteDatabase db = getReadableDatabase();
            // Sorting by UpdateTime DESC puts the most recently updated user first.
            Cursor cursor = db.query(TABLE_USER_INFO, null, null, null, null, null,
                    ItemBase.UPDATE_TIME + " DESC");
            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo(cursor.getLong(cursor
                        .getColumnIndex(ItemBase.UPDATE_TIME)), cursor.getString(cursor
                        .getColumnIndex(ItemBase.USER_NAME)));
                info.setUserPw(cursor.getString(cursor.getColumnIndex(ItemBase.USER_PW)));
                userInfos.add(info);
            }
            cursor.close();
            db.close();

        }
    }

    public synchronized void loadStationInfos(LinkedList<StationInfo2> stationInfos,
            String userName, String userIP) {
        if (stationInfos != null) {
            SQLiteDatabase db = getReadableDatabase();
            String selection = ItemBase.USER_NAME + " = ? and " + ItemBase.USER_IP + " = ?";
            String[] tmpUserInfo_arr = {
                    userName, userIP
            };
            // Sorting by RecordTime DESC puts the latest station record at index 0 of the appended
            // entries.
            Cursor cursor = db.query(TABLE_STATION_INFO, null, selection, tmpUserInfo_arr, null,
                    null, ItemBase.RECORD_TIME + " DESC");
            while (cursor.moveToNext()) {
                StationInfo2 info = new StationInfo2(cursor.getString(cursor
                        .getColumnIndex(ItemBase.USER_NAME)), cursor.getString(cursor
                        .getColumnIndex(ItemBase.USER_IP)), cursor.getString(cursor
                        .getColumnIndex(ItemBase.STATION_ID)), cursor.getString(cursor
                        .getColumnIndex(ItemBase.STATION_NAME)), cursor.getDouble(cursor
                        .getColumnIndex(ItemBase.STATION_INSTALL)),
                        cursor.getString(cursor.getColumnIndex(ItemBase.STATION_STATUS)),
                        cursor.getLong(cursor.getColumnIndex(ItemBase.RECORD_TIME)));

                stationInfos.add(info);
            }
            cursor.close();
            db.close();

        }
    }

    public synchronized void deleteServerInfo(ServerInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        // All three columns must match, with UpdateTime bound as its decimal string, so the info
        // must carry exactly the values it was stored with. A null info throws here, and
        // AppDatabase catches and logs it.
        db.delete(TABLE_SERVER_INFO, ItemBase.SERVER_IP_ADDR + " = ? and " + ItemBase.UPDATE_TIME
                + " = ? and " + ItemBase.STATION_NAME + " = ?", new String[] {
                info.getServerIpAddr(), String.valueOf(info.getUpdateTime()), info.getStationName()
        });
        db.close();
    }

    public synchronized void deleteUserInfo(String userName) {
        // A null or empty name is ignored without opening the database.
        if (TextUtils.isEmpty(userName)) {
            return;
        }

        SQLiteDatabase database = getReadableDatabase();
        database.delete(TABLE_USER_INFO, ItemBase.USER_NAME + "=?", new String[] {
            userName
        });
        database.close();
    }

    /**
     * 获取服务器列表信息
     * 
     * @param serverInfos
     *            结果集合
     */
    public synchronized void loadServerInfos(LinkedList<ServerInfo> serverInfos) {
        if (serverInfos != null) {
            SQLiteDatabase db = getReadableDatabase();
            // Sorting by UpdateTime DESC puts the most recently saved server first.
            Cursor cursor = db.query(TABLE_SERVER_INFO, null, null, null, null, null,
                    ItemBase.UPDATE_TIME + " DESC");
            while (cursor.moveToNext()) {
                ServerInfo info = new ServerInfo(cursor.getLong(cursor
                        .getColumnIndex(ItemBase.UPDATE_TIME)), cursor.getString(cursor
                        .getColumnIndex(ItemBase.SERVER_IP_ADDR)), cursor.getString(cursor
                        .getColumnIndex(ItemBase.STATION_NAME)));
                serverInfos.add(info);
            }
            cursor.close();
            db.close();

        }
    }
}
