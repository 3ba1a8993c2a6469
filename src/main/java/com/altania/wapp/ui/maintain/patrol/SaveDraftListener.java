/*
 * Saves the report with argument 2, requests permissions for any unsaved picture paths, and then
 * closes the screen. The null check lets this run when there is no unsaved-path list.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

class SaveDraftListener implements DialogInterface.OnClickListener
  {
    final PatrolStationGis gis;

    SaveDraftListener(PatrolStationGis gis)
    {
        this.gis = gis;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        gis.savePatrolReport(2);
        
        if (gis.mUnSavedPicPath != null && gis.mUnSavedPicPath.size() > 0)
        {
            gis.requestPermissions(gis.mUnSavedPicPath);
        }
    
        gis.finish();
    }
}
