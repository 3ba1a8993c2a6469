/*
 * Handler that hides the llytTip layout on every message it receives, whatever its what or obj;
 * INVISIBLE keeps the layout's space, unlike GONE.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 巡检站点画面提示隐藏方法
 */
class TipHideHandler extends Handler
{
    private final PatrolObjViewActivity activity;

    TipHideHandler(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // 提示窗口最终消失
        activity.llytTip.setVisibility(View.INVISIBLE);
    }
}
