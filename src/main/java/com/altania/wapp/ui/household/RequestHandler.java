/*
 * Receives history report replies for SingleStationStatus: profit, power, CO2 and radiant. Profit
 * and power payloads are stored on status fields and then resolved from those fields. CO2 and
 * radiant reports are checked against ServerRet.OK. An OK report goes to setHistoryReportData, and
 * any other code goes to setToastShow. Every message ends with one decrease of the status's
 * progress dialog manager.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.StationCO2HisReportInfo;
import com.altania.wapp.business.household.StationPowerHisReportInfo;
import com.altania.wapp.business.household.StationProfitHisReportInfo;
import com.altania.wapp.business.household.StationRadaintHisReportInfo;

/**
 * Holds SingleStationStatus rather than an activity, so this handler and its listeners share state
 * through that object's fields.
 */
class RequestHandler extends Handler
{
	/** outer class */
	final SingleStationStatus status;

	RequestHandler(SingleStationStatus status)
	{
		this.status = status;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 2907:
				if (msg.obj instanceof StationProfitHisReportInfo)
				{
					// Stored on status before resolving, so the field and the resolve call see the
					// same report.
					status.stationProfitHisReportInfo = (StationProfitHisReportInfo) msg.obj;
					status.resolveProfitHistoryReport(status.stationProfitHisReportInfo);
				}
				break;
			case 2906:
				if (msg.obj instanceof StationPowerHisReportInfo)
				{
					status.stationPowerHisReportInfo = (StationPowerHisReportInfo) msg.obj;
					status.resolvePowerHistoryReport(status.stationPowerHisReportInfo);
				}
				break;
			case 2910:
				if (msg.obj instanceof StationCO2HisReportInfo) {
					StationCO2HisReportInfo report = (StationCO2HisReportInfo) msg.obj;
					
					// A non-OK CO2 report is never passed to setHistoryReportData. It only logs
					// and flags a toast.
					if (report.getRetCode() == ServerRet.OK) {
						status.setHistoryReportData(report);
					}else{
						Log.i("SingleStationActivity", "request StationProfitHisReportInfo failed");
						status.setToastShow();
					}
				}
				break;
			case 2911:
				if (msg.obj instanceof StationRadaintHisReportInfo) {
					StationRadaintHisReportInfo report = (StationRadaintHisReportInfo) msg.obj;
					
					// This mirrors the CO2 case for the radiant report, using the same overloaded
					// setHistoryReportData.
					if (report.getRetCode() == ServerRet.OK) {
						status.setHistoryReportData(report);
					}else{
						Log.i("SingleStationActivity", "request StationProfitHisReportInfo failed");
						status.setToastShow();
					}
				}
				break;
			default:
				break;
		}	
		// Runs after the switch for every message, whatever the code or payload, so each reply
		// releases one step of the dialog counter.
		status.mCustomProgressDialogManager.decrease();
	}
}
