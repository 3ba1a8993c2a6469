/*
 * Attached as an OnDismissListener, it touches only mNewPwd of the shared MainMenuPopupWindow2_0,
 * so that field must be set before any dismissal.
 */
package com.altania.wapp.ui.common;

import android.widget.PopupWindow;

import com.altania.wapp.R;

/**
 * 弹窗关闭后，恢复新密码输入框的焦点和背景
 */
class Popup2PasswordDismissListener implements PopupWindow.OnDismissListener {
	final MainMenuPopupWindow2_0 popupWindow2;

	Popup2PasswordDismissListener(MainMenuPopupWindow2_0 popupWindow2) {
		this.popupWindow2 = popupWindow2;
	}

	@Override
	public void onDismiss() {
		popupWindow2.mNewPwd.requestFocus();
		popupWindow2.mNewPwd
				.setBackgroundResource(R.drawable.input_box);
	}
}
