/*
 * Turns the "data" array of a server reply into PickerBean entries, each taking its name from
 * defReasonDesc and its id from defReasonId, once the base parser has accepted the object.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.defect.bean.PickerBean;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefectReason extends DefectRetMsg
{
    /**
     * parseJson appends without clearing, so reusing one instance mixes reasons from several
     * replies.
     */
    private List<PickerBean> reasonList = new ArrayList<PickerBean>();
    
    @Override
    public boolean parseJson(JSONObject jobj) throws Exception
    {
        
        if (!super.parseJson(jobj))
        {
            return false;
        }
        
        JSONReader reader = new JSONReader(jobj);
        JSONArray dataArray = reader.getJSONArray("data");
        // Entries keep array order; an element that is not a JSON object makes getJSONObject
        // throw, leaving only the reasons added before it.
        for (int i = 0; i < dataArray.length(); i++)
        {
            JSONReader deviceTypeRead = new JSONReader(dataArray.getJSONObject(i));
            PickerBean reason = new PickerBean();
            reason.setName(deviceTypeRead.getString("defReasonDesc"));
            reason.setId(deviceTypeRead.getString("defReasonId"));
            reasonList.add(reason);
        }
        
        return true;
    }
    
    public void setReasonList(List<PickerBean> reasonList)
    {
        this.reasonList = reasonList;
    }
    
    public List<PickerBean> getReasonList()
    {
        return reasonList;
    }
    
   
    
}
