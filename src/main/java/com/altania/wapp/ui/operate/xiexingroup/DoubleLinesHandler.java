/*
 * Reveals the two polylines of a DoubleLinesView one point at a time. Every 30 ms both displayed
 * arrays are replaced by the first index points of the initial data, and index grows until it
 * passes size.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

/**
 * 逐点展开DoubleLinesView的两条折线
 */
class DoubleLinesHandler extends Handler {
    final DoubleLinesView view;

    DoubleLinesHandler(DoubleLinesView parent) {
        view = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // This is the only stop condition; once index is past size, no further message is
                // scheduled.
                if (view.index > view.size) {
                    break;
                }

                // When index is 0 the arrays come out empty, so the first frame draws no points.
                view.mLineOneData = Arrays.copyOf(view.initLineOne, view.index);
                view.mLineTwoData = Arrays.copyOf(view.initLineTwo, view.index);
                view.postInvalidate();
                final int duration = 30;
                sendEmptyMessageDelayed(0, duration);
                view.index++;

                break;
            }
            default:
                break;
        }
    }
}
