/*
 * Handles the OK button of IpInputDialog. It checks the entered address and, depending on the
 * dialog's tag and group mode, hands it to mOnLoginListener.login. Invalid input keeps the dialog
 * open with a toast. Every other path dismisses the dialog, even when login is skipped and only a
 * log line is written.
 */
package com.altania.wapp.ui.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

class IpInputDialogOkClickListener implements View.OnClickListener {
    final IpInputDialog dialog;

    IpInputDialogOkClickListener(IpInputDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        String ip = this.dialog.ipInput.getText().toString();
        // An empty field shows the settingIp prompt and returns without dismissing, so the user
        // can type again.
        if(TextUtils.isEmpty(ip)) {
            Toast.makeText(this.dialog.getContext(), this.dialog.getContext().getResources().getString(R.string.settingIp), 0).show();
        }
        else if(!this.dialog.ifStandardIpHttps(ip)) {
            Toast.makeText(this.dialog.getContext(), R.string.ip_format_error, 0).show();
        }
        else {
            String maintainIP;
            // With a null tag, or a tag other than the two fragment names, login is skipped and
            // only the dismiss below runs.
            if(this.dialog.getTag != null) {
                if(this.dialog.getTag.equals("PowerMaintainOverViewFragment")) {
                    // In group mode, login needs productIpFromG, stationId and a non-empty stored
                    // server address all present. The first one missing is logged and the login is
                    // skipped.
                    if(this.dialog.isGroup) {
                        maintainIP = LocalData.getInstance().getServerAddress();
                        if(this.dialog.productIpFromG == null) {
                            Log.e("IpInputDialog", "prductIpFromGroup is null");
                        }
                        else if(this.dialog.stationId == null) {
                            Log.e("IpInputDialog", "stationId is null");
                        }
                        else if(TextUtils.isEmpty(maintainIP)) {
                            Log.e("IpInputDialog", "Group IP is empty");
                        }
                        else if(this.dialog.mOnLoginListener != null) {
                            this.dialog.mOnLoginListener.login(ip);
                        }
                    }
                    else {
                        // Outside group mode, only the stored server address must be non-empty
                        // before the entered IP is passed on. The info log is written even when
                        // mOnLoginListener is null.
                        if(TextUtils.isEmpty(LocalData.getInstance().getServerAddress())) {
                            Log.e("IpInputDialog", "product IP is empty");
                        }
                        else {
                            if(this.dialog.mOnLoginListener != null) {
                                this.dialog.mOnLoginListener.login(ip);
                            }

                            Log.i("IpInputDialog", "Set the maintain server address: " + ip);
                        }
                    }
                }
                else if(this.dialog.getTag.equals("OverViewFragment")) {
                    if(TextUtils.isEmpty(LocalData.getInstance().getServerAddress())) {
                        Log.e("IpInputDialog", "maintain IP is empty");
                    }
                    else {
                        if(this.dialog.mOnLoginListener != null) {
                            this.dialog.mOnLoginListener.login(ip);
                        }

                        Log.i("IpInputDialog", "Set the product server address: " + ip);
                    }
                }
            }
            else {
                Log.e("IpInputDialog", "TAG is null");
            }

            // Dismissal happens after every path that passed validation, whether or not login was
            // actually called.
            this.dialog.dismiss();
        }
    }
}
