/*
 * Holds three totals from a power overview reply: produced power, a fulfilment ratio and current
 * produced power. They are read as doubles from the reply's "data" object after the UniformRetMsg
 * base check passes, or set to fixed sample values by fillSimulationData. equals and hashCode
 * chain to the base class and cover the same three fields through their raw double bits.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public class GroupPowerPandect extends UniformRetMsg {
    public static final String TAG = "GroupPowerPandect";
    
    public static final String KEY_PRODUCTPOWER = "productPower";
    public static final String KEY_FULFILMENTRATIO = "fulfilmentRatio";
    public static final String KEY_CURRENTPRODUCTPOWER = "currentProductPower";
    
    private double mProductPower;
    private double mFulfilmentRatio;
    private double mCurrentProductPower;

    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if(!super.parseJson(json)) {
            return false;
        }
        // Here "data" is fetched through JSONReader, whereas GroupInfoKpi and GroupPower use
        // org.json's getJSONObject directly.
        JSONObject jsonData = (new JSONReader(json)).getJSONObject("data");
        JSONReader reader = new JSONReader(jsonData);
        // All three fields are overwritten on each successful parse. If the base check returns
        // false, they keep their previous values, which are 0 on a new object.
        mProductPower = reader.getDouble(KEY_PRODUCTPOWER);
        mFulfilmentRatio = reader.getDouble(KEY_FULFILMENTRATIO);
        mCurrentProductPower = reader.getDouble(KEY_CURRENTPRODUCTPOWER);
        
        return true;
    }
    
    @Override
    public boolean fillSimulationData(Object reqType) {
        if(!super.fillSimulationData(reqType)) {
            return false;
        }
        
        // The sample values are fixed, so any two simulated objects whose base parts are equal are
        // also equal to each other.
        mProductPower = 12316744.231312;
        mFulfilmentRatio = 78.54;
        mCurrentProductPower = 12323.231312;
        
        return true;
    }

    public double getProductPower() {
        return mProductPower;
    }
    
    public double getFulfilmentRatio() {
        return mFulfilmentRatio;
    }
    
    public double getCurrentProductPower() {
        return mCurrentProductPower;
    }

    @Override
    public String toString() {
        return "GroupPowerPandect [mProductPower=" + mProductPower + ", mFulfilmentRatio=" + mFulfilmentRatio + ", mCurrentProductPower="
                + mCurrentProductPower + ", RetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        // Each double's bit pattern is folded to an int by XOR-ing its two 32-bit halves, then
        // mixed in with the 31 multiplier, in the order ratio, produced, current.
        temp = Double.doubleToLongBits(mFulfilmentRatio);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mProductPower);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mCurrentProductPower);
        result = prime * result + (int) (temp ^ (temp >>> 32));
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
        GroupPowerPandect other = (GroupPowerPandect) obj;
        // Comparing doubleToLongBits values instead of using == makes NaN equal to NaN and 0.0
        // differ from -0.0, which matches hashCode.
        if (Double.doubleToLongBits(mFulfilmentRatio) != Double.doubleToLongBits(other.mFulfilmentRatio))
            return false;
        if (Double.doubleToLongBits(mProductPower) != Double.doubleToLongBits(other.mProductPower))
            return false;
        if (Double.doubleToLongBits(mCurrentProductPower) != Double.doubleToLongBits(other.mCurrentProductPower))
            return false;
        return true;
    }
}
