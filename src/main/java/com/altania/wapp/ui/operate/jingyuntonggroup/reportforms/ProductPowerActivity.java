/*
 * Shows a paged, sortable report of grid power per domain, with a fixed name column beside a
 * horizontally scrolling value table. Every load goes through requestData, which sends the domain,
 * page, date type, date and sort settings to GroupKpiProvider. The reply arrives at mHandler,
 * which appends its rows to gridPowerList and hands that list to both adapters. Changing the date,
 * date type, sort column or domain calls resetRefreshStatus to start again at page 1, and pulling
 * up asks for the next page. domainIdHistory records the domains drilled into, so back steps out
 * one level before the activity closes.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupGridPowerBean;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.xiexingroup.PtrHorizontalClassicFrameLayout;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport.ScrollLinearLayoutManager;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPowerActivity extends Activity implements View.OnClickListener, OnDateCheckListner  {
    private static final String TAG = "ProductPowerActivity";

    // 三种的时间类型
    private static final int YEAR = 1;
    private static final int MONTH = 2;
    private static final int DAY = 3;

    /**
     * Direction strings sent as querySortType; each sort header picks one from the state of its
     * arrow icon.
     */
    private static final String ASC = "ASC";
    private static final String DESC = "DESC";

    private TextView headTitle;
    private ImageView ivBack;

    private ScrollView mPullToRefreshScrollView;

    /**
     * Chooses which of the three date fields requestData sends and which date window the label
     * opens. It starts at DAY, which matches the day date that findView shows first.
     */
    private int mDateType = DAY;
    ///当前页
    private int page = 1;
    //每页显示条数
    private int pageSize = 20;
    //总页数
    private int totalPage;

    private TextView tvDateChecked;
    private DateSelectedWindowNew mDateWindowDay;
    private DateSelectedWindowNew mDateWindowMonth;
    private DateSelectedWindowNew mDateWindowYear;

    private RadioGroup rgType;
    /**
     * One date is kept per type, set by initData as yyyyMMdd, yyyyMM and yyyy. Each keeps its
     * value when the user switches type, so switching back restores the earlier pick.
     */
    private String currentDayDate;
    private String currentMonthDate;
    private String currentYearDate;


    // 当前域（地理）ID
    private String currentDomainId = "";
    /**
     * Stack of domain ids the user has drilled into. The first entry is the id from the launching
     * intent, name clicks push onto it and onBack pops from it.
     */
    private List<String> domainIdHistory = new ArrayList<String>();
    // 排序字段名
    private String querySortNum = "sName";
    
    private GroupKpiProvider mGroupKpiProvider;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * Rows gathered across all loaded pages. resetRefreshStatus clears it, loadData extends it,
     * and it is then copied into both adapters.
     */
    private List<GroupGridPowerBean.GridPower> gridPowerList = new ArrayList<GroupGridPowerBean.GridPower>();
    
    // 排序升降序
    private String querySortType = ASC;
     
    private String url;
    
    {
        // The group server address is read once, when the activity object is built and before
        // onCreate runs, and it is used for every request.
        SvrVarietyLocalData mSvrVarietyLocalData = SvrVarietyLocalData.getInstance();
        url = mSvrVarietyLocalData.getGroupIP();
    }
    
    /**
     * Receives the replies to requestData on the main thread and turns them into table rows or an
     * error toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what is 2623 are processed, but the progress dialog is dismissed
            // for every message that arrives.
            if (msg.what == 2623) {
                // refreshComplete is posted to the frame's queue, so the pull header or footer
                // finishes after this message has been handled.
                ptrFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                    }
                });
                if (msg.obj instanceof GroupGridPowerBean) {
                    GroupGridPowerBean gridPowerBean = (GroupGridPowerBean) msg.obj;
                    if (ServerRet.OK == gridPowerBean.getRetCode()) {
                        if (gridPowerBean != null) {
                            loadData(gridPowerBean);
                        }
                        else {
                            Utils.toast(ProductPowerActivity.this, getResources().getString(R.string.loadDataFailed));
                        }
                    }
                    else {
                        // On a server error the page counter is rolled back, so the next pull-up
                        // asks for the same page again. Page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        Utils.toast(ProductPowerActivity.this, getResources().getString(R.string.loadDataFailed));
                    }
                }
            }
            mCustomProgressDialogManager.dismiss();
        }
    };

    // 左右滑动列表
    private PtrHorizontalClassicFrameLayout ptrFrameLayout;
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;

    private MyHorizontalScrollView mhsvContent;
    private MyHorizontalScrollView mhsvTitle;

    // 排序图标
    private OrderImageView oivPr;
    private OrderImageView oivName;
    private OrderImageView oivSingleMW;

    private RelativeLayout rlName;
    private RelativeLayout rlPr;
    private RelativeLayout llSingleMW;
    
    private LinearLayout llEmpty;

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewName;
    private ProductPowerNameAdapter mNameAdapter;
    private ProductPowerAdapter mContentAdapter; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first so the dates and the domain id exist when findView shows the day
        // date and when requestData builds the query.
        setContentView(R.layout.activity_product_power_jyt);
        initData();
        findView();
        initViewListener();
        requestData();
    }

    private void initData() {
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);

        // 日
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // The month is read before the calendar moves back a day, so it is today's month, while
        // the day date becomes yesterday.
        int month = calendar.get(Calendar.MONTH) + 1;
        calendar.add(Calendar.DATE, -1);// 日期减1
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        currentDayDate = sdf.format(calendar.getTime());
        // The calendar is reset to today so the year below comes from the current date and not
        // from yesterday.
        calendar.setTime(date);

        // 年
        currentYearDate = calendar.get(Calendar.YEAR) + "";

        // 月
        if (month < 10) {
            // Single-digit months are padded, so month 7 gives the year followed by 07. This keeps
            // the yyyyMM form that setShowDate splits.
            currentMonthDate = calendar.get(Calendar.YEAR) + "0" + month;
        } else {
            currentMonthDate = calendar.get(Calendar.YEAR) + "" + month;
        }
        // The starting domain comes from the intent extra domainId and forms the bottom of the
        // back history.
        currentDomainId = this.getIntent().getStringExtra("domainId");

        domainIdHistory.add(currentDomainId);
    }

    private void findView() {
        // 时间选择控件
        mDateWindowDay = new DateSelectedWindowNew(this, true,true);
        mDateWindowDay.setOnDateCheckListener(this);
        mDateWindowMonth = new DateSelectedWindowNew(this, true,false);
        mDateWindowMonth.setOnDateCheckListener(this);
        mDateWindowYear = new DateSelectedWindowNew(this,false,false);
        mDateWindowYear.setOnDateCheckListener(this);
        
        headTitle = (TextView) this.findViewById(R.id.home_title);
        headTitle.setText(R.string.ongrid_power_report);
        ivBack = (ImageView) this.findViewById(R.id.iv_topbar_back);
        ivBack.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv_product_power);
        mRecyclerViewName = (RecyclerView) findViewById(R.id.rlv_product_power_name);
        mPullToRefreshScrollView = (ScrollView) findViewById(R.id.pull_refresh_scrollview);
        ptrFrameLayout = (PtrHorizontalClassicFrameLayout) this.findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        // Footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);

        // 水平滑动时禁用刷新
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // BOTH lets the same frame start a refresh from the top and a load-more from the bottom.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down throws away all loaded pages and reloads from page 1.
                resetRefreshStatus();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 上拉加载
              page ++;
                // page has just been advanced. If it passes totalPage the counter is put back and
                // the footer is closed without sending a request. Example: with totalPage 3, page
                // 3 becomes 4, is refused and is set back to 3.
                if (page > totalPage) {
                  postDelayedRefreshComplete();
                  page --;
                  return;
              }
              requestData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View contentView, View headerView) {
                // Both pull checks use mPullToRefreshScrollView rather than the frame's content
                // view, so that scroll view's position decides when a pull may start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPullToRefreshScrollView, headerView);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View contentView, View footerView) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mPullToRefreshScrollView, footerView);
            }

        });

        rgType = (RadioGroup) this.findViewById(R.id.rg_type);

        // 日期控件
        tvDateChecked = (TextView) this.findViewById(R.id.tv_date_checked);
        tvDateChecked.setOnClickListener(this);
        // Day is the starting type, so the label first shows yesterday's date.
        setShowDate(currentDayDate);
        
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        rlName.setOnClickListener(this);
        rlPr = (RelativeLayout) findViewById(R.id.rl_pr);
        rlPr.setOnClickListener(this);
        llSingleMW = (RelativeLayout) findViewById(R.id.ll_single_mw);
        llSingleMW.setOnClickListener(this);
        
        oivName = (OrderImageView) findViewById(R.id.oiv_name_order);
        oivName.setOrderType(false);
        oivPr = (OrderImageView) findViewById(R.id.oiv_pr_order);
        oivSingleMW = (OrderImageView) findViewById(R.id.oiv_single_mw);
        
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        llEmpty.setOnClickListener(this);
        // 内容区
        mhsvContent = (MyHorizontalScrollView) findViewById(R.id.mhsv_content);
        mhsvTitle = (MyHorizontalScrollView) findViewById(R.id.mhsv_title);
        // Each horizontal scroll view is given the other, which pairs the header row with the
        // table body.
        mhsvContent.setScrollView(mhsvTitle);
        mhsvTitle.setScrollView(mhsvContent);
    }

    private void initViewListener() {
        ScrollLinearLayoutManager mLayoutManager = new ScrollLinearLayoutManager(this);
        // Both lists have scrolling turned off through setScrollEnabled(false). Vertical pulls are
        // judged against mPullToRefreshScrollView.
        mLayoutManager.setScrollEnabled(false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mContentAdapter = new ProductPowerAdapter();
        mRecyclerView.setAdapter(mContentAdapter);
        
        ScrollLinearLayoutManager mNameLayoutManager = new ScrollLinearLayoutManager(this);
        mNameLayoutManager.setScrollEnabled(false);
        mNameLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewName.setLayoutManager(mNameLayoutManager);
        mNameAdapter = new ProductPowerNameAdapter();
        // The name and content adapters get the same list in loadData, so row n of the name column
        // lines up with row n of the values.
        mNameAdapter.setOnINameClickListener(new INameClickListener() {
            @Override
            public void onNameClick(String currentId) {
                // Drilling down pushes the clicked id onto the history before reloading, so onBack
                // can return to the domain shown now.
                currentDomainId = currentId;
                domainIdHistory.add(currentDomainId);
                resetRefreshStatus();
            }
        });
        mRecyclerViewName.setAdapter(mNameAdapter);
        
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching type shows the date stored for that type and reloads. Any checked id
                // other than month or year counts as day.
                if (checkedId == R.id.rb_month) {
                    mDateType = MONTH;
                    setShowDate(currentMonthDate);
                } else if (checkedId == R.id.rb_year) {
                    mDateType = YEAR;
                    setShowDate(currentYearDate);
                } else {
                    mDateType = DAY;
                    setShowDate(currentDayDate);
                }
                resetRefreshStatus();
            }
        });
    } 

    /**
     * Builds the query from the current domain, page, date type, that type's stored date and the
     * sort settings. It then hands the query to GroupKpiProvider, which replies through mHandler.
     */
    private void requestData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("domainId", currentDomainId);
        // 分页
        paramsMap.put("page", ""+page);
        paramsMap.put("pageSize", ""+pageSize);
        // 时间类型
        paramsMap.put("queryDateType", "" + mDateType);
        // 页面时间
        if (mDateType == YEAR) {
            paramsMap.put("queryDate", "" + currentYearDate);
        } else if (mDateType == MONTH)  {
            paramsMap.put("queryDate", "" + currentMonthDate);
        } else {
            paramsMap.put("queryDate", "" + currentDayDate);
        }
        
        // 排序
        paramsMap.put("querySortType", querySortType);
        paramsMap.put("querySortNum", querySortNum);
        
        // show() is balanced by decrease() when sending fails, and by dismiss() in mHandler when a
        // reply arrives.
        mCustomProgressDialogManager.show();
        boolean result = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GRID_POWER, mHandler, url, paramsMap);
        // A false result means no reply will come to mHandler, so the page counter and the pull
        // state are undone here.
        if (!result) {
            mCustomProgressDialogManager.decrease();
            if (page > 1) {
                page--;
            }
            ptrFrameLayout.refreshComplete();
            ptrFrameLayout.refreshComplete();
        }
    }
    
  // 刷新列表
    private void resetRefreshStatus() {
        // totalPage is set to 1 so pull-up cannot go past page 1 until the first reply sets the
        // real count.
        page = 1;
        totalPage = page;
        gridPowerList.clear();
        requestData();
    }
  
  private void loadData(GroupGridPowerBean mPowerBean) {
      // totalPage changes only when the reply has a list and Utils.isIntegerMinValue is false for
      // its total. Example: a total of 45 with pageSize 20 gives 45 / 20 + 1 = 3 pages.
      if (mPowerBean.getGridPowerList() != null && !Utils.isIntegerMinValue(mPowerBean.getTotalNum())) {
          totalPage = mPowerBean.getTotalNum() / pageSize + 1;
      }
      if (mPowerBean.getGridPowerList() != null) {
          gridPowerList.addAll(mPowerBean.getGridPowerList());
      }
      // The empty view depends on all rows gathered so far, not only on this page. Tapping it
      // calls requestData again.
      if (gridPowerList.size() == 0) {
          llEmpty.setVisibility(View.VISIBLE);
      }
      else {
          llEmpty.setVisibility(View.GONE);
      }
      mContentAdapter.setData(gridPowerList);
      mNameAdapter.setData(gridPowerList);
  }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name:
                // Each sort header toggles its own arrow, clears the mark on the other two and
                // copies the arrow's direction into querySortType. Example: ascending name becomes
                // DESC. Every sort change reloads from page 1.
                oivName.setOrderType(!oivName.ismIsASC());
                oivSingleMW.isOrderIndex(false);
                oivPr.isOrderIndex(false);
                querySortNum = "sName";
                if (oivName.ismIsASC()) {
                    querySortType = ASC;
                }
                else {
                    querySortType = DESC;
                }
                resetRefreshStatus();
                break;
            case R.id.rl_pr:
                oivPr.setOrderType(!oivPr.ismIsASC());
                oivName.isOrderIndex(false);
                oivSingleMW.isOrderIndex(false);
                querySortNum = "pr";
                if (oivPr.ismIsASC()) {
                    querySortType = ASC;
                }
                else {
                    querySortType = DESC;
                }
                resetRefreshStatus();
                break;
            case R.id.ll_single_mw:
                oivSingleMW.setOrderType(!oivSingleMW.ismIsASC());
                oivName.isOrderIndex(false);
                oivPr.isOrderIndex(false);
                querySortNum = "perMwPower";
                if (oivSingleMW.ismIsASC()) {
                    querySortType = ASC;
                }
                else {
                    querySortType = DESC;
                }
                resetRefreshStatus();
                break;
            case R.id.iv_topbar_back:
                onBack();
                break;
            case R.id.ll_empty:
                requestData();
                break;
            case R.id.tv_date_checked:
                if(mDateType == YEAR){
                    mDateWindowYear.showPopupWindow(v);
                }else if(mDateType  == MONTH){
                    mDateWindowMonth.showPopupWindow(v);
                }else if(mDateType == DAY){
                    mDateWindowDay.showPopupWindow(v);
                    mDateWindowDay.smoothToPosition();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Steps out one drill level. With history [A, B] the id becomes A and B is removed; with one
     * entry left the activity finishes.
     */
    private void onBack() {
        final int size = domainIdHistory.size();
        if (size <= 1) {
            finish();
        }
        else {
            currentDomainId = domainIdHistory.get(size - 2);
            domainIdHistory.remove(size - 1);
            resetRefreshStatus();
        }
    }

    @Override
    public void onDateChecked(String date) {
        // The picked date goes only to the field of the current type, and the other types keep
        // their dates.
        if (mDateType == YEAR) {
            currentYearDate = date;
        } else if (mDateType == MONTH) {
            currentMonthDate = date;
        } else if(mDateType == DAY){
            currentDayDate = date;
        }
        setShowDate(date);
        resetRefreshStatus();
    }

    /**
     * 格式化日期
     * @param date 日期
     */
    private void setShowDate(String date) {
      // Splits the date by length: more than 6 characters is read as yyyyMMdd, 5 or 6 as yyyyMM,
      // and anything shorter is shown as it is. Integer.parseInt drops leading zeros, so yyyy0305
      // is shown as yyyy/3/5.
      if (TextUtils.isEmpty(date)){
        return;
      }
      int length = date.length();
      if (length > 6) {
          date = Integer.parseInt(date.substring(0, 4)) + "/" + Integer.parseInt(date.substring(4, 6)) + "/"
                  + Integer.parseInt(date.substring(6, 8));
      } else if (length > 4) {
          date = Integer.parseInt(date.substring(0, 4)) + "/" + Integer.parseInt(date.substring(4, 6));
      }
      tvDateChecked.setText(date);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the top-bar arrow and consumes the key, so
        // the activity closes only through onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            onBack();
            return true;
        } 
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Used when load-more is refused. It closes the footer 100 ms later, posted on the scroll
     * view's queue.
     */
    private void postDelayedRefreshComplete() {
        mPullToRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.refreshComplete();
            }
        }, 100);
    }
}
