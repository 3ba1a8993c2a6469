/*
 * Shows a group's power-plan fulfilment screen: a yearly fulfilment figure, a double vertical
 * progress chart of plan against produced power, and a list with one row per station showing a
 * fulfilment sphere and two animated lines over a labelled grid. Each onResume shows the progress
 * dialog and fires three group KPI requests through GroupKpiProvider, with mMsgHandler as the
 * callback. Each request that starts raises the dialog counter, and each message the handler
 * receives lowers it. Any failure sets mIsToastShow, and the dialog's close listener turns that
 * flag into a load-failure toast. onPause cancels outstanding tasks and onStop empties the chart.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.GridBaseView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupPower;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.StationPowerFulFillRatio;
import com.altania.wapp.business.group.StationPowerFulFillRatioList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PowerPlanApprochActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "PowerPlanApprochActivity";


    private ListView mListView;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private Context mContext;
    /**
     * Filled by setPowerPlanData from the group power response and reset to empty arrays with max
     * 0 in onStop.
     */
    private DoubleVerticalProgress mDvp;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mTvYearPlanDone;

    /**
     * Set by any failed request or non-OK response; read and cleared by the dialog close listener,
     * and cleared again on each onResume so failures from an earlier visit do not produce a toast.
     */
    private boolean mIsToastShow = false;
    /**
     * Rebuilt from scratch on every successful station list response, so the list always shows the
     * latest array in full.
     */
    private ApprochAdapter approchAdapter;

    /**
     * Point renderer for the plan line in each station row; ActualLinesListener is the same logic
     * in the produced-power colour.
     */
    private AnimationLineListener mTheoryPowerLineListener = new AnimationLineListener() {

        @Override
        public boolean isPointEnable(int index, double value) {
            // Values that the utility reports as the double minimum sentinel are reported as
            // disabled, so gaps in the data are not drawn as points.
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }

        @Override
        public void onDrawPoint(AnimationLine animationLine, Canvas canvas, CanvasCoordinate valuePoint,
                                ValuePoint point, int i, Paint paint, double v) {
            // Fill and ring share one colour, so each point appears as a solid ring in the
            // plan-line colour.
            Utils.drawRingCircular(canvas, paint, point, animationLine.getPointRadius(),
                animationLine.getRingWidth(), PowerPlanApprochActivity.this.getResources().getColor(R.color.color7CDBFE),
                PowerPlanApprochActivity.this.getResources().getColor(R.color.color7CDBFE));
        }
    };
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, and
     * every response is handled there, where touching views is allowed.
     */
    private Handler mMsgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // group power pandect response
                case 2602:
                    if (msg.obj instanceof GroupPowerPandect) {
                        GroupPowerPandect groupPP = (GroupPowerPandect) msg.obj;
                        if (groupPP.getRetCode() == ServerRet.OK) {
                            Log.i(TAG,"parse GroupPowerPandect start");
                            // The ratio goes to the formatter unchanged; any scaling to a
                            // percentage happens in the provider's data, not here.
                            double planDone = groupPP.getFulfilmentRatio();
                            mTvYearPlanDone.setText(NumberFormatPresident.numberFormat(planDone, "###,##0.0","%"));
                        }else{
                            Log.i(TAG,"request GroupPowerPandect failed");
                            setToastShow();
                        }
                    }
                    break;
                // station fulfil ratio list response
                case 2610:
                    if (msg.obj instanceof StationPowerFulFillRatioList) {
                        StationPowerFulFillRatioList groupPF = (StationPowerFulFillRatioList) msg.obj;
                        if (groupPF.getRetCode() == ServerRet.OK) {
                            Log.i(TAG,"parse StationPowerFulFillRatioList start");
                            StationPowerFulFillRatio[] pfArray = groupPF.getStationPFArray();
                            // A new adapter is set instead of notifying the old one, which also
                            // resets the list's scroll position.
                            approchAdapter = new ApprochAdapter(pfArray);
                            mListView.setAdapter(approchAdapter);
                        }else{
                            Log.i(TAG,"request StationPowerFulFillRatioList failed");
                            setToastShow();
                        }
                    }
                    break;
                // group power response
                case 2607:
                    if (msg.obj instanceof GroupPower) {
                        GroupPower groupPower = (GroupPower) msg.obj;
                        setPowerPlanData(groupPower);
                    }
                    break;

            }
            // Runs for every message, including what values no case matches, and is the
            // counterpart of the plus() made in requestData for each request that started.
            mCustomProgressDialogManager.decrease();
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if window features are requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_powerplanapproch_layout_xin);
        mContext = this;
        mListView = (ListView) findViewById(R.id.lv_plant_pr_list);
        mDvp = (DoubleVerticalProgress) findViewById(R.id.dvp);
        mTvYearPlanDone = (TextView) findViewById(R.id.tv_year_plan_done);
        mTitle = (TextView) findViewById(R.id.head_title);
        mTitle.setText(getResources().getString(R.string.month_plan_done));
        mBack = (ImageView) findViewById(R.id.head_back);
        mBack.setOnClickListener(this);
        ImageView share = (ImageView) findViewById(R.id.head_menu);
        share.setBackgroundResource(R.drawable.icon_share_whitecolor);
        share.setOnClickListener(this);



        // The manager counts outstanding requests through plus() and decrease(); the listener
        // below fires when its dialog closes.
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mCustomProgressDialogManager
                .setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
                    @Override
                    public void onBehindDialogClose() {
                        // Shows at most one toast per dialog close, however many requests failed,
                        // because the flag is cleared right after the toast.
                        if(PowerPlanApprochActivity.this.mIsToastShow) {
                            com.altania.wapp.platform.logmgr.Log.d(TAG,"in onBehindDialogClose");
                            Toast.makeText(PowerPlanApprochActivity.this,getResources().getString(R.string.loadDataFailed),Toast.LENGTH_SHORT).show();
                            PowerPlanApprochActivity.this.mIsToastShow = false;
                        }
                    }
                });
    }

    /**
     * Configures one row's grid and two lines with the same padding and the same maximum Y, so
     * both lines share one scale and stay aligned with the grid. The animation duration comes from
     * the first valid index of productPower and its length, and both lines use it so they finish
     * together.
     */
    private void createReport(final GridBaseView gridBaseView, final AnimationLine actualPowerLine,final  AnimationLine theoryPowerLine, final double[] productPower,final double[] planPower, double maxValue, final List<Integer> illegalPoints){
        //实际发电量
        long duration = com.altania.wapp.platform.util.Utils.getAnimationDuration(
                com.altania.wapp.platform.util.Utils.getValidIndex(productPower), productPower.length);
        // Left and right padding are both the scaled width of 0, so the chart spans the full row
        // width; top and bottom reserve scaled space for labels.
        float paddingLeft = com.altania.wapp.platform.util.Utils.getScaleWidth(PowerPlanApprochActivity.this, 0f);
        float paddingRight = paddingLeft;
        float paddingBottom = com.altania.wapp.platform.util.Utils.getScaleHeight(PowerPlanApprochActivity.this, 28f);
        float paddingTop = com.altania.wapp.platform.util.Utils.getScaleHeight(PowerPlanApprochActivity.this, 30f);
        gridBaseView.setAnimationPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        gridBaseView.setMaxValueY((float)maxValue);
        // The number of grid columns follows productPower's length; planPower is drawn against
        // that same grid.
        gridBaseView.setPointLength(productPower.length);
        gridBaseView.setLineSize(0.5f);
        gridBaseView.setLineColor(getResources().getColor(R.color.colorA6DAFE));
        gridBaseView.setCoordinateAdapter(new CoordinateAdapter());
        gridBaseView.setTextColor(getResources().getColor(R.color.textview_text_group_sumpower));
        gridBaseView.invalidate();


        actualPowerLine.setAnimationPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        actualPowerLine.setMaxValueY((float)maxValue);
        // Both lines wait 500 ms before animating so the row layout can settle first.
        actualPowerLine.setAnimationStartDelay(500);
        actualPowerLine.setAnimationDuration(duration);
        actualPowerLine.setPaintColor(getResources().getColor(R.color.color00C600));
        actualPowerLine.setAnimationLineListener(new ActualLinesListener());
        actualPowerLine.setLinesValues(productPower);

        theoryPowerLine.setAnimationPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        theoryPowerLine.setMaxValueY((float)maxValue);
        theoryPowerLine.setAnimationStartDelay(500);
        theoryPowerLine.setAnimationDuration(duration);
        theoryPowerLine.setPaintColor(getResources().getColor(R.color.color7CDBFE));
        theoryPowerLine.setAnimationLineListener(mTheoryPowerLineListener);
        theoryPowerLine.setLinesValues(planPower);

    }

    /**
     * Parses the utility's current-month string; a non-numeric value throws NumberFormatException.
     * It is called on every getColor call, so a change of month is picked up on the next redraw.
     */
    private int getMonth(){
        return Integer.parseInt(com.altania.wapp.platform.util.Utils.getNowMonth());
    }

    /**
     * Returns the indices where production is below plan, comparing only up to the shorter array.
     * Example: product {5, 8} and plan {6, 7, 9} give len 2; 5 < 6 adds 0 and 8 < 7 does not, so
     * the result is [0]. A null array gives an empty list.
     */
    private List<Integer> getActualPowerIndex(double[] product,double[] plan){
        List<Integer> list = new ArrayList<>();
        if(product == null || plan == null){
            return list;
        }
        int len = Math.min(product.length,plan.length);
        for(int i = 0; i < len;i++){
            if(product[i] < plan[i]){
                list.add(i);
            }
        }
        return list;
    }

    /**
     * Issues three independent requests; each plus() is undone either here, when the request
     * cannot start, or in mMsgHandler when its response arrives.
     */
    private void requestData() {
        GroupKpiProvider provider = GroupKpiProvider.getInstance();
        Log.i(TAG, "request groupkpi group_station_fr");
        mCustomProgressDialogManager.plus();
        // A false return means no response will ever reach the handler, so the counter is lowered
        // here and the failure is flagged for the toast.
        if (!provider.requestGroupKpi(GroupReqType.GROUP_STATION_FR, mMsgHandler,
                SvrVarietyLocalData.getInstance().getGroupIP(), System.currentTimeMillis())) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        Log.i(TAG, "request groupkpi group_power_pandect");
        mCustomProgressDialogManager.plus();
        if (!provider.requestGroupKpi(GroupReqType.GROUP_POWER_PANDECT, mMsgHandler,
                SvrVarietyLocalData.getInstance().getGroupIP(), System.currentTimeMillis())) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        Log.i(TAG, "request groupkpi group_power");
        mCustomProgressDialogManager.plus();
        if (!provider.requestGroupKpi(GroupReqType.GROUP_POWER, mMsgHandler,
                SvrVarietyLocalData.getInstance().getGroupIP(), System.currentTimeMillis())) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Handles the group power response: on OK it feeds plan and produced arrays to the progress
     * chart with the larger of the two array maxima as the common scale. Parsing errors are only
     * logged, so a bad payload leaves the chart unchanged and raises no toast.
     */
    private void setPowerPlanData(GroupPower groupPower) {
        if (ServerRet.OK == groupPower.getRetCode()) {
            Log.i(TAG,"parse GroupPower start");
            try {
                double[] planPower = groupPower.getPlanPower();
                double[] productPower = groupPower.getProductPower();
                double planMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(planPower);
                double productMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(productPower);
                // Example: a plan maximum of 1200 and a product maximum of 1500 give max 1500,
                // which is also shown as the right-hand label.
                double max = planMax > productMax ? planMax : productMax;

                mDvp.setProgressData(planPower, productPower, max);
                mDvp.setRightText(NumberFormatPresident.numberFormat(max, "###,###", mContext.getResources().getString(R.string.kwh_with_point)));
            }catch (Exception e){
                Log.e(TAG,"parse GroupPower error",e);
            }
        }else{
            Log.i(TAG,"request GroupPower failed");
            setToastShow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the new round of requests so only failures from this round can trigger
        // the toast.
        mIsToastShow = false;
        mCustomProgressDialogManager.show();

        requestData();

    }

    private void setToastShow(){
        mIsToastShow = true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        approchAdapter = null;
        double[] datas = {};
        // Empty arrays with max 0 clear the chart so stale bars are not shown, and it redraws from
        // fresh data on the next resume.
        mDvp.setProgressData(datas,datas,0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending KPI tasks so no response arrives while the activity is paused.
        GroupKpiProvider.getInstance().cancelAllTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_back:
                finish();
                break;
            case R.id.head_menu:
                com.altania.wapp.platform.util.Utils.showShareDialog(this);
                break;
            default:
                break;
        }
    }



    /**
     * Adapter for the station list; each row pairs a fulfilment sphere with a chart of monthly
     * plan against produced power. A null array is treated as an empty list.
     */
    private class ApprochAdapter extends BaseAdapter {

        public ApprochAdapter(StationPowerFulFillRatio[] stationPowerFulFillRatios) {
            this.stationPowerFulFillRatios = stationPowerFulFillRatios;
        }

        private StationPowerFulFillRatio[] stationPowerFulFillRatios;

        @Override
        public int getCount() {
            return stationPowerFulFillRatios == null ? 0:stationPowerFulFillRatios.length;
        }

        @Override
        public Object getItem(int position) {
            return stationPowerFulFillRatios[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder pattern creates the grid and both AnimationLine views once per recycled
            // row, not on every bind.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(mContext,R.layout.power_plan_approch_item,null);
                holder.mLinesParent = (RelativeLayout) convertView.findViewById(R.id.ll_lines_parent);
                holder.mCanvasSphere = (com.altania.wapp.ui.operate.group.CanvasSphere) convertView.findViewById(R.id.canvas_sphere);
                holder.stationName = (TextView) convertView.findViewById(R.id.station_name);
                holder.maxPowerValue = (TextView) convertView.findViewById(R.id.tv_max_power);
                holder.powerValue1 = (TextView) convertView.findViewById(R.id.tv_left_value_1);
                holder.powerValue2 = (TextView) convertView.findViewById(R.id.tv_left_value_2);
                // These views are not inflated from the layout; they are added to mLinesParent on
                // each bind.
                holder.actualLine = new AnimationLine(PowerPlanApprochActivity.this);
                holder.theoryLine = new AnimationLine(PowerPlanApprochActivity.this);
                holder.mCoordinateView = new GridBaseView(PowerPlanApprochActivity.this);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Any error while binding is logged and the row is returned as bound so far, so one
            // bad station does not break the whole list.
            try {
                StationPowerFulFillRatio item = (StationPowerFulFillRatio) getItem(position);
                holder.stationName.setText(item.getStationName());

                double progressCircle = item.getFulfilmentRatio();
                // A ratio the utility flags as the double minimum sentinel is replaced by
                // Double.MIN_VALUE, so the sphere receives the smallest positive double instead of
                // the sentinel.
                holder.mCanvasSphere.setProgress(com.altania.wapp.platform.util.Utils.isDoubleMinValue(Double.valueOf(progressCircle)) ? Double.MIN_VALUE:progressCircle);
                double[] planPower = item.getPlanPowerArray();
                double[] productPower = item.getProductPowerArray();
                List<Integer> illegals = getActualPowerIndex(productPower,planPower);
                // The row's scale is the larger of the produced and planned maxima, so neither
                // line goes past the top of the grid.
                double max = com.altania.wapp.platform.util.Utils.getMaxFromArray(productPower);
                double max2 = com.altania.wapp.platform.util.Utils.getMaxFromArray(planPower);
                max = max > max2 ? max : max2;
                holder.maxPowerValue.setText(NumberFormatPresident.numberFormatGt(max,"###","###.00",getResources().getString(R.string.kwh_with_point)));
                // Fills the two axis-value labels from the same max used for the chart, keeping
                // the labels and the lines consistent.
                com.altania.wapp.platform.util.Utils.setCalibration(mContext, holder.powerValue1, holder.powerValue2, max,false);
                // A recycled row already holds these three views, so they are removed first to
                // avoid adding a view twice; the grid goes in first and the actual line last, so
                // it is drawn on top.
                holder.mLinesParent.removeAllViews();
                holder.mLinesParent.addView(holder.mCoordinateView);
                holder.mLinesParent.addView(holder.theoryLine);
                holder.mLinesParent.addView(holder.actualLine);

                createReport(holder.mCoordinateView, holder.actualLine, holder.theoryLine, productPower, planPower, max, illegals);
            }catch (Exception e){
                Log.e(TAG,"ApprochAdapter error ",e);
            }

            return convertView;
        }


        /**
         * Caches the row's child views and the three chart views built for it, stored as the row
         * view's tag.
         */
        private class ViewHolder {

            RelativeLayout mLinesParent;
            AnimationLine actualLine;
            AnimationLine theoryLine;
            com.altania.wapp.ui.operate.group.CanvasSphere mCanvasSphere;

            GridBaseView mCoordinateView;
            TextView stationName;
            TextView maxPowerValue;
            TextView powerValue1;
            TextView powerValue2;
        }

    }

    /**
     * Point renderer for the produced-power line; it skips sentinel values the same way the plan
     * listener does and draws solid rings in the produced-power colour.
     */
    private class ActualLinesListener implements AnimationLineListener {

        @Override
        public boolean isPointEnable(int index, double value) {
            return !com.altania.wapp.platform.util.Utils.isDoubleMinValue(value);
        }

        @Override
        public void onDrawPoint(AnimationLine l, Canvas canvas, CanvasCoordinate c, ValuePoint p, int index, Paint paint, double value) {
            Utils.drawRingCircular(canvas, paint, p, l.getPointRadius(),
                    l.getRingWidth(), getResources().getColor(R.color.color00C600),
                    getResources().getColor(R.color.color00C600));
        }
    }

    /**
     * Supplies the grid's axis labels and colours; positions are zero-based and labels are
     * one-based.
     */
    private class CoordinateAdapter extends CoordinateBaseAdapter {

        @Override
        public String getText(int position, int related) {
            // Only odd one-based positions get a label, to thin the axis. Example: position 0
            // gives "1", position 1 gives "", position 10 gives "11".
            int p = position + 1;
            if (p % 2 != 0) {
                if (p < 10) {
                    return String.valueOf(p);
                }
                // For p of 10 or more, the two-digit format leaves the number as it is, so 11
                // gives "11".
                return String.valueOf(String.format(Locale.ENGLISH,"%02d",p));
            } else {
                return "";
            }
        }

        @Override
        public String getMaxText(int len) {
            // Zero-pads the axis length to two digits, so 5 gives "05" and 12 gives "12".
            return String.format(Locale.ENGLISH,"%02d",len);
        }

        @Override
        public int getColor(int position, int related) {
            // Only the current month's position (zero-based, so getMonth() - 1) gets the highlight colour.
            if(position == getMonth() - 1){
                return getResources().getColor(R.color.color6DD571);
            }else{
                return getResources().getColor(R.color.colorA6DAFE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed only if it is still showing, before the superclass tears down
        // the window it is attached to.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
