/*
 * Carries three power series from the server as double arrays: planned power, grid-connected power
 * and plan fulfilment ratio. The request map gets all three keys. parseJson fills the arrays from
 * the reply's data object after the shared head parses. fillSimulationData builds random arrays
 * whose length and range follow the statistic unit of the OptMsgHead passed in. equals and
 * hashCode extend the head's versions by comparing and hashing all three arrays by content.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

/***
*
* <p>类说明：并网率/发电计划完成度返回数据类</p >
*/
public class FumRatioRetMsg extends OptRetMsgHead {
    /**
     * planPower              plan power
     * 当前计划发电量 （返回12/24/72个）
     */
    public static final String KEY_PLAN_POWER = "planPower";
    
    /**
     * gridConnectedPower     grid-connected power
     * 并网发电量 （返回12/24/72个）
     */
    public static final String KEY_GRID_CONNECTED_POWER = "gridConnectedPower";
    
    /**
     * fulfilmentRatio        fulfilment ratio
     * 发电计划完成度（%） （返回12/24/72个）
     */
    public static final String KEY_FULFILMENT_RATIO = "fulfilmentRatio";
    
     
    // 当前计划发电量
    private double[] mPlanPower = null;

    // 并网发电量
    private double[] mGridConnectedPower = null;

    // 这个月发电计划完成情况
    private double[] mFulfilmentRatio = null;

    public FumRatioRetMsg() {
    }
    
    /**
     * @param retCode 错误码
     * @param updataTime 更新时间
     * @param planPower 当前计划发电量
     * @param gridConnectedPower 并网发电量
     * @param fulfilmentRatio 这个月发电计划完成情况 ，
     */
    public FumRatioRetMsg(ServerRet retCode, long updataTime, double[] planPower,
            double[] gridConnectedPower, double[] fulfilmentRatio) {
        super(retCode, updataTime);

        // The three arrays are stored by reference, without copying and without checking that
        // their lengths match.
        mPlanPower = planPower;
        mGridConnectedPower = gridConnectedPower;
        mFulfilmentRatio = fulfilmentRatio;
    }


    /***
    *
    * <p>方法说明：获取当前计划发电量</p>
    * @return  当前计划发电量
    */
    public double[] getPlanPower() {
        return mPlanPower;
    }

    /**
     *
     * <p>方法说明：获取并网发电量</p>
     * @return 并网发电量
     */
    public double[] getGridConnectedPower() {
        return mGridConnectedPower;
    }

    /***
    *
    * <p>方法说明：获取这个月发电计划完成情况</p>
    * @return 这个月发电计划完成情况
    */
    public double[] getFulfilmentRatio() {
        return mFulfilmentRatio;
    }


