/*
 * Declares the contract for fetching plant, area and device data: each request method takes an
 * Android Handler plus request parameters in a string map and returns a boolean, and string
 * constants, most named as URL suffixes, give the path for each kind of request. Implementations
 * also get a lifecycle of init, waitInitialized and cancelAllTask. InverterState turns a numeric
 * status code into an enum value and logs any code it does not recognize, while Constate holds the
 * two integer connection states. As interface fields, all constants are implicitly public, static
 * and final.
 */
package com.altania.wapp.business.plant;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.platform.logmgr.Log;

import java.util.Map;

public interface IPlantInfoProvider {

    /**
     * Log tag that InverterState.parseCode uses when it reports an unknown code.
     */
    public static final String TAG = "IPlantInfoProvider";

    public static final String URL_SINGLE_STATION_LOCALTION_SUFFIX = "stationAdrReport";
    public static final String URL_STATION_INFO_SUFFIX = "stationInfo";
    public static final String URL_STATION_LIST_SUFFIX = "getStationInfoListByUser";
    /**
     * Being a compile-time constant, 2000 is copied into any class that reads it, so changing it
     * needs those callers recompiled too.
     */
    public static final int INIT_TIMEOUT = 2000;

    /**
     * 
     * 此片区所有逆变器的PV电流信息获取
     * 
     */
    public static final String URL_PV_DETAILS_INFO_SUFFIX = "PVdetailsInfo";

    /**
     * 获取告警列表
     * 
     */
    public static final String URL_EMI_INFO_SUFFIX = "emiInfo";

    /**
     * 获取电站或分片区信息（电站的info--平台返回的为分区或电站的info，json格式名为stationInfo，电站的list--平台返回的为分区或电站的list，json格式名为subarrayInfo）
     * 
     */
    public static final String URL_SUBARRAY_INFO_SUFFIX = "subarrayInfo";//电站告警状态,功率，发电量，电站状态，电量

    /**
     * 获取光伏阵列相关参数（如：电压、电流、功率等)
     * 
     */
    public static final String URL_PID_INFO_SUFFIX = "pidInfo";//IMV,IPV,逆变器强功，标称功率等

    /**
     * 交流汇流箱信息发电量、upv
     */
    public static final String URL_BUSBOX_INFO_SUFFIX = "busBoxInfo";

    /**
     * 直流汇流箱各路电流信息（如：电流、发电量等)
     * 
     */
    public static final String URL_COMBINERBOXINFO_INFO_SUFFIX = "combinerBoxInfo";

    /**
     * 获取分区或电站列表
     * 
     */
    public static final String URL_AREA_INFO_SUFFIX = "areaInfo";

    /**
     * 逆变器信息(发电量 IAV VPV1 IPV1
     * 
     */
    public static final String URL_INVERTER_INFO_SUFFIX = "inverterInfo";//UAB UBC UCA IA IB IC FR EFF PDCP IMP UF PAC ET ETcogen/ACPM,无标称发电量，PMT,powerreactivepercent
    
    public static final String URL_INVERTERPV_INFO_SUFFIX = "inverterPVInfo";//逆变器PV的电流、电压信息
    
    public static final String URL_BOOST_TRANSFORMER_INFO_SUFFIX = "boostTransformerInfo";
    
    public static final String URL_PRODUCTION_METER_INFO_SUFFIX = "productionMeterInfo";

    /**
     * This constant and URL_BOX_TRANSFORMER_INFO_SUFFIX carry the same trailing remark but hold
     * different strings, transformerInfo and boxTransformerInfo, so one cannot stand in for the
     * other.
     */
    public static final String URL_TRANSFORMER_INFO_SUFFIX = "transformerInfo";//箱变
    
    public static final String URL_COLSTA_METER_INFO_SUFFIX = "colStaMeterInfo";

    public static final String URL_PHO_SCREEN_INFO_SUFFIX = "phoScreenInfo";//光伏屏
    
    public static final String URL_CONINVERTERINFO_INFO_SUFFIX = "conInverterInfo";//组串式逆变器
    
