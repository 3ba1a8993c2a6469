/*
 * Lets the user choose patrol stations on a map tab or a list tab, create a patrol task from the
 * chosen stations, and open a station's alarms, patrol screen or monitor page. onCreate wires the
 * views and first asks the server for a running task. The shared handler then either restores that
 * task into both station lists or loads the selectable stations instead. opStatus, together with
 * the size of the selected list, decides how the bottom bar looks and what its right-hand button
 * does. Opening station info checks the local asset database and either downloads the asset data
 * or compares update times before opening the monitor page.
 */
package com.altania.wapp.ui.maintain.newPatrol

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.altania.wapp.R
import com.altania.wapp.business.asset.AssetMgrImpl
import com.altania.wapp.business.asset.AssetUpdatetimeInfo
import com.altania.wapp.business.asset.database.AssetDatabase
import com.altania.wapp.business.asset.database.AssetStationInfo
import com.altania.wapp.business.asset.downloader.AssetDataDownloader
import com.altania.wapp.business.asset.downloader.IDownLoadListener
import com.altania.wapp.business.common.IUserDatabuilder
import com.altania.wapp.business.common.ServerRet
import com.altania.wapp.business.patrol.PatrolMgrImpl
import com.altania.wapp.business.patrol.PatrolObjList
import com.altania.wapp.business.patrol.PatrolTaskRetMsg
import com.altania.wapp.business.patrol.PatrolUnfinishedTask
import com.altania.wapp.business.patrol.entity.PatrolObj
import com.altania.wapp.business.patrol.entity.PatrolReport
import com.altania.wapp.business.patrol.entity.PatrolItem
import com.altania.wapp.business.patrol.entity.PatrolStep
import com.altania.wapp.platform.auth.AuthMode
import com.altania.wapp.platform.auth.AuthRightType
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.logmgr.Log
import com.altania.wapp.platform.util.LocalData
import com.altania.wapp.platform.util.SvrVarietyLocalData
import com.altania.wapp.ui.common.CustomProgressDialogManager
import com.altania.wapp.ui.common.Utils
import com.altania.wapp.ui.common.customview.NoScrollViewPager
import com.altania.wapp.ui.maintain.newPatrol.adapter.PatrolPlantDelAdapter
import com.altania.wapp.ui.maintain.patrol.PatrolAlarmListActivity
import com.altania.wapp.ui.maintain.patrol.PatrolStationGis
import com.altania.wapp.ui.maintain.plant.MonitorActivity
import com.altania.wapp.ui.maintain.scaninfo.adapter.SectionsPagerAdapter
import java.io.Serializable

/**
 * Keeps the selection lists, the task id and the asset download state in instance fields. It also
 * calls into the two fragments it creates: mapFragment.updateMarker and
 * listFragment.toPatrolListAdapter.
 */
