/*
 * Holds a DAU's name, numeric id, ESN and parent id, and can be written with Java serialization.
 * Equality and hashing cover the ESN, id and name, while the parent id is carried along but
 * ignored by both.
 */
package com.altania.wapp.business.asset.assetall;

import java.io.Serializable;

/**
 * DAU资产列表对应的实体数据.
 */
public class AssetDauInfo implements Serializable
{
    /**
     * Java serialization checks this value when reading: a stream written with a different value
     * fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    public static final String KEY_DAU_NAME = "dauName";
    
    public static final String KEY_DAU_ID = "dauId";
    
    public static final String KEY_DAU_ESN = "dauEsn";
    
    public long mDauId;
    
    public String mDauEsn;
    
    public String mDauName;
    
    /**
     * Public and named without the m prefix. It is printed by toString but left out of equals and
     * hashCode.
     */
    public String parentId;
    
    /**
     * Leaves the id at 0 and every string null.
     */
    public AssetDauInfo()
    {
        
    }
    
    /**
     * The parent id is not set here and stays null.
     */
    public AssetDauInfo(String dauName, long dauId, String dauEsn)
    {
        mDauName = dauName;
        mDauId = dauId;
        mDauEsn = dauEsn;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetDauInfo defaultInstance()
    {
        // Placeholder that uses the key constants as its name and ESN, with id 0.
        return new AssetDauInfo(KEY_DAU_NAME, 0, KEY_DAU_ESN);
    }
    
    /**
     * 获取DAU名称
     * 
     * @return 返回DAU名称
     */
    public String getDauName()
    {
        return mDauName;
    }
    
    /**
     * 获取DAU ID
     * 
     * @return 返回DAU ID
     */
    public long getDauId()
    {
        return mDauId;
    }
    
    /**
     * 获取DAU ESN
     * 
     * @return 返回DAU ESN
     */
    public String getDauEsn()
    {
        return mDauEsn;
    }
    
    @Override
    public String toString()
    {
        // Null strings print as the text null between quotes.
        return "AssetDauInfo{" + "mDauName='" + mDauName + '\'' + ", mDauId=" + mDauId + ", mDauEsn='" + mDauEsn + '\''
            + ", parentId='" + parentId + '\'' + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The ESN is hashed first, then the id, then the name. Reordering these lines changes the
        // values produced but not correctness, as long as equals checks the same three fields.
        result = prime * result + ((mDauEsn == null) ? 0 : mDauEsn.hashCode());
        // XOR of the id's high and low halves, as Long.hashCode does.
        result = prime * result + (int)(mDauId ^ (mDauId >>> 32));
        result = prime * result + ((mDauName == null) ? 0 : mDauName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison keeps equality symmetric.
        if (getClass() != obj.getClass())
            return false;
        AssetDauInfo other = (AssetDauInfo)obj;
        // Two null ESNs count as equal; a null against a non-null ESN does not.
        if (mDauEsn == null)
        {
            if (other.mDauEsn != null)
                return false;
        }
        else if (!mDauEsn.equals(other.mDauEsn))
            return false;
        // The id is compared directly as a long.
        if (mDauId != other.mDauId)
            return false;
        // The name gets the same null rule as the ESN.
        if (mDauName == null)
        {
            if (other.mDauName != null)
                return false;
        }
        else if (!mDauName.equals(other.mDauName))
            return false;
        return true;
    }
    
}
