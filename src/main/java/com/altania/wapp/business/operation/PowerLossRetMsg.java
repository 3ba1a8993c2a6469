/*
 * Carries three parallel numeric series for grid-connected power, power cuts and lost
 * effectiveness. They are read from the data object of a reply, or filled with random sample
 * values whose count and scale depend on the request's statistic unit. addRequestValues marks all
 * three series as wanted by putting their keys into the request parameters, and parseJson reads
 * them back under the same keys. equals and hashCode compare the series by content on top of the
 * base header.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class PowerLossRetMsg extends OptRetMsgHead {

    public static final String KEY_GRID_CONNECTED_POWER = "gridConnectedPower";
    
    public static final String KEY_POWER_CUTS = "powerCuts";

    public static final String KEY_LOSE_EFFECTIVENESS = "loseEffectiveness";

    /**
     * The three arrays are stored and returned by reference, with no copy on the way in or out.
     */
    private double[] mGridConnectedPower;

    private double[] mPowerCuts;

    private double[] mLoseEffectiveness;

    public PowerLossRetMsg() {
        super();
    }

    public PowerLossRetMsg(ServerRet retCode, long updataTime, double[] gridConnectedPower,
            double[] powerCuts, double[] loseEffectiveness) {
        super(retCode, updataTime);
        mGridConnectedPower = gridConnectedPower;
        mPowerCuts = powerCuts;
        mLoseEffectiveness = loseEffectiveness;
    }

    public double[] getGridConnectedPower() {
        return mGridConnectedPower;
    }

    public double[] getPowerCuts() {
        return mPowerCuts;
    }

    public double[] getLoseEffectiveness() {
        return mLoseEffectiveness;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            return false;
        }

        // org.json throws JSONException here when "data" is missing or is not an object, and the
        // series keep their earlier values.
        JSONObject jsonObjData = json.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(jsonObjData);
        // Each series is taken whole from getDoubleValues, and nothing checks that the three
        // arrays have the same length.
        mGridConnectedPower = jsonReader.getDoubleValues(KEY_GRID_CONNECTED_POWER);
        mPowerCuts = jsonReader.getDoubleValues(KEY_POWER_CUTS);
        mLoseEffectiveness = jsonReader.getDoubleValues(KEY_LOSE_EFFECTIVENESS);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object inParam) {
        if (!super.fillSimulationData(inParam)) {
            return false;
        }

        OptMsgHead outParam;
        try {
            // Only an OptMsgHead carries the statistic unit. Any other argument is logged and
            // returns false, and the three series here are left untouched.
            outParam = (OptMsgHead) inParam;
        } catch (ClassCastException e) {
            Log.e("OptRetMsgHead", "Exception", e);
            return false;
        }

        SecureRandom rand = new SecureRandom();
        // A unit outside the four cases leaves the series as they were and still returns true.
        switch (outParam.mStatisticUnit) {
        case YEAR:
            mGridConnectedPower = new double[12];
            mPowerCuts = new double[12];
            mLoseEffectiveness = new double[12];
            for (int i = 0; i < 12; i++) {
                // The int cast drops the fraction, so each value is whole. For example, nextDouble
                // 0.25 gives 0.25 * 10000 + 90000 = 92500, and year values fall between 90000 and
                // 99999.
                mGridConnectedPower[i] = (int) (rand.nextDouble() * 10000 + 90000);
                mPowerCuts[i] = (int) (rand.nextDouble() * 1000 + 5000);
                mLoseEffectiveness[i] = (int) (rand.nextDouble() * 1000 + 5000);
            }
            break;
        case MONTH:
            mGridConnectedPower = new double[12];
            mPowerCuts = new double[12];
            mLoseEffectiveness = new double[12];
            for (int i = 0; i < 12; i++) {
                mGridConnectedPower[i] = (int) (rand.nextDouble() * 1000 + 9000);
                mPowerCuts[i] = (int) (rand.nextDouble() * 1000 + 500);
                mLoseEffectiveness[i] = (int) (rand.nextDouble() * 1000 + 500);
                // Even indexes 0, 2, ..., 10 are overwritten with Double.MIN_VALUE, the smallest
                // positive double. Six of the twelve slots therefore carry a near-zero value, and
                // only odd indexes keep random ones.
                if (i % 2 == 0) {
                    mGridConnectedPower[i] = Double.MIN_VALUE;
                    mPowerCuts[i] = Double.MIN_VALUE;
                    mLoseEffectiveness[i] = Double.MIN_VALUE;
                }
            }
            break;
        case DAY:
            // DAY is the only unit whose arrays are sized by DAY_LENGTH instead of 12.
            mGridConnectedPower = new double[DAY_LENGTH];
            mPowerCuts = new double[DAY_LENGTH];
            mLoseEffectiveness = new double[DAY_LENGTH];
            for (int i = 0; i < DAY_LENGTH; i++) {
                mGridConnectedPower[i] = (int) (rand.nextDouble() * 100 + 900);
                mPowerCuts[i] = (int) (rand.nextDouble() * 100 + 50);
                mLoseEffectiveness[i] = (int) (rand.nextDouble() * 100 + 50);
            }
            break;
        case HOUR:
            mGridConnectedPower = new double[12];
            mPowerCuts = new double[12];
            mLoseEffectiveness = new double[12];
            for (int i = 0; i < 12; i++) {
                mGridConnectedPower[i] = (int) (rand.nextDouble() * 10 + 90);
                mPowerCuts[i] = (int) (rand.nextDouble() * 10 + 5);
                mLoseEffectiveness[i] = (int) (rand.nextDouble() * 10 + 5);
            }
            break;
        default:
            break;
        }

        return true;
    }

    @Override
    public String toString() {
        return "PowerLossRetMsg [mGridConnectedPower=" + Arrays.toString(mGridConnectedPower)
                + ", mPowerCuts=" + Arrays.toString(mPowerCuts) + ", mLoseEffectiveness="
                + Arrays.toString(mLoseEffectiveness) + ", mRetCode=" + mRetCode + ", mUpdataTime="
                + mUpdataTime + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Mixes in, by content, the same three arrays that equals compares, so messages that are
        // equal also hash alike.
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(mGridConnectedPower);
        result = prime * result + Arrays.hashCode(mLoseEffectiveness);
        result = prime * result + Arrays.hashCode(mPowerCuts);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = true;

        if (this == obj) {
            ret = true;
        } else if (!super.equals(obj)) {
            ret = false;
        } else if (getClass() != obj.getClass()) {
            ret = false;
        } else {
            PowerLossRetMsg other = (PowerLossRetMsg)obj;
            if (!Arrays.equals(mGridConnectedPower, other.mGridConnectedPower)) {
                ret = false;
            } else if (!Arrays.equals(mLoseEffectiveness, other.mLoseEffectiveness)) {
                ret = false;
            } else if (!Arrays.equals(mPowerCuts, other.mPowerCuts)) {
                ret = false;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public boolean addRequestValues(Map<String, String> inParams) {
        if (null == inParams) {
            return false;
        }
        // Existing entries under these keys are replaced. The "TRUE" values ask the server for all
        // three series at once.
        inParams.put(KEY_GRID_CONNECTED_POWER, "TRUE");
        inParams.put(KEY_POWER_CUTS, "TRUE");
        inParams.put(KEY_LOSE_EFFECTIVENESS, "TRUE");
        return true;
    }
}
