/*
 * Fallback MessageListener built for a given message type; on receipt it only logs the message's
 * what value as a warning and takes no other action.
 */
package com.altania.wapp.ui.common;

import android.os.Message;

import com.altania.wapp.platform.logmgr.Log;

class UnknownMessageListener extends MessageListener {
	UnknownMessageListener(MessageHandler messageHandler, int type) {
	    super(type);
	    this.messageHandler = messageHandler;
	}
	
	@Override
	public void onMesageReceive(Message msg) {
	    Log.w("MessageHandler","Unknown listener for message type:"
	            + msg.what);
	}

	final MessageHandler messageHandler;
}
