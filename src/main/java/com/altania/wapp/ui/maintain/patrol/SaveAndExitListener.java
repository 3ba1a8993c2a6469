/*
 * Saves the patrol report with argument 4, requests permissions for the image paths marked for
 * deletion when that list is non-empty, then closes the screen. finish runs whether or not a
 * permission request was made.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

import com.altania.wapp.platform.logmgr.Log;

class SaveAndExitListener implements DialogInterface.OnClickListener {
    final PatrolStationGis gis;

    SaveAndExitListener(PatrolStationGis gis)
    {
        this.gis = gis;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
      gis.savePatrolReport(4);
      
      if (gis.delImgFilePathList.size() > 0) {
          gis.requestPermissions(gis.delImgFilePathList);
      }
      
      Log.i("PatrolStationGis", "save success");
      gis.finish();
    }
}
