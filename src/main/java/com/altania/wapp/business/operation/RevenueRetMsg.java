/*
 * Carries one operating-cost series, read from the reply's data object or filled with random
 * sample values. addRequestValues asks for it by key, and parseJson reads it back under that same
 * key. equals and hashCode compare it by content on top of the base header.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class RevenueRetMsg extends OptRetMsgHead {
    
    public static final String KEY_OPERATING_COSTS = "operatingCosts";
    
    /**
     * Stored by reference; getOperatingCost hands back this same array without copying.
     */
    private double[] mOperatingCosts;
    
    
    /**
     * RevenueRetMsg Construction.
     *
     */
    public RevenueRetMsg() {
        super();
    }
    
    
    /**
     *
     * @param retCode
     *             ret Code
     * @param updataTime
     *             update Time
     * @param operatingCosts
     *             operating Costs
     */
    public RevenueRetMsg(ServerRet retCode, long updataTime, double[] operatingCosts) {
        super(retCode,updataTime);
        mOperatingCosts = operatingCosts;
    }
    
    
    /**
     *
     * @return operating Costs
     */
    public double[] getOperatingCost() {
        return mOperatingCosts;
    }
    
    /**
     * @param json
     *            json
     * @return boolean
     * @throws Exception
     *             exception
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            return false;
        }
        
        JSONObject jsonObjData = json.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(jsonObjData);
        // The series is taken whole from getDoubleValues, with no length check. A missing "data"
        // object makes getJSONObject throw before this point.
        mOperatingCosts = jsonReader.getDoubleValues(KEY_OPERATING_COSTS);
        
        return true;
    }
    
    /**
     * @param inParam
     *            param
     * @return boolean
     */
    @Override
    public boolean fillSimulationData(Object inParam) {
        if (!super.fillSimulationData(inParam)) {
            return false;
        }
        
        OptMsgHead outParam;
        try {
            // A non-OptMsgHead argument is logged and returns false, with the cost series left
            // untouched.
            outParam = (OptMsgHead) inParam;
        } catch (ClassCastException e) {
            Log.e("OptRetMsgHead", "Exception", e);
            return false;
        }
        
        SecureRandom rand = new SecureRandom();
        // All four units share one shape of twelve values. Any other unit leaves the series
        // unchanged and still returns true.
        switch (outParam.mStatisticUnit) {
        case YEAR:
        case MONTH:
        case DAY:
        case HOUR:
            mOperatingCosts = new double[12]; 
            for (int i = 0; i < 12; i++) {
                // These values keep their fraction. For example, nextDouble 0.5 gives 0.5 *
                // 100000000 + 2000000 = 52000000, and the range runs from 2000000 up to, but not
                // including, 102000000.
                mOperatingCosts[i] = rand.nextDouble() * 100000000 + 2000000;
            }
            break;
        
        default:
            break;
        }
                
        return true;
    }
    
    /**
     *
     * @return String
     */
    @Override
    public String toString() {
        return "RevenueRetMsg [mOperatingCosts=" + Arrays.toString(mOperatingCosts)
            + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }
    
    
    /**
     * @return hash Code
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Hashes the array by content, matching the Arrays.equals check in equals.
        result = prime * result + Arrays.hashCode(mOperatingCosts);
        return result;
    }
    
    /**
     * @param obj
     *            param
     * @return boolean
     */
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
            RevenueRetMsg other = (RevenueRetMsg)obj;
            if (!Arrays.equals(mOperatingCosts, other.mOperatingCosts)) {
                ret = false;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public boolean addRequestValues(Map<String, String> inParams) {
        if( null == inParams){
            return false;
        }
        // Replaces any existing entry under this key; the "TRUE" value flags the cost series for
        // the request.
        inParams.put(KEY_OPERATING_COSTS, "TRUE");
        return  true;
    }
}
