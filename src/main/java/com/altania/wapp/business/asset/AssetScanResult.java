package com.altania.wapp.business.asset;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * Scanned device information<br>
 * 
 */
public class AssetScanResult extends AssetBaseInfo {
    /**
     * The key is spelled "updataTime" and must match the response field exactly.
     */
    public static final String UPDATA_TIME = "updataTime"; 

    public static final String KEY_DEV_VERSION = "devVersion"; 

    long mUpdataTime; 

    long mDevId; 

    String mDevVersion; 

    /**
     * {@inheritDoc}
     * @param jsonObj
     * @return
     * @throws Exception
     */
    @Override
    public boolean parseJson(final JSONObject jsonObj) throws Exception {

        // This class's fields are read before the base parse, so they are set even when
        // super.parseJson returns false. The base result decides the return value.
        JSONReader jsonRdr = new JSONReader(jsonObj);
        mUpdataTime = jsonRdr.getLong(UPDATA_TIME);
        mDevId = jsonRdr.getLong(IAssetMgr.KEY_DEV_ID);
        mDevVersion = jsonRdr.getString(KEY_DEV_VERSION);
        return super.parseJson(jsonObj);
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        // The simulated update time is the current clock. The device id and version are fixed
        // sample values.
        mUpdataTime = System.currentTimeMillis();
        mDevId = 7L;
        mDevVersion = "version 1.1";

        return super.fillSimulationData(obj);

    }

    /**
     * Get the value of mUpdataTime.
     * @return the value of mUpdataTime.
     */
    public long getUpdataTime() {
        return mUpdataTime;
    }

    /**
     * Get the value of mDevVersion.
     * @return the value of mDevVersion.
     */
    public String getDevVersion() {
        return mDevVersion;
    }

    /**
     * Get the value of mDevId.
     * @return the value of mDevId.
     */
    public long getDevId() {
        return mDevId;
    }


    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public String toString() {
        return "AssetInfoRetMsg [mUpdataTime=" + mUpdataTime
                + ", mDevVersion=" + mDevVersion + ", mEsnCode=" + mEsnCode+ ", mBusiCode=" + mBusiCode + ", mVendorName="+ mVendorName + ", mDevType="+ mDevType + ", mRetCode=" + mRetCode + "]";
    }

}
