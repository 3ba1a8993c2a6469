/*
 * Carries the plant worker list from a server response. parseJson first runs the null check in
 * TicketRet, then converts each element of the "list" array into a PlantWorker. fillSimulationData
 * instead loads demo workers built for the SIGN request type.
 */
package com.altania.wapp.business.ticketmgr.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.util.DemoDataBuider;
import com.altania.wapp.business.ticketmgr.electricity2type.util.Elec2TypeTicketObjUtil;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlantWorkerRet extends TicketRet {

    public PlantWorkerRet() {

    }

    public PlantWorkerRet(List<PlantWorker> list) {
        this.plantWorkerList = list;
    }

    private List<PlantWorker> plantWorkerList = null;

    public List<PlantWorker> getPlantWorkerList() {
        return plantWorkerList;
    }

    public void setPlantWorkerList(List<PlantWorker> plantWorkerList) {
        this.plantWorkerList = plantWorkerList;
    }

    /**
     * Returns false only when the base check rejects a null object. Otherwise it replaces the
     * current list and returns true.
     */
    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        boolean ret = super.parseJson(json);
        if (!ret) {
            return false;
        }
        JSONReader r = new JSONReader(json);
        List<PlantWorker> pWorkerList = new ArrayList<PlantWorker>();
        // Workers are read from the "list" key of the top-level object.
        JSONArray arrs = r.getJSONArray("list");
        int count = arrs.length();
        for(int i = 0; i < count; i ++){
            // A failure on one element is logged with its index and that element is skipped. For
            // example, a four-element array with one bad entry yields three workers.
            try
            {
                JSONObject op = arrs.getJSONObject(i);
                pWorkerList.add(Elec2TypeTicketObjUtil.parsePlantWorkerFromJSON(op));
            }
            catch(Exception e)
            {
                Log.e(TAG, "Parse PlantWorker occur exception ,the index is " + i, e);
            }
        }
        // Assigned only after the loop, so the previous list stays visible until parsing has
        // finished.
        this.plantWorkerList = pWorkerList;
        return true;
    }

    @Override
    public boolean fillSimulationData(Object objRet) {
        // Replaces any existing list with the demo workers and reports OK.
        plantWorkerList = DemoDataBuider.createWorkerListForDemo(PlantWorkerReqType.SIGN);
        setServerRet(ServerRet.OK);
        return true;
    }

}
