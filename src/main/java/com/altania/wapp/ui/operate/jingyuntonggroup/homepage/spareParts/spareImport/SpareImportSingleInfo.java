/*
 * Parses a response describing a single spare-part import record. After UniformRetMsg accepts the
 * envelope, Gson maps the whole response object onto one ListInfoBean, not a nested key. The
 * record's fields therefore sit at the top level beside the envelope fields.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;

import org.json.JSONObject;

public class SpareImportSingleInfo extends UniformRetMsg {
    private SpareImportListInfo.ListInfoBean bean;

    @Override
    public boolean parseJson(JSONObject obj) throws Exception {
        if (!super.parseJson(obj))
            return false;
        bean = CommonGsonStore.instance.gson.fromJson(obj.toString(), SpareImportListInfo.ListInfoBean.class);
        return true;
    }

    public SpareImportListInfo.ListInfoBean getBean() {
        return bean;
    }

    public void setBean(SpareImportListInfo.ListInfoBean bean) {
        this.bean = bean;
    }
}
