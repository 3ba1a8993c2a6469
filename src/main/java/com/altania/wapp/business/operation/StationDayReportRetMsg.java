package com.altania.wapp.business.operation;

import com.altania.wapp.platform.util.JSONReader;

import java.util.Map;

import org.json.JSONObject;

/**
 * 电站日报数据返回包
 *
 */
public class StationDayReportRetMsg extends OptRetMsgHead {
    public static final String TAG = "StationDayReportRetMsg";
    /**
     * Tells callers whether mProductPowerDay was read from a response. When it is false, the
     * getter returns 0.0 or a value left from an earlier parse.
     */
    public boolean haveProductPowerDay = false;

    public static final String STATION_ID = "sId";

    public static final String STATION_NAME = "sName";

    public static final String STATION_WEATHER = "weather";

    public static final String STATION_DAY_POWER = "gridconnectedPowerDay";

    public static final String STATION_MW_POWER = "energyGenerationPerMw";

    public static final String STATION_START_TIME = "theEarliestStartTime";

    public static final String STATION_STOP_TIME = "theEarliestShutdownTime";

    public static final String STATION_PEAK_POWER = "peakPower";

    public static final String STATION_REMARK = "operationNotes";

    public static final String STATION_MONTH_POWER = "gridconnectedPowerMonth";

    public static final String STATION_YEAT_POWER = "gridconnectedPowerYear";

    public static final String STATION_CAPACITY = "installedCapacity";

    public static final String STATION_PRODUCT_POWER_DAY = "productPowerDay";

    // 电站标识
    private String mStationId;

    // 电站名称
    private String mStationName;

    // 天气情况
    private String mStationWeather;

    // 日并网发电量(KWH)
    private double mDayPower;

    // 日兆瓦发电量(KWH)
    private double mMWPower;

    // 最早启动时间
    private long mStartTime;

    // 最早关闭时间
    private long mStopTime;

    // 最大发电功率
    private double mMaxPower;

    // 运行情况
    private String mRemark;

    // 月并网发电量(KWH)
    private double mMonthPower;

    // 年并网发电量(KWH)
    private double mYearPower;

    // 装机功率
    private double mAllCapacity;

    // 站内自用电量(kwh)
    private double mProductPowerDay;

    /**
     * 解析返回的数据字符串
     *
     * @param jsonDayReport 日报的JSONObject对象
     * @return 是否解析成功
     * @exception Exception
     */
    @Override
    public boolean parseJson(JSONObject jsonDayReport) throws Exception {
        // The header is parsed first. On failure nothing below runs, and the earlier values
        // remain. getJSONObject throws if data is absent, and that exception reaches the caller.
        if (!super.parseJson(jsonDayReport)) {
            return false;
        }
        // 获取dataObject对象
        JSONObject dataObject = jsonDayReport.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(dataObject);
        mStationId = jsonReader.getString(STATION_ID);
        mStationName = jsonReader.getString(STATION_NAME);
        mStationWeather = jsonReader.getString(STATION_WEATHER);
        mDayPower = jsonReader.getDouble(STATION_DAY_POWER);
        mMWPower = jsonReader.getDouble(STATION_MW_POWER);
        // Start and stop times are read as long values. The simulation data fills them with
        // millisecond timestamps from System.currentTimeMillis.
        mStartTime = jsonReader.getLong(STATION_START_TIME);
        mStopTime = jsonReader.getLong(STATION_STOP_TIME);
        mMaxPower = jsonReader.getDouble(STATION_PEAK_POWER);
        mRemark = jsonReader.getString(STATION_REMARK);
        mMonthPower = jsonReader.getDouble(STATION_MONTH_POWER);
        mYearPower = jsonReader.getDouble(STATION_YEAT_POWER);
        mAllCapacity = jsonReader.getDouble(STATION_CAPACITY);
        // This tests for the key in the data object only, and the flag is set on every parse.
        haveProductPowerDay = dataObject.has(STATION_PRODUCT_POWER_DAY);
        if(haveProductPowerDay) {
            mProductPowerDay = jsonReader.getDouble(STATION_PRODUCT_POWER_DAY);
        }
        return true;
    }

