/*
 * Turns a service response into ticket counters. parseJson reads a domain id and name from the
 * "data" object, plus two arrays: one per domain and one per station. Each entry carries a total,
 * a closed-loop count and an open-loop count for work, operation and flaw tickets.
 * fillSimulationData builds the same arrays from fixed sample numbers once the superclass accepts
 * the simulation input. Either path replaces both arrays wholesale, so the last call wins, and the
 * getters hand those arrays out directly.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigScreenTicket extends UniformRetMsg
{

    /**
     * JSON field names used by parseJson. KEY_DOMAIN_ID and KEY_DOMAIN_NAME are read twice: once
     * at the top of "data" and once inside each "domainlist" entry.
     */
    public static final String KEY_DOMAIN_ID = "domainId";

    public static final String KEY_DOMAIN_NAME = "domain";

    /**
     * The arrays under these two keys in "data" become domainTickets and stationTickets, keeping
     * the JSON order.
     */
    public static final String KEY_DOMAIN_LIST = "domainlist";

    public static final String KEY_STATION_LIST = "stationList";

    /**
     * The nine count keys from here down are shared: every domain entry and every station entry is
     * read with the same names, each through JSONReader.getInt.
     */
    public static final String KEY_WORK_TICKET_NUM = "workTicketNum";

    public static final String KEY_OP_TICKET_NUM = "operationTicketNum";

    public static final String KEY_FLAW_TICKET_NUM = "flawTicketNum";

    public static final String KEY_WORK_CLOSED_LOOP = "workTicketClosedLoop";

    public static final String KEY_OP_CLOSED_LOOP = "operationTicketClosedLoop";

    public static final String KEY_FLAW_CLOSED_LOOP = "flawTicketClosedLoop";

    public static final String KEY_WORK_OPEN_LOOP = "workTicketOpenLoop";

    public static final String KEY_OP_OPEN_LOOP = "operationTicketOpenLoop";

    public static final String KEY_FLAW_OPEN_LOOP = "flawTicketOpenLoop";

    /**
     * Set only by parseJson and read only by toString. fillSimulationData leaves it as it was, and
     * no getter exposes it.
     */
    private String domainId;

    private String domainName;

    /**
     * Null until parseJson or fillSimulationData has run. After a full parse it has one filled
     * slot per JSON entry.
     */
    private DomainTicket[] domainTickets;

    private StationTicket[] stationTickets;

    /**
     * Returns the internal array itself, so a caller writing into it changes this object's state.
     * It may be null before any fill.
     */
    public DomainTicket[] getDomainTickets()
    {
        return domainTickets;
    }

    public StationTicket[] getStationTickets()
    {
        return stationTickets;
    }

    /**
     * When the superclass rejects the input, returns false and leaves both arrays as they were.
     * Otherwise installs one domain and three stations and returns true.
     */
    @Override
    public boolean fillSimulationData(Object simulationData)
    {
        if (!super.fillSimulationData(simulationData))
        {
            return false;
        }
        domainTickets = new DomainTicket[1];
        stationTickets = new StationTicket[3];
        // The sample counts keep each total equal to closed plus open: flaw 10 + 3 = 13, work 3 +
        // 3 = 6, operation 5 + 4 = 9.
        DomainTicket domainTicket = new DomainTicket();
        domainTicket.setDomainId("1");
        domainTicket.setDomainName("test域1");
        domainTicket.setFlawClosedLoop(10);
        domainTicket.setFlawOpenLoop(3);
        domainTicket.setFlawTicketNum(13);
        domainTicket.setWorkClosedLoop(3);
        domainTicket.setWorkOpenLoop(3);
        domainTicket.setWorkTicketNum(6);
        domainTicket.setOpClosedLoop(5);
        domainTicket.setOpOpenLoop(4);
        domainTicket.setOpTicketNum(9);
        // domainTickets ends up as this one-element array holding the single sample domain with id
        // "1".
        DomainTicket[] domainTicketArray = new DomainTicket[1];
        domainTicketArray[0] = domainTicket;
        domainTickets = domainTicketArray;
        StationTicket stationTicket = new StationTicket();
        stationTicket.setStationId("11");
        stationTicket.setStationName("test电站1");
        stationTicket.setFlawClosedLoop(10);
        stationTicket.setFlawOpenLoop(3);
        stationTicket.setFlawTicketNum(13);
        stationTicket.setWorkClosedLoop(3);
        stationTicket.setWorkOpenLoop(3);
        stationTicket.setWorkTicketNum(6);
        stationTicket.setOpClosedLoop(5);
        stationTicket.setOpOpenLoop(4);
        stationTicket.setOpTicketNum(9);

        // All three slots reference the same StationTicket instance, so a setter called through
        // any one of them shows up in all three.
        StationTicket[] stationTicketArray = new StationTicket[3];
        stationTicketArray[0] = stationTicket;
        stationTicketArray[1] = stationTicket;
        stationTicketArray[2] = stationTicket;
        stationTickets = stationTicketArray;
        return true;
    }

    /**
     * Fills every field from the response first and only then returns the superclass result, so
     * the fields are overwritten even when that call returns false. An exception part way through
     * the domain loop leaves domainTickets with null slots from the failing index on. In that case
     * stationTickets keeps its earlier value.
     */
    @Override
    public boolean parseJson(JSONObject retJson) throws Exception
    {
        Log.d("UniformRetMsg", "parseJson");
        // org.json's getJSONObject throws JSONException when "data" is absent or not an object,
        // which aborts the parse before any field changes.
        JSONObject jsonObject = retJson.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(jsonObject);
        domainId = jsonReader.getString(KEY_DOMAIN_ID);
        domainName = jsonReader.getString(KEY_DOMAIN_NAME);
        JSONArray jsonArray = jsonReader.getJSONArray(KEY_DOMAIN_LIST);
        // The array is sized to the JSON list, so an empty list yields a zero-length array rather
        // than null.
        int length = jsonArray.length();
        domainTickets = new DomainTicket[length];
        for (int iLoop = 0; iLoop < length; iLoop++)
        {
            // Each element must itself be a JSON object; getJSONObject throws for any other
            // element type.
            JSONReader configJsonObj = new JSONReader(jsonArray.getJSONObject(iLoop));
            // This instance is bound to the current BigScreenTicket as its enclosing instance,
            // because the nested class is not static.
            domainTickets[iLoop] = new DomainTicket();
            domainTickets[iLoop].setDomainId(configJsonObj.getString(KEY_DOMAIN_ID));
            domainTickets[iLoop].setDomainName(configJsonObj.getString(KEY_DOMAIN_NAME));
            domainTickets[iLoop].setFlawClosedLoop(configJsonObj.getInt(KEY_FLAW_CLOSED_LOOP));
            domainTickets[iLoop].setFlawOpenLoop(configJsonObj.getInt(KEY_FLAW_OPEN_LOOP));
            domainTickets[iLoop].setFlawTicketNum(configJsonObj.getInt(KEY_FLAW_TICKET_NUM));
            domainTickets[iLoop].setWorkClosedLoop(configJsonObj.getInt(KEY_WORK_CLOSED_LOOP));
            domainTickets[iLoop].setWorkOpenLoop(configJsonObj.getInt(KEY_WORK_OPEN_LOOP));
            domainTickets[iLoop].setWorkTicketNum(configJsonObj.getInt(KEY_WORK_TICKET_NUM));
            domainTickets[iLoop].setOpClosedLoop(configJsonObj.getInt(KEY_OP_CLOSED_LOOP));
            domainTickets[iLoop].setOpOpenLoop(configJsonObj.getInt(KEY_OP_OPEN_LOOP));
            domainTickets[iLoop].setOpTicketNum(configJsonObj.getInt(KEY_OP_TICKET_NUM));
        }
        // The station list comes from the same "data" object but has its own length, so it can
        // hold more or fewer entries than the domain list.
        JSONArray stationJSONArrary = jsonReader.getJSONArray(KEY_STATION_LIST);
        int stationLength = stationJSONArrary.length();
        stationTickets = new StationTicket[stationLength];
        for (int iLoop = 0; iLoop < stationLength; iLoop++)
        {
            JSONReader stationJSONObj = new JSONReader(stationJSONArrary.getJSONObject(iLoop));
            stationTickets[iLoop] = new StationTicket();
            // Station id and name are read with literal keys rather than the KEY_ constants. The
            // count keys are the same ones used for domains.
            stationTickets[iLoop].setStationId(stationJSONObj.getString("stationId"));
            stationTickets[iLoop].setStationName(stationJSONObj.getString("stationName"));
            stationTickets[iLoop].setFlawClosedLoop(stationJSONObj.getInt(KEY_FLAW_CLOSED_LOOP));
            stationTickets[iLoop].setFlawOpenLoop(stationJSONObj.getInt(KEY_FLAW_OPEN_LOOP));
            stationTickets[iLoop].setFlawTicketNum(stationJSONObj.getInt(KEY_FLAW_TICKET_NUM));
            stationTickets[iLoop].setWorkClosedLoop(stationJSONObj.getInt(KEY_WORK_CLOSED_LOOP));
            stationTickets[iLoop].setWorkOpenLoop(stationJSONObj.getInt(KEY_WORK_OPEN_LOOP));
            stationTickets[iLoop].setWorkTicketNum(stationJSONObj.getInt(KEY_WORK_TICKET_NUM));
            stationTickets[iLoop].setWorkTicketNum(stationJSONObj.getInt(KEY_WORK_TICKET_NUM));
            stationTickets[iLoop].setOpClosedLoop(stationJSONObj.getInt(KEY_OP_CLOSED_LOOP));
            stationTickets[iLoop].setOpOpenLoop(stationJSONObj.getInt(KEY_OP_OPEN_LOOP));
            stationTickets[iLoop].setOpTicketNum(stationJSONObj.getInt(KEY_OP_TICKET_NUM));
        }
        // The superclass receives the whole response, not just the "data" object.
        return super.parseJson(retJson);
    }

    @Override
    public String toString()
    {
        // Arrays.toString prints "null" for an array not yet filled and otherwise calls each
        // element's toString, so the output nests the DomainTicket and StationTicket text.
        return "BigScreenTicket{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
               + ", domainTickets=" + Arrays.toString(domainTickets) + ", stationTickets="
               + Arrays.toString(stationTickets) + '}';
    }

    /**
     * Non-static inner class, so code outside BigScreenTicket must create it through an existing
     * instance, as outer.new DomainTicket(). It only stores values: nothing checks that counts are
     * non-negative or that a total matches its closed and open parts.
     */
    public class DomainTicket
    {
        private String domainId;

        private String domainName;

        private int workTicketNum;

        private int opTicketNum;

        private int flawTicketNum;

        private int workClosedLoop;

        private int opClosedLoop;

        private int flawClosedLoop;

        private int workOpenLoop;

        private int opOpenLoop;

        private int flawOpenLoop;

        public String getDomainId()
        {
            return domainId;
        }

        public String getDomainName()
        {
            return domainName;
        }

        public int getWorkTicketNum()
        {
            return workTicketNum;
        }

        public int getOpTicketNum()
        {
            return opTicketNum;
        }

        public int getFlawTicketNum()
        {
            return flawTicketNum;
        }

        public int getWorkClosedLoop()
        {
            return workClosedLoop;
        }

        public int getOpClosedLoop()
        {
            return opClosedLoop;
        }

        public int getFlawClosedLoop()
        {
            return flawClosedLoop;
        }

        public int getWorkOpenLoop()
        {
            return workOpenLoop;
        }

        public int getOpOpenLoop()
        {
            return opOpenLoop;
        }

        public int getFlawOpenLoop()
        {
            return flawOpenLoop;
        }

        public void setDomainId(String domainId)
        {
            this.domainId = domainId;
        }

        public void setDomainName(String domainName)
        {
            this.domainName = domainName;
        }

        public void setWorkTicketNum(int workTicketNum)
        {
            this.workTicketNum = workTicketNum;
        }

        public void setOpTicketNum(int opTicketNum)
        {
            this.opTicketNum = opTicketNum;
        }

        public void setFlawTicketNum(int flawTicketNum)
        {
            this.flawTicketNum = flawTicketNum;
        }

        public void setWorkClosedLoop(int workClosedLoop)
        {
            this.workClosedLoop = workClosedLoop;
        }

        public void setOpClosedLoop(int opClosedLoop)
        {
            this.opClosedLoop = opClosedLoop;
        }

        public void setFlawClosedLoop(int flawClosedLoop)
        {
            this.flawClosedLoop = flawClosedLoop;
        }

        public void setWorkOpenLoop(int workOpenLoop)
        {
            this.workOpenLoop = workOpenLoop;
        }

        public void setOpOpenLoop(int opOpenLoop)
        {
            this.opOpenLoop = opOpenLoop;
        }

        public void setFlawOpenLoop(int flawOpenLoop)
        {
            this.flawOpenLoop = flawOpenLoop;
        }

        @Override
        public String toString()
        {
            // The text starts with a lower-case "domainTicket{" prefix, unlike the enclosing
            // class's toString.
            return "domainTicket{" + "domainId='" + domainId + '\'' + ", domainName='" + domainName + '\''
                   + ", workTicketNum=" + workTicketNum + ", opTicketNum=" + opTicketNum + ", flawTicketNum="
                   + flawTicketNum + ", workClosedLoop=" + workClosedLoop + ", opClosedLoop=" + opClosedLoop
                   + ", flawClosedLoop=" + flawClosedLoop + ", workOpenLoop=" + workOpenLoop + ", opOpenLoop="
                   + opOpenLoop + ", flawOpenLoop=" + flawOpenLoop + '}';
        }
    }

    /**
     * Same layout and rules as DomainTicket, but keyed by station id and name instead of domain.
     * It is also non-static, so each instance belongs to a BigScreenTicket.
     */
    public class StationTicket
    {
        private String stationId;

        private String stationName;

        private int workTicketNum;

        private int opTicketNum;

        private int flawTicketNum;

        private int workClosedLoop;

        private int opClosedLoop;

        private int flawClosedLoop;

        private int workOpenLoop;

        private int opOpenLoop;

        private int flawOpenLoop;

        public String getStationId()
        {
            return stationId;
        }

        public String getStationName()
        {
            return stationName;
        }

        public int getWorkTicketNum()
        {
            return workTicketNum;
        }

        public int getOpTicketNum()
        {
            return opTicketNum;
        }

        public int getFlawTicketNum()
        {
            return flawTicketNum;
        }

        public int getWorkClosedLoop()
        {
            return workClosedLoop;
        }

        public int getOpClosedLoop()
        {
            return opClosedLoop;
        }

        public int getFlawClosedLoop()
        {
            return flawClosedLoop;
        }

        public int getWorkOpenLoop()
        {
            return workOpenLoop;
        }

        public int getOpOpenLoop()
        {
            return opOpenLoop;
        }

        public int getFlawOpenLoop()
        {
            return flawOpenLoop;
        }

        public void setStationId(String stationId)
        {
            this.stationId = stationId;
        }

        public void setStationName(String stationName)
        {
            this.stationName = stationName;
        }

        public void setWorkTicketNum(int workTicketNum)
        {
            this.workTicketNum = workTicketNum;
        }

        public void setOpTicketNum(int opTicketNum)
        {
            this.opTicketNum = opTicketNum;
        }

        public void setFlawTicketNum(int flawTicketNum)
        {
            this.flawTicketNum = flawTicketNum;
        }

        public void setWorkClosedLoop(int workClosedLoop)
        {
            this.workClosedLoop = workClosedLoop;
        }

        public void setOpClosedLoop(int opClosedLoop)
        {
            this.opClosedLoop = opClosedLoop;
        }

        public void setFlawClosedLoop(int flawClosedLoop)
        {
            this.flawClosedLoop = flawClosedLoop;
        }

        public void setWorkOpenLoop(int workOpenLoop)
        {
            this.workOpenLoop = workOpenLoop;
        }

        public void setOpOpenLoop(int opOpenLoop)
        {
            this.opOpenLoop = opOpenLoop;
        }

        public void setFlawOpenLoop(int flawOpenLoop)
        {
            this.flawOpenLoop = flawOpenLoop;
        }

        @Override
        public String toString()
        {
            return "StationTicket{" + "stationId='" + stationId + '\'' + ", stationName='" + stationName + '\''
                   + ", workTicketNum=" + workTicketNum + ", opTicketNum=" + opTicketNum + ", flawTicketNum="
                   + flawTicketNum + ", workClosedLoop=" + workClosedLoop + ", opClosedLoop=" + opClosedLoop
                   + ", flawClosedLoop=" + flawClosedLoop + ", workOpenLoop=" + workOpenLoop + ", opOpenLoop="
                   + opOpenLoop + ", flawOpenLoop=" + flawOpenLoop + '}';
        }
    }
}
