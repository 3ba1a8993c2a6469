/*
 * Holds all the state that AssetDataDownloader's nodes share during one download run: the tree
 * built so far, the collaborators the nodes call, the current area and subarray, and one FIFO
 * queue of IDs for each level of the tree. Nodes append to a queue when a reply lists children,
 * read the front entry when sending a request, and remove it once the reply is stored.
 */
package com.altania.wapp.business.asset.downloader;

import android.os.Handler;

import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.IAssetMgr;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.pattern.state.StateParameters;

import java.util.LinkedList;

public class DownLoadStateParam extends StateParameters {

    /**
     * Root of the downloaded tree; it stays null until a successful area-list reply and is handed
     * to the listener as is.
     */
    public AssetStationInfo mAssetStationInfo;

    private int mProgress = 0;

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public IDownLoadListener mDownLoadProgress;

    public Handler mMsgHandler;

    /**
     * Set by the receive nodes when they stop on a bad reply; mUnInit reports the code found in
     * msg.obj.
     */
    private ServerRet mRetCode;

    public IAssetMgr mAssetMgr;

    /**
     * These objects are final and are updated through the setters, which copy only the ID and
     * name, so a reference taken from them always points to the same object.
     */
    public final AssetIdInfo mCurAreaID = new AssetIdInfo();

    public final AssetIdInfo mCurSubarryID = new AssetIdInfo();

    public final AssetIdInfo mCurInverterID = new AssetIdInfo();

    // 待查询区域列表
    public final LinkedList<AssetIdInfo> mWantedAreaIDs = new LinkedList<AssetIdInfo>();

    // 待查询子阵列表
    public final LinkedList<AssetIdInfo> mWantedSubarryIDs = new LinkedList<AssetIdInfo>();

    // 待查询逆变器列表
    public final LinkedList<AssetIdInfo> mWantedInverterIDs = new LinkedList<AssetIdInfo>();

    // 待查询逆变器下数采列表
    public final LinkedList<AssetIdInfo> mWantedDauIDs = new LinkedList<AssetIdInfo>();

    // 待查询逆变器下汇流箱列表
    public final LinkedList<AssetIdInfo> mWantedCombIDs = new LinkedList<AssetIdInfo>();

    /**
     * Copies the fields instead of keeping the queue entry, so the later removeFirst does not
     * affect the current area.
     */
    public void setCurAreaID(AssetIdInfo CurAreaID) {
        this.mCurAreaID.setAssetId(CurAreaID.getAssetId());
        this.mCurAreaID.setAssetName(CurAreaID.getAssetName());
    }

    /**
     * Called by mRequestInverterList for each subarray just before its request; mRequestComList
     * reads it for the subarray ID it sends.
     */
    public void setCurSubarryID(AssetIdInfo CurSubarryID) {
        this.mCurSubarryID.setAssetId(CurSubarryID.getAssetId());
        this.mCurSubarryID.setAssetName(CurSubarryID.getAssetName());
    }

    public void setCurInverterID(AssetIdInfo CurInverterID) {
        this.mCurInverterID.setAssetId(CurInverterID.getAssetId());
        this.mCurInverterID.setAssetName(CurInverterID.getAssetName());
    }

    public IDownLoadListener getDownLoadProgress() {
        return mDownLoadProgress;
    }

    public Handler getMsgHandler() {
        return mMsgHandler;
    }

    public IAssetMgr getAssetMgr() {
        return mAssetMgr;
    }

    public void setDownLoadProgress(IDownLoadListener downLoadProgress) {
        this.mDownLoadProgress = downLoadProgress;
    }

    public void setMsgHandler(Handler msgHandler) {
        this.mMsgHandler = msgHandler;
    }

    public void setAssetMgr(IAssetMgr assetMgr) {
        this.mAssetMgr = assetMgr;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    public void setRetCode(ServerRet retCode) {
        this.mRetCode = retCode;
    }

    @Override
    public String toString() {
        return "DownLoadStateParam [mProgress=" + mProgress + ", mDownLoadProgress="
                + mDownLoadProgress + ", mMsgHandler=" + mMsgHandler + ", mAssetDataList="
                + mAssetStationInfo + ", mRetCode=" + mRetCode + ", mAssetMgr=" + mAssetMgr
                + ", mCurAreaID=" + mCurAreaID + ", mCurSubarryID=" + mCurSubarryID
                + ", mCurInverterID=" + mCurInverterID + ", mWantedAreaIDs=" + mWantedAreaIDs
                + ", mWantedSubarryIDs=" + mWantedSubarryIDs + ", mWantedInverterIDs="
                + mWantedInverterIDs + ", mWantedDauIDs=" + mWantedDauIDs + "]";
    }

}
