/*
 * Turns a response into a list of PlanApproch rows. After the base class accepts the object,
 * parseJson reads the top-level totalNum. It then maps each element of the "data" array to one
 * PlanApproch, in array order, and appends it to planApprochList. The list is never cleared, so
 * parsing twice into the same bean keeps the rows from both responses.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanApprochBean extends UniformRetMsg {
    /**
     * Starts empty and only grows through parseJson; setPlanApprochList replaces it as a whole.
     */
    private List<PlanApproch> planApprochList = new ArrayList<PlanApproch>();
    /**
     * JSON field names read for each row, several differing from the constant names:
     * KEY_PRODUCT_POWER reads "gridConnectedPower", KEY_POWER_BROWNOUT_VALUE reads "powerCuts" and
     * KEY_DOMAIN_NAME reads "name". They are static but not final, so reassigning one changes what
     * every later parse reads.
     */
    public static String KEY_TOTAL_NUM = "totalNum";
    public static String KEY_PLAN_POWER = "planPower";
    public static String KEY_PRODUCT_POWER = "gridConnectedPower";
    public static String KEY_FULFILMENT_RATIO = "fulfilmentRatio";
    public static String KEY_THEORY_POWER = "theoryPower";
    public static String KEY_POWER_BROWNOUT_VALUE = "powerCuts";
    public static String KEY_DOMAIN_NAME = "name";
    public static String KEY_IS_CAN_CLICK = "isCanClick";
    public static String KEY_DOMAINID = "domainId";
    public static String KEY_STATION_TYPE = "stationType";
    public static String KEY_INVERTER_TYPE = "inverterType";
    /**
     * Count read from the top level of the response, kept apart from the totalNum stored in each
     * row.
     */
    private int totalNum;

    public List<PlanApproch> getPlanApprochList() {
        return planApprochList;
    }

    public void setPlanApprochList(List<PlanApproch> planApprochList) {
        this.planApprochList = planApprochList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Returns false, leaving the list untouched, when the base class rejects the object.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        if (!super.parseJson(jsonObj))
            return false;

        JSONReader jsonReader;
        jsonReader = new JSONReader(jsonObj);
        totalNum = jsonReader.getInt(KEY_TOTAL_NUM);
        // The array is fetched straight from org.json, not through JSONReader. A missing or
        // non-array "data" field therefore makes getJSONArray throw a JSONException out of this
        // method instead of returning false.
        JSONArray jArray = jsonObj.getJSONArray("data");
        for (int i = 0; i < jArray.length(); i++) {
            // One row is created for every array element, with none skipped, so a successful parse
            // adds exactly the array's length to the list.
            PlanApproch planApprochBean = new PlanApproch();
            JSONReader jd = new JSONReader(jArray.getJSONObject(i));
            planApprochBean.setDomainId(jd.getString(KEY_DOMAINID));
            planApprochBean.setDomainName(jd.getString(KEY_DOMAIN_NAME));
            planApprochBean.setFulfilmentRatio(jd
                    .getDouble(KEY_FULFILMENT_RATIO));
            planApprochBean.setIsCanClick(jd.getInt(KEY_IS_CAN_CLICK));
            planApprochBean.setPlanPower(jd.getDouble(KEY_PLAN_POWER));
            planApprochBean.setPowerBrownoutValue(jd
                    .getDouble(KEY_POWER_BROWNOUT_VALUE));
            planApprochBean.setProductPower(jd.getDouble(KEY_PRODUCT_POWER));
            planApprochBean.setTheoryPower(jd.getDouble(KEY_THEORY_POWER));
            planApprochBean.setTotalNum(jd.getInt(KEY_TOTAL_NUM));
            planApprochBean.setStationType(jd.getString(KEY_STATION_TYPE));
            planApprochBean.setInverterType(jd.getString(KEY_INVERTER_TYPE));
            planApprochList.add(planApprochBean);
        }
        return true;
    }

    /**
     * Non-static inner class, so each PlanApproch holds a reference to the bean that created it,
     * and code outside needs such a bean to construct one.
     */
    public class PlanApproch {
        private int totalNum;
        private double planPower;
        private double productPower;
        private double fulfilmentRatio;
        private double theoryPower;
        private double powerBrownoutValue;
        private String domainName;
        /**
         * Holds the integer read from "isCanClick" as is; it is not turned into a boolean.
         */
        private int isCanClick;
        private String domainId;
        private String stationType;
        private String inverterType;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public double getPlanPower() {
            return planPower;
        }

        public void setPlanPower(double planPower) {
            this.planPower = planPower;
        }

        public double getProductPower() {
            return productPower;
        }

        public void setProductPower(double productPower) {
            this.productPower = productPower;
        }

        public double getFulfilmentRatio() {
            return fulfilmentRatio;
        }

        public void setFulfilmentRatio(double fulfilmentRatio) {
            this.fulfilmentRatio = fulfilmentRatio;
        }

        public double getTheoryPower() {
            return theoryPower;
        }

        public void setTheoryPower(double theoryPower) {
            this.theoryPower = theoryPower;
        }

        public double getPowerBrownoutValue() {
            return powerBrownoutValue;
        }

        public void setPowerBrownoutValue(double powerBrownoutValue) {
            this.powerBrownoutValue = powerBrownoutValue;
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

        public String getStationType() {
            return stationType;
        }

        public void setStationType(String stationType) {
            this.stationType = stationType;
        }

        public String getInverterType() {
            return inverterType;
        }

        public void setInverterType(String inverterType) {
            this.inverterType = inverterType;
        }
    }
}
