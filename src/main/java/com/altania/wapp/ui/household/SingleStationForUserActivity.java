/*
 * Shows one household station's detail screen: a fixed map with the station's marker, installed
 * capacity, online date, energy and revenue figures, environmental savings, weather readings and
 * an inverter list. onCreate reads the HouseholdStationInfo from the launching Intent, binds views
 * in initView, creates the reverse geocoder, then fills the screen in setData, which also places
 * the marker, frames the map and starts an address lookup answered in onRegeocodeSearched. Each
 * onResume asks HouseholdKpiProvider for environment, inverter and irradiation data for the
 * station's sId, passing the activity's Handler. The resolve and set methods render responses
 * whose return code is ServerRet.OK and otherwise raise the toast flag, while MapView lifecycle
 * calls are forwarded from the activity's own callbacks.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.household.StationEnvironmentInfo;
import com.altania.wapp.business.household.StationInverterInfo;
import com.altania.wapp.business.household.StationInverterInfoList;
import com.altania.wapp.business.household.StationIrradiatingInfo;
import com.altania.wapp.business.household.StationProfitHisReportInfo;
import com.altania.wapp.common.StationKpiConstants;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.CustomScrollView;
import com.altania.wapp.ui.common.FullListView;
import com.altania.wapp.ui.common.StartCustomTextViewNew;

import java.util.ArrayList;
import java.util.List;

public class SingleStationForUserActivity extends Activity implements View.OnClickListener,
    AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener
{
    
    private final String TAG = "SingleStationForUserActivity";
    
    private Context mContext;
    
    /**
     * Taken from the MapView in initMap; addMarker and fitBestBounds use it, so initView must run
     * before setData.
     */
    public AMap aMap;// 地图控制器对象
        
    /**
     * Collects every valid marker position added by addMarker; fitBestBounds builds the camera
     * bounds from it when there is more than one station.
     */
    private LatLngBounds.Builder mBuilder;
    
    private TextView mTvAllPower,  mTvTime, mTvDayPower,  tv_daypower,tv_totalpower;
    
    private TextView mTvAllRadiation, mTvCoal,  mTvDayProfit,  mTvForest,
        mTvForestUnit, mTvJw, mTvRadiation,
        mTvTemperature, mTvVol,  stationName;
    
    private TextView mTvCO2Name, mTvCO2;
    private TextView mTvTitle;
 
    private StartCustomTextViewNew mTvLocation;
    
    private FullListView lv;
    
    private ImageView mIvBack, mIvMenu;// 标题栏部分
    
    private RelativeLayout mRelativeLayoutTop;
    
    /**
     * Set in onCreate from the "stationInfo" Intent extra; initView, onClick and setData read it
     * without a null check, so the extra must be present.
     */
    HouseholdStationInfo stationInfo;
    
    /**
     * Built by setData as a one-element list holding stationInfo, so the list-based marker and
     * framing code can run for a single station; setMapAllMarker does nothing while it is still
     * null.
     */
    private HouseholdStationInfoList mStationInfoList;
    
    StationInverterInfoList stationInverterInfoList;
    
    /**
     * Station id copied from stationInfo in onCreate and sent with every KPI request in onResume.
     */
    private String mSId;
    
    private HouseholdInverterAdapter adapter;
    
    private TextView mTvAllProfit;
    
    private GeocodeSearch geoSearch;
    
    /**
     * Zoom level set to 12 in initMap; fitBestBounds reuses it when it centers on a single
     * station.
     */
    private float minZoomLevel;
    
    private final String KEY_DAY_UNIT = "3";
    
    /**
     * Server address for the APP_PERSONAL right, read once when the activity is constructed and
     * passed with every KPI request.
     */
    private String requestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_PERSONAL);
    
    /**
     * Fetched again in each onResume as the shared HouseholdKpiProvider instance.
     */
    private HouseholdKpiProvider provider;
    
    /** 当前时间 */
    private long statisticTime = System.currentTimeMillis();
    
    /** 昨日的时间戳 */
    private long yestodayStaticTime = Utils.getYestodayMillis();
    
    MapView mv;
    
    private LinearLayout mLlPower,mLlProfit;
    
    private CustomScrollView mScrollView;
    
    /**
     * Raised by setToastShow whenever a request cannot be sent or a response carries a non-OK
     * return code; nothing here resets it.
     */
    boolean mIsToastShow = false;
    
    /**
     * Counts pending requests: onResume calls plus before checking each send and decrease when a
     * send fails.
     */
    CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * Built around this activity and handed to the provider with each request in onResume.
     */
    private Handler mHandler = new SingleStationForUserHandler(this);
    
    /*
     * 增加anchor,使图标以gps位置点为中心
     */
    private void addMarker(HouseholdStationInfo stationInfo)
    {
        // A null station or a station whose latitude or longitude is the sentinel tested by
        // judgeLatlngIsNull adds no marker and leaves mBuilder unchanged.
        if (stationInfo == null)
        {
            return;
        }
        if (judgeLatlngIsNull(stationInfo.getLatitude(), stationInfo.getLongitude()))
        {
            return;
        }
        LatLng latlng = new LatLng(stationInfo.getLatitude(), stationInfo.getLongitude());
        // Recording the point here is what lets fitBestBounds build a non-empty bounds box later;
        // only valid points ever reach the builder.
        mBuilder.include(latlng);
        // Anchor (0.5, 0.5) puts the center of the icon, not its bottom edge, on the coordinate.
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(latlng)
            .draggable(false);
        // The marker icon is a bitmap made from an inflated layout, so the station icon and its
        // name are drawn together as one image.
        View view = View.inflate(this, R.layout.amap_marker_text, null);
        ImageView iv_marker = (ImageView)view.findViewById(R.id.iv_marker);
        iv_marker.setBackgroundResource(R.drawable.icon_household_station);
        TextView tv_marker_name = (TextView)view.findViewById(R.id.tv_marker_name);
        tv_marker_name.setText(stationInfo.getStationName());
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        // Attaching stationInfo to the marker keeps the station data reachable from the marker
        // object.
        aMap.addMarker(markerOptions).setObject(stationInfo);
    }
    
    /*
     * 最适合的地图显示
     */
    private void fitBestBounds(HouseholdStationInfoList list)
    {
        // An empty station array leaves the camera where initMap put it.
        if (list.getStationList().length == 0)
        {
            return;
        }
        // 如果电站列表只有一个电站
        if (list.getStationList().length == 1)
        {
            HouseholdStationInfo info = list.getStationList()[0];
            double lat = info.getLatitude();
            double lon = info.getLongitude();
            if (judgeLatlngIsNull(lat, lon))
            {
                return;
            }
            else
            {
                final LatLng latlon = new LatLng(lat, lon);
                // One station: the camera is centered on it at minZoomLevel, because a bounds box
                // around a single point would give no useful zoom.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlon, minZoomLevel));
            }
        }
        else
        {
            // Several stations: bounds are built only if at least one has valid coordinates, which
            // guarantees mBuilder holds a point before build() is called, since addMarker included
            // only valid ones.
            if (judgeLatlngIsNullFromList(list))
            {
                // 显示用markers 显示适合地图
                LatLngBounds bounds = mBuilder.build();
                Log.i("TAG", bounds.toString());
                // The 10 passed here is the padding in pixels kept between the bounds and the map
                // edge.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            }
        }
    }
    
    /**
     * Returns the larger of the text's measured width and its rounded-up line height at the view's
     * text size; for example a width of 40.5 and a height of ceil(18.2) = 19 gives 40.5.
     */
    private double getTextMax(TextView tv)
    {
        Paint paint = new Paint();
        paint.setTextSize(tv.getTextSize());
        float width = paint.measureText(tv.getText().toString());
        Paint.FontMetrics fm = paint.getFontMetrics();
        double height = Math.ceil(fm.descent - fm.top);
        return (width - height) > 0.0 ? width : height;
    }
    
    /**
     * 初始化地图
     */
    private void initMap()
    {
        // The MapView must already have had onCreate called, which initView does just before this.
        aMap = mv.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        // All gestures are turned off so the map stays fixed at the position chosen by
        // fitBestBounds.
        uiSettings.setScaleControlsEnabled(false);// 隐藏比例尺
        // 隐藏缩放控件
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);// 禁止转动地图
        uiSettings.setTiltGesturesEnabled(false);// 禁止倾斜地图
        uiSettings.setScrollGesturesEnabled(false);// 禁止滑动地图
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        
        minZoomLevel = 12;
        // Sets the starting zoom before any marker exists; setData later moves the camera.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(minZoomLevel));
    }
    
    /*
     * 判断一个marker的经纬度是否无效
     */
    private boolean judgeLatlngIsNull(double lat, double lon)
    {
        // A point counts as invalid when either coordinate alone is the sentinel, so a valid
        // latitude with a missing longitude is still rejected.
        return Utils.isDoubleMinValue(lat) || Utils.isDoubleMinValue(lon);
    }
    
    /*
     * 判断一个marknList中的是否有合法的Latlng点
     */
    private boolean judgeLatlngIsNullFromList(HouseholdStationInfoList list)
    {
        // Returns true as soon as one station has both coordinates valid; an empty list gives
        // false.
        boolean flag = false;
        for (HouseholdStationInfo info : list.getStationList())
        {
            if (!judgeLatlngIsNull(info.getLatitude(), info.getLongitude()))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    /**
     * 显示电站数据
     * 
     */
    private void setData(HouseholdStationInfo stationInfo)
    {
        double d;
        // handlePowerUnit5 returns the number in nums[0] and its unit in nums[1], which are shown
        // together.
        String[] nums = Utils.handlePowerUnit5(stationInfo.getInstallCapacity());
        mTvVol.setText(nums[0] + nums[1]);
        long onlineTime = stationInfo.getOnlineTime();
        // A sentinel online time shows N/A; otherwise the stored value is multiplied by 1000
        // before date formatting, so 1,500,000,000 becomes 1,500,000,000,000.
        if (!Utils.isLongMinValue(onlineTime))
        {
            mTvTime.setText(getResources().getString(R.string.added_date) + " " + Utils.getFormatTimeYYMMDD(onlineTime*1000));
        }
        else
        {
            mTvTime.setText("N/A");
        }
        
        double lat = stationInfo.getLatitude();
        double lon = stationInfo.getLongitude();
        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        // The reverse geocode asks for an address within a 200 radius of the point; the answer
        // arrives asynchronously in onRegeocodeSearched, which fills mTvLocation. geoSearch must
        // exist before this call, which is why onCreate creates it before setData.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        // 请求地址
        geoSearch.getFromLocationAsyn(query);
        // Coordinates are shown as text only when both are valid; the address lookup above is sent
        // either way and falls back to N/A on a failed result.
        if (!(Utils.isDoubleMinValue(lat) || Utils.isDoubleMinValue(lon)))
        {
            mTvJw.setText(Utils.getLocationString(lon, lat));
        }
        
        // Wrapping the single station in a list makes setMapAllMarker and fitBestBounds take their
        // one-station path.
        mStationInfoList = new HouseholdStationInfoList();
        HouseholdStationInfo[] list = new HouseholdStationInfo[1];
        list[0] = stationInfo;
        mStationInfoList.setStationList(list);
        
        
        d = stationInfo.getTodayPower();
        // Daily and total energy are each written to two views, with two decimals and a kWh
        // suffix.
        String daypower = NumberFormatPresident.format(d, "###,##0.00", "kWh");
        mTvDayPower.setText(daypower);
        tv_daypower.setText(daypower);
        d = stationInfo.getAllCap();
        String allpower = NumberFormatPresident.format(d, "###,##0.00", "kWh");
        mTvAllPower.setText(allpower);
        tv_totalpower.setText(allpower);
        
        String unit1 = "";
        // The currency sign is prefixed only when the profit is not the sentinel, so a missing
        // value shows the formatter's output without it.
        if (!Utils.isDoubleMinValue(Double.valueOf(stationInfo.getDayPowerProfit())))
        {
            unit1 = "¥";
        }
        String[] profit = NumberFormatPresident.numberFormatArray(stationInfo.getDayPowerProfit(),
            "###,###", "");
        mTvDayProfit.setText(unit1 + profit[0] + profit[1]);
        
        unit1 = "";
        if (!Utils.isDoubleMinValue(Double.valueOf(stationInfo.getCumulativeProfit())))
        {
            unit1 = "¥";
        }
        String[] allprofit = NumberFormatPresident.numberFormatArray(
            stationInfo.getCumulativeProfit(), "###,###", "");
        mTvAllProfit.setText(unit1 + allprofit[0] + allprofit[1]);
        
        // Must run after mStationInfoList is set above, otherwise setMapAllMarker returns without
        // drawing anything.
        setMapAllMarker();
    }
    
    /*
     * 重新手动设置地图上的所有marker
     */
    private void setMapAllMarker()
    {
        if (this.mStationInfoList == null)
        {
            return;
        }
        // Each station first goes through addMarker, which fills mBuilder; fitBestBounds then
        // reads that builder, so this order must hold.
        HouseholdStationInfo[] list = mStationInfoList.getStationList();
       
        for (HouseholdStationInfo info : list)
        {
            
            addMarker(info);
        }
        fitBestBounds(mStationInfoList);
    }
    
    private void setToastShow()
    {
        
        mIsToastShow = true;
    }
    
    /**
     * Binds all views and starts the map; stationInfo must already be set because the title and
     * station name are read from it here.
     */
    public void initView(Bundle savedInstanceState)
    {
        mContext = this;
        mTvAllPower = (TextView)findViewById(R.id.tv_user_allpower);
        mTvAllProfit = (TextView)findViewById(R.id.tv_user_allprofit);
        mTvAllRadiation = (TextView)findViewById(R.id.tv_user_cradiation_sum);
        mTvCO2Name = (TextView)findViewById(R.id.tv_user_co2_name);
        // The subscript span covers characters 2 to 3 of the CO2 label at half size.
        mTvCO2Name.setText(Utils.str2SubscriptSpan(getResources().getString(R.string.co2_emission_no_unit),
            2, 3, 0.5f));
        mTvCO2 = (TextView)findViewById(R.id.tv_user_co2);
        mTvCoal = (TextView)findViewById(R.id.tv_user_coal);
        mTvDayPower = (TextView)findViewById(R.id.tv_user_daypower);
        mTvDayProfit = (TextView)findViewById(R.id.tv_user_dayprofit);
        mTvForest = (TextView)findViewById(R.id.tv_user_forest_reduce);
        mTvForestUnit = (TextView)findViewById(R.id.tv_user_forest_reduce_unit);
        mTvJw = (TextView)findViewById(R.id.tv_user_cjw);
        mTvLocation = (StartCustomTextViewNew)findViewById(R.id.tv_user_clocation);
        mTvRadiation = (TextView)findViewById(R.id.tv_user_cradiation);
        mTvTemperature = (TextView)findViewById(R.id.tv_user_ctemperature);
        mTvTime = (TextView)findViewById(R.id.tv_user_ctime);
        mTvVol = (TextView)findViewById(R.id.tv_user_cvol);
        // The inverter list's row taps go to onItemClick; its height is later set by
        // setListViewHeight.
        lv = (FullListView)findViewById(R.id.lv_user_list);
        lv.setOnItemClickListener(this);
        mLlPower=(LinearLayout)findViewById(R.id.ll_user_power);
        mLlProfit=(LinearLayout)findViewById(R.id.ll_user_profit);
        mTvTitle = (TextView)findViewById(R.id.head_title);
        mIvBack = (ImageView)findViewById(R.id.back);
        mIvMenu = (ImageView)findViewById(R.id.head_menu);
        mRelativeLayoutTop = (RelativeLayout)findViewById(R.id.id_top);
        mScrollView=(CustomScrollView)findViewById(R.id.scroll);
        // The power and profit panels open the detail screens handled in onClick.
        mLlPower.setOnClickListener(this);
        mLlProfit.setOnClickListener(this);
        mTvTitle.setText("" + stationInfo.getStationName());//标题栏
        
        stationName = (TextView)findViewById(R.id.tv_station_name);
        stationName.setText(stationInfo.getStationName() + "");
        tv_daypower=(TextView)findViewById(R.id.tv_cdaypower);
        tv_totalpower=(TextView)findViewById(R.id.tv_ctotalpower);
        
        mIvBack.setOnClickListener(this);
        mRelativeLayoutTop.setBackgroundResource(R.color.top_bg);
        // A fresh bounds builder for this screen; addMarker adds points to it.
        mBuilder = new LatLngBounds.Builder();
        mv = (MapView)findViewById(R.id.amap);
        // The MapView's onCreate must receive the saved state before getMap is called in initMap.
        mv.onCreate(savedInstanceState);
        // Passes the map view to the scroll view through setFocusView.
        mScrollView.setFocusView(mv);
        if (aMap == null)
        {
            initMap();
        }
        // initMap also resets the camera zoom to minZoomLevel each time it runs.
        initMap();
    }

    /**
     * 点击事件监听器
     * 
     */
    @Override
    public void onClick(View v)
    {
        // Back closes the screen; the two panels open power or profit detail screens, each
        // receiving the station's id under the key "sId".
        switch (v.getId())
        {
        case R.id.back:
            finish();
            break;

        case R.id.ll_user_power:
            Intent it = new Intent(SingleStationForUserActivity.this,
                    StationPersonPowerActivity.class);
            it.putExtra("sId", stationInfo.getsId());
            startActivity(it);
            
            break;


        case R.id.ll_user_profit:
            Intent intent = new Intent(SingleStationForUserActivity.this,
                    StationPersonProfitActivity.class);
            intent.putExtra("sId", stationInfo.getsId());
            startActivity(intent);
            
            break;
        default:
            break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_station_for_user);
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new UserStationDialogCloseListener(
            this));
        // Throws if the extra is missing or not a HouseholdStationInfo, since the cast and later
        // reads depend on it.
        stationInfo = ((HouseholdStationInfo)getIntent().getSerializableExtra("stationInfo"));
        initView(savedInstanceState);
        Log.i("TAG", stationInfo.toString());
        mSId = stationInfo.getsId();
        
        // Created before setData, which sends the reverse geocode query through it.
        geoSearch = new GeocodeSearch(this);
        geoSearch.setOnGeocodeSearchListener(this);
        
        setData(stationInfo);
        // Brings the scroll view back to the top after the content has been filled in.
        mScrollView.smoothScrollTo(0, 0);
    }
    
    @Override
    protected void onDestroy()
    {
        // The MapView is destroyed before the activity itself, matching the other forwarded
        // lifecycle calls.
        mv.onDestroy();
        super.onDestroy();
    }
    
    /**
     * Only reverse geocoding is used, so forward geocode results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1)
    {
    }
    
    /**
     * 逆变器列表点击事件
     * 
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Handles taps only when the list's adapter is the inverter adapter, then opens the
        // inverter detail screen with the tapped StationInverterInfo and the pr KPI type.
        if (parent.getAdapter() instanceof HouseholdInverterAdapter)
        {
            StationInverterInfo item = (StationInverterInfo)((HouseholdInverterAdapter)parent.getAdapter()).getItem(position);
            Intent it = new Intent(SingleStationForUserActivity.this, NewInverterDetailActivity.class);

            it.putExtra("stationInverterInfo", item);
            it.putExtra("sourceType", StationKpiConstants.KpiType.pr);
            SingleStationForUserActivity.this.startActivity(it);
        }
    }
    
    /**
     * 生命周期方法
     * 
     */
    @Override
    protected void onPause()
    {
        // Pauses the map before the activity's own pause handling.
        mv.onPause();
        super.onPause();
        Utils.umengOnPause(this);
    }
    
    /**
     * 逆地理编码回调，用于获取逆地址编码信息
     * 
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode)
    {
         // Only return code 1000 with a non-null formatted address fills the location view; any
         // other code or missing field shows N/A.
         if (rCode == 1000)
         {
             if (result != null && result.getRegeocodeAddress() != null
                 && result.getRegeocodeAddress().getFormatAddress() != null)
             {
                 String addressName = result.getRegeocodeAddress().getFormatAddress();
                 mTvLocation.setMText(addressName);
                } else
                {
                    mTvLocation.setMText("N/A");
               
            }
        } else
        {
        	mTvLocation.setMText("N/A");
           
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // The map resumes after the activity's super call, the reverse order of onPause.
        mv.onResume();
        // Refreshed on every resume, whereas statisticTime keeps the value captured when the
        // activity was created.
        yestodayStaticTime = Utils.getYestodayMillis();
        provider = HouseholdKpiProvider.getInstance();
        
        // Each request is sent with the handler, server URL, statisticTime and station id; the
        // boolean reports only whether the request could be sent.
        boolean success_reg = provider.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_ENVIRONMENT,
            mHandler, requestUrl, statisticTime, mSId);
        // The dialog counter goes up for each request; a request that could not be sent takes it
        // back down at once and raises the toast flag.
        mCustomProgressDialogManager.plus();
        if (!success_reg)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG,"request singleEnviromentKPI error");
        }
        

        boolean success_register = provider.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_INVERTER,
            mHandler, requestUrl, statisticTime, mSId);
        mCustomProgressDialogManager.plus();
        if (!success_register)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG,"request singleInverteData error");
        }
        
        // A failed irradiation request likewise raises the toast flag and is logged.
        boolean success_radiant = provider.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_IRRADIATING,mHandler, requestUrl, statisticTime, mSId);
        mCustomProgressDialogManager.plus();
        if (!success_radiant)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG,"request singleRealTimeRadiant error");
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state alongside the activity's.
        mv.onSaveInstanceState(outState);
    }
    
    /**
     * 
     * 设置逆变器
     */
    protected void resolveInverter(StationInverterInfoList stationInverterInfoList)
    {
        
        // Expects a non-null list; with an OK code, the inverter array is copied into a List for a
        // new adapter, and a null array leaves the current list unchanged.
        if (ServerRet.OK == stationInverterInfoList.getRetCode())
        {
            List<StationInverterInfo> list=new ArrayList<StationInverterInfo>();
            if(stationInverterInfoList.getInverterList()!=null){
                for(StationInverterInfo info : stationInverterInfoList.getInverterList()){
                    list.add(info);
                }
                adapter = new HouseholdInverterAdapter(list,this);
                // The adapter must be set before setListViewHeight, which reads it back from the
                // list view to measure the rows.
                lv.setAdapter(adapter);
                this.setListViewHeight(lv);
                adapter.notifyDataSetChanged();
            }
            
        }
        else
        {
            Log.i(TAG,"request StationInverterInfoList failed");
            setToastShow();
        }
    }
    
    
    /**
     * 设置发电收益
     */
    protected void resolveProfitHistoryReport(StationProfitHisReportInfo stationProfitHisReportInfo)
    {
        // A null report or a report with no profit array leaves the revenue views unchanged; only
        // a non-OK code raises the toast flag.
        if (stationProfitHisReportInfo == null)
        {
            return;
        }
        if (ServerRet.OK == stationProfitHisReportInfo.getRetCode())
        {
            if (stationProfitHisReportInfo.getPowerProfit() != null)
            {
                double todayEleIncom = 0;
                // On the 1st the entry at getLastMonthDay() - 1 is read, for example index 30 when
                // that returns 31; on any other day the entry at day-of-month minus 2 is read, so
                // the 15th reads index 13.
                if(Utils.getDayOfMon() == 1)
                {
                	todayEleIncom = stationProfitHisReportInfo.getPowerProfit()[Utils.getLastMonthDay() - 1];
                }else
                {
                	todayEleIncom = stationProfitHisReportInfo.getPowerProfit()[Utils.getDayOfMon()-2];
                }
                
                String unit = "";
                // The same sentinel check as in setData decides whether the currency sign is
                // shown.
                if (!Utils.isDoubleMinValue(Double.valueOf(todayEleIncom)))
                {
                    unit = "¥";
                }
                String[] profit = NumberFormatPresident.numberFormatArray(todayEleIncom,
                    "###,###", "");
                mTvDayProfit.setText(unit + profit[0] + profit[1]);
                
                unit = "";
                if (!Utils.isDoubleMinValue(Double.valueOf(stationProfitHisReportInfo.getCumulativeProfit())))
                {
                    unit = "¥";
                }
                // Cumulative profit from the report replaces the value set from stationInfo in
                // setData.
                String[] allprofit = NumberFormatPresident.numberFormatArray(
                    stationProfitHisReportInfo.getCumulativeProfit(), "###,###", "");
                mTvAllProfit.setText(unit + allprofit[0] + allprofit[1]);
            }
                    
        }
        else
        {
            Log.i(TAG, "request StationProfitHisReportInfo failed");
            setToastShow();
        } 
    }
    
    /**
     * 计算并设置listView的高度以便能在scrollView里面使用
     * 
     * @param listView
     */
    public void setListViewHeight(ListView listView)
    {
        // Without an adapter the height is left as it is.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // Every row is inflated and measured with a zero spec, so it takes its natural height
            // instead of being clipped by the list.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between each pair of rows: three rows of 80 px with 2 px
        // dividers give 240 + 2 * 2 = 244 px.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }
    
    /**
     * 
     * 环境保护收益设置
     */
    protected void setStationEnvironmentInfo(StationEnvironmentInfo stationEnvironmentInfo)
    {
        // Expects a non-null argument; with an OK code, CO2 and coal savings are shown in tonnes
        // with two decimals, otherwise the toast flag is raised.
        if (ServerRet.OK == stationEnvironmentInfo.getRetCode())
        {
            double cumulativeReductionCO2 = stationEnvironmentInfo.getCumulativeReductionCO2();
            mTvCO2.setText(NumberFormatPresident.format(cumulativeReductionCO2, "###,##0.00", " t"));
            double reductionTree = stationEnvironmentInfo.getReductionTree();
            double plantingTree = stationEnvironmentInfo.getPlantingTrees();
            // Without planting-tree data the forest view shows the reduction value in m³ with the
            // forest reduction label; with it, numberFormatPlantingTree supplies a number and
            // unit, and that unit is repeated in parentheses in the label.
            if (!stationEnvironmentInfo.isHavePlantingTree())
            {
                mTvForest.setText(NumberFormatPresident.format(reductionTree, "###,##0.00", "m³"));
                mTvForestUnit.setText(getResources().getString(R.string.forest_reduce));
            }
            else
            {
                String[] numbers = NumberFormatPresident.numberFormatPlantingTree(plantingTree,
                    getResources().getString(R.string.trees));
                mTvForest.setText(numbers[0] + numbers[1]);
                mTvForestUnit.setText(getResources().getString(R.string.planting) + "(" + numbers[1]
                    + ")");
            }
            double reductionCoal = stationEnvironmentInfo.getReductionCoal();
            mTvCoal.setText(NumberFormatPresident.format(reductionCoal, "###,##0.00", " t"));
        }
        else
        {
           Log.i(TAG,"request StationEnvironmentInfo failed");
            setToastShow();
        }
        
    }
    
    /**
     * 环境实时值设置
     */
    protected void setStationIrradiatingInfo(StationIrradiatingInfo stationIrradiatingInfo)
    {
        // Expects a non-null argument; with an OK code, temperature is shown without decimals,
        // while radiant power and accumulated radiation intensity use three decimals, each behind
        // its localized label.
        if (ServerRet.OK == stationIrradiatingInfo.getRetCode())
        {
            String[] ts = NumberFormatPresident.numberFormatArray(
                stationIrradiatingInfo.getTemperature(), "###,###", " ℃");
            mTvTemperature.setText(getResources().getString(R.string.temperature) + " " + ts[0]
                + ts[1]);
            String[] rs = NumberFormatPresident.numberFormatArray(stationIrradiatingInfo.getRadiant(),
                "###,##0.000", " W/m²");
            mTvRadiation.setText(getResources().getString(R.string.radaint) + " " + rs[0] + rs[1]);
            String[] rs1 = NumberFormatPresident.numberFormatArray(
                stationIrradiatingInfo.getRadiationIntensity(), "###,##0.000", " kWh/m²");
            mTvAllRadiation.setText(getResources().getString(R.string.radiation_intensity_sum2)
                + " " + rs1[0] + rs1[1]);
        }
        else
        {
        	Log.i(TAG, "request StationIrradiatingInfo failed");
            setToastShow();
        }
    }
    
}
