/*
 * Holds one domain's power KPI for a big-screen view: its id and name, twelve-slot arrays of
 * planned and actual generation, and a plan fulfilment ratio. parseJson fills these fields from
 * the response's "data" object and then lets UniformRetMsg parse the rest of the message.
 * fillSimulationData and generatorEmptyData set the same fields from fixed values instead.
 * getTotalProductPower sums the actual array, so productPower must first be set by one of those
 * three paths or by setProductPower.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONObject;

public class BigScreenPowerKpi extends UniformRetMsg
{
    public static final String KEY_DOMAIN_ID = "domainId";

    public static final String KEY_DOMAIN_NAME = "domainName";

    public static final String KEY_PLAN_POWER = "planPower";

    public static final String KEY_PRODUCT_POWER = "productPower";

    public static final String KEY_FULFILMENTRATIO = "fulfilmentRatio";

    private String domainId;

    private String domainName;

    /**
     * 各月计划发电量
     */
    private double[] planPower;

    /**
     * 各月实际发电量
     */
    private double[] productPower;

    /**
     * 计划完成率
     */
    private double fulfilmentRatio;

    public BigScreenPowerKpi()
    {
    }

    public String getDomainId()
    {
        return domainId;
    }

    public String getDomainName()
    {
        return domainName;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this object.
     */
    public double[] getPlanPower()
    {
        return planPower;
    }

    public double[] getProductPower()
    {
        return productPower;
    }

    public double getFulfilmentRatio()
    {
        return fulfilmentRatio;
    }

    public void setFulfilmentRatio(double fulfilmentRatio)
    {
        this.fulfilmentRatio = fulfilmentRatio;
    }

    public void setDomainId(String domainId)
    {
        this.domainId = domainId;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public void setPlanPower(double[] planPower)
    {
        this.planPower = planPower;
    }

    public void setProductPower(double[] productPower)
    {
        this.productPower = productPower;
    }

    @Override
    public boolean parseJson(JSONObject obj)
            throws Exception
    {
        boolean result = false;
        JSONReader jr = new JSONReader(obj.getJSONObject("data"));
        // Every data field is assigned before the superclass parses, so the fields keep what was
        // read even when super.parseJson returns false; the flag returned is the superclass's.
        this.domainId = jr.getString(KEY_DOMAIN_ID);
        this.domainName = jr.getString(KEY_DOMAIN_NAME);
        this.planPower = jr.getDoubleValues(KEY_PLAN_POWER);
        this.productPower = jr.getDoubleValues(KEY_PRODUCT_POWER);
        this.fulfilmentRatio = jr.getDouble(KEY_FULFILMENTRATIO);
        //调用父类解析方法
        result = super.parseJson(obj);
        return result;
    }

    /**
     * 取各月实际发电量之和
     *
     * @return 实际发电量合计
     */
    public double getTotalProductPower()
    {
        // Sums every slot with no null check, so productPower must be set. With the simulated data
        // the total is 2840.03 + 102361.14 + 111921.06 = 217122.23, plus nine Double.MIN_VALUE
        // slots; each is the smallest positive double, so together they add a negligible amount.
        double result = 0;
        for (int i = 0; i < this.productPower.length; i++ )
        {
            result += this.productPower[i];
        }
        return result;
    }

    @Override
    public String toString()
    {
        // The string shows the id, the name and both arrays, but not fulfilmentRatio.
        return "BigScreenPowerKpi{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", planPower=" + Arrays.toString(planPower) +
                ", productPower=" + Arrays.toString(productPower) +
                '}';
    }

    @Override
    public boolean fillSimulationData(Object param)
    {
        // Does not call the superclass, so only this class's fields are filled; only slots 5 to 7
        // hold real figures.
        this.domainId = "111";
        this.domainName = "test区域";
        this.planPower = new double[] { Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
                Double.MIN_VALUE, 0, 112217,103966, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE };
        this.productPower = new double[] { Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
                Double.MIN_VALUE, 2840.03, 102361.14, 111921.06, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE };
        this.fulfilmentRatio = 57.0;
        return true;
    }

    /**
     * 将数据结构刷新为一个空的结构
     */
    public void generatorEmptyData()
    {
        // Both arrays get twelve slots filled with Double.MIN_VALUE rather than 0, matching the
        // unused slots of the simulated data; the ratio is reset to 0.0.
        this.domainId = "";
        this.domainName = "";
        this.planPower = new double[] { Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
                Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
                Double.MIN_VALUE, Double.MIN_VALUE };
        this.productPower = new double[] { Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
                Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE,
                Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE };
        this.fulfilmentRatio = 0.0;
    }
}
