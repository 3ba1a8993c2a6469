package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * @category 升压站状态信息
 * @see Ia：A相电流
 * @see Ib:B相电流
 * @see Ic:C相电流
 * @see Ua:A相相电压
 * @see Ub:B相相电压
 * @see Uc:C相相电压
 * @see Uab:AB线电压
 * @see Ubc:BC线电压
 * @see Uca:CA线电压
 * @see actPower：总有功功率(kW)
 * @see reaPower：总无功功率(kvar)
 * @see powerFcator：总功率因数
 * @see overFirstMove：过流1
 * @see overSecondMove：过流2
 * @see lowCycleLoad：低频低压减载
 * @see devAlarm：设备告警
 * @see totalSignal：故障总信号
 * @see CtrErrorAct：自动化进行远方控制出错
 * @see SprNotStoEnergy：弹簧未储能
 * @see breakerPosition：断路器位置
 * @see openOne：分闸1
 * @see openTwo：分闸2
 * @see openThree：分闸3
 * @see openFour：分闸4
 * @see InterState：内部X1-1~X1-8共3个开入状态总和
 * @see ptBreaking：PT断线
 *      </p>
 */
public class PlantBoostTransformerInfo extends MtrUserDataBuilder {
    /**
     * JSON Key:updataTime<br>
     */
    public static final String KEY_UPDATA_TIME = "updataTime";

    /**
     * JSON Key:Ia<br>
     */
    public static final String KEY_IA = "Ia";

    /**
     * JSON Key:Ib<br>
     */
    public static final String KEY_IB = "Ib";

    /**
     * JSON Key:Ic<br>
     */
    public static final String KEY_IC = "Ic";

    /**
     * JSON Key:Ua<br>
     */
    public static final String KEY_UA = "Ua";

    /**
     * JSON Key:Ub<br>
     */
    public static final String KEY_UB = "Ub";

    /**
     * JSON Key:Uc<br>
     */
    public static final String KEY_UC = "Uc";

    /**
     * JSON Key::Uab<br>
     */
    public static final String KEY_UAB = "Uab";

    /**
     * JSON Key::Ubc<br>
     */
    public static final String KEY_UBC = "Ubc";

    /**
     * JSON Key:Uca<br>
     */
    public static final String KEY_UCA = "Uca";

    /**
     * JSON Key:actPower<br>
     */
    public static final String KEY_ACT_POWER = "actPower";

    /**
     * JSON Key:reaPower<br>
     */
    public static final String KEY_REA_POWER = "reaPower";

    /**
     * JSON Key:powerFcator<br>
     */
    public static final String KEY_POWER_FACTOR = "powerFcator";

    /**
     * JSON Key:overFirstMove<br>
     */
    public static final String KEY_OVER_FIRST_MOVE = "overFirstMove";

    /**
     * JSON Key:overSecondMove<br>
     */
    public static final String KEY_OVER_SECOND_MOVE = "overSecondMove";

    /**
     * JSON Key:lowCycleLoad<br>
     */
    public static final String KEY_LOW_CYCLE_LOAD = "lowCycleLoad";

    /**
     * JSON Key:devAlarm<br>
     */
    public static final String KEY_DEV_ALARM = "devAlarm";

    /**
     * JSON Key:totalSignal<br>
     */
    public static final String KEY_TOTAL_SIGNAL = "totalSignal";

    /**
     * JSON Key:CtrErrorAct<br>
     */
    public static final String KEY_CTR_ERROR_ACT = "CtrErrorAct";

    /**
     * JSON Key:SprNotStoEnergy<br>
     */
    public static final String KEY_SPR_NOT_STO_ENERGY = "SprNotStoEnergy";

    /**
     * JSON Key:breakerPosition<br>
     */
    public static final String KEY_BREAKER_POSITION = "breakerPosition";

    /**
     * JSON Key:openOne<br>
     */
    public static final String KEY_OPEN_ONE = "openOne";

    /**
     * JSON Key:openTwo<br>
     */
    public static final String KEY_OPEN_TWO = "openTwo";

    /**
     * JSON Key:openThree<br>
     */
    public static final String KEY_OPEN_THREE = "openThree";

    /**
     * JSON Key:openFour<br>
     */
    public static final String KEY_OPEN_FOUR = "openFour";

    /**
     * JSON Key:InterState<br>
     */
    public static final String KEY_INTER_STATE = "InterState";

    /**
     * JSON Key:ptBreaking<br>
     */
    public static final String KEY_PT_BREAKING = "ptBreaking";

