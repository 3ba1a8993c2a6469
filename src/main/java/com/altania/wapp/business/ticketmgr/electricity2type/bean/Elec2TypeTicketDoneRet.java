/*
 * Parses one page of completed ticket tasks from a JSON response. After the base TicketRet check,
 * it reads the paging counters total, pageNo, pageSize and pageCount. It then converts each
 * element of the list array into an Elec2TypeTicketDoneObj through Elec2TypeTicketObjUtil. Entries
 * that fail to parse are logged and skipped rather than failing the page, so the list can be
 * shorter than the array. A simulation path fills the list from demo data instead.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;
import com.altania.wapp.business.ticketmgr.electricity2type.Elec2TypeTicketConstant;
import com.altania.wapp.business.ticketmgr.electricity2type.util.DemoDataBuider;
import com.altania.wapp.business.ticketmgr.electricity2type.util.Elec2TypeTicketObjUtil;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Elec2TypeTicketDoneRet extends TicketRet {

    /**
     * "list":[] 已完成任务信息列表 
     * mListTicketDoneRet
     */
    private List<Elec2TypeTicketDoneObj> mListTicketDoneRet = null;
    
    /**
     * total
     */
    private int mTotal = 0;

    /**
     * pageNo
     */
    private int mPageNo = 0;

    /**
     * pageSize
     */
    private int mPageSize = 0;

    /**
     * pageCount
     */
    private int mPageCount = 0;

    /**
     * @param ListTicketDoneObj
     * @param total
     * @param pageNo
     * @param pageSize
     * @param pageCount
     */
    public Elec2TypeTicketDoneRet(
            List<Elec2TypeTicketDoneObj> ListTicketDoneObj, int total,
            int pageNo, int pageSize, int pageCount) {
        super();
        mListTicketDoneRet = ListTicketDoneObj;
        mTotal = total;
        mPageNo = pageNo;
        mPageSize = pageSize;
        mPageCount = pageCount;
    }

    public Elec2TypeTicketDoneRet() {
        super();
    }

    /**
     * list
     * @return the list
     */
    public List<Elec2TypeTicketDoneObj> getmListTicketDoneRet() {
        return mListTicketDoneRet;
    }

    /**
     * total
     * @return the total
     */
    public int getmTotal() {
        return mTotal;
    }
    /**
     * pageNo
     * @return the pageNo
     */
    public int getmPageNo() {
        return mPageNo;
    }

    /**
     * pageSize
     * @return the pageSize
     */
    public int getmPageSize() {
        return mPageSize;
    }

    /**
     * pageCount
     * @return the pageCount
     */
    public int getmPageCount() {
        return mPageCount;
    }


    @Override
    public boolean parseJson(JSONObject jsonTicket) throws JSONException {
        
        // A failed base parse returns false before any field is touched, leaving the paging values
        // and the list unchanged.
        if (!super.parseJson(jsonTicket)) {
            return false;
        }
        
        JSONReader json = new JSONReader(jsonTicket);
        
        // The four counters are copied from the response as sent; none is derived here or checked
        // against the others or against the list length.
        mTotal = json.getInt(Elec2TypeTicketConstant.TOTAL);
        
        mPageNo = json.getInt(Elec2TypeTicketConstant.PAGENO);
        
        mPageSize = json.getInt(Elec2TypeTicketConstant.PAGESIZE);
        
        mPageCount = json.getInt(Elec2TypeTicketConstant.PAGECOUNT);
        
        // The new list is assigned to the field only after the loop ends, so an exception escaping
        // before then leaves the earlier list in place.
        List<Elec2TypeTicketDoneObj> ListTicketDone = new ArrayList<Elec2TypeTicketDoneObj>();
        
        JSONArray Json = json.getJSONArray(Elec2TypeTicketConstant.LIST);
        
        for (int i = 0, length = Json.length(); i < length; i++) {
            // Each element is parsed inside its own try block. For example, with five entries
            // where the third throws, the page keeps four objects and the log names index 2.
            try {
                Elec2TypeTicketDoneObj ticketDone = Elec2TypeTicketObjUtil.parseTicketDoneFromJSON(Json
                        .getJSONObject(i));
                ListTicketDone.add(ticketDone);
            } catch (Exception e) {
                Log.e("TicketRet", "parse occur exception ,the index is " + i, e);
            }
        }
        // 赋值
        mListTicketDoneRet = ListTicketDone;
        return true;
    }

    @Override
    public boolean fillSimulationData(Object object) {
        // Only the list is replaced with demo data; the total and paging counters keep whatever
        // values they had.
        mListTicketDoneRet = DemoDataBuider.createTicketDoneForDemo();
        setServerRet(ServerRet.OK);
        return false;
    }

}
