/*
 * Shows the maintenance-side station list as a sectioned, searchable list and hands the chosen
 * station on to SwitchOverActivity. Each onResume asks PlantInfoProviderImpl for the list through
 * mHandler, and the listener for what 510 identifies feeds the result into handleStationBean.
 * handleStationBean sorts the stations, builds the grouped list and the letter-to-position map
 * mSearch, fills the sidebar and the adapter, and loads the same stations into
 * ContactsHelperPlantList. The search box then filters through that helper. Picking a row, the
 * back icon or the back key stores a station id in LocalData, opens SwitchOverActivity and
 * finishes this screen.
 */
package com.altania.wapp.ui.maintain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantComparator;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.plant.PlantList.MaintainStationBean;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperPlantList;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.operate.center.PinnedSectionListView;
import com.altania.wapp.ui.operate.center.SlidLetters;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维护版 电站列表
 */
public class MaintainStationInfoList extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,SlidLetters.OnLetterSelect{

	// 定义该类tag
	private static final String TAG = "MaintainStationInfoListActivity";
	
	/**
	 * Set to this activity in onCreate and used as the context for the progress dialog and for
	 * inflating list rows.
	 */
	private Context mContext;
	
	//电站列表对象
	private PlantList mPlantList=null;
	/**
	 * 站点列表的比较器
	 *
	 */
	private PlantComparator mComparator = new PlantComparator();
	
	 // 电站列表ListView
    private PinnedSectionListView mListView;

	// 电站列表适配器
	private StationListAdapter mStationListAdapter;
	
	// 按电站名称排序后的站点
	private List<MaintainStationBean> mDescStationList = new ArrayList<MaintainStationBean>();
	// 按拼音进行分组的站点
	private List<MaintainStationBean> mAssistStations = new ArrayList<MaintainStationBean>();
	/** 侧边按字母分组筛选*/
	private SlidLetters mSlidLetters;
	/** 按字母分组筛选*/
	private Map<String, Integer> mSearch;
	
	/**
	 * Holds the search box; its private hint icon, plate and close button are restyled through
	 * reflection in onCreate.
	 */
	private SearchView mSearchView;
	/**
	 * Holds the trimmed text of the last query change. It is read again on submit, on resume and
	 * after each list arrives, so a filter survives a reload.
	 */
	String curCharacter;
	
	private ImageView mBack;
	private ImageView mSort;
	
	//对应的请求ip
	private String mURL;
	
	/**
	 * Holds the device language code; getView picks the English row layout only when it is exactly
	 * "en".
	 */
	private String locale;
	   
	// 进度框管理类
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * Holds the request parameters, kept across resumes; each onResume overwrites "userName"
     * before sending.
     */
    Map<String, String> params = new HashMap<String, String>();
    
	/**
	 * Routes the list reply to mBussinessMessageListener, which initMsgListener registers in
	 * onCreate.
	 */
	private MessageHandler mHandler = new MessageHandler();
	
	
	/** 上次的StationId*/
	private String LastPosition;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reads the language before any row is inflated, because the adapter reads it when it
		// creates its first row view.
		locale = getResources().getConfiguration().locale.getLanguage();
		// 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_maintenance_stationinfolist);
		
		mContext=this;
		// Created empty here; it is filled by getCheckStation and cleared on every resume and on
		// an empty reply.
		mSearch=new HashMap<String, Integer>();
		// Lets a touch outside the window finish the activity when it is shown as a dialog.
		setFinishOnTouchOutside(true);
		
		// Registers the listener before any request can be sent; onResume sends the first one.
		initMsgListener();
        
        // 获取进度框管理类
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        mListView = (PinnedSectionListView) findViewById(R.id.lv_station);
        
