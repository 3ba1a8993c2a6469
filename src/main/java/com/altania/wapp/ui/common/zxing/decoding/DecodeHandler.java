/*
 * Runs on the DecodeThread's looper. MSG_DECODE carries either a String, which is taken as a
 * finished result, or frame bytes with their width and height, which are decoded with a
 * MultiFormatReader set up from the thread's hints. Each MSG_DECODE answers the activity's handler
 * with one MSG_DECODE_SUCCEEDED or MSG_DECODE_FAILED, and nothing is sent when that handler is
 * null. MSG_QUIT stops the looper, which ends the thread.
 */
package com.altania.wapp.ui.common.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altania.wapp.ui.common.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * 在解码线程中解码一帧预览数据（或接受已解码的文字），把成功或失败发给界面的Handler
 */
final class DecodeHandler extends Handler {

    private final CaptureBaseActivity activity;

    /**
     * One reader is reused for every frame; its hints are set once, here.
     */
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureBaseActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureActivityHandler.MSG_DECODE:
                if (message.obj instanceof String) {
                    String text = (String) message.obj;
                    // The text becomes a Result marked as QR_CODE, with bytes in the platform
                    // default charset, no result points and no thumbnail.
                    sendResult(new Result(text, text.getBytes(), null, BarcodeFormat.QR_CODE), null);
                } else {
                    // Any obj that is not a String is cast to byte[]; arg1 and arg2 are the width
                    // and height set by CameraManager.deliverFrame.
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
                break;
            case CaptureActivityHandler.MSG_QUIT:
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    // Makes Looper.loop in DecodeThread.run return, so the thread ends and later
                    // messages are not handled.
                    looper.quit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解码一帧（前width*height个字节为亮度）
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        // A 1920x1080 frame needs at least 2,073,600 bytes, and an NV21 frame has 3,110,400. Null,
        // short or zero-sized input skips decoding and is reported as a failure.
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            source = CameraManager.get().buildLuminanceSource(data, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // 这一帧里没有可识别的码
            } finally {
                // Reset in finally, on success or failure, so no reader state carries over to the
                // next frame.
                multiFormatReader.reset();
            }
        }
        if (rawResult != null) {
            sendResult(rawResult, source);
        } else {
            // The failure reply makes CaptureActivityHandler request the next frame; with no
            // handler, no reply is sent and the loop stops.
            Handler handler = activity.getHandler();
            if (handler != null) {
                Message.obtain(handler, CaptureActivityHandler.MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }

    private void sendResult(Result result, PlanarYUVLuminanceSource source) {
        Handler handler = activity.getHandler();
        if (handler == null) {
            return;
        }
        Message message = Message.obtain(handler, CaptureActivityHandler.MSG_DECODE_SUCCEEDED, result);
        if (source != null) {
            // The thumbnail is rendered from the same luminance source that was decoded, at the
            // source's own thumbnail size.
            int[] pixels = source.renderThumbnail();
            Bitmap thumbnail = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            Bundle bundle = new Bundle();
            bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, thumbnail);
            message.setData(bundle);
        }
        message.sendToTarget();
    }
}
