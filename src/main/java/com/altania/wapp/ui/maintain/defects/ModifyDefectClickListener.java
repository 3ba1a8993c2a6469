/*
 * Opens NewDefectActivity to edit the defect whose dfId was captured when the listener was built.
 * The bundle sets isModify true, isCopy false and ifShowSave false alongside dfId. The detail
 * activity is not finished, so it stays beneath the editor.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ModifyDefectClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    final String dfId;
    
    ModifyDefectClickListener(DefectDetailActivity activity, String dfId) {
        this.activity = activity;
        this.dfId = dfId;
    }
    
    @Override
    public void onClick(View v) {
        // 缺陷详情修改
        Intent intent1 = new Intent(activity, NewDefectActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("isCopy", false);
        bundle1.putBoolean("isModify", true);
        bundle1.putBoolean("ifShowSave", false);
        bundle1.putString("dfId", dfId);
        intent1.putExtras(bundle1);
        activity.startActivity(intent1);
    }
}
