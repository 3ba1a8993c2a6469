/*
 * Runs the screen for one patrol object: it shows check-item rows, the patrol photos and a device
 * list, and it ends the visit by saving locally or by posting a completion report. The object's
 * annex status picks where the rows and photos come from: the check-item request, the local
 * database plus the photo folder, or the server's task record. Every result, local or remote,
 * comes back through mHandler as a numbered message, and each message lowers the progress-dialog
 * counter that initData raised. Photos are held in two index-aligned static lists: thumbnails feed
 * the grid adapter, and full-size images feed the pager adapter. Camera shots are scaled, saved
 * into a per-object folder and then appended to both lists. Photos deleted by the user are only
 * marked, and their files are removed when the patrol is saved or completed.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.patrol.IPatrolMgr;
import com.altania.wapp.business.patrol.PatrolCompleteRetMsg;
import com.altania.wapp.business.patrol.PatrolItemList;
import com.altania.wapp.business.patrol.PatrolMgrImpl;
import com.altania.wapp.business.patrol.PatrolUnfinishedReport;
import com.altania.wapp.business.patrol.database.IPatrolDatabase;
import com.altania.wapp.business.patrol.database.PatrolDatabaseImpl;
import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolReport;
import com.altania.wapp.business.patrol.entity.PatrolStep;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.ImageFactory;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.PermissionUtil;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.SvrVersionLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.defects.DefectsHomePagerActivity;
import com.altania.wapp.ui.maintain.newPatrol.adapter.PatrolDeviceItemAdapter;
import com.altania.wapp.ui.maintain.patrol.bean.PatrolDevListBean;
import com.altania.wapp.ui.maintain.scaninfo.MaxHeightRecyclerView;
import com.altania.wapp.ui.maintain.scaninfo.ScanKitActivity;
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanMachineAccountBean;
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanPatrolBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks, grid taps and long presses. onClick dispatches on the view
 * id, while the grid callbacks dispatch on the adapter's view type for the tapped cell.
 */
