/*
 * Carries everything the report state nodes share between steps: the queue of device ids, the id
 * and data of the device being handled, whether the last step succeeded, the running results and
 * the listener. Getters are public, while setters are package-private so only this package changes
 * the state.
 */
package com.altania.wapp.business.asset.assetreport;

import android.content.Context;

import com.altania.wapp.common.pattern.state.StateParameters;

import java.util.LinkedList;

/**
 * asset report state parameter class
 * 
 * the class of asset report state parameter 
 * 
 */
public class AssetReportStateParam extends StateParameters {
    /**
     * Created once with the param and not replaced by startReport, so later runs reuse the same
     * results object.
     */
    private AssetReportResults mReportResults = new AssetReportResults();
    private Context mContext;
    /**
     * Set by each node before it moves on; mReportStatistics reads it to count the current device.
     */
    private boolean mIsExecutionSucceeded;
    private Long mCurDeviceId;
    private LinkedList<Long> mAssetDeviceIds = null;
    private IAssetReportListener mReportListener;
    private AssetDeviceData mCurDeviceData;

    public AssetReportStateParam() {
        super(null);

        mCurDeviceId = null;
        mAssetDeviceIds = null;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isIsExecutionSucceeded() {
        return mIsExecutionSucceeded;
    }

    public Long getCurDeviceId() {
        return mCurDeviceId;
    }

    public LinkedList<Long> getAssetDeviceIds() {
        return mAssetDeviceIds;
    }

    public IAssetReportListener getReportListener() {
        return mReportListener;
    }

    public AssetDeviceData getCurDeviceData() {
        return mCurDeviceData;
    }

    public AssetReportResults getReportResults() {
        return mReportResults;
    }
    
    void setContext(Context mContext) {
        this.mContext = mContext;
    }

    void setIsExecutionSucceeded(boolean mIsExecutionSucceeded) {
        this.mIsExecutionSucceeded = mIsExecutionSucceeded;
    }

    /**
     * This overload takes a Long and stores it as the current device id, as setCurDeviceId does. A
     * call with an AssetDeviceData resolves to the other overload.
     */
    void setCurDeviceData(Long mCurDeviceId) {
        this.mCurDeviceId = mCurDeviceId;
    }

    void setAssetDeviceIds(LinkedList<Long> mAssetDeviceIds) {
        this.mAssetDeviceIds = mAssetDeviceIds;
    }

    void setReportListener(IAssetReportListener mReportListener) {
        this.mReportListener = mReportListener;
    }

    void setCurDeviceId(Long curDeviceId) {
        this.mCurDeviceId = curDeviceId;
    }

    void setCurDeviceData(AssetDeviceData curDeviceData) {
        this.mCurDeviceData = curDeviceData;
    }

    void setReportResults(AssetReportResults reportResults) {
        this.mReportResults = reportResults;
    }

    @Override
    public String toString() {
        return "AssetReportStateParam [mReportResults=" + mReportResults
                + ", mContext=" + mContext + ", mIsExecutionSucceeded="
                + mIsExecutionSucceeded + ", mCurDeviceId=" + mCurDeviceId
                + ", mAssetDeviceIds=" + mAssetDeviceIds
                + ", mReportListener=" + mReportListener
                + ", mCurDeviceData=" + mCurDeviceData + "]";
    }
}
