/*
 * Lists pending fault to-do items for one station or for all stations, with pull-down refresh and
 * pull-up paging. onResume and each pull gesture call requestTodoList, which sends a paged request
 * through Elec2TypeTicketMgrImpl. The answer arrives on mHandler, which turns each returned ticket
 * into an ItemEntity and passes the list to the adapter. refreshState and mCurrentPageNumber are
 * shared by the pull handler and mHandler: a pull-down resets to page 1 and its reply replaces the
 * rows, while a pull-up moves to the next page and its reply is appended. Tapping a row opens
 * DefectDetailActivity with that row's business key.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.defects.picker.DefectTodoListAdapter;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class DefectTodoList extends Activity{
	private ImageView backView;
	private ImageView menuView;
	private TextView title;
	private PtrClassicDefaultHeader mPtrClassicHeader;
	private PtrClassicDefaultFooter mPtrClassicFooter;
	private PtrClassicFrameLayout ptrFrameLayout;
	private ListView listView;
	private RelativeLayout emptyView;

	private DefectTodoListAdapter adapter;
	private List<ItemEntity> itemEntityList;
	public static final int PULL_DOWN_TO_REFRESH = 0;// code for refresh when pull down 
	public static final int PULL_UP_TO_REFRESH = 1;// code for refresh when pull up
	/**
	 * Number of items asked for in every request.
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * Set by the pull handler before each request and read when the reply arrives, to choose
	 * between replacing and appending rows.
	 */
	private int refreshState = PULL_DOWN_TO_REFRESH;
	/**
	 * 1-based page number sent with the next request.
	 */
	private int mCurrentPageNumber = 1;
	private String stationId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defect_todo_list);
		backView = (ImageView)findViewById(R.id.iv_back);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DefectTodoList.this.finish();
			}
		});
		menuView = (ImageView)findViewById(R.id.btn_right);
		menuView.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.defect_todo_list));
		emptyView = (RelativeLayout) findViewById(R.id.ll_empty);
		listView = (ListView)findViewById(R.id.pull_to_refresh_lv);
		ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
		
		// add header
		mPtrClassicHeader = new PtrClassicDefaultHeader(this);
		mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
		ptrFrameLayout.setHeaderView(mPtrClassicHeader);
		ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
		
		// add footer
		mPtrClassicFooter = new PtrClassicDefaultFooter(this);
		mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
		ptrFrameLayout.setFooterView(mPtrClassicFooter);
		ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

		ptrFrameLayout.setPtrHandler(new PtrHandler2() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {				
				mCurrentPageNumber = 1;		
				refreshState = PULL_DOWN_TO_REFRESH;
				requestTodoList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Pull-down is allowed only while listView is scrolled to its top; the content
				// argument is not used.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
						listView, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// After the first page, a pull-up requests page 2, and its items are appended
				// after those already shown.
				mCurrentPageNumber++;
				refreshState = PULL_UP_TO_REFRESH;
				requestTodoList();
			}
		});
		
		itemEntityList = new ArrayList<ItemEntity>();
		adapter = new DefectTodoListAdapter(itemEntityList,DefectTodoList.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// If no address is configured for the defect right, the tap shows a tip and opens
				// nothing.
				if(TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_DEFECT))) {
					Toast.makeText(DefectTodoList.this, R.string.no_defect_right_tip, 
							Toast.LENGTH_SHORT).show();
					return ;
				}
				Intent intent = new Intent(DefectTodoList.this, DefectDetailActivity.class);
				// The business key identifies the ticket whose details are opened; the flag is
				// always true from this screen.
				intent.putExtra("id", itemEntityList.get(position).getBusinessKey());
				intent.putExtra("ifJumpFromMessageBox", true);
				startActivity(intent);
			}});		
		// Without a stationId extra, requestTodoList sends nothing.
		if(getIntent() != null){
			stationId = getIntent().getStringExtra("stationId");
		}
	}
	private void requestTodoList() {
		if(stationId != null){
			String ip = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
			// The value "allStation" selects the request form without a station id; any other
			// value is sent as the station filter.
			if(stationId.equals("allStation")){
				if(!Elec2TypeTicketMgrImpl
						.getInstance()
						.getElec2TypeTicketTodoObjList(
								mHandler,
								ip,
								new Elec2TypeTicketTodoReq(LocalData.getInstance().getLoginUserName(),null,null,mCurrentPageNumber,PAGE_SIZE,"fault",com.altania.wapp.platform.util.Utils.getConfigLanguge(this)),
								null)){
					// When the call returns false, a pull-up goes back to the previous page,
					// otherwise the rows are cleared; the refresh animation is ended here.
					if(refreshState == PULL_UP_TO_REFRESH){
						mCurrentPageNumber--;
					}else{
						itemEntityList.clear();
						adapter.setData(itemEntityList);
					}
					dismissLoadingDelay();
				}
			}else{
				if(!Elec2TypeTicketMgrImpl
						.getInstance()
						.getElec2TypeTicketTodoObjList(
								mHandler,
								ip,
								new Elec2TypeTicketTodoReq(LocalData.getInstance().getLoginUserName(),null,null,mCurrentPageNumber,PAGE_SIZE, stationId,"fault",com.altania.wapp.platform.util.Utils.getConfigLanguge(this)),
								null)){
					if(refreshState == PULL_UP_TO_REFRESH){
						mCurrentPageNumber--;
					}else{
						itemEntityList.clear();
						adapter.setData(itemEntityList);
					}
					dismissLoadingDelay();
				}
			}
		}
	}
	/**
	 * Ends the pull animation 200 ms later, on the looper of the thread that calls this.
	 */
	protected void dismissLoadingDelay() {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				ptrFrameLayout.refreshComplete();
			}
		}, 200);
	}
	
	/**
	 * Values for one list row, copied from a to-do ticket in mHandler.
	 */
	public class ItemEntity{
		String stationName;
		String defectState;
		String defectDesc;
		String time;
		String businessKey;  //用于发送请求详情的参数
		public String getBusinessKey() {
			return businessKey;
		}
		public void setBusinessKey(String businessKey) {
			this.businessKey = businessKey;
		}
		public String getStationName() {
			return stationName;
		}
		public void setStationName(String stationName) {
			this.stationName = stationName;
		}
		public String getDefectState() {
			return defectState;
		}
		public void setDefectState(String defectState) {
			this.defectState = defectState;
		}
		public String getDefectDesc() {
			return defectDesc;
		}
		public void setDefectDesc(String defectDesc) {
			this.defectDesc = defectDesc;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
	}
	/**
	 * Created while the activity is being built, so replies are handled on the main thread, where
	 * the list and adapter may be changed.
	 */
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
						// to-do list request answered
						case 601:
							// The animation is stopped first, whatever the reply holds.
							dismissLoadingDelay();
							// A pull-down reply replaces the rows, and a pull-up reply keeps them
							// and adds to the end.
							if(refreshState == PULL_DOWN_TO_REFRESH){
								itemEntityList.clear();
								adapter.setData(itemEntityList);
							}
							if (msg.obj instanceof Elec2TypeTicketTodoRet) {
								Elec2TypeTicketTodoRet mElec2TypeTicketTodoRet = (Elec2TypeTicketTodoRet) msg.obj;
								// Rows are added only for an OK result with a non-null list; any
								// other reply adds nothing.
								if (mElec2TypeTicketTodoRet.getmServerRet().equals(ServerRet.OK)) {
									if(mElec2TypeTicketTodoRet.getmListTicketTodoRet()!=null){
										int size = mElec2TypeTicketTodoRet.getmListTicketTodoRet().size();
										for(int i=0;i<size;i++){
											ItemEntity item = new ItemEntity();
											Elec2TypeTicketTodoObj elec2TypeTicketTodoObj = (Elec2TypeTicketTodoObj) mElec2TypeTicketTodoRet.getmListTicketTodoRet().get(i);
											item.setStationName(elec2TypeTicketTodoObj.getmSname());
											item.setTime(elec2TypeTicketTodoObj.getmTaskStartTime());
											item.setDefectDesc(elec2TypeTicketTodoObj.getmTaskContent());
											// The ticket's task definition key is used as the
											// row's state.
											item.setDefectState(elec2TypeTicketTodoObj.getmTaskDefKey());
											item.setBusinessKey(elec2TypeTicketTodoObj.getmBusinessKey());
											itemEntityList.add(item);
										}
										// Passes the same list the adapter was built with.
										adapter.setData(itemEntityList);
									}
								}
							}
							break;
			}
		
			
		}
		
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first start, so the first load comes from here; it reloads from page 1
		// and replaces the rows.
		mCurrentPageNumber = 1;
		refreshState = PULL_DOWN_TO_REFRESH;
		requestTodoList();
	}
}
