/*
 * Shows the subarrays of one area as a list, and for each row shows its planned and installed
 * inverter counts and the ESN state of its DAU. onResume clears the list and requests the area's
 * subarrays through mAssetMgr; mHandler turns that reply into AssetSubarryInfo rows for
 * SubarrayAdapter. When the adapter builds a row's view it sends a second request for that
 * subarray, fills the counts, and passes the DAU list to handleSubarryEsn, which picks icons and
 * click actions. A successful ESN report calls updateData, which runs the same list request again.
 * The shared params map carries the stationId into every request.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.business.asset.database.AssetSubarryInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener only for the back button; the menu and row actions use their own
 * anonymous listeners.
 */
public class AssetSubarrayListActivity extends AssetBaseActivity implements
		OnClickListener {

	private static final String TAG = "AssetSubarrayListActivity";
	/**
	 * After onResume this is the same list instance the adapter holds, so clearing or filling it
	 * changes the adapter's rows directly.
	 */
	private List<AssetSubarryInfo> mAssetInfoList;
	private SubarrayAdapter mSubarrayAdapter;
	private ListView mSubarrayListView;

	private BaseMenuPopupWindow mPopupWindow;

	/**
	 * Filled once in onCreate with the stationId and sent as the extra parameter map with every
	 * asset request, both the area list and the per-row requests.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Reset to true on resume and whenever scrolling stops; request failures and server errors in
	 * rows set it to false.
	 */
	private boolean isToastShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset_list);
		mContext = this;
		mPopupWindow = new BaseMenuPopupWindow(this);
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mMenu = (ImageView) findViewById(R.id.iv_menu);
		mMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.show(mMenu);
			}
		});
		mSubarrayListView = (ListView) findViewById(R.id.lv_assets_list);
		mIntent = getIntent();
		mAssetInfoList = new ArrayList<AssetSubarryInfo>();
		// The adapter starts with a throwaway empty list; onResume swaps in mAssetInfoList.
		mSubarrayAdapter = new SubarrayAdapter(this,
				new ArrayList<AssetSubarryInfo>());
		mSubarrayListView.setAdapter(mSubarrayAdapter);
		mSubarrayListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state matters here: it re-arms isToastShow after each scroll.
				if (scrollState == SCROLL_STATE_IDLE) {
					isToastShow = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// The stationId is read only at creation, so the station sent to the server is fixed for
		// this activity's lifetime.
		params.put("stationId", LocalData.getInstance().getStationId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.umengOnResume(this);
		// Runs on every resume, including returns from the capture or inverter screens, so the
		// list is emptied and fetched again each time the screen comes back.
		mAssetInfoList.clear();
		isToastShow = true;
		mSubarrayAdapter.setData(mAssetInfoList);
		if (mIntent != null) {
			// A missing areaId extra becomes 0 and is still sent as "0".
			mAreaId = mIntent.getLongExtra("areaId", 0);
			mTitle.setText(mIntent.getStringExtra("ASSET_NAME"));
			getSubarrayData(LocalData.getInstance().getStationId(), mAreaId, 0);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Utils.umengOnPause(this);
	}

	/**
	 * The stationId argument is only logged; the station reaches the server through params. A
	 * subarrayId of 0 leaves the key out, so areaId 7 and subarrayId 0 send {"areaId":"7"}, which
	 * asks for the area's subarray list.
	 */
	private void getSubarrayData(String stationId, long areaId, long subarrayId) {
		HashMap<String, String> requestLists = new HashMap<String, String>();
		requestLists.put("areaId", String.valueOf(areaId));
		if (subarrayId != 0) {
			requestLists.put("subarrayId",
					String.valueOf(subarrayId));
		}
		Log.d(TAG, "getSubarrayData: stationId=" + stationId + ", areaId="
				+ areaId + ", subarrayId=" + subarrayId);

		// The server address comes from the entry for the APP_FIXED_MAN right; a false return is
		// only logged and nothing retries.
		boolean request = mAssetMgr.requestAssetList(mHandler,
				mSvrVarietyLocalData.getIP(AuthRightType.APP_FIXED_MAN),
				requestLists, params);
		if (!request) {
			Log.i(TAG, "requestAssetList request failed!");
		}

	}

	/**
	 * 获取数据.并解析返回的消息
	 */
	private Handler mHandler = new Handler() {
		// Only message code 51 with an AssetList payload is handled; replies that carry a nonzero
		// subarrayId are ignored here, because rows handle their own replies.
		public void handleMessage(android.os.Message msg) {
			// 控制返回数据的回调机制
			if (msg.what == 51
					&& msg.obj instanceof AssetList) {
				AssetList assetList = (AssetList) msg.obj;
				if (assetList.getSubarrayId() == 0) {
					parseSubarrayList(assetList);
				}
			}
		};
	};

	/**
	 * Parse Subarray List.
	 * 
	 * @param assetList
	 */
	private void parseSubarrayList(AssetList assetList) {
		// Non-OK codes are only logged, so the list stays as onResume left it, which is empty.
		if (assetList.getRetCode().equals(ServerRet.OK)) {
			mAssetIdInfos = assetList.getSubarrayList();
			// A null array returns before the clear, leaving whatever rows are already shown.
			if (mAssetIdInfos == null) {
				Log.i(TAG, "parseSubarrayList. mAssetIdInfos is null.");
				return;
			}
			mAssetInfoList.clear();
			
			Log.i(TAG, "parseSubarrayList. mAssetIdInfos.length=" + mAssetIdInfos.length);
			
			AssetSubarryInfo subarrayInfo = null;
			
			for (int i = 0; i < mAssetIdInfos.length; i++) {
				AssetIdInfo assetDevIdInfo = mAssetIdInfos[i];
				// Each row takes the reply's shared update time and the asset's name and id; the
				// four trailing values start at 0.
				subarrayInfo = new AssetSubarryInfo(assetList.getUpdataTime(), assetDevIdInfo.getAssetName(), 
						assetDevIdInfo.getAssetId(), 0, 0, 0, 0);
				mAssetInfoList.add(subarrayInfo);
			}
			// setData also clears the adapter's cached views, so every row is rebuilt and fetches
			// its status again.
			mSubarrayAdapter.setData(mAssetInfoList);
		} else {
			Log.i(TAG, "parseSubarrayList. Server return error.");
		}

	}

	/**
	 * 重新请求子阵列表
	 */
	private void updateData() {
		// stationId
		String stationId = LocalData.getInstance().getStationId();
		getSubarrayData(stationId, mAreaId, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * mAlarmViewMap keeps one view per position and ignores convertView. Each row therefore keeps
	 * its own ViewHolder, which the asynchronous reply handlers in getView write into.
	 */
	private class SubarrayAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private List<AssetSubarryInfo> mList;
		private HashMap<Integer, View> mAlarmViewMap;

		public SubarrayAdapter(Context context, List<AssetSubarryInfo> list) {
			this.mContext = context;
			this.mList = list;
			this.mInflater = LayoutInflater.from(context);
			this.mAlarmViewMap = new HashMap<Integer, View>();
		}

		private void setData(List<AssetSubarryInfo> list) {
			this.mList = list;
			// Positions may map to different subarrays after new data, so cached views must be
			// dropped before notifying.
			mAlarmViewMap.clear();
			notifyDataSetChanged();
		}

		public final class ViewHolder {
			public TextView assetName;
			public ImageView assetRegist;
			public ImageView assetState;
			public TextView assetPlanningCount;
			public TextView assetInstalledCount;
			public RelativeLayout assetInverterEntry;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final AssetSubarryInfo info = mList.get(position);
			final ViewHolder holder;
			// The first build of a position inflates and caches the view; later calls reuse the
			// cached view and read its holder from the tag.
			if (mAlarmViewMap.get(position) == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.listitem_asset_subarray, null);
				holder.assetName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.assetRegist = (ImageView) convertView
						.findViewById(R.id.iv_entry_esn);
				holder.assetState = (ImageView) convertView
						.findViewById(R.id.iv_state);
				holder.assetPlanningCount = (TextView) convertView
						.findViewById(R.id.tv_plan_count);
				holder.assetInstalledCount = (TextView) convertView
						.findViewById(R.id.tv_installed_count);
				holder.assetInverterEntry = (RelativeLayout) convertView
						.findViewById(R.id.rlyt_entry);
				convertView.setTag(holder);
				mAlarmViewMap.put(position, convertView);
			} else {
				convertView = mAlarmViewMap.get(position);
				holder = (ViewHolder) convertView.getTag();
			}
			// Every getView call sends a request for this row's subarray, so scrolling a row back
			// into view or refreshing the list requests its status again.
			Map<String, String> requestLists = new HashMap<String, String>();

			requestLists.put("areaId", String.valueOf(mAreaId));
			requestLists.put("subarrayId",
					String.valueOf(info.getSubarryId()));

			boolean request = mAssetMgr
					.requestAssetList(
							new Handler() {
								public void handleMessage(
										android.os.Message msg) {

									if (msg.obj instanceof AssetList) {
										AssetList assetList = (AssetList) msg.obj;
										// 控制返回数据的回调机制
										if (ServerRet.OK == assetList
												.getRetCode()) {
											// An OK reply fills the counts from the inverter list
											// and the ESN state from the DAU list.
											int planNum = 0;
											int installedNum = 0;
											AssetIdInfo[] inverterInfos = null;
											inverterInfos = assetList
													.getInverterList();
											if (inverterInfos != null) {
												// The planned count is simply the number of
												// inverters returned.
												planNum = inverterInfos.length;
												holder.assetPlanningCount
														.setText(planNum + ""); // 规划的逆变器数量
												Log.i(TAG,
														"requestAssetList. PlanNum is: "
																+ planNum);

												// Starts from the planned count and subtracts each
												// inverter whose ESN is empty or "null". For
												// example, 5 inverters with 2 empty ESNs show
												// planned 5 and installed 3. With 0 inverters the
												// installed text is not set.
												if (planNum > 0) {// 计算已安装的逆变器数量
													for (int i = 0; i < inverterInfos.length; i++) {
														if (isESNEntry(inverterInfos[i]
																.getAssetESN())) {
															planNum--;
														}
													}

													installedNum = planNum; // 已安装的逆变器数
													Log.i(TAG,
															"requestAssetList. InstalledNum is: "
																	+ installedNum);

													holder.assetInstalledCount
															.setText(installedNum
																	+ "");
												}

											}

											// dauArray stays null when the reply has no DAU list;
											// handleSubarryEsn treats that the same as an empty
											// list.
											AssetDauInfo[] dauArray = null;
											AssetIdInfo[] dauDevIdInfos = assetList
													.getDauList();
											if (dauDevIdInfos != null) {
												int dauLength = dauDevIdInfos.length;
												dauArray = new AssetDauInfo[dauLength];
												for (int i = 0; i < dauLength; i++) {
													AssetIdInfo assetDevIdInfo = dauDevIdInfos[i];
													AssetDauInfo dauInfo = new AssetDauInfo(
															assetDevIdInfo
																	.getAssetName(),
															assetDevIdInfo
																	.getAssetId(),
															assetDevIdInfo
																	.getAssetESN());

													dauArray[i] = dauInfo;
												}
											}
											handleSubarryEsn(holder, dauArray);

										} else if (ServerRet.CLIENT_ABORT_REQUEST == assetList
												.getRetCode()) {
											Log.i(TAG,
													"assetList CLIENT_ABORT_REQUEST");
										} else {
											Log.i(TAG,
													"requestAssetList. Server return error: "
															+ assetList.getRetCode()
															+ ", subarrayId=" + info.getSubarryId());
											// Server errors for a row clear isToastShow.
											if (isToastShow) {
												isToastShow = false;
											}
										}
									}
								}
							},
							mSvrVarietyLocalData
									.getIP(AuthRightType.APP_FIXED_MAN),
							requestLists, params);
			if (!request) {
				Log.i(TAG, "requestAssetList request failed! subarrayId="
						+ info.getSubarryId());
				if (isToastShow) {
					isToastShow = false;
				}
			}

			// The name is set right away; the counts and icons arrive later in the reply handler.
			holder.assetName.setText(info.mSubarryName);
			// Opens the inverter list for this subarray, passing the station, area, subarray id
			// and name that AssetInverterListActivity reads.
			holder.assetInverterEntry.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG,"资产管理逆变器列表界面加载，当前时间："+System.currentTimeMillis());
					Intent intent = new Intent(AssetSubarrayListActivity.this,
							AssetInverterListActivity.class);
					intent.putExtra("stationId", getStationId());
					intent.putExtra("areaId", getAreaId());
					intent.putExtra("subarrayId", info.mSubarryId);
					intent.putExtra("ASSET_NAME", info.mSubarryName);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Uses only the first DAU. It picks one of three states: a local unreported record with an
		 * ESN means "wait for report"; an empty server ESN means "wait for regist"; otherwise the
		 * row shows "ready". With no DAU at all, a click only shows a toast.
		 */
		private void handleSubarryEsn(final ViewHolder holder,
				final AssetDauInfo[] dauInfos) {
			Log.d(TAG,"资产管理子阵列表加载，当前时间："+System.currentTimeMillis());
			if (dauInfos == null || dauInfos.length == 0) {
				Log.i(TAG, "handleSubarryEsn: There is no dau");

				holder.assetRegist
						.setImageResource(R.drawable.ic_asset_subarray_no_esn);
				holder.assetState
						.setImageResource(R.drawable.ic_asset_wait_for_regist);
				holder.assetRegist.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(mContext, R.string.no_dau,
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				Log.i(TAG, "handleSubarryEsn: queryAssetFromUnReportedDB: duaID="
						+ dauInfos[0].getDauId());
				// Looks up an ESN captured on the device for this DAU id that has not yet been
				// reported to the server.
				final AssetDeviceData devData = mAssetDatabase
						.queryAssetFromUnReportedDB(mContext,
								dauInfos[0].getDauId());
				// A local record with a real ESN takes priority over the server's ESN when
				// choosing the state.
				if (devData != null && !isESNEntry(devData.getEsnCode())) {
					Log.i(TAG, "handleSubarryEsn: local exsit esn, need reported");
					
					holder.assetRegist
							.setImageResource(R.drawable.ic_asset_subarray_no_esn);
					holder.assetState
							.setImageResource(R.drawable.ic_asset_wait_for_report);
					// A long click reopens capture for the DAU so the stored ESN can be captured
					// again.
					holder.assetRegist
							.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									Intent intent = new Intent(mContext,
											AssetsCaptureActivity.class);
									intent.putExtra("assets_info", dauInfos[0]);
									mContext.startActivity(intent);
									return true;
								}
							});
					holder.assetRegist
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Log.d(TAG,"资产管理数采ESN上报，当前时间："+System.currentTimeMillis());
									// Reports just this one DAU id.
									LinkedList<Long> list = new LinkedList<Long>();
									list.add(dauInfos[0].getDauId());
									AssetReportControl control = new AssetReportControl();
									control.startReport(mContext, list,
											new IAssetReportListener() {

												@Override
												public void onDeletefromDatabase(
														long deviceId,
														boolean result) {
													Log.i(TAG,
															"dau reported. deviceId:"
																	+ deviceId
																	+ ",onDeletefromDatabase: success");
												}

												@Override
												public void onReportStarted() {
													Log.i(TAG,
															"dau reported. onReportStarted");
												}

												@Override
												public void onReportFinished(
														AssetReportResults results) {
													Log.d(TAG,"资产管理数采ESN上报完成刷新界面，当前时间："+System.currentTimeMillis());
													Log.i(TAG,
															"dau reported. onReportFinished");
													Resources resource = mContext
															.getResources();
													// A nonzero count of unreported assets means the
													// report failed; zero shows success and refreshes.
													if (results
															.getResultUnReportedAssetNum() != 0) {
														Log.i(TAG,
																"dau reported. onReportFinished, reported failed");
														Toast.makeText(
																mContext,
																resource.getString(R.string.entry_fail),
																Toast.LENGTH_SHORT)
																.show();
													} else {
														Log.i(TAG,
																"dau reported. onReportFinished, reported successed");
														Toast.makeText(
																mContext,
																resource.getString(R.string.entry_success),
																Toast.LENGTH_SHORT)
																.show();
														// Re-requests the subarray list so the row can move
														// from "wait for report" to its server-side state.
														updateData();
													}
												}

												@Override
												public void onDataQuery(
														long deviceId,
														boolean result) {
												}

												@Override
												public void onReport(
														long deviceId,
														boolean result) {
													Log.i(TAG,
															"dau reported. deviceId:"
																	+ deviceId
																	+ ",onReport: success");
												}
											});
								}
							});
				} else if (isESNEntry(dauInfos[0].mDauEsn)) {
					Log.i(TAG, "handleSubarryEsn: server has no esn, need regist");
					
					holder.assetRegist
							.setImageResource(R.drawable.ic_asset_subarray_no_esn);
					holder.assetState
							.setImageResource(R.drawable.ic_asset_wait_for_regist);
					holder.assetRegist
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											AssetSubarrayListActivity.this,
											AssetsCaptureActivity.class);
									intent.putExtra("assets_info", dauInfos[0]);
									startActivity(intent);
								}
							});
				} else {
					// The server already holds an ESN; only a long click opens capture, so a plain
					// tap does not start a new capture.
					Log.i(TAG, "handleSubarryEsn: server has esn, it's ok");
					
					holder.assetRegist
							.setImageResource(R.drawable.ic_asset_data_coll);
					holder.assetState
							.setImageResource(R.drawable.ic_asset_ready);
					holder.assetRegist
							.setOnLongClickListener(new OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									Intent intent = new Intent(mContext,
											AssetsCaptureActivity.class);
									intent.putExtra("assets_info", dauInfos[0]);
									mContext.startActivity(intent);
									return true;
								}
							});
				}
			}
		}
	}

	/**
	 * Returns true when the ESN is missing: null, empty, or the literal text "null". For example,
	 * "" and "null" give true and "ABC" gives false.
	 */
	private boolean isESNEntry(String esn) {
		return TextUtils.isEmpty(esn) || "null".equals(esn);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
