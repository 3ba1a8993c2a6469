/*
 * Builds and refreshes the detail screen for one household solar station: header figures, a power
 * and irradiance curve, a map marker, weather, alarm counts and a list of inverters. onResume
 * sends a batch of asynchronous requests through shared provider singletons. Every reply returns
 * to mHandler, which dispatches on msg.what and fills the views. The inverter-list reply starts a
 * second wave of alarm, KPI and PV requests for each inverter, and those replies are matched to
 * rows of the shared list ls by the inverter id carried in arg1. The station's coordinates feed a
 * reverse geocode, whose district or city name drives a weather lookup that can be retried once.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.WidthRatioAnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.BaseCoordinate;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.IAssetMgr;
import com.altania.wapp.business.asset.assetall.AssetAllList;
import com.altania.wapp.business.asset.assetall.AssetInverterInfo;
import com.altania.wapp.business.asset.assetall.StationAllInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.household.NewStationInverterInfo;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantInverterPVInfo;
import com.altania.wapp.business.plant.PlantPowerRadIntCurveInfo;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.StartCustomTextViewNew;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 这个类针对的是新的家庭电站详情
 */
public class NewSingleStationActivity extends Activity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener, WeatherRequest.OnWeatherCallback {
    /**
     * Read from the "stationIp" extra; every plant, alarm and asset request goes to this address,
     * and it is forwarded to the location, alarm and inverter screens.
     */
    private String mRequestUrl; // 电站的Ip
    /**
     * Read from the "stationId" extra and put under the "stationId" key of map; reply 2902 calls
     * equals on it, so it must be non-null by the time that reply arrives.
     */
    private String mSId; // 电站ID
    /**
     * Filled by initMap from mv; each station-info reply clears it and redraws the single station
     * marker.
     */
    public AMap aMap;
    MapView mv;
    private NewHouseholdInverterAdapter adapter;
    private static final String TAG = "NewSingleStationActivity";
    /**
     * The value pr selects the personal server address and the personal background colours; any
     * other value, including null, selects the trusteeship address, and outgoing intents
     * substitute ts when it is null.
     */
    private GlobalConstants.SourceType mSourceType;
    /**
     * Used only for the household station list request (reply 2902) and as the "reqeust_url" extra
     * of the detail screen; all station-level requests use mRequestUrl instead.
     */
    private String householdUrl; // 户用电站服务器的 ip

    // 数据界面控件
    private TextView mWeather; // 天气
    private ImageView mIvBack; // 返回
    ImageView weatherIcon; // 天气图标
    private TextView mTvTitle; // 电站名称
    private TextView mTempValue; // 温度
    private TextView mTvIndexName; // 图表展示类型
    private TextView mPowerValueMax; // 功率最大值
    private TextView mPowerValue1; // 功率最大值1
    private TextView mPowerValue2; // 功率最大值2
    private TextView mRadiationValueMax; // 辐射最大值
    private TextView mRadiationValue1; // 辐射最大值1
    private TextView mRadiationValue2; // 辐射最大值2
    private StartCustomTextViewNew tv_location;
    TextView tv_vol;// 设备容量
    private TextView tvStationPerUnit;// 电站单产
    TextView tv_time; // 接入时间
    private TextView stationName; // 电站名称（详细信息界面）
    TextView tv_jw; // 经纬度
    TextView tv_daypower; // 当日发电
    TextView tv_totalpower;// 累计发电
    TextView tv_charttitle;// 图表标题
    TextView tv_right; // 右边辐射坐标轴之类的东西的开关
    TextView tv_hygrometer;// 湿度
    LinearLayout tv_chartradiant; // 图表缩略图
    private RelativeLayout deviceAlarmLayout; // 设备告警
    private FrameLayout frameLayoutMapContainer;
    private RelativeLayout relativeLayoutCantainer;
    private TextView importerAlarmNum; // 重要告警数量
    private TextView normalAlarmNum; // 一般告警数量
    private TextView noticeAlarmNum; // 提示告警数量

    private LinearLayout mapLLJump;
    private CustomProgressDialogManager mCustomProgressDialogManager;

    // 数据请求服务器
    private PlantInfoProviderImpl plantInfoProvider;

    private HouseholdKpiProvider householdKpiProvider;

    private IAssetMgr mAssetMgr;
    private ListView lView; // 展示组串逆变器的ListView

    private PlantInfo mPlantInfo; // 储存请求回来的PlantInfo
    /**
     * Rows shown by adapter, which holds this same list instance; handleAssetData rebuilds it, and
     * replies 2, 504 and 509 edit the matching rows in place.
     */
    List<NewStationInverterInfo> ls = new ArrayList<NewStationInverterInfo>();
    /**
     * Holds the length of the most recent non-empty inverter array given to handleAssetData.
     */
    private int inverterLengh = 0; // 逆变器数量

    /**
     * The grid and the two lines are added to rlyt_report in the order grid, power, radiation, so
     * later children draw over earlier ones.
     */
    private BaseCoordinate mBaseCoordinate; // 坐标系
    private AnimationLine mAnimationLinePower;
    private AnimationLine mAnimationLineRadiat;

    private int mAnimLinePowerColor; // 功率线条的颜色
    private int mAnimLineRadiatColor; // 辐射线条的颜色

    /**
     * Used both when the map is first set up and when the camera is centred on the station, so
     * both views share zoom level 12.
     */
    private float minZoomLevel;

    /**
     * Accumulates the position of every marker added by addMarker.
     */
    private LatLngBounds.Builder mBuilder;

    private ImageView imageViewCoverMap;
    private ImageView ivJump;

    ScrollView mCustomScrollView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;

    /**
     * Set to the station_power string in initView; after every click, onClick writes it into
     * mTvIndexName with unit appended.
     */
    private String mIndexName = null;

    /**
     * Holds the latest curve reply of the right type, stored before its return code is checked.
     */
    private PlantPowerRadIntCurveInfo outKwRadiantInfo;

    /**
     * The activity itself, used to scale the chart paddings to the screen.
     */
    private Context mContext;

    // 传给上传位置界面的信息
    public static final String STATIONINFO = "station_info";
    /**
     * The location screen reads these keys; REQUESTURL has the same literal as the key used for
     * the detail screen in onClick.
     */
    public static final String REQUESTURL = "reqeust_url";
    public static final String STATIONID = "station_id";

