/*
 * Runs the group-level home screen: a map or grid list of sub-domains and stations at the top,
 * then a column of KPI modules (daily grid power, plan completion, station PR top five,
 * maintenance tickets, energy saving, simple report) whose selection and order come from access
 * rights and a stored module order. Each onResume calls initMapData for the current domain. That
 * method sends a batch of GroupKpiProvider requests with mHandler, rebuilds mRules through
 * initData, and has addItemViews attach cached module containers and send one request per module.
 * The package-private set... methods take parsed responses and fill the views. They also cache the
 * values that drawStart replays when a module scrolls back onto the screen. bigScreenLevelInfoList
 * works as a stack of domain ids that the back button pops.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenPlayTurn;
import com.altania.wapp.business.group.BigScreenPowerKpi;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.business.group.PlayTurn;
import com.altania.wapp.business.group.StationPowerProductPerRatio;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.business.group.StationTemperature;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.xiexingroup.CustomScrollView;
import com.altania.wapp.business.xiexingroup.StationInfoComparator;
import com.altania.wapp.common.database.AppDatabase;
import com.altania.wapp.common.database.ServerInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperSubDomain;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressBar;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MarqueeText;
import com.altania.wapp.ui.common.XiexinBaseMenuPopupWindow;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.household.SingleStationActivity;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.xiexingroup.jazzviewpager.VerticalScrollTextSwicher;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.NoScrollListView;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport.SimpleReportNewListViewAdapter;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 控股中心
 */
public class OperateOverViewActivityNew extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, CustomScrollView.ScrollViewListener {
    /**
     * Module ids. The same numbers, as strings, fill allRules, mRules and the stored module order,
     * and as Integers they are the tags on each module's close icon that onClick switches on.
     */
    public static final int DAY_GRID_POWER = 1; // 当日上网电量
    public static final int POWER_RATE = 2; // 发电量完成情况
    public static final int STATION_PR = 3; // 电站PR
    public static final int STATION_STATISTICS = 4; // 电站运维统计
    public static final int STATION_ENVIR = 5; // 环境
    public static final int SIMPLE_REPORT = 6; // 简报
    private Context mContext;
    private MainMenuPopupWindow mMainPopupWindow;
    private XiexinBaseMenuPopupWindow mBasePopupWindow;
    private FragmentManager mFragmentManager;
    /**
     * Tag for the map fragment, so initFragment can pick up an instance the FragmentManager
     * already holds instead of creating a second one.
     */
    private String mAMapTag = "amapTag";
    CustomProgressDialogManager mCustomProgressDialogManager;
    SearchView mSearchView;
    /**
     * Group server address, read once when the activity is constructed; it goes with every KPI
     * request and is handed to the household station screen.
     */
    private String url = SvrVarietyLocalData.getInstance()
            .getGroupIP();
    /**
     * Raised by setToastShow whenever a request cannot be sent or comes back failed;
     * initGroupDaySendPowerData lowers it again at its start.
     */
    private boolean mIsToastShow = false;
    private BarsView mSendPowerBars;
    private final static String TAG = "OperateOverViewActivityNew";
    private LinearLayout groupProductPowerContainer; // 当日上网电量容器
    private LinearLayout prContainer; // 电站PR容器
    private LinearLayout statisticContainer; // 电站运维统计容器
    private LinearLayout rateContainer; // 发电量完成情况容器
    private LinearLayout envirContainer; // 环境
    private LinearLayout simpleReportContainer; // 简报
    /**
     * PR list inside prContainer; drawStart uses its position on screen to decide when to replay
     * the PR bars.
     */
    private LinearLayout mPlantPRs; // predefined plant PR container
    private NoScrollListView simpleReeportLv; // 电站报表
    /**
     * Shared layout for every module container: full width, wrap content, 10dp bottom margin;
     * created in initView, which must run before any generate... method uses it.
     */
    private LinearLayout.LayoutParams paramsLL;
    private RelativeLayout relativeLayoutTop;
    /**
     * 详情页动态加载的布局容器
     */
    private LinearLayout mHomePagerItemContent;

    /**
     * 模版的头部
     */
    private LinearLayout mItemContainer;
    private View mComomHead;
    private ImageView mPlantMenu;
    /**
     * Shared request map. initGroupDaySendPowerData clears it first, while requestEnvirData and
     * requestXiexinMaintain only overwrite their own keys, so entries an earlier call put in stay
     * in the map.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Server-side time taken once, when the activity is constructed; the day power and environment
     * requests reuse it, while the other requests compute a fresh time at send time.
     */
    String staticTime=String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
    /**
     * Selected bar index, starting at -1; setProductPower treats any value outside 0..last valid
     * day as "use the last valid day", so -1 always selects today's bar.
     */
    private int mPosition = -1; // 控件应该处于第几个格子上（格子编号是有效格子）
    /**
     * Day of the current month taken at construction; setProductPower uses it as the number of
     * values handed to the bar chart.
     */
    private int dayOfMon = Utils.getCurrentMonthDay();
    private GroupKpiProvider mGroupKpiProvider;
    ImageView mBack;
    ImageView mIvScreen;
    TextView mTitle;
    private SvrVarietyLocalData mLocalData;
    int versioncode;
    /*列表地图切换*/
    GridView maplist;
    private ImageView mapSwitch;
    public LinearLayout mMapGridList;
    private MarqueeText mMarqueeTextView ;
    private FrameLayout mapContainer;
    /**
     * 屏幕高度
     */
    private int screnHeight;

    /**
     * 总功率
     */
    TextView allPowerValue;
    TextView allPowerValueUnit;
    /**
     * 运营天数
     */
    TextView runDaysValue;
    /**
     * 总电站数
     */
    TextView stationsNumValue;
    /**
     * 地图列表适配器
     */
    MapGridViewAdapter mapGridViewAdapter;
    /**
     * Stack of visited domain ids: onResume reloads the last entry when it holds more than one,
     * and the back button removes the last entry and reloads the one below it. Created in
     * initView.
     */
    List<String> bigScreenLevelInfoList;
    public AMapFragment mAMapFragment;
    /**
     * pagewidget
     */
    PageWidget mPageWidget;
    CustomScrollView sv;
    boolean isOpen;
    int mScrollViewY;
    /**
     * Number of PR rows that were filled, 0 to 5; it stays 0 until PR data arrives, so drawStart's
     * PR loop does nothing before then.
     */
    int length;
    StationPowerProductPerRatio[] stationPRArray;
    /**地图标记用的区域信息*/
    private BigScreenLevelInfo.SubDomain[] mStationInfosMap;
    /**
     * Ordered list (online, building, others) shared by the grid adapter, the map fragment, the
     * search helper and getData.
     */
    List<BigScreenLevelInfo.SubDomain> mArr2List;
    List<BigScreenLevelInfo.SubDomain> mNormal = new ArrayList<BigScreenLevelInfo.SubDomain>();
    List<BigScreenLevelInfo.SubDomain> mStationList = new ArrayList<BigScreenLevelInfo.SubDomain>();
    boolean mapLoadingFlag = true;
    private boolean mIsAll = false;
    private StationInfoComparator comparator = new StationInfoComparator<>();
    private StationTemperature[] mStationTemperatures = new StationTemperature[0];
    /*新控股样式切换*/
    private ImageView mImageViewIcon;
    private ImageView mImageViewClose;
    private ImageView mImageCloseIcon;
    private TextView mTextheadTitle;
    /**
     * Plan and actual series and their common maximum, cached by setScreenPowerKpiData so
     * drawStart can redraw the completion chart later.
     */
    double [] actData;
    double [] planData;
    double max;
    String nowDomainId;
    com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress mHorProgress1;
    com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress mHorProgress2;
    com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress mHorProgress3;
    com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress mHorProgress4;
    com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress mHorProgress5;

    TextView mLabel1;
    TextView mLabel2;
    TextView mLabel3;
    TextView mLabel4;
    TextView mLabel5;
    private TextView mFaultPercent;
    private TextView mWokerPercent;
    private TextView mOperatorPercent;
    private com.altania.wapp.ui.operate.group.HorizontalBar mWorkTickerBar;
    private com.altania.wapp.ui.operate.group.HorizontalBar mOperatorTickerBar;
    private com.altania.wapp.ui.operate.group.HorizontalBar mFaultTickerBar;
    private com.altania.wapp.ui.operate.group.ThreePartCircle mThreePartCircle;
    /** 节能减排项 */
    private CustomProgressBar envirBar;
    private TextView co2;
    private TextView forest;
    private TextView coal;
    /**
     * Three shares of the energy-saving ring that add up to 1, cached for drawStart.
     */
    double datas[];
    /**
     * Shares of the ring and completion ratios, written by initTicketViewData and replayed by
     * drawStart when the statistics module scrolls into view.
     */
    private float operatorPartRate; // 运营方所占比例
    private float flawPartRate; // 缺陷方所占比例
    private float ticketPartRate; // 工单所占比例
    float ticketRate;
    float ticketArc;
    float flautArc;
    float operateRate;
    float operateArc;
    float flawRate;
    private DoubleVerticalProgress mDvp;
    TextView tvContent1;
    TextView tvContent2;
    TextView tvContent3;
    TextView tvContent4;
    TextView tvContent5;
    TextView tvContent6;
    TextView tvContent7;
    TextView tvContent8;
    GroupSimpleReport mGroupSimpleReport; // 简报
    private SimpleReportNewListViewAdapter simpleReportNewListViewAdapter;
    private List<PlayTurn> playTurns;
    /**
     * True when the activity was started with a DOMAINID extra; then initMapData(null) leaves
     * isDomainCenter as it is.
     */
    private boolean isFormSubDoamin ;//从子控股详情
    public static final String DOMAINID = "domainId";
    public static final String MODULEORDER = "moduleOrder";
    public static final String SCROLLVIEWY = "scrollviewy";
    private BigScreenPlayTurn bigScreenPlayTurn;
    private VerticalScrollTextSwicher verticalScrollTextSwicher;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new ScreenMessageHandler(this);
    private String mModuleOrder;
    Bitmap mMapBitmap = null;
    /**所有的模块儿*/
    private ArrayList<String > allRules = new ArrayList<String>();
    /**
     * Modules to show, in display order; filled by initData and consumed by addItemViews.
     */
    List<String> mRules = new ArrayList<String>();
    /**
     * Replay flags, one per animated module: true means the next scroll that brings the module's
     * top within the screen height redraws it; drawing sets the flag false and scrolling the
     * module below the screen sets it true again.
     */
    private  boolean isFrDraw = true;
    private  boolean isPrDraw = true;
    private  boolean isYwDraw = true;
    private  boolean isEvDraw = true;
    /**
     * True while a sub-domain is shown, whether the activity was started on one or the user
     * drilled into one. The simple report module is skipped in that case, and the value is passed
     * to the module settings screen.
     */
    private  boolean isDomainCenter = false;
    /**
     * Domain id last loaded by initMapData, with "" for the top level.
     */
    String homepagerDomainId ;
    /*** 从子控股进入时传入的域id*/
    String formSubDomainId;
    /**
     * 显示并添加条目
     * @param view
     * @param pos
     */

