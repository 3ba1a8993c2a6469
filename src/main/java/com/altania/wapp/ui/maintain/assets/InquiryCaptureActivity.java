/*
 * Scans a barcode with the camera, passes the decoded text to PvModuleActivity as esnCode, and
 * then closes. The camera opens only once a preview surface exists: onResume opens it directly if
 * surfaceCreated has already run, otherwise it registers for the surface callback. initCamera
 * opens the driver and creates the CaptureActivityHandler. onPause quits that handler and closes
 * the driver, so each resume builds them again. handleDecode receives each decode result, while
 * getHandler and getViewfinderView expose the current handler and the overlay view.
 */
package com.altania.wapp.ui.maintain.assets;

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
import com.altania.wapp.ui.maintain.plant.PvModuleActivity;

import java.io.IOException;

public class InquiryCaptureActivity extends CaptureBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "InquiryCaptureActivity";

    private ImageView mBack;

    private Button mManualInput;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
     * camera can be opened immediately.
     */
    private boolean mHasSurface;

    private InactivityTimer mInactivityTimer;

    private ViewfinderView mViewfinderView;

    /**
     * Created in initCamera and set to null in onPause, so getHandler returns null while the
     * camera is closed.
     */
    private CaptureActivityHandler mHandler;

    /**
     * Passed on as devId to AssetsReportActivity by the manual-entry branch of onClick.
     */
    private long mDevId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_capture);
        // CameraManager is initialised here, before any CameraManager.get() call in this class.
        CameraManager.init(getApplication());
        mViewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
        mManualInput = (Button)findViewById(R.id.btn_manual_input);
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        mManualInput.setVisibility(View.GONE);

        mBack = (ImageView)findViewById(R.id.asset_back);
        mBack.setOnClickListener(this);
        ((TextView)findViewById(R.id.title_text)).setText(getResources().getString(
            R.string.assets_capture));
        ((ImageView)findViewById(R.id.refresh)).setVisibility(View.GONE);
        mDevId = getIntent().getLongExtra("devId", 0);

        Log.i(TAG, "Read data from intent. mDevId=" + mDevId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.sv_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (null == surfaceHolder) {
            Log.i(TAG, "surfaceHolder is null.");
            return;
        }
        // If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
        // it later.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // The handler is quit before the driver closes and then nulled, so the next initCamera
        // builds a new one.
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // The driver is closed here as well as in onPause.
        CameraManager.get().closeDriver();
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
            super.onDestroy();
        } else {
            Log.e(TAG, "Thread.sleep mInactivityTimer is null");
        }
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // Reports activity to the inactivity timer before the decoded text is handled.
        mInactivityTimer.onActivity();
        String resultString = result.getText();
        onResultHandler(resultString, barcode);
    }

    private void onResultHandler(String resultString, Bitmap bitmap) {
        // An empty decode shows a toast and keeps scanning. Any other text starts PvModuleActivity
        // and closes this screen. The bitmap is only checked for null and is not passed on.
        if (TextUtils.isEmpty(resultString)) {
            Log.i(TAG, "onResultHandler. Scan failed!");
            Toast.makeText(InquiryCaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            if (null == bitmap) {
                Log.i(TAG, "bitmap is null");
            }
            Intent intent = new Intent(InquiryCaptureActivity.this, PvModuleActivity.class);
            intent.putExtra("esnCode", resultString);
            Log.i(TAG, "onResultHandler. resultString=" + resultString);
            startActivity(intent);
            finish();
        }

    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ioe) {
            Log.e(TAG, "initCamera. Open camera failed: " + ioe.getMessage());
            Toast.makeText(InquiryCaptureActivity.this, "Camera unavailable!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps an existing handler. Because onPause sets it to null, a fresh one is created after
        // each resume.
        if (mHandler == null) {
            mHandler = new CaptureActivityHandler(InquiryCaptureActivity.this, null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores a repeated callback so the camera is not opened twice while the surface lasts.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated again instead of
        // opening the camera.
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
        // The manual-entry branch sends only devId and closes this screen, so AssetsReportActivity
        // starts with an empty serial field and its first query sends no esnCode.
        switch (v.getId()) {
            case R.id.asset_back:
                finish();
                break;
            case R.id.btn_manual_input:
                Intent intent = new Intent(InquiryCaptureActivity.this, AssetsReportActivity.class);
                intent.putExtra("devId", mDevId);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

}
