/*
 * Asks the defect manager for the current station's device type list. It passes sId along with the
 * activity's handler and URL, so any reply is delivered through mHandler. When requestDefectInfo
 * returns false, a failure toast is shown.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.defect.DefectReqType;

import java.util.HashMap;
import java.util.Map;

class DeviceTypeClickListener implements View.OnClickListener {
    final DefectCommitActivity activity;
    
    DeviceTypeClickListener(DefectCommitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("sId", activity.stationId);
        boolean ret = activity.defectMgr.requestDefectInfo(DefectReqType.DEVICE_TYPE, activity.mHandler, activity.mUrl,
                param);
        if (!ret) {
            Toast.makeText(activity, activity.getResources().getString(R.string.obtaining_device_type_list_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
