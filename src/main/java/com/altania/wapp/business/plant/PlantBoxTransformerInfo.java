package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * @category 箱变状态信息
 * @see Uab:AB线电压
 * @see Ubc:BC线电压
 * @see Uca:CA线电压
 * @see Ua:A相电压
 * @see Ub:B相电压
 * @see Uc:C相电压
 * @see Ia:A相电流
 * @see Ib:B相电流
 * @see Ic:C相电流
 * @see activePower:有功功率
 * @see reactivePower:无功功率
 * @see posActivePower:正向有功功率
 * @see powerFcator:功率因数
 * @see revActivePower:反向有功功率
 * @see posReactivePower:正向无功功率
 * @see revReactivePower:反向无功功率
 * @see actPowerPa:A相有功功率
 * @see actPowerPb:B相有功功率
 * @see actPowerPc:C相有功功率
 * @see reaPowerQa:A相无功功率
 * @see reaPowerQb:B相无功功率
 * @see reaPowerQc:C相无功功率
 * @see apparentPower:视在功率
 * @see gridFrequency:电网频率
 *      </p>
 */
public class PlantBoxTransformerInfo extends MtrUserDataBuilder {
    /**
     * JSON Key:updataTime<br>
     */
    public static final String KEY_UPDATA_TIME = "updataTime";

    /**
     * JSON Key:Uab<br>
     */
    public static final String KEY_UAB = "Uab";

    /**
     * JSON Key:Ubc<br>
     */
    public static final String KEY_UBC = "Ubc";

    /**
     * JSON Key:Uca<br>
     */
    public static final String KEY_UCA = "Uca";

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
     * JSON Key:activePower<br>
     */
    public static final String KEY_ACTIVE_POWER = "activePower";

    /**
     * JSON Key:reactivePower<br>
     */
    public static final String KEY_REACTIVE_POWER = "reactivePower";

    /**
     * JSON Key:posActivePower<br>
     */
    public static final String KEY_POS_ACTIVE_POWER = "posActivePower";

    /**
     * JSON Key:powerFcator<br>
     */
    public static final String KEY_POWER_FACTOR = "powerFcator";

    /**
     * JSON Key:revActivePower<br>
     */
    public static final String KEY_REV_ACTIVE_POWER = "revActivePower";

    /**
     * JSON Key:posReactivePower<br>
     */
    public static final String KEY_POS_REACTIVE_POWER = "posReactivePower";

    /**
     * JSON Key:revReactivePower<br>
     */
    public static final String KEY_REV_REACTIVE_POWER = "revReactivePower";

    /**
     * JSON Key:actPowerPa<br>
     */
    public static final String KEY_ACT_POWER_PA = "actPowerPa";

    /**
     * JSON Key:actPowerPb<br>
     */
    public static final String KEY_ACT_POWER_PB = "actPowerPb";

    /**
     * JSON Key:actPowerPc<br>
     */
    public static final String KEY_ACT_POWER_PC = "actPowerPc";

    /**
     * JSON Key:reaPowerQa<br>
     */
    public static final String KEY_REA_POWER_QA = "reaPowerQa";

    /**
     * JSON Key:reaPowerQb<br>
     */
    public static final String KEY_REA_POWER_QB = "reaPowerQb";

    /**
     * JSON Key:reaPowerQc<br>
     */
    public static final String KEY_REA_POWER_QC = "reaPowerQc";

    /**
     * JSON Key:apparentPower<br>
     */
    public static final String KEY_APPARENT_POWER = "apparentPower";

