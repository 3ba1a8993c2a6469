/*
 * Runs the station search box of the backup overview. Submitting hides the keyboard and drops
 * focus. Each text change refilters the station grid: a blank key restores the full list
 * mArr2List, and any other key is matched by ContactsHelperStationInfo, sorted with the activity's
 * listDescSort and shown.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.platform.search.ContactsHelperStationInfo;

import java.util.List;

class BackupSearchQueryListener implements SearchView.OnQueryTextListener {
    
    private final OperateOverViewBackupActivity activity;
    
    BackupSearchQueryListener(OperateOverViewBackupActivity oova) {
        activity = oova;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Guards against a search view that is not yet set up; the submit is still reported as
        // handled.
        if (activity.mSearchView != null) {
            // 隐藏输入法
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.mSearchView.getWindowToken(), 0);
            }
            activity.mSearchView.clearFocus();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Trimming means input of only spaces counts as empty and shows every station.
        String searchKey = newText.trim();
        // 关键字为空时显示所有电站名
        if (TextUtils.isEmpty(searchKey)) {
            activity.mapGridViewAdapter.setData(activity.mArr2List);
            activity.mapGridViewAdapter.notifyDataSetChanged();
        } else {
            // The parse step comes first so that getSearchContacts returns the matches for this
            // key.
            ContactsHelperStationInfo.getInstance().parseQwertyInputSearchContacts(searchKey);
            List<StationInfo> tmpList = ContactsHelperStationInfo.getInstance().getSearchContacts();
            activity.listDescSort(tmpList);
            activity.mapGridViewAdapter.setData(tmpList);
            activity.mapGridViewAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
