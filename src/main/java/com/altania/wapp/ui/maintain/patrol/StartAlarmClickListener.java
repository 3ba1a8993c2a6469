/*
 * Click handler bound to one PatrolObj. When clicked, it calls the activity's startAlarm with that
 * object.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;

class StartAlarmClickListener implements View.OnClickListener {
    final PatrolObjViewActivity activity;
    final PatrolObj obj;

    StartAlarmClickListener(PatrolObjViewActivity activity, PatrolObj obj) {
        this.activity = activity;
        this.obj = obj;
    }

    @Override
    public void onClick(View v) {
        activity.startAlarm(obj);
    }
}
