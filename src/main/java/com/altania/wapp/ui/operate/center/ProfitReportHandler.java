/*
 * Takes server replies for the profit report screen and writes their numbers into the activity's
 * chart, max labels, update time, operating-cost text and table. handleMessage dispatches on
 * msg.what to the revenue, generating-power or year/month handler. It then always counts down the
 * progress dialog and calls refreshYearReport. In year mode the generating-power and year/month
 * replies are only stored in activity.mData, and refreshYearReport draws them together once
 * isAllDataComing() is true. Outside year mode a generating-power reply is drawn at once by
 * updatePowerReport. Failed replies show a toast, and aborted requests are only logged.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.GeneratingPowerRetMsg;
import com.altania.wapp.business.operation.RevenueRetMsg;
import com.altania.wapp.business.operation.YearMonthRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.math.BigDecimal;

/**
 * 收益分析页面消息处理类
 */
class ProfitReportHandler extends Handler
{
    /**
     * Owning screen. Every view, the shared mData map and the isYear flag are read and written
     * through this reference.
     */
    final ProfitReportActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so this
     * handler must be built on the UI thread for the view updates below to be legal.
     */
    ProfitReportHandler(ProfitReportActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Builds the combined year view from the two replies stored in mData. It is called after every
     * message but acts only while isYear is set and isAllDataComing() is true. Any exception from
     * parsing or drawing is only logged, so handleMessage still returns normally.
     */
    private void refreshYearReport()
    {
        try
        {
            if (activity.isYear && activity.isAllDataComing())
            {
                // isYear is cleared before drawing, so later messages skip this block and the
                // combined view is built once per year request.
                activity.isYear = false;
                YearMonthRetMsg yearMonthRetMsg = (YearMonthRetMsg)activity.mData.get(ReqType.YEAR_AND_MONTH);
                Log.i("profitReportActivity", "YearMonthRetMsg is parsing");
                GeneratingPowerRetMsg generatingPowerRetMsg =
                    (GeneratingPowerRetMsg)activity.mData.get(ReqType.GENERATING_POWER);

                double[] profitArray = Utils.getPoint1DoubleArray(yearMonthRetMsg.getYearOnYear());
                double[] grossProfitArray = Utils.getPoint1DoubleArray(yearMonthRetMsg.getMonthOnMonth());
                double[] gridPowerArray = Utils.getPoint0DoubleArray(generatingPowerRetMsg.getPowerProfit());
                double[] otherGridPowerArray = Utils.getPoint0DoubleArray(generatingPowerRetMsg.getGridConnectedPower());
                // The number of date labels follows grossProfitArray's length, with offset 0 and
                // the reply's own statistic unit.
                String[] date = activity.getUnitData(grossProfitArray.length,
                    0,
                    generatingPowerRetMsg.getStatisticUnit());
                // The max labels and scale values come from the same two arrays that createReport
                // draws.
                updateMaxValues(gridPowerArray, otherGridPowerArray);
                activity.createReport(gridPowerArray, otherGridPowerArray, generatingPowerRetMsg.getStatisticUnit());
                // The year table combines the date labels with four value arrays in this order,
                // all under titleYear.
                activity.mAdapter.setData(com.altania.wapp.ui.common.Utils.transItems(date,
                    activity.titleYear,
                    gridPowerArray,
                    profitArray,
                    grossProfitArray,
                    otherGridPowerArray), activity.titleYear);
                // View type 0 is used here and 1 in updatePowerReport, so the adapter layout
                // follows whichever path drew last.
                activity.mAdapter.setViewType(0);
                activity.mAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception Exception)
        {
            Log.e("profitReportActivity", "fatal error", Exception);
        }
    }

    /**
     * Handles a generating-power reply. On OK it shows the update time, then either stores the
     * reply for the combined year view or draws it at once, depending on isYear.
     */
    private void handleGeneratingPowerMessage(Message msg)
    {
        String time;
        long mTimeData;
        GeneratingPowerRetMsg generatingPowerRetMsg = (GeneratingPowerRetMsg)msg.obj;
        if (ServerRet.OK == generatingPowerRetMsg.getRetCode())
        {
            // The server timestamp is converted to device time before formatting. The time label
            // is updated even in year mode, before any chart is drawn.
            mTimeData = Utils.timeServerToMobile(generatingPowerRetMsg.getUpdataTime());
            time = Utils.getFormatTimeYYMMDDHHmmss2(mTimeData);
            activity.mTime.setText(time);
            if (activity.isYear)
            {
                // In year mode the reply is only stored. Drawing waits for refreshYearReport, so
                // both replies appear together.
                activity.mData.put(ReqType.GENERATING_POWER, generatingPowerRetMsg);
            }
            else
            {
                updatePowerReport(generatingPowerRetMsg);
            }
        }
        else if (ServerRet.CLIENT_ABORT_REQUEST == generatingPowerRetMsg.getRetCode())
        {
            Log.i("profitReportActivity", "generatingPowerRetMsg CLIENT_ABORT_REQUEST");
        }
        else
        {
            // Any code other than OK or client abort counts as a load failure and is shown to the
            // user.
            activity.setToastShow();
        }
    }

    /**
     * Draws a single generating-power reply: the power-profit and grid-connected arrays go to the
     * chart, the max labels and a table with two value columns. Exceptions are logged and not
     * rethrown.
     */
    private void updatePowerReport(GeneratingPowerRetMsg generatingPowerRetMsg)
    {
        try
        {
            Log.i("profitReportActivity", "generatingPowerRetMsg is parsing");
            double[] gridPowerArray = Utils.getPoint0DoubleArray(generatingPowerRetMsg.getPowerProfit());
            double[] otherGridPowerArray =
                Utils.getPoint0DoubleArray(generatingPowerRetMsg.getGridConnectedPower());
            String[] date;
            // For yearly data the labels use offset 2 and both arrays are reversed together, so
            // the values stay paired with each other and with those labels. Other units keep
            // server order with offset 0.
            if (generatingPowerRetMsg.getStatisticUnit() == StatisticUnit.YEAR)
            {
                date = activity.getUnitData(otherGridPowerArray.length, 2, StatisticUnit.YEAR);
                gridPowerArray = Utils.reverseIntArray(gridPowerArray);
                otherGridPowerArray = Utils.reverseIntArray(otherGridPowerArray);
            }
            else
            {
                date = activity.getUnitData(otherGridPowerArray.length,
                    0,
                    generatingPowerRetMsg.getStatisticUnit());
            }
            updateMaxValues(gridPowerArray, otherGridPowerArray);
            activity.createReport(gridPowerArray, otherGridPowerArray, generatingPowerRetMsg.getStatisticUnit());
            // Headings are titleYear entries 0, 1 and 4. In the year table's call those positions
            // hold the date labels, gridPowerArray and otherGridPowerArray, the same columns this
            // table shows.
            String[] title2 = {activity.titleYear[0], activity.titleYear[1], activity.titleYear[4]};
            activity.mAdapter.setData(com.altania.wapp.ui.common.Utils.transItems(date,
                title2,
                gridPowerArray,
                otherGridPowerArray), activity.titleYear);
            activity.mAdapter.setViewType(1);
            activity.mAdapter.notifyDataSetChanged();
        }
        catch (Exception Exception)
        {
            Log.e("profitReportActivity", "fatal error", Exception);
        }
    }

    /**
     * Shows only the first operating-cost entry. A null or empty array leaves the text unchanged,
     * and a first value of Double.MIN_VALUE is treated as the invalid marker and shows the
     * invalid_value string.
     */
    private void updateOperatingCost(RevenueRetMsg revenueRetMsg)
    {
        double[] moneyArray = revenueRetMsg.getOperatingCost();
        if (null != moneyArray && 0 < moneyArray.length)
        {
            if (moneyArray[0] == Double.MIN_VALUE)
            {
                activity.mCost.setText(activity.getResources().getString(R.string.invalid_value));
            }
            else
            {
                double currentUsage = moneyArray[0];
                BigDecimal theoryMoney = new BigDecimal(currentUsage);
                String val = Utils.numberFormat(theoryMoney, "###,###");
                activity.mCost.setText(val);
            }
        }
    }

    /**
     * Takes the maximum of each array and writes it to its label. The power-profit maximum uses
     * the currency type and the grid-power maximum uses kWh. Each maximum is also passed to
     * setCalibration with its matching pair of value views, so the labels and the scale come from
     * one number.
     */
    private void updateMaxValues(double[] gridPowerArray, double[] otherArray)
    {
        double maxGridPower = Utils.getMaxFromArray(gridPowerArray);
        double maxOtherPower = Utils.getMaxFromArray(otherArray);
        String tempMaxGridPowerStr = NumberFormatPresident.numberFormatGt2(maxGridPower,
            "###,###",
            "###,##0.00",
            Utils.getCurrencyType());
        activity.mTvProfitMax.setText(tempMaxGridPowerStr);
        Utils.setCalibration(activity, activity.mProfitValue1, activity.mProfitValue2, maxGridPower, false);
        String tempMaxOhterPowerStr = NumberFormatPresident.numberFormatGt(maxOtherPower,
            "###,###",
            "###,##0.00",
            activity.getResources().getString(R.string.kWh_point)); // 单位：kWh
        activity.mTvGridPowerMax.setText(tempMaxOhterPowerStr);
        Utils.setCalibration(activity, activity.mGridValue1, activity.mGridValue2, maxOtherPower, false);
    }

    /**
     * Only stores a good year/month reply. handleMessage calls refreshYearReport right after,
     * which draws the view once both parts are present.
     */
    private void handleYearMonthMessage(Message msg)
    {
        YearMonthRetMsg yearMonthRetMsg = (YearMonthRetMsg)msg.obj;
        if (ServerRet.OK == yearMonthRetMsg.getRetCode())
        {
            activity.mData.put(ReqType.YEAR_AND_MONTH, yearMonthRetMsg);
        }
        else if (ServerRet.CLIENT_ABORT_REQUEST == yearMonthRetMsg.getRetCode())
        {
            Log.i("profitReportActivity", "yearMonthRetMsg CLIENT_ABORT_REQUEST");
        }
        else
        {
            Log.i("profitReportActivity", "yearMonthRetMsg is load_data_failed");
            activity.setToastShow();
        }
    }

    /**
     * A good revenue reply only updates the operating-cost text and plays no part in the charts or
     * the table.
     */
    private void handleRevenueMessage(Message msg)
    {
        RevenueRetMsg revenueRetMsg = (RevenueRetMsg)msg.obj;
        if (ServerRet.OK == revenueRetMsg.getRetCode())
        {
            Log.i("profitReportActivity", "revenueRetMsg is parsing");
            updateOperatingCost(revenueRetMsg);
        }
        else if (ServerRet.CLIENT_ABORT_REQUEST == revenueRetMsg.getRetCode())
        {
            Log.i("profitReportActivity", "revenueRetMsg CLIENT_ABORT_REQUEST");
        }
        else
        {
            Log.i("profitReportActivity", "revenueRetMsg is load_data_failed");
            activity.setToastShow();
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Codes 402, 405 and 408 select the revenue, generating-power and year/month paths. A
        // message whose obj is not the expected reply type is ignored, as are unknown codes.
        switch (msg.what)
        {
            case 402:
                // 处理运行成本
                if (msg.obj instanceof RevenueRetMsg)
                {
                    handleRevenueMessage(msg);
                }
                break;
            case 405:
                if (msg.obj instanceof GeneratingPowerRetMsg)
                {
                    handleGeneratingPowerMessage(msg);
                }
                break;
            case 408:
                if (msg.obj instanceof YearMonthRetMsg)
                {
                    handleYearMonthMessage(msg);
                }
                break;
            default:
                break;
        }
        // This runs for every message, including unknown codes and wrong payloads, so each reply
        // counts the progress dialog down once. refreshYearReport then checks whether the year
        // view can now be drawn.
        activity.mCustomProgressDialogManager.decrease();
        refreshYearReport();
    }
}
