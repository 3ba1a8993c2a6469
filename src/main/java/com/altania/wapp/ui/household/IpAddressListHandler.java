/*
 * Passes an IP list reply to IpAddressListActivity.handleIpList. Only code 2913 carrying a List is
 * handled, and that List is cast to ArrayList. Unlike the overview handler, this one does not
 * touch any progress dialog.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class IpAddressListHandler extends Handler {

    final IpAddressListActivity activity;

    IpAddressListHandler(IpAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2913:
                if (msg.obj instanceof List) {
                    ArrayList ipList = (ArrayList) msg.obj;
                    activity.handleIpList(ipList);
                }
                break;
            default:
                break;
        }
    }
}
