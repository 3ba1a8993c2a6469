/*
 * Parses names, capacities and counts for four categories named installed, plan, planing and
 * buying. Each category has a display string, a double capacity and an integer count. All twelve
 * fields are read from the response JSON once the superclass has accepted it, and plain getters
 * and setters expose them.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * Unlike GroupProductPower, which reads a nested "data" object, this bean looks up every key on
 * the object passed to parseJson itself.
 */
public class GroupStationNumBean extends UniformRetMsg {

    public static final String KEY_INSTALLED_NAME = "installedName";

    public static final String KEY_INSTALLED_CAPACITY = "installedCapacity";

    public static final String KEY_PLAN_NAME = "planName";

    public static final String KEY_PLAN_CAPACITY = "planCapacity";

    /**
     * The constant name says PLANINT, but the key it holds is "planingName"; it fills planingName
     * below.
     */
    public static final String KEY_PLANINT_NAME = "planingName";

    public static final String KEY_PLANING_CAPACITY = "planingCapacity";

    public static final String KEY_BUYING_NAME = "buyingName";

    public static final String KEY_BUYING_CAPACITY = "buyingCapacity";

    /**
     * The four …Num keys are read as ints, while the plain capacity keys are read as doubles.
     */
    public static final String KEY_INSTALLED_CAPACITYNUM = "installedCapacityNum";

    public static final String KEY_PLAN_CAPACITYNUM = "planCapacityNum";

    public static final String KEY_PLANING_CAPACITYNUM = "planingCapacityNum";

    public static final String KEY_BUYING_CAPACITYNUM = "buyingCapacityNum";


    /**
     * Fields are package-private, so classes in this package can assign them directly as well as
     * through the setters.
     */
    String installedName;

    double installedCapacity;

    String planName;

    double planCapacity;

    String planingName;

    double planingCapacity;

    String buyingName;

    double buyingCapacity;

    int installedCapacityNum;

    int planCapacityNum;

    int planingCapacityNum;

    int buyingCapacityNum;


    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        // On a superclass rejection nothing is read, and the fields keep whatever values they had.
        if (!super.parseJson(json)) {
            return false;
        }
		/*
		 * 解析电站数量信息
		 */
        JSONReader jsonReader = new JSONReader(json);
        // Each category takes three keys in turn: its name as a string, its capacity as a double
        // and its count as an int.
        installedName = jsonReader.getString(KEY_INSTALLED_NAME);
        installedCapacity = jsonReader.getDouble(KEY_INSTALLED_CAPACITY);
        installedCapacityNum = jsonReader.getInt(KEY_INSTALLED_CAPACITYNUM);
        planName = jsonReader.getString(KEY_PLAN_NAME);
        planCapacity = jsonReader.getDouble(KEY_PLAN_CAPACITY);
        planCapacityNum = jsonReader.getInt(KEY_PLAN_CAPACITYNUM);
        planingName = jsonReader.getString(KEY_PLANINT_NAME);
        planingCapacity = jsonReader.getDouble(KEY_PLANING_CAPACITY);
        planingCapacityNum = jsonReader.getInt(KEY_PLANING_CAPACITYNUM);
        buyingName = jsonReader.getString(KEY_BUYING_NAME);
        buyingCapacity = jsonReader.getDouble(KEY_BUYING_CAPACITY);
        buyingCapacityNum = jsonReader.getInt(KEY_BUYING_CAPACITYNUM);

        // Returns true only after all twelve reads complete. A read that throws leaves the fields
        // assigned before it already updated.
        return true;
    }

    /**
     * Plain accessors with no validation. A value set here is overwritten by the next successful
     * parseJson.
     */
    public String getInstalledName() {
        return installedName;
    }

    public void setInstalledName(String installedName) {
        this.installedName = installedName;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlaningName() {
        return planingName;
    }

    public void setPlaningName(String planingName) {
        this.planingName = planingName;
    }

    public String getBuyingName() {
        return buyingName;
    }

    public void setBuyingName(String buyingName) {
        this.buyingName = buyingName;
    }

    public double getInstalledCapacity() {
        return installedCapacity;
    }

    public void setInstalledCapacity(double installedCapacity) {
        this.installedCapacity = installedCapacity;
    }

    public double getPlanCapacity() {
        return planCapacity;
    }

    public void setPlanCapacity(double planCapacity) {
        this.planCapacity = planCapacity;
    }

    public double getPlaningCapacity() {
        return planingCapacity;
    }

    public void setPlaningCapacity(double planingCapacity) {
        this.planingCapacity = planingCapacity;
    }

    public double getBuyingCapacity() {
        return buyingCapacity;
    }

    public void setBuyingCapacity(double buyingCapacity) {
        this.buyingCapacity = buyingCapacity;
    }

    public int getInstalledCapacityNum() {
        return installedCapacityNum;
    }

    public void setInstalledCapacityNum(int installedCapacityNum) {
        this.installedCapacityNum = installedCapacityNum;
    }

    public int getPlanCapacityNum() {
        return planCapacityNum;
    }

    public void setPlanCapacityNum(int planCapacityNum) {
        this.planCapacityNum = planCapacityNum;
    }

    public int getPlaningCapacityNum() {
        return planingCapacityNum;
    }

    public void setPlaningCapacityNum(int planingCapacityNum) {
        this.planingCapacityNum = planingCapacityNum;
    }

    public int getBuyingCapacityNum() {
        return buyingCapacityNum;
    }

    public void setBuyingCapacityNum(int buyingCapacityNum) {
        this.buyingCapacityNum = buyingCapacityNum;
    }
}