    public static final String URL_DAUL_INFO_SUFFIX = "dauInfo";//DAU,包含通信状态/上级通信状态
    
    public static final String URL_PHO_CABINET_INFO_SUFFIX = "phoCabinetInfo";//操作柜
    
    public static final String URL_BOX_TRANSFORMER_INFO_SUFFIX = "boxTransformerInfo";//箱变
    
    public static final String URL_GATEWAY_METER_INFO_SUFFIX = "gatewayMeterInfo";//逆变器发电量信息

    public static final String URL_NON_PRODUCTION_METER_INFO_SUFFIX = "nonProductionMeterInfo";//其他表计，目前专指防孤岛表计
    
    public static final String URL_POWER_QUALITY_DEV_INFO_SUFFIX = "powerQualityDevInfo";//电能质量柜
    
    
    /**
     * 获取电站辐射强度曲线信息
     * 
     * 请求参数 采用 Map<String, String>; Map中放入参数，如：startTime和endTime :格式(“ yyyy-MM-dd
     * HH:mm:ss”)
     * 
     */
    public static final String URL_POWER_RADIATION_INTENSITY_CURVE_INFO = "Power_radiationIntensity_curveInfo";

    

    /**
     * Although it has no public modifier, it is public like every interface field. The four KEY_
     * strings equal the station, subarray, area and inverter URL suffixes above, but they are
     * separate constants, so editing one leaves its twin unchanged.
     */
    static final String KEY_STATIONINFO = "stationInfo";

    static final String KEY_SUBARRAYINFO = "subarrayInfo";

    static final String KEY_AREAINFO = "areaInfo";
    
    static final String KEY_INVERTERINFO = "inverterInfo";

    /**
     * 逆变器状态
     * 
     * 
     */
    public static enum InverterState {
        /**
         * INVALID carries -1, yet parseCode never returns it, because any lookup that ends on
         * INVALID is turned into MALFUNCTION.
         */
        NO_POWER(1), INEFFICIENT(2), NORMAL(3), MALFUNCTION(4), INVALID(-1);

        /**
         * Each constant has a distinct code, so the scan in parseCode can stop at the first match.
         */
        private int mCode;

        private InverterState(int code)
        {
            this.mCode = code;
        }

        /**
         * Scans values() in declaration order for the matching code, so parseCode(3) gives NORMAL.
         * Unknown codes fall back to MALFUNCTION with an error log: parseCode(7) finds nothing,
         * stays INVALID and becomes MALFUNCTION, and parseCode(-1) matches INVALID itself and goes
         * the same way.
         */
        public static InverterState parseCode(int code) {

            InverterState ret = InverterState.INVALID;

            for (InverterState state : InverterState.values())
            {
                if (code == state.mCode)
                {
                    ret = state;
                    break;
                }
            }

            // The logged value is the raw input code, which is the only record of what the server
            // actually sent once it has been mapped to MALFUNCTION.
            if (ret == InverterState.INVALID)
            {
                ret = MALFUNCTION;

                Log.e(TAG, "Invalid Inverter State :" + code);
            }

            return ret;
        }
    };

    /**
     * 逆变器设备连接状态
     * 
     * 
     */
    public static class Constate {
        /**
         * Plain int codes rather than an enum: 0 is connected and 1 is disconnected, and any other
         * value has no meaning defined here.
         */
        public static final int CONNECTED = 0;
        public static final int DISCONNECTED = 1;

    }

    /**
     * 获取电站列表
     * 
     */
    public boolean requestPlantList(Handler handler, String userId, Message userMsg, Map<String,String> params);

    /**
     * 获取电站基本信息(基本信息、实时数据、趋势数据)
     * 
     */
    public boolean requestPlantInfo(Handler handler, String stationCode, Map<String,String> params, Message userMsg);

    /**
     * 获取电站包含的子阵数量及整个电站的总功率,请求params包含主要参数String stationCode
     * 
     * 
     */
    public boolean requestSubarryInfo(Handler handler, String url, long userData,
            Message msg, Map<String,String> params);

    /**
     * 获取电站包含的子区域信息,及区域的总功率
     */
    public boolean requestAreaInfo(Handler handler, String url, long userData, Message msg, Map<String, String> params);

