/*
 * Receives the server results for the power completion screen and folds them into
 * PowerCompletionActivity's shared fields. Per-station results (401 single power, 403 fulfilment
 * ratio) are stored in mStationFumRatio at the index carried in the user-defined message's what. A
 * successful 401 also adds grid-connected and plan power to running totals. Each per-station
 * reply, whether it succeeded or failed, raises its own counter and calls loadData. Every message
 * ends with one decrease of the progress dialog manager.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.FumRatioRetMsg;
import com.altania.wapp.business.operation.PowerCompleteRate;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

class PowerCompletionHandler extends Handler
{
    private final PowerCompletionActivity activity;
    PowerCompletionHandler(PowerCompletionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // single plan power result
            case 401:
                if (msg.obj instanceof SinglePowerRetMsg)
                {
                	SinglePowerRetMsg singlePowerRetMsg = (SinglePowerRetMsg) msg.obj;
                    if (singlePowerRetMsg.getRetCode() == ServerRet.OK) {
                    	Message userDefinedData = singlePowerRetMsg.getUserDefinedMessage();
                    	// An entry that already exists for this station is reused, so a ratio and
                    	// a fulfilment message for the same index end up in one FumRatioEntry
                    	// whichever arrives first.
                    	if (userDefinedData.what <= activity.mStationFumRatio.length) {
                    		PowerCompletionActivity.FumRatioEntry fumRatioEntry =  activity.mStationFumRatio[userDefinedData.what];
                    		if (fumRatioEntry == null) {
                    			fumRatioEntry = activity.new FumRatioEntry();
                    		}
                    		fumRatioEntry.setRatio(singlePowerRetMsg.getFulfilmentRatio());
                    		activity.mStationFumRatio[userDefinedData.what] = fumRatioEntry;
                    	} else {
                    		PowerCompletionActivity.FumRatioEntry fumRatioEntry = activity.new FumRatioEntry();
                    		fumRatioEntry.setRatio(singlePowerRetMsg.getFulfilmentRatio());
                    		activity.mStationFumRatio[userDefinedData.what] = fumRatioEntry;
                    	}
                    	// Values that isDoubleMinValue flags are skipped so a missing reading adds
                    	// nothing. For example, grid 120 with a flagged plan value adds 120 to the
                    	// grid total only.
                    	if (!Utils.isDoubleMinValue(singlePowerRetMsg.getGridConnectedPower())) {
                    		activity.totalGridConnectedPower = activity.totalGridConnectedPower
                    				+ singlePowerRetMsg.getGridConnectedPower();
                    	}
                    	if (!Utils.isDoubleMinValue(singlePowerRetMsg.getPlanPower())) {
                    		activity.totalPlanPower = activity.totalPlanPower
                    				+ singlePowerRetMsg.getPlanPower();
                    	}
                    } else
                    {
                        // A failure still falls through to the counter and loadData below, so a
                        // failed request is counted like a successful one.
                        Log.i("PowerPlanApprochActivity", "request GroupPowerPandect failed");
                        activity.setToastShow();
                    }
                    activity.mAnnualCount++;
                    activity.loadData();
                }
                break;
            // fulfilment ratio result
            case 403:
                if (msg.obj instanceof FumRatioRetMsg)
                {
                    FumRatioRetMsg fumRatioRetMsg = (FumRatioRetMsg)msg.obj;
                    if (fumRatioRetMsg.getRetCode() == ServerRet.OK)
                    {
                    	Message userDefinedData = fumRatioRetMsg.getUserDefinedMessage();
                    	// Same index rule as the 401 branch, but only the fulfilment message is
                    	// set on the entry, so a ratio already stored there stays in place.
                    	if (userDefinedData.what <= activity.mStationFumRatio.length - 1) {
                    		PowerCompletionActivity.FumRatioEntry fumRatioEntry =  activity.mStationFumRatio[userDefinedData.what];
                    		if (fumRatioEntry == null) {
                    			fumRatioEntry = activity.new FumRatioEntry();
                    		}
                    		fumRatioEntry.setFumRatioMsg(fumRatioRetMsg);
                    		activity.mStationFumRatio[userDefinedData.what] = fumRatioEntry;
                    	} else {
                    		PowerCompletionActivity.FumRatioEntry fumRatioEntry = activity.new FumRatioEntry();
                    		fumRatioEntry.setFumRatioMsg(fumRatioRetMsg);
                    		activity.mStationFumRatio[userDefinedData.what] = fumRatioEntry;
                    	}
                    } else
                    {
                        Log.i("PowerPlanApprochActivity", "request GroupPowerPandect failed");
                        activity.setToastShow();
                    }
                    activity.mFumRatioCount++;
                    activity.loadData();
                }
                break;
            // power complete rate result
            case 415:
                if (msg.obj instanceof PowerCompleteRate)
                {
                	// Stored before the return code is checked, so mPowerCompleteRate holds even a
                	// failed result. loadData runs only on success, and no counter is touched.
                	activity.mPowerCompleteRate = (PowerCompleteRate) msg.obj;
                    if (activity.mPowerCompleteRate.getRetCode() == ServerRet.OK)
                    {
                    	activity.loadData();
                    }
                }
                break;
        }
        // Runs once for every message, including unknown what codes and payloads of the wrong
        // type, so each delivered message lowers the dialog count by one.
        activity.mCustomProgressDialogManager.decrease();
    }
}
