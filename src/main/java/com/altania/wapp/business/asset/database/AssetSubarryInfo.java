/*
 * Holds one subarray's asset record: a name and id fixed at construction, planned and installed
 * counts for inverters and DAUs, an update time, and arrays of inverter, DAU and step-up
 * transformer records. Counts are either restored directly through the seven-argument constructor
 * and setters, or recomputed from the arrays by calcNumber, which treats an entry as installed
 * when its ESN passes isValidEsn. The lookups by id scan the matching array and fall back to a
 * fresh default instance, so callers get a non-null object even when no id matches. Equality is
 * decided reflectively over every declared field, while hashCode mixes only a subset of them.
 */
package com.altania.wapp.business.asset.database;

import com.altania.wapp.platform.logmgr.Log;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * 子阵信息
 */
public class AssetSubarryInfo
{
    /* subarray字段 */
    /**
     * 导出表字段名：子阵ID
     */
    public static final String KEY_SUBARRAY_ID = "subarrayId";

    /**
     * 导出表字段名：子阵名称
     */
    public static final String KEY_SUBARRAY_NAME = "subarrayName";

    /**
     * 导出表字段名：数据更新时间
     */
    public static final String KEY_UPDATA_TIME = "updataTime";

    /**
     * 导出表字段名：逆变器安装成功数目
     */
    public static final String KEY_INSTALLED_INVERTER_NUM = "installedInverterNum";

    /**
     * 导出表字段名：规划逆变器数目
     */
    public static final String KEY_PLAN_INVERTER_NUM = "planInverterNum";

    /**
     * 导出表字段名：DAU安装数目
     */
    public static final String KEY_INSTALLED_DAU_NUM = "installedDauNum";

    /**
     * 导出表字段名：规划DAU数目
     */
    public static final String KEY_PLAN_DAU_NUM = "planDauNum";

    /**
     * TAG
     */
    public static final String TAG = "AssetSubarryInfo";

    /**
     * 子阵名称
     */
    public final String mSubarryName;

    /**
     * 子阵ID
     */
    public final long mSubarryId;

    /**
     * 逆变器安装数目 实际上报起来的
     */
    private int mInstalledInverterNum;

    /**
     * 设计逆变器规划数
     */
    private int mPlanInverterNum;

    /**
     * 数据更新时间
     */
    private long mUpdataTime = 0;

    /**
     * 逆变器Info
     */
    private AssetInverterInfo[] mInverterInfos;
    
    /**
     * DAU安装
     */
    private int mInstalledDauNum;

    /**
     * DAU 规划数
     */
    private int mPlanDauNum;

    /**
     * DAU info
     */
    private AssetDauInfo[] mDauInfos;

    /**
     * 升压箱变
     */
    private AssetTransFormInfo[] mTransFormInfos;

    /**
     * 安装的升压箱变
     */
    private int mInstalledTransNum;

    /**
     * 设计升压箱变规划数
     */
    private int mPlanTraNum;

    /**
     * 子阵构造
     * 
     * @param subarryName
     *            子阵名称
     * @param index
     *            子阵id
     */
    public AssetSubarryInfo(String subarryName, long index)
    {
        mSubarryName = subarryName;
        mSubarryId = index;
        // Start with empty arrays rather than null, so the getters, calcNumber and the id lookups
        // see zero entries until a setter supplies real records.
        mInverterInfos = new AssetInverterInfo[0];
        mDauInfos = new AssetDauInfo[0];
        mTransFormInfos = new AssetTransFormInfo[0];
    }

