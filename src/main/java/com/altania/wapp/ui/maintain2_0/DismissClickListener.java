/*
 * Closes the dialog when its button is clicked and does nothing else.
 */
package com.altania.wapp.ui.maintain2_0;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
  final PowerMaintainOverviewActivity activity;
  
  DismissClickListener( PowerMaintainOverviewActivity activity )
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    // Only dismisses the dialog; no logout or state change follows.
    dialog.dismiss( );
  }
  
}
