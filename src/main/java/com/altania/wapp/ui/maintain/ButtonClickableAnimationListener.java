/*
 * Unlocks the screen's buttons when an animation ends by setting isButtonClickable back to true;
 * the other callbacks do nothing.
 */
package com.altania.wapp.ui.maintain;

import android.animation.Animator;

class ButtonClickableAnimationListener implements Animator.AnimatorListener
{
    final MiantainStationListNew stationListNew;
    
    ButtonClickableAnimationListener(MiantainStationListNew msln)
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
        // Animator calls onAnimationEnd after cancel() as well, so a cancelled animation still
        // unlocks the buttons.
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
