/*
 * Dispatches results to the multi-select inverter screen. Code 51 with an AssetList goes to
 * parseInverterList, and code 54 with a DeviceRegisterRet goes to parseDeviceRegister. A message
 * whose payload has the wrong type for its code is dropped without any call.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.DeviceRegisterRet;

class AssetInverterMulListHandler extends Handler {

    final AssetInverterMulListActivity activity;

    AssetInverterMulListHandler(AssetInverterMulListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 51:
                if (msg.obj instanceof AssetList) {
                    AssetList assetList = (AssetList) msg.obj;
                    activity.parseInverterList(assetList);
                }
                break;
            case 54:
                if (msg.obj instanceof DeviceRegisterRet) {
                    activity.parseDeviceRegister((DeviceRegisterRet) msg.obj);
                }
                break;
        }
    }

}
