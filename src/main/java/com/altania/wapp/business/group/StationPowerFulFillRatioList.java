/*
 * Builds the list of per-station fulfilment records for the electricity report. parseJson reads
 * data.list once the base class accepts the message, while fillSimulationData fills 100 sample
 * entries instead. Both write stationPFArray, which getStationPFArray returns directly. The sample
 * entries get their plan and actual series from one random generator whose array length follows
 * the current month, so their contents and lengths change from run to run.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

/** 通用报表-电量达成率列表
 *
 *
 */
public class StationPowerFulFillRatioList extends UniformRetMsg
{
    //电量达成率
    public static final String KEY_FULFILMENTRATIO = "fulfilmentRatio";
    //计划发电量
    public static final String KEY_planPower = "planPower";
    //实际发电量
    public static final String KEY_productPower = "productPower";

    //电站电量达成率列表记录数组
    private StationPowerFulFillRatio[] stationPFArray = null;

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        // The base class parse comes first; on false the method returns at once, and
        // stationPFArray keeps its previous value.
        boolean bOK = super.parseJson(jsonObj);
        if(!bOK)
        {
            return false;
        }

        // org.json's getJSONObject throws when "data" is absent or is not an object, which ends
        // the parse with an exception.
        JSONObject root = jsonObj.getJSONObject("data");

        JSONReader dataContainer = new JSONReader(root);

        //电站电量达成率列表记录
        JSONArray stationArray = dataContainer.getJSONArray("list");

        //解析电站电量达成率列表记录
        int stationArrayLen = stationArray.length();
        // The array is sized from the list up front. An empty list gives a zero-length array, and
        // a throw inside the loop leaves the remaining slots null.
        stationPFArray = new  StationPowerFulFillRatio[stationArrayLen];

        for(int i = 0; i < stationArrayLen; i++)
        {
            JSONObject powerObj = stationArray.getJSONObject(i);
            JSONReader powerJSon = new JSONReader(powerObj);
            stationPFArray[i] = new StationPowerFulFillRatio();

            //电站编号
            String stationId = powerJSon.getString("stationId");
            //电站名称
            String stationName = powerJSon.getString("stationName");
            //电量达成率
            double fulfilmentRatio = powerJSon.getDouble(KEY_FULFILMENTRATIO);
            //计划发电量
            double[] planPower  = powerJSon.getDoubleValues(KEY_planPower);
            //实际发电量
            double[] productPower   = powerJSon.getDoubleValues(KEY_productPower);

            stationPFArray[i] = new StationPowerFulFillRatio();
            stationPFArray[i].setStationId(stationId);
            stationPFArray[i].setStationName(stationName);
            // The ratio is taken from the response as given, not computed from the two series.
            stationPFArray[i].setFulfilmentRatio(fulfilmentRatio);
            // Both series are stored as getDoubleValues returns them; nothing here checks that
            // they have the same length.
            stationPFArray[i].setPlanPowerArray(planPower);
            stationPFArray[i].setProductPowerArray(productPower);
            // type and isCanClick are read as ints. stationIp, stationType and the station flag
            // are not set here, so stationType stays 2 and the station flag stays true.
            stationPFArray[i].setType(powerJSon.getInt("type"));
            stationPFArray[i].setIsCanClick(powerJSon.getInt("isCanClick"));
        }

