/*
 * Click handler created by the patrol list adapter. It logs the click and then calls
 * startStationMsg, not startStation, on the adapter's activity with the captured PatrolObj.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

class AdapterStartStationMsgClickListener implements View.OnClickListener {
    final PatrolObjViewActivity.PatrolAdapter adapter;
    final PatrolObj obj;

    AdapterStartStationMsgClickListener(PatrolObjViewActivity.PatrolAdapter adapter, PatrolObj obj) {
        this.adapter = adapter;
        this.obj = obj;
    }

    @Override
    public void onClick(View v) {
        Log.i("PatrolObjViewActivity", "holder startStation");
        adapter.activity.startStationMsg(obj);
    }
}
