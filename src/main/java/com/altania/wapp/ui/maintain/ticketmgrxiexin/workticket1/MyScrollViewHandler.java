/*
 * Polls a MyScrollView's scroll position: each message reports getScrollY to the view's listener,
 * and while the position still differs from lastScrollY it stores the new value and posts itself
 * again 5 ms later, so polling stops once scrolling settles.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.os.Handler;
import android.os.Message;

/**
 * 滚动控件处理类
 */
class MyScrollViewHandler extends Handler
{
    final MyScrollView scrollView;

    MyScrollViewHandler(MyScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int scrollY = scrollView.getScrollY();

        if (scrollView.onScrollListener != null)
        {
            scrollView.onScrollListener.onScroll(scrollY);
        }
        // 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
        if (scrollView.lastScrollY != scrollY)
        {
            scrollView.lastScrollY = scrollY;
            scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(),
                    5);
        }
    }
}
