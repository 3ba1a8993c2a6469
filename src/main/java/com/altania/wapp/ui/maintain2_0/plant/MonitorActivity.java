/*
 * Shows a station's areas as a paged list, each row with current power, today's energy, a
 * transfer-efficiency arc and three alarm counts. Area definitions come from the local asset
 * database in initView. onResume and idle scroll events call requestAllData for a window of at
 * most 15 areas; each area sends an area-info request and, when an alarm URL exists, an
 * alarm-count request. Each request tags its callback Message with the area index, and mHandler
 * stores replies in two maps keyed by that index, which the adapter reads directly. The progress
 * dialog manager counts outstanding requests, and the list is redrawn when the handler finds the
 * dialog no longer showing.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantAreaInfo;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控列表页面
 */
public class MonitorActivity extends Activity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        CustomProgressDialogManager.BehindDialogCloseListener
{
    
    private static final String TAG = "MonitorActivity";
    
    /**
     * Resolved once, when the activity object is built, and used for the station request and for
     * every area request.
     */
    private String stationUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
    
    /**
     * When null, requestAllData skips alarm-count requests, so rows get no alarm data and the
     * alarm area stays hidden.
     */
    private String wraningUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
    
    /**
     * Keyed by area index as a string, which is the what of the tagged Message; a failed request
     * stores null under its key. The adapter holds this same map instance, so entries put here
     * appear on the next notifyDataSetChanged.
     */
    private Map<String, AlarmNumInfo> mAlarmNumInfos = new HashMap<String, AlarmNumInfo>();
    
    /**
     * Same keying and sharing as mAlarmNumInfos; its size is the adapter's row count, so null
     * entries for failed areas still produce blank rows.
     */
    private Map<String, PlantAreaInfo> mPlantAreaInfos = new HashMap<String, PlantAreaInfo>();
    
    /**
     * Areas of the current station, indexed by list position; stays null when initView finds no
     * station, which makes requestAllData show a toast and return.
     */
    private AssetAreaInfo[] mAssetAreaInfos;
    
    // 布局填充和使用Adapter对象
    private LayoutInflater mInflater;
    
    /**
     * Shared singleton; onPause asks it to cancel its tasks.
     */
    private IPlantInfoProvider mPlantInfoProvider;
    
    private IAlarmMgr mAlarmMgr;

