package com.altania.wapp.business.asset.downloader;

import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.common.ServerRet;

/**
 * <p>
 * Description: 下载数据进度监听接口
 * </p>
 */

public interface IDownLoadListener {
    /**
     * <p>
     * Description: 下载进度监听回调接口
     * </p>
     *
     * @param progress 当前进度
     *
     */
    public void onProgressUpdate(int progress);

    /**
     * <p>
     * Description:下载完成接口
     * </p>
     *
     * @param assetData 下载返回数据，可能为null
     * @param retCode 服务返回码
     *
     */
    public void onDownloadFinished(AssetStationInfo assetData, ServerRet retCode);

}