    @Override
    public boolean parseJson(JSONObject root) throws Exception {
        // A failed head parse returns false at once and leaves all three arrays untouched.
        if (false == super.parseJson(root)) {
            return false;
        }

        // getJSONObject throws when data is absent, and the exception propagates to the caller.
        JSONObject data = root.getJSONObject("data");
        JSONReader jReader = new JSONReader(data);

        mPlanPower = jReader.getDoubleValues(KEY_PLAN_POWER);
        mGridConnectedPower = jReader.getDoubleValues(KEY_GRID_CONNECTED_POWER);
        mFulfilmentRatio = jReader.getDoubleValues(KEY_FULFILMENT_RATIO);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object obj) {
        super.fillSimulationData(obj);

        if (!super.fillSimulationData(obj)) {
            return false;
        }

        OptMsgHead optMsgHead = null;

        try {
            // An argument that is not an OptMsgHead is caught as ClassCastException, logged, and
            // answered with false.
            optMsgHead = (OptMsgHead) obj;
        } catch (ClassCastException e) {
            Log.e("OptRetMsgHead", "Exception", e);
            return false;
        }
        int length = 0;

        SecureRandom sRnd = new SecureRandom();

        // The unit picks the length and value range. A unit outside these four cases leaves the
        // arrays unchanged and the method still returns true.
        switch (optMsgHead.mStatisticUnit) {
            case HOUR:
                length = 12;
                mPlanPower = new double[length];
                mGridConnectedPower = new double[length];
                mFulfilmentRatio = new double[length];
                for (int i = 0; i < length; i++) {

                    // Hour unit gives 12 entries, each truncated to a whole number: plan
                    // 80..1200079, grid 7..120006, ratio 75..84.
                    mPlanPower[i] = (int) (80 + sRnd.nextDouble() * 1200000);
                    mGridConnectedPower[i] =  (int) (7 + sRnd.nextDouble() * 120000);
                    mFulfilmentRatio[i] = (int) (75 + sRnd.nextDouble() * 10);
                }
                break;
            case DAY:
                // The day length is taken from OptRetMsgHead.DAY_LENGTH. Plan values run
                // 800..1600799, grid values 75..1600074 and the ratio 75..84.
                length = OptRetMsgHead.DAY_LENGTH;
                mPlanPower = new double[length];
                mGridConnectedPower = new double[length];
                mFulfilmentRatio = new double[length];
                for (int i = 0; i < length; i++) {
                    mPlanPower[i] = (int) (800 + sRnd.nextDouble() *1600000);
                    mGridConnectedPower[i] =  (int) (75 + sRnd.nextDouble() * 1600000);
                    mFulfilmentRatio[i] = (int) (75 + sRnd.nextDouble() * 10);
                }
                break;
            case MONTH:
                length = 12;
                mPlanPower = new double[length];
                mGridConnectedPower = new double[length];
                mFulfilmentRatio = new double[length];
                for (int i = 0; i < length; i++) {
                    // Month unit writes Double.MIN_VALUE, the smallest positive double, into every
                    // slot of all three arrays instead of random values.
                    mPlanPower[i] = Double.MIN_VALUE;
                    mGridConnectedPower[i] = Double.MIN_VALUE;
                    mFulfilmentRatio[i] = Double.MIN_VALUE;
                }
                break;
            case YEAR:
                length = 12;
                mPlanPower = new double[length];
                mGridConnectedPower = new double[length];
                mFulfilmentRatio = new double[length];
                for (int i = 0; i < length; i++) {
                    // Year values are plan 80000..200079999 and grid 75000..200074999, which still
                    // fit in an int before widening to double, with the ratio in 75..84.
                    mPlanPower[i] =  (int) (80000 + sRnd.nextDouble() * 200000000);
                    mGridConnectedPower[i] =  (int) (75000 + sRnd.nextDouble() * 200000000);
                    mFulfilmentRatio[i] =  (int) (75 + sRnd.nextDouble() * 10);
                }

                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public String toString() {
        // Unlike EvmRetMsg, this also prints the head's return code and update time.
        return "FumRatioRetMsg [mPlanPower=" + Arrays.toString(mPlanPower) + ", mGridConnectedPower="
                + Arrays.toString(mGridConnectedPower) + ", mFulfilmentRatio=" + Arrays.toString(mFulfilmentRatio)
                + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The same three arrays that equals compares are hashed by content, so equal messages hash
        // alike.
        result = prime * result + Arrays.hashCode(mFulfilmentRatio);
        result = prime * result + Arrays.hashCode(mGridConnectedPower);
        result = prime * result + Arrays.hashCode(mPlanPower);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FumRatioRetMsg other = (FumRatioRetMsg) obj;
        // Arrays.equals treats two null arrays as equal and a null array against a non-null one as
        // unequal.
        if (!Arrays.equals(mFulfilmentRatio, other.mFulfilmentRatio)) {
            return false;
        }
        if (!Arrays.equals(mGridConnectedPower, other.mGridConnectedPower)) {
            return false;
        }
        if (!Arrays.equals(mPlanPower, other.mPlanPower)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean addRequestValues(Map<String, String> map) {
        if(null == map) {
            return false;
        }

        // Each of the three series keys gets the value TRUE, replacing any earlier entry under
        // that key.
        map.put(KEY_PLAN_POWER, "TRUE");
        map.put(KEY_GRID_CONNECTED_POWER, "TRUE");
        map.put(KEY_FULFILMENT_RATIO, "TRUE");

        return true;
    }
}
