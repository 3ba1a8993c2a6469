/*
 * Opens the defect list for the current patrol object's station. It writes the station id into the
 * LocalData singleton and also passes it as the "sId" extra, so the id is present both in shared
 * local data and in the intent.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.maintain.defects.DefectsHomePagerActivity;

class StationDefectsClickListener implements View.OnClickListener
  {
    final PatrolStationGis gis;

    StationDefectsClickListener(PatrolStationGis gis)
    {
      this.gis = gis;
    }

    @Override
    public void onClick(View v)
    {
        // 设置站点id
        LocalData.getInstance().setStationId(gis.mPatrolObj.getsId());
        // 跳转到缺陷列表
        Intent defectsIntent = new Intent(PatrolStationGis.mContext, DefectsHomePagerActivity.class);
        gis.startActivity(defectsIntent.putExtra("sId", gis.mPatrolObj.getsId()));
    }
  }
