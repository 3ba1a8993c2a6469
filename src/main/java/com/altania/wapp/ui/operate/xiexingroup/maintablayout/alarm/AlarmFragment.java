/*
 * Shows a paged, sortable list of alarms for the signed-in user. requestData builds the query from
 * the current filter, page, sort column and direction, and hands it to GroupKpiProvider together
 * with mHandler. The reply arrives in handleMessage, which replaces the rows on page 1 or appends
 * them on later pages, then pushes a copy to AlarmFragmentAdapter. Pull-down reloads page 1,
 * pull-up loads the next page, a header tap changes the sort and reloads, and a row tap opens
 * AlarmDetailsActivity. curPage is shared by all these paths and is stepped back when a request
 * fails, so the next pull-up asks for the same page again.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.NoDoubleItemClickListener;
import com.altania.wapp.ui.operate.jingyuntonggroup.reportforms.OrderImageView;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmFragment extends Fragment implements View.OnClickListener {

    /**
     * Rows asked for per request, sent as the pageSize parameter.
     */
    private static final int PAGE_SIZE = 20;
    private static final String ASC = "ASC";
    private static final String DESC = "DESC";
    private RelativeLayout rlStationName;
    private RelativeLayout rlDeviceName;
    private RelativeLayout rlAlarmName;
    private RelativeLayout rlRasieDate;
    private RelativeLayout rlAlarmStatus;

    private OrderImageView ivStationName;
    private OrderImageView ivDeviceName;
    private OrderImageView ivAlarmName;
    private OrderImageView ivRasieDate;
    private OrderImageView ivAlarmStatus;

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivSearch;

    private ListView alarmlist;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private GroupKpiProvider mGroupKpiProvider;
    private PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    /**
     * Sort column and direction, sent as sortFiled and sort. They start as happenTime descending,
     * and findView marks the raised-date icon as the sort column to match.
     */
    private String querySortNum = "happenTime";
    private String querySortType = DESC;
    /**
     * 1-based number of the last requested page. Load-more increments it before requesting, and
     * each failure path decrements it again.
     */
    private int curPage = 1;
    /**
     * Every header sort icon, so that setOderIndexFalse can clear the sort mark on all but the
     * clicked one.
     */
    List<OrderImageView> allIv = new ArrayList<>();

    private AlarmFragmentAdapter adapter;
    /**
     * Rows of all pages loaded so far. The adapter only receives a copy through setList, so
     * changes here appear only after the next setList call.
     */
    private List<AlarmMessageInfo> list = new ArrayList<>();

    private Context mContext;

    private LinearLayout llTableEmpty; // 告警数据为空的布局

    private SvrVarietyLocalData mLocalData;

    /**
     * Server address read once, when the fragment object is constructed, and reused for every
     * request.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    /**
     * Created without an explicit looper, so it handles messages on the looper of the thread that
     * constructs the fragment. requestGroupKpi is given this handler, and its reply is processed
     * here.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 获取推送的告警列表
                case 2627:
                    // The pull animation and progress dialog are stopped first, for every reply
                    // with this code, whatever its payload.
                    ptrFrameLayout.refreshComplete();
                    mCustomProgressDialogManager.dismiss();

                    Object revData = msg.obj;

                    if (revData instanceof AlarmMessageInfo) {
                        AlarmMessageInfo alarmMessageInfo = (AlarmMessageInfo) revData;
                        if (ServerRet.OK == alarmMessageInfo.getRetCode()) {
                            // 【1】保存查询结果
                            if (alarmMessageInfo != null) {
                                // 【2】更新ListView
                                if (curPage == 1) {
                                    // Page 1 replaces the rows and later pages append. Example:
                                    // after pages 1 and 2 of 20 rows each the list holds 40, and
                                    // page 3 adds its rows after them.
                                    list.clear();
                                }
                                list.addAll(alarmMessageInfo.getAlarmListInfoList());
                                if (list.size() == 0) {
                                    llTableEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llTableEmpty.setVisibility(View.GONE);
                                }
                                adapter.setList(list);
                                // Jumps back to the top only after a fresh first page, so
                                // appending a page keeps the user's scroll position.
                                if (curPage == 1 && adapter.getList().size() > 0) {
                                    alarmlist.setSelection(0);
                                }
                            } else {
                                llTableEmpty.setVisibility(View.VISIBLE);
                                adapter.setList(null);
                            }
                        } else {
                            // A non-OK reply on page 1 empties the table. On a later page it only
                            // undoes the increment and leaves the loaded rows in place; for
                            // example curPage 3 falls back to 2.
                            if (curPage == 1) {
                                llTableEmpty.setVisibility(View.VISIBLE);
                                adapter.setList(null);
                            } else {
                                curPage--;
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    public static AlarmFragment newInstance() {

        Bundle args = new Bundle();

        AlarmFragment fragment = new AlarmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_alarm, null);
        mLocalData = SvrVarietyLocalData.getInstance();
        findView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for findView, which runs from onCreateView after attach and casts this context to
        // MainTabLayoutActivity.
        mContext = context;
    }

    private void findView(View view) {
        // The host must be MainTabLayoutActivity, because the fragment uses that activity's dialog
        // manager rather than its own.
        mCustomProgressDialogManager = ((MainTabLayoutActivity) mContext).mCustomProgressDialogManager;
        mCustomProgressDialogManager.dismiss();

        ivBack = view.findViewById(R.id.head_back);
        tvTitle = view.findViewById(R.id.head_title);

        ivSearch = view.findViewById(R.id.head_menu);
        alarmlist = view.findViewById(R.id.alarmlist);
        rlStationName = view.findViewById(R.id.rl_station_name);
        rlDeviceName = view.findViewById(R.id.rl_device_name);
        rlAlarmName = view.findViewById(R.id.rl_alarm_name);
        rlRasieDate = view.findViewById(R.id.rl_rasied_date);
        rlAlarmStatus = view.findViewById(R.id.rl_alarm_status);

        ivStationName = view.findViewById(R.id.iv_station_name);
        ivDeviceName = view.findViewById(R.id.iv_device_name);
        ivAlarmName = view.findViewById(R.id.iv_alarm_name);
        ivRasieDate = view.findViewById(R.id.iv_rasied_date);
        ivRasieDate.isOrderIndex(true); // 把图标变化设置
        ivRasieDate.setOrderType(false);
        ivAlarmStatus = view.findViewById(R.id.iv_alarm_status);

        llTableEmpty = view.findViewById(R.id.ll_table_empty);

        allIv.add(ivStationName);
        allIv.add(ivDeviceName);
        allIv.add(ivAlarmName);
        allIv.add(ivRasieDate);
        allIv.add(ivAlarmStatus);

        mCustomProgressDialogManager = ((MainTabLayoutActivity) mContext).mCustomProgressDialogManager;
        ptrFrameLayout = view.findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(mContext);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(mContext);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(mContext);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(mContext);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setCanHorizontalScroll(true);

        // Both checks test the list itself rather than the content view passed in. A pull-down
        // therefore starts only when the list is at its top, and a pull-up only when it is at its
        // bottom.
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, alarmlist, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, alarmlist, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advanced before the request so that requestData asks for the next page.
                // requestData and the handler roll it back if the request fails.
                curPage++;
                requestData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clears the local rows at once, but the adapter keeps showing its own copy until
                // the reply arrives.
                list.clear();
                requestRefreshData();
            }
        });

        adapter = new AlarmFragmentAdapter(mContext);
        alarmlist.setAdapter(adapter);

        setEvent();
    }

    private void setEvent() {
        ivBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("告警");
        ivSearch.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.alarm_filter));
        ivSearch.setOnClickListener(this);

        rlStationName.setOnClickListener(this);
        rlDeviceName.setOnClickListener(this);
        rlAlarmName.setOnClickListener(this);
        rlRasieDate.setOnClickListener(this);
        rlAlarmStatus.setOnClickListener(this);

        alarmlist.setOnItemClickListener(
                new NoDoubleItemClickListener() {
                    @Override
                    public void NoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows are read through getList() because the adapter's getItem returns
                        // null. The chosen row is passed as an extra under
                        // AlarmDetailsActivity.ALARM_INFO.
                        AlarmMessageInfo alarmMessageInfo = adapter.getList().get(position);
                        Intent i = new Intent(mContext, AlarmDetailsActivity.class);
                        i.putExtra(AlarmDetailsActivity.ALARM_INFO, alarmMessageInfo);
                        startActivity(i);
                    }
                });
        llTableEmpty.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the empty-table placeholder retries from page 1.
                        requestRefreshData();
                    }
                });

        // The provider is assigned before the first request, which is sent immediately after.
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        requestRefreshData();
    }

    /**
     * 下拉刷新数据
     */
    public void requestRefreshData() {
        // Every refresh, sort change and retry restarts at page 1, which makes the handler replace
        // rows rather than append them.
        curPage = 1;
        requestData();
    }

    /**
     * 请求告警数据
     */
    private void requestData() {
        // With no network, nothing is sent. The pull animation stops and any load-more increment
        // is undone, while the empty placeholder is left as it is.
        if (!Utils.isNetworkAvailable(mContext)) {
            ptrFrameLayout.refreshComplete();
            if (curPage > 1) {
                curPage--;
            }
            return;
        }

        HashMap param;
        // A filter stored on MainTabLayoutActivity takes precedence. Otherwise a new default
        // FilterAlarm supplies the base parameters.
        if (MainTabLayoutActivity.mFilterAlarm == null) {
            FilterAlarm filterAlarmParam = new FilterAlarm();
            param = filterAlarmParam.getParam();
        } else {
            param = MainTabLayoutActivity.mFilterAlarm.getParam();
        }

        // Paging and sort values are added as strings on top of the filter fields. For example,
        // page 2 sends pageNo "2" and pageSize "20".
        param.put("pageNo", curPage + "");
        param.put("pageSize", PAGE_SIZE + "");

        param.put("sortFiled", querySortNum);
        param.put("sort", querySortType);

        param.put("userName", LocalData.getInstance().getLoginUserName());

        mCustomProgressDialogManager.show();

        // false means the request was not dispatched, so no reply will reach mHandler and the
        // cleanup has to happen here instead.
        boolean result =
                mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_PUSH_ALARM_LIST, mHandler, url, param);
        if (!result) {
            if (curPage > 1) {
                curPage--;
            }
            ptrFrameLayout.refreshComplete();
            llTableEmpty.setVisibility(View.VISIBLE);
            mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    public void onClick(View v) {
        // The menu icon calls showDrawerlayout2 on the host activity. Each header tap flips that
        // column's direction, clears the mark on the other icons, sends the matching server field
        // name and restarts at page 1.
        switch (v.getId()) {
            case R.id.head_menu:
                ((MainTabLayoutActivity) getActivity()).showDrawerlayout2();
                break;

            case R.id.rl_station_name:
                // The direction is read back from the icon after toggling, so the icon and the
                // query agree. For example, an ascending icon becomes descending and DESC is sent.
                ivStationName.setOrderType(!ivStationName.ismIsASC());
                setOderIndexFalse(ivStationName);
                querySortNum = "sName";
                if (ivStationName.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                requestRefreshData();

                break;
            case R.id.rl_device_name:
                ivDeviceName.setOrderType(!ivDeviceName.ismIsASC());
                setOderIndexFalse(ivDeviceName);
                querySortNum = "devName";
                if (ivDeviceName.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                requestRefreshData();

                break;
            case R.id.rl_alarm_name:
                ivAlarmName.setOrderType(!ivAlarmName.ismIsASC());
                setOderIndexFalse(ivAlarmName);
                querySortNum = "alarmName";
                if (ivAlarmName.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                requestRefreshData();

                break;

            case R.id.rl_rasied_date:
                ivRasieDate.setOrderType(!ivRasieDate.ismIsASC());
                setOderIndexFalse(ivRasieDate);
                querySortNum = "happenTime";
                if (ivRasieDate.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                requestRefreshData();
                break;

            case R.id.rl_alarm_status:
                ivAlarmStatus.setOrderType(!ivAlarmStatus.ismIsASC());
                setOderIndexFalse(ivAlarmStatus);
                querySortNum = "alarmState";
                if (ivAlarmStatus.ismIsASC()) {
                    querySortType = ASC;
                } else {
                    querySortType = DESC;
                }
                requestRefreshData();

                break;

            default:
                break;
        }
    }

    /**
     * Compares references: the clicked icon keeps its state, and every other icon in allIv is set
     * not to be the sort index.
     */
    private void setOderIndexFalse(OrderImageView clickView) {
        for (OrderImageView iv : allIv) {
            if (clickView == iv) {
                continue;
            } else {
                iv.isOrderIndex(false);
            }
        }
    }
}