        return true;
    }

    @Override
    public boolean fillSimulationData(Object arg)
    {
        // The array is fixed at 100 slots. Indexes 0 to 9 are written one by one and the loop
        // below fills 10 to 99, so no slot stays null.
        stationPFArray = new StationPowerFulFillRatio[100];

        StationPowerFulFillRatio station1 = new StationPowerFulFillRatio();
        station1.setStationId("station1");
        station1.setStationName("电站A");
        // The sample ratios are constants and bear no relation to the random series set beside
        // them.
        station1.setFulfilmentRatio(69);
        station1.setPlanPowerArray(createPlanPower());
        station1.setProductPowerArray(createProductPowerArray());
        stationPFArray[0] = station1;

        StationPowerFulFillRatio station2 = new StationPowerFulFillRatio();
        station2.setStationId("station2");
        station2.setStationName("电站B");
        station2.setFulfilmentRatio(79);
        station2.setPlanPowerArray(createPlanPower());
        station2.setProductPowerArray(createProductPowerArray());
        stationPFArray[1] = station2;

        StationPowerFulFillRatio station3 = new StationPowerFulFillRatio();
        station3.setStationId("station3");
        station3.setStationName("电站C");
        station3.setFulfilmentRatio(59);
        station3.setPlanPowerArray(createPlanPower());
        station3.setProductPowerArray(createProductPowerArray());
        stationPFArray[2] = station3;

        StationPowerFulFillRatio station4 = new StationPowerFulFillRatio();
        station4.setStationId("station4");
        station4.setStationName("电站D");
        station4.setFulfilmentRatio(40);
        station4.setPlanPowerArray(createPlanPower());
        station4.setProductPowerArray(createProductPowerArray());
        stationPFArray[3] = station4;

        StationPowerFulFillRatio station5 = new StationPowerFulFillRatio();
        station5.setStationId("station5");
        station5.setStationName("电站E");
        station5.setFulfilmentRatio(80);
        station5.setPlanPowerArray(createPlanPower());
        station5.setProductPowerArray(createProductPowerArray());
        stationPFArray[4] = station5;

        StationPowerFulFillRatio station6 = new StationPowerFulFillRatio();
        station6.setStationId("station6");
        station6.setStationName("电站F");
        station6.setFulfilmentRatio(39);
        station6.setPlanPowerArray(createPlanPower());
        station6.setProductPowerArray(createProductPowerArray());
        stationPFArray[5] = station6;

        StationPowerFulFillRatio station7 = new StationPowerFulFillRatio();
        station7.setStationId("station7");
        station7.setStationName("电站G");
        station7.setFulfilmentRatio(39);
        station7.setPlanPowerArray(createPlanPower());
        station7.setProductPowerArray(createProductPowerArray());
        stationPFArray[6] = station7;

        StationPowerFulFillRatio station8 = new StationPowerFulFillRatio();
        station8.setStationId("station8");
        station8.setStationName("电站H");
        station8.setFulfilmentRatio(39);
        station8.setPlanPowerArray(createPlanPower());
        station8.setProductPowerArray(createProductPowerArray());
        stationPFArray[7] = station8;

        StationPowerFulFillRatio station9 = new StationPowerFulFillRatio();
        station9.setStationId("station9");
        station9.setStationName("电站I");
        station9.setFulfilmentRatio(39);
        station9.setPlanPowerArray(createPlanPower());
        station9.setProductPowerArray(createProductPowerArray());
        stationPFArray[8] = station9;

        StationPowerFulFillRatio station10 = new StationPowerFulFillRatio();
        station10.setStationId("station10");
        station10.setStationName("电站K");
        station10.setFulfilmentRatio(12);
        // Unlike the other entries, index 9 uses fixed 12-element series. Double.MIN_VALUE is the
        // smallest positive double, not zero, and only the sixth plan slot holds 0.
        station10.setPlanPowerArray(new double[] {Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE,
                Double.MIN_VALUE,0,112217,103966,Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE});
        station10.setProductPowerArray(new double[] {Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE,
                2840.03,102361.14,111921.06,Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE,Double.MIN_VALUE});
        stationPFArray[9] = station10;

        // Every loop entry gets ratio 39. The first id the loop makes is "station10", the same id
        // already given to the entry at index 9.
        for(int i = 10; i < 100; i++)
        {
            StationPowerFulFillRatio station = new StationPowerFulFillRatio();
            station.setStationId("station" + i);
            station.setStationName("电站I" + i);
            station.setFulfilmentRatio(39);
            station.setPlanPowerArray(createPlanPower());
            station.setProductPowerArray(createProductPowerArray());
            stationPFArray[i] = station;
        }

        return true;
    }

    //创建随机数数组，长度为当前月份
    private double[] createRandomDoubleArray()
    {
        // Each call builds a new SecureRandom and draws whole numbers from 0 to 99999, stored as
        // doubles.
        SecureRandom random = new SecureRandom();
        // Calendar.MONTH counts from zero, so month + 1 is the current month's number: the array
        // holds 1 value in January, 3 in March and 12 in December.
        int month = GregorianCalendar.getInstance().get(Calendar.MONTH);
        double[] arr = new double[month + 1];
        for(int i = 0; i < month + 1; i++)
        {
            arr[i] = random.nextInt(100000);
        }
        return arr;
    }

    //模拟数据计划发电量
    private double[] createPlanPower()
    {
        // Plan and actual values come from separate calls to the same generator, so they are
        // independent draws, each sized from the month at the time of its call.
        return createRandomDoubleArray();

    }

    //模拟数据实际发电量
    private double[] createProductPowerArray()
    {
        return createRandomDoubleArray();
    }

    /*
     * Getter methods.
     */
    public StationPowerFulFillRatio[] getStationPFArray()
    {
        // Returns the internal array without copying it, so changes a caller makes reach this
        // object.
        return stationPFArray;
    }

    @Override
    public String toString()
    {
        // mRetCode and mUpdataTime are inherited fields, appended after the array contents.
        return "StationPowerFulFillRatioList [stationPFArray="
            + Arrays.toString(stationPFArray) + ", mRetCode=" + mRetCode + ", mUpdataTime="
            + mUpdataTime + "]";
    }

}
