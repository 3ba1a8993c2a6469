/*
 * Builds a permission tree from a flat JSON "data" array, and also holds per-contact search state.
 * parseJson picks the first non-empty entry with an empty parent id as the root. getChildeNode
 * then scans the whole array again for each node, attaches the entries whose parent id matches
 * that node's id, and records type "1" and type "3" nodes in allNodeList of the instance that was
 * parsed. The contact fields are set up only by the three-argument constructor, and addPhoneNumber
 * and the keyword methods depend on that setup.
 */
package com.altania.wapp.business.group;

import android.text.TextUtils;

import com.altania.wapp.platform.search.PinyinUnit;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PemissionTreeBean extends UniformRetMsg implements Serializable {

    /**
     * Nodes collected while parsing, in the depth-first order they are found. The list belongs to
     * the bean parseJson ran on, not to root, and it is appended to but never cleared, so a second
     * parse adds to it.
     */
    public List<PemissionTreeBean> allNodeList = new ArrayList<>();

    /**
     * Set by parseJson to a new node for the first entry with an empty parent id; it stays null
     * when there is no such entry.
     */
    public PemissionTreeBean root;
    private String nodeType;
    private String parentId;
    boolean isChecked;
    boolean isExpanded = false;
    /**
     * Created only for root and for nodes whose type is not "1". Type "1" nodes and beans from
     * either constructor keep it null, so callers must check before iterating.
     */
    private List<PemissionTreeBean> childNodeList;
    /**
     * Set by getChildeNode to the node this one was attached under; root keeps it null.
     */
    PemissionTreeBean p;
    private String nodeName;
    private String nodeID;
    public static final String KEY_NODE_ID = "nodeID";
    public static final String KEY_NODE_NAME = "nodeName";
    public static final String KEY_NODE_TYPE = "nodeType";
    public static final String KEY_PARENT_NODE_ID = "parentNodeID";

    private String mSortKey;
    private List<String> mPhoneNumberList;
    private List<PinyinUnit> mNamePinyinUnits;
    private SearchByType mSearchByType;
    private StringBuffer mMatchKeywords;
    /**
     * One companion entry for each additional phone number added through addPhoneNumber.
     */
    private List<PemissionTreeBean> mMultipleNumbersContacts;
    private boolean mSelected;
    private boolean mHideMultipleContacts;
    private boolean mHideOperationView;
    public enum SearchByType {
        SearchByNull,
        SearchByName,
        SearchByPhoneNumber
    }

    /**
     * Empties the buffer in place; the buffer exists only on beans built with the three-argument
     * constructor.
     */
    public void clearMatchKeywords() {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    public boolean isHideMultipleContacts() {
        return mHideMultipleContacts;
    }

    private boolean mBelongMultipleContactsPhone;

    public PemissionTreeBean() {
    }

    /**
     * Sets up contact-search state: a phone list holding one number, an empty pinyin list,
     * SearchByNull, an empty keyword buffer and an empty companion list. The entry starts
     * unselected and visible, with its operation view hidden.
     */
    public PemissionTreeBean(String nodeName, String nodeID, String phoneNumber) {
        super();
        this.nodeName = nodeName;
        this.nodeID = nodeID;
        setPhoneNumberList(new ArrayList<String>());
        getmPhoneNumberList().add(phoneNumber);
        setmNamePinyinUnits(new ArrayList<PinyinUnit>());
        setmSearchByType(SearchByType.SearchByNull);
        mMatchKeywords = new StringBuffer();
        mMatchKeywords.delete(0, mMatchKeywords.length());
        setmMultipleNumbersContacts(new ArrayList<PemissionTreeBean>());
        setmSelected(false);
        setmHideMultipleContacts(false);
        setmHideOperationView(true);
        setmBelongMultipleContactsPhone(false);
    }

    public void setPhoneNumberList(List<String> PhoneNumberList) {
        this.mPhoneNumberList = PhoneNumberList;
    }

    /**
     * A linear scan leaves index equal to the list size only when no equal string is found. For
     * example, with ["111"], adding "111" stops at index 0 and changes nothing, while adding "222"
     * runs index to 1 and appends it.
     */
    public void addPhoneNumber(String number) {
        if (mPhoneNumberList == null) {
            mPhoneNumberList = new ArrayList<String>();
        }

        int index = 0;
        while (index < mPhoneNumberList.size()) {
            if (mPhoneNumberList.get(index).equals(number)) {
                break;
            }
            index++;
        }

        if (index >= mPhoneNumberList.size()) {
            mPhoneNumberList.add(number);

            // Each new number also creates a hidden companion through the three-argument
            // constructor, so its phone list holds just this number. The companion shares this
            // bean's pinyin list object and sort key, and mMultipleNumbersContacts must already
            // exist.
            PemissionTreeBean contactsBean = new PemissionTreeBean(nodeName,
                    nodeID, number);
            contactsBean.setmSortKey(mSortKey);
            contactsBean.setmNamePinyinUnits(mNamePinyinUnits);
            contactsBean.setmHideMultipleContacts(true);
            contactsBean.setmBelongMultipleContactsPhone(true);
            mMultipleNumbersContacts.add(contactsBean);

            // This bean is marked as well, so it and its companions all report belonging to a
            // multi-number contact.
            setmBelongMultipleContactsPhone(true);
        }
    }

    public List<String> getmPhoneNumberList() {
        return mPhoneNumberList;
    }

    public void setmPhoneNumberList(List<String> PhoneNumberList) {
        this.mPhoneNumberList = PhoneNumberList;
    }

    public String getmSortKey() {
        return mSortKey;
    }

    public void setmSortKey(String sortKey) {
        this.mSortKey = sortKey;
    }

    public List<PinyinUnit> getmNamePinyinUnits() {
        return mNamePinyinUnits;
    }

    public void setmNamePinyinUnits(List<PinyinUnit> mUnitList) {
        this.mNamePinyinUnits = mUnitList;
    }

    public SearchByType getmSearchByType() {
        return mSearchByType;
    }

    public void setmSearchByType(SearchByType searchByType) {
        this.mSearchByType = searchByType;
    }

    public StringBuffer getmMatchKeywords() {
        return mMatchKeywords;
    }

    /**
     * Replaces the text inside the existing buffer instead of swapping the object, so a buffer
     * taken earlier from getmMatchKeywords sees the new keywords.
     */
    public void setmMatchKeywords(String matchKeywords) {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(matchKeywords);
    }

    public List<PemissionTreeBean> getmMultipleNumbersContacts() {
        return mMultipleNumbersContacts;
    }

    public void setmMultipleNumbersContacts(
            List<PemissionTreeBean> multipleNumbersContacts) {
        this.mMultipleNumbersContacts = multipleNumbersContacts;
    }

    public boolean ismSelected() {
        return mSelected;
    }

    public void setmSelected(boolean selected) {
        this.mSelected = selected;
    }

    public boolean ismHideMultipleContacts() {
        return mHideMultipleContacts;
    }

    public void setmHideMultipleContacts(boolean hideMultipleContacts) {
        this.mHideMultipleContacts = hideMultipleContacts;
    }

    public boolean ismHideOperationView() {
        return mHideOperationView;
    }

    public void setmHideOperationView(boolean hideOperationView) {
        this.mHideOperationView = hideOperationView;
    }

    public boolean ismBelongMultipleContactsPhone() {
        return mBelongMultipleContactsPhone;
    }

    public void setmBelongMultipleContactsPhone(
            boolean belongMultipleContactsPhone) {
        this.mBelongMultipleContactsPhone = belongMultipleContactsPhone;
    }

    /**
     * Returns false without building anything when the base class rejects the object. Otherwise it
     * returns true even when no root entry exists, which leaves root null and the tree empty.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        if (!super.parseJson(jsonObj)) {
            return false;
        }
        JSONArray jArray = null;
        jArray = new JSONReader(jsonObj).getJSONArray("data");
        for (int i = 0; i < jArray.length(); i++) {
            if (jArray.getJSONObject(i).toString().equals("{}")) {
                continue;
            }
            JSONReader jd = new JSONReader(jArray.getJSONObject(i));
            // Only the first entry with an empty parent id becomes root; the break ignores later
            // ones, and entries that serialise to "{}" are skipped.
            if (TextUtils.isEmpty(jd.getString(KEY_PARENT_NODE_ID))) {
                root = new PemissionTreeBean();
                root.setNodeID(jd.getString(KEY_NODE_ID));
                root.setNodeName(jd.getString(KEY_NODE_NAME));
                root.setNodeType(jd.getString(KEY_NODE_TYPE));
                root.setParentId(jd.getString(KEY_PARENT_NODE_ID));
                // Root needs a child list before the scan, because getChildeNode adds to
                // p.childNodeList directly.
                root.childNodeList = new ArrayList<PemissionTreeBean>();
                break;
            }
        }
        if (root != null) {
            getChildeNode(jArray, root);
        }
        return true;
    }

    /**
     * Example with A (root), B (parent A, type "2"), C (parent B, type "1") and D (parent A, type
     * "3"): A gets children B then D, B gets C, and allNodeList ends as [C, D].
     */
    private void getChildeNode(JSONArray jArray, PemissionTreeBean p)
            throws JSONException {
        for (int i = 0; i < jArray.length(); i++) {
            JSONReader jd = new JSONReader(jArray.getJSONObject(i));
            if (TextUtils.isEmpty(jd.getString(KEY_PARENT_NODE_ID))) {
                continue;
            }
            if (jd.getString(KEY_PARENT_NODE_ID).equals(p.getNodeID())) {
                PemissionTreeBean e = new PemissionTreeBean();
                e.setNodeID(jd.getString(KEY_NODE_ID));
                e.setNodeName(jd.getString(KEY_NODE_NAME));
                e.setNodeType(jd.getString(KEY_NODE_TYPE));
                e.setParentId(jd.getString(KEY_PARENT_NODE_ID));
                e.setP(p);
                // Any type other than "1" gets a child list and is searched for its own children.
                // Of these, only type "3" also goes into allNodeList, and it is added before its
                // descendants.
                if (!jd.getString(KEY_NODE_TYPE).equals("1")) {
                    e.childNodeList = new ArrayList<PemissionTreeBean>();
                    p.childNodeList.add(e);
                    if (jd.getString(KEY_NODE_TYPE).equals("3")){
                        allNodeList.add(e);
                    }
                    getChildeNode(jArray, e);
                } else {
                    p.childNodeList.add(e);
                    allNodeList.add(e);
                }
            }
        }
    }

    public List<PemissionTreeBean> getAllNodeList() {
        return allNodeList;
    }

    public void setAllNodeList(List<PemissionTreeBean> allNodeList) {
        this.allNodeList = allNodeList;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<PemissionTreeBean> getChildNodeList() {
        return childNodeList;
    }

    public void setChildNodeList(List<PemissionTreeBean> childNodeList) {
        this.childNodeList = childNodeList;
    }

    public PemissionTreeBean getP() {
        return p;
    }

    public void setP(PemissionTreeBean p) {
        this.p = p;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

}
