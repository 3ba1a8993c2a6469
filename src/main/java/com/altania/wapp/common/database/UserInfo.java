package com.altania.wapp.common.database;

/**
 * 用户名信息
 * 
 */
public class UserInfo {

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 用户密码
     */
    private String userPw = "";

    /**
     * 构造函数
     */
    public UserInfo() {
        super();
    }

    /**
     * 构造函数
     * 
     * @param updateTime
     *            更新时间
     * @param userName
     *            用户名
     */
    public UserInfo(long updateTime, String userName) {
        this.updateTime = updateTime;
        this.userName = userName;
    }

    /**
     * 获取更新时间
     * 
     * @return 更新时间
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置更新时间
     * 
     * @param time
     *            更新时间
     */
    public void setUpdateTime(long time) {
        updateTime = time;
    }

    /**
     * 设置用户名
     * 
     * @param name
     *            用户名
     */
    public void setUserName(String name) {
        userName = name;
    }

    /**
     * 获取用户名
     * 
     * @return 用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置用户密码
     * 
     * @param pw
     *            用户密码
     */
    public void setUserPw(String pw) {
        userPw = pw;
    }

    /**
     * 获取用户密码
     * 
     * @return 用户密码
     */
    public String getUserPw() {
        return userPw;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "UserNameItem [mUpdateTime=" + updateTime + ", mUserName=" + userName + "]";
    }
}
