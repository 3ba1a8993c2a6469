/*
 * Builds REST addresses for power-station and device-information endpoints and hands each one to
 * the shared NetRequest client as an asynchronous call. Each public request method appends a fixed
 * endpoint segment to the caller's base URL, usually followed by "/{id}" and a query string built
 * from the parameter map. It then creates the matching response item, attaches the caller's
 * Message where the method takes one, and passes the item with the UI handler and a fixed code.
 * Almost all endpoints go through getRequest as GETs. The station list is sent as a POST and the
 * location report as a PUT, and all three paths first run the same handler and URL check in
 * isConditionMet. Every call reads the current auth mode from LocalData when it is issued, so a
 * change in LocalData applies to the next request without any reset here.
 */
package com.altania.wapp.business.plant;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.household.HouseholdLocaltionInfo;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.http.HttpRequestRunnable;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrBgThread;
import com.altania.wapp.platform.util.Utils;

import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 请求相关设备实现类<br>
 */
public class PlantInfoProviderImpl implements IPlantInfoProvider {
    private final SvrBgThread mSvrBgThread = null;

    /**
     * Log tag shared by the validation errors below, so rejected requests can be filtered in the
     * log under one name.
     */
    public static final String TAG = "PlantInfoProvider";

    public static final int INIT_TIMEOUT = 2000;

    /**
     * 单例获取
     * @return 单例
     */
    public static PlantInfoProviderImpl getInstance() {
        return MgrHolder.instance;
    }

    /**
     * 单例模式
     */
    private static class MgrHolder {
        /**
         * Holder idiom: the JVM builds this instance only when MgrHolder is first loaded, which
         * happens on the first getInstance call, and class initialisation guarantees that
         * concurrent callers all get this single object without explicit locking.
         */
        public static final PlantInfoProviderImpl
            instance = new PlantInfoProviderImpl();
    }

    /**
     * Private so that the only instance is the one held by MgrHolder.
     */
    private PlantInfoProviderImpl() {

    }

    /**
     * Checks run in a fixed order and only the first failure is logged: a null handler is reported
     * even when the URL is also bad. URLUtil.isValidUrl returns false for an empty string, so ""
     * fails here with the "Invalid requestUrl:" message rather than the null message. A false
     * result means nothing was sent, so callers must not wait for a reply.
     */
    private boolean isConditionMet(Handler uiHandler, String requestUrl) {
        boolean result = true;
        if (uiHandler == null) {
            Log.e(TAG, "Invalid uiHandler");
            result = false;
        } else if (requestUrl == null) {
            Log.e(TAG, "Invalid requestUrl");
            result = false;
        } else if (!URLUtil.isValidUrl(requestUrl)) {
            Log.e(TAG, "Invalid requestUrl:" + requestUrl);
            result = false;
        }
        return result;
    }

    private boolean request(Handler uiHandler, String requestUrl, IUserDatabuilder builder, int what,
        HttpUriRequest request) {
        boolean result = true;
        if (false == isConditionMet(uiHandler, requestUrl)) {
            result = false;
        } else {
            Runnable task =
                new HttpRequestRunnable(builder, uiHandler, what, request,
                    LocalData.getInstance().getAuthMode());
            if (mSvrBgThread != null && mSvrBgThread.isAlive()) {
                result = mSvrBgThread.getTaskHandler().post(task);
            } else {
                Log.e(TAG, "svrBgThread not initialized !");
                result = false;
            }
        }
        return result;
    }

    /**
     * Validates and then hands off to NetRequest.asynGet with the current auth mode. A true result
     * only means the request was queued, not that the server answered. The outcome is delivered
     * later through the handler together with the given what code. Each public method passes its
     * own code, and codes 501 to 524 are each used by exactly one endpoint here.
     */
    private boolean getRequest(Handler uiHandler, String requestUrl, IUserDatabuilder builder, int what) {
        boolean result = true;
        if (false == isConditionMet(uiHandler, requestUrl)) {
            result = false;
        } else {
            NetRequest.getInstance()
                .asynGet(requestUrl, builder, uiHandler, what, LocalData.getInstance().getAuthMode());
        }
        return result;
    }

