/*
 * Shows a pull-to-refresh list of alarm and defect messages for one station or all stations, and
 * opens the matching detail screen when a message is tapped. Messages are requested from the
 * server with the ticket manager, deduplicated and stored in a MessageDatabase, then read back
 * page by page from that database. Every asynchronous result comes back through mHandler, whose
 * message codes drive the chain of network reply, database write and database reload. The fields
 * list, curPage, curType and clickPosition are shared by the handler, the pull callbacks, the type
 * popup and the item click. A separate request sets the red tip on the defect to-do button.
 */
package com.altania.wapp.ui.maintain;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageDatabase;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.MessageTypePopupWindow;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.defects.DefectDetailActivity;
import com.altania.wapp.ui.maintain.defects.DefectTodoList;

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

/**
 * Implements the type popup's selection callback and handles clicks on the back icon, title,
 * mark-all-read text and defect to-do button.
 */
public class MessageBoxActivity extends Activity implements MessageTypePopupWindow.OnSelectFinish, View.OnClickListener {
    public static final String TAG = "MessageBoxActivity";
    private TextView allRead;
    MessageBoxAdapter adapter;
    private TextView title;
    /**
     * Current message-type filter. -10 is shown with the all-messages title in initView; 4 and 1
     * get the defect and equipment-alarm titles.
     */
    private int curType = -10;
    private ImageView mMenu;
    private ImageView mMenuArrow;
    private MessageTypePopupWindow popupWindow;
    private RelativeLayout title_layout;
    private ListView listView;
    /**
     * Rows the adapter displays. It is cleared before every fresh load and grown by handler code
     * 60, so database pages are appended to it in order.
     */
    private List<MessageBoxBean.MessageInfo> list = new ArrayList<>();
    private List<MessageBoxBean.MessageInfo> oldList = new ArrayList<>();
    /**
     * Deduplicated server messages from the last handleBoxBean call, kept in a field so handler
     * code 61 can write them to the database later.
     */
    private List<MessageBoxBean.MessageInfo> newlist = null;

    private RelativeLayout llEmpty;
    private TextView tvEmpty;
    /**
     * One-based database page. A pull-up adds one and a refresh, type change or new request resets
     * it to 1.
     */
    private int curPage = 1;
    /**
     * Rows per database page. The to-do request also uses it as its page size.
     */
    private int PAGE_SIZE = 20;

    private BaseMenuPopupWindow mPopupWindow;
    private ImageView ivBack;

    private String mStationID;
    private FrameLayout mMessageContent;

    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();

    public static final String KEY_USER_NAME = "user";
    public static final String KEY_MSG_TYPE = "msgType";
    public static final String KEY_PAGE = "page";
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_LAST_DATE = "lastDate";
    private String mRequestUrl;
    private TextView defectTodoButton;
    private ImageView hasMessageTip;
    private FrameLayout buttonContainer;

    private PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    /**
     * warningFlag from the launching intent, read only when that intent named a station. -1 means
     * none was given, and the alarm list is then opened with the default flag 200.
     */
    private int isFromPush = -1;

    /**
     * Query parameters for the message request: userName, sid, page, pageSize and lastDate.
     * onCreate fills them and onRefreshBegin updates lastDate.
     */
    HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Upper limit on stored messages. It is also sent as the server pageSize, so one request can
     * return up to 1000 rows.
     */
    private static int LIST_SHOW_LENGH = 1000;
    private MessageDatabase messageDatabase;

