/*
 * Fills the login form when a history entry is tapped, reading the user name and password from
 * appDatabaseImpl by the captured name rather than from the adapter's list.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

import com.altania.wapp.common.database.UserInfo;

class SelectRecordClickListener implements View.OnClickListener
{
	final LoginActivity.HistoryAdapter adapter;
	final String userName;
	
	SelectRecordClickListener(LoginActivity.HistoryAdapter adapter, String userName)
    {
		this.adapter = adapter;
		this.userName = userName;
    }
	@Override
	public void onClick(View v)
	{
		UserInfo userInfo = adapter.activity.appDatabaseImpl.queryUserInfo(userName);
		// When no record exists for the name, the popup just closes and the fields keep their
		// current text.
		if (userInfo == null)
		{
			adapter.activity.mPopupWindow.dismiss();
			return;
		}
		adapter.activity.mEtLoginUser.setText(userInfo.getUserName());
		adapter.activity.mEtLoginPwd.setText(userInfo.getUserPw());
		// Focus moves to the password field before the popup closes.
		adapter.activity.mEtLoginPwd.requestFocus();
		adapter.activity.mPopupWindow.dismiss();
	}
}
