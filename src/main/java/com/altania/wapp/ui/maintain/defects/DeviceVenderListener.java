/*
 * Fills NewDefectActivity's device fields from a DeviceModel reply: vendor, model, type name and
 * mDeviceTypeId. A non-OK reply is dropped without feedback and leaves every field unchanged.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DeviceModel;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class DeviceVenderListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	DeviceVenderListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof DeviceModel) {
			DeviceModel ret = (DeviceModel) obj;
			if (ServerRet.OK == ret.getRetCode()) {
				Log.i("NewFlawActivity", "getDeviceVender Success");
				activity.etDeviceFrom.setText(ret.getVenderName());
				activity.etDeviceModel.setText(ret.getModelName());
				// mDeviceTypeId keeps the numeric type id as text; for example, an id of 12 is
				// stored as "12".
				activity.mDeviceTypeId = String.valueOf(ret.getDevTypeId());
				activity.tvDeviceType.setText(ret.getDevTypeName());
			}
		}
	}

}
