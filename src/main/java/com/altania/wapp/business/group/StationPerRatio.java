/*
 * Carries one station's generation metrics: performance ratio, installed and online capacity,
 * produced power and radiation intensity, plus an environmental-instrument indicator and a display
 * flag string. Two accessor pairs, ProductRadiation and RadiationIntensity, read and write the
 * same radiationIntensity field. equals and hashCode add only the five double metrics to the
 * superclass's checks, so the instrument indicator and the display flag never affect equality.
 */
package com.altania.wapp.business.group;

/**
 * <电站发电指标信息类/>
 */
public class StationPerRatio extends Station {
    private double performanceRatio;
    private double installedCapacity;
    private double onlineCapacity;
    private double productPower;
    private double radiationIntensity;
    /**
     * Stored as given with no range check, and defaults to 0.
     */
    private int haveEnvironmentalInstrument;
    
    // 没有环境监测仪标志位
    private String isShowNoEnvironmental = "";

    public double getPerformanceRatio() {
        return performanceRatio;
    }

    public void setPerformanceRatio(double performanceRatio) {
        this.performanceRatio = performanceRatio;
    }

    public double getInstalledCapacity() {
        return installedCapacity;
    }

    public void setInstalledCapacity(double installedCapacity) {
        this.installedCapacity = installedCapacity;
    }

    public double getProductPower() {
        return productPower;
    }

    public void setProductPower(double productPower) {
        this.productPower = productPower;
    }

    /**
     * Alias of getRadiationIntensity: both return one field, so a value set through either setter
     * is seen by both getters.
     */
    public double getProductRadiation() {
        return radiationIntensity;
    }

    /**
     * Writes radiationIntensity, the same field that setRadiationIntensity writes; the later call
     * wins.
     */
    public void setProductRadiation(double productRadiation) {
        this.radiationIntensity = productRadiation;
    }

    public double getOnlineCapacity() {
        return onlineCapacity;
    }

    public double getRadiationIntensity() {
        return radiationIntensity;
    }

    public void setOnlineCapacity(double onlineCapacity) {
        this.onlineCapacity = onlineCapacity;
    }

    public void setRadiationIntensity(double radiationIntensity) {
        this.radiationIntensity = radiationIntensity;
    }

    public int getHaveEnvironmentalInstrument() {
        return haveEnvironmentalInstrument;
    }

    public void setHaveEnvironmentalInstrument(int haveEnvironmentalInstrument) {
        this.haveEnvironmentalInstrument = haveEnvironmentalInstrument;
    }

    public String getIsShowNoEnvironmental() {
        return isShowNoEnvironmental;
    }

    public void setIsShowNoEnvironmental(String isShowNoEnvironmental) {
        this.isShowNoEnvironmental = isShowNoEnvironmental;
    }

    /**
     * Folds each double's 64-bit pattern into an int by XORing its halves, then mixes it in with
     * prime 31, covering the same fields equals checks so that equal objects hash equally.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(installedCapacity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(onlineCapacity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(performanceRatio);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(productPower);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(radiationIntensity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Requires superclass equality and an identical runtime class, so an instance of a subclass
     * never equals a StationPerRatio. Doubles compare by bit pattern, so NaN matches NaN while 0.0
     * and -0.0 differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StationPerRatio other = (StationPerRatio) obj;
        if (Double.doubleToLongBits(installedCapacity) != Double.doubleToLongBits(other.installedCapacity)) {
            return false;
        }
        if (Double.doubleToLongBits(onlineCapacity) != Double.doubleToLongBits(other.onlineCapacity)) {
            return false;
        }
        if (Double.doubleToLongBits(performanceRatio) != Double.doubleToLongBits(other.performanceRatio)) {
            return false;
        }
        if (Double.doubleToLongBits(productPower) != Double.doubleToLongBits(other.productPower)) {
            return false;
        }
        if (Double.doubleToLongBits(radiationIntensity) != Double.doubleToLongBits(other.radiationIntensity)) {
            return false;
        }
        return true;
    }

    /**
     * The instrument indicator and the display flag are left out of this text.
     */
    @Override
    public String toString() {
        return "StationPerRatio [performanceRatio=" + performanceRatio + ", installedCapacity=" + installedCapacity + ", onlineCapacity=" + onlineCapacity
                + ", productPower=" + productPower + ", radiationIntensity=" + radiationIntensity + ", stationId=" + stationId + ", stationName="
                + stationName + "]";
    }

}
