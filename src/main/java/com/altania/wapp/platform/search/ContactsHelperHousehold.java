/*
 * Station search of the household overview, built like ContactsHelperStationInfo for HouseholdStationInfo:
 * startLoadContacts copies the stations with their pinyin units on a background thread (stations
 * whose name starts with a kanji first, the others fitted in by first letter) and keeps them in
 * mBaseContacts; parseQwertyInputSearchContacts fills mSearchContacts with the stations whose
 * name matches the typed text, through pinyin or as plain text.
 */
package com.altania.wapp.platform.search;

import android.os.AsyncTask;

import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.platform.logmgr.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance for the process. Its lists are changed by search calls and by the load's
 * onPostExecute. getSearchContacts returns the live list, so a holder of that list sees later
 * searches.
 */
public class ContactsHelperHousehold {
    private static final String TAG = "ContactsHelper3";

    private static ContactsHelperHousehold mInstance = null;

    private List<HouseholdStationInfo> mBaseContacts = new ArrayList<HouseholdStationInfo>();

    private List<HouseholdStationInfo> mSearchContacts = new ArrayList<HouseholdStationInfo>();

    /** The first query that matched nothing; longer queries containing it are not searched. */
    private StringBuffer mFirstNoSearchResultInput = new StringBuffer();

    private AsyncTask<Object, Object, List<HouseholdStationInfo>> mLoadTask = null;

    private ContactsHelperHousehold() {
    }

    public static ContactsHelperHousehold getInstance() {
        // Created on the first call, after which the same instance and its lists are reused.
        if (mInstance == null) {
            mInstance = new ContactsHelperHousehold();
        }
        return mInstance;
    }

