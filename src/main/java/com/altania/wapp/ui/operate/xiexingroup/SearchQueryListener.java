/*
 * Filters the activity's sub-domain grid as the user types in its SearchView, and hides the
 * keyboard when the query is submitted.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.platform.search.ContactsHelperSubDomain;

import java.util.List;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final OperateOverViewActivity activity;

    SearchQueryListener(OperateOverViewActivity operateOverViewActivity) {
        activity = operateOverViewActivity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Trimming first means input made only of spaces counts as empty and restores the full
        // list from mArr2List.
        newText = newText.trim();
        // 如果输入框为空 显示所有子域
        if (TextUtils.isEmpty(newText)) {
            activity.mapGridViewAdapter.setData(activity.mArr2List);
            activity.mapGridViewAdapter.notifyDataSetChanged();
        } else {
            // The helper parses the query and then holds the matches, so getSearchContacts must
            // come after this call. The matches are sorted by the activity's listDescSort before
            // they replace the adapter data.
            ContactsHelperSubDomain.getInstance().parseQwertyInputSearchContacts(
                    newText);
            List<BigScreenLevelInfo.SubDomain> contactsList = ContactsHelperSubDomain.getInstance()
                    .getSearchContacts();
            activity.listDescSort(contactsList);
            activity.mapGridViewAdapter.setData(contactsList);
            activity.mapGridViewAdapter.notifyDataSetChanged();
        }
        // Returning true marks the text change as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does not filter again, since typing already did. It only hides the keyboard
        // and drops focus, and does nothing when the search view is null.
        if (activity.mSearchView != null) {
            /* Hide the virtual keyboard */
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(
                        activity.mSearchView.getWindowToken(), 0);
            }
            activity.mSearchView.clearFocus();
        }
        return true;
    }
}
