/*
 * Animates a clock view's pointer toward maxPointerRotate by scheduling the view's tick runnable
 * again every 30 ms until the pointer arrives.
 */
package com.altania.wapp.ui.operate.center;

/**
 * 进度条旋转核心类
 * 
 */
class PointerRotateTask implements Runnable
{
    final AnalogClockProgressbar clockView;
    PointerRotateTask(AnalogClockProgressbar AnalogClockProgressbar)
    {
        this.clockView = AnalogClockProgressbar;
    }
    /**
     * 界面绘制刷新
     */
    @Override
    public void run()
    {
        if (clockView.pointerRotate < clockView.maxPointerRotate)
        {
            // Each tick adds one sixtieth of the maximum, so a climb from 0 takes about 60 ticks
            // of 30 ms. The else branch then clamps any overshoot to the exact maximum and stops
            // rescheduling.
            clockView.pointerRotate += (clockView.maxPointerRotate / 60d);
            clockView.postInvalidate();
            clockView.tickHandler.postDelayed(clockView.tickRunnable, 30);
        }
        else
        {
            clockView.pointerRotate = clockView.maxPointerRotate;
            clockView.postInvalidate();
        }
    }
}
