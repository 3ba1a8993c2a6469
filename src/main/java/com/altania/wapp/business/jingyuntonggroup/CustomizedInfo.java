/*
 * Parses a server reply whose "data" object carries a station total, four named station-state
 * groups and generation figures, keeps them as fields, and flattens them into a string map keyed
 * by the same JSON key constants. parseJson runs the superclass check first, then fills the fields
 * and the map. fillSimulationData fills both with fixed demo values instead. In the map, each
 * state-group value is the number, a comma and a localized label built from that group's name; the
 * other entries are the bare number as text. getCustomizedInfoNullMap builds a matching map of
 * "N/A" placeholders from the current state names.
 */
package com.altania.wapp.business.jingyuntonggroup;

import android.content.Context;

import com.altania.wapp.R;
import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.util.JSONReader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomizedInfo extends UniformRetMsg {

    public static final String TAG = "CustomizedInfo";

    /**
     * Each KEY_ constant is both the name read from the "data" object and the key under which the
     * value lands in customizedInfoMap and customizedInfoNullMap. Renaming one changes both the
     * parsed input and the key that map readers must look up.
     */
    public static final String KEY_TOTAL_STATION_NUM = "totalStationNum";
    /**
     * The count keys KEY_STATION_STATE_n read the JSON names "stationStateNumN", while the
     * capacity and name constants carry their kind in the constant name itself.
     */
    public static final String KEY_STATION_STATE_1 = "stationStateNum1";
    public static final String KEY_STATION_STATE_CAPACITY_1 = "stationStateCapacity1";
    public static final String KEY_STATION_STATE_2 = "stationStateNum2";
    public static final String KEY_STATION_STATE_CAPACITY_2 = "stationStateCapacity2";
    public static final String KEY_STATION_STATE_3 = "stationStateNum3";
    public static final String KEY_STATION_STATE_CAPACITY_3 = "stationStateCapacity3";
    public static final String KEY_STATION_STATE_4 = "stationStateNum4";
    public static final String KEY_STATION_STATE_CAPACITY_4 = "stationStateCapacity4";
    public static final String KEY_TOTAL_CAPACITY = "totalCapacity";
    public static final String KEY_CUR_POWER = "curPower";
    public static final String KEY_MONTH_POWER = "monthPower";
    public static final String KEY_YEAR_POWER = "yearPower";
    public static final String KEY_MONTH_FULFILMENT_RATIO = "monthFulfilmentRatio";
    public static final String KEY_YEAR_FULFILMENT_RATIO = "yearFulfilmentRatio";
    public static final String KEY_RUN_DAY = "runDay";
    public static final String KEY_INSTALLED_CAPACITY = "installedCapacity";
    public static final String KEY_ALL_POWER = "allPower";
    public static final String KEY_STATION_STATE_NAME_1 = "stationStateName1";
    public static final String KEY_STATION_STATE_NAME_2 = "stationStateName2";
    public static final String KEY_STATION_STATE_NAME_3 = "stationStateName3";
    public static final String KEY_STATION_STATE_NAME_4 = "stationStateName4";
    public static final String KEY_PERFORMANCE_RATIO = "performanceRatio";
    /**
     * Kept as a String, unlike the other figures, so it is copied into the map as received, with
     * no number formatting and no label.
     */
    String totalStationNum;    //电站总数量
    /**
     * Group 1 of four parallel state groups, each with a display name, a capacity and a count, all
     * read and labeled the same way. The name is used only to build map labels; the capacity and
     * count become the values.
     */
    String stationStateName1;
    double stationStateCapacity1;
    /**
     * Counts are held as doubles, so a count of 11 is stored as 11.0 and reaches the map as the
     * text "11.0".
     */
    double stationStateNum1;
    String stationStateName2;
    double stationStateCapacity2;
    double stationStateNum2;
    String stationStateName3;
    double stationStateCapacity3;
    double stationStateNum3;
    String stationStateName4;
    double stationStateCapacity4;
    double stationStateNum4;

    double totalCapacity;     //总装机容量
    double curPower;           //实时功率
    double monthPower;                //本月功率
    double yearPower;                //本年功率
    double monthFulfilmentRatio;     //本月完成率
    double yearFulfilmentRatio;      //本年完成率
    double runDay;          //运行天数
    double installedCapacity;    //安装容量
    double allPower;          //累计发电量
    /**
     * Parsed and placed in the map, but fillSimulationData does not assign it, and equals,
     * hashCode and toString do not read it.
     */
    double performanceRatio;  //性能比

    /**
     * Display map filled by parseJson and fillSimulationData. The same instance is updated in
     * place on each call, so a caller holding it from getCustomizedInfoMap sees later updates, and
     * repeated calls replace entries under the same keys.
     */
    Map<String, String> customizedInfoMap = new HashMap<>();

    /**
     * Placeholder map, empty until getCustomizedInfoNullMap fills it; that method refills this
     * same instance on every call.
     */
    Map<String, String> customizedInfoNullMap = new HashMap<>();

    String strCapacity = "的容量";
    String strNum = "的数量";

    /**
     * Returns false if the superclass rejects the reply. Otherwise it fills every field from
     * "data", writes all 23 map entries and returns true.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // The superclass check comes first, so a rejected reply returns false before "data" is
        // touched, leaving all fields and both maps exactly as they were.
        if (!super.parseJson(jsonObject)) {
            return false;
        }

        // org.json's getJSONObject throws JSONException when "data" is absent or not an object, so
        // such a reply ends in an exception that propagates to the caller, not in a false result.
        JSONReader retObj = new JSONReader(jsonObject.getJSONObject("data"));
        // Each value is read through JSONReader; what it yields for a missing or mistyped key is
        // decided there, and whatever it returns is stored and later turned into text.
        totalStationNum = retObj.getString(KEY_TOTAL_STATION_NUM);             //电站总数量
        stationStateName1 = retObj.getString(KEY_STATION_STATE_NAME_1);
        stationStateCapacity1 = retObj.getDouble(KEY_STATION_STATE_CAPACITY_1);
        stationStateNum1 = retObj.getDouble(KEY_STATION_STATE_1);

        stationStateName2 = retObj.getString(KEY_STATION_STATE_NAME_2);
        stationStateCapacity2 = retObj.getDouble(KEY_STATION_STATE_CAPACITY_2);
        stationStateNum2 = retObj.getDouble(KEY_STATION_STATE_2);

        stationStateName3 = retObj.getString(KEY_STATION_STATE_NAME_3);
        stationStateCapacity3 = retObj.getDouble(KEY_STATION_STATE_CAPACITY_3);
        stationStateNum3 = retObj.getDouble(KEY_STATION_STATE_3);

        stationStateName4 = retObj.getString(KEY_STATION_STATE_NAME_4);
        stationStateCapacity4 = retObj.getDouble(KEY_STATION_STATE_CAPACITY_4);
        stationStateNum4 = retObj.getDouble(KEY_STATION_STATE_4);

        totalCapacity = retObj.getDouble(KEY_TOTAL_CAPACITY);  //总装机容量
        curPower = retObj.getDouble(KEY_CUR_POWER);            //实时功率
        monthPower = retObj.getDouble(KEY_MONTH_POWER);        //本月功率
        yearPower = retObj.getDouble(KEY_YEAR_POWER);          //本年功率
        monthFulfilmentRatio = retObj.getDouble(KEY_MONTH_FULFILMENT_RATIO);
        yearFulfilmentRatio = retObj.getDouble(KEY_YEAR_FULFILMENT_RATIO);
        runDay = retObj.getDouble(KEY_RUN_DAY);
        installedCapacity = retObj.getDouble(KEY_INSTALLED_CAPACITY);
        allPower = retObj.getDouble(KEY_ALL_POWER);
        performanceRatio = retObj.getDouble(KEY_PERFORMANCE_RATIO);

        // 值与显示名以逗号分隔
        customizedInfoMap.put(KEY_TOTAL_STATION_NUM, totalStationNum);
        // Example: capacity 11.1 for a group whose name is N becomes "11.1," followed by the
        // caps_of resource formatted with N. The value always comes before the first comma, and
        // Java's double text adds ".0" to whole numbers.
        customizedInfoMap.put(KEY_STATION_STATE_CAPACITY_1, stationStateCapacity1 + ","
                + String.format(WApplication.getContext().getString(R.string.caps_of), stationStateName1));
        // Count entries use the nums_of resource for the label but the same value-comma-label
        // layout, e.g. a count of 11 gives "11.0," plus the formatted label.
        customizedInfoMap.put(KEY_STATION_STATE_1, stationStateNum1 + ","
                + String.format(WApplication.getContext().getString(R.string.nums_of), stationStateName1));
        customizedInfoMap.put(KEY_STATION_STATE_CAPACITY_2, stationStateCapacity2 + ","
                + String.format(WApplication.getContext().getString(R.string.caps_of), stationStateName2));
        customizedInfoMap.put(KEY_STATION_STATE_2, stationStateNum2 + ","
                + String.format(WApplication.getContext().getString(R.string.nums_of), stationStateName2));
        customizedInfoMap.put(KEY_STATION_STATE_CAPACITY_3, stationStateCapacity3 + ","
                + String.format(WApplication.getContext().getString(R.string.caps_of), stationStateName3));
        customizedInfoMap.put(KEY_STATION_STATE_3, stationStateNum3 + ","
                + String.format(WApplication.getContext().getString(R.string.nums_of), stationStateName3));
        customizedInfoMap.put(KEY_STATION_STATE_CAPACITY_4, stationStateCapacity4 + ","
                + String.format(WApplication.getContext().getString(R.string.caps_of), stationStateName4));
        customizedInfoMap.put(KEY_STATION_STATE_4, stationStateNum4 + ","
                + String.format(WApplication.getContext().getString(R.string.nums_of), stationStateName4));

        // The remaining figures carry no label. Appending "" turns each double into its Java text
        // form, so a runDay of 300 becomes "300.0".
        customizedInfoMap.put(KEY_TOTAL_CAPACITY, totalCapacity + ""); //总装机容量
        customizedInfoMap.put(KEY_CUR_POWER, curPower + ""); //实时功率
        customizedInfoMap.put(KEY_MONTH_POWER, monthPower + ""); //本月功率
        customizedInfoMap.put(KEY_YEAR_POWER, yearPower + ""); //本年功率
        customizedInfoMap.put(KEY_MONTH_FULFILMENT_RATIO, monthFulfilmentRatio + ""); //本月完成率
        customizedInfoMap.put(KEY_YEAR_FULFILMENT_RATIO, yearFulfilmentRatio + ""); //本年完成率
        customizedInfoMap.put(KEY_RUN_DAY, runDay + ""); //运行天数
        customizedInfoMap.put(KEY_INSTALLED_CAPACITY, installedCapacity + ""); //安装容量
        customizedInfoMap.put(KEY_ALL_POWER, allPower + ""); //累计发电量
        customizedInfoMap.put(KEY_PERFORMANCE_RATIO, performanceRatio + ""); //性能比

        // Earlier entries under the same keys have now been overwritten, so the map reflects only
        // this reply.
        return true;
    }

    /**
     * Returns the live map, not a copy, so edits made by the caller change this object's data, and
     * later parses change what the caller holds.
     */
    public Map<String, String> getCustomizedInfoMap() {
        return customizedInfoMap;
    }

    /**
     * Replaces the map reference. Later parseJson or fillSimulationData calls write into the map
     * passed here, so that map is shared with whoever supplied it.
     */
    public void setCustomizedInfoMap(Map<String, String> customizedInfoMap) {
        this.customizedInfoMap = customizedInfoMap;
    }

    /**
     * Builds placeholders with the same key set and value layout as customizedInfoMap, so display
     * code can read either one the same way. Labels are formatted from the state names currently
     * held, so they come out right only after parseJson, fillSimulationData or the name setters
     * have supplied names.
     */
    public Map<String, String> getCustomizedInfoNullMap() {

        // The station total gets a bare "N/A", matching the unlabeled total in customizedInfoMap.
        customizedInfoNullMap.put(KEY_TOTAL_STATION_NUM, "N/A");
        // Group entries keep the value-comma-label shape with "N/A" as the value, e.g. "N/A,"
        // followed by the caps_of label formatted with the group 1 name.
        customizedInfoNullMap.put(KEY_STATION_STATE_CAPACITY_1, "N/A" + ","
                + String.format(WApplication.getContext().getString(R.string.caps_of), stationStateName1));
        customizedInfoNullMap.put(KEY_STATION_STATE_1, "N/A" + ","
                + String.format(WApplication.getContext().getString(R.string.nums_of), stationStateName1));
        customizedInfoNullMap.put(KEY_STATION_STATE_CAPACITY_2, "N/A" + ","
                + String.format(WApplication.getContext().getString(R.string.caps_of), stationStateName2));
        customizedInfoNullMap.put(KEY_STATION_STATE_2, "N/A" + ","
                + String.format(WApplication.getContext().getString(R.string.nums_of), stationStateName2));
        customizedInfoNullMap.put(KEY_STATION_STATE_CAPACITY_3, "N/A" + ","
                + String.format(WApplication.getContext().getString(R.string.caps_of), stationStateName3));
        customizedInfoNullMap.put(KEY_STATION_STATE_3, "N/A" + ","
                + String.format(WApplication.getContext().getString(R.string.nums_of), stationStateName3));
        customizedInfoNullMap.put(KEY_STATION_STATE_CAPACITY_4, "N/A" + ","
                + String.format(WApplication.getContext().getString(R.string.caps_of), stationStateName4));
        customizedInfoNullMap.put(KEY_STATION_STATE_4, "N/A" + ","
                + String.format(WApplication.getContext().getString(R.string.nums_of), stationStateName4));

        // Appending "" leaves "N/A" unchanged. These unlabeled placeholders mirror the plain
        // number entries in customizedInfoMap.
        customizedInfoNullMap.put(KEY_TOTAL_CAPACITY, "N/A" + ""); //总装机容量
        customizedInfoNullMap.put(KEY_CUR_POWER, "N/A" + ""); //实时功率
        customizedInfoNullMap.put(KEY_MONTH_POWER, "N/A" + ""); //本月功率
        customizedInfoNullMap.put(KEY_YEAR_POWER, "N/A" + ""); //本年功率
        customizedInfoNullMap.put(KEY_MONTH_FULFILMENT_RATIO, "N/A" + ""); //本月完成率
        customizedInfoNullMap.put(KEY_YEAR_FULFILMENT_RATIO, "N/A" + ""); //本年完成率
        customizedInfoNullMap.put(KEY_RUN_DAY, "N/A" + ""); //运行天数
        customizedInfoNullMap.put(KEY_INSTALLED_CAPACITY, "N/A" + ""); //安装容量
        customizedInfoNullMap.put(KEY_ALL_POWER, "N/A" + ""); //累计发电量
        customizedInfoNullMap.put(KEY_PERFORMANCE_RATIO, "N/A" + ""); //性能比

        // Returns the internal instance, refilled in place on every call, so earlier references to
        // it see the latest labels.
        return customizedInfoNullMap;
    }


    /**
     * 填充模拟数据
     */
    @Override
    public boolean fillSimulationData(Object obj) {

        // Fills the fields with fixed demo values, rebuilds customizedInfoMap in the same layout
        // as parseJson, and then returns whatever the superclass fillSimulationData returns. The
        // application context supplies the four state names from string resources, so the demo
        // labels follow the device language.
        Context context = WApplication.getContext();
        // The demo total is "5" while the four demo counts add up to 11 + 22 + 33 + 44 = 110.
        // Nothing in this method ties the total to the group counts.
        totalStationNum = "5";
        stationStateName1 = context.getString(R.string.plant_both);
        stationStateName2 = context.getString(R.string.plant_build);
        stationStateName3 = context.getString(R.string.plant_no_build);
        stationStateName4 = context.getString(R.string.plant_merge);
        stationStateCapacity1 = 11.1;
        stationStateCapacity2 = 22.2;
        stationStateCapacity3 = 33.3;
        stationStateCapacity4 = 44.4;
        // Assigned as whole numbers but held as doubles, so the map shows "11.0", "22.0", "33.0"
        // and "44.0".
        stationStateNum1 = 11;
        stationStateNum2 = 22;
        stationStateNum3 = 33;
        stationStateNum4 = 44;
        totalCapacity = 100;
        curPower = 20.0;
        monthPower = 100.0;
        yearPower = 1000.0;
        monthFulfilmentRatio = 65.0;
        yearFulfilmentRatio = 56.0;
        runDay = 300;
        installedCapacity = 20.0;
        allPower = 10000;

        // The same keys and value layout as parseJson, so readers of the map cannot tell demo data
        // from parsed data by its shape.
        customizedInfoMap.put(KEY_TOTAL_STATION_NUM, totalStationNum);
        customizedInfoMap.put(KEY_STATION_STATE_CAPACITY_1, stationStateCapacity1 + ","
                + String.format(context.getString(R.string.caps_of), stationStateName1));
        customizedInfoMap.put(KEY_STATION_STATE_1, stationStateNum1 + ","
                + String.format(context.getString(R.string.nums_of), stationStateName1));
        customizedInfoMap.put(KEY_STATION_STATE_CAPACITY_2, stationStateCapacity2 + ","
                + String.format(context.getString(R.string.caps_of), stationStateName2));
        customizedInfoMap.put(KEY_STATION_STATE_2, stationStateNum2 + ","
                + String.format(context.getString(R.string.nums_of), stationStateName2));
        customizedInfoMap.put(KEY_STATION_STATE_CAPACITY_3, stationStateCapacity3 + ","
                + String.format(context.getString(R.string.caps_of), stationStateName3));
        customizedInfoMap.put(KEY_STATION_STATE_3, stationStateNum3 + ","
                + String.format(context.getString(R.string.nums_of), stationStateName3));
        customizedInfoMap.put(KEY_STATION_STATE_CAPACITY_4, stationStateCapacity4 + ","
                + String.format(context.getString(R.string.caps_of), stationStateName4));
        customizedInfoMap.put(KEY_STATION_STATE_4, stationStateNum4 + ","
                + String.format(context.getString(R.string.nums_of), stationStateName4));

        customizedInfoMap.put(KEY_TOTAL_CAPACITY, totalCapacity + ""); //总装机容量
        customizedInfoMap.put(KEY_CUR_POWER, curPower + ""); //实时功率
        customizedInfoMap.put(KEY_MONTH_POWER, monthPower + ""); //本月功率
        customizedInfoMap.put(KEY_YEAR_POWER, yearPower + ""); //本年功率
        customizedInfoMap.put(KEY_MONTH_FULFILMENT_RATIO, monthFulfilmentRatio + ""); //本月完成率
        customizedInfoMap.put(KEY_YEAR_FULFILMENT_RATIO, yearFulfilmentRatio + ""); //本年完成率
        customizedInfoMap.put(KEY_RUN_DAY, runDay + ""); //运行天数
        customizedInfoMap.put(KEY_INSTALLED_CAPACITY, installedCapacity + ""); //安装容量
        customizedInfoMap.put(KEY_ALL_POWER, allPower + ""); //累计发电量
        // performanceRatio is not assigned in this method, so this entry gets the current value:
        // "0.0" on a fresh object, or the last parsed value.
        customizedInfoMap.put(KEY_PERFORMANCE_RATIO, performanceRatio + ""); //性能比

        // The fields and map are already filled before this call, so they hold demo data even if
        // the superclass returns false.
        return super.fillSimulationData(obj);
    }


    /**
     * None of the getters and setters below rebuilds customizedInfoMap. After a setter, the map
     * keeps its old text until parseJson or fillSimulationData runs again.
     */
    public String getTotalStationNum() {
        return totalStationNum;
    }

    public void setTotalStationNum(String totalStationNum) {
        this.totalStationNum = totalStationNum;
    }

    public String getStationStateName1() {
        return stationStateName1;
    }

    /**
     * A new name changes the labels made by the next getCustomizedInfoNullMap call, which formats
     * from these fields. customizedInfoMap keeps its old labels.
     */
    public void setStationStateName1(String stationStateName1) {
        this.stationStateName1 = stationStateName1;
    }

    public double getStationStateCapacity1() {
        return stationStateCapacity1;
    }

    public void setStationStateCapacity1(double stationStateCapacity1) {
        this.stationStateCapacity1 = stationStateCapacity1;
    }

    public double getStationStateNum1() {
        return stationStateNum1;
    }

    public void setStationStateNum1(double stationStateNum1) {
        this.stationStateNum1 = stationStateNum1;
    }

    public String getStationStateName2() {
        return stationStateName2;
    }

    public void setStationStateName2(String stationStateName2) {
        this.stationStateName2 = stationStateName2;
    }

    public double getStationStateCapacity2() {
        return stationStateCapacity2;
    }

    public void setStationStateCapacity2(double stationStateCapacity2) {
        this.stationStateCapacity2 = stationStateCapacity2;
    }

    public double getStationStateNum2() {
        return stationStateNum2;
    }

    public void setStationStateNum2(double stationStateNum2) {
        this.stationStateNum2 = stationStateNum2;
    }

    public String getStationStateName3() {
        return stationStateName3;
    }

    public void setStationStateName3(String stationStateName3) {
        this.stationStateName3 = stationStateName3;
    }

    public double getStationStateCapacity3() {
        return stationStateCapacity3;
    }

    public void setStationStateCapacity3(double stationStateCapacity3) {
        this.stationStateCapacity3 = stationStateCapacity3;
    }

    public double getStationStateNum3() {
        return stationStateNum3;
    }

    public void setStationStateNum3(double stationStateNum3) {
        this.stationStateNum3 = stationStateNum3;
    }

    public String getStationStateName4() {
        return stationStateName4;
    }

    public void setStationStateName4(String stationStateName4) {
        this.stationStateName4 = stationStateName4;
    }

    public double getStationStateCapacity4() {
        return stationStateCapacity4;
    }

    public void setStationStateCapacity4(double stationStateCapacity4) {
        this.stationStateCapacity4 = stationStateCapacity4;
    }

    public double getStationStateNum4() {
        return stationStateNum4;
    }

    public void setStationStateNum4(double stationStateNum4) {
        this.stationStateNum4 = stationStateNum4;
    }

    public double getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(double totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public double getCurPower() {
        return curPower;
    }

    public void setCurPower(double curPower) {
        this.curPower = curPower;
    }

    public double getMonthPower() {
        return monthPower;
    }

    public void setMonthPower(double monthPower) {
        this.monthPower = monthPower;
    }

    public double getYearPower() {
        return yearPower;
    }

    public void setYearPower(double yearPower) {
        this.yearPower = yearPower;
    }

    public double getMonthFulfilmentRatio() {
        return monthFulfilmentRatio;
    }

    public void setMonthFulfilmentRatio(double monthFulfilmentRatio) {
        this.monthFulfilmentRatio = monthFulfilmentRatio;
    }

    public double getYearFulfilmentRatio() {
        return yearFulfilmentRatio;
    }

    public void setYearFulfilmentRatio(double yearFulfilmentRatio) {
        this.yearFulfilmentRatio = yearFulfilmentRatio;
    }

    public double getRunDay() {
        return runDay;
    }

    public void setRunDay(double runDay) {
        this.runDay = runDay;
    }

    public double getInstalledCapacity() {
        return installedCapacity;
    }

    public void setInstalledCapacity(double installedCapacity) {
        this.installedCapacity = installedCapacity;
    }

    public double getAllPower() {
        return allPower;
    }

    public void setAllPower(double allPower) {
        this.allPower = allPower;
    }

    /**
     * Checks identity and type, then the superclass, then every double except performanceRatio
     * with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ. The five strings are
     * compared last, and neither map is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and lets a subclass instance compare equal when its inherited
        // fields match.
        if (!(o instanceof CustomizedInfo)) return false;
        if (!super.equals(o)) return false;

        CustomizedInfo that = (CustomizedInfo) o;

        if (Double.compare(that.stationStateCapacity1, stationStateCapacity1) != 0) return false;
        if (Double.compare(that.stationStateNum1, stationStateNum1) != 0) return false;
        if (Double.compare(that.stationStateCapacity2, stationStateCapacity2) != 0) return false;
        if (Double.compare(that.stationStateNum2, stationStateNum2) != 0) return false;
        if (Double.compare(that.stationStateCapacity3, stationStateCapacity3) != 0) return false;
        if (Double.compare(that.stationStateNum3, stationStateNum3) != 0) return false;
        if (Double.compare(that.stationStateCapacity4, stationStateCapacity4) != 0) return false;
        if (Double.compare(that.stationStateNum4, stationStateNum4) != 0) return false;
        if (Double.compare(that.totalCapacity, totalCapacity) != 0) return false;
        if (Double.compare(that.curPower, curPower) != 0) return false;
        if (Double.compare(that.monthPower, monthPower) != 0) return false;
        if (Double.compare(that.yearPower, yearPower) != 0) return false;
        if (Double.compare(that.monthFulfilmentRatio, monthFulfilmentRatio) != 0) return false;
        if (Double.compare(that.yearFulfilmentRatio, yearFulfilmentRatio) != 0) return false;
        if (Double.compare(that.runDay, runDay) != 0) return false;
        if (Double.compare(that.installedCapacity, installedCapacity) != 0) return false;
        if (Double.compare(that.allPower, allPower) != 0) return false;
        // Strings are dereferenced on this object, so totalStationNum and each state name must be
        // non-null here or a NullPointerException is thrown. A null on the other object simply
        // yields false.
        if (!totalStationNum.equals(that.totalStationNum)) return false;
        if (!stationStateName1.equals(that.stationStateName1)) return false;
        if (!stationStateName2.equals(that.stationStateName2)) return false;
        if (!stationStateName3.equals(that.stationStateName3)) return false;
        return stationStateName4.equals(that.stationStateName4);
    }

    /**
     * Starts from the superclass hash and mixes in the fields equals compares, in a fixed order
     * with multiplier 31, so equal objects hash alike. Changing the field order changes every hash
     * value.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        // The strings are dereferenced here as well, so the same non-null requirement as in equals
        // applies.
        result = 31 * result + totalStationNum.hashCode();
        result = 31 * result + stationStateName1.hashCode();
        // Each double is folded as Double.hashCode folds it: the 64 raw bits have their high half
        // XORed into the low half before the cast to int. doubleToLongBits gives one NaN form, so
        // NaN values hash alike, matching Double.compare.
        temp = Double.doubleToLongBits(stationStateCapacity1);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(stationStateNum1);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + stationStateName2.hashCode();
        temp = Double.doubleToLongBits(stationStateCapacity2);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(stationStateNum2);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + stationStateName3.hashCode();
        temp = Double.doubleToLongBits(stationStateCapacity3);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(stationStateNum3);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + stationStateName4.hashCode();
        temp = Double.doubleToLongBits(stationStateCapacity4);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(stationStateNum4);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalCapacity);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(curPower);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(monthPower);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(yearPower);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(monthFulfilmentRatio);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(yearFulfilmentRatio);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(runDay);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(installedCapacity);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(allPower);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Prints the station total and each group's name, capacity and count, then the remaining
     * figures in declaration order. performanceRatio and both maps are left out, so two objects
     * with different map contents can print the same.
     */
    @Override
    public String toString() {
        return "CustomizedInfo{" +
                "totalStationNum='" + totalStationNum + '\'' +
                ", stationStateName1='" + stationStateName1 + '\'' +
                ", stationStateCapacity1=" + stationStateCapacity1 +
                ", stationStateNum1=" + stationStateNum1 +
                ", stationStateName2='" + stationStateName2 + '\'' +
                ", stationStateCapacity2=" + stationStateCapacity2 +
                ", stationStateNum2=" + stationStateNum2 +
                ", stationStateName3='" + stationStateName3 + '\'' +
                ", stationStateCapacity3=" + stationStateCapacity3 +
                ", stationStateNum3=" + stationStateNum3 +
                ", stationStateName4='" + stationStateName4 + '\'' +
                ", stationStateCapacity4=" + stationStateCapacity4 +
                ", stationStateNum4=" + stationStateNum4 +
                ", totalCapacity=" + totalCapacity +
                ", curPower=" + curPower +
                ", monthPower=" + monthPower +
                ", yearPower=" + yearPower +
                ", monthFulfilmentRatio=" + monthFulfilmentRatio +
                ", yearFulfilmentRatio=" + yearFulfilmentRatio +
                ", runDay=" + runDay +
                ", installedCapacity=" + installedCapacity +
                ", allPower=" + allPower +
                '}';
    }
}