public class PatrolStationGis extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final String TAG = "PatrolStationGis";
    /**
     * Request code for the camera intent. onActivityResult matches it before compressing the
     * captured file.
     */
    public static final int REQCODE = 6;
    /**
     * Thumbnails shown in the grid, at the same indexes as mOriginalBitmaps. The list is static,
     * so the handler, worker threads and adapters all reach it without a reference to the
     * activity. onCreate creates it, and onDestroy recycles its bitmaps and sets it to null.
     */
    private static List<Bitmap> mBitmaps;
    /**
     * Full-size images at the same indexes as mBitmaps. The pager adapter is given this same list
     * object as its data, so changes to it show in the pager after a notify.
     */
    private static List<Bitmap> mOriginalBitmaps;
    private static Context mContext;
    private static GisVPAdapter mGisVPAdapter;
    private static GridView gvPic;
    private ImageView mBack;
    private TextView mGisFinish;
    private TextView mGisSave;
    private ImageView mWraning;
    private IPatrolMgr mPatrolMgr;
    private LinearLayout mGisItems;
    private String mUrl;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private PatrolObj mPatrolObj;
    private String mTaskID;
    private PatrolPicAdapter picAdapter;
    private String mFileDirPath;
    private IPatrolDatabase mPatrolDatabase;
    /**
     * Entry time from the database, delivered by message 809. The value -1 means none has arrived
     * yet. patrolComplete treats -1 and 0 alike and uses the current time instead.
     */
    private long mWorkingTime = -1L;
    /**
     * Maps each thumbnail object to the file it was read from. The delete dialog looks up a
     * photo's path here before the thumbnail leaves the list.
     */
    private Map<Bitmap, String> imgMap;
    private EditText mRemark;
    /**
     * Paths the user marked for deletion. The files are removed only when the patrol is saved or
     * completed, so leaving without saving keeps them.
     */
    private List<String> delImgFilePathList;
    private ViewPager mViewPager;
    private String loginIp;
    private LinearLayout llBottomContain;
    /**
     * Chooses, for finished patrols, between the server record and local data. It is set in
     * onCreate from the server version, and it stays true when that version cannot be read or
     * compared.
     */
    private boolean isHighVersion = true;
    private NestedScrollView sv;
    private SvrVarietyLocalData mSvrVarietyLocalData;

    private PatrolDeviceItemAdapter patrolDeviceItemAdapter = new PatrolDeviceItemAdapter(new ArrayList());
    RelativeLayout rlDevices;
    boolean showPatrolDevices = true;

    /**
     * Replaces every row with a GisView per item, in array order. A null array leaves the existing
     * rows untouched. When the object's status is 3 (finished, per initData's comments), the rows
     * are built read-only.
     */
    private void initGisItem(PatrolItem[] patrolItems) {
        if (patrolItems != null) {
            mGisItems.removeAllViews();
            boolean editable = true;
            if (mPatrolObj.getAnnexStatus() == 3) {
                editable = false;
            }
            for (PatrolItem item : patrolItems) {
                GisView view = new GisView(this);
                view.setItem(item);
                view.setStautsEditable(editable);
                mGisItems.addView(view);
            }

        }
    }

    /**
     * Runs on the main thread and dispatches on msg.what. Whatever the code, even an unknown one,
     * the switch falls through to a single decrease() at the end, which pays back one plus() made
     * when a request was started.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 803:
                    // Rows are built only when the list carries an OK return code; otherwise the
                    // failure is only logged.
                    if (msg.obj instanceof PatrolItemList) {
                        PatrolItemList items = (PatrolItemList) msg.obj;
                        ServerRet ret = items.getRetCode();
                        if (ServerRet.OK == ret) {
                            PatrolItem[] patrolItems = items.getPatrolItems();
                            initGisItem(patrolItems);
                        } else {
                            Log.i(TAG, "PatrolItemList failed");
                        }
                    }

                    break;
                case 808:
                    // Here the items arrive as a plain list and are turned into an array for
                    // initGisItem.
                    if (msg.obj instanceof List<?>) {
                        @SuppressWarnings("unchecked")
                        List<PatrolItem> items = (List<PatrolItem>) msg.obj;
                        initGisItem(items.toArray(new PatrolItem[items.size()]));
                    }
                    break;
                case 804:
                    handleComplete(msg);
                    break;
                case 809:
                    // The message object is unboxed from Long into the -1-initialised field.
                    mWorkingTime = (Long) msg.obj;
                    Log.i(TAG, "数据库查询到的进站时间 mWorkingTime = " + mWorkingTime);
                    break;
                case 811:
                    // An unfinished-report reply carries both the item rows and the image names.
                    // The names go to loadImg, which fetches each image from the server.
                    if (null != msg.obj && msg.obj instanceof PatrolUnfinishedReport) {
                        PatrolUnfinishedReport report = (PatrolUnfinishedReport) msg.obj;
                        ServerRet ret = report.getRetCode();
                        if (ServerRet.OK == ret) {
                            PatrolItem[] patrolItems = report.getItems();
                            initGisItem(patrolItems);
                            loadImg(report.getmImgs());
                        } else {
                            Log.i(TAG, "PatrolItemList failed");
                        }
                    }

                    break;
                case 2806:
                    if (msg.obj instanceof List<?>) {
                        List<Bitmap> tmpBitmaps = (List) msg.obj;
                        // An empty list, or a static list already set to null by onDestroy, skips
                        // the update. The break still leaves only the switch, so the decrease
                        // below runs.
                        if (tmpBitmaps.size() == 0 || mBitmaps == null) {
                            break;
                        }
                        mGisVPAdapter.notifyDataSetChanged();
                        // The static list is emptied and refilled instead of replaced, because the
                        // grid adapter holds this same list object.
                        mBitmaps.clear();
                        mBitmaps.addAll(tmpBitmaps);
                        if (picAdapter == null) {
                            picAdapter = new PatrolPicAdapter(mContext, mBitmaps);
                            gvPic.setAdapter(picAdapter);
                        } else {
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1000018:

                    // NetRequest parses the device-list reply into patrolDevListBean; the bean's
                    // instance is null when nothing was parsed.
                    if (patrolDevListBean.getInstance() != null) {
                        devStaggerAdapter.setNewData(patrolDevListBean.getInstance().getAnnexDevs());
                    }
                    break;

                case 1000019:
                    // A station id in the reply means the server recognised the scanned code for
                    // this station. The device screen then opens with the patrol object and the
                    // raw code in scanVal; an empty reply shows a not-found toast.
                    if (scanMachineAccountBean.getInstance() != null && !TextUtils.isEmpty(scanMachineAccountBean.getInstance().getStation_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("patrolObj", mPatrolObj);
                        exitInDevList(scanVal);
                        bundle.putString("scanCode", scanVal);
                        ActivityUtils.startActivity(bundle, PatrolDeviceActivity.class);
                    } else {
                        ToastUtils.showShort("该电站下不存在此设备");
                    }
                    break;


            }
            // The counter drops once per handled message. initData and patrolComplete raise it
            // once per expected reply, so the dialog closes after the last reply.
            mCustomProgressDialogManager.decrease();
        }
    };
    PatrolDevListBean patrolDevListBean = new PatrolDevListBean();
    DevStaggerAdapter devStaggerAdapter= new DevStaggerAdapter(new ArrayList<ScanPatrolBean.Dev>());
    private MaxHeightRecyclerView maxHeightRecyclerView;

    ScanMachineAccountBean scanMachineAccountBean = new ScanMachineAccountBean();
    /**
     * Last scanned code that was not found in the local device list. It is kept so the 1000019
     * reply can pass it to the device screen.
     */
    private String scanVal="";
    /**
     * Absolute path of the newest camera target, set by getFile. CompressFile reads it after the
     * camera returns.
     */
    private String mFilePath;
    /**
     * Millisecond timestamp of the newest camera target. CompressFile reuses it so the scaled
     * image is saved under the same file name.
     */
    long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before initData, because the picture adapter and the dialogs built
        // later use it.
        setContentView(R.layout.gis_main);
        mContext = this;
        rlDevices = findViewById(R.id.rl_devices);
        llBottomContain = findViewById(R.id.ll_bottom);
        mWraning = findViewById(R.id.head_menu);
        mWraning.setImageResource(R.drawable.wraning_icon);
        mWraning.setOnClickListener(this);
        mGisItems = findViewById(R.id.llyt_item);
        mSvrVarietyLocalData = SvrVarietyLocalData.getInstance();
        mUrl = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        sv = findViewById(R.id.sv);
        gvPic = findViewById(R.id.gv_patrol);
        mGisFinish = findViewById(R.id.tv_finish);
        mGisSave = findViewById(R.id.tv_save);
        mGisSave.setOnClickListener(this);
        mBack = findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        gvPic.setOnItemClickListener(this);
        gvPic.setOnItemLongClickListener(this);
        // The static lists are recreated here, since onDestroy of any earlier instance leaves
        // mBitmaps null.
        mBitmaps = new ArrayList<>();
        mOriginalBitmaps = new ArrayList<>();
        mViewPager = findViewById(R.id.vp_pager);
        mGisVPAdapter = new GisVPAdapter();
        mViewPager.setAdapter(mGisVPAdapter);


        maxHeightRecyclerView = findViewById(R.id.mhrv);
        devStaggerAdapter.bindToRecyclerView(maxHeightRecyclerView);
        devStaggerAdapter.setEmptyView(R.layout.empty_scan_patrol);
        devStaggerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The bundle needs a Serializable, so the device entry is cast before it is
                // stored.
                bundle.putSerializable("item", (Serializable) devStaggerAdapter.getData().get(position));
                bundle.putSerializable("patrolObj", mPatrolObj);
                ActivityUtils.startActivity(bundle, PatrolDeviceActivity.class);
            }
        });




        TextView tvTitle = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        mTaskID = intent.getStringExtra("taskId");
        mPatrolObj = (PatrolObj) intent.getSerializableExtra("patrolObj");
        tvTitle.setText(mPatrolObj.getAnnexObjName());
        mRemark = findViewById(R.id.gis_remark);
        mRemark.setText(mPatrolObj.getRemark());

        // These locals shadow the statics with the same values. The adapter's first setData call
        // keeps the list object itself, so the pager and the class share one mOriginalBitmaps.
        GisVPAdapter mGisVPAdapter = PatrolStationGis.mGisVPAdapter;
        List<Bitmap> mOriginalBitmaps = PatrolStationGis.mOriginalBitmaps;
        mGisVPAdapter.setData(mOriginalBitmaps);
        mPatrolMgr = PatrolMgrImpl.getInstance();
        mPatrolDatabase = PatrolDatabaseImpl.getInstance();
        findViewById(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage and camera are both requested before the scanner opens. A denial shows
                // the platform's missing-permission dialog instead.
                PermissionUtils.permission(PermissionConstants.STORAGE, PermissionConstants.CAMERA).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Request code 200 is the one onActivityResult checks for a scan result.
                        ActivityUtils.startActivityForResult(ActivityUtils.getTopActivity(), ScanKitActivity.class, 200);
                    }

                    @Override
                    public void onDenied() {
                        com.altania.wapp.platform.util.permissions.PermissionUtils.showMissingPermissionDialog(PatrolStationGis.this);
                    }
                }).request();

            }
        });
        // This call needs mPatrolObj, so it must follow the intent read. It fixes the photo folder
        // for this visit.
        mFileDirPath = getDirFile().getAbsolutePath();
        mUnSavedPicPath = new ArrayList<>();
        loginIp = LocalData.getInstance().getServerAddress();
        try{
            // Only the text before the first "B" is compared. A result of zero or more means the
            // server is at or above the fixed threshold.
            String version = SvrVersionLocalData.getInstance().getVersion710().split("B")[0];
            int compare = com.altania.wapp.platform.util.Utils.versionCompare(version, "ePMS710V100R003C00SPC100");
            isHighVersion = (compare >= 0) ? true : false;
        } catch (Exception e) {
            Log.i(TAG, e.toString());
            isHighVersion = true;
        }
        // initData branches on isHighVersion, so it runs only after the version check.
        initData();
        // The defect entry is added only when the defect right has a non-empty address.
        if (!TextUtils.isEmpty(mSvrVarietyLocalData.getIP(AuthRightType.WAPP_APP_DEFECT))) {
            initDefectIcon();
        }

        // Stores the current station id, so that onRestart, onDestroy and dealBack can restore it
        // after the defect screen changes it.
        LocalData.getInstance().setKeyPatrolOldStationId(LocalData.getInstance().getStationId());
        // Both the 710 and the 910 server versions must reach their thresholds for the device list
        // to show. If a comparison throws, visibility keeps the layout's setting.
        try {
            //服务端版本不低于 V200R005C00SPC871 时显示设备列表
            if (com.altania.wapp.platform.util.Utils.versionCompare(SvrVersionLocalData.getInstance().getVersion710(), "PVMS710V200R005C00SPC871") >= 0
                    && com.altania.wapp.platform.util.Utils.versionCompare(SvrVarietyLocalData.getInstance().get910Version(), "PVMS910V200R005C00SPC871") >= 0) {
                rlDevices.setVisibility(View.VISIBLE);
                maxHeightRecyclerView.setVisibility(View.VISIBLE);
            }else{
                rlDevices.setVisibility(View.GONE);
                maxHeightRecyclerView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initData() {
        // The dialog is shown once and then tracked by a counter. This first plus() pays for the
        // entry-time reply, message 809.
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        // ***数据库查下进站时间
        mPatrolDatabase.getObjInTime(this, mTaskID, mPatrolObj.getAnnexObjId(), mHandler, loginIp);

        //初始化界面数据
        mRemark.setEnabled(mPatrolObj.getAnnexStatus() != 3);

        // The grid adapter is built over the static thumbnail list, so later changes to that list
        // show after a notify.
        picAdapter = new PatrolPicAdapter(mContext, mBitmaps);
        gvPic.setAdapter(picAdapter);
        //***** 没有开始巡检
        if (mPatrolObj.getAnnexStatus() == 2) {
            picAdapter.hasBitmap(true);
            //去拿GIS的基本信息
            mCustomProgressDialogManager.plus();
            // If the manager reports that the request was not sent, the plus() just made is undone
            // at once.
            if (!mPatrolMgr.getPatrolCheckItems(mHandler, mUrl, mPatrolObj.getsId())) {
                mCustomProgressDialogManager.decrease();
            }
        }
        //***** 开始巡检，但未完成
        else if (mPatrolObj.getAnnexStatus() == 4) {
            // An unfinished patrol reloads the saved rows from the database and the photos from
            // the folder. The plus() that follows pays for the 2806 message that getBitmaps sends.
            mPatrolDatabase.loadItemInfo(this, mPatrolObj.getsId(), mHandler, loginIp);
            getBitmaps();
            mCustomProgressDialogManager.plus();
        }
        //***** 巡检完成
        else if (mPatrolObj.getAnnexStatus() == 3) {
            // A finished patrol cannot scan. On newer servers its rows and images come from the
            // task record, answered as message 811; on older ones they come from local data.
            findViewById(R.id.iv_scan).setVisibility(View.INVISIBLE);
            mCustomProgressDialogManager.plus();
            if (isHighVersion) {
                if (!mPatrolMgr.getAnnexTaskRecord(mHandler, mUrl, mPatrolObj.getTaskId(),
                        mPatrolObj.getsId(), mPatrolObj.getAnnexObjId())) {
                    mCustomProgressDialogManager.decrease();
                }
            } else {
                mPatrolDatabase.loadItemInfo(this, mPatrolObj.getsId(), mHandler, loginIp);
                getBitmaps();
            }
        }

        // For a finished patrol the finish button is disabled and the bottom bar is hidden. Only
        // unfinished patrols get a finish listener.
        if (mPatrolObj.getAnnexStatus() == 3) {
            mGisFinish.setEnabled(false);
            gvPic.setClickable(false);
            llBottomContain.setVisibility(View.GONE);
        } else {
            mGisFinish.setOnClickListener(this);
            llBottomContain.setVisibility(View.VISIBLE);
        }
        // These collections are created after getBitmaps starts. Its runOnUiThread callback is
        // queued behind this main-thread work, so it still finds imgMap created.
        imgMap = new HashMap<>();
        delImgFilePathList = new ArrayList<>();
    }

    /**
     * 在标题栏添加缺陷管理入口
     */
    private void initDefectIcon() {
        //Add dynamic views
        ImageView imageView = new ImageView(mContext);

        //Get views from xml file
        RelativeLayout top = findViewById(R.id.id_top);
        TextView title = findViewById(R.id.tv_title);

        //Add image view to relative layout
        top.addView(imageView);

        //Reset layout params for imageView

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // The id lets the title be placed LEFT_OF the icon. The layout params are the
        // RelativeLayout.LayoutParams produced by the addView call just above, which is why the
        // cast works only after that call.
        imageView.setId(R.id.iv_defect);
        layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.top_menu_size);
        layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.top_menu_size);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.head_menu);
        // -1 is RelativeLayout.TRUE, which turns the vertical-centre rule on.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.id_top_back_margin_left);

        //Set layout params for image view
        imageView.setImageResource(R.drawable.ic_defect);

        //Reset layout params for title view
        RelativeLayout.LayoutParams tLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();

        // Moving the title left of the new icon keeps the title from running under it.
        tLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_defect);

        //Set click listener for image view
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global station id switches to this object's station before the defect screen
                // opens. onRestart puts back the id saved in onCreate.
                LocalData.getInstance().setStationId(mPatrolObj.getsId());
                Intent intent = new Intent(mContext, DefectsHomePagerActivity.class);
                startActivity(intent.putExtra("sId", mPatrolObj.getsId()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device list is requested again on every resume, so it reflects changes made on the
        // device screen.
        requestDevList();
        // 友盟页面统计
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
    }

    @Override
    protected void onRestart() {
        // The station id is restored before super.onRestart, undoing the change made for the
        // defect screen.
        LocalData.getInstance().setStationId(LocalData.getInstance().getKeyPatrolOldStationId());
        super.onRestart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View views, int position, long id) {
        //点击事件
        PatrolPicAdapter adapter = (PatrolPicAdapter) parent.getAdapter();
        // Taps are ignored until the picture adapter reports itself done.
        if (picAdapter.isDone()) {
            //判断是否是拍摄图片
            if (adapter.getItemViewType(position) == 1) {
                //只有巡检中才能拍摄图片
                if (mPatrolObj.getAnnexStatus() != 3) {
                    // At most 15 photos can be held. Camera capture also needs the camera
                    // permissions to check out; a refusal is handled in onRequestPermissionsResult
                    // under code 10001.
                    if (mBitmaps.size() >= 15) {
                        Toast.makeText(mContext, R.string.patrol_images_max, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (com.altania.wapp.platform.util.permissions.PermissionUtils.checkPermissions(PatrolStationGis.this,
                            com.altania.wapp.platform.util.permissions.PermissionUtils.cameraPermissions)) {
                        startCamera();
                    }
                }
            } else if (picAdapter.isDone()) {
                // Thumbnails and originals share indexes, so the grid position opens the matching
                // full-size image in the pager.
                mGisVPAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(position, false);
                mViewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PatrolPicAdapter adapter = (PatrolPicAdapter) parent.getAdapter();

        // Only photo cells, view type 0, can be deleted. Returning true consumes the press, so no
        // click follows it.
        if (adapter.getItemViewType(position) == 0) {
            createDeleteImgDialog(position);
        }
        return true;
    }

    private void startCamera() {
        //打开相机
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = getFile();
        mUnSavedPicPath.add(file.getAbsolutePath());
        Uri uri = Build.VERSION.SDK_INT >= 24 ?
            FileProvider.getUriForFile(this, "com.altania.wapp.fileprovider", file) :
            Uri.fromFile(file);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        startActivityForResult(takePictureIntent, REQCODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or scanner returns here at once, before any data is read.
        if (resultCode == RESULT_CANCELED) {
            // 点击返回键
            return;
        }
        if (requestCode == REQCODE && resultCode == RESULT_OK) {
            new CompressFile().execute();
        } else if (requestCode == 200 && !TextUtils.isEmpty(data.getStringExtra("SCAN_RESULT"))) {
            String scanVal = data.getStringExtra("SCAN_RESULT");

            Bundle bundle = new Bundle();
            bundle.putSerializable("patrolObj", mPatrolObj);
            // A scanned code that matches a device in the loaded list opens that device directly.
            // Otherwise the code is kept and sent to the server, which answers with message
            // 1000019.
            ScanPatrolBean.Dev item = exitInDevList(scanVal);
            if(item!=null){
                bundle.putSerializable("item", item);
                ActivityUtils.startActivity(bundle, PatrolDeviceActivity.class);
            }else{
                this.scanVal = scanVal;
                requestMachineDatas(scanVal);
            }
        }
    }

    private ScanPatrolBean.Dev exitInDevList(String scanVal){
        // Returns null when the list is not loaded or empty. Otherwise it returns the first device
        // whose annex device id equals the scanned text exactly.
        if(patrolDevListBean!=null && patrolDevListBean.getInstance() !=null &&  patrolDevListBean.getInstance().getAnnexDevs().size()>0){
            for (ScanPatrolBean.Dev bean: patrolDevListBean.getInstance().getAnnexDevs()
                 ) {
                if(scanVal.equals(bean.getAnnexDevId())){
                    return bean;
                }
            }
        }
        return null;
    }

    private List<String> mUnSavedPicPath;

    private File getFile() {
        // Each shot gets a fresh timestamp name: a time of 12345 gives 12345_gis.jpg. The same
        // time is then reused by CompressFile.
        time = System.currentTimeMillis();
        String name = time + "_gis.jpg";
        File dirFile = getDirFile();
        File file = new File(dirFile, name);
        mFilePath = file.getAbsolutePath();
        // Both paths are recorded here, so CompressFile and savePatrolReport use the folder of the
        // latest shot.
        mFileDirPath = dirFile.getAbsolutePath();
        return file;
    }

    private File getDirFile() {
        // With no stored picture path, the folder is built under external storage when it is
        // mounted, or under the cache dir otherwise, and ends in annexObjId_sId. A stored path is
        // used as given; both branches create the folder if it is missing.
        if (mPatrolObj.getPicsPath() == null || "".equals(mPatrolObj.getPicsPath())) {
            String stateStr = Environment.getExternalStorageState();
            String path = null;
            if (stateStr.equals(Environment.MEDIA_MOUNTED)) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                path = getCacheDir().getAbsolutePath();
            }
            path += File.separator + "FusionSolar" + File.separator
                    + "Picture" + File.separator + "Gispic" + File.separator
                    + mPatrolObj.getAnnexObjId() + "_" + mPatrolObj.getsId();
            Log.i("create file is", path);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // After the user clears data, the folder is cleared once and the flag is reset, so
            // later calls keep new photos.
            if (LocalData.getInstance().getIsUserClearData()) {
                Utils.deleteDictionary(path);
                LocalData.getInstance().setIsUserClearData(false);
            }
            return file;
        } else {
            File file = new File(mPatrolObj.getPicsPath());
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
    }

    private void getBitmaps() {
        // The clear runs on the calling thread. The worker reads the folder and hands what it read
        // to the UI thread, which owns the lists, the map and their adapters: the thumbnails also
        // go to the handler as message 2806.
        mOriginalBitmaps.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> mBitmaps = new ArrayList<>();
                final List<Bitmap> originals = new ArrayList<>();
                final Map<Bitmap, String> paths = new HashMap<>();
                File file = getDirFile();
                if (file != null && file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length != 0) {
                        for (File f : files) {
                            // Zero-length files are deleted from the folder instead of being
                            // shown.
                            if (f.length() == 0) {
                                f.delete();
                            } else {
                                // A 120x120 thumbnail is keyed to its path for deletion, and a
                                // full decode of the same file goes into the originals at the same
                                // position.
                                Bitmap bitmap = com.altania.wapp.platform.util.Utils.getImageThumbnail(f.getAbsolutePath(), 120, 120);
                                mBitmaps.add(bitmap);
                                paths.put(bitmap, f.getAbsolutePath());

                                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                                originals.add(bitmap);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imgMap.putAll(paths);
                                mOriginalBitmaps.addAll(originals);
                                try {
                                    // The static thumbnails are replaced only when something was
                                    // read. If onDestroy has already set the list to null, the
                                    // failure is caught and logged.
                                    if (mBitmaps.size() > 0) {
                                        PatrolStationGis.mBitmaps.clear();
                                        PatrolStationGis.mBitmaps.addAll(mBitmaps);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "mBitmaps is null", e);
                                }
                            }
                        });
                    }
                }
                // The message is sent even for an empty folder. It pays back the plus() made in
                // initData, and the handler skips the copy when the list is empty.
                Message msg = Message.obtain();
                msg.obj = mBitmaps;
                picAdapter.hasBitmap(true);
                msg.what = 2806;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the full-screen pager. Otherwise an unfinished patrol asks whether
            // to save. Back is reported handled; other keys get the default handling.
            if (mViewPager.getVisibility() == View.VISIBLE) {
                mViewPager.setVisibility(View.GONE);
                return true;
            }
            if (mPatrolObj.getAnnexStatus() != 3) {
                createBackDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The alarm list needs an alarm-management address; without one a toast is shown instead.
        switch (v.getId()) {
            case R.id.head_menu:
                if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN) == null) {
                    Toast.makeText(mContext, R.string.no_alarm_authority, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, PatrolAlarmListActivity.class);
                intent.putExtra("patrolStationId", mPatrolObj.getsId());
                startActivity(intent);
                break;
            case R.id.iv_back:
                dealBack();
                break;
            case R.id.tv_finish:
                if (mPatrolObj.getAnnexStatus() != 3) {
                    createCompleteDialog();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.toast_patrol_over), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_save:
                // Save stores status 4 and the marked deletions, then leaves; this is the same
                // work as the Save choice in the back dialog.
                savePatrolReport(4);
                if (delImgFilePathList.size() > 0) {
                    requestDelFiles(delImgFilePathList);
                }
                finish();
                break;
        }
    }

    /**
     * Reads the rows back in display order. It relies on initGisItem adding only GisView children
     * to mGisItems.
     */
    private List<PatrolItem> getPatrolItems() {
        List<PatrolItem> pList = new ArrayList<>();
        int count = mGisItems.getChildCount();
        GisView view = null;
        for (int i = 0; i < count; i++) {
            view = (GisView) mGisItems.getChildAt(i);
            pList.add(view.getItem());
        }

        return pList;
    }

    private void patrolComplete() {
        // This plus() is paid back by the completion reply, message 804, or by the decrease below
        // if the post is not sent.
        mCustomProgressDialogManager.plus();
        // 删除已标记删除的图片
        requestDelFiles(delImgFilePathList);

        PatrolReport report = new PatrolReport();
        Map<String, String> baseInfo = new HashMap<>();
        baseInfo.put("sId", mPatrolObj.getsId());
        baseInfo.put("taskId", mTaskID);
        baseInfo.put("annexObjId", mPatrolObj.getAnnexObjId());
        try {
            // The remark is URL-encoded as UTF-8. If the encoding fails, the key is left out of
            // the map.
            baseInfo.put("annexRemark", URLEncoder.encode(mRemark.getText().toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
        baseInfo.put("annexResult", String.valueOf(1));
        report.setBaseInfo(baseInfo);
        List<PatrolStep> steps = new ArrayList<>();
        Log.i(TAG, "巡检 当前系统时间：" + System.currentTimeMillis());
        Log.i(TAG, "巡检 当前巡检电站名:" + mPatrolObj.getsName());
        Log.i(TAG, "巡检 mWorkingTime:" + mWorkingTime);
        // Step 1 carries the entry time and step 2 the current time, both converted to the server
        // time zone. With mWorkingTime at -1 or 0, both steps carry the current time.
        steps.add(new PatrolStep(
                1,
                mWorkingTime != -1 && mWorkingTime != 0 ? com.altania.wapp.platform.util.Utils.timeMobileToServer(
                        mWorkingTime, LocalData.getInstance().getTimeZone()) : com.altania.wapp.platform.util.Utils.timeMobileToServer(
                                System.currentTimeMillis(), LocalData.getInstance().getTimeZone()),
                ""));
        steps.add(new PatrolStep(2, com.altania.wapp.platform.util.Utils.timeMobileToServer(System.currentTimeMillis(),
                LocalData.getInstance().getTimeZone()), ""));
        report.setSteps(steps);
        report.setItems(getPatrolItems());
        // The report names the photo folder for this object, so the manager can attach its files.
        report.setAttachsFile(getDirFile().getAbsolutePath());
        if (!mPatrolMgr.postPatrolComplete(mHandler, mUrl, report, null)) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "posetPatrolComplete failed");
            Toast.makeText(mContext, getResources().getString(R.string.patrol_report_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 恢复进入巡检前的电站ID
        LocalData.getInstance().setStationId(LocalData.getInstance().getKeyPatrolOldStationId());
        // The station id is restored and the dialog is closed. The thumbnails are then recycled,
        // and the static list is set to null, so late 2806 messages skip their update.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        if (mBitmaps != null) {
            for (Bitmap bmp : mBitmaps) {
                if (bmp != null) {
                    bmp.recycle();
                }
            }
            mBitmaps = null;
        }

        // Pending image loads are cancelled, so no Picasso callback touches the lists after
        // teardown.
        for (Target target : imgTargets) {
            Picasso.with(mContext).cancelRequest(target);
        }
    }

    private void handleComplete(Message msg) {
        if (msg.obj instanceof PatrolCompleteRetMsg) {
            PatrolCompleteRetMsg retMsg = (PatrolCompleteRetMsg) msg.obj;
            // On success the object is stored locally as finished, status 3. The photo folder is
            // then deleted; because run() is invoked directly, the deletion ends before finish().
            if (ServerRet.OK == retMsg.getRetCode()) {
                savePatrolReport(3);
                Toast.makeText(mContext, R.string.patrol_report_success, Toast.LENGTH_SHORT).show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        deleteFile(new File(mFileDirPath));
                    }
                }).run();
                finish();
            } else {
                Toast.makeText(mContext, R.string.patrol_report_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void deleteFile(File file) {
        // Deletes depth-first: children are removed before their directory, since File.delete()
        // removes a directory only when it is empty.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                deleteFile(childFiles[i]);
            }
            file.delete();
        }
    }

    private void savePatrolReport(int status3) {
        // Status 4 is the plain save and 3 is completion. Both store the rows and the remark and
        // set the status. The picture path is stored too, so the next visit's getDirFile reuses
        // this folder. The second check changes the status only for other values and only when the
        // object is not already at 4.
        mPatrolObj.setOutTime(System.currentTimeMillis());
        mPatrolObj.setPicsPath(mFileDirPath);
        if (status3 == 4 || status3 == 3) {
            List<PatrolItem> items = getPatrolItems();
            mPatrolDatabase.saveItemInfo(this, items, mTaskID, mPatrolObj.getAnnexObjId(), loginIp);
            mPatrolObj.setRemark(mRemark.getText().toString());
            mPatrolObj.setAnnexStatus(status3);
        }
        if (mPatrolObj.getAnnexStatus() != 4) {
            mPatrolObj.setAnnexStatus(status3);
        }
        mPatrolDatabase.updateObjInfo(mContext, mTaskID, mPatrolObj, loginIp);
    }

    private void createCompleteDialog() {
        String str1 = mContext.getResources().getString(R.string.determine);
        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming shows the dialog before posting. Cancel does nothing, and a touch
                // outside cannot close the dialog.
                mCustomProgressDialogManager.show();
                patrolComplete();
            }
        };

        String str2 = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.toast_confirm_patrol_over))
                .setPositiveButton(str1, listener1).setNegativeButton(str2, listener2).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void createBackDialog() {
        String str1 = getResources().getString(R.string.save);
        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Save does the same work as the save button: status 4, then the marked deletions,
                // then leave.
                savePatrolReport(4);
                if (delImgFilePathList.size() > 0) {
                    requestDelFiles(delImgFilePathList);
                }
                Log.i(TAG, "save success");
                finish();
            }
        };

        String str2 = getResources().getString(R.string.not_save);
        DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Not saving drops the stored rows and empties the per-object photo folder under
                // external storage or cache, then leaves.
                mPatrolDatabase.delItemInfo(mContext, mPatrolObj.getsId(), loginIp);
                // 删除本次巡检的照片
                String stateStr = Environment.getExternalStorageState();
                String path = null;
                if (stateStr.equals(Environment.MEDIA_MOUNTED)) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    path = getCacheDir().getAbsolutePath();
                }
                path += File.separator + "FusionSolar" + File.separator
                        + "Picture" + File.separator + "Gispic" + File.separator
                        + File.separator + mPatrolObj.getAnnexObjId() + "_" + mPatrolObj.getsId();
                FileUtils.deleteAllInDir(path);
                finish();
            }
        };

        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.toast_potrol_not_complete))
                .setPositiveButton(str1, listener1).setNegativeButton(str2, listener2).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void createDeleteImgDialog(final int position) {
        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same index is removed from both lists so they stay aligned. The path is read
                // from imgMap first, while the thumbnail is still in mBitmaps, and the file is
                // only marked for later deletion.
                mOriginalBitmaps.remove(position);
                mGisVPAdapter.notifyDataSetChanged();
                delImgFilePathList.add(imgMap.get(mBitmaps.get(position)));

                mBitmaps.remove(position);
                picAdapter.notifyDataSetChanged();
            }
        };
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.delete_pic))
                .setPositiveButton(R.string.delete, listener1)
                .setNegativeButton(R.string.cancel_defect, null).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void requestDelFiles(List<String> filePaths) {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions are required. Without them a toast is shown and the files
        // remain.
        if (!PermissionUtil.selfPermissionGranted(this, permissions)) {
            Toast.makeText(this, R.string.permissionDenyToast, Toast.LENGTH_SHORT).show();
        } else {
            new DelFileAsyncTask().execute(filePaths);
        }
    }

    private static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Quality drops from 100 in steps of 10 until the JPEG is at most 100 KB in whole KB, or
        // until the pass at quality 10. The first pass repeats quality 100. Example: 103,424 bytes
        // gives 101 KB and goes on, while 103,000 bytes gives 100 KB and stops.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            if (options == 10) {
                break;
            }
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is a new bitmap decoded from the compressed bytes. Its pixel size is
        // unchanged; only the JPEG detail is lower.
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    public void saveFile(Bitmap bm, String fileName) {
        String stateStr = Environment.getExternalStorageState();
        String path = null;
        if (stateStr.equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = getCacheDir().getAbsolutePath();
        }
        // The default per-object folder path is built here, and mkdir creates only its last level.
        // CompressFile passes the time-based name that getFile gave the camera output.
        path += File.separator + "FusionSolar" + File.separator
                + "Picture" + File.separator + "Gispic" + File.separator + File.separator
                + mPatrolObj.getAnnexObjId() + "_" + mPatrolObj.getsId();
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        } else {
            Log.i(TAG, "dir exist");
        }
        File myCaptureFile = new File(path, fileName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // The image is written as a quality-100 JPEG. Failures are logged, and the stream is
            // closed in finally.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            Log.e(TAG, "saveFile error", e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveFile error", e);
                }
            }
        }
    }

    /**
     * 压缩图片到约100K
     *
     * @param mFile 大图片文件
     * @return Bitmap
     */
    public static Bitmap getCompressPic(File mFile) {

        // Decoding happens in two passes: the first reads only the bounds, then the real decode
        // uses a sample size computed against 810 wide and 1080 high, and compressImage finishes
        // the work. A failed decode returns null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// true那么将不返回实际的bitmap对象,不给其分配内存空间但是可以得到一些解码边界信息即图片大小等信息

        BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);// 此时返回的bitmap为null
        // *缩放比,由于是固定比例缩放,只用高或者宽其中一个数据进行计算即可
        options.inSampleSize = calculateInSampleSize(options,
                810, 1080);
        options.inJustDecodeBounds = false;
        // 此时就会将处理好的图片分配给bitmap了，可以获得到解码数据。
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);// 因为内存有限,所以要在上面经过一次缩放,得到合适大小的图片在进行处理

        if (bitmap == null)
            return null;
        // ***需要再次压缩
        return compressImage(bitmap);
    }

    /**
     * 获取缩放比例（inSampleSize）
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The smaller of the two rounded ratios is used. For 4000x3000 (wide by high) against
        // 810x1080, the ratios are round(3.70) = 4 and round(4.94) = 5, giving 4. An image within
        // both limits keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public void loadImg(String[] imgStrs) {

        // Each name first gets a placeholder at index i in both lists, so the grid and pager fill
        // at once. The loaded image later replaces the placeholder at that index.
        for (int i = 0; i < imgStrs.length; i++) {
            Bitmap bm1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.empty_small);
            mOriginalBitmaps.add(bm1);
            mGisVPAdapter.notifyDataSetChanged();

            mBitmaps.add(bm1);
            if (picAdapter == null) {
                picAdapter = new PatrolPicAdapter(mContext, mBitmaps);
                gvPic.setAdapter(picAdapter);
            } else {
                picAdapter.notifyDataSetChanged();
            }

            // Image URLs are the server base from parseOtherUrl joined with the image name.
            String imgUrl = Utils.parseOtherUrl(mUrl) + imgStrs[i];
            Target target = new Target() {
                int index;

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Log.i(TAG, "onBitmapLoaded()" + index);
                    // The full image replaces the pager slot. The grid slot gets a compressed
                    // copy, and if compression throws, the full image is kept instead.
                    mOriginalBitmaps.remove(index);
                    mOriginalBitmaps.add(index, bitmap);
                    mGisVPAdapter.notifyDataSetChanged();

                    mBitmaps.remove(index);
                    // 压缩失败时保留原图
                    try {
                        bitmap = compressImage(bitmap);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    mBitmaps.add(index, bitmap);
                    picAdapter.hasBitmap(true);
                    picAdapter.notifyDataSetChanged();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.i(TAG, "onBitmapFailed()" + index);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.i(TAG, "onPrepareLoad()" + index);
                }

                // init binds the loop index into the anonymous Target, because a non-final loop
                // variable cannot be captured.
                public Target init(int index) {
                    this.index = index;
                    return this;
                }
            }.init(i);
            // Picasso holds targets weakly, so they are kept here to survive until loaded and to
            // be cancelled in onDestroy. RGB_565 and no memory cache keep memory use down.
            imgTargets.add(target);
            Picasso.with(mContext).load(imgUrl).config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(target);
        }

    }

    /**
     * Every Target started by loadImg, kept for the cancel loop in onDestroy.
     */
    List<Target> imgTargets = new ArrayList<>();

    /**
     * Full-screen pager over the original images. A tap on any image hides the pager's container,
     * which closes the preview.
     */
    private class GisVPAdapter extends PagerAdapter implements View.OnClickListener {
        private List<Bitmap> mData;
        private ViewGroup mContainer;

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The container is kept so the click handler can hide it. A page view is added only
            // when there is data.
            mContainer = container;
            View v = LayoutInflater.from(PatrolStationGis.this).inflate(R.layout.item_preview, container, false);
            if (mData != null) {
                ImageView iv = v.findViewById(R.id.iv);
                iv.setImageBitmap(mData.get(position));
                iv.setOnClickListener(this);
                container.addView(v);
            }
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notify rebuild all pages, so removed or replaced bitmaps
            // show at once.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void setData(List<Bitmap> data) {
            // The first call keeps the caller's list object. Later calls copy into it, so outside
            // holders of that list stay in sync.
            if (mData == null) {
                mData = data;
            } else {
                mData.clear();
                mData.addAll(data);
            }
        }

        @Override
        public void onClick(View v) {
            Log.i("GisVPAdapter", "GisVPAdapter onClick");
            if (mContainer != null) {
                mContainer.setVisibility(View.GONE);
            }
        }

        public List<Bitmap> getData() {
            return mData;
        }
    }

    private class CompressFile extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mCustomProgressDialogManager.show();
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Without a recorded camera path nothing is processed, and false is returned.
            if (mFilePath == null) {
                Log.i(TAG, "文件路径为空");
                return false;
            }

            File mFile = new File(mFilePath);

            Bitmap bmp = BitmapFactory.decodeFile(mFile.getAbsolutePath());
            // The photo is turned upright by its orientation degree before scaling.
            int degree = com.altania.wapp.platform.util.Utils.getPictureDegree(mFile.getAbsolutePath());
            if (0 != degree) {
                bmp = com.altania.wapp.platform.util.Utils.rotaingPic(degree, bmp);
            }

            Bitmap bMapRotate = null;
            // Scaling keeps the aspect ratio at a height of 1080: 3000x4000 becomes 3000/4000*1080
            // = 810 wide. A zero height falls back to 720x1080.
            if (bmp.getHeight() > 0) {

                bMapRotate = ImageFactory.ratio(bmp, (float) bmp.getWidth() / bmp.getHeight() * 1080, 1080);
            } else {
                bMapRotate = ImageFactory.ratio(bmp, 720, 1080);
            }
            saveFile(bMapRotate, time + "_gis.jpg");
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Thumbnail and original are decoded from mFilePath and appended together, so both
            // lists and imgMap stay index-aligned.
            mCustomProgressDialogManager.dismiss();
            Bitmap compressedBitmap = com.altania.wapp.platform.util.Utils.getImageThumbnail(mFilePath, 120, 120);
            Bitmap sourceBitmap = BitmapFactory.decodeFile(mFilePath);
            mBitmaps.add(compressedBitmap);
            picAdapter.notifyDataSetChanged();
            imgMap.put(compressedBitmap, mFilePath);
            mOriginalBitmaps.add(sourceBitmap);
        }

    }

    private class DelFileAsyncTask extends AsyncTask<List<String>, Object, Boolean> {

        @Override
        protected Boolean doInBackground(List<String>... params) {
            // Deletes each path that still exists; a failed delete is logged and the loop goes on.
            // A null or empty list returns false.
            List<String> fileList = params[0];
            if (fileList == null || fileList.size() == 0) {
                Log.i(TAG, "文件路径为空");
                return false;
            }
            for (String path : fileList) {
                File file = new File(path);
                if (file.exists()) {
                    if (!file.delete()) {
                        Log.i(TAG, "complete delete failed");
                    }
                }
            }
            return true;
        }
    }

    private void dealBack() {
        // 恢复进入巡检前的电站ID
        LocalData.getInstance().setStationId(LocalData.getInstance().getKeyPatrolOldStationId());
        if (mPatrolObj.getAnnexStatus() != 3) {
            createBackDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Under code 10001, the camera starts only when every result was granted and the camera
        // permissions now check out. Otherwise the missing-permission dialog is shown.
        if (requestCode == 10001) {
            // 拥有权限
            if (com.altania.wapp.platform.util.permissions.PermissionUtils.verifyPermissions(grantResults)
                    && com.altania.wapp.platform.util.permissions.PermissionUtils.verifyPermissions(this,
                    com.altania.wapp.platform.util.permissions.PermissionUtils.cameraPermissions)) {
                startCamera();
            } else {
                //弹出对话框 提示用户打开权限
                com.altania.wapp.platform.util.permissions.PermissionUtils.showMissingPermissionDialog(this);
            }
        }

    }

    private void requestDevList() {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("taskId", mPatrolObj.getTaskId());
        reqParams.put("sId", mPatrolObj.getsId());
        reqParams.put("annexObjId", mPatrolObj.getAnnexObjId());
        String url = LocalData.getInstance().getXmppAppKpiIp(null);
        url = HttpUtil.urlCat(url, "appGis/annexDevlist");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        NetRequest.getInstance().asynPost(url, com.altania.wapp.platform.util.Utils.createReqArgs(reqParams), patrolDevListBean, mHandler, 1000018,
            AuthMode.RELASE);

    }

    private void requestMachineDatas( String devSn) {
        // Sends the scanned code with this station id to appQrCode/devStandingBook. The reply
        // fills scanMachineAccountBean and arrives as message 1000019.
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("qrcode", devSn);
        reqParams.put("stationId", mPatrolObj.getsId());
        String url = LocalData.getInstance().getXmppAppKpiIp(null);
        url = HttpUtil.urlCat(url, "appQrCode/devStandingBook");

        NetRequest.getInstance().asynPost(url, com.altania.wapp.platform.util.Utils.createReqArgs(reqParams), scanMachineAccountBean, mHandler, 1000019,
            AuthMode.RELASE);
    }
}
