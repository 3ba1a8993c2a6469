/*
 * Prints server replies for the big-screen demo screen, formatted, into the activity's result text
 * view. handleMessage picks a branch by msg.what and checks that msg.obj is the reply type paired
 * with that code. It then looks at the reply's return code: on ServerRet.OK the reply's toString()
 * passes through XiexinDemoActivity.format into tvResult, otherwise tvResult shows a fixed error
 * text. A message whose object has another type, or whose code has no case, leaves the view as it
 * was. Each new reply overwrites the previous text, so only the latest one stays visible.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenConstruction;
import com.altania.wapp.business.group.BigScreenEnvironment;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenNextConstruction;
import com.altania.wapp.business.group.BigScreenNextPlanProductPower;
import com.altania.wapp.business.group.BigScreenNextPower;
import com.altania.wapp.business.group.BigScreenNextSocialCon;
import com.altania.wapp.business.group.BigScreenNextTicket;
import com.altania.wapp.business.group.BigScreenPPR;
import com.altania.wapp.business.group.BigScreenPlayTurn;
import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.business.group.BigScreenPowerCurve;
import com.altania.wapp.business.group.BigScreenPowerKpi;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.business.group.BigScreenScanInfo;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.BigScreenStationClass;
import com.altania.wapp.business.group.BigScreenTicket;

/**
 * XiexinDemoActivity的后台返回信息Handler
 */
class BigScreenResultHandler extends Handler {
    /**
     * Activity whose tvResult receives every reply; queued messages point to this handler and
     * through it to the activity, so the activity stays reachable while any message is pending.
     */
    final XiexinDemoActivity activity;

