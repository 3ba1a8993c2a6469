/*
 * Base screen for ticket pages. It wraps each subclass layout in a shared frame that has a title
 * bar with back and save controls, a flow-step scroller and an empty-data panel. setContentView
 * calls the abstract hooks in a fixed order: it hands over the scroller, binds the frame, installs
 * the layout, then calls findView and finally requestData with the launch extras. It also gives
 * subclasses shared helpers: a lazily created loading dialog, one reused toast, required-field
 * checks, image attachment download behind a confirm dialog, launching the person picker for a
 * result, and a network check.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.Constant;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.FileCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.OkHttpManager;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CheckEditText;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomDownloadDialog;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.LoadingDialog;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.io.File;

/**
 * <p>
 * 基类
 * </p>
 *
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_save;
    /**
     * Delay in milliseconds before delayFinish closes the screen and before dismissLoadingDelay
     * hides the dialog.
     */
    private static final long DELAY_TIME = 200;//延时操作
    private Toast mToast;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private LoadingDialog manager;
    private LinearLayout llEmptyData;


    /**
     * Called with the subclass's own inflated layout after the window content is set, so lookups
     * through $() also work here.
     */
    protected abstract void findView(View v);

    /**
     * Called before the frame views are bound and before the layout is set, so the subclass should
     * only keep the reference at this point.
     */
    protected abstract void setWorkTicketScrollView(WorkTicketScrollerView mWorkTicketView);

    /**
     * Gets the launch intent's extras, or null when there are none. It runs at the end of
     * setContentView, so each subclass field it uses must already exist by then.
     */
    protected abstract void requestData(Bundle bundle);

    /**
     * Runs when the title bar's save control is tapped.
     */
    protected abstract void saveData();

    /**
     * The subclass layout is inflated on its own and added inside the base frame's contentView
     * container. Views are bound and listeners attached before super.setContentView installs the
     * frame as the window content.
     */
    @Override
    public void setContentView(int layoutResID) {
        View mContentView = getLayoutInflater().inflate(layoutResID, null, false);
        View mBaseContentView = getLayoutInflater().inflate(R.layout.activity_xiexin_base, null, false);
        setWorkTicketScrollView((WorkTicketScrollerView) mBaseContentView.findViewById(R.id.mWorkTicketView));
        LinearLayout linearlayout = (LinearLayout) mBaseContentView.findViewById(R.id.contentView);
        LinearLayout.LayoutParams mlayp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ViewGroup.LayoutParams mContentLay = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearlayout.setLayoutParams(mlayp);
        mContentView.setLayoutParams(mContentLay);
        linearlayout.addView(mContentView);
        initView(mBaseContentView);
        setBaseListener();
        super.setContentView(mBaseContentView);
        findView(mContentView);
        if (getIntent() != null && getIntent().getExtras() != null) {
            requestData(getIntent().getExtras());
        } else {
            requestData(null);
        }
    }

    /**
     * Each shorter overload finishes the current screen by default and sends no extras.
     */
    protected void goActivity(Class<? extends Activity> cla) {
        goActivity(cla, null, true);
    }

    protected void goActivity(Class<? extends Activity> cla, boolean finish) {
        goActivity(cla, null, finish);
    }

    protected void goActivity(Class<? extends Activity> cla, Bundle bundle) {
        goActivity(cla, bundle, true);
    }

    /**
     * When finish is true, the current screen closes after the new one starts, so back navigation
     * skips it.
     */
    protected void goActivity(Class<? extends Activity> cla, Bundle bundle,
                              boolean finish) {
        Intent intent = new Intent(this, cla);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Back calls back(), which subclasses can override, and save calls the subclass's saveData.
     */
    private void setBaseListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    private void initView(View mBaseContentView) {
        tv_save = (TextView) mBaseContentView.findViewById(R.id.tv_save);
        tv_title = (TextView) mBaseContentView.findViewById(R.id.tv_title);
        iv_back = (ImageView) mBaseContentView.findViewById(R.id.iv_back);
        llEmptyData = (LinearLayout) mBaseContentView.findViewById(R.id.ll_ticket_empty_data);
    }

    protected void showEmptyDataView() {
        llEmptyData.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyDataView() {
        llEmptyData.setVisibility(View.GONE);
    }

    protected void setTitleMid(String TitleContent) {
        if (TextUtils.isEmpty(TitleContent)) {
            return;
        }
        tv_title.setText(TitleContent);
    }

    protected void setTvSaveVisible(int visible) {
        tv_save.setVisibility(visible);
    }

    /**
     * Closes the screen by default; subclasses can override it to change what the title bar's back
     * control does.
     */
    protected void back() {
        finish();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    protected void showShortToast(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    protected void showLongToast(String content) {
        showToast(content, Toast.LENGTH_LONG);
    }

    /**
     * The first call creates the dialog and sets the default waiting text. Later calls only show
     * it again if it is hidden, and they keep whatever text it had.
     */
    protected void showLoading() {
        if (manager == null) {
            manager = new LoadingDialog(this);
            manager.show();
            manager.setContent(this.getResources().getString(R.string.wait_request));
        } else {
            if (!manager.isShowing()) {
                manager.show();
            }
        }
    }

    /**
     * Same as showLoading(), but the text is only changed when the dialog is not already showing.
     * A call made while it is visible leaves the old text in place.
     */
    protected void showLoading(String content) {
        if (manager == null) {
            manager = new LoadingDialog(this, content);
            manager.show();
            manager.setContent(content);
        } else {
            if (!manager.isShowing()) {
                manager.show();
                manager.setContent(content);
            }
        }
    }

    /**
     * 延时提示并关闭页面，同时通知列表刷新
     *
     * @param content
     */
    protected void delayFinish(final String content) {
        // The handler is created on the calling thread. After DELAY_TIME, the loading dialog is
        // hidden, the toast shown and the screen finished, in that order.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoading();
                showShortToast(content);
                finish();
            }
        }, DELAY_TIME);
        // The refresh broadcast goes out at once, before the delayed finish, and carries the
        // ITEM_DELETE value, which is 1.
        Intent intent = new Intent(Constant.RECEIVER_REFRESH);
        intent.putExtra("type", RefreshType.ITEM_DELETE.getValue());
        sendBroadcast(intent);
    }

    /**
     * Same flow, but the broadcast uses the action "XXX" and the type value the caller passes in.
     */
    protected void delayFinish(final String content, int type) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoading();
                showShortToast(content);
                finish();
            }
        }, DELAY_TIME);
        Intent intent = new Intent("XXX");
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    private OnItemDeleteListener mListener = null;

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mListener = listener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    protected void dismissLoadingDelay() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoading();
            }
        }, DELAY_TIME);
    }

    /**
     * Does nothing once the screen is finishing, when the dialog was never created or when it is
     * already hidden.
     */
    protected void dismissLoading() {
        if (!isFinishing() && manager != null && manager.isShowing()) {
            manager.dismiss();
        }
    }

    /**
     * One Toast is kept for the life of the screen. Its custom view and bottom margin are set
     * once, and later calls only replace the text and show it again.
     */
    private void showToast(String text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, duration);
            final int margin = getResources().getDimensionPixelSize(R.dimen.dialog_toast_margin);
            LayoutInflater li = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View toastView = li.inflate(R.layout.dialog_toast, null);
            mToast.setView(toastView);
            mToast.setGravity(Gravity.BOTTOM, 0, margin);
        }
        mToast.setText(text);
        mToast.show();
    }

    /**
     * Returns true when the input fails validation. First, the first count fields must pass the
     * word-length check; the first failure shows a length tip. count must not exceed the number of
     * fields. Then fields from index 1 on must not be empty; the first empty one gets focus back
     * and an empty-content tip. A null entry fails at once without a tip.
     */
    protected boolean isEmptyData(int count, CheckEditText... cks) {
        if (cks == null) {
            return true;
        } else {
            for (int i = 0; i < count; i++) {
                if (cks[i] == null) {
                    return true;
                } else {
                    if (!cks[i].checkSingleWordLength()) {
                        showShortToast(getString(R.string.single_word_length_tip));
                        return true;
                    }
                }
            }
            for (int i = 1; i < cks.length; i++) {
                if (cks[i] == null) {
                    return true;
                } else {
                    if (!cks[i].isContentEmpty()) {
                    } else {
                        cks[i].resetDataFocus();
                        showShortToast(getString(R.string.ticket_content_empyt));
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Returns true at the first null or empty field. An empty field gets focus back and a tip.
     * Returns false only when every field has content.
     */
    protected boolean isEmptyData(CheckEditText... cks) {
        if (cks == null) {
            return true;
        } else {
            for (int i = 0; i < cks.length; i++) {
                if (cks[i] == null) {
                    return true;
                } else {
                    if (!cks[i].isContentEmpty()) {
                    } else {
                        cks[i].resetDataFocus();
                        showShortToast(getString(R.string.ticket_content_empyt));
                        return true;
                    }
                }
            }
            return false;
        }
    }

    protected void downLoadFile(final String apxName, final String businessKey, final TextView downloadFile, final LinearLayout llDownloadProgress) {
        // Saves to external storage when it is mounted, and to the app cache directory otherwise.
        // The nested folder is created if it does not exist.
        String path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() : this.getCacheDir().getAbsolutePath();
        final File fileDirect = new File(path + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + "XiexinTicket");
        if (!fileDirect.exists()) {
            fileDirect.mkdirs();
        }
        // The callbacks restore the download control and hide the progress row whether the
        // download fails or succeeds. Failure switches to the UI thread with runOnUiThread.
        // Success posts to the progress view with a 200 ms delay, which also runs on the UI
        // thread, and then reports the saved path.
        OkHttpManager.getInstance().getFile(Constant.TICKET_DOWNLOAD_ATTACH_FILE, apxName, fileDirect, "2", businessKey, new FileCallBack() {
            @Override
            protected void onFailure(String errorCode, final String message) {
                //失败提示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadFile.setVisibility(View.VISIBLE);
                        llDownloadProgress.setVisibility(View.GONE);
                        showShortToast(message);
                    }
                });
            }

            @Override
            protected void onSuccess(final File file) {
                llDownloadProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadFile.setVisibility(View.VISIBLE);
                        llDownloadProgress.setVisibility(View.GONE);
                        showLongToast("附件下载成功,存放在" + file.getPath());
                    }
                }, 200L);
            }
        });
    }


    /**
     * Checks the network first and then write permission, and returns quietly if permission is
     * missing. Only then does it look at the file type. The size string shown in the confirm
     * dialog comes from Constant.formatFileSize.
     */
    protected void downloadFileOperate(final String apxName, long fleSize, final String businesskey, final TextView downloadFile, final LinearLayout llDownloadProgress) {
        //文件大小
        String fileSizeStr = Constant.formatFileSize(fleSize);
        if (!isNetworkAvailable(getApplicationContext())) {
            showShortToast(getString(R.string.network_request_fail));
            return;
        }

        //获取写入权限
        boolean isGratedWriteSdcard = PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (!isGratedWriteSdcard) {
            return;
        }
        //下载逻辑
        if (TextUtils.isEmpty(apxName)) {
            return;
        }
        // The extension is the text after the last dot. For example, "site.photo.PNG" gives "PNG".
        // A name with no dot gives the whole name, which then falls to the unsupported case.
        String[] split = apxName.split("\\.");
        String attachName = "";
        if (split != null) {
            attachName = split[split.length - 1];
        }
        //仅支持图片类型
        switch (attachName) {
            case "jpg":
            case "bmp":
            case "png":
            case "jpeg":
            case "JPG":
            case "JPEG":
            case "PNG":
            case "BMP":
                CommomDownloadDialog dialog = new CommomDownloadDialog(BaseActivity.this, fileSizeStr, new CommomDownloadDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirmOrCancel) {
                        // Confirming starts the download and swaps the download control for the
                        // progress row. Cancelling only closes the dialog.
                        if (confirmOrCancel) {//确定去下载
                            downLoadFile(apxName, businesskey, downloadFile, llDownloadProgress);
                            downloadFile.setVisibility(View.GONE);
                            llDownloadProgress.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                showShortToast("暂不支持下载非图片类型的文件");
        }
    }

    //先选该下一个人员
    protected void selectPersonForReslut(int requestCode, String processinsId, String taskDefKey, boolean currentTask) {
        if (!isNetworkAvailable(getApplicationContext())) {
            showShortToast(getString(R.string.network_request_fail));
            return;
        }
        Intent intent2 = new Intent(this, PersonChooseActivity.class);
        intent2.putExtra(Constant.TICKET_SID, processinsId);
        intent2.putExtra(Constant.TICKET_CURRENT_TASK, currentTask);
        intent2.putExtra(Constant.TICKET_TASKDEF_KEY, taskDefKey);
        intent2.putExtra("ticketType", Constant.TICKET_TYPE_WORK_TICKET_ONE);
        startActivityForResult(intent2, requestCode);
    }

    //获取指定节点的处理人员
    protected void goPersonActForResult(int requestCode, String processinsId, String taskDefKey, String ticketType) {
        if (!isNetworkAvailable(getApplicationContext())) {
            showShortToast(getString(R.string.network_request_fail));
            return;
        }
        Intent intent2 = new Intent(this, PersonChooseActivity.class);
        intent2.putExtra(Constant.TICKET_SID, processinsId);
        intent2.putExtra(Constant.TICKET_TASKDEF_KEY, taskDefKey);
        intent2.putExtra(Constant.TICKET_TYPE, ticketType);
        startActivityForResult(intent2, requestCode);
    }

    /**
     * 检测网络是否在连接
     *
     * @param context
     * @return
     */
    protected boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 21 on, it goes through each network that getAllNetworks returns. Older versions
        // use getAllNetworkInfo. Either way, the first network in the CONNECTED state makes the
        // result true.
        if (Build.VERSION.SDK_INT >= 21) {
            Network[] networks = connectivity.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivity.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Log.d("Network", "NETWORKNAME: " + networkInfo.getTypeName());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each call resets the configuration to defaults before returning the resources, so the user's
     * system font scale does not change text size on these screens.
     */
    @Override
    public Resources getResources() {//禁止系统更改字体大小
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,
                resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //<------------------申请权限----------------->
    // 写入权限请求码
    private static final int PERMISSION_CODE_WRITE_EXTERNAL_STORAGE = 10001;

    /**
     * For write storage request code 10001, a denied result or a permission that is still missing
     * shows the missing-permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE_WRITE_EXTERNAL_STORAGE) {
            if (!PermissionUtils.verifyPermissions(grantResults) || !PermissionUtils.verifyPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.showMissingPermissionDialog(BaseActivity.this);
            }
        }
    }
    //<------------------申请权限----------------->
}