    /**
     * 请求电站信息数据 <p>
     * 完整形式应当为：{url}/stationInfo?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @param userMsg 用户自定义消息
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestPlantInfo(final Handler handler, final String url, final Map<String, String> param,
        final Message userMsg) {
        // Unlike the per-device methods, this one has no "/{id}" segment. The query string is
        // appended straight after the endpoint name, and the request uses code 501.
        String newUrl = HttpUtil.urlCat(url, "stationInfo");
        newUrl += HttpUtil.urlParamterStringer("?", param);
        PlantInfo requestItem = new PlantInfo();
        requestItem.setUserDefinedMessage(userMsg);
        boolean result = getRequest(handler, newUrl, requestItem, 501);
        return result;
    }

    /**
     * 请求区域信息 <p>
     * 完整形式应当为：{url}/areaInfo/{id}?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param id 电站id
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @param userMsg 用户自定义消息
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestAreaInfo(final Handler handler, final String url, final long id, final Message userMsg,
        final Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        // The URL is assembled before any validation, so a bad base address only shows up later in
        // isConditionMet. For id 7 the path gains "/7" after the areaInfo segment, and the query
        // string from param comes last.
        sb.append(HttpUtil.urlCat(url, "areaInfo")).append('/').append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);
        PlantAreaInfo requestItem = new PlantAreaInfo();
        requestItem.setUserDefinedMessage(userMsg);
        boolean result = getRequest(handler, newUrl, requestItem, 502);
        return result;
    }

    /**
     * 请求子阵列信息 <p>
     * 完整形式应当为：{url}/subarrayInfo/{id}?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param id 电站id
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @param userMsg 用户自定义消息
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestSubarryInfo(final Handler handler, final String url, final long id, final Message userMsg,
        final Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        // Same shape as the area request, using the subarrayInfo segment and code 503. The
        // caller's Message travels inside the PlantSubarrayInfo item.
        sb.append(HttpUtil.urlCat(url, "subarrayInfo")).append('/').append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);
        PlantSubarrayInfo requestItem = new PlantSubarrayInfo();
        requestItem.setUserDefinedMessage(userMsg);
        boolean result = getRequest(handler, newUrl, requestItem, 503);
        return result;
    }

    /**
     * 请求逆变器信息信息 <p>
     * 完整形式应当为：{url}/inverterInfo/{id}?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param id 电站id
     * @param userMsg 用户自定义消息
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestInverterInfo(final Handler handler, final String url, final long id, final Message userMsg,
        final Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        // Builds {url}/inverterInfo/{id} plus the query string, and tags the request with code
        // 504.
        sb.append(HttpUtil.urlCat(url, "inverterInfo")).append('/').append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);

        // The response item carries the user message, so the caller can recognise its own request
        // when the result comes back.
        PlantInverterInfo requestItem = new PlantInverterInfo();
        requestItem.setUserDefinedMessage(userMsg);
        boolean result = getRequest(handler, newUrl, requestItem, 504);
        return result;
    }

    /**
     * 测控单元接线位置 <p>
     * 完整形式应当为：{url}/dauInfo/{id}?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param id 电站id
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestDauInfo(final Handler handler, final String url, final long id, final Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        sb.append(HttpUtil.urlCat(url, "dauInfo")).append('/').append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);
        // No user-defined message is set here: the method has no Message parameter, so the
        // PlantDauInfo item is sent without one. The code is 505.
        boolean result = getRequest(handler, newUrl, new PlantDauInfo(), 505);
        return result;
    }

    /**
     * 请求箱变信息信息 <p>
     * 完整形式应当为：{url}/transformerInfo/{id}?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param id 电站id
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestTransformerInfo(final Handler handler, final String url, final long id,
        final Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        sb.append(HttpUtil.urlCat(url, "transformerInfo")).append('/').append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);
        // Like the DAU request, this has no caller message. Code 506 is the only value that marks
        // the reply as a transformerInfo result.
        boolean result = getRequest(handler, newUrl, new PlantTransformerInfo(), 506);
        return result;
    }

    /**
     * 请求Converter接线位置 <p>
     * 完整形式应当为：{url}/conInverterInfo/{id}?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param id 电站id
     * @param userMsg 用户自定义消息
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestConInverterInfo(final Handler handler, final String url, final long id,
        final Message userMsg, final Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        // Same URL shape as the other device requests, using the conInverterInfo segment.
        sb.append(HttpUtil.urlCat(url, "conInverterInfo")).append('/').append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);
        PlantConInverterInfo requestItem = new PlantConInverterInfo();
        requestItem.setUserDefinedMessage(userMsg);
        // Returns getRequest's result directly, with the same meaning as elsewhere: true once the
        // GET has been handed to NetRequest.
        return getRequest(handler, newUrl, requestItem, 507);
    }

    /**
     * 请求汇流箱接线位置 <p>
     * 完整形式应当为：{url}/combinerBoxInfo/{id}?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param id 电站id
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestCombinerBoxInfo(final Handler handler, final String url, final long id,
        final Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        sb.append(HttpUtil.urlCat(url, "combinerBoxInfo")).append('/').append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);
        // Sent with a new PlantCombinerboxInfo and no user message, under code 508.
        boolean result = getRequest(handler, newUrl, new PlantCombinerboxInfo(), 508);
        return result;
    }

    /**
     * 请求Convertor接线位置 <p>
     * 完整形式应当为：{url}/inverterPVInfo/{id}?param1=&param2= <br>
     * @param handler ui线程handler
     * @param url 请求url
     * @param id 电站id
     * @param userMsg 用户自定义消息
     * @param param 用户请求url参数,非数据编辑器选中参数
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestInverterPVInfo(final Handler handler, final String url, final long id, final Message userMsg,
        final Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        // Appends "/" as a String where the sibling methods append a char. The resulting URL text
        // is the same.
        sb.append(HttpUtil.urlCat(url, "inverterPVInfo")).append("/").append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);
        PlantInverterPVInfo requestItem = new PlantInverterPVInfo();
        requestItem.setUserDefinedMessage(userMsg);
        // Code 509 marks the inverterPVInfo response.
        boolean result = getRequest(handler, newUrl, requestItem, 509);
        return result;
    }

    /**
     * 取消任务
     * @param requestCode 任务请求码
     */
    public void cancelRequest(final int requestCode) {
        // Forwards the code to NetRequest unchanged. Nothing is checked here, so an unknown code
        // is handled entirely by NetRequest.
        NetRequest.getInstance().cancelRequest(requestCode);
    }

