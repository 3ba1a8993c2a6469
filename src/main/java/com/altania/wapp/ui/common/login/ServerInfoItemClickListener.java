/*
 * Copies the chosen history row's server address into the dialog's address field and closes the
 * popup.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.common.database.ServerInfo;

class ServerInfoItemClickListener implements AdapterView.OnItemClickListener {
    private final OptionDialog dialog;

    ServerInfoItemClickListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the clicked row's position and is used directly as an index, so mServerInfoItems
        // must match the popup's rows.
        ServerInfo serverInfo = (ServerInfo) dialog.mServerInfoItems.get(arg2);
        dialog.mIpText.setText(serverInfo.getServerIpAddr());
        dialog.mPopupWindow.dismiss();
    }
}
