/*
 * Holds one household station's figures (id, name, capacities, coordinates, power, profits, run
 * time, state, address) and serves them to the cluster view through IDomainClusterStationInfo,
 * with fixed values for the type queries. It also carries search state: contact numbers, a sort
 * key, the name's pinyin units, the match kind, the keywords to highlight, and display flags. The
 * full constructor creates the containers for that search state, while the no-argument constructor
 * leaves them null. addPhoneNumber expands a station with several numbers into one copy per extra
 * number, kept in mMultipleNumbersContacts. equals and hashCode use only the measured values, the
 * id and the name.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.platform.search.PinyinUnit;
import com.altania.wapp.ui.common.cluster.IDomainClusterStationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 户用电站信息
 */
public class HouseholdStationInfo implements Serializable, IDomainClusterStationInfo
{
    /**
     * 串行版本号
     */
    private static final long serialVersionUID = -6702037950830929052L;

    /**
     * 电站名称
     */
    private String stationName;
    
    /**
     * 电站Id
     */
    private String sId;
    
    /**
     * 装机容量
     */
    private double installCapacity;
    
    /**
     * 经度
     */
    private double longitude;
    
    /**
     * 纬度
     */
    private double latitude;
    
    /**
     * 当天发电量
     */
    private double todayPower;
    
    /**
     * 当前功率
     */
    private double currentPower;
    
    /**
     * 累计收益
     */
    private double cumulativeProfit;
    
    /**
     * 发电收益
     */
    private double dayPowerProfit;
    
    /**
     * 累计运行时间
     */
    private long onlineTime;
    
    /**
     * 户用电站状态
     */
    private StationStateEnum stationState = StationStateEnum.ONLINE;
    
    /**
     * 电站地址
     */
    private String stationAddress;
    
    /** 电站总容量 **/
    private double allCap;
    
    /** 监控Ip */
    private String jiankongIp;
    
    public String getJiankongIp() {
		return jiankongIp;
	}

	public void setJiankongIp(String jiankongIp) {
		this.jiankongIp = jiankongIp;
	}

	/**
	 * allCap is stored apart from installCapacity; getCapacity reports installCapacity, not this
	 * value.
	 */
	public double getAllCap() {
		return allCap;
	}

	public void setAllCap(double allCap) {
		this.allCap = allCap;
	}

	/**
     * @return 电站名称
     */
    @Override
    public String getStationName()
    {
        return stationName;
    }
    
    /**
     * @return 电站容量
     * @see com.altania.wapp.ui.common.cluster.IDomainClusterStationInfo#getCapacity()
     */
    @Override
    public double getCapacity()
    {
        // The interface's capacity is the install capacity, so sorting or clustering by capacity
        // through the interface ignores allCap.
        return installCapacity;
    }

    /**
     * @param stationName
     *            电站名称
     */
    public void setStationName(String stationName)
    {
        this.stationName = stationName;
    }

    /**
     * @return 电站Id
     */
    public String getsId()
    {
        return sId;
    }

    /**
     * @param sId
     *            电站Id
     */
    public void setsId(String sId)
    {
        this.sId = sId;
    }

    /**
     * @return 装机容量
     */
    public double getInstallCapacity()
    {
        return installCapacity;
    }

    /**
     * @param installCapacity
     *            装机容量
     */
    public void setInstallCapacity(double installCapacity)
    {
        this.installCapacity = installCapacity;
    }

    /**
     * @return 经度
     */
    public double getLongitude()
    {
        return longitude;
    }

    /**
     * @param longitude
     *            经度
     */
    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * @return 纬度
     */
    public double getLatitude()
    {
        return latitude;
    }

    /**
     * @param latitude
     *            纬度
     */
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    /**
     * @return 当天发电量
     */
    public double getTodayPower()
    {
        return todayPower;
    }

    /**
     * @param todayPower
     *            当天发电量
     */
    public void setTodayPower(double todayPower)
    {
        this.todayPower = todayPower;
    }

    /**
     * @return 当前功率
     */
    public double getCurrentPower()
    {
        return currentPower;
    }

    /**
     * @param currentPower
     *            当前功率
     */
    public void setCurrentPower(double currentPower)
    {
        this.currentPower = currentPower;
    }

