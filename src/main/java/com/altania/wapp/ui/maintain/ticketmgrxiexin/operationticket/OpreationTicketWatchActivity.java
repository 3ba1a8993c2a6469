/*
 * Shows one operation ticket at a fixed step of its flow and lets the user save, hand over, send
 * back, cancel or submit it. Loading starts in requestData, which posts the station and ticket
 * IDs, parses the reply into mOperatorTicket and fills the views that findView bound. Each action
 * posts to the same handling endpoint with the process instance ID from the loaded ticket, the
 * task ID and an operation type. On success it closes through delayFinish, and on failure it shows
 * the server message. Hand-over and submit first open a person picker, whose result stores the
 * chosen name and ID and then fires the matching request.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.Constant;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.BaseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.OperationType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.RefreshType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.OkHttpManager;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CheckEditText;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.util.HashMap;

/**
 * 操作票查看
 */
public class OpreationTicketWatchActivity extends BaseActivity {
    private static final String TAG = "OpreationTicketWatchActivity";

    /**
     * Step of the flow this screen stands for, counted from 1. findView reads the title at index
     * currentNode - 1 of Constant.OPREATOR_TICKET, so 4 gives index 3, and the flow view is given
     * the same step.
     */
    private int currentNode = 4;  //当前操作流程

    private ScrollView mScrollView;
    private LinearLayout llTaskDetail;

    private String mStationId;    //站址ID
    private String mStationName;  //站址名称

    private String mTaskId;        //任务ID
    private String mBusinessKey;   //业务ID

    private TextView tvTaskNumber;      //操作票编号
    private TextView tvCompany;         //申请单位
    private TextView tvOpreateTask;     //操作任务
    private TextView tvOpreateMode;     //操作方式
    private TextView tvPerson;          //申请人
    private TextView tvStationName;     //站址

    private CheckEditText etSignName;   //签名人

    private CheckEditText etRemark;      //未操作原因
    private TextView tvRemarkCount;

    private NoScrollListView lvOpreateTask;    //操作任务
    private OpreateTaskAdapter mAdapter;

    private TextView tvGuardianPerson;  //监护人

    private ImageView ivSignName;    //签名图标

    private TextView tvCreateTime;   //动力走向逻辑图动态获取时间控件

    /**
     * Starts as an empty bean, not null, so the action methods can read getProcInsid before the
     * query returns. It is replaced only by a non-null parse result.
     */
    private OpreatorTicketBean mOperatorTicket = new OpreatorTicketBean();   //操作工作票实体类

    /**
     * Request codes for the person picker; onActivityResult uses them to choose between hand-over
     * and submit.
     */
    private static final int OPREATOR_HAND_OVER_CODE = 1;  //操作票值班负责人移交
    private static final int OPREATOR_SUBMIT_CODE = 2;    //操作票开票负责人提交

    /**
     * Filled from the picker result in onActivityResult and joined as name/ID into the assignee
     * that onHandOver and onSubmit send.
     */
    private String mAssignName;   //流程需要的姓名
    private String mUserregistesite;    //流程需要的人Id

