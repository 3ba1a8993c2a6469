package com.altania.wapp.ui.maintain;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.MessageTypePopupWindow;
import com.altania.wapp.ui.maintain.defects.DefectTodoList;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 运维消息盒子界面
 */
public class NewMessageBoxActivity extends Activity implements View.OnClickListener,
        MessageTypePopupWindow.OnSelectFinish {

    public static final String TAG = "MessageBoxActivity";
    /**
     * Sentinel type meaning no type filter. Requests send an empty msgType for it instead of -10,
     * and initView shows the all-messages title for it.
     */
    public static final int DEFAULT_TYPE = -10;
    ListView listView;
    NewMessageBoxAdapter adapter;
    PtrClassicFrameLayout ptrFrameLayout;
    private FrameLayout mMessageContent;
    RelativeLayout llEmpty;
    /**
     * Page number sent by requestMessage. It starts at 1, and selectItem sets it back to 1 when
     * the type changes.
     */
    int curPage = 1;
    private int PAGE_SIZE = 20;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
    /**
     * Base address for every request. It is parsed in onCreate, and a request sent before that
     * would pass null.
     */
    private String mRequestUrl;
    /**
     * 缺陷待办入口
     */
    FrameLayout buttonContainer;
    ImageView hasMessageTip;
    private TextView defectTodoButton;

    ObjectAnimator animator;
    int mScrollPosition;
    /**
     * 从推送进入时的 warningFlag，默认为 -1
     */
    int isFromPush = -1;
    /**
     * Backing list handed to NewMessageBoxAdapter by reference, so it must be changed in place.
     * The all-read button also checks it.
     */
    List<NewMessageBoxBean.NewMessageInfo> messageList = new ArrayList<NewMessageBoxBean.NewMessageInfo>();
    private MessageTypePopupWindow popupWindow;
    /**
     * 界面标题
     */
    private TextView title;
    /**
     * 界面右上角按钮
     */
    private TextView allRead;
    /**
     * 标题区域（消息类型下拉）
     */
    private RelativeLayout title_layout;
    /**
     * 菜单弹出框
     */
    private BaseMenuPopupWindow mPopupWindow;
    /**
     * title的箭头
     */
    private ImageView arrow;
    private ImageView ivBack;
    /**
     * Currently selected message type. It starts at DEFAULT_TYPE and only selectItem replaces it.
     */
    int curType = DEFAULT_TYPE;
    /**
     * Receives the replies of every request this activity sends.
     */
    private Handler mHandler = new MessageBoxHandler(this);
    int mClickPosition = 0;
    private ImageView mMenu;
    private String mStationID;
    /**
     * 待办工单请求的类型
     */
    private static final String REPORT_MSG_TYPE_WAPP = "fault";

    /**
     * 弹出全部已读确认对话框
     */
    private void createNoticeDialog() {
        String readAll = getResources().getString(R.string.read_all);
        String confirm = getResources().getString(R.string.determine);
        // Confirming hands off to ClearMessagesClickListener and cancelling to
        // DismissDialogClickListener; both are built with this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(NewMessageBoxActivity.this)
                .setMessage(readAll)
                .setPositiveButton(confirm, new ClearMessagesClickListener(NewMessageBoxActivity.this));
        String cancel = getResources().getString(R.string.cancel);
        builder.setNegativeButton(cancel, new DismissDialogClickListener(NewMessageBoxActivity.this));
        AlertDialog dialog = builder.create();  //获取dialog
        dialog.setCanceledOnTouchOutside(false); //设置不能被取消
        dialog.show(); //显示对话框
    }

    /**
     * 获取消息内容的stationId
     */
    private void getStationId() {
        Intent intent = this.getIntent();
        if (null != intent) {
            // An explicit stationId extra marks an entry from a push, so only then is warningFlag
            // read. Otherwise the stored station is used and isFromPush keeps -1.
            String stationId = intent.getStringExtra("stationId");
            if (null == stationId) {
                mStationID = LocalData.getInstance().getStationId();
            } else {
                mStationID = stationId;
                isFromPush = intent.getIntExtra("warningFlag", -1);
            }
        }
    }

    /**
     * 获取三天前的时间
     */
    private String getThreeDayAgo() {
        // Lower bound sent as lastDate, so only messages from the last three days are asked for.
        // The result is the current local time minus three days, formatted as year-month-day
        // hour:minute:second on a 24-hour clock.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, -3);
        Date time = instance.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(time);
    }

    /**
     * 故障待办工单接口请求
     */
    private void requestDefectTodo() {
        // Nothing is requested while no station is known.
        if (null != mStationID) {
            // 全部站点时不传站点
            if (mStationID.equals("allStation")) {
                boolean res = Elec2TypeTicketMgrImpl.getInstance()
                        .getElec2TypeTicketTodoObjList(mHandler, mRequestUrl,
                                new Elec2TypeTicketTodoReq(LocalData.getInstance()
                                        .getLoginUserName(), null, null, 1,
                                        PAGE_SIZE, REPORT_MSG_TYPE_WAPP,
                                        Utils.getConfigLanguge(this)), null);
                // A false return means the request was not sent, so the new-item marker is hidden.
                if (!res) {
                    hasMessageTip.setVisibility(View.GONE);
                }
            } else {
                boolean res = Elec2TypeTicketMgrImpl.getInstance()
                        .getElec2TypeTicketTodoObjList(mHandler, mRequestUrl,
                                new Elec2TypeTicketTodoReq(LocalData.getInstance()
                                        .getLoginUserName(), null, null, 1,
                                        PAGE_SIZE, mStationID,
                                        REPORT_MSG_TYPE_WAPP,
                                        Utils.getConfigLanguge(this)), null);
                if (!res) {
                    hasMessageTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the query for one page of messages of curType and posts it, with the reply going to
     * mHandler. Example: after type 4 is selected, the map holds page 1, pageSize 20, msgType 4
     * and a lastDate three days back. When the request cannot be sent, loading ends after a short
     * delay and the empty view is shown.
     */
    final void requestMessage() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("userName", LocalData.getInstance().getLoginUserName());
        maps.put("page", String.valueOf(curPage));
        maps.put("pageSize", String.valueOf(PAGE_SIZE));
        if (curType == DEFAULT_TYPE) {
            maps.put("msgType", "");
        } else {
            maps.put("msgType", "" + curType);
        }
        maps.put("isRead", "2");
        maps.put("lastDate", getThreeDayAgo());
        boolean res = mElec2TypeTicketMgr.getMessageScanInfo(mHandler, mRequestUrl, maps);
        if (!res) {
            Log.i(TAG, "request failed");
            dismissLoadingDelay();
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将消息更新为已读
     * @param id messageID
     * @param type 消息类型
     */
    final void resetMessageReadStatus(String id, int type) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("id", id);
        // Under SSO login the user name gets an SSO suffix; other login types send it unchanged.
        if ("SSO".equals(AuthMgr.getInstance().getLoginType())) {
            maps.put("userName", LocalData.getInstance().getLoginUserName()
                    + "SSO");
        } else {
            maps.put("userName", LocalData.getInstance().getLoginUserName());
        }
        if (type == DEFAULT_TYPE) {
            maps.put("msgType", "");
        } else {
            maps.put("msgType", "" + type);
        }
        maps.put("isRead", "1");
        // A request that cannot be sent is only logged, and the list is left as it is.
        boolean res = mElec2TypeTicketMgr.resetMessageReadStatus(mHandler, mRequestUrl, maps);
        if (!res) {
            Log.i(TAG, "request failed");
        }
    }

    /**
     * 延时关闭加载状态
     */
    protected void dismissLoadingDelay() {
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one, such as the main thread. RefreshCompleteRunnable then runs 200 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new RefreshCompleteRunnable(this), 200);
    }

    public void initView() {
        // 根据消息类型的不同,标题显示不同
        String text = "";
        // Only DEFAULT_TYPE and types 1 and 4 have titles here; any other value leaves the title
        // empty.
        switch (curType) {
            case DEFAULT_TYPE:
                // 全部消息
                text = getResources().getString(R.string.all_messages);
                break;
            case 1:
                // 设备告警
                text = getResources().getString(R.string.equipment_alarm);
                break;
            case 4:
                // 缺陷工单
                text = getResources().getString(R.string.defect_order);
                break;
        }
        title.setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_allRead:
                //查看是否为空，如果为空不弹出框
                if (null != messageList && messageList.size() > 0) {
                    createNoticeDialog();
                }
                break;
            case R.id.rl_alarm_type_more:
                //点击了消息类型下拉列表
                popupWindow.show(title);
                break;
            case R.id.iv_back:
                //点击了返回按钮
                finish();
                break;
            case R.id.fl_defect_todo_container:
                // 点击了缺陷工单的待办
                Intent defectTodoIntent = new Intent(this, DefectTodoList.class);
                defectTodoIntent.putExtra("stationId", mStationID);
                startActivity(defectTodoIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        title = (TextView) findViewById(R.id.tv_title);
        allRead = (TextView) findViewById(R.id.tv_allRead);
        if (View.GONE == allRead.getVisibility()){
            allRead.setVisibility(View.VISIBLE);
        }
        mMessageContent = (FrameLayout) findViewById(R.id.message_content);
        llEmpty = (RelativeLayout) findViewById(R.id.ll_empty);
        allRead.setOnClickListener(this);
        popupWindow = new MessageTypePopupWindow(NewMessageBoxActivity.this);
        popupWindow.setOnSelectFinish(this);
        arrow = (ImageView) findViewById(R.id.iv_alarm_type_arrow);
        arrow.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        title_layout = (RelativeLayout) findViewById(R.id.rl_alarm_type_more);
        title_layout.setOnClickListener(this);
        // Must be set before the requests at the end of onCreate, which all read mRequestUrl.
        mRequestUrl = com.altania.wapp.ui.common.Utils
                .parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        defectTodoButton = (TextView) findViewById(R.id.tv_defect_todo_button);
        buttonContainer = (FrameLayout) findViewById(R.id.fl_defect_todo_container);
        buttonContainer.setOnClickListener(this);
        hasMessageTip = (ImageView) findViewById(R.id.iv_has_message);
        listView = (ListView) findViewById(R.id.pull_to_refresh_lv);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // 添加headView与footView
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // Pull gestures are handled by MessageBoxRefreshHandler, bound to this activity.
        ptrFrameLayout.setPtrHandler(new MessageBoxRefreshHandler(this));
        // The adapter keeps this same messageList object, so later updates must modify the list
        // rather than replace it.
        adapter = new NewMessageBoxAdapter(messageList, NewMessageBoxActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MessageBoxItemClickListener(this));
        listView.setOnScrollListener(new MessageBoxScrollListener(this));

        mPopupWindow = new BaseMenuPopupWindow(this);
        mMenu = (ImageView) findViewById(R.id.iv_menu);
        mMenu.setVisibility(View.GONE);
        // Order matters here. getStationId must run before requestDefectTodo, which reads
        // mStationID. initView relies on curType still holding its start value.
        getStationId();
        requestMessage();
        requestDefectTodo();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Refreshes the new-item marker each time the screen returns to the foreground, in
        // addition to the call made from onCreate.
        requestDefectTodo();
    }

    @Override
    public void selectItem(final String text, final int type) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dissmiss();
        }
        // Switches the filter: the shared list is emptied and paging restarts at 1, so the new
        // type loads from its first page. The title then shows the chosen text directly instead of
        // going through initView.
        curType = type;
        messageList.clear();
        adapter.notifyDataSetChanged();
        curPage = 1;
        requestMessage();
        title.setText(text);
    }
}
