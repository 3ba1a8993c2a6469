/*
 * Holds one snapshot of bus measurements: three line voltages, three phase voltages, three phase
 * currents, a power factor and five power values, plus an update time. Either parseJson fills
 * these fields from a JSON object through JSONReader, or fillSimulationData fills them with random
 * numbers, and each of the two overwrites every measurement field. Until one of them runs, the
 * getters return the Java default of zero. The server result code and a UI message ride along with
 * the snapshot and are only stored and handed back.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * @category 母线状态信息
 * @see Uab:AB线电压
 * @see Ubc:BC 线电压
 * @see Uca:CA线电压
 * @see Ua:A相电压
 * @see Ub:B相电压
 * @see Uc:C相电压
 * @see Ia:A相电流
 * @see Ib:B相电流
 * @see Ic:C相电流
 * @see activeTotalPower：总有功功率
 * @see reactiveTotalPower:总无功功率
 *      </p>
 */
public class PlantBusBoxInfo extends MtrUserDataBuilder {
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
     * JSON Key:powerFactor<br>
     */
    public static final String KEY_POWER_FACTOR = "powerFactor";
    
    /**
     * JSON Key:activePower<br>
     */
    public static final String KEY_ACTIVE_POWER = "activePower";
    
    /**
     * JSON Key:reactivePower<br>
     */
    public static final String KEY_REACTIVE_POWER = "reactivePower";
    
    /**
     * JSON Key:apparentPower<br>
     */
    public static final String KEY_APPARENT_POWER = "apparentPower";
    
    /**
     * JSON Key:activeTotalPower<br>
     */
    public static final String KEY_ACTIVE_TOTAL_POWER = "activeTotalPower";

    /**
     * JSON Key:reactiveTotalPower<br>
     */
    public static final String KEY_REACTIVE_TOTAL_POWER = "reactiveTotalPower";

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
     * <li>单位:V<li>此值可能没有意义 <li>单位:V
     * <p>
     */
    double uab;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义 <li>单位:V
     * <p>
     */
    double ubc;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义 <li>单位:V
     * <p>
     */
    double uca;


    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义 <li>单位:V
     * <p>
     */
    double ua;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义 <li>单位:V
     * <p>
     */
    double ub;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:V<li>此值可能没有意义 <li>单位:V
     * <p>
     */
    double uc;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:A<li>此值可能没有意义 <li>单位:A
     * <p>
     */
    double ia;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:A<li>此值可能没有意义 <li>单位:A
     * <p>
     */
    double ib;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:A<li>此值可能没有意义 <li>单位:A
     * <p>
     */
    double ic;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:%<li>此值可能没有意义 
     * <p>
     */
    double powerFactor;
    
    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kW<li>此值可能没有意义 
     * <p>
     */
    double activePower;
    
    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kvar<li>此值可能没有意义 
     * <p>
     */
    double reactivePower;
    
    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kVA<li>此值可能没有意义 
     * <p>
     */
    double apparentPower;
    
    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kW<li>此值可能没有意义 
     * <p>
     */
    double activeTotalPower;

    /**
     * 根据API文档定义.
     * </p>
     * <p>
     * <li>单位:kvar<li>此值可能没有意义 
     * <p>
     */
    double reactiveTotalPower;

    /**
     * Set only through setServerRet and printed by toString; stays null until a result is handed
     * in.
     */
    ServerRet mRetCode;

    /**
     * Stored and returned as given, with no use in parsing or simulation.
     */
    private Message mUserDefinedMessage;

