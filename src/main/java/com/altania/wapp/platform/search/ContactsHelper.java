/*
 * Keeps one shared instance that holds station beans for a searchable list, and offers static
 * helpers that group stations under pinyin initials with a header row for each letter.
 * startLoadContacts runs loadContacts on a background thread to build new beans, de-duplicated by
 * sId and carrying pinyin units. parseContacts then merges them into the base list on the UI
 * thread. parseQwertyInputSearchContacts rebuilds the search list from the base list for each
 * query, matching by pinyin or by the values held as phone numbers. It remembers the first query
 * with no hits and skips later queries that contain it. The clear methods empty the containers but
 * keep the same instance.
 */
package com.altania.wapp.platform.search;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.operation.StationInfoList.StationBean;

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

/**
 * Singleton created lazily; each getter returns the live field, so callers and later searches see
 * the same list and bean objects.
 */
public class ContactsHelper
{
    private static final String TAG = "ContactsHelper";

    /**
     * Created by getInstance and dropped by destroy; after destroy, the next getInstance builds a
     * new instance with empty lists.
     */
    private static ContactsHelper mInstance = null;

    // contacts list
    private List<StationBean> mBaseContacts = null;

    // search contacts list
    private List<StationBean> mSearchContacts = null;

    /**
     * First whitespace-free query that produced no matches, or empty when none is remembered; a
     * later query containing it is not searched again.
     */
    private StringBuffer mFirstNoSearchResultInput = null;

    private ContactsHelper()
    {
        // Allocates every container, so the search methods that use mFirstNoSearchResultInput and
        // mBaseContacts without null checks can rely on them.
        initContactsHelper();
    }

    /**
     * Flattens stations into one list grouped by initial letter, with letters in sorted order.
     * Each group is preceded by a header bean whose name is the letter and whose inverter type is
     * -1024. The header's position is stored in checkLetterFirstIndex when a map is given. For
     * initials B and A the result is [A header, A stations..., B header, B stations...] with A
     * mapped to 0. Returns null when stationList is null or empty; within a group, stations keep
     * their input order.
     */
    public static List<StationInfoList.StationBean> getCheckStation(List<StationInfoList.StationBean> stationList,
            Map<String, Integer> checkLetterFirstIndex) {
        Map<String, List<StationInfoList.StationBean>> stationCatefory = getStationCategory(stationList);
        List<StationInfoList.StationBean> resultList = null;

        if (stationCatefory != null && stationCatefory.size() != 0) {
            Set<String> stationSet = stationCatefory.keySet();
            List<String> firstLetterList = new ArrayList<String>();
            for (String firstLetter:stationSet) {
                firstLetterList.add(firstLetter);
            }
            // Natural String order puts the "#" group ahead of A to Z, because '#' has a lower
            // code than any capital letter.
            Collections.sort(firstLetterList);
            resultList = new ArrayList<StationInfoList.StationBean>();
            for (String firstLetter:firstLetterList) {
                StationInfoList.StationBean topItem = new StationInfoList.StationBean();
                topItem.setStationName(firstLetter);
                topItem.setInverterType(-1024);
                resultList.add(topItem);
                List<StationInfoList.StationBean> items = stationCatefory.get(firstLetter);
                if (checkLetterFirstIndex != null) {
                    // Recorded after the header is added, so size - 1 is the header's index, not
                    // the index of the group's first station.
                    checkLetterFirstIndex.put(firstLetter, resultList.size() - 1);
                }
                for (StationInfoList.StationBean item:items) {
                    resultList.add(item);
                }
            }
            // Clearing the map leaves the group lists intact; their beans are already copied into
            // resultList.
            stationCatefory.clear();
        }
        return resultList;
    }

