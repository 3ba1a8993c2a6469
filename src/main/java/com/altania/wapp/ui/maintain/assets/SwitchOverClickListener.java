/*
 * Tap handler in the inverter popup that starts the switch-over screen from the popup's mContext,
 * with "isOverViewCome" set to false and fixed launch flags replacing any existing ones.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

class SwitchOverClickListener implements View.OnClickListener {
    final AssetsInverterPopupWindow window;

    SwitchOverClickListener(AssetsInverterPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        Intent localIntent = new Intent(this.window.mContext, SwitchOverActivity.class);
        localIntent.putExtra("isOverViewCome", false);
        localIntent.setFlags(67108864);
        this.window.mContext.startActivity(localIntent);
    }
}
