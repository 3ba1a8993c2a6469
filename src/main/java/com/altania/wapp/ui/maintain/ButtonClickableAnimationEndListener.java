/*
 * Sets isButtonClickable to true once an animation ends, with the same effect as
 * ButtonClickableAnimationListener.
 */
package com.altania.wapp.ui.maintain;

import android.animation.Animator;

class ButtonClickableAnimationEndListener implements Animator.AnimatorListener
{
    final MiantainStationListNew stationListNew;
    ButtonClickableAnimationEndListener(MiantainStationListNew msln)
    {
        this.stationListNew = msln;
    }

    @Override
    public void onAnimationCancel(Animator paramAnimator)
    {
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator)
    {
        // This is also reached after cancel(); the flag is only ever set here, never cleared.
        this.stationListNew.isButtonClickable = true;
    }

    @Override
    public void onAnimationRepeat(Animator paramAnimator)
    {
    }

    @Override
    public void onAnimationStart(Animator paramAnimator)
    {
    }
}
