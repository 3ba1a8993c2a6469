/*
 * Turns a group summary response into typed report objects. parseJson reads the "data" object into
 * one Company aggregate, arrays of Province and Station rankings, new-station entries and a
 * filtered list of new effective capacity rows. fillSimulationData and setEmptyData fill the same
 * fields with generated or zeroed values instead. The inner classes are non-static, so each of
 * their instances belongs to an enclosing GroupSimpleReport. Whether the response text contains
 * "flag" decides how flags are set and whether the province and station arrays are re-sorted by
 * total capacity, largest first.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集团实体简报返回数据
 */
public class GroupSimpleReport extends UniformRetMsg implements Serializable {
    /**
     * The keys below are looked up in the "data" object or in its nested objects. Several of them,
     * such as the capacity, power and ratio keys, are read at more than one level, so changing one
     * of these strings changes parsing for the company, province, station and new-station entries
     * alike.
     */
    private static final String KEY_PROVINCE_ID = "provinceId";

    private static final String KEY_PROVINCE_NAME = "provinceName";

    private static final String KEY_TOTAL_CAPACITY = "totalCapacity";

    private static final String KEY_EFFECTIVE_CAPACITY = "effectiveCapacity";

    private static final String KEY_DAY_POWER = "dayPower";

    private static final String KEY_DAY_PER_POWER_RATIO = "dayPerPowerRatio";

    private static final String KEY_MONTH_POWER = "monthPower";

    private static final String KEY_MONTH_PER_POWER_RATIO = "monthPerPowerRatio";

    private static final String KEY_YEAR_POWER = "yearPower";

    private static final String KEY_YEAR_PER_POWER_RATIO = "yearPerPowerRatio";

    private static final String KEY_STATION_NAME = "stationName";

    private static final String KEY_STATION_ID = "stationId";

    /**
     * Read as a long directly from the top of "data", before any nested section.
     */
    private static final String KEY_DATE = "date";

    private static final String KEY_COMPANY_LIST = "companyList";

    private static final String KEY_PROVINCE_LIST = "provinceList";

    private static final String KEY_PROVINCE_QUERYID = "provinceQueryID";

    private static final String KEY_MONTH_NEW_STATION_NM = "monthNewStationNM";

    private static final String KEY_NEW_POWER_STATION = "newPowerStation";

    private static final String KEY_NEW_EFFECTIVE_CAPACITY_LIST = "newEffectiveCapacityList";

    private static final String KEY_NEW_EFFECTIVE_CAPACITY = "newEffectiveCapacity";

    private static final String KEY_STATION_LIST = "stationList";

    /**
     * Plays two roles in parseJson: its presence anywhere in the serialized response switches
     * parsing mode, and inside each province object it is read as an int.
     */
    private static final String KEY_FLAG = "flag";

    private static final String KEY_P2506_LIST = "p2506List";

    /**
     * A single aggregate for the whole group despite the List in its name. parseJson builds it
     * from the "companyList" object and replaces any earlier instance.
     */
    private Company companyList;

    /**
     * Filled only by fillSimulationData, which also wraps it as the sole element of p2506List.
     * parseJson leaves both fields as they were.
     */
    private Province p2506;

    /**
     * Ranking of stations. When the response has no flag, parseJson leaves it ordered by total
     * capacity, largest first; otherwise it keeps the order received.
     */
    private Station[] stationList;

    private Province[] p2506List;

    /**
     * Returns the stored object itself, so changes made by a caller show up in this report.
     */
    public Company getCompanyList() {
        return companyList;
    }

    /**
     * Returns the array reference held here, not a copy, so callers can replace its elements.
     */
    public Province[] getP2506List() {
        return p2506List;
    }

    public void setP2506List(Province[] p2506List) {
        this.p2506List = p2506List;
    }

    public Station[] getStationList() {
        return stationList;
    }

    public void setStationList(Station[] stationList) {
        this.stationList = stationList;
    }

    public void setCompanyList(Company companyList) {
        this.companyList = companyList;
    }

    /**
     * Group-wide totals and growth ratios. Every value is stored exactly as received or set, with
     * no calculation done in this class.
     */
    public class Company implements Serializable {
        private String provinceName;

        private double dayPower; // 当日发电量

        private double totalCapacity; // 总容量(TNP)

        private double dayPerPowerRatio; // 日发电量增长率

