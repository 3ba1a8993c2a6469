/*
 * When an animation on the station list ends and the list is expanded, shows the progress dialog
 * and selects the first filter button as the major-alarm button (code 51, level 1). It then asks
 * the list to load alarm counts for alarmType at that level; the other callbacks do nothing.
 */
package com.altania.wapp.ui.maintain;

import android.animation.Animator;

import com.altania.wapp.R;

class MajorAlarmAnimListener implements Animator.AnimatorListener {
    final MiantainStationListNew station;

    MajorAlarmAnimListener(MiantainStationListNew station) {
        this.station = station;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.station.expand) {
            this.station.mCustomProgressDialogManager.show();
            this.station.mCustomProgressDialogManager.plus();
            this.station.whichButton = 51;
            this.station.firstButton.setBackgroundResource(R.drawable.selected_button);
            // alarmLevel must be assigned before requestAlarmNum, which is passed the field's
            // current value.
            this.station.alarmLevel = 1;
            this.station.firstButton.setText(this.station.getString(R.string.major_alarm2));
            this.station.requestAlarmNum(this.station.alarmType, this.station.alarmLevel);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
