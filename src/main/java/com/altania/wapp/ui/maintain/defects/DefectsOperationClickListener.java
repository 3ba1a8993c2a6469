/*
 * Runs the batch action chosen in DefectsActivity, picking the branch by the tapped button's text:
 * the type's operation name commits, the delete label deletes and the save label saves. Each
 * branch first gathers the rows marked isSelect and stops with a toast when none are chosen.
 * Commit and save open DefectCommitActivity with the selection wrapped in InfoForCommit under
 * "mlist", plus the isBatch flag, and then return the list to its non-batch look. Delete calls
 * requestDelete instead.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.defect.bean.DefectHistoryList;

import java.util.ArrayList;
import java.util.List;

class DefectsOperationClickListener implements View.OnClickListener {
    final DefectsActivity activity;
    final TextView textView;

    DefectsOperationClickListener(DefectsActivity activity, TextView view) {
        super();
        this.activity = activity;
        this.textView = view;
    }

    public void onClick(View view) {
        String text = this.textView.getText().toString();
        // getRightOperName depends on defectType, so the commit label changes with the type.
        if(text.equals(this.activity.getRightOperName(this.activity.defectType))) {
            Intent i = new Intent(this.activity, DefectCommitActivity.class);
            InfoForCommit info = new InfoForCommit();
            List<DefectHistoryList.DefectHistory> mlist = new ArrayList <DefectHistoryList.DefectHistory>();

            // A null or empty adapter list leaves mlist empty, which leads to the toast.
            if ((this.activity.adapter.getList() != null) && (this.activity.adapter.getList().size() != 0)) {
                for(DefectHistoryList.DefectHistory itemRet : this.activity.adapter.getList()) {
                    if(itemRet.isSelect()) {
                        mlist.add(itemRet);
                    }
                }
            }
            if(mlist.size() == 0) {
                Toast.makeText(this.activity, R.string.one_item_operate_at_least, 0).show();
            } else {
                // every selected defect needs a finder before it can be committed
                for(DefectHistoryList.DefectHistory history : mlist) {
                    if(TextUtils.isEmpty(history.getDfFinder())) {
                        Toast.makeText(this.activity, R.string.information_not_added, 0).show();
                        return;
                    }
                }
                info.setHistories(mlist);
                // Only the first selected row supplies the process name for the bundle; the other
                // rows' process names are not consulted.
                Bundle extras1 = this.activity.getBundle(this.activity.defectType, "true", this.activity.getRightOperName(this.activity.defectType), null, mlist.get(0).getProcInsName(), null);
                extras1.putSerializable("mlist", info);
                // defectType 4 sends operation "3"; every other type sends "0".
                if(this.activity.defectType == 4) {
                    extras1.putString("operation", "3");
                } else {
                    extras1.putString("operation", "0");
                }
                i.putExtras(extras1);
                i.putExtra("isBatch", this.activity.isBatch);
                // Before the new screen opens, the selection marks are cleared, the batch label is
                // restored, the action buttons are hidden, the normal bottom bar is shown and
                // scrolling is re-enabled.
                this.activity.setAdapterListUnchecked(this.activity.adapter.getList());
                this.activity.selectItem.setText(R.string.by_batch);
                this.activity.buttonContains.setVisibility(View.GONE);
                this.activity.commonBotom.setVisibility(View.VISIBLE);
                this.activity.setListViewScroll(true);
                this.activity.startActivity(i);
            }
        } else if(text.equals(this.activity.getResources().getString(R.string.bt_delete))) {
            List <DefectHistoryList.DefectHistory> mlist = new ArrayList <DefectHistoryList.DefectHistory>();
            if((this.activity.adapter.getList() != null) && (this.activity.adapter.getList().size() != 0)) {
                for(DefectHistoryList.DefectHistory itemRet : this.activity.adapter.getList()) {
                    if(itemRet.isSelect()) {
                        mlist.add(itemRet);
                    }
                }
            }
            if(mlist.size() == 0) {
                Toast.makeText(this.activity, R.string.one_item_operate_at_least, 0).show();
            } else {
                // Scrolling is re-enabled before the delete request; unlike commit and save, this
                // branch does not clear the selection marks.
                this.activity.setListViewScroll(true);
                this.activity.requestDelete(mlist);
            }
        } else if(text.equals(this.activity.getResources().getString(R.string.save))) {
            List<DefectHistoryList.DefectHistory> mlist = new ArrayList <DefectHistoryList.DefectHistory>();

            if (this.activity.adapter.getList() != null && this.activity.adapter.getList().size() != 0) {
                for (DefectHistoryList.DefectHistory itemRet : this.activity.adapter.getList()) {
                    if (itemRet.isSelect()) {
                        mlist.add(itemRet);
                    }
                }
            }

            if (mlist.size() == 0) {
                Toast.makeText(this.activity, R.string.one_item_operate_at_least, 0).show();
            } else {
                Intent i = new Intent(this.activity, DefectCommitActivity.class);
                InfoForCommit info = new InfoForCommit();
                info.setHistories(mlist);
                // Save uses operation "2" and derives the state argument from the first selected
                // row's getProcInsState via defectStatusEnToEn; unlike commit, it does not check
                // for a finder.
                Bundle extras = this.activity.getBundle(this.activity.defectType, "true", "\u4fdd\u5b58", "2", this.activity.defectStatusEnToEn(mlist.get(0).getProcInsState()), null);
                extras.putSerializable("mlist", info);
                i.putExtras(extras);
                i.putExtra("isBatch", this.activity.isBatch);
                this.activity.setAdapterListUnchecked(this.activity.adapter.getList());
                this.activity.selectItem.setText(R.string.by_batch);
                this.activity.buttonContains.setVisibility(View.GONE);
                this.activity.commonBotom.setVisibility(View.VISIBLE);
                this.activity.setListViewScroll(true);
                this.activity.startActivity(i);
            }
        }
    }
}
