/*
 * Map screenshot callback for MainTabLayoutActivity, built like ShareGroupHomeMapListener but
 * holding no separate context. It captures the screen via Utils.screenShot on the given views and
 * stores the map bitmap in Utils.mScreenBitmap. Both go to Utils.toConformBitmap with an offset
 * made from the id_top and gonggao_ll heights.
 */
package com.altania.wapp.platform.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

final class ShareMainTabMapListener implements AMap.OnMapScreenShotListener {

    final SendMessageToWX.Req messageToWx;

    final View viewGroup;
    final ScrollView scrollView;
    final MainTabLayoutActivity activity;


    ShareMainTabMapListener(View viewGroup, ScrollView scrollView, MainTabLayoutActivity activity,
            SendMessageToWX.Req messageToWx) {
        this.viewGroup = viewGroup;
        this.scrollView = scrollView;
        this.activity = activity;
        this.messageToWx = messageToWx;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        int topHeight = 0;
        int weatherHeight = 0;
        final Bitmap screenBitmap = Utils.screenShot(viewGroup, scrollView);
        Utils.mScreenBitmap = bitmap;

        try {
            // Both heights are read from the views already attached in the activity.
            final View view = activity.getWindow().getDecorView();
            // 获取标题的高度
            final RelativeLayout topRelativeLayout = (RelativeLayout) view.findViewById(R.id.id_top);
            topHeight = topRelativeLayout.getHeight();

            // 获取公告区域的高度
            final LinearLayout weatherLayout = (LinearLayout) view.findViewById(R.id.gonggao_ll);
            weatherHeight = weatherLayout.getHeight();
            Utils.mScreenBitmap = Utils.toConformBitmap(screenBitmap, Utils.mScreenBitmap, 0,
                    topHeight + weatherHeight);
        } catch (Exception e) {
            // A failure before the combined bitmap is assigned is logged with the offset computed
            // so far, and Utils.mScreenBitmap keeps the map bitmap alone.
            Log.e("Utils's share baidu composite", topHeight + weatherHeight + "", e);
        }

        // Runs after the try on every path.
        Utils.share2Wx(messageToWx, Utils.api);
    }
}
