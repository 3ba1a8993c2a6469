/*
 * Map screenshot callback for OperateOverViewActivity. It captures the activity screen and stores
 * the map bitmap in the shared Utils.mScreenBitmap. Both images go to Utils.toConformBitmap with a
 * vertical offset equal to the title bar height plus the weather area height. The result replaces
 * Utils.mScreenBitmap, and the message is then sent through Utils.share2Wx.
 */
package com.altania.wapp.platform.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

final class ShareOverViewMapListener implements AMap.OnMapScreenShotListener {

    final SendMessageToWX.Req messageToWx;
    final Context context;

    ShareOverViewMapListener(Context context, SendMessageToWX.Req messageToWx) {
        this.context = context;
        this.messageToWx = messageToWx;
    }

    /**
     * Left empty; only the two-argument callback does any work.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        int topHeight = 0;
        int weatherHeight = 0;
        // This cast is outside the try, so a context that is not an Activity throws out of the
        // callback and nothing is sent.
        final Bitmap screenBitmap = Utils.takeScreenShot((Activity) context);
        Utils.mScreenBitmap = bitmap;
        try {


            // 获取标题的高度
            final OperateOverViewActivity activity = (OperateOverViewActivity) context;
            final RelativeLayout topRelativeLayout = (RelativeLayout) activity.findViewById(R.id.id_top);
            topHeight = topRelativeLayout.getHeight();

            // 获取天气信息的高度
            final RelativeLayout weatherLayout = (RelativeLayout) activity.findViewById(R.id.ll_weather);
            weatherHeight = weatherLayout.getHeight();


            // Example: a 120 px title bar and a 200 px weather bar give an offset of 320.
            Utils.mScreenBitmap = Utils.toConformBitmap(screenBitmap, Utils.mScreenBitmap, 0, topHeight + weatherHeight);

        } catch (Exception e) {
            // If this is reached before the assignment above, Utils.mScreenBitmap still holds the
            // raw map bitmap, and that is what gets sent.
            Log.e("Utils's share baidu composite", topHeight + weatherHeight + "", e);
        }

        Utils.share2Wx(messageToWx, Utils.api);
    }
}