    /**
     * 数据更新主时间.
     * <p>
     * 以绝对时间表示. <li>单位s。(即从1970年1月1日（UTC）午夜起到更新的秒数,UNIX时间戳) <li>依赖业务设计
     * <p>
     */
    long mUpdataTime;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:A<li>此值可能没有意义
     * </p>
     */
    double ia;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:A<li>此值可能没有意义
     * </p>
     */
    double ib;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:A<li>此值可能没有意义
     * </p>
     */
    double ic;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kV<li>此值可能没有意义
     * </p>
     */
    double ua;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kV<li>此值可能没有意义
     * </p>
     */
    double ub;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kV<li>此值可能没有意义
     * </p>
     */
    double uc;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kV<li>此值可能没有意义
     * </p>
     */
    double uab;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kV<li>此值可能没有意义
     * </p>
     */
    double ubc;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kV<li>此值可能没有意义
     * </p>
     */
    double uca;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kW<li>此值可能没有意义
     * </p>
     */
    double actPower;
    
    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kvar<li>此值可能没有意义
     * </p>
     */
    double reaPower;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:%<li>此值可能没有意义
     * </p>
     */
    double powerFactor;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:%<li>此值可能没有意义
     * </p>
     */
    long overFirstMove;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:%<li>此值可能没有意义
     * </p>
     */
    long overSecondMove;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:%<li>此值可能没有意义
     * </p>
     */
    long lowCycleLoad;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:%<li>此值可能没有意义
     * </p>
     */
    long devAlarm;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long totalSignal;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long ctrErrorAct;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long sprNotStoEnergy;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long breakerPosition;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long openOne;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long openTwo;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long openThree;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long openFour;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:nothing<li>此值可能没有意义
     * </p>
     */
    long interState;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kV<li>此值可能没有意义
     * </p>
     */
    double ptBreaking;
    
    /**
     * Holds whatever setServerRet last received; null until then. parseJson and fillSimulationData
     * leave it untouched.
     */
    ServerRet mRetCode;

    /**
     * Carried for the UI only; no method here reads it, and toString leaves it out.
     */
    private Message mUserDefinedMessage;

    /**
     * Fills every field from one server JSON object. Returns false only for a null object, before
     * any field changes; otherwise true. Each field is read by its exact key string, so changing a
     * KEY_ constant changes what is looked up.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject)
            throws Exception {
        if (jsonObject == null) {
            return false;
        }

        // Fields are overwritten one by one in this order. If a read throws, fields assigned
        // before it already hold the new object's values while the rest keep the previous ones, so
        // the instance can mix two updates.
        JSONReader jr = new JSONReader(jsonObject);
        // Read as long; the field comment gives the unit as seconds since the UNIX epoch.
        mUpdataTime = jr.getLong(KEY_UPDATA_TIME);

        ia = jr.getDouble(KEY_IA);

        ib = jr.getDouble(KEY_IB);

        ic = jr.getDouble(KEY_IC);

        ua = jr.getDouble(KEY_UA);

        ub = jr.getDouble(KEY_UB);

        uc = jr.getDouble(KEY_UC);

        uab = jr.getDouble(KEY_UAB);

        ubc = jr.getDouble(KEY_UBC);

        uca = jr.getDouble(KEY_UCA);

        actPower = jr.getDouble(KEY_ACT_POWER);

        reaPower = jr.getDouble(KEY_REA_POWER);

        // The key string is "powerFcator", not "powerFactor" as in PlantBusBoxInfo; the lookup
        // uses exactly this spelling.
        powerFactor = jr.getDouble(KEY_POWER_FACTOR);

        // The protection and switch states from here to interState are read as whole numbers,
        // unlike the measured values above.
        overFirstMove = jr.getLong(KEY_OVER_FIRST_MOVE);

        overSecondMove = jr.getLong(KEY_OVER_SECOND_MOVE);

        lowCycleLoad = jr.getLong(KEY_LOW_CYCLE_LOAD);

        devAlarm = jr.getLong(KEY_DEV_ALARM);

        totalSignal = jr.getLong(KEY_TOTAL_SIGNAL);

        ctrErrorAct = jr.getLong(KEY_CTR_ERROR_ACT);

        sprNotStoEnergy = jr.getLong(KEY_SPR_NOT_STO_ENERGY);

        breakerPosition = jr.getLong(KEY_BREAKER_POSITION);

        openOne = jr.getLong(KEY_OPEN_ONE);

        openTwo = jr.getLong(KEY_OPEN_TWO);
        
        openThree = jr.getLong(KEY_OPEN_THREE);
        
        openFour = jr.getLong(KEY_OPEN_FOUR);

        interState = jr.getLong(KEY_INTER_STATE);

        // Read as double, though it sits among the long-valued signal fields.
        ptBreaking = jr.getDouble(KEY_PT_BREAKING);

        // Reached only when every read above has returned without throwing.
        return true;
    }

    /**
     * Replaces every measured field with random values so the screen can run without a server. The
     * argument is not read and the result is always true. mRetCode and the message keep their
     * values.
     */
    @Override
    public boolean fillSimulationData(Object jsonObject) {
        // An unseeded SecureRandom, so two calls give different data and a run cannot be replayed.
        SecureRandom rand = new SecureRandom();

        //@formatter:off
        mUpdataTime = System.currentTimeMillis();
        
        // nextDouble() is in [0, 1), so each analog value falls in [0, 100); for example 0.4237
        // gives 42.37.
        ia = rand.nextDouble()*100;
        ib = rand.nextDouble()*100;
        ic = rand.nextDouble()*100;
        
        ua = rand.nextDouble()*100;
        ub = rand.nextDouble()*100;
        uc = rand.nextDouble()*100;
        
        uab = rand.nextDouble()*100;
        ubc = rand.nextDouble()*100;
        uca = rand.nextDouble()*100;
        
        actPower = rand.nextDouble()*100;
        reaPower = rand.nextDouble()*100;
        powerFactor = rand.nextDouble()*100;
        
        // nextInt(100) gives 0 to 99 inclusive, widened to long.
        overFirstMove = rand.nextInt(100);
        overSecondMove = rand.nextInt(100);
        lowCycleLoad = rand.nextInt(100);
        devAlarm = rand.nextInt(100);
        totalSignal = rand.nextInt(100);
        ctrErrorAct = rand.nextInt(100);
        sprNotStoEnergy = rand.nextInt(100);
        breakerPosition = rand.nextInt(100);
        openOne = rand.nextInt(100);
        openTwo = rand.nextInt(100);
        openThree = rand.nextInt(100);
        openFour = rand.nextInt(100);
        interState = rand.nextInt(100);
        
        ptBreaking = rand.nextDouble()*100;
        //@formatter:on

        return true;
    }