        private double effectiveCapacity; // 总有效容量

        private double monthPower; // 本月发电量

        private double monthPerPowerRatio; // 月发电量增长率

        private double yearPower; // 本年发电量

        private double yearPerPowerRatio; // 年发电量增长率

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public double getDayPower() {
            return dayPower;
        }

        public void setDayPower(double dayPower) {
            this.dayPower = dayPower;
        }

        public double getTotalCapacity() {
            return totalCapacity;
        }

        public void setTotalCapacity(double totalCapacity) {
            this.totalCapacity = totalCapacity;
        }

        public double getEffectiveCapacity() {
            return effectiveCapacity;
        }

        public void setEffectiveCapacity(double effectiveCapacity) {
            this.effectiveCapacity = effectiveCapacity;
        }

        public double getMonthPower() {
            return monthPower;
        }

        public void setMonthPower(double monthPower) {
            this.monthPower = monthPower;
        }

        public double getYearPerPowerRatio() {
            return yearPerPowerRatio;
        }

        public void setYearPerPowerRatio(double yearPerPowerRatio) {
            this.yearPerPowerRatio = yearPerPowerRatio;
        }

        public double getYearPower() {
            return yearPower;
        }

        public void setYearPower(double yearPower) {
            this.yearPower = yearPower;
        }

        public double getDayPerPowerRatio() {
            return dayPerPowerRatio;
        }

        public void setDayPerPowerRatio(double dayPerPowerRatio) {
            this.dayPerPowerRatio = dayPerPowerRatio;
        }

        public double getMonthPerPowerRatio() {
            return monthPerPowerRatio;
        }

        public void setMonthPerPowerRatio(double monthPerPowerRatio) {
            this.monthPerPowerRatio = monthPerPowerRatio;
        }

        /**
         * Prints only the eight numeric fields; provinceName is not part of the output.
         */
        @Override
        public String toString() {
            return "CompanyList{" +
                    "dayPower=" + dayPower +
                    "\',totalCapacity=" + totalCapacity +
                    "\',dayPerPowerRatio=" + dayPerPowerRatio +
                    "\',effectiveCapacity=" + effectiveCapacity +
                    "\',monthPower=" + monthPower +
                    "\',monthPerPowerRatio=" + monthPerPowerRatio +
                    "\',yearPower=" + yearPower +
                    "\',yearPerPowerRatio=" + yearPerPowerRatio +
                    "\'}";
        }
    }

    /**
     * One entry per element of the "provinceList" array, in that order. After no-flag parsing or
     * fillSimulationData it is sorted by total capacity, largest first.
     */
    private Province[] provinceList;

    public Province[] getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(Province[] provinceList) {
        this.provinceList = provinceList;
    }

    /**
     * Per-province figures with the same numeric fields as Company plus an ID and a flag. The flag
     * is overwritten from the JSON only when the response contains "flag".
     */
    public class Province implements Serializable {

        private String provinceId;

        private String provinceName;

        private double dayPower; // 当日发电量

        private double totalCapacity; // 总容量(TNP)

        private double dayPerPowerRatio; // 日发电量增长率

        private double effectiveCapacity; // 总有效容量

        private double monthPower; // 本月发电量

        private double monthPerPowerRatio; // 月发电量增长率

        private double yearPower; // 本年发电量

        private double yearPerPowerRatio; // 年发电量增长率

        /**
         * Starts at 1, so provinces parsed without flags, the simulated provinces and the empty
         * placeholder all report 1.
         */
        private int flag = 1;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public double getDayPower() {
            return dayPower;
        }

        public void setDayPower(double dayPower) {
            this.dayPower = dayPower;
        }

        public double getTotalCapacity() {
            return totalCapacity;
        }

        public void setTotalCapacity(double totalCapacity) {
            this.totalCapacity = totalCapacity;
        }

        public double getEffectiveCapacity() {
            return effectiveCapacity;
        }

        public void setEffectiveCapacity(double effectiveCapacity) {
            this.effectiveCapacity = effectiveCapacity;
        }

        public double getMonthPower() {
            return monthPower;
        }

        public void setMonthPower(double monthPower) {
            this.monthPower = monthPower;
        }

        public double getYearPerPowerRatio() {
            return yearPerPowerRatio;
        }

        public void setYearPerPowerRatio(double yearPerPowerRatio) {
            this.yearPerPowerRatio = yearPerPowerRatio;
        }

