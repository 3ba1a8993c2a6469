/*
 * Holds one inverter's real-time readings. They are filled either from a server JSON object by
 * parseJson or with demo values by fillSimulationData, then read through getters. parseJson first
 * counts the string voltage keys to size three parallel arrays of string current, voltage and
 * power. It then reads every scalar field through JSONReader and derives string and per-phase
 * power as voltage times current. Double.MIN_VALUE acts as a no-value marker: a derived power
 * takes the marker whenever either factor holds it. The server status arrives separately through
 * setServerRet, and callers may attach an android Message for their own use.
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
 * 逆变器实时数据
 * 
 */
public class PlantInverterInfo extends MtrUserDataBuilder {
    /**
     * 模拟数据的光伏电压电流个数
     */
    public static final int PV_LENGTH = 18;

    /**
     * 更新时间
     */
    public static final String KEY_UPDATA_TIME = "updataTime";

    /**
     * 逆变器ID
     */
    public static final String KEY_INVERTER_ID = "inverterId";

    /**
     * 逆变器工作状态
     */
    public static final String KEY_CONSTATE = "constate";

    /**
     * 逆变器输入功率
     */
    public static final String KEY_INPUT_POWER = "inputPower";

    /**
     * 光伏输出电压
     */
    public static final String KEY_PVxx_U = "pVxx_U";

    /**
     * 光伏输出电流
     */
    public static final String KEY_PVxx_I = "pVxx_I";

    /**
     * 逆变器告警个数
     */
    public static final String KEY_INVERTER_ALARM_NUM = "inverterAlarmNum";

    /**
     * 并网逆变器接入功率
     */
    public static final String KEY_GRIDCONNECTEDPOWER = "gridConnectedPower";

    /**
     * 线电压Uab
     */
    public static final String KEY_UAB = "Uab";

    /**
     * 线电压Ubc
     */
    public static final String KEY_UBC = "Ubc";

    /**
     * 线电压Uca
     */
    public static final String KEY_UCA = "Uca";

    /**
     * 逆变器相电压A
     */
    public static final String KEY_UA = "Ua";

    /**
     * 逆变器相电压B
     */
    public static final String KEY_UB = "Ub";

    /**
     * 逆变器相电压C
     */
    public static final String KEY_UC = "Uc";

    /**
     * 逆变器相电流A
     */
    public static final String KEY_IA = "Ia";

    /**
     * 逆变器相电流B
     */
    public static final String KEY_IB = "Ib";

    /**
     * 逆变器相电流C
     */
    public static final String KEY_IC = "Ic";

    /**
     * 温度
     */
    public static final String KEY_TEMP = "temp";

    /**
     * 功率因素
     */
    public static final String KEY_POWER_FACTOR = "powerFactor";

    /**
     * 电网频率
     */
    public static final String KEY_GRID_FREQUENCY = "gridFrequency";

    /**
     * 有功功率
     */
    public static final String KEY_ACTIVE_POWER = "activePower";

    /**
     * 无功功率
     */
    public static final String KEY_REACTIVE_POWER = "reactivePower";

    /**
     * 效率
     */
    public static final String KEY_EFFICIENCY = "efficiency";

    /**
     * 累计电量
     */
    public static final String KEY_TOTAL_POWER = "totalPower";

    /**
     * 起始时间
     */
    public static final String KEY_START_TIME = "startTime";

    /**
     * 结束时间
     */
    public static final String KEY_END_TIME = "endTime";

    /**
     * 逆变器效率是否异常
     */
    public static final String KEY_INVERTER_INEFFICIENT = "inverterInefficient";

    /**
     * 逆变器设备类型 ,1为容量过大，0为容量过小
     */
    public static final String KEY_INVERTER_ISTGJ = "thirdDevType";

    /**
     * 逆变器为容量过大
     */
    public static final int INVERTERTYPE_TGJ = 1;

    /**
     * 逆变器为容量过小,或正常逆变器
     */
    public static final int INVERTERTYPE_ = 0;

    /**
     * 更新时间
     */
    long mUpdataTime;

    /**
     * 逆变器ID
     */
    String mInverterId;