    /**
     * 请求用户的电站列表
     * @param handler ui线程handler
     * @param url 域名
     * @param userDefinedMessage 用户自定义消息
     * @param reqArgs 用户请求url参数,非数据编辑器选中参数
     * @return 请求结果是否提交
     */
    @Override
    public boolean requestPlantList(final Handler handler, String url, final Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // A null base becomes "". That empty string then fails URLUtil.isValidUrl in the check
        // below, so the method returns false instead of posting.
        if (url == null) {
            url = "";
        }
        String newUrl = HttpUtil.urlCat(url, "getStationInfoListByUser");
        NetRequest netRequest = NetRequest.getInstance();
        String requestParam = Utils.createReqArgs(reqArgs);
        // TextUtils.isEmpty is true for both null and "", so any empty result from createReqArgs
        // becomes "" and the POST body is never null.
        if (TextUtils.isEmpty(requestParam)) {
            requestParam = "";
        }
        PlantList requestItem = new PlantList();
        // This item uses setmUserDefinedMessage rather than the setUserDefinedMessage used by the
        // plant item classes.
        requestItem.setmUserDefinedMessage(userDefinedMessage);
        boolean result = false;
        // 校验的是传入的域名而非拼接后的地址
        if (!isConditionMet(handler, url)) {
            return result;
        }
        // The arguments go in the POST body rather than the query string, under code 510. True
        // here means only that the POST was handed to NetRequest.
        netRequest.asynPost(newUrl, requestParam, requestItem, handler, 510, LocalData
            .getInstance().getAuthMode());
        return true;
    }

    /**
     * 设置资源url
     * @param id 资源id
     * @param baseUrl 域名
     * @param param 用户请求url参数,非数据编辑器选中参数
     */
    private String fixUrl(long id, String baseUrl, Map<String, String> param) {
        // Shared by requests 511 to 523 to add "/{id}" and the query string.
        // StringBuffer.append(String) writes "null" for a null baseUrl. For example, a baseUrl
        // ending in "emiInfo" with id 12 becomes that base with "/12" appended, and then whatever
        // urlParamterStringer builds from param.
        StringBuffer sb = new StringBuffer();
        sb.append(baseUrl).append('/').append(id);
        String newUrl = sb.toString();
        newUrl += HttpUtil.urlParamterStringer("?", param);
        return newUrl;
    }

