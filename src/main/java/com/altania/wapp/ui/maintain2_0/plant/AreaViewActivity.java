/*
 * Shows the subarrays of one area as a grid of cards with power values, an efficiency ring and
 * bar, and a name. onCreate loads the area and its subarray list from the local asset database.
 * onResume asks the server for the area's update time and for one page of at most 16 subarrays,
 * sending one request per subarray. mHandler stores each successful subarray reply under its grid
 * index and refreshes the adapter. Settling at the top of the grid clears and reloads from the
 * start, and settling at the bottom requests the next page. Each request raises the loading
 * dialog's counter, and each reply or failed send lowers it.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.asset.database.AssetSubarryInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantAreaInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantSubarrayInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.maintain.plant.AreaViewItemProgress;
import com.altania.wapp.ui.operate.center.ArcProgressbar;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 这是阵列页面
 */
public class AreaViewActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
        AbsListView.OnScrollListener
{
    private static final String TAG = "AreaViewActivity";
    // 每次请求的个数
    private static final int mPageCount = 16;
    private static final int INT_ZERO = 0;

    /**
     * Degrees per percent, used to turn transfer efficiency into the ring's angle.
     */
    private static final float CIRCLE_SCALE = 3.6f;

    /**
     * Largest ring angle; it is also the end angle passed for the ring's background.
     */
    private static final int INT360 = 360;

    /**
     * Stroke thickness passed to both the ring's background and its bar.
     */
    private static final int CIRCLE_THICK = 3;

    private TextView mAreaViewTopName;// 顶部的名字

    private ImageView mViewTopBack, mViewTopMenu;

    private GridView mGvSubarrayViewBottom;

    private AreaViewAdapter mAdapter;

    // 区域id 和 电站id
    private long mAreaId;

    private long mStationId;

    /**
     * Number of subarrays in the area, 0 when the database gives no list; it bounds every index
     * range that is requested.
     */
    private int mSubarrayNum;

    // 请求的时候用到的对象
    private String mAreaName;

    private AssetAreaInfo mAreaInfo;

    /**
     * Subarray list in grid order; a grid position, a request index and the what of the attached
     * message all refer to the same entry here.
     */
    private AssetSubarryInfo[] mSubarryInfos;

    // 弹出的二级菜单
    private BaseMenuPopupWindow mPopupWindow;

    private Intent intent;

    private Context mContext;

    // 下面这些用于滚动设置
    private int firstVisibleItem;

    private int lastVisibleItem;

    private int totalItemCount;

    /**
     * Item view for each grid position, keyed by the position as a string; getView inflates a view
     * once per position and reuses it instead of the convertView it is passed.
     */
    private Map<String, View> mViewMaps = new HashMap<String, View>();

    /**
     * Successful subarray replies, keyed by grid index as a string; getCount and getView read it,
     * and settling at the top of the grid clears it.
     */
    private Map<String, PlantSubarrayInfo> mPlantSubarrayInfos = new HashMap<String, PlantSubarrayInfo>();

    /**
     * Counts outstanding work: plus after each send, and decrease on each handler message or
     * failed send.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    // 用于记录是否有数据加载失败
    private boolean mIsToastShow = false;

    // 剩余未请求的子阵个数
    private int mReduceCount = 0;

    // 已请求的子阵个数
    private int mYetCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_view);

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        Log.d(TAG, "子阵页面启动... ;current time is " + System.currentTimeMillis());
        this.mContext = this;
        intent = getIntent();
        initView();
        // The stationId extra is only passed on to the next screen in onItemClick; the area lookup
        // below uses the station id held in LocalData instead.
        mAreaId = intent.getLongExtra("areaId", 0);
        mStationId = intent.getLongExtra("stationId", 0);

        // areaInfo 为通过这个areaId获取的区域数据
        this.mAreaInfo = AssetDatabase2_0.getInstance().getAreaInfo(LocalData.getInstance().getStationId(),
                mAreaId);
        this.mAreaName = this.mAreaInfo.getAreaName();

        this.mSubarryInfos = mAreaInfo.getSubarryInfos();

        // A missing subarray list counts as zero, so no subarray requests are sent and the grid
        // stays empty.
        this.mSubarrayNum = this.mSubarryInfos == null ? 0 : this.mSubarryInfos.length;

        this.mPopupWindow = new BaseMenuPopupWindow(mContext);

        if (this.mSubarryInfos == null || this.mSubarryInfos.length == 0)
        {
            Toast.makeText(mContext, this.getResources().getString(R.string.no_subarray), Toast.LENGTH_SHORT).show();
        }

        this.mGvSubarrayViewBottom.setAdapter(this.mAdapter);

        Log.d(TAG, "子阵页面加载完毕... ;current time is " + System.currentTimeMillis());

        // When the loading dialog closes after a failure was flagged, the flag is cleared so that
        // later failures can set it again.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(
                new CustomProgressDialogManager.BehindDialogCloseListener()
        {

            @Override
            public void onBehindDialogClose()
            {
                if (mIsToastShow)
                {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });
    }

    /**
     * 设置mIsToastShow为true
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        // The scroll listener is set here and removed in onPause, so paging requests happen only
        // while this screen is in front.
        this.mGvSubarrayViewBottom.setOnScrollListener(this);
        // Failures from an earlier visit are forgotten before the new requests go out.
        this.mIsToastShow = false;

        // 开启加载进度条
        this.mCustomProgressDialogManager.show();
        initData();

        // With fewer than 16 subarrays everything is requested at once. Otherwise one page is
        // requested starting at the first visible item, which is 0 on first start and the last
        // scroll position after coming back from another screen.
        if (mSubarrayNum < mPageCount)
        {// 如果总个数少于每页个数，则直接请求
            requestSubFromSubarrayInfos(0, mSubarrayNum);
        }
        else
        {
            // Starting the count at the first visible item lets later paging continue after this
            // page. With 40 subarrays and item 30 first visible, 30 plus 16 exceeds 40, so 30 to
            // 39 are requested and mYetCount ends at 40. Earlier replies stay in the map, since
            // onResume does not clear it.
            mYetCount = firstVisibleItem;
            mReduceCount = mSubarrayNum - mYetCount;
            if (firstVisibleItem + mPageCount > mSubarrayNum)
            {
                requestSubFromSubarrayInfos(firstVisibleItem, mSubarrayNum);
            }
            else
            {
                requestSubFromSubarrayInfos(firstVisibleItem, firstVisibleItem + mPageCount);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        this.mViewTopBack = (ImageView) findViewById(R.id.iv_title_bar_left);
        this.mAreaViewTopName = (TextView) findViewById(R.id.tv_title_name);
        this.mViewTopMenu = (ImageView) findViewById(R.id.iv_right_menu);
        this.mGvSubarrayViewBottom = (GridView) findViewById(R.id.gv_subarray_view_bottom);

        // The adapter is created here but attached to the grid in onCreate once mSubarrayNum and
        // the subarray list are set.
        this.mAdapter = new AreaViewAdapter(this);

        this.mGvSubarrayViewBottom.setOnItemClickListener(this);
        this.mViewTopBack.setOnClickListener(this);
        this.mViewTopMenu.setOnClickListener(this);
    }

    private void initData()
    {
        this.mAreaViewTopName.setTextColor(getResources().getColor(R.color.common_white));
        this.mAreaViewTopName.setText(this.mAreaName);

        IPlantInfoProvider plantInfoProvider = PlantInfoProviderImpl.getInstance();

        Log.i(TAG, "ready to request APP_STATION_MAN");

        // 发送网络请求
        boolean isSuccess = plantInfoProvider.requestAreaInfo(this.mHandler,
                SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN), this.mAreaId, null, null);
        // 计数加1
        this.mCustomProgressDialogManager.plus();
        if (!isSuccess)
        {
            // 用于提示加载数据失败
            setToastShow();
            // 请求未发出，不会有回调，需要手工将计数减1
            this.mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 统计某个子阵的情况
        Log.d(TAG, "当前点击了第" + position + "条目，即将进入下个页面;" + " 时间是：" + System.currentTimeMillis());
        Intent intent = new Intent(this, SubArrayActivity.class);
        intent.putExtra("stationId", this.mStationId);
        intent.putExtra("areaId", this.mAreaId);
        // The position indexes the same subarray list and order used for the requests, so the
        // clicked card opens that subarray.
        intent.putExtra("subarrayId", this.mAreaInfo.getSubarryInfos()[position].mSubarryId);

        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_title_bar_left:
            finish();
            break;
        case R.id.iv_right_menu:
            this.mPopupWindow.show(this.mViewTopMenu);
            break;
        default:
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
        // This equals totalItemCount exactly when the grid's last item is on screen, which is what
        // onScrollStateChanged checks before loading the next page.
        this.lastVisibleItem = this.firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Settling idle with item 0 first visible resets the paging counters, drops every stored
        // reply, refreshes the grid and requests the first page again. With 40 subarrays that is 0
        // to 15, and mYetCount becomes 16. This happens on each idle at the top, even when no new
        // data is needed.
        if (firstVisibleItem == INT_ZERO && scrollState == SCROLL_STATE_IDLE)
        {// 开始位置的处理（划到页面开始，AT中的响应范围），从头开始
            mReduceCount = INT_ZERO;
            mYetCount = INT_ZERO;
            totalItemCount = INT_ZERO;
            lastVisibleItem = INT_ZERO;
            mPlantSubarrayInfos.clear();
            mAdapter.notifyDataSetChanged();

            // 如果总个数少于每页个数，则直接请求
            if (mSubarrayNum < mPageCount)
            {
                requestSubFromSubarrayInfos(INT_ZERO, mSubarrayNum);
            }
            else
            {
                requestSubFromSubarrayInfos(0, mPageCount);
            }
            return;
        }
        else
        {// 在中间位置的处理，即从中间开始
            // Paging runs only with more than one page of subarrays, once the grid has stopped on
            // its last item. With 40, after the first 16 there are 24 left, so 16 to 31 are
            // requested, then 8 left finish with 32 to 39, and after that nothing is sent.
            if (mSubarrayNum > mPageCount && lastVisibleItem == totalItemCount
                    && scrollState == SCROLL_STATE_IDLE)
            {

                // 已经向上滑动了 mYetCount 个，再向上划动；
                mReduceCount = mSubarrayNum - mYetCount;

                if (mReduceCount <= mPageCount && mReduceCount > 0)
                {// 剩余个数不超过一页，一次请求完
                    requestSubFromSubarrayInfos(mYetCount, mSubarrayNum);
                }
                else if (mReduceCount > mPageCount)
                {// 剩余个数超过一页，只请求一页
                    // mYetCount is advanced inside requestSubFromSubarrayInfos, not here, so the
                    // next page starts where this one ends.
                    requestSubFromSubarrayInfos(mYetCount, mYetCount + mPageCount);
                }
            }
        }
    }

    /**
     * 
     * @param start
     *            起始位置
     * @param end
     *            终点位置 请求单个的子阵信息
     */
    private void requestSubFromSubarrayInfos(int start, int end)
    {
        try
        {
            // The dialog is shown before any send. The range is half-open, so start 16 and end 32
            // sends 16 requests for indices 16 to 31.
            mCustomProgressDialogManager.show();
            for (int i = start; i < end; i++)
            {
                if (start > end)
                {
                    break;
                }
                System.out.println("i===" + i);
                // Each request carries its own message whose what is the grid index; mHandler
                // reads it back from the reply's user-defined message to know which card the data
                // belongs to.
                Message message = Message.obtain();
                message.what = i;

                IPlantInfoProvider plantInfoProvider = PlantInfoProviderImpl.getInstance();

                boolean isSuccess = plantInfoProvider.requestSubarryInfo(mHandler,
                        SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN),
                        mSubarryInfos[i].mSubarryId, message, null);
                Log.i(TAG, "requestSubarryInfo request send");
                // 计数加1
                this.mCustomProgressDialogManager.plus();
                if (!isSuccess)
                {
                    // 用于提示加载数据失败
                    setToastShow();
                    // A send that fails brings no reply, so the counter is lowered straight away
                    // for it.
                    this.mCustomProgressDialogManager.decrease();
                    Log.i(TAG, "requestSubarryInfo request fail");
                }
            }
            // The whole range counts as requested even when some sends failed; if an exception
            // leaves the loop, this line is skipped and mYetCount keeps its old value.
            mYetCount += end - start;
        }
        catch (Exception e)
        {
            Log.e(TAG, "RequestSubFromSubarrayInfos has a fatal problem", e);
        }

    }

    /**
     * After every message, whatever its what and whether its data is good, the dialog counter is
     * lowered once, matching the one plus made for each request sent.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

            // 请求子阵信息
            case 503:
                // Only successful replies are stored; a failed one only sets the failure flag and
                // leaves that card blank.
                if (msg.obj instanceof PlantSubarrayInfo)
                {
                    PlantSubarrayInfo plantSubarrayInfo = (PlantSubarrayInfo) msg.obj;
                    if (plantSubarrayInfo.getRetCode() == ServerRet.OK)
                    {
                        // The index comes from the message attached when the request was sent, so
                        // replies may arrive in any order.
                        String position = String.valueOf(plantSubarrayInfo.getUserDefinedMessage().what);

                        mPlantSubarrayInfos.put(position, plantSubarrayInfo);

                        Log.i(TAG, "plantSubarrayInfo data come");
                        AreaViewActivity.this.mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        Log.i(TAG, "BUSINESS_PLANT_SUBARRAY_INFO failed");
                        // 用于提示加载数据失败
                        setToastShow();
                    }
                }
                break;
            // 请求区域信息
            case 502:
                if (msg.obj instanceof PlantAreaInfo)
                {
                    if (((PlantAreaInfo) msg.obj).getRetCode() == ServerRet.OK)
                    {
                        Log.i(TAG, "PlantAreaInfo is parsing");
                        long time = ((PlantAreaInfo) msg.obj).getUpdataTime();

                        ((TextView) AreaViewActivity.this.findViewById(R.id.tv_subarray_view_time))
                            .setText(Utils.getFormatTimeYYMMDDHHmmss2(time));

                        Log.d(TAG, "顶部的时间设置完成！ ;时间是： " + System.currentTimeMillis());
                    }
                    else
                    {
                        Log.i(TAG, "PlantAreaInfo load_data_failed");
                        // 用于提示加载数据失败
                        setToastShow();
                    }
                }
                break;
            default:
                break;
            }
            AreaViewActivity.this.mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 适配器控件持有者
     */
    public class ViewHolder
    {
        /**
         * 圆形进度条
         */
        ArcProgressbar mSubarrayViewCircle;

        /**
         * 圆形上面的发电量的数值和右面的单位
         */
        TextView mSubarrayViewRightTopNum, mSubarrayViewRightTopKW;

        /**
         * 圆形右面的发电量的数值
         */
        TextView mSubarrayViewRightBelowNum;

        /**
         * 圆形中间的效率数值
         */
        TextView mSubarrayViewProgressNum;

        /**
         * 圆形下面的子阵名字
         */
        TextView mCircleBelowName;

        /**
         * 进度条
         */
        AreaViewItemProgress mSubarrayViewItemProgress;
    }

    /**
     * 
     * 自定义适配器
     */
    public class AreaViewAdapter extends BaseAdapter
    {

        protected static final String TAG = "AreaViewAdapter";

        private Context mContext;

        /**
         * 
         * @param context
         *            AreaViewActivity 的 Context
         */
        public AreaViewAdapter(Context context)
        {
            this.mContext = context;
        }

        @Override
        public int getCount()
        {
            // The count is the number of indices requested so far, or one past the highest index
            // with a reply if that is higher. getView looks data up by position, so a position
            // below the count without a reply stays blank.
            if (mPlantSubarrayInfos == null)
            {
                return 0;
            }
            // For example, with mYetCount 16 and replies stored for 3 and 20, the count is 21.
            int count = Math.min(mYetCount, mSubarrayNum);
            for (String key : mPlantSubarrayInfos.keySet())
            {
                count = Math.max(count, Integer.parseInt(key) + 1);
            }
            return count;
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null for a position with no stored reply.
            return mPlantSubarrayInfos.get(String.valueOf(position));
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;

            ViewHolder viewHolder = null;

            // Views are cached per position for the life of the activity, so a card that scrolls
            // off keeps its view and holder, and the convertView argument is never used.
            if (mViewMaps.get(String.valueOf(position)) == null)
            {// 如果不存在，则create view,并且进行控件的set方法
                viewHolder = new ViewHolder();

                view = View.inflate(this.mContext, R.layout.area_view_item, null);

                // 获取控件资源
                getSubArrayModules(view, viewHolder);
                mViewMaps.put(String.valueOf(position), view);
            }
            else
            {
                view = mViewMaps.get(String.valueOf(position));
                viewHolder = (ViewHolder) view.getTag();
            }

            PlantSubarrayInfo plantSubarrayInfo = mPlantSubarrayInfos.get(String.valueOf(position));

            // With no reply for this position, the freshly inflated or cached view is returned
            // unchanged.
            if (plantSubarrayInfo != null)
            {
                // Any exception while filling the card is logged, and the card keeps whatever
                // fields were set before it.
                try
                {
                    // 右边下面的发电能力值
                    viewHolder.mSubarrayViewRightBelowNum.setText(NumberFormatPresident.numberFormat(
                            plantSubarrayInfo.getSubMatrixPowerKw(), "###"));
                    // 右边上面的发电能力值
                    String[] strings = Utils.handlePowerUnit2(plantSubarrayInfo.getSubMatrixPower());

                    viewHolder.mSubarrayViewRightTopNum.setText(strings[0]);
                    // 右边上面的发电能力的单位
                    viewHolder.mSubarrayViewRightTopKW.setText(strings[1]);

                    // 下面圆形颜色控制.
                    viewHolder.mSubarrayViewCircle.setBgAttribute(0, INT360, mContext.getResources().getColor(
                            R.color.subarrayview_circleprogress_bg), CIRCLE_THICK);// 底色
                    viewHolder.mSubarrayViewCircle.setBarAttribute(0, mContext.getResources().getColor(
                            R.color.subarrayview_circleprogress), CIRCLE_THICK);// 前景色

                    // 圆环进度条
                    int intes = (int) (plantSubarrayInfo.getTransferEfficiency() * CIRCLE_SCALE);
                    viewHolder.mSubarrayViewCircle.addProgress(intes < INT360 ? intes : INT360);

                    // 中间的发电能力转换效率值
                    viewHolder.mSubarrayViewProgressNum.setText(NumberFormatPresident.numberFormat(
                            plantSubarrayInfo.getTransferEfficiency(), "###,##0.0", "%"));

                    // 转换效率进度条
                    viewHolder.mSubarrayViewItemProgress.setNum(plantSubarrayInfo.getTransferEfficiency());

                    // 子阵名字
                    viewHolder.mCircleBelowName.setText(mSubarryInfos[position].mSubarryName);

                    Log.d(TAG, "第 " + position + " 个条目加载完成 ;" + "时间是： " + System.currentTimeMillis());

                }
                catch (Exception e)
                {
                    Log.e(TAG, "plantSubarrayInfo is error:" + e);
                }
            }
            return view;
        }

        /**
         * 获取某个id对应的控件，放入到holder中
         * 
         * @param view
         *            view
         * @param holder
         *            holder
         */
        private void getSubArrayModules(View view, ViewHolder holder)
        {
            // 底下的名字
            holder.mCircleBelowName = (TextView) view.findViewById(R.id.tv_circle_below_name);
            holder.mSubarrayViewRightTopNum = (TextView) view.findViewById(R.id.tv_subarrayview_righttopnum);
            holder.mSubarrayViewRightTopKW = (TextView) view.findViewById(R.id.tv_subarrayview_righttopkw);
            holder.mSubarrayViewItemProgress = (AreaViewItemProgress) view.findViewById(R.id.subarray_view_itemprogress);
            holder.mSubarrayViewRightBelowNum = (TextView) view.findViewById(R.id.tv_subarrayview_rightbelownum);
            holder.mSubarrayViewCircle = (ArcProgressbar) view.findViewById(R.id.apb_subarray_view_circle);
            holder.mSubarrayViewProgressNum = (TextView) view.findViewById(R.id.tv_subarray_view_progressnum);

            // The holder is stored as the tag so getView can get it back from a cached view
            // without new lookups.
            view.setTag(holder);
        }
    }

    @Override
    protected void onPause()
    {

        mGvSubarrayViewBottom.setOnScrollListener(null);
        // 取消dialog
        if (mCustomProgressDialogManager != null)
        {
            mCustomProgressDialogManager.dismiss();
        }

        final PlantInfoProviderImpl instance = PlantInfoProviderImpl.getInstance();
        // Pending requests are cancelled through the shared provider instance; onResume sends new
        // ones for the current page.
        instance.cancelAllTask();// 取消获取数据网络请求
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    protected void onDestroy()
    {
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
