/*
 * Connects a PtrFrameLayout to AlarmmgrListActivity by implementing i. a(PtrFrameLayout) advances
 * mCurrentPageNumber by one and b(PtrFrameLayout) resets it to 1; both then call requestAlarmNum
 * with the activity's current alarmType and type. The three-argument overloads delegate to c.a_
 * and d.c.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.c;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.i;

class AlarmmgrListRefreshListener implements i
{
    
    final  AlarmmgrListActivity activity;

    AlarmmgrListRefreshListener(AlarmmgrListActivity alarmmgrListActivity) {
        this.activity = alarmmgrListActivity;
    }
    @Override
    public void a(PtrFrameLayout frame)
    {
        activity.mCurrentPageNumber++;
        activity.requestAlarmNum(activity.alarmType,activity.type);
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View header)
    {
        // The content argument is not used; the activity's mAlarmListView is passed instead, here
        // and in the matching b overload.
        return c.a_(frame, activity.mAlarmListView, header);
    }

    @Override
    public void b(PtrFrameLayout frame)
    {
        activity.mCurrentPageNumber = 1;
        activity.requestAlarmNum(activity.alarmType,activity.type);
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header)
    {
        return d.c(frame, activity.mAlarmListView, header);
    }

}
