/*
 * Screen for acting on one defect, or on a batch of them. It collects a description, an optional
 * photo and, depending on intent extras, a handling result, a handling time and a fault type. For
 * a new defect it hands these back to the caller as a result; otherwise requestCommit sends a
 * workflow step to the server. The extras read in onCreate decide which rows are visible and which
 * request requestCommit builds. Every server call goes through DefectMgrImpl with mHandler as the
 * callback, and each reply comes back there keyed by a numeric what code. Photos from the camera
 * or the album pass through CompressFile before mHasPic turns true, and after a successful commit
 * picHanle calls deleteDefectPic and may upload the compressed picture.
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
import com.altania.wapp.business.defect.BestSuitableAssianBean;
import com.altania.wapp.business.defect.DefectDetail;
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
import java.util.List;
import java.util.Map;

/**
 * Registered as the listener for the result dialog's selection, and for the date and time
 * callbacks of DatePickerForDefects, so that the chosen result and time land in chooseResult and
 * chooseTime.
 */
public class DefectCommitActivityATeSi extends Activity implements UserListDialog.OnSelectListener, DatePickerForDefects.OnDateFinish, DatePickerForDefects.OntimeFinish
{
    private static final String TAG = "DefectCommitActivity";

    private ImageView choose;

    private ImageView back;

    private PickerDialog defTypePickerDialog;

    private ImageView mPicView;

    private ContainsEmojiEditText content;

    private ContainsEmojiEditText handleContent;

    private Button commit;

    private UserListDialog mUserListDialog;

    private TextView person;

    private LinearLayout imageContainer;

    private File mFile;

    private Uri mFileUri;

    private String mFilePath;

    /**
     * Replaced in onCreate by the "ifJiaojie" extra, which may be null, and passed unchanged to
     * requestWorkers when the staff list is fetched.
     */
    private String ifJiaojie = "false";

    private String mCompressPicPath;

    private SelectPicPopupWindow popupWindow;

    private TextView headTitle;

    private String chooseName;

    private String chooseUserName;

    private String mUserregistesite;

    private TextView tvPersonChoose;

    private LinearLayout flawTypeContainer;

    private LinearLayout llChooseContains;

    private TextView tvResultLine;

    private TextView tvTimeLine;

    private TextView flawTypeLine;

    private LinearLayout llHandResultContains;

    private LinearLayout llHandTimeContais;

    private LinearLayout llHandContains;

    private LinearLayout llChooseResult;

    private LinearLayout llChooseResultTime;

    private TextView tvResult;

    private boolean isNew;

    private TextView tvTime;

    /**
     * Sent as dealResult when defectType is 3. It is overwritten by onSelect with the id of the
     * picked item ("0", "1" or "2"), and its default matches the id of the fully_eliminated
     * option.
     */
    private String chooseResult = "1";

    /**
     * Read from the "defectType" extra with -1 as the default. It picks the branch of
     * requestCommit, and the value 0 also selects the CAOGAO_START request type.
     */
    private int defectType;

    /**
     * Overwritten in onCreate by the "values" extra, which can be null. Its values "true", "false"
     * and "back" steer both the rows hidden in onCreate and the branches of requestCommit.
     */
    private String operateValue = "not know";

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private DefectMgrImpl defectMgr;

    private Context mcontext;

    private LinearLayout flawType;

    private TextView flawTypeStr;

    private String mUrl;

    private String mStationId;

    /**
     * Set from the "defectStatus" extra. requestCommit switches on it as a String, so it must be
     * non-null by the time a commit is sent.
     */
    private String defectStatus = "";

    private List<PickerBean> deviceTypeList;

    private List<PickerBean> defTypeList;

    private DatePickerForDefects datePicker;

    /**
     * Kept in the server's format, which differs from the one shown in tvTime. It starts at the
     * moment the activity is built and is replaced by onDateListener or onTimeListener.
     */
    private String chooseTime = LocaleZh.getFormatTimeMMMddyyyyHHmmss(System.currentTimeMillis());

    private TextView textNums;

    private TextView resultNums;

    /**
     * History entries of the defects being acted on. It is only set when "newDefect" is false, and
     * the code reads entry 0 as the representative of the whole batch.
     */
    private List<DefectHistoryList.DefectHistory> mlist;

    /**
     * Sent as the "values" entry instead of operateValue for the coordinate statuses, and for
     * chiefOperatorConfirm when operateValue is "back".
     */
    private String userChoose;

    private DefectDetail mDefectDetail;

    private String stationId;

    /**
     * Filled from the 1507 reply. getUserLoginName and getUserName translate between display names
     * and login names by scanning it.
     */
    private List<PlantWorker> workerList = new ArrayList<PlantWorker>();

    private UserListDialog mResultDialog;

    /**
     * Its visibility decides whether the commit click insists on a chosen person before going on.
     */
    private LinearLayout llPersonContains;

