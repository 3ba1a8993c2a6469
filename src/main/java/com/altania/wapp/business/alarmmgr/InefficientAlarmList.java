/*
 * Parses a below-expectation alarm reply into a list of string maps, one per alarm, keeping only
 * the fields named in the comma-separated list given to the constructor. preParse unwraps the
 * root's data object, requires its retCode to be "000", and passes the inner data object to
 * parseJson. parseJson fills rows only if setServerRet has already recorded ServerRet.OK. Any
 * other outcome leaves the rows as they were.
 */
package com.altania.wapp.business.alarmmgr;

import android.text.TextUtils;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ServerRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InefficientAlarmList implements IUserDatabuilder
{

    public static final String ALARMLIST = "alarmList";
    
    private String[] keys;
    private List<Map<String,String>> datas = null;
    
    public InefficientAlarmList(String fieldNameList)
    {
        if(TextUtils.isEmpty(fieldNameList))
        {
            throw new IllegalArgumentException("your arguments can't be nothing");
        }
        
        // Splits on commas without trimming, so "a,b" gives keys a and b, but "a, b" makes the
        // second key " b".
        keys = fieldNameList.split(",");
        datas = new ArrayList<Map<String,String>>();
    }
    
    @Override
    public void preParse(JSONObject srcRootObj)throws Exception
    {
        if(null == srcRootObj)
        {
            setServerRet(ServerRet.JSON_EXCEPTION);
        }
        else
        {
            JSONObject jsonObject = (JSONObject)srcRootObj.get("data");
            
            if ("000".equals((String)jsonObject.get("retCode")))
            {
                parseJson(jsonObject.getJSONObject("data"));
            }
            else
            {
                setServerRet(ServerRet.JSON_EXCEPTION);
            }
            
        }
    }

    @Override
    public boolean parseJson(JSONObject object) throws Exception
    {
        
        if (mRetCode != ServerRet.OK)
        {
            return false;
        }
        
        // Cleared first, so a repeated parse replaces rows rather than appending to them.
        datas.clear();
        
        JSONArray jsonArray = object.getJSONArray(ALARMLIST);
        
        int size = jsonArray.length();
        
        for (int i=0;i<size;++i)
        {
            Map<String,String> map = new HashMap<String,String>();
            for (int j = 0;j<keys.length;++j)
            {
                // A JSON null becomes "null" through String.valueOf and is stored as an empty
                // string. A key missing from an element makes get throw JSONException, which
                // aborts the parse but keeps the rows already added.
                String value = String.valueOf(((JSONObject)jsonArray.get(i)).get(keys[j]));
                if("null".equals(value))
                {
                    value = "";
                }
                
                map.put(keys[j], value);
            }
            datas.add(map);
        }
        
        return true;
    }

    private ServerRet mRetCode;
    
    @Override
    public void setServerRet(ServerRet retCode)
    {
        mRetCode = retCode;

    }

    public ServerRet getRetCode()
    {
        return mRetCode;
    }

    public List<Map<String,String>> getDatas()
    {
        return datas;
    }
    
    @Override
    public boolean fillSimulationData(Object arg)
    {
        return false;
    }

}
