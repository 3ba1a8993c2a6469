/*
 * Parses a response's "data.stationList" array into a list of StationList records, each holding a
 * name, an id, two capacities, a rate and two long durations. In simulation mode it fills fifteen
 * random records instead. Both parseJson and fillSimulationData ask the superclass first and
 * return false without touching the list if it refuses. Otherwise they replace the list with a new
 * one and return true, and getStationList hands back that list itself.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectedScheduleBean extends UniformRetMsg
{
    public static final String KEY_STATION_LIST = "stationList";

    public static final String KEY_ALL_CONNECTON_DATE = "allConnectionDate";

    public static final String KEY_CONNECTON_DATE = "connectionDate";

    public static final String KEY_CONNECTION_RATE = "connectionRate";

    public static final String KEY_EFFECTIVE_CAPACITY = "effectiveCapacity";

    public static final String KEY_TOTAL_CAPACITY = "totalCapacity";

    public static final String KEY_STATION_NAME = "stationName";

    public static final String KEY_STATION_ID = "stationId";

    /**
     * Package-private and null until one of the fill methods succeeds. setStationList replaces it
     * with the caller's list as is.
     */
    List<StationList> stationList;

    /**
     * Returns true after the loop instead of calling super again. The result therefore reflects
     * only the first superclass check and the loop finishing without an exception.
     */
    @Override
    public boolean parseJson(JSONObject retJson) throws Exception
    {
        if(!super.parseJson(retJson))
        {
            return false;
        }
        // The superclass has already accepted retJson, but getJSONObject still throws
        // JSONException if "data" is missing or not an object.
        JSONReader jsonReader = new JSONReader(retJson.getJSONObject("data"));
        JSONArray jsonArray = jsonReader.getJSONArray(KEY_STATION_LIST);
        // A new list is made before the loop, so an exception mid-loop leaves stationList holding
        // the entries parsed up to that point, with the old list gone.
        stationList = new ArrayList<StationList>();
        for (int iLoop = 0; iLoop < jsonArray.length(); iLoop++)
        {
            StationList stationData = new StationList();
            JSONReader stationListReader = new JSONReader(jsonArray.getJSONObject(iLoop));
            stationData.setStationName(stationListReader.getString(KEY_STATION_NAME));
            stationData.setStationId(stationListReader.getString(KEY_STATION_ID));
            // Both durations are read as longs, and the rate and capacities as doubles, through
            // JSONReader's typed getters.
            stationData.setAllConnectionDate(stationListReader.getLong(KEY_ALL_CONNECTON_DATE));
            stationData.setConnectionDate(stationListReader.getLong(KEY_CONNECTON_DATE));
            stationData.setConnectionRate(stationListReader.getDouble(KEY_CONNECTION_RATE));
            stationData.setEffectiveCapacity(stationListReader.getDouble(KEY_EFFECTIVE_CAPACITY));
            stationData.setTotalCapacity(stationListReader.getDouble(KEY_TOTAL_CAPACITY));
            stationList.add(stationData);
        }

        return true;
    }

    @Override
    public boolean fillSimulationData(Object simulationData)
    {
        if (!super.fillSimulationData(simulationData))
        {
            return false;
        }
        stationList = new ArrayList<StationList>();
        stationList.clear();
        // 模拟并网调度统计数据
        for (int iLoop = 0; iLoop < 15; iLoop++)
        {
            // Fifteen records are built, with the loop index 0 to 14 appended to each name and id.
            StationList stationData = new StationList();
            stationData.setStationName("stationName" + iLoop);
            stationData.setStationId("stataionId" + iLoop);
            // The random long comes from NumberFormatPresident with these two arguments. Whatever
            // value it yields is copied unchanged into connectionDate on the next line, so every
            // simulated record has two equal durations.
            stationData.setAllConnectionDate(NumberFormatPresident.getlongRandom(1483200000000L, 31536000000L));
            stationData.setConnectionDate(stationData.getAllConnectionDate());
            // The rate and both capacities also come from NumberFormatPresident. The three calls
            // are independent, so no relation between effective and total capacity is enforced
            // here.
            stationData.setConnectionRate(NumberFormatPresident.getDoubleRandom(50.0, 50.0));
            stationData.setEffectiveCapacity(NumberFormatPresident.getDoubleRandom(20000.0, 10000.0));
            stationData.setTotalCapacity(NumberFormatPresident.getDoubleRandom(30000.0, 10000.0));
            stationList.add(stationData);
        }
        return true;
    }

    /**
     * Non-static inner class holding one station's values. Instances belong to an enclosing
     * ConnectedScheduleBean, and the setters store values without range checks.
     */
    public class StationList
    {
        /**
         * 测站名称
         */
        private String stationName;

        /**
         * 测站ID
         */
        private String stationId;

        /**
         * 有功容量
         */
        private double effectiveCapacity;

        /**
         * 总容量
         */
        private double totalCapacity;

        /**
         * 并网率
         */
        private double connectionRate;

        /**
         * 并网时长
         */
        private long connectionDate;

        /**
         * 全年可并网时长
         */
        private long allConnectionDate;

        public String getStationId()
        {
            return stationId;
        }

        public void setStationId(String stationId)
        {
            this.stationId = stationId;
        }

        public String getStationName()
        {
            return stationName;
        }

        public void setStationName(String stationName)
        {
            this.stationName = stationName;
        }

        public double getEffectiveCapacity()
        {
            return effectiveCapacity;
        }

        public void setEffectiveCapacity(double effectiveCapacity)
        {
            this.effectiveCapacity = effectiveCapacity;
        }

        public double getTotalCapacity()
        {
            return totalCapacity;
        }

        public void setTotalCapacity(double totalCapacity)
        {
            this.totalCapacity = totalCapacity;
        }

        public double getConnectionRate()
        {
            return connectionRate;
        }

        public void setConnectionRate(double connectionRate)
        {
            this.connectionRate = connectionRate;
        }

        public long getConnectionDate()
        {
            return connectionDate;
        }

        public void setConnectionDate(long connectionDate)
        {
            this.connectionDate = connectionDate;
        }

        public long getAllConnectionDate()
        {
            return allConnectionDate;
        }

        public void setAllConnectionDate(long allConnectionDate)
        {
            this.allConnectionDate = allConnectionDate;
        }

    }

    public List<StationList> getStationList()
    {
        return stationList;
    }

    public void setStationList(List<StationList> stationList)
    {
        this.stationList = stationList;
    }

}
