/*
 * Holds the current month's daily production series for the group home page. The series is read as
 * an array of doubles from the response's "data" object, or generated as simulation data sized to
 * a month's day count. Both fill methods first defer to the superclass and stop if it rejects the
 * input. Equality, hashing and toString combine the series with the inherited state.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

/**
 * 集团电站首页当月产能曲线<br>
 * <p>
 * <br>
 */
public class GroupProductPower extends UniformRetMsg {
    /**
     * 集团电站首页电量
     */
    public static final String KEY_PRODUCT_POWER = "productPower";

    /**
     * 日志Tag
     */
    public static final String TAG = "GroupPower";

    /**
     * Null until one of the fill methods has assigned it.
     */
    private double[] mProductPower;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean parseJson(JSONObject json)
            throws Exception {
        // When the superclass parse fails, the series keeps its previous value.
        if (!super.parseJson(json)) {
            return false;
        }
        // org.json's getJSONObject throws when "data" is missing or not an object, so that
        // exception leaves this method.
        JSONReader jsonReader = new JSONReader(json.getJSONObject("data"));
        mProductPower = jsonReader.getDoubleValues(KEY_PRODUCT_POWER);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean fillSimulationData(Object dataSource) {
        if (!super.fillSimulationData(dataSource)) {
            return false;
        }
        // 产生模拟数据
        Calendar cal = GregorianCalendar.getInstance();
        // A numeric string is read as epoch milliseconds; an unparsable one is logged and the
        // current time is kept.
        if (null != dataSource && dataSource instanceof String) {
            try {
                cal.setTimeInMillis(Long.parseLong((String) dataSource));
            } catch (NumberFormatException e) {
                Log.e(TAG, "Exception", e);
            }
        }
        // One slot per day of the chosen month: a 30-day month yields 30 values, 0.2, 0.3, … up to
        // roughly 3.1, climbing by 0.1 in floating point.
        mProductPower = new double[cal.getActualMaximum(Calendar.DAY_OF_MONTH)];
        mProductPower[0] = 0.2;
        for (int i = 1; i < mProductPower.length; i++) {
            mProductPower[i] = mProductPower[i - 1] + 0.1;
        }
        return true;
    }

    /**
     * @return 集团电站首页当月产能
     */
    public double[] getProductPower() {
        return mProductPower;
    }

    @Override
	public String toString() {
		return "GroupProductPower [mProductPower=" + Arrays.toString(mProductPower)
				+ ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime
				+ "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Arrays.hashCode hashes the contents, matching the Arrays.equals test in equals.
		result = prime * result + Arrays.hashCode(mProductPower);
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
		// Requires an exact class match, so an instance of a subclass is never equal to this one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		GroupProductPower other = (GroupProductPower) obj;
		if (!Arrays.equals(mProductPower, other.mProductPower)) {
			return false;
		}
		return true;
	}
    
    
}
