/*
 * Shows the inverters of one area and subarray, and lets the user register a missing ESN, report a
 * locally entered one, or open a menu leading to a multi-select screen or home. Each onResume
 * clears the list and sends an asset-list request. The reply arrives through mHandler,
 * parseInverterList turns it into AssetInverterInfo rows, and setData hands them to
 * InverterAdapter. For each row the adapter looks up an unreported local record and picks one of
 * three states, which decides what taps on the row's button and icon do. A finished report calls
 * back into the activity to request the list again, so rows redraw from fresh data.
 */
package com.altania.wapp.ui.maintain.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.business.asset.database.IAssetDatabase;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AssetInverterListActivity extends AssetBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "AssetInverterListActivity";
	private ListView mInverterListView;
	private InverterAdapter mInverterAdapter;

	/**
	 * Rebuilt on every menu tap by initPopupWindow, so it holds the most recently created popup;
	 * it is dismissed from the popup's click handlers and in onDestroy.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * Shared with the adapter after the first setData call, so clearing it here also empties what
	 * the adapter shows once notifyDataSetChanged runs.
	 */
	private List<AssetInverterInfo> mAssetInfoList;

	/**
	 * Extra parameters sent with every list request; the station id comes from LocalData, not from
	 * the intent extra read in onResume.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * Created on the main thread, so replies handled here run on the UI thread, where the adapter
	 * may be updated; only messages with what 51 whose obj is an AssetList are acted on, and
	 * anything else is dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 51:
				if (msg.obj instanceof AssetList) {
					AssetList assetList = (AssetList) msg.obj;
					parseInverterList(assetList);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_list);

		this.mContext = this;
		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);

		mMenu = (ImageView) findViewById(R.id.menu);
		mMenu.setOnClickListener(this);

		mInverterListView = (ListView) findViewById(R.id.lv_assets_list);

		mIntent = getIntent();

		mAssetInfoList = new ArrayList<AssetInverterInfo>();
		// The adapter starts with its own empty list; onResume replaces it with mAssetInfoList
		// before any data arrives.
		mInverterAdapter = new InverterAdapter(this,
				new ArrayList<AssetInverterInfo>(), mAssetDatabase);
		mInverterListView.setAdapter(mInverterAdapter);
		
		params.put("stationId", LocalData.getInstance().getStationId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.umengOnResume(this);
		// 清除数据
		mAssetInfoList.clear();
		mInverterAdapter.setData(mAssetInfoList);
		// 初始化数据
		if (null != mIntent) {
			// Missing extras default to 0, which is then sent as-is in the request.
			mStationId = mIntent.getLongExtra("stationId", 0);
			mAreaId = mIntent.getLongExtra("areaId", 0);
			mSubarryId = mIntent.getLongExtra("subarrayId", 0);
			mTitle.setText(mIntent.getStringExtra("ASSET_NAME"));

			getInverterData(mStationId, mAreaId, mSubarryId);
		} else {
			Log.i(TAG, "mIntent is null.Can't get data");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utils.umengOnPause(this);
	}

	private void getInverterData(long stationId, long areaId, long subarrayId) {
		Log.i(TAG, "getInverterData: requestAssetList stationId=" +
				stationId + ", areaId=" + areaId + ", subarrayId=" +
				subarrayId);
		Map<String, String> param = new HashMap<String, String>();
		param.put("areaId", String.valueOf(areaId));
		param.put("subarrayId", String.valueOf(subarrayId));
		// A false return is only logged; no retry is made and the list stays as onResume left it.
		if (!mAssetMgr.requestAssetList(mHandler, mSvrVarietyLocalData
				.getIP(AuthRightType.APP_FIXED_MAN), param, params)) {
			Log.i(TAG, "requestAssetList request failed!");
		}
	}

	private void parseInverterList(AssetList assetList) {
		// On a non-OK code or a null inverter array the current rows are left untouched, which
		// after onResume means an empty list.
		if (assetList.getRetCode().equals(ServerRet.OK)) {
			AssetIdInfo[] inverterInfos = assetList.getInverterList();
			if (inverterInfos == null) {
				Log.i(TAG, "parseInverterList. inverterInfos is null.");
				return;
			}
			mAssetInfoList.clear();
			Log.i(TAG, "parseInverterList. inverterInfos.length=" +
					inverterInfos.length);
			for (int i = 0; i < inverterInfos.length; i++) {
				// Each AssetIdInfo becomes one row in server order, keeping name, id, ESN and
				// inverter type for the later state decision.
				mAssetInfoList.add(new AssetInverterInfo(inverterInfos[i]
						.getAssetName(), inverterInfos[i].getAssetId(),
						inverterInfos[i].getAssetESN(), inverterInfos[i]
								.getInverterType()));
			}
			mInverterAdapter.setData(mAssetInfoList);
		} else {
			Log.i(TAG, "parseInverterList. Server return error.");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.menu:
			initPopupWindow();
			showPopupWindow(mMenu);
			break;
		// Both entries open the multi-select list for the same station, area and subarray;
		// ASSET_INVERTER_FLAG is false here and true for the report entry below.
		case R.id.llyt_enabled:
			Intent intent = new Intent(AssetInverterListActivity.this,
					AssetInverterMulListActivity.class);
			intent.putExtra("stationId", mStationId);
			intent.putExtra("areaId", mAreaId);
			intent.putExtra("subarrayId", mSubarryId);
			intent.putExtra("ASSET_NAME", mIntent
					.getStringExtra("ASSET_NAME"));
			intent.putExtra("ASSET_INVERTER_FLAG", false);
			startActivity(intent);
			mPopupWindow.dismiss();
			break;
		case R.id.llyt_report:
			Log.d(TAG, "资产管理逆变器多选界面跳转，当前时间：" + System.currentTimeMillis());
			intent = new Intent(AssetInverterListActivity.this,
					AssetInverterMulListActivity.class);
			intent.putExtra("stationId", mStationId);
			intent.putExtra("areaId", mAreaId);
			intent.putExtra("subarrayId", mSubarryId);
			intent.putExtra("ASSET_NAME", mIntent
					.getStringExtra("ASSET_NAME"));
			intent.putExtra("ASSET_INVERTER_FLAG", true);
			startActivity(intent);
			mPopupWindow.dismiss();

			break;
		default:
			break;
		}

	}

	/**
	 * Inflates a fresh popup layout on each call; the report entry routes back to this activity's
	 * onClick, while the home entry has its own listener.
	 */
	private void initPopupWindow() {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.popupwindow_asset_inverter, null);

		LinearLayout llytReport = (LinearLayout) layout
				.findViewById(R.id.llyt_report);
		llytReport.setOnClickListener(this);
		LinearLayout llytHome = (LinearLayout) layout
				.findViewById(R.id.llyt_home);
		llytHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent homePageIntent = new Intent(mContext,
						SwitchOverActivity.class);
				homePageIntent.putExtra("isOverViewCome", false);
				// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
				// SwitchOverActivity in the task and delivers the intent to that instance instead
				// of creating a new one.
				homePageIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(homePageIntent);
				mPopupWindow.dismiss();
			}
		});
		// 创建PopupWindow对象，其中：
		// 第一个参数是用于PopupWindow中的View，
		// 第二个参数是PopupWindow的宽度，
		// 第三个参数是PopupWindow的高度，
		// 第四个参数指定PopupWindow能否获得焦点
		mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 设置PopupWindow外部区域是否可触摸
		mPopupWindow.setOutsideTouchable(true);
		// Together with setOutsideTouchable, a background drawable lets outside touches dismiss
		// the popup on older platform versions.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());

		// 获得焦点
		mPopupWindow.setFocusable(true);
	}

	private void showPopupWindow(View view) {
		Rect frame = new Rect();
		((Activity) mContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		View statusBarView = ((Activity) mContext)
				.findViewById(R.id.rlyt_common_head);
		// Places the popup just below the common header: a visible frame top of 63 px plus a 144
		// px header gives y = 207, and the 8 dp offset (24 px at 3x density) is measured from the
		// right edge because of Gravity.RIGHT.
		int yPos = frame.top + statusBarView.getHeight();
		int offset = Utils.dp2Px(mContext, 8);
		mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, offset,
				yPos);
	}

	@Override
	protected void onDestroy() {
		// Dismissing a showing popup before destruction keeps its window from leaking.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Static, so it holds no implicit reference to the activity; it receives the context and
	 * database explicitly and casts the context back only in updateData.
	 */
	private static class InverterAdapter extends BaseAdapter {

		private Context mContext;
		private List<AssetInverterInfo> mList;
		private LayoutInflater mInflater;
		/**
		 * Caches one inflated row per position and reuses it whenever that position is drawn
		 * again, without using convertView; entries are never removed, so a position keeps its
		 * first view across data changes.
		 */
		private HashMap<Integer, View> mAlarmViewMap;
		private ArrayList<Long> mRegistedList;
		private IAssetDatabase mAssetDatabase;

		public InverterAdapter(Context context, List<AssetInverterInfo> list,
				IAssetDatabase assetDatabase) {
			this.mContext = context;
			this.mList = list;
			this.mAssetDatabase = assetDatabase;
			mInflater = LayoutInflater.from(context);
			mAlarmViewMap = new HashMap<Integer, View>();
			mRegistedList = new ArrayList<Long>();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they are not stable across reloads.
			return position;
		}

		@Override
		public View getView(final int position,
				View convertView, ViewGroup parent) {
			View view ;
			ViewHolder viewHolder = null;
			final AssetInverterInfo inverterInfo = mList.get(position);
			// The local lookup runs on every bind, so a row's state reflects the database at draw
			// time; null means no pending local entry.
			final AssetDeviceData deviceData = mAssetDatabase
					.queryAssetFromUnReportedDB(mContext, inverterInfo.getInverterId());

			if (null == mAlarmViewMap.get(position)) {
				viewHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.listitem_asset_inverter, null);

				viewHolder.assetName = (TextView) view
						.findViewById(R.id.tv_asset_name);
				viewHolder.assetRegist = (ImageView) view
						.findViewById(R.id.iv_esn);
				viewHolder.assetState = (ImageView) view
						.findViewById(R.id.iv_state);
				viewHolder.assetEnable = (Button) view
						.findViewById(R.id.btn_enable);
				// Only an initial value; initInverter always replaces it before the view is
				// returned.
				viewHolder.state = InverterState.ILLEGAL_STATE;

				view.setTag(viewHolder);
				mAlarmViewMap.put(position, view);
			} else {
				view = mAlarmViewMap.get(position);
				viewHolder = (ViewHolder)view.getTag();
			}
			viewHolder.assetName.setText(inverterInfo.getInverterName());
			final ViewHolder holder = viewHolder;
			// The listener reads holder.state when clicked, not when created, so it follows
			// whatever the last initInverter call set; it is reinstalled on each bind, capturing
			// this row's info and local record.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (holder.state) {
					case WAIT_FOR_REGIST:
						Intent intent = new Intent(mContext,
								AssetsCaptureActivity.class);
						intent.putExtra("assets_info", inverterInfo);
						mContext.startActivity(intent);
						break;
					case WAIT_FOR_REPORT:
						// WAIT_FOR_REPORT starts a single-device report for the local record's
						// device id; READY and other states fall to default and do nothing on a
						// tap.
						if (deviceData == null) {
							Log.i(TAG, "There is no deviceData");
							break;
						}
						Log.d(TAG, "资产管理逆变器ESN上报，当前时间：" + System.currentTimeMillis());
						LinkedList<Long> devIdList = new LinkedList<Long>();
						devIdList.add(deviceData.getDevId());
						AssetReportControl assetReportControl = new AssetReportControl();
						assetReportControl.startReport(
								mContext, devIdList,
								new IAssetReportListener() {

									@Override
									public void onReport(long deviceId,
											boolean result) {
										Log.i(TAG, "Assets report. deviceId:" +
												deviceId + ",onReport: success");
									}

									@Override
									public void onDataQuery(long deviceId,
											boolean result) {
									}

									@Override
									public void onDeletefromDatabase(
											long deviceId, boolean result) {
										Log.i(TAG, "Assets report. deviceId:" +
												deviceId +",onDeletefromDatabase: success");
									}

									@Override
									public void onReportStarted() {
										Log.i(TAG, "Assets report onReportStarted");
									}

									@Override
									public void onReportFinished(
											AssetReportResults mResults) {
										Log.d(TAG, "资产管理逆变器ESN上报完成刷新界面，当前时间：" + System.currentTimeMillis());
										Log.i(TAG, "Assets report onReportFinished");
										Resources resources = mContext
												.getResources();
										// Success is shown only when at least one asset was
										// reported; a null result or a count of 0 both show the
										// failure toast.
										if (mResults != null && mResults.getResultReportedAssetNum() > 0) {
											Toast.makeText(
													mContext,
													resources
															.getString(R.string.entry_success),
													Toast.LENGTH_SHORT)
													.show();
										} else {
											Toast.makeText(
													mContext,
													resources
															.getString(R.string.entry_fail),
													Toast.LENGTH_SHORT)
													.show();
										}
										// Requests the list again, so rows are rebuilt against
										// fresh server ESNs and the current local database.
										updateData();
									}

								});
						break;
					default:
						break;
					}
				}
			};
			viewHolder.assetEnable.setOnClickListener(listener);
			viewHolder.assetRegist.setOnClickListener(listener);
			// Long press reopens capture for rows that already have an ESN locally or on the
			// server, so it can be entered again; the event is always consumed.
			viewHolder.assetRegist
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View clickedView) {
							switch (holder.state) {
							case WAIT_FOR_REPORT:
							case READY:
								Intent intent = new Intent(mContext,
										AssetsCaptureActivity.class);
								intent.putExtra("assets_info", inverterInfo);
								mContext.startActivity(intent);
								break;
							default:
								break;
							}
							return true;
						}
					});
			initInverter(viewHolder, inverterInfo, deviceData);
			Log.d(TAG, "资产管理逆变器列表加载，当前时间：" + System.currentTimeMillis());
			return view;
		}

		private void setData(List<AssetInverterInfo> list) {
			this.mList = list;
			mRegistedList.clear();
			notifyDataSetChanged();
		}

		private void initInverter(ViewHolder holder,
				AssetInverterInfo inverterInfo, AssetDeviceData assetInfo) {
			Log.i(TAG, "initInverter local esn:" + assetInfo);
			Log.i(TAG, "initInverter server esn:" + inverterInfo.getInverterEsn());
			int type = inverterInfo.getInverterType();
			// Order matters: a local record with an ESN wins over the server ESN. Local ESN "X1"
			// with server ESN "null" gives WAIT_FOR_REPORT; no local record with server "null"
			// gives WAIT_FOR_REGIST; no local record with server "X2" gives READY.
			if (assetInfo != null && !isESNEntry(assetInfo.getEsnCode())) {
				// 逆变器有ESN码，有设备ID，未上报
				if (type == 14) {
					holder.assetRegist.setImageResource(R.drawable.icon_slice);
				} else if (type == 1) {
					holder.assetRegist
							.setImageResource(R.drawable.ic_asset_inverter_esn);
				}
				holder.assetState
						.setImageResource(R.drawable.ic_asset_wait_for_report);
				holder.assetEnable.setBackgroundResource(R.drawable.ic_enable);
				holder.assetEnable
						.setText(R.string.inverter_state_asset_report);
				holder.state = InverterState.WAIT_FOR_REPORT;
				holder.assetEnable.setClickable(true);

				mRegistedList.add(inverterInfo.getInverterId());
			} else if (isESNEntry(inverterInfo.getInverterEsn())) {
				// 服务器逆变器ESN为空，且本地也没有录入生成该资产
				if (type == 14) {
					holder.assetRegist
							.setImageResource(R.drawable.icon_slice_no_esn);
				} else if (type == 1) {
					holder.assetRegist
							.setImageResource(R.drawable.ic_asset_inverter_no_esn);
				}
				holder.assetState
						.setImageResource(R.drawable.ic_asset_wait_for_regist);
				holder.assetEnable.setBackgroundResource(R.drawable.ic_enable);
				holder.assetEnable.setText(R.string.entry_asset);
				holder.state = InverterState.WAIT_FOR_REGIST;
				holder.assetEnable.setClickable(true);
			} else {
				// 服务器已有ESN，资产已启用
				if (type == 14) {
					holder.assetRegist
							.setImageResource(R.drawable.icon_slice);
				} else if (type == 1) {
					holder.assetRegist
							.setImageResource(R.drawable.ic_asset_inverter_esn);
				}
				holder.assetState
						.setImageResource(R.drawable.ic_asset_ready);
				holder.assetEnable
						.setBackgroundResource(R.drawable.ic_asset_enabled);
				holder.assetEnable
						.setText(R.string.inverter_state_enabled);
				// setOnClickListener earlier in getView makes the button clickable again on each
				// bind, so this call, which runs after it, leaves the button inert in READY.
				holder.assetEnable.setClickable(false);
				holder.state = InverterState.READY;
			}
		}

		private void updateData() {
			// Assumes the adapter's context is this activity, as onCreate passes it; the reply
			// again arrives through mHandler.
			AssetInverterListActivity activity = (AssetInverterListActivity) mContext;
			long mStationId = activity.getStationId();
			long mAreaId = activity.getAreaId();
			long mSubarryId = activity.getSubarryId();
			activity.getInverterData(mStationId, mAreaId, mSubarryId);
		}
		
		private boolean isESNEntry(String inverterEsn){
			// True when no ESN is present: empty, null, or the literal text "null".
			return TextUtils.isEmpty(inverterEsn) || ("null")
				.equals(inverterEsn);
		}

		private static class ViewHolder {
			TextView assetName;
			ImageView assetRegist;
			ImageView assetState;
			Button assetEnable;
			InverterState state;
		}

		/**
		 * ILLEGAL_STATE marks an unbound holder; the other three are set by initInverter and drive
		 * the click and long-press branches.
		 */
		private enum InverterState {
			ILLEGAL_STATE, WAIT_FOR_REGIST, WAIT_FOR_REPORT, READY
		}

	}
}
