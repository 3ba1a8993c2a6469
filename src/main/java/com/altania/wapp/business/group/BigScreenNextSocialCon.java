/*
 * Reads the "data" object of a JSON reply into a header domain id and name plus two arrays of co2,
 * coal and tree figures, one array per domain and one per station. The reply is then handed to the
 * superclass parser. Each figure is stored as a double, and both arrays keep the order of their
 * JSON lists because nothing reorders them.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class does not override fillSimulationData, so its own fields stay null until parseJson
 * assigns them.
 */
public class BigScreenNextSocialCon extends UniformRetMsg {
    /**
     * These key names are shared with the list items; station id and name use literal keys inside
     * parseJson.
     */
    static public final String KEY_DOMAIN_LIST = "domainlist";
    static public final String KEY_STATION_LIST = "stationlist";
    static public final String KEY_DOMAIN_ID = "domainId";
    static public final String KEY_DOMAIN_NAME = "domainName";
    static public final String KEY_CO2 = "co2";
    static public final String KEY_COAl = "coal";
    static public final String KEY_TREE = "tree";
    private String domainId;
    private String domainName;
    private DomainCon[] domainCons;
    private StationCon[] stationCons;
    public DomainCon[] getDomainCons()
    {
        return domainCons;
    }
    public StationCon[] getStationCons()
    {
        return stationCons;
    }
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // A missing or non-object "data" makes org.json throw before any field is assigned.
        JSONReader jsonReader = new JSONReader(jsonObject.getJSONObject("data"));
        domainId = jsonReader.getString(KEY_DOMAIN_ID);
        domainName = jsonReader.getString(KEY_DOMAIN_NAME);
        JSONArray domainList = jsonReader.getJSONArray(KEY_DOMAIN_LIST);
        // Array length matches the JSON list exactly, so an empty list yields a zero-length array
        // rather than null.
        int length = domainList.length();
        domainCons = new DomainCon[length];
        for(int i = 0; i < length; ++i)
        {
            // A non-object element makes getJSONObject throw, which leaves the later slots null
            // and stationCons still holding whatever an earlier parse left there.
            JSONReader reader = new JSONReader(domainList.getJSONObject(i));
            domainCons[i] = new DomainCon();
            domainCons[i].setDomainId(reader.getString(KEY_DOMAIN_ID));
            domainCons[i].setDomainName(reader.getString(KEY_DOMAIN_NAME));
            domainCons[i].setReduce_co2(reader.getDouble(KEY_CO2));
            domainCons[i].setReduce_coal(reader.getDouble(KEY_COAl));
            domainCons[i].setReduce_tree(reader.getDouble(KEY_TREE));
        }
        JSONArray stationList = jsonReader.getJSONArray(KEY_STATION_LIST);
        length = stationList.length();
        stationCons = new StationCon[length];
        for(int i = 0; i < length; ++i)
        {
            JSONReader reader = new JSONReader(stationList.getJSONObject(i));
            stationCons[i] = new StationCon();
            stationCons[i].setStationId(reader.getString("stationId"));
            stationCons[i].setStationName(reader.getString("stationName"));
            stationCons[i].setReduce_co2(reader.getDouble(KEY_CO2));
            stationCons[i].setReduce_coal(reader.getDouble(KEY_COAl));
            stationCons[i].setReduce_tree(reader.getDouble(KEY_TREE));
        }
        
        // The superclass parse runs last and is reached only after both lists have been read
        // without an exception.
        return super.parseJson(jsonObject);
    }
    /**
     * This non-static inner class has fields that shadow the outer domainId and domainName, so
     * toString prints the item's own values. The item's id and name have setters but no getters.
     */
    public class DomainCon
    {
        @Override
        public String toString() {
            return "domainCon{" +
                    "domainId='" + domainId + '\'' +
                    ", domainName='" + domainName + '\'' +
                    ", reduce_co2=" + reduce_co2 +
                    ", reduce_coal=" + reduce_coal +
                    ", reduce_tree=" + reduce_tree +
                    '}';
        }

        private String domainId;
        private String domainName;
        private double reduce_co2;
        private double reduce_coal;
        private double reduce_tree;

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setReduce_co2(double reduce_co2) {
            this.reduce_co2 = reduce_co2;
        }

        public void setReduce_coal(double reduce_coal) {
            this.reduce_coal = reduce_coal;
        }

        public void setReduce_tree(double reduce_tree) {
            this.reduce_tree = reduce_tree;
        }
        public double getReduce_co2()
        {
            return reduce_co2;
        }

        public double getReduce_coal()
        {
            return reduce_coal;
        }

        public double getReduce_tree()
        {
            return reduce_tree;
        }
    }
    /**
     * Also a non-static inner class, so each instance keeps a reference to the outer reply; it
     * carries the same three figures as DomainCon, keyed by station.
     */
    public class StationCon
    {
        @Override
        public String toString() {
            return "stationCon{" +
                    "stationId='" + stationId + '\'' +
                    ", stationName='" + stationName + '\'' +
                    ", reduce_co2=" + reduce_co2 +
                    ", reduce_coal=" + reduce_coal +
                    ", reduce_tree=" + reduce_tree +
                    '}';
        }

        private String stationId;
        private String stationName;
        private double reduce_co2;
        private double reduce_coal;
        private double reduce_tree;

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setReduce_co2(double reduce_co2) {
            this.reduce_co2 = reduce_co2;
        }

        public void setReduce_coal(double reduce_coal) {
            this.reduce_coal = reduce_coal;
        }

        public void setReduce_tree(double reduce_tree) {
            this.reduce_tree = reduce_tree;
        }
        public double getReduce_co2()
        {
            return reduce_co2;
        }

        public double getReduce_coal()
        {
            return reduce_coal;
        }

        public double getReduce_tree()
        {
            return reduce_tree;
        }
    }

    /**
     * Prints the header fields and both arrays element by element; on a reply that was never
     * parsed, the arrays print as null.
     */
    @Override
    public String toString() {
        return "BigScreenNextSocialCon{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", domainCons=" + Arrays.toString(domainCons) +
                ", stationCons=" + Arrays.toString(stationCons) +
                '}';
    }
}