class NewPatrolActivity : AppCompatActivity() {
    companion object {
        /**
         * Message code that the handler matches against an AssetUpdatetimeInfo reply. The three
         * network requests use the codes 100011, 100012 and 100013, which are passed straight to
         * asynPost.
         */
        private const val UPDATE_STATION = 57
        /**
         * The three opStatus values. changeBottomStatus and the right-hand bottom button both
         * branch on them.
         */
        const val STATUS_NONE_SEL = 0 // 未选择站点的状态
        const val STATUS_SEL_NONE_TASK = 1 // 选择站点的状态，但是未创建任务
        const val STATUS_EXIT_TASK = 2 // 存在任务的状态
        /**
         * Tracks the asset download for startStationInfo. It starts at QUERY and is set to
         * DOWNLOAD while AssetDataDownloader runs, during which further info taps only show a
         * toast. onDownloadFinished sets it to DONE whether the download succeeded or failed.
         */
        enum class UpdateState {
            QUERY,
            DOWNLOAD,
            DONE
        }
    }
    var currentLatLng: LatLng? = null // 当前定位
    var opStatus = STATUS_NONE_SEL // 当前操作状态
    /**
     * Stations shown as selectable. They come from the object-list reply, or, when a task is
     * already running, from that task's objects.
     */
    val canSelPatrolObj = mutableListOf<PatrolObj>() // 可选择的巡检站点
    /**
     * This list is handed to toPatrolListAdapter in initList. addPatrolToList and delPatrolToList
     * change it and then notify the adapters.
     */
    val selectedPatrolObj = mutableListOf<PatrolObj>() // 已选择的巡检站点（可前往列表用）
    /**
     * Adapter for the bottom list. changeBottomStatus reads the size of its data to detect when
     * the selection is empty.
     */
    val toPatrolListAdapter = PatrolPlantDelAdapter(mutableListOf()) // 前往巡检列表adapter
    /**
     * The response holders on this line and the next two are passed to asynPost as
     * IUserDatabuilder. The handler reads each one only when that request's message code arrives.
     */
    val myPatrolList = PatrolObjList() // 获取巡检任务列表
    val unfinishPatrolList = PatrolUnfinishedTask() // 获取进行中的任务
    val patrolTaskRetMsg = PatrolTaskRetMsg() // 创建任务结果
    val mapFragment = PatrolAmapFragment.newInstance() // 地图模式
    val listFragment = PatrolPlantListFragment.newInstance() // 列表模式
    var downLoadStatus = UpdateState.QUERY
    /**
     * Stays empty until a running-task reply supplies an id. It is sent as taskId in delete
     * reports and to PatrolStationGis.
     */
    var mTaskId = ""
    /**
     * Shown by finaldelPatrolObj. That method dismisses it only when the report could not be
     * posted.
     */
    val mCustomProgressDialogManager = CustomProgressDialogManager(this)