    private TextView tvShrink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_xiexin_opreate_watch);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // The extras are copied into the fields only when savedInstanceState is non-null. The
        // request below runs in both cases with whatever the fields then hold.
        if (savedInstanceState != null) {
            mTaskId = getIntent().getStringExtra("taskId");
            mBusinessKey = getIntent().getStringExtra("businessKey");
            mStationId = getIntent().getStringExtra("sId");
            mStationName = getIntent().getStringExtra("stationName");
        }
        requestData();
    }

    protected void requestData() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sId", mStationId);     //场站ID
        map.put("otId", mBusinessKey);  //操作票ID

        // The loading indicator is dismissed before the reply is parsed, so it closes even if
        // parsing or filling the views throws.
        OkHttpManager.getInstance().ticketPost("appTicket/queryOticketView", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                showShortToast(errorMsg);
                dismissLoadingDelay();
            }

            @Override
            protected void onSuccess(String responseData) {
                dismissLoadingDelay();
                // Any exception from parsing or from loadUiData, including one from a view that is
                // not yet bound, is only logged, and the screen keeps its earlier contents.
                try {
                    OpreatorTicketBean data = GsonUtil.gsonToBean(responseData, OpreatorTicketBean.class);
                    if (data != null) {
                        mOperatorTicket = data;
                        loadUiData(mOperatorTicket);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });

    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView fvProcessLayout) {
        fvProcessLayout.setBackgroundColor(getResources().getColor(R.color.common_white));
        // The flow view hands back its time label through this callback. loadUiData writes the
        // creation time into that label, so it depends on this callback having run before the
        // query reply arrives.
        fvProcessLayout.setTicketDate(Constant.OPREATOR_TICKET, currentNode, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView textView) {
                tvCreateTime = textView;

            }
        }, null , Constant.getFlowPathViewWidth(this, 5));
    }

    @Override
    protected void findView(View view) {
        tvTaskNumber = (TextView) findViewById(R.id.tv_number_content);
        tvCompany = (TextView) findViewById(R.id.tv_company_content);
        tvOpreateTask = (TextView) findViewById(R.id.tv_opreate_task);
        tvOpreateMode = (TextView) findViewById(R.id.tv_opreate_mode_content);
        tvPerson = (TextView) findViewById(R.id.tv_person_content);
        tvStationName = (TextView) findViewById(R.id.tv_station_name_content);

        etSignName = (CheckEditText) findViewById(R.id.tv_sign_name);

        etRemark = (CheckEditText) findViewById(R.id.et_remark_value);
        tvRemarkCount = (TextView) findViewById(R.id.tv_remark_count);
        etRemark.setCountTextView(tvRemarkCount);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        ivSignName = (ImageView) findViewById(R.id.iv_sign_name);
        ivSignName.setOnClickListener(this);

        tvGuardianPerson = (TextView) findViewById(R.id.tv_guardian_person);

        lvOpreateTask = (NoScrollListView) findViewById(R.id.lv_opreate_task);
        mAdapter = new OpreateTaskAdapter();
        lvOpreateTask.setAdapter(mAdapter);

        tvShrink = (TextView) findViewById(R.id.tv_shrink);
        llTaskDetail = (LinearLayout) findViewById(R.id.ll_task_detail);
        // Toggles the detail block. When it is visible it is hidden, with a down arrow and the
        // text 展开. Otherwise it is shown, with an up arrow and the text 收起, and the scroll view
        // returns to the top.
        tvShrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llTaskDetail.getVisibility() == View.VISIBLE) {
                    llTaskDetail.setVisibility(View.GONE);
                    tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_down_arrow), null);
                    tvShrink.setText("展开");
                } else {
                    llTaskDetail.setVisibility(View.VISIBLE);
                    tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.drop_up_arrow), null);
                    tvShrink.setText("收起");
                    mScrollView.scrollTo(0, 0);
                }
            }
        });

        // The title array is zero-based while currentNode counts from 1.
        setTitleMid(Constant.OPREATOR_TICKET[currentNode - 1]);
        setTvSaveVisible(View.VISIBLE);      //显示保存按钮
    }

    private void loadUiData(OpreatorTicketBean data) {
        // Ticket number, unit, person, mode and task go through handleTextValue, so null shows as
        // an empty string. Remark, guardian and signer are set exactly as returned. The station
        // name comes from the intent, not from the reply.
        tvTaskNumber.setText(handleTextValue(data.getOtcode()));
        tvCompany.setText(handleTextValue(data.getWtUnit()));
        tvPerson.setText(handleTextValue(data.getRecvOrderman()));
        tvStationName.setText(mStationName);
        // A null mode is mapped to "" before the switch. A missing mode or one other than
        // "0", "1" or "2" leaves the previous mode text.
        switch(handleTextValue(data.getOperMode())) {
            case "0":
                tvOpreateMode.setText("监护下操作");
                break;
            case "1":
                tvOpreateMode.setText("单人操作");
                break;
            case "2":
                tvOpreateMode.setText("检修人员操作");
                break;
        }

        tvOpreateTask.setText(handleTextValue(data.getTask()));
        etRemark.setText(data.getRemark());

        tvGuardianPerson.setText(data.getProtectMan());

        etSignName.setText(data.getChargeMan());
        tvCreateTime.setText(TimeFormatUtils.creatTimeFormat(data.getCreateTime()));   //动态获取时间

        // When the reply has no item list, the adapter keeps whatever it held before.
        if (data.getOperTktSSItemsList() != null) {
            mAdapter.setData(data.getOperTktSSItemsList());
        }
        // Returns to the top once the new content is in place.
        mScrollView.scrollTo(0, 0);
    }

    /**
     * Turns null or empty into "", which lets loadUiData switch on the mode without a null check.
     */
    private String handleTextValue(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Saves without moving the flow: the assignee is empty and the operation type is SAVE. The
     * signer and remark are validated first, and the server is asked to stamp the signer's recheck
     * time. On success delayFinish also receives RefreshType.ITEM_UNCHANGED, unlike the other
     * actions.
     */
    @Override
    protected void saveData() {
        if (!checkFillContent()) {
            return;
        }
        showLoading(getString(R.string.wait_save));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());   //流程实例ID
        map.put("taskId", mTaskId);   //任务ID
        map.put("assignee", "");     //下一步办理人
        map.put("operateType", String.valueOf(OperationType.SAVE.getValue()));   //操作类型：保存
        map.put("chargeMan", etSignName.getText().toString());
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey);
        map.put("chargeManReCheckTimeServerAotuCreate", "true");  //后台自动生成时间
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String responseData) {
                delayFinish(getString(R.string.save_data_ok), RefreshType.ITEM_UNCHANGED.getValue());

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Send-back and hand-over skip checkFillContent, while cancellation and submit run it
        // before their dialog or picker. The sign icon fills the signer field with the logged-in
        // user's real name.
        switch (view.getId()) {
            case R.id.btn_send_back:   //驳回
                sendBackConfirm();
                break;
            case R.id.btn_hand_over:  //移交
                //选择移交人
                goPersonActForResult(OPREATOR_HAND_OVER_CODE, mStationId,
                        "watchResponsiblePersonExamine", "operateTicket_ss");
                break;
            case R.id.btn_cancellation:   //取消
                if (checkFillContent()) {
                    cancellationConfirm();
                }
                break;
            case R.id.btn_submit:   //提交
                if (checkFillContent()) {
                    //选择提交人
                    goPersonActForResult(OPREATOR_SUBMIT_CODE, mStationId,
                            "ssoExamine", "operateTicket_ss");
                }
                break;
            case R.id.iv_sign_name:
                etSignName.setText(LocalData.getInstance().getUserRealName());
                break;
            default:
                break;
        }
    }

    /**
     * Sends only the flow fields and the assignee. With a picked name A and ID 7, the assignee is
     * "A/7". If the picker returned no data, the fields keep their earlier values, and Java string
     * concatenation turns any null into "null".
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
            protected void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String responseData) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /**
     * Sends the remark and clears both the signer and the guardian signatures, with both server
     * time flags set to false.
     */
    private void onSendBack() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        map.put("assignee", "");
        map.put("operateType", String.valueOf(OperationType.SEND_BACK.getValue()));  //为驳回
        map.put("remark", etRemark.getText().toString());
        map.put("chargeMan", ""); //值班负责人签名
        map.put("protectMan", "");   //监护人签名
        map.put("chargeManReCheckTimeServerAotuCreate", "false");
        map.put("protectManCheckTimeServerAotuCreate", "false");
        map.put("otid", mBusinessKey);  //业务ID
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String responseData) {
                delayFinish(getString(R.string.sendback_data_ok));
            }
        });
    }

    /**
     * Like saveData, but with the COMMIT type and the picked assignee. checkFillContent has
     * already run in onClick before the picker opened.
     */
    private void onSubmit() {
        showLoading(getString(R.string.wait_commit));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        map.put("assignee", mAssignName + "/" + mUserregistesite);  //返回的是 名/id
        map.put("operateType", String.valueOf(OperationType.COMMIT.getValue()));
        map.put("chargeMan", etSignName.getText().toString());
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey);
        map.put("chargeManReCheckTimeServerAotuCreate", "true");
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String responseData) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * Sends only the remark with the flow fields; no signer is included.
     */
    private void onCancellation() {
        showLoading(getString(R.string.wait_cancellation));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        map.put("assignee", "");
        map.put("operateType", String.valueOf(OperationType.CANCELLATION.getValue()));
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey);

        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String responseData) {
                delayFinish(getString(R.string.cancellation_data_ok));
            }
        });
    }

    /**
     * The dialog is dismissed on both choices, and only confirm sends the request.
     */
    private void sendBackConfirm() {
        new CommomConfirmDialog(this, getString(R.string.optrete_ticket_sendback_confirm_top),
                getString(R.string.optrete_ticket_sendback_confirm_bottom),
                new CommomConfirmDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            onSendBack();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Same pattern as sendBackConfirm, leading to onCancellation.
     */
    private void cancellationConfirm() {
        new CommomConfirmDialog(this, getString(R.string.optrete_ticket_cancellation_confirm_top),
                getString(R.string.optrete_ticket_cancellation_confirm_bottom),
                new CommomConfirmDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            onCancellation();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Returns true only when the signer field is not empty and the remark passes its single-word
     * length check. An empty signer shows a toast but does not return at once. So with an empty
     * signer and a failing remark, both toasts are shown and the result is false.
     */
    private boolean checkFillContent() {
        if (isEmptyData(etSignName)) {
            showShortToast(getString(R.string.ticket_content_empyt));
        }
        if (!etRemark.checkSingleWordLength()) {
            showShortToast(getString(R.string.single_word_length_tip));
            return false;
        }

        return !(isEmptyData(etSignName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying PersonChooseActivity.RESULT_CODE are handled. Request code 1
        // triggers hand-over and 2 triggers submit; any other code is ignored after the picked
        // values are stored.
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            if (data != null) {
                mAssignName = data.getStringExtra("person");
                mUserregistesite = data.getStringExtra("userregistesite");
            }
            switch(requestCode) {
                case OPREATOR_HAND_OVER_CODE:  //移交
                    onHandOver();
                    break;
                case OPREATOR_SUBMIT_CODE:     //提交
                    onSubmit();
                    break;
            }
        }
    }
}
