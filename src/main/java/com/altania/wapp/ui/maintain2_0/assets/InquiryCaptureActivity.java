/*
 * Runs a camera barcode scanner and passes any decoded text as "esnCode" to PvModuleActivity, then
 * closes. The camera opens only once a preview surface exists, either at onResume if the surface
 * survived or later in surfaceCreated. onPause stops the decode handler and closes the camera, and
 * the next resume creates them again. The manual-input button is hidden, though its click branch
 * would open AssetsReportActivity.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.zxing.camera.CameraManager;
import com.altania.wapp.ui.common.zxing.decoding.CaptureActivityHandler;
import com.altania.wapp.ui.common.zxing.decoding.CaptureBaseActivity;
import com.altania.wapp.ui.common.zxing.decoding.InactivityTimer;
import com.altania.wapp.ui.common.zxing.view.ViewfinderView;
import com.altania.wapp.ui.maintain2_0.plant.PvModuleActivity;

import java.io.IOException;

public class InquiryCaptureActivity extends CaptureBaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener {
    private static final String TAG = "InquiryCaptureActivity";

    private CaptureActivityHandler mHandler;

    private ViewfinderView mViewfinderView;

    /**
     * Tracks whether the preview surface exists, so the camera is never opened without a surface
     * and is not opened twice.
     */
    private boolean mHasSurface;

    private InactivityTimer mInactivityTimer; // 摄像头自动休眠设置

    private Button mManualInput; // 手动录入

    private ImageView mBack;

    /**
     * Read from the "devId" extra, defaulting to 0, and used only by the manual-input branch.
     */
    private long mDevId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assets_capture);

        // CameraManager must be initialised here before get() is used in the lifecycle methods.
        CameraManager.init(getApplication());
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        mManualInput = (Button) findViewById(R.id.btn_manual_input);
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        // With the button hidden, the manual-input branch of onClick cannot be reached from the
        // screen.
        mManualInput.setVisibility(View.GONE);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title_content);
        title.setText(getResources().getString(R.string.assets_capture));

        ImageView add = (ImageView) findViewById(R.id.iv_add);
        add.setVisibility(View.GONE);

        Intent intent = getIntent();
        mDevId = intent.getLongExtra("devId", 0);
        Log.i(TAG, "Read data from intent. mDevId=" + mDevId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);

        SurfaceView prevView = ((SurfaceView) findViewById(R.id.sv_preview_view));
        SurfaceHolder surfaceHolder = prevView.getHolder();
        if (surfaceHolder == null) {
            Log.i(TAG, "surfaceHolder is null.");
            return;
        }
        // A surface that survived the pause gets no new surfaceCreated call, so the camera is
        // opened directly; otherwise the callback opens it later.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push buffers are needed for camera preview on older Android versions and are ignored
            // on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Stops decoding before the camera driver is closed; clearing the field makes initCamera
        // build a new handler on resume.
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        CameraManager.get().closeDriver();
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
            super.onDestroy();
        } else {
            Log.e(TAG, "Thread.sleep mInactivityTimer is null");
        }
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode) {
        // Each decode counts as activity and restarts the inactivity timer.
        mInactivityTimer.onActivity();
        onResultHandler(obj.getText(), barcode);
    }

    /**
     * 处理Scan二维码扫描结果
     * 
     * @param resultString
     * @param bitmap
     */
    private void onResultHandler(String resultString, Bitmap bitmap) {
        // An empty result shows a toast and leaves this screen open.
        if (TextUtils.isEmpty(resultString)) {
            Log.i(TAG, "onResultHandler. Scan failed!");
            Toast.makeText(InquiryCaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            if (bitmap == null) {
                Log.i(TAG, "bitmap is null");
            }

            // 跳转到详情界面
            Intent intent = new Intent(InquiryCaptureActivity.this, PvModuleActivity.class);
            // The decoded text is forwarded unchanged under "esnCode".
            intent.putExtra("esnCode", resultString);
            Log.i(TAG, "onResultHandler. resultString=" + resultString);
            startActivity(intent);
            finish();
        }
    }

    /**
     * If opening the camera throws, it returns before creating the decode handler, so no decoding
     * runs until a later successful open.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        }
        catch (IOException ioe) {
            Log.e(TAG, "initCamera. Open camera failed: " + ioe.getMessage());
            Toast.makeText(InquiryCaptureActivity.this, "Camera unavailable!", Toast.LENGTH_SHORT).show();
            return;
        }
        catch (RuntimeException e) {
            Log.e(TAG, "initCamera. Open camera failed: " + e.getMessage());
            Toast.makeText(InquiryCaptureActivity.this, "Camera unavailable!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reuses an existing handler; it is null after onPause, so a new one is made.
        if (mHandler == null) {
            mHandler = new CaptureActivityHandler(InquiryCaptureActivity.this,
                    null, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeat surfaceCreated reopening a camera that is already open.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Reset so the next onResume waits for surfaceCreated instead of opening the camera on a
        // dead surface.
        mHasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_manual_input:

            Intent intent = new Intent(this,AssetsReportActivity.class);
            intent.putExtra("devId", mDevId);
            startActivity(intent);
            finish();
            
            break;
        case R.id.iv_back:
            finish();
            break;
        default:
            break;

        }
    }
}