    // 用于总发电量、当前功率、发电效率、各个area名称等信息
    private ListView mListView;
    // 当前页面展示的返回按钮(点击后结束activity)
    private ImageView mBack;
    // 当前页面展示的title
    private TextView mTitle;
    // 请求数据的更新时间
    private TextView mTime;
    // listView每页请求的item数(每页15个item)
    private static final int mPageCount = 15;
    // 是否有数据丢失需要提示
    private boolean mIsToastShow =false;
    // 区域的个数
    private int mAreaNum;
    // 剩余未请求的区域个数
    private int mReduceCount = 0;
    // 已请求的区域个数
    private int mYetCount = 0;
    // 第一个可见项的下标
    private int firstVisibleItem;
    // 最后一个可见项之后的下标
    private int lastVisibleItem;
    // 列表项的总数
    private int totalItemCount;
    // 告警数请求参数，传递到IAlarmMgr中
    private Map<String, String> requestParams;
    /**
     * CustomProgressDialogManager进度条管理类：主界面统一管理
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    // 数据填充适配器对象
    private CustomAdapter mCustomAdapter;
    
    private Context mContext;
    
    // 右边菜单展示控件
    private ImageView mViewTopMenu;
    
    // 右侧菜单弹窗
    private BaseMenuPopupWindow mPopupWindow;

    /**
     * initView must run before setAdapter because it looks up mListView; if it finds no station it
     * calls finish(), but onCreate still goes on and attaches the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        Log.i(TAG, "onCreate execute");
        setContentView(R.layout.plant_monitor);
        Log.d(TAG, "刚进入监控页面的时间： "+ System.currentTimeMillis());
        mInflater = this.getLayoutInflater();
        mPlantInfoProvider = PlantInfoProviderImpl.getInstance();
        mAlarmMgr = AlarmMgrImpl.getInstance();
        initView();
        // Passes the activity's own maps, so handler updates need only notifyDataSetChanged to
        // show.
        mCustomAdapter = new CustomAdapter(mPlantAreaInfos, mAlarmNumInfos);
        mPopupWindow = new BaseMenuPopupWindow(mContext);
        mListView.setAdapter(mCustomAdapter);
        mListView.setOnItemClickListener(this);
        // 为ListView设置监听器
        mListView.setOnScrollListener(this);
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(this);
    }

    /**
     * Reloads data each time the activity comes to the front. With fewer than 15 areas all are
     * requested; otherwise one page starting at the first visible row, clipped to mAreaNum.
     * Example: 40 areas with row 30 first visible gives mYetCount 30 and a request for indexes 30
     * to 39, after which requestAllData raises mYetCount to 40.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // Cleared so that only failures from this round set it again.
        mIsToastShow =false;
        if (mAreaNum < mPageCount)
        {
            requestAllData(mAssetAreaInfos, 0, mAreaNum);
        }
        else
        {
            mYetCount = firstVisibleItem;
            mReduceCount = mAreaNum - firstVisibleItem;
            if (firstVisibleItem + mPageCount > mAreaNum)
            {
                requestAllData(mAssetAreaInfos, firstVisibleItem, mAreaNum);
            } else
            {
                requestAllData(mAssetAreaInfos, firstVisibleItem,
                        firstVisibleItem + mPageCount);
            }
        }
        // 用于获取电站数据(电站的更新时间即可)
        boolean isSuccess = mPlantInfoProvider.requestPlantInfo(mHandler, stationUrl,
                null, null);
        // Counted for the station request whether or not it started; a request that fails to start
        // is undone by decrease() at once, since no reply will reach mHandler to do it.
        mCustomProgressDialogManager.plus();
        if (!isSuccess)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }
    
    /**
     * 是否需要显示Toast提示
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }

    /**
     * Renders rows straight from the two shared maps: the row count is the size of the area map,
     * and row n reads the entries under key "n" in both maps, so a position without an entry
     * renders as an empty row.
     */
    private class CustomAdapter extends BaseAdapter
    {
        /**
         * These initial maps are replaced in the constructor by the maps passed in.
         */
        private Map<String, PlantAreaInfo> mAreaInfos = new HashMap<String, PlantAreaInfo>();
        
        private Map<String, AlarmNumInfo> mAlarmInfos = new HashMap<String, AlarmNumInfo>();
        
        public CustomAdapter(Map<String, PlantAreaInfo> laInfos, Map<String, AlarmNumInfo> mAlarmInfos)
        {
            super();
            this.mAreaInfos = laInfos;
            this.mAlarmInfos = mAlarmInfos;
        }
        
        @Override
        public int getCount()
        {
            return mAreaInfos.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            // Looks up by the position as a string key, matching how the handler and
            // requestAllData store entries.
            return mAreaInfos.get(String.valueOf(position));
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View currentView = null;
            ViewHolder holder = null;
            // Child views are looked up only for a freshly inflated row; a recycled row reuses the
            // holder stored in its tag, so setDataInfo must set or clear every field.
            if (convertView == null)
            {
                holder = new ViewHolder();// 创建视图持有者holder
                // 自己定义的数据适配器布局，存放内容
                currentView = mInflater.inflate(R.layout.plant_monitor_item,
                        parent, false);
                holder.areaName = (TextView) currentView
                        .findViewById(R.id.tv_area_name);
                holder.currentPower = (TextView) currentView
                        .findViewById(R.id.tv_day_power);
                holder.todayPower = (TextView) currentView
                        .findViewById(R.id.tv_today_power);
                holder.wraningTipNum = (TextView) currentView
                        .findViewById(R.id.wraning_tip_num);	// 从plant_monitor_item.xml中布局文件中取出
                holder.wraningNormalNum = (TextView) currentView
                        .findViewById(R.id.iv_minor_alarm_num);
                holder.wraningImportantNum = (TextView) currentView
                        .findViewById(R.id.iv_major_alarm_num);
                // Each holder owns one ArcProgressView built in code; it is attached to the
                // container on each bind, not here.
                holder.arcProgressView = new ArcProgressView(
                        MonitorActivity.this);
                holder.container = (LinearLayout) currentView
                        .findViewById(R.id.llyt_progress_container);
                holder.alarmContainer = (RelativeLayout) currentView
                        .findViewById(R.id.llyt_data_container);
                holder.mCurrentPowerUnit = (TextView) currentView
                        .findViewById(R.id.tv_day_power_unit);
                holder.mTodayPowerUnit = (TextView) currentView
                        .findViewById(R.id.tv_today_power_unit);
                currentView.setTag(holder);
            } else
            {
                currentView = convertView;// 重复利用已经创建过的View
                holder = (ViewHolder) currentView.getTag();// 获取convertView中的视图持有者
            }
            try
            {
                // 没有告警数据时隐藏告警区域
                if (!mAlarmInfos.isEmpty())
                {
                    holder.alarmContainer.setVisibility(View.VISIBLE);
                }else
                {
                    holder.alarmContainer.setVisibility(View.GONE);
                }
                setDataInfo(mAreaInfos.get(String.valueOf(position)),
                        mAlarmInfos.get(String.valueOf(position)), holder, position);
            }
            catch (Exception e)
            {
                // An exception while binding is logged and the row view is returned as it stands.
                Log.e(TAG, "there is a fatal error", e);
            }
            return currentView;
        }

