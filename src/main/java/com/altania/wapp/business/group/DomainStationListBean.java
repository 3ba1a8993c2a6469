/*
 * Parses the "data.stationList" array of a response into a list of Station entries, each holding
 * an id, a name and a selection flag. parseJson checks the superclass result, rebuilds the list,
 * then returns the result of a second superclass call on the same response.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainStationListBean extends UniformRetMsg
{
    /**
     * Null until parseJson gets past the first superclass check.
     */
    List<Station> stationList;


    @Override
    public boolean parseJson(JSONObject retJson) throws Exception
    {
        if(!super.parseJson(retJson))
        {
            return false;
        }
        JSONReader jsonReader = new JSONReader(retJson.getJSONObject("data"));
        JSONArray jsonArray = jsonReader.getJSONArray("stationList");
        stationList = new ArrayList<Station>();
        for (int iLoop = 0; iLoop < jsonArray.length(); iLoop++)
        {
            // The selection flag is not in the JSON, so every parsed Station starts with it false,
            // the boolean default.
            Station station = new Station();
            JSONReader domainListReader = new JSONReader(jsonArray.getJSONObject(iLoop));
            station.setStationId(domainListReader.getString("stationId"));
            station.setStationName(domainListReader.getString("stationName"));
            stationList.add(station);
        }
        return super.parseJson(retJson);
    }

    public List<Station> getStationList()
    {
        return stationList;
    }

    public void setStationList(List<Station> stationList)
    {
        this.stationList = stationList;
    }

    /**
     * Non-static inner class. Its flag is left for callers to set through setChcked.
     */
    public class Station
    {
        private String stationId;

        private String stationName;

        private boolean isChcked;

        public boolean isChcked()
        {
            return isChcked;
        }

        public void setChcked(boolean chcked)
        {
            isChcked = chcked;
        }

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
    }
}
