/*
 * Turns a restricted-power report response into one of three lists, picked by the response's
 * queryZoneType: a flat module list, a list of provinces each holding its own stations, or a flat
 * station list. parseJson must first succeed in the parent's parse, then reads everything from the
 * "data" object. fillSimulationData instead fills all three lists with generated values at once.
 * ModulType, ProvinceType and StationType are plain holders. StationType serves both for stations
 * nested under a province and for the flat station list.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 限制功率报表查询Bean类
 *
 */
public class RestrictedReportBean extends UniformRetMsg
{
    /***
     * 功率限制数据的JSONArray key
     */
    public static final String KEY_LIST = "List";

    /***
     * 所属省的key
     */
    public static final String KEY_PROVINCE_NAME = "provinceName";

    /**
     * 所属电站的 key
     */
    public static final String KEY_STATION_NAME = "stationName";

    /**
     * 所属电站id的 key
     */
    public static final String KEY_STATION_ID = "stationId";

    /**
     * 所属组串的 key
     */
    public static final String KEY_MODULE_NAME = "moduleName";

    /**
     * 所属组串 id的key
     */
    public static final String KEY_MODULE_ID = "moduleId";

    /**
     * 所属省的id的key
     */
    public static final String KEY_PROVINCE_ID = "provinceId";

    /**
     * 并网点电量 ｜ 日并网电量的key
     */
    public static final String KEY_GRID_POWER = "gridPower";

    /**
     * 全部功率限制 ｜ 全部限制功率的key
     */
    public static final String KEY_LIMITING_POWER = "limitingPower";

    /**
     * 功率限制率 ｜ 限制率的key
     */
    public static final String KEY_LIMITING_RATE = "limitingRate";

    /**
     * 与前月数据对比的key
     */
    public static final String KEY_MOM_BASIS = "momBasis";

    /**
     * 与前年数据对比的key
     */
    public static final String KEY_YOY_BASIS = "yoyBasis";

    /**
     * 查询区域类型的key
     */
    public static final String KEY_QUERY_ZONE_TYPE = "queryZoneType";

    /**
     *  该省下所属电站列表的key
     */
    public static final String KEY_STATION_LIST = "stationList";

    /**
     * 扩展标识
     */
    private String externs = "true";

    /**
     * 按地理规划查询得到的省列表
     */
    private List<ProvinceType> provinceTypeList;

    /**
     *  按拓扑分组查询得到的组串列表
     */
    private List<ModulType> modulTypeList;

    /**
     *  按地理规划查询得到的站点列表
     */
    private List<StationType> stationTypeList;

    /***
     * 查询区域类型
     */
    private int queryZoneType;

