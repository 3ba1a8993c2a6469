/*
 * Shows one defect work order for a station: it fetches the order's details, its workflow history
 * and an optional image attachment, fills the form, and offers action buttons that depend on the
 * status and open DefectCommitActivityATeSi. Each onResume calls requestDetail, and its reply
 * (what 1516) reaches handleDetail through mHandler. handleDetail stores dfid and defectStatus,
 * builds the buttons, then starts the workflow request and, for image attachments, a background
 * download that reports back with MESSAGE_GET_ATTACH. Because dfid, mDefectDetail and fileType are
 * only set in handleDetail, the workflow, attachment, back and commit paths all depend on the
 * detail reply arriving first. Some buttons first ask the server for a best assignee or for the
 * running process list, and the replies (1523, 1524) then open the commit screen with the chosen
 * user and userChoose; a broadcast receiver closes the screen when the defect list is updated.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.AttachmentPath;
import com.altania.wapp.business.defect.BestSuitableAssianBean;
import com.altania.wapp.business.defect.DefectDetail;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.ListProcessRuningBean;
import com.altania.wapp.business.defect.bean.DefectHistoryList;
import com.altania.wapp.business.defect.bean.DefectWorkFlowList;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.platform.http.HttpClientProxy;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.FullListView;
import com.altania.wapp.ui.maintain.defects.picker.worker.ImageBrowseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Also serves as the click listener for the back arrow and the attachment preview image, which
 * onClick tells apart by view id.
 */
public class DefectDetailActivityATeSi extends Activity implements OnClickListener {
    public static final String TAG = "DefectDetailActivity";
    /**
     * Static handle to the screen last created. onCreate sets it, and onDestroy clears it only if
     * it still points at the screen being destroyed, so a newer screen is not cleared when an
     * older one goes away.
     */
    public static DefectDetailActivityATeSi instance = null;
    /**
     * Local message codes for attachment results. They are negative, which keeps them apart from
     * the positive server reply codes (1504, 1506, 1516, 1523, 1524) that mHandler also handles.
     */
    private static final int MESSAGE_GET_ATTACH = -20;
    private static final int MESSAGE_HAVE_ATTACH = -19;
    /**
     * Starts true and is cleared when the detail has no attachment name, or when the download
     * fails or lacks the downloadFileName header. handleClick forwards the current value as
     * uploadHasPic. The download thread writes it and the main thread reads it.
     */
    private boolean uploadHasPic = true;

    /**
     * Lower-case extensions treated as images. Both handleDetail and MESSAGE_GET_ATTACH compare
     * the lower-cased attachment extension against this list.
     */
    private String[] picTypes = {"bmp", "jpg", "jpeg", "png", "gif"};
    /**
     * Downloaded attachment file, set only in MESSAGE_GET_ATTACH. The preview click and the
     * filePath extra in handleClick read it.
     */
    private File mFile;
    /**
     * Search filter for the running-process request sent by the back button. An instance is turned
     * into a string by GsonUtil and sent as the query parameter, with the defect id as businessKey
     * and an empty procDefKey.
     */
    public static class Query {
        private String businessKey;
        private String procDefKey;

        public Query(String businessKey, String procDefKey) {
            this.businessKey = businessKey;
            this.procDefKey = procDefKey;
        }

    }
    private TextView tvSubmit;
    private TextView tvDutyOneConfirm;
    private TextView tvDutyTwoConfirm;
    private TextView tvDutyOneExecute;
    private TextView tvDutyTwoExecute;
    private TextView tvBack;
    private TextView title;
    private TextView tvHandler;
    private TextView tvFinder;
    private TextView tvFindTime;
    private TextView tvDesc;
    private TextView tvLevel;
    /**
     * onCreate replaces this with the intent's mlist extra, and createHistory replaces it again
     * after each detail reply. handleClick sends it only when the intent carries no mlist.
     */
    private InfoForCommit infoForCommit = new InfoForCommit();
    private TextView tvDetail;
    private TextView tvDefectId;
    private TextView tvDealContent;
    private TextView tvDefectType;
    private TextView tvDeviceFrom;
    private DefectMgrImpl defectMgr;
    private DetailListAdapter adapter;

    private LinearLayout llOneButton;
    private LinearLayout flawTypeContainer;
    private TextView flawTypeLine;
    private TextView dealContentLine;
    private LinearLayout llDealContentContains;
    private TextView tvDeviceCom;
    private TextView tvDeviceType;
    private TextView tvHandResult;
    private TextView remarkLine;
    private TextView tvHandTime;

    private DefectHistoryList.DefectHistory history;
    private ImageView mark;
    private ImageView iVback;
    private ImageView ivShowImage;

