/*
 * Handles a tap on a row of UserListDialog's list. It gives the tapped row the checked icon and
 * the highlight color, copies that worker's name into the dialog's mEdt, then dismisses the
 * dialog.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;

class UserItemClickListener implements AdapterView.OnItemClickListener{
	
	final UserListDialog dialog;

	UserItemClickListener(UserListDialog userListDialog){
		dialog = userListDialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!TextUtils.isEmpty(dialog.mSelcetName)) {
			UserListDialog.ViewHolder holder1 = (UserListDialog.ViewHolder)view.getTag();
			holder1.checkedIcon.setVisibility(View.INVISIBLE);
			holder1.nameText.setTextColor(dialog.mContext.getResources().getColor(R.color.textview_text_ticketmgr_search_item));
		}
		UserListDialog.ViewHolder holder = (UserListDialog.ViewHolder)view.getTag();
		holder.checkedIcon.setVisibility(View.VISIBLE);
		holder.nameText.setTextColor(dialog.mContext.getResources().getColor(R.color.radio_checked));
		// With no header views added, getItemAtPosition returns UserListAdapter.getItem, so
		// position indexes the same worker list the row was drawn from.
		PlantWorker e= (PlantWorker)dialog.mListView.getItemAtPosition(position);
		// mSelcetName is not updated, so the choice is kept only in the EditText.
		dialog.mEdt.setText(e.getmName());
		dialog.dismiss();
	}

}
