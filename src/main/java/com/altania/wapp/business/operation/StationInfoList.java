/*
 * Turns a server response into three capacity totals and an array of station records, or fills the
 * same fields with random simulated stations. Both parseJson and fillSimulationData first call the
 * parent's version and stop with false if it fails. parseJson reads the totals and the
 * "stationList" array from the response's "data" object. It builds each StationBean with the
 * no-arg constructor and then its setters. The nested StationBean holds both the station fields
 * and search and list state (pinyin units, match keywords, phone numbers, selection and hide
 * flags). Only its two phone-number constructors set up that state.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.platform.search.PinyinUnit;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.ui.common.cluster.IDomainClusterStationInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电站信息列表
 *
 */
public class StationInfoList extends OptRetMsgHead implements Serializable{
	/**
	 * JSON keys: the first seven name fields of each element of the "stationList" array, and the
	 * last three name the totals read directly from "data".
	 */
	private static final String KEY_SID = "sId";
	private static final String KEY_STATION_NAME = "stationName";
	private static final String KEY_STATION_TYPE = "stationType";
	private static final String KEY_INVERTER_TYPE = "inverterType";
	private static final String KEY_INSTALL_CAPACITY = "installCapacity";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_STATION_LIST = "stationList";
	private static final String KEY_ALL_DAY_CAP = "allDayCap";
	private static final String KEY_ALL_MONTH_CAP = "allMonthCap";
	private static final String KEY_ALL_YEAR_CAP = "allYearCap";
	/**
	 * Totals read from "data" by parseJson; fillSimulationData never assigns them, so they keep
	 * whatever value they had before.
	 */
	private double allDayCap;
	private double allMonthCap;
	private double allYearCap;
	/**
	 * Replaced by a new array on each parseJson or fillSimulationData call; after parseJson its
	 * length equals the JSON array's length.
	 */
	private StationBean[] stationList;

	public double getAllDayCap() {
		return allDayCap;
	}

	public void setAllDayCap(double allDayCap) {
		this.allDayCap = allDayCap;
	}

	public double getAllMonthCap() {
		return allMonthCap;
	}

	public void setAllMonthCap(double allMonthCap) {
		this.allMonthCap = allMonthCap;
	}

	public double getAllYearCap() {
		return allYearCap;
	}

	public void setAllYearCap(double allYearCap) {
		this.allYearCap = allYearCap;
	}

	/**
	 * Station record that also serves as a searchable list entry and as cluster station info
	 * through IDomainClusterStationInfo.
	 */
	public static class StationBean implements IDomainClusterStationInfo, Serializable{
		private static final String TAG = "ContactsContacts";
		/**
		 * Set to true on both this bean and the new copy when addPhoneNumber accepts a number not
		 * yet in the list.
		 */
		private boolean mBelongMultipleContactsPhone;

		/**
		 * Holds one extra StationBean for each new number accepted by addPhoneNumber; each copy
		 * shares this bean's sort key and pinyin list.
		 */
		private List<StationBean> mMultipleNumbersContacts;

		public enum SearchByType{
			SearchByNull,
			SearchByName,
			SearchByPhoneNumber
		}
		private SearchByType mSearchByType;
		/**
		 * One buffer per bean, emptied and refilled in place by setMatchKeywords and
		 * clearMatchKeywords, so a reference returned by getMatchKeywords sees later changes.
		 */
		private StringBuffer mMatchKeywords;

		private boolean mSelected;

		private boolean mHideMultipleContacts;

		private boolean mHideOperationView;

		private List<PinyinUnit> mNamePinyinUnits;

		private List<String> mPhoneNumberList;

		private String mSortKey;

		private String stationName;
		private String sId;
		private int stationType;
		private int inverterType;
		private double installCapacity;
		private double longitude;
		private double latitude;

		/**
		 * Seeds the phone list with the given number, even if it is null, so getPhoneNumber
		 * returns it. It creates an empty pinyin list, an empty keyword buffer and an empty copy
		 * list, and sets SearchByNull. It sets the flags to not selected, multiples not hidden,
		 * operation view hidden and not belonging to multiple numbers. stationType stays 0.
		 */
		public StationBean(String sId, String stationName, String phoneNumber, double installCapacity){
			this.stationName = stationName;
			this.sId = sId;
			this.installCapacity = installCapacity;
			setPhoneNumberList(new ArrayList<String>());
			getPhoneNumberList().add(phoneNumber);
			setNamePinyinUnits(new ArrayList<PinyinUnit>());
			setSearchByType(SearchByType.SearchByNull);
			mMatchKeywords = new StringBuffer();
			mMatchKeywords.delete(0, mMatchKeywords.length());
			setMultipleNumbersContacts(new ArrayList<StationBean>());
			setSelected(false);
			setHideMultipleContacts(false);
			setHideOperationView(true);
			setBelongMultipleContactsPhone(false);
		}

