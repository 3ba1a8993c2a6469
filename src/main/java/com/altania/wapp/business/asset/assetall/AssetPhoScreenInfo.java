/*
 * Holds one screen record as a numeric ID, a name and a parent ID string. Two screens count as the
 * same when their ID and name match, regardless of parent. The key constants name the ID and name
 * fields, and the name constant is reused as the placeholder name of the default instance.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetPhoScreenInfo {
    public static final String PHO_SCREEN_ID = "phoScreenId";

    public static final String PHO_SCREEN_NAME = "phoScreenName";

    private long mPhoScreenID;

    private String mPhoScreenName;

    public String mParentId;

    /*
     * 构造函数
     */
    public AssetPhoScreenInfo(long phoScreenID, String phoScreenName, String parentId)
    {
        this.mPhoScreenID = phoScreenID;
        this.mPhoScreenName = phoScreenName;
        this.mParentId = parentId;
    }
    
    //获取默认实例
    public static AssetPhoScreenInfo defaultInstance()
    {
        // The default has ID 0, the name key as its name and an empty parent ID.
        return new AssetPhoScreenInfo(0, PHO_SCREEN_NAME, "");
    }

    @Override
    public String toString() {
        return "AssetPhoScreenInfo{" +
                "mPhoScreenID=" + mPhoScreenID +
                ", mPhoScreenName='" + mPhoScreenName + '\'' +
                ", mParentId=" + mParentId +
                '}';
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + (int) (mPhoScreenID ^ (mPhoScreenID >>> 32));
        result = prime * result
                + ((mPhoScreenName == null) ? 0
                        : mPhoScreenName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality needs the same ID and names that are either both null or equal by
        // String.equals. The exact-class check runs before the cast, so an instance of a subclass
        // never equals one of this class.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AssetPhoScreenInfo other = (AssetPhoScreenInfo) obj;
        if (mPhoScreenID != other.mPhoScreenID)
            return false;
        if (mPhoScreenName == null)
        {
            if (other.mPhoScreenName != null)
                return false;
        }
        else
        {
            if (!mPhoScreenName.equals(other.mPhoScreenName))
                return false;
        }
        return true;
    }
}
