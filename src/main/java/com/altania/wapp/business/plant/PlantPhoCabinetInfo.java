/*
 * Holds one snapshot of cabinet readings and status values. The snapshot is filled either from a
 * server JSON object by parseJson or with random numbers by fillSimulationData. Both fill paths
 * overwrite the same package-private fields, so whichever ran last decides what the getters
 * return. The server return code and an Android Message sit beside the readings under their own
 * setters, and neither fill path touches them. toString prints the readings and the return code
 * but not the Message.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PlantPhoCabinetInfo extends MtrUserDataBuilder {
    /**
     * Message handed in through setUserDefinedMessage and handed back unchanged by its getter; no
     * other method in the class reads it.
     */
    private Message mUserDefinedMessage;
    /**
     * Each key string names the JSON field parseJson reads into the matching field below, so
     * editing a string changes which server value lands in that field.
     */
    public static final String KEY_UPDATA_TIME = "updataTime";
    public static final String KEY_IA = "Ia";
    public static final String KEY_IB = "Ib";
    public static final String KEY_IC = "Ic";
    public static final String KEY_UA = "Ua";
    public static final String KEY_UB = "Ub";
    public static final String KEY_UC = "Uc";
    public static final String KEY_UAB = "Uab";
    public static final String KEY_UBC = "Ubc";
    public static final String KEY_UCA = "Uca";
    public static final String KEY_ACT_POWER = "actPower";
    public static final String KEY_REA_POWER = "reaPower"; 
    /**
     * The key text differs from the field name powerFactor; parseJson looks up exactly this
     * spelling, so renaming the field alone leaves the lookup unchanged.
     */
    public static final String KEY_POWER_FACTOR = "powerFcator";
    public static final String KEY_OVER_FIRST_MOVE = "overFirstMove"; 
    public static final String KEY_OVER_SECOND_MOVE = "overSecondMove";
    public static final String KEY_LOW_CYCLE_LOAD = "lowCycleLoad";
    public static final String KEY_DEV_ALARM = "devAlarm";
    public static final String KEY_TOTAL_SIGNAL = "totalSignal";
    public static final String KEY_CTR_ERROR_ACT = "CtrErrorAct"; 
    public static final String KEY_SPR_NOT_STO_ENERGY = "SprNotStoEnergy";
    public static final String KEY_BREAKER_POSITION = "breakerPosition";
    public static final String KEY_OPEN_ONE = "openOne";
    public static final String KEY_OPEN_TWO = "openTwo"; 
    public static final String KEY_OPEN_THREE = "openThree";
    public static final String KEY_OPEN_FOUR = "openFour";
    public static final String KEY_INTER_STATE = "InterState";
    
    /**
     * Snapshot time: read as a long from the JSON, or set to the current epoch milliseconds when
     * simulating.
     */
    long mUpdataTime;
    /**
     * Every reading is a double, including names that look like flags or positions such as
     * breakerPosition and openOne, because parseJson reads each one through getDouble.
     */
    double ia;
    double ib;
    double ic;
    double ua;
    double ub;
    double uc;
    double uab;
    double ubc;
    double uca;
    double actPower;
    double reaPower; 
    double powerFactor;
    double overFirstMove; 
    double overSecondMove;
    double lowCycleLoad;
    double devAlarm;
    double totalSignal;
    double ctrErrorAct; 
    double sprNotStoEnergy;
    double breakerPosition;
    double openOne;
    double openTwo; 
    double openThree;
    double openFour;
    double interState;
    

    /**
     * Server return code set by setServerRet; neither fill path clears it, so it survives a refill
     * of the readings.
     */
    ServerRet mRetCode;
    /**
     * Returns false only for a null object; otherwise it reads the keys in a fixed order and
     * returns true. An exception from JSONReader passes straight out through the throws clause.
     * Fields assigned before the failing key then hold new values, while the later ones keep their
     * old values.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        if(null == jsonObj){
            return false;
        }
        // A new reader wraps the object for this call only; no reader is kept between calls.
        JSONReader reader = new JSONReader(jsonObj);
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);
        ia = reader.getDouble(KEY_IA);
        ib = reader.getDouble(KEY_IB);
        ic = reader.getDouble(KEY_IC);
        ua = reader.getDouble(KEY_UA);
        ub = reader.getDouble(KEY_UB);
        uc = reader.getDouble(KEY_UC);
        uab = reader.getDouble(KEY_UAB);
        ubc = reader.getDouble(KEY_UBC);  
        uca = reader.getDouble(KEY_UCA);
        actPower = reader.getDouble(KEY_ACT_POWER);
        reaPower = reader.getDouble(KEY_REA_POWER); 
        powerFactor = reader.getDouble(KEY_POWER_FACTOR);
        overFirstMove = reader.getDouble(KEY_OVER_FIRST_MOVE); 
        overSecondMove = reader.getDouble(KEY_OVER_SECOND_MOVE);
        lowCycleLoad = reader.getDouble(KEY_LOW_CYCLE_LOAD);
        devAlarm = reader.getDouble(KEY_DEV_ALARM);
        totalSignal = reader.getDouble(KEY_TOTAL_SIGNAL);
        ctrErrorAct = reader.getDouble(KEY_CTR_ERROR_ACT); 
        sprNotStoEnergy = reader.getDouble(KEY_SPR_NOT_STO_ENERGY);
        breakerPosition = reader.getDouble(KEY_BREAKER_POSITION);
        openOne = reader.getDouble(KEY_OPEN_ONE);
        openTwo = reader.getDouble( KEY_OPEN_TWO); 
        openThree = reader.getDouble(KEY_OPEN_THREE);
        openFour = reader.getDouble(KEY_OPEN_FOUR);
        interState = reader.getDouble(KEY_INTER_STATE);
        return true;
    }

    /**
     * Ignores obj, gives each reading a fresh random value and always returns true. nextDouble
     * lies in [0, 1), so times 100 each value lies in [0, 100); a draw of 0.4237 becomes 42.37.
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        // A new generator is made on each call, so simulated values cannot be replayed from a
        // seed.
        SecureRandom random = new SecureRandom();
        // 随机生成模拟数据,数值为100以内的数
        mUpdataTime = System.currentTimeMillis();
        ia = random.nextDouble()*100;
        ib = random.nextDouble()*100;
        ic = random.nextDouble()*100;
        ua = random.nextDouble()*100;
        ub = random.nextDouble()*100;
        uc = random.nextDouble()*100;
        uab = random.nextDouble()*100;
        ubc = random.nextDouble()*100;
        uca = random.nextDouble()*100;
        actPower = random.nextDouble()*100;
        reaPower = random.nextDouble()*100; 
        powerFactor = random.nextDouble()*100;
        overFirstMove = random.nextDouble()*100; 
        overSecondMove = random.nextDouble()*100;
        lowCycleLoad = random.nextDouble()*100;
        devAlarm = random.nextDouble()*100;
        totalSignal = random.nextDouble()*100;
        ctrErrorAct = random.nextDouble()*100; 
        sprNotStoEnergy = random.nextDouble()*100;
        breakerPosition = random.nextDouble()*100;
        openOne = random.nextDouble()*100;
        openTwo = random.nextDouble()*100; 
        openThree = random.nextDouble()*100;
        openFour = random.nextDouble()*100;
        interState = random.nextDouble()*100;
        return true;
    }
    
    /**
     * Getters return the last stored value; before any fill call they return the Java default of
     * 0.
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
    
    /**
     * Stores the reference as given, replacing any earlier one; getRetCode hands it back.
     */
    @Override
    public void setServerRet(ServerRet ret) {
        mRetCode = ret;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }
    
    public void setUserDefinedMessage(Message mUserDefinedMessage) {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }

    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }

    /**
     * Builds a one-line debug string with the timestamp, each reading and the return code in field
     * order. A null return code prints as "null" through string concatenation, and the Message is
     * left out.
     */
    @Override
   public String toString() {
       return "PlantPhoCabinetInfo{" 
              + "mUpdataTime=" + mUpdataTime
              + ", ia=" + ia
              + ", ib=" + ib
              + ", ic=" + ic
              + ", ua=" + ua
              + ", ub=" + ub
              + ", uc=" + uc
              + ", uab=" + uab
              + ", ubc=" + ubc
              + ", uca=" + uca
              + ", actPower=" + actPower
              + ", reaPower=" + reaPower
              + ", powerFactor=" + powerFactor
              + ", overFirstMove=" + overFirstMove
              + ", overSecondMove=" + overSecondMove
              + ", lowCycleLoad=" + lowCycleLoad
              + ", devAlarm=" + devAlarm
              + ", totalSignal=" + totalSignal
              + ", ctrErrorAct=" + ctrErrorAct
              + ", sprNotStoEnergy=" + sprNotStoEnergy
              + ", breakerPosition=" + breakerPosition
              + ", openOne=" + openOne 
              + ", openTwo=" + openTwo 
              + ", openThree=" + openThree
              + ", openFour=" + openFour
              + ", interState=" + interState
              + ", mRetCode=" + mRetCode
              + "}";
           
   }
}
