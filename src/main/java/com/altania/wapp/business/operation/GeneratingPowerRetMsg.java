/*
 * Holds five parallel numeric series for a generating-power reply: theory power, radiation
 * intensity, grid-connected power, product power and profit. The series come from one of three
 * places: the constructor, parseJson (which reads them from the reply's "data" object once the
 * base header parses), or fillSimulationData (which builds synthetic values shaped by the
 * request's statistic unit). addRequestValues asks for all five series by flagging their keys in
 * the request map. equals and hashCode combine the base state with all five arrays.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 发电量信息返回消息
 * 
 */
public class GeneratingPowerRetMsg extends OptRetMsgHead {
    /**
     * The constructor stores the caller's arrays by reference and every getter returns the stored
     * array itself, so changing a returned array changes this message. Nothing keeps the five
     * lengths equal.
     */
    private double[] mTheoryPower; // 理论发电量
    private double[] mRadiationIntensity; // 辐照强度
    private double[] mGridConnectedPower; // 上网电量
    private double[] mProductPower; // 发电量
    private double[] mPowerProfit; // 发电收益

    /**
     * 理论发电量
     */
    public static final String KEY_THEORY_POWER = "theoryPower";
    /**
     * 辐照强度
     */
    public static final String KEY_RADIATION_INTENSITY = "radiationIntensity";
    /**
     * 上网电量
     */
    public static final String KEY_GRID_CONNECTED_POWER = "gridConnectedPower";
    /**
     * 发电量
     */
    public static final String KEY_PRODUCT_POWER = "productPower";
    /**
     * 发电收益
     */
    public static final String KEY_POWER_PROFIT = "powerProfit";

    /**
     * The dayProductPower argument becomes mProductPower, the series read back by getProductPower.
     */
    public GeneratingPowerRetMsg(
            ServerRet serverRet,
            long signalID,
            double[] theoryPower,
            double[] radiationIntensity,
            double[] gridConnectedPower,
            double[] dayProductPower,
            double[] powerProfit) {

        super(serverRet, signalID);
        mTheoryPower = theoryPower;
        mRadiationIntensity = radiationIntensity;
        mGridConnectedPower = gridConnectedPower;
        mProductPower = dayProductPower;
        mPowerProfit = powerProfit;
    }

    /**
     * All five arrays stay null until parseJson or fillSimulationData runs; the Arrays helpers
     * used by toString, hashCode and equals accept null arrays.
     */
    public GeneratingPowerRetMsg() {
    }

    public double[] getTheoryPower() {
        return mTheoryPower;
    }

    public double[] getRadiationIntensity() {
        return mRadiationIntensity;
    }

    public double[] getGridConnectedPower() {
        return mGridConnectedPower;
    }

