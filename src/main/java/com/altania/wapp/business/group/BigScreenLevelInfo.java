/*
 * Holds one level of a domain hierarchy: the parent domain's id and name plus an array of child
 * entries. Each child carries a type string, a map fence (centre lat/lng and radius), installed
 * capacity, a station IP string and a station state. parseJson fills the array from data.list and
 * converts each numeric state code into a StationStateEnum before handing the whole response to
 * the base class. fillSimulationData alternates between two canned layouts. SubDomain also carries
 * searchable-list state (pinyin units, phone numbers, match keywords, selection and visibility
 * flags) so entries can be filtered and shown in a list.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.search.PinyinUnit;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.ui.common.cluster.IDomainClusterStationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询区分下一级
 */
public class BigScreenLevelInfo extends UniformRetMsg {

    /**
     * Static nested, so entries can be built without a BigScreenLevelInfo instance. Two state
     * fields coexist: stationState keeps the raw integer code, while currentStationState is the
     * enum returned by the interface's getStationState.
     */
    public static class SubDomain implements IDomainClusterStationInfo{
        private int stationType;
        private int stationState;
        public enum SearchByType {
            SearchByNull,
            SearchByName,
            SearchByPhoneNumber;
        }

        private String stationIp;

        public String getStationIp() {
            return stationIp;
        }

        public void setStationIp(String stationIp) {
            this.stationIp = stationIp;
        }

        public void setStationState(int stationState) {
            this.stationState = stationState;
        }

        public void setStationType(int stationType) {
            this.stationType = stationType;
        }

        public void setInstalledCapacity(double installedCapacity) {
            this.installedCapacity = installedCapacity;
        }

        /**
         * Stays ONLINE unless parseJson's mapping or the seven-argument constructor sets it. This
         * includes codes outside 0–3 and entries built by fillSimulationData.
         */
        private StationStateEnum currentStationState = StationStateEnum.ONLINE;
        private String subDomainName;
        private String subDomainId;
        private String type;
        private double installedCapacity;
        private double lng;
        private double lat;
        private double radius;

        /**
         * List-display and search state. Only the argument constructors set these explicitly; the
         * no-arg constructor leaves the flags false and the collections and keyword buffer null.
         */
        private boolean mHideOperationView;
        private boolean mBelongMultipleContactsPhone;
        private boolean mSelected;
        private boolean mHideMultipleContacts;
        private String mSortKey;
        private List<PinyinUnit> mNamePinyinUnits;
        private List<String> mPhoneNumberList;
        private SearchByType mSearchByType;
        private StringBuffer mMatchKeywords;
        private List<SubDomain> mMultipleNumbersContacts;

        public void setSubDomainId(String subDomainId) {
            this.subDomainId = subDomainId;
        }

