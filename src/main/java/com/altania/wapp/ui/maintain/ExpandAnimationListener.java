/*
 * Refreshes the button labels when an animation finishes, but only if the screen is still in the
 * expanded state. Animator also calls onAnimationEnd after cancel(), so a cancelled animation
 * updates the labels too.
 */
package com.altania.wapp.ui.maintain;

import android.animation.Animator;

class ExpandAnimationListener implements Animator.AnimatorListener
{
    final MiantainStationListNew stationListNew;
    ExpandAnimationListener(MiantainStationListNew msln)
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
        // expand is read when the animation ends, not when it starts, so a state change during the
        // animation decides the outcome.
        if (stationListNew.expand)
        {
            stationListNew.setAllButtonStr();
        }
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
