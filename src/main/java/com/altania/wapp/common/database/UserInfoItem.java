/*
 * Holds one saved login, made of a user name, a password and the time used to order entries, plus
 * the column names of the user table.
 */
package com.altania.wapp.common.database;

public class UserInfoItem {
    public static final String TAG = "UserNameItem";
    public static final String KEY_UPDATE_TIME = "UpdateTime";
    public static final String KEY_USER_NAME = "UserName";
    public static final String KEY_USER_PW = "UserPW";
    
    private long mUpdateTime;
    private String mUserName;
    /**
     * Starts empty rather than null, so an item saved without a password stores empty text.
     */
    private String mUserPw = "";
    
    public UserInfoItem() {
        
    }
    
    public UserInfoItem(long mUpdateTime, String mUserName) {
        this.mUpdateTime = mUpdateTime;
        this.mUserName = mUserName;
    }
    
    public long getUpdateTime() {
        return mUpdateTime;
    }
    public String getUserName() {
        return mUserName;
    }
    public void setUpdateTime(long mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }
    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }
    
    public String getUserPw() {
        return mUserPw;
    }

    public void setUserPw(String mUserPw) {
        this.mUserPw = mUserPw;
    }

    @Override
    public String toString() {
        // Leaves the password out of the text.
        return "UserNameItem [mUpdateTime=" + mUpdateTime + ", mUserName="
                + mUserName + "]";
    }
}
