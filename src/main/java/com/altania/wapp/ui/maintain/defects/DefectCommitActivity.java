/*
 * Lets the user write an opinion on one or more defects, attach a photo, pick a person, and set a
 * handling result, time and fault type. It then either hands the data back to the caller (new
 * defect) or sends a workflow request through DefectMgrImpl. Intent extras such as newDefect,
 * mlist, defectType, operation, values and isBatch decide which sections are visible and which
 * request parameters requestCommit builds. Server replies come back as mHandler messages that
 * route to the handle* methods; on success picHanle updates or uploads the picture and the screen
 * finishes. Photos from the camera or gallery are compressed on a background thread by
 * CompressFile, and mCompressing blocks commit until that finishes.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DefectReason;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.DeviceTypeList;
import com.altania.wapp.business.defect.UploadAttachmentRet;
import com.altania.wapp.business.defect.UserList;
import com.altania.wapp.business.defect.bean.DefectCommitResult;
import com.altania.wapp.business.defect.bean.DefectHistoryList;
import com.altania.wapp.business.defect.bean.PickerBean;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.language.LocaleZh;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.ImageFactory;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.SelectPicPopupWindow;
import com.altania.wapp.ui.maintain.defects.picker.worker.ImageBrowseActivity;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;
import com.altania.wapp.ui.maintain.patrol.ContainsEmojiEditText;
import com.altania.wapp.ui.maintain.ticketmgr.UserListDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for three callbacks: onSelect from the handling-result dialog, and
 * onDateListener and onTimeListener from DatePickerForDefects.
 */
