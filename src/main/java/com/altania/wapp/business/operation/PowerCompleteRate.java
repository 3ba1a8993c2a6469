/*
 * Turns a server reply into a yearly power-completion report. parseJson first lets the base class
 * check the reply, then reads the reply's data object for a year-level ratio and grid power, two
 * twelve-slot monthly series and a list of per-station entries. Each monthly series, at both
 * levels, is filled by matching the last two characters of every JSON key to a month number from 1
 * to 12. Each station entry becomes a StationBean whose fields are set one by one, and the beans
 * go into a fresh list that replaces any earlier one. fillSimulationData fills no report fields of
 * its own.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the parsed report. No constructor is declared, so the fields stay null or zero until
 * parseJson succeeds. Each getter returns the stored array or list itself, not a copy.
 */
public class PowerCompleteRate extends UniformRetMsg implements Serializable {
    
    private static final String KEY_MONTH_PLAN_POWER = "monthPlanPowers";
    
    private static final String KEY_MONTH_GRID_POWER = "monthGridPowers";
    
    /**
     * This capital-F key is used only to read each station's own ratio inside the station list.
     */
    private static final String KEY_YEAR_FULFILMENT_RATIO = "yearFulfilmentRatio";
    
    /**
     * The year-level ratio in the data object is read with this lower-case variant, not with the
     * capital-F key above, so the two levels expect different spellings.
     */
    private static final String KEY_YEAR_FULFILMENT_RATIO_2 = "yearfulfilmentRatio";
    
    private static final String KEY_STATION_LIST = "stationList";
    
    private static final String KEY_STATION_NAME = "stationName";
    
    private static final String KEY_STATION_ID = "stationId";
    
    private static final String KEY_YEAR_GRID_CONNECTED_POWER = "yearGridConnectedPower";
    
    /**
     * Per-station object whose keys end in a two-digit month number, read the same way as the
     * year-level monthly objects.
     */
    private static final String KEY_PLAN_POWER = "planPower";
    
    /**
     * Per-station object keyed by month in the same way as the plan object; it fills the station's
     * gridConnectedPower array.
     */
    private static final String KEY_GRID_CONNECTED_POWER = "gridConnectedPower";
    
    /**
     * 电站完成率实体类
     */
    public static class StationBean implements Serializable{
        
        /**
         * 电站名称
         */
        private String stationName;
        
        /**
         * 电站ID
         */
        private String stationId;
        
        /**
         * 年累计并网容量
         */
        private double yearGridConnectedPower;
        
        /**
         * 年完成率 
         */
        private double yearFulfilmentRatio;
        
        /**
         * 计划发电量 
         */
        private double[] planPower;
        
        /**
         * 并网发电量 
         */
        private double[] gridConnectedPower;

        /**
         * StationBean Construction.
         */
        public StationBean() {
            super();
        }

        /**
         * StationBean.
         * 
         * @param stationName
         *          station name
         * @param stationId
         *          station id
         * @param yearGridConnectedPower
         *          year grid connected power
         * @param yearFulfilmentRatio
         *          year ful filment ratio
         * @param planPower
         *          plan power
         * @param gridConnectedPower
         *          grid connected power
         */
        public StationBean(String stationName, String stationId,double yearGridConnectedPower,
                double yearFulfilmentRatio,double[] planPower,double[] gridConnectedPower) {
            super();
            this.stationName = stationName;
            this.stationId = stationId;
            this.yearGridConnectedPower = yearGridConnectedPower;
            this.yearFulfilmentRatio = yearFulfilmentRatio;
            // Both arrays are kept by reference, so the caller and this bean share them and later
            // changes on either side show through.
            this.planPower = planPower;
            this.gridConnectedPower = gridConnectedPower;
        }

        /**
         * get station name.
         * 
         * @return station name
         */
        public String getStationName() {
            return stationName;
        }

        /**
         * set station name.
         * 
         * @param stationName
         *          station name
         */
        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        /**
         * get stationId.
         * 
         * @return station id
         */
        public String getStationId() {
            return stationId;
        }

        /**
         * set station id.
         * 
         * @param stationId
         *          station id
         */
        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        /**
         * get year grid connected power.
         * 
         * @return year grid connected power
         */
        public double getYearGridConnectedPower() {
            return yearGridConnectedPower;
        }

        /**
         * set year grid connected power.
         * 
         * @param yearGridConnectedPower
         *          year grid connected power
         */
        public void setYearGridConnectedPower(double yearGridConnectedPower) {
            this.yearGridConnectedPower = yearGridConnectedPower;
        }

        /**
         * get year ful filment ratio.
         * 
         * @return year ful filment ratio
         */
        public double getYearFulfilmentRatio() {
            return yearFulfilmentRatio;
        }

