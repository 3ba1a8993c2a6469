/*
 * Holds one device's identity (ESN code, business code, vendor name and device type), filled
 * either from a JSON object or with fixed sample values. The server result code is stored
 * separately through setServerRet and read back with getRetCode.
 */
package com.altania.wapp.business.asset;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 
 * 类描述：资产基础信息
 * <p>
 * 
 * <pre>
 * {
 *     "result": {
 *         "busiCode": "A区1#001",
 *         "devType": "逆变器",
 *         "esnCode": "13ab6521457210",
 *         "vendorName": "示例厂商"
 *     }
 * }
 * </pre>
 * 
 */
public class AssetBaseInfo extends MtrUserDataBuilder {

    String mEsnCode;

    String mBusiCode;

    String mVendorName;

    String mDevType;

    ServerRet mRetCode;

    /**
     * json字段
     */
    public static final String KEY_ESN_CODE = "esnCode";
    public static final String KEY_BUSI_CODE = "busiCode";
    public static final String KEY_VENDOR_NAME = "vendorName";
    public static final String KEY_DEV_TYPE = "devType";
    public static final String KEY_DEV_ID = "devId";
    public static final String KEY_DEV_VERSION = "devVersion";

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        // A null object returns false before any field is touched, so values from an earlier parse
        // stay in place.
        if (null == json) {
            return false;
        }

        // The four keys are read at the top level of the object passed in, so the caller must pass
        // the object that holds them directly.
        JSONReader reader = new JSONReader(json);

        this.mEsnCode = reader.getString(KEY_ESN_CODE);
        this.mBusiCode = reader.getString(KEY_BUSI_CODE);
        this.mVendorName = reader.getString(KEY_VENDOR_NAME);
        this.mDevType = reader.getString(KEY_DEV_TYPE);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object param) {
        // The argument is ignored and the result code is left unchanged; the values match the
        // sample in the class comment.
        this.mEsnCode = "13ab6521457210";
        this.mBusiCode = "A区1#001";
        this.mVendorName = "示例厂商";
        this.mDevType = "逆变器";
        return true;
    }

    @Override
    public void setServerRet(ServerRet s) {
        this.mRetCode = s;

    }

    public String getEsnCode() {
        return mEsnCode;
    }

    public String getBusiCode() {
        return mBusiCode;
    }

    /**
     * Returns the same field as getVendorName.
     */
    public String getOEMName() {
        return mVendorName;
    }

    /**
     * Returns the same field as getDevType.
     */
    public String getModeName() {
        return mDevType;
    }

    /**
     * Null until setServerRet has been called.
     */
    public ServerRet getRetCode() {
        return mRetCode;
    }

    public String getVendorName() {
        return mVendorName;
    }

    public String getDevType() {
        return mDevType;
    }

    @Override
    public String toString() {
        return "AssetInfo [mEsnCode=" + mEsnCode + ", mBusiCode=" + mBusiCode
                + ", mVendorName=" + mVendorName + ", mDevType=" + mDevType
                + ", mRetCode=" + mRetCode + "]";
    }

}
