/*
 * Logs and then starts the station for its captured patrol object, reaching the activity through
 * the adapter's activity field. It extends NoDoubleClickListener and puts its work in
 * onNoDoubleClick instead of onClick.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

class HolderStartStationListener extends NoDoubleClickListener {
    final PatrolObjViewActivity.PatrolAdapter adapter;
    final PatrolObj patrolObj;

    HolderStartStationListener(PatrolObjViewActivity.PatrolAdapter pa, PatrolObj po) {
      adapter = pa;
      patrolObj = po;
    }

    @Override
    protected void onNoDoubleClick(View v)
    {
        Log.i("PatrolObjViewActivity", "holder startSation");
        adapter.activity.startStation(patrolObj);
    }
  }
