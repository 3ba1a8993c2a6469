/*
 * Builds the top-right menu popup for the hosting activity and handles every action picked from
 * it: sharing, the run daily report, changing the password, about or settings, assets update,
 * switching between the maintenance and operation views, logout and exit. The constructor inflates
 * the menu once and decides which items are visible from the context's activity class and from
 * values held in LocalData and SvrVarietyLocalData. Password changes pass through a chain of
 * dialogs and requests sent through AuthMgr, and the replies come back into parseModifyRetMsg. The
 * mContext must be an Activity, because several paths cast it.
 */
package com.altania.wapp.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.CharacterType;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.mqtt.XiexinPushService;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.LogoutRetMsg;
import com.altania.wapp.platform.auth.ModifyReqMsg;
import com.altania.wapp.platform.auth.ModifyRetMsg;
import com.altania.wapp.platform.device.WappDevice;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.StrUtil;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.household.HouseholdOverviewActivity;
import com.altania.wapp.ui.household.PersonalOverviewActivity;
import com.altania.wapp.ui.maintain.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;
import com.altania.wapp.ui.operate.center.StationRunDailyActivity;
import com.altania.wapp.ui.operate.center.newcenter.SettingActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.altania.wapp.wxapi.CreateWXAPIObj;

import java.util.HashMap;

/**
 * Acts as the click listener for every menu item and dialog button it creates, and as the text
 * watcher for the three password fields, so a single onClick switch on view ids drives all of the
 * UI flow.
 */
public class MainMenuPopupWindow implements View.OnClickListener, TextWatcher
{
    private static final String TAG = "MainMenuPopupWindow";

    private LinearLayout mPlantRunDaily;

    private LinearLayout mExit;

    private PopupWindow mPopupWindow;

    private LinearLayout mChangePassword;

    private LinearLayout mAbout;

    private LinearLayout mLogout;

    private LinearLayout mShareTo;

    private View mDivider;

    private LinearLayout mAssetsUpdate;

    private LinearLayout mClearMaintain;

    private ImageView mUpdateIcon;

    private ImageView ivAbout;

    private TextView tvAbout;

    /**
     * Created in initPopupWindw, so it exists only after the constructor has run; both network
     * requests show it before sending and dismiss it when sending fails.
     */
    CustomProgressDialogManager mCustomProgressDialogManager;

    Context mContext;

    /**
     * Handed to AuthMgr and GroupKpiProvider as the target for their request results.
     */
    Handler mHandler;

    NotificationManager manager;

    private EditText mConfirmPwd;

    private EditText mOldPwd;

    private Button mButtonOk;

    private Button mButtonCancel;

    EditText mNewPwd;

    /**
     * New password last read from mNewPwd; parseModifyRetMsg stores it as the login password once
     * a change succeeds.
     */
    private String mPwd;

    AuthMgr mAuthMgr;

    private Dialog changePasswordSuccessDialog;

    private Dialog changePasswordErrorDialog;

    private Dialog aboutDialog;

    private Dialog passwordDialog;

    private View mPasswordLayout;

    private View mAboutLayout;

    private View changePasswordSuccessLayout;

    private View changePasswordErrorLayout;

    private LinearLayout maintenance;

    private LinearLayout operate;

    /**
     * Station id passed to StationRunDailyActivity as OPERATION_ID; it stays null until
     * setmStationId is called.
     */
    private String mStationId;

    private AlertDialog logoutDialog;

    private AlertDialog exitDialog;

    /**
     * Set only by setUpdateIconState; the update item reads it to choose between a toast and the
     * update broadcast.
     */
    private boolean mNeedUpdated = false;

    /**
     * Assigned in initPopupWindw and then used by the request, logout and password methods, so
     * those depend on the constructor having finished.
     */
    LocalData localData;

    private ScrollView mScrollView;

    private View mViewGroup;

    private com.tencent.mm.opensdk.openapi.IWXAPI api;

    private InputMethodManager mInputMethodManager;

    private View notice910Layout;
    
    private View notice910ErrorLayout;
    
    private Dialog changePassowrd910Dialog;
    
    private Dialog changePassowrd910ErrorDialog;
    
    /**
     * Tracks which step of the two-request password change is in progress: false while the first
     * request's reply is expected, true after it succeeded and the modifyPwd710 request was sent.
     * Error replies use it to pick a dialog over a toast.
     */
    private boolean isSuccess910 = false;

    private boolean isOperation = false;

    /**
     * Old password kept from modifyPwd so that modifyPwd710 and its retry can resend it after the
     * password dialog has closed.
     */
    private String mOldPwdString;

    /**
     * The order matters here: mContext and mHandler must be set before initPopupWindw, which reads
     * the context's class and creates the progress dialog manager that the requests rely on.
     */
    public MainMenuPopupWindow(Context context)
    {
        mContext = context;
        mHandler = new MainMenuMessageHandler(this);
        manager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // 将应用的appId注册到微信
        regToWx();

        mAuthMgr = AuthMgr.getInstance();

        initPopupWindw();
    }

