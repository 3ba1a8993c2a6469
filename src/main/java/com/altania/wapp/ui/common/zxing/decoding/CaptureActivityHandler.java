/*
 * Runs on the main thread and drives a loop between the camera and the decode thread. The
 * constructor starts DecodeThread, starts the preview and requests the first frame. That frame
 * goes to the DecodeHandler, which answers with a failure, so the next frame is requested, or with
 * a success, which stops the loop and hands the result to the activity. MSG_RESTART_PREVIEW
 * resumes the loop only after a success. CameraManager.get() is used directly, so init must have
 * run before construction.
 */
package com.altania.wapp.ui.common.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.ui.common.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Collection;

/**
 * 扫码界面的消息处理（主线程）：开始预览后不断向相机请求预览帧交给解码线程，
 * 解码失败时再请求下一帧，解码成功时把结果交给界面；并定时自动对焦。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * MSG_DECODE and MSG_QUIT go to the decode thread's handler; the other codes come back to this
     * handler.
     */
    static final int MSG_AUTO_FOCUS = 1;

    static final int MSG_RESTART_PREVIEW = 2;

    static final int MSG_DECODE_SUCCEEDED = 3;

    static final int MSG_DECODE_FAILED = 4;

    static final int MSG_DECODE = 5;

    static final int MSG_QUIT = 6;

    /**
     * 解码成功时消息中灰度缩略图的key
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    /**
     * PREVIEW means a frame has been requested, SUCCESS means a result was given and no frame is
     * pending, and DONE is set by quitSynchronously.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureBaseActivity activity;

    private final DecodeThread decodeThread;

    private State state;

    /**
     * @param activity 扫码界面
     * @param decodeFormats 要识别的码制，null或空时为全部码制
     * @param characterSet 码中文字的字符集，null时自动判断
     */
    public CaptureActivityHandler(CaptureBaseActivity activity, Collection<BarcodeFormat> decodeFormats,
            String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and begin the first
        // round.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // 对焦完成后，仍在预览时继续对焦
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case MSG_DECODE_SUCCEEDED:
                // No new frame is requested here, so scanning pauses until MSG_RESTART_PREVIEW
                // arrives.
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // Results delivered as text carry no bundle, so barcode is null for them.
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case MSG_DECODE_FAILED:
                // 解码失败，请求下一帧
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * 停止预览和解码线程（最多等500毫秒），丢弃未处理的结果
     */
    public void quitSynchronously() {
        state = State.DONE;
        // The preview is stopped first, so no further frame is handed to the decode thread before
        // it quits.
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), MSG_QUIT);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms; if interrupted, it restores the interrupt flag and carries on.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops replies already queued, so handleDecode is not called after quitting.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // Acts only from SUCCESS; a restart while a frame is already pending does nothing, which
        // avoids a second outstanding request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
