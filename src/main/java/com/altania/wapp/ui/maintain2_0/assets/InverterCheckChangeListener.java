/*
 * Keeps the multi-select screen's checked inverter ids, its checked count and its count label in
 * step with each row's checkbox.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.widget.CompoundButton;

import com.altania.wapp.business.asset.database.AssetInverterInfo;

class InverterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AssetInverterMulListActivity.MultiInverterAdapter adapter;

    InverterCheckChangeListener(AssetInverterMulListActivity.MultiInverterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox must carry its row's AssetInverterInfo as its tag, and the inverter id
        // from that tag is the key stored in the checked list.
        AssetInverterInfo assetInverterInfo = (AssetInverterInfo) buttonView
                .getTag();
        if (isChecked) {
            adapter.activity.mCheckedList.add(Long.valueOf(assetInverterInfo
                    .getInverterId()));
            adapter.activity.mCheckedCount++;
        } else {
            adapter.activity.mCheckedList
                    .remove(Long.valueOf(assetInverterInfo.getInverterId()));
            adapter.activity.mCheckedCount--;
            // Unchecking any single row also clears the select-all box.
            adapter.activity.mAllCheck.setChecked(false);
        }
        // The label shows the counter, which is kept apart from the list size and changes by one
        // on each event.
        adapter.activity.mCheckCount.setText("" + adapter.activity.mCheckedCount);
    }

}
