/*
 * Holds one domain's stations grouped by station class, each group with an installed capacity and
 * a station count. parseJson reads the domain fields and the "list" array from the response's
 * "data" object and builds one StataionClass per array entry, in the same order. It then returns
 * the superclass's parse result. fillSimulationData builds three random groups and returns
 * whatever UniformRetMsg's simulation reports, so the fields are already replaced even when that
 * result is false.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigScreenStationClass extends UniformRetMsg
{
    public static final String KEY_LIST = "list";

    public static final String KEY_DOMAIN_ID = "domainId";

    public static final String KEY_DOMAIN_NAME = "domainName";

    public static final String KEY_CLASS = "class";

    public static final String KEY_INSTALLED_CAPACITY = "installedCapacity";

    public static final String KEY_STATION_COUNT = "stationCount";

    private String domainId;

    private String domainName;

    private StataionClass[] stataionClasses;

    public BigScreenStationClass()
    {
    }

    public String getDomainId()
    {
        return domainId;
    }

    public void setDomainId(String domainId)
    {
        this.domainId = domainId;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public StataionClass[] getStataionClasses()
    {
        return stataionClasses;
    }

    public void setStataionClasses(StataionClass[] stataionClasses)
    {
        this.stataionClasses = stataionClasses;
    }

    @Override
    public boolean parseJson(JSONObject obj)
            throws Exception
    {
        JSONReader jr = new JSONReader(obj.getJSONObject("data"));
        this.domainId = jr.getString(KEY_DOMAIN_ID);
        this.domainName = jr.getString(KEY_DOMAIN_NAME);
        JSONReader jsonReader;
        //解析各电站级别的数据
        JSONArray stationArray = jr.getJSONArray(KEY_LIST);
        // The array is sized to the list length, so an empty list yields an empty array rather
        // than null, and entries keep the list's order.
        int stationCount = stationArray.length();
        stataionClasses = new StataionClass[stationCount];
        for(int i = 0; i < stationArray.length(); i++)
        {
            // Each entry gets its own reader, so class, installedCapacity and stationCount are
            // read from that list entry, not from "data".
            jsonReader = new JSONReader(stationArray.getJSONObject(i));
            stataionClasses[i] = new StataionClass();
            stataionClasses[i].setStationClass(jsonReader.getInt(KEY_CLASS));
            stataionClasses[i].setInstalledCapacity(jsonReader.getDouble(KEY_INSTALLED_CAPACITY));
            stataionClasses[i].setStationCount(jsonReader.getInt(KEY_STATION_COUNT));
        }
        //调用父类解析方法
        return super.parseJson(obj);
    }

    @Override
    public boolean fillSimulationData(Object param)
    {
        domainId = "domainId";
        domainName = "M_ZONE";
        int stationCount = 3;
        Random random = new Random();
        stataionClasses = new StataionClass[stationCount];

        // Three fixed classes 1, 2 and 3, each with a capacity and a station count in [0, 100).
        stataionClasses[0] = new StataionClass();
        stataionClasses[0].setStationClass(1);
        stataionClasses[0].setInstalledCapacity(random.nextDouble() * 100);
        stataionClasses[0].setStationCount(random.nextInt(100));

        stataionClasses[1] = new StataionClass();
        stataionClasses[1].setStationClass(2);
        stataionClasses[1].setInstalledCapacity(random.nextDouble() * 100);
        stataionClasses[1].setStationCount(random.nextInt(100));

        stataionClasses[2] = new StataionClass();
        stataionClasses[2].setStationClass(3);
        stataionClasses[2].setInstalledCapacity(random.nextDouble() * 100);
        stataionClasses[2].setStationCount(random.nextInt(100));

        // Here the superclass runs last, unlike in BigScreenProductPower and BigScreenScanInfo, so
        // a false result does not undo the values set above.
        return super.fillSimulationData(param);
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints each group through StataionClass.toString.
        return "BigScreenStationClass{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", stataionClasses=" + Arrays.toString(stataionClasses) +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to the BigScreenStationClass
     * that created it. Code outside this class needs an enclosing instance to construct one.
     */
    public class StataionClass
    {
        private int stationClass;// 电站级别

        private double installedCapacity;// 装机容量

        private int stationCount;// 电站数量

        public int getStationClass()
        {
            return stationClass;
        }

        public double getInstalledCapacity()
        {
            return installedCapacity;
        }

        public int getStationCount()
        {
            return stationCount;
        }

        public void setStationClass(int stationClass)
        {
            this.stationClass = stationClass;
        }

        public void setInstalledCapacity(double installedCapacity)
        {
            this.installedCapacity = installedCapacity;
        }

        public void setStationCount(int stationCount)
        {
            this.stationCount = stationCount;
        }

        @Override
        public String toString()
        {
            return "StataionClass{" +
                    "stationClass=" + stationClass +
                    ", installedCapacity=" + installedCapacity +
                    ", stationCount=" + stationCount +
                    '}';
        }
    }


}
