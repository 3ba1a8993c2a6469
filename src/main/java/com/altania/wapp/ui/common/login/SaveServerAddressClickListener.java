/*
 * Checks the server address typed into the dialog's text field. Only when the address is non-empty
 * and passes ifStandardIpHttps is it saved to localData, logged, and the dialog dismissed.
 * Otherwise a toast names the problem and the dialog stays open.
 */
package com.altania.wapp.ui.common.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

class SaveServerAddressClickListener implements View.OnClickListener {
    private final OptionDialog dialog;

    SaveServerAddressClickListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String serverAddress = dialog.mIpText.getText().toString();
        // An empty field gets the settingIp prompt rather than the format error.
        if (TextUtils.isEmpty(serverAddress)) {
            Toast.makeText(dialog.getContext(),
                    dialog.getContext().getResources().getString(R.string.settingIp), Toast.LENGTH_SHORT).show();
        } else if (!dialog.ifStandardIpHttps(serverAddress)) {
            Toast.makeText(dialog.getContext(),
                    R.string.ip_format_error, Toast.LENGTH_SHORT).show();
        } else {
            dialog.localData.setServerAddress(serverAddress);
            Log.i("OptionDialog", "Set the server address: " + serverAddress);
            dialog.dismiss();
        }
    }
}
