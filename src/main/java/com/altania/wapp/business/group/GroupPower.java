/*
 * Holds the planned and produced power series, read as double arrays from the reply's "data"
 * object once the UniformRetMsg base check passes. getMaxPower scans both arrays for the largest
 * value. fillSimulationData instead makes one sample entry per month of the current year so far,
 * equal in both series.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class GroupPower extends UniformRetMsg {
    public static final String TAG = "GroupConstruct";

    public static final String KEY_PLANPOWER = "planPower";
    public static final String KEY_PRODUCT_POWER = "productPower";
    
    /**
     * Null until parseJson or fillSimulationData has run; getMaxPower and the Arrays calls in
     * toString, equals and hashCode all accept null.
     */
    private double[] mPlanPower;
    private double[] mProductPower;
    
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if(!super.parseJson(json)) {
            return false;
        }
        
        JSONReader jsonReader = new JSONReader(json.getJSONObject("data"));
        this.mPlanPower = jsonReader.getDoubleValues(KEY_PLANPOWER);
        this.mProductPower = jsonReader.getDoubleValues(KEY_PRODUCT_POWER);
        return true;
    }
    
    //取计划与实际发电量中的最大值
    public double getMaxPower() {
        // The scan starts at 0, so null arrays, empty arrays or all-negative values give 0. For
        // plan {3, 7} and product {5}, the result is 7.
        double maxPower = 0;
        if(null != mPlanPower) {
            for(int index = 0; index < mPlanPower.length; index++) {
                if(mPlanPower[index] > maxPower) {
                    maxPower = mPlanPower[index];
                }
            }
        }
        
        if(null != mProductPower) {
            for(int index = 0; index < mProductPower.length; index++) {
                if(mProductPower[index] > maxPower) {
                    maxPower = mProductPower[index];
                }
            }
        }
        
        return maxPower;
    }

    @Override
    public boolean fillSimulationData(Object reqType) {
        if(!super.fillSimulationData(reqType)) {
            return false;
        }
        
        Calendar cal = GregorianCalendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the number of months elapsed including
        // the current one, for example 3 in March.
        int month = cal.get(Calendar.MONTH) + 1;
        
        mPlanPower = new double[month];
        mProductPower = new double[month];
        
        for(int i = 0; i < month; i++) {
            mPlanPower[i] = 12346678;
            mProductPower[i] = 12346678;
        }
        
        return true;
    }

    public double[] getPlanPower() {
        return mPlanPower;
    }

    public double[] getProductPower() {
        return mProductPower;
    }

    @Override
    public String toString() {
        return "GroupPower [mPlanPower=" + Arrays.toString(mPlanPower) + ", mProductPower=" + Arrays.toString(mProductPower) + ", mRetCode=" + mRetCode
                + ", mUpdataTime=" + mUpdataTime + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Arrays.hashCode hashes by content, which matches Arrays.equals in equals, so arrays with
        // the same values give equal objects and equal hashes.
        result = prime * result + Arrays.hashCode(mPlanPower);
        result = prime * result + Arrays.hashCode(mProductPower);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        GroupPower other = (GroupPower) obj;
        if (!Arrays.equals(mPlanPower, other.mPlanPower))
            return false;
        if (!Arrays.equals(mProductPower, other.mProductPower))
            return false;
        return true;
    }
    
    
}
