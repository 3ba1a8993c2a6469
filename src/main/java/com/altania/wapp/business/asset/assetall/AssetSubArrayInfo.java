/*
 * Holds one sub-array record: an update time, a name, a numeric ID and a parent ID string, plus
 * key-name constants for these and for planned and installed inverter and DAU counts. Equality is
 * checked by reflection over every declared field, so it covers the time, name, ID and parentId.
 * hashCode mixes only the ID, name and time, so objects that are equal always share a hash.
 */
package com.altania.wapp.business.asset.assetall;

import com.altania.wapp.platform.logmgr.Log;

import java.lang.reflect.Field;

public class AssetSubArrayInfo {

	public static final String TAG = "AssetSubarryInfo";

	public static final String KEY_UPDATA_TIME = "updataTime";

	public static final String KEY_SUBARRAY_NAME = "subarrayName";

	public static final String KEY_SUBARRAY_ID = "subarrayId";

	public static final String KEY_PLAN_INVERTER_NUM = "planInverterNum";

	public static final String KEY_INSTALLED_INVERTER_NUM = "installedInverterNum";

	public static final String KEY_PLAN_DAU_NUM = "planDauNum";

	public static final String KEY_INSTALLED_DAU_NUM = "installedDauNum";

	/** 更新时间 */
	private long mUpdataTime = 0;

	/** 子阵列名称 */
	public String mSubarryName;

	/** 子阵列ID */
	public long mSubarryId;

	/** 父ID */
	public String parentId;

	public AssetSubArrayInfo() {

	}

	public AssetSubArrayInfo(String mSubarryName, long mSubarryId) {
		this.mSubarryName = mSubarryName;
		this.mSubarryId = mSubarryId;
	}

	/**
	 * Chains to the name-and-ID constructor first, then sets the time. The other constructors
	 * leave the time at 0.
	 */
	public AssetSubArrayInfo(long mUpdataTime, String subarryName, long subarryId) {
		this(subarryName, subarryId);
		this.mUpdataTime = mUpdataTime;
	}
	
	//获取默认实例
    public static AssetSubArrayInfo defaultInstance()
    {
        // The default has the name key constant as its name, ID 0, time 0 and a null parentId.
        return new AssetSubArrayInfo(KEY_SUBARRAY_NAME, 0);
    }

	public long getUpdataTime() {
		return mUpdataTime;
	}

	public void setUpdataTime(long mUpdataTime) {
		this.mUpdataTime = mUpdataTime;
	}

	public String getSubarryName() {
		return mSubarryName;
	}

	public long getSubarryId() {
		return mSubarryId;
	}

	private boolean isValidEsn(String esn) {
		if (esn == null) {
			return false;
		}
		if (esn.equals("")) {
			return false;
		}
		if (esn.equals("null")) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "AssetSubArrayInfo{mUpdataTime=" + mUpdataTime + ", mSubarryName='" + mSubarryName + "', mSubarryId="
				+ mSubarryId + ", parentId='" + parentId + "'}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (mSubarryId ^ (mSubarryId >>> 32));
		result = prime * result + ((mSubarryName == null) ? 0 : mSubarryName.hashCode());
		result = prime * result + (int) (mUpdataTime ^ (mUpdataTime >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// 遍历属性值
		Field[] fields1 = getClass().getDeclaredFields();
		Field[] fields2 = obj.getClass().getDeclaredFields();
		for (int i = 0; i < fields2.length; i++) {
			try {
				Field field1 = fields1[i];
				Field field2 = fields2[i];
				// Primitive long fields come back boxed as Long and are compared with equals. Any
				// reflective failure is logged and treated as not equal.
				Object value1 = field1.get(this);
				Object value2 = field2.get(obj);

				if (value1 == null) {
					if (value2 == null) {
						continue;
					} else {
						return false;
					}
				} else {
					if (value1.equals(value2)) {
						continue;
					} else {
						return false;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "AssetSubarryInfo equals Exception", e);
				return false;
			}
		}
		return true;
	}

}