    /**
     * PlantBusBoxInfo Constructor.
     */
    public PlantBusBoxInfo() {

    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // A null object leaves every field as it was and reports failure through the false return,
        // not an exception.
        if (jsonObject == null) {
            return false;
        }
        JSONReader jr = new JSONReader(jsonObject);
        // Each field is assigned as soon as its value is read. If a read throws, the fields
        // assigned before it keep their new values and the later ones keep their old ones, so a
        // failed parse can leave a mixed snapshot.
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

        // Power factor is read as delivered under the key powerFactor, not computed from active
        // and apparent power.
        powerFactor = jr.getDouble(KEY_POWER_FACTOR);
        
        activePower = jr.getDouble(KEY_ACTIVE_POWER);
        
        reactivePower = jr.getDouble(KEY_REACTIVE_POWER);
        
        apparentPower = jr.getDouble(KEY_APPARENT_POWER);
        
        // The totals are read under keys of their own, separate from activePower and
        // reactivePower, so the two pairs may differ.
        activeTotalPower = jr.getDouble(KEY_ACTIVE_TOTAL_POWER);

        reactiveTotalPower = jr.getDouble(KEY_REACTIVE_TOTAL_POWER);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object jsonObject) {
        // The argument is not read; the snapshot comes only from this generator and the clock.
        SecureRandom rand = new SecureRandom();

        // @formatter:off
        mUpdataTime = System.currentTimeMillis();

        // Each reading is nextDouble() scaled by 100, so it lies in [0, 100): a draw of 0.25 gives
        // 25.0.
        uab = rand.nextDouble() * 100;
        ubc = rand.nextDouble() * 100;
        uca = rand.nextDouble() * 100;

        ua = rand.nextDouble() * 100;
        ub = rand.nextDouble() * 100;
        uc = rand.nextDouble() * 100;

        ia = rand.nextDouble() * 100;
        ib = rand.nextDouble() * 100;
        ic = rand.nextDouble() * 100;

        powerFactor = rand.nextDouble() * 100;
        
        activePower = rand.nextDouble() * 100;
        reactivePower = rand.nextDouble() * 100;
        apparentPower = rand.nextDouble() * 100;
      
        activeTotalPower = rand.nextDouble() * 100;
        reactiveTotalPower = rand.nextDouble() * 100;
   
        // @formatter:on

        return true;
    }

    /**
     * Overrides the builder hook so the result passed in is kept for getRetCode.
     */
    @Override
    public void setServerRet(ServerRet retCode) {
        this.mRetCode = retCode;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }


    /**
     * Returns whatever setUserDefinedMessage last stored, or null if it was never called.
     */
    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }
    
    /**
     * Static access to the JSON key name, usable without an instance.
     */
    public static String getKeyUpdataTime() {
        return KEY_UPDATA_TIME;
    }
    
    /**
     * Returns the raw number last stored: the updataTime value from JSON after a parse, or epoch
     * milliseconds from System.currentTimeMillis after simulation.
     */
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

    /**
     * Like every getter below, it returns the stored field with no conversion or check.
     */
    public double getReactiveTotalPower() {
        return reactiveTotalPower;
    }
    
    public double getActiveTotalPower() {
        return activeTotalPower;
    }

    public double getApparentPower() {
        return apparentPower;
    }
      
    public double getReactivePower() {
        return reactivePower;
    }
    
    public double getActivePower() {
        return activePower;
    }
    
    public double getPowerFactor() {
        return powerFactor;
    }
   
    /**
     * The parameter shadows the field, so the explicit this is what makes the assignment reach the
     * field.
     */
    public void setUserDefinedMessage(Message mUserDefinedMessage) {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }

    @Override
    public String toString() {
        // String concatenation prints a null mRetCode as "null", so this is usable before any
        // server result is set.
        return "PlantBusBoxInfo{" + "mUpdataTime=" + mUpdataTime + ", uab="
                + uab + ", ubc=" + ubc + ", uca=" + uca + ", ua=" + ua
                + ", ub=" + ub + ", uc=" + uc + ", ia=" + ia + ", ib=" + ib
                + ", ic=" + ic + ", powerFactor=" + powerFactor
                + ", activePower=" + activePower
                + ", reactivePower=" + reactivePower
                + ", apparentPower=" + apparentPower
                + ", activeTotalPower=" + activeTotalPower
                + ", reactiveTotalPower=" + reactiveTotalPower + ", mRetCode=" + mRetCode
                + '}';
    }
}
