/*
 * Map screenshot callback for the page-turn effect. A non-null shot is kept in mMapBitmap, and a
 * bitmap of the mMapGridList view is added after it. Both go to mPageWidget, which turns to the
 * next page before the grid is made visible.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.AMap;
import com.altania.wapp.platform.util.Utils;

import java.util.List;

/**
 * 地图截屏监听（翻页效果）
 */
class MapShotPageListener implements AMap.OnMapScreenShotListener {

    final OperateOverViewFragmentNew fragment;
    final List bitmaps;

    MapShotPageListener(OperateOverViewFragmentNew fragment, List bitmaps) {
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
            fragment.mPageWidget.nextPage();
            fragment.mMapGridList.setVisibility(View.VISIBLE);
        }
    }
}
