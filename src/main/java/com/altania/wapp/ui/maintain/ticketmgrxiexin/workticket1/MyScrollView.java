/*
 * A ScrollView that reports its vertical scroll offset to one registered listener whenever it
 * receives a touch event. On each finger lift it also queues a message to its handler 20 ms later.
 * The listener gets the offset read before super.onTouchEvent applies this event's movement, so it
 * sees the position as it was when the event arrived.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    Handler handler = new MyScrollViewHandler(this);
    int lastScrollY;
    OnScrollListener onScrollListener;
    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            lastScrollY = this.getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP posts the delayed message; all other actions just pass to the
                // parent.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }
    public void setScrolListener(OnScrollListener s) {
        this.onScrollListener = s;
    }
}
