/*
 * On confirm, shows the progress dialog first and then starts completing the patrol, so the dialog
 * is up while patrolComplete runs.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

class ConfirmCompleteListener implements DialogInterface.OnClickListener
  {
    final PatrolStationGis gis;

    ConfirmCompleteListener(PatrolStationGis gis)
    {
        this.gis = gis;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        gis.mCustomProgressDialogManager.show();
        gis.patrolComplete();
    }
}
