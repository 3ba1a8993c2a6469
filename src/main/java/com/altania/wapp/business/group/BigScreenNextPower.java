/*
 * Turns the "data" object of a JSON reply into a header domain id and name plus two arrays, one of
 * domain totals and one of station details. It then orders both arrays by product power, highest
 * first, and hands the whole reply to the superclass parser. parseJson works in a fixed order:
 * header strings, the domain array, the station array, sortStation, then super.parseJson, so the
 * sort always sees fully built arrays. fillSimulationData replaces the same fields with five
 * generated domains and five generated stations, but only when the superclass call returns true.
 * The getters return the field arrays themselves, so callers see later changes to them.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields stay null until parseJson runs or fillSimulationData returns true, so every getter
 * returns null before then.
 */
public class BigScreenNextPower extends UniformRetMsg {
    private String domainId;
    private String domainName;
    private DomainDetail[] domainDetails;
    private StationDetail[] stationDetails;
    public String getDomainId()
    {
        return domainId;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public DomainDetail[] getDomainDetails()
    {
        return domainDetails;
    }

    public StationDetail[] getStationDetails()
    {
        return stationDetails;
    }

    /**
     * These keys serve both the top-level data object and the list items: domainId and domainName
     * are read at both levels, while station ids and names use literal keys inside parseJson.
     */
    static public final String KEY_DOMAIN_LIST = "domainlist";
    static public final String KEY_STATION_LIST = "stationlist";
    static public final String KEY_DOMAIN_ID = "domainId";
    static public final String KEY_DOMAIN_NAME = "domainName";
    static public final String KEY_PRODUCT_POWER = "productPower";
    static public final String KEY_RADIATION = "radiationIntensity";
    static public final String KEY_CONNECTION = "typeOfGridConnection";
    static public final String KEY_INVERTER_TYPE = "inverterType";
    static public final String KEY_STATION_IP = "stationIp";

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
       // org.json's getJSONObject throws if "data" is absent or not an object, and nothing has
       // been assigned at that point; the result is read through a JSONReader for typed field
       // access.
       JSONReader jsonReader = new JSONReader(jsonObject.getJSONObject("data"));
       domainId = jsonReader.getString(KEY_DOMAIN_ID);
       domainName = jsonReader.getString(KEY_DOMAIN_NAME);
       JSONArray domainList = jsonReader.getJSONArray(KEY_DOMAIN_LIST);
       // The array is sized exactly to the JSON list, so an empty list gives a zero-length array,
       // which sortStation accepts because its outer loop bound becomes -1.
       int length = domainList.length();
       domainDetails = new DomainDetail[length];
       for(int i = 0; i < length; ++i)
       {
           // Each list element must be a JSON object; org.json throws for any other element, and
           // the exception leaves the slots from that index onward null.
           JSONReader reader = new JSONReader(domainList.getJSONObject(i));
           domainDetails[i] = new DomainDetail();
           domainDetails[i].setDomainId(reader.getString(KEY_DOMAIN_ID));
           domainDetails[i].setDomainName(reader.getString(KEY_DOMAIN_NAME));
           domainDetails[i].setProductPower(reader.getDouble(KEY_PRODUCT_POWER));
           domainDetails[i].setRadiationIntensity(reader.getDouble(KEY_RADIATION));
       }
       JSONArray stationList = jsonReader.getJSONArray(KEY_STATION_LIST);
        length = stationList.length();
        stationDetails = new StationDetail[length];
        for(int i = 0; i < length; ++i)
        {
            JSONReader reader = new JSONReader(stationList.getJSONObject(i));
            stationDetails[i] = new StationDetail();
            stationDetails[i].setStationId(reader.getString("stationId"));
            stationDetails[i].setStationName(reader.getString("stationName"));
            stationDetails[i].setProductPower(reader.getDouble(KEY_PRODUCT_POWER));
            stationDetails[i].setRadiationIntensity(reader.getDouble(KEY_RADIATION));
            stationDetails[i].setInverterType(reader.getString(KEY_INVERTER_TYPE));
            stationDetails[i].setTypeOfGridConnection(reader.getString(KEY_CONNECTION));
            stationDetails[i].setStationIp(reader.getString(KEY_STATION_IP));
        }
        // The sort runs before super.parseJson, so both arrays are ordered whatever the superclass
        // returns; if either list read throws, neither the sort nor the superclass parse happens.
        sortStation();
        return super.parseJson(jsonObject);
    }
    // Bubble sort of domains and stations by product power, highest first
    private void sortStation()
    {
        // Strict < means equal powers never swap, so ties keep their JSON order. Example powers
        // [5, 9, 7]: pass 0 swaps to [9, 5, 7], then to [9, 7, 5]; pass 1 compares 9 and 7 and
        // leaves them. Each pass i settles the i-th smallest value at the end, which is why the
        // inner bound is length-1-i.
        for(int i=0;i<domainDetails.length-1;i++)
        {
            for(int j=0;j<domainDetails.length-1-i;j++)
            {
                if(domainDetails[j].getProductPower()<domainDetails[j+1].getProductPower())
                {
                    DomainDetail temp=domainDetails[j];
                    domainDetails[j]=domainDetails[j+1];
                    domainDetails[j+1]=temp;
                    }
            }
        }
        // Stations are ordered by their own power, independent of the domain order; a one-element
        // or empty array skips the loop entirely.
        for(int i=0;i<stationDetails.length-1;i++)
        {
            for(int j=0;j<stationDetails.length-1-i;j++)
            {
                if(stationDetails[j].getProductPower()<stationDetails[j+1].getProductPower())
                {
                    StationDetail temp=stationDetails[j];
                    stationDetails[j]=stationDetails[j+1];
                    stationDetails[j+1]=temp;
                }
            }
        }
    }
    @Override
    public boolean fillSimulationData(Object obj)
    {

            // Generated values are written only when this flag is true, and the same flag is
            // returned, so a false result leaves any previously parsed fields untouched.
            boolean faked = super.fillSimulationData(obj);
            if(faked) {

                domainId = "123";
                domainName = "domain";
                // Five domains get ids "0" to "4". Math.random() lies in [0, 1), so product power
                // falls in [100, 10100) and radiation in [500, 10500). This array never passes
                // through sortStation, so it is not ordered by power.
                domainDetails = new DomainDetail[5];
                for (int i = 0; i < 5; i++) {
                    domainDetails[i] = new DomainDetail();
                    domainDetails[i].setDomainId(i+"");
                    domainDetails[i].setDomainName("domain" + i);
                    domainDetails[i].setProductPower(Math.random() * 10000 + 100);
                    domainDetails[i].setRadiationIntensity(Math.random() * 10000 + 500);
                }
                // All five stations share one id and one IP and differ only by name and random
                // values; their power and radiation fall in [1000, 11000).
                stationDetails = new StationDetail[5];
                for (int i = 0; i < 5; i++) {
                    stationDetails[i] = new StationDetail();
                    stationDetails[i].setStationId("111");
                    stationDetails[i].setStationName("station"+i);
                    stationDetails[i].setProductPower(Math.random() * 10000 + 1000);
                    stationDetails[i].setRadiationIntensity(Math.random() * 10000 + 1000);
                    stationDetails[i].setInverterType("1");
                    stationDetails[i].setTypeOfGridConnection("1");
                    stationDetails[i].setStationIp("10.10.12.160");
                }
            }
        return faked;
    }
    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * BigScreenNextPower, and code outside needs outer.new DomainDetail(). Its own domainId and
     * domainName fields shadow the outer ones inside these methods.
     */
    public class DomainDetail
    {
        @Override
        public String toString() {
            return "DomainDetail{" +
                    "domainId='" + domainId + '\'' +
                    ", domainName='" + domainName + '\'' +
                    ", productPower=" + productPower +
                    ", radiationIntensity=" + radiationIntensity +
                    '}';
        }

