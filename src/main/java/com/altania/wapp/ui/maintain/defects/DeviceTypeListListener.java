/*
 * Stores the device type list from an OK reply in deviceTypeList and opens devTypePickDialog with
 * it. The type text currently shown is passed as the current selection. A non-OK reply shows a
 * network toast and no dialog. The dialog must already exist when the reply arrives.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DeviceTypeList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class DeviceTypeListListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	DeviceTypeListListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof DeviceTypeList) {
			DeviceTypeList ret = (DeviceTypeList) obj;
			if (ServerRet.OK == ret.getRetCode()) {
				Log.i("NewFlawActivity", "getDevTypeList Success");
				activity.deviceTypeList = ret.getDevTypeList();
				activity.devTypePickDialog.setData(activity.deviceTypeList, activity.tvDeviceType.getText().toString());
				activity.devTypePickDialog.show();
			} else {
				Toast.makeText(activity, "网络状况不佳，暂时无法获取设备类型列表", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
