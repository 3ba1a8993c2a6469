/*
 * Holds the data one grid cell shows: an image resource id, a display name, a numeric tips count
 * and an Activity class. OverviewGridAdapter reads the image id, name and tips count to fill each
 * cell; the Activity class is only stored and returned here.
 */
package com.altania.wapp.ui.maintain2_0;

/**
 * appCenter 应用中心GridView的 Item bean类
 */
public class GridContentItem
{
    /**
     * 图片的ID
     */
    private int mItemImgId;
    
    /**
     * APP名称
     */
    private String mItemName;
    /**
     * 标识
     */
    private int mTips;
    /**
     * 功能模块对应的Activity 类对象
     */
    private Class<?> activityClass;
    
    /**
     * Leaves the tips count at 0 and the Activity class null, so callers of getActivityClass must
     * allow for null with this constructor.
     */
    public GridContentItem(int id, String name)
    {
        mItemImgId = id;
        mItemName = name;
    }
    
    public GridContentItem(int id, String name, Class<?> activityClass)
    {
        mItemImgId = id;
        mItemName = name;
        this.activityClass = activityClass;
    }

	/**
	 * Only constructor that sets the tips count; the other two leave it at its default of 0.
	 */
	public GridContentItem(int id, String name, int tips, Class<?> activityClass)
    {
        mItemImgId = id;
        mItemName = name;
        mTips = tips;
        this.activityClass = activityClass;
    }
    
    /**
     * <获取Item中显示的ImageView 的ID>
     * 
     * @return
     */
    public int getItemImgId()
    {
        return mItemImgId;
    }
    
    /**
     * <设置Item中显示的ImageView的ID>
     * 
     * @param itemImgId
     */
    public void setItemImgId(int itemImgId)
    {
        this.mItemImgId = itemImgId;
    }
    
    /**
     * <获取Item中显示的文字>
     * 
     * @return
     */
    public String getItemName()
    {
        return mItemName;
    }
    
    /**
     * <设置Item中显示的文字>
     * 
     * @param name
     */
    public void setItemImgName(String name)
    {
        this.mItemName = name;
    }

	/**
	 * OverviewGridAdapter hides the badge when this is 0 and caps the text above 99, so 150
	 * displays as "99+".
	 */
	public int getTips()
    {
        return mTips;
    }
    
    public void setTips(int mTips)
    {
        this.mTips = mTips;
    }
    
    /**
     * <获取功能模块对应的Activity 类对象>
     * 
     * @return
     */
    public Class<?> getActivityClass()
    {
        return activityClass;
    }
    
    /**
     * <设置功能模块对应的Activity 类对象>
     * 
     * @param activityClass
     */
    public void setActivityClass(Class<?> activityClass)
    {
        this.activityClass = activityClass;
    }
    
}
