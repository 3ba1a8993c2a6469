/*
 * Links the activity's PtrFrameLayout to paging. onLoadMoreBegin(frame) loads the next page and onRefreshBegin(frame) calls
 * resetRefreshState. Both boolean checks test mPullToRefreshScrollView instead of the content view
 * passed in.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class PlanApprochPtrHandler implements in.srain.cube.views.ptr.PtrHandler2 {
	final PlanApprochActivity activity;
	PlanApprochPtrHandler(PlanApprochActivity activity){
		this.activity = activity;
	}
	@Override
	public void onLoadMoreBegin(PtrFrameLayout parent) {

		// Past totalPage the increment is undone and refresh is just ended. For example, page 3 of
		// 3 goes to 4 and then back to 3.
		activity.page++;

		if (activity.page > activity.totalPage) {

			activity.postDelayedRefreshComplete();

			activity.page--;

		} else {

			activity.requestData();

		}
	}

	@Override
	public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
		
		return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.mPullToRefreshScrollView, header);
		
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		
		activity.resetRefreshState();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		
		// 判断是否可以做上来加载
		
		return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.mPullToRefreshScrollView, header);
	}
}
