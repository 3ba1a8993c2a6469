/*
 * Filters the station list as the user types in the SearchView. Matches come from the shared
 * ContactsHelperMiantain index. Each match is looked up by sid in mStationInfos and given that
 * station's power and alarm fields, so the results show the same figures as the full list. The
 * results are then sorted with mStationCompare and shown. Both callbacks return true to mark the
 * query as handled by this listener.
 */
package com.altania.wapp.ui.maintain;

import android.text.TextUtils;
import android.widget.SearchView;

import com.altania.wapp.platform.search.ContactsHelperMiantain;

import java.util.ArrayList;
import java.util.Collections;

class StationSearchListener3 implements SearchView.OnQueryTextListener
{
    final MiantainStationList stationList;
    
    StationSearchListener3(MiantainStationList paramMiantainStationList)
    {
        this.stationList = paramMiantainStationList;
    }
    
    @Override
    public boolean onQueryTextChange(String value)
    {
        // The trimmed text is stored on the screen because onQueryTextSubmit reads this field, not
        // its own query argument.
        stationList.searchCharacter = value.trim();
        if (TextUtils.isEmpty(this.stationList.searchCharacter))
        {
            // Empty or whitespace-only text restores the full list in its current order.
            this.stationList.mStationAdapter.setItems(this.stationList.mStationInfos);
        }
        else
        {
            ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(this.stationList.searchCharacter);
            stationList.searchList =
                ContactsHelperMiantain.getInstance().getSearchContacts();
            // The nested loop compares every station with every match, n times m sid comparisons.
            // A duplicate sid simply receives the same values again.
            for (MiantainStationList.ItemEntity entity : this.stationList.mStationInfos)
            {
                for (MiantainStationList.ItemEntity entitySearch : this.stationList.searchList)
                {
                    if (entitySearch.sid.equals(entity.sid))
                    {
                        entitySearch.perPower = entity.perPower;
                        entitySearch.deviceAlarmNum = entity.deviceAlarmNum;
                        entitySearch.limitAlarmNum = entity.limitAlarmNum;
                        entitySearch.inefficientAlarmNum = entity.inefficientAlarmNum;
                        entitySearch.requestAlarmNumCount = entity.requestAlarmNumCount;
                    }
                }
            }
            // Sorting comes after the copy so the comparator sees the copied values.
            Collections.sort(this.stationList.searchList, this.stationList.mStationCompare);
            this.stationList.mStationAdapter.setItems(this.stationList.searchList);
            // Scrolls back to the first row so the top of the filtered list is in view.
            this.stationList.mStatoinList.setSelection(0);
        }
        
        return true;
        
    }
    
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // The keyboard is hidden first, whichever branch follows.
        stationList.hideSoftInput();
        // Uses the text stored by the last onQueryTextChange, not the submitted query.
        if (TextUtils.isEmpty(this.stationList.searchCharacter))
        {
            // Sorts mStationInfos in place, so the order of the full list changes for later uses
            // too.
            Collections.sort(this.stationList.mStationInfos, this.stationList.mStationCompare);
            ArrayList<MiantainStationList.ItemEntity> items = new ArrayList<MiantainStationList.ItemEntity>();
            this.stationList.mStationAdapter.setItems(this.stationList.mStationInfos);
        }
        else
        {
            // Same lookup, copy, sort and scroll as in onQueryTextChange.
            ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(this.stationList.searchCharacter);
            stationList.searchList =
                ContactsHelperMiantain.getInstance().getSearchContacts();
            
            for (MiantainStationList.ItemEntity entity : this.stationList.mStationInfos)
            {
                for (MiantainStationList.ItemEntity entitySearch : this.stationList.searchList)
                {
                    if (entitySearch.sid.equals(entity.sid))
                    {
                        entitySearch.perPower = entity.perPower;
                        entitySearch.deviceAlarmNum = entity.deviceAlarmNum;
                        entitySearch.limitAlarmNum = entity.limitAlarmNum;
                        entitySearch.inefficientAlarmNum = entity.inefficientAlarmNum;
                        entitySearch.requestAlarmNumCount = entity.requestAlarmNumCount;
                    }
                }
            }
            Collections.sort(this.stationList.searchList, this.stationList.mStationCompare);
            
            this.stationList.mStationAdapter.setItems(this.stationList.searchList);
            this.stationList.mStatoinList.setSelection(0);
        }
        
        return true;
    }
}
