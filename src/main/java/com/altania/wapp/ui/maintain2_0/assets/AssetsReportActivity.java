/*
 * Looks up a scanned device by its serial code, waits for a GPS fix, and then submits the device
 * with its coordinates. onCreate reads the scanned code and the device object from the intent,
 * registers a receiver for "gps_update" broadcasts, and starts the lookup. Lookup and submit
 * replies come back through mHandler as messages 52 and 53, and message 2502 is a delayed GPS
 * timeout. The report button is enabled only when the lookup has succeeded and a location has
 * arrived, in either order. A successful submit removes the device from the unreported-device
 * table; any failure other than a duplicate code stores the entry there and closes the screen.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetReportInfo;
import com.altania.wapp.business.asset.AssetScanResult;
import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AssetsReportActivity extends AssetBaseActivity implements View.OnClickListener {
    /**
     * Upper bound on the trimmed serial-code length, checked in onClick before submitting; longer
     * input is rejected with a toast.
     */
    private static final int MAX_LENGTH = 64;

    private static final String TAG = "AssetsRportActivity";

    private static final String NORTH = "N";

    private static final String SOUTH = "S";

    private static final String EAST = "E";

    private static final String WEST = "W";

    /**
     * Separator placed between the longitude and latitude parts by getLocationString.
     */
    private static final String SPACE = ", ";

    private TextView mCustomerNumber;

    private ImageView mDev;

    private EditText mAssetNumber;

    private TextView mLocation;

    private TextView mAssetManufacturers;

    private TextView mModelType;

    private TextView mModelVersion;

    private Context mContext;

    private Button mReport;

    private Button mCancle;

    /**
     * Delay before GPS-timeout message 2502 fires, 10000 ms, so a fix has ten seconds to arrive
     * after a successful lookup.
     */
    private int mDelayMillis = 10000;

    /**
     * Device id taken from the intent's asset object and sent as "devId" in both requests; it is
     * also the key for the unreported-device table and stays 0 when the extra is neither known
     * type.
     */
    private long mDevId;

    private GpsLoadingProgress mGpsProgressDialog;

    /**
     * Set to null as soon as it is unregistered, so the timeout, onReceive and onDestroy never
     * unregister it twice.
     */
    private GPSReceiver mGpsReceiver;

    /**
     * Set only when the lookup returns OK; the receiver reads it to decide whether to enable the
     * report button.
     */
    private boolean inquireSucess = false; 
    /**
     * Longitude and latitude stay null until the first gps_update broadcast, so null means no fix
     * has arrived yet.
     */
    private Double longitude = null;

    private Double latitude = null;

    /**
     * Built on the thread creating the activity, the UI thread, and handed to both requests for
     * their replies, so every field update happens on that one thread.
     */
    private Handler mHandler = new Handler() {

        // 主要接受子线程发送的数据，并用此数据配合主线程更新UI
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 52: // 扫描查询结果
                if (msg.obj instanceof AssetScanResult) {
                    AssetScanResult assetInfo = (AssetScanResult) msg.obj;
                    parseScanResult(assetInfo);

                }
                break;
            case 53: // 资产上报结果
                if (msg.obj instanceof AssetReportInfo) {
                    AssetReportInfo detailInfo = (AssetReportInfo) msg.obj;
                    parseAssetEntry(detailInfo);
                }
                break;
            // Shows the failure toast only if no coordinates have arrived; in every case the
            // receiver is unregistered, so later broadcasts are ignored and the button stays
            // disabled.
            case 2502: // GPS 定位超时
                if ((longitude == null) || (latitude == null)){
                    if ((mGpsProgressDialog != null) && mGpsProgressDialog.isShowing()) {
                        mGpsProgressDialog.dismiss();
                    }
                    Toast.makeText(mContext, R.string.gps_fail, Toast.LENGTH_SHORT).show();
                }
                if (mGpsReceiver != null){
                    unregisterReceiver(mGpsReceiver);
                    mGpsReceiver = null;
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
        mContext = this;
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title_content);
        title.setText(getResources().getString(R.string.asset_entry));

        ImageView add = (ImageView) findViewById(R.id.iv_add);
        add.setVisibility(View.GONE);

        mDev = (ImageView) findViewById(R.id.iv_type);
        mAssetNumber = (EditText) findViewById(R.id.et_number);
        mLocation = (TextView) findViewById(R.id.tv_location);
        mAssetManufacturers = (TextView) findViewById(R.id.tv_manufacturers);
        mCustomerNumber = (TextView) findViewById(R.id.tv_customer_number);
        mModelType = (TextView) findViewById(R.id.tv_model_type);
        mModelVersion = (TextView) findViewById(R.id.tv_model_version);

        mReport = (Button) findViewById(R.id.btn_confirm);
        // Stays disabled until both the lookup result and a GPS fix are in.
        mReport.setEnabled(false);
        mReport.setOnClickListener(this);
        mCancle = (Button) findViewById(R.id.btn_cancle);
        mCancle.setOnClickListener(this);

        mGpsProgressDialog = GpsLoadingProgress.createDialog(this);

        // The "result" extra holds the scanned code; it goes into the editable number field, which
        // inquire and the submit path read back.
        String esn = getIntent().getStringExtra("result");
        Log.i(TAG, "The scan result esn is: " + esn);

        mAssetNumber.setText(esn);

        // Registered before the lookup starts, so a fix that arrives while the lookup is running
        // is still recorded; on API 33 and later it is marked not exported.
        mGpsReceiver = new GPSReceiver();
        IntentFilter intentFilter = new IntentFilter("gps_update");
        Log.i(TAG, "register GPS receiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGpsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGpsReceiver, intentFilter);
        }

        // Only AssetInverterInfo and AssetDauInfo set mDevId and the icon; any other type or a
        // missing extra leaves mDevId at 0 and the layout's default image.
        Serializable assetInfo = getIntent().getSerializableExtra("assets_info");
        if (assetInfo instanceof AssetInverterInfo) {
            Log.i(TAG, "Inverter report: mDevId=" + mDevId);
            mDevId = ((AssetInverterInfo) assetInfo).getInverterId();
            mDev.setImageResource(R.drawable.ic_asset_inverter);
        } else if (assetInfo instanceof AssetDauInfo) {
            Log.i(TAG, "Dau report: mDevId=" + mDevId);
            mDevId = ((AssetDauInfo) assetInfo).getDauId();
            mDev.setImageResource(R.drawable.ic_asset_dau);
        }

        // Must run after the number field is filled, because inquire reads the code from it.
        inquire();
    }

    @Override
    protected void onDestroy() {
        if ((mGpsProgressDialog != null) && mGpsProgressDialog.isShowing()) {
            mGpsProgressDialog.dismiss();
        }
        // Dropping the pending timeout stops it from running after destroy and from showing a
        // toast or unregistering again.
        if (mHandler.hasMessages(2502)) {
            mHandler.removeMessages(2502);
        }
        if (mGpsReceiver != null){
            Log.i(TAG, "unregister GPS receiver");
            unregisterReceiver(mGpsReceiver);
            mGpsReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Sends devId, plus esnCode when the field is non-empty, as a scan lookup whose reply arrives
     * as message 52; a false return is only logged and the button stays disabled.
     */
    private void inquire() {
        Log.d(TAG, "资产管理逆变器查询资产信息，当前时间：" + System.currentTimeMillis());
        Map<String, String> params = new HashMap<String, String>();
        params.put("devId", String.valueOf(mDevId));
        String esn = mAssetNumber.getText().toString();
        if (!TextUtils.isEmpty(esn)) {
            params.put("esnCode", esn);
        }
        Log.i(TAG, "inquire assets info. esn is: " + esn);

        boolean ret = mAssetMgr.requestScanResult(this.mHandler,
                mSvrVarietyLocalData.getIP(AuthRightType.APP_FIXED_MAN), params);
        if (!ret) {
            Log.i(TAG, "requestScanResult request failed!");
        }
    }

    /**
     * On OK it fills the detail fields and either waits for GPS or enables the button at once; any
     * other return code leaves the screen unchanged with the button disabled.
     */
    private void parseScanResult(AssetScanResult assetInfo) {
        Log.d(TAG, "资产管理逆变器查询资产信息结束，当前时间：" + System.currentTimeMillis());
        switch (assetInfo.getRetCode()) {
        case OK:
            Log.i(TAG, "parseScanResult: assetInfo=" + assetInfo);
            mCustomerNumber.setText(assetInfo.getBusiCode());
            mAssetManufacturers.setText(assetInfo.getOEMName());
            mModelType.setText(assetInfo.getModeName());
            mModelVersion.setText(assetInfo.getDevVersion());
            inquireSucess = true;
            // If the broadcast came before this reply, both coordinates are already set and the
            // button is enabled now; otherwise the GPS dialog is shown and a 10 s timeout is
            // queued.
            if ((longitude == null) || (latitude == null)){
                mGpsProgressDialog.show();
                Message msg = mHandler.obtainMessage(2502);
                mHandler.sendMessageDelayed(msg,mDelayMillis);
            } 
            else{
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

    /**
     * Handles the submit reply (message 53) with three outcomes: success, duplicate code, or any
     * other failure.
     */
    private void parseAssetEntry(AssetReportInfo detailInfo) {
        Log.d(TAG, "资产管理逆变器查询资产上报完成，当前时间：" + System.currentTimeMillis());
        switch (detailInfo.getRetCode()) {
        // On success the device is removed from the unreported-device table and the screen closes.
        case OK:
            Log.i(TAG, "parseAssetEntry: detailInfo=" + detailInfo);
            Toast.makeText(mContext, R.string.entry_success, Toast.LENGTH_SHORT).show();
            mAssetDatabase.deleteDeviceFromUnReportedDB(mContext, mDevId);
            this.finish();
            break;
        // A duplicate code keeps the screen open so the user can edit the number and submit again.
        case MTR_DUPLICATE_ESN_CODE:
            Log.i(TAG, "parseAssetEntry: Report failed:" + detailInfo.getRetCode().getMessage());
            Toast.makeText(mContext, R.string.dup_esn, Toast.LENGTH_SHORT).show();
            break;
        default:
            Log.i(TAG, "parseAssetEntry: Report failed, Save data.");
            // Any other failure stores the entry locally in the unreported-device table before
            // closing.
            saveData();
            Toast.makeText(mContext, R.string.entry_fail, Toast.LENGTH_SHORT).show();
            this.finish();
            break;
        }
    }

    private void saveData() {
        Log.i(TAG, "Save data to database: mDevId=" + mDevId + ", esn="
                + mAssetNumber.getText().toString() + ", longitude=" + longitude + ", latitude"
                + latitude);
        // Uses the current field text and the stored coordinates, which are unboxed to doubles.
        AssetDeviceData assetInfo = new AssetDeviceData(mDevId,
                mAssetNumber.getText().toString(), longitude.doubleValue(), latitude.doubleValue());
        mAssetDatabase.insertAssetToUnReportedDB(mContext, assetInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
        case R.id.btn_cancle:
            finish();
            break;
        case R.id.btn_confirm:
            Log.d(TAG, "资产管理逆变器资产上报，当前时间：" + System.currentTimeMillis());
            String esn = mAssetNumber.getText().toString();
            // Checks run in order, empty first, then trimmed length: a 65-character code is
            // rejected, while 64 characters with surrounding spaces passes.
            if (TextUtils.isEmpty(esn)) {
                Toast.makeText(mContext, R.string.please_input_number, Toast.LENGTH_SHORT).show();
                return;
            } else if (esn.trim().length() > MAX_LENGTH) {
                Toast.makeText(mContext, R.string.esn_number_too_long, Toast.LENGTH_SHORT).show();
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("devId", String.valueOf(mDevId));
            // The untrimmed field text is what gets sent.
            params.put("esnCode", mAssetNumber.getText().toString());
            // Coordinates are sent as String.valueOf text, so 121.5 becomes "121.5".
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            Log.i(TAG, "assets report: mDevId=" + mDevId + ", esn="
                    + mAssetNumber.getText().toString() + ", longitude=" + longitude + ", latitude"
                    + latitude);
            boolean ret = mAssetMgr.requestAssetEntry(this.mHandler,
                    mSvrVarietyLocalData.getIP(AuthRightType.APP_FIXED_MAN), params);
            // A false return means the request was not sent; the screen stays open so the user can
            // try again.
            if (!ret) {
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
     * 接收广播的接收器
     */
    private class GPSReceiver extends BroadcastReceiver {
        /**
         * Handles only the first gps_update: stores the coordinates, updates the location text,
         * dismisses the dialog, enables the button if the lookup succeeded, then unregisters
         * itself.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "GPSReceiver recerive msg: " + action);
            if ("gps_update".equals(action)) {
                longitude = intent.getDoubleExtra("longitude", 0);// 获取经度值
                latitude = intent.getDoubleExtra("latitude ", 0);// 获取纬度值
                Log.i(TAG, "recerive gps info, longitude=" + String.valueOf(longitude)
                        + ", latitude=" + String.valueOf(latitude));
                // A reading of exactly 0,0 leaves the location text unchanged and keeps the
                // pending timeout, though the non-null fields mean that timeout shows no failure
                // toast.
                if ((0.0 != longitude) || (0.0 != latitude)){
                    String gpsInof = getLocationString(longitude,latitude);
                    Log.i(TAG, "getLocationString: " + gpsInof);
                    mLocation.setText(gpsInof);
                    if (mHandler.hasMessages(2502)) {
                        mHandler.removeMessages(2502);
                    }
                }
                if ((mGpsProgressDialog != null) && mGpsProgressDialog.isShowing()) {
                    mGpsProgressDialog.dismiss();
                }
                // Covers the case where the lookup finished first; if it has not, parseScanResult
                // enables the button later.
                if (inquireSucess){
                    mReport.setEnabled(true);
                    mReport.setTextColor(getResources().getColor(R.color.common_white));
                    mReport.setBackgroundResource(R.drawable.bg_asset_report_cert);
                }
                /* 注销粘滞的广播 */
                removeStickyBroadcast(intent);
                // After this, later gps_update broadcasts are not received by this screen.
                if (mGpsReceiver != null){
                    Log.i(TAG, "unregister GPS receiver");
                    unregisterReceiver(mGpsReceiver);
                    mGpsReceiver = null;
                }
            }
        }

        /**
         * 通过经度和纬度变成地点
         * 
         * @param longitude
         * @param latitude
         * @return 地点的字符串String 如: E121.0, N37.0
         */
        private String getLocationString(Double longitude, Double latitude) {
            // Maps each sign to a hemisphere letter and prints the absolute value, with zero
            // counting as E or N; for example, longitude -73.5 and latitude 40.7 give "W73.5,
            // N40.7".
            String tempLongitude = "";
            if (longitude >= 0) {
                tempLongitude = EAST + longitude;
            } else {
                tempLongitude = WEST + (-longitude);
            }
            tempLongitude = tempLongitude + SPACE;
            String tempLatitude = "";
            if (latitude >= 0) {
                tempLatitude = NORTH + latitude;
            } else {
                tempLatitude = SOUTH + (-latitude);
            }
            return tempLongitude + tempLatitude;
        }
    }
}