    /**
     * The implicit Handler() constructor binds to the looper of the creating thread, so this must
     * be built on the thread that owns tvResult.
     */
    BigScreenResultHandler(XiexinDemoActivity xiexinDemoActivity) {
        activity = xiexinDemoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each code from 2620 to 2637 is paired with exactly one reply class, and the branches
        // differ only in that class.
        switch (msg.what){
            // Code 2620 expects a BigScreenScanInfo; this branch shows the full check-then-print
            // sequence that every later case repeats.
            case 2620:
                // instanceof is false for null and for any other class, so such a message skips
                // the case without touching the view.
                if (msg.obj instanceof BigScreenScanInfo){
                    BigScreenScanInfo scaninfo = (BigScreenScanInfo) msg.obj;
                    // The return code is checked before the content, so a failed reply is never
                    // formatted even if its toString() has text.
                    if (ServerRet.OK == scaninfo.getRetCode()){
                        // The object is already known to be non-null here because of the
                        // instanceof test; the fallback text below appears only when toString()
                        // returns null.
                        if (null != scaninfo && null != scaninfo.toString()){
                            // The reply's string form goes through the static format helper before
                            // display, and setText replaces whatever an earlier reply left in the
                            // view.
                            activity.tvResult.setText(XiexinDemoActivity.format(scaninfo.toString()));
                        }else{
                            // Fixed text telling the user that no message content came back.
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        // Any return code other than ServerRet.OK shows the generic error text and
                        // discards the reply's contents.
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2621 expects a BigScreenPower and is handled exactly like 2620.
            case 2621:
                if (msg.obj instanceof BigScreenPower){
                    BigScreenPower power = (BigScreenPower)msg.obj;
                    if (ServerRet.OK == power.getRetCode()){
                        if (null != power && null != power.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(power.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2622 expects a BigScreenPowerCurve; a reply of any other class under this code
            // is ignored.
            case 2622:
                if (msg.obj instanceof BigScreenPowerCurve){
                    BigScreenPowerCurve powerCurve = (BigScreenPowerCurve)msg.obj;
                    if (ServerRet.OK == powerCurve.getRetCode()){
                        if (null != powerCurve && null != powerCurve.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(powerCurve.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2623 expects a BigScreenPPR, with the same OK check, null-string fallback and
            // error text.
            case 2623:
                if (msg.obj instanceof BigScreenPPR){
                    BigScreenPPR ppr = (BigScreenPPR)msg.obj;
                    if (ServerRet.OK == ppr.getRetCode()){
                        if (null != ppr && null != ppr.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(ppr.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2624 expects a BigScreenEnvironment; a successful one is formatted into
            // tvResult as in 2620.
            case 2624:
                if (msg.obj instanceof BigScreenEnvironment){
                    BigScreenEnvironment environment = (BigScreenEnvironment)msg.obj;
                    if (ServerRet.OK == environment.getRetCode()){
                        if (null != environment && null != environment.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(environment.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2625 expects a BigScreenStationClass, handled by the same three-way outcome of
            // formatted text, no-content text or error text.
            case 2625:
                if (msg.obj instanceof BigScreenStationClass){
                    BigScreenStationClass stationClass = (BigScreenStationClass)msg.obj;
                    if (ServerRet.OK == stationClass.getRetCode()){
                        if (null != stationClass && null != stationClass.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(stationClass.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2626 expects a BigScreenLevelInfo and follows the same sequence.
            case 2626:
                if (msg.obj instanceof BigScreenLevelInfo){
                    BigScreenLevelInfo levelInfo = (BigScreenLevelInfo)msg.obj;
                    if (ServerRet.OK == levelInfo.getRetCode()){
                        if (null != levelInfo && null != levelInfo.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(levelInfo.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2627 expects a BigScreenProductPower; only an OK return code lets its content
            // reach the view.
            case 2627:
                if (msg.obj instanceof BigScreenProductPower){
                    BigScreenProductPower productPower = (BigScreenProductPower)msg.obj;
                    if (ServerRet.OK == productPower.getRetCode()){
                        if (null != productPower && null != productPower.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(productPower.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2628 expects a BigScreenNextPower, handled like the other cases.
            case 2628:
                if (msg.obj instanceof BigScreenNextPower){
                    BigScreenNextPower nextPower = (BigScreenNextPower)msg.obj;
                    if (ServerRet.OK == nextPower.getRetCode()){
                        if (null != nextPower && null != nextPower.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(nextPower.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2629 expects a BigScreenPowerKpi, with the same type check and return-code
            // check.
            case 2629:
                if (msg.obj instanceof BigScreenPowerKpi){
                    BigScreenPowerKpi powerKpi = (BigScreenPowerKpi)msg.obj;
                    if (ServerRet.OK == powerKpi.getRetCode()){
                        if (null != powerKpi && null != powerKpi.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(powerKpi.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2630 expects a BigScreenNextPlanProductPower; its string form is formatted into
            // tvResult on success.
            case 2630:
                if (msg.obj instanceof BigScreenNextPlanProductPower){
                    BigScreenNextPlanProductPower nextplanPower = (BigScreenNextPlanProductPower)msg.obj;
                    if (ServerRet.OK == nextplanPower.getRetCode()){
                        if (null != nextplanPower && null != nextplanPower.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(nextplanPower.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2631 expects a BigScreenConstruction and follows the shared pattern.
            case 2631:
                if (msg.obj instanceof BigScreenConstruction){
                    BigScreenConstruction construction = (BigScreenConstruction)msg.obj;
                    if (ServerRet.OK == construction.getRetCode()){
                        if (null != construction && null != construction.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(construction.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2632 expects a BigScreenNextConstruction, handled the same way.
            case 2632:
                if (msg.obj instanceof BigScreenNextConstruction){
                    BigScreenNextConstruction nextConstruction = (BigScreenNextConstruction)msg.obj;
                    if (ServerRet.OK == nextConstruction.getRetCode()){
                        if (null != nextConstruction && null != nextConstruction.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(nextConstruction.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2633 expects a BigScreenSocialCon; EnergyConservationHandler pairs the same
            // code with the same class.
            case 2633:
                if (msg.obj instanceof BigScreenSocialCon){
                    BigScreenSocialCon socialCon = (BigScreenSocialCon)msg.obj;
                    if (ServerRet.OK == socialCon.getRetCode()){
                        if (null != socialCon && null != socialCon.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(socialCon.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2634 expects a BigScreenNextSocialCon, likewise shared with
            // EnergyConservationHandler.
            case 2634:
                if (msg.obj instanceof BigScreenNextSocialCon){
                    BigScreenNextSocialCon nextSocialCon = (BigScreenNextSocialCon)msg.obj;
                    if (ServerRet.OK == nextSocialCon.getRetCode()){
                        if (null != nextSocialCon && null != nextSocialCon.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(nextSocialCon.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2635 expects a BigScreenTicket and is handled like the other cases.
            case 2635:
                if (msg.obj instanceof BigScreenTicket){
                    BigScreenTicket ticket = (BigScreenTicket)msg.obj;
                    if (ServerRet.OK == ticket.getRetCode()){
                        if (null != ticket && null != ticket.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(ticket.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2636 expects a BigScreenNextTicket, with the same OK check and fallbacks.
            case 2636:
                if (msg.obj instanceof BigScreenNextTicket){
                    BigScreenNextTicket nextTicket = (BigScreenNextTicket)msg.obj;
                    if (ServerRet.OK == nextTicket.getRetCode()){
                        if (null != nextTicket && null != nextTicket.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(nextTicket.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Code 2637 expects a BigScreenPlayTurn, the last code with a case here.
            case 2637:
                if (msg.obj instanceof BigScreenPlayTurn){
                    BigScreenPlayTurn playTurn = (BigScreenPlayTurn)msg.obj;
                    if (ServerRet.OK == playTurn.getRetCode()){
                        if (null != playTurn && null != playTurn.toString()){
                            activity.tvResult.setText(XiexinDemoActivity.format(playTurn.toString()));
                        }else{
                            activity.tvResult.setText("没有报文返回");
                        }
                    }else{
                        activity.tvResult.setText("错误");
                    }
                }
                break;
            // Codes without a case are dropped silently, so a new reply type needs its own case
            // here before anything is shown.
            default:
                break;
        }
    }
}
