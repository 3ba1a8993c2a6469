/*
 * Keeps one shared set of maintenance station entries and filters it by typed text for a
 * searchable station list. startLoadContacts deduplicates and orders a supplied list on a
 * background thread, then merges it into the base list on the UI thread.
 * parseQwertyInputSearchContacts fills the search list from the base list by pinyin or name
 * matching. The base list, search list, selected map and no-result buffer are instance state
 * shared by these paths, and the constructor creates all of them. Static helpers derive pinyin
 * initials and build a list with A-Z and # header entries, passing the # result between two of
 * them through a static flag.
 */
package com.altania.wapp.platform.search;

import android.os.AsyncTask;
import android.util.Log;

import com.altania.wapp.ui.maintain.MiantainStationList;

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

public class ContactsHelperMiantain {

	private static final String TAG = "ContactsHelper4";
	/**
	 * Created lazily by getInstance and dropped by destroy; the next getInstance then starts with
	 * fresh empty containers.
	 */
	private static ContactsHelperMiantain mInstance = null;
	/**
	 * Master list of merged stations; parseContacts updates it in place and getBaseContacts
	 * returns it directly, not a copy.
	 */
	private List<MiantainStationList.ItemEntity> mBaseContacts = null;
	/**
	 * Result of the latest search; each search clears and refills this same list, so holders of
	 * the returned reference see it change.
	 */
	private List<MiantainStationList.ItemEntity> mSearchContacts = null;
	/**
	 * Whitespace-free input of the first search that returned nothing. A later input containing it
	 * is skipped without searching. It is emptied when the base list reloads or the input is null.
	 */
	private StringBuffer mFirstNoSearchResultInput = null;
	/**
	 * Set when a load starts and set back to null in onPostExecute.
	 */
	private AsyncTask<Object, Object, List<MiantainStationList.ItemEntity>> mLoadTask = null;
	// 用户选中的contacts
	private HashMap<String, MiantainStationList.ItemEntity> mSelectedContactsHashMap = null;

	private ContactsHelperMiantain() {
		initContactsHelper();
	}

	public static ContactsHelperMiantain getInstance() {
		if (mInstance == null) {
			mInstance = new ContactsHelperMiantain();
		}
		return mInstance;
	}

	/**
	 * Clears only the static reference; lists already handed to callers, and a running load task,
	 * still belong to the old instance.
	 */
	public void destroy() {
		if (mInstance != null) {
			mInstance = null;
		}
	}

	public List<MiantainStationList.ItemEntity> getBaseContacts() {
		return mBaseContacts;
	}

	public List<MiantainStationList.ItemEntity> getSearchContacts() {
		return mSearchContacts;
	}

