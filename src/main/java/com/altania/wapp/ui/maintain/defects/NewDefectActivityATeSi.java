/*
 * Runs the form for creating, copying or editing a defect record and sends it to the defect
 * server. onCreate sets userType from the intent extras and, for an existing record, requests the
 * draft; setDraft then fills the form. Picker rows fire requests through defectMgr on the shared
 * mHandler, and the MessageListeners registered in initListener receive each reply, either opening
 * a PickerDialog or starting a picker activity. Filing and saving call submitDefect directly,
 * while submitting first asks the server for an assignee. After a successful save, the listener
 * uploads the compressed picture if it changed, broadcasts a refresh and finishes. The image
 * fields mFilePath, mCompressPath, mBitmaps, mHasPic and attachChange are shared between the
 * camera and album results, CompressFile and the save listeners.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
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

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.BestSuitableAssianBean;
import com.altania.wapp.business.defect.DefectDetail;
import com.altania.wapp.business.defect.DefectReason;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.DeviceModel;
import com.altania.wapp.business.defect.DeviceTypeList;
import com.altania.wapp.business.defect.SaveNewDefectRet;
import com.altania.wapp.business.defect.UploadAttachmentRet;
import com.altania.wapp.business.defect.UserList;
import com.altania.wapp.business.defect.bean.DefectCommitResult;
import com.altania.wapp.business.defect.bean.DefectLevel;
import com.altania.wapp.business.defect.bean.PickerBean;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.http.NetRequest;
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
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;
import com.altania.wapp.ui.maintain.patrol.PicViewPagerAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 缺陷管理界面
 */

