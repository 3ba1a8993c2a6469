/*
 * Reveals DoubleLinesView's two lines point by point: each message 0 copies the first index values
 * of both initial arrays into the drawn data, redraws and schedules the next step 30 ms later.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

/**
 * 
 * <p>
 * 				双线Handler
 * </p>
 */
 

class DoubleLinesHandler extends Handler {

	final DoubleLinesView view;
	
	DoubleLinesHandler(DoubleLinesView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Copies use index before its increment, so steps continue until index passes size.
			if (view.index <= view.size) {
				view.mLineOneData = Arrays.copyOf(view.initLineOne, view.index);
				view.mLineTwoData = Arrays.copyOf(view.initLineTwo, view.index);
				view.postInvalidate();
				sendEmptyMessageDelayed(0, 30);
				view.index ++;
			}
			break;

		default:
			break;
		}
		
	}

}
