/*
 * Reads every picture file in the screen's directory. It makes 120x120 thumbnails for the grid and
 * full-size decodes for the pager, then posts message 2806 with the thumbnail list to
 * gis.mHandler.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.altania.wapp.platform.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LoadLocalPicsRunnable implements Runnable {
    final PatrolStationGis gis;

    LoadLocalPicsRunnable(PatrolStationGis gis) {
        this.gis = gis;
    }

    @Override
    public void run() {
        //本地读取所有图片
        List<Bitmap> bs = new ArrayList<Bitmap>();
        File dir = gis.getDirFile();
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                // Zero-length files are deleted and skipped, so thumbnails and originals are added
                // in step.
                if (file.length() == 0) {
                    file.delete();
                } else {
                    Bitmap bitmap = Utils.getImageThumbnail(file.getAbsolutePath(), 120, 120);
                    bs.add(bitmap);
                    Bitmap originBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // Appends to mOriginalBitmaps without clearing it first.
                    gis.mOriginalBitmaps.add(originBitmap);
                }
            }
            // mBitmaps is replaced only when at least one picture loaded.
            if (bs.size() > 0) {
                gis.mBitmaps = bs;
            }
        }
        // The message is always sent, even with no directory, so the handler still runs its
        // decrease.
        Message message = Message.obtain();
        message.obj = bs;
        message.what = 2806;
        gis.mHandler.sendMessage(message);
    }
}
