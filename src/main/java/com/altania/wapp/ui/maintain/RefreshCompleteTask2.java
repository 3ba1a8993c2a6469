/*
 * Ends the pull-to-refresh animation of the screen reached through the handler;
 * MiantainStationListNewHandler posts it to the frame layout when a plant list reply arrives.
 */
package com.altania.wapp.ui.maintain;

class RefreshCompleteTask2 implements Runnable
{
    final MiantainStationListNewHandler handler;
    RefreshCompleteTask2(MiantainStationListNewHandler paramMiantainStationListNewHandler)
    {
        this.handler = paramMiantainStationListNewHandler;
    }

    @Override
    public void run()
    {
	 	handler.stationListNew.ptrFrameLayout.refreshComplete();
    }
}
