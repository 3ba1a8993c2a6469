/*
 * Item click handler for PickerDialog. It gives the tapped row the check icon and the checked text
 * colour, writes the chosen PickerBean's name into the dialog's mTextView, then dismisses the
 * dialog.
 */
package com.altania.wapp.ui.maintain.defects;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.R;
import com.altania.wapp.business.defect.bean.PickerBean;

class PickerItemClickListener implements AdapterView.OnItemClickListener {

	final PickerDialog dialog;

	PickerItemClickListener(PickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When mSelcetName is set, the tapped row's holder is first given the unchecked look, then
		// marked checked below.
		if (!TextUtils.isEmpty(dialog.mSelcetName)) {
			// Every row view must carry a PickerDialog.ItemViewHolder as its tag, or this cast
			// throws.
			PickerDialog.ItemViewHolder holder = (PickerDialog.ItemViewHolder) view.getTag();
			holder.checkIcon.setVisibility(View.INVISIBLE);
			holder.nameText.setTextColor(
					dialog.mContext.getResources().getColor(R.color.textview_text_ticketmgr_search_item));
		}
		PickerDialog.ItemViewHolder holder = (PickerDialog.ItemViewHolder) view.getTag();
		holder.checkIcon.setVisibility(View.VISIBLE);
		holder.nameText.setTextColor(dialog.mContext.getResources().getColor(R.color.radio_checked));
		// The item is fetched from mListView by position, so its adapter must hold PickerBean
		// entries.
		PickerBean result = (PickerBean) dialog.mListView.getItemAtPosition(position);
		dialog.mTextView.setText(result.getName());
		dialog.dismiss();
	}

}