    /**
     * 从数据中恢复子阵信息
     * 
     * @param updatetime
     *            更新时间
     * @param subarryName
     *            子阵名称
     * @param index
     *            子阵id
     * @param installedInverterNum
     *            安装逆变器数量
     * @param planInverterNum
     *            规划逆变器数量
     * @param installedDauNum
     *            安装DAU数量
     * @param planDauNum
     *            规划DAU数量
     */
    public AssetSubarryInfo(long updatetime, String subarryName, long index, int installedInverterNum, int planInverterNum,
        int installedDauNum, int planDauNum)
    {
        // Chaining first gives the empty arrays; the counts passed in are then stored as given and
        // not checked against those arrays, and the transformer counts stay 0.
        this(subarryName, index);
        mUpdataTime = updatetime;
        mInstalledInverterNum = installedInverterNum;
        mPlanInverterNum = planInverterNum;
        mInstalledDauNum = installedDauNum;
        mPlanDauNum = planDauNum;
    }

    /**
     * @return 默认构造
     */
    public static AssetSubarryInfo defaultInstance()
    {
        // A new object is built on each call, with the placeholder name and id 0, so a caller
        // changing it does not affect later defaults.
        return new AssetSubarryInfo("subarrayName", 0);
    }

    /**
     * @return the mInstalledInverterNum
     */
    public int getInstalledInverterNum()
    {
        return mInstalledInverterNum;
    }

    /**
     * @param mInstallNum
     *            the mInstalledInverterNum to set
     */
    public void setInstalledInverterNum(int mInstallNum)
    {
        this.mInstalledInverterNum = mInstallNum;
    }

    /**
     * @return the mPlanInverterNum
     */
    public int getPlanInverterNum()
    {
        return mPlanInverterNum;
    }

    /**
     * @param mPlanInverterNum
     *            the mPlanInverterNum to set
     */
    public void setPlanInverterNum(int mPlanInverterNum)
    {
        this.mPlanInverterNum = mPlanInverterNum;
    }

    /**
     * @return the mUpdataTime
     */
    public long getUpdataTime()
    {
        return mUpdataTime;
    }

    /**
     * @param mUpdataTime
     *            the mUpdataTime to set
     */
    public void setUpdataTime(long mUpdataTime)
    {
        this.mUpdataTime = mUpdataTime;
    }

    /**
     * @return the mSubarryName
     */
    public String getSubarryName()
    {
        return mSubarryName;
    }

    /**
     * @return the mSubarryId
     */
    public long getSubarryId()
    {
        return mSubarryId;
    }

    /**
     * @return the mInverterInfos
     */
    public AssetInverterInfo[] getInverterInfos()
    {
        // Reads the field once into a local, and if it is null logs an error and returns a new
        // empty array, so callers can always loop over the result.
        AssetInverterInfo[] inverterInfos = mInverterInfos;
        if (null == inverterInfos)
        {
            Log.e(TAG, "null mInverterInfos !");
            inverterInfos = new AssetInverterInfo[0];
        }
        return inverterInfos;

    }

    /**
     * @param mInverterInfos
     *            the mInverterInfos to set
     */
    public void setInverterInfos(AssetInverterInfo[] mInverterInfos)
    {
        this.mInverterInfos = mInverterInfos;
    }

    /**
     * @return the mDauInfos
     */
    public AssetDauInfo[] getDauInfos()
    {
        // Same null guard as getInverterInfos: a null DAU array is logged and replaced by an empty
        // array for this call only; the field itself stays null.
        AssetDauInfo[] dauInfos = mDauInfos;
        if (null == dauInfos)
        {
            Log.e(TAG, "null mDauInfos !");
            dauInfos = new AssetDauInfo[0];
        }
        return dauInfos;
    }

    /**
     * @param mDauInfos
     *            the mDauInfos to set
     */
    public void setDauInfos(AssetDauInfo[] mDauInfos)
    {
        this.mDauInfos = mDauInfos;
    }

    /**
     * @return the mInstalledDauNum
     */
    public int getInstalledDauNum()
    {
        return mInstalledDauNum;
    }

    /**
     * @param mInstalledDauNum
     *            the mInstalledDauNum to set
     */
    public void setInstalledDauNum(int mInstalledDauNum)
    {
        this.mInstalledDauNum = mInstalledDauNum;
    }

