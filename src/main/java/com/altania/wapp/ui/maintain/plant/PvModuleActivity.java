/*
 * Shows the live details of one inverter, selected by identifiers passed in the launching Intent.
 * onCreate binds every view through initView and puts the station id into params. Every onResume
 * then runs initDate, so the page title and all server requests are redone each time the screen
 * returns to the foreground. Responses arrive on mhandler, a PvModuleHandler that holds this
 * activity and fills in the package-private fields. When the inverter type extra is 14, a combiner
 * box group is shown in place of the inverter panel and its DC/AC lists. onPause cancels the
 * pending plant info requests.
 */
package com.altania.wapp.ui.maintain.plant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.AssetScanResult;
import com.altania.wapp.business.asset.database.AssetCombineInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomScrollView;
import com.altania.wapp.ui.common.FullListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 光伏组件界面 展示光伏组件界面
 */
@SuppressWarnings("deprecation")
public class PvModuleActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "PvModuleActivity";

    private View mViewInverter;
    // 光伏详情页标题
    private ImageView mTitleTopBack, mTitleTopMenu;
    private TextView mTitleTopName;
    TextView mTitleViewTime;

    // 滑动条的引用
    private ScrollView mCustomSv;

    // 光伏子阵的View交汇点
    InverterView mInverterView;
    // 光伏子阵下面组串的组件
    InverterGroup mInverterGroup;


    // 组串ID
    long[] mCombineboxIds;
    String[] mConInverterAs;
    // 汇流箱名称
    private String[] mConInverterNames;

    /**
     * Read from the Intent in initDate and 0 when the extra is missing; stationId is only logged,
     * since the database and request maps use LocalData's station id instead.
     */
    long stationId;

    long areaId;

    long subArrayId;

    long inverterId;


    private LinearLayout mLlytConinverter;
    private RelativeLayout mRlytInverter;

    private ProgressBar progressBarConInv;

    PvModuleAdapter mAdapter;

    private BaseMenuPopupWindow mPopupWindow;

    int mInverterAlarmNum;

    Context mContext;

    private LinearLayout rlDCInput;

    private LinearLayout rlACOutput;

    private LinearLayout rlAlarmListFold;

    View alarm_line;

    View outputLine;

    List<String> mPvNames;

    TextView tvAlarmCount;

    ImageView ivDCInput;

    ImageView ivACOutput;

    ImageView ivAlarmListFold;

    private FullListView lvDCInput;

    private FullListView lvACOutput;

    InvertInfoAdapter adapterDC;

    InvertInfoAdapter adapterAC;

    private TextView tvTodayPowerName;

    TextView tvAccumulatedPower;

    private TextView tvAccumulatedPowerName;

    TextView tvTodayPower;

    TextView mTvUa;

    TextView mTvIa;

    TextView mTvUb;

    TextView mTvIb;

    TextView mTvUc;

    TextView mTvIc;

    PlantInverterInfo plantInverterInfo;

    TextView mTvTemperature;

    TextView mTvGridFrequency;

    TextView mTvPowerFactor;

    TextView mTvInputU, mTvInputA, mTvInputP;

    // 从资产管理获取到的信息
    AssetScanResult infoRetMsg = null;

    FullListView mInverterAlarmmgrList;

    ProgressBar progressBarPV;

    TextView loading;

    /**
     * 告警
     */
    AlarmInfo[] mAlarmInfos;


    /**
     * Chooses the layout branch in initDate: 14 shows the combiner box group, any other value
     * (including the missing-extra default 0) shows the inverter panel.
     */
    private int inverterType;

    double mInputPower;

    /**
     * Holds only the station id, put here in onCreate, and is sent with every plant info request
     * made in initDate.
     */
    Map<String, String> params = new HashMap<String, String>();

    /**
     * Parameters for the alarm request, filled in initDate; repeated onResume calls overwrite the
     * same keys rather than adding new ones.
     */
    Map<String, String> map = new HashMap<String, String>();



    // 添加一個Handler物件
    Handler mhandler = new PvModuleHandler(this);

    /**
     * Set to true by setToastShow whenever a request could not be sent, and reset in onResume
     * before initDate runs again.
     */
    private boolean mIsToastShow = false;


    /**
     * 设置页面数据
     */
    private void initDate()
    {
        final Intent intent = getIntent();
        stationId = intent.getLongExtra("stationId", 0);
        areaId = intent.getLongExtra("areaId", 0);
        subArrayId = intent.getLongExtra("subarrayId", 0);
        inverterId = intent.getLongExtra("inverterId", 0);
        inverterType = intent.getIntExtra("inverterType", 0);

        String esnCode = intent.getStringExtra("esnCode");

        // A scan code means the inverter came from an asset scan, so its details are requested
        // from the asset service and the title falls back to a generic inverter label.
        if (!TextUtils.isEmpty(esnCode))
        {
            Map<String, String> param = new HashMap<String, String>();
            param.put("esnCode", esnCode);
            param.put("stationId", LocalData.getInstance().getStationId());
            // A false result means the request was not sent; only the flag is set, and the page
            // still goes on to request alarms and plant data.
            boolean result =
                AssetMgrImpl.getInstance().requestScanResult(mhandler,
                    SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_FIXED_MAN), param);

            Log.i(TAG, "request ScanResult send");

            if (!result)
            {
                setToastShow();
                Log.i(TAG, "request ScanResult fail");
            }
            mTitleTopName.setText(getResources().getString(R.string.invert_text));
        }
        else
        {
            // Without a scan code, the title comes from the local asset database, looked up with
            // LocalData's station id together with the area, subarray and inverter ids from the
            // Intent.
            AssetInverterInfo inverterInfo =
                AssetDatabase.getInstance().getInverterInfo(LocalData.getInstance().getStationId(), areaId, subArrayId,
                    inverterId);
            Log.d(TAG, stationId + "," + areaId + "," + subArrayId + "," + inverterId);
            String name = inverterInfo.getInverterName();
            mTitleTopName.setText(name);
        }
        // With a scan code the inverter id is known only from the scan reply, which sends these
        // requests (PvModuleHandler).
        if (TextUtils.isEmpty(esnCode))
        {
            requestInverterData();
        }
    }

    /**
     * 请求告警信息和逆变器信息
     */
    void requestInverterData()
    {
        map.put("stationId", LocalData.getInstance().getStationId());
        map.put("devId", String.valueOf(inverterId));


        // On a 630 node the alarm request also carries AlarmType "2"; otherwise that key is left
        // out of the map.
        if (LocalData.getInstance().getIs630Node())
        {
        	map.put("AlarmType", "2");
        }

        // Alarms are requested only when an alarm server address is configured, which matches
        // initView leaving the alarm list unbound in that case.
        if (!TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN)))
        {
            if (!AlarmMgrImpl.getInstance().requestAlarmInfo(mhandler,
                SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN), map))
            {
                setToastShow();
                Log.i(TAG, "requestAlarmInfo or requestInverterInfo fail");
            }
        }
        else
        // 没有告警服务地址时，隐藏加载提示
        {
            loading.setVisibility(View.GONE);
        }
        // This branch hides the inverter panel and both DC/AC sections, then shows the combiner
        // box group instead.
        if (inverterType == 14)
        {

            mLlytConinverter.setVisibility(View.VISIBLE);

            mRlytInverter.setVisibility(View.GONE);
            mViewInverter.setVisibility(View.GONE);
            rlACOutput.setVisibility(View.GONE);
            rlDCInput.setVisibility(View.GONE);
            lvACOutput.setVisibility(View.GONE);
            lvDCInput.setVisibility(View.GONE);

            IPlantInfoProvider plantInfoProvider = PlantInfoProviderImpl.getInstance();
            // One request for the inverter's own data, sent with a fresh Message; the combiner
            // boxes each get a separate request in the loop below.
            boolean result = plantInfoProvider.requestConInverterInfo(mhandler, SvrVarietyLocalData.getInstance()
                .getIP(AuthRightType.APP_STATION_MAN), inverterId, new Message(), params);
            if (!result)
            {
                setToastShow();
                Log.i(TAG, "requestInverterInfo fail");
            }
            Log.i(TAG, "requestInverterInfo send");

            AssetInverterInfo inverterInfo =
                AssetDatabase.getInstance().getInverterInfo(LocalData.getInstance().getStationId(), areaId, subArrayId,
                    inverterId);


            // The name and id arrays are filled in the same order as the asset's combiner boxes,
            // so index i in each array matches button i in mInverterGroup. For example, three
            // boxes send three requests and give setSize(3).
            AssetCombineInfo[] assetCombineInfoStrings = inverterInfo.getCombineInfos();

            mConInverterNames = new String[assetCombineInfoStrings.length];
            mConInverterAs = new String[assetCombineInfoStrings.length];
            mCombineboxIds = new long[assetCombineInfoStrings.length];
            for (int i = 0; i < assetCombineInfoStrings.length; i++)
            {
                AssetCombineInfo assetCombineInfoString = assetCombineInfoStrings[i];
                mConInverterNames[i] = assetCombineInfoString.getCombinerBoxName();
                mCombineboxIds[i] = assetCombineInfoString.getCombinerBoxID();
                result = plantInfoProvider.requestCombinerBoxInfo(mhandler,
                    SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN),
                    assetCombineInfoString.getCombinerBoxID(), params);
                if (!result)
                {
                    setToastShow();
                    Log.i(TAG, "requestCombinerBoxInfo fail");
                }
                Log.i(TAG, "request requestCombinerBoxInfo send");
            }

            // The group is sized to the number of boxes, given its labels, and then drawn.
            mInverterGroup.setSize(assetCombineInfoStrings.length);
            mInverterGroup.setNames(mConInverterNames);
            mInverterGroup.setAs(mConInverterAs);
            mInverterGroup.show();
        }
        else
        {
            mRlytInverter.setVisibility(View.VISIBLE);

            mViewInverter.setVisibility(View.VISIBLE);
            mLlytConinverter.setVisibility(View.GONE);
            rlACOutput.setVisibility(View.VISIBLE);
            lvACOutput.setVisibility(View.VISIBLE);
            rlDCInput.setVisibility(View.VISIBLE);
            lvDCInput.setVisibility(View.VISIBLE);

            // The non-14 branch makes a single inverter request with a null Message; its data is
            // shown in the DC/AC lists made visible above.
            boolean result =
                PlantInfoProviderImpl
                    .getInstance()
                    .requestInverterInfo(mhandler,
                        SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN), inverterId, null,
                        params);
            if (!result)
            {
                setToastShow();
                Log.i(TAG, "requestAlarmInfo or requestInverterInfo fail");
            }
            Log.i(TAG, "request AlarmMessageInfo and InverterInfo send");
        }
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        // 初始化页面控件
        rlAlarmListFold = (LinearLayout)findViewById(R.id.rl_alarm_list);
        outputLine = (View)findViewById(R.id.v_output_line);
        mRlytInverter = (RelativeLayout)findViewById(R.id.rlyt_inverter);
       mViewInverter = (View)findViewById(R.id.view_inverter);
        mLlytConinverter = (LinearLayout)findViewById(R.id.llyt_coninverter);
        mCustomSv = (ScrollView)findViewById(R.id.customSv);

        // The alarm list field is bound only when an alarm server is configured; otherwise it
        // stays null, and onClick relies on that null to decide how the separators behave.
        if (!TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN)))
        {
            mInverterAlarmmgrList = (FullListView)findViewById(R.id.lv_inverter_alarmmgr_list);
            mInverterAlarmmgrList.setFocusable(false);
        }
        else
        // 没有告警服务地址时，隐藏告警列表
        {
            // With no alarm section, outputLine starts visible as the bottom separator below the
            // AC output block.
            outputLine.setVisibility(View.VISIBLE);
            rlAlarmListFold.setVisibility(View.GONE);
        }

        // 初始化View时间
        mTitleViewTime = (TextView)findViewById(R.id.tv_subarray_view_time);
        // 初始化页面标题
        mTitleTopName = (TextView)findViewById(R.id.tv_title_name);
        // 初始化页面返回键
        mTitleTopBack = (ImageView)findViewById(R.id.iv_back);
        // 初始化页面menu
        mTitleTopMenu = (ImageView)findViewById(R.id.iv_right_menu);
        // 下拉菜单初始化
        mPopupWindow = new BaseMenuPopupWindow(mContext);

        // 初始化光伏子阵2条线的交汇点
        mInverterView = (InverterView)findViewById(R.id.id_inverter);
        // 初始化光伏子阵下面的组串设备
        mInverterGroup = (InverterGroup)findViewById(R.id.inverter_group);

        // 给页面控件设置监听
        // 返回键监听
        mTitleTopBack.setOnClickListener(this);
        // 下拉子菜单监听
        mTitleTopMenu.setOnClickListener(this);

        tvTodayPowerName = (TextView)findViewById(R.id.tv_today_power_name);
        tvTodayPowerName.setText(Html.fromHtml(getResources().getString(R.string.today_power)));
        tvTodayPower = (TextView)findViewById(R.id.tv_today_power);

        tvAccumulatedPowerName = (TextView)findViewById(R.id.tv_accumulated_power_name);
        tvAccumulatedPowerName.setText(Html.fromHtml(getResources().getString(R.string.accumulated_power)));
        tvAccumulatedPower = (TextView)findViewById(R.id.tv_accumulated_power);

        mTvUa = (TextView)findViewById(R.id.tv_ua);
        mTvIa = (TextView)findViewById(R.id.tv_ia);

        mTvUb = (TextView)findViewById(R.id.tv_ub);
        mTvIb = (TextView)findViewById(R.id.tv_ib);

        mTvUc = (TextView)findViewById(R.id.tv_uc);
        mTvIc = (TextView)findViewById(R.id.tv_ic);

        mTvTemperature = (TextView)findViewById(R.id.tv_temperature);
        mTvGridFrequency = (TextView)findViewById(R.id.tv_grid_frequency);
        mTvPowerFactor = (TextView)findViewById(R.id.tv_power_factor);

        mTvInputU = (TextView)findViewById(R.id.tv_input_u);
        mTvInputA = (TextView)findViewById(R.id.tv_input_a);
        mTvInputP = (TextView)findViewById(R.id.tv_input_p);

        // 对光伏组件数量Button设置监听
        mInverterGroup.setOnItemClickListener(new CombineItemClickListener(PvModuleActivity.this));

        // The cast requires R.id.customSv to be a CustomScrollView in the layout; the view passed
        // in is null when there is no alarm server.
        CustomScrollView tt = (CustomScrollView)mCustomSv;
        // 设置Scrollvier解决与listview的焦点问题。
        tt.setFocusView(mInverterAlarmmgrList);

        progressBarPV = (ProgressBar)findViewById(R.id.pb_pv_loading);

        rlDCInput = (LinearLayout)findViewById(R.id.rl_dc_input);

        rlDCInput.setOnClickListener(this);
        tvAlarmCount = (TextView)findViewById(R.id.tv_alarm_count);
        ivAlarmListFold = (ImageView)findViewById(R.id.iv_alarm_list);

        loading = (TextView)findViewById(R.id.tv_loading);

        alarm_line = (View)findViewById(R.id.v_line);

        rlAlarmListFold.setOnClickListener(this);


        ivDCInput = (ImageView)findViewById(R.id.iv_dc_input);
        lvDCInput = (FullListView)findViewById(R.id.lv_dc_input);
        // The DC and AC lists each get their own InvertInfoAdapter, so the data for one list never
        // appears in the other.
        adapterDC = new InvertInfoAdapter(PvModuleActivity.this);
        lvDCInput.setAdapter(adapterDC);

        rlACOutput = (LinearLayout)findViewById(R.id.rl_ac_output);
        rlACOutput.setOnClickListener(this);
        lvACOutput = (FullListView)findViewById(R.id.lv_ac_output);
        ivACOutput = (ImageView)findViewById(R.id.iv_ac_ouput);
        adapterAC = new InvertInfoAdapter(PvModuleActivity.this);
        lvACOutput.setAdapter(adapterAC);

    }

    /**
     * Only records the failure; the flag is read nowhere else on this screen.
     */
    final void setToastShow()
    {
        mIsToastShow = true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 点击返回图标
            case R.id.iv_back:
            {
                // The custom exit animation is applied right after finish so that it replaces the
                // default transition for this close.
                finish();
                // 退出动画
                overridePendingTransition(0, R.anim.exit_this_activity);
                break;
            }
            // 显示下拉菜单
            case R.id.iv_right_menu:
            {
                mPopupWindow.show(mTitleTopMenu);
                break;
            }

            // 点击直流输入切换隐藏和显示
            case R.id.rl_dc_input:
            {
                // Toggles only between VISIBLE and GONE; any other visibility state leaves the
                // list and its arrow unchanged.
                if (lvDCInput.getVisibility() == View.VISIBLE)
                {
                    lvDCInput.setVisibility(View.GONE);
                    ivDCInput.setImageResource(R.drawable.household_down);
                }
                else if (lvDCInput.getVisibility() == View.GONE)
                {
                    lvDCInput.setVisibility(View.VISIBLE);
                    ivDCInput.setImageResource(R.drawable.household_up);
                }
                break;
            }

            // 点击交流输出切换隐藏和显示
            case R.id.rl_ac_output:
            {
                if (lvACOutput.getVisibility() == View.VISIBLE)
                {
                    // When there is no alarm list, outputLine is the bottom separator. It is shown
                    // while the AC list is collapsed and hidden while it is expanded, so only one
                    // bottom edge is drawn.
                    if (mInverterAlarmmgrList == null && outputLine.getVisibility() == View.GONE)
                    {
                        outputLine.setVisibility(View.VISIBLE);
                    }
                    lvACOutput.setVisibility(View.GONE);
                    ivACOutput.setImageResource(R.drawable.household_down);
                }
                else if (lvACOutput.getVisibility() == View.GONE)
                {
                    if (mInverterAlarmmgrList == null && outputLine.getVisibility() == View.VISIBLE)
                    {
                        outputLine.setVisibility(View.GONE);
                    }
                    lvACOutput.setVisibility(View.VISIBLE);
                    ivACOutput.setImageResource(R.drawable.household_up);
                }

                break;
            }

            // 展开收起告警列表
            case R.id.rl_alarm_list:
            {
                // Does nothing when no alarm server was configured, because the list field was
                // never bound.
                if (mInverterAlarmmgrList != null)
                {
                    if (mInverterAlarmmgrList.getVisibility() == View.VISIBLE)
                    {
                        mInverterAlarmmgrList.setVisibility(View.GONE);
                        alarm_line.setVisibility(View.VISIBLE);
                        ivAlarmListFold.setImageResource(R.drawable.household_down);
                    }
                    else if (mInverterAlarmmgrList.getVisibility() == View.GONE)
                    {
                        // The divider is hidden on expand only when there are alarms, so an empty
                        // list still keeps its separator line.
                        if (mAlarmInfos != null && mAlarmInfos.length > 0)
                        {
                            alarm_line.setVisibility(View.GONE);
                        }
                        mInverterAlarmmgrList.setVisibility(View.VISIBLE);
                        ivAlarmListFold.setImageResource(R.drawable.household_up);
                    }
                }

                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate execute");
        setContentView(R.layout.pv_modules_view);
        Log.d(TAG, "光伏组件界面已启动 ;时间是： " + System.currentTimeMillis());

        // Must be assigned before initView, which creates the BaseMenuPopupWindow with mContext.
        mContext = this;
        // 初始化View
        initView();
        Log.d(TAG, "光伏组件界面启动完成 ;时间是：" + System.currentTimeMillis());

        // onResume always follows onCreate, so params already holds the station id when initDate
        // sends its first request.
        params.put("stationId", LocalData.getInstance().getStationId());

    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // umeng注册
        Utils.umengOnPause(this);

        // 移除所有异步请求
        PlantInfoProviderImpl.getInstance().cancelAllTask();


    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // umeng注册
        Utils.umengOnResume(this);
        // The flag is cleared before initDate so that it reflects only the failures from this
        // resume.
        mIsToastShow = false;
        // 初始化数据
        initDate();

    }

    /**
     * 设置ListView高度
     * 
     * @param listView
     */
    public void setListViewHeight(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        {
            // 计算子项View的宽高
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 means UNSPECIFIED with size 0, so each item reports its natural
            // height.
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height设置ListView完全显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

}
