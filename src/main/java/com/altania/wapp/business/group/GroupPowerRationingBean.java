/*
 * Parses a list of per-station loss figures. parseJson reads a total count from the top level of
 * the reply. It then turns each object in the "data" array into a PowerRationing holding the
 * station id, name, type, lost power, loss rate, produced power, and the yoyBasis and momBasis
 * values. fillSimulationData instead fills fourteen stations with values from
 * NumberFormatPresident. Callers read the count and the list through getters and may replace
 * either with the setters.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupPowerRationingBean extends UniformRetMsg {

    private static final String KEY_TOTAL_NUM = "totalNum";
    private static final String KEY_LIST = "list";
    private static final String KEY_SID = "sId";
    private static final String KEY_SNAME = "sName";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LOSS_POWER = "lossPower";
    private static final String KEY_LOSS_POWER_RATE = "lossPowerRate";
    private static final String KEY_PRODUCT_POWER = "productPower";
    private static final String KEY_YOY_BASIS = "yoyBasis";
    private static final String KEY_MOM_BASIS = "momBasis";
    /**
     * Read independently of the list, so it need not equal the size of powerRationingList; the
     * simulation sets 10 while adding 14 entries.
     */
    private int totalNum;
    private List<PowerRationing> powerRationingList;

    /**
     * A non-static inner class, so each instance holds a reference to its outer bean, and code
     * outside this class must create one as outerBean.new PowerRationing().
     */
    public class PowerRationing {
        private String sId;
        private String sName;
        private int type;
        private double lossPower;
        private double lossPowerRate;
        private double momBasis;
        private double yoyBasis;
        private double productPower;

        public String getsId() {
            return sId;
        }

        public void setsId(String sId) {
            this.sId = sId;
        }

        public String getsName() {
            return sName;
        }

        public void setsName(String sName) {
            this.sName = sName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getProductPower() {
            return productPower;
        }

        public void setProductPower(double productPower) {
            this.productPower = productPower;
        }

        public double getLossPower() {
            return lossPower;
        }

        public void setLossPower(double lossPower) {
            this.lossPower = lossPower;
        }

        public double getLossPowerRate() {
            return lossPowerRate;
        }

        public void setLossPowerRate(double lossPowerRate) {
            this.lossPowerRate = lossPowerRate;
        }

        public double getMomBasis() {
            return momBasis;
        }

        public void setMomBasis(double momBasis) {
            this.momBasis = momBasis;
        }

        public double getYoyBasis() {
            return yoyBasis;
        }

        public void setYoyBasis(double yoyBasis) {
            this.yoyBasis = yoyBasis;
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception {

        if (!super.parseJson(json)) {
            return false;
        }
        // totalNum comes from the top-level object, while the rows come from the "data" array.
        JSONReader reader = new JSONReader(json);
        totalNum = reader.getInt(KEY_TOTAL_NUM);

        JSONArray jsonArray = json.getJSONArray("data");
        int jsize = jsonArray.length();
        // The list is rebuilt on every successful parse, so rows from an earlier call are dropped.
        powerRationingList = new ArrayList<PowerRationing>();
        for (int i = 0; i < jsize; i++) {
            // Every element of "data" must be a JSON object. For anything else org.json throws a
            // JSONException, which escapes parseJson and leaves the field holding a partly filled
            // list.
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            JSONReader jsonReader = new JSONReader(jsonObject);
            PowerRationing rationing = new PowerRationing();
            rationing.setsId(jsonReader.getString(KEY_SID));
            rationing.setsName(jsonReader.getString(KEY_SNAME));
            rationing.setType(jsonReader.getInt(KEY_TYPE));
            rationing.setLossPower(jsonReader.getDouble(KEY_LOSS_POWER));
            rationing.setLossPowerRate(jsonReader.getDouble(KEY_LOSS_POWER_RATE));
            rationing.setProductPower(jsonReader.getDouble(KEY_PRODUCT_POWER));
            rationing.setYoyBasis(jsonReader.getDouble(KEY_YOY_BASIS));
            rationing.setMomBasis(jsonReader.getDouble(KEY_MOM_BASIS));
            powerRationingList.add(rationing);
        }
        // The value returned is the result of running the base parse a second time on the same
        // JSON.
        return super.parseJson(json);
    }

    @Override
    public boolean fillSimulationData(Object reqType) {
        // These fields are set before the base simulation runs, so they stay set even when that
        // call returns false.
        totalNum = 10;
        powerRationingList = new ArrayList<PowerRationing>();
        for (int i = 0; i < 14; i++) {
            PowerRationing rationing = new PowerRationing();
            // Ids and names carry the index 0 to 13, and type is fixed at 3 for every simulated
            // station.
            rationing.setsId("stationID" + i);
            rationing.setsName("stationName" + i);
            rationing.setType(3);
            rationing.setLossPower(NumberFormatPresident.getDoubleRandom(100000, 50000));
            rationing.setLossPowerRate(NumberFormatPresident.getDoubleRandom(50, 50));
            rationing.setProductPower(NumberFormatPresident.getDoubleRandom(100000, 50000));
            rationing.setYoyBasis(NumberFormatPresident.getDoubleRandom(50, 50));
            rationing.setMomBasis(NumberFormatPresident.getDoubleRandom(50, 50));
            powerRationingList.add(rationing);
        }
        return super.fillSimulationData(reqType);
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<PowerRationing> getPowerRationingList() {
        return powerRationingList;
    }

    public void setPowerRationingList(List<PowerRationing> powerRationingList) {
        this.powerRationingList = powerRationingList;
    }
}
