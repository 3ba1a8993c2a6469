/*
 * Holds one set of construction figures read from a JSON object. Four categories (installed, plan,
 * planing, buying) each carry a name string, a capacity as a double and a count as an int.
 * parseJson fills all twelve fields through JSONReader from the keys named by the constants. The
 * class also carries a list of further ConstructKpi objects that parseJson leaves alone; two
 * getter/setter pairs read and replace that same list.
 */
package com.altania.wapp.business.jingyuntonggroup;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConstructKpi extends UniformRetMsg {
    public static final String DATE = "Data";
    public static final String KEY_INSTALLED_NAME = "installedName";
    public static final String KEY_PLAN_NAME = "planName";
    public static final String KEY_PLANING_NAME = "planingName";
    public static final String KEY_BUYING_NAME = "buyingName";
    public static final String KEY_INSTALLED_CAPACITY = "installedCapacity";
    public static final String KEY_PLAN_CAPACITY = "planCapacity";
    public static final String KEY_PLANING_CAPACITY = "planingCapacity";
    public static final String KEY_BUYING_CAPACITY = "buyingCapacity";
    public static final String KEY_INSTALLED_CAPACITY_NUM = "installedCapacityNum";
    public static final String KEY_PLAN_CAPACITY_NUM = "planCapacityNum";
    public static final String KEY_PLANING_CAPACITY_NUM = "planingCapacityNum";
    public static final String KEY_BUYING_CAPACITY_NUM = "buyingCapacityNum";

    /**
     * Starts as an empty list. Both setters store the caller's list reference rather than copying
     * it, and both getters return that same list.
     */
    private List<ConstructKpi> specialDateList = new ArrayList<ConstructKpi>();

    /**
     * Same list as getSpecialDateList; a list set through either pair is visible through the
     * other.
     */
    public List<ConstructKpi> getShopInfoList() {
        return specialDateList;
    }

    public void setShopInfoList(List<ConstructKpi> shopInfoList) {
        this.specialDateList = shopInfoList;
    }

    /**
     * Package-private, so other classes in this package can read and write these fields without
     * the accessors.
     */
    String installedName;
    String planName;
    String planingName;
    String buyingName;
    /**
     * Until parseJson or a setter runs, capacities are 0.0, counts are 0 and names are null.
     */
    double installedCapacity;
    double planCapacity;
    double planingCapacity;
    double buyingCapacity;

    int installedCapacityNum;
    int planCapacityNum;
    int planingCapacityNum;
    int buyingCapacityNum;

    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception {
        if (null == jsonObject) {
            return false;
        }
        // Every value below is read through this reader, one key constant per field.
        JSONReader jReader = new JSONReader(jsonObject);
        installedName = jReader.getString(KEY_INSTALLED_NAME);
        planName = jReader.getString(KEY_PLAN_NAME);
        planingName = jReader.getString(KEY_PLANING_NAME);
        buyingName = jReader.getString(KEY_BUYING_NAME);
        installedCapacity = jReader.getDouble(KEY_INSTALLED_CAPACITY);
        planCapacity = jReader.getDouble(KEY_PLAN_CAPACITY);
        planingCapacity = jReader.getDouble(KEY_PLANING_CAPACITY);
        buyingCapacity = jReader.getDouble(KEY_BUYING_CAPACITY);
        installedCapacityNum = jReader.getInt(KEY_INSTALLED_CAPACITY_NUM);
        planCapacityNum = jReader.getInt(KEY_PLAN_CAPACITY_NUM);
        planingCapacityNum = jReader.getInt(KEY_PLANING_CAPACITY_NUM);
        buyingCapacityNum = jReader.getInt(KEY_BUYING_CAPACITY_NUM);
        return true;
    }

    /**
     * The four name accessors hold the values read from the KEY_*_NAME keys; a setter's value
     * lasts until the next parseJson call.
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

    /**
     * The four capacity accessors hold doubles read from the KEY_*_CAPACITY keys, separate from
     * the integer counts below.
     */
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

    /**
     * The four count accessors hold ints read from the KEY_*_CAPACITY_NUM keys.
     */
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

    /**
     * Returns the same list as getShopInfoList.
     */
    public List<ConstructKpi> getSpecialDateList() {
        return specialDateList;
    }

    public void setSpecialDateList(List<ConstructKpi> specialDateList) {
        this.specialDateList = specialDateList;
    }
}