        public double getYearPower() {
            return yearPower;
        }

        public void setYearPower(double yearPower) {
            this.yearPower = yearPower;
        }

        public double getDayPerPowerRatio() {
            return dayPerPowerRatio;
        }

        public void setDayPerPowerRatio(double dayPerPowerRatio) {
            this.dayPerPowerRatio = dayPerPowerRatio;
        }

        public double getMonthPerPowerRatio() {
            return monthPerPowerRatio;
        }

        public void setMonthPerPowerRatio(double monthPerPowerRatio) {
            this.monthPerPowerRatio = monthPerPowerRatio;
        }

        @Override
        public String toString() {
            return "ProvinceList{" +
                    "totalCapacity=" + totalCapacity +
                    "\',provinceName=" + provinceName +
                    "\',dayPower=" + dayPower +
                    "\',dayPerPowerRatio=" + dayPerPowerRatio +
                    "\',effectiveCapacity=" + effectiveCapacity +
                    "\',monthPower=" + monthPower +
                    "\',monthPerPowerRatio=" + monthPerPowerRatio +
                    "\',yearPower=" + yearPower +
                    "\',yearPerPowerRatio=" + yearPerPowerRatio +
                    "\'}";
        }
    }

    /**
     * Per-station figures that mirror Province, with a station ID instead of a province ID. It has
     * no toString override, and the report's toString does not print stations.
     */
    public class Station implements Serializable {

        private String stationID;

        private String stationName;

        private double dayPower; // 当日发电量

        private double totalCapacity; // 总容量(TNP)

        private double dayPerPowerRatio; // 日发电量增长率

        private double effectiveCapacity; // 总有效容量

        private double monthPower; // 本月发电量

        private double monthPerPowerRatio; // 月发电量增长率

        private double yearPower; // 本年发电量

        private double yearPerPowerRatio; // 年发电量增长率

        /**
         * Starts at 1. In flag mode parseJson replaces it with 1 or -1 based on the array
         * position, instead of reading it from the station object.
         */
        private int flag = 1;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getStationID() {
            return stationID;
        }

        public void setStationID(String stationID) {
            this.stationID = stationID;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public double getDayPower() {
            return dayPower;
        }

        public void setDayPower(double dayPower) {
            this.dayPower = dayPower;
        }

        public double getTotalCapacity() {
            return totalCapacity;
        }

        public void setTotalCapacity(double totalCapacity) {
            this.totalCapacity = totalCapacity;
        }

        public double getEffectiveCapacity() {
            return effectiveCapacity;
        }

        public void setEffectiveCapacity(double effectiveCapacity) {
            this.effectiveCapacity = effectiveCapacity;
        }

        public double getMonthPower() {
            return monthPower;
        }

        public void setMonthPower(double monthPower) {
            this.monthPower = monthPower;
        }

        public double getYearPerPowerRatio() {
            return yearPerPowerRatio;
        }

        public void setYearPerPowerRatio(double yearPerPowerRatio) {
            this.yearPerPowerRatio = yearPerPowerRatio;
        }

        public double getYearPower() {
            return yearPower;
        }

        public void setYearPower(double yearPower) {
            this.yearPower = yearPower;
        }

        public double getDayPerPowerRatio() {
            return dayPerPowerRatio;
        }

        public void setDayPerPowerRatio(double dayPerPowerRatio) {
            this.dayPerPowerRatio = dayPerPowerRatio;
        }

        public double getMonthPerPowerRatio() {
            return monthPerPowerRatio;
        }

        public void setMonthPerPowerRatio(double monthPerPowerRatio) {
            this.monthPerPowerRatio = monthPerPowerRatio;
        }

    }

    /**
     * Copied from the "date" key as a long; this class does no conversion on it.
     */
    private long date;

    /**
     * One element per entry of the "newPowerStation" array, in the order received. setEmptyData
     * puts a single "N/A" entry here.
     */
    private NewPowerStation[] newPowerStation;

    /**
     * parseJson keeps only rows whose new effective capacity is at least 0.01, so this list can be
     * shorter than the JSON array it came from.
     */
    private List<NewEffectiveCapacity> newEffectiveCapacityList;

    /**
     * Read directly from the response. It is not derived from the length of newPowerStation, and
     * the two can differ.
     */
    private int monthNewStationNM;

