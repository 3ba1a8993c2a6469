/*
 * Delivers alarm results to PatrolAlarmListActivity on this handler's thread. Message 3 carries an
 * AlarmList for parseAlarmList. Message 4 carries a RepairList whose user-defined message Bundle
 * holds the matching AlarmList under "alarm_list", and both lists go to
 * parseAlarmListAndRepairSuggestionList. Every message ends with one decrease of the activity's
 * progress dialog.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.RepairList;

import java.io.Serializable;

class AlarmListHandler extends android.os.Handler {
  final PatrolAlarmListActivity activity;

  AlarmListHandler(PatrolAlarmListActivity pala) {
    activity = pala;
  }

  @Override
  public void handleMessage(Message msg)
  {
      switch (msg.what)
      {
          case 3:
              if (msg.obj instanceof AlarmList)
              {
                  activity.parseAlarmList((AlarmList)msg.obj);
              }

              break;
          case 4:
              if (msg.obj instanceof RepairList)
              {
                  RepairList tempList = (RepairList)msg.obj;
                  // If the message or its Bundle is missing, or "alarm_list" is not an AlarmList,
                  // the repair list is dropped without parsing.
                  if (null != tempList.getUserDefinedMessage()
                          && null != tempList.getUserDefinedMessage().getData())
                  {
                      Bundle bundle = tempList.getUserDefinedMessage().getData();
                      Serializable list = bundle.getSerializable("alarm_list");
                      if (list instanceof AlarmList)
                      {
                          activity.parseAlarmListAndRepairSuggestionList((AlarmList)list, tempList);
                      }
                  }
              }

              break;
          
      }
      // Runs for every message, including unknown codes and payloads that failed the type checks.
      activity.mCustomProgressDialogManager.decrease();
  }

}
