/*
 * Shows ticket statistics for three ticket types (work, operation, fault): a three-part circle,
 * three closed-share bars with closed/open counts and percentages, a total, and a three-page list
 * of per-station or per-domain counts. Without a domainId extra it sends group-wide requests
 * stamped with the current time; with one it sends map-based requests scoped to that domain and to
 * a statisticTime fixed in onResume. onResume and each bar click send one list request for the
 * selected type plus one summary request. Replies come back on Handlers: summary payloads feed
 * initTicketViewData, and list payloads fill the adapter of the matching pager page. mTicketPos
 * decides which type a reply belongs to, and each request pairs plus() with a later decrease() on
 * the progress dialog manager, whose close listener shows a failure toast once something has
 * failed.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenNextTicket;
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.business.group.GroupTicketTypeEnum;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.xiexingroup.StationTicket;
import com.altania.wapp.business.group.StationTicketList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.XiexinBaseMenuPopupWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is also the click listener for the three bar containers, the back icon and the menu
 * icon, and page swipes are routed into the same onClick, so a tap and a swipe follow the same
 * request path.
 */
public class StatisticsMainActivity extends Activity implements View.OnClickListener
{

    private HorizontalBar horizontalBarOne;

    private HorizontalBar horizontalBarTwo;

    private HorizontalBar horizontalBarThree;

    private ViewGroup containerBarsOne;

    private ViewGroup containerBarsTwo;

    private ViewGroup containerBarsThree;

    /**
     * Ticket type codes, used both for mTicketPos and as pager page indexes: work is page 0,
     * operation page 1, fault page 2.
     */
    public static final int WORKTICKET = 0;

    public static final int OPERATORTICKET = 1;

    public static final int FAULTTICKET = 2;

    private static final String TAG = "StatisticsMainActivity";

    private TextView mHorizontalbarOneValue;

    private TextView mHorizontalbarTwoValue;

    private TextView mHorizontalbarThreeValue;

    private ThreePartCircle mThreePartCircle;

    private LinearLayout mIndecatorContainer;

    private GroupReqType groupReqType;

    private ImageView mBack;

    private XiexinBaseMenuPopupWindow mBasePopupWindow;

    private TextView mTitle;

    private TextView mTicketSum;

    /**
     * Percentage labels, one per type, showing closed loops as a share of that type's total.
     */
    private TextView mWokerPercent, mOperatorPercent, mFaultPercent;

    private ImageView headMenu;

    /**
     * One dot per pager page, where the array index equals the page index; onPageSelected marks
     * the selected page's dot.
     */
    private ImageView[] mPoints = new ImageView[3];

    private ViewPager mViewPager;

    private StatisticsViewPagerAdapter mStatisticsViewPagerAdapter;

    /**
     * Type currently shown. onClick sets it before sending requests, stationTicketHandler reads it
     * to drop list replies for other types, and onResume reads it to pick which list to request.
     */
    private int mTicketPos = WORKTICKET;

    /**
     * Server address read once in onCreate and passed to every request.
     */
    private String url;

    private IGroupKpiProvider mGroupKpiProvider;

    /**
     * Screen width in pixels, captured in onCreate; the indicator positions are derived from it.
     */
    private int srcWidth;

    /**
     * Indicator x position for the selected bar: width/6, width/2 or width*4/5. On a 1080-pixel
     * screen that gives 180, 540 or 864. onResume reuses the last value.
     */
    private int position;

    /**
     * Set when a request could not be sent or a reply carried a non-OK code. The dialog close
     * listener reads it, shows the failure toast once and clears it.
     */
    private boolean mIsToastShow = false;

    /**
     * Domain id from the intent extras. When it is null the page uses group-wide requests;
     * otherwise it uses the domain-scoped requests.
     */
    private String domainId;

    /**
     * Parameter map shared by all domain-scoped requests. Each request overwrites domainId,
     * ticketType and statisticTime just before its own send call.
     */
    HashMap<String, String> maps = new HashMap<String, String>();

    /**
     * Server-side form of statisticTime, sent as the statisticTime parameter of every
     * domain-scoped request.
     */
    private String statisticTimeString;

    /**
     * Phone time in milliseconds, captured when a load starts in onResume.
     */
    private long statisticTime;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * True until a load starts in onResume; onPause sets it back when it closes a dialog that is
     * still showing.
     */
    private boolean isFirstLoadData = true;

    /**
     * Vertical scroll offset from the intent (default 0), handed to the list adapter after a
     * domain-scoped list reply.
     */
    private int scrollviewy;

