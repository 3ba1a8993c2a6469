/*
 * Dialog button handler that calls savePatrolReport(4) and then closes the screen. The success log
 * runs whatever the save did.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

import com.altania.wapp.platform.logmgr.Log;

class SavePatrolReportDialogListener implements DialogInterface.OnClickListener {
    final PatrolStationGis gis;

    SavePatrolReportDialogListener(PatrolStationGis gis) {
        this.gis = gis;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        gis.savePatrolReport(4);
        Log.i("PatrolStationGis", "save success");
        gis.finish();
    }
}
