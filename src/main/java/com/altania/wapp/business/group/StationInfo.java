/*
 * Holds one station's address, coordinates, capacities, state and type codes, and also serves as a
 * searchable list entry with phone numbers, pinyin name units, a sort key and match keywords. The
 * fourteen-argument constructor creates every list and buffer; the two shorter constructors
 * delegate to it with household false, radius 0 and type 2. The no-argument constructor leaves the
 * phone list, keyword buffer and multiple-number list null. addPhoneNumber records each new
 * distinct number and builds a hidden sibling entry for it in mMultipleNumbersContacts. The
 * IDomainClusterStationInfo methods expose the same fields under cluster names, with installed
 * capacity returned by both getCapacity and getInstall.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.search.PinyinUnit;
import com.altania.wapp.ui.common.cluster.IDomainClusterStationInfo;

import java.util.ArrayList;
import java.util.List;

public class StationInfo extends Station implements IDomainClusterStationInfo {
    /**
     * Records which criterion matched a search; the full constructor starts it at SearchByNull,
     * while the no-argument constructor leaves it null.
     */
    public static enum SearchByType {

        SearchByNull,
        SearchByName,
        SearchByPhoneNumber
    }

    /**
     * Stays null until set by a constructor or setIp; equals and hashCode both handle the null
     * case.
     */
    private String ip = null;
    private double stationLongitude;
    private double stationLatitude;
    /**
     * Defaults to ONLINE, so an entry built without arguments still has a state for
     * getStationState and for comparators that read the state code.
     */
    private StationStateEnum stationStateEnum = StationStateEnum.ONLINE;
    private double installedCapacity;
    private double onlineCapacity;
    private int stationType;
    private int inverterType;
    private boolean mIsHouseHold = false;
    private List<PinyinUnit> mNamePinyinUnits;
    private List<String> mPhoneNumberList;
    private String mSortKey;
    private SearchByType mSearchByType;
    private StringBuffer mMatchKeywords;
    /**
     * Sibling entries created by addPhoneNumber, one for each extra distinct number, each carrying
     * this station's data and flagged as hidden and as part of a multi-number contact.
     */
    private List<StationInfo> mMultipleNumbersContacts;
    private boolean mSelected;
    private boolean mHideMultipleContacts;
    private boolean mHideOperationView;
    private boolean mBelongMultipleContactsPhone;//通讯录非首次显示的号码
    /**
     * Defaults to 2, the same value the shorter constructors and the list parser use when no
     * radius is supplied.
     */
    private int type = 2;
    private double radius;

    public StationInfo() {

    }

    /**
     * Stores phoneNumber as the only list element even when it is null, so getPhoneNumber returns
     * it unchanged; all search and display state starts reset, with the operation view hidden and
     * nothing selected.
     */
    public StationInfo(String stationId, String stationName, String ip, double onlineCapacity, String phoneNumber, StationStateEnum stationState,
            double stationLatitude, double stationLongitude, double installedCapacity, int stationType, int inverterType, boolean mIsHouseHold,
            double radius, int type) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.ip = ip;
        this.onlineCapacity = onlineCapacity;
        this.stationStateEnum = stationState;
        this.stationLatitude = stationLatitude;
        this.stationLongitude = stationLongitude;
        this.installedCapacity = installedCapacity;
        this.stationType = stationType;
        this.inverterType = inverterType;
        this.mIsHouseHold = mIsHouseHold;
        this.radius = radius;
        this.type = type;
        mPhoneNumberList = new ArrayList<String>();
        mPhoneNumberList.add(phoneNumber);
        mNamePinyinUnits = new ArrayList<PinyinUnit>();
        mSearchByType = SearchByType.SearchByNull;
        mMatchKeywords = new StringBuffer();
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMultipleNumbersContacts = new ArrayList<StationInfo>();
        mSelected = false;
        mHideMultipleContacts = false;
        mHideOperationView = true;
        mBelongMultipleContactsPhone = false;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public StationStateEnum getStationStateEnum() {
        return stationStateEnum;
    }

    public void setStationStateEnum(StationStateEnum stationStateEnum) {
        this.stationStateEnum = stationStateEnum;
    }

    public double getInstalledCapacity() {
        return installedCapacity;
    }

    public void setInstalledCapacity(double installedCapacity) {
        this.installedCapacity = installedCapacity;
    }

    public double getOnlineCapacity() {
        return onlineCapacity;
    }

    public void setOnlineCapacity(double onlineCapacity) {
        this.onlineCapacity = onlineCapacity;
    }

    public double getStationLongitude() {
        return stationLongitude;
    }

    public void setStationLongitude(double stationLongitude) {
        this.stationLongitude = stationLongitude;
    }

    public double getStationLatitude() {
        return stationLatitude;
    }

    public void setStationLatitude(double stationLatitude) {
        this.stationLatitude = stationLatitude;
    }

    @Override
    public int getStationType() {
        return stationType;
    }

    @Override
    public double getRadius(){
        return radius;
    }
    
    public int getType(){
        return type;
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * The cluster interface reads capacity from installedCapacity, and getInstall returns the same
     * value; onlineCapacity is exposed only through its own getter.
     */
    @Override
    public double getCapacity() {
        return installedCapacity;
    }

    @Override
    public String getDomainType() {
        // Concatenating with an empty string turns the code into its decimal text, so type 2
        // yields "2".
        return  type + "";
    }

    @Override
    public double getInstall() {
        return installedCapacity;
    }

    @Override
    public StationStateEnum getStationState() {
        return getStationStateEnum();
    }

    public int getInverterType() {
        return inverterType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public void setRadius(double radius){
        this.radius = radius;
    }
    
    public void setInverterType(int inverterType) {
        this.inverterType = inverterType;
    }

    public void setHouseHoldStation(boolean isHouseHold) {
        this.mIsHouseHold = isHouseHold;
    }

    @Override
    public boolean isHouseHold() {
        return mIsHouseHold;
    }

    /**
     * Radius, type, phone numbers and search or display state are left out of this text.
     */
    @Override
    public String toString() {
        return "StationInfo [ip=" + ip + ", stationLongitude="
                + stationLongitude + ", stationLatitude=" + stationLatitude
                + ", stationStateEnum=" + stationStateEnum
                + ", installedCapacity=" + installedCapacity
                + ", onlineCapacity=" + onlineCapacity + ", stationType="
                + stationType + ", inverterType=" + inverterType
                + ", stationId=" + stationId + ", stationName=" + stationName
                + ", isHouseHoldStation=" + mIsHouseHold + "]";
    }

    /**
     * Mixes the superclass hash with each field that equals compares, using prime 31; each double
     * is folded from its 64-bit pattern by XORing the high and low halves, so equal objects always
     * hash equally.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(installedCapacity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + inverterType;
        result = prime * result + ((ip == null) ? 0 : ip.hashCode());
        temp = Double.doubleToLongBits(onlineCapacity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(stationLatitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(stationLongitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((stationStateEnum == null) ? 0 : stationStateEnum.hashCode());
        result = prime * result + stationType;
        return result;
    }

    /**
     * Requires superclass equality and the same runtime class, then compares ip, state, type
     * codes, coordinates and capacities. Doubles compare by bit pattern, so NaN equals NaN while
     * 0.0 differs from -0.0. Radius, type, the household flag, phone numbers and search or display
     * state are ignored, so entries differing only in those compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StationInfo other = (StationInfo) obj;
        if (Double.doubleToLongBits(installedCapacity) != Double.doubleToLongBits(other.installedCapacity)) {
            return false;
        }
        if (inverterType != other.inverterType) {
            return false;
        }
        if (ip == null) {
            if (other.ip != null) {
                return false;
            }
        } else if (!ip.equals(other.ip)) {
            return false;
        }
        if (Double.doubleToLongBits(onlineCapacity) != Double.doubleToLongBits(other.onlineCapacity)) {
            return false;
        }
        if (Double.doubleToLongBits(stationLatitude) != Double.doubleToLongBits(other.stationLatitude)) {
            return false;
        }
        if (Double.doubleToLongBits(stationLongitude) != Double.doubleToLongBits(other.stationLongitude)) {
            return false;
        }
        if (stationStateEnum != other.stationStateEnum) {
            return false;
        }
        if (stationType != other.stationType) {
            return false;
        }
        return true;
    }

    /**
     * Delegates with the household flag false.
     */
    public StationInfo(String stationId, String stationName, String ip, double onlineCapacity, String phoneNumber, StationStateEnum stationState,
            double stationLatitude, double stationLongitude, double installedCapacity, int stationType, int inverterType) {
        this(stationId, stationName, ip, onlineCapacity, phoneNumber, stationState, stationLatitude, stationLongitude, installedCapacity, stationType,
                inverterType, false);
    }

    /**
     * Delegates with radius 0 and type 2, matching the field defaults.
     */
    public StationInfo(String stationId, String stationName, String ip, double onlineCapacity, String phoneNumber, StationStateEnum stationState,
            double stationLatitude, double stationLongitude, double installedCapacity, int stationType, int inverterType, boolean isHouseHold) {
        this(stationId, stationName, ip, onlineCapacity, phoneNumber, stationState, stationLatitude, stationLongitude, installedCapacity, stationType,
                inverterType, isHouseHold, 0, 2);
    }

    public List<PinyinUnit> getNamePinyinUnits() {
        return mNamePinyinUnits;
    }

    public void setNamePinyinUnits(List<PinyinUnit> mNamePinyinList) {
        this.mNamePinyinUnits = mNamePinyinList;
    }

    /**
     * Returns the first stored number, or null when the list is null, as after the no-argument
     * constructor, or empty.
     */
    public String getPhoneNumber() {
        if(null != mPhoneNumberList && mPhoneNumberList.size() >= 1) {
            return mPhoneNumberList.get(0);
        }
        return null;
    }
    
    public List<String> getPhoneNumberList() {
        return mPhoneNumberList;
    }

    public void setPhoneNumberList(List<String> mPhoneNumberList) {
        this.mPhoneNumberList = mPhoneNumberList;
    }

    /**
     * Adds phoneNumber only when no stored entry equals it. With the list [A], adding B gives [A,
     * B] plus one sibling for B, while adding A again changes nothing. This needs a non-null
     * mMultipleNumbersContacts, which only the constructor chain guarantees.
     */
    public void addPhoneNumber(String phoneNumber) {
        if(null == mPhoneNumberList) {
            mPhoneNumberList = new ArrayList<String>();
        }
        int position = 0;
        // A linear scan; when no entry matches, position ends equal to the list size.
        for(;position < mPhoneNumberList.size(); position++) {
            if(mPhoneNumberList.get(position).equals(phoneNumber)) {
                break;
            }
        }
        if(position >= mPhoneNumberList.size()) {
            mPhoneNumberList.add(phoneNumber);
            
            // The sibling is built through the eleven-argument constructor, so it gets household
            // false, radius 0 and type 2 whatever this entry holds. Its pinyin list is the same
            // object as this entry's, so a search by name finds it in the same way.
            StationInfo contactsItem = new StationInfo(stationId,stationName,ip,onlineCapacity,phoneNumber, stationStateEnum, stationLatitude, stationLongitude,
                    installedCapacity, stationType, inverterType);
            contactsItem.setSortKey(mSortKey);
            contactsItem.setNamePinyinUnits(mNamePinyinUnits);
            contactsItem.setHideMultipleContacts(true);
            contactsItem.setBelongMultipleContactsPhone(true);
            mMultipleNumbersContacts.add(contactsItem);
            
            // Once this entry holds more than one number, it is flagged as well.
            setBelongMultipleContactsPhone(true);
        }
    }
    
    public String getSortKey() {
        return mSortKey;
    }

    public void setSortKey(String mSortKey) {
        this.mSortKey = mSortKey;
    }

    public SearchByType getSearchByType() {
        return mSearchByType;
    }

    public void setSearchByType(SearchByType mSearchByType) {
        this.mSearchByType = mSearchByType;
    }
    
    /**
     * Returns the live buffer, so later setMatchKeywords or clearMatchKeywords calls change what a
     * caller already holds.
     */
    public StringBuffer getMatchKeywords() {
        return mMatchKeywords;
    }
    
    /**
     * Replaces the buffer's contents and keeps the same buffer object, so references obtained from
     * getMatchKeywords see the new text; the buffer must be non-null, which the no-argument
     * constructor does not provide.
     */
    public void setMatchKeywords(String keywords) {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(keywords);
    }
    
    public void clearMatchKeywords() {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    /**
     * Returns the live list; changes made by the caller affect this entry.
     */
    public List<StationInfo> getMultipleNumbersContacts() {
        return mMultipleNumbersContacts;
    }

    public void setMultipleNumbersContacts(List<StationInfo> mMultipleNumbersContacts) {
        this.mMultipleNumbersContacts = mMultipleNumbersContacts;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    public boolean isHideMultipleContacts() {
        return mHideMultipleContacts;
    }

    public void setHideMultipleContacts(boolean mHideMultipleContacts) {
        this.mHideMultipleContacts = mHideMultipleContacts;
    }

    public boolean isHideOperationView() {
        return mHideOperationView;
    }

    public void setHideOperationView(boolean mHideOperationView) {
        this.mHideOperationView = mHideOperationView;
    }

    public boolean isBelongMultipleContactsPhone() {
        return mBelongMultipleContactsPhone;
    }

    public void setBelongMultipleContactsPhone(boolean mBelongMultipleContactsPhone) {
        this.mBelongMultipleContactsPhone = mBelongMultipleContactsPhone;
    }
}
