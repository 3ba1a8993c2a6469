/*
 * Removes one module from the overview screen when clicked. It hides the module's layout, drops
 * the module's rule from the activity's rule list, saves the new module order and closes the
 * dialog.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.altania.wapp.platform.util.LocalData;

class ModuleHideClickListener implements View.OnClickListener {
    
    private final OperateOverViewActivityNew activity;
    private final LinearLayout layout;
    private final String rule;
    private final Dialog dialog;
    
    ModuleHideClickListener(OperateOverViewActivityNew activity, LinearLayout layout,
        String rule, Dialog dialog) {
        this.activity = activity;
        this.layout = layout;
        this.rule = rule;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.hideItemView(layout);
        activity.mRules.remove(rule);
        // The order is saved after the removal, so the value built by showRules from mRules no
        // longer holds this rule.
        LocalData.getInstance().setShowModuleOrder(activity.showRules());
        dialog.dismiss();
    }
}