	/**
	 * Finds the first search result whose station name starts with the same character as the given
	 * entity, not the entity itself: entity "Beta" against results ["Alpha","Bravo"] gives 1.
	 * Returns -1 for null or no match; an empty name throws from charAt(0).
	 */
	public int getSearchContactsIndex(MiantainStationList.ItemEntity entity) {
		if (null == entity) {
			return -1;
		}
		int index = -1;
		int scsize = mSearchContacts.size();
		for (int i = 0; i < scsize; i++) {
			if (entity.stationName.charAt(0) == mSearchContacts.get(i).stationName
					.charAt(0)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public HashMap<String, MiantainStationList.ItemEntity> getSelectedContacts() {
		return mSelectedContactsHashMap;
	}

	/**
	 * Stores the caller's map itself, so later clearSelectedContacts or clearContacts empty that
	 * same map.
	 */
	public void setSelectedContacts(
			HashMap<String, MiantainStationList.ItemEntity> selectedDeviceSns) {
		mSelectedContactsHashMap = selectedDeviceSns;
	}

	// 在后台线程中载入电站列表，完成后合并到基础列表
	public boolean startLoadContacts(final List<MiantainStationList.ItemEntity> list) {
		// Only one load at a time: while a previous task is RUNNING the call is refused and
		// returns false.
		if (isSearching()) {
			return false;
		}
		mLoadTask = new AsyncTask<Object, Object, List<MiantainStationList.ItemEntity>>() {
			@Override
			protected List<MiantainStationList.ItemEntity> doInBackground(
					Object... params) {
				// Runs off the UI thread but only builds local collections, so it does not touch
				// the shared lists.
				return loadContacts(list);
			}

			@Override
			protected void onPostExecute(List<MiantainStationList.ItemEntity> result) {
				// onPostExecute runs on the UI thread, which is where the base list is merged.
				parseContacts(result);
				// The base list just changed, so a remembered no-result input may now match;
				// clearing it forces the next search to run.
				mFirstNoSearchResultInput.delete(0,
						mFirstNoSearchResultInput.length());
				super.onPostExecute(result);
				mLoadTask = null;
			}
		}.execute();

		return true;
	}

	// 拼音搜索：参数是用户输入的
	public void parseQwertyInputSearchContacts(String search) {
		if (search == null) {
			parseQwertyInputNull();
			return;
		}

		// 去掉输入中的空白字符
		String searchlen = search.replaceAll("\\s", "");

		// 当前输入包含上次无结果的输入时，无需再次搜索
		if (mFirstNoSearchResultInput.length() > 0) {
			if (searchlen.contains(mFirstNoSearchResultInput.toString())) {
				Log.i(TAG,
						"no need  to search,null!=search,mFirstNoSearchResultInput.length()="
								+ mFirstNoSearchResultInput.length() + "["
								+ mFirstNoSearchResultInput + "];searchlen="
								+ searchlen.length() + "[" + searchlen + "]");
				return;
			} else {
				// 关键词不满足搜索条件前缀，重置记录为0
				Log.i(TAG,
						"delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()="
								+ mFirstNoSearchResultInput.length() + "["
								+ mFirstNoSearchResultInput + "];searchlen="
								+ searchlen.length() + "[" + searchlen + "]");
				mFirstNoSearchResultInput.delete(0,
						mFirstNoSearchResultInput.length());
			}
		}

		parseQwertyInputNotNull(searchlen);

		// Records the cleaned input when nothing matched, for the skip check above.
		if (mSearchContacts.size() <= 0
				&& mFirstNoSearchResultInput.length() <= 0) {
			mFirstNoSearchResultInput.append(searchlen);
			Log.i(TAG,
					"no search result,null!=search,mFirstNoSearchResultInput.length()="
							+ mFirstNoSearchResultInput.length() + "["
							+ mFirstNoSearchResultInput + "];searchlen="
							+ searchlen.length() + "[" + searchlen + "]");
		}

	}

	// 格式化一个给定的汉字 ，返回它的拼音缩写
	public static String getFirstSpell(String chinese) {
		// Returns one character: the initial of the name's leading character, or "#". "#" comes
		// back for null or empty input, and for a leading character that is not a word character
		// or has no pinyin reading.
		if (chinese != null && !chinese.equals("")) {
			StringBuffer pybf = new StringBuffer();
			char[] arr = chinese.toCharArray();
			HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
			defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

			// 首个字符的拼音首字母
			String firstchar = null;
			// Characters above 128 go to the pinyin library, which can give several readings; only
			// the first letter of the first reading is used.
			if (arr[0] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[0],
							defaultFormat);
					if (temp != null) {
						firstchar = String.valueOf(temp[0].charAt(0));
					} else {
						// With no reading the first letter is empty, and it can never equal pybf's
						// first character below, so the result becomes "#".
						firstchar = "";
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				firstchar = String.valueOf(arr[0]);
			}
			// Builds the initials of the whole name, dropping characters without a reading; only
			// its first character is used below.
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] > 128) {
					try {
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i],
								defaultFormat);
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

			if (pybf.length() == 0) {
				return "#";
			}

			String secordchar = String.valueOf(pybf.toString().charAt(0));
			// Trace: "北京" gives firstchar "b" and pybf "bj", so "b" is returned. "1号站" gives "1".
			// "@Site" gives "#" because "@" is a non-word character. "Abc" returns "A", keeping
			// its case.
			if (firstchar.equals(secordchar) && !secordchar.matches("\\W")) {
				return pybf.toString().replaceAll("\\W", "").trim()
						.substring(0, 1);
			} else {
				return "#";
			}
		} else {
			return "#";
		}
	}

	/**
	 * 
	 * 功能描述: 获取字符串中每个字的拼音首字母（小写）<br>
	 * 
	 * @param chinese
	 * @return
	 */
	public static String getFirstSpell2(String chinese) {
		// Unlike getFirstSpell, keeps every character. Chinese characters become the first letter
		// of their first reading, others are lowercased, and characters without a reading are
		// dropped: "北京Solar" gives "bjsolar". Null or empty input returns "#".
		if (chinese != null && !chinese.equals("")) {
			StringBuffer pybf = new StringBuffer();
			char[] arr = chinese.toCharArray();
			HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
			defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

			for (int i = 0; i < arr.length; i++) {
				if (arr[i] > 128) {
					try {
						String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i],
								defaultFormat);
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

			// trim drops leading or trailing whitespace copied from the input.
			return pybf.toString().trim();
		} else {
			return "#";
		}
	}

	// 分类中是否出现了#类别
	private static boolean flag = false;
	/**
	 * 
	 * 功能描述: <br>
	 * 将所有的电站根据拼音的首字母进行分类（A-Z及#）
	 * 
	 * @param list
	 * @return
	 */
	public static Map<String, List<MiantainStationList.ItemEntity>> getStationCategory(
			List<MiantainStationList.ItemEntity> list) {
		if (list == null) {
			return null;
		}
		// Reset on each call so a "#" from an earlier list does not carry over.
		flag = false;
		Map<String, List<MiantainStationList.ItemEntity>> stationCategory = new HashMap<String, List<MiantainStationList.ItemEntity>>();
		for (MiantainStationList.ItemEntity station : list) {
			String station_s = station.stationName;
			// 获取首字母
			String categoryName = ContactsHelperMiantain.getFirstSpell(station_s);
			if (categoryName.equals("#")) {
				flag = true;
			}

			// getFirstSpell keeps the case of ASCII letters and lowercases pinyin initials, so
			// uppercasing merges "b" and "B" into one "B" group; a null name lands in "#".
			categoryName = categoryName.toUpperCase();
			if (stationCategory.get(categoryName) == null) {
				stationCategory.put(categoryName,
						new ArrayList<MiantainStationList.ItemEntity>());
			}

			stationCategory.get(categoryName).add(station);
		}

		return stationCategory;
	}

	/**
	 * 按首字母分类后返回带分类标题项的电站列表
	 * 
	 * @param list
	 * @param categoryPositions
	 *            记录各分类标题在返回列表中的位置
	 * @return
	 */
	public static List<MiantainStationList.ItemEntity> getCheckStation(
			List<MiantainStationList.ItemEntity> list, Map<String, Integer> categoryPositions) {
		// Returns null for a null or empty input list, since neither yields any category.
		Map<String, List<MiantainStationList.ItemEntity>> stationCategory = getStationCategory(list);

		if (stationCategory == null || stationCategory.size() == 0)
			return null;
		// 得到分类名字后（A-Z），并排序
		Set<String> keys = stationCategory.keySet();
		List<String> categoryNames = new ArrayList<String>();
		for (String k : keys) {
			categoryNames.add(k);
		}
		// Natural String order puts "#" (char 35) before digits and letters, so when present it
		// sits at index 0.
		Collections.sort(categoryNames);
		// 将排在最前的#类别移到最后
		if (flag) {
			// The flag is cleared and set by getStationCategory for this list and read here.
			if (categoryNames.size() > 1) {
				// Example: keys {"B","#","A"} sort to ["#","A","B"] and become ["A","B","#"]. With
				// "#" as the only key the list is left as is, and the flag stays set until the
				// next getStationCategory call.
				categoryNames.remove(0);
				categoryNames.add("#");
				flag = false;
			}
		}

		List<MiantainStationList.ItemEntity> returnList = new ArrayList<MiantainStationList.ItemEntity>();

		for (String categoryName : categoryNames) {
			// 建立类别
			MiantainStationList.ItemEntity tmp = new MiantainStationList.ItemEntity();
			tmp.stationName = categoryName;
			returnList.add(tmp);
			// 获取该类别下的所有电站
			List<MiantainStationList.ItemEntity> stationsListIdx = stationCategory
					.get(categoryName);

			if (categoryPositions != null) {
				// Position of the header just added: A with two stations and B with one gives [A,
				// a1, a2, B, b1] and positions {A=0, B=3}.
				categoryPositions.put(categoryName, returnList.size() - 1);
			}

			for (MiantainStationList.ItemEntity stationnext : stationsListIdx) {
				returnList.add(stationnext);
			}
		}

		stationCategory.clear();

		return returnList;
	}

	/**
	 * Restores the unfiltered view: every base entry plus its non-hidden multiple-number entries,
	 * with match keywords cleared so no match text is kept.
	 */
	private void parseQwertyInputNull() {
		if (mSearchContacts != null) {
			mSearchContacts.clear();
		} else {
			mSearchContacts = new ArrayList<MiantainStationList.ItemEntity>();
		}
		for (MiantainStationList.ItemEntity itemEntity : mBaseContacts) {
			itemEntity.clearMatchKeywords();
			mSearchContacts.add(itemEntity);

			if (itemEntity.getMultipleNumbersContacts().size() > 0) {
				for (MiantainStationList.ItemEntity m : itemEntity
						.getMultipleNumbersContacts()) {
					m.clearMatchKeywords();
					if (!m.isHideMultipleContacts()) {
						mSearchContacts.add(m);
					}
				}
			}

		}

		// 搜索为null时，置空首次搜索记录
		mFirstNoSearchResultInput.delete(0,
				mFirstNoSearchResultInput.length());
		Log.i(TAG,
				"null==search,mFirstNoSearchResultInput.length()="
						+ mFirstNoSearchResultInput.length());
	}

	/**
	 * For each base entry, first tries pinyin or name matching through QwertyMatchPinyinUnits,
	 * which writes the matched text into matchKeywords. If that fails, it falls back to a
	 * substring test on the first entry of the number list.
	 */
	private void parseQwertyInputNotNull(String search) {
		if (mSearchContacts != null) {
			mSearchContacts.clear();
		} else {
			mSearchContacts = new ArrayList<MiantainStationList.ItemEntity>();
		}
		int size = mBaseContacts.size();
		List<PinyinUnit> unitList;
		StringBuffer matchKeywords = new StringBuffer();
		for (int i = 0; i < size; i++) {
			unitList = mBaseContacts.get(i).getNamePinyinUnits();
			matchKeywords.setLength(0);
			if (QwertyMatchPinyinUnits.matchPinyinUnits(unitList,
					mBaseContacts.get(i).stationName, search, matchKeywords)) {
				mBaseContacts.get(i).setMatchKeywords(matchKeywords.toString());
				matchKeywords.delete(0, matchKeywords.length());
				mSearchContacts.add(mBaseContacts.get(i));

				// When the entry holds more than one number, all of its multiple-number entries
				// are added with the parent's keywords, hidden or not, unlike the null-input path.
				if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
					int asize = mBaseContacts.get(i).getMultipleNumbersContacts()
							.size();
					for (int n = 0; n < asize; n++) {
						MiantainStationList.ItemEntity m = mBaseContacts.get(i)
								.getMultipleNumbersContacts().get(n);
						m.setMatchKeywords(mBaseContacts.get(i).getMatchKeywords()
								.toString());
						mSearchContacts.add(m);
					}
				}

			} else {
				// 名称不匹配时，按号码列表进行匹配
				if (mBaseContacts.get(i).getPhoneNumberList().get(0)
						.contains(search)) {
					mBaseContacts.get(i).setMatchKeywords(search);
					mSearchContacts.add(mBaseContacts.get(i));
				}

				// Children are tested even when the parent did not match, so a child can appear
				// without its parent.
				if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
					int asize = mBaseContacts.get(i).getMultipleNumbersContacts()
							.size();
					for (int n = 0; n < asize; n++) {
						MiantainStationList.ItemEntity m = mBaseContacts.get(i)
								.getMultipleNumbersContacts().get(n);
						if (m.getPhoneNumberList().get(0).contains(search)) {
							m.setMatchKeywords(search);
							mSearchContacts.add(m);
						}
					}
				}
			}
		}
	}

