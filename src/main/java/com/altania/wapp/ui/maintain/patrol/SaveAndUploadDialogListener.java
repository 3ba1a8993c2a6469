/*
 * Dialog button handler that calls savePatrolReport(2), starts SavePicTask for any photo paths
 * still unsaved, then closes the screen.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

import java.util.List;

class SaveAndUploadDialogListener implements DialogInterface.OnClickListener {
    final PatrolStationGis gis;

    SaveAndUploadDialogListener(PatrolStationGis gis) {
        this.gis = gis;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        gis.savePatrolReport(2);
        if (gis.mUnSavedPicPath != null && gis.mUnSavedPicPath.size() > 0) {
            //处理未保存的拍照图片
            gis.new SavePicTask().execute(new List[]{gis.mUnSavedPicPath});
        }
        // finish is called right after execute, so the task keeps running while the screen closes.
        gis.finish();
    }
}
