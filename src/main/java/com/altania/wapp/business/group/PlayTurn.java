/*
 * Mutable holder with no logic beyond getters and setters. It carries weather text and code,
 * temperature, daily power and its curve value, radiation, installed capacity, and high and low
 * values. It also holds a domain identity pair and a station identity pair for one entry, with
 * type telling which level the entry describes.
 */
package com.altania.wapp.business.group;

public class PlayTurn
{
    /**
     * Values meant for the type field; setType accepts any int, so nothing here keeps type within
     * DOMAIN or STATION.
     */
    public final static int DOMAIN = 1;

    public final static int STATION = 2;

    private String weather;

    private String weatherCode;

    private double temperature;

    private double dayPower;

    private double dayPowerCurve;

    private double radiation;

    /**
     * The domain pair and the station pair are independent fields; setting one pair leaves the
     * other as it was, which is null until set.
     */
    private String domainId;

    private String domainName;

    private String stationId;

    private String stationName;

    private double installedCapacity;

    /**
     * high and low are stored exactly as given; no code here checks that high is at least low.
     */
    private double high;

    private double low;

    /**
     * Defaults to 0, which matches neither DOMAIN nor STATION, until setType is called.
     */
    private int type;

    public double getDayPower()
    {
        return dayPower;
    }

    public double getDayPowerCurve()
    {
        return dayPowerCurve;
    }

    public String getDomainId()
    {
        return domainId;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public double getHigh()
    {
        return high;
    }

    public double getInstalledCapacity()
    {
        return installedCapacity;
    }

    public double getLow()
    {
        return low;
    }

    public double getRadiation()
    {
        return radiation;
    }

    public String getStationId()
    {
        return stationId;
    }

    public String getStationName()
    {
        return stationName;
    }

    public double getTemperature()
    {
        return temperature;
    }

    public int getType()
    {
        return type;
    }

    public String getWeather()
    {
        return weather;
    }

    public String getWeatherCode()
    {
        return weatherCode;
    }

    public void setDayPower(final double dayPower)
    {
        this.dayPower = dayPower;
    }

    public void setDayPowerCurve(final double dayPowerCurve)
    {
        this.dayPowerCurve = dayPowerCurve;
    }

    public void setDomainId(final String domainId)
    {
        this.domainId = domainId;
    }

    public void setDomainName(final String domainName)
    {
        this.domainName = domainName;
    }

    public void setHigh(final double high)
    {
        this.high = high;
    }

    public void setInstalledCapacity(final double installedCapacity)
    {
        this.installedCapacity = installedCapacity;
    }

    public void setLow(final double low)
    {
        this.low = low;
    }

    public void setRadiation(final double radiation)
    {
        this.radiation = radiation;
    }

    public void setStationId(final String stationId)
    {
        this.stationId = stationId;
    }

    public void setStationName(final String stationName)
    {
        this.stationName = stationName;
    }

    public void setTemperature(final double temperature)
    {
        this.temperature = temperature;
    }

    public void setType(final int type)
    {
        this.type = type;
    }

    public void setWeather(final String weather)
    {
        this.weather = weather;
    }

    public void setWeatherCode(final String weatherCode)
    {
        this.weatherCode = weatherCode;
    }

}
