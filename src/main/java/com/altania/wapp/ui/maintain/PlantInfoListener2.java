/*
 * Appends each plant reading with a positive update time to the activity's history lists and
 * redraws the curve from the latest POINT_COUNT readings. The chart array is prefilled with
 * Double.MIN_VALUE, which RealTimeLineListener disables as a point, so a short history leaves
 * empty trailing slots. Whether current power or grid-connected power is plotted follows
 * activity.isPower, which is read on every message.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PlantInfoListener2 extends MessageListener {
    private static final String TAG = "RealTimePowerActivity";
    // 曲线显示的点数
    private static final int POINT_COUNT = 12;
    final RealTimePowerActivity activity;
	PlantInfoListener2(RealTimePowerActivity activity, int messageWhat) {
		super(messageWhat);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message message) {
         if (message.obj instanceof PlantInfo) {
             Log.i(TAG, "PlantInfo data come!");
             PlantInfo plantInfoTmp = (PlantInfo) message.obj;
             // A reading with an update time of zero or less is dropped: nothing is stored and the
             // chart is not redrawn.
             if (plantInfoTmp.getUpdataTime() > 0) {
            	 activity.mRealTimePower.add(plantInfoTmp);
            	 Long realTime = plantInfoTmp.getUpdataTime();
            	 activity.mRealTime.add(realTime);
            	 double[] data = new double[POINT_COUNT];
                 for(int i = 0; i < POINT_COUNT; i++) {
                     data[i] = Double.MIN_VALUE;
                 }

                 // Once at least twelve readings exist, slot i takes entry size-1-(11-i): with 15
                 // readings, slot 11 gets index 14 and slot 0 gets index 3, the newest twelve in
                 // order.
                 if(activity.mRealTimePower.size() >= POINT_COUNT) {
                     for(int i = POINT_COUNT - 1; i >= 0; i--) {
                         if(activity.isPower) {
                             data[i] = activity.mRealTimePower.get(activity.mRealTimePower.size()-1-(POINT_COUNT - 1 - i)).getCurrentPower();
                         } else {
                             data[i] = activity.mRealTimePower.get(activity.mRealTimePower.size()-1-(POINT_COUNT - 1 - i)).getGridConnectedPower();
                         }

                     }

                 } else {
                     // With fewer readings the slots fill from 0; for example, 5 readings fill
                     // slots 0 to 4, and slots 5 to 11 keep Double.MIN_VALUE.
                     if(activity.isPower) {
                         for (int i = 0; i < activity.mRealTimePower.size(); i++) {
                             data[i] = activity.mRealTimePower.get(i).getCurrentPower();
                         }
                     } else {
                         for (int i = 0; i < activity.mRealTimePower.size(); i++) {
                             data[i] = activity.mRealTimePower.get(i).getGridConnectedPower();
                         }
                     }
                 }
                 // The whole history list is passed, so the maximum can come from a reading older
                 // than the twelve plotted.
                 activity.mMaxValue = activity.getMaxFromList(activity.mRealTimePower);
                 activity.createReport(data);
                 activity.mPowerAdapter.notifyDataSetChanged();
             }
         }
	}

}
