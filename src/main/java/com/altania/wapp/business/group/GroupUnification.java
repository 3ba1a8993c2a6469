/*
 * Parses a reply whose data array holds fieldValue objects. It keeps their JSON text, one object
 * per line, for toString and creates one empty GroupUnitedKpi per element.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupUnification extends UniformRetMsg {

    private String mFiledName;
    private GroupUnitedKpi[] mKpiList;
    private static final String TAG = "GroupUnification";

    // 返回字段
    private String mJsonInfo = "";

    public GroupUnification() {}

    public void setFiledName(String name) {
        this.mFiledName = name;
    }

    /**
     * 接收到服务器返回的数据进行解析
     *
     * @param info
     * @return
     * @throws Exception
     */
    @Override
    public boolean parseJson(JSONObject info) throws Exception {
        if (!super.parseJson(info)) {
            return false;
        }

        // Each element's fieldValue object is appended to mJsonInfo as text followed by CR LF.
        // Repeated calls keep appending to the earlier text.
        JSONArray stasionKpiDataList = info.getJSONArray("data");
        int iInfoCount = stasionKpiDataList.length();
        if (iInfoCount > 0) {
            mKpiList = new GroupUnitedKpi[iInfoCount];

            for (int index = 0; index < iInfoCount; index++) {
                mKpiList[index] = new GroupUnitedKpi();
                JSONReader json = new JSONReader(stasionKpiDataList.getJSONObject(index));
                JSONObject fieldValueObj = json.getJSONObject("fieldValue");
                mJsonInfo += (fieldValueObj.toString() + "\r\n");
            }
        } else {
            // An empty array replaces the text with no_data and leaves mKpiList as it was.
            mJsonInfo = "no_data";
        }

        return true;
    }

    public GroupUnitedKpi[] getKpiList() {
        return mKpiList;
    }

    /**
     * toString:<br>
     * 返回解析得到的字段信息<br>
     *
     * @return String 字段信息<br>
     */
    @Override
    public String toString() {
        return mJsonInfo;
    }
}
