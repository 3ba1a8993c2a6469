/*
 * Parses a response whose "data" object gives a domain id, name and total "domainProductPower",
 * plus a "list" of detail rows. Each row becomes one BigScreenPowerDetail with a type, name, plan
 * and actual amounts, a ratio, station-use figures and delivery. parseJson checks the base class
 * result before reading any field and returns it again at the end. fillSimulationData builds three
 * fixed rows, day, month and year, and setEmptyData clears the rows and the strings.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大屏发电量类
 *
 */
public class BigScreenPower extends UniformRetMsg
{
    private String domainId;

    private String domainName;

    /**
     * Read from "domainProductPower". setEmptyData does not reset it, so it keeps the last parsed
     * or simulated value.
     */
    private double domainProductPower;
    /**
     * One detail per "list" element, in list order.
     */
    private BigScreenPowerDetail [] bigScreenPowerDetail;
    /**
     * 解析消息
     * @param json 消息json对象
     * @return true 表示解析成功
     */
    @Override
    public  boolean parseJson(JSONObject json) throws Exception
    {
        // The base parse runs first. On false the method returns before touching any field, so
        // previous values stay intact.
        boolean ret = super.parseJson(json);
        if(!ret)
        {
            return false;
        }
        // This reader is reassigned to each row inside the loop, so every top-level key must be
        // read before the loop starts.
        JSONReader data = new JSONReader(json.getJSONObject("data"));
        domainId = data.getString(KEY_DOMAIN_ID);
        domainName = data.getString(KEY_DOMAIN_NAME);
        domainProductPower = data.getDouble(KEY_DOMAIN_PRODUCT_POWER);
        JSONArray powerArray = data.getJSONArray(KEY_LIST);
        int jsonSize = powerArray.length();
        // Sized to the list length; an empty list gives a zero-length array.
        bigScreenPowerDetail = new BigScreenPowerDetail[jsonSize];
        for (int n = 0; n < jsonSize; n++)
        {
            JSONObject jsonObject = powerArray.getJSONObject(n);
            data = new JSONReader(jsonObject);
            String type = data.getString(KEY_TYPE);
            String name = data.getString(KEY_NAME);
            double planPower = data.getDouble(KEY_PLAN_POWER);
            double productPower = data.getDouble(KEY_PRODUCT_POWER);
            // The ratio is read from the "powerRatio" key, which KEY_PLAN_RATIO names.
            double planRatio =  data.getDouble(KEY_PLAN_RATIO);
            double stationUsePower = data.getDouble(KEY_STATION_USE_POWER);
            double stationUseRate = data.getDouble(KEY_STATION_USE_RATE);
            double delivery = data.getDouble(KEY_DELIVERY);
            bigScreenPowerDetail[n] = new BigScreenPowerDetail();
            bigScreenPowerDetail[n].setType(type);
            bigScreenPowerDetail[n].setName(name);
            bigScreenPowerDetail[n].setPlanPower(planPower);
            bigScreenPowerDetail[n].setProductPower(productPower);
            bigScreenPowerDetail[n].setPlanRatio(planRatio);
            bigScreenPowerDetail[n].setStationUsePower(stationUsePower);
            bigScreenPowerDetail[n].setStationUseRate(stationUseRate);
            bigScreenPowerDetail[n].setDelivery(delivery);
        }
        // The base parse runs a second time on the same json, and that result is what is returned.
        return super.parseJson(json);
    }

    @Override
    public boolean fillSimulationData(Object o)
    {
        new Random();
        domainName = "M_ZONE";
        domainId = "domainId";
        // A whole number from 0 to 9999, stored as a double.
        domainProductPower = (int)(Math.random()*10000);
        // Three rows with types "day", "month" and "year". delivery, stationUsePower and
        // stationUseRate are not set, so they stay at 0.0.
        bigScreenPowerDetail = new BigScreenPowerDetail[3];

        bigScreenPowerDetail[0] = new BigScreenPowerDetail();
        bigScreenPowerDetail[0].setType("day");
        bigScreenPowerDetail[0].setName("当天");
        bigScreenPowerDetail[0].setPlanPower((double)100);
        bigScreenPowerDetail[0].setProductPower((double)80);
        bigScreenPowerDetail[0].setPlanRatio((double)80);

        bigScreenPowerDetail[1] = new BigScreenPowerDetail();
        bigScreenPowerDetail[1].setType("month");
        bigScreenPowerDetail[1].setName("当月");
        bigScreenPowerDetail[1].setPlanPower((double)100);
        bigScreenPowerDetail[1].setProductPower((double)80);
        bigScreenPowerDetail[1].setPlanRatio((double)80);

        bigScreenPowerDetail[2] = new BigScreenPowerDetail();
        bigScreenPowerDetail[2].setType("year");
        bigScreenPowerDetail[2].setName("当年");
        bigScreenPowerDetail[2].setPlanPower((double)100);
        bigScreenPowerDetail[2].setProductPower((double)82);
        bigScreenPowerDetail[2].setPlanRatio((double)82);

        // Always returns true, and the base class's fillSimulationData is not called.
        return true;
    }

