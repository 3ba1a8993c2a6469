/*
 * Parses a paged server response of class-two ticket to-do tasks into a list of
 * Elec2TypeTicketTodoObj plus total, page number, page size and page count. parseJson lets
 * TicketRet parse the common part first and stops there if that fails. Otherwise it reads the
 * counters and converts each element of the "list" array through Elec2TypeTicketObjUtil.
 * fillSimulationData instead loads demo tasks and marks the server result OK. A caller-supplied
 * Message can be attached and read back; this class never uses it itself.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.bean;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.TicketRet;
import com.altania.wapp.business.ticketmgr.electricity2type.util.DemoDataBuider;
import com.altania.wapp.business.ticketmgr.electricity2type.util.Elec2TypeTicketObjUtil;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类功能说明:二类票待办返回对象  
 */
public class Elec2TypeTicketTodoRet extends TicketRet {
	
	// 待办任务结果集
    private List<Elec2TypeTicketTodoObj> mListTicketTodoRet = null;
    
    /**
     * Stays 0, like the other counters, until parseJson or the constructor sets it.
     */
    private int mTotal = 0;
    
    private int mPageNo = 0;
    
    private int mPageSize = 0;
    
    private int mPageCount = 0;

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private Message mUserDefinedMessage;
	
	public Elec2TypeTicketTodoRet() {
	}
	
	public Elec2TypeTicketTodoRet(List<Elec2TypeTicketTodoObj> listTicketTodoRet,
			int total, int pageNo, int pageSize, int pageCount) {
		super();
		this.mListTicketTodoRet = listTicketTodoRet;
		this.mTotal = total;
		this.mPageNo = pageNo;
		this.mPageSize = pageSize;
		this.mPageCount = pageCount;
	}

	public List<Elec2TypeTicketTodoObj> getmListTicketTodoRet() {
		return mListTicketTodoRet;
	}
	
	public int getmTotal() {
		return mTotal;
	}

	public int getmPageNo() {
		return mPageNo;
	}

	public int getmPageSize() {
		return mPageSize;
	}

	public int getmPageCount() {
		return mPageCount;
	}
	
	public Message getmUserDefinedMessage() {
		return mUserDefinedMessage;
	}

	public void setmUserDefinedMessage(Message mUserDefinedMessage) {
		this.mUserDefinedMessage = mUserDefinedMessage;
	}

	@Override
	public boolean parseJson(JSONObject jsonObj) throws JSONException {
		
		// When the parent parse fails, the method returns at once and every field keeps its
		// previous value.
		if (!super.parseJson(jsonObj)) {
			return false;
		}
		
		JSONReader reader = new JSONReader(jsonObj);
		
		mTotal = reader.getInt("total");
		mPageNo = reader.getInt("pageNo");
		mPageSize = reader.getInt("pageSize");
		mPageCount = reader.getInt("pageCount");
		
		// The result is built in a fresh list and assigned only after the loop, so an exception
		// thrown before then leaves the old list in place.
		List<Elec2TypeTicketTodoObj> listTodo = new ArrayList<Elec2TypeTicketTodoObj>();
    	JSONArray jsonArr = reader.getJSONArray("list");

    	int size = jsonArr.length();
        for (int i = 0; i < size; i++) {

            try {
                // A failing element is logged and skipped, so the list can be shorter than the
                // array while mTotal still holds the server's count. For example, with 5 elements
                // and index 2 failing, the list gets 4 items.
                listTodo.add(Elec2TypeTicketObjUtil.parseTicketTodoFromJSON(jsonArr.getJSONObject(i)));
            } catch (Exception e) {
                Log.e("TicketRet","parse occur exception ,the index is " + i, e);
            }
        }

        mListTicketTodoRet = listTodo;
    	
		return true;
	}

	@Override
	public boolean fillSimulationData(Object arg) {

		// Only the list and the server result change; the paging counters keep their current
		// values.
		mListTicketTodoRet = DemoDataBuider.createTicketTodoForDemo();
        setServerRet(ServerRet.OK);
        return true;
	}

	@Override
	public String toString() {
		String toString = "Elec2TypeTicketTodoRet{mListTicketTodoRet=";
		if (mListTicketTodoRet != null) {
			toString += mListTicketTodoRet.toString() + ", mTotal=" + mTotal
					+ ", mPageNo=" + mPageNo + ", mPageSize=" + mPageSize
					+ ", mPageCount=" + mPageCount + "}";
		} else {
			// With a null list, the counters are printed as "null" even though they hold int
			// values.
			toString += "null, mTotal=null, mPageNo=null, mPageSize=null, mPageCount=null}";
			
		}
		return toString;
	}

}
