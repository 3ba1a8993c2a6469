/*
 * Shows one household solar station: summary figures, a map marker with its reverse-geocoded
 * address, current weather, the inverter list, a today chart of power and irradiation, and a
 * history report chart. onResume drives the load: it resolves the station, either from intent
 * extras or from a station-list request, and then starts the KPI requests through
 * HouseholdKpiProvider with mHandler as the callback. Each started request calls plus() on the
 * progress dialog manager, and each reply reaching mHandler or each failed start calls decrease(),
 * so the two must stay paired. mHandler routes each reply by message code to a resolve or set
 * method that fills a view or chart. The fields indexState, mIndexName and statisticUnit choose
 * which history index and time unit are requested and how the reply is drawn.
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
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.altania.ui.overlayview.animationview.AnimationBar;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.WidthRatioAnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.BaseCoordinate;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdRetMsg;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.household.StationCO2HisReportInfo;
import com.altania.wapp.business.household.StationEnvironmentInfo;
import com.altania.wapp.business.household.StationInverterInfo;
import com.altania.wapp.business.household.StationInverterInfoList;
import com.altania.wapp.business.household.StationInverterOutKwtInfo;
import com.altania.wapp.business.household.StationIrradiatingInfo;
import com.altania.wapp.business.household.StationPowerHisReportInfo;
import com.altania.wapp.business.household.StationProfitHisReportInfo;
import com.altania.wapp.business.household.StationRadaintHisReportInfo;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.language.WappLanguage;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.CustomScrollView;
import com.altania.wapp.ui.common.StartCustomTextViewNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for view clicks, the day/month/year radio group, geocode
 * results, inverter row clicks and weather results, so every callback below works on the same
 * shared fields.
 */
public class SingleStationActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        AdapterView.OnItemClickListener, WeatherRequest.OnWeatherCallback
{

    /**
     * Axes of the today chart; the power and irradiation lines are stacked above it in
     * relativeLayoutCantainer with the same padding, so their points line up with its grid.
     */
    private BaseCoordinate mBaseCoordinate;

    /**
     * Axes of the history chart, kept as the bottom child of historyLayoutCantainer every time a
     * history reply redraws the chart.
     */
    private BaseCoordinate mBaseBarCoordinate;

    private TextView mTvTitle;

    private TextView mTvTotalPower;

    private TextView mTvTodayPower;

    private TextView mTvInverterName;

    private TextView mTvIndexName;

    /**
     * Station id sent with every KPI request and passed to SingleStationStatus; it comes from the
     * intent when fromGroup is set, otherwise from the station info in initData.
     */
    private String mSId;

    /**
     * Server address used by every request; it comes from the intent when fromGroup is set,
     * otherwise from SvrVarietyLocalData according to mSourceType.
     */
    private String mRequestUrl;

    private ImageView mIvBack;

    private RadioGroup mRadioGroup;

    // power chart axis labels
    private TextView mPowerValueMax;

    private TextView mPowerValue1;

    private TextView mPowerValue2;

    // irradiation chart axis labels
    private TextView mRadiationValueMax;

    private TextView mRadiationValue1;

    private TextView mRadiationValue2;

    // history report axis labels
    private TextView mReportValueMax;

    private TextView mReportValue1;

    private TextView mReportValue2;

    // temperature
    private TextView mTempValue;

    // weather description
    private TextView mWeather;

    public AMap aMap;

    /**
     * The map view must receive the activity's onCreate, onResume, onPause, onDestroy and
     * onSaveInstanceState calls, which the lifecycle methods below forward to it.
     */
    MapView mv;

    private LinearLayout mLlInverterInfo;

    private RelativeLayout relativeLayoutCantainer;

    /**
     * Declared as WidthRatioAnimationLine so that setRatio is available for the history power
     * line.
     */
    private WidthRatioAnimationLine mAnimationLineHistoryPower;

    /**
     * Today power curve; it is built as a WidthRatioAnimationLine in initView.
     */
    private AnimationLine mAnimationLinePower;

    private AnimationLine mAnimationLineRadiat;

    /**
     * Bars used for every history index except power, which is drawn with
     * mAnimationLineHistoryPower.
     */
    private AnimationBar mAnimationBar;

    // collects marker positions for the camera bounds
    private LatLngBounds.Builder mBuilder;

    private GeocodeSearch geoSearch;

    // zoom level used when a single station is shown
    private float minZoomLevel;

    private static final String NO_DATA = "N/A";

    /**
     * Label of the chosen history index; setHistoryReportChart compares it to string resources to
     * pick line or bars and the axis label format, and initView sets it to the power label before
     * any reply arrives.
     */
    private String mIndexName = null;

    /**
     * Read from the "sourceType" extra and possibly null; pr selects the personal colours and
     * server, and a null value is passed on as ts when other screens are opened.
     */
    private GlobalConstants.SourceType mSourceType;

    private int temp = POWER;

    /**
     * Selected history index, one of POWER, PROFIT, CO2 or RADAINT; its start value 1 is the same
     * as POWER.
     */
    private int indexState = 1;

    /**
     * Unit suffix appended to mIndexName in the label; it stays empty until an index tab is
     * clicked.
     */
    String unit = "";

    private Context mContext;

    LinearLayout tv_chartradiant;

    private BrokenLineView brokenLineView;

    CustomScrollView customScrollView;

    private String mInverterId;

    /**
     * Line colours loaded in initView and reused by the point listeners so the point rings match
     * their lines.
     */
    private int mAnimLinePowerColor;

    private int mAnimLineRadiatColor;

    private int mAnimLineHistoryPowerColor;

    /**
     * Holds the history axes plus either the history power line or the bars; setHistoryReportChart
     * replaces its children on each reply.
     */
    private RelativeLayout historyLayoutCantainer;

    private ListView lView;

    /**
     * Rebuilt on every inverter list reply; onPause stops its animation when one exists.
     */
    private HouseholdInverterAdapter adapter;

    TextView tv_power, tv_profit, tv_co2, tv_radiant, tv_hygrometer, tv_totalpower, tv_daypower,
            tv_charttitle;

    /**
     * Index codes for the history tabs; each also equals the 1-based tab position that onClick
     * passes to setImageShow.
     */
    private static int POWER = 1;

    private static int PROFIT = 2;

    private static int CO2 = 3;

    TextView tv_right;

    private static int RADAINT = 4;

    /**
     * Underline images for the four index tabs, in the same order as tv_power, tv_profit, tv_co2
     * and tv_radiant in setImageShow.
     */
    ImageView iv_line1, iv_line2, iv_line3, iv_line4;

    private HorizontalScrollView hsv;

    private static final String TAG = "SingleStationActivity";

    /**
     * Assigned in onResume before the inverter, curve and history requests use it; getStationInfo
     * runs before that and so calls HouseholdKpiProvider.getInstance() itself.
     */
    private HouseholdKpiProvider provider;

    private FrameLayout flWithMap;

    /**
     * The latest replies are kept in these fields as mHandler receives them.
     */
    private StationInverterInfoList stationInverterInfoList;

    private StationPowerHisReportInfo stationPowerHisReportInfo;

    private StationInverterOutKwtInfo outKwRadiantInfo;

    private StationProfitHisReportInfo stationProfitHisReportInfo;

    /**
     * One-element list built by setData so that the marker and camera code can work on a list.
     */
    private HouseholdStationInfoList mStationInfoList;

