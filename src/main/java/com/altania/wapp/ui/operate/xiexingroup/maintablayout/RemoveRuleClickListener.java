/*
 * Confirm action for removing a module from the overview. It hides the module's layout, drops its
 * rule name from mRules, saves the new order through LocalData and then closes the dialog.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.altania.wapp.platform.util.LocalData;

/**
 * 移除单元点击监听
 */
class RemoveRuleClickListener implements View.OnClickListener {

    final OperateOverViewFragmentNew fragment;
    final LinearLayout layout;
    final String ruleName;
    final Dialog dialog;

    RemoveRuleClickListener(OperateOverViewFragmentNew fragment,
                            LinearLayout layout,
                            String ruleName,
                            Dialog dialog) {
        this.fragment = fragment;
        this.layout = layout;
        this.ruleName = ruleName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.hideItemView(layout);
        fragment.mRules.remove(ruleName);
        // The rule is removed before showRules is saved, so the stored order already lacks it.
        LocalData.getInstance().setShowModuleOrder(fragment.showRules());
        dialog.dismiss();
    }
}
