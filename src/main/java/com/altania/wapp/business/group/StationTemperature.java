/*
 * Station entry carrying three doubles: a temperature and two radiation figures, radiant and
 * radiationIntensity, which are separate fields filled from separate response keys. All three join
 * the inherited fields in hashCode, equals and toString. Two entries therefore match only when
 * every value has the same bit pattern.
 */
package com.altania.wapp.business.group;

public class StationTemperature extends Station {

    /**
     * @Fields @temperature : 气温
     */
    private double temperature;
    
    /**
     * @Fields @radiant : 电站辐射强度
     */
    private double radiant;
    
    /**
     * @Fields @radiationIntensity : 电站辐射强度
     */
    private double radiationIntensity;

    /**
     * @Title: getTemperature
     * @Description: temperature getter方法
     * @return temperature
     */
    public double getTemperature() {
        return temperature;
    }

    /**
     * @Title: setTemperature
     * @Description: temperature setter方法
     * @param temperature
     */
    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
    
    /**
     * @Title: getRadiant
     * @Description: radiant getter方法
     * @return radiant
     */
    public double getRadiant() {
        return radiant;
    }

    /**
     * @Title: setRadiant
     * @Description: radiant setter方法
     * @param radiant
     */
    public void setRadiant(double radiant) {
        this.radiant = radiant;
    }

    /**
     * @Title: getRadiationIntensity
     * @Description: radiationIntensity getter方法
     * @return radiationIntensity
     */
    public double getRadiationIntensity() {
        return radiationIntensity;
    }

    /**
     * @Title: setRadiationIntensity
     * @Description: radiationIntensity setter方法
     * @param radiationIntensity
     */
    public void setRadiationIntensity(double radiationIntensity) {
        this.radiationIntensity = radiationIntensity;
    }

    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(radiant);
        // Order matters: radiant, then radiationIntensity, then temperature are each mixed in as
        // 31 times the running result plus the folded bits, so swapping two values changes the
        // hash. A value of 0.0 has all-zero bits and adds 0 after the multiply.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(radiationIntensity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(temperature);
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
        // The base comparison runs first, and the getClass test below then keeps any subclass
        // instance from matching.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        StationTemperature other = (StationTemperature) obj;
        // Bit comparison treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // hashCode.
        if (Double.doubleToLongBits(radiant) != Double.doubleToLongBits(other.radiant))
            return false;
        if (Double.doubleToLongBits(radiationIntensity) != Double.doubleToLongBits(other.radiationIntensity))
            return false;
        if (Double.doubleToLongBits(temperature) != Double.doubleToLongBits(other.temperature))
            return false;
        return true;
    }

    /*
     * @see com.altania.wapp.business.group.Station#toString()
     */
    @Override
    public String toString() {
        // Lists this class's three values first, then the inherited id and name.
        return "StationTemperature [temperature=" + temperature + ", radiant=" + radiant + ", radiationIntensity="
                + radiationIntensity + ", stationId=" + stationId + ", stationName=" + stationName + "]";
    }

    
    
}
