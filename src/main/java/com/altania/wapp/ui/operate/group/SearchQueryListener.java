/*
 * Filters the station grid of OperateOverViewActivity while the user types in its SearchView. An
 * empty or blank query restores the full mArr2List. Any other text goes through the shared
 * ContactsHelperStationInfo search, and its results are sorted with listDescSort and shown instead.
 * Submitting only hides the keyboard and drops focus, because filtering already runs on each
 * change.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.platform.search.ContactsHelperStationInfo;

import java.util.List;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final OperateOverViewActivity activity;

    SearchQueryListener(OperateOverViewActivity operateOverViewActivity) {
        this.activity = operateOverViewActivity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Trimming makes a query of spaces count as empty.
        newText = newText.trim();
        if (TextUtils.isEmpty(newText)) {
            activity.mapGridViewAdapter.setData(activity.mArr2List);
            activity.mapGridViewAdapter.notifyDataSetChanged();
        } else {
            ContactsHelperStationInfo contactsHelper = ContactsHelperStationInfo.getInstance();
            // The results are read back from the same singleton just after parsing, so the parse
            // has to come before getSearchContacts.
            contactsHelper.parseQwertyInputSearchContacts(newText);
            List<StationInfo> interrelateList = ContactsHelperStationInfo.getInstance().getSearchContacts();
            activity.listDescSort(interrelateList);
            activity.mapGridViewAdapter.setData(interrelateList);
            activity.mapGridViewAdapter.notifyDataSetChanged();
        }
        // Returning true tells SearchView this listener handled the change.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (activity.mSearchView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.mSearchView.getWindowToken(), 0);
            }
            activity.mSearchView.clearFocus();
        }
        return true;
    }
}
