package com.altania.wapp.business.asset.assetreport;

/**
 * The asset device information
 * 
 * the reporting asset device data
 * 
 */
public class AssetDeviceData {
    
    /**
     * Key of device id
     * Key of esnCode
     * Key of latitude
     * Key of longitude
     */
    public static final String KEY_DEV_ID = "devId";
    /**
     * These keys are also the request parameter names mReqReportData uses when sending a device,
     * with numbers turned to text by String.valueOf, so devId 42 goes out as "42".
     */
    public static final String KEY_ESN_CODE = "esnCode";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    
    private long mDevId;
    private String mEsnCode;
    private double mLongitude;
    private double mLatitude;
    
    public AssetDeviceData() {
        
    }
    
    /**
     * Longitude comes before latitude here, the reverse of the key order; both are doubles, so
     * swapped arguments still compile.
     */
    public AssetDeviceData(long devId, String esnCode, double longitude, double latitude) {
        this.mDevId = devId;
        this.mEsnCode = esnCode;
        this.mLongitude = longitude;
        this.mLatitude = latitude;
    }

    /**
     * @return the mDevId
     */
    public long getDevId() {
        return mDevId;
    }
    /**
     * @param devId the mDevId to set
     */
    public void setDevId(long devId) {
        this.mDevId = devId;
    }
    /**
     * @return the mEsnCode
     */
    public String getEsnCode() {
        return mEsnCode;
    }
    /**
     * @param esnCode the mEsnCode to set
     */
    public void setEsnCode(String esnCode) {
        this.mEsnCode = esnCode;
    }
    /**
     * @return the mLongitude
     */
    public double getLongitude() {
        return mLongitude;
    }
    /**
     * @param longitude the mLongitude to set
     */
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }
    /**
     * @return the mLatitude
     */
    public double getLatitude() {
        return mLatitude;
    }
    /**
     * @param latitude the mLatitude to set
     */
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    @Override
    public String toString() {
        return "AssetDeviceData [mDevId=" + mDevId + ", mEsnCode=" + mEsnCode
                + ", mLongitude=" + mLongitude + ", mLatitude=" + mLatitude
                + "]";
    }

}