    /**
     * 填充模拟数据
     *
     * @param retObj 模拟结果返回对象
     * @return 是否成功
     */
    @Override
    public boolean fillSimulationData(Object retObj) {
        if (!super.fillSimulationData(retObj)) {
            return false;
        }

        // mProductPowerDay and haveProductPowerDay are not set here, so they keep their earlier
        // values.
        mStationId = "1001";
        mStationName = "呼和浩特";
        mStationWeather = "阴";
        mDayPower = 314.2;
        mMWPower = 582.0;
        mStartTime = System.currentTimeMillis();
        // 5 * 3600 * 1000 milliseconds, so the stop time comes five hours after the start time.
        mStopTime = System.currentTimeMillis() + 5 * 3600 * 1000L;
        mMaxPower = 555.55;
        mRemark = "太阳月亮和星星";
        mMonthPower = 13333.2;
        mYearPower = 2785421;
        mAllCapacity = 255.021;

        return true;
    }

    /**
     * @return the productPowerDay
     */
    public double getmProductPowerDay() {
        return mProductPowerDay;
    }

    /**
     * @return the stationId
     */
    public String getStationId() {
        return mStationId;
    }

    /**
     * @param stationId the stationId to set
     */
    public void setStationId(String stationId) {
        this.mStationId = stationId;
    }

    /**
     * @return the stationName
     */
    public String getStationName() {
        return mStationName;
    }

    /**
     * @param stationName the stationName to set
     */
    public void setStationName(String stationName) {
        this.mStationName = stationName;
    }

    /**
     * @return the stationWeather
     */
    public String getStationWeather() {
        return mStationWeather;
    }

    /**
     * @param stationWeather the stationWeather to set
     */
    public void setStationWeather(String stationWeather) {
        this.mStationWeather = stationWeather;
    }

    /**
     * @return the dayPower
     */
    public double getDayPower() {
        return mDayPower;
    }

    /**
     * @param dayPower the dayPower to set
     */
    public void setDayPower(double dayPower) {
        this.mDayPower = dayPower;
    }

    /**
     * @return the mWPower
     */
    public double getMWPower() {
        return mMWPower;
    }

    /**
     * @param mWPower the mWPower to set
     */
    public void setMWPower(double mWPower) {
        this.mMWPower = mWPower;
    }

    /**
     * @return the startTime
     */
    public long getStartTime() {
        return mStartTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    /**
     * @return the stopTime
     */
    public long getStopTime() {
        return mStopTime;
    }

    /**
     * @param stopTime the stopTime to set
     */
    public void setStopTime(long stopTime) {
        this.mStopTime = stopTime;
    }

    /**
     * @return the maxPower
     */
    public double getMaxPower() {
        return mMaxPower;
    }

    /**
     * @param maxPower the maxPower to set
     */
    public void setMaxPower(double maxPower) {
        this.mMaxPower = maxPower;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return mRemark;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    /**
     * @return the monthPower
     */
    public double getMonthPower() {
        return mMonthPower;
    }

    /**
     * @param monthPower the monthPower to set
     */
    public void setMonthPower(double monthPower) {
        this.mMonthPower = monthPower;
    }

    /**
     * @return the yearPower
     */
    public double getYearPower() {
        return mYearPower;
    }

    /**
     * @param yearPower the yearPower to set
     */
    public void setYearPower(double yearPower) {
        this.mYearPower = yearPower;
    }

    /**
     * @return the allCapacity
     */
    public double getAllCapacity() {
        return mAllCapacity;
    }

    /**
     * @param allCapacity the allCapacity to set
     */
    public void setAllCapacity(double allCapacity) {
        this.mAllCapacity = allCapacity;
    }

    /**
     * 打印信息
     *
     * @return 日报的toString对象
     */
    @Override
    public String toString() {
        // mProductPowerDay and haveProductPowerDay are not printed.
        return "StationDayReportRetMsg [mStationId=" + mStationId + ", mStationName=" + mStationName + ", mStationWeather="
            + mStationWeather + ", mDayPower=" + mDayPower + ", mMWPower=" + mMWPower + ", mStartTime=" + mStartTime + ", mStopTime="
            + mStopTime + ", mMaxPower=" + mMaxPower + ", mRemark=" + mRemark + ", mMonthPower=" + mMonthPower + ", mYearPower="
            + mYearPower + ", mAllCapacity=" + mAllCapacity + "]";
    }

    /**
     * 添加请求参数
     *
     * @param params 参数的Map集合
     * @return 是否成功
     */
    @Override
    public boolean addRequestValues(Map<String, String> params) {
        // Adds nothing and reports success for any map, null included.
        return true;
    }

}
