/*
 * Station entry that adds one double, powerUseHour, and folds it into the inherited equality and
 * hash, so two entries match only when the base fields and this value's bit pattern agree.
 */
package com.altania.wapp.business.group;

public class StationPowerUsePerRatio extends Station {
    
    
    private double powerUseHour;

    public double getPowerUseHour() {
        return powerUseHour;
    }

    public void setPowerUseHour(double powerUseHour) {
        this.powerUseHour = powerUseHour;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(powerUseHour);
        // Folds 64 bits into 32. For 1.0 the bits are 0x3FF0000000000000, and the high half
        // 0x3FF00000 xor the low half 0 gives 1072693248, which is added to 31 times the base
        // hash.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /*
     * @see com.altania.wapp.business.group.Station#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        StationPowerUsePerRatio other = (StationPowerUsePerRatio) obj;
        // Bit comparison makes NaN equal NaN and keeps 0.0 and -0.0 apart, in step with hashCode.
        if (Double.doubleToLongBits(powerUseHour) != Double.doubleToLongBits(other.powerUseHour))
            return false;
        return true;
    }

    /*
     * @see com.altania.wapp.business.group.Station#toString()
     */
    @Override
    public String toString() {
        return "StationPowerUsePerRatio [powerUseHour=" + powerUseHour + ", stationId=" + stationId + ", stationName="
                + stationName + "]";
    }
}
