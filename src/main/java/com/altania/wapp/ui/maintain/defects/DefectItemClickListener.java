/*
 * Handles a tap on one row of the swipeable defect list. In normal mode it wraps the tapped defect
 * in a one-item InfoForCommit, bundles it with the defect type and process name, and opens either
 * the detail screen or the edit screen. In check mode it toggles the row's selection instead. The
 * adapter's list, flags and context are read at click time, so the captured position must still
 * index the same item when the click arrives.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.List;

class DefectItemClickListener implements SwipeLayout.OnItemClickListener {
    final SwipeAdapter adapter;
    final int position;
    final SwipeLayout layout;
    final SwipeAdapter.DefectItemHolder viewHolder;
    
    DefectItemClickListener(SwipeAdapter adapter, int position, SwipeLayout layout, SwipeAdapter.DefectItemHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
        this.viewHolder = viewHolder;
    }
    
    @Override
    public void onItemClick(View view) {
        // Navigation needs both hidden checkboxes and canItemClick set. Every other case,
        // including hidden checkboxes with clicks disabled, falls through to the selection toggle
        // below.
        if (!adapter.ifShowCheck && adapter.canItemClick) {
            InfoForCommit mInfo = new InfoForCommit();
            List mDefectHistoryBeanList = new ArrayList<>();
            mDefectHistoryBeanList.add(adapter.list.get(position));
            mInfo.setHistories(mDefectHistoryBeanList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mlist", mInfo);
            bundle.putInt("defectType", adapter.getDefectType());
            bundle.putString("defectName", adapter.list.get(position).getProcInsName());
            Intent intent = new Intent();
            String procInsName = adapter.list.get(position).getProcInsName();
            String owner = adapter.list.get(position).getOwner();
            if (procInsName != null && procInsName.equals("todoSubmit")) {
                if (!TextUtils.isEmpty(owner)
                        && !owner.equals(LocalData.getInstance().getLoginUserName())) {
                    intent.setClass(adapter.context, DefectDetailActivity.class);
                } else {
                    intent.setClass(adapter.context, NewDefectActivity.class);
                }
                bundle.putBoolean("isCopy", false);
                bundle.putString("dfId", adapter.list.get(position).getDfId());
            } else {
                intent.setClass(adapter.context, DefectDetailActivity.class);
            }
            // The swipe row is closed first so it is not left open behind the new screen.
            layout.close();
            intent.putExtras(bundle);
            adapter.context.startActivity(intent);
        } else if (viewHolder.checkBox.isChecked()) {
            adapter.list.get(position).setIsSelect(false);
            viewHolder.checkBox.setChecked(false);
        } else {
            adapter.list.get(position).setIsSelect(true);
            viewHolder.checkBox.setChecked(true);
        }
    }
}
