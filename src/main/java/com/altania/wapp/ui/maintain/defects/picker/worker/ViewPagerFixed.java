/*
 * ViewPager whose touch interception and touch handling swallow IllegalArgumentException from the
 * base class. The stack trace is printed and false is returned, so that event counts as neither
 * intercepted nor consumed and the app does not crash.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

  public ViewPagerFixed(Context context) {
    super(context);
  }

  public ViewPagerFixed(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean ret = false;
    try {
      ret = super.onInterceptTouchEvent(event);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return ret;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean ret = false;
    try {
      ret = super.onTouchEvent(event);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return ret;
  }
}
