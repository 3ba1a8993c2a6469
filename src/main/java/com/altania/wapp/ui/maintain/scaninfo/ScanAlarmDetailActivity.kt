/*
 * Shows one alarm passed as the serializable "obj" extra, which ScanAlarmFragment puts there on
 * item click. initData copies each field of the ScanAlarmBean.AlarmBean into its own view.
 * onCreate then hides the menu icon, sets a fixed title and makes the back icon finish the
 * activity.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanAlarmBean

class ScanAlarmDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_alarm_detail)

        // Must follow setContentView, because every lookup inside reads views from this layout.
        initData()
        findViewById<ImageView>(R.id.iv_menu).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_title).text = "告警详情"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    fun initData() {
        // The extra is required: a missing or differently typed "obj" makes this cast throw, so
        // the screen cannot open.
        var alarmBean = intent.getSerializableExtra("obj") as ScanAlarmBean.AlarmBean
        with(alarmBean) {
            findViewById<TextView>(R.id.tv_name).text = alarm_name
            findViewById<TextView>(R.id.tv_alarm_object).text = dev_name
            findViewById<TextView>(R.id.tv_rasied_date).text = happenTime
            findViewById<TextView>(R.id.tv_resume_date).text = resumeTime
            findViewById<TextView>(R.id.tv_cause_code).text = causeId.toString()
            findViewById<TextView>(R.id.tv_alarm_cause).text = alarmCause
            findViewById<TextView>(R.id.tv_repair_suggestion).text = repairSuggestion

            // Only these three level texts choose an icon; any other value matches no branch and
            // leaves the icon the layout gives.
            when (level) {
                "提示" -> findViewById<ImageView>(R.id.iv_severity).setImageResource(R.drawable.ic_alarm_item_suggestion)
                "次要" -> findViewById<ImageView>(R.id.iv_severity).setImageResource(R.drawable.ic_alarm_item_minor)
                "重要" -> findViewById<ImageView>(R.id.iv_severity).setImageResource(R.drawable.ic_alarm_item_major)
            }
            findViewById<TextView>(R.id.tv_check_status).text = alarmState
        }
    }
}
