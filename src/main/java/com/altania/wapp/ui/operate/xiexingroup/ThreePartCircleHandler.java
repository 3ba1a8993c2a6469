/*
 * Animates ThreePartCircle by having its handler post message 0 to itself. Each tick adds 10 to
 * mProgress and redraws, then reschedules itself 20 ms later while mProgress stays at or below
 * 360.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

class ThreePartCircleHandler extends Handler {
    final ThreePartCircle circle;

    ThreePartCircleHandler(ThreePartCircle circle) {
        this.circle = circle;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Starting from 0, the 36th tick reaches 360 and still reschedules. The 37th tick
                // pushes the value to 370, which is clamped back to 360 and ends the loop after
                // about 740 ms.
                circle.mProgress += 10;// 每次递增10
                if (circle.mProgress <= 360) {
                    circle.handler.sendEmptyMessageDelayed(0, 20);
                    circle.postInvalidate();
                } else {
                    circle.mProgress = 360;
                    circle.postInvalidate();
                }
                break;

        }
    }
}
