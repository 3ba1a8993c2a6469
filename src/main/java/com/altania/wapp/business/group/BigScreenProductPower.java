/*
 * Carries one domain's generation for a big-screen view: a year total, a month total and a per-day
 * array. parseJson reads these from the response's "data" object and then returns the result of
 * UniformRetMsg's own parsing. fillSimulationData first asks the superclass, then builds demo
 * values; the number of days follows the month of a time taken from its parameter.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class BigScreenProductPower extends UniformRetMsg
{
    public static final String KEY_DOMAIN_ID = "domainId";

    public static final String KEY_DOMAIN_NAME = "domainName";

    public static final String KEY_PRODUCT_POWER = "productPower";

    public static final String KEY_YEAR_PRODUCT_POWER = "yearProductPower";

    public static final String KEY_MONTH_PRODUCT_POWER = "monthProductPower";

    private String domainId;

    private String domainName;

    private double yearProductPower = 0;//年发电量

    private double monthProductPower = 0;//月发电量

    private double[] productPower;

    public BigScreenProductPower()
    {
    }

    public void setDomainId(String domainId)
    {
        this.domainId = domainId;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public void setProductPower(double[] productPower)
    {
        this.productPower = productPower;
    }

    public double getYearProductPower()
    {
        return yearProductPower;
    }

    public void setYearProductPower(double yearProductPower)
    {
        this.yearProductPower = yearProductPower;
    }

    public double getMonthProductPower()
    {
        return monthProductPower;
    }

    public void setMonthProductPower(double monthProductPower)
    {
        this.monthProductPower = monthProductPower;
    }

    public String getDomainId()
    {
        return domainId;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public double[] getProductPower()
    {
        return productPower;
    }

    @Override
    public boolean parseJson(JSONObject obj)
            throws Exception
    {
        // All fields are read before super.parseJson runs, so they are set even if the superclass
        // reports failure.
        JSONReader jr = new JSONReader(obj.getJSONObject("data"));
        this.domainId = jr.getString(KEY_DOMAIN_ID);
        this.domainName = jr.getString(KEY_DOMAIN_NAME);
        this.productPower = jr.getDoubleValues(KEY_PRODUCT_POWER);
        this.yearProductPower = jr.getDouble(KEY_YEAR_PRODUCT_POWER);
        this.monthProductPower = jr.getDouble(KEY_MONTH_PRODUCT_POWER);
        //调用父类解析方法
        return super.parseJson(obj);
    }

    /**
     * 生成模拟数据
     *
     * @param param 请求参数，为String类型时作为毫秒时间戳，决定当月天数
     * @return 是否生成成功
     */
    @Override
    public boolean fillSimulationData(Object param)
    {
        // A false result from the superclass stops here and leaves every field of this class
        // untouched.
        if(!super.fillSimulationData(param))
        {
            return false;
        }

        this.domainId = "dome";
        this.domainName = "Dome Station";
        this.yearProductPower = 1023124;
        this.monthProductPower = 327367;

        // Starts from the current time, and only a String parameter can move it. A non-numeric
        // string is logged and ignored, so the current month is used.
        Calendar calendar = GregorianCalendar.getInstance();
        if(param != null && param instanceof String)
        {
            try
            {
                long time = Long.parseLong((String) param);
                calendar.setTimeInMillis(time);
            }
            catch (NumberFormatException e)
            {
                Log.e("UniformRetMsg", "Exception", e);
            }
        }

        // Makes one slot per day of the chosen month, 28 to 31. For a 30-day month the values run
        // 0.2, 0.3 and so on up to about 3.1 (0.2 + 29 × 0.1), with floating-point drift from the
        // repeated additions.
        this.productPower = new double[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        this.productPower[0] = 0.2;
        for(int i = 1; i < productPower.length; i++)
        {
            this.productPower[i] = this.productPower[i - 1] + 0.1;
        }

        return true;
    }

    @Override
    public String toString()
    {
        // yearProductPower and monthProductPower are not included in this string.
        return "BigScreenProductPower{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", productPower=" + Arrays.toString(productPower) +
                '}';
    }
}