    private void addItemView(View view, String pos) {
        // A cached container may have been set GONE by hideItemView, so it is made visible again
        // before it is re-added.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        // addView needs a view with no parent; this holds because addItemViews empties
        // mHomePagerItemContent before re-adding the cached containers.
        mHomePagerItemContent.addView(view);
    }
    /**
     * 按规则加载条目
     * @param rules
     * @param domainId
     */

    private void addItemViews(List<String> rules, String domainId) {
        // With null rules nothing happens and the modules already shown stay in place.
        if (rules != null) {
            // The column is emptied and rebuilt so that the view order always follows the rule
            // order; the module containers themselves are reused.
            mHomePagerItemContent.removeAllViews();
            for (String rule : rules) {
                // The rules come from initData, which only adds String.valueOf of the constants,
                // so parseInt does not fail here. An id outside 1 to 6 falls through to default.
                switch (Integer.parseInt(rule)) {
                    case DAY_GRID_POWER:
                        // 加载当日上网电量的布局
                        if (groupProductPowerContainer == null)
                            groupProductPowerContainer = (LinearLayout) generateGroupProductPoweView(domainId);
                        addItemView(groupProductPowerContainer, rule);
                        initGroupDaySendPowerData(domainId);
                        break;
                    case POWER_RATE:
                        // 加载发电量完成情况的布局
                        if (rateContainer == null)
                            rateContainer = (LinearLayout) generateFinishRateView(domainId);
                        addItemView(rateContainer, rule);
                        requestFinishRate(domainId);
                        break;
                    // Neither the PR view nor the PR request takes a domain id; requestPRData
                    // sends only the current time.
                    case STATION_PR:
                        // 加载电站PR的布局
                        if (prContainer == null)
                            prContainer = (LinearLayout) generatePRView();
                        addItemView(prContainer, rule);
                        requestPRData();
                        break;
                    case STATION_STATISTICS:
                        // 加载运维统计的布局
                        if (statisticContainer == null)
                            statisticContainer = (LinearLayout) generateStatisticView(domainId);
                        addItemView(statisticContainer, rule);
                        requestXiexinMaintain(domainId);
                        break;
                    case STATION_ENVIR:
                        // 加载节能减排的布局
                        if (envirContainer == null)
                            envirContainer = (LinearLayout) generateEnviromentView(domainId);
                        addItemView(envirContainer, rule);
                        requestEnvirData(domainId);
                        break;
                    case SIMPLE_REPORT:
                        // 加载简报的布局
                        if(isDomainCenter)
                        {
                            break;
                        }
                        if (simpleReportContainer == null)
                            simpleReportContainer = (LinearLayout) generateSimpleReportView();
                        addItemView(simpleReportContainer, rule);
                        requestSimpleReport();
                        break;
                    default:
                        break;
                }
            }

        }
    }
    /**
     * 数组转为列表，按在线、在建、其他排序
     *
     * @return
     */
    private List<BigScreenLevelInfo.SubDomain> arr2List(BigScreenLevelInfo.SubDomain[] stationInfos) {
        // Returns null for null input. Otherwise it groups the entries into ONLINE, then BUILDING,
        // then every other state, keeping the input order within each group. For example, [A
        // building, B online, C other, D online] becomes [B, D, A, C].
        List<BigScreenLevelInfo.SubDomain> arr2list = null;
        if (stationInfos != null) {
            arr2list = new ArrayList<BigScreenLevelInfo.SubDomain>();
            List<BigScreenLevelInfo.SubDomain> onlineList = new ArrayList<BigScreenLevelInfo.SubDomain>();
            List<BigScreenLevelInfo.SubDomain> contructionList = new ArrayList<BigScreenLevelInfo.SubDomain>();
            List<BigScreenLevelInfo.SubDomain> offLineList = new ArrayList<BigScreenLevelInfo.SubDomain>();
            for (BigScreenLevelInfo.SubDomain info : stationInfos) {
                if (StationStateEnum.ONLINE == info.getStationState()) {

                    onlineList.add(info);
                } else if (StationStateEnum.BUILDING == info.getStationState()) {

                    contructionList.add(info);

                } else {
                    offLineList.add(info);
                }
            }
            arr2list.addAll(onlineList);
            arr2list.addAll(contructionList);
            arr2list.addAll(offLineList);
        }
        return arr2list;
    }

    /**
     * 复制一份stationInfo用于显示地图标记
     */
    private BigScreenLevelInfo.SubDomain[] copyStationInfos2MapInfos(BigScreenLevelInfo.SubDomain[] source) {
        // Builds fresh SubDomain objects carrying only the fields set below, so the returned array
        // shares no element with source. For null input it returns an empty array, so callers
        // never get null.
        BigScreenLevelInfo.SubDomain[] result;

        if (source != null) {
            result = new BigScreenLevelInfo.SubDomain[source.length];
            for (int i = 0; i < source.length; i++) {
                BigScreenLevelInfo.SubDomain subDomain = new BigScreenLevelInfo.SubDomain();
                subDomain.setSubDomainId(source[i].getSubDomainId());
                subDomain.setSubDomainName(source[i].getSubDomainName());
                subDomain.setType(source[i].getType());
                subDomain.setLat(source[i].getLat());
                subDomain.setLng(source[i].getLng());
                subDomain.setRadius(source[i].getRadius());
                subDomain.setInstalledCapacity(source[i].getInstalledCapacity());
                subDomain.setStationIp(source[i].getStationIp());
                subDomain.setStationState(source[i].getMStationState());
                subDomain.setCurrentStationState(source[i].getCurrentStationState());
                subDomain.setStationType(source[i].getMStationType());
                result[i] = subDomain;
            }
        } else {
            result = new BigScreenLevelInfo.SubDomain[0];
        }

        return result;
    }
    /**
     * Hides a module without removing it from the column; addItemView makes it visible again on
     * the next rebuild.
     */
    final void hideItemView(View view) {
        view.setVisibility(View.GONE);
    }


