/*
 * Hosts the restricted-power report screen, with three tabs (group, region, station) that each
 * swap a fresh fragment into fl_restricted_report_content. During creation it computes the default
 * year and previous-month strings and builds one progress dialog manager; hosted fragments cast
 * their context back to this activity to read all three. mCurrentFragment records the tab on
 * screen so that tapping the active tab again does nothing. The starting tab depends on the stored
 * group type and on TableFragment.canShowModul.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

import java.util.Calendar;

/**
 * 限电上报表格页面
 */

public class RestrictedReportActivity extends FragmentActivity implements View.OnClickListener{

    RelativeLayout rlHolding;
    RelativeLayout rlProvince;
    RelativeLayout rlStation;
    View lineHolding;
    View lineProvince;
    View lineStation;
    TextView tvHeadTitle;
    ImageView ivBack;
    /**
     * Public so that hosted fragments can share one dialog, showing it before each request and
     * decreasing it when a reply arrives.
     */
    public CustomProgressDialogManager mCustomProgressDialogManager;

    FragmentManager mFragmentManager;
    /**
     * 当前的Fragment
     */
    private int mCurrentFragment = 0;
    private Calendar mCalendar;
    /**
     * Default query year such as "2017", read by fragments when they build their views.
     */
    public String currentYear;
    /**
     * Previous month as yyyyMM, read by fragments as the default month query.
     */
    public String lastMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restricted_report);
        mFragmentManager = getSupportFragmentManager();
        findView();

    }

    private void findView() {
        mCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so this value is already the previous month's one-based
        // number; for example March gives 2, which becomes "YYYY02".
        int month = mCalendar.get(Calendar.MONTH);

        currentYear = mCalendar.get(Calendar.YEAR) + "";

        // January gives 0, so the previous month is December of the previous year; for example
        // January 2018 yields "201712".
        if (month == 0) {
            lastMonth = (mCalendar.get(Calendar.YEAR) - 1) + "12";
        } else if (month < 10) {
            // Months 1 to 9 are zero-padded so that the string is always six characters.
            lastMonth = mCalendar.get(Calendar.YEAR) + "0" + month;
        } else {
            lastMonth = mCalendar.get(Calendar.YEAR) + "" + month;
        }

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The dialog starts hidden; fragments show it around their requests.
        mCustomProgressDialogManager.dismiss();

        rlHolding= (RelativeLayout) findViewById(R.id.rl_holding);
        rlProvince =(RelativeLayout) findViewById(R.id.rl_province);
        rlStation =(RelativeLayout) findViewById(R.id.rl_station);
        ivBack= (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        lineHolding=findViewById(R.id.line_holding);
        lineProvince=findViewById(R.id.line_province);
        lineStation=findViewById(R.id.line_station);

        rlProvince.setOnClickListener(this);
        rlStation.setOnClickListener(this);
        rlHolding.setOnClickListener(this);

        tvHeadTitle= (TextView) findViewById(R.id.tv_head_title);
        tvHeadTitle.setText("限电报表");

        //若不显示特定模块,默认直接加载相应表格，并隐藏集团和地区
        if (LocalData.getInstance().getGroupType() != 2) {
            // Any group type other than 2 sees only the station table. Setting mCurrentFragment to
            // 2 makes a later tap on the station tab a no-op.
            rlHolding.setVisibility(View.GONE);
            rlProvince.setVisibility(View.GONE);
            switchFrament(2);
            typeSwitch(2);
            mCurrentFragment = 2;//切换为电站
        } else if (TableFragment.canShowModul.equals("false")) {
            // Group type 2 with canShowModul set to "false" opens on the region table and hides
            // only the group tab.
            rlHolding.setVisibility(View.GONE);
            switchFrament(1);
            typeSwitch(1);
            mCurrentFragment = 1;//切换为地区
        } else {
            // Full access opens on the group table. mCurrentFragment keeps its initial 0, and
            // typeSwitch is not called, so the underlines stay as the layout defines them.
            switchFrament(0);
        }


    }
    /**
     * 上面三个按钮切换的时候,底部显示不同的颜色线
     *
     * @param i 几级电站
     */
    private void typeSwitch(int i) {
        // Makes exactly one underline visible, using the same 0/1/2 indices as switchFrament; any
        // other value leaves the lines unchanged.
        switch (i) {
            case 0:
                lineHolding.setVisibility(View.VISIBLE);
                lineProvince.setVisibility(View.INVISIBLE);
                lineStation.setVisibility(View.INVISIBLE);
                break;

            case 1:
                lineHolding.setVisibility(View.INVISIBLE);
                lineProvince.setVisibility(View.VISIBLE);
                lineStation.setVisibility(View.INVISIBLE);
                break;
            case 2:
                lineHolding.setVisibility(View.INVISIBLE);
                lineProvince.setVisibility(View.INVISIBLE);
                lineStation.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * 切换Fragment
     *
     * @param i 几级电站
     */
    private void switchFrament(int i) {
        // Each switch replaces the container with a new instance, so the tab's data is reloaded
        // from page 1 rather than restored. commitAllowingStateLoss lets the commit go through
        // even after state has been saved; any other index does nothing.
        switch (i) {
            case 0:
                mFragmentManager.beginTransaction().replace(R.id.fl_restricted_report_content,
                        RestrictedReportHoldingFragment.newInstance()).commitAllowingStateLoss();
                break;
            case 1:
                mFragmentManager.beginTransaction().replace(R.id.fl_restricted_report_content,
                        RestrictedReportProvinceFragment
                                .newInstance()).commitAllowingStateLoss();
                break;
            case 2:
                mFragmentManager.beginTransaction().replace(R.id.fl_restricted_report_content,
                        RestrictedReportStationFragment.newInstance())
                        .commitAllowingStateLoss();
                break;
        }
    }



    @Override
    public void onClick(View v) {
        // Each tab updates mCurrentFragment, the underline and the fragment together. The early
        // returns keep a repeated tap from rebuilding the fragment and re-sending its request.
        switch (v.getId()) {
            case R.id.rl_province:
                //  如果选择的已经是地区左报表，直接返回
                if (mCurrentFragment == 1) {
                    return;
                } else {
                    mCurrentFragment = 1;//切换为地区
                    typeSwitch(1);
                    switchFrament(1);
                }
                break;
            case R.id.rl_station:
                // 如果选择的已经是电站左报表，直接返回
                if (mCurrentFragment == 2) {
                    return;
                } else {
                    mCurrentFragment = 2;//切换为电站
                    typeSwitch(2);
                    switchFrament(2);
                }
                break;
            case R.id.rl_holding:
                // 如果选择的已经是集团左报表，直接返回
                if (mCurrentFragment == 0) {
                    return;
                } else {
                    mCurrentFragment = 0;//切换为集团
                    typeSwitch(0);
                    switchFrament(0);
                }
                break;
            case R.id.iv_back:
                // The back icon closes the whole report screen.
                finish();
                break;
            default:
                break;
        }
    }


}
