/*
 * Shows a home screen of defect counts for the locally stored station. On each resume it starts a
 * loading animation and asks the operation manager for the station list. The shared handler
 * receives the reply and, only if the list holds the local station id, reveals the count tiles and
 * asks the defect manager for counts, which the same handler writes into the tiles. Otherwise an
 * empty page with a tip image and message is shown and pull-to-refresh is disabled. Tapping a tile
 * opens a list screen with a type code, and the retry text restarts the station request.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.bean.DefectNumber;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.Utils;

import java.util.HashMap;
import java.util.Map;

public class DefectsHomePagerActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private ImageView select;
    /**
     * Set to true once a station list reply contains the local station id; nothing in this class
     * sets it back to false.
     */
    private boolean hasThis = false;//站点列表中是否有本站点
    private TextView tvRequest;// 请求文本
    private RelativeLayout rlContains;// 包含
    private ImageView ivTip;//缺省页图片
    /**
     * Frame animation taken from ivTip after loading_anim is set as its image; it stays null until
     * the first onResume or retry, which is why startAnim checks for null.
     */
    private AnimationDrawable animationDrawable;
    private TextView emptyTv;//缺省页文本
    private TextView bottomTime; // 底部展示更新时间
    private LinearLayout emptyLl;
    private LinearLayout bottomTimeLinearLayout; // 底部时间布局
    private SwipeRefreshLayout mainLayout; // 主布局
    private RelativeLayout noCommitRL,waitFenPeiRL,deleteDoingRL, waitSureRL,todayDeleteRL,caogaoBoxRL,allDefectRL;
    private TextView noCommitNumber,waitFenPeiNumber,deleteDoingNumber,waitSureNumber,todayDeleteNumber,caogaoNumber;
    private ImageView newDefect;

    private DefectMgrImpl defectMgr;
    private String mUrl;
    private OperationMgr mOperationMgr = OperationMgr.getInstance();
    StationInfoList stationInfoList;
    private String stationId;//站点id
    /**
     * Both draft counts come from the last successful count reply, are 0 until one arrives, and
     * are passed on when the draft box tile is tapped.
     */
    private int countSystemDraft=0;//系统草稿数目
    private int countWrite=0;//个人草稿数目

    /**
     * Created as a field on the main thread, so replies posted here by both managers update views
     * on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Handled only when obj is a StationInfoList; any other obj leaves the screen
                // unchanged, with the loading animation still running.
                case 409: // 站点信息列表
                    if (msg.obj instanceof StationInfoList) {
                        stationInfoList = (StationInfoList) msg.obj;
                        // A usable reply needs an OK return code and a non-empty station array;
                        // anything else falls to the load-failed branch.
                        if (stationInfoList != null && ServerRet.OK == stationInfoList.getRetCode()
                                && stationInfoList.getStationList() != null && stationInfoList.getStationList().length != 0) {
                            StationInfoList.StationBean[] stationBeans = stationInfoList.getStationList();
                            for (StationInfoList.StationBean bean : stationBeans) {
                                // Linear scan against the stored station id, e.g. ids A and B with
                                // local id B match on the second pass.
                                if (bean.getsId().equals(LocalData.getInstance().getStationId())) {
                                    hasThis = true;
                                    //站点列表包含本站点
                                    emptyLl.setVisibility(View.GONE);
                                    rlContains.setVisibility(View.VISIBLE);
                                    bottomTimeLinearLayout.setVisibility(View.VISIBLE);
                                    mainLayout.setEnabled(true);//设置刷新可用
                                    requestDefectNum();
                                    // Returning here skips the no-right empty page below, which is
                                    // reached only when no station in the list matched.
                                    return;
                                }
                            }
                            // The list loaded but lacks this station: the no_defect_right message
                            // is shown and, unlike the failure branch, the retry text stays
                            // hidden.
                            emptyLl.setVisibility(View.VISIBLE);
                            rlContains.setVisibility(View.GONE);
                            bottomTimeLinearLayout.setVisibility(View.GONE);
                            mainLayout.setEnabled(false);//设置刷新不可用
                            startAnim(false);
                            ivTip.setImageResource(R.drawable.ic_lv_empty_tips);
                            emptyTv.setText(Html.fromHtml(getResources().getString(R.string.no_defect_right)));
                        } else {
                            // Failure case: the retry text is made visible so the user can tap it
                            // to call requestStationList again.
                            bottomTimeLinearLayout.setVisibility(View.GONE);
                            emptyLl.setVisibility(View.VISIBLE);
                            rlContains.setVisibility(View.GONE);
                            tvRequest.setVisibility(View.VISIBLE);
                            mainLayout.setEnabled(false);//设置刷新不可用
                            startAnim(false);
                            ivTip.setImageResource(R.drawable.ic_lv_empty_tips);
                            emptyTv.setText(Html.fromHtml(getResources().getString(R.string.loadDataFailed)));
                        }
                    }
                    break;
                // Count reply: the spinner is stopped and the swipe enabled even when obj is not a
                // DefectNumber, so a pull gesture never stays stuck refreshing.
                case 1501: // 缺陷数量
                    if((msg.obj instanceof DefectNumber)){
                        praseNum((DefectNumber)msg.obj);
                    }
                    mainLayout.setRefreshing(false);//结束刷新
                    mainLayout.setEnabled(true);//设置刷新可用
                break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_defects_home_pager);
        findView();
        defectMgr = DefectMgrImpl.getInstance();
        // Resolved once here for count requests; requestStationList resolves its own local copy
        // from the same key.
        mUrl = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
    }

    @Override
    protected void onResume() {
        // The time is stamped when the requests start, before any reply arrives.
        bottomTime.setText(getResources().getString(R.string.updated_on)
                + com.altania.wapp.platform.util.Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
        // Every resume resets the tip to the loading animation and reruns the whole station check,
        // so counts are refreshed on returning from a list screen.
        ivTip.setImageResource(R.drawable.loading_anim);
        animationDrawable = (AnimationDrawable) ivTip.getDrawable();
        startAnim(true);
        requestStationList();
    }

    private void findView() {
        // 主布局
        mainLayout = (SwipeRefreshLayout) findViewById(R.id.defect_homepage_main_layout);
        // The swipe layout itself does not consume taps, so tile clicks reach their own listeners.
        mainLayout.setClickable(false);//设置触碰无效
        mainLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull only re-requests counts, not the station list; swiping is enabled
                        // only after a station match or a count reply.
                        requestDefectNum();
                        bottomTime.setText(getResources().getString(R.string.updated_on)
                                + com.altania.wapp.platform.util.Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
                    }
                }
        );
        tvRequest = (TextView) findViewById(R.id.tv_request);//无数据，文本
        ivTip = (ImageView) findViewById(R.id.iv_tip);//无数据，缺省页，点击刷新
        tvRequest.setOnClickListener(this);
        rlContains = (RelativeLayout) findViewById(R.id.rl_contains);//有数据，包含
        emptyLl = (LinearLayout) findViewById(R.id.llyt_defect_empty);//缺省页布局
        emptyTv = (TextView) findViewById(R.id.tv_defect_empty);//缺省页文本
        //底部界面
        bottomTimeLinearLayout = (LinearLayout) findViewById(R.id.container_common_bottom);
        // The bottom bar stays hidden until the station list confirms this station.
        bottomTimeLinearLayout.setVisibility(View.GONE);//底部不可见，更新时间不可见
        bottomTime = (TextView) findViewById(R.id.common_bottom_time);

        select = (ImageView) findViewById(R.id.iv_select_defect);
        select.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.defect_management);
        back = (ImageView) findViewById(R.id.iv_back_bt);
        back.setOnClickListener(this);
        noCommitRL = (RelativeLayout)findViewById(R.id.rl_no_commit);
        noCommitRL.setOnClickListener(this);
        waitFenPeiRL = (RelativeLayout)findViewById(R.id.rl_wait_fenfa);
        waitFenPeiRL.setOnClickListener(this);
        deleteDoingRL = (RelativeLayout)findViewById(R.id.rl_delete_doing);
        deleteDoingRL.setOnClickListener(this);
        waitSureRL = (RelativeLayout)findViewById(R.id.rl_wait_sure);
        waitSureRL.setOnClickListener(this);
        todayDeleteRL = (RelativeLayout)findViewById(R.id.rl_today_delete);
        todayDeleteRL.setOnClickListener(this);
        caogaoBoxRL = (RelativeLayout)findViewById(R.id.rl_caogao_box);
        caogaoBoxRL.setOnClickListener(this);
        allDefectRL = (RelativeLayout)findViewById(R.id.rl_all);
        allDefectRL.setOnClickListener(this);

        noCommitNumber = (TextView)findViewById(R.id.tv_no_commit_number);
        waitFenPeiNumber = (TextView)findViewById(R.id.tv_wait_fenfa_number);
        deleteDoingNumber = (TextView)findViewById(R.id.tv_delete_doing_number);
        waitSureNumber = (TextView)findViewById(R.id.tv_wait_sure_number);
        todayDeleteNumber = (TextView)findViewById(R.id.tv_today_delete_number);
        caogaoNumber = (TextView)findViewById(R.id.tv_caogao_number);

        newDefect = (ImageView) findViewById(R.id.iv_new_defect);
        newDefect.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.iv_back_bt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The intent is filled per case and launched after the switch; cases that return launch
        // nothing.
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.iv_back_bt:
                finish();
                break;
            // Each tile passes an integer defectType extra: 1, 2, 3, 4 and 8 for the status tiles,
            // 0 for the draft box and -1 for all.
            case R.id.rl_no_commit:
                it.setClass(DefectsHomePagerActivity.this,DefectsActivity.class);
                it.putExtra("defectType",1);//未发片
                break;
            case R.id.rl_wait_fenfa:
                it.setClass(DefectsHomePagerActivity.this,DefectsActivity.class);
                it.putExtra("defectType",2);//待发方
                break;
            case R.id.rl_delete_doing:
                it.setClass(DefectsHomePagerActivity.this,DefectsActivity.class);
                it.putExtra("defectType",3);//待消缺
                break;
            case R.id.rl_wait_sure:
                it.setClass(DefectsHomePagerActivity.this,DefectsActivity.class);
                it.putExtra("defectType",4);//待确认
                break;
            case R.id.rl_today_delete:
                it.setClass(DefectsHomePagerActivity.this,DefectsActivity.class);
                it.putExtra("defectType",8);//今日消缺
                break;
            case R.id.rl_caogao_box:
                it.setClass(DefectsHomePagerActivity.this,DefectsActivity.class);
                // Before any successful count reply both extras are 0.
                it.putExtra("systemDraftCount",countSystemDraft);
                it.putExtra("writeCount",countWrite);
                it.putExtra("defectType",0);//草稿箱,0
                break;
            case R.id.rl_all:
                it.setClass(DefectsHomePagerActivity.this,DefectsActivity.class);
                it.putExtra("defectType",-1);//全部
                break;
            case R.id.iv_new_defect:
                it.setClass(DefectsHomePagerActivity.this,NewDefectActivity.class);
                break;
            case R.id.tv_request:
                // Retry path: restarts the loading animation and station request, then returns so
                // no activity is started.
                ivTip.setImageResource(R.drawable.loading_anim);
                animationDrawable = (AnimationDrawable) ivTip.getDrawable();
                startAnim(true);
                emptyTv.setText(R.string.refresh_refreshing_label);
                requestStationList();
                return;
            default:
                return;
        }
        startActivity(it);
    }

    /**
     * 请求缺陷数量
     */
    private void requestDefectNum() {
        // Parameters are the station id, the login user as owner, and ownerType SSO when joined to
        // the maintain center, otherwise LOCAL.
        Map<String,String> params = new HashMap<String, String>();
        params.put("sId",LocalData.getInstance().getStationId());
        params.put("owner",LocalData.getInstance().getLoginUserName());
        LocalData.getInstance().getLoginType();
        if(LocalData.getInstance().getJoinMaintainCenter()){
            params.put("ownerType","SSO");
        }else{
            params.put("ownerType","LOCAL");
        }
        // The count case in mHandler expects a DefectNumber as the reply object.
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_NUM,mHandler,mUrl,params);
    }
    /**
     * 解析缺陷数量
     * @param defectNumber
     */
    private void praseNum(DefectNumber defectNumber) {
        // A null object leaves all tiles showing their previous numbers.
        if(defectNumber==null){
            return;
        }
        if(defectNumber.getRetCode() == ServerRet.OK){
            // Tiles are only updated on an OK return code; otherwise the old numbers remain and a
            // line is logged.
            noCommitNumber.setText(String.valueOf(defectNumber.getWrite()));
            waitFenPeiNumber.setText(String.valueOf(defectNumber.getDutyMonitorExamineCount()));
            deleteDoingNumber.setText(String.valueOf(defectNumber.getDutyPerson()));
            waitSureNumber.setText(String.valueOf(defectNumber.getDutyMonitorConfirm()));
            todayDeleteNumber.setText(String.valueOf(defectNumber.getHandledToday()));
            caogaoNumber.setText(String.valueOf(defectNumber.getDraft()));
            countSystemDraft = defectNumber.getSystemDraft();
            // Personal drafts are total drafts minus system drafts, e.g. getDraft 5 and
            // getSystemDraft 2 give countWrite 3.
            countWrite = defectNumber.getDraft() - countSystemDraft;
        }else{
            Log.i("DefectsHomePagerActivity", "defectNum request retcode is not ok");
        }

    }

    /**
     * 获取站点信息列表
     */
    public void requestStationList() {
        // The retry text is hidden and pull-to-refresh disabled while the request is in flight, so
        // the user cannot start counts before the station check.
        tvRequest.setVisibility(View.GONE);  // 文本的visibility为gone, 加载动画..
        mainLayout.setEnabled(false);//设置不可下拉刷新
        // This local mUrl shadows the field of the same name and is used only for this request.
        String mUrl = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        // The header asks for the station info list with a year statistic unit and the current
        // time; the user name goes in the optional parameters.
        OptMsgHead head = new OptMsgHead(ReqType.STATION_INFO_LIST, StatisticUnit.YEAR, System.currentTimeMillis());
        Map<String,String> infoOptional = new HashMap<>();
        infoOptional.put("userName", LocalData.getInstance().getLoginUserName());
        head.setOptionalParam(infoOptional);
        // A false return means the request was not sent, so the load-failed page is shown at once;
        // on success the reply comes through the station list case of mHandler.
        boolean success = mOperationMgr.request(mHandler,mUrl, head);
        if (!success) {
            emptyLl.setVisibility(View.VISIBLE);
            rlContains.setVisibility(View.GONE);
            bottomTimeLinearLayout.setVisibility(View.GONE);
            tvRequest.setVisibility(View.VISIBLE);
            startAnim(false);
            ivTip.setImageResource(R.drawable.ic_lv_empty_tips);
            emptyTv.setText(Html.fromHtml(getResources().getString(R.string.loadDataFailed)));
        }
    }

    /**
     * Safe to call before any animation exists: it simply returns while animationDrawable is null.
     */
    private void startAnim(boolean isStart) {
        if (animationDrawable == null) {
            return;
        }
        if (isStart) {
            animationDrawable.start();
            // Starting also resets the empty text to the refreshing label, so callers set their
            // own message only after stopping.
            emptyTv.setText(R.string.refresh_refreshing_label);
        } else {
            animationDrawable.stop();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the statistics call in onResume so each visible period is reported.
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
    }
}
