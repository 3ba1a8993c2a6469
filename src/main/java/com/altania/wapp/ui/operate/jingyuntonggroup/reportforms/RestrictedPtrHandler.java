/*
 * Links the activity's PtrFrameLayout to paging. a(frame) loads the next page and b(frame) calls
 * resetRefreshStatus. Both boolean checks test mPullToRefreshScrollView instead of the content
 * view passed in.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class RestrictedPtrHandler implements in.srain.cube.views.ptr.i {
	final RestrictedActivity activity;
	RestrictedPtrHandler(RestrictedActivity activity){
		this.activity = activity;
	}
	@Override
	public void a(PtrFrameLayout parent) {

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
	public boolean a(PtrFrameLayout frame, View content, View header) {
		
		return in.srain.cube.views.ptr.c.a_(frame, activity.mPullToRefreshScrollView, header);
		
	}

	@Override
	public void b(PtrFrameLayout frame) {
		
		activity.resetRefreshStatus();
	}

	@Override
	public boolean b(PtrFrameLayout frame, View content, View header) {
		
		// 判断是否可以做上来加载
		
		return in.srain.cube.views.ptr.d.c(frame, activity.mPullToRefreshScrollView, header);
	}
}