    @Override
    public boolean parseJson(JSONObject retJson) throws Exception {
        // The base header is parsed first; if it fails, the method returns before touching the
        // arrays, so they keep their earlier values.
        if (!super.parseJson(retJson)){
            return false;
        }

        // 获取data的JSON
        JSONObject dataJson = retJson.getJSONObject("data");

        // Each series is read under its KEY_ constant, independently of the others, so their
        // lengths are whatever the server sent. A missing "data" object makes org.json throw, and
        // that exception leaves through the throws clause.
        JSONReader dataReader = new JSONReader(dataJson);
        mTheoryPower = dataReader.getDoubleValues(KEY_THEORY_POWER);
        mRadiationIntensity = dataReader.getDoubleValues(KEY_RADIATION_INTENSITY);
        mGridConnectedPower = dataReader.getDoubleValues(KEY_GRID_CONNECTED_POWER);
        mProductPower = dataReader.getDoubleValues(KEY_PRODUCT_POWER);
        mPowerProfit = dataReader.getDoubleValues(KEY_POWER_PROFIT);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object obj) {
        // Base simulation data must be filled first; on failure the arrays are left as they were.
        if (false == super.fillSimulationData(obj)) {
            return false;
        }

        OptMsgHead reqMsg;

        // 转型
        try {
            // obj must be the request header, whose statistic unit picks the shape below. A wrong
            // type is logged and reported as false without changing any array.
            reqMsg = (OptMsgHead) obj;
        } catch (ClassCastException e) {
            Log.e("OptRetMsgHead", "Exception", e);
            return false;
        }

        SecureRandom random = new SecureRandom();
        // Only the four listed units are handled. Any other unit leaves the arrays unchanged, and
        // the method still returns true.
        switch (reqMsg.mStatisticUnit) {
            case YEAR:
                mTheoryPower = new double[12];
                mRadiationIntensity = new double[12];
                mGridConnectedPower = new double[12];
                mProductPower = new double[12];
                mPowerProfit = new double[12];
                for (int i = 0; i < 12; i++) {
                    // YEAR gives 12 random whole numbers per series: the int cast truncates base +
                    // nextDouble() * 1e9, e.g. 0.5 gives 90000 + 500000000 = 500090000. The
                    // largest result, just under 1e9 + 90000, fits in an int.
                    mTheoryPower[i] = (int) (90000 + random.nextDouble()
                            * (double) (1000000000));
                    mRadiationIntensity[i] = (int) (100 + random.nextDouble()
                            * (double) (1000000000));
                    mGridConnectedPower[i] = (int) (80000 + random.nextDouble()
                            * (double) (1000000000));
                    mProductPower[i] = (int) (80000 + random.nextDouble()
                            * (double) (1000000000));
                    mPowerProfit[i] = (int) (1000 + random.nextDouble()
                            * (double) (1000000000));
                }
                break;
            case MONTH:
                mTheoryPower = new double[12];
                mRadiationIntensity = new double[12];
                mGridConnectedPower = new double[12];
                mProductPower = new double[12];
                mPowerProfit = new double[12];
                for (int i = 0; i < 12; i++) {
                    // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not a
                    // negative number. Every MONTH slot starts at that value.
                    mTheoryPower[i] = Double.MIN_VALUE;
                    mRadiationIntensity[i] = Double.MIN_VALUE;
                    mGridConnectedPower[i] = Double.MIN_VALUE;
                    mProductPower[i] = Double.MIN_VALUE;
                    mPowerProfit[i] = Double.MIN_VALUE;
                }
                // Only index 2 of each MONTH series gets a fixed value; the other 11 slots keep
                // Double.MIN_VALUE.
                mTheoryPower[2] = 45677;
                mRadiationIntensity[2] = 50001;
                mGridConnectedPower[2] = 48952;
                mProductPower[2] = 35455;
                mPowerProfit[2] = 11111;
                break;
            case DAY:
                // DAY uses DAY_LENGTH slots per series instead of 12.
                mTheoryPower = new double[DAY_LENGTH];
                mRadiationIntensity = new double[DAY_LENGTH];
                mGridConnectedPower = new double[DAY_LENGTH];
                mProductPower = new double[DAY_LENGTH];
                mPowerProfit = new double[DAY_LENGTH];
                for (int i = 0; i < DAY_LENGTH; i++) {
                    // Because nextDouble() is below 1, truncation keeps each value in a ten- or
                    // hundred-wide band: theory 90 to 99, radiation 100 to 199, and the other
                    // three 800 to 899.
                    mTheoryPower[i] = (int) (90 + random.nextDouble()
                            * (double) (10));
                    mRadiationIntensity[i] = (int) (100 + random.nextDouble()
                            * (double) (100));
                    mGridConnectedPower[i] = (int) (800 + random.nextDouble()
                            * (double) (100));
                    mProductPower[i] = (int) (800 + random.nextDouble()
                            * (double) (100));
                    mPowerProfit[i] = (int) (800 + random.nextDouble()
                            * (double) (100));
                }
                break;
            case HOUR:
                // HOUR has 12 slots. Theory power is always 9, since (int)(9 + x) with x in [0, 1)
                // truncates to 9. Radiation falls in 100 to 199 and the other three in 80 to 89.
                mTheoryPower = new double[12];
                mRadiationIntensity = new double[12];
                mGridConnectedPower = new double[12];
                mProductPower = new double[12];
                mPowerProfit = new double[12];
                for (int i = 0; i < 12; i++) {
                    mTheoryPower[i] = (int) (9 + random.nextDouble()
                            * (double) (1));
                    mRadiationIntensity[i] = (int) (100 + random.nextDouble()
                            * (double) (100));
                    mGridConnectedPower[i] = (int) (80 + random.nextDouble()
                            * (double) (10));
                    mProductPower[i] = (int) (80 + random.nextDouble()
                            * (double) (10));
                    mPowerProfit[i] = (int) (80 + random.nextDouble()
                            * (double) (10));
                }
                break;
        }

        return true;
    }

    public double[] getProductPower() {
        return mProductPower;
    }

    public double[] getPowerProfit() {
        return mPowerProfit;
    }

    /**
     * Only three arrays are printed here, while hashCode and equals use all five arrays.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GeneratingPowerRetMsg [mTheoryPower=");
        builder.append(Arrays.toString(mTheoryPower));
        builder.append(", mRadiationIntensity=");
        builder.append(Arrays.toString(mRadiationIntensity));
        builder.append(", mGridConnectedPower=");
        builder.append(Arrays.toString(mGridConnectedPower));
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Combines the base hash with the five array hashes in a fixed order. It covers the same
        // fields that equals compares, so equal messages hash alike.
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(mGridConnectedPower);
        result = prime * result + Arrays.hashCode(mRadiationIntensity);
        result = prime * result + Arrays.hashCode(mTheoryPower);
        result = prime * result + Arrays.hashCode(mProductPower);
        result = prime * result + Arrays.hashCode(mPowerProfit);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Base fields are compared first. The exact-class check that follows makes the cast safe
        // to apply and treats a subclass instance as unequal.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GeneratingPowerRetMsg other = (GeneratingPowerRetMsg) obj;
        // Arrays.equals for double[] treats two null arrays as equal and compares elements by bit
        // pattern. So NaN matches NaN, but 0.0 does not match -0.0.
        if (!Arrays.equals(mGridConnectedPower, other.mGridConnectedPower)) {
            return false;
        }
        if (!Arrays.equals(mRadiationIntensity, other.mRadiationIntensity)) {
            return false;
        }
        if (!Arrays.equals(mTheoryPower, other.mTheoryPower)) {
            return false;
        }
        if (!Arrays.equals(mProductPower, other.mProductPower)) {
            return false;
        }
        if (!Arrays.equals(mPowerProfit, other.mPowerProfit)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean addRequestValues(Map<String, String> map) {
        // A null map is reported as false. Otherwise each of the five series keys is set to the
        // string "TRUE", and put replaces any value already under those keys.
        if (null == map){
            return false;
        }

        // 理论发电量
        map.put(KEY_THEORY_POWER, "TRUE");
        // 辐照强度
        map.put(KEY_RADIATION_INTENSITY, "TRUE");
        // 上网电量
        map.put(KEY_GRID_CONNECTED_POWER, "TRUE");
        // 发电量
        map.put(KEY_PRODUCT_POWER, "TRUE");
        // 发电收益
        map.put(KEY_POWER_PROFIT, "TRUE");

        return true;
    }

}
