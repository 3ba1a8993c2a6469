/*
 * Reacts to the end of an animation on the station list: when the list is expanded, it shows the
 * progress dialog and marks the first filter button as the selected minor-alarm button (code 41,
 * level 2). It then asks the list to load alarm counts for that level. All state lives on the
 * shared MiantainStationListNew instance, which this listener reads and writes directly.
 */
package com.altania.wapp.ui.maintain;

import android.animation.Animator;

import com.altania.wapp.R;

class MinorAlarmAnimListener implements Animator.AnimatorListener {
    final MiantainStationListNew station;

    MinorAlarmAnimListener(MiantainStationListNew station) {
        this.station = station;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.station.expand) {
            this.station.mCustomProgressDialogManager.show();
            this.station.mCustomProgressDialogManager.plus();
            this.station.firstButton.setBackgroundResource(R.drawable.selected_button);
            this.station.whichButton = 41;
            // Each type branch sets the same level 2 and label, so the outcome is identical for
            // type 0, 2 or any other value.
            if (this.station.type == 0) {
                this.station.alarmLevel = 2;
                this.station.firstButton.setText(this.station.getString(R.string.minor_alarm2));
            } else if (this.station.type == 2) {
                this.station.alarmLevel = 2;
                this.station.firstButton.setText(this.station.getString(R.string.minor_alarm2));
            } else {
                this.station.alarmLevel = 2;
                this.station.firstButton.setText(this.station.getString(R.string.minor_alarm2));
            }
            this.station.requestAlarmNum(this.station.alarmType, this.station.alarmLevel);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
