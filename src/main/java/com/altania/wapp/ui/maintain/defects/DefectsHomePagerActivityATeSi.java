/*
 * Shows the defect-management home screen. Each time the activity resumes it stamps the update
 * time, starts a loading animation and asks the operation manager for the stations of the
 * logged-in user. The shared Handler receives both replies. A station-list reply (what 409) checks
 * whether the locally stored station is in the list, and only then sends the defect-count request,
 * whose reply (what 1501) fills the per-status counters. Those replies also switch the empty
 * panel, the content panel and the bottom time bar, and turn pull-to-refresh on or off. Tapping a
 * counter row opens the defect list activity with a numeric defectType extra.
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

/**
 * 缺陷管理-首页界面
 */

@SuppressWarnings("all")
public class DefectsHomePagerActivityATeSi extends Activity implements View.OnClickListener {

    // 站点列表
    private LinearLayout bottomTimeLinearLayout;
    /**
     * Shows the "updated on" label plus a time, rewritten on every resume and on every
     * pull-to-refresh.
     */
    private TextView bottomTime;
    private LinearLayout emptyLl;
    private TextView emptyTv;

    /**
     * Pull-to-refresh container; it is disabled while the station list is pending or unavailable,
     * so a swipe can only re-request counts once the current station has been matched.
     */
    private SwipeRefreshLayout mainLayout;
    private RelativeLayout rlContains;

    private TextView tvRequest;
    private ImageView select;
    private ImageView back;
    private TextView title;
    private RelativeLayout noCommitRL;
    private RelativeLayout waitFenPeiRL;
    private RelativeLayout deleteDoingRL;
    private RelativeLayout waitSureRL;
    private RelativeLayout todayDeleteRL;
    private RelativeLayout caogaoBoxRL;
    private RelativeLayout allDefectRL;
    private TextView noCommitNumber;
    private TextView waitFenPeiNumber;
    private TextView deleteDoingNumber;
    private TextView waitSureNumber;
    private TextView todayDeleteNumber;
    private TextView caogaoNumber;

    private ImageView ivTip;
    private ImageView newDefect;

    /**
     * Frame animation taken from ivTip after the loading drawable is set; it stays null until the
     * first onResume, so startAnim does nothing before then.
     */
    private AnimationDrawable animationDrawable;

    private DefectMgrImpl defectMgr;
    private String stationId;
    /**
     * Endpoint for the defect-count request, parsed once in onCreate from the locally stored key.
     */
    private String mUrl;
    private boolean hasThis = false;

    private OperationMgr mOperationMgr = OperationMgr.getInstance();

    /**
     * Last station list delivered to the Handler; it is kept after the 409 reply has been handled.
     */
    StationInfoList stationInfoList;

