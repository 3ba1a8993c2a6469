/*
 * Drives the login screen: it takes a user name and password, sends a login request, then chains
 * asynchronous server replies until it can settle the user's role and open that role's home
 * activity. Most requests post their reply to mHandler under a numeric message code, and each
 * handler case calls a parse method that stores the result and sends the next request. The order
 * is login, then rights (plus household rights when the version contains 720), then for
 * maintenance users an app-KPI address lookup and possibly a second login there, then the server
 * version, a role-specific list and finally enterFunctionPage. State between steps lives in fields
 * such as mAuthRightRetMsg, mHouseholdRightInfo, characterType, ifAuthAgain and isMaintainCenter,
 * which beforeLogin resets before each button-started attempt, and in the LocalData,
 * SvrVarietyLocalData and WappDevice singletons. Past users are kept in the app database and
 * offered in a dropdown popup.
 */
package com.altania.wapp.ui.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.RiskAlarmLevelBean;
import com.altania.wapp.business.common.CharacterType;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupMaintainCenterBean;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdRightInfo;
import com.altania.wapp.business.license.LicenseMsg;
import com.altania.wapp.business.mqtt.XiexinPushService;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.LocationService;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.UserInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightEntry;
import com.altania.wapp.platform.auth.AuthRightReqMsg;
import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.LoginReqMsg;
import com.altania.wapp.platform.auth.LoginRetMsg;
import com.altania.wapp.platform.auth.SvrVersionReqMsg;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.auth.XmppAppKpiIpReqMSG;
import com.altania.wapp.platform.auth.XmppAppKpiIpRetMsg;
import com.altania.wapp.platform.device.WappDevice;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.SvrVersionLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.household.HouseholdOverviewActivity;
import com.altania.wapp.ui.household.PersonalOverviewActivity;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.MiantainStationListNew;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.MaintainNoticeDialog;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.GroupHomeActivityJyt;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Login page.
 *
 */