    @Override
    public void setServerRet(ServerRet retCode) {
        this.mRetCode = retCode;      
    }
    
    public ServerRet getRetCode(){
        return mRetCode;
    }
    
    /**
     * <p>
     * 业务逻辑请勿使用，该函数预留给UI界面
     * </p>
     */
    public void setUserDefinedMessage(Message msg) {
        mUserDefinedMessage = msg;
    }

    /**
     * <p>
     * 业务逻辑请勿使用，该函数预留给UI界面
     * </p>
     */
    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }
    
    /**
     * Returns the value exactly as parsed or simulated; no unit conversion happens here.
     */
    public long getmUpdataTime() {
        return mUpdataTime;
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

    public double getUa() {
        return ua;
    }

    public double getUb() {
        return ub;
    }

    public double getUc() {
        return uc;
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

    public double getActPower() {
        return actPower;
    }

    public double getReaPower() {
        return reaPower;
    }

    public double getPowerFactor() {
        return powerFactor;
    }

    /**
     * The field is a long but is returned as double; values above 2^53 (9007199254740992) would
     * not convert exactly. The same holds for each getter down to getInterState.
     */
    public double getOverFirstMove() {
        return overFirstMove;
    }

    public double getOverSecondMove() {
        return overSecondMove;
    }

    public double getLowCycleLoad() {
        return lowCycleLoad;
    }

    public double getDevAlarm() {
        return devAlarm;
    }

    public double getTotalSignal() {
        return totalSignal;
    }

    public double getCtrErrorAct() {
        return ctrErrorAct;
    }

    public double getSprNotStoEnergy() {
        return sprNotStoEnergy;
    }

    public double getBreakerPosition() {
        return breakerPosition;
    }

    public double getOpenOne() {
        return openOne;
    }

    public double getOpenTwo() {
        return openTwo;
    }

    public double getOpenThree() {
        return openThree;
    }

    public double getOpenFour() {
        return openFour;
    }

    public double getInterState() {
        return interState;
    }

    public double getPtBreaking() {
        return ptBreaking;
    }

    /**
     * Lists every measured field and mRetCode; mUserDefinedMessage is left out.
     */
    @Override
    public String toString() {
        return "PlantBoostTransformerInfo{" + "mUpdataTime=" + mUpdataTime
                + ", ia=" + ia + ", ib=" + ib + ", ic=" + ic + ", ua=" + ua
                + ", ub=" + ub + ", uc=" + uc + ", uab=" + uab + ", ubc="
                + ubc + ", uca=" + uca + ", actPower=" + actPower
                + ", reaPower=" + reaPower + ", powerFactor=" + powerFactor
                + ", overFirstMove=" + overFirstMove + ", overSecondMove="
                + overSecondMove + ", lowCycleLoad=" + lowCycleLoad
                + ", devAlarm=" + devAlarm + ", totalSignal=" + totalSignal
                + ", ctrErrorAct=" + ctrErrorAct + ", sprNotStoEnergy="
                + sprNotStoEnergy + ", breakerPosition=" + breakerPosition
                + ", openOne=" + openOne + ", openTwo=" + openTwo
                + ", openThree=" + openThree + ", openFour=" + openFour
                + ", interState=" + interState + ", ptBreaking=" + ptBreaking
                + ", mRetCode=" + mRetCode + '}';
    }
}
