/*
 * Logs and then asks the activity to start the alarm view for the patrol object captured at
 * construction; the activity is reached through the adapter's activity field.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

class HolderStartAlarmListener implements View.OnClickListener
  {
    final PatrolObjViewActivity.PatrolAdapter adapter;
    final PatrolObj patrolObj;

    HolderStartAlarmListener(PatrolObjViewActivity.PatrolAdapter pa, PatrolObj po)
    {
      adapter = pa;
      patrolObj = po;
    }

    @Override
    public void onClick(View v)
    {
        Log.i("PatrolObjViewActivity", "holder startAlarm");
        adapter.activity.startAlarm(patrolObj);
    }
  }
