/*
 * Turns the "data" object of a JSON reply into a domain's id and name plus two arrays of detail
 * records, one per entry of the domain list and one per entry of the station list. It then hands
 * the whole reply to the parent class's parseJson and returns that result. Each array is rebuilt
 * on every parse, so its length and order match the incoming list. The two inner classes are plain
 * holders that parseJson fills through their setters, and the outer setters let callers replace
 * any parsed value afterwards.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigScreenNextConstruction extends UniformRetMsg {
    /**
     * JSON keys read from the data object and from each list entry. The domain id, name and
     * installed-capacity keys are shared by the top level and the entries, while station id and
     * name are read with literal keys below.
     */
    public static final String KEY_DOMAIN_ID = "domainId";
    public static final String KEY_DOMAIN_NAME = "domainName";
    public static final String KEY_DOMAIN_LIST = "domainlist";
    public static final String KEY_INSTALLED_CAP = "installedCapacity";
    public static final String KEY_STATION_LIST = "stationlist";
    public static final String KEY_STATION_IP = "stationIp";
    public static final String KEY_STATION_STATE = "stationState";
    private String domainId;
    private String domainName;
    private DomainDetail[] domainDetails;
    private StationDetail[] stationDetails;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // org.json's getJSONObject throws a JSONException when "data" is missing or is not an
        // object, so such a reply fails before any field of this object is changed.
        JSONReader reader = new JSONReader(jsonObject.getJSONObject("data"));
        this.domainId = reader.getString(KEY_DOMAIN_ID);
        this.domainName = reader.getString(KEY_DOMAIN_NAME);

        JSONArray domainArray = reader.getJSONArray(KEY_DOMAIN_LIST);
        int length = domainArray.length();
        // Sized from the incoming list, so an empty list gives a zero-length array and the loop
        // does not run.
        this.domainDetails = new DomainDetail[length];
        for (int index = 0 ; index < length ; ++index) {
            // Each list entry must itself be a JSON object. Otherwise org.json throws here, and
            // domainDetails, already assigned above, is left with null slots from this index on.
            JSONReader jsonReader = new JSONReader(domainArray.getJSONObject(index));
            this.domainDetails[index] = new DomainDetail();
            this.domainDetails[index].setDomainId(jsonReader.getString(KEY_DOMAIN_ID));
            this.domainDetails[index].setDomainName(jsonReader.getString(KEY_DOMAIN_NAME));
            this.domainDetails[index].setInstalledCapacity(jsonReader.getDouble(KEY_INSTALLED_CAP));
        }

        JSONArray stationArray = reader.getJSONArray(KEY_STATION_LIST);
        int stationLength = stationArray.length();
        this.stationDetails = new StationDetail[stationLength];
        for (int index = 0 ; index < stationLength ; ++index) {
            JSONReader jsonReader = new JSONReader(stationArray.getJSONObject(index));
            this.stationDetails[index] = new StationDetail();
            this.stationDetails[index].setStationId(jsonReader.getString("stationId"));
            this.stationDetails[index].setStationName(jsonReader.getString("stationName"));
            this.stationDetails[index].setInstalledCapacity(jsonReader.getDouble(KEY_INSTALLED_CAP));
            // Station state is stored as a plain integer; nothing in this class interprets its
            // values.
            this.stationDetails[index].setStationState(jsonReader.getInt(KEY_STATION_STATE));
            this.stationDetails[index].setStationIp(jsonReader.getString(KEY_STATION_IP));
        }

        // Reached only after both arrays are fully built, so any exception above skips the
        // parent's parsing entirely.
        return super.parseJson(jsonObject);
    }

    @Override
    public String toString() {
        return "BigScreenNextConstruction{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
            + ", domainDetails=" + Arrays.toString(domainDetails) + ", stationDetails=" + Arrays
            .toString(stationDetails) + '}';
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

    public DomainDetail[] getDomainDetails() {
        return domainDetails;
    }

    public void setDomainDetails(DomainDetail[] domainDetails) {
        this.domainDetails = domainDetails;
    }

    public StationDetail[] getStationDetails() {
        return stationDetails;
    }

    public void setStationDetails(StationDetail[] stationDetails) {
        this.stationDetails = stationDetails;
    }

    /**
     * Non-static inner class: each instance holds a reference to its enclosing
     * BigScreenNextConstruction, so it can only be created from an instance of it, as parseJson
     * does.
     */
    class DomainDetail {
        private String domainId;
        private String domainName;
        private double installedCapacity;

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setInstalledCapacity(double installedCapacity) {
            this.installedCapacity = installedCapacity;
        }

        public String getDomainId() {
            return domainId;
        }

        public String getDomainName() {
            return domainName;
        }

        public double getInstalledCapacity() {
            return installedCapacity;
        }

        @Override
        public String toString() {
            return "DomainDetail{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
                + ", installedCapacity=" + installedCapacity + '}';
        }
    }

    class StationDetail {
        private String stationId;
        private String stationName;
        private String stationIp;
        private int stationState;
        private double installedCapacity;

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setStationState(int stationState) {
            this.stationState = stationState;
        }

        public void setInstalledCapacity(double installedCapacity) {
            this.installedCapacity = installedCapacity;
        }

        public String getStationId() {
            return stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public String getStationIp() {
            return stationIp;
        }

        public void setStationIp(String stationIp) {
            this.stationIp = stationIp;
        }

        public int getStationState() {
            return stationState;
        }

        public double getInstalledCapacity() {
            return installedCapacity;
        }

        @Override
        public String toString() {
            return "StationDetail{" + "stationId='" + stationId + '\'' + ", stationName='" + stationName + '\''
                + ", stationIp='" + stationIp + '\'' + ", stationState=" + stationState + ", installedCapacity="
                + installedCapacity + '}';
        }
    }
}
