/*
 * A debug screen that sends group dashboard KPI requests and prints the raw replies. Each click
 * handler first clears the shared params map through commonOperation. It then fills the map with
 * the typed domain id, the server-side time captured in onResume and the business list held by
 * MainTabLayoutActivity. Next it passes one GroupReqType, mHandler and the base url to the
 * GroupKpiProvider singleton, and echoes the request suffix and parameters into tvUrl. Replies
 * arrive as Messages on mHandler, which checks each reply's class and return code and writes it
 * into tvResult, indented by format. The showUrl and ifExpand handlers only toggle the visibility
 * of the URL echo and of an expandable panel.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenConstruction;
import com.altania.wapp.business.group.BigScreenEnvironment;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenNextConstruction;
import com.altania.wapp.business.group.BigScreenNextPlanProductPower;
import com.altania.wapp.business.group.BigScreenNextPower;
import com.altania.wapp.business.group.BigScreenNextSocialCon;
import com.altania.wapp.business.group.BigScreenNextTicket;
import com.altania.wapp.business.group.BigScreenPPR;
import com.altania.wapp.business.group.BigScreenPlayTurn;
import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.business.group.BigScreenPowerCurve;
import com.altania.wapp.business.group.BigScreenPowerKpi;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.business.group.BigScreenScanInfo;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.BigScreenStationClass;
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.HashMap;

/**
 * Each button handler rebuilds its request from the input fields and the time set in onResume, so
 * presses do not depend on one another except through the shared params map and mGroupReqType.
 */
public class XiexinDemoActivity extends Activity {
    /**
     * Read as raw text by commonOperation on every press, with no trimming or validation, so an
     * empty box sends an empty domainId value.
     */
    private EditText etDomainId;
    /**
     * Only click17 and click18 read this box; an empty entry is sent as ticketType -1.
     */
    private EditText etTicketType;
    
    /**
     * Taken once in onCreate; every handler calls its requestGroupKpi and treats a false result as
     * failure, while the reply data comes back later through mHandler.
     */
    private GroupKpiProvider kpiProvider;
    /**
     * Holds the pending text while a request runs, then the formatted reply or an error text set
     * by mHandler; clear empties it.
     */
    private TextView tvResult;
    /**
     * Written on every press, even while hidden, so showing it later still shows the most recent
     * request's suffix and parameters.
     */
    private TextView tvUrl;
    private Button btShowUrl;
    private LinearLayout llCanExpand;
    private Button btExpand;
    
    /**
     * Read once in onCreate and never refreshed, so every request in this activity instance uses
     * the same base address.
     */
    private String url;
    
    /**
     * Server-side statistic time as a decimal string, computed in onResume and reused unchanged by
     * every press until the next resume, so repeated presses query the same moment.
     */
    private String time;
    /**
     * Assigned by commonOperation, which every click handler calls before putting this value into
     * params.
     */
    private String domainId;
    /**
     * One map reused by all requests. It must be cleared before each request, as commonOperation
     * does; otherwise the ticketType key put by click17 or click18 would be sent along with later
     * requests.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Raw device time in milliseconds, taken in onResume; used only to derive time.
     */
    private long statisticTime;
    /**
     * Assigned only by click1, click2, click11 and click12, and read back within the same method;
     * the other handlers pass their GroupReqType directly and leave this field unchanged.
     */
    private GroupReqType mGroupReqType;
    /**
     * Starts false, so the first showUrl press makes tvUrl visible and the button green, whatever
     * visibility the layout gave it.
     */
    private boolean showUrl;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they find no
        // views.
        setContentView(R.layout.activity_xiexin_demo);
        
        etDomainId = (EditText) findViewById(R.id.domainId);
        etTicketType = (EditText) findViewById(R.id.ticketType);

        kpiProvider = GroupKpiProvider.getInstance();

        tvResult = (TextView) findViewById(R.id.textview_data);
        
        tvUrl = (TextView) findViewById(R.id.tvUrl);
        
        btShowUrl = (Button) findViewById(R.id.bt_ShowUrl);
        
        llCanExpand = (LinearLayout) findViewById(R.id.ll_canExpand);
        
        btExpand = (Button) findViewById(R.id.bt_Expand);
        