public class LoginActivity extends Activity implements InputMethodRelativeLayout.OnSizeChangedListener, View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Set true when the app-KPI address reply (message 2805) does not report isOpen as "false",
     * which is also when loginToIp starts a second login; set false for "false" and by
     * beforeLogin. Being public static, it stays readable after this screen finishes.
     */
    public static boolean Is_Open_710 = false;

    private static final String TAG = "LoginActivity";

    /** 维护人员 **/
    private static final int GROUP_MAIN = 0;

    /** 集控人员 **/
    private static final int GROUP_ZONE = 1;

    /** 运维中心人员 **/
    private static final int GROUP_CENTER = 2;

    private ImageView mIvAppLogo;

    private TextView mTvWapp;

    private EditText mEtLoginUser;

    private ImageView mIvDropdown;

    private EditText mEtLoginPwd;

    private CheckBox mChkAutoLogin;

    private CheckBox mChkLoginMemorize;

    private TextView mTvSaveUserName;

    private LinearLayout mLlytLoginArea;

    private ImageView mIvLoginSetting;

    private Button mBtnLogin;

    /**
     * Created by showPopupWindow on the first dropdown tap and then reused; the history adapter's
     * row listeners also dismiss it.
     */
    private PopupWindow mPopupWindow;

    /**
     * Progress dialog shown while login requests are in flight; failure branches dismiss it, and
     * enterFunctionPage dismisses it before leaving the screen.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    private LocalData localData = LocalData.getInstance();

    private AppDatabaseImpl appDatabaseImpl = AppDatabaseImpl.getInstance();

    private Context mContext;

    private AuthMgr mAuthMgr = AuthMgr.getInstance();

    private HouseholdKpiProvider householdKpiProvider = HouseholdKpiProvider.getInstance();

    /**
     * Household rights reply, joined with mAuthRightRetMsg so that startMain runs only once both
     * are present. getAuthorRight stores an empty HouseholdRightInfo at once when the version does
     * not contain 720, so then only the rights reply is awaited.
     */
    private HouseholdRightInfo mHouseholdRightInfo;

    /**
     * Null until a rights reply with ServerRet.OK arrives. Besides holding the rights, it tells
     * the 1001 case whether a login reply answers the first login (null) or the second login
     * started by loginToIp (non-null).
     */
    private AuthRightRetMsg mAuthRightRetMsg;

    private InputMethodManager inputMethodManager;

    private InputMethodRelativeLayout mLayout;

    private InputMethodRelativeLayout mRlytLoginpage;

    private PrivacyPolicyDialog privacyPolicyDialog;

    private Intent toHomeIntent;

    // 当前用户的角色
    CharacterType characterType = CharacterType.INVALID_USER;

    /**
     * OkHttp tags cancelled by removeMessage; filled by initOkhttpTags with mHandler message
     * codes.
     */
    private ArrayList<Integer> okhttpTags = new ArrayList<>();

    /**
     * Becomes true the first time startMain reaches the maintenance branch. When true, startMain
     * accepts an empty rights list, the maintenance branch requests the version directly instead
     * of the app-KPI address, and handlePlantList requests a real license.
     */
    private boolean ifAuthAgain = false;

    /**
     * When true, parseSvrVersionRetMsg requests the maintenance-centre list (reply 2647) instead
     * of calling jumpToTheRightPage. Set by startMain and by result code 3 in onActivityResult.
     */
    private boolean isMaintainCenter = false;

    /**
     * User history loaded from the database in onResume, in the order getSortedUserInfoItems fills
     * it; it feeds the dropdown popup.
     */
    private LinkedList<UserInfoItem> mUserInfoItems = new LinkedList<>();

    private boolean isOperation = false;

    /**
     * Set by handlePlantList only when exactly one station comes back; the 2953 license case then
     * opens this intent instead of a station list page.
     */
    private Intent singleIntent;

    /**
     * Receives the reply of almost every request this screen sends: msg.what identifies the
     * request and msg.obj carries its result object. Each case either stores a result or starts
     * the next request, so the login moves forward one reply at a time on the thread that created
     * the activity.
     */
    @SuppressWarnings("unchecked")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // Risk-level texts: each entry whose level is "1", "2" or "3" overwrites the matching
            // GlobalConstants text; other levels are ignored, and a null bean or data list changes
            // nothing.
            case 12:
                if (msg.obj instanceof RiskAlarmLevelBean)
                {
                    RiskAlarmLevelBean riskAlarmLevelBean = (RiskAlarmLevelBean) msg.obj;
                    if (riskAlarmLevelBean != null && riskAlarmLevelBean.getData() != null)
                    {
                        int riskAlarmSize = riskAlarmLevelBean.getData().size();
                        for (int i = 0; i < riskAlarmSize; i++)
                        {
                            RiskAlarmLevelBean.LevelBean levelBean =
                                    (RiskAlarmLevelBean.LevelBean) riskAlarmLevelBean.getData().get(i);
                            if ("1".equals(levelBean.getLevel())) {
                                GlobalConstants.ALARM_RISK_LEVEL_IMPORT = levelBean.getLevelText();
                            }
                            if ("2".equals(levelBean.getLevel())) {
                                GlobalConstants.ALARM_RISK_LEVEL_COMMON = levelBean.getLevelText();
                            }
                            if ("3".equals(levelBean.getLevel())) {
                                GlobalConstants.ALARM_RISK_LEVEL_TIPS = levelBean.getLevelText();
                            }
                        }
                    }
                }
                break;
            // Login reply. The same code answers both login() and loginToIp, and mAuthRightRetMsg
            // tells them apart: null means the first login still needs its rights, non-null means
            // this answers the second login to the app-KPI address.
            case 1001:
                LoginRetMsg loginRetMsg = (LoginRetMsg) msg.obj;
                if (mAuthRightRetMsg == null)
                {
                    parseLoginRetMsg(loginRetMsg);
                }
                else if (loginRetMsg.getRetCode() == ServerRet.OK)
                {
                    // Second-login success: refresh the flags only verFit710 sets, store user
                    // details, then send the ticket-type request and a rights request to the
                    // app-KPI address. Both run at the same time; the rights reply comes back as
                    // 1004 and enters startMain again with ifAuthAgain already true.
                    verFit710(loginRetMsg);
                    // True only when the customized version equals "4"; any other value, including
                    // null, gives false.
                    SvrVarietyLocalData.getInstance().setIsATeSiVersion("4".equals(loginRetMsg.getCustomizedVersion()));
                    LocalData.getInstance().setUserRealName(loginRetMsg.getUserName());
                    request710TicketTypeVersion();
                    getAuthorRightFromIP(AuthMgr.getInstance().getSSOToken());
                    SvrVersionLocalData.getInstance().setVersion710(loginRetMsg.getVerion());
                }
                else
                {
                    // A failed second login does not end the attempt; it continues with the
                    // version request, using the rights already saved from the first server.
                    Log.i(TAG, "710 login failed!");
                    requestVersion();
                }
                break;
            // Rights reply. startMain runs here only if the household reply has already been
            // stored, or was never needed (see getAuthorRight); otherwise the 2912 case starts it.
            case 1004:
                AuthRightRetMsg authRightRetMsg = (AuthRightRetMsg) msg.obj;
                if (parseAuthRightRetMsg(authRightRetMsg) && mHouseholdRightInfo != null) {
                    startMain(mAuthRightRetMsg, mHouseholdRightInfo);
                }
                break;
            // Household rights reply. It is stored first, then startMain runs only if a successful
            // rights reply is already held, so whichever of 1004 and 2912 arrives second starts
            // the role decision. Example: 2912 first returns false because mAuthRightRetMsg is
            // null; the later 1004 then finds mHouseholdRightInfo set.
            case 2912:
                HouseholdRightInfo householdRightInfo = (HouseholdRightInfo) msg.obj;
                if (parseHouseholdRight(householdRightInfo, mAuthRightRetMsg) && mAuthRightRetMsg != null) {
                    startMain(mAuthRightRetMsg, mHouseholdRightInfo);
                }
                break;
            // Server version reply; parseSvrVersionRetMsg either fails the login or moves on to
            // the role's next request.
            case 1005:
                SvrVersionRetMsg svrVersionRetMsg = (SvrVersionRetMsg) msg.obj;
                parseSvrVersionRetMsg(svrVersionRetMsg);
                break;
            // Plant list for a maintenance user, requested from jumpToTheRightPage.
            case 510:
                if (msg.obj instanceof PlantList)
                {
                    PlantList mPlantList = (PlantList) msg.obj;
                    handlePlantList(mPlantList);
                }
                break;
            // Station list for an operations user, requested from jumpToTheRightPage.
            case 409:
                if (msg.obj instanceof StationInfoList)
                {
                    StationInfoList infoList = (StationInfoList) msg.obj;
                    handleStationList(infoList);
                }
                break;
            // App-KPI address reply, requested by startMain for a maintenance user on the first
            // pass. The return code is compared as the string "000". On success the ip and port
            // are stored, then isOpen chooses between a direct version request and a second login
            // to that address. Any other code ends this case without a follow-up request.
            case 2805:
                if (msg.obj instanceof XmppAppKpiIpRetMsg)
                {
                    XmppAppKpiIpRetMsg xmppAppKpiIpRetMsg = (XmppAppKpiIpRetMsg) msg.obj;
                    if ("000".equals(xmppAppKpiIpRetMsg.getRetCode()))
                    {
                        localData.setXmppAppKpiIp(xmppAppKpiIpRetMsg.getIp(), String.valueOf(xmppAppKpiIpRetMsg.getPort()));
                        if ("false".equals(xmppAppKpiIpRetMsg.getIsOpen()))
                        {
                            requestVersion();
                            Is_Open_710 = false;
                        } else {
                            // parseUrl normalises the stored address before the second login; its
                            // reply returns as 1001 while mAuthRightRetMsg is set.
                            loginToIp(parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")));
                            Is_Open_710 = true;
                        }
                    }
                }
                break;
            // Maintenance-centre list: a non-empty list opens MaintainCenterActivity, while an
            // empty list or a failed return code shows a toast and stays on the login screen.
            case 2647:
                if (msg.obj instanceof GroupMaintainCenterBean)
                {
                    GroupMaintainCenterBean groupMaintainCenterBean = (GroupMaintainCenterBean) msg.obj;
                    if (ServerRet.OK == groupMaintainCenterBean.getRetCode())
                    {
                        if (groupMaintainCenterBean != null &&
                                groupMaintainCenterBean.getGroupMaintainCenterList() != null &&
                                groupMaintainCenterBean.getGroupMaintainCenterList().size() > 0)
                        {
                            Intent mIntent = new Intent(mContext, MaintainCenterActivity.class);
                            enterFunctionPage(mIntent);
                        } else {
                            Toast.makeText(mContext, "无运维电站信息，请至管理系统配置APP运维电站", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "无运维电站信息，请至管理系统配置APP运维电站", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every 2647 message, matching the show() in requestMaintainCenterIpList.
                mCustomProgressDialogManager.decrease();
                break;
            // License result, either from the server through requestLicense or built locally by
            // handlePlantList or requestLicense. A failed result stores license status 0 and no
            // optional package; in both cases the user then enters the maintenance pages.
            case 2953:
                if (msg.obj instanceof LicenseMsg)
                {
                    LicenseMsg licenseMsg = (LicenseMsg) msg.obj;
                    if (licenseMsg.getRetCode() == ServerRet.OK)
                    {
                        LocalData.getInstance().setUseOptionalPackage1(licenseMsg.isUseOptionalPackage1());
                        LocalData.getInstance().setLicenseStatus(licenseMsg.getLicenseType());
                    }
                    else
                    {
                        LocalData.getInstance().setUseOptionalPackage1(false);
                        LocalData.getInstance().setLicenseStatus(0);
                    }
                    // Exactly one station was found, so it opens directly. Otherwise
                    // getMaintainImproveIn, which verFit derived from the server version, picks
                    // the station list page.
                    if (singleIntent != null)
                    {
                        LicenseUtil.initLicenseToast();
                        enterFunctionPage(singleIntent);
                        finish();
                    }
                    else
                    {
                        Intent mIntent = new Intent();
                        if (LocalData.getInstance().getMaintainImproveIn())
                        {
                            mIntent.setClass(mContext, MiantainStationListNew.class);
                        }
                        else
                        {
                            mIntent.setClass(mContext, MiantainStationList.class);
                        }
                        LicenseUtil.initLicenseToast();
                        enterFunctionPage(mIntent);
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Receives only the ticket-type version reply from request710TicketTypeVersion. Because it is
     * separate from mHandler, this reply does not pass through parseSvrVersionRetMsg or start any
     * navigation. On success it stores the ticket flag; on failure it cancels all tagged requests
     * and shows the login-failed toast.
     */
    private Handler ticketTypeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            SvrVersionRetMsg svrVersionRetMsg = (SvrVersionRetMsg) msg.obj;
            if (svrVersionRetMsg.getRetCode() == ServerRet.OK)
            {
                LocalData.getInstance().setTicketIsXiexin(svrVersionRetMsg.isTicketIsXiexin());
            }
            else
            {
                removeMessage();
                Toast.makeText(mContext, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Called when the soft keyboard appears or disappears. It shifts the whole page up just enough
     * for the bottom of the login area to sit at the bottom of the visible window frame, and
     * resets the padding when the keyboard hides.
     */
    @Override
    public void onSizeChange(boolean shown)
    {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mLayout.getRootView().getHeight();
        // Simplifies to loginArea.bottom + r.top - r.bottom. Example: area bottom 1300, r.top 0
        // and visible bottom 1100 give 200, so the page gets -200 top padding and the area ends at
        // 1100. A negative result means the area is already visible, so no shift is applied.
        int heightDifference = (screenHeight - r.bottom) - (screenHeight - r.top - mLlytLoginArea.getBottom());
        if (shown)
        {
            if (heightDifference < 0)
            {
                mLayout.setPadding(0, 0, 0, 0);
            }
            else
            {
                mLayout.setPadding(0, -heightDifference, 0, 0);
            }
        }
        else
        {
            mLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Order matters: initView must create the widgets before initLoginInfo fills them,
     * initForDevice must set the server address before initLoginInfo may call login(), and the
     * progress dialog must exist before login() shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_layout);
        mContext = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initProgressDialog();
        initForDevice();
        initLoginInfo();
        initOkhttpTags();
    }

    /**
     * Initialise the view elements.
     */
    private void initView()
    {
        // Binds the widgets and wires their listeners. mLayout and mRlytLoginpage are looked up by
        // the same id, so both refer to one layout, whose size listener drives onSizeChange.
        mIvAppLogo = (ImageView) findViewById(R.id.iv_app_logo);
        mTvWapp = (TextView) findViewById(R.id.tv_wapp);
        mEtLoginUser = (EditText) findViewById(R.id.et_login_user);
        mIvDropdown = (ImageView) findViewById(R.id.iv_dropdown);
        mIvDropdown.setOnClickListener(this);
        mEtLoginPwd = (EditText) findViewById(R.id.et_login_pwd);
        mLayout = (InputMethodRelativeLayout) findViewById(R.id.rlyt_loginpage);
        mLayout.setOnSizeChangedListener(this);
        mEtLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEtLoginPwd.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence charSequence, int index, int offset, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int index, int offset, int count)
            {
            }

            // Scans from the end, removes the last character outside 0x20..0x7e, then returns.
            // Changing the Editable inside afterTextChanged calls this method again, so each
            // further bad character is removed by the next call. Example: pasting "a\tb\n" deletes
            // "\n" first, then "\t", leaving "ab".
            @Override
            public void afterTextChanged(Editable editable)
            {
                String str = editable.toString();
                int len = str.length();
                if (len == 0)
                {
                    return;
                }
                else
                {
                    // only printable ASCII characters are accepted
                    for (int i = len - 1; i >= 0; i--)
                    {
                        char one = str.charAt(i);
                        if (one < 0x20 || one > 0x7e)
                        {
                            editable.delete(i, i + 1);
                            return;
                        }
                    }
                }
            }
        });
        // Checking auto-login forces remember-password on and locks it, since initLoginInfo only
        // auto-logs in when the remembered flag is also set. Unchecking re-enables the box but
        // leaves it checked.
        mChkAutoLogin = (CheckBox) findViewById(R.id.chk_autoLogin);
        mChkAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked)
            {
                Log.i(TAG, "mAutoLogin checked state is: " + checked);
                if (checked)
                {
                    mChkLoginMemorize.setChecked(true);
                    mChkLoginMemorize.setEnabled(false);
                }
                else
                {
                    mChkLoginMemorize.setEnabled(true);
                }
                localData.setAutoLoginIsChecked(checked);
            }
        });
        mTvSaveUserName = (TextView) findViewById(R.id.tv_save_user_name);
        // Assigned after the auto-login listener is registered; that listener reads this field
        // only when the box changes, which happens after initView returns.
        mChkLoginMemorize = (CheckBox) findViewById(R.id.chk_login_memorize);
        mChkLoginMemorize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked)
            {
                Log.i(TAG, "mMemorize checked state is: " + checked);
                localData.setMemPwdIsCheck(checked);
            }
        });

        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mLlytLoginArea = (LinearLayout) findViewById(R.id.llyt_login_area);
        mIvLoginSetting = (ImageView) findViewById(R.id.iv_login_setting);
        mIvLoginSetting.setOnClickListener(this);
        mRlytLoginpage = (InputMethodRelativeLayout) findViewById(R.id.rlyt_loginpage);
        // Shown by onResume and by the login button while LocalData reports a first-time login;
        // onDestroy dismisses it.
        privacyPolicyDialog = new PrivacyPolicyDialog(this);
    }

    private void initProgressDialog()
    {
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext, false);
    }

    /**
     * Some devices log in with a default server address.
     */
    private void initForDevice()
    {
        // Devices flagged by WappDevice get a fixed server and message address. Other devices keep
        // the saved address, and the settings dialog opens when none is saved. Both paths set the
        // first-login state to false.
        String productModel = Build.MODEL;
        if (WappDevice.instance().isLoginWithDefaultUrl())
        {
            localData.setServerAddress("http://login.wapp.example/");
            localData.setMessageServerAddress("http://login.wapp.example/");
            localData.setFirstLoginState(false);
            Log.i(TAG, "The mobile is " + productModel + ". The server address is: " + "http://login.wapp.example/");
        }
        else
        {
            String serverAddress = localData.getServerAddress();
            localData.setFirstLoginState(false);
            Log.i(TAG, "The mobile is " + productModel + ". The server address is: " + serverAddress);
            if (TextUtils.isEmpty(serverAddress))
            {
                new OptionDialog(mContext).show();
            }
        }
    }

    /**
     * Initialise the login user.
     */
    private void initLoginInfo()
    {
        // An explicit userName extra takes precedence over the last saved login name.
        String loginUserName = getIntent().getStringExtra("userName");
        if (loginUserName == null)
        {
            loginUserName = localData.getLoginUserName();
        }

        // Fills both fields from the history row for that name; the stored password is empty when
        // remember-password was off at that user's last login.
        UserInfoItem loginUserInfo = appDatabaseImpl.getUserInfoItemByName(loginUserName);
        if (loginUserInfo != null)
        {
            mEtLoginUser.setText(loginUserInfo.getUserName());
            mEtLoginPwd.setText(loginUserInfo.getUserPw());
        }

        // Auto-login only happens when both the remember and auto-login flags are saved. The
        // password then comes from LocalData rather than the history row, and login() runs
        // directly, without the privacy-policy check and beforeLogin reset done by the login
        // button.
        if (localData.getMemPwdIsCheck())
        {
            mChkLoginMemorize.setChecked(true);
            if (localData.getAutoLoginIsChecked())
            {
                mEtLoginPwd.setText(localData.getLoginPwd());
                mChkAutoLogin.setChecked(true);
                login();
            }
        }
    }

    /**
     * Reset the login state variables before each click on the login button.
     */
    private void beforeLogin()
    {
        // Clears what a previous attempt may have left, so the 1001 case sees mAuthRightRetMsg
        // null and treats the next reply as a first login, and startMain starts again from
        // INVALID_USER.
        mAuthRightRetMsg = null;
        mHouseholdRightInfo = null;
        characterType = CharacterType.INVALID_USER;
        Is_Open_710 = false;
        isMaintainCenter = false;
        ifAuthAgain = false;
        LocalData.getInstance().setJoinMaintainCenter(false);
        LocalData.getInstance().setXmppAppKpiIp(null);
        LocalData.getInstance().setTicketIsXiexin(false);
        LocalData.getInstance().setServerAddress720("");
        // Cancels still-running OkHttp requests tagged with this screen's message codes.
        removeMessage();
        final WApplication wApplication = (WApplication) WApplication.getContext();
        wApplication.stopSelfService();
    }

    /**
     * Click to login.
     */
    private void login()
    {
        // The user name is trimmed but the password is sent exactly as typed.
        String loginUserName = mEtLoginUser.getText().toString().trim();
        String loginUserPwd = mEtLoginPwd.getText().toString();

        // An empty name or password, or no server address, stops here with a toast before any
        // request is sent; the missing-address case also opens the settings dialog.
        if (TextUtils.isEmpty(loginUserName) || TextUtils.isEmpty(loginUserPwd))
        {
            Toast.makeText(mContext, R.string.blank_not_allowed, Toast.LENGTH_SHORT).show();
        }
        else
        {
            String serverAddress = localData.getServerAddress();
            if (TextUtils.isEmpty(serverAddress))
            {
                Toast.makeText(mContext, getResources().getString(R.string.settingIp), Toast.LENGTH_SHORT).show();
                new OptionDialog(mContext).show();
            }
            else
            {
                String serverAddr = parseUrl(serverAddress);
                int devType = WappDevice.instance().getDeviceType().getDeviceType();
                String appVersion = WApplication.getVersionName();
                LoginReqMsg loginReqMsg = new LoginReqMsg(serverAddr, loginUserName, loginUserPwd, devType, appVersion);
                Log.i(TAG, "login start. DevType is: " + devType + ". AppVersion is: " + appVersion);

                mCustomProgressDialogManager.show();
                // A false return means the request was not sent, so the dialog closes at once;
                // otherwise it stays up until a later step dismisses it.
                if (!mAuthMgr.login(mHandler, loginReqMsg))
                {
                    Toast.makeText(mContext, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    mCustomProgressDialogManager.dismiss();
                }
            }
        }
    }

    /**
     * Handle the login message and retrieve the white list.
     */
    private void parseLoginRetMsg(LoginRetMsg loginRetMsg)
    {
        // Handles only the first login reply. Success derives version flags and requests rights;
        // every other code except CLIENT_ABORT_REQUEST builds a message, closes the dialog and
        // shows it as a toast.
        Log.i(TAG, "login end. loginRetMsg is: " + loginRetMsg);
        Resources res = getResources();
        String msg = null;
        switch (loginRetMsg.getRetCode())
        {
        case OK:
            verFit(loginRetMsg);
            getAuthorRight(loginRetMsg, AuthMgr.getInstance().getSSOToken());
            break;
        // Shows the remaining-attempts count from getExterns, clears the password and selects the
        // user name so it can be retyped.
        case USERNAME_OR_PASSWORD_ERROR:
            msg = res.getString(R.string.user_or_pwd_wrong) +
                    res.getString(R.string.remainLoginTimes) + loginRetMsg.getExterns();
            mEtLoginPwd.setText("");
            mEtLoginUser.requestFocus();
            mEtLoginUser.selectAll();
            break;
        case ACCOUNT_LOCKED:
            msg = res.getString(R.string.remainFreezeTime) + loginRetMsg.getExterns();
            break;
        case CANNOT_LOGIN:
            msg = res.getString(R.string.user_cannot_login);
            break;
        case ILLEGAL_USERNAME:
            msg = res.getString(R.string.illegal_username);
            break;
        case USERNAME_CONFLICT:
            msg = res.getString(R.string.conflict_username);
            break;
        case ILLEGAL_PASSWORD:
            msg = res.getString(R.string.illegal_password);
            break;
        case USER_NOT_LOGIN:
            msg = res.getString(R.string.user_not_login);
            break;
        case USED_PASSWORD:
            msg = res.getString(R.string.used_password);
            break;
        case USER_DISABLED:
            msg = res.getString(R.string.user_disabled);
            break;
        // A client abort leaves msg null, so no toast is shown and the dialog is not dismissed
        // here.
        case CLIENT_ABORT_REQUEST:
            Log.i(TAG, res.getString(R.string.login_break));
            break;
        default:
            msg = res.getString(R.string.login_failed);
            break;
        }
        if (msg != null)
        {
            if (mCustomProgressDialogManager != null &&
                    mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
            Log.i(TAG, msg);
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Derives feature flags from the server version string. Version families are chosen by
     * substring, and each threshold check uses a Utils comparator; an exception from any
     * comparator is printed and swallowed, so the flags after it in the same try block keep their
     * previous values.
     */
    private void verFit(LoginRetMsg loginRetMsg)
    {

        if (loginRetMsg.getVerion().contains("710"))
        {
            try
            {
                // Below the threshold the new message box is off, at or above it is on; the
                // license and 630-node flags follow the same pattern with their own thresholds and
                // comparators.
                if (Utils.versionCompareNew(loginRetMsg.getVerion(), "IEMSPV710V100R005C00SPC100") < 0)
                {
                    LocalData.getInstance().setShowNewMessageBox(false);
                }
                else
                {
                    LocalData.getInstance().setShowNewMessageBox(true);
                }
                if (Utils.versionCompareNew(loginRetMsg.getVerion(), "IEMSPV710V200R005C00SPC200") < 0)
                {
                    SvrVarietyLocalData.getInstance().setCanRequestLicense(false);
                }
                else
                {
                    SvrVarietyLocalData.getInstance().setCanRequestLicense(true);
                }

                if (Utils.versionCompareNew1(loginRetMsg.getVerion(), "IEMSPV710V100R005C00SPC100") < 0)
                {
                    LocalData.getInstance().setIs630Node(false);
                }
                else
                {
                    LocalData.getInstance().setIs630Node(true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (loginRetMsg.getVerion().contains("720"))
        {
            try
            {
                if (Utils.versionCompareNew(loginRetMsg.getVerion(), "IEMSPV720V100R005C00SPC100") < 0)
                {
                    LocalData.getInstance().setIs930Node(false);
                }
                else
                {
                    LocalData.getInstance().setIs930Node(true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // clearData wipes the per-server values, so the license flag just computed is read first
        // and written back after clearData.
        boolean canRequestLicense = SvrVarietyLocalData.getInstance().getCanRequestLicense();
        SvrVarietyLocalData.getInstance().clearData();

        localData.setGroupType(loginRetMsg.getGroupType());

        SvrVarietyLocalData.getInstance().setCanRequestLicense(canRequestLicense);
        // For versions containing 910 the version is also kept separately, and risk-level texts
        // are requested when isATeSiVersion is set; that reply arrives as message 12.
        if (loginRetMsg.getVerion().contains("910"))
        {
            SvrVarietyLocalData.getInstance().set910Version(loginRetMsg.getVerion());
            if (SvrVarietyLocalData.getInstance().isATeSiVersion())// 910 请求风险等级
            {
                AlarmMgrImpl.getInstance().requestRiskLevel(mHandler, parseUrl(localData.getServerAddress()));
            }
        }
        // The full version is stored after clearData; the checks below read it back from
        // SvrVarietyLocalData.
        SvrVarietyLocalData.getInstance().setVersion(loginRetMsg.getVerion());

        try
        {
            // Two independent thresholds: one picks the improved maintenance station list used by
            // the 2953 case, the other sets the new weather flag. An exception in the first
            // comparison also skips the second.
            if (Utils.versionCompare(SvrVarietyLocalData.getInstance().getVersion(), "eSCS910V100R003C00SPC200") < 0)
            {
                LocalData.getInstance().setMaintainImproveIn(false);

            }
            else
            {
                LocalData.getInstance().setMaintainImproveIn(true);
            }

            if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "PVMS720V200R005C00SPC310") >= 0)
            {
                SvrVarietyLocalData.getInstance().setIsNewWeatherVersion(true);
            }
            else
            {
                SvrVarietyLocalData.getInstance().setIsNewWeatherVersion(false);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // havePatchCode is copied directly into the 730-node flag.
        if (!loginRetMsg.havePatchCode)
        {
            LocalData.getInstance().setIsXiexin730Node(false);
        }
        else
        {
            LocalData.getInstance().setIsXiexin730Node(true);
        }
        SvrVarietyLocalData.getInstance().setIsImage(loginRetMsg.getmIsImage());
    }

    /**
     * Saves the login name, and the password only when remember is checked, then asks for the
     * user's rights. For versions containing 720 the household rights are requested too and
     * startMain waits for both replies; otherwise an empty HouseholdRightInfo is stored at once so
     * the rights reply alone can start it.
     */
    private void getAuthorRight(LoginRetMsg loginRetMsg, String SSOToken)
    {
        String loginUserName = mEtLoginUser.getText().toString().trim();
        String loginUserPwd = mEtLoginPwd.getText().toString();
        localData.setLoginUserName(loginUserName);
        if (mChkLoginMemorize.isChecked())
        {
            localData.setLoginPwd(loginUserPwd);
        }
        String serverAddress = localData.getServerAddress();
        String serverAddr = parseUrl(serverAddress);
        AuthRightReqMsg authRightMsg = new AuthRightReqMsg(serverAddr, SSOToken);

        // If the rights request cannot be sent, the attempt ends here and the household request is
        // never made.
        if (!mAuthMgr.requestAuthorRight(mHandler, authRightMsg))
        {
            Log.i(TAG, "requestAuthorRight failed");
            mCustomProgressDialogManager.dismiss();
            Toast.makeText(mContext, R.string.login_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        if (loginRetMsg.getVerion().contains("720"))
        {
            if (!householdKpiProvider.requestRightKpi(HouseholdReqType.HOUSEHOLD_RIGHT, mHandler,
                    serverAddr, SSOToken))
            {
                Log.i(TAG, "household requestRightKpi failed");
            }
        }
        else
        {
            mHouseholdRightInfo = new HouseholdRightInfo();
        }
    }

    /**
     * 请求710 ticket类型
     */
    private void request710TicketTypeVersion()
    {
        // Asks the app-KPI address for the server version to learn the ticket type; the reply goes
        // to ticketTypeHandler, not mHandler.
        String wappIVersion = Utils.getWappIVersion();
        SvrVersionReqMsg msg = new SvrVersionReqMsg(parseUrl(localData.getXmppAppKpiIp(null)), wappIVersion);
        if (!mAuthMgr.requestServerVersion(ticketTypeHandler, msg))
        {
            removeMessage();
            Toast.makeText(LoginActivity.this,
                    LoginActivity.this.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second rights request, sent to the app-KPI address with the token from the second login. Its
     * reply enters the 1004 case again; if it cannot be sent while the dialog is showing, the flow
     * continues with the version request instead.
     */
    private void getAuthorRightFromIP(String SSOToken)
    {
        String serverAddress = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
        String serverAddr = parseUrl(serverAddress);
        AuthRightReqMsg authRightMsg = new AuthRightReqMsg(serverAddr, SSOToken);

        if (!mAuthMgr.requestAuthorRight(mHandler, authRightMsg))
        {
            if (mCustomProgressDialogManager != null &&
                    mCustomProgressDialogManager.isShowing()) {
                requestVersion();
            }
        }
    }

    /**
     * Request the server version.
     */
    private void requestVersion()
    {
        // Requests the server version from the main server; the reply is handled as message 1005
        // by parseSvrVersionRetMsg. A send failure is only logged, and only while the dialog is
        // showing.
        String wappIVersion = Utils.getWappIVersion();
        SvrVersionReqMsg msg = new SvrVersionReqMsg(parseUrl(localData.getServerAddress()), wappIVersion);
        if (!mAuthMgr.requestServerVersion(mHandler, msg))
        {
            if (mCustomProgressDialogManager != null &&
                    mCustomProgressDialogManager.isShowing())
            {
                Log.i(TAG, "requestVersion failed");
            }
        }
    }

    /**
     * Returns true and keeps the message only for ServerRet.OK; any other code closes the dialog,
     * and every code except a client abort also shows a toast.
     */
    private boolean parseAuthRightRetMsg(AuthRightRetMsg authRightRetMsg)
    {
        Log.i(TAG, "Authright end. authRightRetMsg is: " + authRightRetMsg);
        switch (authRightRetMsg.getRetCode())
        {
        case OK:
            mAuthRightRetMsg = authRightRetMsg;
            return true;
        case CLIENT_ABORT_REQUEST:
            Log.i(TAG, getResources().getString(R.string.login_break));
            mCustomProgressDialogManager.dismiss();
            break;
        default:
            mCustomProgressDialogManager.dismiss();
            Toast.makeText(mContext, R.string.authright_failed, Toast.LENGTH_SHORT).show();
            break;
        }
        return false;
    }

    /**
     * Stores the household reply in every case, then reports whether a successful rights reply is
     * already held. The caller passes the field mAuthRightRetMsg, so null means the rights reply
     * has not arrived yet and false is returned without closing the dialog.
     */
    private boolean parseHouseholdRight(HouseholdRightInfo householdRightInfo, AuthRightRetMsg authRightRetMsg)
    {
        // 720设备
        mHouseholdRightInfo = householdRightInfo;

        if (authRightRetMsg != null)
        {
            switch (authRightRetMsg.getRetCode())
            {
            case OK:
                mAuthRightRetMsg = authRightRetMsg;
                return true;
            case CLIENT_ABORT_REQUEST:
                Log.i(TAG, getResources().getString(R.string.login_break));
                mCustomProgressDialogManager.dismiss();
                break;
            default:
                mCustomProgressDialogManager.dismiss();
                Toast.makeText(mContext, R.string.authright_failed, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return false;
    }

    /**
     * A null version, whether from a failed reply or a null server field, ends the attempt with a
     * toast. Otherwise isMaintainCenter chooses the next request.
     */
    private void parseSvrVersionRetMsg(SvrVersionRetMsg svrVersionRetMsg)
    {
        String srvVer = null;
        Log.i(TAG, "SvrVersionRetMsg is: " + svrVersionRetMsg);
        switch (svrVersionRetMsg.getRetCode())
        {
        case OK:
            String serverIVersion = svrVersionRetMsg.getServerVersion();
            Log.i(TAG, "The serverIVersion is " + serverIVersion);
            Log.i(TAG, "The local SERVER_VERSION_1 is IES3.0.0");
            srvVer = serverIVersion;
            SvrVarietyLocalData.getInstance().setSrvVersion(srvVer);
            // For servers whose stored version contains 710, the ticket flag also comes from this
            // reply.
            if (SvrVarietyLocalData.getInstance().getVersion().contains("710"))
            {
                // 存储票据类型
                LocalData.getInstance().setTicketIsXiexin(svrVersionRetMsg.isTicketIsXiexin());
            }
            break;
        default:
            SvrVarietyLocalData.getInstance().setSrvVersion(srvVer);
            break;
        }
        if (SvrVarietyLocalData.getInstance().getSrvVersion() == null)
        {
            Toast.makeText(mContext, R.string.login_failed, Toast.LENGTH_SHORT).show();
            mCustomProgressDialogManager.dismiss();
            return;
        }
        if (isMaintainCenter)
        {
            requestMaintainCenterIpList();
        }
        else
        {
            jumpToTheRightPage();
        }
    }

    /**
     * Handles the maintenance user's plant list. In every non-empty case the first station becomes
     * the current station; a single station also prepares singleIntent. The license step then
     * decides which page opens.
     */
    public void handlePlantList(PlantList mPlantList)
    {
        if (ServerRet.OK == mPlantList.getmRetCode())
        {
            PlantList.MaintainStationBean[] stationArray = mPlantList.getStationList();
            if (stationArray == null || stationArray.length == 0)
            {
                Toast.makeText(this, getResources().getString(R.string.no_plant), Toast.LENGTH_SHORT).show();
                if (mCustomProgressDialogManager != null &&
                        mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.dismiss();
                }
                return;
            }
            else if (stationArray.length == 1)
            {
                LocalData.getInstance().setStationId(stationArray[0].getsId());

                // Install capacity is formatted by Utils.handlePowerUnit3 and stored as number
                // plus unit; a capacity equal to Double.MIN_VALUE leaves the stored value
                // unchanged.
                if (stationArray[0].getInstallCapacity() != Double.MIN_VALUE)
                {
                    String[] stationInstall = Utils.handlePowerUnit3(stationArray[0].getInstallCapacity());
                    String installCapacity = stationInstall[0] + stationInstall[1];
                    localData.setStationInstall(installCapacity);
                }
                // Extras for SwitchOverActivity: list size 1, the whole PlantList, the station id
                // and isOverViewCome false.
                Bundle mBundle = new Bundle();
                mBundle.putInt("stationListSize", 1);
                mBundle.putSerializable("stationList", mPlantList);
                mBundle.putString("OPERATION_ID", stationArray[0].getsId());
                mBundle.putBoolean("isOverViewCome", false);
                singleIntent = new Intent();
                singleIntent.putExtras(mBundle);
                singleIntent.setClass(mContext, SwitchOverActivity.class);
            }
            else
            {
                LocalData.getInstance().setStationId(stationArray[0].getsId());

                if (stationArray[0].getInstallCapacity() != Double.MIN_VALUE)
                {
                    String[] stationInstall = Utils.handlePowerUnit3(stationArray[0].getInstallCapacity());
                    String installCapacity = stationInstall[0] + stationInstall[1];
                    localData.setStationInstall(installCapacity);
                }
            }
            // After a second authorization the license is requested from the server; otherwise a
            // locally built OK result with license type 1 and the optional package enabled is
            // posted, taking the same 2953 path.
            if (ifAuthAgain)
            {
                requestLicense();
            }
            else
            {
                Message message = Message.obtain();
                message.what = 2953;
                LicenseMsg licenseMsg = new LicenseMsg();
                licenseMsg.setServerRet(ServerRet.OK);
                licenseMsg.setLicenseType(1);
                licenseMsg.setUseOptionalPackage1(true);
                message.obj = licenseMsg;
                mHandler.sendMessage(message);
            }
        }
        else
        {
            // A failed plant list ends the attempt with the login-failed toast.
            mCustomProgressDialogManager.dismiss();
            Toast.makeText(LoginActivity.this,
                    LoginActivity.this.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 运维中心电站，处理集控电站列表返回
     */
    private void handleStationList(StationInfoList mStationInfoList)
    {
        // Routes an operations user once the station list arrives. The activity's own launching
        // intent is reused, with the update and overview flags and the centre address added.
        if (ServerRet.OK == mStationInfoList.getRetCode())
        {
            StationInfoList.StationBean[] stationArray = mStationInfoList.getStationList();
            // 获取到传递过来的intent
            Intent ovInten = getIntent();
            ovInten.putExtra("isupdate", true);
            ovInten.putExtra("isOverViewCome", true);
            ovInten.putExtra("OPERATION_IP", SvrVarietyLocalData.getInstance().getCenterIP());
            if (stationArray == null || stationArray.length == 0)
            {
                Toast.makeText(this, getResources().getString(R.string.no_plant), Toast.LENGTH_SHORT).show();
                if (mCustomProgressDialogManager != null &&
                        mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.dismiss();
                }
                return;
            }
            else if (stationArray.length == 1)
            {
                // A single station of type 2 opens NewOverViewActivity, as the multi-station case
                // does; any other single station opens SwitchOverActivity with its id and type.
                if (2 == stationArray[0].getStationType())
                {
                    ovInten.setClass(mContext, NewOverViewActivity.class);
                }
                else
                {
                    ovInten.setClass(mContext, SwitchOverActivity.class);
                    ovInten.putExtra("OPERATION_ID", stationArray[0].getsId());
                    ovInten.putExtra("type", stationArray[0].getStationType());
                }
            }
            else
            {
                ovInten.setClass(mContext, NewOverViewActivity.class);
            }
            enterFunctionPage(ovInten);
        }
        else
        {
            // A failed station list still enters SwitchOverActivity, with the centre address but
            // no station id.
            Intent intent = new Intent(mContext, SwitchOverActivity.class);
            intent.putExtra("isOverViewCome", true);
            intent.putExtra("OPERATION_IP", SvrVarietyLocalData.getInstance().getCenterIP());
            intent.putExtra("isupdate", true);
            enterFunctionPage(intent);
        }
    }

    /**
     * 请求维护中心及下属电站
     */
    private void requestMaintainCenterIpList()
    {
        // 远程查询请求参数
        HashMap<String, String> params = new HashMap<>();
        // Shows the dialog again; the 2647 case calls decrease() on it when the reply arrives.
        mCustomProgressDialogManager.show();
        // 进行时间转换
        long currentTimeMillis = System.currentTimeMillis();
        // statisticTime is the current phone time converted to server time using the saved time
        // zone.
        int timeZone = LocalData.getInstance().getTimeZone();
        long statisticTime = Utils.timeMobileToServer(currentTimeMillis, timeZone);
        // Only the first page of up to 20 centres is requested; the 2647 case only checks whether
        // the list is non-empty.
        params.put("page", "1");
        params.put("pageSize", "20");
        params.put("statisticTime", String.valueOf(statisticTime));
        // If the request cannot be sent, the dialog closes and no further step follows.
        if (!GroupKpiProvider.getInstance().requestGroupKpi(GroupReqType.GROUP_MAINTAIN_CENTER,
                mHandler, parseUrl(localData.getServerAddress()), params))
        {
            mCustomProgressDialogManager.dismiss();
        }
    }

    /**
     * Servers that verFit or verFit710 marked as unable to serve licenses get a locally built OK
     * license (type 1, optional package on) posted to mHandler. Others are asked through AuthMgr
     * at the app-KPI address, and a send failure is only logged.
     */
    private void requestLicense()
    {
        if (!SvrVarietyLocalData.getInstance().getCanRequestLicense())
        {
            Message message = Message.obtain();
            message.what = 2953;
            LicenseMsg licenseMsg = new LicenseMsg();
            licenseMsg.setServerRet(ServerRet.OK);
            licenseMsg.setLicenseType(1);
            licenseMsg.setUseOptionalPackage1(true);
            message.obj = licenseMsg;
            mHandler.sendMessage(message);
            return;
        }
        LicenseMsg licenseMsg = new LicenseMsg();
        if (!mAuthMgr.requestLicense(mHandler, localData.getXmppAppKpiIp(), licenseMsg))
        {
            Log.i(TAG, "request license failed");
        }
    }

    /**
     * Decides the user's role from the stored rights and household level. It then either opens
     * LoginSelectActivity so the user can choose, requests the app-KPI address for a first-pass
     * maintenance user, or requests the server version. The role is kept in characterType and in
     * WappDevice, where jumpToTheRightPage reads it.
     */
    private void startMain(AuthRightRetMsg authRightRetMsg, HouseholdRightInfo householdRightInfo)
    {
        AuthRightEntry[] authRightList = authRightRetMsg.getAuthRightList();

        // An empty rights list on the first pass ends the login with a no-permission dialog; on
        // the second pass it is accepted and the addresses saved earlier are kept.
        if (authRightList == null ||
                authRightList.length == 0)
        {
            if (!ifAuthAgain)
            {
                mCustomProgressDialogManager.dismiss();
                new MaintainNoticeDialog(LoginActivity.this, getResources().getString(R.string.no_permission)).show();
                return;
            }
        }
        else
        {
            //解析所有权限，存入缓存
            saveAuthRight(authRightRetMsg);
        }
        // 是否只支持维护
        if (WappDevice.instance().isOnlySupportMaintenance() &&
                SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN) != null) {
            // Devices that only support maintenance start as maintenance users when a
            // station-management address exists; later branches may still change the role.
            characterType = CharacterType.MAINTENANCE_USER;
        }
        boolean have_operation_right = false;
        if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_OPREATION) != null) {
            have_operation_right = true;
        }
        // 户用用户
        if (householdRightInfo.getHouseHoldRight() == 2)
        {
            // Household level 2 gives a personal user, with the main server address stored as the
            // personal address.
            characterType = CharacterType.PERSONAL_USER;
            SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_PERSONAL,
                    parseUrl(localData.getServerAddress()));
            mHouseholdRightInfo = null;
        }
        // 是集控用户
        else if (SvrVarietyLocalData.getInstance().getGroupIP() != null)
        {
            // A group user with operation rights and group type 0 is asked to choose: hideType 0
            // for household level 1, hideType 3 otherwise. Without operation rights, level 1 with
            // group type 0 asks with hideType 2, and any level other than 1 becomes GROUP_USER
            // directly.
            if (have_operation_right)
            {
                if (householdRightInfo.getHouseHoldRight() == 1)
                {
                    if (localData.getGroupType() == 0)
                    {
                        Intent loginSelectIntent = new Intent(mContext, LoginSelectActivity.class);
                        loginSelectIntent.putExtra("hideType", 0);
                        // The role is set later in onActivityResult from the result code; the
                        // dialog is closed while the choice screen is open.
                        startActivityForResult(loginSelectIntent, 0);
                        mCustomProgressDialogManager.dismiss();
                        mHouseholdRightInfo = null;
                        return;
                    }
                }
                else
                {
                    if (localData.getGroupType() == 0)
                    {
                        Intent loginSelectIntent = new Intent(mContext, LoginSelectActivity.class);
                        loginSelectIntent.putExtra("hideType", 3);
                        startActivityForResult(loginSelectIntent, 0);
                        mCustomProgressDialogManager.dismiss();
                        mHouseholdRightInfo = null;
                        return;
                    }
                }
            }
            else
            {
                if (householdRightInfo.getHouseHoldRight() == 1)
                {
                    if (localData.getGroupType() == 0)
                    {
                        Intent loginSelectIntent = new Intent(mContext, LoginSelectActivity.class);
                        loginSelectIntent.putExtra("hideType", 2);
                        startActivityForResult(loginSelectIntent, 0);
                        mCustomProgressDialogManager.dismiss();
                        mHouseholdRightInfo = null;
                        return;
                    }
                }
                else
                {
                    characterType = CharacterType.GROUP_USER;
                    WappDevice.instance().setCharacterType(characterType);
                }
            }
        }
        // 不是集控用户
        else
        {
            // 是托管用户
            if (householdRightInfo.getHouseHoldRight() == 1)
            {
                // Household level 1 without a group address: with operation rights the user
                // chooses (hideType 1), otherwise the user becomes a trusteeship user served from
                // the main server address.
                if (have_operation_right)
                {
                    Intent loginSelectIntent = new Intent(mContext, LoginSelectActivity.class);
                    loginSelectIntent.putExtra("hideType", 1);
                    startActivityForResult(loginSelectIntent, 0);
                    mCustomProgressDialogManager.dismiss();
                    mHouseholdRightInfo = null;
                    return;
                }
                characterType = CharacterType.TRUSTEESHIP_USER;
                SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_TRUSTEESHIP,
                        parseUrl(localData.getServerAddress()));
                mHouseholdRightInfo = null;
            }
            else
            {
                // Maintenance path. The first pass fetches the app-KPI address (reply 2805), which
                // may lead to a second login there; the second pass goes straight to the version
                // request. ifAuthAgain is set in both cases, and the return skips the common tail
                // below.
                if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN) != null &&
                        !characterType.equals(CharacterType.GROUP_USER)) {
                    characterType = CharacterType.MAINTENANCE_USER;
                    WappDevice.instance().setCharacterType(characterType);
                    // 首次授权时先请求APP的ip列表，再次授权时直接请求版本
                    if (!ifAuthAgain)
                    {
                        String serverAddress = localData.getServerAddress();
                        String serverAddr = parseUrl(serverAddress);
                        XmppAppKpiIpReqMSG reqMSG = new XmppAppKpiIpReqMSG(serverAddr);
                        // A send failure closes the dialog; ifAuthAgain is still set below.
                        if (!mAuthMgr.requestAppKpiIp(mHandler, reqMSG))
                        {
                            mCustomProgressDialogManager.dismiss();
                            Log.i("requestAppKpiIp", "requestAppKpiIp failed");
                        }
                    }
                    else
                    {
                        requestVersion();
                    }
                    ifAuthAgain = true;
                    return;
                }
                else if (SvrVarietyLocalData.getInstance().getCenterIP()
                        != null && characterType
                        .equals(CharacterType.INVALID_USER))
                {
                    // Only a user still without a role becomes OPERATIONS_USER through a centre
                    // address.
                    characterType = CharacterType.OPERATIONS_USER;
                }
            }
        }
        // Common tail for every role not handled by an early return. Example: group type 0, no
        // group address, household level 0, no station-management address but a centre address
        // gives OPERATIONS_USER, then requestVersion, reply 1005, and a station list request in
        // jumpToTheRightPage.
        WappDevice.instance().setCharacterType(characterType);
        /** 是否有运维权限 **/
        if (localData.getGroupType() != 0
                && SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_OPREATION) != null) {
            // A non-zero group type with operation rights: with a group address the user chooses
            // (hideType 4), otherwise the maintenance-centre list follows the version reply.
            isOperation = true;
            if (SvrVarietyLocalData.getInstance().getGroupIP() != null) {
                Intent loginSelectIntent = new Intent(mContext, LoginSelectActivity.class);
                loginSelectIntent.putExtra("hideType", 4);
                startActivityForResult(loginSelectIntent, 0);
                mCustomProgressDialogManager.dismiss();
            } else {
                isMaintainCenter = true;
                requestVersion();
            }
        } else if (characterType.equals(CharacterType.INVALID_USER)
                && SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_OPREATION) != null) {
            // A user with no role but with operation rights also goes on to the maintenance-centre
            // list.
            isMaintainCenter = true;
            requestVersion();
        } else {
            // 获取版本查看设备是否支持部分业务功能
            requestVersion();
        }
    }

    /**
     * 存储所有IP路径
     * @param authRightRetMsg
     */
    private void saveAuthRight(AuthRightRetMsg authRightRetMsg)
    {
        // Stores each entry's server address under its right type, skipping null and INVALID
        // types. startMain calls this only after checking the list is non-null and non-empty.
        AuthRightEntry[] authRightList = authRightRetMsg.getAuthRightList();

        for (AuthRightEntry authRightEntry : authRightList) {
            AuthRightType authRight = authRightEntry.getAuthRight();
            if (null != authRight && AuthRightType.INVALID != authRight) {
                Log.i(TAG, "AuthRight is " + authRight.toString() +
                        ". The server ip is " + authRightEntry.getServerIP());
                SvrVarietyLocalData.getInstance().setData(authRight, authRightEntry.getServerIP());
            }
        }
    }

    /**
     * 跳转到指定的主页
     */
    private void jumpToTheRightPage()
    {
        // Reads the role from WappDevice, where startMain and onActivityResult store it; this
        // local variable hides the field of the same name.
        CharacterType characterType = WappDevice.instance().getCharacterType();

        switch (characterType)
        {

        case PERSONAL_USER:
            Log.i(TAG, "It is PERSONAL_USER.");
            enterFunctionPage(new Intent(mContext, PersonalOverviewActivity.class));
            break;

        case MAINTENANCE_USER:
            Log.i(TAG, "It is MAINTENANCE_USER.");
            String serverVersion = SvrVarietyLocalData.getInstance().getSrvVersion();
            Log.i(TAG, "server version is:" + serverVersion);

            if (serverVersion == null)
            {
                Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                return;
            }

            // Servers older than IES3.0.0 by srvVersionCompare open PowerMaintainOverviewActivity
            // directly; newer ones first load the plant list from the station-management address
            // (reply 510).
            if (Utils.srvVersionCompare(serverVersion, "IES3.0.0") < 0)
            {
                enterFunctionPage(new Intent(mContext, PowerMaintainOverviewActivity.class));
            }
            else
            {
                PlantInfoProviderImpl instanticateImpl = PlantInfoProviderImpl.getInstance();
                String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
                Map<String, String> params = new HashMap<String, String>();
                params.put("userName", LocalData.getInstance().getLoginUserName());
                if (!instanticateImpl.requestPlantList(mHandler, url, null, params))
                {
                    if (mCustomProgressDialogManager != null &&
                            mCustomProgressDialogManager.isShowing()) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    Log.i(TAG, "PLANT_LIST load_data_failed");
                }
            }
            break;

        case OPERATIONS_USER:
            // Requests the yearly station info list for this user from the centre address; the
            // reply is handled as 409, and a send failure is only logged.
            if (SvrVarietyLocalData.getInstance().getSrvVersion() != null)
            {
                Log.i(TAG, "It is OPERATIONS_USER.");
                OptMsgHead optMsgHead = new OptMsgHead(ReqType.STATION_INFO_LIST, StatisticUnit.YEAR,
                        System.currentTimeMillis());
                Map<String, String> optionalParam = new HashMap<String, String>();
                optionalParam.put("userName", LocalData.getInstance().getLoginUserName());
                optMsgHead.setOptionalParam(optionalParam);
                if (!OperationMgr.getInstance().request(mHandler,
                        SvrVarietyLocalData.getInstance().getCenterIP(), optMsgHead))
                {
                    Log.i(TAG, "STATION_INFO_LIST load_data_failed");
                }
            }
            break;

        case TRUSTEESHIP_USER:
            Log.i(TAG, "It is TRUSTEESHIP_USER.");
            enterFunctionPage(new Intent(mContext, HouseholdOverviewActivity.class));
            break;

        case GROUP_USER:
            Log.i(TAG, "It is GROUP_USER.");
            Intent intent = null;
            // Group types 1 and 2 (the zone and centre constants) turn on the ticket and push
            // flags, start XiexinPushService and open MainTabLayoutActivity. Other group types
            // pick the home page by whether the new-version right address exists.
            if (localData.getGroupType() == GROUP_ZONE || localData.getGroupType() == GROUP_CENTER)
            {
                LocalData.getInstance().setTicketIsXiexin(true);
                LocalData.getInstance().setXiexinOpenPush(true);
                intent = new Intent(mContext, MainTabLayoutActivity.class);
                final Intent intentPush = new Intent(mContext, XiexinPushService.class);
                mContext.startService(intentPush);
            }
            else
            {
                if (localData.isATeSiVersion720())
                {
                    LocalData.getInstance().setXiexinOpenPush(true);
                    final Intent intentPush = new Intent(mContext, XiexinPushService.class);
                    mContext.startService(intentPush);
                }
                if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_CHD_NEW_VERSION)
                        != null) {
                    intent = new Intent(mContext, GroupHomeActivityJyt.class);
                } else {
                    intent = new Intent(mContext, OperateOverViewActivity.class);
                }
            }
            // haveJump lets a group user's home page open only once per activity instance;
            // beforeLogin does not reset it.
            if (!haveJump)
            {
                enterFunctionPage(intent);
                haveJump = true;
            }
            break;

        // No role was found after the version reply, so the no-permission dialog is shown and the
        // screen stays.
        case INVALID_USER:
            mCustomProgressDialogManager.dismiss();
            new MaintainNoticeDialog(LoginActivity.this, getResources().getString(R.string.no_permission)).show();
            break;

        default:
            break;
        }
    }

    /**
     * Guards the GROUP_USER navigation in jumpToTheRightPage.
     */
    private boolean haveJump = false;

    /**
     * Jump to the main page.
     */
    private void enterFunctionPage(Intent intent)
    {
        // Final step of a successful login: records the user in history with the current time,
        // starts LocationService for ATeSi versions that have a patrol or defect address, then
        // opens the page and finishes this activity.
        mCustomProgressDialogManager.dismiss();
        LicenseUtil.initLicenseToast();
        UserInfoItem loginUserInfo = new UserInfoItem(System.currentTimeMillis(), mEtLoginUser.getText().toString()
                .trim());
        // The password is stored in the history row only when remember-password is checked, so
        // initLoginInfo and the popup can refill it later.
        if (mChkLoginMemorize != null && mChkLoginMemorize.isChecked())
        {
            loginUserInfo.setUserPw(mEtLoginPwd.getText().toString());
        }
        appDatabaseImpl.addUserInfoItem(loginUserInfo);
        if (SvrVarietyLocalData.getInstance().isATeSiVersion())
        {
            if (!TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_PATROL))
                    || !TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_DEFECT))) {
                Intent mIntent = new Intent(this, LocationService.class);
                startService(mIntent);
            }
        }
        startActivity(intent);
        finish();
    }

    /**
     * Remove all http request in okHttp.
     */
    private void removeMessage()
    {
        // Cancels every OkHttp request whose tag is in okhttpTags.
        for (Integer tag : okhttpTags)
        {
            OkHttpUtils.getInstance().cancelTag(tag);
        }
    }

    private String parseUrl(String countextz)
    {
        String context = countextz;
        if (!context.startsWith("http://") && !context.startsWith("https://"))
        {
            context = "http://" + context;
        }
        if (!context.endsWith("/"))
        {
            context = context + "/";
        }
        return context;
    }

    /**
     * Second login to the app-KPI address through loginWithToken, using the same name and
     * password; the reply arrives as 1001 while mAuthRightRetMsg is set. A send failure only shows
     * a toast.
     */
    private void loginToIp(String serverIp)
    {
        String loginUserName = mEtLoginUser.getText().toString().trim();
        String loginUserPwd = mEtLoginPwd.getText().toString();
        int devType = WappDevice.instance().getDeviceType().getDeviceType();
        String appVersion = WApplication.getVersionName();
        LoginReqMsg loginReqMsg = new LoginReqMsg(serverIp, loginUserName, loginUserPwd, devType, appVersion);

        if (!mAuthMgr.loginWithToken(mHandler, loginReqMsg))
        {
            Toast.makeText(LoginActivity.this,
                    LoginActivity.this.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each tag equals an mHandler message code, covering every case except the risk-level message
     * 12.
     */
    private void initOkhttpTags()
    {
        okhttpTags.add(1001);
        okhttpTags.add(1004);
        okhttpTags.add(2912);
        okhttpTags.add(1005);
        okhttpTags.add(409);
        okhttpTags.add(2805);
        okhttpTags.add(510);
        okhttpTags.add(2647);
        okhttpTags.add(2953);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_login_setting:
            new OptionDialog(mContext).show();
            break;
        case R.id.iv_dropdown:
            // hideSoftInputFromWindow returns true when it hid the keyboard, so a tap while the
            // keyboard is open only hides it, and a later tap toggles the history popup.
            if (!inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0))
            {
                if (mPopupWindow == null || !mPopupWindow.isShowing())
                {
                    showPopupWindow();
                }
                else
                {
                    mPopupWindow.dismiss();
                }
            }
            break;
        case R.id.btn_login:
            // While LocalData reports a first-time login, the button only shows the privacy-policy
            // dialog.
            if (LocalData.getInstance().getIsFirstTimeLogin()) {
                privacyPolicyDialog.show();
                return;
            }
            // beforeLogin must run first so the replies of this attempt are not read against the
            // previous attempt's state.
            beforeLogin();
            login();
            break;
        default:
            break;
        }
    }

    private void showPopupWindow()
    {
        // An existing popup is shown again as it was built, so its list reflects mUserInfoItems at
        // the time it was first created.
        if (mPopupWindow != null && !mPopupWindow.isShowing())
        {
            mPopupWindow.setFocusable(true);
            mPopupWindow.showAsDropDown(mEtLoginUser, 0, 0);
            return;
        }
        // Builds the name list in history order and sizes the popup to the width of the user name
        // field.
        ListView contentView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.history_select_popup, null);
        ArrayList<String> datas = new ArrayList<>();
        for (UserInfoItem mUserInfoItem : mUserInfoItems)
        {
            datas.add(mUserInfoItem.getUserName());
        }
        HistoryItemAdapter adapter = new HistoryItemAdapter();
        contentView.setAdapter(adapter);
        adapter.setDatas(datas);

        mPopupWindow = new PopupWindow(contentView, mEtLoginUser.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable set together with outside-touchable lets touches outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(mEtLoginUser, 0, 0);
    }

    /**
     * Repeats only the 710 thresholds of verFit for the second login's version, without clearData
     * or the other flags; a version without 710 changes nothing.
     */
    private void verFit710(LoginRetMsg loginRetMsg)
    {

        if (loginRetMsg.getVerion().contains("710"))
        {
            try
            {
                if (Utils.versionCompareNew(loginRetMsg.getVerion(), "IEMSPV710V100R005C00SPC100") < 0)
                {
                    LocalData.getInstance().setShowNewMessageBox(false);
                }
                else
                {
                    LocalData.getInstance().setShowNewMessageBox(true);
                }
                if (Utils.versionCompareNew(loginRetMsg.getVerion(), "IEMSPV710V200R005C00SPC200") < 0)
                {
                    SvrVarietyLocalData.getInstance().setCanRequestLicense(false);
                }
                else
                {
                    SvrVarietyLocalData.getInstance().setCanRequestLicense(true);
                }

                if (Utils.versionCompareNew1(loginRetMsg.getVerion(), "IEMSPV710V100R005C00SPC100") < 0)
                {
                    LocalData.getInstance().setIs630Node(false);
                }
                else
                {
                    LocalData.getInstance().setIs630Node(true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Result codes from LoginSelectActivity set the chosen role and continue with the version
     * request; the request code is ignored. Codes 1 and 4 give GROUP_USER, 2 a trusteeship user on
     * the main server address, 3 the maintenance-centre list. Only codes 1 and 2 reopen the
     * progress dialog; any other code, such as a cancelled choice, does nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        Log.i(TAG, "onActivityResult result code is:" + resultCode);
        switch (resultCode) {
        case 1:
            characterType = CharacterType.GROUP_USER;
            WappDevice.instance().setCharacterType(characterType);
            mCustomProgressDialogManager.show();
            requestVersion();
            break;

        case 2:
            characterType = CharacterType.TRUSTEESHIP_USER;
            WappDevice.instance().setCharacterType(characterType);
            SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_TRUSTEESHIP,
                    parseUrl(localData.getServerAddress()));
            mCustomProgressDialogManager.show();
            requestVersion();
            break;

        case 3:
            isMaintainCenter = true;
            requestVersion();
            break;

        case 4:
            characterType = CharacterType.GROUP_USER;
            WappDevice.instance().setCharacterType(characterType);
            requestVersion();
            break;

        default:
            break;
        }
    }

    /**
     * Reloads the user history each time the screen becomes visible and reveals the dropdown if
     * any exists; it never hides the dropdown here. The privacy dialog is shown while LocalData
     * reports a first-time login.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        mUserInfoItems.clear();
        appDatabaseImpl.getSortedUserInfoItems(mUserInfoItems);
        Log.i(TAG, "Get user history info. The user number is:" + mUserInfoItems.size());
        if (!mUserInfoItems.isEmpty())
        {
            mIvDropdown.setVisibility(View.VISIBLE);
        }
        if (LocalData.getInstance().getIsFirstTimeLogin()) {
            privacyPolicyDialog.show();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses the dialogs tied to this activity so they do not outlive its window.
        mCustomProgressDialogManager.dismiss();
        if(privacyPolicyDialog != null){
            privacyPolicyDialog.dismiss();
        }
    }

    /**
     * Adapter for the history popup; each row shows a user name with a delete icon.
     */
    private class HistoryItemAdapter extends BaseAdapter
    {
        private List<String> datas;

        /**
         * Copies the given names into its own list, so later changes to the caller's list do not
         * change the rows.
         */
        public void setDatas(List<String> datas)
        {
            if (this.datas == null)
            {
                this.datas = new ArrayList<String>();
            }
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position)
        {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * ViewHolder reuse: a row is inflated and tagged only when no recycled view is passed in.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.history_list_item, null, false);
                viewHolder = new ViewHolder();
                viewHolder.userName = (TextView) convertView.findViewById(R.id.station_name);
                viewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final String name = datas.get(position);
            if (name != null)
            {
                viewHolder.userName.setText(name);
                // Delete removes the name from the list and the database, using the position bound
                // to this row; notifyDataSetChanged rebinds the rows so later rows get their new
                // positions. An empty list hides the dropdown and closes the popup, and if the
                // deleted name is in the user field, both fields are cleared.
                viewHolder.deleteImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        datas.remove(position);
                        appDatabaseImpl.deleteUserInfoByName(name);
                        notifyDataSetChanged();
                        if (datas.size() == 0)
                        {
                            mIvDropdown.setVisibility(View.GONE);
                            mPopupWindow.dismiss();
                        }
                        if (name.equals(mEtLoginUser.getText().toString()))
                        {
                            mEtLoginUser.setText("");
                            mEtLoginPwd.setText("");
                        }
                    }
                });
                // Picking a name reloads that row from the database, fills both fields and moves
                // focus to the password; if the row no longer exists, the popup just closes.
                viewHolder.userName.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        UserInfoItem infoItem = appDatabaseImpl.getUserInfoItemByName(name);
                        if (infoItem == null)
                        {
                            mPopupWindow.dismiss();
                            return;
                        }
                        mEtLoginUser.setText(infoItem.getUserName());
                        mEtLoginPwd.setText(infoItem.getUserPw());
                        mEtLoginPwd.requestFocus();
                        mPopupWindow.dismiss();
                    }
                });
            }
            return convertView;
        }

        class ViewHolder
        {
            public ImageView deleteImg;

            public TextView userName;
        }
    }

    /**
     * Permission results are not acted on; the method body is empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
