/*
 * Builds a GROUP_UNIFICATION request for GroupKpiProvider from a comma-joined list of field names,
 * a statistic unit and a start and end date, then shows the text of the returned object. Both
 * dates reset to now on each resume, and the picker callbacks keep start no later than end.
 * startTime and endTime hold the Utils-formatted dates with dashes removed. Responses arrive at
 * mHandler as message 2620, and the field-name label is refreshed through the same handler from a
 * background thread.
 */
package com.altania.wapp.ui.operate.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupUnification;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.center.DatePickerDialog;

/**
 * ApiTest
 */
public class ApiTestActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "ApiTestActivity";

    /**
     * Message code that makes mHandler copy mFiledName into tvRequestName.
     */
    private static final int UPDATE_FILED_NAME = 10000;

    private TextView tvRequestName;

    private TextView tvReturnJson;

    private TextView tvStartTime;

    private TextView tvEndTime;

    /**
     * 1, 2 or 3 for Year, Month or Day as picked in the dialog; stays 0 if no unit is picked
     * before posting.
     */
    private int mStatisticUnit;

    /**
     * Dash-free date strings sent with the request, rewritten each time startDate or endDate
     * changes.
     */
    private String startTime;

    private String endTime;

    /**
     * Dialog entries; indexes 0, 1 and 2 select units 1, 2 and 3.
     */
    private String[] statisticUnits = { "年", "月", "日" };

    private EditText etStatisticUnit;

    /**
     * Grows by one comma-separated name per add and is sent as is with each request.
     */
    private String mFiledName = "";

    private EditText etFiledName;

    /**
     * Epoch milliseconds of the chosen dates; the picker callbacks hold startDate at or below
     * endDate.
     */
    private long startDate;

    private long endDate;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The obj must be a GroupUnification to be handled; other types are ignored, and a
                // non-OK result code shows a toast instead of the text.
                case 2620:
                    if (msg.obj instanceof GroupUnification) {
                        GroupUnification mUnification = (GroupUnification) msg.obj;
                        if (ServerRet.OK == mUnification.getRetCode()) {
                            tvReturnJson.setText(mUnification.toString());
                        } else {
                            Log.i(TAG, "request failed");
                            Toast.makeText(ApiTestActivity.this, "Request Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case UPDATE_FILED_NAME:
                    tvRequestName.setText(mFiledName);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_api_test);
        findViewById(R.id.bt_add_filedName).setOnClickListener(this);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(this);
        tvRequestName = (TextView) findViewById(R.id.tv_request_name);
        findViewById(R.id.bt_post_request).setOnClickListener(this);
        tvReturnJson = (TextView) findViewById(R.id.tv_return_json);
        etStatisticUnit = getEtSelectStatisticUnit();
        etStatisticUnit.setOnClickListener(this);
        etFiledName = getEtFiledName();
        ((ImageView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
    }

    private EditText getEtSelectStatisticUnit() {

        return (EditText) findViewById(R.id.et_select_statisticUnit);
    }

    private EditText getEtFiledName() {

        return (EditText) findViewById(R.id.et_filedName);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Every resume discards earlier picks and sets both dates to the current time.
        startDate = System.currentTimeMillis();
        endDate = System.currentTimeMillis();
        startTime = getFormatTime(Utils.getFormatTimeYYMMDD(startDate));
        endTime = getFormatTime(Utils.getFormatTimeYYMMDD(endDate));
        tvStartTime.setText(Utils.getFormatTimeYYMMDD(startDate));
        tvEndTime.setText(Utils.getFormatTimeYYMMDD(endDate));
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.et_select_statisticUnit:
                showStatisticUnitSelectDialog();
                break;
            case R.id.tv_start_time:
                showStartTimePickerDialog();
                break;
            case R.id.tv_end_time:
                showEndTimePickerDialog();
                break;
            case R.id.bt_add_filedName:
                appendFiledName(etFiledName.getText().toString().trim());
                // The name is appended synchronously; only the label refresh goes through
                // mHandler.
                updateFiledName();
                break;
            case R.id.bt_post_request:
                postRequest();
                break;
            default:
                break;
        }
    }

    private void showStatisticUnitSelectDialog() {

        // The list opens with index 0 marked, but mStatisticUnit changes only when an item is
        // tapped.
        new AlertDialog.Builder(ApiTestActivity.this).setTitle("请选择请求时间粒度").setSingleChoiceItems(statisticUnits, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                etStatisticUnit.setText("Year");
                                mStatisticUnit = 1;
                                dialog.dismiss();
                                break;
                            case 1:
                                etStatisticUnit.setText("Month");
                                mStatisticUnit = 2;
                                dialog.dismiss();
                                break;
                            case 2:
                                etStatisticUnit.setText("Day");
                                mStatisticUnit = 3;
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).setNegativeButton("Cancel", null).show();

    }

    /**
     * Removes every dash, so "ab-cd" becomes "abcd". A null argument throws inside the try, and an
     * empty string is returned.
     */
    private String getFormatTime(String start) {

        String startTime = "";
        try {
            startTime = start.replaceAll("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTime;
    }

    private void showStartTimePickerDialog() {

        DatePickerDialog dialog =
                new DatePickerDialog(ApiTestActivity.this, new DatePickerDialog.OnDateFinish() {
                    @Override
                    public void onDateListener(long value) {

                        startDate = value;
                        // Example: if endDate is day 10 and day 12 is picked, startDate is pulled
                        // back to day 10 and a toast is shown.
                        if (endDate < startDate) {
                            startDate = endDate;
                            Toast.makeText(ApiTestActivity.this, "结束时间不能小于起始时间", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        String dateStr = Utils.getFormatTimeYYMMDD(startDate);
                        tvStartTime.setText(dateStr);
                        Log.i("time-----------", value + " = " + dateStr);
                        startTime = getFormatTime(dateStr);
                    }
                });

        dialog.show();
    }

    private void showEndTimePickerDialog() {

        DatePickerDialog dialog =
                new DatePickerDialog(ApiTestActivity.this, new DatePickerDialog.OnDateFinish() {
                    @Override
                    public void onDateListener(long value) {

                        endDate = value;
                        // Mirror of the start picker: an end before the start is raised to
                        // startDate, with the same toast.
                        if (endDate < startDate) {
                            endDate = startDate;
                            Toast.makeText(ApiTestActivity.this, "结束时间不能小于起始时间", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        String dateStr = Utils.getFormatTimeYYMMDD(endDate);
                        tvEndTime.setText(dateStr);
                        Log.i("time-----------", value + " = " + dateStr);
                        endTime = getFormatTime(dateStr);
                    }
                });

        dialog.show();
    }

    /**
     * Example: adding "a" and then "b" gives "a,b". Empty input returns early and leaves the
     * EditText unchanged.
     */
    private void appendFiledName(String filedName) {

        if (filedName.equals("")) {
            return;
        }
        if (mFiledName.equals("")) {
            mFiledName += filedName;
        } else {
            mFiledName += "," + filedName;
        }
        etFiledName.setText("");
    }

    private void updateFiledName() {

        // The message is sent from a new thread, and mHandler delivers it on the main thread,
        // where the label is set.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Message msg = new Message();
                msg.what = UPDATE_FILED_NAME;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Sends the current field names, unit and dash-free dates, with mHandler as the reply target;
     * a false return is only logged.
     */
    private void postRequest() {

        if (!GroupKpiProvider.getInstance().requestUnitedGroupKpi(
                GroupReqType.GROUP_UNIFICATION,
                mHandler,
                SvrVarietyLocalData.getInstance().getGroupIP(),
                mFiledName,
                mStatisticUnit,
                startTime,
                endTime)) {
            Log.i(TAG, "Failed to request GroupUnification");
        }
    }
}
