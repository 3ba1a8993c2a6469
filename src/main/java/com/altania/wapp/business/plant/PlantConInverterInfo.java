/*
 * Holds one inverter reading for the plant overview: DC input, three-phase voltages and currents,
 * output power, frequency, power factor, temperature, a list of combiner boxes with their
 * currents, a variable-length series of currents keyed i1, i2 and so on, and a start and end time.
 * parseJson first counts the numbered i keys to size ix, then copies the scalar fields, builds one
 * Combiner per combinerBoxList entry and reads i1 to iN in order. fillSimulationData writes fixed
 * sample values and a series of I_LENGTH entries instead. The server result and an Android Message
 * are kept through separate setters.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电站总览，性能参数
 */
public class PlantConInverterInfo  extends MtrUserDataBuilder{

    public static final String TAG = "PlantConInverterInfo";

    /**
     * Top-level JSON keys read by parseJson; the combiner id and current keys are read inside each
     * combinerBoxList entry instead.
     */
    public static final String KEY_UPDATE_TIME ="updataTime";
    // 逆变器id
    public static final String KEY_CONINVERTER_ID = "conInverterId";
    // 连接状态
    public static final String KEY_CONNSTATE = "connstate";
    // 并网功率
    public static final String KEY_GRIDCONNECTEDPOWER = "gridConnectedPower";
    // 累计发电量
    public static final String KEY_ACCUMULATEDPOWER = "accumulatedPower";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_DCINPUT_V = "dcInput_V";

    public static final String KEY_DCINPUT_I = "dcInput_I";
    public static final String KEY_DCINPUT_POWER = "dcInput_Power";

    // 三相电压
    public static final String KEY_UA= "ua";
    public static final String KEY_UB= "ub";
    public static final String KEY_UC= "uc";
    /**
     * Lowercase phase keys; they never count toward getILength because the character after i is a
     * letter, not a digit.
     */
    public static final String KEY_IA = "ia";
    public static final String KEY_IB = "ib";
    public static final String KEY_IC = "ic";
    // 逆变器当前有功功率
    public static final String KEY_ACOUTPUTPOWER = "acOutputPower";
    // 电网频率
    public static final String KEY_GRIDFREQUENCY = "gridFrequency";
    // 逆变器当前功率因数
    public static final String KEY_POWERFACTOR = "powerFactor";

    public static final String KEY_COMBINERBOXLIST = "combinerBoxList";
    public static final String KEY_COMBINERBOXID = "combinerBoxId";
    public static final String KEY_COMBINERBOXDATA_I = "combinerBoxData_I";

    /**
     * Template for the series keys: parseJson replaces its x with 1, 2, ... to build i1, i2 and so
     * on.
     */
    public static final String KEY_IX="ix";
    public static final String KEY_START_TIME="startTime";
    public static final String KEY_END_TIME="endTime";

    long  mUpdataTime;         // 更新时间戳
    long  mConInverterId;      // 逆变器id
    int  mConnstate;           // 连接状态
    double  mGridConnectedPower;   // 并网功率
    double  mAccumulatedPower;     // 累计发电量
    double  mTemperature;
    double  mDcInput_V;            // 直流侧电压
    double  mDcInput_I;            // 直流侧电流
    double  mDcInput_Power;

    double  mUa;                // 三相电压UA
    double  mUb;                // 三相电压UB
    double  mUc;                // 三相电压UC
    double  mIa;                // 电流IA
    double  mIb;                // 电流IB
    double  mIc;                // 电流IC
    double  mAcOutputPower;     // 逆变器当前有功功率
    double  mGridFrequency;     // 电网频率
    double  mPowerFactor;       // 逆变器当前功率因数
    Combiner[] mCombinerList;   // 汇流箱

