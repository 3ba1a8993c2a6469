/*
 * Stores power chart replies in the fragment's map by period. The day reply goes under key 3, the
 * month reply under 2 and the year reply under 1. Each put replaces the earlier entry for that
 * key. A reply with another payload type, or with a code other than ServerRet.OK, is dropped and
 * the old entry stays. Only the day reply redraws, through generateData(fragment.days).
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.jingyuntonggroup.GroupPowerJYT;

/**
 *<p><pre>
 * HomeTab走势图
 *</pre></p>
 *
 */

class HomeChartHandler extends Handler {
    final HomeChartFragment fragment;

    HomeChartHandler(HomeChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 组态电站功率折线(日)
            case 2624: {
                    if (msg.obj instanceof GroupPowerJYT) {
                        GroupPowerJYT info = (GroupPowerJYT)msg.obj;
                        if (ServerRet.OK == info.getRetCode()) {
                            if (info != null) {
                                fragment.map.put(3, info);
                                fragment.generateData(fragment.days);
                            }
                        }
                    }
                    break;
                }
            // 组态电站功率折线(月)
            case 2625: {
                    if (msg.obj instanceof GroupPowerJYT) {
                        GroupPowerJYT info = (GroupPowerJYT)msg.obj;
                        if (ServerRet.OK == info.getRetCode()) {
                            if (info != null) {
                                // The month reply is only stored; nothing is redrawn here.
                                fragment.map.put(2, info);
                            }
                        }
                    }
                    break;
                }
            // 组态电站功率折线(年)
            case 2626: {
                    if (msg.obj instanceof GroupPowerJYT) {
                        GroupPowerJYT info = (GroupPowerJYT)msg.obj;
                        if (ServerRet.OK == info.getRetCode()) {
                            if (info != null) {
                                fragment.map.put(1, info);
                                // The year reply also passes the length of its plan power array to
                                // getYears. An array of 5 entries gives getYears(5), and a null
                                // array skips the call.
                                if (info.getmPlanPower() != null) {
                                    int ycount = info.getmPlanPower().length;
                                    fragment.getYears(ycount);
                                }
                            }
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }
}
