/*
 * Lets a user record one device's patrol result: a normal or abnormal status, a remark and up to
 * five photos. The user can then submit or delete that result on the server. The device comes
 * either as a serialized item from the launching intent, whose stored pictures are downloaded into
 * the grid, or as a scanned code whose device name is fetched from the server. Photos are
 * compressed into a staging directory; on submit that directory is zipped on a worker thread and
 * uploaded with the form fields. Server replies return through one Handler keyed by message codes,
 * and an annexStatus of 3 on the patrol object makes the screen read-only.
 */
package com.altania.wapp.ui.maintain.patrol

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.altania.wapp.R
import com.altania.wapp.business.patrol.entity.PatrolObj
import com.altania.wapp.platform.auth.AuthMode
import com.altania.wapp.platform.http.HttpUtil
import com.altania.wapp.platform.http.NetRequest
import com.altania.wapp.platform.util.CameraUtils
import com.altania.wapp.platform.util.LocalData
import com.altania.wapp.platform.util.Utils
import com.altania.wapp.platform.util.ZipCompressing
import com.altania.wapp.platform.util.permissions.PermissionUtils
import com.altania.wapp.ui.common.CustomGridView
import com.altania.wapp.ui.common.ImgPreviewReferPathsActivity
import com.altania.wapp.ui.maintain.patrol.bean.PatrolUploadBean
import com.altania.wapp.ui.maintain.scaninfo.ScanInfoActivity
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanMachineAccountBean
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanPatrolBean
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PatrolDeviceActivity : AppCompatActivity() {
    //选中设备
    var patrolItem: ScanPatrolBean.Dev? = null
    /**
     * picAdapter shows mBitmaps, and mFilePath holds the file for the bitmap at the same index, so
     * every add or remove must touch both lists together to keep preview and delete pointing at
     * the right picture.
     */
    var picAdapter: PatrolPicAdapter? = null
    val mBitmaps: MutableList<Bitmap> = mutableListOf()
    val mFilePath: MutableList<String> = mutableListOf()
    //设备巡检状态  0:正常  1:异常
    var checkStatus:Int = 0
    //巡检状态:反审批期间的判断使用
    var mPatrolObj:PatrolObj? = null
    //临时照片
    var zipFilePath = Environment.getExternalStorageDirectory().path + File.separator +
            "FusionSolar" + File.separator + "AttachsZip"
    /**
     * Staging directory whose contents get zipped on submit; it and zipFilePath are emptied in
     * onCreate and onDestroy, so pictures last only for one visit to this screen.
     */
    var beforeZipFilePath = Environment.getExternalStorageDirectory().path + File.separator +
            "FusionSolar" + File.separator + "Attachs"
    /**
     * loadingDlg covers network requests and is dismissed by every Handler message, while
     * loadingDialog covers only photo compression through showLoading and hideLoading.
     */
    var loadingDlg: CustomProgressDialogManager? = null
    var patrolUploadBean: PatrolUploadBean = PatrolUploadBean()
    var scanMachineAccountBean :ScanMachineAccountBean= ScanMachineAccountBean()
    /**
     * Stays empty unless the intent carries a scanCode; when patrolItem is null it is sent as the
     * device id in submit and delete.
     */
    var scanCode:String = ""
    var loadingDialog: CustomProgressDialogManager? = null
    /**
     * Target file of the latest camera capture, read back in onActivityResult for compression.
     */
    var photo: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patrol_device2)
        loadingDlg = CustomProgressDialogManager(this, false)
        // Emptying both directories before recreating them keeps pictures from an earlier visit
        // out of this visit's zip.
        FileUtils.deleteAllInDir(zipFilePath)
        FileUtils.deleteAllInDir(beforeZipFilePath)
        FileUtils.createOrExistsDir(zipFilePath)
        FileUtils.createOrExistsDir(beforeZipFilePath)
        if (intent.getSerializableExtra("item") != null) {
            patrolItem = intent.getSerializableExtra("item") as ScanPatrolBean.Dev
            val mDevName = findViewById<TextView>(R.id.tv_cur_dev)
            mDevName.text = "当前设备：" + this.patrolItem?.annexDevName
            findViewById<TextView>(R.id.head_title).text = this.patrolItem?.annexDevName
        }
        // A missing extra leaves this null, yet submit, delete and the machine lookup dereference
        // it with !!, so those paths need the patrol object to be present.
        mPatrolObj = intent.getSerializableExtra("patrolObj") as PatrolObj?
        if (intent.getStringExtra("scanCode") != null) {
            scanCode = intent.getStringExtra("scanCode")
            // Runs after mPatrolObj is assigned because the lookup reads the station id from it.
            requestMachineDatas()
        }
        initData()
        initView()
    }

    fun initData() {
        loadingDialog = CustomProgressDialogManager(this, false)
        if (picAdapter == null) {
            // The adapter is bound to the mBitmaps list itself, so notifyDataSetChanged after any
            // list change is enough to refresh the grid.
            picAdapter = PatrolPicAdapter(this, mBitmaps)
        }
        findViewById<CustomGridView>(R.id.gv_pic).adapter = picAdapter
        findViewById<CustomGridView>(R.id.gv_pic).onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val adapter = parent!!.adapter as PatrolPicAdapter
                // Tapping the add cell opens the camera only outside approval state, with fewer
                // than five pictures and with camera permissions granted; with five bitmaps
                // already present, a toast is shown instead.
                if (adapter.getItemViewType(position) == adapter.TYPE_ADD) {
                    if (mPatrolObj == null || mPatrolObj?.annexStatus != 3) {//审批状态禁止传图
                        if (mBitmaps.size >= 5) {
                            ToastUtils.showShort("您最多只能拍摄5张照片")
                        } else {
                            if (PermissionUtils.checkPermissions(this@PatrolDeviceActivity, *PermissionUtils.cameraPermissions)) {
                                startCameraNew()
                            }
                        }
                    }
                } else {
                    val bundle = Bundle()
                    // Preview receives every staged path plus the tapped index; the cast holds
                    // because mutableListOf creates an ArrayList.
                    bundle.putSerializable("picUriList", mFilePath as ArrayList<String>)
                    bundle.putInt("position", position)
                    //预览图片
                    ActivityUtils.startActivity(bundle, ImgPreviewReferPathsActivity::class.java)
                }
            }
        }
        findViewById<CustomGridView>(R.id.gv_pic).onItemLongClickListener = object : AdapterView.OnItemLongClickListener{
            override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
                createDeleteImgDialog(position)
                return true
            }
        }
        picAdapter?.setShowDel(false, null)
        if (patrolItem != null) {
            // Status "0" selects rb1 and checkStatus 0; any other value, null included, selects
            // rb2 and checkStatus 1.
            if ("0" == this.patrolItem?.annexDevStatus) {
                findViewById<RadioButton>(R.id.rb1).isChecked = true
                checkStatus = 0
            } else {
                findViewById<RadioButton>(R.id.rb2).isChecked = true
                checkStatus = 1
            }
            findViewById<ContainsEmojiEditText>(R.id.et_remark).setText(this.patrolItem?.annexDevDes)
            //显示已选择的图片
            if (this.patrolItem?.annexDevPics?.isNotEmpty()!!) {
                this.patrolItem?.annexDevPics!!.forEach {
                    var reUrl = LocalData.getInstance().getXmppAppKpiIp(null) + it
                    if (!reUrl.startsWith("http://") && !reUrl.startsWith("https://")) {
                        reUrl = "http://" + reUrl
                    }
                    SubTask().execute(reUrl)
                }
            }
        }
        // Delete is offered only when an existing item is being edited.
        findViewById<TextView>(R.id.tv_select_item).visibility = if (this.patrolItem == null) View.GONE else View.VISIBLE
    }

    fun initRg() {
        // Keeps checkStatus in step with the radio group; only rb1 yields 0.
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb1) {
                checkStatus = 0
            } else {
                checkStatus = 1
            }
        }
    }

    fun initView() {
        initRg()
        findViewById<TextView>(R.id.tv_complete).setOnClickListener({ requestSubmit() })
        findViewById<ImageView>(R.id.back).setOnClickListener({ finish() })
        findViewById<TextView>(R.id.tv_select_item).text = "删除"
        findViewById<TextView>(R.id.tv_select_item).setOnClickListener({ requestDelete() })
        findViewById<TextView>(R.id.tv_info).setOnClickListener { v ->
            val bundle = Bundle()
            // A scanned code takes priority over the item's device id when opening the device info
            // screen.
            val id = if (TextUtils.isEmpty(scanCode)) {
                this.patrolItem?.annexDevId
            } else {
                scanCode
            }
            bundle.putString("scanCode", id)
            bundle.putString("stationId", mPatrolObj?.getsId())
            ActivityUtils.startActivity(bundle, ScanInfoActivity::class.java)
        }
        //审批状态
        if (mPatrolObj != null && mPatrolObj!!.annexStatus == 3) {
            findViewById<TextView>(R.id.tv_select_item).visibility = View.GONE
            findViewById<TextView>(R.id.tv_complete).visibility = View.GONE
            findViewById<ContainsEmojiEditText>(R.id.et_remark).isEnabled = false
            findViewById<RadioButton>(R.id.rb1).isEnabled = false
            findViewById<RadioButton>(R.id.rb2).isEnabled = false
        }
    }

    fun startCameraNew() {
        // The file name comes from the current milliseconds inside the app download directory, and
        // it is kept in photo so the result callback can find the capture.
        photo = File(provideExternalDim(), "${TimeUtils.getNowMills()}.jpg")
        val intent = CameraUtils.getOpenCameraIntent(photo)
        ActivityUtils.startActivityForResult(this, intent, 123)
    }

    private fun provideExternalDim(): File {
        val file = File(PathUtils.getExternalAppDownloadPath())
        FileUtils.createOrExistsDir(file)
        return file
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 0 is a cancelled capture and skips compression; any other result code is
        // treated as a new photo in photo.
        if (resultCode == 0) {
            return
        }
        ToastUtils.showShort("开始压缩图片")
        showLoading()
        // Luban writes the compressed copy into the staging directory, leaving files under 100 KB
        // uncompressed. On success, the path and the decoded bitmap are appended together to keep
        // indexes aligned.
        Luban.with(this)
                .load(photo)
                .ignoreBy(100)
                .setTargetDir(beforeZipFilePath)
                .setCompressListener(object: OnCompressListener {
                    override fun onSuccess(file: File?) {
                        ToastUtils.showShort("图片压缩完毕")
                        file?.let {
                            mFilePath.add(file.absolutePath)
                            val bmp = BitmapFactory.decodeFile(file.absolutePath)
                            mBitmaps.add(bmp)
                            picAdapter?.notifyDataSetChanged()
                        }
                        hideLoading()
                    }

                    override fun onStart() {
                    }

                    override fun onError(e: Throwable?) {
                        ToastUtils.showShort("图片压缩失败")
                        hideLoading()
                    }
                })
                .launch()
    }

    fun showLoading() {
        loadingDialog?.show()
    }

    fun hideLoading() {
        // Hides the compression dialog only if it is currently shown.
        if (loadingDialog?.isShowing!!) {
            loadingDialog?.dismiss()
        }
    }

    fun requestSubmit() {
        // Form fields for the upload; device id and remark are URL-encoded here, and taskId, sId
        // and annexObjId must be non-null on mPatrolObj.
        val map:MutableMap<String,String> = mapOf(
                "taskId" to mPatrolObj?.taskId!!,
                "sId" to mPatrolObj?.getsId()!!,
                "annexDevId" to URLEncoder.encode(if(patrolItem == null) scanCode else patrolItem?.annexDevId!!,"UTF-8"),
                "annexObjId" to mPatrolObj?.annexObjId!!,
                "annexDevStatus" to checkStatus.toString(),
                "annexDevDes" to URLEncoder.encode(findViewById<ContainsEmojiEditText>(R.id.et_remark).text.toString(),"UTF-8")).toMutableMap()
        var mUrl: String? = HttpUtil.urlCat(LocalData.getInstance().getXmppAppKpiIp(null), "appGis/upLoadDevResult")
        val etUrl: String? = mUrl
        if (!etUrl!!.startsWith("http://") && !etUrl.startsWith("https://")) {
            mUrl = "http://" + mUrl
        }
        loadingDlg?.show()
        // whether any picture is waiting to be zipped, checked before zipping starts
        val hasPic = FileUtils.listFilesInDir(beforeZipFilePath).size > 0
        // Zips the staging directory into zipFilePath under a timestamped name. Both callbacks
        // start the upload from the zipping thread, and its reply reaches mHandler as message
        // 1000016.
        val compressing = ZipCompressing(zipFilePath, getZipFileName(), File(beforeZipFilePath), object : ZipCompressing.OnZipOverListener {
            override fun onZipFail() {
                com.altania.wapp.platform.logmgr.Log.e("","图片打包压缩错误")
                // the result still goes up, with no zip; waiting pictures make the request fail
                NetRequest.getInstance().upLoadPatrolDevPic(
                        mUrl, map as HashMap<String, String>?, "", patrolUploadBean, mHandler, 1000016, AuthMode.RELASE, hasPic)
            }

            // The created zip name goes up together with hasPic, so the upload knows pictures were
            // expected.
            override fun onZipFinish(zipName: String?) {
                NetRequest.getInstance().upLoadPatrolDevPic(
                        mUrl, map as HashMap<String, String>?, zipName, patrolUploadBean, mHandler, 1000016, AuthMode.RELASE, hasPic)
            }
        })
        // Zipping runs off the main thread so the loading dialog stays responsive.
        val member_thread = Thread(compressing)
        member_thread.start()
    }

    /**
     * Deletes the saved result for this device; the device id is sent unencoded here, and the
     * reply arrives as message 1000017.
     */
    fun requestDelete() {
        val map:MutableMap<String,String> = mapOf(
                "taskId" to mPatrolObj?.taskId!!,
                "sId" to mPatrolObj?.getsId()!!,
                "annexDevId" to if(patrolItem == null) scanCode else patrolItem?.annexDevId!!,
                "annexObjId" to mPatrolObj?.annexObjId!!).toMutableMap()
        var mUrl: String? = HttpUtil.urlCat(LocalData.getInstance().getXmppAppKpiIp(null), "appGis/deleteDevResult")
        val etUrl = mUrl
        if (!etUrl!!.startsWith("http://") && !etUrl.startsWith("https://")) {
            mUrl = "http://" + mUrl
        }
        loadingDlg?.show()
        NetRequest.getInstance().asynPost(mUrl, Utils.createReqArgs(map),
                patrolUploadBean, mHandler, 1000017, AuthMode.RELASE)
    }

    /**
     * Looks up the device record for the scanned code at this station; on reply 1000002, the title
     * shows the returned device name.
     */
    fun requestMachineDatas() {
        val map = mapOf("stationId" to mPatrolObj?.getsId()!!,
                "qrcode" to scanCode).toMutableMap()
        val url = HttpUtil.urlCat(LocalData.getInstance().getXmppAppKpiIp(null), "appQrCode/devStandingBook")
        NetRequest.getInstance().asynPost(url, Utils.createReqArgs(map), scanMachineAccountBean, mHandler, 1000002, AuthMode.RELASE)
    }

    /**
     * Built during construction on the main thread, so callbacks posted from network or zip
     * threads run on the UI thread. Every message first dismisses loadingDlg. Submit and delete
     * count as successful only when instance exists and its success flag is true, and only then
     * does the screen finish.
     */
    private val mHandler: Handler = Handler(Handler.Callback {
        loadingDlg?.dismiss()
        when {
            it.what == 1000016 -> {
                if (patrolUploadBean == null || patrolUploadBean.instance == null || !patrolUploadBean.instance!!.success!!) {
                    ToastUtils.showShort("保存失败")
                    return@Callback false
                }
                ToastUtils.showShort("保存成功")
                finish()
            }
            it.what == 1000017 -> {
                if (patrolUploadBean == null || patrolUploadBean.instance == null || !patrolUploadBean.instance!!.success!!) {
                    ToastUtils.showShort("删除失败")
                    return@Callback false
                }
                ToastUtils.showShort("删除成功")
                finish()
            }
            it.what == 1000002 -> {
                if (scanMachineAccountBean.instance != null) {
                    findViewById<TextView>(R.id.tv_cur_dev).text = "当前设备：" + scanMachineAccountBean.instance?.dev_name
                    findViewById<TextView>(R.id.head_title).text = scanMachineAccountBean.instance?.dev_name
                }
            }
        }
        false
    })

    /**
     * Produces a 14-digit local timestamp, an underscore and "patrol", so each submit gets a
     * distinct zip name at second resolution.
     */
    private fun getZipFileName(): String {
        val startTime = SimpleDateFormat("yyyyMMddHHmmss_", Locale.getDefault())
        return startTime.format(Date()) + "patrol"
    }

    /**
     * Staged and zipped pictures are removed when the screen is destroyed.
     */
    override fun onDestroy() {
        FileUtils.deleteAllInDir(zipFilePath)
        FileUtils.deleteAllInDir(beforeZipFilePath)
        super.onDestroy()
    }

    /**
     * Copies the stream to the file in 8 KB chunks; an IOException while opening or copying is
     * logged rather than rethrown, and both streams are closed in finally.
     */
    @Throws(IOException::class)
    fun inputStream2File(`is`: InputStream, file: File?) {
        var os: OutputStream? = null
        try {
            os = FileOutputStream(file)
            var len = 0
            val buf: ByteArray = ByteArray(8 * 1024)
            while (`is`.read(buf).also({ len = it }) != -1) {
                os.write(buf, 0, len)
            }
        } catch (e: IOException) {
            com.altania.wapp.platform.logmgr.Log.e("","写入文件失败")
        } finally {
            os?.close()
            `is`.close()
        }
    }

    //删除图片
    private fun createDeleteImgDialog(position: Int) {
        // Rejects positions outside either list, e.g. a long press on the add cell, whose position
        // equals mBitmaps.size.
        if (position >= mBitmaps.size || position >= mFilePath.size) {
            return
        }
        val dialog = AlertDialog.Builder(this).setMessage(resources.getString(R.string.delete_pic))
                .setPositiveButton(R.string.delete,
                        DialogInterface.OnClickListener { di, i ->
                            FileUtils.delete(mFilePath[position])
                            // Removing the same index from both lists, after deleting the file so
                            // it is not zipped, keeps preview and grid aligned.
                            mFilePath.removeAt(position)
                            mBitmaps.removeAt(position)
                            picAdapter?.notifyDataSetChanged()
                        })
                .setNegativeButton(R.string.cancel_defect, null).create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Downloads one stored picture over GET; a non-200 response, a malformed URL or an IOException
     * yields null, and the picture is skipped.
     */
    inner class SubTask : AsyncTask<String, Int, Bitmap>() {
        override fun doInBackground(vararg params: String?): Bitmap? {
            try {
                val mUrl = URL(params[0])
                val conn = mUrl.openConnection() as HttpURLConnection
                try {
                    conn.requestMethod = "GET"
                    if (conn.responseCode == 200) {
                        return conn.inputStream.use { BitmapFactory.decodeStream(it) }
                    }
                } finally {
                    conn.disconnect()
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the main thread. The bitmap is shown and also saved as JPEG into the staging
         * directory under a millisecond name, so a later submit re-uploads existing pictures in
         * the zip.
         */
        override fun onPostExecute(result: Bitmap?) {
            if (result == null) {
                return
            }
            mBitmaps.add(result)
            picAdapter?.notifyDataSetChanged()
            val mPath = beforeZipFilePath + File.separator + System.currentTimeMillis() + ".jpg"
            FileUtils.createOrExistsFile(mPath)
            ImageUtils.save(result, mPath, Bitmap.CompressFormat.JPEG)
            mFilePath.add(mPath)
        }

    }

    /**
     * Only request code 10001 is handled: if not every permission was granted, or camera
     * permissions still fail, the missing-permission dialog is shown; otherwise nothing happens,
     * and the user taps the add cell again to open the camera.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            10001 -> if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PermissionUtils.verifyPermissions(this, *PermissionUtils.cameraPermissions)) {
                    return
                } else {
                    PermissionUtils.showMissingPermissionDialog(this)
                }
            } else {
                PermissionUtils.showMissingPermissionDialog(this)
            }
        }
    }
}
