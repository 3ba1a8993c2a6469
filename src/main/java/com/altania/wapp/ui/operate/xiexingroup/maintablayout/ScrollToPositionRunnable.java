package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

/**
 * Scrolls the fragment's sv back to the saved vertical offset mScrollViewY at x 0, first jumping
 * there and then smooth-scrolling to the same point.
 */
class ScrollToPositionRunnable implements Runnable {
  private final OperateOverViewFragmentNew fragment;

  ScrollToPositionRunnable(OperateOverViewFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
      fragment.sv.scrollTo(0, fragment.mScrollViewY);
      fragment.sv.smoothScrollTo(0, fragment.mScrollViewY);
  }
}
