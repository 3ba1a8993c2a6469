/*
 * Turns a response's data.list array into an array of StationInfo objects, or fills the array with
 * six fixed sample stations for simulation. parseJson first lets the base class check the response
 * and returns false if that check fails, leaving any earlier array untouched. Otherwise it
 * replaces stationArray with a new array sized to the list. The KEY_ constants name the
 * per-station JSON fields read during parsing. getStationArray returns the array itself, so
 * callers share it with this object.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationInfoList extends UniformRetMsg {

    /**
     * Null until parseJson succeeds, fillSimulationData runs or setStationArray is called.
     */
    private StationInfo[] stationArray = null;

    public static final String KEY_IP = "ip";

    public static final String KEY_STATION_TYPE = "stationType";

    public static final String KEY_INVERTER_TYPE = "inverterType";

    public static final String KEY_STATIONSTATE = "stationState";

    public static final String KEY_STATIONLONGITUDE = "stationLongitude";

    public static final String KEY_STATIONLATITUDE = "stationLatitude";

    public static final String KEY_INSTALLED_CAPACITY = "installedCapacity";

    public static final String KEY_ONLINE_CAPACITY = "onlineCapacity";

    public static final String KEY_TYPE = "type";

    public static final String KEY_RADIUS = "radius";

    @Override
    public boolean parseJson(JSONObject rspJsonObj) throws Exception {
        if (!super.parseJson(rspJsonObj)) {
            return false;
        }

        // org.json's getJSONObject throws when the data object is absent; the exception leaves
        // through the throws clause before stationArray is replaced.
        JSONReader rspReader = new JSONReader(rspJsonObj.getJSONObject("data"));
        JSONArray jsonArray = rspReader.getJSONArray("list");
        int len = jsonArray.length();

        // An empty list yields a zero-length array and a true result.
        stationArray = new StationInfo[len];

        int i = 0;
        for (i = 0; i < len; i++) {
            JSONReader reader = new JSONReader(jsonArray.getJSONObject(i));

            String stationId = reader.getString("stationId");
            String stationName = reader.getString("stationName");
            String stationIp = reader.getString(KEY_IP);

            double stationLongitude = reader.getDouble(KEY_STATIONLONGITUDE);
            double stationLatitude = reader.getDouble(KEY_STATIONLATITUDE);
            double installedCapacity = reader.getDouble(KEY_INSTALLED_CAPACITY);
            double onlineCapacity = reader.getDouble(KEY_ONLINE_CAPACITY);

            int stationState = reader.getInt(KEY_STATIONSTATE);
            int stationType = reader.getInt(KEY_STATION_TYPE);
            int inverterType = reader.getInt(KEY_INVERTER_TYPE);
            // These defaults match StationInfo's own defaults of radius 0 and type 2.
            double radius = 0;
            int type = 2;
            // The test is a substring search over the element's serialized text, so it also fires
            // when the word radius appears inside any other key or value; when it fires, type is
            // read together with radius.
            if (jsonArray.getJSONObject(i).toString().contains(KEY_RADIUS)) {
                radius = reader.getDouble(KEY_RADIUS);
                type = reader.getInt(KEY_TYPE);
            }

            // Built with the no-argument constructor and setters, so the phone list, keyword
            // buffer and multiple-number list stay null and the household flag stays false.
            stationArray[i] = new StationInfo();

            stationArray[i].setStationId(stationId);
            stationArray[i].setStationName(stationName);
            stationArray[i].setStationLongitude(stationLongitude);
            stationArray[i].setStationLatitude(stationLatitude);
            stationArray[i].setIp(stationIp);
            stationArray[i].setInstalledCapacity(installedCapacity);
            stationArray[i].setOnlineCapacity(onlineCapacity);
            stationArray[i].setStationStateEnum(StationStateEnum.getStationStateEnum(stationState));
            stationArray[i].setStationType(stationType);
            stationArray[i].setInverterType(inverterType);
            stationArray[i].setType(type);
            stationArray[i].setRadius(radius);
        }

        return true;
    }

    @Override
    public boolean fillSimulationData(Object obj) {
        SecureRandom rand = new SecureRandom();

        this.stationArray = new StationInfo[6];

        this.stationArray[0] = new StationInfo();
        this.stationArray[0].setStationId("station1");
        this.stationArray[0].setStationName("电站A");
        this.stationArray[0].setIp("http://192.168.1.3");
        this.stationArray[0].setStationLatitude(45.33333);
        this.stationArray[0].setStationLongitude(125.3332);
        this.stationArray[0].setInstalledCapacity(rand.nextInt(100));
        this.stationArray[0].setOnlineCapacity(rand.nextInt(100));
        this.stationArray[0].setStationStateEnum(StationStateEnum.ONLINE);
        this.stationArray[0].setStationType(2);
        this.stationArray[0].setInverterType(1);

        this.stationArray[1] = new StationInfo();
        this.stationArray[1].setStationId("station2");
        this.stationArray[1].setStationName("电站A");
        this.stationArray[1].setIp("http://192.168.1.3");
        this.stationArray[1].setStationLatitude(46.33333);
        this.stationArray[1].setStationLongitude(124.3332);
        this.stationArray[1].setInstalledCapacity(rand.nextInt(100));
        this.stationArray[1].setOnlineCapacity(rand.nextInt(100));
        this.stationArray[1].setStationStateEnum(StationStateEnum.ONLINE);
        this.stationArray[1].setStationType(2);
        this.stationArray[1].setInverterType(2);

        this.stationArray[2] = new StationInfo();
        this.stationArray[2].setStationId("station3");
        this.stationArray[2].setStationName("电站C");
        this.stationArray[2].setIp("http://192.168.1.2");
        this.stationArray[2].setStationLatitude(25.33333);
        this.stationArray[2].setStationLongitude(115.3332);
        this.stationArray[2].setInstalledCapacity(rand.nextInt(100));
        this.stationArray[2].setOnlineCapacity(rand.nextInt(100));
        this.stationArray[2].setStationStateEnum(StationStateEnum.BUILDING);
        this.stationArray[2].setStationType(2);
        this.stationArray[2].setInverterType(3);

        this.stationArray[3] = new StationInfo();
        this.stationArray[3].setStationId("station4");
        this.stationArray[3].setStationName("电站D");
        this.stationArray[3].setIp("http://192.168.1.6");
        this.stationArray[3].setStationLatitude(15.33387);
        this.stationArray[3].setStationLongitude(125.34452);
        this.stationArray[3].setInstalledCapacity(500);
        this.stationArray[3].setOnlineCapacity(rand.nextInt(100));
        this.stationArray[3].setStationStateEnum(StationStateEnum.BUILDING);
        this.stationArray[3].setStationType(1);
        this.stationArray[3].setInverterType(3);

        this.stationArray[4] = new StationInfo();
        this.stationArray[4].setStationId("station5");
        this.stationArray[4].setStationName("电站E");
        this.stationArray[4].setIp("http://192.168.1.6");
        this.stationArray[4].setStationLatitude(5.33387);
        this.stationArray[4].setStationLongitude(125.34452);
        this.stationArray[4].setInstalledCapacity(500);
        this.stationArray[4].setOnlineCapacity(rand.nextInt(100));
        this.stationArray[4].setStationStateEnum(StationStateEnum.MERGER);
        this.stationArray[4].setStationType(1);
        this.stationArray[4].setInverterType(3);

        this.stationArray[5] = new StationInfo();
        this.stationArray[5].setStationId("station6");
        this.stationArray[5].setStationName("电站F");
        this.stationArray[5].setIp("http://192.168.1.6");
        this.stationArray[5].setStationLatitude(35.33387);
        this.stationArray[5].setStationLongitude(125.34452);
        this.stationArray[5].setInstalledCapacity(rand.nextInt(100));
        this.stationArray[5].setOnlineCapacity(rand.nextInt(100));
        this.stationArray[5].setStationStateEnum(StationStateEnum.MERGER);
        this.stationArray[5].setStationType(2);
        this.stationArray[5].setInverterType(3);

        return true;
    }

    public StationInfo[] getStationArray() {
        return stationArray;
    }

    public void setStationArray(StationInfo[] list) {
        this.stationArray = list;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null when no array has been set; the return code and update time
        // come from the base class.
        return "StationInfoList [stationArray=" + Arrays.toString(stationArray) + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }

}
