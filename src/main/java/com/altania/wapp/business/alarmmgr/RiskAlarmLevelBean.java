/*
 * Parses a server response whose "success" flag decides the path. On success, the "data" array
 * becomes a list of LevelBean entries, each holding an id, level, level text and optimistic lock
 * version, all read as strings. On failure, the number under data.code is mapped to a ServerRet
 * and passed to setServerRet. preParse is the entry point that runs this check before parseJson,
 * and setServerRet here discards what it is given, so no return code is kept on any path.
 */
package com.altania.wapp.business.alarmmgr;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskAlarmLevelBean extends MtrUserDataBuilder {
    private List<LevelBean> data;

    /**
     * A null response or a failed "success" flag returns early and leaves data as it was, which is
     * null on a new object.
     */
    @Override
    public void preParse(JSONObject json) throws Exception {
        if (json == null) {
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return;
        }
        if (!parseSuccess(json)) {
            return;
        }

        new JSONReader(json);

        // If the first parse throws, the error is logged and parseJson runs once more on the same
        // object; an exception from that second call leaves preParse.
        try {
            parseJson(json);
        } catch (Exception ex) {
            Log.e("MtrUserDataBuilder", "mapping doesn't exist or is not a JSONObject, pass original json to subclass.", ex);
            parseJson(json);
        }

    }

    private boolean parseSuccess(JSONObject json) throws JSONException {
        // JSONObject.getBoolean throws JSONException when "success" is missing or cannot be read
        // as a boolean, and that exception leaves preParse.
        boolean isSuccess = json.getBoolean("success");
        Log.d("MtrUserDataBuilder", "Request AlarmStatus :" + isSuccess);
        if (isSuccess) {
            return true;
        }
        JSONReader reader = new JSONReader(json);
        JSONObject data = reader.getJSONObject("data");
        JSONReader subReader = new JSONReader(data);
        long errorCode = subReader.getLong("code");
        // Codes that map to INVALID_RET are logged with the raw number before being passed on like
        // any other result.
        ServerRet serverRet = ServerRet.parseString(errorCode);
        if (serverRet == ServerRet.INVALID_RET) {
            Log.e("MtrUserDataBuilder", "errorCode:" + errorCode);
        }
        setServerRet(serverRet);
        return false;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (null == json) {
            return false;
        }

        JSONArray dateArray = new JSONReader(json).getJSONArray("data");
        // A new list replaces any earlier one on each parse; an empty array gives an empty list,
        // not null.
        data = new ArrayList<LevelBean>();
        LevelBean levelBean;
        for (int i = 0, len = dateArray.length(); i < len; i++) {
             JSONReader subReader = new JSONReader(dateArray.getJSONObject(i));
             levelBean = new LevelBean();
             // Every value, id and lock version included, is read as a string whatever its JSON
             // type.
             levelBean.setId(subReader.getString("id"));
             levelBean.setLevel(subReader.getString("level"));
             levelBean.setLevelText(subReader.getString("levelText"));
             levelBean.setOptimisticLockVersion(subReader.getString("optimisticLockVersion"));
             data.add(levelBean);
        }
        return true;
    }

    public List<LevelBean> getData() {
        return data;
    }

    /**
     * Provides no sample data: it returns false and leaves data unchanged.
     */
    @Override
    public boolean fillSimulationData(Object arg) {
        return false;
    }

    /**
     * Because this discards its argument, ILLEGAL_STATE_EXCEPTION and mapped error codes from
     * preParse and parseSuccess are lost. Callers can only notice a failure by getData() not being
     * refreshed.
     */
    @Override
    public void setServerRet(ServerRet retCode) {
        // 不记录服务器返回码
    }

    /**
     * Holds the four string fields of one element of the "data" array.
     */
    public static class LevelBean {

        private String id;

        private String level;

        private String levelText;

        private String optimisticLockVersion;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelText() {
            return levelText;
        }

        public void setLevelText(String levelText) {
            this.levelText = levelText;
        }

        public String getOptimisticLockVersion() {
            return optimisticLockVersion;
        }

        public void setOptimisticLockVersion(String optimisticLockVersion) {
            this.optimisticLockVersion = optimisticLockVersion;
        }
    }

}
