/*
 * Same pull-to-refresh logic as StationListRefreshHandler, except that both check methods pass
 * mAlarmList to the library helpers. Page loading in onLoadMoreBegin(frame) applies only to itemType 2, and
 * onRefreshBegin(frame) resets state for types 1, 2 and 3.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;

import com.altania.wapp.platform.search.ContactsHelperMiantain;

import in.srain.cube.views.ptr.PtrFrameLayout;

class AlarmListRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2 {
    final MiantainStationListNew activity;
    
    AlarmListRefreshHandler(MiantainStationListNew activity) {
        this.activity = activity;
    }

    /**
     * <p>
     * 下拉加载数据
     * </p>
     */
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // Increments mCurrentPageNumber before requesting, for example from 1 to 2; types 1 and 3
        // ignore this callback.
        if (this.activity.itemType == 2) {
        	this.activity.mCurrentPageNumber += 1;
        	this.activity.requestAlarmNum(this.activity.alarmType, this.activity.alarmLevel);
        }
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // The decision comes from PtrDefaultHandler2.checkContentCanBePulledUp with mAlarmList, not the content argument.
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, this.activity.mAlarmList, header);
    }

    /**
     * <p>
     * 上拉刷新事件
     * </p>
     */
    public void onRefreshBegin(PtrFrameLayout frame) {
    	if (this.activity.itemType == 1) {
    		// Counts, the unread flag and the ContactsHelperMiantain contacts are reset first,
    		// then the plant list, message box and stored messages are fetched again.
    		this.activity.powerCount = 0;
    		this.activity.deviceWarningCount = 0;
    		this.activity.limitWarningCount = 0;
    		this.activity.inefficentWarningCount = 0;
    		this.activity.allCount = 0;
    		this.activity.hasWaitRead = false;
    		ContactsHelperMiantain.getInstance().clearContacts();
            this.activity.requestPlantList();
            this.activity.requestMessageBox();
            this.activity.messageDatabase.loadMessagefromDB(this.activity, this.activity.mHandler, 1000, 1, -10, "");
        } else if(this.activity.itemType == 2) {
        	// Resets to page 1 before requesting, so a following onLoadMoreBegin(frame) asks for page 2.
        	this.activity.mCurrentPageNumber = 1;
        	if(!this.activity.expand) {
        		this.activity.collapse();
        	}
        	this.activity.requestAlarmNum(this.activity.alarmType, this.activity.alarmLevel);
        } else if(this.activity.itemType == 3) {
        	this.activity.mCurrentPageNumber = 1;
        	if(!this.activity.expand) {
        		this.activity.collapse();
        	}
        	this.activity.requestAlarmNum(this.activity.alarmType, this.activity.alarmLevel);
        }
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegated to PtrDefaultHandler.checkContentCanBePulledDown with mAlarmList rather than the content view passed in.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, this.activity.mAlarmList, header);
    }
}
