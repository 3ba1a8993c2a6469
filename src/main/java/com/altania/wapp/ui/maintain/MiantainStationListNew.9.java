/*
 * Shows a list of stations with each station's alarm counts, plus helpers for the screen that
 * hosts the list. Two list adapters bind MiantainStationList.ItemEntity rows to a row layout
 * picked by language. Which alarm sections a row shows depends on checks that read service
 * addresses, license status and server variety from shared singletons. Rows whose alarm counts are
 * still pending show a progress bar; finished rows hand their holder to mHandler after a delay.
 * The class also builds an exit dialog that clears session state, registers a broadcast receiver
 * that calls requestMessageBox, and releases the receiver and the app-wide views in onDestroy.
 */
package com.altania.wapp.ui.maintain;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.StationListPopupWindow;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MiantainStationListNew extends CommonBaseActivity implements View.OnClickListener,
        StationListPopupWindow.OnSelectFinish {
    private TextView cancel;
    private ListView mAlarmList;
    private Context mContext;
    /**
     * Picks which update manager is invalidated on exit: any value above 1000 selects
     * MyUpdateManager, anything else selects UpdateManager.
     */
    private int versioncode;
    /**
     * Kept so onDestroy can unregister the same instance that registerNotifyReceiver registered.
     */
    private NotificationReceiver notificationReceiver;
    /**
     * Pull-to-refresh container around the alarm list; alarmListPostDelayRefreshComplete tells it
     * a refresh has ended.
     */
    private PtrClassicFrameLayout ptrFrameLayoutAlarm;

    /**
     * Takes the current time in the default time zone, steps the calendar back three days, and
     * formats it as year-month-day hour:minute:second on a 24-hour clock. The date fields carry
     * correctly, so three days before the 2nd of a month lands in the previous month.
     */
    private String getThreeDayAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        Date date = calendar.getTime(); // 上三天日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Posts to the list view's message queue instead of calling refreshComplete at once, so the
     * header closes on the UI thread 200 ms later, after the current frame and any pending list
     * update.
     */
    private void alarmListPostDelayRefreshComplete() {
        mAlarmList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新完毕
                ptrFrameLayoutAlarm.refreshComplete();
            }
        }, 200);
    }

    /**
     * Extends the base adapter with risk-alarm views and a different set of rules for which alarm
     * sections a row shows. The ViewHolder it names is the one inherited from StationAdapter.
     */
    private class StationAdapterNew extends StationAdapter {
        private StationAdapterNew(List<MiantainStationList.ItemEntity> customEntities) {
            super(customEntities);
        }

        /**
         * Reuses a recycled row when possible. Because a recycled row keeps the visibility it had
         * for an earlier station, every branch below first sets the alarm parts to GONE and then
         * turns back on only what applies.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MiantainStationListNew.StationAdapterNew.ViewHolder holder = null;

            if (null == convertView) {
                holder = new MiantainStationListNew.StationAdapterNew.ViewHolder();
                View view;
                // Layout choice is by suffix: a configured language ending in "en" or "ja" gets
                // its own row layout, and any other value, such as "zh", falls through to the
                // default.
                String configLanguge = Utils.getConfigLanguge(mContext);
                if (configLanguge.endsWith("en")) {
                    // Inflating with a null parent and attachToRoot false returns a detached row;
                    // the ListView attaches it after getView returns.
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item_en, null, false);
                } else if (configLanguge.endsWith("ja")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item_ja, null, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item, null, false);
                }
                holder.num = (TextView) view.findViewById(R.id.num);
                holder.stationName = (TextView) view.findViewById(R.id.station_name);
                holder.capacity = (TextView) view.findViewById(R.id.capacity);
                holder.todayPower = (TextView) view.findViewById(R.id.day_power);
                holder.perPower = (TextView) view.findViewById(R.id.power_efficiency);
                holder.perTime = (TextView) view.findViewById(R.id.time_efficiency);
                holder.deviceAlarmNum = (TextView) view.findViewById(R.id.tv_device_alarm_num);
                holder.deviceAlarmName = (TextView) view.findViewById(R.id.tv_device_alarm);
                holder.limitAlarmNum = (TextView) view.findViewById(R.id.tv_limit_alarm_num);
                holder.limitAlarmName = (TextView) view.findViewById(R.id.tv_limit_alarm);
                holder.inefficientAlarmNum = (TextView) view.findViewById(R.id.tv_inefficient_alarm_num);
                holder.inefficientAlarmName = (TextView) view.findViewById(R.id.tv_inefficient_alarm);
                holder.warningContainer = (LinearLayout) view.findViewById(R.id.warning_container);
                holder.mProgressBar = (ProgressBar) view.findViewById(R.id.pb_alarm_num_cover);
                holder.deviceAlarmPart = (LinearLayout) view.findViewById(R.id.tv_device_alarm_part);
                holder.limitAlarmPart = (LinearLayout) view.findViewById(R.id.tv_limit_alarm_part);
                holder.inefficientPart = (LinearLayout) view.findViewById(R.id.tv_inefficient_alarm_part);
                // Only this adapter looks up the three risk views; in rows built by the base
                // adapter they stay null and are never touched.
                holder.riskAlarmPart = (LinearLayout) view.findViewById(R.id.tv_risk_early_alarm_part);
                holder.riskAlarmName = (TextView) view.findViewById(R.id.tv_risk_alarm_name);
                holder.riskAlarmNum = (TextView) view.findViewById(R.id.tv_risk_alarm_num);

                // The holder travels as the view's tag so a recycled convertView skips all
                // findViewById calls.
                convertView = view;
                convertView.setTag(holder);
            } else {
                holder = (MiantainStationListNew.StationAdapterNew.ViewHolder) convertView.getTag();
            }

            MiantainStationList.ItemEntity item = itemEntities.get(position);
            // The row number is one-based, so position 0 shows "1".
            holder.num.setText(String.valueOf(position + 1));
            holder.stationName.setText(item.stationName);
            holder.capacity.setText(item.installCapacity);
            holder.todayPower.setText(item.todayPower);
            holder.perPower.setText(item.perPower);
            holder.perTime.setText(item.perTime);
            // On this server variety, with an alarm address present: a license plus an over-limit
            // or analysis address shows device counts and those sections. Example: licensed,
            // over-limit address set, analysis address empty gives device and limit parts,
            // inefficient part stays GONE, risk part shown.
            if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                // ast系统
                if (ownAlarmMan()) {
                    holder.warningContainer.setVisibility(View.VISIBLE);
                    holder.deviceAlarmPart.setVisibility(View.GONE);
                    holder.limitAlarmPart.setVisibility(View.GONE);
                    holder.inefficientPart.setVisibility(View.GONE);
                    // ownAlarmRisk always returns true, so in this block the risk part and device
                    // part are shown whenever the else branch is taken.
                    if (!ownLicense() && !ownAlarmRisk()) {
                        showOnlyEquipmentAlarm(holder, item);
                    } else if (!ownAlarmOverlimit() && !ownAlarmAnalysis() && !ownAlarmRisk()) {
                        showOnlyEquipmentAlarm(holder, item);
                    } else {
                        holder.deviceAlarmPart.setVisibility(View.VISIBLE);
                        // On a 630 node the device section is relabelled; otherwise the label
                        // keeps whatever text the row already has.
                        if (is630Node()) {
                            holder.deviceAlarmName.setText(getResources().getString(R.string.abnormal_alarm));
                        }
                        holder.deviceAlarmNum.setText(item.deviceAlarmNum);
                        if (ownLicense() && ownAlarmOverlimit()) {
                            holder.limitAlarmPart.setVisibility(View.VISIBLE);
                            holder.limitAlarmName.setText(R.string.threshold_crossing_alert);
                            holder.limitAlarmNum.setText(item.limitAlarmNum);
                        }
                        if (ownLicense() && ownAlarmAnalysis()) {
                            holder.inefficientPart.setVisibility(View.VISIBLE);
                            holder.inefficientAlarmName.setText(R.string.online_diagnostic);
                            holder.inefficientAlarmNum.setText(item.inefficientAlarmNum);
                        }
                        if (ownAlarmRisk()) {
                            holder.riskAlarmPart.setVisibility(View.VISIBLE);
                            holder.riskAlarmNum.setText(item.riskEarlyAlarmNum);
                        }
                    }
                } else {
                    // Without an alarm-management address the whole alarm area is hidden; counts
                    // are not written.
                    holder.warningContainer.setVisibility(View.GONE);
                }
            } else {
                // 非ast系统
                if (ownAlarmMan()) {
                    holder.warningContainer.setVisibility(View.VISIBLE);
                    holder.deviceAlarmPart.setVisibility(View.GONE);
                    holder.limitAlarmPart.setVisibility(View.GONE);
                    holder.inefficientPart.setVisibility(View.GONE);
                    // Here the detailed sections need a license and at least one of the over-limit
                    // or analysis addresses. Any other combination falls back to the severity
                    // split in showOnlyEquipmentAlarm.
                    if (ownLicense()) {
                        if (ownAlarmOverlimit() || ownAlarmAnalysis()) {
                            holder.deviceAlarmPart.setVisibility(View.VISIBLE);
                            if (is630Node()) {
                                holder.deviceAlarmName.setText(getResources().getString(R.string
                                                .abnormal_alarm));
                            }
                            holder.deviceAlarmNum.setText(item.deviceAlarmNum);
                            if (ownAlarmOverlimit()) {
                                holder.limitAlarmPart.setVisibility(View.VISIBLE);
                                holder.limitAlarmName.setText(R.string.threshold_crossing_alert);
                                holder.limitAlarmNum.setText(item.limitAlarmNum);
                            }
                            if (ownAlarmAnalysis()) {
                                holder.inefficientPart.setVisibility(View.VISIBLE);
                                holder.inefficientAlarmName.setText(R.string.online_diagnostic);
                                holder.inefficientAlarmNum.setText(item.inefficientAlarmNum);
                            }
                        } else {
                            showOnlyEquipmentAlarm(holder, item);
                        }
                    } else {
                        showOnlyEquipmentAlarm(holder, item);
                    }
                } else {
                    holder.warningContainer.setVisibility(View.GONE);
                }
            }

            // The progress bar follows requestAlarmNumCount. A count of 0 with a visible bar
            // schedules message 11 for one second later. A nonzero count with a GONE bar shows it,
            // but only if alarm management is available. A bar in INVISIBLE state matches neither
            // case and is left as is.
            if (item.requestAlarmNumCount == 0) {
                // 表明数据已经处理完成,则进度条可以消失
                if (holder.mProgressBar.getVisibility() == View.VISIBLE) {
                    Message msg = new Message();
                    msg.what = 11;
                    // The holder itself is the payload, so the handler acts on this row's views.
                    msg.obj = holder;
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            } else {
                // 表明数据正在刚刚请求
                if (holder.mProgressBar.getVisibility() == View.GONE) {
                    if (ownAlarmMan()) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Replaces the three alarm sections with severity labels and fills them from
         * deviceAlarmSpec indexes 0, 1 and 2, so that array needs at least three entries. It also
         * hides the progress bar, because these counts need no pending request.
         */
        private void showOnlyEquipmentAlarm(ViewHolder holder, MiantainStationList.ItemEntity item) {
            holder.mProgressBar.setVisibility(View.GONE);
            holder.deviceAlarmPart.setVisibility(View.VISIBLE);
            holder.limitAlarmPart.setVisibility(View.VISIBLE);
            holder.inefficientPart.setVisibility(View.VISIBLE);
            // Hides the risk section so a recycled row that showed it for a station on another
            // path does not keep it.
            if(holder.riskAlarmPart.getVisibility() == View.VISIBLE){
                holder.riskAlarmPart.setVisibility(View.GONE);
            }
            holder.deviceAlarmName.setText(R.string.major_alarm);
            holder.limitAlarmName.setText(R.string.minor_alarm);
            holder.inefficientAlarmName.setText(R.string.suggestion_alarm);
            holder.deviceAlarmNum.setText(item.deviceAlarmSpec[0]);
            holder.limitAlarmNum.setText(item.deviceAlarmSpec[1]);
            holder.inefficientAlarmNum.setText(item.deviceAlarmSpec[2]);
        }
    }

    /**
     * Base adapter over a list of ItemEntity; a null list counts as empty. Its getView shows all
     * three alarm sections whenever an alarm address exists and changes only their labels by
     * license.
     */
    private class StationAdapter extends BaseAdapter {

        /**
         * Package-visible so StationAdapterNew can read rows from the same list.
         */
        List<MiantainStationList.ItemEntity> itemEntities;

        private StationAdapter(List<MiantainStationList.ItemEntity> customEntities) {
            super();
            itemEntities = customEntities;
        }

        /**
         * Keeps the caller's list reference rather than a copy, then notifies the ListView so it
         * calls getView again for the visible rows.
         */
        public void setDatas(List<MiantainStationList.ItemEntity> customEntities) {
            itemEntities = customEntities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields 0 rows, so the ListView never calls getView on it.
            if (null != itemEntities) {
                return itemEntities.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return itemEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id changes whenever rows are inserted or reordered.
            return position;
        }

        /**
         * Caches the row's child views once per inflated row. The risk fields are filled only by
         * StationAdapterNew.
         */
        class ViewHolder {
            private TextView num;
            private TextView stationName;
            private TextView capacity;
            private TextView todayPower;
            private TextView perPower;
            private TextView perTime;
            private TextView deviceAlarmNum;
            private TextView deviceAlarmName;
            private TextView limitAlarmNum;
            private TextView limitAlarmName;
            private TextView inefficientAlarmNum;
            private TextView inefficientAlarmName;
            private LinearLayout warningContainer;
            private ProgressBar mProgressBar;
            private LinearLayout deviceAlarmPart;
            private LinearLayout limitAlarmPart;
            private LinearLayout inefficientPart;
            private LinearLayout riskAlarmPart;
            private TextView riskAlarmName;
            private TextView riskAlarmNum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row setup mirrors StationAdapterNew except that the risk views are not looked up.
            ViewHolder holder = null;

            if (null == convertView) {
                holder = new ViewHolder();
                View view;
                String configLanguge = Utils.getConfigLanguge(mContext);
                if (configLanguge.endsWith("en")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item_en, null, false);
                } else if (configLanguge.endsWith("ja")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item_ja, null, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item, null, false);
                }
                holder.num = (TextView) view.findViewById(R.id.num);
                holder.stationName = (TextView) view.findViewById(R.id.station_name);
                holder.capacity = (TextView) view.findViewById(R.id.capacity);
                holder.todayPower = (TextView) view.findViewById(R.id.day_power);
                holder.perPower = (TextView) view.findViewById(R.id.power_efficiency);
                holder.perTime = (TextView) view.findViewById(R.id.time_efficiency);
                holder.deviceAlarmNum = (TextView) view.findViewById(R.id.tv_device_alarm_num);
                holder.deviceAlarmName = (TextView) view.findViewById(R.id.tv_device_alarm);
                holder.limitAlarmNum = (TextView) view.findViewById(R.id.tv_limit_alarm_num);
                holder.limitAlarmName = (TextView) view.findViewById(R.id.tv_limit_alarm);
                holder.inefficientAlarmNum = (TextView) view.findViewById(R.id.tv_inefficient_alarm_num);
                holder.inefficientAlarmName = (TextView) view.findViewById(R.id.tv_inefficient_alarm);
                holder.warningContainer = (LinearLayout) view.findViewById(R.id.warning_container);
                holder.mProgressBar = (ProgressBar) view.findViewById(R.id.pb_alarm_num_cover);
                holder.deviceAlarmPart = (LinearLayout) view.findViewById(R.id.tv_device_alarm_part);
                holder.limitAlarmPart = (LinearLayout) view.findViewById(R.id.tv_limit_alarm_part);
                holder.inefficientPart = (LinearLayout) view.findViewById(R.id.tv_inefficient_alarm_part);
                convertView = view;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MiantainStationList.ItemEntity item = itemEntities.get(position);
            holder.num.setText(String.valueOf(position + 1));
            holder.stationName.setText(item.stationName);
            holder.capacity.setText(item.installCapacity);
            holder.todayPower.setText(item.todayPower);
            holder.perPower.setText(item.perPower);
            holder.perTime.setText(item.perTime);
            // With an alarm address, all three count fields are written no matter the license. A
            // license keeps the over-limit and diagnostic labels; no license switches to the
            // major, minor and suggestion labels and hides the progress bar.
            if (ownAlarmMan()) {
                holder.warningContainer.setVisibility(View.VISIBLE);
                if (ownLicense()) {
                    holder.limitAlarmName.setText(R.string.threshold_crossing_alert);
                    holder.inefficientAlarmName.setText(R.string.online_diagnostic);
                    if (is630Node()) {
                        holder.deviceAlarmName.setText(getResources().getString(R.string.abnormal_alarm));
                    }
                } else {
                    // Only the unlicensed path hides the bar here; the licensed path leaves it to
                    // the requestAlarmNumCount check below.
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.deviceAlarmName.setText(R.string.major_alarm);
                    holder.limitAlarmName.setText(R.string.minor_alarm);
                    holder.inefficientAlarmName.setText(R.string.suggestion_alarm);
                }
                holder.limitAlarmNum.setText(item.limitAlarmNum);
                holder.inefficientAlarmNum.setText(item.inefficientAlarmNum);
                holder.deviceAlarmNum.setText(item.deviceAlarmNum);
            } else {
                holder.warningContainer.setVisibility(View.GONE);
            }

            // Same progress-bar rule as StationAdapterNew: message 11 one second after counts
            // finish, or the bar shown again while counts are pending.
            if (item.requestAlarmNumCount == 0) {
                // 表明数据已经处理完成,则进度条可以消失
                if (holder.mProgressBar.getVisibility() == View.VISIBLE) {
                    Message msg = new Message();
                    msg.what = 11;
                    msg.obj = holder;
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            } else {
                // 表明数据正在刚刚请求
                if (holder.mProgressBar.getVisibility() == View.GONE) {
                    if (ownAlarmMan()) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Inflates the two layouts with this activity as context and stores them on the application
     * object. onDestroy sets both back to null.
     */
    private void saveView() {
        View savedView = LayoutInflater.from(this).inflate(R.layout.fragment_maintenance_overview, null, false);
        ((WApplication) WApplication.getContext()).setMatainView(savedView);
        View overView = LayoutInflater.from(this).inflate(R.layout.common_overview_fragment, null, false);
        ((WApplication) WApplication.getContext()).setOverView(overView);
    }

    /**
     * Builds a modal prompt. A tap outside does not close it, so the user must pick exit or
     * cancel.
     */
    private void createExitDialog() {
        // Exit order: clear the server variety data, invalidate the update manager chosen by
        // versioncode, blank the SSO token, finish the activity, cancel background tasks, and
        // flush buffered logs.
        DialogInterface.OnClickListener exitOkListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SvrVarietyLocalData.getInstance().clearData();
                // Example: versioncode 1001 invalidates MyUpdateManager; 1000 or lower invalidates
                // UpdateManager.
                if (versioncode > 1000) {
                    MyUpdateManager.invalidate();
                } else {
                    UpdateManager.invalidate();
                }
                AuthMgr.getInstance().setSSOToken("");
                finish();       // 退出Activity
                WApplication.cancelAllBackgroundTask();
                Log.flushBuffer();
            }
        };
        String cancelString = getResources().getString(R.string.cancel);
        // Cancel only closes the dialog and leaves all state alone.
        DialogInterface.OnClickListener exitCanceListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog createDialog = new AlertDialog.Builder(this)
                .setMessage("监控系统暂不支持户用电站，继续使用将会引发一些使用异常")
                .setPositiveButton("退出APP", exitOkListener)
                .setNegativeButton(cancelString, exitCanceListener).create();
        // Blocks dismissal by touching outside the dialog; the back key can still cancel it.
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }


    /**
     * 作用 : 判断版本 类型 joinOldflag 代表加入维护中心
     */
    private boolean isOldServerVersion() {
        // The two checks cannot both hold, because they require opposite values of
        // getJoinMaintainCenter. The result is true when versionCompareNew ranks the stored server
        // version below the threshold for that join state.
        boolean isUnOldServer = false;
        boolean joinOldflag = false;
        boolean notJoinOldFlag = false;
        // Any exception from reading or comparing versions is only logged; both flags stay false,
        // so the method returns false.
        try {
            if (LocalData.getInstance().getJoinMaintainCenter() && Utils.versionCompareNew(SvrVarietyLocalData
                    .getInstance().getVersion(), "PV720V200R005C00SPC530") < 0) {
                joinOldflag = true;
            }
            if (!LocalData.getInstance().getJoinMaintainCenter() && Utils.versionCompareNew(SvrVarietyLocalData
                    .getInstance().getVersion(), "PV910V200R005C00SPC530") < 0) {
                notJoinOldFlag = true;
            }
        } catch (Exception e) {
            Log.d("MiantainStationListActivity", "idOldServerVersion: " + e);
        }
        if (joinOldflag || notJoinOldFlag) {
            isUnOldServer = true;
        }
        return isUnOldServer;
    }

    private boolean ownLicense() {
        // Only a license status of exactly 1 counts as licensed; every other value, including an
        // unset one, does not.
        return LicenseUtil.getLicenseStatus() == 1;
    }

    private boolean is630Node() {
        return LocalData.getInstance().getIs630Node();
    }

    /**
     * 检查获取到的服务地址是否为空
     *
     * @return true:不为空 ;false: 为空
     */
    private boolean ownAlarmMan() {
        boolean isEmpty;
        // A null or empty address for the right means no alarm management, which hides the whole
        // alarm area in both adapters.
        String overlimit = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        isEmpty = !TextUtils.isEmpty(overlimit);
        return isEmpty;
    }

    /**
     * 检查获取到的服务地址是否为空(alarmOverlimit)
     *
     * @return true:不为空 ;false: 为空
     */
    private boolean ownAlarmOverlimit() {
        boolean isEmpty;
        // TextUtils.isEmpty treats null and "" alike, so a missing entry and a blank one both
        // return false.
        String overlimit = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_OVERLIMIT);
        isEmpty = !TextUtils.isEmpty(overlimit);
        return isEmpty;
    }

    /**
     * 检查获取到的服务地址是否为空(alarmAnalysis)
     *
     * @return true:不为空 ;false: 为空
     */
    private boolean ownAlarmAnalysis() {
        boolean isEmpty;
        // The address is read under APP_ALARM_ONLINE, and the result decides whether the
        // online-diagnostic section appears.
        String overlimit = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_ONLINE);
        isEmpty = !TextUtils.isEmpty(overlimit);
        return isEmpty;
    }

    /**
     * 检查故障预报警的权限
     */
    private boolean ownAlarmRisk() {
        // 默认为true
        return true;
    }

    /**
     * Must run before onDestroy, which unregisters notificationReceiver without checking it. Each
     * matching broadcast then reaches onReceive on the main thread.
     */
    private void registerNotifyReceiver() {
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter("org.androidpn.client.SHOW_NOTIFICATION");
        this.registerReceiver(notificationReceiver, filter);
    }

    /**
     * Every broadcast that matches the filter refreshes through requestMessageBox; the action is
     * logged and not otherwise checked.
     */
    public final class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("MiantainStationListActivity", "NotificationReceiver.onReceive()...");
            String action = intent.getAction();
            Log.i("MiantainStationListActivity", "action=" + action);
            requestMessageBox();
        }
    }

    /**
     * Undoes setup in reverse. It unregisters the receiver, stops the overview for mContext, and
     * nulls the two views that saveView stored on the application.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notificationReceiver);
        stopOverView(mContext);
        ((WApplication) WApplication.getContext()).setMatainView(null);
        ((WApplication) WApplication.getContext()).setOverView(null);
    }
}
