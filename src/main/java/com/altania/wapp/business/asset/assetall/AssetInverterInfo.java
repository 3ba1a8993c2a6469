/*
 * Holds an inverter's name, id, ESN, type code, model and parent id, and can be written with Java
 * serialization. Two named type codes are provided, and the placeholder from defaultInstance
 * carries type 1. Equality and hashing use the ESN, id, name and type, while the model and parent
 * id are ignored by both. So two inverters that differ only in model or parent are equal.
 */
package com.altania.wapp.business.asset.assetall;

import java.io.Serializable;

/**
 * 逆变器资产数据.
 */
public class AssetInverterInfo implements Serializable
{
    /**
     * Java serialization compares this value when reading; a mismatch fails with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    public static final String KEY_INVERTER_NAME = "inverterName";
    
    public static final String KEY_INVERTER_ID = "inverterId";
    
    public static final String KEY_INVERTER_ESN = "inverterEsn";
    
    public static final String KEY_INVERTER_TYPE = "inverterType";
    
    public static final String KEY_INVERTER_MODEL = "inverterModel";
    
    /**
     * Named type codes for mInverterType. Nothing in this class limits the field to these two
     * values.
     */
    public static final int INVERTER_STRING_TYPE = 1;
    
    public static final int INVERTER_CENTER_TYPE = 14;
    
    public long mInverterId;
    
    public String mInverterEsn;
    
    public String mInverterName;
    
    public int mInverterType;
    
    /**
     * Only the no-argument path and direct assignment can set this field. It is left out of equals
     * and hashCode.
     */
    public String mInverterModel;
    
    /**
     * Public, printed by toString, and ignored by equals and hashCode.
     */
    public String parentId;
    
    /**
     * Leaves the id and type at 0 and every string null.
     */
    public AssetInverterInfo()
    {
        
    }
    
    /**
     * The model and parent id are not set here and stay null.
     */
    public AssetInverterInfo(String inverterName, long inverterId, String inverterEsn, int inverterType)
    {
        mInverterName = inverterName;
        mInverterId = inverterId;
        mInverterEsn = inverterEsn;
        mInverterType = inverterType;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetInverterInfo defaultInstance()
    {
        // Placeholder with the key constants as its name and ESN, id 0, and type 1, the same value
        // as INVERTER_STRING_TYPE written as a literal.
        return new AssetInverterInfo(KEY_INVERTER_NAME, 0, KEY_INVERTER_ESN, 1);
    }
    
    /**
     * 获取逆变器名称
     */
    public String getInverterName()
    {
        return mInverterName;
    }
    
    /**
     * Desc:获取逆变器ID.<br>
     */
    public long getInverterId()
    {
        return mInverterId;
    }
    
    /**
     * Func Desc 获取逆变器ESN.
     */
    public String getInverterEsn()
    {
        return mInverterEsn;
    }
    
    /**
     * 获取逆变器类型.
     */
    public int getInverterType()
    {
        return mInverterType;
    }
    
    /**
     * 获取逆变器型号.
     */
    public String getInverterModel()
    {
        return mInverterModel;
    }
    
    @Override
    public String toString()
    {
        // The model is printed unquoted; the other strings appear between quotes.
        return "AssetInverterInfo{" + "mInverterName='" + mInverterName + '\'' + ", mInverterId=" + mInverterId
            + ", mInverterEsn='" + mInverterEsn + '\'' + ", mInverterType=" + mInverterType + ", mInverterModel="
            + mInverterModel + ", parentId='" + parentId + '\'' + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mInverterEsn == null) ? 0 : mInverterEsn.hashCode());
        // Folds the 64-bit id by XORing its halves, as Long.hashCode does.
        result = prime * result + (int)(mInverterId ^ (mInverterId >>> 32));
        result = prime * result + ((mInverterName == null) ? 0 : mInverterName.hashCode());
        // The type is added as-is. For a null ESN, id 0, null name and type 14, the result runs
        // 31, 961, 29791, then 923521+14=923535.
        result = prime * result + mInverterType;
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
        AssetInverterInfo other = (AssetInverterInfo)obj;
        // Two null ESNs are equal; a null against a non-null ESN is not.
        if (mInverterEsn == null)
        {
            if (other.mInverterEsn != null)
                return false;
        }
        else if (!mInverterEsn.equals(other.mInverterEsn))
            return false;
        if (mInverterId != other.mInverterId)
            return false;
        if (mInverterName == null)
        {
            if (other.mInverterName != null)
                return false;
        }
        else if (!mInverterName.equals(other.mInverterName))
            return false;
        // The type is compared last. The model is never compared, matching its absence from
        // hashCode.
        if (mInverterType != other.mInverterType)
            return false;
        return true;
    }
    
}
