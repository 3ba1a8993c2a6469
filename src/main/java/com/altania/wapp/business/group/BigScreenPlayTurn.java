/*
 * Parses a response whose "data" object holds a domain id and name plus two lists, "domainlist"
 * and "stationlist". Each list element becomes a DomainTurn or StationTurn, in list order, inside
 * arrays sized to match. fillSimulationData instead fills one domain and two stations with random
 * whole numbers. fillEmptyData fills one placeholder domain. All three write the same outer
 * fields, so the last call wins and callers read the result through the getters.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大屏轮播业务消息
 *
 */
public class BigScreenPlayTurn extends UniformRetMsg
{
    /**
     * Taken from the "domainId" key of the data object. Each parse or fill replaces it.
     */
    private String domainId;

    private String domainName;

    /**
     * One entry per "domainlist" element, in the same order. It stays null until a parse or fill
     * has run.
     */
    private DomainTurn[] domainTurns;

    /**
     * One entry per "stationlist" element. fillEmptyData leaves this array as it was.
     */
    private StationTurn[] stationTurns;

    public String getDomainId()
    {
        return domainId;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public DomainTurn[] getDomainTurns()
    {
        // The getters hand out the arrays themselves, so changes a caller makes to them are seen
        // by this message.
        return domainTurns;
    }

    public StationTurn[] getStationTurns()
    {
        return stationTurns;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception
    {
        // org.json's getJSONObject throws when "data" is missing or is not an object, and then no
        // field has been assigned yet.
        JSONReader data = new JSONReader(json.getJSONObject("data"));

        // Fields are assigned as they are read. If a later read throws, the id and name already
        // hold the new values while the arrays may still hold the old ones.
        domainId = data.getString(KEY_DOMAIN_ID);
        domainName = data.getString(KEY_DOMAIN_NAME);

        JSONArray jsonDomainlist = data.getJSONArray(KEY_DOMAIN_LIST);
        int length = jsonDomainlist.length();

        // The array is sized to the list length, so an empty list gives a zero-length array. It is
        // assigned before the loop, so a failure part way through leaves null entries from the
        // failing index onward.
        domainTurns = new DomainTurn[length];
        for(int i = 0;i < length;i++)
        {
            // Each list element must be a JSON object, or JSONArray.getJSONObject throws.
            JSONReader item = new JSONReader(jsonDomainlist.getJSONObject(i));

            domainTurns[i] = new DomainTurn();
            domainTurns[i].setDomainId(item.getString(KEY_DOMAIN_ID));
            domainTurns[i].setDomainName(item.getString(KEY_DOMAIN_NAME));
            domainTurns[i].setInstalledCapacity(item.getDouble(KEY_INSTALLED_CAP));
            // The "toDayPowerCurve" key is read as one double, not as a series.
            domainTurns[i].setDayPowerCurve(item.getDouble(KEY_DAY_CURVE));
            domainTurns[i].setDayPower(item.getDouble(KEY_DAY_POWER));
        }

        // Stations are parsed the same way as domains, with extra weather and radiation fields.
        JSONArray jsonStationlist = data.getJSONArray(KEY_STATION_LIST);
        int stationLength = jsonStationlist.length();

        stationTurns = new StationTurn[stationLength];
        for(int i = 0;i < stationLength;i++)
        {
            JSONReader item = new JSONReader(jsonStationlist.getJSONObject(i));

            stationTurns[i] = new StationTurn();
            // The station id and name use literal keys rather than the constants at the end of the
            // class.
            stationTurns[i].setStationId(item.getString("stationId"));
            stationTurns[i].setStationName(item.getString("stationName"));
            stationTurns[i].setInstalledCapacity(item.getDouble(KEY_INSTALLED_CAP));
            stationTurns[i].setDayPowerCurve(item.getDouble(KEY_DAY_CURVE));
            stationTurns[i].setDayPower(item.getDouble(KEY_DAY_POWER));
            stationTurns[i].setTemperature(item.getDouble(KEY_TEMPERATURE));
            // The weather text comes from the "text" key and the weather code from the "code" key,
            // both as strings.
            stationTurns[i].setWeather(item.getString(KEY_TEXT));
            stationTurns[i].setWeatherCode(item.getString(KEY_CODE));
            stationTurns[i].setHigh(item.getDouble(KEY_HIGH));
            stationTurns[i].setLow(item.getDouble(KEY_LOW));
            stationTurns[i].setRadiation(item.getDouble(KEY_RADIATION));
        }

        // The base parse runs only after all fields are filled, so the fields are set even when it
        // returns false. Its result is the only result of this method.
        return super.parseJson(json);
    }

    @Override
    public boolean fillSimulationData(Object pValue)
    {
        // Unlike the other ids this value is not cast to int, so it is a decimal string such as
        // "42.17…". The name suffix is a whole number from 0 to 9.
        domainId = "" + Math.random() * 100;
        domainName = "区域" + (int)(Math.random()*10);

        // The sample has exactly one domain and two stations.
        domainTurns = new DomainTurn[1];
        domainTurns[0] = new DomainTurn();
        domainTurns[0].setDomainId(""+(int)(Math.random()*100));
        // Each value is cast to int and then widened to double, so it is a whole number from 0 to
        // 999.
        domainTurns[0].setDayPower((int)(Math.random()*1000));
        domainTurns[0].setDayPowerCurve((int)(Math.random()*1000));
        domainTurns[0].setDomainName("区域" + (int)(Math.random()*10));
        domainTurns[0].setInstalledCapacity((int)(Math.random()*1000));


        stationTurns = new StationTurn[2];

        stationTurns[0] = new StationTurn();
        stationTurns[0].setInstalledCapacity((int)(Math.random()*1000));
        stationTurns[0].setStationName("电站" + (int)(Math.random()*10));
        stationTurns[0].setDayPowerCurve((int)(Math.random()*1000));
        stationTurns[0].setDayPower((int)(Math.random()*1000));
        // For station 0, high, low and temperature are whole numbers from 0 to 39.
        stationTurns[0].setHigh((int)(Math.random()*40));
        stationTurns[0].setLow((int)(Math.random()*40));
        stationTurns[0].setRadiation((int)(Math.random()*1000));
        stationTurns[0].setStationId(""+(int)(Math.random()*100));
        stationTurns[0].setTemperature((int)(Math.random()*40));
        stationTurns[0].setWeather("阴"+(int)(Math.random()*10));
        stationTurns[0].setWeatherCode(""+(int)(Math.random()*100));

        stationTurns[1] = new StationTurn();
        stationTurns[1].setInstalledCapacity((int)(Math.random()*1000));
        stationTurns[1].setStationName("电站" + (int)(Math.random()*10));
        stationTurns[1].setDayPowerCurve((int)(Math.random()*1000));
        stationTurns[1].setDayPower((int)(Math.random()*1000));
        // For station 1, high and low range from 0 to 999, while temperature stays from 0 to 39.
        stationTurns[1].setHigh((int)(Math.random()*1000));
        stationTurns[1].setLow((int)(Math.random()*1000));
        stationTurns[1].setRadiation((int)(Math.random()*1000));
        stationTurns[1].setStationId(""+(int)(Math.random()*100));
        stationTurns[1].setTemperature((int)(Math.random()*40));
        // Station 1 gets the bare weather text with no number appended.
        stationTurns[1].setWeather("阴");
        stationTurns[1].setWeatherCode(""+(int)(Math.random()*100));

        // Always returns true, and the base class's fillSimulationData is never called.
        return true;
    }

    //设置数据为空时
    public void fillEmptyData(){
        // Placeholder state: empty ids, "N/A" names, and numbers set to Double.MIN_VALUE, the
        // smallest positive double rather than zero. BigScreenPowerCurve's setMaxPower skips that
        // same value through Utils.isDoubleMinValue. stationTurns is left unchanged, which is null
        // if nothing was parsed before.
        domainId = "";
        domainName = "N/A";
        domainTurns = new DomainTurn[1];
        domainTurns[0] = new DomainTurn();
        domainTurns[0].setDomainId("");
        domainTurns[0].setDayPower(Double.MIN_VALUE);
        domainTurns[0].setDayPowerCurve(Double.MIN_VALUE);
        domainTurns[0].setDomainName("N/A");
        domainTurns[0].setInstalledCapacity(Double.MIN_VALUE);
    }
    
    /**
     * A plain holder with no checks on its values. Being a non-static inner class, each instance
     * needs an enclosing BigScreenPlayTurn, which parseJson and the fill methods supply
     * implicitly.
     */
    public class DomainTurn
    {
        private String domainId;

        private String domainName;

        private double installedCapacity;

        /**
         * Holds the single "toDayPowerCurve" number read for this domain.
         */
        private double dayPowerCurve;

        private double dayPower;

        public String getDomainId()
        {
            return domainId;
        }

        public String getDomainName()
        {
            return domainName;
        }

        public double getInstalledCapacity()
        {
            return installedCapacity;
        }

        public double getDayPowerCurve()
        {
            return dayPowerCurve;
        }

        public double getDayPower()
        {
            return dayPower;
        }

        public void setDomainId(String domainId)
        {
            this.domainId = domainId;
        }

        public void setDomainName(String domainName)
        {
            this.domainName = domainName;
        }

        public void setInstalledCapacity(double installedCapacity)
        {
            this.installedCapacity = installedCapacity;
        }

        public void setDayPowerCurve(double dayPowerCurve)
        {
            this.dayPowerCurve = dayPowerCurve;
        }

        public void setDayPower(double dayPower)
        {
            this.dayPower = dayPower;
        }

        @Override
        public String toString()
        {
            return "DomainTurn{" +
                    "domainID='" + domainId + '\'' +
                    ", domainName='" + domainName + '\'' +
                    ", installedCapacity=" + installedCapacity +
                    ", dayPowerCurve=" + dayPowerCurve +
                    ", dayPower=" + dayPower +
                    '}';
        }
    }

    /**
     * A holder for one "stationlist" element. It is also a non-static inner class, so it is
     * created through an enclosing BigScreenPlayTurn.
     */
    public class StationTurn
    {
        private String stationId;

        private String stationName;

        private double installedCapacity;

        private double dayPowerCurve;

        private double dayPower;

        /**
         * Holds the "text" value. weatherCode below holds the "code" value, kept as a string.
         */
        private String weather;

        private String weatherCode;

        private double temperature;

        private double high;

        private  double low;

        private double radiation;

        public String getStationId()
        {
            return stationId;
        }

        public String getStationName()
        {
            return stationName;
        }

        public double getInstalledCapacity()
        {
            return installedCapacity;
        }

        public double getDayPowerCurve()
        {
            return dayPowerCurve;
        }

        public double getDayPower()
        {
            return dayPower;
        }

        public String getWeather()
        {
            return weather;
        }

        public String getWeatherCode()
        {
            return weatherCode;
        }

        public double getTemperature()
        {
            return temperature;
        }

        public double getHigh()
        {
            return high;
        }

        public double getLow()
        {
            return low;
        }

        public double getRadiation()
        {
            return radiation;
        }

        public void setStationId(String stationId)
        {
            this.stationId = stationId;
        }

        public void setStationName(String stationName)
        {
            this.stationName = stationName;
        }

        public void setInstalledCapacity(double installedCapacity)
        {
            this.installedCapacity = installedCapacity;
        }

        public void setDayPowerCurve(double dayPowerCurve)
        {
            this.dayPowerCurve = dayPowerCurve;
        }

        public void setDayPower(double dayPower)
        {
            this.dayPower = dayPower;
        }

        public void setWeather(String weather)
        {
            this.weather = weather;
        }

        public void setWeatherCode(String weatherCode)
        {
            this.weatherCode = weatherCode;
        }

        public void setTemperature(double temperature)
        {
            this.temperature = temperature;
        }

        public void setHigh(double high)
        {
            this.high = high;
        }

        public void setLow(double low)
        {
            this.low = low;
        }

        public void setRadiation(double radiation)
        {
            this.radiation = radiation;
        }

        @Override
        public String toString()
        {
            return "StationTurn{" +
                    "stationId='" + stationId + '\'' +
                    ", stationName='" + stationName + '\'' +
                    ", installedCapacity=" + installedCapacity +
                    ", dayPowerCurve=" + dayPowerCurve +
                    ", dayPower=" + dayPower +
                    ", weather='" + weather + '\'' +
                    ", weatherCode='" + weatherCode + '\'' +
                    ", temperature=" + temperature +
                    ", high=" + high +
                    ", low=" + low +
                    ", radiation=" + radiation +
                    '}';
        }
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints "null" for an array not yet set, so this is safe to call before
        // any parse or fill.
        return "BigScreenPlayTurn{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", domainTurns=" + Arrays.toString(domainTurns) +
                ", stationTurns=" + Arrays.toString(stationTurns) +
                '}';
    }

    /**
     * 地区ID
     */
    public static final String KEY_DOMAIN_ID = "domainId";

    /**
     * 地区Name
     */
    public static final String KEY_DOMAIN_NAME = "domainName";

    /**
     * 地区集合
     */
    public static final String KEY_DOMAIN_LIST = "domainlist";

    /**
     * 电站集合
     */
    public static final String KEY_STATION_LIST = "stationlist";

    /**
     * 装机容量
     */
    public static final String KEY_INSTALLED_CAP = "installedCapacity";

    /**
     * 当日功率曲线
     */
    public static final String KEY_DAY_CURVE = "toDayPowerCurve";

    /**
     * 当天发电量
     */
    public static final String KEY_DAY_POWER = "currProductPower";

    /**
     * 天气
     */
    public static final String KEY_TEXT = "text";

    /**
     * 温度
     */
    public static final String KEY_TEMPERATURE = "temperature";

    /**
     * 高温
     */
    public static final String KEY_HIGH = "high";

    /**
     * 低温
     */
    public static final String KEY_LOW = "low";

    /**
     * 辐射强度
     */
    public static final String KEY_RADIATION = "radiationIntensity";

    /**
     * 天气代码
     */
    public static final String KEY_CODE= "code";
}
