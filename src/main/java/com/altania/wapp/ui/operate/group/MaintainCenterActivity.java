/*
 * Shows the maintenance centres returned by a group KPI request as a tappable list, and starts a
 * single sign-on login to the tapped centre's address. onCreate builds the helpers and views,
 * saves the current server address and version, and fires the request. mHandler receives the
 * reply, hands the bean to loadData and refreshes MaintainIpAdapter, which reads the shared
 * maintainIpBeanList field. The saved address and version are written back on resume, on the
 * header menu and on destroy. The back key opens an exit dialog that cancels update notifications,
 * stops services, clears the SSO token and finishes the activity.
 */
package com.altania.wapp.ui.operate.group;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.CharacterType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupMaintainCenterBean;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.LocationService;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.StrUtil;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.login.LoginMaintainHelper;
import com.altania.wapp.ui.common.login.LoginSsoHelper;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.operate.MaintainNoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaintainCenterActivity extends CommonBaseActivity {
    /**
     * Each row of maintainIpBeanList is a list of strings: index 0 is the centre name shown in the
     * row, and index 1 is the address used for login.
     */
    public class MaintainIpAdapter extends BaseAdapter {
        public class ViewHolder {
            TextView tvName;
        }

        @Override
        public int getCount() {
            // loadData assigns the list straight from the bean, so the field can become null, and
            // the count then falls back to 0.
            return MaintainCenterActivity.this.maintainIpBeanList == null ? 0 : MaintainCenterActivity.this.maintainIpBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_listview_maintain_ip, null, false);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A row that is null or has fewer than two strings is returned with its text and
            // listener cleared, so it keeps nothing from a recycled view.
            if (MaintainCenterActivity.this.maintainIpBeanList.get(position) == null
                    || MaintainCenterActivity.this.maintainIpBeanList.get(position).size() < 2) {
                holder.tvName.setText("");
                convertView.setOnClickListener(null);
                return convertView;
            }
            holder.tvName.setText(MaintainCenterActivity.this.maintainIpBeanList.get(position).get(0));
            // The listener reads the list again at click time through the captured position. After
            // a reload, a click on an old view acts on whatever entry now sits at that index.
            convertView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The progress dialog is shown first, and each failing branch dismisses it
                    // itself. On the login path it stays up until a notice method, onResume or
                    // onStop dismisses it.
                    mCustomProgressDialogManager.show();
                    // The name is stored before the checks so that the "xxx" placeholders in every
                    // later notice dialog can be filled with it.
                    clickMaintainName = MaintainCenterActivity.this.maintainIpBeanList.get(position).get(0);
                    if (!checkAuth()) {
                        mCustomProgressDialogManager.dismiss();
                        new MaintainNoticeDialog(MaintainCenterActivity.this, getResources().getString(R.string.maintain_notice_no_auth).replace("xxx", clickMaintainName)).show();
                        return;
                    }
                    // Only an address that passes StrUtil.ifStandardIpHttps is handed to the SSO
                    // helper, along with defectAuth; any other address shows the no-data notice.
                    if (StrUtil.ifStandardIpHttps(MaintainCenterActivity.this.maintainIpBeanList.get(position).get(1))) {
                        loginSsoHelper.loginWithTokenMaintain(MaintainCenterActivity.this.maintainIpBeanList.get(position).get(1), defectAuth);
                    } else {
                        showNoticeToast();
                    }
                }



            });
            return convertView;
        }
    }

    private ImageView ivBack;
    private ImageView ivHeadMenu;
    /**
     * Time of the previous touch-down in milliseconds; it starts at 0, so the first touch is never
     * treated as a double click.
     */
    long lastClickTime;
    LoginMaintainHelper loginMaintainHelper;
    LoginSsoHelper loginSsoHelper;
    private MaintainIpAdapter mAdapter;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private GroupKpiProvider mGroupKpiProvider;
    private ListView mListView;
    private MainMenuPopupWindow mPopupWindow;
    private TextView tvHeadTitle;
    private List<List<String>> maintainIpBeanList = new ArrayList();
    /**
     * Read once when the activity is constructed, from the IP stored for the operation right; it
     * is the endpoint passed to requestGroupKpi.
     */
    private String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_OPREATION);
    /**
     * Snapshot of the server address taken in onCreate and written back in several places, because
     * logging in to a centre may change the shared address.
     */
    private String historyServerAddress = "";
    /**
     * Stays false unless the defect right has an IP when onCreate runs; it is only read when a row
     * is clicked.
     */
    private boolean defectAuth = false;



    private String historyVersion;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only a message with this code that carries a GroupMaintainCenterBean is loaded, and
            // only when its return code is OK. The progress dialog is dismissed for every message,
            // whatever it carries.
            if (msg.what == 2647 && (msg.obj instanceof GroupMaintainCenterBean)) {
                GroupMaintainCenterBean groupMaintainCenterBean = (GroupMaintainCenterBean) msg.obj;
                if (ServerRet.OK == groupMaintainCenterBean.getRetCode() && groupMaintainCenterBean != null) {
                    loadData(groupMaintainCenterBean);
                }
            }
            mCustomProgressDialogManager.dismiss();
        }
    };
    private String clickMaintainName = "";

    /**
     * findView must run before requestData, because the handler's loadData calls
     * notifyDataSetChanged on mAdapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_center);
        LocalData.getInstance().setXiexinOpenPush(false);
        this.mGroupKpiProvider = GroupKpiProvider.getInstance();
        this.mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mPopupWindow = new MainMenuPopupWindow(this);
        this.findView();
        this.loginMaintainHelper = new LoginMaintainHelper(this);
        this.loginSsoHelper = LoginSsoHelper.getInstance(this);
        // The address and version are captured before any login can change them. The address is
        // also copied into the separate 720 slot.
        this.historyServerAddress = LocalData.getInstance().getServerAddress();
        LocalData.getInstance().setServerAddress720(this.historyServerAddress);
        this.historyVersion = SvrVarietyLocalData.getInstance().getVersion();
        SvrVarietyLocalData.getInstance().setCharacterType(CharacterType.GROUP_USER);
        this.requestData();
        if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_DEFECT) != null) {
            this.defectAuth = true;
        }
        PermissionUtils.checkPermissions(this, PermissionUtils.savePermissions);

    }

    /**
     * A touch-down that comes within 300 ms of the previous one is consumed here and never reaches
     * any view. This keeps rapid taps from starting two logins.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isFastDoubleClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * lastClickTime is updated on every call, not only on accepted ones. For downs at 0, 200 and
     * 400 ms, both later downs are swallowed, because each is 200 ms after the one before it.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - this.lastClickTime;
        this.lastClickTime = time;
        if (timeD <= 300) {
            return true;
        }
        return false;
    }

    private void findView() {
        tvHeadTitle = (TextView) this.findViewById(R.id.head_title);
        this.tvHeadTitle.setText(R.string.regional_operation_center);
        ivBack = (ImageView) this.findViewById(R.id.head_return);
        this.ivBack.setVisibility(View.GONE);
        ivHeadMenu = (ImageView) this.findViewById(R.id.head_menu);
        ivHeadMenu.setVisibility(View.VISIBLE);
        ivHeadMenu.setImageResource(R.drawable.icon_page_options);
        // The saved address is restored before the menu pops up, and the saved version right
        // after, so actions taken from the menu use the group server rather than a centre's.
        ivHeadMenu.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                LocalData.getInstance().setServerAddress(MaintainCenterActivity.this.historyServerAddress);
                mPopupWindow.show(v);
                SvrVarietyLocalData.getInstance().setVersion(MaintainCenterActivity.this.historyVersion);
            }
        });
        mListView = (ListView) this.findViewById(R.id.lv_maintain_ip);
        this.mAdapter = new MaintainIpAdapter();
        this.mListView.setAdapter(this.mAdapter);
    }

    /**
     * Fills "xxx1" with the clicked centre's name and "xxx2" with the given value. The no-argument
     * overload below passes a fixed label instead.
     */
    public void createNoticeDialog(String value) {
        this.mCustomProgressDialogManager.dismiss();
        String message = this.getResources().getString(R.string.maintain_notice_sso).replace("xxx1", this.clickMaintainName).replace("xxx2", value);
        new MaintainNoticeDialog(this, message).show();
    }

    public void createNoticeDialog() {
        this.mCustomProgressDialogManager.dismiss();
        String message = this.getResources().getString(R.string.maintain_notice_sso).replace("xxx1", this.clickMaintainName).replace("xxx2", "监控");
        new MaintainNoticeDialog(this, message).show();
    }

    /**
     * The station-management right counts as granted when an IP is stored for it; otherwise the
     * click shows the no-auth notice.
     */
    private boolean checkAuth() {
        if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_STATION_MAN) == null) {
            return false;
        }
        return true;
    }

    /**
     * Despite its name, this shows a MaintainNoticeDialog, not a toast. It fills "xxx" with the
     * clicked centre's name.
     */
    public void showNoticeToast() {
        this.mCustomProgressDialogManager.dismiss();
        String message = this.getResources().getString(R.string.maintain_notice_no_data).replace("xxx", this.clickMaintainName);
        new MaintainNoticeDialog(this, message).show();
    }

    /**
     * Asks for page 1 with a page size of 1000, stamped with the current time converted to the
     * server's time zone. When the provider refuses to start the request, no reply will arrive, so
     * the progress dialog is dismissed here.
     */
    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        long time = Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone());
        params.put("page", "1");
        params.put("pageSize", "1000");
        params.put("statisticTime", String.valueOf(time));
        if (!this.mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_MAINTAIN_CENTER, this.mHandler, this.url, params)) {
            this.mCustomProgressDialogManager.dismiss();
        }
    }

    /**
     * The field is replaced rather than copied into. The adapter reads the field on every call, so
     * notifying it is enough to redraw the rows.
     */
    private void loadData(GroupMaintainCenterBean bean) {
        this.maintainIpBeanList = bean.getGroupMaintainCenterList();
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Coming back from a login flow, any leftover progress dialog is closed. The saved address and
     * version are restored, and the shared state is marked as being in the maintenance centre.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.mCustomProgressDialogManager.isShowing()) {
            this.mCustomProgressDialogManager.dismiss();
        }
        LocalData.getInstance().setServerAddress(this.historyServerAddress);
        SvrVarietyLocalData.getInstance().setVersion(this.historyVersion);
        LocalData.getInstance().setCurrentPosition("isMaintainCenter");
        LocalData.getInstance().setJoinMaintainCenter(true);
    }

    /**
     * The back key opens the exit dialog and is consumed; other keys are passed on to
     * super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            createExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    protected void onStop() {
        super.onStop();
        if (this.mCustomProgressDialogManager.isShowing()) {
            this.mCustomProgressDialogManager.dismiss();
        }
    }

    private void createExitDialog() {
        String msgStr = this.getResources().getString(R.string.exit_yes);
        String okStr = this.getResources().getString(R.string.determine);
        DialogInterface.OnClickListener okLis = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dlg, int whichButton) {
                // Cancels every notification id recorded by MyUpdateManager, then empties that
                // list so the same ids are not cancelled again.
                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                List<Integer> mIds = MyUpdateManager.getInstance().getShownId();
                if (null != mIds) {
                    for (int i = 0; i < mIds.size(); i++) {
                        mNotifyMgr.cancel(mIds.get(i));
                    }
                    mIds.clear();
                }
                Intent intent = new Intent();
                intent.setAction("ACTION_APP_EXIT");
                // The finish broadcast is sent with a permission, so only receivers that hold it
                // get ACTION_APP_EXIT.
                sendBroadcast(intent, "com.altania.wapp.permission.ACTIVITY_FINISH");
                AuthMgr.getInstance().setSSOToken("");
                stopOverView();
                // The installed version code decides whether MyUpdateManager or UpdateManager is
                // invalidated.
                if (MyUpdateManager.getInstance().getVersionCode(MaintainCenterActivity.this) > 292) {
                    MyUpdateManager.invalidate();
                } else {
                    UpdateManager.invalidate();
                }
                // The activity finishes first; then background tasks are cancelled and the log
                // buffer is flushed.
                MaintainCenterActivity.this.finish();
                WApplication.cancelAllBackgroundTask();
                Log.flushBuffer();
            }
        };
        String cancelStr = this.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancelLis = new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dlg, int whichButton) {
                dlg.dismiss();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(msgStr).setPositiveButton(okStr, okLis).setNegativeButton(cancelStr, cancelLis).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Stops the message and push services, and stops the location service only when isATeSiVersion
     * is true.
     */
    private void stopOverView() {
        stopService(new Intent(this, MessageService.class));
        stopService(new Intent(this, PushService.class));
        if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
            stopService(new Intent(this, LocationService.class));
        }
    }

    /**
     * Puts the saved server address back when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalData.getInstance().setServerAddress(this.historyServerAddress);
    }
}
