/*
 * Starts a drag on a row after a long press. ACTION_DOWN records adapter.startTime. Each
 * ACTION_MOVE more than 500 ms later passes the holder to mItemTouchHelper.startDrag and vibrates
 * for 50 ms. ACTION_UP or ACTION_CANCEL resets the time to 0.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 *<p><pre>
 * 组态电站显示电站下电站列表adapter
 * 向上向下移动点击监听
 *</pre></p>
 *
 */

class ShowSpecialDateTouchListener implements View.OnTouchListener {
    ShowSpecialDateAdapter.MyViewHolder holder;
    final ShowSpecialDateAdapter adapter;

    ShowSpecialDateTouchListener(ShowSpecialDateAdapter adapter, ShowSpecialDateAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                //用户手动按下图标时，就通知拖拽操作开始了
                adapter.startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                //检测长按时间是否超过500ms
                if (System.currentTimeMillis() - adapter.startTime > 500) {
                    adapter.mItemTouchHelper.startDrag(holder);
                    adapter.mVibrator.vibrate(50);//震动50ms
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                adapter.startTime = 0L;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the row's own touch and click handling
        // still runs.
        return false;
    }
}
