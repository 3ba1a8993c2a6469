/*
 * Receives results posted to the inverter list screen's handler and, for message code 51, hands an
 * AssetList payload to the activity's parseInverterList. Other codes, and payloads of other types,
 * are ignored.
 */
package com.altania.wapp.ui.maintain.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetList;

/**
 * 逆变器列表更新消息函数
 * 
 */
class InverterListHandler extends Handler
{
    /** 逆变器列表界面 */
    final AssetInverterListActivity activity;

    InverterListHandler(AssetInverterListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            // 资产列表查询结果
            case 51:
                // Guards the cast; a null obj fails instanceof and is skipped.
                if (msg.obj instanceof AssetList)
                {
                    AssetList assetList = (AssetList)msg.obj;
                    activity.parseInverterList(assetList);
                }
                break;
            default:
                break;
        }
    }
}
