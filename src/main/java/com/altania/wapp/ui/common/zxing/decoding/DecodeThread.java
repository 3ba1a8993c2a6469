/*
 * Runs a Looper on its own thread to host a DecodeHandler. The hints built from the formats and
 * the charset are passed to that handler when the thread starts, and a latch makes the handler
 * visible to other threads.
 */
package com.altania.wapp.ui.common.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的Looper上运行{@link DecodeHandler}
 */
final class DecodeThread extends Thread {

    private final CaptureBaseActivity activity;

    /**
     * Left empty when no formats or charset are given, so the reader keeps its defaults and tries
     * every format it supports.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);

    private Handler handler;

    DecodeThread(CaptureBaseActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        super("DecodeThread");
        this.activity = activity;
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /**
     * 解码的Handler，线程启动前调用时等待它建立
     */
    Handler getHandler() {
        try {
            // Blocks until run has created the handler, so a call made before start() waits until
            // the thread has started.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Counted down only after the handler is assigned, so a caller released from await sees
        // it.
        handlerInitLatch.countDown();
        // Blocks here until DecodeHandler quits the looper on MSG_QUIT.
        Looper.loop();
    }
}
