/*
 * Filters HouseholdOverviewActivity's station list as the user types in svSearch. Blank or
 * space-only text restores the full mStationInfos. Other text is matched by ContactsHelperHousehold, which
 * the handler loads with the stations, and the matches are sorted with the same comparator and
 * shown in the adapter. Submitting only hides the soft keyboard and clears focus.
 */
package com.altania.wapp.ui.household;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.platform.search.ContactsHelperHousehold;

import java.util.Collections;
import java.util.List;

class HouseholdSearchTextListener implements SearchView.OnQueryTextListener {
    final HouseholdOverviewActivity activity;

    HouseholdSearchTextListener(HouseholdOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (null != activity.svSearch) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (null != imm) {
                imm.hideSoftInputFromWindow(activity.svSearch.getWindowToken(), 0);
            }
            activity.svSearch.clearFocus();
        }

        // Returning true marks the submit as handled, so the SearchView takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String newStr = newText.trim();

        if (TextUtils.isEmpty(newStr)) {
            // The full list is re-sorted and handed back because a filtered list may have replaced
            // it in the adapter.
            Collections.sort(activity.mStationInfos, activity.mComparator);
            activity.mAdapter.setStationInfos(activity.mStationInfos);
            activity.mAdapter.notifyDataSetChanged();
        } else {
            List<HouseholdStationInfo> resultInfos;

            ContactsHelperHousehold.getInstance().parseQwertyInputSearchContacts(newStr);
            // Results are read after the query is parsed, so these two calls must stay in this
            // order.
            resultInfos = ContactsHelperHousehold.getInstance().getSearchContacts();

            Collections.sort(resultInfos, activity.mComparator);

            activity.mAdapter.setStationInfos(resultInfos);

            activity.mAdapter.notifyDataSetChanged();
        }

        return true;
    }
}
