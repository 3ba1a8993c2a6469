/*
 * Keeps an in-memory list of stations and filters it by typed text. Input can match a station's
 * name through its pinyin units or a station's phone number. startLoadContacts clears all state
 * and builds the sorted list on a background thread. When that task finishes, the result is merged
 * into mBaseContacts on the main thread. parseQwertyInputSearchContacts then fills mSearchContacts
 * from mBaseContacts, and callers read it through getSearchContacts. One shared instance is handed
 * out by getInstance, and all lists and the selection map belong to it until clearContacts or
 * destroy.
 */
package com.altania.wapp.platform.search;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.business.group.StationStateEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsHelperStationInfo {
    private static final String TAG = "ContactsHelper";
    /**
     * Lazily created by getInstance with no locking, so the first call should come from a single
     * thread.
     */
    private static ContactsHelperStationInfo mInstance = null;
    private List<StationInfo> mBaseContacts = null; // 基础数据
    // -> 当前匹配结果
    private List<StationInfo> mSearchContacts = null;
    /**
     * Holds the first whitespace-stripped query that matched nothing; while it is non-empty, any
     * longer query that contains it is skipped without rescanning.
     */
    private StringBuffer mFirstNoSearchResultInput = null;
    // 加载任务
    AsyncTask<Object, Object, List<StationInfo>> mLoadTask = null;
    // 已选择的对象
    private HashMap<String, StationInfo> mSelectedContactsHashMap = null;

    /**
     * Construction only allocates the empty collections; no data exists until startLoadContacts
     * finishes.
     */
    private ContactsHelperStationInfo() {
        initContactsHelper();
    }

    public static ContactsHelperStationInfo getInstance() {
        if (mInstance == null) {
            mInstance = new ContactsHelperStationInfo();
        }
        return mInstance;
    }

    /**
     * Reuses any collection that already exists by clearing it, so references handed out earlier
     * stay valid but become empty.
     */
    private void initContactsHelper() {
        if (mBaseContacts == null) {
            mBaseContacts = new ArrayList<StationInfo>();
        } else {
            mBaseContacts.clear();
        }
        if (mSearchContacts == null) {
            mSearchContacts = new ArrayList<StationInfo>();
        } else {
            mSearchContacts.clear();
        }
        if (mFirstNoSearchResultInput == null) {
            mFirstNoSearchResultInput = new StringBuffer();
        } else {
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }
        // 选中对象初始化
        if (mSelectedContactsHashMap == null) {
            mSelectedContactsHashMap = new HashMap<String, StationInfo>();
        } else {
            mSelectedContactsHashMap.clear();
        }
    }

    /**
     * Only a task in the RUNNING state counts, and onPostExecute sets mLoadTask back to null, so a
     * finished load reports false.
     */
    private boolean isSearching() {
        return mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Deduplicates stations by id and builds pinyin units for each name. It returns names that
     * start with a kanji first, then fits the others in by comparing first letters. If an
     * exception is thrown, it is logged and the stations already gathered are still sorted and
     * returned.
     */
    @SuppressLint("DefaultLocale")
    final List<StationInfo> loadContacts(List<StationInfo> listNewStation) {
        // 汉字在前，其它字符在后
        List<StationInfo> stationsKanji = new ArrayList<StationInfo>();
        HashMap<String, StationInfo> stationsKanjiHashMap = new HashMap<String, StationInfo>();
        List<StationInfo> stationsOthers = new ArrayList<StationInfo>();
        HashMap<String, StationInfo> stationsOthersHashMap = new HashMap<String, StationInfo>();
        List<StationInfo> stations = new ArrayList<StationInfo>();
        try {
            for (StationInfo station : listNewStation) {
                String stationId = station.getStationId();
                String stationName = station.getStationName();
                // Stations with an empty or no name are skipped.
                if (stationName == null || "".equals(stationName)) {
                    continue;
                }
                String phoneNumber = station.getStationName();
                String ip = station.getIp();
                double onlineCapacity = station.getOnlineCapacity();
                StationStateEnum state = station.getStationStateEnum();
                double latitude = station.getStationLatitude();
                double longitude = station.getStationLongitude();
                double installedCapacity = station.getInstalledCapacity();
                int stationType = station.getStationType();
                int inverterType = station.getInverterType();
                boolean isHouseHold = station.isHouseHold();

                // 重复多个号码
                boolean isStationKanjiExist = stationsKanjiHashMap.containsKey(stationId);
                boolean isStationOthersExist = stationsOthersHashMap.containsKey(stationId);
                double radius = station.getRadius();
                int type = station.getType();
                // A station id seen before does not create a new entry; its value is added to the
                // phone numbers of the entry stored first.
                if (isStationKanjiExist) {
                    StationInfo StationParent = stationsKanjiHashMap.get(stationId);
                    StationParent.addPhoneNumber(phoneNumber);
                    continue;
                } else if (isStationOthersExist) {
                    StationInfo StationParent = stationsOthersHashMap.get(stationId);
                    StationParent.addPhoneNumber(phoneNumber);
                    continue;
                }
                // 填数据
                StationInfo temp = new StationInfo(stationId, stationName, ip, onlineCapacity, phoneNumber, state,
                                                   latitude, longitude, installedCapacity, stationType, inverterType,
                                                   isHouseHold, radius, type);
                // 拼音单元：得到名称的拼音信息
                PinyinUtil.chineseStringToPinyinUnit(temp.getStationName(), temp.getNamePinyinUnits());
                // 判断是否为汉字
                if (PinyinUtil.isKanji(temp.getStationName().charAt(0))) { // 如果为汉字
                    stationsKanjiHashMap.put(stationId, temp);
                } else { // 不为汉字
                    stationsOthersHashMap.put(stationId, temp);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadContacts", e);
        }

        // HashMap.values() has no defined order, so the kanji block comes out in whatever order
        // the map iterates.
        stationsKanji.addAll(stationsKanjiHashMap.values());
        stationsOthers.addAll(stationsOthersHashMap.values());
        // 汉字在前，其它字符按首字母插入
        stations.addAll(stationsKanji);
        int index = 0;
        boolean isBefore = false;
        // The scan for each other-station starts at the head of the list, so every entry is
        // compared. Example: stations have first letters [b, d] and the current letter
        // is c. At j=0, index becomes 1 and c<b fails. At j=1, index becomes 2 and c<d succeeds,
        // so j=1. Since index 2 >= size 2, isBefore is set and index becomes 3. The entry is
        // inserted at 1, giving [b, c, d].
        for (int i = 0; i < stationsOthers.size(); i++) {
            String currentPinYin = PinyinUtil.getFirstLetter((stationsOthers.get(i)).getNamePinyinUnits());
            int j;
            for (j = 0; j < stations.size(); j++) {
                String comparePinYin = PinyinUtil.getFirstLetter((stations.get(j)).getNamePinyinUnits());
                index++;
                if (currentPinYin.charAt(0) < comparePinYin.charAt(0)) {
                    isBefore = true;
                    break;
                }
                isBefore = false;
            }
            // When the scan reaches the end without finding a larger letter, j equals
            // stations.size(), so the insert below appends.
            if (index >= stations.size()) {
                isBefore = true;
                index++;
            }
            if (isBefore) {
                stations.add(j, stationsOthers.get(i));
                isBefore = false;
            }
        }
        return stations;
    }

    /**
     * Runs on the main thread from onPostExecute and appends only stations not already present,
     * judged by StationInfo equality through contains.
     */
    final void parseContacts(List<StationInfo> listNewStation) {
        for (StationInfo station : listNewStation) {
            if (!mBaseContacts.contains(station)) {
                mBaseContacts.add(station);
            }
        }
    }

    // 搜索算法
    private void parseQwertyInputNotNull(String search) {
        if (mSearchContacts != null) {
            mSearchContacts.clear();
        } else {
            mSearchContacts = new ArrayList<StationInfo>();
        }
        int nSize = mBaseContacts.size();
        for (int i = 0; i < nSize; i++) {
            // 获取PinyinUnit拼音信息
            List<PinyinUnit> pinyinUnits = mBaseContacts.get(i).getNamePinyinUnits();
            StringBuffer sb = new StringBuffer();
            // 依次与输入比较
            if (QwertyMatchPinyinUnits.matchPinyinUnits(pinyinUnits, mBaseContacts.get(i).getStationName(), search, sb)) {
                mBaseContacts.get(i).setSearchByType(StationInfo.SearchByType.SearchByName);
                mBaseContacts.get(i).setMatchKeywords(sb.toString());
                sb.delete(0, sb.length());
                // 匹配成功加入匹配结果列表
                mSearchContacts.add(mBaseContacts.get(i));
                // 多账号归属同一个人
                if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
                    int countMultipleNumbers = mBaseContacts.get(i).getMultipleNumbersContacts().size();
                    for (int j = 0; j < countMultipleNumbers; j++) {
                        StationInfo info = mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
                        info.setSearchByType(StationInfo.SearchByType.SearchByName);
                        // Children take the parent's match keywords so that they show the same
                        // highlighted text as the parent.
                        info.setMatchKeywords(mBaseContacts.get(i).getMatchKeywords().toString());
                        // 加入匹配结果列表
                        mSearchContacts.add(info);
                    }
                }
            } else {
                // 匹配第一个手机号码
                if (mBaseContacts.get(i).getPhoneNumberList().get(0).contains(search)) {
                    mBaseContacts.get(i).setSearchByType(StationInfo.SearchByType.SearchByPhoneNumber);
                    mBaseContacts.get(i).setMatchKeywords(search);
                    mSearchContacts.add(mBaseContacts.get(i));
                }
                // 匹配其它手机号码
                if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
                    int countMultipleNumbers = mBaseContacts.get(i).getMultipleNumbersContacts().size();
                    for (int j = 0; j < countMultipleNumbers; j++) {
                        StationInfo info = mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
                        if (info.getPhoneNumberList().get(0).contains(search)) {
                            info.setSearchByType(StationInfo.SearchByType.SearchByPhoneNumber);
                            info.setMatchKeywords(search);
                            mSearchContacts.add(info);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists every base station with its match state reset, followed by its child entries unless a
     * child is marked hidden. It also drops the cached no-result query so the next typed text is
     * searched in full.
     */
    private void parseQwertyInputNull() {
        if (mSearchContacts != null) {
            mSearchContacts.clear();
        } else {
            mSearchContacts = new ArrayList<StationInfo>();
        }
        for (StationInfo info : mBaseContacts) {
            info.setSearchByType(StationInfo.SearchByType.SearchByNull);
            info.clearMatchKeywords();
            mSearchContacts.add(info);
            // 多账号归属同一个人
            if (info.getMultipleNumbersContacts().size() > 0) {
                for (StationInfo infoChild : info.getMultipleNumbersContacts()) {
                    infoChild.setSearchByType(StationInfo.SearchByType.SearchByNull);
                    infoChild.clearMatchKeywords();
                    if (!infoChild.isHideMultipleContacts()) {
                        mSearchContacts.add(infoChild);
                    }
                }
            }
        }
        // 清空第一次无匹配结果的条件
        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()=" + (mFirstNoSearchResultInput.length()));
    }

    // 清空对象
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
    
    // 清空已选中的成员
    public void clearSelectedContacts() {
        if (mSelectedContactsHashMap == null) {
            mSelectedContactsHashMap = new HashMap<String, StationInfo>();
        } else {
            mSelectedContactsHashMap.clear();
        }
    }

    // 清空对象引用
    public void destroy() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    // 获取基本数据
    public List<StationInfo> getBaseContacts() {
        return mBaseContacts;
    }

    // 获取搜索结果
    public List<StationInfo> getSearchContacts() {
        return mSearchContacts;
    }

    /**
     * Returns the first position in mSearchContacts whose name starts with the same character as
     * the item's name, or -1 for a null item or no match. Example: for an item named "Beta" and
     * results ["Alpha", "Bravo"], it returns 1.
     */
    public int getSearchContactsIndex(StationInfo item) {
        int index = -1;
        if (item != null) {
            int nSize = mSearchContacts.size();
            for (int i = 0; i < nSize; i++) {
                if (item.getStationName().charAt(0) == mSearchContacts.get(i).getStationName().charAt(0)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public HashMap<String, StationInfo> getSelectedContacts() {
        return mSelectedContactsHashMap;
    }

    /**
     * Replaces the map reference outright; the map the caller passes in becomes the helper's
     * selection store.
     */
    public void setSelectedContacts(HashMap<String, StationInfo> selectedContactsHashMap) {
        this.mSelectedContactsHashMap = selectedContactsHashMap;
    }

    /**
     * A null query lists everything; any other query has all whitespace removed first. Example:
     * "xy" matches nothing, so "xy" is cached. Typing "xyz" contains "xy", so it returns early and
     * the earlier empty result stays. Backspacing to "x" does not contain "xy", so the cache is
     * cleared and a full search runs.
     */
    public void parseQwertyInputSearchContacts(String fullQwertyString) {
        // fullQwertyString = null,返回所有数据
        if (fullQwertyString == null) {
            parseQwertyInputNull();
        } else {// fullQwertyString !=null
            String searchString = fullQwertyString.replaceAll("\\s", "");
            // 判断该搜索条件是否已经搜索过，并且结果为空
            if (mFirstNoSearchResultInput.length() > 0) {// 有搜索过
                if (searchString.contains(mFirstNoSearchResultInput.toString())) {// searchString 包含mFirstNoSearchResultInput
                    Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()="
                               + (mFirstNoSearchResultInput.length()) + "[" + mFirstNoSearchResultInput.toString()
                               + "];searchlen=" + searchString.length() + "[" + searchString + "]");
                    return;
                } else {// 删除搜索条件
                    Log.i(TAG, "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()="
                               + (mFirstNoSearchResultInput.length()) + "[" + mFirstNoSearchResultInput.toString()
                               + "];searchlen=" + searchString.length() + "[" + searchString + "]");
                    mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
                }
            }
            parseQwertyInputNotNull(searchString);
            // 判断单次搜索条件下无匹配条件，并且该条件为第一次搜索
            if (mSearchContacts.size() <= 0 && mFirstNoSearchResultInput.length() <= 0) {
                mFirstNoSearchResultInput.append(searchString);
                Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()="
                           + (mFirstNoSearchResultInput.length()) + "[" + mFirstNoSearchResultInput.toString()
                           + "];searchlen=" + searchString.length() + "[" + searchString + "]");
            }
        }
    }

    /**
     * Clears all data before the busy check, so a rejected call still empties the lists. It
     * returns false for a null list or while a load is running, and true once a new task is
     * started.
     */
    public boolean startLoadContacts(final List<StationInfo> list) {
        // 清空对象重新开始
        clearContacts();
        // 开始搜索
        if (isSearching()) {
            // 已经在查找中，返回上次操作结束
            return false;
        }
        if (list != null) {
            // The list is loaded and sorted in doInBackground, away from the main thread, and
            // merged in onPostExecute on the main thread. Clearing mLoadTask there is what lets
            // the next call start a new load.
            mLoadTask = new AsyncTask<Object, Object, List<StationInfo>>() {
                @Override
                protected List<StationInfo> doInBackground(Object... params) {
                    return loadContacts(list);
                }

                @Override
                protected void onPostExecute(List<StationInfo> stationSrc) {
                    parseContacts(stationSrc);
                    super.onPostExecute(stationSrc);
                    mLoadTask = null;
                }
            }.execute();
            return true;
        } else {
            return false;
        }
    }
}
