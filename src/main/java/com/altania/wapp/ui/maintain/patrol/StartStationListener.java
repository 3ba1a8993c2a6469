/*
 * Forwards a click to the activity's startStation with the patrol object captured at construction,
 * so each control stays bound to its own object.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;

class StartStationListener implements View.OnClickListener {
    final PatrolObjViewActivity activity;
    final PatrolObj patrolObj;

    StartStationListener(PatrolObjViewActivity pova, PatrolObj po) {
      activity = pova;
      patrolObj = po;
    }

    @Override
    public void onClick(View arg0)
    {
        activity.startStation(patrolObj);
    }
  }
