/*
 * Launches SwitchOverActivity from the inverter list, with isOverViewCome set to false.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

class InverterListSwitchOverClickListener implements View.OnClickListener {

    final AssetInverterListActivity activity;

    InverterListSwitchOverClickListener(AssetInverterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.mContext, SwitchOverActivity.class);
        intent.putExtra("isOverViewCome", false);
        // With CLEAR_TOP, an existing SwitchOverActivity in the task is brought back and the
        // activities above it are closed. setFlags also replaces any other flags on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.mContext.startActivity(intent);
    }

}
