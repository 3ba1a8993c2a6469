/*
 * Shows a paged province-level report in a two-part table: a fixed left column list and a
 * horizontally scrollable content list whose scroll positions mirror each other. Each change of
 * year/month mode, date, or province resets paging (page 1, cleared list) and calls requestData.
 * requestData sends zone, date type, date and page to GroupKpiProvider. The reply arrives in
 * mHandler, is appended to mProvinceTypeList, and is flattened into mStationType for the second
 * adapter. Pull-down reloads from page 1, pull-up fetches the next page, and showRateType controls
 * both the ratio legends and what the adapters show.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.RestrictedReportBean;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.operate.xiexingroup.PtrHorizontalClassicFrameLayout;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 限发电报表界面(省级)
 */
public class RestrictedReportProvinceFragment extends Fragment implements DateSelectedWindow.OnDateCheckListener, View.OnClickListener {
    /**
     * Title and content scroll views are handed to each other in findView so horizontal scrolling
     * of one moves the other; the title view is also given to the left-column adapter.
     */
    private MyHorizontalScrollView mHsvTitle;
    private MyHorizontalScrollView mhsvContent;
    private NoScrollListView mListView;
    private NoScrollListView mListViewContent;
    private RestrictedProvinceAdapter mAdapter;// 第一个listview的adater
    private RestrictedProvinceItemAdapter mAdapterItem;//第二个listview的adater

    private RadioGroup rgType;
    private DateSelectedWindow mDateWindowYear;
    private DateSelectedWindow mDateWindowMonth;
    private TextView tvDateCheck;
    private TextView tvProvince;
    private LinearLayout llTableEmpty;
    private LinearLayout llLastRatio;//最新比
    private LinearLayout llOldRatio;//同比

    private GroupKpiProvider mGroupKpiProvider;
    /**
     * One-based page number: load-more increments it, resetRefreshStatus sets it back to 1, and
     * requestData steps it back when a later page could not be sent.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * showRatio maps 0 to both ratio legends visible, 1 to only the latest-ratio legend, 2 to
     * neither; setShowDate can also set 3 (several years), which no showRatio case handles, so
     * legend visibility then stays as it was.
     */
    private int showRateType = 2;
    /**
     * Kept per date type so switching the radio buttons restores the rate type last used for
     * months or for years.
     */
    private int lastMonthShowRateType = 1;//当前showRateType为选中月份时，N次选中的月份 的 showRateType
    private int lastYearShowRateType = 2;//当前showRateType为选中年份时，N次选中的年份 的 showRateType
    private String mDateType = "1";//日期类型1.年2.月
    /**
     * Replaced in findView by the host activity's current year before the first request is made.
     */
    private String mDate = "2017";//年或月
    private String currentYear;//当前年
    private String lastMonth;//上个月

    private Context mContext;
    private ScrollView pullToRefreshScrollView;
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private PtrClassicDefaultHeader mPtrClassicHeader;//下拉刷新Layout
    private PtrClassicDefaultFooter mPtrClassicFooter;//上拉加载更多Layout
    /**
     * Grows by one response per page and is emptied only by resetRefreshStatus; the left adapter
     * is given this same list.
     */
    private List<RestrictedReportBean.ProvinceType> mProvinceTypeList = new ArrayList<>();//省级限电信息，拼接多次加载的数据
    /**
     * Rebuilt completely by getStatioList after every response, so it always reflects all pages
     * loaded so far.
     */
    private List<RestrictedReportBean.StationType> mStationType = new ArrayList<>();//限电信息列表项，即从mProvinceTypeList中提取出一个List<StationType>

    /**
     * Makes only the first switch to month mode force showRateType to 1.
     */
    private boolean isFirstCheckMonth = true;

    public static RestrictedReportProvinceFragment newInstance() {
        Bundle args = new Bundle();
        RestrictedReportProvinceFragment fragment = new RestrictedReportProvinceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout params are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_restricted_report_province, null, false);
        // The cast requires the host to be RestrictedReportActivity; its shared progress dialog
        // manager is shown in requestData and decreased once per handler message or failed send.
        mCustomProgressDialogManager = ((RestrictedReportActivity) mContext).mCustomProgressDialogManager;
        mGroupKpiProvider = GroupKpiProvider.getInstance();


