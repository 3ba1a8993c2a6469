/*
 * Shows a two-type electrical work ticket at the step where the permit holder reviews it, and
 * collects a signature, a next handler and a remark before sending it on. onCreate binds the
 * views, creates the message handler, then calls loadData and initDialog. Results come back as
 * Messages: 604 fills the form and asks for correlated devices, 609 opens the user list dialog,
 * and 605, 606, 610 and 611 go to the base class's server-result parser. Touching the signature or
 * next-processor field, or tapping the selector icon, requests a worker list. Submit runs
 * checkData, updateData and submitData, in that order.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.altania.wapp.ui.maintain2_0.ticketmgr.UserListDialog;

import java.util.List;

public class PermitChargeTicketTwoActivity extends Elec2TypeProcFlowBaseActivity
    implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "PermitChargeTicketTwoActivity";

    /**
     * Only displayed: fillData writes these three fields from the form object, and updateData
     * never reads them back.
     */
    private EditText mSignMan;

    private EditText mPermitTime;

    private EditText mPermitMan;

    /**
     * Created in initDialog, shown from the 609 branch of the handler, and dismissed in onDestroy.
     */
    private UserListDialog mUserListDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketmgr_elec_2_type_permit_charge2_0);
        // mContext is set first because the toasts and the dialog built later in this method all
        // use it.
        mContext = this;
        // mHandler is assigned before loadData, so it already exists when the form load starts.
        initHandler();
        mBack = (ImageView) findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));
        mDirectAudit = (TextView) findViewById(R.id.tv_direct_audit);
        mDirectAudit.setOnClickListener(this);
        mWtCode = (EditText) findViewById(R.id.et_wtCode);
        mWtUnit = (EditText) findViewById(R.id.et_wtUnit);
        mTeams = (EditText) findViewById(R.id.et_teams);
        mChangeMan = (EditText) findViewById(R.id.et_changeMan);
        mWtMember = (EditText) findViewById(R.id.et_wtMember);
        mPeopleCount = (EditText) findViewById(R.id.et_peopleCount);
        mWtTask = (EditText) findViewById(R.id.et_wtTask);
        mWtAddr = (EditText) findViewById(R.id.et_wtAddr);
        mWtDevice = (EditText) findViewById(R.id.et_wtDevice);
        mPlanStime = (EditText) findViewById(R.id.et_planStime);
        mPlanEtime = (EditText) findViewById(R.id.et_planEtime);
        mNeedSafe = (EditText) findViewById(R.id.et_needSafe);
        mNeedPersonal = (EditText) findViewById(R.id.et_needPersonal);
        mCompleteSafe = (EditText) findViewById(R.id.et_completeSafe);
        mCompletePersonal = (EditText) findViewById(R.id.et_completePersonal);
        mPerilousStep = (EditText) findViewById(R.id.et_perilousStep);
        mSafeItem = (EditText) findViewById(R.id.et_safeItem);
        mSignMan = (EditText) findViewById(R.id.et_signMan);
        mSignTime = (EditText) findViewById(R.id.et_signTime);
        mPermitTime = (EditText) findViewById(R.id.et_permitTime);
        mPermitMan = (EditText) findViewById(R.id.et_permitMan);
        mSignature = (EditText) findViewById(R.id.et_signature_value);
        // The signature and next-processor fields react to touch rather than click; onTouch
        // returns false, so the EditText still handles the touch itself.
        mSignature.setOnTouchListener(this);
        mNextPersonnel = (EditText) findViewById(R.id.et_next_processor_value);
        mNextPersonnel.setOnTouchListener(this);
        mNextPersonnelImg = (ImageView) findViewById(R.id.iv_next_processor_selecter);
        mNextPersonnelImg.setOnClickListener(this);
        mRemark = (EditText) findViewById(R.id.et_remark_value);
        mBackButton = (Button) findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);
        mSubmitButton = (Button) findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);
        loadData();
        // The handler is built on the main thread, so its messages are handled only after onCreate
        // returns. The dialog therefore exists before the 609 branch can use it, even though
        // initDialog runs after loadData.
        initDialog();
    }

    @Override
    protected void initDialog() {
        // The dialog is titled with the finalPermiter string and is given mNextPersonnel. It
        // cannot be cancelled by touching outside it.
        mUserListDialog = new UserListDialog(mContext,
            getResources().getString(R.string.finalPermiter), mNextPersonnel);
        mUserListDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void fillData() {
        mWtCode.setText(mElec2TypeTicketFormObj.getmWtCode());
        mWtUnit.setText(mElec2TypeTicketFormObj.getmWtUnit());
        mTeams.setText(mElec2TypeTicketFormObj.getmTeams());
        mChangeMan.setText(mElec2TypeTicketFormObj.getmChangeMan());
        mWtMember.setText(mElec2TypeTicketFormObj.getmWtMember());
        mPeopleCount.setText(mElec2TypeTicketFormObj.getmPeopleCount());
        mWtTask.setText(mElec2TypeTicketFormObj.getmWtTask());
        mWtAddr.setText(mElec2TypeTicketFormObj.getmWtAddr());
        mPlanStime.setText(mElec2TypeTicketFormObj.getmPlanStime());
        mPlanEtime.setText(mElec2TypeTicketFormObj.getmPlanEtime());
        mNeedSafe.setText(mElec2TypeTicketFormObj.getmNeedSafe());
        mNeedPersonal.setText(mElec2TypeTicketFormObj.getmNeedPersonal());
        mCompleteSafe.setText(mElec2TypeTicketFormObj.getmCompleteSafe());
        mCompletePersonal.setText(mElec2TypeTicketFormObj.getmCompletePersonal());
        mPerilousStep.setText(mElec2TypeTicketFormObj.getmPerilousStep());
        mSafeItem.setText(mElec2TypeTicketFormObj.getmSafeItem());
        mSignMan.setText(mElec2TypeTicketFormObj.getmSignMan());
        mSignTime.setText(mElec2TypeTicketFormObj.getmSignTime());
        mPermitTime.setText(mElec2TypeTicketFormObj.getmPermitTime());
        mPermitMan.setText(mElec2TypeTicketFormObj.getmPermitMan());
        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());
    }

    @Override
    protected boolean checkData() {
        String signature;
        String nextPersonnel;

        // A null form object means the ticket has not loaded yet, so the user is asked to refresh
        // instead of submitting.
        if (null == mElec2TypeTicketFormObj) {
            Log.i(TAG, "mElec2TypeTicketFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            signature = mSignature.getText().toString();
            nextPersonnel = getAssignee();
            Log.i(TAG, "checkData: mSignature=" + mSignature + ", assignee" + nextPersonnel);
            // Both values are required. For example, signature "A" with an empty next processor
            // shows formNotFinished and returns false, so onClick stops before updateData.
            if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(nextPersonnel)) {
                Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    @Override
    protected void updateData() {
        // The signature text is stored as the permit charger. Only this value and the remark are
        // written back, and checkData has already guaranteed that the form object is not null.
        mElec2TypeTicketFormObj.setmPermitCharger(mSignature.getText().toString());
        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Acting only on ACTION_UP sends one request per tap, not one for each down or move event.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            switch (view.getId()) {
                case R.id.et_next_processor_value:
                    Log.d(TAG, "工作票许可负责人审核获取人员列表，当前时间：" + System.currentTimeMillis());
                    // The same request as the selector icon in onClick; the list arrives later as
                    // message 609.
                    getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST);
                    break;

                case R.id.et_signature_value:
                    Log.d(TAG, "工作票许可负责人审核签名，当前时间：" + System.currentTimeMillis());
                    // A SIGN request, so the returned worker list is used for signing rather than
                    // for picking the next processor.
                    getPlantWorkerList(PlantWorkerReqType.SIGN);
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_direct_audit:
                // Scrolls sv_ticket_detail relative to ll_ticket_detail using the base class
                // helper, skipping over the read-only ticket details.
                scrollToBottom((ScrollView) findViewById(R.id.sv_ticket_detail),
                    findViewById(R.id.ll_ticket_detail));
                break;

            case R.id.btn_submit:
                Log.d(TAG, "工作票许可负责人审核执行提交，当前时间：" + System.currentTimeMillis());
                // Submission stops here if validation fails; updateData then submitData run only
                // on a complete form.
                if (!checkData()) {
                    return;
                }
                updateData();
                submitData();
                break;

            case R.id.btn_back:
            case R.id.iv_ticketmgr_back:
                // Both the bottom back button and the title-bar back icon close the screen without
                // saving anything.
                finish();
                break;

            case R.id.iv_next_processor_selecter:
                Log.d(TAG, "工作票许可负责人审核获取人员列表，当前时间：" + System.currentTimeMillis());
                getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUserListDialog != null) {
            // Dismissing the dialog here keeps a shown dialog from outliving its activity window.
            mUserListDialog.dismiss();
        }
    }

    @Override
    public String getAssignee() {
        // Returns the raw text, which may be empty; checkData treats an empty value as an
        // incomplete form.
        return mNextPersonnel.getText().toString();
    }

    @Override
    public void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                List<PlantWorker> workerList;

                switch (msg.what) {
                    // ticket form result
                    case 604:
                        // Any other payload type is reported as unknownTarget, and the progress
                        // dialog is closed.
                        if (msg.obj instanceof Elec2TypeTicketFormRet) {
                            Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;
                            // fillData and the device lookup run only when parsing succeeds. On
                            // failure, nothing else happens in this branch.
                            if (parseElec2TypeTicketForm(ret)) {
                                fillData();
                                getCorrelationDevices();
                            }
                        } else {
                            dismissProcessDialog();
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // server results of the ticket processing steps
                    case 605:
                    case 606:
                    case 610:
                    case 611:
                        // All four step results are handled alike: the base class parses them,
                        // then the progress dialog is closed.
                        parseElec2TypeServerRet(msg.obj);
                        dismissProcessDialog();
                        break;

                    // plant worker list result
                    case 609:
                        if (msg.obj instanceof PlantWorkerRet) {
                            PlantWorkerRet plantWorkerRet = (PlantWorkerRet) msg.obj;
                            workerList = parsePlantWorkerRet(plantWorkerRet);
                            // A null list from parsePlantWorkerRet means the lookup failed. A
                            // non-null list, even an empty one, is shown in the dialog together
                            // with the current next-processor text.
                            if (null == workerList) {
                                Toast.makeText(mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();
                            } else {
                                mUserListDialog.setData(workerList, mNextPersonnel.getText().toString());
                                mUserListDialog.show();
                            }
                        } else {
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                        }
                        // The progress dialog is closed for every 609 outcome, whether the result
                        // was a success, a failure or an unexpected payload.
                        dismissProcessDialog();
                        break;

                    default:
                        break;
                }
            }
        };
    }
}
