/*
 * Holds one capacity value per numbered PV key, plus an update time, a business code and a server
 * return code. parseJson fills these from a server JSON object, and fillSimulationData fills them
 * with random values instead. parseJson first counts the pvNModuleCapacity keys to size the array,
 * then reads pv1 up to pvN in order. The return code arrives separately through setServerRet and
 * is read back with getRetCode.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PlantInverterPVInfo2_0 extends MtrUserDataBuilder {

    /** 上次更新时间，使用服务端时间 */
    public static final String KEY_UPDATA_TIME = "updataTime";

    /** 业务代码 */
    public static final String KEY_BUSI_CODE = "busiCode";

    /** PVxx模块容量，如 pv1ModuleCapacity、pv2ModuleCapacity */
    public static final String KEY_PVxx_MODELE_CAPACITY = "pvxxModuleCapacity";


    // 服务端返回时间
    long mUpdataTime;

    // 业务代码
    String mBusiCode;

    // 各组串模块容量
    double[] mPvxxModuleCapacity;

    // 服务端返回码
    ServerRet mRetCode;

    private Message mUserDefinedMessage;

    public PlantInverterPVInfo2_0() {
        super();

    }

    @Override
    public boolean parseJson(JSONObject obj) throws Exception {
        if (obj == null) {
            return false;
        }

        // The array size comes from counting keys, so it is fixed before any value is read. With
        // no matching key the array is empty and the loop below reads nothing.
        int length = getPVLength(obj.toString());
        mPvxxModuleCapacity = new double[length];
        //解析数据
        JSONReader data = new JSONReader(obj);
        mUpdataTime = data.getLong(KEY_UPDATA_TIME);
        mBusiCode = data.getString(KEY_BUSI_CODE);
        String curKey = null;
        for(int i = 0; i<length ;i++) {
            // Builds the 1-based key. For i = 2, "pvxxModuleCapacity" becomes "pv3ModuleCapacity",
            // so slot i holds the value of key pv(i+1).
            curKey = KEY_PVxx_MODELE_CAPACITY.replaceFirst("xx", String.valueOf(i+1));
            mPvxxModuleCapacity[i] = data.getDouble(curKey);
        }
        return true;
    }

    // 统计 pvNModuleCapacity 形式的键的个数
    private int getPVLength(String data) {
        // Counts only keys of the exact form pv, digits, ModuleCapacity, because String.matches
        // needs the whole key to match. "pv12ModuleCapacity" counts, but "pvModuleCapacity" and
        // "pv12ModuleCapacityX" do not.
        int length = 0;
        try {
            // The object is rebuilt from its string form, so the count covers the same keys that
            // parseJson then reads.
            JSONObject o = new JSONObject(data);
            for(Iterator iterator= o.keys(); iterator.hasNext();){
                String key = (String)iterator.next();
                if(key.matches("pv\\d{1,}ModuleCapacity")) {
                    length ++;
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged, and the count reached so far is returned, which is 0
            // if the text could not be parsed at all.
            e.printStackTrace();
        }

        return length;
    }

    @Override
    public boolean fillSimulationData(Object arg) {
        mUpdataTime = System.currentTimeMillis();
        Random rand = new SecureRandom();
        // The code is "busiCode" followed by a number from 0 to 49.
        mBusiCode = KEY_BUSI_CODE + rand.nextInt(50);
        // Always 20 strings. Capacity i is 18 * (i + 1), so the first is 18 and the last is 360.
        mPvxxModuleCapacity = new double[20];
        for(int i = 0 ; i < 20 ; i ++ ) {
            mPvxxModuleCapacity[i] = 18 * (i + 1);
            // nextInt(5) is 0 in about one case in five, and that case zeroes the capacity.
            if(rand.nextInt(5) == 0) {
                mPvxxModuleCapacity[i] = 0;
            }
        }
        return true;
    }

    @Override
    public void setServerRet(ServerRet retCode) {

        mRetCode = retCode;
    }

    public ServerRet getRetCode() {
        return mRetCode;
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

    public double[] getPvxxModuleCapacity() {
        return mPvxxModuleCapacity;
    }

    public void setPvxxModuleCapacity(double[] mPvxxModuleCapacity) {
        this.mPvxxModuleCapacity = mPvxxModuleCapacity;
    }

    public void setRetCode(ServerRet retCode) {
        mRetCode = retCode;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("InverterPVInfo [mUpdataTime=");
        builder.append(mUpdataTime);
        builder.append(", " + KEY_BUSI_CODE + "=");
        builder.append(mBusiCode);
        builder.append(", mPvxxModuleCapacity=");
        builder.append(Arrays.toString(mPvxxModuleCapacity));
        builder.append(", mRetCode=");
        builder.append(mRetCode);
        builder.append("]");

        return builder.toString();
    }

    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }

    public void setUserDefinedMessage(Message mUserDefinedMessage) {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }
}
