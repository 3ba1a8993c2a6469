/*
 * Connects a PtrFrameLayout to AlarmmgrListActivity by implementing PtrHandler2. onLoadMoreBegin(PtrFrameLayout) advances
 * mCurrentPageNumber by one and onRefreshBegin(PtrFrameLayout) resets it to 1; both then call requestAlarmNum
 * with the activity's current alarmType and type. The three-argument overloads delegate to PtrDefaultHandler2.checkContentCanBePulledUp
 * and PtrDefaultHandler.checkContentCanBePulledDown.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

class AlarmmgrListRefreshListener implements PtrHandler2
{
    
    final  AlarmmgrListActivity activity;

    AlarmmgrListRefreshListener(AlarmmgrListActivity alarmmgrListActivity) {
        this.activity = alarmmgrListActivity;
    }
    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame)
    {
        activity.mCurrentPageNumber++;
        activity.requestAlarmNum(activity.alarmType,activity.type);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header)
    {
        // The content argument is not used; the activity's mAlarmListView is passed instead, here
        // and in the matching b overload.
        return PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.mAlarmListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        activity.mCurrentPageNumber = 1;
        activity.requestAlarmNum(activity.alarmType,activity.type);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
    {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.mAlarmListView, header);
    }

}