    /**
     * A reverse geocoder whose results arrive in this activity's onRegeocodeSearched.
     */
    private GeocodeSearch geoSearch;
    /**
     * Carries the first weather lookup; the retry in resultResponse creates a new WeatherRequest
     * rather than reusing this one.
     */
    WeatherRequest weatherRequest;

    /**
     * 告警状态类型
     * 电站告警:STATION_ALARM_NUM = 1
     * 设备告警:INVERTER_ALARM_NUM = 2
     */
    public final static int STATION_ALARM_NUM = 1;
    /**
     * Per-inverter alarm messages carry this value in arg2 and the inverter id in arg1; the
     * station alarm message carries STATION_ALARM_NUM in arg1 and leaves arg2 at 0, so arg2 is
     * what separates the two kinds of reply.
     */
    public final static int INVERTER_ALARM_NUM = 2;

    /**
     * Set true in onResume; set false after one retry, after a successful weather reply, or when
     * the geocode already falls back to the city, so at most one retry follows each resume.
     */
    private boolean canRepeatRequest = false;   //天气重复请求控制
    /**
     * Set by any request that fails to send and by a curve reply whose code is not OK; it is
     * cleared in onResume and in the dialog-close listener.
     */
    private boolean mIsToastShow = false;
    /**
     * Set first in onDestroy, so that mHandler drops any message dispatched after teardown has
     * begun.
     */
    private boolean mIsDestroyed = false;
    
    /**
     * Shared parameters for the station-level requests and the per-inverter KPI and PV requests;
     * requestSingleKpi writes its only key, "stationId".
     */
    private Map<String,String> map = new HashMap<String, String>();

