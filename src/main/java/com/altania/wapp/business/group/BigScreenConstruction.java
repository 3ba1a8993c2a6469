/*
 * Parses the server's station-composition response for one domain into the domain id and name plus
 * an array of per-station records. Each record holds the station's type, state, inverter type,
 * installed and online capacity, name and id. parseJson reads the payload's data object and its
 * list array, builds one StationConstruction per element, and only then passes the full response
 * to the base class. fillSimulationData instead generates five placeholder stations, but only when
 * the base class agrees to simulate.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigScreenConstruction extends UniformRetMsg {

    /**
     * 查询节点
     */
    public class StationConstruction {
        public double getOnlineCapacity() {
			return onlineCapacity;
		}

		public void setOnlineCapacity(double onlineCapacity) {
			this.onlineCapacity = onlineCapacity;
		}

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

        /**
         * StationConstruction is a non-static inner class, so each instance belongs to an
         * enclosing BigScreenConstruction. Its numeric codes are stored exactly as read, with no
         * mapping to enums.
         */
        private String stationName;
        private String stationId;
        private int stationType;
        private int stationState;
        private int inverterType;
        private double installedCapacity;
        private double onlineCapacity;

        public int getStationType() {
            return stationType;
        }

        public int getStationState() {
            return stationState;
        }

        public int getInverterType() {
            return inverterType;
        }

        public double getInstalledCapacity() {
            return installedCapacity;
        }

        public void setStationType(int stationType) {
            this.stationType = stationType;
        }

        public void setStationState(int stationState) {
            this.stationState = stationState;
        }

        public void setInverterType(int inverterType) {
            this.inverterType = inverterType;
        }

        public void setInstalledCapacity(double installedCapacity) {
            this.installedCapacity = installedCapacity;
        }

        @Override public String toString() {
            return "StationConstruction{" + "stationName='" + stationName + '\'' + ", stationId='" + stationId + '\''
                    + ", stationType=" + stationType + ", stationState=" + stationState + ", inverterType="
                    + inverterType + ", installedCapacity=" + installedCapacity + ", onlineCapacity=" + onlineCapacity
                    + '}';
        }
    }


    public String getDomainId() {
        return domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public StationConstruction[] getStationConstructions() {
        return stationConstructions;
    }

    private String domainId;
    private String domainName;

    /**
     * Null until parseJson or fillSimulationData runs. A response whose list is empty yields a
     * zero-length array rather than null.
     */
    private StationConstruction stationConstructions[];

    public static final String KEY_DOMAIN_ID = "domainId";
    public static final String KEY_DOMAIN_NAME = "domainName";
    public static final String KEY_LIST = "list";
    public static final String KEY_STATION_TYPE = "stationType";
    public static final String KEY_STATION_STATE = "stationState";
    public static final String KEY_INVERTER_TYPE = "inverterType";
    public static final String KEY_INSTALLED_CAP = "installedCapacity";
    public static final String KEY_ONLINE_CAP = "onlineCapacity";
    public static final String KEY_STATION_ID = "stationId";
    public static final String KEY_STATION_NAME = "stationName";



    /**
     * Station records are filled before super.parseJson is called. If reading data or list throws,
     * the base class never sees the response and the exception reaches the caller. The boolean
     * result is whatever the base parse returns.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        JSONObject data = jsonObject.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(data);

        domainId = jsonReader.getString(KEY_DOMAIN_ID);
        domainName = jsonReader.getString(KEY_DOMAIN_NAME);

        JSONArray  constructionJsonArray = jsonReader.getJSONArray(KEY_LIST);
        int len = constructionJsonArray.length();
        stationConstructions = new StationConstruction[len];
        for(int i = 0; i < len; ++ i) {
            // The same variable is reassigned to wrap each list element, because the domain-level
            // reader is no longer needed once list has been read.
            jsonReader = new JSONReader(constructionJsonArray.getJSONObject(i));
            stationConstructions[i] = new StationConstruction();

            stationConstructions[i].setStationType(jsonReader.getInt(KEY_STATION_TYPE));
            stationConstructions[i].setStationState(jsonReader.getInt(KEY_STATION_STATE));
            stationConstructions[i].setInverterType(jsonReader.getInt(KEY_INVERTER_TYPE));
            stationConstructions[i].setInstalledCapacity(jsonReader.getDouble(KEY_INSTALLED_CAP));
            stationConstructions[i].setOnlineCapacity(jsonReader.getDouble(KEY_ONLINE_CAP));
            stationConstructions[i].setStationName(jsonReader.getString(KEY_STATION_NAME));
            stationConstructions[i].setStationId(jsonReader.getString(KEY_STATION_ID));

        }

        return super.parseJson(jsonObject);
    }

    @Override
    public boolean fillSimulationData(Object obj) {
        // Stations are generated only when the base class reports success. Otherwise the array is
        // left as it was and false is returned. domainId and domainName are never set here.
        if(super.fillSimulationData(obj)) {
            stationConstructions = new StationConstruction[5];
            for(int i = 0; i < 5; ++ i) {
                stationConstructions[i] = new StationConstruction();
                stationConstructions[i].setInverterType(2);
                stationConstructions[i].setStationType(2);
                stationConstructions[i].setStationState(StationStateEnum.ONLINE.getState());
                // Installed and online capacity are independent random values in [0, 10000), and
                // every simulated station uses inverter type 2, station type 2 and the ONLINE
                // state code.
                stationConstructions[i].setInstalledCapacity(Math.random() * 10000);
                stationConstructions[i].setOnlineCapacity(Math.random() * 10000);
                // The generated ids run "0" to "4" and the names "testName0" to "testName4".
                stationConstructions[i].setStationId("" + i);
                stationConstructions[i].setStationName("testName" + i);
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an array that was never filled, instead of throwing.
        return "BigScreenConstruction{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
                + ", stationConstructions=" + Arrays.toString(stationConstructions) + '}';
    }
}