    /**
     * All tabs, bottom-bar listeners and the list adapter are set up before the first request is
     * sent, so the asynchronous reply always finds the views in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_patrol)
        val titleTextView = findViewById<TextView>(R.id.tv_title)
        titleTextView.text = "移动巡检"
        initTabs()
        initBottomClick()
        initList()
        requestExitPatrolObjs()

    }

    /**
     * Child clicks on the bottom list work as follows. The ImageView moves a station from the
     * selected list back to the selectable list, but only when annexStatus is 1 or 3. stv_warn
     * opens the alarm list, and stv_info goes through startStationInfo.
     */
    fun initList() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = toPatrolListAdapter
        toPatrolListAdapter.setNewData(selectedPatrolObj)
        toPatrolListAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener{ _, view, position ->
            if(view is ImageView){
                val warnStatus = toPatrolListAdapter.getItem(position)?.annexStatus
                // 状态为1或3的站点可以从已选列表中移回可选列表
                if (warnStatus == 3 || warnStatus == 1) {
                    val patrolObj = toPatrolListAdapter.getItem(position)!!
                    delPatrolToList(patrolObj, selectedPatrolObj)
                    // Because addPatrolToList matches on annexObjId, a station that was already
                    // selectable (as happens after a running task is restored) is not added a
                    // second time.
                    addPatrolToList(patrolObj, canSelPatrolObj)
                    mapFragment.updateMarker()
                    // A running task keeps the EXIT_TASK status. Otherwise the status becomes
                    // SEL_NONE_TASK, which changeBottomStatus turns into NONE_SEL when the last
                    // station has been removed.
                    changeOpStatus(if (opStatus == STATUS_EXIT_TASK) STATUS_EXIT_TASK else STATUS_SEL_NONE_TASK)
                }
            } else {
                if(view.id == R.id.stv_warn) {
                    startWarn(toPatrolListAdapter.getItem(position)!!)
                } else if(view.id == R.id.stv_info) {
                    startStationInfo(toPatrolListAdapter.getItem(position)!!)
                }
            }
        }
    }

    /**
     * The handler is created during field initialisation on the main thread, so every reply below
     * runs on that thread. The callback returns false, so Handler.handleMessage is also invoked;
     * the anonymous subclass leaves it empty.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Handler.Callback { msg ->
        when (msg.what) {
            100011 -> {
                // Appends the reply's objects to canSelPatrolObj without clearing the list first.
                canSelPatrolObj.addAll(myPatrolList.patrolObjs)
                mapFragment.updateMarker()
            }
            100012 -> { // 获取已创建的任务
                // When the running task has objects, its taskId and objects are taken into both
                // lists and the screen switches to EXIT_TASK. When the list is null or empty, the
                // selectable stations are requested instead. As a result, the 100011 load only
                // happens when no task is running.
                if (unfinishPatrolList.getmPatrolObjs() != null && unfinishPatrolList.getmPatrolObjs().isNotEmpty()) {
                    mTaskId = unfinishPatrolList.patrolTask.taskId
                    selectedPatrolObj.addAll(unfinishPatrolList.getmPatrolObjs())
                    canSelPatrolObj.addAll(unfinishPatrolList.getmPatrolObjs())
                    mapFragment.updateMarker()
                    toPatrolListAdapter.notifyDataSetChanged()
                    changeOpStatus(STATUS_EXIT_TASK)
                } else {
                    requestPatrolObjs()
                }
            }
            100013 -> { // 创建任务
                // On OK, a new copy of this activity is started and this one finishes with no
                // transition animation. The new instance's onCreate fetches the running task and
                // so opens in EXIT_TASK. A reply that is not OK does nothing here.
                if (ServerRet.OK == patrolTaskRetMsg.retCode) {
                    ActivityUtils.startActivity(this@NewPatrolActivity.javaClass)
                    this@NewPatrolActivity.finish()
                    this@NewPatrolActivity.overridePendingTransition(0, 0)
                }
            }
            UPDATE_STATION -> if (msg.obj is AssetUpdatetimeInfo) {
                val temp = msg.obj as AssetUpdatetimeInfo
                if (temp.retCode == ServerRet.OK) {
                    val mUpdatetime = temp.updateTime
                    // Reads the station id that startStationInfo stored in LocalData. Any
                    // difference between the server time and the local blueprint time triggers a
                    // download, not only a newer server time.
                    val databaseUpdatetime = AssetDatabase.getLastBlueprintUpdatetime(LocalData.getInstance().stationId)
                    Log.i("downStationAssets", "mmm query mUpdatetime :$mUpdatetime")
                    Log.i("downStationAssets", "mmm database Updatetime :$databaseUpdatetime")
                    if (databaseUpdatetime != mUpdatetime) { //执行更新
                        val mAdd = AssetDataDownloader()
                        mAdd!!.startDownload(mDownLoadProgress)
                        // On this path the monitor page is not opened, so the user has to tap info
                        // again once downloadStatus is DONE.
                        downLoadStatus = UpdateState.DOWNLOAD
                    } else { //跳转到下一页面
                        jumpNextPage()
                    }
                } else { //跳转到下一页面
                    jumpNextPage()
                }
            }
            else -> {}
        }
        false
    }) {}

    /**
     * Progress updates are ignored. Only the finish callback changes state.
     */
    private val mDownLoadProgress = object : IDownLoadListener {
        override fun onProgressUpdate(progress: Int) {
        }

        override fun onDownloadFinished(stationInfo: AssetStationInfo, result: ServerRet) {
            Log.i("PatrolObjViewActivity", "Asset download finished")
            // Runs before the result is checked, so it happens on the failure path as well.
            AssetDatabase.getInstance().addStationInfo(stationInfo)
            if (result == ServerRet.OK) {
                //保存到数据库
                AssetDatabase.getInstance().saveStationToDB(this@NewPatrolActivity, stationInfo, mHandler)
                downLoadStatus = UpdateState.DONE
            } else {
                Toast.makeText(this@NewPatrolActivity, R.string.update_fail, Toast.LENGTH_SHORT).show()
                // The failure path also sets the state to DONE here. This lets a later tap on a
                // station start a new download.
                downLoadStatus = UpdateState.DONE
                Log.i("PatrolObjViewActivity", "result=" + result.message)
            }
        }
    }

    /**
     * A station with annexStatus 1 becomes 2, and its in-time is stamped with the current time in
     * milliseconds before the object is sent to PatrolStationGis.
     */
    fun startStationPatrol(patrolObj: PatrolObj) {
        if (patrolObj.annexStatus == 1) {
            patrolObj.annexStatus = 2
            patrolObj.setInTime(System.currentTimeMillis())
        }
        val annexStatus = patrolObj.annexStatus
        val remark = patrolObj.remark
        if (patrolObj.annexStatus == 2 && annexStatus == 4) {
            patrolObj.annexStatus = annexStatus
            patrolObj.remark = remark
        }
        val intent = Intent(this, PatrolStationGis::class.java)
        // mTaskId is still an empty string here if no task has been loaded.
        intent.putExtra("taskId", mTaskId)
        intent.putExtra("patrolObj", patrolObj as Serializable)
        startActivity(intent)
    }

    /**
     * The station's getsId value is passed to the alarm list under the extra name patrolStationId.
     */
    fun startWarn(patrolObj: PatrolObj) {
        val intent = Intent(this, PatrolAlarmListActivity::class.java)
        intent.putExtra("patrolStationId", patrolObj.getsId())
        startActivity(intent)
    }

    /**
     * 进入前判断本地是否有资产数据，没有就先下载下资产数据，再进入
     */
    fun startStationInfo(patrolObj: PatrolObj) {
        // Must be stored before any branch, because the UPDATE_STATION handler and jumpNextPage
        // read the station id back from LocalData.
        LocalData.getInstance().stationId = patrolObj.getsId()
        if (downLoadStatus == UpdateState.DOWNLOAD) {
            Toast.makeText(this, resources.getString(R.string.data_is_updating), Toast.LENGTH_SHORT).show()
        } else {
            // When the station is missing locally, a download starts with the shared listener.
            // Finishing that download does not open the monitor page.
            if (!AssetDatabase.getInstance().hasStation(patrolObj.getsId())) {
                Toast.makeText(this, resources.getString(R.string.data_is_updating), Toast.LENGTH_SHORT).show()
                val mAdd = AssetDataDownloader()
                mAdd!!.startDownload(mDownLoadProgress)
                downLoadStatus = UpdateState.DOWNLOAD
            } else {
                // When the station is present, this requests its update time from the server
                // address registered for APP_STATION_MAN. The reply goes to mHandler.
                val ip = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN)
                val stationMap = HashMap<String, String>()
                stationMap["stationId"] = LocalData.getInstance().stationId
                AssetMgrImpl.getInstance().requestUpdateTime(mHandler, ip, stationMap)
            }
        }
    }

    // 未涉及删除资产数据表的操作
    fun delStation(patrolObj: PatrolObj) {
        // Builds a delete report with annexResult "2" and empty steps, items and attachments, then
        // posts it with a message that carries the station. A false return means the report was
        // not sent and only shows a toast. Unlike finaldelPatrolObj, it shows no progress dialog.
        val reportMap: MutableMap<String, String>
        val reportItems: List<PatrolItem>
        val steps: List<PatrolStep>
        val report = PatrolReport()
        reportMap = HashMap()
        reportMap["sId"] = patrolObj.getsId()
        reportMap["taskId"] = mTaskId
        reportMap["annexObjId"] = patrolObj.annexObjId
        reportMap["annexRemark"] = ""
        reportMap["annexResult"] = 2.toString() + ""  // 删除
        report.baseInfo = reportMap
        steps = ArrayList()
        report.steps = steps
        reportItems = mutableListOf()
        report.items = reportItems
        report.attachsFile = ""
        val requestMsg = android.os.Message()
        requestMsg.obj = patrolObj
        if (!PatrolMgrImpl.getInstance().postPatrolComplete(mHandler,
                        Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")),
                        report, requestMsg)) {
            ToastUtils.showShort(resources.getString(R.string.del_failed))
        }
    }

    /**
     * Tab 0 holds the map and tab 1 the list. changeBottomStatus relies on this order when it
     * forces tab 0 in EXIT_TASK. The back arrow only finishes the activity.
     */
    fun initTabs() {
        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        val title = mutableListOf("地图模式", "列表模式")
        val content = mutableListOf(mapFragment as Fragment, listFragment as Fragment)
        val mSectionsPagerAdapter = SectionsPagerAdapter(
            this,
            supportFragmentManager,
            title,
            content
        )
        // Set up the ViewPager with the sections adapter.
        val viewPager = findViewById<NoScrollViewPager>(R.id.view_pager)
        viewPager.adapter = mSectionsPagerAdapter
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.setupWithViewPager(viewPager)
        val backView = findViewById<ImageView>(R.id.iv_back)
        backView.setOnClickListener {
            finish()
        }

    }

    // 获取巡检任务列表
    fun requestPatrolObjs() {
        // Posts the login user name. The reply is parsed into myPatrolList and arrives as message
        // 100011.
        val params = mutableMapOf<String, String?>("userName" to LocalData.getInstance().loginUserName)
        val url = HttpUtil.urlCat(LocalData.getInstance().getXmppAppKpiIp(null), "appGis/listAnnexObject")
        NetRequest.getInstance()
            .asynPost(url, com.altania.wapp.platform.util.Utils.createReqArgs(params), myPatrolList as IUserDatabuilder, mHandler, 100011, AuthMode.RELASE)
    }

    // 获取进行中的任务
    fun requestExitPatrolObjs() {
        // Same request shape as requestPatrolObjs, but the reply fills unfinishPatrolList and
        // arrives as 100012, which decides between restoring a task and loading stations.
        val params = mutableMapOf<String, String?>("userName" to LocalData.getInstance().loginUserName)
        val url = HttpUtil.urlCat(LocalData.getInstance().getXmppAppKpiIp(null), "appGis/getAnnexTaskReport")
        NetRequest.getInstance()
            .asynPost(url, com.altania.wapp.platform.util.Utils.createReqArgs(params), unfinishPatrolList as IUserDatabuilder, mHandler, 100012, AuthMode.RELASE)
    }

    // 创建任务
    fun requestCreateTask() {
        // The body sends the user name plus annexObjList, which has one map of sId and annexObjId
        // per selected station, in list order. For example, two selected stations produce a list
        // of two maps. The button only calls this in SEL_NONE_TASK, a status that
        // changeBottomStatus drops to NONE_SEL once the list is empty.
        val params = mutableMapOf<String, String?>("userName" to LocalData.getInstance().loginUserName)
        val annexObjList = mutableListOf<Map<String, String>>()
        for (item in selectedPatrolObj) {
            val map = HashMap<String, String>()
            map["sId"] = item.getsId()
            map["annexObjId"] = item.annexObjId
            annexObjList.add(map)
        }
        val objListMap = HashMap<String, List<Map<String, String>>?>()
        objListMap["annexObjList"] = annexObjList
        val url = HttpUtil.urlCat(LocalData.getInstance().getXmppAppKpiIp(null), "appGis/createAnnexTask")
        NetRequest.getInstance()
            .asynPost(url, com.altania.wapp.platform.util.Utils.createReqArgs(params, objListMap), patrolTaskRetMsg as IUserDatabuilder, mHandler, 100013, AuthMode.RELASE)
    }

    // 更新列表中的坐标信息
    fun updateCurrentLatLng(latLng: LatLng) {
        // Stores the location on the bottom adapter and refreshes both that adapter and the list
        // fragment's adapter, so distances can be redrawn from the new point.
        toPatrolListAdapter.latLng = latLng
        toPatrolListAdapter.notifyDataSetChanged()
        listFragment.toPatrolListAdapter.notifyDataSetChanged()
    }

    // 根据操作状态刷新底部栏
    fun changeBottomStatus() {
        // When the list is empty in EXIT_TASK, only a toast is shown and the status is kept. When
        // it is empty in SEL_NONE_TASK, the status is rewritten to NONE_SEL before the when below
        // runs. For example, removing the last of one selected station with no task shows the grey
        // NONE_SEL bar.
        if (opStatus == STATUS_EXIT_TASK && toPatrolListAdapter.getData().size == 0) {
            ToastUtils.showShort("删除了所有可巡检站点，请完成巡检任务")
        } else if (opStatus == STATUS_SEL_NONE_TASK && toPatrolListAdapter.getData().size == 0) {
            opStatus = STATUS_NONE_SEL
        }
        when (opStatus) {
            // With nothing selected, the list and the fold arrow are hidden and the create button
            // gets the grey background.
            STATUS_NONE_SEL -> {
                val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.visibility = View.GONE
                // 左边文本框
                val left = findViewById<TextView>(R.id.tv_bottom_left)
                left.text = "请选择巡查站点"
                findViewById<TextView>(R.id.tv_bottom_left).setTextColor(Color.parseColor("#808080"))
                //右边文本框
                val right = findViewById<TextView>(R.id.tv_bottom_right)
                right.setText("创建巡检")
                findViewById<TextView>(R.id.tv_bottom_right).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.tv_bottom_right).setBackgroundResource(R.drawable.patrol_text_background_gray)
                val foldImage = findViewById<ImageView>(R.id.iv_fold)
                foldImage.visibility = View.GONE
                val tabs = findViewById<TabLayout>(R.id.tabs)
                tabs.visibility = View.VISIBLE
            }
            // The left text shows the size of selectedPatrolObj, so three selected stations read
            // as three sites selected.
            STATUS_SEL_NONE_TASK -> {
                val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.visibility = View.VISIBLE
                // 左边文本框
                val left = findViewById<TextView>(R.id.tv_bottom_left)
                left.text = "已选择${selectedPatrolObj.size}个站点"
                findViewById<TextView>(R.id.tv_bottom_left).setTextColor(Color.parseColor("#1d76d3"))
                //右边文本框
                val right = findViewById<TextView>(R.id.tv_bottom_right)
                right.setText("创建巡检")
                findViewById<TextView>(R.id.tv_bottom_right).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.tv_bottom_right).setBackgroundResource(R.drawable.patrol_text_background_blue)
                val foldImage = findViewById<ImageView>(R.id.iv_fold)
                foldImage.visibility = View.VISIBLE
                val tabs = findViewById<TabLayout>(R.id.tabs)
                tabs.visibility = View.VISIBLE
            }
            // With a task running, the tabs are hidden and tab 0 (the map) is forced, since the
            // hidden tabs can no longer be switched.
            STATUS_EXIT_TASK -> {
                val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.visibility = View.VISIBLE
                // 左边文本框
                val left = findViewById<TextView>(R.id.tv_bottom_left)
                left.text = "已选择${selectedPatrolObj.size}个站点"
                findViewById<TextView>(R.id.tv_bottom_left).setTextColor(Color.parseColor("#1d76d3"))
                //右边文本框
                val right = findViewById<TextView>(R.id.tv_bottom_right)
                right.setText("完成巡检")
                findViewById<TextView>(R.id.tv_bottom_right).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.tv_bottom_right).setBackgroundResource(R.drawable.patrol_text_background_blue)
                val foldImage = findViewById<ImageView>(R.id.iv_fold)
                foldImage.visibility = View.VISIBLE
                val tabs = findViewById<TabLayout>(R.id.tabs)
                tabs.visibility = View.GONE
                val tab = findViewById<TabLayout>(R.id.tabs).getTabAt(0)
                tab?.select()
            }
        }
    }

    // 初始化底部点击事件
    fun initBottomClick() {
        // 展开item
        findViewById<TextView>(R.id.tv_bottom_left).setOnClickListener {
            // Toggles the bottom list only while something is selected. The fold arrow is rotated
            // 180 degrees when the list is collapsed and 0 degrees when it is expanded.
            if (selectedPatrolObj.size > 0) {
                if (findViewById<RecyclerView>(R.id.recycler_view).visibility == View.VISIBLE) {
                    findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_fold).rotation = 180f
                } else {
                    findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_fold).rotation = 0f
                }
            }
        }
        // The action depends on opStatus. NONE_SEL only prompts the user to select stations, and
        // SEL_NONE_TASK sends the create-task request.
        findViewById<TextView>(R.id.tv_bottom_right).setOnClickListener {
            when (opStatus) {
                STATUS_NONE_SEL -> ToastUtils.showShort("请选择巡查站点")
                STATUS_SEL_NONE_TASK -> {
                    ToastUtils.showShort("创建任务")
                    requestCreateTask()
                }
                STATUS_EXIT_TASK -> {
                    ToastUtils.showShort("完成任务")
                }
            }
        }
    }

    // 改变操作状态
    fun changeOpStatus(status: Int) {
        // Every status change is followed by a bottom-bar refresh. That refresh may replace the
        // given status, for example 1 becomes 0 when the list is empty.
        opStatus = status
        changeBottomStatus()
    }

    // 加入已前往巡检的列表
    fun addPatrolToList(obj: PatrolObj, datas: MutableList<PatrolObj>) {
        // Duplicates are detected by annexObjId, not by object identity. For example, adding a
        // second object whose annexObjId matches one already in datas leaves the list unchanged.
        var isExit = false
        for (item in datas) {
            if (obj.annexObjId == item.annexObjId) {
                isExit = true
                break
            }
        }
        if (!isExit) {
            datas.add(obj)
        }
        // Both adapters are notified even when nothing was added.
        toPatrolListAdapter.notifyDataSetChanged()
        listFragment.toPatrolListAdapter.notifyDataSetChanged()
    }

    // 移除已前往巡检的列表
    fun delPatrolToList(obj: PatrolObj, datas: MutableList<PatrolObj>) {
        // Removes only the first entry whose annexObjId matches. If there is no match, the list is
        // unchanged, but both adapters are still notified.
        val matchIndex = datas.indexOfFirst { obj.annexObjId == it.annexObjId }
        if(matchIndex >= 0){
            datas.removeAt(matchIndex)
        }
        toPatrolListAdapter.notifyDataSetChanged()
        listFragment.toPatrolListAdapter.notifyDataSetChanged()
    }

    /**
     * Opens the monitor page for the station id that startStationInfo stored in LocalData.
     */
    private fun jumpNextPage() {
        val intent = Intent(this, MonitorActivity::class.java)
        intent.putExtra("stationId", LocalData.getInstance().getStationId())
        startActivity(intent)
    }

    /**
     * The confirmation dialog cannot be closed by touching outside it. The positive button runs
     * finaldelPatrolObj with false, and the cancel button does nothing.
     */
    private fun createDelDialog(patrolObj: PatrolObj) {
        val msgResource = resources.getString(R.string.del_yes)
        val tips = resources.getString(R.string.determine)
        val onClickListener = DialogInterface.OnClickListener { _, _ ->
            finaldelPatrolObj(patrolObj, false)
        }
        val cancel = resources.getString(R.string.cancel)
        val cancelListener = DialogInterface.OnClickListener { _, _ -> }
        val fail = AlertDialog.Builder(this)
            .setMessage(msgResource).setPositiveButton(tips, onClickListener)
            .setNegativeButton(cancel, cancelListener).create()
        fail.setCanceledOnTouchOutside(false)
        fail.show()
    }

    /**
     * Posts the same delete report as delStation, with annexResult "2" and empty steps, items and
     * attachments. The progress dialog is shown first and dismissed here only when
     * postPatrolComplete returns false.
     */
    private fun finaldelPatrolObj(patrolObj: PatrolObj, isNoRightPatrolObj: Boolean) {
        mCustomProgressDialogManager.show()
        val reportMap = HashMap<String, String>()
        reportMap["sId"] = patrolObj.getsId()
        reportMap["taskId"] = mTaskId
        reportMap["annexObjId"] = patrolObj.annexObjId
        reportMap["annexRemark"] = ""
        reportMap["annexResult"] = "2" + "" // 删除

        val report = PatrolReport()
        report.baseInfo = reportMap
        report.steps = ArrayList()
        report.items = ArrayList<PatrolItem>()
        report.attachsFile = ""
        val requestMsg = Message()
        requestMsg.obj = patrolObj
        if (!PatrolMgrImpl.getInstance().postPatrolComplete(mHandler,
                        Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")),
                        report, requestMsg) ) {
            mCustomProgressDialogManager.dismiss()
            ToastUtils.showShort(resources.getString(R.string.del_failed))
        }
    }

}
