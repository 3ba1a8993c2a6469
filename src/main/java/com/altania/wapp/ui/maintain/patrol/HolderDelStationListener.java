/*
 * Logs and then asks the activity to delete the station for the patrol object captured at
 * construction; the activity is reached only through the adapter's activity field.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;

class HolderDelStationListener implements View.OnClickListener
  {
    final PatrolObjViewActivity.PatrolAdapter adapter;
    final PatrolObj patrolObj;

    HolderDelStationListener(PatrolObjViewActivity.PatrolAdapter pa, PatrolObj po)
    {
      adapter = pa;
      patrolObj = po;
    }

    @Override
    public void onClick(View v)
    {
        Log.i("PatrolObjViewActivity", "holder delStation");
        adapter.activity.delStation(patrolObj);
    }
  }
