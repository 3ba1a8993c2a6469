/*
 * Parses a list of patrol check items from a response, keeping the update time, the items and a
 * return code. parseJson sets the code to OK only after every item is read, and setServerRet lets
 * the caller record any other code. fillSimulationData instead sets the time to now and fills in
 * three fixed items.
 */
package com.altania.wapp.business.patrol;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatrolItemList extends MtrUserDataBuilder {
	public static final String KEY_UPDATE_TIME = "updataTime";
	public static final String KEY_PATROL_ITEM_LIST = "annexItemList";

	public static final String KEY_PATROL_ITEM_ID = "annexItemId";
	public static final String KEY_PATROL_ITEM_NAME = "annexItemName";
	public static final String KEY_STATION_ID = "sId";
	public static final String KEY_PATROL_ITEM_REMARK = "annexItemRemark";
	public static final String KEY_PATROL_ITEM_RESULT = "annexItemResult";


    long mUpdataTime;
    private PatrolItem[] mPatrolItems;
    ServerRet mRetCode;

    @Override
	public boolean parseJson(JSONObject json) throws Exception {
		// A null response gives false and leaves every field as it was.
		if (null == json) {
			return false;
		}

		JSONReader reader = new JSONReader(json);
		mUpdataTime = reader.getLong(KEY_UPDATE_TIME);
		
		// The time is read from the top level, while the items come from the array inside "data".
		// org.json throws if that array is missing, and an empty array yields a zero-length item
		// list.
		JSONObject data = reader.getJSONObject("data");
		JSONArray itemList = data.getJSONArray(KEY_PATROL_ITEM_LIST);
		int count = itemList.length();
		mPatrolItems = new PatrolItem[count];
		for (int i = 0; i < count; i++) {
		    mPatrolItems[i] = new PatrolItem();
			JSONObject itemData = itemList.getJSONObject(i);
			// The reader is rebuilt for each entry so keys are looked up in that item, and only
			// the id and name are taken from it.
			reader = new JSONReader(itemData);
			mPatrolItems[i].setAnnexItemId(reader.getString(KEY_PATROL_ITEM_ID));
			mPatrolItems[i].setAnnexItemName(reader.getString(KEY_PATROL_ITEM_NAME));
		}
		// Reached only when no exception was thrown, so a failed parse leaves the previous code in
		// place.
		this.mRetCode = ServerRet.OK;
		return true;
	}

    @Override
	public boolean fillSimulationData(Object msg) {
		mUpdataTime = System.currentTimeMillis();
		
        mPatrolItems = new PatrolItem[3];
        
        mPatrolItems[0] = new PatrolItem();
        mPatrolItems[0].setAnnexItemId("checkItem1");
        mPatrolItems[0].setAnnexItemName("支架");
        
        mPatrolItems[1] = new PatrolItem();
        mPatrolItems[1].setAnnexItemId("checkItem2");
        mPatrolItems[1].setAnnexItemName("逆变器");
        
        mPatrolItems[2] = new PatrolItem();
        mPatrolItems[2].setAnnexItemId("checkItem3");
        mPatrolItems[2].setAnnexItemName("组串");

		return false;
	}

	@Override
	public void setServerRet(ServerRet code) {
		this.mRetCode = code;
	}

	@Override
	public String toString() {
		return "PatrolItemList [mPatrolItems=" + Arrays.toString(mPatrolItems)
				+ ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime
				+ "]";
	}

	public long getUpdataTime() {
		return mUpdataTime;
	}
	public ServerRet getRetCode() {
		return mRetCode;
	}

    public PatrolItem[] getPatrolItems()
    {
        return mPatrolItems;
    }

}
