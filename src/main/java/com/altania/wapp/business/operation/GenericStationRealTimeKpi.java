/*
 * Parses a real-time station KPI reply into a two-level structure. The top-level listValue array
 * becomes one ListValue per station, holding the station id and an array of FiledValue records.
 * Each record is filled field by field from one object of that station's fieldValue array, through
 * JSONReader and the KEY_ constants at the bottom. Array sizes come straight from the JSON
 * lengths. toString returns an empty string and addRequestValues adds nothing, so parseJson and
 * the getters are the only way the data is used.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericStationRealTimeKpi extends OptRetMsgHead {

    /**
     * Null until parseJson succeeds. Each parse builds a fresh array, and setListValues can
     * replace it.
     */
    private ListValue[] listValues;
    
    
    
    /**
     * Returns the stored array itself, not a copy.
     */
    public ListValue[] getListValues() {
        return listValues;
    }

    /**
     * Stores the given array by reference; parseJson later replaces it with a new one.
     */
    public void setListValues(ListValue[] listValues) {
        this.listValues = listValues;
    }

    @Override
    public boolean parseJson(JSONObject retJson) throws Exception {
        // Parses the base header first; on failure the earlier listValues is kept.
        if (!super.parseJson(retJson)){
            return false;
        }

        // listValue is read from the top level of the reply, not from a "data" object. If it is
        // missing, org.json throws here, before listValues is reassigned.
        JSONArray listValue = retJson.getJSONArray("listValue");
        // Once this runs, an exception later in the loop leaves listValues holding a partly built
        // array whose later entries are null.
        listValues = new ListValue[listValue.length()];
        JSONArray fieldValue;
        for (int i = 0; i < listValue.length(); i++) {
            listValues[i] = new ListValue();
            JSONObject listJson = listValue.getJSONObject(i);
            // stationId is read with org.json's getString, which throws when the key is absent.
            // The readings below go through JSONReader instead.
            listValues[i].setStationId(listJson.getString(KEY_STATIONID));
            fieldValue = listJson.getJSONArray("fieldValue");
            // The array is attached to the ListValue before it is filled, so both refer to the
            // same array as slots j are set.
            FiledValue[] filedValues = new FiledValue[fieldValue.length()];
            listValues[i].setFiledValues(filedValues);
            JSONReader dataReader;
            for (int j = 0; j < fieldValue.length(); j++) {
                JSONObject fieldJson = fieldValue.getJSONObject(j);
                // Each field object gets its own reader, and every reading is looked up by its
                // KEY_ constant.
                dataReader = new JSONReader(fieldJson);
                filedValues[j] = new FiledValue();
                filedValues[j].setAllCap(dataReader.getDouble(KEY_ALL_CAP));
                // collectTime and SId are kept as strings exactly as received; all other readings
                // are doubles.
                filedValues[j].setCollectTime(dataReader.getString(KEY_COLLECTTIME));
                filedValues[j].setSId(dataReader.getString(KEY_SID));
                filedValues[j].setCurPower(dataReader.getDouble(KEY_CUR_POWER));
                filedValues[j].setCurRadiant(dataReader.getDouble(KEY_CUR_RADIANT));
                filedValues[j].setDayCap(dataReader.getDouble(KEY_DAYCAP));
                filedValues[j].setDayGridPower(dataReader.getDouble(KEY_DAY_GRID_POWER));
                filedValues[j].setDayPowerSupply(dataReader.getDouble(KEY_DAY_POWER_SUPPLY));
                filedValues[j].setMonthCap(dataReader.getDouble(KEY_MONTH_CAP));
                filedValues[j].setMonthGridPower(dataReader.getDouble(KEY_MONTH_GRID_POWER));
                filedValues[j].setMonthPowerSupply(dataReader.getDouble(KEY_MONTH_POWER_SUPPLY));
                filedValues[j].setYearCap(dataReader.getDouble(KEY_YEAR_CAP));
                filedValues[j].setYearGridPower(dataReader.getDouble(KEY_YEAR_GRID_POWER));
                filedValues[j].setYearPowerSupply(dataReader.getDouble(KEY_YEAR_POWER_SUPPLY));
                filedValues[j].setPvTemperature(dataReader.getDouble(KEY_PVTEMPERATURE));
                filedValues[j].setTemperature(dataReader.getDouble(KEY_TEMPERATURE));
                filedValues[j].setWindSpeed(dataReader.getDouble(KEY_WIND_SPEED));
                filedValues[j].setWindDirection(dataReader.getDouble(KEY_WIND_DIRECTION));
                filedValues[j].setMpptPower(dataReader.getDouble(KEY_MPPTPOWER));
                filedValues[j].setRadiant(dataReader.getDouble(KEY_RADIANT));
                // The constant's name is spelled KEY_STATION_GETEWAY_POWER, but its value is the
                // key "stationGatewayPower".
                filedValues[j].setStationGatewayPower(dataReader.getDouble(KEY_STATION_GETEWAY_POWER));
                filedValues[j].setReactivePower(dataReader.getDouble(KEY_REACTIVEPOWER));
            }
        }
        return true;
    }

    @Override
    public boolean addRequestValues(Map<String, String> map) {
        // Adds no request keys and always reports false, leaving the map untouched.
        return false;
    }

    @Override
    public String toString() {
        // Always returns an empty string, whatever was parsed.
        return "";
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * GenericStationRealTimeKpi and can only be created through one. Its fields are
     * package-visible and are reached directly or through the accessors.
     */
    public class ListValue {
        String stationId;
        /**
         * Each instance is bound by parseJson to one station's array of records.
         */
        FiledValue[] filedValues;

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public FiledValue[] getFiledValues() {
            return filedValues;
        }

        public void setFiledValues(FiledValue[] filedValues) {
            this.filedValues = filedValues;
        }

    }

    /**
     * Non-static inner class with one field per reading of a fieldValue entry. Fields never set
     * stay at their defaults: 0.0 for the doubles and null for the two strings.
     */
    public class FiledValue {
        /**
         * The field is named SId, with a capital S, and its accessors are getSId and setSId.
         * parseJson fills it from the "SId" key.
         */
        String SId;
        String collectTime;
        /**
         * Each double below is filled in parseJson from the KEY_ constant of the same name.
         */
        double dayCap;
        double monthCap;
        double yearCap;
        double allCap;
        double curPower;
        double temperature;
        double pvTemperature;
        double windSpeed;
        double windDirection;
        double radiant;
        double curRadiant;
        double reactivePower;
        double mpptPower;
        double dayPowerSupply;
        double monthPowerSupply;
        double yearPowerSupply;
        double dayGridPower;
        double monthGridPower;
        double yearGridPower;
        double stationGatewayPower;

        public String getSId() {
            return SId;
        }

        /**
         * The lower-case parameter sId is assigned to the capitalised field SId.
         */
        public void setSId(String sId) {
            SId = sId;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        public double getDayCap() {
            return dayCap;
        }

        public void setDayCap(double dayCap) {
            this.dayCap = dayCap;
        }

        public double getMonthCap() {
            return monthCap;
        }

        public void setMonthCap(double monthCap) {
            this.monthCap = monthCap;
        }

        public double getYearCap() {
            return yearCap;
        }

        public void setYearCap(double yearCap) {
            this.yearCap = yearCap;
        }

        public double getAllCap() {
            return allCap;
        }

        public void setAllCap(double allCap) {
            this.allCap = allCap;
        }

        public double getCurPower() {
            return curPower;
        }

        public void setCurPower(double curPower) {
            this.curPower = curPower;
        }

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public double getPvTemperature() {
            return pvTemperature;
        }

        public void setPvTemperature(double pvTemperature) {
            this.pvTemperature = pvTemperature;
        }

        public double getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(double windSpeed) {
            this.windSpeed = windSpeed;
        }

        public double getWindDirection() {
            return windDirection;
        }

        public void setWindDirection(double windDirection) {
            this.windDirection = windDirection;
        }

        public double getRadiant() {
            return radiant;
        }

        public void setRadiant(double radiant) {
            this.radiant = radiant;
        }

        public double getCurRadiant() {
            return curRadiant;
        }

        public void setCurRadiant(double curRadiant) {
            this.curRadiant = curRadiant;
        }

        public double getReactivePower() {
            return reactivePower;
        }

        public void setReactivePower(double reactivePower) {
            this.reactivePower = reactivePower;
        }

        public double getMpptPower() {
            return mpptPower;
        }

        public void setMpptPower(double mpptPower) {
            this.mpptPower = mpptPower;
        }

        public double getDayPowerSupply() {
            return dayPowerSupply;
        }

        public void setDayPowerSupply(double dayPowerSupply) {
            this.dayPowerSupply = dayPowerSupply;
        }

        public double getMonthPowerSupply() {
            return monthPowerSupply;
        }

        public void setMonthPowerSupply(double monthPowerSupply) {
            this.monthPowerSupply = monthPowerSupply;
        }

        public double getYearPowerSupply() {
            return yearPowerSupply;
        }

        public void setYearPowerSupply(double yearPowerSupply) {
            this.yearPowerSupply = yearPowerSupply;
        }

        public double getDayGridPower() {
            return dayGridPower;
        }

        public void setDayGridPower(double dayGridPower) {
            this.dayGridPower = dayGridPower;
        }

        public double getMonthGridPower() {
            return monthGridPower;
        }

        public void setMonthGridPower(double monthGridPower) {
            this.monthGridPower = monthGridPower;
        }

        public double getYearGridPower() {
            return yearGridPower;
        }

        public void setYearGridPower(double yearGridPower) {
            this.yearGridPower = yearGridPower;
        }

        public double getStationGatewayPower() {
            return stationGatewayPower;
        }

        public void setStationGatewayPower(double stationGatewayPower) {
            this.stationGatewayPower = stationGatewayPower;
        }

    }

    /**
     * SId
     */
    public static final String KEY_SID = "SId";
    /**
     * allCap
     */
    public static final String KEY_ALL_CAP = "allCap";
    /**
     * collectTime
     */
    public static final String KEY_COLLECTTIME = "collectTime";
    /**
     * curPower
     */
    public static final String KEY_CUR_POWER = "curPower";
    /**
     * curRadiant
     */
    public static final String KEY_CUR_RADIANT = "curRadiant";
    /**
     * dayCap
     */
    public static final String KEY_DAYCAP = "dayCap";
    /**
     * dayGridPower
     */
    public static final String KEY_DAY_GRID_POWER = "dayGridPower";
    /**
     * dayPowerSupply
     */
    public static final String KEY_DAY_POWER_SUPPLY = "dayPowerSupply";
    /**
     * monthCap
     */
    public static final String KEY_MONTH_CAP = "monthCap";
    /**
     * monthGridPower
     */
    public static final String KEY_MONTH_GRID_POWER = "monthGridPower";
    /**
     * monthPowerSupply
     */
    public static final String KEY_MONTH_POWER_SUPPLY = "monthPowerSupply";
    /**
     * yearCap
     */
    public static final String KEY_YEAR_CAP = "yearCap";
    /**
     * yearGridPower
     */
    public static final String KEY_YEAR_GRID_POWER = "yearGridPower";
    /**
     * yearPowerSupply
     */
    public static final String KEY_YEAR_POWER_SUPPLY = "yearPowerSupply";
    /**
     * pvTemperature
     */
    public static final String KEY_PVTEMPERATURE = "pvTemperature";
    /**
     * temperature
     */
    public static final String KEY_TEMPERATURE = "temperature";
    /**
     * windSpeed
     */
    public static final String KEY_WIND_SPEED = "windSpeed";
    /**
     * windDirection
     */
    public static final String KEY_WIND_DIRECTION = "windDirection";
    /**
     * mpptPower
     */
    public static final String KEY_MPPTPOWER = "mpptPower";
    /**
     * radiant
     */
    public static final String KEY_RADIANT = "radiant";
    /**
     * stationGatewayPower
     */
    public static final String KEY_STATION_GETEWAY_POWER = "stationGatewayPower";
    /**
     * stationId
     */
    public static final String KEY_STATIONID = "stationId";
    /**
     * reactivePower
     */
    public static final String KEY_REACTIVEPOWER = "reactivePower";
}