	/**
	 * Creates the map if it is null, for example after setSelectedContacts(null).
	 */
	public void clearSelectedContacts() {
		if (mSelectedContactsHashMap == null) {
			mSelectedContactsHashMap = new HashMap<String, MiantainStationList.ItemEntity>();
		} else {
			mSelectedContactsHashMap.clear();
		}
	}

	/**
	 * Runs from the constructor and leaves every container non-null and empty. mBaseContacts and
	 * mFirstNoSearchResultInput are used elsewhere without null checks.
	 */
	private void initContactsHelper() {
		if (mBaseContacts == null) {
			mBaseContacts = new ArrayList<MiantainStationList.ItemEntity>();
		} else {
			mBaseContacts.clear();
		}

		if (mSearchContacts == null) {
			mSearchContacts = new ArrayList<MiantainStationList.ItemEntity>();
		} else {
			mSearchContacts.clear();
		}

		// 记录首次无搜索结果的输入
		if (mFirstNoSearchResultInput == null) {
			mFirstNoSearchResultInput = new StringBuffer();
		} else {
			mFirstNoSearchResultInput.delete(0,
					mFirstNoSearchResultInput.length());
		}

		if (mSelectedContactsHashMap == null) {
			mSelectedContactsHashMap = new HashMap<String, MiantainStationList.ItemEntity>();
		} else {
			mSelectedContactsHashMap.clear();
		}
	}

