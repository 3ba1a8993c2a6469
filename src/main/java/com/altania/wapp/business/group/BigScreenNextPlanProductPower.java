/*
 * Parses the "data" object of a JSON reply into a domain's id and name plus per-domain and
 * per-station records. Each record holds produced and planned power series, a radiation value and
 * a fulfilment ratio. After parsing, both arrays are ordered by fulfilment ratio, highest first,
 * and then the parent's parseJson runs. fillSimulationData fills the same fields with fixed names,
 * shared series and values from NumberFormatPresident.getDoubleRandom, without sorting. The series
 * arrays are stored by reference, so records given the same array share it, and getStationType
 * maps a station's grid connection text to a number.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大屏下一级域的发电与计划计划信息
 */
public class BigScreenNextPlanProductPower extends UniformRetMsg {

    /**
     * Keys used both at the top level of data and inside list entries. Domain and station entries
     * read productPower, planPower, radiationIntensity and fulfilmentRatio with the same keys,
     * while station id and name use literal keys.
     */
    public static final String KEY_DOMAIN_ID = "domainId";
    public static final String KEY_DOMAIN_NAME = "domainName";
    public static final String KEY_DOMAIN_LIST = "domainlist";
    public static final String KEY_PRODUCT_POWER = "productPower";
    public static final String KEY_RADIATION = "radiationIntensity";
    public static final String KEY_PLAN_POWER = "planPower";
    public static final String KEY_STATION_LIST = "stationlist";
    public static final String KEY_INVERTER_TYPE = "inverterType";
    public static final String KEY_CONNECTION = "typeOfGridConnection";
    public static final String KEY_STATION_IP = "stationIp";
    public static final String KEY_FULFILMENTRATIO = "fulfilmentRatio";

    private String domainId;
    private String domainName;
    private DomainDetail[] domainDetails;
    private StationDetail[] stationDetails;

