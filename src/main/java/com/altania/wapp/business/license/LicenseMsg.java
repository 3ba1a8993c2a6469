/*
 * Holds license flags that parseJson reads once the parent's preParse has checked the response's
 * "success" flag. preParse passes in the "data" object, or the whole object if reading it fails. A
 * failed response sets the return code through setServerRet instead.
 */
package com.altania.wapp.business.license;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;

import org.json.JSONObject;

public class LicenseMsg extends MtrUserDataBuilder {
    /**
     * 接口返回的ret码
     */
    ServerRet mRetCode;
    /**
     * whether has use optional package 1
     */
    private boolean isUseOptionalPackage1;

    /**
     * LicenseMsg Type.
     */
    private int licenseType = 0;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        if (null == jsonObject) {
            return false;
        }
        // org.json throws if either key is missing or has the wrong type. If the second read
        // fails, the flag set by the first read keeps its new value.
        isUseOptionalPackage1 = jsonObject.getBoolean("isUseOptionalPackage1");
        licenseType = jsonObject.getInt("licenseType");
        return true;
    }

    @Override
    public boolean fillSimulationData(Object o) {
        // No simulated license is produced, so this returns false and leaves both fields as they
        // are.
        return false;
    }

    @Override
    public void setServerRet(ServerRet status) {
        mRetCode = status;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    public boolean isUseOptionalPackage1() {
        return isUseOptionalPackage1;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public void setUseOptionalPackage1(boolean useOptionalPackage1) {
        isUseOptionalPackage1 = useOptionalPackage1;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }
}
