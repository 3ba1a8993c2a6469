/*
 * Shows one operation ticket at its guardian step and lets the user save, submit, hand over or
 * send it back. On creation it reads the task, ticket and station ids from the launching intent,
 * queries the ticket view from the server and fills the views from the returned bean. Every action
 * posts to the same appTicket/handleOticket endpoint, and the actions differ only in operateType
 * and the fields they send. Submit and hand-over first open the person chooser, and
 * onActivityResult calls the matching action with the chosen person as assignee. Shared state
 * links the steps: mOperatorTicket supplies the process instance id, while mTaskId and
 * mBusinessKey identify the task and the ticket.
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
 * 监护下操作票
 */
public class OpreationTicketGuardianActivity extends BaseActivity {
    private static final String TAG = "OpreationTicketGuardianActivity";

    /**
     * Request codes for the person chooser; onActivityResult uses them to decide whether a
     * returned pick triggers hand-over or submit.
     */
    private static final int OPREATOR_HAND_OVER_CODE = 1;
    private static final int OPREATOR_SUBMIT_CODE = 2;

    /**
     * Step index of this screen, passed to the flow scroller and used as a 1-based index into
     * Constant.OPREATOR_TICKET for the title, so 3 selects array entry 2.
     */
    private int currentNode = 3;

    private String mStationId;
    private String mStationName;
    /**
     * Set only by onActivityResult from the chooser's "person" and "userregistesite" extras, and
     * joined as "name/site" into the assignee of submit and hand-over.
     */
    private String mAssignName;
    private String mUserregistesite;

    private String mBusinessKey; //businessKey  ticketId otid

    /**
     * taskID
     */
    private String mTaskId;

    /**
     * Not found in findView; the flow scroller hands this view over in setWorkTicketScrollView,
     * and loadUiData writes the formatted creation time into it.
     */
    private TextView tvCreateTime;
    private TextView tvTaskNumber;
    private TextView tvCompany;
    private TextView tvOpreateTask;
    private TextView tvOpreateMode;
    private TextView tvPerson;
    private TextView tvStationName;
    private CheckEditText tvSignName;
    private ScrollView mScrollView;
    private CheckEditText etRemark;
    private TextView tvRemarkCount;
    private ImageView ivSignName;
    private NoScrollListView lvOpreateTask;
    private OpreateTaskAdapter mAdapter;
    private TextView tvShrink;
    private LinearLayout llTaskDetail;

