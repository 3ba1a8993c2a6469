/*
 * Map screenshot callback for GroupHomeActivityJyt. It captures the screen from the given view and
 * ScrollView through Utils.screenShot, keeps the map bitmap in Utils.mScreenBitmap, and passes
 * both to Utils.toConformBitmap. The offset is the title bar height plus the fragment's llIndexTop
 * height. The title bar is found through context, and the index area through
 * activity.mGroupHomeFragment.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.operate.jingyuntonggroup.GroupHomeActivityJyt;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

final class ShareGroupHomeMapListener implements AMap.OnMapScreenShotListener {

    final SendMessageToWX.Req messageToWx;
    final Context context;

    final View viewGroup;
    final ScrollView scrollView;
    final GroupHomeActivityJyt activity;

    /**
     * context must be a GroupHomeActivityJyt; otherwise the title lookup cast in the callback
     * fails and the exception is caught.
     */
    ShareGroupHomeMapListener(View viewGroup, ScrollView scrollView, GroupHomeActivityJyt activity,
            Context context, SendMessageToWX.Req messageToWx) {
        this.viewGroup = viewGroup;
        this.scrollView = scrollView;
        this.activity = activity;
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
        final Bitmap screenBitmap = Utils.screenShot(viewGroup, scrollView);
        Utils.mScreenBitmap = bitmap;

        try {
            final View view_jyt = activity.getLayoutInflater().inflate(R.layout.jyt_group_homepage_fragment, null);
            // 获取标题的高度
            final GroupHomeActivityJyt contextActivity = (GroupHomeActivityJyt) context;
            final RelativeLayout topRelativeLayout = (RelativeLayout) contextActivity.findViewById(R.id.id_top);
            topHeight = topRelativeLayout.getHeight();

            // 获取顶部指标区域的高度
            final LinearLayout weatherLayout = (LinearLayout) view_jyt.findViewById(R.id.ll_index_top);
            // The height comes from the fragment's llIndexTop field. A null mGroupHomeFragment
            // throws, is caught, and leaves the raw map bitmap in place.
            weatherHeight = activity.mGroupHomeFragment.llIndexTop.getHeight();
            Utils.mScreenBitmap = Utils.toConformBitmap(screenBitmap, Utils.mScreenBitmap, 0,
                    topHeight + weatherHeight);
        } catch (Exception e) {
            Log.e("Utils's share baidu composite", topHeight + weatherHeight + "", e);
        }

        // Reached on both paths, so a failed height lookup still sends the message with the map
        // bitmap alone.
        Utils.share2Wx(messageToWx, Utils.api);
    }
}
