/*
 * Shows one defect's details and the actions allowed on it. onResume asks DefectMgrImpl for the
 * detail, and the replies come back as messages on mHandler. handleDetail then fills the views,
 * picks the stamp image and the bottom buttons from the process state, requests the workflow list
 * and, for image attachments, downloads the file on a background thread. A bottom button opens
 * DefectCommitActivity with the commit info, the downloaded file path and the uploadHasPic flag.
 * dfid is set only in handleDetail, so the workflow request and the download can only run after a
 * detail reply. An "ACTION_DEFECTS_UPDATE" broadcast closes the screen, and onDestroy unregisters
 * the receiver and clears the static instance.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.AttachmentPath;
import com.altania.wapp.business.defect.DefectDetail;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.bean.DefectHistoryList;
import com.altania.wapp.business.defect.bean.DefectWorkFlowList;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.platform.http.HttpClientProxy;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.FullListView;
import com.altania.wapp.ui.maintain.defects.picker.worker.ImageBrowseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * The activity itself handles clicks on the back icon and on the image preview; every bottom
 * button and the edit view get their own anonymous listeners.
 */
public class DefectDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Shared manager singleton; every request goes through requestDefectInfo with mHandler as the
     * reply target, so replies arrive on the main thread.
     */
    private DefectMgrImpl defectMgr;

    public static final String TAG = "DefectDetailActivity";


    private TextView title; // 标题
    private TextView selectItem;
    private ImageView iVback; // 返回
    private FullListView fullListView; // 流程列表

    private DetailListAdapter adapter;

    /**
     * The initial value does not last: onCreate overwrites it with the "mlist" extra, which can be
     * null, and createHistory replaces it after every detail reply. handleClick sends it only when
     * the intent has no "mlist".
     */
    private InfoForCommit infoForCommit = new InfoForCommit();

    /**
     * Defect id taken from the latest detail reply; it is null until the first reply arrives, and
     * the workflow request, the attachment path request and the download URL all read it.
     */
    private String dfid;
    /**
     * Extension after the last dot of the attachment name, set in handleDetail and compared
     * against picTypes again when the download message arrives.
     */
    private String fileType;

    private TextView tvHandler, tvFinder, tvFindTime, tvDesc, tvLevel, tvDetail; // 处理人、发现人、发现时间、缺陷描述、缺陷等级、备注
    private TextView tvDefectType, tvDeviceCom, tvDeviceType, tvHandResult,
            tvHandTime;// 缺陷类型、设备厂商、设备型号、处理结果、处理时间
    private TextView tvDefectId, tvDeviceFrom, tvDealContent; // 缺陷编码、设备、处理内容
    private LinearLayout flawTypeContainer, llAttachment, llDealContentContains;
    private TextView flawTypeLine, remarkLine, dealContentLine;
    private ImageView ivShowImage, mark; // 图章按钮
    private String requestUrl;
    private TextView attachName; // 附件名称
    private DefectHistoryList.DefectHistory history;
    /**
     * Holds the raw English process state key, not the display label, and is forwarded by every
     * bottom button.
     */
    private String defectStatus = "";
    private String ifJiaojie = "false";
    private ScrollView svContains;

    /**
     * The lowercased extension is compared against these entries; a match switches the attachment
     * row to an image preview.
     */
    private String[] picTypes = new String[]{"bmp", "jpg", "jpeg", "png", "gif"};// 支持的图片格式

    private boolean canClickAttach;// 是否可以点击附件

    /**
     * Static handle to the most recently created screen; onDestroy clears it only while it still
     * points at this instance, so a newer screen's reference is kept.
     */
    public static DefectDetailActivity instance;
    private LinearLayout llOneButton, llThreeButton, llFourButton;

    /**
     * Starts true and can only become false. It is cleared when the detail has no attachment name,
     * when the download response lacks the "downloadFileName" header, or when the download throws.
     * It is written on the download thread and read on the main thread in handleClick.
     */
    private boolean uploadHasPic = true; // 下载文件是否有图片
    /**
     * The downloaded attachment, assigned on the main thread by MESSAGE_GET_ATTACH; the preview
     * click and handleClick read it.
     */
    private File mFile;

    private String deviceType;// 设备类型

    /**
     * Attachment file name from the detail; it is shown in the attachment row and forms the suffix
     * of the local file name.
     */
    private String stringForAttach;

    /**
     * Id used for every detail request. It is taken from the "id" extra when the screen is opened
     * from the message box, otherwise from the first history in "mlist".
     */
    private String idFromMessageBox;

    // 通知缺陷列表更新的广播接收器
    DefectsListRefreshBroadcastReceiver mListRefreshReceiver;

    /**
     * These local codes are negative, so they cannot match the positive reply codes handled in the
     * same switch.
     */
    private static final int MESSAGE_GET_ATTACH = -20;
    private static final int MESSAGE_HAVE_ATTACH = -19;
    /**
     * Created during construction on the main thread, so it runs there; the download thread relies
     * on it for every view update.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Handled only when the object is an AttachmentPath with an OK return code, and
                // then it only logs.
                case 1506:// 附件路径
                    if (msg.obj instanceof AttachmentPath) {
                        AttachmentPath bean = (AttachmentPath) msg.obj;
                        if (ServerRet.OK == bean.getRetCode()) {
                            Log.i(TAG, "getAttachmentPath success");
                            bean.getFilePaths();
                        }
                    }
                    break;
                // The detail reply drives the whole screen refresh, including the follow-up
                // workflow request and the download.
                case 1516:// 缺陷详情
                    if (msg.obj instanceof DefectDetail) {
                        DefectDetail detail = (DefectDetail) msg.obj;
                        handleDetail(detail);
                    }
                    break;

                case 1504:// 流程列表
                    if (msg.obj instanceof DefectWorkFlowList) {
                        DefectWorkFlowList workFlow = (DefectWorkFlowList) msg.obj;
                        handleFlowList(workFlow);
                    }
                    break;
                // Sets the attachment name only when the message carries a String.
                case MESSAGE_HAVE_ATTACH:
                    if (msg.obj != null && msg.obj instanceof String) {
                        attachName.setText((String) msg.obj);
                    }
                    break;
                // Sent by the download thread with the saved File. The name row is reset first;
                // then, for an image type, Picasso loads the file into the preview, the name row
                // is hidden and the preview becomes clickable. For example, "a.JPG" gives fileType
                // "JPG", which lowercases to "jpg" and matches.
                case MESSAGE_GET_ATTACH:
                    attachName.setText(stringForAttach);
                    attachName.setTextColor(getResources().getColor(R.color.defect_tijiao));
                    if (msg.obj != null && msg.obj instanceof File) {
                        mFile = (File) msg.obj;
                        if (mFile != null) {
                            // The return leaves handleMessage on the first match; a non-image type
                            // falls through to the break with only the name row updated.
                            for (int i = 0; i < picTypes.length; i++) {
                                if (fileType.toLowerCase().equals(picTypes[i])) {
                                    Picasso.with(DefectDetailActivity.this)
                                            .load(mFile)
                                            .into(ivShowImage);
                                    llAttachment.setVisibility(View.GONE);
                                    ivShowImage.setClickable(true);
                                    canClickAttach = false;
                                    return;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only binds views, reads the extras and registers the receiver; the first data request
        // happens in onResume, which always follows onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_detail);
        // Publishes this screen through the static field so other code can reach it while it is
        // alive.
        DefectDetailActivity.instance = this;
        svContains = (ScrollView) findViewById(R.id.sv_contains);
        svContains.smoothScrollTo(0, 0);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.details);

        flawTypeContainer = (LinearLayout) findViewById(R.id.ll_flaw_type_contains);
        flawTypeLine = (TextView) findViewById(R.id.tv_flaw_type_line);

        attachName = (TextView) findViewById(R.id.tv_attach_name);
        // Tapping the name only shows a not-supported toast; image attachments are opened through
        // ivShowImage instead.
        attachName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DefectDetailActivity.this, R.string.not_support, Toast.LENGTH_SHORT).show();
            }
        });

        fullListView = (FullListView) findViewById(R.id.lv_detail_list);

        iVback = (ImageView) findViewById(R.id.iv_back);
        iVback.setOnClickListener(this);

        mark = (ImageView) findViewById(R.id.iv_mark);

        llAttachment = (LinearLayout) findViewById(R.id.ll_attachment);

        tvHandler = (TextView) findViewById(R.id.tv_handler);
        tvFinder = (TextView) findViewById(R.id.tv_finder);
        tvFindTime = (TextView) findViewById(R.id.tv_findTime);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        selectItem = (TextView) findViewById(R.id.tv_checked_number);
        selectItem.setVisibility(View.GONE);
        tvDefectId = (TextView) findViewById(R.id.tv_defect_number);

        tvDefectId.setFocusable(true);
        tvDefectId.requestFocus();

        tvDealContent = (TextView) findViewById(R.id.tv_deal_content);
        llDealContentContains = (LinearLayout) findViewById(R.id.ll_deal_content_contains);
        dealContentLine = (TextView) findViewById(R.id.tv_deal_content_line);

        tvDefectType = (TextView) findViewById(R.id.tv_defect_type);
        tvDeviceCom = (TextView) findViewById(R.id.tv_device_com);
        tvDeviceFrom = (TextView) findViewById(R.id.tv_device_from);
        tvDeviceType = (TextView) findViewById(R.id.tv_device_type);
        tvHandResult = (TextView) findViewById(R.id.tv_hand_result);
        tvHandTime = (TextView) findViewById(R.id.tv_hand_time);
        remarkLine = (TextView) findViewById(R.id.tv_remark_line);

        // setOnClickListener makes the view clickable, so setClickable(false) must come after it.
        // The preview stays unclickable until a download has set mFile, which onClick
        // dereferences.
        ivShowImage = (ImageView) findViewById(R.id.iv_show_image);
        ivShowImage.setOnClickListener(this);
        ivShowImage.setClickable(false);
        ivShowImage.setVisibility(View.GONE);
        llAttachment.setVisibility(View.GONE);

        llOneButton = (LinearLayout) findViewById(R.id.ll_one_button);
        llThreeButton = (LinearLayout) findViewById(R.id.ll_three_button);
        llFourButton = (LinearLayout) findViewById(R.id.ll_four_button);

        requestUrl = LocalData.getInstance().getXmppAppKpiIp("");
        defectMgr = DefectMgrImpl.getInstance();

        // Replaces the field initializer; if the caller sent no "mlist" extra, the field becomes
        // null until the first detail reply rebuilds it.
        infoForCommit = (InfoForCommit) getIntent().getSerializableExtra("mlist");


        // When the screen is not opened from the message box, the caller must pass "mlist" with at
        // least one history, because its first entry supplies the defect id.
        if (getIntent().getBooleanExtra("ifJumpFromMessageBox", false)) {
            idFromMessageBox = getIntent().getStringExtra("id");
        } else {
            idFromMessageBox = infoForCommit.getHistories().get(0).getDfId();
        }

        // Registered in onCreate and unregistered only in onDestroy, so the broadcast still
        // finishes this screen while another activity, such as DefectCommitActivity, is in front.
        mListRefreshReceiver = new DefectsListRefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DEFECTS_UPDATE");
        registerReceiver(mListRefreshReceiver, filter);
    }

    /**
     * 根据缺陷状态设置底部按钮
     */
    private void initBottomButton(String status, String owner) {
        // Buttons appear only when the owner equals the logged-in user name; any other owner, or
        // null, hides all three bars. In the switch, which is 1 to 4 by state, operation is "0"
        // for the main action, "1" for the defect_exchange buttons, "2" for save, "3" for confirm
        // and null for cancel or return, and only the defect_exchange buttons pass ifJiaojie
        // "true".
        if (owner == null || !owner.equals(LocalData.getInstance().getLoginUserName())) {
            setVisiableButton(0);
        } else {
            final String submitText = getResources().getString(R.string.defect_submit);
            final String jiaojieText = getResources().getString(R.string.defect_exchange);
            int tijiaoColor = getResources().getColor(R.color.defect_tijiao);
            int jiaojieColor = getResources().getColor(R.color.defect_jiaojie);
            int tuihuiColor = getResources().getColor(R.color.defect_tuihui);
            // status is never null here, because defectStatusEnToZh returns "" for unknown keys,
            // and "" lands in the default branch.
            switch (status) {
                // Label mapped from "write": the three-button bar offers submit, defect_exchange
                // and cancel, and the flaw type row is hidden.
                case "未提交":
                    flawTypeContainer.setVisibility(View.GONE);
                    flawTypeLine.setVisibility(View.GONE);
                    mark.setImageResource(R.drawable.im_commit);
                    setVisiableButton(3);
                    TextView bt3_3 = (TextView) this.findViewById(R.id.bt3_3);
                    bt3_3.setText(submitText);
                    bt3_3.setTextColor(tijiaoColor);
                    bt3_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(1, "true", submitText, "0", defectStatus, null);
                        }
                    });
                    TextView bt3_2 = (TextView) this.findViewById(R.id.bt3_2);
                    bt3_2.setText(jiaojieText);
                    bt3_2.setTextColor(tijiaoColor);
                    bt3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(1, "true", jiaojieText, "1", defectStatus, "true");
                        }
                    });
                    TextView bt3_1 = (TextView) this.findViewById(R.id.bt3_1);
                    bt3_1.setText(R.string.defect_cancel);
                    bt3_1.setTextColor(tuihuiColor);
                    bt3_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(1, "false", getResources().getString(R.string.defect_cancel), null, defectStatus, null);
                        }
                    });
                    break;
                // Label mapped from "dutyMonitorExamine": the four-button bar offers assign,
                // defect_exchange, return and cancel.
                case "待分配":
                    flawTypeContainer.setVisibility(View.GONE);
                    flawTypeLine.setVisibility(View.GONE);
                    mark.setImageResource(R.drawable.im_dispatch);
                    setVisiableButton(4);
                    TextView bt1_4 = (TextView) this.findViewById(R.id.bt1_4);
                    bt1_4.setText(R.string.assign);
                    bt1_4.setTextColor(tijiaoColor);
                    bt1_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(2, "true", getResources().getString(R.string.assign), "0", defectStatus, null);
                        }
                    });
                    TextView bt1_3 = (TextView) this.findViewById(R.id.bt1_3);
                    bt1_3.setText(jiaojieText);
                    bt1_3.setTextColor(tijiaoColor);
                    bt1_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(2, "true", jiaojieText, "1", defectStatus, "true");
                        }
                    });
                    TextView bt1_2 = (TextView) this.findViewById(R.id.bt1_2);
                    bt1_2.setText(R.string.defect_return);
                    bt1_2.setTextColor(tuihuiColor);
                    bt1_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(2, "back", getResources().getString(R.string.defect_return), null, defectStatus, null);
                        }
                    });
                    TextView bt1_1 = (TextView) this.findViewById(R.id.bt1_1);
                    bt1_1.setText(R.string.defect_cancel);
                    bt1_1.setTextColor(tuihuiColor);
                    bt1_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(2, "false", getResources().getString(R.string.defect_cancel), null, defectStatus, null);
                        }
                    });
                    break;
                // Label mapped from "dutyPerson": it reuses the same bt1_* views with different
                // texts and actions, because only one bar is visible at a time and each call
                // replaces the listeners.
                case "消缺中":
                    flawTypeContainer.setVisibility(View.GONE);
                    flawTypeLine.setVisibility(View.GONE);
                    mark.setImageResource(R.drawable.im_hand);
                    setVisiableButton(4);
                    TextView bt_1 = (TextView) this.findViewById(R.id.bt1_4);
                    bt_1.setText(R.string.defect_ticket_submit);
                    bt_1.setTextColor(tijiaoColor);
                    bt_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(3, "true", getResources().getString(R.string.defect_ticket_submit), "0", defectStatus, null);
                        }
                    });
                    TextView bt_2 = (TextView) this.findViewById(R.id.bt1_3);
                    bt_2.setText(jiaojieText);
                    bt_2.setTextColor(tijiaoColor);
                    bt_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(3, "true", jiaojieText, "1", defectStatus, "true");
                        }
                    });
                    TextView bt_3 = (TextView) this.findViewById(R.id.bt1_1);
                    bt_3.setText(R.string.defect_return);

                    bt_3.setTextColor(tuihuiColor);
                    bt_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(3, "back", getResources().getString(R.string.defect_return), null, defectStatus, null);
                        }
                    });
                    TextView bt_4 = (TextView) this.findViewById(R.id.bt1_2);
                    bt_4.setText(R.string.save);
                    bt_4.setTextColor(jiaojieColor);
                    bt_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(3, "true", "保存", "2", defectStatus, null);
                        }
                    });
                    break;
                // Label mapped from "dutyMonitorConfirm": the flaw type row is shown again, and
                // confirm sends operation "3".
                case "待确认":
                    flawTypeContainer.setVisibility(View.VISIBLE);
                    flawTypeLine.setVisibility(View.VISIBLE);
                    mark.setImageResource(R.drawable.im_confirm);
                    setVisiableButton(3);
                    TextView bt3_3_2 = (TextView) this.findViewById(R.id.bt3_3);
                    bt3_3_2.setText(R.string.defect_confirm);
                    bt3_3_2.setTextColor(tijiaoColor);
                    bt3_3_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(4, "true", getResources().getString(R.string.defect_confirm), "3", defectStatus, null);
                        }
                    });
                    TextView bt3_2_2 = (TextView) this.findViewById(R.id.bt3_2);
                    bt3_2_2.setText(jiaojieText);
                    bt3_2_2.setTextColor(tijiaoColor);
                    bt3_2_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(4, "true", jiaojieText, "1", defectStatus, "true");
                        }
                    });
                    TextView bt3_1_2 = (TextView) this.findViewById(R.id.bt3_1);
                    bt3_1_2.setText(R.string.defect_return);
                    bt3_1_2.setTextColor(tuihuiColor);
                    bt3_1_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClick(4, "back", getResources().getString(R.string.defect_return), null, defectStatus, null);
                        }
                    });
                    break;
                // Covers every other label, including "" for unknown keys: no buttons, and the
                // stamp keeps whatever setImageView chose.
                default:
                    flawTypeContainer.setVisibility(View.VISIBLE);
                    flawTypeLine.setVisibility(View.VISIBLE);
                    setVisiableButton(0);
                    break;

            }
        }

    }

    /**
     * 底部三种按钮显示哪一种
     */
    private void setVisiableButton(int type) {
        // All three bars are hidden first, so at most one is visible; type 0, or any value other
        // than 1, 3 or 4, leaves them all hidden.
        llOneButton.setVisibility(View.GONE);
        llThreeButton.setVisibility(View.GONE);
        llFourButton.setVisibility(View.GONE);
        if (type == 1)
            llOneButton.setVisibility(View.VISIBLE);
        else if (type == 3)
            llThreeButton.setVisibility(View.VISIBLE);
        else if (type == 4)
            llFourButton.setVisibility(View.VISIBLE);
    }

    /**
     * 每次显示时隐藏按钮并重新请求详情
     */
    @Override
    protected void onResume() {
        // Hides the buttons and re-requests the detail on each resume, so returning from the
        // commit or edit screen shows fresh state; the buttons come back only when the reply
        // arrives.
        super.onResume();
        Utils.umengOnResume(this);
        setVisiableButton(0);
        requestDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Back closes the screen; the preview opens ImageBrowseActivity with one path at index 0.
        ArrayList<String> imgPathList;
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_show_image:
                imgPathList = new ArrayList<>();
                imgPathList.add("file://" + mFile.getPath());
                ImageBrowseActivity.startActivity(DefectDetailActivity.this, imgPathList, 0);
                break;
        }
    }

    /**
     * 请求流程数据
     */
    private void requestWorkFlow() {
        // Fetches a single page of up to 1000 steps keyed by dfid; the reply comes back as message
        // 1504 and goes to handleFlowList.
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("businessKey", dfid);
        bodyMap.put("pageSize", "1000");
        bodyMap.put("currentPage", "1");
        bodyMap.put("sId", LocalData.getInstance().getStationId());
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_WORK_FLOW, mHandler, requestUrl, bodyMap);
    }

    /**
     * 请求附件图片路径
     */
    private void requestAttachmentPic() {
        // Same request shape as requestDetail but keyed by dfid, with the reply coming back as
        // message 1506.
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("dfId", dfid);
        bodyMap.put("sId", LocalData.getInstance().getStationId());
        defectMgr.requestDefectInfo(DefectReqType.ATTACHMENT_PATH, mHandler, requestUrl, bodyMap);
    }

    /**
     * Only an OK reply changes the list. Each reply builds a new adapter, so a null or empty list
     * replaces the old rows with an empty list; a null argument or a non-OK code leaves the
     * current list as it is.
     */
    public void handleFlowList(DefectWorkFlowList workFloes) {
        if (workFloes == null) {
            return;
        }

        if (ServerRet.OK == workFloes.getRetCode()) {
            List<DetailListBean> lists = new ArrayList<DetailListBean>();

            if (workFloes.getList() != null && workFloes.getList().size() != 0) {
                for (int i = 0; i < workFloes.getList().size(); i++) {
                    DefectWorkFlowList.WorkFlow stringMap = workFloes.getList().get(i);
                    DetailListBean detail = new DetailListBean(stringMap.getTaskOperator(),
                            Long.valueOf(stringMap.getTaskOperTime()), stringMap.getTaskDesc(),
                            stringMap.getTaskName(), stringMap.getTaskOperation());
                    lists.add(detail);
                }
            }
            adapter = new DetailListAdapter(lists, this);
            fullListView.setAdapter(adapter);
        }
    }

    /**
     * 请求详情
     */
    private void requestDetail() {
        // Keyed by idFromMessageBox rather than dfid, because dfid is only known after this reply;
        // the reply comes back as message 1516.
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("dfId", idFromMessageBox);// 缺陷id
        bodyMap.put("type", "");
        bodyMap.put("sId", LocalData.getInstance().getStationId());
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_DETAIL, mHandler, requestUrl, bodyMap);
    }

    /**
     * 填充界面
     */
    private void handleDetail(DefectDetail detail) {
        // A null detail leaves every view untouched.
        if (detail == null) {
            return;
        }

        // 界面上方显示
        tvHandler.setText(detail.getAssignee());
        tvFinder.setText(detail.getDfFinder());
        //时间为空则显示"未知"
        if (detail.getDfFindTime() == Long.MIN_VALUE) {
            tvFindTime.setText(R.string.unknown);
        }
        else {
            tvFindTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(detail.getDfFindTime()));
        }
        tvDesc.setText(detail.getDefectDesc());
        tvLevel.setText(detail.getDefectGradeValue());
        tvDetail.setText(detail.getRemark());

        //界面中部显示
        tvDefectType.setText(detail.getFaultTypeValue());
        tvDeviceCom.setText(detail.getEquipmentVender());
        tvDeviceFrom.setText(detail.getDm_device_select());
        tvDeviceType.setText(detail.getEquipmentVersion());
        tvDealContent.setText(detail.getDealContent());
        tvDefectId.setText(detail.getDfCode());

        deviceType = detail.getDeviceType();

        // A null deal time skips the update, so text from an earlier reply stays; otherwise the
        // value is turned into its string form before formatting.
        if (detail.getDealTime() != null) {
            String deal_time = String.valueOf(detail.getDealTime());
            tvHandTime.setText(Utils.getFormatTimeYYMMDDHHmmss(deal_time));
        }
        tvHandResult.setText(getHandleResult(detail.getDealResult()));

        // Must be set before requestWorkFlow and requestAttach further down, since both read dfid.
        dfid = detail.getDfId();

        // 根据流程状态设置图章和操作按钮
        if (detail.getProcInsState() != null) {
            // The label drives the buttons and visibility checks, while defectStatus keeps the raw
            // key; setImageView accepts either form.
            String procInsStat = defectStatusEnToZh(detail.getProcInsState());
            defectStatus = detail.getProcInsState();
            setImageView(procInsStat, mark);
            initBottomButton(procInsStat, String.valueOf(detail.getOwner()));
            // The edit entry appears only for the label mapped from "write"; every other state
            // hides that header view.
            if (procInsStat.equals("未提交")) {
                showEditButton(detail.getDfId());
            } else {
                selectItem.setVisibility(View.GONE);
            }

            // This method only ever hides the deal content rows for these labels; it never makes
            // them visible again.
            if (procInsStat.equals("未提交")
                    || procInsStat.equals("待分配")
                    || procInsStat.equals("未启动")) {// 这些状态下隐藏
                llDealContentContains.setVisibility(View.GONE);
                dealContentLine.setVisibility(View.GONE);
            }
        }
        // For example "a.b.PNG" gives index 3, so fileType is "PNG", which matches "png": the name
        // row is hidden, the empty preview is shown and the download starts. A name with no dot
        // gives index -1, so fileType is the whole name.
        stringForAttach = detail.getApxName();
        if (!TextUtils.isEmpty(stringForAttach)) {
            llAttachment.setVisibility(View.VISIBLE);
            remarkLine.setVisibility(View.VISIBLE);
            attachName.setText(stringForAttach);
            attachName.setTextColor(Color.parseColor("#27a9ff"));
            int index = stringForAttach.lastIndexOf(".");
            fileType = stringForAttach.substring(index + 1);
            for (String picType : picTypes) {
                if (picType.equals(fileType.toLowerCase())) {
                    llAttachment.setVisibility(View.GONE);
                    ivShowImage.setVisibility(View.VISIBLE);
                    // Only image types are downloaded; for other types mFile is not set here, so
                    // the commit screen gets no "filePath" unless an earlier download set it.
                    requestAttach();
                    break;
                }
            }
        } else {
            // uploadHasPic is only cleared here or when the download finds no attachment header
            // or fails. Otherwise it stays true.
            uploadHasPic = false;
        }

        // 展示流程
        requestWorkFlow();
        // Runs after the views are filled, so the commit data always matches the detail just
        // shown.
        createHistory(detail);
    }

    /**
     * Works in two steps. First, each English key and its display label from defectStatusEnToZh
     * map to a number pair, even for the key and odd for the label (for example "write" 0 and its
     * label 1). Then each pair maps to one drawable. An unknown value gives -1, so the stamp is
     * made visible but keeps its previous image; a null view does nothing.
     */
    public static void setImageView(String dfStatus, ImageView image_bg) {
        int state = -1;
        if (image_bg != null) {
            image_bg.setVisibility(View.VISIBLE);
            switch (dfStatus) {
                case "write":
                    state = 0;
                    break;
                case "dutyMonitorExamine":
                    state = 2;
                    break;
                case "todoSubmit":
                    state = 8;
                    break;
                case "dutyMonitorConfirm":
                    state = 6;
                    break;
                case "dutyPerson":
                    state = 4;
                    break;
                case "finallyGiveUpState":
                    state = 12;
                    break;
                case "isRegistered":
                    state = 14;
                    break;
                case "finallyState":
                    state = 10;
                    break;
                case "待确认":
                    state = 7;
                    break;
                case "消缺中":
                    state = 5;
                    break;
                case "待分配":
                    state = 3;
                    break;
                case "未提交":
                    state = 1;
                    break;
                case "未启动":
                    state = 9;
                    break;
                case "已终结":
                    state = 11;
                    break;
                case "已放弃":
                    state = 13;
                    break;
                case "已归档":
                    state = 15;
                    break;
                default:
                    break;
            }
            switch (state) {
                case 0:
                case 1:
                    image_bg.setImageResource(R.drawable.im_commit);
                    break;
                case 2:
                case 3:
                    image_bg.setImageResource(R.drawable.im_dispatch);
                    break;
                case 4:
                case 5:
                    image_bg.setImageResource(R.drawable.im_hand);
                    break;
                case 6:
                case 7:
                    image_bg.setImageResource(R.drawable.im_confirm);
                    break;
                case 8:
                case 9:
                    image_bg.setImageResource(R.drawable.im_caogao);
                    break;
                case 10:
                case 11:
                    image_bg.setImageResource(R.drawable.im_complete);
                    break;
                case 12:
                case 13:
                    image_bg.setImageResource(R.drawable.im_fangqi);
                    break;
                case 14:
                case 15:
                    image_bg.setImageResource(R.drawable.im_guidang);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Reuses the header's counter view as an edit link that opens NewDefectActivity in modify mode
     * for this id; onResume reloads the detail after editing.
     */
    private void showEditButton(final String dfId) {
        selectItem.setVisibility(View.VISIBLE);
        selectItem.setText(R.string.edit);
        selectItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DefectDetailActivity.this, NewDefectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCopy", false);
                bundle.putBoolean("isModify", true);
                bundle.putBoolean("ifShowSave", false);
                bundle.putString("dfId", dfId); // 缺陷id
                intent.putExtras(bundle);
                DefectDetailActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 将英文的状态转换为中文展示
     */
    private String defectStatusEnToZh(String state) {
        // Unknown or unmapped keys give "", which falls to the default branches of
        // initBottomButton and setImageView.
        String dataState = "";
        switch (state) {
            case "write":
                dataState = "未提交";
                break;
            case "dutyPerson":
                dataState = "消缺中";
                break;
            case "dutyMonitorExamine":
                dataState = "待分配";
                break;
            case "dutyMonitorConfirm":
                dataState = "待确认";
                break;
            case "todoSubmit":
                dataState = "未启动";
                break;
            case "isRegistered":
                dataState = "已归档";
                break;
            case "finallyState":
                dataState = "已终结";
                break;
            case "finallyGiveUpState":
                dataState = "已放弃";
                break;
            default:
                break;
        }
        return dataState;
    }

    /**
     * 处理结果
     */
    private String getHandleResult(String dealResult) {
        // Null returns "" at once; codes "0", "1" and "2" map to resource texts, and any other
        // code also yields "".
        String resultMessage = "";
        if (dealResult == null) {
            return "";
        }
        switch (dealResult) {
            case "0":// 未完全消缺
                resultMessage = DefectDetailActivity.this.getString(R.string.not_fully_eliminated);
                break;
            case "1":// 已消缺
                resultMessage = DefectDetailActivity.this.getString(R.string.fully_eliminated);
                break;
            case "2":// 未处理
                resultMessage = DefectDetailActivity.this.getString(R.string.not_processed);
                break;
            default:
                break;
        }
        return resultMessage;
    }

    /**
     * Builds a one-entry history from the detail and replaces infoForCommit, so handleClick has
     * commit data even when the screen came from the message box without "mlist".
     */
    private void createHistory(DefectDetail detail) {
        DefectHistoryList.DefectHistory history = new DefectHistoryList.DefectHistory();
        history.setDfId(detail.getDfId());
        history.setDealContent(detail.getDealContent());
        history.setDealResult(detail.getDealResult());
        history.setDealTime(String.valueOf(detail.getDealTime()));
        history.setAssignee(String.valueOf(detail.getAssignee()));
        history.setDfFinder(detail.getDfFinder());
        history.setDfFindTime(String.valueOf(detail.getDfFindTime()));
        history.setDefectDesc(detail.getDefectDesc());
        history.setDefectGrade(detail.getDefectGrade());
        history.setDefectType(detail.getDefectType());
        history.setProcInsState(detail.getProcInsState());
        history.setProcInsId(detail.getProcInsId());
        List<DefectHistoryList.DefectHistory> list = new ArrayList<DefectHistoryList.DefectHistory>();
        list.add(history);
        infoForCommit = new InfoForCommit();
        infoForCommit.setHistories(list);
    }

    /**
     * Downloads the attachment on a new thread each time. On success it posts MESSAGE_GET_ATTACH
     * with the saved file. On any exception it clears uploadHasPic and restores the name row; that
     * view change goes through mHandler.post because views may only be touched on the main thread.
     */
    private void requestAttach() {
        Runnable runnable = new Runnable() {
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    String stationId = LocalData.getInstance().getStationId();

                    String url = "http://" + requestUrl + "/defect/downloadAttachement.do?dfId=" + dfid
                            + "&sId=" + stationId;
                    Log.d(TAG, "downloadUrl" + url);
                    HttpGet get = HttpClientProxy.getHttpGet(url);
                    HttpResponse httpResponse = HttpClientProxy.httpClientBuilder().execute(get);
                    // Only the presence of this header is checked; its value is not used, and the
                    // local name comes from the detail.
                    Header lastHeader = httpResponse.getFirstHeader("downloadFileName");

                    // For example, station "S1", dfid "42" and name "a.png" give "S1_42_a.png";
                    // each resume overwrites the same file, since FileOutputStream truncates it.
                    String destFileName = stationId + "_" + dfid + "_" + stringForAttach;
                    // No message is sent on this path; only the flag is cleared.
                    if (lastHeader == null) {// 响应中没有附件
                        uploadHasPic = false;
                        return;
                    }
                    in = httpResponse.getEntity().getContent();

                    // External storage is used when mounted, otherwise the app cache directory,
                    // with a fixed subfolder appended.
                    String sdcardStatus = Environment.getExternalStorageState();
                    String saveFolderPath = (sdcardStatus.equals(Environment.MEDIA_MOUNTED))
                            ? Environment.getExternalStorageDirectory().getAbsolutePath()
                            : getCacheDir().getAbsolutePath();
                    saveFolderPath += File.separator + "FusionSolar" + File.separator + "Picture"
                            + File.separator + "Defects";

                    File saveFolder = new File(saveFolderPath);
                    if (!saveFolder.exists()) {
                        // The mkdirs result is not checked; if the folder cannot be created, the
                        // FileOutputStream below throws into the catch block.
                        saveFolder.mkdirs();
                    }
                    File destFile = new File(saveFolder, destFileName);
                    // The name part comes from the server's detail, so a name with ".." could
                    // leave the folder; in that case nothing is written and no message is sent.
                    if (!isInsideFolder(saveFolder, destFile)) {
                        Log.e(TAG, "attachment file name out of folder");
                        return;
                    }
                    out = new FileOutputStream(destFile);

                    byte[] b = new byte[4096];//读取的数据字节
                    int len = 0;
                    while ((len = in.read(b)) != -1) {
                        out.write(b, 0, len);
                    }
                    // The streams are closed before the message is posted, so the file is complete
                    // when Picasso reads it.
                    in.close();
                    out.close();

                    Message msg = new Message();
                    msg.what = MESSAGE_GET_ATTACH;
                    msg.obj = destFile;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    uploadHasPic = false;
                    // 下载失败时恢复显示附件名称行
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ivShowImage.setVisibility(View.GONE);
                            llAttachment.setVisibility(View.VISIBLE);
                        }
                    });
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Canonical paths resolve ".." and links before comparing. The trailing separator stops prefix
     * tricks, so "/x/Defects" does not contain "/x/DefectsOld/a". An IOException here propagates
     * to the download's catch block.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * The defectStatus and ifJiaojie parameters shadow the fields of the same name; the callers
     * pass the field defectStatus. The intent's own "mlist" is preferred over the rebuilt
     * infoForCommit. "filePath", "operation" and "ifJiaojie" are added only when non-null, so the
     * commit screen sees them as absent.
     */
    private void handleClick(int which, String result, String buttonValue, String operation, String defectStatus,
                             String ifJiaojie) {
        Intent intent = new Intent(DefectDetailActivity.this, DefectCommitActivity.class);
        Bundle bundle = new Bundle();

        InfoForCommit mlist = (InfoForCommit) DefectDetailActivity.this.getIntent()
                .getSerializableExtra("mlist");

        if (mlist == null) {
            bundle.putSerializable("mlist", infoForCommit);
        } else {
            bundle.putSerializable("mlist", mlist);
        }
        bundle.putString("values", result);
        bundle.putInt("defectType", which);
        bundle.putString("title", buttonValue);
        if (mFile != null) {
            bundle.putString("filePath", mFile.getAbsolutePath());
        }
        bundle.putBoolean("uploadHasPic", uploadHasPic);
        bundle.putString("deviceType", deviceType);
        if (operation != null) {
            bundle.putString("operation", operation);
        }
        bundle.putString("defectStatus", defectStatus);
        if (ifJiaojie != null) {
            bundle.putString("ifJiaojie", ifJiaojie);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; the null check covers a create that failed
        // before registration.
        super.onDestroy();
        if (mListRefreshReceiver != null) {
            unregisterReceiver(mListRefreshReceiver);
        }
        if (DefectDetailActivity.instance == this) {
            DefectDetailActivity.instance = null;
        }
    }

    /**
     * 通知缺陷列表更新操作的广播接收器<br>
     * 收到通知后关掉本界面。
     */
    public class DefectsListRefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the check repeats it; the receiver is an
            // inner class so it can finish the outer activity.
            String action = intent.getAction();
            if (action.equals("ACTION_DEFECTS_UPDATE")) {
                DefectDetailActivity.this.finish();
            }
        }
    }
}
