/*
 * Shows the details of one alarm entity that the caller puts into the launch intent under
 * KEY_ALARM_INFO. onCreate binds every view first, then reads the entity and hands it to
 * parseAlarmInfo, which fills those views, so the lookups must stay ahead of that call. Two
 * further extras adjust the header: a source type of pr recolours it and a warningFlag of 200
 * hides the menu icon. The station row follows the same LocalData flag in both onCreate and
 * parseAlarmInfo, and the back arrow closes the screen through onClick.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;

import java.io.Serializable;

/**
 * The activity itself handles clicks only for the back arrow; the menu icon gets its own anonymous
 * listener in onCreate.
 */
public class AlarmOverlineInfoActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = "AlarmOverlineInfoActivity";
	
	private Context mContext;
	
	private ImageView mBack;
	
	ImageView mMenu;
	
	private TextView mTitle;
	
	/**
	 * Built once per activity and shown anchored to the menu icon each time that icon is tapped.
	 */
	BaseMenuPopupWindow mPopupWindow;
	
	private ImageView alarmSeverity;
	
	private TextView alarmName;
	
	private TextView alarmObj;
	
	private TextView alarmResiedDate;
	
	private TextView alarmCauseCode;
	
	private TextView alarmCheckedStatus;
	
	private TextView alarmCause;
	
	private TextView stationName;
	
	private LinearLayout stationNameContainer;
	
	private TextView tvRemark;
	
	private LinearLayout llRemark;
	
	private LinearLayout llResumeDate;
	
	private TextView tvResumeDate;
	
	private TextView tvBelongInterval;
	
	/**
	 * The entity to display; it stays null if the intent carries no KEY_ALARM_INFO extra.
	 */
	private AlarmmgrListActivity.AdapterEntity mAlarmInfo;
	
	/**
	 * Intent extra key under which callers put the Serializable AdapterEntity to show.
	 */
	public static final String KEY_ALARM_INFO = "alarm_info";
	
	private RelativeLayout topView;
	
	/**
	 * Read from the "sourceType" extra; only the pr value changes the header colour, and any other
	 * value or a missing extra keeps the layout's colour.
	 */
	GlobalConstants.SourceType mSourceType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarmmgr_overline_info);
		
		mContext = AlarmOverlineInfoActivity.this;
		
		mPopupWindow = new BaseMenuPopupWindow(mContext);
		
		mBack = (ImageView)findViewById(R.id.head_iv_return);
		mBack.setOnClickListener(this);
		
		mTitle = (TextView)findViewById(R.id.tv_common_head);
		mTitle.setText(R.string.alarm_info);

		topView = (RelativeLayout) findViewById(R.id.rlyt_common_head);

		
		mMenu = (ImageView)findViewById(R.id.head_iv_menu);
		mMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.show(mMenu);
			}
		});
		
		alarmSeverity = (ImageView)findViewById(R.id.iv_alarm_item_severity);
		alarmName = (TextView)findViewById(R.id.tv_alarm_item_name);
		alarmObj = (TextView)findViewById(R.id.tv_alarm_item_obj);
		alarmResiedDate = (TextView)findViewById(R.id.tv_alarm_item_resied_date);
		alarmCauseCode = (TextView)findViewById(R.id.tv_alarm_item_cause);
		alarmCheckedStatus = (TextView)findViewById(R.id.tv_alarm_item_status);
		stationName=(TextView)findViewById(R.id.tv_stationname_value);
		stationNameContainer = (LinearLayout)findViewById(R.id.llyt_stationname);
		llRemark = (LinearLayout)findViewById(R.id.llyt_remark);
		tvRemark = (TextView)findViewById(R.id.tv_remark);
		tvResumeDate = (TextView)findViewById(R.id.tv_alarm_resume_date);
		tvBelongInterval = (TextView)findViewById(R.id.tv_belong_interval);
		llResumeDate = (LinearLayout)findViewById(R.id.ll_resume_date);
		
		// Sets the station row visibility before the entity is parsed; parseAlarmInfo applies the
		// same rule again and also fills in the station name.
		if(LocalData.getInstance().getMaintainImproveIn()){
			stationNameContainer.setVisibility(View.VISIBLE);
		}else{
			stationNameContainer.setVisibility(View.GONE);
		}
		alarmCause = (TextView)findViewById(R.id.tv_alarm_item_alarm_cause);
		
		// parseAlarmInfo reads the entity's fields directly, so a caller must supply this extra.
		Serializable obj = getIntent().getSerializableExtra(KEY_ALARM_INFO);
		if (obj != null) {
			mAlarmInfo = (AlarmmgrListActivity.AdapterEntity)obj;
		}
		parseAlarmInfo(mAlarmInfo);
		mSourceType = (GlobalConstants.SourceType) getIntent().getSerializableExtra("sourceType");
		if (mSourceType == GlobalConstants.SourceType.pr) {
			topView.setBackgroundResource(R.color.top_bg);
		}
		// A missing extra yields -1, so only an explicit 200 hides the menu; every other value,
		// including an absent one, shows it.
		int warningFlag = getIntent().getIntExtra("warningFlag", -1);
		//获取告警界面发过来的标志位，如果是预警告警界面来的
		if (warningFlag != -1 && warningFlag == 200) {
			//预警无右上角菜单项
			mMenu.setVisibility(View.GONE);
		}else {
			mMenu.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle event to Utils.umengOnResume, paired with umengOnPause in onPause
		// so each resume has a matching pause.
		Utils.umengOnResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utils.umengOnPause(this);
	}
	
	/**
	 * Copies the entity's fields into the views bound in onCreate; it only shows rows, never hides
	 * them, so layout defaults stand for the cases it does not match.
	 */
	private void parseAlarmInfo(AlarmmgrListActivity.AdapterEntity alarmInfo) {
		
		// Levels 1 to 3 pick the major, minor and suggestion icons; any other level keeps whatever
		// image the layout gives the view.
		switch (alarmInfo.level) {
		case 1:
			alarmSeverity.setImageResource(R.drawable.ic_alarm_item_major);
			break;
		case 2:
			alarmSeverity.setImageResource(R.drawable.ic_alarm_item_minor);
			break;
		case 3:
			alarmSeverity.setImageResource(R.drawable.ic_alarm_item_suggestion);
			break;
		default:
			break;
		}

		if(LocalData.getInstance().getMaintainImproveIn()){
			stationNameContainer.setVisibility(View.VISIBLE);
			stationName.setText(alarmInfo.mStationName);
		}else{
			stationNameContainer.setVisibility(View.GONE);
		}
		alarmName.setText(alarmInfo.mAlarmName);
		alarmObj.setText(alarmInfo.mAlarmDev);
		alarmResiedDate.setText(alarmInfo.timeStr);
		// causeId is numeric, so it is turned into a string first, because an int passed straight
		// to setText is taken as a resource id.
		alarmCauseCode.setText(String.valueOf(alarmInfo.causeId));
		
		// status 3: not processed, 0: confirmed, otherwise unconfirmed
		if (alarmInfo.status != 3) {
			// Unlike the list adapter, any status other than 0 here reads as unconfirmed, so
			// status 2 shows the unconfirmed text.
			alarmCheckedStatus.setText(alarmInfo.status == 0
					? mContext.getResources().getString(R.string.alarm_confirmed) : mContext.getResources()
							.getString(R.string.alarm_unconfirmed));
		} else {
			alarmCheckedStatus.setText(R.string.not_processed_msg_box);
		}
		// The resume-date row is only made visible, never hidden, so without a resume date it
		// keeps its layout visibility.
		if (alarmInfo.haveResumeDate) {
			llResumeDate.setVisibility(View.VISIBLE);
			tvResumeDate.setText(alarmInfo.clearTime);
		}
		alarmCause.setText(alarmInfo.causeReason);
		tvBelongInterval.setText(alarmInfo.belongInterval);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		// Only the back arrow is routed here; the menu icon has its own listener, so other ids are
		// ignored.
		case R.id.head_iv_return:
			finish();
			break;
		default:
			break;
		}
	}
}