    /**
     * Creates the WeChat API object through CreateWXAPIObj and registers the app id with it, once
     * per popup instance.
     */
    private void regToWx()
    {
        api = CreateWXAPIObj.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);

        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Asks for the first page of maintenance centres (20 per page) at the current time shifted
     * into the server time zone stored in LocalData. A false return means nothing was sent, so the
     * progress dialog is closed at once; otherwise it stays open for the reply.
     */
    private void requestMaintainCenterIpList()
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        mCustomProgressDialogManager.show();

        long startTime = Utils.timeMobileToServer(System.currentTimeMillis(),
            LocalData.getInstance().getTimeZone());
        params.put("page", "1");
        params.put("pageSize", "20");
        params.put("statisticTime", String.valueOf(startTime));

        if (!GroupKpiProvider.getInstance().requestGroupKpi(GroupReqType.GROUP_MAINTAIN_CENTER, mHandler,
            parseUrl(localData.getServerAddress()), params))
        {
            mCustomProgressDialogManager.dismiss();
        }
    }

    /**
     * Safe to call at any time: it does nothing when the popup was never shown or is already
     * closed.
     */
    public void disimiss()
    {
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }

    }

    /**
     * Inflates the menu and sets each item's visibility. The order matters because later
     * setVisibility calls override earlier ones: share and change password can be turned on or off
     * in several steps, and the final MaintainCenterActivity or join-maintain-centre block has the
     * last word.
     */
    private void initPopupWindw()
    {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.common_menu, null);
        
        mChangePassword = (LinearLayout)contentView.findViewById(R.id.change_password);
        TextView tv = (TextView)contentView.findViewById(R.id.tv_text_change_psw);
        tv.setText(Html.fromHtml(mContext.getResources().getString(R.string.change_password_option)));

        mAbout = (LinearLayout)contentView.findViewById(R.id.my_about);
        tvAbout = (TextView)contentView.findViewById(R.id.tv_about);
        ivAbout = (ImageView)contentView.findViewById(R.id.iv_about);

        mLogout = (LinearLayout)contentView.findViewById(R.id.logout);

        mExit = (LinearLayout)contentView.findViewById(R.id.exit);

        mShareTo = (LinearLayout)contentView.findViewById(R.id.share_to);

        mDivider = contentView.findViewById(R.id.v_divider);

        mAssetsUpdate = (LinearLayout)contentView.findViewById(R.id.update);

        mUpdateIcon = (ImageView)contentView.findViewById(R.id.iv_update);

        mPlantRunDaily = (LinearLayout)contentView.findViewById(R.id.run_daily);

        mClearMaintain = (LinearLayout)contentView.findViewById(R.id.clear_maintain);

        TextView runDailyTitle = (TextView)contentView.findViewById(R.id.tv_run_daily);

        maintenance = (LinearLayout)contentView.findViewById(R.id.switch_maintenance);
        operate = (LinearLayout)contentView.findViewById(R.id.switch_operate);

        runDailyTitle.setText(Html.fromHtml(mContext.getResources().getString(R.string.run_daily)));
        // Share, with its divider, is shown for every host except PowerMaintainOverviewActivity.
        if (!(mContext instanceof PowerMaintainOverviewActivity))
        {
            mDivider.setVisibility(View.VISIBLE);
            mShareTo.setVisibility(View.VISIBLE);
        }
        // Only these three hosts relabel the item with R.string.about. onClick compares the label
        // to that string to decide between the about dialog and SettingActivity, so changing this
        // text also changes what the item does.
        if (mContext instanceof HouseholdOverviewActivity || mContext instanceof PersonalOverviewActivity
            || mContext instanceof MainTabLayoutActivity)
        {
            tvAbout.setText(mContext.getResources().getString(R.string.about));
            ivAbout.setImageResource(R.drawable.about);
        }

        String isShowImage = SvrVarietyLocalData.getInstance().getIsImage();
        if ("true".equals(isShowImage))
        {
            mChangePassword.setVisibility(View.GONE);
        }

        localData = LocalData.getInstance();
        // The switch items show only for a non-zero group type, a stored IP for the matching right
        // and the right host activity; otherwise they stay at their layout default and get no
        // listener.
        if (localData.getGroupType() != 0
            && SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_OPREATION) != null
            && mContext instanceof MainTabLayoutActivity)
        {
            maintenance.setOnClickListener(this);
            maintenance.setVisibility(View.VISIBLE);
        }
        if (localData.getGroupType() != 0
            && SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_CENTRALIZED_MAN) != null
            && mContext instanceof MaintainCenterActivity)
        {
            operate.setOnClickListener(this);
            operate.setVisibility(View.VISIBLE);
        }

        // Assets update needs a server version of at least IES3.0.0 according to
        // Utils.srvVersionCompare and a maintenance character type; a null version skips the
        // check.
        String srvVersion = SvrVarietyLocalData.getInstance().getSrvVersion();
        if (srvVersion != null && Utils.srvVersionCompare(srvVersion, "IES3.0.0") >= 0)
        {
            CharacterType characterType = WappDevice.instance().getCharacterType();
            if (CharacterType.MAINTENANCE_USER.equals(characterType))
            {
                mAssetsUpdate.setVisibility(View.VISIBLE);
                mAssetsUpdate.setOnClickListener(this);
            }
        }

        mShareTo.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mPlantRunDaily.setOnClickListener(this);

        // The true flag makes the popup focusable, and the empty background lets outside touches
        // and Back close it, as the comment below explains.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键，PopupWindow都不会消失。
        // 前提是PopupWindow要设置isFocusable(true)
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        this.mCustomProgressDialogManager = new CustomProgressDialogManager(mContext, false);

        this.mInputMethodManager = (InputMethodManager)mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        
        if (mContext instanceof MaintainCenterActivity)
        {
            mChangePassword.setVisibility(View.GONE);
            mShareTo.setVisibility(View.GONE);
            
        }
        else
        {
            // When the app has joined a maintenance centre, only share is left out of the hiding,
            // and the block above may already have hidden it. Every account and app-level item is
            // removed here.
            if (LocalData.getInstance().getJoinMaintainCenter())
            {
                mChangePassword.setVisibility(View.GONE);
                mShareTo.setVisibility(View.GONE);
                mAbout.setVisibility(View.GONE);
                mExit.setVisibility(View.GONE);
                mLogout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns auto login off and blanks the stored password so that the login screen opened next
     * cannot sign in again by itself.
     */
    private void clearUserSetting()
    {
        localData.setAutoLoginIsChecked(false);
        localData.setLoginPwd("");
    }

    /**
     * Dismisses the confirmation dialog if there is one, wipes the stored credentials, sends
     * ACTION_APP_EXIT to receivers holding the app's finish permission, then starts LoginActivity
     * in a fresh task with the user name filled in. The user name is read after the wipe, which
     * clears only the password and the auto login flag. Finishing casts mContext, so it has to be
     * an Activity.
     */
    final void logout()
    {
        if (null != logoutDialog)
        {
            logoutDialog.dismiss();
        }
        // if auto login is checked, uncheck it.
        clearUserSetting();
        Intent intent = new Intent();
        intent.setAction("ACTION_APP_EXIT");
        mContext.sendBroadcast(intent, "com.altania.wapp.permission.ACTIVITY_FINISH");

        Intent i = new Intent(mContext, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("userName", localData.getLoginUserName());
        mContext.startActivity(i);
        ((Activity)mContext).finish();
    }

    /**
     * Checks the inputs in a fixed order and stops at the first failure, each with its own toast:
     * all three fields filled, old password equal to the stored login password, new password
     * passing StrUtil.isRightPwd for this user, then new password equal to its confirmation. Only
     * then is the change sent to the address from getServerAddress. The result text is logged in
     * every branch.
     */
    private void modifyPwd()
    {
        String oldPwd = mOldPwd.getText().toString();
        mPwd = mNewPwd.getText().toString();
        String pwd2 = mConfirmPwd.getText().toString();
        // get the user login information.
        String userName = localData.getLoginUserName();

        Resources res = mContext.getResources();
        String result = null;

        if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(mPwd) && !TextUtils.isEmpty(pwd2))
        {
            if (!oldPwd.equals(localData.getLoginPwd()))
            {
                result = res.getString(R.string.old_pwd_is_wrong);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
            else if (!StrUtil.isRightPwd(mPwd, userName))
            {
                // Shows the rules popup, which also empties the new password field, before the
                // toast appears.
                showPwdRulePopup();
                result = res.getString(R.string.pwd_is_wrong);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
            else if (!mPwd.equals(pwd2))
            {
                result = res.getString(R.string.pwd_is_diff);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
            else
            {
                String srvUrl = parseUrl(localData.getServerAddress());
                String sSOTOKEN = mAuthMgr.getSSOToken();
                Log.d(TAG, "modifyPwd, srvUrl=" + srvUrl + "userName=" + userName);

                mCustomProgressDialogManager.show();
                // Kept for a later modifyPwd710 call, which has no old-password field of its own
                // to read.
                mOldPwdString = oldPwd;
                ModifyReqMsg modifyReqMsg = new ModifyReqMsg(srvUrl, sSOTOKEN, userName, mPwd, oldPwd);

                boolean requestMsg = mAuthMgr.requestModifyUserInfo(mHandler, modifyReqMsg);
                
                if (!requestMsg)
                {
                    mCustomProgressDialogManager.dismiss();
                    result = res.getString(R.string.modify_pwd_fail);
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    result = "request modify password";
                }
            }

        }
        else
        {
            result = res.getString(R.string.pwd_is_empty);
            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
        }
        Log.i(TAG, result);
    }

    /**
     * Sends the same password change a second time, to the address stored under xmpp_kpi710_key,
     * using the current new-password text and the old password saved by modifyPwd. It is called
     * after the first change succeeds and again from the retry button of the error dialog.
     */
    private void modifyPwd710()
    {
        mPwd = mNewPwd.getText().toString();
        String userName = localData.getLoginUserName();
        String srvUrl = parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));

        String sSOTOKEN = mAuthMgr.getSSOToken();
        Log.d(TAG, "modifyPwd, srvUrl=" + srvUrl + "userName=" + userName);

        mCustomProgressDialogManager.show();
        
        ModifyReqMsg modifyReqMsg = new ModifyReqMsg(srvUrl, sSOTOKEN, userName, mPwd, mOldPwdString);

        boolean requestMsg = mAuthMgr.requestModifyUserInfo(mHandler, modifyReqMsg);
        
        if (!requestMsg)
        {
            mCustomProgressDialogManager.dismiss();
            String result = mContext.getResources().getString(R.string.modify_pwd_fail);
            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * OK leaves tips null, so no toast appears; every other code shows its message. In all cases
     * the app then logs out through logout().
     */
    final void parseLogoutReqMsg(LogoutRetMsg msg)
    {
        Log.i(TAG, msg.toString());
        String tips = null;
        Resources res = mContext.getResources();
        switch (msg.getRetCode())
        {
            case OK:
                Log.i(TAG, "logout OK");
                break;
            case ILLEGAL_USERNAME:
                tips = res.getString(R.string.illegal_username);
                break;
            case USERNAME_CONFLICT:
                tips = res.getString(R.string.conflict_username);
                break;
            case ILLEGAL_PASSWORD:
                tips = res.getString(R.string.illegal_password);
                break;
            case USER_NOT_LOGIN:
                tips = res.getString(R.string.user_not_login);
                break;
            default:
                tips = res.getString(R.string.logout_failed);
                break;
        }
        if (tips != null)
        {
            Log.i(TAG, tips);
            Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
        }
        // Close current activity
        logout();
    }

    /**
     * Handles a password change reply. With Is_Open_710 set, the first OK (isSuccess910 false)
     * starts the second request, saves the new password locally, closes the dialog and sets
     * isSuccess910; the next OK shows the success dialog. Without that flag a single OK completes
     * the change. Failures show the error notice dialog when isSuccess910 is true, and otherwise a
     * toast or the error dialog.
     */
    final void parseModifyRetMsg(ModifyRetMsg msg)
    {
        switch (msg.getRetCode())
        {
            case OK:
                Log.i(TAG, "Modify password OK");
                if (LoginActivity.Is_Open_710 == true)
                {
                    if (isSuccess910 == false)
                    {
                        modifyPwd710();
                        // The password has been modified, and the current user login password should be modified on the client too
                        localData.setLoginPwd(mPwd);
                        passwordDialog.dismiss();
                        isSuccess910 = true;
                    }
                    else
                    {
                        // passwordDialog was already dismissed on the first success, so this
                        // second dismiss finds it closed.
                        showChangePasswordSuccessDialog();
                        passwordDialog.dismiss();
                    }
                }
                else
                {
                    showChangePasswordSuccessDialog();
                    // The password has been modified, and the current user login password should be modified on the client too
                    localData.setLoginPwd(mPwd);
                    passwordDialog.dismiss();
                }
                break;
            case USED_PASSWORD:
                //如果是910界面发起的修改密码，参数传输密码相同时，提示系统异常,如果是同一个界面，提示具体的错误信息
                if(isSuccess910 == true)
                {
                    show910NoticeErrorDialog("生产系统");
                }
                else
                {
                    Toast.makeText(mContext, R.string.used_password, Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Modify password fail: " + msg.getRetCode().getMessage());
                break;
            case SAME_PASSWORD:
                if(isSuccess910 == true)
                {
                    show910NoticeErrorDialog("生产系统");
                }
                else
                {
                    Toast.makeText(mContext, R.string.same_password, Toast.LENGTH_SHORT).show();
                }
                Log.i(TAG, "Modify password fail: " + msg.getRetCode().getMessage());
                break;
            default:
                if(isSuccess910 == true)
                {
                    show910NoticeErrorDialog("生产系统");
                }
                else
                {
                    showChangePasswordErrorDialog();
                }
                Log.i(TAG, "Modify password fail: " + msg.getRetCode().getMessage());
                break;
        }
    }

    /**
     * Adds the "http://" prefix and the trailing "/" to a server address where missing.
     * 
     * @param serverAddress
     * @return
     */
    final String parseUrl(String serverAddress)
    {
        String strUrlPrefix = "http://";
        String srvUrl = serverAddress;
        if (!srvUrl.startsWith("http://") && !srvUrl.startsWith("https://"))
        {
            srvUrl = strUrlPrefix + srvUrl;
        }

        if (!srvUrl.endsWith("/"))
        {
            srvUrl = srvUrl + "/";
        }
        return srvUrl;
    }
    
    /**
     * Builds a new confirmation dialog on each call. Touches outside it do not close it, so the
     * user has to pick one of the two buttons, and each button's listener holds this instance.
     */
    private AlertDialog createLogoutDialog()
    {
        String message = mContext.getResources().getString(R.string.logout_yes);
        String positiveButtonString = mContext.getResources().getString(R.string.determine);
        String negativeButtonString = mContext.getResources().getString(R.string.cancel);
        MainMenuLogoutConfirmClickListener logoutListener = new MainMenuLogoutConfirmClickListener(this);
        MainMenuDialogDismissClickListener listener = new MainMenuDialogDismissClickListener(this);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton(
            positiveButtonString, logoutListener).setNegativeButton(negativeButtonString, listener).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same shape as the logout dialog, with the exit message and the exit and dismiss listeners.
     */
    private AlertDialog createExitDialog()
    {
        String message = mContext.getResources().getString(R.string.exit_yes);
        String positiveButtonString = mContext.getResources().getString(R.string.determine);
        String negativeButtonString = mContext.getResources().getString(R.string.cancel);
        Popup1ExitListener logoutListener = new Popup1ExitListener(this);
        Popup1DismissListener listener = new Popup1DismissListener(this);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton(
            positiveButtonString, logoutListener).setNegativeButton(negativeButtonString, listener).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Inflates a new layout each time and rebinds the field and button references, so the fields
     * used by modifyPwd and showPwdRulePopup always belong to the dialog shown last. Each field
     * gets this as its watcher, which filters out disallowed characters.
     */
    private void showChangePasswordDialog()
    {

        mPasswordLayout = LayoutInflater.from(mContext).inflate(R.layout.common_change_password_dialog, null);
        mOldPwd = (EditText)mPasswordLayout.findViewById(R.id.et_old_pwd);
        mNewPwd = (EditText)mPasswordLayout.findViewById(R.id.et_new_pwd);
        mConfirmPwd = (EditText)mPasswordLayout.findViewById(R.id.et_confirm_pwd);
        mOldPwd.addTextChangedListener(this);
        mNewPwd.addTextChangedListener(this);
        mConfirmPwd.addTextChangedListener(this);
        mButtonCancel = (Button)mPasswordLayout.findViewById(R.id.button_modify_cancel);
        mButtonCancel.setOnClickListener(this);
        mButtonOk = (Button)mPasswordLayout.findViewById(R.id.button_modify_ok);
        mButtonOk.setOnClickListener(this);

        mOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mOldPwd.requestFocus();

        passwordDialog = new Dialog(mContext, R.style.Theme_dialog);
        passwordDialog.setContentView(mPasswordLayout);
        passwordDialog.show();

    }

    /**
     * Both buttons in this dialog only close it, through onClick.
     */
    private void showChangePasswordSuccessDialog()
    {
        changePasswordSuccessLayout = LayoutInflater.from(mContext)
            .inflate(R.layout.common_change_password_success, null);
        TextView cancle = (TextView)changePasswordSuccessLayout.findViewById(R.id.tv_change_password_success_cancle);
        cancle.setOnClickListener(this);
        TextView ok = (TextView)changePasswordSuccessLayout.findViewById(R.id.tv_change_password_success_ok);
        ok.setOnClickListener(this);

        changePasswordSuccessDialog = new Dialog(mContext, R.style.Theme_dialog);
        changePasswordSuccessDialog.setContentView(changePasswordSuccessLayout);
        changePasswordSuccessDialog.show();
    }

    /**
     * The layout's content text view is looked up, but no text is set on it here.
     */
    private void showChangePasswordErrorDialog()
    {
        changePasswordErrorLayout = LayoutInflater.from(mContext).inflate(R.layout.common_change_password_error, null);

        TextView content = (TextView)changePasswordErrorLayout.findViewById(R.id.tv_change_password_error_content);
        TextView cancle = (TextView)changePasswordErrorLayout.findViewById(R.id.tv_change_password_error_cancle);
        cancle.setOnClickListener(this);
        TextView ok = (TextView)changePasswordErrorLayout.findViewById(R.id.tv_change_password_error_ok);
        ok.setOnClickListener(this);

        changePasswordErrorDialog = new Dialog(mContext, R.style.Theme_dialog);
        changePasswordErrorDialog.setContentView(changePasswordErrorLayout);
        changePasswordErrorDialog.show();
    }

    /**
     * Shows the app version from WApplication and the device version from SvrVarietyLocalData. A
     * version containing V200 but not PVMS gets every "PV" replaced, so "PV-V200C10" becomes
     * "PVMS-V200C10"; an empty or null version is passed through as it is.
     */
    private void showAboutDialog()
    {
        mAboutLayout = LayoutInflater.from(mContext).inflate(R.layout.common_about_dialog, null);
        TextView companyText = (TextView)mAboutLayout.findViewById(R.id.tv_text_about_company);
        companyText.setText(Html.fromHtml(mContext.getResources().getString(R.string.about_company)));
        String version;
        String innerVersion;

        // 获得软件版本号
        version = WApplication.getVersionName();
        // 显示软体版本资讯
        TextView currentVersionNumber = (TextView)mAboutLayout.findViewById(R.id.tv_current_version_number);
        currentVersionNumber.setText(version);

        // 显示内部设备软件版本资讯
        TextView innerVersionView = (TextView)mAboutLayout.findViewById(R.id.tv_inner_version);

        innerVersion = SvrVarietyLocalData.getInstance().getVersion();
        if(!TextUtils.isEmpty(innerVersion) && innerVersion.contains("V200") && !innerVersion.contains("PVMS"))
        {
            //如果查询内部版本不包含PVMS，且版本号的前缀为V200，则在PV的中微换成PVMS
            innerVersion = innerVersion.replace("PV", "PVMS");
        }
        innerVersionView.setText(innerVersion);

        aboutDialog = new Dialog(mContext, R.style.Theme_dialog);
        aboutDialog.setContentView(mAboutLayout);
        aboutDialog.show();
    }

    

    /**
     * Every menu item and every button in the dialogs built by this class lands here; ids that are
     * not matched fall through to default and do nothing.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_modify_cancel:
                passwordDialog.dismiss();
                mInputMethodManager.hideSoftInputFromWindow(mButtonCancel.getWindowToken(), 0);
                break;
            case R.id.button_modify_ok:
                modifyPwd();
                // Reset after modifyPwd has sent the first request, so its reply is treated as the
                // first step of the change.
                isSuccess910 = false;
                mInputMethodManager.hideSoftInputFromWindow(mButtonOk.getWindowToken(), 0);
                break;
            case R.id.tv_change_password_error_cancle:
            case R.id.tv_change_password_error_ok:
                changePasswordErrorDialog.dismiss();
                break;

            // The password dialog is shown before the notice closes, so a dialog stays on screen
            // the whole time.
            case R.id.tv_notice_ok:
                showChangePasswordDialog();
                changePassowrd910Dialog.dismiss();
                break;
            
            case R.id.tv_notice_cancle:
                changePassowrd910Dialog.dismiss();
                break;

            // Retries only the second request, reusing mOldPwdString and the new password still in
            // mNewPwd.
            case R.id.tv_error_re_commit:
                modifyPwd710();
                changePassowrd910ErrorDialog.dismiss();
                break;
            
            case R.id.tv_error_ok:
                changePassowrd910ErrorDialog.dismiss();
                break;
            
            case R.id.tv_change_password_success_cancle:
            case R.id.tv_change_password_success_ok:
                changePasswordSuccessDialog.dismiss();
                break;
            case R.id.share_to:
                // The cast fails with ClassCastException when mContext is not an Activity. These
                // two hosts share without a view; the others pass the view and scroll view given
                // through setViewGroup and setScrollView, which are null when never set.
                if ((Activity)mContext instanceof OperateOverViewActivity
                    || (Activity)mContext instanceof NewOverViewActivity)
                {
                    Utils.showShareDialog(mContext);
                }
                else
                {
                    Utils.showShareDialog(mContext, mViewGroup, mScrollView);
                }
                mPopupWindow.dismiss();
                break;
            case R.id.run_daily:
                Intent intent = new Intent(mContext, StationRunDailyActivity.class);
                intent.putExtra("OPERATION_ID", mStationId);
                mContext.startActivity(intent);
                mPopupWindow.dismiss();
                break;
            case R.id.change_password:
                // With Is_Open_710 set, the user must accept the notice dialog before the password
                // dialog opens.
                if (LoginActivity.Is_Open_710 == true)
                {
                    show910NoticeDialog();
                }
                else
                {
                    showChangePasswordDialog();
                }
                mPopupWindow.dismiss();
                break;
            case R.id.my_about:
            {
                if (tvAbout.getText().toString()
                    .equals(mContext.getResources().getString(R.string.about)))
                {
                    showAboutDialog();
                }
                else
                {
                    mContext.startActivity(new Intent(mContext, SettingActivity.class));
                }
                mPopupWindow.dismiss();
            }
                break;
            case R.id.update:
                // With no update pending, the popup stays open and only a toast is shown.
                if (!mNeedUpdated)
                {
                    Toast.makeText(mContext, R.string.need_not_update, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent updateIntent = new Intent("ACTION_ASSETS_UPDATE");
                    mContext.sendBroadcast(updateIntent);
                    mPopupWindow.dismiss();
                }
                break;
            // The Xiexin push service is stopped before the maintenance centre list is requested,
            // and the popup closes without waiting for the reply.
            case R.id.switch_maintenance:
                mContext.stopService(new Intent(mContext, XiexinPushService.class));
                requestMaintainCenterIpList();
                mPopupWindow.dismiss();
                break;
            case R.id.switch_operate:
                // Sets the four local flags before MainTabLayoutActivity starts, so that activity
                // reads the new values. CLEAR_TOP with SINGLE_TOP reuses an existing instance on
                // the stack instead of adding another one.
                LocalData.getInstance().setJoinMaintainCenter(false);
                LocalData.getInstance().setIsMaintenanceUpdate(true);
                LocalData.getInstance().setTicketIsXiexin(true);
                LocalData.getInstance().setXiexinOpenPush(true);

                mContext.startActivity(new Intent(mContext, MainTabLayoutActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

                mContext.startService(new Intent(mContext, XiexinPushService.class));

                mPopupWindow.dismiss();
                break;
            case R.id.logout:
                logoutDialog = createLogoutDialog();
                logoutDialog.show();
                mPopupWindow.dismiss();
                break;
            case R.id.exit:
                exitDialog = createExitDialog();
                exitDialog.show();
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Fills in the notice text by replacing the token xxxxx in the resource string with the login
     * user name; its two buttons are handled in onClick.
     */
    private void show910NoticeDialog()
    {
        notice910Layout = LayoutInflater.from(mContext).inflate(R.layout.common_change_password_notice_910, null);

        TextView content = (TextView)notice910Layout.findViewById(R.id.tv_content);
        content.setText(mContext.getResources().getString(R.string.change_password_910_notice)
            .replace("xxxxx", LocalData.getInstance().getLoginUserName()));

        TextView notice_cancle = (TextView)notice910Layout.findViewById(R.id.tv_notice_cancle);
        notice_cancle.setOnClickListener(this);

        TextView notice_ok = (TextView)notice910Layout.findViewById(R.id.tv_notice_ok);
        notice_ok.setOnClickListener(this);

        changePassowrd910Dialog = new Dialog(mContext, R.style.Theme_dialog);
        changePassowrd910Dialog.setContentView(notice910Layout);
        changePassowrd910Dialog.show();
    }

    /**
     * The text comes from its own resource with the token xxx replaced by the login user name; the
     * strError argument is not used when building it.
     */
    private void show910NoticeErrorDialog(String strError)
    {
        notice910ErrorLayout = LayoutInflater.from(mContext)
            .inflate(R.layout.common_change_password_notice_910_error, null);

        TextView content = (TextView)notice910ErrorLayout.findViewById(R.id.tv_content);
       content.setText(mContext.getResources().getString(R.string.change_password_910_error_notice)
               .replace("xxx", LocalData.getInstance().getLoginUserName()));
        
       TextView notice_ok = (TextView)notice910ErrorLayout.findViewById(R.id.tv_error_ok);
       notice_ok.setOnClickListener(this);

       TextView notice_re_commit = (TextView)notice910ErrorLayout.findViewById(R.id.tv_error_re_commit);
       notice_re_commit.setOnClickListener(this);

        changePassowrd910ErrorDialog = new Dialog(mContext, R.style.Theme_dialog);
        changePassowrd910ErrorDialog.setContentView(notice910ErrorLayout);
        changePassowrd910ErrorDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String tmp = s.toString();
        int len = tmp.length();
        if (len == 0)
        {
            return;
        }
        // Only printable ASCII characters are allowed in passwords
        for (int i = len - 1; i >= 0; i--)
        {
            char curChar = tmp.charAt(i);
            if ((curChar < ' ')
                || (curChar > '~'))
            {
                // the delete triggers this callback again for the remaining characters
                s.delete(i, i + 1);
                break;
            }
        }
    }

    /**
     * Shows the password rules just above the new password field, as wide as the old password
     * field. showAsDropDown places the popup below its anchor, so a y offset of -(height + field
     * height) lifts it onto the field: with a 120 px text and a 48 px field the offset is -168. It
     * then clears the new password and marks the field with the error background.
     */
    private void showPwdRulePopup()
    {
        View pwdRule = LayoutInflater.from(mContext).inflate(R.layout.common_pwd_error, null);
        TextView tv = (TextView)pwdRule;
        tv.setText(Html.fromHtml(mContext.getResources().getString(R.string.password_rules)));
        tv.setWidth(mOldPwd.getWidth());

        ScrollView scrollView = new ScrollView(mContext); // 布局对象
        scrollView.addView(tv);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Creating the PopupWindow
        PopupWindow popup = new PopupWindow(scrollView, mOldPwd.getWidth(), LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // measure(0, 0) measures with UNSPECIFIED specs, so the height is known before the popup
        // is laid out.
        tv.measure(0, 0); // 计算宽高
        int height = tv.getMeasuredHeight(); // 获取高度
        popup.showAsDropDown(mNewPwd, 0, -(height + mNewPwd.getHeight()));
        mNewPwd.setText("");
        popup.setOnDismissListener(new MainMenuPopupDismissListener(this));
        mNewPwd.setBackgroundResource(R.drawable.icon_input_box_error);
    }

    /**
     * Stops the background services owned by the given host: MessageService and PushService for
     * the two overview types, XiexinPushService for the tab and maintain centre hosts. A host of
     * any other type stops nothing, and a non-Activity context fails on the cast.
     */
    final void stopOverView(Context context)
    {
        if ((Activity)context instanceof PowerMaintainOverviewActivity)
        {
            Intent intent = new Intent(mContext, MessageService.class);
            mContext.stopService(intent);
            Intent pushIntent = new Intent(mContext, PushService.class);
            mContext.stopService(pushIntent);
        }

        if ((Activity)context instanceof SwitchOverActivity)
        {
            Intent intent = new Intent(mContext, MessageService.class);
            mContext.stopService(intent);
            Intent pushIntent = new Intent(mContext, PushService.class);
            mContext.stopService(pushIntent);
        }

        if ((Activity)context instanceof MainTabLayoutActivity || (Activity)context instanceof MaintainCenterActivity)
        {
            Intent intent = new Intent(mContext, XiexinPushService.class);
            mContext.stopService(intent);
        }
    }

    public LinearLayout getmChangePassword()
    {
        return mChangePassword;
    }

    public LinearLayout getmAbout()
    {
        return mAbout;
    }

    public LinearLayout getmLogout()
    {
        return mLogout;
    }

    public LinearLayout getmShareTo()
    {
        return mShareTo;
    }

    public LinearLayout getmAssetsUpdate()
    {
        return mAssetsUpdate;
    }

    /**
     * Besides storing the flag and switching the icon, this makes the update item visible and
     * clickable whatever the version and role checks in initPopupWindw decided.
     */
    public void setUpdateIconState(boolean needUpdated)
    {
        mNeedUpdated = needUpdated;
        if (needUpdated)
        {
            mUpdateIcon.setImageResource(R.drawable.update_red);
        }
        else
        {
            mUpdateIcon.setImageResource(R.drawable.update);
        }
        mAssetsUpdate.setVisibility(View.VISIBLE);
        mAssetsUpdate.setOnClickListener(this);
    }

    public LinearLayout getmExit()
    {
        return mExit;
    }

    public void setScrollView(ScrollView scrollView)
    {
        mScrollView = scrollView;
    }

    public void setViewGroup(View viewGroup)
    {
        mViewGroup = viewGroup;
    }

    public void setmStationId(String operationId)
    {
        mStationId = operationId;
    }

    public LinearLayout getmPlantRunDaily()
    {
        return mPlantRunDaily;
    }

    /**
     * Places the popup at the top right, 8 dp from the right edge. Its y position is the top of
     * the visible window frame plus the height of the view with id id_top, so the host activity
     * must contain that view, and it must be laid out or its height reads as 0.
     */
    public void show(View view)
    {
        Rect outRect = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        View idTopView = ((Activity)mContext).findViewById(R.id.id_top);
        int titleHeight = idTopView.getHeight();
        int top = outRect.top + titleHeight;

        int offsetX = Utils.dp2Px(mContext, 8.0F);
        int gravity = Gravity.TOP | Gravity.RIGHT;
        mPopupWindow.showAtLocation(view, gravity, offsetX, top);
    }

    /**
     * Hides the five account and app items, makes sure the update item is visible when the server
     * version check allows it, then shows the popup. Those items stay hidden on later calls to
     * show because nothing in this class makes them visible again.
     */
    public void onlyShowAssetsUpdate(View view)
    {
        if (null != mShareTo)
        {
            mShareTo.setVisibility(View.GONE);
        }

        if (null != mChangePassword)
        {
            mChangePassword.setVisibility(View.GONE);
        }

        if (null != mAbout)
        {
            mAbout.setVisibility(View.GONE);
        }

        if (null != mLogout)
        {
            mLogout.setVisibility(View.GONE);
        }
        if (null != mExit)
        {
            mExit.setVisibility(View.GONE);
        }

        // Runs the version check only when the update item is not visible yet, so an item already
        // shown by initPopupWindw or setUpdateIconState keeps its listener untouched.
        if (mAssetsUpdate.getVisibility() != View.VISIBLE)
        {
            String srvVersion = SvrVarietyLocalData.getInstance().getSrvVersion();
            if (srvVersion != null && Utils.srvVersionCompare(srvVersion, "IES3.0.0") >= 0)
            {
                mAssetsUpdate.setVisibility(View.VISIBLE);
                mAssetsUpdate.setOnClickListener(this);
            }
        }

        show(view);
    }

    public LinearLayout getClearMaintain()
    {
        return mClearMaintain;
    }

}
