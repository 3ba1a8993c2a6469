/*
 * Turns an environment report reply into charts for EnvironmentReportActivity. For an OK
 * EvmRetMsg, it converts the CO2 and coal reduction series to arrays and uses their shared maximum
 * as the Y scale. It then fills the callout and calibration labels, reverses both series for
 * yearly data and passes them to updateCharts. Finally it sets the update time and the list
 * adapter. Aborted and failed replies are only logged.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.EvmRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

class EnvironmentReportHandler extends Handler {
    private final EnvironmentReportActivity activity;

    EnvironmentReportHandler(EnvironmentReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Gives the axis view and both animated lines the same padding and Y maximum so the two series
     * line up. The CO2 array alone sets the point count and the animation duration used for both
     * lines.
     */
    private void updateCharts(StatisticUnit statisticUnit, double[] reductionCO2,
                              double[] reductionCoal, double maxValue) {

        // Draw lines
        long animationDuration =
            Utils.getAnimationDuration(Utils.getValidIndex(reductionCO2),
                reductionCO2.length);

        // The padding is scaled from the base sizes 0, 28 and 25, and top is passed for two of the
        // four padding arguments.
        float top = Utils.getScaleWidth(activity, 0.0F);
        float bottom = Utils.getScaleHeight(activity, 28.0F);
        float left = Utils.getScaleHeight(activity, 25.0F);
        activity.mCoordinateView.setAnimationPadding(top, left, top, bottom);
        activity.mCoordinateView.setMaxValueY((float) maxValue);
        activity.mCoordinateView.setPointLength(reductionCO2.length);

        activity.mCoordinateView.setLineSize(0.5F);
        activity.mCoordinateView.setLineColor(activity.getResources().getColor(
            R.color.line_color));
        // The axis labels come from ProfitReportActivity's adapter, chosen by the reply's own
        // statistic unit.
        ProfitReportActivity.CoordinateAdapter coordinateAdapter = new ProfitReportActivity.CoordinateAdapter(statisticUnit);
        activity.mCoordinateView.setCoordinateAdapter(coordinateAdapter);
        activity.mCoordinateView.setTextColor(activity.getResources().getColor(R.color.textview_text_group_sumpower));
        activity.mCoordinateView.invalidate();


        activity.mCo2Line.setAnimationPadding(top, left, top, bottom);
        activity.mCo2Line.setMaxValueY((float) maxValue);
        // Both lines wait 500 ms and then animate for the same duration, which comes from the CO2
        // series' valid index and length.
        activity.mCo2Line.setAnimationStartDelay(500L);
        activity.mCo2Line.setAnimationDuration(animationDuration);
        activity.mCo2Line.setPaintColor(activity.getResources().getColor(R.color.line2_color));
        activity.mCo2Line.setAnimationLineListener(activity.mAnimationCo2LineListener);
        activity.mCo2Line.setLinesValues(reductionCO2);

        activity.mCoalLine.setAnimationPadding(top, left, top, bottom);
        activity.mCoalLine.setMaxValueY((float) maxValue);
        activity.mCoalLine.setAnimationStartDelay(500L);
        activity.mCoalLine.setAnimationDuration(animationDuration);
        activity.mCoalLine.setPaintColor(activity.getResources().getColor(R.color.line_color));
        activity.mCoalLine.setAnimationLineListener(activity.mAnimationCoalLineListener);
        activity.mCoalLine.setLinesValues(reductionCoal);
    }

    @Override
    public void handleMessage(Message msg) {
        // The count is lowered first, so the dialog count drops even if parsing throws later.
        activity.mCustomProgressDialogManager.decrease();
        if (msg.obj instanceof EvmRetMsg) {
            EvmRetMsg retMsg = (EvmRetMsg) msg.obj;
            if (ServerRet.OK == retMsg.getRetCode()) {
                // Any exception here is logged and the rest of the update is skipped, but labels
                // already set stay in place.
                try {
                    Log.i("EnvironmentReportActivity", "EvmRetMsg is parsing");
                    double[] reductionCO2Array = Utils.getPoint2DoubleArray(retMsg.getReductionCO2());
                    double[] reductionCoalArray = Utils.getPoint2DoubleArray(retMsg.getReductionCoal());
                    double maxCO2 = Utils.getMaxFromArray(reductionCO2Array);
                    double maxCoal = Utils.getMaxFromArray(reductionCoalArray);
                    // One maximum scales both lines. For example, a CO2 max of 12.5 and a coal max
                    // of 30 give 30 for the axis, the callout and the calibration.
                    double maxValue = maxCO2 > maxCoal ? maxCO2 : maxCoal;
                    int reductionCO2Length = reductionCO2Array.length;
                    int reductionCoalLength = reductionCoalArray.length;

                    // The longer series sets how many time labels handleUnit produces, so every
                    // point in either array gets a label.
                    int numOfItems = reductionCO2Length;

                    if (numOfItems < reductionCoalLength) {
                        numOfItems = reductionCoalLength;
                    }
                    String[] timePoints = activity.handleUnit(numOfItems);

                    activity.mReportCallOut.setText(NumberFormatPresident.numberFormatGt(maxValue,
                        "###,##0.00", "###,##0.00", activity.getResources().getString(R.string.environment_unit)));
                    Utils.setCalibration2(activity.mContext, activity.mReportValue1, activity.mReportValue2, maxValue);

                    // Reversal depends on the activity's statisticUnit, not the reply's, and the
                    // reversed arrays feed both the charts and the adapter.
                    if (StatisticUnit.YEAR == activity.statisticUnit) {

                        reductionCO2Array = Utils.reverseIntArray(reductionCO2Array);
                        reductionCoalArray = Utils.reverseIntArray(reductionCoalArray);
                    }
                    updateCharts(retMsg.getStatisticUnit(), reductionCO2Array, reductionCoalArray, maxValue);

                    activity.mUpdateTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils.timeServerToMobile(retMsg.getUpdataTime())));

                    String[] keys = activity.getResources().getStringArray(R.array.time_period_key);

                    activity.mAdapter.setData(com.altania.wapp.ui.common.Utils.transItems(
                        timePoints, keys, reductionCO2Array, reductionCoalArray), activity.statisticUnit);
                } catch (Exception e) {
                    Log.e("EnvironmentReportActivity", "fatal error", e);
                }
            } else if (ServerRet.CLIENT_ABORT_REQUEST == retMsg.getRetCode()) {
                Log.i("EnvironmentReportActivity", "CLIENT_ABORT_REQUEST");
            } else {
                Log.i("EnvironmentReportActivity", "load_data_failed");
            }
        }
    }
}