    public List<NewEffectiveCapacity> getNewEffectiveCapacityList() {
        return newEffectiveCapacityList;
    }

    public void setNewEffectiveCapacityList(List<NewEffectiveCapacity> newEffectiveCapacityList) {
        this.newEffectiveCapacityList = newEffectiveCapacityList;
    }

    public NewPowerStation[] getNewPowerStation() {
        return newPowerStation;
    }

    public void setNewPowerStation(NewPowerStation[] newPowerStation) {
        this.newPowerStation = newPowerStation;
    }

    public int getMonthNewStationNM() {
        return monthNewStationNM;
    }

    public void setMonthNewStationNM(int monthNewStationNM) {
        this.monthNewStationNM = monthNewStationNM;
    }

    /**
     * Name and capacities of one entry in the "newPowerStation" array. No growth figures are kept
     * for it.
     */
    public class NewPowerStation implements Serializable{
        private String stationName;

        private double totalCapacity;

        private double effectiveCapacity;

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public double getTotalCapacity() {
            return totalCapacity;
        }

        public void setTotalCapacity(double totalCapacity) {
            this.totalCapacity = totalCapacity;
        }

        public double getEffectiveCapacity() {
            return effectiveCapacity;
        }

        public void setEffectiveCapacity(double effectiveCapacity) {
            this.effectiveCapacity = effectiveCapacity;
        }

        @Override
        public String toString() {
            return "NewPowerStation{" +
                    "stationName=" + stationName +
                    "\',totalCapacity=" + totalCapacity +
                    "\',effectiveCapacity=" + effectiveCapacity +
                    "\'}";
        }
    }

    /**
     * One row of "newEffectiveCapacityList". Besides the station's total and effective capacity,
     * it carries the added effective capacity, which parseJson checks against 0.01.
     */
    public class NewEffectiveCapacity implements Serializable{
        private String stationName;

        private double totalCapacity;

        private double effectiveCapacity;

        private double newEffectiveCapacity;

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public double getTotalCapacity() {
            return totalCapacity;
        }

        public void setTotalCapacity(double totalCapacity) {
            this.totalCapacity = totalCapacity;
        }

        public double getEffectiveCapacity() {
            return effectiveCapacity;
        }

        public void setEffectiveCapacity(double effectiveCapacity) {
            this.effectiveCapacity = effectiveCapacity;
        }

        public double getNewEffectiveCapacity() {
            return newEffectiveCapacity;
        }

        public void setNewEffectiveCapacity(double newEffectiveCapacity) {
            this.newEffectiveCapacity = newEffectiveCapacity;
        }

        @Override
        public String toString() {
            return "NewEffectiveCapacityList{" +
                    "stationName=" + stationName +
                    "\',totalCapacity=" + totalCapacity +
                    "\',effectiveCapacity=" + effectiveCapacity +
                    "\',newEffectiveCapacity=" + newEffectiveCapacity +
                    "\'}";
        }
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Starts at 1. It is overwritten by the "isCompany" value in every parseJson call that gets
     * past the base-class check. The simulated and empty fills leave it unchanged.
     */
    private int isCompany = 1;

    public int getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(int isCompany) {
        this.isCompany = isCompany;
    }

