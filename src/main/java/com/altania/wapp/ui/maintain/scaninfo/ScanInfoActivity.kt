/*
 * Hosts eight tabbed pages for a scanned code. A pager adapter pairs each tab title with the
 * fragment at the same position, and the tab strip follows the pager. The scan code and station id
 * come from the launching intent's extras. They are kept in public fields so that child fragments
 * can read them through the activity, as the defect fragment does.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.view.ViewPager

import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.adapter.SectionsPagerAdapter

class ScanInfoActivity: AppCompatActivity(){
    var scanCode = "";
    var stationId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_info_acitivy)
        // Titles and fragments are matched by index, so both lists must keep the same order and
        // length.
        val tabTitles = mutableListOf("实时信息", "设备台账", "告警信息", "缺陷信息", "一种工作票", "二种工作票", "历史信息", "巡检记录")
        val fragments: MutableList<Fragment> =
            mutableListOf(ScanInfoRealTimeInfoFragment.newInstance(),
                ScanInfoMachineAccountFragment.newInstance(),
                ScanAlarmFragment.newInstance(),
                ScanInfoDefectFragment.newInstance(),
                ScanInfoTicketOneFragment.newInstance(),
                ScanInfoTicketTwoFragment.newInstance(),
                ScanInfoHistroryInfoFragment.newInstance(),
                ScanInfoPatrolFragment.newInstance()
                )
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager, tabTitles, fragments)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)

        scanCode = intent.extras.getString("scanCode");
        stationId = intent.extras.getString("stationId");

        initTitleBack()

    }

    fun initTitleBack(){
        findViewById<ImageView>(R.id.head_back).setOnClickListener { finish() }
    }

    fun setTitleName(title: String?){
        findViewById<TextView>(R.id.head_title).text = title
    }

    /**
     * Returns the scan code taken from the intent; the defect fragment sends it as the qrcode
     * request field.
     */
    fun getQRCode(): String{
        return scanCode;
    }
}
