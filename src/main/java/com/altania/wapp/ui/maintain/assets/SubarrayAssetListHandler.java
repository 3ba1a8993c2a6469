/*
 * Fills one subarray row once its asset list arrives: the planned and installed inverter counts
 * and the data collector state. On an OK result, the inverter list sets the planned count and the
 * installed count is derived from it. The DAU IDs are turned into AssetDauInfo objects, which the
 * adapter binds to the row. An aborted request is only logged, and any other failure clears the
 * activity's isToastShow flag.
 */
package com.altania.wapp.ui.maintain.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 每个子阵列对应的逆变器ESN以及DAU的获取消息函数
 * 
 */
class SubarrayAssetListHandler extends Handler
{
    /** 子阵列列表ListView组 */
    final AssetSubarrayListActivity.AssetSubarrayAdapter group;
    
    /** ListView的单个子view */
    final AssetSubarrayListActivity.AssetSubarrayAdapter.SubarrayViewHolder state;
    
    /**
     * Each instance serves one row holder, so its results always land on the row it was built for.
     */
    SubarrayAssetListHandler(AssetSubarrayListActivity.AssetSubarrayAdapter group,
            AssetSubarrayListActivity.AssetSubarrayAdapter.SubarrayViewHolder item)
    {
        this.group = group;
        this.state = item;
    }
    
    @Override
    public void handleMessage(final Message msg)
    {
        // Messages are not filtered by their what code; only the payload type matters.
        if (msg.obj instanceof AssetList)
        {
            AssetList assetList = (AssetList)msg.obj;
            
            AssetIdInfo[] inverterList;
            AssetIdInfo[] assetDauList;
            ServerRet iRetCode = assetList.getRetCode();
            if (ServerRet.OK == iRetCode)
            {
                inverterList = assetList.getInverterList();
                if (null != inverterList)
                {
                    // 获取计划安装逆变器数目
                    int planNum = inverterList.length;
                    state.planCountText.setText("" + planNum);
                    Log.i("AssetSubarrayListActivity", "requestAssetList. PlanNum is: " + planNum);
                    // 已安装的逆变器数量，计划安装逆变器数量 - 未安装的逆变器数量(即条码数)，起始已安装逆变器数量
                    if (planNum > 0)
                    {
                        // Example: 5 planned inverters, of which 2 have an ESN for which
                        // isESNEntry returns true, give 5 - 2 = 3 installed.
                        int structCount = planNum;
                        for (int i = 0; i < inverterList.length; i++)
                        {
                            if (group.activity.isESNEntry(inverterList[i].getAssetESN()))
                            {
                                structCount--;
                            }
                        }
                        Log.i("AssetSubarrayListActivity", "requestAssetList. InstalledNum is: " + structCount);
                        // With zero planned inverters this count is never written, so the row
                        // keeps whatever it showed before.
                        state.installedCountText.setText("" + structCount);
                    }
                }
                
                AssetDauInfo[] dauInfos = null;
                assetDauList = assetList.getDauList();
                if (null != assetDauList)
                {
                    dauInfos = new AssetDauInfo[assetDauList.length];
                    for (int k = 0; k < dauInfos.length; k++)
                    {
                        AssetIdInfo assetId = assetDauList[k];
                        dauInfos[k] = new AssetDauInfo(assetId.getAssetName(),
                                assetId.getAssetId(), assetId.getAssetESN());
                    }
                }
                // Called even when no DAU list came back, in which case dauInfos is null.
                group.bindEsnState(state, dauInfos);
            }
            else if (ServerRet.CLIENT_ABORT_REQUEST == iRetCode)
            {
                Log.i("AssetSubarrayListActivity", "assetList CLIENT_ABORT_REQUEST");
            }
            else
            {
                // 请求失败时复位提示标记
                if (group.activity.isToastShow)
                {
                    // Reset to false here; SubarrayScrollListener sets it back to true when
                    // scrolling stops.
                    group.activity.isToastShow = false;
                }
            }
        }
    }
}