    /**
     * Main-thread handler for all replies. Summary requests deliver here directly, and list
     * requests arrive through stationTicketHandler. Each message ends in exactly one decrease(),
     * matching the plus() its request made, even when the payload type does not match.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The payload holds the per-station list for the group-wide request. Only replies
                // for the current page's ticket type reach here, so mTicketPos matches the reply.
                case 2612:
                    // The instanceof test also rejects a null payload; such a message only
                    // decreases the dialog counter.
                    if (msg.obj instanceof StationTicketList)
                    {
                        StationTicketList mStationTicketList = (StationTicketList) msg.obj;
                        // On a non-OK code the page keeps its previous rows, and only the failure
                        // flag is raised.
                        if (ServerRet.OK == mStationTicketList.getRetCode())
                        {

                            Log.i(TAG, "parse StationTicketList start");
                            updateListView(toStationTickets(mStationTicketList.getStationTicketArray()), mTicketPos);
                        }
                        else
                        {

                            Log.i(TAG, "request StationTicketList failed");
                            setToastShow();
                        }

                    }
                    break;
                // Group-wide summary reply: the six open/closed counts are turned into totals by
                // setMaintainData.
                case 2605:
                    if (msg.obj instanceof GroupTicket)
                    {
                        GroupTicket mGroupTicket = (GroupTicket) msg.obj;
                        if (ServerRet.OK == mGroupTicket.getRetCode())
                        {
                            Log.i(TAG, "parse GroupTicket start");
                            // Refreshes the circle, bars, percentages and total in one pass.
                            setMaintainData(mGroupTicket);
                        }
                        else
                        {
                            Log.i(TAG, "request GroupTicket failed");
                            setToastShow();
                        }
                    }
                    break;
                // Domain-scoped summary reply: counts are summed over every domain and station
                // entry.
                case 2635:
                    if (msg.obj instanceof BigScreenTicket)
                    {
                        BigScreenTicket mBigScreenTicket = (BigScreenTicket) msg.obj;
                        if (ServerRet.OK == mBigScreenTicket.getRetCode())
                        {
                            if (mBigScreenTicket != null && mBigScreenTicket.toString() != null)
                            {
                                setXiexinMaintainData(mBigScreenTicket);
                            }
                            else
                            {
                                Log.i(TAG, "parse GroupTicket == null");
                            }

                        }
                        else
                        {
                            Log.i(TAG, "request GroupTicket failed");
                            setToastShow();
                        }

                    }
                    break;
                // Domain-scoped list reply: domain rows and station rows are merged into one list
                // for the current page.
                case 2636:
                    if (msg.obj instanceof BigScreenNextTicket)
                    {
                        BigScreenNextTicket mBigScreenNextTicket = (BigScreenNextTicket) msg.obj;
                        if (ServerRet.OK == mBigScreenNextTicket.getRetCode())
                        {
                            if (mBigScreenNextTicket != null && mBigScreenNextTicket.toString() != null)
                            {
                                updateListViewXiexin(mBigScreenNextTicket.getDomainTickets(), mBigScreenNextTicket.getStationTickets(), mTicketPos);
                            }
                            else
                            {
                                Log.i(TAG, "parse GroupTicket == null");
                            }
                        }
                        else
                        {
                            Log.i(TAG, "request GroupTicket failed");
                            setToastShow();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs after every case, including default, so each delivered message balances one
            // plus() call.
            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers this activity in the group home list kept by Utils; onDestroy removes it
        // again.
        Utils.addGroupHomeActivity(this);
        setContentView(R.layout.activity_overview_statistics_main_xin);
        // A missing extra yields null here, which selects the group-wide request path.
        domainId = getIntent().getStringExtra("domainId");
        // Defaults to 0 when the caller passes no offset.
        scrollviewy = getIntent().getIntExtra("scrollviewy", 0);
        mTitle = (TextView) findViewById(R.id.title);
        mTicketSum = (TextView) findViewById(R.id.sumtickers);
        mBack = (ImageView) findViewById(R.id.back);
        mIndecatorContainer = (LinearLayout) findViewById(R.id.indecator_container);
        mBack.setOnClickListener(this);
        mBasePopupWindow = new XiexinBaseMenuPopupWindow(this);
        mBasePopupWindow.setIsGroup(true);
        mThreePartCircle = (ThreePartCircle) findViewById(R.id.threePartCircle);
        horizontalBarOne = (HorizontalBar) findViewById(R.id.horizontalbarOne);
        horizontalBarTwo = (HorizontalBar) findViewById(R.id.horizontalbarTwo);
        horizontalBarThree = (HorizontalBar) findViewById(R.id.horizontalbarThree);
        mHorizontalbarOneValue = (TextView) findViewById(R.id.horizontalbarOneValue);
        mHorizontalbarTwoValue = (TextView) findViewById(R.id.horizontalbarTwoValue);
        mHorizontalbarThreeValue = (TextView) findViewById(R.id.horizontalbarThreeValue);
        mWokerPercent = (TextView) findViewById(R.id.tv_workticker_percent);
        mOperatorPercent = (TextView) findViewById(R.id.tv_operator_percent);
        mFaultPercent = (TextView) findViewById(R.id.tv_fault_percent);
        containerBarsOne = (ViewGroup) findViewById(R.id.rlyt_container_bars_one);
        containerBarsTwo = (ViewGroup) findViewById(R.id.container_bars_two);
        containerBarsThree = (ViewGroup) findViewById(R.id.container_bars_three);
        containerBarsOne.setOnClickListener(this);
        containerBarsTwo.setOnClickListener(this);
        containerBarsThree.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_list);
        mPoints[0] = (ImageView) findViewById(R.id.onepoint);
        mPoints[1] = (ImageView) findViewById(R.id.twopoint);
        mPoints[2] = (ImageView) findViewById(R.id.threepoint);
        // Keeps the pages next to the current one alive, so their ListViews and adapters can be
        // reached through the adapter's view list.
        mViewPager.setOffscreenPageLimit(1);
        List<View> listViews = new ArrayList<View>();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Builds three pages, each with its own ListView and StatisticsAdapter. updateListView
        // finds an adapter again by page index, so the page order must match the type codes 0, 1
        // and 2.
        for (int i = 0; i < 3; i++)
        {
            View mViewPagerView = mInflater.inflate(R.layout.listitem_group_statistics_viewpager, mViewPager, false);
            StatisticsAdapter statisticsAdapter = new StatisticsAdapter(this);
            ((ListView) mViewPagerView.findViewById(R.id.lv_list)).setAdapter(statisticsAdapter);
            listViews.add(mViewPagerView);
        }
        mStatisticsViewPagerAdapter = new StatisticsViewPagerAdapter(this, listViews);
        mViewPager.setAdapter(mStatisticsViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageSelected(int page)
            {
                // Clears every dot first, then marks only the selected page, so exactly one dot is
                // marked.
                resetPoint();
                for (int i = 0; i < mPoints.length; i++)
                {
                    if (i == page)
                    {
                        mPoints[i].setImageResource(R.drawable.slice_choosed);
                    }
                }
                // A swipe acts like tapping the matching bar: it moves the indicator, changes
                // mTicketPos and requests that type's data.
                switch (page)
                {
                    case 0:
                        StatisticsMainActivity.this.onClick(containerBarsOne);
                        break;
                    case 1:
                        StatisticsMainActivity.this.onClick(containerBarsTwo);
                        break;
                    case 2:
                        StatisticsMainActivity.this.onClick(containerBarsThree);
                        break;
                    default:
                        break;
                }

            }
        });
        // The provider is a shared instance; onPause cancels its tasks through the same
        // getInstance call.
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        url = SvrVarietyLocalData.getInstance().getGroupIP();
        mTitle.setText(getResources().getString(R.string.main_statistics));
        // 设置菜单
        headMenu = (ImageView) findViewById(R.id.head_menu);
        headMenu.setBackgroundResource(R.drawable.icon_page_options);
        headMenu.setOnClickListener(this);
        // The initial position equals the work bar's position, matching the default mTicketPos of
        // WORKTICKET.
        srcWidth = getResources().getDisplayMetrics().widthPixels;
        position = srcWidth / 6;
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // Fires when the dialog behind closes. The toast shows only if something failed, and
        // clearing the flag keeps it from repeating on the next close.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
        {
            @Override
            public void onBehindDialogClose()
            {
                if (mIsToastShow)
                {
                    Log.d(TAG, "in onBehindDialogClose");
                    Toast.makeText(StatisticsMainActivity.this, StatisticsMainActivity.this.getResources().getString(R.string.loadDataFailed), Toast.LENGTH_SHORT).show();
                    mIsToastShow = false;
                }
            }
        });
    }

    /**
     * Replaces any previous indicator with a new one, then places it at the given x position after
     * it is added.
     */
    private void setIndicator(int mPosition)
    {
        StatisticsIndicator indicator = new StatisticsIndicator(StatisticsMainActivity.this);
        mIndecatorContainer.removeAllViews();
        mIndecatorContainer.addView(indicator);
        indicator.setPosition(mPosition);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Data loads on the first resume, and again after an onPause that cancelled outstanding
        // tasks. statisticTime is fixed here and reused by every domain-scoped request until then.
        if (isFirstLoadData)
        {
            isFirstLoadData = false;
            // Time zone used to convert the phone time into the server's time form.
            int timezoneString = LocalData.getInstance().getTimeZone();
            this.statisticTime = System.currentTimeMillis();
            statisticTimeString = Utils.timeMobileToServer(statisticTime, timezoneString) + "";
            mIsToastShow = false;
            // Uses the last stored position, so after a pause and resume the indicator stays on
            // the bar that was selected.
            setIndicator(position);
            mCustomProgressDialogManager.show();
            // The same choice as in onClick: a list request for the current type, then the summary
            // request, along the group-wide or domain-scoped path.
            if (domainId == null)
            {
                switch (mTicketPos)
                {
                    case WORKTICKET:
                        requestWorkTicker();
                        break;
                    case OPERATORTICKET:
                        requestOperationTicker();
                        break;
                    case FAULTTICKET:
                        requestFaultTicker();
                        break;
                    default:
                        break;
                }
                requestMaintain();
            }
            else
            {
                switch (mTicketPos)
                {
                    case WORKTICKET:
                        requestXiexinWorkTicker();
                        break;
                    case OPERATORTICKET:
                        requestXiexinOperationTicker();
                        break;
                    case FAULTTICKET:
                        requestXiexinFaultTicker();
                        break;
                    default:
                        break;
                }
                requestXiexinMaintain();
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GroupKpiProvider.getInstance().cancelAllTask();
        // Cancelled requests may never answer, so the dialog is closed here and the data is
        // requested again on resume.
        if (mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
            // Reloading is armed only when the dialog was still showing, that is, when some
            // replies were still outstanding; a finished load is not repeated on resume.
            isFirstLoadData = true;
        }
    }

    /**
     * Only raises the flag; the toast appears when the dialog closes.
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }

    /**
     * Each bar case shows the dialog, moves the indicator and sets mTicketPos before sending the
     * requests, so stationTicketHandler accepts the replies for the new type.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rlyt_container_bars_one:
                mCustomProgressDialogManager.show();
                // The assignment stores the position, so onResume redraws the indicator at this
                // bar.
                setIndicator(position = srcWidth / 6);
                mTicketPos = WORKTICKET;
                // With a null array updateListView returns early, so the page keeps its previous
                // rows until the reply arrives.
                updateListView(null, WORKTICKET);
                if (domainId == null)
                {
                    requestWorkTicker();
                    requestMaintain();
                }
                else
                {
                    requestXiexinWorkTicker();
                    requestXiexinMaintain();
                }

                break;
            case R.id.container_bars_two:
                mCustomProgressDialogManager.show();
                // Middle bar, at half the screen width; for example 540 on a 1080-pixel screen.
                setIndicator(position = srcWidth / 2);
                mTicketPos = OPERATORTICKET;
                updateListView(null, OPERATORTICKET);
                if (domainId == null)
                {
                    requestOperationTicker();
                    requestMaintain();
                }
                else
                {
                    requestXiexinOperationTicker();
                    requestXiexinMaintain();
                }
                break;
            case R.id.container_bars_three:
                mCustomProgressDialogManager.show();
                // Fault bar, at four fifths of the width; for example 864 on a 1080-pixel screen.
                setIndicator(position = srcWidth * 4 / 5);
                mTicketPos = FAULTTICKET;
                updateListView(null, FAULTTICKET);
                if (domainId == null)
                {
                    requestFaultTicker();
                    requestMaintain();
                }
                else
                {
                    requestXiexinFaultTicker();
                    requestXiexinMaintain();
                }
                break;
            // The back icon finishes the activity, the same as the back key.
            case R.id.back:
                StatisticsMainActivity.this.finish();
                break;
            case R.id.head_menu:
                mBasePopupWindow.show(headMenu);
                break;
            default:
                break;
        }
    }

    /** the group reply's tickets (business.group) in the form this page's list shows */
    private static StationTicket[] toStationTickets(com.altania.wapp.business.group.StationTicket[] tickets)
    {
        // A null array from the reply passes through as null, and updateListView then returns
        // without changing the page.
        if (tickets == null)
        {
            return null;
        }
        // The result has the same length as the input; a null element leaves null at the same
        // index.
        StationTicket[] result = new StationTicket[tickets.length];
        for (int i = 0; i < tickets.length; i++)
        {
            com.altania.wapp.business.group.StationTicket t = tickets[i];
            if (t == null)
            {
                continue;
            }
            result[i] = new StationTicket();
            result[i].setStationId(t.getStationId());
            result[i].setStationName(t.getStationName());
            result[i].setDomainId(t.getDomainId());
            result[i].setStationIp(t.getStationIp());
            result[i].setStationType(t.getStationType());
            result[i].setTicketNum(t.getTicketNum());
            result[i].setTicketHour(t.getTicketHour());
        }
        return result;
    }

    /**
     * Maps the type code to a page index; a code outside the three types falls back to page 0.
     */
    private void updateListView(StationTicket[] stationticket, int type)
    {
        int pos = 0;
        switch (type)
        {
            case WORKTICKET:
                pos = 0;
                break;
            case OPERATORTICKET:
                pos = 1;
                break;
            case FAULTTICKET:
                pos = 2;
                break;
        }
        if (stationticket == null)
        {
            return;
        }
        // Every group-wide row is marked as station type 2, the same mark the domain-scoped path
        // gives station rows, where domain rows get 1.
        for (StationTicket station : stationticket)
        {
            station.setStationType(2);
        }
        // Finds this page's adapter through the view list built in onCreate.
        StatisticsAdapter statisticsAdapter = (StatisticsAdapter) ((ListView) ((View) mStatisticsViewPagerAdapter.getViews().get(pos)).findViewById(R.id.lv_list)).getAdapter();
        // setCurrentItem with false switches without animation. When the page changes,
        // onPageSelected runs onClick for the matching bar.
        if (mViewPager.getCurrentItem() != pos)
        {
            mViewPager.setCurrentItem(pos, false);
        }
        // The type is set along with the rows, so the adapter knows which ticket type the rows
        // count.
        statisticsAdapter.setStationTicket(stationticket);
        statisticsAdapter.setTicketType(type);
        statisticsAdapter.notifyDataSetChanged();

    }

    private void resetPoint()
    {
        for (int i = 0; i < mPoints.length; i++)
        {
            mPoints[i].setImageResource(R.drawable.slice_nochoosed);
        }

    }

    /**
     * Merges both arrays into one list, domain rows first. For example, 2 domains and 3 stations
     * give 5 rows: indexes 0 to 1 have type 1 with the domain id, and indexes 2 to 4 have type 2
     * with the station ip and id.
     */
    private void updateListViewXiexin(BigScreenNextTicket.DomainTicket[] domainticket, BigScreenNextTicket.StationTicket[] stationticket, int type)
    {
        int pos = 0;
        switch (type)
        {
            case WORKTICKET:
                pos = 0;
                break;
            case OPERATORTICKET:
                pos = 1;
                break;
            case FAULTTICKET:
                pos = 2;
                break;
        }
        List<StationTicket> tickets = new ArrayList<StationTicket>();
        // Either array may be null, and a null array adds no rows.
        if (domainticket != null)
        {
            for (int i = 0; i < domainticket.length; i++)
            {
                StationTicket station = new StationTicket();
                station.setTicketNum(domainticket[i].getTicketNum());
                station.setTicketHour(domainticket[i].getTicketHour());
                station.setStationType(1);
                station.setDomainId(domainticket[i].getDomainId());
                station.setStationName(domainticket[i].getDomainName());
                tickets.add(station);
            }
        }

        if (stationticket != null)
        {
            for (int i = 0; i < stationticket.length; i++)
            {
                StationTicket station = new StationTicket();
                station.setTicketNum(stationticket[i].getTicketNum());
                station.setTicketHour(stationticket[i].getTicketHour());
                station.setStationType(2);
                station.setStationIp(stationticket[i].getStationIp());
                station.setStationId(stationticket[i].getStationId());
                station.setStationName(stationticket[i].getStationName());
                tickets.add(station);
            }
        }

        // When both arrays are null or empty, the page keeps its old rows and a short toast is
        // shown instead.
        if (tickets.size() != 0)
        {
            // Copies the list into the array form the adapter takes, keeping the domain-first
            // order.
            StationTicket[] mStationTicket = new StationTicket[tickets.size()];
            for (int i = 0; i < tickets.size(); i++)
            {
                mStationTicket[i] = tickets.get(i);
            }
            StatisticsAdapter statisticsAdapter = (StatisticsAdapter) ((ListView) ((View) mStatisticsViewPagerAdapter.getViews().get(pos)).findViewById(R.id.lv_list)).getAdapter();

            if (mViewPager.getCurrentItem() != pos)
            {
                mViewPager.setCurrentItem(pos, false);
            }
            statisticsAdapter.setStationTicket(mStationTicket);
            statisticsAdapter.setTicketType(type);
            statisticsAdapter.notifyDataSetChanged();
            // The scroll offset is passed only on this domain-scoped path.
            statisticsAdapter.setScrollViewY(scrollviewy);
        }
        else
        {
            // A duration of 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(this, "该区域下没有可用电站或区域!", 0).show();
        }
    }

    /**
     * Sums each of the six open/closed counters over every domain entry and then every station
     * entry. For example, one domain with work 2 open / 5 closed and one station with 1 open / 3
     * closed give work 3 open, 8 closed, total 11.
     */
    private void setXiexinMaintainData(BigScreenTicket maintainData)
    {
        if (maintainData == null)
        {
            return;
        }
        // Any exception while reading the entries is logged, and the views keep their previous
        // values.
        try
        {
            BigScreenTicket.DomainTicket[] domainTicket = maintainData.getDomainTickets();
            BigScreenTicket.StationTicket[] stationTicket = maintainData.getStationTickets();
            int faultClosedLoops = 0;
            int faultOpenLoops = 0;
            int operatorClosedLoops = 0;
            int operatorOpenLoops = 0;
            int workClosedLoops = 0;
            int workOpenLoops = 0;
            if (domainTicket != null)
            {

                int domainTickets = domainTicket.length;
                for (int i = 0; i < domainTickets; i++)
                {
                    BigScreenTicket.DomainTicket temp = domainTicket[i];
                    faultOpenLoops += temp.getFlawOpenLoop();
                    faultClosedLoops += temp.getFlawClosedLoop();
                    operatorOpenLoops += temp.getOpOpenLoop();
                    operatorClosedLoops += temp.getOpClosedLoop();
                    workOpenLoops += temp.getWorkOpenLoop();
                    workClosedLoops += temp.getWorkClosedLoop();
                }
            }
            if (stationTicket != null)
            {

                int stationTickets = stationTicket.length;
                for (int i = 0; i < stationTickets; i++)
                {
                    BigScreenTicket.StationTicket temp = stationTicket[i];
                    faultOpenLoops += temp.getFlawOpenLoop();
                    faultClosedLoops += temp.getFlawClosedLoop();
                    operatorOpenLoops += temp.getOpOpenLoop();
                    operatorClosedLoops += temp.getOpClosedLoop();
                    workOpenLoops += temp.getWorkOpenLoop();
                    workClosedLoops += temp.getWorkClosedLoop();
                }
            }
            // Each total is open plus closed for its type.
            int faultTotal = faultOpenLoops + faultClosedLoops;
            int operatorTotal = operatorClosedLoops + operatorOpenLoops;
            int workTotal = workOpenLoops + workClosedLoops;
            initTicketViewData(faultOpenLoops, faultClosedLoops, faultTotal, operatorOpenLoops, operatorClosedLoops, operatorTotal, workOpenLoops, workClosedLoops, workTotal);
        }
        catch (Exception e)
        {
            Log.e(TAG, "GroupTicket error", e);
        }
    }

    /**
     * Fills every summary view from nine counts. A count equal to Integer.MIN_VALUE is treated as
     * missing and shown as invalid_value.
     */
    private void initTicketViewData(int faultOpenLoops, int faultClosedLoops, int faultTotal, int operatorOpenLoops, int operatorClosedLoops, int operatorTotal, int workOpenLoops, int workClosedLoops,
        int workTotal)
    {

        float workPart, operatorPart, faultPart;
        float sumSegment;
        // A type without data (Integer.MIN_VALUE) adds nothing to the sum and takes no share.
        int faultCount = faultTotal == Integer.MIN_VALUE ? 0 : faultTotal;
        int operatorCount = operatorTotal == Integer.MIN_VALUE ? 0 : operatorTotal;
        int workCount = workTotal == Integer.MIN_VALUE ? 0 : workTotal;
        // For example, work 4, operation 2 and fault 2 give a sum of 8.
        int sum = faultCount + operatorCount + workCount;
        // With no tickets the circle gets three zero shares.
        if (sum <= 0)
        {
            workPart = operatorPart = faultPart = 0;
            mThreePartCircle.setData(workPart, faultPart, operatorPart);
        }
        else
        {
            // Each share is count divided by sum. For the example, work 0.5, operation 0.25 and
            // fault 0.25, which add up to 1.
            workPart = (float) workCount * 1 / ((float) sum);
            faultPart = (float) faultCount * 1 / ((float) sum);
            operatorPart = (float) operatorCount * 1 / ((float) sum);
            mThreePartCircle.setData(operatorPart, faultPart, workPart);
        }
        // With a sum of zero all three labels read 0.00% without parentheses; otherwise each type
        // gets its own closed share.
        if (sum != 0)
        {
            String value;
            float workSegment;
            // A missing type shows invalid_value, and its total is set to 0, so its bar length
            // below also becomes 0.
            if (workTotal == (Integer.MIN_VALUE))
            {
                mWokerPercent.setText(R.string.invalid_value);
                workTotal = 0;
            }
            else
            {
                // Closed share of the total. For example, 3 closed of 4 gives 0.75, which is
                // scaled to 75 and formatted with two decimals and a percent sign inside
                // parentheses.
                workSegment = workTotal == 0 ? 0f : (float) workClosedLoops / (float) workTotal;
                value = NumberFormatPresident.numberFormat(workSegment * 100, "###,##0.00", "%");
                mWokerPercent.setText("(" + value + ")");
            }
            if (operatorTotal == (Integer.MIN_VALUE))
            {
                mOperatorPercent.setText(R.string.invalid_value);
                operatorTotal = 0;
            }
            else
            {
                sumSegment = operatorTotal == 0 ? 0f : (float) operatorClosedLoops / (float) operatorTotal;
                value = NumberFormatPresident.numberFormat(sumSegment * 100, "###,##0.00", "%");
                mOperatorPercent.setText("(" + value + ")");
            }
            if (faultTotal == (Integer.MIN_VALUE))
            {
                mFaultPercent.setText(R.string.invalid_value);
                faultTotal = 0;
            }
            else
            {
                sumSegment = faultTotal == 0 ? 0f : (float) faultClosedLoops / (float) faultTotal;
                value = NumberFormatPresident.numberFormat(sumSegment * 100, "###,##0.00", "%");
                mFaultPercent.setText("(" + value + ")");

            }

        }
        else
        {
            mWokerPercent.setText("0.00%");
            mOperatorPercent.setText("0.00%");
            mFaultPercent.setText("0.00%");
        }
        // The total is formatted with digit grouping, for example 12345 as 12,345.
        String sumText = "";
        if (sum == (Integer.MIN_VALUE))
        {
            sumText = getResources().getString(R.string.invalid_value);
        }
        else
        {
            BigDecimal sumBigDecimal = new BigDecimal(sum);
            sumText = Utils.numberFormat(sumBigDecimal, "###,###");
        }
        mTicketSum.setText(sumText); // 总数

        // Bar length is the closed share of the type's total, and 0 when the total is 0. For
        // example, 3 closed of 4 gives 0.75.
        float workBarLenght = workTotal == 0 ? 0 : (float) workClosedLoops * 1 / ((float) workTotal);
        float operatorBarLenght = operatorTotal == 0 ? 0 : (float) operatorClosedLoops * 1 / ((float) operatorTotal);
        float faultBarLenght = faultTotal == 0 ? 0 : (float) faultClosedLoops * 1 / ((float) faultTotal);
        horizontalBarOne.setData(workBarLenght);
        horizontalBarTwo.setData(operatorBarLenght);
        horizontalBarThree.setData(faultBarLenght);
        // bar labels show closed / open loop counts
        String workTickerValue = "";
        // Each bar label reads closed/open, for example 3/1; a missing part shows invalid_value in
        // its place.
        if (workClosedLoops == (Integer.MIN_VALUE))
        {
            workTickerValue = getResources().getString(R.string.invalid_value);
        }
        else
        {
            workTickerValue = workClosedLoops + "";
        }
        String workOpenValue = "";
        if (workOpenLoops == (Integer.MIN_VALUE))
        {
            workOpenValue = getResources().getString(R.string.invalid_value);
        }
        else
        {
            workOpenValue = workOpenLoops + "";
        }
        mHorizontalbarOneValue.setText(workTickerValue + "/" + workOpenValue);

        String operatorTickerValue = "";
        if (operatorClosedLoops == (Integer.MIN_VALUE))
        {
            operatorTickerValue = getResources().getString(R.string.invalid_value);
        }
        else
        {
            operatorTickerValue = operatorClosedLoops + "";
        }
        String operatorOpenValue = "";
        if (operatorOpenLoops == (Integer.MIN_VALUE))
        {
            operatorOpenValue = getResources().getString(R.string.invalid_value);
        }
        else
        {
            operatorOpenValue = operatorOpenLoops + "";
        }
        mHorizontalbarTwoValue.setText(operatorTickerValue + "/" + operatorOpenValue);

        String faultTickerValue = "";
        if (faultClosedLoops == (Integer.MIN_VALUE))
        {
            faultTickerValue = getResources().getString(R.string.invalid_value);
        }
        else
        {
            faultTickerValue = faultClosedLoops + "";
        }
        String faultOpenValue = "";
        if (faultOpenLoops == (Integer.MIN_VALUE))
        {
            faultOpenValue = getResources().getString(R.string.invalid_value);
        }
        else
        {
            faultOpenValue = faultOpenLoops + "";
        }

        mHorizontalbarThreeValue.setText(faultTickerValue + "/" + faultOpenValue);
    }

    /**
     * Handler for one ticket list request; a reply for a type that is no longer shown only
     * balances the dialog counter.
     */
    private Handler stationTicketHandler(final int sort)
    {
        // Creates one handler per request on the calling main thread. The captured sort is
        // compared with mTicketPos when the reply arrives, not when the request is sent.
        return new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // On a match the message goes to mHandler, which decreases the counter itself.
                // Otherwise the counter is only decreased, so the count stays balanced while the
                // stale rows are dropped.
                if (sort == mTicketPos)
                {
                    mHandler.handleMessage(msg);
                }
                else
                {
                    mCustomProgressDialogManager.decrease();
                }
            }
        };
    }

