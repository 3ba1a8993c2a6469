/*
 * Holds one PID record in public ID, name and parent fields that callers can set directly, and
 * compares and hashes instances by ID and name only.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetPidInfo 
{

	public static final String PID_ID = "pidId";

	public static final String PID_NAME = "pidName";

	public long mPidID;

	public String mPidName;

	public String mParentId;

	public AssetPidInfo() 
	{

	}

	public AssetPidInfo(long pidID, String pidName) 
	{
		this.mPidID = pidID;
		this.mPidName = pidName;
	}

	//获取默认实例
    public static AssetPidInfo defaultInstance()
    {
        // The two-argument constructor does not set mParentId, so this default has ID 0, the name
        // key as its name and a null parent, which toString prints as null.
        return new AssetPidInfo(0, PID_NAME);
    }
    
	@Override
	public String toString() 
	{
		return "AssetPidInfo{" + "mPidID=" + mPidID + ", mPidName='" + mPidName + '\'' + ", mParentId=" + mParentId
				+ '}';
	}

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (mPidID ^ (mPidID >>> 32));
		result = prime * result + ((mPidName == null) ? 0 : mPidName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AssetPidInfo other = (AssetPidInfo) obj;
		if (mPidID != other.mPidID)
			return false;
		if (mPidName == null) 
		{
			if (other.mPidName != null)
				return false;
		} 
		else 
		{
			if (!mPidName.equals(other.mPidName))
				return false;
		}
		return true;
	}
}
