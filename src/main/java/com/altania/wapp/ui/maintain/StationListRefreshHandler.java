/*
 * Pull-to-refresh callbacks tied to the station list view, mStatoinList, whose behaviour depends
 * on the activity's itemType. onLoadMoreBegin(frame) asks for the next page only for itemType 2, and onRefreshBegin(frame)
 * restarts from scratch for types 1, 2 and 3; any other itemType does nothing.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;

import com.altania.wapp.platform.search.ContactsHelperMiantain;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * <p>电站列表刷新处理</p>
 */
class StationListRefreshHandler implements in.srain.cube.views.ptr.PtrHandler2 {
    final MiantainStationListNew activity;
    
    StationListRefreshHandler(MiantainStationListNew activity) {
        this.activity = activity;
    }

    /**
     * <p>
     * 下拉加载数据
     * </p>
     */
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // The page number rises before the request, so from page 3 it asks for page 4; types 1 and
        // 3 are ignored.
        if (this.activity.itemType == 2) {
        	this.activity.mCurrentPageNumber += 1;
        	this.activity.requestAlarmNum(this.activity.alarmType, this.activity.alarmLevel);
        }
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // The check is delegated to PtrDefaultHandler2.checkContentCanBePulledUp, given mStatoinList rather than the content view passed
        // in.
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, this.activity.mStatoinList, header);
    }

    /**
     * <p>
     * 上拉刷新事件
     * </p>
     */
    public void onRefreshBegin(PtrFrameLayout frame) {
    	if (this.activity.itemType == 1) {
    		// Counters and the unread flag are zeroed and the contacts cleared before the plant
    		// list and message box are requested again and messages reloaded from the database.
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
        	// Types 2 and 3 restart from page 1 and call collapse() when expand is false.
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
        // Likewise delegated to PtrDefaultHandler.checkContentCanBePulledDown with mStatoinList in place of the content argument.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, this.activity.mStatoinList, header);
    }
}