    /**
     * Builds the report fields from json in a fixed order: the base-class check, the top-level
     * scalars, the company, provinces, new stations, new effective capacity rows and stations,
     * then optional sorting. A false result from the base class stops it before any field changes.
     * An exception partway through leaves the earlier fields already replaced.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        // The base class sees the full response first; only if it accepts it are the nested "data"
        // contents read.
        if (!super.parseJson(json)) {
            return false;
        }

        // Searches the whole serialized response, not just the province entries. The text "flag"
        // appearing in any key or string value turns on flag mode, in which province flags are
        // read, station flags alternate and no sorting happens.
        boolean hasFlag = json.toString().contains(KEY_FLAG);
        // org.json's getJSONObject throws a JSONException when "data" is absent or not an object.
        // Such a response ends in an exception rather than a false return.
        JSONReader reader = new JSONReader(json.getJSONObject("data"));

        // These three scalars are read before any nested structure, so they are already set even
        // if a later section throws.
        this.date = reader.getLong(KEY_DATE);
        this.isCompany = reader.getInt("isCompany");
        this.monthNewStationNM = reader.getInt(KEY_MONTH_NEW_STATION_NM);

        // 公司排名数据
        JSONReader companyReader = new JSONReader(reader.getJSONObject(KEY_COMPANY_LIST));

        // A fresh Company is built on every parse, so values from an earlier response are never
        // mixed with new ones.
        companyList = new Company();
        companyList.setDayPower(companyReader.getDouble(KEY_DAY_POWER));
        companyList.setDayPerPowerRatio(companyReader.getDouble(KEY_DAY_PER_POWER_RATIO));
        companyList.setEffectiveCapacity(companyReader.getDouble(KEY_EFFECTIVE_CAPACITY));
        companyList.setMonthPerPowerRatio(companyReader.getDouble(KEY_MONTH_PER_POWER_RATIO));
        companyList.setMonthPower(companyReader.getDouble(KEY_MONTH_POWER));
        companyList.setTotalCapacity(companyReader.getDouble(KEY_TOTAL_CAPACITY));
        companyList.setYearPerPowerRatio(companyReader.getDouble(KEY_YEAR_PER_POWER_RATIO));
        companyList.setYearPower(companyReader.getDouble(KEY_YEAR_POWER));
        companyList.setProvinceName(companyReader.getString(KEY_PROVINCE_NAME));

        // 省市排名数据
        JSONArray provinceArray = reader.getJSONArray(KEY_PROVINCE_LIST);
        // The JSON array length fixes the province count. An empty array gives a zero-length
        // array, which the sort then handles with no passes.
        int size = provinceArray.length();
        provinceList = new Province[size];
        for (int i = 0; i < size; i++) {
            JSONReader ijsonReader = new JSONReader(provinceArray.getJSONObject(i));
            provinceList[i] = new Province();
            provinceList[i].setProvinceId(ijsonReader.getString(KEY_PROVINCE_ID));
            provinceList[i].setProvinceName(ijsonReader.getString(KEY_PROVINCE_NAME));
            provinceList[i].setTotalCapacity(ijsonReader.getDouble(KEY_TOTAL_CAPACITY));
            provinceList[i].setEffectiveCapacity(ijsonReader.getDouble(KEY_EFFECTIVE_CAPACITY));

            provinceList[i].setDayPower(ijsonReader.getDouble(KEY_DAY_POWER));
            provinceList[i].setDayPerPowerRatio(ijsonReader.getDouble(KEY_DAY_PER_POWER_RATIO));
            provinceList[i].setMonthPower(ijsonReader.getDouble(KEY_MONTH_POWER));
            provinceList[i].setMonthPerPowerRatio(ijsonReader.getDouble(KEY_MONTH_PER_POWER_RATIO));
            provinceList[i].setYearPower(ijsonReader.getDouble(KEY_YEAR_POWER));
            provinceList[i].setYearPerPowerRatio(ijsonReader.getDouble(KEY_YEAR_PER_POWER_RATIO));
            // Outside flag mode each province keeps its default flag of 1.
            if (hasFlag) {
                provinceList[i].setFlag(ijsonReader.getInt(KEY_FLAG));
            }
        }

        // New stations are copied one to one in the received order; no filtering or sorting is
        // applied to them.
        JSONArray newPowerStationArray = reader.getJSONArray(KEY_NEW_POWER_STATION);
        size = newPowerStationArray.length();
        newPowerStation = new NewPowerStation[size];
        for (int i = 0; i < size; i++) {
            JSONReader ijsonReader = new JSONReader(newPowerStationArray.getJSONObject(i));
            newPowerStation[i] = new NewPowerStation();
            newPowerStation[i].setEffectiveCapacity(ijsonReader.getDouble(KEY_EFFECTIVE_CAPACITY));
            newPowerStation[i].setTotalCapacity(ijsonReader.getDouble(KEY_TOTAL_CAPACITY));
            newPowerStation[i].setStationName(ijsonReader.getString(KEY_STATION_NAME));
        }

        // The list is rebuilt on every parse, so rows filtered out here never linger from a
        // previous response.
        JSONArray newEffectiveCapacityArray = reader.getJSONArray(KEY_NEW_EFFECTIVE_CAPACITY_LIST);
        size = newEffectiveCapacityArray.length();
        newEffectiveCapacityList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            JSONReader ijsonReader = new JSONReader(newEffectiveCapacityArray.getJSONObject(i));
            // Rows below the threshold are dropped: a new effective capacity of 0 or 0.005 is
            // skipped, while 0.01 or 2.5 is kept. Skipped rows leave no gap, because the list is
            // appended to rather than indexed.
            if (ijsonReader.getDouble(KEY_NEW_EFFECTIVE_CAPACITY) < 0.01) {
                continue;
            }
            NewEffectiveCapacity newEffectiveCapacity = new NewEffectiveCapacity();
            newEffectiveCapacity.setStationName(ijsonReader.getString(KEY_STATION_NAME));
            newEffectiveCapacity.setTotalCapacity(ijsonReader.getDouble(KEY_TOTAL_CAPACITY));
            newEffectiveCapacity.setEffectiveCapacity(ijsonReader.getDouble(KEY_EFFECTIVE_CAPACITY));
            newEffectiveCapacity.setNewEffectiveCapacity(ijsonReader.getDouble(KEY_NEW_EFFECTIVE_CAPACITY));
            newEffectiveCapacityList.add(newEffectiveCapacity);
        }

        // Stations are parsed like provinces, but without a province ID, and their flag is never
        // read from the JSON.
        JSONArray stationArray = reader.getJSONArray(KEY_STATION_LIST);
        size = stationArray.length();
        stationList = new Station[size];
        for (int i = 0; i < size; i++) {
            JSONReader ijsonReader = new JSONReader(stationArray.getJSONObject(i));
            stationList[i] = new Station();
            stationList[i].setStationID(ijsonReader.getString(KEY_STATION_ID));
            stationList[i].setStationName(ijsonReader.getString(KEY_STATION_NAME));
            stationList[i].setTotalCapacity(ijsonReader.getDouble(KEY_TOTAL_CAPACITY));
            stationList[i].setEffectiveCapacity(ijsonReader.getDouble(KEY_EFFECTIVE_CAPACITY));

            stationList[i].setDayPower(ijsonReader.getDouble(KEY_DAY_POWER));
            stationList[i].setDayPerPowerRatio(ijsonReader.getDouble(KEY_DAY_PER_POWER_RATIO));
            stationList[i].setMonthPower(ijsonReader.getDouble(KEY_MONTH_POWER));
            stationList[i].setMonthPerPowerRatio(ijsonReader.getDouble(KEY_MONTH_PER_POWER_RATIO));
            stationList[i].setYearPower(ijsonReader.getDouble(KEY_YEAR_POWER));
            stationList[i].setYearPerPowerRatio(ijsonReader.getDouble(KEY_YEAR_PER_POWER_RATIO));

            if (hasFlag) {
                // In flag mode the flags come from the position, not the JSON: index 0 gets 1,
                // index 1 gets -1, index 2 gets 1, and so on. They therefore follow the order the
                // server sent.
                stationList[i].setFlag(i % 2 == 0 ? 1 : -1);
            }
        }
        // Sorting happens only without flags. In flag mode both arrays stay in received order, so
        // the alternating station flags still match their positions.
        if (!hasFlag) {
            sortProvinceData();
            sortStationData();
        }
        return true;
    }

    /**
     * Bubble sort, largest total capacity first. Each pass i moves the smallest remaining value to
     * position length-1-i. A swap needs the left value to be strictly smaller, so equal capacities
     * keep their relative order. For capacities [3, 7, 5], pass one gives [7, 3, 5] then [7, 5,
     * 3], and pass two compares 7 with 5 and leaves them. There is no null check, so it needs
     * provinceList already assigned, as both callers ensure.
     */
    private void sortProvinceData() {
        for (int i = 0; i < provinceList.length - 1; i++) {
            for (int j = 0; j < provinceList.length - 1 - i; j++) {
                if (provinceList[j].getTotalCapacity() < provinceList[j + 1].getTotalCapacity()) {
                    Province providerTmp = provinceList[j];
                    provinceList[j] = provinceList[j + 1];
                    provinceList[j + 1] = providerTmp;
                }
            }
        }
    }

