/*
 * Collapses and expands a vertical layout by animating its own layout height. Construction posts
 * MeasureHeightTask to record the expanded height in viewHeight. collapse, expand and initExpand
 * set isExpand first and then call animateToggle, which takes its direction from that flag.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开、收起的布局：收起时高度以动画变为0，展开时变回它原来的高度（第一次布局后量得）。
 */
public class ExpandLayout extends LinearLayout {

    /**
     * 做动画的view（即本布局）
     */
    View layoutView;

    /**
     * 展开时的高度，量得前为0
     */
    int viewHeight;

    private boolean isExpand;

    private long animationDuration;

    public ExpandLayout(Context context) {
        super(context);
        initView();
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Points to this layout, so the post and the height reads act on it.
        layoutView = this;
        isExpand = true;
        animationDuration = 300;
        setViewDimensions();
    }

    /**
     * 布局后记下展开时的高度
     */
    private void setViewDimensions() {
        layoutView.post(new MeasureHeightTask(this));
    }

    /**
     * 设置view的高度
     */
    public static void setViewHeight(View view, int height) {
        // A view without LayoutParams, such as one not yet added to a parent, is left unchanged.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        // The new height takes effect only after requestLayout.
        view.requestLayout();
    }

    /**
     * 按当前状态以动画改变高度：展开为0到viewHeight，收起为viewHeight到0
     */
    private void animateToggle(long duration) {
        ValueAnimator heightAnimation = isExpand
                ? ValueAnimator.ofFloat(0f, viewHeight)
                : ValueAnimator.ofFloat(viewHeight, 0f);
        // Half the duration is a delay and half is the animation: 300 ms waits 150 ms, then
        // animates for 150 ms.
        heightAnimation.setDuration(duration / 2);
        heightAnimation.setStartDelay(duration / 2);
        heightAnimation.addUpdateListener(new ExpandAnimatorUpdateListener(this));
        heightAnimation.start();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起
     */
    private void collapse() {
        // The content may have grown since the first layout, so the height it has now is kept.
        if (layoutView.getHeight() > 0) {
            viewHeight = layoutView.getHeight();
        }
        isExpand = false;
        animateToggle(animationDuration);
    }

    /**
     * 展开
     */
    private void expand() {
        isExpand = true;
        animateToggle(animationDuration);
    }

    /**
     * 设置初始状态：为false时立即收起
     */
    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            // A 10 ms toggle collapses the layout almost at once, with a 5 ms delay and a 5 ms
            // animation.
            animateToggle(10);
        }
    }

    /**
     * 切换展开、收起
     */
    public void toggleExpand() {
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
    }
}
