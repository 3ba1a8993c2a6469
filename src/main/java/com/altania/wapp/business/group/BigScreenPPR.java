/*
 * Holds one domain's day, month and year PPR values, read from the "data" object of a JSON reply
 * before the superclass parser runs; fillSimulationData supplies random values instead.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Random;

import org.json.JSONObject;

public class BigScreenPPR extends UniformRetMsg {
    /**
     * The domain id is read under the key "doaminId" exactly as written.
     */
    static public final String KEY_DOMAIN_ID = "doaminId";
    static public final String KEY_DOMAIN_NAME = "domainName";
    static public final String KEY_DAY_PPR = "dayPPR";
    static public final String KEY_MONTH_PPR = "monthPPR";
    static public final String KEY_YEAR_PPR = "yearPPR";
    private String domainId;
    private String domainName;
    private double dayPPR;
    private double monthPPR;
    private double yearPPR;
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        JSONReader jsonReader = new JSONReader(jsonObject.getJSONObject("data"));
        domainId = jsonReader.getString(KEY_DOMAIN_ID);
        domainName = jsonReader.getString(KEY_DOMAIN_NAME);
        // Each ratio is one double taken from the data object, and no range is enforced here.
        dayPPR = jsonReader.getDouble(KEY_DAY_PPR);
        monthPPR = jsonReader.getDouble(KEY_MONTH_PPR);
        yearPPR = jsonReader.getDouble(KEY_YEAR_PPR);
        return super.parseJson(jsonObject);
    }

    @Override
    public boolean fillSimulationData(Object obj)
    {
            // These fields are overwritten before the superclass call, whatever it returns.
            // nextDouble() lies in [0, 1), so each ratio falls in [0, 10).
            domainId = "domainId";
            domainName = "M_ZONE";
            Random random = new Random();
            dayPPR = random.nextDouble()*10;
            monthPPR = random.nextDouble()*10;
            yearPPR = random.nextDouble()*10;
        return super.fillSimulationData(obj);
    }

    @Override
    public String toString() {
        return "BigScreenPPR{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", dayPPR=" + dayPPR +
                ", monthPPR=" + monthPPR +
                ", yearPPR=" + yearPPR +
                '}';
    }
}
