/*
 * Dialog button handler that shows the progress dialog before calling patrolComplete on the
 * screen.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

class PatrolCompleteDialogListener implements DialogInterface.OnClickListener {
    final PatrolStationGis gis;

    PatrolCompleteDialogListener(PatrolStationGis gis) {
        this.gis = gis;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        gis.mCustomProgressDialogManager.show();
        gis.patrolComplete();
    }
}
