/*
 * Keeps the multi-select screen's checked inverter IDs and their count in step with each row's
 * checkbox. The inverter is found through the AssetInverterInfo stored as the checkbox tag.
 */
package com.altania.wapp.ui.maintain.assets;

import android.widget.CompoundButton;

import com.altania.wapp.business.asset.database.AssetInverterInfo;

/**
 * 逆变器多选框选中状态变化监听
 * 
 */
class MulCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
    /** 多选列表组 */
    final AssetInverterMulListActivity.AssetInverterAdapter group;
    
    MulCheckChangeListener(AssetInverterMulListActivity.AssetInverterAdapter group)
    {
        this.group = group;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        AssetInverterInfo info = (AssetInverterInfo)buttonView.getTag();
        if (isChecked)
        {
            group.activity.mCheckedList.add(Long.valueOf(info.getInverterId()));
            group.activity.mCheckedCount++;
        }
        else
        {
            // Passing a Long removes the matching ID value rather than an entry at a position.
            group.activity.mCheckedList.remove(Long.valueOf(info.getInverterId()));
            group.activity.mCheckedCount--;
            // Unchecking any row clears the select-all box; checking a row never sets it back.
            group.activity.mAllCheck.setChecked(false);
        }
        group.activity.mCheckCount.setText("" + group.activity.mCheckedCount);
    }
    
}
