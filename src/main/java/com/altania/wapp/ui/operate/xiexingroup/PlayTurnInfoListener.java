/*
 * Forwards a BigScreenPlayTurn payload from a reply message to the activity's handlePlayturnInfo
 * and drops anything else. The progress dialog count is left unchanged here.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.BigScreenPlayTurn;
import com.altania.wapp.ui.common.MessageListener;

class PlayTurnInfoListener extends MessageListener {
    final OperateOverViewActivity activity;

    PlayTurnInfoListener(OperateOverViewActivity operateOverViewActivity,
            int msgwhat) {
        super(msgwhat);
        activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof BigScreenPlayTurn) {
            BigScreenPlayTurn obj = (BigScreenPlayTurn) msg.obj;
            activity.handlePlayturnInfo(obj);
        }
    }
}
