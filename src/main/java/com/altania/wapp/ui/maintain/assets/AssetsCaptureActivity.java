/*
 * Scans a code with the camera for an asset and passes the decoded text to AssetsReportActivity,
 * along with the asset object received under "assets_info". Each resume first checks the
 * fine-location permission on API 23 and above, then registers for GPS updates. If GPS is off it
 * shows a settings dialog and stops there. Only when GPS is on does it open the camera: at once if
 * the preview surface already exists, otherwise when the surface callbacks fire. The first GPS fix
 * is broadcast inside the app as "gps_update", and pausing undoes the location, decoder and camera
 * setup so the next resume repeats it.
 */
package com.altania.wapp.ui.maintain.assets;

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
 * activity of capture two dimension code of assets
 *
 * Activity extends {@link CaptureBaseActivity}
 */
public class AssetsCaptureActivity extends CaptureBaseActivity implements SurfaceHolder.Callback, LocationListener, View.OnClickListener
{
    private static final String TAG = "AssetsCaptureActivity";

    /**
     * Request code sent with the location permission request and matched in
     * onRequestPermissionsResult, where setup resumes after the user answers.
     */
    private static final int REQ_CODE_LOCATION = 1;

    /**
     * Request code for the camera permission, which initCamera asks for only once location and GPS
     * checks have passed.
     */
    private static final int REQ_CODE_CAMERA = 2;
    /**
     * Decode handler returned by getHandler; it is null until the camera driver opens in
     * initCamera and again after onPause clears it.
     */
    private CaptureActivityHandler mHandler;
    private ViewfinderView mViewfinderView;
    /**
     * True while the preview surface exists; the surface callbacks set it and onResume reads it to
     * choose between opening the camera now or waiting for surfaceCreated.
     */
    private boolean mHasSurface;
    /**
     * Notified on each decode and shut down only in onDestroy.
     */
    private InactivityTimer mInactivityTimer;

    private Button mManualInput;

    private ImageView mBack;

    private LocationManager mLocationManager = null;

    /**
     * Asset object from the launching intent, forwarded as is to AssetsReportActivity after a scan
     * and on manual input.
     */
    private Serializable mDev;

    SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_assets_capture);
        // CameraManager must be initialised here before initCamera, onPause or onDestroy call
        // CameraManager.get().
        CameraManager.init(getApplication());
        mViewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        mManualInput = (Button) findViewById(R.id.btn_manual_input);
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        mManualInput.setOnClickListener(this);
        mBack = (ImageView) findViewById(R.id.iv_common_head_back);
        mBack.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_common_head_title);
        title.setText(getResources().getString(R.string.assets_capture));
        ImageView iv = (ImageView) findViewById(R.id.iv_common_head_home);
        iv.setVisibility(View.GONE);
        mDev = getIntent().getSerializableExtra("assets_info");
        Log.i(TAG, "mDev is: " + mDev);
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_preview_view);
        // Callbacks are not added here; onResume or the permission result adds them only after the
        // GPS check passes, so the camera cannot open while GPS is off.
        mHolder = mSurfaceView.getHolder();

    }

    /**
     * 打开GPS Settings界面
     */
    private boolean openGPSSettings()
    {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Log.i(TAG, "openGPSSettings, requestLocationUpdates.");
        // Location updates are registered every time this runs, even when GPS is off. The request
        // asks for at most one fix per 2000 ms or per 8 m of movement. Updates are removed in
        // sendGpsMsg, after the first non-null fix, and in onPause.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 8, this);

        // With GPS off the dialog is shown, the viewfinder hidden and false returned, so callers
        // skip all camera setup until a later resume finds GPS enabled.
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            GpsSettingDialog gpsDialog = new GpsSettingDialog(this);
            gpsDialog.setCanceledOnTouchOutside(false);
            gpsDialog.show();
            mViewfinderView.setVisibility(View.INVISIBLE);
            return false;
        }
        mViewfinderView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * A null location, such as an empty last-known fix, is ignored and the listener stays
     * registered for a real fix; any exception is logged and swallowed.
     */
    private void sendGpsMsg(Location location)
    {
        if (location == null) {
            return;
        }
        try {
            // Updates are removed before broadcasting, so each registration yields at most one
            // "gps_update" broadcast, delivered only inside this app.
            mLocationManager.removeUpdates(this);
            Intent gpsServiceIntent = new Intent("gps_update");
            gpsServiceIntent.setPackage(getPackageName());
            gpsServiceIntent.putExtra("longitude", location.getLongitude());
            gpsServiceIntent.putExtra("latitude ", location.getLatitude());
            Log.i(TAG, "sendGpsMsg sendBroadcast");
            sendBroadcast(gpsServiceIntent);
        } catch (Exception e) {
            Log.e(TAG, "sendGpsMsg exception.", e);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // On API 23 and above the location permission must be granted before GPS setup. When the
        // system says a rationale should be shown, the user has denied before, so the activity
        // shows a tip and finishes instead of asking again. Otherwise the request is sent and
        // setup continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AssetsCaptureActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(AssetsCaptureActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(this, R.string.permission_location_tips, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    ActivityCompat.requestPermissions(AssetsCaptureActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQ_CODE_LOCATION);
                }
            } else {
                if (!openGPSSettings()) {
                    return;
                }
                if (mHolder == null)
                {
                    mHolder = mSurfaceView.getHolder();
                }
                // An existing surface means the callback will not fire again, so the camera is
                // opened directly; otherwise surfaceCreated or surfaceChanged opens it.
                if (mHasSurface) {
                    initCamera(mHolder);
                } else {
                    // 面板初始化
                    mHolder.addCallback(this);
                    // 老的android版本需要使用setType属性
                    mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
        } else {
            // Below API 23 permissions are granted at install time, so the same GPS and camera
            // sequence runs without runtime checks.
            if (!openGPSSettings()) {
                return;
            }
            if (mHolder == null)
            {
                mHolder = mSurfaceView.getHolder();
            }
            if (mHasSurface) {
                initCamera(mHolder);
            } else {
                // 面板初始化
                mHolder.addCallback(this);
                // 老的android版本需要使用setType属性
                mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "granted permission.ACCESS_FINE_LOCATION");
                    // permission was granted
                    if (!openGPSSettings()) {
                        break;
                    }
                    if (mHolder == null)
                    {
                        mHolder = mSurfaceView.getHolder();
                    }
                    if (mHasSurface)
                    {
                        mViewfinderView.setVisibility(View.VISIBLE);
                        initCamera(mHolder);
                    } else {
                        Toast.makeText(this, "perResult addCallback", Toast.LENGTH_SHORT).show();
                        // 面板初始化
                        mHolder.addCallback(this);
                        // 老的android版本需要使用setType属性
                        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                    }
                } else {
                    Log.i(TAG, "reject permission.ACCESS_FINE_LOCATION");
                    finish();
                }
                break;
            case REQ_CODE_CAMERA:
                // Retries initCamera with the stored holder; initCamera only requests this
                // permission after the surface exists, so the holder is already set here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "granted permission.CAMERA");
                    // permission was granted
                    initCamera(mHolder);
                } else {
                    Log.i(TAG, "reject permission.CAMERA");
                    finish();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
        // The manager is still null if openGPSSettings never ran, for example while the location
        // permission request was pending.
        if (mLocationManager != null)
        {
            mLocationManager.removeUpdates(this);
        }
        if (mHandler != null)
        {
            // The handler is stopped and cleared before the driver closes, so that initCamera,
            // which creates a handler only when none exists, builds a fresh one on the next open.
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy()
    {
        // The driver is closed here as well as in onPause, covering destruction paths where the
        // camera is still open.
        mInactivityTimer.shutdown();
        CameraManager.get().closeDriver();
        super.onDestroy();
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode)
    {
        // The decoder calls this with its result; the inactivity timer is reset before the text is
        // handled.
        mInactivityTimer.onActivity();
        onResultHandler(obj.getText(), barcode);
    }

    private void onResultHandler(String resultString, Bitmap bitmap)
    {
        // An empty decode only shows a toast and returns, leaving the activity open; nothing here
        // restarts scanning.
        if (TextUtils.isEmpty(resultString))
        {
            Log.i(TAG, "Scan failed!");
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap is only checked for logging and is never passed on.
        if (null == bitmap) {
            Log.i(TAG, "bitmap is null");
        }

        Log.i(TAG, "onResultHandler: Scan end, the resultString is: " + resultString);

        // Finishing after the start removes the scanner from the back stack, so Back from the
        // report does not return to the camera.
        Intent intent = new Intent(AssetsCaptureActivity.this, AssetsReportActivity.class);
        intent.putExtra("assets_info", mDev);
        intent.putExtra("result", resultString);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the camera driver on the given holder, then creates the decode handler. An IOException
     * is logged and returns with no handler, so no decoding starts. A RuntimeException shows a
     * dialog whose OK finishes the activity. On API 23 and above a missing camera permission
     * either finishes the activity with a tip or requests it, with the result handled in
     * onRequestPermissionsResult.
     */
    private void initCamera(SurfaceHolder surfaceHolder)
    {
        //camera permission check on api >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AssetsCaptureActivity.this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(AssetsCaptureActivity.this, Manifest.permission.CAMERA)) {
                    Toast.makeText(this, R.string.permission_camera_tips, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    ActivityCompat.requestPermissions(AssetsCaptureActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            REQ_CODE_CAMERA);
                }
            } else {
                try {
                    // 打开Camera硬件设备
                    CameraManager.get().openDriver(surfaceHolder);
                } catch (IOException ioe) {
                    Log.e(TAG, "IOException. camara openDriver fail", ioe);
                    return;
                } catch (RuntimeException e) {
                    Log.e(TAG, "RuntimeException. camara openDriver fail", e);
                    // Handle camera access failure
                    AlertDialog.Builder builder = createAlertDialog();
                    builder.show();
                    return;
                }
                // Creating the handler only when null keeps a repeated call, such as a permission
                // result after a surface callback, from starting a second decoder.
                if (mHandler == null) {
                    mHandler = new CaptureActivityHandler(this, null, null);
                }
            }
        } else {
            try {
                // 打开Camera硬件设备
                CameraManager.get().openDriver(surfaceHolder);
            } catch (IOException ioe) {
                Log.e(TAG, "IOException. camara openDriver fail", ioe);
                return;
            } catch (RuntimeException e) {
                Log.e(TAG, "RuntimeException. camara openDriver fail", e);
                // Handle camera access failure
                AlertDialog.Builder builder = createAlertDialog();
                builder.show();
                return;
            }
            if (mHandler == null) {
                mHandler = new CaptureActivityHandler(this, null, null);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height)
    {
        // Both surface callbacks share the same flag guard, so whichever fires first opens the
        // camera and the other does nothing.
        if (!mHasSurface)
        {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clearing the flag makes the next resume wait for a new surface instead of opening the
        // camera on a destroyed one.
        mHasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView()
    {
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
        // When GPS is turned on, the last known fix is sent at once if there is one; otherwise the
        // registered listener waits for onLocationChanged.
        Location location = mLocationManager.getLastKnownLocation(provider);
        sendGpsMsg(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.i(TAG, "GPS status changed.");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Manual input skips scanning, so the report activity receives only "assets_info" and
            // no "result" extra.
            case R.id.btn_manual_input:
                Intent intent = new Intent(AssetsCaptureActivity.this, AssetsReportActivity.class);
                intent.putExtra("assets_info", mDev);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_common_head_back:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * The dialog is not cancelable, so only its OK button closes it, and that button also finishes
     * the activity because the camera could not be opened.
     */
    private AlertDialog.Builder createAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.camera_access_tips));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                AssetsCaptureActivity.this.finish();

            }
        });
        builder.setCancelable(false);
        return builder;
    }
}
