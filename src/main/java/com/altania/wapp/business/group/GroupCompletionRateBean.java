/*
 * Turns a server response into a list of per-station completion-rate rows plus a total count, or
 * fills the same fields with ten generated rows when simulation data is wanted. parseJson first
 * lets the UniformRetMsg base check the response. It then reads totalNum from the top-level object
 * and builds one CompletionRate per element of the "data" array. Each loader assigns a fresh list
 * instead of adding to the old one, and callers read the result through the getters.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电站发电完成率数据model
 */
public class GroupCompletionRateBean extends UniformRetMsg {
    private static final String KEY_LIST="list";
    /**
     * Read from the top-level response object, not from the elements of the data array.
     */
    private static final String KEY_TOTAL_NUM="totalNum";

    private static final String KEY_SID ="sId";
    private static final String KEY_SNAME ="sName";
    private static final String KEY_TYPE ="type";

    private static final String KEY_GRID_POEWR ="gridPower";
    private static final String KEY_COMPLETION_RATE ="completionRate";
    private static final String KEY_THEROY_POWER ="theoryPower";
    private static final String KEY_LOSS_POWER="lossPower";


    /**
     * Count as reported by the server; it is read separately from the rows, and nothing here
     * checks it against the size of completionRateList.
     */
    private int totalNum;
    /**
     * Non-static inner class, so each row is tied to an enclosing GroupCompletionRateBean
     * instance.
     */
    public class CompletionRate{
        private String sId;
        private String sName;
        private int type;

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

        public double getTheoryPower() {
            return theoryPower;
        }

        public void setTheoryPower(double theoryPower) {
            this.theoryPower = theoryPower;
        }

        public double getGridPower() {
            return gridPower;
        }

        public void setGridPower(double gridPower) {
            this.gridPower = gridPower;
        }

        public double getCompletionRate() {
            return completionRate;
        }

        public void setCompletionRate(double completionRate) {
            this.completionRate = completionRate;
        }

        public double getLossPower() {
            return lossPower;
        }

        public void setLossPower(double lossPower) {
            this.lossPower = lossPower;
        }

        private double gridPower;
        private double completionRate;
        private double theoryPower;
        private double lossPower;
    }

    /**
     * Null until a loader runs; each loader assigns a new ArrayList, so a list taken earlier from
     * the getter keeps its old rows.
     */
    private List<CompletionRate> completionRateList;

    @Override
    public boolean parseJson(JSONObject json) throws Exception{
        // If the base check rejects the response, nothing is read and the fields keep their
        // previous values.
        if(!super.parseJson(json)){
            return false;
        }

        JSONReader totalNumReader = new JSONReader(json);
        totalNum = totalNumReader.getInt(KEY_TOTAL_NUM);

        // org.json throws JSONException when "data" is missing or not an array, and since the list
        // is assigned after this line, the old list survives that failure; an empty array yields
        // an empty list.
        JSONArray dataArray=json.getJSONArray("data");
        completionRateList=new ArrayList<CompletionRate>();
        for(int i=0,len=dataArray.length();i<len;i++){
            // Each element must be a JSON object, otherwise getJSONObject throws; every row field
            // is then read through JSONReader by its key.
            JSONReader jsonObject=new JSONReader(dataArray.getJSONObject(i));
            CompletionRate completionRate=new CompletionRate();
            completionRate.setsId(jsonObject.getString(KEY_SID));
            completionRate.setsName(jsonObject.getString(KEY_SNAME));
            completionRate.setType(jsonObject.getInt(KEY_TYPE));
            completionRate.setGridPower(jsonObject.getDouble(KEY_GRID_POEWR));
            completionRate.setTheoryPower(jsonObject.getDouble(KEY_THEROY_POWER));
            completionRate.setLossPower(jsonObject.getDouble(KEY_LOSS_POWER));
            completionRate.setCompletionRate(jsonObject.getDouble(KEY_COMPLETION_RATE));
            completionRateList.add(completionRate);
        }
        // The value returned comes from calling the base parseJson a second time on the same
        // response, after all rows are built.
        return super.parseJson(json);
    }

    @Override
    public boolean fillSimulationData(Object object) {

        // Set to 10 to agree with the ten rows generated below.
        totalNum=10;
        completionRateList=new ArrayList<CompletionRate>();
        for(int i=0;i<10;i++){
            CompletionRate completionRate=new CompletionRate();
            completionRate.setsId("stationID"+i);
            completionRate.setsName("stationName"+i);
            // Every simulated row uses type 2, with ids from stationID0 to stationID9.
            completionRate.setType(2);
            // Numeric values come from NumberFormatPresident.getDoubleRandom with one pair of
            // arguments per field; their spread is decided there.
            completionRate.setGridPower(NumberFormatPresident.getDoubleRandom(100000,100000));
            completionRate.setTheoryPower(NumberFormatPresident.getDoubleRandom(200000,50000));
            completionRate.setLossPower(NumberFormatPresident.getDoubleRandom(30000,20000));
            completionRate.setCompletionRate(NumberFormatPresident.getDoubleRandom(50,50));
            completionRateList.add(completionRate);
        }
        // The outcome is whatever the base simulation step returns, after the fields here have
        // been set.
        return super.fillSimulationData(object);
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<CompletionRate> getCompletionRateList() {
        return completionRateList;
    }

    public void setCompletionRateList(List<CompletionRate> completionRateList) {
        this.completionRateList = completionRateList;
    }
}
