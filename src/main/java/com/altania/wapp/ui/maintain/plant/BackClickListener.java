/*
 * Closes the PvModuleActivity owned by the given handler when clicked, with no enter animation and
 * R.anim.exit_this_activity as the exit animation.
 */
package com.altania.wapp.ui.maintain.plant;

import android.view.View;

import com.altania.wapp.R;

/** 
 * 返回按钮监听器
 * 
 */
class BackClickListener implements View.OnClickListener
{
    
    final PvModuleHandler handler;

    BackClickListener(PvModuleHandler pvModuleHandler)
    {
        this.handler = pvModuleHandler;
    }

    @Override
    public void onClick(View view)
    {
        handler.activity.finish();
        handler.activity.overridePendingTransition(0, R.anim.exit_this_activity);
    }
    
}
