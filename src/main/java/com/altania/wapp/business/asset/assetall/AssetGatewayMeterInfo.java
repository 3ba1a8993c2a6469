/*
 * Holds a gateway meter's id, name and parent id for the asset list. The id and name are private
 * and set once in the constructor, while the parent id is public. Equality and hashing look only
 * at the id and name.
 */
package com.altania.wapp.business.asset.assetall;

/**
 * 关口表资产列表对应的实体数据.
 * 
 */
public class AssetGatewayMeterInfo
{
    public static final String GATEWAY_METER_NAME = "gatewayMeterName";
    
    public static final String GATEWAY_METER_ID = "gatewayMeterId";
    
    private long mGatewayMeterID;
    
    private String mGatewayMeterName;
    
    public String mParentId;
    
    /**
     * The first two arguments, busBoxID and busBoxName, become the gateway meter's id and name.
     */
    public AssetGatewayMeterInfo(long busBoxID, String busBoxName, String parentId)
    {
        this.mGatewayMeterID = busBoxID;
        this.mGatewayMeterName = busBoxName;
        this.mParentId = parentId;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetGatewayMeterInfo defaultInstance()
    {
        // Placeholder with id 0, the name-key constant as its name, and an empty parent id.
        return new AssetGatewayMeterInfo(0, GATEWAY_METER_NAME, "");
    }
    
    @Override
    public String toString()
    {
        // The parent id is printed unquoted, and a null shows as null.
        return "AssetGatewayMeterInfo{" + "mGatewayMeterID=" + mGatewayMeterID + ", mGatewayMeterName='"
            + mGatewayMeterName + '\'' + ", mParentId=" + mParentId + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // For id 10 and name null, the result runs 31+10=41, then 41*31=1271.
        result = prime * result + (int)(mGatewayMeterID ^ (mGatewayMeterID >>> 32));
        result = prime * result + ((mGatewayMeterName == null) ? 0 : mGatewayMeterName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check, so subclasses never match.
        if (getClass() != obj.getClass())
            return false;
        AssetGatewayMeterInfo other = (AssetGatewayMeterInfo)obj;
        if (mGatewayMeterID != other.mGatewayMeterID)
            return false;
        // Null-safe comparison that agrees with the null-to-0 rule in hashCode.
        if (mGatewayMeterName == null)
        {
            if (other.mGatewayMeterName != null)
                return false;
        }
        else if (!mGatewayMeterName.equals(other.mGatewayMeterName))
            return false;
        return true;
    }
    
}
