/*
 * Holds a previously saved patrol record returned for getAnnexTaskRecord: its steps, its item
 * results and the strings of annexReportEndReslist, kept as mImgs. parseJson fills these three
 * from the listValue object inside data. Base info and the attachments path are only set through
 * the setters, and setServerRet stores the outcome. fillSimulationData fills nothing and returns
 * false.
 */
package com.altania.wapp.business.patrol;

import android.os.Environment;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.business.patrol.entity.PatrolStep;
import com.altania.wapp.platform.util.JSONReader;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatrolUnfinishedReport extends MtrUserDataBuilder {
	public static final String KEY_UPDATE_TIME = "updataTime";
	public static final String KEY_LIST_VALUE = "listValue";

	public static final String KEY_AANNEX_STEPS = "AnnexSteps";
	public static final String KEY_ANNEX_STEPS = "annexSteps";
	public static final String KEY_STEP_TIME = "stepTime";
	public static final String KEY_REMARK = "remark";

	public static final String KEY_ANNEX_ITEM_REPORT = "AnnexItemsReport";
	public static final String KEY_ANNEX_ITEM_ID = "annexItemId";
	public static final String KEY_ANNEX_ITEM_NAME = "annexItemName";
	public static final String KEY_ANNEX_RESULT = "annexResult";
	public static final String KEY_ANNEX_REPORT_END_RES_LIST = "annexReportEndReslist";

	/**
	 * Both paths are resolved once, when the class loads, from the external storage root at that
	 * moment; nothing in this class reads either of them.
	 */
	public static final String PATROL_ATTACH_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "wapp"
			+ File.separator + "Attachs";
	
	public static final String PATROL_ATTACH_ZIP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "wapp"
			+ File.separator + "AttachsZip";
	
    ServerRet mRetCode;
    long mUpdataTime;
    
    /**
     * Starts as an empty map rather than null, and parseJson never fills it, so only setBaseInfo
     * changes its contents.
     */
    private Map<String, String> mBaseInfo = new HashMap<String, String>();
    private PatrolStep[] mSteps;
    private PatrolItem[] mItems;
    private String[] mImgs;
    private String mAttachsFile;
    
	public Map<String, String> getBaseInfo() {
		return mBaseInfo;
	}

	public void setBaseInfo(Map<String, String> mBaseInfo) {
		this.mBaseInfo = mBaseInfo;
	}
	
    public PatrolStep[] getSteps() {
        return mSteps;
    }

    public void setSteps(PatrolStep[] mSteps) {
        this.mSteps = mSteps;
    }
    
    public PatrolItem[] getItems() {
        return mItems;
    }

    public void setItems(PatrolItem[] mItems) {
        this.mItems = mItems;
    }
    
    public String[] getmImgs() {
        return mImgs;
    }

    public void setmImgs(String[] mImgs) {
        this.mImgs = mImgs;
    }
    
    public String getAttachsFile() {
		return mAttachsFile;
	}

	public void setAttachsFile(String mAttachsFile) {
		this.mAttachsFile = mAttachsFile;
	}
	
	@Override
    public String toString() {
        return "PatrolUnfinishedReport{" +
                "mBaseInfo=" + mBaseInfo +
                ", mSteps=" + Arrays.toString(mSteps) +
                ", mItems=" + Arrays.toString(mItems) +
                ", mImgs=" + Arrays.toString(mImgs) +
                ", mAttachsFile='" + mAttachsFile + '\'' +
                '}';
    }

    /**
     * Each parse replaces the three arrays with new ones sized to the server arrays, so an empty
     * JSON array yields a zero-length array, not null.
     */
    @Override
    public boolean parseJson(JSONObject object) throws Exception {
        if (object == null) {
            return false;
        }
        
        JSONReader reader = new JSONReader(object);
        // 更新时间
        mUpdataTime = reader.getLong(KEY_UPDATE_TIME);

        JSONObject data = reader.getJSONObject("data");
        JSONObject listValue = data.getJSONObject(KEY_LIST_VALUE);
        
        JSONReader listValueReader = new JSONReader(listValue);
        
        // The step array key is the capitalised AnnexSteps, while each element holds its code
        // under annexSteps. For example, an element {"annexSteps":2,"stepTime":5,"remark":"x"}
        // becomes a PatrolStep with code 2, time 5 and remark "x".
        JSONArray annexSteps = listValueReader.getJSONArray(KEY_AANNEX_STEPS);
        int annexStepsLen = annexSteps.length();
        mSteps = new PatrolStep[annexStepsLen];
        for(int i = 0;i < annexStepsLen; i++) {
        	PatrolStep step = new PatrolStep();
        	JSONReader annexStepsReader = new JSONReader(annexSteps.getJSONObject(i));
        	step.setStepCode(annexStepsReader.getInt(KEY_ANNEX_STEPS));
        	step.setStepTime(annexStepsReader.getLong(KEY_STEP_TIME));
        	step.setStepRemark(annexStepsReader.getString(KEY_REMARK));
        	
        	mSteps[i] = step;
        }
        
        // Items are read with the same remark key that steps use, and annexResult is taken as an
        // int.
        JSONArray annexItems = listValueReader.getJSONArray(KEY_ANNEX_ITEM_REPORT);
        
        int annexItemsLen = annexItems.length();
        mItems = new PatrolItem[annexItemsLen];
        for(int i = 0;i<annexItemsLen;i++) {
        	mItems[i] = new PatrolItem();
        	JSONReader annexItemsReader = new JSONReader(annexItems.getJSONObject(i));
        	mItems[i].setAnnexItemId(annexItemsReader.getString(KEY_ANNEX_ITEM_ID));
        	mItems[i].setAnnexItemName(annexItemsReader.getString(KEY_ANNEX_ITEM_NAME));
        	mItems[i].setAnnexItemResult(annexItemsReader.getInt(KEY_ANNEX_RESULT));
        	mItems[i].setAnnexItemRemark(annexItemsReader.getString(KEY_REMARK));
        }
        
        // The entries are plain strings, copied in server order into mImgs.
        JSONArray annexReportEndReslist = listValueReader.getJSONArray(KEY_ANNEX_REPORT_END_RES_LIST);
        int annexReportEndReslistLen = annexReportEndReslist.length();
        mImgs = new String[annexReportEndReslistLen];
        for(int i = 0;i<annexReportEndReslistLen;i++) {
        	mImgs[i] = annexReportEndReslist.getString(i);
        }
        
        
        return true;
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        this.mRetCode = retCode;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    @Override
    public boolean fillSimulationData(Object o) {
        return false;
    }

}
