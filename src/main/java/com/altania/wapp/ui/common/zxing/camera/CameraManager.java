/*
 * Keeps one camera, the current preview state and at most one pending frame request and one
 * pending focus request, shared by every caller of the singleton. The expected order is init,
 * openDriver, startPreview, then repeated requestPreviewFrame and requestAutoFocus calls, then
 * stopPreview or closeDriver. A frame request stores a handler; the camera's one-shot callback,
 * deliverFrame or deliverText answers it once and clears it, so each request yields at most one
 * message. Auto-focus works the same way, but its reply is posted after a delay. The screen size
 * measured in openDriver feeds both the preview-size choice and the cached framing rectangle.
 */
package com.altania.wapp.ui.common.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 相机的管理（单例，先init再get）：打开、关闭相机，开始、停止预览，按请求把一帧预览数据交给解码的Handler，
 * 以及计算取景框。
 * <p>
 * 没有相机（{@link Camera#open()}返回null）时照常工作，只是没有预览帧；这时以及测试中，
 * 可以用{@link #deliverFrame(byte[], int, int)}交入一帧亮度数据，或用{@link #deliverText(String)}
 * 交入已解码的文字，它们和相机的预览帧一样交给最近一次请求预览帧的Handler。
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";

    /**
     * Bounds in pixels for the side of the square framing rectangle in getFramingRect.
     */
    private static final int MIN_FRAME_SIZE = 240;

    private static final int MAX_FRAME_SIZE = 675;

    /**
     * 两次自动对焦的间隔
     */
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    /**
     * Set only by the first init call; get returns null before that.
     */
    private static CameraManager cameraManager;

    /**
     * Read only in openDriver, to measure the screen.
     */
    private final Context context;

    private Camera camera;

    /**
     * Ensures the screen size is measured on the first openDriver only; later calls keep that
     * first measurement.
     */
    private boolean initialized;

    /**
     * Set by startPreview even when there is no camera, so requestPreviewFrame still records
     * handlers for deliverFrame and deliverText.
     */
    private boolean previewing;

    private Point screenResolution;

    /**
     * Preview size in camera orientation, as chosen by configureCamera; the preview callback
     * passes it on as the frame's width and height.
     */
    private Point cameraResolution;

    /**
     * Computed on the first getFramingRect call and never recomputed.
     */
    private Rect framingRect;

    /**
     * Handler waiting for the next frame; a new request replaces it, and it is cleared once
     * answered or when the preview stops.
     */
    private Handler previewHandler;

    private int previewMessage;

    /**
     * Handler waiting for the current focus result, cleared once it has been sent.
     */
    private Handler autoFocusHandler;

    private int autoFocusMessage;

    /**
     * A frame that arrives before openDriver has set cameraResolution is dropped, and the request
     * stays pending.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Point resolution = cameraResolution;
            if (resolution != null) {
                deliverFrame(data, resolution.x, resolution.y);
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = autoFocusHandler;
            if (handler != null) {
                // The handler is cleared before sending, so one requestAutoFocus produces at most
                // one message; obj is the boxed success flag, and the message arrives 1500 ms
                // later.
                autoFocusHandler = null;
                handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), AUTOFOCUS_INTERVAL_MS);
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 初始化单例，只有第一次调用有效
     */
    public static void init(Context context) {
        // Later calls are ignored, so the singleton keeps the context from the first call.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    /**
     * @return 单例，init之前为null
     */
    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并把预览显示在holder上
     *
     * @throws IOException 设置预览显示失败
     * @throws RuntimeException 相机被占用等
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // The camera is opened only while none is held; a repeated openDriver keeps the old
        // preview display and does not attach the new holder.
        if (camera == null) {
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            } else {
                Log.i(TAG, "no camera, frames come only from deliverFrame");
            }
        }
        if (!initialized) {
            initialized = true;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        }
        // Runs on every openDriver call, so cameraResolution always matches the camera held at
        // that point.
        cameraResolution = configureCamera();
    }

    /**
     * 选择最接近屏幕大小的预览尺寸，竖屏显示；得不到相机参数时按屏幕大小（横向）
     */
    private Point configureCamera() {
        // The screen size in landscape order: a 1080x1920 screen gives (1920, 1080).
        Point landscape = new Point(Math.max(screenResolution.x, screenResolution.y),
                Math.min(screenResolution.x, screenResolution.y));
        if (camera == null) {
            return landscape;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                long bestDiff = Long.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    // Sum of the width and height differences: for a target of 1920x1080, a
                    // 1280x720 size scores 640+360=1000 and 1920x1080 scores 0; because the test
                    // is strict, the first of any tied sizes wins.
                    long diff = Math.abs(size.width - landscape.x) + Math.abs(size.height - landscape.y);
                    if (diff < bestDiff) {
                        bestDiff = diff;
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            // Rotates only the on-screen preview to portrait; frames from the preview callback
            // stay in the camera's landscape layout.
            camera.setDisplayOrientation(90);
            // Parameters are read again so the returned size is the one the camera actually kept.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            if (previewSize != null) {
                return new Point(previewSize.width, previewSize.height);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "camera parameters not set", e);
        }
        return landscape;
    }

    /**
     * 关闭相机
     */
    public void closeDriver() {
        // Preview is stopped and its callbacks cleared before the camera is released.
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        // A second call does nothing until stopPreview resets the flag.
        if (!previewing) {
            if (camera != null) {
                camera.startPreview();
            }
            previewing = true;
        }
    }

    /**
     * 停止预览，取消未完成的预览帧和对焦请求
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            // Removes the one-shot callback so no frame is delivered after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
        // With both handlers dropped, a later deliverFrame or deliverText returns false and a late
        // focus callback sends nothing.
        previewHandler = null;
        autoFocusHandler = null;
        previewing = false;
    }

    /**
     * 请求一帧预览数据：得到后以message（arg1为宽，arg2为高，obj为数据）发给handler
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // Requests made before startPreview or after stopPreview are dropped without a reply.
        if (!previewing) {
            return;
        }
        previewHandler = handler;
        previewMessage = message;
        if (camera != null) {
            // One-shot: the camera calls back for one frame only, so each further frame needs
            // another request.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 请求自动对焦：完成后隔一段时间以message发给handler
     */
    public void requestAutoFocus(Handler handler, int message) {
        // With no camera, no MSG_AUTO_FOCUS reply ever arrives.
        if (camera == null || !previewing) {
            return;
        }
        autoFocusHandler = handler;
        autoFocusMessage = message;
        try {
            camera.autoFocus(autoFocusCallback);
        } catch (RuntimeException e) {
            Log.w(TAG, "autoFocus failed", e);
            // On failure no focus reply will come, so the stored handler is dropped.
            autoFocusHandler = null;
        }
    }

    /**
     * 交入一帧亮度数据（前width*height个字节为每个像素的亮度，例如NV21预览帧），
     * 交给最近一次请求预览帧的Handler
     *
     * @return 有等待中的请求并已交出时为true
     */
    public boolean deliverFrame(byte[] data, int width, int height) {
        Handler handler = previewHandler;
        if (handler == null || data == null) {
            return false;
        }
        // Cleared before sending, so a second delivery returns false until a new request arrives.
        previewHandler = null;
        handler.obtainMessage(previewMessage, width, height, data).sendToTarget();
        return true;
    }

    /**
     * 交入已解码的文字，交给最近一次请求预览帧的Handler（当作解码成功）
     *
     * @return 有等待中的请求并已交出时为true
     */
    public boolean deliverText(String text) {
        Handler handler = previewHandler;
        if (handler == null || text == null) {
            return false;
        }
        previewHandler = null;
        // Same message code as a frame, but obj is a String; receivers check obj's type to tell
        // the two apart.
        handler.obtainMessage(previewMessage, text).sendToTarget();
        return true;
    }

    /**
     * 取景框（屏幕坐标）：屏幕中间的正方形，边长为屏幕宽度的3/4（限制在240到675像素之间）
     */
    public Rect getFramingRect() {
        if (screenResolution == null) {
            return null;
        }
        if (framingRect == null) {
            // Example: 1080x1920 gives 810, which is capped to 675, leaving left=(1080-675)/2=202
            // and top=(1920-675)/2=622. A 200-pixel-wide screen gives 150, which is raised to 240
            // and then cut back to 200 by the next line.
            int size = screenResolution.x * 3 / 4;
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            size = Math.min(size, Math.min(screenResolution.x, screenResolution.y));
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 用一帧的亮度数据（整帧）构造zxing的亮度源
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Covers the whole frame at offset 0,0 with no horizontal flip, not only the framing
        // rectangle.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
