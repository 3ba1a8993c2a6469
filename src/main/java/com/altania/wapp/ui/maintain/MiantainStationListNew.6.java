/*
 * Turns a station-list response into display rows and then, for each row, sends requests for plant
 * info and alarm counts. It also animates three floating buttons in and out and sizes a cover view
 * to fill the empty space below the alarm list. handleStationBean rebuilds mStationInfos through
 * addItemEntity, calls updateStationInfo, and then sends the requests. Each request carries a
 * Message whose arg1 is the row's index, so replies reaching mHandler can be matched to the right
 * row. The button methods share animator2 and expand, and colseButtonWithOutRefresh relies on
 * collapse having replaced animator2 before it attaches a listener.
 */
package com.altania.wapp.ui.maintain;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ListView;
import android.widget.TextView;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperMiantain;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.StationListPopupWindow;
import com.altania.wapp.ui.maintain.alarmmgr.NewAlarmAdapter;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiantainStationListNew extends CommonBaseActivity implements View.OnClickListener, StationListPopupWindow.OnSelectFinish {
    private PtrClassicFrameLayout ptrFrameLayout;

    /**
     * Endpoint passed to every requestPlantInfo call in handleStationBean.
     */
    private String mURL;

    private PlantInfoProviderImpl provider;

    private AlarmMgrImpl alarmMgr;

    /**
     * Owned by this activity and cleared at the start of every response, then handed to the
     * adapter and the contacts helper.
     */
    private List<MiantainStationList.ItemEntity> mStationInfos;

    private StationAdapter stationListAdapter;

    /**
     * Set only when the response code is ServerRet.OK, so it keeps the last successful list.
     */
    private PlantList mPlantList;

    // 获取全部数据的数量
    private int allCount = 0;

    /**
     * Passed as the first argument to updateStationInfo once the rows are rebuilt.
     */
    private int type = 0;

    private TextView secondButton;
    private TextView thirdButton;
    private TextView forthButton;

    private View coverMan;

    /**
     * Holds only the last of the three animators each expand or collapse starts (forthButton's),
     * so isRunning checks and the end listener follow that one; it is null until the first expand.
     */
    private ObjectAnimator animator2;

    private ListView mAlarmList;

    /**
     * True after collapse and false after expand; the end listener reads it to decide whether to
     * reset the button labels.
     */
    private boolean expand = true;
    private NewAlarmAdapter mAlarmAdapter;

    /**
     * On a failed response the pull-to-refresh spinner is stopped and the adapter receives the
     * now-empty list before returning.
     */
    private void handleStationBean(PlantList mBean) {
        mStationInfos.clear();
        if (mBean.getmRetCode() != ServerRet.OK) {
            ptrFrameLayout.refreshComplete();
            stationListAdapter.setDatas(mStationInfos);
            return;
        }
        mPlantList = mBean;
        PlantList.MaintainStationBean[] mInfos = mBean.getStationList();
        // A null station array returns with the list empty and allCount still holding the previous
        // response's count.
        if (mInfos == null) {
            return;
        }
        allCount = mInfos.length;

        alarmMgr = AlarmMgrImpl.getInstance();

        String ip = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);

        String ExceptionIp = LocalData.getInstance().getXmppAppKpiIp(null);

        // Incremented for every array slot, even when addItemEntity skips a null station, so for
        // [A, null, B] the indices are 0 and 2.
        int id = 0;

        for (PlantList.MaintainStationBean station : mInfos) {
            // station type 3 is not supported by this list
            if (station.getStationType() == 3) {
                // Entities added before the type-3 station stay in mStationInfos, but
                // updateStationInfo is not called and no requests are sent.
                createExitDialog();
                return;
            }
            addItemEntity(station, id++);
        }
        updateStationInfo(type, false, true);
        // Requests go out after updateStationInfo, and each uses item.index rather than the loop
        // position, so replies still find their row if the list was reordered.
        for (int i = 0; i < mStationInfos.size(); i++) {
            MiantainStationList.ItemEntity item = mStationInfos.get(i);

            // One Message is shared by all requests for this station; arg1 is the only field set.
            Message tempMsg = new Message();
            tempMsg.arg1 = item.index;
            // The map is reused across calls: stationId first, then AlarmType "2" for a 630 node,
            // overwritten to "15" for the second count request with the extra argument 9.
            Map<String, String> paramsMap = new HashMap<>();
            String sid = item.sid;
            paramsMap.put("stationId", sid);
            if (!provider.requestPlantInfo(mHandler, mURL, paramsMap, tempMsg)) {
                Log.i("MiantainStationListActivity", "requestPlantInfo failed!");
            }
            // Alarm-count requests are sent only when an IP is configured for APP_ALARM_MAN.
            if (ip != null) {
                if (ownLicense()) {
                    if (!alarmMgr.requestLimitAlarmNum(mHandler, ip, paramsMap, tempMsg)) {
                        Log.i("MiantainStationListActivity", "requestLimitAlarmNum failed!");
                    }
                }

                if (is630Node()) {
                    paramsMap.put("AlarmType", "2");
                }
                if (!alarmMgr.requestAlarmNum(mHandler, ip, paramsMap, tempMsg)) {
                    Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                }

                if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                    if (is630Node()) {
                        paramsMap.put("AlarmType", "15");
                    }
                    if (!alarmMgr.requestAlarmNum(mHandler, ip, paramsMap, tempMsg, 9)) {
                        Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                    }
                }

            }
            // Cleared so that the inefficient-alarm request carries only sid, alarmType, state and
            // possibly userName, not stationId or AlarmType.
            paramsMap.clear();

            if (ownLicense()) {
                paramsMap.put("sid", sid);
                paramsMap.put("alarmType", "behindAlarm");
                paramsMap.put("state", String.valueOf(0));
                try {
                    // userName is added only when the server version compares at or above the
                    // given version string; if the comparison throws, the trace is printed and the
                    // request goes ahead without userName.
                    if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                            "PV710V200R005C00SPC530") >= 0) {
                        paramsMap.put("userName", LocalData.getInstance().getLoginUserName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A value of "0" counts as no KPI server; the request then reads the IP again
                // instead of reusing ExceptionIp.
                if (ExceptionIp != null && !ExceptionIp.equals("0")) {
                    if (!alarmMgr.requestInefficientAlarmNum(mHandler, LocalData.getInstance().getXmppAppKpiIp(null),
                            paramsMap, tempMsg)) {
                        Log.i("MiantainStationListActivity", "requestInefficientAlarmNum failed!");
                    }
                }
            }
        }

        // 交给通讯录
        ContactsHelperMiantain.getInstance().startLoadContacts(mStationInfos);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A null station adds nothing. The entity starts with every alarm count at "0", and
     * requestAlarmNumCount is incremented once per entity.
     */
    private void addItemEntity(PlantList.MaintainStationBean station, int id) {
        if (station == null) {
            return;
        }
        MiantainStationList.ItemEntity entity = new MiantainStationList.ItemEntity();
        entity.index = id;
        entity.stationName = station.getStationName();
        entity.sid = station.getsId();
        entity.type = station.getStationType();
        // Double.MIN_VALUE is treated as a missing-data marker, so the "kWh" suffix is left off
        // when the power equals it.
        entity.todayPower = NumberFormatPresident.format(station.getTodayPower(), "###,##0.00", "")
                + (station.getTodayPower() != Double.MIN_VALUE ? "kWh" : "");
        entity.capacity = station.getInstallCapacity();
        String[] desC = Utils.handlePowerUnit3(station.getInstallCapacity());
        entity.installCapacity = desC[0] + desC[1];
        double perTime_d = -1;
        String perTime = "N/A";
        // A zero or missing capacity gives "N/A" and leaves perTime_d at -1, which avoids dividing
        // by zero.
        if (station.getInstallCapacity() == 0.0 || station.getInstallCapacity() == Double.MIN_VALUE) {
            perTime = "N/A";
        }
        else {
            // For example, todayPower 4500 and capacity 1.5 give 4500 / 1500 = 3.00, shown as
            // "3.00h".
            perTime_d = station.getTodayPower() / (station.getInstallCapacity() * 1000);
            perTime = NumberFormatPresident.numberFormat((perTime_d), "###,##0.00", "h");
        }
        entity.perTime_d = perTime_d;
        entity.perTime = perTime;
        entity.perPower = "N/A";
        entity.deviceAlarmNum = "0";
        entity.limitAlarmNum = "0";
        entity.inefficientAlarmNum = "0";
        entity.requestAlarmNumCount++;
        mStationInfos.add(entity);
    }

    /**
     * Moves all three buttons back to translationY 0 over 200 ms, but only if the last animator is
     * not running; animator2 must be non-null here.
     */
    private void collapse() {
        if (!animator2.isRunning()) {
            expand = true;

            animator2 = ObjectAnimator.ofFloat(secondButton, "translationY", 0);
            animator2.setDuration(200);
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(thirdButton, "translationY", 0);
            animator2.setDuration(200);
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(forthButton, "translationY", 0);
            animator2.setDuration(200);
            animator2.start();
        }

        // The cover height is reset to 0 even when the animation was skipped.
        ViewGroup.LayoutParams params = coverMan.getLayoutParams();
        params.height = 0;
        coverMan.setLayoutParams(params);
    }

    /**
     * Stacks the buttons above their resting place at 1, 2 and 3 times (secondButton height + 10
     * dp), staggered over 300, 400 and 600 ms with overshoot. For example, a 120 px height and 10
     * dp = 30 px give -150, -300 and -450.
     */
    private void expand() {
        if (animator2 != null && !animator2.isRunning()) {
            expand = false;

            animator2 = ObjectAnimator.ofFloat(
                    secondButton,
                    "translationY",
                    -(secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(300);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(
                    thirdButton,
                    "translationY",
                    -2 * (secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(400);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(
                    forthButton,
                    "translationY",
                    -3 * (secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(600);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();
        }
        else if (animator2 == null) {
            expand = false;

            animator2 = ObjectAnimator.ofFloat(
                    secondButton,
                    "translationY",
                    -(secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(300);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(
                    thirdButton,
                    "translationY",
                    -2 * (secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(400);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(
                    forthButton,
                    "translationY",
                    -3 * (secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(600);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();
        }
        // The cover fills the screen below the visible alarm rows. Row height (measured with
        // unspecified specs) plus the divider is multiplied by the last visible position, or one
        // less if that item is null. The result is then subtracted, together with 109 dp and the
        // status-bar top, from the screen height.
        if (mAlarmAdapter.getCount() != 0) {
            View listItem = mAlarmAdapter.getView(0, null, mAlarmList);
            listItem.measure(0, 0);

            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int xpms = outMetrics.heightPixels;

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int top = frame.top;

            int all = (listItem.getMeasuredHeight() + mAlarmList.getDividerHeight())
                    * (mAlarmList.getItemAtPosition(mAlarmList.getLastVisiblePosition()) != null ? mAlarmList
                            .getLastVisiblePosition()
                            : mAlarmList.getLastVisiblePosition() - 1);
            // For example, 1920 - (202 × 4 + 327 + 72) = 713 px; a result of 0 or less collapses
            // the cover to 0.
            int height = xpms - (all + Utils.dp2Px(MiantainStationListNew.this, 109.0F) + top);

            if (height > 0) {
                ViewGroup.LayoutParams params = coverMan.getLayoutParams();
                params.height = height;
                coverMan.setLayoutParams(params);
            }
            else {
                ViewGroup.LayoutParams params = coverMan.getLayoutParams();
                params.height = 0;
                coverMan.setLayoutParams(params);
            }
        }
    }

    /**
     * Does nothing before the first expand. If collapse skipped because an animation was still
     * running, the listener attaches to that running animator, and after an expand, expand is
     * false, so the labels are left as they are.
     */
    private void colseButtonWithOutRefresh() {
        if (animator2 != null) {
            collapse();
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Labels are reset only if no expand has happened since this collapse.
                    if (expand) {
                        setAllButtonStr();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });
        }
    }
}