    /**
     * @return the mPlanDauNum
     */
    public int getPlanDauNum()
    {
        return mPlanDauNum;
    }

    /**
     * @param mPlanDauNum
     *            the mPlanDauNum to set
     */
    public void setPlanDauNum(int mPlanDauNum)
    {
        this.mPlanDauNum = mPlanDauNum;
    }

    /**
     * @return AssetTransFormInfo[]
     */
    public AssetTransFormInfo[] getTransFormInfos()
    {
        // Returns the stored array as is, without the null guard the inverter and DAU getters
        // apply.
        return mTransFormInfos;
    }

    /**
     * @param mTransFormInfos
     *            the mTransFormInfos to set
     */
    public void setTransFormInfos(AssetTransFormInfo[] mTransFormInfos)
    {
        this.mTransFormInfos = mTransFormInfos;
    }

    /**
     * An ESN counts as valid only when it is non-null, not empty and not the literal text "null".
     */
    private boolean isValidEsn(String esn)
    {
        if (null == esn)
        {
            return false;
        }
        if (esn.equals(""))
        {
            return false;
        }
        if (esn.equals("null"))
        {
            return false;
        }
        return true;
    }

    /**
     * 计算数目
     */
    public void calcNumber()
    {

        // All four counts are reset first, so a null array leaves its plan and installed counts at
        // 0 rather than keeping older values; transformer counts are not touched here.
        mInstalledInverterNum = 0;
        mPlanInverterNum = 0;
        mPlanDauNum = 0;
        mInstalledDauNum = 0;

        if (null != mInverterInfos)
        {
            // The plan count is simply the array length, so every slot counts as planned whether
            // or not it has an ESN.
            mPlanInverterNum = mInverterInfos.length;
            for (AssetInverterInfo i : mInverterInfos)
            {
                // Example: ESNs "X1", "null" and "X2" give a plan count of 3 and an installed
                // count of 2, because the literal "null" fails isValidEsn.
                if (isValidEsn(i.mInverterEsn))
                {
                    mInstalledInverterNum++;
                }
            }
        }

        if (null != mDauInfos)
        {
            // DAUs follow the same rule as inverters: array length for the plan count, valid ESNs
            // for the installed count.
            mPlanDauNum = mDauInfos.length;
            for (AssetDauInfo i : mDauInfos)
            {
                if (isValidEsn(i.mDauEsn))
                {
                    mInstalledDauNum++;
                }
            }
        }

    }

    public AssetInverterInfo getInverterInfo(long id)
    {
        /* 默认值 */
        AssetInverterInfo mInverterInfo = AssetInverterInfo.defaultInstance();

        // A null array returns the default instance already built above, the same result as an id
        // with no match.
        if (null == mInverterInfos)
        {
            return mInverterInfo;
        }
        // The first record whose id equals the argument wins; later duplicates with the same id
        // are never returned.
        for (AssetInverterInfo inver : mInverterInfos)
        {
            if (inver.mInverterId == id)
            {
                Log.d(TAG, "Find InverterInfo by id:" + id);
                mInverterInfo = inver;
                break;
            }
        }
        return mInverterInfo;
    }

    public AssetDauInfo getDauInfo(long id)
    {
        // Same lookup as getInverterInfo, keyed on each DAU's id, with a default DAU returned when
        // nothing matches.
        AssetDauInfo dauInfo = AssetDauInfo.defaultInstance();

        if (null == mDauInfos)
        {
            return dauInfo;
        }
        for (AssetDauInfo dau : mDauInfos)
        {
            if (dau.mDauId == id)
            {
                Log.d(TAG, "Find DauInfo by id:" + id);
                dauInfo = dau;
                break;
            }
        }
        return dauInfo;
    }

