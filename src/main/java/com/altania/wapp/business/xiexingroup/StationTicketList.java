/*
 * Turns the server's per-station ticket statistics into a StationTicket array, or fills the same
 * array with three fixed sample stations when simulation data is requested. parseJson lets
 * UniformRetMsg check the common reply fields first and reads data.list only if that succeeds.
 * getStationTicketArray returns null until one of the two fill methods has run.
 */
package com.altania.wapp.business.xiexingroup;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationTicketList extends UniformRetMsg{
    public static final String KEY_TICKETNUM = "ticketNum";
    public static final String KEY_TICKETHOUR = "ticketHour";
    private StationTicket[] stationTicketArray = null;
    

    public StationTicketList(ServerRet serverRet, String errMsg) {
        super(serverRet, errMsg);
    }

    @Override
    public boolean parseJson(JSONObject rspJsonObj) throws Exception {
        // A false result from the parent stops parsing and leaves the array from any earlier parse
        // in place.
        boolean isParsed = super.parseJson(rspJsonObj);
        if (!isParsed) {
            return false;
        }
        // A missing data object makes getJSONObject throw, and the exception propagates as
        // declared.
        JSONReader dataJsonReader = new JSONReader(rspJsonObj.getJSONObject("data"));
        JSONArray ticketArray = dataJsonReader.getJSONArray("list");
        int sizeOfArray = ticketArray.length();
        // Sized from the list, so an empty list yields a zero-length array rather than null.
        stationTicketArray = new StationTicket[sizeOfArray];
        for (int i = 0; i < sizeOfArray; i++) {
            JSONReader jsonReader=new JSONReader(ticketArray.getJSONObject(i));
            String stationId=jsonReader.getString("stationId");
            String stationName=jsonReader.getString("stationName");
            int ticketNum=jsonReader.getInt("ticketNum");
            // ticketHour is read straight from the JSONObject with optDouble, so a missing or
            // non-numeric value becomes Integer.MIN_VALUE (-2147483648.0) instead of failing.
            double ticketHour=ticketArray.getJSONObject(i).optDouble("ticketHour", Integer.MIN_VALUE);
            StationTicket ticket=new StationTicket();
            ticket.setStationId(stationId);
            ticket.setStationName(stationName);
            ticket.setTicketNum(ticketNum);
            ticket.setTicketHour(ticketHour);
            stationTicketArray[i]=ticket;
        }
        return true;
    }

    @Override
    public boolean fillSimulationData(Object obj) {
        // Fixed samples: stations A and B both have 33 hours, with 200 and 300 tickets; C has 21
        // hours and 400 tickets.
        int size=3;
        stationTicketArray=new StationTicket[size];
        
        StationTicket stationTicket=new StationTicket();
        stationTicket.setStationId("station1");
        stationTicket.setStationName("电站A");
        stationTicket.setTicketHour(33);
        stationTicket.setTicketNum(200);
        stationTicketArray[0]=stationTicket;
        
        stationTicket=new StationTicket();
        stationTicket.setStationId("station2");
        stationTicket.setStationName("电站B");
        stationTicket.setTicketHour(33);
        stationTicket.setTicketNum(300);
        stationTicketArray[1]=stationTicket;
        
        stationTicket=new StationTicket();
        stationTicket.setStationId("station3");
        stationTicket.setStationName("电站C");
        stationTicket.setTicketHour(21);
        stationTicket.setTicketNum(400);
        stationTicketArray[2]=stationTicket;
        
        return true;
    }

    /**
     * Returns the internal array itself, so changes made by callers show up in this object.
     */
    public StationTicket[] getStationTicketArray() {
        return stationTicketArray;
    }

    @Override
    public String toString() {
        return "StationTicketList{" +
                "stationTicketArray=" + Arrays.toString(stationTicketArray) +
                '}';
    }
}
