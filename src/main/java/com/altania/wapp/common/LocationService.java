/*
 * A started service that owns one AMap location client for its whole life. onCreate starts
 * periodic high-accuracy fixes, and onLocationChanged turns each good fix into a position upload
 * through AuthMgr. onDestroy stops the client and releases it. START_STICKY lets the system
 * recreate the service after it is killed, and that runs onCreate and starts location again.
 */
package com.altania.wapp.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.LocationUploadReqMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;

/**
 * Started after login for users with patrol or defect rights: locates the device every
 * WApplication.PEROID and reports each fix through app/reportLongitudeAndLatitude, to the patrol
 * server when one is stored, else to the login server.
 */
public class LocationService extends Service implements AMapLocationListener {
    private static final String TAG = "LocationService";

    /** Reply code of AuthMgr.requestUploadPosition. */
    private static final int MSG_UPLOAD_POSITION = 2806;

    private AMapLocationClient mLocationClient;

    /**
     * A Handler built without a Looper binds to the thread that creates the service, which is the
     * main thread. It only logs the upload reply and ignores every other message code.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPLOAD_POSITION) {
                Log.i(TAG, "position reported");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(WApplication.PEROID);
        mLocationClient.setLocationOption(option);
        // The listener is registered before startLocation, so it receives the first fix.
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
        Log.i(TAG, "location started");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start intent carries nothing this service uses. The return value only chooses the
        // restart policy.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 marks a valid fix. Missing or failed fixes are logged and nothing is
        // uploaded for them.
        if (location == null || location.getErrorCode() != 0) {
            Log.i(TAG, "location failed: " + (location == null ? "null" : location.getErrorInfo()));
            return;
        }
        String url = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
        // A stored patrol server address is used first. An empty value or the literal "0" counts
        // as none, and the login server address is used instead.
        if (TextUtils.isEmpty(url) || "0".equals(url)) {
            url = LocalData.getInstance().getServerAddress();
        }
        LocationUploadReqMsg msg = new LocationUploadReqMsg(Utils.parseUrl(url), location.getLongitude(),
                location.getLatitude());
        // A false return means the request was not sent. It is only logged, and the next fix makes
        // a new attempt.
        if (!AuthMgr.getInstance().requestUploadPosition(mHandler, msg)) {
            Log.i(TAG, "requestUploadPosition not sent");
        }
    }

    @Override
    public void onDestroy() {
        // The client is stopped before it is released. Setting the field to null makes a later
        // call here skip the release.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so clients can only start the service.
        return null;
    }
}
