/*
 * Shows a plant's live power as a twelve-point curve over axes plus a table of every sample,
 * newest first. The isPower intent extra chooses between current power and grid-connected power. A
 * Timer fires 300 ms after onCreate and then every 5 s, posting what=1 to a main-thread Handler
 * that calls requestData. The provider answers through mHandler to mPlantInfoListener, which
 * appends the sample and its time, rebuilds the chart through createReport and refreshes
 * PowerAdapter. mRealTimePower and mRealTime grow together and are read by the same indexes, and
 * onDestroy cancels the timer to stop polling.
 */
package com.altania.wapp.ui.maintain;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RealTimePowerActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "RealTimePowerActivity";

    // 需要绘制数据点的个数
    private static final int REAL_TIME_COUNT = 12;

    // 实时功率集合
    private List<PlantInfo> mRealTimePower = new ArrayList<>();

    //返回键
    private ImageView mBack;

    // 当前时间
    public long mCurMills;

    // 实时功率最大值
    private double mMaxValue;

    /**
     * 获取数据模块
     */
    private IPlantInfoProvider mPlantInfoProvider;

    /**
     * 主线程Handler
     */
    private MessageHandler mHandler = new MessageHandler();

    /**
     * 本地缓存模块
     */
    private SvrVarietyLocalData mLocalData;

    /**
     * 坐标系
     */
    private SidewaysView mCoordinateView;

    /**
     * 绘制view
     */
    private AnimationLine mAnimationLine;

    /**
     * 控件
     */
    private TextView mTitle;

    // 列名称
    private TextView itemName;

    //max 值
    private TextView mRealMax;

    // parent
    private RelativeLayout mRlParent;

    // Listview
    private ListView mListViewLayout;

    // Context
    private Context mContext;

    // adapter
    private PowerAdapter mPowerAdapter;

    //实时时间
    private List<Long> mRealTime = new ArrayList<>();

    // 显示实时功率（否则显示并网功率）
    private boolean isPower;

    // 请求参数
    private Map<String,String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_power);
        mContext = this;
        mListViewLayout = (ListView) findViewById(R.id.lv_table);
        mRlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mCoordinateView = new SidewaysView(this);
        mAnimationLine = new AnimationLine(this);
        // Any children from the layout are dropped, then the axes view is added before the curve
        // view so that the curve draws on top of the axes.
        mRlParent.removeAllViews();
        mRlParent.addView(mCoordinateView);
        mRlParent.addView(mAnimationLine);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mBack = (ImageView) findViewById(R.id.iv_common_back);
        mBack.setOnClickListener(this);
        itemName = (TextView)findViewById(R.id.tv_itemone);
        mRealMax = (TextView)findViewById(R.id.tv_real_max);

        // 获取intent
        isPower = getIntent().getBooleanExtra("isPower", true);
        // The extra defaults to true, so an intent without it shows current power.
        if(isPower){
            itemName.setText(R.string.plant_nowpower);
            mTitle.setText(R.string.real_time_power);
        }else{
            itemName.setText(R.string.output_power);
            mTitle.setText(R.string.real_time_productpower);
        }

        // 增加主线程监听
        initMsgListener();

        // 初始化数据获取模块
        mPlantInfoProvider = PlantInfoProviderImpl.getInstance();

        // 获取本地缓存模块
        mLocalData = SvrVarietyLocalData.getInstance();
        // 初始化listview
        mPowerAdapter = new PowerAdapter();
        // The adapter reads mRealTimePower directly and stays empty until the first sample
        // arrives.
        mListViewLayout.setAdapter(mPowerAdapter);

        // 定时刷新
        timer.schedule(task,300,5*1000);
        // Filled after scheduling, yet still in time: the first request runs on the main thread
        // from the Handler, which cannot happen before onCreate returns.
        map.put("stationId", LocalData.getInstance().getStationId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
    }



    /**
     * MessageID与获取数据消息监听对应关系
     */
    private void initMsgListener() {
        // Registers mPlantInfoListener with mHandler so that replies to requestData reach it; this
        // is done before the timer is scheduled.
        mHandler.addMessageListener(mPlantInfoListener);
    }

    /**
     * 获取电站实时数据
     */
    private void requestData() {
        //初始化数据
        mCurMills = System.currentTimeMillis();
        String ip = mLocalData.getIP(AuthRightType.APP_STATION_MAN);
        // 发送请求
        boolean isRequestSuccess = mPlantInfoProvider.requestPlantInfo(mHandler, ip,map, null);
        // A failed send is only logged; the next timer tick, 5 s later, tries again.
        if(!isRequestSuccess) {
            Log.i(TAG,"station info failed");
        }
    }

    /**
     * 获取实时发电量
     */
    private MessageListener mPlantInfoListener = new MessageListener(501) {
        @Override
        public void onMesageReceive(Message msg) {
            // 获取电站实时数据成功
            if (msg.obj instanceof PlantInfo) {
                Log.i(TAG,"PlantInfo data come!");
                // 获取数据
                PlantInfo mData = (PlantInfo) msg.obj;
                // 验证时间
                if (mData.getUpdataTime() <= 0) {
                    // Samples with a non-positive update time are dropped, leaving the chart and
                    // the table untouched.
                    return;
                }
                // 保存数据获取的时间
                mRealTimePower.add(mData);
                // The time is appended right after the sample so both lists keep equal length;
                // PowerAdapter and the axis labels index them the same way.
                Long time = mData.getUpdataTime();
                mRealTime.add(time);

                // 绘制曲线
                double[] realTimePower = new double[REAL_TIME_COUNT];
                // y轴
                for (int i = 0; i < REAL_TIME_COUNT; i++) {
                    // Double.MIN_VALUE marks a slot with no sample; isPointEnable and
                    // getMaxFromList skip such values.
                    realTimePower[i] = Double.MIN_VALUE;
                }
                // 判断mRealTimePower是否大于REAL_TIME_COUNT
                if (mRealTimePower.size() >= REAL_TIME_COUNT) {
                    // Takes the newest twelve samples: slot i reads index size-1-(count-i), so
                    // with 15 samples slot 0 gets index 3 and slot 11 gets index 14.
                    int count = REAL_TIME_COUNT - 1;
                    for (int i = count; i >= 0; i--) {
                        // 列表中其实数据发电量或者发电量收益
                        if(isPower){
                            realTimePower[i] = mRealTimePower.get(mRealTimePower.size() - 1- (count - i)).getCurrentPower();
                        }else{
                            realTimePower[i] = mRealTimePower.get(mRealTimePower.size() - 1- (count - i)).getGridConnectedPower();
                        }
                    }
                }else{
                    // With fewer than twelve samples, they fill the leftmost slots in arrival
                    // order and the rest keep the no-sample marker; for example, 5 samples fill
                    // slots 0 to 4.
                    if(isPower){
                        for(int i = 0 ;i < mRealTimePower.size() ;i ++){
                            realTimePower[i] = mRealTimePower.get(i).getCurrentPower();
                        }
                    }else{
                        for(int i = 0 ;i < mRealTimePower.size() ;i ++){
                            realTimePower[i] = mRealTimePower.get(i).getGridConnectedPower();
                        }
                    }
                }
                // Taken over every stored sample, not only the twelve charted, and used by
                // PowerAdapter to highlight the row that holds it.
                mMaxValue = getMaxFromList(mRealTimePower);

                // 创建坐标系
                createReport(realTimePower);

                // 通知刷新adapter
                mPowerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 创建坐标系
     * @param value
     */
    private void createReport(double[] value) {
        // 曲线动画持续时间
        long time = getAnimationDuration(com.altania.wapp.platform.util.Utils.getValidIndex(value), value.length);

        // 格式化padding
        float paddingLeft = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 5);
        // The same four paddings go to both the axes view and the curve so that the curve's points
        // line up with the axes.
        float paddingBottom = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 28);
        float paddingTop = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 30);
        float paddingRight = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 15);

        mCoordinateView.setAnimationPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // The Y maximum comes from the twelve charted values, so the axes scale to what is drawn,
        // unlike mMaxValue.
        double max3d = com.altania.wapp.platform.util.Utils.getMaxFromArray(value);
        // 设定Y轴最大值
        mCoordinateView.setMaxValueY((float) max3d);
        // 获取X轴的个数和刻度
        mCoordinateView.setPointLength(value.length);
        // 设置动画线条大小
        mCoordinateView.setLineSize(0.5f);
        // 设置颜色
        mCoordinateView.setLineColor(getResources().getColor(R.color.line_color));
        // 设置文字适配器
        CoordinateAdapter mAdapter = new CoordinateAdapter();
        // A new CoordinateAdapter is attached on each redraw; it reads mRealTime when the axes ask
        // for labels.
        mCoordinateView.setCoordinateAdapter(mAdapter);
        // 设置文字颜色
        mCoordinateView.setTextColor(getResources().getColor(R.color.textview_text_group_sumpower));
        // 设置文字大小
        mCoordinateView.setTextSize(8);
        mCoordinateView.invalidate();

        double max3DValue = com.altania.wapp.platform.util.Utils.getMaxFromArray(value);
        // 生成曲线相关参数
        mAnimationLine.setAnimationPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The curve gets the same Y maximum as the axes so its heights match the scale.
        mAnimationLine.setMaxValueY((float) max3DValue);
        mAnimationLine.setAnimationStartDelay(0);
        mAnimationLine.setAnimationDuration(time);
        mAnimationLine.setPaintColor(getResources().getColor(R.color.line_color));
        mAnimationLine.setAnimationLineListener(mAnimationLineListener);
        mAnimationLine.setLinesValues(value);
        // 显示最大值
        if(isPower){
            // Current power is split into number and unit by handlePowerUnitJk; grid-connected
            // power is formatted with two decimals and a fixed kWh suffix.
            String [] powerResult = com.altania.wapp.platform.util.Utils.handlePowerUnitJk(max3DValue);
            mRealMax.setText(powerResult[0] + powerResult[1]);
        }else{
            String [] powerResult = NumberFormatPresident.numberFormatGtArray(max3DValue,"###,##0.00","###,##0.00");
            mRealMax.setText(powerResult[0] + powerResult[1] + "kWh");
        }
    }

    /**
     * Supplies x-axis labels only at the first and last positions of the plotted samples,
     * formatted as times from mRealTime.
     */
    public class CoordinateAdapter extends CoordinateBaseAdapter {

        @Override
        public String getText(int index, int sectionSum) {
            // With twelve or more samples the chart shows the newest twelve, so labels map as in
            // the chart: index i reads mRealTime at size-1-(11-i), and only indexes 0 and 11 get
            // text.
            if(mRealTime.size() >= REAL_TIME_COUNT){
                if (index != 0 && index != REAL_TIME_COUNT - 1) {
                    return "";
                }
                int count = REAL_TIME_COUNT - 1;
                return com.altania.wapp.platform.util.Utils.getFormatTimeHmmss(mRealTime.get(mRealTime.size()- 1 - (count -index)));
            }else{
                // With fewer samples, positions past the last sample get no label, and the last
                // label sits at min(sectionSum, samples)-1; for example, 5 samples with 12
                // sections label indexes 0 and 4.
                if (index > mRealTime.size() - 1) {
                    return "";
                }
                int size = sectionSum;
                if(mRealTime.size() < size){
                    size = mRealTime.size();
                }
                size --;
                if (index != 0 && index != size) {
                    return "";
                }
                return com.altania.wapp.platform.util.Utils.getFormatTimeHmmss(mRealTime.get(index));
            }
        }

        @Override
        public int getColor(int index, int sectionSum) {
            return 0;
        }

        @Override
        public String getMaxText(int digit) {
            // Pads to two digits with English digits, so 7 becomes 07.
            return String.format(Locale.ENGLISH, "%02d", digit);
        }
    }

    /**
     * Draws each enabled point with drawRingCircular from the line colour and white, and tells
     * AnimationLine which slots to skip.
     */
    private AnimationLineListener mAnimationLineListener = new AnimationLineListener() {
        @Override
        public void onDrawPoint(AnimationLine animationLine, Canvas canvas, CanvasCoordinate canvasCoordinate,
                                ValuePoint point, int realIndex, Paint paint, double value) {
            int mColor = getResources().getColor(R.color.line_color);
            Utils.drawRingCircular(canvas, paint, point, animationLine.getPointRadius(), animationLine.getRingWidth(),
                    mColor, Color.WHITE);
        }

        @Override
        public boolean isPointEnable(int realIndex, double value) {
            // Slots still holding the no-sample marker return false, so unfilled positions are not
            // drawn.
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }
    };

    // 通过handler来实现定时刷新
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what=1, posted by the timer task, triggers a request; the Handler was created
            // with the activity on the main thread, so requestData runs there rather than on the
            // Timer thread.
            if (msg.what ==1) {
                requestData();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One timer per activity, scheduled in onCreate and cancelled in onDestroy.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // 需要做执行的代码
            Message message = new Message();
            // The task only posts a message, leaving the request itself to the main-thread
            // handler.
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * adapter
     */
    private class PowerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count equals the number of stored samples, all of them, not only the charted
            // twelve.
            return mRealTimePower == null ? 0 : mRealTimePower.size();
        }

        @Override
        public Object getItem(int position) {
            // Position indexes the list oldest first, unlike getView, which shows it newest first.
            return mRealTimePower.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RealTimePowerActivity.ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                holder = new RealTimePowerActivity.ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_matain_real_time, parent, false);
                holder.time = (TextView) convertView.findViewById(R.id.tv_unit);
                holder.power = (TextView) convertView.findViewById(R.id.tv_itemone);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.item_body);
                convertView.setTag(holder);
            } else {
                holder = (RealTimePowerActivity.ViewHolder) convertView.getTag();
            }
            // 实现listView的背景效果
            if (position % 2 == 0) {
                // Even positions use one background and odd positions the other, to stripe the
                // rows.
                holder.layout.setBackgroundResource(R.drawable.kpi_background_two);
            } else {
                holder.layout.setBackgroundResource(R.drawable.kpi_background_one);
            }

            // 显示时间
            holder.time.setText(com.altania.wapp.platform.util.Utils.getFormatTimeHmmss(mRealTime.get(mRealTime.size() - position - 1)));

            // 显示发电量
            if(isPower){
                // Rows are newest first: position p reads index size-1-p, so with 20 samples row 0
                // shows index 19; the time above uses the same mapping on mRealTime.
                double current = mRealTimePower.get(mRealTimePower.size() - position - 1).getCurrentPower();
                // 验证是否是高亮显示
                if (Double.doubleToLongBits(mMaxValue) == Double.doubleToLongBits(current)) {
                    // Values are compared bit for bit with doubleToLongBits, so only a value
                    // exactly equal to mMaxValue is highlighted, and every row that ties gets the
                    // colour.
                    holder.power.setTextColor(getResources().getColor(R.color.colorfd3d3d));
                } else {
                    holder.power.setTextColor(getResources().getColor(R.color.tv_text_group_table_item));
                }
                String [] resultPower= com.altania.wapp.platform.util.Utils.handlePowerUnitJk(current);
                holder.power.setText(resultPower[0] + resultPower[1]);
            }else{
                double income = mRealTimePower.get(mRealTimePower.size() - position - 1).getGridConnectedPower();
                // 验证是否是高亮显示
                if (Double.doubleToLongBits(mMaxValue) == Double.doubleToLongBits(income)) {
                    holder.power.setTextColor(getResources().getColor(R.color.colorfd3d3d));
                } else {
                    holder.power.setTextColor(getResources().getColor(R.color.tv_text_group_table_item));
                }
                String [] resultPower = NumberFormatPresident.numberFormatGtArray(income,"###,##0.00","###,##0.00");
                // Same formatting as the maximum label: two decimals plus a kWh suffix.
                holder.power.setText(resultPower[0] + resultPower[1] + "kWh");
            }

            return convertView;
        }
    }

    // 列表行控件
    private class ViewHolder {
        // 时间
        TextView time;

        // 实时发电
        TextView power;

        //奇数偶数行背景
        LinearLayout layout;
    }

    /**
     * 点击事件处理
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it closes the activity.
        switch (view.getId()){
            case R.id.iv_common_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取动画时间
     *
     * @param validLineIndex
     * @param size
     * @return
     */
    public int getAnimationDuration(int validLineIndex, int size) {
        // animationTotal is 0, so the result is 0 for any input; a size of zero or less returns 0
        // before dividing.
        int animationTotal = 0;
        if (size <= 0) {
            return 0;
        }
        int duration = animationTotal * validLineIndex / size;
        return duration;
    }

    /**
     * 获取最大值
     *
     * @param list
     * @return double value
     */
    private double getMaxFromList(List<PlantInfo> list) {
        // -1000 marks that no value has been taken yet; if it survives the loop, the result is
        // Double.MIN_VALUE, the same no-sample marker the chart uses.
        double max = -1000;
        try {
            // 遍历整个list
            if (list != null) {
                for (PlantInfo mData : list) {
                    if(isPower){
                        // Values flagged by isDoubleMinValue are skipped, so no-sample markers
                        // never count as the maximum.
                        if(!com.altania.wapp.platform.util.Utils.isDoubleMinValue(mData.getCurrentPower())){
                            if (max < mData.getCurrentPower()) {
                                max = mData.getCurrentPower();
                            }
                        }
                    }else{
                        if(!com.altania.wapp.platform.util.Utils.isDoubleMinValue(mData.getGridConnectedPower())){
                            if (max < mData.getGridConnectedPower()) {
                                max = mData.getGridConnectedPower();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure is logged, and the maximum found so far is kept.
            Log.e(TAG, "Exception", e);
        }
        if (max == -1000) {
            max = Double.MIN_VALUE;
        }
        return max;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 5 s polling; otherwise the timer thread would keep posting requests after the
        // activity is gone.
        timer.cancel();
    }
}
