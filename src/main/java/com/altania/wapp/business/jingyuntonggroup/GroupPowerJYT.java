/*
 * Parses three power series (plan rate, product power and theory power) from a response's "data"
 * object into Float arrays, but only after the parent's parseJson accepts the response. Each
 * series is read as strings, and each entry becomes a float. The raw strings are kept next to the
 * parsed arrays, and both take part in equals, hashCode and toString. fillSimulationData instead
 * sets only the Float arrays to fixed sample values and then returns the parent's result.
 */
package com.altania.wapp.business.jingyuntonggroup;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.util.Arrays;

import org.json.JSONObject;

public class GroupPowerJYT extends UniformRetMsg {
    public static final String TAG = GroupPowerJYT.class.getSimpleName();
    /**
     * Keys of the arrays read from inside the "data" object.
     */
    public static final String KEY_PLANPOWER = "planPowerRate";
    public static final String KEY_PRODUCT_POWER = "productPower";
    public static final String KEY_THEORY_POWER = "theoryPower";

    /**
     * Raw text as read from JSON. After fillSimulationData these stay null, or keep whatever the
     * last parse stored, because only the Float arrays are set there.
     */
    private String [] mPlanPowerTemp;
    private Float [] mPlanPower;
    private String [] mProductPowerTemp;
    private Float [] mProductPower;
    private String [] mTheoryPowerTemp;
    private Float [] mTheoryPower;

    public Float[] getmPlanPower() {
        return mPlanPower;
    }

    public void setmPlanPower(Float[] mPlanPower) {
        this.mPlanPower = mPlanPower;
    }

    public Float[] getmProductPower() {
        return mProductPower;
    }

    public void setmProductPower(Float[] mProductPower) {
        this.mProductPower = mProductPower;
    }

    public Float[] getmTheoryPower() {
        return mTheoryPower;
    }

    public void setmTheoryPower(Float[] mTheoryPower) {
        this.mTheoryPower = mTheoryPower;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        // If the parent rejects the response, false is returned and every array keeps what it held
        // before.
        boolean result = super.parseJson(jsonObject);
        if(!result) {
            return result;
        }
        // org.json throws if "data" is missing or is not an object, and the exception leaves this
        // method rather than turning into a false result.
        JSONObject data = jsonObject.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(data);
        mPlanPowerTemp = jsonReader.getStringValues(KEY_PLANPOWER);
        mPlanPower = new Float[mPlanPowerTemp.length];
        for(int i = 0; i < mPlanPowerTemp.length; i++){
            // Blank or literal "null" entries count as 0. Any other text must be numeric, or
            // Float.parseFloat throws NumberFormatException out of the method. For example,
            // ["12.5", "", "null"] gives [12.5, 0.0, 0.0].
            if("".equals(mPlanPowerTemp[i]) || "null".equals(mPlanPowerTemp[i])){
                mPlanPower[i] = 0f;
            }else{
                mPlanPower[i] = Float.parseFloat(mPlanPowerTemp[i]);
            }
        }
        // This is the same conversion as for plan power, so each Float array always has the length
        // of its string array.
        mProductPowerTemp = jsonReader.getStringValues(KEY_PRODUCT_POWER);
        mProductPower = new Float[mProductPowerTemp.length];
        for(int i = 0; i < mProductPowerTemp.length; i++){
            if("".equals(mProductPowerTemp[i]) || "null".equals(mProductPowerTemp[i])){
                mProductPower[i] = 0f;
            }else{
                mProductPower[i] = Float.parseFloat(mProductPowerTemp[i]);
            }
        }
        mTheoryPowerTemp = jsonReader.getStringValues(KEY_THEORY_POWER);
        mTheoryPower = new Float[mTheoryPowerTemp.length];
        for(int i = 0; i < mTheoryPowerTemp.length; i++){
            if("".equals(mTheoryPowerTemp[i]) || "null".equals(mTheoryPowerTemp[i])){
                mTheoryPower[i] = 0f;
            }else{
                mTheoryPower[i] = Float.parseFloat(mTheoryPowerTemp[i]);
            }
        }
        return true;
    }

    @Override
    public boolean fillSimulationData(Object param) {
        // The plan array gets nine values of 1.2, while product and theory power get six values
        // each, so callers cannot rely on the arrays sharing a length.
        mPlanPower = new Float[]{1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f};
        mProductPower = new Float[]{1000.5f, 2000.5f, 4000.5f, 5000.5f, 6000.5f, 7000.5f};
        mTheoryPower = new Float[]{5000.5f, 4000.5f, 5600.5f, 6500.5f, 4900.5f, 4500.5f};
        return super.fillSimulationData(param);
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupPowerJYT)) return false;
        if (!super.equals(o)) return false;

        GroupPowerJYT that = (GroupPowerJYT) o;
        // Raw and parsed arrays are both compared, matching hashCode. So two instances with equal
        // numbers but different source text, such as "" and "null", are unequal.
        if (!Arrays.equals(mPlanPowerTemp, that.mPlanPowerTemp)) return false;
        if (!Arrays.equals(mPlanPower, that.mPlanPower)) return false;
        if (!Arrays.equals(mProductPowerTemp, that.mProductPowerTemp)) return false;
        if (!Arrays.equals(mProductPower, that.mProductPower)) return false;
        if (!Arrays.equals(mTheoryPowerTemp, that.mTheoryPowerTemp)) return false;
        return Arrays.equals(mTheoryPower, that.mTheoryPower);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(mPlanPowerTemp);
        result = 31 * result + Arrays.hashCode(mPlanPower);
        result = 31 * result + Arrays.hashCode(mProductPowerTemp);
        result = 31 * result + Arrays.hashCode(mProductPower);
        result = 31 * result + Arrays.hashCode(mTheoryPowerTemp);
        result = 31 * result + Arrays.hashCode(mTheoryPower);
        return result;
    }

    @Override
    public String toString() {
        return "GroupPowerJYT{" +
                "mPlanPowerTemp=" + Arrays.toString(mPlanPowerTemp) +
                ", mPlanPower=" + Arrays.toString(mPlanPower) +
                ", mProductPowerTemp=" + Arrays.toString(mProductPowerTemp) +
                ", mProductPower=" + Arrays.toString(mProductPower) +
                ", mTheoryPowerTemp=" + Arrays.toString(mTheoryPowerTemp) +
                ", mTheoryPower=" + Arrays.toString(mTheoryPower) +
                '}';
    }
}
