/*
 * Holds an inverter's plan and bind states for one level of the asset topology. Parsing converts
 * the JSON text into a second instance and copies only the two state values across. Simulation
 * sets fixed values and marks the result OK.
 */
package com.altania.wapp.business.asset;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.json.JsonParser;

import org.json.JSONObject;

/**
 * 
 * 类描述：逆变器状态
 * <p>
 * json格式样式：{
 *     "result": {
 *         "inverterBindStat": 0，
 *         "inverterPlanStat": 0
 *     }
 * }
 * 
 */
public class AssetInverterState extends MtrUserDataBuilder {

    int inverterPlanStat;

    int inverterBindStat;

    ServerRet mRetCode;

    /**
     * Fixed at construction; neither parsing nor simulation changes it.
     */
    public final IAssetMgr.AssetInfoType mAssetInfoType; // 哪一层拓扑结构

    public AssetInverterState(IAssetMgr.AssetInfoType index) {
        this.mAssetInfoType = index;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (null == json) {
            return false;
        }

        // The whole object is turned back into text and parsed again, so the two keys must sit at
        // the top level of the object passed in.
        AssetInverterState inverterState = JsonParser.fromJson(json.toString(),
                AssetInverterState.class);

        // A failed conversion records ILLEGAL_STATE_EXCEPTION before returning false, so callers
        // can tell it apart from a null input, which leaves the code unchanged.
        if (null == inverterState) {
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return false;
        }

        // Only the two ints are copied, so this instance keeps its own level and result code.
        this.inverterPlanStat = inverterState.inverterPlanStat;
        this.inverterBindStat = inverterState.inverterBindStat;

        return true;
    }

    @Override
    public boolean fillSimulationData(Object param) {
        // The argument is ignored; the sample gives plan state 50 and bind state 30.
        this.inverterPlanStat = 50;
        this.inverterBindStat = 30;
        this.mRetCode = ServerRet.OK;
        return true;
    }

    @Override
    public void setServerRet(ServerRet s) {
        mRetCode = s;
    }

    @Override
    public String toString() {
        return "AssetInverterState [inverterPlanStat=" + inverterPlanStat
                + ", inverterBindStat=" + inverterBindStat + ", mRetCode="
                + mRetCode + "]";
    }

}
