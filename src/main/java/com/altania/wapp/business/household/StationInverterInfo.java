/*
 * Holds one inverter's readings: its ids, online state and type, output and energy totals, six DC
 * input current/voltage pairs, three AC phase current/voltage pairs, and power factor, frequency,
 * efficiency, MPPT power and capacity. Instances start empty and are filled one setter at a time,
 * either from a JSON reply by StationInverterInfoList.parseJson or with random values by its
 * fillSimulationData. Identity is narrower than the data: equals and hashCode look at only seven
 * fields (constate, cumulativePower, dailyPower, inverterId, inverterType, outPower, sId), so two
 * inverters that differ only in input, phase or quality readings compare equal.
 */
package com.altania.wapp.business.household;

import java.io.Serializable;

/**
 * 电站逆变器详细信息
 */
public class StationInverterInfo implements Serializable {
    /**
     * One of the seven identity fields; null is allowed, and equals treats two null ids as
     * matching while hashCode counts null as 0.
     */
    private String inverterId;    // 逆变器编号

    /**
     * Starts at 1. StationInverterInfoList.parseJson sets it from constate, while simulated ones
     * get 0 or 1.
     */
    private int constate = 1; // 逆变器在线状态
    /**
     * Read from the literal JSON key "sId"; simulated inverters get "Station0" to "Station4", so
     * several inverters in one list can share the same station id.
     */
    private String sId; // 电站id
    /**
     * StationInverterInfoList.parseJson sets this from inverterType; simulated inverters keep 0.
     */
    private int inverterType; // 逆变器型号
    /**
     * StationInverterInfoList.parseJson fills this from the JSON key "activePower", not from a key
     * named outPower.
     */
    private double outPower; // 逆变器输出功率
    /**
     * 逆变器日总发电量
     */
    private double dailyPower;
    /**
     * 逆变器累计总发电量
     */
    private double cumulativePower;
    /**
     * 输入A路电流I
     */
    private double pv1I;
    /**
     * 输入A路电压U
     */
    private double pv1U;

    /**
     * 输入B路电流I
     */
    private double pv2I;
    /**
     * 输入B路电压U
     */
    private double pv2U;

    /**
     * 输入C路电流I
     */
    private double pv3I;
    /**
     * 输入C路电压U
     */
    private double pv3U;

    /**
     * 输入D路电流I
     */
    private double pv4I;
    /**
     * 输入D路电压U
     */
    private double pv4U;

    /**
     * 输入E路电流I
     */
    private double pv5I;
    /**
     * 输入E路电压U
     */
    private double pv5U;

    /**
     * 输入F路电流I
     */
    private double pv6I;
    /**
     * 输入F路电压U
     */
    private double pv6U;
    /**
     * a相电流
     */
    private double aI;
    /**
     * a相电压
     */
    private double aU;
    /**
     * b相电流
     */
    private double bI;
    /**
     * b相电压
     */
    private double bU;
    /**
     * c相电流
     */
    private double cI;
    /**
     * c相电压
     */
    private double cU;
    /**
     * 功率因数
     */
    private double powerFactor;
    /**
     * 频率
     */
    private double elecFreq;
    /**
     * 效率
     */
    private double efficiency;
    /**
     * 最大功率跟踪功率
     */
    private double mpptPower;
    /**
     * 总容量
     */
    private double pvTotalCapacity;
    /**
     * 逆变器esn号
     */
    private String esnCode;

    public String getInverterId() {
        return inverterId;
    }

    public void setInverterId(String inverterId) {
        this.inverterId = inverterId;
    }

    public int getConstate() {
        return constate;
    }

