/*
 * Builds the top-right overflow menu popup for an Activity and carries out each item: changing the
 * password, the about box, sharing, an assets-update broadcast, the daily run report, logout and
 * exit. The menu rows and the password dialog buttons all go through the single onClick. Password
 * and logout requests are handed to AuthMgr along with mHandler, and their replies come back as
 * messages 1002 and 1003 and are parsed on the handler's thread. Fields such as mPwd,
 * passwordDialog and logoutDialog carry state from the request step to the reply step. The context
 * passed in must be an Activity, since it is cast to one when the menu is built and shown, and
 * logout or exit finishes that Activity.
 */
package com.altania.wapp.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.LogoutReqMsg;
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
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.StationRunDailyActivity;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;
import com.altania.wapp.wxapi.CreateWXAPIObj;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

/**
 * Serves as the click listener for both the menu rows and the password dialog buttons, and as the
 * text watcher for the three password fields, so one instance backs the popup and every dialog it
 * opens.
 */
public class MainMenuPopupWindow2_0 implements View.OnClickListener, TextWatcher {
    private static final String TAG = "MainMenuPopupWindow2_0";

    private PopupWindow mPopupWindow;

    private LinearLayout mChangePassword;

    private LinearLayout mAbout;

    private LinearLayout mLogout;

    private LinearLayout mExit;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private Context mContext;

    private EditText mOldPwd;

    private EditText mNewPwd;

    private EditText mConfirmPwd;

    private Button mButtonCancel;

    private Button mButtonOk;

    private View mPasswordLayout;

    private Dialog passwordDialog;

    private Dialog aboutDialog;

    private AlertDialog logoutDialog;

    private AlertDialog exitDialog;

    private InputMethodManager mInputMethodManager;

    private AuthMgr mAuthMgr;

    /**
     * New password from the latest modify attempt. It is kept until the reply arrives and is saved
     * as the stored login password only when the server answers OK.
     */
    private String mPwd;

    private LocalData localData;

    private View mViewGroup;

    private View mAboutLayout;

    private ScrollView mScrollView;

    private NotificationManager manager;

    private LinearLayout mShareTo;

    private LinearLayout mAssetsUpdate;

    private IWXAPI api;

    private View mDivider; // 分割线

    private ImageView mUpdateIcon;

    /**
     * Changed only through setUpdateIconState. While false, tapping the update row shows a toast
     * and leaves the menu open instead of broadcasting.
     */
    private boolean mNeedUpdated = false;

    private LinearLayout mPlantRunDaily;

