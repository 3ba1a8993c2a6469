/*
 * Holds one station's figures as a reply message built on OptRetMsgHead: name, yearly profit,
 * completion ratio, grid-connected, planned and theoretical output, curtailment and fault losses,
 * CO2 and coal savings, installed capacity, performance and availability ratios, self-use and
 * station type. Values arrive in one of three ways: through the full constructor; through
 * parseJson, which runs the parent's parseJson and then reads the "data" object key by key; or
 * through fillSimulationData, which writes random sample figures. Getters expose the values.
 * equals compares all declared fields by reflection, while hashCode mixes the parent hash with a
 * subset of the fields.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONObject;

/**
 * 单站数据返回包
 *
 */
public class SinglePowerRetMsg extends OptRetMsgHead {
    /**
     * Log tag used when equals fails to read a field by reflection.
     */
    public static final String TAG = "SinglePowerRetMsg";

    /**
     * Key for the station type inside the "data" object, read as an int at the end of parseJson.
     */
    public static final String KEY_STATION_TYPE = "stationType";

    /**
     * Keys looked up in the reply's "data" object by parseJson, one per double field plus the
     * station name.
     */
    public static final String KEY_STATION_NAME = "sname";
    public static final String KEY_PROFIT_YEAR = "powerProfit";
    public static final String KEY_FULFILMENT_RATIO = "fulfilmentRatio";
    public static final String KEY_GRID_CONNECTED_POWER = "gridConnectedPower";
    public static final String KEY_PLAN_POWER = "planPower";
    public static final String KEY_THEORY_POWER = "theoryPower";
    public static final String KEY_POWER_CUTS = "powerCuts";
    public static final String KEY_LOSE_EFFECTIVENESS = "loseEffectiveness";
    public static final String KEY_REDUCTION_CO2 = "reductionCO2";
    public static final String KEY_REDUCTION_COAL = "reductionCoal";
    public static final String KEY_INSTALLED_CAPACITY = "installedCapacity";
    public static final String KEY_PERFORMANCE_RATIO = "performanceRatio";
    public static final String KEY_PERPOWER_RATIO = "perpowerRatio";
    public static final String KEY_PRODUCT_POWER = "productPower";
    // 电站名称
    private String mStationName;

    // 年发电收益
    private double mProfitYear;

    // 发电指标完成率
    private double mFulfilmentRatio;

    // 并网发电累计量
    private double mGridConnectedPower;

    // 计划发电量
    private double mPlanPower;

    // 理论发电量
    private double mTheoryPower;

    // 限电损失电量
    private double mPowerCuts;

    // 故障停机损失电量
    private double mLoseEffectiveness;

    // CO2减排量(t)
    private double mReductionCO2;

    // 标准煤节约量(t)
    private double mReductionCoal;

    // 装机功率(kW)
    private double mInstalledCapacity;

    // 站内自用电量(kwh)
    private double mProductPower;

    // 性能指标
    private double mPerformanceRatio;

    // 等效可用系数
    private double mPerPowerRatio;

    /**
     * Not part of toString or hashCode, but equals still compares it because it is a declared
     * field.
     */
    private int stationType;

    /**
     * Leaves every number at 0 and the name at null until parseJson or fillSimulationData fills
     * them.
     */
    public SinglePowerRetMsg() {
        // DO NOTHING
    }

    /**
     * 构造方法
     *
     * @param stationName        电站名称
     * @param energyProfitYear   年发电收益
     * @param generatingFulfillmentRatio 发电指标完成率
     * @param energyEquivalentHours      并网发电累计量
     * @param planEnergyCapacity         计划发电量
     * @param theoryPower                理论发电量
     * @param limitPower                 限电损失电量
     * @param faultLossPower             故障停机损失电量
     * @param co2ReductionWeight         CO2减排量(t)
     * @param coalReductionWeight        标准煤节约量(t)
     * @param totalStationCapacity       装机功率(kW)
     * @param energyPd                   站内自用电量(kwh)
     * @param energyPr                   性能指标
     * @param energyPa                   等效可用系数
     * @param stationType                电站类型
     */
    public SinglePowerRetMsg(String stationName, double energyProfitYear, double generatingFulfillmentRatio, double energyEquivalentHours,
        double planEnergyCapacity, double theoryPower, double limitPower, double faultLossPower,
        double co2ReductionWeight, double coalReductionWeight, double totalStationCapacity, double energyPd, double energyPr,
        double energyPa,int stationType) {
        this.mStationName = stationName;
        this.mProfitYear = energyProfitYear;
        this.mFulfilmentRatio = generatingFulfillmentRatio;
        // The parameter named energyEquivalentHours fills the grid-connected total, the value
        // getGridConnectedPower returns.
        this.mGridConnectedPower = energyEquivalentHours;
        this.mPlanPower = planEnergyCapacity;
        this.mTheoryPower = theoryPower;
        this.mPowerCuts = limitPower;
        this.mLoseEffectiveness = faultLossPower;
        this.mReductionCO2 = co2ReductionWeight;
        this.mReductionCoal = coalReductionWeight;
        this.mInstalledCapacity = totalStationCapacity;
        this.mProductPower = energyPd;
        this.mPerformanceRatio = energyPr;
        this.mPerPowerRatio = energyPa;
        this.stationType = stationType;
    }
    /**
     * 获取电站名称
     *
     * @return 电站名称
     */
    public String getStationName() {
        return mStationName;
    }

