/*
 * Holds a station's power, profit and reduction figures, filled from a response's data object by
 * parseJson or with random values by fillSimulationData. parseJson runs the inherited check first
 * and reads the figures through JSONReader only if that check passes. A separate flag records
 * whether the planting-tree key was present. Getters and setters expose most figures, while the
 * planting-tree value is written only by the two fill methods.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * 电站收益统计
 */
public class StationPowerCountInfo extends HouseholdRetMsg {
    /** 今日发电量 **/
    public static final String KEY_TODAYPOWER = "todayPower";
    /** 昨日发电量 **/
    public static final String KEY_YESTERDAYPOWER = "yesterdayPower";
    /** 本月发电量 **/
    public static final String KEY_MONTHPOWER = "monthPower";
    /** 上月发电量 **/
    public static final String KEY_LASTMONTHPOWER = "lastMonthPower";
    /** 年度发电量 **/
    public static final String KEY_YEARPOWER = "yearPower";
    /** 累计发电量 **/
    public static final String KEY_CLTPOWER = "cumulativePower";
    /** 减少二氧化碳排放 **/
    public static final String KEY_CO2 = "reductionCO2";
    /** 节约标准煤 **/
    public static final String KEY_COAL = "reductionCoal";
    /** 等效植树 **/
    public static final String KEY_TREE = "reductionTree";
    /**
     * Key of the planting-tree figure. parseJson also looks it up in data to set
     * havePlantingTree.
     */
    public static final String KEY_PLANTING_TREES = "plantingTrees";
    /** 当日收益 **/
    public static final String KEY_DAY_POWER_PROFIT = "dayPowerProfit";
    /** 本年收益 **/
    public static final String KEY_YEAR_POWER_PROFIT = "yearPowerProfit";
    /** 累计收益 **/
    public static final String KEY_CUMULATIVE_PROFIT = "cumulativeProfit";
    /** user name **/
    public static final String KEY_USERNAME = "userName";
    /** 今日发电量 **/
    private double todayPower;
    /** 昨日发电量 **/
    private double yesterdayPower;
    /** 本月发电量 **/
    private double monthPower;
    /** 上月发电量 **/
    private double lastMonthPower;
    /** 本年发电量 **/
    private double yearPower;
    /** 减少二氧化碳排放 **/
    private double reductionCO2;
    /** 节约标准煤 **/
    private double reductionCoal;
    /** 等效植树 **/
    private double reductionTree;
    /** 累计发电量 **/
    private double cumulativePower;
    /** 当日累计收益 **/
    private double dayPowerProfit;
    /** 当年累计收益 **/
    private double yearPowerProfit;
    /** 累计收益 **/
    private double cumulativeProfit;
    /** 植树量 **/
    private double mPlantingTrees;
    /**
     * True only after a parsed response whose data held KEY_PLANTING_TREES.
     * fillSimulationData leaves it unchanged, so a fresh simulated object reports false.
     */
    private boolean havePlantingTree = false;

    /**
     * The reduction getters return the last value set by parseJson, fillSimulationData or the
     * matching setter, or 0.0 on a fresh object.
     */
    public double getReductionCO2() {
        return reductionCO2;
    }

    public double getReductionCoal() {
        return reductionCoal;
    }

    public double getReductionTree() {
        return reductionTree;
    }

