/*
 * Receives one image loaded by Picasso and writes it into slot index of both shared static lists.
 * The original goes into mOriginalBitmaps for the pager, and a compressed copy goes into mBitmaps
 * for the grid. Both slots must already exist, since each is replaced by a remove followed by an
 * add at the same index.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.altania.wapp.platform.logmgr.Log;

class PicLoadTarget implements Target {
    final PatrolStationGis gis;
    final int index;

    PicLoadTarget(PatrolStationGis gis, int i) {
      this.gis = gis;
      index = i;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable)
    {
        Log.i("PatrolStationGis", "onBitmapFailed()" + index);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
    {
        Log.i("PatrolStationGis", "onBitmapLoaded()" + index);
        // 获得的原始图像
        PatrolStationGis.mOriginalBitmaps.remove(index);
        // Removing and then adding swaps the element at index: for index 2 in a list of 5, the
        // size stays 5.
        PatrolStationGis.mOriginalBitmaps.add(index, bitmap);
        PatrolStationGis.mGisVPAdapter.notifyDataSetChanged();
        // 获得的非原始图像，进行压缩处理(小图像)
        PatrolStationGis.mBitmaps.remove(index);
        try
        {
            // If compression throws, the uncompressed bitmap is stored in the grid slot instead.
            bitmap = PatrolStationGis.compressImage(bitmap);
        }
        catch (Exception e)
        {
            Log.e("PatrolStationGis", e.toString());
        }
        PatrolStationGis.mBitmaps.add(index, bitmap);
        // Arms the grid adapter's done flag before the refresh; picAdapter must already exist when
        // this callback runs.
        gis.picAdapter.hasBitmap(true);
        gis.picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable)
    {
        Log.i("PatrolStationGis", "onPrepareLoad()" + index);
    }
  }
