/*
 * Shows one alarm's full record on its own screen. onCreate inflates the layout and initView binds
 * the header and seven detail fields. initData then fills those fields from the AlarmMessageInfo
 * carried in the launching intent and makes the back arrow close the screen. Without that extra
 * the fields keep their layout text, but the title and back button are still set.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;

public class AlarmDetailsActivity extends CommonBaseActivity {

    private TextView tvTitle;
    private ImageView ivBack;

    /**
     * Intent extra key. AlarmFragment stores the tapped row under it and initData reads it back
     * with getSerializableExtra, so both sides must use this constant.
     */
    public static final String ALARM_INFO = "AlarmDetailsActivity";

    private AlarmMessageInfo mAlarmMessageInfo;
    private TextView alarmStastu;
    private TextView resumeDate;
    private TextView sureDate;
    private TextView rasiedDate;
    private TextView alarmName;
    private TextView deviceName;
    private TextView stationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_details);
        initView();
    }

    private void initView() {
        stationName = (TextView) $(R.id.station_name);
        deviceName = (TextView) $(R.id.device_name);
        alarmName = (TextView) $(R.id.alarm_name);
        rasiedDate = (TextView) $(R.id.rasied_date);
        sureDate = (TextView) $(R.id.sure_date);
        resumeDate = (TextView) $(R.id.resume_date);
        alarmStastu = (TextView) $(R.id.alarm_status);
        ivBack = (ImageView) $(R.id.head_back);
        tvTitle = (TextView) $(R.id.head_title);
        initData();
    }

    private void initData() {
        tvTitle.setText("告警详情");
        // Null when the activity is started without the extra, in which case the whole block below
        // is skipped.
        mAlarmMessageInfo = (AlarmMessageInfo) getIntent().getSerializableExtra(ALARM_INFO);
        if(mAlarmMessageInfo != null){
            stationName.setText(mAlarmMessageInfo.getsName());
            deviceName.setText(mAlarmMessageInfo.getDevName());
            alarmName.setText(mAlarmMessageInfo.getAlarmName());
            rasiedDate.setText(Utils.getLongTimeYYMMDDHHmmss3(mAlarmMessageInfo.getHappenTime()));
            sureDate.setText(Utils.getLongTimeYYMMDDHHmmss3(mAlarmMessageInfo.getDealTime()));
            resumeDate.setText(Utils.getLongTimeYYMMDDHHmmss3(mAlarmMessageInfo.getResumeTime()));
            // getAlarmState holds the state as a string, so it must parse as a decimal integer.
            // AlarmStatus then maps that number to the label shown.
            alarmStastu.setText(AlarmStatus.getAlarmStatusEnum(
                Integer.parseInt(mAlarmMessageInfo.getAlarmState())).getAlarmName()
            );
            // State 0 is drawn in red and every other state in dark grey, the same rule
            // AlarmFragmentAdapter applies to list rows.
            if(Integer.parseInt(mAlarmMessageInfo.getAlarmState()) == 0){
                alarmStastu.setTextColor(Color.parseColor("#ff0000"));
            } else {
                alarmStastu.setTextColor(Color.parseColor("#333333"));
            }
        }
        // Registered whether or not an alarm was passed, so the screen can always be closed.
        ivBack.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }
        );
    }
}
