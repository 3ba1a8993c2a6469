/*
 * Forwards a ticket result posted to the activity's message loop on to the activity's
 * handleTicketInfo.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.ui.common.MessageListener;

class TicketMessageListener extends MessageListener {

	final OperateOverViewActivity activity;

	TicketMessageListener(final OperateOverViewActivity activity,
			final int message) {
		super(message);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		// Any other payload is dropped, and this listener never lowers the progress dialog count.
		if (!(msg.obj instanceof BigScreenTicket)) {
			return;
		} else {

			BigScreenTicket result = (BigScreenTicket) msg.obj;
			activity.handleTicketInfo(result);

		}
	}

}
