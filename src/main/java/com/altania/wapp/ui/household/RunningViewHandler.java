/*
 * Drives a three-frame looping animation on RuningView by advancing its frame counter and
 * redrawing.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

class RunningViewHandler extends Handler {
    
    final RuningView view;

    RunningViewHandler(RuningView view)
    {
        this.view = view;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // A message with what 2 is ignored; any other value advances one frame.
        if (msg.what != 2)
        {
            // 动画效果
            view.count++;
            // count cycles 0, 1, 2, 0: after 2 the increment gives 3, which resets to 0.
            if (view.count > 2)
            {
                view.count = 0;
            }
            view.invalidate();
            // Each frame queues the next what-1 message, so one message starts a loop that repeats
            // every 400 ms.
            sendEmptyMessageDelayed(1, 400);// 延迟0.4秒后发送下一帧
        }
    }
}
