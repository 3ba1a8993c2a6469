/*
 * Follows the same flow as ShareFirstClickListener, except that field d of the message is set to
 * 0.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信分享按钮监听器，未安装微信时提示安装
 */
final class ShareSecondClickListener implements View.OnClickListener {

    final Context context;

    ShareSecondClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (Utils.api.isWXAppInstalled()) {
            final SendMessageToWX.Req messageToWx = new SendMessageToWX.Req();
            messageToWx.scene = 0;
            Utils.share(messageToWx, context);
        } else {
            Toast.makeText(context,
                    R.string.toast_show_ple_install_wechat, Toast.LENGTH_LONG).show();
        }
        // Dismisses the shared Utils.mCreateDialog whether or not the message was sent.
        Utils.mCreateDialog.dismiss();
    }
}