    /**
     * Receives the replies of both managers, since both request calls pass this Handler; msg.what
     * tells the station-list reply apart from the defect-count reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 主页站点请求,响应
            case 409:
                // The instanceof check also rejects a null obj, so a 409 message without a
                // StationInfoList leaves the screen as it was.
                if (msg.obj instanceof StationInfoList) {
                    stationInfoList = (StationInfoList) msg.obj;
                    // A list counts as usable only when it is non-null, its server code is OK and
                    // it holds at least one station; anything else falls to the load-failure
                    // branch below.
                    if (stationInfoList != null
                            && ServerRet.OK == stationInfoList.getRetCode()
                            && stationInfoList.getStationList() != null
                            && stationInfoList.getStationList().length != 0) {
                        StationInfoList.StationBean[] stionBeans = stationInfoList.getStationList();
                        for (StationInfoList.StationBean bean : stionBeans) {
                            // The first station whose id matches the stored station id shows the
                            // content and triggers the count request; the early return skips the
                            // no-right state that follows the loop.
                            if (bean.getsId().equals(LocalData.getInstance().getStationId())) {// 当前站点在站点列表中
                                hasThis = true;
                                emptyLl.setVisibility(View.GONE);
                                rlContains.setVisibility(View.VISIBLE);
                                bottomTimeLinearLayout.setVisibility(View.VISIBLE);
                                mainLayout.setEnabled(true);
                                requestDefectNum();
                                return;
                            }
                        }
                        // Reached only when no station matched: the empty panel shows the no-right
                        // message, and the retry link is not made visible.
                        emptyLl.setVisibility(View.VISIBLE);
                        rlContains.setVisibility(View.GONE);
                        bottomTimeLinearLayout.setVisibility(View.GONE);
                        mainLayout.setEnabled(false);
                        startAnim(false);
                        ivTip.setImageResource(R.drawable.ic_lv_empty_tips);
                        emptyTv.setText(Html.fromHtml(getResources().getString(R.string.no_defect_right)));

                    } else {// 获取站点失败
                        // Differs from the no-right state by showing tvRequest, which lets the
                        // user tap to request the station list again.
                        bottomTimeLinearLayout.setVisibility(View.GONE);
                        emptyLl.setVisibility(View.VISIBLE);
                        rlContains.setVisibility(View.GONE);
                        tvRequest.setVisibility(View.VISIBLE);
                        mainLayout.setEnabled(false);
                        startAnim(false);
                        ivTip.setImageResource(R.drawable.ic_lv_empty_tips);
                        emptyTv.setText(Html.fromHtml(getResources().getString(R.string.loadDataFailed)));
                    }
                }
                break;
        // 缺陷数量
        case 1501:
            // Counts are parsed only for a DefectNumber payload, but the spinner is stopped and
            // swiping is re-enabled for any 1501 message.
            if (msg.obj instanceof DefectNumber) {
                praseNum((DefectNumber) msg.obj);
            }
            mainLayout.setRefreshing(false);
            mainLayout.setEnabled(true);
            default:
                break;
            }
        }
    };
    /**
     * Draft counts from the last successful count reply, passed on when the draft row is tapped;
     * both stay 0 until such a reply arrives.
     */
    private int countSystemDraft = 0;
    private int countWrite = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_defects_home_pager);
        findView();
        defectMgr = DefectMgrImpl.getInstance();
        mUrl = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
    }

    @Override
    protected void onResume() {
        // The timestamp is written before the request starts, so it records when loading began,
        // not when the data arrived.
        bottomTime.setText(getResources().getString(R.string.updated_on)
            + com.altania.wapp.platform.util.Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
        // Setting the loading drawable again on each resume gives startAnim a fresh
        // AnimationDrawable to run.
        ivTip.setImageResource(R.drawable.loading_anim);
        animationDrawable = (AnimationDrawable) ivTip.getDrawable();
        startAnim(true);
        requestStationList();

    }

    /**
     * Binds the views and listeners. The draft and not-submitted rows start hidden and nothing in
     * this class shows them. The bottom bar stays hidden until a station matches.
     */
    private void findView() {
        // 主页
        mainLayout = (SwipeRefreshLayout) findViewById(R.id.defect_homepage_main_layout);
        //主界面 不允许点击
        mainLayout.setClickable(false);
        // A swipe re-requests only the counts, not the station list, because swiping is enabled
        // only after the current station has been found.
        mainLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDefectNum();
                bottomTime.setText(getResources().getString(R.string.updated_on)
                    + com.altania.wapp.platform.util.Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
            }
        });
        tvRequest = (TextView) findViewById(R.id.tv_request);
        ivTip = (ImageView) findViewById(R.id.iv_tip);
        // 当前请求数据失败时显示
        tvRequest.setOnClickListener(this);
        // 主界面
        rlContains = (RelativeLayout) findViewById(R.id.rl_contains);

        emptyLl = (LinearLayout) findViewById(R.id.llyt_defect_empty);
        emptyTv = (TextView) findViewById(R.id.tv_defect_empty);
        // 最后更新 底部时间
        bottomTimeLinearLayout = (LinearLayout) findViewById(R.id.container_common_bottom);
        bottomTimeLinearLayout.setVisibility(View.GONE);
        bottomTime = (TextView) findViewById(R.id.common_bottom_time);
        // 站点选择下拉
        select = (ImageView) findViewById(R.id.iv_select_defect);
        select.setVisibility(View.INVISIBLE);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.defect_management);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        // 未提交的缺陷
        noCommitRL = (RelativeLayout) findViewById(R.id.rl_no_commit);
        noCommitRL.setVisibility(View.GONE);
        noCommitRL.setOnClickListener(this);
        // 待分发的缺陷
        waitFenPeiRL = (RelativeLayout) findViewById(R.id.rl_wait_fenfa);
        waitFenPeiRL.setOnClickListener(this);
        // 待消除的缺陷
        deleteDoingRL = (RelativeLayout) findViewById(R.id.rl_delete_doing);
        deleteDoingRL.setOnClickListener(this);
        // 待确认的缺陷
        waitSureRL = (RelativeLayout) findViewById(R.id.rl_wait_sure);
        waitSureRL.setOnClickListener(this);
        // 今日已消除的缺陷
        todayDeleteRL = (RelativeLayout) findViewById(R.id.rl_today_delete);
        todayDeleteRL.setOnClickListener(this);
        // 存草稿箱的缺陷
        caogaoBoxRL = (RelativeLayout) findViewById(R.id.rl_caogao_box);
        caogaoBoxRL.setVisibility(View.GONE);
        caogaoBoxRL.setOnClickListener(this);
        // 所有缺陷
        allDefectRL = (RelativeLayout) findViewById(R.id.rl_all);
        allDefectRL.setOnClickListener(this);
        noCommitNumber = (TextView) findViewById(R.id.tv_no_commit_number);
        waitFenPeiNumber = (TextView) findViewById(R.id.tv_wait_fenfa_number);
        deleteDoingNumber = (TextView) findViewById(R.id.tv_delete_doing_number);
        waitSureNumber = (TextView) findViewById(R.id.tv_wait_sure_number);
        todayDeleteNumber = (TextView) findViewById(R.id.tv_today_delete_number);
        caogaoNumber = (TextView) findViewById(R.id.tv_caogao_number);
        newDefect = (ImageView) findViewById(R.id.iv_new_defect);
        newDefect.setOnClickListener(this);
        // Setting a new listener replaces the one set to this above, so the back icon finishes the
        // activity directly.
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds one Intent for the tapped view. Each branch that sets a target class reaches
     * startActivity at the end, while the retry branch and unknown ids return early, so an Intent
     * without a target is never started.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        // 返回
        case R.id.iv_back:
            finish();
            break;
        // 缺陷提交（新建）
        case R.id.iv_new_defect:
            intent.setClass(this, NewDefectActivityATeSi.class);
            break;
        // 未提交
        case R.id.rl_no_commit:
            // defectType tells the list activity which list to show: 1 not submitted, 2 waiting
            // for distribution, 3 being eliminated, 4 waiting for confirmation, 8 eliminated, 0
            // drafts and -1 all.
            intent.setClass(this, DefectsActivityATeSi.class);
            intent.putExtra("defectType", 1);
            break;
        // 待分发
        case R.id.rl_wait_fenfa:
            intent.setClass(this, DefectsActivityATeSi.class);
            intent.putExtra("defectType", 2);
            break;
        // 待消除
        case R.id.rl_delete_doing:
            intent.setClass(this, DefectsActivityATeSi.class);
            intent.putExtra("defectType", 3);
            break;
        // 待确认
        case R.id.rl_wait_sure:
            intent.setClass(this, DefectsActivityATeSi.class);
            intent.putExtra("defectType", 4);
            break;
        // 已消除
        case R.id.rl_today_delete:
            intent.setClass(this, DefectsActivityATeSi.class);
            intent.putExtra("defectType", 8);
            break;
        // 草稿箱
        case R.id.rl_caogao_box:
            intent.setClass(this, DefectsActivityATeSi.class);
            // The draft list also gets the draft total split into system drafts and user-written
            // drafts, as computed in praseNum.
            intent.putExtra("systemDraftCount", countSystemDraft);
            intent.putExtra("writeCount", countWrite);
            intent.putExtra("defectType", 0);
            break;

        // 所有
        case R.id.rl_all:
            intent.setClass(this, DefectsActivityATeSi.class);
            intent.putExtra("defectType", -1);
            break;

        // 站点列表
        case R.id.tv_request:
            // Retry restores the loading animation before re-requesting the station list;
            // requestStationList then hides tvRequest again.
            ivTip.setImageResource(R.drawable.loading_anim);
            animationDrawable = (AnimationDrawable) ivTip.getDrawable();
            startAnim(true);
            emptyTv.setText(R.string.refresh_refreshing_label);
            requestStationList();
            return;
        default:
            return;
        }
        startActivity(intent);
    }

    /**
     * Sends the station id, the user name and an owner type to the defect manager, and the reply
     * comes back to mHandler as a 1501 message. ownerType is "SSO" when the user has joined the
     * maintenance center and "LOCAL" otherwise.
     */
    private void requestDefectNum() {
        Map<String, String> statusParam = new HashMap<String, String>();
        statusParam.put("sId", LocalData.getInstance().getStationId());
        statusParam.put("owner", LocalData.getInstance().getLoginUserName());
        LocalData.getInstance().getLoginType();
        if (LocalData.getInstance().getJoinMaintainCenter()) {
            statusParam.put("ownerType", "SSO");
        } else {
            statusParam.put("ownerType", "LOCAL");
        }
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_NUM, mHandler, mUrl, statusParam);
    }

    /**
     * Writes the counters from a successful reply. A null reply is ignored, and a non-OK code only
     * logs, so the previous numbers stay on screen.
     */
    private void praseNum(DefectNumber num) {
        if (num == null) 
        {
            return;
        }

        if (num.getRetCode() == ServerRet.OK) 
        {
            noCommitNumber.setText(String.valueOf(num.getWrite()));
            // The waiting-for-distribution and being-eliminated counters each add three role
            // counts; for example, 1 + 2 + 0 shows 3.
            waitFenPeiNumber.setText(String.valueOf((num.getDutyOneConfirm() + num.getDutyTwoConfirm()
                + num.getReginalManagerCoordinate())));
            deleteDoingNumber
                .setText(String.valueOf((num.getDutyOneExecute() + num.getDutyTwoExecute() + num
                    .getReginalManagerExecCoordinate())));
            waitSureNumber.setText(String.valueOf(num.getChiefOperatorConfirm()));
            todayDeleteNumber.setText(String.valueOf(num.getHandledToday()));
            caogaoNumber.setText(String.valueOf(num.getDraft()));
            countSystemDraft = num.getSystemDraft();
            // User-written drafts are the draft total minus the system drafts; for example, 5
            // drafts with 2 system drafts gives countWrite 3.
            countWrite = num.getDraft() - countSystemDraft;
        } 
        
        else 
        {
            Log.i("DefectsHomePagerActivity", "defectNum request retcode is not ok");
        }
    }

    /**
     * 请求站点列表 根据 登录的uName找
     */
    public void requestStationList() {
        // Hides the retry link and disables swiping while the request is out; the Handler's 409
        // branch restores them.
        tvRequest.setVisibility(View.GONE);
        mainLayout.setEnabled(false);
        // The URL is read again from local data on every call instead of reusing mUrl.
        String mStationListUrl = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        // The request header asks for the station list with a yearly statistic unit and the
        // current time.
        OptMsgHead optMsgHead = new OptMsgHead(ReqType.STATION_INFO_LIST, StatisticUnit.YEAR,
            System.currentTimeMillis());
        Map<String, String> optionalParams = new HashMap<String, String>();
        optionalParams.put("userName", LocalData.getInstance().getLoginUserName());
        optMsgHead.setOptionalParam(optionalParams);
        // A false return means the request was not sent, so the failure state with the retry link
        // is shown here directly instead of in the Handler.
        boolean flag = mOperationMgr.request(mHandler, mStationListUrl, optMsgHead);
        if (!flag) {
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
     * Starts or stops the loading frames; starting also sets the empty text to the refreshing
     * label. It does nothing until an animation drawable has been taken from ivTip.
     */
    private void startAnim(boolean isStart) {
        if (animationDrawable == null) 
        {
            return;
        }
        if (isStart) {
            animationDrawable.start();
            emptyTv.setText(R.string.refresh_refreshing_label);
        } else {
            animationDrawable.stop();
        }
    }

    /**
     * Pairs with the analytics resume call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
    }

}
