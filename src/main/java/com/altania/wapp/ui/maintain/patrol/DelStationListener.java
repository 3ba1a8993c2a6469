/*
 * Forwards a click to the activity's delStation with the patrol object captured at construction,
 * binding each delete control to its own row's object.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;

class DelStationListener implements View.OnClickListener {
    final PatrolObjViewActivity activity;
    final PatrolObj patrolObj;

    DelStationListener(PatrolObjViewActivity pova, PatrolObj po) {
      activity = pova;
      patrolObj = po;
    }

      @Override
      public void onClick(View v)
      {
          activity.delStation(patrolObj);
      }
  }
