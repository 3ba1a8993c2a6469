/*
 * Shows one page of up to 50 alarms at a time, for one severity level or for all levels, chosen by
 * the alarmLevel extra. onCreate wires a pull-to-refresh frame, the list adapter and an empty
 * view, shows a progress dialog and requests the alarm counts. parseAlarmNumInfo turns the count
 * for the chosen level into the title and a page count, then either shows the empty state or
 * requests the current page. parseAlarmList replaces the list contents with that page and sets
 * whether the footer may load more. Pausing cancels all pending alarm-manager tasks.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AlarmmgrListActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "AlarmmgrListActivity";
    /**
     * Page size sent to the server, used both to count pages and to spot a short last page.
     */
    private static final int PAGE_SIZE = 50;
    Context mContext;
    /**
     * Shared with mAlarmAdapter and cleared and refilled in place, so the adapter always sees the
     * current page.
     */
    List<AlarmInfo> mAlarmInfoList;

    ImageView mMenu;
    BaseMenuPopupWindow mPopupWindow;
    
    ListView mAlarmListView;
    AlarmAdapter mAlarmAdapter;

    private String mTitleStr;
    /**
     * 0 means all levels and 1 to 3 a single severity; -1 leaves the total untouched in
     * getTotalAlarmNum.
     */
    private int mAlarmLevel = 0;
    private int mTotalAlarmNum = 0;
    
    private int mTotalPageNumber = 0;
    /**
     * 1-based page number sent to the server; reset to 1 when the total is zero or a page request
     * fails.
     */
    int mCurrentPageNumber = 1;

    private String mRequestUrl;
    
    PtrClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    
	CustomProgressDialogManager mCustomProgressDialogManager;
    
	private IAlarmMgr mAlarmMgr;

    private ImageView mBack;
    private TextView mTitle;

    private LinearLayout mListEmpty;
    ImageView mImageEmpty;
    TextView mTextEmpty;
    
    private Handler mHandler = new AlarmListHandler(this);
    
    /**
     * Copies the count for mAlarmLevel into mTotalAlarmNum. Levels 1 to 3 copy the raw count, so
     * an invalid value is left for parseAlarmNumInfo to show as invalid. Level 0 sums all three
     * counts after clamping the invalid ones to 0. Level -1 and any other level leave the previous
     * total in place.
     */
    private void getTotalAlarmNum(AlarmNumInfo alarmNumInfo) {
        int importantAlarmNum = alarmNumInfo.getImportantWarningNum();
        int minorAlarmNum = alarmNumInfo.getCommonWarningNum();
        int suggestiveAlarmNum = alarmNumInfo.getTipsWarningNum();
    
        switch (mAlarmLevel) {
        case IAlarmMgr.AlarmLevel.ALARM_LEVEL_UNKNOW:
            Log.i(TAG, "ALARM_LEVEL_UNKNOW");
            return;
        case IAlarmMgr.AlarmLevel.ALARM_LEVEL_IMPORTANT:
            mTotalAlarmNum = importantAlarmNum;
            break;
        case IAlarmMgr.AlarmLevel.ALARM_LEVEL_COMMON:
            mTotalAlarmNum = minorAlarmNum;
            break;
        case IAlarmMgr.AlarmLevel.ALARM_LEVEL_TIPS:
            mTotalAlarmNum = suggestiveAlarmNum;
            break;
        default:
            break;
        }
    
        // level 0 means all alarms: sum the valid counts
        if (mAlarmLevel == 0) {
            // Negative or flagged counts become 0 so one bad count does not cancel the others; for
            // example, 4, -1 and 2 sum to 6.
            if (importantAlarmNum < 0
                    || Utils.isIntegerMinValue(importantAlarmNum)) {
                importantAlarmNum = 0;
            }
            if (minorAlarmNum < 0 || Utils.isIntegerMinValue(minorAlarmNum)) {
                minorAlarmNum = 0;
            }
            if (suggestiveAlarmNum < 0
                    || Utils.isIntegerMinValue(suggestiveAlarmNum)) {
                suggestiveAlarmNum = 0;
            }
    
            mTotalAlarmNum = importantAlarmNum + minorAlarmNum
                    + suggestiveAlarmNum;
        }
    }
    
    /**
     * Replaces the list with one page of results. Clearing first means pages are shown one at a
     * time rather than appended.
     */
    final void parseAlarmList(AlarmList alarmList) {
        mAlarmInfoList.clear();
        // Ends any running header or footer animation before the mode is reset.
        ptrFrameLayout.refreshComplete();
        // If more pages remain, both pull-down refresh and pull-up loading are allowed; otherwise
        // only refresh. Example: 120 alarms make 3 pages, so pages 1 and 2 allow loading and page
        // 3 does not.
        if (mCurrentPageNumber < mTotalPageNumber) {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        } else {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        }
        switch (alarmList.getRetCode()) {
        case OK:
            List<AlarmInfo> alarmInfoList = new ArrayList<AlarmInfo>(
                    Arrays.asList(alarmList.getAlarmInfos()));
            mAlarmInfoList.addAll(alarmInfoList);
            // A page shorter than PAGE_SIZE is treated as the last one, so loading more is turned
            // off whatever the computed page count says.
            if (alarmInfoList.size() < PAGE_SIZE) {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            Log.d(TAG, "parseAlarmList: alarmInfoList size is: " + alarmInfoList.size());
            mAlarmAdapter.setData(mAlarmInfoList);
            // The empty view's image and text are set on both outcomes, since the list may end up
            // empty either way.
            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
            mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            break;
        default:
            Log.d(TAG, "parseAlarmList. Server return error.");
            mAlarmAdapter.setData(mAlarmInfoList);
            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
            mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            // On any error code the list stays empty, paging restarts at page 1 and only refresh
            // is allowed.
            mCurrentPageNumber = 1;
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            break;
        }
        if (mCustomProgressDialogManager != null) {
            mCustomProgressDialogManager.dismiss();
        }
        // 无论刷新、翻页列表始终滑动至顶部
        mAlarmListView.setSelection(0);
    }
    
    /**
     * Handles a count reply: derives the total for the current level, writes it into the title and
     * works out the page count, then decides whether a page request is needed.
     */
    final void parseAlarmNumInfo(AlarmNumInfo alarmNumInfo) {
        Log.d(TAG, "parseAlarmNumInfo: alarmNumInfo=" + alarmNumInfo);
        getTotalAlarmNum(alarmNumInfo);
    
        String titleName = mTitleStr;
        // Negative or flagged totals show the invalid_value text in the title instead of a number.
        if ((mTotalAlarmNum >= 0)
                && (!Utils.isIntegerMinValue(mTotalAlarmNum))) {
            mTitle.setText(AlarmUtils.updateText(titleName,
                    String.valueOf(mTotalAlarmNum)));
        } else {
            mTitle.setText(AlarmUtils.updateText(titleName,
                    getResources().getString(R.string.invalid_value)));
        }
    
        // Rounds up: 120 alarms give 120/50 = 2 plus 1 for the remainder 20, so 3 pages, while 100
        // give exactly 2.
        mTotalPageNumber = mTotalAlarmNum / PAGE_SIZE;
        if (mTotalAlarmNum % PAGE_SIZE != 0) {
            mTotalPageNumber += 1;
        }
    
        // With no alarms nothing is requested: the list is emptied and the empty view shown. The
        // dialog and refresh indicator are closed here because no page reply will follow.
        if (mTotalAlarmNum == 0) {
            mCurrentPageNumber = 1;
            mListEmpty.setVisibility(View.VISIBLE);
            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
            mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            mAlarmInfoList.clear();
            mAlarmAdapter.setData(mAlarmInfoList);
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            ptrFrameLayout.refreshComplete();
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        } else {
            mListEmpty.setVisibility(View.INVISIBLE);
            // Otherwise the page for mCurrentPageNumber is fetched before the list is filled.
            requestAlarmInfo();
        }
    }
    
    /**
     * Builds the page request. alarmLevel is omitted for level 0, which stands for all alarms;
     * pageNumber and pageSize are always added.
     */
    private void requestAlarmInfo() {
        Log.d(TAG, "requestAlarmInfo: mAlarmLevel=" + mAlarmLevel + ", currentPageNumber="
                + mCurrentPageNumber + ", mPageSize=" + PAGE_SIZE);
        HashMap<String, String> map = new HashMap<String, String>();
        if (mAlarmLevel != 0) {
            map.put("alarmLevel", String.valueOf(mAlarmLevel));
        }
        map.put("pageNumber", String.valueOf(mCurrentPageNumber));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
    
        boolean isSentSuccess = mAlarmMgr.requestAlarmInfo(mHandler,
                mRequestUrl, map);
        // A request that was never sent gets no reply, so the dialog and the pull indicator are
        // stopped here rather than in parseAlarmList.
        if (!isSentSuccess) {
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            ptrFrameLayout.refreshComplete();
        }
    }
    
    /**
     * Starts the load sequence, because the count reply sets the page count before any page is
     * asked for. The request carries no parameters.
     */
    final void requestAlarmNum() {
        final HashMap<String, String> map = new HashMap<String, String>();
        boolean isSentSuccess = mAlarmMgr.requestAlarmNum(mHandler,
                mRequestUrl, map);
        if (!isSentSuccess) {
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmmgr_list2_0);
        mContext = this;
        
        mPopupWindow = new BaseMenuPopupWindow(mContext);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mMenu = (ImageView) findViewById(R.id.iv_menu);
        mMenu.setOnClickListener(new AlarmListMenuClickListener(this));
        mAlarmListView = (ListView) findViewById(R.id.pull_to_refresh_lv);

        mListEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        // Header and footer are each set as a view and also registered as a UI handler, so they
        // receive the frame's pull-state changes.
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        ptrFrameLayout.setPtrHandler(new AlarmListPtrHandler(this));

        // The list shows mListEmpty whenever the adapter has no rows.
        mAlarmListView.setEmptyView(mListEmpty);
        mImageEmpty = (ImageView) findViewById(R.id.iv_empty);
        mTextEmpty = (TextView) findViewById(R.id.tv_empty);

        mAlarmInfoList = new ArrayList<AlarmInfo>();
        mAlarmAdapter = new AlarmAdapter(mContext, mAlarmInfoList);
        mAlarmListView.setAdapter(mAlarmAdapter);
        // Only pull-down refresh is allowed until the page count is known.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
     
        mAlarmMgr = AlarmMgrImpl.getInstance();
    
        mRequestUrl = SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.APP_ALARM_MAN);
    
        Intent intent = getIntent();
        // Without an intent the method stops here, leaving the title, dialog manager and requests
        // unset; mCustomProgressDialogManager then stays null, so the null checks on it elsewhere
        // apply.
        if (intent == null) {
        	return;
        }

        // A missing extra defaults to 0, all alarms, which matches the all_alarm_num title set next.
        mAlarmLevel = intent.getIntExtra("alarmLevel", 0);
        mTitleStr = getResources().getString(R.string.all_alarm_num);
        switch (mAlarmLevel) {
        case IAlarmMgr.AlarmLevel.ALARM_LEVEL_IMPORTANT:
            mTitleStr = getResources().getString(R.string.major_alarm_num);
            break;
        case IAlarmMgr.AlarmLevel.ALARM_LEVEL_COMMON:
            mTitleStr = getResources().getString(R.string.minor_alarm_num);
            break;
        case IAlarmMgr.AlarmLevel.ALARM_LEVEL_TIPS:
            mTitleStr = getResources().getString(R.string.suggestion_alarm_num);
            break;
        default:
            break;
        }
        
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        // show() can throw BadTokenException when the window cannot be added; the exception is
        // logged and the count request still goes out.
        try{ 
        	mCustomProgressDialogManager.show();
        }catch (WindowManager.BadTokenException e){
        	Log.e(TAG, "BadTokenException: Activity is destroyed", e);
        }
        
        requestAlarmNum();
    }

	@Override
	protected void onDestroy() {
		if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()){
			mCustomProgressDialogManager.dismiss();
		}
		super.onDestroy();
	}
  
    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Cancels pending requests; onResume sends no new request.
        AlarmMgrImpl.getInstance().cancelAllTask();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
    }
}
