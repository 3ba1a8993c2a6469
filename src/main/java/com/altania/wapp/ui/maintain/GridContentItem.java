/*
 * Holds one grid cell's data: an image resource id, a label, an int tips value and an optional
 * Activity class. The three constructors set different subsets, and fields they skip keep Java
 * defaults, 0 for tips and null for the class.
 */
package com.altania.wapp.ui.maintain;

public class GridContentItem {
    /** 图片的ID */
    private int mItemImgId;
    /** Item上文本的名称 */
    private String mItemName;

    /**
     * Stays 0 unless the four-argument constructor or setTips sets it.
     */
    private int mTips;

    /**
     * Null unless a constructor taking a class or setActivityClass sets it.
     */
    private Class<?> activityClass;

    public GridContentItem(int mItemImgId, String mItemName) {
        this.mItemImgId = mItemImgId;
        this.mItemName = mItemName;
    }

    public GridContentItem(int mItemImgId, String mItemName, Class<?> activityClass) {
        this.mItemImgId = mItemImgId;
        this.mItemName = mItemName;
        this.activityClass = activityClass;
    }

    public GridContentItem(int imageResId, String mItemName, int tips, Class<?> activityClass) {
        this.mItemImgId = imageResId;
        this.mItemName = mItemName;
        this.mTips = tips;
        this.activityClass = activityClass;
    }

    public int getItemImgId() {
        return mItemImgId;
    }

    public void setItemImgId(int mItemImgId) {
        this.mItemImgId = mItemImgId;
    }

    public String getItemName() {
        return mItemName;
    }

    /**
     * Sets the label, despite the name; getItemName reads it back.
     */
    public void setItemImgName(String mItemName) {
        this.mItemName = mItemName;
    }

    public int getTips() {
        return mTips;
    }

    public void setTips(int tips) {
        this.mTips = tips;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}
