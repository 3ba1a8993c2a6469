package com.altania.wapp.business.asset;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Response of device register request<br>
 * 
 */
public class DeviceRegisterRet  extends MtrUserDataBuilder {
    ServerRet mRetCode;

    /**
     * The response body is never read and parsing always succeeds. The outcome is carried only by
     * the ret code given to setServerRet.
     */
    @Override
    public boolean parseJson(final JSONObject jsonObj)
            throws JSONException {
        return true;
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        // Simulation always reports OK.
        this.mRetCode = ServerRet.OK;
        return true;
    }

    /**
     * Set the ret code.<br>
     * 
     * @param r ret code.
     */
    @Override
    public void setServerRet(final ServerRet r) {
        this.mRetCode = r;
    }

    /**
     * Get the ret code.<br>
     * 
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
        return "DeviceRegisterRet [mRetCode="
                + mRetCode + "]";
    }

}