    /**
     * 逆变器工作状态
     */
    int mConstate;

    /**
     * 逆变器输入功率
     */
    double mInputPower;

    /**
     * 光伏输出电压
     */
    double[] mPVxxU;

    /**
     * 光伏输出电流
     */
    double[] mPVxxI;

    /**
     * 光伏输出功率
     */
    double[] mPVxxP;

    /**
     * 逆变器告警个数
     */
    int mInverterAlarmNum;

    /**
     * 并网逆变器接入功率
     */
    double mGridConnectedPower;

    /**
     * 线电压Uab
     */
    double uab;

    /**
     * 线电压Ubc
     */
    double ubc;

    /**
     * 线电压Uca
     */
    double uca;

    /**
     * 相A
     */
    double ua;

    /**
     * 相B
     */
    double ub;

    /**
     * 相C
     */
    double uc;

    /**
     * 电流A
     */
    double ia;

    /**
     * 电流B
     */
    double ib;

    /**
     * 电流C
     */
    double ic;

    /**
     * 有功功率A
     */
    double pa;

    /**
     * 有功功率B
     */
    double pb;

    /**
     * 有功功率C
     */
    double pc;

    /**
     * 温度
     */
    double temp;

    /**
     * 功率因素
     */
    double powerFactor;

    /**
     * 电网频率
     */
    double gridFrequency;

    /**
     * 有功功率
     */
    double activePower;

    /**
     * 无功功率
     */
    double reactivePower;

    /**
     * 效率
     */
    double efficiency;

    /**
     * 累计电量
     */
    double totalPower;

    /**
     * 起始时间
     */
    long startTime;

    /**
     * 结束时间
     */
    long endTime;

    /**
     * 错误码
     */
    ServerRet mRetCode;

    /**
     * 逆变器效率是否异常
     */
    IPlantInfoProvider.InverterState mInverterInefficient = IPlantInfoProvider.InverterState.MALFUNCTION;


    /**
     * 逆变器设备类型
     */
    int mInverterDeviceType;

    /**
     * 扩展Message，可以自定义传递参数
     */
    private Message mUserDefinedMessage;

