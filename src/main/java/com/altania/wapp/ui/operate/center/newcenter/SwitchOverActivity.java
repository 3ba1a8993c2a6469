/*
 * Hosts two swipeable pages, an overview page and a power-maintenance overview page. It decides
 * which page opens first, whether paging between them is allowed, and what each page requests when
 * it is shown. onCreate reads the launching intent, gives both fragments their arguments, then
 * either logs in (group launches with switch-over on) or goes straight to a license and
 * station-list request. Replies come back on mHandler and update LocalData and mStationBean, which
 * onPageSelected later checks. A broadcast with action "SwitchOverActivity" re-reads the
 * switch-over flag to unlock or lock paging, and the back key and exit dialog end the session and
 * stop services.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.license.LicenseMsg;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.LocationService;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.NoticeDialog;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.common.login.LoginRightHelper;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.operate.xiexingroup.jazzviewpager.JazzyViewPager;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchOverActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    public static final int BEHINDPOS = 2;
    public static final int PROPOS = 1;
    private static final String TAG = "SwitchOverActivity";
    /**
     * Static, so it outlives this instance; onDestroy and clearMaintain reset it. When true,
     * selecting the maintenance page sends its request directly instead of logging in again.
     */
    public static boolean isLogined = false;
    /**
     * Set by the group login callback in requestLogin. onPageSelected checks it so a group launch
     * retries login before showing the maintenance page.
     */
    public static boolean isOverViewLogined = false;
    private FragmentManager fragmentManager;
    /**
     * The image flag, token and login type are captured in onCreate before any page login can
     * change them; onPageSelected puts them back when the overview page is shown again.
     */
    private String historyIsImagLogin;
    private String histroyLoginType;
    private String histroyToken;
    private boolean isCenter;
    public boolean isGroup;
    private boolean isMaintainCome;
    public JazzyViewPager jazzyViewPager;
    LoginRightHelper loginRightHelper;
    private Context mContext;
    public CustomProgressDialogManager mCustomProgressDialogManager;
    private Intent mIntent;
    private JazzFragmentAdpter mJazzFragmentAdpter;
    NoticeDialog mNoticeDialog;
    private String mStationId;
    private String mStationIp;
    private int mType;
    private OverViewFragment overViewFragment;
    private PowerMaintainOverViewFragment powerMaintainOverViewFragment;
    private int stationLength;
    /**
     * True when the activity is recreated from saved state; the adapter then swaps each restored
     * fragment for the new instance held in fragments.
     */
    private boolean update;
    private int versioncode;
    private List<Fragment> fragments = new ArrayList();
    private boolean isJump = false;
    private boolean isupdate = false;
    /**
     * Defaults to true when the extra is absent. It picks the start page (0 if true, 1 if false),
     * the page back returns to, and which branch onPageSelected runs.
     */
    private boolean isOverViewCome = true;
    /**
     * Holds the token from a successful group login; it is not read anywhere in this class.
     */
    private String token710 = "";
    /**
     * Set once any license reply reaches mHandler, whether real or built locally. Until then,
     * selecting the maintenance page also shows a notice dialog.
     */
    private boolean licenseIsReturn = false;
    /**
     * True between onStop and the next onResume.
     */
    public boolean isStop = false;
    /**
     * Null until a station-list reply arrives. onPageSelected treats null the same as the station
     * not being found.
     */
    private StationInfoList.StationBean[] mStationBean = null;
    /**
     * Handles the replies of requestStationList (what 409, carrying a StationInfoList) and
     * requestLicense (what 2953, carrying a LicenseMsg). A reply whose obj has another type is
     * ignored apart from the progress decrease below.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 409:
                    if (msg.obj instanceof StationInfoList) {
                        StationInfoList mList = (StationInfoList) msg.obj;
                        // A reply with a null list leaves any previously loaded stations in place.
                        if (!(mList == null || mList.getStationList() == null)) {
                            SwitchOverActivity.this.mStationBean = mList.getStationList();
                            break;
                        }
                    }
                    break;
                case 2953:
                    if (msg.obj instanceof LicenseMsg) {
                        SwitchOverActivity.this.licenseIsReturn = true;
                        LicenseMsg licenseMsg = (LicenseMsg) msg.obj;
                        // On success the reply's values are stored. On any other return code the
                        // license falls back to status 0 with the optional package off.
                        if (licenseMsg.getRetCode() == ServerRet.OK) {
                            LocalData.getInstance().setUseOptionalPackage1(licenseMsg.isUseOptionalPackage1());
                            LocalData.getInstance().setLicenseStatus(licenseMsg.getLicenseType());
                            break;
                        }
                        LocalData.getInstance().setUseOptionalPackage1(false);
                        LocalData.getInstance().setLicenseStatus(0);
                        break;
                    }
                    break;
            }
            // Runs for every message, whatever its code, so each show() or plus() on the progress
            // manager is balanced by exactly one reply here.
            SwitchOverActivity.this.mCustomProgressDialogManager.decrease();
        }
    };
    /**
     * When switch-over is on, paging is unlocked and the pager jumps to the start page. When it is
     * off, the pager first returns to the start page and then locks, so the user is not left stuck
     * on the other page.
     */
    BroadcastReceiver mReciver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("SwitchOverActivity")) {
                return;
            }
            if (LocalData.getInstance().getOpenSwitchOver()) {
                SwitchOverActivity.this.jazzyViewPager.setPagingEnabled(true);
                if (SwitchOverActivity.this.isOverViewCome) {
                    SwitchOverActivity.this.jazzyViewPager.setCurrentItem(0);
                    return;
                } else {
                    SwitchOverActivity.this.jazzyViewPager.setCurrentItem(1);
                    return;
                }
            }
            if (SwitchOverActivity.this.fragments.size() > 1) {
                if (SwitchOverActivity.this.isOverViewCome) {
                    SwitchOverActivity.this.jazzyViewPager.setCurrentItem(0);
                } else {
                    SwitchOverActivity.this.jazzyViewPager.setCurrentItem(1);
                }
            }
            SwitchOverActivity.this.jazzyViewPager.setPagingEnabled(false);
        }
    };

    /**
     * A FragmentStatePagerAdapter over the activity's fragments list. getItem hands back the
     * existing instances rather than building new ones, so the arguments set in getIntentData are
     * the ones used.
     */
    public class JazzFragmentAdpter extends FragmentStatePagerAdapter {
        FragmentManager fragmentManager;

        public JazzFragmentAdpter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        /**
         * Each page fragment is registered with JazzyViewPager through setObjectForPosition so the
         * transition effect can find that page's view. The new fragment is added under the old
         * fragment's tag and container id, so it takes the restored fragment's place in the
         * FragmentManager.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // After a state restore, swap the restored fragment for the current instance
            if (SwitchOverActivity.this.update) {
                Log.w(SwitchOverActivity.TAG, "update new fragment");
                String fragmentTag = fragment.getTag();
                FragmentTransaction ft = this.fragmentManager.beginTransaction();
                ft.remove(fragment);
                fragment = getItem(position);
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
            }
            SwitchOverActivity.this.jazzyViewPager.setObjectForPosition(fragment, position);
            return fragment;
        }

        public boolean isViewFromObject(View view, Object object) {
            // A view belongs to a page only if it is the very view of that page's fragment; a null
            // object never matches.
            if (object == null || ((Fragment) object).getView() != view) {
                return false;
            }
            return true;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public Fragment getItem(int position) {
            return SwitchOverActivity.this.fragments.get(position);
        }

        public int getCount() {
            return SwitchOverActivity.this.fragments.size();
        }
    }

    /**
     * The order of steps matters. The history values are read before getIntentData, because
     * getIntentData ends in requestLogin, which can change the token. Both fragments and the
     * progress manager must exist before getIntentData sets their arguments and shows progress.
     * The fragments list must be filled before the adapter is attached.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.update = true;
        }
        setContentView(R.layout.activity_new_over_view_activity_xin);
        LocalData.getInstance().setCurrentPosition("isMaintain");
        this.historyIsImagLogin = SvrVarietyLocalData.getInstance().getIsImage();
        this.histroyToken = AuthMgr.getInstance().getSSOToken();
        this.histroyLoginType = AuthMgr.getInstance().getLoginType();
        this.mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        this.fragmentManager = getSupportFragmentManager();
        this.overViewFragment = new OverViewFragment();
        this.powerMaintainOverViewFragment = new PowerMaintainOverViewFragment();
        this.mContext = this;
        this.mNoticeDialog = new NoticeDialog(this, "PowerMaintainOverViewFragment");
        getIntentData();
        this.fragments.clear();
        this.fragments.add(this.overViewFragment);
        this.fragments.add(this.powerMaintainOverViewFragment);
        this.jazzyViewPager = (JazzyViewPager) findViewById(R.id.overview_jazzyviewpager);
        if (LocalData.getInstance().getOpenSwitchOver()) {
            this.jazzyViewPager.setPagingEnabled(true);
        } else {
            this.jazzyViewPager.setPagingEnabled(false);
        }
        this.mJazzFragmentAdpter = new JazzFragmentAdpter(this.fragmentManager);
        this.jazzyViewPager.setAdapter(this.mJazzFragmentAdpter);
        this.jazzyViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        // Opens on the overview page when launched from the overview and on the maintenance page
        // otherwise.
        if (this.fragments.size() > 1) {
            if (this.isOverViewCome) {
                this.jazzyViewPager.setCurrentItem(0);
            } else {
                this.jazzyViewPager.setCurrentItem(1);
            }
        } else {
            this.jazzyViewPager.setCurrentItem(0);
        }
        // The listener is added after the first setCurrentItem, so the start page does not fire
        // onPageSelected from here.
        this.jazzyViewPager.addOnPageChangeListener(this);
        // Stores the token now in use as the first login token; the group login callback copies it
        // back into AuthMgr once the station login succeeds.
        SvrVarietyLocalData.getInstance().setFirstLoginToken(AuthMgr.getInstance().getSSOToken());
        IntentFilter filter = new IntentFilter();
        filter.addAction("SwitchOverActivity");
        // Unregistered in onDestroy.
        registerReceiver(this.mReciver, filter);
        PermissionUtils.checkPermissions(this, PermissionUtils.savePermissions);
    }

    /**
     * Reads the launch extras, picks the KPI server address, and builds one Bundle per fragment.
     * The overview fragment gets the type, update and jump flags, while the maintenance fragment
     * gets the station list when one was passed.
     */
    public void getIntentData() {
        this.mIntent = getIntent();
        this.isGroup = this.mIntent.getBooleanExtra("isGroup", false);
        this.isOverViewCome = this.mIntent.getBooleanExtra("isOverViewCome", true);
        this.mStationIp = this.mIntent.getStringExtra("OPERATION_IP");
        this.mStationId = this.mIntent.getStringExtra("OPERATION_ID");
        this.isCenter = this.mIntent.getBooleanExtra("isCenter", false);
        PlantList plantList = (PlantList) this.mIntent.getSerializableExtra("stationList");
        this.stationLength = this.mIntent.getIntExtra("stationListSize", 0);
        if (this.isGroup) {
            LocalData.getInstance().setXmppAppKpiIp(this.mStationIp);
        } else if (this.isOverViewCome) {
            String url = SvrVarietyLocalData.getInstance().getCenterIP();
            if (!TextUtils.isEmpty(url) && url.contains("//")) {
                LocalData.getInstance().setXmppAppKpiIp(url.split("//")[1]);
            }
        }
        // Defaults to 2 when the intent has no "type" extra.
        this.mType = this.mIntent.getIntExtra("type", 2);
        this.isupdate = this.mIntent.getBooleanExtra("isupdate", false);
        this.isJump = this.mIntent.getBooleanExtra("isJump", false);
        // A missing station id leaves the stored one as it was.
        if (this.mStationId != null) {
            LocalData.getInstance().setStationId(this.mStationId);
        }
        Bundle overViewArg = new Bundle();
        overViewArg.putInt("type", this.mType);
        overViewArg.putBoolean("isupdate", this.isupdate);
        overViewArg.putBoolean("isJump", this.isJump);
        overViewArg.putString("OPERATION_ID", this.mStationId);
        overViewArg.putString("OPERATION_IP", this.mStationIp);
        overViewArg.putBoolean("isCenter", this.isCenter);
        overViewArg.putBoolean("isGroup", this.isGroup);
        overViewArg.putInt("stationLength", this.stationLength);
        overViewArg.putBoolean("isOverViewCome", this.isOverViewCome);
        this.overViewFragment.setArguments(overViewArg);
        Bundle args = new Bundle();
        args.putString("OPERATION_ID", this.mStationId);
        args.putString("OPERATION_IP", this.mStationIp);
        args.putBoolean("isCenter", this.isCenter);
        args.putBoolean("isGroup", this.isGroup);
        args.putBoolean("isOverViewCome", this.isOverViewCome);
        if (plantList != null) {
            args.putSerializable("stationList", plantList);
            // The size is taken from the list itself, not from the intent's "stationListSize"
            // extra.
            args.putSerializable("stationListSize", Integer.valueOf(plantList.getStationList().length));
        }
        args.putBoolean("isMaintainCome", this.isMaintainCome);
        this.powerMaintainOverViewFragment.setArguments(args);
        LocalData.getInstance().setMaintainImproveIn(true);
        // Called last so the login or requests use the KPI IP and station id stored above.
        requestLogin();
    }

    /**
     * For a group launch with switch-over on, the app first logs in to the station IP. Only a
     * successful login leads to the license and station-list requests, followed by restoring the
     * first-login token and the station IP as the KPI IP. In every other case both requests are
     * sent at once.
     */
    private void requestLogin() {
        if (this.isGroup && LocalData.getInstance().getOpenSwitchOver()) {
            // The helper and its listener are built once and reused by later retries from
            // onPageSelected.
            if (this.loginRightHelper == null) {
                this.loginRightHelper = new LoginRightHelper();
                this.loginRightHelper.setLoginListener(new LoginRightHelper.LoginListener() {
                    public void loginStatus(boolean isPass, String token) {
                        // Balances the show() or plus() below whether login passed or failed.
                        SwitchOverActivity.this.mCustomProgressDialogManager.decrease();
                        if (isPass) {
                            SwitchOverActivity.this.token710 = token;
                            SwitchOverActivity.this.requestLicense();
                            SwitchOverActivity.this.requestStationList();
                            // The two requests above are issued before the SSO token is set back
                            // to the first-login token.
                            AuthMgr.getInstance().setSSOToken(SvrVarietyLocalData.getInstance().getFirstLoginToken());
                            LocalData.getInstance().setXmppAppKpiIp(SwitchOverActivity.this.mStationIp);
                            SwitchOverActivity.isOverViewLogined = true;
                            return;
                        }
                        SwitchOverActivity.isOverViewLogined = false;
                    }
                });
            }
            // The progress manager counts users: plus() adds to a dialog already shown, and each
            // decrease() undoes one.
            if (this.mCustomProgressDialogManager.isShowing()) {
                this.mCustomProgressDialogManager.plus();
            } else {
                this.mCustomProgressDialogManager.show();
            }
            this.loginRightHelper.login(this.mContext, this.mStationIp, true);
            return;
        }
        requestLicense();
        requestStationList();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs each time the user lands on a page. When not launched from the overview, page 0 loads
     * the overview only if access exists and the current station is in the loaded list, and page 1
     * always sends the maintenance request. When launched from the overview, page 1 goes through
     * login checks, while page 0 restores the original login and reloads the overview from the
     * center IP.
     */
    public void onPageSelected(int position) {
        if (!this.isOverViewCome) {
            if (position == 0) {
                this.mNoticeDialog.setTag("OverViewFragment");
                // Access exists if the new-version IP is registered, or if a KPI IP is set and the
                // user has operation auth.
                if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_CHD_NEW_VERSION) != null || (!TextUtils.isEmpty(LocalData.getInstance().getXmppAppKpiIp()) && SvrVarietyLocalData.getInstance().hasOperationAuth())) {
                    if (this.mStationBean == null) {
                        this.mNoticeDialog.showDialogSingle();
                        return;
                    }
                    // A linear scan by station id. The first match sends the overview request; no
                    // match, or no list yet, shows the notice dialog instead.
                    for (int i = 0; i < this.mStationBean.length; i++) {
                        if (this.mStationBean[i].getsId().equals(this.mStationId)) {
                            this.overViewFragment.sendRequest(LocalData.getInstance().getXmppAppKpiIp());
                            return;
                        }
                    }
                    this.mNoticeDialog.showDialogSingle();
                    return;
                }
                this.mNoticeDialog.showDialogSingle();
                return;
            }
            this.powerMaintainOverViewFragment.sendRequest();
        } else if (this.isOverViewCome) {
            if (position == 1) {
                // A group launch that has not logged in to the station shows the notice and
                // retries login instead of sending anything.
                if (this.isGroup && !isOverViewLogined) {
                    this.powerMaintainOverViewFragment.showNoticeDialog();
                    requestLogin();
                    return;
                } else if (!this.licenseIsReturn) {
                    this.powerMaintainOverViewFragment.showNoticeDialog();
                }
                if (isLogined) {
                    this.powerMaintainOverViewFragment.sendRequest();
                    return;
                }
                // A main IP cached for this center and station lets the fragment log in without
                // asking. With none cached, the fragment asks the user for an IP.
                String mainIp = AssetDatabase.getInstance().getMainIp(SvrVarietyLocalData.getInstance().getCenterIP(), this.mStationId);
                if (TextUtils.isEmpty(mainIp)) {
                    this.powerMaintainOverViewFragment.showIpInput();
                    return;
                } else {
                    this.powerMaintainOverViewFragment.requestLogin(mainIp);
                    return;
                }
            }
            // Restores the login captured in onCreate so overview requests use it rather than
            // whatever a maintenance login set.
            SvrVarietyLocalData.getInstance().setIsImage(this.historyIsImagLogin);
            AuthMgr.getInstance().setLoginType(this.histroyLoginType);
            AuthMgr.getInstance().setSSOToken(this.histroyToken);
            String ip = SvrVarietyLocalData.getInstance().getCenterIP();
            this.overViewFragment.sendRequest(ip);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Removes the cached main IP for this center and station and clears the login flag, so the
     * next visit to the maintenance page asks for an IP again.
     */
    public void clearMaintain() {
        AssetDatabase.getInstance().deleteMainIp(SvrVarietyLocalData.getInstance().getCenterIP(), this.mStationId);
        isLogined = false;
    }

    /**
     * Asks the user to confirm exit and cannot be dismissed by tapping outside. On confirm it
     * clears server data and the SSO token, stops the message and push services, and stops the
     * location service when the version check passes. It then broadcasts ACTION_APP_EXIT only to
     * receivers holding the named permission, finishes, cancels background tasks, and invalidates
     * the update manager chosen by versioncode.
     */
    private void createExitDialog() {
        String message = this.mContext.getResources().getString(R.string.exit_yes);
        String positiveButton = this.mContext.getResources().getString(R.string.determine);
        String negativeButton = this.mContext.getResources().getString(R.string.cancel);
        AlertDialog dialog = new AlertDialog.Builder(this.mContext).setMessage(message).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SvrVarietyLocalData.getInstance().clearData();
                Intent exitIntent = new Intent();
                exitIntent.setAction("ACTION_APP_EXIT");
                AuthMgr.getInstance().setSSOToken("");
                SwitchOverActivity.this.stopOverView();
                if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                    Intent intent = new Intent(SwitchOverActivity.this.mContext, LocationService.class);
                    SwitchOverActivity.this.mContext.stopService(intent);
                }
                SwitchOverActivity.this.mContext.sendBroadcast(exitIntent, "com.altania.wapp.permission.ACTIVITY_FINISH");
                ((Activity) SwitchOverActivity.this.mContext).finish();
                WApplication.cancelAllBackgroundTask();
                if (SwitchOverActivity.this.versioncode > 1000) {
                    MyUpdateManager.invalidate();
                } else {
                    UpdateManager.invalidate();
                }
                Log.flushBuffer();
            }
        }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Key code 4 is the Android back key, and it is always consumed. While the window lacks focus
     * it does nothing. Otherwise it first returns to the start page; pressed on the start page, it
     * exits.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 4:
                if (!hasWindowFocus()) {
                    return true;
                }
                if (this.isOverViewCome) {
                    if (this.jazzyViewPager.getCurrentItem() != 0) {
                        this.jazzyViewPager.setCurrentItem(0);
                        return true;
                    }
                } else if (this.jazzyViewPager.getCurrentItem() != 1) {
                    this.jazzyViewPager.setCurrentItem(1);
                    return true;
                }
                // With no group IP, a center launch just finishes and any other launch asks for
                // confirmation. With a group IP, it stops the push services only if the
                // maintenance fragment started its own, then finishes.
                if (SvrVarietyLocalData.getInstance().getGroupIP() == null) {
                    if (this.isCenter) {
                        finish();
                    } else {
                        createExitDialog();
                    }
                } else {
                    if (this.powerMaintainOverViewFragment != null) {
                        if (this.powerMaintainOverViewFragment.hasSelfPushService) {
                            stopOverView();
                        }
                    }
                    finish();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Returns an empty string before the pager exists. Otherwise page 0 maps to "OverViewFragment"
     * and any other page to "PowerMaintainOverViewFragment", the same tags used for mNoticeDialog,
     * in both launch modes.
     */
    public String getFragmentName() {
        if (this.jazzyViewPager == null) {
            return "";
        }
        int position = this.jazzyViewPager.getCurrentItem();
        if (this.isOverViewCome) {
            return position == 0 ? "OverViewFragment" : "PowerMaintainOverViewFragment";
        } else {
            return position == 0 ? "OverViewFragment" : "PowerMaintainOverViewFragment";
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Resets the static flag so the next instance starts logged out.
        isLogined = false;
        unregisterReceiver(this.mReciver);
        if (this.powerMaintainOverViewFragment != null && this.powerMaintainOverViewFragment.hasSelfPushService) {
            stopOverView();
        }
    }

    /**
     * Asks for the user's station list with calCount "false", stamped with the current time and a
     * yearly unit. It is sent to the KPI IP after Utils.parseUrl, and the reply lands in mHandler
     * as what 409.
     */
    private void requestStationList() {
        OptMsgHead mOptMsgHead = new OptMsgHead(ReqType.STATION_INFO_LIST, StatisticUnit.YEAR, System.currentTimeMillis());
        Map<String, String> pa = new HashMap();
        pa.put("userName", LocalData.getInstance().getLoginUserName());
        pa.put("calCount", "false");
        mOptMsgHead.setOptionalParam(pa);
        OperationMgr.getInstance().request(this.mHandler, Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp()), mOptMsgHead);
    }

    /**
     * Stops both the message service and the push service.
     */
    public void stopOverView() {
        Intent intent = new Intent(this.mContext, MessageService.class);
        this.mContext.stopService(intent);
        Intent pushService = new Intent(this.mContext, PushService.class);
        this.mContext.stopService(pushService);
    }

    protected void onResume() {
        super.onResume();
        this.isStop = false;
        // Recreates the progress manager if it has been cleared.
        if (this.mCustomProgressDialogManager == null) {
            this.mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        }
    }

    /**
     * With no connected network it does nothing, so licenseIsReturn stays false.
     */
    private void requestLicense() {
        if (isNetworkAvailable(this)) {
            if (SvrVarietyLocalData.getInstance().getCanRequestLicense()) {
                this.mCustomProgressDialogManager.show();
                // A false return means no request went out and no reply will come, so the count
                // added by show() is undone at once.
                if (!AuthMgr.getInstance().requestLicense(this.mHandler, LocalData.getInstance().getXmppAppKpiIp(), new LicenseMsg())) {
                    this.mCustomProgressDialogManager.decrease();
                    return;
                }
                return;
            }
            // License requests disabled: post a local full-license result instead
            Message licenseMsg = Message.obtain();
            LicenseMsg msg = new LicenseMsg();
            msg.setServerRet(ServerRet.OK);
            msg.setLicenseType(1);
            msg.setUseOptionalPackage1(true);
            licenseMsg.obj = msg;
            licenseMsg.what = 2953;
            this.mHandler.sendMessage(licenseMsg);
        }
    }

    protected void onStop() {
        super.onStop();
        this.isStop = true;
    }

    // Always use the default configuration so system settings such as font scale are ignored
    public Resources getResources() {
        // This runs on every getResources call, so each lookup resets the configuration before
        // returning.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Reports true as soon as any network is in the CONNECTED state, and false when none is,
     * including when there are no networks at all. API 21 and later walk getAllNetworks; older
     * versions walk getAllNetworkInfo.
     */
    protected boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        if (Build.VERSION.SDK_INT >= 21) {
            for (Network network : manager.getAllNetworks()) {
                if (manager.getNetworkInfo(network).getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else if (manager != null) {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo info : infos) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("Network", "NETWORKNAME: " + info.getTypeName());
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
