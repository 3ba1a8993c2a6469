/*
 * Receives records from TurnTask on the thread of its Looper and shows them in the switcher.
 */
package com.altania.wapp.ui.operate.xiexingroup.jazzviewpager;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.group.PlayTurn;

class TurnHandler extends Handler {

    final VerticalScrollTextSwicher switcher;
    TurnHandler(VerticalScrollTextSwicher switcher){
        this.switcher=switcher;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // showNext comes first so setCurrentView fills the view that has just slid in, not the
        // outgoing one.
        switcher.showNext();
        PlayTurn playTurn = (PlayTurn) msg.obj;
        switcher.setCurrentView(playTurn);
    }
}