    /**退出提示*/
    private void createExitDialog() {
        // Exit confirmation; the listeners receive the activity, and the dialog cannot be
        // dismissed by touching outside it, so one of the two buttons must be chosen.
        String msg = getResources().getString(R.string.exit_yes);
        String yesStr = getResources().getString(R.string.determine);
        LogoutClickListener yesLoginout = new LogoutClickListener(this);
        String noStr = getResources().getString(R.string.cancel);
        DismissClickListener noLoginout = new DismissClickListener(this);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(yesStr, yesLoginout)
                .setNegativeButton(noStr, noLoginout).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /* 隐藏条目 设置* */
    private void createNoticeDialog(final LinearLayout view, final String pos) {
        @SuppressLint("InflateParams") View diaView = LayoutInflater.from(this).inflate(R.layout.dialog_remove_module,
                null);
        final Dialog dialog = new Dialog(this, R.style.dialog_remove_module);
        dialog.setContentView(diaView);
        RelativeLayout rlCancel = (RelativeLayout) diaView.findViewById(R.id.rl_cancel);
        RelativeLayout rlRemove = (RelativeLayout) diaView.findViewById(R.id.rl_remove);
        rlCancel.setOnClickListener(new DialogDismissClickListener(this,dialog));
        rlRemove.setOnClickListener(new ModuleHideClickListener(this,view, pos, dialog));
        // 单击可隐藏
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        // Sized from the display: on a 1080x1920 screen the dialog is 960 px wide (1080*8/9) and
        // 320 px high (1920/6), at 80% opacity over a half-dim background.
        layoutParams.width = width * 8/9;
        layoutParams.height = height * 1 / 6;
        layoutParams.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * 得到每一个格子索引
     *
     * @param mFullMonth
     * @return
     */
    private int getValidIndex(long mFullMonth) {

        // Zero-based day of the month of the given time, used as the last valid bar index; a time
        // on the 15th gives 14.
        Calendar curDat = Calendar.getInstance();
        curDat.setTimeInMillis(mFullMonth);
        return curDat.get(Calendar.DAY_OF_MONTH) - 1;
    }
    /**
     * 滑屏式加载动画
     */
    private void drawStart() {
        /**
         * 电站PR 位置
         */
        int[] gl = new int[2];
        /**
         * 运维统计 位置
         */
        int[] pr = new int[2];
        /**
         * 环境 位置
         */
        int[] ev = new int[2];
        /**
         * 发电量完成情况 位置
         */
        int[] loc4 = new int[2];
        // Runs on every scroll change. Each animated module's top edge is compared with the screen
        // height, and a module is redrawn once each time it comes into view. All the checks sit
        // inside the mDvp test, so they run only after the completion module has been built.
        if (mDvp != null) {
            mDvp.getLocationOnScreen(loc4);
            // Example with a 1920 px screen: a top at 1500 draws the chart and clears the flag;
            // scrolling until the top is at 2100 sets the flag again, so the next return into view
            // draws it again.
            if (loc4[1] <= screnHeight && isFrDraw) {
                try {
                    // Data may still be missing before the response arrives; any failure here is
                    // only logged, and the flag is cleared anyway.
                    mDvp.setProgressData(planData,actData,max);
                } catch (Exception e) {
                    Log.e(TAG, "BigScreenPowerKpi data error", e);
                }
                isFrDraw = false;

            } else if (loc4[1] > screnHeight) {
                isFrDraw = true;

            }

            /**
             * 获取屏幕中 PR 显示区域高度
             * */
            if(mPlantPRs != null){
                mPlantPRs.getLocationOnScreen(gl);
                if (gl[1] <= screnHeight && isPrDraw) {
                    try {

                        // Redraws the same rows as setPowerProductPerRatio. length is 0 until PR
                        // data has arrived, so stationPRArray is not read before then.
                        for (int i = 0; i < length; i++) {
                        if (i == 0) {
                            // Row views are looked up in prContainer on first use and kept in
                            // their fields.
                            if (mLabel1 == null || mHorProgress1 == null) {
                                mLabel1 = (TextView)prContainer.findViewById(R.id.tv_plant_label_1);
                                mHorProgress1 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_1);
                            }
                            mLabel1.setText(stationPRArray[i].getStationName());
                            mHorProgress1.setBorderColor(mContext.getResources()
                                    .getColor(R.color.horizontal_progress_border));
                            mHorProgress1.setProgressColor(mContext.getResources().getColor(
                                    R.color.higher_average));
                            mHorProgress1.setProgress(stationPRArray[i].getPerformanceRatio());
                        } else if (i == 1) {
                            if (mLabel2 == null || mHorProgress2 == null) {
                                mLabel2 = (TextView) prContainer.findViewById(R.id.tv_plant_label_2);
                                mHorProgress2 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress)prContainer.findViewById(R.id.hp_plant_pr_2);
                            }
                            mLabel2.setText(stationPRArray[i].getStationName());
                            mHorProgress2.setBorderColor(mContext.getResources()
                                    .getColor(R.color.horizontal_progress_border));
                            mHorProgress2.setProgressColor(mContext.getResources().getColor(
                                    R.color.higher_average));
                            mHorProgress2.setProgress(stationPRArray[i].getPerformanceRatio());
                        } else if (i == 2) {
                            if (mLabel3 == null || mHorProgress3 == null) {
                                mLabel3 = (TextView)prContainer.findViewById(R.id.tv_plant_label_3);
                                mHorProgress3 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress)prContainer.findViewById(R.id.hp_plant_pr_3);
                            }
                            mLabel3.setText(stationPRArray[i].getStationName());
                            mHorProgress3.setBorderColor(mContext.getResources()
                                    .getColor(R.color.horizontal_progress_border));
                            mHorProgress3.setProgressColor(mContext.getResources().getColor(
                                    R.color.higher_average));
                            mHorProgress3.setProgress(stationPRArray[i].getPerformanceRatio());
                        } else if (i == 3) {
                            if (mLabel4 == null || mHorProgress4 == null) {
                                mLabel4 = (TextView)prContainer.findViewById(R.id.tv_plant_label_4);
                                mHorProgress4 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress)prContainer.findViewById(R.id.hp_plant_pr_4);
                            }
                            mLabel4.setText(stationPRArray[i].getStationName());
                            mHorProgress4.setBorderColor(mContext.getResources()
                                    .getColor(R.color.horizontal_progress_border));
                            mHorProgress4.setProgressColor(mContext.getResources().getColor(
                                    R.color.higher_average));
                            mHorProgress4.setProgress(stationPRArray[i].getPerformanceRatio());
                        } else if (i == 4) {
                            if (mLabel5 == null || mHorProgress5 == null) {
                                mLabel5 = (TextView)prContainer.findViewById(R.id.tv_plant_label_5);
                                mHorProgress5 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress)prContainer.findViewById(R.id.hp_plant_pr_5);
                            }
                            mLabel5.setText(stationPRArray[i].getStationName());
                            mHorProgress5.setBorderColor(mContext.getResources()
                                    .getColor(R.color.horizontal_progress_border));
                            mHorProgress5.setProgressColor(mContext.getResources().getColor(
                                    R.color.higher_average));
                            mHorProgress5.setProgress(stationPRArray[i].getPerformanceRatio());
                        }}
                    } catch (Exception e) {
                        Log.e(TAG, "StationPowerProductPerRatioList data error");
                    }
                    isPrDraw = false;
                } else if (gl[1] > screnHeight) {
                    isPrDraw = true;
                }
            }
            /**
             * 获取屏幕中 运维统计 显示区域高度
             * */
            if (mThreePartCircle != null) {
                mThreePartCircle.getLocationOnScreen(pr);
                if (pr[1] <= screnHeight && isYwDraw) {
                    // The ring is reset to 0 before new data is set, so the animation starts again
                    // from empty.
                    mThreePartCircle.setProgress(0);
                    try {

                        mThreePartCircle.setData(operatorPartRate, flawPartRate, ticketPartRate);
                        mWorkTickerBar.setData(ticketRate);
                        mOperatorTickerBar.setData(operateRate);
                        mFaultTickerBar.setData(flawRate);
                    } catch (Exception e) {
                        Log.e(TAG, "GroupTicket data error", e);
                    }
                    isYwDraw = false;
                } else if (pr[1] > screnHeight) {
                    isYwDraw = true;

                }
            }

            /**
             * 获取屏幕中 环境 显示区域高度
             * */
            if(envirBar != null)
            {
                envirBar.getLocationOnScreen(ev);
                if (ev[1] <= screnHeight && isEvDraw) {
                    try {
                        // datas stays null until environment data arrives; a failure here is only
                        // logged.
                        envirBar.setArrayData(datas);
                    } catch (Exception e) {
                        Log.e(TAG, "GroupEnvironment data error", e);
                    }
                    isEvDraw = false;
                } else if (ev[1] > screnHeight) {
                    isEvDraw = true;
                }
            }
        }
    }

    /**SearchViews Hide KeyBoard*/
    final void hideKeyboard(){
        // Hides the soft keyboard opened for the search view; it needs findView to have run so
        // that mSearchView exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch down that reaches the activity closes an open progress dialog. The method
        // returns true, so every touch that reaches the activity counts as handled.
        if(event.getAction()== MotionEvent.ACTION_DOWN && mCustomProgressDialogManager != null
                && mCustomProgressDialogManager.isShowing()){
            mCustomProgressDialogManager.dismiss();
        }
        return true;
    }

    /**
     * 所有规则，之前隐藏规则之外的
     */
    private String hideRules() {
        // Joins allRules with commas. settingItem calls it after showRules has taken out the shown
        // ids, so the result is the hidden modules: allRules [1,2,3,4,5] with mRules [2,1] gives
        // "3,4,5".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < allRules.size();i++) {
            if (i != allRules.size() - 1) {
                sb.append(allRules.get(i) + ",");
            } else {
                sb.append(allRules.get(i));
            }
        }
        return sb.toString();
    }
    /**
     * 所有的规则
     */
    private void initAllRules() {
        // Only appends through initItem; callers that need a fresh list clear allRules first.
        initItem();
    }
    /**
     * 初始化要显示的条目
     */

    private void initData() {
        // mRules is never null here because it is created with the activity; it is rebuilt from
        // scratch on each call.
        if (mRules != null) {
            initAllRules();
            mRules.clear();

            // The literal string "null" stands for "no saved order": every permitted module is
            // then shown in the order of the constants.
            mModuleOrder = LocalData.getInstance().getShowModuleOrder();
            if ("null".equals(mModuleOrder)) {
                if (allRules.contains(String.valueOf(DAY_GRID_POWER))) {
                    mRules.add(String.valueOf(DAY_GRID_POWER));
                }
                if (allRules.contains(String.valueOf(POWER_RATE))) {
                    mRules.add(String.valueOf(POWER_RATE));
                }
                if (allRules.contains(String.valueOf(STATION_PR))) {
                    mRules.add(String.valueOf(STATION_PR));
                }
                if (allRules.contains(String.valueOf(STATION_STATISTICS))) {
                    mRules.add(String.valueOf(STATION_STATISTICS));
                }
                if (allRules.contains(String.valueOf(STATION_ENVIR))) {
                    mRules.add(String.valueOf(STATION_ENVIR));
                }
                if (allRules.contains(String.valueOf(SIMPLE_REPORT))) {
                    mRules.add(String.valueOf(SIMPLE_REPORT));
                }
            } else {
                // Splitting an empty string gives one empty element, so an empty saved order shows
                // no module. "3,1,9" gives [3,1] when both are permitted, since 9 matches no case;
                // a repeated id is added each time it appears.
                String[] moduleOrder = mModuleOrder.split(",");
                if (!"".equals(moduleOrder[0])) {
                    int len = moduleOrder.length;
                    for (int pos = 0; pos < len; pos++) {
                        // parseInt throws on any non-numeric entry in the saved order.
                        switch (Integer.parseInt(moduleOrder[pos])) {
                            case DAY_GRID_POWER:
                                if (allRules.contains(String.valueOf(DAY_GRID_POWER))) {
                                    mRules.add(String.valueOf(DAY_GRID_POWER));
                                }
                                break;
                            case POWER_RATE:
                                if (allRules.contains(String.valueOf(POWER_RATE))) {
                                    mRules.add(String.valueOf(POWER_RATE));
                                }
                                break;
                            case STATION_PR:
                                if (allRules.contains(String.valueOf(STATION_PR))) {
                                    mRules.add(String.valueOf(STATION_PR));
                                }
                                break;
                            case STATION_STATISTICS:
                                if (allRules.contains(String.valueOf(STATION_STATISTICS))) {
                                    mRules.add(String.valueOf(STATION_STATISTICS));
                                }
                                break;
                            case STATION_ENVIR:
                                if (allRules.contains(String.valueOf(STATION_ENVIR))) {
                                    mRules.add(String.valueOf(STATION_ENVIR));
                                }
                                break;
                            case SIMPLE_REPORT:
                                if (allRules.contains(String.valueOf(SIMPLE_REPORT))) {
                                    mRules.add(String.valueOf(SIMPLE_REPORT));
                                }
                                break;
                            default:
                                // do nothing
                                break;
                        }
                    }
                }
            }
        }
    }


    /**
     * 初始化地图Fragment
     */

    private void initFragment() {
        // After recreation the FragmentManager may already hold the map fragment under mAMapTag;
        // reusing it prevents setDefaultFragment from adding a second copy.
        Fragment fragment = mFragmentManager.findFragmentByTag(mAMapTag);
        if (fragment != null) {
            mAMapFragment = (AMapFragment) fragment;
        } else {
            mAMapFragment = new AMapFragment();
        }

    }

    @SuppressWarnings("unchecked")
    private void initGroupDaySendPowerData(String domainId) {
        // Clears the failure flag for this round before the request is sent.
        mIsToastShow = false;
        if(mSendPowerBars != null){
            // The chart's date header shows the year and month taken from the picker's head time.
            long headTime = mSendPowerBars.getDatePicker().getHeadTime();

            mSendPowerBars.setCanlander(Utils.getFormatTimeYYMM(headTime));
			// The shared map is cleared first, so only the domain and the construction-time
			// statisticTime are sent.
			params.clear();
            params.put(DOMAINID,domainId);
            params.put("statisticTime",staticTime);
            // Each request adds one to the dialog manager with plus(); if the send itself fails,
            // decrease() takes it back off at once.
            boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCT_POWER, mHandler, url, params);
            mCustomProgressDialogManager.plus();
            if (!requestSuccess) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
            // Marks the selected bar; setProductPower sets the valid range again once data
            // arrives.
            mSendPowerBars.setValidIndex(mPosition); // set effective day
        }
    }

    /**
     * *********************
     * Item About
     * *********************
     */
    private void initItem() {
        // 当日功率
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_PRODUCT_POWER))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(DAY_GRID_POWER));
        }
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(POWER_RATE));
        }
        // 新样式二 电站pr
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_PR)) ||
                !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(STATION_PR));
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TICKET))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(STATION_STATISTICS));
        }
        // 新样式二 环境
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_ENVIRONMENT)) ||
                !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            allRules.add(String.valueOf(STATION_ENVIR));
        }
        // 增加简报
        if(LocalData.getInstance().getGroupType() == 2)
        {
            allRules.add(String.valueOf(SIMPLE_REPORT));
        }
    }

    /**
     * 初始化地图列表数据
     */
    private void initMapData(String domainId) {
        // Clears the search text, moves focus to the power value and hides the keyboard, so
        // loading a domain never leaves the search box focused with the keyboard up.
        mSearchView.clearFocus();
        mSearchView.setFocusable(false);
        // The search view's inner text field is looked up by its platform resource id.
        int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView tv = (TextView) mSearchView.findViewById(id);
        tv.setText(""); // set namechar empty
        allPowerValue.setFocusable(true);
        allPowerValue.setFocusableInTouchMode(true);
        allPowerValue.requestFocus();
        hideSystemKeyBoard(mContext, mSearchView);
        HashMap<String, String> tempParams = new HashMap<String, String>();
        // null means the top level: the domain id is sent as "". isDomainCenter is reset only when
        // the activity was not started on a sub-domain.
        if (null == domainId) {
            if (!isFormSubDoamin)
                isDomainCenter = false;
            domainId = "";
        }
        homepagerDomainId = domainId;
        tempParams.put(DOMAINID, domainId);
        // Unlike the shared staticTime, these requests carry the current time.
        tempParams.put("statisticTime",
                String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone())));
        // The dialog is shown first; the requests below each add one to its count and take it back
        // off if they cannot be sent.
        mCustomProgressDialogManager.show();
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_LEVELINFO, mHandler, url, tempParams);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }

        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_INFO, mHandler, url, tempParams);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_STATIONTYPESTAT, mHandler, url, tempParams);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCTPOWER, mHandler, url, tempParams);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_CONSTRUCTIONSTATION, mHandler, url, tempParams);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PLAYTURN, mHandler, url, tempParams);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        // The simple report is requested here with the domain parameters, and requestSimpleReport
        // asks for it again with an empty map if the module is shown.
        requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_SIMPLEREPORT, mHandler, url, tempParams);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestSimpleReport error");
        }
        // The rule list is rebuilt before the modules are re-added, so a changed saved order takes
        // effect on every load.
        initData();
        addItemViews(mRules, domainId);
    }

    private void findView() {
        sv = (CustomScrollView) findViewById(R.id.sv);
        // Posted so that it runs only after the scroll view has been laid out.
        sv.post(new ScrollRestoreRunnable(this));
        relativeLayoutTop = (RelativeLayout)findViewById(R.id.id_top);
        mapContainer = (FrameLayout) findViewById(R.id.flty_content);
        if(sv instanceof CustomScrollView){
            // Registers the map container with the custom scroll view; switchMapMode registers the
            // grid list the same way.
            sv.addFocusView(mapContainer);
        }

        /**动态条目布局容器*/
        mHomePagerItemContent = (LinearLayout) findViewById(R.id.homepage_item_content);

        /**头部布局*/

        mComomHead = LayoutInflater.from(this).inflate(R.layout.xin_jw_item_head, null);
        mImageViewClose = (ImageView) mComomHead.findViewById(R.id.item_close);
        mImageCloseIcon = (ImageView) findViewById(R.id.item_close);
        mImageViewIcon  = (ImageView) findViewById(R.id.item_head_icon);
        mTextheadTitle = (TextView) findViewById(R.id.item_head_title);
        mPlantMenu = (ImageView) findViewById(R.id.head_menu);
        mPlantMenu.setVisibility(View.VISIBLE);
        mPlantMenu.setImageResource(R.drawable.icon_page_options);
        mPlantMenu.setOnClickListener(this);
        // 创建主菜单
        mMainPopupWindow = new MainMenuPopupWindow(this);
        mBasePopupWindow = new XiexinBaseMenuPopupWindow(this);
        mBasePopupWindow.setIsGroup(true);
        mTitle = (TextView) findViewById(R.id.head_title);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setVisibility(View.INVISIBLE);
        mBack.setOnClickListener(this);
        mMarqueeTextView = (MarqueeText) findViewById(R.id.tv_marquee);

        /*搜索功能*/
        mSearchView = (SearchView) findViewById(R.id.sv_station_search);
        /*切换地图列表功能*/
        mapSwitch = (ImageView) findViewById(R.id.switch_maplist);
        mPageWidget = (PageWidget) findViewById(R.id.pagewidget);
        maplist = (GridView) findViewById(R.id.gv_group_maplist);
        mMapGridList = (LinearLayout) findViewById(R.id.ll_group_maplist);
        verticalScrollTextSwicher = (VerticalScrollTextSwicher) findViewById(R.id.tv_marquee_jazzviewpager);
        /*切换地图列表功能*/
        mapSwitch.setOnClickListener(this);

        allPowerValue = (TextView) findViewById(R.id.tv_power_value);
        allPowerValueUnit = (TextView) findViewById(R.id.tv_power_value_unit);
        runDaysValue = (TextView) findViewById(R.id.run_daily_value);
        stationsNumValue = (TextView) findViewById(R.id.station_number_value);
    }



    /**
     * 加载节能减排的布局
     */
    private View generateEnviromentView(final String domainId) {
        // Like every generate... method, this stores the container in its field itself, before
        // addItemViews assigns the returned view to the same field.
        envirContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.enviroment_new, null, false);
        mImageViewIcon = (ImageView)envirContainer.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.env_xin);
        mTextheadTitle = (TextView) envirContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("节能减排");
        envirBar = (CustomProgressBar) envirContainer.findViewById(R.id.device_alarm_circle);
        co2 = (TextView) envirContainer.findViewById(R.id.tv_envir_co2);
        forest = (TextView) envirContainer.findViewById(R.id.tv_envir_forest);
        coal = (TextView) envirContainer.findViewById(R.id.tv_envir_coal);
        homepagerItemOnclick(envirContainer, STATION_ENVIR, domainId);
        TextView tvunit1 = (TextView) envirContainer.findViewById(R.id.name_co2);
        String str1 = "CO2减排量(万t)";
        // The range 2 to 3 covers the digit in "CO2", which is drawn at half size.
        tvunit1.setText(Utils.str2SubscriptSpan(str1, 2, 3, 0.5f));
        setDeleteClick(envirContainer, STATION_ENVIR);
        envirContainer.setLayoutParams(paramsLL);
        return envirContainer;
    }
    /**
     * Inflates the completion module and keeps mDvp, the chart that setScreenPowerKpiData and
     * drawStart draw into.
     */
    private View generateFinishRateView(final String domainId) {
        rateContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xiexin_finish_rate_new, null, false);
        setDeleteClick(rateContainer, POWER_RATE);
        mImageViewIcon = (ImageView)rateContainer.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.station_rate_xin);
        mTextheadTitle = (TextView) rateContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("发电量完成情况");
        homepagerItemOnclick(rateContainer, POWER_RATE, domainId);
        mDvp = (DoubleVerticalProgress) rateContainer.findViewById(R.id.dvp);
        rateContainer.setLayoutParams(paramsLL);
        return rateContainer;
    }
    /**
     * Builds the day power module in code: a header inflated afresh plus a new BarsView. The
     * container is emptied before the two children are added, so it always holds exactly these
     * two.
     */
    private View generateGroupProductPoweView(String domainId) {
        /** 当日上网电量条目 */
        mSendPowerBars = new BarsView(this, 80);
        groupProductPowerContainer = new LinearLayout(this);
        groupProductPowerContainer.setBackgroundResource(R.drawable.moudle_bg);
        mComomHead = LayoutInflater.from(this).inflate(R.layout.xin_jw_item_head, null);
       groupProductPowerContainer.setLayoutParams(paramsLL);
       groupProductPowerContainer.setOrientation(LinearLayout.VERTICAL);
        mImageViewIcon = (ImageView) mComomHead.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.days_power_xin);
        mTextheadTitle = (TextView) mComomHead.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("当日上网电量");
        groupProductPowerContainer.removeAllViews();
        groupProductPowerContainer.addView(mComomHead);
        groupProductPowerContainer.addView(mSendPowerBars);
        homepagerItemOnclick(groupProductPowerContainer, DAY_GRID_POWER, domainId);
        setDeleteClick(groupProductPowerContainer, DAY_GRID_POWER);
        return groupProductPowerContainer;
    }
    /**
     * Keeps mPlantPRs for drawStart's visibility check. The five row views are looked up later, on
     * first use.
     */
    private View generatePRView() {
        prContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xiexin_include_group_plant_pr_top5_layout, null, false);
        setDeleteClick(prContainer, STATION_PR);
        mPlantPRs = (LinearLayout) prContainer.findViewById(R.id.ll_plant_pr);
        mImageViewIcon = (ImageView)prContainer.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.station_pr_xin);
        mTextheadTitle = (TextView) prContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("电站PR");
        homepagerItemOnclick(prContainer, STATION_PR, "");
        prContainer.setLayoutParams(paramsLL);
        return prContainer;
    }

    /**
     * 加载简报的布局
     */

    private View generateSimpleReportView() {
        simpleReportContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.simple_report_new, null, false);
        mImageViewIcon = (ImageView)simpleReportContainer.findViewById(R.id.item_head_icon);
        mImageViewIcon.setImageResource(R.drawable.simple_report_xin);
        mTextheadTitle = (TextView) simpleReportContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("简报");
        setDeleteClick(simpleReportContainer, SIMPLE_REPORT);
        simpleReeportLv = (NoScrollListView) simpleReportContainer.findViewById(R.id.lv_new_simple_report);
        simpleReportContainer.setLayoutParams(paramsLL);

        simpleReeportLv.setOnItemClickListener(new SimpleReportItemClickListener(this));
        return simpleReportContainer;
    }
    /**
     * 加载运维统计的新布局
     *
     * @return
     */
    private View generateStatisticView(final String domainId) {
        statisticContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.statistics_main_new, null, false);
        setDeleteClick(statisticContainer, STATION_STATISTICS);
        mImageViewIcon = (ImageView)statisticContainer.findViewById(R.id.item_head_icon);
        /**工单进度条，运维进度条，缺陷进度条*/
        mWorkTickerBar = (com.altania.wapp.ui.operate.group.HorizontalBar)statisticContainer.findViewById(R.id.horizontalbarOne);
        mOperatorTickerBar  = (com.altania.wapp.ui.operate.group.HorizontalBar)statisticContainer.findViewById(R.id.horizontalbarTwo);
        mFaultTickerBar  = (com.altania.wapp.ui.operate.group.HorizontalBar)statisticContainer.findViewById(R.id.horizontalbarThree);

        /**工单，运维，缺陷*/
        mWokerPercent  = (TextView) statisticContainer.findViewById(R.id.tv_workticker_percent);
        mOperatorPercent  = (TextView) statisticContainer.findViewById(R.id.tv_operator_percent);
        mFaultPercent  = (TextView) statisticContainer.findViewById(R.id.tv_fault_percent);
        mImageViewIcon.setImageResource(R.drawable.statistic_xin);
        mTextheadTitle = (TextView) statisticContainer.findViewById(R.id.item_head_title);
        mTextheadTitle.setText("运维统计");
      /** 三段圆环**/
        mThreePartCircle  = (com.altania.wapp.ui.operate.group.ThreePartCircle) statisticContainer.findViewById(R.id.threePartCircle);

        homepagerItemOnclick(statisticContainer, STATION_STATISTICS, domainId);
        statisticContainer.setLayoutParams(paramsLL);
        return statisticContainer;
    }

    /**
     * Tags the module's close icon with its id; onClick sees the tag and opens the hide dialog for
     * that module. mImageCloseIcon ends up pointing at the most recently built module's icon.
     */
    private void setDeleteClick(View view, int currentType) {
        mImageCloseIcon = (ImageView) view.findViewById(R.id.item_close);
        mImageCloseIcon.setOnClickListener(this);
        mImageCloseIcon.setTag(currentType);
    }

    /**
     * 设置地图标记
     */
    final void setMapMaker(List<BigScreenLevelInfo.SubDomain> mStationInfoList) {
        // The list is turned into an array, deep-copied and then re-sorted by state, so the
        // caller's list and its elements are left untouched.
        BigScreenLevelInfo.SubDomain[] stationInfos = new BigScreenLevelInfo.SubDomain[mStationInfoList.size()];
        mStationInfoList.toArray(stationInfos);
        mStationInfosMap = copyStationInfos2MapInfos(stationInfos);
        mArr2List = arr2List(mStationInfosMap);
        // 刷新GridView
        mapGridViewAdapter = new MapGridViewAdapter(mContext, mArr2List);
        maplist.setAdapter(mapGridViewAdapter);
        maplist.setOnItemClickListener(this);
        maplist.setOnTouchListener(this);
        // 刷新完成通知Adapter
        mapGridViewAdapter.notifyDataSetChanged();
        TextView tvStationCount = (TextView) findViewById(R.id.tv_station_count);

        // 刷新view
        if (stationInfos != null) {
            try {
                if (mStationInfosMap != null) {
                    // When no entry has domain type "1", the map gets a grid size of 50; otherwise
                    // the grid size is 0.
                    if (isLastLevel(mArr2List)) {
                        mAMapFragment.setGridSize(50); // set grid size of
                        // amap
                    } else {
                        mAMapFragment.setGridSize(0); // set grid size of
                        // amap
                    }
                    mAMapFragment.setData(mArr2List);
                }
            } catch (Exception e) {
                Log.e(TAG, "parse StationInfoList error", e);
            }
        } else {
            Log.i(TAG, "request StationInfoList failed");
            setToastShow();
        }
        // The search helper indexes the same sorted list that the grid shows.
        ContactsHelperSubDomain.getInstance().startLoadContacts(mArr2List);
    }

    final void setPlayTurn(BigScreenPlayTurn bigScreenPlayTurn) {
        // Domain entries get type 1 and come before station entries, which get type 2; a null or
        // empty array only leaves its part out.
        playTurns = new ArrayList<PlayTurn>();
        this.bigScreenPlayTurn = bigScreenPlayTurn;
        BigScreenPlayTurn.DomainTurn[] domainTurn = this.bigScreenPlayTurn.getDomainTurns();
        if (domainTurn != null && domainTurn.length > 0) {
            for (BigScreenPlayTurn.DomainTurn item : domainTurn) {
                PlayTurn playTurn = new PlayTurn();
                playTurn.setDomainId(item.getDomainId());
                playTurn.setDomainName(item.getDomainName());
                playTurn.setInstalledCapacity(item.getInstalledCapacity());
                playTurn.setDayPower(item.getDayPower());
                playTurn.setDayPowerCurve(item.getDayPowerCurve());
                playTurn.setType(1);
                playTurns.add(playTurn);
            }
        }
        BigScreenPlayTurn.StationTurn[] stationTurn = this.bigScreenPlayTurn.getStationTurns();
        if (stationTurn != null && stationTurn.length > 0) {
            for (BigScreenPlayTurn.StationTurn item : stationTurn) {
                PlayTurn playTurn = new PlayTurn();
                playTurn.setStationName(item.getStationName());
                playTurn.setStationId(item.getStationId());
                playTurn.setRadiation(item.getRadiation());
                playTurn.setDayPowerCurve(item.getDayPowerCurve());
                playTurn.setInstalledCapacity(item.getInstalledCapacity());
                playTurn.setTemperature(item.getTemperature());
                playTurn.setDayPower(item.getDayPower());
                playTurn.setHigh(item.getHigh());
                playTurn.setLow(item.getLow());
                playTurn.setType(2);
                playTurn.setWeather(item.getWeather());
                playTurns.add(playTurn);
            }
        }
        // Each entry is shown for 5 seconds. The switcher is started only once, so later responses
        // just replace its list.
        verticalScrollTextSwicher.setTextDuration(5 * 1000);
        verticalScrollTextSwicher.setPlayTurns(playTurns);
        if (!verticalScrollTextSwicher.isStart())
            verticalScrollTextSwicher.start();
    }

    /**
     * 电站名称与PR
     *
     * @param stationPowerProductPerRatioList
     */
    final void setPowerProductPerRatio(
            StationPowerProductPerRatioList stationPowerProductPerRatioList) {
        Log.i(TAG, "parse StationPowerProductPerRatioList start");
        // Only the first five stations in the order received are shown: 8 stations fill 5 rows,
        // and 3 fill rows 1 to 3 while rows 4 and 5 keep whatever they showed before. This needs
        // prContainer, which is built when the PR module is added.
        stationPRArray = stationPowerProductPerRatioList
                .getStationPRArray();
        length = stationPRArray.length < 5 ? stationPRArray.length : 5; // 当列表大于5个时，最多
        // 只显示5个
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                if (mLabel1 == null || mHorProgress1 == null) {
                    mLabel1 = (TextView)prContainer.findViewById(R.id.tv_plant_label_1);
                    mHorProgress1 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress) prContainer.findViewById(R.id.hp_plant_pr_1);
                }
                mLabel1.setText(stationPRArray[i].getStationName());
                mHorProgress1.setBorderColor(mContext.getResources()
                        .getColor(R.color.horizontal_progress_border));
                mHorProgress1.setProgressColor(mContext.getResources().getColor(
                        R.color.higher_average));
                mHorProgress1.setProgress(stationPRArray[i].getPerformanceRatio());
            } else if (i == 1) {
                if (mLabel2 == null || mHorProgress2 == null) {
                    mLabel2 = (TextView)prContainer.findViewById(R.id.tv_plant_label_2);
                    mHorProgress2 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress)prContainer.findViewById(R.id.hp_plant_pr_2);
                }
                mLabel2.setText(stationPRArray[i].getStationName());
                mHorProgress2.setBorderColor(mContext.getResources()
                        .getColor(R.color.horizontal_progress_border));
                mHorProgress2.setProgressColor(mContext.getResources().getColor(
                        R.color.higher_average));
                mHorProgress2.setProgress(stationPRArray[i].getPerformanceRatio());
            } else if (i == 2) {
                if (mLabel3 == null || mHorProgress3 == null) {
                    mLabel3 = (TextView)prContainer.findViewById(R.id.tv_plant_label_3);
                    mHorProgress3 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress)prContainer.findViewById(R.id.hp_plant_pr_3);
                }
                mLabel3.setText(stationPRArray[i].getStationName());
                mHorProgress3.setBorderColor(mContext.getResources()
                        .getColor(R.color.horizontal_progress_border));
                mHorProgress3.setProgressColor(mContext.getResources().getColor(
                        R.color.higher_average));
                mHorProgress3.setProgress(stationPRArray[i].getPerformanceRatio());
            } else if (i == 3) {
                if (mLabel4 == null || mHorProgress4 == null) {
                    mLabel4 = (TextView)prContainer.findViewById(R.id.tv_plant_label_4);
                    mHorProgress4 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress)prContainer.findViewById(R.id.hp_plant_pr_4);
                }
                mLabel4.setText(stationPRArray[i].getStationName());
                mHorProgress4.setBorderColor(mContext.getResources()
                        .getColor(R.color.horizontal_progress_border));
                mHorProgress4.setProgressColor(mContext.getResources().getColor(
                        R.color.higher_average));
                mHorProgress4.setProgress(stationPRArray[i].getPerformanceRatio());
            } else if (i == 4) {
                if (mLabel5 == null || mHorProgress5 == null) {
                    mLabel5 = (TextView)prContainer.findViewById(R.id.tv_plant_label_5);
                    mHorProgress5 = (com.altania.wapp.ui.operate.xiexingroup.HorizontalProgress)prContainer.findViewById(R.id.hp_plant_pr_5);
                }
                mLabel5.setText(stationPRArray[i].getStationName());
                mHorProgress5.setBorderColor(mContext.getResources()
                        .getColor(R.color.horizontal_progress_border));
                mHorProgress5.setProgressColor(mContext.getResources().getColor(
                        R.color.higher_average));
                mHorProgress5.setProgress(stationPRArray[i].getPerformanceRatio());
            }
        }

    }

    /**
     * 根据规则展示
     *
     * @return
     */

    final String showRules() {
        // Joins mRules with commas and removes each shown id from allRules as it goes, which is
        // why hideRules must be called after this.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mRules.size(); i++) {
            allRules.remove(mRules.get(i));
            if (i != mRules.size() - 1) {
                sb.append(mRules.get(i) + ",");
            } else {
                sb.append(mRules.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * 列表地图切换
     */
    private void switchMapMode() {
        // An open map is first closed through the same click handler that opened it.
        if(isOpen) {
            mIvScreen.performClick();
        }
        // Turning the list on starts a map screenshot, and the grid itself is revealed through
        // MapScreenShotListener; turning it off hides the grid and turns the page widget back.
        if (!mMapGridList.isShown()) {
            final ArrayList<Bitmap> bitmap = new ArrayList<Bitmap>();
            mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);

            /**显示列表时需要把Scrollview设置为焦点*/
            sv.addFocusView(maplist);
            if (mAMapFragment.isVisible()) {
                //点击切换时截一下图
                mAMapFragment.mAMap.getMapScreenShot(new MapScreenShotListener(this,bitmap));
            }else{
                Log.i(TAG,"mMapGridList has not show");
            }
        } else {
            sv.addFocusView(maplist);
            mMapGridList.setVisibility(View.INVISIBLE);
            mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            mPageWidget.prePage();
        }
    }

    /**
     * Returns the live sorted list, not a copy.
     */
    List<BigScreenLevelInfo.SubDomain> getData(){
        return mArr2List;
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the scroll position once the window exists.
        scrollToPosition();
    }

    /**
     * 封装点击，就跳转，结合onClick 比较好
     *
     * @param view
     * @param position
     */
    public void homepagerItemOnclick(View view, int position, String domainId) {
        // Gives each module container a click that opens its detail screen; the simple report has
        // no case here and gets no such click.
        switch (position) {
            case DAY_GRID_POWER:
                jumpDetail(view, GroupDaySendPower.class, homepagerDomainId);
                break;

            case POWER_RATE:
                jumpDetail(view, PowerPlanApprochActivityForGcl.class, homepagerDomainId);
                break;
            case STATION_PR:
                jumpDetail(view, PlantPRActivity.class, homepagerDomainId);
                break;
            case STATION_STATISTICS:
                jumpDetail(view, StatisticsMainActivity.class, homepagerDomainId);
                break;
            case STATION_ENVIR:
                jumpDetail(view, EnviromentActivity.class, homepagerDomainId);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转
     *
     * @param view  点击事件监听View
     * @param class1 跳转的类
     * @param domainId
     */

    private void jumpDetail(View view, final Class class1, final String domainId) {
            // The destination class is handed to the listener, which also receives this activity.
            view.setOnClickListener(new NavigateClickListener(this, class1));
    }

    final void jumpSimpreReportDetail(final GroupSimpleReport mesaageCloen) {
    }

    /**
     * 刷新发电量完成情况
     *
     * @param
     */
    private void requestFinishRate(String domainId) {
        // Uses its own map, so the shared params do not leak keys into this request.
        HashMap<String,String> tempParam = new HashMap<String,String >();
        tempParam.put(DOMAINID,domainId);
        tempParam.put("statisticTime", String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone())));
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_POWER, mHandler, url, tempParam);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * 刷新节能减排
     */
    private void requestEnvirData(String domainId) {
        // Adds to the shared map without clearing it, so keys from an earlier request stay in it.
        params.put(DOMAINID, domainId);
        params.put("statisticTime", staticTime);
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_SOCIALCONTRIBUTION, mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * 刷新PR
     */
    private void requestPRData() {
        // Takes a timestamp instead of a parameter map, so the PR list is not filtered by the
        // current domain.
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_POWERPR, mHandler, url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    private void requestSimpleReport() {
        // Sends an empty map, so no domain or time goes with this request.
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_SIMPLEREPORT, mHandler, url, new HashMap<String,String>());
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * 发送请求
     */
    private void requestXiexinMaintain(String domainId) {
        Log.i(TAG, "request groupkpi group_ticket");
        // The ring is cleared before the request so it restarts from empty when data returns.
        mThreePartCircle.setProgress(0);
        params.put(DOMAINID, domainId);
        // ticketType is sent as "-1", and statisticTime is computed fresh instead of reusing
        // staticTime.
        params.put("ticketType", "-1");
        String statisticTime = String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
        params.put("statisticTime", statisticTime);
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_TICKET,
                mHandler, url, params);
        mCustomProgressDialogManager.plus();
        if (!requestSuccess) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }

    /**
     * 降序排序
     *
     * @param list
     */
    @SuppressWarnings("unchecked")
    final void listDescSort(List<BigScreenLevelInfo.SubDomain> list) {
        // Sorts the given list in place with the shared comparator set to descending order.
        comparator.setDesc(true);
        Collections.sort(list, comparator);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // Only clicks from the map grid list are handled: they hide the keyboard and open the
        // clicked entry.
        int parentId = ((GridView) view.getParent()).getId();
        switch (parentId) {
            case R.id.gv_group_maplist:
                hideKeyboard();
                onclickStationJump((BigScreenLevelInfo.SubDomain) parent.getItemAtPosition(pos));
                break;

            default:
                break;

        }


    }

    @Override

    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean b = true;
        // Back is handled as a click on the header back button. Returning true keeps the default
        // back handling, and with it finish(), from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClick(mBack);
            mSearchView.clearFocus();
            if(!hasWindowFocus()) {
            }
        } else {
            b = super.onKeyUp(keyCode, event);

        }
        return b;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The domain is reloaded on every resume, for example after returning from the module
        // settings screen: the top level, or the start sub-domain, when at most one entry is
        // stacked, and otherwise the last stacked id.
        int listSize = this.bigScreenLevelInfoList.size();
        if (listSize <= 1) {
            if (formSubDomainId == null)
                initMapData(null);
            else
                initMapData(formSubDomainId);
        } else {
            initMapData(bigScreenLevelInfoList.get(listSize - 1));
        }
        // The intent extra wins when present; otherwise the current value is kept.
        mScrollViewY = getIntent().getIntExtra(SCROLLVIEWY,mScrollViewY);
        sv.setScrollViewListener(this);
    }

    /**
     * 滑动时
     * @param view
     * @param scrollX
     * @param scrollY
     * @param oldScrollX
     * @param oldScrollY
     */
    @Override
    public void onScrollChanged(CustomScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Every scroll change re-checks which modules have come into view.
        drawStart();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // Close icons carry their module id as an Integer tag, and any tagged view opens the hide
        // dialog for that module; untagged views are told apart by their id.
        if (v.getTag() != null) {
            switch ((int) v.getTag()) {
                case DAY_GRID_POWER:
                    createNoticeDialog(groupProductPowerContainer, String.valueOf(DAY_GRID_POWER));
                    break;
                case POWER_RATE:
                    createNoticeDialog(rateContainer, String.valueOf(POWER_RATE));
                    break;
                case STATION_PR:
                    createNoticeDialog(prContainer, String.valueOf(STATION_PR));
                    break;
                case STATION_STATISTICS:
                    createNoticeDialog(statisticContainer, String.valueOf(STATION_STATISTICS));
                    break;
                case STATION_ENVIR:
                    createNoticeDialog(envirContainer, String.valueOf(STATION_ENVIR));
                    break;
                case SIMPLE_REPORT:
                    createNoticeDialog(simpleReportContainer, String.valueOf(SIMPLE_REPORT));
                    break;
            }
        } else {
                switch (v.getId()) {
                    case R.id.back:
                        int listSize = this.bigScreenLevelInfoList.size();
                        // At the top level, an activity started on a sub-domain simply finishes.
                        // Otherwise the exit dialog is shown, but only while the window has focus.
                        if (listSize <= 1) {
                            if(formSubDomainId==null) {
                                mSearchView.clearFocus();
                                if (hasWindowFocus()) {
                                    createExitDialog();
                                }
                            }else{
                                finish();
                            }
                        } else {
                            // Pops the current domain. For example, [a, b, c] becomes [a, b] and b
                            // is reloaded; [a, b] becomes [a] and the top level is reloaded.
                            bigScreenLevelInfoList.remove(--listSize);
                            if(listSize ==1) {
                                // 回到顶层
                                if(formSubDomainId==null)
                                    initMapData(null);
                                else
                                    initMapData(formSubDomainId);
                            } else {
                                initMapData(bigScreenLevelInfoList.get(listSize - 1));
                            }
                        }
                        break;

                    case R.id.switch_maplist:
                        switchMapMode();
                        break;
                    case R.id.head_menu:
                        // The main menu needs the top layout and the scroll view before it can be
                        // shown.
                        if(bigScreenLevelInfoList.size() <=1 ) {
                            if(formSubDomainId==null){
                                mMainPopupWindow.setViewGroup(relativeLayoutTop);
                                mMainPopupWindow.setScrollView(sv);
                                mMainPopupWindow.show(mPlantMenu);
                            }else{
                                mBasePopupWindow.show(mPlantMenu);
                            }
                        } else {
                            mBasePopupWindow.show(mPlantMenu);
                        }
                        break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addGroupHomeActivity(this);
        setContentView(R.layout.xin_jw_homepage);
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        // The screen height in pixels is the threshold drawStart compares module positions
        // against.
        screnHeight = d.heightPixels;
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        mIvScreen = (ImageView) findViewById(R.id.iv_screen);
        /* 自动检测更新 */
        if (versioncode > 1000) {// 闪退更新
            MyUpdateManager.getInstance().update(this);
        } else {// 普通更新
            UpdateManager.getInstance().checkAndShow(this);
        }

        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mLocalData = SvrVarietyLocalData.getInstance();
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        // The order matters: findView binds the views, initView uses them and builds the rule and
        // fragment state, and only then is the start domain read from the intent.
        findView();
        initView();
        formSubDomainId = getIntent().getStringExtra(DOMAINID);
        // A non-empty DOMAINID extra marks the activity as started on a sub-domain, and its id
        // replaces the top level everywhere the code returns to the top.
        if(TextUtils.isEmpty(formSubDomainId)) {
            isDomainCenter = false;
            isFormSubDoamin =false;
        } else {
            isDomainCenter = true;
            isFormSubDoamin =true;
        }
        mIvScreen.setOnClickListener(new MapToggleClickListener(this));
        new LogUploadHelper(mContext,LocalData.getInstance(),mHandler).logUploadExec();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the activity from the list that onCreate added it to.
        Utils.removeGroupHomeActivity(this);
        super.onDestroy();
    }
    private void initSearch() {
        // Keeps the search view expanded with no close icon while it is empty.
        mSearchView.setIconifiedByDefault(false); // 设置searchView处于展开状态
        mSearchView.setIconified(true);
        mSearchView.onActionViewExpanded(); // 当展开无输入内容的时候，没有关闭的图标
        int mId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView mView = (TextView) mSearchView.findViewById(mId);

        mView.setTextColor(getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor)); // Text颜色
        mView.setTextSize(15f);// 搜索框字体大小
        mView.setHintTextColor(getResources().getColor(R.color.COLOR_737373));
        // Reaches into the search view's private fields to restyle the hint icon, the text plate
        // and the clear button. If any field is missing or of another type, the exception is
        // logged and the remaining styling is skipped.
        try {
            Class<?> cls = mSearchView.getClass();
            Field searchField = cls.getDeclaredField("mSearchHintIcon"); //放大镜图标
            searchField.setAccessible(true);
            Object obj = searchField.get(mSearchView);

            // The hint icon field holds either a drawable or an ImageView, and each case is
            // handled.
            if (obj instanceof BitmapDrawable) {
                BitmapDrawable mSearchHintIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_search);
                searchField.set(mSearchView, mSearchHintIcon);
            } else {
                ImageView image = (ImageView) obj;
                image.setImageResource(R.drawable.icon_search);
            }

            Field mSearchPlate = cls.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            LinearLayout searchLayout = (LinearLayout) mSearchPlate.get(mSearchView);
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(-15, 0, 0, 0);

            params.gravity = Gravity.CENTER_VERTICAL;
            searchLayout.setLayoutParams(params);
            searchLayout.setBackground(getResources().getDrawable(R.drawable.search_bordershape));
            Field mCloseButton = cls.getDeclaredField("mCloseButton");
            mCloseButton.setAccessible(true);
            ImageView mCloseIcon = (ImageView) mCloseButton.get(mSearchView);
            mCloseIcon.setImageResource(R.drawable.icon_clear);
        } catch (Exception e) {
            Log.e(TAG, "set searchview param", e);
        }

        mSearchView.setFocusable(false);

        mSearchView.clearFocus();
        // 设置监听类
        mSearchView.setOnQueryTextListener(new OperateOverViewNewSearchQueryListener(this));

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Passes the touch on as a click and returns false, so the grid still gets the event for
        // scrolling and item clicks.
        v.performClick();
        switch (v.getId()) {
            case R.id.gv_group_maplist:
                hideKeyboard();
                break;
        }
        return false;
    }
    /* 隐藏软键盘 */
    public void hideSystemKeyBoard(Context context, View view) {
        // The context is cast to this activity, so it must be an OperateOverViewActivityNew.
        InputMethodManager imm = (InputMethodManager) ((OperateOverViewActivityNew) context).getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * scrollView scroll to designate position
     */
    private void scrollToPosition() {
        final Handler handler=new Handler();
        // Posting defers the scroll until the scroll view has been laid out.
        sv.post(new OperateOverViewScrollRunnable(this));
    }
    /**
     * 初始化界面相关布局
     */
    private void initView()
    {
        // Needs findView to have bound maplist, mTitle and the header views. It also creates
        // bigScreenLevelInfoList and paramsLL, which onResume and the module builders rely on.
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mapGridViewAdapter = new MapGridViewAdapter(mContext, mArr2List);
        maplist.setAdapter(mapGridViewAdapter);
        maplist.setOnItemClickListener(this);
        mTitle.setText("控股中心");
        // Records this server address with the current time and the "控股中心" label in the app
        // database on each creation.
        AppDatabase.getInstance().saveServerInfo(new ServerInfo(System.currentTimeMillis(), LocalData.getInstance()
                .getServerAddress(), "控股中心"));
        mImageCloseIcon.setVisibility(View.GONE);
        mImageViewIcon.setImageResource(R.drawable.center_xin);
        mTextheadTitle.setText("区域控股中心");
        initAllRules();
        initFragment();
        setDefaultFragment();
        bigScreenLevelInfoList = new ArrayList<String>();
        paramsLL = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10dp gap under each module; at a density of 3 this comes to 30 px.
        int bottomMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        paramsLL.setMargins(0,0,0,bottomMargin);
        initSearch();
    }

    private void setDefaultFragment()
    {
        // The fragment is added only once, under its tag, and after recreation it is just shown
        // again.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!mAMapFragment.isAdded()) {
            transaction.add(R.id.flty_content, mAMapFragment, mAMapTag).show(mAMapFragment);
        } else {
            transaction.show(mAMapFragment);
        }
        transaction.commit();
    }

    /**
     * 是否为最后一级（没有下级区域）
     */
    public boolean isLastLevel(List<BigScreenLevelInfo.SubDomain> list) {
        // A list counts as last-level when no entry has domain type "1"; an empty list counts as
        // last-level. An entry with a null domain type throws here.
        for (BigScreenLevelInfo.SubDomain subDomain : list) {
            if (subDomain.getDomainType().equals("1")) {
                return false;
            }
        }
        return true;
    }

    public void onclickStationJump(BigScreenLevelInfo.SubDomain stationInfo) {
        SvrVarietyLocalData mAuth = SvrVarietyLocalData.getInstance();
        // Type "1" drills into a sub-domain on this same screen, type "2" opens a station screen,
        // and any other type does nothing.
        String type = stationInfo.getDomainType();
        if ("1".equals(type)) {
            // 进入下级区域
            OperationMgr.getInstance().cancelAllTask();
            isAddBigScreenLevelInfoList = true;
            bigScreenLevelInfoList.size();
            nowDomainId = stationInfo.getSubDomainId();
            isDomainCenter = true;
            initMapData(nowDomainId);
        } else if ("2".equals(type)) {
            // 查看用户权限
            if (!stationInfo.isHouseHold()) {
                // For a non-household station at least one station right, or the old operation
                // right, is needed; station type 1 also accepts the power-loss right. Without any
                // of them only a toast is shown.
                if (stationInfo.getStationType() == 1) {
                    if (TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                            && (!SvrVarietyLocalData.getInstance().hasOldOptAuth())) {
                        Toast.makeText(this, R.string.non_auth_to_single_station, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        OperationMgr.getInstance().cancelAllTask();
                        // Only online stations are opened; for other states the click does
                        // nothing, although the pending tasks have already been cancelled.
                        if (StationStateEnum.ONLINE == stationInfo.getStationState()) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, OverviewActivity.class);
                            intent.putExtra("OPERATION_ID", stationInfo.getSubDomainId());
                            intent.putExtra("OPERATION_IP", stationInfo.getStationIp());
                            intent.putExtra("type", stationInfo.getStationType());
                            intent.putExtra("isGroup", true);
                            mContext.startActivity(intent);
                        }
                    }
                } else if (stationInfo.getStationType() == 2) {
                    if (TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                            && TextUtils.isEmpty(mAuth.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                            && (!SvrVarietyLocalData.getInstance().hasOldOptAuth())) {
                        Toast.makeText(this, R.string.non_auth_to_single_station, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        OperationMgr.getInstance().cancelAllTask();
                        if (StationStateEnum.ONLINE == stationInfo.getStationState()) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, OverviewActivity.class);
                            intent.putExtra("OPERATION_ID", stationInfo.getSubDomainId());
                            intent.putExtra("OPERATION_IP", stationInfo.getStationIp());
                            intent.putExtra("type", stationInfo.getStationType());
                            intent.putExtra("isGroup", true);
                            mContext.startActivity(intent);
                        }
                    }
                }
            } else {
                // Household stations skip the rights check and open the single-station screen with
                // the login user name and the group url.
                OperationMgr.getInstance().cancelAllTask();
                if (StationStateEnum.ONLINE == stationInfo.getStationState()) {
                    Intent intent = new Intent();
                    intent.putExtra("fromGroup", true);
                    intent.putExtra("householdId", stationInfo.getSubDomainId());
                    intent.putExtra("householdUsername", LocalData.getInstance().getLoginUserName());
                    intent.putExtra("householdUrl", url);

                    intent.setClass(mContext, SingleStationActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * 当日上网电量数据
     */
    public synchronized void setProductPower(BigScreenProductPower bigScreenProductPower) {
        // With data, the chart's maximum is the largest value, the valid range ends at today's
        // index, and the selection is mPosition when it is within that range, otherwise today. On
        // the 20th, for example, the valid index is 19, so -1 selects 19 while 5 selects 5.
        if (ServerRet.OK == bigScreenProductPower.getRetCode()) {
            try {
                double[] productPower = bigScreenProductPower.getProductPower();
                if (productPower != null) {
                    double maxPower = Utils.getMaxFromArray(productPower);
                    mSendPowerBars.setMaxInData(maxPower);
                    long fullMonth = mSendPowerBars.getDatePicker().getFullMonth();
                    mSendPowerBars.setValidIndex(getValidIndex(fullMonth));
                    mSendPowerBars.setIndex(mPosition >= 0 && mPosition <= getValidIndex(fullMonth) ? mPosition
                            : getValidIndex(fullMonth));
                    // Exactly dayOfMon values are passed: 31 values with dayOfMon 15 keep the
                    // first 15, and 10 values are padded with 5 zeros.
                    double[] monthData = Arrays.copyOf(productPower, dayOfMon);
                    mSendPowerBars.setData(monthData);
                }
            } catch (Exception e) {
                Log.e(TAG, "parse error", e);
            }
        } else {
            // On failure the chart shows dayOfMon zero bars and the failure flag is raised.
            Log.i(TAG, "request failed");
            long fullMonth = mSendPowerBars.getDatePicker().getFullMonth();
            mSendPowerBars.setValidIndex(getValidIndex(fullMonth));
            double[] emptyData = new double[dayOfMon];
            mSendPowerBars.setData(emptyData);
            setToastShow();
        }
    }

    /**
     * 进入模块设置界面
     */
    public void settingItem(View view) {
        // allRules is rebuilt from the rights first. showRules must then run before hideRules,
        // because it removes the shown ids that hideRules must leave out.
        Intent intent = new Intent(this, ModuleSelectActivity.class);
        allRules.clear();
        initAllRules();
        intent.putExtra(MODULEORDER, showRules());
        intent.putExtra("hide", hideRules());
        intent.putExtra("isDomainCenter", isDomainCenter);
        startActivity(intent);
        overridePendingTransition(R.anim.module_select_show, 0);
    }

    /**发电量完成情况*/
    final void setScreenPowerKpiData(final BigScreenPowerKpi bigScreenPowerKpi) {
        Log.i(TAG, "parse BigScreenPowerKpi start");
        try {
           // The series and their common maximum are kept in fields so that drawStart can redraw
           // the chart later without a new request.
           planData = bigScreenPowerKpi.getPlanPower();
            actData = bigScreenPowerKpi.getProductPower();
            double maxPlanPower = Utils.getMaxFromArray(planData);
            double maxActPower = Utils.getMaxFromArray(actData);
            // The maximum of both series scales the two bars alike and is also shown, formatted as
            // "###,###", beside the chart.
            max = maxPlanPower > maxActPower ? maxPlanPower : maxActPower;
            /** 月发电量 */
            mDvp.setProgressData(planData,actData,max);
            mDvp.setRightText(NumberFormatPresident.numberFormat(max,
                    "###,###", mContext.getResources().getString(R.string.kwh_with_point)));
        } catch (Exception e) {
            Log.e(TAG, "parse BigScreenPowerKpi error", e);
        }
    }
    boolean isAddBigScreenLevelInfoList = true;

    final void setToastShow(){
        mIsToastShow = true;
    }

    /**控股中心转换环境*/
    final void setXiexinEnvironmentData(final BigScreenSocialCon bigScreenSocialCon) {
        if (ServerRet.OK == bigScreenSocialCon.getRetCode()){
            Log.i(TAG, "parse GroupEnvironment start");
        try {
            // Each share is a part's fraction of the total. The third share is 1 minus the other
            // two, so rounding cannot make the three add up to anything but 1. For example, 3, 1
            // and 1 give 0.6, 0.2 and 0.2; a total of 0 leaves all three at 0.
            double c02BarData = bigScreenSocialCon.getReduce_co2();
            double gasBarData = bigScreenSocialCon.getReduce_coal();
            double otherBarData = bigScreenSocialCon.getReduce_tree();
            double total = c02BarData + gasBarData + otherBarData;
            datas = new double[3];
            if (total != 0) {
                datas[0] = (float) c02BarData / total;
                datas[1] = (float) gasBarData / total;
                //控制三段总和为1
                datas[2] = 1.0 - datas[0] - datas[1];
            }
            envirBar.setArrayData(datas);
            co2.setText( NumberFormatPresident.numberFormat(c02BarData, "###,##0.000"));
            coal.setText( NumberFormatPresident.numberFormat(gasBarData, "###,##0.000"));
            forest.setText( NumberFormatPresident.numberFormat(otherBarData, "###,##0.000"));
        } catch (Exception e) {
            Log.e(TAG, "parse GroupEnvironment error", e);
        }
    } else {
            Log.i(TAG, "request GroupEnvironment failed");
            // A failed response shows a toast at once and does not change the ring.
            Toast.makeText(this, getResources().getString(R.string.loadDataFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /**控股中心运维工单统计*/
    final void setXiexinMaintainData(final BigScreenTicket bigScreenTicket) {
        // Open and closed counts are summed over the domain entries and the station entries alike;
        // a null array adds nothing, and a null response changes nothing.
        if(bigScreenTicket != null){
            try {
                int flawOpen = 0;
                int flawClose = 0;
                int operatorOpen = 0;
                int operatorClose = 0;
                int ticketOpen = 0;
                int ticketClose = 0;
               BigScreenTicket.DomainTicket[] domainTicket =  bigScreenTicket.getDomainTickets();
                BigScreenTicket.StationTicket[] stationTicket = bigScreenTicket.getStationTickets();
                if (domainTicket != null){
                    for (BigScreenTicket.DomainTicket item : domainTicket) {
                        flawOpen += item.getFlawOpenLoop();
                        flawClose += item.getFlawClosedLoop();

                        operatorOpen += item.getOpOpenLoop();
                        operatorClose += item.getOpClosedLoop();

                        ticketOpen += item.getWorkOpenLoop();
                        ticketClose += item.getWorkClosedLoop();
                    }
                }
                if (stationTicket != null) {
                    for (BigScreenTicket.StationTicket item : stationTicket) {
                        flawOpen += item.getFlawOpenLoop();
                        flawClose += item.getFlawClosedLoop();

                        operatorOpen += item.getOpOpenLoop();
                        operatorClose += item.getOpClosedLoop();

                        ticketOpen += item.getWorkOpenLoop();
                        ticketClose += item.getWorkClosedLoop();
                    }
                }
                // Each total is open plus closed; the closed count is what initTicketViewData
                // turns into a completion ratio.
                initTicketViewData(flawOpen, flawClose, flawOpen + flawClose,
                        operatorOpen, operatorClose, operatorOpen + operatorClose,
                        ticketOpen, ticketClose, ticketOpen + ticketClose);
            }catch (Exception e){
                Log.e(TAG, "GroupTicket error", e);
            }
        }
    }

    final void setXiexinSimpleReportData(final GroupSimpleReport mesaageCloen) {
        // Keeps the latest report in the field.
        mGroupSimpleReport = null;
        this.mGroupSimpleReport = mesaageCloen;
        if (simpleReeportLv != null) {
            LinearLayout topView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_simple_report_new_headerview, null, false);
            // 设置表格头部标题文字
            setTableTopTitleContent(topView, mesaageCloen);
            // Only the first header and footer ever added are kept: later calls add one and remove
            // it again straight away. The tvContent fields are bound on the first call, so later
            // calls still write into the header that was kept.
            simpleReeportLv.addHeaderView(topView);
            if (simpleReeportLv.getHeaderViewsCount() > 1) {
                simpleReeportLv.removeHeaderView(topView);
            }

            LinearLayout bottom = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_simple_report_new_footerview, null, false);
            bottom.setOnClickListener(new SimpleReportClickListener(this));
            simpleReeportLv.addFooterView(bottom);
            if (simpleReeportLv.getFooterViewsCount() > 1) {
                simpleReeportLv.removeFooterView(bottom);
            }

            // A new adapter over the province list is set on every response.
            simpleReportNewListViewAdapter = new SimpleReportNewListViewAdapter(mesaageCloen.getProvinceList(), this);
            simpleReeportLv.setAdapter(simpleReportNewListViewAdapter);
            if (simpleReportNewListViewAdapter == null) {
                simpleReportNewListViewAdapter = new SimpleReportNewListViewAdapter(mesaageCloen.getProvinceList(), this);
                simpleReeportLv.setAdapter(simpleReportNewListViewAdapter);
            } else {
                simpleReportNewListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**设置简报表头*/
    private void setTableTopTitleContent(View topTitle,GroupSimpleReport mesaageCloen) {
        // The date is shown as year-month-day, or "N/A" when formatting yields nothing. The eight
        // value fields are filled only when company data is present.
        GroupSimpleReport.Company province = mesaageCloen.getCompanyList();
        String dateStr = Utils.getFormatTimeYYMMDD(mesaageCloen.getDate()); // 获取统计时间
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = "N/A";
        }
        TextView time = (TextView) topTitle.findViewById(R.id.tv_simple_report_date);
        time.setText(dateStr);
        TextView title = (TextView) topTitle.findViewById(R.id.tv_simple_report_left_title);
        title.setText("控股公司");
         if (province!=null){
        if (tvContent1 == null) {
            tvContent1 = (TextView) topTitle.findViewById(R.id.tv_content_1);
        }
        if (tvContent2 == null) {
            tvContent2 = (TextView) topTitle.findViewById(R.id.tv_content_2);
        }
        if (tvContent3 == null) {
            tvContent3 = (TextView) topTitle.findViewById(R.id.tv_content_3);
        }
        if (tvContent4 == null) {
            tvContent4 = (TextView) topTitle.findViewById(R.id.tv_content_4);
        }
        if (tvContent5 == null) {
            tvContent5 = (TextView) topTitle.findViewById(R.id.tv_content_5);
        }
        if (tvContent6 == null) {
            tvContent6 = (TextView) topTitle.findViewById(R.id.tv_content_6);
        }
        if (tvContent7 == null) {
            tvContent7 = (TextView) topTitle.findViewById(R.id.tv_content_7);
        }
        if (tvContent8 == null) {
            tvContent8 = (TextView) topTitle.findViewById(R.id.tv_content_8);
        }

         // 总装机容量
         tvContent1.setText(Utils.handlePowerUnitSimpleReport(province.getTotalCapacity(), 1));
         // 在运容量
         tvContent2.setText(Utils.handlePowerUnitSimpleReport(province.getEffectiveCapacity(), 1));
         tvContent3.setText(Utils.handlePowerUnitSimpleReport(province.getDayPower(), 2));
         // 日累计效率
         tvContent4.setText(Utils.handlePowerUnitSimpleReport(province.getDayPerPowerRatio(), 3));
         tvContent5.setText(Utils.handlePowerUnitSimpleReport(province.getMonthPower(), 2));
         // 月累计效率
         tvContent6.setText(Utils.handlePowerUnitSimpleReport(province.getMonthPerPowerRatio(), 3));
         tvContent7.setText(Utils.handlePowerUnitSimpleReport(province.getYearPower(), 2));
         // 年累计效率
         tvContent8.setText(Utils.handlePowerUnitSimpleReport(province.getYearPerPowerRatio(), 3));
    }
    }

    /**
     * initTicketViewData
     *
     * @param unClearFlaw      未消除缺陷
     * @param clearedFlaw      已消除缺陷
     * @param flawCount        缺陷总数
     * @param unClosedOpe      未关闭运营
     * @param closedOpe        已关闭运营
     * @param operatorCount    当前总运营
     * @param unCompleteTicket 未完成工单
     * @param completeTicket   已完成工单
     * @param ticketCount      工单总数
     */

    final void initTicketViewData(int unClearFlaw, int clearedFlaw,
                                  int flawCount, int unClosedOpe, int closedOpe, int operatorCount, int unCompleteTicket,
                                  int completeTicket, int ticketCount) {

        /** 百分比 */
        operatorPartRate = 0;
        // The ring shares are each category's part of all items. Flaw 2, operation 3 and ticket 5
        // give a total of 10, and so 0.3 for operation, 0.2 for flaw and 0.5 for tickets; a total
        // of 0 draws an empty ring.
        flawPartRate = 0;
        ticketPartRate = 0;
        // A category without data (Integer.MIN_VALUE) adds nothing to the total and takes no share.
        int flawShare = flawCount == Integer.MIN_VALUE ? 0 : flawCount;
        int operatorShare = operatorCount == Integer.MIN_VALUE ? 0 : operatorCount;
        int ticketShare = ticketCount == Integer.MIN_VALUE ? 0 : ticketCount;
        int total = flawShare + operatorShare + ticketShare;
        if (total <= 0) {
            mThreePartCircle.setData(0.0f, 0.0f, 0.0f);
        } else {
            operatorPartRate = (operatorShare * 1.0f / total); // 设置运营部分占比
            flawPartRate = (flawShare * 1.0f / total); // 设置缺陷部分占比
            ticketPartRate = (ticketShare * 1.0f / total); // 设置工单部分占比
           mThreePartCircle.setData(operatorPartRate, flawPartRate, ticketPartRate);
        }
        ticketArc = 0.0f;
        operateArc = 0.0f;
        flautArc = 0.0f;
        // Each label shows closed over total for its category, in parentheses with two decimals: 4
        // of 5 tickets completed gives "(80.00%)". A category total of 0 shows "(0.00%)", and
        // Integer.MIN_VALUE shows the invalid-value text.
        if (total != 0) {
            if (ticketCount == Integer.MIN_VALUE) {
                ticketCount = 0;
                mWokerPercent.setText(R.string.invalid_value);
            } else {

                if (ticketCount == 0) {
                    ticketArc = 0;
                } else {
                    ticketArc = (float) completeTicket
                            / ticketCount;
                }
                String num3 = NumberFormatPresident.numberFormat(ticketArc * 100,
                        "###,##0.00", "%");
                mWokerPercent.setText("(" + num3 + ")");

            }
            if (operatorCount == Integer.MIN_VALUE) {
                operatorCount = 0;
                mOperatorPercent.setText(R.string.invalid_value);
            } else {

                if (operatorCount == 0) {
                    operateArc = 0;
                } else {
                    operateArc = (float) closedOpe
                            / operatorCount;
                }
                String num2 = NumberFormatPresident.numberFormat(operateArc * 100,
                        "###,##0.00", "%");
                mOperatorPercent.setText("(" + num2 + ")");

            }
            if (flawCount == Integer.MIN_VALUE) {
                flawCount = 0;
                mFaultPercent.setText(R.string.invalid_value);
            } else {

                if (flawCount == 0) {
                    flautArc = 0;
                } else {
                    flautArc = (float) clearedFlaw / flawCount;
                }
                String num1 = NumberFormatPresident.numberFormat(flautArc
                        * 100, "###,##0.00", "%");
                mFaultPercent.setText("(" + num1 + ")");
            }

        } else {
            // With no items at all, the three labels read "0.00%" without parentheses.
            mWokerPercent.setText("0.00%");
            mOperatorPercent.setText("0.00%");
            mFaultPercent.setText("0.00%");

        }

        if (total == Integer.MIN_VALUE) {
            getResources().getString(R.string.invalid_value);
        } else {

            Utils.numberFormat(new BigDecimal(total), "###,###");
        }
        // The bar ratios are recomputed with the same closed-over-total rule and kept in fields,
        // so drawStart can redraw the bars later.
        ticketRate = 0;
        operateRate = 0;
        flawRate = 0;
        if (ticketCount != 0) {
            ticketRate = (float) completeTicket / ticketCount;
        }
        if (flawCount != 0) {
            flawRate = (float) clearedFlaw / flawCount;
        }
        if (operatorCount != 0) {
            operateRate = (float) closedOpe / operatorCount;
        }

        mWorkTickerBar.setData(ticketRate);
        mOperatorTickerBar.setData(operateRate);
        mFaultTickerBar.setData(flawRate);
    }

}
