/*
 * Keeps one shared cache of maintenance stations and filters it as the user types, matching either
 * the pinyin of station names or the entries' number strings. startLoadContacts hands a station
 * list to an AsyncTask. In the background, loadContacts merges entries by station id, builds
 * pinyin units and orders them. Then, on the main thread, parseContacts folds the result into
 * mBaseContacts. parseQwertyInputSearchContacts rebuilds mSearchContacts from mBaseContacts and
 * remembers the first input that found nothing, so later inputs containing it skip the scan. The
 * static helpers getFirstSpell, getStationCategory and getCheckStation turn a station list into
 * letter-grouped sections with header entries, and the last two share the static flag.
 */
package com.altania.wapp.platform.search;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.altania.wapp.business.plant.PlantList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactsHelperPlantList {
    private static final String TAG = "ContactsHelper4";

    /**
     * Single shared instance, created lazily by getInstance and dropped by destroy.
     */
    private static ContactsHelperPlantList mInstance;

    /**
     * Master list of loaded stations; parseContacts merges each load into it by station id, and
     * every search scans it.
     */
    private List<PlantList.MaintainStationBean> mBaseContacts = null;

    /**
     * Current filtered view, rebuilt in place by each search; a null search resets it to all of
     * mBaseContacts plus the visible extra-number entries.
     */
    private List<PlantList.MaintainStationBean> mSearchContacts = null;

    /**
     * Holds the whitespace-stripped input of the first search that found nothing, or is empty. It
     * is cleared when an input no longer contains it, on a null search, after each completed load
     * and by clearContacts.
     */
    private StringBuffer mFirstNoSearchResultInput = null;

    /**
     * Background load in progress; startLoadContacts sets it and onPostExecute resets it to null,
     * so a task that is still RUNNING blocks new loads.
     */
    private AsyncTask<Object, Object, List<PlantList.MaintainStationBean>> mLoadTask = null;

    /**
     * Selection map that callers may replace through setSelectedContacts; this class only creates
     * or empties it.
     */
    private HashMap<String, PlantList.MaintainStationBean> mSelectedContactsHashMap = null;

    private ContactsHelperPlantList() {
        initContactsHelper();
    }

    /**
     * Creates the instance, with empty containers, on the first call and returns the same one
     * afterwards until destroy.
     */
    public static ContactsHelperPlantList getInstance() {
        if (mInstance == null) {
            mInstance = new ContactsHelperPlantList();
        }
        return mInstance;
    }

    /**
     * Only drops the static reference, so the old instance's lists keep their contents; the next
     * getInstance builds a fresh, empty helper, and clearContacts is what empties the lists.
     */
    public void destroy() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    public List<PlantList.MaintainStationBean> getBaseContacts() {
        return mBaseContacts;
    }

    public List<PlantList.MaintainStationBean> getSearchContacts() {
        return mSearchContacts;
    }

    /**
     * Returns the position of the first search result whose station name starts with the same
     * character as the given station, which need not be that station. For example, results Alpha,
     * Beta, Bravo and station Bravo give 1. Returns -1 for null or when no first character
     * matches.
     */
    public int getSearchContactsIndex(PlantList.MaintainStationBean station) {
        int index = -1;
        if (station == null) {
            return index;
        }

        int size = mSearchContacts.size();
        for (int i = 0; i < size; i++) {
            if (station.getStationName().charAt(0) == mSearchContacts.get(i).getStationName()
                .charAt(0)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public HashMap<String, PlantList.MaintainStationBean> getSelectedContacts() {
        return mSelectedContactsHashMap;
    }

    public void setSelectedContacts(HashMap<String, PlantList.MaintainStationBean> selectedContacts) {
        mSelectedContactsHashMap = selectedContacts;
    }

    /**
     * True only while the task's status is RUNNING; a pending task, a finished task or no task
     * counts as idle.
     */
    private boolean isSearching() {
        boolean isSearching =
            (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING);
        return isSearching;
    }

    /**
     * Returns false without starting anything while a previous load is still running; otherwise it
     * starts the task and returns true.
     */
    public boolean startLoadContacts(final List<PlantList.MaintainStationBean> allStations) {
        if (isSearching()) {
            return false;
        }

        mLoadTask = new AsyncTask<Object, Object, List<PlantList.MaintainStationBean>>() {
            @Override
            protected List<PlantList.MaintainStationBean> doInBackground(Object... params) {
                // Runs on the background thread and touches no fields; loadContacts only builds a
                // new list from allStations.
                return loadContacts(allStations);
            }

            @Override
            protected void onPostExecute(List<PlantList.MaintainStationBean> result) {
                // Runs on the main thread, so mBaseContacts changes only there. mSearchContacts is
                // not rebuilt here, so the results shown stay as they were until the next search
                // call.
                parseContacts(result);
                super.onPostExecute(result);
                // Dropping the reference lets a later startLoadContacts start a new task.
                mLoadTask = null;
            }
        }.execute();
        return true;
    }

    /**
     * A null input shows everything; any other input is stripped of whitespace and filtered, with
     * a shortcut for inputs that contain a known no-result input.
     */
    public void parseQwertyInputSearchContacts(String search) {
        if (null == search) {
            parseQwertyInputNull();
        } else {
            //remove blanks
            String removeBlankKeywords = search.replaceAll("\\s", "");
            if (mFirstNoSearchResultInput.length() > 0) {
                // If an earlier input found nothing, any input containing it is taken to find
                // nothing too, and the method returns with mSearchContacts unchanged. For example,
                // after xq found nothing, both xqa and axq return here, while x clears the memory
                // and searches.
                if (removeBlankKeywords.contains(mFirstNoSearchResultInput.toString())) {
                    Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()="
                        + mFirstNoSearchResultInput.length() + "["
                        + mFirstNoSearchResultInput.toString() + "];searchlen="
                        + removeBlankKeywords.length() + "[" + removeBlankKeywords + "]");
                    return;
                } else {
                    Log.i(TAG, "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()="
                        + mFirstNoSearchResultInput.length() + "["
                        + mFirstNoSearchResultInput.toString() + "];searchlen="
                        + removeBlankKeywords.length() + "[" + removeBlankKeywords + "]");
                    mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
                }
            }

            parseQwertyInputNotNull(removeBlankKeywords);

            // Records this input only when nothing is stored yet, so the first failing input stays
            // the reference.
            if (mSearchContacts.size() <= 0 && mFirstNoSearchResultInput.length() <= 0) {
                mFirstNoSearchResultInput.append(removeBlankKeywords);
                Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()="
                    + mFirstNoSearchResultInput.length() + "["
                    + mFirstNoSearchResultInput.toString() + "];searchlen="
                    + removeBlankKeywords.length() + "[" + removeBlankKeywords + "]");
            }
        }
    }

    /**
     * Rebuilds mSearchContacts in base order. A station matching by name pinyin is added with all
     * its extra-number entries. Otherwise the station and each extra entry are added only if their
     * first number string contains the input.
     */
    private void parseQwertyInputNotNull(String search) {
        if (mSearchContacts != null) {
            mSearchContacts.clear();
        } else {
            mSearchContacts = new ArrayList<PlantList.MaintainStationBean>();
        }

        int bsize = mBaseContacts.size();
        for (int i = 0; i < bsize; i++) {
            List<PinyinUnit> namePinyinUnits = mBaseContacts.get(i).getNamePinyinUnits();
            StringBuffer keywords = new StringBuffer();
            // keywords is handed to matchPinyinUnits, and its content after a match becomes the
            // entry's match keywords.
            if (QwertyMatchPinyinUnits
                .matchPinyinUnits(namePinyinUnits, mBaseContacts.get(i).getStationName(), search,
                    keywords)) {
                mBaseContacts.get(i).setSearchByType(PlantList.MaintainStationBean.SearchByType.SearchByName);
                mBaseContacts.get(i).setMatchKeywords(keywords.toString());
                keywords.delete(0, keywords.length());
                mSearchContacts.add(mBaseContacts.get(i));
                // Extra-number entries share the parent's name match, so all of them are added
                // with the parent's keywords whatever their own numbers are.
                if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
                    int isize = mBaseContacts.get(i).getMultipleNumbersContacts().size();
                    for (int j = 0; j < isize; j++) {
                        PlantList.MaintainStationBean mph =
                            mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
                        mph.setSearchByType(PlantList.MaintainStationBean.SearchByType.SearchByName);
                        mph.setMatchKeywords(mBaseContacts.get(i).getMatchKeywords().toString());
                        mSearchContacts.add(mph);
                    }
                }
            } else {
                // Reads the first number string of every base entry. In loadContacts the value
                // passed in the number position, and any merged in through addPhoneNumber, is a
                // station name, so this compares the input with a name as plain text.
                if (mBaseContacts.get(i).getPhoneNumberList().get(0).contains(search)) {
                    mBaseContacts.get(i).setSearchByType(PlantList.MaintainStationBean.SearchByType.SearchByPhoneNumber);
                    mBaseContacts.get(i).setMatchKeywords(search);
                    mSearchContacts.add(mBaseContacts.get(i));
                }
                // Extra entries are checked on their own, so one can match even when its parent
                // did not.
                if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
                    int isize = mBaseContacts.get(i).getMultipleNumbersContacts().size();
                    for (int j = 0; j < isize; j++) {
                        PlantList.MaintainStationBean mph =
                            mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
                        if (mph.getPhoneNumberList().get(0).contains(search)) {
                            mph.setSearchByType(PlantList.MaintainStationBean.SearchByType.SearchByPhoneNumber);
                            mph.setMatchKeywords(search);
                            mSearchContacts.add(mph);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the section letter for a name. That is the first character when its code is 128 or
     * below and it is a word character (case kept), or the lowercase pinyin initial of a higher
     * character that has a reading; otherwise it returns #. For example, Beta gives B, 7 Hills
     * gives 7 and -North gives #.
     */
    public static String getFirstSpell(String Chinese) {
        if (Chinese == null || Chinese.equals("")) {
            return "#";
        }
        StringBuffer pybf = new StringBuffer();
        String firstspell = null;
        char[] arr = Chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        char first = arr[0];
        // Characters above 128 go through pinyin4j. A null array means no pinyin reading, and the
        // empty firstspell then never equals a one-character string, which forces #.
        if (first > 128) {
            try {
                String[] temp =
                    PinyinHelper.toHanyuPinyinStringArray(first, defaultFormat);
                if (temp != null) {
                    firstspell = String.valueOf(temp[0].charAt(0));
                } else {
                    firstspell = "";
                }
            } catch (BadHanyuPinyinOutputFormatCombination e1) {
                e1.printStackTrace();
            }
        } else {
            firstspell = String.valueOf(first);
        }

        // Builds the initials of every character, though only the first one decides the result
        // below.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp =
                        PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }

        // There is no value for the use of # as the key is empty
        if (pybf.length() == 0) {
            return "#";
        }
        String firstPingyin = String.valueOf(pybf.toString().charAt(0));
        // The first initial must equal firstspell and be a word character (letter, digit or
        // underscore). Stripping non-word characters then leaves that same character first, so the
        // substring returns it.
        if (firstspell.equals(firstPingyin) && !firstPingyin.matches("\\W")) {
            return pybf.toString().replaceAll("\\W", "").trim().substring(0, 1);
        } else {
            return "#";
        }
    }

    /**
     * Returns the initials of the whole name in lowercase with non-word characters removed. For
     * example, Ab-1 C gives ab1c. Returns # when nothing is left, as for null, an empty name or
     * --.
     */
    public static String getFirstSpell2(String Chinese) {
        if (Chinese == null || Chinese.equals("")) {
            return "#";
        }
        StringBuffer pybf = new StringBuffer();

        char[] arr = Chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp =
                        PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(String.valueOf(arr[i]).toLowerCase());
            }
        }
        String removeWord = pybf.toString().replaceAll("\\W", "").trim();

        // There is no value for the use of # as the key is empty
        if (TextUtils.isEmpty(removeWord)) {
            return "#";
        }

        return removeWord;
    }

    /**
     * getStationCategory sets this when any name falls under #, and getCheckStation reads and
     * resets it to decide whether the # group moves to the end. Being static, it links those two
     * calls for all callers.
     */
    private static boolean flag = false;

    /**
     * get StationName category
     */
    public static Map<String, List<PlantList.MaintainStationBean>> getStationCategory(List<PlantList.MaintainStationBean> stationList) {
        // Groups stations under the uppercased getFirstSpell result, so alpha and Apex share key A
        // and names starting with a symbol share #. Returns null for a null list and an empty map
        // for an empty one.
        if (stationList == null) {
            return null;
        }
        Map<String, List<PlantList.MaintainStationBean>> stationMap = new HashMap<String, List<PlantList.MaintainStationBean>>();
        for (PlantList.MaintainStationBean station : stationList) {
            String StationName = station.getStationName();
            String fstr = getFirstSpell(StationName);
            if (fstr.equals("#")) {
                flag = true;
            }
            String s = fstr.toUpperCase();
            if (stationMap.get(s) == null) {
                stationMap.put(s, new ArrayList<PlantList.MaintainStationBean>());
            }
            stationMap.get(s).add(station);
        }
        return stationMap;
    }

    /**
     * Builds a list grouped by first letter, each group preceded by a header entry,
     * and records the position of each header in the given map.
     */
    public static List<PlantList.MaintainStationBean> getCheckStation(
            List<PlantList.MaintainStationBean> stationList,
            Map<String, Integer> integers
    ) {
        List<PlantList.MaintainStationBean> slist = new ArrayList<PlantList.MaintainStationBean>();

        Map<String, List<PlantList.MaintainStationBean>> stationCategory = ContactsHelperPlantList.getStationCategory(stationList);
        // Returns null when the input list is null or empty, since both give no categories.
        if (stationCategory == null || stationCategory.size() == 0) {
            return null;
        }
        Set<String> keys = stationCategory.keySet();
        List<String> klist = new ArrayList<String>();

        for (String s : keys) {
            klist.add(s);
        }
        // # sorts before every digit and letter in String order, so when present it comes first
        // here.
        Collections.sort(klist);

        // flag is true whenever a # key exists, so this moves # to the end unless it is the only
        // key.
        if (flag && klist.size() > 1 && "#".equals(klist.get(0))) {
            klist.remove(0);
            klist.add("#");// 将#放置到最后
        }
        flag = false;

        for (String s : klist) {
            PlantList.MaintainStationBean station = new PlantList.MaintainStationBean();
            station.setStationName(s);
            // Header entries are plain beans holding the key as name and station type -1024.
            station.setStationType(-1024);
            slist.add(station);
            List<PlantList.MaintainStationBean> nlist = stationCategory.get(s);
            if (null != integers) {
                // Records the header's position. For example, groups A (2 stations), B (1) and #
                // (1) give headers at 0, 3 and 5.
                integers.put(s, slist.size() - 1);
            }

            for (PlantList.MaintainStationBean c : nlist) {
                slist.add(c);
            }
        }
        stationCategory.clear();
        return slist;
    }

    /**
     * Resets the view to every base station, each followed by its extra-number entries except
     * those marked hidden, and clears all match state.
     */
    private void parseQwertyInputNull() {
        if (mSearchContacts != null) {
            mSearchContacts.clear();
        } else {
            mSearchContacts = new ArrayList<PlantList.MaintainStationBean>();
        }
        for (PlantList.MaintainStationBean contact : mBaseContacts) {
            contact.setSearchByType(PlantList.MaintainStationBean.SearchByType.SearchByNull);
            contact.clearMatchKeywords();
            mSearchContacts.add(contact);
            if (contact.getMultipleNumbersContacts().size() > 0) {
                for (PlantList.MaintainStationBean mph : contact.getMultipleNumbersContacts()) {
                    mph.setSearchByType(PlantList.MaintainStationBean.SearchByType.SearchByNull);
                    mph.clearMatchKeywords();
                    if (!mph.isHideMultipleContacts()) {
                        mSearchContacts.add(mph);
                    }
                }
            }
        }

        // A null search forgets the remembered no-result input, so the next typed input is always
        // searched.
        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()="
            + mFirstNoSearchResultInput.length());
    }

    /**
     * Empties the selection, or creates it if a caller has set it to null.
     */
    public void clearSelectedContacts() {
        if (mSelectedContactsHashMap == null) {
            mSelectedContactsHashMap = new HashMap<String, PlantList.MaintainStationBean>();
        } else {
            mSelectedContactsHashMap.clear();
        }
    }

    /**
     * Only the constructor calls this. It makes all four containers non-null, which the search
     * methods rely on without checking mFirstNoSearchResultInput.
     */
    private void initContactsHelper() {
        if (mBaseContacts == null) {
            mBaseContacts = new ArrayList<PlantList.MaintainStationBean>();
        } else {
            mBaseContacts.clear();
        }

        if (mSearchContacts == null) {
            mSearchContacts = new ArrayList<PlantList.MaintainStationBean>();
        } else {
            mSearchContacts.clear();
        }

        if (mFirstNoSearchResultInput == null) {
            mFirstNoSearchResultInput = new StringBuffer();
        } else {
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }

        if (mSelectedContactsHashMap == null) {
            mSelectedContactsHashMap = new HashMap<String, PlantList.MaintainStationBean>();
        } else {
            mSelectedContactsHashMap.clear();
        }
    }

    /**
     * Builds a new list without touching fields. Entries are merged by station id and split by
     * whether the name starts with a kanji. The non-kanji entries are then merged into the kanji
     * ones by first letter.
     */
    private List<PlantList.MaintainStationBean> loadContacts(List<PlantList.MaintainStationBean> stations) {
        List<PlantList.MaintainStationBean> chineseStr = new ArrayList<PlantList.MaintainStationBean>();
        Map<String, PlantList.MaintainStationBean> chineseMap =
            new HashMap<String, PlantList.MaintainStationBean>();

        List<PlantList.MaintainStationBean> otherStr = new ArrayList<PlantList.MaintainStationBean>();
        Map<String, PlantList.MaintainStationBean> otherMap =
            new HashMap<String, PlantList.MaintainStationBean>();

        List<PlantList.MaintainStationBean> allContacts = new ArrayList<PlantList.MaintainStationBean>();

        if (stations == null) {
            return allContacts;
        }

        try {
            Iterator<PlantList.MaintainStationBean> iterator = stations.iterator();
            while (iterator.hasNext()) {
                PlantList.MaintainStationBean station = iterator.next();
                String stationId = station.getsId();
                String stationName = station.getStationName();

                // Stations with an empty or no name are skipped.
                if (stationName == null || "".equals(stationName)) {
                    continue;
                }

                double capacity = station.getInstallCapacity();
                int status = station.getStationType();
                double todayPower = station.getTodayPower();
                double radiant = station.getRadiant();
                double productPower = station.getProductPower();

                // The station name itself is stored as the number string, both for a new entry and
                // when a duplicate id is merged in.
                String phoneNumber = station.getStationName();
                boolean isChineseContainStationId = chineseMap.containsKey(stationId);
                boolean isOtherContainStationId = otherMap.containsKey(stationId);
                // Merge entries that share a station id
                if (isChineseContainStationId) {
                    // A repeated id keeps the first entry's figures and only adds the later name
                    // as another number.
                    chineseMap.get(stationId).addPhoneNumber(phoneNumber);
                } else if (isOtherContainStationId) {
                    otherMap.get(stationId).addPhoneNumber(phoneNumber);
                } else {
                    PlantList.MaintainStationBean contacts = new PlantList.MaintainStationBean(stationId,
                        stationName, phoneNumber, capacity, status, todayPower,
                        radiant, productPower);
                    // Fills the entry's name pinyin units, which both the insertion below and the
                    // search matching read.
                    PinyinUtil.chineseStringToPinyinUnit(contacts.getStationName(),
                        contacts.getNamePinyinUnits());
                    char s = contacts.getStationName().charAt(0);
                    // The map is chosen by the first character only, so a name starting with a
                    // Latin letter goes to otherMap even if it contains kanji.
                    if (PinyinUtil.isKanji(s)) {
                        chineseMap.put(stationId, contacts);
                    } else {
                        otherMap.put(stationId, contacts);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan but keeps the entries gathered so far.
            Log.e(TAG, "ContactsHelper loadContacts exception", e);
        }

        // Map values come out in hash order, not by name.
        chineseStr.addAll(chineseMap.values());
        otherStr.addAll(otherMap.values());

        allContacts.addAll(chineseStr);

        boolean isFirstCharAchievedS = false;
        int index = 0;
        // Inserts each non-kanji entry before the first entry, at or after index, whose first
        // pinyin letter is greater. index only grows, so later entries never land before earlier
        // scan positions. For example, with letters a, c, e and entry b, j stops at 1 with index 2
        // and b goes to 1. index 2 then points at c for the next entry.
        for (int i = 0; i < otherStr.size(); i++) {
            String s = PinyinUtil.getFirstLetter(otherStr.get(i).getNamePinyinUnits());
            int j;
            // Scanning resumes where the previous insertion search stopped
            for (j = index; j < allContacts.size(); j++) {
                String s2 = PinyinUtil.getFirstLetter(allContacts.get(j).getNamePinyinUnits());
                index++;
                if (s2.charAt(0) > s.charAt(0)) {
                    isFirstCharAchievedS = true;
                    break;
                }
                isFirstCharAchievedS = false;
            }
            // Also covers a scan that ran to the end without a greater letter; j then equals the
            // size, so the entry is appended.
            if (index >= allContacts.size()) {
                index++;
                isFirstCharAchievedS = true;
            }
            if (isFirstCharAchievedS) {
                allContacts.add(j, otherStr.get(i));
                isFirstCharAchievedS = false;
            }
        }
        return allContacts;
    }

    /**
     * Merges a load into mBaseContacts by station id. A known id gets its capacity, type, radiant,
     * product power and today power updated, keeping its name, pinyin units and match state; an
     * unknown id is appended. For example, base ids 1 and 2 with loaded ids 2 and 3 update 2 and
     * append 3.
     */
    private void parseContacts(List<PlantList.MaintainStationBean> stations) {
        if (mBaseContacts == null) {
            return;
        }
        // The base may now hold new names, so the remembered no-result input no longer holds and
        // is dropped.
        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());

        int size = mBaseContacts.size();
        Iterator<PlantList.MaintainStationBean> iterator = stations.iterator();
        while (iterator.hasNext()) {
            PlantList.MaintainStationBean maintainStation = iterator.next();
            if (mBaseContacts.size() != 0) {
                int flagNull = 0;
                for (flagNull = 0; flagNull < size; flagNull++) {
                    if (maintainStation.getsId().equals(mBaseContacts.get(flagNull).getsId())) {
                        mBaseContacts.get(flagNull).setInstallCapacity(maintainStation.getInstallCapacity());
                        mBaseContacts.get(flagNull).setStationType(maintainStation.getStationType());
                        mBaseContacts.get(flagNull).setRadiant(maintainStation.getRadiant());
                        mBaseContacts.get(flagNull).setProductPower(maintainStation.getProductPower());
                        mBaseContacts.get(flagNull).setTodayPower(maintainStation.getTodayPower());
                        break;
                    }
                }
                // The loop only reaches size when no id matched. size is refreshed after each
                // append, so a later station with the same id updates the appended entry instead
                // of adding a duplicate.
                if (flagNull == size) {
                    mBaseContacts.add(maintainStation);
                    size = mBaseContacts.size();
                }
            } else {
                mBaseContacts.add(maintainStation);
                size = mBaseContacts.size();
            }
        }
    }

    /**
     * Empties every container but keeps each one non-null. A load that is still running is left
     * alone, and its result still merges in afterwards.
     */
    public void clearContacts() {
        if (mBaseContacts != null) {
            mBaseContacts.clear();
        }
        if (mSearchContacts != null) {
            mSearchContacts.clear();
        }
        if (mFirstNoSearchResultInput != null) {
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }
        if (mSelectedContactsHashMap != null) {
            mSelectedContactsHashMap.clear();
        }
    }
}