    /**
     * JSON Key:gridFrequency<br>
     */
    public static final String KEY_GRID_FREQUENCY = "gridFrequency";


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
     * <li>单位:V<li>此值可能没有意义
     * </p>
     */
    double uab;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义
     * </p>
     */
    double ubc;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义
     * </p>
     */
    double uca;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义
     * </p>
     */
    double ua;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义
     * </p>
     */
    double ub;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义
     * </p>
     */
    double uc;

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
     * <li>单位:kW<li>此值可能没有意义
     * </p>
     */
    double activePower;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kvar<li>此值可能没有意义
     * </p>
     */
    double reactivePower;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kWh<li>此值可能没有意义
     * </p>
     */
    long posActivePower;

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
     * <li>单位:kWh<li>此值可能没有意义
     * </p>
     */
    long revActivePower;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kvarh<li>此值可能没有意义
     * </p>
     */
    long posReactivePower;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kvarh<li>此值可能没有意义
     * </p>
     */
    long revReactivePower;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kW<li>此值可能没有意义
     * </p>
     */
    double actPowerPa;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kW<li>此值可能没有意义
     * </p>
     */
    double actPowerPb;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kW<li>此值可能没有意义
     * </p>
     */
    double actPowerPc;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kvar<li>此值可能没有意义
     * </p>
     */
    double reaPowerQa;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kvar<li>此值可能没有意义
     * </p>
     */
    double reaPowerQb;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kvar<li>此值可能没有意义
     * </p>
     */
    double reaPowerQc;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:kVA<li>此值可能没有意义
     * </p>
     */
    double apparentPower;

    /**
     * 根据API文档定义. 
     * </p>
     * <p>
     * <li>单位:HZ<li>此值可能没有意义
     * </p>
     */
    double gridFrequency;
    
    /**
     * Holds whatever setServerRet last received; null until then. Neither parse nor simulation
     * touches it.
     */
    ServerRet mRetCode;

    /**
     * Carried for the UI only; no method here reads it, and toString leaves it out.
     */
    private Message mUserDefinedMessage;

