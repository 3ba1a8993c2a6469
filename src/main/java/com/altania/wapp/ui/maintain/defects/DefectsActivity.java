/*
 * Shows a paged, filterable list of defect records for one workflow state, which the defectType
 * intent extra selects, and lets the user act on selected rows in batch mode. Each server request
 * goes through the DefectMgrImpl singleton and passes mHandler, whose branches route the replies
 * to handleList, handleLevel, praseNum or the delete branch. The filter state (level, start and
 * end strings, page) lives in fields that requestList reads on every call. The side drawer edits
 * that state, and Confirm sends it again. Pull-down reloads page 1, pull-up requests the next
 * page, and an ACTION_DEFECTS_UPDATE broadcast reloads from page 1.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.bean.DefectCommitResult;
import com.altania.wapp.business.defect.bean.DefectHistoryList;
import com.altania.wapp.business.defect.bean.DefectHistoryQuery;
import com.altania.wapp.business.defect.bean.DefectLevel;
import com.altania.wapp.business.defect.bean.DefectNumber;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;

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
import java.util.Map;

/**
 * Acts as the click listener for its own views. It also takes the date picker's callback, which
 * delivers the chosen time in ms, and the adapter's Imclick callback, whose deleteItem sends a
 * delete request for one row. Subclasses can replace the adapter and the screens it opens through
 * the three protected factory methods near the end.
 */