    /**
     * 获取逆变器具体数据如：发电量、功率、效率，请求params包含主要参数String inverterCode
     * 
     * 
     */
    public boolean requestInverterInfo(Handler handler, String url, long userData,
            Message msg, Map<String,String> params);

    
    /**
     * Takes exactly the same parameters as requestInverterInfo. The third argument is named
     * userData here and in the subarray, area and inverter requests but timeout in the device
     * requests below, so check each implementation for how that long is used.
     */
    public boolean requestInverterPVInfo(Handler handler, String url, long userData,
            Message msg, Map<String,String> params);
    /**
     * 获取电站周边告警数量信息(一直、高、中、低),请求params包含主要参数String stationCode
     * 
     */
    public boolean requestEmiInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);

    /**
     * 获取光伏阵列相关参数（如：电压、电流、功率等),请求params包含主要参数String pidCode
     * 
     */
    public boolean requestPidInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);

    /**
     * 获取直流汇流箱各路电流信息（如：电流、发电量等),请求params包含主要参数inverterCode
     * 
     */
    public boolean requestCombinerBoxInfo(Handler handler, String url, long timeout, Map<String,String> params);

    /**
     * 获取交流汇流箱信息,请求params包含主要参数inverterId
     * 
     */
    public boolean requestBusBoxInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获取光伏屏信息,请求params包含主要参数phoScreenId
     * 
     */
    public boolean requestPhoScreenInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获取逆变器信息,请求params包含主要参数inverterId
     * 
     */
    public boolean requestConInverterInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获取逆变器发电量信息,请求params包含主要参数inverterId
     * 
     */
    public boolean requestGatewayMeterInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获取上级电站信息,请求params包含主要参数dauId
     * 
     */
    public boolean requestDauInfo(Handler handler, String url, long timeout, Map<String,String> params);
    
    /**
     * 获取操作柜信息,请求params包含主要参数phoCabinetId
     * 
     */
    public boolean requestPhoCabinetInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获取箱变信息,请求params包含主要参数areaId
     * 
     */
    public boolean requestTransformerInfo(Handler handler, String url, long timeout, Map<String,String> params);
    
    /**
     * 获取箱变信息,请求params包含主要参数
     * 
     */
    public boolean requestBoxTransformerInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获取产线表计信息,请求params包含主要参数colStaMeterId
     * 
     */
    public boolean requestColStaMeterInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 非发电表计信息表计信息,请求params包含主要参数productionId
     * 
     */
    public boolean requestNonProductionMeterInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获电能质量监测设备相关参数,请求params包含主要参数areaId
     * 
     */
    public boolean requestPowerQualityDevInfoInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获发电量数据,请求params包含主要参数productionId
     * 
     */
    public boolean requestProductionMeterInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);

    /**
     * 获逆变器PV电流和电压,请求params包含主要参数inverterId
     * 
     */
    public boolean requestPVDetailsInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    /**
     * 获取电站单个辐照率曲线信息
     * 请求params包含主要参数
     * 
     */
    public boolean requestPowerRadIntCurveInfo(Handler handler, String url, Map<String,String> params);
    
    /**
     * Follows the common device-request order of handler, url, timeout, Message and params.
     * requestCombinerBoxInfo, requestDauInfo and requestTransformerInfo leave out the Message, and
     * requestPowerRadIntCurveInfo and requestLocalation leave out both timeout and Message.
     * requestPlantList puts its Message before params and requestPlantInfo puts it after, so
     * argument order must be checked per method.
     */
    public boolean requestBoostTransformerInfo(Handler handler, String url, long timeout, Message msg, Map<String,String> params);
    
    
    /**
     * 单站数据定位
     * 
     */
    public boolean requestLocalation(Handler handler, String url, Map<String, String> params);
    
    /**
     * None of init, waitInitialized or cancelAllTask returns a value or declares a checked
     * exception, so their outcome is not reported through these signatures.
     */
    public void init();

    public void waitInitialized();

    public void cancelAllTask();
}
