/*
 * Click handler created by the patrol list adapter. It logs the click and then asks the adapter's
 * activity to delete the station for the captured PatrolObj.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

class AdapterDelStationClickListener implements View.OnClickListener {
    final PatrolObjViewActivity.PatrolAdapter adapter;
    final PatrolObj obj;

    AdapterDelStationClickListener(PatrolObjViewActivity.PatrolAdapter adapter, PatrolObj obj) {
        this.adapter = adapter;
        this.obj = obj;
    }

    @Override
    public void onClick(View v) {

        Log.i("PatrolObjViewActivity", "holder delStation");
        adapter.activity.delStation(obj);
    }
}