    @Override
    public boolean requestEmiInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // The URL is built in two steps: urlCat adds the endpoint segment, and fixUrl adds the id
        // and query. The result is sent under code 511.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "emiInfo"), reqArgs);
        PlantEmiInfo requestItem = new PlantEmiInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 511);
        return result;
    }

    @Override
    public boolean requestBusBoxInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Same two-step URL build with the busBoxInfo segment, under code 512.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "busBoxInfo"), reqArgs);
        PlantBusBoxInfo requestItem = new PlantBusBoxInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 512);
        return result;
    }

    @Override
    public boolean requestBoxTransformerInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // The boxTransformerInfo endpoint uses code 513, which is distinct from 506 used by the
        // transformerInfo request.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "boxTransformerInfo"), reqArgs);
        PlantBoxTransformerInfo requestItem = new PlantBoxTransformerInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 513);
        return result;
    }

    @Override
    public boolean requestGatewayMeterInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Builds the gatewayMeterInfo address and sends it under code 514.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "gatewayMeterInfo"), reqArgs);
        PlantGatewayMeterInfo requestItem = new PlantGatewayMeterInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 514);
        return result;
    }

    @Override
    public boolean requestColStaMeterInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Builds the colStaMeterInfo address and sends it under code 515.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "colStaMeterInfo"), reqArgs);
        PlantColStaMeterInfo requestItem = new PlantColStaMeterInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 515);
        return result;
    }

    @Override
    public boolean requestProductionMeterInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Production and non-production meters are separate endpoints with separate codes, 516
        // here and 517 below.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "productionMeterInfo"), reqArgs);
        PlantProductionMeterInfo requestItem = new PlantProductionMeterInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 516);
        return result;
    }

    @Override
    public boolean requestNonProductionMeterInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Builds the nonProductionMeterInfo address and sends it under code 517.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "nonProductionMeterInfo"), reqArgs);
        PlantNonProductionMeterInfo requestItem = new PlantNonProductionMeterInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 517);
        return result;
    }

    @Override
    public boolean requestPidInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Builds the pidInfo address and sends it under code 518.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "pidInfo"), reqArgs);
        PlantPidInfo requestItem = new PlantPidInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 518);
        return result;
    }

    @Override
    public boolean requestPowerQualityDevInfoInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // The segment is "powerQualityDevInfo" even though the method name repeats "Info". The
        // request uses code 519.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "powerQualityDevInfo"), reqArgs);
        PlantPowerQualityDevInfo requestItem = new PlantPowerQualityDevInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 519);
        return result;
    }

    @Override
    public boolean requestPhoScreenInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Builds the phoScreenInfo address and sends it under code 520.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "phoScreenInfo"), reqArgs);
        PlantPhoScreenInfo requestItem = new PlantPhoScreenInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 520);
        return result;
    }

    @Override
    public boolean requestPhoCabinetInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Builds the phoCabinetInfo address and sends it under code 521.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "phoCabinetInfo"), reqArgs);
        PlantPhoCabinetInfo requestItem = new PlantPhoCabinetInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 521);
        return result;
    }

    @Override
    public boolean requestBoostTransformerInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // Builds the boostTransformerInfo address and sends it under code 522.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "boostTransformerInfo"), reqArgs);
        PlantBoostTransformerInfo requestItem = new PlantBoostTransformerInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 522);
        return result;
    }

    @Override
    public boolean requestPVDetailsInfo(Handler handler, String url, long id, Message userDefinedMessage,
        Map<String, String> reqArgs) {
        // The segment is spelled "PVdetailsInfo", with a lower-case d, and it is sent exactly as
        // written. The request uses code 523.
        String newUrl = fixUrl(id, HttpUtil.urlCat(url, "PVdetailsInfo"), reqArgs);
        PlantPVDetailsInfo requestItem = new PlantPVDetailsInfo();
        requestItem.setUserDefinedMessage(userDefinedMessage);
        boolean result = getRequest(handler, newUrl, requestItem, 523);
        return result;
    }

    @Override
    public boolean requestPowerRadIntCurveInfo(Handler handler, String url, Map<String, String> param) {
        // Builds no id segment and attaches no caller message, so the reply can be told apart only
        // by code 524.
        String newUrl = HttpUtil.urlCat(url, "Power_radiationIntensity_curveInfo");
        newUrl += HttpUtil.urlParamterStringer("?", param);
        PlantPowerRadIntCurveInfo requestItem = new PlantPowerRadIntCurveInfo();
        boolean result = getRequest(handler, newUrl, requestItem, 524);
        return result;
    }

    @Override
    public void init() {

    }

    @Override
    public void waitInitialized() {

    }

    @Override
    public void cancelAllTask() {

    }

    @Override
    public boolean requestLocalation(Handler handler, String url, Map<String, String> reqArgs) {
        // Unlike requestPlantList, this validates the address after the endpoint segment is joined
        // on.
        String newUrl = HttpUtil.urlCat(url, "stationAdrReport");
        if (!isConditionMet(handler, newUrl)) {
            return false;
        }
        HouseholdLocaltionInfo requestItem = new HouseholdLocaltionInfo();
        AuthMode authMode = LocalData.getInstance().getAuthMode();
        NetRequest netRequest = NetRequest.getInstance();
        // Null or empty arguments are normalised to "" so that the PUT body is never null.
        String requestParam = Utils.createReqArgs(reqArgs);
        if (TextUtils.isEmpty(requestParam)) {
            requestParam = "";
        }
        // Sent as a PUT under code 2915, which lies outside the 501 to 524 range used by the other
        // requests in this class.
        netRequest.asynPut(newUrl, requestParam, requestItem, handler, 2915,
            authMode);
        return true;
    }
}
