/*
 * Parses a response's "data.list" into an array of StationB4Data, one per element, once the
 * parent's parse succeeds. fillSimulationData builds the same array from GroupDataBuilder.STATION
 * with random power and a fixed intensity. Equality and hashing compare the array element by
 * element on top of the parent's state.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationB4DataList extends UniformRetMsg
{
    public static final String TAG = "StationB4Data";

    /**
     * 电站ID业务KEY
     */
    public static final String KEY_STATION_ID = "stationId";

    /**
     * 电站名称业务KEY
     */
    public static final String KEY_STATION_NAME = "stationName";

    /**
     * 当天电站发电功率业务KEY
     */
    public static final String KEY_PRODUCT_POWER = "productPower";

    /**
     * 当天所采集到的电站辐照强度业务KEY
     */
    public static final String KEY_RADIATION_INTENSITY = "radiationIntensity";

    /**
     * 电站信息数组
     */
    private StationB4Data[] mStationB4DataArray;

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

        // 电站B4各项指标数据数组
        JSONArray jsonList = reader.getJSONArray("list");
        // The array is sized from the JSON list, so an empty "list" gives a zero-length array, not
        // null.
        mStationB4DataArray = new StationB4Data[jsonList.length()];
        for (int i = 0; i < mStationB4DataArray.length; i++)
        {
            JSONReader jsonReader = new JSONReader(jsonList.getJSONObject(i));
            mStationB4DataArray[i] = new StationB4Data();
            // The inherited id and name fields are assigned directly. Power and intensity go
            // through the package-private setters of StationB4Data.
            mStationB4DataArray[i].stationId = jsonReader.getString(KEY_STATION_ID);
            mStationB4DataArray[i].stationName = jsonReader.getString(KEY_STATION_NAME);
            mStationB4DataArray[i].setProductPower(jsonReader.getDouble(KEY_PRODUCT_POWER));
            mStationB4DataArray[i].setRadiationIntensity(jsonReader.getDouble(KEY_RADIATION_INTENSITY));
        }

        return true;
    }

    /**
     *  填充模拟数据
     *  @param dataController DataController
     *  @return true，填充成功；false，填充失败。
     */
    @Override
    public boolean fillSimulationData(Object dataController)
    {
        // 调用父类的模拟数据，然后判断是否成功
        if (!super.fillSimulationData(dataController))
        {
            // 1. 如果base类解析异常，直接返回失败
            return false;
        }
        // 模拟数据随机生成器
        SecureRandom random = new SecureRandom();

        // 2. 填充业务参数
        mStationB4DataArray = new StationB4Data[GroupDataBuilder.STATION.length];
        // There is one entry per station in GroupDataBuilder.STATION, in the same order, and each
        // entry copies that station's id and name.
        for (int i = 0; i < mStationB4DataArray.length; i++)
        {
            mStationB4DataArray[i] = new StationB4Data();
            mStationB4DataArray[i].stationId = GroupDataBuilder.STATION[i].stationId;
            mStationB4DataArray[i].stationName = GroupDataBuilder.STATION[i].stationName;
            // nextDouble lies in [0, 1), so power falls in [100000, 400000). For example, 0.25
            // gives 0.25 × 300000 + 100000 = 175000.
            mStationB4DataArray[i].setProductPower((random.nextDouble() * 300000) + 100000);
            // Every simulated station gets the same intensity of 500.
            mStationB4DataArray[i].setRadiationIntensity(500);
        }

        return true;
    }

    @Override
    public String toString()
    {
        // The output includes the inherited mRetCode and mUpdataTime alongside the station array.
        return "StationB4DataList [mStationB4DataArray="
                + Arrays.toString(mStationB4DataArray) + ", mRetCode="
                + mRetCode + ", mUpdataTime=" + mUpdataTime + "]";
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Arrays.hashCode hashes element by element through StationB4Data.hashCode and gives 0 for
        // a null array, which keeps it in step with Arrays.equals below.
        result = prime * result + Arrays.hashCode(mStationB4DataArray);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        StationB4DataList other = (StationB4DataList) obj;
        // Arrays.equals is true for two null arrays, or for same-length arrays whose elements are
        // pairwise equal.
        if (!Arrays.equals(mStationB4DataArray, other.mStationB4DataArray))
        {
            return false;
        }
        return true;
    }

}
