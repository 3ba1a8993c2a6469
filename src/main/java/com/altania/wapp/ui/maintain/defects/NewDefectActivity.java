/*
 * Runs the screen for entering a defect record, used for a new defect, a copy, or an edit of an
 * existing one. onCreate picks userType from the dfId, isCopy and isModify extras, builds the
 * views, registers the response listeners on mHandler, and for any mode but new requests the
 * stored defect, which setDraft loads into the form. Device type, level and reason lists come
 * through defectMgr requests; the device location comes back from DevicePickerActivity. A picture
 * from the camera or gallery is compressed by UploadAttachmentTask into mCompressPath. Filing and
 * saving call submitDefect at once, while Submit first opens DefectCommitActivity and sends from
 * onActivityResult with a task message.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.altania.wapp.R;
import com.altania.wapp.business.defect.DefectDetail;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.bean.PickerBean;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.language.LocaleZh;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.ImageFactory;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.SelectPicPopupWindow;
import com.altania.wapp.ui.maintain.defects.picker.device.DevicePickerActivity;
import com.altania.wapp.ui.maintain.defects.picker.worker.ImageBrowseActivity;
import com.altania.wapp.ui.maintain.patrol.PicViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加故障与质量缺陷界面
 */
public class NewDefectActivity extends Activity implements View.OnClickListener, View.OnLongClickListener,
    DatePickerForDefects.OnDateFinish, DatePickerForDefects.OntimeFinish
{
    /**
     * TAG
     */
    private static final String TAG = "NewFlawActivity";

    /**
     * 新增缺陷
     */
    public static final int NEW_DEFECT = 1;

    /**
     * 修改缺陷
      */
    public static final int CHANGE_DEFECT = 2;

    /**
     * 复制缺陷
     */
    public static final int COPY_DEFECT = 3;
    /**
     * 修改当前登录人为创建人的未提交缺陷
     */
    public static final int MODIFY_DEFECT = 4;

    /**
     * 缺陷状态
     */
    private String defectStatus = "";

    // deviceId:设备ID deviceName 设备名称
    private String mDeviceBelong, mDeviceId, mDeviceModel, mDeviceFrom, mFlawRemarks, mFlawDescription, mDefectTypeId, mDefectLevelId;

    private TextView tvFlawTime, tvTitle;
    TextView etFlawFinder, tvFlawType, tvFlawLevel, tvAttachName, descTextNums, remarkTextNums, tvDeviceType;
    private ImageView mBack, ivFindDeviceBelong;
    ImageView mImageView;
    private RelativeLayout rlFlawTime, rlDeviceType, rlFlawFinder, rlFlawType, rlFlawLevel, llContainer;

    /**
     * Set from the result for request code 2801 and sent as "assign" by submitDefect, unless an
     * assignee id and site are passed in, which replace it.
     */
    private String chooseName;

    private String displayTime;

    /**
     * Sent as defectType. setDraft fills it, and submitDefect replaces it with the ID matching
     * tvDeviceType's label once deviceTypeList is loaded; "1" is sent while it is null.
     */
    String  mDeviceTypeId;

    private EditText etDeviceBelong, etFlawRemarks, etFlawDescription;
    EditText etDeviceModel, etDeviceFrom;

    private Button btFiling, btSubmit, btSaving;

    /**
     * onClick drops any click that comes less than this many milliseconds after the last accepted
     * one; clicks at 5000 ms and 5600 ms give 600 < 1000, so the second is ignored.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    String mProcInsId;
    /**
     * mFileName holds the attachment name from the loaded defect; mUserregistesite is set from the
     * 2801 result.
     */
    String mFileName, mUserregistesite;
    private String mFileType;

    /**
     * Both come from intent extras in onCreate; isCopy is also sent as isCopyDefect.
     */
    private boolean isCopy = false, isModify = false;
    /**
     * One of NEW_DEFECT, CHANGE_DEFECT, COPY_DEFECT or MODIFY_DEFECT, set once in onCreate before
     * initView, which reads it to hide the filing button.
     */
    private int userType;
    String stationId;
    private String loginType;
    private SelectPicPopupWindow popupWindow;

    private ViewPager mPicViewPager;
    String mUrl;
    /**
     * mFilePath is the local path of the current picture. With no picture it is reset to the base
     * picture directory rather than a file, and onActivityResult compares against that directory
     * to tell the two states apart. mCompressPath is the compressed copy, or empty.
     */
    String mFilePath, mCompressPath;
    private Uri mFileUri;
    private Bitmap mBitmap;
    /**
     * Folder name handed to saveFile when UploadAttachmentTask writes the compressed image.
     */
    String dir;
    /**
     * ID of the existing defect from the intent; null means a new defect is being created.
     */
    String dfId;
    /**
     * Hold the params and task message of the last update posted with a task message in
     * CHANGE_DEFECT or MODIFY_DEFECT mode.
     */
    Map<String, String> mTaskMessage, mParams;

    /**
     * While a list is null, submitDefect skips the name-to-ID lookup and keeps the ID field it
     * already has, such as the one setDraft loaded.
     */
    List<PickerBean> deviceTypeList, defLevelList, defTypeList;

    private Intent mIntent;

    /**
     * Set by the filing, saving or submit button before submitDefect runs; submitDefect checks for
     * SAVING to send a CHANGE_DEFECT save as an update.
     */
    int submitType;

    PickerDialog devTypePickDialog, defLevelPickerDialog, defTypePickerDialog;
    private DatePickerForDefects timePickerDialog;

    List<PlantWorker> workerList = new ArrayList<>();

    public static final int FILING = 6001;
    public static final int SAVING = 6002;
    public static final int SUBMIT = 6003;
    /**
     * Request codes that onActivityResult tells apart; COMMIT is the return from
     * DefectCommitActivity and PICK_DEVICE the return from DevicePickerActivity.
     */
    public static final int TAKE_PHOTO = 5001;
    public static final int CHOOSE_PHOTO = 5002;
    public static final int COMMIT = 5004;
    public static final int PICK_DEVICE = 5003;
    /**
     * Cleared before every add, so it holds at most the one decoded full-size picture;
     * submitDefect reads its size when deciding on delFile.
     */
    List<Bitmap> mBitmaps = new ArrayList<>();
    private boolean deleteAttach;
    /**
     * mHasPic makes a click on the picture either offer camera or gallery (false) or open the
     * viewer (true). attachChange marks a picture that was replaced or removed.
     */
    boolean mHasPic, attachChange;
    DefectMgrImpl defectMgr;
    MessageHandler mHandler = new MessageHandler();
    /**
     * True only after the Submit button; filing and saving set it back to false.
     */
    Boolean ifAutoSubmit = false;

    /**
     * Checks description, device location, level and finder in that order and stops at the first
     * empty one, so only one toast appears. With description and level both empty, only the
     * description toast shows and false is returned.
     */
    private boolean entireInfo() {
        boolean result = true;
        if (TextUtils.isEmpty(etFlawDescription.getText())) {
            result = false;
            Toast.makeText(this, R.string.description_cannot_be_blank, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etDeviceBelong.getText())) {
            result = false;
            Toast.makeText(this, R.string.equipment_cannot_be_blank, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tvFlawLevel.getText())) {
            result = false;
            Toast.makeText(this, R.string.defect_level_cannot_be_blank, Toast.LENGTH_SHORT).show();
        }  else if (TextUtils.isEmpty(etFlawFinder.getText())) {
            result = false;
            Toast.makeText(this, R.string.discoverer_cannot_blank, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    private List<String> paths = new ArrayList<>();

    /**
     * Discovery time in milliseconds: the time the field is set, then reset by onCreate, setDraft
     * or the pickers. submitDefect formats it into dfFindTime.
     */
    private long dfTime = System.currentTimeMillis();

    private PicViewPagerAdapter mAdapter = new PicViewPagerAdapter();

    /**
     * Each listener is built with this activity and a numeric code; initListener adds all twelve
     * to mHandler, which every request in this class is given.
     */
    private MessageListener fileDownListener = new DefectsImageMessageListener(this, 1521);

    private MessageListener attachmentUpLoadListener = new UploadAttachmentListener(this, 1515);

    private MessageListener workersListener = new WorkerListListener(this, 1507);

    private MessageListener deviceModelListener = new DeviceVenderListener(this, 1519);

    private MessageListener devTypeListLisenter = new DeviceTypeListListener(this, 1517);

    private MessageListener defLevelListener = new DefectLevelListener(this, 1503);

    private MessageListener defTypeListener = new DefectReasonListener(this, 1518);

    private MessageListener draftListener = new DefectDetailListener(this, 1516);

    private MessageListener submitRetListener = new SaveNewDefectResultListener(this, 1514);

    private MessageListener updateListener = new SaveNewDefectListener(this, 1520);

    private MessageListener commitListener = new DefectCommitListener(this, 1505);

    private MessageListener startWorkListener = new DefectCommitAckListener(this, 1510);

    private static final int MESSAGE_GET_ATTACH = 5007;
    private static final int MESSAGE_HAVE_ATTACH = 5006;

    private long lastClickTime = 0;
    /**
     * Extensions that setDraft treats as pictures; it lower-cases the attachment's extension
     * before comparing, so "JPG" matches "jpg".
     */
    private String[] picTypes = new String[]{"bmp", "jpg", "jpeg", "png", "gif"};

    /**
     * Both watchers are built with this activity and attached by initView to the description and
     * remark fields.
     */
    TextWatcher descriptionWatcher = new DescriptionTextWatcher(this);

    TextWatcher remarkWatcher = new RemarkTextWatcher(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the matching Utils call in onPause.
        Utils.umengOnResume(this);

        // Making the time label focusable in touch mode lets it take focus, so no edit field holds
        // it when the screen returns.
        hideKeyboard();
        // 清除设备型号、地址、描述成默认焦点
        tvFlawTime.setFocusable(true);
        tvFlawTime.setFocusableInTouchMode(true);
        tvFlawTime.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus; the
     * null check covers a missing input service.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Must run before any request is sent, since every request hands over mHandler; onCreate calls
     * it after initView and before getDefectDraft.
     */
    private void initListener() {
        mHandler.addMessageListener(workersListener);
        mHandler.addMessageListener(deviceModelListener);
        mHandler.addMessageListener(devTypeListLisenter);
        mHandler.addMessageListener(defLevelListener);
        mHandler.addMessageListener(defTypeListener);
        // 通过缺陷ID查询缺陷草稿
        mHandler.addMessageListener(draftListener);
        // 点提交缺陷响应回调
        mHandler.addMessageListener(submitRetListener);
        mHandler.addMessageListener(attachmentUpLoadListener);
        // 更新新增或者草稿箱内已有缺陷
        mHandler.addMessageListener(updateListener);
        mHandler.addMessageListener(commitListener);
        mHandler.addMessageListener(startWorkListener);
        // 图片下载
        mHandler.addMessageListener(fileDownListener);
    }

    /**
     * Looks up the views, wires click and long-click handlers, and builds the three picker dialogs
     * and the time picker. It reads userType and the ifShowSave extra, so onCreate sets userType
     * first.
     */
    private void initView() {

        tvTitle = findViewById(R.id.head_title);

        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);

        //设备类型
        tvDeviceType = findViewById(R.id.tv_flaw_device_type);
        rlDeviceType = findViewById(R.id.rl_device_type);
        rlDeviceType.setOnClickListener(this);
        // Each PickerDialog is given the TextView it fills, so a picked name lands on that label;
        // submitDefect later maps the label back to an ID.
        devTypePickDialog = new PickerDialog(this, getResources().getString(R.string.select_device_type), tvDeviceType);
        devTypePickDialog.setCanceledOnTouchOutside(true);

        //设备归属地
        etDeviceBelong = findViewById(R.id.et_device_belong);

        //查找设备归属地
        ivFindDeviceBelong = findViewById(R.id.iv_find_device_belong);
        ivFindDeviceBelong.setOnClickListener(this);

        // 设备型号
        etDeviceModel = findViewById(R.id.et_device_model);

        // 设备生产地
        etDeviceFrom = findViewById(R.id.et_device_from);

        // 缺陷级别
        rlFlawLevel = findViewById(R.id.rl_flaw_level);
        rlFlawLevel.setOnClickListener(this);
        tvFlawLevel = findViewById(R.id.tv_flaw_level);
        defLevelPickerDialog = new PickerDialog(this, getResources().getString(R.string.select_defect_level), tvFlawLevel);
        defLevelPickerDialog.setCanceledOnTouchOutside(true);

        //缺陷原因
        rlFlawType = findViewById(R.id.rl_flaw_type);
        rlFlawType.setOnClickListener(this);
        tvFlawType = findViewById(R.id.tv_flaw_type);
        defTypePickerDialog = new PickerDialog(this, getResources().getString(R.string.select_fault_type), tvFlawType);
        defTypePickerDialog.setCanceledOnTouchOutside(true);

        //缺陷发现者
        rlFlawFinder = findViewById(R.id.rl_flaw_finder);
        rlFlawFinder.setOnClickListener(this);
        etFlawFinder = findViewById(R.id.tv_flaw_finder);

        // 缺陷时间
        rlFlawTime = findViewById(R.id.rl_flaw_time);
        rlFlawTime.setOnClickListener(this);

        tvFlawTime = findViewById(R.id.tv_flaw_time);
        tvFlawTime.setOnClickListener(this);

        // 时间选择器
        timePickerDialog = new DatePickerForDefects(this, this, true);
        timePickerDialog.setmOnTimeFinish(this);

        // 缺陷描述
        etFlawDescription = findViewById(R.id.et_flaw_description);
        etFlawDescription.addTextChangedListener(descriptionWatcher);
        descTextNums = findViewById(R.id.number_of_description_text);

        //备注
        etFlawRemarks = findViewById(R.id.et_flaw_remarks);
        etFlawRemarks.addTextChangedListener(remarkWatcher);
        remarkTextNums = findViewById(R.id.number_of_remark_text);

        // 图片
        mImageView = findViewById(R.id.flaw_pic);
        mImageView.setOnClickListener(this);
        mImageView.setOnLongClickListener(this);
        mImageView.setImageResource(R.drawable.gis_pic);

        // 附件
        tvAttachName = findViewById(R.id.tv_attach_name);
        tvAttachName.setOnLongClickListener(this);
        tvAttachName.setOnClickListener(this);

        // 归档按钮
        btFiling = findViewById(R.id.bt_filing);
        btFiling.setOnClickListener(this);


        btSaving = findViewById(R.id.bt_saving);
        btSaving.setOnClickListener(this);

        // 提交按钮
        btSubmit = findViewById(R.id.bt_submiting);
        btSubmit.setOnClickListener(this);

        // Edit modes hide filing; the filing case in onClick also refuses CHANGE_DEFECT with a
        // toast.
        if (userType == CHANGE_DEFECT || userType == MODIFY_DEFECT) {
            btFiling.setVisibility(View.GONE);
        }

        // Defaults to true, so the save button stays visible unless a caller passes false.
        boolean ifShowSave = getIntent().getBooleanExtra("ifShowSave", true);
        if (!ifShowSave) {
            btSaving.setVisibility(View.GONE);
        }

        // The popup is given this activity as its click listener, so its camera and album buttons
        // are handled by the bt_pop_camera and bt_pop_album cases in onClick.
        popupWindow = new SelectPicPopupWindow(this, this);
        llContainer = findViewById(R.id.ll_container);
    }

    @Override
    public void onClick(View view) {
        // lastClickTime is shared by all views, so any accepted click blocks clicks on every view
        // for the next second.
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        if (currentClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentClickTime;
        InputMethodManager imm;
        switch (view.getId()) {
            // 返回键
            case R.id.back:
                showExitDialog();
                break;

            case R.id.flaw_pic:
                imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                }
                // 点击图片时没有大图，则拍照
                if (!mHasPic) {
                    // When checkPermissions returns false nothing is shown here;
                    // onRequestPermissionsResult shows the popup for request code 10001 once
                    // access is granted.
                    if (PermissionUtils.checkPermissions(this, PermissionUtils.cameraPermissions)) {
                        popupWindow.showAtLocation((View) findViewById(R.id.ll_container), Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                // 有大图时，点击图片则查看
                else {
                    ArrayList<String> filePaths = new ArrayList<>();
                    filePaths.add("file://" + mFilePath);
                    ImageBrowseActivity.startActivity(this, filePaths, 0);
                }
                break;

            case R.id.tv_attach_name:
                Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();
                break;
            // 设备类型
            case R.id.rl_device_type:

                Map<String, String> params = new HashMap<>();
                // The device type list is requested for the current station; a false return from
                // the request shows the failure toast.
                params.put("sId", stationId);
                boolean status = defectMgr.requestDefectInfo(
                        DefectReqType.DEVICE_TYPE,
                        mHandler, mUrl, params);
                if (!status) {
                    Toast.makeText(this, getResources().getString(R.string.obtaining_device_type_list_failed), Toast.LENGTH_SHORT).show();
                }
                break;

            // 选择设备归属地
            case R.id.iv_find_device_belong:
                Intent i = new Intent();
                i.putExtra("stationId", stationId);
                // The current device type label is passed along so the picker can use it; the
                // chosen device comes back under PICK_DEVICE.
                i.putExtra("devType", tvDeviceType.getText().toString());
                i.setClass(this, DevicePickerActivity.class);
                startActivityForResult(i, PICK_DEVICE);
                break;

            //缺陷级别
            case R.id.rl_flaw_level:
                params = new HashMap<>();
                params.put("sId", stationId);
                params.put("fieldCode", "001");
                status = defectMgr.requestDefectInfo(
                        DefectReqType.DEFECT_LEVEL,
                        mHandler, mUrl, params);
                if (!status) {
                    Toast.makeText(this, getResources().getString(R.string.obtaining_defect_level_list_failed), Toast.LENGTH_SHORT).show();
                }
                break;

            //缺陷原因
            case R.id.rl_flaw_type:
                showDefTypePicker();
                break;

            //缺陷发现者
            case R.id.rl_flaw_finder:
                showUserPicker();
                break;

            case R.id.rl_flaw_time:
                timePickerDialog.show();
                break;

            case R.id.tv_flaw_time:
                timePickerDialog.show();
                break;

            // 归档按钮
            case R.id.bt_filing:
                // Filing sends isRegistered 1 and the not-started state with no assignee and no
                // task message; submitDefect then picks its branch by userType and submitType.
                ifAutoSubmit = false;
                if (userType == CHANGE_DEFECT) {
                    Toast.makeText(this, R.string.not_support_direct_filing, Toast.LENGTH_SHORT).show();
                } else {
                    submitType = FILING;
                    boolean btCommit = entireInfo();
                    if (btCommit) {
                        boolean initData = submitDefect(null, null, "false", 1,
                                getResources().getString(R.string.not_started), null);
                        if (initData) {
                            Toast.makeText(this, R.string.filing, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            // 保存按钮
            case R.id.bt_saving:
                ifAutoSubmit = false;
                // Saving sends isRegistered 0 and no state, so procInsState is left out of the
                // params.
                submitType = SAVING;
                boolean btCommit = entireInfo();
                if (btCommit) {
                    boolean initData = submitDefect(null, null, "false", 0,
                            null, null);
                    if (initData) {
                        Toast.makeText(this, R.string.draft_is_saving, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // 提交按钮
            case R.id.bt_submiting:
                ifAutoSubmit = true;
                submitType = SUBMIT;
                btCommit = entireInfo();
                if (btCommit) {
                    // Nothing is sent yet: DefectCommitActivity collects the assignee and task
                    // description, and its result under COMMIT triggers submitDefect. mFilePath is
                    // passed so that screen starts from the current picture and hands back a
                    // "path".
                    Intent intent = new Intent(this, DefectCommitActivity.class);
                    intent.putExtra("newDefect", true);

                    intent.putExtra("title", getResources().getString(R.string.defect_ticket_submit));
                    intent.putExtra("operation", "1");
                    intent.putExtra("values", "true");
                    intent.putExtra("defectStatus", "write");

                    intent.putExtra("filePath", mFilePath);
                    startActivityForResult(intent, COMMIT);
                }
                break;

            // 拍照上传
            case R.id.bt_pop_camera:
                popupWindow.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // getFile also sets mFilePath to the new file, so the TAKE_PHOTO result compresses
                // the image the camera wrote there.
                File file = getFile();
                if (Build.VERSION.SDK_INT >= 24) {
                    mFileUri = FileProvider.getUriForFile(this, "com.altania.wapp.fileprovider", file);
                } else {
                    mFileUri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
                startActivityForResult(intent, TAKE_PHOTO);
                break;

            // 从相册选取
            case R.id.bt_pop_album:
                popupWindow.dismiss();
                // The gallery returns a content URI; onActivityResult turns it into a file path
                // through the DATA column.
                Intent choosePhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(choosePhoto, CHOOSE_PHOTO);
                break;
        }
    }

    /**
     * Sends a broadcast with action ACTION_DEFECTS_UPDATE and no extras.
     */
    final void sendRefreshBoroadCast() {

        Intent intent = new Intent("ACTION_DEFECTS_UPDATE");
        sendBroadcast(intent);
    }

    // 修改缺陷依据当前 dfID 获取到 Defect
    final void setDraft(DefectDetail defect) {
       // Each ID and label pair is copied only when both parts are non-empty, so a half-filled
       // pair leaves that picker blank. The device type label comes from getDeviceType and its ID
       // from getDefectType.
       defectStatus = defect.getProcInsState();

        if (!TextUtils.isEmpty(defect.getDId()) &&
                !TextUtils.isEmpty(defect.getDm_device_select())) {
            etDeviceBelong.setText(defect.getDm_device_select());
            mDeviceId = defect.getDId();
        }
        if (!TextUtils.isEmpty(defect.getDefectGrade()) &&
                !TextUtils.isEmpty(defect.getDefectGradeValue())) {
            mDefectLevelId = defect.getDefectGrade();
            tvFlawLevel.setText(defect.getDefectGradeValue());
        }
        if (!TextUtils.isEmpty(defect.getDeviceType()) &&
                !TextUtils.isEmpty(defect.getDefectType())) {
            mDeviceTypeId = defect.getDefectType();
            tvDeviceType.setText(defect.getDeviceType());
        }

        if (!TextUtils.isEmpty(defect.getFaultType()) &&
                !TextUtils.isEmpty(defect.getFaultTypeValue())) {
            mDefectTypeId = defect.getFaultType();
            tvFlawType.setText(defect.getFaultTypeValue());
        }
        // Long.MIN_VALUE marks a missing find time, in which case the time set in onCreate is
        // kept.
        if (Long.MIN_VALUE != defect.getDfFindTime()) {
            tvFlawTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(defect.getDfFindTime()));
            dfTime = defect.getDfFindTime();
        }
        etDeviceModel.setText(defect.getEquipmentVersion());
        etDeviceFrom.setText(defect.getEquipmentVender());
        etFlawFinder.setText(defect.getDfFinder());
        // Replaces the login station with the defect's own station, so later requests and uploads
        // use it.
        stationId = defect.getSId();
        etFlawDescription.setText(defect.getDefectDesc().trim());

        if (!TextUtils.isEmpty(defect.getRemark())) {
            etFlawRemarks.setText(defect.getRemark().trim());
        }

        mProcInsId = defect.getProcInsId();
        // Only the edit modes load the attachment; a copy starts without it.
        if (userType == CHANGE_DEFECT || userType == MODIFY_DEFECT) {
            // 获取文件名 用于进行下载
            mFileName = defect.getApxName();
            if (!TextUtils.isEmpty(mFileName)) {
                tvAttachName.setText(mFileName);
                tvAttachName.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                // Takes the text after the last dot, or the whole name when there is no dot (-1 +
                // 1 = 0). For "a.b.PNG" the extension "PNG" lowers to "png", matches, and the
                // image view is shown while the download starts; any other extension leaves the
                // name shown as text.
                mFileType = mFileName.substring(mFileName.lastIndexOf(".") + 1);
                for (String type : picTypes) {
                    if (type.equals(mFileType.toLowerCase())) {
                        tvAttachName.setVisibility(View.GONE);
                        mImageView.setVisibility(View.VISIBLE);
                        requestAttach();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs AttachmentDownloadTask on a new plain thread rather than an AsyncTask.
     */
    private void requestAttach() {
        AttachmentDownloadTask downloadTask = new AttachmentDownloadTask(this);
        Thread queryAttachThread = new Thread(downloadTask);
        queryAttachThread.start();
    }

    /**
     * Each relative path has its spaces turned into %20 and is put after mUrl, then loaded by
     * Picasso into one shared target. "/x y.jpg" becomes mUrl + "/x%20y.jpg"; other characters are
     * left as they are.
     */
    private void showAttachmentPic(List<String> pictures) {
        PictureLoadTarget target = new PictureLoadTarget(this);

        for (String picture : pictures) {
            // 路径中的空格需转义
            picture = picture.replace(" ", "%20");
            String path = mUrl + picture;
            Picasso.with(this).load(path).into(target);
        }
    }

    // 弹出缺陷原因菜单
    private void showDefTypePicker() {
        // A reason list depends on the device type, so the request is held back until a type is
        // shown.
        if (TextUtils.isEmpty(tvDeviceType.getText())) {
            Toast.makeText(this, R.string.select_device_type_first, Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("sId", stationId);
            if (deviceTypeList != null) {
                // With the list loaded, the ID is looked up from the label and may be null if the
                // label is not in it; otherwise the ID that setDraft stored is used.
                params.put("devType", getIdByName(tvDeviceType, deviceTypeList));
            } else {
                params.put("devType", mDeviceTypeId);
            }

            boolean status = defectMgr.requestDefectInfo(
                    DefectReqType.DEFECT_REASON,
                    mHandler, mUrl, params);
            if (!status) {
                Toast.makeText(this, R.string.fault_type_list_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the form params and picks the request. With a task message, CHANGE_DEFECT and
     * MODIFY_DEFECT post an UPDATE_DEFECT JSON request carrying dfId and modify and drop
     * toSaveAndStart, and other modes post SAVE_NEW_DEFECT. Without one, a CHANGE_DEFECT save and
     * any MODIFY_DEFECT call send UPDATE_DEFECT, and all else sends SAVE_NEW_DEFECT. Returns
     * whether the request was handed off.
     */
    private boolean submitDefect(String userid, String usernameSite, String ifImmSubmit, int registeType,
                                 String defectState, Map<String, String> taskMessage) {
        boolean submitStatus;

        Map<String, String> params = new HashMap<>();

        params.put("toSaveAndStart", ifImmSubmit);
        params.put("isRegistered", String.valueOf(registeType));
        params.put("sId", stationId);
        params.put("dId", mDeviceId == null ? "" : mDeviceId);
        // 暂时是一个空值
        params.put("dfOn", "");
        // Formatted with the LocaleZh formatter in month-day-year order, not the format shown on
        // the label.
        params.put("dfFindTime", LocaleZh.getFormatTimeMMMddyyyyHHmmss(dfTime));
        params.put("isCopyDefect", isCopy ? "true" : "false");
        params.put("defectDesc", etFlawDescription.getText().toString());
        params.put("dfFinder", etFlawFinder.getText().toString());
        params.put("dm_device_select", etDeviceBelong.getText().toString());
        // chooseName is the default assignee; when both userid and usernameSite are non-empty,
        // userid replaces it and assignType is added.
        params.put("assign", chooseName);
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(usernameSite)) {
            params.put("assign", userid);
            params.put("assignType", usernameSite);
        }

        if(!TextUtils.isEmpty(defectState)){
            params.put("procInsState" , defectState);
        }

        // 设备 生产商
        params.put("equipmentVender", TextUtils.isEmpty(etDeviceFrom.getText()) ? "" : etDeviceFrom.getText().toString());
        // 设备型号
        params.put("equipmentVersion", TextUtils.isEmpty(etDeviceModel.getText()) ? "" : etDeviceModel.getText().toString());
        // 设备类型
        if (!TextUtils.isEmpty(tvDeviceType.getText()) && deviceTypeList != null) {
            mDeviceTypeId = getIdByName(tvDeviceType, deviceTypeList);
        }
        // The fixed fallbacks "1" here and for defectGrade, and "500000" for faultType, are sent
        // whenever no ID is known.
        params.put("defectType", mDeviceTypeId == null ? "1" :  mDeviceTypeId);
        // 备注
        if (!TextUtils.isEmpty(etFlawRemarks.getText())) {
            params.put("remark", etFlawRemarks.getText().toString());
        }

        if (!TextUtils.isEmpty(tvFlawType.getText()) && defTypeList != null) {
            mDefectTypeId = getIdByName(tvFlawType, defTypeList);
        }
        params.put("faultType", mDefectTypeId == null ? "500000" : mDefectTypeId);
        if (!TextUtils.isEmpty(tvFlawLevel.getText()) && defLevelList != null) {
            mDefectLevelId = getIdByName(tvFlawLevel, defLevelList);
        }
        params.put("defectGrade", mDefectLevelId == null ? "1" :  mDefectLevelId);

        // delFile is added only when there is no decoded picture, no visible attachment name and
        // no picture flag, as after both long-press deletions.
        if (mBitmaps.size() == 0 && tvAttachName.getVisibility() == View.GONE && !mHasPic) {
            params.put("delFile", "1");
        }
        if (taskMessage != null) {
            if (userType == CHANGE_DEFECT) {
                params.put("dfId", dfId);
                params.put("modify", "true");
                params.remove("toSaveAndStart");
                // The params and task message are kept in fields before posting, for the update
                // modes only.
                mParams = params;
                mTaskMessage = taskMessage;
                submitStatus = defectMgr.postDefectInfoWithJson(DefectReqType.UPDATE_DEFECT, mHandler, mUrl, params,
                        taskMessage, "taskMessage");
            } else if (userType == MODIFY_DEFECT) {
                params.put("dfId", dfId);
                params.put("modify", "true");
                params.remove("toSaveAndStart");
                mParams = params;
                mTaskMessage = taskMessage;
                submitStatus = defectMgr.postDefectInfoWithJson(DefectReqType.UPDATE_DEFECT, mHandler, mUrl, params,
                        taskMessage, "taskMessage");
            } else {
                submitStatus = defectMgr.postDefectInfoWithJson(DefectReqType.SAVE_NEW_DEFECT, mHandler, mUrl, params,
                        taskMessage, "taskMessage");
            }
        }
        // 修改保存
        else if (userType == CHANGE_DEFECT && submitType == SAVING) {
            params.put("dfId", dfId);
            params.put("modify", "true");
            submitStatus = defectMgr.requestDefectInfo(DefectReqType.UPDATE_DEFECT, mHandler, mUrl, params);
        }
        //修改提交
        else if (userType == MODIFY_DEFECT) {
            params.put("dfId", dfId);
            params.put("modify", "true");
            submitStatus = defectMgr.requestDefectInfo(DefectReqType.UPDATE_DEFECT, mHandler, mUrl, params);
        }
        // 新增或者拷贝
        else {
            submitStatus = defectMgr.requestDefectInfo(DefectReqType.SAVE_NEW_DEFECT, mHandler, mUrl, params);
        }

        // Shows the failure toast here; callers show their own progress toast only when true comes
        // back.
        if (!submitStatus) {
            Toast.makeText(this, R.string.uploading_defect_data_failed, Toast.LENGTH_SHORT).show();
        }
        return submitStatus;
    }

    /**
     * Compresses the picture at mFilePath off the main thread, then shows its thumbnail on the
     * main thread. mFilePath is read when the task runs, so it must be set before execute.
     */
    class UploadAttachmentTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Decodes the file, rotates it by the degree Utils reads from it, and scales it to height
         * 1080 with the same aspect ratio. A 4000x3000 photo gives width 4000/3000*1080 = 1440 and
         * height 1080; a zero height falls back to 720x1080. The result is saved under a
         * timestamped name in dir, and mCompressPath is set.
         */
        protected Boolean compressPicture(Object... params) {
            File file = new File(mFilePath);
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());

            int degree = Utils.getPictureDegree(file.getAbsolutePath());
            // A null decode, such as an unreadable file, returns false before anything is saved or
            // rotated.
            if (bm == null) {
                return false;
            } else {
                // 通过对图片进行旋转得到角度值
                if (degree != 0) {
                    bm = Utils.rotaingPic(degree, bm);
                }

                if (bm.getHeight() > 0) {
                    bm = ImageFactory.ratio(bm, ((float) bm.getWidth() / bm.getHeight()) * 1080f, 1080f);
                } else {
                    bm = ImageFactory.ratio(bm, 720f, 1080f);
                }
                mCompressPath = com.altania.wapp.ui.common.Utils.saveFile(bm,
                        Utils.getFormatTimeYYMMDDHHmmss3(System.currentTimeMillis())
                                + "_" + "defect_compress.jpg", dir);
                return true;
            }
        }

        /**
         * On false it returns without a toast and the old thumbnail stays. On true a 120x120
         * thumbnail is shown, the full bitmap becomes the one entry in mBitmaps, and the picture
         * counts as changed and not deleted.
         */
        protected void showCompressResult(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                return;
            }

            Bitmap bitmap = Utils.getImageThumbnail(mFilePath, 120, 120);
            Bitmap bmp = BitmapFactory.decodeFile(mFilePath);
            mBitmaps.add(bmp);
            mImageView.setImageBitmap(bitmap);
            deleteAttach = false;
            attachChange = true;
            Toast.makeText(NewDefectActivity.this, R.string.image_compression_succeeded, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return compressPicture(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCompressResult((Boolean) result);
        }
    }

    /**
     * Builds a per-station folder path, on external storage when mounted and the app cache
     * otherwise, and hands it to uploadAttachment with dfId and mCompressPath.
     */
    final boolean upLoadAttachments() {
        String path = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : getCacheDir().getAbsolutePath()) + File.separator + "FusionSolar"
                + File.separator + "Picture" + File.separator + stationId + File.separator
                + "DefectsCompressing" + File.separator;
        return defectMgr.uploadAttachment(mHandler, mUrl, dfId, mCompressPath, path.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CHOOSE_PHOTO && resultCode == RESULT_OK && data != null) {
            String[] imgs = {MediaStore.Images.Media.DATA};
            Uri selectedImage = data.getData();

            // The DATA column gives the file path for the picked image; the cursor is read at its
            // first row.
            Cursor cursor = getContentResolver().query(selectedImage, imgs, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(imgs[0]);
                mFilePath = cursor.getString(columnIndex);
                // The old picture is dropped and mHasPic set at once, before compression ends.
                mBitmaps.clear();
                new UploadAttachmentTask().execute();
                Toast.makeText(this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
                mHasPic = true;
                cursor.close();
            } else {
                Log.i(TAG, "onActivityResult: cursor is null");
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // No data check here: the camera writes to the EXTRA_OUTPUT file, whose path getFile
            // already put in mFilePath.
            mBitmaps.clear();
            new UploadAttachmentTask().execute();
            Toast.makeText(this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
            mHasPic = true;
        } else if (requestCode == COMMIT && resultCode == RESULT_OK && data != null) {
            Map<String, String> params = new HashMap<>();
            // These extras form the task message that submitDefect sends, with taskOperation fixed
            // at "1".
            params.put("taskDesc", data.getStringExtra("taskDesc"));
            params.put("taskOperation", "1");
            params.put("assignee", data.getStringExtra("userName"));
            params.put("assignType", data.getStringExtra("mUserregistesite"));

            String path = data.getStringExtra("path");

            // A returned path equal to the base picture directory means the commit screen ended
            // with no picture, so the form is reset; any other path becomes the current picture
            // along with its compressed copy.
            if (path.equals(Environment.getExternalStorageDirectory().getPath() +
                    File.separator + "FusionSolar" + File.separator + "Picture")) {
                mImageView.setImageResource(R.drawable.gis_pic);
                mFilePath = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "FusionSolar" + File.separator + "Picture";
                mCompressPath = "";
                mHasPic = false;
                attachChange = false;
                mBitmaps.clear();
            } else {

                mHasPic = true;
                attachChange = true;
                mBitmaps.clear();

                mFilePath = path;
                Bitmap thumbImage = Utils.getImageThumbnail(mFilePath, 120, 120);
                Bitmap copyImage = BitmapFactory.decodeFile(mFilePath);
                mBitmaps.add(copyImage);
                mImageView.setImageBitmap(thumbImage);
                mCompressPath = data.getStringExtra("compressPicPath");
            }

            // Sends with toSaveAndStart "true", isRegistered 0, the not-started state and the
            // assignee from the commit screen.
            boolean submitDefect = submitDefect(data.getStringExtra("userName"), data.getStringExtra("mUserregistesite"),
                    "true", 0, getResources().getString(R.string.not_started), params);
            if (submitDefect) {
                Toast.makeText(this, R.string.submitting_defect_list, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PICK_DEVICE && resultCode == RESULT_OK && data != null) {
            mDeviceBelong = data.getStringExtra("deviceName");
            etDeviceBelong.setText(mDeviceBelong);
            mDeviceId = data.getStringExtra("deviceId");
            // After a device is picked, its model and vendor are requested.
            getDeviceInfo(mDeviceId);
        } else if (requestCode == 2801 && resultCode == RESULT_OK && data != null) {
            // The same name fills the finder label and becomes the default assignee.
            chooseName = data.getStringExtra("selectName");
            mUserregistesite = data.getStringExtra("mUserregistesite");
            etFlawFinder.setText(data.getStringExtra("selectName"));
        }
        // 更换附件或提交缺陷时取消
        else if (requestCode == COMMIT && resultCode == RESULT_CANCELED && data != null) {
            // A cancelled commit still syncs the picture, since it may have been changed or
            // removed there, but nothing is sent.
            String path = data.getStringExtra("path");

            if (path.equals(Environment.getExternalStorageDirectory().getPath() +
                    File.separator + "FusionSolar" + File.separator + "Picture")) {
                mImageView.setImageResource(R.drawable.gis_pic);
                mFilePath = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "FusionSolar" + File.separator + "Picture";
                mCompressPath = "";
                mHasPic = false;
                attachChange = false;
                mBitmaps.clear();
            } else {
                mHasPic = true;
                attachChange = true;
                mBitmaps.clear();
                mFilePath = path;
                Bitmap thumbImage = Utils.getImageThumbnail(mFilePath, 120, 120);
                Bitmap copyImage = BitmapFactory.decodeFile(mFilePath);
                mBitmaps.add(copyImage);
                mImageView.setImageBitmap(thumbImage);
                mCompressPath = data.getStringExtra("compressPicPath");
            }
        } else {
            Log.i(TAG, "onActivityResult: onActivityResult");
        }
    }


    // region 时间选择器的监听方法
    // 选择日期
    @Override
    public void onDateListener(long dfTime) {
        // A future time is refused with a toast, leaving dfTime and the label as they were.
        if (dfTime > System.currentTimeMillis()) {
            Utils.toast(this, getString(R.string.defect_find_time_error));
        } else {
            this.dfTime = dfTime;
            tvFlawTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(dfTime));
        }
    }

    // 选择具体的时分秒
    @Override
    public void onTimeListener(long dfTime) {
        // Same rule as onDateListener for the time-of-day step.
        if (dfTime > System.currentTimeMillis()) {
            Utils.toast(this, getString(R.string.defect_find_time_error));
        } else {
            this.dfTime = dfTime;
            tvFlawTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(dfTime));
        }
    }
    // endregion

    private File getDirFile() {
        // Uses the external storage root when mounted, else the app cache, and creates the folder
        // if it is missing.
        String path = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : getCacheDir().getAbsolutePath()) + File.separator + "FusionSolar"
                + File.separator + "Picture"+ File.separator + "Defects";

        Log.i("create file is", path);
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        return filePath;
    }

    private File getFile() {
        // Timestamped name; the file itself is not created here, only its path, and mFilePath is
        // set to it.
        String mTmpName = Utils.getFormatTimeYYMMDDHHmmss3(System.currentTimeMillis()) + "_"
                + "defect.jpg";
        File filePath = getDirFile();
        File pciFile = new File(filePath, mTmpName);
        mFilePath = pciFile.getAbsolutePath();
        return pciFile;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        Log.d("NewFlawActivity", "onKeyUp keyCode = " + keyCode);
        switch (keyCode) {
            // Back is consumed so the screen closes only through the confirm button of the exit
            // dialog.
            case KeyEvent.KEYCODE_BACK: {
                showExitDialog();
                return true;
            }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    private void showExitDialog() {
        // Confirm finishes the activity without saving; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(userType == CHANGE_DEFECT ? R.string.modification_not_saved_exit :
                        R.string.draft_not_saved_exit)
                .setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 返回缺陷列表页面
                                NewDefectActivity.this.finish();
                            }
                        })
                .setNegativeButton(R.string.cancel_defect, null).show();
    }

    // longClick 清除 path
    @Override
    public boolean onLongClick(View view) {
        // Returning true for both views consumes the long press, so the click handler does not
        // also fire.
        switch (view.getId()) {
            case R.id.flaw_pic:
                if (mHasPic) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.delete_picture)
                            .setPositiveButton(getResources().getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Resets to the same no-picture state as a cleared
                                            // commit result, and marks the attachment as deleted.
                                            mPicViewPager = null;
                                            mImageView.setImageBitmap(null);
                                            mImageView.setImageResource(R.drawable.gis_pic);
                                            mFilePath = Environment.getExternalStorageDirectory().getPath()
                                                    + File.separator + "FusionSolar" + File.separator + "Picture";
                                            mCompressPath = "";
                                            mHasPic = false;
                                            mBitmaps.clear();
                                            attachChange = true;
                                            deleteAttach = true;
                                            mAdapter = null;
                                        }
                                    }).setNegativeButton(R.string.cancel_defect, null).show();
                }
                return true;

            case R.id.tv_attach_name:
                new AlertDialog.Builder(this)
                        .setTitle("确认删除该附件吗？")
                        .setPositiveButton(getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Hiding and clearing the name lets submitDefect's delFile
                                        // check pass.
                                        tvAttachName.setVisibility(View.GONE);
                                        tvAttachName.setText("");
                                    }
                                })
                        .setNegativeButton(R.string.cancel_defect, null).show();
                return true;
            default:
                break;
        }
        return false;
    }

    private void getDefectDraft(String dfid) {
        // Requests the stored defect for dfId at the login station; setDraft then fills the form.
        HashMap<String, String> params = new HashMap<>();
        params.put("dfId", dfid);
        params.put("sId", stationId);
        boolean status = defectMgr.requestDefectInfo(
                DefectReqType.DEFECT_DETAIL,
                mHandler, mUrl, params);
        if (!status) {
            Toast.makeText(this, getResources().getString(R.string.loading_drafts_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void getDeviceInfo(String deviceId) {
        // Asks for the picked device's details for the current station.
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", stationId);
        params.put("deviceId", deviceId);
        boolean status = defectMgr.requestDefectInfo(
                DefectReqType.DEVICE_MODEL,
                mHandler, mUrl, params);
        if (!status) {
            Toast.makeText(this, R.string.associated_info_failed, Toast.LENGTH_SHORT).show();
        }
    }

    // 根据控件上显示的名称在列表中查找对应的ID
    private String getIdByName(TextView view, List<PickerBean> beans) {
        // Returns the ID of the first bean whose name equals the label exactly, or null when the
        // label is empty or has no match. With beans (7, "A") and (9, "B") and label "B", it
        // returns "9".
        if (TextUtils.isEmpty(view.getText())) {
            return null;
        }
        String name = view.getText().toString();
        for (PickerBean bean : beans) {
            if (bean.getName().equals(name)) {
                return bean.getId();
            }
        }
        return null;
    }

    private void showUserPicker() {
        // Requests the station's workers with the empty string, null and true flags as given.
        boolean status = defectMgr.requestWorkers(stationId, mHandler, mUrl, "", null, true);
        if (!status) {
            Toast.makeText(this, "网络状况不佳，暂时无法获取人员列表", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: userType before initView, initListener before any request, and stationId
        // before getDefectDraft, which setDraft may then replace.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String theme = Utils.getConfigLanguge(this);
        // Both layouts must share the view IDs, since initView looks up the same IDs in either.
        if (theme.endsWith("ja")) {
            setContentView(R.layout.activity_new_flaw_ja);
        } else {
            setContentView(R.layout.activity_new_flaw);
        }

        mIntent = getIntent();
        dfId = mIntent.getStringExtra("dfId");
        // 拷贝缺陷进入的界面
        isCopy = mIntent.getBooleanExtra("isCopy", false);
        isModify = mIntent.getBooleanExtra("isModify", false);
        if (dfId != null) {
            if (isCopy) {
                userType = COPY_DEFECT;
            } else if (isModify) {
                userType = MODIFY_DEFECT;
            }else {
                userType = CHANGE_DEFECT;
            }

        }else {
            userType = NEW_DEFECT;

        }

        initView();

        initListener();

        // 统一用于文件操作的Url
        mUrl = "http://" + LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");

        // 上传和下载文件操作中的使用到的文件路径
        mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar"
                + File.separator + "Picture";
        dir = File.separator + "Defects";

        defectMgr = DefectMgrImpl.getInstance();
        stationId = LocalData.getInstance().getStationId();
        loginType = LocalData.getInstance().getLoginType();
        // NO_SSO is stored as LOCAL.
        if (loginType.equals("NO_SSO")) {
            loginType = "LOCAL";
        }
        // The label starts empty, so the find time defaults to now.
        if (TextUtils.isEmpty(tvFlawTime.getText().toString())) {
            displayTime = Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis());
            tvFlawTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
            dfTime = System.currentTimeMillis();
        }
        // 新增缺陷
        if (userType == NEW_DEFECT) {
            tvTitle.setText(R.string.create_defect_list);
        }
        // 修改或拷贝缺陷
        else {
            // Copy and both edit modes load the stored defect; only the title differs.
            getDefectDraft(dfId);
            if (isCopy) {
                tvTitle.setText(R.string.copy);
            } else {
                tvTitle.setText(R.string.modify_defect_list);
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The popup is shown only when the returned results and a fresh check of the camera
        // permissions both pass; otherwise the missing-permission dialog is shown.
        if (requestCode == 10001) {
            if (PermissionUtils.verifyPermissions(grantResults) && PermissionUtils.verifyPermissions(this,
                    PermissionUtils.cameraPermissions)) {
                popupWindow.showAtLocation((View) findViewById(R.id.ll_container), Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                PermissionUtils.showMissingPermissionDialog(this);
            }
        }

    }
}
