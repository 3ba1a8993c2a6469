/*
 * Links the pull-to-refresh frame to Electricity2TypeActivity's paging. One callback moves forward
 * a page and the other moves back, stopping at 1. Both reload through doRefresh.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class Electricity2TypePtrHandler implements in.srain.cube.views.ptr.PtrHandler2
{
  final Electricity2TypeActivity activity;
  
  Electricity2TypePtrHandler(Electricity2TypeActivity paramElectricity2TypeActivity)
  {
     this.activity = paramElectricity2TypeActivity;
  }
  
  @Override
  public void onLoadMoreBegin(PtrFrameLayout paramPtrFrameLayout)
  {
    activity.mCurrentPageNumber++;
    activity.doRefresh();
  }
  
  @Override
  public boolean checkCanDoLoadMore(PtrFrameLayout paramPtrFrameLayout, View paramView1, View paramView2)
  {
    // Checks against the activity's list view rather than the content view passed in.
    return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(paramPtrFrameLayout, activity.mElec2TypeListView, paramView2);
  }
  
  @Override
  public void onRefreshBegin(PtrFrameLayout paramPtrFrameLayout)
  {
	// From page 3 this goes to 2. At page 1 it stays at 1, and the same page is reloaded.
	if(activity.mCurrentPageNumber != 1)
    {
	   activity.mCurrentPageNumber--;
    }
    else
    {
       activity.mCurrentPageNumber = 1;
    }
    activity.doRefresh();
  }
  
  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout paramPtrFrameLayout, View paramView1, View paramView2)
  {
    return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(paramPtrFrameLayout, activity.mElec2TypeListView, paramView2);
  }
}