    /**
     * The same descending bubble sort, applied to stations. It returns early when stationList is
     * null. A zero- or one-element array runs no passes, since length-1 is then at most 0.
     */
    private void sortStationData() {
        if (stationList == null) {
            return;
        }
        for (int i = 0; i < stationList.length - 1; i++) {
            for (int j = 0; j < stationList.length - 1 - i; j++) {
                if (stationList[j].getTotalCapacity() < stationList[j + 1].getTotalCapacity()) {
                    Station stationTmp = stationList[j];
                    stationList[j] = stationList[j + 1];
                    stationList[j + 1] = stationTmp;
                }
            }
        }
    }

    /**
     * Replaces the report with fixed and random sample figures once the base class accepts the
     * data argument, which is used only for that check. It ends with the same descending sorts as
     * no-flag parsing.
     */
    @Override
    public boolean fillSimulationData(Object data) {
        if (!super.fillSimulationData(data)) {
            return false;
        }
        companyList = new Company();
        companyList.setEffectiveCapacity(4456.23);
        companyList.setTotalCapacity(4789.56);
        companyList.setDayPower(115.25);
        companyList.setDayPerPowerRatio(15);
        companyList.setMonthPower(2233.55);
        companyList.setMonthPerPowerRatio(11.12);
        companyList.setYearPower(1234.56);
        companyList.setYearPerPowerRatio(10.25);

        // Three sample provinces are named with an index suffix, and each numeric field gets its
        // own random draw.
        int size = 3;
        provinceList = new Province[size];
        for (int i = 0; i < size; i++) {
            Province province = new Province();
            province.setProvinceName("示例省份" + i);
            province.setEffectiveCapacity(NumberFormatPresident.getDoubleRandom(4000, 2000));
            province.setTotalCapacity(NumberFormatPresident.getDoubleRandom(5000, 5000));
            province.setDayPower(NumberFormatPresident.getDoubleRandom(500, 1000));
            province.setDayPerPowerRatio(NumberFormatPresident.getDoubleRandom(50, 50));
            province.setMonthPower(NumberFormatPresident.getDoubleRandom(2000, 1000));
            province.setMonthPerPowerRatio(NumberFormatPresident.getDoubleRandom(50, 50));
            province.setYearPower(NumberFormatPresident.getDoubleRandom(20000, 40000));
            province.setYearPerPowerRatio(NumberFormatPresident.getDoubleRandom(50, 50));
            provinceList[i] = province;
        }

        NewEffectiveCapacity newEffectiveCapacity = new NewEffectiveCapacity();
        newEffectiveCapacity.setNewEffectiveCapacity(15.55);
        newEffectiveCapacity.setEffectiveCapacity(1156.89);
        newEffectiveCapacity.setTotalCapacity(2200);
        newEffectiveCapacity.setStationName("吐鲁番");
        size = 3;

        // Three sample new stations are named with an index suffix; their order is kept, since new
        // stations are never sorted.
        newPowerStation = new NewPowerStation[size];
        for (int i = 0; i < size; i++) {
            NewPowerStation station = new NewPowerStation();
            station.setTotalCapacity(NumberFormatPresident.getDoubleRandom(2000, 1000));
            station.setEffectiveCapacity(NumberFormatPresident.getDoubleRandom(1200, 800));
            station.setStationName("吐鲁番" + i);
            newPowerStation[i] = station;
        }

        // Ten random rows are added without the 0.01 check, because that filter exists only in
        // parseJson.
        newEffectiveCapacityList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            NewEffectiveCapacity newEffectiveCapacity1 = new NewEffectiveCapacity();
            newEffectiveCapacity1.setStationName("stationName" + i);
            newEffectiveCapacity1.setTotalCapacity(NumberFormatPresident.getDoubleRandom(15000, 10000));
            newEffectiveCapacity1.setEffectiveCapacity(NumberFormatPresident.getDoubleRandom(10000, 8000));
            newEffectiveCapacity1.setNewEffectiveCapacity(NumberFormatPresident.getDoubleRandom(12000, 10000));
            newEffectiveCapacityList.add(newEffectiveCapacity1);
        }

