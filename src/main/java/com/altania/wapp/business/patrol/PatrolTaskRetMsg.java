/*
 * Holds the reply to postPatrolTask. parseJson takes the top-level updataTime and the taskId
 * string inside data, and a missing taskId makes org.json throw. fillSimulationData fakes a task
 * id from a fixed prefix plus the current milliseconds and sets the code to OK, while setServerRet
 * records the real outcome. getTaskId returns null until one of them runs.
 */
package com.altania.wapp.business.patrol;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public class PatrolTaskRetMsg extends MtrUserDataBuilder {
    public static final String KEY_UPDATE_TIME = "updataTime";
    public static final String KEY_TASK_ID = "taskId";

    long mUpdataTime;
    ServerRet mRetCode;

    private String mTaskId;

    public long getUpdataTime() {
        return mUpdataTime;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    public String getTaskId() {
        return mTaskId;
    }

    @Override
    public boolean parseJson(JSONObject object) throws Exception {
        if (object == null) {
            return false;
        }

        JSONReader reader = new JSONReader(object);

        // 更新时间
        mUpdataTime = reader.getLong(KEY_UPDATE_TIME);

        // 任务ID
        JSONObject data = reader.getJSONObject("data");
        // The id is read from the nested data object, not from the top level where updataTime
        // lives.
        mTaskId = data.getString(KEY_TASK_ID);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object object) {
        mUpdataTime = System.currentTimeMillis();
        mTaskId = "ydxuj_" + System.currentTimeMillis();
        mRetCode = ServerRet.OK;

        return false;
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        this.mRetCode = retCode;
    }

    @Override
    public String toString() {
        return "PatrolTaskRetMsg [mTaskId=" + mTaskId + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }


}