        /**
         * set year ful filment ratio.
         * 
         * @param yearFulfilmentRatio
         *           year ful filment ratio
         */
        public void setYearFulfilmentRatio(double yearFulfilmentRatio) {
            this.yearFulfilmentRatio = yearFulfilmentRatio;
        }

        /**
         * get plan power.
         * 
         * @return plan power
         */
        public double[] getPlanPower() {
            // For beans built by parseJson this array has twelve entries indexed by month minus
            // one, and months absent from the reply hold Double.MIN_VALUE.
            return planPower;
        }

        /**
         * set  plan power.
         * 
         * @param planPower
         *           plan power
         */
        public void setPlanPower(double[] planPower) {
            this.planPower = planPower;
        }

        /**
         * get grid connected power.
         * 
         * @return grid connected power
         */
        public double[] getGridConnectedPower() {
            return gridConnectedPower;
        }

        /**
         * set grid connected power.
         * 
         * @param gridConnectedPower
         *           grid connected power
         */
        public void setGridConnectedPower(double[] gridConnectedPower) {
            this.gridConnectedPower = gridConnectedPower;
        }
    }
    
    /**
     * 每月计划上网电量
     */
    private double[] monthPlanPowers;
    
    /**
     * 每月已并网上网电量
     */
    private double[] monthGridPowers;
    
    /**
     * 年上网电量完成率
     */
    private double yearFulfilmentRatio;
    
    /**
     * 电站列表
     */
    private List<StationBean> stationList;
    
    /**
     * 年累计并网容量
     */
    private double yearGridConnectedPower;
    
    
    /**
     * @return the monthPlanPowers
     */
    public double[] getMonthPlanPowers() {
        return monthPlanPowers;
    }

    /**
     * @param monthPlanPowers the monthPlanPowers to set
     */
    public void setMonthPlanPowers(double[] monthPlanPowers) {
        this.monthPlanPowers = monthPlanPowers;
    }

    /**
     * @return the monthGridPowers
     */
    public double[] getMonthGridPowers() {
        return monthGridPowers;
    }

    /**
     * @param monthGridPowers the monthGridPowers to set
     */
    public void setMonthGridPowers(double[] monthGridPowers) {
        this.monthGridPowers = monthGridPowers;
    }
    
    /**
     * @return the yearFulfilmentRatio
     */
    public double getYearFulfilmentRatio() {
        return yearFulfilmentRatio;
    }

    /**
     * @param yearFulfilmentRatio the yearFulfilmentRatio to set
     */
    public void setYearFulfilmentRatio(double yearFulfilmentRatio) {
        this.yearFulfilmentRatio = yearFulfilmentRatio;
    }

    /**
     * @return the stationList
     */
    public List<StationBean> getStationList() {
        return stationList;
    }

    /**
     * @param stationList the stationList to set
     */
    public void setStationList(List<StationBean> stationList) {
        this.stationList = stationList;
    }

