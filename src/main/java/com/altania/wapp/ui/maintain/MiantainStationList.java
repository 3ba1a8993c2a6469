package com.altania.wapp.ui.maintain;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.mqtt.GetAndroidId;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageDatabase;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.PushRegisterReqMsg;
import com.altania.wapp.platform.auth.PushRegisterRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperMiantain;
import com.altania.wapp.platform.search.PinyinUnit;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiantainStationList extends CommonBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    private static final String TAG = "MiantainStationListActivity";
    public static final String KEY_WARNING_FLAG = "warningFlag";
    public static final int KEY_WARNING_VALUE = 200;

    private ListView mStatoinList;
    private StationAdapter mStationAdapter;

    private String mURL;
    private List<ItemEntity> mStationInfos;
    private PlantInfoProviderImpl provider;
    private AlarmMgrImpl alarmMgr;
    private PlantList mPlantList;
    private CustomProgressDialogManager mCustomProgressDialogManager;


    private SearchView mSearchView;
    private StationCompare mStationCompare;

    private PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private ImageView mBack;

    private TextView mTvStationName;
    private TextView mTvStationTime;
    private TextView mTvStationPower;

    private ImageView mIvStationName;
    private ImageView mIvStationTime;
    private ImageView mIvStationPower;

    private RelativeLayout mRlytStationName;
    private RelativeLayout mRlytStationTime;
    private RelativeLayout mRlytStationPower;
    private GradientDrawable mDrawable;
    private String LastPosition;
    private Context mContext;
    private ImageView messageBox;
    private String searchCharacter;
    private TextView cancel;
    private LinearLayout topTab;
    private static final int ALL_ALARM_NUM_BACK = 1;
    private static final int ONE_ALARM_NUM_BACK = 3;

    // 记录功率信息更新的数量
    private int powerCount;
    // 设备故障维度下告警信息更新的数量
    private int deviceWarningCount = 0;
    // 越限事件维度下告警信息更新的数量
    private int limitWarningCount = 0;
    // 低效事件维度下告警信息更新的数量
    private int inefficentWarningCount = 0;
    // 全部的电站数量
    private int allCount = 0;
    // 排序类型
    private int type = 0;
    // 之前的排序类型
    private int preType = 0;

    // 联系人相关的变量
    private List<ItemEntity> searchList;
    Map<Integer, PlantList.SortType> sortTypeMap;
    private TextView tvStationList;
    private EditText textView;

    private boolean isFromChildPage = false;
    private MessageDatabase messageDatabase;
    private boolean hasWaitRead = false;

    /**
     * The service check scans at most the first 30 running services reported by ActivityManager.
     */
    public boolean isXmppServiceWorked(){
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            String runService = runningService.get(i).service.getClassName().toString();
            if ("com.altania.wapp.business.xmpp.service.MessageService".equals(runService)) {
                return true;
            }
        }
        return false;
    }
    public boolean isPushServiceWorked(){
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            String runService = runningService.get(i).service.getClassName().toString();
            if ("com.altania.wapp.business.mqtt.PushService".equals(runService)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;


        // The layout is chosen by the language suffix: "en", "ja", or the default layout for
        // everything else.
        String language = Utils.getConfigLanguge(MiantainStationList.this);
        if (language.endsWith("en")) {
            setContentView(R.layout.activity_station_list_en);
        } else if (language.endsWith("ja")) {
            setContentView(R.layout.activity_station_list_ja);
        } else {
            setContentView(R.layout.activity_station_list);
        }
        // Marks the current position as the maintenance list before any other work starts.
        LocalData.getInstance().setCurrentPosition("isMaintain");
        AppDatabaseImpl.getInstance().addServerInfoItem(
                new ServerInfoItem(System.currentTimeMillis(),
                        LocalData.getInstance().getServerAddress(),
                        LocalData.getInstance().getServerAddress()));

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);

        mStationInfos = new ArrayList<>();

        messageDatabase = MessageDatabase.getInstance();
        // 加载电站管理模块的URL
        mURL = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
        mContext = this;
        mStatoinList = (ListView) findViewById(R.id.station_list);
        /**
         * 设置列表监听隐藏软键盘
         */
        mStatoinList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 拉动listview时，隐藏软键盘
                if(i == 1) {
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        LocalData.getInstance().setLanguage(Utils.getConfigLanguge(this));

        //向PUSH中心发送注册信息包
        AuthMgr.getInstance().requestPushRegister(mHandler, new PushRegisterReqMsg(
                com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")),
                LocalData.getInstance().getLoginUserName(),
                GetAndroidId.getMyUUID(this),
                "1",
                LocalData.getInstance().getLanguage()));

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        //设置header
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        //设置footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        // Only pull-down refresh is enabled, so onLoadMoreBegin is never needed.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list, not the content argument, decides whether a pull can start, so refresh
                // begins only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mStatoinList, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
               return   PtrDefaultHandler2.checkContentCanBePulledUp(frame, mStatoinList, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // 重置变量的值
                powerCount = 0;
                deviceWarningCount = 0;
                limitWarningCount = 0;
                inefficentWarningCount = 0;
                allCount = 0;
                hasWaitRead = false;
                // 每次下拉刷新的时候都重新加载联系人
                ContactsHelperMiantain.getInstance().clearContacts();
                requestPlantList();
                requestMessageBox();
                messageDatabase.loadMessagefromDB(MiantainStationList.this,
                        mHandler, 1000, 1, -10, "");
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }
        });

        topTab = (LinearLayout) findViewById(R.id.ll_tab);

        messageBox = (ImageView) findViewById(R.id.iv_message_box);
        messageBox.setOnClickListener(this);

        cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);

        mStationAdapter = new StationAdapter();
        mStatoinList.setAdapter(mStationAdapter);
        mStatoinList.setOnItemClickListener(this);

        mBack = (ImageView) findViewById(R.id.iv_back);
        mTvStationName = (TextView) findViewById(R.id.station_name);
        mTvStationTime = (TextView) findViewById(R.id.station_time);
        mTvStationPower = (TextView) findViewById(R.id.station_power);

        mIvStationName = (ImageView) findViewById(R.id.iv_station_name);
        mIvStationTime = (ImageView) findViewById(R.id.iv_station_time);
        mIvStationPower = (ImageView) findViewById(R.id.iv_station_power);

        mRlytStationName = (RelativeLayout) findViewById(R.id.rlyt_station_name);
        mRlytStationTime = (RelativeLayout) findViewById(R.id.rlyt_station_time);
        mRlytStationPower = (RelativeLayout) findViewById(R.id.rlyt_station_power);

        mBack.setOnClickListener(this);

        mRlytStationName.setOnClickListener(this);
        mRlytStationTime.setOnClickListener(this);
        mRlytStationPower.setOnClickListener(this);

        mStationCompare = new StationCompare();
        changeBg(type);

        mSearchView = (SearchView)findViewById(R.id.sv_station_search);

        // 自动展开
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(true);
        mSearchView.onActionViewExpanded();

        // Looks up the platform's internal query EditText by resource name so its text colours and
        // size can be set.
        int editTextResId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        textView = (EditText)mSearchView.findViewById(editTextResId);

        textView.setTextColor(getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));
        // 设置字体大小
        textView.setTextSize(15);
        // 设置字体颜色
        textView.setHintTextColor(getResources().getColor(R.color.COLOR_737373));

        // The search hint icon, frame and clear button are private SearchView fields, reached by
        // reflection. If any lookup fails, the error is logged and the remaining default look is
        // kept.
        try {
            Class<?> argClass = mSearchView.getClass();
            // mSearchHintIcon
            Field ownField = argClass.getDeclaredField("mSearchHintIcon");
            ownField.setAccessible(true);
            Object obj = ownField.get(mSearchView);
            // Depending on the platform, the hint field holds either a drawable or an ImageView,
            // so both forms are handled.
            if(obj instanceof BitmapDrawable){
                ownField.set(mSearchView, (BitmapDrawable)getResources().getDrawable(R.drawable.search_icon));
            }else{
                ImageView view = (ImageView)obj;
                view.setImageResource(R.drawable.search_icon);
            }

            // 获取searchview的外框布局
            Field ownField2 = argClass.getDeclaredField("mSearchPlate");
            ownField2.setAccessible(true);
            LinearLayout layout = (LinearLayout)ownField2.get(mSearchView);

            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            // The negative left margin pulls the search frame 15px to the left.
            params.setMargins(-15, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.search_bordershape));

            Field ownField3 = argClass.getDeclaredField("mCloseButton");
            ownField3.setAccessible(true);
            ImageView view3 = (ImageView)ownField3.get(mSearchView);
            view3.setImageResource(R.drawable.icon_clear);
        } catch(Exception e) {
            Log.e(TAG, "set searchview param", e);
        }

        // The search box starts unfocused so the keyboard does not open on entry.
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();
        // 获取焦点时进入搜索状态
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Entering search scrolls to the top, disables pull-to-refresh and hides the back
                // button, the tabs and the message icon. The cancel button and onResume restore
                // them.
                if(hasFocus) {
                    mStatoinList.setSelection(0);
                    mBack.setVisibility(View.INVISIBLE);
                    // 重新设置不能刷新
                    ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);

                    topTab.setVisibility(View.GONE);

                    messageBox.setVisibility(View.GONE);

                    cancel.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideSoftInput();
                // Submitting an empty query sorts the full list and shows it.
                if (TextUtils.isEmpty(searchCharacter)) {
                    Collections.sort(mStationInfos, mStationCompare);
                    mStationAdapter.setDatas(mStationInfos);
                } else {

                    ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(searchCharacter);
                    searchList = ContactsHelperMiantain.getInstance().getSearchContacts();
                    // Search results are separate entities from mStationInfos, so their latest
                    // power and alarm values are copied across by sid before they are shown. This
                    // costs stations × results comparisons.
                    for (ItemEntity newEntity : mStationInfos) {
                        for (ItemEntity entity : searchList) {
                            if (entity.sid.equals(newEntity.sid)) {
                                entity.perPower = newEntity.perPower;
                                entity.deviceAlarmNum = newEntity.deviceAlarmNum;
                                entity.limitAlarmNum = newEntity.limitAlarmNum;
                                entity.inefficientAlarmNum = newEntity.inefficientAlarmNum;
                                entity.requestAlarmNumCount = newEntity.requestAlarmNumCount;
                            }
                        }
                    }
                    Collections.sort(searchList, mStationCompare);
                    mStationAdapter.setDatas(searchList);
                    mStatoinList.setSelection(0);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //删除前后无效的空格
                searchCharacter = newText.trim();
                if (TextUtils.isEmpty(searchCharacter)) {
                    mStationAdapter.setDatas(mStationInfos);
                } else {
                    ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(searchCharacter);
                    searchList = ContactsHelperMiantain.getInstance().getSearchContacts();
                    for (ItemEntity newEntity : mStationInfos) {
                        for (ItemEntity entity : searchList) {
                            if (entity.sid.equals(newEntity.sid)) {
                                entity.perPower = newEntity.perPower;
                                entity.deviceAlarmNum = newEntity.deviceAlarmNum;
                                entity.limitAlarmNum = newEntity.limitAlarmNum;
                                entity.inefficientAlarmNum = newEntity.inefficientAlarmNum;
                                entity.requestAlarmNumCount = newEntity.requestAlarmNumCount;
                            }
                        }
                    }
                    Collections.sort(searchList, mStationCompare);
                    mStationAdapter.setDatas(searchList);
                    mStatoinList.setSelection(0);
                }
                return true;
            }
        });

        ContactsHelperMiantain.getInstance().clearContacts();
        // 请求电站列表
        mCustomProgressDialogManager.show();
        requestPlantList();

        // 设置三个排序图标的默认状态
        updateSort(0, false);
        updateSort(1, false);
        updateSort(2, false);

        PermissionUtils.checkPermissions(this, PermissionUtils.savePermissions);

    }

    private void requestPlantList(){
        provider = PlantInfoProviderImpl.getInstance();
        Map<String, String> urlParam = new HashMap<>();
        // The progress dialog counts requests: an open dialog is incremented, otherwise it is
        // shown. If sending fails, the dialog is closed and the refresh animation stops.
        if (mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.plus();
        }else {
            mCustomProgressDialogManager.show();
        }
        urlParam.put("userName", LocalData.getInstance().getLoginUserName());
        // The server is given only the login user name.
        if (!provider.requestPlantList(mHandler, mURL, null, urlParam)) {
            if (mCustomProgressDialogManager != null
                    && mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
            ptrFrameLayout.refreshComplete();
        }
    }

    private void changeBg(int type) {
        // One drawable is shared by all three tabs. Each case gives it to exactly one tab and sets
        // the other two backgrounds to null. The 1dp stroke is built only once.
        if (mDrawable == null) {
            int borderPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1.0F, getResources().getDisplayMetrics());
            mDrawable = new GradientDrawable();
            mDrawable.setStroke(borderPx, Color.parseColor("#1e88e5"));
            mDrawable.setColor(Color.parseColor("#1e88e5"));
        }

         // Corner radii are given as top-left, top-right, bottom-right, bottom-left x/y pairs.
         // Name rounds the left edge, power rounds the right edge, and time in the middle has
         // square corners.
         int radiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5.0F, getResources().getDisplayMetrics());
        switch (type) {
            case 0:
                if (mIvStationName.getVisibility() == View.GONE) {
                    mIvStationName.setVisibility(View.VISIBLE);
                }
                if (mIvStationPower.getVisibility() == View.VISIBLE) {
                    mIvStationPower.setVisibility(View.GONE);
                }
                if (mIvStationTime.getVisibility() == View.VISIBLE) {
                    mIvStationTime.setVisibility(View.GONE);
                }

                // 5dp radii on the left corners only.
                mDrawable.setCornerRadii(new float[] { radiusPx, radiusPx, 0, 0, 0, 0, radiusPx, radiusPx });
                mRlytStationName.setBackground(mDrawable);
                mRlytStationPower.setBackground(null);
                mRlytStationTime.setBackground(null);

                mTvStationName.setTextColor(getResources().getColor(R.color.common_white));
                mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                break;
            case 1:
                if (mIvStationName.getVisibility() == View.VISIBLE) {
                    mIvStationName.setVisibility(View.GONE);
                }
                if (mIvStationPower.getVisibility() == View.VISIBLE) {
                    mIvStationPower.setVisibility(View.GONE);
                }
                if (mIvStationTime.getVisibility() == View.GONE) {
                    mIvStationTime.setVisibility(View.VISIBLE);
                }

                mDrawable.setCornerRadii(new float[] {0, 0, 0, 0, 0, 0, 0, 0 });
                mRlytStationName.setBackground(null);
                mRlytStationPower.setBackground(null);
                mRlytStationTime.setBackground(mDrawable);

                mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                mTvStationTime.setTextColor(getResources().getColor(R.color.common_white));
                break;
            case 2:
                if (mIvStationName.getVisibility() == View.VISIBLE) {
                    mIvStationName.setVisibility(View.GONE);
                }
                if (mIvStationPower.getVisibility() == View.GONE) {
                    mIvStationPower.setVisibility(View.VISIBLE);
                }
                if (mIvStationTime.getVisibility() == View.VISIBLE) {
                    mIvStationTime.setVisibility(View.GONE);
                }

                // 5dp radii on the right corners only.
                mDrawable.setCornerRadii(new float[] {0, 0, radiusPx, radiusPx, radiusPx, radiusPx, 0, 0 });
                mRlytStationPower.setBackground(mDrawable);
                mRlytStationName.setBackground(null);
                mRlytStationTime.setBackground(null);


                mTvStationPower.setTextColor(getResources().getColor(R.color.common_white));
                mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                break;
            default:
                break;
        }
    }


    private void updateSort(int type, boolean needReverse) {
        if(sortTypeMap == null) {
            sortTypeMap = new HashMap<>();
        }
        // The first call for a tab stores its default direction: ascending for name (0),
        // descending for time (1) and power (2). Later calls flip the direction only when
        // needReverse is true.
        PlantList.SortType sortType = sortTypeMap.get(type);
        // 首次设置时sortType为null，使用默认排序方式
        if(sortType == null) {
            switch (type) {
                case 0:
                    // 0是第一个图标，默认从小到大asc
                    sortTypeMap.put(type, PlantList.SortType.asc);
                    break;
                case 1:
                    sortTypeMap.put(type, PlantList.SortType.desc);
                    break;
                case 2:
                    sortTypeMap.put(type, PlantList.SortType.desc);
                    break;
                default:
                    break;
            }
        } else {
            if(needReverse) {
                // 切换升降序
                if(sortType == PlantList.SortType.asc) {
                    sortTypeMap.put(type, PlantList.SortType.desc);
                }else {
                    sortTypeMap.put(type, PlantList.SortType.asc);
                }
            }
        }
        // The direction is read back after any change, so the icon always matches what the
        // comparator will use.
        sortType = sortTypeMap.get(type);
        switch (type) {
            case 0:
                mIvStationName.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc : R.drawable.icon_desc);
                break;
            case 1:
                mIvStationTime.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc : R.drawable.icon_desc);
                break;
            case 2:
                mIvStationPower.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc : R.drawable.icon_desc);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the flag is recorded here. onResume, which runs next, uses it to leave search mode
        // and then clears it.
        isFromChildPage = intent.getBooleanExtra("isFromChildPage",false );
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // When returning from a station page, the search state is undone: refresh is re-enabled,
        // the query is cleared, the hidden views are shown again and the cancel button is hidden.
        if(isFromChildPage) {
            // 恢复下拉刷新模式
            if(ptrFrameLayout.getMode() == PtrFrameLayout.Mode.NONE) {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            mSearchView.clearFocus();

            // 清空输入的检索框的内容
            if(!TextUtils.isEmpty(textView.getText()))
            {
                textView.setText("");
            }

            if(topTab.getVisibility()==View.GONE)
            {
                topTab.setVisibility(View.VISIBLE);
            }

            if(messageBox.getVisibility()==View.GONE)
            {
                messageBox.setVisibility(View.VISIBLE);
            }


            if (mBack.getVisibility()==View.INVISIBLE){
                mBack.setVisibility(View.VISIBLE);
            }

            if(cancel.getVisibility()==View.VISIBLE)
            {
                mStatoinList.setSelection(0);
            }
            if(cancel.getVisibility()==View.VISIBLE)
            {
                cancel.setVisibility(View.GONE);
            }
            isFromChildPage = false;
        }

        // The message icon starts as "no message" on every resume and is updated by the replies to
        // the requests below.
        hasWaitRead = false;
        messageBox.setImageResource(R.drawable.ic_no_message);
        requestMessageBox();

        // The list and all per-station requests are reloaded on every resume, including the first
        // one, after the request already made in onCreate.
        powerCount = 0;
        deviceWarningCount = 0;
        limitWarningCount = 0;
        inefficentWarningCount = 0;
        allCount = 0;
        requestPlantList();
        messageDatabase.loadMessagefromDB(this,
                mHandler, 1000, 1, -10, "allStation");
    }

    //更新电站列表信息
    private void handleStationBean(PlantList stationBean) {
        // The list is emptied before the return code is checked, so a failed reply, or a null
        // station list, leaves the screen with no stations. In the null-list case, allCount keeps
        // its previous value.
        mStationInfos.clear();
        if (stationBean.getmRetCode() == ServerRet.OK) {
            mPlantList = stationBean;
            PlantList.MaintainStationBean[] mDatas = stationBean.getStationList();
            if (mDatas == null) {
                ptrFrameLayout.refreshComplete();
                return;
            }
            alarmMgr = AlarmMgrImpl.getInstance();
            String alarmRequestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
            String efficentAlarmRequestUrl = LocalData.getInstance().getXmppAppKpiIp(null);
            int mStationlen = mDatas.length;

            // 更新电站列表信息：容量，当日发电量等
            for (int i = 0; i < mStationlen; i++) {
                addItemEntity(mDatas[i], i);
            }
            // One power reply comes back per station entry made; null entries get none.
            allCount = mStationInfos.size();

            // 排序并刷新列表
            updateStationInfo(type, false, true);

            // 请求每个站的功率信息及故障、越限、低效告警数量
            for (int i = 0; i < mStationInfos.size(); i++) {
                ItemEntity subFrItem = mStationInfos.get(i);

                Message msg = new Message();
                // The request carries the entity's original index in arg1, not its list position.
                // The list is re-sorted before and while replies arrive, so each reply handler
                // finds its row by this index through getItemEbtity.
                msg.arg1 = subFrItem.index;

                Map<String, String> urlParam = new HashMap<String, String>();
                String sid = subFrItem.sid;
                urlParam.put("stationId", sid);
                if (!provider.requestPlantInfo(mHandler, mURL, urlParam, msg)) {
                    Log.i(TAG, "requestPlantInfo failed!");
                }
                if(alarmRequestUrl != null) {
                    if (!alarmMgr.requestAlarmNum(mHandler, alarmRequestUrl, urlParam, msg)) {
                        Log.i(TAG, "requestAlarmNum failed!");
                    }
                    if (!alarmMgr.requestLimitAlarmNum(mHandler, alarmRequestUrl, urlParam, msg)) {
                        Log.i(TAG, "requestLimitAlarmNum failed!");
                    }
                }

                // The same map is refilled with the sid/alarmType/state parameters that the
                // inefficiency request takes, in place of stationId.
                urlParam.clear();
                urlParam.put("sid", sid);
                urlParam.put("alarmType", "behindAlarm");
                urlParam.put("state", String.valueOf(0));
                // The inefficiency count is requested only when a KPI address is configured and is
                // not "0". Device and limit counts need the alarm URL instead.
                if (efficentAlarmRequestUrl != null && !efficentAlarmRequestUrl.equals("0")) {
                    if (!alarmMgr.requestInefficientAlarmNum(mHandler, LocalData.getInstance().getXmppAppKpiIp(null), urlParam, msg)) {
                        Log.i(TAG, "requestInefficientAlarmNum failed!");
                    }
                }

            }
            // The search helper is fed a copy of the freshly built list: it reads it on a background
            // thread while the next answer refills mStationInfos. Search results are matched back to
            // these entities by sid.
            ContactsHelperMiantain.getInstance().startLoadContacts(new ArrayList<>(mStationInfos));

        }else {
            ptrFrameLayout.refreshComplete();
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Null beans are skipped, so the list can be shorter than the server array while indices keep
     * their array positions.
     */
    private void addItemEntity(PlantList.MaintainStationBean info, int index) {
        if (info == null) {
            return;
        }
        ItemEntity newEntity = new ItemEntity();
        newEntity.index = index;
        newEntity.stationName = info.getStationName();
        newEntity.sid = info.getsId();

        // The "kWh" suffix is added only when todayPower is not the Double.MIN_VALUE placeholder.
        newEntity.todayPower = NumberFormatPresident.format(info.getTodayPower(), "###,##0.00", "") + (info.getTodayPower() != Double.MIN_VALUE ? "kWh" : "");
        newEntity.capacity = info.getInstallCapacity();

        String[] ss = Utils.handlePowerUnit3(info.getInstallCapacity());
        newEntity.installCapacity = ss[0] + ss[1];

        String perTime;
        double perTime_d;

        // Hours of full-capacity output: todayPower / (capacity × 1000). For example, 4000 and a
        // capacity of 2 give 4000 / 2000 = 2.00h. A capacity of 0 or Double.MIN_VALUE (unset)
        // gives "N/A", with -1 as the numeric value.
        if(info.getInstallCapacity() != 0 && info.getInstallCapacity() != Double.MIN_VALUE) {
            perTime_d = info.getTodayPower() / (info.getInstallCapacity()*1000);
            perTime = NumberFormatPresident.numberFormat(perTime_d, "###,##0.00", "h");
        }else{
            perTime_d = -1;
            perTime = "N/A";
        }
        newEntity.perTime_d = perTime_d;
        newEntity.perTime = perTime;

        // Live values start as "N/A" until their replies arrive.
        newEntity.perPower = "N/A";
        newEntity.deviceAlarmNum = "N/A";
        newEntity.limitAlarmNum = "N/A";
        newEntity.inefficientAlarmNum = "N/A";

        // Every new entity starts with one pending alarm-count round. While the count is non-zero,
        // getView shows the row's progress bar. handleAlarmNumBack lowers it, and at zero the bar
        // is hidden after one second.
        newEntity.requestAlarmNumCount = newEntity.requestAlarmNumCount + 1;

        mStationInfos.add(newEntity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideSoftInput();
                back();
                break;
            case R.id.rlyt_station_name:
                // Tapping the tab that is already selected flips its sort direction. Tapping a
                // different tab keeps that tab's stored direction.
                type = 0;
                // preType！=0说明是第一次点击该图标，这个时候不需要改变状态
                if(preType == 0) {
                    updateSort(0, true);
                }
                updateStationInfo(type, false, true);
                preType = type;
                mStatoinList.setSelection(0);
                break;
            case R.id.rlyt_station_time:
                type = 1;
                // preType！=1说明是第一次点击该图标，这个时候不需要改变状态
                if(1 == preType) {
                    updateSort(1, true);
                }
                updateStationInfo(type, false, true);
                preType = type;
                mStatoinList.setSelection(0);
                break;
            case R.id.rlyt_station_power:
                type = 2;
                if (2 == preType) {
                    updateSort(2, true);
                }
                changeBg(type);
                // 功率信息全部返回后才重新排序
                if(powerCount == allCount) {
                    updateStationInfo(type, false, true);
                }
                preType = type;
                mStatoinList.setSelection(0);
                break;
            case R.id.iv_message_box:
                if(messageBox.getVisibility() == View.VISIBLE) {
                    Intent intent;
                    if (LocalData.getInstance().getShowNewMessagaBox()) {
                        intent = new Intent(this, NewMessageBoxActivity.class);
                    }else {
                        intent = new Intent(this, MessageBoxActivity.class);
                    }
                    intent.putExtra("stationId", "allStation");
                    this.startActivity(intent);
                }
                break;
            case R.id.tv_cancel:
            {
                if(cancel.getVisibility()==View.VISIBLE)
                {
                    if (searchList != null && searchList.size() > 0) {
                        searchList.clear();
                    }
                    mBack.setVisibility(View.VISIBLE);
                    ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                    textView.setText("");
                    mSearchView.clearFocus();
                    cancel.setVisibility(View.GONE);

                    messageBox.setVisibility(View.VISIBLE);
                    topTab.setVisibility(View.VISIBLE);

                    mStatoinList.setSelection(0);
                }
            }break;
            default:

                break;
        }

    }

    private void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int len = 0;
        if (mPlantList != null) {
            if (mPlantList.getStationList() != null) {
                len = mPlantList.getStationList().length;
            }
        }

        // The station list and its size go to SwitchOverActivity. The size is 0 when no list has
        // been loaded.
        bundle.putInt("stationListSize", len);
        bundle.putSerializable("stationList", mPlantList);
        intent.putExtras(bundle);

        // The station id stored before this screen is kept. Only when none is stored is the first
        // station in the current sort order chosen.
        LastPosition = LocalData.getInstance().getStationId();
        if(LastPosition!=null){
            LocalData.getInstance().setStationId(LastPosition);
        }else {
            if(mStationInfos != null && !mStationInfos.isEmpty()) {
                LocalData.getInstance().setStationId(mStationInfos.get(0).sid);
            }else{
                finish();
            }
        }

        intent.putExtra("isOverViewCome", false);
        intent.setClass(this, SwitchOverActivity.class);
        startActivity(intent);

    }

    private void updateStationInfo(int type, boolean complete, boolean refreshData) {

        if (refreshData) {
            // The comparator takes both the column and its stored direction. sortTypeMap is filled
            // by the three updateSort calls in onCreate.
            mStationCompare.setType(type, sortTypeMap != null ? sortTypeMap.get(type) : null);
            Collections.sort(mStationInfos, mStationCompare);
        }

        changeBg(type);
        if (mStationAdapter != null) {
            // The pull-to-refresh animation is finished only when the caller marks the load as
            // complete.
            if(complete) {
                ptrFrameLayout.refreshComplete();
            }
            mStationAdapter.setDatas(mStationInfos);
        } else {
            ptrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mPlantList) {
            if ((null != mPlantList.getStationList()) && (position <= mPlantList.getStationList().length)) {

                hideSoftInput();
                // The item comes from the adapter, so in search mode it is a search result, not an
                // entry of mStationInfos.
                ItemEntity item = (ItemEntity) parent.getItemAtPosition(position);
                LocalData.getInstance().setStationInstall(String.valueOf(item.installCapacity));

                if (item != null) {
                    setListResult(item.sid);
                }
            }
        }
    }

    private void setListResult(String sid) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The full station list is passed along with the chosen sid, which becomes the current
        // station.
        bundle.putSerializable("stationList", mPlantList);

        if (mPlantList.getStationList() != null) {
            intent.putExtra("stationListSize", mPlantList.getStationList().length);
        }
        intent.putExtras(bundle);
        LocalData.getInstance().setStationId(sid);
        intent.putExtra("isOverViewCome", false);
        intent.setClass(this, SwitchOverActivity.class);
        startActivity(intent);

    }

    private class StationAdapter extends BaseAdapter {

        private List<ItemEntity> mDatas;

        /**
         * The adapter keeps the given list itself, so later changes to that list show up on the
         * next notifyDataSetChanged.
         */
        public void setDatas(List<ItemEntity> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // The row layout follows the configured language, matching the screen layout
                // chosen in onCreate.
                String language = Utils.getConfigLanguge(MiantainStationList.this.mContext);
                if (language.endsWith("en")) {
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.station_lsit_item_en, null , false);
                } else if(language.endsWith("ja")) {
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.station_lsit_item_ja, null , false);
                } else {
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.station_lsit_item, null , false);
                }
                viewHolder.num = (TextView) convertView.findViewById(R.id.num);
                viewHolder.stationName = (TextView) convertView.findViewById(R.id.station_name);
                viewHolder.capacity = (TextView) convertView.findViewById(R.id.capacity);
                viewHolder.todayPower = (TextView) convertView.findViewById(R.id.day_power);

                viewHolder.perPower = (TextView) convertView.findViewById(R.id.power_efficiency);
                viewHolder.perTime = (TextView) convertView.findViewById(R.id.time_efficiency);

                viewHolder.deviceAlarmNum = (TextView) convertView.findViewById(R.id.tv_device_alarm_num);
                viewHolder.limitAlarmNum = (TextView) convertView.findViewById(R.id.tv_limit_alarm_num);
                viewHolder.inefficientAlarmNum = (TextView) convertView.findViewById(R.id.tv_inefficient_alarm_num);
                viewHolder.inefficientAlarmName = (TextView) convertView.findViewById(R.id.tv_inefficient_alarm);

                viewHolder.wraningContainer = (LinearLayout) convertView.findViewById(R.id.warning_container);

                viewHolder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_alarm_num_cover);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The row number is the display position, starting at 1, not the station's original
            // index.
            viewHolder.num.setText(String.valueOf(position + 1));
            viewHolder.stationName.setText(mDatas.get(position).stationName);
            viewHolder.capacity.setText(mDatas.get(position).installCapacity);
            viewHolder.todayPower.setText(mDatas.get(position).todayPower);
            viewHolder.perPower.setText(mDatas.get(position).perPower);
            viewHolder.perTime.setText(mDatas.get(position).perTime);
            viewHolder.deviceAlarmNum.setText(mDatas.get(position).deviceAlarmNum);
            viewHolder.limitAlarmNum.setText(mDatas.get(position).limitAlarmNum);
            viewHolder.inefficientAlarmName.setText(getString(R.string.inefficiency_alarm));
            viewHolder.inefficientAlarmNum.setText(mDatas.get(position).inefficientAlarmNum);

            // 默认URL没有配置的状态下，不显示告警，这里处理这种状态
            if(TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN))) {
                viewHolder.wraningContainer.setVisibility(View.GONE);
            } else {
                viewHolder.wraningContainer.setVisibility(View.VISIBLE);
            }

            // When no alarm round is pending, the bar is hidden one second later through
            // ONE_ALARM_NUM_BACK rather than at once.
            if(mDatas.get(position).requestAlarmNumCount == 0) {
                if(viewHolder.mProgressBar.getVisibility() == View.VISIBLE) {
                    // 延迟隐藏进度条
                    Message message = new Message();
                    message.what = ONE_ALARM_NUM_BACK;
                    message.obj = viewHolder;
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }else {
                if(viewHolder.mProgressBar.getVisibility() == View.GONE) {
                    // 只有配置了告警URL才显示进度条
                    if(!TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN))) {
                        viewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView num;
            private TextView stationName;
            private TextView capacity;
            private TextView perPower;
            private TextView perTime;
            private TextView todayPower;
            private TextView deviceAlarmNum;
            private TextView limitAlarmNum;
            private TextView inefficientAlarmNum;
            private TextView inefficientAlarmName;
            private LinearLayout wraningContainer;
            private ProgressBar mProgressBar;

        }
    }


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 510:
                    if (msg.obj instanceof PlantList) {
                        PlantList ret = (PlantList) msg.obj;
                        handleStationBean(ret);
                    }else {
                        ptrFrameLayout.refreshComplete();
                    }
                    if (mCustomProgressDialogManager != null
                            && mCustomProgressDialogManager.isShowing()) {
                        mCustomProgressDialogManager.decrease();
                    }
                    break;
                case ALL_ALARM_NUM_BACK:
                    if(mStationAdapter != null) {
                        mStationAdapter.setDatas(mStationInfos);
                    }
                    break;

                case 501:
                    // 根据实时功率计算单位容量功率
                    if (msg.obj instanceof PlantInfo) {
                        PlantInfo ret = (PlantInfo) msg.obj;
                        // Replies are handled only while fewer than mStationInfos.size() have been
                        // counted, so extra replies after the list shrinks are not applied.
                        if (ret != null && powerCount < mStationInfos.size() && ret.getRetCode() == ServerRet.OK) {
                            // The row is looked up by the index sent with the request, because the
                            // list may have been re-sorted since it was sent. getItemEbtity
                            // returns null when no entity has that index.
                            ItemEntity item = getItemEbtity(ret.getUserDefinedMessage().arg1);

                            double perPower_d = Double.MIN_VALUE;
                            String perPower;
                            // Power per unit capacity: currentPower / 1000 / capacity. For
                            // example, 1500 with a capacity of 3 gives 0.50MW. A zero or unset
                            // capacity gives "N/A" and keeps Double.MIN_VALUE as the numeric
                            // value.
                            if(item.capacity != 0 && item.capacity != Double.MIN_VALUE) {
                                perPower_d = ret.getCurrentPower() / 1000.0 / item.capacity;
                                perPower = NumberFormatPresident.numberFormat(perPower_d, "###,##0.00", "MW");
                            }else {
                                perPower = "N/A";
                            }
                            item.perPower = perPower;
                            item.perPower_d = perPower_d;
                        }
                    }
                    // This counts every reply, including failed or malformed ones. Otherwise
                    // powerCount could never reach allCount and the power sort would never run.
                    powerCount++;

                    // The list is re-sorted only after the last power reply has arrived. This call
                    // also ends the pull-to-refresh animation, because complete is true.
                    if (powerCount == allCount) {
                        updateStationInfo(type, true, true);
                    }
                    break;

                case 612:
                    if(msg.obj instanceof MessageBoxBean) {
                        // hasWaitRead latches. Once an unread message has been seen, later replies
                        // cannot reset the icon. Only onResume and pull-to-refresh clear the flag.
                        if(hasWaitRead) {
                            return;
                        }
                        MessageBoxBean messageBoxBean = (MessageBoxBean) msg.obj;
                        if(messageBoxBean.getServerRet() != ServerRet.OK) {
                            return;
                        }
                        // The icon is reset first and then set again only if the reply lists at
                        // least one message.
                        messageBox.setImageResource(R.drawable.ic_no_message);
                        if(messageBoxBean != null&&messageBoxBean.getList()!= null&&messageBoxBean.getList().size()>0) {
                            hasWaitRead = true;
                            messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }else if(msg.obj instanceof NewMessageBoxBean) {
                        if(hasWaitRead) {
                            return;
                        }
                        NewMessageBoxBean messageBoxBean = (NewMessageBoxBean) msg.obj;
                        if(messageBoxBean.getServerRet() != ServerRet.OK) {
                            return;
                        }
                        messageBox.setImageResource(R.drawable.ic_no_message);
                        if(messageBoxBean != null&&messageBoxBean.getList()!= null&&messageBoxBean.getList().size()>0) {
                            hasWaitRead = true;
                            messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }

                    break;

                case 60:
                    if (msg.obj instanceof List) {
                        if(hasWaitRead) {
                            return;
                        }
                        List<MessageBoxBean.MessageInfo> messageList = (List<MessageBoxBean.MessageInfo>) msg.obj;
                        if(messageList != null && messageList.size() != 0) {
                            for(MessageBoxBean.MessageInfo messageInfo : messageList) {
                                if (messageInfo.getReadflag() == MessageSQLiteHelper.WAIT_READ) {
                                    hasWaitRead = true;
                                    messageBox.setImageResource(R.drawable.ic_get_message);
                                }
                            }
                        }
                    } else if (msg.obj instanceof NewMessageBoxBean) {
                        // The unread icon and flag follow the reported unread count in both
                        // directions, unlike the other branches, which only set them.
                        if (((NewMessageBoxBean) msg.obj).getNotReadNum() > 0) {
                            hasWaitRead = true;
                            messageBox.setImageResource(R.drawable.ic_get_message);
                        } else {
                            hasWaitRead = false;
                            messageBox.setImageResource(R.drawable.ic_no_message);
                        }
                    }
                    break;

                case 601:
                    // 有待办工单时显示消息红点
                    if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                        Elec2TypeTicketTodoRet ret = (Elec2TypeTicketTodoRet) msg.obj;
                        if (ret.getmServerRet().equals(ServerRet.OK)) {
                            if (ret.getmListTicketTodoRet() != null && ret.getmListTicketTodoRet().size() > 0){
                                messageBox.setImageResource(R.drawable.ic_get_message);
                            }
                        }
                    }
                    break;

                case 2804:
                    if (msg.obj instanceof PushRegisterRetMsg) {
                        Log.i(TAG, "PushRegisterRetMsg data come!");
                        PushRegisterRetMsg ret = (PushRegisterRetMsg) msg.obj;
                        // A topic id in the reply selects the push service with the returned
                        // connection details. Without one, the message service is started. Either
                        // service is started only if it is not already running and the KPI address
                        // is not "0".
                        if(ret.getTopicId() != null) {
                            if(!isPushServiceWorked()) {
                                String kpi_710_ip = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
                                if(!"0".equals(kpi_710_ip)) {
                                    Intent intent = new Intent(MiantainStationList.this, PushService.class);
                                    intent.putExtra("topicId", ret.getTopicId());
                                    intent.putExtra("address", ret.getAddress());
                                    intent.putExtra("userName", ret.getUsername());
                                    intent.putExtra("password", ret.getPassword());
                                    startService(intent);
                                }
                            }
                        }else {
                            if(!isXmppServiceWorked()) {

                                String kpi_710_ip = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
                                if(!"0".equals(kpi_710_ip)) {
                                    Intent intent = new Intent(MiantainStationList.this, MessageService.class);
                                    startService(intent);
                                }
                            }
                        }
                    }
                    break;

                case 2:
                    HandleDeviceNumReturn(msg.obj);
                    break;
                case 5:
                    HandleLimitNumReturn(msg.obj);
                    break;
                case 7:
                    HandleInefficentNumReturn(msg.obj);
                    break;
                case ONE_ALARM_NUM_BACK: {
                    if(msg.obj instanceof StationAdapter.ViewHolder) {
                        StationAdapter.ViewHolder viewHolder = (StationAdapter.ViewHolder) msg.obj;
                        viewHolder.mProgressBar.setVisibility(View.GONE);
                    }
                }break;

                default:
                    break;
            }
        }
    };

    private void handleAlarmNumBack(ItemEntity item) {
        // Nothing changes unless all three alarm texts are set. addItemEntity sets each of them to
        // "N/A".
        if(item.deviceAlarmNum == null || item.limitAlarmNum == null || item.inefficientAlarmNum == null) {
            return ;
        }
        // The count is kept at zero or above. With three alarm replies per station and a start
        // value of 1, the first successful reply already lets the progress bar hide.
        if(item.requestAlarmNumCount != 0) {
            item.requestAlarmNumCount = item.requestAlarmNumCount - 1;
        }
        mStationAdapter.notifyDataSetChanged();

        // Alarm values are mirrored into the matching search result, and the adapter switches to
        // the search list. This happens only when a search list with entries exists.
        if(searchList != null && searchList.size() > 0) {
            for(ItemEntity entity : searchList) {
                if(item.sid.equals(entity.sid)) {
                    entity.perPower = item.perPower;
                    entity.deviceAlarmNum = item.deviceAlarmNum;
                    entity.limitAlarmNum = item.limitAlarmNum;
                    entity.inefficientAlarmNum = item.inefficientAlarmNum;
                    entity.requestAlarmNumCount = item.requestAlarmNumCount;
                    mStationAdapter.setDatas(searchList);
                    break;
                }
            }
        }
    }

    private void HandleDeviceNumReturn(Object obj) {
        if(obj instanceof AlarmNumInfo) {
            AlarmNumInfo alarmNumInfo = (AlarmNumInfo) obj;
            // This guard caps processing at one reply per station in the current list.
            if(alarmNumInfo != null && deviceWarningCount < mStationInfos.size()) {
                if(alarmNumInfo.getRetCode() == ServerRet.OK) {
                    ItemEntity item = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                    int importantNum = alarmNumInfo.getImportantWarningNum();
                    int commonNum = alarmNumInfo.getCommonWarningNum();
                    int tipsNum = alarmNumInfo.getTipsWarningNum();
                    // Integer.MIN_VALUE marks a missing count and is treated as zero. Totals over
                    // 99 are capped for display, e.g. 40 + 50 + 20 = 110 shows as "99+".
                    importantNum = importantNum == Integer.MIN_VALUE ? 0 : importantNum;
                    commonNum = commonNum == Integer.MIN_VALUE ? 0 : commonNum;
                    tipsNum = tipsNum == Integer.MIN_VALUE ? 0 : tipsNum;
                    int totalNum = importantNum + commonNum + tipsNum;
                    String totalNumString = totalNum == Integer.MIN_VALUE ? "N/A" : totalNum > 99 ? "99+" : String.valueOf(totalNum);
                    item.deviceAlarmNum = totalNumString;
                    handleAlarmNumBack(item);
                }
            }
        }
        // This counts every reply, successful or not. Once the count reaches the list size, later
        // replies are ignored by the size check above.
        deviceWarningCount = deviceWarningCount + 1;
    }

    private void HandleLimitNumReturn(Object obj) {
        if(obj instanceof AlarmNumInfo) {
            AlarmNumInfo alarmNumInfo = (AlarmNumInfo) obj;
            if(alarmNumInfo != null&& limitWarningCount < mStationInfos.size()) {
                if (alarmNumInfo.getRetCode() == ServerRet.OK) {
                    ItemEntity item = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                    int importantNum = alarmNumInfo.getImportantWarningNum();
                    int commonNum = alarmNumInfo.getCommonWarningNum();
                    int tipsNum = alarmNumInfo.getTipsWarningNum();
                    // Same rule as the device count: Integer.MIN_VALUE counts as 0, and a total
                    // above 99 shows as "99+".
                    importantNum = importantNum == Integer.MIN_VALUE ? 0 : importantNum;
                    commonNum = commonNum == Integer.MIN_VALUE ? 0 : commonNum;
                    tipsNum = tipsNum == Integer.MIN_VALUE ? 0 : tipsNum;
                    int totalNum = importantNum + commonNum + tipsNum;
                    String totalNumString = totalNum == Integer.MIN_VALUE ? "N/A" : totalNum > 99 ? "99+" : String.valueOf(totalNum);
                    item.limitAlarmNum = totalNumString;
                    handleAlarmNumBack(item);
                }
            }

        }
        limitWarningCount = limitWarningCount + 1;
    }

    private void HandleInefficentNumReturn(Object obj) {
        if(obj instanceof AlarmNumInfo) {
            AlarmNumInfo alarmNumInfo = (AlarmNumInfo) obj;
            if(alarmNumInfo != null&& inefficentWarningCount < mStationInfos.size()) {
                if (alarmNumInfo.getRetCode() == ServerRet.OK) {
                    ItemEntity item = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                    int importantNum = alarmNumInfo.getImportantWarningNum();
                    int commonNum = alarmNumInfo.getCommonWarningNum();
                    int tipsNum = alarmNumInfo.getTipsWarningNum();
                    // Same rule as the other counts: Integer.MIN_VALUE counts as 0, and a total
                    // above 99 shows as "99+".
                    importantNum = importantNum == Integer.MIN_VALUE ? 0 : importantNum;
                    commonNum = commonNum == Integer.MIN_VALUE ? 0 : commonNum;
                    tipsNum = tipsNum == Integer.MIN_VALUE ? 0 : tipsNum;
                    int totalNum = importantNum + commonNum + tipsNum;
                    String totalNumString = totalNum == Integer.MIN_VALUE ? "N/A" : totalNum > 99 ? "99+" : String.valueOf(totalNum);
                    item.inefficientAlarmNum = totalNumString;
                    handleAlarmNumBack(item);
                }
            }
        }
        inefficentWarningCount = inefficentWarningCount + 1;
    }


    /**
     * Finds the entity by the index it was given in addItemEntity, not by list position. Returns
     * null when nothing matches.
     */
    private ItemEntity getItemEbtity(int index) {
        if (mStationInfos != null && mStationInfos.size() > 0) {
            for (ItemEntity item : mStationInfos) {
                if (item != null && index == item.index) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause( this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key goes to SwitchOverActivity through back(), not through the default
                // back handling.
                back();
                return false;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 请求消息盒子和待办工单，用于更新消息图标的红点
     */
    private void requestMessageBox() {
        HashMap<String, String> urlParam = new HashMap<String, String>();
        urlParam.put("userName", LocalData.getInstance().getLoginUserName());
        urlParam.put("page", "1");
        urlParam.put("pageSize", "100");
        MessageDatabase database = MessageDatabase.getInstance();

        // The new message box asks for unread messages from the last three days. The older box
        // asks for messages since the stored update time, and falls back to three days when that
        // time is empty.
        if(LocalData.getInstance().getShowNewMessagaBox()){
            urlParam.put("msgType", "");
            urlParam.put("isRead", "0");
            urlParam.put("lastDate", getThreeDayAgo());
        }else {
            if("".equals(database.getUpdateTime())){
                urlParam.put("lastDate", getThreeDayAgo());
            }else {
                urlParam.put("lastDate", database.getUpdateTime());
            }
            }

        Elec2TypeTicketMgrImpl elec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
        String url = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));

        if (!elec2TypeTicketMgr.getMessageScanInfo(mHandler, url, urlParam)) {
            Log.i(TAG, "getMessageScanInfo request failed!");
        }

        // The pending-ticket request asks for page 1 with 50 fault tickets in the configured
        // language. Its reply is handled in case 601.
        Elec2TypeTicketTodoReq mReq = new Elec2TypeTicketTodoReq(LocalData.getInstance().getLoginUserName(), null, null, 1, 50, "fault", Utils.getConfigLanguge(this));
        Elec2TypeTicketMgrImpl.getInstance().getElec2TypeTicketTodoObjList(mHandler, url, mReq, null);
    }

    /**
     * 获取3天以前的日期
     */
    private String getThreeDayAgo() {
        // Three days before the current moment, formatted as yyyy-MM-dd HH:mm:ss in the device's
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        Date threeDay = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String threeDayAgo = format.format(threeDay);
        return threeDayAgo;
    }


    /**
     * 隐藏软键盘并清除搜索框焦点
     */
    private void hideSoftInput() {
        if (mSearchView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
            mSearchView.clearFocus();
        }
    }

    /**
     * Row model for the station list, also used by the search helper as a contact-like entry with
     * pinyin units, a sort key and match keywords.
     */
    public static class ItemEntity {
        private boolean mSelected;
        private boolean mHideMultipleContacts;
        private boolean mHideOperationView;
        private boolean mBelongMultipleContactsPhone;
        // 一个联系人多个号码所有信息
        private List<ItemEntity> mMultipleNumbersContacts;
        // 联系人姓名的拼音
        private List<PinyinUnit> mNamePinyinUnits;
        private String mSortKey;
        // 匹配关键字缓存
        private StringBuffer mMatchKeywords;
        public double perTime_d;
        public double perPower_d;
        public int index;
        public String stationName;
        public String sid;

        public double capacity;
        public String installCapacity;
        public String todayPower;
        public String perPower;
        public String perTime;
        public String deviceAlarmNum;
        public String limitAlarmNum;
        public String inefficientAlarmNum;

        public String riskEarlyAlarmNum;

        public String[] deviceAlarmSpec = {"N/A", "N/A","N/A"};
        public String[] limitAlarmSpec = {"N/A", "N/A","N/A"};
        public String[] inefficientAlarmSpec = {"N/A", "N/A","N/A"};

        public int requestAlarmNumCount = 0;

        private List<String> mPhoneNumberList;
        public int type;

        public ItemEntity() {
        }

        public ItemEntity(String sid, String stationName, String phoneNumber, String installCapacity, String todayPower, String perPower, String perTime,
                          String deviceAlarmNum, String limitAlarmNum, String inefficientAlarmNum, String riskEarlyAlarmNum) {
            // 设定容量，当日发电量，功率效率，时间效率的初始状态
            this.stationName = stationName;
            this.sid = sid;
            this.installCapacity = installCapacity;
            this.todayPower = todayPower;
            this.perPower = perPower;
            this.perTime = perTime;

            // 设定告警数量初始状态
            this.deviceAlarmNum = deviceAlarmNum;
            this.limitAlarmNum = limitAlarmNum;
            this.inefficientAlarmNum = inefficientAlarmNum;
            this.riskEarlyAlarmNum = riskEarlyAlarmNum;

            // The field constructors give every entity a phone list holding the given number, an
            // empty pinyin list, a match buffer and an empty list of extra-number entries.
            setPhoneNumberList(new ArrayList<String>());
            getPhoneNumberList().add(phoneNumber);
            setNamePinyinUnits(new ArrayList<PinyinUnit>());
            mMatchKeywords = new StringBuffer();
            mMatchKeywords.delete(0, mMatchKeywords.length());
            setMultipleNumbersContacts(new ArrayList<ItemEntity>());
            setSelected(false);
            setHideMultipleContacts(false);
            setHideOperationView(true);
            setBelongMultipleContactsPhone(false);
        }

        /**
         * Same as the full constructor, with riskEarlyAlarmNum set to "0".
         */
        public ItemEntity(String sid, String stationName, String phoneNumber, String installCapacity, String todayPower, String perPower, String perTime,
                          String deviceAlarmNum, String limitAlarmNum, String inefficientAlarmNum) {
            this(sid, stationName, phoneNumber, installCapacity, todayPower, perPower, perTime,
                    deviceAlarmNum, limitAlarmNum, inefficientAlarmNum, "0");
        }

        @Override
        public String toString() {
            return "ItemEntity{" +
                    "stationName='" + stationName + '\'' +
                    ", installCapacity='" + installCapacity + '\'' +
                    ", todayPower='" + todayPower + '\'' +
                    ", perPower='" + perPower + '\'' +
                    ", perTime='" + perTime + '\'' +
                    ", deviceAlarmNum='" + deviceAlarmNum + '\'' +
                    ", limitAlarmNum='" + limitAlarmNum + '\'' +
                    ", inefficientAlarmNum='" + inefficientAlarmNum + '\'' +
                    ", capacity=" + capacity +
                    ", type=" + type +
                    '}';
        }

        public List<PinyinUnit> getNamePinyinUnits() {
            return mNamePinyinUnits;
        }

        public void setNamePinyinUnits(List<PinyinUnit> namePinyinUnits) {
            this.mNamePinyinUnits = namePinyinUnits;
        }

        /**
         * Returns the first number, or null when the list is missing or empty.
         */
        public String getPhoneNumber() {
            if ((mPhoneNumberList != null) && (mPhoneNumberList.size() >= 1)) {
                return mPhoneNumberList.get(0);
            }
            return null;
        }

        public List<String> getPhoneNumberList() {
            return mPhoneNumberList;
        }

        public void setPhoneNumberList(List<String> phoneNumberList) {
            this.mPhoneNumberList = phoneNumberList;
        }

        /**
         * A number already in the list is ignored. A new number is added and also produces a
         * linked entity that copies this one's fields and is marked as belonging to a multi-number
         * entry. This relies on mMultipleNumbersContacts, which only the field constructors
         * create.
         */
        public void addPhoneNumber(String phoneNumber) {
            if (mPhoneNumberList == null) {
                mPhoneNumberList = new ArrayList<>();
            }
            int index = 0;
            for (; index < mPhoneNumberList.size(); index++) {
                if (mPhoneNumberList.get(index).equals(phoneNumber)) {
                    break;
                }
            }
            if (index >= mPhoneNumberList.size()) {
                mPhoneNumberList.add(phoneNumber);

                // 以下是添加数据
                ItemEntity newEntity = new ItemEntity(sid, stationName, phoneNumber, installCapacity,
                        todayPower, perPower, perTime, deviceAlarmNum, limitAlarmNum, inefficientAlarmNum);
                newEntity.setSortKey(mSortKey);
                newEntity.setNamePinyinUnits(mNamePinyinUnits);
                newEntity.setHideMultipleContacts(true);
                newEntity.setBelongMultipleContactsPhone(true);
                mMultipleNumbersContacts.add(newEntity);
                setBelongMultipleContactsPhone(true);
            }
        }

        public String getSortKey() {
            return mSortKey;
        }

        public void setSortKey(String sortKey) {
            this.mSortKey = sortKey;
        }

        public StringBuffer getMatchKeywords() {
            return mMatchKeywords;
        }

        /**
         * The buffer is reused: it is emptied and then filled, never replaced.
         */
        public void setMatchKeywords(String matchKeywords) {
            mMatchKeywords.delete(0, mMatchKeywords.length());
            mMatchKeywords.append(matchKeywords);
        }

        public void clearMatchKeywords() {
            mMatchKeywords.delete(0, mMatchKeywords.length());
        }

        public List<ItemEntity> getMultipleNumbersContacts() {
            return mMultipleNumbersContacts;
        }

        public void setMultipleNumbersContacts(List<ItemEntity> multipleNumbersContacts) {
            this.mMultipleNumbersContacts = multipleNumbersContacts;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }

        public boolean isHideMultipleContacts() {
            return mHideMultipleContacts;
        }

        public void setHideMultipleContacts(boolean hideMultipleContacts) {
            this.mHideMultipleContacts = hideMultipleContacts;
        }

        public boolean isHideOperationView() {
            return mHideOperationView;
        }

        public void setHideOperationView(boolean hideOperationView) {
            this.mHideOperationView = hideOperationView;
        }

        public boolean isBelongMultipleContactsPhone() {
            return mBelongMultipleContactsPhone;
        }

        public void setBelongMultipleContactsPhone(boolean belongMultipleContactsPhone) {
            this.mBelongMultipleContactsPhone = belongMultipleContactsPhone;
        }
    }




}