    /**
     * Receives results from the database and ticket-manager calls that were given this handler,
     * and runs on the main thread because it is created there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the empty view first and hides it once the list holds any rows, so an
                // empty or null page still ends in a correct state.
                case 60:// messages loaded
                    llEmpty.setVisibility(View.VISIBLE);
                    if (msg.obj != null) {
                        list.addAll((List<MessageBoxBean.MessageInfo>) msg.obj);
                    }
                    if (list.size() != 0) {
                        llEmpty.setVisibility(View.GONE);
                    }
                    // Applies the read flag again to the last tapped row, because a reload builds
                    // new row objects from the database.
                    if(clickPosition > 0 && list.size() > clickPosition) {
                        list.get(clickPosition).setReadflag(MessageSQLiteHelper.HAS_READ);
                    }
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    // Ends the pull animation for both refresh and load-more, because both end
                    // here.
                    dismissLoadingDelay();

                    break;
                // Writes the pending deduplicated messages to the database.
                case 61:
                    messageDatabase.addMessageToDB(MessageBoxActivity.this, mHandler,newlist);
                    break;
                case 62:
                    messageDatabase.loadMessagefromDB(MessageBoxActivity.this, mHandler,PAGE_SIZE,curPage,curType, mStationID);
                    break;
                // Reloads only when a mark-all-read confirmation set isAllRead, then resets the
                // flag so a later code 63 does nothing.
                case 63:
                    if (isAllRead) {
                        messageDatabase.loadMessagefromDB(MessageBoxActivity.this, mHandler, PAGE_SIZE, curPage, curType, mStationID);
                    }
                    isAllRead = false;
                    break;
                // Result of requestDefectTodo. The to-do tip is shown only for an OK reply with a
                // non-empty list. A failed or null-list reply leaves the tip as it was.
                case 601:
                    if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                        Elec2TypeTicketTodoRet ticketTodoRet = (Elec2TypeTicketTodoRet) msg.obj;
                        if (ticketTodoRet.getmServerRet().equals(ServerRet.OK)) {
                            if (ticketTodoRet.getmListTicketTodoRet() != null) {
                                if (ticketTodoRet.getmListTicketTodoRet().size() > 0) {
                                    hasMessageTip.setVisibility(View.VISIBLE);
                                }else{
                                    hasMessageTip.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                // Server reply to requestMessage.
                case 612:
                    if (msg.obj instanceof MessageBoxBean) {
                        MessageBoxBean mbb = (MessageBoxBean) msg.obj;
                        handleBoxBean(mbb);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Turns a server reply into database work. A null, failed or empty reply falls back to showing
     * what the database already holds. Otherwise it stores the new messages, or trims the database
     * when the total would exceed LIST_SHOW_LENGH.
     */
    private void handleBoxBean(MessageBoxBean messageBoxBean) {

        if(messageBoxBean == null) {
            messageDatabase.loadMessagefromDB(MessageBoxActivity.this, mHandler, PAGE_SIZE, curPage, curType, mStationID);
            // The database load completes asynchronously, and handler code 60 hides this view
            // again if rows arrive.
            llEmpty.setVisibility(View.VISIBLE);
        } else if (messageBoxBean.getServerRet() == ServerRet.OK) {
            if (messageBoxBean.getList() != null && messageBoxBean.getList().size() != 0) {
                List<MessageBoxBean.MessageInfo> listTemp = messageBoxBean.getList();
                List<MessageBoxBean.MessageInfo> listFor = new ArrayList<>();
                MessageBoxBean.MessageInfo info = null;
                MessageBoxBean.MessageInfo nextinfo = null;
                info = listTemp.get(0);
                listFor.add(info);
                int size = listTemp.size();
                // drop consecutive duplicates with the same task, station and time
                if(size>1){
                    // Compares each item with the last kept item, not with the whole list. Keys A,
                    // A, B, A give A, B, A, because only adjacent repeats are dropped.
                    for (int i = 1;i<size;i++){
                        nextinfo = listTemp.get(i);
                        // The key is plain string concatenation of task id, station id and time.
                        String infoKey = info.getTaskid()+info.getSid()+info.getTime();
                        String nextinfoKey = nextinfo.getTaskid()+nextinfo.getSid()+nextinfo.getTime();
                        if (!infoKey.equals(nextinfoKey)){
                            info = nextinfo;
                            listFor.add(nextinfo);
                        }
                    }
                }
                // Empties the list held by the reply bean; the kept items live on in listFor.
                listTemp.clear();
                newlist = listFor;
                // Saves the time of the first kept item as the next lastDate for refreshes.
                messageDatabase.saveUpdateTime(listFor.get(0).getTime());
                int listSize = list == null ? 0 : list.size();
                // Counts the rows already shown plus the new ones.
                int ListL = listSize + newlist.size();
                // Ceiling division into pages. For 45 rows, 45 / 20 = 2 with remainder 5, so the
                // count becomes 3.
                allMessageCount = ListL / PAGE_SIZE;
                if (ListL % PAGE_SIZE != 0) {
                    allMessageCount = allMessageCount + 1;
                }
                // For 990 shown rows plus 30 new ones, 1020 > 1000, so 20 rows are deleted. In
                // this branch newlist is not added here; it stays in the field for handler code
                // 61.
                if (ListL > LIST_SHOW_LENGH) {
                    messageDatabase.deleteMessagefromDB(MessageBoxActivity.this,mHandler,(ListL - LIST_SHOW_LENGH));
                }else{
                    messageDatabase.addMessageToDB(MessageBoxActivity.this,mHandler,newlist);
                }
            }else{
                messageDatabase.loadMessagefromDB(MessageBoxActivity.this, mHandler, PAGE_SIZE, curPage, curType, mStationID);
            }
        }else {
            messageDatabase.loadMessagefromDB(MessageBoxActivity.this, mHandler, PAGE_SIZE, curPage, curType, mStationID);
        }
    }