    /**
     * Returns false only for a null object; otherwise it overwrites every reading below and
     * returns true, leaving mRetCode and the attached Message untouched. Any exception raised
     * while reading propagates, since the method declares throws Exception, and can leave the
     * fields partly updated.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return false;
        }
        // All three arrays are sized from the same count before any reading, so they always share
        // one length; an object with no pV keys gives length 0 and the loop below does nothing.
        int pvLength = getPVLength(jsonObject.toString());
        this.mPVxxI = new double[pvLength];
        this.mPVxxU = new double[pvLength];
        this.mPVxxP = new double[pvLength];

        JSONReader jsonReader = new JSONReader(jsonObject);
        mUpdataTime = jsonReader.getLong(KEY_UPDATA_TIME);
        mInverterId = jsonReader.getString(KEY_INVERTER_ID);
        mConstate = jsonReader.getInt(KEY_CONSTATE);
        mInputPower = jsonReader.getDouble(KEY_INPUT_POWER);
        mInverterDeviceType = jsonReader.getInt(KEY_INVERTER_ISTGJ);

        // String numbers start at 1 while indices start at 0, so index i reads keys built for i +
        // 1: with i = 2, "pVxx_U" becomes "pV3_U" and "pVxx_I" becomes "pV3_I".
        for (int i = 0; i < pvLength; i++) {
        	String keyU = KEY_PVxx_U.replaceFirst("xx", String.valueOf(i + 1));
        	String keyI = KEY_PVxx_I.replaceFirst("xx", String.valueOf(i + 1));
            mPVxxI[i] = jsonReader.getDouble(keyI);
            mPVxxU[i] = jsonReader.getDouble(keyU);
            // Double.MIN_VALUE is the smallest positive double, so multiplying it by an ordinary
            // reading would give a value near zero and lose the marker; the check copies the
            // marker instead. Without the marker, I = 8.5 and U = 600 give P = 5100.
            if (mPVxxI[i] == Double.MIN_VALUE
                    || mPVxxU[i] == Double.MIN_VALUE) {
                mPVxxP[i] = Double.MIN_VALUE;
            } else {
                mPVxxP[i] = mPVxxI[i] * mPVxxU[i];
            }
        }

        mInverterAlarmNum = jsonReader.getInt(KEY_INVERTER_ALARM_NUM);
        // The integer code is mapped by parseCode, replacing the MALFUNCTION value the field holds
        // before the first parse.
        mInverterInefficient = IPlantInfoProvider.InverterState.parseCode(jsonReader
                .getInt(KEY_INVERTER_INEFFICIENT));
        mGridConnectedPower = jsonReader.getDouble(KEY_GRIDCONNECTEDPOWER);

        uab = jsonReader.getDouble(KEY_UAB);
        ubc = jsonReader.getDouble(KEY_UBC);
        uca = jsonReader.getDouble(KEY_UCA);
        
        ua = jsonReader.getDouble(KEY_UA);
        ub = jsonReader.getDouble(KEY_UB);
        uc = jsonReader.getDouble(KEY_UC);
        ia = jsonReader.getDouble(KEY_IA);
        ib = jsonReader.getDouble(KEY_IB);
        ic = jsonReader.getDouble(KEY_IC);
        
        // Phase power is phase voltage times phase current with the same marker rule as the string
        // powers, e.g. ua = 230 and ia = 10 give pa = 2300; phases B and C below are handled
        // alike.
        if (ua == Double.MIN_VALUE
                || ia == Double.MIN_VALUE) {
            pa = Double.MIN_VALUE;
        } else {
            pa = ua * ia;
        }
        
        if (ub == Double.MIN_VALUE
                || ib == Double.MIN_VALUE) {
            pb = Double.MIN_VALUE;
        } else {
            pb = ub * ib;
        }
        
        if (uc == Double.MIN_VALUE
                || ic == Double.MIN_VALUE) {
            pc = Double.MIN_VALUE;
        } else {
            pc = uc * ic;
        }
        
        // The remaining readings are stored as read, with no marker check.
        temp = jsonReader.getDouble(KEY_TEMP);
        powerFactor = jsonReader.getDouble(KEY_POWER_FACTOR);
        gridFrequency = jsonReader.getDouble(KEY_GRID_FREQUENCY);
        activePower = jsonReader.getDouble(KEY_ACTIVE_POWER);
        reactivePower = jsonReader.getDouble(KEY_REACTIVE_POWER);
        efficiency = jsonReader.getDouble(KEY_EFFICIENCY);
        totalPower = jsonReader.getDouble(KEY_TOTAL_POWER);
        startTime = jsonReader.getLong(KEY_START_TIME);
        endTime = jsonReader.getLong(KEY_END_TIME);

        return true;
    }

    /**
     * Re-parses the object's text and counts keys made of "pV", one or more digits and "_U", such
     * as pV1_U or pV12_U; current keys are not counted. The count, not the highest number, sets
     * the length, so keys pV1_U, pV2_U and pV5_U give 3 and parseJson then reads strings 1 to 3.
     */
    private int getPVLength(String jsonObject) {
        int result = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonObject);
            Iterator<String> its = jsonObj.keys();
            while (its.hasNext()) {
                String s = its.next();
                if (s.matches("pV\\d{1,}_U")) {
                    result++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        return result;

    }

    /**
     * Ignores obj and fills every reading except the phase powers pa, pb and pc, which keep
     * whatever they held before. Array values grow with the string number: index 0 gets I = 18, U
     * = 15, P = 270, and index 17 gets I = 324, U = 270, P = 87480.
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        SecureRandom random = new SecureRandom();
        mUpdataTime = System.currentTimeMillis();
        mInverterId = "001";
        mConstate = 1;
        mInputPower = 80;
        mInverterDeviceType = 1;
        this.mPVxxI = new double[PV_LENGTH];
        this.mPVxxU = new double[PV_LENGTH];
        this.mPVxxP = new double[PV_LENGTH];
        for (int i = 0; i < PV_LENGTH; i++) {
            mPVxxI[i] = (i + 1) * 18;
            mPVxxU[i] = (i + 1) * 15;
            mPVxxP[i] = mPVxxI[i] * mPVxxU[i];
        }
        mInverterAlarmNum = 20;
        mInverterInefficient = IPlantInfoProvider.InverterState.NORMAL;
        // Grid-connected power is set to the same no-value marker that parseJson uses.
        mGridConnectedPower = Double.MIN_VALUE;
        // From here on the readings are random values in [0, 100) drawn from SecureRandom, so each
        // call gives different values.
        uab = random.nextDouble() * 100;
        ubc = random.nextDouble() * 100;
        uca = random.nextDouble() * 100;
        ua = random.nextDouble() * 100;
        ub = random.nextDouble() * 100;
        uc = random.nextDouble() * 100;
        ia = random.nextDouble() * 100;
        ib = random.nextDouble() * 100;
        ic = random.nextDouble() * 100;
        temp = random.nextDouble() * 100;
        powerFactor = random.nextDouble() * 100;
        gridFrequency = random.nextDouble() * 100;
        activePower = random.nextDouble() * 100;
        reactivePower = random.nextDouble() * 100;
        efficiency = random.nextDouble() * 100;
        totalPower = random.nextDouble() * 100;
        // Start and end lie 1 s and 10 s after the current time, each read from the clock
        // separately.
        startTime = System.currentTimeMillis() + 1000;
        endTime = System.currentTimeMillis() + 10000;
        return true;
    }

    /**
     * Stores the server result as given; neither parseJson nor fillSimulationData touches it, so
     * it survives re-parsing.
     */
    @Override
    public void setServerRet(ServerRet ret) {
        this.mRetCode = ret;
    }

    /**
     * Lists the scalars and the current and voltage arrays; the string power array, pa, pb, pc and
     * the attached Message are not included.
     */
    @Override
    public String toString() {
        return "PlantInverterInfo{" + "mUpdataTime=" + mUpdataTime
                + ", mInverterId='" + mInverterId + '\'' + ", mConstate="
                + mConstate + ", mInputPower=" + mInputPower + ", mPVxxI="
                + Arrays.toString(mPVxxI) + ", mPVxxU="
                + Arrays.toString(mPVxxU) + ", mInverterAlarmNum="
                + mInverterAlarmNum + ", mInverterInefficient="
                + mInverterInefficient + ", mInverterDeviceType="
                + mInverterDeviceType + ", mGridConnectedPower="
                + mGridConnectedPower + ", uab=" + uab + ", ubc=" + ubc
                + ", uca=" + uca + ", ua=" + ua + ", ub=" + ub + ", uc=" + uc
                + ", ia=" + ia + ", ib=" + ib + ", ic=" + ic + ", temp="
                + temp + ", powerFactor=" + powerFactor + ", gridFrequency="
                + gridFrequency + ", activePower=" + activePower
                + ", reactivePower=" + reactivePower + ", efficiency="
                + efficiency + ", totalPower=" + totalPower + ", startTime="
                + startTime + ", endTime=" + endTime + ", mRetCode="
                + mRetCode + '}';
    }

    /**
     * 更新时间
     * 
     * @return 毫秒数
     */
    public long getUpdataTime() {
        return mUpdataTime;
    }

    /**
     * 查询逆变器名称
     * 
     * @return 逆变器名称
     */
    public String getInverterId() {
        return mInverterId;
    }

    /**
     * 查询逆变器状态
     * 
     * @return 逆变器状态
     */
    public int getConstate() {
        return mConstate;
    }

    /**
     * 查询逆变器的输入功率
     * 
     * @return 逆变器的输入功率
     */
    public double getInputPower() {
        return mInputPower;
    }

    /**
     * 查询组串电流
     * 
     * <pre>
     *     index对应组串号减1
     * </pre>
     * 
     * @return 组串电流数组
     */
    public double[] getPVxxI() {
        // Returns the stored array itself, not a copy, so writes by a caller change this object;
        // it is null until parseJson with a non-null object or fillSimulationData has run.
        return mPVxxI;
    }

    /**
     * 查询组串电压
     * 
     * <pre>
     *     index对应组串号减1
     * </pre>
     * 
     * @return 组串电压数组
     */
    public double[] getPVxxU() {
        return mPVxxU;
    }

    /**
     * 查询组串功率
     * 
     * <pre>
     *     index对应组串号减1
     * </pre>
     * 
     * @return 组串功率数组
     */
    public double[] getPVxxP() {
        // Index i holds getPVxxI()[i] times getPVxxU()[i], or Double.MIN_VALUE when either factor
        // is the marker.
        return mPVxxP;
    }

    /**
     * 查询逆变器告警数
     * 
     * @return 告警数
     */
    public int getInverterAlarmNum() {
        return mInverterAlarmNum;
    }

    /**
     * 查询通用服务器返回错误码
     * 
     * @return 错误码对象
     */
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

    /**
     * 逆变器效率是否异常
     * 
     * @return 逆变器状态
     */
    public IPlantInfoProvider.InverterState getInverterInefficient() {
        // Holds MALFUNCTION until a parse or a simulation replaces it; fillSimulationData sets
        // NORMAL.
        return mInverterInefficient;
    }

    /*
     * 逆变器设备类型
     */
    public int getInverterDeviceType() {
        return mInverterDeviceType;
    }

    /*
     * 逆变器设备类型
     */
    public void setInverterDeviceType(int mInverterDeviceType) {
        this.mInverterDeviceType = mInverterDeviceType;
    }

    /**
     * 获得并网逆变器接入功率
     */
    public double getGridConnectedPower() {
        // After fillSimulationData this holds Double.MIN_VALUE, the no-value marker, so callers
        // should test for it before display or arithmetic.
        return mGridConnectedPower;
    }

    /**
     * 设置并网逆变器接入功率
     * 
     */
    public void setGridConnectedPower(double power) {
        this.mGridConnectedPower = power;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getUab() {
        return uab;
    }

    public double getUbc() {
        return ubc;
    }

    public double getUca() {
        return uca;
    }

    public double getUa() {
        return ua;
    }

    public double getUb() {
        return ub;
    }

    public double getUc() {
        return uc;
    }

    public double getIa() {
        return ia;
    }

    public double getIb() {
        return ib;
    }

    public double getIc() {
        return ic;
    }

    /**
     * Derived by parseJson as ua times ia, or Double.MIN_VALUE if either is the marker; changing
     * ua or ia through their setters does not update it.
     */
    public double getPa() {
        return pa;
    }

    public double getPb() {
        return pb;
    }

    public double getPc() {
        return pc;
    }

    public double getTemp() {
        return temp;
    }

    public void setUab(double uab) {
        this.uab = uab;
    }

    public void setUbc(double ubc) {
        this.ubc = ubc;
    }

    public void setUca(double uca) {
        this.uca = uca;
    }

    public void setUa(double ua) {
        this.ua = ua;
    }

    public void setUb(double ub) {
        this.ub = ub;
    }

    public void setUc(double uc) {
        this.uc = uc;
    }

    public void setIa(double ia) {
        this.ia = ia;
    }

    public void setIb(double ib) {
        this.ib = ib;
    }

    public void setIc(double ic) {
        this.ic = ic;
    }

    /**
     * Overwrites the derived value directly; the next parseJson recomputes it from the phase
     * voltage and current.
     */
    public void setPa(double pa) {
        this.pa = pa;
    }

    public void setPb(double pb) {
        this.pb = pb;
    }

    public void setPc(double pc) {
        this.pc = pc;
    }

    public double getPowerFactor() {
        return powerFactor;
    }

    public double getGridFrequency() {
        return gridFrequency;
    }

    public double getActivePower() {
        return activePower;
    }

    public double getReactivePower() {
        return reactivePower;
    }

    public double getEfficiency() {
        return efficiency;
    }

    public double getTotalPower() {
        return totalPower;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Replaced again by the next parseJson or fillSimulationData.
     */
    public void setmInverterInefficient(IPlantInfoProvider.InverterState mInverterInefficient) {
        this.mInverterInefficient = mInverterInefficient;
    }

    public void setEfficiency(double efficiency) {
        this.efficiency = efficiency;
    }
    public void setmInputPower(double inputPower){
        this.mInputPower = inputPower;
    }

}
