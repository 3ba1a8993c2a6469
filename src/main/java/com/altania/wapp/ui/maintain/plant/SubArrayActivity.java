/*
 * Shows the inverters of one subarray as a list and fills in each row as per-inverter results
 * arrive. initData looks up the subarray in the asset database using the area and subarray ids
 * from the intent, sets the title and binds the adapter. Each onResume then sends, for every
 * inverter, an inverter-info request (a separate call for type 14) and, when an alarm URL is
 * configured, an alarm-count request, plus one subarray request for the update time. The handler
 * stores each reply in mItemData under the row position carried in the message's arg1 and
 * refreshes the list, and getView draws each row from that map. onPause cancels the pending tasks
 * of both providers.
 */
package com.altania.wapp.ui.maintain.plant;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.business.asset.database.AssetSubarryInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantConInverterInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantSubarrayInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.household.RuningView;

import java.util.HashMap;
import java.util.Map;

/**
 * 子阵界面
 */

public class SubArrayActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "SubArrayActivity";

    // 参数化服务器配置文件类
    private SvrVarietyLocalData mLocalData;

    /**
     * Provider for inverter, type-14 inverter and subarray requests; its pending tasks are
     * cancelled in onPause.
     */
    private IPlantInfoProvider request = PlantInfoProviderImpl.getInstance();

    /**
     * Station-management server address, resolved once when the activity object is constructed and
     * reused for every plant request afterwards.
     */
    private String URL =
            SvrVarietyLocalData.getInstance().getIP(
                    AuthRightType.APP_STATION_MAN);

    /**
     * Filter for alarm-count requests; the single map is cleared and refilled before each
     * inverter's alarm request.
     */
    private Map<String, String> mFilterMap = new HashMap<String, String>();

    private ListView mLightBorad; // 显示listview信息

    private TextView mTitle; // 标题

    private ImageView mBack; // 返回键

    private ImageView mMenu; // 菜单

    private BaseMenuPopupWindow mPopupWindow;

    private AdapterForSubArray mAdapter; // 适配器

    /**
     * Latest replies per row, keyed by the list position as a decimal string, so row 3 uses "3".
     * The first reply for a row creates the entry, and later replies fill in the other fields.
     */
    private HashMap<String, SubArrayItem> mItemData = new HashMap<String, SubArrayItem>();

    private Context mContext;

    /**
     * Set when a request cannot be issued or a reply carries a non-OK code; cleared at each
     * onResume.
     */
    private boolean mIsToastShow = false;

    private int mReduceCount = 0;

    private int firstVisibleItem;

    private int lastVisibleItem;

    private int totalItemCount;

    /**
     * Inverters of the subarray in list order; the array index is the row position, the message
     * arg1 and the mItemData key. Stays null when the subarray lookup fails, and the adapter then
     * reports zero rows.
     */
    private AssetInverterInfo[] mAssetInverterInfos;

    private int mInverterNum;

    private static final int mPageCount = 15;

    /**
     * Running total of inverters for which the ranged requestAllData has issued requests.
     */
    private int mYetCount = 0;

    private TextView mTime;

    /**
     * This id and the next two come from the launching intent and default to 0 when the extra is
     * absent.
     */
    private long mAreaId;

    private long mSubarrayId;

    private long mStationId;

    /**
     * Extra parameters sent with every plant-info request; the "stationId" entry is added at the
     * end of onCreate, before onResume sends the first request.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Created with the default constructor while the activity is being built, so it is bound to
     * that thread's looper and can update views directly.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Codes handled: 503 subarray info, 504 inverter info, 507 type-14 inverter info, 2
            // alarm count. Any other code only triggers the refresh at the end, and a payload of
            // an unexpected class is skipped by the instanceof checks.
            switch (msg.what)
            {
                case 503: // 子阵信息
                    if (msg.obj instanceof PlantSubarrayInfo)
                    {
                        PlantSubarrayInfo info = (PlantSubarrayInfo) msg.obj;
                        if (ServerRet.OK == info.getRetCode())
                        {
                            // The server timestamp is converted to mobile time before it is
                            // formatted into the header label; this reply touches only the label,
                            // not mItemData.
                            mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils
                                    .timeServerToMobile(info.getUpdataTime())));
                        }
                        else
                        {
                            Log.i(TAG, "PlantSubarrayInfo data go wrong");
                            setToastShow();
                        }
                    }
                    break;
                case 504: // 逆变器信息
                    if (msg.obj instanceof PlantInverterInfo)
                    {
                        PlantInverterInfo info = (PlantInverterInfo) msg.obj;
                        Log.i(TAG, "PlantInverterInfo data come");
                        if (ServerRet.OK == info.getRetCode())
                        {
                            // The arg1 set in requestAllData comes back through
                            // getUserDefinedMessage, so a reply for the inverter at index 4
                            // updates key "4".
                            String key = String.valueOf(info.getUserDefinedMessage().arg1);
                            SubArrayItem tmpItem = mItemData.get(key);
                            // An entry created by an earlier alarm reply is reused; the setter
                            // below then stores this result whether the entry is new or not.
                            if (tmpItem == null)
                            {
                                tmpItem = new SubArrayItem(null, info);
                                mItemData.put(key, tmpItem);
                            }
                            tmpItem.setPlantInverterInfo(info);
                        }
                        else
                        {
                            Log.i(TAG, "PlantInverterInfo data go wrong");
                            setToastShow();
                        }
                    }
                    break;
                case 507: // 类型14的逆变器信息
                    if (msg.obj instanceof PlantConInverterInfo)
                    {
                        PlantConInverterInfo info = (PlantConInverterInfo) msg.obj;
                        Log.i(TAG, "PlantConInverInfo data come");
                        if (ServerRet.OK == info.getRetCode())
                        {
                            // Same row lookup as for the plain inverter reply, but the result goes
                            // into the type-14 slot.
                            String key = String.valueOf(info.getUserDefinedMessage().arg1);
                            SubArrayItem tmpItem = mItemData.get(key);
                            if (tmpItem == null)
                            {
                                tmpItem = new SubArrayItem(null, info);
                                mItemData.put(key, tmpItem);
                            }
                            tmpItem.setPlantConInverterInfo(info);
                        }
                        else
                        {
                            Log.i(TAG, "PlantConInverterInfo data go wrong");
                            setToastShow();
                        }
                    }
                    break;
                case 2: // 告警数量
                    if (msg.obj instanceof AlarmNumInfo)
                    {
                        Log.i(TAG, "AlarmNumInfo data come");
                        AlarmNumInfo info = (AlarmNumInfo) msg.obj;
                        if (ServerRet.OK == info.getRetCode())
                        {
                            // Alarm replies share the row keys of inverter replies because both
                            // requests for one inverter are sent with the same Message and the
                            // same arg1.
                            String key = String.valueOf(info.getUserDefinedMessage().arg1);
                            SubArrayItem tmpItem = mItemData.get(key);
                            if (tmpItem == null)
                            {
                                tmpItem = new SubArrayItem(info);
                                mItemData.put(key, tmpItem);
                            }
                            tmpItem.setAlarmNumInfo(info);
                        }
                        else
                        {
                            Log.i(TAG, "AlarmNumInfo data go wrong");
                            setToastShow();
                        }
                    }
                    break;
                default:
                    break;
            }

            // Runs after every message, including failed or unknown ones; mAdapter is null when
            // initData returned early.
            if (mAdapter != null)
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Lays out the screen, finds the views, loads the subarray and fills params. No network
     * request is sent here; requests start in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mLocalData = SvrVarietyLocalData.getInstance();
        Log.i(TAG, "onCreate execute");

        setContentView(R.layout.station_subarray_main);
        mContext = this;
        Log.d(TAG, "子阵页面刚刚进入的时间： " + System.currentTimeMillis());

        mTime = (TextView) this.findViewById(R.id.tv_subarray_time);
        mLightBorad = (ListView) this.findViewById(R.id.lv_maintain_inverter_item);
        mTitle = (TextView) this.findViewById(R.id.tv_title_name);
        mBack = (ImageView) this.findViewById(R.id.iv_back);
        mMenu = (ImageView) this.findViewById(R.id.iv_right_menu);
        mPopupWindow = new BaseMenuPopupWindow(mContext);

        // The views must be found before initData runs, because initData writes the title and
        // binds the adapter to the list.
        mBack.setOnClickListener(this);
        mMenu.setOnClickListener(this);

        // 得到聚合过子阵组件的信息 (逆变器的名字 id 类型)
        initData();
        // 参数化
        params.put("stationId", LocalData.getInstance().getStationId());
    }

    /**
     * Sends requests for the half-open range [start, end). For example, start 0 and end 15 covers
     * indexes 0 to 14 and adds 15 to mYetCount. Unlike the full version, this one never adds the
     * AlarmType filter, and a failed inverter request also sets the error flag. An exception stops
     * the rest of the range and skips the mYetCount update.
     */
    private void requestAllData(int start, int end)
    {
        try
        {
            for (int i = start; (i < end) && (start <= end); i++)
            {
                // 对消息里面的obj不会进行更改
                Message msg = Message.obtain();
                // 记录逆变器在列表中的位置
                msg.arg1 = i;
                boolean requestPlantInverterInfo = true;
                // Type-14 inverters use the con-inverter request; the handler reads its result as
                // a PlantConInverterInfo.
                if (mAssetInverterInfos[i].getInverterType() == 14)
                {
                    requestPlantInverterInfo =
                            request.requestConInverterInfo(handler, URL,
                                    mAssetInverterInfos[i].getInverterId(), msg, params);
                }
                else
                {
                    requestPlantInverterInfo =
                            request.requestInverterInfo(handler, URL,
                                    mAssetInverterInfos[i].getInverterId(), msg, params);
                }

                if (!requestPlantInverterInfo)
                {
                    setToastShow();
                    Log.e(TAG, "the data of request goes error!");
                }
                // 发送告警数量
                String alarmUrl = mLocalData.getIP(AuthRightType.APP_ALARM_MAN);

                if (!TextUtils.isEmpty(alarmUrl))
                {
                    // Cleared so that no key from the previous inverter carries over into this
                    // request.
                    mFilterMap.clear();
                    mFilterMap.put("stationId", LocalData.getInstance()
                            .getStationId());
                    mFilterMap.put("inverterId",
                            String.valueOf(mAssetInverterInfos[i].getInverterId()));

                    boolean requestAlarmNum =
                            AlarmMgrImpl.getInstance().requestAlarmNum(handler, alarmUrl,
                                    mFilterMap, msg);

                    if (!requestAlarmNum)
                    {
                        setToastShow();
                        Log.e(TAG, "the data of request goes error!");
                    }
                }
            }
            // Counts every index in the range, whether or not its requests could be issued.
            mYetCount += end - start;
        }
        catch (Exception e)
        {
            Log.e(TAG, "the method what is requestAllData has a fatal problem", e);
        }

    }

    /**
     * Sends requests for every inverter and is called on each onResume, so the rows refresh
     * whenever the screen comes back to the front. One Message, carrying the row index in arg1,
     * goes to both the inverter request and the alarm request, which lets both replies find the
     * same row. A null inverter array or any exception ends the loop; it is only logged, and the
     * remaining rows keep placeholder data.
     */
    private void requestAllData()
    {
        int start = 0;
        try
        {
            for (int i = start; i < mAssetInverterInfos.length; i++)
            {
                // 对消息里面的obj不会进行更改
                Message msg = Message.obtain();
                // 记录逆变器在列表中的位置
                msg.arg1 = i;
                boolean requestPlantInverterInfo = true;
                // Type 14 selects the con-inverter request, as in the ranged version.
                if (mAssetInverterInfos[i].getInverterType() == 14)
                {
                    requestPlantInverterInfo =
                            request.requestConInverterInfo(handler, URL,
                                    mAssetInverterInfos[i].getInverterId(), msg, params);
                }
                else
                {
                    requestPlantInverterInfo =
                            request.requestInverterInfo(handler, URL,
                                    mAssetInverterInfos[i].getInverterId(), msg, params);
                }

                // A failed inverter request is only logged here; only a failed alarm request sets
                // the error flag.
                if (!requestPlantInverterInfo)
                {
                    Log.e(TAG, "the data of request goes error!");
                }
                // 发送告警数量
                String alarmUrl = mLocalData.getIP(AuthRightType.APP_ALARM_MAN);

                if (!TextUtils.isEmpty(alarmUrl))
                {
                    // Cleared first so the previous inverter's keys, AlarmType included, cannot
                    // leak into this filter.
                    mFilterMap.clear();
                    mFilterMap.put("stationId", LocalData.getInstance()
                            .getStationId());
                    mFilterMap.put("inverterId",
                            String.valueOf(mAssetInverterInfos[i].getInverterId()));
                    // On 630-node stations the filter also carries AlarmType "2"; other stations
                    // send no alarm type.
                    if (LocalData.getInstance().getIs630Node())
                    {
                        mFilterMap.put("AlarmType", "2");
                    }

                    boolean requestAlarmNum =
                            AlarmMgrImpl.getInstance().requestAlarmNum(handler, alarmUrl,
                                    mFilterMap, msg);

                    if (!requestAlarmNum)
                    {
                        setToastShow();
                        Log.e(TAG, "the data of request goes error!");
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "the method what is requestAllData has a fatal problem", e);
        }
    }

    /**
     * 标记请求出错
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }

    @Override
    public void onClick(View v)
    {
        // Back closes the screen and applies the custom transition after finish; the menu icon
        // acts as the popup's anchor.
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.start_to_next_activity,
                        R.anim.exit_this_activity);
                break;
            case R.id.iv_right_menu:
                mPopupWindow.show(mMenu);
                break;

            default:
                break;
        }

    }

    /**
     * 获得逆变器数组
     * 
     * @return
     */
    private AssetSubarryInfo getAssetInverterInfos()
    {
        // Only the area and subarray ids select the database record. The stationId extra is stored
        // only so it can be forwarded to the next screen.
        Intent intent = getIntent();
        mStationId = intent.getLongExtra("stationId", 0);
        mAreaId = intent.getLongExtra("areaId", 0);
        mSubarrayId = intent.getLongExtra("subarrayId", 0);

        // The station id for the lookup comes from LocalData, not from the intent extra.
        return AssetDatabase.getInstance().getSubarryInfo(LocalData.getInstance().getStationId(),
                mAreaId, mSubarrayId);
    }

    private void initData()
    {
        AssetSubarryInfo subop = getAssetInverterInfos();
        // Without a subarray record, the title, the inverter array and the adapter all stay unset,
        // and the list stays empty.
        if (subop == null)
        {
            Log.i(TAG, "AssetSubarryInfo is null！");
            return;
        }

        mTitle.setText(subop.mSubarryName);
        mAssetInverterInfos = subop.getInverterInfos();
        // Copy of the array length, taken once the array is known to be loaded.
        mInverterNum = mAssetInverterInfos.length;
        // 子阵界面显示适配器
        mAdapter = new AdapterForSubArray();
        mLightBorad.setAdapter(mAdapter);
        // Opens PvModuleActivity for the tapped row and passes the station, area and subarray ids
        // plus the inverter id and type. The position indexes mAssetInverterInfos directly because
        // the adapter has one row per array element.
        mLightBorad.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 进入逆变器详情页面
                int inverterType = mAssetInverterInfos[position].getInverterType();

                Intent mIntent = new Intent();
                mIntent.putExtra("stationId", mStationId);
                mIntent.putExtra("areaId", mAreaId);
                mIntent.putExtra("subarrayId", mSubarrayId);
                mIntent.putExtra("inverterId",
                        mAssetInverterInfos[position].getInverterId());
                mIntent.putExtra("inverterType", inverterType);
                mIntent.setClass(SubArrayActivity.this, PvModuleActivity.class);

                SubArrayActivity.this.startActivity(mIntent);
            }
        });

    }

    /**
     * One row per inverter, identified by its position. Each notifyDataSetChanged from the handler
     * redraws the rows from mItemData.
     */
    private class AdapterForSubArray extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // Zero rows until initData has loaded the array, so no row tries to read a null array.
            return mAssetInverterInfos == null ? 0 : mAssetInverterInfos.length;
        }

        @Override
        public Object getItem(int position)
        {
            return mAssetInverterInfos[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // A new view inflates the English layout when the configured language string ends with
            // "en", and the default layout otherwise. It then caches its child views in a
            // ViewHolder stored as the tag. Recycled views reuse that holder and keep the layout
            // they were first inflated with.
            if (convertView == null)
            {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(SubArrayActivity.this);
                if (Utils.getConfigLanguge(mContext).endsWith("en"))
                {
                    convertView = inflater.inflate(
                            R.layout.item_maintain_inverter_listview_en, parent, false);
                }
                else
                {
                    convertView = inflater.inflate(
                            R.layout.item_maintain_inverter_listview, parent, false);
                }
                // 显示告警数量
                holder.tvWarnTimes = (TextView) convertView.findViewById(R.id.tv_times);
                // 逆变器名字
                holder.tvSliceName = (TextView) convertView.findViewById(R.id.tv_name_slice);
                // 输入功率
                holder.tvInputPower =
                        (TextView) convertView.findViewById(R.id.tv_content_input_power);
                // 输出功率
                holder.tvOutputPower =
                        (TextView) convertView.findViewById(R.id.tv_content_output_power);
                // 当日发电量
                holder.tvTodayGeneration =
                        (TextView) convertView.findViewById(R.id.tv_content_today_generation);
                // 累计发电量
                holder.tvTotalGeneration =
                        (TextView) convertView.findViewById(R.id.tv_content_total_generation);
                // 图标
                holder.ivSliceIcon = (ImageView) convertView.findViewById(R.id.iv_show_1);
                // 旋转
                holder.wvGoodOrBad = (RuningView) convertView.findViewById(R.id.wv_show);
                // 加载信息
                holder.progressBarInverter =
                        (ProgressBar) convertView.findViewById(R.id.pb_inverter_loading);
                // 逆变器信息页面
                holder.layoutInverterView = (FrameLayout) convertView.findViewById(R.id.layout_inverter_view);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置偶数和基数的背景颜色不同
            if (position % 2 != 0)
            {
                convertView.setBackgroundColor(Color.WHITE);
            }
            else
            {
                convertView.setBackgroundResource(R.color.slice_item_backgroud);
            }

            // Reset on every bind, because a recycled view still shows the state of the row it
            // last displayed.
            holder.progressBarInverter.setVisibility(View.GONE);
            holder.layoutInverterView.setVisibility(View.VISIBLE);
            holder.wvGoodOrBad.setVisibility(View.VISIBLE);
            holder.wvGoodOrBad.setColor("#fc5043");
            holder.ivSliceIcon.setImageResource(R.drawable.slice_pvmodule_normal_state);
            holder.ivSliceIcon.setVisibility(View.VISIBLE);
            // 逆变器名字
            if (mAssetInverterInfos != null)
            {
                holder.tvSliceName.setText(mAssetInverterInfos[position].getInverterName());
            }
            
            // Looked up by the position string, matching the arg1 set in requestAllData.
            String key = String.valueOf(position);
            SubArrayItem item = mItemData.get(key);
            try
            {
                // Plain inverter data wins when both kinds are present. With neither kind, the row
                // shows placeholders.
                if (item != null && item.getPlantInverterInfo() != null)
                {
                    PlantInverterInfo plantInverterInfo = item.getPlantInverterInfo();
                    setPlantData(holder, plantInverterInfo);

                }
                else if (item != null && item.getPlantConInverterInfo() != null)
                {
                    PlantConInverterInfo plantConInverterInfo = item.getPlantConInverterInfo();
                    setPlantData(holder, plantConInverterInfo);
                }
                else
                {
                    setEmptyData(holder);
                }

                // 按逆变器类型显示不同图标
                if (mAssetInverterInfos[position].getInverterType() == 14)
                {
                    holder.ivSliceIcon.setImageResource(R.drawable.icon_slice);
                }
                else
                {
                    holder.ivSliceIcon.setImageResource(R.drawable.slice_pvmodule_normal_state);
                }

                // 设置告警的数量和颜色
                holder.tvWarnTimes.setText("");
                // The badge is cleared before the check, so a recycled row never shows the
                // previous row's alarm count or color.
                holder.tvWarnTimes.setBackgroundResource(0);
                if (item != null && item.getAlarmNumInfo() != null)
                {
                    // The badge is drawn only when an alarm URL is configured, the same condition
                    // under which alarm requests are sent.
                    String alarmUrl = mLocalData.getIP(AuthRightType.APP_ALARM_MAN);
                    if (!TextUtils.isEmpty(alarmUrl))
                    {
                        setWraningColorAndNum(holder, item.getAlarmNumInfo());
                    }
                }
            }
            catch (Exception e)
            {
                // An exception during binding is only logged; the row is still returned and may be
                // partly filled.
                Log.e(TAG, "there is a fatal error!", e);
            }
            return convertView;
        }

    };

    /**
     * Child views of one row, looked up once per inflated view and kept in its tag.
     */
    class ViewHolder
    {
        private TextView tvWarnTimes; // 告警

        private TextView tvSliceName; // 逆变器

        private ImageView ivSliceIcon; // 图标

        private RuningView wvGoodOrBad; // 子阵小图标

        private TextView tvInputPower; // 输入功率

        private TextView tvOutputPower; // 输出功率

        private TextView tvTodayGeneration; // 今日电量

        private TextView tvTotalGeneration; // 总电量

        private ProgressBar progressBarInverter; // 加载信息

        private FrameLayout layoutInverterView; // 逆变器信息条目
    }

    /**
     * Per-row container for the three reply types. Any field stays null until its reply arrives,
     * and each setter replaces the earlier value.
     */
    private class SubArrayItem
    {
        private AlarmNumInfo mAlarmNumInfo;

        private PlantInverterInfo mPlantInverterInfo;

        private PlantConInverterInfo mPlantConInverterInfo;

        /**
         * Every public constructor delegates here and leaves the fields it was not given as null.
         */
        private SubArrayItem(AlarmNumInfo alarmNumInfo, PlantInverterInfo plantInverterInfo,
                PlantConInverterInfo plantConInverterInfo)
        {
            super();
            this.mAlarmNumInfo = alarmNumInfo;
            this.mPlantInverterInfo = plantInverterInfo;
            this.mPlantConInverterInfo = plantConInverterInfo;
        }

        public SubArrayItem(AlarmNumInfo alarmNumInfo)
        {
            this(alarmNumInfo, null, null);
        }

        public SubArrayItem(AlarmNumInfo alarmNumInfo, PlantInverterInfo plantInverterInfo)
        {
            this(alarmNumInfo, plantInverterInfo, null);
        }

        public SubArrayItem(AlarmNumInfo alarmNumInfo, PlantConInverterInfo plantConInverterInfo)
        {
            this(alarmNumInfo, null, plantConInverterInfo);
        }

        public PlantConInverterInfo getPlantConInverterInfo()
        {
            return mPlantConInverterInfo;
        }

        public void setPlantConInverterInfo(PlantConInverterInfo plantConInverterInfo)
        {
            this.mPlantConInverterInfo = plantConInverterInfo;
        }

        public AlarmNumInfo getAlarmNumInfo()
        {
            return mAlarmNumInfo;
        }

        public void setAlarmNumInfo(AlarmNumInfo alarmNumInfo)
        {
            this.mAlarmNumInfo = alarmNumInfo;
        }

        public PlantInverterInfo getPlantInverterInfo()
        {
            return mPlantInverterInfo;
        }

        public void setPlantInverterInfo(PlantInverterInfo plantInverterInfo)
        {
            this.mPlantInverterInfo = plantInverterInfo;
        }
    }

    /**
     * Fills a row from a plain inverter reply. For each power value, the first two elements
     * returned by handlePowerUnitJk are joined with a space.
     */
    private void setPlantData(ViewHolder holder, PlantInverterInfo plantInverterInfo)
    {
        // 隐藏加载图
        holder.progressBarInverter.setVisibility(View.GONE);
        holder.layoutInverterView.setVisibility(View.VISIBLE);
        String[] inputPowerStrArray =
                Utils.handlePowerUnitJk(plantInverterInfo.getInputPower());
        holder.tvInputPower.setText(inputPowerStrArray[0] + " " + inputPowerStrArray[1]);
        String[] outputPowerStrArray =
                Utils.handlePowerUnitJk(plantInverterInfo.getActivePower());
        holder.tvOutputPower.setText(outputPowerStrArray[0] + " "
                + outputPowerStrArray[1]);
        // NORMAL and any unlisted state share one color. MALFUNCTION uses the same color as the
        // placeholder row, and NO_POWER and INEFFICIENT each get their own.
        switch (plantInverterInfo.getInverterInefficient())
        {
            case NORMAL:
                holder.wvGoodOrBad.setColor("#5ecc49");
                break;
            case MALFUNCTION:
                holder.wvGoodOrBad.setColor("#fc5043");
                break;
            case NO_POWER:
                holder.wvGoodOrBad.setColor("#808080");
                break;
            case INEFFICIENT:
                holder.wvGoodOrBad.setColor("#cc6600");
                break;
            default:
                holder.wvGoodOrBad.setColor("#5ecc49");
                break;
        }
        holder.wvGoodOrBad.setVisibility(View.VISIBLE);
        // The daily value is the grid-connected figure. Both patterns are DecimalFormat-style,
        // with grouping and two decimals, and the result carries a " kWh" suffix.
        String todayGenerationStr = NumberFormatPresident.numberFormatGt(plantInverterInfo.getGridConnectedPower(),
                         "###,##0.00",
                        "###,##0.00", " kWh");
        holder.tvTodayGeneration.setText(todayGenerationStr);
        String totalGenerationStr = NumberFormatPresident.numberFormatGt(plantInverterInfo.getTotalPower(),
                        "###,##0.00",
                        "###,##0.00" ," kWh");
        holder.tvTotalGeneration.setText(totalGenerationStr);
    }

    /**
     * Fills a row from a type-14 reply: input from DC input power, output from AC output power,
     * total from accumulated power. The running indicator is INVISIBLE rather than GONE, so it
     * keeps its space and the row layout stays the same.
     */
    private void setPlantData(ViewHolder holder, PlantConInverterInfo plantConInverterInfo)
    {
        // 隐藏加载图
        holder.progressBarInverter.setVisibility(View.GONE);
        holder.layoutInverterView.setVisibility(View.VISIBLE);
        String[] inputPowerStrArray =
                Utils.handlePowerUnitJk(plantConInverterInfo.getDcInput_Power());
        holder.tvInputPower.setText(inputPowerStrArray[0] + " " + inputPowerStrArray[1]);
        String[] outputPowerStrArray =
                Utils.handlePowerUnitJk(plantConInverterInfo.getAcOutputPower());
        holder.tvOutputPower.setText(outputPowerStrArray[0] + " "
                + outputPowerStrArray[1]);
        holder.wvGoodOrBad.setVisibility(View.INVISIBLE);
        String todayGenerationStr = NumberFormatPresident.numberFormatGt(plantConInverterInfo.getGridConnectedPower(),
                        "###,##0.00", "###,##0.00",
                        " kWh");
        holder.tvTodayGeneration.setText(todayGenerationStr);

        String totalGenerationStr =  NumberFormatPresident.numberFormatGt(plantConInverterInfo.getAccumulatedPower(),
                "###,##0.00", "###,##0.00",
                " kWh");
        holder.tvTotalGeneration.setText(totalGenerationStr);
    }
    /**
     * Placeholder row used until any inverter reply for the position has arrived; every value
     * shows the invalid_value string.
     */
    private void setEmptyData(ViewHolder holder) {
        // 隐藏加载图
        holder.progressBarInverter.setVisibility(View.GONE);
        holder.layoutInverterView.setVisibility(View.VISIBLE);
        holder.tvInputPower.setText(getString(R.string.invalid_value));
        holder.tvOutputPower.setText(getString(R.string.invalid_value));
        holder.wvGoodOrBad.setColor("#fc5043");
        holder.wvGoodOrBad.setVisibility(View.VISIBLE);
        holder.tvTodayGeneration.setText(getString(R.string.invalid_value));
        holder.tvTotalGeneration.setText(getString(R.string.invalid_value));

    }

    /**
     * The badge background shows the highest severity present, in the order important, then
     * common, then prompt. For example, important 0, common 3 and prompt 5 give backColor 2, the
     * normal drawable and the text "8".
     */
    private void setWraningColorAndNum(ViewHolder holder, AlarmNumInfo item)
    {
        int common = item.getCommonWarningNum();
        int important = item.getImportantWarningNum();
        int prompt = item.getTipsWarningNum();
        int backColor = 0;
        if (important > 0)
        {
            backColor = 1;
        }
        else if (common > 0)
        {
            backColor = 2;
        }
        else if (prompt > 0)
        {
            backColor = 3;
        }
        
        // 告警地址不为空时设置告警背景
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_ALARM_MAN))) 
        {
            switch (backColor)
            {
                case 1: // 重要告警
                    holder.tvWarnTimes.setBackgroundResource(R.drawable.invert_important_wraning_alarm);
                    break;
                
                case 2: // 一般告警
                    holder.tvWarnTimes.setBackgroundResource(R.drawable.invert_normal_wraning_alarm);
                    break;
                
                case 3: // 提示告警
                    holder.tvWarnTimes.setBackgroundResource(R.drawable.invert_tip_wraning_alarm);
                    break;
                
                case 0:   // 透明
                    holder.tvWarnTimes.setBackgroundResource(0);
                    break;
                
                default:
                    break;
            }
        }
        // 设置告警数量
        int warningNum = important + common + prompt;
        // A sum of 0 shows an empty badge and a sum above 99 shows "99+"; for example, 150 alarms
        // display as "99+".
        String warningText = String.valueOf(warningNum);
        if (warningNum == 0)
        {
            warningText = "";
        }
        else if (warningNum > 99)
        {
            warningText = "99+";
        }
        else if (warningNum < 1e-06)//没有获取到告警数量则算显示未知
        {
            // Reached only when the sum is negative, since zero is handled first.
            warningText = this.getResources().getString(R.string.invalid_value);
        }
        
        holder.tvWarnTimes.setText(warningText);

    }

    /**
     * Clears the error flag and sends all requests again, then asks for the subarray update time.
     * That request passes a null message because its reply needs no row key.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        Utils.umengOnResume(this);
        mIsToastShow = false;
        requestAllData();

        request.requestSubarryInfo(handler, URL, mSubarrayId, null, params);
    }

    /**
     * Cancels the pending tasks of both provider singletons before pausing; onResume sends fresh
     * requests when the screen returns.
     */
    @Override
    protected void onPause()
    {
        // 取消所有的任务
        AlarmMgrImpl.getInstance().cancelAllTask();
        // 取消所有的任务
        PlantInfoProviderImpl.getInstance().cancelAllTask();
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
