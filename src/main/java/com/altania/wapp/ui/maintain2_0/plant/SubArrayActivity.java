/*
 * Shows the inverters of one subarray as a grid of cells and loads their live data from the server
 * one page of sixteen at a time. The inverter list comes from the local asset database when the
 * activity is created. onResume and scroll events then call requestAllData, which sends one
 * inverter request per index and, when an alarm server address is set, one alarm-count request as
 * well, tagging each with the index in arg1. The handler stores each reply in mItemData under that
 * index and refreshes the adapter, which draws whatever has arrived. Requests and replies are
 * counted against the shared progress dialog, and pausing dismisses the dialog and cancels pending
 * tasks.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.business.asset.database.AssetSubarryInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantSubarrayInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the back and menu icons and as the grid's scroll listener,
 * which is attached only between onResume and onPause.
 */
public class SubArrayActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "SubArrayActivity";

    private GridView mLightBorad;

    private TextView mTitle;

    private TextView mTime;

    private SvrVarietyLocalData mLocalData;

    private ImageView mBack;

    private ImageView mMenu;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private BaseMenuPopupWindow mPopupWindow;

    private long mStationId;

    private long mAreaId;

    private long mSubarrayId;

    private int mInverterNum;

    private Context mContext;

    /**
     * Shared provider used for the per-inverter requests and for the subarray update-time request;
     * all replies go to handler.
     */
    private IPlantInfoProvider request = PlantInfoProviderImpl.getInstance();

    // 电站信息请求的链接地址
    private String URL = SvrVarietyLocalData.getInstance().getIP(
            AuthRightType.APP_STATION_MAN);

    /**
     * Filter passed with each alarm-count request; it is cleared and refilled with a single
     * inverterId on every pass of the request loop.
     */
    private Map<String, String> mFilterMap = new HashMap<String, String>();

    /**
     * Replies keyed by the decimal string of the inverter's index in mAssetInverterInfos, e.g. "3"
     * for the fourth inverter; an entry holds whichever of the inverter and alarm replies has
     * arrived so far.
     */
    private HashMap<String, SubArrayItem> mItemData = new HashMap<String, SubArrayItem>();

    /**
     * 当前滑动到顶部显示的item句柄
     */
    private int firstVisibleItem;

    /**
     * 当前滑动到底部显示的item句柄
     */
    private int lastVisibleItem;

    /**
     * 总共的item
     */
    private int totalItemCount;

    /**
     * 一页可以容纳的item个数
     */
    private static final int mPageCount = 16;

    /**
     * 请求出错的标记变量
     */
    private boolean mIsToastShow = false;

    /**
     * Inverters of the subarray in grid order: the array index is both the grid position and the
     * arg1 tag of each request. It stays null if the subarray is not found.
     */
    private AssetInverterInfo[] mAssetInverterInfos;

    private AdapterForSubArray mAdapter;

    /**
     * 每次滑动完成之后，剩下还有多少没有取到数据
     */
    private int mReduceCount = 0;

    /**
     * 已经请求的个数
     */
    private int mYetCount = 0;

    /**
     * Views must be bound before initData, which sets the title and attaches the adapter; remote
     * data is not requested here but in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mLocalData = SvrVarietyLocalData.getInstance();

        Log.i(TAG, "onCreate execute");

        setContentView(R.layout.station_subarray_main_2_0);
        mContext = this;

        Log.d(TAG, "子阵页面刚刚进入的时间： " + System.currentTimeMillis());

        mTime = (TextView) findViewById(R.id.tv_subarray_time);
        mLightBorad = (GridView) findViewById(R.id.gv_subarray_borad);

        mTitle = (TextView) findViewById(R.id.tv_title_name);
        mBack = (ImageView) findViewById(R.id.back);

        mMenu = (ImageView) findViewById(R.id.iv_right_menu);
        mPopupWindow = new BaseMenuPopupWindow(mContext);

        mBack.setOnClickListener(this);
        mMenu.setOnClickListener(this);

        initData();

        // 监听对话框关闭
        mCustomProgressDialogManager
                .setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
                    @Override
                    public void onBehindDialogClose() {
                        // The flag only records that some request failed; closing the dialog
                        // clears it so the next round starts from false.
                        if (mIsToastShow) {
                            Log.d(TAG, "in onBehindDialogClose");
                            mIsToastShow = false;
                        }
                    }
                });
    }

    /**
     * 向服务器请求数据
     * 
     * @param start
     *            为集合开始位置
     * @param end
     *            为集合结束位置
     */
    private void requestAllData(int start, int end) {
        // Requests cover indices start up to end-1. Each issued request raises the dialog counter
        // by one, and a send that fails lowers it again at once, so the counter matches the
        // replies the handler still expects.
        try {
            mCustomProgressDialogManager.show();

            Message message;
            for (int i = start; i < end; i++) {
                if (start > end) {
                    break;
                }
                // A fresh Message carries the index in arg1; the reply hands it back as its
                // user-defined message so the handler knows which cell it belongs to.
                message = Message.obtain();
                message.arg1 = i;
                boolean ret = request.requestInverterInfo(handler, URL,
                        mAssetInverterInfos[i].getInverterId(), message, null);
                mCustomProgressDialogManager.plus();

                if (!ret) {
                    setToastShow();
                    mCustomProgressDialogManager.decrease();
                    Log.e(TAG, "the data of request goes error!");
                }

                // Alarm counts are requested only when an alarm server address is configured;
                // otherwise cells get no badge.
                if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_ALARM_MAN))) {
                    mFilterMap.clear();
                    mFilterMap.put("inverterId", String
                            .valueOf(mAssetInverterInfos[i].getInverterId()));
                    // The same message, and so the same index tag, is passed as for the inverter
                    // request.
                    ret = AlarmMgrImpl.getInstance().requestAlarmNum(handler,
                            SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN),
                            mFilterMap, message);

                    mCustomProgressDialogManager.plus();

                    if (!ret) {
                        setToastShow();
                        mCustomProgressDialogManager.decrease();
                        Log.e(TAG, "the data of request goes error!");
                    }
                }
            }

            // The cursor advances by the whole range even if some sends failed, e.g. start 16 and
            // end 32 move mYetCount from 16 to 32.
            mYetCount += (end - start);
        }
        catch (Exception e) {
            Log.e(TAG, "the method what is requestAllData has a fatal problem", e);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity. A what of 504 carries an
     * inverter reply, 2 an alarm count and 503 the subarray update time.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 504:

                    // 获取所有分页的逆变器数据
                    if (msg.obj instanceof PlantInverterInfo) {
                        PlantInverterInfo inverterInfo = (PlantInverterInfo) (msg.obj);
                        Log.i(TAG, "PlantInverterInfo data come");
                        if (ServerRet.OK == inverterInfo.getRetCode()) {
                            // arg1 of the tagged message gives the index key; an item created
                            // earlier for an alarm reply is completed here rather than replaced.
                            String id = String.valueOf(inverterInfo.getUserDefinedMessage().arg1);
                            SubArrayItem item = mItemData.get(id);

                            if (null == item) {
                                item = new SubArrayItem(null, inverterInfo);
                                mItemData.put(id, item);
                            }

                            // Also updates an existing item, so a later reply for the same index
                            // replaces the earlier inverter data.
                            item.setPlantInverterInfo(inverterInfo);

                        }
                        else {
                            Log.i(TAG, "PlantInverterInfo data go wrong");
                            // A failed reply leaves the cell as it was and only marks the error
                            // flag.
                            setToastShow();
                        }
                    }
                    break;

                case 2:
                    if (msg.obj instanceof AlarmNumInfo) {
                        Log.i(TAG, "AlarmNumInfo data come");
                        AlarmNumInfo alarmInfo = (AlarmNumInfo) (msg.obj);
                        if (ServerRet.OK == alarmInfo.getRetCode()) {

                            String id = String.valueOf(alarmInfo.getUserDefinedMessage().arg1);
                            SubArrayItem item = mItemData.get(id);

                            if (null == item) {
                                // Created with only the alarm part; the inverter part stays null
                                // until its own reply arrives.
                                item = new SubArrayItem(alarmInfo, null);
                                mItemData.put(id, item);
                            }

                            item.setAlarmNumInfo(alarmInfo);
                        }
                        else {
                            Log.i(TAG, "AlarmNumInfo data go wrong");
                            setToastShow();
                        }
                    }
                    break;

                case 503:

                    if (msg.obj instanceof PlantSubarrayInfo) {
                        PlantSubarrayInfo subarrayInfo = (PlantSubarrayInfo) msg.obj;

                        // Only the update time is taken from the subarray reply and shown as the
                        // status time above the grid.
                        if (ServerRet.OK == subarrayInfo.getRetCode()) {
                            // 设置子阵更新状态
                            mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(subarrayInfo
                                    .getUpdataTime()));
                        }
                        else {
                            Log.i(TAG, "PlantSubarrayInfo data go wrong");
                            setToastShow();
                        }
                    }
                    break;
            }

            // Every message, whatever its what value, lowers the dialog counter once, matching the
            // plus() made when its request was sent.
            mCustomProgressDialogManager.decrease();

            if (null != mAdapter) {
                // Redraws the grid so getCount and getView pick up the new reply.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 标记请求出错
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    /**
     * Pairs the two replies for one index; either part may be null until its reply arrives, and
     * getView skips a null part.
     */
    private class SubArrayItem {
        public SubArrayItem(AlarmNumInfo mAlarmNumInfo, PlantInverterInfo mPlantInverterInfo) {
            this.mAlarmNumInfo = mAlarmNumInfo;
            this.mPlantInverterInfo = mPlantInverterInfo;
        }

        public AlarmNumInfo getAlarmNumInfo() {
            return mAlarmNumInfo;
        }

        public void setAlarmNumInfo(AlarmNumInfo mAlarmNumInfo) {
            this.mAlarmNumInfo = mAlarmNumInfo;
        }

        public PlantInverterInfo getPlantInverterInfo() {
            return mPlantInverterInfo;
        }

        public void setPlantInverterInfo(PlantInverterInfo mPlantInverterInfo) {
            this.mPlantInverterInfo = mPlantInverterInfo;
        }

        private AlarmNumInfo mAlarmNumInfo;

        private PlantInverterInfo mPlantInverterInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.iv_right_menu:
                mPopupWindow.show(mMenu);
                break;
        }
    }

    /**
     * 获取传值参数
     */
    private AssetSubarryInfo getAssetInverterInfos() {
        // All three ids default to 0 when missing. The lookup uses the station id from LocalData,
        // while the intent's stationId is only forwarded to the next activity.
        Intent startIntent = getIntent();
        mAreaId = startIntent.getLongExtra("areaId", 0);
        mSubarrayId = startIntent.getLongExtra("subarrayId", 0);
        mStationId = startIntent.getLongExtra("stationId", 0);
        return AssetDatabase2_0.getInstance().getSubarryInfo(
                LocalData.getInstance().getStationId(), mAreaId, mSubarrayId);
    }

    /**
     * 加载数据
     */
    private void initData() {

        // When the subarray is not in the local database, the grid gets no adapter and
        // mInverterNum stays 0, so later requests cover no indices.
        final AssetSubarryInfo info = getAssetInverterInfos();

        if (null == info) {
            Log.i(TAG, "AssetSubarryInfo is null！");
            return;
        }

        mTitle.setText(info.mSubarryName);

        mAssetInverterInfos = info.getInverterInfos();

        // Fixes how many cells can ever be requested; all page and cursor arithmetic compares
        // against it.
        mInverterNum = mAssetInverterInfos.length;

        mAdapter = new AdapterForSubArray();

        mLightBorad.setAdapter(mAdapter);

        mLightBorad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "子阵跳转逆变器的开始时间： " + System.currentTimeMillis());

                // 判断逆变器的类型
                if (mAssetInverterInfos[position].getInverterType() == 14) {
                    // Type 14 cells open no module page; only a short tip is shown.
                    Toast.makeText(
                            SubArrayActivity.this,
                            SubArrayActivity.this.getResources().getString(
                                    R.string.tips_center_inverter), Toast.LENGTH_SHORT).show();
                }
                else {
                    // The three location ids and the clicked inverter's id are passed on to
                    // PvModuleActivity.
                    Intent intent = new Intent();
                    intent.putExtra("stationId", mStationId);
                    intent.putExtra("areaId", mAreaId);
                    intent.putExtra("subarrayId", mSubarrayId);
                    intent.putExtra("inverterId", mAssetInverterInfos[position].getInverterId());
                    intent.setClass(SubArrayActivity.this, PvModuleActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置数据
     * 
     * @param holder
     *            数据持有者
     * @param index
     *            当前设置的item序号
     * @param ele
     *            待设置的电站信息
     */
    private void setPlantData(ViewHolder holder, int index, PlantInverterInfo ele) {

        // index is the grid position and also the index into mAssetInverterInfos, so name and type
        // come from the local list, while power, device type and efficiency come from the server
        // reply ele.
        int inverterType;

        if (null != mAssetInverterInfos) {

            // 获取逆变器类型
            inverterType = mAssetInverterInfos[index].getInverterType();

            // 判断是否为集中式逆变器
            if (inverterType == 14) {
                // Type 14 cells get a grey background; all other types get cyan.
                holder.centuraBg.setBackgroundColor(Color.parseColor("#ededed"));
            }
            else {
                holder.centuraBg.setBackgroundColor(Color.parseColor("#05D1E3"));
            }
            holder.powerTitle.setText(mAssetInverterInfos[index].getInverterName());
        }
        else {
            // 如果数据没有获取到，则默认为1
            inverterType = 1;
        }

        // 设备类型为1且不是集中式逆变器时显示提示
        if (ele.getInverterDeviceType() == 1
                && 14 != inverterType) {
            // E.g. device type 1 with inverter type 5 shows the tip; device type 1 with inverter
            // type 14, or device type 2, clears the text.
            holder.tgjShow.setText(getResources().getString(R.string.tips_Tgj_inverter));
        }
        else {
            holder.tgjShow.setText("");
        }

        // 设置逆变器的功率信息
        String[] powerStr = Utils.handlePowerUnit2(ele.getInputPower());
        // Entries 0 and 1 of the converted power are joined with a space into one label.
        holder.powerValue.setText(powerStr[0] + " " + powerStr[1]);

        // 获取逆变器效能状态
        switch (ele.getInverterInefficient()) {
        // 无功率
            case NO_POWER: {
                holder.inverter.setImageResource(R.drawable.slice_no_power);
                break;
            }
                // 低效能
            case INEFFICIENT: {
                holder.inverter.setImageResource(R.drawable.slice_inverter_inefficient);
                break;
            }
                // 故障
            case MALFUNCTION: {
                holder.inverter.setImageResource(R.drawable.slice_inverter_abnormal);
                break;
            }
            // Any status other than the three listed gets the normal inverter icon.
            default:
                holder.inverter.setImageResource(R.drawable.ic_inverter_normal);
                break;
        }

        // 设置组串图标
        holder.borad.setImageResource(R.drawable.ic_pvmodules_normal);
    }

    /**
     * The badge colour follows the most severe non-zero count, while the text shows the sum of all
     * three counts.
     */
    private void setWraningColorAndNum(ViewHolder holder, AlarmNumInfo alarmInfo) {

        int commonWarningNum = alarmInfo.getCommonWarningNum();
        int importantWarning = alarmInfo.getImportantWarningNum();
        int tipsWarningNum = alarmInfo.getTipsWarningNum();

        // 告警级别
        int level = 0;

        // 取出来最高级别的告警
        if (importantWarning > 0) {
            // Order matters: important beats common, which beats tips, e.g. important 0, common 3
            // and tips 5 give level 2.
            level = 1;
        }
        else if (commonWarningNum > 0) {
            level = 2;
        }
        else if (tipsWarningNum > 0) {
            level = 3;
        }

        // 设置背景
        switch (level) {
            case 1:
                holder.wraningValue.setBackgroundResource(R.drawable.invert_important_wraning_alarm);
                break;

            case 2:
                holder.wraningValue.setBackgroundResource(R.drawable.invert_normal_wraning_alarm);
                break;

            case 3:
                holder.wraningValue.setBackgroundResource(R.drawable.invert_tip_wraning_alarm);
                break;

            default:
                // With no alarms the level stays 0 and the background is removed, so a recycled
                // cell shows no badge colour.
                holder.wraningValue.setBackgroundResource(0);
                break;
        }

        // 取和作为最新告警,如果所有级别的告警总数为0则不显示,99+
        int totalNum = tipsWarningNum + commonWarningNum + importantWarning;

        String numStr = "";

        // Examples: a sum of 0 shows nothing, 7 shows "7", 150 shows "99+", and -1 falls through
        // to the invalid-value text because zero was already handled.
        if (totalNum == 0) {
            numStr = "";
        }
        else if (totalNum > 99) {
            numStr = "99+";
        }
        else if (totalNum < 1e-06) {
            // 负数为无效值
            numStr = getResources().getString(R.string.invalid_value);
        }
        else {
            numStr = String.valueOf(totalNum);
        }
        holder.wraningValue.setText(numStr);
    }

    @Override
    protected void onResume() {
        // Each return to the screen reloads the current page from the first visible cell, because
        // onPause cancelled pending tasks.
        super.onResume();

        Utils.umengOnResume(this);

        mLightBorad.setOnScrollListener(this);

        Log.i(TAG, "OnResume");

        mIsToastShow = false;

        mCustomProgressDialogManager.show();
        // With fewer than sixteen inverters, everything is loaded at once.
        if (mInverterNum < mPageCount) {
            requestAllData(0, mInverterNum);
        }
        else {
            // 表示已经请求过的个数
            mYetCount = firstVisibleItem;
            // 表示还可以请求多少个逆变器
            mReduceCount = mInverterNum - firstVisibleItem;

            // The page is cut at the end of the list. E.g. with 30 inverters, first visible cell
            // 20 requests 20 to 29 and leaves mYetCount at 30; first visible cell 8 requests 8 to
            // 23 and leaves it at 24.
            if (firstVisibleItem + mPageCount > mInverterNum) {
                requestAllData(firstVisibleItem, mInverterNum);
            }
            else {
                requestAllData(firstVisibleItem, firstVisibleItem + mPageCount);
            }
        }
        // Raised for the subarray request sent next; its reply, handled as 503, lowers the counter
        // again.
        mCustomProgressDialogManager.plus();
        // 获取子阵相关信息
        request.requestSubarryInfo(handler, URL, mSubarrayId, null, null);
    }

    @Override
    protected void onPause() {
        // Detached so scroll callbacks cannot start requests while paused; onResume attaches it
        // again.
        mLightBorad.setOnScrollListener(null);

        // 防止CustomProgressDialogManager对话框无法关闭
        if (mCustomProgressDialogManager != null) {
            mCustomProgressDialogManager.dismiss();
        }

        // 停止数据的获取
        AlarmMgrImpl.getInstance().cancelAllTask();
        // Pending tasks of both providers are cancelled; onResume requests the visible page
        // afresh.
        PlantInfoProviderImpl.getInstance().cancelAllTask();

        super.onPause();
        Utils.umengOnPause(this);
    }

    /**
     * Reads mItemData and mAssetInverterInfos directly; a position is an inverter index.
     */
    private class AdapterForSubArray extends BaseAdapter {

        /**
         * The grid shows the indices requested so far, or up to the highest index with at least
         * one reply if that is higher; an index without a reply stays blank. It grows as pages are
         * requested, and it drops to zero when mItemData is cleared and the cursor reset.
         */
        @Override
        public int getCount() {
            if (mItemData == null) {
                return 0;
            }
            // E.g. 40 inverters, mYetCount 16 and a reply stored under "20" give a count of 21.
            int count = Math.min(mYetCount, mInverterNum);
            for (String key : mItemData.keySet()) {
                count = Math.max(count, Integer.parseInt(key) + 1);
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an index with no reply yet.
            return mItemData.get(String.valueOf(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Log.i(TAG, " getView:position " + position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SubArrayActivity.this).inflate(
                        R.layout.station_subarray_item, parent, false);
                holder.borad = (ImageView) convertView.findViewById(R.id.iv_subarray_borad);
                holder.inverter = (ImageView) convertView.findViewById(R.id.iv_subarray_inverter);
                holder.powerTitle = (TextView) convertView
                        .findViewById(R.id.tv_subarray_power_title);
                holder.powerValue = (TextView) convertView
                        .findViewById(R.id.tv_subarray_power_value);
                holder.wraningValue = (TextView) convertView.findViewById(R.id.tv_subarray_wranings);
                holder.centuraBg = (LinearLayout) convertView.findViewById(R.id.llyt_center_bg);
                holder.tgjShow = (TextView) convertView.findViewById(R.id.tv_subarray_tgj);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Views are recycled, so the badge and the inverter fields are cleared first. An index
            // without alarm or inverter data would otherwise show another cell's count, name and
            // power.
            holder.wraningValue.setBackgroundResource(0);
            holder.wraningValue.setText("");
            holder.centuraBg.setBackgroundResource(0);
            holder.powerTitle.setText("");
            holder.powerValue.setText("");
            holder.tgjShow.setText("");
            holder.inverter.setImageDrawable(null);
            holder.borad.setImageDrawable(null);

            String id = String.valueOf(position);
            // An index still waiting for both replies keeps the cleared, blank cell.
            SubArrayItem item = mItemData.get(id);

            // An exception from either setter is logged, and the cell is returned filled as far as
            // it got.
            try {
                // 设置逆变数据
                if (null != item && null != item.getPlantInverterInfo()) {

                    setPlantData(holder, position, item.getPlantInverterInfo());
                    Log.d(TAG, "子阵页面电站信息加载完成并设置成功的时间： " + System.currentTimeMillis());
                }

                if (null != item && null != item.getAlarmNumInfo()) {
                    setWraningColorAndNum(holder, item.getAlarmNumInfo());
                    Log.d(TAG, "子阵页面告警信息加载完成并设置成功的时间： " + System.currentTimeMillis());
                }
            }
            catch (Exception e) {
                Log.e(TAG, "there is a fatal error!", e);
            }

            return convertView;
        }
    }

    private class ViewHolder {

        public ImageView inverter;

        public ImageView borad;

        public TextView powerTitle;

        public TextView powerValue;

        public TextView wraningValue;

        public LinearLayout centuraBg;

        public TextView tgjShow;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Only records the visible window. lastVisibleItem is exclusive: e.g. first 8 with 12
        // visible gives 20, which equals totalItemCount when the last cell is on screen.
        this.totalItemCount = totalItemCount;
        this.firstVisibleItem = firstVisibleItem;
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 如果ListView处于第一个位置
        if (firstVisibleItem == 0 && scrollState == SCROLL_STATE_IDLE) {
            // Stopping at the top drops every stored reply and restarts paging from index 0. The
            // grid shrinks to zero cells until replies for the new page arrive and refresh it.
            mReduceCount = 0;
            mYetCount = 0;
            totalItemCount = 0;
            lastVisibleItem = 0;

            mItemData.clear();
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }

            if (mInverterNum < mPageCount) {
                requestAllData(0, mInverterNum);
            }
            else {
                requestAllData(0, mPageCount);
            }
        }
        else if (mInverterNum > mPageCount && lastVisibleItem == totalItemCount
                && scrollState == SCROLL_STATE_IDLE) {
            // Stopping with the last cell visible loads the next page from the cursor. E.g. 40
            // inverters with mYetCount 32 leave 8, so indices 32 to 39 are requested; with none
            // left, nothing is sent. Exactly sixteen inverters never page.
            mReduceCount = mInverterNum - mYetCount;

            if (mReduceCount <= mPageCount && mReduceCount > 0) {
                requestAllData(mYetCount, mInverterNum);
            }
            else if (mReduceCount > mPageCount) {
                requestAllData(mYetCount, mYetCount + mPageCount);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses only if still showing, since onPause normally closed it already.
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
