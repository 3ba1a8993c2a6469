/*
 * Passes home page pie replies to the fragment: environment data for message 2603 and construction
 * data for message 2604. Other message codes are ignored.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupConstruct;
import com.altania.wapp.business.group.GroupEnvironment;

/**
 *<p><pre>
 * HomePie首页饼图
 *</pre></p>
 *
 */

class HomePieHandler extends Handler {
    final HomePieFragment fragment;

    HomePieHandler(HomePieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 组态电站首页——环境
            case 2603: {
                    if (msg.obj instanceof GroupEnvironment) {
                        GroupEnvironment info = (GroupEnvironment)msg.obj;
                        // Unlike the construction case, no return code is checked, so any
                        // GroupEnvironment is passed on.
                        if (info != null) {
                            fragment.setEnvironmentData(info);
                        }
                    }
                    break;
                }
            // 组态电站首页——构成
            case 2604: {
                    if (msg.obj instanceof GroupConstruct) {
                        GroupConstruct info = (GroupConstruct)msg.obj;
                        // A construction reply with a code other than ServerRet.OK is dropped, and
                        // the fragment keeps its earlier data.
                        if (ServerRet.OK == info.getRetCode()) {
                            if (info != null) {
                                fragment.setConstructData(info);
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
