/*
 * Holds one combiner box's id and name as a mutable, serializable value. Both fields can change
 * through setters. Equality and hashing compare both fields, and a null name equals only another
 * null name.
 */
package com.altania.wapp.business.asset.database;

import java.io.Serializable;

/**
 * 汇流箱信息
 */
public class AssetCombineInfo implements Serializable
{
    
    public static final String COMBINERBOX_ID = "combinerBoxId";
    
    public static final String COMBINERBOX_NAME = "combinerBoxName";
    
    /**
     * 汇流箱ID
     */
    private long mCombinerBoxID;
    
    /**
     * 汇流箱名称
     */
    private String mCombinerBoxName;
    
    /**
     * 构造函数
     * 
     * @param ID 汇流箱ID
     * @param name 汇流箱名称
     */
    public AssetCombineInfo(long ID, String name)
    {
        mCombinerBoxID = ID;
        mCombinerBoxName = name;
    }
    
    /**
     * 默认取值函数
     * 
     * @return 对象默认取值
     */
    public static AssetCombineInfo defaultInstance()
    {
        // The default box has id 0, and its name is the text of the COMBINERBOX_NAME constant, so
        // the name is never null.
        return new AssetCombineInfo(0, COMBINERBOX_NAME);
    }
    
    /**
     * 获取汇流箱ID
     * 
     * @return 汇流箱ID
     */
    public long getCombinerBoxID()
    {
        return mCombinerBoxID;
    }
    
    /**
     * 设置汇流箱ID
     * 
     * @param mCombinerBoxID 汇流箱ID
     */
    public void setCombinerBoxID(long mCombinerBoxID)
    {
        // Changing the id or the name changes hashCode and equals, so change them only on boxes
        // that are not held in a hash-based collection.
        this.mCombinerBoxID = mCombinerBoxID;
    }
    
    /**
     * 获取汇流箱名称
     * 
     * @return 汇流箱名称
     */
    public String getCombinerBoxName()
    {
        return mCombinerBoxName;
    }
    
    /**
     * 设置汇流箱名称
     * 
     * @param mCombinerBoxName 汇流箱名称
     */
    public void setCombinerBoxName(String mCombinerBoxName)
    {
        this.mCombinerBoxName = mCombinerBoxName;
    }
    
    @Override
    public String toString()
    {
        return "AssetCombineInfo [mCombinerBoxID=" + mCombinerBoxID + ", " + "mCombinerBoxName=" + mCombinerBoxName
            + "]";
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The id is folded from 64 to 32 bits by XOR of its two halves, and a null name
        // contributes 0.
        result = prime * result + (int)(mCombinerBoxID ^ (mCombinerBoxID >>> 32));
        result = prime * result + ((mCombinerBoxName == null) ? 0 : mCombinerBoxName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class check means an instance of a subclass never equals a plain
        // AssetCombineInfo, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        AssetCombineInfo other = (AssetCombineInfo)obj;
        if (mCombinerBoxID != other.mCombinerBoxID)
            return false;
        if (mCombinerBoxName == null)
        {
            if (other.mCombinerBoxName != null)
                return false;
        }
        else if (!mCombinerBoxName.equals(other.mCombinerBoxName))
            return false;
        return true;
    }
    
}
