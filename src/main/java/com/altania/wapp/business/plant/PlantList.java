/*
 * Models a list of stations returned by the server. parseJson reads the version, the patch version
 * and the stationList array, turning each array element into a MaintainStationBean with its ID,
 * name, type, capacity, power figures, radiation, class and coordinates. fillSimulationData
 * instead builds twelve generated stations in three groups of four. The return code is stored
 * through setServerRet. MaintainStationBean also carries search and contact state: phone numbers,
 * pinyin units, match keywords and a list of per-number copies, which addPhoneNumber and the
 * setters keep in step.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.search.PinyinUnit;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.ui.common.cluster.IClusterStationInfo;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlantList extends MtrUserDataBuilder implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;

    /** 电站ID */
    public static final String KEY_STATION_ID = "stationId";
    /** 电站按状态分类 */
    public static final String KEY_STATION_CLASS = "stationClass";
    /** 电站装机容量 */
    public static final String KEY_STATION_CAP = "stationCapacity";
    /** 电站当日发电量 */
    public static final String KEY_TODAY_POWER = "todayPower";
    /** 电站当前功率 */
    public static final String KEY_CURRENT_POWER = "currentPower";
    /** 电站名称 */
    public static final String KEY_STATION_NAME = "stationName";
    /** 电站类型 */
    public static final String KEY_STATION_TYPE = "stationType";
    /** 总辐射量 */
    public static final String KEY_RADIANT = "radiant";
    /** 电站当月发电量 */
    public static final String KEY_PRODUCT_POWER = "productPower";
    /** 电站经度 */
    public static final String KEY_LONGITUDE = "longitude";
    /** 电站纬度 */
    public static final String KEY_LATITUDE = "latitude";
    /** 电站列表 */
    public static final String KEY_STATION_LIST = "stationList";
    /** 版本信息 */
    public static final String KEY_VERSION = "version";
    /** 补丁版本信息 */
    public static final String KEY_PATCH_VERSION = "patchVersion";
    /**
     * Replaced as a whole by each parseJson or fillSimulationData call. After parsing, its length
     * equals the length of the stationList array, which is 0 for an empty array.
     */
    private MaintainStationBean[] stationList;
    ServerRet mRetCode;
    /**
     * In the shown code this is set only by fillSimulationData, to the current time in
     * milliseconds; parseJson leaves it unchanged.
     */
    long mUpdataTime;
    private Message mUserDefinedMessage;
    private String version;

    private String patchVersion;

    public PlantList() {
        super();
    }

    @Override
    public boolean parseJson(JSONObject obj) throws Exception {
        if (null == obj) {
            return false;
        }
        //解析数据
        JSONReader data = new JSONReader(obj);
        // The version strings are read from the top level of the object before the station array.
        version = data.getString(KEY_VERSION);
        patchVersion = data.getString(KEY_PATCH_VERSION);
        JSONArray array = data.getJSONArray(KEY_STATION_LIST);

        // The array length sets the size of stationList, and array element i always becomes bean
        // i, so the server order is kept.
        int len = array.length();
        stationList = new MaintainStationBean[len];
        for (int i = 0; i < len; i++) {
            stationList[i] = new MaintainStationBean();
            // Each element gets its own reader. Each field is read by its key constant:
            // stationType and stationClass are read as integers, and every other numeric value as
            // a double.
            JSONReader tempData = new JSONReader(array.getJSONObject(i));
            stationList[i].sId = tempData.getString(KEY_STATION_ID);
            stationList[i].installCapacity = tempData.getDouble(KEY_STATION_CAP);
            stationList[i].todayPower = tempData.getDouble(KEY_TODAY_POWER);
            stationList[i].stationName = tempData.getString(KEY_STATION_NAME);
            stationList[i].stationType = tempData.getInt(KEY_STATION_TYPE);
            stationList[i].radiant = tempData.getDouble(KEY_RADIANT);
            stationList[i].productPower = tempData.getDouble(KEY_PRODUCT_POWER);
            stationList[i].currentPower = tempData.getDouble(KEY_CURRENT_POWER);
            stationList[i].stationClass = tempData.getInt(KEY_STATION_CLASS);
            stationList[i].longitude = tempData.getDouble(KEY_LONGITUDE);
            stationList[i].latitude = tempData.getDouble(KEY_LATITUDE);
        }
        return true;
    }

    @Override
    public boolean fillSimulationData(Object arg) {
        // Sets an OK return code itself, unlike parseJson, which leaves mRetCode to setServerRet.
        mRetCode = ServerRet.OK;
        version = "SPC100";
        patchVersion = "";
        mUpdataTime = System.currentTimeMillis();
        SecureRandom rand = new SecureRandom();
        // Twelve slots are filled by three loops of four, indices 0-3, 4-7 and 8-11, and each
        // group uses its own value ranges.
        stationList = new MaintainStationBean[12];

        for (int i = 0; i < 4; i++) {
            stationList[i] = new MaintainStationBean();
            // This group gets IDs 2113 to 2116 and the same name "ABC" for all four. Its
            // coordinates fall between 0 and 90 for latitude and between 0 and 180 for longitude.
            stationList[i].sId = String.valueOf(2113 + i);
            stationList[i].installCapacity = 15;
            stationList[i].todayPower = rand.nextDouble() * 1000000.0;
            stationList[i].stationName = "ABC";
            stationList[i].stationType = rand.nextInt(3);
            stationList[i].radiant = rand.nextDouble() * 1000000000.0;
            stationList[i].productPower = rand.nextDouble() * 1000000.0;
            stationList[i].currentPower = rand.nextDouble() * 100000;
            // nextInt(3) + 1 gives a class of 1, 2 or 3. The stationType drawn with nextInt(3) is
            // 0, 1 or 2.
            stationList[i].stationClass = rand.nextInt(3) + 1;
            stationList[i].latitude = rand.nextDouble() * 90;
            stationList[i].longitude = rand.nextDouble() * 180;
        }
        for (int i = 4; i < 8; i++) {
            stationList[i] = new MaintainStationBean();
            // This group gets IDs "a4" to "a7" and names such as "CBA4" followed by three spaces.
            stationList[i].sId = "a" + i;
            stationList[i].installCapacity = 15;
            stationList[i].todayPower = rand.nextDouble() * 10000000;
            stationList[i].stationName = "CBA" + i + "   ";
            stationList[i].stationType = rand.nextInt(3);
            stationList[i].radiant = rand.nextDouble() * 1000;
            stationList[i].productPower = rand.nextDouble() * 1000000;
            stationList[i].currentPower = rand.nextDouble() * 100000000;
            stationList[i].stationClass = rand.nextInt(3) + 1;
            // Double.MIN_VALUE is the smallest positive double, not zero and not negative, so
            // these four stations get coordinates just above 0.
            stationList[i].latitude = Double.MIN_VALUE;
            stationList[i].longitude = Double.MIN_VALUE;
        }
        for (int i = 8; i < 12; i++) {
            stationList[i] = new MaintainStationBean();
            stationList[i].sId = "a" + i;
            stationList[i].installCapacity = 15;
            stationList[i].todayPower = rand.nextDouble() * 100000;
            // These names mix Chinese characters, full-width and ASCII punctuation, the index and
            // three trailing spaces; index 8, for example, gives a name ending in "~8" and three
            // spaces.
            stationList[i].stationName = "成！都#电——站~" + i + "   ";
            stationList[i].stationType = rand.nextInt(3);
            stationList[i].radiant = rand.nextDouble() * 1000000;
            stationList[i].productPower = rand.nextDouble() * 100000;
            stationList[i].currentPower = rand.nextDouble() * 100000;
            stationList[i].stationClass = rand.nextInt(3) + 1;
            stationList[i].latitude = rand.nextDouble() * 90;
            stationList[i].longitude = rand.nextDouble() * 180;
        }
        return true;
    }

    public Message getmUserDefinedMessage() {

        return mUserDefinedMessage;
    }

    public void setmUserDefinedMessage(Message mUserDefinedMessage) {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }

    @Override
    public void setServerRet(ServerRet retCode) {

        mRetCode = retCode;
    }

    public ServerRet getmRetCode() {

        return mRetCode;
    }

    public MaintainStationBean[] getStationList() {
        return stationList;
    }

    public void setStationList(MaintainStationBean[] stationList) {
        this.stationList = stationList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    /**
     * stationList is printed with Arrays.toString, so the output includes each bean's own
     * toString, contact fields included.
     */
    @Override
    public String toString() {
        return "PlantList{" +
            "mRetCode=" + mRetCode +
            ", mUpdataTime=" + mUpdataTime +
            ", mUserDefinedMessage=" + mUserDefinedMessage +
            ", stationList=" + Arrays.toString(stationList) +
            ", version='" + version + '\'' +
            ", patchVersion='" + patchVersion + '\'' +
            '}';
    }

    /**
     * Adds nothing to requestMap and always returns true.
     */
    public boolean addRequestValues(Map<String, String> requestMap) {

        return true;
    }

    public static enum SortType {
        asc, desc
    }

    /**
     * 电站数据结构
     */
    public static class MaintainStationBean implements IClusterStationInfo, Serializable {
        private static final String TAG = "ContactsContacts";
        private static final long serialVersionUID = -7060210544600464481L;
        /**
         * Starts false. setHouseHold can only set it to true, and isHouseHold reports it through
         * IClusterStationInfo.
         */
        private boolean isHouseHold = false;
        // 电站名称
        private String stationName;
        // 电站ID
        private String sId;
        // 电站类型
        private int stationType;
        // 装机容量
        private double installCapacity;
        // 当日发电量
        private double todayPower;
        // 当月发电量
        private double productPower;
        // 总辐射量
        private double radiant;
        // 当前功率
        private double currentPower;
        // 电站按状态分组显示用
        private int stationClass;
        // 电站经度
        private double longitude;
        // 电站纬度
        private double latitude;

        /**
         * 每个电站可以绑定多台运维人员的电话号码
         */
        private List<String> mPhoneNumberList;

        /**
         * 拼音简拼用于排序
         */
        private String mSortKey;

        /**
         * 汉字各个字的全拼
         */
        private List<PinyinUnit> mNamePinyinUnits;
        /**
         * 查询类型，按名称或者手机号
         */
        private SearchByType mSearchByType;

        /**
         * 匹配的关键字
         */
        private StringBuffer mMatchKeywords;

        /**
         * 选择某个有多个电话号码的电站，会显示该电站独立的信息，多条电站数据列表
         */
        private List<MaintainStationBean> mMultipleNumbersContacts;

        /**
         * 标记用于重置multisetction的选中状态
         */
        private boolean mSelected;

        /**
         * 标记是否进行多个电站展开隐藏
         */
        private boolean mHideMultipleContacts;

        /**
         * 标志是否进行删除编辑栏隐藏
         */
        private boolean mHideOperationView;

        /**
         * 标记电站是否属于多电站展开的子电站
         */
        private boolean mBelongMultipleContactsPhone;


        /**
         * Leaves every list, mMatchKeywords and mSearchByType null and every flag false. parseJson
         * and fillSimulationData use this form and then set the station fields directly.
         */
        public MaintainStationBean() {

        }
        /**
         * 构造函数，依次为名称、ID、类型、装机容量、当日发电量、当月发电量、总辐射量、经度、纬度
         */
        public MaintainStationBean(String name, String stationID, int type, double capacity, double currentPower,
                                   double yieldPower, double month, double strong, double longitude) {
            // Fields are filled by position, not by parameter name. The fifth argument goes to
            // todayPower, the sixth to productPower, the seventh to radiant, the eighth to
            // longitude and the ninth to latitude. The contact and search fields stay null.
            super();
            this.stationName = name;
            this.sId = stationID;
            this.stationType = type;
            this.installCapacity = capacity;
            this.todayPower = currentPower;
            this.productPower = yieldPower;
            this.radiant = month;
            this.longitude = strong;
            this.latitude = longitude;
        }

        /**
         * 带参构造函数
         */
        public MaintainStationBean(String stationId, String stationName, String phoneNumber,
                                   double totalCapacity, int stationType, double todayPower, double radiant,
                                   double productPower) {
            // Unlike the other constructors, this one also creates the contact state: a phone list
            // holding only phoneNumber, an empty pinyin list, search type SearchByNull, an empty
            // keyword buffer and an empty list of per-number copies. currentPower, stationClass
            // and both coordinates stay 0.
            setStationName(stationName);
            setsId(stationId);
            setInstallCapacity(totalCapacity);
            setStationType(stationType);
            setTodayPower(todayPower);
            setRadiant(radiant);
            setProductPower(productPower);
            setPhoneNumberList(new ArrayList<String>());
            getPhoneNumberList().add(phoneNumber);
            setNamePinyinUnits(new ArrayList<PinyinUnit>());
            setSearchByType(SearchByType.SearchByNull);
            mMatchKeywords = new StringBuffer();
            mMatchKeywords.delete(0, mMatchKeywords.length());
            // addPhoneNumber adds copies to this list, so a bean needs it set, here or through
            // setMultipleNumbersContacts, before a new number is added.
            setMultipleNumbersContacts(new ArrayList<MaintainStationBean>());
            setSelected(false);
            setHideMultipleContacts(false);
            // The bean starts unselected, not part of a multi-number group, and with its operation
            // view hidden.
            setHideOperationView(true);
            setBelongMultipleContactsPhone(false);
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getTodayPower() {
            return todayPower;
        }

        public void setTodayPower(double todayPower) {
            this.todayPower = todayPower;
        }

        public double getProductPower() {
            return productPower;
        }

        public void setProductPower(double productPower) {
            this.productPower = productPower;
        }

        public double getRadiant() {
            return radiant;
        }

        public void setRadiant(double radiant) {
            this.radiant = radiant;
        }

        public void setHouseHold() {
            this.isHouseHold = true;
        }

        @Override
        public boolean isHouseHold() {
            return this.isHouseHold;
        }

        public double getCurrentPower() {
            return currentPower;
        }

        public void setCurrentPower(double currentPower) {
            this.currentPower = currentPower;
        }

        public int getStationClass() {
            return stationClass;
        }

        public void setStationClass(int stationClass) {
            this.stationClass = stationClass;
        }

        @Override
        public StationStateEnum getStationState() {
            // Returns ONLINE for every station, whatever stationClass holds.
            return StationStateEnum.ONLINE;
        }

        @Override
        public String getStationName() {
            return stationName;
        }

        public String getsId() {
            return sId;
        }

        @Override
        public int getStationType() {
            return stationType;
        }

        @Override
        public double getCapacity() {
            // getCapacity and getInstallCapacity both return the same installCapacity field.
            return installCapacity;
        }

        public double getInstallCapacity() {
            return installCapacity;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setsId(String sId) {
            this.sId = sId;
        }

        public void setStationType(int stationType) {
            this.stationType = stationType;
        }

        public void setInstallCapacity(double installCapacity) {
            this.installCapacity = installCapacity;
        }

        @Override
        public String toString() {
            return "MaintainStationBean{" +
                "stationName='" + stationName + '\'' +
                ", sId='" + sId + '\'' +
                ", stationType=" + stationType +
                ", installCapacity=" + installCapacity +
                ", todayPower=" + todayPower +
                ", productPower=" + productPower +
                ", radiant=" + radiant +
                ", currentPower=" + currentPower +
                ", stationClass=" + stationClass +
                ", isHouseHold=" + isHouseHold +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", mPhoneNumberList=" + mPhoneNumberList +
                ", mSortKey='" + mSortKey + '\'' +
                ", mNamePinyinUnits=" + mNamePinyinUnits +
                ", mSearchByType=" + mSearchByType +
                ", mMatchKeywords=" + mMatchKeywords +
                ", mMultipleNumbersContacts=" + mMultipleNumbersContacts +
                ", mSelected=" + mSelected +
                ", mHideMultipleContacts=" + mHideMultipleContacts +
                ", mHideOperationView=" + mHideOperationView +
                ", mBelongMultipleContactsPhone=" + mBelongMultipleContactsPhone +
                '}';
        }

        public List<PinyinUnit> getNamePinyinUnits() {

            return mNamePinyinUnits;
        }

        public void setNamePinyinUnits(List<PinyinUnit> namePinyinUnits) {

            mNamePinyinUnits = namePinyinUnits;
        }

        public String getPhoneNumber() {
            // Returns the first stored number, or null when the list is null or empty.
            String phoneNumber = null;

            if (mPhoneNumberList != null && mPhoneNumberList.size() >= 1) {
                phoneNumber = mPhoneNumberList.get(0);
            }

            return phoneNumber;
        }

        public List<String> getPhoneNumberList() {

            return mPhoneNumberList;
        }

        public void setPhoneNumberList(List<String> mPhoneNumberList) {

            this.mPhoneNumberList = mPhoneNumberList;
        }

        /**
         * 往一个电站中添加一个号码
         *
         * @param phoneNumber 要添加的号码
         */
        public void addPhoneNumber(String phoneNumber) {
            // The list is created here when missing, so beans built with the no-argument
            // constructor can still take numbers.
            if (mPhoneNumberList == null) {
                mPhoneNumberList = new ArrayList<String>();
            }

            // A linear search with equals. If phoneNumber is already listed, the index stops below
            // size and the method returns with no change. Example: with ["A"], adding "A" returns
            // at once, while adding "B" gives ["A", "B"] plus one copy bean for "B".
            int index = 0;
            for (; index < mPhoneNumberList.size(); index++) {
                if (mPhoneNumberList.get(index).equals(phoneNumber)) {
                    break;
                }
            }
            if (index < mPhoneNumberList.size()) {
                return;
            } else {
                mPhoneNumberList.add(phoneNumber);

                // 创建新的独立的电站联系人
                MaintainStationBean newMultipleContactsPhone = new MaintainStationBean(sId,
                    stationName, phoneNumber, installCapacity, stationType, todayPower, radiant, productPower);
                // The copy gets this station's figures and only the new number. It shares this
                // bean's sort key and the very same pinyin list object, so a change to that list
                // shows in both beans.
                newMultipleContactsPhone.setSortKey(mSortKey);
                newMultipleContactsPhone.setNamePinyinUnits(mNamePinyinUnits);
                // The copy is flagged hidden and as a member of the multi-number group, then
                // stored in mMultipleNumbersContacts. This bean is then flagged as a member too.
                newMultipleContactsPhone.setHideMultipleContacts(true);
                newMultipleContactsPhone.setBelongMultipleContactsPhone(true);

                // 向多联系人列表中添加
                mMultipleNumbersContacts.add(newMultipleContactsPhone);

                // 当前电站联系人标记为多联系人
                setBelongMultipleContactsPhone(true);
            }
        }

        public String getSortKey() {
            return mSortKey;
        }

        public void setSortKey(String sortKey) {
            this.mSortKey = sortKey;
        }

        public SearchByType getSearchByType() {
            return mSearchByType;
        }

        public void setSearchByType(SearchByType searchByType) {
            this.mSearchByType = searchByType;
        }

        public StringBuffer getMatchKeywords() {
            return mMatchKeywords;
        }

        public void setMatchKeywords(String keywords) {
            // Replaces the contents of the existing buffer rather than the buffer itself, so a
            // StringBuffer returned earlier by getMatchKeywords shows the new keywords. The buffer
            // must already exist, and in the shown code only the eight-argument constructor
            // creates it.
            mMatchKeywords.delete(0, mMatchKeywords.length());
            mMatchKeywords.append(keywords);
        }

        public void clearMatchKeywords() {
            // Empties the buffer in place; an empty buffer is the cleared state.
            mMatchKeywords.delete(0, mMatchKeywords.length());
        }

        public List<MaintainStationBean> getMultipleNumbersContacts() {
            return mMultipleNumbersContacts;
        }

        public void setMultipleNumbersContacts(List<MaintainStationBean> multipleNumbersContacts) {
            mMultipleNumbersContacts = multipleNumbersContacts;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }

        public boolean isHideMultipleContacts() {
            return mHideMultipleContacts;
        }

        public void setHideMultipleContacts(boolean hideMultipleContacts) {
            mHideMultipleContacts = hideMultipleContacts;
        }

        public boolean isHideOperationView() {
            return mHideOperationView;
        }

        public void setHideOperationView(boolean hideOperationView) {
            mHideOperationView = hideOperationView;
        }

        public boolean isBelongMultipleContactsPhone() {
            return mBelongMultipleContactsPhone;
        }

        public void setBelongMultipleContactsPhone(boolean belongMultipleContactsPhone) {
            this.mBelongMultipleContactsPhone = belongMultipleContactsPhone;
        }

        /**
         * Records how a bean matched a search. The eight-argument constructor starts it at
         * SearchByNull.
         */
        public static enum SearchByType {
            SearchByNull,
            SearchByName,
            SearchByPhoneNumber
        }

    }


}
