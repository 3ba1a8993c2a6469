/*
 * Keeps one shared store of station entries for a searchable, letter-grouped list.
 * startLoadContacts runs loadContacts on a background task to drop empty names, merge entries with
 * equal ids and attach pinyin units; onPostExecute then hands the result to parseContacts, which
 * fills the base list on the main thread. parseQwertyInputSearchContacts then filters that base
 * list into the search list, by pinyin match or by the first entry of each phone number list. It
 * remembers the first input that found nothing, so that longer inputs containing it skip
 * filtering. The static helpers group stations by the uppercase first pinyin letter and flatten
 * the groups under title entries.
 */
package com.altania.wapp.platform.search;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenLevelInfo.SubDomain;
import com.altania.wapp.business.group.BigScreenLevelInfo.SubDomain.SearchByType;
import com.altania.wapp.business.group.StationStateEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactsHelperSubDomain {
    private static final String TAG = "ContactsHelper";
    /**
     * Created on the first getInstance call, and again after destroy has set it back to null.
     */
    private static ContactsHelperSubDomain mInstance = null;
    /**
     * Full set of entries, filled only by parseContacts; every search reads from it.
     */
    private List<BigScreenLevelInfo.SubDomain> mBaseContacts = null;
    /**
     * Result of the latest search. It is emptied and refilled in place, so the list returned by
     * getSearchContacts changes with each search.
     */
    private List<BigScreenLevelInfo.SubDomain> mSearchContacts = null;
    /**
     * First whitespace-free input that matched nothing. While it is non-empty, any input
     * containing it returns early and the search list stays as it is.
     */
    private StringBuffer mFirstNoSearchResultInput = null;
    /**
     * Set by startLoadContacts and set back to null in onPostExecute; isSearching reads its
     * status.
     */
    AsyncTask<Object, Object, List<SubDomain>> mLoadTask = null;
    private HashMap<String, BigScreenLevelInfo.SubDomain> mSelectedContactsHashMap = null;

    /**
     * Private so that instances come only from getInstance; after initContactsHelper all four
     * containers are non-null and empty.
     */
    private ContactsHelperSubDomain() {
        initContactsHelper();
    }

    /**
     * Returns null when allDomain is null or empty. Otherwise each group gets a title entry with
     * only its subDomainName set, followed by its children in input order, and map stores each
     * title's index. Example: keys B (2 children) and A (1 child) give A title at 0, child at 1, B
     * title at 2, children at 3 and 4, and map {A=0, B=2}.
     */
    public static List<BigScreenLevelInfo.SubDomain> getCheckStation(List<SubDomain> allDomain, Map<String, Integer> map) {
        List<BigScreenLevelInfo.SubDomain> subDomain = null;
        Map<String, List<BigScreenLevelInfo.SubDomain>> nSubDomain = getStationCategory(allDomain);

        if (nSubDomain != null && nSubDomain.size() != 0) {
            Set<String> keySet = nSubDomain.keySet();
            List<String> keyList = new ArrayList<>();
            for (String key : keySet) {
                keyList.add(key);
            }
            // Natural String order, so the "" key (null station names) comes first, then "#", then
            // "A" to "Z".
            Collections.sort(keyList);
            subDomain = new ArrayList<>();
            SubDomain titleDomain;
            List<SubDomain> childrenDomian;
            for (String key : keyList) {
                titleDomain = new SubDomain();
                titleDomain.setSubDomainName(key);
                subDomain.add(titleDomain);

                childrenDomian = nSubDomain.get(key);

                if (map != null) {
                    map.put(key, subDomain.size() - 1);
                }
                for (SubDomain child : childrenDomian) {
                    subDomain.add(child);
                }
            }
            // The children are already copied into subDomain, so clearing the temporary map leaves
            // the result intact.
            nSubDomain.clear();

        }
        return subDomain;
    }

    /**
     * Returns "" for null, "#" when there are no letters, otherwise the first letter. Each char
     * above 128 becomes the first letter of its first toneless lowercase pinyin reading; other
     * chars are copied. Example: "北京" gives "bj", then "b"; "3号" starts with '3', so "#".
     */
    public static String getFirstSpell(String chinese) {
        String pyStr = "#";

        if (chinese == null) {
            pyStr = "";
        } else {
            StringBuffer pybf = new StringBuffer();
            char[] arr = chinese.toCharArray();
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] > 128) {
                    try {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                                arr[i], defaultFormat);
                        // A null array means the char has no pinyin reading, so it adds nothing to
                        // pybf.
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
            if (pybf == null || pybf.toString().trim().length() == 0) {
                pyStr = "#";
            } else {
                char first = pybf.toString().trim().substring(0, 1).toCharArray()[0];
                // The bounds admit ASCII 'A' to 'Z' and 'a' to 'z' only.
                if ((first > '@' && first < '[') || (first > '`' && first < '{')) {
                    // The first trimmed char is a letter, so stripping non-word chars removes only
                    // the leading whitespace, and the same letter is returned.
                    pyStr = pybf.toString().replaceAll("\\W", "").trim().substring(0, 1);
                } else {
                    pyStr = "#";
                }
            }
        }
        return pyStr;
    }

    public static ContactsHelperSubDomain getInstance() {
        if (mInstance == null)
            mInstance = new ContactsHelperSubDomain();
        return mInstance;
    }

    /**
     * 按站点名称首字母（大写）分组
     */
    public static Map<String, List<BigScreenLevelInfo.SubDomain>> getStationCategory(List<SubDomain> fullNames) {
        if (fullNames == null)
            return null;

        Map<String, List<SubDomain>> namesMap = new HashMap<String, List<SubDomain>>();
        String firstStr = null;
        for (SubDomain fullName : fullNames) {
            // Keys are "#" or "A" to "Z", or "" when the station name is null, since getFirstSpell
            // returns "" for null.
            firstStr = getFirstSpell(fullName.getStationName()).toUpperCase();
            if (namesMap.get(firstStr) == null) {
                namesMap.put(firstStr, new ArrayList<SubDomain>());
            }
            namesMap.get(firstStr).add(fullName);
        }

        return namesMap;
    }

    /**
     * Reuses existing containers by clearing them, and creates any that are still null.
     */
    private void initContactsHelper() {
        if (mBaseContacts == null) {
            mBaseContacts = new ArrayList<BigScreenLevelInfo.SubDomain>();
        } else {
            mBaseContacts.clear();
        }

        if (mSearchContacts == null) {
            mSearchContacts = new ArrayList<BigScreenLevelInfo.SubDomain>();
        } else {
            mSearchContacts.clear();
        }

        if (mFirstNoSearchResultInput == null) {
            mFirstNoSearchResultInput = new StringBuffer();
        } else {
            mFirstNoSearchResultInput.delete(0,
                    mFirstNoSearchResultInput.length());
        }

        if (mSelectedContactsHashMap == null)
            mSelectedContactsHashMap = new HashMap<String, BigScreenLevelInfo.SubDomain>();
        else
            mSelectedContactsHashMap.clear();
    }

    /**
     * True only while the status is RUNNING; a PENDING task or no task at all lets
     * startLoadContacts start a new load.
     */
    private boolean isSearching() {
        return (mLoadTask != null
                && mLoadTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    @SuppressLint("DefaultLocale")
    final List<BigScreenLevelInfo.SubDomain> loadContacts(List<SubDomain> list) {
        List<BigScreenLevelInfo.SubDomain> kanji = new ArrayList<BigScreenLevelInfo.SubDomain>();
        final HashMap<String, BigScreenLevelInfo.SubDomain> hashKanjiMap = new HashMap<String, BigScreenLevelInfo.SubDomain>();
        final List<BigScreenLevelInfo.SubDomain> nonKanji = new ArrayList<BigScreenLevelInfo.SubDomain>();
        final HashMap<String, BigScreenLevelInfo.SubDomain> hashNoKanjiMap = new HashMap<String, BigScreenLevelInfo.SubDomain>();
        final List<BigScreenLevelInfo.SubDomain> retval = new ArrayList<BigScreenLevelInfo.SubDomain>();
        if (list == null)
            return retval;

        try {
            for (SubDomain domain : list) {
                if (domain.getStationName() == null || "".equals(domain.getStationName())) {
                    continue;
                }
                String id = domain.getSubDomainId();
                String name = domain.getStationName();
                // enName takes the same station name as name, so the constructor gets it twice.
                String enName = domain.getStationName();
                String DConfStationIp = domain.getStationIp();
                StationStateEnum stationState = domain.getStationState();
                int stationType = domain.getStationType();
                double InstalledCapacity = domain.getInstalledCapacity();
                boolean bContain = hashKanjiMap.containsKey(id);
                boolean bContain1 = hashNoKanjiMap.containsKey(id);
                if (bContain) {
                    hashKanjiMap.get(id).addPhoneNumber(enName);
                } else if (bContain1) {
                    hashNoKanjiMap.get(id).addPhoneNumber(enName);
                } else {
                    BigScreenLevelInfo.SubDomain contacts = new BigScreenLevelInfo.SubDomain(id,
                            name, enName, InstalledCapacity, DConfStationIp, stationState, stationType);
                    contacts.setType(domain.getType());

                    PinyinUtil.chineseStringToPinyinUnit(contacts.getStationName(),
                            contacts.getNamePinyinUnits());

                    // The first char of the name decides the group. Kanji-led entries form the
                    // base order; the others are merged in afterwards.
                    if (PinyinUtil.isKanji(contacts.getStationName().charAt(0))) {
                        hashKanjiMap.put(id, contacts);
                    } else {
                        hashNoKanjiMap.put(id, contacts);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "ContactsHelper loadContacts exception", e);
        }

        // values() gives HashMap iteration order, not input or alphabetical order.
        kanji.addAll(hashKanjiMap.values());

        nonKanji.addAll(hashNoKanjiMap.values());

        retval.addAll(kanji);

        // 合并非中文电话联系人
        int start = 0;
        boolean done = false;
        for (int i = 0; i < nonKanji.size(); i++) {
            String char_nonKanji = PinyinUtil.getFirstLetter(nonKanji
                    .get(i).getNamePinyinUnits());

            int j;
            for (j = start; j < retval.size(); j++) {
                String char_kanji = PinyinUtil.getFirstLetter(retval
                        .get(j).getNamePinyinUnits());
                // start counts every entry scanned, including the one that ends the scan. A later
                // entry therefore never searches before that point.
                start++;

                if (char_kanji.charAt(0) > char_nonKanji.charAt(0)) {
                    done = true;
                    break;
                }
                done = false;
            }

            // After the example above, start reaches 2, the old size, so it is bumped to 3. Every
            // later non-kanji entry then goes to the end.
            if (start >= retval.size()) {
                start++;
                done = true;
            }

            if (done) {
                retval.add(j, nonKanji.get(i));
                done = false;
            }
        }

        return retval;
    }

    /**
     * Runs on the main thread from onPostExecute. It stores the given objects, not copies. The
     * list is cleared first, and an entry whose id is already present only updates that entry's
     * installed capacity.
     */
    final void parseContacts(List<BigScreenLevelInfo.SubDomain> contacts) {

        if (mBaseContacts == null)
            return;
        mBaseContacts.clear();
        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        // count follows the size as entries are added, so the inner scan covers everything stored
        // so far.
        int count = mBaseContacts.size();
        for (SubDomain c : contacts) {
            //如果Base电话本不为空，则查找是否已经在Base电话本，否则直接存到电话本
            if (mBaseContacts.size() != 0) {
                int i = 0;
                for (i = 0; i < count; i++) {
                    if (c.getSubDomainId().equals(mBaseContacts.get(i).getSubDomainId())) {
                        //更新装机容量
                        mBaseContacts.get(i).setInstalledCapacity(c.getInstalledCapacity());
                        break;
                    }
                }

                // i reaching count means no stored id matched, so c is new.
                if (i == count) {
                    mBaseContacts.add(c);
                    count = mBaseContacts.size();
                }
            } else {
                mBaseContacts.add(c);
                count = mBaseContacts.size();
            }
        }
    }

    /**
     * Rebuilds the search list in base order. Name matches come from QwertyMatchPinyinUnits, with
     * the matched pinyin kept as keywords. Otherwise the first phone number list entry must
     * contain search as a substring. Related entries from getMultipleNumbersContacts follow their
     * main entry.
     */
    private void parseQwertyInputNotNull(String search) {

        if (mSearchContacts == null) {
            mSearchContacts = new ArrayList<BigScreenLevelInfo.SubDomain>();
        } else {
            mSearchContacts.clear();
        }

        List<PinyinUnit> inputs = null;

        int MaxIndex = mBaseContacts.size();
        for (int i = 0; i < MaxIndex; i++) {
            inputs = mBaseContacts.get(i).getNamePinyinUnits();
            StringBuffer MatchPinyin = new StringBuffer();
            if (QwertyMatchPinyinUnits.matchPinyinUnits(inputs,
                    mBaseContacts.get(i).getStationName(), search, MatchPinyin)) {
                mBaseContacts.get(i).setSearchByType(SearchByType.SearchByName);
                mBaseContacts.get(i).setMatchKeywords(MatchPinyin.toString());
                MatchPinyin.delete(0, MatchPinyin.length());
                mSearchContacts.add(mBaseContacts.get(i));
                // On a name match every related entry is added with the same keywords, without
                // checking each one separately.
                if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
                    int MultiSize = mBaseContacts.get(i)
                            .getMultipleNumbersContacts().size();
                    for (int j = 0; j < MultiSize; j++) {
                        SubDomain MultiNameContacts = mBaseContacts
                                .get(i).getMultipleNumbersContacts().get(j);
                        MultiNameContacts
                                .setSearchByType(SearchByType.SearchByName);
                        MultiNameContacts.setMatchKeywords(mBaseContacts
                                .get(i).getMatchKeywords().toString());
                        mSearchContacts.add(MultiNameContacts);
                    }
                }

            } else {
                // Assumes each base entry has at least one phone number list element; List.get(0)
                // throws on an empty list.
                if (mBaseContacts.get(i).getPhoneNumberList().get(0).contains(search)) {
                    mBaseContacts
                            .get(i)
                            .setSearchByType(
                                    SearchByType.SearchByPhoneNumber);
                    mBaseContacts.get(i).setMatchKeywords(search);
                    mSearchContacts.add(mBaseContacts.get(i));
                }
                // Related entries are checked one by one, whether or not the main entry's first
                // number matched.
                if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
                    int MultiSize = mBaseContacts.get(i)
                            .getMultipleNumbersContacts().size();
                    for (int j = 0; j < MultiSize; j++) {
                        SubDomain MultiNumbersContacts = mBaseContacts
                                .get(i).getMultipleNumbersContacts().get(j);
                        if (MultiNumbersContacts.getPhoneNumberList().get(0).contains(search)) {
                            MultiNumbersContacts
                                    .setSearchByType(SearchByType.SearchByPhoneNumber);
                            MultiNumbersContacts.setMatchKeywords(search);
                            mSearchContacts.add(MultiNumbersContacts);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows every base entry with its match marks cleared, and related entries unless
     * isHideMultipleContacts is set. The no-result memory is reset, so the next typed input is
     * filtered in full.
     */
    private void parseQwertyInputNull() {

        if (mSearchContacts == null) {
            mSearchContacts = new ArrayList<BigScreenLevelInfo.SubDomain>();
        } else {
            mSearchContacts.clear();
        }
        for (SubDomain c : mBaseContacts) {
            c.setSearchByType(SearchByType.SearchByNull);
            c.clearMatchKeywords();
            mSearchContacts.add(c);
            if (c.getMultipleNumbersContacts().size() > 0) {
                for (SubDomain c_inner : c.getMultipleNumbersContacts()) {
                    c_inner.setSearchByType(SearchByType.SearchByNull);
                    c_inner.clearMatchKeywords();
                    if (!c_inner.isHideMultipleContacts()) {
                        mSearchContacts.add(c_inner);
                    }
                }
            }
        }

        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()="
                + mFirstNoSearchResultInput.length());
    }

    /**
     * Empties all containers but keeps the objects; unlike initContactsHelper, it skips fields
     * that are null.
     */
    public void clearContacts() {

        if (mBaseContacts != null) {
            mBaseContacts.clear();
        }

        if (mSearchContacts != null) {
            mSearchContacts.clear();
        }

        if (mFirstNoSearchResultInput != null) {
            mFirstNoSearchResultInput.delete(0,
                    mFirstNoSearchResultInput.length());
        }

        if (mSelectedContactsHashMap != null) {
            mSelectedContactsHashMap.clear();
        }

    }

    public void clearSelectedContacts() {
        if (mSelectedContactsHashMap == null)
            mSelectedContactsHashMap = new HashMap<String, BigScreenLevelInfo.SubDomain>();
        else
            mSelectedContactsHashMap.clear();
    }

    /**
     * Only drops the static reference; callers holding this instance keep its lists, and the next
     * getInstance builds a new empty helper.
     */
    public void destroy() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    public List<BigScreenLevelInfo.SubDomain> getBaseContacts() {
        return mBaseContacts;
    }

    public List<BigScreenLevelInfo.SubDomain> getSearchContacts() {
        return mSearchContacts;
    }

    /**
     * Matches only on the first char of the station name. It returns the first search result
     * sharing that char, or -1. Example: "北京站" in ["上海", "北方"] gives 1.
     */
    public int getSearchContactsIndex(BigScreenLevelInfo.SubDomain contacts) {
        int index = -1;
        int MaxIndex;

        if (contacts == null)
            return index;

        MaxIndex = mSearchContacts.size();

        for (int i = 0; i < MaxIndex; i++) {
            if (contacts.getStationName().charAt(0) == mSearchContacts
                    .get(i).getStationName().charAt(0)) {
                return i;
            }
        }

        return index;
    }

    public HashMap<String, BigScreenLevelInfo.SubDomain> getSelectedContacts() {
        return mSelectedContactsHashMap;
    }

    /**
     * @param search 不考虑其中的空格
     */
    public void parseQwertyInputSearchContacts(String search) {

        if (search == null) {
            parseQwertyInputNull();
        } else {
            //去空格
            String searchlen = search.replaceAll("\\s", "");

            // 处理无匹配联系人搜索输入
            if (mFirstNoSearchResultInput.length() > 0) {
                if (searchlen.contains(mFirstNoSearchResultInput.toString())) {
                    Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length()
                            + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + searchlen.length() + "[" + searchlen + "]");
                    return;
                } else {
                    Log.i(TAG, "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length()
                            + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + searchlen.length() + "[" + searchlen + "]");
                    mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
                }
            }


            parseQwertyInputNotNull(searchlen);

            // The memory is always empty by this point, so the current no-result input is always
            // stored.
            if (mSearchContacts.size() <= 0 && mFirstNoSearchResultInput.length() <= 0) {
                //保存第一个无匹配结果的输入，之后包含该输入的搜索无需再进行过滤
                mFirstNoSearchResultInput.append(searchlen);
                Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length()
                        + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + searchlen.length()
                        + "[" + searchlen + "]");
            }
        }
    }

    /**
     * Keeps the caller's map itself, so later clears empty that same map. null is allowed:
     * clearSelectedContacts replaces it and clearContacts skips it.
     */
    public void setSelectedContacts(
            HashMap<String, BigScreenLevelInfo.SubDomain> selectedContacts) {
        mSelectedContactsHashMap = selectedContacts;
    }

    /**
     * No need call twice, when contacts inserted to mBaseContacts, it is done.
     *
     * @return true while insert start
     */
    public boolean startLoadContacts(final List<SubDomain> contacts) {
        // Returns false without starting anything while a load is RUNNING.
        if (isSearching()) {
            return false;
        }

        mLoadTask = new AsyncTask<Object, Object, List<BigScreenLevelInfo.SubDomain>>() {
            @Override
            protected List<BigScreenLevelInfo.SubDomain> doInBackground(Object... params) {
                return loadContacts(contacts);
            }

            @Override
            protected void onPostExecute(List<BigScreenLevelInfo.SubDomain> result) {
                // Only the base list is replaced; the search list is not rebuilt, so a search must
                // run again to show the new data.
                parseContacts(result);
                super.onPostExecute(result);
                mLoadTask = null;
            }
        }.execute();

        return true;
    }

}
