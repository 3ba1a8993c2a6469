/*
 * Starts a drag on a ShowModuleAdapter row when the finger is held before moving. DOWN records a
 * start time on the adapter, and UP and CANCEL reset it to 0. A MOVE arriving more than 500 ms
 * after DOWN starts the drag through mItemTouchHelper and vibrates for 50 ms.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class ShowModuleAdapterTouchListener implements View.OnTouchListener {
    final ShowModuleAdapter adapter;
    final ShowModuleAdapter.MyViewHolder holder;

    ShowModuleAdapterTouchListener(ShowModuleAdapter adapter, ShowModuleAdapter.MyViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        long elapsedTimeMS = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // startTime lives on the adapter, so it is shared by all rows rather than kept per
                // holder.
                adapter.startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                adapter.startTime = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                elapsedTimeMS = System.currentTimeMillis() - adapter.startTime;
                // For example, DOWN at 1000 ms followed by a MOVE at 1400 ms does nothing, while a
                // MOVE at 1600 ms starts the drag.
                if (elapsedTimeMS > 500) {
                    adapter.mItemTouchHelper.startDrag(holder);
                    adapter.mVibrator.vibrate(50);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                adapter.startTime = 0;
                break;
        }
        // Returning false leaves the event unconsumed, so the view's other handling, such as its
        // click listener, still receives it.
        return false;
    }
}