public class DefectCommitActivity extends Activity implements UserListDialog.OnSelectListener,
        DatePickerForDefects.OnDateFinish, DatePickerForDefects.OntimeFinish {
    private static final String TAG = "DefectCommitActivity";

    private ImageView back;

    private TextView textNums;
    private TextView resultNums;

    private ContainsEmojiEditText content;// 缺陷内容
    private ContainsEmojiEditText handleContent;// 处理内容

    private Button commit;

    private TextView headTitle;

    private Context mcontext;

    /**
     * 处理结果
     */
    private TextView tvResult;
    /**
     * 处理结果显示对话框
     */
    private UserListDialog mResultDialog;
    /**
     * 处理结果和处理时间的弹窗
     */
    private DatePickerForDefects datePicker;
    /**
     * Clickable row that opens datePicker; the picked value comes back through onDateListener or
     * onTimeListener.
     */
    private LinearLayout llChooseResultTime;
    /**
     * 处理时间
     */
    private TextView tvTime;
    /**
     * 选择人员的线
     */
    private TextView tvResultLine;
    /**
     * Separator lines that are shown only with the handling sections, that is, when the first
     * defect is at the dutyPerson stage.
     */
    private TextView tvTimeLine;
    private TextView flawTypeLine;
    /**
     * 点击选择处理结果
     */
    private LinearLayout llChooseResult;

    /**
     * 故障类型
     */
    private TextView flawTypeStr;
    /**
     * Writes the chosen name into flawTypeStr; picHanle later maps that name back to an id through
     * defTypeList.
     */
    private PickerDialog defTypePickerDialog;
    private LinearLayout flawType;

    private TextView person;
    private TextView tvPersonChoose;

    /**
     * Display name returned by the worker picker; requestCommit turns it into a login name through
     * getUserLoginName to fill "assignee".
     */
    private String chooseName;
    /**
     * Taken from the picker's "mName" extra and sent back to the picker as "userName" the next
     * time it opens.
     */
    private String chooseUserName;
    /**
     * Time in the LocaleZh format that is sent as dealTime. tvTime shows the same moment in a
     * different format.
     */
    private String chooseTime;
    /**
     * Comes from the worker picker; it is sent as assignType only when a non-empty assignee is
     * present.
     */
    private String mUserregistesite;

    //处理栏 所在的父组件
    private LinearLayout llPersonContains;
    //压缩图片路径
    private String mCompressPicPath;

    private LinearLayout llHandResultContains;
    private LinearLayout llHandTimeContais;
    private LinearLayout llHandContains;
    private LinearLayout llChooseContains;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private LinearLayout flawTypeContainer;

    /**
     * Content or file URI that the camera app writes the full-size photo to.
     */
    private Uri mFileUri;

    /**
     * Path of the original picture: the camera file from getFile, a gallery path, or the
     * "filePath" extra. After a delete it holds the default picture directory, which onCreate and
     * callers treat as "no picture".
     */
    private String mFilePath;

    private UserListDialog mUserListDialog;
    /**
     * Base URL used for the lookup, picker, picture-delete and upload requests. It is set at the
     * end of onCreate, before any click handler can run.
     */
    private String mUrl;
    private ImageView choose;
    /**
     * Selects the branch of the switch in requestCommit. It is -1 when the extra is absent, which
     * falls to the default branch with an empty jobType.
     */
    private int defectType;
    private DefectMgrImpl defectMgr;
    /**
     * Replaced in onCreate by the "values" extra. The code compares it with "true", "false" and
     * "back".
     */
    private String operateValue = "not know";
    /**
     * Id of the chosen handling result ("0", "1" or "2"). onSelect updates it, and it is sent as
     * dealResult.
     */
    private String chooseResult = "1";
    /**
     * Filled from a successful worker-list reply. Until then getUserLoginName finds nothing and
     * returns "".
     */
    private List<PlantWorker> workerList = new ArrayList<PlantWorker>();

    // 故障等级列表
    private List<PickerBean> defTypeList;
    /**
     * Loaded by the device-type reply (1517). showDefTypePicker uses it to turn the intent's
     * deviceType name into an id.
     */
    private List<PickerBean> deviceTypeList;

    // 如果传递的是true 则状态为新建， 而不是草稿
    private boolean isNew;
    /**
     * Defects being acted on, read from the "mlist" extra when the defect is not new. Its first
     * entry supplies the stage, the deal content and the dfId used for the picture.
     */
    private List<DefectHistoryList.DefectHistory> mlist;

    /**
     * stationId and mStationId both read LocalData's station id in onCreate. One goes into request
     * params; the other is passed to requestWorkers.
     */
    private String stationId;
    private String mStationId;

    //图片选择
    private LinearLayout imageContainer;
    /**
     * Tapping opens the photo chooser or, if a picture is present, the image browser. A long press
     * offers to remove the picture.
     */
    private ImageView mPicView;
    private SelectPicPopupWindow popupWindow;
    //拍照的对应图片
    private File mFile;
    //待操作工单状态
    private String defectStatus = "";
    /**
     * Overwritten by the "ifJiaojie" extra and passed through to requestWorkers.
     */
    private String ifJiaojie = "false";
    //是否有图片
    private boolean mHasPic = false;
    //图片是否正在压缩
    private boolean mCompressing = false;

    {
        // Runs at construction, so a dealTime is always sent even if the user never opens the time
        // picker.
        chooseTime = LocaleZh.getFormatTimeMMMddyyyyHHmmss(System.currentTimeMillis());
    }

    /**
     * Created on the main thread, so DefectMgrImpl replies are handled there. msg.what selects the
     * reply kind, and each case checks the payload type first. Cases 1507, 1505, 1510, 1511 and
     * 1512 decrease the progress counter that their request raised. The lookup and upload cases
     * never raised it, so they leave it alone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent for every message, including list lookups, before the type is examined.
            Intent intent = new Intent("ACTION_DEFECTS_UPDATE");
            DefectCommitActivity.this.sendBroadcast(intent);
            switch (msg.what) {
                // Worker list reply. On success it opens WorkerPickerActivity with request code
                // 2801 and preselects the name already shown; onActivityResult reads the choice.
                case 1507:
                    if (msg.obj instanceof UserList) {
                        //人员列表获取成功后并更新页面，网络失败弹窗
                        mCustomProgressDialogManager.decrease();
                        UserList list1 = (UserList) msg.obj;
                        if (ServerRet.OK == list1.getRetCode()) {
                            workerList = list1.getUserList();
                            Intent intent1 = new Intent();
                            intent1.putExtra("workerList", (Serializable) workerList);
                            // Sends null rather than an empty string when no person has been
                            // chosen yet.
                            intent1.putExtra("selectName", TextUtils.isEmpty(person.getText()) ? null : person.getText().toString());
                            intent1.putExtra("mUserregistesite", mUserregistesite);
                            String title = getResources().getString(R.string.select_staff);
                            intent1.putExtra("title", title);
                            intent1.putExtra("userName", chooseUserName);
                            intent1.setClass(DefectCommitActivity.this, WorkerPickerActivity.class);
                            startActivityForResult(intent1, 2801);
                        } else {
                            Toast.makeText(DefectCommitActivity.this, "网络状况不佳，暂时无法获取人员列表", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Result of a normal commit. Cases 1510, 1511 and 1512 below pass their results to
                // handleCaogao, handleHandOver and handleReject.
                case 1505:
                    if (msg.obj instanceof DefectCommitResult) {
                        mCustomProgressDialogManager.decrease();
                        DefectCommitResult result = (DefectCommitResult) msg.obj;
                        handleResult(result);
                    }
                    break;
                case 1510:
                    if (msg.obj instanceof DefectCommitResult) {
                        mCustomProgressDialogManager.decrease();
                        DefectCommitResult caogao = (DefectCommitResult) msg.obj;
                        handleCaogao(caogao);
                    }
                    break;
                case 1511:
                    if (msg.obj instanceof DefectCommitResult) {
                        mCustomProgressDialogManager.decrease();
                        DefectCommitResult result = (DefectCommitResult) msg.obj;
                        handleHandOver(result);
                    }
                    break;
                case 1512:
                    if (msg.obj instanceof DefectCommitResult) {
                        mCustomProgressDialogManager.decrease();
                        DefectCommitResult result = (DefectCommitResult) msg.obj;
                        handleReject(result);
                    }
                    break;
                // Fault-type reply. It stores the list and then shows the picker with the current
                // text preselected.
                case 1518:
                    if (msg.obj instanceof DefectReason) {
                        DefectReason defectReason = (DefectReason) msg.obj;
                        if (ServerRet.OK == defectReason.getRetCode()) {
                            Log.i(TAG, "getDefectTypeList Success");
                            defTypeList = defectReason.getReasonList();
                            defTypePickerDialog.setData(defTypeList, flawTypeStr.getText().toString());
                            defTypePickerDialog.show();
                        } else {
                            Toast.makeText(DefectCommitActivity.this, "网络状况不佳，暂时无法获取故障类型列表", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Device-type reply. It is the first half of a chain: showDefTypePicker then asks
                // for the fault types filtered by device type, and that reply arrives as 1518.
                case 1517:
                    if (msg.obj instanceof DeviceTypeList) {
                        DeviceTypeList deviceTypeList1 = (DeviceTypeList) msg.obj;
                        if (ServerRet.OK == deviceTypeList1.getRetCode()) {
                            Log.i(TAG, "getDevTypeList Success");
                            deviceTypeList = deviceTypeList1.getDevTypeList();
                            showDefTypePicker();
                        } else {
                            Toast.makeText(DefectCommitActivity.this, "网络状况不佳，暂时无法获取设备类型列表", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Upload result from upLoadAttachments. On success it removes the local file held
                // in mFile, if one was set in onCreate.
                case 1515:
                    Log.i(TAG, "upLoadMessageReturn");
                    if (msg.obj instanceof UploadAttachmentRet) {
                        UploadAttachmentRet ret = (UploadAttachmentRet) msg.obj;
                        if (ServerRet.OK == ret.getRetCode()) {
                            if (mFile != null) {
                                mFile.delete();
                            }
                            Log.i(TAG, "UploadAttachmentSuccess");
                            Toast.makeText(DefectCommitActivity.this, R.string.attachment_images_uploaded, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(DefectCommitActivity.this, R.string.attachment_images_uploaded_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the external storage root when it is mounted, otherwise the app cache directory, then
     * appends a fixed chain of subdirectories and creates any that are missing.
     */
    private File getDirFile() {
        String tempPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath()
                : this.getCacheDir().getAbsolutePath();
        String filePath =
                tempPath + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + "Defects";

        Log.i("create file is", filePath);
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    /**
     * Also records the path in mFilePath, because the 5001 branch of onActivityResult compresses
     * that file without reading any result data.
     */
    private File getFile() {
        long timeStamp = System.currentTimeMillis();
        String timeStr = Utils.getFormatTimeYYMMDDHHmmss2(timeStamp);
        String fileName = timeStr + "_defect" + ".jpg";
        File dirFile = getDirFile();
        File picFile = new File(dirFile, fileName);
        mFilePath = picFile.getAbsolutePath();
        return picFile;
    }

    /**
     * Setup order matters: the newDefect branch must fill mlist before the "values" branch below
     * reads mlist.get(0).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_commit);
        stationId = LocalData.getInstance().getStationId();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this, false);
        mcontext = this;
        defectMgr = DefectMgrImpl.getInstance();
        //弹出选择对话框
        popupWindow = new SelectPicPopupWindow(DefectCommitActivity.this,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent;
                        switch (v.getId()) {
                            case R.id.bt_pop_album:
                                popupWindow.dismiss();
                                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 5002);
                                break;
                            case R.id.bt_pop_camera:
                                popupWindow.dismiss();
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File file = getFile();
                                //向下兼容
                                if (Build.VERSION.SDK_INT < 24) {
                                    mFileUri = Uri.fromFile(file);
                                } else {
                                    mFileUri = FileProvider.getUriForFile(DefectCommitActivity.this,
                                            "com.altania.wapp.fileprovider", file);
                                }
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
                                startActivityForResult(intent, 5001);
                                break;
                        }
                    }

                });


        //布局相关的控件
        imageContainer = (LinearLayout) findViewById(R.id.ll_image_container);
        mPicView = (ImageView) findViewById(R.id.flaw_pic);
        mPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first so it does not cover the popup or the browser.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(DefectCommitActivity.this.getWindow().getDecorView().
                            getWindowToken(), 0);
                }
                // Without a picture, the chooser appears only when camera permissions are already
                // held. The 10001 branch of onRequestPermissionsResult shows it once permission is
                // granted.
                if (!mHasPic) {
                    if (PermissionUtils.checkPermissions(DefectCommitActivity.this, PermissionUtils.cameraPermissions)) {
                        popupWindow.showAtLocation((View) findViewById(R.id.ll_container), Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    ArrayList<String> imageUrlList = new ArrayList<String>();
                    imageUrlList.add("file://" + mFilePath);
                    ImageBrowseActivity.startActivity(DefectCommitActivity.this, imageUrlList, 0);
                }
            }
        });

        // Acts only when a picture is present. Returning true consumes the long press so the click
        // handler does not also fire.
        mPicView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mHasPic) {
                    new AlertDialog.Builder(DefectCommitActivity.this).setTitle(R.string.delete_picture)
                            .setPositiveButton(getResources().getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mPicView.setImageResource(R.drawable.gis_pic);
                                            // The same default-directory string that onCreate
                                            // compares against; a caller that passes it back gets
                                            // the placeholder instead of a picture.
                                            mFilePath = Environment.getExternalStorageDirectory().getPath()
                                                    + File.separator + "FusionSolar" + File.separator + "Picture";
                                            mCompressPicPath = "";
                                            mHasPic = false;
                                        }
                                    }).setNegativeButton(R.string.cancel_defect, null).show();
                }
                return true;
            }
        });


        flawTypeStr = (TextView) findViewById(R.id.tv_flaw_type);
        defTypePickerDialog = new PickerDialog(this, getResources().getString(R.string.select_fault_type), flawTypeStr);
        defTypePickerDialog.setCanceledOnTouchOutside(true);

        //根据intent传递的路径赋值图片，若为默认图片目录则显示默认图片，值为null则无图片
        Intent intent = getIntent();
        // A null extra leaves the layout's default image. The default directory shows the
        // placeholder. Any other path is treated as an existing picture.
        mFilePath = intent.getStringExtra("filePath");
        if (mFilePath != null) {
            if (!mFilePath.equals(Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "FusionSolar" + File.separator + "Picture")) {
                // Using the path as the compressed path means a later upload sends this file as it
                // is, without running CompressFile.
                mCompressPicPath = mFilePath;
                mFile = new File(mFilePath);
                if (mFile != null) {
                    mHasPic = true;
                    Picasso.with(DefectCommitActivity.this).load(mFile).into(mPicView);
                }
            } else {
                mPicView.setImageResource(R.drawable.gis_pic);
            }
        }


        // Tapping the staff row requests the worker list; the picker opens only when the 1507
        // reply succeeds.
        llChooseContains = (LinearLayout) findViewById(R.id.ll_choose_contains);
        llChooseContains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserPicker();
            }
        });

        tvResultLine = (TextView) findViewById(R.id.tv_result_line);
        tvTimeLine = (TextView) findViewById(R.id.tv_time_line);

        flawTypeLine = (TextView) findViewById(R.id.tv_flaw_type_line);

        llHandResultContains = (LinearLayout) findViewById(R.id.ll_hand_result_contains);
        llHandTimeContais = (LinearLayout) findViewById(R.id.ll_hand_time_contains);
        flawTypeContainer = (LinearLayout) findViewById(R.id.ll_flaw_type_contains);//故障包裹
        // The activity is registered both as the date listener (constructor) and as the time
        // listener (setter), so either picker mode updates chooseTime.
        datePicker = new DatePickerForDefects(mcontext, this, true);
        datePicker.setmOnTimeFinish(this);



        tvPersonChoose = (TextView) findViewById(R.id.tv_person_choose);
        person = (TextView) findViewById(R.id.tv_person);
        content = (ContainsEmojiEditText) findViewById(R.id.tv_content);
        llHandContains = (LinearLayout) findViewById(R.id.ll_handle_content_contains);
        handleContent = (ContainsEmojiEditText) findViewById(R.id.tv_handle_content);
        // Both watchers keep a "(n/1000)" counter; only the content watcher also toggles the
        // commit button.
        handleContent.addTextChangedListener(resultWatcher);
        commit = (Button) findViewById(R.id.bt_commit);
        content.addTextChangedListener(textWatcher);//添加文字变化的监听事件

        textNums = (TextView) findViewById(R.id.number_of_defect_text);
        resultNums = (TextView) findViewById(R.id.number_of_defect__result_text);


        headTitle = (TextView) findViewById(R.id.top_center_text);
        String resultStr = getIntent().getStringExtra("title");
        headTitle.setText(resultStr);
        // The person label depends on the screen title, for example reviewer, handover or
        // executor, as chosen by setPersonWithTile.
        setPersonWithTile(getIntent().getStringExtra("title"));

        tvResult = (TextView) findViewById(R.id.tv_result);

        tvTime = (TextView) findViewById(R.id.tv_time);
        // Display-only default; what is sent is chooseTime, set in the instance initializer.
        String timeStr = Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis());
        tvTime.setText(timeStr);

        TextView timeHintStr = (TextView) findViewById(R.id.tv_time_hint);
        timeHintStr.setVisibility(View.GONE);

        llPersonContains = (LinearLayout) findViewById(R.id.ll_person_contains);

        back = (ImageView) findViewById(R.id.iv_back);
        // Returns the picture paths even on cancel, so the caller keeps the photo state the user
        // left.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.putExtra("path", mFilePath);
                intent2.putExtra("compressPicPath", mCompressPicPath);
                setResult(Activity.RESULT_CANCELED, intent2);
                finish();
            }
        });

        commit.setText(R.string.confirm);
        // Checks run in order: compression in progress, then empty opinion, then missing person
        // (required only while the person row is visible).
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCompressing) {
                    Toast.makeText(DefectCommitActivity.this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(content.getText())) {
                    Toast.makeText(DefectCommitActivity.this, R.string.fill_circulation_opinions, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (llPersonContains.getVisibility() == View.VISIBLE && TextUtils.isEmpty(person.getText())) {
                    Toast.makeText(DefectCommitActivity.this, R.string.select_staff, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isNew) {
                    requestCommit();
                } else {//是新的缺陷
                    Intent intent2 = new Intent();
                    // For a new defect both texts must be non-empty. If the person field is empty
                    // the tap does nothing, even when the person row is hidden.
                    if (!TextUtils.isEmpty(content.getText()) && !TextUtils.isEmpty(person.getText())) {

                        intent2.putExtra("taskDesc", content.getText().toString());// 意见
                        // Sends the login name looked up in workerList, or "" when no list has
                        // been loaded.
                        intent2.putExtra("userName", getUserLoginName(person.getText().toString()));// 人名
                        intent2.putExtra("mUserregistesite", mUserregistesite);
                        intent2.putExtra("path", mFilePath);
                        intent2.putExtra("compressPicPath", mCompressPicPath);
                        setResult(Activity.RESULT_OK, intent2);
                        finish();
                    }
                }
            }
        });

        // setOnClickListener makes a view clickable, so the button is disabled again here until
        // textWatcher sees text in the content.
        commit.setClickable(false);
        choose = (ImageView) findViewById(R.id.iv_choose);

        //-----------------------------------------------判断进入之前的操作（主要是缺陷各个操作之间的跳转）
        boolean isNew = getIntent().getBooleanExtra("newDefect", false);
        if (isNew) {
            this.isNew = true;
        } else {
            // The not-new path requires an InfoForCommit under "mlist"; its histories become the
            // defects to act on.
            this.mlist = ((InfoForCommit) getIntent().getSerializableExtra("mlist")).getHistories();
            if (getIntent().getBooleanExtra("isBatch", false)) {//如果是批量处理,不显示图片
                imageContainer.setVisibility(View.GONE);
            }

            defectType = getIntent().getIntExtra("defectType", -1);
            String operateResult = getIntent().getStringExtra("operation");

            // The handling sections (content, result, time, fault type) appear only when the first
            // defect's state or name is "dutyPerson". In batch mode the fault type and result line
            // stay hidden.
            if ("dutyPerson".equals(mlist.get(0).getProcInsState()) ||
                    "dutyPerson".equals(mlist.get(0).getProcInsName())) {
                llHandContains.setVisibility(View.VISIBLE);
                // Prefills the handling content from the first defect so an earlier saved entry
                // can be edited.
                handleContent.setText(this.mlist.get(0).getDealContent());

                llHandResultContains.setVisibility(View.VISIBLE);
                //如果是批量处理，不显示处理结果
                if (!getIntent().getBooleanExtra("isBatch", false)) {
                    flawTypeContainer.setVisibility(View.VISIBLE);
                    tvResultLine.setVisibility(View.VISIBLE);
                }

                llHandTimeContais.setVisibility(View.VISIBLE);
                tvTimeLine.setVisibility(View.VISIBLE);

                flawTypeLine.setVisibility(View.VISIBLE);

                if (operateResult != null) {
                    // Operation "1" hides every handling section again but still keeps the
                    // prefilled text, so requestCommit can send it.
                    if (operateResult.equals("1")) {
                        llHandContains.setVisibility(View.GONE);
                        handleContent.setText(this.mlist.get(0).getDealContent());
                        llHandResultContains.setVisibility(View.GONE);
                        flawTypeContainer.setVisibility(View.GONE);
                        llHandTimeContais.setVisibility(View.GONE);
                        tvResultLine.setVisibility(View.GONE);
                        tvTimeLine.setVisibility(View.GONE);
                        flawTypeLine.setVisibility(View.GONE);
                    }
                }

            }
        }


        String resultDescForWorkTickets = getIntent().getStringExtra("values");
        operateValue = resultDescForWorkTickets;
        /**
         * values来区分操作的具体行为
         */
        if (resultDescForWorkTickets != null) {
            // "false" or "back" hides both the person row and all handling sections; this relies
            // on mlist from the not-new path.
            if (resultDescForWorkTickets.equals("false") || operateValue.equals("back")) {
                llPersonContains.setVisibility(View.GONE);
                llHandContains.setVisibility(View.GONE);
                handleContent.setText(this.mlist.get(0).getDealContent());
                llHandResultContains.setVisibility(View.GONE);
                flawTypeContainer.setVisibility(View.GONE);
                llHandTimeContais.setVisibility(View.GONE);
                tvResultLine.setVisibility(View.GONE);
                tvTimeLine.setVisibility(View.GONE);
                flawTypeLine.setVisibility(View.GONE);
            } else {
                String operation = getIntent().getStringExtra("operation");
                // Otherwise operation "2", or "3" when defectType is 4, hides only the person row.
                // These are the branches of requestCommit that send no chosen assignee.
                if (operation.equals("2")) {
                    llPersonContains.setVisibility(View.GONE);
                } else if (defectType == 4 && getIntent().getStringExtra("operation").equals("3")) {
                    llPersonContains.setVisibility(View.GONE);
                }
            }
        }
        mUserListDialog = new UserListDialog(this, getResources().getString(R.string.employee_selection), person);
        mUserListDialog.setCanceledOnTouchOutside(false);

        // Writes the chosen item's name into tvResult; showOpeResultItem sets the listener so
        // onSelect receives the id.
        mResultDialog = new UserListDialog(this, getResources().getString(R.string.processing_result_selection), tvResult);
        mResultDialog.setCanceledOnTouchOutside(true);

        llChooseResult = (LinearLayout) findViewById(R.id.ll_choose_result);
        llChooseResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpeResultItem();
            }
        });
        flawType = (LinearLayout) findViewById(R.id.ll_choose_flaw_type);
        flawType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first of two requests: this asks for device types, and the 1517 reply
                // triggers the fault-type request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("sId", stationId);
                if (!defectMgr.requestDefectInfo(DefectReqType.DEVICE_TYPE, mHandler, mUrl, params)) {
                    Toast.makeText(DefectCommitActivity.this, getResources().getString(R.string.obtaining_device_type_list_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // In batch mode the fault type cannot be chosen, so picHanle sends the default id.
        if (getIntent().getBooleanExtra("isBatch", false)) {//如果是批量处理不显示故障类型
            flawType.setVisibility(View.GONE);
        }

        llChooseResultTime = (LinearLayout) findViewById(R.id.ll_choose_result_time);
        llChooseResultTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
            }
        });

        mUrl = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        mStationId = LocalData.getInstance().getStationId();
        // These extras replace the field defaults and may be null if the caller did not send them.
        defectStatus = getIntent().getStringExtra("defectStatus");
        ifJiaojie = getIntent().getStringExtra("ifJiaojie");//当前操作人是否是交接人
    }

    /**
     * 监测文字变化的监听事件，实现按钮状态的 变化
     */
    TextWatcher textWatcher = new TextWatcher() {
        private String nums;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                commit.setBackgroundResource(R.drawable.bg_defect_commit);
                commit.setClickable(true);
            } else {
                commit.setBackgroundResource(R.drawable.bg_asset_report_cancle);
                commit.setClickable(false);
            }

            nums = "(" + s.length() + "/1000)";
            textNums.setText(nums);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Updates only the counter for the handling content; it does not affect the commit button.
     */
    TextWatcher resultWatcher = new TextWatcher() {
        private String nums;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            nums = "(" + s.length() + "/1000)";
            resultNums.setText(nums);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onResume() {
        // Moves focus to the person TextView so the edit fields do not take focus and raise the
        // keyboard when the screen returns.
        super.onResume();
        Utils.umengOnResume(this);
        hideKeyboard();

        person.setFocusable(true);
        person.setFocusableInTouchMode(true);
        person.requestFocus();
        person.requestFocusFromTouch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    /*
    *收起键盘
    *
    */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //提交缺陷，包括很多情况
    private void requestCommit() {
        // 提交给服务器的操作类型
        String jobType;
        HashMap<String, String> params = new HashMap<String, String>();

        String operation = getIntent().getStringExtra("operation");//点击操作时传入的固定值
        String id = "";
        String procId = "";
        // For example, dfIds A, B and C give "A,B,C", with the procIds joined the same way. An
        // empty mlist leaves both strings as "".
        for (int i = 0; i < mlist.size(); i++) {
            if (i == mlist.size() - 1) {
                id += mlist.get(i).getDfId();
                procId += mlist.get(i).getProcInsId();
            } else {
                id += mlist.get(i).getDfId() + ",";
                procId += mlist.get(i).getProcInsId() + ",";
            }
        }
        // Starts as the dfIds; several branches replace it with procId or remove it.
        params.put("batchProcInsIds", id);
        // "" when no person was picked or workerList is empty.
        params.put("assignee", getUserLoginName(chooseName));
        params.put("keys", "isPass");
        //---------提交不同业务类型的代码，往 params 中增加不同业务需要的内容
        switch (defectType) {
            case 0:
                //草稿
                params.put("batchSubmitIds", id);
                // A draft sends jobType "1" for operation "0" and "0" for anything else.
                jobType = "0".equals(operation) ? String.valueOf(1) : String.valueOf(0);
                break;
            case 1:
                // This replaces the dfIds put above with the process instance ids for every case-1
                // path.
                params.put("batchProcInsIds", procId);
                if (operateValue.equals("true")) {
                    if ("0".equals(operation)) {
                        jobType = String.valueOf(1);
                        params.put("businessKey", id);
                        params.put("action", "executWrite");
                    } else if ("1".equals(operation)) {
                        // A hand-over identifies the task by taskId and businessKey, so the batch
                        // keys are dropped.
                        params.remove("keys");
                        params.remove("batchProcInsIds");
                        params.put("taskId", id);
                        params.put("businessKey", id);
                        jobType = String.valueOf(4);
                    } else {
                        jobType = "";
                    }
                } else {
                    jobType = "";
                }
                // Checked after the branch above, so "false" always ends at jobType 5 with the
                // assignee cleared.
                if (operateValue.equals("false")) {
                    jobType = String.valueOf(5);
                    params.put("assignee", "");
                    params.put("batchProcInsIds", procId);
                    params.put("businessKey", id);
                }
                break;
            case 2:
                // Case 2 outcomes: "true" with "0" gives jobType 2, "true" with "1" gives 4,
                // "back" gives 0 with no assignee, and anything else gives 6 with an empty
                // assignee.
                if (operateValue.equals("true") && "0".equals(operation)) {//表示通过
                    jobType = String.valueOf(2);
                    params.put("batchSubmitIds", id);
                    params.put("batchProcInsIds", procId);
                    params.put("currentStep", "dutyMonitorExamine");
                } else if (operateValue.equals("true") && "1".equals(operation)) {//表示交接
                    params.remove("keys");
                    params.remove("batchProcInsIds");
                    params.put("taskId", id);
                    params.put("businessKey", id);
                    jobType = String.valueOf(4);
                } else if (operateValue.equals("back")) {
                    params.remove("batchProcInsIds");
                    params.remove("assignee");
                    params.put("businessKey", id);
                    jobType = String.valueOf(0);
                } else {
                    jobType = String.valueOf(6);
                    params.put("assignee", "");
                    params.put("batchProcInsIds", procId);
                    params.put("businessKey", id);
                }
                break;
            case 3:
                // Case 3 sends the chosen result, time and handling content. "back" gives 0,
                // another non-"true" value gives 6, "1" hands over, and "2" saves as a draft with
                // an empty jobType.
                if (operateValue.equals("true") && "0".equals(operation)) {
                    jobType = String.valueOf(3);
                    params.put("dealResult", chooseResult);
                    params.put("dealTime", chooseTime);
                    params.put("businessKey", id);
                    params.put("batchProcInsIds", procId);
                    params.put("dealContent", handleContent.getText().toString());
                    params.put("action", "dutyPersonFault");
                } else if (!operateValue.equals("true")) {
                    if (operateValue.equals("back")) {
                        params.put("dealContent", handleContent.getText().toString());
                        params.put("businessKey", id);
                        jobType = String.valueOf(0);
                    } else {
                        jobType = String.valueOf(6);
                        params.put("dealContent", handleContent.getText().toString());
                        params.put("batchProcInsIds", procId);
                        params.put("businessKey", id);
                        params.put("action", "dutyMonitorExamineFault");
                    }
                } else if ("1".equals(operation)) {
                    params.remove("keys");
                    params.remove("batchProcInsIds");
                    params.put("dealContent", handleContent.getText().toString());
                    params.put("taskId", id);
                    params.put("businessKey", id);
                    jobType = String.valueOf(4);
                } else {
                    if ("2".equals(operation)) {//表示保存
                        params.put("businessKey", id);
                        params.put("batchProcInsIds", procId);
                        params.put("dealResult", chooseResult);
                        params.put("dealTime", chooseTime);
                        params.put("dealContent", handleContent.getText().toString());
                        params.put("save", "true");
                        params.put("taskDefKey", "dutyPerson");
                    }
                    jobType = "";
                }
                break;
            case 4:
                // Case 4 follows the same rules for non-"true" values and "1". Operation "2" saves
                // with result "0" and the current time, and "3" sends jobType 7 for a confirmation
                // with an empty assignee.
                if (!operateValue.equals("true")) {
                    if (operateValue.equals("back")) {
                        params.put("businessKey", id);
                        jobType = String.valueOf(0);
                    } else {
                        jobType = String.valueOf(6);
                        params.put("batchProcInsIds", procId);
                        params.put("businessKey", id);
                        params.put("action", "dutyMonitorExamineFault");
                    }
                } else if ("1".equals(operation)) {
                    params.remove("keys");
                    params.remove("batchProcInsIds");
                    params.put("taskId", id);
                    params.put("businessKey", id);
                    jobType = String.valueOf(4);
                } else if ("2".equals(operation)) {
                    params.put("businessKey", id);
                    params.put("batchProcInsIds", procId);
                    params.put("dealResult", "0");
                    // This time uses Utils' minute format rather than chooseTime.
                    params.put("dealTime",
                            Utils.getFormatTimeYYMMDDHHmm(System.currentTimeMillis()));
                    params.put("save", "true");
                    params.put("taskDefKey", "dutyPerson");
                    jobType = "";
                } else if ("3".equals(operation)) {
                    params.put("taskName", "值长确认消缺");
                    params.put("assignee", "");
                    jobType = String.valueOf(7);
                    params.put("taskDefKey", "dutyMonitorConfirm");
                    params.put("businessKey", id);
                    params.put("batchProcInsIds", procId);
                    params.put("action", "dutyMonitorConfirmFault");
                } else {
                    jobType = "";
                }
                break;
            default:
                jobType = "";
                break;
        }
        // 有指派人时附带指派类型
        if (!TextUtils.isEmpty(params.get("assignee"))) {
            params.put("assignType", mUserregistesite);
        }
        params.put("values", operateValue);
        params.put("sId", LocalData.getInstance().getStationId());

        // The opinion text and jobType travel as a one-element list alongside the map.
        InfoForQuery query = new InfoForQuery();
        query.setTaskDesc(content.getText().toString());
        query.setTaskOperation(jobType);
        List<InfoForQuery> infoForQueries = new ArrayList<InfoForQuery>();
        infoForQueries.add(query);

        // This URL is read with an empty key, so it can differ from mUrl.
        String url = LocalData.getInstance().getXmppAppKpiIp("");
        // Raises the counter once; it is lowered here if sending fails, or in mHandler when the
        // reply arrives.
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        if (defectType == 0) {
            if (!defectMgr.requestDefectInfoWithObject2(DefectReqType.CAOGAO_START, mHandler, url, params, infoForQueries)) {
                mCustomProgressDialogManager.decrease();
                Toast.makeText(DefectCommitActivity.this, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            if ("1".equals(operation)) {
                if (!defectMgr.requestDefectInfoWithObject2(DefectReqType.DEFECT_HAND_OVER, mHandler, url, params,
                        infoForQueries)) {
                    mCustomProgressDialogManager.decrease();
                    Toast.makeText(DefectCommitActivity.this, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
                }
            } else if ("back".equals(operateValue)) {
                if (!defectMgr.requestDefectInfoWithObject2(DefectReqType.DEFECT_REJECT, mHandler, url, params,
                        infoForQueries)) {
                    mCustomProgressDialogManager.decrease();
                    Toast.makeText(DefectCommitActivity.this, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!defectMgr.requestDefectInfoWithObject2(DefectReqType.DEFECT_COMMIT, mHandler, url, params,
                        infoForQueries)) {
                    mCustomProgressDialogManager.decrease();
                    Toast.makeText(DefectCommitActivity.this, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    //上传图片到服务器
    private boolean upLoadAttachments(String id) {
        String tempPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath()
                : this.getCacheDir().getAbsolutePath();
        String filePath =
                tempPath + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + stationId + File.separator + "DefectsCompressing" + File.separator;
        return defectMgr.uploadAttachment(mHandler, mUrl, id, mCompressPicPath, filePath);
    }

    //缺陷提交后，图片的处理逻辑
    private void picHanle() {
        String defId;
        // The fault-type id is null when no type was chosen, the list was never loaded, or the
        // name is not in it; "500000" is then sent in its place.
        if (!TextUtils.isEmpty(flawTypeStr.getText())) {
            if (defTypeList != null) {
                defId = getIdByName(flawTypeStr.getText().toString(), defTypeList);
            } else {
                defId = null;
            }
        } else {
            defId = null;
        }
        /**
         * 原先有图片而现在没有图片时传"1"，否则传"0"
         */
        if (getIntent().getBooleanExtra("uploadHasPic", true)) {
            if (!mHasPic) {
                // For example, uploadHasPic is true (the default) and the user removed the picture
                // with a long press, so mHasPic is false and "1" is sent.
                defectMgr.deleteDefectPic(mHandler, defId == null ? "500000" : defId, mUrl, mlist.get(0).getDfId(), "1");
            } else {
                defectMgr.deleteDefectPic(mHandler, defId == null ? "500000" : defId, mUrl, mlist.get(0).getDfId(), "0");
            }
        } else {
            defectMgr.deleteDefectPic(mHandler, defId == null ? "500000" : defId, mUrl, mlist.get(0).getDfId(), "0");
        }

        // Batch actions (more than one defect) never upload, even with a picture.
        if ((mlist.size() == 1) && !isNew) {
            String dfId = mlist.get(0).getDfId();
            if (dfId != null && mHasPic) {
                //在提交成功后，上传故障图片
                upLoadAttachments(dfId);
            }
        }
    }

    /**
     * A null result is ignored and the screen stays open. A failure shows the server message too
     * and leaves the screen open so the user can retry.
     */
    private void handleResult(DefectCommitResult defectCommitResult) {
        if (defectCommitResult == null) {
            return;
        }

        if (defectCommitResult.getRetCode() == ServerRet.OK) {
            picHanle();
            Toast.makeText(DefectCommitActivity.this, R.string.operation_succeeded, Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(defectCommitResult.getMessage())) {
                Toast.makeText(DefectCommitActivity.this, defectCommitResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
            finish();
        } else {
            Toast.makeText(DefectCommitActivity.this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(defectCommitResult.getMessage())) {
                Toast.makeText(DefectCommitActivity.this, defectCommitResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as handleResult, but without the server message toast.
     */
    private void handleCaogao(DefectCommitResult defectCommitResult) {
        if (defectCommitResult == null) {
            return;
        }

        if (defectCommitResult.getRetCode() == ServerRet.OK) {
            picHanle();
            Toast.makeText(DefectCommitActivity.this, R.string.operation_succeeded, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(DefectCommitActivity.this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as handleCaogao, for the hand-over reply.
     */
    private void handleHandOver(DefectCommitResult defectCommitResult) {
        if (defectCommitResult == null) {
            return;
        }

        if (defectCommitResult.getRetCode() == ServerRet.OK) {
            picHanle();
            Toast.makeText(DefectCommitActivity.this, R.string.operation_succeeded, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(DefectCommitActivity.this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as handleCaogao, for the reject reply.
     */
    private void handleReject(DefectCommitResult defectCommitResult) {
        if (defectCommitResult == null) {
            return;
        }

        if (defectCommitResult.getRetCode() == ServerRet.OK) {
            picHanle();
            Toast.makeText(DefectCommitActivity.this, R.string.operation_succeeded, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(DefectCommitActivity.this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showUserPicker() {
        String stateStr = defectStatus;
        if ("todoSubmit".equals(defectStatus)) {//草稿状态按 write 请求人员列表
            stateStr = "write";
        }
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        if (!defectMgr.requestWorkers(mStationId, mHandler, mUrl, stateStr, ifJiaojie, true)) {
            mCustomProgressDialogManager.decrease();
            Toast.makeText(DefectCommitActivity.this, R.string.personnel_list_obtaining_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds devType only once deviceTypeList is loaded; its value is null when the deviceType extra
     * is absent or unmatched.
     */
    private void showDefTypePicker() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sId", stationId);
        if (deviceTypeList != null) {
            params.put("devType", getIdByName(getIntent().getStringExtra("deviceType"), deviceTypeList));
        }
        if (!defectMgr.requestDefectInfo(DefectReqType.DEFECT_REASON, mHandler, mUrl, params)) {
            Toast.makeText(DefectCommitActivity.this, R.string.fault_type_list_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search that returns the id of the first exact name match. It returns null for an
     * empty name or no match, and needs a non-null list whenever the name is non-empty.
     */
    private String getIdByName(String name, List<PickerBean> list) {
        String ret = null;
        if (!TextUtils.isEmpty(name)) {
            Iterator<PickerBean> it = list.iterator();
            while (it.hasNext()) {
                PickerBean bean = it.next();
                if (bean.getName().equals(name)) {
                    ret = bean.getId();
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Reuses PlantWorker as the item model, with ids "0", "1" and "2". The "0" item is offered
     * only for operation "2".
     */
    private void showOpeResultItem() {
        List<PlantWorker> workers = new ArrayList<PlantWorker>();
        if (getIntent().getStringExtra("operation").equals("2")) {
            workers.add(new PlantWorker("0", getResources().getString(R.string.not_fully_eliminated),
                    getResources().getString(R.string.not_fully_eliminated), null, null));
        }
        workers.add(new PlantWorker("1", getResources().getString(R.string.fully_eliminated),
                getResources().getString(R.string.fully_eliminated), null, null));
        workers.add(new PlantWorker("2", getResources().getString(R.string.not_processed),
                getResources().getString(R.string.not_processed), null, null));
        mResultDialog.setListener(this);
        mResultDialog.setData(workers, tvResult.getText().toString());
        mResultDialog.show();
    }

    @Override
    public void onSelect(String name, String id) {
        // Only the result dialog registers this activity as its listener, so the id always comes
        // from showOpeResultItem's items.
        chooseResult = id;
    }

    @Override
    public void onDateListener(long date) {
        // Keeps two forms of one instant: the LocaleZh format to send and the Utils format to
        // display.
        chooseTime = LocaleZh.getFormatTimeMMMddyyyyHHmmss(date);
        tvTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(date));
    }

    @Override
    public void onTimeListener(long time) {
        chooseTime = LocaleZh.getFormatTimeMMMddyyyyHHmmss(time);
        tvTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(time));
    }

    /**
     * The "submit" and "tijiao" titles both give the reviewer label, the exchange title gives the
     * handover label, and any other title gives the executor label.
     */
    private void setPersonWithTile(String title) {
        String shenhe = getResources().getString(R.string.defect_tijiao);
        String shenhe2 = getResources().getString(R.string.defect_submit);
        String jiaojie2 = getResources().getString(R.string.defect_exchange);
        if ((title.equals(shenhe)) || (title.equals(shenhe2))) {
            tvPersonChoose.setText(getResources().getString(R.string.defect_shenheren));
        } else if (title.equals(jiaojie2)) {
            tvPersonChoose.setText(getResources().getString(R.string.defect_jiaojieren));
        } else {
            tvPersonChoose.setText(getResources().getString(R.string.defect_zhixingren));
        }
    }

    /**
     * Maps a display name to its login name by exact match; it returns "" when the list is empty
     * or nothing matches.
     */
    private String getUserLoginName(String displayName) {
        if (workerList == null || workerList.size() == 0) {
            return "";
        }
        for (PlantWorker s : workerList) {
            if (s.getmName().equals(displayName)) {
                return s.getmUserName();
            }
        }
        return "";
    }

    private String getUserName(String displayName) {
        if (workerList == null || workerList.size() == 0) {
            return "";
        }
        for (PlantWorker s : workerList) {
            if (s.getmUserName().equals(displayName)) {
                return s.getmName();
            }
        }
        return "";
    }

    /**
     * Request 2801 is the worker picker, 5002 the gallery, and 5001 the camera. A cancelled or
     * data-less result leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 2801) &&
                (resultCode == Activity.RESULT_OK) && (data != null)) {
            //选择人员的页面
            chooseName = data.getStringExtra("selectName");
            chooseUserName = data.getStringExtra("mName");
            mUserregistesite = data.getStringExtra("mUserregistesite");
            person.setText(chooseName);
        } else if (requestCode == 5002 && resultCode == Activity.RESULT_OK && data != null) {
            // Queries the DATA column to get a real file path for the picked image, which
            // CompressFile decodes.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Uri selectedImage = data.getData();
            //从图库选取图片
            String picturePath;
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                mFilePath = picturePath;

                // mHasPic is set at once; CompressFile resets it if decoding fails.
                new CompressFile().execute();
                Toast.makeText(DefectCommitActivity.this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
                mHasPic = true;
                cursor.close();
            } else {
                Log.i(TAG, "onActivityResult: cursor is null");
            }
        } else if ((requestCode == 5001) &&
                (resultCode == Activity.RESULT_OK)) {
            // The camera wrote to the file from getFile, already stored in mFilePath, so the
            // intent data is not needed.
            new CompressFile().execute();
            Toast.makeText(DefectCommitActivity.this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
            mHasPic = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10001 pairs with the camera permission check; when all permissions are granted, the
        // chooser opens as if the tap had succeeded.
        if (requestCode == 10001) {
            //判断是否有权限
            if (PermissionUtils.verifyPermissions(grantResults) &&
                    PermissionUtils.verifyPermissions(this, PermissionUtils.cameraPermissions)) {
                //有权限，继续原来的交互
                popupWindow.showAtLocation((View) findViewById(R.id.ll_container), Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                PermissionUtils.showMissingPermissionDialog(this);
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and bracket mCompressing, which the
     * commit button checks. The background step decodes mFilePath, fixes the rotation, scales the
     * image and saves the copy path in mCompressPicPath.
     */
    private class CompressFile extends AsyncTask<Object, Object, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCompressing = true;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            File picFile = new File(mFilePath);
            Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
            int orientation = Utils.getPictureDegree(picFile.getAbsolutePath());
            if (bitmap == null) {
                // The decode returns null for an unreadable or non-image file; returning false
                // resets the picture state in onPostExecute.
                return false;
            }
            if (orientation != 0) {
                bitmap = Utils.rotaingPic(orientation, bitmap);
            }
            // Scales against a 720 by 1080 bound before saving under the Defects directory with a
            // timestamped name.
            bitmap = ImageFactory.ratio(bitmap, 720f, 1080f);
            String dir = File.separator + "Defects";
            mCompressPicPath = com.altania.wapp.ui.common.Utils.saveFile(bitmap, Utils.getFormatTimeYYMMDDHHmmss3(
                    System.currentTimeMillis()) + "_defect_compress.jpg", dir);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            mCompressing = false;
            // On failure it restores the placeholder and clears both the compressed path and
            // mHasPic, so commit and upload treat the defect as having no picture.
            if (!aBoolean) {
                mPicView.setImageResource(R.drawable.gis_pic);
                mCompressPicPath = "";
                mHasPic = false;
                return;
            }
            // The preview is a 120 by 120 thumbnail of the original file, not of the compressed
            // copy.
            Bitmap bitmap = Utils.getImageThumbnail(mFilePath, 120, 120);
            mPicView.setImageBitmap(bitmap);
            Toast.makeText(DefectCommitActivity.this, R.string.image_compression_succeeded, Toast.LENGTH_SHORT).show();
        }
    }
}
