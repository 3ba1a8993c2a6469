/*
 * Animator listener that passes each animated Float to ExpandLayout.setViewHeight as layoutView's
 * new height. The int cast truncates, so 120.9 becomes 120.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.animation.ValueAnimator;

class ExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout expandLayout;

    ExpandAnimatorUpdateListener(ExpandLayout expandLayout) {
        this.expandLayout = expandLayout;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ExpandLayout.setViewHeight(this.expandLayout.layoutView, (int) ((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
