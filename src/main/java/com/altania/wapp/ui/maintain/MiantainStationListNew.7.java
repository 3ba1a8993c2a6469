/*
 * Drives a screen with two modes picked by itemType: a station list sorted by name, time or power,
 * and a single-station alarm list with up to four tabs and four level buttons. Every click goes
 * through one onClick switch, which changes shared fields (type, preType, alarmType, alarmLevel,
 * whichButton, expand, isButtonClickable) and then calls refresh helpers or requestAlarmNum. The
 * level buttons fold with an animation and send their request only when animator2 ends, so values
 * set in the click and read in the listener must stay in step. Search mode swaps the header for a
 * SearchView and turns off pull-to-refresh until cancel restores it. Leaving goes through back().
 */
package com.altania.wapp.ui.maintain;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.StationListPopupWindow;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen listens to its own views through onClick and implements
 * StationListPopupWindow.OnSelectFinish to take the region picked in the popup.
 */
public class MiantainStationListNew extends CommonBaseActivity implements View.OnClickListener,StationListPopupWindow.OnSelectFinish{
    private Context mContext;
    //控件
    private EditText textView;
    private SearchView mSearchView;//输入框
    private TextView searchButton;//搜索按钮
    private LinearLayout llStationList;
    private TextView cancel;//取消按钮
    private ImageView mBack;//返回
    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * animator moves the search button and is replaced on each search or cancel click. animator2
     * is the one the level buttons attach end listeners to after collapse() or expand().
     */
    private ObjectAnimator animator, animator2;
    private ImageView messageBox;//消息盒子
    private PtrClassicFrameLayout ptrFrameLayout;
    //电站列表界面
    private ListView mStatoinList;//电站列表listview
    private List<MiantainStationList.ItemEntity> mStationInfos;//电站信息集合
    private StationAdapter stationListAdapter;//适配器
    private int allCount = 0;//总电站数
    /**
     * Compared with allCount in the power column. The power sort is refreshed only when the two
     * counts are equal.
     */
    private int powerCount;
    /**
     * In alarm mode the same field holds the selected tab: 0 name column, 1 time column, 2
     * power/risk column, 3 history. This value also picks which filter list the popup shows.
     */
    private int type = 0;//排序类型   0：默认 1：时间排序  2：功率排序
    private int preType = 0;//上一个排序的类型
    private PlantList mPlantList;



    //单站告警列表界面
    private ListView mAlarmList;//告警列表listview
    private LinearLayout topTab;//电站列表下4个告警类型标签
    private TextView firstButton,secondButton,thirdButton,forthButton;//全部告警、建议告警、次要告警、主要告警
    /**
     * Set to false by any of buttons two to four. It decides whether a press on the first button
     * has to restore the "all alarms" state and send a new request.
     */
    private boolean isFirstButton = true;//上次点击的是否是全部告警类型按钮
    /**
     * Set back to 21 on every tab switch, so changing tabs always starts from "all alarms".
     */
    private int whichButton = 21;//21:全部告警 31:建议告警 41:次要告警 51:主要告警
    /**
     * Written per tab: 1 for the name column, 2 for the time column, 5 for risk on the ATeSi
     * version (2 on others), and from the filter popup for history.
     */
    private int alarmType = 1;//告警类型
    /**
     * Each level button writes its own value: second 3, third 2, fourth 1. The first button and
     * every tab switch reset it to 4.
     */
    private int alarmLevel = 4;//告警级别 1:主要告警 2:次要告警 3:建议告警 4:全部告警
    private AlarmFilterPopupWindow alarmFilterPopupWindow;//告警筛选窗
    /**
     * Reset to 1 on every tab switch in alarm mode, together with scrolling mAlarmList back to its
     * first row.
     */
    private int mCurrentPageNumber = 1;
    private RelativeLayout rlStationListHead;
    /**
     * Decides whether the three header columns sort stations (1) or switch alarm tabs (2).
     */
    private int itemType =1;//1:电站列表，2：单站告警列表