        /**
         * Either fills every row view from the area and alarm entries or clears it, so a recycled
         * row never keeps values from the position it showed before.
         */
        private void setDataInfo(PlantAreaInfo plantAreaInfo,
                AlarmNumInfo alarmNumInfo, ViewHolder holder, int position)
        {
            try
            {
                // When area data exists, the name is still taken from mAssetAreaInfos by position,
                // not from the reply.
                if (null != plantAreaInfo)
                {   
                    // 填充Area名称
                    holder.areaName.setText(mAssetAreaInfos[position].getAreaName());
                    // 填充当前功率数据
                    String[] monitorPowerData = Utils.handlePowerUnit2(plantAreaInfo.getSubAreaPower());
                    // handlePowerUnit2 returns the value in element 0 and its unit in element 1.
                    holder.currentPower.setText(monitorPowerData[0]);
                    holder.mCurrentPowerUnit.setText(monitorPowerData[1]);
                    // 填充今日发电量
                    String[] todayPower = NumberFormatPresident.numberFormatGtArray(
                            plantAreaInfo.getSubAreaPowerKw(), "###", "###.00");
                    // Element 1 of the formatted array is placed in front of kWh in the unit
                    // label.
                    holder.todayPower.setText(todayPower[0]);
                    holder.mTodayPowerUnit.setText(todayPower[1] + "kWh");
                    // 填充弧形进度条
                    ArcProgressView arcView = holder.arcProgressView;
                    arcView.setStepProgress(1);
                    // The container is emptied before the holder's arc view is added, so it holds
                    // only that one view however often the row is rebound.
                    holder.container.removeAllViews();
                    holder.container.addView(arcView);
                    arcView.setData(plantAreaInfo.getTransferEfficiency(),
                            MonitorActivity.this.getResources().getString(R.string.ele_translaterate));
                }
                else
                {
                    // Null means the area reply failed, did not start or has not arrived; the row
                    // is blanked and the arc view removed.
                    holder.areaName.setText("");
                    holder.currentPower.setText("");
                    holder.mCurrentPowerUnit.setText("");
                    holder.todayPower.setText("");
                    holder.mTodayPowerUnit.setText("");
                    holder.container.removeAllViews();
                }
                if (null != alarmNumInfo)
                {
                    // 提示告警个数
                    holder.wraningTipNum.setText(NumberFormatPresident
                            .numberFormat(alarmNumInfo.getTipsWarningNum(), ""));
                    // 一般告警个数
                    holder.wraningNormalNum.setText(NumberFormatPresident
                            .numberFormat(alarmNumInfo.getCommonWarningNum(),
                                    ""));
                    // 严重告警个数
                    holder.wraningImportantNum.setText(NumberFormatPresident
                            .numberFormat(alarmNumInfo.getImportantWarningNum(),
                                    ""));
                }
                else
                {
                    // No alarm entry for this position, so the counts are blanked rather than left
                    // from a recycled row.
                    holder.wraningTipNum.setText("");
                    holder.wraningNormalNum.setText("");
                    holder.wraningImportantNum.setText("");
                }
            } catch (Exception e)
            {
                Log.e(TAG, "there is a fatal error", e);
            }
        }
    }
    
