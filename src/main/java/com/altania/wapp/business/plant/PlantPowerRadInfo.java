/*
 * Plain value holder pairing a time with a power value and a radiation intensity. It has no
 * parsing or simulation of its own. Fields are set either all at once through the three-argument
 * constructor or one at a time through the setters.
 */
package com.altania.wapp.business.plant;

/**
 * A class about the power radiation info.<br>
 * 
 */
public class PlantPowerRadInfo
{
    private long time;
    
    private double power;
    
    private double radiationIntensity;

    /**
     * Leaves time at 0 and both readings at 0.0 until the setters are called.
     */
    public PlantPowerRadInfo()
    {
        
    }

    /**
     * Takes the three values in order time, power, radiationIntensity and stores them unchanged.
     */
    public PlantPowerRadInfo(long time, double power, double radiationIntensity)
    {
        super();
        this.time = time;
        this.power = power;
        this.radiationIntensity = radiationIntensity;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public double getPower()
    {
        return power;
    }

    public void setPower(double power)
    {
        this.power = power;
    }

    public double getRadiationIntensity()
    {
        return radiationIntensity;
    }

    public void setRadiationIntensity(double radiationIntensity)
    {
        this.radiationIntensity = radiationIntensity;
    }

    @Override
    public String toString()
    {
        return "PlantPowerRadInfo{" +
                "time=" + time +
                ", power=" + power +
                ", radiationIntensity=" + radiationIntensity +
                '}';
    }
}
