/*
 * Shows a second-type electrical work ticket for the permit person in charge to review, sign and
 * pass on to the next processor. onCreate picks a layout by device language, binds the form views,
 * installs mHandler and then asks the base class to load the ticket. Loaded forms, worker lists
 * and submit replies come back as messages on mHandler: a parsed form fills the views, and a
 * worker list opens WorkerPickerActivity. The picker's result sets both the visible next-processor
 * text and mName, which getAssignee returns. Submitting runs checkData, updateData and submitData
 * in that order, and these read the shared mElec2TypeTicketFormObj, mName and status.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;
import com.altania.wapp.ui.maintain.patrol.ContainsEmojiEditText;
import com.altania.wapp.ui.maintain.ticketmgr.UserListDialog;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * 第二种工作票，工作许可负责人审核页面
 * 
 */
public class PermitChargeTicketTwoActivity extends Elec2TypeProcFlowBaseActivity implements View.OnTouchListener,
        View.OnClickListener {

    /**
     * Log tag shared by every Log call in this class.
     */
    private static final String TAG = "PermitChargeTicketTwoActivity";

    // 签发人
    private ContainsEmojiEditText mSignMan;

    // 许可时间
    private ContainsEmojiEditText mPermitTime;

    // 许可人
    private ContainsEmojiEditText mPermitMan;

    // 下一步执行人
    private String mName;

    // 下一步执行人选择对话框
    private UserListDialog mUserListDialog;

    // 表单当前所处的流程状态
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the chosen assignee under the same "MNAME" key written in onSaveInstanceState.
        // Without this, getAssignee would return null after the activity is recreated, and
        // checkData would reject the form.
        if (savedInstanceState != null) {
            mName = savedInstanceState.getString("MNAME");
        }

        // 获取当前手机的语言类型
        Locale currentLang = this.getResources().getConfiguration().locale;
        String language = currentLang.getLanguage();
        // Only the language code "zh" selects the Chinese layout; any other code, e.g. "en" or
        // "fr", gets the _en layout. Both layouts must define every id looked up below, or the
        // setOnClickListener calls that follow would throw on a null view.
        if (language.equals("zh")) {
            setContentView(R.layout.ticketmgr_elec_2_type_permit_charge);
        } else {
            setContentView(R.layout.ticketmgr_elec_2_type_permit_charge_en);
        }
        mContext = this;

        // Must run before loadData, because the load reply is delivered to mHandler and would
        // otherwise have no handler to go to.
        initHandler();

        // 返回图标
        mBack = (ImageView) findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);

        // 变更标题
        mTitle = (TextView) findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));

        mDirectAudit = (TextView) findViewById(R.id.tv_direct_audit);

        mDirectAudit.setOnClickListener(this);

        mWtCode = (ContainsEmojiEditText) findViewById(R.id.et_wtCode);

        mWtUnit = (ContainsEmojiEditText) findViewById(R.id.et_wtUnit);

        // 班组
        mTeams = (ContainsEmojiEditText) findViewById(R.id.et_teams);

        // 改变人
        mChangeMan = (ContainsEmojiEditText) findViewById(R.id.et_changeMan);

        // 工作班成员
        mWtMember = (ContainsEmojiEditText) findViewById(R.id.et_wtMember);

        // 共几人
        mPeopleCount = (ContainsEmojiEditText) findViewById(R.id.et_peopleCount);

        mWtTask = (ContainsEmojiEditText) findViewById(R.id.et_wtTask);

        mWtAddr = (ContainsEmojiEditText) findViewById(R.id.et_wtAddr);

        mPlanStime = (ContainsEmojiEditText) findViewById(R.id.et_planStime);

        mPlanEtime = (ContainsEmojiEditText) findViewById(R.id.et_planEtime);

        mNeedSafe = (ContainsEmojiEditText) findViewById(R.id.et_needSafe);

        mNeedPersonal = (ContainsEmojiEditText) findViewById(R.id.et_needPersonal);

        mCompleteSafe = (ContainsEmojiEditText) findViewById(R.id.et_completeSafe);

        mCompletePersonal = (ContainsEmojiEditText) findViewById(R.id.et_completePersonal);

        mPerilousStep = (ContainsEmojiEditText) findViewById(R.id.et_perilousStep);

        mSafeItem = (ContainsEmojiEditText) findViewById(R.id.et_safeItem);

        mSignMan = (ContainsEmojiEditText) findViewById(R.id.et_signMan);

        mSignTime = (ContainsEmojiEditText) findViewById(R.id.et_signTime);

        mPermitTime = (ContainsEmojiEditText) findViewById(R.id.et_permitTime);

        mPermitMan = (ContainsEmojiEditText) findViewById(R.id.et_permitMan);

        // 工作许可负责人审核签名
        mSignature = (ContainsEmojiEditText) findViewById(R.id.et_signature_value);

        // A touch listener rather than a click listener, so a tap on this field starts the
        // signature request even if the field takes focus first; see onTouch.
        mSignature.setOnTouchListener(this);

        mNextPersonnel = (ContainsEmojiEditText) findViewById(R.id.et_next_processor_value);

        // Touching the next-processor field starts the same worker-list request as the selector
        // icon below.
        mNextPersonnel.setOnTouchListener(this);

        mNextPersonnelImg = (ImageView) findViewById(R.id.iv_next_processor_selecter);
        mNextPersonnelImg.setOnClickListener(this);

        // 工作许可负责人审核备注
        mRemark = (ContainsEmojiEditText) findViewById(R.id.et_remark_value);

        // 返回按钮
        mBackButton = (Button) findViewById(R.id.btn_back);

        mBackButton.setOnClickListener(this);

        // 提交按钮
        mSubmitButton = (Button) findViewById(R.id.btn_submit);

        mSubmitButton.setOnClickListener(this);

        // 获取工作票的详情
        loadData();

        // 初始化下一步执行人选择对话框
        initDialog();
    }

    /**
     * 初始化下一步执行人选择对话框
     * 
     */
    @Override
    protected void initDialog() {
        // The dialog is bound to mNextPersonnel; in this class it is only set up here and
        // dismissed in onDestroy.
        mUserListDialog = new UserListDialog(mContext, getResources().getString(R.string.finalPermiter),
                mNextPersonnel);

        // 点击对话框外部不取消选择框
        mUserListDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 
     * 在界面上显示工作票的信息。
     * 
     */
    @Override
    protected void fillData() {
        // Called from the handler after parseElec2TypeTicketForm succeeds, so
        // mElec2TypeTicketFormObj is set by then. The plan, sign and permit times arrive as
        // milliseconds and are shown through Utils.millsTimeToYMDHMS; the work-address field shows
        // getDeviceName, not an address getter.
        mWtCode.setText(mElec2TypeTicketFormObj.getmWtCode());

        // 申请单位
        mWtUnit.setText(mElec2TypeTicketFormObj.getmWtUnit());

        // 班组
        mTeams.setText(mElec2TypeTicketFormObj.getmTeams());

        // 改变人
        mChangeMan.setText(mElec2TypeTicketFormObj.getmChangeMan());

        // 工作班成员
        mWtMember.setText(mElec2TypeTicketFormObj.getmWtMember());

        // 共几人
        mPeopleCount.setText(mElec2TypeTicketFormObj.getmPeopleCount());

        // 工作任务
        mWtTask.setText(mElec2TypeTicketFormObj.getmWtTask());

        // 工作地点
        mWtAddr.setText(mElec2TypeTicketFormObj.getDeviceName());

        // 计划开始时间 yyyy-mm-dd HH:MM:ss
        mPlanStime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanStime()));

        // 计划结束时间
        mPlanEtime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanEtime()));

        // 安全措施必须安全技术措施
        mNeedSafe.setText(mElec2TypeTicketFormObj.getmNeedSafe());

        // 安全措施必须人身安全措施
        mNeedPersonal.setText(mElec2TypeTicketFormObj.getmNeedPersonal());

        // 安全措施是否完成安全技术措施
        mCompleteSafe.setText(mElec2TypeTicketFormObj.getmCompleteSafe());

        // 安全措施是否完成人身安全措施
        mCompletePersonal.setText(mElec2TypeTicketFormObj.getmCompletePersonal());

        // 危险点告知
        mPerilousStep.setText(mElec2TypeTicketFormObj.getmPerilousStep());

        // 安全注意事项
        mSafeItem.setText(mElec2TypeTicketFormObj.getmSafeItem());
        // 签发人
        mSignMan.setText(mElec2TypeTicketFormObj.getmSignMan());

        // 签发时间
        mSignTime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmSignTime()));
        // 许可时间
        mPermitTime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPermitTime()));
        // 许可人
        mPermitMan.setText(mElec2TypeTicketFormObj.getmPermitMan());

        // 备注
        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());

        // 工作票当前所处的状态
        status = mElec2TypeTicketFormObj.getProcessInsState();

    }

    /**
     * 检查签名和下一步执行人是否已填写
     */
    @Override
    protected boolean checkData() {
        // Submit can be pressed before the ticket has loaded; in that case the user is asked to
        // refresh, and updateData, which dereferences this object, never runs.
        if (null == mElec2TypeTicketFormObj) {
            Log.i(TAG, "mElec2TypeTicketFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();

            return false;
        }

        String signature = mSignature.getText().toString();
        String nextProcessor = getAssignee();
        Log.i(TAG, "checkData: mSignature=" + mSignature + ", assignee" + nextProcessor);
        // Both values must be non-empty. The assignee is mName, not the text in mNextPersonnel, so
        // text in that field without a picker result still fails. Example: signature "A" with
        // mName null shows formNotFinished and returns false.
        if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(nextProcessor)) {
            return true;
        } else {
            Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();

            return false;
        }
    }

    /**
     * 
     * 更新缓存中存储的工作票值。
     * 
     */
    @Override
    protected void updateData() {
        // 许可负责人签名
        mElec2TypeTicketFormObj.setmPermitCharger(mSignature.getText().toString());

        // Only the permit-charger signature and the remark are copied back; the other displayed
        // fields are not written into the form object here.
        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only to ACTION_UP, so one tap sends one request rather than one per move event.
        // Returning false lets the EditText carry on with its own touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
            case R.id.et_signature_value:
                Log.d(TAG, "工作票许可负责人审核签名，当前时间：" + System.currentTimeMillis());
                // status is the empty string until fillData has stored the ticket's process state,
                // so a tap before loading sends "".
                getPlantWorkerList(PlantWorkerReqType.SIGN, status);
                break;

            case R.id.et_next_processor_value:

                Log.d(TAG, "工作票许可负责人审核获取人员列表，当前时间：" + System.currentTimeMillis());

                getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST, status);

                break;

            default:
                break;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The selector icon does the same as touching the next-processor field.
        case R.id.iv_next_processor_selecter:
            Log.d(TAG, "工作票许可负责人审核获取人员列表，当前时间：" + System.currentTimeMillis());
            getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST, status);

            break;

        // Falls through, so the title-bar back icon and the back button both close the page.
        case R.id.iv_ticketmgr_back:

        case R.id.btn_back:
            // 返回上一个页面
            finish();
            break;

        // 提交表单
        case R.id.btn_submit:
            Log.d(TAG, "工作票许可负责人审核执行提交，当前时间：" + System.currentTimeMillis());
            // updateData runs only after checkData has confirmed the form object exists and both
            // values are filled in, and it runs before submitData.
            if (checkData()) {
                updateData();

                submitData();
            }
            break;

        case R.id.tv_direct_audit:
            // Scrolls the ticket detail ScrollView to the bottom of its content layout.
            scrollToBottom((ScrollView) findViewById(R.id.sv_ticket_detail),
                    (View) findViewById(R.id.ll_ticket_detail));
            break;

        default:
            break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a dialog from staying attached to a window that is being
        // destroyed.
        if (null != mUserListDialog) {
            mUserListDialog.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 接收人员选择页面返回的数据
        if (requestCode == 2801 && resultCode == Activity.RESULT_OK && null != data) {
            // 填充下一步执行人名称等数据
            mNextPersonnel.setText(data.getStringExtra("selectName"));

            // The display name and the assignee value come back as separate extras; only mName is
            // used by getAssignee and checkData.
            mName = data.getStringExtra("mName");
        }
    }

    @Override
    public String getAssignee() {
        // Null until the picker returns a result or a saved state restores it.
        return mName;
    }

    @Override
    public void initHandler() {
        // Every reply code below dismisses the progress dialog except 604 when parsing fails,
        // which leaves it showing.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 604: {
                    // A payload of any other type shows unknownTarget, and fillData is not called.
                    if (msg.obj instanceof Elec2TypeTicketFormRet) {
                        Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;

                        if (parseElec2TypeTicketForm(ret)) {
                            fillData();

                            dismissProcessDialog();
                        }
                    } else {
                        // 消除提示/处理框
                        dismissProcessDialog();
                        // 提示
                        Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                    }
                }
                    break;

                // 获取人员列表
                case 609: {

                    if (msg.obj instanceof PlantWorkerRet) {

                        PlantWorkerRet ret = (PlantWorkerRet) msg.obj;
                        // A null list means parsing failed; an empty non-null list still opens the
                        // picker.
                        List<PlantWorker> workerList = parsePlantWorkerRet(ret);

                        // 对人员列表进行解析
                        if (null == workerList) {
                            Toast.makeText(mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            // 将人员列表传递给选择页面
                            intent.putExtra("workerList", (Serializable) workerList);
                            // 已选择人员的名单
                            intent.putExtra("selectName", TextUtils.isEmpty(mNextPersonnel.getText()) ? null
                                    : mNextPersonnel.getText().toString());

                            // 选择页面标题
                            intent.putExtra("title", getResources().getString(R.string.select_staff));

                            intent.setClass(PermitChargeTicketTwoActivity.this, WorkerPickerActivity.class);

                            // The result arrives in onActivityResult under this same request code.
                            startActivityForResult(intent, 2801);

                        }

                    } else {
                        Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                    }

                    // Runs for all three outcomes of this branch: failed parse, wrong payload type
                    // and picker launched.
                    dismissProcessDialog();

                }
                    break;

                case 605:

                case 606:

                case 610:

                case 611: {

                    // These reply codes all share the base-class result handling.
                    parseElec2TypeServerRet(msg.obj);

                    dismissProcessDialog();
                }
                    break;

                default:
                    break;
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves only mName; onCreate reads it back under "MNAME".
        outState.putString("MNAME", mName);
    }
}