    /**
     * True when the station is loaded through the household station list request.
     */
    public boolean fromGroup;

    /**
     * Extra keys read by SingleStationStatus for the station id and the server address.
     */
    public static final String STATIONID = "station_id";

    public static final String REQUESTURL = "reqeust_url";

    /**
     * Captured once when the activity object is created; every request sends this same time,
     * including those started on later resumes.
     */
    private long statisticTime = System.currentTimeMillis();

    /**
     * Set by setToastShow whenever a request fails to start or a reply reports an error; cleared
     * on resume and when the dialog manager reports that the behind dialog closed.
     */
    private boolean mIsToastShow = false;

    /**
     * Counts outstanding requests through plus() and decrease(); created in onCreate, before
     * onResume first uses it.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * replies are handled on that thread and may touch views.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg) {
            // A history reply asked for another unit than the one now checked belongs to a request
            // made before the switch and is dropped. onCheckedChanged reset the dialog count then,
            // so it is not decreased for it either. Replies asked without a unit are kept.
            if ((msg.obj instanceof HouseholdRetMsg)
                && (null != ((HouseholdRetMsg) msg.obj).getStatisticUnit())
                && !((HouseholdRetMsg) msg.obj).getStatisticUnit().equals(statisticUnit)) {
                return;
            }

            // Each case checks the payload type before casting; a message with an unexpected
            // payload does nothing in the switch but still reaches decrease().
            switch (msg.what) {
            // Station list reply; it only fills the screen when the station was loaded through the
            // group path.
            case 2902:
                if (msg.obj instanceof HouseholdStationInfoList) {
                    HouseholdStationInfoList obj = (HouseholdStationInfoList) msg.obj;
                    handleHouseholdStationList(obj);
                }
                break;
            // Environment and irradiating replies are passed on, and the methods they reach change
            // no views.
            case 2903:
                if (msg.obj instanceof StationEnvironmentInfo) {
                    StationEnvironmentInfo obj = (StationEnvironmentInfo) msg.obj;
                    setStationEnvironmentInfo(obj);
                }
                break;
            case 2904:
                if (msg.obj instanceof StationIrradiatingInfo) {
                    StationIrradiatingInfo obj = (StationIrradiatingInfo) msg.obj;
                    setStationIrradiatingInfo(obj);
                }
                break;
            // The inverter list is stored in its field first, because resolveInverter reads the
            // field rather than its argument.
            case 2905:
                if (msg.obj instanceof StationInverterInfoList) {
                    stationInverterInfoList = (StationInverterInfoList) msg.obj;
                    resolveInverter(stationInverterInfoList);
                }
                break;
            case 2906:
                if (msg.obj instanceof StationPowerHisReportInfo) {
                    stationPowerHisReportInfo = (StationPowerHisReportInfo) msg.obj;
                    resolvePowerHistoryReport(stationPowerHisReportInfo);
                }
                break;
            case 2907:
                if (msg.obj instanceof StationProfitHisReportInfo) {
                    stationProfitHisReportInfo = (StationProfitHisReportInfo) msg.obj;
                    resolveProfitHistoryReport(stationProfitHisReportInfo);
                }
                break;
            // Today power and irradiation curve; resolveInverterOut redraws the today chart only
            // on an OK return code.
            case 2908:
                if (msg.obj instanceof StationInverterOutKwtInfo) {
                    outKwRadiantInfo = (StationInverterOutKwtInfo) msg.obj;
                    resolveInverterOut(outKwRadiantInfo);
                }
                break;
            // CO2 and irradiation history are checked inline here, while power and profit history
            // go through their resolve methods; all four end in setHistoryReportData on an OK
            // code.
            case 2910:
                if (msg.obj instanceof StationCO2HisReportInfo) {
                    StationCO2HisReportInfo obj = (StationCO2HisReportInfo) msg.obj;
                    if (obj.getRetCode() == ServerRet.OK) {
                        setHistoryReportData(obj);
                    } else {
                        Log.i(TAG, "request StationProfitHisReportInfo failed");
                        setToastShow();
                    }
                }
                break;
            case 2911:
                if (msg.obj instanceof StationRadaintHisReportInfo) {
                    StationRadaintHisReportInfo obj = (StationRadaintHisReportInfo) msg.obj;
                    if (obj.getRetCode() == ServerRet.OK) {
                        setHistoryReportData(obj);
                    } else {
                        Log.i(TAG, "request StationProfitHisReportInfo failed");
                        setToastShow();
                    }
                }
                break;

            default:
                break;
            }
            // Every message not dropped above ends here, whatever its code or payload type, to
            // match the plus() made for each started request.
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Filled by onRegeocodeSearched; city is also the fallback address for the single weather
     * retry in resultResponse.
     */
    String city, district;

    ImageView weatherIcon;

    /**
     * Used for the first weather lookup after geocoding; the retry in resultResponse builds a new
     * WeatherRequest instead.
     */
    WeatherRequest weatherRequest;

    /**
     * Views must exist before changeColor runs and the dialog manager must exist before onResume,
     * which is why the source type and manager come after initView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_station);
        weatherRequest = new WeatherRequest(SingleStationActivity.this);
        initView(savedInstanceState);

        // getSerializableExtra returns null when the extra is absent, and then neither the
        // personal colours nor the personal server are chosen.
        mSourceType = (GlobalConstants.SourceType) getIntent().getSerializableExtra("sourceType");
        if (mSourceType == GlobalConstants.SourceType.pr) {
            changeColor();
        }

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // When the dialog behind closes, the failure flag is cleared so the next load starts
        // without it.
        mCustomProgressDialogManager
                .setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
                {
                    @Override
                    public void onBehindDialogClose() {
                        if (mIsToastShow) {
                            Log.d(TAG, "in onBehindDialogClose");
                            mIsToastShow = false;
                        }
                    }
                });
    }

    /**
     * Only acts on the group path; it picks the first non-null entry whose id equals mSId, and a
     * null list or no match leaves the station fields unfilled.
     */
    private void handleHouseholdStationList(HouseholdStationInfoList obj) {
        if (fromGroup) {
            HouseholdStationInfo[] stationInfos = obj.getStationList();
            if (stationInfos == null) {
                return;
            }
            for (HouseholdStationInfo info : stationInfos) {
                if (info != null && mSId.equals(info.getsId())) {
                    initData(info);
                    return;
                }
            }
        }
    }

    /**
     * Binds every view and click listener, sets up the map and the geocoder, and builds the chart
     * views, adding them to their containers in drawing order.
     */
    private void initView(Bundle savedInstanceState) {
        mContext = this;
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        LinearLayout detail = (LinearLayout) findViewById(R.id.ll_detail);
        detail.setOnClickListener(this);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.change_color1);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        relativeLayoutCantainer = (RelativeLayout) findViewById(R.id.rlyt_report);
        mTvTodayPower = (TextView) findViewById(R.id.tv_inverter_power);
        mTvTotalPower = (TextView) findViewById(R.id.tv_inverter_count_power);
        mTvInverterName = (TextView) findViewById(R.id.tv_inverter_name);
        mTvIndexName = (TextView) findViewById(R.id.tv_report_name);

