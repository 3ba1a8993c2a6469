/*
 * Sets up the settings screen. A checkbox mirrors the switch-over flag in LocalData, saves each
 * change there and sends a broadcast. The back icon closes the screen. The about row opens a
 * dialog that shows company text, the app's version name and a version string read from
 * SvrVarietyLocalData.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CommonBaseActivity;

/**
 * 系统设置
 */

public class SettingActivity extends CommonBaseActivity {

    private ImageView ivBack;

    private TextView tvTitle;

    private CheckBox mSwitchOver;

    private Dialog aboutDialog;

    private View mAboutLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // 电站切换开关
        mSwitchOver = (CheckBox) findViewById(R.id.cb_switch_over);
        // The saved state is set before the listener is attached, so restoring it neither saves
        // again nor broadcasts.
        mSwitchOver.setChecked(LocalData.getInstance().getOpenSwitchOver());
        mSwitchOver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LocalData.getInstance().setOpenSwitchOver(isChecked);
                // Sent on every toggle, on and off alike; receivers of this action have to read
                // the new value from LocalData.
                sendBroadcast(new Intent().setAction("SwitchOverActivity"));
            }
        });

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText(getResources().getString(R.string.setting));

        RelativeLayout rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAboutDialog();
            }
        });

    }


    /**
     * Show about dialog
     */
    void showAboutDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated again on every click, so mAboutLayout and aboutDialog are replaced each time
        // the dialog opens.
        mAboutLayout = inflater.inflate(R.layout.common_about_dialog, null);

        TextView textView = (TextView) mAboutLayout.findViewById(R.id.tv_text_about_company);
        // The string resource is parsed as HTML, so markup inside it is rendered rather than shown
        // as text.
        textView.setText(Html.fromHtml(getResources().getString(R.string.about_company)));

        String version = WApplication.getVersionName();
        TextView tvCurrentVersionNumber = (TextView) mAboutLayout.findViewById(R.id.tv_current_version_number);
        tvCurrentVersionNumber.setText(version);

        TextView innerVerTv = (TextView) mAboutLayout.findViewById(R.id.tv_inner_version);
        String innerVer = SvrVarietyLocalData.getInstance().getVersion();
        // Changed only when the string is non-empty, contains "V200" and lacks "PVMS". In that
        // case every "PV" becomes "PVMS", so "PV V200" turns into "PVMS V200". Null or empty
        // values pass through as they are.
        innerVer = (!TextUtils.isEmpty(innerVer)
                && innerVer.contains("V200")
                && !innerVer.contains("PVMS")) ? innerVer.replace("PV", "PVMS") : innerVer;

        innerVerTv.setText(innerVer);

        // Nothing here dismisses the dialog; it is closed through the dialog's own handling.
        aboutDialog = new Dialog(this, R.style.Theme_dialog);
        aboutDialog.setContentView(mAboutLayout);

        aboutDialog.show();
    }
}