    private TextView selectItem;
    private ScrollView svContains;
    private LinearLayout llAttachment;
    private TextView attachName;
    /**
     * Defect id from the latest detail reply; it stays null until handleDetail runs.
     */
    private String dfid;
    /**
     * Attachment file name from the detail reply. It serves as the visible label, the source of
     * the extension and part of the saved file name.
     */
    private String stringForAttach;
    private DefectDetail mDefectDetail;
    /**
     * Holds the raw process state key from the server, such as dutyOneExecute, not the translated
     * label. The 1523 branch and every handleClick call use this raw form.
     */
    private String defectStatus = "";
    private String ifJiaojie = "false";
    private String deviceType;
    private boolean canClickAttach;
    private FullListView fullListView;
    /**
     * Extension of the attachment name. handleDetail computes it before requestAttach starts, so
     * MESSAGE_GET_ATTACH can read it when the download finishes.
     */
    private String fileType;

    /**
     * Records which responsible person a button chose: chooseOne, chooseTwo, one, two or empty. It
     * is set before a request goes out and read when the reply opens the commit screen through the
     * eight-argument handleClick.
     */
    private String userChoose;
    /**
     * Server host, read once in onCreate. Every request and the attachment download URL are built
     * on it.
     */
    private String requestUrl;
    /**
     * Id that requestDetail sends. It comes from the id extra when the screen is opened from the
     * message box, and otherwise from the first history entry in mlist.
     */
    private String idFromMessageBox;