    /**
     * Taken from the latest reverse-geocode result; city is reused for the single weather retry.
     */
    String city;
    String district;
    /**
     * Starts empty and is appended to mIndexName after each click; the local array named unit
     * inside setData is a different variable and does not change this field.
     */
    String unit = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_single_station_jinko_new);

        // Created with this activity as its callback, so weather results arrive in resultResponse.
        weatherRequest = new WeatherRequest(this);
        // Runs before the intent is read; nothing in initView needs the station id or source type,
        // and changeColor, called below, needs the views to exist.
        initView(savedInstanceState);


        Intent intent = getIntent();
        // The three extras are read here only; mSId and mRequestUrl stay null if they are absent,
        // and onResume still sends its requests with them.
        if (intent != null) {
            mSourceType = (GlobalConstants.SourceType) intent.getSerializableExtra("sourceType");
            mSId = intent.getStringExtra("stationId");
            mRequestUrl = intent.getStringExtra("stationIp");
        }
        // Personal stations get their own server address and background colours; every other
        // source type uses the trusteeship address.
        if(mSourceType == GlobalConstants.SourceType.pr){
            changeColor();
            householdUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_PERSONAL);
        }else{
            householdUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_TRUSTEESHIP);
        }
        // Must be created here, before onResume calls show; requests then plus it once per send
        // and decrease it once per failure or reply.
        mCustomProgressDialogManager = new CustomProgressDialogManager(
                this);
        mCustomProgressDialogManager
                .setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {

                    @Override
                    public void onBehindDialogClose() {
                        // The listener only logs and resets the flag.
                        if (mIsToastShow) {
                            Log.d(TAG, "in onBehindDialogClose");
                            mIsToastShow = false;
                        }
                    }
                });
    }

    private void initView(Bundle savedInstanceState) {
        mContext = NewSingleStationActivity.this;
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llDetail.setOnClickListener(this);
        RelativeLayout relativeLayoutTitle = (RelativeLayout) findViewById(R.id.change_color1);

        // 以下是电站状态
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        relativeLayoutCantainer = (RelativeLayout) findViewById(R.id.rlyt_report);
        mTvIndexName = (TextView) findViewById(R.id.tv_report_name);
        deviceAlarmLayout = (RelativeLayout) findViewById(R.id.rl_device_alarm);
        deviceAlarmLayout.setOnClickListener(this);
        importerAlarmNum = (TextView) findViewById(R.id.tv_importer_alarm_num);
        normalAlarmNum = (TextView) findViewById(R.id.tv_normal_alarm_num);
        noticeAlarmNum = (TextView) findViewById(R.id.tv_notice_alarm_num);
        

        mPowerValue1 = (TextView) findViewById(R.id.tv_left_value_1);
        mPowerValue2 = (TextView) findViewById(R.id.tv_left_value_2);
        mPowerValueMax = (TextView) findViewById(R.id.tv_left_value_max);
        mRadiationValue1 = (TextView) findViewById(R.id.tv_right_value_1);
        mRadiationValue2 = (TextView) findViewById(R.id.tv_right_value_2);
        mRadiationValueMax = (TextView) findViewById(R.id.tv_right_value_max);
        mTempValue = (TextView) findViewById(R.id.tv_temp_value);
        mWeather = (TextView) findViewById(R.id.tv_weather);
        mv = (MapView) findViewById(R.id.amap);
        tv_vol = (TextView) findViewById(R.id.tv_cvol);
        tv_time = (TextView) findViewById(R.id.tv_ctime);
        // Placeholder text shown until a reverse geocode succeeds or fails with "N/A".
        tv_location = ((StartCustomTextViewNew) findViewById(R.id.tv_clocation));
        tv_location.setMText(getResources().getString(R.string.set_localtion));
        tv_jw = (TextView) findViewById(R.id.tv_cjw);
        tv_daypower = (TextView) findViewById(R.id.tv_cdaypower);
        tv_totalpower = (TextView) findViewById(R.id.tv_ctotalpower);

        tv_charttitle = (TextView) findViewById(R.id.tv_chart_title);
        tv_chartradiant = (LinearLayout) findViewById(R.id.ll_chart_radiant);
        tv_right = (TextView) findViewById(R.id.tv_right);
        lView = (ListView) findViewById(R.id.lv_inverter_list);
        // The list cannot take focus, which keeps focus with the surrounding scroll view.
        lView.setFocusable(false);
        // The adapter receives ls itself, so rows added or edited later show after each
        // adapter.setData call.
        adapter = new NewHouseholdInverterAdapter(ls, this);
        lView.setAdapter(adapter);
        tv_hygrometer = (TextView) findViewById(R.id.tv_hygrometer_value);
        stationName = (TextView) findViewById(R.id.tv_station_name);
        tvStationPerUnit = (TextView) findViewById(R.id.tv_station_per_unit);
        weatherIcon = (ImageView) findViewById(R.id.iv_weather_icon);

        mCustomScrollView = (ScrollView) findViewById(R.id.custom_scrollview);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        // A header and a footer are both attached, but Mode.REFRESH on the next lines enables only
        // the pull-down gesture.
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down reruns the whole request batch; the spinner stops when the
                // asset-list reply (59) arrives or when that request fails to send.
                requestSingleKpi();
            }
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                    final View content, final View header) {

                // The check uses mCustomScrollView rather than the content view passed in, so a
                // pull can start only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mCustomScrollView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame,
                    final View content, final View footer) {

                return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
                        mCustomScrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });
        mBuilder = new LatLngBounds.Builder();
        mv = (MapView) findViewById(R.id.amap);
        // The MapView must receive onCreate with the saved state before getMap is used; its other
        // lifecycle calls are forwarded in onResume, onPause, onDestroy and onSaveInstanceState.
        mv.onCreate(savedInstanceState);
        if (aMap == null) {
            initMap();
        }
        initMap();

        // The geocoder is ready before the first station-info reply, and setData depends on it to
        // start reverse geocoding.
        geoSearch = new GeocodeSearch(this);   
        geoSearch.setOnGeocodeSearchListener(this);

        // Read once here; the same colours paint both the lines and the dots drawn by the two line
        // listeners.
        mAnimLinePowerColor = getResources().getColor(
                R.color.power_report_line_color);
        mAnimLineRadiatColor = getResources().getColor(
                R.color.radiat_report_line_color);
        mIvBack.setOnClickListener(this);
        // All three overlay views take the same paddings in setReportData, so the lines line up
        // with the grid.
        mBaseCoordinate = new SidewaysView(this);
        mAnimationLinePower = new WidthRatioAnimationLine(this);
        mAnimationLineRadiat = new WidthRatioAnimationLine(this);
        relativeLayoutCantainer.addView(mBaseCoordinate);
        relativeLayoutCantainer.addView(mAnimationLinePower);
        relativeLayoutCantainer.addView(mAnimationLineRadiat);
        mTvIndexName.setOnClickListener(this);
        // Initial label for the chart-type text, later combined with unit in onClick.
        mIndexName = getResources().getString(R.string.station_power);

        // 为电站详情ListView添加监听事件
        lView.setOnItemClickListener(this);
        lView.setFocusable(false);

        // The map strip, the jump icon and the cover image all open the location editor; the map
        // frame also gets this listener, but fl_map has no case in onClick and falls to default.
        mapLLJump = (LinearLayout) findViewById(R.id.map_ll);
        mapLLJump.setOnClickListener(this);
        frameLayoutMapContainer = (FrameLayout) findViewById(R.id.fl_map);
        frameLayoutMapContainer.setOnClickListener(this);
        imageViewCoverMap = (ImageView) findViewById(R.id.cover_map);
        imageViewCoverMap.setOnClickListener(this);
        ivJump = (ImageView) findViewById(R.id.iv_setting_localtion_jump);
        ivJump.setOnClickListener(this);
    }

    /**
     * 个人电站时更换背景颜色
     */
    private void changeColor(){
        // Repaints the three coloured panels and the top bar for personal stations; called only
        // when the source type is pr.
        findViewById(R.id.change_color1).setBackgroundResource(R.color.person_bg);
        findViewById(R.id.change_color2).setBackgroundResource(R.color.person_bg);
        findViewById(R.id.change_color3).setBackgroundResource(R.color.person_bg);
        findViewById(R.id.id_top).setBackgroundResource(R.color.top_bg);
    }
    /**
     * Samples today's curves down to at most 144 points, then configures the power line, the
     * optional irradiance line and the shared grid from those samples and from the maximum of the
     * full arrays.
     */
    private void setReportData(PlantPowerRadIntCurveInfo mInfo) {
        // Scaled to the screen through mContext; all three overlay views receive these four values
        // so their plotting areas coincide.
        float paddingLeft = Utils.getScaleWidth(mContext,48);
        float paddingRight = Utils.getScaleWidth(mContext,55);
        float paddingTop = Utils.getScaleHeight(mContext,35);
        float paddingBottom = Utils.getScaleHeight(mContext,26);

        // Fixed 144-slot buffers; slots never filled stay 0.0.
        double[] outSamples = new double[144];
        double[] radiatSamples = new double[144];

        // 判断是否是当日数据
        double[] outKwArray = mInfo.getOutKwList();
        double[] radiatArray = mInfo.getRadiantList();
        // When the update time is the Long.MIN_VALUE sentinel, the day check is skipped and the
        // two zero-filled 144-slot arrays are drawn as they are.
        if (mInfo.getUpdataTime() != Long.MIN_VALUE) {
            String queryTime = Utils.getFormatTimeYYMMDD(mInfo.getUpdataTime());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            String currentTime = formatter.format(curDate);

            // Both sides are formatted day strings, so the curve counts as today's only when the
            // update time falls on the device's current calendar day.
            if (queryTime.equals(currentTime)) {
                // 数据正常显示
                if (null != outKwArray
                        && null != radiatArray) {
                    // Only even indices are kept, up to 144 samples; for example, 288 radiation
                    // points yield indices 0, 2 … 286, which is 144 samples, while 10 points yield
                    // 5 samples and leave slots 5 to 143 at zero.
                    int index = 0;//如果radiatArray.length > 144, 数组越界
                    for (int i = 0 ; i < radiatArray.length; i++) {
                        if (0 == i % 2) {
                            if (index < 144){
                                outSamples[index] = outKwArray[i];
                                radiatSamples[index] = radiatArray[i];
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                }
            } else {
                // 数据都是为空的
                outSamples = new double[] {};
                radiatSamples = new double[] {};

            }
        }

        // 设置y值坐标的最大值
        double maxValue = Utils.getMaxFromArray(outKwArray);

        // 动画绘制的时长
        int validateIndex = Utils.getValidIndex(outSamples);
        long lDuration = Utils.getAnimationDuration(validateIndex,
                outSamples.length);
        mAnimationLinePower.setAnimationPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        mAnimationLinePower.setMaxValueY((float) maxValue);
        mAnimationLinePower.setAnimationStartDelay(200);
        mAnimationLinePower.setAnimationDuration(lDuration);
        mAnimationLinePower.setPaintColor(mAnimLinePowerColor);
        mAnimationLinePower.setLinesValues(outSamples);
        mAnimationLinePower.setAnimationLineListener(mAnimationPowerLineListener);
        // 设置坐标最大值
        mPowerValueMax.setText((int) (maxValue) + "");

        //设置功率校准
        Utils.setCalibration4(WApplication.getContext(), mPowerValue1, mPowerValue2, mPowerValueMax, maxValue);

        double maxRadiatValue = Utils.getMaxFromArray(radiatArray);
        // Double.MIN_VALUE is the smallest positive double, so the irradiance axis and line appear
        // only when the array's maximum is positive; an all-zero curve hides them.
        if (maxRadiatValue > Double.MIN_VALUE) {
            tv_right.setVisibility(View.VISIBLE);
            tv_chartradiant.setVisibility(View.VISIBLE);
            tv_charttitle.setText(getResources().getString(R.string.title_power_irraditing));
            mAnimationLineRadiat.setAnimationPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            mAnimationLineRadiat.setMaxValueY((float) maxRadiatValue);
            mAnimationLineRadiat.setAnimationStartDelay(200);
            mAnimationLineRadiat.setAnimationDuration(lDuration);
            mAnimationLineRadiat.setPaintColor(mAnimLineRadiatColor);
            mAnimationLineRadiat.setLinesValues(radiatSamples);
            mAnimationLineRadiat.setAnimationLineListener(mAnimationRadiatLineListener);

            // 设置校准值
            mRadiationValueMax.setText((int) (maxRadiatValue)
                            + "");

            Utils.setCalibration3(WApplication.getContext(), mRadiationValue1, mRadiationValue2, mRadiationValueMax, maxRadiatValue);
        } else {
            // 没有辐射数据时，隐藏右边的坐标轴
            tv_right.setVisibility(View.INVISIBLE);
            tv_chartradiant.setVisibility(View.INVISIBLE);
            tv_charttitle.setText(R.string.station_power_real_time_fig);
        }

        // 刷新横坐标
        mBaseCoordinate.setAnimationPadding(paddingLeft, paddingTop,
                paddingRight, paddingBottom);
        mBaseCoordinate.setMaxValueY((float) maxValue);
        mBaseCoordinate.setPointLength(25);
        mBaseCoordinate.setLineColor(getResources().getColor(
                    R.color.plant_label));
        mBaseCoordinate.setTextColor(getResources().getColor(
                    R.color.plant_label));
        mBaseCoordinate.setLineSize(0.5f);
        mBaseCoordinate.setCoordinateAdapter(mCoordinateBaseAdapter);
        mBaseCoordinate.invalidate();
    }

    /**
     * Supplies grid labels: even rows other than 0 are labelled, row 24 shows "0", and every label
     * is gray.
     */
    private CoordinateBaseAdapter mCoordinateBaseAdapter = new CoordinateBaseAdapter() {

        // col 代表设置第几列的坐标标签

        @Override
        public String getText(int row, int col) {
            String text = "";
            // For example, row 2 gives "2", row 3 gives "", row 0 gives "", and row 24 gives "0".
            if (row % 2 == 0 && row != 0) { // 坐标间隔为2
                text = String.valueOf((row == 24) ? 0 : row);
            }
            return text;
        }

        @Override
        public String getMaxText(int maxValue) {
            // Pads to two digits, so a maximum of 5 becomes "05" and 120 stays "120".
            return String.format(Locale.ENGLISH, "%02d", maxValue);
        }

        @Override
        public int getColor(int value, int col) {
            return Color.GRAY;
        }
    };

    /**
     * Draws a dot at each power sample unless Utils flags the value as the Double.MIN_VALUE
     * sentinel.
     */
    private AnimationLineListener mAnimationPowerLineListener = new AnimationLineListener() {

        @Override
        public boolean isPointEnable(int row, double value) {
            return !Utils.isDoubleMinValue(value);
        }

        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas,
                                CanvasCoordinate canvasCoordinate, ValuePoint point, int row,
                                Paint paint, double value) {

            // A filled ring whose radius is half the line's stroke width, in the power colour.
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, point,
                    line.getStrokeWidth() / 2.0f, 0, mAnimLinePowerColor,
                    mAnimLinePowerColor);

        }

    };

    /**
     * 辐射线条的点绘制
     */
    private AnimationLineListener mAnimationRadiatLineListener = new AnimationLineListener() {

        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas,
                                CanvasCoordinate canvasCoordinate, ValuePoint point, int row,
                                Paint paint, double value) {
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, point,
                    line.getStrokeWidth() / 2.0f, 0, mAnimLineRadiatColor,
                    mAnimLineRadiatColor);
        }

        @Override
        public boolean isPointEnable(int row, double value) {
            // Unlike the power listener, this compares against Double.MIN_VALUE directly instead
            // of going through Utils.
            return (value != Double.MIN_VALUE);
        }
    };

    /**
     * 点击事件监听
     * 
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each case routes a tap to navigation; every branch then falls through to the label
        // update after the switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // finish() does not stop callbacks at once, so outstanding household and plant
                // tasks are cancelled here as well.
                HouseholdKpiProvider.getInstance().cancelAllTask();
                plantInfoProvider.cancelAllTask();
                break;
            case R.id.ll_detail:
                Intent intent = new Intent(this, SingleStationStatus.class);
                intent.putExtra("reqeust_url", householdUrl);
                intent.putExtra("station_id", mSId);
                // Each outgoing screen receives ts when no source type came in with the intent.
                intent.putExtra("sourceType", mSourceType != null ? mSourceType : GlobalConstants.SourceType.ts);
                startActivity(intent);
                break;
            case R.id.map_ll:
            case R.id.iv_setting_localtion_jump:
            case R.id.cover_map:

                Intent intent1 = new Intent(this, CommitLocaltionActivity.class);
                // mPlantInfo is null until the first successful station-info reply, and it is
                // passed as it is.
                intent1.putExtra(REQUESTURL, mRequestUrl);
                intent1.putExtra(STATIONID, mSId);
                intent1.putExtra(STATIONINFO, mPlantInfo);
                intent1.putExtra("sourceType", mSourceType != null ? mSourceType : GlobalConstants.SourceType.ts);
                startActivity(intent1);
                break;
            case R.id.rl_device_alarm:
                // Clears the LocalData node flag before the alarm list opens, for this household
                // entry.
                LocalData.getInstance().setIs630Node(false);
                intent = new Intent(
                        this,
                        AlarmmgrListActivity.class);
                intent.putExtra("ISFROMHOUSHOLD", true);
                intent.putExtra("stationId", mSId);
                intent.putExtra("stationIp", mRequestUrl);
                intent.putExtra("warningFlag", 200);
                intent.putExtra("sourceType", mSourceType != null ? mSourceType : GlobalConstants.SourceType.ts);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Runs after every click, including ids that reach default.
        mTvIndexName.setText(mIndexName + unit);
    }


    @Override
    protected void onPause() {
        // Stops the adapter's running animation, if there is one, before the map pauses.
        if(adapter != null&&adapter.getAnim() != null){
            adapter.getAnim().stop();
        }
        mv.onPause();
        super.onPause();
        Utils.umengOnPause(this);
        
    }

    @Override
    protected void onDestroy() {
        // Set before anything is cancelled, so any message still dispatched is ignored.
        mIsDestroyed = true;
        HouseholdKpiProvider.getInstance().cancelAllTask();
        PlantInfoProviderImpl.getInstance().cancelAllTask();
        // A null token removes every pending callback and message for this handler.
        mHandler.removeCallbacksAndMessages(null);
        mv.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mv.onResume();
        // Each resume re-enables one weather retry, shows the dialog, fires the full request
        // batch, and draws the chart from an empty PlantPowerRadIntCurveInfo until reply 524
        // replaces it.
        canRepeatRequest = true;
        mIsToastShow = false;
        mCustomProgressDialogManager.show();
        requestSingleKpi();
        setReportData(new PlantPowerRadIntCurveInfo());
        super.onResume();
        Utils.umengOnResume(this);
    }

    /**
     * Sends five requests: station info, station alarm counts, the power/irradiance curve, the
     * inverter asset list and the household station list. Each one follows the same pattern: plus
     * the dialog counter after sending, then decrease it and flag the toast if the send returned
     * false.
     */
    private void requestSingleKpi() {
        plantInfoProvider = PlantInfoProviderImpl.getInstance();
        householdKpiProvider = HouseholdKpiProvider.getInstance();
        mAssetMgr = AssetMgrImpl.getInstance();
        map.put("stationId", mSId);
        boolean bReportRequest1 = plantInfoProvider.requestPlantInfo(mHandler, mRequestUrl, map, null);
        mCustomProgressDialogManager.plus();
        if (!bReportRequest1) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }

        // 请求告警数量
        Message msg = Message.obtain();
        msg.arg1 = STATION_ALARM_NUM;
        boolean bAlarmRequest = AlarmMgrImpl.getInstance().requestAlarmNum(mHandler,
                mRequestUrl, map, msg);
        // Reset so that the station alarm reply does not refresh the adapter; handleAssetData sets
        // it again when the per-inverter alarm wave is sent.
        isInverterAlarmRe = false;
        mCustomProgressDialogManager.plus();
        if (!bAlarmRequest) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }

        boolean bReportRequest2 = plantInfoProvider
                .requestPowerRadIntCurveInfo(mHandler, mRequestUrl, map);
        mCustomProgressDialogManager.plus();
        if (!bReportRequest2) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        // 请求逆变器列表
        boolean bRequestAssetList = mAssetMgr.requestBlueprintAll(mHandler, mRequestUrl, mSId);
        mCustomProgressDialogManager.plus();
        if (!bRequestAssetList) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            if (mCustomScrollView != null) {
                // A failed asset-list send never produces reply 59, so the pull-to-refresh spinner
                // is stopped here instead.
                ptrFrameLayout.refreshComplete();
            }
        }

        // The household list is requested with the current time, the login name and the station
        // id; reply 2902 only fills the access time.
        String loginId = LocalData.getInstance().getLoginUserName();
        boolean isSend = HouseholdKpiProvider.getInstance()
                .requestCountKpi(HouseholdReqType.HOUSEHOLD_STATION_LIST, mHandler,
                        householdUrl, System.currentTimeMillis(), loginId, mSId);
        mCustomProgressDialogManager.plus();
        if (!isSend) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Runs on the thread that created the activity and dispatches replies by msg.what; every
     * reply, recognised or not, ends with one decrease of the dialog counter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mIsDestroyed) {
                return;
            }
            switch (msg.what) {
                // The reply is stored before its code is checked; resolveInverterOut checks the
                // code again, so only OK replies reach setReportData.
                case 524: { // 请求功率辐射曲线
                    if (msg.obj instanceof PlantPowerRadIntCurveInfo) {
                        outKwRadiantInfo = (PlantPowerRadIntCurveInfo) msg.obj;
                        if (outKwRadiantInfo.getRetCode() == ServerRet.OK) {
                            resolveInverterOut(outKwRadiantInfo);
                        }
                    }
                }
                    break;
                case 501: // 请求电站信息
                    // An OK reply fills the header, the location and the map through setData.
                    if (msg.obj instanceof PlantInfo) {
                        PlantInfo stationListInfo = (PlantInfo) msg.obj;
                        if (stationListInfo.getRetCode() == ServerRet.OK) {
                            setData(stationListInfo);
                        }
                    }
                    break;
                // 请求告警数量
                case 2:
                    if (msg.obj instanceof AlarmNumInfo) {
                        AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg.obj;
                        if (alarmNumInfo.getRetCode() == ServerRet.OK) {
                            // arg1 and arg2 decide the branch: STATION_ALARM_NUM without the
                            // INVERTER_ALARM_NUM mark in arg2 writes the station totals in the
                            // header (the inverter list may answer first); an inverter reply
                            // updates the list row whose id equals the reply's arg1.
                            if(alarmNumInfo.getUserDefinedMessage().arg1 == STATION_ALARM_NUM
                                    && alarmNumInfo.getUserDefinedMessage().arg2 != INVERTER_ALARM_NUM){
                                // Integer.MIN_VALUE marks a missing count and is shown as 0.
                                importerAlarmNum.setText(String
                                        .valueOf((alarmNumInfo.getImportantWarningNum() == Integer.MIN_VALUE) ? 0 : alarmNumInfo.getImportantWarningNum()));
                                normalAlarmNum.setText(String
                                        .valueOf(alarmNumInfo.getCommonWarningNum() == Integer.MIN_VALUE ?  0 : alarmNumInfo.getCommonWarningNum()));
                                noticeAlarmNum.setText(String
                                        .valueOf(alarmNumInfo.getTipsWarningNum() == Integer.MIN_VALUE ? 0 : alarmNumInfo.getTipsWarningNum()));
                            }else{
                                try {
                                    // Every row with a matching id is updated, not only the first;
                                    // if no row matches, the reply changes nothing.
                                    for(int i = 0;i<ls.size();i++){
                                        if(ls.get(i).getInverterId() == alarmNumInfo.getUserDefinedMessage().arg1){
                                            NewStationInverterInfo inverterInfo = ls.get(i);
                                            inverterInfo.setImporterAlarmNum(alarmNumInfo.getImportantWarningNum() == Integer.MIN_VALUE ? 0 : alarmNumInfo.getImportantWarningNum());
                                            inverterInfo.setNormalAlarmNum(alarmNumInfo.getCommonWarningNum() == Integer.MIN_VALUE ?  0 : alarmNumInfo.getCommonWarningNum());
                                            inverterInfo.setNoticeAlarmNum(alarmNumInfo.getTipsWarningNum() == Integer.MIN_VALUE ? 0 : alarmNumInfo.getTipsWarningNum());
                                        }
                                    }
                                }catch (Exception e){
                                    Log.e(TAG,"IndexOutOfBoundsException",e);
                                }
                            }

                        }
                    }
                    // The list is redrawn only after the per-inverter wave has been sent, whether
                    // this reply was station-level or per-inverter.
                    if(isInverterAlarmRe ){
                        adapter.setData(ls);
                    }
                    break;
                case 59: // 请求逆变器信息
                    // The spinner stops on any asset-list reply, before its payload or code is
                    // checked.
                    if (mCustomScrollView != null) {
                        ptrFrameLayout.refreshComplete();
                    }
                    if (msg.obj instanceof AssetAllList) {
                        AssetAllList assestAllInfo = (AssetAllList) msg.obj;
                        if (assestAllInfo.getRetCode() == ServerRet.OK) {
                            StationAllInfo stationInfo = assestAllInfo.getStationAllInfo();
                            if(stationInfo != null){
                                AssetInverterInfo[] inverterArray = stationInfo.getInverterList();
                                // Replaces the rows and starts the per-inverter requests; a null
                                // station payload leaves the current rows in place.
                                handleAssetData(inverterArray);
                            }
                        }
                    }
                    break;
                case 504: // 请求逆变器KPI信息
                    if (msg.obj instanceof PlantInverterInfo) {
                        PlantInverterInfo inverterInfo = (PlantInverterInfo) msg.obj;
                        if(inverterInfo != null){
                            if (inverterInfo.getRetCode() == ServerRet.OK) {
                                try {
                                    //遍历变量集合，判断该model之后赋予对应值
                                    for (int i = 0; i < ls.size(); i++) {
                                        // Rows are matched by the inverter id that handleAssetData
                                        // put in the request message's arg1.
                                        if (ls.get(i).getInverterId() == inverterInfo.getUserDefinedMessage().arg1){
                                            NewStationInverterInfo mNewStationInverterInfo = ls.get(i);
                                            double sum = inverterInfo.getTotalPower(); // 累计发电
                                            mNewStationInverterInfo.setCumulativePower(sum);
                                            double day = inverterInfo.getGridConnectedPower(); // 当日发电
                                            mNewStationInverterInfo.setDailyPower(day);
                                            double out = inverterInfo.getActivePower(); // 有功功率，即输出功率
                                            mNewStationInverterInfo.setOutPower(out);
                                            mNewStationInverterInfo.setsId(mSId);
                                        }
                                        
                                    }
                                // Redrawn once after the loop; an exception inside the loop skips
                                // this refresh and is only logged.
                                adapter.setData(ls);
                                }catch(Exception e){
                                    Log.e(TAG,"IndexOutOfBoundsException",e);
                                }
                            }
                        }
                    }
                    break;
                case 509:// 请求逆变器PV信息
                    if (msg.obj instanceof PlantInverterPVInfo) {
                        PlantInverterPVInfo PVInfo = (PlantInverterPVInfo) msg.obj;
                        if (PVInfo != null && PVInfo.getRetCode() == ServerRet.OK) {
                            try {
                                for (int i = 0; i < ls.size(); i++) {
                                    if (ls.get(i).getInverterId() == PVInfo.getUserDefinedMessage().arg1) {
                                        NewStationInverterInfo mNewStationInverterInfo = ls.get(i);
                                        List<NewStationInverterInfo.ItemEntity> pvInfos = new ArrayList<NewStationInverterInfo.ItemEntity>();
                                        double[] pvxx = PVInfo.getPvxxModuleCapacity();
                                        // Sentinel entries are left out of the total, and zero
                                        // entries get no PV item; for example {3.2, 0, MIN, 2.8}
                                        // gives a total of 6.0 and the items PV1 (index 1) and PV4
                                        // (index 4).
                                        double sumCapacity = 0;//PV组件总容量
                                        for (int li = 0; li < pvxx.length; li++) {
                                            if (pvxx[li] != Double.MIN_VALUE) {
                                                sumCapacity += pvxx[li];
                                            }
                                            //不为0即添加入图表
                                            if (pvxx[li] != 0 && pvxx[li] != Double.MIN_VALUE) {
                                                // ItemEntity is an inner class, so it needs an
                                                // enclosing NewStationInverterInfo instance; a fresh
                                                // one is created just to host it.
                                                NewStationInverterInfo.ItemEntity mItemEntity = new NewStationInverterInfo().new ItemEntity();
                                                mItemEntity.pvName = "PV" + String.valueOf(li + 1);
                                                mItemEntity.index = li + 1;
                                                pvInfos.add(mItemEntity);
                                            }
                                        }
                                        mNewStationInverterInfo.setPvTotalCapacity(sumCapacity);
                                        mNewStationInverterInfo.setPvList(pvInfos);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "IndexOutOfBoundsException", e);
                            }
                        }
                    }
                    // Redraws even when the reply is not OK or matched no row.
                    adapter.setData(ls);
                    break;
                case 2902:
                    if (msg.obj instanceof HouseholdStationInfoList) {// 看是否是我们想要的电站
                        HouseholdStationInfoList listInfo = (HouseholdStationInfoList) msg.obj;
                        if (listInfo.getRetCode() == ServerRet.OK) {
                            HouseholdStationInfo[] mStationList = listInfo.getStationList();
                            // Only the first entry whose sId equals this station's id is used, and
                            // break ends the search.
                            for (HouseholdStationInfo stationInfo : mStationList) { // 循环查询
                                if (stationInfo != null && mSId.equals(stationInfo.getsId())) {
                                    long onlineTime = stationInfo.getOnlineTime(); // 接入时间
                                    if(!Utils.isLongMinValue(onlineTime)){
                                        // Multiplied by 1000L before formatting, so an online time
                                        // of 1,600,000,000 is passed on as 1,600,000,000,000; the
                                        // long literal keeps the product in long arithmetic.
                                        tv_time.setText(Utils.getFormatTimeYYMMDD(onlineTime * 1000L));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
            // Balances the plus made when the matching request was sent; unrecognised what codes
            // decrease it too.
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Sends an OK curve to the chart; any other code is logged and flags the toast.
     */
    private void resolveInverterOut(
            PlantPowerRadIntCurveInfo outKwRadiantInfo2) {
        if (outKwRadiantInfo2.getRetCode() == ServerRet.OK) {
            setReportData(outKwRadiantInfo2);
        } else {
            Log.i(TAG, "request StationInverterOutKwtInfo failed");
            setToastShow();
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Locks the map to a fixed view: zoom, rotate, tilt and scroll gestures are all disabled
        // and the zoom starts at minZoomLevel.
        aMap = mv.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        minZoomLevel = 12;
        aMap.moveCamera(CameraUpdateFactory.zoomTo(minZoomLevel));
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        // Asks the map's parent not to intercept touch events; this is called once, here.
        mv.getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Fills capacity, yield per unit, coordinates, name and energy totals from an OK station-info
     * reply, starts reverse geocoding when coordinates exist, and redraws the map marker.
     */
    private void setData(PlantInfo stationListInfo) {
        String[] unit;
        double vol;
        // A capacity equal to the Double.MIN_VALUE sentinel is passed on unscaled; any other
        // capacity is multiplied by 1000 first, so 5 becomes 5000 for both the unit formatting and
        // the yield calculation.
        if (stationListInfo.getStationCapacity() == Double.MIN_VALUE) {
            unit = Utils.handlePowerUnit5(stationListInfo.getStationCapacity());
            vol = NumberFormatPresident.getValue(stationListInfo.getCurrentPower(), stationListInfo.getStationCapacity());
        } else {
        unit = Utils.handlePowerUnit5(stationListInfo.getStationCapacity() * 1000);
            vol = NumberFormatPresident.getValue(stationListInfo.getCurrentPower(), stationListInfo
                .getStationCapacity() * 1000);
        }
        // handlePowerUnit5 returns the value and its unit as two strings, which are joined here
        // without a space.
        tv_vol.setText(unit[0] + unit[1]);// 设备容量
        tvStationPerUnit.setText(NumberFormatPresident.format(vol, "###,##0.00",
                                " kW"));
        double slat = stationListInfo.getLatitude();
        double slon = stationListInfo.getLongitude();
        // 设置经纬度
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(slat, slon), 200, "autonavi");
        // Coordinates count as present only when neither is flagged by Utils as the
        // Double.MIN_VALUE sentinel; otherwise the map frame is hidden with GONE and a prompt text
        // is shown.
        if ((!Utils.isDoubleMinValue(slat)) && (!Utils.isDoubleMinValue(slon))) {
            geoSearch.getFromLocationAsyn(query);
            // The longitude is passed before the latitude.
            tv_jw.setText(Utils.getLocationStringForSix(slon, slat));
            frameLayoutMapContainer.setVisibility(View.VISIBLE);
        } else {
            tv_jw.setText(getResources().getString(R.string.set_station_lalo));
            // 当没有经纬度信息的时候，隐藏地图，提供添加信息的接口
            frameLayoutMapContainer.setVisibility(View.GONE);
        }

        // Must be stored before setMapAllMarker, which reads mPlantInfo rather than the parameter.
        mPlantInfo = stationListInfo;
        mTvTitle.setText(stationListInfo.getStationName());
        stationName.setText(stationListInfo.getStationName());// 详细信息界面中的电站名称
        double gridConnectedPower = stationListInfo.getGridConnectedPower();
        tv_daypower.setText(NumberFormatPresident.format(gridConnectedPower, "###,##0.00", "kWh"));
        double totalPower = stationListInfo.getTotalPower();
        tv_totalpower.setText(NumberFormatPresident.format(totalPower, "###,##0.00", "kWh"));
        // Removing the old markers first keeps one marker on the map after repeated refreshes.
        aMap.clear();
        setMapAllMarker();// 调用 set markers
    }

    /**
     * 设置所有标记
     */
    private void setMapAllMarker() {
        // Does nothing until station info has arrived.
        if (mPlantInfo == null) {
            return;
        }
        addMarker(mPlantInfo);
        fitBestBounds(mPlantInfo);
    }

    /**
     * 添加标记
     */
    private void addMarker(PlantInfo stationListInfo) {
        if (stationListInfo != null) {
            // Sentinel coordinates add no marker.
            if (judgeLatlngIsNull(stationListInfo.getLatitude(), stationListInfo.getLongitude())) {
                return;
            }
            LatLng latlng = new LatLng(stationListInfo.getLatitude(),
                    stationListInfo.getLongitude());
            mBuilder.include(latlng);
            // The anchor 0.5, 0.5 centres the icon on the station's position.
            MarkerOptions markerOptions = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position((latlng)).draggable(false);
            // The marker icon is rendered from an inflated view that holds the station icon and
            // name.
            View view = View.inflate(this, R.layout.amap_marker_text, null);
            ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_marker);
            ivMarker
                    .setBackgroundResource(R.drawable.icon_household_station);
            TextView tvMarkerName = (TextView) view
                    .findViewById(R.id.tv_marker_name);
            tvMarkerName.setText(stationListInfo.getStationName());
            markerOptions
                    .icon(BitmapDescriptorFactory.fromView(view));
            Marker marker = aMap.addMarker(markerOptions);
            // The station's PlantInfo is attached to the marker object.
            marker.setObject(stationListInfo);
        }
    }

    private void fitBestBounds(PlantInfo stationListInfo) {
        if (stationListInfo != null) {
            double lat = stationListInfo.getLatitude();
            double lon = stationListInfo.getLongitude();
            if (judgeLatlngIsNull(lat, lon)) {
                return;
            }

            LatLng latLng = new LatLng(lat, lon);
            // Centres the camera on the station at minZoomLevel instead of fitting it to
            // mBuilder's bounds.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, minZoomLevel));
        }
    }

    /**
     * True when either coordinate is the Double.MIN_VALUE sentinel, as judged by Utils.
     */
    private boolean judgeLatlngIsNull(double lat, double lon) {
        return Utils.isDoubleMinValue(lat) || Utils.isDoubleMinValue(lon);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView's state is saved into the same bundle that onCreate later passes to
        // mv.onCreate.
        mv.onSaveInstanceState(outState);
    }

    /**
     * Only sets the flag.
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the only result code treated as success; any other code, or a result with no
        // formatted address, shows "N/A" and starts no weather lookup.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress()
                        .getFormatAddress();
                tv_location.setMText(addressName);

                String addr = null;
                district = result.getRegeocodeAddress().getDistrict();
                city = result.getRegeocodeAddress().getCity();
                // The district is preferred; the city is used only when the district is null or
                // empty.
                if(district != null && !district.equals("")){
                    addr = district;
                }else if(city != null && !city.equals("")){
                    // When the first lookup already uses the city, the retry would repeat it, so
                    // the retry is disabled.
                    canRepeatRequest = false;
                    addr = city;
                }

                // When both district and city are empty, no weather lookup is made.
                if(!(addr == null) && !addr.equals("")){
                    weatherRequest.setAddr(addr);
                    Log.i(TAG, "request addr:" + addr);
                    weatherRequest.execute();
                }

            } else {
                tv_location.setMText("N/A");
            }
        } else {
            tv_location.setMText("N/A");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the inverter detail screen with the tapped row's object, the station address and
        // the source type.
        if (parent.getAdapter() instanceof NewHouseholdInverterAdapter) {
            NewHouseholdInverterAdapter relatedListAdapter = (NewHouseholdInverterAdapter) parent.getAdapter();
            NewStationInverterInfo mNewStationInverterInfo = (NewStationInverterInfo) relatedListAdapter.getItem(position);
            Intent mIntent = new Intent(this, NewInverterDetailActivity.class);
            mIntent.putExtra("stationInverterInfo", mNewStationInverterInfo);
            mIntent.putExtra("stationIp", mRequestUrl);
            mIntent.putExtra("sourceType", mSourceType != null ? mSourceType : GlobalConstants.SourceType.ts);
            startActivity(mIntent);
        }
    }

    @Override
    public void resultResponse(List<String> resultStr) {
        // "-1" in the first element marks a failed lookup; while a retry is still allowed, one new
        // request is sent for the city.
        if(resultStr.get(0).equals("-1")){
            if(canRepeatRequest){
                WeatherRequest request = new WeatherRequest(this);
                request.setAddr(city);
                request.execute();
                canRepeatRequest = false;
            }
        }else{
            // On success, element 1 is shown as the temperature in ℃, element 2 as the humidity in
            // %, and element 3 as the weather text, which also picks the icon.
            mTempValue.setText(resultStr.get(1) + " ℃");
            tv_hygrometer.setText(resultStr.get(2) + " %");
            setWeatherIcon(resultStr.get(3));
            mWeather.setText(resultStr.get(3));
            canRepeatRequest = false;
        }

    }
    /**
     * Maps the weather text to an icon: exactly "晴" gives sun; "雨", or any two-character text
     * containing "雨", gives rain; "阴" or "阴天" gives clouds; anything else gives partly cloudy. For
     * example, "小雨" gives rain and "雷阵雨" gives partly cloudy.
     */
    private void setWeatherIcon(String weatherStr){
        int[] weatherSum = {
                R.drawable.ic_weather_clouds,
                R.drawable.ic_weather_partly_cloudy,
                R.drawable.ic_weather_rain,
                R.drawable.ic_weather_sun
        };
        if(weatherStr.equals("晴")){
            weatherIcon.setImageResource(weatherSum[3]);
        }else if((weatherStr.length() == 2 && weatherStr.contains("雨"))||weatherStr.equals("雨")){
            weatherIcon.setImageResource(weatherSum[2]);
        }else if (weatherStr.equals("阴")||weatherStr.equals("阴天")){
            weatherIcon.setImageResource(weatherSum[0]);
        }else{
            weatherIcon.setImageResource(weatherSum[1]);
        }
    }

    /**
     * True once the per-inverter alarm wave has been sent; case 2 redraws the list only while it
     * is true.
     */
    private boolean isInverterAlarmRe = false;
    private void handleAssetData(AssetInverterInfo[] assetArray){
        // Clearing first means an empty or null array leaves no rows behind.
        ls.clear();
        if(assetArray == null || assetArray.length == 0){
            return;
        }
        inverterLengh = assetArray.length;
        for(AssetInverterInfo inverterInfo:assetArray){
            NewStationInverterInfo mList = new NewStationInverterInfo();
            mList.setInverterId(inverterInfo.getInverterId());
            mList.setInverterName(inverterInfo.getInverterName());
            mList.setInverterModel(inverterInfo.getInverterModel());
            mList.setEsnCode(inverterInfo.getInverterEsn());
            ls.add(mList);
            // The adapter is refreshed after each row is added.
            adapter.setData(ls);
        }
        for (AssetInverterInfo inverterInfo : assetArray) {
            // This local map shadows the field; it carries stationId and inverterId for the alarm
            // request, while the KPI and PV requests below use this.map.
            Map<String,String> map = new HashMap<String, String>();
            map.put("stationId",mSId);
            map.put("inverterId",String.valueOf(inverterInfo.getInverterId()));
            // One Message, whose arg1 and arg2 identify the inverter, is handed to all three
            // requests for this inverter.
            Message msg = Message.obtain();
            // The inverter id is narrowed to int to fit arg1; reply handlers compare each row's id
            // with this value.
            msg.arg1 =  (int) inverterInfo.getInverterId();
            msg.arg2 = INVERTER_ALARM_NUM;
            isInverterAlarmRe = true;
            // Each of the three requests adds one to the dialog counter, and a failed send takes
            // that one back.
            mCustomProgressDialogManager.plus();
            if(!AlarmMgrImpl.getInstance().requestAlarmNum(mHandler,mRequestUrl,map,msg)){
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
            mCustomProgressDialogManager.plus();
            if (!plantInfoProvider.requestInverterInfo(mHandler, mRequestUrl, inverterInfo.getInverterId(), msg,this.map)) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
            mCustomProgressDialogManager.plus();
            if (!plantInfoProvider.requestInverterPVInfo(mHandler, mRequestUrl, inverterInfo.getInverterId(), msg,this.map)) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
        }
    }

}