    public void setConstate(int constate) {
        this.constate = constate;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public int getInverterType() {
        return inverterType;
    }

    public void setInverterType(int inverterType) {
        this.inverterType = inverterType;
    }

    public double getOutPower() {
        return outPower;
    }

    public void setOutPower(double outPower) {
        this.outPower = outPower;
    }

    public double getDailyPower() {
        return dailyPower;
    }

    public void setDailyPower(double dailyPower) {
        this.dailyPower = dailyPower;
    }

    public double getCumulativePower() {
        return cumulativePower;
    }

    public void setCumulativePower(double cumulativePower) {
        this.cumulativePower = cumulativePower;
    }

    public double getPv1I() {
        return pv1I;
    }

    public void setPv1I(double pv1I) {
        this.pv1I = pv1I;
    }

    public double getPv1U() {
        return pv1U;
    }

    public void setPv1U(double pv1U) {
        this.pv1U = pv1U;
    }

    public double getPv2I() {
        return pv2I;
    }

    public void setPv2I(double pv2I) {
        this.pv2I = pv2I;
    }

    public double getPv2U() {
        return pv2U;
    }

    public void setPv2U(double pv2U) {
        this.pv2U = pv2U;
    }

    public double getPv3I() {
        return pv3I;
    }

    /**
     * The parameter differs from the field only in the case of its last letter, so the bare
     * assignment writes the field without needing this; the same holds for the other setters down
     * to setcU.
     */
    public void setPv3I(double pv3i) {
        pv3I = pv3i;
    }

    public double getPv3U() {
        return pv3U;
    }

    public void setPv3U(double pv3u) {
        pv3U = pv3u;
    }

    public double getPv4I() {
        return pv4I;
    }

    public void setPv4I(double pv4i) {
        pv4I = pv4i;
    }

    public double getPv4U() {
        return pv4U;
    }

    public void setPv4U(double pv4u) {
        pv4U = pv4u;
    }

    public double getPv5I() {
        return pv5I;
    }

    public void setPv5I(double pv5i) {
        pv5I = pv5i;
    }

    public double getPv5U() {
        return pv5U;
    }

    public void setPv5U(double pv5u) {
        pv5U = pv5u;
    }

    public double getPv6I() {
        return pv6I;
    }

    public void setPv6I(double pv6i) {
        pv6I = pv6i;
    }

    public double getPv6U() {
        return pv6U;
    }

    public void setPv6U(double pv6u) {
        pv6U = pv6u;
    }

    public double getaI() {
        return aI;
    }

    public void setaI(double a) {
        aI = a;
    }

    public double getaU() {
        return aU;
    }

    public void setaU(double u) {
        aU = u;
    }

    public double getbI() {
        return bI;
    }

    public void setbI(double b) {
        bI = b;
    }

    public double getbU() {
        return bU;
    }

    public void setbU(double u) {
        bU = u;
    }

    public double getcI() {
        return cI;
    }

    public void setcI(double c) {
        cI = c;
    }

    public double getcU() {
        return cU;
    }

    public void setcU(double u) {
        cU = u;
    }

    public double getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(double powerFactor) {
        this.powerFactor = powerFactor;
    }

    public double getElecFreq() {
        return elecFreq;
    }

    public void setElecFreq(double elecFreq) {
        this.elecFreq = elecFreq;
    }

    public double getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(double efficiency) {
        this.efficiency = efficiency;
    }

    public double getPvTotalCapacity() {
        return pvTotalCapacity;
    }

    public void setPvTotalCapacity(double pvTotalCapacity) {
        this.pvTotalCapacity = pvTotalCapacity;
    }

    public String getEsnCode() {
        return esnCode;
    }

    public void setEsnCode(String esnCode) {
        this.esnCode = esnCode;
    }

    public double getMpptPower() {
        return mpptPower;
    }

    public void setMpptPower(double mpptPower) {
        this.mpptPower = mpptPower;
    }

    @Override
    public String toString() {
        // Doubles are printed with Double.toString, so a channel set to Double.MIN_VALUE by the
        // simulation shows as 4.9E-324 rather than 0.0; inverterId and sId are quoted, esnCode is
        // not.
        return "StationInverterInfo{" +
                "inverterId='" + inverterId + '\'' +
                ", constate=" + constate +
                ", sId='" + sId + '\'' +
                ", inverterType=" + inverterType +
                ", outPower=" + outPower +
                ", dailyPower=" + dailyPower +
                ", cumulativePower=" + cumulativePower +
                ", pv1I=" + pv1I +
                ", pv1U=" + pv1U +
                ", pv2I=" + pv2I +
                ", pv2U=" + pv2U +
                ", pv3I=" + pv3I +
                ", pv3U=" + pv3U +
                ", pv4I=" + pv4I +
                ", pv4U=" + pv4U +
                ", pv5I=" + pv5I +
                ", pv5U=" + pv5U +
                ", pv6I=" + pv6I +
                ", pv6U=" + pv6U +
                ", aI=" + aI +
                ", aU=" + aU +
                ", bI=" + bI +
                ", bU=" + bU +
                ", cI=" + cI +
                ", cU=" + cU +
                ", powerFactor=" + powerFactor +
                ", elecFreq=" + elecFreq +
                ", efficiency=" + efficiency +
                ", pvTotalCapacity=" + pvTotalCapacity +
                ", esnCode=" + esnCode +
                '}';
    }

    /**
     * Folds the same seven fields that equals compares into a running value, multiplying by 31
     * before each is added, so objects that equals accepts always get the same hash; the fields
     * the equals method ignores have no effect here either.
     */
    @Override
    public int hashCode() {
        int result = 1;
        // Starting from 1, a constate of 1 gives 31 * 1 + 1 = 32 after this step, and each later
        // field multiplies that by 31 again.
        result = 31 * result + constate;
        // One scratch variable is reused for every double field; each is first turned into its
        // 64-bit pattern.
        long temp;
        temp = Double.doubleToLongBits(cumulativePower);
        // XOR of the upper and lower 32 bits folds the 64-bit pattern into an int, the same
        // reduction Double.hashCode uses.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(dailyPower);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // A null id contributes 0, matching how equals treats two null ids as equal.
        result = 31 * result + ((inverterId == null) ? 0 : inverterId.hashCode());
        result = 31 * result + inverterType;
        temp = Double.doubleToLongBits(outPower);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + ((sId == null) ? 0 : sId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut: an object always equals itself without comparing fields.
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Uses the exact runtime class, so an instance of any subclass never equals a plain
        // StationInverterInfo even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }

        StationInverterInfo other = (StationInverterInfo) obj;
        if (constate != other.constate) {
            return false;
        }

        // Comparing bit patterns instead of using == makes NaN equal to NaN and keeps 0.0 and -0.0
        // apart, which keeps equals consistent with hashCode.
        if (Double.doubleToLongBits(cumulativePower) != Double.doubleToLongBits(other.cumulativePower)) {
            return false;
        }

        if (Double.doubleToLongBits(dailyPower) != Double.doubleToLongBits(other.dailyPower)) {
            return false;
        }

        // Null-safe string comparison: null matches only null, otherwise String.equals decides.
        if (inverterId == null) {
            if (other.inverterId != null) {
                return false;
            }
        } else if (!inverterId.equals(other.inverterId)) {
            return false;
        }

        if (inverterType != other.inverterType) {
            return false;
        }

        if (Double.doubleToLongBits(outPower) != Double.doubleToLongBits(other.outPower)) {
            return false;
        }

        if (sId == null) {
            if (other.sId != null) {
                return false;
            }
        } else if (!sId.equals(other.sId)) {
            return false;
        }

        // Reached only when all seven identity fields match; the pv, phase, power factor,
        // frequency, efficiency, MPPT, capacity and esn fields are never consulted.
        return true;
    }

}