    /**
     * Starts as an empty bean so the action handlers can read getProcInsid before the query
     * returns; a successful query replaces it.
     */
    private OpreatorTicketBean mOperatorTicket = new OpreatorTicketBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_xiexin_opreate_guardian);
        // Intent extras must be read before requestData, because the query sends mStationId and
        // mBusinessKey.
        getIntentData();
        requestData();
    }


    /**
     * Empty override; the no-argument overload below does the loading.
     */
    @Override
    protected void requestData(Bundle savedInstanceState) {

    }

    /**
     * Shows loading and posts the station id and ticket id. On success the response is parsed into
     * a bean, and a non-null bean replaces mOperatorTicket and is rendered. A null bean leaves the
     * screen as it was. Any exception thrown by parsing or rendering is logged and reported with
     * the same parse-failure toast.
     */
    protected void requestData() {
        showLoading();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("sId", mStationId); //站ID
        mapParams.put("otId", mBusinessKey); //票的Id

        OkHttpManager.getInstance().ticketPost("appTicket/queryOticketView", mapParams, new BaseCallBack() {
            @Override
            protected void onSuccess(String response) {
                dismissLoadingDelay();
                try {
                    OpreatorTicketBean bean = GsonUtil.gsonToBean(response, OpreatorTicketBean.class);
                    if (bean != null) {
                        mOperatorTicket = bean;
                        loadUiData(mOperatorTicket);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    showShortToast("数据解析失败");
                }
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                showShortToast(msg);
                dismissLoadingDelay();
            }
        });
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView scroll) {
        // The callback below is how this screen gets its creation-time view, so tvCreateTime stays
        // null until the scroller calls it.
        scroll.setBackgroundColor(getResources().getColor(R.color.common_white));
        scroll.setTicketDate(Constant.OPREATOR_TICKET, currentNode, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView tv) {
                tvCreateTime = tv;
            }
        }, null, Constant.getFlowPathViewWidth(OpreationTicketGuardianActivity.this, 5));
    }

    @Override
    protected void findView(View parentView) {
        tvTaskNumber = (TextView) findViewById(R.id.tv_number_content);
        tvCompany = (TextView) findViewById(R.id.tv_company_content);
        tvOpreateTask = (TextView) findViewById(R.id.tv_opreate_task);
        tvOpreateMode = (TextView) findViewById(R.id.tv_opreate_mode_content);
        tvPerson = (TextView) findViewById(R.id.tv_person_content);
        tvStationName = (TextView) findViewById(R.id.tv_station_name_content);
        tvSignName = (CheckEditText) findViewById(R.id.tv_sign_name);
        ivSignName = (ImageView) findViewById(R.id.iv_sign_name);
        ivSignName.setOnClickListener(this);
        etRemark = (CheckEditText) findViewById(R.id.et_remark_value);
        tvRemarkCount = (TextView) findViewById(R.id.tv_remark_count);
        etRemark.setCountTextView(tvRemarkCount);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        lvOpreateTask = (NoScrollListView) findViewById(R.id.lv_opreate_task);
        mAdapter = new OpreateTaskAdapter();
        lvOpreateTask.setAdapter(mAdapter);

        tvShrink = (TextView) findViewById(R.id.tv_shrink);
        llTaskDetail = (LinearLayout) findViewById(R.id.ll_task_detail);
        // Toggles the task detail block. When it is visible, the block is hidden, the arrow points
        // down and the label reads "展开". Otherwise the block is shown, the arrow points up, the
        // label reads "收起" and the scroll view returns to the top.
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
        // Title comes from the same step list the scroller uses, so both show the same step name.
        setTitleMid(Constant.OPREATOR_TICKET[currentNode - 1]);
        // Shows the save button, which is handled by saveData.
        setTvSaveVisible(View.VISIBLE);
    }

    /**
     * Reads the task id, ticket id (businessKey), station id and station name; any missing extra
     * stays null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mBusinessKey = intent.getStringExtra("businessKey");
        mStationId = getIntent().getStringExtra("sId");
        mStationName = getIntent().getStringExtra("stationName");
    }


    /**
     * Copies the server fields into the views. Number, unit, handler and task go through
     * handleTextValue, so a null one shows as empty text. Remark and guardian name are set as they
     * come.
     */
    private void loadUiData(OpreatorTicketBean bean) {
        tvTaskNumber.setText(handleTextValue(bean.getOtcode())); //otcode  票编号
        tvCompany.setText(handleTextValue(bean.getWtUnit())); //wt_unit 工作单位
        tvPerson.setText(handleTextValue(bean.getRecvOrderman()));  //recv_orderman	流程办理人
        tvStationName.setText(mStationName);

        // A null operMode is mapped to "" before the switch. A missing mode or one other than "0",
        // "1" or "2" leaves the mode text unchanged.
        switch (handleTextValue(bean.getOperMode())) {
            case "0":  //operMode 操作类型：0：监护下操作  1 ：单人操作 2：检修人员操作
                tvOpreateMode.setText("监护下操作");
                break;
            case "1":
                tvOpreateMode.setText("单人操作");
                break;
            case "2":
                tvOpreateMode.setText("检修人员操作");
                break;
        }

        tvOpreateTask.setText(handleTextValue(bean.getTask())); //task	工作任务
        etRemark.setText(bean.getRemark()); //remark	备注
        tvCreateTime.setText(TimeFormatUtils.creatTimeFormat(bean.getCreateTime())); //createTime
        tvSignName.setText(bean.getProtectMan()); //protectMan	监护人

        // A null item list leaves the adapter holding whatever data it had before.
        if (bean.getOperTktSSItemsList() != null) {
            mAdapter.setData(bean.getOperTktSSItemsList());
        }
        // Return to the top so a reload does not leave the view scrolled partway down.
        mScrollView.scrollTo(0, 0);
    }


    /**
     * Maps both null and "" to "", so callers such as the mode switch never receive null.
     */
    private String handleTextValue(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }


    /**
     * 提交
     */
    public void onSubmit() {
        showLoading(getString(R.string.wait_commit));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());  //流程实例id
        map.put("taskId", mTaskId); //流程待办任务id
        map.put("assignee", mAssignName + "/" + mUserregistesite);
        map.put("operateType", String.valueOf(OperationType.COMMIT.getValue()));//操作类型
        map.put("protectMan", tvSignName.getText().toString());
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey); //业务实体id
        map.put("protectManCheckTimeServerAotuCreate", "true");

        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onSuccess(String response) {
                // A successful submit ends through delayFinish with the commit message; a failure
                // only dismisses loading and shows the server message, so the user can retry.
                delayFinish(getString(R.string.commit_data_ok));
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }
        });
    }


    /**
     * 回退
     */
    public void onSendBack() {
        showLoading(getString(R.string.wait_sendback));
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("procInsId",  mOperatorTicket.getProcInsid());  //流程实例id
        mapParams.put("taskId", mTaskId); //流程待办任务id
        mapParams.put("assignee", "");
        mapParams.put("operateType", String.valueOf(OperationType.SEND_BACK.getValue()));//操作类型
        mapParams.put("protectMan", "");
        mapParams.put("remark", etRemark.getText().toString());
        mapParams.put("otid", mBusinessKey); //业务实体id
        mapParams.put("protectManCheckTimeServerAotuCreate", "false");

        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", mapParams, new BaseCallBack() {
            @Override
            protected void onSuccess(String response) {
                delayFinish(getString(R.string.sendback_data_ok));
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }
        });
    }


    /**
     * Runs from onActivityResult after a hand-over pick, with no form check. It sends only the
     * process, task, assignee, type and ticket id, with no guardian name, remark or time flag.
     */
    public void onHandOver() {
        showLoading(getString(R.string.wait_handover));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());   //流程实例id
        map.put("taskId", mTaskId);  //流程待办任务id
        map.put("assignee", mAssignName + "/" + mUserregistesite);
        map.put("operateType", String.valueOf(OperationType.HANDOVER.getValue()));//操作类型
        map.put("otid", mBusinessKey); //业务实体id

        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onSuccess(String response) {
                delayFinish(getString(R.string.handover_data_ok));
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }
        });
    }

    /**
     * 暂存：操作票
     */
    @Override
    protected void saveData() {
        // Invalid input stops the save before any loading dialog or request.
        if (!checkFillContent()) {
            return;
        }
        showLoading(getString(R.string.wait_save));

        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid()); //流程实例id
        map.put("taskId", mTaskId);
        map.put("assignee", "");
        map.put("operateType", String.valueOf(OperationType.SAVE.getValue()));
        map.put("protectMan", tvSignName.getText().toString());
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey); //otid 操作票id
        map.put("protectManCheckTimeServerAotuCreate", "true");
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onSuccess(String response) {
                delayFinish(getString(R.string.save_data_ok), RefreshType.ITEM_UNCHANGED.getValue());
            }

            @Override
            protected void onFailure(String errorCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hand-over opens the chooser without validating the form, while submit validates
            // first.
            case R.id.btn_hand_over:  //选择移交人员
                goPersonActForResult(OPREATOR_HAND_OVER_CODE, mStationId, "guardianExamine", "operateTicket_ss");
                break;
            case R.id.btn_send_back: //回退确认
                sendBackConfirm();
                break;
            case R.id.btn_submit: //选择下一环节处理人后提交
                if (checkFillContent()) {
                    goPersonActForResult(OPREATOR_SUBMIT_CODE, mStationId, "watchResponsiblePersonExamine", "operateTicket_ss");
                }
                break;
            case R.id.iv_sign_name: //监护人
                // The sign icon fills the guardian field with the logged-in user's real name from
                // LocalData.
                tvSignName.setText(LocalData.getInstance().getUserRealName());
                break;
        }
    }


    private void sendBackConfirm() {
        // The dialog is dismissed in both cases, but only a confirm starts the send-back request.
        CommomConfirmDialog dialog = new CommomConfirmDialog(OpreationTicketGuardianActivity.this, getString(R.string.optrete_ticket_sendback_confirm_top), getString(R.string.optrete_ticket_sendback_confirm_bottom), new CommomConfirmDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    onSendBack();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when the guardian name is filled and the remark passes
     * checkSingleWordLength. An empty name does not return at once. For example, with an empty
     * name and a failing remark, both toasts are shown and the result is false. With an empty name
     * and a valid remark, one toast is shown and the result is false.
     */
    private boolean checkFillContent() {
        if (isEmptyData(tvSignName)) {
            showShortToast(getString(R.string.ticket_content_empyt));
        }
        if (!etRemark.checkSingleWordLength()) {
            showShortToast(getString(R.string.single_word_length_tip));
            return false;
        }
        return !isEmptyData(tvSignName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's own result code is handled, so a cancelled pick starts no action.
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            // With null data the previous assignee values are kept. The action below still runs,
            // sending whatever the last pick left.
            if (data != null) {
                mAssignName = data.getStringExtra("person");
                mUserregistesite = data.getStringExtra("userregistesite");
            }

            // Any other request code is ignored.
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
}