    /**
     * Fills every field from one server JSON object. Returns false only for a null object, before
     * any field changes; otherwise true. Each field is looked up by its exact key string.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject)
            throws Exception {
        if (jsonObject == null) {
            return false;
        }

        // Fields are overwritten one by one in this order. If a read throws partway, earlier
        // fields already hold the new values and later ones keep the old, so the instance can mix
        // two updates.
        JSONReader jr = new JSONReader(jsonObject);
        mUpdataTime = jr.getLong(KEY_UPDATA_TIME);

        uab = jr.getDouble(KEY_UAB);

        ubc = jr.getDouble(KEY_UBC);

        uca = jr.getDouble(KEY_UCA);
        
        ua = jr.getDouble(KEY_UA);

        ub = jr.getDouble(KEY_UB);

        uc = jr.getDouble(KEY_UC);
        
        ia = jr.getDouble(KEY_IA);

        ib = jr.getDouble(KEY_IB);

        ic = jr.getDouble(KEY_IC);

        activePower = jr.getDouble(KEY_ACTIVE_POWER);

        reactivePower = jr.getDouble(KEY_REACTIVE_POWER);

        // posActivePower and the three energy totals after it are read as long, so they hold whole
        // kWh or kvarh values.
        posActivePower = jr.getLong(KEY_POS_ACTIVE_POWER);

        // The key string is "powerFcator", matching PlantBoostTransformerInfo but not
        // PlantBusBoxInfo's "powerFactor"; the lookup uses exactly this spelling.
        powerFactor = jr.getDouble(KEY_POWER_FACTOR);

        revActivePower = jr.getLong(KEY_REV_ACTIVE_POWER);

        posReactivePower = jr.getLong(KEY_POS_REACTIVE_POWER);

        revReactivePower = jr.getLong(KEY_REV_REACTIVE_POWER);

        actPowerPa = jr.getDouble(KEY_ACT_POWER_PA);

        actPowerPb = jr.getDouble(KEY_ACT_POWER_PB);

        actPowerPc = jr.getDouble(KEY_ACT_POWER_PC);

        reaPowerQa = jr.getDouble( KEY_REA_POWER_QA );

        reaPowerQb = jr.getDouble( KEY_REA_POWER_QB );

        reaPowerQc = jr.getDouble( KEY_REA_POWER_QC );

        apparentPower = jr.getDouble( KEY_APPARENT_POWER );
        
        // Last read; only after it succeeds does the method report true.
        gridFrequency = jr.getDouble( KEY_GRID_FREQUENCY );
        return true;
    }

    /**
     * Replaces every measured field with random values so the screen can run without a server. The
     * argument is not read and the result is always true. mRetCode and the message keep their
     * values.
     */
    @Override
    public boolean fillSimulationData(Object jsonObject) {
        // An unseeded SecureRandom, so each call gives different data and a run cannot be
        // replayed.
        SecureRandom rand = new SecureRandom();

        //@formatter:off
        mUpdataTime = System.currentTimeMillis();
        
        // nextDouble() is in [0, 1), so each value falls in [0, 100); for example 0.918 gives
        // 91.8.
        uab=rand.nextDouble()*100;
        ubc=rand.nextDouble()*100;
        uca=rand.nextDouble()*100;
        
        ua=rand.nextDouble()*100;
        ub=rand.nextDouble()*100;
        uc=rand.nextDouble()*100;
        
        ia=rand.nextDouble()*100;
        ib=rand.nextDouble()*100;
        ic=rand.nextDouble()*100;
        
        activePower=rand.nextDouble()*100;
        reactivePower=rand.nextDouble()*100;
        // Energy totals use nextInt(100) to suit their long type: whole values from 0 to 99.
        posActivePower=rand.nextInt(100);
        // Falls in [0, 100), in line with the % unit given on the field.
        powerFactor=rand.nextDouble()*100;
        revActivePower=rand.nextInt(100);
        posReactivePower=rand.nextInt(100);
        revReactivePower=rand.nextInt(100);
        
        actPowerPa=rand.nextDouble()*100;
        actPowerPb=rand.nextDouble()*100;
        actPowerPc=rand.nextDouble()*100;

        reaPowerQa=rand.nextDouble()*100;
        reaPowerQb=rand.nextDouble()*100;
        reaPowerQc=rand.nextDouble()*100;

        apparentPower=rand.nextDouble()*100;
        // Drawn from the same [0, 100) range as the rest, with no tie to a grid frequency.
        gridFrequency=rand.nextDouble()*100;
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
    
    public long getmUpdataTime() {
        return mUpdataTime;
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

    public double getActivePower() {
        return activePower;
    }

    public double getReactivePower() {
        return reactivePower;
    }

    /**
     * Unlike the long fields in PlantBoostTransformerInfo, these are returned as long, so whole
     * values stay exact.
     */
    public long getPosActivePower() {
        return posActivePower;
    }

    public double getPowerFactor() {
        return powerFactor;
    }

    public long getRevActivePower() {
        return revActivePower;
    }

    public long getPosReactivePower() {
        return posReactivePower;
    }

    public long getRevReactivePower() {
        return revReactivePower;
    }

    public double getActPowerPa() {
        return actPowerPa;
    }

    public double getActPowerPb() {
        return actPowerPb;
    }

    public double getActPowerPc() {
        return actPowerPc;
    }    
   
    public double getReaPowerQa() { return reaPowerQa; }

    public double getReaPowerQb() { return reaPowerQb; }

    public double getReaPowerQc() { return reaPowerQc; }

    public double getApparentPower() { return apparentPower; }

    public double getGridFrequency() { return gridFrequency; }

    /**
     * Lists every measured field and mRetCode; mUserDefinedMessage is left out.
     */
    @Override
    public String toString() {
        return "PlantBoxTransformerInfo{" + "mUpdataTime=" + mUpdataTime
                + ", uab=" + uab + ", ubc=" + ubc + ", uca=" + uca
                + ", ua=" + ua + ", ub=" + ub + ", uc=" + uc + ", ia=" + ia
                + ", ib=" + ib + ", ic=" + ic + ", activePower=" + activePower
                + ", reactivePower=" + reactivePower + ", posActivePower="
                + posActivePower + ", powerFactor=" + powerFactor
                + ", revActivePower=" + revActivePower + ", posReactivePower="
                + posReactivePower + ", revReactivePower=" + revReactivePower
                + ", actPowerPa=" + actPowerPa + ", actPowerPb=" + actPowerPb
                + ", actPowerPc=" + actPowerPc
                + ", reaPowerQa=" + reaPowerQa
                + ", reaPowerQb=" + reaPowerQb
                + ", reaPowerQc=" + reaPowerQc
                + ", apparentPower=" + apparentPower
                + ", gridFrequency=" + gridFrequency
                + ", mRetCode=" + mRetCode + '}';
    }
}
