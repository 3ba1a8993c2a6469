package com.galtevel.ptm.app.utils.scanhelp

import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.view.SurfaceHolder

/**
 * The back camera of the scan screen (ScanKitActivity): opens it on the preview surface, switches
 * the torch, hands single preview frames to a handler for decoding, and releases it.
 */
class CameraOperation {

    var camera: Camera? = null
        private set

    fun open(holder: SurfaceHolder?) {
        if (camera != null) return
        var c: Camera? = null
        try {
            c = Camera.open() ?: return
            c.setPreviewDisplay(holder)
            c.setDisplayOrientation(90)
            c.startPreview()
            camera = c
        } catch (e: Exception) {
            // no camera, or in use by another app: the screen keeps its manual input
            Log.e(TAG, "open camera failed", e)
            c?.release()
            camera = null
        }
    }

    fun close() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    fun controlFlash(on: Boolean) {
        val c = camera ?: return
        val params = c.parameters
        params.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
        c.parameters = params
    }

    /**
     * Asks for the next preview frame; it arrives on handler as message what with the NV21 bytes
     * in obj and the preview width and height in arg1 and arg2.
     */
    fun callbackFrame(handler: Handler, what: Int) {
        val c = camera ?: return
        c.setOneShotPreviewCallback { data, cam ->
            val size = cam.parameters.previewSize
            handler.obtainMessage(what, size.width, size.height, data).sendToTarget()
        }
    }

    companion object {
        private const val TAG = "CameraOperation"
    }
}
