/*
 * Reports an "all messages" choice from a MessageTypePopupWindow to its callback, using the
 * all_messages string and type code -10. When no callback is set the tap is ignored, and nothing
 * else, such as dismissing the popup, happens here.
 */
package com.altania.wapp.ui.common;

import android.view.View;
import android.view.View.OnClickListener;

import com.altania.wapp.R;

class AllMessagesClickListener implements OnClickListener {
	AllMessagesClickListener(MessageTypePopupWindow messageTypePopupWindow) {
	    this.messageTypePopupWindow = messageTypePopupWindow;
	}

	@Override
	public void onClick(View v) {
	    if (messageTypePopupWindow.onSelectFinish != null) {
	        messageTypePopupWindow.onSelectFinish.selectItem(messageTypePopupWindow.mContext
	                .getResources().getString(R.string.all_messages),
	                -10);
	    }
	}

	final MessageTypePopupWindow messageTypePopupWindow;
}