    /**
     * Receives every reply that DefectMgrImpl posts for this screen. Before looking at the what
     * code, each message broadcasts ACTION_DEFECTS_UPDATE, so listeners are told even for lookups
     * and failures. The cases that were paired with a progress plus() call decrease() only when
     * msg.obj has the expected type.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            Intent intent = new Intent("ACTION_DEFECTS_UPDATE");
            sendBroadcast(intent);
            //取出传递过来的数据
            switch (msg.what)
            {
                // Reply to a CAOGAO_START style submission. handleCaogao finishes the screen on
                // success.
                case 1510:
                    if (msg.obj instanceof DefectCommitResult)
                    {
                        mCustomProgressDialogManager.decrease();
                        DefectCommitResult obj = (DefectCommitResult)msg.obj;
                        handleCaogao(obj);
                    }
                    break;
                // handleResult shows the server message as a second toast, and only on success
                // does it run picHanle and finish.
                case 1505:
                    if (msg.obj instanceof DefectCommitResult)
                    {
                        mCustomProgressDialogManager.decrease();
                        DefectCommitResult obj = (DefectCommitResult)msg.obj;
                        handleResult(obj);
                    }
                    break;

                // 缺陷交接
                case 1511:
                    if (msg.obj instanceof DefectCommitResult)
                    {
                        mCustomProgressDialogManager.decrease();
                        DefectCommitResult obj = (DefectCommitResult)msg.obj;
                        handleHandOver(obj);
                    }
                    break;

                // 缺陷驳回
                case 1512:
                    if (msg.obj instanceof DefectCommitResult)
                    {
                        mCustomProgressDialogManager.decrease();
                        DefectCommitResult obj = (DefectCommitResult)msg.obj;
                        handleReject(obj);
                    }
                    break;

                // On success the fetched list is stored and WorkerPickerActivity opens with
                // request code 2801, which onActivityResult matches to read back the chosen
                // person. The current name and the user name are passed along so the picker can
                // mark the present choice.
                case 1507:
                    if (msg.obj instanceof UserList)
                    {
                        mCustomProgressDialogManager.decrease();
                        UserList obj = (UserList)msg.obj;
                        if (ServerRet.OK == obj.getRetCode())
                        {
                            // Must be stored before the picker opens, because getUserLoginName
                            // later maps the picked display name back to a login name through this
                            // list.
                            workerList = obj.getUserList();
                            Intent intent1 = new Intent();
                            intent1.putExtra("workerList", (Serializable)workerList);
                            intent1.putExtra("selectName", TextUtils.isEmpty(person.getText()) ? null : person.getText().toString());
                            intent1.putExtra("mUserregistesite", mUserregistesite);
                            intent1.putExtra("title", getResources().getString(R.string.select_staff));
                            intent1.putExtra("userName", chooseUserName);
                            intent1.setClass(DefectCommitActivityATeSi.this, WorkerPickerActivity.class);
                            startActivityForResult(intent1, 2801);
                        }
                        else
                        {
                            Toast.makeText(DefectCommitActivityATeSi.this, "网络状况不佳，暂时无法获取人员列表",
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                // First step of the fault-type lookup started from the flawType row. No progress
                // plus() was made for it, so there is no decrease() here. showDefTypePicker uses
                // the device types to ask for the matching fault reasons.
                case 1517:
                    if (msg.obj instanceof DeviceTypeList)
                    {
                        DeviceTypeList obj = (DeviceTypeList)msg.obj;
                        if (ServerRet.OK == obj.getRetCode())
                        {
                            Log.i(TAG, "getDevTypeList Success");
                            deviceTypeList = obj.getDevTypeList();
                            showDefTypePicker();
                        }
                        else
                        {
                            Toast.makeText(DefectCommitActivityATeSi.this, "网络状况不佳，暂时无法获取设备类型列表",
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Second step of the chain. The reasons list becomes defTypeList, which picHanle
                // later searches to turn the shown fault name into an id, and the picker opens
                // preselecting the current text.
                case 1518:
                    if (msg.obj instanceof DefectReason)
                    {
                        DefectReason obj = (DefectReason)msg.obj;
                        if (ServerRet.OK == obj.getRetCode())
                        {
                            Log.i(TAG, "getDefectTypeList Success");
                            defTypeList = obj.getReasonList();
                            defTypePickerDialog.setData(defTypeList, flawTypeStr.getText().toString());
                            defTypePickerDialog.show();
                        }
                        else
                        {
                            Toast.makeText(DefectCommitActivityATeSi.this, "网络状况不佳，暂时无法获取故障类型列表",
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Upload reply. mFile is only set when the screen was opened with a picture path,
                // so for photos taken here nothing is deleted.
                case 1515:
                    Log.i(TAG, "upLoadMessageReturn");
                    if (msg.obj instanceof UploadAttachmentRet)
                    {
                        UploadAttachmentRet obj = (UploadAttachmentRet)msg.obj;
                        if (ServerRet.OK == obj.getRetCode())
                        {
                            // 如果上传成功删除创建的图片
                            if (mFile != null)
                            {
                                mFile.delete();
                            }
                            Log.i(TAG, "UploadAttachmentSuccess");
                            Toast.makeText(DefectCommitActivityATeSi.this, R.string.attachment_images_uploaded,
                                Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(DefectCommitActivityATeSi.this, R.string.attachment_images_uploaded_failed,
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                // Takes the suggested assignee and registration site as the choice, then sends the
                // commit with them through requestCommit.
                case 1523:
                    if (msg.obj instanceof BestSuitableAssianBean)
                    {
                        BestSuitableAssianBean result = (BestSuitableAssianBean)msg.obj;
                        if (result.getRetCode() == ServerRet.OK)
                        {
                            chooseName = result.getUserName();
                            mUserregistesite = result.getRegistSite();
                            requestCommit();
                        }
                        else
                        {
                            Toast.makeText(DefectCommitActivityATeSi.this, "无法获取最佳指派人员", Toast.LENGTH_SHORT)
                                .show();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Watches the description field. An empty description greys out the commit button and makes it
     * unclickable, and any text re-enables it. The counter is rebuilt on every change; for
     * example, 12 characters give "(12/1000)".
     */
    TextWatcher textWatcher = new TextWatcher()
    {
        private String nums;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (s.length() > 0)
            {
                commit.setBackgroundResource(R.drawable.bg_defect_commit);
                commit.setClickable(true);
            }
            else
            {
                commit.setBackgroundResource(R.drawable.bg_asset_report_cancle);
                commit.setClickable(false);
            }
            nums = "(" + s.length() + "/1000)";
            textNums.setText(nums);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Only updates the counter of the handling-content field. Unlike textWatcher it does not touch
     * the commit button.
     */
    TextWatcher resultWatcher = new TextWatcher()
    {

        private String nums;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            nums = "(" + s.length() + "/1000)";
            resultNums.setText(nums);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Request code for the camera intent. The camera writes to mFileUri, so onActivityResult only
     * needs to start compression on mFilePath.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 5001;

    /**
     * Request code for the album pick. onActivityResult resolves the returned content URI to a
     * file path before compressing.
     */
    private static final int REQUEST_CODE_CHOOSE_PIC = 5002;

    /**
     * True once a compressed picture is ready or was passed in. It switches the picture view
     * between the picker popup and the image browser, and it decides whether picHanle uploads.
     */
    private boolean mHasPic = false;

    /**
     * Set by CompressFile for the whole of its run. The commit click refuses to proceed while it
     * is true, so a half-written compressed file is never sent.
     */
    private boolean mCompressing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_commit);
        // Station id used for the lookup maps and in the upload directory. requestCommit reads the
        // station id again from LocalData at send time.
        stationId = LocalData.getInstance().getStationId();

        // Calls to the progress dialog are paired as show() plus plus(), later balanced by
        // decrease() in mHandler, or at once when a request cannot be started.
        mCustomProgressDialogManager = new CustomProgressDialogManager(this, false);

        mcontext = this;
        defectMgr = DefectMgrImpl.getInstance();
        // The popup offers two sources. The album returns a content URI, while the camera is given
        // a file to fill in.
        popupWindow = new SelectPicPopupWindow(this, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.bt_pop_album:
                        popupWindow.dismiss();
                        Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent1, REQUEST_CODE_CHOOSE_PIC);
                        break;
                    case R.id.bt_pop_camera:
                        popupWindow.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // getFile also stores the new file's path in mFilePath, so that
                        // CompressFile reads the same file once the camera returns.
                        File file = getFile();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            mFileUri =
                                FileProvider.getUriForFile(DefectCommitActivityATeSi.this,
                                    "com.altania.wapp.fileprovider",
                                    file);
                        }
                        else
                        {
                            mFileUri = Uri.fromFile(file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
                        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
                        break;
                    default:
                        break;
                }
            }
        });
        imageContainer = (LinearLayout)findViewById(R.id.ll_image_container);
        mPicView = (ImageView)findViewById(R.id.flaw_pic);
        mPicView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

                // Hides the keyboard before the popup or the browser shows, so that neither is
                // covered by it.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        0); // 强制隐藏键盘
                }

                // With no picture, a tap opens the source popup, but only when checkPermissions
                // reports that the camera permissions are held. With a picture, the tap opens the
                // browser on the original file at mFilePath, not on the compressed copy.
                if (!mHasPic)
                {
                    if (PermissionUtils.checkPermissions(DefectCommitActivityATeSi.this,
                        PermissionUtils.cameraPermissions))
                    {
                        popupWindow.showAtLocation((View) findViewById(R.id.ll_container), Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                else
                {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add("file://" + mFilePath);

                    ImageBrowseActivity.startActivity(DefectCommitActivityATeSi.this, list, 0);
                }
            }
        });
        // A long press does anything only when a picture is set, and it always returns true so
        // that no click follows the long press.
        mPicView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (mHasPic)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DefectCommitActivityATeSi.this);
                    // 设置Title的内容
                    builder.setTitle(R.string.delete_picture);
                    builder.setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                mPicView.setImageResource(R.drawable.gis_pic);
                                // This reset value is the same base folder string that onCreate
                                // treats as "no picture" when it reads the filePath extra. Passing
                                // it back on exit therefore keeps the caller and a later reopen in
                                // the no-picture state.
                                mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                                    + "FusionSolar" + File.separator + "Picture";
                                mCompressPicPath = "";
                                mHasPic = false;
                            }
                        });
                    builder.setNegativeButton(R.string.cancel_defect, null);
                    builder.show();
                }

                return true;
            }
        });

        flawTypeStr = (TextView)findViewById(R.id.tv_flaw_type);
        // Bound to flawTypeStr. The dialog is only filled and shown once the 1518 reply brings the
        // reasons list.
        defTypePickerDialog = new PickerDialog(this, getResources().getString(R.string.select_fault_type), flawTypeStr);
        defTypePickerDialog.setCanceledOnTouchOutside(true);

        // The caller passes either the base picture folder, meaning no picture, or a path to a
        // picture that is already compressed. The latter is used directly as mCompressPicPath
        // without running CompressFile again.
        mFilePath = getIntent().getStringExtra("filePath");
        if (mFilePath != null)
        {
            if (!mFilePath.equals(Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar"
                + File.separator + "Picture"))
            {
                mCompressPicPath = mFilePath;
                mFile = new File(mFilePath);
                if (mFile != null)
                {
                    mHasPic = true;
                    Picasso.with(DefectCommitActivityATeSi.this).load(mFile).into(mPicView);
                }

            }
            else
            {
                mPicView.setImageResource(R.drawable.gis_pic);
            }
        }

        llChooseContains = (LinearLayout)findViewById(R.id.ll_choose_contains);
        llChooseContains.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showUserPicker();
            }
        });
        tvResultLine = (TextView)findViewById(R.id.tv_result_line);
        tvTimeLine = (TextView)findViewById(R.id.tv_time_line);
        flawTypeLine = (TextView)findViewById(R.id.tv_flaw_type_line);
        llHandResultContains = (LinearLayout)findViewById(R.id.ll_hand_result_contains);
        llHandTimeContais = (LinearLayout)findViewById(R.id.ll_hand_time_contains);
        flawTypeContainer = (LinearLayout)findViewById(R.id.ll_flaw_type_contains);
        // One picker serves both the date and the time. Both callbacks land in this activity and
        // update chooseTime and tvTime together.
        datePicker = new DatePickerForDefects(mcontext, DefectCommitActivityATeSi.this, true);
        datePicker.setmOnTimeFinish(this);

        tvPersonChoose = (TextView)findViewById(R.id.tv_person_choose);
        person = (TextView)findViewById(R.id.tv_person);
        content = (ContainsEmojiEditText)findViewById(R.id.tv_content);
        llHandContains = (LinearLayout)findViewById(R.id.ll_handle_content_contains);
        handleContent = (ContainsEmojiEditText)findViewById(R.id.tv_handle_content);
        // Both watchers are attached after the views are found, and before any setText below, so
        // the counters and the commit button state follow text set later in onCreate.
        handleContent.addTextChangedListener(resultWatcher);
        commit = (Button)findViewById(R.id.bt_commit);
        content.addTextChangedListener(textWatcher);

        textNums = (TextView)findViewById(R.id.number_of_defect_text);

        resultNums = (TextView)findViewById(R.id.number_of_defect__result_text);

        headTitle = (TextView)findViewById(R.id.ctrl_common_titlebar_title);
        // The "title" extra is required: setPersonWithTile calls equals on it, so a missing title
        // throws a NullPointerException here.
        headTitle.setText(getIntent().getStringExtra("title"));
        setPersonWithTile(getIntent().getStringExtra("title"));
        tvResult = (TextView)findViewById(R.id.tv_processing_results);
        tvTime = (TextView)findViewById(R.id.tv_time);
        // The shown time uses a different format from chooseTime, which keeps the format the
        // server expects.
        tvTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
        TextView tv_position = (TextView)findViewById(R.id.tv_position);
        tv_position.setVisibility(View.GONE);

        llPersonContains = (LinearLayout)findViewById(R.id.ll_person_contains);

        back = (ImageView)findViewById(R.id.back);
        // Back returns result code 0 (RESULT_CANCELED), yet still hands over the picture paths so
        // that the caller keeps whatever picture state was chosen or cleared here.
        back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.putExtra("path", mFilePath);
                intent.putExtra("compressPicPath", mCompressPicPath);
                setResult(0, intent);
                finish();
            }
        });
        commit.setText(R.string.confirm);
        commit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Order of checks: a finished picture compression, then text; then, only when the
                // person row is visible, a chosen person; then either return the data to the
                // caller for a new defect or send the commit.
                if (mCompressing)
                {
                    Toast.makeText(DefectCommitActivityATeSi.this, R.string.wait_for_images_compressed,
                        Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(content.getText()))
                {
                    Toast.makeText(DefectCommitActivityATeSi.this, R.string.fill_circulation_opinions,
                        Toast.LENGTH_SHORT).show();
                }
                else if (llPersonContains.getVisibility() == View.VISIBLE)
                {
                    if (TextUtils.isEmpty(person.getText()))
                    {
                        Toast.makeText(DefectCommitActivityATeSi.this, R.string.select_staff, Toast.LENGTH_SHORT)
                            .show();
                        return;
                    }
                    else
                    {
                        // A new defect is not sent from here: the description, the person's login
                        // name, the site and both picture paths go back to the caller, which is
                        // expected to create the defect. If either text is empty, nothing happens.
                        if (isNew)
                        {
                            Intent intent = new Intent();
                            if (!(TextUtils.isEmpty(content.getText()) || TextUtils.isEmpty(person.getText())))
                            {
                                intent.putExtra("taskDesc", content.getText().toString());
                                // The display name is turned back into a login name through
                                // workerList. The result is "" when the list is empty or the name
                                // is not found.
                                intent.putExtra("userName", getUserLoginName(person.getText().toString()));
                                intent.putExtra("mUserregistesite", mUserregistesite);
                                intent.putExtra("path", mFilePath);
                                intent.putExtra("compressPicPath", mCompressPicPath);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                        else
                        {
                            requestCommit();
                        }

                    }
                }
                else
                {
                    if (isNew)
                    {
                        Intent intent = new Intent();
                        if (!(TextUtils.isEmpty(content.getText()) || TextUtils.isEmpty(person.getText())))
                        {
                            intent.putExtra("taskDesc", content.getText().toString());
                            intent.putExtra("userName", getUserLoginName(person.getText().toString()));
                            intent.putExtra("mUserregistesite", mUserregistesite);
                            intent.putExtra("path", mFilePath);
                            intent.putExtra("compressPicPath", mCompressPicPath);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    else
                    {
                        requestCommit();
                    }
                }
            }
        });
        // The button starts disabled until textWatcher sees some description text.
        commit.setClickable(false);
        choose = (ImageView)findViewById(R.id.iv_choose);

        // Only needed by requestCommit, which takes the assignee and its type from this detail for
        // the dutyOneConfirm and dutyTwoConfirm statuses.
        if (getIntent() != null && getIntent().getSerializableExtra("defectDetail") != null)
        {
            mDefectDetail = (DefectDetail)getIntent().getSerializableExtra("defectDetail");
        }

        if (getIntent().getBooleanExtra("newDefect", false))
        {
            isNew = true;
        }
        else
        {
            // For an existing defect the "mlist" extra must hold an InfoForCommit with at least
            // one history entry, because entry 0 is read here and later on.
            InfoForCommit infoForCommit = (InfoForCommit)getIntent().getSerializableExtra("mlist");
            mlist = infoForCommit.getHistories();
            // A batch has no single defect to attach a picture to, so the picture row is hidden.
            if (getIntent().getBooleanExtra("isBatch", false))
            {
                imageContainer.setVisibility(View.GONE);
            }
            defectType = getIntent().getIntExtra("defectType", -1);
            String operation = getIntent().getStringExtra("operation");
            // When entry 0's process state or name is one of the duty execution steps, the
            // handling content, result, time and fault type rows appear, and the content is
            // prefilled from the last entry. The fault type row stays hidden for a batch.
            if (("dutyPerson".equals(mlist.get(0).getProcInsState())) || "dutyOneExecute".equals(
                mlist.get(0).getProcInsState()) || "dutyPerson".equals(
                mlist.get(0).getProcInsName()) || "dutyOneExecute".equals(
                mlist.get(0).getProcInsName()) || "dutyTwoExecute".equals(
                mlist.get(0).getProcInsState()) || "dutyTwoExecute".equals(mlist.get(0).getProcInsName()))
            {
                llHandContains.setVisibility(View.VISIBLE);
                handleContent.setText(mlist.get(0).getDealContent());
                llHandResultContains.setVisibility(View.VISIBLE);
                if (!getIntent().getBooleanExtra("isBatch", false))
                {
                    flawTypeContainer.setVisibility(View.VISIBLE);
                    tvResultLine.setVisibility(View.VISIBLE);
                }
                llHandTimeContais.setVisibility(View.VISIBLE);
                tvTimeLine.setVisibility(View.VISIBLE);
                flawTypeLine.setVisibility(View.VISIBLE);
                // Operation "1" is a handover, which needs none of the handling rows, so they are
                // hidden again.
                if ((operation != null) && operation.equals("1"))
                {
                    llHandContains.setVisibility(View.GONE);
                    handleContent.setText(mlist.get(0).getDealContent());
                    llHandResultContains.setVisibility(View.GONE);
                    flawTypeContainer.setVisibility(View.GONE);
                    llHandTimeContais.setVisibility(View.GONE);
                    tvResultLine.setVisibility(View.GONE);
                    tvTimeLine.setVisibility(View.GONE);
                    flawTypeLine.setVisibility(View.GONE);
                }
            }
        }
        operateValue = getIntent().getStringExtra("values");

        // The person row starts hidden. The branches below also hide the handling rows when the
        // action is "false" or "back", since these need only the opinion text.
        llPersonContains.setVisibility(View.GONE);
        if (null != operateValue)
        {
            if ((operateValue.equals("false")) || (operateValue.equals("back")))
            {
                llPersonContains.setVisibility(View.GONE);
                llHandContains.setVisibility(View.GONE);
                handleContent.setText(mlist.get(0).getDealContent());
                llHandResultContains.setVisibility(View.GONE);
                flawTypeContainer.setVisibility(View.GONE);
                llHandTimeContais.setVisibility(View.GONE);
                tvResultLine.setVisibility(View.GONE);
                tvTimeLine.setVisibility(View.GONE);
                flawTypeLine.setVisibility(View.GONE);
            }
            else
            {
                // On this path the "operation" extra must be present, because equals is called on
                // it directly.
                if (getIntent().getStringExtra("operation").equals("2"))
                {
                    llPersonContains.setVisibility(View.GONE);
                }
                else
                {
                    if ((defectType == 4) && (getIntent().getStringExtra("operation").equals("3")))
                    {
                        llPersonContains.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Two instances of the same dialog type. One is bound to the person view and the other to
        // tvResult; only the result dialog gets this activity as its listener, in
        // showOpeResultItem.
        mUserListDialog =
            new UserListDialog(this, getResources().getString(R.string.employee_selection), person);
        mUserListDialog.setCanceledOnTouchOutside(false);
        mResultDialog = new UserListDialog(this, getResources().getString(R.string.processing_result_selection), tvResult);
        mResultDialog.setCanceledOnTouchOutside(true);
        llChooseResult = (LinearLayout)findViewById(R.id.ll_choose_result);
        llChooseResult.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showOpeResultItem();
            }
        });

        flawType = (LinearLayout)findViewById(R.id.ll_choose_flaw_type);
        // Picking a fault type first asks for the device types. The 1517 reply then triggers the
        // request for reasons, and the 1518 reply opens the picker.
        flawType.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Map<String, String> map = new HashMap<>();
                map.put("sId", stationId);
                boolean result =
                    defectMgr.requestDefectInfo(DefectReqType.DEVICE_TYPE, mHandler, mUrl, map);
                if (!result)
                {
                    Toast.makeText(DefectCommitActivityATeSi.this,
                        getResources().getString(R.string.obtaining_device_type_list_failed),
                        Toast.LENGTH_SHORT).show();
                }
            }
        });
        // In a batch there is no single device whose fault type could be set, so this row is
        // hidden as well.
        if (getIntent().getBooleanExtra("isBatch", false))
        {
            flawType.setVisibility(View.GONE);
        }

        llChooseResultTime = (LinearLayout)findViewById(R.id.ll_choose_result_time);
        llChooseResultTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                datePicker.show();
            }
        });

        // mUrl, built from a key lookup, serves the lookups, the uploads and picHanle.
        // requestCommit instead fetches its own URL from LocalData with an empty key.
        mUrl = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        mStationId = LocalData.getInstance().getStationId();

        defectStatus = getIntent().getStringExtra("defectStatus");
        ifJiaojie = getIntent().getStringExtra("ifJiaojie");

        // These extras preset the assignee for a commit that is sent without opening the staff
        // picker, and onActivityResult or the 1523 reply can replace them.
        chooseName = getIntent().getStringExtra("userName");
        mUserregistesite = getIntent().getStringExtra("userType");
        userChoose = getIntent().getStringExtra("userChoose");
    }

    /**
     * Besides the resume hook, hides the keyboard and moves focus to the person view, so neither
     * edit field holds focus when the screen comes back.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // 友盟统计
        Utils.umengOnResume(this);

        // 强制隐藏键盘
        hideKeyboard();

        person.setFocusable(true);
        person.setFocusableInTouchMode(true);
        person.requestFocus();
        person.requestFocusFromTouch();
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    /**
     * Builds the form map and a single task entry for the current action and sends them in one
     * request. The reply arrives in mHandler, and the progress dialog is decreased either there or
     * right here if the request cannot start.
     */
    private void requestCommit()
    {
        String operation = getIntent().getStringExtra("operation");
        String batchSubmitIds = "";
        String procInsIds = "";
        // Joins the ids of every history entry with commas and no trailing comma. For example,
        // dfIds 11 and 12 with process ids a and b give batchSubmitIds "11,12" and procInsIds
        // "a,b".
        for (int i = 0; i < mlist.size(); i++)
        {
            if (i == (mlist.size() - 1))
            {
                batchSubmitIds += mlist.get(i).getDfId();
                procInsIds += mlist.get(i).getProcInsId();
            }
            else
            {
                batchSubmitIds += mlist.get(i).getDfId() + ",";
                procInsIds += mlist.get(i).getProcInsId() + ",";
            }
        }

        Map<String, String> map = new HashMap<>();
        // Starts out holding defect ids. Branches 1, 2, 3 and 4 (except its "back" branch)
        // overwrite it with the process ids, and one branch removes it.
        map.put("batchProcInsIds", batchSubmitIds);
        // Assignee rule: in the two confirm statuses the owner from mDefectDetail is used, along
        // with its type; in reginalManagerExecCoordinate the value is "name/site"; in every other
        // case it is the chosen name alone.
        if ((mDefectDetail != null) && (("dutyOneConfirm".equals(defectStatus)) || "dutyTwoConfirm".equals(
            defectStatus)))
        {
            map.put("assignee", mDefectDetail.getOwner());
            mUserregistesite = mDefectDetail.getOwnerType();
        }
        else if ("reginalManagerExecCoordinate".equals(defectStatus))
        {
            map.put("assignee", chooseName + "/" + mUserregistesite);
        }
        else
        {
            map.put("assignee", chooseName);
        }

        map.put("keys", "isPass");
        String taskOperation = "";
        // defectType selects the task operation code and the extra keys the step needs. An unknown
        // type leaves taskOperation empty and adds nothing.
        switch (defectType)
        {
            case 0:
                map.put("batchSubmitIds", batchSubmitIds);
                // Operation "0" maps to code 1 and any other operation maps to code 0.
                if ("0".equals(operation))
                {
                    taskOperation = String.valueOf(1);
                }
                else
                {
                    taskOperation = String.valueOf(0);
                }
                break;
            case 1:
                map.put("batchProcInsIds", procInsIds);
                // Case 1 with operateValue "true" and operation "1" is the handover. It swaps the
                // batch keys for a taskId and sends code 4. The "false" branch sends code 5 with
                // an empty assignee.
                if (operateValue.equals("true"))
                {
                    if ("0".equals(operation))
                    {
                        taskOperation = String.valueOf(1);
                        map.put("businessKey", batchSubmitIds);
                        map.put("action", "executWrite");
                    }
                    else if ("1".equals(operation))
                    {
                        map.remove("keys");
                        map.remove("batchProcInsIds");
                        map.put("taskId", batchSubmitIds);
                        map.put("businessKey", batchSubmitIds);
                        taskOperation = String.valueOf(4);
                    }
                }
                if (operateValue.equals("false"))
                {
                    taskOperation = String.valueOf(5);
                    map.put("assignee", "");
                    map.put("batchProcInsIds", procInsIds);
                    map.put("businessKey", batchSubmitIds);
                }
                break;

            case 2:
                taskOperation = String.valueOf(2);
                map.put("batchSubmitIds", batchSubmitIds);
                map.put("batchProcInsIds", procInsIds);
                map.put("currentStep", defectStatus);
                map.put("action", defectStatus);
                map.put("taskDefKey", defectStatus);
                break;

            // Case 3 is the only branch that sends the handling result, time and content, taken
            // from chooseResult, chooseTime and the handling field.
            case 3:
                taskOperation = String.valueOf(3);
                map.put("dealResult", chooseResult);
                map.put("dealTime", chooseTime);
                map.put("businessKey", batchSubmitIds);
                map.put("batchProcInsIds", procInsIds);
                map.put("dealContent", handleContent.getText().toString());
                map.put("action", defectStatus);
                break;
            case 4:
                // In case 4, "true" clears the assignee and sends code 7, "back" sends code 0 with
                // the business key only, and anything else sends code 6.
                if (operateValue.equals("true"))
                {
                    map.put("taskName", "值长确认消缺结果");
                    map.put("assignee", "");
                    taskOperation = String.valueOf(7);
                    map.put("taskDefKey", "chiefOperatorConfirm");
                    map.put("businessKey", batchSubmitIds);
                    map.put("batchProcInsIds", procInsIds);
                    map.put("action", "chiefOperatorConfirm");
                }
                else if (operateValue.equals("back"))
                {
                    taskOperation = String.valueOf(0);
                    map.put("businessKey", batchSubmitIds);
                }
                else
                {
                    taskOperation = String.valueOf(6);
                    map.put("batchProcInsIds", procInsIds);
                    map.put("businessKey", batchSubmitIds);
                    map.put("action", "dutyMonitorExamineFault");
                }
                break;
            default:
                break;
        }

        // assignType goes out only with a non-empty assignee. The branches that set the assignee
        // to "" therefore send no type; for example, defectType 4 with "true" omits it.
        if (!TextUtils.isEmpty(map.get("assignee")))
        {
            map.put("assignType", mUserregistesite);
        }
        // The server's "values" entry comes from userChoose for the coordinate statuses, and for
        // chiefOperatorConfirm when the action is "back". Otherwise it is operateValue, which may
        // be null.
        switch (defectStatus)
        {
            case "chiefOperatorConfirm":

                if ("back".equals(operateValue))
                {
                    map.put("values", userChoose);
                }
                else
                {
                    map.put("values", operateValue);
                }

                break;
            case "reginalManagerExecCoordinate":
            case "reginalManagerCoordinate":

                map.put("values", userChoose);

                break;
            default:
                map.put("values", operateValue);
                break;
        }
        map.put("sId", LocalData.getInstance().getStationId());
        // The description and the operation code travel as a one-item task list next to the map.
        InfoForQuery infoForQuery = new InfoForQuery();
        infoForQuery.setTaskDesc(content.getText().toString());
        infoForQuery.setTaskOperation(taskOperation);
        List<InfoForQuery> tasks = new ArrayList<>();
        tasks.add(infoForQuery);

        String url = LocalData.getInstance().getXmppAppKpiIp("");

        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        boolean result;
        // The checks run in order, so defectType 0 always uses CAOGAO_START even when the
        // operation is "1" or the action is "back". Next comes handover for operation "1", then
        // reject for "back", and then the plain commit.
        if (defectType == 0)
        {
            result =
                defectMgr.requestDefectInfoWithObject2(DefectReqType.CAOGAO_START,
                    mHandler,
                    url,
                    map,
                    tasks);
        }
        else if ("1".equals(operation))
        {
            result =
                defectMgr.requestDefectInfoWithObject2(DefectReqType.DEFECT_HAND_OVER,
                    mHandler,
                    url,
                    map,
                    tasks);
        }
        else if ("back".equals(operateValue))
        {
            result =
                defectMgr.requestDefectInfoWithObject2(DefectReqType.DEFECT_REJECT,
                    mHandler,
                    url,
                    map,
                    tasks);
        }
        else
        {
            result =
                defectMgr.requestDefectInfoWithObject2(DefectReqType.DEFECT_COMMIT,
                    mHandler,
                    url,
                    map,
                    tasks);
        }
        if (!result)
        {
            mCustomProgressDialogManager.decrease();
            Toast.makeText(this, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The compressed file is uploaded from mCompressPicPath, and uploadFilePath names a working
     * folder made of the storage root, the station id and DefectsCompressing. It falls back to the
     * app cache when external storage is not mounted. The manager's result is passed on, but
     * picHanle does not check it.
     */
    private boolean upLoadAttachments(String isId)
    {
        String uploadFilePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath() : getCacheDir().getAbsolutePath())
            + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + stationId
            + File.separator + "DefectsCompressing" + File.separator;
        boolean result =
            defectMgr.uploadAttachment(mHandler, mUrl, isId, mCompressPicPath, uploadFilePath);
        return result;
    }

    /**
     * 获取目录文件
     */
    private File getDirFile()
    {
        // Prefers external storage and falls back to the app cache directory when it is not
        // mounted, then creates the Defects folder if it is missing.
        String path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
            ? Environment.getExternalStorageDirectory().getAbsolutePath() : getCacheDir().getAbsolutePath();
        path = path + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + "Defects";

        Log.i("create file is", path);
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取图片路径
     */
    private File getFile()
    {
        // The file name is a formatted timestamp plus "_defect.jpg", placed in the folder from
        // getDirFile.
        String filename = Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()) + "_defect.jpg";

        File fileDir = getDirFile();
        File file = new File(fileDir, filename);
        // Side effect that the capture flow relies on: mFilePath points at the file the camera is
        // about to write.
        mFilePath = file.getAbsolutePath();

        return file;
    }

    /**
     * Runs after a successful submission. It reports the picture state through deleteDefectPic and
     * then uploads the compressed picture for a single existing defect that has one. It reads
     * mlist entry 0, so it needs a non-empty mlist.
     */
    private void picHanle()
    {
        // Maps the shown fault name to its id through defTypeList. When there is no name, no list
        // or no match, "500000" is sent in its place.
        String deviceTypeId = null;
        if (!TextUtils.isEmpty(flawTypeStr.getText()) && defTypeList != null)
        {
            deviceTypeId = getIdByName(flawTypeStr.getText().toString(), defTypeList);
        }
        // The flag is "1" when the caller said a picture was uploaded before ("uploadHasPic", true
        // by default) and none is set now. In every other case it is "0".
        if (getIntent().getBooleanExtra("uploadHasPic", true) && !mHasPic)
        {
            defectMgr.deleteDefectPic(mHandler,
                (deviceTypeId == null) ? "500000" : deviceTypeId,
                mUrl,
                mlist.get(0).getDfId(),
                "1");
        }
        else
        {
            defectMgr.deleteDefectPic(mHandler,
                (deviceTypeId == null) ? "500000" : deviceTypeId,
                mUrl,
                mlist.get(0).getDfId(),
                "0");
        }

        // Only a single existing defect has an id to attach the picture to, so batches and new
        // defects skip the upload.
        if ((mlist.size() == 1) && !isNew)
        {
            String dfId = mlist.get(0).getDfId();
            if (dfId != null)
            {
                if (mHasPic)
                {
                    upLoadAttachments(dfId);
                }
            }
        }
    }

    /**
     * Handles the plain commit reply. Success runs picHanle, shows a toast and finishes. Either
     * way a non-empty server message follows as a second toast, and on failure the screen stays
     * open for another try.
     */
    private void handleResult(DefectCommitResult result)
    {
        if (result == null)
        {
            return;
        }
        if (result.getRetCode() == ServerRet.OK)
        {
            picHanle();
            Toast.makeText(this, R.string.operation_succeeded, Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(result.getMessage()))
            {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        else
        {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(result.getMessage()))
            {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as handleResult for the CAOGAO_START style reply, but it shows no server message.
     */
    private void handleCaogao(DefectCommitResult result)
    {
        if (result == null)
        {
            return;
        }
        if (result.getRetCode() == ServerRet.OK)
        {
            picHanle();
            Toast.makeText(this, R.string.operation_succeeded, Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for the handover reply: the picture handling runs and the screen closes only on
     * success.
     */
    private void handleHandOver(DefectCommitResult result)
    {
        if (result == null)
        {
            return;
        }
        if (result.getRetCode() == ServerRet.OK)
        {
            picHanle();
            Toast.makeText(this, R.string.operation_succeeded, Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow for the reject reply sent when the action is "back".
     */
    private void handleReject(DefectCommitResult result)
    {
        if (result == null)
        {
            return;
        }
        if (result.getRetCode() == ServerRet.OK)
        {
            picHanle();
            Toast.makeText(this, R.string.operation_succeeded, Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showUserPicker()
    {
        String instanctId;
        String status = defectStatus;
        if ("todoSubmit".equals(defectStatus))
        {
            instanctId = "write";
            status = instanctId;
        }
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        boolean result =
            defectMgr.requestWorkers(mStationId, mHandler, mUrl, status, ifJiaojie, true);
        if (!result)
        {
            mCustomProgressDialogManager.decrease();
            Toast.makeText(this, R.string.personnel_list_obtaining_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step of the fault-type chain. It turns the "deviceType" extra, a display name, into
     * an id through deviceTypeList. The id is null when the name is missing or not listed.
     */
    private void showDefTypePicker()
    {
        Map<String, String> map = new HashMap<>();
        map.put("sId", stationId);
        if (deviceTypeList != null)
        {
            map.put("devType", getIdByName(getIntent().getStringExtra("deviceType"), deviceTypeList));
        }
        boolean result = defectMgr.requestDefectInfo(DefectReqType.DEFECT_REASON, mHandler, mUrl, map);
        if (!result)
        {
            Toast.makeText(this, R.string.fault_type_list_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the id of the first item whose name equals the given name. It returns null for an
     * empty name or when nothing matches. The list must be non-null whenever a name is given.
     */
    private String getIdByName(String name, List<PickerBean> list)
    {
        String id = null;
        if (!TextUtils.isEmpty(name))
        {
            for (PickerBean pickerBean : list)
            {
                if (pickerBean.getName().equals(name))
                {
                    id = pickerBean.getId();
                    break;
                }
            }
        }
        return id;
    }

    /**
     * The three fixed choices reuse PlantWorker as a list item, with ids "0", "1" and "2" that
     * onSelect copies into chooseResult. The current text of tvResult is passed so the dialog can
     * mark the present choice.
     */
    private void showOpeResultItem()
    {
        List<PlantWorker> infoList = new ArrayList<>();

        infoList.add(new PlantWorker("0",
            getResources().getString(R.string.not_fully_eliminated),
            getResources().getString(R.string.not_fully_eliminated),
            null,
            null));

        infoList.add(new PlantWorker("1",
            getResources().getString(R.string.fully_eliminated),
            getResources().getString(R.string.fully_eliminated),
            null,
            null));

        infoList.add(new PlantWorker("2",
            getResources().getString(R.string.not_processed),
            getResources().getString(R.string.not_processed),
            null,
            null));

        mResultDialog.setListener(this);

        mResultDialog.setData(infoList, tvResult.getText().toString());

        mResultDialog.show();
    }

    /**
     * Only mResultDialog registers this activity as its listener in this class, so the id is
     * always a handling result code. The name is not needed because the dialog was built with
     * tvResult.
     */
    @Override
    public void onSelect(String name, String id)
    {
        chooseResult = id;
    }

    /**
     * Both callbacks keep two formats side by side: the server format in chooseTime and the
     * display format in tvTime.
     */
    @Override
    public void onDateListener(long date)
    {
        chooseTime = LocaleZh.getFormatTimeMMMddyyyyHHmmss(date);
        tvTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(date));
    }

    @Override
    public void onTimeListener(long time)
    {
        chooseTime = LocaleZh.getFormatTimeMMMddyyyyHHmmss(time);
        tvTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(time));
    }

    /**
     * Picks the person label from the screen title. The two submit titles get one label, the
     * exchange title gets another, and any other title falls back to the third label.
     */
    private void setPersonWithTile(String title)
    {
        String tijiao = getResources().getString(R.string.defect_tijiao);
        String shenhe = getResources().getString(R.string.defect_submit);
        String jiaojie = getResources().getString(R.string.defect_exchange);
        boolean result = (title.equals(tijiao) || title.equals(shenhe));
        if (result)
        {
            tvPersonChoose.setText(getResources().getString(R.string.defect_shenheren));
        }
        else if (title.equals(jiaojie))
        {
            tvPersonChoose.setText(getResources().getString(R.string.defect_jiaojieren));
        }
        else
        {
            tvPersonChoose.setText(getResources().getString(R.string.defect_zhixingren));
        }
    }

    /**
     * Reverse of getUserName: it finds a worker by display name and returns the login name. It
     * returns "" when the list is empty or nothing matches, and the first match wins if names
     * repeat.
     */
    private String getUserLoginName(String userName)
    {
        if ((workerList == null) || (workerList.size() == 0))
        {
            return "";
        }
        for (PlantWorker worker : workerList)
        {
            if (worker.getmName().equals(userName))
            {
                return worker.getmUserName();
            }
        }
        return "";
    }

    /**
     * Finds a worker by login name and returns the display name, or "" when there is none.
     */
    private String getUserName(String loginName)
    {
        if ((workerList == null) || (workerList.size() == 0))
        {
            return "";
        }
        for (PlantWorker worker : workerList)
        {
            if (worker.getmUserName().equals(loginName))
            {
                return worker.getmName();
            }
        }
        return "";
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // 友盟统计
        Utils.umengOnPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Picker reply for request code 2801. Besides the shown name it also stores the user name
        // and site, which are reused the next time the picker opens and in requestCommit.
        if ((requestCode == 2801) && (resultCode == RESULT_OK) && (data != null))
        {
            chooseName = data.getStringExtra("selectName");
            chooseUserName = data.getStringExtra("mName");
            mUserregistesite = data.getStringExtra("mUserregistesite");
            person.setText(chooseName);
        }
        else if ((requestCode == REQUEST_CODE_CHOOSE_PIC) && (resultCode == RESULT_OK) && (data != null))
        {
            // The album returns a content URI. Querying the media DATA column gives a file path
            // that CompressFile can decode.
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};

            // 查询所选图片在媒体库中的路径
            final Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                // 根据列索引获取图片路径
                int column_index = cursor.getColumnIndex(proj[0]);
                mFilePath = cursor.getString(column_index);
                new CompressFile().execute();
                Toast.makeText(this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
                // mHasPic turns true only once compression has finished successfully.
                cursor.close();
            }
            else
            {
                Log.i(TAG, "onActivityResult: cursor is null");
            }
        }
        else if (requestCode == REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK)
        {
            new CompressFile().execute();
            Toast.makeText(this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For request code 10001 the popup opens only when every requested grant succeeded and the
     * camera permissions now check out. Otherwise the missing-permission dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001)
        {
            if (PermissionUtils.verifyPermissions(grantResults) && PermissionUtils.verifyPermissions(this,
                PermissionUtils.cameraPermissions))
            {
                popupWindow.showAtLocation((View) findViewById(R.id.ll_container), Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            else
            {
                PermissionUtils.showMissingPermissionDialog(DefectCommitActivityATeSi.this);
            }
        }
    }

    /**
     * Decodes the picture at mFilePath off the main thread, rotates it by its recorded
     * orientation, scales it and saves a compressed copy. While it runs, mCompressing holds off
     * the commit click, and only a successful run sets mHasPic and mCompressPicPath.
     */
    private class CompressFile extends AsyncTask<Object, Object, Boolean>
    {
        private String mSavedPath;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mCompressing = true;
        }

        @Override
        protected Boolean doInBackground(Object... params)
        {
            // Reads mFilePath when the task runs, so the path must be set before execute(), which
            // both callers in onActivityResult do.
            File file = new File(mFilePath);
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            int degree = Utils.getPictureDegree(file.getAbsolutePath());
            if (bm == null)
            {
                // An undecodable file gives false. onPostExecute then clears the flag and keeps
                // the earlier picture state.
                return false;
            }

            // When the picture's recorded rotation is not 0 it is turned upright first, so the
            // compressed copy is not stored sideways.
            bm = degree != 0 ? Utils.rotaingPic(degree, bm) : bm;

            // The bitmap is scaled with 720 and 1080 passed to ImageFactory.ratio, then saved into
            // the Defects folder under a timestamped "_defect_compress.jpg" name.
            Bitmap newbm = ImageFactory.ratio(bm, 720.0F, 1080.0F);
            String dir = File.separator + "Defects";
            String nameNow = Utils.getFormatTimeYYMMDDHHmmss3(System.currentTimeMillis()) + "_defect_compress.jpg";
            // The saved path is kept here and handed to mCompressPicPath on the main thread in
            // onPostExecute.
            mSavedPath = com.altania.wapp.ui.common.Utils.saveFile(newbm, nameNow, dir);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            // Cleared before the result check, so a failed compression never leaves the commit
            // button blocked.
            mCompressing = false;
            if ((result == null) || !result)
            {
                return;
            }
            mCompressPicPath = mSavedPath;
            mHasPic = true;
            // The on-screen preview is a 120 by 120 thumbnail of the original file, not of the
            // compressed copy.
            Bitmap bitmap = Utils.getImageThumbnail(mFilePath, 120, 120);
            mPicView.setImageBitmap(bitmap);
            Toast.makeText(DefectCommitActivityATeSi.this, R.string.image_compression_succeeded,
                Toast.LENGTH_SHORT).show();
        }
    }
}
