/*
 * Passes combiner-box replies (what 508) to CombineActivity.resolveCombinerBoxData and, after
 * every message, decreases the activity's progress-dialog counter.
 */
package com.altania.wapp.ui.maintain.plant;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.plant.PlantCombinerboxInfo;

class CombineHandler extends Handler {
    final CombineActivity activity;

    CombineHandler(CombineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 汇流箱
        case 508:
            if (msg.obj instanceof PlantCombinerboxInfo) {
                PlantCombinerboxInfo plantCombinerboxInfo = (PlantCombinerboxInfo) msg.obj;

                activity.resolveCombinerBoxData(plantCombinerboxInfo);
            }

            break;

        default:
            break;
        }
        // Runs for unknown what values and for objects of another type too, so each message sent
        // here lowers the count exactly once.
        activity.mCustomProgressDialogManager.decrease();
    }
}
