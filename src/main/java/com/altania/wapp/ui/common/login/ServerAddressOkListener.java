/*
 * Checks and saves the address typed in the server dialog. An empty field shows the settingIp
 * toast and keeps the dialog open; any other text is stored in LocalData and the dialog closes.
 */
package com.altania.wapp.ui.common.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

class ServerAddressOkListener implements View.OnClickListener
{
    final OptionDialog dialog;

    ServerAddressOkListener(OptionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        String serverAddress = dialog.mIpText.getText().toString();

        /**
         * 设置信息并关闭对话框
         */
        // 如果地址为空则提示
        if (TextUtils.isEmpty(serverAddress))
        {
            Toast.makeText(dialog.getContext(),
                    dialog.getContext().getResources().getString(R.string.settingIp),
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            // 设置服务器地址到localData
            dialog.localData.setServerAddress(serverAddress);
            Log.i("OptionDialog", "Set the server address: " + serverAddress);
            dialog.dismiss();
        }
    }
}