    /**
     * Returns one character: the first letter of the pinyin initials of chinese, or "#" when there
     * is no letter. Each char above 128 becomes the first letter of its first pinyin reading
     * (lowercase, no tone), and other chars are kept as they are. So "北京" gives "bj" and returns
     * "b", "Abc" returns "A", and "123" returns "#". A null input returns an empty string.
     */
    public static String getFirstSpell(String chinese)
    {
        if (chinese == null)
        {
            return "";
        }
        StringBuffer pinyinBuilder = new StringBuffer();
        char[] chars = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] > 128)
            {
                try
                {
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultFormat);
                    // A null array means the char has no pinyin reading, so it adds nothing to the
                    // initials.
                    if (pinyinArray != null)
                    {
                        pinyinBuilder.append(pinyinArray[0].charAt(0));
                    }
                }
                catch (BadHanyuPinyinOutputFormatCombination e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                pinyinBuilder.append(chars[i]);
            }
        }
        // pinyinBuilder is never null here; the trimmed length check covers empty input, blank
        // input and input made only of chars with no reading.
        if (pinyinBuilder == null || pinyinBuilder.toString().trim().length() == 0)
        {
            return "#";
        }
        char fchar = pinyinBuilder.toString().trim().substring(0, 1).toCharArray()[0];
        // 65 to 90 and 97 to 122 are the ASCII ranges A to Z and a to z; digits, punctuation and
        // anything else return "#".
        if ((fchar > 64 && fchar < 91) || (fchar > 96 && fchar < 123))
        {
            // The test above used the trimmed string; stripping non-word chars here also drops the
            // leading spaces, so for " b" both steps see 'b'.
            return pinyinBuilder.toString().replaceAll("\\W", "").trim().substring(0, 1);
        }
        return "#";
    }

    /**
     * Creates the shared instance on the first call, or on the first call after destroy.
     */
    public static ContactsHelper getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ContactsHelper();
        }
        return mInstance;
    }

    /**
     * Groups stations by the upper-cased getFirstSpell of their names, keeping input order within
     * each group; names that yield no letter go under "#". Returns null for a null list and an
     * empty map for an empty one.
     */
    public static Map<String, List<StationInfoList.StationBean>> getStationCategory(List<StationInfoList.StationBean> stationList) {
        Map<String, List<StationInfoList.StationBean>> stationCatefory = null;

        if (stationList == null) {
            return null;
        } else {
            stationCatefory = new HashMap<String, List<StationInfoList.StationBean>>();

            for (StationInfoList.StationBean station:stationList) {
                String firstLetter = getFirstSpell(station.getStationName()).toUpperCase();
                // The first station with a given letter creates that letter's bucket, so every key
                // maps to a non-empty list.
                if (stationCatefory.get(firstLetter) == null) {
                    stationCatefory.put(firstLetter, new ArrayList<StationInfoList.StationBean>());
                }
                stationCatefory.get(firstLetter).add(station);
            }
        }
        return stationCatefory;
    }

    /**
     * Creates each container if it is missing, or else empties it in place, so lists already
     * handed out through the getters stay the same objects.
     */
    private void initContactsHelper()
    {
        if (mBaseContacts == null)
        {
            mBaseContacts = new ArrayList<StationBean>();
        }
        else
        {
            mBaseContacts.clear();
        }

        if (mSearchContacts == null)
        {
            mSearchContacts = new ArrayList<StationBean>();
        }
        else
        {
            mSearchContacts.clear();
        }
        if (mFirstNoSearchResultInput == null)
        {
            mFirstNoSearchResultInput = new StringBuffer();
        }
        else
        {
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }
        if (mSelectedContactsHashMap == null)
        {
            mSelectedContactsHashMap = new HashMap<String, StationBean>();
        }
        else
        {
            mSelectedContactsHashMap.clear();
        }
    }

    private boolean isSearching()
    {
        // True only while the load task is in the RUNNING state; no task, a pending task or a
        // finished task all count as idle.
        if (mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            return true;
        }
        return false;
    }

    /**
     * Builds new beans from allContacts, one per sId, each with its name's pinyin units filled in.
     * Beans whose names start with a kanji come first, and the other beans are merged in by first
     * letter. Runs on the background thread of startLoadContacts and touches no instance field.
     * Returns an empty list for null input and never returns null.
     */
    @SuppressLint("DefaultLocale")
    final List<StationBean> loadContacts(List<StationBean> allContacts)
    {
        List<StationBean> contactsNameIsKanji = new ArrayList<StationBean>();
        // Despite their names, both maps are keyed by sId; the first bean seen for an sId is kept,
        // and later duplicates only add a number to it.
        HashMap<String, StationBean> contactsNameKanjiByPhoneNumberHashMap = new HashMap<String, StationBean>();
        List<StationBean> contactsNameIsNotKanji = new ArrayList<StationBean>();
        HashMap<String, StationBean> contactsNameNotKanjiByPhoneNumberHashMap = new HashMap<String, StationBean>();
        List<StationBean> resultList = new ArrayList<StationBean>();

        if (allContacts != null)
        {
            try
            {
                for (StationBean contactBean : allContacts)
                {
                    // stations with an empty or no name are not in the list
                    if (contactBean.getStationName() != null && !"".equals(contactBean.getStationName()))
                    {
                        String sId = contactBean.getsId();
                        String name = contactBean.getStationName();
                        // The station name is what gets passed as the phone number, both to a new
                        // bean and to addPhoneNumber for a duplicate.
                        String phoneNumber = contactBean.getStationName();
                        double capacity = contactBean.getInstallCapacity();
                        // An sId is placed in only one of the two maps, chosen when its first bean
                        // is created, so at most one of these checks passes.
                        boolean isKanjiExist = contactsNameKanjiByPhoneNumberHashMap.containsKey(sId);
                        boolean isNotKanjiExist = contactsNameNotKanjiByPhoneNumberHashMap.containsKey(sId);
                        // judge if sId exists, if exists, do not new a
                        // Contact object, only add the number
                        if (isKanjiExist)
                        {
                            contactsNameKanjiByPhoneNumberHashMap.get(sId).addPhoneNumber(phoneNumber);
                        }
                        else if (isNotKanjiExist)
                        {
                            contactsNameNotKanjiByPhoneNumberHashMap.get(sId).addPhoneNumber(phoneNumber);
                        }
                        else
                        {
                            StationBean contactsBean = new StationBean(sId, name, phoneNumber, capacity, contactBean.getStationType());
                            // The units are written into the new bean's own list; the merge below
                            // and the search both read first letters from them.
                            PinyinUtil.chineseStringToPinyinUnit(contactsBean.getStationName(), contactsBean.getNamePinyinUnits());
                            // Only the first character decides the group, so a name that starts
                            // with a Latin letter or a digit goes to the non-kanji side even if
                            // the rest is Chinese.
                            if (PinyinUtil.isKanji(contactsBean.getStationName().charAt(0)))
                            {
                                contactsNameKanjiByPhoneNumberHashMap.put(sId, contactsBean);
                            }
                            else
                            {
                                contactsNameNotKanjiByPhoneNumberHashMap.put(sId, contactsBean);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // A failure stops the scan, but the beans collected before it are still merged and
                // returned.
                Log.e(TAG, "ContactsHelper loadContacts exception", e);
            }

            // HashMap values come out in no defined order, so within each group the beans need not
            // follow the input order.
            contactsNameIsKanji.addAll(contactsNameKanjiByPhoneNumberHashMap.values());
            contactsNameIsNotKanji.addAll(contactsNameNotKanjiByPhoneNumberHashMap.values());

            // according to the order of A B C...
            int i = 0;
            int j = 0;
            // number of positions scanned so far; the next scan starts here
            int k = 0;
            int flag;
            String strFirstLetterA;
            resultList.addAll(contactsNameIsKanji);
            // Inserts each non-kanji bean before the first bean, at or after position k, whose
            // first letter is greater, or at the end if there is none. Example: with result [A, C]
            // and non-kanji B, scanning j=0 and then j=1 raises k to 2 and stops at C. Since k
            // reached the size 2, k becomes 3 and B goes in at index 1, giving [A, B, C]. A
            // following D starts at j=3, finds nothing and is appended at index 3.
            for (i = 0; i < contactsNameIsNotKanji.size(); i++)
            {
                flag = 0;
                strFirstLetterA = PinyinUtil.getFirstLetter(contactsNameIsNotKanji.get(i).getNamePinyinUnits());
                for (j = k; j < resultList.size(); j++)
                {
                    k++;
                    // Compares raw char codes of the first letters, so an uppercase initial sorts
                    // before every lowercase one.
                    if (PinyinUtil.getFirstLetter(resultList.get(j).getNamePinyinUnits()).charAt(0) > strFirstLetterA.charAt(0))
                    {
                        flag = 1;
                        break;
                    }
                }
                // Reached after a full scan without a match, or after a match at the last
                // position; in both cases j is the insertion index.
                if (k >= resultList.size())
                {
                    flag = 1;
                    k++;
                }
                if (flag == 1)
                {
                    flag = 0;
                    resultList.add(j, contactsNameIsNotKanji.get(i));
                }
            }
        }
        return resultList;
    }

    /**
     * Merges loaded beans into mBaseContacts by sId. An existing bean only has its install
     * capacity and station type updated, and keeps its name, pinyin units and match state; a bean
     * with an unknown sId is appended. Called from onPostExecute on the UI thread. allContacts
     * must not be null, and loadContacts never returns null.
     */
    final void parseContacts(List<StationBean> allContacts)
    {
        if (mBaseContacts != null)
        {
            int baseContactsSize = mBaseContacts.size();
            for (StationBean contactBean : allContacts)
            {
                if (mBaseContacts.size() != 0)
                {
                    int i = 0;
                    for (i = 0; i < baseContactsSize; i++)
                    {
                        if (contactBean.getsId().equals(mBaseContacts.get(i).getsId()))
                        {
                            mBaseContacts.get(i).setInstallCapacity(contactBean.getInstallCapacity());
                            mBaseContacts.get(i).setStationType(contactBean.getStationType());
                            break;
                        }
                    }
                    if (i == baseContactsSize)
                    {
                        mBaseContacts.add(contactBean);
                        // Refreshing the size lets later items in the same batch match a bean
                        // appended just now, instead of adding it twice.
                        baseContactsSize = mBaseContacts.size();
                    }
                }
                else
                {
                    mBaseContacts.add(contactBean);
                    baseContactsSize = mBaseContacts.size();
                }
            }
        }
    }

    /**
     * Rebuilds mSearchContacts from the same bean objects as mBaseContacts and records on each hit
     * whether it came from the name or a number. A name match also adds all of the bean's
     * extra-number entries, tagged with the same keywords. Otherwise the bean and each extra entry
     * are tested separately for search inside their first number.
     */
    private void parseQwertyInputNotNull(String search)
    {
        if (mSearchContacts != null)
        {
            mSearchContacts.clear();
        }
        else
        {
            mSearchContacts = new ArrayList<StationBean>();
        }

        int contactBaseSize = mBaseContacts.size();
        for (int i = 0; i < contactBaseSize; i++)
        {
            List<PinyinUnit> contactPinyinUnits = mBaseContacts.get(i).getNamePinyinUnits();
            StringBuffer matchNameStrings = new StringBuffer();
            // matchNameStrings collects the matched part of the name, which becomes the bean's
            // match keywords.
            if (QwertyMatchPinyinUnits.matchPinyinUnits(contactPinyinUnits,
                    mBaseContacts.get(i).getStationName(), search, matchNameStrings))
            {
                mBaseContacts.get(i).setSearchByType(StationBean.SearchByType.SearchByName);
                mBaseContacts.get(i).setMatchKeywords(matchNameStrings.toString());
                matchNameStrings.delete(0, matchNameStrings.length());
                mSearchContacts.add(mBaseContacts.get(i));
                // contain multiple phone number
                if (mBaseContacts.get(i).getPhoneNumberList().size() > 1)
                {
                    int size = mBaseContacts.get(i).getMultipleNumbersContacts().size();
                    for (int j = 0; j < size; j++)
                    {
                        StationBean contactsBean = mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
                        contactsBean.setSearchByType(StationBean.SearchByType.SearchByName);
                        contactsBean.setMatchKeywords(mBaseContacts.get(i).getMatchKeywords().toString());
                        mSearchContacts.add(contactsBean);
                    }
                }

            }
            else
            {
                // Requires every base bean to hold at least one number; the test is a plain
                // substring check, so "12" matches "3124".
                if (mBaseContacts.get(i).getPhoneNumberList().get(0).contains(search))
                {
                    mBaseContacts.get(i).setSearchByType(StationBean.SearchByType.SearchByPhoneNumber);
                    mBaseContacts.get(i).setMatchKeywords(search);
                    mSearchContacts.add(mBaseContacts.get(i));
                }
                // contain multiple phone number
                if (mBaseContacts.get(i).getPhoneNumberList().size() > 1)
                {
                    int size = mBaseContacts.get(i).getMultipleNumbersContacts().size();
                    for (int j = 0; j < size; j++)
                    {
                        StationBean contactsBean = mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
                        if (contactsBean.getPhoneNumberList().get(0).contains(search))
                        {
                            contactsBean.setSearchByType(StationBean.SearchByType.SearchByPhoneNumber);
                            contactsBean.setMatchKeywords(search);
                            mSearchContacts.add(contactsBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts every base bean back into mSearchContacts with its match state cleared, plus each
     * extra-number entry that is not hidden. It also forgets the remembered no-result query, so
     * the next typed query is searched again.
     */
    private void parseQwertyInputNull()
    {
        if (mSearchContacts != null)
        {
            mSearchContacts.clear();
        }
        else
        {
            mSearchContacts = new ArrayList<StationBean>();
        }
        for (StationBean contactBean : mBaseContacts)
        {
            contactBean.setSearchByType(StationBean.SearchByType.SearchByNull);
            contactBean.clearMatchKeywords();
            mSearchContacts.add(contactBean);
            if (contactBean.getMultipleNumbersContacts().size() > 0)
            {
                for (StationBean contactsBean : contactBean.getMultipleNumbersContacts())
                {
                    contactsBean.setSearchByType(StationBean.SearchByType.SearchByNull);
                    contactsBean.clearMatchKeywords();
                    if (!contactsBean.isHideMultipleContacts())
                    {
                        mSearchContacts.add(contactsBean);
                    }
                }
            }
        }
        mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length());
    }

    /**
     * The current load task, or null once its onPostExecute has run; isSearching reads it to
     * refuse overlapping loads.
     */
    AsyncTask<Object, Object, List<StationBean>> mLoadTask = null;

    /**
     * Selected beans keyed by a String; setSelectedContacts may replace it with the caller's own
     * map, which is then shared and not copied.
     */
    private HashMap<String, StationBean> mSelectedContactsHashMap = null;

    /**
     * Empties all containers in place and keeps the singleton; a load still running will merge its
     * result into the emptied base list when it finishes.
     */
    public void clearContacts()
    {
        if (mBaseContacts != null)
        {
            mBaseContacts.clear();
        }
        if (mSearchContacts != null)
        {
            mSearchContacts.clear();
        }
        if (mFirstNoSearchResultInput != null)
        {
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }
        if (mSelectedContactsHashMap != null)
        {
            mSelectedContactsHashMap.clear();
        }
    }

    /**
     * Unlike clearContacts, this also creates a new map if setSelectedContacts had set it to null.
     */
    public void clearSelectedContacts()
    {
        if (mSelectedContactsHashMap == null)
        {
            mSelectedContactsHashMap = new HashMap<String, StationBean>();
        }
        else
        {
            mSelectedContactsHashMap.clear();
        }
    }

    /**
     * Only drops the static reference; this instance's lists and any running task are left as they
     * are.
     */
    public void destroy()
    {
        if (mInstance != null)
        {
            mInstance = null;
        }
    }

    /**
     * Returns the live list, so changes made by parseContacts show through to callers.
     */
    public List<StationBean> getBaseContacts()
    {
        return mBaseContacts;
    }

    public List<StationBean> getSearchContacts()
    {
        return mSearchContacts;
    }

    /**
     * Returns the index of the first search result whose name begins with the same character as
     * contactBean's name, which need not be contactBean itself. Returns -1 for null or when no
     * name matches.
     */
    public int getSearchContactsIndex(StationBean contactBean)
    {
        if (contactBean != null)
        {
            // find the first entry whose name starts with the same character
            int contactLength = mSearchContacts.size();
            for (int i = 0; i < contactLength; i++)
            {
                if (contactBean.getStationName().charAt(0) == mSearchContacts.get(i).getStationName().charAt(0))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public HashMap<String, StationBean> getSelectedContacts()
    {
        return mSelectedContactsHashMap;
    }

    /**
     * Handles each query: null restores the full list, and any other string has all whitespace
     * removed first. Example: if "ab c" has no hits, "abc" is remembered. Then "abcd" contains it
     * and returns at once, leaving the empty result. "ab" does not contain it, so the memory is
     * cleared and a full search runs.
     */
    public void parseQwertyInputSearchContacts(String search)
    {
        if (search == null)
        {
            parseQwertyInputNull();
        }
        else
        {
            String searchStr = search.replaceAll("\\s", "");
            if (mFirstNoSearchResultInput.length() > 0)
            {
                // This is a containment test, not a prefix test, so "xabc" is skipped as well;
                // mSearchContacts stays as the last search built it.
                if (searchStr.contains(mFirstNoSearchResultInput.toString()))
                {
                    Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length() + "["
                            + mFirstNoSearchResultInput.toString() + "];searchlen=" + searchStr.length() + "[" + searchStr + "]");
                    return;
                }
                else
                {
                    Log.i(TAG, "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()="
                            + mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + searchStr.length()
                            + "[" + searchStr + "]");
                    mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
                }
            }
            parseQwertyInputNotNull(searchStr);
            // By this point the memory is always empty, because a remembered query either returned
            // early or was cleared above, so any query without hits gets stored.
            if (mSearchContacts.size() <= 0 && mFirstNoSearchResultInput.length() <= 0)
            {
                mFirstNoSearchResultInput.append(searchStr);
                Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()=" + mFirstNoSearchResultInput.length()
                        + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + searchStr.length() + "[" + searchStr + "]");
            }
        }
    }

    /**
     * Stores the reference as given; null is accepted, and clearSelectedContacts later creates a
     * new map in its place.
     */
    public void setSelectedContacts(HashMap<String, StationBean> selectedContacts)
    {
        mSelectedContactsHashMap = selectedContacts;
    }

    /**
     * Starts an asynchronous load of allContacts and returns true, or returns false without doing
     * anything while an earlier load is still running. The list is read on the background thread,
     * so it is read after this method returns.
     */
    public boolean startLoadContacts(final List<StationBean> allContacts)
    {
        // can't run multiple loads at the same time.
        if (!isSearching())
        {
            mLoadTask = new AsyncTask<Object, Object, List<StationBean>>()
            {
                @Override
                protected List<StationBean> doInBackground(Object... params)
                {
                    // Runs off the UI thread and only builds a new list; instance state is changed
                    // only in onPostExecute.
                    List<StationBean> allContactsBean = ContactsHelper.this.loadContacts(allContacts);
                    return allContactsBean;
                }

                @Override
                protected void onPostExecute(List<StationBean> result)
                {
                    ContactsHelper.this.parseContacts(result);
                    super.onPostExecute(result);
                    // Releases the task reference after the merge, so isSearching reports idle and
                    // a new load can start.
                    mLoadTask = null;
                }
            }.execute();
            return true;
        }

        return false;
    }
}
