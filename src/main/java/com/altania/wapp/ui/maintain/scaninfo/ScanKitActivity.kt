/*
 * Shows a camera preview with an animated scan line and returns a scanned or typed text to the
 * caller as the SCAN_RESULT extra with RESULT_OK. The camera opens only once the preview surface
 * exists: onResume opens it at once when isShow says the surface is already up, and otherwise
 * registers SurfaceCallBack, which opens it in surfaceCreated. onPause quits the CommonHandler and
 * closes the camera, so the next resume builds both again. The manual-input dialog reuses the same
 * success path. When the launching intent sets autoPic, a full-quality photo named after the
 * result is saved to the app download directory before finishing.
 */
package com.altania.wapp.ui.maintain.scaninfo

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Point
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtevel.ptm.app.utils.scanhelp.CameraOperation
import com.galtevel.ptm.app.utils.scanhelp.ScanScuccessCallback
import com.altania.wapp.R
import com.altania.wapp.ui.maintain.scaninfo.scanutil.CommonHandler
import kotlinx.android.synthetic.main.activity_scan_kit.*

import java.io.File
import java.util.regex.Pattern

class ScanKitActivity : AppCompatActivity(), ScanScuccessCallback {

    /**
     * Shared by preview, flash toggling and picture taking; the camera it holds is used from open
     * in initCamera until close in onPause.
     */
    val cameraOperation = CameraOperation()
    var handler: CommonHandler? = null
    var surfaceHolder: SurfaceHolder? = null
    /**
     * True while the preview surface exists: surfaceCreated sets it and surfaceDestroyed clears
     * it, and onResume reads it to decide whether to open the camera now or wait for the callback.
     */
    var isShow = false
    val surfaceCallBack = SurfaceCallBack()
    private var scanAnimator: ObjectAnimator? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_kit)
        iv_back.setOnClickListener { finish() }
        initData(savedInstanceState)
    }

    fun initData(savedInstanceState: Bundle?) {
        adjustSurface(surfaceView)
        surfaceHolder = surfaceView.holder
        initFlash()
        doScanAni()
        initManualInput()
    }

    fun initWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * Scales the preview to a 1080x1920 aspect ratio that covers the whole screen, centring the
     * overflow with a negative margin. For a 1080x2340 screen, ratioWidth is 1 and ratioHeight is
     * 1.21875, so the else branch gives width 1316 and leftMargin -(1316-1080)/2 = -118.
     */
    fun adjustSurface(cameraPreview: SurfaceView) {
        val params = cameraPreview.layoutParams as FrameLayout.LayoutParams
        if (getSystemService(Context.WINDOW_SERVICE) != null) {
            val wm: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            wm.defaultDisplay.getRealSize(point)
            val width = point.x.toFloat()
            val height = point.y.toFloat()
            val ratioWidth = width / 1080
            val ratioHeight = height / 1920
            if (ratioWidth > ratioHeight) {
                val realHeight = (1920 * ratioWidth).toInt()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = realHeight
                val maginTop = (-(realHeight - height) / 2).toInt()
                // A margin is set only when the scaled size is larger than the screen, which
                // pushes the overflow equally off both edges.
                if (maginTop < 0) params.topMargin = maginTop
            } else {
                val realWidth = (1080 * ratioHeight).toInt()
                params.width = realWidth
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                val maginLeft = (-(realWidth - width) / 2).toInt()
                if (maginLeft < 0) params.leftMargin = maginLeft
            }
        }
    }

    fun initCamera() {
        cameraOperation.open(surfaceHolder)
        // Made once per resume; onPause sets it back to null, so this creates a fresh handler with
        // this activity as its success callback.
        if (handler == null) handler = CommonHandler(this, cameraOperation, 333, this)
    }

    fun initFlash() {
        // The checkbox label always names the next action, so it is swapped whenever the flash
        // state changes.
        cb_flash_light.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                cb_flash_light.text = "关闭闪光灯"
                cameraOperation.controlFlash(true)
            } else {
                cb_flash_light.text = "打开闪光灯"
                cameraOperation.controlFlash(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isShow) {
            initCamera()
        } else {
            surfaceHolder?.addCallback(surfaceCallBack)
        }
    }

    override fun onPause() {
        if (handler != null) {
            handler?.quit()
            handler = null
        }
        cameraOperation.close()
        // While the surface is still present the callback stays registered, so its
        // surfaceDestroyed can still reset isShow.
        if (!isShow) surfaceHolder?.removeCallback(surfaceCallBack)
        super.onPause()
    }

    /**
     * Vibrates only without autoPic. The result is set before either branch, so the caller gets it
     * even when the photo path is taken.
     */
    override fun onScanScuccess(scanRes: String?) {
        if (!intent.getBooleanExtra("autoPic", false)) vibrate()
        intent.apply {
            val  mIntent = Intent()
            // The text is trimmed; a null result puts a null extra.
            mIntent.putExtra("SCAN_RESULT", scanRes?.trim())
            setResult(Activity.RESULT_OK, mIntent)
        }
        if (intent.getBooleanExtra("autoPic",false)) {
            // A null result becomes an empty string, so the saved file name is then only the
            // suffix.
            savePic(scanRes.orEmpty())
        } else finish()
    }

    fun savePic(scanStr: String) {
        val picName = scanStr.trim()
        // The picture size and quality must be set before takePicture, since the capture uses the
        // parameters in force at that moment.
        cameraOperation.camera?.let { adjustPicParams(it) }
        cameraOperation.camera?.takePicture(null, null, Camera.PictureCallback { data, camera ->
            val suffix = if (intent.getBooleanExtra("snScan", false)) "_sn.jpeg" else "_sym.jpeg"
            if (TextUtils.isEmpty(PathUtils.getExternalAppDownloadPath())) {
                ToastUtils.showLong("/storage/emulated/0/Android/data/package/files/Download 文件存储目录不可访问,截图保存失败")
            } else {
                val dir = File(PathUtils.getExternalAppDownloadPath())
                val file = File(dir, picName + suffix)
                // The file is written only if its canonical path stays inside the download
                // directory; a name that resolves outside it skips the save, but the activity
                // still finishes.
                if (file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                    FileUtils.createFileByDeleteOldFile(file)
                    val bitmap = ImageUtils.bytes2Bitmap(data)
                    // The decoded bitmap is rotated 90 degrees before being saved as JPEG.
                    val rotateBmp = ImageUtils.rotate(bitmap, 90, 0f, 0f)
                    ImageUtils.save(rotateBmp, file, Bitmap.CompressFormat.JPEG)
                }
                finish()
            }
        })
    }

    fun adjustPicParams(camera: Camera) {
        // 取宽度最大且像素数不超过 1920x1080 的尺寸
        fun choseSize(ms: List<Camera.Size>): Camera.Size {
            // The narrower of the first and last entries is the starting point, so the list may be
            // ordered either way. For [4000x3000, 1920x1080, 1280x720] the start is 1280x720;
            // 4000x3000 exceeds 2073600 pixels and is skipped, and 1920x1080 equals the limit and
            // is wider, so it is returned.
            var size = ms[0]
            val last = ms[ms.size - 1]
            if (size.width > last.width) size = last
            for (item in ms) {
                if (size.width < item.width && item.height * item.width <= 2073600) size = item
            }
            return size
        }

        val configParams = camera.parameters
        configParams.jpegQuality = 100
        configParams.jpegThumbnailQuality = 100
        configParams.pictureFormat = ImageFormat.JPEG
        val sizes = configParams.supportedPictureSizes
        val picSize = choseSize(sizes)
        configParams.setPictureSize(picSize.width, picSize.height)
        camera.parameters = configParams
    }

    /**
     * 扫描线动画
     */
    fun doScanAni() {
        val animator = ObjectAnimator.ofFloat(scan_line, View.TRANSLATION_Y, SizeUtils.dp2px(300f).toFloat())
        animator.duration = 2000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
        scanAnimator = animator
    }

    override fun onDestroy() {
        // The infinite animator keeps running until cancelled, so it is stopped here before the
        // activity is torn down.
        scanAnimator?.cancel()
        scanAnimator = null
        super.onDestroy()
    }

    /**
     * Any result from a started activity, whatever its codes, triggers a vibration and closes this
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        vibrate()
        finish()
    }

    inner class SurfaceCallBack : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder?) {
            isShow = false
        }

        override fun surfaceCreated(holder: SurfaceHolder?) {
            // Guards against opening the camera a second time when the surface is recreated while
            // isShow is still true.
            if (!isShow) {
                isShow = true
                initCamera()
            }
        }

    }

    private fun vibrate() {
        val vibrator = getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    fun isContainChinese(str: String): Boolean {
        // Finds any character in the CJK range U+4E00 to U+9FA5; one match anywhere is enough to
        // return true.
        val p = Pattern.compile("[\u4e00-\u9fa5]")
        val m = p.matcher(str)
        return m.find()
    }


    fun initManualInput() {
        sb_manual_input.setOnClickListener { createInputDialog() }
    }


    private fun createInputDialog() {
        // Declared before the listener so the lambda can capture it; it is assigned from the
        // inflated layout before the dialog can be shown.
        var et: TextInputEditText? = null
        val ok = resources.getString(R.string.determine)
        // Empty input only shows a toast, while non-empty input goes through onScanScuccess as if
        // it had been scanned.
        val listenerOk = DialogInterface.OnClickListener { dialog, which ->
            if (TextUtils.isEmpty(et?.text)) ToastUtils.showShort("您还未输入任何内容")
            else onScanScuccess(et?.text.toString())

        }
        val cancel = resources.getString(R.string.cancel)
        val listenerCancel = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        }
        val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rl: RelativeLayout = layoutInflater.inflate(R.layout.dialog_qrcode_input, null) as RelativeLayout
        et = rl.findViewById<TextInputEditText>(R.id.tiet)
        val createDialog = AlertDialog.Builder(this)
                .setView(rl)
                .setPositiveButton(ok, listenerOk)
                .setNegativeButton(cancel, listenerCancel)
                .create()
        // Touching outside the dialog does not close it, so input is ended only through the
        // buttons.
        createDialog.setCanceledOnTouchOutside(false)
        createDialog.show()
    }

}