		/**
		 * Same set-up as the constructor above, plus stationType; addPhoneNumber uses this one so
		 * its copies keep the station type.
		 */
		public StationBean(String sId, String stationName, String phoneNumber, double installCapacity, int stationType){
			this.stationName = stationName;
			this.sId = sId;
			this.installCapacity = installCapacity;
			this.stationType = stationType;
			setPhoneNumberList(new ArrayList<String>());
			getPhoneNumberList().add(phoneNumber);
			setNamePinyinUnits(new ArrayList<PinyinUnit>());
			setSearchByType(SearchByType.SearchByNull);
			mMatchKeywords = new StringBuffer();
			mMatchKeywords.delete(0, mMatchKeywords.length());
			setMultipleNumbersContacts(new ArrayList<StationBean>());
			setSelected(false);
			setHideMultipleContacts(false);
			setHideOperationView(true);
			setBelongMultipleContactsPhone(false);
		}

		public List<PinyinUnit> getNamePinyinUnits(){
			return mNamePinyinUnits;
		}

		public void setNamePinyinUnits(List<PinyinUnit> namePinyinUnits){
			mNamePinyinUnits = namePinyinUnits;
		}

		/**
		 * Returns the first stored number, or null when the list is null or empty.
		 */
		public String getPhoneNumber(){
			if(mPhoneNumberList == null || mPhoneNumberList.size() < 1){
				return null;
			}
			return mPhoneNumberList.get(0);
		}

		public List<String> getPhoneNumberList(){
			return mPhoneNumberList;
		}

		public void setPhoneNumberList(List<String> phoneNumberList){
			mPhoneNumberList = phoneNumberList;
		}

		/**
		 * Adds a number only if no equal entry exists, with null matching null. Example: with list
		 * ["a"], adding "b" gives ["a","b"], appends one copy whose number is "b", and marks both
		 * beans; adding "a" again changes nothing.
		 */
		public void addPhoneNumber(String phoneNumber){
			if(mPhoneNumberList == null){
				mPhoneNumberList = new ArrayList<String>();
			}
			// After the loop, i equals the list size only when no entry matched; a match breaks
			// out early with a smaller i.
			int i = 0;
			for(; i < mPhoneNumberList.size();i++){
				if(mPhoneNumberList.get(i) == null ? phoneNumber == null : mPhoneNumberList.get(i).equals(phoneNumber)){
					break;
				}
			}
			if(i >= mPhoneNumberList.size()){
				mPhoneNumberList.add(phoneNumber);
				// The copy gets id, name, capacity and type from this bean; its inverter type,
				// longitude and latitude stay 0 because this constructor takes none of them.
				StationBean contact = new StationBean(sId, stationName, phoneNumber, installCapacity, stationType);
				contact.setSortKey(mSortKey);
				// The same list instance is shared, so later changes to either bean's pinyin units
				// show in both.
				contact.setNamePinyinUnits(mNamePinyinUnits);
				contact.setHideMultipleContacts(true);
				contact.setBelongMultipleContactsPhone(true);
				// The copy is hidden in the list view, while this bean stays visible and groups
				// its copies.
				mMultipleNumbersContacts.add(contact);
				setBelongMultipleContactsPhone(true);
			}
		}

		public String getSortKey(){
			return mSortKey;
		}

		public void setSortKey(String sortKey){
			mSortKey = sortKey;
		}

		public SearchByType getSearchByType(){
			return mSearchByType;
		}

		public void setSearchByType(SearchByType searchByType){
			mSearchByType = searchByType;
		}


		public StringBuffer getMatchKeywords(){
			return mMatchKeywords;
		}

		/**
		 * Empties the buffer and then appends the given text.
		 */
		public void setMatchKeywords(String keywords){
			mMatchKeywords.delete(0, mMatchKeywords.length());
			mMatchKeywords.append(keywords);
		}

		public void clearMatchKeywords(){
			mMatchKeywords.delete(0, mMatchKeywords.length());
		}

		public List<StationBean> getMultipleNumbersContacts(){
			return mMultipleNumbersContacts;
		}

		public void setMultipleNumbersContacts(List<StationBean> multipleNumbersContacts){
			mMultipleNumbersContacts = multipleNumbersContacts;
		}

		public boolean isSelected(){
			return mSelected;
		}

		public void setSelected(boolean selected){
			mSelected = selected;
		}

		public boolean isHideMultipleContacts(){
			return mHideMultipleContacts;
		}

		public void setHideMultipleContacts(boolean hideMultipleContacts){
			mHideMultipleContacts = hideMultipleContacts;
		}

		public boolean isHideOperationView(){
			return mHideOperationView;
		}

		public void setHideOperationView(boolean hideOperationView){
			mHideOperationView = hideOperationView;
		}

