/*
 * When the search box gains focus, switches MiantainStationListNew into search mode: the back
 * button, top tab and message box are hidden, cancel is shown, and the pull layout's mode is set
 * to Mode.NONE.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 输入框焦点改变监听
 */
class SearchFocusListener implements View.OnFocusChangeListener {
    SearchFocusListener(MiantainStationListNew instance) {
        stationList = instance;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing here, so the search layout stays until other code restores it.
        if (hasFocus) {
            stationList.mBack.setVisibility(View.INVISIBLE);
            stationList.ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
            stationList.topTab.setVisibility(View.GONE);
            stationList.messageBox.setVisibility(View.GONE);
            stationList.cancel.setVisibility(View.VISIBLE);
        }
    }

    private final MiantainStationListNew stationList;
}
