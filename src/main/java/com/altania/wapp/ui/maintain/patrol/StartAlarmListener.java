/*
 * Forwards a click to the activity's startAlarm with the patrol object captured at construction,
 * so each alarm control acts on its own row's object.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;

class StartAlarmListener implements View.OnClickListener {
    final PatrolObjViewActivity activity;
    final PatrolObj patrolObj;

    StartAlarmListener(PatrolObjViewActivity pova, PatrolObj po) {
      activity = pova;
      patrolObj = po;
    }

    @Override
    public void onClick(View v)
    {
        activity.startAlarm(patrolObj);
    }
  }
