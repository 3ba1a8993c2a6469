/*
 * Carries two series of doubles, total generation and irradiance, taken from the reply's "data"
 * object once HouseholdRetMsg.parseJson accepts the reply, or filled with 288 random points each
 * for simulation.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 总发电量、辐照
 *
 */
public class StationInverterOutKwtInfo extends HouseholdRetMsg {
    private double[] outKwList; // 总发电量
    private double[] radiantList; // 辐照

    private double[] time; // 时间

    public static final String KEY_OUTKWLIST = "outKwList";

    public static final String KEY_RADIANTLIST = "radiantList";

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        if (!super.parseJson(jsonObj)) {
            return false;
        }
        JSONObject data = jsonObj.getJSONObject("data");
        JSONReader jr = new JSONReader(data);
        // The two lists are read independently, so nothing here makes them the same length.
        outKwList = jr.getDoubleValues(KEY_OUTKWLIST);
        radiantList = jr.getDoubleValues(KEY_RADIANTLIST);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object source) {
        final SecureRandom random = new SecureRandom();
        // 总发电量与辐照数据
        outKwList = new double[288];
        radiantList = new double[288];
        for (int i = 0; i < outKwList.length; i++) {
            outKwList[i] = random.nextDouble() * 30;
        }
        for (int i = 0; i < radiantList.length; i++) {
            radiantList[i] = random.nextDouble() * 40;
        }

        // The series are filled before the superclass runs, so they remain even when it returns
        // false.
        return super.fillSimulationData(source);
    }

    public double[] getOutKwList() {
        return outKwList;
    }

    public void setOutKwList(double[] outKwList) {
        this.outKwList = outKwList;
    }

    public double[] getRadiantList() {
        return radiantList;
    }

    public void setRadiantList(double[] radiantList) {
        this.radiantList = radiantList;
    }

    @Override
    public String toString() {
        return "StationInverterOutKwtInfo [outKwList=" + Arrays.toString(outKwList) + ", radiantList="
                + Arrays.toString(radiantList) + "]";
    }

}