    /**
     * 解析返回的json
     * 
     * @param json json
     * @throws Exception Exception
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        // If the base check returns false, parsing stops here before any field of this class is
        // touched, so values from an earlier parse are kept.
        if (!super.parseJson(json)) {
            return false;
        }

        // org.json's getJSONObject throws JSONException when "data" is missing or is not an
        // object; the exception leaves through the throws clause and no field has been changed
        // yet.
        JSONObject jsonObjData = json.getJSONObject("data");
    
        JSONReader jsonReader = new JSONReader(jsonObjData);
        // The ratio is read with the lower-case key, while each station's ratio below uses the
        // capital-F key.
        yearFulfilmentRatio = jsonReader.getDouble(KEY_YEAR_FULFILMENT_RATIO_2);
        yearGridConnectedPower = jsonReader.getDouble(KEY_YEAR_GRID_CONNECTED_POWER);
        //月发电量数据
        JSONObject jsonMonthGridPowers = jsonReader.getJSONObject(KEY_MONTH_GRID_POWER);
        // A new zero-filled array is made on every parse, so any month with no matching key reads
        // as 0.
        monthGridPowers = new double[12];
        Iterator itGridPowers = jsonMonthGridPowers.keys();
        while(itGridPowers.hasNext()){
            // If two keys end in the same two digits, the one that comes later in iteration order
            // overwrites the earlier value.
            String tmp = (String) itGridPowers.next();
            for(int i = 0;i<12;i++){
                // Only the last two characters count. A key ending in "03" parses to 3 and matches
                // i = 2, so its value lands in monthGridPowers[2]. Endings such as "00" or "13"
                // match no month and are dropped. A key shorter than two characters throws
                // StringIndexOutOfBoundsException, and an ending that is not a number throws
                // NumberFormatException; either aborts the parse with the fields only partly
                // replaced.
                String month = tmp.substring(tmp.length() - 2, tmp.length());
               if(Integer.parseInt(month) == (i + 1)){
                   monthGridPowers[i] =jsonMonthGridPowers.getDouble(tmp);
               }
            }
        }

        //月计划数据
        JSONObject jsonMonthPlanPowers =jsonReader.getJSONObject(KEY_MONTH_PLAN_POWER);
        // The plan series uses the same month matching as the grid series above, and unmatched
        // months also stay 0.
        monthPlanPowers = new double[12];
        Iterator itPlanowers = jsonMonthPlanPowers.keys();
        while(itPlanowers.hasNext()){
            String tmp = (String) itPlanowers.next();
            for(int i = 0;i<12;i++){
                String month = tmp.substring(tmp.length() - 2, tmp.length());
               if(Integer.parseInt(month) == (i + 1)){
                   monthPlanPowers[i] =jsonMonthPlanPowers.getDouble(tmp);
               }
            }
        }

        //电站列表
        JSONArray stationsArray = jsonReader.getJSONArray(KEY_STATION_LIST);
        int len = stationsArray.length();
        // A fresh list is made on each parse, so stations from an earlier reply are not kept. An
        // empty station array yields an empty list, not null.
        stationList = new ArrayList<StationBean>();
        for (int i = 0; i < len; ++i) {
            JSONReader stationReader = new JSONReader(stationsArray.getJSONObject(i));
            String stationName = stationReader.getString(KEY_STATION_NAME);
            String stationId = stationReader.getString(KEY_STATION_ID);
            double yearGridPower = stationReader.getDouble(KEY_YEAR_GRID_CONNECTED_POWER);
            // Per-station ratio uses the capital-F key, unlike the year-level ratio read above.
            double yearFulfilmentRatio = stationReader.getDouble(KEY_YEAR_FULFILMENT_RATIO);
            
            //计划发电量
            JSONObject jsonplanpwr = stationReader.getJSONObject(KEY_PLAN_POWER);
            double[] planPower = new double[12];
            //初始化为极小值
            for(int j = 0;j<12;j++){
                // Double.MIN_VALUE is the smallest positive double, not a negative number. Months
                // missing from this station's object therefore hold a tiny positive value instead
                // of the 0 used by the year-level series.
                planPower[j] = Double.MIN_VALUE;
            }
            Iterator it = jsonplanpwr.keys();
            while(it.hasNext()){
                String tmp = (String) it.next();
                for(int j = 0;j<12;j++){
                    String month = tmp.substring(tmp.length() - 2, tmp.length());
                   // A key ending in "12" matches j = 11 and fills planPower[11]. Other endings
                   // follow the same rule and exceptions as the year-level loops.
                   if(Integer.parseInt(month) == (j + 1)){
                       planPower[j] =jsonplanpwr.getDouble(tmp);
                   }
                }
            }
            
            //并网发电量
            JSONObject jsondongridpwr = stationReader.getJSONObject(KEY_GRID_CONNECTED_POWER);
            double[] gridPowers = new double[12];
            //初始化为极小值
            for(int j = 0;j<12;j++){
                // The station's grid array gets the same Double.MIN_VALUE default for absent
                // months as its plan array.
                gridPowers[j] = Double.MIN_VALUE;
            }
            Iterator itt = jsondongridpwr.keys();
            while(itt.hasNext()){
                String tmp = (String) itt.next();
                for(int j = 0;j<12;j++){
                    String month = tmp.substring(tmp.length() - 2, tmp.length());
                   if(Integer.parseInt(month) == (j + 1)){
                       gridPowers[j] =jsondongridpwr.getDouble(tmp);
                   }
                }
            }
            // The bean is built with the no-argument constructor and setters. The local arrays are
            // handed over without copying, and each station gets its own new pair of arrays.
            StationBean tempstbean = new StationBean();
            tempstbean.setStationName(stationName);
            tempstbean.setStationId(stationId);
            tempstbean.setYearFulfilmentRatio(yearFulfilmentRatio);
            tempstbean.setYearGridConnectedPower(yearGridPower);
            tempstbean.setPlanPower(planPower);
            tempstbean.setGridConnectedPower(gridPowers);
            stationList.add(tempstbean);
        }

        return true;
    }
    
    @Override
    public boolean fillSimulationData(Object inParam) {
        // Returns exactly the base class's result. The report fields are left as they were,
        // whatever that result is.
        if (!super.fillSimulationData(inParam)) {
            return false;
        }
        return true;
    }
    
    /**
     * @return the yearGridConnectedPower
     */
    public double getYearGridConnectedPower() {
        return yearGridConnectedPower;
    }

    /**
     * @param yearGridConnectedPower the yearGridConnectedPower to set
     */
    public void setYearGridConnectedPower(double yearGridConnectedPower) {
        this.yearGridConnectedPower = yearGridConnectedPower;
    }

}
