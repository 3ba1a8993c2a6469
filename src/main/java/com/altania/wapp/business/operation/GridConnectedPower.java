/*
 * Parses a grid-connected power reply. From the "data" object it reads the month and year totals,
 * a day map keyed by YYYYMMdd strings, and a list of stations, each with its own day map. The
 * first valid day key fixes the number of slots, equal to the days in its month. Both the overall
 * day array and every station array then use that length, with day d stored at index d - 1.
 * Missing days are 0.0 in the overall array but Double.MIN_VALUE in the station arrays.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridConnectedPower extends UniformRetMsg implements Serializable {
    private double[] dayGridConnectedPower; // 日上网电量
    private double monthGridConnectedPower; // 月上网电量
    private double yearGridConnectedPower; // 年上网电量
    /**
     * Null until parseJson; each parse builds a new ArrayList with one entry per station, in JSON
     * order.
     */
    private List<StationBean> stationList;

    /**
     * 日上网电量从webserver返回数据的key值
     */
    private static final String KEY_DAY_GRID_CONNECTED_POWER = "dayGridConnectedPower";
    /**
     * 总上网电量从webserver返回数据的key值
     */
    private static final String KEY_GRID_CONNECTED_POWER = "gridConnectedPower";
    /**
     * 月上网发电量从webserver返回数据的key值
     */
    private static final String KEY_MONTH_GRID_CONNECTED_POWER = "monthGridConnectedPower";
    /**
     * 年上网电量从webserver返回数据的key值
     */
    private static final String KEY_YEAR_GRID_CONNECTED_POWER = "yearGridConnectedPower";
    /**
     * webserver返回数据中电站列表的key值
     */
    private static final String KEY_STATION_LIST = "stationList";
    /**
     * 电站名称
     */
    private static final String KEY_STATION_NAME = "stationName";
    /**
     * 电站ID
     */
    private static final String KEY_STATION_ID = "stationId";

    /* 实现接口的序列化对象 */
    public static class StationBean implements Serializable{
        /**
         * 电站名
         */
        private String stationName;
        /**
         * 电站ID
         */
        private String stationId;
        /**
         * 上网电量
         */
        private double[] gridConnectedPower;

        /**
         * Stores the given array by reference.
         */
        public StationBean(String stationName, String stationId, double[] gridConnectedPower) {
            this.stationName = stationName;
            this.stationId = stationId;
            this.gridConnectedPower = gridConnectedPower;
        }

        public StationBean() {
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public double[] getGridConnectedPower() {
            return gridConnectedPower;
        }

        public void setGridConnectedPower(double[] gridConnectedPower) {
            this.gridConnectedPower = gridConnectedPower;
        }
    }

    public List<StationBean> getStationList() {
        return stationList;
    }

    public void setStationList(List<StationBean> stationList) {
        this.stationList = stationList;
    }

    public GridConnectedPower() {
        super();
    }

    @Override
    public boolean parseJson(JSONObject retJson) throws Exception {
        if (!super.parseJson(retJson)) {
            return false;
        }

        // Parses the base header first. A missing "data" object then makes org.json throw out of
        // this method.
        JSONReader jsonReader = new JSONReader(retJson.getJSONObject("data"));
        monthGridConnectedPower = jsonReader.getDouble(KEY_MONTH_GRID_CONNECTED_POWER);
        yearGridConnectedPower = jsonReader.getDouble(KEY_YEAR_GRID_CONNECTED_POWER);

        // 日上网电量值,date格式为YYYYMMdd

        JSONObject json = jsonReader.getJSONObject(KEY_DAY_GRID_CONNECTED_POWER);
        // org.json does not promise an order for keys(), so the month used for sizing comes from
        // whichever valid key the iterator yields first.
        Iterator<String> dayIter = json.keys();
        String date;

        // end stays 0 when there is no valid key. The overall day array then keeps its earlier
        // value (null on a fresh object), and every station array has length 0.
        int end = 0;
        int day = 1;
        boolean isFirst = true;
        while(dayIter.hasNext()){
            date = dayIter.next();
            // Only keys of exactly 8 characters are used. An 8-character key whose date parts are
            // not digits makes parseInt throw.
            if(null == date || date.length() != 8){
                continue;
            }
            if(isFirst){
                isFirst = false;
                // Characters 0 to 3 give the year and 4 to 5 the month. For example, month 02 in a
                // non-leap year gives 28 slots.
                end = getDaysByYearMonth(Integer.parseInt(date.substring(0,4)),Integer.parseInt(date.substring(4,6)));
                dayGridConnectedPower = new double[end];
            }
            // The last two characters give the day: day 1 goes to index 0 and day d to index d -
            // 1. A day of 00 or beyond end matches no slot and is dropped. Keys from other months
            // are placed by day alone.
            for (int i = 0; i < end; i++) {
                if (Integer.parseInt(date.substring(date.length() - 2, date.length())) == (day + i))
                    dayGridConnectedPower[i] = json.getDouble(date);
            }
        }

        /**
         * 电站层面数据
         */
        JSONArray jsonArray = jsonReader.getJSONArray(KEY_STATION_LIST);
        StationBean stationBean;
        int stationSize = jsonArray.length();
        stationList = new ArrayList<StationBean>();
        for (int i = 0; i < stationSize; i++) {
            JSONReader stationReader = new JSONReader(jsonArray.getJSONObject(i));
            String stationName = stationReader.getString(KEY_STATION_NAME);
            String stationId = stationReader.getString(KEY_STATION_ID);
            //日上网电量值,date格式为YYYYMMdd
            JSONObject dayJson = stationReader.getJSONObject(KEY_GRID_CONNECTED_POWER);
            Iterator<String> day1Iter = dayJson.keys();
            stationBean = new StationBean();
            // The station array uses the end already computed from the overall day map, so the
            // overall map must be read first. Every slot starts at Double.MIN_VALUE, the smallest
            // positive double, and a day the station does not report keeps that value.
            double[] dayGridPower = new double[end];
            for(int i1 = 0;i1< end;i1++)
                dayGridPower[i1] = Double.MIN_VALUE;

            String date1;
            while(day1Iter.hasNext()){
                date1 = day1Iter.next();
                if(null == date1 || date1.length() != 8){
                    continue;
                }
                // Same day-to-index rule as the overall array: day d goes to index d - 1, and days
                // outside 1..end are skipped.
                for(int i1 = 0; i1< end;i1++){
                    if(Integer.parseInt(date1.substring(date1.length()-2,date1.length()))==(day+i1))
                        dayGridPower[i1] =  dayJson.getDouble(date1);
                }
            }
            stationBean.setStationId(stationId);
            stationBean.setGridConnectedPower(dayGridPower);
            stationBean.setStationName(stationName);
            stationList.add(stationBean);
        }

        return true;
    }

    @Override
    public boolean fillSimulationData(Object obj) {
        // Provides no simulated data and always reports false.
        return false;
    }

    public double[] getDayGridConnectedPower() {
        return dayGridConnectedPower;
    }

    public void setDayGridConnectedPower(double[] dayGridConnectedPower) {
        this.dayGridConnectedPower = dayGridConnectedPower;
    }

    public double getMonthGridConnectedPower() {
        return monthGridConnectedPower;
    }

    public void setMonthGridConnectedPower(double monthGridConnectedPower) {
        this.monthGridConnectedPower = monthGridConnectedPower;
    }

    public double getYearGridConnectedPower() {
        return yearGridConnectedPower;
    }

    public void setYearGridConnectedPower(double yearGridConnectedPower) {
        this.yearGridConnectedPower = yearGridConnectedPower;
    }

    /**
     * Calendar months are zero-based, hence month - 1. DATE is set to 1 first so the current day
     * of month, e.g. 31, cannot spill into the next month. Rolling DATE by -1 from day 1 then
     * wraps to the last day without changing the month, e.g. month 4 gives 30.
     */
    public static int getDaysByYearMonth(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    @Override
    public void setServerRet(ServerRet serverRet) {

    }
}
