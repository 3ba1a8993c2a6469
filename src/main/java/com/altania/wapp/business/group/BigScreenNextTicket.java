/*
 * Parses the "data" object of a JSON reply into a header domain id and name plus two arrays of
 * ticket counts and ticket hours, one per domain and one per station. It sorts both arrays by
 * ticket count, highest first, and then runs the superclass parser. Names are read from the key
 * "domain" at both levels, while station items also carry a grid connection string, an integer
 * inverter type and an IP. fillSimulationData builds one fixed domain and three station slots, but
 * only when the superclass call returns true.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigScreenNextTicket extends UniformRetMsg {
    /**
     * KEY_DOMAIN_NAME is "domain", so both the header name and each item's name are read from that
     * key, not from "domainName".
     */
    static public final String KEY_DOMAIN_LIST = "domainlist";
    static public final String KEY_STATION_LIST = "stationlist";
    static public final String KEY_DOMAIN_ID = "domainId";
    static public final String KEY_DOMAIN_NAME = "domain";
    static public final String KEY_TICKET_NUM = "ticketNum";
    static public final String KEY_TICKET_HOUR = "ticketHour";
    static public final String KEY_TYPE_OF_GRID = "typeOfGridConnection";
    static public final String KEY_INVERTER_TYPE = "inverterType";
    static public final String KEY_STATION_IP = "stationIp";
    private String domainId;
    private String domainName;
    private DomainTicket[] domainTickets;
    private StationTicket[] stationTickets;
    public DomainTicket[] getDomainTickets()
    {
        return domainTickets;
    }

    public StationTicket[] getStationTickets()
    {
        return stationTickets;
    }
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // org.json throws if "data" is absent or not an object, before any field is assigned.
        JSONReader jsonReader = new JSONReader(jsonObject.getJSONObject("data"));
        domainId = jsonReader.getString(KEY_DOMAIN_ID);
        domainName = jsonReader.getString(KEY_DOMAIN_NAME);
        JSONArray domainList = jsonReader.getJSONArray(KEY_DOMAIN_LIST);
        // The array is sized to the list exactly, so an empty list gives a zero-length array that
        // sortStation skips.
        int length = domainList.length();
        domainTickets = new DomainTicket[length];
        for(int i = 0; i < length; ++i)
        {
            // A non-object element makes getJSONObject throw, leaving the slots from that index
            // onward null.
            JSONReader reader = new JSONReader(domainList.getJSONObject(i));
            domainTickets[i] = new DomainTicket();
            domainTickets[i].setDomainId(reader.getString(KEY_DOMAIN_ID));
            domainTickets[i].setDomainName(reader.getString(KEY_DOMAIN_NAME));
            domainTickets[i].setTicketNum(reader.getInt(KEY_TICKET_NUM));
            domainTickets[i].setTicketHour(reader.getDouble(KEY_TICKET_HOUR));
        }
        JSONArray stationList = jsonReader.getJSONArray(KEY_STATION_LIST);
        length = stationList.length();
        stationTickets = new StationTicket[length];
        for(int i = 0; i < length; ++i)
        {
            JSONReader reader = new JSONReader(stationList.getJSONObject(i));
            stationTickets[i] = new StationTicket();
            stationTickets[i].setStationId(reader.getString("stationId"));
            stationTickets[i].setStationName(reader.getString("stationName"));
            stationTickets[i].setTicketHour(reader.getDouble(KEY_TICKET_HOUR));
            stationTickets[i].setTicketNum(reader.getInt(KEY_TICKET_NUM));
            stationTickets[i].setConnectType(reader.getString(KEY_TYPE_OF_GRID));
            // Inverter type is read with getInt and stored as an int, unlike the string fields
            // read beside it.
            stationTickets[i].setInverterType(reader.getInt(KEY_INVERTER_TYPE));
            stationTickets[i].setStationIp(reader.getString(KEY_STATION_IP));
        }
        // Sorting precedes super.parseJson, so the arrays are ordered whatever the superclass
        // returns.
        sortStation();
        return super.parseJson(jsonObject);
    }
    // Bubble sort of domains and stations by ticket count, highest first
    private void sortStation()
    {
        // Strict < keeps equal counts in JSON order. Example counts [2a, 2b, 5]: pass 0 leaves the
        // two 2s in place and then swaps to [2a, 5, 2b]; pass 1 swaps to [5, 2a, 2b]. ticketHour
        // plays no part in the order.
        for(int i=0;i<domainTickets.length-1;i++)
        {
            for(int j=0;j<domainTickets.length-1-i;j++)
            {
                if(domainTickets[j].getTicketNum()<domainTickets[j+1].getTicketNum())
                {
                    DomainTicket temp=domainTickets[j];
                    domainTickets[j]=domainTickets[j+1];
                    domainTickets[j+1]=temp;
                }
            }
        }
        // Stations are sorted by their own counts, independently of the domain array.
        for(int i=0;i<stationTickets.length-1;i++)
        {
            for(int j=0;j<stationTickets.length-1-i;j++)
            {
                if(stationTickets[j].getTicketNum()<stationTickets[j+1].getTicketNum())
                {
                    StationTicket temp=stationTickets[j];
                    stationTickets[j]=stationTickets[j+1];
                    stationTickets[j+1]=temp;
                }
            }
        }
    }
    /**
     * This non-static inner class has its own domainId and domainName fields, which shadow the
     * outer ones inside its methods.
     */
    public class DomainTicket
    {
        @Override
        public String toString() {
            return "DomainTicket{" +
                    "domainId='" + domainId + '\'' +
                    ", domainName='" + domainName + '\'' +
                    ", ticketNum=" + ticketNum +
                    ", ticketHour=" + ticketHour +
                    '}';
        }

        private String domainId;
        private String domainName;
        private int ticketNum;
        private double ticketHour;

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }

        public void setTicketHour(double ticketHour) {
            this.ticketHour = ticketHour;
        }
        public String getDomainId()
        {
            return domainId;
        }
        public String getDomainName()
        {
            return domainName;
        }
        public int getTicketNum()
        {
            return ticketNum;
        }
        public double getTicketHour()
        {
            return ticketHour;
        }
    }
    /**
     * Non-static inner class whose toString prints every field, including stationIp.
     */
    public class StationTicket
    {
        @Override
        public String toString() {
            return "StationTicket{" +
                    "stationId='" + stationId + '\'' +
                    ", stationName='" + stationName + '\'' +
                    ", ticketNum=" + ticketNum +
                    ", ticketHour=" + ticketHour +
                    ", connectType='" + connectType + '\'' +
                    ", inverterType=" + inverterType +
                    ", stationIp='" + stationIp + '\'' +
                    '}';
        }

        private String stationId;
        private String stationName;
        private int ticketNum;
        private double ticketHour;
        /**
         * Holds the value read from the typeOfGridConnection key.
         */
        private String connectType;
        /**
         * As an int field, this stays 0 when its setter is never called.
         */
        private int inverterType;
        private String stationIp;

        public String getStationIp() {
            return stationIp;
        }

        public void setStationIp(String stationIp) {
            this.stationIp = stationIp;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }

        public void setTicketHour(double ticketHour) {
            this.ticketHour = ticketHour;
        }

        public void setConnectType(String connectType) {
            this.connectType = connectType;
        }

        public void setInverterType(int inverterType)
        {this.inverterType = inverterType;}
        public String getStationName()
        {
            return stationName;
        }
        public int getTicketNum()
        {
            return ticketNum;
        }
        public double getTicketHour()
        {
            return ticketHour;
        }

        public String getStationId() {
            return stationId;
        }

        public String getConnectType() {
            return connectType;
        }

        public int getInverterType() {
            return inverterType;
        }
    }

    /**
     * Arrays.toString prints "null" for an unfilled array and otherwise each element's toString.
     */
    @Override
    public String toString() {
        return "BigScreenNextTicket{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", domainTickets=" + Arrays.toString(domainTickets) +
                ", stationTickets=" + Arrays.toString(stationTickets) +
                '}';
    }

    @Override
    public boolean fillSimulationData(Object requestInfoEntity) {
        // When the superclass call returns false, this returns false without touching any field.
        if(!super.fillSimulationData(requestInfoEntity))
            return false;
        domainId = "111";
        domainName = "test区域1";
        // One domain and three station slots are created; sortStation is never called on them.
        domainTickets = new DomainTicket[1];
        stationTickets = new StationTicket[3];
        DomainTicket domainTicket = new DomainTicket();
        domainTicket.setDomainId("1");
        domainTicket.setDomainName("test域1");
        domainTicket.setTicketNum(13);
        domainTicket.setTicketHour(3);
        domainTickets[0] = domainTicket;
        StationTicket stationTicket = new StationTicket();
        stationTicket.setStationId("111");
        stationTicket.setStationName("test电站1");
        stationTicket.setTicketNum(23);
        stationTicket.setTicketHour(342);
        stationTicket.setStationIp("10.10.12.160");
        stationTickets[0] = stationTicket;
        // All three slots reference the one StationTicket object, so a change made through any
        // index shows at every index. Its connectType stays null and its inverterType stays 0
        // because neither setter is called.
        stationTickets[1] = stationTicket;
        stationTickets[2] = stationTicket;
        return true;
    }
}
