/*
 * Handles a tap on a message. It marks the row read both in the activity's list and through
 * messageDatabase, and records its index in clickPosition. It then opens either the defect detail
 * or the alarm list, provided the user has the matching right.
 */
package com.altania.wapp.ui.maintain;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.defects.DefectDetailActivity;

class MessageBoxItemClickListener2 implements AdapterView.OnItemClickListener {

    final MessageBoxActivity activity;

    MessageBoxItemClickListener2(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        MessageBoxBean.MessageInfo itemInfo = (MessageBoxBean.MessageInfo)
                adapter.getItemAtPosition(position);
        // MessageBoxHandler2 later reads clickPosition to keep this row marked read. The row is
        // fetched from activity.list by the adapter position, so the two must use the same
        // indices.
        activity.clickPosition = position;
        ((MessageBoxBean.MessageInfo) activity.list.get(activity.clickPosition))
                .setReadflag(MessageSQLiteHelper.HAS_READ);
        // Stores the read state with the message id, station id, current type and task id.
        activity.messageDatabase.setReadStatus(activity.mHandler, itemInfo.getId(),
                itemInfo.getSid(), MessageSQLiteHelper.HAS_READ, activity.curType,
                itemInfo.getTaskid());
        String stationId = itemInfo.getSid();
        // message type 4 is a defect, everything else opens the alarm list
        if (itemInfo.getMsgType().equals(String.valueOf(4))) {
            // An empty address from SvrVarietyLocalData for the defect right counts as no
            // permission: a toast is shown and nothing opens.
            if (TextUtils.isEmpty(
                    SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_DEFECT))) {
                Toast.makeText(activity, R.string.no_defect_right_tip,
                        Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, DefectDetailActivity.class);
                // The detail screen receives the task id under "id", not the message id.
                intent.putExtra("id", itemInfo.getTaskid());
                intent.putExtra("ifJumpFromMessageBox", true);
                activity.startActivity(intent);
            }
        } else {
            // The alarm path makes the same empty-address check, this time for APP_ALARM_MAN.
            if (TextUtils.isEmpty(
                    SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN))) {
                Toast.makeText(activity, R.string.no_alarm_authority,
                        Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity, AlarmmgrListActivity.class);
                intent.putExtra("stationId", stationId);
                // warningFlag starts at 200. putExtra with the same key then replaces it with
                // isFromPush whenever that is not -1: isFromPush 3 sends 3, while -1 sends 200.
                intent.putExtra("warningFlag", 200);
                if (activity.isFromPush != -1) {
                    intent.putExtra("warningFlag", activity.isFromPush);
                }
                activity.startActivity(intent);
            }
        }

    }
}
