/*
 * Turns a station's inverter reply into an array of StationInverterInfo, or builds a random one
 * for simulation. parseJson first lets HouseholdRetMsg.parseJson judge the reply and stops with
 * false if it refuses; otherwise it reads the "data" object, takes its inverter array and creates
 * one StationInverterInfo per element, copying each reading through the key constants into the
 * slot with the same index. fillSimulationData skips JSON entirely, builds twenty inverters with
 * random readings, forces a few channels on chosen indices down to Double.MIN_VALUE, and then
 * returns whatever the superclass's fillSimulationData returns. Either path replaces the whole
 * array rather than merging into it.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电站逆变器数据
 *
 */
public class StationInverterInfoList extends HouseholdRetMsg {
    /**
     * Stays null until a successful parse, a simulation fill or the setter assigns it; a parse
     * that the superclass rejects leaves whatever was here before.
     */
    private StationInverterInfo[] inverterList = null;

    /**
     * JSON key names used by parseJson; inverterId and sId are read with literal keys instead of
     * constants.
     */
    public static final String KEY_INVERTERLIST = "inverterList";

    public static final String KEY_DAILYPOWER = "dailyPower";

    public static final String KEY_CLTPOWER = "cumulativePower";

    /**
     * Note the mismatch in names: this key feeds StationInverterInfo.outPower.
     */
    public static final String KEY_OUTPOWER = "activePower";

    public static final String KEY_PV1I = "pv1I";

    public static final String KEY_PV1U = "pv1U";

    public static final String KEY_PV2I = "pv2I";

    public static final String KEY_PV2U = "pv2U";

    public static final String KEY_PV3I = "pv3I";

    public static final String KEY_PV3U = "pv3U";

    public static final String KEY_PV4I = "pv4I";

    public static final String KEY_PV4U = "pv4U";

    public static final String KEY_PV5I = "pv5I";

    public static final String KEY_PV5U = "pv5U";

    public static final String KEY_PV6I = "pv6I";

    public static final String KEY_PV6U = "pv6U";

    /**
     * The three phase keys use an underscore form, unlike the camel-case keys of the other
     * readings.
     */
    public static final String KEY_AI = "a_i";

    public static final String KEY_AU = "a_u";

    public static final String KEY_BI = "b_i";

    public static final String KEY_BU = "b_u";

    public static final String KEY_CI = "c_i";

    public static final String KEY_CU = "c_u";

    public static final String KEY_POWER_FACTOR = "powerFactor";

    public static final String KEY_ELE_FREQ = "elecFreq";

    public static final String KEY_EFFICIENCY = "efficiency";

    public static final String KEY_MPPT_POWER = "mpptPower";

    public static final String KEY_PV_TOTAL_CAPACITY = "pvTotalCapacity";

    public static final String KEY_ESN_CODE = "esnCode";

    public static final String KEY_CONSTATE = "constate";

    public static final String KEY_INVERTERTYPE = "inverterType";

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        // Checking the superclass first means no field here is read from a reply that
        // HouseholdRetMsg refuses.
        if (!super.parseJson(jsonObj)) {
            return false;
        }

        // org.json's getJSONObject throws when "data" is missing or not an object; the exception
        // leaves this method through its throws clause.
        JSONObject data = jsonObj.getJSONObject("data");
        JSONReader jr = new JSONReader(data);

        // 逆变器列表
        JSONArray inverterArray = jr.getJSONArray(KEY_INVERTERLIST);
        // The array is sized to the element count before the loop, so an empty JSON array yields a
        // zero-length list, not null.
        inverterList = new StationInverterInfo[inverterArray.length()];

