/*
 * Parses power-outage records grouped by station. The response's "data" array holds one object per
 * station, with its name, its id and a nested array of outage entries. Each entry gives a remark,
 * a date string, a duration and a value. parseJson builds one StationPowerBrownout per station and
 * one PowerBrownout per entry, each array sized exactly to its JSON array, and stores the result
 * for the getter. Both holder types are non-static inner classes, so each instance carries a
 * reference to the enclosing bean that created it.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集团电站断电记录实体类<br>
 * <p>
 * 包含各电站的断电记录<br>
 */
public class GroupStationPowerBrownout extends UniformRetMsg {

    /**
     * The key constants are private except KEY_POWER_BROWNOUT_DATE, which is public and so usable
     * outside this class.
     */
    private static final String KEY_STATION_NAME = "stationName";

    private static final String KEY_STATION_ID = "stationId";

    public static final String KEY_POWER_BROWNOUT_DATE = "powerBrownoutDate";

    private static final String KEY_POWER_BROWNOUT_DURATION = "powerBrownoutDuration";

    private static final String KEY_POWER_BROWNOUT_VALUE = "powerBrownoutValue";

    private static final String KEY_REMARK = "remark";

    private static final String KEY_POWER_BROWNOUT_LIST = "powerBrownoutList";


    /**
     * Null until a successful parse or a setter call. After a parse it holds one entry per element
     * of "data", in the same order.
     */
    private StationPowerBrownout[] stationPowerBrownoutList;

    public StationPowerBrownout[] getStationPowerBrownoutList() {
        return stationPowerBrownoutList;
    }

    public void setStationPowerBrownoutList(StationPowerBrownout[] stationPowerBrownoutList) {
        this.stationPowerBrownoutList = stationPowerBrownoutList;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            return false;
        }
        // Here "data" must be an array rather than an object. org.json's getJSONArray throws if it
        // is missing or of another type, and the exception propagates.
        JSONArray stationData = json.getJSONArray("data");

        int stationLength = stationData.length();
        // Allocated before the loop, so an empty "data" array yields a zero-length result rather
        // than null.
        stationPowerBrownoutList = new StationPowerBrownout[stationLength];



        for (int i = 0; i < stationLength; i++) {

            JSONReader stationReader = new JSONReader(stationData.getJSONObject(i));

            // Created through the implicit outer this, since StationPowerBrownout is an inner
            // class.
            stationPowerBrownoutList[i] = new StationPowerBrownout();

            stationPowerBrownoutList[i].setStationName(stationReader.getString(KEY_STATION_NAME));
            stationPowerBrownoutList[i].setStationId(stationReader.getString(KEY_STATION_ID));

            // Each station's entries come from its own nested array; a station whose list is empty
            // gets a zero-length PowerBrownout array.
            JSONArray powerBrownoutList = stationReader.getJSONArray(KEY_POWER_BROWNOUT_LIST);
            int powerBrownoutLength = powerBrownoutList.length();
            PowerBrownout[] powerBrownouts = new PowerBrownout[powerBrownoutLength];

            for ( int j = 0; j < powerBrownoutLength; j++ ){

                JSONReader powerBrownoutReader = new JSONReader(powerBrownoutList.getJSONObject(j));
                powerBrownouts[j] = new PowerBrownout();

                powerBrownouts[j].setRemark(powerBrownoutReader.getString(KEY_REMARK));
                powerBrownouts[j].setPowerBrownoutDate(powerBrownoutReader.getString(KEY_POWER_BROWNOUT_DATE));
                // Duration and value are read as doubles, while the date stays the string sent by
                // the server.
                powerBrownouts[j].setPowerBrownoutDuration(powerBrownoutReader.getDouble(KEY_POWER_BROWNOUT_DURATION));
                powerBrownouts[j].setPowerBrownoutValue(powerBrownoutReader.getDouble(KEY_POWER_BROWNOUT_VALUE));

            }

            // Attached only after the inner loop has filled every slot, so each station's array is
            // complete once it is set.
            stationPowerBrownoutList[i].setPowerBrownoutList(powerBrownouts);

        }

        return true;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when no list has been set. Otherwise it calls each
        // station's toString, which in turn prints that station's entries.
        return "GroupStationPowerBrownout{" +
                Arrays.toString(stationPowerBrownoutList) +
                '}';
    }

    /**
     * Being non-static, an instance can only be created with an enclosing
     * GroupStationPowerBrownout, as parseJson does.
     */
    public class StationPowerBrownout{
        private String stationName;

        private String stationId;

        private PowerBrownout[] powerBrownoutList;

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public PowerBrownout[] getPowerBrownoutList() {
            return powerBrownoutList;
        }

        public void setPowerBrownoutList(PowerBrownout[] powerBrownoutList) {
            this.powerBrownoutList = powerBrownoutList;
        }

        @Override
        public String toString() {
            return "StationPowerBrownout{" +
                    "stationName=" + stationName +
                    ",stationId=" + stationId +
                    ",powerBrownoutList=" + Arrays.toString(powerBrownoutList) +
                    '}';
        }
    }

    /**
     * Also a non-static inner class, so creating one outside parseJson needs an enclosing
     * GroupStationPowerBrownout instance.
     */
    public class PowerBrownout{
        private String remark;

        private double powerBrownoutValue;

        private double powerBrownoutDuration;

        private String powerBrownoutDate;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public double getPowerBrownoutValue() {
            return powerBrownoutValue;
        }

        public void setPowerBrownoutValue(double powerBrownoutValue) {
            this.powerBrownoutValue = powerBrownoutValue;
        }

        public double getPowerBrownoutDuration() {
            return powerBrownoutDuration;
        }

        public void setPowerBrownoutDuration(double powerBrownoutDuration) {
            this.powerBrownoutDuration = powerBrownoutDuration;
        }

        public String getPowerBrownoutDate() {
            return powerBrownoutDate;
        }

        public void setPowerBrownoutDate(String powerBrownoutDate) {
            this.powerBrownoutDate = powerBrownoutDate;
        }

        @Override
        public String toString() {
            return "powerBrownout{" +
                    "remark=" + remark +
                    ",powerBrownoutValue=" + powerBrownoutValue +
                    ",powerBrownoutDuration=" + powerBrownoutDuration +
                    ",powerBrownoutDate=" + powerBrownoutDate +
                    '}';
        }
    }



}
