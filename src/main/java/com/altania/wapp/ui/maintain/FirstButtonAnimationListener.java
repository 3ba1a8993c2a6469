/*
 * When an animation ends and the screen is still expanded, selects the first button and requests
 * alarm counts for it. The progress dialog is opened and the level and label are set before the
 * request goes out. The other callbacks are empty.
 */
package com.altania.wapp.ui.maintain;

import android.animation.Animator;

import com.altania.wapp.R;

class FirstButtonAnimationListener implements Animator.AnimatorListener
{
    final MiantainStationListNew stationListNew;
    FirstButtonAnimationListener(MiantainStationListNew msln)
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
        if (stationListNew.expand)
        {
            // show() opens the dialog, and plus() registers this request with it before
            // requestAlarmNum is sent.
            stationListNew.mCustomProgressDialogManager.show();
            stationListNew.mCustomProgressDialogManager.plus();
            stationListNew.firstButton.setBackgroundResource(R.drawable.selected_button);
            // The values stored in whichButton and alarmLevel stay on the screen for other code to
            // read.
            stationListNew.whichButton = 31;
            // All three type branches set the same level and the same label, so type does not
            // change the outcome here.
            if (stationListNew.type == 0)
            {
                stationListNew.alarmLevel = 3;
                stationListNew.firstButton.setText(stationListNew.getString(R.string.suggestion_alarm2));
            }
            else if (stationListNew.type == 2)
            {
                stationListNew.alarmLevel = 3;
                stationListNew.firstButton.setText(stationListNew.getString(R.string.suggestion_alarm2));
            }
            else
            {
                stationListNew.alarmLevel = 3;
                stationListNew.firstButton.setText(stationListNew.getString(R.string.suggestion_alarm2));
            }
            // Sent last, after alarmLevel has been set, so the request pairs level 3 with the
            // screen's current alarmType.
            stationListNew.requestAlarmNum(stationListNew.alarmType, stationListNew.alarmLevel);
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
