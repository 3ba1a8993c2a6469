/*
 * Holds one inverter's real-time readings in a reduced form: update time, id, state, input power,
 * device type, string currents and voltages, alarm count and efficiency state. parseJson sizes the
 * string arrays from which of the markers pV6_I, pV8_I or pV12_I appear in the JSON text. The same
 * step sets isRequestPvInfo, which is false only in the 6-string case. fillSimulationData produces
 * random demo data with 6, 12 or 18 strings. Both methods rewrite isRequestPvInfo, so it should be
 * read only after one of them has run.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

/**
 * 逆变器实时数据
 * 
 */
public class PlantInverterInfo2_0 extends MtrUserDataBuilder {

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
     * 逆变器为容量正常,或过小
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
     * 逆变器告警个数
     */
    int mInverterAlarmNum;

    /**
     * 错误码
     */
    ServerRet mRetCode;

    /**
     * 逆变器效率是否异常
     */
    IPlantInfoProvider.InverterState mInverterInefficient = IPlantInfoProvider.InverterState.NORMAL;

    /**
     * 逆变器设备类型
     */
    int mInverterDeviceType;
    
    /**
     * 扩展Message，可以自定义传递参数
     */
    private Message mUserDefinedMessage;
    
    /**
     * 是否需要请求组串信息，6路组串时为false
     */
    private boolean isRequestPvInfo = true;

    /**
     * Returns false for a null object; otherwise it overwrites the readings and returns true. No
     * power is derived here: only raw currents and voltages are stored.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return false;
        }
        // getPVLength also sets isRequestPvInfo, so this call must come before any read of that
        // flag; the arrays always get 6, 8 or 12 entries.
        int pvLength = getPVLength(jsonObject.toString());
        this.mPVxxI = new double[pvLength];
        this.mPVxxU = new double[pvLength];

        JSONReader jsonReader = new JSONReader(jsonObject);
        mUpdataTime = jsonReader.getLong(KEY_UPDATA_TIME);
        mInverterId = jsonReader.getString(KEY_INVERTER_ID);
        mConstate = jsonReader.getInt(KEY_CONSTATE);
        mInputPower = jsonReader.getDouble(KEY_INPUT_POWER);
        mInverterDeviceType = jsonReader.getInt(KEY_INVERTER_ISTGJ);
        
        // Index i reads the keys for string i + 1, e.g. i = 7 reads pV8_I and pV8_U; with the
        // default length of 12, keys 1 to 12 are read even when the text holds no marker.
        for (int i = 0; i < pvLength; i++) {
        	String keyU = KEY_PVxx_U.replaceFirst("xx", String.valueOf(i + 1));
        	String keyI = KEY_PVxx_I.replaceFirst("xx", String.valueOf(i + 1));
            mPVxxI[i] = jsonReader.getDouble(keyI);
            mPVxxU[i] = jsonReader.getDouble(keyU);
        }

        mInverterAlarmNum = jsonReader.getInt(KEY_INVERTER_ALARM_NUM);

        // parseCode maps the integer code, replacing the NORMAL value the field starts with.
        mInverterInefficient  = IPlantInfoProvider.InverterState.parseCode(jsonReader
                .getInt(KEY_INVERTER_INEFFICIENT));

        return true;
    }
    
    /**
     * True unless the last parse or simulation found six strings, and also true before either has
     * run.
     */
    public boolean isRequestPvInfo() {
		return isRequestPvInfo;
	}

    /**
     * 按数据中出现的pV6_I、pV8_I、pV12_I确定组串个数，默认12
     */
    private int getPVLength(String jsonObject)  {
	// Later checks override earlier ones, so the largest marker present wins: text with pV6_I and
	// pV8_I gives 8 and true, text with pV6_I, pV8_I and pV12_I gives 12 and true, and text with
	// only pV6_I gives 6 and false.
	int result = 12;
	// The flag is reset first so that a false left by an earlier 6-string parse cannot carry over
	// when no marker appears.
	isRequestPvInfo = true;
	
	if (jsonObject.contains("pV6_I")) {
	    result = 6;
	    isRequestPvInfo = false;
	}
	if (jsonObject.contains("pV8_I")) {
	    result = 8;
	    isRequestPvInfo = true;
	}
	if (jsonObject.contains("pV12_I")) {
	    result = 12;
	    isRequestPvInfo = true;
	}

	return result;
    }

    @Override
    public boolean fillSimulationData(Object obj) {
        Random random = new SecureRandom();
        // nextInt(3) yields 0, 1 or 2, so pvLength is 6, 12 or 18; only 6 clears isRequestPvInfo,
        // the same rule getPVLength applies.
        int pvLength = (random.nextInt(3) + 1) * 6;
        if (pvLength == 6) {
            isRequestPvInfo = false;
        } else {
            isRequestPvInfo = true;
        }
        mUpdataTime = System.currentTimeMillis();
        mInverterId = "001";
        // State is 0 or 1, input power is a whole number from 0 to 99, and device type is 0 or 1
        // with equal chance.
        mConstate = random.nextInt(2);
        mInputPower = random.nextInt(100);
        mInverterDeviceType = 0 == random.nextInt(2) ? 0 : 1;
        this.mPVxxI = new double[pvLength];
        this.mPVxxU = new double[pvLength];

        for (int i = 0; i < pvLength ; i++) {
            // Values grow with the string number: index 0 gets I = 18 and U = 15, and index 5 gets
            // I = 108 and U = 90.
            mPVxxI[i] = (i + 1) * 18;
            mPVxxU[i] = (i + 1) * 15;
        }
        mInverterAlarmNum = 20;
        mInverterInefficient = IPlantInfoProvider.InverterState.NORMAL;
        return true;
    }

    /**
     * Stores the server result; neither parseJson nor fillSimulationData changes it.
     */
    @Override
    public void setServerRet(ServerRet ret) {
        this.mRetCode = ret;
    }

    @Override
    public String toString() {
        return "PlantInverterInfo2_0 [mUpdataTime=" + mUpdataTime
                + ", mInverterId=" + mInverterId + ", mConstate=" + mConstate
                + ", mInputPower=" + mInputPower + ", mInverterDeviceType="
                + mInverterDeviceType + ", mPVxxI=" + Arrays.toString(mPVxxI)
                + ", mPVxxU=" + Arrays.toString(mPVxxU)
                + ", mInverterAlarmNum=" + mInverterAlarmNum
                + ", mInverterInefficient=" + mInverterInefficient
                + ", mRetCode=" + mRetCode + "]";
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
        // Returns the stored array itself, so writes by a caller reach this object; it is null
        // until parseJson with a non-null object or fillSimulationData has run.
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

}
