/*
 * Opens the target screen for a tapped message box entry. It records the position, asks the
 * activity to mark the message read, and then routes by message type. Type 4 opens
 * DefectDetailActivity with the task id; every other type opens AlarmmgrListActivity for the
 * message's station. Each route first checks that SvrVarietyLocalData holds a server address for
 * the needed right, and shows a toast instead when that address is empty.
 */
package com.altania.wapp.ui.maintain;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.defects.DefectDetailActivity;

class MessageBoxItemClickListener implements AdapterView.OnItemClickListener {
    MessageBoxItemClickListener(NewMessageBoxActivity activity) {

        messageBoxActivity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored first so that MessageBoxHandler's 613 case can mark this row read.
        messageBoxActivity.mClickPosition = position;

        // The adapter's items must be NewMessageInfo, or this cast throws.
        NewMessageBoxBean.NewMessageInfo messageInfo =
                (NewMessageBoxBean.NewMessageInfo) adapterView.getItemAtPosition(position);
        // 将该列表项的未读设置为已读
        messageBoxActivity.resetMessageReadStatus(messageInfo.getId(), messageBoxActivity.curType);

        String sid = messageInfo.getSid();

        // msgType is a string, so the type is compared with the text "4".
        if (messageInfo.getMsgType().equals(String.valueOf(4))) {
            // An empty address for the defect right is treated as having no access.
            if (TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_DEFECT))) {
                Toast.makeText(messageBoxActivity, R.string.no_defect_right_tip, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(messageBoxActivity, DefectDetailActivity.class);
                intent.putExtra("id", messageInfo.getTaskid());
                intent.putExtra("ifJumpFromMessageBox", true);
                messageBoxActivity.startActivity(intent);
            }
        } else {
            // 判断权限
            if (TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN))) {
                Toast.makeText(messageBoxActivity, R.string.no_alarm_authority, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(messageBoxActivity, AlarmmgrListActivity.class);
            intent.putExtra("stationId", sid);
            // 200 is the default. The next step replaces it with isFromPush unless that is -1,
            // because putExtra with the same key overwrites the earlier value.
            intent.putExtra("warningFlag", 200);

            if (messageBoxActivity.isFromPush != -1) {
                intent.putExtra("warningFlag", messageBoxActivity.isFromPush);
            }

            messageBoxActivity.startActivity(intent);
        }

    }

    private final NewMessageBoxActivity messageBoxActivity;

}
