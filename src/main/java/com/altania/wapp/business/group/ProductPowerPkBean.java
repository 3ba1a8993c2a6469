/*
 * Parses a response into ProductPowerPk rows, one for each element of the "data" array. It follows
 * the same steps as PlanApprochBean. The base-class check comes first, then the top-level
 * totalNum, then each element is mapped field by field and appended to productPowerPkList, which
 * is never cleared. Unlike the plan rows, station type and inverter type are read as integers
 * here.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductPowerPkBean extends UniformRetMsg {
    /**
     * Filled only by appending in parseJson, so a bean parsed twice holds the rows of both
     * responses.
     */
    private List<ProductPowerPk> productPowerPkList = new ArrayList<ProductPowerPk>();
    /**
     * JSON field names for each row. The name comes from "sName", product power from
     * "gridConnectedPower", station count from "stationcounts" and radiation from "radiation".
     * They are not final, so reassigning one changes what every later parse reads.
     */
    public static String KEY_TOTAL_NUM = "totalNum";
    public static String KEY_PRODUCT_POWER = "gridConnectedPower";
    public static String KEY_DOMAIN_NAME = "sName";
    public static String KEY_IS_CAN_CLICK = "isCanClick";
    public static String KEY_DOMAINID = "domainId";
    public static String KEY_STATION_TYPE = "stationType";
    public static String KEY_INVERTER_TYPE = "inverterType";
    public static String KEY_INSTALLED_CAPACITY = "installCapacity";
    public static String KEY_ONLINE_CAPACITY = "onlineCapacity";
    public static String KEY_RADIATION_INTENSITY = "radiation";
    public static String KEY_PRE_PRODUCT_POWER_MW = "preProductPowerMW";
    public static String KEY_STATION_NUM = "stationcounts";
    /**
     * Top-level count, separate from each row's own totalNum.
     */
    private int totalNum;

    public List<ProductPowerPk> getProductPowerPkList() {
        return productPowerPkList;
    }

    public void setProductPowerPkList(List<ProductPowerPk> productPowerPkList) {
        this.productPowerPkList = productPowerPkList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * A rejection by the base class returns false before anything is read or added.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        if (!super.parseJson(jsonObj))
            return false;

        JSONReader jsonReader;
        jsonReader = new JSONReader(jsonObj);
        totalNum = jsonReader.getInt(KEY_TOTAL_NUM);
        // org.json's getJSONArray throws JSONException when "data" is missing or not an array, so
        // that case leaves this method as an exception rather than a false result.
        JSONArray jArray = jsonObj.getJSONArray("data");
        for (int i = 0; i < jArray.length(); i++) {
            ProductPowerPk productPowerPk = new ProductPowerPk();
            JSONReader jd = new JSONReader(jArray.getJSONObject(i));
            productPowerPk.setTotalNum(jd.getInt(KEY_TOTAL_NUM));
            productPowerPk.setProductPower(jd.getDouble(KEY_PRODUCT_POWER));
            productPowerPk.setDomainId(jd.getString(KEY_DOMAINID));
            productPowerPk.setDomainName(jd.getString(KEY_DOMAIN_NAME));
            productPowerPk.setInstalledCapacity(jd.getDouble(KEY_INSTALLED_CAPACITY));
            // Read with getInt, so inverter type and station type hold numbers here, while
            // PlanApprochBean keeps the same keys as strings.
            productPowerPk.setInverterType(jd.getInt(KEY_INVERTER_TYPE));
            productPowerPk.setIsCanClick(jd.getInt(KEY_IS_CAN_CLICK));
            productPowerPk.setOnlineCapacity(jd.getDouble(KEY_ONLINE_CAPACITY));
            productPowerPk.setPreProductPowerMW(jd.getDouble(KEY_PRE_PRODUCT_POWER_MW));
            productPowerPk.setProductPower(jd.getDouble(KEY_PRODUCT_POWER));
            productPowerPk.setRadiationIntensity(jd.getDouble(KEY_RADIATION_INTENSITY));
            productPowerPk.setStationNum(jd.getInt(KEY_STATION_NUM));
            productPowerPk.setStationType(jd.getInt(KEY_STATION_TYPE));
            productPowerPkList.add(productPowerPk);
        }
        return true;
    }

    /**
     * Non-static inner class: each row carries a reference to the enclosing bean and needs one to
     * be constructed.
     */
    public class ProductPowerPk {
        private int totalNum;
        private double installedCapacity;
        private double onlineCapacity;
        private double productPower;
        private double radiationIntensity;
        private double preProductPowerMW;
        private String domainName;
        /**
         * Integer flag taken from "isCanClick" without conversion to a boolean.
         */
        private int isCanClick;
        private String domainId;
        private int stationType;
        private int inverterType;
        /**
         * Station count read from "stationcounts", distinct from totalNum.
         */
        private int stationNum;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public double getInstalledCapacity() {
            return installedCapacity;
        }

        public void setInstalledCapacity(double installedCapacity) {
            this.installedCapacity = installedCapacity;
        }

        public double getOnlineCapacity() {
            return onlineCapacity;
        }

        public void setOnlineCapacity(double onlineCapacity) {
            this.onlineCapacity = onlineCapacity;
        }

        public double getProductPower() {
            return productPower;
        }

        public void setProductPower(double productPower) {
            this.productPower = productPower;
        }

        public double getRadiationIntensity() {
            return radiationIntensity;
        }

        public void setRadiationIntensity(double radiationIntensity) {
            this.radiationIntensity = radiationIntensity;
        }

        public double getPreProductPowerMW() {
            return preProductPowerMW;
        }

        public void setPreProductPowerMW(double preProductPowerMW) {
            this.preProductPowerMW = preProductPowerMW;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public int getIsCanClick() {
            return isCanClick;
        }

        public void setIsCanClick(int isCanClick) {
            this.isCanClick = isCanClick;
        }

        public String getDomainId() {
            return domainId;
        }

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public int getStationType() {
            return stationType;
        }

        public void setStationType(int stationType) {
            this.stationType = stationType;
        }

        public int getInverterType() {
            return inverterType;
        }

        public void setInverterType(int inverterType) {
            this.inverterType = inverterType;
        }

        public int getStationNum() {
            return stationNum;
        }

        public void setStationNum(int stationNum) {
            this.stationNum = stationNum;
        }


    }
}
