/*
 * Shows a ticket form's details for a final sign-off step and lets the user add a signature and
 * remark, then submit the step or blank it out. onCreate picks a layout by language, binds the
 * views, builds a progress dialog and starts loadData. The handler built in initHandler receives
 * the load result, parses it and calls fillData, which also saves the process state used later
 * when the signature field asks for the list of signers. Submitting runs checkData, updateData and
 * submitData in that order, so the shared form object changes only after the checks pass.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.app.ProgressDialog;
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

import java.util.Locale;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.patrol.ContainsEmojiEditText;

public class FinalPermitChargerTicketTwoActivity extends Elec2TypeProcFlowBaseActivity implements View.OnTouchListener,
    View.OnClickListener
{
    private static final String TAG = "FinalPermitChargerTicketTwoActivity";

    private ContainsEmojiEditText mSignMan;

    private ContainsEmojiEditText mPermitTime;

    private ContainsEmojiEditText mPermitMan;

    private ContainsEmojiEditText mPermitCharger;

    private ContainsEmojiEditText mFinalTime;

    private ContainsEmojiEditText mFinalPermiter;

    private ProgressDialog mProgressDialog;

    private Button mFinishButton;

    private Button mBlankOutButton;

    /**
     * Process-instance state copied from the form in fillData. It stays empty until a form loads,
     * so touching the signature field before that sends an empty state with the signer request.
     */
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only a language code of exactly zh gets the Chinese layout. Every other language,
        // including any regional English variant, uses the English layout, so both layouts must
        // define every id looked up below.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.equals("zh"))
        {
            setContentView(R.layout.ticketmgr_elec_2_type_final_permit_charger);
        }
        else
        {
            setContentView(R.layout.ticketmgr_elec_2_type_final_permit_charger_en);
        }
        // mContext must be set before the ProgressDialog is built and before any toast is shown.
        mContext = this;
        // The handler is created before loadData runs, so mHandler exists when the load result is
        // handled.
        initHandler();
        mBack = (ImageView)findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView)findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));
        mDirectAudit = (TextView)findViewById(R.id.tv_direct_audit);
        mDirectAudit.setOnClickListener(this);
        mWtCode = (ContainsEmojiEditText)findViewById(R.id.et_wtCode);
        mWtUnit = (ContainsEmojiEditText)findViewById(R.id.et_wtUnit);
        mTeams = (ContainsEmojiEditText)findViewById(R.id.et_teams);
        mChangeMan = (ContainsEmojiEditText)findViewById(R.id.et_changeMan);
        mWtMember = (ContainsEmojiEditText)findViewById(R.id.et_wtMember);
        mPeopleCount = (ContainsEmojiEditText)findViewById(R.id.et_peopleCount);
        mWtTask = (ContainsEmojiEditText)findViewById(R.id.et_wtTask);
        mWtAddr = (ContainsEmojiEditText)findViewById(R.id.et_wtAddr);
        mPlanStime = (ContainsEmojiEditText)findViewById(R.id.et_planStime);
        mPlanEtime = (ContainsEmojiEditText)findViewById(R.id.et_planEtime);
        mNeedSafe = (ContainsEmojiEditText)findViewById(R.id.et_needSafe);
        mNeedPersonal = (ContainsEmojiEditText)findViewById(R.id.et_needPersonal);
        mCompleteSafe = (ContainsEmojiEditText)findViewById(R.id.et_completeSafe);
        mCompletePersonal = (ContainsEmojiEditText)findViewById(R.id.et_completePersonal);
        mPerilousStep = (ContainsEmojiEditText)findViewById(R.id.et_perilousStep);
        mSafeItem = (ContainsEmojiEditText)findViewById(R.id.et_safeItem);
        mSignMan = (ContainsEmojiEditText)findViewById(R.id.et_signMan);
        mSignTime = (ContainsEmojiEditText)findViewById(R.id.et_signTime);
        mPermitTime = (ContainsEmojiEditText)findViewById(R.id.et_permitTime);
        mPermitMan = (ContainsEmojiEditText)findViewById(R.id.et_permitMan);
        mPermitCharger = (ContainsEmojiEditText)findViewById(R.id.et_permitCharger);
        mFinalTime = (ContainsEmojiEditText)findViewById(R.id.et_finalTime);
        mFinalPermiter = (ContainsEmojiEditText)findViewById(R.id.et_finalPermiter);
        mSignature = (ContainsEmojiEditText)findViewById(R.id.et_signature_value);
        // The signature field reacts to touch rather than click, and onTouch fetches the signer
        // list when the finger lifts.
        mSignature.setOnTouchListener(this);
        mRemark = (ContainsEmojiEditText)findViewById(R.id.et_remark_value);
        mFinishButton = (Button)findViewById(R.id.btn_finish);
        mFinishButton.setOnClickListener(this);
        mBackButton = (Button)findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);
        mBlankOutButton = (Button)findViewById(R.id.btn_blank_out);
        mBlankOutButton.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(mContext);
        // Back presses and outside taps cannot close the dialog; this screen closes it from the
        // handler once a reply is processed.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Loading comes last because fillData writes into the views bound above.
        loadData();
    }

    /**
     * Copies the loaded form into the views; times stored as milliseconds are formatted with
     * Utils.millsTimeToYMDHMS.
     */
    @Override
    protected void fillData()
    {
        mWtCode.setText(mElec2TypeTicketFormObj.getmWtCode());
        mWtUnit.setText(mElec2TypeTicketFormObj.getmWtUnit());
        mTeams.setText(mElec2TypeTicketFormObj.getmTeams());
        mChangeMan.setText(mElec2TypeTicketFormObj.getmChangeMan());
        mWtMember.setText(mElec2TypeTicketFormObj.getmWtMember());
        mPeopleCount.setText(mElec2TypeTicketFormObj.getmPeopleCount());
        mWtTask.setText(mElec2TypeTicketFormObj.getmWtTask());
        // The address view shows the form's device name, not a separate address value.
        mWtAddr.setText(mElec2TypeTicketFormObj.getDeviceName());
        mPlanStime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanStime()));
        mPlanEtime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanEtime()));
        mNeedSafe.setText(mElec2TypeTicketFormObj.getmNeedSafe());
        mNeedPersonal.setText(mElec2TypeTicketFormObj.getmNeedPersonal());
        mCompleteSafe.setText(mElec2TypeTicketFormObj.getmCompleteSafe());
        mCompletePersonal.setText(mElec2TypeTicketFormObj.getmCompletePersonal());
        mPerilousStep.setText(mElec2TypeTicketFormObj.getmPerilousStep());
        mSafeItem.setText(mElec2TypeTicketFormObj.getmSafeItem());
        mSignMan.setText(mElec2TypeTicketFormObj.getmSignMan());
        mSignTime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmSignTime()));
        mPermitTime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPermitTime()));
        mPermitMan.setText(mElec2TypeTicketFormObj.getmPermitMan());
        mPermitCharger.setText(mElec2TypeTicketFormObj.getmPermitCharger());
        mFinalTime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmFinalTime()));
        mFinalPermiter.setText(mElec2TypeTicketFormObj.getmFinalPermiter());
        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());
        status = mElec2TypeTicketFormObj.getProcessInsState();
    }

    @Override
    protected boolean checkData()
    {
        // The form object stays null until a load result parses, so submitting before then only
        // shows a toast asking the user to refresh.
        if (null == mElec2TypeTicketFormObj)
        {
            Log.i(TAG, "mElec2TypeTicketFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();
            return false;
        }

        String signature = mSignature.getText().toString();
        Log.i(TAG, "checkData: mSignature=" + mSignature);
        // Only the signature is required; an empty remark is still accepted.
        if (TextUtils.isEmpty(signature))
        {
            Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Writes back only the signature, stored as the final charger, and the remark. Text in the
     * other views is never copied into the form.
     */
    @Override
    protected void updateData()
    {
        mElec2TypeTicketFormObj.setmFinalCharger(mSignature.getText().toString());
        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Acting only on ACTION_UP sends one signer request per gesture. Returning false still
        // lets the field handle the touch itself, such as taking focus.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            switch (v.getId())
            {
                case R.id.et_signature_value:
                    long time = System.currentTimeMillis();
                    Log.d(TAG, "工作票终结审核签名，当前时间：" + time);
                    // Sends the SIGN request type together with the process state saved by
                    // fillData.
                    getPlantWorkerList(PlantWorkerReqType.SIGN, status);
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Both the title-bar icon and the back button close the screen without saving
            // anything.
            case R.id.iv_ticketmgr_back:
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_finish:
                long time = System.currentTimeMillis();
                Log.d(TAG, "工作票终结审核执行提交，当前时间：" + time);
                // updateData and submitData run only when checkData returns true, so a missing
                // form or empty signature leaves the form object untouched.
                if (checkData())
                {
                    updateData();
                    submitData();
                }
                break;
            case R.id.btn_blank_out:
                time = System.currentTimeMillis();
                Log.d(TAG, "工作票终结审核执行撤销，当前时间：" + time);
                // Blanking out skips checkData, so it runs even when the signature is empty or no
                // form has loaded.
                postElec2TypeTickeProcess(false);
                break;
            case R.id.tv_direct_audit:
                // Scrolls the detail ScrollView down past the ticket detail block, where the
                // signature and remark fields are placed.
                ScrollView scrollView = (ScrollView)findViewById(R.id.sv_ticket_detail);
                View ticketDetail = findViewById(R.id.ll_ticket_detail);
                scrollToBottom(scrollView, ticketDetail);
                break;
            // Any other clicked view is ignored.
            default:
        }
    }

    @Override
    public void initHandler()
    {
        // A Handler made with no arguments binds to the looper of the thread that creates it. Here
        // that is the main thread during onCreate, so handleMessage may update views directly.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // ticket form loaded
                    case 604:
                        // A result of any other type shows an unknown-target toast instead of
                        // filling the form.
                        if (msg.obj instanceof Elec2TypeTicketFormRet)
                        {
                            Elec2TypeTicketFormRet elec2TypeTicketFormRet = (Elec2TypeTicketFormRet)msg.obj;
                            boolean result = parseElec2TypeTicketForm(elec2TypeTicketFormRet);
                            // The dialog is dismissed whether or not parsing succeeds; on failure
                            // the fields stay as they were.
                            if (result)
                            {
                                fillData();
                                dismissProcessDialog();
                            }
                            else
                            {
                                dismissProcessDialog();
                            }
                        }
                        else
                        {
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                            dismissProcessDialog();
                        }
                        break;
                    // server replies to ticket process requests
                    case 605:
                    case 606:
                    case 610:
                        // The reply object is handed over without a type check, and the dialog is
                        // dismissed afterwards whatever the parse does.
                        parseElec2TypeServerRet(msg.obj);
                        dismissProcessDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public String getAssignee()
    {
        // This step returns an empty assignee rather than naming a user.
        return "";
    }
}