public class DefectsActivity extends Activity implements View.OnClickListener, DatePickerForDefects.OnDateFinish,
        SwipeAdapter.Imclick {

    /**
     * Sent as rp with every list request, next to page = curPage, so a third page goes out as
     * rp=20, page=3.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private TextView mCancel;
    private TextView mConfirm;
    private TextView timeStart;
    private ImageView newDefect;
    private TextView timeEnd;
    private RadioGroup rgs;
    private LinearLayout rgsContains;
    private Button btReset;
    private ImageView back;
    private TextView title;
    private RelativeLayout llEmpty;
    private TextView tvEmpty;
    private TextView bottomTime;
    private TextView selectItem;
    private TextView switchHand;
    private TextView switchAuto;
    private LinearLayout buttonContains;
    private LinearLayout commonBotom;

    private PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private SwipeAdapter adapter;
    private ImageView imSelect;
    private DrawerLayout drawerLayout;

    private String timeStartString;
    private String timeEndString;
    private String titleString;
    /**
     * True on the hand tab and false on the auto tab. For the drafts type (0), false makes
     * requestList ask for state systemDraft and makes handleList hide the batch button.
     */
    private boolean ifHandAlarm = true;
    private TextView curTimeView;
    private DatePickerForDefects datePickerForDefects;
    /**
     * One-based page of the last list request. Refresh and Confirm reset it to 1, and load-more
     * raises it before requesting. A failed reply lowers it again, so the next pull-up retries the
     * same page.
     */
    private int curPage = 1;
    /**
     * Rows shown by the list. handleList clears it on page 1 and appends each later page, then
     * hands it to the adapter. Switching tabs clears it and builds a new adapter over it.
     */
    private List<DefectHistoryList.DefectHistory> datas = new ArrayList<DefectHistoryList.DefectHistory>();
    /**
     * Level buttons in display order. Index 0 is the all button and index i + 1 holds level i.
     * With an even level count, the last entry is an invisible spacer.
     */
    private List<RadioButton> radiobuttonList = new ArrayList<RadioButton>();
    /**
     * Every bottom action label that buttonAdd has created; the click handlers are attached by
     * walking this list.
     */
    private List<TextView> textviewList = new ArrayList<TextView>();
    private int defectType;
    private int switchAutoSum;
    private int switchHandSum;
    private GradientDrawable mDrawable;
    private int switchChoosed = 0;
    /**
     * Query map reused by requestList, which overwrites sId, rp, page, sortname and sortorder on
     * each call.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Level value set when the all button is checked or the filters are reset.
     */
    private String DEFECT_LEVEL_ALL = "";
    /**
     * Level id sent with each list request. The level buttons, reset and cancel change it, and
     * addRadio keeps it across a level reload only if the server still offers that id.
     */
    private String defect_level = "";
    private DefectMgrImpl defectMgr;
    /**
     * Server address read from LocalData in onCreate and passed with every defectMgr request.
     */
    String url;
    /**
     * True while row check boxes are shown; passed to the commit screen as the isBatch extra.
     */
    private boolean isBatch = false;
    /**
     * Registered for ACTION_DEFECTS_UPDATE in onCreate and unregistered in onDestroy.
     */
    DefectsListRefreshBroadcastReceiver mListRefreshReceiver;
    /**
     * Extra and bundle keys shared with the screens this one starts. KEY_OPERRATION is the same
     * operation key that buttonAdd also sets directly.
     */
    public static final String KEY_DEFECT_TYPE = "defectType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_VALUES = "values";
    public static final String KEY_DEFECT_NAME = "defectName";
    public static final String KEY_OPERRATION = "operation";
    public static final String KEY_DEFECT_STATUS = "defectStatus";
    public static final String KEY_COUNT_WRITE = "writeCount";
    public static final String KEY_COUNT_SYSTEM_DRAFT = "systemDraftCount";
    public static final String KEY_IF_JIAOJIE = "ifJiaojie";
    /**
     * defectType value for the all-defects list. getDefectStatusEn maps it to a null state, and
     * changeForStatus gives it the default title.
     */
    public static final int DEFECT_ALL = -1;

    /**
     * Display labels of workflow states; defectStatusEnToEn matches a row's procInsState against
     * these.
     */
    public static final String DEFECT_WEIQIDONG = "未启动";
    public static final String DEFECT_WEITIJIAO = "未提交";
    public static final String DEFECT_XIAOQUEZHONG = "消缺中";
    public static final String DEFECT_DAIFENPEI = "待分配";
    public static final String DEFECT_DAIQUEREN = "待确认";
    public static final String DEFECT_YIFANGQI = "已放弃";
    public static final String DEFECT_YIZHONGJIE = "已终结";
    public static final String DEFECT_YIGUIDANG = "已归档";
    /**
     * defectType values read from the intent. changeForStatus, getRightOperName and
     * getDefectStatusEn each switch on them.
     */
    public static final int DEFECT_STATUS_TO_DO_SUBMIT = 0;
    public static final int DEFECT_STATUS_WRITE = 1;
    public static final int DEFECT_STATUS_DUTY_MONITOR_EXAMINE = 2;
    public static final int DEFECT_STATUS_DUTY_PERSON = 3;
    public static final int DEFECT_STATUS_DUTY_MONITOR_CONFIRM = 4;
    public static final int DEFECT_STATUS_FINALLY_STATE = 5;
    public static final int DEFECT_STATUS_FINALLY_GIVE_UP = 6;
    public static final int DEFECT_STATUS_IS_REGISTERED = 7;
    public static final int DEFECT_STATUS_TODAY_DELETE = 8;
    /**
     * State codes sent as procInsState in queries and put in the save bundle. defectStatusEnToEn
     * maps each display label above to one of these.
     */
    public static final String DEFECT_WEIQIDONG_EN = "todoSubmit";
    public static final String DEFECT_WEITIJIAO_EN = "write";
    public static final String DEFECT_XIAOQUEZHONG_EN = "dutyPerson";
    public static final String DEFECT_DAIFENPEI_EN = "dutyMonitorExamine";
    public static final String DEFECT_DAIQUEREN_EN = "dutyMonitorConfirm";
    public static final String DEFECT_YIFANGQI_EN = "finallyGiveUpState";

    public static final String DEFECT_YIZHONGJIE_EN = "finallyState";
    public static final String DEFECT_YIGUIDANG_EN = "isRegistered";


    /**
     * Every defectMgr request in this class passes this handler. Each branch checks the type of
     * obj before casting, so a null or different obj is skipped without error.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Level list reply: the buttons are rebuilt through handleLevel.
                case 1503:
                    if (msg.obj instanceof DefectLevel) {
                        DefectLevel defectLevel = (DefectLevel) msg.obj;
                        handleLevel(defectLevel);
                    }
                    break;
                // List reply. refreshComplete runs before the type check, so the header or footer
                // stops spinning even when obj is not a list. In that case a page raised by
                // load-more is stepped back.
                case 1502:
                    ptrFrameLayout.refreshComplete();
                    if (msg.obj instanceof DefectHistoryList) {
                        DefectHistoryList defectList = (DefectHistoryList) msg.obj;
                        handleList(defectList);
                    } else if (curPage > 1) {
                        curPage--;
                    }
                    break;
                // Count reply for the request made by requestDefectNum, which follows a refresh
                // broadcast on the drafts screen.
                case 1501:
                    if (msg.obj instanceof DefectNumber) {
                        DefectNumber defectNumber = (DefectNumber) msg.obj;
                        praseNum(defectNumber);
                    }
                    break;
                // Delete reply. On success, batch mode is left: boxes are cleared and hidden, the
                // action bar gives way to the normal bottom bar, and pulling is enabled again.
                // Then the list is requested again. On failure, the server message is shown, or a
                // generic failure text if the message is empty.
                case 1513:
                    if (msg.obj instanceof DefectCommitResult) {
                        DefectCommitResult result = (DefectCommitResult) msg.obj;
                        if (result.getRetCode() == ServerRet.OK) {
                            if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
                                setAdapterListUnchecked(adapter.getList());
                                selectItem.setText(R.string.by_batch);
                                buttonContains.setVisibility(View.GONE);
                                commonBotom.setVisibility(View.VISIBLE);
                                isBatch = false;
                                setListViewScroll(true);
                            }
                            Toast.makeText(DefectsActivity.this, R.string.deletion_succeeded, Toast.LENGTH_SHORT).show();
                            requestList();
                        } else {
                            if (!TextUtils.isEmpty(result.getMessage())) {
                                Toast.makeText(DefectsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DefectsActivity.this, R.string.deletion_failed, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chosen dates in ms. 0 means the bound is not set, and judgeTime treats an unset bound as
     * valid.
     */
    private long startDate = 0;
    private long endDate = 0;
    /**
     * Snapshot taken by the reset button and put back by Cancel, so Cancel after a reset undoes
     * the reset. Before any reset, these hold Java defaults: null strings, zero dates and position
     * 0.
     */
    String lastTimeStartString;
    String lastTimeEndString;
    long lastEndDate;
    long lastStartDate;
    String lastDefectLevel;
    int lastRadioCheckPosition;

    /**
     * Wires the views, reads the type and counts from the intent and registers the refresh
     * receiver, then sends the first list and level requests. The order below matters where a step
     * reads fields set by an earlier one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defects_base);
        listView = (ListView) findViewById(R.id.list);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // Header and footer are built in code and also added as UI handlers, so they follow the
        // pull. One frame layout serves both pull-down refresh and pull-up load-more.
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setCanHorizontalScroll(true);
        // Both checks test listView rather than the content view passed in, so a pull starts only
        // when the list is scrolled to its top or its bottom.
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, listView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                curPage++;
                requestList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                curPage = 1;
                requestList();
            }
        });
        llEmpty = (RelativeLayout) findViewById(R.id.ll_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        // Shown until the first list reply replaces it with the no-data or failure text.
        tvEmpty.setText(R.string.refresh_refreshing_label);
        adapter = newAdapter(datas);
        listView.setAdapter(adapter);

        rgs = (RadioGroup) findViewById(R.id.rgs_level);
        rgsContains = (LinearLayout) findViewById(R.id.rgs_contains);
        bottomTime = (TextView) findViewById(R.id.common_bottom_time);

        back = (ImageView) findViewById(R.id.back_icon);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_right_title);
        btReset = (Button) findViewById(R.id.btReset);
        btReset.setOnClickListener(this);

        commonBotom = (LinearLayout) findViewById(R.id.container_common_bottom);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Needs drawerLayout, which is found on the line above.
        initDrawerLayout();
        buttonContains = (LinearLayout) findViewById(R.id.container_buttons);
        imSelect = (ImageView) findViewById(R.id.iv_select_defect);
        imSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        newDefect = (ImageView) findViewById(R.id.iv_new_defect);
        newDefect.setOnClickListener(this);
        timeStart = (TextView) findViewById(R.id.tv_time_start);
        timeStart.setOnClickListener(this);
        timeEnd = (TextView) findViewById(R.id.tv_time_end);
        timeEnd.setOnClickListener(this);
        // One picker serves both date fields. curTimeView records which field opened it, so
        // onDateListener knows where the result goes.
        datePickerForDefects = new DatePickerForDefects(this, this);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(this);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(this);
        selectItem = (TextView) findViewById(R.id.select_item);
        selectItem.setOnClickListener(this);
        switchHand = (TextView) findViewById(R.id.switch_hand);
        switchAuto = (TextView) findViewById(R.id.switch_auto);
        switchHand.setOnClickListener(this);
        switchAuto.setOnClickListener(this);
        defectMgr = DefectMgrImpl.getInstance();
        String defaultIp = "";
        url = LocalData.getInstance().getXmppAppKpiIp(defaultIp);
        // Read before changeForStatus and the first requests, which all depend on it.
        defectType = getIntent().getIntExtra(KEY_DEFECT_TYPE, DEFECT_ALL);
        // Needs title, selectItem and buttonContains found above, because it sets the title and
        // builds the action buttons.
        changeForStatus(defectType);
        // Creates the shared tab drawable. The tab clicks in onClick use mDrawable without a null
        // check, so this must run before they can fire.
        initSwitch();

        mListRefreshReceiver = new DefectsListRefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DEFECTS_UPDATE");
        this.registerReceiver(mListRefreshReceiver, filter);
        // The starting screen supplies the initial tab counts. On the drafts screen, each list
        // reply later overwrites the count of the tab being shown.
        switchHandSum = getIntent().getIntExtra(KEY_COUNT_WRITE, 0);
        switchHand.setText(getResources().getString(R.string.defect_hand_defect) + "(" + switchHandSum + ")");
        switchAutoSum = getIntent().getIntExtra(KEY_COUNT_SYSTEM_DRAFT, 0);
        switchAuto.setText(getResources().getString(R.string.defect_alarm_defect) + "(" + switchAutoSum + ")");
        // The first requests run with the filters still at their defaults: null date strings and
        // the all level.
        requestList();
        requestLevel();
    }

    @Override
    protected void onResume() {
        // Refreshes the update time in the bottom bar each time the screen returns to the front.
        bottomTime.setText(getResources().getString(R.string.updated_on)
                + Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
        super.onResume();
        Utils.umengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    private void initDrawerLayout() {
        // A transparent scrim leaves the list fully visible behind the open drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the drawer clickable lets it take the touches on its own area. Row clicks
                // stay blocked until onDrawerClosed enables them again.
                super.onDrawerOpened(drawerView);
                drawerView.setClickable(true);
                if (adapter != null) {
                    adapter.setCanItemClick(false);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (adapter != null) {
                    adapter.setCanItemClick(true);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        };
        drawerLayout.setDrawerListener(drawerListener);
    }

    /**
     * Single dispatcher for back, reset, new defect, both date fields, the batch toggle, Confirm,
     * Cancel and both tabs; other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                DefectsActivity.this.finish();
                break;
            // Clears the filter fields but sends no request; the list changes only after Confirm.
            case R.id.btReset:
                // Saves the current filters first, so Cancel can restore them.
                lastEndDate = endDate;
                lastStartDate = startDate;
                lastTimeStartString = timeStartString;
                lastTimeEndString = timeEndString;
                lastDefectLevel = defect_level;
                // Remembers the checked button's position. If more than one reports checked, the
                // highest index wins.
                if (radiobuttonList != null && radiobuttonList.size() != 0) {
                    for (int i = 0; i < radiobuttonList.size(); i++) {
                        if (radiobuttonList.get(i).isChecked()) {
                            lastRadioCheckPosition = i;
                        }
                    }
                }
                endDate = 0;
                startDate = 0;
                timeStartString = null;
                timeEndString = null;
                timeStart.setText(R.string.started_on);
                timeEnd.setText(R.string.deadline);
                defect_level = DEFECT_LEVEL_ALL;
                // Leaves only the all button checked.
                if (radiobuttonList != null && radiobuttonList.size() != 0) {
                    radiobuttonList.get(0).setChecked(true);
                    for (int i = 0; i < radiobuttonList.size(); i++) {
                        if (i == 0) {
                            radiobuttonList.get(i).setChecked(true);
                        } else {
                            radiobuttonList.get(i).setChecked(false);
                        }
                    }
                }
                break;
            case R.id.iv_new_defect:
                // isCopy false opens the new-defect screen for a fresh record.
                startActivity(new Intent(this, newDefectActivity()).putExtra("isCopy", false));
                break;
            // Both date fields open the same picker; curTimeView decides which bound the result
            // sets.
            case R.id.tv_time_end:
                curTimeView = timeEnd;
                datePickerForDefects.show();
                break;
            case R.id.tv_time_start:
                curTimeView = timeStart;
                datePickerForDefects.show();
                break;
            case R.id.select_item:
                handleSelect();
                break;
            // Applies the drawer filters, starting again from page 1 with the current level and
            // dates.
            case R.id.tv_confirm:
                curPage = 1;
                requestList();
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            // Throws away filter edits made since the last reset and closes the drawer.
            case R.id.tv_cancel:
                restore();
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            // Hand tab: leaves batch mode and builds a fresh adapter over the emptied datas, so
            // old rows vanish at once. It then reloads page 1 and gives this tab the filled
            // drawable with its left corners rounded.
            case R.id.switch_hand:
                selectItem.setText(getResources().getString(R.string.by_batch));
                if (selectItem.getText().toString().equals(getResources().getString(R.string.by_batch))) {
                    buttonContains.setVisibility(View.GONE);
                    commonBotom.setVisibility(View.VISIBLE);
                }
                if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
                    setAdapterListUnchecked(adapter.getList());
                    selectItem.setText(R.string.by_batch);
                    buttonContains.setVisibility(View.GONE);
                }
                adapter.setIfHand(true);
                ifHandAlarm = true;
                datas.clear();
                adapter = newAdapter(datas);
                listView.setAdapter(adapter);
                curPage = 1;
                switchChoosed = 0;
                requestList();
                // 5 dp converted to pixels for this screen's density, for example 15 px at density
                // 3.0. Radii go in x,y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the left corners are rounded here.
                int radius1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        5, getResources().getDisplayMetrics());
                mDrawable.setCornerRadii(new float[]{radius1, radius1, 0, 0, 0, 0, radius1, radius1});
                switchHand.setBackground(mDrawable);
                switchHand.setTextColor(getResources().getColor(R.color.common_white));
                // The drawable is one shared instance. Moving it to this tab and clearing the
                // other tab's background swaps which tab looks selected.
                switchAuto.setBackground(null);
                switchAuto.setTextColor(Color.parseColor("#1e88e5"));
                break;
            // Auto tab: the same steps as the hand tab, but it also clears isBatch, enables
            // pulling again and gives the drawable rounded right corners.
            case R.id.switch_auto:
                if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
                    setAdapterListUnchecked(adapter.getList());
                    buttonContains.setVisibility(View.GONE);
                    commonBotom.setVisibility(View.VISIBLE);
                }
                isBatch = false;
                setListViewScroll(true);
                adapter.setIfHand(false);
                ifHandAlarm = false;
                datas.clear();
                adapter = newAdapter(datas);
                listView.setAdapter(adapter);
                curPage = 1;
                switchChoosed = 1;
                requestList();
                int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        5, getResources().getDisplayMetrics());
                // Pairs run top-left, top-right, bottom-right, bottom-left, so {0,0,r,r,r,r,0,0}
                // rounds only the right side.
                mDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
                switchAuto.setBackground(mDrawable);
                switchAuto.setTextColor(getResources().getColor(R.color.common_white));
                switchHand.setBackground(null);
                switchHand.setTextColor(Color.parseColor("#1e88e5"));
                break;
            default:
                break;
        }
    }

    /**
     * Puts back the snapshot taken by the last reset. Stored strings hold a date, a space and a
     * time, so the field shows the text before the first space. The saved level button is checked
     * again only if its position still exists after a level reload.
     */
    private void restore() {
        endDate = lastEndDate;
        startDate = lastStartDate;
        timeStartString = lastTimeStartString;
        timeEndString = lastTimeEndString;
        defect_level = lastDefectLevel;
        if (TextUtils.isEmpty(timeStartString)) {
            timeStart.setText(R.string.started_on);
        } else {
            timeStart.setText(timeStartString.split(" ")[0]);
        }
        if (TextUtils.isEmpty(timeEndString)) {
            timeEnd.setText(R.string.deadline);
        } else {
            timeEnd.setText(timeEndString.split(" ")[0]);
        }
        if (lastRadioCheckPosition < radiobuttonList.size()) {
            radiobuttonList.get(lastRadioCheckPosition).setChecked(true);
        }
    }

    /**
     * Stores the picked ms in the bound that opened the picker, then checks the pair. A bad range
     * shows a notice and clicks reset, which clears both bounds. A good one shows the date and
     * builds a whole-day bound string: 00:00:00 for the start and 23:59:59 for the end, so a
     * one-day range covers that full day.
     */
    @Override
    public void onDateListener(long ms) {
        if (curTimeView.getId() == R.id.tv_time_end) {
            endDate = ms;
        } else if (curTimeView.getId() == R.id.tv_time_start) {
            startDate = ms;
        }
        String time = Utils.getFormatTimeYYMMDD(ms);
        if (!judgeTime()) {
            Toast.makeText(this, getResources().getString(R.string.date_check_notice), Toast.LENGTH_LONG).show();
            btReset.performClick();
        } else {
            curTimeView.setText(time);
            if (curTimeView == timeStart) {
                timeStartString = time + " 00:00:00";
            } else {
                timeEndString = time + " 23:59:59";
            }
        }
    }

    /**
     * Returns false only when both bounds are set and start is after end. Dates on the same
     * formatted day pass first, which also covers two unset bounds. Example: a start on the 10th
     * and an end on the 8th gives false; an end still at 0 gives true.
     */
    private boolean judgeTime() {
        if (Utils.getFormatTimeYYMMDD(startDate).equals(Utils.getFormatTimeYYMMDD(endDate))) {
            return true;
        }
        if (startDate > 0 && endDate > 0) {
            if (startDate > endDate) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With the drawer open, back only closes it; otherwise normal back handling runs.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles batch mode, using the adapter's check-box flag as the current state. Entering shows
     * the boxes and the action bar and sets pull mode NONE, so no refresh or load-more can change
     * the rows during a selection. Leaving reverses all of this. restoreSwipeStatus is called only
     * when entering.
     */
    private void handleSelect() {
        if (adapter == null) {
            return;
        }
        boolean ifShow = adapter.isIfShowCheck();
        if (ifShow) {
            isBatch = false;
            selectItem.setText(R.string.by_batch);
            adapter.setIfShowCheck(false);
            buttonContains.setVisibility(View.GONE);
            commonBotom.setVisibility(View.VISIBLE);
            setListViewScroll(true);
        } else {
            isBatch = true;
            selectItem.setText(R.string.cancel_defect);
            adapter.setIfShowCheck(true);
            buttonContains.setVisibility(View.VISIBLE);
            commonBotom.setVisibility(View.GONE);
            setListViewScroll(false);
        }
        adapter.notifyDataSetChanged();
        if (!ifShow) {
            adapter.restoreSwipeStatus();
        }
    }

    /**
     * Builds the shared tab drawable once, then marks the hand tab as selected. This matches the
     * initial value of ifHandAlarm.
     */
    private void initSwitch() {
        if (mDrawable == null) {
            int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1, getResources().getDisplayMetrics());
            mDrawable = new GradientDrawable();
            mDrawable.setStroke(strokeWidth, Color.parseColor("#1e88e5")); // 边框粗细及颜色
            mDrawable.setColor(Color.parseColor("#1e88e5")); // 内部填充颜色
        }
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        mDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        switchHand.setBackground(mDrawable);
        switchHand.setTextColor(getResources().getColor(R.color.common_white));
        switchAuto.setBackground(null);
        switchAuto.setTextColor(Color.parseColor("#1e88e5"));
    }

    /**
     * switch_item holds the two tabs. changeForStatus hides it for every type and shows it again
     * only for drafts.
     */
    private void switchDismiss() {
        LinearLayout line = (LinearLayout) findViewById(R.id.switch_item);
        line.setVisibility(View.GONE);
    }

    private void switchOpen() {
        LinearLayout line = (LinearLayout) findViewById(R.id.switch_item);
        line.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the level buttons from the server list, two per inflated row, with the all button
     * first. Example with four levels: length becomes 5 and the rows are (all, L0), (L1, L2), (L3,
     * hidden). With three levels the rows are (all, L0), (L1, L2). list.get(0) is read
     * unconditionally, so the list must be non-empty, which handleLevel ensures.
     */
    private void addRadio(final List<DefectLevel.DefectLevelInfo> list) {
        int length = list.size();
        rgsContains.removeAllViews();
        radiobuttonList.clear();
        // With an even level count, the "all" button makes the total odd, so the last row's second button is hidden
        boolean odd;
        if (length % 2 == 0) {
            length = length + 1;
            odd = true;
        } else {
            odd = false;
        }

        View allLevel = View.inflate(this, R.layout.layout_for_defect_radio, null);

        RadioButton rb1 = (RadioButton) allLevel.findViewById(R.id.rb_bt1);
        RadioButton rb2 = (RadioButton) allLevel.findViewById(R.id.rb_bt2);
        rb1.setText(R.string.all_of);
        rb1.setChecked(true);
        rb2.setText(list.get(0).getDicName());
        radiobuttonList.add(rb1);
        radiobuttonList.add(rb2);


        rgsContains.addView(allLevel);

        // i steps over odd positions. radio1 takes level i and radio2 takes level i + 1, except
        // for the final slot when the count was padded.
        for (int i = 1; i < length; i += 2) {
            View view = View.inflate(this, R.layout.layout_for_defect_radio, null);
            RadioButton radio1 = (RadioButton) view.findViewById(R.id.rb_bt1);
            RadioButton radio2 = (RadioButton) view.findViewById(R.id.rb_bt2);
            radio1.setText(list.get(i).getDicName());
            if (odd && (i + 1) == (length - 1)) {
                radio2.setVisibility(View.INVISIBLE);
            } else {
                radio2.setVisibility(View.VISIBLE);
                radio2.setText(list.get(i + 1).getDicName());
            }
            radiobuttonList.add(radio1);
            radiobuttonList.add(radio2);

            rgsContains.addView(view);
        }
        // The level in use stays checked when the buttons are rebuilt; one no longer offered falls
        // back to "all". Button i + 1 holds level i.
        String level = defect_level;
        defect_level = DEFECT_LEVEL_ALL;
        // A match unchecks the all button that was checked above.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(level, list.get(i).getId())) {
                rb1.setChecked(false);
                radiobuttonList.get(i + 1).setChecked(true);
                defect_level = level;
            }
        }

        // The buttons sit in separate inflated rows. This listener keeps one button checked across
        // all rows by unchecking each button whose text differs from the one just checked.
        for (int i = 0; i < radiobuttonList.size(); i++) {
            final RadioButton button = radiobuttonList.get(i);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Levels are matched by display name, not by position, and when two names
                    // match, the later level's id wins. No request is sent here; only curPage is
                    // reset, so the choice takes effect on Confirm.
                    if (isChecked) {
                        for (int j = 0; j < radiobuttonList.size(); j++) {
                            if (!radiobuttonList.get(j).getText().equals(button.getText())) {
                                radiobuttonList.get(j).setChecked(false);
                            }
                            // j runs over the buttons, which can outnumber the levels; the j <
                            // list.size() bound keeps the list reads in range.
                            if (j < list.size() && list.get(j).getDicName().equals(button.getText())) {
                                defect_level = list.get(j).getId();
                                curPage = 1;
                            } else if (button.getText().equals(radiobuttonList.get(0).getText())) {
                                defect_level = DEFECT_LEVEL_ALL;
                                curPage = 1;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the title and the action buttons for the screen's type, and hides the tab row except on
     * drafts. Drafts get delete plus their action, in-progress gets save plus its action, and the
     * other open states get only their action. The three final states set nothing here.
     * Today-completed and the all list hide the batch button.
     */
    private void changeForStatus(int type) {
        switchDismiss();
        switch (type) {
            case DEFECT_STATUS_TO_DO_SUBMIT:
                switchOpen();
                titleString = getResources().getString(R.string.drafts);
                title.setText(titleString);
                String button1 = getResources().getString(R.string.bt_delete);
                String button2 = getRightOperName(defectType);
                String[] text = {button1, button2};
                buttonAdd(text);
                break;
            case DEFECT_STATUS_WRITE:
                titleString = getResources().getString(R.string.not_submitted);
                title.setText(titleString);
                switchDismiss();
                String[] text_1 = {getRightOperName(defectType)};
                buttonAdd(text_1);
                break;
            case DEFECT_STATUS_DUTY_MONITOR_EXAMINE:
                titleString = getResources().getString(R.string.to_be_assigned);
                title.setText(titleString);
                switchDismiss();
                String[] text_2 = {getRightOperName(defectType)};
                buttonAdd(text_2);
                break;
            case DEFECT_STATUS_DUTY_PERSON:
                titleString = getResources().getString(R.string.defect_eliminating);
                title.setText(titleString);
                switchDismiss();
                String button3 = getResources().getString(R.string.save);
                String button4 = getRightOperName(defectType);
                String[] text_3 = {button3, button4};
                buttonAdd(text_3);
                break;
            case DEFECT_STATUS_DUTY_MONITOR_CONFIRM:
                titleString = getResources().getString(R.string.to_be_determined);
                title.setText(titleString);
                switchDismiss();
                String[] text_4 = {getRightOperName(defectType)};
                buttonAdd(text_4);
                break;
            case DEFECT_STATUS_FINALLY_STATE:
                break;
            case DEFECT_STATUS_FINALLY_GIVE_UP:
                break;
            case DEFECT_STATUS_IS_REGISTERED:
                break;
            case DEFECT_STATUS_TODAY_DELETE:
                titleString = getResources().getString(R.string.defect_eliminating_completed_today);
                title.setText(titleString);
                switchDismiss();
                selectItem.setVisibility(View.GONE);
                break;
            default:
                titleString = getResources().getString(R.string.list_of_all_defects);
                title.setText(titleString);
                selectItem.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fills the action bar with labels of weight 1 each, so two labels split the width in half,
     * and colours each by role. Clicks are dispatched by comparing the label text with the action,
     * delete and save strings, so the labels and the comparisons must read the same resources.
     */
    private void buttonAdd(String[] text) {
        buttonContains.removeAllViews();
        int length = text.length;
        for (int i = 0; i < length; i++) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            textView.setPadding(10, 10, 10, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(this.getResources().getColor(R.color.black));
            textView.setTextSize(16);
            textView.setText(text[i]);
            buttonContains.addView(textView);
            textviewList.add(textView);
            String textString = textView.getText().toString();

            if (textString.equals(getRightOperName(defectType))) {
                textView.setTextColor(this.getResources().getColor(R.color.defect_tijiao));
            } else if (textString.equals(getResources().getString(R.string.save))) {
                textView.setTextColor(this.getResources().getColor(R.color.defect_jiaojie));
            } else if (textString.equals(getResources().getString(R.string.bt_delete))) {
                textView.setTextColor(this.getResources().getColor(R.color.defect_tuihui));
            }
        }
        for (int i = 0; i < textviewList.size(); i++) {
            final TextView textView = textviewList.get(i);
            for (int j=0;j<textviewList.size();j++){
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // Main action: at least one row must be selected, and every selected
                            // row must have a finder set. Otherwise a notice is shown and nothing
                            // starts.
                            if (textView.getText().toString().equals(getRightOperName(defectType))) {
                                Intent intent = new Intent(DefectsActivity.this, commitActivity());
                                InfoForCommit infoForCommit = new InfoForCommit();
                                List<DefectHistoryList.DefectHistory> mList = new ArrayList<DefectHistoryList.DefectHistory>();
                                if (adapter.getList() != null && adapter.getList().size() != 0) {
                                    for (DefectHistoryList.DefectHistory defectHistory : adapter.getList()) {
                                        if (defectHistory.isSelect()) {
                                            mList.add(defectHistory);
                                        }
                                    }

                                }

                                if (mList.size() == 0) {
                                    Toast.makeText(DefectsActivity.this,
                                            R.string.one_item_operate_at_least, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                for (DefectHistoryList.DefectHistory defectHistory : mList) {
                                    if (TextUtils.isEmpty(defectHistory.getDfFinder())) {
                                        Toast.makeText(DefectsActivity.this, R.string.information_not_added,
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                infoForCommit.setHistories(mList);
                                Bundle bundle = null;
                                // The bundle title is the action name, and its status is the
                                // procInsName of the first selected row.
                                bundle = getBundle(defectType, "true", getRightOperName(defectType), null, mList.get(0).getProcInsName(), null);
                                bundle.putSerializable("mlist",infoForCommit);
                                // getBundle already put a null operation under the same key, and
                                // this overwrites it: 3 for the confirm screen, 0 otherwise.
                                if(defectType==DEFECT_STATUS_DUTY_MONITOR_CONFIRM){
                                    bundle.putString("operation","3");
                                }else{
                                    bundle.putString("operation","0");
                                }
                                intent.putExtras(bundle);
                                intent.putExtra("isBatch", isBatch);
                                // Leaves batch mode before starting the commit screen. isBatch
                                // itself is left unchanged, and the extra above already carries
                                // it.
                                setAdapterListUnchecked(adapter.getList());
                                selectItem.setText(R.string.by_batch);
                                buttonContains.setVisibility(View.GONE);
                                commonBotom.setVisibility(View.VISIBLE);
                                setListViewScroll(true);
                                startActivity(intent);
                            }else if (textView.getText().toString().equals(getResources().getString(R.string.bt_delete))) {
                                List<DefectHistoryList.DefectHistory> mList = new ArrayList<DefectHistoryList.DefectHistory>();
                                if (adapter.getList() != null && adapter.getList().size() != 0) {
                                    for (DefectHistoryList.DefectHistory defectHistory : adapter.getList()) {
                                        if (defectHistory.isSelect()) {
                                            mList.add(defectHistory);
                                        }
                                    }
                                }
                                if (mList.size() == 0) {
                                    Toast.makeText(DefectsActivity.this,
                                            R.string.one_item_operate_at_least, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                setListViewScroll(true);
                                requestDelete(mList);
                            } else if (textView.getText().toString().equals(getResources().getString(R.string.save))) {
                                List<DefectHistoryList.DefectHistory> mList = new ArrayList<DefectHistoryList.DefectHistory>();
                                if (adapter.getList() != null && adapter.getList().size() != 0) {
                                    for (DefectHistoryList.DefectHistory defectHistory : adapter.getList()) {
                                        if (defectHistory.isSelect()) {
                                            mList.add(defectHistory);
                                        }
                                    }
                                }
                                if (mList.size() == 0) {
                                    Toast.makeText(DefectsActivity.this,
                                            R.string.one_item_operate_at_least, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Intent intent = new Intent(DefectsActivity.this, commitActivity());
                                InfoForCommit infoForCommit = new InfoForCommit();
                                infoForCommit.setHistories(mList);

                                Bundle bundle = null;
                                bundle = getBundle(defectType, "true", "保存", "2", defectStatusEnToEn(mList.get(0).getProcInsState()), null);
                                bundle.putSerializable("mlist",infoForCommit);
                                intent.putExtras(bundle);
                                intent.putExtra("isBatch", isBatch);
                                setAdapterListUnchecked(adapter.getList());
                                selectItem.setText(R.string.by_batch);
                                buttonContains.setVisibility(View.GONE);
                                commonBotom.setVisibility(View.VISIBLE);
                                setListViewScroll(true);
                                startActivity(intent);
                            }
                    }
                });
            }
        }
    }

    /**
     * Clears every row's selection and hides the boxes. It does not touch isBatch or the bars;
     * callers update those.
     */
    private void setAdapterListUnchecked(List<DefectHistoryList.DefectHistory> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            mlist.get(i).setIsSelect(false);
        }
        adapter.setIfShowCheck(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one query from the current filters and sends it with page curPage of PAGE_SIZE rows,
     * newest updateTime first. On the drafts screen's auto tab, the state is replaced with
     * systemDraft. The reply comes to mHandler, which passes it to handleList.
     */
    private void requestList() {
        params.put("sId", LocalData.getInstance().getStationId());
        DefectHistoryQuery defectHistoryQuery = new DefectHistoryQuery();

        defectHistoryQuery.setDefectGradeQueryInfo(defect_level);
        defectHistoryQuery.setDfFindTimeStart(timeStartString);
        defectHistoryQuery.setDfFindTimeEnd(timeEndString);
        defectHistoryQuery.setProcInsState(getDefectStatusEn(defectType));
        List<DefectHistoryQuery> DefectHistoryQueryList = new ArrayList<DefectHistoryQuery>();
        if (defectType == DEFECT_STATUS_TO_DO_SUBMIT && !ifHandAlarm) {
            defectHistoryQuery.setProcInsState("systemDraft");
        }
        DefectHistoryQueryList.add(defectHistoryQuery);
        params.put("rp", String.valueOf(PAGE_SIZE));
        params.put("page", String.valueOf(curPage));
        params.put("sortname", "updateTime");
        params.put("sortorder", "desc");
        defectMgr.requestDefectInfoWithObject(DefectReqType.DEFECT_HISTORY_LIST, mHandler, url, params, DefectHistoryQueryList);
    }

    /**
     * Asks for the level list with fieldCode 001 for this station; the reply reaches handleLevel
     * through mHandler.
     */
    private void requestLevel() {
        HashMap<String, String> params = new HashMap<String, String>();
        DefectHistoryQuery defectHistoryQuery = new DefectHistoryQuery();
        defectHistoryQuery.setDefectGradeQueryInfo(defect_level);
        defectHistoryQuery.setDfFindTimeStart(timeStartString);
        defectHistoryQuery.setDfFindTimeEnd(timeEndString);
        defectHistoryQuery.setProcInsState(getDefectStatusEn(defectType));
        this.params.put("query", defectHistoryQuery.toJsonFormat());

        params.put("fieldCode", "001");
        params.put("sId", LocalData.getInstance().getStationId());
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_LEVEL, mHandler, url, params);
    }

    /**
     * Rebuilds the buttons only for an OK reply with at least one level, so addRadio never gets an
     * empty list.
     */
    private void handleLevel(DefectLevel defectLevel) {
        if (defectLevel == null)
            return;
        if (defectLevel.getRetCode() == ServerRet.OK) {
            if (defectLevel.getDefectLevel() != null && defectLevel.getDefectLevel().size() != 0) {
                addRadio(defectLevel.getDefectLevel());
            }
        }
    }

    /**
     * Replaces the rows on page 1 and appends them on later pages. It then updates the empty view,
     * the batch-button visibility and, for drafts, the count of the tab shown. The batch button is
     * hidden when there are no rows and on the today-completed, all-defects and auto-tab lists. On
     * a failed reply the page step is undone, and the failure text appears only if no rows are
     * shown.
     */
    private void handleList(DefectHistoryList defectList) {
        if (defectList == null)
            return;
        if (defectList.getRetCode() == ServerRet.OK) {
            if (defectType != DEFECT_STATUS_TO_DO_SUBMIT) {
                // The title shows the server total for every type except drafts, whose totals go
                // on the tabs instead.
                title.setText(titleString + "(" + defectList.getTotal() + ")");
            }
            if (curPage == 1) {
                datas.clear();
                if (datas == null || datas.size() == 0) {
                    tvEmpty.setText(R.string.no_data);
                }
            }
            datas.addAll(defectList.getList());
            if (datas == null || datas.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
            }
            if (datas == null || datas.size() == 0 || defectType == DEFECT_STATUS_TODAY_DELETE || !ifHandAlarm || defectType == DEFECT_ALL) {
                selectItem.setVisibility(View.GONE);
            } else {
                selectItem.setVisibility(View.VISIBLE);
            }
            adapter.setList(datas);
            if (defectType == DEFECT_STATUS_TO_DO_SUBMIT) {
                if (ifHandAlarm) {
                    adapter.setIfShowDelBt(true);
                    switchHandSum = Integer.valueOf(defectList.getTotal());
                    switchHand.setText(getResources().getString(R.string.defect_hand_defect) + "(" + switchHandSum + ")");
                } else {
                    adapter.setIfShowDelBt(false);
                    switchAutoSum = Integer.valueOf(defectList.getTotal());
                    switchAuto.setText(getResources().getString(R.string.defect_alarm_defect) + "(" + switchAutoSum + ")");
                }
            }
            if (defectType == DEFECT_ALL) {
                adapter.setIfShowImage(true);
            }
            adapter.setDefectType(defectType);
            if (adapter != null) {
                adapter.setMclick(this);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (curPage > 1) {
                curPage--;
            }
            if (datas.size() == 0) {
                selectItem.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setText(getResources().getString(R.string.loadDataFailed));
            }
        }
    }

    /**
     * Joins the ids of the selected rows with commas and sends them as dfIds; for example, rows a,
     * b and c all selected give a,b,c. The reply lands in the delete branch of mHandler.
     */
    private void requestDelete(List<DefectHistoryList.DefectHistory> mList) {
        String ids = "";
        if (mList != null && mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelect()) {
                    if (i == mList.size() - 1) {
                        ids += mList.get(i).getDfId();
                    } else {
                        ids += mList.get(i).getDfId() + ",";
                    }
                }
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sId", LocalData.getInstance().getStationId());
        params.put("dfIds", ids);
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_DELETE_CAOGAO, mHandler, url, params);
    }

    /**
     * Called by the adapter for a single row. It sends that row's id alone, with the same reply
     * path as a batch delete.
     */
    @Override
    public void deleteItem(DefectHistoryList.DefectHistory defectHistory) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sId", LocalData.getInstance().getStationId());
        params.put("dfIds", defectHistory.getDfId());
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_DELETE_CAOGAO, mHandler, url, params);
    }

    /**
     * The row adapter and the screens this list opens; DefectsActivityATeSi gives the ATeSi ones.
     */
    protected SwipeAdapter newAdapter(List<DefectHistoryList.DefectHistory> datas) {
        return new SwipeAdapter(this, datas);
    }

    /**
     * Screen opened by the new-defect icon.
     */
    protected Class<?> newDefectActivity() {
        return NewDefectActivity.class;
    }

    /**
     * Screen that the main action and save start with the selected rows.
     */
    protected Class<?> commitActivity() {
        return DefectCommitActivity.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        if (mListRefreshReceiver != null) {
            unregisterReceiver(mListRefreshReceiver);
        }
    }

    /**
     * Label of the main action for a type: defect_submit for types 0 and 1, defect_paifa for 2,
     * defect_queren_xiaochu for 4, and defect_tijiao for 3 and any other type. buttonAdd compares
     * label text with this result, so both places must pass the same defectType.
     */
    private String getRightOperName(int defectType) {
        String rightTextView = getResources().getString(R.string.defect_tijiao);
        switch (defectType) {
            case DEFECT_STATUS_TO_DO_SUBMIT:
            case DEFECT_STATUS_WRITE:
                rightTextView = getResources().getString(R.string.defect_submit);
                break;
            case DEFECT_STATUS_DUTY_MONITOR_EXAMINE:
                rightTextView = getResources().getString(R.string.defect_paifa);
                break;
            case DEFECT_STATUS_DUTY_PERSON:
                rightTextView = getResources().getString(R.string.defect_tijiao);
                break;
            case DEFECT_STATUS_DUTY_MONITOR_CONFIRM:
                rightTextView = getResources().getString(R.string.defect_queren_xiaochu);
                break;
        }
        return rightTextView;
    }

    /**
     * Asks for the draft counts of the logged-in user at this station. ownerType is SSO when the
     * user has joined the maintain center and LOCAL otherwise. The reply reaches praseNum.
     */
    private void requestDefectNum() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sId", LocalData.getInstance().getStationId());
        params.put("owner", LocalData.getInstance().getLoginUserName());
        LocalData.getInstance().getLoginType();
        if (LocalData.getInstance().getJoinMaintainCenter()) {
            params.put("ownerType", "SSO");
        } else {
            params.put("ownerType", "LOCAL");
        }
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_NUM, mHandler, url, params);
    }

    /**
     * Draft counts: the auto tab gets systemDraft and the hand tab gets the remainder; for
     * example, draft 12 and systemDraft 5 give hand 7. Only an OK reply goes on to request the
     * list and the levels again.
     */
    private void praseNum(DefectNumber defectNumber) {
        if (defectNumber == null)
            return;
        if (defectNumber != null && defectNumber.getRetCode() == ServerRet.OK) {
            switchAutoSum = defectNumber.getSystemDraft();
            switchAuto.setText(getResources().getString(R.string.defect_alarm_defect) + "(" + switchAutoSum + ")");
            switchHandSum = defectNumber.getDraft() - switchAutoSum;
            switchHand.setText(getResources().getString(R.string.defect_hand_defect) + "(" + switchHandSum + ")");
            requestList();
            requestLevel();
        }
    }

    /**
     * Reloads from page 1 when ACTION_DEFECTS_UPDATE arrives. Drafts first fetch fresh tab counts,
     * and praseNum then requests the list and levels; other types request them at once.
     */
    public class DefectsListRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals("ACTION_DEFECTS_UPDATE")) {
                curPage = 1;
                datas.clear();
                if (defectType == DEFECT_STATUS_TO_DO_SUBMIT) {
                    requestDefectNum();
                } else {
                    requestList();
                    requestLevel();
                }
            }
        }
    }

    /**
     * BOTH allows pull-down refresh and pull-up load-more; NONE blocks both while rows are being
     * selected.
     */
    private void setListViewScroll(boolean always) {
        if (listView == null) {
            return;
        }
        if (always) {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        } else {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        }
    }

    /**
     * Maps a display state label to its code; any other label gives an empty string. A switch on a
     * null String throws NullPointerException.
     */
    private String defectStatusEnToEn(String defectStatusInChinese) {
        String defectStatus;
        switch (defectStatusInChinese) {
            case DEFECT_WEIQIDONG:
                defectStatus = DEFECT_WEIQIDONG_EN;
                break;
            case DEFECT_WEITIJIAO:
                defectStatus = DEFECT_WEITIJIAO_EN;
                break;
            case DEFECT_XIAOQUEZHONG:
                defectStatus = DEFECT_XIAOQUEZHONG_EN;
                break;
            case DEFECT_DAIFENPEI:
                defectStatus = DEFECT_DAIFENPEI_EN;
                break;
            case DEFECT_DAIQUEREN:
                defectStatus = DEFECT_DAIQUEREN_EN;
                break;
            case DEFECT_YIFANGQI:
                defectStatus = DEFECT_YIFANGQI_EN;
                break;
            case DEFECT_YIZHONGJIE:
                defectStatus = DEFECT_YIZHONGJIE_EN;
                break;
            case DEFECT_YIGUIDANG:
                defectStatus = DEFECT_YIGUIDANG_EN;
                break;
            default:
                defectStatus = "";
        }
        return defectStatus;
    }


    /**
     * Packs values, type, title, operation and the defectName argument, stored under
     * KEY_DEFECT_STATUS, into a new bundle for the commit screen.
     */
    private Bundle getBundle(int defectType, String values, String title, String operation, String defectName, String status) {
        Bundle bundle = new Bundle();
        bundle.putString(DefectsActivity.KEY_VALUES, values);
        bundle.putInt(DefectsActivity.KEY_DEFECT_TYPE, defectType);
        bundle.putString(DefectsActivity.KEY_TITLE, title);
        bundle.putString(DefectsActivity.KEY_OPERRATION, operation);
        bundle.putString(DefectsActivity.KEY_DEFECT_STATUS, defectName);
        return bundle;
    }


    /**
     * Maps defectType to the procInsState sent with queries: null for the all list, a state code
     * for types 0 to 4, handledToday for today-completed, and an empty string for the final states
     * or any other value.
     */
    public String getDefectStatusEn(int defectType) {

        switch (defectType) {
            case DEFECT_ALL:
                return null;
            case DEFECT_STATUS_TO_DO_SUBMIT:
                return DEFECT_WEIQIDONG_EN;
            case DEFECT_STATUS_WRITE:
                return DEFECT_WEITIJIAO_EN;
            case DEFECT_STATUS_DUTY_MONITOR_EXAMINE:
                return DEFECT_DAIFENPEI_EN;
            case DEFECT_STATUS_DUTY_PERSON:
                return DEFECT_XIAOQUEZHONG_EN;
            case DEFECT_STATUS_DUTY_MONITOR_CONFIRM:
                return DEFECT_DAIQUEREN_EN;
            case DEFECT_STATUS_TODAY_DELETE:
                return "handledToday";
        }
        return "";
    }

}
