/*
 * Identical to ShareScreenFirstClickListener, except that it sets message field d to 0 before
 * calling the four-argument Utils.share.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 截屏分享至微信按钮监听器，未安装微信时提示安装
 */
final class ShareScreenSecondClickListener implements View.OnClickListener {

    final Context context;

    final View viewGroup;
    final ScrollView scrollView;

    /**
     * Stores the context, view and ScrollView passed in; they are read only when the button is
     * clicked.
     */
    ShareScreenSecondClickListener(Context context, View viewGroup, ScrollView scrollView) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        if (Utils.api.isWXAppInstalled()) {
            final SendMessageToWX.Req messageToWx = new SendMessageToWX.Req();
            messageToWx.scene = 0;
            Utils.share(messageToWx, context, viewGroup, scrollView);
        } else {
            Toast.makeText(context,
                    R.string.toast_show_ple_install_wechat, Toast.LENGTH_LONG).show();
        }
        // Runs on both branches, so Utils.mCreateDialog must be non-null by the time of the click.
        Utils.mCreateDialog.dismiss();
    }
}