    private boolean isSearching() {
        // A load counts as busy only while RUNNING, so a task that is PENDING or FINISHED does not
        // block a new load.
        return mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    private static HouseholdStationInfo copyOf(HouseholdStationInfo station) {
        // Builds a new station so the search state set later belongs to the copies in
        // mBaseContacts, not to the caller's stations. The station name fills the first and ninth
        // constructor slots. The two profit values are copied separately through setters.
        HouseholdStationInfo copy = new HouseholdStationInfo(station.getStationName(), station.getsId(),
                station.getInstallCapacity(), station.getLongitude(), station.getLatitude(),
                station.getTodayPower(), station.getCurrentPower(), station.getOnlineTime(),
                station.getStationName(), station.getStationState(), station.getStationAddress(),
                station.getAllCap(), station.getJiankongIp());
        copy.setCumulativeProfit(station.getCumulativeProfit());
        copy.setDayPowerProfit(station.getDayPowerProfit());
        return copy;
    }

    /** Copies the stations (one per id) with pinyin units, sorted as ContactsHelperStationInfo does. */
    final List<HouseholdStationInfo> loadContacts(List<HouseholdStationInfo> list) {
        // LinkedHashMap keeps input order within each group and gives a quick duplicate check. For
        // a repeated id, only the first station is kept.
        Map<String, HouseholdStationInfo> kanji = new LinkedHashMap<String, HouseholdStationInfo>();
        Map<String, HouseholdStationInfo> others = new LinkedHashMap<String, HouseholdStationInfo>();
        try {
            for (HouseholdStationInfo station : list) {
                String id = station.getsId();
                // Stations with a null or empty name are dropped, because the grouping below reads
                // the name's first character.
                if (kanji.containsKey(id) || others.containsKey(id) || station.getStationName() == null
                        || station.getStationName().length() == 0) {
                    continue;
                }
                HouseholdStationInfo temp = copyOf(station);
                PinyinUtil.chineseStringToPinyinUnit(temp.getStationName(), temp.getNamePinyinUnits());
                // The group depends on the first character only: "北京1" goes to kanji and "A北京"
                // goes to others.
                if (PinyinUtil.isKanji(temp.getStationName().charAt(0))) {
                    kanji.put(id, temp);
                } else {
                    others.put(id, temp);
                }
            }
        } catch (Exception e) {
            // An exception ends the scan early. Stations collected before it are still ordered and
            // returned.
            Log.e(TAG, "loadContacts", e);
        }
        List<HouseholdStationInfo> stations = new ArrayList<HouseholdStationInfo>(kanji.values());
        for (HouseholdStationInfo other : others.values()) {
            char first = PinyinUtil.getFirstLetter(other.getNamePinyinUnits()).charAt(0);
            int index = stations.size();
            // Each scan starts from index 0, so ordering costs grow with the square of the station
            // count.
            for (int j = 0; j < stations.size(); j++) {
                // A station is inserted before the first entry with a greater first letter, or
                // appended if none exists. With first letters b, d and a station starting with c,
                // the result is b, c, d.
                if (first < PinyinUtil.getFirstLetter(stations.get(j).getNamePinyinUnits()).charAt(0)) {
                    index = j;
                    break;
                }
            }
            stations.add(index, other);
        }
        return stations;
    }

    public void clearContacts() {
        mBaseContacts.clear();
        mSearchContacts.clear();
        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
    }

    public List<HouseholdStationInfo> getSearchContacts() {
        return mSearchContacts;
    }

    /** Null lists every station; other text (blanks removed) keeps the stations it matches. */
    public void parseQwertyInputSearchContacts(String fullQwertyString) {
        // The old result is cleared first, so the short cut below leaves the list empty, which is
        // the correct result for a query containing a failed one.
        mSearchContacts.clear();
        if (fullQwertyString == null) {
            // A null query lists every station with its search type and keywords reset.
            for (HouseholdStationInfo info : mBaseContacts) {
                info.setSearchByType(HouseholdStationInfo.SearchByType.SearchByNull);
                info.clearMatchKeywords();
                mSearchContacts.add(info);
            }
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
            return;
        }
        // All whitespace is removed, so "bei jing" is searched as "beijing".
        String search = fullQwertyString.replaceAll("\\s", "");
        if (mFirstNoSearchResultInput.length() > 0) {
            // A query that contains the first failed query can't match either, so the search is
            // skipped. For example, after "xq" finds nothing, "xqa" returns at once.
            if (search.contains(mFirstNoSearchResultInput.toString())) {
                return;
            }
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }
        // One keyword buffer is reused for every station, and each match stores a toString copy of
        // its contents.
        StringBuffer matched = new StringBuffer();
        for (HouseholdStationInfo info : mBaseContacts) {
            if (QwertyMatchPinyinUnits.matchPinyinUnits(info.getNamePinyinUnits(), info.getStationName(), search,
                    matched)) {
                info.setSearchByType(HouseholdStationInfo.SearchByType.SearchByName);
                info.setMatchKeywords(matched.toString());
                mSearchContacts.add(info);
            }
        }
        if (mSearchContacts.isEmpty()) {
            // The cache is always empty here, because a non-empty one either caused a return above
            // or was cleared. So this records the first failed query.
            mFirstNoSearchResultInput.append(search);
        }
    }

    /** Clears the data and loads list in the background; false for null or while loading. */
    public boolean startLoadContacts(final List<HouseholdStationInfo> list) {
        // The data is cleared before the busy check. A call during a running load therefore
        // empties the lists, starts no new load and returns false.
        clearContacts();
        if (isSearching() || list == null) {
            return false;
        }
        // The background thread gets its own copy of the list, so later changes to the caller's
        // list don't affect the load.
        final List<HouseholdStationInfo> source = new ArrayList<HouseholdStationInfo>(list);
        mLoadTask = new AsyncTask<Object, Object, List<HouseholdStationInfo>>() {
            @Override
            protected List<HouseholdStationInfo> doInBackground(Object... params) {
                return loadContacts(source);
            }

            @Override
            protected void onPostExecute(List<HouseholdStationInfo> stations) {
                // This runs on the main thread. contains uses equals to skip stations already in
                // mBaseContacts.
                for (HouseholdStationInfo station : stations) {
                    if (!mBaseContacts.contains(station)) {
                        mBaseContacts.add(station);
                    }
                }
                // Dropping the task reference ends the busy state that isSearching reports.
                mLoadTask = null;
            }
        }.execute();
        return true;
    }
}
