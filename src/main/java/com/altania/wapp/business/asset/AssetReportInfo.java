package com.altania.wapp.business.asset;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * Return message for asset report<br>
 */
public class AssetReportInfo extends AssetBaseInfo {
    double mLatitude;

    double mLongitude;

    /**
     * Same key strings as IAssetMgr.KEY_LONGITUDE and KEY_LATITUDE. They must match the response
     * field names.
     */
    public static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_LATITUDE = "latitude";

    /**
     * {@inheritDoc}
     * 
     * @param obj
     * @return
     * @throws Exception
     */
    @Override
    public boolean parseJson(final JSONObject obj) throws Exception {
        // Base fields are parsed first. If the base rejects the object, the coordinates are not
        // read.
        if (!super.parseJson(obj)) {
            return false;
        }

        JSONReader jsonRdr = new JSONReader(obj);
        mLongitude = jsonRdr.getDouble(KEY_LONGITUDE);
        mLatitude = jsonRdr.getDouble(KEY_LATITUDE);

        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @return always true.
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        // Returns true whatever the base fill returns. The coordinates are fixed sample values.
        super.fillSimulationData(obj);
        mLongitude = 125.25;
        mLatitude = 130.3;
        return true;
    }

    /**
     * Get the value of mLongitude.
     * 
     * @return the value of mLongitude.
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Get the value of mLatitude.
     * 
     * @return the value of mLatitude.
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * {@inheritDoc}
     * 
     * @return
     */
    @Override
    public String toString() {
        return "AssetReportInfo [mLongitude=" + mLongitude + ", mLatitude="
                + mLatitude + ", mEsnCode=" + mEsnCode+ ", mBusiCode=" + mBusiCode + ", mVendorName="+ mVendorName + ", mDevType="+ mDevType + ", mRetCode=" + mRetCode + "]";
    }

}
