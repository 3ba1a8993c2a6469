/*
 * Central result handler for OperateOverViewFragmentNew. Each message code carries one response
 * type, which is checked with instanceof before use and then routed to a fragment setter. Most
 * cases follow one pattern: on ServerRet.OK the payload is passed on; otherwise an empty object or
 * invalid-value text is shown in its place. After the switch, every message re-enables the back
 * button, and each reply to a counted request decreases the progress dialog counter once.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenPlayTurn;
import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.business.group.BigScreenPowerCurve;
import com.altania.wapp.business.group.BigScreenPowerKpi;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.business.group.BigScreenScanInfo;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.common.database.AppDatabase;
import com.altania.wapp.common.database.ServerInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

import java.util.Arrays;

/**
 * 主消息处理器
 */
class MainMessageHandler extends Handler {

    final OperateOverViewFragmentNew fragment;

    MainMessageHandler(OperateOverViewFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A payload of the wrong type skips its case body and goes straight to the shared tail
        // after the switch.
        switch (msg.what) {
            case 2620:
                if (msg.obj instanceof BigScreenScanInfo) {
                    BigScreenScanInfo scanInfo = (BigScreenScanInfo) msg.obj;
                    if (ServerRet.OK == scanInfo.getRetCode()) {
                        if (scanInfo == null || scanInfo.toString() == null) {
                            Log.i("OperateOverViewActivityNew", "数据返回为空");
                        } else {
                            // Concatenating with "" makes a String, so setText shows the rounded
                            // run-day count, rounded to 0 decimals, as text.
                            fragment.runDaysValue.setText("" + NumberFormatPresident.round(scanInfo.getRunDay(), 0));
                            fragment.setOnlineCapacityData(scanInfo);
                        }
                    } else {
                        // On a failed return code, every scan field shows the invalid placeholder.
                        // The capacity units are set to MW explicitly so a unit still appears
                        // beside the placeholder.
                        fragment.runDaysValue.setText(R.string.invalid_value);
                        fragment.tvInstalledCapacity.setText(R.string.invalid_value);
                        fragment.tvInstalledCapacityUnit.setText("MW");
                        fragment.tvOnlineCapacity.setText(R.string.invalid_value);
                        fragment.tvOnlineCapacityUnit.setText("MW");
                    }
                }
                break;
            case 2621:
                if (msg.obj instanceof BigScreenPower) {
                    BigScreenPower bigScreenPower = (BigScreenPower) msg.obj;
                    if (ServerRet.OK == bigScreenPower.getRetCode()) {
                        if (bigScreenPower == null || bigScreenPower.toString() == null) {
                            fragment.allPowerValue.setText(R.string.invalid_value);
                            fragment.allPowerValueUnit.setText(R.string.kwh);
                            fragment.tvTodayProductPower.setText(R.string.invalid_value);
                            fragment.tvTodayProductPowerUnit.setText(R.string.kwh);
                            fragment.tvStationUseRate.setText(R.string.invalid_value);
                            Log.i("OperateOverViewActivityNew", "数据返回为空");
                        } else {
                            // Both updates are skipped when the fragment is no longer attached, so
                            // a response that arrives after detach changes nothing on screen.
                            if (fragment.isAdded()) {
                                fragment.setBigScreenPowerData(bigScreenPower);
                            }

                            if (fragment.isAdded()) {
                                // numberFormatArray returns the value and the unit as two
                                // elements. powers[0] goes to the value view and powers[1] to the
                                // unit view, with the kWh_point string given as the unit argument.
                                String[] powers = NumberFormatPresident.numberFormatArray(
                                        bigScreenPower.getDomainProductPower(), "###.000",
                                        fragment.mContext.getResources().getString(R.string.kWh_point));
                                fragment.allPowerValue.setText(powers[0]);
                                fragment.allPowerValueUnit.setText(powers[1]);
                            }
                        }
                    } else {
                        // Failure clears the total power, today's production and the use rate
                        // together, so none of the three views keeps an old value.
                        fragment.allPowerValue.setText(R.string.invalid_value);
                        fragment.allPowerValueUnit.setText(R.string.kwh);
                        fragment.tvTodayProductPower.setText(R.string.invalid_value);
                        fragment.tvTodayProductPowerUnit.setText(R.string.kwh);
                        fragment.tvStationUseRate.setText(R.string.invalid_value);
                    }
                }
                break;
            case 2627:
                if (msg.obj instanceof BigScreenProductPower) {
                    BigScreenProductPower bigScreenProductPower = (BigScreenProductPower) msg.obj;
                    // Unlike the other cases, this payload is passed on without a return-code
                    // check, so any return-code handling is left to setProductPower.
                    fragment.setProductPower(bigScreenProductPower);
                }
                break;
            case 2622:
                if (msg.obj instanceof BigScreenPowerCurve) {
                    BigScreenPowerCurve bigScreenPowerCurve = (BigScreenPowerCurve) msg.obj;
                    // A failed return code leaves the load curve view as it was; only an OK result
                    // replaces it.
                    if (ServerRet.OK == bigScreenPowerCurve.getRetCode()) {
                        if (bigScreenPowerCurve == null || bigScreenPowerCurve.toString() == null) {
                            bigScreenPowerCurve = new BigScreenPowerCurve();
                        }
                        fragment.setHomeRealTimeLoadViewData(bigScreenPowerCurve);

                    }
                }
                break;
            case 2626:
                if (msg.obj instanceof BigScreenLevelInfo) {
                    // Both station lists are cleared before the return code is checked, so a
                    // failed response leaves them empty.
                    fragment.mNormal.clear();
                    fragment.mStationList.clear();
                    BigScreenLevelInfo bigScreenLevelInfo = (BigScreenLevelInfo) msg.obj;
                    if (ServerRet.OK == bigScreenLevelInfo.getRetCode()) {
                        // The domain name goes into both titles and is saved as a ServerInfo row
                        // together with the current time and the server address.
                        fragment.mTitle.setText(bigScreenLevelInfo.getDomainName());
                        fragment.mDomainTitle.setText(bigScreenLevelInfo.getDomainName());
                        // 保存服务器信息
                        AppDatabase.getInstance().saveServerInfo(
                                new ServerInfo(System.currentTimeMillis(), LocalData.getInstance().getServerAddress()
                                        , bigScreenLevelInfo.getDomainName()));

                        Log.i("OperateOverViewActivityNew", "parse StationInfoList start");
                        // The sub-domain array becomes the new content of mNormal; the map station
                        // list is built from it further down.
                        fragment.mNormal.addAll(Arrays.asList(bigScreenLevelInfo.getSubDomainArray()));
                        fragment.isAddBigScreenLevelInfoList = false;
                        // Back button and business segment swap visibility. With an empty
                        // formSubDomainId and an empty bigScreenLevelInfoList, the segment
                        // selector shows and back hides. A non-empty list or a set formSubDomainId
                        // shows back instead. Example: list size 0 and an empty id gives back
                        // INVISIBLE and segment VISIBLE.
                        if (TextUtils.isEmpty(fragment.formSubDomainId)) {
                            if (fragment.bigScreenLevelInfoList.size() >= 1) {
                                fragment.mBack.setVisibility(View.VISIBLE);
                                fragment.businessSegment.setVisibility(View.INVISIBLE);
                            } else {
                                fragment.mBack.setVisibility(View.INVISIBLE);
                                fragment.businessSegment.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fragment.mBack.setVisibility(View.VISIBLE);
                            fragment.businessSegment.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // The same visibility rule applies on failure, so the back button and
                        // segment selector still follow formSubDomainId and the list size while
                        // the titles show the placeholder.
                        fragment.mTitle.setText(R.string.invalid_value);
                        fragment.mDomainTitle.setText(R.string.invalid_value);
                        if (TextUtils.isEmpty(fragment.formSubDomainId)) {
                            if (fragment.bigScreenLevelInfoList.size() >= 1) {
                                fragment.mBack.setVisibility(View.VISIBLE);
                                fragment.businessSegment.setVisibility(View.INVISIBLE);
                            } else {
                                fragment.mBack.setVisibility(View.INVISIBLE);
                                fragment.businessSegment.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fragment.mBack.setVisibility(View.VISIBLE);
                            fragment.businessSegment.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // 服务器版本为 IES3.0.0 或以上
                if (null != SvrVarietyLocalData.getInstance().getSrvVersion()
                        && com.altania.wapp.platform.util.Utils.srvVersionCompare(SvrVarietyLocalData.getInstance().getSrvVersion(), "IES3.0.0") >= 0) {
                    // On servers at or above IES3.0.0, a 2626 message that finds mapLoadingFlag
                    // false only sets the flag and draws no markers. Markers are drawn only once
                    // the flag is already true.
                    if (!fragment.mapLoadingFlag) {
                        fragment.mapLoadingFlag = true;
                    } else {
                        // Sorting happens before copying, so mStationList and the markers follow
                        // listDescSort's order.
                        fragment.listDescSort(fragment.mNormal);
                        fragment.mStationList.addAll(fragment.mNormal);
                        // 设置MapView上的marker
                        fragment.setMapMaker(fragment.mStationList);
                    }
                } else {
                    fragment.listDescSort(fragment.mNormal);
                    fragment.mStationList.addAll(fragment.mNormal);
                    // 设置MapView上的marker
                    fragment.setMapMaker(fragment.mStationList);
                }
                break;
            case 2629:
                if (msg.obj instanceof BigScreenPowerKpi) {
                    BigScreenPowerKpi bigScreenPowerKpi = (BigScreenPowerKpi) msg.obj;
                    if (ServerRet.OK == bigScreenPowerKpi.getRetCode()) {
                        fragment.setScreenPowerKpiData(bigScreenPowerKpi);
                    } else {
                        // On failure, a blank KPI object filled by generatorEmptyData is shown and
                        // the toast is raised, instead of keeping the previous figures.
                        bigScreenPowerKpi = new BigScreenPowerKpi();
                        bigScreenPowerKpi.generatorEmptyData();
                        fragment.setScreenPowerKpiData(bigScreenPowerKpi);
                        Log.i("OperateOverViewActivityNew", "request BigScreenPowerKpi failed");
                        fragment.setToastShow();
                    }
                }
                break;
            case 2633:
                if (msg.obj instanceof BigScreenSocialCon) {
                    BigScreenSocialCon xiexinSocial = (BigScreenSocialCon) msg.obj;
                    if (ServerRet.OK == xiexinSocial.getRetCode()) {
                        if (xiexinSocial == null || xiexinSocial.toString() == null) {
                            Log.i("OperateOverViewActivityNew", "request groupkpi  result null");
                        } else {
                            fragment.setXiexinEnvironmentData(xiexinSocial);
                        }
                    } else {
                        // A failed social contribution response is replaced by an object filled by
                        // createEmptyData so the view is reset; unlike the KPI and ticket cases,
                        // no toast is shown.
                        xiexinSocial = new BigScreenSocialCon();
                        xiexinSocial.createEmptyData();
                        fragment.setXiexinEnvironmentData(xiexinSocial);
                    }
                }
                break;
            case 2635:
                Log.d("OperateOverViewActivityNew", "handleMessage: GROUP_MSG_GET_TICKET");
                if (msg.obj instanceof BigScreenTicket) {
                    BigScreenTicket xiexinTickets = (BigScreenTicket) msg.obj;
                    if (ServerRet.OK == xiexinTickets.getRetCode()) {
                        if (xiexinTickets == null || xiexinTickets.toString() == null) {
                            Log.i("OperateOverViewActivityNew", "parse GroupTicket == null");
                        } else {
                            fragment.setXiexinMaintainData(xiexinTickets);
                        }
                    } else {
                        // Failure resets all nine ticket counters to zero and shows the toast.
                        fragment.initTicketViewData(0, 0, 0, 0, 0, 0, 0, 0, 0);
                        Log.i("OperateOverViewActivityNew", "request GroupTicket failed");
                        fragment.setToastShow();
                    }
                }
                break;
            case 2637:
                if (msg.obj instanceof BigScreenPlayTurn) {
                    BigScreenPlayTurn playTurn = (BigScreenPlayTurn) msg.obj;
                    if (ServerRet.OK == playTurn.getRetCode()) {
                        if (playTurn == null || playTurn.toString() == null) {
                            Log.i("OperateOverViewActivityNew", "数据返回为空");
                            // Both an empty OK result and a failure end in a BigScreenPlayTurn
                            // filled by fillEmptyData, so setPlayTurn receives a non-null object
                            // in every branch of this case.
                            playTurn = new BigScreenPlayTurn();
                            playTurn.fillEmptyData();
                            fragment.setPlayTurn(playTurn);
                        } else {
                            fragment.setPlayTurn(playTurn);
                        }
                    } else {
                        playTurn = new BigScreenPlayTurn();
                        playTurn.fillEmptyData();
                        fragment.setPlayTurn(playTurn);
                    }
                }
                break;
            case 2638:
                if (msg.obj instanceof GroupSimpleReport) {
                    GroupSimpleReport xiexinSimpleReport = (GroupSimpleReport) msg.obj;
                    if (ServerRet.OK == xiexinSimpleReport.getRetCode()) {
                        if (xiexinSimpleReport == null || xiexinSimpleReport.toString() == null) {
                            Log.i("OperateOverViewActivityNew", "request groupkpi  result null");
                            // A freshly constructed GroupSimpleReport, with no fill call, serves
                            // as the empty report for both the empty and the failed result.
                            xiexinSimpleReport = new GroupSimpleReport();
                            fragment.setXiexinSimpleReportData(xiexinSimpleReport);
                        } else {
                            fragment.setXiexinSimpleReportData(xiexinSimpleReport);
                        }
                    } else {
                        xiexinSimpleReport = new GroupSimpleReport();
                        fragment.setXiexinSimpleReportData(xiexinSimpleReport);
                    }
                }
                break;
            case 2608:
                if (msg.obj instanceof StationPowerProductPerRatioList) {
                    StationPowerProductPerRatioList xiePowerProductPerRatioList =
                            (StationPowerProductPerRatioList) msg.obj;
                    if (ServerRet.OK == xiePowerProductPerRatioList.getRetCode()) {
                        fragment.setPowerProductPerRatio(xiePowerProductPerRatioList);
                    } else {
                        // Failure shows a ratio list filled by generatorEmptyData instead of
                        // leaving the previous ratios.
                        xiePowerProductPerRatioList = new StationPowerProductPerRatioList();
                        xiePowerProductPerRatioList.generatorEmptyData();
                        fragment.setPowerProductPerRatio(xiePowerProductPerRatioList);
                    }
                }
                break;
            // Two codes share the message box update. The icon switches on whether the returned
            // list has at least one entry, and a failed return code leaves the icon unchanged.
            case 612:
            case 2804:
                if (msg.obj instanceof NewMessageBoxBean) {
                    NewMessageBoxBean msgBox = (NewMessageBoxBean) msg.obj;
                    if (ServerRet.OK == msgBox.getServerRet() && msgBox != null) {
                        if (msgBox.getList().size() > 0) {
                            // 有信息
                            fragment.messageBox.setImageResource(R.drawable.ic_get_message);
                        } else {
                            // 无信息
                            fragment.messageBox.setImageResource(R.drawable.ic_no_message);
                        }
                    }
                }
                break;
            default:
                break;
        }
        /* 恢复返回按钮可用 */
        if (fragment.mBack.isEnabled()) {
        } else {
            // The back button is re-enabled after every message, including unknown codes and wrong
            // payload types, so any earlier disabling ends with the next handled message.
            fragment.mBack.setEnabled(true);
        }

        // Decreases the progress dialog counter once per reply to a request that made a plus();
        // message-box replies and other messages leave it alone.
        if (fragment.mHttpsTags.contains(msg.what) || msg.what == 2638) {
            fragment.mCustomProgressDialogManager.decrease();
        }
    }
}
