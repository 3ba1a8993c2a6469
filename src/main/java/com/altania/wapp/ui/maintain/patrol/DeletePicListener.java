/*
 * Deletes the picture at a grid position when the dialog is confirmed. It removes that index from
 * both the originals and the thumbnails, and records the file path found through imgMap for later
 * deletion. The path lookup must run before the thumbnail is removed, because imgMap is keyed by
 * that thumbnail.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

class DeletePicListener implements DialogInterface.OnClickListener
  {
    final PatrolStationGis gis;
    final int position;

    DeletePicListener(PatrolStationGis gis, int position)
    {
        this.gis = gis;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface arg0, int whichButton)
    {
        PatrolStationGis.mOriginalBitmaps.remove(position);
        PatrolStationGis.mGisVPAdapter.notifyDataSetChanged();
        // 将要删除的图像添加到List中
        gis.delImgFilePathList.add(gis.imgMap.get(PatrolStationGis.mBitmaps.get(position)));
        // 显示图像的处理和删除
        PatrolStationGis.mBitmaps.remove(position);
        gis.picAdapter.notifyDataSetChanged();
    }
}