    /**
     * @return 累计收益
     */
    public double getCumulativeProfit() {
		return cumulativeProfit;
	}

	public void setCumulativeProfit(double cumulativeProfit) {
		this.cumulativeProfit = cumulativeProfit;
	}

	public double getDayPowerProfit() {
		return dayPowerProfit;
	}

	public void setDayPowerProfit(double dayPowerProfit) {
		this.dayPowerProfit = dayPowerProfit;
	}

	/**
     * @return 累计运行时间
     */
    public long getOnlineTime()
    {
        return onlineTime;
    }

    /**
     * @param onlineTime
     *            累计运行时间
     */
    public void setOnlineTime(long onlineTime)
    {
        this.onlineTime = onlineTime;
    }

    /**
     * @return 电站状态，参见枚举{@link StationStateEnum}的定义
     * @see com.altania.wapp.ui.common.cluster.IDomainClusterStationInfo#getStationState()
     */
    @Override
    public StationStateEnum getStationState()
    {
        return stationState;
    }

    /**
     * @param stationState
     *            电站状态，参见枚举{@link StationStateEnum}的定义
     */
    public void setStationState(StationStateEnum stationState)
    {
        this.stationState = stationState;
    }
    
    /**
     * @return 电站地址
     */
    public String getStationAddress()
    {
        return stationAddress;
    }

    /**
     * @param stationAddress
     *            电站位置
     */
    public void setStationAddress(String stationAddress)
    {
        this.stationAddress = stationAddress;
    }
    
    /**
     * Collect fields to string
     * @return information about the fields of class
     */
    @Override
    public String toString()
    {
        // Includes the search and display fields but leaves out both profit fields and jiankongIp;
        // null lists print as "null".
        return "HouseholdStationInfo [stationName=" + stationName + ", sId=" + sId + ", installCapacity=" + installCapacity + ", longitude=" + longitude + ", latitude=" + latitude
                + ", todayPower=" + todayPower + ", allCap=" + allCap + ", currentPower=" + currentPower + ", onlineTime=" + onlineTime + ", stationState=" + stationState
                + ", stationAddress=" + stationAddress + ", mPhoneNumberList="
                + mPhoneNumberList + ", mSortKey=" + mSortKey + ", mNamePinyinUnits=" + mNamePinyinUnits + ", mSearchByType=" + mSearchByType + ", mMatchKeywords=" + mMatchKeywords
                + ", mMultipleNumbersContacts=" + mMultipleNumbersContacts + ", mSelected=" + mSelected + ", mHideMultipleContacts=" + mHideMultipleContacts + ", mHideOperationView="
                + mHideOperationView + ", mBelongMultipleContactsPhone=" + mBelongMultipleContactsPhone + "]";
    }
    
    /**
     * Leaves every list, buffer, sort key and search type null and the state at ONLINE; the list
     * parser builds stations this way and then fills them through the setters.
     */
    public HouseholdStationInfo() {
	}
    
    /**
     * Construct object and initialize field
     * 
     * @param stationName
     *            station name
     * @param sId
     *            station id
     * @param installCapacity
     *            install capacity
     * @param longitude
     *            station longitude
     * @param latitude
     *            station latitude
     * @param todayPower
     *            today power amount of station
     * @param currentPower
     *            current power of station
     * @param onlineTime
     *            total online time of station
     * @param phoneNumber
     *            household station contact phone number.
     * @param stationState
     *            state of station
     * @param stationAddress
     *            address of station
     */
    public HouseholdStationInfo(String stationName, String sId, double installCapacity, double longitude, double latitude, double todayPower, double currentPower, long onlineTime, String phoneNumber, StationStateEnum stationState, String stationAddress, double allCap, String jiankongIp)
    {
        // cumulativeProfit, dayPowerProfit and mSortKey are not parameters, so they stay at zero
        // or null until set.
        this.stationName = stationName;
        this.sId = sId;
        this.installCapacity = installCapacity;
        this.longitude = longitude;
        this.latitude = latitude;
        this.todayPower = todayPower;
        this.currentPower = currentPower;
        this.onlineTime = onlineTime;
        this.stationState = stationState;
        this.stationAddress = stationAddress;
        this.allCap = allCap;
        this.jiankongIp = jiankongIp;
        // CHECKSTYLE:OFF
        setPhoneNumberList(new ArrayList<String>());
        // The list starts with exactly this one number, and a null number is stored as a null
        // entry, which getPhoneNumber then returns.
        getPhoneNumberList().add(phoneNumber);
        // The pinyin list starts empty; callers that search by name must fill it, because nothing
        // in this class does.
        setNamePinyinUnits(new ArrayList<PinyinUnit>());
        // SearchByNull is the unfiltered state, so a new station counts as unmatched until a
        // search sets another kind.
        setSearchByType(SearchByType.SearchByNull);
        mMatchKeywords = new StringBuffer();
        mMatchKeywords.delete(0, mMatchKeywords.length());
        // This list must exist before addPhoneNumber runs, because that method appends to it
        // without a null check.
        setMultipleNumbersContacts(new ArrayList<HouseholdStationInfo>());
        setSelected(false);
        setHideMultipleContacts(false);
        // A new station starts with its operation view hidden and with no selection or
        // multiple-contact flags set.
        setHideOperationView(true);
        setBelongMultipleContactsPhone(false);
        // CHECKSTYLE:ON
    }
    