    /**
     * Runs on the main thread: what 501 carries the station, 2 alarm counts and 502 area data.
     * Every message, including unknown ones, decreases the outstanding-request count, and the list
     * is redrawn only when the dialog is no longer showing rather than once per reply.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 501:
                {
                    // A message whose obj has another type is ignored but is still counted by the
                    // decrease below.
                    if (msg.obj instanceof PlantInfo)
                    {
                        Log.i(TAG, "PlantInfo data come!");
                        PlantInfo mPlantInfo = (PlantInfo) msg.obj;
                        //       填充当前的数据更新时间
                        setPlantInfoTime(mPlantInfo);
                    }
                }
                    break;
                case 2:
                {
                    if (msg.obj instanceof AlarmNumInfo)
                    {
                        Log.i(TAG, "AlarmNumInfo data come");
                        // 告警信息处理
                        handleAlarmInfo((AlarmNumInfo) msg.obj);
                    }
                }
                    break;
                
                case 502:
                {
                    if (msg.obj instanceof PlantAreaInfo)
                    {
                        Log.i(TAG, "PlantAreaInfo data come");
                        // 区域信息处理
                        handlePlantAreaInfo((PlantAreaInfo) msg.obj);
                    }
                }
                    break;
                default:
                {
                    
                }
                    break;
            }
            mCustomProgressDialogManager.decrease();
            if (!mCustomProgressDialogManager.isShowing())
            {
                setData();
            }
        }
    };
    
    /**
     * Caches the child views of one row; stored as the row view's tag.
     */
    private class ViewHolder
    {
        public TextView areaName;
        public TextView currentPower;
        public TextView todayPower;
        public TextView wraningTipNum;   //提示告警数目
        public TextView wraningNormalNum;  //普通告警
        public TextView wraningImportantNum;  //重要告警
        public ArcProgressView arcProgressView;
        public LinearLayout container;
        public RelativeLayout alarmContainer;
        // 当前功率单位
        public TextView mCurrentPowerUnit; 
        
        // 今日发电量单位
        public TextView mTodayPowerUnit;
    }
    
