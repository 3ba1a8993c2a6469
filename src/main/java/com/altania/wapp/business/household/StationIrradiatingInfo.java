/*
 * Holds one station's irradiance snapshot: id, name, temperature, radiant and radiation intensity.
 * parseJson reads all five from the reply's "data" object after HouseholdRetMsg.parseJson accepts
 * it, and fillSimulationData sets random values and returns true without calling the superclass.
 * equals and hashCode begin with the superclass result and then cover all five fields, so whatever
 * HouseholdRetMsg compares is part of this class's identity too.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * 电站辐照
 *
 */
public class StationIrradiatingInfo extends HouseholdRetMsg {
    /**
     * 电站ID
     */
    private String sId;
    /**
     * 电站名称
     */
    private String stationName;

    /**
     * 温度
     */
    private double temperature;

    /**
     * 辐射
     */
    private double radiant;

    /**
     * 辐照强度
     */
    private double radiationIntensity;

    /**
     * Keys for the three numeric readings; sId and stationName are read with literal keys.
     */
    public static final String KEY_TEMPT = "temperature";

    public static final String KEY_RADIANT = "radiant";

    public static final String KEY_RADIANTINTENSITY = "radiationIntensity";

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        // If the superclass refuses the reply, none of the five fields change.
        if (!super.parseJson(jsonObj)) {
            return false;
        }
        // Throws when "data" is missing or not an object; the exception passes through the throws
        // clause.
        JSONObject data = jsonObj.getJSONObject("data");
        JSONReader jr = new JSONReader(data);
        sId = jr.getString("sId");
        stationName = jr.getString("stationName");
        temperature = jr.getDouble(KEY_TEMPT);
        radiant = jr.getDouble(KEY_RADIANT);
        radiationIntensity = jr.getDouble(KEY_RADIANTINTENSITY);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object source) {
        final SecureRandom random = new SecureRandom();
        // Ids and names come from five choices each, drawn separately, so a simulated id and name
        // need not share a number.
        sId = "Station" + random.nextInt(5);
        stationName = "电站" + random.nextInt(5);
        // Temperature falls in [0, 40), radiant in [0, 100) and intensity in [0, 10000).
        temperature = random.nextDouble() * 40;
        radiant = random.nextDouble() * 100;
        radiationIntensity = random.nextDouble() * 10000;
        // Unlike the other simulation fills here, this one returns true directly and never reaches
        // HouseholdRetMsg.fillSimulationData.
        return true;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getRadiant() {
        return radiant;
    }

    public void setRadiant(double radiant) {
        this.radiant = radiant;
    }

    public double getRadiationIntensity() {
        return radiationIntensity;
    }

    public void setRadiationIntensity(double radiationIntensity) {
        this.radiationIntensity = radiationIntensity;
    }

    @Override
    public String toString() {
        return "StationIrradiatingGInfo [sId=" + sId + ", stationName=" + stationName + ", temperature=" + temperature
                + ", radiant=" + radiant + ", radiationIntensity=" + radiationIntensity + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Seeding with the superclass hash keeps hashCode in step with equals, which also begins
        // with the superclass check.
        int result = super.hashCode();
        long temp;
        // Each double is reduced to its 64-bit pattern, then the upper and lower halves are
        // XOR-folded into an int.
        temp = Double.doubleToLongBits(radiant);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(radiationIntensity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((sId == null) ? 0 : sId.hashCode());
        result = prime * result + ((stationName == null) ? 0 : stationName.hashCode());
        temp = Double.doubleToLongBits(temperature);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The superclass decides first, so the getClass check below is reached only after
        // HouseholdRetMsg.equals has accepted obj.
        if (!super.equals(obj)) {
            return false;
        }
        // The exact class must match, so a subclass instance is never equal here.
        if (getClass() != obj.getClass()) {
            return false;
        }
        StationIrradiatingInfo other = (StationIrradiatingInfo) obj;
        // Bit-pattern comparison makes NaN equal to NaN and keeps 0.0 and -0.0 apart, matching
        // hashCode.
        if (Double.doubleToLongBits(radiant) != Double.doubleToLongBits(other.radiant)) {
            return false;
        }
        if (Double.doubleToLongBits(radiationIntensity) != Double.doubleToLongBits(other.radiationIntensity)) {
            return false;
        }
        // Null-safe: a null id matches only another null id, and stationName below follows the
        // same rule.
        if (sId == null) {
            if (other.sId != null) {
                return false;
            }
        } else if (!sId.equals(other.sId)) {
            return false;
        }
        if (stationName == null) {
            if (other.stationName != null) {
                return false;
            }
        } else if (!stationName.equals(other.stationName)) {
            return false;
        }
        if (Double.doubleToLongBits(temperature) != Double.doubleToLongBits(other.temperature)) {
            return false;
        }
        // All five fields and the superclass check agreed.
        return true;
    }

}
