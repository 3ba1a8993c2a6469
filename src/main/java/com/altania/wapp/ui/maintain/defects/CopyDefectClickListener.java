/*
 * Copy handler for a history row. It takes the entry at its position, puts that entry's dfId and
 * isCopy=true into the extras, and starts NewDefectActivity from the adapter's context.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altania.wapp.business.defect.bean.DefectHistoryList;

class CopyDefectClickListener implements View.OnClickListener {

	final SwipeAdapter adapter;
	
	final int position;
	
	CopyDefectClickListener(SwipeAdapter adapter, int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// position is fixed at construction, so it must still point at the same entry in
		// adapter.list when the click happens.
		DefectHistoryList.DefectHistory defectHistoryListBean = adapter.list.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("dfId", defectHistoryListBean.getDfId());
		bundle.putBoolean("isCopy", true);
		Intent intent = new Intent(adapter.context, NewDefectActivity.class);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
	}

}
