/*
 * Lets the user take photos of a patrol object and collects the compressed images in a list.
 * Tapping a null entry in imgAdapter picks a file in the directory from getDirFile, stores it in
 * mTempPhoto and opens the camera with request code 10. onActivityResult then compresses that same
 * mTempPhoto with Luban and adds the result to imgAdapter. mTempPhoto must therefore be set before
 * the camera returns.
 */
package com.altania.wapp.ui.maintain.newPatrol

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.altania.wapp.R
import com.altania.wapp.business.patrol.entity.PatrolObj
import com.altania.wapp.platform.logmgr.Log
import com.altania.wapp.platform.util.CameraUtils
import com.altania.wapp.ui.common.CustomProgressDialogManager
import com.altania.wapp.ui.maintain.newPatrol.adapter.PatrolImgAdapter
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 设备巡视
 */
class PatrolDeviceActivity : AppCompatActivity() {

    /**
     * Read from the intent in onCreate. Its picsPath, annexObjId and getsId decide where photos
     * are stored. Other classes can read it, but only this class sets it.
     */
    var mPatrolObj: PatrolObj? = null
        private set
    /**
     * Holds the photo files shown in rcv_imgs. A null item is the entry whose tap opens the
     * camera.
     */
    val imgAdapter = PatrolImgAdapter(ArrayList<File>())
    var mTempPhoto: File? = null
    val mCustomProgressDialogManager = CustomProgressDialogManager(this)
    private val mHandler = @SuppressLint("HandlerLeak") object : Handler(Handler.Callback {
        false
    }) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patrol_device)
        // Null when the intent has no "patrolObj" extra, in which case getDirFile uses its
        // fallback directory.
        mPatrolObj = intent.getSerializableExtra("patrolObj") as PatrolObj?
        initRecyclerView()
    }

    fun initRecyclerView() {
        val recyclerView: RecyclerView = findViewById(R.id.rcv_imgs)
        recyclerView.adapter = imgAdapter
        imgAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // A click on any child view of an entry deletes that image from the list.
                imgAdapter.remove(position)

            }
        })
        imgAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // Only a null item starts the camera, so tapping an existing image does nothing
                // here. The file is named after the current time in milliseconds.
                if (imgAdapter.getItem(position) == null) {
                    mTempPhoto = File(getDirFile(), "${TimeUtils.getNowMills()}.jpg")

                    ActivityUtils.startActivityForResult(this@PatrolDeviceActivity,
                            CameraUtils.getOpenCameraIntent(mTempPhoto), 10)
                }
            }
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled camera results are ignored, so nothing is added.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10 -> {
                    //拍照

                    ToastUtils.showShort("开始压缩图片")
                    mCustomProgressDialogManager.show()
                    // Luban leaves images of 50 KB or less uncompressed. The dialog is dismissed
                    // on both success and error, so it does not stay open after the callback.
                    Luban.with(this)
                            .load(mTempPhoto)
                            .ignoreBy(50)
                            .setCompressListener(object : OnCompressListener {
                                override fun onSuccess(file: File) {
                                    ToastUtils.showShort("图片压缩完毕")
                                    // Inserts one position before the end, so the last entry stays
                                    // last; with 3 entries the new file goes to index 2.
                                    imgAdapter.addData(imgAdapter.data.size -1, file)
                                    mCustomProgressDialogManager.dismiss()
                                }

                                override fun onError(e: Throwable) {
                                    ToastUtils.showShort("图片压缩失败")
                                    mCustomProgressDialogManager.dismiss()
                                }

                                override fun onStart() {
                                }

                            }).launch()
                }
            }

        }
    }

    /**
     * Returns the folder for new photos, creating it if it is missing. This is picsPath when that
     * is non-empty. Otherwise it is external storage (or the cache dir when storage is not
     * mounted) plus a fixed subfolder chain ending in <annexObjId>_<sId>; for example, annexObjId
     * 7 and sId 3 give .../Gispic/7_3. A null mPatrolObj makes that last folder "null_null".
     */
    private fun getDirFile(): File {
        val dir: String?
        if (!TextUtils.isEmpty(mPatrolObj?.picsPath)) {
            // 将保存在配置文件中的原图文件夹提取出来，如果获取到了，就将照片文件放到这个文件夹中去
            dir = mPatrolObj?.picsPath
            val dirFile = File(dir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            return dirFile
        }
        dir = if (android.os.Environment.MEDIA_MOUNTED == android.os.Environment.getExternalStorageState()) {
            android.os.Environment.getExternalStorageDirectory().absolutePath
        } else {
            cacheDir.absolutePath
        }
        val filePresPath = dir + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + "Gispic" + File.separator +
                "${mPatrolObj?.annexObjId}" + "_" + "${mPatrolObj?.getsId()}"
        Log.i("create file is", filePresPath)
        val dirFile = File(filePresPath)

        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        return dirFile
    }

}
