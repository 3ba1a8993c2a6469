/*
 * Parses "data.list" into an array of StationDayPower after the parent's parse succeeds, reading
 * id, name, power, type and isCanClick for each element. fillSimulationData replaces the array
 * with three fixed stations of random power. The array stays null until one of these two methods
 * runs.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationDayPowerList extends UniformRetMsg
{
    public static final String TAG = "StationDayPowerList";

    /**
     * 全部电站／个人组功率业务KEY
     */
    public static final String KEY_PRODUCTPOWER = "productPower";

    /**
     * 全部电站和个人组dayPower对象数组
     */
    private StationDayPower[] mStationDayPowers;

    /**
     * 解析json对象
     *  @param json 待解析的json对象
     *  @return true，解析成功；false，解析失败。
     *  @throws Exception Exception
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception
    {
        // 调用父类解析基础参数类型数据
        if (!super.parseJson(json))
        {
            // 1. 如果base类解析异常，直接返回失败
            return false;
        }
        // 2. 填充业务参数
        JSONReader reader = new JSONReader(json.getJSONObject("data"));
        // 电站功率数据JSONArray
        JSONArray jsonList = reader.getJSONArray("list");
        // The array has one slot per JSON element, and an empty list gives a zero-length array.
        mStationDayPowers = new StationDayPower[jsonList.length()];
        for (int i = 0; i < mStationDayPowers.length; i++)
        {
            mStationDayPowers[i] = new StationDayPower();

            JSONReader jsonReader = new JSONReader(jsonList.getJSONObject(i));
            // The id and name keys are given as literals here, while the power key uses
            // KEY_PRODUCTPOWER.
            String stationId = jsonReader.getString("stationId");
            String stationName = jsonReader.getString("stationName");
            double productPower = jsonReader.getDouble(KEY_PRODUCTPOWER);
            mStationDayPowers[i].setStationId(stationId);
            mStationDayPowers[i].setStationName(stationName);
            mStationDayPowers[i].setmProductPower(productPower);
            //类型，0（给给andriod使用代表全部电站或者个人组），1（给Android使用代表全部电站下的区域）
            mStationDayPowers[i].setType(jsonReader.getInt("type"));
            // stationIp and isStation are never read from the response, so each parsed object
            // keeps null and false for them.
            mStationDayPowers[i].setIsCanClick(jsonReader.getInt("isCanClick"));
        }
        return true;
    }

    /**
     *  填充模拟数据
     *  @param dataController DataController
     *  @return true，填充成功。
     */
    @Override
    public boolean fillSimulationData(Object dataController)
    {
        // 模拟数据随机生成器
        SecureRandom random = new SecureRandom();
        // Unlike parseJson, this does not call the parent's method, so no inherited fields are
        // filled here. It always returns true. type and isCanClick stay 0 on all three entries.
        mStationDayPowers = new StationDayPower[3];
        StationDayPower stationDayPower1 = new StationDayPower();
        stationDayPower1.setStationId("station1");
        stationDayPower1.setStationName("电站A");
        // nextInt(100000) yields an integer from 0 to 99999, widened to double; for example, 42137
        // becomes 42137.0.
        stationDayPower1.setmProductPower(random.nextInt(100000));
        mStationDayPowers[0] = stationDayPower1;
        
        StationDayPower stationDayPower2 = new StationDayPower();
        stationDayPower2.setStationId("station2");
        stationDayPower2.setStationName("电站B");
        stationDayPower2.setmProductPower(random.nextInt(100000));
        mStationDayPowers[1] = stationDayPower2;
        
        StationDayPower stationDayPower3 = new StationDayPower();
        stationDayPower3.setStationId("station3");
        stationDayPower3.setStationName("电站C");
        stationDayPower3.setmProductPower(random.nextInt(100000));
        mStationDayPowers[2] = stationDayPower3;
        return true;
    }

    /**
     * 获取全部电站和个人组dayPower对象数组
     * @return 全部电站和个人组dayPower对象数组
     */
    public StationDayPower[] getStationDayPowers()
    {
        // The field itself is returned, not a copy, and it is null if neither parse nor simulation
        // has run.
        return mStationDayPowers;
    }

    @Override
    public String toString()
    {
        // The output includes the inherited mRetCode and mUpdataTime after the array's contents.
        return "StationDayPowerList [mStationDayPowers="
                + Arrays.toString(mStationDayPowers) + ", mRetCode="
                + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }
}
