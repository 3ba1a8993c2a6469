/*
 * Groups and orders node lists by the first pinyin letter of their names, and keeps a single
 * shared filtered search over a loaded contact list. The static helpers getFirstSpell,
 * getStationCategory and getCheckStation turn names into letter keys, bucket the nodes, and add a
 * header node before each bucket. The instance side runs loadContacts on an AsyncTask and then
 * parseContacts to fill the base list. parseQwertyInputSearchContacts then filters the base list
 * into the search list and remembers the first query that matched nothing. startLoadContacts must
 * finish before searches return anything.
 */
package com.altania.wapp.platform.search;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.altania.wapp.business.group.PemissionTreeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactsHelperSearchTree {

	private static final String TAG                            = "ContactsHelper";

	/**
	 * Built lazily by getInstance and cleared by destroy; all state below belongs to this one
	 * object.
	 */
	private static ContactsHelperSearchTree mInstance                  = null;

	/**
	 * Contacts with unique node IDs, refilled by parseContacts; every search reads from this list.
	 */
	private List<PemissionTreeBean> mBaseContacts             = null;

	/**
	 * Result of the latest search, cleared and refilled in place on each call, so a reference from
	 * getSearchContacts sees later results.
	 */
	private List<PemissionTreeBean> mSearchContacts             = null;

	//第一次没有搜索结果的搜索词
	private StringBuffer mFirstNoSearchResultInput = null;

	/**
	 * Non-null from startLoadContacts until onPostExecute; isSearching uses it to refuse a second
	 * load.
	 */
	AsyncTask<Object, Object, List<PemissionTreeBean>> mLoadTask                           = null;

	/**
	 * Starts empty; setSelectedContacts can replace it with the caller's own map object.
	 */
	private HashMap<String, PemissionTreeBean>      mSelectedContactsHashMap = null;

	private ContactsHelperSearchTree() {
        initContactsHelper();
    }

	/**
	 * 检查稽查站名称:按首字母分组，每组前插入一个首字母标题节点
	 */
	public static List<PemissionTreeBean> getCheckStation(List<PemissionTreeBean> stationContacts, Map<String, Integer> mapping) {
		// A null or empty input gives no categories, and then the method returns null instead of
		// an empty list.
		Map<String, List<PemissionTreeBean>> stationCategory = getStationCategory(stationContacts);
		List<PemissionTreeBean> checkStationList = null;
		if (stationCategory != null && stationCategory.size() != 0) {
			Set<String> stationNames = stationCategory.keySet();
			List<String> sortStationNames = new ArrayList<String>();
			for (String stationName: stationNames) {
				sortStationNames.add(stationName);
			}
			// Keys sort in natural String order, so "#" (code 35) comes before "A".
			Collections.sort(sortStationNames);
			checkStationList = new ArrayList<PemissionTreeBean>();
			for (String stationName: sortStationNames) {
				// The header is a bare node whose name is the letter key, so callers tell headers
				// from real nodes only by what they hold.
				PemissionTreeBean headerNode = new PemissionTreeBean();
				headerNode.setNodeName(stationName);
				checkStationList.add(headerNode);
				List<PemissionTreeBean> stationList = stationCategory.get(stationName);
				if (mapping != null) {
					// Records the header position, for example names 北京, 安庆, 上海 give A→0, B→2, S→4
					// in a list A, 安庆, B, 北京, S, 上海.
					mapping.put(stationName, checkStationList.size() - 1);
				}
				for (PemissionTreeBean contacts : stationList) {
					checkStationList.add(contacts);
				}
			}
			stationCategory.clear();
		}
		return checkStationList;
	}
	
	/**
	 * 获取稽查站名称的首字母
	 */
	public static String getFirstSpell(String chinese) {
		// A null name gives "", not "#".
		String pinYinHeadChar = null;
        if(null == chinese) {
        	return "";
        } else {
        	StringBuffer convert = new StringBuffer();
            char[] chars = chinese.toCharArray();
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            for(int i=0; i<chars.length; i++) {
                // Characters above 128 go through pinyin4j in lowercase without tones, and only
                // the first letter of the first reading is kept; other characters are copied as
                // they are.
                if (chars[i] > 128) {
                    try {
                        String[] temps = PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultFormat);
                        if (temps != null) {
                            // A null array, as for a character with no pinyin reading, adds
                            // nothing, so such characters are skipped.
                            convert.append(temps[0].charAt(0));
                        }
                    } catch(BadHanyuPinyinOutputFormatCombination e) {
                        e.printStackTrace();
                    }
                } else {
                    convert.append(chars[i]);
                }
            }
            // When nothing was collected, for example every character had no pinyin, the key falls
            // back to "#".
            if (null == convert || convert.toString().trim().length() == 0) {
                pinYinHeadChar = "#";
            } else {
            	// 取首字符
            	char [] charArray = convert.toString().trim().substring(0, 1).toCharArray();
            	// The key is a letter only when the first collected character is an ASCII letter;
            	// 北京 gives "bj" and so "b", while "1号" starts with '1' and gives "#".
            	if ((charArray[0] > 64 && charArray[0] < 91) || (charArray[0] > 96 && charArray[0] < 123)) {
            		// 字符为[A-Z]或者为[a-z]之间的字符,替换掉\W字符
                    pinYinHeadChar = convert.toString().replaceAll("\\W", "").trim().substring(0, 1);
            	} else {
            		// 不为[A-Z]或者为[a-z]外的值
            		pinYinHeadChar = "#";
            	}
            }
        }
        return pinYinHeadChar;
    }
	
	public static ContactsHelperSearchTree getInstance() {
		// Lazy creation with no locking, so callers must use it from one thread, as the AsyncTask
		// callbacks do.
		if (mInstance == null) {
			mInstance = new ContactsHelperSearchTree();
		}
		return mInstance;
	}
	
	/**
	 * Returns null for a null list; otherwise it maps each upper-cased first-letter key to its
	 * nodes in input order.
	 */
	public static Map<String, List<PemissionTreeBean>> getStationCategory(List<PemissionTreeBean> stationContacts) {
		Map<String, List<PemissionTreeBean>> map = null;
		if (stationContacts == null) {
		} else {
			map = new HashMap<String, List<PemissionTreeBean>>();
			for (PemissionTreeBean contact: stationContacts) {
				// 转换为大写字母
				String firstSpell = getFirstSpell(contact.getNodeName()).toUpperCase();
				// The first node with a given key creates that key's bucket.
				if (map.get(firstSpell) == null) {
					map.put(firstSpell, new ArrayList<PemissionTreeBean>());
				}
				map.get(firstSpell).add(contact);
			}
		}
		return map;
	}

	/**
	 * Called only from the constructor; it makes sure every collection exists, so the getters
	 * return empty containers rather than null.
	 */
	private void initContactsHelper() {
        if (mBaseContacts == null) {
            mBaseContacts = new ArrayList<PemissionTreeBean >();
        } else {
        	mBaseContacts.clear();
        }
        
        if (mSearchContacts == null) {
            mSearchContacts = new ArrayList<PemissionTreeBean >();
        } else {
        	mSearchContacts.clear();
        }
        if (mFirstNoSearchResultInput == null) {
            mFirstNoSearchResultInput = new StringBuffer();
        } else {
        	mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }
        if (mSelectedContactsHashMap == null) {
        	mSelectedContactsHashMap = new HashMap<String, PemissionTreeBean>();
        } else {
        	mSelectedContactsHashMap.clear();
        }
    }

	/**
	 * True only while the task is in the RUNNING state; once it is finished or not started, a new
	 * load is allowed.
	 */
	private boolean isSearching() {
		return mLoadTask != null
				&& mLoadTask.getStatus() == AsyncTask.Status.RUNNING;
	}

	/**
	 * 构建节点列表：汉字开头的节点在前，非汉字开头的节点按首字母插入到相应位置
	 */
	@SuppressLint("DefaultLocale")
	final List<PemissionTreeBean> loadContacts(List<PemissionTreeBean> contactsList) {

		// Runs on the background thread; nodes are merged by node ID, and those whose names start
		// with a Han character form the base order.
		PemissionTreeBean contacts = null;

		ArrayList<PemissionTreeBean> incomingCallContacts = new ArrayList<PemissionTreeBean>();
		HashMap<String, PemissionTreeBean> incomingCallContactsWithPhoneNumbers = new HashMap<String, PemissionTreeBean>();
		
		ArrayList<PemissionTreeBean> notKanjiContacts = new ArrayList<PemissionTreeBean>();
		HashMap<String, PemissionTreeBean> notKanjiContactsWithPhoneNumbers = new HashMap<String, PemissionTreeBean>();

		ArrayList<PemissionTreeBean> areaContact = new ArrayList<PemissionTreeBean>();
		
		if (contactsList != null) {
			try {
				for (PemissionTreeBean contact : contactsList) {
					// Nodes with an empty or no name are skipped entirely.
					if (contact.getNodeName() != null && !"".equals(contact.getNodeName())) {
						String nodeId = contact.getNodeID();
						String nodeName = contact.getNodeName();
						String knumber = contact.getNodeName();

						boolean alreadyExsitKanji = false;
						if (incomingCallContactsWithPhoneNumbers.size() != 0
								&& incomingCallContactsWithPhoneNumbers.containsKey(nodeId)) {
							alreadyExsitKanji = true;
						}
						
						boolean alreadyExsitNotKanji = false;
						if (notKanjiContactsWithPhoneNumbers.size() != 0
								&& notKanjiContactsWithPhoneNumbers.containsKey(nodeId)) {
							alreadyExsitNotKanji = true;
						}
						
						// A repeated node ID only adds its name as another number on the entry
						// already kept, so every ID yields one entry.
						if (alreadyExsitKanji) { // checking contacts name avoid doing duplicated work
                            PemissionTreeBean contactsExsit = incomingCallContactsWithPhoneNumbers.get(nodeId);
                            contactsExsit.addPhoneNumber(knumber);
                        } else if (alreadyExsitNotKanji) {
                            PemissionTreeBean contactsExsit = notKanjiContactsWithPhoneNumbers.get(nodeId);
                            contactsExsit.addPhoneNumber(knumber);
                        } else {
                        	// 创建车站名称实体
                            contacts = new PemissionTreeBean(nodeName, nodeId, knumber);
                            // The new entry copies the node type and gets its pinyin units filled
                            // in, which the letter comparison below relies on.
                            contacts.setNodeType(contact.getNodeType());

                            PinyinUtil.chineseStringToPinyinUnit(contacts.getNodeName(),
                                    contacts.getmNamePinyinUnits());
							// 按名称首字符是否为汉字分别保存
							if (PinyinUtil.isKanji(contacts.getNodeName().charAt(0))) { 
								// The first character of the name chooses the map, so a later
								// duplicate of this ID joins this same entry.
								incomingCallContactsWithPhoneNumbers.put(nodeId, contacts);
							}else{ //非汉字
								notKanjiContactsWithPhoneNumbers.put(nodeId, contacts);
							}
						}
					}
				}
			} catch (Exception ex) {
				// An exception stops the scan but keeps the entries built so far, so a partial
				// list still goes on to the merge below.
				Log.e(TAG, "ContactsHelper loadContacts exception", ex);
			}
			
			// The values come out in HashMap order, not input order.
			incomingCallContacts.addAll(incomingCallContactsWithPhoneNumbers.values());
			notKanjiContacts.addAll(notKanjiContactsWithPhoneNumbers.values());
			Comparator<PemissionTreeBean> byFirstLetter = new Comparator<PemissionTreeBean>() {
				@Override
				public int compare(PemissionTreeBean lhs, PemissionTreeBean rhs) {
					return PinyinUtil.getFirstLetter(lhs.getmNamePinyinUnits()).charAt(0)
							- PinyinUtil.getFirstLetter(rhs.getmNamePinyinUnits()).charAt(0);
				}
			};
			Collections.sort(incomingCallContacts, byFirstLetter);
			Collections.sort(notKanjiContacts, byFirstLetter);
			
			areaContact.addAll(incomingCallContacts);
			
			// insertIndex carries over between non-Han nodes, so each one is placed no earlier
			// than where the previous scan stopped.
			int insertIndex = 0;
			boolean isFound = false;
			for(int i = 0 ; i < notKanjiContacts.size(); i++) { //联系人中有数字、字母结构，要插入相应的位置
				String incomingCallContactNumber = PinyinUtil.getFirstLetter(notKanjiContacts.get(i).getmNamePinyinUnits());
				int j = insertIndex;
				for(; j < areaContact.size() ; j++){
					String areaContactNumber = PinyinUtil.getFirstLetter(areaContact.get(j).getmNamePinyinUnits());
					insertIndex++;
					// The first letters are compared by character code; for Han entries b, d and a
					// non-Han entry c, the scan stops at d and c goes in before it.
					if(areaContactNumber.charAt(0) > incomingCallContactNumber.charAt(0)){
						isFound = true;
						break;
					}
					isFound = false;
				}
				
				// When the scan reaches the end without a larger letter, the node is appended at
				// j, which then equals the list size.
				if (insertIndex >= areaContact.size()) {
					insertIndex++;
					isFound = true;
				}
				if (isFound) {
					areaContact.add(j, notKanjiContacts.get(i));
					insertIndex = j + 1;
					isFound = false;
				}
			}
		}
		return areaContact;
	}

	/**
	 * Runs on the UI thread from onPostExecute; the old base list is cleared first, so each load
	 * replaces it.
	 */
	final void parseContacts(List<PemissionTreeBean> baseContact) {
		if (mBaseContacts!= null) {
			mBaseContacts.clear();
			mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
			// baseContactsCount is 0 here and grows as nodes are added, so the inner scan only
			// checks entries kept so far.
			int baseContactsCount = mBaseContacts.size();
			for (PemissionTreeBean baseContacts : baseContact) {

				if (mBaseContacts.size() != 0) {
					int i;
					for (i = 0; i < baseContactsCount; i++) {
						// For a repeated ID, the kept entry stays in its place and only takes the
						// node type of the later one.
						if (baseContacts.getNodeID().equals(mBaseContacts.get(i).getNodeID())) {
							mBaseContacts.get(i).setNodeType(baseContacts.getNodeType());
							break;
						}
					}
					if (i == baseContactsCount) {
						mBaseContacts.add(baseContacts);
						baseContactsCount = mBaseContacts.size();
					} 
				} else {
					mBaseContacts.add(baseContacts);
					baseContactsCount = mBaseContacts.size();
				}
			}
		}
	}
	
	/**
	 * A node matches when its first phone number contains the query as a plain substring; the
	 * match is tagged as a phone-number match with the query as its keyword.
	 */
	private void parseQwertyInputNotNull(String search) {
        if (mSearchContacts != null) {
        	mSearchContacts.clear();
        } else {
        	mSearchContacts = new ArrayList<PemissionTreeBean>();
        }

		int total = mBaseContacts.size();
		
		for(int i = 0 ; i < total ; i++){

			if (mBaseContacts.get(i).getmPhoneNumberList().get(0).contains(search)) {
				mBaseContacts.get(i).setmSearchByType(PemissionTreeBean.SearchByType.SearchByPhoneNumber);
				mBaseContacts.get(i).setmMatchKeywords(search);
				mSearchContacts.add(mBaseContacts.get(i));
			}
			// Nodes holding more than one number also test each of their extra-number nodes on its
			// own first number.
			if (mBaseContacts.get(i).getmPhoneNumberList().size() > 1) {
				int mulContactsCount = mBaseContacts.get(i).getmMultipleNumbersContacts().size();
				for (int j = 0; j < mulContactsCount; j++) {
					PemissionTreeBean mulContacts = mBaseContacts.get(i).getmMultipleNumbersContacts().get(j);
					if (mulContacts.getmPhoneNumberList().get(0).contains(search)) {
						mulContacts.setmSearchByType(PemissionTreeBean.SearchByType.SearchByPhoneNumber);
						mulContacts.setmMatchKeywords(search);
						mSearchContacts.add(mulContacts);
					}
				}
			}
		}
	}

	/**
	 * With no query, every base node and every extra-number node not marked hidden becomes a
	 * result, with its match data cleared.
	 */
	private void parseQwertyInputNull() {
        if (mSearchContacts != null) {
        	mSearchContacts.clear();
        } else {
        	mSearchContacts = new ArrayList<PemissionTreeBean>();
        }

        for (PemissionTreeBean contacts: mBaseContacts) {
            contacts.setmSearchByType(PemissionTreeBean.SearchByType.SearchByNull);
            contacts.clearMatchKeywords();
            //所有的contacts都加入到搜索结果中
            mSearchContacts.add(contacts);
            if (contacts.getmMultipleNumbersContacts().size() > 0) {
				for (PemissionTreeBean mulContacts: contacts.getmMultipleNumbersContacts()) {
					mulContacts.setmSearchByType(PemissionTreeBean.SearchByType.SearchByNull);
					mulContacts.clearMatchKeywords();
					if(!mulContacts.isHideMultipleContacts()){
						mSearchContacts.add(mulContacts);
					}
				}
            }
        }
        // An empty query also ends the no-result shortcut, so the next typed query always
        // searches.
        mFirstNoSearchResultInput.delete(0,  mFirstNoSearchResultInput.length());
        Log.i(TAG, "null=="+"search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length());
	}

    /**
     * Empties the collections but keeps the same objects, so references callers already hold stay
     * valid.
     */
    public void clearContacts() {
        if (mBaseContacts != null) {
            mBaseContacts.clear();
	   }
        if (mSearchContacts != null) {
            mSearchContacts.clear();
	   }
	   
	   if (mFirstNoSearchResultInput != null) {
		   	mFirstNoSearchResultInput.delete(0,  mFirstNoSearchResultInput.length());
	   }
	   
	   if (mSelectedContactsHashMap != null) {
		   mSelectedContactsHashMap.clear();
	   }
    }
    
	/**
	 * If the caller's map was set through setSelectedContacts, this clears that same map.
	 */
	public void clearSelectedContacts() {
		if (mSelectedContactsHashMap == null) {
			mSelectedContactsHashMap = new HashMap<String, PemissionTreeBean>();
		} else {
			mSelectedContactsHashMap.clear();
		}
	}

	/**
	 * Only drops the static reference; the next getInstance builds fresh, empty state, while old
	 * references keep the old lists.
	 */
	public void destroy() {
		if (mInstance != null)
			mInstance = null;
	}
	
    public List<PemissionTreeBean> getBaseContacts() {
		return mBaseContacts;
	}

	public List<PemissionTreeBean> getSearchContacts() {
		return mSearchContacts;
	}
	
	/**
	 * Matches only on the first character of the name, so it returns the first result sharing that
	 * starting character, or -1.
	 */
	public int getSearchContactsIndex(PemissionTreeBean object) {
		if (object != null) {
			int length = mSearchContacts.size();
			for (int i = 0; i < length; i++) {
				if (object.getNodeName().charAt(0) == mSearchContacts.get(i).getNodeName().charAt(0)) {
					return i;
				}
			}
		}
		return -1;
	}

	public HashMap<String, PemissionTreeBean> getSelectedContacts() {
		return mSelectedContactsHashMap;
	}

	/**
	 * A null query lists everything; any other query is filtered after its whitespace is removed.
	 */
	public void parseQwertyInputSearchContacts(String search) {
		if (search == null) {
			// no input: show all contacts
			parseQwertyInputNull();
		} else {
            // Whitespace is removed, so a query of only spaces becomes "" and matches every node,
            // since each string contains "".
            search = (search).replaceAll("\\s", "");
			if (mFirstNoSearchResultInput.length() > 0) {
				// If "ab" found nothing, then "abc" contains it and cannot match either, so the
				// search is skipped and the empty result from "ab" stays.
				if (search.contains(mFirstNoSearchResultInput.toString())) {
					Log.i(TAG, "no need "+" to search,"+"null!=search,mFirstNoSearchResultInput.length()="
				+ mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"];searchlen="+search.length()+"["+search+"]");
					return;
				} else { //可能是其他的firstNoSearchResult
					Log.i(TAG, "delete "+" mFirstNoSearchResultInput, "+"null!=search,mFirstNoSearchResultInput.length()="
				+ mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"];searchlen="+search.length()+"["+search+"]");
					mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
				}
			}

			parseQwertyInputNotNull(search);

			// Stores the query the first time a search comes back empty, which turns on the
			// shortcut above.
			if (mSearchContacts.size() <= 0 
					&& mFirstNoSearchResultInput.length() <= 0) {
				mFirstNoSearchResultInput.append(search);
				Log.i(TAG, "no search result,"+"null!=search,mFirstNoSearchResultInput.length()="
						+ mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"];searchlen="+search.length()+"["+search+"]");
			}
		}
	}
	
	/**
	 * Keeps the given map object itself, not a copy, so later changes on either side show on both.
	 */
	public void setSelectedContacts(HashMap<String, PemissionTreeBean> contactsList) {
		mSelectedContactsHashMap = contactsList;
	}


	/**
	 * Returns false without starting anything while a load is running.
	 */
	public boolean startLoadContacts(final List<PemissionTreeBean> contactsList) {
		boolean isLoading = false;
		if (!isSearching()) {
			mLoadTask = new AsyncTask<Object, Object, List<PemissionTreeBean>>() {
				@Override
				protected List<PemissionTreeBean> doInBackground(Object... params) {
					// The list passed in is read on the background thread, so callers should not
					// change it until the load is done.
					return loadContacts(contactsList);
				}

				@Override
				protected void onPostExecute(List<PemissionTreeBean> result) {
					// The merged list from loadContacts becomes the base list here, on the UI
					// thread.
					parseContacts(result);
					super.onPostExecute(result);
					// Clearing the task reference lets a new load start even before AsyncTask
					// reports the FINISHED state.
					mLoadTask = null;
				}
			}.execute();
			isLoading = true;
		}
		return isLoading;
	}
    
}
