/*
 * Filters the station list of MiantainStationListNew as the user types or submits a query.
 * onQueryTextChange stores the trimmed text in searchCharacter, and onQueryTextSubmit reuses that
 * stored value. For a non-empty query, both callbacks have ContactsHelperMiantain parse the text
 * and fill searchList with matches. They then copy live figures from mStationInfos onto matches
 * with the same sid, sort the matches with mStationCompare and give them to the adapter.
 */
package com.altania.wapp.ui.maintain;

import android.text.TextUtils;
import android.widget.SearchView;

import com.altania.wapp.platform.search.ContactsHelperMiantain;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 输入框搜索监听类，用于输入框监听输入，手机键盘上搜索键监听输入
 */
class StationSearchListener implements SearchView.OnQueryTextListener {
    private final MiantainStationListNew stationList;

    StationSearchListener(MiantainStationListNew instance) {
        stationList = instance;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Because the text is trimmed, a query of only spaces counts as empty and brings back the
        // full mStationInfos list.
        stationList.searchCharacter = newText.trim();
        if (TextUtils.isEmpty(stationList.searchCharacter)) {
            stationList.stationListAdapter.setStationList(stationList.mStationInfos);
        } else {
            ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(stationList.searchCharacter);
            stationList.searchList = ContactsHelperMiantain.getInstance().getSearchContacts();

            // Entries are matched by sid, so each search result shows the same power and alarm
            // counts as the full list. The cost grows with the size of the full list times the
            // number of results.
            for (MiantainStationList.ItemEntity source : stationList.mStationInfos) {
                for (MiantainStationList.ItemEntity target : stationList.searchList) {
                    // 把原列表中的功率和告警数同步到搜索结果中
                    if (target.sid.equals(source.sid)) {
                        target.perPower = source.perPower;
                        target.deviceAlarmNum = source.deviceAlarmNum;
                        target.limitAlarmNum = source.limitAlarmNum;
                        target.inefficientAlarmNum = source.inefficientAlarmNum;
                        target.requestAlarmNumCount = source.requestAlarmNumCount;
                    }
                }
            }

            Collections.sort(stationList.searchList, stationList.mStationCompare);
            stationList.stationListAdapter.setStationList(stationList.searchList);
            // Scrolls back to the first row so the re-sorted results are seen from the top.
            stationList.mStatoinList.setSelection(0);
        }
        // Returning true tells SearchView that the listener handled the change.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The keyboard is hidden first, whatever the query.
        stationList.hideSoftInput();
        // With an empty query, the full list is sorted in place and given to the adapter.
        // Submitting blank text therefore shows all stations, as clearing the text by typing
        // does.
        if (TextUtils.isEmpty(stationList.searchCharacter)) {
            Collections.sort(stationList.mStationInfos, stationList.mStationCompare);

            ArrayList<MiantainStationList.ItemEntity> hide = new ArrayList<MiantainStationList.ItemEntity>();
            stationList.stationListAdapter.setStationList(stationList.mStationInfos);
        } else {
            // This is the same path as onQueryTextChange, so submitting re-runs the search with
            // the text stored by the last change.
            ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(stationList.searchCharacter);
            stationList.searchList = ContactsHelperMiantain.getInstance().getSearchContacts();

            for (MiantainStationList.ItemEntity source : stationList.mStationInfos) {
                for (MiantainStationList.ItemEntity target : stationList.searchList) {
                    // 把原列表中的功率和告警数同步到搜索结果中
                    if (target.sid.equals(source.sid)) {
                        target.perPower = source.perPower;
                        target.deviceAlarmNum = source.deviceAlarmNum;
                        target.limitAlarmNum = source.limitAlarmNum;
                        target.inefficientAlarmNum = source.inefficientAlarmNum;
                        target.requestAlarmNumCount = source.requestAlarmNumCount;
                    }
                }
            }

            Collections.sort(stationList.searchList, stationList.mStationCompare);
            stationList.stationListAdapter.setStationList(stationList.searchList);
            stationList.mStatoinList.setSelection(0);
        }
        return true;
    }

}