    /**
     * When the inherited parseJson rejects the response, this returns false and leaves every
     * figure as it was; otherwise it reads all thirteen figures from the nested data object and
     * returns true.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        if (!super.parseJson(jsonObj)) {
            return false;
        }
        // org.json's getJSONObject throws a JSONException when data is absent or is not an object,
        // so such a response ends in an exception rather than a false return.
        JSONObject jsonData = jsonObj.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(jsonData);
        todayPower = jsonReader.getDouble(KEY_TODAYPOWER);
        yesterdayPower = jsonReader.getDouble(KEY_YESTERDAYPOWER);
        lastMonthPower = jsonReader.getDouble(KEY_LASTMONTHPOWER);
        monthPower = jsonReader.getDouble(KEY_MONTHPOWER);
        yearPower = jsonReader.getDouble(KEY_YEARPOWER);
        cumulativePower = jsonReader.getDouble(KEY_CLTPOWER);
        reductionCO2 = jsonReader.getDouble(KEY_CO2);
        reductionCoal = jsonReader.getDouble(KEY_COAL);
        reductionTree = jsonReader.getDouble(KEY_TREE);
        dayPowerProfit = jsonReader.getDouble(KEY_DAY_POWER_PROFIT);
        yearPowerProfit = jsonReader.getDouble(KEY_YEAR_POWER_PROFIT);
        cumulativeProfit = jsonReader.getDouble(KEY_CUMULATIVE_PROFIT);
        // This read runs whether or not the key exists, so callers should consult the presence
        // check below before using getPlantingTrees.
        mPlantingTrees = jsonReader.getDouble(KEY_PLANTING_TREES);

        // The flag tells whether data itself holds the key.
        if (jsonData.has(KEY_PLANTING_TREES)) {
            havePlantingTree = true;
        } else {
            // Resetting here matters when one object parses several responses: a true flag from an
            // earlier response is cleared once a later one lacks the key.
            havePlantingTree = false;
        }
        return true;
    }

    /**
     * Ignores transParaObj and always returns true. nextDouble lies in [0, 1), so the five period
     * figures fall in [0, 10000) and the rest in [0, 100000); a draw of 0.25 gives a todayPower of
     * 2500 but a cumulativePower of 25000. Each figure is a separate draw, so cumulativePower may
     * come out below yearPower.
     */
    @Override
    public boolean fillSimulationData(Object transParaObj) {
        SecureRandom random = new SecureRandom();
        todayPower = random.nextDouble() * 10000;
        yesterdayPower = random.nextDouble() * 10000;
        monthPower = random.nextDouble() * 10000;
        lastMonthPower = random.nextDouble() * 10000;
        yearPower = random.nextDouble() * 10000;
        cumulativePower = random.nextDouble() * 100000;
        reductionCO2 = random.nextDouble() * 100000;
        reductionCoal = random.nextDouble() * 100000;
        reductionTree = random.nextDouble() * 100000;
        dayPowerProfit = random.nextDouble() * 100000;
        yearPowerProfit = random.nextDouble() * 100000;
        cumulativeProfit = random.nextDouble() * 100000;
        mPlantingTrees = random.nextDouble() * 100000;
        return true;
    }

    public boolean isHavePlantingTree() {
        return havePlantingTree;
    }

    /**
     * There is no setter for this value; only parseJson and fillSimulationData write it, so when
     * the object came from a response, check isHavePlantingTree first.
     */
    public double getPlantingTrees() {
        return mPlantingTrees;
    }

    public double getTodayPower() {
        return todayPower;
    }

    /**
     * The setters store the value directly with no range check, so negative or NaN values pass
     * through.
     */
    public void setTodayPower(double todayPower) {
        this.todayPower = todayPower;
    }

    public double getYesterdayPower() {
        return yesterdayPower;
    }

    public void setYesterdayPower(double yesterdayPower) {
        this.yesterdayPower = yesterdayPower;
    }

    public double getMonthPower() {
        return monthPower;
    }

    public void setMonthPower(double monthPower) {
        this.monthPower = monthPower;
    }

    public double getLastMonthPower() {
        return lastMonthPower;
    }

    public void setLastMonthPower(double lastMonthPower) {
        this.lastMonthPower = lastMonthPower;
    }

    public double getYearPower() {
        return yearPower;
    }

    public void setYearPower(double yearPower) {
        this.yearPower = yearPower;
    }

    public double getCumulativePower() {
        return cumulativePower;
    }

    public void setCumulativePower(double cumulativePower) {
        this.cumulativePower = cumulativePower;
    }

    public double getDayPowerProfit() {
        return dayPowerProfit;
    }

    public void setDayPowerProfit(double dayPowerProfit) {
        this.dayPowerProfit = dayPowerProfit;
    }

    public double getYearPowerProfit() {
        return yearPowerProfit;
    }

    public void setYearPowerProfit(double yearPowerProfit) {
        this.yearPowerProfit = yearPowerProfit;
    }

    public double getCumulativeProfit() {
        return cumulativeProfit;
    }

    public void setCumulativeProfit(double cumulativeProfit) {
        this.cumulativeProfit = cumulativeProfit;
    }

    public void setReductionCO2(double reductionCO2) {
        this.reductionCO2 = reductionCO2;
    }

    public void setReductionCoal(double reductionCoal) {
        this.reductionCoal = reductionCoal;
    }

    public void setReductionTree(double reductionTree) {
        this.reductionTree = reductionTree;
    }

    /**
     * Lists the thirteen figures only and leaves out havePlantingTree and the inherited response
     * fields.
     */
    @Override
    public String toString() {
        return "StationPowerCountInfo{" +
                "todayPower=" + todayPower +
                ", yesterdayPower=" + yesterdayPower +
                ", monthPower=" + monthPower +
                ", lastMonthPower=" + lastMonthPower +
                ", yearPower=" + yearPower +
                ", reductionCO2=" + reductionCO2 +
                ", reductionCoal=" + reductionCoal +
                ", reductionTree=" + reductionTree +
                ", cumulativePower=" + cumulativePower +
                ", dayPowerProfit=" + dayPowerProfit +
                ", yearPowerProfit=" + yearPowerProfit +
                ", cumulativeProfit=" + cumulativeProfit +
                ", mPlantingTrees=" + mPlantingTrees +
                '}';
    }
}
