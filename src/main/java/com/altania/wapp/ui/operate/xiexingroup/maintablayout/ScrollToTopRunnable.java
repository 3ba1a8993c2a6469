/*
 * Runnable that moves the fragment's scroll view to the top, jumping there first and then issuing
 * a smooth scroll to the same point.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

/**
 * 滚动到顶部Runnable
 */
class ScrollToTopRunnable implements Runnable {

    final OperateOverViewFragmentNew fragment;

    ScrollToTopRunnable(OperateOverViewFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sv.scrollTo(0, 0);
        fragment.sv.smoothScrollTo(0, 0);
    }
}
