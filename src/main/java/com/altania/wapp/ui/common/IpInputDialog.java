/*
 * Takes a server address typed by the user, checks its form, and passes it to an OnLoginListener
 * when the opening screen's tag and the stored server address allow it. The tag also decides which
 * page of the host SwitchOverActivity's pager the back key returns to. Empty or badly formed input
 * shows a toast and keeps the dialog open, while any other confirm click ends with dismiss,
 * whether or not the listener ran.
 */
package com.altania.wapp.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

public class IpInputDialog extends Dialog {
    private static final String TAG = "IpInputDialog";
    private EditText ipInput;
    private Button confirm;
    private Context mContext;
    /**
     * This is the screen tag: only "PowerMaintainOverViewFragment" and "OverViewFragment" are
     * acted on, and with any other value confirm just dismisses.
     */
    private String getTag = "";
    private String productIpFromG = "";
    private String stationId = "";
    /**
     * This is read only under the "PowerMaintainOverViewFragment" tag, where true adds the null
     * checks on productIpFromG and stationId before login.
     */
    private boolean isGroup = true;
    private OnLoginListener mOnLoginListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param tag     打开对话框的界面标签
     */
    public IpInputDialog(Context context, String tag, boolean isGroup, String productIpFromG, String stationId) {
        super(context);
        mContext = context;
        getTag = tag;
        this.isGroup = isGroup;
        this.productIpFromG = productIpFromG;
        this.stationId = stationId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉弹出的标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ipinput_dialog);
        setCanceledOnTouchOutside(false);
        confirm = (Button) findViewById(R.id.btn_option_ok);
        ipInput = (EditText) findViewById(R.id.et_option_ip_input);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = ipInput.getText().toString();
                if (TextUtils.isEmpty(ip)) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.settingIp), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ifStandardIpHttps(ip)) {
                    Toast.makeText(getContext(), R.string.ip_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (getTag != null) {
                    if (getTag.equals("PowerMaintainOverViewFragment")) {
                        if (isGroup) {
                            // The checks run in order and the first failure only logs. Login runs
                            // once productIpFromG and stationId are non-null and LocalData holds a
                            // non-empty server address, and none of these is compared with the
                            // typed ip.
                            String prductIpFromGroup = LocalData.getInstance().getServerAddress();
                            if (productIpFromG == null) {
                                Log.e(TAG, "prductIpFromGroup is null");
                            } else if (stationId == null) {
                                Log.e(TAG, "stationId is null");
                            } else if (TextUtils.isEmpty(prductIpFromGroup)) {
                                Log.e(TAG, "Group IP is empty");
                            } else {
                                if (mOnLoginListener != null) {
                                    mOnLoginListener.login(ip);
                                }
                            }

                        } else {
                            if (!TextUtils.isEmpty(LocalData.getInstance().getServerAddress())) {
                                if (mOnLoginListener != null) {
                                    mOnLoginListener.login(ip);
                                }
                                Log.i(TAG, "Set the maintain server address: " + ip);
                            } else {
                                Log.e(TAG, "product IP is empty");
                            }
                        }
                    } else if (getTag.equals("OverViewFragment")) {
                        if (!TextUtils.isEmpty(LocalData.getInstance().getServerAddress())) {
                            if (mOnLoginListener != null) {
                                mOnLoginListener.login(ip);
                            }
                            Log.i(TAG, "Set the product server address: " + ip);
                        } else {
                            Log.e(TAG, "maintain IP is empty");
                        }
                    }
                } else {
                    Log.e(TAG, "TAG is null");
                }
                // Every click that passed validation reaches this line, including clicks where the
                // listener was skipped or is unset.
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the previous entry each time the dialog is shown again.
        if (ipInput != null) {
            ipInput.setText("");
        }
    }

    /**
     * 判断是不是标准ip,带不带https判断；
     *
     * @param ip String
     * @return true：是标准的IP地址（可带协议头和端口）；false：不是一套标准ip
     */
    private boolean ifStandardIpHttps(String ip) {
        if (ip.contains("//")) {
            String[] split = ip.split(":");
            if (split.length > 2) {
                String httpsIp = split[0] + ":" + split[1];
                // A port must be digits without a leading zero and at most 65535, e.g. "8443".
                String portIp = split[2];

                // The matches calls run before Integer.valueOf and && stops at the first false, so
                // valueOf only ever parses one to five digits and cannot overflow.
                if (httpsIp.matches("((http|ftp|https)://)(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|" +
                        "([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:\\d)*")
                        && portIp.matches("[1-9]\\d{0,4}$")
                        && Integer.valueOf(portIp) <= 65535) {
                    return true;
                }
            } else if (ip.matches("((http|ftp|https)://)(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|" +
                    "([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:\\d)*")) {
                return true;
            }
        } else if (ip.contains(":")) {
            String httpsIp = ip.substring(0, ip.lastIndexOf(":"));
            String portIp = ip.substring(ip.lastIndexOf(":") + 1);

            if (httpsIp.matches("(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|" +
                    "([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:\\d)*")
                    && portIp.matches("[1-9]\\d{0,4}$")
                    && Integer.valueOf(portIp) <= 65535) {
                return true;
            }
        } else if (ip.matches("(([a-zA-Z0-9]*\\.[a-zA-Z0-9]*\\.[a-zA-Z0-9]*)|" +
                "([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:\\d)*")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                // 恢复到原来的界面
                SwitchOverActivity activity = (SwitchOverActivity) mContext;
                // "OverViewFragment" returns the pager to page 1 and
                // "PowerMaintainOverViewFragment" returns it to page 0, while other tags leave the
                // page unchanged.
                if (getTag.equals("OverViewFragment")) {
                    // 人在2号界面
                    activity.jazzyViewPager.setCurrentItem(1);
                } else if (getTag.equals("PowerMaintainOverViewFragment")) {
                    // 人在1号界面
                    activity.jazzyViewPager.setCurrentItem(0);
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Returning true marks back as handled, so the default dialog cancel does not also run.
        return true;
    }

    /**
     * Set this before confirm is clicked, because with no listener the address is dropped and the
     * dialog still dismisses.
     */
    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.mOnLoginListener = onLoginListener;
    }

    /**
     * Receives the address text exactly as typed, after the format check has passed.
     */
    public interface OnLoginListener {
        void login(String ip);
    }

}
