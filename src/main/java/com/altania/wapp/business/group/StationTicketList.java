/*
 * Reads a response into an array of StationTicket entries holding a ticket count and ticket hours
 * per station, or fills it with three sample stations. parseJson has the base class take the
 * return code and update time, then reads data.list element by element, taking both counts as
 * ints. The getter returns the array last built, and toString prints it with the return code and
 * update time.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationTicketList extends UniformRetMsg {
    
    /**
     * @Fields KEY_TICKETNUM :存放工单数的key
     */
    public static final String KEY_TICKETNUM = "ticketNum";
    /**
     * @Fields KEY_TICKETHOUR :存放工单时数的key
     */
    public static final String KEY_TICKETHOUR = "ticketHour";
    
    /**
     * @Fields @stationTicketArray : 存放电站工单对象array
     */
    private StationTicket[] stationTicketArray = null;

    /**
     * stationTicketList 的 parseJson方法
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        // A null response returns false and keeps the earlier array.
        boolean ret = super.parseJson(json);
        if (!ret) {
            return false;
        }
        
        JSONObject dataJson = json.getJSONObject(KEY_DATA);
        
        JSONReader dataReader = new JSONReader(dataJson);
        
        JSONArray mListJson = dataReader.getJSONArray(KEY_LIST);
        
        int len = mListJson.length();
        
        // Each entry is stored only after all four reads succeed, so a failure at index i leaves
        // that entry and all later ones null.
        stationTicketArray = new StationTicket[len];
        
        for (int i = 0; i < len; i++) {

            JSONObject mObjJson = mListJson.getJSONObject(i);

            JSONReader stationReader = new JSONReader(mObjJson);

            String stationId = stationReader.getString(KEY_STATIONID);
            String stationName = stationReader.getString(KEY_STATIONNAME);
            int ticketNum = stationReader.getInt(KEY_TICKETNUM);
            int ticketHour = stationReader.getInt(KEY_TICKETHOUR);

            stationTicketArray[i] = new StationTicket();
            // StationTicket overrides setStationId to keep the id in its own field, which its
            // getStationId and toString then use.
            stationTicketArray[i].setStationId(stationId);
            stationTicketArray[i].setStationName(stationName);
            stationTicketArray[i].setTicketNum(ticketNum);
            stationTicketArray[i].setTicketHour(ticketHour);
            
        }
        return true;
    }
    
    /**
     * stationTicketList 的 模拟数据生成
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        // 模拟电站对象

        stationTicketArray = new StationTicket[3];
        // Sample counts are 200, 300 and 400 with hours 33, 33 and 21. The argument is ignored,
        // and the return code and update time stay as they were.
        StationTicket station1 = new StationTicket();
        station1.setStationId("station1");
        station1.setStationName("电站A");
        station1.setTicketHour(33);
        station1.setTicketNum(200);
        stationTicketArray[0] = station1;
        
        StationTicket station2 = new StationTicket();
        station2.setStationId("station2");
        station2.setStationName("电站B");
        station2.setTicketHour(33);
        station2.setTicketNum(300);
        stationTicketArray[1] = station2;

        StationTicket station3 = new StationTicket();
        station3.setStationId("station3");
        station3.setStationName("电站C");
        station3.setTicketHour(21);
        station3.setTicketNum(400);
        stationTicketArray[2] = station3;
        
        return true;
    }

    /**
     * @Title: getStationTicketArray
     * @Description: StationTicketarray getter方法
     * @return StationTicket[]
     */
    public StationTicket[] getStationTicketArray() {
        // Returns the array itself; it is null before any parse or fill.
        return stationTicketArray;
    }


    /*
     * @see com.altania.wapp.business.group.UniformRetMsg#toString()
     */
    @Override
    public String toString() {
        // A null array prints as null.
        return "StationTicketList [stationTicketArray=" + Arrays.toString(stationTicketArray) + ", mRetCode="
                + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }
    
}
