/*
 * Runnable that scrolls the fragment's scroll view back to the saved vertical offset mScrollViewY,
 * with the horizontal offset fixed at 0.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

/**
 * 恢复滚动位置
 */
class ScrollRestoreRunnable implements Runnable {

    final OperateOverViewFragmentNew fragment;

    ScrollRestoreRunnable(OperateOverViewFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sv.scrollTo(0, fragment.mScrollViewY);
    }
}
