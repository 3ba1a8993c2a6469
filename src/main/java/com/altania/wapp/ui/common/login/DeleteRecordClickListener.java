/*
 * Deletes one saved login from the history dropdown. It removes the adapter item at the position
 * captured when the listener was built, deletes that user's stored record, and refreshes the list.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class DeleteRecordClickListener implements View.OnClickListener
{
	final LoginActivity.HistoryAdapter adapter;
	final int position;
	final String userName;
	
	DeleteRecordClickListener(LoginActivity.HistoryAdapter adapter, int position, String userName)
	{
		this.adapter = adapter;
		this.position = position;
		this.userName = userName;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.items.remove(position);
		adapter.activity.appDatabaseImpl.deleteUserInfo(userName);
		adapter.notifyDataSetChanged();
		
		// Once the last entry is gone, the dropdown arrow is hidden and the popup is closed.
		if(adapter.items.size() == 0)
		{
			adapter.activity.mIvDropdown.setVisibility(View.GONE);
			adapter.activity.mPopupWindow.dismiss();
		}

		// If the deleted user is the one currently typed in the user field, both the user and
		// password fields are cleared.
		if (userName.equals(adapter.activity.mEtLoginUser.getText().toString()))
		{		    
	            adapter.activity.mEtLoginUser.setText("");
	            adapter.activity.mEtLoginPwd.setText("");
	        
		}
	}
		
}