    private Message mUserDefinedMessage;
    // 请求状态是否成功
    ServerRet mRetCode;
    /**
     * Only stores and returns the Message; parseJson and fillSimulationData leave it alone.
     */
    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }
    public void setUserDefinedMessage(Message userDefinedMessage) {
        mUserDefinedMessage = userDefinedMessage;
    }

    /**
     * Currents read from keys i1 to iN; a new array is made on every parse or simulation.
     */
    double[] ix;
    long startTime;
    long endTime;

    /**
     * Number of series entries fillSimulationData generates; parseJson uses the counted number of
     * keys instead.
     */
    public static final int I_LENGTH = 10;

    // 统计形如 i1、i2 ... 的键个数
    private int getILength(JSONObject json){
        // Counts top-level keys that are i followed by one or more digits; matches must cover the
        // whole key, so for keys ia, i1, i2, i12 and time the count is 3.
        int result = 0;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()){
            String str = keys.next();
            if(str.matches("i\\d{1,}")){
                result++;
            }
        }
        return result;
    }

    /**
     * Null input returns false before anything changes; otherwise ix is replaced first, so a later
     * failure leaves a new all-zero ix next to partly updated fields.
     */
    @Override
    public boolean parseJson(JSONObject data) throws Exception {
        if (null == data) return false;
        int length = getILength(data);
        ix = new double[length];
        JSONReader reader = new JSONReader(data);
        mUpdataTime = reader.getLong(KEY_UPDATE_TIME);
        mConInverterId = reader.getLong(KEY_CONINVERTER_ID);
        mConnstate = reader.getInt(KEY_CONNSTATE);
        mGridConnectedPower = reader.getDouble(KEY_GRIDCONNECTEDPOWER);

        mAccumulatedPower = reader.getDouble(KEY_ACCUMULATEDPOWER);
        mTemperature = reader.getDouble(KEY_TEMPERATURE);

        mDcInput_V = reader.getDouble(KEY_DCINPUT_V);
        mDcInput_I = reader.getDouble(KEY_DCINPUT_I);
        mDcInput_Power = reader.getDouble(KEY_DCINPUT_POWER);


        mUa = reader.getDouble(KEY_UA);
        mUb = reader.getDouble(KEY_UB);
        mUc = reader.getDouble(KEY_UC);

        mIa = reader.getDouble(KEY_IA);
        mIb = reader.getDouble(KEY_IB);
        mIc = reader.getDouble(KEY_IC);

        mAcOutputPower = reader.getDouble(KEY_ACOUTPUTPOWER);
        mGridFrequency = reader.getDouble(KEY_GRIDFREQUENCY);
        mPowerFactor = reader.getDouble(KEY_POWERFACTOR);


        // One Combiner per array entry; a missing or non-numeric combinerBoxData_I is caught and
        // stored as 0, whereas a missing combinerBoxId throws out of parseJson.
        JSONArray array = reader.getJSONArray(KEY_COMBINERBOXLIST);
        mCombinerList = new Combiner[array.length()];
        for(int i=0; i<array.length(); i++){
            JSONObject obj = array.getJSONObject(i);
            double value = 0d;
            try {
                value = obj.getDouble(KEY_COMBINERBOXDATA_I);
            }catch (Exception ex){
                // 缺失时保持 0
            }
            Combiner ice = new Combiner(obj.getLong(KEY_COMBINERBOXID),value);
            mCombinerList[i] = ice;
        }

        for(int i=0;i<length;i++){
            // Entry i reads key i(i+1): with length 3 the keys are i1, i2 and i3, filling ix[0] to
            // ix[2]; numbering with a gap, such as i1 and i3, still gives length 2 and looks up i1
            // and i2.
            String item = KEY_IX.replaceFirst("x",String.valueOf(i+1));
            ix[i] = reader.getDouble(item);
        }
        // Read after the series, so a failure while reading an i key leaves startTime and endTime
        // unchanged.
        startTime = reader.getLong(KEY_START_TIME);
        endTime = reader.getLong(KEY_END_TIME);

        return true;

    }


    /**
     * Fixed sample values stamped with the current time; five Combiners share id 534 and current
     * 24.0.
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        mUpdataTime = System.currentTimeMillis();
        mConInverterId = 1;
        mConnstate = 0;
        mGridConnectedPower = 412;
        mAccumulatedPower = 3412;
        mTemperature = 643;
        mDcInput_V = 34;
        mDcInput_I = 64;
        mDcInput_Power = 346;
        mUa = 64;
        mUb = 456;
        mUc = 423;
        mIa = 64;
        mIb = 534;
        mIc = 865;
        mAcOutputPower = 868;
        mGridFrequency = 634;
        mPowerFactor = 646;
        mCombinerList = new Combiner[5];
        for (int i = 0; i < 5; i++) {
            Combiner ice = new Combiner(534,24.00);
            mCombinerList[i] = ice;
        }

        // ix gets I_LENGTH = 10 values of 18*(i+1): 18, 36, ... up to 180.
        ix = new double[I_LENGTH];
        for(int i=0;i<I_LENGTH;i++){
            ix[i] = 18 *(i+1);
        }
        // End lands 9000 ms after start, give or take the time between the two currentTimeMillis
        // calls.
        startTime = System.currentTimeMillis() + 1000;
        endTime = System.currentTimeMillis() + 10000;
        return true;
    }

    @Override
    public String toString() {

        // Includes the combiner list and ix element by element, and mRetCode, but not the Message.
        return "PlantConInverterInfo{" +
                "mUpdataTime=" + mUpdataTime +
                ", mConInverterId=" + mConInverterId +
                ", mConnstate=" + mConnstate +
                ", mGridConnectedPower=" + mGridConnectedPower +
                ", mAccumulatedPower=" + mAccumulatedPower +
                ", mTemperature=" + mTemperature +
                ", mDcInput_V=" + mDcInput_V +
                ", mDcInput_I=" + mDcInput_I +
                ", mDcInput_Power=" + mDcInput_Power +
                ", mUa=" + mUa +
                ", mUb=" + mUb +
                ", mUc=" + mUc +
                ", mIa=" + mIa +
                ", mIb=" + mIb +
                ", mIc=" + mIc +
                ", mAcOutputPower=" + mAcOutputPower +
                ", mGridFrequency=" + mGridFrequency +
                ", mPowerFactor=" + mPowerFactor +
                ", mCombinerList=" + Arrays.toString(mCombinerList) +
                ", ix=" + Arrays.toString(ix) +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", mRetCode=" + mRetCode +
                '}';
    }

    @Override
    public void setServerRet(ServerRet ret) { this.mRetCode = ret; }

    public long getUpdataTime() {
        return mUpdataTime;
    }

    public long getConInverterId() {
        return mConInverterId;
    }

    public int getConnstate() {
        return mConnstate;
    }

    public double getGridConnectedPower() {
        return mGridConnectedPower;
    }

    public double getAccumulatedPower() {
        return mAccumulatedPower;
    }

    public double getTemperature() {
        return mTemperature;
    }

    public double getDcInput_V() {
        return mDcInput_V;
    }

    public double getDcInput_I() {
        return mDcInput_I;
    }

    public double getDcInput_Power() {
        return mDcInput_Power;
    }

    public double getUa() {
        return mUa;
    }

    public double getUb() {
        return mUb;
    }

    public double getUc() {
        return mUc;
    }

    public double getIa() {
        return mIa;
    }

    public double getIb() {
        return mIb;
    }

    public double getIc() {
        return mIc;
    }

    public double getAcOutputPower() {
        return mAcOutputPower;
    }

    public double getGridFrequency() {
        return mGridFrequency;
    }

    public double getPowerFactor() {
        return mPowerFactor;
    }

    /**
     * Returns the stored array itself, not a copy, so a change by the caller shows up here.
     */
    public Combiner[] getCombinerList() {
        return mCombinerList;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    /**
     * The same array parseJson filled; its length equals the number of numbered i keys found.
     */
    public double[] getIx() {
        return ix;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
