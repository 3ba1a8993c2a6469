/*
 * Holds the module capacity of each string of one inverter, together with an update time and a
 * business code string. parseJson counts keys of the form pv<number>ModuleCapacity to size the
 * capacity array, then reads from pv1ModuleCapacity upward. fillSimulationData instead builds a
 * demo array of random length. The server result is stored separately through setServerRet or
 * setRetCode, which write the same field.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逆变下的所有组串信息
 * 
 */
public class PlantInverterPVInfo extends MtrUserDataBuilder {

    /**
     * 更新时间
     */
    public static final String KEY_UPDATA_TIME = "updataTime";

    /**
     * 组串组件容量
     */
    public static final String KEY_PVxx_MODELE_CAPACITY = "pvxxModuleCapacity";
    
    /**
     * 状态码
     */
    public static final String KEY_BUSI_CODE = "busiCode";

    /**
     * 更新时间
     */
    long mUpdataTime;

    /**
     * 状态码
     */
    String mBusiCode;

    /**
     * 组件容量
     */
    double[] mPvxxModuleCapacity;

    /**
     * 错误码
     */
    ServerRet mRetCode;

    /**
     * 扩展Message，可以自定义传递参数
     */
    private Message mUserDefinedMessage;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return false;
        }
        // The array length equals the number of matching keys, and index i reads the key for
        // string i + 1, so i = 0 reads pv1ModuleCapacity; keys pv1 and pv4 give length 2, and only
        // pv1 and pv2 are read.
        int pvLength = getPVLength(jsonObject.toString());
        this.mPvxxModuleCapacity = new double[pvLength];

        JSONReader jsonReader = new JSONReader(jsonObject);
        mUpdataTime = jsonReader.getLong(KEY_UPDATA_TIME);
        mBusiCode = jsonReader.getString(KEY_BUSI_CODE);

        for (int i = 0; i < pvLength; i++) {
        	String keyU = KEY_PVxx_MODELE_CAPACITY.replaceFirst("xx", String.valueOf(i + 1));
        	mPvxxModuleCapacity[i] = jsonReader.getDouble(keyU);
        }
        return true;
    }

    private int getPVLength(String jsonObject) {
        int result = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonObject);
            Iterator<String> its = jsonObj.keys();
            while (its.hasNext()) {
                String s = its.next();
                // Matching is case sensitive and needs a lowercase "pv"; if the text cannot be
                // parsed, the count is 0 and the array stays empty.
                if (s.matches("pv\\d{1,}ModuleCapacity")) {
                    result++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        return result;

    }

    @Override
    public boolean fillSimulationData(Object obj) {
        mUpdataTime = System.currentTimeMillis();
        mBusiCode = "busiCode" + new SecureRandom().nextInt(50);
        // Math.random() is below 1, so the length runs from 0 to 14, and a length of 0 gives an
        // empty array.
        int length = (int) ((Math.random()) * 15);
        this.mPvxxModuleCapacity = new double[length];
        for (int i = 0; i < length ; i++) {
            mPvxxModuleCapacity[i] = (i + 1) * 18;
            // Indices 0, 5 and 10 are forced to 0 so the demo includes strings with no capacity;
            // index 1 keeps 36, while index 5 would have been 108.
            if (i % 5 == 0) {
                mPvxxModuleCapacity[i] = 0;
            }
        }
        return true;
    }

    @Override
    public void setServerRet(ServerRet ret) {
        this.mRetCode = ret;
    }

    public long getUpdataTime() {
        return mUpdataTime;
    }

    public void setUpdataTime(long mUpdataTime) {
        this.mUpdataTime = mUpdataTime;
    }

    public String getBusiCode() {
        return mBusiCode;
    }

    public void setBusiCode(String mBusiCode) {
        this.mBusiCode = mBusiCode;
    }

    /**
     * Returns the stored array itself, not a copy; it is null until parsing or simulation has run.
     */
    public double[] getPvxxModuleCapacity() {
        return mPvxxModuleCapacity;
    }

    public void setPvxxModuleCapacity(double[] mPvxxModuleCapacity) {
        this.mPvxxModuleCapacity = mPvxxModuleCapacity;
    }

    /**
     * Writes the same field as setServerRet, so whichever is called last wins.
     */
    public void setRetCode(ServerRet mRetCode) {
        this.mRetCode = mRetCode;
    }

    @Override
    public String toString() {
        return "InverterPVInfo [mUpdataTime=" + mUpdataTime
                + ", busiCode=" + mBusiCode
                + ", mPvxxModuleCapacity="
                + Arrays.toString(mPvxxModuleCapacity) + ", mRetCode="
                + mRetCode + "]";
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    /**
     * 获取扩展的 Message
     * 
     * @return Message
     */
    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }

    /**
     * 针对需要传递特定信息，需要在Message 中扩展
     * 
     * @param userDefinedMessage Message
     */
    public void setUserDefinedMessage(Message userDefinedMessage) {
        mUserDefinedMessage = userDefinedMessage;
    }

}
