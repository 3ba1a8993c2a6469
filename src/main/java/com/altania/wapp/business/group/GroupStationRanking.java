/*
 * Holds a station ranking, either received from the server or generated as demo data, as an array
 * of StationRanking rows kept in descending perPowerRatio order. parseJson first lets the base
 * class check the reply, then turns each element of the data array into a StationRanking through
 * GsonUtil. fillSimulationData instead builds fifteen random rows. Both paths end by calling
 * sortData over the whole array, which reorders stationRankingList in place and parses each ratio
 * text to a double for every comparison. All row values stay strings, so callers parse them when
 * they need numbers.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取电站排名的数据类
 *
 */

public class GroupStationRanking extends UniformRetMsg implements Serializable {

    /**
     * JSON field names of one ranking entry; each matches a StationRanking field name one for one.
     */
    private final static String KEY_STATION_ID = "stationId";  // 电站ID
    private final static String KEY_STATION_NAME = "stationName"; // 电站名称
    private final static String KEY_REAL_TIME_LOAD = "realTimeLoad";  // 实时负荷
    private final static String KEY_PER_POWER_RATIO = "perPowerRatio"; // 人均效益
    private final static String KEY_PRODUCT_POWER = "productPower"; // 发电量
    private final static String KEY_RADIANT = "radiant"; // 辐射量
    private final static String KEY_SUNNY = "sunny"; // 晴
    private final static String KEY_CLOUDY = "cloudy"; // 多云
    private final static String KEY_OVERCAST = "overcast"; // 阴
    private final static String KEY_RAIN = "rain"; // 雨
    private final static String KEY_SNOW = "snow"; // 雪
    private final static String KEY_FOG = "fog"; // 雾
    private final static String KEY_WIND = "wind"; // 风
    private final static String KEY_RATE = "rate";
    private final static String KEY_RADIATIONINTENSITY = "radiationIntensity";
    private final static String KEY_NEWWEATHERARRAY = "newWeatherArray";

    private final static String KEY_EFFECTIVE_CAPACITY = "effectiveCapacity";
    private final static String KEY_CUR_RADIANT = "curRadiant";


    /**
     * One station's row in the ranking. Every metric is held as the text received, and code that
     * needs a number, such as sortData, parses it at the point of use.
     */
    public class StationRanking implements Serializable {

        private String stationId;
        private String stationName;
        private String realTimeLoad;
        private String perPowerRatio;
        private String productPower;
        private String radiant;
        /**
         * fillSimulationData sets exactly one of these seven weather flags to "1" and the rest to
         * "0" when its random value is 1 to 7.
         */
        private String sunny;      // 晴
        private String cloudy;     // 多云
        private String overcast;   // 阴
        private String rain;    //雨
        private String snow;    // 雪
        private String fog;    //雾
        private String wind;    //风

        private String radiationIntensity;

        private String rate;

        private String effectiveCapacity; // 有效装机容量
        private String curRadiant; // 实际辐射量

        private String[] newWeatherArray;

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getRealTimeLoad() {
            return realTimeLoad;
        }

        public void setRealTimeLoad(String realTimeLoad) {
            this.realTimeLoad = realTimeLoad;
        }

        public String getPerPowerRatio() {
            return perPowerRatio;
        }

        public void setPerPowerRatio(String perPowerRatio) {
            this.perPowerRatio = perPowerRatio;
        }

        public String getProductPower() {
            return productPower;
        }

        public void setProductPower(String productPower) {
            this.productPower = productPower;
        }

        public String getRadiant() {
            return radiant;
        }

        public void setRadiant(String radiant) {
            this.radiant = radiant;
        }

        public String getSunny() {
            return sunny;
        }

        public void setSunny(String sunny) {
            this.sunny = sunny;
        }

        public String getCloudy() {
            return cloudy;
        }

        public void setCloudy(String cloudy) {
            this.cloudy = cloudy;
        }

        public String getOvercast() {
            return overcast;
        }