        // Becomes the url argument of every request; getUrl supplies only the suffix that is shown
        // in tvUrl.
        url = SvrVarietyLocalData.getInstance().getGroupIP();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen moves the statistic time forward to
        // the current moment.
        statisticTime = System.currentTimeMillis();
        // Converted with the time zone from LocalData through Utils, then stored as a string
        // because params carries only strings.
        time = String.valueOf(Utils.timeMobileToServer(statisticTime, LocalData.getInstance()
                .getTimeZone()));
    }

    
    /**
     * Shared preamble of every click handler. It must run before the handler puts its keys,
     * because it clears params. It also replaces the old reply with the pending text, so a stale
     * result is not read as the new one.
     */
    public void commonOperation(){
        params.clear();
        tvResult.setText("请求中...");
        // Read on every press, so an edit to the box applies to the next request.
        domainId = etDomainId.getText().toString();
    }
    
    /*
     * 集团大盘-大盘信息（整合）接口查询
     */
    public void click1(View v) {
        // Every click handler follows this pattern: reset, add domainId, statisticTime and
        // businessList, send the request, echo it into tvUrl, then show a toast if the call
        // returned false.
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        mGroupReqType = GroupReqType.GROUP_GET_INFO;
        // Comes from a static field of MainTabLayoutActivity and is read at press time. This
        // activity never assigns it, so it holds whatever that class last stored there.
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        // The reply is delivered to mHandler later; rest reflects only the outcome of this
        // immediate call.
        boolean rest = kpiProvider.requestGroupKpi(mGroupReqType, mHandler, url, params);
        // The echo is written before the failure check, so tvUrl shows the attempted request even
        // when requestGroupKpi returns false.
        tvUrl.setText(getUrl(mGroupReqType) + " 参数:" + params.toString());
        if (!rest) {
            // tvResult is not reset on this path, so it keeps the pending text set by
            // commonOperation.
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    /*
     * 集团大盘-业务一能效总和接口
     */
    public void click2(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime", time);
        params.put("statisticTime",time);
        // GROUP_GET_PRODUCTPOWER is a separate constant from the GROUP_GET_PRODUCT_POWER that
        // click9 sends.
        mGroupReqType = GroupReqType.GROUP_GET_PRODUCTPOWER;
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(mGroupReqType, mHandler, url, params);
        tvUrl.setText(getUrl(mGroupReqType) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-PPR及其树形接口
     */
    public void click4(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        // Passed directly, so mGroupReqType keeps whatever value the last press of click1, click2,
        // click11 or click12 left there.
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PPR, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_PPR) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-实时环境接口
     */
    public void click5(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_ENVIRONMENT, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_ENVIRONMENT) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-站类型占比接口
     */
    public void click6(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_STATIONTYPESTAT, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_STATIONTYPESTAT) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-分页散点级别接口
     */
    public void click7(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_LEVELINFO, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_LEVELINFO) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-玩转接口
     */
    public void click8(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PLAYTURN, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_PLAYTURN) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-业务能效接口
     */
    public void click9(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCT_POWER, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_PRODUCT_POWER) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    /*
     * 集团大盘-前一图接口
     */
    public void click10(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_LISTBEFOREDATA, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_LISTBEFOREDATA) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    
    /*
     * 集团大盘-能效总和接口
     */
    public void click11(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        mGroupReqType = GroupReqType.GROUP_GET_POWER;
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(mGroupReqType, mHandler, url, params);
        tvUrl.setText(getUrl(mGroupReqType) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-图详情接口
     */
    public void click12(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        mGroupReqType = GroupReqType.GROUP_GET_PLANPRODUCTPOWER;
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(mGroupReqType, mHandler, url, params);
        tvUrl.setText(getUrl(mGroupReqType) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-建设情况接口
     */
    public void click13(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        // click14 sends the same parameters as this handler; only the GroupReqType differs.
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_CONSTRUCTIONSTATION, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_CONSTRUCTIONSTATION) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-建设情况接口
     */
    public void click14(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        // The same parameters as click13, sent with the NEXT variant of the construction request
        // type.
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_NEXT_CONSTRUCTIONSTATION, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_NEXT_CONSTRUCTIONSTATION) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-社会贡献接口
     */
    public void click15(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_SOCIALCONTRIBUTION, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_SOCIALCONTRIBUTION) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    
    /*
     * 集团大盘-社会贡献接口
     */
    public void click16(View v) {
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        // The same parameters as click15, sent with a different social contribution request type.
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_NEXT_SOCIALCONTRIBUTION_SUFFIX, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_NEXT_SOCIALCONTRIBUTION_SUFFIX) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    
    
    /*
     * 集团大盘-工单接口
     */
    public void click17(View v) {
        commonOperation();
        String typeStr = etTicketType.getText().toString();
        // Only an exactly empty box becomes -1; spaces or non-numeric text are sent exactly as
        // typed.
        if(typeStr.equals("")){
            typeStr = "-1";
        }
        params.put("domainId", domainId);
        // ticketType is the one extra key that click17 and click18 add; clearing params in
        // commonOperation keeps it from reaching other requests.
        params.put("ticketType",typeStr);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_TICKET, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_TICKET) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /*
     * 集团大盘-工单接口(下一图)
     */
    public void click18(View v) {
        commonOperation();
        // Applies the same empty-to-minus-one rule as click17; the two handlers differ only in the
        // request type they send.
        String typeStr = etTicketType.getText().toString();
        if(typeStr.equals("")){
            typeStr = "-1";
        }
        params.put("domainId", domainId);
        params.put("ticketType",typeStr);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_NEXTTICKET, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_NEXTTICKET) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    
    /*
     * 集团大盘-功率曲线接口
     */
    public void click3(View v) {
        // Appears after the other handlers in the file but follows the same reset, fill, request
        // and echo sequence.
        commonOperation();
        params.put("domainId", domainId);
        params.put("statisticTime",time);
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        boolean rest = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_POWER_CURVE, mHandler, url, params);
        tvUrl.setText(getUrl(GroupReqType.GROUP_GET_POWER_CURVE) + " 参数:" + params.toString());
        if (!rest) {
            Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * activity, the main thread. That lets handleMessage set the views directly.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each case pairs one what value with one result class. A message whose what is not
            // listed, or whose obj is another class or null, changes nothing and leaves the
            // pending text in tvResult.
            switch (msg.what) {
                case 2620:
                    if (msg.obj instanceof BigScreenScanInfo) {
                        BigScreenScanInfo bigScreenInfo = (BigScreenScanInfo) msg.obj;
                        // The return code is compared with ServerRet.OK before anything is
                        // printed; any other code shows only the error text, without the reply
                        // body.
                        if (ServerRet.OK == bigScreenInfo.getRetCode()) {
                            if(bigScreenInfo != null && bigScreenInfo.toString() != null){
                                // The reply's toString output is indented by format, which works
                                // on brackets and commas only.
                                tvResult.setText(format(bigScreenInfo.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            // The reply body is not shown on this path, only the fixed error text.
                            tvResult.setText("错误");
                        }
                    }
                // Without this break, control would fall into the next case, whose instanceof
                // check would then be tested against the same object.
                break;
                case 2621:
                    if (msg.obj instanceof BigScreenPower) {
                        BigScreenPower bigScreenPower = (BigScreenPower) msg.obj;
                        if (ServerRet.OK == bigScreenPower.getRetCode()) {
                            if(bigScreenPower != null && bigScreenPower.toString() != null){
                                tvResult.setText(format(bigScreenPower.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2622:
                    if (msg.obj instanceof BigScreenPowerCurve) {
                        BigScreenPowerCurve bigScreenPowerCurve = (BigScreenPowerCurve) msg.obj;
                        if (ServerRet.OK == bigScreenPowerCurve.getRetCode()) {
                            if(bigScreenPowerCurve != null && bigScreenPowerCurve.toString() != null){
                                tvResult.setText(format(bigScreenPowerCurve.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2623:
                    if (msg.obj instanceof BigScreenPPR) {
                        BigScreenPPR bigScreenPPR = (BigScreenPPR) msg.obj;
                        if (ServerRet.OK == bigScreenPPR.getRetCode()) {
                            if(bigScreenPPR != null && bigScreenPPR.toString() != null){
                                tvResult.setText(format(bigScreenPPR.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2624:
                    if (msg.obj instanceof BigScreenEnvironment) {
                        BigScreenEnvironment bigScreenEnvironment = (BigScreenEnvironment) msg.obj;
                        if (ServerRet.OK == bigScreenEnvironment.getRetCode()) {
                            if(bigScreenEnvironment != null && bigScreenEnvironment.toString() != null){
                                tvResult.setText(format(bigScreenEnvironment.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                // This case and all the ones after it repeat the same class check, return code
                // check and print steps, changing only the expected result class.
                case 2625:
                    if (msg.obj instanceof BigScreenStationClass) {
                        BigScreenStationClass bigScreenStationClass = (BigScreenStationClass) msg.obj;
                        if (ServerRet.OK == bigScreenStationClass.getRetCode()) {
                            if(bigScreenStationClass != null && bigScreenStationClass.toString() != null){
                                tvResult.setText(format(bigScreenStationClass.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2626:
                    if (msg.obj instanceof BigScreenLevelInfo) {
                        BigScreenLevelInfo bigScreenLevelInfo = (BigScreenLevelInfo) msg.obj;
                        if (ServerRet.OK == bigScreenLevelInfo.getRetCode()) {
                            if(bigScreenLevelInfo != null && bigScreenLevelInfo.toString() != null){
                                tvResult.setText(format(bigScreenLevelInfo.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2627:
                    if (msg.obj instanceof BigScreenProductPower) {
                        BigScreenProductPower bigScreenProductPower = (BigScreenProductPower) msg.obj;
                        if (ServerRet.OK == bigScreenProductPower.getRetCode()) {
                            if(bigScreenProductPower != null && bigScreenProductPower.toString() != null){
                                tvResult.setText(format(bigScreenProductPower.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2628:
                    if (msg.obj instanceof BigScreenNextPower) {
                        BigScreenNextPower bigScreenNextPower = (BigScreenNextPower) msg.obj;
                        if (ServerRet.OK == bigScreenNextPower.getRetCode()) {
                            if(bigScreenNextPower != null && bigScreenNextPower.toString() != null){
                                tvResult.setText(format(bigScreenNextPower.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2629:
                    if (msg.obj instanceof BigScreenPowerKpi) {
                        BigScreenPowerKpi bigScreenPowerKpi = (BigScreenPowerKpi) msg.obj;
                        if (ServerRet.OK == bigScreenPowerKpi.getRetCode()) {
                            if(bigScreenPowerKpi != null && bigScreenPowerKpi.toString() != null){
                                tvResult.setText(format(bigScreenPowerKpi.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2630:
                    if (msg.obj instanceof BigScreenNextPlanProductPower) {
                        BigScreenNextPlanProductPower bigScreenNextPlanProductPower = (BigScreenNextPlanProductPower) msg.obj;
                        if (ServerRet.OK == bigScreenNextPlanProductPower.getRetCode()) {
                            if(bigScreenNextPlanProductPower != null && bigScreenNextPlanProductPower.toString() != null){
                                tvResult.setText(format(bigScreenNextPlanProductPower.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2631:
                    if (msg.obj instanceof BigScreenConstruction) {
                        BigScreenConstruction bigScreenConstruction = (BigScreenConstruction) msg.obj;
                        if (ServerRet.OK == bigScreenConstruction.getRetCode()) {
                            if(bigScreenConstruction != null && bigScreenConstruction.toString() != null){
                                tvResult.setText(format(bigScreenConstruction.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2632:
                    if (msg.obj instanceof BigScreenNextConstruction) {
                        BigScreenNextConstruction bigScreenNextConstruction = (BigScreenNextConstruction) msg.obj;
                        if (ServerRet.OK == bigScreenNextConstruction.getRetCode()) {
                            if(bigScreenNextConstruction != null && bigScreenNextConstruction.toString() != null){
                                tvResult.setText(format(bigScreenNextConstruction.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                // Like every case, it only writes tvResult and stores nothing, so each reply
                // overwrites the previous one.
                case 2633:
                    if (msg.obj instanceof BigScreenSocialCon) {
                        BigScreenSocialCon bigScreenSocialCon = (BigScreenSocialCon) msg.obj;
                        if (ServerRet.OK == bigScreenSocialCon.getRetCode()) {
                            if(bigScreenSocialCon != null && bigScreenSocialCon.toString() != null){
                                tvResult.setText(format(bigScreenSocialCon.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2634:
                    if (msg.obj instanceof BigScreenNextSocialCon) {
                        BigScreenNextSocialCon bigScreenNextSocialCon = (BigScreenNextSocialCon) msg.obj;
                        if (ServerRet.OK == bigScreenNextSocialCon.getRetCode()) {
                            if(bigScreenNextSocialCon != null && bigScreenNextSocialCon.toString() != null){
                                tvResult.setText(format(bigScreenNextSocialCon.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2635:
                    if (msg.obj instanceof BigScreenTicket) {
                        BigScreenTicket bigScreenTicket = (BigScreenTicket) msg.obj;
                        if (ServerRet.OK == bigScreenTicket.getRetCode()) {
                            if(bigScreenTicket != null && bigScreenTicket.toString() != null){
                                tvResult.setText(format(bigScreenTicket.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                case 2636:
                    if (msg.obj instanceof BigScreenNextTicket) {
                        BigScreenNextTicket bigScreenNextTicket = (BigScreenNextTicket) msg.obj;
                        if (ServerRet.OK == bigScreenNextTicket.getRetCode()) {
                            if(bigScreenNextTicket != null && bigScreenNextTicket.toString() != null){
                                tvResult.setText(format(bigScreenNextTicket.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
                // The last listed case; any what value outside the listed ones falls through the
                // switch and is ignored.
                case 2637:
                    if (msg.obj instanceof BigScreenPlayTurn) {
                        BigScreenPlayTurn bigScreenPlayTurn = (BigScreenPlayTurn) msg.obj;
                        if (ServerRet.OK == bigScreenPlayTurn.getRetCode()) {
                            if(bigScreenPlayTurn != null && bigScreenPlayTurn.toString() != null){
                                tvResult.setText(format(bigScreenPlayTurn.toString()));
                            }else{
                                tvResult.setText("没有报文返回");
                            }
                        }else{
                            tvResult.setText("错误");
                        }
                    }
                break;
            }
        }
    };
    
    /**
     * Indents a bracketed string by tracking nesting depth. Every { or [ and every comma ends the
     * line, each } or ] starts a new line one level shallower, and the first character of each
     * line gets one tab per level. For example, {"a":1,"b":[2,3]} becomes the lines {, tab "a":1,,
     * tab "b":[, two tabs 2,, two tabs 3, tab ], and }. Empty input returns an empty string.
     */
    public static String format(String jsonStr) {  
        int level = 0;  
        StringBuffer jsonForMatStr = new StringBuffer();  
        for(int i=0;i<jsonStr.length();i++){  
            char c = jsonStr.charAt(i);  
            // Indentation is added lazily, when the previous appended character ended a line.
            // Since level rises only after an opening bracket has been appended, level>0 means the
            // buffer is non-empty and charAt(length-1) is in range.
            if(level>0&&'\n'==jsonForMatStr.charAt(jsonForMatStr.length()-1)){  
                jsonForMatStr.append(getLevelStr(level));  
            }  
            switch (c) {  
            case '{':  
            case '[':  
                // Adding a char to a String gives the two-character text: the bracket followed by
                // a newline.
                jsonForMatStr.append(c+"\n");  
                level++;  
                break;  
            case ',':  
                jsonForMatStr.append(c+"\n");  
                break;  
            case '}':  
            case ']':  
                // The closing bracket starts its own line. Level is decreased before the tabs are
                // added, so the bracket lines up with the line that holds its opening bracket, as
                // with tab ] in the example above.
                jsonForMatStr.append("\n");  
                level--;  
                jsonForMatStr.append(getLevelStr(level));  
                jsonForMatStr.append(c);  
                break;  
            default:  
                // Every other character, spaces included, is copied unchanged.
                jsonForMatStr.append(c);  
                break;  
            }  
        }  
  
        return jsonForMatStr.toString();  
  
    }  
    
    /**
     * Returns level tab characters; for a level of zero or below the loop never runs, so the
     * result is an empty string.
     */
    private static String getLevelStr(int level){  
        StringBuffer levelStr = new StringBuffer();  
        for(int levelI = 0;levelI<level ; levelI++){  
            levelStr.append("\t");  
        }  
        return levelStr.toString();  
    }  
    
    public void clear(View v){
        // Only empties the reply text; tvUrl and params keep the last request.
        tvResult.setText("");
    }
    
    //获取url
    public String getUrl(GroupReqType rType){
        // Returns only the request type's suffix, without url, so tvUrl shows the relative path
        // followed by the parameter map.
        return rType.getSuffix();
    }

    public void showUrl(View v){
        
        // The flag and the view visibility are changed together, so they stay in step. The button
        // is green while the URL echo is shown and n_font_small_gray while it is hidden.
        if(showUrl){
            showUrl = false;
            tvUrl.setVisibility(View.GONE);
            btShowUrl.setBackgroundColor(getResources().getColor(R.color.n_font_small_gray));

        }else{
            showUrl = true;
            tvUrl.setVisibility(View.VISIBLE);
            btShowUrl.setBackgroundColor(Color.GREEN);
        }
        
    }
    
    //伸缩
    public void ifExpand(View v){
        // The decision uses the panel's current visibility, not a stored flag, so INVISIBLE counts
        // as hidden and a press makes the panel VISIBLE.
        if(llCanExpand.getVisibility() ==View.VISIBLE){
            llCanExpand.setVisibility(View.GONE);
            // The button label always names the action the next press will perform: 展开 while the
            // panel is hidden, 收起 while it is shown.
            btExpand.setText("展开");
        }else{
            btExpand.setText("收起");
            llCanExpand.setVisibility(View.VISIBLE);
        }
    }
    
}
