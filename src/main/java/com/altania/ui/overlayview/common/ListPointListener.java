/*
 * Declares callbacks for the five Animator events. Each callback also takes the point's index, so
 * one listener can tell all the point animations apart.
 */
package com.altania.ui.overlayview.common;

import android.animation.Animator;

/**
 * {@link ListPointAnimator}中各点动画的监听，index为点在数据中的索引
 */
public interface ListPointListener
{
    void onAnimationStart(int index, Animator animator);

    void onAnimationUpdate(int index, Animator animator);

    void onAnimationEnd(int index, Animator animator);

    void onAnimationCancel(int index, Animator animator);

    void onAnimationRepeat(int index, Animator animator);
}
