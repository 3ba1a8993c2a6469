/*
 * Dispatches every server reply for the overview screen by msg.what, checks the payload type, and
 * writes the result into the activity's views or state. Most branches handle a non-OK return code
 * by building an empty object (generatorEmptyData, createEmptyData, fillEmptyData or a bare
 * constructor) and passing it through the same setter, so the view still gets a value; two
 * branches also show a toast. The domain reply also maintains the back-navigation stack and
 * redraws the map. After the switch the progress dialog count is always lowered, so each posted
 * reply balances one increase.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenConstruction;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenPlayTurn;
import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.business.group.BigScreenPowerKpi;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.business.group.BigScreenScanInfo;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.common.database.AppDatabase;
import com.altania.wapp.common.database.ServerInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

import java.util.Arrays;

class ScreenMessageHandler extends Handler {

	final OperateOverViewActivityNew activity;

	ScreenMessageHandler(final OperateOverViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// An unknown what, or a payload of the wrong type, changes nothing but still reaches the
		// decrease at the end.
		switch (msg.what)
		{
		// 发电量占比及电站效率
			case 2608:

				if (msg.obj instanceof StationPowerProductPerRatioList) {
					StationPowerProductPerRatioList result = (StationPowerProductPerRatioList) msg.obj;

					if (ServerRet.OK == result.getRetCode()) {
						activity.setPowerProductPerRatio(result);

					} else {
						// A failed reply is replaced by a generated empty list, so
						// setPowerProductPerRatio is still called with data.
						result = new StationPowerProductPerRatioList();
						result.generatorEmptyData();
						activity.setPowerProductPerRatio(result);

					}
				}
				break;
			case 2629:

				if (msg.obj instanceof BigScreenPowerKpi) {
					BigScreenPowerKpi result = (BigScreenPowerKpi) msg.obj;

					if (ServerRet.OK == result.getRetCode()) {
						activity.setScreenPowerKpiData(result);

					} else {
						result = new BigScreenPowerKpi();
						result.generatorEmptyData();
						activity.setScreenPowerKpiData(result);
						Log.i("OperateOverViewActivityNew", "request BigScreenPowerKpi failed");
						// Only this branch and the ticket branch show a toast on failure.
						activity.setToastShow();
					}
				}
				break;

			// 巡检
			case 2635:

				if (msg.obj instanceof BigScreenTicket) {
					BigScreenTicket ticket = (BigScreenTicket) msg.obj;

					if (ServerRet.OK == ticket.getRetCode()) {

						if (ticket != null && ticket.toString() != null) {
							// 解析返回的巡检设备信息
							activity.setXiexinMaintainData(ticket);

						} else {
							Log.i("OperateOverViewActivityNew", "parse GroupTicket == null");
						}

					} else {

						// Failure resets the ticket view by passing zero for all nine counters.
						activity.initTicketViewData(0, 0, 0, 0, 0, 0, 0, 0, 0);
						Log.i("OperateOverViewActivityNew", "request GroupTicket failed");
						activity.setToastShow();
					}
				}
				break;
			// 环境数据
			case 2633:

				if (msg.obj instanceof BigScreenSocialCon) {
					BigScreenSocialCon result = (BigScreenSocialCon) msg.obj;

					if (ServerRet.OK == result.getRetCode()) {

						if (result != null && result.toString() != null) {
							activity.setXiexinEnvironmentData(result);

						} else {
							Log.i("OperateOverViewActivityNew", "request groupkpi  result null");
						}

					} else {

						result = new BigScreenSocialCon();
						result.createEmptyData();
						activity.setXiexinEnvironmentData(result);
					}
				}
				break;
			// 简报数据
			case 2638:

				if (msg.obj instanceof GroupSimpleReport) {
					GroupSimpleReport report = (GroupSimpleReport) msg.obj;

					if (ServerRet.OK == report.getRetCode()) {
						if (report != null && report.toString() != null) {
							activity.setXiexinSimpleReportData(report);

						} else {
							Log.i("OperateOverViewActivityNew", "request groupkpi  result null");
							report = new GroupSimpleReport();
							activity.setXiexinSimpleReportData(report);
						}

					} else {

						// On a non-OK code a bare GroupSimpleReport, with no fill call, resets the
						// simple report views.
						report = new GroupSimpleReport();
						activity.setXiexinSimpleReportData(report);
					}
				}
				break;
			// 获取当前用户的电站信息
			case 2626:

				if (msg.obj instanceof BigScreenLevelInfo) {
					// Both station lists are cleared before the code is checked; on failure they
					// stay empty and the map block below gets no stations.
					activity.mNormal.clear();
					activity.mStationList.clear();
					BigScreenLevelInfo result = (BigScreenLevelInfo) msg.obj;
					if (ServerRet.OK == result.getRetCode()) {
						// 正常数据返回
						activity.mTitle.setText(result.getDomainName());
						// Each successful reply stores the current time, the server address from
						// LocalData and the domain name in the app database.
						AppDatabase.getInstance().saveServerInfo(new ServerInfo(System.currentTimeMillis(),LocalData.getInstance().getServerAddress(),result.getDomainName()));
						Log.i("OperateOverViewActivityNew", "parse StationInfoList start");

						activity.mNormal.addAll(Arrays.asList(result.getSubDomainArray()));
						// bigScreenLevelInfoList works as a stack of domain ids. A pending add
						// pushes the new id; otherwise the top is replaced, e.g. [A, B] stays [A,
						// B] on a reload of B.
						if (activity.isAddBigScreenLevelInfoList) {

							activity.bigScreenLevelInfoList.add(result.getDomainId());
						} else {
							activity.bigScreenLevelInfoList
									.remove(activity.bigScreenLevelInfoList
											.size() - 1);
							activity.bigScreenLevelInfoList.add(result
									.getDomainId());
						}
						// Clearing the flag makes later replies replace the top until something
						// sets it again.
						activity.isAddBigScreenLevelInfoList = false;
						//点击以地图模式打开，返回显示返回按钮
						if (activity.formSubDomainId == null) {
							// Without formSubDomainId the back button shows only from two levels
							// deep; with it set, the button is always visible.
							if (activity.bigScreenLevelInfoList.size() >= 2) {
								activity.mBack.setVisibility(View.VISIBLE);
							} else {
								activity.mBack.setVisibility(View.INVISIBLE);
							}
						} else {
							activity.mBack.setVisibility(View.VISIBLE);
						}
					} else {
						activity.mTitle.setText(R.string.invalid_value);
						
						//点击以地图模式打开，返回显示返回按钮
						if (activity.formSubDomainId == null) {
							if (activity.bigScreenLevelInfoList.size() >= 2) {
								activity.mBack.setVisibility(View.VISIBLE);
							} else {
								activity.mBack.setVisibility(View.INVISIBLE);
							}
						} else {
							activity.mBack.setVisibility(View.VISIBLE);
						}
						// 获取电站信息失败,记录当前的DomainID
						if (activity.isAddBigScreenLevelInfoList) {
							// If a push was pending, nowDomainId is pushed instead so the stack
							// depth still follows navigation. The back button was already set
							// above from the depth before this push.
							activity.isAddBigScreenLevelInfoList = false;
							activity.bigScreenLevelInfoList
									.add(activity.nowDomainId);
						}
					}
				}
			// This block sits outside the type check, so it runs for every 2626 message. At or
			// above IES3.0.0, an arrival with mapLoadingFlag false only sets
			// the flag; markers are drawn only when the flag is already true.
			if (null != SvrVarietyLocalData.getInstance().getSrvVersion() 
					&& com.altania.wapp.platform.util.Utils.srvVersionCompare(SvrVarietyLocalData.getInstance().getSrvVersion(), "IES3.0.0") >= 0) {
				
				if (!activity.mapLoadingFlag) {
					activity.mapLoadingFlag = true;
				}else{
	                // 解析返回的电站的信息
	                activity.listDescSort(activity.mNormal);
	                activity.mStationList.addAll(activity.mNormal);
	                activity.setMapMaker(activity.mStationList);
				}
				
			}else {
	                // 解析返回的电站的信息
	                activity.listDescSort(activity.mNormal);
	                activity.mStationList.addAll(activity.mNormal);
	                activity.setMapMaker(activity.mStationList);
			}
				break;

			// 获取用户当前域下的产品占比
			case 2627:

				// No return code is checked here; the activity receives the payload as it is.
				if (msg.obj instanceof BigScreenProductPower) {
					BigScreenProductPower result = (BigScreenProductPower) msg.obj;
					activity.setProductPower(result);
				}
				break;

			// 获取当前用户的域下发电量
			case 2621:

				if (msg.obj instanceof BigScreenPower) {
					BigScreenPower result = (BigScreenPower) msg.obj;
					if (ServerRet.OK == result.getRetCode()) {

						if (result != null && result.toString() != null) {
							// numberFormatArray returns the formatted number at index 0 and its
							// unit at index 1, built from the pattern and the kWh string passed
							// in.
							String[] temparray = NumberFormatPresident.numberFormatArray(result.getDomainProductPower(), "###.00",  
									activity.getResources().getString(R.string.kWh_point));
							activity.allPowerValue.setText(temparray[0]);
							activity.allPowerValueUnit.setText(temparray[1]);
						} else {
							Log.i("OperateOverViewActivityNew", "\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a");
						}

					} else {
						// On failure the unit falls back to the plain kwh string beside the
						// invalid-value text.
						activity.allPowerValue
								.setText(R.string.invalid_value);
						activity.allPowerValueUnit
								.setText(R.string.kwh);
					}
				}
				break;
			// 获取当前用户的域下电站数
			case 2631:

				if (msg.obj instanceof BigScreenConstruction) {
					BigScreenConstruction result = (BigScreenConstruction) msg.obj;
					if (ServerRet.OK == result.getRetCode()) {

						if (result != null && result.toString() != null) {
							if (result.getStationConstructions() != null) {
									// The count shown is the length of the construction array,
									// e.g. 12 entries show "12". A null array leaves the text
									// unchanged.
									activity.stationsNumValue.setText("" + result
											.getStationConstructions().length);
							}
						} else {
							Log.i("OperateOverViewActivityNew", "\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a");
							activity.stationsNumValue
									.setText(R.string.invalid_value);
						}

					} else {
						activity.stationsNumValue
								.setText(R.string.invalid_value);
					}
				}
				break;
			// 获取当前用户的运行天数
			case 2620:

				if (msg.obj instanceof BigScreenScanInfo) {
					BigScreenScanInfo result = (BigScreenScanInfo) msg.obj;
					if (ServerRet.OK == result.getRetCode()) {

						if (result != null && result.toString() != null) {
							// The run-day value is rounded to zero decimals with
							// NumberFormatPresident.round and turned into text by concatenation.
							activity.runDaysValue.setText("" + NumberFormatPresident.round(result.getRunDay(), 0));
						} else {
							Log.i("OperateOverViewActivityNew", "\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a");
						}

					} else {
						activity.runDaysValue
								.setText(R.string.invalid_value);
					}
				}
				break;
			// 播报
			case 2637:

				if (msg.obj instanceof BigScreenPlayTurn) {
					BigScreenPlayTurn result = (BigScreenPlayTurn) msg.obj;
					if (ServerRet.OK == result.getRetCode()) {

						if (result != null && result.toString() != null) {
							activity.setPlayTurn(result);
						} else {
							Log.i("OperateOverViewActivityNew", "\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a");
						}

					} else {

						// A failed reply is replaced by an object filled by fillEmptyData, so
						// setPlayTurn still refreshes the view.
						result = new BigScreenPlayTurn();
						result.fillEmptyData();
						activity.setPlayTurn(result);
					}
				}
				break;
			default:
				break;
		}
		// Runs once per message of any code, so the count drops even for unhandled ones.
		activity.mCustomProgressDialogManager.decrease();
	}

}
