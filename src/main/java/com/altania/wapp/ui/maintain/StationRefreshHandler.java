/*
 * Connects the pull-to-refresh frame to MiantainStationList. The two boolean checks pass the
 * station list view to the library helpers, and onRefreshBegin(PtrFrameLayout) starts a fresh load. It zeroes
 * every counter that the result handler compares before sending new requests, so the new round's
 * replies are counted from zero.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;

import com.altania.wapp.platform.search.ContactsHelperMiantain;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler2;

class StationRefreshHandler
    implements PtrHandler2
{
    final MiantainStationList stationList;

    StationRefreshHandler(MiantainStationList paramMiantainStationList)
    {
        this.stationList = paramMiantainStationList;
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout paramPtrFrameLayout)
    {
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout paramPtrFrameLayout, View paramView1, View paramView2)
    {
        return PtrDefaultHandler2.checkContentCanBePulledUp(paramPtrFrameLayout, this.stationList.mStatoinList, paramView2);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout paramPtrFrameLayout)
    {
        // These must be reset before requestPlantList, because the 501 replies compare powerCount
        // against allCount to decide when the round is complete.
        this.stationList.powerCount = 0;
        this.stationList.deviceWarningCount = 0;
        this.stationList.limitWarningCount = 0;
        this.stationList.inefficentWarningCount = 0;
        this.stationList.allCount = 0;
        // Cleared so that the message requests below can set the icon state again from scratch.
        this.stationList.hasWaitRead = false;
        // Empties the shared search contacts that the query listener looks matches up in.
        ContactsHelperMiantain.getInstance().clearContacts();
        this.stationList.requestPlantList();
        this.stationList.requestMessageBox();
        // Loads stored messages into the screen's mHandler, which receives the result as a
        // message-code reply.
        this.stationList.messageDatabase.loadMessagefromDB(this.stationList, this.stationList.mHandler, 1000, 1, -10, "");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout paramPtrFrameLayout, View paramView1, View paramView2)
    {
        return PtrDefaultHandler.checkContentCanBePulledDown(paramPtrFrameLayout, this.stationList.mStatoinList, paramView2);
    }
}