        // The length is cached once because the array does not change during the loop.
        for (int i = 0, len = inverterArray.length(); i < len; i++) {
            // If an element is not a JSON object this throws; the list is then already assigned,
            // with earlier slots filled and later ones still null.
            JSONObject jsonArrObj = inverterArray.getJSONObject(i);
            JSONReader inverterJsonReader = new JSONReader(jsonArrObj);
            StationInverterInfo inverterInfo = new StationInverterInfo();
            inverterInfo.setDailyPower(inverterJsonReader.getDouble(KEY_DAILYPOWER));
            inverterInfo.setCumulativePower(inverterJsonReader.getDouble(KEY_CLTPOWER));
            // inverterId and sId use literal keys.
            inverterInfo.setInverterId(inverterJsonReader.getString("inverterId"));
            inverterInfo.setsId(inverterJsonReader.getString("sId"));
            inverterInfo.setConstate(inverterJsonReader.getInt(KEY_CONSTATE));
            inverterInfo.setInverterType(inverterJsonReader.getInt(KEY_INVERTERTYPE));
            inverterInfo.setOutPower(inverterJsonReader.getDouble(KEY_OUTPOWER));
            inverterInfo.setMpptPower(inverterJsonReader.getDouble(KEY_MPPT_POWER));
            inverterInfo.setPv1I(inverterJsonReader.getDouble(KEY_PV1I));
            inverterInfo.setPv1U(inverterJsonReader.getDouble(KEY_PV1U));
            inverterInfo.setPv2I(inverterJsonReader.getDouble(KEY_PV2I));
            inverterInfo.setPv2U(inverterJsonReader.getDouble(KEY_PV2U));
            inverterInfo.setPv3I(inverterJsonReader.getDouble(KEY_PV3I));
            inverterInfo.setPv3U(inverterJsonReader.getDouble(KEY_PV3U));
            inverterInfo.setPv4I(inverterJsonReader.getDouble(KEY_PV4I));
            inverterInfo.setPv4U(inverterJsonReader.getDouble(KEY_PV4U));
            inverterInfo.setPv5I(inverterJsonReader.getDouble(KEY_PV5I));
            inverterInfo.setPv5U(inverterJsonReader.getDouble(KEY_PV5U));
            inverterInfo.setPv6I(inverterJsonReader.getDouble(KEY_PV6I));
            inverterInfo.setPv6U(inverterJsonReader.getDouble(KEY_PV6U));
            inverterInfo.setaI(inverterJsonReader.getDouble(KEY_AI));
            inverterInfo.setaU(inverterJsonReader.getDouble(KEY_AU));
            inverterInfo.setbI(inverterJsonReader.getDouble(KEY_BI));
            inverterInfo.setbU(inverterJsonReader.getDouble(KEY_BU));
            inverterInfo.setcI(inverterJsonReader.getDouble(KEY_CI));
            inverterInfo.setcU(inverterJsonReader.getDouble(KEY_CU));
            inverterInfo.setPowerFactor(inverterJsonReader.getDouble(KEY_POWER_FACTOR));
            inverterInfo.setElecFreq(inverterJsonReader.getDouble(KEY_ELE_FREQ));
            inverterInfo.setEfficiency(inverterJsonReader.getDouble(KEY_EFFICIENCY));
            inverterInfo.setPvTotalCapacity(inverterJsonReader.getDouble(KEY_PV_TOTAL_CAPACITY));
            inverterInfo.setEsnCode(inverterJsonReader.getString(KEY_ESN_CODE));
            // Slot i holds element i, so the JSON order is kept.
            inverterList[i] = inverterInfo;
        }

