/*
 * Shows the total station count of the group in OperateOverViewActivity from a GroupConstruct
 * reply. A successful reply sums four capacity counts; a reply with a failure code shows the
 * invalid-value text instead.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupConstruct;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.MessageListener;

class GroupConstructMessageListener extends MessageListener {
    final OperateOverViewActivity activity;

    GroupConstructMessageListener(OperateOverViewActivity operateOverViewActivity, int i) {
        super(i);
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OperateOverViewActivity", "onMesageReceive");
        int count = 0;
        int countTemp = 0;
        if (msg.obj instanceof GroupConstruct) {
            GroupConstruct groupConstruct = (GroupConstruct) msg.obj;
            // 取一下是不是OK,返回不OK，显示无效值；
            if (ServerRet.OK == groupConstruct.getRetCode()) {
                if (null != groupConstruct) {
                    // Counts that Utils.isIntegerMinValue flags are left out of the sum; adding
                    // Integer.MIN_VALUE would drive the total far negative. For example, counts 3,
                    // MIN, 5 and 2 show 10.
                    if (!Utils.isIntegerMinValue(groupConstruct.getBuyingCapacityNum())) {
                        countTemp += groupConstruct.getBuyingCapacityNum();
                    }
                    if (!Utils.isIntegerMinValue(groupConstruct.getInstalledCapacityNum())) {
                        countTemp += groupConstruct.getInstalledCapacityNum();
                    }
                    if (!Utils.isIntegerMinValue(groupConstruct.getPlanCapacityNum())) {
                        countTemp += groupConstruct.getPlanCapacityNum();
                    }
                    if (!Utils.isIntegerMinValue(groupConstruct.getPlaningCapacityNum())) {
                        countTemp += groupConstruct.getPlaningCapacityNum();
                    }
                    count = countTemp;
                    // A message whose payload is not a GroupConstruct leaves this label unchanged.
                    activity.stationCount.setText("" + count);
                } else {
                    activity.stationCount.setText(activity.getResources().getString(R.string.invalid_value));
                }
            } else {
                Log.i("OperateOverViewActivity", "TimeZoneRetMsg failed");
                activity.stationCount.setText(activity.getResources().getString(R.string.invalid_value));
            }
        }
        // Lowered once for every message, including failed replies and ones with another payload.
        activity.mCustomProgressDialogManager.decrease();
    }
}
