/*
 * Holds environmental benefit figures for a station group: reduced CO2, reduced coal, an
 * equivalent tree count and, when the response carries it, a planting-tree count. parseJson lets
 * the UniformRetMsg base check the response, then reads the three reductions from the "data"
 * object. It sets havePlantingTress only when the planting key is found, so callers should check
 * isHavePlantingTress before relying on getPlantingTrees. equals and hashCode build on the base
 * class and compare only the three reduction values.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 电站组
 * 环境效益数据对象
 * 
 *<p> 减煤量，减碳量，等效植树量
 */
public class GroupEnvironment extends UniformRetMsg {
	public static final String TAG = "GroupEnvironment";
	public static final String KEY_REDUCTION_CO2="reductionCO2";
	public static final String KEY_REDUCTION_COAL="reductionCoal";
	public static final String KEY_REDUCTION_TREE="reductionTree";
	public static final String KEY_PLANTING_TREES="plantingTrees";

	/**
	 * Set only by parseJson; fillSimulationData leaves it unchanged even though it assigns
	 * mPlantingTrees.
	 */
	private boolean havePlantingTress = false;

	/** 减碳量 */
	private double mReductionCO2;
	/** 减煤量 */
	private double mReductionCoal;
	/** 等效植树量 */
	private double mReductionTree;
	/** 植树量 */
	private double mPlantingTrees;

	@Override
	public boolean parseJson(JSONObject jsonObject) throws Exception {
		if(!super.parseJson(jsonObject)){
			return false;
		}

		JSONReader reader=new JSONReader(jsonObject.getJSONObject("data"));
		mReductionCO2=reader.getDouble(KEY_REDUCTION_CO2);
		mReductionCoal=reader.getDouble(KEY_REDUCTION_COAL);
		mReductionTree=reader.getDouble(KEY_REDUCTION_TREE);

		// The presence test is a substring search over the whole serialized response, not a key
		// lookup inside "data", so that text appearing anywhere in the response satisfies it.
		String result = jsonObject.toString();
		if(result != null && result.contains(KEY_PLANTING_TREES)){
			mPlantingTrees = reader.getDouble(KEY_PLANTING_TREES);
			havePlantingTress = true;
		}
		return true;
	}

	@Override
	public boolean fillSimulationData(Object context) {
		// Here the base step runs first, and when it returns false no sample values are written.
		if(!super.fillSimulationData(context))
			return false;
		mReductionCO2 = 1200;
		mReductionCoal = 1300;
		mReductionTree = 1234;
		mPlantingTrees = 1188;
		return true;
	}
	
	public double getReductionCO2() {
		return mReductionCO2;
	}
	
	public double getReductionCoal() {
		return mReductionCoal;
	}
	
	public double getReductionTree() {
		return mReductionTree;
	}

	public double getPlantingTrees() {
		return mPlantingTrees;
	}

	public boolean isHavePlantingTress() {
		return havePlantingTress;
	}

	@Override
	public String toString() {
		return "GroupEnvironment{" +
				"mReductionCO2=" + mReductionCO2 +
				", mReductionCoal=" + mReductionCoal +
				", mReductionTree=" + mReductionTree +
				", mPlantingTrees=" + mPlantingTrees +
				'}';
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		long temp = Double.doubleToLongBits(mReductionCO2);
		// Each double is folded the way Double.hashCode does, (int)(bits ^ bits >>> 32), then
		// mixed in with the factor 31; mPlantingTrees and the flag are left out, in line with
		// equals.
		hashCode = 31 * hashCode + (int) (temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(mReductionCoal);
		hashCode = 31 * hashCode + (int) (temp ^ temp >>> 32);
		temp = Double.doubleToLongBits(mReductionTree);
		hashCode = 31 * hashCode + (int) (temp ^ temp >>> 32);

		return hashCode;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Runs before the class check, so the base equals decides the null case and any base-level
		// state.
		if (!super.equals(o)) return false;

		if (getClass() != o.getClass()) return false;

		final GroupEnvironment other = (GroupEnvironment) o;

		// Comparing bits treats NaN as equal to NaN and 0.0 as different from -0.0, in line with
		// the hash.
		if (Double.doubleToLongBits(mReductionCO2) != Double.doubleToLongBits(other.mReductionCO2))
			return false;
		if (Double.doubleToLongBits(mReductionCoal) != Double.doubleToLongBits(other.mReductionCoal))
			return false;
		if (Double.doubleToLongBits(mReductionTree) != Double.doubleToLongBits(other.mReductionTree))
			return false;

		return true;
	}
}
