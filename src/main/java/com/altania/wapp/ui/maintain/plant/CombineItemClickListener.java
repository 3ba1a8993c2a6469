/*
 * Opens CombineActivity for the combiner box tapped in the inverter group. It passes the current
 * station, area, subarray and inverter ids, plus the chosen box id, as intent extras.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Intent;

class CombineItemClickListener implements InverterGroup.OnItemClickListener
{
    final PvModuleActivity activity;
    
    CombineItemClickListener(PvModuleActivity pvModuleActivity)
    {
        this.activity = pvModuleActivity;
    }
    
    @Override
    public void onItemClick(int index)
    {
        if (activity.mCombineboxIds != null)
        {
            // index must lie within mCombineboxIds; the null check above does not guard the range.
            long combinerBoxId = activity.mCombineboxIds[index];
            // 向汇流箱界面传递参数
            Intent intent = new Intent();
            intent.putExtra("stationId", activity.stationId);
            intent.putExtra("areaId", activity.areaId);
            intent.putExtra("subarrayId", activity.subArrayId);
            intent.putExtra("inverterId", activity.inverterId);
            intent.putExtra("combinerBoxId", combinerBoxId);
            intent.setClass(activity.mContext, CombineActivity.class);
            activity.mContext.startActivity(intent);
        }
    }
}
