/*
 * Makes a tap anywhere on a permission tree row toggle that bean's checked flag, keeping the bean
 * and the row's checkbox in step.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

import com.altania.wapp.business.group.PemissionTreeBean;

class TreeRowClickListener implements View.OnClickListener {
    final SearchStationTreeListAdapter adapter;
    final PemissionTreeBean bean;
    final SearchStationTreeListAdapter.TreeViewHolder holder;

    TreeRowClickListener(SearchStationTreeListAdapter adapter,
                         PemissionTreeBean bean, SearchStationTreeListAdapter.TreeViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The bean is flipped first and its new value is pushed to the checkbox, so the box ends
        // up matching the model.
        bean.setChecked(!bean.isChecked());
        holder.checkBox.setChecked(bean.isChecked());
    }
}
