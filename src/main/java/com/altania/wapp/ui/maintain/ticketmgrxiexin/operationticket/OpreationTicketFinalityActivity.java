/*
 * Runs the final stage of an operation ticket. It loads the ticket from the server by station id
 * and ticket key, fills a read-only summary, and lets the user tick every step, pick start and end
 * times, sign, and attach one picture. It then saves, submits or hands over through the same
 * handleOticket endpoint, changing only operateType and a few fields. A new picture goes camera or
 * album → onActivityResult → CompressFile (background scaling) → uploadFile. An attachment already
 * on the server goes size request → download dialog → downLoadFile → mHandler → image view. The
 * whole flow shares mOperatorTicket, the mHasPic/mHasAttachment/mAttachmentHasDonwnload flags and
 * the mFilePath/mCompressPicPath paths.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.ImageFactory;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.SelectPicPopupWindow;
import com.altania.wapp.ui.maintain.defects.picker.worker.ImageBrowseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.Constant;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.BaseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.OperationType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.RefreshType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.FileCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.OkHttpManager;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CheckEditText;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class OpreationTicketFinalityActivity extends BaseActivity {
    private static final String TAG = "OpreationTicketFinalityActivity";

    /**
     * Request code for the person chooser opened by the hand-over button; onActivityResult routes
     * a chooser result with this code to onHandOver.
     */
    private static final int OPREATOR_HAND_OVER_CODE = 1;

    /**
     * onActivityResult routes a chooser result carrying this request code to onSubmit.
     */
    private static final int OPREATOR_SUBMIT_CODE = 2;

    /**
     * Message.what values that downLoadFile's callbacks send to mHandler, so view changes happen
     * in handleMessage and not in the download callback.
     */
    private static final int DOWNLAOD_FILE_SUCCESS = 1112;

    private static final int DOWNLAOD_FILE_ERROR = 1111;

    /**
     * Permission request code used before opening the download dialog; onRequestPermissionsResult
     * reopens the dialog when the grant arrives with this code.
     */
    private static final int PERMISSION_DOWNLOAD_CODE = 10005;

    /**
     * Tags passed to the date picker with show() and handed back in handle(), so one picker can
     * fill either time field.
     */
    private final int START_TIME_STATUS = 1;

    private final int END_TIME_STATUS = 2;

    /**
     * 编号
     */
    private TextView tvTaskNumber;

    /**
     * 填报单位
     */
    private TextView tvCompany;

    private TextView tvShrink;

    private LinearLayout llTaskDetail;

    /**
     * 受令人
     */
    private TextView tvPerson;

    /**
     * 操作任务
     */
    private TextView tvOpreateTask;

    /**
     * 操作方式
     */
    private TextView tvOpreateMode;

    /**
     * 签名
     */
    private CheckEditText tvSignName;

    /**
     * 签名
     */
    private ImageView ivSignName;

    /**
     * 操作结束时间
     */
    private CheckEditText tvEndTime;

    private TextView tvCreateTime;

    /**
     * 监护人
     */
    private TextView tvGuardianPerson;

    private TextView tvWatchPerson;

    /**
     * 下令
     */
    private TextView tvSsoPerson;

    private CheckEditText tvStartTime;

    /**
     * 电站名称
     */
    private TextView tvStationName;

    /**
     * 备注
     */
    private CheckEditText etRemark;

    private TextView tvRemarkCount;

    private ScrollView mScrollView;

    private NoScrollListView lvOpreateTask;

    private OpreateTaskCheckAdapter mAdapter;

    /**
     * 添加附件
     */
    private TextView tvAttatchName;

    private LinearLayout llDownloadProgress;

    private ImageView ivAddFile;

    /**
     * Path of the picture the icon stands for: the camera target set by getFile, the album path
     * from onActivityResult, or the downloaded attachment. CompressFile and the preview read it,
     * and deleting the picture resets it to a directory path.
     */
    private String mFilePath;

    private CustomDatePicker mCustomDatePicker;

    private String mBusinessKey;

    private String mTaskId;

    private String mAssignName;

    private String mStationName;

    private String mStationId;

    private String mUserregistesite;

    private SelectPicPopupWindow popupWindow;

    private TextView tvUploadHint;

    /**
     * True once a picture is taken, picked or known on the server. It decides whether a tap opens
     * the picker or a preview, and whether a long press offers deletion.
     */
    private boolean mHasPic = false;

    /**
     * Output path written by CompressFile; uploadFile sends this file and deleteSDFile removes it.
     * Empty means no compressed copy exists.
     */
    private String mCompressPicPath;

    private Uri mFileUri;

    SimpleDateFormat mSimpleDateFormat;

    /**
     * Set after a successful upload, so deleteSDFile keeps mFilePath, which then points to the
     * user's own picture rather than a downloaded copy.
     */
    private boolean localAttachment = false;

    /**
     * True while the server holds an attachment. A tap then downloads it unless
     * mAttachmentHasDonwnload is set, and confirming a delete also calls onDeleteFile.
     */
    private boolean mHasAttachment = false;

    /**
     * Sent as isDelete with an upload; it becomes true when the loaded ticket already has an
     * attachment.
     */
    private boolean mDeleteAttachment = false;

    private boolean mAttachmentHasDonwnload = false;

    /**
     * Flow stage of this screen. It is passed to the flow strip, and currentNode - 1 indexes the
     * title array, so 6 selects element 5.
     */
    private int currentNode = 6;

    /**
     * Size from getAttachFileSize, shown in the download dialog; it stays 0 until that reply
     * arrives.
     */
    private long mAttachmenSize = 0;

    /**
     * Starts as an empty bean and is replaced by the query result. Until that succeeds, save,
     * submit and hand-over read the empty bean's procInsId and step list.
     */
    private OpreatorTicketBean mOperatorTicket = new OpreatorTicketBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_xiexin_opreate_finality);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTaskId = getIntent().getStringExtra("taskId");
            mBusinessKey = getIntent().getStringExtra("businessKey");
            mStationId = getIntent().getStringExtra("sId");
            mStationName = getIntent().getStringExtra("stationName");
        }
        requestData();
    }

    /**
     * Posts the station id and ticket key to queryOticketView and shows a loading indicator until
     * either callback ends it. A reply that fails to parse is only logged, leaving the form and
     * mOperatorTicket as they were.
     */
    protected void requestData() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sId", mStationId);
        map.put("otId", mBusinessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/queryOticketView", map, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String errorInfo) {
                dismissLoadingDelay();
                showShortToast(errorInfo);
            }

            @Override
            protected void onSuccess(String body) {
                dismissLoadingDelay();
                try {
                    OpreatorTicketBean opreatorTicketBean = GsonUtil.gsonToBean(body, OpreatorTicketBean.class);
                    if (opreatorTicketBean != null) {
                        // The bean is kept before the UI is filled, because the adapter,
                        // checkFillContent and the save requests all work from the step list it
                        // holds.
                        mOperatorTicket = opreatorTicketBean;
                        loadUiData(opreatorTicketBean);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    private void loadUiData(OpreatorTicketBean opreatorTicketBean) {
        // Scrolls to the top so a reload always starts at the ticket header.
        mScrollView.scrollTo(0, 0);
        tvTaskNumber.setText(handleTextValue(opreatorTicketBean.getOtcode()));
        tvCompany.setText(handleTextValue(opreatorTicketBean.getWtUnit()));
        tvPerson.setText(handleTextValue(opreatorTicketBean.getRecvOrderman()));
        setOpreatorWayValue(opreatorTicketBean.getOperMode());
        tvOpreateTask.setText(handleTextValue(opreatorTicketBean.getTask()));
        // Remark is set without handleTextValue, unlike the read-only labels, because it is an
        // editable field.
        etRemark.setText(opreatorTicketBean.getRemark());
        tvGuardianPerson.setText(handleTextValue(opreatorTicketBean.getProtectMan()));
        tvWatchPerson.setText(handleTextValue(opreatorTicketBean.getChargeMan()));
        tvSsoPerson.setText(handleTextValue(opreatorTicketBean.getSendOrderman()));

        tvStationName.setText(mStationName);

        // Start and end times arrive as server values and are shown by Utils in the same text form
        // that saveData later converts back to milliseconds.
        tvStartTime.setText(Utils.getFormatTimeYYMMDDHHmm2(opreatorTicketBean.getOperStime()));
        tvEndTime.setText(Utils.getFormatTimeYYMMDDHHmm2(opreatorTicketBean.getOperEtime()));
        // tvCreateTime is not bound in findView; it comes from the flow strip's callback in
        // setWorkTicketScrollView.
        tvCreateTime.setText(TimeFormatUtils.creatTimeFormat(opreatorTicketBean.getCreateTime()));
        // The signature field is only written when the server already has an operator; otherwise
        // it stays empty for the user to fill.
        if (!TextUtils.isEmpty(opreatorTicketBean.getOperator())) {
            tvSignName.setText(handleTextValue(opreatorTicketBean.getOperator()));
        }

        // An existing server attachment sets all three flags. A tap then goes to the download
        // branch, a long press offers deletion, and a later upload sends isDelete=true. The size
        // request runs asynchronously for the download dialog.
        if (!TextUtils.isEmpty(opreatorTicketBean.getApxPath())) {
            mHasAttachment = true;
            mDeleteAttachment = true;
            mHasPic = true;
            ivAddFile.setImageResource(R.drawable.ticket_download_file);
            tvAttatchName.setText(opreatorTicketBean.getApxName());
            requestAttachmentSize();
            showAttachmentHint(true);
        }

        // The adapter keeps its previous rows when the ticket has no step list.
        if (opreatorTicketBean.getOperTktSSItemsList() != null) {
            mAdapter.setData(opreatorTicketBean.getOperTktSSItemsList());
        }
    }

    private String handleTextValue(String text) {
        // Maps null and "" to "", so labels never show the text "null".
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Server codes "0", "1" and "2" select the three mode labels. Any other code, or none, leaves
     * the previous text untouched.
     */
    private void setOpreatorWayValue(String operMode) {
        // Maps the code through an int with -1 as "no match". For example "1" becomes 1 and shows
        // the single-person label, while "5" stays -1 and matches no case.
        int opreatWay = -1;
        switch (handleTextValue(operMode)) {
            case "0":
                opreatWay = 0;
                break;
            case "1":
                opreatWay = 1;
                break;
            case "2":
                opreatWay = 2;
                break;
        }
        switch (opreatWay) {
            case 0:
                tvOpreateMode.setText("监护下操作");
                break;
            case 1:
                tvOpreateMode.setText("单人操作");
                break;
            case 2:
                tvOpreateMode.setText("检修人员操作");
                break;
        }
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView tktScrollView) {
        // Hands the flow strip this screen's stage and a width computed for five nodes. The
        // callback gives back the creation-time view that loadUiData later fills.
        tktScrollView.setBackgroundColor(getResources().getColor(R.color.common_white));
        tktScrollView.setTicketDate(Constant.OPREATOR_TICKET,
                currentNode,
                new WorkTicketScrollerView.ShowFirstTime() {
                    @Override
                    public void showFirstTime(TextView tvCreateTimeTemp) {
                        tvCreateTime = tvCreateTimeTemp;
                    }
                },
                null,
                Constant.getFlowPathViewWidth(this, 5));
    }

    @Override
    protected void findView(View contentView) {

        // Binds every view and routes the sign icon, attachment icon and both time fields to this
        // activity's onClick. initView and initDatePicker run last because they use views bound
        // here.
        tvTaskNumber = findViewById(R.id.tv_number_content);

        tvCompany = findViewById(R.id.tv_company_content);

        tvOpreateTask = findViewById(R.id.tv_opreate_task);

        tvOpreateMode = findViewById(R.id.tv_opreate_mode_content);

        tvPerson = findViewById(R.id.tv_person_content);

        tvSignName = findViewById(R.id.tv_sign_name);

        ivSignName = findViewById(R.id.iv_sign_name);
        ivSignName.setOnClickListener(this);

        etRemark = findViewById(R.id.et_remark_value);

        tvRemarkCount = findViewById(R.id.tv_remark_count);

        // The remark field updates tvRemarkCount as its text changes.
        etRemark.setCountTextView(tvRemarkCount);

        tvGuardianPerson = findViewById(R.id.tv_guardian_person);

        tvWatchPerson = findViewById(R.id.tv_watch_person);

        tvSsoPerson = findViewById(R.id.tv_sso_person);

        tvStationName = findViewById(R.id.tv_station_name_content);

        mScrollView = findViewById(R.id.scroll);

        llDownloadProgress = findViewById(R.id.ll_download_progress);

        lvOpreateTask = findViewById(R.id.lv_opreate_task);
        // The adapter starts empty; loadUiData gives it the server's step list.
        mAdapter = new OpreateTaskCheckAdapter();
        lvOpreateTask.setAdapter(mAdapter);

        tvShrink = findViewById(R.id.tv_shrink);
        llTaskDetail = findViewById(R.id.ll_task_detail);

        ivAddFile = findViewById(R.id.iv_add_file);
        tvAttatchName = findViewById(R.id.tv_attach_name);
        ivAddFile.setOnClickListener(this);

        tvStartTime = findViewById(R.id.tv_opreate_start_time);

        tvEndTime = findViewById(R.id.tv_opreate_end_time);

        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        tvUploadHint = findViewById(R.id.tv_upload_attachment_hint);
        setTvSaveVisible(View.VISIBLE);

        initView();
        initDatePicker();
    }

    private void initView() {
        // Toggles the detail block, swapping the arrow icon and the label between expand and
        // collapse. Expanding also scrolls to the top so the opened block is visible.
        tvShrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llTaskDetail.getVisibility() == View.VISIBLE) {
                    llTaskDetail.setVisibility(View.GONE);
                    tvShrink.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            getResources().getDrawable(R.drawable.drop_down_arrow),
                            null);
                    tvShrink.setText("展开");
                }
                else {
                    llTaskDetail.setVisibility(View.VISIBLE);
                    tvShrink.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            getResources().getDrawable(R.drawable.drop_up_arrow),
                            null);
                    tvShrink.setText("收起");
                    mScrollView.scrollTo(0, 0);
                }
            }
        });

        setTitleMid(Constant.OPREATOR_TICKET[currentNode - 1]);

        // The popup gets the activity as its click listener, so its camera and album buttons
        // arrive in onClick as bt_pop_camera and bt_pop_album.
        popupWindow = new SelectPicPopupWindow(this, this);

        // Always consumes the long press so no tap follows it, but only opens the delete dialog
        // when a picture exists.
        ivAddFile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mHasPic) {
                    createDeleteDialog();
                }
                return true;
            }
        });

    }

    private void createDeleteDialog() {
        CommomConfirmDialog dialog = new CommomConfirmDialog(this,
                getString(R.string.delete_picture),
                new CommomConfirmDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // On confirm, the server copy is deleted first if there is one. Local
                        // files are removed while mHasAttachment is still true, so deleteSDFile
                        // also removes a downloaded copy at mFilePath. Only then are the paths and
                        // flags cleared and the upload prompt restored.
                        if (confirm) { // 确定按钮返回
                            if (mHasAttachment) {
                                onDeleteFile();
                            }
                            ivAddFile.setImageResource(R.drawable.gis_pic);
                            deleteSDFile();
                            // mFilePath now points at the picture directory, not a file, until a
                            // new picture is taken or picked.
                            mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                                    + "FusionSolar" + File.separator + "Picture";
                            mCompressPicPath = "";
                            mHasPic = false;
                            mHasAttachment = false;
                            tvAttatchName.setText("上传附件");
                            tvUploadHint.setText(getResources().getString(R.string.uploadattach_hint));
                        }
                        dialog.dismiss();
                    }

                });
        dialog.show();
    }

    private void initDatePicker() {
        // Same "yyyy-MM-dd HH:mm" pattern as the time fields and the picker's range strings.
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        mSimpleDateFormat.format(new Date());
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int type) {
                // A picked time later than the phone clock is rejected before the ordering check
                // runs, and the field keeps its old value.
                if (Utils.getMillisFromYYMMDDHHmm(time) > System.currentTimeMillis()) {
                    showShortToast("选择的时间不能大于手机本地时间！");
                    return;
                }
                // Stops here when the new time would put start after end, so neither field is
                // written.
                if (handleOpreateTime(type, time)) return;
                if (type == START_TIME_STATUS) {
                    tvStartTime.setText(time);
                }
                else if (type == END_TIME_STATUS) {
                    tvEndTime.setText(time);
                }

            }
        }, "2000-01-01 00:00", null);
        mCustomDatePicker.showSpecificTime(true);
        mCustomDatePicker.setIsLoop(true);
    }

    private boolean handleOpreateTime(int type, String time) {
        // Returns true when the new value breaks start ≤ end against the other field. For example,
        // with end 10:00, a start of 10:30 is rejected and 10:00 is accepted. An empty other field
        // means no check.
        if (type == START_TIME_STATUS) {
            if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
                if (Utils.getMillisFromYYMMDDHHmm(time) > Utils.getMillisFromYYMMDDHHmm(tvEndTime.getText()
                        .toString())) {
                    showLongToast("操作开始时间需要早于操作结束时间！");
                    return true;
                }
            }
        }
        else if (type == END_TIME_STATUS) {
            if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
                if (Utils.getMillisFromYYMMDDHHmm(tvStartTime.getText().toString()) > Utils.getMillisFromYYMMDDHHmm(time)) {
                    showLongToast("操作开始时间需要早于操作结束时间！");
                    return true;
                }
            }
        }
        return false;
    }

    private File getFile() {
        // Names the file from the current time plus "_defect.jpg" and stores its path in
        // mFilePath, so CompressFile later reads the camera's output from there.
        String fileName = Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()) + "_defect.jpg";
        File file = new File(getDirFile(), fileName);
        mFilePath = file.getAbsolutePath();
        return file;
    }

    private File getDirFile() {
        // Uses external storage when it is mounted, otherwise the app cache directory, then adds
        // the same XiexinTicket subfolder that downLoadFile builds, creating it if missing.
        String filePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath() : getCacheDir().getAbsolutePath()) +
                File.separator +
                "FusionSolar" +
                File.separator +
                "Picture" +
                File.separator +
                "XiexinTicket";
        Log.i("create file is", filePath);
        File mediaFile = new File(filePath);
        if (!mediaFile.exists()) {
            mediaFile.mkdirs();
        }
        return mediaFile;
    }

    @Override
    protected void saveData() {

        // Nothing is sent unless every step is ticked, both times and the signature are filled,
        // and the remark passes its word-length check.
        if (!checkFillContent()) {
            return;
        }
        showLoading(getResources().getString(R.string.wait_save));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        // assignee is empty for save and submit; only hand-over names a person.
        map.put("assignee", "");
        map.put("operateType", String.valueOf(OperationType.SAVE.getValue()));
        map.put("operator", tvSignName.getText().toString());
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey);
        // Times go back as millisecond strings converted from the displayed text.
        map.put("operStime", Utils.getMillisFromYYMMDDHHmm(tvStartTime.getText().toString()) + "");
        map.put("operEtime", Utils.getMillisFromYYMMDDHHmm(tvEndTime.getText().toString()) + "");
        map.put("finalTimeServerAotuCreate", "true");
        // Sends the step list, with the ticks set through the adapter, as a JSON string.
        map.put("operTktSSItems", GsonUtil.gsonString(mOperatorTicket.getOperTktSSItemsList()));

        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String errorInfo) {
                dismissLoadingDelay();
                showShortToast(errorInfo);
            }

            @Override
            protected void onSuccess(String body) {
                dismissLoadingDelay();
                // After saving, the activity closes with ITEM_UNCHANGED as its refresh value.
                delayFinish(getString(R.string.save_data_ok), RefreshType.ITEM_UNCHANGED.getValue());
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_handover:
                // Opens the person chooser; the chosen person comes back in onActivityResult,
                // which then calls onHandOver.
                goPersonActForResult(OPREATOR_HAND_OVER_CODE,
                        mStationId,
                        mOperatorTicket.getProcInsState(),
                        "operateTicket_ss");
                break;
            case R.id.btn_submit:
                // Submit needs no chooser and goes straight to onSubmit once the form passes its
                // checks.
                if (checkFillContent()) {
                    onSubmit();
                }
                break;
            case R.id.tv_opreate_start_time:
                // Opens the picker at the field's current text with START_TIME_STATUS, limited to
                // 2000–2099; handle() gets the tag back.
                mCustomDatePicker.show(tvStartTime.getText().toString(),
                        START_TIME_STATUS,
                        "2000-01-01 00:00",
                        "2099-12-31 23:59",
                        true);
                break;
            case R.id.tv_opreate_end_time:
                mCustomDatePicker.show(tvEndTime.getText().toString(),
                        END_TIME_STATUS,
                        "2000-01-01 00:00",
                        "2099-12-31 23:59",
                        true);
                break;
            case R.id.iv_add_file:
                // Local handling applies when the server has no attachment or its copy is already
                // downloaded. With no picture, a camera-permission check gates the picker popup;
                // with one, mFilePath opens in the image browser.
                if (!mHasAttachment || mAttachmentHasDonwnload) {
                    if (!mHasPic) {
                        if (PermissionUtils.checkPermissions(this, PermissionUtils.cameraPermissions)) {
                            popupWindow.showAtLocation(this.tvAttatchName, Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else {
                        ArrayList<String> strings = new ArrayList<>();
                        strings.add("file://" + mFilePath);
                        ImageBrowseActivity.startActivity(this, strings, 0);
                    }
                }
                else {
                    // Takes the text after the last dot of the server file name, e.g. "a.b.PNG"
                    // gives "PNG". A name without a dot yields the whole name, which normally
                    // falls to the default case.
                    String picType = mOperatorTicket.getApxName().split("\\.")[mOperatorTicket.getApxName()
                            .split("\\.").length - 1];
                    // Only these eight exact spellings count as pictures; a mixed-case extension
                    // such as "Jpg" maps to "-1".
                    switch (picType) {
                        case "jpg":
                            picType = "1";
                            break;

                        case "jpeg":
                            picType = "2";
                            break;

                        case "JPG":
                            picType = "3";
                            break;
                        case "JPEG":
                            picType = "4";
                            break;
                        case "bmp":
                            picType = "5";
                            break;
                        case "BMP":
                            picType = "6";
                            break;
                        case "png":
                            picType = "7";
                            break;
                        case "PNG":
                            picType = "8";
                            break;
                        default:
                            picType = "-1";
                            break;
                    }
                    switch (picType) {
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                        case "5":
                        case "6":
                        case "7":
                        case "8":
                            // When the check fails, onRequestPermissionsResult opens the dialog
                            // later if the grant arrives with PERMISSION_DOWNLOAD_CODE.
                            if (PermissionUtils.checkPermissions(this,
                                    PERMISSION_DOWNLOAD_CODE,
                                    PermissionUtils.cameraPermissions)) {
                                createDownLoadDialog();
                            }
                            break;
                        default:
                            showShortToast("暂不支持下载非图片类型的文件");
                            break;
                    }
                }
                break;
            case R.id.iv_sign_name:
                // Signs with the real name stored in LocalData, replacing whatever was typed.
                tvSignName.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.bt_pop_camera:
                popupWindow.dismiss();
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // getFile also points mFilePath at this file, which onActivityResult's camera
                // branch relies on.
                File file = getFile();
                if (Build.VERSION.SDK_INT >= 24) {
                    mFileUri = FileProvider.getUriForFile(this, "com.altania.wapp.fileprovider", file);
                }
                else {
                    mFileUri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
                // 5001 and 5002 are the camera and album request codes that onActivityResult
                // checks.
                startActivityForResult(intent, 5001);
                break;
            case R.id.bt_pop_album:
                popupWindow.dismiss();
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 5002);
                break;
            default:
                break;
        }

    }

    /**
     * Sends the same fields as saveData but with COMMIT as operateType, and closes the activity on
     * success.
     */
    private void onSubmit() {
        showLoading(getResources().getString(R.string.wait_endup));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        map.put("assignee", "");
        map.put("operateType", String.valueOf(OperationType.COMMIT.getValue()));
        map.put("operator", tvSignName.getText().toString());
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey);
        map.put("operStime", Utils.getMillisFromYYMMDDHHmm(tvStartTime.getText().toString()) + "");
        map.put("operEtime", Utils.getMillisFromYYMMDDHHmm(tvEndTime.getText().toString()) + "");
        map.put("finalTimeServerAotuCreate", "true");
        map.put("operTktSSItems", GsonUtil.gsonString(mOperatorTicket.getOperTktSSItemsList()));
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String errorInfo) {
                dismissLoadingDelay();
                showShortToast(errorInfo);
            }

            @Override
            protected void onSuccess(String body) {
                delayFinish(getString(R.string.end_data_ok));
            }
        });
    }

    /**
     * Asks the server to drop the attachment through a SAVE request with delFile=1. The remark
     * comes from the loaded ticket, not the edit field, and the result only produces a toast.
     */
    private void onDeleteFile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("procInsId", mOperatorTicket.getProcInsid());
        params.put("taskId", mTaskId);
        params.put("assignee", "");
        params.put("operateType", String.valueOf(OperationType.SAVE.getValue()));
        params.put("remark", mOperatorTicket.getRemark());
        params.put("otid", mBusinessKey);
        params.put("delFile", "1");

        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorInfo) {
                showShortToast(errorInfo);
            }

            @Override
            protected void onSuccess(String body) {
                showShortToast("附件图片删除成功");
            }
        });
    }

    /**
     * Hands the ticket to the chosen person, sent as "name/site". For example, person "A" at site
     * "S" becomes "A/S". Only procInsId, taskId and otid go with it; form fields are not sent.
     */
    private void onHandOver() {
        showLoading(getString(R.string.wait_handover));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        map.put("assignee", mAssignName + "/" + mUserregistesite);
        map.put("operateType", String.valueOf(OperationType.HANDOVER.getValue()));
        map.put("otid", mBusinessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String errorInfo) {
                dismissLoadingDelay();
                showShortToast(errorInfo);
            }

            @Override
            protected void onSuccess(String body) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /** 检查输入框中的内容是否已填写完整 */
    private boolean checkFillContent() {
        // Every step must carry the "√" mark; the first unticked one stops the check.
        if (mOperatorTicket != null && mOperatorTicket.getOperTktSSItemsList() != null) {
            for (OpreatorTicketBean.OpreatorStep opreatorStep : mOperatorTicket.getOperTktSSItemsList()) {
                if (!"√".equals(opreatorStep.getOtiMark())) {
                    showShortToast("请确认操作序号都已勾选");
                    return false;
                }
            }
        }
        // An empty field only shows a toast here; the remark check can add a second toast, and the
        // final line computes the same emptiness again to decide the result.
        boolean isEmpty = isEmptyData(new CheckEditText[] { tvStartTime, tvEndTime, tvSignName });
        if (isEmpty) {
            showShortToast(getString(R.string.ticket_content_empyt));
        }
        if (!etRemark.checkSingleWordLength()) {
            showShortToast(getString(R.string.single_word_length_tip));
            return false;
        }
        return !isEmptyData(new CheckEditText[] { tvStartTime, tvEndTime, tvSignName });
    }

    private void uploadFile() {
        // Runs after compression. It needs a picture and a compressed file, and the server name is
        // the current milliseconds plus ".jpg".
        if (!mHasPic) {
            return;
        }
        if (TextUtils.isEmpty(mCompressPicPath)) {
            showShortToast("文件不存在");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("id", mBusinessKey);
        params.put("ticketType", "1");
        params.put("fileName", String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Sent as the text "true" or "false".
        params.put("isDelete", mDeleteAttachment + "");

        OkHttpManager.getInstance().uploadAttachment(params, mCompressPicPath, mTaskId, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorInfo) {
                showShortToast(errorInfo);
            }

            @Override
            protected void onSuccess(String body) {
                showShortToast("附件上传成功");
                // After upload, later taps preview the local picture instead of downloading, and
                // localAttachment keeps that picture on disk when the activity closes.
                mHasAttachment = true;
                mAttachmentHasDonwnload = true;
                localAttachment = true;
            }
        });
    }

    private void showAttachmentHint(boolean hasAttachemnt) {
        // Switches the hint between the download and upload prompts; loadUiData calls it with
        // true.
        if (hasAttachemnt) {
            tvUploadHint.setText(getString(R.string.downloadattach_hint));
        }
        else {
            tvUploadHint.setText(getString(R.string.uploadattach_hint));
        }
    }

    private void requestAttachmentSize() {
        HashMap<String, String> params = new HashMap<>();
        params.put("ticketType", "1");
        params.put("id", mBusinessKey);

        // Fetches the attachment size for the same ticket type "1" and key used by upload and
        // download.
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorInfo) {
                showShortToast(errorInfo);
            }

            @Override
            protected void onSuccess(String body) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(body, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    // The data field is cast to Double and truncated, e.g. 2048.0 becomes 2048.
                    // Any other type would throw ClassCastException inside this callback.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }
            }
        });
    }

    private void downLoadFile() {
        // Same directory rule as getDirFile: external storage if mounted, otherwise the cache
        // directory.
        String folder = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : getCacheDir().getAbsolutePath();
        String filePath = folder + File.separator + "FusionSolar" + File.separator +
                "Picture" + File.separator + "XiexinTicket";

        File mediaStorageDir = new File(filePath);

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Fetches the attachment under its server name into that directory, with ticket type "1"
        // and the ticket key.
        OkHttpManager.getInstance().getFile("appTicket/downloadAttachFile",
                mOperatorTicket.getApxName(),
                mediaStorageDir,
                "1",
                mBusinessKey,
                new FileCallBack() {
                    @Override
                    protected void onFailure(String errorCode, String errorInfo) {
                        Message message = new Message();
                        message.obj = errorInfo;
                        message.what = DOWNLAOD_FILE_ERROR;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    protected void onSuccess(File file) {
                        // The flags are set before the message is sent, so the next tap previews
                        // mFilePath. A null file leaves mFilePath unchanged but still sets the
                        // flags.
                        if (file != null) {
                            mFilePath = file.getAbsolutePath();
                        }
                        mHasPic = true;
                        mAttachmentHasDonwnload = true;

                        Message message = new Message();
                        message.obj = file;
                        message.what = DOWNLAOD_FILE_SUCCESS;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Receives the download results and applies them to the views. Success loads the file into the
     * icon, with a fallback drawable if loading fails, and error shows the message; both hide the
     * progress row.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOWNLAOD_FILE_SUCCESS) {
                File file = (File) msg.obj;
                Picasso.with(OpreationTicketFinalityActivity.this)
                        .load(file)
                        .error(R.drawable.wuzizhi)
                        .into(ivAddFile);

                // Keeps the progress row for 200 ms before showing the icon again.
                llDownloadProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivAddFile.setVisibility(View.VISIBLE);
                        llDownloadProgress.setVisibility(View.GONE);
                    }
                }, 200);
            }
            else if (msg.what == DOWNLAOD_FILE_ERROR) {
                String errorInfo = (String) msg.obj;

                showShortToast(errorInfo);
                llDownloadProgress.setVisibility(View.GONE);
                ivAddFile.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The album result is turned into a file path through the DATA column, then compressed and
        // uploaded in the background. mHasPic is set right away, before compression finishes. Any
        // failure here is only logged.
        if (requestCode == 5002 && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (c != null) {
                    c.moveToFirst();
                    mFilePath = c.getString(c.getColumnIndex(filePathColumn[0]));
                    new CompressFile().execute();
                    showShortToast(getString(R.string.wait_for_images_compressed));
                    mHasPic = true;
                    c.close();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());

            }
        }
        else if (requestCode == 5001 && resultCode == RESULT_OK) {
            new CompressFile().execute();
            showShortToast(getString(R.string.wait_for_images_compressed));
            mHasPic = true;
        }
        else if (resultCode == PersonChooseActivity.RESULT_CODE) {
            if (data != null) {
                mAssignName = data.getStringExtra("person");
                mUserregistesite = data.getStringExtra("userregistesite");
            }
            switch (requestCode) {
                case OPREATOR_HAND_OVER_CODE:
                    onHandOver();
                    break;
                case OPREATOR_SUBMIT_CODE:
                    onSubmit();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen's temporary image files when the activity closes.
        deleteSDFile();
    }

    private void deleteSDFile() {

        // The compressed copy is always removed when one exists. mFilePath is removed only when it
        // is a downloaded server attachment, so camera and album originals, and a picture just
        // uploaded, stay on disk.
        if (!TextUtils.isEmpty(mCompressPicPath)) {
            com.altania.wapp.ui.common.Utils.deleteFile(mCompressPicPath);
        }

        if (mHasAttachment && !localAttachment && !TextUtils.isEmpty(mFilePath)) {
            com.altania.wapp.ui.common.Utils.deleteFile(mFilePath);
        }

    }

    private void createDownLoadDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.item_ticket_download_dialog, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvFileSize = view.findViewById(R.id.tv_file_size);
        TextView tvCancle = view.findViewById(R.id.tv_cancle);
        TextView tvDownload = view.findViewById(R.id.tv_download);

        // Shows the size fetched by requestAttachmentSize, or 0 if that reply has not arrived.
        tvFileSize.setText(Constant.formatFileSize(mAttachmenSize));

        alertDialog.setView(view);
        final AlertDialog dialog = alertDialog.create();

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a download hides the icon behind the progress row until mHandler swaps
                // them back.
                llDownloadProgress.setVisibility(View.VISIBLE);
                ivAddFile.setVisibility(View.GONE);
                downLoadFile();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only 10001, the code handled here for the picture popup, and PERMISSION_DOWNLOAD_CODE
        // are acted on. Both the grant results and a fresh check of the camera permissions must
        // pass before the interrupted action resumes.
        if (requestCode != 10001
                && requestCode != PERMISSION_DOWNLOAD_CODE) {
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)
                && PermissionUtils.verifyPermissions(this, PermissionUtils.cameraPermissions)) {
            //继续之前的操作
            if (requestCode == 10001) {
                popupWindow.showAtLocation(this.tvAttatchName, Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            else if (requestCode == PERMISSION_DOWNLOAD_CODE) {
                createDownLoadDialog();
            }
        }
        else {
            //提示用户开启权限
            PermissionUtils.showMissingPermissionDialog(this);
        }

    }

    /**
     * Prepares a picture for upload off the main thread. It decodes mFilePath, rotates it by its
     * reported degree when that is not 0, and scales it with ImageFactory.ratio using 720 and
     * 1080. The result is saved under XiexinTicket with a timestamped name, and mCompressPicPath
     * is set. An undecodable file returns false and leaves mCompressPicPath as it was.
     */
    private class CompressFile extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            File file = new File(mFilePath);
            String filepath = file.getAbsolutePath();
            Bitmap mBitmap = BitmapFactory.decodeFile(filepath);
            int digree = Utils.getPictureDegree(filepath);
            if (mBitmap == null) {
                return false;
            }
            if (digree != 0) {
                mBitmap = Utils.rotaingPic(digree, mBitmap);
            }
            mBitmap = ImageFactory.ratio(mBitmap, 720f, 1080f);

            String folder = "XiexinTicket";
            String filePath = File.separator + folder;
            String nameLabel = Utils.getFormatTimeYYMMDDHHmmss3(System.currentTimeMillis());
            mCompressPicPath = com.altania.wapp.ui.common.Utils.saveFile(mBitmap,
                    nameLabel + "_xiexinticket_compress.jpg",
                    filePath);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Utils.getImageThumbnail(mFilePath, 120, 120);
            // Shows the original picture, not the compressed copy, in the attachment icon.
            Picasso.with(OpreationTicketFinalityActivity.this)
                    .load("file://" + mFilePath)
                    .error(R.drawable.wuzizhi)
                    .into(ivAddFile);

            showShortToast(getString(R.string.image_compression_succeeded));
            // Runs whether or not compression succeeded; uploadFile stops with a toast if no
            // compressed path was ever set.
            uploadFile();
        }
    }
}
