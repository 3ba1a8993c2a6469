/*
 * Scans the screen's file directory off the UI thread by passing a File built from mFileDirPath,
 * together with the screen itself, to the static scanDir.
 */
package com.altania.wapp.ui.maintain.patrol;

import java.io.File;

// 扫描目录的线程
  class ScanDirRunnable implements Runnable {
    final PatrolStationGis gis;

    ScanDirRunnable(PatrolStationGis gis) {
      this.gis = gis;
    }
    @Override
    public void run()
    {
        File dir = new File(gis.mFileDirPath);
        PatrolStationGis.scanDir(gis, dir);
    }
}