    public String getDomainId()
    {
        return domainId;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public double getDomainProductPower()
    {
        return domainProductPower;
    }

    public BigScreenPowerDetail [] getBigScreenPowerDetail()
    {
        // Returns the array itself, not a copy.
        return bigScreenPowerDetail;
    }

    /**
     * Leaves a zero-length detail array rather than null, so callers can loop over it without a
     * null check. domainProductPower keeps its previous value.
     */
    public void setEmptyData() {
        domainName = "";
        domainId = "";
        bigScreenPowerDetail = new BigScreenPowerDetail[0];
    }

    /**
     * A holder for one "list" row. Being a non-static inner class, it needs an enclosing
     * BigScreenPower instance.
     */
    public class BigScreenPowerDetail
    {

        private String type;

        private String name;

        private double planPower;

        private double productPower;

        /**
         * Holds the value of the "powerRatio" key.
         */
        private double planRatio;

        private double delivery;

        private double stationUsePower;

        private double stationUseRate;

        public double getDelivery() {
            return delivery;
        }

        public void setDelivery(double delivery) {
            this.delivery = delivery;
        }

        public double getStationUsePower() {
            return stationUsePower;
        }

        public void setStationUsePower(double stationUsePower) {
            this.stationUsePower = stationUsePower;
        }

        public double getStationUseRate() {
            return stationUseRate;
        }

        public void setStationUseRate(double stationUseRate) {
            this.stationUseRate = stationUseRate;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setPlanPower(double planPower)
        {
            this.planPower = planPower;
        }

        public void setProductPower(double productPower)
        {
            this.productPower = productPower;
        }

        public void setPlanRatio(double planRatio)
        {
            this.planRatio = planRatio;
        }

        public String getType()
        {
            return type;
        }

        public String getName()
        {
            return name;
        }

        public double getPlanPower()
        {
            return planPower;
        }

        public double getProductPower()
        {
            return productPower;
        }

        public double getPlanRatio()
        {
            return planRatio;
        }

        @Override
        public String toString()
        {
            return "BigScreenPowerDetail{" +
                    "type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", planPower=" + planPower +
                    ", productPower=" + productPower +
                    ", planRatio=" + planRatio +
                    ", delivery=" + delivery +
                    ", stationUsePower=" + stationUsePower +
                    ", stationUseRate=" + stationUseRate +
                    '}';
        }
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints "null" if no parse or fill has set the detail array.
        return "BigScreenPower{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", domainProductPower=" + domainProductPower +
                ", bigScreenPowerDetail=" + Arrays.toString(bigScreenPowerDetail) +
                '}';
    }

    /**
     * 地区ID
     */
    public static final String KEY_DOMAIN_ID = "domainId";

    /**
     * 地区名称
     */
    public static final String KEY_DOMAIN_NAME = "domainName";

    /**
     * 地区发电量
     */
    public static final String KEY_DOMAIN_PRODUCT_POWER = "domainProductPower";

    /**
     * 列表
     */
    public static final String KEY_LIST = "list";

    /**
     * 类型
     */
    public static final String KEY_TYPE = "type";

    /**
     * 名字
     */
    public static final String KEY_NAME = "name";

    /**
     * 计划发电量
     */
    public static final String KEY_PLAN_POWER = "planPower";

    /**
     * 实际发电量
     */
    public static final String KEY_PRODUCT_POWER = "productPower";

    /**
     * 计划完成率
     */
    public static final String KEY_PLAN_RATIO = "powerRatio";

    /**
     * 厂用电量
     */
    public static final String KEY_STATION_USE_POWER = "stationUsePower";

    /**
     * 厂用电率
     */
    public static final String KEY_STATION_USE_RATE = "stationUseRate";

    /**
     * 送出量
     */
    public static final String KEY_DELIVERY = "delivery";
}