        // 电站排名数据
        stationList = new Station[10];
        // Flags alternate by generation index before sortStationData runs. After sorting, a
        // station's flag reflects its original index, not its final position.
        for (int i = 0; i < 10; i++) {
            stationList[i] = new Station();
            stationList[i].setStationID("stationId" + i);
            stationList[i].setStationName("stationName" + i);
            stationList[i].setTotalCapacity(NumberFormatPresident.getDoubleRandom(20000, 10000));
            stationList[i].setEffectiveCapacity(NumberFormatPresident.getDoubleRandom(12000, 10000));

            stationList[i].setDayPower(NumberFormatPresident.getDoubleRandom(1000, 500));
            stationList[i].setDayPerPowerRatio(NumberFormatPresident.getDoubleRandom(50, 50));
            stationList[i].setMonthPower(NumberFormatPresident.getDoubleRandom(5000, 2000));
            stationList[i].setMonthPerPowerRatio(NumberFormatPresident.getDoubleRandom(50, 50));
            stationList[i].setYearPower(NumberFormatPresident.getDoubleRandom(20000, 10000));
            stationList[i].setYearPerPowerRatio(NumberFormatPresident.getDoubleRandom(50, 50));
            stationList[i].setFlag(i % 2 == 0 ? 1 : -1);
        }

