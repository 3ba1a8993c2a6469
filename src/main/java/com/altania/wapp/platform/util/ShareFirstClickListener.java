/*
 * Click handler for a share button. When Utils.api.isWXAppInstalled() returns true, it builds a SendMessageToWX.Req message
 * with d set to 1 and passes it, with the context, to Utils.share. Otherwise it shows the
 * install-WeChat toast.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

final class ShareFirstClickListener implements View.OnClickListener {

    final Context context;

    ShareFirstClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (Utils.api.isWXAppInstalled()) {
            final SendMessageToWX.Req messageToWx = new SendMessageToWX.Req();
            messageToWx.scene = 1;
            Utils.share(messageToWx, context);
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.toast_show_ple_install_wechat),
                    Toast.LENGTH_LONG).show();
        }
        // Utils.mCreateDialog is shared static state that must already be set by the time of the
        // click; it is dismissed on both branches.
        Utils.mCreateDialog.dismiss();
    }
}
