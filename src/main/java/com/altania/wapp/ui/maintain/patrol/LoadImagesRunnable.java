/*
 * Loads the saved patrol pictures from the screen's image directory on a worker thread and hands
 * them to the UI handler as message 2806. For each non-empty file it makes a 120 by 120 thumbnail
 * for the grid, maps that thumbnail to its path in imgMap, and decodes the full image into
 * mOriginalBitmaps. Empty files are deleted instead. The message is always sent, with an empty
 * list when there is no directory or no usable file.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LoadImagesRunnable implements Runnable {
    final PatrolStationGis gis;

    LoadImagesRunnable(PatrolStationGis gis) {
      this.gis = gis;
    }

    @Override
    public void run()
    {
        List<Bitmap> listBitmaps = new ArrayList<Bitmap>();
        // 获取图像文件目录路径
        File dirFile = gis.getDirFile();
        if (dirFile != null)
        {
            if (dirFile.isDirectory())
            {
                File[] files = dirFile.listFiles();
                for (File file: files)
                {
                    if (file.length() == 0)
                    {
                        file.delete();
                    }
                    else
                    {
                        Bitmap bmp = Utils.getImageThumbnail(file.getAbsolutePath(),
                                120, 120);
                        listBitmaps.add(bmp);
                        // imgMap is keyed by the thumbnail instance, so a later delete must look
                        // it up with the same Bitmap object taken from mBitmaps.
                        gis.imgMap.put(bmp, file.getAbsolutePath());
                        // 获取原始图像
                        Bitmap originalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // Originals are appended without clearing first, so originals and
                        // thumbnails share indexes only if mOriginalBitmaps started empty.
                        PatrolStationGis.mOriginalBitmaps.add(originalBitmap);
                    }
                }
                try
                {
                    if (listBitmaps.size() > 0)
                    {
                        // 在进行列表赋值之前，需要进行清空以防重复加载
                        PatrolStationGis.mBitmaps.clear();
                        PatrolStationGis.mBitmaps.addAll(listBitmaps);
                    }
                }
                catch (Exception e)
                {
                    Log.e("PatrolStationGis", "mBitmaps is null", e);
                }
            
            }
        }
        
        Message msg = Message.obtain();
        msg.obj = listBitmaps;
        // picAdapter must exist before this runs; the flag is set here, ahead of the handler's
        // refresh for 2806.
        gis.picAdapter.hasBitmap(true);
        msg.what = 2806;
        gis.mHandler.sendMessage(msg);
    }
  }
