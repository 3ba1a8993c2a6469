package com.altania.wapp.ui.maintain.scaninfo.scanutil

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.galtevel.ptm.app.utils.scanhelp.CameraOperation
import com.galtevel.ptm.app.utils.scanhelp.ScanScuccessCallback
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Decodes the camera preview of the scan screen: it asks cameraOperation for one frame at a time,
 * decodes it on a worker thread (QR and bar codes), and hands the first text found to
 * callback.onScanScuccess on the main thread. A frame without a code asks for the next one.
 * mode is the scan mode constant of ScanScuccessCallback (BITMAP_CODE: each frame is decoded as an
 * image). quit stops the decoding.
 */
class CommonHandler(
    private val activity: Activity,
    private val cameraOperation: CameraOperation,
    private val mode: Int,
    private val callback: ScanScuccessCallback
) : Handler(Looper.getMainLooper()) {

    private val decodeThread = HandlerThread("scan-decode").apply { start() }
    private val reader = MultiFormatReader()
    @Volatile
    private var running = true

    private val decodeHandler = object : Handler(decodeThread.looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what != DECODE || !running) return
            val text = decode(msg.obj as ByteArray, msg.arg1, msg.arg2)
            if (text != null) {
                this@CommonHandler.obtainMessage(SUCCESS, text).sendToTarget()
            } else {
                this@CommonHandler.sendEmptyMessage(NEXT_FRAME)
            }
        }
    }

    init {
        cameraOperation.callbackFrame(decodeHandler, DECODE)
    }

    override fun handleMessage(msg: Message) {
        if (!running || activity.isFinishing) return
        when (msg.what) {
            SUCCESS -> {
                running = false
                callback.onScanScuccess(msg.obj as String)
            }
            NEXT_FRAME -> cameraOperation.callbackFrame(decodeHandler, DECODE)
        }
    }

    private fun decode(data: ByteArray, width: Int, height: Int): String? {
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        return try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            null
        } finally {
            reader.reset()
        }
    }

    fun quit() {
        running = false
        decodeHandler.removeCallbacksAndMessages(null)
        removeCallbacksAndMessages(null)
        decodeThread.quit()
    }

    companion object {
        private const val DECODE = 1
        private const val SUCCESS = 2
        private const val NEXT_FRAME = 3
    }
}