        public void setOvercast(String overcast) {
            this.overcast = overcast;
        }

        public String getRain() {
            return rain;
        }

        public void setRain(String rain) {
            this.rain = rain;
        }

        public String getSnow() {
            return snow;
        }

        public void setSnow(String snow) {
            this.snow = snow;
        }

        public String getFog() {
            return fog;
        }

        public void setFog(String fog) {
            this.fog = fog;
        }

        public String getWind() {
            return wind;
        }

        public void setWind(String wind) {
            this.wind = wind;
        }

        public String getRadiationIntensity() {
            return radiationIntensity;
        }

        public void setRadiationIntensity(String radiationIntensity) {
            this.radiationIntensity = radiationIntensity;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getEffectiveCapacity() {
            return effectiveCapacity;
        }

        public void setEffectiveCapacity(String effectiveCapacity) {
            this.effectiveCapacity = effectiveCapacity;
        }

        public String getCurRadiant() {
            return curRadiant;
        }

        public void setCurRadiant(String curRadiant) {
            this.curRadiant = curRadiant;
        }
    }

    /**
     * Stays null until parseJson, fillSimulationData or the setter assigns it. After either of the
     * first two it is ordered by perPowerRatio, highest first.
     */
    private StationRanking[] stationRankingList;

    public StationRanking[] getStationRankingList() {
        return stationRankingList;
    }

    /**
     * Stores the array as given and does not sort it, so the caller's order is kept.
     */
    public void setStationRankingList(StationRanking[] stationRankingList) {
        this.stationRankingList = stationRankingList;
    }


    /**
     * Returns false without touching the current list when the base class rejects the reply.
     * Otherwise it replaces the list with the parsed and sorted rows.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            return false;
        }
        // org.json throws JSONException when data is absent or is not an array. An empty array
        // gives a zero-length list, and sortData then runs no pass.
        JSONArray subJsonArray = json.getJSONArray("data");
        int iDataLen = subJsonArray.length();
        this.stationRankingList = new StationRanking[iDataLen];
        for (int index = 0; index < iDataLen; ++index) {
            this.stationRankingList[index] = new StationRanking();
            JSONObject subJson = subJsonArray.getJSONObject(index);
            // json自动解析数据到class
            String jsonString = subJson.toString();
            // The entry's JSON text is bound to a StationRanking through GsonUtil, so the row
            // fields follow the JSON member names.
            this.stationRankingList[index] = GsonUtil.gsonToBean(jsonString, StationRanking.class);
        }
        // Sorting over the full length puts the highest perPowerRatio first for display.
        sortData(iDataLen);
        return true;
    }

    /**
     * Bubble sort of the first len entries by perPowerRatio, highest first, so len must not exceed
     * the array length. Equal values are never swapped, so tied stations keep their received
     * order. For example, ratios "3", "9" and "5" end as 9, 5, 3. A null ratio ranks as 0.
     * Non-numeric text makes Double.parseDouble throw NumberFormatException, which aborts the
     * sort and propagates to the caller.
     */
    private void sortData(int len) {
        // After pass i the largest i+1 positions at the end are settled, so the inner bound
        // shrinks by one each pass. With len 0 or 1 no pass runs at all.
        for (int i = 0; i < len - 1; i++) {

            //  每趟将相邻两个数比较，将大的调到前头
            for (int j = 0; j < len - 1 - i; j++) {
                String perRatio1 = "";
                String perRatio2 = "";
                double douPerRatio1;
                double douPerRatio2;

                // A null or empty ratio is ranked as 0, because Double.parseDouble rejects both.
                if (this.stationRankingList[j].getPerPowerRatio() == null || "".equals(this.stationRankingList[j].getPerPowerRatio())) {
                    perRatio1 = "0";
                } else {
                    perRatio1 = this.stationRankingList[j].getPerPowerRatio();
                }

                douPerRatio1 = Double.parseDouble(perRatio1);

                if (this.stationRankingList[j + 1].getPerPowerRatio() == null || "".equals(this.stationRankingList[j + 1].getPerPowerRatio())) {
                    perRatio2 = "0";
                } else {
                    perRatio2 = this.stationRankingList[j + 1].getPerPowerRatio();
                }

                douPerRatio2 = Double.parseDouble(perRatio2);

                // Swaps when the left value is lower, or when Utils.isDoubleMinValue holds for the
                // left value but not the right, so such values sink to the end. Example: left 2.5
                // and right 7.0 swap; left 7.0 and right 2.5 stay.
                if ((Utils.isDoubleMinValue(douPerRatio1) || douPerRatio1 < douPerRatio2) && !Utils.isDoubleMinValue(douPerRatio2)) {
                    StationRanking temp = this.stationRankingList[j];
                    this.stationRankingList[j] = this.stationRankingList[j + 1];
                    this.stationRankingList[j + 1] = temp;
                }
            }
        }
    }

