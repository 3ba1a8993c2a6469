/*
 * Toggles the map area between normal and enlarged height using isOpen. The first open records the
 * grid's height in mMapGridListInitHeight. Opening sets the height to 1.5 times the current
 * height, and closing restores the recorded value. Both paths update the arrow icon and
 * re-register the map with the scroll view.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.view.View;
import android.widget.RelativeLayout;

import com.altania.wapp.R;

/**
 * 地图展开/收起点击监听
 */
class MapToggleClickListener implements View.OnClickListener {

    final OperateOverViewFragmentNew fragment;

    MapToggleClickListener(OperateOverViewFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isOpen) {
            fragment.hideKeyboard();
            fragment.isOpen = true;

            int mapHeight = fragment.mMapGridList.getHeight();
            // Only the first open records the height, so a later open cannot store an enlarged
            // value as the normal one.
            if (fragment.isFirstOpen) {
                fragment.mMapGridListInitHeight = mapHeight;
                fragment.isFirstOpen = false;
            }

            // 地图的放大倍数
            double amplify = 1.5;
            // 地图放大后的高度
            int magnifiedMapHeight = (int) (mapHeight * amplify);

            // 直接设置高度
            RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) fragment.mMapGridList.getLayoutParams();
            // Example: a 400 px grid becomes (int)(400 * 1.5) = 600 px, and the cast drops any
            // fractional pixel.
            mapParams.height = magnifiedMapHeight;
            fragment.mMapGridList.setLayoutParams(mapParams);

            fragment.mIvScreen.setImageResource(R.drawable.icon_arrow_up);
            fragment.sv.addFocusView(fragment.maplist);
        } else {
            fragment.isOpen = false;
            fragment.mMapGridList.getHeight();

            int initMapHeight = fragment.mMapGridListInitHeight;

            RelativeLayout.LayoutParams mapDrawerParams = (RelativeLayout.LayoutParams) fragment.mMapGridList
                    .getLayoutParams();
            // Closing always restores the height recorded on the first open, whatever height the
            // grid has at this point.
            mapDrawerParams.height = initMapHeight;
            fragment.mMapGridList.setLayoutParams(mapDrawerParams);

            fragment.mIvScreen.setImageResource(R.drawable.icon_arrow_down);
            fragment.sv.addFocusView(fragment.maplist);
        }
        // Both branches end here, so the scroll view is handed the current map view after every
        // toggle.
        fragment.sv.setAMapView(fragment.mMapGridList);
    }
}