    /**
     * @param id
     *            升压箱变 ID
     * @return 升压箱变Info
     */
    public AssetTransFormInfo getTransInfo(long id)
    {
        AssetTransFormInfo trasformInfo = AssetTransFormInfo.defaultInstance();

        // Transformers are matched through getTransformerID, and the first equal id ends the
        // search.
        if (null == mTransFormInfos)
        {
            return trasformInfo;
        }
        for (AssetTransFormInfo trans : mTransFormInfos)
        {
            if (trans.getTransformerID() == id)
            {
                Log.d(TAG, "Find TransInfo by id:" + id);
                trasformInfo = trans;
                break;
            }
        }
        return trasformInfo;
    }

    @Override
    public String toString()
    {
        // The text starts with a newline and two tabs, so each subarray prints on its own indented
        // line, and the arrays are expanded element by element through Arrays.toString.
        return "\n\t\tAssetSubarryInfo [mUpdataTime=" + mUpdataTime + ", mSubarryName=" + mSubarryName + ", mSubarryId="
            + mSubarryId + ", mInstalledInverterNum=" + mInstalledInverterNum + ", mPlanInverterNum="
            + mPlanInverterNum + ", mInstalledDauNum=" + mInstalledDauNum + ", mPlanDauNum=" + mPlanDauNum
            + ", mInverterInfos=" + Arrays.toString(mInverterInfos) + ", mDauInfos=" + Arrays.toString(mDauInfos)
            + ", mTransFormInfos=" + Arrays.toString(mTransFormInfos) + ", mInstalledTransNum=" + mInstalledTransNum
            + ", mPlanTraNum=" + mPlanTraNum + "]";
    }

    @Override
    public int hashCode()
    {
        // Mixes the DAU and inverter arrays by content, the four counts, the id, the name and the
        // update time; the transformer array and its counts are left out, which still lets objects
        // that equals accepts share a hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(mDauInfos);
        result = prime * result + mInstalledDauNum;
        result = prime * result + mInstalledInverterNum;
        result = prime * result + Arrays.hashCode(mInverterInfos);
        result = prime * result + mPlanDauNum;
        result = prime * result + mPlanInverterNum;
        // The long id is folded to an int by XOR of its upper and lower 32 bits, the usual
        // Long.hashCode scheme; the update time below is folded the same way.
        result = prime * result + (int)(mSubarryId ^ (mSubarryId >>> 32));
        result = prime * result + ((mSubarryName == null) ? 0 : mSubarryName.hashCode());
        result = prime * result + (int)(mUpdataTime ^ (mUpdataTime >>> 32));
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
        try
        {
            // Every declared field is compared, including the static constants, which always
            // match. Array fields are compared by content through Arrays.deepEquals.
            Field[] fields = getClass().getDeclaredFields();
            // The getClass check above guarantees both objects share one class, so both field
            // arrays list the same fields in the same order and pairing them by index is sound.
            Field[] objFields = obj.getClass().getDeclaredFields();
            for (int i = 0; i < objFields.length; ++i)
            {
                Field f1 = fields[i];
                Field f2 = objFields[i];
                // Field.get boxes primitive fields, so counts and ids are compared below through
                // equals on their wrapper objects.
                Object o1 = f1.get(this);
                Object o2 = f2.get(obj);
                if (o1 == null)
                {
                    if (o2 == null)
                    {
                        continue;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    // Arrays are compared element by element through deepEquals, which uses each
                    // record's own equals; any other value uses its equals.
                    if ((o1 instanceof Object[] && o2 instanceof Object[])
                        ? Arrays.deepEquals((Object[])o1, (Object[])o2) : o1.equals(o2))
                    {
                        continue;
                    }
                    else
                    {
                        return false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any reflection failure is logged and treated as not equal rather than passed to the
            // caller.
            Log.e(TAG, "AssetSubarryInfo equals Exception", e);
            return false;
        }
        return true;
    }

}
