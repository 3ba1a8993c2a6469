/*
 * Steps a ChartAnimation: a message with what 0 pushes its newData into its chart, raises its
 * length by one and then calls its handleData. Other codes are ignored.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

class ChartAnimationHandler extends Handler {
    private final ChartAnimation animation;

    ChartAnimationHandler(ChartAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                animation.mCharts.setData(animation.newData);
                animation.length++;
                animation.handleData();
                break;
            default:
                break;
        }
    }
}
