/*
 * Wraps the Umeng update agent in a lazily created singleton that checks for a new version and
 * shows its own prompt instead of the agent's. The constructor turns off the agent's built-in
 * dialog, allows checks on any network and requests delta updates. checkAndShow registers a
 * listener and calls check. When the agent reports UpdateStatus.Yes, the listener calls
 * showDialog, whose buttons either install a file the agent already downloaded or start a
 * download. The isExecuted flag, set by either button or by cancelling the dialog, makes later
 * check calls do nothing until invalidate drops the instance.
 */
package com.altania.wapp.ui.common.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.File;

/**
 * APP版本升级管理器<br>
 * 单例模式
 *
 */
public class UpdateManager {

    /** 用于获取Intent中的更新信息 */
    public static final String KEY_UPDATE_INFO = "updateInfo";

    private final String TAG = "UpdateManager";

    /**
     * 该Manager的单例
     */
    private static UpdateManager instance;

    /**
     * 升级提示对话框
     */
    private AlertDialog updateDialog;

    /**
     *
     * 是否已经检查过更新
     */
    private boolean isExecuted;

    /**
     * 获取UpdateManager的单例。
     *
     * @return UpdateManager的单例
     */
    public static UpdateManager getInstance() {
        // The first call builds the instance and so applies the agent settings in the constructor;
        // later calls return the same object.
        if (null == instance) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 释放单例<br>
     * 无论当单例有无数据，释放时一律用null
     *
     */
    public static void invalidate() {
        // After this, getInstance builds a new manager, which reapplies the agent settings and
        // clears isExecuted, so checks run again.
        instance = null;
    }

    /**
     * 私有构造函数，主要是更改引擎中的相关设置
     */
    private UpdateManager() {
        // 永远不再提示升级，用自己的提示
        UmengUpdateAgent.setUpdateCheckConfig(false);
        // 以何种网络检测版本。false表示任何网络都检测。
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // 不让引擎直接显示升级的提示
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // 使用差量升级
        UmengUpdateAgent.setDeltaUpdate(true);
        isExecuted = false;
    }

    /**
     * 主要是用来调用检测代码
     *
     * @param context
     *            上下文
     */
    public void check(final Context context, UmengUpdateListener listener) {
        // 没有检查过更新才检查。
        if (!isExecuted) {
            // Once the user has answered or cancelled the dialog, calls skip both the listener
            // registration and the query.
            Log.i(TAG, "check(" + context + ", " + listener + ")");
            // The listener is set on the agent before update is called, so the result of this
            // check is delivered to it.
            UmengUpdateAgent.setUpdateListener(listener);
            UmengUpdateAgent.update(context);
        }

    }

    /**
     * 调用引擎检查升级
     *
     * @param context
     *            上下文
     */
    public void checkAndShow(final Context context) {
        // Only UpdateStatus.Yes leads to a dialog; No, Timeout and any other status are just
        // logged, leaving isExecuted false so a later call checks again.
        UmengUpdateListener listener = new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                    UpdateResponse updateInfo) {
                // 把回调信息显示出来，并处理业务逻辑
                Log.i(TAG, "(" + updateStatus + ", "
                        + updateResponseToString(updateInfo) + ")");
                switch (updateStatus) {
                    case UpdateStatus.Yes:
                        showDialog(context, updateInfo);
                        break;
                    case UpdateStatus.No:
                    case UpdateStatus.Timeout:
                    default:
                        // do nothing.
                }
            }
        };
        check(context, listener);
    }

    /**
     * 显示更新提示
     *
     * @param context
     *            上下文
     * @param updateResponse
     *            网络返回的应答
     */
    public void showDialog(Context context, final UpdateResponse updateResponse) {
        // A null response shows nothing and leaves isExecuted unchanged.
        if (updateResponse == null) {
            return;
        }
        Resources resources = context.getResources();
        String title = resources.getString(R.string.version_update);
        final String version = updateResponse.version;
        String clickText = resources.getString(R.string.cancel);
        String message;
        // 1.下载好了需要安装
        // 2.没下载需要下载 下载就是增量还是象征性的计算一下大小，检查更新的是回告诉是否增量
        /** 下载好的文件 */
        File downloadFile = UmengUpdateAgent.downloadedFile(context,
                updateResponse);

        // 带单位的版本大小
        String verSizePrefix;
        // 下载安装的文字
        String btnText;

        // 下载完成来安装
        if (downloadFile != null) {
            // A file the agent already fetched turns the prompt into an install offer without a
            // size line.
            message = resources.getString(R.string.already_new_version)
                    + "\n" + resources.getString(R.string.version_code)
                    + version
                    + "\n"
                    + resources.getString(R.string.do_install);

            btnText = resources.getString(R.string.install);
        } else { // 没有下载来下载
            // The size arrives as a string in the response and is parsed as a byte count;
            // getUpdateSize picks the field.
            String size = getUpdateSize(updateResponse);
            long verSize = Long.parseLong(size);
            verSizePrefix = getSizeAndUnit(verSize);
            Log.i(TAG, "verSize:" + verSizePrefix);
            message = resources.getString(R.string.checked_new_version)
                    + "\n" + resources.getString(R.string.version_code)
                    + version
                    + "\n" + resources.getString(R.string.version_size)
                    + verSizePrefix + "\n"
                    + resources.getString(R.string.suggest_wifi_download);
            btnText = resources.getString(R.string.update);
        }

        // One listener serves both buttons and tells them apart by which.
        OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Looked up again at click time, so a download that finished while the dialog was
                // open turns the positive button into an install.
                File downloadFile = UmengUpdateAgent.downloadedFile(context,
                        updateResponse);
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 确定，则调用后续流程
                    isExecuted = true;
                    // 下载好了
                    if (downloadFile != null) {
                        Log.i(TAG, "安装");
                        install(context, downloadFile.getPath());
                    } else {
                        Log.i(TAG, "下载");
                        // Goes through getInstance rather than this, so after invalidate it uses
                        // the current singleton.
                        UpdateManager.getInstance().down(context, updateResponse);
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // 放弃升级
                    isExecuted = true;
                    // 不更新.
                    if (downloadFile != null) {
                        Log.i(TAG, "cancel install");
                    } else {
                        Log.i(TAG, "cancel download");
                    }

                } else {
                    // 不在这两个按钮返回，神马都不干，纯属文件一致性考虑啊，呵。
                    Log.i(TAG, "other button click");
                }
            }
        };

        final OnCancelListener cancelListener = new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消对话框也视为已处理
                isExecuted = true;
            }
        };

        // The dialog is reused while its owner activity is this context, otherwise a new one is
        // built; title, message and buttons are set again on every call either way.
        if (null == updateDialog || updateDialog.getOwnerActivity() != context) {
            updateDialog = new AlertDialog.Builder(context).create();
        }
        updateDialog.setTitle(title);
        updateDialog.setMessage(message);
        updateDialog.setButton(DialogInterface.BUTTON_POSITIVE, btnText,
                buttonListener);
        updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, clickText,
                buttonListener);
        updateDialog.setOnCancelListener(cancelListener);
        // Outside touches do not dismiss the dialog; the back key still cancels it, which runs
        // cancelListener.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * 下载应用
     **/
    public void down(Context context, UpdateResponse updateResponse) {
        Log.i(TAG, "down(" + context + ", " + updateResponse + ")");
        // Download and install are both handed to the agent, which takes the response or file as
        // given.
        UmengUpdateAgent.startDownload(context, updateResponse);
    }

    /**
     * 安装升级好的应用
     *
     * @param path
     *            应用路径
     * @param context
     *            上下文
     */
    public void install(Context context, String path) {
        Log.i(TAG, "install(" + context + ", " + path + ")");
        UmengUpdateAgent.startInstall(context, new File(path));
    }

    /**
     * 获取带单位的文件大小<br>
     * <li>以MB为单位</li> <li>以KB为单位</li> <li>默认为B</li>
     *
     * @param size
     *            文件大小
     * @return 带单位的文件大小
     */
    private String getSizeAndUnit(long size) {

        // Binary units: 2621440 bytes is at least 1048576, so 2621440 / 1048576 = 2.5 is formatted
        // with pattern ###.00 plus MB; 1536 bytes gives 1.5 formatted the same way plus KB; 800
        // bytes is formatted as a whole number plus B.
        if (size >= 1024 * 1024) {
            return NumberFormatPresident.numberFormat(size / (1024 * 1024.f),
                    "###.00") + "MB";
        }
        // 以KB为单位显示时，统一带上小数点
        if (size >= 1024) {
            return NumberFormatPresident.numberFormat(size / 1024.f,
                    "###.00") + "KB";

        }
        return NumberFormatPresident.numberFormat(size, "###") + "B";

    }

    /**
     * 将更新信息转换成字符串
     *
     * @param updateResponse
     *            更新信息
     * @return 更新信息字符串.<br>
     *         <li>有更新信息，为更新信息串</li> <li>没有更新信息，为null</li>
     */
    private String updateResponseToString(UpdateResponse updateResponse) {
        // Used only for logging; a null response yields null, which the caller's string
        // concatenation prints as null.
        if (updateResponse != null) {
            String str = updateResponse + "[";
            str += "new_md5:" + updateResponse.new_md5;
            str += " origin:" + updateResponse.origin;
            str += " patch_md5:" + updateResponse.patch_md5;
            str += " path:" + updateResponse.path;
            str += " proto_ver:" + updateResponse.proto_ver;
            str += " size:" + updateResponse.size;
            str += " target_size:" + updateResponse.target_size;
            str += " updateLog:" + updateResponse.updateLog;
            str += " version:" + updateResponse.version;
            str += " delta:" + updateResponse.delta;
            str += " display_ads:" + updateResponse.display_ads;
            str += " hasUpdate:" + updateResponse.hasUpdate;
            str += "]";
            return str;
        }
        return null;
    }

    /**
     * 根据是否差量更新来获取文件大小
     *
     * @param updateInfo
     *            更新信息
     * @return 文件大小
     */
    private String getUpdateSize(UpdateResponse updateInfo) {
        String size;
        // For a delta update the size field is shown, otherwise target_size; delta updates are
        // requested in the constructor, but the response's delta flag decides which applies.
        if (updateInfo.delta) {
            size = updateInfo.size;
        } else {
            size = updateInfo.target_size;
        }
        return size;
    }
}
