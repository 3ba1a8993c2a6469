/*
 * Parses a server reply whose "data" array holds plain strings into a list of file paths, once the
 * base class has read the shared success flag and update time; simulation sets nothing beyond the
 * base fields.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachmentPath extends DefectRetMsg
{
    
    /**
     * Starts empty and parseJson only appends to it, so parsing the same instance twice keeps the
     * paths from the first reply too.
     */
    private List<String> filePaths = new ArrayList<String>();
    
    @Override
    public boolean parseJson(JSONObject jobj) throws Exception
    {
        
        if (!super.parseJson(jobj))
        {
            return false;
        }
        
        JSONReader reader = new JSONReader(jobj);
        
        JSONArray filesArray =reader.getJSONArray("data");
        int length = filesArray.length();
        for(int i = 0;i<length;i++){
        	String filePathAndName = filesArray.getString(i);
        	filePaths.add(filePathAndName);
        }
        
        return true;
    }
    
    @Override
    public boolean fillSimulationData(Object arg)
    {
        
        boolean ret = super.fillSimulationData(arg);
        if (!ret)
        {
            return false;
        }
        
        return true;
    }

	
	public void setFilePaths(List<String> filePaths) {
		this.filePaths = filePaths;
	}

	
	public List<String> getFilePaths() {
		return filePaths;
	}
    
}