        // 开始滑动时隐藏软键盘
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when the user starts dragging the list, not on flings or when
                // scrolling stops, so the keyboard hides once per drag.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    if (mSearchView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm != null && mSearchView != null) {
                            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                        }
                        mSearchView.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        
        mListView.setOnItemClickListener(this);
		
		// The adapter starts with an empty list, so the screen shows no rows until the first reply
		// arrives.
		mStationListAdapter=new StationListAdapter(mContext);
        mListView.setAdapter(mStationListAdapter);
        
        mBack=(ImageView)findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        
        mSort=(ImageView)findViewById(R.id.iv_overview_sort);
        
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.plant_list));
        mBack.setVisibility(View.VISIBLE);
        
    	// The server address comes from the entry for the station-management right and is passed
    	// as the URL of every list request.
    	mURL = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);

        mSlidLetters =(SlidLetters)findViewById(R.id.slid_letters);
        mSlidLetters.setOnLetterSelect(this);
        
        mSearchView = (SearchView) findViewById(R.id.sv_station_search);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(true);
        mSearchView.onActionViewExpanded();
        // Looks up the platform id of the SearchView's inner text field so its colour, size and
        // hint colour can be set.
        int searchSrcTextId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);  
        TextView searchet = (TextView) mSearchView.findViewById(searchSrcTextId);  
        searchet.setTextColor(getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));//字体
        searchet.setTextSize(15);//字体大小
        searchet.setHintTextColor(getResources().getColor(R.color.COLOR_737373));//提示色
        // The block reads private SearchView fields by name. Any failure, such as a missing field
        // or a failed cast, is caught and logged, and the search box keeps its default look for
        // the rest of the block.
        try {  
            //获取到SearchView中自带的放大镜小图片  
            Class<?> searchViewClass = mSearchView.getClass();  
            Field mSearchHint = searchViewClass.getDeclaredField("mSearchHintIcon");
            mSearchHint.setAccessible(true);
            Object mImage = mSearchHint.get(mSearchView);
            // When the field holds a drawable, the field itself is replaced with the app icon.
            // Otherwise the value is treated as an ImageView, and only its image is changed.
            if (mImage instanceof BitmapDrawable) {
            	mImage = (BitmapDrawable) getResources().getDrawable(R.drawable.search_icon);
            	mSearchHint.set(mSearchView, mImage);
			}else {
				ImageView mImageView = ((ImageView)mImage);  
	            //把原来的小图片换成自己想要的小图片 
				 mImageView.setImageResource(R.drawable.search_icon);  //放大镜小图片
			}
            
           
          //设置搜索区域的背景图
            Field managerViewBg = searchViewClass.getDeclaredField("mSearchPlate");
            managerViewBg.setAccessible(true);
            Object mSearchPlate = managerViewBg.get(mSearchView);
        	LinearLayout layout = (LinearLayout) mSearchPlate;
            LinearLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A negative left margin of 15 pixels pulls the search plate left inside its parent
            // and centres it vertically.
            params.setMargins(-15, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            layout.setLayoutParams(params);
            layout.setBackground(getResources().getDrawable(R.drawable.maintain_search_bordershape));
            
          //mCloseButton
            Field mClearImagea = searchViewClass.getDeclaredField("mCloseButton");  
            mClearImagea.setAccessible(true);
            ImageView mImageViewa = (ImageView)mClearImagea.get(mSearchView);  
            //把原来的小图片换成自己想要的小图片 
			 mImageViewa.setImageResource(R.drawable.icon_clear);  //清除小图标
		} catch (Exception e) {
			Log.e(TAG, "set searchview param", e);
		}  
        // Clears focus so the keyboard does not open when the screen first appears.
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();
        
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting hides the keyboard and clears focus first. It then runs the same
				// filtering as a text change, using the text stored by the last change.
				if (mSearchView != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm != null && mSearchView != null) {
						imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
					}
					mSearchView.clearFocus();
				}
				
				List<MaintainStationBean> resultStations = new ArrayList<MaintainStationBean>();
				
				// Empty query: the sidebar is shown again and the full sorted list is regrouped.
				// Passing null as the map leaves the letter positions in mSearch as they are.
				if (TextUtils.isEmpty(curCharacter)) {
					if (mSlidLetters != null && mSlidLetters.getVisibility() == View.GONE) {
						mSlidLetters.setVisibility(View.VISIBLE);
					}
					//恢复初始电站集合
					Collections.sort(mDescStationList, mComparator);
                    mAssistStations = ContactsHelperPlantList.getCheckStation(mDescStationList,null);
                    mStationListAdapter.setData(mAssistStations);
                    mStationListAdapter.notifyDataSetChanged();
				} else {
					if (mSlidLetters != null && mSlidLetters.getVisibility() == View.VISIBLE) {
						mSlidLetters.setVisibility(View.GONE);
					}
					// Non-empty query: the helper is searched with the text, and the matches are
					// sorted with the same comparator before grouping. The sidebar is hidden
					// because its positions refer to the full list.
					ContactsHelperPlantList.getInstance().parseQwertyInputSearchContacts(
							curCharacter);
					resultStations = ContactsHelperPlantList.getInstance().getSearchContacts();
					Collections.sort(resultStations, mComparator);
                    resultStations = ContactsHelperPlantList.getCheckStation(resultStations,null);
                    mStationListAdapter.setData(resultStations);
                    mStationListAdapter.notifyDataSetChanged();
				}
				
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// Stores the trimmed text before branching, so a query of only spaces behaves like
				// an empty one and restores the full list.
				curCharacter=newText.trim().toString();
				
				List<MaintainStationBean> resultStations = new ArrayList<MaintainStationBean>();
				
				if (TextUtils.isEmpty(curCharacter)) {
					if (mSlidLetters != null && mSlidLetters.getVisibility() == View.GONE) {
						mSlidLetters.setVisibility(View.VISIBLE);
					}
					//恢复初始电站集合
					Collections.sort(mDescStationList, mComparator);
                    mAssistStations = ContactsHelperPlantList.getCheckStation(mDescStationList,null);
                    mStationListAdapter.setData(mAssistStations);
                    mStationListAdapter.notifyDataSetChanged();
				} else {
					if (mSlidLetters != null && mSlidLetters.getVisibility() == View.VISIBLE) {
						mSlidLetters.setVisibility(View.GONE);
					}
					ContactsHelperPlantList.getInstance().parseQwertyInputSearchContacts(
							curCharacter);
					resultStations = ContactsHelperPlantList.getInstance().getSearchContacts();
					Collections.sort(resultStations, mComparator);
                    resultStations = ContactsHelperPlantList.getCheckStation(resultStations,null);
                    mStationListAdapter.setData(resultStations);
                    mStationListAdapter.notifyDataSetChanged();
				}
				
				return true;
			}
		});
		
		//如果开启了kpi710
		if (!"0".equals(LocalData.getInstance().getXmppAppKpiIp(
	        		"xmpp_kpi710_key"))) {
	            Intent intent = new Intent(this, MessageService.class);
	            startService(intent);
		}
		LicenseUtil.addLicenseToast(mContext);
	}
	
	private void initMsgListener() {
		mHandler.addMessageListener(mBussinessMessageListener);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		 // The rebuild starts from an empty letter map; it is refilled only when a successful
		 // reply is grouped.
		 Utils.umengOnResume(this);
		 mSearch.clear();
		 mSearchView.clearFocus();//清除当前焦点
		 // Shows the progress dialog, which the listener's decrease() closes. It is dismissed at
		 // once if the request could not be sent.
		 mCustomProgressDialogManager.show();
	        PlantInfoProviderImpl instance = PlantInfoProviderImpl.getInstance();
	        params.put("userName", LocalData.getInstance().getLoginUserName());
	        // The request returns at once; its reply comes later through mHandler to
	        // mBussinessMessageListener.
	        boolean ret = instance.requestPlantList(mHandler,mURL, null, params);
	        if (!ret) {
	            // 进度框消失
	            mCustomProgressDialogManager.dismiss();
	        }
		 //重新应用当前的搜索条件
	        mSearchView.setQuery(curCharacter,true);	    
	}
	
	
	@Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }
	
	
	/**
	 * Listens for messages tagged 510. Only a PlantList payload rebuilds the list, but the
	 * progress count is decreased for every message, so a failed reply still ends the dialog.
	 */
	private MessageListener mBussinessMessageListener = new MessageListener(510) {

		@Override
		public void onMesageReceive(Message msg) {
			if (msg.obj instanceof PlantList) {
				mPlantList=(PlantList)msg.obj;
				// After the list is rebuilt, the stored query is submitted again, so a filter
				// typed before the reply applies to the new data.
				handleStationBean(mPlantList);
				
				mSearchView.setQuery(curCharacter, true);
			}
			mCustomProgressDialogManager.decrease();
		}
			
	};
	

	@Override
	public void letterNum(String letter) {
		// Ignores the "-1" value and jumps only once mSearch holds positions. For example, if
		// getCheckStation stored B→4, selecting "B" scrolls the list to row 4.
		if (!"-1".equals(letter)) {
			if (mListView != null && mSearch.size() != 0) {
				mListView.setSelection(mSearch.get(letter));
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.iv_back:
           Intent intent = new Intent();
           Bundle bundle = new Bundle();
           // Gives SwitchOverActivity the station count and the list, with a count of 0 when no
           // list has arrived yet.
           bundle.putInt("stationListSize", (mPlantList != null && mPlantList.getStationList()!=null) ? mPlantList.getStationList().length : 0);
           bundle.putSerializable("stationList", mPlantList);
           intent.putExtras(bundle);
           
           //设置布局页面数据
           LastPosition = LocalData.getInstance().getStationId();
           if (LastPosition != null) {
           	LocalData.getInstance().setStationId(LastPosition);
		  }else if(mDescStationList != null && !mDescStationList.isEmpty()
				  && mPlantList.getStationList() != null && mPlantList.getStationList().length > 0){
			  String stationid = mPlantList.getStationList()[0].getsId();
			  LocalData.getInstance().setStationId(stationid);
		  }else{
	           finish();
		  }
           // The flag tells SwitchOverActivity that the call came from this list screen and not
           // from the overview.
           intent.putExtra("isOverViewCome", false);
  		   intent.setClass(MaintainStationInfoList.this, SwitchOverActivity.class); 
           startActivity(intent);
            
           finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the bean from the list's own adapter, which holds what is shown, filtered or not,
		// headers included.
		MaintainStationBean mBean = (MaintainStationBean) parent.getItemAtPosition(position);
		setListResult(position, mBean);
	}	
	
	private void setListResult(int position, MaintainStationBean mBean){
    	Intent intent = new Intent();
    	 Bundle bundle = new Bundle();
        // The whole list and its size go to the next screen, whichever row was picked.
        bundle.putSerializable("stationList",mPlantList);
        if (mPlantList.getStationList()!=null) {
        	intent.putExtra("stationListSize", mPlantList.getStationList().length);
        }
        
        intent.putExtras(bundle);
       
        if (mBean!=null) {
        	//不给titlebean 点击操作
        	if (mBean.getStationType()==-1024) {
				return;
			}
        	// Writing the id to LocalData is how the choice reaches SwitchOverActivity; the intent
        	// carries no station id.
        	LocalData.getInstance().setStationId(mBean.getsId());
		}else if (mDescStationList!=null && !mDescStationList.isEmpty()) {
			MaintainStationBean mStartBean = mDescStationList.get(position);
			if (mStartBean.getStationType()==-1024) {
				return;
			}
			LocalData.getInstance().setStationId(mStartBean.getsId());
		}
        intent.putExtra("isOverViewCome", false);
	    intent.setClass(MaintainStationInfoList.this, SwitchOverActivity.class);
        startActivity(intent);
        finish();
    }
	
	/**
	 * Rebuilds the list only when the return code is OK. An aborted request or a failure is only
	 * logged, and the shown list stays as it was.
	 */
	private void handleStationBean(PlantList mPlantList) {
		String[] Letters;
		if (ServerRet.OK == mPlantList.getmRetCode()) {
			if (mDescStationList!=null) {
				// The sorted source list is emptied before refilling, so stations from an earlier
				// reply never appear twice.
				mDescStationList.clear();
			}
			try {
				 MaintainStationBean[] mTmpStationBeans = mPlantList.getStationList();
				 // For an empty reply, the letter map is cleared and the sidebar is hidden. The
				 // adapter and the search helper get empty lists, so old stations can no longer be
				 // found.
				 if (mTmpStationBeans == null || mTmpStationBeans.length == 0) {
					 mSearch.clear();
					 mSlidLetters.setVisibility(View.INVISIBLE);
					 mAssistStations = new ArrayList<MaintainStationBean>();
					 mStationListAdapter.setData(mAssistStations);
					 mStationListAdapter.notifyDataSetChanged();
					 ContactsHelperPlantList.getInstance().startLoadContacts(mDescStationList);
				 } else if (mSlidLetters.getVisibility() == View.INVISIBLE) {
					 mSlidLetters.setVisibility(View.VISIBLE);
				 }
     	
	             if (mTmpStationBeans != null) {
	            	 if (mTmpStationBeans.length > 1) {
	                     List<MaintainStationBean> mTmpStation = new ArrayList(Arrays.asList(mTmpStationBeans));
		 	             if (mDescStationList == null) {
	 	                     mDescStationList = new ArrayList<MaintainStationBean>();
	 	                 }
	 	                 mDescStationList.addAll(mTmpStation);
	 	                 // Sorting must come before getCheckStation, because the groups and the
	 	                 // positions it writes into mSearch follow the list order.
	 	                 Collections.sort(mDescStationList, mComparator);
	 	                 //拼音形式的电站名称集合
	 	                 mAssistStations = ContactsHelperPlantList.getCheckStation(mDescStationList,mSearch);
	 	                
	 	                 // The sidebar letters are the keys of mSearch, so the sidebar shows only
	 	                 // letters that have stations.
	 	                 Object[] key_arr = mSearch.keySet().toArray();
	 	                int length = key_arr.length;
	 	               boolean hasHash = false;
	 	                Letters = new String[length];
	 	                for (int i = 0; i < length; i++) {
	 	                    if (key_arr[i].equals("#")) {
	 	                        hasHash = true;
	 	                    }
	 	                   Letters[i] = String.valueOf(key_arr[i]);
	 	                }
	 	                // A plain string sort puts "#" before the letters because its character
	 	                // code is lower. For example, keys {B, #, A} sort to [#, A, B].
	 	                Arrays.sort(Letters);

	                      /*
	                       * 集合中有"#"字符时，排序后"#"位于首位，将其移到末尾。
	                       */
	                     if (hasHash && Letters.length > 1) {
	                         String[] newLetters = new String[length];
	                         for(int i = 0; i < Letters.length - 1; i++) {
	                             newLetters[i] = Letters[i + 1];
	                         }
	                         newLetters[length - 1] = Letters[0];
	                         Letters = newLetters;
	                     }
	                     
	                     // 对控件进行设值
	                     mSlidLetters.setLetters(Letters);
	                     mStationListAdapter.setData(mAssistStations);
	                     mStationListAdapter.notifyDataSetChanged();
	                     
	                     //开始加载联系人信息
	                     ContactsHelperPlantList.getInstance().startLoadContacts(mDescStationList);
	                 } else if (mTmpStationBeans.length == 1) {
	                     List<MaintainStationBean> mTmpStationList = new ArrayList(Arrays.asList(mTmpStationBeans));
	                     if (mDescStationList == null) {
	                         mDescStationList = new ArrayList<MaintainStationBean>();
	                     }
	                     mDescStationList.addAll(mTmpStationList);
	                     //按照拼音的形式生成电站的集合
	                     mAssistStations = ContactsHelperPlantList.getCheckStation(mDescStationList,mSearch);
	                     Object[] key_arr = mSearch.keySet().toArray();
	                     Letters = new String[key_arr.length];
	                         Letters[0] = String.valueOf(key_arr[0]);
	                     mSlidLetters.setLetters(Letters);
	                     mStationListAdapter.setData(mAssistStations);
	                     mStationListAdapter.notifyDataSetChanged();
	                     
	                     //开始加载联系人信息
	                     ContactsHelperPlantList.getInstance().startLoadContacts(mDescStationList);
	                 }
	             }
			 }catch (Exception e){
			     Log.e(TAG, e.toString());
			 }
		}else if(ServerRet.CLIENT_ABORT_REQUEST == mPlantList.getmRetCode()){
			 Log.i(TAG, "mPlantList CLIENT_ABORT_REQUEST");
		}else{
			Log.i(TAG, "mPlantList load failed");
		}
	}


	 /**
     * PinnedSectionListView适配器
     *
     *
     */
    private class StationListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter
    {
        /**
         * Holds the rows being shown, which can be the full grouped list or a filtered one;
         * setData replaces the reference rather than copying it.
         */
        private List<MaintainStationBean> stationBean=new ArrayList<MaintainStationBean>();
        private Context context;
        public StationListAdapter(Context context)
        {
            this.context = context;
        }

        public void setData(List<MaintainStationBean> stationBean)
        {
            this.stationBean = stationBean;
        }
        public  List<MaintainStationBean> getData()
        {
            return stationBean;
        }
        @Override
        public int getCount() {
            // A null list gives zero rows, but getItem and getItemViewType still index into the
            // list without a check.
            return null == stationBean ? 0 : stationBean.size();
        }

        @Override
        public Object getItem(int position) {
            return stationBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 指定item可见类型数目
         *
         */
        @Override
        public int getViewTypeCount() {
           // Two view types keep header and station row views in separate recycling pools, so a
           // recycled view always matches its type.
           return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);


            switch (type)
            {
            // Station rows reuse a recycled view and its ViewHolder, so findViewById runs only
            // when a row is first inflated.
            case 0://一般item
                ViewHolder holder = null;
                if (convertView == null)
                {
                    holder = new ViewHolder();
                    
                    View commandView=null;
                    if (locale.equals("en")) {
                    	commandView = View.inflate(context,R.layout.listitem_maintenance_station_en, null);
					}else {
						commandView = View.inflate(context,R.layout.listitem_maintenance_staion, null);
					}
                    holder.stationName = (TextView) commandView.findViewById(R.id.tv_station_name);
                    holder.stationCap = (TextView) commandView.findViewById(R.id.tv_station_capacity);
                    holder.stationCapUnit = (TextView) commandView.findViewById(R.id.tv_station_capacity_unit);
                    holder.stationType = (TextView) commandView.findViewById(R.id.tv_station_type);
                    holder.stationDayPower = (TextView) commandView.findViewById(R.id.tv_today_productpower);
                    holder.stationRadiant = (TextView) commandView.findViewById(R.id.tv_radiation_intensity);
                    holder.stationProductPower = (TextView) commandView.findViewById(R.id.tv_all_product_power);
                    
                    holder.stationDayPowerUnit = (TextView) commandView.findViewById(R.id.tv_today_power_unit);
                    holder.stationProductPowerUnit = (TextView) commandView.findViewById(R.id.tv_allPower_unit);
                    holder.stationRadiantUnit= (TextView) commandView.findViewById(R.id.tv_radiation_intensity_unit);

                    commandView.setTag(holder);
                    convertView = commandView;
                } else
                {
                    // 取得 ViewHolder 对象，这样就省去了通过层层的findViewById去实例化我们需要的cb实例的步骤
                    holder = (ViewHolder) convertView.getTag();
                }
                // 设置数据
                setItemView(position, holder);
                break;

            case 1:// 分组标题
                // A header view is inflated fresh every time. Its label is the station name field
                // of the header bean.
                convertView = View.inflate(context, R.layout.listitem_station_list_head, null);
                TextView headView = (TextView) convertView.findViewById(R.id.tv_head);
                headView.setText(stationBean.get(position).getStationName());
                break;
            }

            return convertView;
        }

        private void setItemView(int position, ViewHolder holder)
        {
            double cap = stationBean.get(position).getInstallCapacity();
            double productPower = stationBean.get(position).getTodayPower();
            double radiant = stationBean.get(position).getRadiant();
            double allProductPower = stationBean.get(position).getProductPower();

            holder.stationName.setText(stationBean.get(position).getStationName());
            //计算并转化装机容量
            String[] installresult=Utils.handlePowerUnit3(cap);
            holder.stationCap.setText(installresult[0]);
            holder.stationCapUnit.setText(installresult[1]); 
            holder.stationDayPower.setText(NumberFormatPresident.format(productPower, "###,###", ""));
            // A value of Double.MIN_VALUE is treated as "no data", so the kWh unit is left blank
            // beside it.
            holder.stationDayPowerUnit.setText(productPower==Double.MIN_VALUE?"":"kWh");
           
            //计算并转化辐射强度
            String[] radiantresult=Utils.handlePowerUnit4(radiant);
            holder.stationRadiant.setText(radiantresult[0]);
            holder.stationRadiantUnit.setText(radiantresult[1]);
            
            holder.stationProductPower.setText(NumberFormatPresident.format(allProductPower, "###,###", ""));
            holder.stationProductPowerUnit.setText(allProductPower==Double.MIN_VALUE?"":"kWh");
            
            // Station types 1, 2 and 3 map to the ground, distributed and household labels. Any
            // other value, including the header type, shows "N/A".
            switch (stationBean.get(position).getStationType()) {

            case 1:
                holder.stationType.setText(R.string.ground);
                break;
            case 2:
                holder.stationType.setText(R.string.distributed);
                break;
            case 3:
                holder.stationType.setText(R.string.household);
                break;
            default:
                holder.stationType.setText("N/A");
                break;
            }


        }
        /**
         * Caches a row's text views so a recycled row can be refilled without looking them up
         * again.
         */
        private class ViewHolder
        {
            TextView  stationName;
            TextView  stationCap;
            TextView  stationCapUnit;
            TextView  stationType;
            TextView  stationRadiant;
            TextView  stationProductPower;
            TextView  stationDayPower;
            
            TextView   stationDayPowerUnit;
            TextView   stationProductPowerUnit;
            TextView  stationRadiantUnit;

        }


        /**
         * 指定item索引对应形式
         *
         */
        @Override
        public int getItemViewType(int position) {
        	// The header marker -1024 is what setListResult also checks to ignore taps on headers.
        	if (stationBean!=null && stationBean.get(position).getStationType()==-1024) {
        		return 1;
			}else {
				return 0;
			}
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            // Decides pinning from the row position alone, not from the view type, so only
            // position 1 is reported as pinned.
            switch (position)
            {
            case 1:
                return true;
            default:
                return false;
            }
        }
    }

	/**
	 * 功能描述：系统实体按钮监听
	 * 
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key does what the back icon does, but it puts only the station count in the
		// bundle, not the list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 Intent intent = new Intent();
	           Bundle bundle = new Bundle();
	           bundle.putInt("stationListSize", (mPlantList != null && mPlantList.getStationList()!=null) ? mPlantList.getStationList().length : 0);
	           intent.putExtras(bundle);
	          
	           LastPosition = LocalData.getInstance().getStationId();
	           if (LastPosition != null) {
	           	LocalData.getInstance().setStationId(LastPosition);
			  }else if(mDescStationList != null && !mDescStationList.isEmpty()){
				  String stationid = mPlantList.getStationList()[0].getsId();
				  LocalData.getInstance().setStationId(stationid);
			  }else{
		           finish();
			  }
	           
	           intent.putExtra("isOverViewCome", false);
	  		   intent.setClass(MaintainStationInfoList.this, SwitchOverActivity.class); 
	           startActivity(intent);
		           
	           finish();
		}
		// The key event is still passed to the superclass after the switch has been started.
		return super.onKeyUp(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		// Closes a dialog that is still showing, so it does not outlive the activity's window.
		if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
			mCustomProgressDialogManager.dismiss();
		}
		//销毁联系人
		ContactsHelperPlantList.getInstance().clearContacts();
		super.onDestroy();
	}

}
