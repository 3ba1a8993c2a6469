/*
 * Shows one asset device and lets the user report it with its serial number and current GPS
 * position. onCreate reads the scanned number and the device from the intent, starts a one-shot
 * location fix and then queries the asset server. Both results come back asynchronously: the query
 * reply through mHandler to parseScanResult, and the fix to onLocationChanged. The report button
 * stays disabled until the query has returned OK and coordinates are stored, and whichever of the
 * two finishes second enables it. Confirming sends the report through the same handler, and
 * parseAssetEntry then closes the screen, keeps it open on a duplicate serial, or saves the entry
 * to the unreported store before closing.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetReportInfo;
import com.altania.wapp.business.asset.AssetScanResult;
import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AssetsReportActivity extends AssetBaseActivity implements View.OnClickListener,
                                                                       AMapLocationListener {
    private static final String TAG = "AssetsRportActivity";

    /**
     * Direction letters used by GPSReceiver.getLocationString for the sign of each coordinate.
     */
    private static final String NORTH = "N";

    private static final String SOUTH = "S";

    private static final String EAST = "E";

    private static final String WEST = "W";

    /**
     * Separator placed between the longitude part and the latitude part of the location text.
     */
    private static final String SPACE = ", ";

    /**
     * Upper bound on the trimmed serial length checked before a report is sent; e.g. 65 characters
     * left after trimming is rejected, 64 passes.
     */
    private static final int MAX_LENGTH = 64;

    private Context mContext;

    /**
     * Device being reported: the id from the assets_info extra when it is an inverter or DAU,
     * otherwise the devId extra. It is sent as devId with both the query and the report, and is
     * the key for saving to and deleting from the unreported store.
     */
    private long mDevId;

    /**
     * Delay for the 2502 message posted when the query succeeds before any fix has arrived: 10 *
     * 1000 = 10,000 ms.
     */
    private int mDelayMillis = 10 * 1000;

    private ImageView mDev;

    private EditText mAssetNumber;

    private TextView mLocation;

    private TextView mAssetManufacturers;

    private TextView mModelType;

    private TextView mModelVersion;

    private Button mReport;

    private Button mCancle;

    private GPSReceiver mGpsReceiver;

    private GpsLoadingProgress mGpsProgressDialog;

    /**
     * Set only when the asset query returns OK; both location callbacks read it to decide whether
     * the report button may be enabled yet.
     */
    private boolean inquireSucess = false;

    /**
     * Longitude and latitude stay null until a fix arrives. parseScanResult tests for null to
     * decide whether to wait for GPS, and every path that enables the report button sets both
     * first.
     */
    private Double longitude = null;

    private Double latitude = null;

    /**
     * Created in initAmapLocation, started again by parseScanResult when no fix is stored yet, and
     * released in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;

    public AMapLocationClientOption mLocationOption = null;

    /**
     * get info asynchronously
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are routed by both their what value and the type of obj: 52 with an
            // AssetScanResult goes to parseScanResult, 53 with an AssetReportInfo goes to
            // parseAssetEntry. Anything else, including 2502, is ignored.
            switch (msg.what) {
                case 52:
                    if (msg.obj instanceof AssetScanResult) {
                        parseScanResult((AssetScanResult) msg.obj);
                    }
                    break;
                case 53:
                    if (msg.obj instanceof AssetReportInfo) {
                        parseAssetEntry((AssetReportInfo) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_report);

        mContext = AssetsReportActivity.this;

        mBack = (ImageView)findViewById(R.id.asset_back);
        mBack.setOnClickListener(this);
        ((TextView)findViewById(R.id.title_text)).setText(getResources().getString(
            R.string.asset_entry));
        ((ImageView)findViewById(R.id.refresh)).setVisibility(View.GONE);

        mDev = (ImageView)findViewById(R.id.iv_type);

        mAssetNumber = (EditText)findViewById(R.id.et_number);

        mLocation = (TextView)findViewById(R.id.tv_location);

        mAssetManufacturers = (TextView)findViewById(R.id.tv_manufacturers);
        mModelType = (TextView)findViewById(R.id.tv_model_type);
        mModelVersion = (TextView)findViewById(R.id.tv_model_version);

        mReport = (Button)findViewById(R.id.btn_confirm);
        // Disabled at start; only onLocationChanged, parseScanResult or GPSReceiver turn it on,
        // once both the query and a fix have succeeded.
        mReport.setEnabled(false);
        mReport.setOnClickListener(this);

        mCancle = (Button)findViewById(R.id.btn_cancle);
        mCancle.setOnClickListener(this);

        // Created here but shown only by parseScanResult, when the query succeeds and no
        // coordinates are stored yet.
        mGpsProgressDialog = GpsLoadingProgress.createDialog(mContext);

        String result = getIntent().getStringExtra("result");
        Log.i(TAG, "The scan result esn is: " + result);
        // The scanned serial fills the editable field and is also what inquire() sends as esnCode;
        // a missing extra leaves the field empty.
        mAssetNumber.setText(result);
        Serializable info = getIntent().getSerializableExtra("assets_info");
        // InquiryCaptureActivity's manual entry sends the device as "devId" instead.
        mDevId = getIntent().getLongExtra("devId", 0);
        // If the extra is neither type, mDevId keeps the "devId" value (0 without it) and the icon is left
        // unchanged.
        if (info instanceof AssetInverterInfo) {
            Log.i(TAG, "Inverter report: mDevId=" + mDevId);
            mDevId = ((AssetInverterInfo)info).getInverterId();
            mDev.setImageResource(R.drawable.ic_asset_inverter);
        } else if (info instanceof AssetDauInfo) {
            Log.i(TAG, "Dau report: mDevId=" + mDevId);
            mDevId = ((AssetDauInfo)info).getDauId();
            mDev.setImageResource(R.drawable.ic_asset_dau);
        }

        // The fix is requested before the query. If it arrives first, parseScanResult finds both
        // coordinates set and enables the button without showing the waiting dialog.
        initAmapLocation();

        inquire();
    }

    /**
     * Sets up a single high-accuracy fix with address lookup, with mock locations refused,
     * delivered to onLocationChanged on this activity. The client is kept in a field so
     * parseScanResult can request another fix and onDestroy can release it.
     */
    private void initAmapLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI,默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // 此种方式不用调用stop订位，因为是调用一次就会自动stop
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location skips all handling, but the waiting dialog is still dismissed at the
        // end.
        if (null != aMapLocation) {//可在其中解析amapLocation获取相应内容。
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                String location = Utils.getLocationString(
                    aMapLocation.getLongitude(),
                    aMapLocation.getLatitude());
                longitude = Double.valueOf(aMapLocation.getLongitude());
                latitude = Double.valueOf(aMapLocation.getLatitude());
                Log.i(TAG, "recerive gps info, longitude="
                      + longitude + ", latitude=" + latitude);
                // Only a fix that is not exactly 0,0 cancels the pending 2502 message posted by
                // parseScanResult; longitude 0 and latitude 0 leave it queued.
                if (0 != longitude.doubleValue() || 0 != latitude.doubleValue()) {
                    Log.i(TAG, "getLocationString: " + location);
                    mLocation.setText(location);
                    if (mHandler.hasMessages(2502)) {
                        mHandler.removeMessages(2502);
                    }
                }
                // Covers the case where the query reply arrived before the fix.
                if (inquireSucess) {
                    mReport.setEnabled(true);
                    mReport.setTextColor(getResources().getColor(R.color.common_white));
                    mReport.setBackgroundResource(R.drawable.bg_asset_report_cert);
                }
                mLocation.setText(location);
            } else {
                Log.i(TAG, aMapLocation.getErrorCode() + ",  " + aMapLocation.getErrorInfo());
                Toast.makeText(mContext, R.string.gps_fail, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after success, failure and null alike, so it closes the dialog that parseScanResult
        // opened.
        if (mGpsProgressDialog != null && mGpsProgressDialog.isShowing()) {
            mGpsProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the dialog, any pending 2502 message, the receiver if it is still
        // registered, and then the location client, all before the superclass runs.
        if (mGpsProgressDialog != null && mGpsProgressDialog.isShowing()) {
            mGpsProgressDialog.dismiss();
        }
        // Removing 2502 keeps a delayed message from reaching the handler after the activity has
        // gone.
        if (mHandler.hasMessages(2502)) {
            mHandler.removeMessages(2502);
        }
        if (mGpsReceiver != null) {
            Log.i(TAG, "unregister GPS receiver");
            unregisterReceiver(mGpsReceiver);
            mGpsReceiver = null;
        }
        if (null != mLocationClient){
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Asks the server for the asset by device id and station, plus the serial when one is entered.
     * The reply is handled by parseScanResult through mHandler. A request that cannot be started
     * is only logged, and the button stays disabled.
     */
    private void inquire() {
        Log.d(TAG, "资产管理逆变器查询资产信息，当前时间：" + System.currentTimeMillis());
        Map<String, String> param = new HashMap<String, String>();
        param.put("devId", String.valueOf(mDevId));
        param.put("stationId", LocalData.getInstance()
            .getStationId());

        String esn = mAssetNumber.getText().toString();
        // An empty serial is left out of the map rather than sent as an empty string.
        if (!TextUtils.isEmpty(esn)) {
            param.put("esnCode", esn);
        }
        Log.i(TAG, "inquire assets info. esn is: " + esn);
        boolean result = mAssetMgr.requestScanResult(mHandler, mSvrVarietyLocalData
            .getIP(AuthRightType.APP_FIXED_MAN), param);
        if (false == result) {
            Log.i(TAG, "requestScanResult request failed!");
        }
    }

    private void parseScanResult(AssetScanResult assetInfo) {
        Log.d(TAG, "资产管理逆变器查询资产信息结束，当前时间：" + System.currentTimeMillis());
        // On OK this fills the manufacturer, model and version fields and marks the query done.
        // Any other code only logs, leaving the fields empty and the button disabled.
        switch (assetInfo.getRetCode()) {
            case OK:
                Log.i(TAG, "parseScanResult: assetInfo=" + assetInfo);
                mAssetManufacturers.setText(assetInfo.getOEMName());
                mModelType.setText(assetInfo.getModeName());
                mModelVersion.setText(assetInfo.getDevVersion());
                inquireSucess = true;
                // With no coordinates yet, it shows the dialog, requests a new fix and posts 2502
                // after mDelayMillis. A later non-zero fix removes that message.
                if (null == longitude || null == latitude) {
                    mGpsProgressDialog.show();
                    // Request another single fix; its callback dismisses the dialog either way.
                    mLocationClient.startLocation();
                    Message msg = mHandler.obtainMessage(2502);
                    mHandler.sendMessageDelayed(msg, mDelayMillis);
                } else {
                    mReport.setEnabled(true);
                    mReport.setTextColor(getResources().getColor(R.color.common_white));
                    mReport.setBackgroundResource(R.drawable.bg_asset_report_cert);
                }
                break;
            default:
                Log.i(TAG, "parseScanResult. Server return error.");
                break;
        }
    }

    private void parseAssetEntry(AssetReportInfo assetInfo) {
        Log.d(TAG, "资产管理逆变器查询资产上报完成，当前时间：" + System.currentTimeMillis());
        // OK removes the device from the unreported store and closes the screen. A duplicate
        // serial keeps the screen open so the number can be edited. Any other code saves the entry
        // to the unreported store and then closes.
        switch (assetInfo.getRetCode()) {
            case OK:
                Log.i(TAG, "parseAssetEntry: detailInfo=" + assetInfo);
                Toast.makeText(mContext, R.string.entry_success, Toast.LENGTH_SHORT).show();
                // Uses mDevId as the key, the same id saveData stores entries under.
                mAssetDatabase.deleteDeviceFromUnReportedDB(mContext, mDevId);
                finish();
                break;
            case MTR_DUPLICATE_ESN_CODE:
                Log.i(TAG, "parseAssetEntry: Report failed:" + assetInfo.getRetCode().getMessage());
                Toast.makeText(mContext, R.string.dup_esn, Toast.LENGTH_SHORT).show();
                break;
            default:
                Log.i(TAG, "parseAssetEntry: Report failed, Save data.");
                saveData();
                Toast.makeText(mContext, R.string.entry_fail, Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Saves the device id, the current field text and both coordinates. It is called only after a
     * report was sent, which needs the button enabled, and every path that enables the button has
     * set both coordinates before the values are unboxed here.
     */
    private void saveData() {
        Log.i(TAG, "Save data to database: mDevId=" + mDevId +
                     ", esn=" + mAssetNumber.getText().toString() +
                     ", longitude=" + longitude + ", latitude" + latitude);
        AssetDeviceData assetDevData = new AssetDeviceData(mDevId,
                                                           mAssetNumber.getText().toString(),
                                                           longitude.doubleValue(),
                                                           latitude.doubleValue());
        mAssetDatabase.insertAssetToUnReportedDB(mContext, assetDevData);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asset_back:
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_confirm:
                Log.d(TAG, "资产管理逆变器资产上报，当前时间：" + System.currentTimeMillis());
                String esn = mAssetNumber.getText().toString();
                if (TextUtils.isEmpty(esn)) {
                    Toast.makeText(mContext, R.string.please_input_number, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The length check uses the trimmed text, but the untrimmed text is what gets
                // sent. For example, 70 characters made of 60 characters plus 10 surrounding
                // spaces passes at 60.
                if (esn.trim().length() > MAX_LENGTH) {
                    Toast.makeText(mContext, R.string.esn_number_too_long, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Coordinates are sent as decimal text. The reply comes back to parseAssetEntry
                // through mHandler.
                Map<String, String> params = new HashMap<String, String>();
                params.put("stationId", LocalData.getInstance()
                    .getStationId());
                params.put("devId", String.valueOf(mDevId));
                params.put("esnCode", mAssetNumber.getText().toString());
                params.put("longitude", String.valueOf(longitude));
                params.put("latitude", String.valueOf(latitude));
                Log.i(TAG, "assets report: mDevId=" + mDevId +
                        ", esn=" + mAssetNumber.getText().toString() +
                        ", longitude=" + longitude + ", latitude" + latitude);
                boolean result = mAssetMgr.requestAssetEntry(mHandler, mSvrVarietyLocalData
                    .getIP(AuthRightType.APP_FIXED_MAN), params);
                // A false return shows the failure toast here, and nothing is saved to the
                // unreported store on this path.
                if (!result) {
                    Toast.makeText(mContext, R.string.entry_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    /**
     * Handles a gps_update broadcast much like onLocationChanged, but it always closes the dialog.
     * It then removes the sticky broadcast and unregisters itself, so it acts on only one update.
     */
    private class GPSReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getAction();
            Log.i(TAG, "GPSReceiver recerive msg: " + msg);
            if ("gps_update".equals(msg)) {
                // A missing extra defaults to 0.0, which the check below treats as no position
                // when both coordinates are zero.
                longitude = Double.valueOf(intent.getDoubleExtra("longitude", 0.0d));
                latitude = Double.valueOf(intent.getDoubleExtra("latitude ", 0.0d));
                Log.i(TAG, "recerive gps info, longitude=" +
                        String.valueOf(longitude) + ", latitude=" + String.valueOf(latitude));
                if (0 != longitude.doubleValue() || 0 != latitude.doubleValue()) {
                    String location = getLocationString(longitude, latitude);
                    Log.i(TAG, "getLocationString: " + location);
                    mLocation.setText(location);
                    if (mHandler.hasMessages(2502)) {
                        mHandler.removeMessages(2502);
                    }
                }
                if (null != mGpsProgressDialog && mGpsProgressDialog.isShowing()) {
                    mGpsProgressDialog.dismiss();
                }
                if (inquireSucess) {
                    mReport.setEnabled(true);
                    mReport.setTextColor(getResources().getColor(R.color.common_white));
                    mReport.setBackgroundResource(R.drawable.bg_asset_report_cert);
                }
                removeStickyBroadcast(intent);
                if (mGpsReceiver != null) {
                    Log.i(TAG, "unregister GPS receiver");
                    unregisterReceiver(mGpsReceiver);
                    mGpsReceiver = null;
                }
            }
        }

        /**
         * Prefixes each absolute value with its direction letter; for example, longitude -73.5 and
         * latitude 40.2 give "W73.5, N40.2". A zero value counts as east or north.
         */
        private String getLocationString(Double longitude, Double latitude) {
            String location = "";
            if (longitude.doubleValue() >= 0) {
                location = location + EAST + longitude;
            } else {
                location = location + WEST + String.valueOf(-longitude.doubleValue());
            }
            location = location + SPACE;
            if (latitude.doubleValue() >= 0) {
                location = location + NORTH + latitude;
            } else {
                location = location + SOUTH + String.valueOf(-latitude.doubleValue());
            }
            return location;
        }
    }
}