        public void setSubDomainName(String subDomainName) {
            this.subDomainName = subDomainName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setRadius(double radius) {
            this.radius = radius;
        }

        public double getInstalledCapacity() {
            return installedCapacity;
        }

        public String getSubDomainName() {
            return subDomainName;
        }

        public String getSubDomainId() {
            return subDomainId;
        }

        public String getType() {
            return type;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        /**
         * Used by parseJson and fillSimulationData. Before calling addPhoneNumber on such an
         * entry, setMultipleNumbersContacts must have supplied a list. Likewise, setMatchKeywords
         * and clearMatchKeywords need mMatchKeywords, which only the other constructors allocate.
         */
        public SubDomain(){}



        /**
         * Builds a searchable entry with exactly one phone number. stationIp stays null,
         * stationType 0 and currentStationState ONLINE. addPhoneNumber uses this form for the
         * child entries it creates.
         */
        public SubDomain(String subDomainId,String subDomainName,String phoneNumber,double installedCapacity){
            this.subDomainName = subDomainName;
            this.subDomainId = subDomainId;
            this.installedCapacity = installedCapacity;

            setPhoneNumberList(new ArrayList<String>());

            // The number is added even when it is null, so getPhoneNumber can return null from a
            // one-element list.
            getPhoneNumberList().add(phoneNumber);

            setNamePinyinUnits(new ArrayList<PinyinUnit>());

            setSearchByType(SearchByType.SearchByNull);

            mMatchKeywords = new StringBuffer();
            mMatchKeywords.delete(0, mMatchKeywords.length());

            setMultipleNumbersContacts(new ArrayList<SubDomain>());

            setSelected(false);
            setHideMultipleContacts(false);
            setHideOperationView(true);
            setBelongMultipleContactsPhone(false);
        }


        /**
         * Same initialisation as the four-argument form, but it also takes the IP, the enum state
         * directly and the station type. The raw stationState int is not set, so getMStationState
         * returns 0 for entries built this way.
         */
        public SubDomain(String subDomainId,String subDomainName,String phoneNumber,double installedCapacity,String stationIp,StationStateEnum stationState,int stationType){
            this.subDomainName = subDomainName;
            this.subDomainId = subDomainId;
            this.installedCapacity = installedCapacity;
            this.stationIp = stationIp;
            this.currentStationState = stationState;
            this.stationType = stationType;

            setPhoneNumberList(new ArrayList<String>());

            getPhoneNumberList().add(phoneNumber);

            setNamePinyinUnits(new ArrayList<PinyinUnit>());

            setSearchByType(SearchByType.SearchByNull);

            mMatchKeywords = new StringBuffer();
            mMatchKeywords.delete(0, mMatchKeywords.length());

            setMultipleNumbersContacts(new ArrayList<SubDomain>());

            setSelected(false);
            setHideMultipleContacts(false);
            setHideOperationView(true);
            setBelongMultipleContactsPhone(false);
        }

        @Override
        public String toString() {
            return "SubDomain{" +
                    "stationType=" + stationType +
                    ", stationState=" + stationState +
                    ", stationIp='" + stationIp + '\'' +
                    ", installedCapacity=" + installedCapacity +
                    ", radius=" + radius +
                    ", lat=" + lat +
                    ", lng=" + lng +
                    ", type='" + type + '\'' +
                    ", subDomainName='" + subDomainName + '\'' +
                    ", subDomainId='" + subDomainId + '\'' +
                    '}';
        }

        @Override
        public double getRadius() {
            return radius;
        }

        /**
         * getInstall and getCapacity both report installedCapacity. getStationName reports
         * subDomainName and getDomainType the type string read from JSON.
         */
        @Override
        public double getInstall() {
            return installedCapacity;
        }

        /**
         * Returns false for every SubDomain, whatever its type string says.
         */
        @Override
        public boolean isHouseHold() {
            return false;
        }

        @Override
        public String getDomainType() {
            return type;
        }

        @Override
        public StationStateEnum getStationState() {
            return currentStationState;
        }

        /**
         * The raw code as parsed (0 online, 1 building, 2 unbuilt, 3 merging, per parseJson's
         * switch), as opposed to the enum from getStationState.
         */
        public int getMStationState() {
            return stationState;
        }

        public StationStateEnum getCurrentStationState() {
            return currentStationState;
        }

        public void setCurrentStationState(StationStateEnum currentStationState) {
            this.currentStationState = currentStationState;
        }

        @Override
        public String getStationName() {
            return subDomainName;
        }

        @Override
        public int getStationType() {
            return stationType;
        }

        public int getMStationType() {
            return stationType;
        }

        @Override
        public double getCapacity() {
            return installedCapacity;
        }

        public List<PinyinUnit> getNamePinyinUnits() {
            return mNamePinyinUnits;
        }

        public void setNamePinyinUnits(List<PinyinUnit> namePinyinUnits) {
            this.mNamePinyinUnits = namePinyinUnits;
        }

        /**
         * Returns only the first number. It returns null when the list was never created, as with
         * the no-arg constructor, or is empty.
         */
        public String getPhoneNumber() {
            if (mPhoneNumberList == null || mPhoneNumberList.size() < 1) {
                return null;
            }

            return mPhoneNumberList.get(0);
        }

        public List<String> getPhoneNumberList() {
            return mPhoneNumberList;
        }

        public void setPhoneNumberList(List<String> phoneNumberList) {
            this.mPhoneNumberList = phoneNumberList;
        }

        /**
         * Adds a number only if it is not already present, and mirrors each new number as a hidden
         * child entry. Example: an entry built with "A" then given addPhoneNumber("B") holds ["A",
         * "B"] and one child holding ["B"]. Calling addPhoneNumber("A") or ("B") afterwards
         * changes nothing.
         */
        public void addPhoneNumber(String phoneNumber) {
            if (mPhoneNumberList == null) {
                mPhoneNumberList = new ArrayList<String>();
            }

            int index = 0;

            // Linear scan with equals. index reaches size() only when no equal number exists, and
            // that is the only case that adds anything, so duplicates are ignored.
            while (index < mPhoneNumberList.size()) {
                if (mPhoneNumberList.get(index).equals(phoneNumber)) {
                    break;
                }

                ++index;
            }

            if (index >= mPhoneNumberList.size()) {
                mPhoneNumberList.add(phoneNumber);

                // The child shares this entry's sort key and the very same pinyin list object, so
                // a later change to that list is seen by both. The child is marked hidden and as
                // belonging to a multi-number group.
                SubDomain multipleNumber = new SubDomain(subDomainId,subDomainName, phoneNumber,installedCapacity);
                multipleNumber.setSortKey(mSortKey);
                multipleNumber.setNamePinyinUnits(mNamePinyinUnits);

                multipleNumber.setHideMultipleContacts(true);
                multipleNumber.setBelongMultipleContactsPhone(true);

                mMultipleNumbersContacts.add(multipleNumber);

                // The owner is flagged as well. Once a second number is added, both the owner and
                // its children report isBelongMultipleContactsPhone true.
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

        /**
         * Replaces the contents of the existing buffer rather than the buffer itself. A
         * StringBuffer obtained earlier through getMatchKeywords therefore sees the new keywords.
         */
        public void setMatchKeywords(String matchKeywords) {
            mMatchKeywords.delete(0, mMatchKeywords.length());
            mMatchKeywords.append(matchKeywords);
        }

        public void clearMatchKeywords() {
            mMatchKeywords.delete(0, mMatchKeywords.length());
        }

        public List<SubDomain> getMultipleNumbersContacts() {
            return mMultipleNumbersContacts;
        }

        public void setMultipleNumbersContacts(List<SubDomain> multipleNumbersContacts) {
            this.mMultipleNumbersContacts = multipleNumbersContacts;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean isSelected) {
            this.mSelected = isSelected;
        }

        public boolean isHideMultipleContacts() {
            return mHideMultipleContacts;
        }

        public void setHideMultipleContacts(boolean isHideMultipleContacts) {
            this.mHideMultipleContacts = isHideMultipleContacts;
        }

        public boolean isHideOperationView() {
            return mHideOperationView;
        }

        public void setHideOperationView(boolean isHideOperationView) {
            this.mHideOperationView = isHideOperationView;
        }

        public boolean isBelongMultipleContactsPhone() {
            return mBelongMultipleContactsPhone;
        }

        public void setBelongMultipleContactsPhone(boolean isBelongMultipleContactsPhone) {
            this.mBelongMultipleContactsPhone = isBelongMultipleContactsPhone;
        }
    }

    public BigScreenLevelInfo() {
        super();
    }


    /**
     * Null until parseJson or fillSimulationData runs. In that state toString prints "null" for it
     * through Arrays.toString.
     */
    private SubDomain subDomains[];

    public SubDomain[] getSubDomainArray() {
        return subDomains;
    }

    public void setSubDomainArray(SubDomain[] subDomainArray) {
        this.subDomains = subDomainArray;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    private String domainId;
    private String domainName;


    public static final String KEY_DOMAIN_ID = "domainId";
    public static final String KEY_DOMAIN_NAME = "domainName";
    public static final String KEY_LIST = "list";
    public static final String KEY_TYPE = "type";
    public static final String KEY_FENCE = "electricFence";
    public static final String KEY_RADIUS = "radius";
    public static final String KEY_LNG = "lng";
    public static final String KEY_LAT = "lat";
    public static final String KEY_INSTALLED_CAPACITY = "installedCapacity";
    public static final String KEY_STATION_IP = "stationIp";
    public static final String KEY_STATION_STATE = "stationState";
    public static final String KEY_STATION_TYPE = "stationType";

    /**
     * Reads data.domainId and domainName for the parent. For each element of data.list it reads
     * the same domainId and domainName keys for the child, plus type, capacity, IP, state and type
     * codes. All children are filled before super.parseJson sees the whole response.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        JSONObject data = jsonObject.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(data);

        domainId = jsonReader.getString(KEY_DOMAIN_ID);
        domainName = jsonReader.getString(KEY_DOMAIN_NAME);

        JSONArray jsonArray = jsonReader.getJSONArray(KEY_LIST);
        int len = jsonArray.length();

        subDomains = new SubDomain[len];

        for (int i = 0; i < len ; i++) {
            jsonReader = new JSONReader(jsonArray.getJSONObject(i));
            subDomains[i] = new SubDomain();
            subDomains[i].setType(jsonReader.getString(KEY_TYPE));
            subDomains[i].setSubDomainId(jsonReader.getString(KEY_DOMAIN_ID));
            subDomains[i].setSubDomainName(jsonReader.getString(KEY_DOMAIN_NAME));

            // radius, lat and lng come from the nested electricFence object, not from the list
            // element itself.
            JSONReader fenceReader = new JSONReader(jsonReader.getJSONObject(KEY_FENCE));
            subDomains[i].setRadius(fenceReader.getDouble(KEY_RADIUS));
            subDomains[i].setLat(fenceReader.getDouble(KEY_LAT));
            subDomains[i].setLng(fenceReader.getDouble(KEY_LNG));

            subDomains[i].setInstalledCapacity(jsonReader.getDouble(KEY_INSTALLED_CAPACITY));
            subDomains[i].setStationIp(jsonReader.getString(KEY_STATION_IP));
            subDomains[i].setStationState(jsonReader.getInt(KEY_STATION_STATE));
            subDomains[i].setStationType(jsonReader.getInt(KEY_STATION_TYPE));

            // Maps the raw code to the enum. Codes outside 0–3 match no case and leave the ONLINE
            // default; a state of 5, for example, is shown as online while getMStationState still
            // returns 5.
            switch (subDomains[i].getMStationState()) {
                // 在线状态 0在线
                case 0:
                    subDomains[i].setCurrentStationState(StationStateEnum.ONLINE);
                    break;
                // 建设状态 1建设中
                case 1:
                    subDomains[i].setCurrentStationState(StationStateEnum.BUILDING);
                    break;
                // 未建设 2未建设
                case 2:
                    subDomains[i].setCurrentStationState(StationStateEnum.UNBUILD);
                    break;
                // 合并状态 3合并中
                case 3:
                    // As the last case it needs no break.
                    subDomains[i].setCurrentStationState(StationStateEnum.MERGER);
            }
        }
        return super.parseJson(jsonObject);
    }


    /**
     * Static, so the toggle is shared by every BigScreenLevelInfo. Successive fillSimulationData
     * calls, on any instances, alternate between the two-entry and the one-entry layout.
     */
    private static int simulationRegion = 0;

    @Override
    public boolean fillSimulationData(Object obj) {
        // First layout: it sets the parent id and name and two children, with type strings "1" and
        // "2".
        if(simulationRegion == 0){
            domainId = "domainID0";
            domainName = "区域0";

            subDomains = new SubDomain[2];

            subDomains[0] = new SubDomain();
            subDomains[0].setSubDomainId("subDomainID1");
            subDomains[0].setSubDomainName("区域1");
            subDomains[0].setType("1");
            subDomains[0].setLat(46.33333);
            subDomains[0].setLng(124.33320);
            subDomains[0].setRadius(2888888);
            subDomains[0].setInstalledCapacity(130);
            subDomains[0].setStationIp("10.10.12.160");
            // Only the raw code is set here. currentStationState keeps its ONLINE default because
            // the code-to-enum mapping runs only in parseJson.
            subDomains[0].setStationState(1);
            subDomains[0].setStationType(2);

            subDomains[1] = new SubDomain();
            subDomains[1].setSubDomainId("subDomainID2");
            subDomains[1].setSubDomainName("电站1");
            subDomains[1].setType("2");
            subDomains[1].setLat(32.33333);
            subDomains[1].setLng(104.33320);
            subDomains[1].setRadius(2888888);
            subDomains[1].setInstalledCapacity(40);
            subDomains[1].setStationIp("10.10.12.160");
            subDomains[1].setStationState(1);
            subDomains[1].setStationType(2);
        } else {
            // The second layout replaces only the children. domainId and domainName keep whatever
            // the previous call or parse left, which is null if nothing set them before.
            subDomains = new SubDomain[1];

            subDomains[0] = new SubDomain();
            subDomains[0].setSubDomainId("subDomainID3");
            subDomains[0].setSubDomainName("电站2");
            subDomains[0].setType("2");
            subDomains[0].setLat(30.33333);
            subDomains[0].setLng(94.33320);
            subDomains[0].setRadius(2888845);
            subDomains[0].setInstalledCapacity(50);
            subDomains[0].setStationIp("10.10.12.160");
            subDomains[0].setStationState(1);
            subDomains[0].setStationType(2);
        }
        // Flips 0 to 1 and 1 to 0, so the next call takes the other branch.
        simulationRegion = 1 - simulationRegion;
        // Returns true without calling super.fillSimulationData, so any base-class simulation
        // state is left untouched here.
        return true;
    }

    @Override
    public String toString() {
        return "BigScreenLevelInfo{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
                + ", subDomains=" + Arrays.toString(subDomains) + '}';
    }
}
