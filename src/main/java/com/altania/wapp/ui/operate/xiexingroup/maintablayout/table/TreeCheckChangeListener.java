/*
 * Writes a tree row checkbox's new state into its PemissionTreeBean on every change, whether the
 * user or code toggled it, so the bean always mirrors the box.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.widget.CompoundButton;

import com.altania.wapp.business.group.PemissionTreeBean;

class TreeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SearchStationTreeListAdapter adapter;
    final PemissionTreeBean bean;

    TreeCheckChangeListener(SearchStationTreeListAdapter adapter,
                            PemissionTreeBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        bean.setChecked(isChecked);
    }
}
