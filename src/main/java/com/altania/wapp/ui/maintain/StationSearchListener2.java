/*
 * Keeps the station list of MaintainStationInfoList in step with its search box. Every text change
 * stores the trimmed query in the activity's curCharacter and rebuilds the adapter's rows; a
 * submit closes the keyboard and rebuilds them again from that stored query. An empty query
 * restores the full, sorted mDescStationList and shows the letter index mSlidLetters. A non-empty
 * one runs the query through the shared ContactsHelperPlantList instance, shows only its sorted results
 * and hides the index.
 */
package com.altania.wapp.ui.maintain;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.search.ContactsHelperPlantList;

import java.util.Collections;
import java.util.List;

class StationSearchListener2 implements SearchView.OnQueryTextListener {

    /**
     * Activity whose fields are read and replaced directly from here; on an empty query,
     * mAssistStations is reassigned.
     */
    final MaintainStationInfoList stationList;

    StationSearchListener2(MaintainStationInfoList activity) {
        this.stationList = activity;
    }

    /**
     * The submitted string is ignored. Filtering uses curCharacter, last set by onQueryTextChange,
     * so a submit shows the same rows as the most recent change.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Hiding the keyboard needs the search view's window token, so the hide and the clearFocus
        // step are both skipped when mSearchView is null.
        if (stationList.mSearchView != null) {
            InputMethodManager imm =
                    (InputMethodManager) stationList.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(stationList.mSearchView.getWindowToken(), 0);
            }
            stationList.mSearchView.clearFocus();
        }
        if (TextUtils.isEmpty(stationList.curCharacter)) {
            if (stationList.mSlidLetters != null && stationList.mSlidLetters.getVisibility()
                    == View.GONE) {
                stationList.mSlidLetters.setVisibility(View.VISIBLE);
            }
            // Sorts the activity's own mDescStationList in place with mComparator, so the master
            // list stays sorted after a query is cleared.
            Collections.sort(stationList.mDescStationList, stationList.mComparator);
            stationList.mAssistStations = ContactsHelperPlantList.getCheckStation(
                    stationList.mDescStationList, null);
            stationList.mStationListAdapter.a(stationList.mAssistStations);
            stationList.mStationListAdapter.notifyDataSetChanged();
        } else {
            if (stationList.mSlidLetters != null && stationList.mSlidLetters.getVisibility()
                    == View.VISIBLE) {
                stationList.mSlidLetters.setVisibility(View.GONE);
            }
            // The results are read back from the same singleton straight after this parse call, so
            // the rows shown are whatever that parse left there.
            ContactsHelperPlantList.getInstance().parseQwertyInputSearchContacts(stationList.curCharacter);
            List<PlantList.MaintainStationBean> rowsSearch =
                    ContactsHelperPlantList.getInstance().getSearchContacts();
            Collections.sort(rowsSearch, stationList.mComparator);
            rowsSearch = ContactsHelperPlantList.getCheckStation(rowsSearch, null);
            stationList.mStationListAdapter.a(rowsSearch);
            stationList.mStationListAdapter.notifyDataSetChanged();
        }
        // Returning true tells SearchView the query was handled, so it performs no default search
        // action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // trim makes whitespace-only input count as empty, so "  " restores the full list. The
        // trimmed value is also what a later submit reuses.
        stationList.curCharacter = newText.trim();
        if (TextUtils.isEmpty(stationList.curCharacter)) {
            if (stationList.mSlidLetters != null && stationList.mSlidLetters.getVisibility()
                    == View.GONE) {
                stationList.mSlidLetters.setVisibility(View.VISIBLE);
            }
            Collections.sort(stationList.mDescStationList, stationList.mComparator);
            stationList.mAssistStations = ContactsHelperPlantList.getCheckStation(
                    stationList.mDescStationList, null);
            stationList.mStationListAdapter.a(stationList.mAssistStations);
            stationList.mStationListAdapter.notifyDataSetChanged();
        } else {
            if (stationList.mSlidLetters != null && stationList.mSlidLetters.getVisibility()
                    == View.VISIBLE) {
                stationList.mSlidLetters.setVisibility(View.GONE);
            }
            ContactsHelperPlantList.getInstance().parseQwertyInputSearchContacts(stationList.curCharacter);
            List<PlantList.MaintainStationBean> rowsSearch =
                    ContactsHelperPlantList.getInstance().getSearchContacts();
            // Sorts the returned result list in place with the same comparator the full list uses,
            // so both views order stations alike.
            Collections.sort(rowsSearch, stationList.mComparator);
            rowsSearch = ContactsHelperPlantList.getCheckStation(rowsSearch, null);
            stationList.mStationListAdapter.a(rowsSearch);
            stationList.mStationListAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