        return true;
    }

    /**
     * source is not read here; it is only passed on to the superclass.
     */
    @Override
    public boolean fillSimulationData(Object source) {
        final SecureRandom random = new SecureRandom();
        // 模拟二十个逆变器
        inverterList = new StationInverterInfo[20];
        // Always exactly 20 inverters, indexes 0 to 19.
        for (int i = 0; i < 20; i++) {
            StationInverterInfo inverter = new StationInverterInfo();
            // Ids run "sdf0" to "sdf19", so each simulated inverter has a distinct id.
            inverter.setInverterId("sdf" + i);
            inverter.setsId("Station" + random.nextInt(5));
            // nextInt gives whole numbers, 0 to 9999 here, stored as doubles; cumulative and
            // output power use the same pattern with bounds 100000 and 1000.
            inverter.setDailyPower(random.nextInt(10000));
            inverter.setCumulativePower(random.nextInt(100000));
            inverter.setOutPower(random.nextInt(1000));
            // nextInt(2) yields 0 or 1, so about half the simulated inverters come out with a
            // constate other than the default 1.
            inverter.setConstate(random.nextInt(2));
            inverter.setMpptPower(random.nextDouble());
            // nextDouble lies in [0, 1), so each input and phase reading scaled by 10 falls in [0,
            // 10).
            inverter.setPv1I(random.nextDouble() * 10);
            inverter.setPv1U(random.nextDouble() * 10);
            inverter.setPv2I(random.nextDouble() * 10);
            inverter.setPv2U(random.nextDouble() * 10);
            inverter.setPv3I(random.nextDouble() * 10);
            inverter.setPv3U(random.nextDouble() * 10);
            inverter.setPv4I(random.nextDouble() * 10);
            inverter.setPv4U(random.nextDouble() * 10);
            inverter.setPv5I(random.nextDouble() * 10);
            inverter.setPv5U(random.nextDouble() * 10);
            inverter.setPv6I(random.nextDouble() * 10);
            inverter.setPv6U(random.nextDouble() * 10);
            inverter.setaI(random.nextDouble() * 10);
            inverter.setaU(random.nextDouble() * 10);
            inverter.setbI(random.nextDouble() * 10);
            inverter.setbU(random.nextDouble() * 10);
            inverter.setcI(random.nextDouble() * 10);
            inverter.setcU(random.nextDouble() * 10);
            inverter.setcI(random.nextDouble() * 10);
            inverter.setcU(random.nextDouble() * 10);
            inverter.setPowerFactor(random.nextDouble());
            // Frequency falls in [0, 100); power factor, efficiency, MPPT power and capacity stay
            // in [0, 1).
            inverter.setElecFreq(random.nextDouble() * 100);
            inverter.setEfficiency(random.nextDouble());
            inverter.setPvTotalCapacity(random.nextDouble());
            // The esn code is the current time in milliseconds as text, so inverters built within
            // the same millisecond get the same code.
            inverter.setEsnCode(System.currentTimeMillis() + "");

            // These overrides run after the random setters so they take effect: for inverters 2
            // and 4, inputs A to C are set to Double.MIN_VALUE, the smallest positive double,
            // while inputs D to F keep their random values.
            if (2 == i || 4 == i) {
                inverter.setPv1I(Double.MIN_VALUE);
                inverter.setPv1U(Double.MIN_VALUE);
                inverter.setPv2I(Double.MIN_VALUE);
                inverter.setPv2U(Double.MIN_VALUE);
                inverter.setPv3I(Double.MIN_VALUE);
                inverter.setPv3U(Double.MIN_VALUE);
            }

            // Inverters 2, 4 and 5 get all three phase currents and voltages set to
            // Double.MIN_VALUE.
            if (2 == i || 4 == i || 5 == i) {
                inverter.setaI(Double.MIN_VALUE);
                inverter.setaU(Double.MIN_VALUE);
                inverter.setbI(Double.MIN_VALUE);
                inverter.setbU(Double.MIN_VALUE);
                inverter.setcI(Double.MIN_VALUE);
                inverter.setcU(Double.MIN_VALUE);
            }

            // Inverter 6 keeps random a and c phases; only phase b is forced to Double.MIN_VALUE.
            if (6 == i) {
                inverter.setbI(Double.MIN_VALUE);
                inverter.setbU(Double.MIN_VALUE);
            }

            inverterList[i] = inverter;
        }
        // The list is already fully built, so it stays in place even if the superclass returns
        // false.
        return super.fillSimulationData(source);
    }

    /**
     * Returns the field itself, so changes a caller makes to the array are seen by this object.
     */
    public StationInverterInfo[] getInverterList() {
        return inverterList;
    }

    public void setInverterList(StationInverterInfo[] inverterList) {
        this.inverterList = inverterList;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null list and uses StationInverterInfo.toString for
        // each element.
        return "StationInverterInfoList [inverterList=" + Arrays.toString(inverterList) + "]";
    }

}
