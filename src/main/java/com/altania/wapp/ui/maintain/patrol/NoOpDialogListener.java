/*
 * Dialog button listener with an empty handler, so the button only dismisses the dialog; the
 * stored screen reference is never read.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PatrolStationGis gis;

    NoOpDialogListener(PatrolStationGis gis) {
      this.gis = gis;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
      // TO DO NOTHING
    }
  }
