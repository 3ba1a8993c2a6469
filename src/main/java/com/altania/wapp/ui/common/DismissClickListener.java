/*
 * Dialog button handler that only dismisses the dialog it was called for; the stored
 * MainMenuPopupWindow2_0 reference plays no part in that.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissClickListener implements OnClickListener {
	DismissClickListener(MainMenuPopupWindow2_0 mainMenuPopupWindow) {
	    this.mainMenuPopupWindow = mainMenuPopupWindow;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	}

	final MainMenuPopupWindow2_0 mainMenuPopupWindow;
}
