/*
 * Parses the server's environmental-benefit response for one domain into the domain id and name
 * plus an array of detail records. Each record is a type label, an amount and a day/month/year.
 * parseJson reads data and its list, builds one EnvironmentDetail per element and then defers to
 * the base class. fillSimulationData writes three fixed records with random amounts before calling
 * the base class.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigScreenEnvironment extends UniformRetMsg {
    /**
     * Package-private, non-static inner class with setters only. Outside this file its values
     * surface only through toString.
     */
    class EnvironmentDetail {
        private String type; //环保类型
        private double amount;  //总量
        private int day;
        private int month;
        private int year;



        public void setType(String type) {
            this.type = type;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }

        @Override public String toString() {
            return "EnvironmentDetail{" + "type='" + type + '\'' + ", amount=" + amount + ", day=" + day + ", month="
                    + month + ", year=" + year + '}';
        }
    }

    private String domainId;
    private String domainName;

    /**
     * There is no getter for this array either; the parsed details are exposed only through
     * toString.
     */
    private EnvironmentDetail environmentDetails[];

    public static final String KEY_DOMAIN_ID = "domainId";
    public static final String KEY_DOMAIN_NAME = "domainName";
    public static final String KEY_LIST = "list";
    public static final String KEY_TYPE = "type";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_DAY = "day";
    public static final String KEY_MONTH = "month";
    public static final String KEY_YEAR = "year";


    /**
     * Detail entries are parsed before super.parseJson. A failure while reading data or list
     * throws before the base class runs, and a list with no elements gives a zero-length array.
     */
    @Override public boolean parseJson(JSONObject jsonObject) throws Exception {
        JSONObject data = jsonObject.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(data);
        domainId = jsonReader.getString(KEY_DOMAIN_ID);
        domainName = jsonReader.getString(KEY_DOMAIN_NAME);
        JSONArray jsonArray = jsonReader.getJSONArray(KEY_LIST);

        int len = jsonArray.length();
        environmentDetails = new EnvironmentDetail[len];

        for (int i = 0; i < len; ++i) {
            jsonReader = new JSONReader(jsonArray.getJSONObject(i));

            environmentDetails[i] = new EnvironmentDetail();
            environmentDetails[i].setAmount(jsonReader.getDouble(KEY_AMOUNT));
            environmentDetails[i].setType(jsonReader.getString(KEY_TYPE));
            environmentDetails[i].setDay(jsonReader.getInt(KEY_DAY));
            environmentDetails[i].setMonth(jsonReader.getInt(KEY_MONTH));
            environmentDetails[i].setYear(jsonReader.getInt(KEY_YEAR));
        }

        return super.parseJson(jsonObject);
    }

    /**
     * Unlike the construction result, the fields here are overwritten first and the base result is
     * returned afterwards. They are therefore replaced even when super.fillSimulationData returns
     * false.
     */
    @Override public boolean fillSimulationData(Object obj) {
        this.domainId = "domainId";
        this.domainName = "M_ZONE";
        Random random = new Random();
        // All three slots are created before any setter runs, so the index-based setters below
        // never hit a null element.
        environmentDetails = new EnvironmentDetail[3];
        for (int i = 0; i < environmentDetails.length; ++i) {
            environmentDetails[i] = new EnvironmentDetail();
        }
        // nextDouble() * 100 gives an amount in [0, 100). Type, day, month and year are fixed per
        // slot: coal, co2 and tree respectively.
        environmentDetails[0].setAmount(random.nextDouble() * 100);
        environmentDetails[0].setType("coal");
        environmentDetails[0].setDay(1);
        environmentDetails[0].setMonth(1);
        environmentDetails[0].setYear(2013);

        environmentDetails[1].setAmount(random.nextDouble() * 100);
        environmentDetails[1].setType("co2");
        environmentDetails[1].setDay(2);
        environmentDetails[1].setMonth(2);
        environmentDetails[1].setYear(2014);

        environmentDetails[2].setAmount(random.nextDouble() * 100);
        environmentDetails[2].setType("tree");
        environmentDetails[2].setDay(3);
        environmentDetails[2].setMonth(3);
        environmentDetails[2].setYear(2015);

        return super.fillSimulationData(obj);
    }

    @Override public String toString() {
        return "BigScreenEnvironment{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
                + ", environmentDetails=" + Arrays.toString(environmentDetails) + '}';
    }
}
