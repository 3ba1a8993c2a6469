/*
 * Filters the station list on a MaintainStationInfoList screen as the search text changes. Each
 * change stores the trimmed text in curCharacter. Empty text brings back the letter sidebar and
 * shows the full sorted list. Otherwise the sidebar is hidden and ContactsHelperPlantList's singleton
 * supplies the matches. Submitting hides the keyboard and repeats the same filtering.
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

class StationSearchQueryListener implements SearchView.OnQueryTextListener{
    final MaintainStationInfoList stationList;

    StationSearchQueryListener(MaintainStationInfoList stationInfoList) {
        stationList = stationInfoList;
    }
    
    @Override
    public boolean onQueryTextChange(String text)
    {
        // Trimmed, so whitespace-only input such as "  " counts as empty and shows the full list.
        stationList.curCharacter = text.trim();
        if (TextUtils.isEmpty(stationList.curCharacter))
        {
            if (null != stationList.mSlidLetters && stationList.mSlidLetters.getVisibility() == View.GONE)
            {
                stationList.mSlidLetters.setVisibility(View.VISIBLE);
            }
            // Sorts mDescStationList in place, so the stored list keeps this order afterwards.
            Collections.sort(stationList.mDescStationList, stationList.mComparator);
            // Only the full-list path stores its result in mAssistStations; search results go to
            // the adapter alone.
            stationList.mAssistStations = ContactsHelperPlantList.getCheckStation(stationList.mDescStationList , null);
            stationList.mStationListAdapter.setItems(stationList.mAssistStations);
            stationList.mStationListAdapter.notifyDataSetChanged();
        }
        else
        {
            if (null != stationList.mSlidLetters && stationList.mSlidLetters.getVisibility() == View.VISIBLE)
            {
                stationList.mSlidLetters.setVisibility(View.GONE);
            }
            // The helper is given the text first and is then asked for its matches; both calls go
            // to the same singleton.
            ContactsHelperPlantList.getInstance().parseQwertyInputSearchContacts(stationList.curCharacter);
            List<PlantList.MaintainStationBean> searchContacts = ContactsHelperPlantList.getInstance()
                    .getSearchContacts();
            // Uses the screen's comparator, so matches are ordered the same way as the full list.
            Collections.sort(searchContacts, stationList.mComparator);
            List<PlantList.MaintainStationBean> stationClone = ContactsHelperPlantList.getCheckStation(searchContacts, null);
            stationList.mStationListAdapter.setItems(stationClone);
            stationList.mStationListAdapter.notifyDataSetChanged();
        }
        // True tells SearchView the change was handled.
        return true;
    }
    
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // 收起键盘
        if (null != stationList.mSearchView)
        {
            InputMethodManager imm = (InputMethodManager) stationList
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                imm.hideSoftInputFromWindow(
                        stationList.mSearchView.getWindowToken(), 0);
            }
            stationList.mSearchView.clearFocus();
        }

        // Branches on curCharacter from the last text change, not on the query argument; both come
        // from the same text, but only curCharacter is trimmed.
        if (TextUtils.isEmpty(stationList.curCharacter))
        {
            if (null != stationList.mSlidLetters && stationList.mSlidLetters.getVisibility() == View.GONE)
            {
                stationList.mSlidLetters.setVisibility(View.VISIBLE);
            }
            Collections.sort(stationList.mDescStationList, stationList.mComparator);
            stationList.mAssistStations = ContactsHelperPlantList.getCheckStation(stationList.mDescStationList , null);
            stationList.mStationListAdapter.setItems(stationList.mAssistStations);
            stationList.mStationListAdapter.notifyDataSetChanged();
        }
        else
        {
            if (null != stationList.mSlidLetters && stationList.mSlidLetters.getVisibility() == View.VISIBLE)
            {
                stationList.mSlidLetters.setVisibility(View.GONE);
            }
            ContactsHelperPlantList.getInstance().parseQwertyInputSearchContacts(stationList.curCharacter);
            List<PlantList.MaintainStationBean> searchContacts = ContactsHelperPlantList.getInstance()
                    .getSearchContacts();
            Collections.sort(searchContacts, stationList.mComparator);
            List<PlantList.MaintainStationBean> stationClone = ContactsHelperPlantList.getCheckStation(searchContacts, null);
            stationList.mStationListAdapter.setItems(stationClone);
            stationList.mStationListAdapter.notifyDataSetChanged();
        }
        // Returning true stops SearchView from running its default submit action.
        return true;
    }
}
