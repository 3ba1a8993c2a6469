/*
 * Routes subarray list results to the subarray screen. Only code 51 messages carrying an AssetList
 * whose subarray ID is 0 update the overview list; lists with any other subarray ID are ignored
 * here.
 */
package com.altania.wapp.ui.maintain.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetList;

/**
 * 获取子阵列信息list
 * 
 */
class SubarrayListHandler extends Handler
{
    /** 子阵列列表界面 */
    final AssetSubarrayListActivity activity;
    
    SubarrayListHandler(AssetSubarrayListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            case 51:
                // A null or non-AssetList payload is skipped.
                if (msg.obj instanceof AssetList)
                {
                    AssetList assetList = (AssetList)msg.obj;
                    // 如果子阵列ID为0,更新子阵列总览列表
                    if (assetList.getSubarrayId() == 0L)
                    {
                        activity.parseSubarrayList(assetList);
                    }
                }
                break;
            default:
                break;
        }
    }
}
