/*
 * Turns a generating-power reply into the radiation fragment's chart, max labels, update time and
 * table. handleMessage first dismisses the progress dialog. It then routes code 405 with a
 * GeneratingPowerRetMsg to handleGeneratingPower, and any other code or payload shows a failure
 * toast. The reply's grid-connected, theory and scaled radiation series are reversed together for
 * yearly data. A difference series comes from the fragment, and all of it is stored in
 * fragment.mData before it reaches the table adapter. Failed replies show a toast, and aborted
 * requests are only logged.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.GeneratingPowerRetMsg;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

/**
 * 辐射量handler消息处理
 * 
 */
class RadiationHandler extends Handler
{
    
    /**
     * Target fragment. All views, the shared mData field and the helper methods are reached
     * through it.
     */
    final RadiationFragment fragment;
    
    /**
     * The implicit Handler constructor binds to the creating thread's Looper, so this must be
     * created on the UI thread.
     */
    RadiationHandler(RadiationFragment RadiationFragment)
    {
        this.fragment = RadiationFragment;
    }
    private void handleGeneratingPower(GeneratingPowerRetMsg generatingPowerRetMsg)
    {
        String powerTemp;
        String radiationTemp;
        String[] sumDate;
        double[] sumArray;
        
        if (ServerRet.OK == generatingPowerRetMsg.getRetCode())
        {
            Log.i("Radiation report", "generatingPowerRetMsg is parsing");
            double[] gridPowerArray = Utils.getPoint0DoubleArray(generatingPowerRetMsg.getGridConnectedPower());
            double[] otherArray = Utils.getPoint0DoubleArray(generatingPowerRetMsg.getTheoryPower());
            // The radiation intensity is multiplied by 3.6 through arrayMultiplication before
            // charting. The max label below shows the result in MJ/m2.
            double[] radationArray =
                Utils.getPoint2DoubleArray(fragment.arrayMultiplication(generatingPowerRetMsg.getRadiationIntensity(),
                    3.6));
            // Yearly series are reversed together, so the three stay aligned with each other and
            // with the year labels built below.
            if (StatisticUnit.YEAR == generatingPowerRetMsg.getStatisticUnit())
            {
                gridPowerArray = Utils.reverseIntArray(gridPowerArray);
                otherArray = Utils.reverseIntArray(otherArray);
                radationArray = Utils.reverseIntArray(radationArray);
            }
            // fragment.getMaxValue over the three lengths gives the number of date labels.
            int count = fragment.getMaxValue(gridPowerArray.length, otherArray.length, radationArray.length);
            if (generatingPowerRetMsg.getStatisticUnit() == StatisticUnit.YEAR)
            {
                // Year labels use offset 1 here, while the profit screen's power report uses 2 for
                // the same unit.
                sumDate = fragment.getUnitData(count, 1, StatisticUnit.YEAR);
            }
            else
            {
                sumDate = fragment.getUnitData(count, 0,
                    generatingPowerRetMsg.getStatisticUnit());
            }
            try
            {
                // The fourth table column comes from getDiffData of the actual (grid-connected)
                // and theoretical arrays.
                double[] diffValue = fragment.getDiffData(gridPowerArray, otherArray);
                sumArray = diffValue;
                fragment.mData = com.altania.wapp.ui.common.Utils.transItems(sumDate,
                    fragment.mTitle,
                    gridPowerArray,
                    otherArray,
                    radationArray,
                    sumArray);
                // The server timestamp is converted to device time before it is formatted for the
                // time label.
                long mTimeData = Utils.timeServerToMobile(generatingPowerRetMsg.getUpdataTime());
                String time = Utils.getFormatTimeYYMMDDHHmmss2(mTimeData);
                fragment.mTime.setText(time);
                // 理论发电量
                double tempGridPowerValue = Utils.getMaxFromArray(otherArray);
                // 实际发电量
                double temporarily = Utils.getMaxFromArray(gridPowerArray);
                // The power label and scale use the larger of the theoretical and actual maxima.
                // For example, a theory maximum of 800 and an actual maximum of 950 give 950. On a
                // tie the actual value is kept, which is the same number.
                if (!(tempGridPowerValue > temporarily))
                {
                    tempGridPowerValue = temporarily;
                }
                double maxRadiation = Utils.getMaxFromArray(radationArray);
                powerTemp = NumberFormatPresident.numberFormatGt(tempGridPowerValue,
                    "###,###",
                    "###,##0.00",
                    fragment.getResources().getString(R.string.kWh_point)); // 单位：kWh
                fragment.mGridPowerTv.setText(powerTemp);
                // The power scale uses setCalibration with the application context. Radiation
                // below uses setCalibration2, which takes no flag.
                Utils.setCalibration(WApplication.getContext(), fragment.mPowerValue1, fragment.mPowerValue2, tempGridPowerValue, false);
                // 辐射量转换MJ格式
                radiationTemp = NumberFormatPresident.numberFormatGt(maxRadiation,
                    "###,##0.00",
                    "###,##0.00",
                    fragment.getResources().getString(R.string.MJ_m2)); // 单位：MJ/m2
                fragment.mRadiationTv.setText(radiationTemp);
                Utils.setCalibration2(WApplication.getContext(), fragment.mRadiationValue1,
                    fragment.mRadiationValue2,
                    maxRadiation);
                // createReport gets the same combined power maximum that the label and scale use.
                fragment.createReport(gridPowerArray, otherArray, radationArray, generatingPowerRetMsg.getStatisticUnit(), tempGridPowerValue);
                fragment.mTableAdapter.setData(fragment.mData, fragment.mTitle);
                fragment.mTableAdapter.notifyDataSetChanged();
            }
            catch (Exception Exception)
            {
                Log.e("Radiation report", "fatal error", Exception);
                fragment.makeToast(true);
            }
        }
        else if (ServerRet.CLIENT_ABORT_REQUEST == generatingPowerRetMsg.getRetCode())
        {
            Log.i("Radiation report", "generatingPowerRetMsg CLIENT_ABORT_REQUEST");
        }
        else
        {
            Log.i("Radiation report", "generatingPowerRetMsg is load_data_failed");
            fragment.makeToast(true);
        }
    }
    
    /**
     * Every message dismisses the dialog first, including unexpected ones. Codes other than 405,
     * and 405 without the expected payload, both show a failure toast. The outer catch logs
     * anything the reply handling throws.
     */
    @Override
    public void handleMessage(Message msg)
    {
        if (fragment.mCustomProgressDialog != null)
        {
            fragment.mCustomProgressDialog.dismiss();
        }
        try
        {
            switch (msg.what)
            {
                case 405:
                    if (msg.obj instanceof GeneratingPowerRetMsg)
                    {
                        GeneratingPowerRetMsg generatingPowerRetMsg = (GeneratingPowerRetMsg)msg.obj;
                        handleGeneratingPower(generatingPowerRetMsg);
                    }
                    else
                    {
                        fragment.makeToast(true);
                    }
                    break;
                default:
                    fragment.makeToast(true);
            }
        }
        catch (Exception Exception)
        {
            Log.e("Radiation report", WApplication.getContext().getResources().getString(R.string.loadDataFailed), Exception);
        }
    }
}