public class NewDefectActivityATeSi extends Activity implements View.OnClickListener, View.OnLongClickListener,
        DatePickerForDefects.OnDateFinish, DatePickerForDefects.OntimeFinish {
    private EditText etDeviceModel;
    private TextView tvDeviceType;
    private RelativeLayout rlDeviceType;
    private EditText etDeviceFrom;
    private EditText etDeviceBelong;
    private ImageView ivFindDeviceBelong;
    private RelativeLayout rlFlawLevel;
    private TextView tvFlawLevel;
    private RelativeLayout rlFlawType;
    private TextView tvFlawType;
    private TextView etFlawFinder;
    private RelativeLayout rlFlawFinder;
    private RelativeLayout rlFlawTime;
    private EditText etFlawDescription;
    private ImageView mBack;
    private ImageView mImageView;
    private Button btFiling;
    private Button btSaving;
    private Button btSubmit;
    private TextView tvTitle;
    private TextView tvFlawTime;
    private TextView tvAttachName;
    /**
     * Set only when the camera is launched: a FileProvider content URI from Android N on, a plain
     * file URI before it.
     */
    private Uri mFileUri;

    /**
     * Server id of the defect level. It comes from the draft, or is looked up again by name in
     * submitDefect once defLevelList has been loaded; "1" is sent when it stays null.
     */
    private String mDefectLevelId;
    private String mDefectTypeId;
    /**
     * Display name returned by the device picker (PICK_DEVICE); it is copied into etDeviceBelong.
     */
    private String mDeviceBelong;
    /**
     * Id of the chosen device, from the draft or the device picker. submitDefect sends it as
     * "dId", or an empty string while it is null.
     */
    private String mDeviceId;
    /**
     * Id sent as "defectType". It is filled from the draft, from the device-model reply after a
     * device pick, or from getIdByName when the type list is loaded; "1" is sent when it is null.
     */
    private String mDeviceTypeId;
    private String mFlawDescription;
    private String mFlawRemarks;
    /**
     * Read from the "isCopy" extra and sent to the server as "isCopyDefect" with every save.
     */
    private boolean isCopy = false;

    private EditText etFlawRemarks;
    /**
     * Built with this activity as its click listener, so its camera and album buttons
     * (bt_pop_camera, bt_pop_album) arrive in onClick.
     */
    private SelectPicPopupWindow popupWindow;
    private RelativeLayout llContainer;

    private TextView descTextNums;
    private TextView remarkTextNums;

    private Intent mIntent;

    private boolean isModify = false;

    /**
     * Stays null until the first defect-level reply arrives. While it is null, submitDefect keeps
     * the level id taken from the draft instead of looking it up by name.
     */
    private List<PickerBean> defLevelList;
    private PickerDialog defLevelPickerDialog;

    private List<PickerBean> defTypeList;
    private PickerDialog defTypePickerDialog;

    private PickerDialog devTypePickDialog;
    /**
     * Request codes for the camera and album activities; onActivityResult tells the two results
     * apart by these codes.
     */
    public static final int TAKE_PHOTO = 5001;
    public static final int CHOOSE_PHOTO = 5002;
    private static final String TAG = "NewFlawActivity";

    private DefectMgrImpl defectMgr;
    /**
     * Loaded by devTypeListLisenter. Once it is non-null, the device type id is always resolved
     * from the displayed type name.
     */
    private List<PickerBean> deviceTypeList;
    /**
     * Read from LocalData; the value "NO_SSO" is replaced with "LOCAL".
     */
    private String loginType;

    private ViewPager mPicViewPager;
    private PicViewPagerAdapter mAdapter = new PicViewPagerAdapter();
    /**
     * Reused across requests. Each workers reply clears and refills it, then passes the whole list
     * to the picker as a Serializable extra.
     */
    private List<PlantWorker> workerList = new ArrayList<>();

    /**
     * Name returned by the worker picker (request 2801). submitDefect sends it as "assign" unless
     * an explicit assignee overrides it.
     */
    private String chooseName;
    /**
     * One of NEW_DEFECT, CHANGE_DEFECT, COPY_DEFECT or MODIFY_DEFECT, fixed in onCreate. It must
     * be set before initView, which hides buttons based on it.
     */
    private int userType;
    /**
     * Starts as the "dfId" extra and is null for a new defect. After a successful save it is
     * replaced by the id the server returns, so the attachment upload targets the saved record.
     */
    private String dfId;
    /**
     * Read from LocalData in onCreate, then overwritten by the draft's sId when a draft loads; it
     * is sent as "sId" in every request.
     */
    private String stationId;// 场站ID:eSIId
    private String displayTime;

    private List<String> paths = new ArrayList<>();
    private String mUrl;

    /**
     * True while a picture is shown. It decides whether tapping the picture opens the camera/album
     * popup or the image viewer, and it feeds the delFile check in submitDefect.
     */
    private boolean mHasPic = false;
    /**
     * Holds the Picasso target in a field so the target stays referenced until the downloaded
     * attachment finishes loading.
     */
    private Target mAttachTarget;

    /**
     * Set by submitDefect only on the update paths, so updateListener can reuse the same
     * parameters for the follow-up commit request.
     */
    private Map<String, String> mParams;
    private Map<String, String> mTaskMessage;

    private Bitmap mBitmap;
    /**
     * Path of the compressed JPEG, written by CompressFile or taken from a COMMIT result. It is
     * the file upLoadAttachments sends, and it is reset to an empty string when the picture is
     * removed.
     */
    private String mCompressPath; //压缩路径
    /**
     * Has two roles: the default picture folder when there is no picture, and otherwise the path
     * of the chosen, captured or downloaded image. COMMIT results compare their "path" with that
     * folder string to detect "no picture".
     */
    private String mFilePath;
    /**
     * Attachment name from the draft; requestAttach also uses it as the name of the downloaded
     * file.
     */
    private String mFileName;
    private String mFileType;
    /**
     * Process instance id from the draft. When it is empty, updateListener starts the draft
     * process (CAOGAO_START); otherwise it commits the existing process.
     */
    private String mProcInsId;
    /**
     * Subfolder name passed to saveFile for the saved and compressed images.
     */
    private String dir;
    /**
     * Full-size decoded pictures. The attachment is uploaded after a save only when this list is
     * non-empty and attachChange is true; an empty list also contributes to sending delFile.
     */
    private List<Bitmap> mBitmaps = new ArrayList<>();

    private boolean deleteAttach = false;
    /**
     * Set to true when a new picture has been compressed or adopted from a COMMIT result. Without
     * it, a successful save skips the upload.
     */
    private boolean attachChange = false;

    private DatePickerForDefects timePickerDialog;
    private String mDeviceFrom;
    private String mDeviceModel;

    /**
     * The single handler passed to every defectMgr request. Each registered listener checks the
     * type of msg.obj before acting on it.
     */
    private MessageHandler mHandler = new MessageHandler();

    /**
     * The values userType can take; they decide the screen title, which buttons are visible and
     * which server request a save uses.
     */
    public static final int NEW_DEFECT = 1;
    public static final int CHANGE_DEFECT = 2;
    public static final int COPY_DEFECT = 3;
    public static final int MODIFY_DEFECT = 4;

    /**
     * submitType values. FILING changes the toast shown for a "procStartFailed" reply, and SAVING
     * allows CHANGE_DEFECT to update without a task message.
     */
    public static final int FILING = 6001;
    public static final int SAVING = 6002;
    public static final int SUBMIT = 6003;


    //请求码
    public static final int PICK_DEVICE = 5003;
    /**
     * Results with this code carry the assignee, the assignee's site and the current picture path;
     * only RESULT_OK goes on to submit.
     */
    public static final int COMMIT = 5004;

    /**
     * True only after the submit button is pressed. It tells updateListener to send a second,
     * commit request once the update succeeds.
     */
    private Boolean ifAutoSubmit=false;
    /**
     * Process state copied from the draft in setDraft.
     */
    private String defectStatus="";

    /**
     * Lower-case extensions treated as images. A draft attachment with any other extension is
     * shown by name instead of as a thumbnail.
     */
    private String[] picTypes = {"bmp","jpg","jpeg","png","gif"};

    /**
     * Defect find time in epoch milliseconds, sent as "dfFindTime". It defaults to the current
     * time and is replaced by the draft's time or by a picker time that is not in the future.
     */
    private long dfTime = System.currentTimeMillis();
    /**
     * Registration site of the chosen finder, from the worker picker. It is passed back to the
     * picker so the picker can pre-select it.
     */
    private String mUserregistesite;//用户的归属场站

    /**
     * Message ids checked by fileDownListener: MESSAGE_GET_ATTACH selects the branch that bypasses
     * the Picasso cache.
     */
    private static final int MESSAGE_HAVE_ATTACH = 5006;
    private static final int MESSAGE_GET_ATTACH = 5007;

    /**
     * Receives the attachment file that requestAttach downloads, which is passed the same number,
     * 1521. Both branches point mFilePath at the file, load it into a 120x120 thumbnail and set
     * mHasPic, so a later tap opens the viewer instead of the picker.
     */
    private MessageListener fileDownListener = new MessageListener(1521) {
        @Override
        public void onMesageReceive(Message mesg) {
            if(mesg.what == MESSAGE_GET_ATTACH) {
                File flie = (File) mesg.obj;
                mFilePath = flie.getPath();
                // NO_CACHE forces Picasso to read the freshly downloaded file rather than an
                // earlier cached bitmap for the same path.
                Picasso.with(NewDefectActivityATeSi.this).load(flie)
                        .networkPolicy(NetworkPolicy.NO_CACHE).resize(120, 120).into(mAttachTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mImageView.setImageBitmap(bitmap);
                        mHasPic = true;
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Log.e(TAG, "Loaded bitmap failed");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }else{
                // This branch acts only when the message carries a File; other payloads are
                // ignored.
                if(mesg.obj!=null&&mesg.obj instanceof File){
                    File file = (File) mesg.obj;
                    mFilePath = file.getPath();
                    Picasso.with(NewDefectActivityATeSi.this).load(file).resize(120, 120).into(mAttachTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            mImageView.setImageBitmap(bitmap);
                            mHasPic = true;
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Log.e(TAG, "Loaded bitmap failed");
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
                }
            }
        }
    };

    /**
     * Listeners of responses from server.
     */

    private MessageListener attachmentUpLoadListener = new MessageListener(1515) {
        @Override
        public void onMesageReceive(Message mesg) {
            Log.i(TAG, "upLoadMessageReturn");
            if (mesg.obj instanceof UploadAttachmentRet) {
                UploadAttachmentRet ret = (UploadAttachmentRet) mesg.obj;
                if (ServerRet.OK == ret.getRetCode()) {
                    Log.i(TAG, "UploadAttachmentSuccess");
                    Toast.makeText(NewDefectActivityATeSi.this, R.string.attachment_images_uploaded, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, R.string.attachment_images_uploaded_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Reply to showUserPicker. On success it opens WorkerPickerActivity with request code 2801,
     * and onActivityResult reads the choice back.
     */
    private MessageListener workersListener = new MessageListener(1507) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof UserList) {
                UserList result = (UserList) msg.obj;
                if (ServerRet.OK == result.getRetCode()) {
                    Log.i(TAG, "getWorkerList Success");
                    workerList.clear();
                    workerList.addAll(result.getUserList());
                    Intent intent = new Intent();
                    intent.putExtra("workerList", (Serializable) workerList);
                    //回显用户选择的名字
                    intent.putExtra("selectName", TextUtils.isEmpty(etFlawFinder.getText()) ? null : etFlawFinder.getText().toString());
                    intent.putExtra("mUserregistesite",mUserregistesite);
                    intent.putExtra("title", getResources().getString(R.string.select_discoverer));
                    intent.setClass(NewDefectActivityATeSi.this, WorkerPickerActivity.class);
                    startActivityForResult(intent, 2801);
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, "网络状况不佳，暂时无法获取人员列表", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Reply to getDeviceInfo after a device is picked. It fills vendor, model and device type from
     * the device record and overwrites mDeviceTypeId; a failed reply leaves the fields unchanged.
     */
    private MessageListener deviceModelListener = new MessageListener(1519) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof DeviceModel) {
                DeviceModel result = (DeviceModel) msg.obj;
                if (ServerRet.OK == result.getRetCode()) {
                    Log.i(TAG, "getDeviceVender Success");
                    etDeviceFrom.setText(result.getVenderName());
                    etDeviceModel.setText(result.getModelName());
                    mDeviceTypeId = String.valueOf(result.getDevTypeId());
                    tvDeviceType.setText(result.getDevTypeName());
                }
            }
        }
    };
    /**
     * Caches the device type list for later name-to-id lookups and shows the picker, passing the
     * current type text.
     */
    private MessageListener devTypeListLisenter = new MessageListener(1517) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof DeviceTypeList) {
                DeviceTypeList result = (DeviceTypeList) msg.obj;
                if (ServerRet.OK == result.getRetCode()) {
                    Log.i(TAG, "getDevTypeList Success");
                    deviceTypeList = result.getDevTypeList();
                    devTypePickDialog.setData(deviceTypeList, tvDeviceType.getText().toString());
                    devTypePickDialog.show();
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, "网络状况不佳，暂时无法获取设备类型列表", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Same pattern for defect levels. The cached defLevelList is what lets submitDefect resolve
     * the level id from its name.
     */
    private MessageListener defLevelListener = new MessageListener(1503) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof DefectLevel) {
                DefectLevel result = (DefectLevel) msg.obj;
                if (ServerRet.OK == result.getRetCode()) {
                    Log.i(TAG, "getDefectLevelList Success");
                    defLevelList = result.getDefLevelList();
                    defLevelPickerDialog.setData(defLevelList, tvFlawLevel.getText().toString());
                    defLevelPickerDialog.show();
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, "网络状况不佳，暂时无法获取缺陷级别列表", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Same pattern for fault types, requested by showDefTypePicker for the current device type.
     */
    private MessageListener defTypeListener = new MessageListener(1518) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof DefectReason) {
                DefectReason result = (DefectReason) msg.obj;
                if (ServerRet.OK == result.getRetCode()) {
                    Log.i(TAG, "getDefectTypeList Success");
                    defTypeList = result.getReasonList();
                    defTypePickerDialog.setData(defTypeList, tvFlawType.getText().toString());
                    defTypePickerDialog.show();
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, "网络状况不佳，暂时无法获取故障类型列表", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Reply to getDefectDraft; setDraft fills the form only when the server returns OK.
     */
    private MessageListener draftListener = new MessageListener(1516) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof DefectDetail) {
                DefectDetail result = (DefectDetail) msg.obj;
                if (ServerRet.OK == result.getRetCode()) {
                    setDraft(result);
                }
            }
        }
    };
    /**
     * Reply to SAVE_NEW_DEFECT and to the plain UPDATE_DEFECT request. retMsg selects the toast:
     * "success", "hasNullFields", or "procStartFailed" (filed or saved, depending on submitType).
     * Any other text shows no toast but still continues to upload, refresh and finish.
     */
    private MessageListener submitRetListener = new MessageListener(1514) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof SaveNewDefectRet) {
                SaveNewDefectRet ret = (SaveNewDefectRet) msg.obj;
                if (ServerRet.OK == ret.getRetCode()) {
                    String string = ret.getRetMsg();
                    switch (string) {
                        case "success":
                            Toast.makeText(NewDefectActivityATeSi.this, R.string.submitted, Toast.LENGTH_LONG).show();
                            break;
                        case "hasNullFields":
                            Toast.makeText(NewDefectActivityATeSi.this, R.string.content_incomplete_saved, Toast.LENGTH_LONG).show();
                            break;
                        case "procStartFailed":
                            if(submitType==FILING){
                                Toast.makeText(NewDefectActivityATeSi.this, R.string.filed, Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(NewDefectActivityATeSi.this, R.string.saved, Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                    // Takes the server's id, which is new for a new or copied defect, so the
                    // upload attaches the picture to the saved record.
                    dfId = ret.getDfId();
                    if (dfId != null) {
                        if (mBitmaps.size() > 0 && attachChange) {
                            upLoadAttachments();
                        }
                    }
                    sendRefreshBoroadCast();
                    finish();
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, R.string.defect_list_submit_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Reply to the JSON UPDATE_DEFECT sent by the submit flow for changed or modified defects.
     * After a successful update it may chain a commit built from mParams and mTaskMessage, which
     * submitDefect stored.
     */
    private MessageListener updateListener = new MessageListener(1520) {

        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof SaveNewDefectRet) {
                SaveNewDefectRet ret = (SaveNewDefectRet) msg.obj;
                if (ret.getRetCode() == ServerRet.OK) {
                    dfId = ret.getDfId();
                    if (dfId != null) {
                        if (mBitmaps.size() > 0 && attachChange) {
                            upLoadAttachments();
                        }
                    }
                    sendRefreshBoroadCast();
                    finish();

                    if(ifAutoSubmit){
                        //如果是将缺陷修改至待指派状态,则继续走一次提交逻辑
                        mParams.put("keys","isPass");
                        mParams.put("values","true");
                        // "assign" was set by submitDefect to the chosen assignee, so the commit
                        // goes to the same person.
                        mParams.put("assignee",mParams.get("assign"));
                        // Example: a draft with no process id takes this branch, using the
                        // returned dfId as both mProcInsId and "batchSubmitIds". A record with a
                        // process id takes the else branch and sends "batchProcInsIds".
                        if(TextUtils.isEmpty(mProcInsId)){//没有流程ID 走草稿提交流程
                            mProcInsId=ret.getDfId();
                            mParams.put("batchSubmitIds",mProcInsId);
                            // The commit expects the person under "receiveMan" rather than
                            // "assignee", and "modify" is removed because this request is no
                            // longer an update.
                            mTaskMessage.put("receiveMan", mTaskMessage.get("assignee"));
                            mTaskMessage.remove("assignee");
                            mParams.remove("modify");
                            defectMgr.postDefectInfoWithJson(DefectReqType.CAOGAO_START, mHandler, mUrl, mParams, mTaskMessage, "taskMessage");
                        }else{//有流程直接提交
                            mParams.put("batchProcInsIds",mProcInsId);
                            mTaskMessage.put("receiveMan", mTaskMessage.get("assignee"));
                            mTaskMessage.remove("assignee");
                            mParams.remove("modify");
                            if (!defectMgr.postDefectInfoWithJson(DefectReqType.DEFECT_COMMIT, mHandler, mUrl, mParams, mTaskMessage, "taskMessage")) {
                                Toast.makeText(NewDefectActivityATeSi.this, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Reply to the DEFECT_COMMIT chained from updateListener; the screen closes only on OK.
     */
    private MessageListener commitListener = new MessageListener(1505) {

        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof DefectCommitResult) {
                DefectCommitResult result = (DefectCommitResult) msg.obj;
                if (result.getRetCode() == ServerRet.OK) {
                    finish();
                    Toast.makeText(NewDefectActivityATeSi.this, R.string.submit_ok, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Handles the same DefectCommitResult with the same finish-and-toast behaviour, under its own
     * listener number.
     */
    private MessageListener startWorkListener = new MessageListener(1510) {

        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof DefectCommitResult) {
                DefectCommitResult result = (DefectCommitResult) msg.obj;
                if (result.getRetCode() == ServerRet.OK) {
                    finish();
                    Toast.makeText(NewDefectActivityATeSi.this, R.string.submit_ok, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Reply to the submit button's assignee request. It builds the task message from the returned
     * user and site, then saves with toSaveAndStart "true", isRegistered 0 and the "not started"
     * state text.
     */
    private MessageListener bestSuitableAssian=new MessageListener(1523) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof BestSuitableAssianBean) {
                BestSuitableAssianBean result = (BestSuitableAssianBean) msg.obj;
                if (result.getRetCode() == ServerRet.OK) {
                    Map<String, String> taskMessage = new HashMap<String, String>();
                    taskMessage.put("taskDesc", "");
                    taskMessage.put("taskOperation", "1");
                    taskMessage.put("assignee", result.getUserName());
                    taskMessage.put("assignType",result.getRegistSite());
                    if(submitDefect(result.getUserName(),result.getRegistSite(), "true", 0, getResources().getString(R.string.not_started),taskMessage)){
                        Toast.makeText(NewDefectActivityATeSi.this, R.string.submitting_defect_list, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(NewDefectActivityATeSi.this, "无法获取最佳指派人员", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Set in onClick just before submitDefect runs. submitDefect reads it to route a CHANGE_DEFECT
     * save, and submitRetListener reads it to choose the toast.
     */
    private int submitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utils.getConfigLanguge(this);
        setContentView(R.layout.activity_new_flaw_atesi);
        mIntent = getIntent();
        dfId = mIntent.getStringExtra("dfId");
        isCopy = mIntent.getBooleanExtra("isCopy", false);
        isModify = mIntent.getBooleanExtra("isModify", false);
        // Without a dfId the screen is a new defect. With one, isCopy takes precedence over
        // isModify, and a dfId with neither flag means a change.
        if (dfId != null) {
            if (isCopy) {
                userType = COPY_DEFECT;
            } else if (isModify) {
                userType = MODIFY_DEFECT;
            } else {
                userType = CHANGE_DEFECT;
            }
        } else {
            userType = NEW_DEFECT;
        }
        initView();
        initListener();
        mUrl = "http://" + LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
        mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar" +
                File.separator + "Picture";
        dir = File.separator + "Defects";
        defectMgr = DefectMgrImpl.getInstance();
        stationId = LocalData.getInstance().getStationId();
        loginType = LocalData.getInstance().getLoginType();
        if (loginType.equals("NO_SSO")) {
            loginType = "LOCAL";
        }
        // The find time defaults to now only when the layout leaves it blank; a loaded draft
        // overwrites it later.
        if (TextUtils.isEmpty(tvFlawTime.getText().toString())) {
            displayTime = Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis());
            tvFlawTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()));
            dfTime = System.currentTimeMillis();
        }
        if (userType == NEW_DEFECT) {
            tvTitle.setText(R.string.create_defect_list);
        } else {
            // The draft reply arrives asynchronously through draftListener and refills the form
            // after onCreate has returned.
            getDefectDraft(dfId);
            if (isCopy) {
                tvTitle.setText(R.string.copy);
            } else {
                tvTitle.setText(R.string.modify_defect_list);
            }
        }

    }

    private void initView() {
        tvTitle = ((TextView) findViewById(R.id.layout_title));
        mBack = ((ImageView) findViewById(R.id.back_pic));
        mBack.setOnClickListener(this);

        tvDeviceType = ((TextView) findViewById(R.id.tv_flaw_device_type));
        rlDeviceType = ((RelativeLayout) findViewById(R.id.rl_device_type));
        rlDeviceType.setOnClickListener(this);
        // Each picker dialog is given the TextView it belongs to; the ids behind the displayed
        // names are recovered later through getIdByName.
        devTypePickDialog = new PickerDialog(this, getResources().getString(R.string.select_device_type), tvDeviceType);
        devTypePickDialog.setCanceledOnTouchOutside(true);

        etDeviceBelong = (EditText) findViewById(R.id.et_device_belong);
        ivFindDeviceBelong = (ImageView) findViewById(R.id.iv_find_device_belong);
        ivFindDeviceBelong.setOnClickListener(this);

        etDeviceModel = (EditText) findViewById(R.id.et_device_model);
        etDeviceFrom = (EditText) findViewById(R.id.et_device_from);

        rlFlawLevel = (RelativeLayout) findViewById(R.id.rl_flaw_level);
        rlFlawLevel.setOnClickListener(this);

        tvFlawLevel = (TextView) findViewById(R.id.tv_flaw_level);
        defLevelPickerDialog = new PickerDialog(this, getResources().getString(R.string.select_defect_level), tvFlawLevel);
        defLevelPickerDialog.setCanceledOnTouchOutside(true);

        rlFlawType = (RelativeLayout) findViewById(R.id.rl_flaw_type);
        rlFlawType.setOnClickListener(this);

        tvFlawType = (TextView) findViewById(R.id.tv_flaw_type);
        defTypePickerDialog = new PickerDialog(this, getResources().getString(R.string.select_fault_type), tvFlawType);
        defTypePickerDialog.setCanceledOnTouchOutside(true);

        rlFlawFinder = (RelativeLayout) findViewById(R.id.rl_flaw_finder);
        rlFlawFinder.setOnClickListener(this);
        etFlawFinder = ((TextView) findViewById(R.id.tv_flaw_finder));

        rlFlawTime = (RelativeLayout) findViewById(R.id.rl_flaw_time);
        rlFlawTime.setOnClickListener(this);
        tvFlawTime = ((TextView) findViewById(R.id.tv_flaw_time));
        tvFlawTime.setOnClickListener(this);
        // This activity is both the date and the time callback, so both picker steps go through
        // the future-time check.
        timePickerDialog = new DatePickerForDefects(this, this, true);
        timePickerDialog.setmOnTimeFinish(this);

        etFlawDescription = (EditText) findViewById(R.id.et_flaw_description);
        etFlawDescription.addTextChangedListener(descriptionWatcher);
        descTextNums = ((TextView) findViewById(R.id.number_of_description_text));

        etFlawRemarks = (EditText) findViewById(R.id.et_flaw_remarks);
        etFlawRemarks.addTextChangedListener(remarkWatcher);
        remarkTextNums = ((TextView) findViewById(R.id.number_of_remark_text));

        mImageView = (ImageView) findViewById(R.id.flaw_pic);
        mImageView.setOnClickListener(this);
        mImageView.setOnLongClickListener(this);
        mImageView.setImageResource(R.drawable.gis_pic);

        tvAttachName = (TextView) findViewById(R.id.tv_attach_name);
        tvAttachName.setOnLongClickListener(this);
        tvAttachName.setOnClickListener(this);

        btFiling = ((Button) findViewById(R.id.bt_filing));
        btFiling.setOnClickListener(this);
        btSaving = ((Button) findViewById(R.id.bt_saving));
        btSaving.setOnClickListener(this);
        btSubmit = ((Button) findViewById(R.id.bt_submiting));
        btSubmit.setOnClickListener(this);
        // Changed and modified defects cannot be filed, so the filing button is hidden; onClick
        // also refuses filing for CHANGE_DEFECT.
        if (userType == CHANGE_DEFECT || userType == MODIFY_DEFECT) {
            btFiling.setVisibility(View.GONE);
        }

        // The save button is shown unless the caller passes "ifShowSave" as false.
        if (!getIntent().getBooleanExtra("ifShowSave", true)) {
            btSaving.setVisibility(View.GONE);
        }

        popupWindow = new SelectPicPopupWindow(NewDefectActivityATeSi.this, this);
        llContainer = (RelativeLayout) findViewById(R.id.ll_container);

    }

    /**
     * Every server reply is dispatched through mHandler, so a listener that is not added here
     * never receives its response.
     */
    private void initListener() {
        mHandler.addMessageListener(workersListener);
        mHandler.addMessageListener(deviceModelListener);
        mHandler.addMessageListener(devTypeListLisenter);
        mHandler.addMessageListener(defLevelListener);
        mHandler.addMessageListener(defTypeListener);
        mHandler.addMessageListener(draftListener);
        mHandler.addMessageListener(submitRetListener);
        mHandler.addMessageListener(attachmentUpLoadListener);
        mHandler.addMessageListener(updateListener);
        mHandler.addMessageListener(commitListener);
        mHandler.addMessageListener(startWorkListener);
        mHandler.addMessageListener(fileDownListener);
        mHandler.addMessageListener(bestSuitableAssian);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        hideKeyboard();
        tvFlawTime.setFocusable(true);
        tvFlawTime.setFocusableInTouchMode(true);
        tvFlawTime.requestFocus();
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    /**
     * 获取草稿
     */
    private void getDefectDraft(String dfId) {
        Map<String, String> params = new HashMap<>();
        params.put("dfId", dfId);
        params.put("sId", stationId);
        if (!defectMgr.requestDefectInfo(DefectReqType.DEFECT_DETAIL, mHandler, mUrl, params)) {
            Toast.makeText(this, getResources().getString(R.string.loading_drafts_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each id and label pair is applied only when both parts are non-empty, so a partial pair
     * leaves that field blank for the user to pick.
     */
    private void setDraft(DefectDetail mDetail) {
        defectStatus=mDetail.getProcInsState();
        if (!TextUtils.isEmpty(mDetail.getDId()) && !TextUtils.isEmpty(mDetail.getDm_device_select())) {
            etDeviceBelong.setText(mDetail.getDm_device_select());
            mDeviceId = mDetail.getDId();
        }
        if (!TextUtils.isEmpty(mDetail.getDefectGrade()) && !TextUtils.isEmpty(mDetail.getDefectGradeValue())) {
            mDefectLevelId = mDetail.getDefectGrade();
            tvFlawLevel.setText(mDetail.getDefectGradeValue());
        }
        if (!TextUtils.isEmpty(mDetail.getDeviceType()) && !TextUtils.isEmpty(mDetail.getDefectType())) {
            // The device type id is taken from the draft's defect type, while the device type name
            // is what is displayed.
            mDeviceTypeId = mDetail.getDefectType();
            tvDeviceType.setText(mDetail.getDeviceType());
        }
        if (!TextUtils.isEmpty(mDetail.getFaultType()) && !TextUtils.isEmpty(mDetail.getFaultTypeValue())) {
            mDefectTypeId = mDetail.getFaultType();
            tvFlawType.setText(mDetail.getFaultTypeValue());
        }
        // Long.MIN_VALUE means the draft has no find time, so the default time set in onCreate is
        // kept.
        if (Long.MIN_VALUE != mDetail.getDfFindTime()) {
            tvFlawTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(mDetail.getDfFindTime()));
            dfTime = mDetail.getDfFindTime();

        }
        etDeviceModel.setText(mDetail.getEquipmentVersion());
        etDeviceFrom.setText(mDetail.getEquipmentVender());

        etFlawFinder.setText(mDetail.getDfFinder());
        stationId = mDetail.getSId();
        etFlawDescription.setText(mDetail.getDefectDesc().trim());
        if (!TextUtils.isEmpty(mDetail.getRemark())) {
            etFlawRemarks.setText(mDetail.getRemark().trim());
        }
        mProcInsId = mDetail.getProcInsId();

        // Only changed or modified defects show the existing attachment; copies start without one.
        if (userType == CHANGE_DEFECT || userType == MODIFY_DEFECT) {
            if (!TextUtils.isEmpty(mFileName = mDetail.getApxName())) {
                tvAttachName.setText(mFileName);
                tvAttachName.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                // Example: "site photo.JPG" gives "JPG", which lower-cases to "jpg" and matches
                // picTypes, so the thumbnail is downloaded. A name without a dot yields the whole
                // name, because lastIndexOf returns -1 and the substring starts at 0.
                mFileType=mFileName.substring(mFileName.lastIndexOf(".")+1);
                for (String picType:picTypes){
                    if(picType.equals(mFileType.toLowerCase())){
                        tvAttachName.setVisibility(View.GONE);
                        mImageView.setVisibility(View.VISIBLE);
                        requestAttach();
                        break;
                    }
                }
            }
        }
    }

    //拼接起来的url显示图片
    private void showAttachmentPic(List<String> paths) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mCompressPath = com.altania.wapp.ui.common.Utils.saveFile(bitmap,
                        Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()) + "_defect.jpg", dir);
                mFilePath = mCompressPath;
                new CompressFile().execute();
                mHasPic=true;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        for (String path : paths) {
            path = path.replace(" ", "%20");
            String url = mUrl + path;
            Picasso.with(this)
                    .load(url)
                    .into(target);
        }
    }

    /**
     * 防止频繁点击
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        } else {
            lastClickTime = currentTime;
        }
        switch (v.getId()) {
            case R.id.back_pic:
                showExitDialog();
                break;
            case R.id.flaw_pic:
                //判断是否创建  隐藏键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Without a picture, the popup opens only when the camera permissions are already
                // held; onRequestPermissionsResult opens it for request code 10001 once they are
                // granted.
                if (!mHasPic) {
                    if (PermissionUtils.checkPermissions(NewDefectActivityATeSi.this, PermissionUtils.cameraPermissions)) {
                        popupWindow.showAtLocation((View) findViewById(R.id.ll_container),
                                Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add("file://" + mFilePath);
                    ImageBrowseActivity.startActivity(NewDefectActivityATeSi.this, paths, 0);
                }
                break;
            case R.id.rl_device_type:
                Map<String, String> dataTypeParam = new HashMap<>();
                dataTypeParam.put("sId", stationId);
                if (!defectMgr.requestDefectInfo(DefectReqType.DEVICE_TYPE, mHandler, mUrl, dataTypeParam)) {
                    Toast.makeText(NewDefectActivityATeSi.this,
                            getResources().getString(R.string.obtaining_device_type_list_failed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_flaw_level:
                Map<String, String> dataLevelParams = new HashMap<>();
                dataLevelParams.put("sId", stationId);
                dataLevelParams.put("fieldCode", "001");
                if (!defectMgr.requestDefectInfo(DefectReqType.DEFECT_LEVEL, mHandler, mUrl, dataLevelParams)) {
                    Toast.makeText(NewDefectActivityATeSi.this,
                            getResources().getString(R.string.obtaining_defect_level_list_failed),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_flaw_type:
                showDefTypePicker();
                break;
            case R.id.rl_flaw_finder:
                showUserPicker();
                break;
            case R.id.rl_flaw_time:
                timePickerDialog.show();
                break;
            case R.id.tv_flaw_time:

                timePickerDialog.show();
                break;


            case R.id.bt_filing:
                ifAutoSubmit=false;
                // Filing sends toSaveAndStart "false", isRegistered 1 and the "not started" state,
                // with no task message, so submitDefect takes its plain request path.
                if( userType != CHANGE_DEFECT){
                    submitType = FILING;
                    if(entireInfo()){
                        if(submitDefect(null, null, "false",1, getResources().getString(R.string.not_started), null)){
                            Toast.makeText(this, R.string.filing, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else {
                    Toast.makeText(this, R.string.not_support_direct_filing, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_saving:
                ifAutoSubmit=false;
                submitType = SAVING;
                if (entireInfo()) {
                    // Saving sends isRegistered 0 with no process state and no task message.
                    if (submitDefect(null,null,"false", 0, null, null)) {
                        Toast.makeText(this, R.string.draft_is_saving, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.bt_submiting:
                ifAutoSubmit=true;
                submitType = SUBMIT;
                // Submitting sends nothing yet: it asks the server for the best assignee, and
                // bestSuitableAssian performs the save with a task message when the reply arrives.
                defectMgr.requestBestSuitableAssian(mHandler,"faultCanadian:1:190010","","dutyOneConfirm",stationId,mUrl);
                break;
            case R.id.iv_find_device_belong:
                // The device picker receives the station and the currently displayed type text,
                // and returns with PICK_DEVICE.
                Intent intent = new Intent();
                intent.putExtra("stationId", stationId);
                intent.putExtra("devType", tvDeviceType.getText().toString());
                intent.setClass(this, DevicePickerActivity.class);
                startActivityForResult(intent, PICK_DEVICE);
                break;
            case R.id.bt_pop_camera:
                //调相机
                popupWindow.dismiss();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // getFile also points mFilePath at the target file, which is how CompressFile
                // later finds the captured photo.
                File file = getFile();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFileUri = FileProvider.getUriForFile(this, "com.altania.wapp.fileprovider", file);
                } else {
                    mFileUri = Uri.fromFile(file);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
                startActivityForResult(cameraIntent, TAKE_PHOTO);
                break;
            case R.id.bt_pop_album:
                popupWindow.dismiss();
                Intent intentAlbum = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentAlbum, CHOOSE_PHOTO); // 打开相册
                break;
            case R.id.tv_attach_name:
                Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first empty field with its own toast. Description,
     * device, level and finder are required; device type, vendor, model and remarks are optional.
     */
    private boolean entireInfo() {
        if (TextUtils.isEmpty(etFlawDescription.getText())) {
            Toast.makeText(this, R.string.description_cannot_be_blank, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etDeviceBelong.getText())) {
            Toast.makeText(this, R.string.equipment_cannot_be_blank, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(tvFlawLevel.getText())) {
            Toast.makeText(this, R.string.defect_level_cannot_be_blank, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etFlawFinder.getText())) {
            Toast.makeText(this, R.string.discoverer_cannot_blank, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 缺陷提交（新建 编辑）
     */
    private boolean submitDefect(String assignName,String assignType, String toSaveAndStart, int isRegistered, String procInsState, Map<String, String> taskMessage) {
        Map<String, String> params = new HashMap<>();
        //起草任务
        params.put("toSaveAndStart", toSaveAndStart);
        params.put("isRegistered",String.valueOf(isRegistered));
        params.put("sId", stationId);
        params.put("dId", mDeviceId == null ? "" : mDeviceId);
        params.put("dfOn", "");   //部件ID
        params.put("dfFindTime", LocaleZh.getFormatTimeMMMddyyyyHHmmss(dfTime));
        params.put("isCopyDefect", isCopy ? "true" : "false");
        params.put("defectDesc", etFlawDescription.getText().toString());
        params.put("dfFinder", etFlawFinder.getText().toString());
        params.put("dm_device_select", etDeviceBelong.getText().toString());
        // The finder name picked earlier is the default assignee; an explicit assignee and site
        // from the submit flow replace it.
        params.put("assign", chooseName);
        if (!TextUtils.isEmpty(assignName)&&!TextUtils.isEmpty(assignType)){
            params.put("assign", assignName);
            params.put("assignType",assignType);
        }
        if(!TextUtils.isEmpty(procInsState)) {
            params.put("procInsState",procInsState);
        }
        params.put("equipmentVender", TextUtils.isEmpty(etDeviceFrom.getText()) ? "" : etDeviceFrom.getText().toString());
        params.put("equipmentVersion", TextUtils.isEmpty(etDeviceModel.getText()) ? "" : etDeviceModel.getText().toString());

        // The id is looked up by name only when the list has been loaded. For example, after
        // opening the type picker and choosing a name, that name's id is sent; if the picker was
        // never opened, the draft's id is kept; with neither, "1" is sent.
        if (!TextUtils.isEmpty(tvDeviceType.getText())) {
            if (deviceTypeList != null) {
                mDeviceTypeId = getIdByName(tvDeviceType, deviceTypeList);
            }
        }
        params.put("defectType", mDeviceTypeId == null ? "1" : mDeviceTypeId);
        if (!TextUtils.isEmpty(etFlawRemarks.getText())) {
            params.put("remark", etFlawRemarks.getText().toString());
        }

        // The fault type is always sent as this fixed value, whatever tvFlawType shows.
        params.put("faultType", "500000");  //故障类型

        if (!TextUtils.isEmpty(tvFlawLevel.getText())) {
            if (defLevelList != null) {
                mDefectLevelId = getIdByName(tvFlawLevel, defLevelList);
            }
        }
        params.put("defectGrade", mDefectLevelId == null ? "1" : mDefectLevelId);

        // delFile is sent when there is no new bitmap, no attachment name on screen and no
        // picture, which is the state left after the user deletes the draft's attachment.
        if(mBitmaps.size()==0&&tvAttachName.getVisibility()==View.GONE&&!mHasPic){
            params.put("delFile","1");
        }

        boolean isLog;

        if (taskMessage != null) {
            if (userType == CHANGE_DEFECT) {
                params.put("dfId", dfId);
                params.put("modify", "true");
                // Updates drop "toSaveAndStart"; whether the record goes forward is decided by
                // updateListener's follow-up commit.
                params.remove("toSaveAndStart");
                mParams=params;
                mTaskMessage=taskMessage;
                isLog = defectMgr.postDefectInfoWithJson(DefectReqType.UPDATE_DEFECT, mHandler, mUrl, params, taskMessage, "taskMessage");
            } else if (userType == MODIFY_DEFECT) {
                params.put("dfId", dfId);
                params.put("modify", "true");
                params.remove("toSaveAndStart");
                mParams=params;
                mTaskMessage=taskMessage;
                isLog = defectMgr.postDefectInfoWithJson(DefectReqType.UPDATE_DEFECT, mHandler, mUrl, params, taskMessage, "taskMessage");
            } else {
                isLog = defectMgr.postDefectInfoWithJson(DefectReqType.SAVE_NEW_DEFECT, mHandler, mUrl, params, taskMessage, "taskMessage");
            }
        } else {
            if (userType == CHANGE_DEFECT && submitType == SAVING) {
                params.put("dfId", dfId);
                params.put("modify", "true");
                isLog = defectMgr.requestDefectInfo(DefectReqType.UPDATE_DEFECT, mHandler, mUrl, params);
            } else if (userType == MODIFY_DEFECT) {
                params.put("dfId", dfId);
                params.put("modify", "true");
                isLog = defectMgr.requestDefectInfo(DefectReqType.UPDATE_DEFECT, mHandler, mUrl, params);
            } else {
                isLog = defectMgr.requestDefectInfo(DefectReqType.SAVE_NEW_DEFECT, mHandler, mUrl, params);
            }
        }
        if (!isLog) {
            Toast.makeText(this, R.string.uploading_defect_data_failed, Toast.LENGTH_SHORT).show();
        }
        return isLog;
    }

    /**
     * The target folder is built under external storage when it is mounted, otherwise under the
     * app cache, then per station. The compressed file in mCompressPath is uploaded against dfId.
     */
    private boolean upLoadAttachments() {
        String filePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            filePath = getCacheDir().getAbsolutePath();
        }
        filePath = filePath + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + stationId
                + File.separator + "DefectsCompressing" + File.separator;
        return defectMgr.uploadAttachment(mHandler, mUrl, dfId, mCompressPath, filePath);
    }

    /**
     * The list arrives in workersListener, which opens the picker.
     */
    private void showUserPicker() {
        if (!defectMgr.requestWorkers(stationId, mHandler, mUrl, "", null, true)) {
            Toast.makeText(this, "网络状况不佳，暂时无法获取人员列表", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fault types depend on the device type, so a type must be chosen first. The type id comes
     * from the loaded list when available, otherwise from the id stored from the draft or the
     * device reply.
     */
    private void showDefTypePicker() {
        if (TextUtils.isEmpty(tvDeviceType.getText())) {
            Toast.makeText(this, R.string.select_device_type_first, Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("sId", stationId);
            if (deviceTypeList != null) {
                params.put("devType", getIdByName(tvDeviceType, deviceTypeList));
            } else {
                params.put("devType", mDeviceTypeId);
            }

            if (!defectMgr.requestDefectInfo(DefectReqType.DEFECT_REASON, mHandler, mUrl, params)) {
                Toast.makeText(this, R.string.fault_type_list_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on a new thread. It builds the download URL from dfId and stationId, creates the target
     * folder if needed and asks NetRequest to save the file as mFileName; the result comes back to
     * fileDownListener under 1521.
     */
    private void requestAttach() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String fileUrl=mUrl+"/defect/downloadAttachement.do?dfId="+dfId+"&sId="+stationId;
                String filePath;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    filePath = getCacheDir().getAbsolutePath();
                }
                filePath = filePath + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator +"Defects";
                File mFile=new File(filePath);
                if(!mFile.exists()){
                    mFile.mkdirs();
                }
                NetRequest.getInstance().getFile(fileUrl,mHandler,1521, LocalData.getInstance().getAuthMode(),mFileName,mFile);
            }
        };
        new Thread(runnable).start();
    }


    /**
     * 通过名字获取id
     */
    private String getIdByName(TextView textView, List<PickerBean> list) {
        String id = null;
        if (!TextUtils.isEmpty(textView.getText())) {
            String name = textView.getText().toString();
            for (PickerBean bean : list) {
                if (bean.getName().equals(name)) {
                    id = bean.getId();
                    break;
                }
            }
        }
        return id;
    }

    @Override
    public boolean onLongClick(View v) {
        //长按删除
        switch (v.getId()) {
            case R.id.flaw_pic:
                if (mHasPic ) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.delete_picture)
                            .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Restores the placeholder image, resets mFilePath to the
                                    // default folder and clears the bitmaps, so the next tap opens
                                    // the picker again and the next save can send delFile.
                                    mImageView.setImageResource(R.drawable.gis_pic);
                                    mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar" +
                                            File.separator + "Picture";
                                    mBitmaps.clear();
                                    mHasPic = false;
                                }
                            })
                            .setNegativeButton(R.string.cancel_defect, null)
                            .show();
                }
                return true;
            case R.id.tv_attach_name:
                AlertDialog attachDialog = new AlertDialog.Builder(this)
                        .setTitle("确认删除该附件吗？")
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only swaps which view is visible: with the name hidden and no
                                // picture, submitDefect sends delFile on the next save.
                                tvAttachName.setVisibility(View.GONE);
                                mImageView.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton(R.string.cancel_defect, null)
                        .show();
                return true;
            default:
                return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_PHOTO && resultCode == RESULT_OK && data != null) {
            //选择照片用
            Uri uri = data.getData();
            // The DATA column holds the file path of the picked image, which CompressFile reads
            // through mFilePath.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                mFilePath = picturePath;
                mBitmaps.clear();
                // mBitmaps is cleared before compressing, so onPostExecute's add leaves the new
                // picture as the list's only entry.
                new CompressFile().execute();
                Toast.makeText(this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
                mHasPic = true;
                cursor.close();
            } else {
                Log.i(TAG, "onActivityResult: cursor is null");
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            //拍照用
            mBitmaps.clear();
            new CompressFile().execute();
            Toast.makeText(this, R.string.wait_for_images_compressed, Toast.LENGTH_SHORT).show();
            mHasPic = true;
        } else if (requestCode == PICK_DEVICE && resultCode == RESULT_OK && data != null) {
            mDeviceBelong = data.getStringExtra("deviceName");
            etDeviceBelong.setText(mDeviceBelong);

            mDeviceId = data.getStringExtra("deviceId");
            getDeviceInfo(mDeviceId);
        } else if (requestCode == COMMIT && resultCode == RESULT_OK && data != null) {
            Map<String, String> taskMessage = new HashMap<>();
            taskMessage.put("taskDesc", data.getStringExtra("taskDesc"));
            taskMessage.put("taskOperation", "1");
            taskMessage.put("assignee", data.getStringExtra("userName"));
            taskMessage.put("assignType", data.getStringExtra("mUserregistesite"));
            String path = data.getStringExtra("path");
            String replacePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar" +
                    File.separator + "Picture";
            if (path.equals(replacePath)) {
                mImageView.setImageResource(R.drawable.gis_pic);
                mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar" +
                        File.separator + "Picture";
                mCompressPath="";
                mHasPic = false;
                attachChange = false;
                mBitmaps.clear();
            } else {
                mHasPic = true;
                attachChange = true;
                mBitmaps.clear();
                mFilePath = path;
                Bitmap previewBit = Utils.getImageThumbnail(path, 120, 120);
                Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                mBitmaps.add(bitmap);
                mImageView.setImageBitmap(previewBit);
                mCompressPath=data.getStringExtra("compressPicPath");
            }
            if(submitDefect(data.getStringExtra("userName"),data.getStringExtra("mUserregistesite"),"true", 0, getResources().getString(R.string.not_started), taskMessage)){
                 Toast.makeText(this, R.string.submitting_defect_list, Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 2801 && resultCode == RESULT_OK && data != null) {
            //选择缺陷上报人
            chooseName = data.getStringExtra("selectName");
            mUserregistesite = data.getStringExtra("mUserregistesite");
            etFlawFinder.setText(data.getStringExtra("selectName"));
        } else if (requestCode == COMMIT && resultCode == RESULT_CANCELED && data != null) {
            String path = data.getStringExtra("path");
            String replacePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar" +
                    File.separator + "Picture";
            if (path.equals(replacePath)) {
                mImageView.setImageResource(R.drawable.gis_pic);
                mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar" +
                        File.separator + "Picture";
                mCompressPath="";
                mHasPic = false;
                attachChange = false;
                mBitmaps.clear();
            } else {
                mHasPic = true;
                attachChange = true;
                mBitmaps.clear();
                mFilePath = path;
                Bitmap previewBit = Utils.getImageThumbnail(path, 120, 120);
                Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                mBitmaps.add(bitmap);
                mImageView.setImageBitmap(previewBit);
                mCompressPath=data.getStringExtra("compressPicPath");
            }
        } else {
            Log.i(TAG, "onActivityResult: onActivityResult");
        }
    }

    /**
     * The reply is handled by deviceModelListener.
     */
    private void getDeviceInfo(String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("sId", stationId);
        params.put("deviceId", deviceId);
        if (!defectMgr.requestDefectInfo(DefectReqType.DEVICE_MODEL, mHandler, mUrl, params)) {
            Toast.makeText(this, R.string.associated_info_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取图片文件
     *
     * @return 图片文件
     */
    private File getFile() {
        //获取图片的名字
        String name = Utils.getFormatTimeYYMMDDHHmmss3(System.currentTimeMillis()) + "_defect.jpg" ;
        File path = getDirFile();
        File file = new File(path, name);
        mFilePath = file.getAbsolutePath();
        return file;
    }

    /**
     * 获取文件夹
     *
     * @return 放照片的文件夹
     */
    private File getDirFile() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = getCacheDir().getAbsolutePath();
        }
        path = path + File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + "Defects";
        Log.i("create file is", path);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * 描述信息
     */
    TextWatcher descriptionWatcher = new TextWatcher() {
        private String nums;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            nums = "(" + s.toString().length() + "/1000)";
            descTextNums.setText(nums);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * 备注信息
     */
    TextWatcher remarkWatcher = new TextWatcher() {
        private String nums;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            nums = "(" + s.toString().length() + "/500)";
            remarkTextNums.setText(nums);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onDateListener(long time) {
        if(time > System.currentTimeMillis()) {
            Utils.toast(this,getString(R.string.defect_find_time_error));
        } else {
            dfTime = time;
            tvFlawTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(dfTime));
        }
    }
    @Override
    public void onTimeListener(long time) {
        if(time > System.currentTimeMillis()) {
            Utils.toast(this,getString(R.string.defect_find_time_error));
        } else {
            dfTime = time;
            tvFlawTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(dfTime));
        }
    }

    /**
     * The title names unsaved modifications for a changed defect and an unsaved draft otherwise.
     * Confirming closes the screen without saving.
     */
    private void showExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(NewDefectActivityATeSi.this)
                .setTitle(userType == CHANGE_DEFECT ? R.string.modification_not_saved_exit : R.string.draft_not_saved_exit)
                .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel_defect, null)
                .show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp keyCode = " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
    /**
     * Sends the implicit "ACTION_DEFECTS_UPDATE" broadcast after a successful save, so a receiver
     * for that action can refresh.
     */
    private void sendRefreshBoroadCast(){
        Intent intent = new Intent();
        intent.setAction("ACTION_DEFECTS_UPDATE");
        sendBroadcast(intent);
    }

    //压缩路径的图片
    private class CompressFile extends AsyncTask<Object,Object,Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            File srcFile = new File(mFilePath);
            Bitmap loadedImage = BitmapFactory.decodeFile(srcFile.getAbsolutePath());
            int degree = Utils.getPictureDegree(srcFile.getAbsolutePath());
            // A null decode (missing or unreadable file) ends the task with false, so
            // onPostExecute changes nothing.
            if (null == loadedImage) {
                return false;
            }
            if (degree != 0) {
                loadedImage = Utils.rotaingPic(degree, loadedImage);
            }
            if (loadedImage.getHeight() > 0) {
                // keep the aspect ratio at a height of 1080
                loadedImage = ImageFactory.ratio(loadedImage, ((float) loadedImage.getWidth() / loadedImage.getHeight()) * 1080, 1080);
            } else {
                // A zero height would divide by zero, so this case uses a fixed 720x1080.
                loadedImage = ImageFactory.ratio(loadedImage, 720, 1080);
            }
            // Written from the background thread; upLoadAttachments reads this path after the next
            // successful save.
            mCompressPath = com.altania.wapp.ui.common.Utils.saveFile(loadedImage,
                    Utils.getFormatTimeYYMMDDHHmmss3(System.currentTimeMillis()) + "_defect_compress.jpg", dir);
            return true;
        }
        /**
         * Runs whether doInBackground returned true or false, but does nothing on false. On true it
         * adds the full-size decode of mFilePath to mBitmaps and sets attachChange, and both of
         * these are needed for the upload after a successful save.
         */
        @Override
        protected void onPostExecute(Boolean sucess) {
            super.onPostExecute(sucess);
            if (!Boolean.TRUE.equals(sucess)) {
                return;
            }
            // The 120x120 thumbnail is for the form; the full decode is kept in mBitmaps for the
            // upload check.
            Bitmap previewBit = Utils.getImageThumbnail(mFilePath, 120, 120);
            Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
            mBitmaps.add(bitmap);
            mImageView.setImageBitmap(previewBit);
            deleteAttach = false;
            attachChange = true;
            Toast.makeText(NewDefectActivityATeSi.this, R.string.image_compression_succeeded, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001) {
            if ((PermissionUtils.verifyPermissions(grantResults)
                    && PermissionUtils.verifyPermissions(NewDefectActivityATeSi.this, PermissionUtils.cameraPermissions))) {
                popupWindow.showAtLocation((View) findViewById(R.id.ll_container),
                        Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                PermissionUtils.showMissingPermissionDialog(NewDefectActivityATeSi.this);
            }
        }
    }

}