    // 接收状态变更广播
    public class DefectsListRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_DEFECTS_UPDATE")) {
                finish();
            }
        }
    }

    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    DefectsListRefreshBroadcastReceiver mListRefreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defect_detail_atesi);
        instance = this;
        svContains = (ScrollView) findViewById(R.id.sv_contains);
        // Scrolls the form to its top, and the defect number below is given focus, so the screen
        // opens at the top of the form.
        svContains.smoothScrollTo(0, 0);
        title = (TextView) findViewById(R.id.tv_title); // 获取头部
        title.setText(R.string.details);
        flawTypeContainer = (LinearLayout) findViewById(R.id.ll_flaw_type_contains);
        flawTypeLine = (TextView) findViewById(R.id.tv_flaw_type_line);
        attachName = (TextView) findViewById(R.id.tv_attach_name);
        // Tapping the attachment name only shows a not-supported message. Image attachments open
        // through ivShowImage instead.
        attachName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DefectDetailActivityATeSi.this, R.string.not_support, Toast.LENGTH_SHORT).show();
            }
        });
        fullListView = (FullListView) findViewById(R.id.lv_detail_list);
        iVback = (ImageView) findViewById(R.id.iv_back); // 获取返回按钮
        iVback.setOnClickListener(this);
        mark = (ImageView) findViewById(R.id.iv_mark);
        tvHandler = (TextView) findViewById(R.id.tv_handler); // 处理人
        tvFinder = (TextView) findViewById(R.id.tv_finder); // 发现人
        tvFindTime = (TextView) findViewById(R.id.tv_findTime); // 发现时间
        tvDesc = (TextView) findViewById(R.id.tv_desc); // 描述
        tvLevel = (TextView) findViewById(R.id.tv_level); // 缺陷等级
        tvDetail = (TextView) findViewById(R.id.tv_detail); // 备注
        selectItem = (TextView) findViewById(R.id.tv_select_item);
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
        ivShowImage = (ImageView) findViewById(R.id.iv_show_image);
        ivShowImage.setOnClickListener(this);
        // The listener is attached, but the preview stays hidden and unclickable until
        // MESSAGE_GET_ATTACH has stored mFile, so the preview click always has a file path to
        // open.
        ivShowImage.setClickable(false);
        ivShowImage.setVisibility(View.GONE);
        llAttachment = (LinearLayout) findViewById(R.id.ll_attachment);
        llAttachment.setVisibility(View.GONE);
        llOneButton = (LinearLayout) findViewById(R.id.ll_one_button);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvDutyOneConfirm = (TextView) findViewById(R.id.tv_duty_one_confirm);
        tvDutyTwoConfirm = (TextView) findViewById(R.id.tv_duty_two_confirm);
        tvDutyOneExecute = (TextView) findViewById(R.id.tv_duty_one_execute);
        tvDutyTwoExecute = (TextView) findViewById(R.id.tv_duty_two_execute);
        tvBack = (TextView) findViewById(R.id.tv_back);
        requestUrl = LocalData.getInstance().getXmppAppKpiIp("");
        // The mlist extra replaces the field's default value. When the screen is not opened from
        // the message box, this extra must hold at least one history entry for the get(0) below.
        defectMgr = DefectMgrImpl.getInstance();        infoForCommit = (InfoForCommit) getIntent().getSerializableExtra("mlist");
        if (getIntent().getBooleanExtra("ifJumpFromMessageBox", false)) {
            idFromMessageBox = getIntent().getStringExtra("id");
        } else {
            //工单列表界面
            idFromMessageBox = infoForCommit.getHistories().get(0).getDfId();
        }
        // 注册广播接收工单状态变更通知
        mListRefreshReceiver = new DefectsListRefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DEFECTS_UPDATE");
        registerReceiver(mListRefreshReceiver, intentFilter);
    }

    /**
     * Sets up the action buttons for the translated status label. Only the defect's owner gets
     * buttons; for anyone else the bar is hidden and no listener is attached. Each button either
     * opens the commit screen directly or first sends a server request whose reply, handled in
     * mHandler, opens it. For example, the label 第一责任人执行消缺 shows 提交审核, clears userChoose and asks
     * for the best assignee of chiefOperatorConfirm; the 1523 reply then opens the commit screen
     * with type 3.
     */
    private void initBottomButton(String defectStatus, String owner) {
        if (owner == null || !owner.equals(LocalData.getInstance().getLoginUserName())) {
            setVisiableButton(0);
            return;
        }
        String submit_zh = getResources().getString(R.string.defect_submit);
        switch (defectStatus) {
            case "第一责任人确认工单任务":
            case "第二责任人确认工单任务":
                // Any argument of 1 or more shows the bar, so the calls with 3 and 4 have the same
                // effect.
                setVisiableButton(3);
                tvSubmit.setVisibility(View.VISIBLE);
                tvSubmit.setText("确认");
                flawTypeContainer.setVisibility(View.GONE);
                flawTypeLine.setVisibility(View.GONE);
                setVisiableButton(4);
                tvSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the commit screen directly with type 2 and operation 0, passing
                        // the raw state key rather than the label.
                        handleClick(2, "true", "确认", "0", DefectDetailActivityATeSi.this.defectStatus, null);
                    }
                });
                break;
            case "第一责任人执行消缺":
            case "第二责任人执行消缺":
                setVisiableButton(3);
                tvSubmit.setVisibility(View.VISIBLE);
                tvSubmit.setText("提交审核");
                flawTypeContainer.setVisibility(View.GONE);
                flawTypeLine.setVisibility(View.GONE);
                setVisiableButton(4);
                tvSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userChoose = "";
                        defectMgr.requestBestSuitableAssian(mHandler, "faultCanadian:1:190010",
                                "", "chiefOperatorConfirm", LocalData.getInstance().getStationId(), requestUrl);
                    }
                });
                break;
            case "区域经理协调处理人员":
                setVisiableButton(3);
                // Each of these buttons asks for the best assignee of its own task key and records
                // the choice in userChoose. The commit screen receives that choice once the reply
                // arrives.
                tvDutyOneConfirm.setVisibility(View.VISIBLE);
                tvDutyOneConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userChoose = "chooseOne";
                        defectMgr.requestBestSuitableAssian(mHandler, "faultCanadian:1:190010",
                                "", "dutyOneConfirm", LocalData.getInstance().getStationId(), requestUrl);
                    }
                });
                tvDutyTwoConfirm.setVisibility(View.VISIBLE);
                tvDutyTwoConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userChoose = "chooseTwo";
                        defectMgr.requestBestSuitableAssian(mHandler, "faultCanadian:1:190010",
                                "", "dutyTwoConfirm", LocalData.getInstance().getStationId(), requestUrl);
                    }
                });
                // The confirm choices, and for the next label also the execute choices, replace
                // the single submit button.
                tvSubmit.setVisibility(View.GONE);
                break;
            case "区域经理协调消缺人员":
                setVisiableButton(3);
                tvDutyOneConfirm.setVisibility(View.VISIBLE);
                tvDutyOneConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userChoose = "chooseOne";
                        defectMgr.requestBestSuitableAssian(mHandler, "faultCanadian:1:190010",
                                "", "dutyOneConfirm", LocalData.getInstance().getStationId(), requestUrl);
                    }
                });
                tvDutyTwoConfirm.setVisibility(View.VISIBLE);
                tvDutyTwoConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userChoose = "chooseTwo";
                        defectMgr.requestBestSuitableAssian(mHandler, "faultCanadian:1:190010",
                                "", "dutyTwoConfirm", LocalData.getInstance().getStationId(), requestUrl);
                    }
                });
                tvDutyOneExecute.setVisibility(View.VISIBLE);
                tvDutyOneExecute.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userChoose = "one";
                        defectMgr.requestBestSuitableAssian(mHandler, "faultCanadian:1:190010",
                                "", "dutyOneExecute", LocalData.getInstance().getStationId(), requestUrl);
                    }
                });
                tvDutyTwoExecute.setVisibility(View.VISIBLE);
                tvDutyTwoExecute.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userChoose = "two";
                        defectMgr.requestBestSuitableAssian(mHandler, "faultCanadian:1:190010",
                                "", "dutyTwoExecute", LocalData.getInstance().getStationId(), requestUrl);
                    }
                });
                tvSubmit.setVisibility(View.GONE);
                break;
            case "值长确认消缺结果":
                setVisiableButton(3);
                // Chief operator review. 审核通过 approves directly, while the back button first
                // fetches the running process list so that the 1524 reply can find the step to
                // return to.
                tvBack.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.VISIBLE);
                tvSubmit.setText("审核通过");
                tvBack.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for the first page of 15 running tasks for this defect, newest
                        // start time first. The reply treats the second entry as the previous
                        // step.
                        Map<String, String> paraMap = new HashMap<>();
                        paraMap.put("page", "1");
                        paraMap.put("rp", "15");
                        paraMap.put("sId", LocalData.getInstance().getStationId());
                        paraMap.put("query", GsonUtil.gsonString(new Query(dfid, "")));
                        paraMap.put("sortname", "taskStartTime");
                        paraMap.put("sortorder", "desc");
                        defectMgr.requestListProcessRuning(mHandler, requestUrl, paraMap);
                    }
                });
                tvSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Approval opens the commit screen with type 4 and operation 3.
                        handleClick(4, "true", getResources().getString(R.string.defect_confirm), "3",
                                DefectDetailActivityATeSi.this.defectStatus, null);
                    }
                });
                break;
            default:
                // Any other label, including the empty label of an unknown state, shows the defect
                // type row and hides the bar.
                flawTypeContainer.setVisibility(View.VISIBLE);
                flawTypeLine.setVisibility(View.VISIBLE);
                setVisiableButton(0);
                break;
        }
    }

    /**
     * Only the size of the argument matters: 0 or less hides llOneButton, and 1 or more shows it.
     * The buttons inside keep whatever visibility they were given.
     */
    private void setVisiableButton(int i) {
        llOneButton.setVisibility(View.GONE);
        if (i >= 1) {
            llOneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Hides the bar and reloads the detail on every resume, so returning from the commit or
        // edit screen shows the new state. Buttons reappear only when the new reply has been
        // handled.
        setVisiableButton(0);
        requestDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_show_image:
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add("file://" + mFile.getPath());
                ImageBrowseActivity.startActivity(this, imageUrls, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread, so server replies and the download result are handled there. A
     * reply whose object has an unexpected type is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 获取缺陷详情
                case 1516:
                    if (msg.obj instanceof DefectDetail) {
                        DefectDetail mDetails = (DefectDetail) msg.obj;
                        handleDetail(mDetails);
                    }
                    break;

                // 工作流列表
                case 1504:
                    if (msg.obj instanceof DefectWorkFlowList) {
                        DefectWorkFlowList flowList = (DefectWorkFlowList) msg.obj;
                        handleFlowList(flowList);
                    }
                    break;

                // 附件路径
                case 1506:
                    // Only logs a successful reply; the attachment itself reaches the screen
                    // through requestAttach.
                    if (msg.obj instanceof AttachmentPath) {
                        AttachmentPath attachmentPath = (AttachmentPath) msg.obj;
                        if (ServerRet.OK == attachmentPath.getRetCode()) {
                            Log.i(TAG, "getAttachmentPath success");
                            attachmentPath.getFilePaths();
                        }
                    }
                    break;

                case MESSAGE_HAVE_ATTACH:
                    if (msg.obj != null && msg.obj instanceof String) {
                        // Replaces the attachment label with the given string and does nothing
                        // else.
                        attachName.setText((String) msg.obj);
                    }
                    break;
                case MESSAGE_GET_ATTACH:
                    // Posted by the download thread. It resets and recolours the label and stores
                    // the file. The preview is filled only if fileType matches one of picTypes, in
                    // which case Picasso loads the file into ivShowImage and the preview becomes
                    // clickable.
                    attachName.setText(stringForAttach);
                    attachName.setTextColor(getResources().getColor(R.color.defect_tijiao));
                    if (msg.obj != null && msg.obj instanceof File) {
                        mFile = (File) msg.obj;
                        for (String picType : picTypes) {
                            if (fileType.toLowerCase().equals(picType)) {
                                Picasso.with(DefectDetailActivityATeSi.this).load(mFile).into(ivShowImage);
                                llAttachment.setVisibility(View.GONE);
                                ivShowImage.setClickable(true);
                                canClickAttach = false;
                                break;
                            }
                        }
                    }
                    break;
                // 运行中的流程列表
                case 1524:
                    if (msg.obj instanceof ListProcessRuningBean) {
                        ListProcessRuningBean listProcessRuningBean = (ListProcessRuningBean) msg.obj;
                        // Needs an OK reply with at least two entries, and entry 1 is taken as the
                        // previous step. For example, taskDefKey dutyTwoExecute sets userChoose to
                        // two, and the commit screen then opens with type 4 and values back; an
                        // unknown key leaves userChoose unchanged. The empty user name means no
                        // userName or userType extras are added.
                        if (listProcessRuningBean.getRetCode() == ServerRet.OK && listProcessRuningBean.getList().size() >= 2) {
                            ListProcessRuningBean.AssigneeUserBean assigneeUserBean = listProcessRuningBean.getList().get(1);
                            if ("dutyOneExecute".equals(assigneeUserBean.getTaskDefKey())){
                                userChoose = "one";
                            }else if(("dutyTwoExecute".equals(assigneeUserBean.getTaskDefKey()))){
                                userChoose = "two";
                            }
                            handleClick(4,"back",getResources().getString(R.string.defect_return),null,defectStatus,null,"","");
                        }else {
                            Toast.makeText(DefectDetailActivityATeSi.this,"无法获取上一步流程",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // 最佳指派人员
                case 1523:
                    if (msg.obj instanceof BestSuitableAssianBean) {
                        BestSuitableAssianBean bean = (BestSuitableAssianBean) msg.obj;
                        int nextOperation;
                        if(bean.getRetCode() == ServerRet.OK) {
                            // The commit type comes from the raw state: the three execute states
                            // give 3 and every other state gives 2. For example, from
                            // reginalManagerCoordinate an OK reply opens type 2 and passes the
                            // suggested user name and registered site as userName and userType.
                            switch (defectStatus) {
                                case "dutyOneExecute":
                                case "dutyTwoExecute":
                                case "reginalManagerExecCoordinate":
                                    nextOperation = 3;
                                    break;
                                default:
                                    nextOperation = 2;
                                    break;
                            }
                            handleClick(nextOperation,"true","确认","0",defectStatus,null,bean.getUserName(),bean.getRegistSite());
                        }else {
                            Toast.makeText(DefectDetailActivityATeSi.this,"无法获取最佳指派人员",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the whole history for dfid in a single page of up to 1000 entries. The reply (1504)
     * goes to handleFlowList.
     */
    private void requestWorkFlow() {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("businessKey", dfid);
        paraMap.put("pageSize", "1000");
        paraMap.put("currentPage", "1");
        paraMap.put("sId", LocalData.getInstance().getStationId());
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_WORK_FLOW, mHandler,
                requestUrl, paraMap);
    }

    /**
     * Asks for the attachment paths of dfid; the reply arrives as 1506.
     */
    private void requestAttachmentPic() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("dfId", dfid);
        paraMap.put("sId", LocalData.getInstance().getStationId());
        defectMgr.requestDefectInfo(DefectReqType.ATTACHMENT_PATH, mHandler,
                requestUrl, paraMap);
    }

    /**
     * Turns each workflow entry into a DetailListBean (operator, time parsed by Long.valueOf,
     * description, task name and operation) and installs a new adapter. An OK reply with no
     * entries still installs an empty adapter, which clears the old rows. A reply that is not OK
     * leaves the old list in place.
     */
    public void handleFlowList(DefectWorkFlowList flowList) {
        if (flowList == null) {
            return;
        }
        if (flowList.getRetCode() == ServerRet.OK) {
            List<DetailListBean> list = new ArrayList<DetailListBean>();
            if (flowList.getList() != null && flowList.getList().size() != 0) {
                for (int i = 0; i < flowList.getList().size(); i++) {
                    DefectWorkFlowList.WorkFlow workFlow = flowList.getList().get(i);
                    list.add(new DetailListBean(workFlow.getTaskOperator(), Long.valueOf(workFlow.getTaskOperTime()), workFlow.getTaskDesc(), workFlow.getTaskName(), workFlow.getTaskOperation()));
                }
            }
            adapter = new DetailListAdapter(list, this);
            fullListView.setAdapter(adapter);
        }
    }

    private void requestDetail() {
        Map<String, String> paraMap = new HashMap<>();
        // Sends idFromMessageBox rather than dfid, because dfid is only known after this reply.
        // The reply (1516) goes to handleDetail.
        paraMap.put("dfId", idFromMessageBox);
        paraMap.put("type", "");
        paraMap.put("sId", LocalData.getInstance().getStationId());
        defectMgr.requestDefectInfo(DefectReqType.DEFECT_DETAIL, mHandler,
                requestUrl, paraMap);
    }

    /**
     * Fills the form, then derives the rest from the reply: dfid, defectStatus, the status image,
     * the buttons, the edit action and the attachment handling. It ends by requesting the workflow
     * and rebuilding infoForCommit.
     */
    private void handleDetail(DefectDetail mDetails) {
        if (mDetails == null) {
            return;
        }
        mDefectDetail = mDetails;
        tvHandler.setText(mDetails.getAssignee());
        tvFinder.setText(mDetails.getDfFinder());
        // Long.MIN_VALUE marks an unknown find time.
        if(mDetails.getDfFindTime() == Long.MIN_VALUE){
            tvFindTime.setText(R.string.unknown);
        }else{
            tvFindTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(mDetails.getDfFindTime()));
        }
        tvDesc.setText(mDetails.getDefectDesc());
        tvLevel.setText(mDetails.getDefectGradeValue());
        tvDetail.setText(mDetails.getRemark());
        tvDefectType.setText(mDetails.getFaultTypeValue());
        tvDeviceCom.setText(mDetails.getEquipmentVender());
        tvDeviceFrom.setText(mDetails.getDm_device_select());
        tvDeviceType.setText(mDetails.getEquipmentVersion());
        tvDealContent.setText(mDetails.getDealContent());
        tvDefectId.setText(mDetails.getDfCode());
        deviceType = mDetails.getDeviceType();
        // A null deal time leaves the previous text in place.
        if (mDetails.getDealTime() != null) {
            String dealTime = String.valueOf(mDetails.getDealTime());
            tvHandTime.setText(Utils.getFormatTimeYYMMDDHHmmss(dealTime));
        }
        tvHandResult.setText(getHandleResult(mDetails.getDealResult()));
        dfid = mDetails.getDfId();
        // Without a process state, the mark, buttons and edit action stay as they were, so the bar
        // stays hidden from onResume.
        if (mDetails.getProcInsState() != null) {
            defectStatus = mDetails.getProcInsState();
            // The label drives the images, buttons and checks below, and an unknown state maps to
            // the empty label.
            String statusZh = defectStatusEnToZh(defectStatus);
            setImageView(statusZh, mark);
            initBottomButton(statusZh, String.valueOf(mDetails.getOwner()));
            // Only the write state (未提交) gets the edit action.
            if (statusZh.equals("未提交")) {
                showEditButton(mDetails.getDfId());
            } else {
                selectItem.setVisibility(View.GONE);
            }
            // States before handling has begun hide the deal content row.
            if (statusZh.equals("未提交") || statusZh.equals("待分配") || statusZh.equals("未启动")) {
                llDealContentContains.setVisibility(View.GONE);
                dealContentLine.setVisibility(View.GONE);
            }
        }
        stringForAttach = mDetails.getApxName();
        if (!TextUtils.isEmpty(stringForAttach)) {
            llAttachment.setVisibility(View.VISIBLE);
            remarkLine.setVisibility(View.VISIBLE);
            attachName.setText(stringForAttach);
            attachName.setTextColor(Color.parseColor("#27a9ff"));

            // The extension is the text after the last dot. For example, report.PNG gives index 6
            // and fileType PNG, which matches png once lower-cased. With no dot, lastIndexOf
            // returns -1 and the whole name is used.
            int index = stringForAttach.lastIndexOf(".");
            fileType = stringForAttach.substring(index + 1);
            for (String picType : picTypes) {
                if (picType.equals(fileType.toLowerCase())) {
                    // An image attachment swaps the link row for the preview and is downloaded;
                    // other types keep the link row.
                    llAttachment.setVisibility(View.GONE);
                    ivShowImage.setVisibility(View.VISIBLE);
                    requestAttach();
                    break;
                }
            }
        } else {
            uploadHasPic = false;
        }
        // Runs after dfid has been set, because the workflow request sends it.
        requestWorkFlow();
        createHistory(mDetails);
    }


    /**
     * Accepts either the raw state key or its translated label. The view is made visible first,
     * and a status that matches no case leaves whatever image the view already had.
     */
    public static void setImageView(String defectStutas, ImageView imageView) {
        if(imageView == null)
            return;
        imageView.setVisibility(View.VISIBLE);
        switch (defectStutas) {
            case "write":
            case "未提交":
                imageView.setImageResource(R.drawable.im_commit);
                break;
            case "dutyMonitorExamine":
            case "待分配":
            case "dutyOneConfirm":
            case "第一责任人确认工单任务":
            case "dutyTwoConfirm":
            case "第二责任人确认工单任务":
            case "reginalManagerCoordinate":
            case "区域经理协调处理人员":
                imageView.setImageResource(R.drawable.im_dispatch);
                break;
            case "dutyPerson":
            case "消缺中":
            case "dutyOneExecute":
            case "第一责任人执行消缺":
            case "dutyTwoExecute":
            case "第二责任人执行消缺":
            case "reginalManagerExecCoordinate":
            case "区域经理协调消缺人员":
                imageView.setImageResource(R.drawable.im_hand);
                break;
            case "todoSubmit":
            case "未启动":
                imageView.setImageResource(R.drawable.im_caogao);
                break;
            case "finallyGiveUpState":
            case "已放弃":
                imageView.setImageResource(R.drawable.im_fangqi);
                break;
            case "finallyState":
            case "已终结":
                imageView.setImageResource(R.drawable.im_complete);
                break;
            case "dutyMonitorConfirm":
            case "待确认":
            case "chiefOperatorConfirm":
            case "值长确认消缺结果":
                imageView.setImageResource(R.drawable.im_confirm);
                break;
            case "isRegistered":
            case "已归档":
                imageView.setImageResource(R.drawable.im_guidang);
                break;
            default:
                break;
        }
    }

    /**
     * Opens NewDefectActivity in modify mode for this dfid, not as a copy and without the save
     * option.
     */
    private void showEditButton(final String dfid) {
        selectItem.setVisibility(View.VISIBLE);
        selectItem.setText(R.string.edit);
        selectItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DefectDetailActivityATeSi.this, NewDefectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCopy", false);
                bundle.putBoolean("isModify", true);
                bundle.putBoolean("ifShowSave", false);
                bundle.putString("dfId", dfid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Translates a raw process state key into the label used by initBottomButton and the status
     * checks. Unknown keys give the empty string, which falls into the default branches there.
     */
    private String defectStatusEnToZh(String defectStatus) {
        String status = "";
        switch (defectStatus) {
            case "todoSubmit":
                status = "未启动";
                break;
            case "write":
                status = "未提交";
                break;
            case "dutyPerson":
                status = "消缺中";
                break;
            case "dutyMonitorExamine":
                status = "待分配";
                break;
            case "dutyMonitorConfirm":
                status = "待确认";
                break;
            case "finallyGiveUpState":
                status = "已放弃";
                break;
            case "finallyState":
                status = "已终结";
                break;
            case "isRegistered":
                status = "已归档";
                break;
            case "dutyOneConfirm":
                status = "第一责任人确认工单任务";
                break;
            case "dutyOneExecute":
                status = "第一责任人执行消缺";
                break;
            case "dutyTwoConfirm":
                status = "第二责任人确认工单任务";
                break;
            case "dutyTwoExecute":
                status = "第二责任人执行消缺";
                break;
            case "reginalManagerCoordinate":
                status = "区域经理协调处理人员";
                break;
            case "reginalManagerExecCoordinate":
                status = "区域经理协调消缺人员";
                break;
            case "chiefOperatorConfirm":
                status = "值长确认消缺结果";
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Maps deal result codes 1, 0 and 2 to text. A null result or any other code gives the empty
     * string.
     */
    private String getHandleResult(String result) {
        String ret = "";
        if (result == null) {
            return ret;
        }
        switch (result) {
            case "1":
                ret = getResources().getString(R.string.fully_eliminated);
                break;
            case "0":
                ret = getResources().getString(R.string.not_fully_eliminated);
                break;
            case "2":
                ret = getResources().getString(R.string.not_processed);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Builds a one-entry history from the detail and replaces infoForCommit with it, so
     * handleClick has mlist data even when the intent had none. A null deal time or assignee
     * passed through String.valueOf becomes the text null.
     */
    private void createHistory(DefectDetail Detail) {
        DefectHistoryList.DefectHistory defectHistory = new DefectHistoryList.DefectHistory();
        defectHistory.setDfId(Detail.getDfId());
        defectHistory.setDealContent(Detail.getDealContent());
        defectHistory.setDealResult(Detail.getDealResult());
        defectHistory.setDealTime(String.valueOf(Detail.getDealTime()));
        defectHistory.setAssignee(String.valueOf(Detail.getAssignee()));
        defectHistory.setDfFinder(Detail.getDfFinder());
        defectHistory.setDfFindTime(String.valueOf(Detail.getDfFindTime()));
        defectHistory.setDefectDesc(Detail.getDefectDesc());
        defectHistory.setDefectGrade(Detail.getDefectGrade());
        defectHistory.setDefectType(Detail.getDefectType());
        defectHistory.setProcInsState(Detail.getProcInsState());
        defectHistory.setProcInsId(Detail.getProcInsId());
        List<DefectHistoryList.DefectHistory> historys = new ArrayList<DefectHistoryList.DefectHistory>();
        historys.add(defectHistory);
        infoForCommit = new InfoForCommit();
        infoForCommit.setHistories(historys);
    }

    private void requestAttach() {
        // Downloads the attachment on a new thread and reports back through mHandler. The server
        // must send a downloadFileName header; without it nothing is saved and no message is sent.
        // The file is saved as sId_dfid_name in a fixed folder, on external storage when it is
        // mounted and in the app cache directory otherwise.
        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                InputStream inStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    String sId = LocalData.getInstance().getStationId();
                    String downUrl = "http://" + requestUrl + "/defect/downloadAttachement.do?" + "dfId="
                            + dfid + "&sId=" + sId;
                    Log.d(TAG, "downloadUrl" + downUrl);
                    HttpGet httpGet = HttpClientProxy.getHttpGet(downUrl);
                    HttpResponse response = HttpClientProxy.httpClientBuilder().execute(httpGet);
                    Header header = response.getFirstHeader("downloadFileName");
                    String fileName = sId + "_" + dfid + "_" + stringForAttach;
                    if (header == null) {
                        uploadHasPic = false;
                        return;
                    }
                    inStream = response.getEntity().getContent();
                    String path = null;
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    } else {
                        File cacheDir = getCacheDir();
                        path = cacheDir.getAbsolutePath();
                    }
                    String rootDir = path + File.separator + "FusionSolar"
                            + File.separator + "Picture" + File.separator + "Defects";
                    File fileDir = new File(rootDir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    File downloadFile = new File(fileDir, fileName);
                    // Rejects a name that would resolve outside the target folder, such as an
                    // attachment name containing ../ parts. In that case nothing is written and no
                    // message is sent.
                    if (!downloadFile.getCanonicalPath().startsWith(
                            fileDir.getCanonicalPath() + File.separator)) {
                        uploadHasPic = false;
                        return;
                    }
                    fileOutputStream = new FileOutputStream(downloadFile);
                    // Copies the body in 4096-byte chunks until read returns -1.
                    byte[] buffer = new byte[4096];
                    int len = -1;
                    while ((len = inStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    inStream.close();
                    fileOutputStream.close();
                    // Hands the file to the main thread, where fileType decides whether it is
                    // previewed.
                    Message msg = new Message();
                    msg.what = MESSAGE_GET_ATTACH;
                    msg.obj = downloadFile;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    uploadHasPic = false;
                    // The UI change is posted to the main thread: the preview is hidden and the
                    // plain attachment row is shown.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ivShowImage.setVisibility(View.GONE);
                            llAttachment.setVisibility(View.VISIBLE);
                        }
                    });
                } finally {
                    try {
                        if (inStream != null) {
                            inStream.close();
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(downloadRunnable).start();
    }

    /**
     * 跳转到缺陷提交界面
     */
    private void handleClick(int login, String isHandled, String title, String value, String defectStutas, String isJW) {
        // Opens DefectCommitActivityATeSi with the bundle below. login becomes defectType and
        // isHandled becomes values; value becomes operation and isJW becomes ifJiaojie, each only
        // when not null. The intent's own mlist is preferred over infoForCommit.
        Intent intent = new Intent(this, DefectCommitActivityATeSi.class);
        Bundle bundle = new Bundle();
        InfoForCommit commit = (InfoForCommit) getIntent().getSerializableExtra("mlist");
        if (commit == null) {
            bundle.putSerializable("mlist", infoForCommit);
        } else {
            bundle.putSerializable("mlist", commit);
        }
        bundle.putSerializable("defectDetail", mDefectDetail);
        bundle.putString("values", isHandled);
        bundle.putInt("defectType", login);
        bundle.putString("title", title);
        // filePath is added only after a download has stored mFile.
        if (mFile != null) {
            bundle.putString("filePath", mFile.getAbsolutePath());

        }
        bundle.putBoolean("uploadHasPic", uploadHasPic);
        bundle.putString("deviceType", deviceType);
        if (value != null) {
            bundle.putString("operation", value);
        }
        bundle.putString("defectStatus", defectStutas);

        if (isJW != null) {
            bundle.putString("ifJiaojie", isJW);
        }

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void handleClick(int login, String isHandled, String title, String value, String defectStutas, String isJW, String nextNodePerson, String registerSite) {
        // Builds the same bundle as the six-argument form. It adds userName and userType only when
        // nextNodePerson is not empty, and always adds userChoose, which is null if no button has
        // set it yet.
        Intent intent = new Intent(this, DefectCommitActivityATeSi.class);
        Bundle bundle = new Bundle();
        InfoForCommit commit = (InfoForCommit) getIntent().getSerializableExtra("mlist");
        if (commit == null) {
            bundle.putSerializable("mlist", infoForCommit);
        } else {
            bundle.putSerializable("mlist", commit);
        }
        bundle.putSerializable("defectDetail", mDefectDetail);
        bundle.putString("values", isHandled);
        bundle.putInt("defectType", login);
        bundle.putString("title", title);
        if (mFile != null) {
            bundle.putString("filePath", mFile.getAbsolutePath());
        }
        bundle.putBoolean("uploadHasPic", uploadHasPic);
        bundle.putString("deviceType", deviceType);
        if (value != null) {
            bundle.putString("operation", value);
        }
        bundle.putString("defectStatus", defectStutas);

        if (isJW != null) {
            bundle.putString("ifJiaojie", isJW);
        }

        if (!TextUtils.isEmpty(nextNodePerson)) {
            bundle.putString("userName", nextNodePerson);
            bundle.putString("userType", registerSite);
        }
        bundle.putString("userChoose", userChoose);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mListRefreshReceiver != null) {
            unregisterReceiver(mListRefreshReceiver);
        }
        // Clears the static handle only if it still points at this screen.
        if (instance == this) {
            instance = null;
        }
    }
}
