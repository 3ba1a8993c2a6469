/*
 * Shows a paged list of server messages in a pull-to-refresh ListView and marks them read.
 * onCreate wires the views and the pull handler, reads the station id, then calls requestMessage,
 * which builds query parameters from curPage and curType and hands mHandler to the ticket manager.
 * Replies come back into mHandler as message 612 (a page of the list) or 613 (a read-state
 * update). curPage and messageList are the shared state: pulling up increments curPage before the
 * request, and each failure path steps it back so the next pull asks for the same page again.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean.NewMessageInfo;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AlarmMessageBoxActivity extends CommonBaseActivity
        implements View.OnClickListener{
    public static final String TAG = "AlarmMessageBoxActivity";

    private ImageView ivBack;
    private TextView title;
    private TextView allRead;
    AlarmMessageBoxAdapter adapter;
    private ListView listView;
    private LinearLayout llTableEmpty;
    private ImageView arrow;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();
    private String mRequestUrl;
    private String mStationID;
    private GroupKpiProvider mGroupKpiProvider;
    /**
     * 1-based page number sent as "page": page 1 replaces the list contents, and any higher page
     * is appended to it.
     */
    private int curPage = 1;
    private int PAGE_SIZE = 20;
    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
    /**
     * Set from the "warningFlag" extra only when the intent also carries "stationId"; otherwise it
     * stays -1.
     */
    private int isFromPush = -1;
    /**
     * Rows accumulated across pages; it is passed to the adapter by setList, and case 613 indexes
     * into it with mClickPosition.
     */
    private List<NewMessageInfo> messageList = new ArrayList<NewMessageInfo>();

    private PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private ImageView mMenu;
    /**
     * -10 means no type filter and is sent as an empty msgType, both when listing and when marking
     * read.
     */
    private int curType = -10;

    /**
     * Built on the thread that creates the activity, so both kinds of server reply are handled
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 消息列表请求返回
                case 612:
                    // Only a NewMessageBoxBean payload is handled; any other object leaves the
                    // progress dialog and the pull indicator as they are.
                    if (msg.obj instanceof NewMessageBoxBean) {
                        // Balances the show() made in requestMessage.
                        mCustomProgressDialogManager.decrease();
                        ptrFrameLayout.refreshComplete();
                        NewMessageBoxBean newMessageBoxBean = ((NewMessageBoxBean) msg.obj);
                        if (ServerRet.OK == newMessageBoxBean.getServerRet()) {
                            if (newMessageBoxBean != null) {//请求到数据
                                // With 20 per page, a refresh leaves 20 rows, and a pull-up to
                                // page 2 appends 20 more for 40.
                                if (curPage == 1) {
                                    messageList.clear();
                                }
                                messageList.addAll(newMessageBoxBean.getList());
                                if (messageList.size() == 0) {
                                    llTableEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llTableEmpty.setVisibility(View.GONE);
                                }
                                adapter.setList(messageList);
                                // Jumps back to the top only for a first page, so appending a
                                // later page keeps the scroll position.
                                if (curPage == 1 && adapter.getList().size() > 0) {
                                    listView.setSelection(0);
                                }
                            } else {//未接到数据
                                llTableEmpty.setVisibility(View.VISIBLE);
                                adapter.setList(null);
                            }

                        } else {//请求到数据异常
                            if (curPage == 1) {//只有未翻页时需提示空列表
                                llTableEmpty.setVisibility(View.VISIBLE);
                                adapter.setList(null);
                            } else {
                                // Steps the page back after a failed later page; for example, a
                                // failed pull from page 2 to 3 leaves curPage at 2, so the next
                                // pull asks for page 3 again.
                                curPage--;
                            }
                        }

                        dismissLoadingDelay();
                    }
                    break;

                // 已读状态更新返回
                case 613:
                    // An empty list here means "read all" has just cleared it, so page 1 is
                    // fetched again to show the new states; otherwise only the tapped row is
                    // flagged read locally.
                    if (messageList.size() == 0) {
                        requestMessageRefresh();
                    } else {
                        messageList.get(mClickPosition).setIsRead(1);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Position of the last tapped unread row, used by case 613 as an index into messageList.
     */
    private int mClickPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_message_list);

        title = (TextView) findViewById(R.id.title);
        allRead = (TextView) findViewById(R.id.tv_allRead);
        if (allRead.getVisibility() == View.GONE) {
            allRead.setVisibility(View.VISIBLE);
        }
        allRead.setOnClickListener(this);
        arrow = (ImageView) findViewById(R.id.iv_alarm_type_arrow);
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this);

        // Every list and read-state request in this activity goes to this URL.
        mRequestUrl = Utils.parseUrl(SvrVarietyLocalData.getInstance().getGroupIP());

        //滑动刷新
        listView = (ListView) findViewById(R.id.pull_to_refresh_lv);
        llTableEmpty = (LinearLayout) findViewById(R.id.ll_table_empty);
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);


        //下拉刷新

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        // Both the header and the footer keep their last-update time keyed to this activity.
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        mGroupKpiProvider = GroupKpiProvider.getInstance();
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check is made against the ListView itself rather than the content view the
                // callback is given.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request; requestMessage and case 612 step it
                // back again on failure.
                curPage++;
                requestMessage();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clears the rows before fetching page 1 again.
                messageList.clear();
                requestMessageRefresh();
            }
        });

        //ListView
        adapter = new AlarmMessageBoxAdapter(AlarmMessageBoxActivity.this);
        listView.setAdapter(adapter);

        String alarmTypeName = "消息";
        title.setText(alarmTypeName);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                NewMessageInfo tempNM = (NewMessageInfo) listView.getItemAtPosition(position);
                // Only an unread item sends a read-state update; the activity finishes either way.
                if (tempNM.getIsRead() != 1) {
                    mClickPosition = position;
                    resetMessageReadStatus(tempNM.getId(), curType);
                }

                ((MainTabLayoutActivity) MainTabLayoutActivity.getInstance()).setAlarmSelected();
                try {
                    // Waits 100 ms on this thread before closing the screen.
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                finish();

            }
        });


        // Tapping the empty view retries from page 1.
        llTableEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMessageRefresh();
            }
        });

        mMenu = (ImageView) findViewById(R.id.btn_menu);
        mMenu.setVisibility(View.GONE);
        //获取传递的stationID
        getStationId();

        requestMessage();

    }

    /**
     * If the intent has a "stationId" extra, it is used and "warningFlag" is read; if not, the
     * locally stored station id is used. With a null intent, both fields keep their defaults.
     */
    private void getStationId() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            String temp = mIntent.getStringExtra("stationId");
            if (temp == null) {
                mStationID = LocalData.getInstance().getStationId();
            } else {
                mStationID = temp;
                isFromPush = mIntent.getIntExtra("warningFlag", -1);
            }
        }
    }

    /**
     * Every full reload goes through here, so it always starts again at page 1.
     */
    private void requestMessageRefresh() {
        curPage = 1;
        requestMessage();

    }

    private void requestMessage() {
        // Offline, no request is sent: the page is stepped back if one was added, and the pull
        // indicator is stopped.
        if (!Utils.isNetworkAvailable(AlarmMessageBoxActivity.this)) {
            if (curPage > 1) {
                curPage--;
            }
            ptrFrameLayout.refreshComplete();
            return;
        } else {

            HashMap<String, String> reqParam = new HashMap<String, String>();
            reqParam.put("page", String.valueOf(curPage));
            reqParam.put("pageSize", String.valueOf(PAGE_SIZE));
            // Query: page, a pageSize of 20, the type filter, isRead "2" for all states, and
            // lastDate three days back.
            if (curType == -10) {//-10表示都看
                reqParam.put("msgType", "");
            } else {
                reqParam.put("msgType", curType + "");
            }
            reqParam.put("isRead", "2");//2表示全部
            reqParam.put("lastDate", getThreeDayAgo());
            mCustomProgressDialogManager.show();
            // A false return means the request was not sent: the page is rolled back, the empty
            // view is shown and the dialog counter is decreased.
            if (!mElec2TypeTicketMgr.getXiexinMessageScanInfo(mHandler, mRequestUrl, reqParam)) {
                Log.i(TAG, "request failed");
                if (curPage > 1) {
                    curPage--;
                }
                dismissLoadingDelay();

                llTableEmpty.setVisibility(View.VISIBLE);
                mCustomProgressDialogManager.decrease();
            }
        }
        if (!Utils.isNetworkAvailable(AlarmMessageBoxActivity.this)) {
            llTableEmpty.setVisibility(View.VISIBLE);
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * The login name gets an "SSO" suffix, and isRead is set to 1. The reply arrives as message
     * 613. The read-all dialog passes an empty id.
     */
    private void resetMessageReadStatus(String id, int msgType) {

        HashMap<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("id", id);
        reqParam.put("userName", LocalData.getInstance().getLoginUserName() + "SSO");
        if (msgType == -10) {
            reqParam.put("msgType", "");
        } else {
            reqParam.put("msgType", msgType + "");
        }
        reqParam.put("isRead", "1");//1表示已读

        if (!mElec2TypeTicketMgr.resetMessageReadStatus(mHandler, mRequestUrl, reqParam)) {
            Log.i(TAG, "request failed");
        }
    }

    /**
     * Asks before marking everything read. Confirming clears the local rows and sends an empty id,
     * so case 613 finds the list empty and reloads page 1.
     */
    private void createNoticeDialog() {


        String allMsg = getResources().getString(R.string.read_all);
        String determine = getResources().getString(R.string.determine);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                messageList.clear();
                resetMessageReadStatus("",curType);

            }
        };
        String cancel = getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        final AlertDialog versionDialog = new AlertDialog.Builder(this).setMessage(allMsg)
                .setPositiveButton(determine, positiveListener)
                .setNegativeButton(cancel, negativeListener)
                .create();

        // Only the two buttons close the dialog.
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.show();
    }

    /**
     * Current local time minus three calendar days, formatted to the second; Calendar.add rolls
     * over month ends, so a time of 09:15:00 gives the same clock time three days earlier.
     */
    private String getThreeDayAgo() {
        Calendar nowDate = Calendar.getInstance();
        nowDate.add(Calendar.DATE, -3);
        Date aWeekAgo = nowDate.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String aWeekAgoStr = format.format(aWeekAgo);
        return aWeekAgoStr;
    }


    /**
     * Stops the pull indicator 200 ms later through a Handler on the calling thread's looper.
     */
    protected void dismissLoadingDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.refreshComplete();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_allRead:
                // "Read all" does nothing while there are no rows.
                if (messageList == null || messageList.size() <= 0) {
                    break;
                } else {
                    createNoticeDialog();
                }

                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