        private String domainId;
        private String domainName;
        private double productPower;
        private double radiationIntensity;

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setProductPower(double productPower) {
            this.productPower = productPower;
        }

        public void setRadiationIntensity(double radiationIntensity) {
            this.radiationIntensity = radiationIntensity;
        }

        public String getDomainId()
        {
            return domainId;
        }

        public String getDomainName()
        {
            return domainName;
        }

        public double getProductPower()
        {
            return productPower;
        }

        public double getRadiationIntensity()
        {
            return radiationIntensity;
        }
    }


    /**
     * Also a non-static inner class; stationIp has a getter and a setter but is not printed by
     * toString.
     */
    public class StationDetail
    {
        @Override
        public String toString() {
            return "StationDetail{" +
                    "stationId='" + stationId + '\'' +
                    ", stationName='" + stationName + '\'' +
                    ", productPower=" + productPower +
                    ", radiationIntensity=" + radiationIntensity +
                    ", typeOfGridConnection='" + typeOfGridConnection + '\'' +
                    ", inverterType='" + inverterType + '\'' +
                    '}';
        }

        private String stationId;
        private String stationName;
        private double productPower;
        private double radiationIntensity;
        private String typeOfGridConnection;
        private String inverterType;
        private String stationIp;

        public String getStationIp() {
            return stationIp;
        }

        public void setStationIp(String stationIp) {
            this.stationIp = stationIp;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setProductPower(double productPower) {
            this.productPower = productPower;
        }

        public void setRadiationIntensity(double radiationIntensity) {
            this.radiationIntensity = radiationIntensity;
        }

        public void setTypeOfGridConnection(String typeOfGridConnection) {
            this.typeOfGridConnection = typeOfGridConnection;
        }

        public void setInverterType(String inverterType) {
            this.inverterType = inverterType;
        }

        public String getStationId()
        {
            return stationId;
        }

        public String getStationName()
        {
            return stationName;
        }

        public double getProductPower()
        {
            return productPower;
        }

        public double getRadiationIntensity()
        {
            return radiationIntensity;
        }

        public String getTypeOfGridConnection()
        {
            return typeOfGridConnection;
        }

        public String getInverterType()
        {
            return inverterType;
        }

    }

    /**
     * Arrays.toString prints "null" for an array that was never filled and otherwise calls each
     * element's toString.
     */
    @Override
    public String toString() {
        return "BigScreenNextPower{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", domainDetails=" + Arrays.toString(domainDetails) +
                ", stationDetails=" + Arrays.toString(stationDetails) +
                '}';
    }
}
