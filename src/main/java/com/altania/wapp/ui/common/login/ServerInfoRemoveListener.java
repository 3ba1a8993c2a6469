/*
 * Deletes the server entry at a fixed position from the database and from the dialog's list, then
 * refreshes the adapter.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

import com.altania.wapp.common.database.AppDatabase;
import com.altania.wapp.common.database.ServerInfo;

class ServerInfoRemoveListener implements View.OnClickListener {
    private final OptionDialog.HistoryAdapter adapter;
    private final int position;

    ServerInfoRemoveListener(OptionDialog.HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The entry is read before the list removal below. Reversing the order would delete the
        // entry that shifts into this position, or fail at the end of the list.
        AppDatabase.getInstance().deleteServerInfo((ServerInfo) adapter.dialog.mServerInfoItems.get(position));
        // Removing the last entry also hides the drop-down control and dismisses the popup.
        if (adapter.dialog.mServerInfoItems.size() == 1) {
            adapter.dialog.mDropDown.setVisibility(View.GONE);
            adapter.dialog.mPopupWindow.dismiss();
        }
        adapter.dialog.mServerInfoItems.remove(position);
        adapter.notifyDataSetChanged();
    }
}