        // Fixed figures for the only object assigned to p2506; it also becomes the sole element of
        // p2506List below.
        p2506 = new Province();
        p2506.setProvinceId("provinceId");
        p2506.setProvinceName("provinceName");
        p2506.setTotalCapacity(30003.3);
        p2506.setEffectiveCapacity(19952.5);
        p2506.setDayPower(3215.5);
        p2506.setDayPerPowerRatio(10.23);
        p2506.setMonthPower(9123.45);
        p2506.setMonthPerPowerRatio(30.21);
        p2506.setYearPower(23411.111);
        p2506.setYearPerPowerRatio(57.54);
        p2506List = new Province[] { p2506 };


        // Sorting runs last, after both arrays are fully populated, and it reorders only
        // provinceList and stationList.
        sortProvinceData();
        sortStationData();
        return true;
    }

    /**
     * Resets the company, province and new-station fields to zeroed placeholders with "N/A" names.
     * stationList, newEffectiveCapacityList, date, monthNewStationNM, isCompany and the p2506
     * fields keep whatever values they held.
     */
    public void setEmptyData() {
        companyList = new Company();
        companyList.setEffectiveCapacity(0.00);
        companyList.setTotalCapacity(0.00);
        companyList.setDayPower(0.00);
        companyList.setDayPerPowerRatio(0.00);
        companyList.setMonthPower(0.00);
        companyList.setMonthPerPowerRatio(0.00);
        companyList.setYearPower(0.00);
        companyList.setYearPerPowerRatio(0.00);

        // A single placeholder province keeps the ranking array non-empty.
        provinceList = new Province[1];
        Province province = new Province();
        province.setProvinceName("N/A");
        province.setEffectiveCapacity(0.00);
        province.setTotalCapacity(0.00);
        province.setDayPower(0.00);
        province.setDayPerPowerRatio(-100.00);
        province.setMonthPower(0.00);
        province.setMonthPerPowerRatio(0.00);
        province.setYearPower(0.00);
        province.setYearPerPowerRatio(0.00);
        provinceList[0] = province;

        NewEffectiveCapacity newEffectiveCapacity = new NewEffectiveCapacity();
        newEffectiveCapacity.setNewEffectiveCapacity(0.00);
        newEffectiveCapacity.setEffectiveCapacity(0.00);
        newEffectiveCapacity.setTotalCapacity(0.00);
        newEffectiveCapacity.setStationName("N/A");

        // A single "N/A" station keeps newPowerStation non-null and non-empty.
        newPowerStation = new NewPowerStation[1];
        NewPowerStation station = new NewPowerStation();
        station.setEffectiveCapacity(0.00);
        station.setTotalCapacity(0.00);
        station.setStationName("N/A");
        newPowerStation[0] = station;
    }

    /**
     * Returns null rather than text when any of the four checked fields is null. For example, a
     * fresh report that only had setEmptyData called still has a null newEffectiveCapacityList.
     * Stations and the p2506 fields are never printed.
     */
    @Override
    public String toString() {
        if (companyList == null
                || newPowerStation == null
                || newEffectiveCapacityList == null
                || provinceList == null) {
            return null;
        }

        // Arrays.toString prints each element through its own toString, so provinces and new
        // stations appear with their field lists.
        return "GroupSimpleReport {" +
                "date=" + date +
                "\', monthNewStationNM=" + monthNewStationNM +
                "\', companyList=" + companyList.toString() +
                "\', newPowerStation=" + Arrays.toString(newPowerStation) + "\'" +
                ", provinceList=" + Arrays.toString(provinceList) +
                '}';
    }

}
