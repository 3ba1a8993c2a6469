/*
 * Routes alarm replies to PatrolAlarmListActivity. Code 3 carries an AlarmList. Code 4 carries a
 * RepairList whose user-defined message bundle holds the matching AlarmList under "alarm_list",
 * and the two are parsed together. Other codes and unexpected object types are dropped.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.RepairList;

import java.io.Serializable;

class AlarmListMessageHandler extends Handler {
    final PatrolAlarmListActivity activity;

    AlarmListMessageHandler(PatrolAlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3: {
                if (msg.obj instanceof AlarmList) {
                    activity.parseAlarmList((AlarmList) msg.obj);
                }
                break;
            }
            case 4: {
                if (msg.obj instanceof RepairList) {
                    RepairList repairList = (RepairList) msg.obj;
                    // Both the user-defined message and its data bundle must be present; otherwise
                    // the repair list is ignored.
                    if (null != repairList.getUserDefinedMessage()
                            && null != repairList.getUserDefinedMessage().getData()) {
                        Bundle bundle = repairList.getUserDefinedMessage().getData();
                        Serializable ser = bundle.getSerializable("alarm_list");
                        // Parses only when the bundle entry really is an AlarmList.
                        if (ser instanceof AlarmList) {
                            AlarmList alarmList = (AlarmList) ser;
                            activity.parseAlarmListAndRepairSuggestionList(alarmList, repairList);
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
