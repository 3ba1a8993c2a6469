/*
 * Uses the same capture path as MapShotPageListener, but the page widget shows the map page
 * instead of turning, and mMapGridList visibility is left unchanged. Within each pair appended to
 * the list, the map shot comes before the grid shot.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.altania.wapp.platform.util.Utils;

import java.util.List;

/**
 * 地图截屏监听（显示地图页面）
 */
class MapShotDisplayListener implements AMap.OnMapScreenShotListener {

    final OperateOverViewFragmentNew fragment;
    final List bitmaps;

    MapShotDisplayListener(OperateOverViewFragmentNew fragment, List bitmaps) {
        this.fragment = fragment;
        this.bitmaps = bitmaps;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        if (bitmap != null) {
            fragment.mMapBitmap = bitmap;
            Bitmap listBipmap = Utils.getViewBitmap(fragment.mMapGridList);
            bitmaps.add(fragment.mMapBitmap);
            bitmaps.add(listBipmap);
            fragment.mPageWidget.setBitmaps(bitmaps);
            fragment.mPageWidget.showMapPage();
        }
    }
}
