/*
 * Reads the device types offered when starting an inspection from the reply's "list" array into
 * PickerBean name/id pairs, once DefectRetMsg.parseJson has succeeded.
 */
package com.altania.wapp.business.defect;

import com.altania.wapp.business.defect.bean.PickerBean;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缺陷主页面巡检发起时 需要获取的设备类型列表
 * 
 */
public class DeviceTypeList extends DefectRetMsg {

    /**
     * Created once and only appended to by parseJson, so a second parse adds its entries after the
     * first. setDevTypeList replaces the whole list.
     */
    private List<PickerBean> devTypeList = new ArrayList<>();

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        boolean ret = super.parseJson(jsonObject);
        if (!ret) {
            return false;
        }
        JSONReader jsonReader = new JSONReader(jsonObject);
        JSONArray jsonArray = jsonReader.getJSONArray("list");
        PickerBean pickerBean;
        int size = jsonArray.length();
        for (int i = 0; i<size; i++ ){
            pickerBean = new PickerBean();
            JSONReader itemReader = new JSONReader(jsonArray.getJSONObject(i));
            pickerBean.setName(itemReader.getString("devTypeName"));
            // The type id is read with getString and handed to PickerBean as text.
            pickerBean.setId(itemReader.getString("devTypeId"));
            devTypeList.add(pickerBean);
        }
        return true;
    }

    public void setDevTypeList(List<PickerBean> devTypeList) {
        this.devTypeList = devTypeList;
    }

    public List<PickerBean> getDevTypeList() {
        return devTypeList;
    }
}