    /**
     * Compute and get the hashCode of this object
     * 
     * @return the value of hashCode
     */
    @Override
    public int hashCode()
    {
        // Uses the same nine fields as equals, so equal stations always get equal hashes, while
        // state, address, profits and search data never affect the hash.
        final int prime = 31;
        int result = 1;
        long temp;
        // Each double is turned into its IEEE bit pattern, and its high and low 32 bits are
        // XOR-folded into an int before mixing with 31. A value of 0.0 has all bits zero and adds
        // nothing beyond the multiply.
        temp = Double.doubleToLongBits(currentPower);
        result = prime * result + (int) (temp ^ (temp >>> 32)); // CHECKSTYLE:IGNORE
        temp = Double.doubleToLongBits(installCapacity);
        result = prime * result + (int) (temp ^ (temp >>> 32)); // CHECKSTYLE:IGNORE
        temp = Double.doubleToLongBits(latitude);
        result = prime * result + (int) (temp ^ (temp >>> 32)); // CHECKSTYLE:IGNORE
        temp = Double.doubleToLongBits(longitude);
        result = prime * result + (int) (temp ^ (temp >>> 32)); // CHECKSTYLE:IGNORE
        // The long is folded the same way as the double bit patterns, which keeps both halves of
        // large run times in the hash.
        result = prime * result + (int) (onlineTime ^ (onlineTime >>> 32)); // CHECKSTYLE:IGNORE
        result = prime * result + ((sId == null) ? 0 : sId.hashCode());
        result = prime * result + ((stationName == null) ? 0 : stationName.hashCode());
        temp = Double.doubleToLongBits(todayPower);
        result = prime * result + (int) (temp ^ (temp >>> 32)); // CHECKSTYLE:IGNORE
        temp = Double.doubleToLongBits(allCap);
        result = prime * result + (int) (temp ^ (temp >>> 32)); // CHECKSTYLE:IGNORE
        return result;
    }

    /**
     * Judges whether two objects are equal.
     * 
     * @param obj
     *            object for judging
     * @return true if two objects are equal
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // The exact-class test means an instance of a subclass never equals an instance of this
        // class, even with identical fields.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        HouseholdStationInfo other = (HouseholdStationInfo) obj;
        // Comparing bit patterns instead of values makes NaN equal to NaN and 0.0 unequal to -0.0,
        // which matches what hashCode does.
        if (Double.doubleToLongBits(currentPower) != Double.doubleToLongBits(other.currentPower))
        {
            return false;
        }
        if (Double.doubleToLongBits(installCapacity) != Double.doubleToLongBits(other.installCapacity))
        {
            return false;
        }
        if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude))
        {
            return false;
        }
        if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude))
        {
            return false;
        }
        if (onlineTime != other.onlineTime)
        {
            return false;
        }
        // sId and stationName are compared null-safely: two nulls count as equal, but null against
        // any string does not.
        if (sId == null)
        {
            if (other.sId != null)
            {
                return false;
            }
        }
        else if (!sId.equals(other.sId))
        {
            return false;
        }
        if (stationName == null)
        {
            if (other.stationName != null)
            {
                return false;
            }
        }
        else if (!stationName.equals(other.stationName))
        {
            return false;
        }
        if (Double.doubleToLongBits(todayPower) != Double.doubleToLongBits(other.todayPower))
        {
            return false;
        }
        if (Double.doubleToLongBits(allCap) != Double.doubleToLongBits(other.allCap))
        {
            return false;
        }
        return true;
    }

    /** name pinyin units, used for searching */
    private List<PinyinUnit> mNamePinyinUnits;
    
