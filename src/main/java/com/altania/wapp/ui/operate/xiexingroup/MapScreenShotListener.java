/*
 * Receives the map screenshot from AMap and hands it, together with a bitmap of the station grid,
 * to the page-turn widget.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.AMap;
import com.altania.wapp.platform.util.Utils;

import java.util.List;

class MapScreenShotListener implements AMap.OnMapScreenShotListener {

	final OperateOverViewActivityNew activity;

	final List bitmaps;

	MapScreenShotListener(final OperateOverViewActivityNew activity,
			final List bitmaps) {
		this.activity = activity;
		this.bitmaps = bitmaps;
	}

	/**
	 * The single-argument callback is left empty; only the two-argument form does the work.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap) {

	}

	@Override
	public void onMapScreenShot(Bitmap bitmap, int state) {
		// A null screenshot ends the call, so no page turn happens and the grid visibility is
		// unchanged.
		if (bitmap == null) {
			return;
		}
		//高德地图截图生成bitmap
		activity.mMapBitmap = bitmap;
		//电站列表生成bitmap
		Bitmap statviewmap = Utils.getViewBitmap(activity.mMapGridList);
		//两个bitmap添加到list中
		bitmaps.add(activity.mMapBitmap);
		// The map image goes in first and the grid image second; the list passed in is appended
		// to, not cleared.
		bitmaps.add(statviewmap);
		activity.mPageWidget.setBitmaps(bitmaps);
		activity.mPageWidget.nextPage();
		// The grid is made visible only after its bitmap has been taken.
		activity.mMapGridList.setVisibility(View.VISIBLE);
	}
}