    /**
     * Group-wide operation-ticket list, stamped with the current time rather than statisticTime.
     */
    public void requestOperationTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket operationticket");
        boolean isOperationSuccess = mGroupKpiProvider.requestStationTicket(GroupReqType.GROUP_STATION_TICKET, stationTicketHandler(OPERATORTICKET), url, GroupTicketTypeEnum.OperationTicket, System.currentTimeMillis());
        // plus() always follows the send call. If the send fails, decrease() undoes it at once and
        // the failure flag is raised, since no reply will come.
        mCustomProgressDialogManager.plus();
        if (isOperationSuccess == false)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket operationticket error");
        }
    }

    /**
     * Domain-scoped operation-ticket list with ticketType "2"; the request type is also stored in
     * the groupReqType field.
     */
    public void requestXiexinOperationTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket operationticket");
        maps.put("domainId", domainId);
        maps.put("ticketType", "2");
        maps.put("statisticTime", statisticTimeString);
        groupReqType = GroupReqType.GROUP_GET_NEXTTICKET;
        boolean isOperationSuccess = mGroupKpiProvider.requestGroupKpi(groupReqType, stationTicketHandler(OPERATORTICKET), url, maps);
        mCustomProgressDialogManager.plus();
        if (isOperationSuccess == false)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket operationticket error");
        }
    }

    /**
     * Group-wide work-ticket list; the failure handling is the same as for the operation list.
     */
    public void requestWorkTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket workticket");
        boolean isWorkSuccess = mGroupKpiProvider.requestStationTicket(GroupReqType.GROUP_STATION_TICKET, stationTicketHandler(WORKTICKET), url, GroupTicketTypeEnum.WorkTicket, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (isWorkSuccess == false)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket workticket error");
        }
    }

    /**
     * Domain-scoped work-ticket list with ticketType "1", using the same map and statisticTime as
     * the other domain-scoped requests.
     */
    public void requestXiexinWorkTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket workticket");
        maps.put("domainId", domainId);
        maps.put("ticketType", "1");
        maps.put("statisticTime", statisticTimeString);
        groupReqType = GroupReqType.GROUP_GET_NEXTTICKET;
        boolean isWorkSuccess = mGroupKpiProvider.requestGroupKpi(groupReqType, stationTicketHandler(WORKTICKET), url, maps);
        mCustomProgressDialogManager.plus();
        if (isWorkSuccess == false)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket workticket error");
        }
    }

    /**
     * Group-wide fault list; the reply goes through a handler bound to FAULTTICKET.
     */
    public void requestFaultTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket fault");
        boolean isFaultSuccess = mGroupKpiProvider.requestStationTicket(GroupReqType.GROUP_STATION_TICKET, stationTicketHandler(FAULTTICKET), url, GroupTicketTypeEnum.Fault, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (isFaultSuccess == false)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket fault error");
        }
    }

    /**
     * Domain-scoped fault list with ticketType "3".
     */
    public void requestXiexinFaultTicker()
    {
        Log.i(TAG, "request groupkpi group_station_ticket fault");
        maps.put("domainId", domainId);
        maps.put("ticketType", "3");
        maps.put("statisticTime", statisticTimeString);
        groupReqType = GroupReqType.GROUP_GET_NEXTTICKET;
        boolean isOperationSuccess = mGroupKpiProvider.requestGroupKpi(groupReqType, stationTicketHandler(FAULTTICKET), url, maps);
        mCustomProgressDialogManager.plus();
        if (isOperationSuccess == false)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_station_ticket operationticket error");
        }
    }

    /**
     * Reads the six group-wide counts and passes them to initTicketViewData together with their
     * totals.
     */
    private void setMaintainData(GroupTicket maintainData)
    {
        if (maintainData == null)
        {
            return;
        }
        try
        {
            int faultOpenLoops = maintainData.getFlawTicketOpenLoop();
            int faultClosedLoops = maintainData.getFlawTicketClosedLoop();
            int operatorOpenLoops = maintainData.getOperationTicketOpenLoop();
            int operatorClosedLoops = maintainData.getOperationTicketClosedLoop();
            int workOpenLoops = maintainData.getWorkTicketOpenLoop();
            int workClosedLoops = maintainData.getWorkTicketClosedLoop();
            // For example, fault 1 closed + 2 open gives a total of 3, and the bars then show 1/2
            // with a length of about 0.33.
            int faultTotal = faultClosedLoops + faultOpenLoops;
            int operatorTotal = operatorOpenLoops + operatorClosedLoops;
            int workTotal = workOpenLoops + workClosedLoops;

            initTicketViewData(faultOpenLoops, faultClosedLoops, faultTotal, operatorOpenLoops, operatorClosedLoops, operatorTotal, workOpenLoops, workClosedLoops, workTotal);
        }
        catch (Exception e)
        {
            Log.e(TAG, "GroupTicket error", e);
        }
    }

    /**
     * Resets the circle's progress before asking for the group-wide summary. The reply goes
     * straight to mHandler, so it is never filtered by type.
     */
    private void requestMaintain()
    {
        Log.i(TAG, "request groupkpi group_ticket");
        mThreePartCircle.setProgress(0);
        boolean isRequestKpiSucess = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_TICKET, mHandler, url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (isRequestKpiSucess == false)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }

    /**
     * Domain-scoped summary with ticketType "-1" and request type GROUP_GET_TICKET; the reply goes
     * straight to mHandler.
     */
    private void requestXiexinMaintain()
    {
        Log.i(TAG, "request groupkpi group_ticket");
        mThreePartCircle.setProgress(0);
        maps.put("domainId", domainId);
        maps.put("ticketType", "-1");
        maps.put("statisticTime", statisticTimeString);
        groupReqType = GroupReqType.GROUP_GET_TICKET;
        boolean isRequestKpiSucess = mGroupKpiProvider.requestGroupKpi(groupReqType, mHandler, url, maps);
        mCustomProgressDialogManager.plus();
        if (isRequestKpiSucess == false)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }

    /**
     * Closes a dialog that is still showing and removes this activity from the group home list
     * before the framework teardown.
     */
    @Override
    protected void onDestroy()
    {
        if (mCustomProgressDialogManager != null)
        {

            if (mCustomProgressDialogManager.isShowing())
            {
                mCustomProgressDialogManager.dismiss();
            }
        }
        Utils.removeGroupHomeActivity(this);
        super.onDestroy();
    }

    /**
     * Finishes the activity directly, the same as the back icon.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

}