    public String getDomainId() {
        return domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public DomainDetail[] getDomainDetails() {
        return domainDetails;
    }

    public StationDetail[] getStationDetails() {
        return stationDetails;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // A missing or non-object "data" makes org.json's getJSONObject throw before any field is
        // assigned.
        JSONReader reader = new JSONReader(jsonObject.getJSONObject("data"));
        this.domainId = reader.getString(KEY_DOMAIN_ID);
        this.domainName = reader.getString(KEY_DOMAIN_NAME);

        JSONArray domainArray = reader.getJSONArray(KEY_DOMAIN_LIST);
        int length = domainArray.length();
        this.domainDetails = new DomainDetail[length];
        for (int index = 0; index < length; ++index) {
            JSONReader jsonReader = new JSONReader(domainArray.getJSONObject(index));
            this.domainDetails[index] = new DomainDetail();
            this.domainDetails[index].setDomainId(jsonReader.getString(KEY_DOMAIN_ID));
            this.domainDetails[index].setDomainName(jsonReader.getString(KEY_DOMAIN_NAME));
            // The two power fields are read as whole arrays through getDoubleValues, while
            // radiation and fulfilment ratio are single numbers.
            this.domainDetails[index].setProductPower(jsonReader.getDoubleValues(KEY_PRODUCT_POWER));
            this.domainDetails[index].setRadiationIntensity(jsonReader.getDouble(KEY_RADIATION));
            this.domainDetails[index].setPlanPower(jsonReader.getDoubleValues(KEY_PLAN_POWER));
            this.domainDetails[index].setFulfilmentRatio(jsonReader.getDouble(KEY_FULFILMENTRATIO));
        }

        JSONArray stationArray = reader.getJSONArray(KEY_STATION_LIST);
        int stationLength = stationArray.length();
        this.stationDetails = new StationDetail[stationLength];
        for (int index = 0; index < stationLength; ++index) {
            JSONReader jsonReader = new JSONReader(stationArray.getJSONObject(index));
            this.stationDetails[index] = new StationDetail();
            this.stationDetails[index].setStationId(jsonReader.getString("stationId"));
            this.stationDetails[index].setStationName(jsonReader.getString("stationName"));
            this.stationDetails[index].setProductPower(jsonReader.getDoubleValues(KEY_PRODUCT_POWER));
            this.stationDetails[index].setRadiationIntensity(jsonReader.getDouble(KEY_RADIATION));
            this.stationDetails[index].setInverterType(jsonReader.getString(KEY_INVERTER_TYPE));
            this.stationDetails[index].setTypeOfGridConnection(jsonReader.getString(KEY_CONNECTION));
            this.stationDetails[index].setPlanPower(jsonReader.getDoubleValues(KEY_PLAN_POWER));
            this.stationDetails[index].setStationIp(jsonReader.getString(KEY_STATION_IP));
            this.stationDetails[index].setFulfilmentRatio(jsonReader.getDouble(KEY_FULFILMENTRATIO));
        }

        // Sorting runs after both arrays are complete and before the parent's parseJson, so after
        // a successful parse both arrays are in descending ratio order.
        sortStation();
        return super.parseJson(jsonObject);
    }

    /**
     * 按完成率从高到低排序
     */
    private void sortStation() {
        // Bubble sort: each pass moves the lowest remaining ratio to the end of a range that
        // shrinks by one per pass. Swapping only on strict less-than keeps equal ratios in list
        // order. Example with ratios 0.2, 0.5, 0.3: pass one gives 0.5, 0.2, 0.3 and then 0.5,
        // 0.3, 0.2, and pass two finds 0.5 and 0.3 already in order. With zero or one entry,
        // length - 1 is at most 0 and nothing runs.
        for (int i = 0; i < domainDetails.length - 1; i++) {
            for (int j = 0; j < domainDetails.length - 1 - i; j++) {
                if (domainDetails[j].getFulfilmentRatio() < domainDetails[j + 1].getFulfilmentRatio()) {
                    DomainDetail detail = domainDetails[j];
                    domainDetails[j] = domainDetails[j + 1];
                    domainDetails[j + 1] = detail;
                }
            }
        }
        // The same descending sort is applied separately to the stations, so station order does
        // not depend on domain order.
        for (int i = 0; i < stationDetails.length - 1; i++) {
            for (int j = 0; j < stationDetails.length - 1 - i; j++) {
                if (stationDetails[j].getFulfilmentRatio() < stationDetails[j + 1].getFulfilmentRatio()) {
                    StationDetail detail = stationDetails[j];
                    stationDetails[j] = stationDetails[j + 1];
                    stationDetails[j + 1] = detail;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "BigScreenNextPlanProductPower{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
            + ", domainDetails=" + Arrays.toString(domainDetails) + ", stationDetails=" + Arrays
            .toString(stationDetails) + '}';
    }

    @Override
    public boolean fillSimulationData(Object param) {
        // Overwrites all four fields of this class and returns true. Unlike parseJson, it neither
        // sorts the arrays nor calls the parent, so both arrays stay in creation order.
        domainId = "111";
        domainName = "区域";
        // Twelve-entry series in which only indices 5 to 7 carry other values. Double.MIN_VALUE is
        // the smallest positive double, not zero or a negative number, so the remaining slots hold
        // a tiny positive value.
        double[] planPower = {Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
            0, 112217, 103966, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE};
        double[] productPower = {Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
            Double.MIN_VALUE, 2840.03, 102361.14, 111921.06, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
            Double.MIN_VALUE};
        domainDetails = new DomainDetail[3];
        for (int index = 0; index < 3; ++index) {
            DomainDetail domainDetail = new DomainDetail();
            domainDetail.setDomainId("domainId" + index);
            domainDetail.setDomainName("domainName" + index);
            domainDetail.setRadiationIntensity(NumberFormatPresident.getDoubleRandom(20, 20));
            domainDetail.setFulfilmentRatio(NumberFormatPresident.getDoubleRandom(0.3, 0.1));
            // The same two arrays are given to every domain and station record, so changing an
            // element through one record's getter changes it for all of them.
            domainDetail.setPlanPower(planPower);
            domainDetail.setProductPower(productPower);
            domainDetails[index] = domainDetail;
        }

        stationDetails = new StationDetail[3];
        for (int index = 0; index < 3; ++index) {
            StationDetail stationDetail = new StationDetail();
            stationDetail.setStationId("stationId" + index);
            stationDetail.setStationName("stationName" + index);
            stationDetail.setStationIp("10.10.12.160");
            stationDetail.setRadiationIntensity(NumberFormatPresident.getDoubleRandom(40, 10));
            stationDetail.setPlanPower(planPower);
            stationDetail.setProductPower(productPower);
            stationDetail.setInverterType("111");
            stationDetail.setFulfilmentRatio(NumberFormatPresident.getDoubleRandom(0.5, 0.2));
            // With "111" as connection text, getStationType returns 2 for every simulated station.
            stationDetail.setTypeOfGridConnection("111");
            stationDetails[index] = stationDetail;
        }
        return true;
    }

    /**
     * Public non-static inner class, so instances need an enclosing BigScreenNextPlanProductPower.
     * Its fulfilmentRatio is the key that sortStation orders by.
     */
    public class DomainDetail {

        private String domainId;
        private String domainName;
        private double fulfilmentRatio; // 完成率
        private double[] productPower;
        private double radiationIntensity;
        private double[] planPower;

        public double getFulfilmentRatio() {
            return fulfilmentRatio;
        }

        public void setFulfilmentRatio(double fulfilmentRatio) {
            this.fulfilmentRatio = fulfilmentRatio;
        }

        public String getDomainId() {
            return domainId;
        }

        public String getDomainName() {
            return domainName;
        }

        /**
         * Returns the stored array itself, so writes into it are seen by every record sharing that
         * array.
         */
        public double[] getProductPower() {
            return productPower;
        }

        public double getRadiationIntensity() {
            return radiationIntensity;
        }

        public double[] getPlanPower() {
            return planPower;
        }

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setProductPower(double[] productPower) {
            this.productPower = productPower;
        }

        public void setRadiationIntensity(double radiationIntensity) {
            this.radiationIntensity = radiationIntensity;
        }

        public void setPlanPower(double[] planPower) {
            this.planPower = planPower;
        }

        @Override
        public String toString() {
            return "DomainDetail{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
                + ", productPower=" + Arrays.toString(productPower) + ", radiationIntensity=" + radiationIntensity
                + ", planPower=" + Arrays.toString(planPower) + '}';
        }
    }

    /**
     * Station holder. stationIp and fulfilmentRatio can be both set and read, while inverterType,
     * radiationIntensity and typeOfGridConnection have setters only; the connection text is read
     * back only through getStationType.
     */
    public class StationDetail {
        private String stationIp;
        private String stationId;
        private String stationName;
        private String typeOfGridConnection;
        private double[] productPower;
        private String inverterType;
        private double[] planPower;
        private double fulfilmentRatio; // 完成率
        private double radiationIntensity;

        public String getStationIp() {
            return stationIp;
        }

        public void setStationIp(String stationIp) {
            this.stationIp = stationIp;
        }

        public double getFulfilmentRatio() {
            return fulfilmentRatio;
        }

        public void setFulfilmentRatio(double fulfilmentRatio) {
            this.fulfilmentRatio = fulfilmentRatio;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setProductPower(double[] productPower) {
            this.productPower = productPower;
        }

        public void setInverterType(String inverterType) {
            this.inverterType = inverterType;
        }

        public void setPlanPower(double[] planPower) {
            this.planPower = planPower;
        }

        public void setRadiationIntensity(double radiationIntensity) {
            this.radiationIntensity = radiationIntensity;
        }

        public void setTypeOfGridConnection(String typeOfGridConnection) {
            this.typeOfGridConnection = typeOfGridConnection;
        }

        public String getStationId() {
            return stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public double[] getProductPower() {
            return productPower;
        }

        public double[] getPlanPower() {
            return planPower;
        }

        /**
         * 获取电站类型 1、地面式  2、分布式
         *
         * @return （地面式）1/（分布式）2
         */
        public int getStationType(){
            // Exact, case-sensitive match, so any other text yields 2; for example, a station set
            // with "111" returns 2. Because equals is called on the field, a null
            // typeOfGridConnection throws NullPointerException, so setTypeOfGridConnection must
            // have been given a value first.
            if (typeOfGridConnection.equals("地面式")) {
                return 1;
            }
            return 2;
        }

        @Override
        public String toString() {
            return "StationDetail{" + "stationId='" + stationId + '\'' + ", stationName='" + stationName + '\''
                + ", productPower=" + Arrays.toString(productPower) + ", inverterType='" + inverterType + '\''
                + ", planPower=" + Arrays.toString(planPower) + ", radiationIntensity=" + radiationIntensity
                + ", typeOfGridConnection='" + typeOfGridConnection + '\'' + '}';
        }
    }
}
