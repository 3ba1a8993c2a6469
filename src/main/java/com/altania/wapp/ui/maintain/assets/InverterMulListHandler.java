/*
 * Dispatches results posted to the multi-select inverter screen. Code 51 with an AssetList goes to
 * parseInverterList, and code 54 with a DeviceRegisterRet goes to parseDeviceRegister. A message
 * whose payload has the wrong type, or whose code is neither, is dropped without any call.
 */
package com.altania.wapp.ui.maintain.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.DeviceRegisterRet;

/**
 * 逆变器多选界面消息函数
 * 
 */
class InverterMulListHandler extends Handler
{
    /** 逆变器多选列表界面 */
    final AssetInverterMulListActivity activity;

    InverterMulListHandler(AssetInverterMulListActivity activity)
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
                if (msg.obj instanceof AssetList)
                {
                    AssetList assetList = (AssetList)msg.obj;
                    activity.parseInverterList(assetList);
                }
                break;
            // 设备注册结果
            case 54:
                // The instanceof check also rejects a null obj.
                if (msg.obj instanceof DeviceRegisterRet)
                {
                    DeviceRegisterRet ret = (DeviceRegisterRet)msg.obj;
                    activity.parseDeviceRegister(ret);
                }
                break;
            default:
                break;
        }
    }
}
