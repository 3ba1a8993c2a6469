/*
 * Turns the power loss reply for the station report into list rows, summary labels and three
 * charts on PowerStationReportFragment. The handler first dismisses any progress dialog. Then, for
 * what 404 with an OK PowerLossRetMsg, it derives a percentage series from cut, lost and
 * grid-connected power and formats the arrays for the adapter. It also computes two maxima that
 * set the labels, calibration scales and chart ranges. drawCharts then configures the coordinate
 * view, the percentage line and the paired bars with shared padding and animation duration. Any
 * exception during this work is caught and logged rather than thrown.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.PowerLossRetMsg;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

class PowerStationReportHandler extends Handler
{
    /**
     * The fragment whose views and fields (mData, mAdapter, the chart views) this handler writes
     * directly.
     */
    private final PowerStationReportFragment fragment;

    PowerStationReportHandler(PowerStationReportFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Dismissed for every message before what is checked, so the dialog closes for failures
        // and for other codes too.
        if (fragment.mCustomProgressDialog != null)
        {
            fragment.mCustomProgressDialog.dismiss();

        }

        // power loss result
        if (msg.what == 404)
        {

            // The catch below covers everything from parsing to drawing. An exception midway
            // leaves earlier writes, such as mData and the time label, already applied.
            try
            {

                if (msg.obj instanceof PowerLossRetMsg)
                {
                    PowerLossRetMsg powerLossRetMsg = (PowerLossRetMsg)msg.obj;
                    if (ServerRet.OK == powerLossRetMsg.getRetCode())
                    {
                        Log.i("powerStationReportFragment", "PowerLossRetMsg is parsing");

                        double[] powerCuts = powerLossRetMsg.getPowerCuts();
                        double[] loseEffectiveness = powerLossRetMsg.getLoseEffectiveness();
                        double[] gridConnectedPower = powerLossRetMsg.getGridConnectedPower();
                        // Computed from the arrays as returned, before getPoint0DoubleArray runs,
                        // so the Double.MIN_VALUE check in computeFulfilmentPercent applies to the
                        // reply's own values.
                        double[] fulfillmentRatios = computeFulfilmentPercent(powerCuts, loseEffectiveness, gridConnectedPower);

                        double[] callPowerDoubleArray = com.altania.wapp.platform.util.Utils
                                .getPoint0DoubleArray(powerCuts);
                        double[] loseEffectivenessDoubleArray = com.altania.wapp.platform.util.Utils
                                .getPoint0DoubleArray(loseEffectiveness);
                        double[] gridConnectedPowerDoubleArray = com.altania.wapp.platform.util.Utils
                                .getPoint0DoubleArray(gridConnectedPower);

                        String[] unitDdata = fragment.getUnitData(
                                callPowerDoubleArray,
                                loseEffectivenessDoubleArray,
                                gridConnectedPowerDoubleArray);
                        fragment.mData = com.altania.wapp.ui.common.Utils.transItems(unitDdata,
                                fragment.mTitle, callPowerDoubleArray, loseEffectivenessDoubleArray,
                                gridConnectedPowerDoubleArray);

                        long updateTime = presentUpdateTime(powerLossRetMsg);
                        fragment.mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(updateTime));

                        long animDuration = Utils.getAnimationDuration(
                                Utils.getValidIndex(callPowerDoubleArray), callPowerDoubleArray.length);
                        // Order matters: index 0 is lost power and index 1 is cut power, and
                        // toColumnMatrix keeps that order as the two columns of each bar pair.
                        List<double[]> valuesList = new ArrayList<double[]>();
                        valuesList.clear();
                        valuesList.add(loseEffectivenessDoubleArray);
                        valuesList.add(callPowerDoubleArray);
                        // One maximum taken over both bar series drives the kWh label, the first
                        // calibration, the coordinate axis and the bar scale, so both series share
                        // one y range.
                        double matchMax = Utils.maxColInArray(valuesList);
                        // The highest percentage feeds the loss label, the second calibration and
                        // the line chart's y range.
                        double fullMax = Utils.getMaxFromArray(fulfillmentRatios);

                        fragment.mReportCallOut.setText(NumberFormatPresident.numberFormatGt(matchMax, "###,###",
                                "###,##0.00",
                                fragment.getResources().getString(R.string.kWh_point)));
                        fragment.mReportLossOut.setText(NumberFormatPresident.numberFormat(fullMax, "###,##0.00", "%"));

                        Utils.setCalibration(WApplication.getContext(),
                                fragment.mReportValue1, fragment.mReportValue2, matchMax, false);
                        Utils.setCalibration2(WApplication.getContext(),
                                fragment.mReportLoss1, fragment.mReportLoss2,
                                fullMax);
                        drawCharts(powerLossRetMsg.getStatisticUnit(), animDuration,
                                matchMax, valuesList, fulfillmentRatios);
                        // The adapter receives the new rows only after the charts are set up. If
                        // drawing throws, the list keeps showing its previous rows.
                        fragment.mAdapter.setData(fragment.mData);
                        fragment.mAdapter.notifyDataSetChanged();
                    }
                    else if (ServerRet.CLIENT_ABORT_REQUEST == powerLossRetMsg.getRetCode())
                    {
                        // Aborted requests are only logged, and nothing on screen changes.
                        Log.i("powerStationReportFragment",
                                "PowerLossRetMsg CLIENT_ABORT_REQUEST");
                    }
                    else
                    {
                        Log.i("powerStationReportFragment",
                                "PowerLossRetMsg is load_data_failed");
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("PowerStationActivity", "NullPointerException!", e);
            }
        }
    }

    // Share of cut and lost power in the total, in percent; Double.MIN_VALUE marks a missing value.
    private double[] computeFulfilmentPercent(double[] callPowers,
            double[] loseEffectivenessArrays, double[] gridConnectedPowers) {
        double[] fulfillmentRatios;
        // Any null input yields an empty array, which leaves the line chart with no values.
        if (callPowers == null
                || loseEffectivenessArrays == null
                || gridConnectedPowers == null) {
            fulfillmentRatios = new double[] {};
        } else {
            // Length follows gridConnectedPowers. The other two arrays must be at least as long,
            // or indexing throws and the caller's catch logs it.
            fulfillmentRatios = new double[gridConnectedPowers.length];
            for (int i = 0; i < gridConnectedPowers.length; i++) {

                double cp = callPowers[i];
                double lp = loseEffectivenessArrays[i];
                double gp = gridConnectedPowers[i];

                if (cp != Double.MIN_VALUE
                        && lp != Double.MIN_VALUE
                        && gp != Double.MIN_VALUE) {

                    // A zero total gives 0 instead of a division by zero. For example, cp 0, lp 0
                    // and gp 0 yield 0.
                    if ((cp + lp + gp) == 0) {
                        fulfillmentRatios[i] = 0;
                    } else {
                        // For example, cp 30, lp 10 and gp 160 give (30 + 10) / 200 * 100 = 20.
                        fulfillmentRatios[i] = (cp + lp) / (cp + lp + gp) * 100;
                    }
                } else {
                    fulfillmentRatios[i] = Double.MIN_VALUE;
                }
            }
        }
        return fulfillmentRatios;
    }

    /**
     * Converts the reply's server update time to device time with Utils.timeServerToMobile. The
     * caller formats the result for mTime.
     */
    private long presentUpdateTime(PowerLossRetMsg powerLossRetMsg)
    {
        long update_time = Utils.timeServerToMobile(powerLossRetMsg
                .getUpdataTime());

        return update_time;
    }

    /**
     * maxPower scales both the coordinate view and the bars so their axes match, while the line
     * uses its own highest percentage.
     */
    private void drawCharts(StatisticUnit unit, long animDuration,
            double maxPower, List<double[]> valuesList,
            double[] percentagePowerValues) {
        double[][] dataList = toColumnMatrix(valuesList);

        float paddingLeft = Utils.getScaleWidth(fragment.getActivity(), 0);
        float paddingRight = Utils.getScaleHeight(fragment
                .getActivity(), 28);
        float paddingTop = Utils.getScaleHeight(fragment.getActivity(), 30);

        // All three views receive the same padding values, so their plot areas line up over each
        // other.
        fragment.mCoordinateView.setAnimationPadding(paddingLeft,
                paddingTop, paddingLeft, paddingRight);

        fragment.mCoordinateView.setMaxValueY((float) (maxPower));
        // The point count comes from the first series and matches the number of rows that
        // toColumnMatrix builds.
        fragment.mCoordinateView.setPointLength(valuesList.get(0).length);
        fragment.mCoordinateView.setLineColor(fragment.getResources().getColor(
                R.color.line_color));
        // Axis labels come from ProfitReportActivity's CoordinateAdapter, built for the reply's
        // statistic unit.
        ProfitReportActivity.CoordinateAdapter wiringDiagramAdapter = new ProfitReportActivity.CoordinateAdapter(unit);
        fragment.mCoordinateView.setCoordinateAdapter(wiringDiagramAdapter);
        fragment.mCoordinateView.setTextColor(fragment.getResources().getColor(
                R.color.textview_text_group_sumpower));
        // Redraws the coordinate view once all of its settings are in place.
        fragment.mCoordinateView.invalidate();

        float maxLossRate = (float) Utils.getMaxFromArray(percentagePowerValues);
        fragment.mLossRate.setAnimationPadding(paddingLeft,
                paddingTop, paddingLeft, paddingRight);
        fragment.mLossRate.setMaxValueY(maxLossRate);
        // Line and bars use the same start delay of 100 and the same duration from
        // getAnimationDuration, so they animate together.
        fragment.mLossRate.setAnimationStartDelay(100);
        fragment.mLossRate.setAnimationDuration(animDuration);
        fragment.mLossRate.setPaintColor(fragment.getResources().getColor(R.color.loss_color));
        fragment.mLossRate.setAnimationLineListener(fragment.mAnimationLineListener);
        fragment.mLossRate.setLinesValues(percentagePowerValues);

        fragment.mAnimationBars.setAnimationPadding(paddingLeft,
                paddingTop,
                paddingLeft, paddingRight);
        fragment.mAnimationBars.setMaxValueY((float) maxPower);
        fragment.mAnimationBars.setAnimationDuration(animDuration);
        fragment.mAnimationBars.setAnimationStartDelay(100);
        fragment.mAnimationBars.setAnimationBarListener(fragment.mAnimationBarListener);
        fragment.mAnimationBars.setBarsValues(dataList);
    }

    /**
     * Transposes the series list into one row per point with two columns. For example, lost [1,2]
     * and cut [3,4] become [[1,3],[2,4]]. Only the first two series are read.
     */
    private double[][] toColumnMatrix(List<double[]> valueList) {
        double[][] dataList = null;
        if (valueList == null) {
            // A null list yields an empty matrix.
            dataList = new double[0][0];
        } else {
            try {
                dataList = new double[valueList.get(0).length][2];
                for (int i = 0; i < dataList.length; i++) {
                    double[] doubles = dataList[i];
                    for (int j = 0; j < doubles.length; j++) {
                        doubles[j] = valueList.get(j)[i];
                    }
                }
            } catch (Exception e) {
                // An empty list, or a second series shorter than the first, throws inside the try.
                // The error is logged and dataList is returned as it stands, which is null if
                // allocation never happened.
                Log.e("powerStationReportFragment", "the array goes wrong", e);
            }
        }
        return dataList;
    }
}
