/*
 * Activity screen for the operator step (flow node 5) of an operation ticket. It loads the ticket
 * from the server by station id and business key and fills read-only fields plus an editable
 * signature and remark. It sends save, hand-over, submit or cancellation actions to
 * appTicket/handleOticket. Hand-over and submit first open a person picker through
 * goPersonActForResult; onActivityResult stores the chosen person and site, then posts the
 * matching request. mOperatorTicket, replaced on each successful load, supplies procInsId to every
 * action request.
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

import java.util.HashMap;

/**
 * 1)操作票（操作人员）
 */

public class OpreationTicketOperatorActivity extends BaseActivity {

    /**
     * Request codes passed to goPersonActForResult and matched again in onActivityResult to decide
     * whether the picked person receives a hand-over or a submit.
     */
    private static final int OPREATOR_HAND_OVER_CODE = 1;
    private static final int OPREATOR_SUBMIT_CODE = 2;
    private static final String TAG = "OpreationTicketOperatorActivity";

    private TextView tvTaskNumber;
    private TextView tvCompany;
    private TextView tvOpreateTask;
    private TextView tvOpreateMode;
    private TextView tvPerson;
    private TextView tvStationName;
    private CheckEditText etSignName;
    private CheckEditText etRemark;
    private TextView tvRemarkCount;
    private ImageView ivSignName;
    private TextView tvGuardianPerson;
    private TextView tvWatchPerson;
    private TextView tvCreateTime;
    private ScrollView mScrollView;
    private NoScrollListView lvOpreateTask;
    private OpreateTaskAdapter mAdapter;
    private LinearLayout llTaskDetail;
    private TextView tvShrink;
    /**
     * mTaskId comes from the launching intent; mUserregistesite and mAssignName are filled only in
     * onActivityResult and joined as "name/site" for the assignee field.
     */
    private String mTaskId;
    private String mUserregistesite;
    private String mAssignName;
    private String mBusinessKey;//操作票业务key
    private String mStationId;//电站id
    private String mStationName;  //电站名
    /**
     * Node 5 drives both the flow view and the title lookup, which reads Constant.OPREATOR_TICKET
     * at index currentNode - 1, that is 4.
     */
    private int currentNode = 5;//当前流程节点   5 操作人员
    /**
     * Starts as an empty bean so actions can read it before any load; it is replaced only when
     * parsing returns a non-null bean.
     */
    private OpreatorTicketBean mOperatorTicket = new OpreatorTicketBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_xiexin_opreator);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // The four intent extras are read only when a saved state bundle is present; either way
        // the request below runs with whatever values the fields hold.
        if (savedInstanceState != null) {
            mTaskId = getIntent().getStringExtra("taskId");
            mBusinessKey = getIntent().getStringExtra("businessKey");
            mStationId = getIntent().getStringExtra("sId");
            mStationName = getIntent().getStringExtra("stationName");
        }
        requestData();
    }

    /**
     * Posts sId and otId. On failure it only hides the loading indicator, leaving the current
     * screen values in place.
     */
    protected void requestData() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sId", mStationId);
        map.put("otId", mBusinessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/queryOticketView", map, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String message) {
                dismissLoadingDelay();
            }

            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                try {
                    // Parse errors and exceptions thrown while filling the views in loadUiData are
                    // both caught here and logged, so a bad response never reaches the user.
                    OpreatorTicketBean opreatorTicket = GsonUtil.gsonToBean(result, OpreatorTicketBean.class);
                    if (opreatorTicket != null) {
                        mOperatorTicket = opreatorTicket;
                        loadUiData(mOperatorTicket);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollerView) {
        workTicketScrollerView.setBackgroundColor(getResources().getColor(R.color.common_white));
        // The callback hands back the first-time TextView of the flow header; loadUiData later
        // writes the create time into it, so it depends on this callback having run.
        workTicketScrollerView.setTicketDate(Constant.OPREATOR_TICKET, currentNode, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView tvFirstTime) {
                OpreationTicketOperatorActivity.this.tvCreateTime = tvFirstTime;
            }
        }, null, Constant.getFlowPathViewWidth(this, currentNode));
    }

    @Override
    protected void findView(View contentView) {
        tvTaskNumber = (TextView) findViewById(R.id.tv_number_content);
        tvCompany = (TextView) findViewById(R.id.tv_company_content);
        tvOpreateTask = (TextView) findViewById(R.id.tv_opreate_task);
        tvOpreateMode = (TextView) findViewById(R.id.tv_opreate_mode_content);
        tvPerson = (TextView) findViewById(R.id.tv_person_content);
        tvStationName = (TextView) findViewById(R.id.tv_station_name_content);
        etSignName = (CheckEditText) findViewById(R.id.tv_sign_name);
        etRemark = (CheckEditText) findViewById(R.id.et_remark_value);
        tvRemarkCount = (TextView) findViewById(R.id.tv_remark_count);
        // Links the remark box to its counter view so the count follows the typed text.
        etRemark.setCountTextView(tvRemarkCount);

        ivSignName = (ImageView) findViewById(R.id.iv_sign_name);
        // Clicks on the sign image go to onClick, which fills the signature with the current
        // user's real name.
        ivSignName.setOnClickListener(this);
        tvGuardianPerson = (TextView) findViewById(R.id.tv_guardian_person);
        tvWatchPerson = (TextView) findViewById(R.id.tv_watch_person);
        mScrollView = (ScrollView) findViewById(R.id.scroll);
        lvOpreateTask = (NoScrollListView) findViewById(R.id.lv_opreate_task);
        mAdapter = new OpreateTaskAdapter(); //操作任务适配器
        lvOpreateTask.setAdapter(mAdapter);
        tvShrink = (TextView) findViewById(R.id.tv_shrink);
        llTaskDetail = (LinearLayout) findViewById(R.id.ll_task_detail);
        // Toggles the task detail section; collapsing shows a down arrow and "展开", expanding shows
        // an up arrow and "收起" and also scrolls back to the top.
        tvShrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llTaskDetail.getVisibility() == View.VISIBLE) {
                    llTaskDetail.setVisibility(View.GONE);
                    tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.drop_down_arrow), null);
                    tvShrink.setText("展开");
                } else {
                    llTaskDetail.setVisibility(View.VISIBLE);
                    tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.drop_up_arrow), null);
                    tvShrink.setText("收起");
                    mScrollView.scrollTo(0, 0);
                }
            }
        });
        setTitleMid(Constant.OPREATOR_TICKET[currentNode - 1]);
        // Makes the save button visible; pressing it is handled by saveData.
        setTvSaveVisible(View.VISIBLE);
    }

    /**
     * 加载界面的值
     *
     */
    private void loadUiData(OpreatorTicketBean bean) {
        // handleTextValue turns null or empty server values into "" before display.
        tvTaskNumber.setText(handleTextValue(bean.getOtcode()));
        tvCompany.setText(handleTextValue(bean.getWtUnit()));
        tvPerson.setText(handleTextValue(bean.getRecvOrderman()));
        // The station name comes from the intent, not from the ticket.
        tvStationName.setText(mStationName);//操票上没有电站名称，这里使用的是intent 传递的值
        String operMode = bean.getOperMode();
        // Maps mode codes "0", "1" and "2" to their labels; any other code leaves the view's
        // previous text unchanged.
        switch (handleTextValue(operMode)) {
            case "0":
                tvOpreateMode.setText("监护下操作");
                break;
            case "1":
                tvOpreateMode.setText("单人操作");
                break;
            case "2":
                tvOpreateMode.setText("检修人员操作");
                break;
            default:
                break;
        }
        tvOpreateTask.setText(handleTextValue(bean.getTask()));
        // Remark and signature are set directly, without handleTextValue, because they are
        // editable fields.
        etRemark.setText(bean.getRemark());
        tvWatchPerson.setText(handleTextValue(bean.getChargeMan()));
        tvGuardianPerson.setText(handleTextValue(bean.getProtectMan()));
        tvCreateTime.setText(TimeFormatUtils.creatTimeFormat(bean.getCreateTime()));
        etSignName.setText(bean.getSendOrderman());
        // Item data is replaced only when the list is non-null, so a null list keeps any items
        // already shown.
        if(bean.getOperTktSSItemsList()!=null) {
            mAdapter.setData(bean.getOperTktSSItemsList());
        }
        // Scrolls to the top after filling, since setting texts can move the scroll position.
        mScrollView.scrollTo(0,0);
    }

    /**
     * 处理显示数据，为空的转成""
     *
     * @param data 后台返回的字符串数据
     * @return 转换完成的字符串
     */
    private String handleTextValue(String data) {
        // TextUtils.isEmpty treats both null and "" as empty, so null becomes "" and "abc" is
        // returned as is.
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        return data;
    }

    @Override
    protected void saveData() {
        // Validates first, then posts a SAVE with an empty assignee, the typed signature and
        // remark, and sendOrdertimeServerAotuCreate set to "true".
        if (!checkFillContent()) {
            return;
        }
        showLoading(getString(R.string.wait_save));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        map.put("assignee", "");
        map.put("operateType", String.valueOf(OperationType.SAVE.getValue()));
        map.put("sendOrderman", etSignName.getText().toString());//操作人签名
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey);
        map.put("sendOrdertimeServerAotuCreate", "true");
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String message) {
                dismissLoadingDelay();
                // Shows the server's failure message; the screen stays open so the user can retry.
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String result) {
                // A successful save closes the screen with the ITEM_UNCHANGED refresh type; the
                // other actions call delayFinish without a refresh type.
                delayFinish(getString(R.string.save_data_ok), RefreshType.ITEM_UNCHANGED.getValue());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hand-over opens the person picker without validating the form; cancellation and
            // submit validate first.
            case R.id.btn_hand_over:
                goPersonActForResult(OPREATOR_HAND_OVER_CODE,
                    mStationId,
                    "ssoExamine",
                    "operateTicket_ss");
                break;
            case R.id.btn_cancellation:
                //作废操作
                if (checkFillContent()) {
                    cancellationConfirm();
                }
                break;
            case R.id.iv_sign_name:
                etSignName.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.btn_submit:
                //保存并提交
                if (checkFillContent()) {
                    // Submit picks the next person with the "operatePersonEnd" key, while
                    // hand-over uses "ssoExamine"; both pass "operateTicket_ss".
                    goPersonActForResult(OPREATOR_SUBMIT_CODE,
                        mStationId,
                        "operatePersonEnd",
                        "operateTicket_ss");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 移交操作
     */
    private void onHandOver() {
        // Hand-over sends only procInsId, taskId, the picked assignee, the HANDOVER type and otid;
        // the signature and remark are not included.
        showLoading(getString(R.string.wait_handover));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        // The assignee is the picked name and site joined by "/", for example "name/site".
        map.put("assignee", mAssignName + "/" + mUserregistesite);
        map.put("operateType", String.valueOf(OperationType.HANDOVER.getValue()));
        map.put("otid", mBusinessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String message) {
                showShortToast(message);
                dismissLoadingDelay();
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }


    /**
     * 提交操作
     */
    private void onSubmit() {
        // Same fields as saveData but with the COMMIT type and the picked assignee, so the ticket
        // moves on to that person.
        showLoading(getString(R.string.wait_commit));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        map.put("assignee", mAssignName + "/" + mUserregistesite);
        map.put("operateType", String.valueOf(OperationType.COMMIT.getValue()));
        map.put("sendOrderman", etSignName.getText().toString());//操作人签名
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey);
        map.put("sendOrdertimeServerAotuCreate", "true");
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }


    /**
     * 作废操作
     */
    private void onCancellation() {
        // Cancellation sends an empty assignee with the CANCELLATION type, plus the signature and
        // remark.
        showLoading(getString(R.string.wait_cancellation));
        HashMap<String, String> map = new HashMap<>();
        map.put("procInsId", mOperatorTicket.getProcInsid());
        map.put("taskId", mTaskId);
        map.put("assignee", "");
        map.put("operateType", String.valueOf(OperationType.CANCELLATION.getValue()));
        map.put("sendOrderman", etSignName.getText().toString());//操作人签名
        map.put("remark", etRemark.getText().toString());
        map.put("otid", mBusinessKey);
        map.put("sendOrdertimeServerAotuCreate", "true");
        OkHttpManager.getInstance().ticketPost("appTicket/handleOticket", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String message) {
                showShortToast(message);
                dismissLoadingDelay();
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getString(R.string.cancellation_data_ok));
            }
        });
    }

    /**
     * 作废确认
     */
    private void cancellationConfirm() {
        // Shows a confirm dialog; only a confirm starts onCancellation, and the dialog is
        // dismissed in both cases.
        new CommomConfirmDialog(this,
            getString(R.string.optrete_ticket_cancellation_confirm_top),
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
     * 检查填写的内容是否为空
     *
     * @return true 全部都填； false 有未填或者不符合要求的内容
     */
    private boolean checkFillContent() {
        // Only the signature is required. An empty signature requests a toast but does not return
        // here, so the remark length check still runs and can request a second toast.
        CheckEditText[] viewArray = {etSignName};
        //内容不能为空
        if (isEmptyData(viewArray)) {
            showShortToast(getString(R.string.ticket_content_empyt));
        }

        //备注内容长度检查
        boolean isRemarkOk = etRemark.checkSingleWordLength();
        if (!isRemarkOk) {
            showShortToast(getString(R.string.single_word_length_tip));
            return false;
        }

        // Emptiness is checked again so that an empty signature with a valid remark still yields
        // false.
        return !isEmptyData(viewArray);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code 123 are acted on; any other result, such as leaving the picker,
        // does nothing.
        if (resultCode != 123) {
            return;
        }

        // With null data the earlier person and site values are kept and used for the request.
        if (data != null) {
            mAssignName = data.getStringExtra("person");
            mUserregistesite = data.getStringExtra("userregistesite");
        }

        // Runs the action that opened the picker: hand-over for code 1, submit for code 2.
        switch (requestCode) {
            case OPREATOR_HAND_OVER_CODE:
                //移交
                onHandOver();
                break;
            case OPREATOR_SUBMIT_CODE:
                onSubmit();
                break;
            default:
                break;
        }
    }
}
