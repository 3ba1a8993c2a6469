/*
 * Saves the module order chosen in ModuleSelectActivity when the confirm view is clicked, then
 * closes the activity.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;

class ModuleSelectConfirmListener implements View.OnClickListener {

    final ModuleSelectActivity activity;

    ModuleSelectConfirmListener(ModuleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The swap happens before the ids are read, so the saved order reflects it.
        if (activity.isDomainCenter) {
            activity.swapPosition();
        }
        // Ids are joined with commas, with no comma after the last item, so items with ids 3, 5
        // and 7 produce "3,5,7".
        for (int i = 0; i < activity.showItem.size(); i++) {
            if (i != activity.showItem.size() - 1) {
                activity.showSb.append(activity.showItem.get(i).getId() + ",");
            } else {
                activity.showSb.append(activity.showItem.get(i).getId());
            }
        }
        // The order is stored locally before onFinish is notified, so a listener that reads it
        // sees the new value.
        LocalData.getInstance().setShowModuleOrder(activity.showSb.toString());
        if (null != activity.onFinish) {
            activity.onFinish.saveFinish();
        }
        activity.finish();
        // The 0 means no enter animation is used; the module_select_hide animation plays as the
        // activity closes.
        activity.overridePendingTransition(0, R.anim.module_select_hide);
    }
}