    /**
     * 获得年发电收益
     *
     * @return 年发电收益
     */
    public double getProfitYear() {
        return mProfitYear;
    }

    /**
     * 获得发电指标完成率
     *
     * @return 发电指标完成率
     */
    public double getFulfilmentRatio() {
        return mFulfilmentRatio;
    }

    /**
     * 获得并网发电累计量
     *
     * @return 并网发电累计量
     */
    public double getGridConnectedPower() {
        return mGridConnectedPower;
    }

    /**
     * 计划发电量
     *
     * @return 计划发电量
     */
    public double getPlanPower() {
        return mPlanPower;
    }

    /**
     * 理论发电量
     *
     * @return 理论发电量
     */
    public double getTheoryPower() {
        return mTheoryPower;
    }

    /**
     * 限电损失电量
     *
     * @return 限电损失电量
     */
    public double getPowerCuts() {
        return mPowerCuts;
    }

    /**
     * 获得故障停机损失电量
     *
     * @return 故障停机损失电量
     */
    public double getLoseEffectiveness() {
        return mLoseEffectiveness;
    }

    /**
     * CO2减排量
     *
     * @return CO2减排量
     */
    public double getReductionCO2() {
        return mReductionCO2;
    }

    /**
     * 标准煤节约量
     *
     * @return 标准煤节约量
     */
    public double getReductionCoal() {
        return mReductionCoal;
    }

    /**
     * 装机功率
     *
     * @return 装机功率
     */

    public double getInstalledCapacity() {
        return mInstalledCapacity;
    }

    /**
     * Takes an int and widens it into the double field, so only whole capacities can be set this
     * way.
     */
    public void setInstalledCapacity(int installedCapacity) {
        this.mInstalledCapacity = installedCapacity;
    }

    /**
     * 性能指标
     *
     * @return 性能指标
     */
    public double getPerformanceRatio() {
        return mPerformanceRatio;
    }

    /**
     * 等效可用系数
     *
     * @return 等效可用系数
     */
    public double getPerPowerRatio() {
        return mPerPowerRatio;
    }

