/*
 * Same screenshot flow as ShareOverViewMapListener, but for NewOverViewActivity. The offset is the
 * title bar height plus the height of the total_power_info block, which is held in weatherHeight.
 */
package com.altania.wapp.platform.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

final class ShareNewOverViewMapListener implements AMap.OnMapScreenShotListener {

    final SendMessageToWX.Req messageToWx;
    final Context context;

    ShareNewOverViewMapListener(Context context, SendMessageToWX.Req messageToWx) {
        this.context = context;
        this.messageToWx = messageToWx;
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        int topHeight = 0;
        int weatherHeight = 0;
        // The screen is captured before Utils.mScreenBitmap is overwritten with the map bitmap, so
        // both are ready for toConformBitmap.
        final Bitmap screenBitmap = Utils.takeScreenShot((Activity) context);
        Utils.mScreenBitmap = bitmap;
        try {
            // 获取标题的高度
            final NewOverViewActivity activity = (NewOverViewActivity) context;
            final RelativeLayout topRelativeLayout = (RelativeLayout) activity.findViewById(
                    R.id.id_top);
            topHeight = topRelativeLayout.getHeight();

            // 获取累计总发电信息的高度
            final LinearLayout totalPowerView = (LinearLayout) activity.findViewById(R.id.total_power_info);
            weatherHeight = totalPowerView.getHeight();
            // Example: a 96 px title bar and a 240 px power block give an offset of 336 as the
            // last argument.
            Utils.mScreenBitmap = Utils.toConformBitmap(screenBitmap, Utils.mScreenBitmap, 0,
                    topHeight + weatherHeight);
        } catch (Exception e) {
            Log.e("Utils's share baidu composite", topHeight + weatherHeight + "", e);
        }

        // Runs after the try on both paths.
        Utils.share2Wx(messageToWx, Utils.api);
    }
}
