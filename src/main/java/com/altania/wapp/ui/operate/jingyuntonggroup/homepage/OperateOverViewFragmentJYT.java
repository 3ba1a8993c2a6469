/*
 * Runs a group home screen: it sends a batch of server requests for the current domain and fills
 * the views from the replies, which come back through one MessageHandler keyed by message type.
 * The views are a map, a station grid, two headline KPI tiles, a customizable KPI grid and a
 * spare-part to-do dot. requestData is the one place that cancels pending OkHttp tags, clears the
 * station lists and sends every request again; onResume, onDomainClick and onBack all lead into
 * it. Normal and household station replies are merged, then copied and ordered on a single-thread
 * executor, and the result returns to the main thread as a HANDLE_SORT_DATA message. Drill-down is
 * kept in parallel id and name stacks, and the static currentDomainId is the domain each request
 * carries.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCenterInfo;
import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.business.group.StationInfoComparator;
import com.altania.wapp.business.group.StationInfoList;
import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.jingyuntonggroup.CustomScrollView;
import com.altania.wapp.business.jingyuntonggroup.CustomizedInfo;
import com.altania.wapp.business.jingyuntonggroup.SpecialDateBean;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.TimeZoneReqMsg;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.language.WappLanguage;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.search.ContactsHelperStationInfo;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.household.SingleStationActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.MapGridViewAdapter;
import com.altania.wapp.ui.operate.jingyuntonggroup.IDomainClickListener;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.SparePartsActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareExportListInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareImportListInfo;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.todo.TodoActivityJyt;
import com.altania.wapp.ui.operate.xiexingroup.PageWidget;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class OperateOverViewFragmentJYT extends Fragment
    implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "OperateOverViewFragmentJYT";
    /**
     * Column count applied to the customized KPI grid in findView.
     */
    private static final int GRIDVIEW_NUMCOLUMNS = 3;
    /**
     * Message type that the sorting executor posts back to mHandler once mArr2List is built; it is
     * also listed in mOkhttpTags.
     */
    private static final int HANDLE_SORT_DATA = 10086;
    /**
     * Bundle key under which newInstance stores the domain id.
     */
    public static String KEY_DOMAINID = "domainId";

    /**
     * Domain sent as "domainId" with every request, and shared by all instances because it is
     * static. It is empty at the top level: findView pushes it as the first history entry,
     * onDestroy resets it to empty, and the household listener accepts stations only while it is
     * empty.
     */
    public static String currentDomainId = "";

    /**
     * KPI tiles built by initCustomizedData in display order, shown in gridView and passed to
     * SpecialDateSelectActivity by the settings button.
     */
    List<SpecialDateBean> list;

    private ImageView setting;

    /**
     * Grid of customized KPI tiles, given a fresh OperateOverViewAdapterJYT on every customized
     * reply and an empty one in resetData.
     */
    private MyGridView gridView;

    private OperateOverViewAdapterJYT mOperateOverViewAdapterJYT;
    /**
     * Gate for onDomainClick; setMapMaker sets it to true each time new markers are built.
     */
    private boolean itemCanClick = true;

    /**
     * True while the station list is enlarged by switchScreenList.
     */
    private boolean mIsScreenList;

    /**
     * List height saved just before enlarging and written back when the list shrinks.
     */
    private int mOldHeightOfList;

    /**
     * Size of the enlarge icon, saved when enlarging and written back on both paths of
     * switchScreenList.
     */
    private int mOldWidthOfScreen;

    private int mOldHeightOfScreen;

    private ImageView mapSwitch;

    private ImageView mIvScreen;

    /**
     * Container of the station grid shown over the map. Whether it is shown decides what
     * switchMapMode, showMAmap and setUserVisibleHint do.
     */
    public LinearLayout mMapGridList;
    public LinearLayout llIndexTop;

    private GridView maplist;

    private ImageView ivTipClose;
    private LinearLayout llytTip;
    /**
     * Height of llIndexTop as read in findView; setTipHeight gives the map-switch tip this height.
     */
    public int topHeight;

    public AMapFragment mAMapFragment;
    public GoogleMapFragment mGoogleFragment;
    private HomeChartFragment mHomeChartFragment;
    private HomePieFragment mHomePieFragment;
    private PRRankFragment prRankFragment;
    /**
     * Page view that gets the AMap screenshot and a bitmap of the station list in showMAmap.
     */
    private PageWidget mPageWidget;

    private FrameLayout mapContainer;

    /**
     * Ends up as the activity's support fragment manager, because findView overwrites the value
     * set in initFragmentView. The map and data fragments are therefore looked up and added by tag
     * in the activity's manager.
     */
    private FragmentManager mFragmentManager;

    private MapGridViewAdapter mapGridViewAdapter;

    /**
     * Scroll view that is told the map container and station grid through addFocusView and
     * setAMapView.
     */
    private CustomScrollView sv;

    /**
     * Station search field; requestData, onBack and resetData reset it.
     */
    private CustomSearchview mSearchView;

    private TextView tv_name_1, tv_value_1, tv_unit_1, tv_name_2, tv_value_2, tv_unit_2;
    private ImageView mChangeMap;
    private TextView tvTip;
    private Context mContext;

    private String url;
    /**
     * Latest group center reply, forwarded to both map fragments.
     */
    private GroupCenterInfo mCenterInfo;

    /**
     * Merged list handed to setMapMaker: normal stations first, then household ones.
     */
    private List<StationInfo> mStationList = new ArrayList<StationInfo>();
    /**
     * Household stations converted from the 2902 reply; it is filled only at the top-level domain.
     */
    private List<StationInfo> mHouseHold = new ArrayList<StationInfo>();
    /**
     * Normal stations from the 2613 reply.
     */
    private List<StationInfo> mNormal = new ArrayList<StationInfo>();

    private Bitmap mMapBitmap;

    /**
     * Header title. It comes from the group info reply at the top level, from the clicked domain
     * on drill-down, and from the name stack on back.
     */
    private String titleName;
    /**
     * Shared comparator; listDescSort switches it to descending before every sort.
     */
    private StationInfoComparator comparator = new StationInfoComparator();

    /**
     * True shows the AMap fragment and false the Google one. It starts from Utils.isZh and is
     * toggled by iv_change_map.
     */
    private boolean isAMapShow = true;

    /**
     * Fragment tags used to find map fragments the manager already holds, so a recreated view
     * reuses them instead of adding duplicates.
     */
    private String mAMapTag = "amapTag";
    private String mGMapTag = "gmapTag";

    /**
     * Routes each reply Message to the listener registered for its type. LogUploadHelper, the
     * providers and the sorting executor all post to it.
     */
    private MessageHandler mHandler = new MessageHandler();
    /**
     * Counts outstanding work: several requests call plus, and each listener, or a send that
     * fails, calls decrease.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Sends group KPI requests whose replies arrive on mHandler under the listener types below.
     */
    private IGroupKpiProvider kpiProvider;
    /**
     * LocalData singleton, used here to record the log upload result.
     */
    private LocalData mInstance;
    private SvrVarietyLocalData mLocalData;

    /**
     * Copies made on the executor thread by copyStationInfos2MapInfos; mArr2List is their ordered
     * list, shared by the map fragments, the station grid, search and getData.
     */
    private StationInfo[] mStationInfosMap;
    private List<StationInfo> mArr2List;

    /**
     * Timer and current task that hide the map-switch tip 3000 ms after it appears.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Host activity, cast in onAttach, which shows the header title and back button. A host that
     * does not implement IDomainClickListener makes onAttach throw ClassCastException.
     */
    private IDomainClickListener mDomainClickListener;
    /**
     * Pairs the normal and household station replies: the first reply sets it, and the second
     * finds it set and builds the markers. onResume and resetData clear it before new requests go
     * out.
     */
    private boolean mapLoadingFlag = false;
    /**
     * Number of sub-domain entries (type 1) in the last list built by arr2List.
     */
    private int domainNum = 0;
    /**
     * Drill-down stack of domain ids. Its bottom entry is the id at view creation, onDomainClick
     * pushes and onBack pops.
     */
    private ArrayList<String> domainIdHistory = new ArrayList<String>();
    /**
     * Entries from R.array.customizedInfo, each comma separated. Three fields mean key, name and
     * unit; other entries give key and unit, and the server value then carries "value,name".
     */
    private List<String> customizedList;
    /**
     * Comma-separated KPI keys in display order, read from LocalData in initCustomizedInfo and
     * used by initCustomizedData.
     */
    private String showOrderCustomized;

    /**
     * Names kept in step with domainIdHistory; onBack pops one and reads the new last entry as the
     * title.
     */
    private ArrayList<String> domainNameHistory = new ArrayList<String>();
    private String currentDomainName = "";
    private String isGroup = "true";
    /**
     * False after the first onResume, so later resumes can skip the refresh when the fragment is
     * not visible.
     */
    private boolean isFirstCreate = true;


    /**
     * Group info reply (2601). initTitle and initTable both request GROUP_INFO, so this can run
     * twice per refresh; each run lowers the progress count once.
     */
    private MessageListener mGroupInfoListener = new MessageListener(2601) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.d(TAG, "GROUP_MSG_GROUP_INFO");
            if (msg.obj instanceof GroupInfoKpi) {
                GroupInfoKpi retMsg = (GroupInfoKpi) msg.obj;
                getGroupInfoParams(retMsg);
            }
            mCustomProgressDialogManager.decrease();


        }
    };

    /**
     * Normal station reply (2613). It feeds mNormal and, depending on server version, either
     * builds markers at once or waits for the household reply.
     */
    private MessageListener mStationInfoListener = new MessageListener(2613) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.d(TAG, "GROUP_MSG_STATION_INFO");
            if (msg.obj instanceof StationInfoList) {
                StationInfoList retMsg = (StationInfoList) msg.obj;
                if (ServerRet.OK == retMsg.getRetCode()) {
                    Log.i(TAG, "parse StationInfoList start");
                    // The previous normal list is replaced only on OK; otherwise it stays as
                    // requestData or resetData left it, which is empty.
                    mNormal.clear();
                    mNormal.addAll(Arrays.asList(retMsg.getStationArray()));
                }
            }
            // On servers at or above "IES3.0.0" the map waits for two replies: this one and the
            // household list (2902). Whichever arrives first only sets mapLoadingFlag. The second
            // one merges normal stations, then household ones, and builds the markers. The check
            // compares number by number, so "IES3.0.1" and "IES3.1.0" both qualify.
            if (mLocalData.getSrvVersion() != null && Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
                if (!mapLoadingFlag) {
                    mapLoadingFlag = true;
                } else {
                    mStationList.clear();
                    listDescSort(mNormal);
                    mStationList.addAll(mNormal);
                    listDescSort(mHouseHold);
                    mStationList.addAll(mHouseHold);
                    setMapMaker(mStationList);
                }
            } else {
                // Older servers send no household list, so normal stations alone go to the map.
                // mStationList was already cleared by requestData or resetData.
                listDescSort(mNormal);
                mStationList.addAll(mNormal);
                setMapMaker(mStationList);
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Center info reply (2617); both map fragments get the same center data, whichever one is
     * visible.
     */
    private MessageListener mGroupCenterInfoListener = new MessageListener(2617) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.d(TAG, "GROUP_CENTER_INFO");
            if (msg.obj instanceof GroupCenterInfo) {
                GroupCenterInfo retMsg = (GroupCenterInfo) msg.obj;
                mCenterInfo = retMsg;
                mAMapFragment.setCenterInfoData(mCenterInfo);
                mGoogleFragment.setCenterInfoData(mCenterInfo);
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Household station reply (2902), requested only on servers at IES3.0.0 or later.
     */
    private MessageListener mHouseHoldStationListListener = new MessageListener(2902) {

        @Override
        public void onMesageReceive(Message msg) {
            Log.d(TAG, "HOUSEHOLD_STATION_LIST");
            if (msg.obj instanceof HouseholdStationInfoList) {
                HouseholdStationInfoList list = (HouseholdStationInfoList) msg.obj;
                // Stations are taken only at the top-level domain; a failed reply or a sub-domain
                // leaves mHouseHold empty, but the reply still counts toward the pairing below.
                if (ServerRet.OK == list.getRetCode()
                    && null != list.getStationList() && TextUtils.isEmpty(currentDomainId)) {
                    mHouseHold.clear();
                    mHouseHold.addAll(convertHouseHoldStationData(Arrays.asList(list.getStationList())));
                }

            }
            if (!mapLoadingFlag) {
                mapLoadingFlag = true;
            } else {
                mStationList.clear();

                listDescSort(mNormal);
                mStationList.addAll(mNormal);
                listDescSort(mHouseHold);
                mStationList.addAll(mHouseHold);
                setMapMaker(mStationList);
            }
            mCustomProgressDialogManager.decrease();
        }
    };


    /**
     * Log upload reply (2801) for the upload LogUploadHelper starts in findView; the result is
     * stored in LocalData.
     */
    private MessageListener mLogUploadListener = new MessageListener(2801) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive" + MSG_TYPE);
            if (msg.obj instanceof LogUpLoadRetMsg) {
                LogUpLoadRetMsg retMsg = (LogUpLoadRetMsg) msg.obj;
                ServerRet retCode = retMsg.getRetCode();
                if (ServerRet.OK == retCode) {
                    Log.i(TAG, "upload log success");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                } else {
                    Log.i(TAG, "upload log failed");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    /**
     * Time zone reply (2951). On failure Integer.MIN_VALUE is stored, and the next requestData
     * converts statisticTime with that stored value.
     */
    private MessageListener mTimeZoneRetMsgListener = new MessageListener(2951) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive" + MSG_TYPE);
            if (msg.obj instanceof TimeZoneRetMsg) {
                TimeZoneRetMsg retMsg = (TimeZoneRetMsg) msg.obj;
                if (ServerRet.OK == retMsg.getRetCode()) {
                    // initTimeZone runs after other requests in requestData, so the new zone is
                    // used for statisticTime from the next refresh on.
                    LocalData.getInstance().setTimeZone(retMsg.getTimeZone());
                    Log.i(TAG, "TimeZoneRetMsg success");
                } else {
                    Log.i(TAG, "TimeZoneRetMsg failed");
                    LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Customized KPI reply (2623); tiles are rebuilt only on OK.
     */
    private MessageListener mCustomizedInfoRetMsgListener = new MessageListener(2623) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive" + MSG_TYPE);
            if (msg.obj instanceof CustomizedInfo) {
                CustomizedInfo retMsg = (CustomizedInfo) msg.obj;
                if (ServerRet.OK == retMsg.getRetCode()) {

                    initCustomizedData(retMsg);

                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    /**
     * Group power reply (2624): it only lowers the progress count here.
     */
    private MessageListener mGroupPowerRetMsgListener = new MessageListener(2624) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive" + MSG_TYPE);
            mCustomProgressDialogManager.decrease();
        }
    };
    /**
     * Runs on the main thread after setMapMaker's executor job has built mArr2List. It gives the
     * station grid a new adapter and wires the click and touch handling. setMapMaker posts false
     * as obj, which sends the list to both map fragments.
     */
    private MessageListener mHandleSortDataRetMsgListener = new MessageListener(HANDLE_SORT_DATA) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive" + MSG_TYPE);
            mapGridViewAdapter = new MapGridViewAdapter(mContext, mArr2List);
            maplist.setAdapter(mapGridViewAdapter);
            maplist.setOnItemClickListener(OperateOverViewFragmentJYT.this);
            maplist.setOnTouchListener(OperateOverViewFragmentJYT.this);
            mapGridViewAdapter.notifyDataSetChanged();
            if (!((Boolean) msg.obj).booleanValue()) {
                try {
                    if (mStationInfosMap != null) {
                        mAMapFragment.setData(mArr2List);
                        mGoogleFragment.setData(mArr2List);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "parse StationInfoList error", e);
                }
            } else {
                Log.i(TAG, "request StationInfoList failed");
            }
            // Gives the ordered list to the search helper; later searches in initSearchView filter
            // this list.
            ContactsHelperStationInfo.getInstance().startLoadContacts(mArr2List);
        }
    };

    /**
     * Set by the spare import (3008) and export (3009) replies. validData records whether either
     * reply so far had rows.
     */
    private boolean gotSpareImport;
    private boolean gotSpareExport;
    private boolean validData;

    /**
     * Synchronized, so the two replies update the shared flags one at a time. The dot shows only
     * once both have arrived and at least one had data; the flags then reset for the next refresh.
     * Example: import with total 0 leaves the dot hidden; export with total 3 then sets validData,
     * so the dot shows and all three flags reset.
     */
    private synchronized void setRedDotVisibility(boolean isShow){

        if(gotSpareExport && gotSpareImport && isShow) {
            ivTodoRed.setVisibility(View.VISIBLE);
        }else{
            ivTodoRed.setVisibility(View.GONE);
        }

        // The reset happens only after both replies, so a single early reply never clears the
        // other's result.
        if(gotSpareImport && gotSpareExport) {
            gotSpareImport = false;
            gotSpareExport = false;
            validData = false;
        }

    }

    private MessageListener mSpareImportListMsgListener = new MessageListener(3008) {
        @Override
        public void onMesageReceive(Message msg) {
            mCustomProgressDialogManager.decrease();
            gotSpareImport = true;
            if (msg.obj instanceof SpareImportListInfo) {
                SpareImportListInfo retMsg = (SpareImportListInfo) msg.obj;
                // The ternary wraps the whole OR chain, so validData stays true once set until
                // setRedDotVisibility resets it. Either a positive total or a non-empty list
                // counts as data.
                validData = validData || retMsg.getTotal() > 0 || (null != retMsg.getListInfo() && retMsg.getListInfo().size() > 0) ? true : false;
            }
            setRedDotVisibility(validData);
        }
    };
    private MessageListener mSpareExportListMsgListener = new MessageListener(3009) {
        @Override
        public void onMesageReceive(Message msg) {
            mCustomProgressDialogManager.decrease();
            gotSpareExport = true;
            if (msg.obj instanceof SpareExportListInfo) {
                SpareExportListInfo retMsg = (SpareExportListInfo) msg.obj;
                validData = validData || retMsg.getTotal() > 0 || (null != retMsg.getListInfo() && retMsg.getListInfo().size() > 0) ? true : false;
            }
            setRedDotVisibility(validData);
        }
    };

    /**
     * The ticket reply (2605) of requestMaintain is not shown on this home; it only gives back the
     * progress count that requestMaintain raised.
     */
    private MessageListener mGroupTicketListener = new MessageListener(2605) {
        @Override
        public void onMesageReceive(Message msg) {
            mCustomProgressDialogManager.decrease();
        }
    };

    private boolean isStation = true;

    /**
     * Registers every reply listener on mHandler and records the tags cancleAllRequest cancels
     * before each refresh. findView calls it before any request goes out, because replies reaching
     * mHandler with no listener are not handled here.
     */
    private void initMsgListener() {
        mHandler.addMessageListener(mGroupTicketListener);
        mHandler.addMessageListener(mGroupCenterInfoListener);
        mHandler.addMessageListener(mGroupInfoListener);
        mHandler.addMessageListener(mStationInfoListener);
        mHandler.addMessageListener(mLogUploadListener);
        mHandler.addMessageListener(mTimeZoneRetMsgListener);
        mHandler.addMessageListener(mHouseHoldStationListListener);
        mHandler.addMessageListener(mCustomizedInfoRetMsgListener);
        mHandler.addMessageListener(mGroupPowerRetMsgListener);
        mHandler.addMessageListener(mHandleSortDataRetMsgListener);
        mHandler.addMessageListener(mSpareImportListMsgListener);
        mHandler.addMessageListener(mSpareExportListMsgListener);

        // cancleAllRequest passes each of these numbers to OkHttpUtils.cancelTag.
        mOkhttpTags.add(2617);
        mOkhttpTags.add(2601);
        mOkhttpTags.add(2613);
        mOkhttpTags.add(2801);
        mOkhttpTags.add(2951);
        mOkhttpTags.add(2902);
        mOkhttpTags.add(2623);
        mOkhttpTags.add(2624);
        mOkhttpTags.add(HANDLE_SORT_DATA);
        mOkhttpTags.add(3008);
        mOkhttpTags.add(3009);

    }

    /**
     * Builds the fragment with the domain id stored under KEY_DOMAINID in its arguments.
     */
    public static OperateOverViewFragmentJYT newInstance(String domainId) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_DOMAINID, domainId);
        OperateOverViewFragmentJYT fragment = new OperateOverViewFragmentJYT();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Keeps the context for intents and adapters, and takes the host as the domain click listener
     * before the view is created.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
        mDomainClickListener = (IDomainClickListener) activity;
    }

    /**
     * Replaces any executor left from an earlier view with a new single-thread one, so sorting
     * jobs run one at a time in submission order. It then builds the view and checks location
     * permissions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jyt_group_homepage_fragment, null);
        if (mscheduledThreadPoolExecutor != null) {
            mscheduledThreadPoolExecutor.shutdown();
        }
        mscheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        initFragmentView(view);
        PermissionUtils.checkPermissions(this, PermissionUtils.locationPermissions);
        return view;
    }


    /**
     * Reads the screen size, picks up SvrVarietyLocalData and a first fragment manager, then wires
     * all views in findView.
     */
    private void initFragmentView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screnHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        mLocalData = SvrVarietyLocalData.getInstance();
        mFragmentManager = getFragmentManager();


        findView(view);
    }

    /**
     * Order matters here. Listeners are registered before LogUploadHelper sends its request, and
     * mChangeMap is found before setMapFragment sets its image. mFragmentManager is switched to
     * the activity's manager before initFragment looks fragments up. The current domain id is
     * pushed as the history base only after the fragments exist.
     */
    private void findView(View view) {
        mPageWidget = (PageWidget) view.findViewById(R.id.pagewidget);
        llIndexTop = (LinearLayout) view.findViewById(R.id.ll_index_top);
        // Read straight after inflation, before the view has been laid out.
        topHeight = llIndexTop.getHeight();
        kpiProvider = GroupKpiProvider.getInstance();
        mLocalData = SvrVarietyLocalData.getInstance();
        url = mLocalData.getGroupIP();
        initMsgListener();
        mapSwitch = (ImageView) view.findViewById(R.id.switch_maplist);
        mapSwitch.setOnClickListener(this);
        maplist = (GridView) view.findViewById(R.id.gv_group_maplist);
        mMapGridList = (LinearLayout) view.findViewById(R.id.ll_group_maplist);
        tv_name_1 = (TextView) view.findViewById(R.id.tv_name_1);
        tv_value_1 = (TextView) view.findViewById(R.id.tv_value_1);
        tv_unit_1 = (TextView) view.findViewById(R.id.tv_unit_1);
        tv_name_2 = (TextView) view.findViewById(R.id.tv_name_2);
        tv_value_2 = (TextView) view.findViewById(R.id.tv_value_2);
        tv_unit_2 = (TextView) view.findViewById(R.id.tv_unit_2);
        mIvScreen = (ImageView) view.findViewById(R.id.iv_screen);
        mIvScreen.setOnClickListener(this);
        if (null != mDomainClickListener)
            mDomainClickListener.setBackVisiable(View.INVISIBLE);
        gridView = (MyGridView) view.findViewById(R.id.gv_group_function);
        gridView.setNumColumns(GRIDVIEW_NUMCOLUMNS);
        mCustomProgressDialogManager = new CustomProgressDialogManager(getActivity());

        mInstance = LocalData.getInstance();

        LogUploadHelper logUploadHelper = new LogUploadHelper(mContext, mInstance, mHandler);
        // The upload result comes back as 2801 to mLogUploadListener.
        logUploadHelper.logUploadExec();
        mSearchView = (CustomSearchview) view.findViewById(R.id.sv_station_search);
        initSearchView();
        llytTip = (LinearLayout) view.findViewById(R.id.llyt_tip);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        mChangeMap = (ImageView) view.findViewById(R.id.iv_change_map);
        mChangeMap.setOnClickListener(this);
        ivTipClose = (ImageView) view.findViewById(R.id.iv_tip_close);
        ivTipClose.setOnClickListener(this);

        setting = (ImageView) view.findViewById(R.id.setting);
        setting.setOnClickListener(this);
        // Fragments below are looked up, added and shown in the activity's support manager.
        mFragmentManager = getActivity().getSupportFragmentManager();
        sv = (CustomScrollView) view.findViewById(R.id.sv);
        mapContainer = (FrameLayout) view.findViewById(R.id.flty_content);


        if (sv != null) {
            // The scroll view gets the map container both as a focus view and as the map view.
            sv.addFocusView(mapContainer);
            sv.setAMapView(mapContainer);
        }


        // Chinese locale starts on AMap, any other locale on Google maps; iv_change_map can switch
        // later.
        isAMapShow = Utils.isZh(getActivity());

        initFragment();
        setMapFragment();
        setDataFragment();
        // Base entry of the drill-down stack; onBack never pops below it.
        domainIdHistory.add(currentDomainId);
        String[] customizedArray = mContext.getResources().getStringArray(R.array.customizedInfo);
        customizedList = Arrays.asList(customizedArray);

        llATeSiFunction = (LinearLayout) view.findViewById(R.id.ll_atesi_function);
        // The spare and to-do entries are shown only for that LocalData version flag.
        if (LocalData.getInstance().isATeSiVersion720()) {
            llATeSiFunction.setVisibility(View.VISIBLE);
        }
        rlSpare = (RelativeLayout) view.findViewById(R.id.rl_spare);
        rlSpare.setOnClickListener(this);
        rlTodo = (RelativeLayout) view.findViewById(R.id.rl_todo);
        rlTodo.setOnClickListener(this);
        ivSpareRed = (ImageView) view.findViewById(R.id.iv_spare_red);
        ivTodoRed = (ImageView) view.findViewById(R.id.iv_todo_red);
    }

    /**
     * Search filters the station grid only. An empty or blank keyword puts back the full
     * mArr2List, and any other keyword queries the index built in the HANDLE_SORT_DATA listener.
     * Results are sorted descending before display.
     */
    private void initSearchView() {
        mSearchView.setOnICustomSearchListener(new CustomSearchview.ICustomSearchListener() {
            @Override
            public void onSearch(String keyword) {
                keyword = keyword.trim();
                if (TextUtils.isEmpty(keyword)) {
                    mapGridViewAdapter.setData(mArr2List);
                    mapGridViewAdapter.notifyDataSetChanged();
                    return;
                }
                ContactsHelperStationInfo.getInstance().parseQwertyInputSearchContacts(keyword);
                List<StationInfo> contactList = ContactsHelperStationInfo.getInstance().getSearchContacts();

                listDescSort(contactList);

                mapGridViewAdapter.setData(contactList);
                mapGridViewAdapter.notifyDataSetChanged();
            }


        });
    }


    /**
     * Reuses map, chart, pie and ranking fragments the manager already holds under their tags, and
     * creates new ones otherwise. Nothing is added here: setMapFragment and setDataFragment add
     * them.
     */
    private void initFragment() {
        Fragment amapFragment = mFragmentManager.findFragmentByTag(mAMapTag);
        if (amapFragment != null) {
            mAMapFragment = (AMapFragment) amapFragment;
        } else {
            mAMapFragment = new AMapFragment();
        }
        Fragment gmapFragment = mFragmentManager.findFragmentByTag(mGMapTag);
        if (gmapFragment != null) {
            mGoogleFragment = (GoogleMapFragment) gmapFragment;
        } else {
            mGoogleFragment = new GoogleMapFragment();
        }

        Fragment dataFragment = mFragmentManager.findFragmentByTag("mHomeChartFragment");
        if (dataFragment != null) {
            mHomeChartFragment = (HomeChartFragment) dataFragment;
        } else {
            mHomeChartFragment = new HomeChartFragment();
        }
        Fragment pieFragment = mFragmentManager.findFragmentByTag("mHomePieFragment");
        if (pieFragment != null) {
            mHomePieFragment = (HomePieFragment) pieFragment;
        } else {
            mHomePieFragment = new HomePieFragment();
        }

        Fragment rankFragment = mFragmentManager.findFragmentByTag("prRankFragment");
        if (rankFragment != null) {
            prRankFragment = (PRRankFragment) rankFragment;
        } else {
            prRankFragment = new PRRankFragment();
        }
    }


    /**
     * Adds the chosen map fragment if needed, shows it and hides the other one if it was added,
     * all in one transaction. The switch button then shows the icon for the other map.
     */
    private void setMapFragment() {
        "Genymotion".equals(Build.MANUFACTURER);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (isAMapShow) {
            if (!mAMapFragment.isAdded()) {
                transaction.add(R.id.flty_content, mAMapFragment, mAMapTag).show(mAMapFragment);
            } else {
                transaction.show(mAMapFragment);
            }
            if (mGoogleFragment.isAdded()) {
                transaction.hide(mGoogleFragment);
            }
            mChangeMap.setImageResource(R.drawable.ic_switch_gmap_selector);
        } else {
            if (!mGoogleFragment.isAdded()) {
                transaction.add(R.id.flty_content, mGoogleFragment, mGMapTag).show(mGoogleFragment);
            } else {
                transaction.show(mGoogleFragment);
            }
            if (mAMapFragment.isAdded()) {
                transaction.hide(mAMapFragment);
            }
            mChangeMap.setImageResource(R.drawable.ic_switch_amap_selector);
        }
        transaction.commit();
    }

    /**
     * Adds the chart, pie and PR rank fragments to their containers on first use, and only shows
     * them afterwards.
     */
    private void setDataFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!mHomeChartFragment.isAdded()) {
            transaction.add(R.id.chart_content, mHomeChartFragment, "mHomeChartFragment").show(mHomeChartFragment);
        } else {
            transaction.show(mHomeChartFragment);
        }

        if (!mHomePieFragment.isAdded()) {
            transaction.add(R.id.pie_content, mHomePieFragment, "mHomePieFragment").show(mHomePieFragment);
        } else {
            transaction.show(mHomePieFragment);
        }

        if (!prRankFragment.isAdded()) {
            transaction.add(R.id.rank_content, prRankFragment, "prRankFragment").show(prRankFragment);
        } else {
            transaction.show(prRankFragment);
        }
        transaction.commit();
    }


    /**
     * Requests group info with statisticTime refreshed to now in server time. hm is the same map
     * requestData passes on, so requestMaintain and initCustomizedInfo, which run later, see this
     * updated value.
     */
    private void initTable(HashMap<String, String> hm) {
        Log.i(TAG, "request groupkpi group_info");
        hm.put("statisticTime", String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(),
            LocalData.getInstance().getTimeZone())));
        boolean isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GROUP_INFO, mHandler, url, hm);
        if (!isSuccess) {
            Log.i(TAG, "request groupkpi group_info error");
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Requests the station temperature list for the domain and time in hm; a failed send lowers
     * the progress count.
     */
    private void initTemperature(HashMap<String, String> hm) {
        Log.i(TAG, "request groupkpi group_stationtemperature_list_data");
        boolean isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GROUP_STATIONTEMPERATURE_LIST_DATA, mHandler, url, hm);
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_stationtemperature_list_data error");
        }
    }

    /**
     * Stores the group name and flag from a group info reply. Only the first reply, with an empty
     * name stack, sets the header, so later replies for sub-domains leave the title to
     * onDomainClick.
     */
    private void getGroupInfoParams(GroupInfoKpi retMsg) {
        titleName = WappLanguage.getGroupName(retMsg);
        isGroup = retMsg.getIsGroup();
        // The top-level name goes in twice. onBack pops names in step with ids and reads the new
        // last entry, so returning to the root still finds this name.
        if (domainNameHistory.size() == 0) {
            domainNameHistory.add(titleName);
            currentDomainName = titleName;
            domainNameHistory.add(currentDomainName);
            if (mDomainClickListener != null) {
                mDomainClickListener.setHeadTitle(titleName);
            }
        }

        // Records the server address and title with the current time in the app database on every
        // group info reply.
        AppDatabaseImpl.getInstance().addServerInfoItem(new
            ServerInfoItem(System.currentTimeMillis(), LocalData.getInstance().getServerAddress(), titleName));

    }

    /**
     * Requests group info for the header title. Its reply shares 2601 with initTable's request.
     */
    private void initTitle(HashMap<String, String> hm) {
        Log.i(TAG, "request groupkpi group_info");
        boolean isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GROUP_INFO, mHandler, url, hm);
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_info error");
        }
    }

    /**
     * Exposes the custom scroll view as a ScrollView.
     */
    public ScrollView getScrollView() {
        return sv;
    }

    /**
     * Sends the station list and center info requests, and on servers at IES3.0.0 or later the
     * household list too. plus follows each send, so a failed send is balanced at once by
     * decrease.
     */
    private void initMapData(HashMap<String, String> hm) {
        boolean isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_INFO, mHandler, url, hm);
        mCustomProgressDialogManager.plus();
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();

            Log.i(TAG, "initMapData RequestGroupStationInfo error");
        }
        isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GROUP_CENTER_INFO, mHandler, url, hm);
        mCustomProgressDialogManager.plus();
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestGroupCenterInfo error");
        }

        if (mLocalData.getSrvVersion() != null && Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
            isSuccess = HouseholdKpiProvider.getInstance().requestCountKpi(
                HouseholdReqType.HOUSEHOLD_STATION_LIST,
                mHandler,
                url,
                LocalData.getInstance().getLoginUserName(),
                hm);
            mCustomProgressDialogManager.plus();
            if (!isSuccess) {
                mCustomProgressDialogManager.decrease();
                Log.i(TAG, "initMapData RequestHouseHoldStationInfo error");
                // No household reply will come, so the normal station reply draws the map alone.
                mapLoadingFlag = true;
            }
        }
    }

    /**
     * Maps household entries to StationInfo and skips null ones. Type 2, not 1, makes arr2List
     * file them by state, not as sub-domains. Radius is fixed at 0.
     */
    private List<StationInfo> convertHouseHoldStationData(List<HouseholdStationInfo> stationList) {
        List<StationInfo> list = new ArrayList<>();
        for (HouseholdStationInfo info : stationList) {
            if (null != info) {
                StationInfo stationInfo = new StationInfo();
                stationInfo.setHouseHoldStation(true);
                stationInfo.setStationId(info.getsId());
                stationInfo.setStationName(info.getStationName());
                stationInfo.setStationLatitude(info.getLatitude());
                stationInfo.setStationLongitude(info.getLongitude());
                stationInfo.setStationStateEnum(info.getStationState());
                stationInfo.setInstalledCapacity(info.getInstallCapacity());
                stationInfo.setType(2);
                stationInfo.setRadius(0d);
                list.add(stationInfo);
            }
        }

        return list;
    }

    /**
     * Sorts in place with the shared comparator set to descending.
     */
    private void listDescSort(List<StationInfo> list) {
        comparator.setDesc(true);
        Collections.sort(list, comparator);
    }


    /**
     * Builds new StationInfo objects field by field, so the map and grid list holds no objects
     * from mNormal or mHouseHold. A null array yields an empty one.
     */
    private StationInfo[] copyStationInfos2MapInfos(StationInfo[] stationInfos) {
        if (null != stationInfos) {
            StationInfo[] mapInfoArray = new StationInfo[stationInfos.length];
            for (int i = 0; i < stationInfos.length; i++) {
                StationInfo info = new StationInfo();
                info.setInstalledCapacity(stationInfos[i].getInstalledCapacity());
                info.setInverterType(stationInfos[i].getInverterType());
                info.setIp(stationInfos[i].getIp());
                info.setOnlineCapacity(stationInfos[i].getOnlineCapacity());
                info.setStationId(stationInfos[i].getStationId());
                info.setStationLatitude(stationInfos[i].getStationLatitude());
                info.setStationLongitude(stationInfos[i].getStationLongitude());
                info.setStationName(stationInfos[i].getStationName());
                info.setStationStateEnum(stationInfos[i].getStationStateEnum());
                info.setStationType(stationInfos[i].getStationType());
                info.setHouseHoldStation(stationInfos[i].isHouseHold());
                info.setType(stationInfos[i].getType());
                info.setRadius(stationInfos[i].getRadius());
                mapInfoArray[i] = info;
            }
            return mapInfoArray;
        }
        return new StationInfo[0];
    }

    /**
     * Builds map and grid data off the main thread. Removing queued HANDLE_SORT_DATA messages
     * drops an older result not yet handled, so it is not applied after this newer request. The
     * job snapshots the list into an array, copies and orders it, then posts HANDLE_SORT_DATA with
     * obj false.
     */
    private void setMapMaker(final List<StationInfo> stationInfoList) {
        itemCanClick = true;
        mHandler.removeMessages(HANDLE_SORT_DATA);
        mscheduledThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StationInfo[] infoList = new StationInfo[stationInfoList.size()];
                stationInfoList.toArray(infoList);
                // The old list is emptied before mArr2List points to the new one.
                if (null != mArr2List) {
                    mArr2List.clear();
                }
                mStationInfosMap = copyStationInfos2MapInfos(infoList);
                mArr2List = arr2List(mStationInfosMap);
                Message message = new Message();
                message.what = HANDLE_SORT_DATA;
                message.obj = false;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Single-thread executor for setMapMaker; created in onCreateView and shut down there on
     * re-creation and in onDestroy.
     */
    ScheduledThreadPoolExecutor mscheduledThreadPoolExecutor;

    /**
     * Orders entries as sub-domains (type 1) first, then online, building and all other states,
     * each group by installed capacity descending. Example: domain D, online A 2, building B 9,
     * online C 7 gives D, C, A, B. domainNum becomes the sub-domain count. A null array returns
     * null.
     */
    private List<StationInfo> arr2List(StationInfo[] stationInfos) {
        if (null != stationInfos) {
            List<StationInfo> OriginSort = new ArrayList<>();
            List<StationInfo> onlineList = new ArrayList<>();
            List<StationInfo> buildingList = new ArrayList<>();
            List<StationInfo> otherList = new ArrayList<>();
            for (StationInfo info : stationInfos) {
                if (info.getType() == 1) {
                    OriginSort.add(info);
                } else {
                    if (StationStateEnum.ONLINE == info.getStationStateEnum()) {
                        onlineList.add(info);
                    } else if (StationStateEnum.BUILDING == info.getStationStateEnum()) {
                        buildingList.add(info);
                    } else {
                        otherList.add(info);
                    }
                }
            }
            // Counted before the other groups are appended to OriginSort.
            domainNum = OriginSort.size();
            sortStationInfo(OriginSort);
            sortStationInfo(onlineList);
            sortStationInfo(buildingList);
            sortStationInfo(otherList);

            OriginSort.addAll(onlineList);
            OriginSort.addAll(buildingList);
            OriginSort.addAll(otherList);
            return OriginSort;
        }
        return null;
    }


    // Bubble sort by installed capacity, descending; entries without a capacity move to the end.
    private void sortStationInfo(List<StationInfo> list) {

        // Example: capacities 2, 7, 4. Pass one swaps 2 and 7, then 2 and 4, giving 7, 4, 2. Equal
        // capacities are not swapped, so their order is kept.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - 1 - i; j++) {
                if (!Utils.isDoubleMinValue(list.get(j).getInstalledCapacity()) &&
                    list.get(j).getInstalledCapacity() >= list.get(j + 1).getInstalledCapacity()) {
                    continue;
                } else {
                    // A flagged right entry never swaps forward, and a flagged left entry swaps
                    // with any right entry that is not flagged.
                    if (Utils.isDoubleMinValue(list.get(j + 1).getInstalledCapacity())) {
                        continue;
                    }
                    StationInfo tmp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, tmp);
                }
            }
        }

    }

    /**
     * Returns the ordered list last built by setMapMaker; it is null until the first sort
     * finishes.
     */
    List<StationInfo> getData() {
        return mArr2List;
    }

    /**
     * The first resume always refreshes. Later resumes first post showMAmap after 100 ms, then
     * refresh only if the fragment is visible. mapLoadingFlag is cleared before requests so the
     * station reply pairing starts again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.umengOnResume(getActivity());
        if (!isFirstCreate) {
            mMapGridList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMAmap();
                }
            }, 100);
            if (!this.isVisible()) {
                return;
            }
        }

        isFirstCreate = false;
        mapLoadingFlag = false;
        if (mCustomProgressDialogManager == null) {
            mCustomProgressDialogManager = new CustomProgressDialogManager(getActivity());
        }
        // Shown before requestData so the plus calls it makes count against the open dialog.
        mCustomProgressDialogManager.show();
        mSearchView.reset();
        requestData();
    }

    /**
     * When the page becomes visible, the map/list switch icon is set to match whether the station
     * list is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!mMapGridList.isShown()) {
                mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            } else {
                mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);
            }
        }
    }


    /**
     * Only while the station list is hidden and AMap is visible, this takes a map screenshot. It
     * hands the screenshot and a bitmap of the list view to mPageWidget and opens its map page.
     * The Google map path does nothing here.
     */
    private void showMAmap() {

        if (!mMapGridList.isShown()) {
            final List<Bitmap> datas = new ArrayList<Bitmap>();

            sv.addFocusView(maplist);

            if (mAMapFragment.isVisible()) {
                mAMapFragment.mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int i) {
                        if (bitmap != null) {
                            mMapBitmap = bitmap;
                            // The list bitmap is taken inside the callback, so it shows the list
                            // as it is when the screenshot arrives.
                            Bitmap bitmapList = Utils.getViewBitmap(mMapGridList);
                            datas.add(mMapBitmap);
                            datas.add(bitmapList);
                            mPageWidget.setBitmaps(datas);
                            mPageWidget.showMapPage();
                        }
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                    }
                });

            }

        }
    }

    /**
     * Single refresh path for the current domain. Pending tagged calls are cancelled first and the
     * station lists cleared, so the map pairing starts from empty lists. All requests share one
     * parameter map carrying domainId and statisticTime.
     */
    private void requestData() {
        cancleAllRequest();
        mSearchView.reset();
        mHouseHold.clear();
        mNormal.clear();
        mStationList.clear();

        // Converts now to server time with the stored offset, which may be the Integer.MIN_VALUE
        // set by a failed time zone reply.
        long statisticTime = System.currentTimeMillis();
        statisticTime = Utils.timeMobileToServer(statisticTime, LocalData.getInstance().getTimeZone());
        HashMap<String, String> hm = new HashMap<>();
        hm.put("domainId", currentDomainId);
        hm.put("statisticTime", statisticTime + "");

        initTemperature(hm);

        initTitle(hm);

        initMapData(hm);

        initTable(hm);

        requestMaintain(hm);

        initTimeZone();

        initCustomizedInfo(hm);

        queryTodoNumbers();

        // The chart, pie and rank fragments send their own requests.
        mHomeChartFragment.requestGroupPowerKpi();

        mHomePieFragment.requestEnvironmentKpiAndConstruct();

        prRankFragment.requestPR();


    }

    private void queryTodoNumbers(){

        HashMap hm = new HashMap();

        hm.put("token720","");
        boolean isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GET_SPARE_TODO, mHandler, url, hm);
        mCustomProgressDialogManager.plus();
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi GET_SPARE_TODO error");
        }

        HashMap exportHM = new HashMap();

        exportHM.put("token720","");
        exportHM.put("page",1);
        exportHM.put("pageSize",10);
        exportHM.put("todo",true);
        isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GET_EXPORT_TODO, mHandler, url, exportHM);
        mCustomProgressDialogManager.plus();
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi GET_EXPORT_TODO error");
        }

    }



    /**
     * Reconciles the stored shown and hidden KPI orders with server support for performanceRatio,
     * then requests the customized KPIs. The request asks for the shown keys plus the four station
     * state names.
     */
    private void initCustomizedInfo(HashMap<String, String> hm) {
        showOrderCustomized = LocalData.getInstance().getShowJYTModuleOrder();
        hm.put("userName", LocalData.getInstance().getLoginUserName());
        String hideOrderCustomizedList = LocalData.getInstance().getHideJYTModuleOrder();

        // The server lacks PR but a stored order names it: both orders are reset to defaults
        // without performanceRatio.
        if (!serverVerSupportPR()&&(showOrderCustomized.contains("performanceRatio")||
                hideOrderCustomizedList.contains("performanceRatio"))){

            LocalData.getInstance().setShowJYTModuleOrder("stationStateCapacity1,stationStateNum1,curPower,monthPower,yearPower,monthFulfilmentRatio," +
                    "yearFulfilmentRatio,runDay");
            showOrderCustomized="stationStateCapacity1,stationStateNum1,curPower,monthPower,yearPower,monthFulfilmentRatio," +
                    "yearFulfilmentRatio,runDay";
            LocalData.getInstance().setHideJYTModuleOrder("stationStateCapacity2,stationStateNum2,stationStateCapacity3,stationStateNum3," +
                    "stationStateCapacity4,stationStateNum4,totalStationNum,totalCapacity,installedCapacity," +
                    "allPower");
        }else if (serverVerSupportPR()&&!showOrderCustomized.contains("performanceRatio")&&
                !hideOrderCustomizedList.contains("performanceRatio")){
            // The server has PR and neither order names it: it is added to the hidden list, so it
            // can be selected but is not shown. An empty or "null" hidden list is replaced by the
            // full default list ending in performanceRatio.
            if (TextUtils.isEmpty(hideOrderCustomizedList)||"null".equals(hideOrderCustomizedList)){
                LocalData.getInstance().setHideJYTModuleOrder("stationStateCapacity2,stationStateNum2,stationStateCapacity3,stationStateNum3," +
                        "stationStateCapacity4,stationStateNum4,totalStationNum,totalCapacity,installedCapacity," +
                        "allPower,performanceRatio");
            }else {
                LocalData.getInstance().setHideJYTModuleOrder(hideOrderCustomizedList+",performanceRatio");
            }
        }
        // No usable stored order falls back to the default eight keys.
        if (showOrderCustomized == null||"null".equals(showOrderCustomized) || "".equals(showOrderCustomized)) {
            showOrderCustomized = "stationStateCapacity1,stationStateNum1,curPower,monthPower,yearPower,monthFulfilmentRatio," +
                    "yearFulfilmentRatio,runDay";
        }
        hm.put("fieldName", showOrderCustomized + ",stationStateName1,stationStateName2,stationStateName3,stationStateName4");

        boolean isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GROUP_CUSTOMIZED_INFO, mHandler, url, hm);
        if (!isSuccess) {
            Log.i(TAG, "requestGroupKpi is failed");
        }
    }

    /**
     * plus is raised before sending here, and a failed send lowers it.
     */
    private void initTimeZone() {
        boolean isSuccess;
        mCustomProgressDialogManager.plus();
        TimeZoneReqMsg timeZoneReq = new TimeZoneReqMsg(url, null);
        isSuccess = AuthMgr.getInstance().getStationTimeZone(mHandler, timeZoneReq);
        if (!isSuccess) {
            Log.i(TAG, "getStationTimeZone is failed");
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Requests tickets for the domain; mGroupTicketListener only lowers the count raised here.
     */
    private void requestMaintain(HashMap<String, String> hm) {
        Log.i(TAG, "request groupkpi group_ticket");
        boolean isSuccess = kpiProvider.requestGroupKpi(GroupReqType.GROUP_TICKET, mHandler, url, hm);
        mCustomProgressDialogManager.plus();
        if (!isSuccess) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }


    /**
     * Reports the pause to the Umeng analytics helper.
     */
    @Override
    public void onPause() {
        super.onPause();
        Utils.umengOnPause(getActivity());

        Log.i(TAG, "on pause");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Closes the dialog and cancels provider tasks. It removes every listener so replies after
     * destruction reach none, then stops the tip timer and the sorting executor. currentDomainId
     * is reset so the next instance starts at the top level.
     */
    @Override
    public void onDestroy() {
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        GroupKpiProvider.getInstance().cancelAllTask();
        mHandler.removeAllListener();

        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mscheduledThreadPoolExecutor != null) {
            mscheduledThreadPoolExecutor.shutdown();
        }
        currentDomainId = "";
        super.onDestroy();
    }

    /**
     * One handler for all clickable views, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_map:
                isAMapShow = !isAMapShow;
                setMapFragment();
                switchTip(isAMapShow);
                break;
            case R.id.switch_maplist:
                switchMapMode();
                break;
            case R.id.iv_screen:
                switchScreenList();
                break;
            case R.id.iv_tip_close:
                closeTip();
                break;
            case R.id.setting:
                jumpToSelectView();
                break;
            case R.id.rl_spare:
                mContext.startActivity(new Intent(mContext, SparePartsActivityJyt.class));
                break;
            case R.id.rl_todo:
                mContext.startActivity(new Intent(mContext, TodoActivityJyt.class));
                break;

            default:
                break;
        }
    }

    /**
     * Pops one drill-down level and refreshes it. Example: ids root, A, B become root, A; the
     * domain is A and its name is the header. At the base entry it only resets search and hides
     * the back button.
     */
    public void onBack() {
        mSearchView.reset();
        if (domainIdHistory.size() > 1) {
            resetData();
            domainIdHistory.remove(domainIdHistory.size() - 1);
            currentDomainId = domainIdHistory.get(domainIdHistory.size() - 1);
            domainNameHistory.remove(domainNameHistory.size() - 1);
            if (null != mDomainClickListener) {
                titleName = domainNameHistory.get(domainNameHistory.size() - 1);
                mDomainClickListener.setHeadTitle(titleName);
            }
            currentDomainName = domainNameHistory.get(domainNameHistory.size() - 1);

            requestData();
        }

        if (domainIdHistory.size() <= 1) {
            if (null != mDomainClickListener)
                mDomainClickListener.setBackVisiable(View.INVISIBLE);
        }
    }


    /**
     * Opens KPI selection with the group URL, current domain and current tiles. list is cast to
     * Serializable; it is an ArrayList once initCustomizedData has run.
     */
    private void jumpToSelectView() {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("currentDomainId", currentDomainId);
        intent.putExtra("specialDateList", (Serializable) list);

        intent.setClass(mContext, SpecialDateSelectActivity.class);
        mContext.startActivity(intent);

    }


    /**
     * Toggles the station list over the map. Showing it hides the map-type button and the tip.
     * Hiding it first shrinks an enlarged list, so it reopens at normal height, and also closes
     * the keyboard.
     */
    private void switchMapMode() {
        if (!mMapGridList.isShown()) {
            mMapGridList.setVisibility(View.VISIBLE);
            mChangeMap.setVisibility(View.INVISIBLE);
            mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);
            sv.addFocusView(maplist);
            closeTip();

        } else {
            shrinkList();
            mMapGridList.setVisibility(View.INVISIBLE);
            mChangeMap.setVisibility(View.VISIBLE);
            mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            sv.addFocusView(maplist);
            sv.setAMapView(mMapGridList);
            hideKeyboard();
        }
    }

    /**
     * Shows which map is now active and hides it after 3000 ms. Any earlier task is cancelled, so
     * quick repeated switches leave one pending close.
     */
    private void switchTip(boolean isAMap) {
        setTipHeight();
        llytTip.setVisibility(View.INVISIBLE);
        tvTip.setText(getResources().getString(isAMap ? R.string.switched_amap : R.string.switched_gmap));
        llytTip.setVisibility(View.VISIBLE);

        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                closeTip();
            }
        };
        mTimer.schedule(mTimerTask, 3000);
    }

    /**
     * closeTip may run on the Timer's thread, so the view change is posted here to be run by this
     * Handler instead of touching the view directly.
     */
    private Handler mColseTipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            llytTip.setVisibility(View.GONE);
        }
    };

    /**
     * Cancels the pending auto-close and hides the tip through mColseTipHandler.
     */
    private void closeTip() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mColseTipHandler.sendEmptyMessage(0);
    }

    /**
     * Enlarging multiplies the list height by 8/5, for example 500 px to 800 px, and shows an up
     * arrow. Shrinking restores the saved height and a down arrow. The icon's own size is written
     * back unchanged on both paths.
     */
    private void switchScreenList(boolean isScreenList) {
        mIsScreenList = isScreenList;

        ViewGroup.LayoutParams maplistLP = mMapGridList.getLayoutParams();
        ViewGroup.LayoutParams scrParams = mIvScreen.getLayoutParams();
        if (isScreenList) {
            mOldHeightOfList = maplistLP.height;

            mOldWidthOfScreen = scrParams.width;
            mOldHeightOfScreen = scrParams.height;

            maplistLP.height = mOldHeightOfList * 8 / 5;

            scrParams.width = mOldWidthOfScreen;
            scrParams.height = mOldHeightOfScreen;

            mIvScreen.setImageResource(R.drawable.icon_arrow_up);
            hideKeyboard();
        } else {
            maplistLP.height = mOldHeightOfList;

            scrParams.width = mOldWidthOfScreen;
            scrParams.height = mOldHeightOfScreen;

            mIvScreen.setImageResource(R.drawable.icon_arrow_down);
        }
        mMapGridList.setLayoutParams(maplistLP);
        mIvScreen.setLayoutParams(scrParams);
    }

    /**
     * Toggles between enlarged and normal list height.
     */
    private void switchScreenList() {
        switchScreenList(!mIsScreenList);
    }

    /**
     * Returns the list to normal height only if it is enlarged.
     */
    private void shrinkList() {
        if (mIsScreenList)
            switchScreenList(false);
    }

    /**
     * Turns the customized reply into tiles, one per key in showOrderCustomized. The first two
     * tiles also fill the headline fields, and all tiles fill gridView. Tiles are built only when
     * the order holds a comma, which means at least two keys.
     */
    private void initCustomizedData(CustomizedInfo retMsg) {

        list = new ArrayList<>();
        Map<String, String> customizedInfoMap = null;

        if (retMsg != null) {
            customizedInfoMap = retMsg.getCustomizedInfoMap();
            setting.setVisibility(View.VISIBLE);
        } else {
            customizedInfoMap = retMsg.getCustomizedInfoNullMap();
            setting.setVisibility(View.INVISIBLE);

        }

        if (showOrderCustomized != null&&!"".equals(showOrderCustomized)) {
            if (showOrderCustomized.contains(",")) {
                String[] showOrderArray = showOrderCustomized.split(",");
                int len = showOrderArray.length;

                // For each shown key every customizedList entry is scanned. A key with no matching
                // entry still adds an empty bean.
                for (int i = 0; i < len; i++) {
                    SpecialDateBean date = new SpecialDateBean();
                    int size = customizedList.size();
                    for (int j = 0; j < size; j++) {
                        String strcustomized = customizedList.get(j);

                        if(strcustomized != null) {
                            String[] customized = strcustomized.split(",");
                            // Three-field entry, for example "curPower,Current power,kW": name and
                            // unit come from the resource, the value from the reply map.
                            if (customized.length == 3) {
                                if (null != customized[0] && customized[0].equals(showOrderArray[i])) {
                                    if (customized.length > 1 && !"".equals(customized[1])) {
                                        date.setName(customized[1]);
                                    }
                                    date.setKey(customized[0]);
                                    date.setUnit(customized[2]);

                                    date.setValue(customizedInfoMap.get(customized[0]));
                                }
                            } else {
                                // Other entries give key and unit; the reply value is split on
                                // commas into value and name, for example "3,Online" gives value 3
                                // and name Online.
                                if (null != customized[0] && customized[0].equals(showOrderArray[i])) {
                                    date.setKey(customized[0]);
                                    date.setUnit(customized[1]);

                                    String[] sub = customizedInfoMap.get(customized[0]).split(",");
                                    Utils.getConfigLanguge(getContext());
                                    if (sub.length > 0 && !"".equals(sub[0])) {
                                        date.setValue(sub[0]);
                                    }

                                    if (sub.length > 1 && !"".equals(sub[1])) {
                                        date.setName(sub[1]);
                                    }
                                }
                            }
                        }
                    }
                    list.add(date);
                }


                if (null != list && list.size() > 0) {
                    SpecialDateBean date = list.get(0);
                    if (null != date) {
                        if (!TextUtils.isEmpty(date.getName())) {
                            tv_name_1.setText(date.getName());
                        }
                        // Values other than empty and N/A are formatted. Keys in
                        // PRESERVING_INTEGERS use the "###,###" pattern and all others
                        // "###,##0.00".
                        if (!TextUtils.isEmpty(date.getValue()) && !"N/A".equals(date.getValue())) {
                            if (!Arrays.asList(GlobalConstants.PRESERVING_INTEGERS).contains(date.getKey())) {
                                tv_value_1.setText(NumberFormatPresident.numberFormatGt3(Double.parseDouble(date.getValue()), "###,##0.00", "###,##0.00"));
                            } else {
                                tv_value_1.setText(NumberFormatPresident.numberFormatGt2(Double.parseDouble(date.getValue()), "###,###", "###,##0.00"));
                            }
                        } else {
                            tv_value_1.setText("" + date.getValue());
                        }

                        // Keys in PRESERVING_MW get value and unit from handlePowerUnit3Three,
                        // overriding the text set above; other keys take the unit from the tile.
                        if (Arrays.asList(GlobalConstants.PRESERVING_MW).contains(date.getKey())
                            && !TextUtils.isEmpty(date.getValue()) && !"N/A".equals(date.getValue())) {
                            String[] splic = Utils.handlePowerUnit3Three(Double.parseDouble(date.getValue()));
                            tv_value_1.setText(splic[0]);
                            tv_unit_1.setText(splic[1]);
                        } else {
                            tv_unit_1.setText(date.getUnit());
                        }
                    }

                    // Same formatting as the first tile, for the second headline.
                    if (list.size() > 1) {
                        date = list.get(1);
                        if (null != date) {
                            if (!TextUtils.isEmpty(date.getName())) {
                                tv_name_2.setText(date.getName());
                            }
                            if (!TextUtils.isEmpty(date.getValue()) && !"N/A".equals(date.getValue())) {
                                if (!Arrays.asList(GlobalConstants.PRESERVING_INTEGERS).contains(date.getKey())) {
                                    tv_value_2.setText(NumberFormatPresident.numberFormatGt3(Double.parseDouble(date.getValue()), "###,##0.00", "###,##0.00"));
                                } else {
                                    tv_value_2.setText(NumberFormatPresident.numberFormatGt2(Double.parseDouble(date.getValue()), "###,###", "###,##0.00"));
                                }
                            } else {
                                tv_value_2.setText("" + date.getValue());
                            }

                            if (Arrays.asList(GlobalConstants.PRESERVING_MW).contains(date.getKey())
                                && !TextUtils.isEmpty(date.getValue()) && !"N/A".equals(date.getValue())) {
                                String[] splic = Utils.handlePowerUnit3Three(Double.parseDouble(date.getValue()));
                                tv_value_2.setText(splic[0]);
                                tv_unit_2.setText(splic[1]);
                            } else {
                                tv_unit_2.setText(date.getUnit());
                            }
                        }
                    }
                }


                // The grid shows all tiles, including the two already used for the headlines.
                OperateOverViewAdapterJYT adapter = new OperateOverViewAdapterJYT(getActivity(), list);
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * Shared item listener; only taps on the station grid act, checked by the parent grid's id.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int gridViewId = ((GridView) view.getParent()).getId();
        if (gridViewId == R.id.gv_group_maplist) {
            StationInfo info = (StationInfo) adapterView.getItemAtPosition(position);
            Log.d(TAG, info.toString());
            onclickStationJump(info);
        }
    }

    /**
     * Click throttling via TimeFormatUtils.isAllowClick. Type 1 drills into the domain. Normal
     * stations go through jumpToStationActivity. Household stations open SingleStationActivity
     * only when online, after cancelling OperationMgr tasks.
     */
    public void onclickStationJump(StationInfo info) {
        if (!TimeFormatUtils.isAllowClick()) {
            return;
        }

        if (info.getType() == 1) {
            onDomainClick(info);
        } else {
            if (!info.isHouseHold()) {
                jumpToStationActivity(info);
            } else {
                OperationMgr.getInstance().cancelAllTask();
                if (StationStateEnum.ONLINE == info.getStationStateEnum()) {
                    Intent intent = new Intent();
                    intent.putExtra("fromGroup", true);
                    intent.putExtra("householdId", info.getStationId());
                    intent.putExtra("householdUsername", LocalData.getInstance().getLoginUserName());
                    intent.putExtra("householdUrl", url);
                    intent.setClass(mContext, SingleStationActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Pushes the domain onto both stacks, updates the header and back button, and refreshes for
     * it. It is ignored while itemCanClick is false.
     */
    public void onDomainClick(StationInfo info) {
        if (!itemCanClick) {
            return;
        }
        resetData();
        currentDomainId = info.getStationId();
        domainIdHistory.add(currentDomainId);
        domainNameHistory.add(info.getStationName());
        currentDomainName = info.getStationName();
        if (null != mDomainClickListener) {
            titleName = info.getStationName();
            mDomainClickListener.setHeadTitle(titleName);
            mDomainClickListener.setBackVisiable(View.VISIBLE);
        }
        requestData();
    }

    /**
     * When shown again, restores the header title, and shows the back button only below the
     * top-level domain.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (null != mDomainClickListener) {
                mDomainClickListener.setHeadTitle(titleName);
            }
            if (domainIdHistory.size() > 1) {
                if (null != mDomainClickListener)
                    mDomainClickListener.setBackVisiable(View.VISIBLE);
            } else {
                if (null != mDomainClickListener)
                    mDomainClickListener.setBackVisiable(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the station data and the tile grid before a domain change. mapLoadingFlag is reset so
     * the next two station replies pair up again.
     */
    private void resetData() {
        mHouseHold.clear();
        mNormal.clear();
        mStationList.clear();
        mapLoadingFlag = false;
        mCustomProgressDialogManager.show();
        mArr2List.clear();
        mSearchView.reset();
        OperateOverViewAdapterJYT adapter = new OperateOverViewAdapterJYT(getActivity(), new ArrayList<SpecialDateBean>());
        gridView.setAdapter(adapter);
    }


    /**
     * Opens SwitchOverActivity for an online station with an IP. Station type 1 needs an address
     * for either power-loss or manage-info rights, and type 2 needs the manage-info right; other
     * types do nothing. An online station without IP shows a toast instead.
     */
    public void jumpToStationActivity(StationInfo info) {
        OperationMgr.getInstance().cancelAllTask();
        Intent intent = new Intent();
        intent.setClass(mContext, SwitchOverActivity.class);
        intent.putExtra("OPERATION_IP", info.getIp());
        intent.putExtra("OPERATION_ID", info.getStationId());
        intent.putExtra("type", info.getStationType());
        intent.putExtra("isGroup", true);
        intent.putExtra("isOverViewCome", true);
        if (info.getStationType() == 1) {
            if ((!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE_NEW))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_MAN_INFO_NEW)))) {
                if (StationStateEnum.ONLINE == info.getStationStateEnum()) {
                    if (TextUtils.isEmpty(info.getIp())) {
                        Toast.makeText(getActivity(), R.string.single_station_no_ip, Toast.LENGTH_SHORT).show();
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            }
        } else if (info.getStationType() == 2) {
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_MAN_INFO_NEW))) {
                if (StationStateEnum.ONLINE == info.getStationStateEnum()) {
                    if (TextUtils.isEmpty(info.getIp())) {
                        Toast.makeText(getActivity(), R.string.single_station_no_ip, Toast.LENGTH_SHORT).show();
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Returns false so the grid still handles the touch itself; touching the station grid also
     * hides the keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        if (v.getId() == R.id.gv_group_maplist) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Gives the tip the height read from llIndexTop.
     */
    private void setTipHeight() {
        ViewGroup.LayoutParams params = llytTip.getLayoutParams();
        params.height = topHeight;
        llytTip.setLayoutParams(params);
    }

    /**
     * Hides the keyboard opened from the search field's window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    /**
     * Screen size read in initFragmentView.
     */
    private int screnHeight;
    private int screenWidth;

    /**
     * Red dots on the spare and to-do entries; setRedDotVisibility drives ivTodoRed.
     */
    private ImageView ivSpareRed;
    private ImageView ivTodoRed;


    private RelativeLayout rlSpare;

    private RelativeLayout rlTodo;

    /**
     * Tags filled by initMsgListener and cancelled in cancleAllRequest.
     */
    private List<Integer> mOkhttpTags = new ArrayList<>();

    /**
     * Called first in requestData, before the lists are cleared and new requests sent.
     */
    private void cancleAllRequest() {
        for (Integer key : mOkhttpTags) {
            OkHttpUtils.getInstance().cancelTag(key);
        }

    }

    /**
     * Compares version strings character by character, not by number. For example,
     * "PVMS720V200R006C00" first differs at 6 against 5, so it counts as supporting PR.
     */
    private boolean serverVerSupportPR() {
        String serverVer = SvrVarietyLocalData.getInstance().getVersion();
        Log.i(TAG, "getVersion()---" + serverVer);
        return "PVMS720V200R005C00SPC800".compareTo(serverVer) <= 0;
    }
    /**
     * Spare and to-do entry row, made visible in findView only when isATeSiVersion720 is true.
     */
    private LinearLayout llATeSiFunction;

    private void initShortcutEntry(){
    }
}
