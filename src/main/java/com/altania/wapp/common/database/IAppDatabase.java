/*
 * Declares the store's operations. The add methods save one item each, and the getSorted methods
 * fill a caller-supplied list, newest first.
 */
package com.altania.wapp.common.database;

import java.util.LinkedList;

/**
 * app端存储相关的数据
 */
public interface IAppDatabase {
    
    /**
     * 添加用户名
     */
    void addUserInfoItem(UserInfoItem item);
    
    /**
     * 获取按时间更新排序的用户名
     */
    void getSortedUserInfoItems(LinkedList<UserInfoItem> dstArray);

    /**
     * 添加服务器的ip和站点名称
     */
    void addServerInfoItem(ServerInfoItem item);

    void getSortedServerInfoItem(LinkedList<ServerInfoItem> dstArray);

    /**
     * 增加站点信息
     * @param item
     */
    void addStationInfoItem(StationInfoItem item, String username, String userIp);


    /**
     * Station rows are scoped to the user name and IP passed in.
     */
    void getSortedStationInfoItem(LinkedList<StationInfoItem> dstArray, String username, String userIp);

    void deleteServerInfoItem(ServerInfoItem item);

    void deleteUserInfoByName(String userName);

    UserInfoItem getUserInfoItemByName(String userName);
    
}
