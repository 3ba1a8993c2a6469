/*
 * Holds one transformer as a public numeric ID, a name and a parent ID string, with equality and
 * hashing based on the ID and name only, so parentId never affects either.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetTransformerInfo {

	public static final String TRANSFORMER_ID = "transformerId";

	public static final String TRANSFORMER_NAME = "transformerName";

	public long mTransformerID;

	public String mTransformerName;

	public String parentId;

	public AssetTransformerInfo() {

	}

	public AssetTransformerInfo(long transformerID, String transformerName) {
		this.mTransformerID = transformerID;
		this.mTransformerName = transformerName;
	}

	//获取默认实例
    public static AssetTransformerInfo defaultInstance()
    {
        // The two-argument constructor leaves parentId unset, so this default has ID 0, the name
        // key as its name and a null parent.
        return new AssetTransformerInfo(0, TRANSFORMER_NAME);
    } 
    
	public long getTransformerID() {
		return mTransformerID;
	}

	public String getTransformerName() {
		return mTransformerName;
	}

	@Override
	public String toString() {
		return "AssetTransformerInfo{mTransformerID=" + mTransformerID + ", mTransformerName='" + mTransformerName
				+ "', parentId='" + parentId + "'}";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The ID is folded to an int by XORing its high and low halves; for ID 7 and a null name
		// the hash is 31 * (31 + 7) = 1178.
		result = prime * result + (int) (mTransformerID ^ (mTransformerID >>> 32));
		result = prime * result + ((mTransformerName == null) ? 0 : mTransformerName.hashCode());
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
		AssetTransformerInfo other = (AssetTransformerInfo) obj;
		if (mTransformerID != other.mTransformerID)
			return false;
		if (mTransformerName == null) {
			if (other.mTransformerName != null)
				return false;
		} else {
			if (!mTransformerName.equals(other.mTransformerName))
				return false;
		}
		return true;
	}

}