    /**
     * Sent as the OPERATION_ID extra to the daily report screen; it stays null until setmStationId
     * is called.
     */
    private String mStationId;

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs this object. AuthMgr posts replies here, so the dialogs and toasts are touched
     * from that thread.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // 注销应答
                case 1002:
                    // The progress dialog is closed before parsing, because parsing the logout
                    // reply finishes the Activity.
                    if (mCustomProgressDialogManager != null)
                    {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof LogoutRetMsg)
                    {
                        parseLogoutReqMsg((LogoutRetMsg)msg.obj);
                    }
                    // Runs after parseLogoutReqMsg has already started the login screen and
                    // finished the Activity, whatever the return code was.
                    WApplication.cancelAllBackgroundTask();
                    Log.flushBuffer();
                    break;
                // 修改密码应答
                case 1003:
                    if (mCustomProgressDialogManager != null)
                    {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof ModifyRetMsg)
                    {
                        parseModifyRetMsg((ModifyRetMsg)msg.obj);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * mContext is assigned first because regToWx and initPopupWindw both read it. The context must
     * be an Activity, or the cast in initPopupWindw throws.
     */
    public MainMenuPopupWindow2_0(Context context)
    {
        mContext = context;
        manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        regToWx();
        mAuthMgr = AuthMgr.getInstance();
        initPopupWindw();
    }

    /**
     * These getters hand out the row views so the host screen can change them after construction.
     */
    public LinearLayout getmShareTo()
    {
        return mShareTo;
    }

    public LinearLayout getmChangePassword()
    {
        return mChangePassword;
    }

    public LinearLayout getmAssetsUpdate()
    {
        return mAssetsUpdate;
    }

    /** @return the mAbout */
    public LinearLayout getmAbout()
    {
        return mAbout;
    }

    /** @return the mLogout */
    public LinearLayout getmLogout()
    {
        return mLogout;
    }

    /** @return the mExit */
    public LinearLayout getmExit()
    {
        return mExit;
    }

    public LinearLayout getmPlantRunDaily()
    {
        return mPlantRunDaily;
    }

    /**
     * Handed to the share dialog together with mScrollView. Both can stay unset when the host is
     * OperateOverViewActivity, which uses the context-only share call.
     */
    public void setViewGroup(View viewGroup)
    {
        mViewGroup = viewGroup;
    }

    public void setScrollView(ScrollView scrollView)
    {
        mScrollView = scrollView;
    }

    private void regToWx()
    {
        api = CreateWXAPIObj.getWXAPIObj(mContext, "YOUR_WX_APP_ID", true);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Inflates the menu, wires each row to this listener and builds a focusable popup. The
     * ColorDrawable background combined with outside-touchable lets a tap outside the popup close
     * the menu.
     */
    private void initPopupWindw()
    {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View popupView = mLayoutInflater.inflate(R.layout.common_menu, null);
        mChangePassword = (LinearLayout)popupView.findViewById(R.id.change_password);
        TextView tvChangePwd = (TextView)popupView.findViewById(R.id.tv_text_change_psw);
        // The string resource is run through Html.fromHtml so that markup in it is rendered rather
        // than shown as literal text.
        tvChangePwd.setText(Html.fromHtml(mContext.getResources().getString(R.string.change_password_option)));
        mAbout = (LinearLayout)popupView.findViewById(R.id.my_about);
        mLogout = (LinearLayout)popupView.findViewById(R.id.logout);
        mExit = (LinearLayout)popupView.findViewById(R.id.exit);
        mShareTo = (LinearLayout)popupView.findViewById(R.id.share_to);
        mDivider = popupView.findViewById(R.id.v_divider);
        mAssetsUpdate = (LinearLayout)popupView.findViewById(R.id.update);
        mUpdateIcon = (ImageView)popupView.findViewById(R.id.iv_update);
        mPlantRunDaily = (LinearLayout) popupView.findViewById(R.id.run_daily);
        //popway内标题多行显示
        TextView tvRunDaily = (TextView)popupView.findViewById(R.id.tv_run_daily);
        tvRunDaily.setText(Html.fromHtml(mContext.getResources().getString(R.string.run_daily)));

        // 运维界面不显示分割线、分享到
        if (!((Activity)mContext instanceof PowerMaintainOverviewActivity))
        {
            mDivider.setVisibility(View.VISIBLE);
            mShareTo.setVisibility(View.VISIBLE);
        }

        // The update row is enabled here only for maintenance users on a server whose version
        // compares at or above IES2.0.0. A null server version skips this step. setUpdateIconState
        // can still show the row later, whatever the role.
        String srvVersion = SvrVarietyLocalData.getInstance().getSrvVersion();
        if(null != srvVersion && Utils.srvVersionCompare(srvVersion, "IES2.0.0") >= 0){
            CharacterType characterType = WappDevice.instance().getCharacterType();
            if(CharacterType.MAINTENANCE_USER.equals(characterType)){
                mAssetsUpdate.setVisibility(View.VISIBLE);
                mAssetsUpdate.setOnClickListener(this);
            }
        }


        localData = LocalData.getInstance();
        mShareTo.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mExit.setOnClickListener(this);
        mPlantRunDaily.setOnClickListener(this);
        // Passing focusable as true lets the popup take key input, so the back key can close it.
        boolean focusable = true;
        mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, focusable);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        // One progress dialog is shared by the password and logout requests. It is shown before
        // each request and dismissed either in the handler or at once when sending fails.
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext, false);
        mInputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v)
    {
        // Menu items dismiss the popup after they act. The two password dialog buttons also arrive
        // here, because showChangePasswordDialog registers this listener on them.
        switch (v.getId())
        {
            // "change password"
            case R.id.change_password:
                showChangePasswordDialog();
                mPopupWindow.dismiss();
                break;
            
            case R.id.run_daily:
                Intent dailyReport = new Intent(mContext,StationRunDailyActivity.class);
                dailyReport.putExtra("OPERATION_ID", mStationId);
                mContext.startActivity(dailyReport);
                mPopupWindow.dismiss();
                break;
            // "about "
            case R.id.my_about:
                showAboutDialog();
                mPopupWindow.dismiss();
                break;
            case R.id.share_to:
                // OperateOverViewActivity uses the context-only share. Other screens pass
                // mViewGroup and mScrollView, so setViewGroup and setScrollView need to be called
                // before the menu is used there.
                if ((Activity)mContext instanceof OperateOverViewActivity)
                {
                    Utils.showShareDialog(mContext);
                }
                else
                {
                    Utils.showShareDialog(mContext,
                            mViewGroup,
                            mScrollView);
                }
                mPopupWindow.dismiss();
                break;
            case R.id.update:
                // Breaking out without dismissing keeps the menu open while the toast says no
                // update is needed.
                if(!mNeedUpdated){
                    Toast.makeText(mContext, R.string.need_not_update, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The broadcast carries no permission, so any receiver registered for
                // ACTION_ASSETS_UPDATE gets it; the code that performs the update has to listen
                // for this action.
                Intent intent = new Intent("ACTION_ASSETS_UPDATE");
                mContext.sendBroadcast(intent);
                mPopupWindow.dismiss();
                break;
            // "exit"
            case R.id.exit:
                // A new dialog is created on each tap, so its listeners see the state current at
                // that moment.
                exitDialog = createExitDialog();
                exitDialog.show();
                mPopupWindow.dismiss();
                break;
            // "logout"
            case R.id.logout:

                // Kept in logoutDialog so that logout() can dismiss it after the reply arrives or
                // after a failed send.
                logoutDialog = createLogoutDialog();
                logoutDialog.show();
                mPopupWindow.dismiss();
                break;
            //change psw dialog cancel
            case R.id.button_modify_cancel:
                passwordDialog.dismiss();
                // The keyboard is hidden through the button's window token, which belongs to the
                // same dialog window as the focused field.
                mInputMethodManager.hideSoftInputFromWindow(mButtonCancel.getWindowToken(), 0);
                break;
            //change psw dialog ok
            case R.id.button_modify_ok:
                // modifyPwd validates the input locally first. The dialog stays open until a
                // successful reply closes it in parseModifyRetMsg.
                modifyPwd();
                mInputMethodManager.hideSoftInputFromWindow(mButtonOk.getWindowToken(), 0);
                break;
            default:
                break;
        }

    }

    /**
     * The checks run in a fixed order and stop at the first failure: all three fields are
     * non-empty, the old password equals the locally stored login password, the new password
     * passes StrUtil.isRightPwd against the user name, and the new password equals the
     * confirmation. Only then is a request sent. For example, a correct old password and a valid
     * new one with a differing confirmation yields the pwd_is_diff toast and no request.
     */
    private void modifyPwd()
    {
        String message = "";
        String oldPwd = mOldPwd.getText().toString();
        // Stored in the field before validation so the reply handler can save it. It is
        // overwritten on every attempt, even one that then fails validation.
        mPwd = mNewPwd.getText().toString();
        String confirmPwd = mConfirmPwd.getText().toString();
        final String username = localData.getLoginUserName();
        if ((!TextUtils.isEmpty(oldPwd)) && (!TextUtils.isEmpty(mPwd)) && (!TextUtils.isEmpty(confirmPwd)))
        {
            if (oldPwd.equals(localData.getLoginPwd()))
            {
                if (StrUtil.isRightPwd(mPwd,username))
                {
                    if (mPwd.equals(confirmPwd))
                    {
                        // parseUrl turns the stored address into a base URL that has a scheme and
                        // a trailing slash.
                        String serverAddress = parseUrl(localData.getServerAddress());
                        String sSOTOKEN = mAuthMgr.getSSOToken();
                        Log.d(TAG, "modifyPwd, srvUrl=" + serverAddress + "userName=" + username);
                        ModifyReqMsg modifyMsg = new ModifyReqMsg(serverAddress, sSOTOKEN, username, mPwd, oldPwd);
                        mCustomProgressDialogManager.show();
                        // A false return means the request was not queued, so no 1003 reply will
                        // come and the progress dialog has to be closed here.
                        boolean request = mAuthMgr.requestModifyUserInfo(mHandler, modifyMsg);
                        if (request)
                        {
                            message = "request modify password";
                        }
                        else
                        {
                            mCustomProgressDialogManager.dismiss();
                            message = mContext.getResources().getString(R.string.modify_pwd_fail);
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        message = mContext.getResources().getString(R.string.pwd_is_diff);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Shows the password rules above the new-password field and clears that field.
                    showPwdRulePopup();
                    message = mContext.getResources().getString(R.string.pwd_is_wrong);
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                message = mContext.getResources().getString(R.string.old_pwd_is_wrong);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            message = mContext.getResources().getString(R.string.pwd_is_empty);
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
        // The message is logged on every path; on success it holds the fixed request text.
        Log.i(TAG, message);
    }

    /**
     * Builds a scrollable popup with the password rules, as wide as the old-password field and
     * placed just above the new-password field. The field gets an error background until the popup
     * closes, and then gets back its normal background and focus.
     */
    private void showPwdRulePopup(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        TextView popupView = (TextView)inflater.inflate(R.layout.common_pwd_error, null);
        
        //设置html格式
        popupView.setText(Html.fromHtml(mContext.getResources().getString(R.string.password_rules)));
        
        popupView.setWidth(mOldPwd.getWidth());
        
        ScrollView popupScrollView = new ScrollView(mContext);
        popupScrollView.addView(popupView);
        
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupScrollView.setLayoutParams(scrollParams);
        
        PopupWindow popupWindow = new PopupWindow(popupScrollView, mOldPwd.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        // Measured with UNSPECIFIED specs because the view has not been laid out yet, and its
        // height is needed for the upward offset.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        
        // showAsDropDown places the popup below its anchor, so an offset of minus (popup height
        // plus field height) moves it above the field. With 200 px of text and a 100 px field, the
        // y offset is -300.
        int height = popupView.getMeasuredHeight();
        
        // 规则提示显示在新密码输入框上方
        popupWindow.showAsDropDown(mNewPwd, 0, -(height + mNewPwd.getHeight()));
        // Clearing the field fires afterTextChanged, which finds nothing to remove in an empty
        // string.
        mNewPwd.setText("");
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                mNewPwd.requestFocus();
                mNewPwd.setBackgroundResource(R.drawable.input_box);
                
            }
        });        
        mNewPwd.setBackgroundResource(R.drawable.icon_input_box_error);
    }
    
    /**
     * Only OK saves mPwd locally and closes the password dialog. Every failure code leaves the
     * dialog open so the user can correct the input.
     */
    private void parseModifyRetMsg(ModifyRetMsg modifyRetMsg)
    {
        switch (modifyRetMsg.getRetCode())
        {
            case OK:
                Log.i(TAG, "Modify password OK");
                Toast.makeText(mContext, R.string.modify_pwd_success, Toast.LENGTH_SHORT).show();
                localData.setLoginPwd(mPwd);
                passwordDialog.dismiss();
                break;
            case USED_PASSWORD:
                Log.i(TAG, "Modify password fail: " + modifyRetMsg.getRetCode().getMessage());
                Toast.makeText(mContext, R.string.used_password, Toast.LENGTH_SHORT).show();
                break;
            case SAME_PASSWORD:
                Log.i(TAG, "Modify password fail: " + modifyRetMsg.getRetCode().getMessage());
                Toast.makeText(mContext, R.string.same_password, Toast.LENGTH_SHORT).show();
                break;
            default:
                Log.i(TAG, "Modify password fail: " + modifyRetMsg.getRetCode().getMessage());
                Toast.makeText(mContext, R.string.modify_pwd_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Rebuilds the dialog views on each call, replacing the field references that modifyPwd and
     * showPwdRulePopup read.
     */
    private void showChangePasswordDialog()
    {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        mPasswordLayout = mLayoutInflater.inflate(R.layout.common_change_password_dialog, null);
        mOldPwd = (EditText)mPasswordLayout.findViewById(R.id.et_old_pwd);
        mNewPwd = (EditText)mPasswordLayout.findViewById(R.id.et_new_pwd);
        mConfirmPwd = (EditText)mPasswordLayout.findViewById(R.id.et_confirm_pwd);

        // Each field relies on afterTextChanged to drop any character outside printable ASCII.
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

        // A new Dialog is made on every call and stored in passwordDialog, which the cancel button
        // and a successful reply close.
        passwordDialog = new Dialog(mContext, R.style.Theme_dialog);
        passwordDialog.setContentView(mPasswordLayout);
        passwordDialog.show();
    }

    /**
     * Shows the app version name and the version reported by the server, in a new dialog each
     * time.
     */
    private void showAboutDialog()
    {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        mAboutLayout = mLayoutInflater.inflate(R.layout.common_about_dialog, null);

        TextView aboutTextView = (TextView)mAboutLayout.findViewById(R.id.tv_text_about_company);
        //设置html格式
        aboutTextView.setText(Html.fromHtml(mContext.getResources().getString(R.string.about_company)));

        String versionName = WApplication.getVersionName();
        TextView tvCurrentVersionNumber = (TextView)mAboutLayout.findViewById(R.id.tv_current_version_number);
        String srvVersion = SvrVarietyLocalData.getInstance().getVersion();
        TextView tvInnerVersion = (TextView) mAboutLayout.findViewById(R.id.tv_inner_version);
        tvInnerVersion.setText(srvVersion);
        tvCurrentVersionNumber.setText(versionName);

        aboutDialog = new Dialog(mContext, R.style.Theme_dialog);
        aboutDialog.setContentView(mAboutLayout);
        aboutDialog.show();
    }

    /**
     * Places the menu at the top right of the Activity, just below the id_top view. y is the
     * visible frame's top plus that view's height; with a 60 px frame top and a 140 px view it
     * gives 200 px. x is 8 dp in from the right edge. The Activity must contain a view with id
     * id_top.
     */
    public void show(View anchor)
    {
        Rect rectgle = new Rect();
        Window window = ((Activity)mContext).getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rectgle);
        View topView = (View)((Activity)mContext).findViewById(R.id.id_top);
        int topHeight = rectgle.top + topView.getHeight();
        // 距右边缘 8dp
        int xOffset = Utils.dp2Px(mContext, 8.0F);
        mPopupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, xOffset, topHeight);
    }

    /**
     * 设置升级图标状态，并显示升级菜单项
     * @param needUpdated 是否有可用的更新
     */
    public void setUpdateIconState(boolean needUpdated)
    {
        // Also attaches the click listener, so the row works even when initPopupWindw left it
        // disabled.
        mNeedUpdated = needUpdated;
        if (mNeedUpdated)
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

    /**
     * Every return code ends in logout(). Codes other than OK only add a toast first, so the user
     * always goes back to the login screen.
     */
    private void parseLogoutReqMsg(LogoutRetMsg logoutInfo)
    {
        Log.i(TAG, logoutInfo.toString());

        String message = null;
        Resources resources = mContext.getResources();
        switch (logoutInfo.getRetCode())
        {
            case OK:
                Log.i(TAG, "logout OK");
                break;
            case ILLEGAL_USERNAME:
                message = resources.getString(R.string.illegal_username);
                break;
            case USERNAME_CONFLICT:
                message = resources.getString(R.string.conflict_username);
                break;
            case ILLEGAL_PASSWORD:
                message = resources.getString(R.string.illegal_password);
                break;
            case USER_NOT_LOGIN:
                message = resources.getString(R.string.user_not_login);
                break;
            default:
                message = resources.getString(R.string.logout_failed);
                break;
        }
        if (null != message)
        {
            Log.i(TAG, message);
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
        logout();
    }

    /**
     * Clears the remembered credentials, then starts LoginActivity in a new task that clears the
     * current task's back stack. The stored user name is passed as the userName extra.
     */
    private void logout()
    {
        if (logoutDialog != null)
            logoutDialog.dismiss();
        clearUserSetting();
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.putExtra("userName", localData.getLoginUserName());
        mContext.startActivity(mIntent);
        ((Activity)mContext).finish();
    }

    private void clearUserSetting()
    {
        // All three values are reset, so nothing from this session is reused at the next login.
        boolean autoLogin = false;
        boolean rememberPwd = false;
        localData.setAutoLoginIsChecked(autoLogin);
        localData.setLoginPwd("");
        localData.setMemPwdIsCheck(rememberPwd);
    }

    private AlertDialog createLogoutDialog()
    {
        String logoutInfo = mContext.getResources().getString(R.string.logout_yes);
        String determineStr = mContext.getResources().getString(R.string.determine);
        DialogInterface.OnClickListener determineItemListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 清除已显示的通知
                List<Integer> ids = MyUpdateManager.getInstance().getShownId();
                // getShownId may return null. The list is cleared after cancelling so the same ids
                // are not cancelled a second time.
                if (ids != null)
                {
                    for (int i = 0; i < ids.size(); i++)
                    {
                        manager.cancel(ids.get(i));
                    }
                    ids.clear();
                }
                // The token is read into the request before it is blanked locally, so the server
                // still receives the session being ended.
                String serverAddress = parseUrl(localData.getServerAddress());
                String sSOTOKEN = mAuthMgr.getSSOToken();
                LogoutReqMsg logoutMsgObj = new LogoutReqMsg(serverAddress, sSOTOKEN);
                mCustomProgressDialogManager.show();
                mAuthMgr.setSSOToken("");
                boolean request = mAuthMgr.logout(mHandler, logoutMsgObj);
                // If the request cannot be sent, the user is logged out locally without waiting
                // for a reply.
                if (!request)
                {
                    mCustomProgressDialogManager.dismiss();
                    logout();
                }
            }
        };

        String cancelStr = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancelItemListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(logoutInfo)
                .setPositiveButton(determineStr, determineItemListener).setNegativeButton(cancelStr, cancelItemListener)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private String parseUrl(String serverAddress)
    {
        String strTempAdress = serverAddress;
        if (!strTempAdress.startsWith("http://") && !strTempAdress.startsWith("https://"))
        {
            strTempAdress = "http://" + strTempAdress;
        }
        if (!strTempAdress.endsWith("/"))
        {
            strTempAdress += "/";
        }
        return strTempAdress;
    }

    private AlertDialog createExitDialog()
    {
        String exitContent = mContext.getResources().getString(R.string.exit_yes);
        String determineStr = mContext.getResources().getString(R.string.determine);
        DialogInterface.OnClickListener determineItemListener = new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 清除已显示的通知
                List<Integer> ids = MyUpdateManager.getInstance().getShownId();
                if (ids != null)
                {
                    for (int i = 0; i < ids.size(); i++)
                    {
                        manager.cancel(ids.get(i));
                    }
                    ids.clear();
                }
                if (MyUpdateManager.getInstance().getVersionCode(mContext) > 292)
                {
                    MyUpdateManager.invalidate();
                }
                else
                {
                    UpdateManager.invalidate();
                }
                // The exit broadcast goes only to receivers that hold the permission named by the
                // package name. The Activity then finishes, background tasks are cancelled and the
                // log buffer is flushed.
                Intent intent = new Intent();
                intent.setAction("ACTION_APP_EXIT");
                mAuthMgr.setSSOToken("");
                String packageName = mContext.getPackageName();
                mContext.sendBroadcast(intent, packageName);
                ((Activity)mContext).finish();
                WApplication.cancelAllBackgroundTask();
                UpdateManager.invalidate();
                Log.flushBuffer();

            }
        };

        String cancelStr = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancelItemListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(exitContent)
                .setPositiveButton(determineStr, determineItemListener).setNegativeButton(cancelStr, cancelItemListener)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setmStationId(String stationId)
    {
        this.mStationId = stationId;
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
        // 只允许输入可打印的 ASCII 字符
        final char MINCHAR = ' ';
        final char MAXCHAR = '~';
        // Walks backwards so a deletion does not shift the indexes still to be checked. The i <
        // s.length() guard is needed because s.delete re-enters this watcher, and the nested pass
        // may already have shortened the text. A tab or an accented letter is removed, while
        // letters, digits and symbols up to ~ stay.
        for (int i = s.length() - 1; i >= 0; i--)
        {
            if (i < s.length())
            {
                char newChar = s.charAt(i);
                if (newChar < MINCHAR || newChar > MAXCHAR)
                {
                    s.delete(i, i + 1);
                }
            }
        }
    }
}