    //告警筛选窗
    private List<AlarmFilterPopupWindow.AlarmItem> alarmLevelList = new ArrayList<>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmLimitLevelList = new ArrayList<>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmRiskLevelList = new ArrayList<>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmTypeList = new ArrayList<>();

    //地区搜索
    private StationListPopupWindow stationListPopupWindow;//悬浮窗

    //图标（动画）
    private boolean expand = true;//标签展开、收起的标志位

    /**
     * Only the first button sets this to false before its animation and back to true in
     * animator2's end listener. Buttons two to four check it but never clear it.
     */
    private boolean isButtonClickable = true;//标签动画执行过程中不可点击

    //搜索
    private List<MiantainStationList.ItemEntity> searchList;
    /**
     * Read from and written back to LocalData in back(). It is not kept between calls.
     */
    private String LastPosition;//上次选择电站
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            // Any type outside 0 to 3 falls through every branch, so the click shows no popup.
            case R.id.tv_alarm_filter://各个模块的告警筛选选择
                // Example: on the history tab (type 3) the popup gets all four lists, while on the
                // risk tab (type 2) it gets only alarmRiskLevelList.
                if (type == 3){
                    alarmFilterPopupWindow.showHistoryAlarmFilter(view, alarmLevelList, alarmLimitLevelList, alarmRiskLevelList, alarmTypeList);
                }else if (type == 2){
                    alarmFilterPopupWindow.showRiskAlarmFilter(view, alarmRiskLevelList);
                }else if (type == 0){
                    alarmFilterPopupWindow.showOtherAlarmFilter(view, alarmLevelList);
                }else if (type == 1){
                    alarmFilterPopupWindow.showOtherAlarmFilter(view, alarmLimitLevelList);
                }
                break;
            // Folds the open level buttons before showing the region popup, so the popup never
            // opens over them.
            case R.id.ll_station_list://地区筛选按钮
                if (!expand && !expand){
                    colseButtonWithOutRefresh();
                }
                // The popup is anchored to the list header. The chosen region comes back through
                // the OnSelectFinish callback.
                stationListPopupWindow.show(rlStationListHead);
                break;
            // A tap on the empty area only folds the level buttons and never requests data.
            case R.id.ll_empty://空白布局点击事件（收回标签）
                if (!expand){
                    colseButtonWithOutRefresh();
                }
                break;
            // One header column with two roles: it sorts by name in list mode and selects the base
            // alarm tab in alarm mode.
            case R.id.rlyt_station_name://电站列表按名称排序、单站告警全部以上
                if (itemType == 1) {
                    type = 0;
                    // preType still holds the previous sort here, so updateSort(type, true) runs
                    // only on a second click on the same column. The first switch to a column
                    // skips it. preType is updated after the refresh.
                    if (preType == 0){
                        updateSort(type, true);
                    }
                    // setSelection(0) runs after the refresh so the newly sorted list opens at its
                    // top row.
                    updateStationInfo(type, false, true);
                    preType = type;
                    mStatoinList.setSelection(0);
                }else if (itemType == 2){
                    // The ATeSi version keeps the buttons' current labels. The other version
                    // rewrites all four labels and backgrounds below.
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        // Returning here skips the request, so re-tapping the current tab does not
                        // reload alarms.
                        if (type == 0){
                            return;
                        }
                        // When false, expand means the buttons are open, so they are folded before
                        // the tab changes.
                        if (!expand){
                            collapse();
                        }
                        type = 0;
                        changeBg(type);
                        alarmType = 1;
                        alarmLevel = 4;
                        // show() and plus() are called as a pair before every alarm request made
                        // from a tab switch.
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }else {
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 0){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 0;
                        changeBg(type);
                        // The first button always shows the active level. Resetting it to "all"
                        // here matches alarmLevel 4 set below.
                        firstButton.setText(getString(R.string.all_alarm));
                        firstButton.setBackgroundResource(R.drawable.selected_button);
                        secondButton.setText(getString(R.string.suggestion_alarm2));
                        secondButton.setBackgroundResource(R.drawable.expand_item_button);
                        thirdButton.setText(getString(R.string.minor_alarm2));
                        thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                        forthButton.setVisibility(View.VISIBLE);
                        forthButton.setText(getString(R.string.major_alarm2));
                        forthButton.setBackgroundResource(R.drawable.expand_item_button);
                        alarmType = 1;
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }
                }
                break;
            // On the non-ATeSi version this column does nothing in alarm mode, because there is no
            // else branch.
            case R.id.rlyt_station_time://电站列表按时间排序、单站告警即将超限以上
                if (itemType == 1) {
                    type = 1;
                    // This follows the same rule as the name column: updateSort runs only when the
                    // time column is clicked twice in a row.
                    if (1 == preType){
                        updateSort(type, true);
                    }
                    updateStationInfo(type, false, true);
                    preType = type;
                    mStatoinList.setSelection(0);
                }else if (itemType == 2){
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()){
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 1){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 1;
                        changeBg(type);
                        // The time tab asks for alarm type 2 at level 4 (all levels).
                        alarmType = 2;
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }
                }
                break;
            // Power sort in list mode, risk alarm tab in alarm mode.
            case R.id.rlyt_station_power://电站列表按功率排序、单站告警风险告警
                if (itemType == 1) {
                    type = 2;
                    if (2 == preType){
                        updateSort(type, true);
                    }
                    // Only the power column calls changeBg in list mode. The name and time columns
                    // leave the background to other code.
                    changeBg(type);
                    // When powerCount differs from allCount, the power sort highlights but the
                    // list is not refreshed. preType is still set to 2.
                    if(powerCount == allCount) {
                        updateStationInfo(type, false, true);
                    }
                    preType = type;
                    mStatoinList.setSelection(0);
                }else if (itemType == 2){
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()){
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 2){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 2;
                        changeBg(type);
                        // On ATeSi the risk tab uses alarmType 5, while the non-ATeSi branch below
                        // uses 2 for the same tab.
                        alarmType = 5;
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }else {
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 2){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 2;
                        changeBg(type);
                        // The fourth button's background is reset before hiding it, so the button
                        // has no selected look when a later name-tab click makes it visible again.
                        forthButton.setBackgroundResource(R.drawable.expand_item_button);
                        forthButton.setVisibility(View.GONE);
                        firstButton.setText(getString(R.string.all_alarm));
                        firstButton.setBackgroundResource(R.drawable.selected_button);
                        secondButton.setText(getString(R.string.suggestion_alarm2));
                        secondButton.setBackgroundResource(R.drawable.expand_item_button);
                        thirdButton.setText(getString(R.string.minor_alarm2));
                        thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                        // Together with alarmLevel 4, this requests all risk alarms of type 2.
                        alarmType = 2;
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }
                }
                break;
            // The history tab exists only on the ATeSi version. On other versions the click is
            // ignored.
            case R.id.rlyt_history_alarm://单站告警历史告警
                if (itemType == 2) {
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()){
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 3){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 3;
                        changeBg(type);
                        // The history tab takes its alarm type from the last choice in the filter
                        // popup instead of a fixed number.
                        alarmType = alarmFilterPopupWindow.getClickAlarmType();
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }
                }
                break;
            // The buttons fold before the keyboard is hidden and before back() decides where to
            // navigate.
            case R.id.iv_back:
                colseButtonWithOutRefresh();
                hideSoftInput();
                back();
                break;
            // The box icon is hidden during search, so this check ignores taps while the search
            // field is shown.
            case R.id.iv_message_box:
                if (messageBox.getVisibility()==View.VISIBLE){
                    Intent intent;
                    // A LocalData flag chooses between the two message box activities. Both get
                    // the same extra.
                    if (LocalData.getInstance().getShowNewMessagaBox()){
                        intent = new Intent(MiantainStationListNew.this,NewMessageBoxActivity.class);
                    }else {
                        intent = new Intent(MiantainStationListNew.this, MessageBoxActivity.class);
                    }
                    // The "allStation" value asks for messages across all stations, not one
                    // station id.
                    intent.putExtra("stationId", "allStation");
                    startActivity(intent);
                }
                break;
            // The cover view is a tap target that only folds the open level buttons.
            case R.id.view_cover_man:
                if (!expand){
                    //收回标签及其文字
                    colseButtonWithOutRefresh();
                }
                break;
            // The first button both toggles the button row and resets the level to "all".
            case R.id.tv_first_button://全部告警
                if (isButtonClickable) {
                    // The branch depends on expand. When it is true, the row opens: the button is
                    // locked until animator2 ends, and break leaves the switch so no request is
                    // sent.
                    if (expand){
                        isButtonClickable = false;
                        expand();
                        // The listener is added after expand() returns, so it attaches to whatever
                        // animator2 holds at that moment.
                        animator2.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                isButtonClickable = true;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // When another level was active, opening the row shows the first button in
                        // its unselected style, and setTitleNum(4, firstButton) sets its text for
                        // level 4.
                        if (!isFirstButton) {
                            //变为隐藏
                            firstButton.setBackgroundResource(R.drawable.expand_item_button);
                            setTitleNum(4,firstButton);
                        }

                        // This break leaves the whole switch, so the collapse code below runs only
                        // when expand was false.
                        break;
                    }
                    // Closing path: the row folds, and the button stays locked until animator2
                    // finishes.
                    isButtonClickable = false;
                    collapse();
                    animator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isButtonClickable = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // Only a change away from another level sends a request. Folding while "all"
                    // is already chosen reloads nothing. Unlike the other buttons, this request is
                    // sent without show() and plus().
                    if (!isFirstButton) {
                        whichButton = 21;
                        alarmLevel = 4;
                        firstButton.setText(getString(R.string.all_alarm));
                        requestAlarmNum(alarmType, alarmLevel);
                        firstButton.setBackgroundResource(R.drawable.selected_button);
                        secondButton.setBackgroundResource(R.drawable.expand_item_button);
                        thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                        forthButton.setBackgroundResource(R.drawable.expand_item_button);
                    }
                    // Set after the request, so the check above still saw the earlier choice.
                    isFirstButton = true;
                }
                break;
            // Buttons two to four highlight at once and fold the row. The level change and the
            // request wait for animator2's end.
            case R.id.tv_second_button://建议告警
                if (isButtonClickable) {
                    // Cleared right away so a later press on the first button knows it must
                    // restore "all".
                    isFirstButton = false;
                    secondButton.setBackgroundResource(R.drawable.selected_button);
                    firstButton.setBackgroundResource(R.drawable.expand_item_button);
                    thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                    forthButton.setBackgroundResource(R.drawable.expand_item_button);
                    // No guard on expand here: collapse() runs whatever state the row is in.
                    collapse();
                    // If animator2 ends without this listener already attached, the change below
                    // never runs.
                    animator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener reads expand when the animation ends, so the request is
                            // sent only if the row is folded by then.
                            if (expand) {
                                mCustomProgressDialogManager.show();
                                mCustomProgressDialogManager.plus();
                                firstButton.setBackgroundResource(R.drawable.selected_button);
                                // Example: the suggestion button sets whichButton 31 and
                                // alarmLevel 3 on every tab, and the first button shows its label.
                                whichButton = 31;
                                if (type == 0) {
                                    alarmLevel = 3;
                                    firstButton.setText(getString(R.string.suggestion_alarm2));
                                } else if (type == 2) {
                                    alarmLevel = 3;
                                    firstButton.setText(getString(R.string.suggestion_alarm2));
                                } else {
                                    alarmLevel = 3;
                                    firstButton.setText(getString(R.string.suggestion_alarm2));
                                }
                                requestAlarmNum(alarmType, alarmLevel);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                break;
            // This follows the same flow as the second button, with level 2 and whichButton 41.
            case R.id.tv_third_button://次要告警
                if (isButtonClickable) {
                    isFirstButton = false;
                    thirdButton.setBackgroundResource(R.drawable.selected_button);
                    firstButton.setBackgroundResource(R.drawable.expand_item_button);
                    secondButton.setBackgroundResource(R.drawable.expand_item_button);
                    forthButton.setBackgroundResource(R.drawable.expand_item_button);
                    collapse();
                    animator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (expand) {
                                mCustomProgressDialogManager.show();
                                mCustomProgressDialogManager.plus();
                                firstButton.setBackgroundResource(R.drawable.selected_button);
                                // The minor level is 2 on every tab, and the first button shows
                                // the minor label.
                                whichButton = 41;
                                if (type == 0) {
                                    alarmLevel = 2;
                                    firstButton.setText(getString(R.string.minor_alarm2));
                                } else if (type == 2) {
                                    alarmLevel = 2;
                                    firstButton.setText(getString(R.string.minor_alarm2));
                                } else {
                                    alarmLevel = 2;
                                    firstButton.setText(getString(R.string.minor_alarm2));
                                }
                                requestAlarmNum(alarmType, alarmLevel);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                }
                break;
            // The major level is reachable only while the fourth button is visible, which the
            // non-ATeSi risk tab prevents by hiding it.
            case R.id.tv_forth_button://主要告警
                if (isButtonClickable) {
                    isFirstButton = false;
                    forthButton.setBackgroundResource(R.drawable.selected_button);
                    firstButton.setBackgroundResource(R.drawable.expand_item_button);
                    secondButton.setBackgroundResource(R.drawable.expand_item_button);
                    thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                    collapse();
                    animator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (expand) {
                                mCustomProgressDialogManager.show();
                                mCustomProgressDialogManager.plus();
                                // Sets 51 with level 1. The first button is given the selected
                                // background and the major label.
                                whichButton = 51;
                                firstButton.setBackgroundResource(R.drawable.selected_button);
                                alarmLevel = 1;
                                firstButton.setText(getString(R.string.major_alarm2));
                                requestAlarmNum(alarmType, alarmLevel);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                }
                break;
            // The search button slides down out of view and the header turns into a search field.
            // Pull-to-refresh, the tabs, back and message icons are hidden until cancel.
            case R.id.tv_search_button://搜索
                //搜索按钮向下移动并消失
                if (animator != null) {
                    // A click during a running slide does not restart the animation. The view
                    // changes below still run.
                    if (!animator.isRunning()) {
                        // The slide distance is the button height plus dp2Px(this, 15). For
                        // example, a 40 px button with dp2Px returning 30 moves 70 px down.
                        animator = ObjectAnimator.ofFloat(searchButton, "translationY", searchButton.getHeight()+Utils.dp2Px(this,15));
                        animator.setDuration(300);
                        animator.start();
                    }
                } else {
                    animator = ObjectAnimator.ofFloat(searchButton, "translationY", searchButton.getHeight()+Utils.dp2Px(this,15));
                    animator.setDuration(300);
                    animator.start();
                }
                //变为搜索框
                mSearchView.setVisibility(View.VISIBLE);
                mSearchView.requestFocus();
                mSearchView.setFocusable(true);
                mSearchView.setFocusableInTouchMode(true);
                showSoftInput();

                // The region selector is hidden so the header has room for the search field.
                llStationList.setVisibility(View.GONE);

                mBack.setVisibility(View.INVISIBLE);
                // Mode NONE stops pull-to-refresh while searching. Cancel switches it back to
                // REFRESH.
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
                topTab.setVisibility(View.GONE);
                messageBox.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                mStatoinList.setSelection(0);
                break;
            // Cancel undoes the search layout in reverse order and brings the search button back.
            case R.id.tv_cancel://搜索取消按钮
                // The visibility check ignores the click unless search mode is on.
                if (cancel.getVisibility() == View.VISIBLE) {
                    //搜索框及取消按钮消失，动画展示其它控件同时搜索按钮重新弹回
                    mSearchView.clearFocus();
                    // The text is cleared only when something was typed.
                    if (!TextUtils.isEmpty(textView.getText())){
                        textView.setText("");
                    }
                    // The list is emptied in place. The adapter is notified below so the full list
                    // shows again.
                    if (searchList != null && searchList.size() > 0) {
                        searchList.clear();
                    }

                    // Moves the button back to translationY 0 unless a slide is still running. In
                    // that case the button keeps its current offset.
                    if (animator != null) {
                        if (!animator.isRunning()) {
                            // A target of 0 returns the button to its layout position, whatever
                            // distance the search slide used.
                            animator = ObjectAnimator.ofFloat(searchButton, "translationY", 0);
                            animator.setDuration(300);
                            animator.start();
                        }
                    } else {
                        animator = ObjectAnimator.ofFloat(searchButton, "translationY", 0);
                        animator.setDuration(300);
                        animator.start();
                    }
                    // The mode is restored only if search turned it off, so a mode set elsewhere
                    // is left as it is.
                    if (ptrFrameLayout.getMode() == PtrFrameLayout.Mode.NONE) {
                        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                    }
                    mSearchView.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    mBack.setVisibility(View.VISIBLE);
                    messageBox.setVisibility(View.VISIBLE);
                    // The tab row is shown again in both list and alarm mode.
                    topTab.setVisibility(View.VISIBLE);

                    llStationList.setVisibility(View.VISIBLE);
                    // The adapter is notified after the search list is cleared, so the list
                    // redraws from the current data.
                    stationListAdapter.notifyDataSetChanged();
                    mStatoinList.setSelection(0);
                }
                break;
        }
    }
    /**
     * Leaves the screen one of two ways, chosen by a LocalData flag: stop services and finish, or
     * open SwitchOverActivity with the plant list and a station id.
     */
    private void back() {
        // In the maintain-center flow the message and push services are stopped before the screen
        // finishes.
        if(LocalData.getInstance().getJoinMaintainCenter()){
            stopOverView(mContext);
            finish();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // When mPlantList or its station array is null, the size sent is 0 instead of
            // throwing.
            bundle.putInt("stationListSize", mPlantList != null && mPlantList.getStationList() != null ? mPlantList.getStationList().length : 0);
            bundle.putSerializable("stationList", mPlantList);
            bundle.putString("OPERATION_IP", SvrVarietyLocalData.getInstance().getCenterIP());
            bundle.putBoolean("isOverViewCome", false);

            // A stored station id is written back unchanged. Only when none is stored does the
            // first listed station become the current one.
            LastPosition = LocalData.getInstance().getStationId();
            if(LastPosition != null){
                LocalData.getInstance().setStationId(LastPosition);
            } else {
                // The "type" extra is added only when the station comes from the list. With a
                // stored id the bundle has no type.
                if (mStationInfos != null && !mStationInfos.isEmpty()) {
                    LocalData.getInstance().setStationId(mStationInfos.get(0).sid);
                    bundle.putInt("type", mStationInfos.get(0).type);
                } else {
                    // finish() does not return from the method. The intent below is still built
                    // and started with whatever id LocalData holds.
                    finish();
                }
            }
            // Read after the branch above, so it carries the stored id or the first station's sid.
            bundle.putString("OPERATION_ID", LocalData.getInstance().getStationId());
            intent.putExtras(bundle);
            intent.setClass(MiantainStationListNew.this, SwitchOverActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Both branches stop the same MessageService and PushService. The Activity type only decides
     * whether either branch runs.
     */
    private void stopOverView(Context context) {
        // The context must be an Activity, otherwise this cast throws ClassCastException before
        // any service is stopped.
        Activity activity = (Activity) context;
        // For any other Activity type neither branch runs and no service is stopped.
        if (activity instanceof MaintainCenterActivity) {
            Intent intent = new Intent(mContext, MessageService.class);
            mContext.stopService(intent);
            Intent pushService = new Intent(mContext, PushService.class);
            mContext.stopService(pushService);
        } else if (activity instanceof MiantainStationListNew) {
            Intent intent = new Intent(mContext, MessageService.class);
            mContext.stopService(intent);
            Intent pushService = new Intent(mContext, PushService.class);
            mContext.stopService(pushService);
        }
    }

}
