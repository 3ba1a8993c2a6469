/*
 * Filters the station grid as the user types in a SearchView. A query that is blank after trimming
 * shows the activity's full mArr2List; any other text runs ContactsHelper's QWERTY search and
 * shows its results. Both lists are sorted with the activity's comparator before being handed to
 * the adapter.
 */
package com.altania.wapp.ui.operate.center;

import android.text.TextUtils;
import android.widget.SearchView;

import com.altania.wapp.platform.search.ContactsHelper;

import java.util.Collections;
import java.util.List;

class NewOverViewSearchListener implements SearchView.OnQueryTextListener {
    final NewOverViewActivity activity;

    NewOverViewSearchListener(NewOverViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        query = query.trim();
        if (TextUtils.isEmpty(query)) {
            // The sort works in place, so mArr2List itself is reordered each time the query is
            // cleared.
            Collections.sort(this.activity.mArr2List, this.activity.comparator);
            this.activity.mapGridViewAdapter.setData(this.activity.mArr2List);
            this.activity.mapGridViewAdapter.notifyDataSetChanged();
        } else {
            ContactsHelper.getInstance().parseQwertyInputSearchContacts(query);
            List searchContacts = ContactsHelper.getInstance().getSearchContacts();
            Collections.sort(searchContacts, this.activity.comparator);
            this.activity.mapGridViewAdapter.setData(searchContacts);
            this.activity.mapGridViewAdapter.notifyDataSetChanged();
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every text change.
        return false;
    }
}
