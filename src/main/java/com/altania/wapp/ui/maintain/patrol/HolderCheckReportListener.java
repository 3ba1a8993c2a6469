/*
 * Handles a row's check-report control. It logs and then calls the adapter's activity startStation
 * with the captured patrol object, which is the same call the start-station listeners make.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

class HolderCheckReportListener implements View.OnClickListener
  {
    final PatrolObjViewActivity.PatrolAdapter adapter;
    final PatrolObj patrolObj;

    HolderCheckReportListener(PatrolObjViewActivity.PatrolAdapter pa, PatrolObj po)
    {
      adapter = pa;
      patrolObj = po;
    }

    @Override
    public void onClick(View v)
    {
        Log.i("PatrolObjViewActivity", "holder checkReport");
        adapter.activity.startStation(patrolObj);
    }
  }
