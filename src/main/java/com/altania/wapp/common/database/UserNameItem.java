/*
 * Immutable pair of a remembered user name and its update time, which orders loaded names newest
 * first. Items built with the no-argument constructor have a null name, and saveUserInfo skips
 * them.
 */
package com.altania.wapp.common.database;

/**
 * 用户名登录记忆的数据实体类。
 *
 */

public class UserNameItem {

    private long updateTime;
    private String userName;

    public UserNameItem() {
    }

    public UserNameItem(long updateTime, String userName) {
        this.updateTime = updateTime;
        this.userName = userName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "UserNameItem [mUpdateTime=" + updateTime + ", mUserName="
                + userName + "]";
    }

}
