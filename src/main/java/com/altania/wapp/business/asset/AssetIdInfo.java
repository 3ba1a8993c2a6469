/*
 * A plain holder for one asset's id, display name, ESN and inverter type. AssetList writes its
 * fields directly from the same package when it builds each level's list. The constructors cover
 * the combinations of values that are known.
 */
package com.altania.wapp.business.asset;

/**
 * 简要描述：资产拓扑实体
 */
public class AssetIdInfo {
    
    /**
     * 资产id
     */
    long mAssetId = 0;
        
    /**
     * 资产名，页面展示的资产名
     */
    String mAssetName = null;
    
    /**
     * 资产esn
     */
    String mAssetESN = null;

    /**
     * 逆变器类型，默认为1
     */
    int mInverterType = 1;


    /**
     * Leaves the id at 0, the name and ESN null, and the inverter type at 1.
     */
    public AssetIdInfo() {
    }
    
    /**
     * The ESN stays null and the inverter type stays at its default of 1.
     */
    public AssetIdInfo(long assetId, String assetName) {
        super();
        this.mAssetId = assetId;
        this.mAssetName = assetName;
    }
    
    public AssetIdInfo(long assetId,String assetName,String assetESN) {
        super();
        this.mAssetId = assetId;
        this.mAssetName = assetName;
        this.mAssetESN = assetESN;
    }
    
    /**
     * The only constructor that sets the inverter type; every other path keeps 1 until the setter
     * or AssetList changes it.
     */
    public AssetIdInfo(long assetId,String assetName,String assetESN,int inverterType) {
        super();
        this.mAssetId = assetId;
        this.mAssetName = assetName;
        this.mAssetESN = assetESN;
        this.mInverterType = inverterType;
    }


    public void setAssetId(long assetId) {
        this.mAssetId = assetId;
    }
    
    public void setAssetName(String assetName) {
        this.mAssetName = assetName;
    }

    public long getAssetId() {
        return mAssetId;
    }

    public String getAssetName() {
        return mAssetName;
    }


    public String getAssetESN() {
        return mAssetESN;
    }


    public void setAssetESN(String assetESN) {
        this.mAssetESN = assetESN;
    }


    public int getInverterType() {
        return mInverterType;
    }


    public void setInverterType(int inverterType) {
        this.mInverterType = inverterType;
    }


    /**
     * The inverter type is not part of this text.
     */
    @Override
    public String toString() {
        return "AssetIdInfo [mAssetId=" + mAssetId + ", mAssetName=" + mAssetName + ", mAssetESN=" + mAssetESN + "]";
    }

}