    /**
     * @return {@link #mNamePinyinUnits}
     */
    public List<PinyinUnit> getNamePinyinUnits()
    {
        return mNamePinyinUnits;
    }

    /**
     * set {@link #mNamePinyinUnits}
     * @param mNamePinyinUnits mNamePinyinUnits
     *  
     */
    public void setNamePinyinUnits(List<PinyinUnit> mNamePinyinUnits)
    {
        this.mNamePinyinUnits = mNamePinyinUnits;
    }

    /**
     * @return 第一个联系人的电话号码
     */
    public String getPhoneNumber()
    {
        // Returns the first stored number, or null when the list is missing or empty, for example
        // on a station built with the no-argument constructor.
        if (mPhoneNumberList == null || mPhoneNumberList.size() < 1)
        {
            return null;
        }
        return mPhoneNumberList.get(0);
    }
    
    /**
     * @return 1
     * @see com.altania.wapp.ui.common.cluster.IDomainClusterStationInfo#getStationType()
     */
    @Override
    public int getStationType()
    {
        // Fixed value reported to the cluster interface for every household station.
        return 1;
    }
    
    /** contact phone numbers */
    private List<String> mPhoneNumberList;

    /** sort key */
    private String mSortKey;

    /** how this station was matched by the current search */
    private SearchByType mSearchByType;

    /** search match type */
    public enum SearchByType
    {
        /** matched by no item, 对应不过滤的情况. */
        SearchByNull,
        /** matched by name. */
        SearchByName,
        /** matched by phone number. */
        SearchByPhoneNumber
    }

    public SearchByType getSearchByType()
    {
        return mSearchByType;
    }

    public void setSearchByType(SearchByType searchByType)
    {
        mSearchByType = searchByType;
    }

    /** matched keywords, use to highlight */
    private StringBuffer mMatchKeywords;

    public StringBuffer getMatchKeywords()
    {
        return mMatchKeywords;
    }

    /**
     * The buffer is reused rather than replaced, so a reference obtained from getMatchKeywords
     * sees the new text. The buffer exists only after the full constructor, and a null argument
     * appends the text "null".
     */
    public void setMatchKeywords(String keywords)
    {
        mMatchKeywords.delete(0, mMatchKeywords.length());
        mMatchKeywords.append(keywords);
    }

    /**
     * Empties the buffer in place, so every holder of the buffer sees it cleared.
     */
    public void clearMatchKeywords()
    {
        mMatchKeywords.delete(0, mMatchKeywords.length());
    }

    /**
     * @return {@link #mPhoneNumberList}
     */
    public List<String> getPhoneNumberList()
    {
        return mPhoneNumberList;
    }

    /**
     * set {@link #mPhoneNumberList}
     * 
     * @param tPhoneNumberList
     *            mPhoneNumberList
     */
    public void setPhoneNumberList(List<String> tPhoneNumberList)
    {
        mPhoneNumberList = tPhoneNumberList;
    }

