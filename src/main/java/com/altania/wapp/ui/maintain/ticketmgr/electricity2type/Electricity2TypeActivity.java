package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessTypeRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.maintain.ticketmgr.TicketmgrSearchActivity;
import com.altania.wapp.ui.maintain.ticketmgr.TicketmgrType;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Electricity2TypeActivity extends Activity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "Electricity2TypeActivity";
	private Context mContext;
	private LocalData mLocalData;
	private LinearLayout mListEmpty;
	private TextView mTextEmpty;
	private TextView mTitle;
	private ImageView mBack;
	/**
	 * Pages accumulate in these two lists, which the adapters display; a page-1 reply clears the
	 * matching list before new rows are added.
	 */
	private List<Elec2TypeTicketTodoObj> mElecTypeTodoList;
	private List<Elec2TypeTicketDoneObj> mElecTypeDoneList;
	private ElectricityTypeTodoAdapter etTodoAdapter;
	private ElectricityTypeDoneAdapter etDoneAdapter;
	private ListView mElec2TypeListView;
	private TicketmgrType mTicketmgrType = TicketmgrType.TODO;
	private ImageView mSelect;
	private CustomProgressDialogManager mCustomProgressDialogManager;
	private Elec2TypeTicketTodoObj mTodoObj;
	/**
	 * Filter values returned by the search screen; both stay null until a search result arrives
	 * and are passed unchanged into every ticket request.
	 */
	private String mProcDefNameQueryInfo = null;
	private String mTaskNameQueryInfo = null;
	/**
	 * Also the load-more threshold: a reply with fewer rows than this switches the pull frame to
	 * refresh-only mode.
	 */
	private final static int PAGE_SIZE = 20;
	/**
	 * 1-based page index read when a ticket request is built; load-more increments it, while
	 * pull-down and onResume reset it to 1.
	 */
	private int mCurrentPageNumber = 1;
	private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr;
	private static final int REQUEST_CODE = 0;
	private PtrClassicFrameLayout ptrFrameLayout;
	private PtrClassicDefaultHeader mPtrClassicHeader;
	private PtrClassicDefaultFooter mPtrClassicFooter;
    private OperationMgr mOperationMgr;
    private StationInfoList stationInfoList;
    /**
     * Set by each successful station-list reply; ticket requests are sent only while this is true.
     */
    private boolean hasThis = false;
    private String stationId = null;
    /**
     * The station passed in the launching intent; when present it overrides the station stored in
     * LocalData.
     */
    private String stationIdForTicket = null;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticketmgr_electricity_2_type);
		mContext = this;
		mBack = (ImageView) findViewById(R.id.iv_ticketmgr_back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.iv_ticketmgr_title);
		mTitle.setText(getResources().getString(R.string.todo_list));
		mListEmpty = (LinearLayout) findViewById(R.id.llyt_elec_2_type_empty);
		mElec2TypeListView= (ListView) findViewById(R.id.elec_2_type_list);
		mElec2TypeListView.setOnItemClickListener(this);
		mTextEmpty = (TextView) findViewById(R.id.tv_elec_2_type_empty);
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);

		// header
		mPtrClassicHeader = new PtrClassicDefaultHeader(this);
		mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
		ptrFrameLayout.setHeaderView(mPtrClassicHeader);
		ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

		// footer
		mPtrClassicFooter = new PtrClassicDefaultFooter(this);
		mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
		ptrFrameLayout.setFooterView(mPtrClassicFooter);
		ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

		// Both checks test the list view itself rather than the content view passed in, so pulling
		// only starts when the list is scrolled to its top or bottom.
		ptrFrameLayout.setPtrHandler(new PtrHandler2() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mElec2TypeListView, header);
			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mElec2TypeListView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The page is advanced before the request goes out, because the ticket request
				// reads mCurrentPageNumber only after the station-list reply arrives.
				mCurrentPageNumber++;
				requestStationList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pulling down reloads from page 1. Only page 1 clears the shown list in the parse
				// methods.
				mCurrentPageNumber = 1;
				requestStationList();
			}
		});
		// The lists are created before the adapters, which are built around these same list
		// objects.
		mElecTypeTodoList = new ArrayList<Elec2TypeTicketTodoObj>();
		mElecTypeDoneList = new ArrayList<Elec2TypeTicketDoneObj>();
		mSelect = (ImageView) findViewById(R.id.iv_select);
		mSelect.setOnClickListener(this);
		mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
		mLocalData = LocalData.getInstance();
		etTodoAdapter = new ElectricityTypeTodoAdapter(mContext, mElecTypeTodoList);
		etDoneAdapter = new ElectricityTypeDoneAdapter(mContext, mElecTypeDoneList);
		mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        mOperationMgr = OperationMgr.getInstance();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the station extra of the newest launch
        // rather than the first one.
        setIntent(intent);
    }

    @Override
	protected void onResume() {
		super.onResume();
		Utils.umengOnResume(this);
		// The extra key contains spaces; the sender has to use exactly this string.
		stationIdForTicket = getIntent().getStringExtra("stationId for ticket");
		if (stationIdForTicket != null) {
			Log.i(TAG, "stationId for ticket is not null : " + stationIdForTicket);
			stationId = stationIdForTicket;
		} else {
			stationId = LocalData.getInstance().getStationId();
		}
		// The dialog stays up across the whole station-list and ticket-request chain; the parse
		// methods or the failure paths dismiss or decrease it.
		mCustomProgressDialogManager.show();
		requestStationList();
		// The reset follows the send because the page number is read later, when the reply is
		// handled in doRefresh.
		mCurrentPageNumber = 1;
	}

	private void getElec2TypeTicketTodoObjList(final String procDefName, final String taskName) {
		mSelect.setClickable(false);
		Log.d(TAG, "getElec2TypeTicketTodoList start:" + System.currentTimeMillis());
		String mAssignee = mLocalData.getLoginUserName();
		String url = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
		Log.i(TAG, "getElec2TypeTicketTodoList url=" + url + ", mAssignee=" + mAssignee
				+ ", mProcDefNameQueryInfo=" + procDefName
				+ ", mTaskNameQueryInfo=" + taskName + ", mCurrentPageNumber="
				+ mCurrentPageNumber + ", PAGE_SIZE=" + PAGE_SIZE);
		Elec2TypeTicketTodoReq req = new Elec2TypeTicketTodoReq(mAssignee, procDefName, taskName, mCurrentPageNumber, PAGE_SIZE, stationId, null, null);
		boolean bSendSuc = mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, url, req, null);
		if (!bSendSuc) {
			mSelect.setClickable(true);
			if (mCustomProgressDialogManager != null) {
				mCustomProgressDialogManager.dismiss();
			}
			mTextEmpty.setText(getResources().getString(R.string.no_todo));
		}
	}

	private void getElec2TypeTicketDoneObjList(final String procDefName, final String taskName) {
		mSelect.setClickable(false);
		Log.d(TAG, "getElec2TypeTicketDoneList start:" + System.currentTimeMillis());
		String mAssignee = mLocalData.getLoginUserName();
		String url = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
		Log.i(TAG, "getElec2TypeTicketDoneObjList url=" + url + ", mAssignee="
				+ mAssignee + ", mProcDefNameQueryInfo=" + procDefName
				+ ", mTaskNameQueryInfo=" + taskName + ", mCurrentPageNumber="
				+ mCurrentPageNumber + ", mPageSize=" + PAGE_SIZE);
		Elec2TypeTicketDoneReq req = new Elec2TypeTicketDoneReq(mAssignee, procDefName, taskName, mCurrentPageNumber, PAGE_SIZE, stationId, null,
				null);
		boolean bSendSuc = mElec2TypeTicketMgr.getElec2TypeTicketDoneObjList(mHandler, url, req);
		if (!bSendSuc) {
			mSelect.setClickable(true);
			if (mCustomProgressDialogManager != null) {
				mCustomProgressDialogManager.dismiss();
			}
			mTextEmpty.setText(getResources().getString(R.string.no_done));
		}
	}

	private void parseElec2TypeTicketTodoRet(
			final Elec2TypeTicketTodoRet todoTicketRet) {
		Log.d(TAG, "getElec2TypeTicketTodoList end:" + System.currentTimeMillis());
		// Starting from an empty list means an error or zero-total reply leaves size 0, below
		// PAGE_SIZE, so load-more is turned off.
		List<Elec2TypeTicketTodoObj> todoList = new ArrayList<Elec2TypeTicketTodoObj>();
		if(mCurrentPageNumber == 1) {
			mElecTypeTodoList.clear();
		}
		if (ServerRet.OK == todoTicketRet.getmServerRet()) {
			if (todoTicketRet.getmTotal() != 0) {
				mListEmpty.setVisibility(View.GONE);
				todoList = todoTicketRet.getmListTicketTodoRet();

				// Only the first page is scanned for the newest start time, since the server's
				// first page is what refresh shows.
				if(mCurrentPageNumber == 1 && todoList != null && !todoList.isEmpty()) {
					parsetodoObjList(todoList);
					Log.i(TAG, "parseElec2TypeTicketTodoRet. The todoList's size is"
							+ todoList.size());
				}
				mElecTypeTodoList.addAll(todoList);
				Log.i(TAG, "add todoList to mElecTypeTodoList");
			} else {
				mListEmpty.setVisibility(View.VISIBLE);
				mTextEmpty.setText(getResources().getString(R.string.no_todo));
			}
		} else {
			Log.i(TAG, "parseElec2TypeTicketTodoRet. "
					+ todoTicketRet.getmServerRet().getMessage());
		}
		if (mCustomProgressDialogManager != null) {
			mCustomProgressDialogManager.dismiss();
		}
		mSelect.setClickable(true);
		etTodoAdapter.setData(mElecTypeTodoList);
		etTodoAdapter.notifyDataSetChanged();
		if (mElec2TypeListView.getAdapter() != etTodoAdapter) {
			mElec2TypeListView.setAdapter(etTodoAdapter);
		}
		mElec2TypeListView.setOnItemClickListener(this);

		ptrFrameLayout.refreshComplete();
		// Example: page 1 returns 20 rows, so the mode is BOTH and the user can pull up for page
		// 2; page 2 returns 7, so the mode becomes REFRESH and no further page can be requested.
		if(todoList != null) {
			if(todoList.size() < PAGE_SIZE) {
				ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
			} else {
				ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
			}
		}
		// Only a fresh first page scrolls back to the top; appended pages keep the user's scroll
		// position.
		if (mCurrentPageNumber == 1) {
			mElec2TypeListView.setSelection(0);
		}
	}

	/**
	 * Finds the greatest task start time in the list and saves it to LocalData if none is saved or
	 * the saved one is smaller. The comparison is lexicographic on the strings, so it orders times
	 * only if they share one fixed-width format. Example: start times "09:30", "10:05" and "08:00"
	 * give "10:05". A saved "09:45" compares lower, so it is replaced.
	 */
	private void parsetodoObjList(List<Elec2TypeTicketTodoObj> list) {
		int size = list.size();
		String latestTime = null;
		String taskStartTimeTmp = null;

		LocalData localData = LocalData.getInstance();
		if(size != 0) {
			latestTime = list.get(0).getmTaskStartTime();
			for (Elec2TypeTicketTodoObj obj : list) {
				taskStartTimeTmp = obj.getmTaskStartTime();
				if(taskStartTimeTmp.compareTo(latestTime) > 0) {
					latestTime = taskStartTimeTmp;
				}
			}
			String locallatestTicketTime = LocalData.getInstance().getLatestTicketTime();
			if(locallatestTicketTime == null || locallatestTicketTime.compareTo(latestTime) < 0) {
				localData.setLatestTicketTime(latestTime);
			}
		}
	}

	private void parseElec2TypeTicketDoneRet(
			final Elec2TypeTicketDoneRet doneTicketRet) {
		Log.d(TAG, "getElec2TypeTicketDoneList end:" + System.currentTimeMillis());

		List<Elec2TypeTicketDoneObj> doneList = new ArrayList<Elec2TypeTicketDoneObj>();
		if(mCurrentPageNumber == 1) {
			mElecTypeDoneList.clear();
		}
		if (ServerRet.OK == doneTicketRet.getmServerRet()) {
			if (doneTicketRet.getmTotal() != 0) {
				mListEmpty.setVisibility(View.GONE);
				doneList = doneTicketRet.getmListTicketDoneRet();
				mElecTypeDoneList.addAll(doneList);
				Log.i(TAG, "parseElec2TypeTicketDoneRet. The doneList's size is"
						+ doneList.size());
			} else {
				mListEmpty.setVisibility(View.VISIBLE);
				mTextEmpty.setText(getResources().getString(R.string.no_done));
			}
		} else {
			Log.i(TAG, "parseElec2TypeTicketTodoRet. "
					+ doneTicketRet.getmServerRet().getMessage());
		}
		mSelect.setClickable(true);
		if (mCustomProgressDialogManager != null) {
			mCustomProgressDialogManager.dismiss();
		}
		etDoneAdapter.setData(mElecTypeDoneList);
		etDoneAdapter.notifyDataSetChanged();
		if (mElec2TypeListView.getAdapter() != etDoneAdapter) {
			mElec2TypeListView.setAdapter(etDoneAdapter);
		}
		mElec2TypeListView.setOnItemClickListener(null);//on done list don't go to detail
		ptrFrameLayout.refreshComplete();

		if(doneList.size() < PAGE_SIZE) {
			ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
		} else {
			ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
		}
		if (mCurrentPageNumber == 1) {
			mElec2TypeListView.setSelection(0);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// The current list type goes to the search screen, which returns the chosen type and
		// filters to onActivityResult.
		case R.id.iv_select:
			Intent intent = new Intent(mContext, TicketmgrSearchActivity.class);
			intent.putExtra("TICKETMGR_TYPE",
					mTicketmgrType);
			startActivityForResult(intent, REQUEST_CODE);
			break;

		case R.id.iv_ticketmgr_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Only stores the returned filters and list type; no request is sent here. Android calls
	 * onResume right after this on return, which reloads the list with the new values. An intent
	 * missing a filter extra sets that filter back to null.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && data != null) {
			mProcDefNameQueryInfo = data
					.getStringExtra("procDefNameQueryInfo");
			mTaskNameQueryInfo = data
					.getStringExtra("taskNameQueryInfo");
			TicketmgrType ticketmgrType = (TicketmgrType) data
					.getSerializableExtra("TICKETMGR_TYPE");

			Log.i(TAG, "onActivityResult. mProcDefNameQueryInfo="
					+ mProcDefNameQueryInfo + ", mTaskNameQueryInfo="
					+ mTaskNameQueryInfo + ", ticketmgrType=" + ticketmgrType);
			if (ticketmgrType != null) {
				switch (ticketmgrType) {
				case TODO:
					mTicketmgrType = TicketmgrType.TODO;
					break;
				case DONE:
					mTicketmgrType = TicketmgrType.DONE;
					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		Log.d(TAG, "跳转待办事宜执行界面，当前时间：" + System.currentTimeMillis());
		Object inObj = mElec2TypeListView.getItemAtPosition(position);
		if (inObj instanceof Elec2TypeTicketTodoObj) {
			mTodoObj = (Elec2TypeTicketTodoObj) inObj;
			String url = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp(
					"xmpp_kpi710_key"));
			Log.i(TAG, "getElec2TypeTicketProcessTypephase url=" + url);
			boolean bSendSuc = mElec2TypeTicketMgr
					.getElec2TypeTicketProcessTypephase(mHandler, url,
							mTodoObj.getmProcDefKey(),
							mTodoObj.getmTaskDefKey());
			// The dialog is shown and then dismissed at once when the send fails; on success the
			// 603 handler dismisses it.
			mCustomProgressDialogManager.show();
			if (!bSendSuc) {
				mCustomProgressDialogManager.dismiss();
			}
		}
	}

	/**
	 * Maps the ticket's process phase to the activity that handles it. WRITE and UNDEFINE only
	 * show a toast and do not navigate. A non-OK reply is only logged.
	 */
	private void parseElec2TypeTicketProcessTypeRet(
			final Elec2TypeTicketProcessTypeRet ticketProcessTypeRet) {
		Intent intent = new Intent();

		if (ServerRet.OK == ticketProcessTypeRet.getmServerRet()) {
			Log.i(TAG,
					"parseElec2TypeTicketProcessTypeRet. The process is: "
							+ ticketProcessTypeRet.getElec2TypeTicketProcessTypeEnum().getDescription());
			switch (ticketProcessTypeRet.getElec2TypeTicketProcessTypeEnum()) {
			case SIGN:
				intent.setClass(mContext, SignTicketTwoActivity.class);
				doProcessTypephase(intent);
				break;
			case PERMIT:
				intent.setClass(mContext, PermitTicketTwoActivity.class);
				doProcessTypephase(intent);
				break;
			case PERMITCHARGE:
				intent.setClass(mContext, PermitChargeTicketTwoActivity.class);
				doProcessTypephase(intent);
				break;
			case FINALPERMIT:
				intent.setClass(mContext, FinalPermitTicketTwoActivity.class);
				doProcessTypephase(intent);
				break;
			case FINALPERMITCHARGER:
				intent.setClass(mContext,
						FinalPermitChargerTicketTwoActivity.class);
				doProcessTypephase(intent);
				break;
			case WRITE:
				Toast.makeText(mContext, R.string.unable_writeTicketTwo,
						Toast.LENGTH_LONG).show();
				break;
			case UNDEFINE:
				Toast.makeText(mContext, R.string.operationFailed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} else {
			Log.i(TAG, "parseElec2TypeTicketProcessTypeRet: "
					+ ticketProcessTypeRet.getmServerRet().getMessage());
		}
	}

	/**
	 * Passes the tapped ticket's business key, process instance, task id and assignee in a bundle
	 * under "ELEC_TYPE_DATA". SINGLE_TOP reuses the target activity if it is already on top of the
	 * stack instead of stacking a second copy.
	 */
	private void doProcessTypephase(Intent intent) {
		Bundle bundle = new Bundle();
		bundle.putString("businessKey", mTodoObj.getmBusinessKey());
		bundle.putString("procInsId", mTodoObj.getmProcInsId());
		bundle.putString("taskId", mTodoObj.getmTaskId());
		bundle.putString("assignee", mTodoObj.getmAssignee());
		intent.putExtra("ELEC_TYPE_DATA", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

    /**
     * Handles each reply by its message code. It checks the payload type first and silently
     * ignores a message whose payload has the wrong type. Because it is created with the activity,
     * replies run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
		public void handleMessage(final Message msg) {

            switch (msg.what) {
                case 601:
                    if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                        Elec2TypeTicketTodoRet todoTicketRet = (Elec2TypeTicketTodoRet) msg.obj;
                        parseElec2TypeTicketTodoRet(todoTicketRet);
                    }
                    break;
                case 602:
                    if (msg.obj instanceof Elec2TypeTicketDoneRet) {
                        Elec2TypeTicketDoneRet doneTicketRet = (Elec2TypeTicketDoneRet) msg.obj;
                        parseElec2TypeTicketDoneRet(doneTicketRet);
                    }
                    break;
                case 603:
                    if (msg.obj instanceof Elec2TypeTicketProcessTypeRet) {
                        mCustomProgressDialogManager.dismiss();
                        Elec2TypeTicketProcessTypeRet ticketProcessTypeRet = (Elec2TypeTicketProcessTypeRet) msg.obj;
                        parseElec2TypeTicketProcessTypeRet(ticketProcessTypeRet);
                    }
                    break;
                case 409:
                    if (msg.obj instanceof StationInfoList) {
                        stationInfoList = (StationInfoList) msg.obj;
                        if (ServerRet.OK == stationInfoList.getRetCode()) {
                            hasThis = false;
                            // Example: stationId "S2" against stations S1 and S2 gives hasThis
                            // true. A null stationId never matches, so the no-right message is
                            // shown.
                            for (StationInfoList.StationBean station : stationInfoList.getStationList()) {
                                if (station.getsId().equals(stationId)) {
                                    hasThis = true;
                                }
                            }
                            doRefresh();
                        } else {
                            // When the station-list call fails, the pull animation is stopped and
                            // the dialog count lowered, and no ticket request is made.
                            ptrFrameLayout.refreshComplete();
                            mCustomProgressDialogManager.decrease();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Second step of every load: it sets the title for the current list type, then requests that
     * list only if the station check passed. Otherwise it lowers the dialog count and shows the
     * no-right text, rendered from HTML.
     */
    private void doRefresh() {
        switch (mTicketmgrType) {
            case TODO:
                mTitle.setText(getResources().getString(R.string.todo_list));
                if (hasThis) {
                    getElec2TypeTicketTodoObjList(mProcDefNameQueryInfo, mTaskNameQueryInfo);
                } else {
                    mCustomProgressDialogManager.decrease();
                    mTextEmpty.setText(Html.fromHtml(getResources().getString(R.string.no_right)));
                }

                break;
            case DONE:
                mTitle.setText(getResources().getString(R.string.done_list));
                if (hasThis) {
                    getElec2TypeTicketDoneObjList(mProcDefNameQueryInfo, mTaskNameQueryInfo);
                } else {
                    mCustomProgressDialogManager.decrease();
                    mTextEmpty.setText(Html.fromHtml(getResources().getString(R.string.no_right)));
                }
                break;
            default:
                break;
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		Utils.umengOnPause(this);
		// Cancels the ticket manager's pending tasks while the screen is hidden; onResume starts
		// the whole chain again from the station list.
		Elec2TypeTicketMgrImpl.getInstance().cancelAllTask();
	}

	@Override
	protected void onDestroy() {
		// The dialog manager is dismissed only while it is showing.
		if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
			mCustomProgressDialogManager.dismiss();
		}
		super.onDestroy();
	}

    /**
     * First step of every load, from onResume, pull-down and pull-up. It asks for the login user's
     * station list, and the reply arrives as message 409 and leads to doRefresh. A failed send
     * only dismisses the dialog, so no ticket request follows.
     */
    public void requestStationList() {
        String url = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp(
                "xmpp_kpi710_key"));

        OptMsgHead optMsgHead = new OptMsgHead(ReqType.STATION_INFO_LIST,
                StatisticUnit.YEAR, System.currentTimeMillis());
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", LocalData.getInstance().getLoginUserName());
        optMsgHead.setOptionalParam(map);
        boolean bSendSuc = mOperationMgr.request(mHandler, url, optMsgHead);
        if (!bSendSuc) {
            mCustomProgressDialogManager.dismiss();
        }
    }
}