        findView(view);
        //搜索隐藏Activity传过来的广播:
        IntentFilter filter = new IntentFilter();
        // Receiver is registered here against the activity context and unregistered in onDestroy.
        filter.addAction("SearchTreeProvinceActivity");
        mContext.registerReceiver(mReceiver, filter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is already the host activity when the
        // casts there and in findView happen.
        mContext = context;
    }

    private void findView(View view) {
        // Start in year mode with both the request date and the remembered year set to the
        // activity's current year.
        mDate = currentYear = ((RestrictedReportActivity) mContext).currentYear;
        lastMonth = ((RestrictedReportActivity) mContext).lastMonth;

        llTableEmpty = (LinearLayout) view.findViewById(R.id.ll_table_empty);
        rgType = (RadioGroup) view.findViewById(R.id.rg_type);
        llLastRatio = (LinearLayout) view.findViewById(R.id.ll_last_ratio);//最新比
        llOldRatio = (LinearLayout) view.findViewById(R.id.ll_old_ratio);//同比

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Month mode restores the last chosen month (lastMonth); year mode restores
                // currentYear, so each mode returns to its own previous selection.
                if (checkedId == R.id.rb_month) {
                    mDate = lastMonth;//日期替换成上月
                    mDateType = "2";//日期类型1.年2.月
                    showRateType = lastMonthShowRateType;//showRateType替换
                    if (isFirstCheckMonth) {
                        showRateType = 1;//首次切换到月时只显示最新比
                        isFirstCheckMonth = false;
                    }
                } else {
                    mDate = currentYear;
                    mDateType = "1";//日期类型1.年2.月
                    showRateType = lastYearShowRateType;
                }
                // setShowDate derives showRateType again from the restored date's count and length
                // and updates the legends, then the list is reset so the reply starts from page 1.
                setShowDate(mDate);
                resetRefreshStatus();
                // The adapter exists only after the first successful response, so before that
                // there is nothing to refresh.
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();//跟新最新比，同比说明
                }
                requestData();
            }
        });

        // The empty-state view works as a retry button that reloads from page 1.
        llTableEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRefreshStatus();
                requestData();
            }
        });
        mListView = (NoScrollListView) view.findViewById(R.id.lv_restricted_report_province);
        mListViewContent = (NoScrollListView) view.findViewById(R.id.listview_province_item);

        tvDateCheck = (TextView) view.findViewById(R.id.tv_date);
        tvDateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup that matches the current mode, preselected with mDate; both
                // popups report back through onDateChecked.
                if (mDateType.equals("2"))
                    mDateWindowMonth.showPopupWindow(v, mDate, mDateType);
                else if (mDateType.equals("1"))
                    mDateWindowYear.showPopupWindow(v, mDate, mDateType);
            }
        });
        tvDateCheck.setText(currentYear);

        tvProvince = (TextView) view.findViewById(R.id.tv_province);
        tvProvince.setOnClickListener(this);

        mDateWindowYear = new DateSelectedWindow(getActivity(), true, true);
        mDateWindowYear.setOnDateCheckListener(this);
        mDateWindowMonth = new DateSelectedWindow(getActivity(), true, false);
        mDateWindowMonth.setOnDateCheckListener(this);

        mhsvContent = (MyHorizontalScrollView) view.findViewById(R.id.mhsv_content);
        mHsvTitle = (MyHorizontalScrollView) view.findViewById(R.id.mhsv_title);
        // Each scroll view gets the other as its partner, so the title row and the data rows move
        // together horizontally.
        mhsvContent.setScrollView(mHsvTitle);
        mHsvTitle.setScrollView(mhsvContent);

        //ptrFrameLayout
        pullToRefreshScrollView = (ScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        //header
        mPtrClassicHeader = new PtrClassicDefaultHeader(getActivity());
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        //footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(getActivity());
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // BOTH enables pull-down refresh and pull-up load-more; horizontal moves are ignored so
        // scrolling the table sideways does not start a pull.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull checks use the inner ScrollView rather than the frame's content view,
                // because that ScrollView is what actually scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, pullToRefreshScrollView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, pullToRefreshScrollView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Page is advanced before the request; requestData undoes this if sending fails.
                page++;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                resetRefreshStatus();
                requestData();
            }
        });

        // Adapters are cleared so the first response creates new ones and binds them to the list
        // views just found.
        mAdapter = null;
        mAdapterItem = null;
        resetRefreshStatus();
        showRatio();
        requestData();
    }

    /**
     * Server address is read once when the fragment object is created, not per request.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 2645 are treated as a report reply, but the progress count
            // is decreased for every message.
            if (msg.what == 2645) {
                // Stops the pull header or footer animation whether the reply succeeded or not.
                ptrFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                    }
                });
                if (msg.obj instanceof RestrictedReportBean) {
                    RestrictedReportBean resBean = (RestrictedReportBean) msg.obj;
                    // On a non-OK code the empty view is shown; rows from earlier pages are kept
                    // in the lists.
                    if (ServerRet.OK == resBean.getRetCode()) {
                        //实际的data是在RestrictedReportBean的list中的，在loadData中要将其取出来扔到最上面的list中
                        loadData(resBean);
                    } else {
                        llTableEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };


    /**
     * 更新adapter数据
     */
    private void loadData(RestrictedReportBean resBean) {
        // Appends rather than replaces so load-more pages accumulate; a null list leaves earlier
        // rows untouched.
        if (null != resBean.getProvinceTypeList()) {
            mProvinceTypeList.addAll(resBean.getProvinceTypeList());
        }
        //根据该页面是否有数据，表格为空的提示是否显示
        if (mProvinceTypeList.size() == 0) {
            llTableEmpty.setVisibility(View.VISIBLE);
        } else {
            llTableEmpty.setVisibility(View.GONE);
        }
        //固定列(左侧)
        if (mAdapter == null) {
            // First response creates the adapter; later ones pass the same accumulated list with
            // the current showRateType and notify.
            mAdapter = new RestrictedProvinceAdapter(showRateType, null, mHsvTitle);
            mListView.setAdapter(mAdapter);
            mAdapter.setList(mProvinceTypeList, showRateType);
        } else {
            mAdapter.setList(mProvinceTypeList, showRateType);
            mAdapter.notifyDataSetChanged();
        }
        //ScrollView和ListView嵌套显示，根据子项计算ListView的高
        UtilTools.setListViewHeightBasedOnChildren(mListView);
        getStatioList();//从所有省级数据列表中，获取厂级数据列表
        //可滚动列
        if (mAdapterItem == null) {
            mAdapterItem = new RestrictedProvinceItemAdapter(showRateType, null);
            mListViewContent.setAdapter(mAdapterItem);
            mAdapterItem.setList(mStationType);
        } else {
            //adapter内数据更新
            mAdapterItem.setShowType(showRateType);
            mAdapterItem.setList(mStationType);
            mAdapterItem.notifyDataSetChanged();
        }
    }

    /**
     * 从mProvinceTypeList：List<ProvinceType>中提取出一个List<StationType>
     */
    private void getStatioList() {
        // Clearing first avoids duplicating stations from pages already flattened on earlier
        // responses.
        mStationType.clear();
        for (int i = 0; i < mProvinceTypeList.size(); i++) {
            mStationType.addAll(mProvinceTypeList.get(i).getStationList());
        }
    }

    /**
     * 更新最新比、同比的显隐
     */
    private void showRatio() {
        // Called from findView and at the end of setShowDate, after showRateType has been updated.
        switch (showRateType) {
            case 0:
                llLastRatio.setVisibility(View.VISIBLE);
                llOldRatio.setVisibility(View.VISIBLE);
                break;
            case 1:
                llLastRatio.setVisibility(View.VISIBLE);
                llOldRatio.setVisibility(View.GONE);
                break;
            case 2:
                llLastRatio.setVisibility(View.GONE);
                llOldRatio.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 根据choice，组织数据请求
     */
    private void requestData() {
        HashMap<String, String> param = new HashMap<>();
        // queryZone holds checkedId, which stays "" until a province is picked through the search
        // screen.
        param.put("queryZoneType", "2");
        param.put("queryZone", checkedId);
        param.put("queryDateType", mDateType);
        param.put("queryDate", mDate);
        param.put("page", page + "");
        param.put("pageCount", pageSize + "");

        // Each show() is matched by one decrease(): in mHandler when a reply arrives, or in the
        // failure branch below when nothing was sent.
        mCustomProgressDialogManager.show();
        boolean requestSuccess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_RESTRICTED_REPORT, mHandler, url, param);
        // With no network the empty view is shown at once, while the send result below still
        // decides the rest.
        if (!Utils.isNetworkAvailable(mContext)) {
            llTableEmpty.setVisibility(View.VISIBLE);
        }
        // A false return means no reply will reach mHandler, so the refresh animation, page step
        // and progress count are undone here.
        if (!requestSuccess) {
            llTableEmpty.setVisibility(View.VISIBLE);
            ptrFrameLayout.refreshComplete();
            if (page > 1)
                page--;
            mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    public void onDateChecked(String date) {
        // An empty selection from the popup is ignored and keeps the current date and data.
        if (TextUtils.isEmpty(date))
            return;
        setShowDate(date);
        resetRefreshStatus();
        requestData();
    }

    /**
     * 根据choice更换显示的年月
     *
     * @param date 可能是年，也可能是月
     */
    private void setShowDate(String date) {
        // The chosen date is remembered for its mode so the radio listener can restore it later.
        if (mDateType.equals("1"))
            currentYear = date;
        else
            lastMonth = date;
        mDate = date;

        // Dates may be a comma-separated list; month entries must be at least six characters (year
        // then two-digit month) or substring throws.
        String[] strings = date.split(",");

        if (mDateType.equals("1"))
            tvDateCheck.setText(date + "");
        else {
            // Month label uses the year of the first entry and drops leading zeros:
            // "201705,201706" gives "2017/" then "5," then "6", shown as "2017/5,6".
            String dateChange = "";
            if (strings.length > 0)
                dateChange = strings[0].substring(0, 4) + "/";
            for (int i = 0; i < strings.length; i++) {
                String month = strings[i].substring(4, 6);

                if (month.substring(0, 1).equals("0")) {
                    month = month.substring(1, 2);
                }
                //拼接,去掉最后一个，控制显示
                if (i != strings.length - 1) {
                    month += ",";
                }
                dateChange += month;
            }
            tvDateCheck.setText(dateChange);
        }

        //选中多个日期时，同时更新对应类型的showRateType缓存记录
        if (strings.length > 1) {
            if (mDateType.equals("1")) {
                lastYearShowRateType = 3;
                showRateType = 3;
            } else {
                lastMonthShowRateType = 2;
                showRateType = 2;
            }
        }
        //选中单个日期时，同时更新对应类型的showRateType缓存记录
        else {
            //date.length()<6则为年
            if (strings[0].length() < 6) {
                lastYearShowRateType = 2;
                showRateType = 2;
            } else {
                lastMonthShowRateType = 1;
                showRateType = 1;
            }
        }
        showRatio();
    }

    /**
     * 重置刷新状态
     */
    private void resetRefreshStatus() {
        // Only the page and accumulated province list are reset; mStationType and the adapters
        // keep the old rows until the next loadData.
        page = 1;
        mProvinceTypeList.clear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_province) {
            Bundle bundle = new Bundle();
            // Current province id is sent so the search screen can mark the present choice.
            bundle.putString("treeLeave", "3");
            bundle.putString("checkProvinceId", checkedId);
            Intent intent = new Intent(getActivity(), SearchTreeActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_PROVINCE);
        }
    }

    /**
     * Request code that onActivityResult uses to recognise the province picker's result.
     */
    public static final int REQUEST_PROVINCE = 6;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read only when both the request code and the picker's result code match.
        if (requestCode == REQUEST_PROVINCE && resultCode == SearchTreeActivity.RESULT_SEARCH_TREE_CODE) {
            Bundle bundle = data.getExtras();
            // The new province becomes queryZone for every later request until another one is
            // picked.
            checkedId = bundle.getString("checked_id");
            checkedName = bundle.getString("checked_name");

            tvProvince.setText(checkedName);
            resetRefreshStatus();
            requestData();
        }
    }

    private String checkedId = "";
    private String checkedName = "";
    //搜索页面传过来的choice
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            Bundle bundle = intent.getExtras();
            // Replaces the province id and name, then reloads from page 1 so rows from the old
            // province are not mixed in.
            checkedId = bundle.getString("checked_id");
            checkedName = bundle.getString("checked_name");

            tvProvince.setText(checkedName);
            resetRefreshStatus();
            requestData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; it uses the same context so the receiver is
        // removed from where it was added.
        mContext.unregisterReceiver(mReceiver);
    }
}
