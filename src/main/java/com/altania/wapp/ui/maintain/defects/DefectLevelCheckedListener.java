/*
 * Keeps the level radio buttons mutually exclusive and turns the chosen button into a level filter
 * for DefectsActivity. A button whose text matches a level's dicName selects that level's id, and
 * the first button selects DEFECT_LEVEL_ALL. Either way curPage goes back to 1, and no request is
 * made here.
 */
package com.altania.wapp.ui.maintain.defects;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.altania.wapp.business.defect.bean.DefectLevel;

import java.util.List;

class DefectLevelCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final DefectsActivity activity;
    final RadioButton radioButton;
    final List levels;

    DefectLevelCheckedListener(DefectsActivity activity, RadioButton radioButton, List level) {
        this.activity = activity;
        this.radioButton = radioButton;
        this.levels = level;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored, so the setChecked(false) calls below, which reach the other
        // buttons' listeners, do no further work.
        if (isChecked) {
            int index;
            for (index = 0; index < this.activity.radiobuttonList.size(); ++index) {
                if (!((RadioButton) this.activity.radiobuttonList.get(index)).getText().equals(this.radioButton.getText())) {
                    ((RadioButton) this.activity.radiobuttonList.get(index)).setChecked(false);
                }

                // The levels are scanned by name, bounded by the size of levels. Example: with
                // levels named A and B, checking button B sets defect_level to B's id.
                if ((index < this.levels.size()) && (((DefectLevel.DefectLevelInfo) this.levels.get(index)).getDicName().equals(this.radioButton.getText()))) {
                    this.activity.defect_level = ((DefectLevel.DefectLevelInfo) this.levels.get(index)).getId();
                    this.activity.curPage = 1;
                } else if (this.radioButton.getText().equals(((RadioButton) this.activity.radiobuttonList.get(0)).getText())) {
                    this.activity.defect_level = this.activity.DEFECT_LEVEL_ALL;
                    this.activity.curPage = 1;
                }
            }

        }
    }
}