	/**
	 * True only while the task status is RUNNING; a finished task does not block a new load.
	 */
	private boolean isSearching() {
		if (mLoadTask != null && AsyncTask.Status.RUNNING == mLoadTask.getStatus()) {
			return true;
		}
		return false;
	}

	// 按sid去重合并，汉字开头的电站在前，非汉字开头的按首字母插入其中
	private List<MiantainStationList.ItemEntity> loadContacts(List<MiantainStationList.ItemEntity> list){
		// 分别为汉字，非汉字，总列表
		List<MiantainStationList.ItemEntity> arrList0, arrList1, arrList2;
		// 临时缓存，用于去重合并
		HashMap<String, MiantainStationList.ItemEntity> mItemEntityMap0,
				mItemEntityMap1;
		mItemEntityMap0 = new HashMap<String, MiantainStationList.ItemEntity>();
		arrList0 = new ArrayList<MiantainStationList.ItemEntity>();
		mItemEntityMap1 = new HashMap<String, MiantainStationList.ItemEntity>();
		arrList1 = new ArrayList<MiantainStationList.ItemEntity>();
		arrList2 = new ArrayList<MiantainStationList.ItemEntity>();
		// A null list gives an empty result, which parseContacts merges as a no-op.
		if (list == null) {
			return arrList2;
		}
		String stationSn = null;
		String stationName = null;
		String stationCapacity = null;
		String stationNowPower = null;
		String dictName = null;
		String stationLowPower = null;
		String stationLowTime = null;
		String devErrorNum = null;
		String thresholdErrorNum = null;
		String efficiencyErrorNum = null;
		try {
			for (MiantainStationList.ItemEntity station : list) {
				// Empty and missing names are skipped so that charAt(0) further down always has a
				// character to read.
				if(station.stationName == null || "".equals(station.stationName))
					continue;
				stationSn = station.sid;
				stationName = station.stationName;
				stationCapacity = station.installCapacity;
				stationNowPower = station.todayPower;
				dictName = station.stationName;
				stationLowPower = station.perPower;
				stationLowTime = station.perTime;
				devErrorNum = station.deviceAlarmNum;
				thresholdErrorNum = station.limitAlarmNum;
				efficiencyErrorNum = station.inefficientAlarmNum;

				// Entries are keyed by sid in two maps: one for names starting with a Chinese
				// character, one for the rest. A repeated sid creates no new entry; its name is
				// added to the existing entry's number list.
				boolean needjump0 = mItemEntityMap0.containsKey(stationSn);
				boolean needjump1 = mItemEntityMap1.containsKey(stationSn);
				// -------begin 合并处理----------
				if (needjump0) {
					mItemEntityMap0.get(stationSn).addPhoneNumber(dictName);
				} else if (needjump1) {
					mItemEntityMap1.get(stationSn).addPhoneNumber(dictName);
				} else {
					// -------end 合并处理----------
					// 不跳过，则创建，并置入对应的list中，该list为同一类型的
					MiantainStationList.ItemEntity entity = new MiantainStationList.ItemEntity(stationSn, stationName,
							dictName, stationCapacity, stationNowPower, stationLowPower,
							stationLowTime, devErrorNum, thresholdErrorNum, efficiencyErrorNum);
					// Pinyin units are built once here and reused by every later search.
					PinyinUtil.chineseStringToPinyinUnit(entity.stationName, entity.getNamePinyinUnits());
					// 根据首字母，进行中文和英文拆开
					if(PinyinUtil.isKanji(entity.stationName.charAt(0))){
						mItemEntityMap0.put(stationSn, entity);
					}else{
						mItemEntityMap1.put(stationSn, entity);
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the loop but keeps what was already gathered, so a partial list
			// is still returned and merged.
			Log.e(TAG, "ContactsHelper loadContacts exception", e);
		}
		// HashMap values come out in no defined order, so the Chinese-named part is not sorted.
		arrList0.addAll(mItemEntityMap0.values());
		arrList1.addAll(mItemEntityMap1.values());
		// 拷贝基础链表
		arrList2.addAll(arrList0);
		// 按首字母将非汉字开头的电站插入总列表
		int curIndex, compareResult;
		boolean needInsert = false;
		curIndex = 0;
		// Each non-Chinese entry is inserted before the first entry whose first letter compares
		// greater: letters [b, z] and an entry with m give [b, m, z]. The scan resumes from
		// curIndex, which is never reset between entries, so each entry is placed no earlier than
		// where the previous scan stopped.
		for (int i=0; i<arrList1.size(); ++i) {
			String curNameFcAlpha = PinyinUtil.getFirstLetter(arrList1.get(i).getNamePinyinUnits());
			int j = curIndex;
			for (; j<arrList2.size(); ++j) {
				String listNameFcAlpha = PinyinUtil.getFirstLetter(arrList2.get(j).getNamePinyinUnits());
				// 首字母用char比较
				compareResult = (int) (listNameFcAlpha.charAt(0) - curNameFcAlpha.charAt(0));
				curIndex++;
				if (compareResult > 0) {
					needInsert = true;
					break;
				}
				needInsert = false;
			}
			// 判断是否到了尾部插入
			if (curIndex >= arrList2.size()) {
				curIndex++;
				needInsert = true;
			}
			if (needInsert) {
				arrList2.add(j, arrList1.get(i));
				needInsert = false;
			}
		}
		return arrList2;
	}

	/**
	 * Merges by sid into the base list. A known sid gets its capacity, power, per-power, per-time
	 * and three alarm counts replaced, keeping its existing name and pinyin units; an unknown sid
	 * is appended. size is refreshed after each append, so later entries of the same list are
	 * compared against the new one too.
	 */
	private void parseContacts(List<MiantainStationList.ItemEntity> list) {
		// init stage
		if (mBaseContacts == null) {
			return;
		}
		
		// responding stage （已有的电站更新数据，没有的直接新增）
			int size = mBaseContacts.size();
			for (MiantainStationList.ItemEntity entity : list) {
				if (mBaseContacts.size() == 0) {
					mBaseContacts.add(entity);
					size = mBaseContacts.size();
				} else {
					int i = 0;
					for (; i < size; i++) {
						if (entity.sid.equals(mBaseContacts.get(i).sid)) {
							//更新一部分数据
							mBaseContacts.get(i).installCapacity = entity.installCapacity;
							mBaseContacts.get(i).todayPower = entity.todayPower;
							mBaseContacts.get(i).perPower = entity.perPower;
							mBaseContacts.get(i).perTime = entity.perTime;
							mBaseContacts.get(i).deviceAlarmNum = entity.deviceAlarmNum;
							mBaseContacts.get(i).limitAlarmNum = entity.limitAlarmNum;
							mBaseContacts.get(i).inefficientAlarmNum = entity.inefficientAlarmNum;
							break;
						}
					}
					// 没电站SN，直接新增条目
					if (i == size) {
						mBaseContacts.add(entity);
						size = mBaseContacts.size();
					}
				}
			}
	}

	/**
	 * Empties each container in place rather than replacing it, so references from
	 * getBaseContacts, getSearchContacts or getSelectedContacts see the cleared state.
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

}
