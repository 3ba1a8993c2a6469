/*
 * Wraps one DatabaseHelper, backed by the file "AppDatabase.db", behind a process-wide singleton
 * that callers reach through getInstance. Every call is forwarded unchanged to the helper. Most
 * methods catch and only log exceptions, so a failed save or load looks the same to the caller as
 * an empty or successful one. getUserInfo and deleteUserInfo have no try/catch, so their errors
 * reach the caller.
 */
package com.altania.wapp.common.database;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

/**
 * 对APP数据库的操作封装
 * 
 */
public class AppDatabase {
    private DatabaseHelper database;

    /**
     * Initialization-on-demand holder: the JVM builds the instance once, on the first getInstance
     * call, without explicit locking.
     */
    private static class InstanceHolder {
        public static final AppDatabase instance = new AppDatabase();
    }

    private AppDatabase() {
        // WApplication.getContext() must already return a usable context when getInstance is first
        // called, because the helper is created here.
        database = new DatabaseHelper(WApplication.getContext(), "AppDatabase.db");
    }

    /**
     * 获取实例
     * 
     * @return AppDatabase实例
     */
    public static AppDatabase getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 根据用户名查找用户信息
     * 
     * @param name
     * @return
     */
    public UserInfo getUserInfo(String name) {
        // Returns null for a null or empty name or when no row matches; SQLite errors are not
        // caught here.
        return database.getUserInfo(name);
    }

    public void saveServerInfo(ServerInfo info) {
        try {
            database.saveServerInfo(info);
        }
        catch (Exception e) {

            // A failure is only logged, so a caller that then loads data sees the previous
            // contents.
            Log.e("AppDatabaseImpl", "Exception", e);
        }
    }

    public void saveStationInfo(StationInfo2 info, String userName, String userIp) {
        try {
            database.saveStationInfo(info, userName, userIp);
        }
        catch (Exception e) {

            Log.e("AppDatabaseImpl", "Exception", e);
        }
    }

    public void saveUserInfo(UserInfo info) {
        try {
            database.saveUserInfo(info);
        }
        catch (Exception e) {

            Log.e("AppDatabaseImpl", "Exception", e);
        }
    }

    public void loadUserInfos(LinkedList<UserInfo> userInfos) {
        try {
            database.loadUserInfos(userInfos);
        }
        catch (Exception e) {

            Log.e("AppDatabaseImpl", "Exception", e);
        }
    }

    public void loadStationInfos(LinkedList<StationInfo2> stationInfos, String userName,
            String userIP) {
        try {
            database.loadStationInfos(stationInfos, userName, userIP);
        }
        catch (Exception e) {

            Log.e("AppDatabaseImpl", "Exception", e);
        }
    }

    public void deleteServerInfo(ServerInfo info) {
        try {
            database.deleteServerInfo(info);
        }
        catch (Exception e) {

            Log.e("AppDatabaseImpl", "Exception", e);
        }
    }

    public void deleteUserInfo(String userName) {
        // As with getUserInfo, exceptions from the helper propagate to the caller.
        database.deleteUserInfo(userName);
    }

    /**
     * 获取服务器列表信息
     * 
     * @param serverInfos
     *            结果集合
     */
    public void loadServerInfos(LinkedList<ServerInfo> serverInfos) {
        try {
            database.loadServerInfos(serverInfos);
        }
        catch (Exception e) {

            Log.e("AppDatabaseImpl", "Exception", e);
        }
    }

}