    /**
     * Adds a number only if it is not yet stored; a new number is also wrapped in a station copy
     * that is kept as a sub-entry of this one.
     */
    public void addPhoneNumber(String newPhoneNumber)
    {
        if (this.mPhoneNumberList == null)
        {
            this.mPhoneNumberList = new ArrayList<String>();
        }
        int existed = 0;
        // The linear scan leaves existed at the index of the match, or at size() when there is
        // none, so the test after the loop tells the two cases apart.
        while (existed < this.mPhoneNumberList.size())
        {
            // Handles null on both sides: a null argument matches a stored null, and a non-null
            // argument uses equals.
            if (newPhoneNumber == null ? this.mPhoneNumberList.get(existed) == null : newPhoneNumber.equals(this.mPhoneNumberList.get(existed)))
            {
                break;
            }
            existed++;
        }
        // For a duplicate such as "123" when the list is ["123","456"], existed stops at 0 and the
        // method returns without any change.
        if (existed < this.mPhoneNumberList.size())
        {
            return;
        }

        // For example, adding "789" to ["123"] gives ["123","789"], and the copy built next holds
        // only ["789"].
        this.mPhoneNumberList.add(newPhoneNumber);

        // The copy goes through the full constructor, so it gets its own fresh search containers.
        // It does not receive the profit fields, because the constructor has no parameters for
        // them.
        HouseholdStationInfo newNoOrder = new HouseholdStationInfo(this.stationName, this.sId, this.installCapacity, this.longitude, this.latitude, this.todayPower, this.currentPower, this.onlineTime, newPhoneNumber, this.stationState, this.stationAddress, this.allCap, this.jiankongIp);
        // CHECKSTYLE:OFF
        newNoOrder.setSortKey(this.mSortKey);
        // The copy shares this station's pinyin list object, so a change through either station's
        // list is seen by both.
        newNoOrder.setNamePinyinUnits(this.mNamePinyinUnits);
        newNoOrder.setHideMultipleContacts(true);
        newNoOrder.setBelongMultipleContactsPhone(true);
        // Appends without a null check, so the sub-list must already exist, as the full
        // constructor ensures. Afterwards this station is also flagged as belonging to multiple
        // contact numbers.
        this.mMultipleNumbersContacts.add(newNoOrder);
        // CHECKSTYLE:ON
        setBelongMultipleContactsPhone(true);
    }

    /**
     * @return {@link #mSortKey}
     */
    public String getSortKey()
    {
        return this.mSortKey;
    }

    /**
     * set {@link #mSortKey}
     * 
     * @param tSortKey
     *            mSortKey
     */
    public void setSortKey(String tSortKey)
    {
        this.mSortKey = tSortKey;
    }

    /** multiple numbers Contacts */
    private List<HouseholdStationInfo> mMultipleNumbersContacts;

    /**
     * @return {@link #mMultipleNumbersContacts}
     */
    public List<HouseholdStationInfo> getMultipleNumbersContacts()
    {
        // Returns the live list, so changes made by callers alter this station's sub-entries
        // directly.
        return mMultipleNumbersContacts;
    }

    /**
     * set {@link #mMultipleNumbersContacts}
     * 
     * @param tMultipleNumbersContacts
     *            mMultipleNumbersContacts
     */
    public void setMultipleNumbersContacts(List<HouseholdStationInfo> tMultipleNumbersContacts)
    {
        mMultipleNumbersContacts = tMultipleNumbersContacts;
    }

    /** whether selected */
    private boolean mSelected;

    public boolean isSelected()
    {
        return mSelected;
    }

    public void setSelected(boolean tSelected)
    {
        mSelected = tSelected;
    }

    /** whether hide multiple contact information */
    private boolean mHideMultipleContacts;

    public boolean isHideMultipleContacts()
    {
        return mHideMultipleContacts;
    }

    public void setHideMultipleContacts(boolean tHideMultipleContacts)
    {
        mHideMultipleContacts = tHideMultipleContacts;
    }

    /** whether hide station operation view */
    private boolean mHideOperationView;

    public boolean isHideOperationView()
    {
        return mHideOperationView;
    }

    public void setHideOperationView(boolean tHideOperationView)
    {
        mHideOperationView = tHideOperationView;
    }

    /** whether belongs multiple contacts phone number */
    private boolean mBelongMultipleContactsPhone;

    public boolean isBelongMultipleContactsPhone()
    {
        return mBelongMultipleContactsPhone;
    }

    public void setBelongMultipleContactsPhone(boolean tBelongMultipleContactsPhone)
    {
        mBelongMultipleContactsPhone = tBelongMultipleContactsPhone;
    }

	/**
	 * Always 0 for household stations, whatever the stored capacities are.
	 */
	@Override
	public double getInstall() {
		return 0;
	}

	@Override
	public double getRadius() {
		return 0;
	}

	@Override
	public String getDomainType() {
		// Returned as a string code; it is fixed for every instance.
		return "2";
	}

	@Override
	public boolean isHouseHold() {
		return true;
	}
}
