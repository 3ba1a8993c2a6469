/*
 * Handles taps on the sub-array's inverter list. The tapped position indexes mAssetInverterInfos
 * directly, so the list order must match that array. A center inverter (type 14) only gets a short
 * toast. Any other inverter opens PvModuleActivity with the station, area and sub-array ids plus
 * the tapped inverter's id as extras.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

class SubArrayItemClickListener implements AdapterView.OnItemClickListener {

    final SubArrayActivity activity;

    SubArrayItemClickListener(SubArrayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.d("SubArrayActivity", "子阵跳转逆变器的开始时间： " + System.currentTimeMillis());
        //点中心逆变器图标时仅提示用户
        if (activity.mAssetInverterInfos[position].getInverterType() == 14) {
            Toast.makeText(activity, activity.getResources().getString(R.string.tips_center_inverter),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The activity is started by explicit class, with the ids carried under the keys
            // stationId, areaId, subarrayId and inverterId.
            Intent intent = new Intent();
            intent.putExtra("stationId", activity.mStationId);
            intent.putExtra("areaId", activity.mAreaId);
            intent.putExtra("subarrayId", activity.mSubarrayId);
            intent.putExtra("inverterId", activity.mAssetInverterInfos[position].getInverterId());
            intent.setClass(activity, PvModuleActivity.class);
            activity.startActivity(intent);
        }
    }

}
