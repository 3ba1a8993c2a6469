package com.altania.wapp.business.asset;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Handler the operation of asset
 */
public interface IAssetMgr {
    /**
     * The asset report URL suffix
     */
    public static final String URL_ASSET_ENTRY_SUFFIX = "fixedAssetsReport";

    /**
     * The asset list URL suffix
     */
    public static final String URL_ASSET_LIST_SUFFIX = "blueprint";
    
    /**
     * The asset list updatatime URL suffix
     */
    public static final String URL_ASSET_UPDATETIME_SUFFIX = "blueprintupdatetime";
    
    /**
     * The asset list inverterstat URL suffix
     */
    public static final String URL_ASSET_INVERTERSTAT_SUFFIX = "inverterstat";
    
    /**
     * The whole blueprint URL suffix
     */
    public static final String URL_ASSET_ALL_LIST_SUFFIX = "blueprintAll";

    /**
     * The scan asset URL suffix
     */
    public static final String URL_SCAN_RESULT_SUFFIX = "fixedAssetsQuery";

    /**
     * The device register URL suffix
     */
    public static final String URL_DEVICE_REGISTER_SUFFIX = "deviceRegister";

    /**
     * The key of esnCode
     */
	public static final String KEY_ESNCODE = "esnCode";

    /**
     * The key of busiCode
     */
	public static final String KEY_BUSICODE = "busiCode";

    /**
     * The key of devId
     */
    public static final String KEY_DEV_ID = "devId";

    /**
     * The key of latitude
     */
    public static final String KEY_LATITUDE = "latitude";

    /**
     * The key of longitude
     */
    public static final String KEY_LONGITUDE = "longitude";

    /**
     * The key of protocol addr
     */
    public static final String KEY_PROTOCOLADDR = "protocolAddr";

    /**
     * The key of the station ID
     */
    public static final String KEY_STATION_ID = "stationId";

    /**
     * The key of the area ID
     */
    public static final String KEY_AREA_ID = "areaId";

    /**
     * The key of the subarray ID
     */
    public static final String KEY_SUBARRAY_ID = "subarrayId";

    /**
     * The key of the inverter ID
     */
    public static final String KEY_INVERTER_ID = "inverterId";

    /**
     * Type of asset.<br>
     * 
     */
    public enum AssetInfoType {
        /**
         * Used by requestInverterState to tag its result. SUBARRY is spelled this way and is
         * referenced under that exact name.
         */
        AREA,SUBARRY, INVERTER
    }


    /**
     * Returns the base address that the request methods take as assetUrl. They join it with the
     * URL_*_SUFFIX constants above.
     */
    public String getUrl();

    /**
     * Initialize the phase of asset management module.<br>
     */
    void init();

    /**
     * Enter the standby phase of asset manage module.<br>
     */
    void waitInitialized();
    /**
     * Cancel all the currently in progress request.<br>
     */
    void cancelAllTask();
    /**
     * Send request to the server for asset list.<br>
     * if you want get the sub array state,please set the areaId;
     * if you want get the inverter state,please set both areaId and subarrayId;
     * 
     * @param uiHandler The handler to handle the return result.
     * @param urlParams urls,such as areaId and subarrayId;
     * @param mapData the request head mapData
     * @return true if the request task was successfully submitted, false
     *         otherwise.
     */
    boolean requestAssetList(final Handler uiHandler, final String assetUrl,
            final Map<String, String> urlParams, final Map<String, String> mapData);

    /**
     * Send request to the server for asset list.<br>
     * if you want get the sub array state,please set the areaId;
     * if you want get the inverter state,please set both areaId and subarrayId;
     * 
     * @param uiHandler The handler to handle the return result.
     * @param urlParams urls,such as areaId and subarrayId;
     * @return true if the request task was successfully submitted, false
     *         otherwise.
     */
    boolean requestAssetList(final Handler uiHandler, final String assetUrl,
            final Map<String, String> urlParams, final Message userMsg, final Map<String, String> mapData);
    
    /**
     * Send request to the server for inverter state.<br>
     * if you want get the sub array state,please set the areaId;
     * if you want get the inverter state,please set both areaId and subarrayId;
     * 
     * @param uiHandler The handler to handle the return result.
     * @param urlParams urls,such as areaId and subarrayId;
     * @param mapData the request query parameters
     * @return true if the request task was successfully submitted, false
     *         otherwise.
     */
    boolean requestInverterState(final Handler uiHandler, final String assetUrl, final Map<String, String> urlParams,
            final Map<String, String> mapData);

    /**
     * Send a request to the server for the asset of the scan results.<br>
     * 
     * @param uiHandler The handler to handle the return result.
     * @param mapData the request query parameters
     * @return true if the request task was successfully submitted, false
     *         otherwise.
     */
    boolean requestScanResult(final Handler uiHandler, final String assetUrl,
            final Map<String, String> mapData);

    /**
     * Reporting to the server asset registration.<br>
     * 
     * @param uiHandler The handler to handle the return result.
     * @param bodyMap The map of body
     * @return true if the request task was successfully submitted, false
     *         otherwise.
     */
    boolean requestAssetEntry(final Handler uiHandler, final String assetUrl,
            final Map<String, String> bodyMap);

    /**
     * Reporting to the server device registration.<br>
     * 
     * @param uiHandler The handler to handle the return result.
     * @param mapData The map of body
     * @return true if the request task was successfully submitted, false
     *         otherwise.
     */
    boolean requestDeviceRegister(final Handler uiHandler, final String assetUrl, final Map<String, String> mapData);

    /**
     * Query the server for the time the backstage data source was last updated.<br>
     * 
     * @param uiHandler The handler to handle the return result.
     * @param mapData the request query parameters
     * @return true if the request task was successfully submitted, false
     *         otherwise.
     */
    boolean requestUpdateTime(final Handler uiHandler, final String assetUrl,
            final Map<String, String> mapData);
    
    /**
     * Obtain station topology information from the server.<br>
     * 
     * @param uiHandler To process the returned handle.
     * @param url
     * @param stationId Station ID.
     * @return true if the request task was successfully submitted, false
     *         otherwise.
     */
	boolean requestBlueprintAll(Handler uiHandler, String url, String stationId);

}