    /**
     * Returns false only when the parent's parse fails. Otherwise it rebuilds at most one of the
     * three lists and returns true.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception
    {
        // The parent is checked first, so when its parse fails none of this bean's fields are
        // touched.
        if (!super.parseJson(json))
        {
            // 1 base类解析异常，直接返回失败
            return false;
        }

        //2 json结果解析成功，则填充对象
        boolean success = true;
        // Every business field is read from the nested "data" object, not from the top level of
        // the response.
        JSONReader reader = new JSONReader(json.getJSONObject("data"));

        // This value alone chooses the branch below. For example, a response with queryZoneType 2
        // fills only provinceTypeList, and each province carries its own stations.
        queryZoneType = reader.getInt(KEY_QUERY_ZONE_TYPE);

        // This replaces the default "true" with whatever the response carries.
        externs = reader.getString("externs");

        // The same "List" array is read once for all branches. Only the element layout differs by
        // type: module fields for 1, province with nested stationList for 2, station fields for 3.
        JSONArray jsonList = reader.getJSONArray(KEY_LIST);

        if(queryZoneType == 1)
        {
            // Only the list for the current type is recreated. The other two keep any values from
            // an earlier parse or simulation fill, so a bean parsed twice with different types can
            // hold lists from both.
            modulTypeList = new ArrayList<ModulType>();

            for (int i = 0 ; i < jsonList.length(); i++)
            {
                ModulType modulType = new ModulType();
                JSONReader modulTypeReader = new JSONReader(jsonList.getJSONObject(i));
                modulType.setGridPower(modulTypeReader.getDouble(KEY_GRID_POWER));
                modulType.setLimitingPower(modulTypeReader.getDouble(KEY_LIMITING_POWER));
                modulType.setLimitingRate(modulTypeReader.getDouble(KEY_LIMITING_RATE));
                modulType.setModuleId(modulTypeReader.getString(KEY_MODULE_ID));
                modulType.setModuleName(modulTypeReader.getString(KEY_MODULE_NAME));
                modulType.setMomBasis(modulTypeReader.getDouble(KEY_MOM_BASIS));
                modulType.setYoyBasis(modulTypeReader.getDouble(KEY_YOY_BASIS));
                modulTypeList.add(modulType);
            }
        }
        else if(queryZoneType == 2)
        {
            // In type 2, each element is a province whose stations sit in its own nested
            // "stationList" array rather than in the top-level list.
            provinceTypeList = new ArrayList<ProvinceType>();
            for (int i = 0 ; i < jsonList.length(); i++)
            {
                ProvinceType provinceType = new ProvinceType();

                //省的id，name 信息
                JSONReader provinceReader = new JSONReader(jsonList.getJSONObject(i));
                provinceType.setProvinceId(provinceReader.getString(KEY_PROVINCE_ID));
                provinceType.setProvinceName(provinceReader.getString(KEY_PROVINCE_NAME));

                List<StationType> provinceInStations = new ArrayList<StationType>();

                //该省下所属电站信息
                JSONArray jsonProviceStion = provinceReader.getJSONArray(KEY_STATION_LIST);

                // Nested stations are read with the same keys as the flat type 3 stations, so both
                // shapes end up as identical StationType objects.
                for (int k = 0 ; k < jsonProviceStion.length(); k++)
                {
                    StationType stationType = new StationType();
                    JSONReader stationTypeReader = new JSONReader(jsonProviceStion.getJSONObject(k));
                    stationType.setGridPower(stationTypeReader.getDouble(KEY_GRID_POWER));
                    stationType.setLimitingPower(stationTypeReader.getDouble(KEY_LIMITING_POWER));
                    stationType.setLimitingRate(stationTypeReader.getDouble(KEY_LIMITING_RATE));
                    stationType.setStationId(stationTypeReader.getString(KEY_STATION_ID));
                    stationType.setStationName(stationTypeReader.getString(KEY_STATION_NAME));
                    stationType.setMomBasis(stationTypeReader.getDouble(KEY_MOM_BASIS));
                    stationType.setYoyBasis(stationTypeReader.getDouble(KEY_YOY_BASIS));
                    provinceInStations.add(stationType);
                }

                // The station list is attached once it is complete, so a province with an empty
                // "stationList" gets an empty list, not null.
                provinceType.setStationList(provinceInStations);

                provinceTypeList.add(provinceType);
            }
        }
        else if(queryZoneType == 3)
        {
            // Type 3 reads stations straight from the top-level array, with no province grouping.
            stationTypeList = new ArrayList<StationType>();

            for (int i = 0 ; i < jsonList.length(); i++)
            {
                StationType stationType = new StationType();
                JSONReader stationTypeReader = new JSONReader(jsonList.getJSONObject(i));
                stationType.setGridPower(stationTypeReader.getDouble(KEY_GRID_POWER));
                stationType.setLimitingPower(stationTypeReader.getDouble(KEY_LIMITING_POWER));
                stationType.setLimitingRate(stationTypeReader.getDouble(KEY_LIMITING_RATE));
                stationType.setStationId(stationTypeReader.getString(KEY_STATION_ID));
                stationType.setStationName(stationTypeReader.getString(KEY_STATION_NAME));
                stationType.setMomBasis(stationTypeReader.getDouble(KEY_MOM_BASIS));
                stationType.setYoyBasis(stationTypeReader.getDouble(KEY_YOY_BASIS));
                stationTypeList.add(stationType);
            }
        }


        // success is never changed after being set to true. A queryZoneType outside 1 to 3
        // therefore still returns true while rebuilding no list.
        return success;
    }

    /**
     * Fills all three lists regardless of queryZoneType, which this method does not set; on a new
     * bean it stays 0. Callers reading simulated data must go to the list getters directly rather
     * than branch on the type.
     */
    @Override
    public boolean fillSimulationData(Object dataController)
    {
        if (!super.fillSimulationData(dataController))
        {
            // 1. base类解析异常，直接返回失败
            return false;
        }

        //2 填充业务参数
        externs = "true";

        // Ten modules are made, with ids "moduleID0" through "moduleID9".
        modulTypeList = new ArrayList<ModulType>();

        for (int i = 0; i < 10; i++)
        {
            ModulType modulType = new ModulType();
            // The constant sums fold at compile time; here getDoubleRandom receives 150000 and
            // 50000.00.
            modulType.setGridPower(NumberFormatPresident.getDoubleRandom(100000 + 50000, 50000.00));
            modulType.setLimitingPower(NumberFormatPresident.getDoubleRandom(50000 + 50000, 50000.00));
            modulType.setLimitingRate(NumberFormatPresident.getDoubleRandom(50, 50.00));
            modulType.setModuleId("moduleID" + i);
            modulType.setModuleName("moduleName" + i);
            modulType.setMomBasis(NumberFormatPresident.getDoubleRandom(50, 50.00));
            modulType.setYoyBasis(NumberFormatPresident.getDoubleRandom(50, 50.00));
            modulTypeList.add(modulType);
        }

        provinceTypeList = new ArrayList<ProvinceType>();

        // Five provinces of seven stations each give 35 stations. Station ids restart at
        // "stationId0" in every province, so an id is unique only within its province.
        for (int i = 0; i < 5; i++)
        {
            ProvinceType provinceType = new ProvinceType();
            provinceType.setProvinceId("provinceId" + i);
            provinceType.setProvinceName("provinceName" + i);
            List<StationType> pStationType = new ArrayList<StationType>();
            for(int j = 0; j < 7; j++)
            {
                StationType stationType = new StationType();
                stationType.setGridPower(NumberFormatPresident.getDoubleRandom(10000, 10000.00));
                stationType.setLimitingPower(NumberFormatPresident.getDoubleRandom(3000 + 5000, 5000.00));
                stationType.setLimitingRate(NumberFormatPresident.getDoubleRandom(50, 50.00));
                stationType.setStationId("stationId" + j);
                stationType.setStationName("stationName" + j);
                stationType.setMomBasis(NumberFormatPresident.getDoubleRandom(50, 50.00));
                stationType.setYoyBasis(NumberFormatPresident.getDoubleRandom(50, 50.00));
                pStationType.add(stationType);
            }
            provinceType.setStationList(pStationType);
            provinceTypeList.add(provinceType);
        }

        stationTypeList = new ArrayList<StationType>();


        // Sixteen flat stations, with ids "stataion0" through "stataion15" as written.
        for (int i = 0; i < 16; i++)
        {
            StationType stationType = new StationType();
            stationType.setGridPower(NumberFormatPresident.getDoubleRandom(100000 + 20000, 50000.00));
            stationType.setLimitingPower(NumberFormatPresident.getDoubleRandom(60000 + 40000, 40000.00));
            stationType.setLimitingRate(NumberFormatPresident.getDoubleRandom(50, 50.00));
            stationType.setStationId("stataion" + i);
            stationType.setStationName("stationName" + i);
            stationType.setMomBasis(NumberFormatPresident.getDoubleRandom(50, 50.00));
            stationType.setYoyBasis(NumberFormatPresident.getDoubleRandom(50, 50.00));
            stationTypeList.add(stationType);
        }

        return true;

    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * RestrictedReportBean. Inside the bean, new ModulType() binds to this; code outside needs
     * bean.new ModulType().
     */
    public class ModulType
    {
        /***
         *组串id
         */
        private String moduleId;
        /***
         *组串名称
         */
        private String moduleName;
        /***
         * 限制功率
         */
        private double limitingPower;
        /***
         * 并网电量
         */
        private double gridPower;
        /***
         *限制率
         */
        private double limitingRate;
        /***
         *与前月数据对比
         */
        private double momBasis;
        /***
         *与前年数据对比
         */
        private double yoyBasis;

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public double getLimitingPower() {
            return limitingPower;
        }

        public void setLimitingPower(double limitingPower) {
            this.limitingPower = limitingPower;
        }

        public double getGridPower() {
            return gridPower;
        }

        public void setGridPower(double gridPower) {
            this.gridPower = gridPower;
        }

        public double getLimitingRate() {
            return limitingRate;
        }

        public void setLimitingRate(double limitingRate) {
            this.limitingRate = limitingRate;
        }

        public double getYoyBasis() {
            return yoyBasis;
        }

        public void setYoyBasis(double yoyBasis) {
            this.yoyBasis = yoyBasis;
        }

        public double getMomBasis() {
            return momBasis;
        }

        public void setMomBasis(double momBasis) {
            this.momBasis = momBasis;
        }
    }

    /**
     * stationList has package visibility and is also reachable through the accessors. The getter
     * returns the same list reference that parseJson or the simulation fill attached, so changes
     * made through it show in this province.
     */
    public class ProvinceType
    {
        /**
         * 省Id
         */
        private String provinceId;
        /**
         * 省名称
         */
        private String provinceName;
        /**
         * 该省下所属电站信息列表
         */
        List<StationType>stationList;
        /**
         * 获取省ID
         * @return 省ID
         */
        public String getProvinceId()
        {
            return provinceId;
        }

        /**
         * 设置省ID
         * @param provinceId 省ID
         */
        public void setProvinceId(String provinceId)
        {
            this.provinceId = provinceId;
        }

        /**
         * 获取省名称
         * @return 省名称
         */
        public String getProvinceName()
        {
            return provinceName;
        }

        /**
         * 设置省名称
         * @param provinceName 省名称
         */
        public void setProvinceName(String provinceName)
        {
            this.provinceName = provinceName;
        }

        public List<StationType> getStationList() {
            return stationList;
        }

        public void setStationList(List<StationType> stationList) {
            this.stationList = stationList;
        }
    }

    /**
     * The same type serves for stations nested in a ProvinceType and for the flat type 3 list.
     */
    public class StationType
    {
        /**
         * 电站id
         */
        private String stationId;
        /**
         * 电站名称
         */
        private String stationName;
        /**
         * 功率限制
         */
        private double limitingPower;
        /**
         * 并网电量
         */
        private double gridPower;
        /**
         * 限制率
         */
        private double limitingRate;
        /**
         * 与前月数据对比
         */
        private double momBasis;
        /**
         * 与前年数据对比
         */
        private double yoyBasis;

        /**
         * 获取电站Id
         * @return 电站Id
         */
        public String getStationId()
        {
            return stationId;
        }

        /**
         * 设置电站Id
         * @param stationId 电站Id
         */
        public void setStationId(String stationId)
        {
            this.stationId = stationId;
        }

        /**
         * 获取电站名称
         * @return 电站名称
         */
        public String getStationName()
        {
            return stationName;
        }

        /**
         * 设置电站名称
         * @param stationName 电站名称
         */
        public void setStationName(String stationName)
        {
            this.stationName = stationName;
        }

        /**
         * 获取功率限制
         * @return 功率限制
         */
        public double getLimitingPower()
        {
            return limitingPower;
        }

        /**
         * 设置功率限制
         * @param limitingPower 功率限制
         */
        public void setLimitingPower(double limitingPower)
        {
            this.limitingPower = limitingPower;
        }

        /**
         * 获取并网电量
         * @return 并网电量
         */
        public double getGridPower()
        {
            return gridPower;
        }

        /**
         * 设置并网电量
         * @param gridPower 并网电量
         */
        public void setGridPower(double gridPower)
        {
            this.gridPower = gridPower;
        }

        /**
         * 获取限制率
         * @return 限制率
         */
        public double getLimitingRate()
        {
            return limitingRate;
        }

        /**
         * 设置限制率
         * @param limitingRate 限制率
         */
        public void setLimitingRate(double limitingRate)
        {
            this.limitingRate = limitingRate;
        }

        public double getYoyBasis() {
            return yoyBasis;
        }

        public void setYoyBasis(double yoyBasis) {
            this.yoyBasis = yoyBasis;
        }

        public double getMomBasis() {
            return momBasis;
        }

        public void setMomBasis(double momBasis) {
            this.momBasis = momBasis;
        }
    }

    public void setExterns(String externs) {
        this.externs = externs;
    }

    public String getExterns() {
        return externs;
    }

    /**
     * It holds 1, 2 or 3 after a parse that matched a branch, and stays as it was after a
     * simulation fill.
     */
    public int getQueryZoneType()
    {
        return queryZoneType;
    }

    public void setQueryZoneType(int queryZoneType)
    {
        this.queryZoneType = queryZoneType;
    }

    /**
     * This is null until a type 1 parse or a simulation fill has run.
     */
    public List<ModulType> getModulTypeList() {
        return modulTypeList;
    }

    public void setModulTypeList(List<ModulType> modulTypeList) {
        this.modulTypeList = modulTypeList;
    }

    public List<ProvinceType> getProvinceTypeList() {
        return provinceTypeList;
    }

    public void setProvinceTypeList(List<ProvinceType> provinceTypeList) {
        this.provinceTypeList = provinceTypeList;
    }

    public List<StationType> getStationTypeList() {
        return stationTypeList;
    }

    public void setStationTypeList(List<StationType> stationTypeList) {
        this.stationTypeList = stationTypeList;
    }
}