    /**
     * 更新电站的当前的请求时间
     */
    private void setPlantInfoTime(PlantInfo mPlantInfo)
    {
        // Only the update time is used from the station reply; a non-OK return code leaves the old
        // time shown and marks this round as having lost data.
        if (ServerRet.OK == mPlantInfo.getRetCode())
        {
            try
            {
                mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(mPlantInfo
                        .getUpdataTime()));
            }catch (Exception e)
            {
                Log.e(TAG, "error", e);
            }
        } else
        {
            setToastShow();
            Log.i(TAG, "PlantInfo data loss!");
        }
    }
    
    /**
     * 获取电站的告警数据处理
     */
    private void handleAlarmInfo(AlarmNumInfo paAlarmInfo)
    {
        // The reply carries back the Message given to requestAlarmNum, whose what is the area
        // index, so it is stored at that row's key; a non-OK reply stores null and the row shows
        // blank counts.
        Message preMessage = paAlarmInfo.getUserDefinedMessage();
        if (ServerRet.OK == paAlarmInfo.getRetCode())
        {
            mAlarmNumInfos.put(String.valueOf(preMessage.what), paAlarmInfo);
        }else
        {
            mAlarmNumInfos.put(String.valueOf(preMessage.what), null);
            Log.i(TAG, "AlarmNumInfo data loss");
            setToastShow();
        }
    }

    /**
     * 获取电站Area的数据处理
     */
    private void handlePlantAreaInfo(PlantAreaInfo plantAreaInfo)
    {
        // Same keying as handleAlarmInfo, using the Message that was passed to requestAreaInfo.
        Message preMessage = plantAreaInfo.getUserDefinedMessage();
        if (ServerRet.OK == plantAreaInfo.getRetCode())
        {
            mPlantAreaInfos.put(String.valueOf(preMessage.what), plantAreaInfo);
        }else
        {
            mPlantAreaInfos.put(String.valueOf(preMessage.what), null);
            Log.i(TAG, "PlantAreaInfo data loss");
            setToastShow();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
        // Asks the shared plant info provider to cancel its tasks; onResume requests the current
        // window again.
        PlantInfoProviderImpl.getInstance().cancelAllTask();
    }
    
    
    /**
     * 初始化当前的控件
     */
    private void initView()
    {
        mListView = (ListView) findViewById(R.id.lv_monitor_list);
        mBack = (ImageView) findViewById(R.id.tv_back_icon);
        mTitle = (TextView) findViewById(R.id.tv_title_name);
        mTime = (TextView) findViewById(R.id.tv_monitor_time);
        mTitle.setText(getResources().getString(R.string.monitor_name));
        mViewTopMenu = (ImageView) findViewById(R.id.iv_right_menu);
        mBack.setOnClickListener(this);
        // 右侧菜单按钮
        mViewTopMenu.setOnClickListener(this);
        // 当前功率标志
        TextView mString = (TextView) findViewById(R.id.tv_current_power);
        // The two header strings are resources parsed as HTML, so they may carry markup.
        mString.setText(Html.fromHtml(getResources().getString(
                R.string.power_current_instruction)));
        // 今日发电量标志
        mString = (TextView) findViewById(R.id.tv_today_productpower);
        mString.setText(Html.fromHtml(getResources().getString(
                R.string.power_today_productpower)));
        // The station id comes from LocalData. Without a station record a toast is shown and
        // finish() is called, leaving mAssetAreaInfos null and mAreaNum 0.
        AssetStationInfo mStationInfo = AssetDatabase2_0.getInstance()
                .getStationInfo(String.valueOf(LocalData.getInstance().getStationId()));
        if (null != mStationInfo)
        {
            mAssetAreaInfos = mStationInfo.getAreaInfos();
            mAreaNum = mAssetAreaInfos.length; 
        }else
        {
            Toast.makeText(this,
                    getResources().getString(R.string.asset_download_unfinish),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    /**
     * areaInfos 所有的区域信息
     */
    private void requestAllData(AssetAreaInfo[] areaInfos, int firstIndex,
            int effectiveCount)
    {
        // effectiveCount is an exclusive end index, not a count: areas firstIndex to
        // effectiveCount-1 are requested and mYetCount grows by the range length. Example: (15,
        // 30) requests indexes 15 to 29 and adds 15. show() runs first so the null case can
        // dismiss it.
        mCustomProgressDialogManager.show();
        if (null == areaInfos)
        {
            Toast.makeText(this, R.string.station_no_area, Toast.LENGTH_SHORT)
                    .show();
            mCustomProgressDialogManager.dismiss();
            return;
        }
        try
        {
            Log.i(TAG, "request AlarmNum data and AreaInfo");
            // One params map is built per call and its areaId entry is replaced on each pass of
            // the loop.
            requestParams = new HashMap<String, String>();
            
            for (int i = firstIndex; i < effectiveCount && firstIndex < effectiveCount; i++)
            {
                // Both requests of an area share this Message; its what is the area index the
                // handler uses as map key.
                Message preMessage = Message.obtain();
                preMessage.what = i;
                long areaId = areaInfos[i].getAreaId();
                boolean mDisabledResult = mPlantInfoProvider.requestAreaInfo(mHandler,
                        stationUrl, areaId, preMessage, null);
                // plus() is called per request sent and undone at once if sending fails, so the
                // count matches replies still to come; a failed send also stores null so the row
                // renders blank.
                mCustomProgressDialogManager.plus();
                if (!mDisabledResult)
                {
                    mPlantAreaInfos.put(String.valueOf(i), null);
                    setToastShow();
                    mCustomProgressDialogManager.decrease();
                }
                requestParams.put("areaId", String.valueOf(areaId) + "");
                if (null != wraningUrl)
                {
                    mDisabledResult = mAlarmMgr.requestAlarmNum(mHandler, wraningUrl,
                            requestParams, preMessage);
                    mCustomProgressDialogManager.plus();
                    if (!mDisabledResult)
                    {
                        mAlarmNumInfos.put(String.valueOf(i), null);
                        setToastShow();
                        mCustomProgressDialogManager.decrease();
                    }
                }
            }
            // Added once for the whole range, even when some requests failed to start.
            mYetCount = mYetCount + effectiveCount - firstIndex;
        }
        catch (Exception e)
        {
            // An exception mid-loop, such as an index past the end of the area array, dismisses
            // the dialog.
            mCustomProgressDialogManager.dismiss();
            Log.e(TAG, "there is a fatal error!",e);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Back finishes the activity; the menu icon shows the popup anchored to itself.
        switch (v.getId())
        {
            case R.id.tv_back_icon:
            {
                this.finish();
            }
                break;
            case R.id.iv_right_menu:
            {
                mPopupWindow.show(mViewTopMenu);
            }
            default:
            {
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Closes the progress dialog if replies are still pending when the activity goes away.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
    
    /**
     * Opens the area view with a fixed station id of 1 and the clicked row's area id, falling back
     * to 0 when the position is past the area array or its entry is null.
     */
    @Override
    public void onItemClick(AdapterView<?> group, View view, int position,
            long id)
    {
        Intent mIntent = new Intent();
        mIntent.putExtra("stationId", 1L);
        mIntent.putExtra("areaId",
                mAssetAreaInfos.length > position && null != mAssetAreaInfos[position] ? 
                        mAssetAreaInfos[position].getAreaId() : 0L);
        mIntent.setClass(this, AreaViewActivity.class);
        startActivity(mIntent);
    }
    
    /**
     * Called by the progress manager when its dialog closes; it only logs and clears mIsToastShow.
     */
    @Override
    public void onBehindDialogClose()
    {
        if (mIsToastShow)
        {
            Log.d(TAG, "in onBehindDialogClose");
            mIsToastShow = false;
        }
    }
    
    /**
     * Acts only when scrolling stops. At the top it drops all loaded data and reloads the first
     * page; at the bottom, with more than 15 areas, it requests the next page from mYetCount.
     * Example with 40 areas: after 0 to 14, remaining is 25 so 15 to 29 follow; then remaining is
     * 10 so 30 to 39; then remaining is 0 and nothing is sent.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        //第一项是否显示
        if (firstVisibleItem == 0
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // 当滚动至“顶部”时，执行代码  
            mReduceCount = 0;
            mYetCount = 0;
            totalItemCount = 0;
            lastVisibleItem = 0;
            // Clearing the maps and redrawing empties the list before the first page is fetched
            // again.
            mPlantAreaInfos.clear();
            mAlarmNumInfos.clear();
            setData();
            if (mAreaNum < mPageCount)
            {
                requestAllData(mAssetAreaInfos, 0, mAreaNum);
            }
            //挑选前15个
            else
            {
                requestAllData(mAssetAreaInfos, 0, mPageCount);
            }
        }
        else if (mAreaNum > mPageCount && lastVisibleItem == totalItemCount
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // Reached when lastVisibleItem equals totalItemCount, meaning the last row is on
            // screen, since lastVisibleItem is one past the last visible index.
            mReduceCount = mAreaNum - mYetCount;
            // 当滚动至“底部”时，执行代码 
            //剩余的区域不超过15个
            if (mReduceCount <= mPageCount && mReduceCount > 0)
            {
                requestAllData(mAssetAreaInfos, mYetCount, mAreaNum);
            }
            else if (mReduceCount > mPageCount)
            {// 剩余区域超过一页，只请求一页
                requestAllData(mAssetAreaInfos, mYetCount, mYetCount
                        + mPageCount);
            }
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem1,
            int visibleItemCount, int totalItemCount1)

    {
        // Only records positions for onScrollStateChanged and onResume; totalItemCount is the
        // adapter's row count, the size of the area map.
        totalItemCount = totalItemCount1;
        firstVisibleItem = firstVisibleItem1;
        lastVisibleItem = firstVisibleItem1 + visibleItemCount;
    }

    /**
     * Redraws the visible rows from the shared maps; it is the only path by which stored replies
     * reach the screen.
     */
    public void setData()
    {
        mCustomAdapter.notifyDataSetChanged();
    }
    
}
