/*
 * Receives a map screenshot and builds two pages from it: the map bitmap, then a bitmap drawn from
 * mMapGridList. Both are appended in that order to the caller's list, which is handed to
 * mPageWidget before it shows the map page.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.altania.wapp.platform.util.Utils;

import java.util.List;

/**
 *<p><pre>
 * 供操作概览跟标注有关的数据
 *</pre></p>
 *
 */

class OperateOverViewScreenShotListener implements AMap.OnMapScreenShotListener {
    final OperateOverViewFragmentJYT fragment;
    final List list;

    OperateOverViewScreenShotListener(OperateOverViewFragmentJYT fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    /**
     * The one-argument callback does nothing; only the variant with a status acts.
     */
    @SuppressWarnings("javadoc")
    @Override
    public void onMapScreenShot(Bitmap arg0) {
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        // A null bitmap leaves mMapBitmap and the page widget unchanged.
        if (null != bitmap) {
            fragment.mMapBitmap = bitmap;
            Bitmap bt = Utils.getViewBitmap(fragment.mMapGridList);
            list.add(fragment.mMapBitmap);
            list.add(bt);
            fragment.mPageWidget.setBitmaps(list);
            fragment.mPageWidget.showMapPage();
        }
    }
}
