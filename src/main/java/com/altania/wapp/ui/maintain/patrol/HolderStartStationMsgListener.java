/*
 * Logs and then calls the activity's startStationMsg, not startStation, with the captured patrol
 * object; the activity is reached through the adapter's activity field.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

class HolderStartStationMsgListener implements View.OnClickListener
  {
    final PatrolObjViewActivity.PatrolAdapter adapter;
    final PatrolObj patrolObj;

    HolderStartStationMsgListener(PatrolObjViewActivity.PatrolAdapter pa, PatrolObj po)
    {
      adapter = pa;
      patrolObj = po;
    }

    @Override
    public void onClick(View v)
    {
        Log.i("PatrolObjViewActivity", "holder startStation");
        adapter.activity.startStationMsg(patrolObj);
    }
  }