    /**
     * Set by the mark-all-read dialog and read by handler code 63, so only that confirmation
     * triggers a reload.
     */
    private boolean isAllRead = false;

    /**
     * Position of the last tapped row, kept so handler code 60 can mark it read after a reload.
     */
    private int clickPosition = 0;
    /**
     * The running slide animation of the to-do button. A new one is started only when none is
     * running.
     */
    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        title = (TextView) findViewById(R.id.tv_alarm_type);
        allRead = (TextView) findViewById(R.id.tv_allRead);
        // The mark-all-read text may be hidden in the shared layout, so it is made visible here.
        if (allRead.getVisibility() == View.GONE){
            allRead.setVisibility(View.VISIBLE);
        }
        mMessageContent = (FrameLayout) findViewById(R.id.message_content);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (RelativeLayout) findViewById(R.id.ll_empty);
        allRead.setOnClickListener(this);
        popupWindow = new MessageTypePopupWindow(this);
        popupWindow.setOnSelectFinish(this);
        mMenuArrow = (ImageView)findViewById(R.id.iv_alarm_type_arrow);
        mMenuArrow.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        title_layout = (RelativeLayout) findViewById(R.id.rl_alarm_type_more);
        title_layout.setOnClickListener(this);

        // The same server address serves both the message request and the to-do request.
        mRequestUrl = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        defectTodoButton = (TextView) findViewById(R.id.tv_defect_todo_button);
        buttonContainer = (FrameLayout) findViewById(R.id.fl_defect_todo_container);
        buttonContainer.setOnClickListener(this);
        hasMessageTip = (ImageView) findViewById(R.id.iv_has_message);
        listView = (ListView) findViewById(R.id.pull_to_refresh_lv);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is scrolled to its top, and pull-up only
                // when it is at its bottom.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
            }

            // Loading more reads the next page from the local database only. No server request is
            // made.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                curPage++;
                messageDatabase.loadMessagefromDB(MessageBoxActivity.this, mHandler,PAGE_SIZE,curPage,curType, mStationID);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh asks the server only for messages newer than the saved update time.
                // The list is rebuilt from the database once the reply is handled.
                list.clear();
                adapter.notifyDataSetChanged();
                curPage = 1;
                params.put(KEY_LAST_DATE, messageDatabase.getUpdateTime());
                requestMessage();
            }
        });

        adapter = new MessageBoxAdapter(list, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MessageBoxBean.MessageInfo item = (MessageBoxBean.MessageInfo) adapterView.getItemAtPosition(position);
                // The row is marked read both in memory and in the database before leaving the
                // screen, so the flag shows when the user returns.
                clickPosition = position;
                list.get(clickPosition).setReadflag(MessageSQLiteHelper.HAS_READ);
                messageDatabase.setReadStatus(mHandler, item.getId(), item.getSid(), MessageSQLiteHelper.HAS_READ, curType,item.getTaskid());
                String sid = item.getSid();
                // msgType 4 opens defect detail; every other type is treated as an alarm. Each
                // branch first checks that a server address is stored for that right, and shows a
                // toast and stays here when it is missing.
                if (item.getMsgType().equals(String.valueOf(4))) {
                    if (TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_DEFECT))){
                        Toast.makeText(MessageBoxActivity.this, R.string.no_defect_right_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(MessageBoxActivity.this, DefectDetailActivity.class);
                    intent.putExtra("id", item.getTaskid());
                    intent.putExtra("ifJumpFromMessageBox", true);
                    startActivity(intent);
                } else {// TYPE_ALARM
                    if (TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN))){
                        Toast.makeText(MessageBoxActivity.this, R.string.no_alarm_authority, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(MessageBoxActivity.this, AlarmmgrListActivity.class);
                    intent.putExtra("stationId", sid);
                    intent.putExtra("warningFlag", 200);
                    // Forwards the flag received from a push launch in place of the default 200.
                    if (isFromPush != -1) {
                        intent.putExtra("warningFlag", isFromPush);
                    }
                    startActivity(intent);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                View c = absListView.getChildAt(0);
                int scrollY = 0;
                if (c == null) {
                    scrollY = 0;
                } else {
                    // Approximate scroll offset in pixels: rows above the first visible one times
                    // its height, plus how far that row is scrolled off. For example, first
                    // position 3 with 100 px rows and top at -40 gives 340. It assumes equal row
                    // heights.
                    scrollY = -c.getTop() + absListView.getFirstVisiblePosition() * c.getHeight();
                }
                // Movement of 10 px or less is ignored so small jitter does not toggle the button.
                if (Math.abs(scrollY - mScrollPosition) > 10) {
                    // Scrolling back toward the top slides the to-do button back to its resting
                    // place.
                    if (scrollY < mScrollPosition) {//下滑
                        if (animator != null) {
                            if (!animator.isRunning()) {
                                animator = ObjectAnimator.ofFloat(buttonContainer, "translationY", com.altania.wapp.platform.util.Utils.dp2Px(MessageBoxActivity.this, 0));
                                animator.setDuration(300);
                                animator.start();
                            }
                        } else {
                            animator = ObjectAnimator.ofFloat(buttonContainer, "translationY", com.altania.wapp.platform.util.Utils.dp2Px(MessageBoxActivity.this, 0));
                            animator.setDuration(300);
                            animator.start();
                        }
                        Log.d("dc","下滑");
                    } else if (scrollY > mScrollPosition) {//上滑
                        if (animator != null) {
                            if (!animator.isRunning()) {
                                animator = ObjectAnimator.ofFloat(buttonContainer, "translationY", buttonContainer.getHeight() + com.altania.wapp.platform.util.Utils.dp2Px(MessageBoxActivity.this, 15));
                                animator.setDuration(300);
                                animator.start();
                            }
                        } else {
                            animator = ObjectAnimator.ofFloat(buttonContainer, "translationY", buttonContainer.getHeight() + com.altania.wapp.platform.util.Utils.dp2Px(MessageBoxActivity.this, 15));
                            animator.setDuration(300);
                            animator.start();
                        }
                        Log.d("dc","上滑");
                    }
                }
                // Stored on every call, including ignored ones, so the next difference is measured
                // from this event.
                mScrollPosition = scrollY;
            }
        });
        initPopupWindow();
        mMenu = (ImageView) findViewById(R.id.tv_add);
        mMenu.setVisibility(View.GONE);

        // The station id must be known before the sid parameter is set.
        getStationId();
        // Must be assigned before requestMessage, because the reply handler and every callback use
        // it.
        messageDatabase = MessageDatabase.getInstance();
        params.put("userName", LocalData.getInstance().getLoginUserName());
        params.put("sid", mStationID);
        curPage = 1;
        params.put(KEY_PAGE, String.valueOf(curPage));
        // The first request asks for up to LIST_SHOW_LENGH rows, not one PAGE_SIZE page.
        params.put(KEY_PAGE_SIZE, String.valueOf(LIST_SHOW_LENGH));
        list.clear();
        String updateTime = messageDatabase.getUpdateTime();
        // When the database returns an empty update time, only the last three days of messages are
        // requested.
        if ("".equals(updateTime)){
            params.put(KEY_LAST_DATE, getThreeDayAgo());
        }else{
            params.put(KEY_LAST_DATE, messageDatabase.getUpdateTime());
        }
        requestMessage();
        requestDefectTodo();
        initView();
    }

    /**
     * An intent that names a station counts as a push launch and also brings warningFlag. Without
     * one, the station saved in LocalData is used.
     */
    private void getStationId() {
        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra("stationId");
            if (id == null) {
                mStationID = LocalData.getInstance().getStationId();
            } else {
                mStationID = id;
                isFromPush = intent.getIntExtra("warningFlag", -1);
            }
        }
    }

    private void initPopupWindow() {
        mPopupWindow = new BaseMenuPopupWindow(this);
    }

    private int mScrollPosition;
    private int allMessageCount = 1;

    /**
     * Sets the title from curType. A type not listed leaves an empty title.
     */
    public void initView() {
        String msgTypeName = "";
        switch (curType) {
            case -10:
                msgTypeName = getResources().getString(R.string.all_messages);
                break;
            case 4:
                msgTypeName = getResources().getString(R.string.defect_order);
                break;
            case 1:
                msgTypeName = getResources().getString(R.string.equipment_alarm);
                break;
            default:
                break;
        }
        title.setText(msgTypeName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
        // Refreshes the to-do tip and redraws the list so read flags set on other screens show on
        // return.
        requestDefectTodo();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
    }

    @Override
        public void selectItem(String name, int type) {

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dissmiss();

            }
        curType = type;
        list.clear();
        adapter.notifyDataSetChanged();
        curPage = 1;
        messageDatabase.loadMessagefromDB(MessageBoxActivity.this,mHandler,PAGE_SIZE,1,curType, mStationID);
        title.setText(name);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_alarm_type_more:
                popupWindow.show(title);
                break;
            case R.id.tv_allRead:
                // The confirmation dialog opens only when rows are shown.
                if(null != list && list.size()>0){
                    createNoticeDialog();
                }
                break;
            case R.id.fl_defect_todo_container:
                Intent intent = new Intent(this, DefectTodoList.class);
                intent.putExtra("stationId", mStationID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Returns the local time three days before now in the same pattern the request uses, for
     * example a call at 10:00 on the 5th gives 10:00 on the 2nd.
     */
    private String getThreeDayAgo(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH,-3);
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * Only a false return, meaning the request could not be started, is handled here. It stops the
     * pull animation and shows the empty view.
     */
    private void requestMessage() {
        if (!mElec2TypeTicketMgr.getMessageScanInfo(mHandler, mRequestUrl, params)) {
            Log.i(TAG, "request failed");
            dismissLoadingDelay();
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "allStation" builds the request without a station id; any other id is passed in. Both ask
     * for page 1 of fault to-dos in the configured language, and handler code 601 reads the reply.
     * With no station id, no request is made.
     */
    private void requestDefectTodo() {
        if (mStationID != null) {
            if (mStationID.equals("allStation")) {
                if (!Elec2TypeTicketMgrImpl.getInstance().getElec2TypeTicketTodoObjList(mHandler, mRequestUrl, new Elec2TypeTicketTodoReq(LocalData.getInstance().getLoginUserName(),
                        null, null, 1, PAGE_SIZE, "fault", com.altania.wapp.platform.util.Utils.getConfigLanguge(this)), null)) {
                    hasMessageTip.setVisibility(View.GONE);
                }
            } else {
                if (!Elec2TypeTicketMgrImpl.getInstance().getElec2TypeTicketTodoObjList(mHandler, mRequestUrl, new Elec2TypeTicketTodoReq(LocalData.getInstance().getLoginUserName(),
                        null, null, 1, PAGE_SIZE, mStationID, "fault", com.altania.wapp.platform.util.Utils.getConfigLanguge(this)), null)) {
                    hasMessageTip.setVisibility(View.GONE);
                }
            }
        }
    }

    private void createNoticeDialog() {
        String readAll = getResources().getString(R.string.read_all);
        String sure = getResources().getString(R.string.determine);
        DialogInterface.OnClickListener positiveBtnListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Clears the rows and sets isAllRead before marking every row of this station and
                // type read. Handler code 63 then reloads the list from the database.
                list.clear();
                adapter.notifyDataSetChanged();
                isAllRead = true;
                messageDatabase.setReadStatus(mHandler, "allItem", mStationID, MessageSQLiteHelper.HAS_READ, curType, null);
            }
        };
        String cancel = getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog noticeDialog = new AlertDialog.Builder(this).setMessage(readAll).setPositiveButton(sure,
                positiveBtnListener).setNegativeButton(cancel, negativeButtonListener).create();
        // Only the buttons can close the dialog.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In demo mode the stored messages are deleted on exit so demo data does not stay on the
        // device.
        if (AuthMode.DEMO.equals(LocalData.getInstance().getAuthMode())) {
            messageDatabase.deleteMessagefromDB(this, mHandler, LIST_SHOW_LENGH);
        }
    }

    /**
     * Ends the pull-to-refresh animation 200 ms later on the calling thread's looper. It is safe
     * to call when no refresh is running.
     */
    protected void dismissLoadingDelay() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                ptrFrameLayout.refreshComplete();
            }
        }, 200);
    }

}