    /**
     * Builds fifteen demo rows in place of a server reply, after the base class accepts the
     * simulation input, and sorts them the same way as parsed rows.
     */
    @Override
    public boolean fillSimulationData(Object objSimulationData) {
        if (!super.fillSimulationData(objSimulationData)) {
            return false;
        }
        int total = 15;
        this.stationRankingList = new StationRanking[total];

        // 设定天气图标
        for (int i = 0; i < total; i++) {
            this.stationRankingList[i] = new StationRanking();
            // Ids and names come from the loop index, for example stationId0 to stationId14, so
            // each row's id is distinct.
            this.stationRankingList[i].setStationId("stationId" + i);
            this.stationRankingList[i].setStationName("stataionName" + i);
            this.stationRankingList[i].setRealTimeLoad("" + NumberFormatPresident.getDoubleRandom(500.0, 500.0));
            // The random double is turned into text by string concatenation, and sortData later
            // reads that text back with Double.parseDouble.
            this.stationRankingList[i].setPerPowerRatio("" + NumberFormatPresident.getDoubleRandom(50.0, 50.0));
            this.stationRankingList[i].setProductPower("" + NumberFormatPresident.getDoubleRandom(2000.0, 1000.0));
            this.stationRankingList[i].setRadiant("" + NumberFormatPresident.getDoubleRandom(0.0, 10.0));

            this.stationRankingList[i].setRadiationIntensity("" + NumberFormatPresident.getDoubleRandom(0.0, 20.0)); // RadiationIntensity辐射量

            // All seven flags are reset to "0" first so that at most one is raised below. A random
            // value outside 1 to 7 falls to the default branch and leaves every flag at "0".
            this.stationRankingList[i].setSunny("0");
            this.stationRankingList[i].setCloudy("0");
            this.stationRankingList[i].setOvercast("0");
            this.stationRankingList[i].setRain("0");
            this.stationRankingList[i].setSnow("0");
            this.stationRankingList[i].setFog("0");
            this.stationRankingList[i].setWind("0");
            int weather = NumberFormatPresident.getIntRandom(1, 7);
            switch (weather) {
                case 1:
                    this.stationRankingList[i].setSunny("1");
                    break;
                case 2:
                    this.stationRankingList[i].setCloudy("1");
                    break;
                case 3:
                    this.stationRankingList[i].setOvercast("1");
                    break;
                case 4:
                    this.stationRankingList[i].setRain("1");
                    break;
                case 5:
                    this.stationRankingList[i].setSnow("1");
                    break;
                case 6:
                    this.stationRankingList[i].setFog("1");
                    break;
                case 7:
                    this.stationRankingList[i].setWind("1");
                    break;
                default:
                    break;
            }
        }
        // Runs the same descending sort as parseJson, so demo data and real data reach the UI in
        // the same order.
        sortData(total);
        return true;
    }

    /**
     * StationRanking does not override toString, so each element prints in Object's
     * class-name-and-hash form. A null list prints as null.
     */
    @Override
    public String toString() {
        return "GroupStationRanking{" +
                Arrays.toString(stationRankingList) +
                "};";
    }

}
