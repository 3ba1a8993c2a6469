/*
 * Click handler created by the patrol list adapter. It logs a report check but calls startStation
 * with the captured PatrolObj, taking the same path as the station start handler.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

class CheckReportClickListener implements View.OnClickListener {
    final PatrolObjViewActivity.PatrolAdapter adapter;
    final PatrolObj obj;

    CheckReportClickListener(PatrolObjViewActivity.PatrolAdapter adapter, PatrolObj obj) {
        this.adapter = adapter;
        this.obj = obj;
    }

    @Override
    public void onClick(View v) {
        Log.i("PatrolObjViewActivity", "holder checkReport");
        adapter.activity.startStation(obj);
    }
}
