/*
 * Holds one step-up transformer's id and name, set once in the constructor and exposed only
 * through getters, with equals and hashCode both built from those two fields. AssetSubarryInfo
 * uses it for lookup by id and for default results.
 */
package com.altania.wapp.business.asset.database;

/**
 * 升压箱变的信息
 */
public class AssetTransFormInfo
{  
    /* 升压箱变字段(子阵下) */
    /**
     * 导出表字段名： 升压箱变ID
     */
    public static final String TRANSFORMER_ID = "transformerId";

    /**
     * 导出表字段名： 升压箱变名字
     */
    public static final String TRANSFORMER_NAME = "transformerName";

    /* 升压箱变编号*/
    private long mTransformerID;

    /* 升压箱变名字*/
    private String mTransformerName;

    /**
     * 升压箱变构造
     * 
     * @param transformerID
     *            箱变编号
     * @param transformerName
     *            箱变名字
     */
    public AssetTransFormInfo(long transformerID, String transformerName)
    {
        this.mTransformerID = transformerID;
        this.mTransformerName = transformerName;
    }

    /**
     * @return 默认构造
     */
    public static AssetTransFormInfo defaultInstance()
    {
        // Builds a new placeholder with id 0 on each call; AssetSubarryInfo.getTransInfo returns
        // it when no transformer matches.
        return new AssetTransFormInfo(0, "transformerName");
    }

    public long getTransformerID()
    {
        return mTransformerID;
    }

    public String getTransformerName()
    {
        return mTransformerName;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("AssetTransFormInfo [mTransformerID=");
        builder.append(mTransformerID);
        builder.append(", mTransformerName=");
        builder.append(mTransformerName);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The long id is folded to an int by XOR of its high and low halves, and a null name
        // contributes 0.
        result = prime * result + (int)(mTransformerID ^ (mTransformerID >>> 32));
        result = prime * result + ((mTransformerName == null) ? 0 : mTransformerName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        // The getClass check above makes this cast succeed, and subclasses are never equal to this
        // class.
        AssetTransFormInfo other = (AssetTransFormInfo)obj;
        if (mTransformerID != other.mTransformerID)
        {
            return false;
        }
        // Two null names count as equal; a null name never equals a non-null one.
        if (mTransformerName == null)
        {
            if (other.mTransformerName != null)
            {
                return false;
            }
        }
        else if (!mTransformerName.equals(other.mTransformerName))
        {
            return false;
        }
        return true;
    }

}