        historyLayoutCantainer = (RelativeLayout) findViewById(R.id.history_report);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_d_m_y);

        mPowerValue1 = (TextView) findViewById(R.id.tv_left_value_1);
        mPowerValue2 = (TextView) findViewById(R.id.tv_left_value_2);
        mPowerValueMax = (TextView) findViewById(R.id.tv_left_value_max);
        mRadiationValue1 = (TextView) findViewById(R.id.tv_right_value_1);
        mRadiationValue2 = (TextView) findViewById(R.id.tv_right_value_2);
        mRadiationValueMax = (TextView) findViewById(R.id.tv_right_value_max);

        mReportValue1 = (TextView) findViewById(R.id.tv_left_value_report_1);
        mReportValue2 = (TextView) findViewById(R.id.tv_left_value_report_2);
        mReportValueMax = (TextView) findViewById(R.id.tv_left_value_report_max);

        mTempValue = (TextView) findViewById(R.id.tv_temp_value);
        mWeather = (TextView) findViewById(R.id.tv_weather);

        mv = (MapView) findViewById(R.id.amap);

        tv_vol = (TextView) findViewById(R.id.tv_cvol);
        tv_time = (TextView) findViewById(R.id.tv_ctime);
        tv_location = (StartCustomTextViewNew) findViewById(R.id.tv_clocation);
        tv_jw = (TextView) findViewById(R.id.tv_cjw);
        tv_daypower = (TextView) findViewById(R.id.tv_cdaypower);
        tv_totalpower = (TextView) findViewById(R.id.tv_ctotalpower);

        tv_charttitle = (TextView) findViewById(R.id.tv_chart_title);
        tv_chartradiant = (LinearLayout) findViewById(R.id.ll_chart_radiant);
        tv_right = (TextView) findViewById(R.id.tv_right);
        lView = (ListView) findViewById(R.id.lv_inverter_list);
        lView.setFocusable(false);
        tv_power = (TextView) findViewById(R.id.tv_hy_power);
        tv_profit = (TextView) findViewById(R.id.tv_hy_profit);
        tv_co2 = (TextView) findViewById(R.id.tv_hy_co2);
        tv_radiant = (TextView) findViewById(R.id.tv_hy_radiant);
        tv_hygrometer = (TextView) findViewById(R.id.tv_hygrometer_value);
        tv_power.setOnClickListener(this);
        tv_profit.setOnClickListener(this);
        tv_co2.setOnClickListener(this);
        tv_radiant.setOnClickListener(this);
        iv_line1 = (ImageView) findViewById(R.id.iv_line_1);
        iv_line2 = (ImageView) findViewById(R.id.iv_line_2);
        iv_line3 = (ImageView) findViewById(R.id.iv_line_3);
        iv_line4 = (ImageView) findViewById(R.id.iv_line_4);

        stationName = (TextView) findViewById(R.id.tv_station_name);
        tvStationPerUnit = (TextView) findViewById(R.id.tv_station_per_unit);
        weatherIcon = (ImageView) findViewById(R.id.iv_weather_icon);

        customScrollView = (CustomScrollView) findViewById(R.id.custom_scrollview);
        // The custom scroll view is given the map view as its focus view.
        customScrollView.setFocusView(mv);

        mBuilder = new LatLngBounds.Builder();
        mv = (MapView) findViewById(R.id.amap);
        mv.onCreate(savedInstanceState);
        if (aMap == null) {
            initMap();
        }

        initMap();

        geoSearch = new GeocodeSearch(this);
        geoSearch.setOnGeocodeSearchListener(this);

        mAnimLinePowerColor = getResources().getColor(R.color.power_report_line_color);
        mAnimLineRadiatColor = getResources().getColor(R.color.radiat_report_line_color);
        mAnimLineHistoryPowerColor = getResources().getColor(R.color.radiobutton_select);

        mIvBack.setOnClickListener(this);
        // Two separate axis views are built, one for the today chart and one for the history
        // chart, so each keeps its own scale and labels.
        mBaseCoordinate = new SidewaysView(this);
        mBaseBarCoordinate = new SidewaysView(this);
        mAnimationLinePower = new WidthRatioAnimationLine(this);
        mAnimationLineRadiat = new WidthRatioAnimationLine(this);
        mAnimationBar = new AnimationBar(this);
        mAnimationLineHistoryPower = new WidthRatioAnimationLine(this);
        // Children added later are drawn above earlier ones, so the axes go in first and the lines
        // on top.
        relativeLayoutCantainer.addView(mBaseCoordinate);
        relativeLayoutCantainer.addView(mAnimationLinePower);
        relativeLayoutCantainer.addView(mAnimationLineRadiat);
        // The history container starts with both the bars and the history line;
        // setHistoryReportChart keeps only one of them per reply.
        historyLayoutCantainer.addView(mBaseBarCoordinate);
        historyLayoutCantainer.addView(mAnimationBar);
        historyLayoutCantainer.addView(mAnimationLineHistoryPower);
        mRadioGroup.setOnCheckedChangeListener(this);
        mTvIndexName.setOnClickListener(this);
        // With the power label set here, the first history reply is drawn as a line.
        mIndexName = getResources().getString(R.string.station_power);
        lView.setOnItemClickListener(this);
        lView.setFocusable(false);
    }

    /**
     * Personal-source screens get different backgrounds on three sections and the top bar.
     */
    private void changeColor() {
        findViewById(R.id.change_color1).setBackgroundResource(R.color.person_bg);
        findViewById(R.id.change_color2).setBackgroundResource(R.color.person_bg);
        findViewById(R.id.change_color3).setBackgroundResource(R.color.person_bg);
        findViewById(R.id.id_top).setBackgroundResource(R.color.top_bg);
    }

    /**
     * Loads the station either through the household station list request or directly from
     * the intent extras.
     */
    private void getStationInfo() {
        // Runs on every resume, so intent extras are reread each time and the station is loaded
        // again.
        fromGroup = getIntent().getBooleanExtra("fromGroup", false);
        // Group path: the station details arrive later in a station list reply (handled by
        // handleHouseholdStationList), while mSId and mRequestUrl are set right away so the other
        // requests in onResume can use them.
        if (fromGroup) {
            mSId = getIntent().getStringExtra("householdId");
            String username = getIntent().getStringExtra("householdUsername");
            mRequestUrl = getIntent().getStringExtra("householdUrl");
            boolean result = HouseholdKpiProvider.getInstance().requestCountKpi(
                    HouseholdReqType.HOUSEHOLD_STATION_LIST, mHandler, mRequestUrl,
                    System.currentTimeMillis(), username, mSId);
            mCustomProgressDialogManager.plus();
            // A request that could not be started has no reply to decrease the count, so the
            // plus() just made is undone here.
            if (!result) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                com.altania.wapp.platform.logmgr.Log.i(TAG, "RequestHouseHoldStationInfo error");
            }
        } else {
            // Direct path: the station info travels in the intent, and the server is chosen by
            // source type, personal for pr and trusteeship for any other value including null.
            HouseholdStationInfo info = (HouseholdStationInfo) getIntent().getSerializableExtra(
                    "stationInfo");
            if (mSourceType == GlobalConstants.SourceType.pr) {
                mRequestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_PERSONAL);
            } else {
                mRequestUrl = SvrVarietyLocalData.getInstance()
                        .getIP(AuthRightType.APP_TRUSTEESHIP);
            }
            initData(info);
        }
    }

    /**
     * setData fills the views and map; only the direct path takes mSId from the info, because the
     * group path already set it from the intent.
     */
    private void initData(HouseholdStationInfo obj) {
        Log.i("TAG", obj.toString());
        setData(obj);
        if (!fromGroup) {
            mSId = obj.getsId();
        }
    }

    /**
     * Pairs a label with a value; the int constructor looks the label up as a string resource
     * through mContext.
     */
    private class InfoEntity
    {
        String name;

        String value;

        public InfoEntity(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public InfoEntity(int id, String value) {
            this.name = mContext.getResources().getString(id);
            this.value = value;
        }
    }

    /**
     * Draws the today chart: samples the power and irradiation arrays, scales each line to its own
     * maximum, and sets the axes to the power maximum.
     */
    private void setReportData(StationInverterOutKwtInfo obj) {

        double[] outPowerTemp = null;
        double[] radiantTemp = null;

        float radiat_marginLeft = Utils.getScaleWidth(mContext, 48);
        float radiat_marginRight = Utils.getScaleWidth(mContext, 55);
        float radiat_marginTop = Utils.getScaleHeight(mContext, 35);
        float radiat_marginBottom = Utils.getScaleHeight(mContext, 26);
        int time = 0;

        // Java fills new double arrays with 0.0, so when fewer than 144 samples are copied the
        // remaining points stay at zero.
        double[] outPower = new double[144];
        double[] radiant = new double[144];

        outPowerTemp = obj.getOutKwList();
        radiantTemp = obj.getRadiantList();

        // When getUpdataTime() is null, outPower and radiant keep their 144 zero entries; when the
        // update day is not today, both become empty so no points are plotted.
        if (null != obj.getUpdataTime()) {
            // The update time is parsed as milliseconds, and Long.parseLong throws
            // NumberFormatException on non-numeric text.
            String time2Str = Utils.getFormatTimeYYMMDD(Long.parseLong(obj.getUpdataTime()));
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            String currentTime = sfd.format(new Date());
            // The comparison only matches when Utils.getFormatTimeYYMMDD produces the same
            // yyyy-MM-dd form as the formatter above, which uses the device's default time zone.
            if (!time2Str.equals(currentTime)) {
                outPower = new double[0];
                radiant = new double[0];
            } else {
                if (outPowerTemp != null && radiantTemp != null) {
                    // keep every second sample, at most 144 points
                    for (int index = 0; index < radiantTemp.length; index++) {
                        if (index % 2 != 0) {
                            continue;
                        }
                        if (time < 144) {
                            outPower[time] = outPowerTemp[index];
                            radiant[time] = radiantTemp[index];
                            time++;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        // The scale uses the raw outPowerTemp array, so a peak at a skipped odd index still sets
        // the top of the axis.
        double outPowerCalibration = Utils.getMaxFromArray(outPowerTemp);

        // Animation length depends on how many of the sampled points are valid out of the full
        // array length.
        long durataion = Utils.getAnimationDuration(Utils.getValidIndex(outPower), outPower.length);

        mAnimationLinePower.setAnimationPadding(radiat_marginLeft, radiat_marginTop,
                radiat_marginRight, radiat_marginBottom);
        mAnimationLinePower.setMaxValueY((float) outPowerCalibration);
        mAnimationLinePower.setAnimationStartDelay(200);
        mAnimationLinePower.setAnimationDuration(durataion);
        mAnimationLinePower.setPaintColor(mAnimLinePowerColor);
        mAnimationLinePower.setLinesValues(outPower);
        mAnimationLinePower.setAnimationLineListener(mAnimationPowerLineListener);
        // The cast truncates, so a maximum of 12.7 first shows as "12"; Utils.setCalibration4 then
        // fills the intermediate labels and may rewrite this one.
        mPowerValueMax.setText("" + (int) outPowerCalibration);
        Utils.setCalibration4(WApplication.getContext(), mPowerValue1, mPowerValue2,
                mPowerValueMax, outPowerCalibration);

        double RadiationCalibration = Utils.getMaxFromArray(radiantTemp);
        // Double.MIN_VALUE is the smallest positive double, so an irradiation series that is all
        // zero or below it hides the right axis and switches to the power-only title.
        if (RadiationCalibration > Double.MIN_VALUE) {
            tv_right.setVisibility(View.VISIBLE);
            tv_chartradiant.setVisibility(View.VISIBLE);
            tv_charttitle.setText(getResources().getString(R.string.title_power_irraditing));
            mAnimationLineRadiat.setAnimationPadding(radiat_marginLeft, radiat_marginTop,
                    radiat_marginRight, radiat_marginBottom);
            mAnimationLineRadiat.setMaxValueY((float) RadiationCalibration);
            mAnimationLineRadiat.setAnimationStartDelay(200);
            mAnimationLineRadiat.setAnimationDuration(durataion);

            mAnimationLineRadiat.setPaintColor(mAnimLineRadiatColor);

            mAnimationLineRadiat.setLinesValues(radiant);
            mAnimationLineRadiat.setAnimationLineListener(mAnimationRadiatLineListener);

            mRadiationValueMax.setText("" + (int) RadiationCalibration);
            Utils.setCalibration3(WApplication.getContext(), mRadiationValue1, mRadiationValue2,
                    mRadiationValueMax, RadiationCalibration);
        } else {
            tv_right.setVisibility(View.INVISIBLE);
            tv_chartradiant.setVisibility(View.INVISIBLE);
            tv_charttitle.setText(R.string.station_power_real_time_fig);
        }

        mBaseCoordinate.setAnimationPadding(radiat_marginLeft, radiat_marginTop, radiat_marginRight,
                radiat_marginBottom);
        mBaseCoordinate.setMaxValueY((float) outPowerCalibration);
        // The today axis has 25 x positions, labelled by mCoordinateBaseAdapter.
        mBaseCoordinate.setPointLength(25);
        mBaseCoordinate.setLineColor(getResources().getColor(R.color.plant_label));
        mBaseCoordinate.setTextColor(getResources().getColor(R.color.plant_label));

        mBaseCoordinate.setLineSize(0.5f);
        mBaseCoordinate.setCoordinateAdapter(mCoordinateBaseAdapter);

        mBaseCoordinate.invalidate();
    }

    /**
     * Takes the value array matching the reply type; any other type leaves values null.
     */
    private void setHistoryReportData(Object obj) {
        if (obj != null) {
            double[] values = null;
            if (obj instanceof StationPowerHisReportInfo) {
                StationPowerHisReportInfo hisReportInfo = (StationPowerHisReportInfo) obj;
                values = hisReportInfo.getGridConnectedPower();
            } else {
                values = null;
            }
            if (obj instanceof StationProfitHisReportInfo) {
                StationProfitHisReportInfo hisReportInfo = (StationProfitHisReportInfo) obj;
                values = hisReportInfo.getPowerProfit();
            }

            if (obj instanceof StationCO2HisReportInfo) {
                StationCO2HisReportInfo hisReportInfo = (StationCO2HisReportInfo) obj;
                values = hisReportInfo.getReductionCO2();
            }

            if (obj instanceof StationRadaintHisReportInfo) {
                StationRadaintHisReportInfo hisReportInfo = (StationRadaintHisReportInfo) obj;
                values = hisReportInfo.getCurRadiant();
            }

            // statisticUnit only ever holds the literals assigned in this class, so this reference
            // comparison matches the day unit; the array is then cut to Utils.getCurrentMonthDay()
            // entries, for example the first 12 values when it returns 12.
            if (statisticUnit == "3") {
                values = Arrays.copyOfRange(values, 0, Utils.getCurrentMonthDay());
            }
            setHistoryReportChart(values);
        }
    }

    // number of valid points in the history power line
    private int historyPowerValid = 0;

    /**
     * Redraws the history chart for the current index and unit; values must not be null because
     * its length is read right away.
     */
    private void setHistoryReportChart(double[] values) {
        // Reset on every call so that a bar chart never keeps the point count from an earlier
        // power line.
        historyPowerValid = 0;
        float report_marginLeft = Utils.getScaleWidth(mContext, 50);
        float report_marginRight = Utils.getScaleWidth(mContext, 2);
        float report_marginTop = Utils.getScaleHeight(mContext, 35);
        float report_marginBottom = Utils.getScaleHeight(mContext, 26);

        long durataion = Utils.getAnimationDuration(Utils.getValidIndex(values), values.length);
        double calibration = Utils.getMaxFromArray(values);

        mBaseBarCoordinate.setAnimationPadding(report_marginLeft, report_marginTop,
                report_marginRight, report_marginBottom);
        mBaseBarCoordinate.setMaxValueY((float) calibration);
        // One x position per value, for example 12 positions for a 12-element year reply.
        mBaseBarCoordinate.setPointLength(values.length);

        mBaseBarCoordinate.setLineSize(0.5f);
        mBaseBarCoordinate.setLineColor(getResources().getColor(R.color.plant_label));
        mBaseBarCoordinate.setTextColor(getResources().getColor(R.color.plant_label));
        mBaseBarCoordinate.setCoordinateAdapter(new CoordinateAdapter(statisticUnit));

        mBaseBarCoordinate.invalidate();

        Log.i(TAG, "mIndexName" + mIndexName);
        // power history is drawn as a line, the other indexes as bars
        if (mIndexName.equals(getResources().getString(R.string.station_power))) {

            mAnimationLineHistoryPower.setAnimationPadding(report_marginLeft, report_marginTop,
                    report_marginRight, report_marginBottom);
            mAnimationLineHistoryPower.setMaxValueY((float) calibration);
            mAnimationLineHistoryPower.setAnimationStartDelay(200);
            mAnimationLineHistoryPower.setRatio(1.5f);
            mAnimationLineHistoryPower.setAnimationDuration(durataion);
            mAnimationLineHistoryPower.setPaintColor(getResources().getColor(
                    R.color.radiobutton_select));
            mAnimationLineHistoryPower.setLinesValues(values);

            // Counted before the line draws, because mAnimationHistoryPowerLineListener reads it
            // to enlarge a lone point.
            historyPowerValid = getValidLength(values);
            mAnimationLineHistoryPower.setAnimationLineListener(mAnimationHistoryPowerLineListener);

            // Children are replaced so that only the chart type in use stays in the container,
            // with the axes added first and drawn underneath.
            historyLayoutCantainer.removeAllViews();
            historyLayoutCantainer.addView(mBaseBarCoordinate);
            historyLayoutCantainer.addView(mAnimationLineHistoryPower);
        } else {
            historyLayoutCantainer.removeAllViews();
            historyLayoutCantainer.addView(mBaseBarCoordinate);
            historyLayoutCantainer.addView(mAnimationBar);

            mAnimationBar.setAnimationPadding(report_marginLeft, report_marginTop,
                    report_marginRight, report_marginBottom);
            mAnimationBar.setAnimationStartDelay(500);
            mAnimationBar.setAnimationDuration(durataion);
            mAnimationBar.setPaintColor(getResources().getColor(R.color.radiobutton_select));
            mAnimationBar.setAnimationBarListener(CoordinateAdapter.mAnimationBarListener);
            mAnimationBar.setMaxValueY((float) calibration);
            mAnimationBar.setBarsValue(values);

        }

        // Axis labels differ by index: irradiation uses three decimals, profit uses whole numbers,
        // and the rest use Utils.setCalibration4.
        if (mIndexName.equals(getResources().getString(R.string.total_radait))) {
            // When WappLanguage.isGtTenThousand holds for a positive maximum, the labels are set
            // directly at one third, two thirds and the full value; for a maximum of 30000 they
            // come from 10000, 20000 and 30000.
            if (WappLanguage.isGtTenThousand(calibration) && calibration > Double.MIN_VALUE) {
                mReportValue1.setText(NumberFormatPresident.numberFormat((calibration / 3),
                        "###.000"));
                mReportValue2.setText(NumberFormatPresident.numberFormat((calibration / 3 * 2),
                        "###.000"));
                mReportValueMax.setText(NumberFormatPresident.numberFormat(calibration, "###.000"));
            } else {
                Utils.setCalibration3(WApplication.getContext(), mReportValue1, mReportValue2,
                        mReportValueMax, calibration);
            }
        } else if (mIndexName.equals(getResources().getString(R.string.station_profit))) {
            if (WappLanguage.isGtTenThousand(calibration) && calibration > Double.MIN_VALUE) {
                mReportValue1.setText(NumberFormatPresident.numberFormat((calibration / 3), "###"));
                mReportValue2.setText(NumberFormatPresident.numberFormat((calibration / 3 * 2),
                        "###"));
                mReportValueMax.setText(NumberFormatPresident.numberFormat(calibration, "###"));
            } else {
                Utils.setCalibration5(WApplication.getContext(), mReportValue1, mReportValue2,
                        mReportValueMax, calibration);
            }
        } else {
            Utils.setCalibration4(WApplication.getContext(), mReportValue1, mReportValue2,
                    mReportValueMax, calibration);
        }

        // Runs after the label setup and overrides it for a zero or missing maximum: the
        // intermediate labels are blanked and the top label shows zero with the decimals used by
        // that index.
        if (Utils.isDoubleMinValue(calibration) || calibration == 0) {
            if (mIndexName.equals(getResources().getString(R.string.total_radait))) {
                mReportValue1.setText("");
                mReportValue2.setText("");
                mReportValueMax.setText("0.000");
            } else if (mIndexName.equals(getResources().getString(R.string.station_profit))) {
                mReportValue1.setText("");
                mReportValue2.setText("");
                mReportValueMax.setText("0");
            } else {
                mReportValue1.setText("");
                mReportValue2.setText("");
                mReportValueMax.setText("0.00");
            }
        }
    }

    /**
     * Each index tab sets the index, its label and unit, moves the underline and requests that
     * index's history for the current statisticUnit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_hy_power:
            indexState = POWER;
            mIndexName = getResources().getString(R.string.station_power);
            unit = "(kWh)";
            setImageShow(1);
            requestHistoryReport(statisticUnit, indexState);
            break;
        case R.id.tv_hy_profit:
            indexState = PROFIT;
            mIndexName = getResources().getString(R.string.station_profit);
            unit = "(¥)";
            setImageShow(2);
            requestHistoryReport(statisticUnit, indexState);
            break;
        case R.id.tv_hy_co2:
            indexState = CO2;
            mIndexName = getResources().getString(R.string.co2_delete);
            unit = "(t)";
            setImageShow(3);
            requestHistoryReport(statisticUnit, indexState);
            break;
        case R.id.tv_hy_radiant:
            indexState = RADAINT;
            mIndexName = getResources().getString(R.string.total_radait);
            unit = "(kWh/㎡)";
            setImageShow(4);
            requestHistoryReport(statisticUnit, indexState);
            break;
        // Cancelling all provider tasks stops pending replies from being delivered for this
        // screen.
        case R.id.iv_back:
            finish();
            HouseholdKpiProvider provider = HouseholdKpiProvider.getInstance();
            provider.cancelAllTask();
            break;
        // Opens the status screen with the server address and station id; a null source type is
        // sent as ts.
        case R.id.ll_detail:
            Intent intent = new Intent(this, SingleStationStatus.class);
            intent.putExtra(REQUESTURL, mRequestUrl);
            intent.putExtra(STATIONID, mSId);
            GlobalConstants.SourceType sourceType = mSourceType == null
                    ? GlobalConstants.SourceType.ts : mSourceType;
            intent.putExtra("sourceType", sourceType);
            startActivity(intent);
            break;
        default:
            break;
        }
        // Runs after every click, including back and detail, setting the label again from the
        // current name and unit.
        mTvIndexName.setText(mIndexName + unit);
    }

    protected void setStationEnvironmentInfo(StationEnvironmentInfo obj) {

    }

    /**
     * Only logs an OK reply; no view changes.
     */
    protected void setStationIrradiatingInfo(StationIrradiatingInfo obj) {
        ServerRet retCode = obj.getRetCode();
        if (ServerRet.OK == retCode) {
            Log.i(TAG, "return ok");
        }
    }

    @Override
    protected void onPause() {
        // The adapter exists only after the first inverter reply, hence the null checks.
        if (adapter != null && adapter.getAnim() != null) {
            adapter.getAnim().stop();
        }
        mv.onPause();
        super.onPause();

        Utils.umengOnPause(this);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown.
        mv.onDestroy();
        super.onDestroy();
    }

    /**
     * Every resume reloads the whole screen: it resets the retry and failure flags, shows the
     * dialog, resolves the station, then starts the irradiating, environment, today curve,
     * inverter and history requests.
     */
    @Override
    protected void onResume() {
        mv.onResume();
        canRepeatRequest = true;
        mIsToastShow = false;
        mCustomProgressDialogManager.show();
        // Must run before the requests below because it sets mRequestUrl and, on the group path,
        // mSId.
        getStationInfo();
        provider = HouseholdKpiProvider.getInstance();
        boolean izResult1 = provider.requestSingleKpi(
                HouseholdReqType.HOUSEHOLD_SINGLE_STATION_IRRADIATING, mHandler, mRequestUrl,
                statisticTime, mSId);
        mCustomProgressDialogManager.plus();
        if (!izResult1) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        boolean izResult2 = provider.requestSingleKpi(
                HouseholdReqType.HOUSEHOLD_SINGLE_STATION_ENVIRONMENT, mHandler, mRequestUrl,
                statisticTime, mSId);
        mCustomProgressDialogManager.plus();
        if (!izResult2) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        // The today curve is requested with a null time unit.
        requestInverterOut(null);
        // Draws the today chart from a fresh StationInverterOutKwtInfo before the real reply
        // arrives and replaces it.
        setReportData(new StationInverterOutKwtInfo());
        requestInverter();
        // The history report starts at day granularity ("3"); later resumes keep the chosen unit.
        if (statisticUnit == null) {
            statisticUnit = "3";
        }
        requestHistoryReport(statisticUnit, indexState);
        super.onResume();

        Utils.umengOnResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests the today power and irradiation curve; the dialog count is raised after the start
     * and undone if the start fails.
     */
    private void requestInverterOut(String timeUnit) {
        boolean izResult6 = provider.requestInverterKpi(
                HouseholdReqType.HOUSEHOLD_SINGLE_STATION_INVERTER_OUTKW, mHandler, mRequestUrl,
                statisticTime, mSId, timeUnit);
        mCustomProgressDialogManager.plus();
        if (!izResult6) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    private void requestInverter() {
        boolean izResult7 = provider.requestSingleKpi(
                HouseholdReqType.HOUSEHOLD_SINGLE_STATION_INVERTER, mHandler, mRequestUrl,
                statisticTime, mSId);
        mCustomProgressDialogManager.plus();
        if (!izResult7) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * The count is raised before the index is checked; an index outside the four codes leaves
     * izResult false, so the count is undone and stays balanced.
     */
    private void requestHistoryReport(String timeUnit, int index) {
        boolean izResult = false;
        mCustomProgressDialogManager.plus();
        if (index == POWER) {
            izResult = provider.requestSingleKpi(
                    HouseholdReqType.HOUSEHOLD_SINGLE_STATION_POWERHISREPORT, mHandler, mRequestUrl,
                    statisticTime, mSId, timeUnit);
        } else if (index == PROFIT) {
            izResult = provider.requestSingleKpi(
                    HouseholdReqType.HOUSEHOLD_SINGLE_STATION_PROFITHISREPORT, mHandler,
                    mRequestUrl, statisticTime, mSId, timeUnit);
        } else if (index == CO2) {
            izResult = provider.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_CO2,
                    mHandler, mRequestUrl, statisticTime, mSId, timeUnit);
        } else if (index == RADAINT) {
            izResult = provider.requestSingleKpi(
                    HouseholdReqType.HOUSEHOLD_SINGLE_STATION_TOTALRADAINT, mHandler, mRequestUrl,
                    statisticTime, mSId, timeUnit);
        }
        if (!izResult) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * An error code only sets the failure flag and leaves the current today chart in place.
     */
    private void resolveInverterOut(StationInverterOutKwtInfo obj) {
        if (obj.getRetCode() == ServerRet.OK) {
            setReportData(obj);
        } else {
            Log.i(TAG, "request StationInverterOutKwtInfo failed");
            setToastShow();
        }
    }

    /**
     * Copies the inverter array into a new list and gives the list view a new adapter; a null
     * array returns early and leaves the previous adapter.
     */
    private void resolveInverter(StationInverterInfoList obj) {

        List<StationInverterInfo> lv = new ArrayList<StationInverterInfo>();

        if (stationInverterInfoList.getInverterList() == null) {
            return;
        }

        StationInverterInfo[] inverterList = stationInverterInfoList.getInverterList();
        for (StationInverterInfo areaInfo : inverterList) {
            lv.add(areaInfo);
        }
        adapter = new HouseholdInverterAdapter(lv, this);
        lView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void resolveProfitHistoryReport(StationProfitHisReportInfo obj) {
        if (obj.getRetCode() == ServerRet.OK) {
            setHistoryReportData(obj);
        } else {
            Log.i(TAG, "request StationProfitHisReportInfo failed");
            setToastShow();
        }
    }

    private void resolvePowerHistoryReport(StationPowerHisReportInfo obj) {
        if (obj.getRetCode() == ServerRet.OK) {
            setHistoryReportData(obj);
        } else {
            Log.i(TAG, "request StationPowerHisReportInfo failed");
            setToastShow();
        }
    }

    /**
     * History time unit sent with the history requests: "3" for day, "2" for month, "1" for year;
     * null until the first onResume sets the day unit.
     */
    String statisticUnit;

    /**
     * Shows the progress dialog and then requests the chosen unit; mHandler drops history replies
     * tagged with a different unit.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mCustomProgressDialogManager.show();
        switch (checkedId) {
        case R.id.rb_day:
            statisticUnit = "3";
            requestHistoryReport(statisticUnit, indexState);
            break;
        case R.id.rb_month:
            statisticUnit = "2";
            requestHistoryReport(statisticUnit, indexState);
            break;
        case R.id.rb_year:
            statisticUnit = "1";
            requestHistoryReport(statisticUnit, indexState);
            break;
        // An unknown id shows the dialog without starting a request.
        default:
            break;
        }
    }

    /**
     * Labels the today chart's x axis: only even positions other than 0 get text, and position 24
     * shows "0"; so 2, 4, …, 22 show their numbers, while 0 and every odd position stay blank.
     */
    private CoordinateBaseAdapter mCoordinateBaseAdapter = new CoordinateBaseAdapter()
    {

        @Override
        public String getText(int calibrationPosition, int delX) {
            if (calibrationPosition % 2 != 0 || calibrationPosition == 0) {
                return "";
            }
            return String.valueOf(calibrationPosition == 24 ? 0 : calibrationPosition);
        }

        @Override
        public int getColor(int cal, int delX) {
            return Color.GRAY;
        }

        // Pads to two digits with an English locale, so 7 becomes "07".
        @Override
        public String getMaxText(int showHour) {
            return String.format(Locale.ENGLISH, "%02d", showHour);
        }
    };

    /**
     * Draws a filled ring of half the stroke width at each valid power point; points equal to the
     * missing marker are skipped.
     */
    private AnimationLineListener mAnimationPowerLineListener = new AnimationLineListener()
    {
        @Override
        public void onDrawPoint(AnimationLine animationLine, Canvas canvas,
                CanvasCoordinate coordinate, ValuePoint point, int index, Paint paint, double value) {
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, point,
                    animationLine.getStrokeWidth() / 2, 0, mAnimLinePowerColor, mAnimLinePowerColor);
        }

        @Override
        public boolean isPointEnable(int calibration, double value) {
            return !Utils.isDoubleMinValue(value);
        }
    };

    private AnimationLineListener mAnimationRadiatLineListener = new AnimationLineListener()
    {
        @Override
        public void onDrawPoint(AnimationLine animationLine, Canvas canvas,
                CanvasCoordinate coordinate, ValuePoint point, int index, Paint paint, double value) {
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, point,
                    animationLine.getStrokeWidth() / 2, 0, mAnimLineRadiatColor, mAnimLineRadiatColor);
        }

        // Uses a direct comparison with Double.MIN_VALUE, where the other listeners use
        // Utils.isDoubleMinValue.
        @Override
        public boolean isPointEnable(int calibration, double value) {
            return !(value == Double.MIN_VALUE);
        }
    };

    /**
     * Marks the history power points; reads historyPowerValid, which setHistoryReportChart sets
     * before the line is drawn.
     */
    private AnimationLineListener mAnimationHistoryPowerLineListener = new AnimationLineListener()
    {
        @Override
        public void onDrawPoint(AnimationLine animationLine, Canvas canvas,
                CanvasCoordinate coordinate, ValuePoint point, int index, Paint paint, double value) {

            // a single valid point is drawn larger so that it stays visible
            if (historyPowerValid == 1) {
                com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, point, 8, 0,
                        mAnimLineHistoryPowerColor, mAnimLineHistoryPowerColor);
            } else {
                com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, point,
                        animationLine.getStrokeWidth() / 2, 0, mAnimLineHistoryPowerColor,
                        mAnimLineHistoryPowerColor);
            }
        }

        @Override
        public boolean isPointEnable(int calibration, double value) {
            return !Utils.isDoubleMinValue(value);
        }
    };

    /**
     * Sets up a fixed map: scale, zoom and rotate controls, tilt and scroll gestures are turned
     * off and the camera zooms to level 12.
     */
    private void initMap() {
        aMap = mv.getMap();
        UiSettings setting = aMap.getUiSettings();
        setting.setScaleControlsEnabled(false);
        setting.setZoomControlsEnabled(false);
        setting.setRotateGesturesEnabled(false);
        setting.setTiltGesturesEnabled(false);
        minZoomLevel = 12.0f;
        aMap.moveCamera(CameraUpdateFactory.zoomTo(minZoomLevel));
        setting.setScrollGesturesEnabled(false);
        setting.setScaleControlsEnabled(false);
        // Asks the map's parent not to intercept touch events, so touches on the map stay with the
        // map view.
        mv.getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Fills the summary views from the station info, starts the reverse geocode and places the
     * marker and camera.
     */
    private void setData(HouseholdStationInfo obj) {

        // The capacity comes back as a value string and a unit string, which are joined for
        // display.
        String timeValue[] = Utils.handlePowerUnit5(obj.getInstallCapacity());
        tv_vol.setText(timeValue[0] + timeValue[1]);

        double currentPower = NumberFormatPresident.getValue(obj.getCurrentPower(),
                obj.getInstallCapacity());
        tvStationPerUnit.setText(NumberFormatPresident.format(currentPower, "###,##0.00", " kW"));

        // The online time is in seconds and is multiplied to milliseconds, so 1000 becomes
        // 1,000,000; the missing-value marker shows the invalid text instead.
        long online_time = obj.getOnlineTime();
        if (!Utils.isLongMinValue(online_time)) {
            tv_time.setText(getResources().getString(R.string.added_date)
                    + " "
                    + Utils.getFormatTimeYYMMDD(online_time * 1000));
        } else {
            tv_time.setText(getResources().getString(R.string.added_date)
                    + " "
                    + getResources().getString(R.string.invalid_value));
        }
        double latitude = obj.getLatitude();
        double longitude = obj.getLongitude();

        // The reverse geocode is asynchronous with a radius of 200 and answers in
        // onRegeocodeSearched; it is started even when the coordinates hold the missing marker.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200,
                GeocodeSearch.AMAP);
        geoSearch.getFromLocationAsyn(query);

        if (!Utils.isDoubleMinValue(latitude) && !Utils.isDoubleMinValue(longitude)) {
            tv_jw.setText(Utils.getLocationStringForSix(longitude, latitude));
        } else {
            tv_jw.setText(getResources().getString(R.string.invalid_value));
        }
        // Wraps the single station in a list so setMapAllMarker and fitBestBounds can be shared.
        mStationInfoList = new HouseholdStationInfoList();
        HouseholdStationInfo[] stationList = new HouseholdStationInfo[1];
        stationList[0] = obj;
        mStationInfoList.setStationList(stationList);

        mTvTitle.setText(obj.getStationName());
        stationName.setText(obj.getStationName());

        double power = obj.getTodayPower();
        tv_daypower.setText(NumberFormatPresident.format(power, "###,##0.00", "kWh"));

        double totalpower = obj.getAllCap();
        tv_totalpower.setText(NumberFormatPresident.format(totalpower, "###,##0.00", "kWh"));

        setMapAllMarker();
    }

    /**
     * Adds a marker for each station with a location, then moves the camera to cover them.
     */
    private void setMapAllMarker() {
        if (mStationInfoList == null) {
            return;
        }
        HouseholdStationInfo[] stationList = mStationInfoList.getStationList();
        for (HouseholdStationInfo info : stationList) {
            addMarker(info);
        }

        fitBestBounds(mStationInfoList);
    }

    /**
     * Moves the camera to a single station or to the bounds of all stations with a location.
     */
    private void fitBestBounds(HouseholdStationInfoList obj) {
        // The list built by setData always has one entry, so from there the single-station branch
        // is taken and the camera centres on the station at minZoomLevel.
        if (obj.getStationList().length == 0) {
            return;
        }
        if (obj.getStationList().length == 1) {
            HouseholdStationInfo info = obj.getStationList()[0];
            double latitude = info.getLatitude();
            double longitude = info.getLongitude();
            if (judgeLatlngIsNull(latitude, longitude)) {
                return;
            }
            LatLng ll = new LatLng(latitude, longitude);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, minZoomLevel));
            return;
        }
        // With several stations, bounds are built only if at least one has a location, and the
        // camera keeps 10 pixels of padding around them.
        if (!judgeLatlngIsNullFromList(obj)) {
            return;
        }
        LatLngBounds bounds = mBuilder.build();
        Log.i("TAG", bounds.toString());
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    /**
     * Returns true if at least one station in the list has a valid location.
     */
    private boolean judgeLatlngIsNullFromList(HouseholdStationInfoList list) {
        // Stops at the first station with both coordinates present.
        boolean b = false;
        for (HouseholdStationInfo info : list.getStationList()) {
            if (judgeLatlngIsNull(info.getLatitude(), info.getLongitude())) {
                continue;
            } else {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Returns true if either coordinate is missing.
     */
    private boolean judgeLatlngIsNull(double latitude, double longitude) {
        // Coordinates are treated as missing when either one holds the minimum-value marker
        // checked by Utils.isDoubleMinValue.
        if (Utils.isDoubleMinValue(latitude) || Utils.isDoubleMinValue(longitude)) {
            return true;
        }
        return false;
    }

    /**
     * Adds a map marker with the station name for a station that has a location.
     */
    private void addMarker(HouseholdStationInfo info) {
        // Skips null entries and stations without a location, so those neither get a marker nor
        // affect the bounds.
        if (info == null) {
            return;
        }
        if (judgeLatlngIsNull(info.getLatitude(), info.getLongitude())) {
            return;
        }
        LatLng ll = new LatLng(info.getLatitude(), info.getLongitude());
        mBuilder.include(ll);
        // The marker is centred on the position and cannot be dragged.
        MarkerOptions mOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(ll)
                .draggable(false);
        // The icon is a layout holding the station image and name, turned into a bitmap for the
        // marker.
        View customView = View.inflate(this, R.layout.amap_marker_text, null);
        ImageView ivMarker = (ImageView) customView.findViewById(R.id.iv_marker);
        ivMarker.setBackgroundResource(R.drawable.icon_household_station);
        TextView tvMarkerName = (TextView) customView.findViewById(R.id.tv_marker_name);
        tvMarkerName.setText(info.getStationName());

        mOptions.icon(BitmapDescriptorFactory.fromView(customView));
        Marker marker = aMap.addMarker(mOptions);
        // The station info is attached to the marker as its object.
        marker.setObject(info);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is saved into the same bundle that onCreate hands back to
        // mv.onCreate.
        mv.onSaveInstanceState(outState);
    }

    /**
     * Only sets the failure flag; onResume and the dialog close listener clear it.
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {

    }

    TextView tv_vol, tv_time, tv_jw, stationName, tvStationPerUnit;

    StartCustomTextViewNew tv_location;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        // Only result code 1000 with a formatted address fills the location text; any other
        // outcome shows "N/A".
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                tv_location.setMText(formatAddress);
                district = regeocodeResult.getRegeocodeAddress().getDistrict();
                city = regeocodeResult.getRegeocodeAddress().getCity();
                String address = null;
                // The district is preferred for the weather lookup; when only the city is
                // available, the city retry is turned off because the city is already being used.
                if (district != null && !district.equals("")) {
                    address = district;
                } else if (city != null && !city.equals("")) {
                    canRepeatRequest = false;
                    address = city;
                }
                // No weather request is made when neither district nor city has text.
                if (address != null && !address.equals("")) {
                    weatherRequest.setAddr(address);
                    Log.i(TAG, "request addr:" + address);
                    weatherRequest.execute();
                }
            } else {
                tv_location.setMText("N/A");
            }
        } else {
            tv_location.setMText("N/A");
        }
    }

    /**
     * Opens the inverter detail screen for the tapped row, sending the row's inverter info and the
     * source type, with null sent as ts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof HouseholdInverterAdapter) {
            StationInverterInfo info = (StationInverterInfo) ((HouseholdInverterAdapter) adapter)
                    .getItem(position);
            Intent intent = new Intent(this, InverterDetailActivity.class);

            GlobalConstants.SourceType sourceType = mSourceType == null
                    ? GlobalConstants.SourceType.ts : mSourceType;
            intent.putExtra("sourceType", sourceType);
            intent.putExtra("stationInverterInfo", info);
            startActivity(intent);
        }
    }

    /**
     * Opens the status screen with only the server address, unlike the detail click, which also
     * sends the station id.
     */
    public void jumpToStationStatus() {
        Intent intent = new Intent(this, SingleStationStatus.class);
        intent.putExtra(REQUESTURL, mRequestUrl);
        startActivity(intent);
    }

    /**
     * i is the 1-based tab number; the matching tab gets the highlight colour and a visible
     * underline, the rest get the label colour and a hidden underline, and an i outside 1 to 4
     * greys them all.
     */
    private void setImageShow(int i) {
        ImageView[] images = {
                iv_line1, iv_line2, iv_line3, iv_line4
        };
        TextView[] textViewPress = {
                tv_power, tv_profit, tv_co2, tv_radiant
        };
        for (int index = 0; index < images.length; index++) {
            if (index == i - 1) {
                textViewPress[index].setTextColor(Color.parseColor("#0b91dd"));
                images[index].setVisibility(View.VISIBLE);
            } else {
                textViewPress[index].setTextColor(getResources().getColor(R.color.plant_label));
                images[index].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Counts entries that are not exactly Double.MIN_VALUE; for [MIN_VALUE, 3.2, MIN_VALUE] it
     * returns 1.
     */
    private int getValidLength(double[] dataDoubleArray) {
        int validLength = 0;
        for (double value : dataDoubleArray) {
            if (value != Double.MIN_VALUE) {
                validLength++;
            }
        }
        return validLength;
    }

    // whether the weather request may be retried with the city name
    boolean canRepeatRequest;

    @Override
    public void resultResponse(List<String> arrayList) {

        // An empty list or a first entry of "-1" counts as a failed lookup, which is retried once
        // with the city name.
        if (arrayList.size() == 0 || arrayList.get(0).equals("-1")) {
            if (canRepeatRequest) {
                WeatherRequest request = new WeatherRequest(SingleStationActivity.this);
                request.setAddr(city);
                request.execute();
                canRepeatRequest = false;
            }

        } else {
            // A successful list must hold at least four entries: temperature at index 1, humidity
            // at 2 and the weather text at 3.
            mTempValue.setText(arrayList.get(1) + " ℃");
            tv_hygrometer.setText(arrayList.get(2) + " %");
            setWeatherIcon(arrayList.get(3));
            mWeather.setText(arrayList.get(3));
            canRepeatRequest = false;
        }
    }

    /**
     * Picks the weather icon for the given weather description.
     */
    private void setWeatherIcon(String weather) {
        int[] iconArr = {
                R.drawable.ic_weather_clouds,
                R.drawable.ic_weather_partly_cloudy,
                R.drawable.ic_weather_rain, 
                R.drawable.ic_weather_sun
        };
        // One exact string selects the sun icon.
        if (weather.equals("晴")) {
            weatherIcon.setImageResource(iconArr[3]);
        } 
        else if (weather.length() == 2 && weather.contains("雨") || weather.equals("雨")) {
            weatherIcon.setImageResource(iconArr[2]);
        } 
        else if (weather.equals("阴") || weather.equals("阴天")) {
            weatherIcon.setImageResource(iconArr[0]);
        } 
        else {
            weatherIcon.setImageResource(iconArr[1]);
        }
    }
}
