/*
 * Carries CO2 and standard-coal reduction series from the server. The request side adds both keys
 * to the request map. parseJson reads both arrays from the reply's data object once the shared
 * head has parsed successfully. fillSimulationData sizes and fills random arrays according to the
 * statistic unit of the OptMsgHead it is given. Equality and hashing add a content comparison of
 * both arrays to the head's versions.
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
* <p>类说明：环保效益返回数据类</p >
*/
public class EvmRetMsg extends OptRetMsgHead {
    /**
     * reductionCO2          CO2 Reduction
     * CO2减排量（返回12/24个）
     */
    public static final String KEY_REDUCTION_CO2 = "reductionCO2";
    
    /**
     * reductionCoal         Standard Coal Reduction
     * 标准煤减排量（返回12/24个）
     */
    public static final String KEY_REDUCTION_COAL = "reductionCoal";
    
    
    // CO2减排量
    private double[] mReductionCO2 = null;

    // 标准煤减排量
    private double[] mReductionCoal = null;


    public EvmRetMsg() {
    }
    
    /**
     * @param retCode 错误码
     * @param updataTime 更新时间
     * @param reductionCO2  CO2减排量
     * @param reductionCoal  标准煤减排量
     */
    public EvmRetMsg(ServerRet retCode, long updataTime, double[] reductionCO2,
            double[] reductionCoal) {
        super(retCode, updataTime);
        
        // The arrays are kept by reference, and the getters hand out the same instances.
        mReductionCO2 = reductionCO2;
        mReductionCoal = reductionCoal;
    }


    /***
    *
    * <p>方法说明：获取CO2减排量</p>
    * @return CO2减排量
    */
    public double[] getReductionCO2() {
        return mReductionCO2;
    }

    /***
    *
    * <p>方法说明：获取标准煤减排量 </p>
    * @return 标准煤减排量
    */
    public double[] getReductionCoal() {
        return mReductionCoal;
    }


    @Override
    public boolean parseJson(JSONObject root) throws Exception {
        if (false == super.parseJson(root)) {
            return false;
        }

        // The series live under the data child object, and a missing child throws out of the
        // method.
        JSONObject data = root.getJSONObject("data");
        JSONReader jReader = new JSONReader(data);

        mReductionCO2 =  jReader.getDoubleValues(KEY_REDUCTION_CO2);
        mReductionCoal = jReader.getDoubleValues(KEY_REDUCTION_COAL);

        return true;
    }

    @Override
    public boolean fillSimulationData(Object obj) {
        if (!super.fillSimulationData(obj)) {
            return false;
        }

        // obj must be an OptMsgHead; any other type is logged and makes the method return false.
        OptMsgHead optMsgHead = null;

        try {
            optMsgHead = (OptMsgHead) obj;
        } catch (ClassCastException e) {
            Log.e("OptRetMsgHead", "Exception", e);
            return false;
        }
        
       int length = 0;

        SecureRandom sRnd = new SecureRandom();

        // The unit decides both the array length and the value range. A unit not listed here
        // leaves the arrays as they were and still returns true.
        switch (optMsgHead.mStatisticUnit) {
            case HOUR:
                // Hour unit gives 12 entries, with CO2 in 9..12 and coal in 6..8 after truncation.
                length = 12;
                mReductionCO2 = new double[length];
                mReductionCoal = new double[length];
                for (int i = 0; i < length; i++) {
                    mReductionCO2[i] =  (int) (9 + sRnd.nextDouble() * 4);
                    mReductionCoal[i] =  (int) (6 + sRnd.nextDouble() *3);
                }
                break;
            case DAY:
                // The day length comes from OptRetMsgHead.DAY_LENGTH, with CO2 in 80..89 and coal
                // in 60..69.
                length = OptRetMsgHead.DAY_LENGTH;
                mReductionCO2 = new double[length];
                mReductionCoal = new double[length];
                for (int i = 0; i < length; i++) {
                    mReductionCO2[i] = (int) (80 + sRnd.nextDouble() *10);
                    mReductionCoal[i] =  (int) (60 + sRnd.nextDouble() * 10);
                }
                break;
            case MONTH:
                length = 12;
                mReductionCO2 = new double[length];
                mReductionCoal = new double[length];
                for (int i = 0; i < length; i++) {
                    // The random part stays below 1, so truncation makes every month value exactly
                    // 2 for CO2 and exactly 1 for coal.
                    mReductionCO2[i] = (int) (2 + sRnd.nextDouble());
                    mReductionCoal[i] =  (int) (1 + sRnd.nextDouble());
                }
                break;
            case YEAR:
                length = 12;
                mReductionCO2 = new double[length];
                mReductionCoal = new double[length];
                for (int i = 0; i < length; i++) {
                    // Year values span 12354..312353 for CO2 and 2354..122353 for coal, all within
                    // int range before widening back to double.
                    mReductionCO2[i] = (int) (12354 + sRnd.nextDouble() * 300000);
                    mReductionCoal[i] =  (int) (2354 + sRnd.nextDouble() * 120000);
                }

                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public String toString() {
        // Only the two arrays are printed, without the head's return code or update time.
        return "EvmRetMsg [mReductionCO2=" + Arrays.toString(mReductionCO2) + ", mReductionCoal="
                + Arrays.toString(mReductionCoal) + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(mReductionCO2);
        result = prime * result + Arrays.hashCode(mReductionCoal);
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
        EvmRetMsg other = (EvmRetMsg) obj;
        if (!Arrays.equals(mReductionCO2, other.mReductionCO2)) {
            return false;
        }
        if (!Arrays.equals(mReductionCoal, other.mReductionCoal)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean addRequestValues(Map<String, String> map) {
        if(null == map) {
            return false;
        }

        // Each series key is put with the value TRUE, and a null map has already returned false
        // before any change.
        map.put(KEY_REDUCTION_CO2, "TRUE");
        map.put(KEY_REDUCTION_COAL, "TRUE");

        return true;
    }
}
