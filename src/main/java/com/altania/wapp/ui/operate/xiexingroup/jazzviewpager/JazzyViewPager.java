/*
 * ViewPager of the single-station host (SwitchOverActivity): the operation overview and the
 * maintenance overview side by side. Swiping can be switched off (setPagingEnabled, driven by the
 * "switch over" setting), and with TransitionEffect.CubeOut the two pages turn like the outer
 * faces of a cube while they scroll. The adapter registers each page object with
 * setObjectForPosition so the pager can find the page views to turn.
 */
package com.altania.wapp.ui.operate.xiexingroup.jazzviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class JazzyViewPager extends ViewPager {
    /** how the pages move while the pager scrolls */
    public enum TransitionEffect {
        Standard,
        CubeOut
    }

    private static final float CUBE_ANGLE = 90.0f;

    private boolean mEnabled = true;

    private TransitionEffect mEffect = TransitionEffect.Standard;

    private final Map<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    /** false: the user can no longer swipe between the pages (setCurrentItem still works) */
    public void setPagingEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** records the page object the adapter made for a position */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(Integer.valueOf(position), obj);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mEffect == TransitionEffect.CubeOut) {
            float offset = Math.abs(positionOffset) < 0.0001f ? 0 : positionOffset;
            animateCube(findViewFromObject(position), findViewFromObject(position + 1), offset);
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private void animateCube(View left, View right, float offset) {
        if (left != null) {
            left.setPivotX(left.getMeasuredWidth());
            left.setPivotY(left.getMeasuredHeight() * 0.5f);
            left.setRotationY(-CUBE_ANGLE * offset);
        }
        if (right != null) {
            right.setPivotX(0);
            right.setPivotY(right.getMeasuredHeight() * 0.5f);
            right.setRotationY(CUBE_ANGLE * (1 - offset));
        }
    }

    private View findViewFromObject(int position) {
        Object obj = mObjs.get(Integer.valueOf(position));
        PagerAdapter adapter = getAdapter();
        if (obj == null || adapter == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }
}
