/*
 * Shows an electricity ticket form at its final-permit step and lets the user sign it, submit it
 * or revoke it. onCreate binds the views and then calls loadData. The detail reply reaches the
 * handler as message 604, where it is parsed by the base class and copied into the fields by
 * fillData. Touching the signature field requests a worker list of the SIGN type. Submitting runs
 * checkData, updateData and submitData in that order, while revoking posts a disagreeing process
 * call at once. Replies 605, 606, 610 and 611 are all passed to parseElec2TypeServerRet, and the
 * progress dialog is then closed.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.app.ProgressDialog;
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
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.platform.logmgr.Log;

public class FinalPermitChargerTicketTwoActivity extends Elec2TypeProcFlowBaseActivity implements View.OnTouchListener,
		View.OnClickListener {
	private static final String TAG = "FinalPermitChargerTicketTwoActivity";
	private EditText mSignMan;
	private EditText mPermitTime;
	private EditText mPermitMan;
	private EditText mPermitCharger;
	private EditText mFinalTime;
	private EditText mFinalPermiter;
	private Button mFinishButton;
	private Button mBlankOutButton;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketmgr_elec_2_type_final_permit_charger2_0);
		// mContext is set before the handler and the ProgressDialog are created. The dialog is
		// built from it straight away, and the handler's toasts use it later.
		mContext = this;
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
		mPermitCharger = (EditText) findViewById(R.id.et_permitCharger);
		mFinalTime = (EditText) findViewById(R.id.et_finalTime);
		mFinalPermiter = (EditText) findViewById(R.id.et_finalPermiter);
		mSignature = (EditText) findViewById(R.id.et_signature_value);
		// The signature field responds to touch, which onTouch handles, rather than to click.
		mSignature.setOnTouchListener(this);
		mRemark = (EditText) findViewById(R.id.et_remark_value);
		mFinishButton = (Button) findViewById(R.id.btn_finish);
		mFinishButton.setOnClickListener(this);
		mBackButton = (Button) findViewById(R.id.btn_back);
		mBackButton.setOnClickListener(this);
		mBlankOutButton = (Button) findViewById(R.id.btn_blank_out);
		mBlankOutButton.setOnClickListener(this);
		mProgressDialog = new ProgressDialog(mContext);
		// Back presses and outside touches cannot close the dialog, so it stays up until a handler
		// branch calls dismissProcessDialog.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// loadData runs last, once every view it fills has been looked up.
		loadData();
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
		mPermitCharger.setText(mElec2TypeTicketFormObj.getmPermitCharger());
		mFinalTime.setText(mElec2TypeTicketFormObj.getmFinalTime());
		mFinalPermiter.setText(mElec2TypeTicketFormObj.getmFinalPermiter());
		mRemark.setText(mElec2TypeTicketFormObj.getmRemark());
	}

	@Override
	protected boolean checkData() {
		if (mElec2TypeTicketFormObj == null) {
			Log.i(TAG, "mElec2TypeTicketFormObj is null");
			Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();
			return false;
		}
		String signature = mSignature.getText().toString();
		Log.i(TAG, "checkData: mSignature=" + mSignature);
		if (TextUtils.isEmpty(signature)) {
			Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void updateData() {
		mElec2TypeTicketFormObj.setmFinalCharger(mSignature.getText().toString());
		mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the ACTION_UP of a touch on the signature field starts the request, so one tap
		// sends one request instead of one for each down or move event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (v.getId() == R.id.et_signature_value) {
				Log.d(TAG, "工作票终结审核签名，当前时间："
						+ System.currentTimeMillis());
				getPlantWorkerList(PlantWorkerReqType.SIGN);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the EditText still gets its normal
		// handling.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ticketmgr_back:
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_finish:
			Log.d(TAG, "工作票终结审核执行提交，当前时间："
					+ System.currentTimeMillis());
			// The order matters: checkData rejects a null form before updateData writes into it,
			// and submitData then sends the updated form.
			if (checkData()) {
				updateData();
				submitData();
			}
			break;
		case R.id.btn_blank_out:
			Log.d(TAG, "工作票终结审核执行撤销，当前时间："
					+ System.currentTimeMillis());
			// Revoking does not call checkData, so it proceeds even when there is no signature or
			// no loaded form.
			postElec2TypeTickeProcess(false); // 是否同意
			break;
		case R.id.tv_direct_audit:
			// Scrolls the ticket detail scroll view to the end of its content layout.
			scrollToBottom((ScrollView) findViewById(R.id.sv_ticket_detail),
					findViewById(R.id.ll_ticket_detail));
			break;
		default:
			break;
		}
	}

	@Override
	public void initHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// All four codes are handled the same way: the reply is parsed by the base class
				// and then the progress dialog is closed.
				case 605: // 流程提交返回
				case 606:
				case 610:
				case 611:
					parseElec2TypeServerRet(msg.obj);
					dismissProcessDialog();
					break;
				case 604: // 详情信息返回
					if (msg.obj instanceof Elec2TypeTicketFormRet) {
						Elec2TypeTicketFormRet retObj = (Elec2TypeTicketFormRet) msg.obj;
						// If parsing succeeds, the fields are filled and related devices are
						// requested next, without closing the dialog here. If parsing fails, the
						// dialog is closed.
						if(parseElec2TypeTicketForm(retObj)){
							fillData();
							getCorrelationDevices();
						} else {
							dismissProcessDialog();
						}
					} else {
						// Any other payload shows a toast and closes the dialog, and the fields stay unfilled.
						Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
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
	public String getAssignee() {
		return "";
	}
}
