package com.altania.wapp.business.asset;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.json.JsonParser;

import org.json.JSONObject;

/**
 * Response of the blueprint update time request<br>
 * 
 */
public class AssetUpdatetimeInfo extends MtrUserDataBuilder {
    
    private long updataTime;
    
    ServerRet mRetCode;
    

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean parseJson(final JSONObject jsonObj) throws Exception {
        // A null object returns false without setting a ret code.
        if (jsonObj == null)
        {
            return false;
        }
        // The JSON is parsed into a separate instance. Only updataTime is copied back, and
        // mRetCode here is left unchanged on success.
        AssetUpdatetimeInfo assetUpdateTimeInfo  = JsonParser.fromJson(jsonObj.toString(),
                AssetUpdatetimeInfo.class);
        if (null == assetUpdateTimeInfo) {
            // A parse that yields no object is recorded as ILLEGAL_STATE_EXCEPTION before
            // returning false.
            setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
            return false;
        }
        
        updataTime = assetUpdateTimeInfo.updataTime;
        return true;
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public boolean fillSimulationData(Object obj) {

        updataTime = System.currentTimeMillis();
        // Simulation always reports OK together with the current time.
        this.mRetCode = ServerRet.OK;
        return true;
    }
    
    /**
     * Set the ret code.<br>
     * @param r ret code.
     */
    @Override
    public void setServerRet(final ServerRet r) {
        this.mRetCode = r;
    }
    
    /**
     * Get the time when the datasource was last updated.<br>
     * @return the time when the datasource was last updated.
     */
    public long getUpdateTime() {
        return updataTime;
    }
    
    /**
     * Get the ret code.<br>
     * @return mRetCode.
     */
    public ServerRet getRetCode() {
        return mRetCode;
    }
    
    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public String toString() {
        return "AssetUpdatetimeInfo [updateTime=" + updataTime + ", mRetCode="
                + mRetCode + "]" ;
    }

}
