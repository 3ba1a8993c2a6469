/*
 * Timer task run on the Timer thread that picks the next record and hands it to the switcher's
 * handler, so the views are not touched from the Timer thread.
 */
package com.altania.wapp.ui.operate.xiexingroup.jazzviewpager;

import android.os.Message;

import com.altania.wapp.business.group.PlayTurn;

import java.util.TimerTask;

class TurnTask extends TimerTask {


    final VerticalScrollTextSwicher switcher;
    TurnTask(VerticalScrollTextSwicher switcher){
        this.switcher=switcher;
    }
    @Override
    public void run() {
        if (switcher.getCurrentView() != null) {
            Message msg = Message.obtain();
            // An empty list returns early without advancing turnIndex.
            if (switcher.playTurns.size() == 0) {
                return;
            }
            PlayTurn playTurn = switcher.playTurns.get(switcher.turnIndex % switcher.playTurns.size());
            msg.obj = playTurn;
            switcher.handler.sendMessage(msg);
        }
        // Advances even when no current view exists, so records are skipped in that case.
        switcher.turnIndex++;
    }
}
