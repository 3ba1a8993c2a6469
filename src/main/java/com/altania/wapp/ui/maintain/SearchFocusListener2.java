/*
 * When the search box gains focus, switches the screen into search mode. It jumps to the first
 * row, hides the back button, tab bar and message icon, shows cancel, and sets the refresh frame
 * mode to NONE.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

class SearchFocusListener2 implements View.OnFocusChangeListener
{
    final MiantainStationList stationList;
    
    SearchFocusListener2(MiantainStationList paramMiantainStationList)
    {
        this.stationList = paramMiantainStationList;
    }
    
    @Override
    public void onFocusChange(View paramView, boolean paramBoolean)
    {
        // Only gaining focus is handled; losing focus changes nothing here, so the normal layout
        // is not restored by this listener.
        if (paramBoolean)
        {
            stationList.mStatoinList.setSelection(0);
            stationList.mBack.setVisibility(View.INVISIBLE);
            stationList.ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
            stationList.topTab.setVisibility(View.GONE);
            stationList.messageBox.setVisibility(View.GONE);
            stationList.cancel.setVisibility(View.VISIBLE);
        }
    }
}
