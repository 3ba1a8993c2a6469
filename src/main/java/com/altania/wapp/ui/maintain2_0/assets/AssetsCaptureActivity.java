/*
 * Runs a camera scan screen for codes and passes the decoded text, together with the asset extra
 * it was started with, to AssetsReportActivity. Before the camera opens, the screen needs location
 * permission and enabled GPS, then camera permission. onResume, the permission callback and the
 * surface callbacks all meet in initCamera, which opens the shared CameraManager driver and
 * creates the decode handler. Location fixes are re-sent as a broadcast, and onPause releases
 * location updates, the handler and the camera.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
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

import java.io.IOException;
import java.io.Serializable;

/**
 * 二维码扫描类
 */
public class AssetsCaptureActivity extends CaptureBaseActivity
    implements SurfaceHolder.Callback, LocationListener, View.OnClickListener {

    private static final String TAG = "AssetsCaptureActivity";

    /**
     * These request codes let onRequestPermissionsResult tell the location prompt apart from the
     * camera prompt.
     */
    private static final int REQ_CODE_LOCATION = 1;

    private static final int REQ_CODE_CAMERA = 2;

    SurfaceView mSurfaceView;

    private ViewfinderView mViewfinderView;

    /**
     * Created once the driver opens, and set back to null in onPause so a later initCamera builds
     * a fresh one.
     */
    private CaptureActivityHandler mHandler;

    /**
     * True from the first surfaceCreated or surfaceChanged until surfaceDestroyed; onResume uses
     * it to choose between opening the camera at once and waiting for a surface callback.
     */
    private boolean mHasSurface;

    private InactivityTimer mInactivityTimer;

    private Button mManualInput;

    private ImageView mBack;

    /**
     * The "assets_info" extra, forwarded unchanged to the report screen; it is null when the
     * starting intent lacks it.
     */
    private Serializable mDev;

    private LocationManager mLocationManager;

    private SurfaceHolder mHolder;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.activity_assets_capture);
        // Must run before any CameraManager.get() call in initCamera, onPause or onDestroy.
        CameraManager.init(getApplication());

        mViewfinderView = findViewById(R.id.viewfinder_view);
        mManualInput = findViewById(R.id.btn_manual_input);
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);

        mManualInput.setOnClickListener(this);
        mBack = findViewById(R.id.common_btn_back);
        mBack.setOnClickListener(this);
        TextView title = findViewById(R.id.common_title);
        title.setText(getResources().getString(R.string.assets_capture));
        ImageView refresh = findViewById(R.id.common_action_last_refresh);
        refresh.setVisibility(View.GONE);
        Intent intent = getIntent();
        mDev = intent.getSerializableExtra("assets_info");
        Log.i(TAG, "mDev is: " + mDev);

        mSurfaceView = findViewById(R.id.sv_preview_view);
        // Fetched early; onResume and the location grant fetch it again only if it is still null.
        mHolder = mSurfaceView.getHolder();
    }

    /**
     * Registers for GPS fixes every 2000 ms or 8 m before checking the provider. Because of that,
     * onProviderEnabled still fires once the user turns GPS on from the dialog. It returns false
     * while GPS is off, and callers then skip opening the camera.
     */
    private boolean openGPSSettings() {
        boolean result = true;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Log.i(TAG, "openGPSSettings, requestLocationUpdates.");
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 8, AssetsCaptureActivity.this);
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            GpsSettingDialog gpsSettingDialog = new GpsSettingDialog(this);
            gpsSettingDialog.setCanceledOnTouchOutside(false);
            gpsSettingDialog.show();
            mViewfinderView.setVisibility(View.INVISIBLE);
            result = false;
        } else {
            mViewfinderView.setVisibility(View.VISIBLE);
        }
        return result;
    }

    private void sendGpsMsg(Location location) {
        // A null location, such as an empty last-known fix, is ignored and the listener stays
        // registered.
        if (null == location) {
            return;
        }
        try {
            // Unregisters on the first usable fix, so each registration broadcasts a single
            // position.
            mLocationManager.removeUpdates(AssetsCaptureActivity.this);
            Intent intent = new Intent("gps_update");
            intent.setPackage(getPackageName());
            intent.putExtra("longitude", location.getLongitude());
            intent.putExtra("latitude ", location.getLatitude());
            Log.i(TAG, "sendGpsMsg sendStickyBroadcast");
            // Sticky, so the report screen, which registers after this point, still gets the last
            // sent position; the package keeps delivery to this app's receivers.
            sendStickyBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, "sendGpsMsg exception.", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Below Android M there is no runtime check, so the else branch runs directly.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (ContextCompat.checkSelfPermission(AssetsCaptureActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            // When a rationale is due, for example after an earlier denial, the screen shows a tip
            // and closes instead of asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(AssetsCaptureActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(AssetsCaptureActivity.this, R.string.permission_location_tips, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                ActivityCompat.requestPermissions(AssetsCaptureActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_CODE_LOCATION);
            }
        } else {
            // With GPS off, the camera stays closed until a later onResume finds it enabled.
            if (!openGPSSettings()) {
                return;
            }

            if (mHolder == null) {
                mHolder = mSurfaceView.getHolder();
            }

            // On resume, the surface may still exist from before the pause, so the camera opens
            // now; otherwise the callback added below opens it.
            if (mHasSurface) {
                initCamera(mHolder);
            } else {
                mHolder.addCallback(this);
                // This setting only matters on older platform versions, which need it to show a
                // camera preview.
                mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_LOCATION:
                // An empty grantResults array, as on a cancelled prompt, counts as a denial and
                // closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "granted permission.ACCESS_FINE_LOCATION");
                    if (openGPSSettings()) {
                        if (mHolder == null) {
                            mHolder = mSurfaceView.getHolder();
                        }
                        initCamera(mHolder);
                    }
                } else {
                    Log.i(TAG, "reject permission.ACCESS_FINE_LOCATION");
                    finish();
                }
                break;
            case REQ_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "granted permission.CAMERA");
                    // Resumes initCamera with the stored holder, which now passes the permission
                    // check.
                    initCamera(mHolder);
                } else {
                    Log.i(TAG, "reject permission.CAMERA");
                    finish();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Null until openGPSSettings has run once, for example while the location prompt is still
        // open.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(AssetsCaptureActivity.this);
        }
        // The handler is stopped before the driver closes, and clearing it lets initCamera create
        // a new one after resume.
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        mInactivityTimer.shutdown();
        CameraManager.get().closeDriver();
        super.onDestroy();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Called with a decoded result; it restarts the inactivity countdown before handling the
        // text.
        mInactivityTimer.onActivity();
        onResultHandler(rawResult.getText(), barcode);
    }

    private void onResultHandler(String resultString, Bitmap bitmap) {
        // Empty text keeps the scanner open, so the user can try again.
        if (TextUtils.isEmpty(resultString)) {
            Log.i(TAG, "Scan failed!");
            Toast.makeText(AssetsCaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            // The bitmap is only checked and logged; it is not passed on.
            if (bitmap == null) {
                Log.i(TAG, "bitmap is null");
            }

            Log.i(TAG, "onResultHandler: Scan end, the resultString is: " + resultString);
            // The decoded text goes out as "result" alongside the asset extra, and the scanner
            // closes so the back button skips it.
            Intent mIntent = new Intent(AssetsCaptureActivity.this, AssetsReportActivity.class);
            mIntent.putExtra("assets_info", mDev);
            mIntent.putExtra("result", resultString);
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * 初始化照相机
     *
     * @param surfaceHolder SurfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && ContextCompat.checkSelfPermission(AssetsCaptureActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(AssetsCaptureActivity.this, Manifest.permission.CAMERA)) {
                Toast.makeText(AssetsCaptureActivity.this, R.string.permission_camera_tips, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                ActivityCompat.requestPermissions(AssetsCaptureActivity.this,
                        new String[]{Manifest.permission.CAMERA}, REQ_CODE_CAMERA);
            }
        } else {
            try {
                CameraManager.get().openDriver(surfaceHolder);
            } catch (IOException ioe) {
                // On IOException the camera stays closed and no handler is created, with no
                // message to the user.
                Log.e(TAG, "IOException. camara openDriver fail", ioe);
                return;
            } catch (RuntimeException e) {
                Log.e(TAG, "RuntimeException. camara openDriver fail", e);
                // On RuntimeException a dialog is shown whose only button closes the screen.
                createAlertDialog().show();
                return;
            }
            // The null check keeps one handler across repeated calls, such as a surface callback
            // following the permission path.
            if (mHandler == null) {
                mHandler = new CaptureActivityHandler(this, null, null);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged and surfaceCreated share this guard, so the camera opens only once per
        // surface lifetime.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    @Override
    public Handler getHandler() {
        // Returns null before the camera opens and while paused.
        return mHandler;
    }

    @Override
    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "GPS location changed.");
        sendGpsMsg(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.i(TAG, "GPS provider disabled.");
    }

    @Override
    public void onProviderEnabled(String provider) {
        // The last known fix can be null, and sendGpsMsg then ignores it.
        Location location = mLocationManager.getLastKnownLocation(provider);
        sendGpsMsg(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.i(TAG, "GPS status changed.");
    }

    @Override
    public void onClick(View v) {
        // 点击手动输入的处理
        switch (v.getId()) {
            case R.id.btn_manual_input:
                // Manual input opens the report screen without a "result" extra.
                Intent mIntent = new Intent(AssetsCaptureActivity.this, AssetsReportActivity.class);
                mIntent.putExtra("assets_info", mDev);
                startActivity(mIntent);
                finish();
                break;
            case R.id.common_btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    private AlertDialog.Builder createAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.camera_access_tips));
        builder.setPositiveButton(getResources().getString(R.string.ok),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        // The dialog cannot be cancelled, so OK, which finishes the screen, is the only way out.
        builder.setCancelable(false);
        return builder;
    }
}
