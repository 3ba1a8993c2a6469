/*
 * Turns a server response into a list of per-station grid power rows plus a total count. Each row
 * carries gridPower, theoryPower, perMWPower and pr values. parseJson lets the UniformRetMsg base
 * check the response, reads totalNum from the top-level object and builds one GridPower per
 * element of the "data" array. fillSimulationData generates twelve rows instead, and each loader
 * installs a new list rather than adding to the old one.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电站上网电量数据model
 */
public class GroupGridPowerBean extends UniformRetMsg {
    private static final String KEY_LIST="list";
    /**
     * Read from the top-level response object, not from each row.
     */
    private static final String KEY_TOTAL_NUM="totalNum";

    private static final String KEY_SID ="sId";
    private static final String KEY_SNAME ="sName";
    private static final String KEY_TYPE ="type";

    private static final String KEY_GRID_POEWR ="gridPower";
    /**
     * The JSON key is perMwPower, while the row's accessors spell it perMWPower.
     */
    private static final String KEY_PERMW_POWER ="perMwPower";
    private static final String KEY_THEROY_POWER ="theoryPower";
    private static final String KEY_PR="pr";

    private int totalNum;
    /**
     * Non-static inner class, so each row belongs to an enclosing GroupGridPowerBean instance.
     */
    public class GridPower{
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

        public double getPerMWPower() {
            return perMWPower;
        }

        public void setPerMWPower(double perMWPower) {
            this.perMWPower = perMWPower;
        }

        public double getPr() {
            return pr;
        }

        public void setPr(double pr) {
            this.pr = pr;
        }

        private double gridPower;
        private double perMWPower;
        private double theoryPower;
        private double pr;
    }

    /**
     * Null until a loader runs; the getter returns this same list object, not a copy.
     */
    private List<GridPower> gridPowerList;

    @Override
    public boolean parseJson(JSONObject json) throws Exception{
        // On rejection nothing is read, and the old list and count stay.
        if(!super.parseJson(json)){
            return false;
        }

        JSONReader totalNumReader = new JSONReader(json);
        totalNum = totalNumReader.getInt(KEY_TOTAL_NUM);

        // org.json throws JSONException when "data" is missing or not an array, and since the list
        // is assigned after this line, the old list survives that failure; an empty array gives an
        // empty list.
        JSONArray dataArray=json.getJSONArray("data");
        gridPowerList=new ArrayList<GridPower>();
        for(int i=0,len=dataArray.length();i<len;i++){
            JSONReader jsonObject=new JSONReader(dataArray.getJSONObject(i));
            GridPower gridPower=new GridPower();
            gridPower.setsId(jsonObject.getString(KEY_SID));
            gridPower.setsName(jsonObject.getString(KEY_SNAME));
            gridPower.setType(jsonObject.getInt(KEY_TYPE));
            gridPower.setGridPower(jsonObject.getDouble(KEY_GRID_POEWR));
            gridPower.setTheoryPower(jsonObject.getDouble(KEY_THEROY_POWER));
            gridPower.setPerMWPower(jsonObject.getDouble(KEY_PERMW_POWER));
            gridPower.setPr(jsonObject.getDouble(KEY_PR));
            gridPowerList.add(gridPower);
        }
        // The value returned comes from a second call to the base parseJson on the same response,
        // made after all rows are added.
        return super.parseJson(json);
    }

    @Override
    public boolean fillSimulationData(Object object) {

        // totalNum is not set here, so it keeps its previous value (0 on a fresh object) while the
        // list gets twelve rows.
        gridPowerList=new ArrayList<GridPower>();
        for(int i=0;i<12;i++){
            GridPower gridPower=new GridPower();
            gridPower.setsId("stationID"+i);
            gridPower.setsName("stationName"+i);
            // Every simulated row has type 2, with ids stationID0 through stationID11.
            gridPower.setType(2);
            // Values come from NumberFormatPresident.getDoubleRandom with one pair of arguments
            // per field; the ranges are decided there.
            gridPower.setGridPower(NumberFormatPresident.getDoubleRandom(100000,50000));
            gridPower.setTheoryPower(NumberFormatPresident.getDoubleRandom(150000,50000));
            gridPower.setPerMWPower(NumberFormatPresident.getDoubleRandom(50000,20000));
            gridPower.setPr(NumberFormatPresident.getDoubleRandom(50,50));
            gridPowerList.add(gridPower);
        }
        // The result is that of the base simulation step, after the rows are in place.
        return super.fillSimulationData(object);
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<GridPower> getGridPowerList() {
        return gridPowerList;
    }

    public void setGridPowerList(List<GridPower> gridPowerList) {
        this.gridPowerList = gridPowerList;
    }
}
