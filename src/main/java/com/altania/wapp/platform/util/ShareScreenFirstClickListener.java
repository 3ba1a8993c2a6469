/*
 * Share-button handler that also hands the given view and ScrollView to the four-argument
 * Utils.share overload, with message field d set to 1. When Utils.api.isWXAppInstalled() returns false, only the
 * install toast appears. The shared Utils.mCreateDialog is closed either way.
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
final class ShareScreenFirstClickListener implements View.OnClickListener {

    final Context context;

    final View viewGroup;
    final ScrollView scrollView;

    /**
     * viewGroup and scrollView are kept for the click and forwarded unchanged; nothing here checks
     * them for null.
     */
    ShareScreenFirstClickListener(Context context, View viewGroup, ScrollView scrollView) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        if (Utils.api.isWXAppInstalled()) {
            final SendMessageToWX.Req messageToWx = new SendMessageToWX.Req();
            messageToWx.scene = 1;
            Utils.share(messageToWx, context, viewGroup, scrollView);
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.toast_show_ple_install_wechat),
                    Toast.LENGTH_LONG).show();
        }
        Utils.mCreateDialog.dismiss();
    }
}
