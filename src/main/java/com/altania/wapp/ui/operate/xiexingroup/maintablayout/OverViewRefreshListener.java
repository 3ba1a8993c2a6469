/*
 * Handles swipe-to-refresh on the overview fragment. It hides the spinner at once, asks the
 * fragment to reload map data for the current level, then restores the saved scroll offset and
 * reattaches the fragment as the scroll listener.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.altania.wapp.business.xmpp.service.MessageService;

class OverViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final OperateOverViewFragmentNew fragment;
    OverViewRefreshListener(OperateOverViewFragmentNew fragmentNew){
        fragment = fragmentNew;
    }
    @Override
    public void onRefresh() {
        fragment.mSwipeRefresh.setRefreshing(false);//刷新完毕隐藏箭头
        int size = fragment.bigScreenLevelInfoList.size();
        // With an empty bigScreenLevelInfoList it reloads for formSubDomainId, or with null when
        // that is empty; otherwise it uses the last entry of the list.
        if(size <1){
            if (TextUtils.isEmpty(fragment.formSubDomainId)){
                fragment.initMapData(null);
            }else {
                fragment.initMapData(fragment.formSubDomainId);
            }

        }else {
            fragment.initMapData(fragment.bigScreenLevelInfoList.get(size-1));
        }
        // Reads the scrollviewy extra from MessageService's intent, keeping the current offset
        // when the extra is absent.
        fragment.mScrollViewY = MessageService.getIntent().getIntExtra("scrollviewy", fragment.mScrollViewY);
        fragment.sv.setScrollViewListener(fragment);
    }
}