    /**
     * Returns the self-use figure read from the productPower key; fillSimulationData does not set
     * it.
     */
    public double getmProductPower() {
        return mProductPower;
    }

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }
    /**
     * Returns false and changes no field when the parent's parseJson rejects the reply; otherwise
     * overwrites every field from "data" and returns true.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (!super.parseJson(json)) {
            return false;
        }

        // 获取dataObject对象
        JSONObject dataObject = json.getJSONObject("data");
        // getJSONObject throws a JSONException when "data" is absent or not an object, and that
        // leaves the method through its throws clause.
        JSONReader reader = new JSONReader(dataObject);

        mStationName = reader.getString(KEY_STATION_NAME);
        mProfitYear = reader.getDouble(KEY_PROFIT_YEAR);
        mFulfilmentRatio = reader.getDouble(KEY_FULFILMENT_RATIO);
        mGridConnectedPower = reader.getDouble(KEY_GRID_CONNECTED_POWER);
        mPlanPower = reader.getDouble(KEY_PLAN_POWER);
        mTheoryPower = reader.getDouble(KEY_THEORY_POWER);
        mPowerCuts = reader.getDouble(KEY_POWER_CUTS);
        mLoseEffectiveness = reader.getDouble(KEY_LOSE_EFFECTIVENESS);
        mReductionCO2 = reader.getDouble(KEY_REDUCTION_CO2);
        mReductionCoal = reader.getDouble(KEY_REDUCTION_COAL);
        mInstalledCapacity = reader.getDouble(KEY_INSTALLED_CAPACITY);
        mPerformanceRatio = reader.getDouble(KEY_PERFORMANCE_RATIO);
        mPerPowerRatio = reader.getDouble(KEY_PERPOWER_RATIO);
        mProductPower = reader.getDouble(KEY_PRODUCT_POWER);
        stationType = reader.getInt(KEY_STATION_TYPE);

        return true;
    }

    /**
     * Adds nothing to params; the result only reports whether a map was passed, false for null.
     */
    @Override
    public boolean addRequestValues(Map<String, String> params) {
        if (null == params) {
            return false;
        }
        return true;
    }

    /**
     * After the parent's simulation step succeeds, fills most fields with random whole numbers in
     * fixed ranges; the self-use figure and the station type keep their earlier values.
     */
    @Override
    public boolean fillSimulationData(Object retObj) {
        if (!super.fillSimulationData(retObj)) {
            return false;
        }

        // nextDouble gives a value in [0, 1), so each "r * span + base" lands in [base, base +
        // span) and the int cast drops the fraction.
        SecureRandom random = new SecureRandom();

        mStationName = "电站A";
        // With r = 0.25, the profit becomes 0.25 * 10000000 + 2000000 = 4500000; the full range is
        // 2000000 to 11999999.
        mProfitYear = (int) (random.nextDouble() * 10000000 + 2000000);
        mFulfilmentRatio = 100;
        // The grid-connected and planned figures fall in 80000 to 89999, and the theoretical
        // figure in 85000 to 94999.
        mGridConnectedPower = (int) (random.nextDouble() * 10000 + 80000);
        mPlanPower = (int) (random.nextDouble() * 10000 + 80000);
        mTheoryPower = (int) (random.nextDouble() * 10000 + 85000);
        mPowerCuts = (int) (random.nextDouble() * 5000 + 10000);
        mLoseEffectiveness = (int) (random.nextDouble() * 5000 + 10000);
        mReductionCO2 = (int) (random.nextDouble() * 1000 + 6000);
        mReductionCoal = (int) (random.nextDouble() * 1000 + 6000);
        mInstalledCapacity = (int) (random.nextDouble() * 10000 + 85000);
        // The ratios are fixed rather than random: 85 for performance and 90 for availability,
        // next to the completion ratio of 100 set above.
        mPerformanceRatio = 85;
        mPerPowerRatio = 90;

        return true;
    }

    /**
     * Omits the self-use figure and the station type; mRetCode and mUpdataTime come from the
     * parent.
     */
    @Override
    public String toString() {
        return "SinglePowerRetMsg [mStationName=" + mStationName + ", mProfitYear=" + mProfitYear + ", mFulfilmentRatio="
            + mFulfilmentRatio + ", mGridConnectedPower=" + mGridConnectedPower + ", mPlanPower=" + mPlanPower
            + ", mTheoryPower=" + mTheoryPower + ", mPowerCuts=" + mPowerCuts + ", mLoseEffectiveness="
            + mLoseEffectiveness + ", mReductionCO2=" + mReductionCO2 + ", mReductionCoal=" + mReductionCoal
            + ", InstalledCapacity=" + mInstalledCapacity + ", mPerformanceRatio=" + mPerformanceRatio
            + ", mPerPowerRatio=" + mPerPowerRatio + ", mRetCode=" + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }

    /**
     * Starts from the parent hash and, for each double, folds its 64-bit pattern into an int by
     * XOR-ing the high and low halves before mixing it in with the factor 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();

        long temp;
        temp = Double.doubleToLongBits(mFulfilmentRatio);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mGridConnectedPower);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mInstalledCapacity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mLoseEffectiveness);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mPlanPower);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mPowerCuts);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mProfitYear);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mReductionCO2);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mReductionCoal);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        // A null station name adds 0 instead of throwing.
        result = prime * result + ((mStationName == null) ? 0 : mStationName.hashCode());
        temp = Double.doubleToLongBits(mTheoryPower);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mPerformanceRatio);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mPerPowerRatio);
        result = prime * result + (int) (temp ^ (temp >>> 32));

        return result;
    }

    /**
     * Checks identity first, then the parent's equals, then the exact runtime class, and only then
     * compares every declared field one by one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Requires the same runtime class, so an instance of a subclass never equals this one.
        if (getClass() != obj.getClass()) {
            return false;
        }

        // Get Reflect Fields
        Field[] thisFields = getClass().getDeclaredFields();
        // After the class check, both arrays come from the same class and hold the same fields,
        // including the static TAG and KEY_ constants, which always match.
        Field[] objFields = obj.getClass().getDeclaredFields();

        // Compare Fields
        Field thisField;
        Field objField;
        Object thisFieldValue;
        Object objFieldValue;
        for (int i = 0; i < objFields.length; i++) {
            try {
                thisField = thisFields[i];
                objField = objFields[i];

                // Primitive fields come back boxed, so the value check below uses Double.equals,
                // which compares bit patterns: NaN matches NaN, but 0.0 and -0.0 differ.
                thisFieldValue = thisField.get(this);
                objFieldValue = objField.get(obj);

                // Two null values, such as two unset station names, count as a match; a null on
                // only one side is a mismatch.
                if (thisFieldValue == null) {
                    if (objFieldValue != null) {
                        return false;
                    }
                    else {
                        continue;
                    }
                }

                if (!thisFieldValue.equals(objFieldValue)) {
                    return false;
                }

            }
            catch (Exception e) {
                // Any failure while reading a field is logged under TAG and treated as "not
                // equal".
                Log.e(TAG, "SinglePowerRetMsg equals Exception", e);
                return false;
            }
        }

        return true;
    }

}
