/*
 * Filters the fragment's station grid as the search text changes. Empty input restores the full
 * mArr2List. Other input is run through the ContactsHelperSubDomain singleton, and its results are sorted
 * by listDescSort and shown. Submitting hides the keyboard and clears focus.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.text.TextUtils;
import android.widget.SearchView;

import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.platform.search.ContactsHelperSubDomain;

import java.util.List;

/**
 * 电站搜索查询监听器
 */
class StationQueryTextListener implements SearchView.OnQueryTextListener {

    final OperateOverViewFragmentNew fragment;

    StationQueryTextListener(OperateOverViewFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Because the text is trimmed, input of only spaces such as "  " counts as empty and
        // restores the full list.
        final String text = newText.trim();
        List<BigScreenLevelInfo.SubDomain> searchList;

        if (TextUtils.isEmpty(text)) {
            fragment.mapGridViewAdapter.setData(fragment.mArr2List);
            fragment.mapGridViewAdapter.notifyDataSetChanged();
        } else {
            // The text is parsed first, and the result list is then fetched from the same
            // singleton instance, so the two calls must stay in this order.
            ContactsHelperSubDomain.getInstance().parseQwertyInputSearchContacts(text);

            searchList = ContactsHelperSubDomain.getInstance().getSearchContacts();
            fragment.listDescSort(searchList);
            fragment.mapGridViewAdapter.setData(searchList);
            fragment.mapGridViewAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (null != fragment.mSearchView) {
            fragment.hideKeyboard();
            fragment.mSearchView.clearFocus();
        }
        return true;
    }
}