		public boolean isBelongMultipleContactsPhone(){
			return mBelongMultipleContactsPhone;
		}

		public void setBelongMultipleContactsPhone(boolean belongMultipleContactsPhone){
			mBelongMultipleContactsPhone = belongMultipleContactsPhone;
		}

		/**
		 * Fixed domain type reported to the cluster interface.
		 */
		@Override
		public String getDomainType() {
			return "2";
		}

		@Override
		public StationStateEnum getStationState() {

			// Every station reports ONLINE whatever its data.
			return StationStateEnum.ONLINE;
		}

		@Override
		public double getCapacity() {

			// Capacity for the cluster view is the installed capacity; getInstall and getRadius
			// below always return 0 and isHouseHold always returns false.
			return installCapacity;
		}

		@Override
		public double getInstall() {
			return 0;
		}

		@Override
		public double getRadius() {
			return 0;
		}

		@Override
		public boolean isHouseHold() {
			return false;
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
		public int getInverterType() {
			return inverterType;
		}
		public double getInstallCapacity() {
			return installCapacity;
		}
		public double getLongitude() {
			return longitude;
		}
		public double getLatitude() {
			return latitude;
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
		public void setInverterType(int inverterType) {
			this.inverterType = inverterType;
		}
		public void setInstallCapacity(double installCapacity) {
			this.installCapacity = installCapacity;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		@Override
		public String toString() {
			return "StationBean [stationName=" + stationName + ", sId=" + sId
					+ ", stationType=" + stationType + ", inverterType="
					+ inverterType + ", installCapacity=" + installCapacity
					+ ", longitude=" + longitude + ", latitude=" + latitude
					+ "]";
		}
		/**
		 * Sets only the seven station fields; phone list, keyword buffer, pinyin list and copy
		 * list stay null.
		 */
		public StationBean(String stationName, String sId, int stationType,
				int inverterType, double installCapacity, double longitude,
				double latitude) {
			super();
			this.stationName = stationName;
			this.sId = sId;
			this.stationType = stationType;
			this.inverterType = inverterType;
			this.installCapacity = installCapacity;
			this.longitude = longitude;
			this.latitude = latitude;
		}
		/**
		 * Used by parseJson and fillSimulationData, which then fill the station fields through
		 * setters; the search-state fields stay null.
		 */
		public StationBean() {}
	}

	public StationBean[] getStationList() {
		return stationList;
	}

	public void setStationList(StationBean[] stationList) {
		this.stationList = stationList;
	}

	@Override
	public boolean addRequestValues(Map<String, String> paramsPair) {
		return true;
	}

	@Override
	public boolean parseJson(JSONObject jsonObj) throws Exception {
		if(!super.parseJson(jsonObj)) {
			return false;
		}
		// org.json's getJSONObject throws JSONException when "data" is missing or is not an
		// object, and that exception leaves this method through its throws clause.
		JSONReader jsonReader = new JSONReader(jsonObj.getJSONObject("data"));
		this.allDayCap = jsonReader.getDouble(KEY_ALL_DAY_CAP);
		this.allMonthCap = jsonReader.getDouble(KEY_ALL_MONTH_CAP);
		this.allYearCap = jsonReader.getDouble(KEY_ALL_YEAR_CAP);

		// The array is sized to the JSON array, so an empty "stationList" gives a zero-length
		// stationList, not null.
		JSONArray jsonArray = jsonReader.getJSONArray(KEY_STATION_LIST);
		int length = jsonArray.length();
		this.stationList = new StationBean[length];
		for(int i = 0 ; i < length; i++) {
			JSONReader subJsonReader = new JSONReader(jsonArray.getJSONObject(i));
			String stationName = subJsonReader.getString(KEY_STATION_NAME);
			String sId = subJsonReader.getString(KEY_SID);
			int stationType = subJsonReader.getInt(KEY_STATION_TYPE);
			int inverterType = subJsonReader.getInt(KEY_INVERTER_TYPE);
			double installCapacity = subJsonReader.getDouble(KEY_INSTALL_CAPACITY);
			double longitude = subJsonReader.getDouble(KEY_LONGITUDE);
			double latitude = subJsonReader.getDouble(KEY_LATITUDE);
			// Each parsed station is built with the no-arg constructor, so its phone list and
			// keyword buffer are null.
			this.stationList[i]= new StationBean();
			this.stationList[i].setStationName(stationName);
			this.stationList[i].setsId(sId);
			this.stationList[i].setStationType(stationType);
			this.stationList[i].setInverterType(inverterType);
			this.stationList[i].setInstallCapacity(installCapacity);
			this.stationList[i].setLongitude(longitude);
			this.stationList[i].setLatitude(latitude);
		}
		return true;
	}

	@Override
	public boolean fillSimulationData(Object objJson) {
		if(!super.fillSimulationData(objJson)) {
			return false;
		}

		java.security.SecureRandom secureRandom = new java.security.SecureRandom();
		// The length 83 must match the upper bound of the loop that fills indices 10 to 82; a
		// smaller array would throw ArrayIndexOutOfBoundsException there.
		this.stationList = new StationBean[83];
		for(int i = 0; i < 3; i++) {
			this.stationList[i]= new StationBean();
			this.stationList[i].setStationName("Sunfield");
			this.stationList[i].setsId("1");
			this.stationList[i].setStationType(secureRandom.nextInt(2)+1);
			this.stationList[i].setInverterType(secureRandom.nextInt(3)+1);
			this.stationList[i].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
			this.stationList[i].setLongitude( secureRandom.nextDouble()*180);
			this.stationList[i].setLatitude(secureRandom.nextDouble()*90);
		}
		stationList[3]=new StationBean();
		stationList[3].setStationName("aaSunfield");
		stationList[3].setsId("11");
		stationList[3].setStationType(secureRandom.nextInt(2)+1);
		stationList[3].setInverterType(secureRandom.nextInt(3)+1);
		stationList[3].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
		stationList[3].setLongitude( secureRandom.nextDouble()*180);
		stationList[3].setLatitude(secureRandom.nextDouble()*90);
		stationList[4]=new StationBean();
		stationList[4].setStationName("bbSunfield");
		stationList[4].setsId("12");
		stationList[4].setStationType(secureRandom.nextInt(2)+1);
		stationList[4].setInverterType(secureRandom.nextInt(3)+1);
		stationList[4].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
		stationList[4].setLongitude( secureRandom.nextDouble()*180);
		stationList[4].setLatitude(secureRandom.nextDouble()*90);
		stationList[5]=new StationBean();
		stationList[5].setStationName("ccSunfield");
		stationList[5].setsId("13");
		stationList[5].setStationType(secureRandom.nextInt(2)+1);
		stationList[5].setInverterType(secureRandom.nextInt(3)+1);
		stationList[5].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
		stationList[5].setLongitude( secureRandom.nextDouble()*180);
		stationList[5].setLatitude(secureRandom.nextDouble()*90);
		stationList[6]=new StationBean();
		stationList[6].setStationName("ttSunfield");
		stationList[6].setsId("14");
		stationList[6].setStationType(secureRandom.nextInt(2)+1);
		stationList[6].setInverterType(secureRandom.nextInt(3)+1);
		stationList[6].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
		stationList[6].setLongitude( secureRandom.nextDouble()*180);
		stationList[6].setLatitude(secureRandom.nextDouble()*90);
		stationList[7]=new StationBean();
		stationList[7].setStationName("安康智能光伏电站");
		stationList[7].setsId("15");
		stationList[7].setStationType(secureRandom.nextInt(2)+1);
		stationList[7].setInverterType(secureRandom.nextInt(3)+1);
		stationList[7].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
		stationList[7].setLongitude( secureRandom.nextDouble()*180);
		stationList[7].setLatitude(secureRandom.nextDouble()*90);
		stationList[8]=new StationBean();
		stationList[8].setStationName("山僧智能光伏电站");
		stationList[8].setsId("16");
		stationList[8].setStationType(secureRandom.nextInt(2)+1);
		stationList[8].setInverterType(secureRandom.nextInt(3)+1);
		stationList[8].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
		stationList[8].setLongitude( secureRandom.nextDouble()*180);
		stationList[8].setLatitude(secureRandom.nextDouble()*90);
		stationList[9]=new StationBean();
		stationList[9].setStationName("阿克苏智能光伏电站");
		stationList[9].setsId("17");
		stationList[9].setStationType(secureRandom.nextInt(2)+1);
		stationList[9].setInverterType(secureRandom.nextInt(3)+1);
		stationList[9].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
		stationList[9].setLongitude( secureRandom.nextDouble()*180);
		stationList[9].setLatitude(secureRandom.nextDouble()*90);
		for(int i = 10; i < 83; i++) {
			this.stationList[i]= new StationBean();
			this.stationList[i].setStationName("Sunfield");
			this.stationList[i].setsId("1");
			this.stationList[i].setStationType(secureRandom.nextInt(2)+1);
			this.stationList[i].setInverterType(secureRandom.nextInt(3)+1);
			this.stationList[i].setInstallCapacity(200+  secureRandom.nextDouble()*1000);
			this.stationList[i].setLongitude( secureRandom.nextDouble()*180);
			this.stationList[i].setLatitude(secureRandom.nextDouble()*90);
		}


		return true;
	}

	@Override
	public String toString() {
		// Output includes the station array and the parent's header fields but not the three
		// totals.
		return "StationInfoList [stationList=" + Arrays.toString(stationList)
				+ ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime
				+ ", mOptMsgHead=" + mOptMsgHead + "]";
	}

}
