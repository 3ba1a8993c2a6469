/*
 * Copies the chosen history entry's server IP into the address field and closes the popup; nothing
 * is saved until OK is pressed. The position indexes mServerInfoItems directly because the adapter
 * shows that same list.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.common.database.ServerInfoItem;

class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final OptionDialog dialog;

    HistoryItemClickListener(OptionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        ServerInfoItem serverInfoItem = dialog.mServerInfoItems
                .get(position);
        dialog.mIpText.setText(serverInfoItem.getServerIpAddr());
        dialog.mPopupWindow.dismiss();
    }
}
