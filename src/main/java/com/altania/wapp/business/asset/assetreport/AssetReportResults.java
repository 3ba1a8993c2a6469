/*
 * Holds the counters of one report run: the total queued, how many were reported, how many were
 * not, and the time taken. The setters are package-private, so only code in this package writes
 * them.
 */
package com.altania.wapp.business.asset.assetreport;

/**
 * the class of asset report results
 * <p>contain some results of asset reporting
 * 
 */
public class AssetReportResults {

    private int mResultTotalAssetNum = 0;
    private int mResultReportedAssetNum = 0;
    private int mResultUnReportedAssetNum = 0;
    /**
     * Holds the start timestamp while a run is in progress and the elapsed milliseconds once it
     * finishes, so its meaning depends on when it is read.
     */
    private long mTaskTimeConsumption = 0;

    public int getResultTotalAssetNum() {
        return mResultTotalAssetNum;
    }

    public int getResultReportedAssetNum() {
        return mResultReportedAssetNum;
    }

    public int getResultUnReportedAssetNum() {
        return mResultUnReportedAssetNum;
    }

    public long getTaskTimeConsumption() {
        return mTaskTimeConsumption;
    }

    
    void setResultTotalAssetNum(int total) {
        mResultTotalAssetNum = total;
    }

    void setResultReportedAssetNum(int reported) {
        mResultReportedAssetNum = reported;
    }

    void setResultUnReportedAssetNum(int unreported) {
        mResultUnReportedAssetNum = unreported;
    }

    void setTaskTimeConsumption(long timeConsumption) {
        mTaskTimeConsumption = timeConsumption;
    }

    @Override
    public String toString() {
        return "AssetReportResults [mResultTotalAssetNum="
                + mResultTotalAssetNum + ", mResultReportedAssetNum="
                + mResultReportedAssetNum + ", mResultUnReportedAssetNum="
                + mResultUnReportedAssetNum + ", mTaskTimeConsumption="
                + mTaskTimeConsumption + "]";
    }
}
