/*
 * Exposes the helper's tables through IAppDatabase as one process-wide instance, built on the
 * first getInstance call from the application context and AppDatabase.db. Most methods forward to
 * the helper inside a try/catch and log any exception, so a failed call shows up only in the log.
 * getUserInfoItemByName and deleteUserInfoByName forward without a catch, so their runtime
 * exceptions reach the caller.
 */
package com.altania.wapp.common.database;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

public class AppDatabaseImpl implements IAppDatabase {
    public static final String TAG = "AppDatabaseImpl";

    public static final String DATABASE_NAME = "AppDatabase.db";

    /**
     * The single helper that every method goes through; its synchronized methods serialize access
     * to the database.
     */
    private AppDatabaseHelper mAppDatabaseHelper;

    /**
     * Private, so the only instance is the one DBHolder creates.
     */
    private AppDatabaseImpl() {
        mAppDatabaseHelper = new AppDatabaseHelper(WApplication.getContext(), DATABASE_NAME);
    }

    public static AppDatabaseImpl getInstance() {
        return DBHolder.INSTANCE;
    }

    /**
     * 添加用户名
     */
    @Override
    public void addUserInfoItem(UserInfoItem item) {
        try {
            mAppDatabaseHelper.insertUserInfoItem(item);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }
    
    /**
     * 获取按时间更新排序的用户名
     */
    @Override
    public void getSortedUserInfoItems(LinkedList<UserInfoItem> dstArray) {
        try {
            mAppDatabaseHelper.querySortedUserInfoItems(dstArray);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    /**
     * 添加服务的ip。这里加一个概念：站名,一个站名可以对应多个ip，但是ip不能重复，两边的关系为1对n
     */
    @Override
    public void addServerInfoItem(ServerInfoItem item) {
        try {
            mAppDatabaseHelper.insertServerInfoItem(item);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    @Override
    public void getSortedServerInfoItem(LinkedList<ServerInfoItem> dstArray) {
        try {
            mAppDatabaseHelper.querySortedServerInfoItem(dstArray);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }
    
    /**
     * Passes the user name and IP through unchanged; the helper scopes the row and its history
     * trim to that pair.
     */
    @Override
    public void addStationInfoItem(StationInfoItem item, String username, String userIp) {
        try {
            mAppDatabaseHelper.insertStationInfoItem(item, username, userIp);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }
    

    @Override
    public void getSortedStationInfoItem(LinkedList<StationInfoItem> dstArray, String username, String userIp) {
        try {
            mAppDatabaseHelper.querySortedStationInfoItems(dstArray, username, userIp);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        
    }

    /**
     * Removes a row only when its IP, update time and station name all match.
     */
    @Override
    public void deleteServerInfoItem(ServerInfoItem item) {
        try {
            mAppDatabaseHelper.deleteServerInfoItem(item);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        
    }

    @Override
    public UserInfoItem getUserInfoItemByName(String userName) {
        return mAppDatabaseHelper.queryUserinfoItemByName(userName);
    }

    @Override
    public void deleteUserInfoByName(String userName) {
        mAppDatabaseHelper.deleteUserinfoByName(userName);
    }

    /**
     * Not part of IAppDatabase, so callers need the concrete type for this method and the two
     * deletes below.
     */
    public void deleteAllServerInfoItem() {
        try {
            mAppDatabaseHelper.deleteAllServerInfoItem();
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    public void deleteAllUserInfoItem() {
        try {
            mAppDatabaseHelper.deleteAllUserInfoItem();
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    public void deleteStationInfoItem(String stationID, String useName, String userIp) {
        try {
            mAppDatabaseHelper.deleteStationInfoItem(stationID, useName, userIp);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }


    /**
     * 使用Holder类实现单例
     */
    private static class DBHolder {
        /**
         * Created when DBHolder is first loaded, which happens on the first getInstance call.
         * Class initialization runs once, even when several threads call at the same time.
         */
        public static final AppDatabaseImpl INSTANCE = new AppDatabaseImpl();
    }
}
