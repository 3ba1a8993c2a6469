/*
 * Describes one inverter with an immutable name, id, ESN and type, plus a replaceable array of
 * combiner boxes beneath it. getCombineInfoById searches that array and falls back to a default
 * box instead of null, and AssetDatabase2_0.getCombineInfo passes that result on to its caller.
 * Equality and hashing use only the four fixed fields. Natural ordering compares names alone under
 * Chinese collation.
 */
package com.altania.wapp.business.asset.database;

import java.io.Serializable;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

/**
 * 
 * [逆变器数据信息]
 */
public class AssetInverterInfo  implements Serializable, Comparable<AssetInverterInfo>
{
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * KEY: 逆变器名称
     */
    public static final String KEY_INVERTER_NAME = "inverterName";
    
    /**
     * KEY: 逆变器ID
     */
    public static final String KEY_INVERTER_ID = "inverterId";
    
    /**
     * KEY: 逆变器ESN
     */
    public static final String KEY_INVERTER_ESN = "inverterEsn";
    
    /**
     * KEY: 逆变器TYPE
     */
    public static final String KEY_INVERTER_TYPE = "inverterType";
    
    /**
     * 逆变器类型 ：字符串型逆变器 值为1
     */
    public static final int INVERTER_STRING_TYPE = 1;
    /**
     * 逆变器类型 ：集中型逆变器 值为14
     */
    public static final int INVERTER_CENTER_TYPE = 14;
    /**
     * 逆变器名称
     */
    final String mInverterName;
    
    /**
     * 逆变器ID
     */
    final long mInverterId;
    
    /**
     * 逆变器ESN
     */
    final String mInverterEsn;
    
    /**
     * 逆变器类型
     */
    final int mInverterType;
    
    /**
     * 汇流箱数据信息列表
     */
    AssetCombineInfo[] mCombineInfos;
    
    /**
     * 类的默认构造函数
     * 
     * @param inverterName 逆变器名称
     * @param invertId 逆变器ID
     * @param inverterEsn 逆变器ＥＳＮ
     * @param inverterType 逆变器类型
     */
    public AssetInverterInfo(String inverterName, long invertId, String inverterEsn ,int inverterType)
    {
        mInverterName = inverterName;
        mInverterId = invertId;
        mInverterEsn = inverterEsn;
        mInverterType = inverterType;
        // Starts as an empty array, not null, so getCombineInfos and the search loop have
        // something to iterate until setCombineInfos replaces it.
        mCombineInfos = new AssetCombineInfo[0];
    }
    
    /**
     * 获取默认的逆变器数据
     * 
     * @return
     */
    public static AssetInverterInfo defaultInstance()
    {
        // Placeholder inverter: the key strings stand in for name and ESN, the id is 0, and the
        // type is the string-inverter value 1.
        return new AssetInverterInfo(KEY_INVERTER_NAME,
                0,
                KEY_INVERTER_ESN,
                INVERTER_STRING_TYPE);
    }
    
    /**
     * 获取逆变器名称
     * 
     * @return
     */
    public String getInverterName()
    {
        return mInverterName;
    }
    
    /**
     * 获取逆变器Id
     * 
     * @return
     */
    public long getInverterId()
    {
        return mInverterId;
    }
    
    /**
     * 获取逆变器ESN
     * 
     * @return
     */
    public String getInverterEsn()
    {
        return mInverterEsn;
    }
    
    /**
     * 获取逆变器type
     * 
     * @return
     */
    public int getInverterType()
    {
        return mInverterType;
    }
    
    /**
     * 获取汇流箱数据信息列表
     */
    public AssetCombineInfo[] getCombineInfos()
    {
        // Returns the stored array itself, so writes into it change this inverter's list directly.
        return mCombineInfos;
    }
    
    /**
     * 设置汇流箱数据信息列表
     */
    public void setCombineInfos(AssetCombineInfo[] combineInfos)
    {
        // Keeps the caller's array by reference; null is accepted, and getCombineInfoById then
        // returns the default box.
        mCombineInfos = combineInfos;
    }
    
    /**
     * 根据ID获取汇流箱数据信息，找不到时返回默认值
     */
    public AssetCombineInfo getCombineInfoById(long combineBoxID)
    {
        // A fresh default is built on each call and returned when no id matches, so this method
        // never returns null. Example: with boxes of ids 3 and 7, asking for 7 returns the second
        // box and asking for 9 returns the default.
        AssetCombineInfo resultCombine = AssetCombineInfo.defaultInstance();
        // 判空，若mCombineInfos为空，直接返回默认值
        if (mCombineInfos != null) {
            for (AssetCombineInfo combineInfo : mCombineInfos)
            {
                if (combineBoxID == combineInfo.getCombinerBoxID()) {
                    resultCombine = combineInfo;
                    // If the array holds duplicate ids, the first match wins.
                    break;
                }
            }
        }
        return resultCombine;
    }
    
    @Override
    public String toString()
    {
        return "AssetInverterInfo [mInverterName=" + mInverterName
                + ", mInverterId=" + mInverterId + ", mInverterEsn="
                + mInverterEsn + ", mInverterType="
                + mInverterType + ", mCombineInfos="
                + Arrays.toString(mCombineInfos) + "]";
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // mCombineInfos takes no part in hashing or equals, so replacing the box list never
        // changes an inverter's hash code.
        result = prime * result
                + ((mInverterEsn == null) ? 0 : mInverterEsn.hashCode());
        // The long id is folded by XORing its two halves; for example id 0x100000001 folds to
        // 0x100000000, whose int cast is 0.
        result = prime * result + (int) (mInverterId ^ (mInverterId >>> 32));
        result = prime * result
                + ((mInverterName == null) ? 0 : mInverterName.hashCode());
        result = prime * result + mInverterType;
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
        AssetInverterInfo other = (AssetInverterInfo) obj;
        if (mInverterEsn == null)
        {
            if (other.mInverterEsn != null)
            {
                return false;
            }
        }
        else if (!mInverterEsn.equals(other.mInverterEsn))
        {
            return false;
        }
        if (mInverterId != other.mInverterId)
        {
            return false;
        }
        if (mInverterName == null)
        {
            if (other.mInverterName != null)
            {
                return false;
            }
        }
        else if (!mInverterName.equals(other.mInverterName))
        {
            return false;
        }
        if (mInverterType != other.mInverterType)
        {
            return false;
        }
        return true;
    }
    
    /*
     * 按名称拼音排序
     */
    @Override
    public int compareTo(AssetInverterInfo rhs)
    {
        // Orders by name only, using a Chinese-locale collator created on each call; two inverters
        // with the same name but different ids compare as 0 even though equals returns false.
        Collator instance = Collator.getInstance(Locale.CHINA);
        return instance.compare(this.getInverterName(), rhs.getInverterName());
    }
}
