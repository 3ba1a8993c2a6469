/*
 * Shows one plant area as a grid with one cell per subarray, each cell filled in as server replies
 * arrive. onCreate reads the area record and its subarray list from AssetDatabase and binds the
 * adapter. Each onResume requests the area's update time and sends one subarray request per array
 * index, tagging each request Message with that index. mHandler stores successful subarray replies
 * under the index they carry and refreshes the grid. AreaViewAdapter then shows a loading state,
 * the values or an empty layout in each cell. onPause cancels all provider tasks, so the requests
 * are sent again on the next resume.
 */
package com.altania.wapp.ui.maintain.plant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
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
import com.altania.wapp.ui.operate.center.ArcProgressbar;

import java.util.HashMap;
import java.util.Map;

public class AreaViewActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "AreaViewActivity";
    private static final int INT360 = 360;
    private static final int INT_ZERO = 0;
    private GridView mGvSubarrayViewBottom;
    private ImageView mViewTopBack;
    private TextView mAreaViewTopName;
    private ImageView mViewTopMenu;
    private Context mContext;
    private long mStationId;
    private long mAreaId;
    private String mAreaName;
    /**
     * Subarrays of the area in list order; the array index is at once the grid position, the tag
     * on each subarray request and the key into mPlantSubarrayInfos.
     */
    private AssetSubarryInfo[] mSubarryInfos;
    private Intent intent;
    private AreaViewAdapter mAdapter;
    /**
     * Successful subarray replies keyed by the decimal string of their array index, e.g. "2" for
     * the third cell; getView looks cells up with the same key, and entries are only added or
     * replaced here.
     */
    private Map<String, PlantSubarrayInfo> mPlantSubarrayInfos = new HashMap<String, PlantSubarrayInfo>();
    private NetWorkStatusReceiver mNetWorkStatusReceiver;

    private BaseMenuPopupWindow mPopupWindow;

    /**
     * Request parameters shared by the area request and every subarray request; the only entry put
     * into it is the station id from LocalData.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private static final int CIRCLE_THICK = 3; // progress width
    private static final float CIRCLE_SCALE = 3.6f; // correct for progress corresponding to layout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.area_view);

        Log.d(TAG, "子阵页面启动... ;current time is " + System.currentTimeMillis());
        mContext = this;
        intent = this.getIntent();
        // initView has to run first because it creates mAdapter, which is bound to the grid
        // further down, and finds the title view that onResume fills.
        initView();

        // mStationId is only forwarded to SubArrayActivity; the database lookup and the request
        // parameters take the station id from LocalData instead.
        mStationId = intent.getLongExtra("stationId", 0L);
        mAreaId = intent.getLongExtra("areaId", 0L);

        AssetDatabase assetDatabase = AssetDatabase.getInstance();
        Log.i(TAG, "stationid is :" + LocalData.getInstance().getStationId());
        Log.i(TAG, "areaid is :" + mAreaId);
        mAreaInfo = assetDatabase.getAreaInfo(LocalData.getInstance().getStationId(), mAreaId);
        mAreaName = mAreaInfo.getAreaName();
        mSubarryInfos = mAreaInfo.getSubarryInfos();
        mPopupWindow = new BaseMenuPopupWindow(mContext);

        // With a null or empty list the grid shows nothing because getCount returns 0, so the
        // toast is the only feedback.
        if (null == mSubarryInfos || mSubarryInfos.length == 0) {
            Toast.makeText(mContext, R.string.no_submartix, Toast.LENGTH_SHORT).show();
        }

        mGvSubarrayViewBottom.setAdapter(mAdapter);

        // 传递给Server的参数Map
        params.put("stationId", LocalData.getInstance().getStationId());

        // Registered here and unregistered in onDestroy, so the receiver stays registered while
        // the activity is paused.
        mNetWorkStatusReceiver = new NetWorkStatusReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStatusReceiver, networkFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Both requests are sent on every resume because onPause cancels all outstanding provider
        // tasks; their replies come back through mHandler.
        initData();
        requestSubFromSubarrayInfos();
    }

    private void initView() {
        mViewTopBack = (ImageView) findViewById(R.id.top_back);
        mAreaViewTopName = (TextView) findViewById(R.id.tv_title_name);
        mViewTopMenu = (ImageView) findViewById(R.id.iv_right_menu);
        mGvSubarrayViewBottom = (GridView) findViewById(R.id.gv_subarray_view_bottom);
        mAdapter = new AreaViewAdapter(AreaViewActivity.this);

        // set OnItemClickListener
        mGvSubarrayViewBottom.setOnItemClickListener(this);

        // set OnClickListener
        mViewTopBack.setOnClickListener(this);
        mViewTopMenu.setOnClickListener(this);
    }

    private void initData() {
        mAreaViewTopName.setTextColor(getResources().getColor(R.color.common_white));
        mAreaViewTopName.setText(mAreaName);

        // Request PlantAreaInfo data of ArayID
        IPlantInfoProvider plantInfo = PlantInfoProviderImpl.getInstance();
        Log.i(TAG, "ready to request APP_STATION_MAN");
        // mHandler picks up the PlantAreaInfo reply in its 502 case; when this returns false the
        // update-time label keeps whatever text it already had.
        if (!plantInfo.requestAreaInfo(mHandler, SvrVarietyLocalData.getInstance()
                .getIP(AuthRightType.APP_STATION_MAN), mAreaId, null, params)) {
            Log.i(TAG, "requestAreaInfo request failed!");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "当前点击了第" + position + "条目，即将进入下个页面; 时间是：" + System.currentTimeMillis());
        // Replaces the intent field, so later reads of intent see this navigation intent; the
        // launch extras are read only in onCreate.
        intent = new Intent(this, SubArrayActivity.class);
        intent.putExtra("stationId", mStationId);
        intent.putExtra("areaId", mAreaId);
        // The clicked position is used directly as the subarray index, matching getItem and the
        // index tags on the requests.
        intent.putExtra("subarrayId", mAreaInfo.getSubarryInfos()[position].mSubarryId);
        startActivity(intent);

        overridePendingTransition(R.anim.start_to_next_activity, R.anim.activity_exit_this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_back) {
            finish();

            overridePendingTransition(R.anim.start_to_next_activity, R.anim.exit_this_activity);
        } else if (id == R.id.iv_right_menu) {
            mPopupWindow.show(mViewTopMenu);
        }
    }

    /**
     * 功能简述：初始化子阵页面内容数据
     */
    private void requestSubFromSubarrayInfos() {
        try {
            // Each request carries its own Message whose what is the array index i; the 503 case
            // reads it back through getUserDefinedMessage to know which cell a reply belongs to.
            for (int i = 0; i < mSubarryInfos.length; i++) {
                Message message = Message.obtain();
                message.what = i;
                IPlantInfoProvider plantInfoProvider = PlantInfoProviderImpl.getInstance();
                boolean requestSubarryInfo = plantInfoProvider.requestSubarryInfo(mHandler, SvrVarietyLocalData
                        .getInstance().getIP(AuthRightType.APP_STATION_MAN), mSubarryInfos[i].mSubarryId, message,
                        params);
                Log.i(TAG, "requestSubarryInfo request send");
                if (!requestSubarryInfo) {
                    Log.i(TAG, "requestSubarryInfo request fail");
                }
            }
        } catch (Exception e) {
            // An exception stops the loop, so subarrays after the failing index get no request and
            // show the empty layout until the next resume.
            Log.e(TAG, "RequestSubFromSubarrayInfos has a fatal problem", e);
        }

    }

    @Override
    protected void onPause() {
        // 取消所有异步任务
        IPlantInfoProvider mPlantInfoProvier = PlantInfoProviderImpl.getInstance();
        // Cancelling here stops replies for this screen from arriving while it is not in the
        // foreground.
        mPlantInfoProvier.cancelAllTask();
        super.onPause();

        Utils.umengOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetWorkStatusReceiver != null) {
            unregisterReceiver(mNetWorkStatusReceiver);
        }
    }

    /**
     * Created with the looper of the thread that constructs the activity, so the view updates in
     * handleMessage run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // plantSubarrayInfo data come
            case 503:
                if (msg.obj instanceof PlantSubarrayInfo) {
                    PlantSubarrayInfo plantSubarrayInfo = (PlantSubarrayInfo) msg.obj;
                    String key;
                    if (plantSubarrayInfo.getRetCode() == ServerRet.OK) {
                        key = String.valueOf(plantSubarrayInfo.getUserDefinedMessage().what);
                        mPlantSubarrayInfos.put(key, (PlantSubarrayInfo) msg.obj);
                        Log.i(TAG, "plantSubarrayInfo data come");

                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.i(TAG, "BUSINESS_PLANT_SUBARRAY_INFO failed");
                    }
                }
                break;
            // PlantAreaInfo data come,设置的是上一次更新时间
            case 502:
                if (msg.obj instanceof PlantAreaInfo) {
                    if (((PlantAreaInfo) msg.obj).getRetCode() == ServerRet.OK) {
                        Log.i(TAG, "PlantAreaInfo is parsing");
                        // The server timestamp goes through timeServerToMobile before formatting,
                        // so the label shows it in device time.
                        long updateTime = ((PlantAreaInfo) msg.obj).getUpdataTime();

                        TextView areaCaptureTime = (TextView) findViewById(R.id.tv_subarray_view_time);
                        areaCaptureTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils
                                .timeServerToMobile(updateTime)));
                        Log.d(TAG, "顶部的时间设置完成！ ;时间是： " + System.currentTimeMillis());
                    } else {
                        Log.i(TAG, "PlantAreaInfo load_data_failed");
                    }
                }
                break;
            default:
                break;
            }
        }
    };
    /**
     * Set once in onCreate; onItemClick reads the subarray ids from it again.
     */
    private AssetAreaInfo mAreaInfo;

    /**
     * Binds each subarray to a grid cell, taking the subarray list and the replies from the
     * enclosing activity's fields.
     */
    public class AreaViewAdapter extends BaseAdapter {
        protected static final String TAG = "AreaViewAdapter";
        /**
         * Not read by autoMatchFont; each layout listener it adds keeps its own flag, so every
         * cell's text is resized once per call.
         */
        boolean isNeedAdapta = true;
        private Context mContext;

        public AreaViewAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return mSubarryInfos == null ? 0 : mSubarryInfos.length;
        }

        @Override
        public Object getItem(int position) {
            return mSubarryInfos[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View mRootView;
            // Views are cached per position in mViewMaps and convertView is ignored, so each cell
            // keeps its own inflated view and ViewHolder across refreshes. The map holds one view
            // per subarray for the activity's lifetime.
            if (mViewMaps.get(String.valueOf(position)) == null) {
                viewHolder = new ViewHolder();
                mRootView = View.inflate(mContext, R.layout.a_area_view_item, null);
                getSubArrayModules(mRootView, viewHolder);
                mViewMaps.put(String.valueOf(position), mRootView);
            } else {
                mRootView = mViewMaps.get(String.valueOf(position));
                viewHolder = (ViewHolder) mRootView.getTag();
            }

            // need to display loading
            viewHolder.layoutProgressBar.setVisibility(View.VISIBLE);

            PlantSubarrayInfo plantSubarrayInfo = mPlantSubarrayInfos.get(String.valueOf(position));
            try {
                if (null != plantSubarrayInfo) {
                    // 隐藏layout_empty
                    viewHolder.layoutEmpty.setVisibility(View.GONE);

                    // 给mSubarrayViewRightBelowNum赋值
                    viewHolder.mSubarrayViewRightBelowNum.setText(NumberFormatPresident.numberFormatGt(
                            plantSubarrayInfo.getSubMatrixPowerKw(), "###,##0.00", "###,##0.00", " kWh"));
                    // autoMatchFont
                    autoMatchFont(viewHolder.mSubarrayViewRightBelowNum);

                    // 设置mSubarrayViewRightTopNum，mSubarrayViewRightTopKW
                    String[] result = Utils.handlePowerUnitJk(plantSubarrayInfo.getSubMatrixPower());
                    viewHolder.mSubarrayViewRightTopNum.setText(result[0]);
                    viewHolder.mSubarrayViewRightTopKW.setText(result[1]);

                    // 设置进度圆环
                    viewHolder.mSubarrayViewCircle.setBgAttribute(0, INT360, mContext.getResources().getColor(
                            R.color.subarrayview_circleprogress_bg), CIRCLE_THICK);
                    viewHolder.mSubarrayViewCircle.setBarAttribute(0, mContext.getResources().getColor(
                            R.color.subarrayview_circleprogress), CIRCLE_THICK);
                    // Efficiency in percent times 3.6 gives degrees, truncated and capped at a
                    // full circle: 50 gives 180, 33.3 gives 119, and 120 gives 432, which becomes
                    // 360.
                    int degree = (int) (plantSubarrayInfo.getTransferEfficiency() * CIRCLE_SCALE);
                    int degreeResult = degree < INT360 ? degree : INT360;
                    viewHolder.mSubarrayViewCircle.addProgress(degreeResult);

                    // 给mSubarrayViewProgressNum赋值
                    viewHolder.mSubarrayViewProgressNum.setText(NumberFormatPresident.numberFormat(
                            plantSubarrayInfo.getTransferEfficiency(), "###,##0.00", "%"));

                    viewHolder.mSubarrayViewItemProgress.setNum(plantSubarrayInfo.getTransferEfficiency());
                    // The name label is set only in this branch, so a cell without a reply shows
                    // no name.
                    viewHolder.mCircleBelowName.setText(mSubarryInfos[position].mSubarryName);

                    viewHolder.layoutProgressBar.setVisibility(View.GONE);
                    viewHolder.subArrayView.setVisibility(View.VISIBLE);
                } else {
                	// 显示layout_empty
                    viewHolder.layoutEmpty.setVisibility(View.VISIBLE);
                    viewHolder.layoutProgressBar.setVisibility(View.GONE);
                    viewHolder.subArrayView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Only logged; the cell keeps whatever parts were set before the exception.
                Log.e(TAG, "plantSubarrayInfo is error:" + e);
            }

            return mRootView;
        }

        /**
         * Scales the text so its measured width equals the view's width once the view is laid out.
         * Example: in a 200 px wide view, text that measures 250 px at size 40 px is set to 200 *
         * 40 / 250 = 32 px; narrower text is enlarged the same way. The listener is kept in the
         * TextView's tag so the next call can remove it before adding a new one.
         */
        public void autoMatchFont(final TextView view) {

            if (view.getTag() instanceof View.OnLayoutChangeListener) {
                view.removeOnLayoutChangeListener((View.OnLayoutChangeListener) view.getTag());
            }
            View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
                // Each listener resizes at most once, so later layout passes, including those
                // caused by setTextSize, do not rescale again.
                boolean isNeedAdapta = true;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
                    float viewWidth = v.getWidth();

                    float tvWidth = view.getPaint().measureText(view.getText().toString());
                    float selfTextSize = view.getTextSize();
                    if (tvWidth != viewWidth && isNeedAdapta) {
                        isNeedAdapta = false; // 每次只让TextSize调整一次
                        float afterWordTextSize = viewWidth * selfTextSize / tvWidth;
                        // refresh text size
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, afterWordTextSize);
                    }
                }
            };
            view.setTag(listener);
            view.addOnLayoutChangeListener(listener);

        }
        /**
         * Looks up every child view once and stores the holder as the root view's tag, which
         * getView reads back for positions already in mViewMaps.
         */
        private void getSubArrayModules(View mRootView, ViewHolder viewHolder) {
        	// 无效监控点的布局
        	viewHolder.layoutEmpty = (LinearLayout) mRootView.findViewById(R.id.layout_empty);
        	
            viewHolder.mCircleBelowName = (TextView) mRootView.findViewById(R.id.tv_circle_below_name);
            viewHolder.mSubarrayViewRightTopNum = (TextView) mRootView.findViewById(R.id.tv_subarrayview_righttopnum);
            viewHolder.mSubarrayViewRightTopKW = (TextView) mRootView.findViewById(R.id.tv_subarrayview_righttopkw);
            viewHolder.mSubarrayViewItemProgress = (AreaViewItemProgress) mRootView
                    .findViewById(R.id.subarray_view_itemprogress);
            viewHolder.mSubarrayViewRightBelowNum = (TextView) mRootView.findViewById(R.id.tv_subarrayview_rightbelownum);
            viewHolder.mSubarrayViewCircle = (ArcProgressbar) mRootView.findViewById(R.id.apb_subarray_view_circle);
            viewHolder.mSubarrayViewProgressNum = (TextView) mRootView.findViewById(R.id.tv_subarray_view_progressnum);
            viewHolder.layoutProgressBar = (LinearLayout) mRootView.findViewById(R.id.layout_progressbar);
            viewHolder.progressBar = (ProgressBar) mRootView.findViewById(R.id.pb_sub_loading);
            viewHolder.subArrayView = (LinearLayout) mRootView.findViewById(R.id.layout_subarray_view);
            mRootView.setTag(viewHolder);
        }

    }

    /**
     * Position string to inflated cell view; filled only by getView and never cleared.
     */
    private Map<String, View> mViewMaps = new HashMap<String, View>();

    /**
     * Child views of one grid cell, found once per position by getSubArrayModules.
     */
    public class ViewHolder {
    	LinearLayout layoutEmpty;
        ArcProgressbar mSubarrayViewCircle;
        TextView mCircleBelowName;
        TextView mSubarrayViewRightTopNum;
        TextView mSubarrayViewRightTopKW;
        TextView mSubarrayViewProgressNum;
        TextView mSubarrayViewRightBelowNum;
        AreaViewItemProgress mSubarrayViewItemProgress;
        LinearLayout layoutProgressBar;
        ProgressBar progressBar;
        LinearLayout subArrayView;
    }
}
