package com.altania.wapp.business.asset.assetreport;

/**
 * the interface of asset report listener
 * 
 * providing an interface that related with the task of asset reporting
 * 
 */
public interface IAssetReportListener {
    /**
     * callback when querying asset device data from the database
     * @param devId
     * @param result
     * @return none
     */
    public void onDataQuery(long devId, boolean result);

    /**
     * callback when reporting asset device to the server
     * @param devId
     * @param result
     * @return none
     */
    public void onReport(long devId, boolean result);

    /**
     * callback when deleting asset device data from the database
     * @param devId
     * @param result
     * @return none
     */
    public void onDeletefromDatabase(long devId, boolean result);

    /**
     * callback when reporting asset device started
     * @return none
     */
    public void onReportStarted();

    /**
     * callback when reporting asset device finished
     * @param reportResults
     * @return none
     */
    public void onReportFinished(AssetReportResults reportResults);
}
