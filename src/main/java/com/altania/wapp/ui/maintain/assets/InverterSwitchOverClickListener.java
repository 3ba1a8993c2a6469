/*
 * Opens SwitchOverActivity from the inverter list when the switch button is tapped, and marks that
 * the request does not come from the overview screen.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

/**
 * 切换按钮点击监听
 * 
 */
class InverterSwitchOverClickListener implements View.OnClickListener
{
    /** 逆变器列表界面 */
    final AssetInverterListActivity activity;
    
    InverterSwitchOverClickListener(AssetInverterListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View arg0)
    {
        Intent intent = new Intent(activity.mContext, SwitchOverActivity.class);
        // 传递是否是鸟瞰图带过来的参数
        intent.putExtra("isOverViewCome", false);
        // CLEAR_TOP with SINGLE_TOP reuses an existing SwitchOverActivity on the back stack
        // instead of stacking a new copy, and drops the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.mContext.startActivity(intent);
    }
}
