/*
 * Drives the inverter detail screen of PvModuleActivity from server replies, writing formatted
 * values, views and adapters straight into the activity's fields. The inverter path is chained: an
 * inverter reply (504) sends a PV-branch request that carries the inverter object back in its user
 * message, and the PV reply (509) then renders both together. The scan reply (52) stores the
 * inverter id that the PV request uses, and it also decides whether the alarm list gets a back
 * footer. Most failures end in activity.setToastShow(), and a failed scan also closes the screen.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.asset.AssetScanResult;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantCombinerboxInfo;
import com.altania.wapp.business.plant.PlantConInverterInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantInverterPVInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;

/**
 * 当PvModuleActivity中访问Web端，
 * 以及做一些网络访问的其它消息时，对PvModuleActivity操作的Handler
 * 
 */
class PvModuleHandler extends Handler
{
    /**
     * BackClickListener also reads this field, and uses it to close the activity.
     */
    final PvModuleActivity activity;
    
    PvModuleHandler(PvModuleActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // Each case checks the payload type before casting, so a null or mismatched obj is dropped
        // without any feedback.
        switch (msg.what)
        {
            case 3: // 告警列表
                if (msg.obj instanceof AlarmList)
                {
                    Log.i("PvModuleActivity", "AlarmList data come");
                    AlarmList alarmLst = (AlarmList)msg.obj;
                    handleAlarmList(alarmLst);
                }
                break;
            case 504:// 逆变器点击信息
                if (msg.obj instanceof PlantInverterInfo)
                {
                    Log.i("PvModuleActivity", "PlantInverterInfo data come");
                    PlantInverterInfo plantInverterInfo = (PlantInverterInfo)msg.obj;
                    handleInverterInfo(plantInverterInfo);
                }
                break;
            case 509: // 逆变器PV支路信息
                if (msg.obj instanceof PlantInverterPVInfo)
                {
                    PlantInverterPVInfo plantInverterPVInfo = (PlantInverterPVInfo)msg.obj;
                    handleInverterPVInfo(plantInverterPVInfo);
                }
                break;
            case 508:// 汇流箱点击信息
                if (msg.obj instanceof PlantCombinerboxInfo)
                {
                    // 汇流箱电流
                    PlantCombinerboxInfo plantCombinerboxInfo = (PlantCombinerboxInfo)msg.obj;
                    handleCombinerboxInfo(plantCombinerboxInfo);
                }
                break;
            case 52:
                if (msg.obj instanceof AssetScanResult)
                {
                    Log.i("PvModuleActivity", "AssetScanResult data come");
                    // The scan result is stored on the activity first, because handleAlarmList
                    // later reads it to build the adapter and to decide on the footer.
                    activity.infoRetMsg = (AssetScanResult)msg.obj;
                    handleAssetScanResult();
                }
                break;
            case 507:
                if (msg.obj instanceof PlantConInverterInfo)
                {
                    PlantConInverterInfo coninverterinfo = (PlantConInverterInfo)msg.obj;
                    handleConInverterInfo(coninverterinfo);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * handleAssetScanResult 处理逆变器信息
     */
    private void handleAssetScanResult()
    {
        // On OK, the scanned device id becomes the inverter id; the alarm and inverter requests
        // are sent with it, and handleInverterInfo later passes it to requestInverterPVInfo. Any
        // other code shows a toast and closes the activity.
        ServerRet retCode = activity.infoRetMsg.getRetCode();
        if (ServerRet.OK == retCode)
        {
            try
            {
                activity.inverterId = activity.infoRetMsg.getDevId();
                activity.requestInverterData();
            }
            catch (Exception e)
            {
                // If reading the id throws, the previous inverterId is kept and the failure is
                // only logged.
                Log.e("PvModuleActivity", "getInverId is null", e);
            }
        }
        else
        {
            activity.setToastShow();
            activity.finish();
        }
    }
    
    /**
     * Updates the collapsible alarm section from an alarm list reply.
     */
    private void handleAlarmList(AlarmList alarmLst)
    {
        ServerRet retCode = alarmLst.getRetCode();
        // The loading indicator is hidden first, so it disappears even when the rest of the method
        // does nothing.
        activity.loading.setVisibility(View.GONE);
        // Without an alarm-management server address, the reply is otherwise ignored and the list
        // keeps its previous state.
        if (!TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN)))
        {
            if (ServerRet.OK == retCode)
            {
                try
                {
                    activity.mAlarmInfos = alarmLst.getAlarmInfos();
                    // A non-empty array expands the section (up icon, list visible, divider
                    // hidden), while an empty array collapses it.
                    if (null != activity.mAlarmInfos && activity.mAlarmInfos.length > 0)
                    {
                        activity.ivAlarmListFold.setImageResource(R.drawable.household_up);
                        activity.mInverterAlarmmgrList.setVisibility(View.VISIBLE);
                        activity.alarm_line.setVisibility(View.GONE);
                    }
                    else
                    {
                        activity.ivAlarmListFold.setImageResource(R.drawable.household_down);
                        activity.mInverterAlarmmgrList.setVisibility(View.GONE);
                        activity.alarm_line.setVisibility(View.VISIBLE);
                    }
                    // 设置告警条数
                    activity.tvAlarmCount.setText("(" + activity.mAlarmInfos.length + ")");
                    
                    // This footer row's back text closes the screen through BackClickListener.
                    View view = View.inflate(activity.mContext, R.layout.pv_modules_item_back, null);
                    TextView btnModuleBack = (TextView)view.findViewById(R.id.tv_item_back);
                    btnModuleBack.setOnClickListener(new BackClickListener(this));
                    
                    activity.mAdapter = new PvModuleAdapter(activity, activity.mAlarmInfos, activity.infoRetMsg);
                    // The footer is added only when a scan reply (code 52) was stored before this
                    // alarm list arrived, so the order of these two replies decides whether the
                    // back row appears.
                    if (null != activity.infoRetMsg)
                    {
                        // addFooterView必须在setAdapter以前
                        activity.mInverterAlarmmgrList.addFooterView(view);
                    }
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    ViewGroup.LayoutParams laParams = activity.mInverterAlarmmgrList.getLayoutParams();
                    // The list is made as tall as the whole display, in pixels, before the adapter
                    // is attached.
                    laParams.height = display.getHeight();
                    activity.mInverterAlarmmgrList.setAdapter(activity.mAdapter);
                    activity.mAdapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    // Any failure in the block only logs, including a null alarm array reaching
                    // the count text. Views changed before the failure keep their new state.
                    Log.e("PvModuleActivity", "alarmlist is null", e);
                }
            }
            else
            {
                // A non-OK code collapses the section the same way an empty list does, and also
                // shows a toast.
                activity.ivAlarmListFold.setImageResource(R.drawable.household_down);
                activity.mInverterAlarmmgrList.setVisibility(View.GONE);
                activity.alarm_line.setVisibility(View.VISIBLE);
                activity.setToastShow();
            }
        }
        
    }
    
    /**
     * Writes one combiner box's output current into the inverter group view; nothing happens
     * unless the code is OK.
     */
    private void handleCombinerboxInfo(PlantCombinerboxInfo plantCombinerboxInfo)
    {
        ServerRet retCode = plantCombinerboxInfo.getRetCode();
        if (ServerRet.OK == retCode)
        {
            Resources r = activity.mContext.getResources();
            String unitA = r.getString(R.string.A);
            // A linear search finds the reply's box id, and the current is stored at the same
            // index in mConInverterAs, so the two arrays must stay index-aligned. Example: with
            // ids {11, 12, 13}, a reply for 12 writes mConInverterAs[1]. If no id matches, nothing
            // is redrawn.
            for (int i = 0; i < activity.mCombineboxIds.length; i++)
            {
                if (activity.mCombineboxIds[i] == plantCombinerboxInfo.getCombinerBoxId())
                {
                    String[] ia = NumberFormatPresident.numberFormatArray(plantCombinerboxInfo.getOutput_I(),
                            "###,##0.00",
                            unitA);
                    // The first and second elements returned by the formatter are joined with a
                    // single space.
                    activity.mConInverterAs[i] = ia[0] + " " + ia[1];
                    // The whole array is passed on each call, so values already set for other
                    // boxes stay visible when one box is updated.
                    activity.mInverterGroup.setAs(activity.mConInverterAs);
                    activity.mInverterGroup.show();
                    // The search stops at the first match, so duplicate ids only ever update the
                    // lowest index.
                    break;
                    
                }
            }
        }
    }
    
    /**
     * Fills the inverter's electrical readout from a reply; no view changes unless the return code
     * is OK.
     */
    private void handleConInverterInfo(PlantConInverterInfo coninverterinfo)
    {
        ServerRet retCode = coninverterinfo.getRetCode();
        if (ServerRet.OK == retCode)
        {
            
            Resources r = activity.mContext.getResources();
            String unitV = r.getString(R.string.V);
            String unitA = r.getString(R.string.A);
            String unitTemprature = r.getString(R.string.celsius);
            String unitFrequence = r.getString(R.string.Hz);
            
            activity.mTitleViewTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(coninverterinfo.getUpdataTime()));
            // 电站参数的展示
            String power2 = NumberFormatPresident.numberFormatGt(coninverterinfo.getGridConnectedPower(),
                    "###,##0.00",
                    "###,##0.00",
                    "kWh");
            // Both energy totals pass the same pattern twice to numberFormatGt with a fixed "kWh"
            // suffix, while the other readings take their units from string resources.
            String degreesPower = NumberFormatPresident.numberFormatGt(coninverterinfo.getAccumulatedPower(),
                    "###,##0.00",
                    "###,##0.00",
                    "kWh");
            String[] ua = NumberFormatPresident.numberFormatArray(coninverterinfo.getUa(), "###,##0.00", unitV);
            String[] ub = NumberFormatPresident.numberFormatArray(coninverterinfo.getUb(), "###,##0.00", unitV);
            String[] uc = NumberFormatPresident.numberFormatArray(coninverterinfo.getUc(), "###,##0.00", unitV);
            String[] ia = NumberFormatPresident.numberFormatArray(coninverterinfo.getIa(), "###,##0.00", unitA);
            String[] ib = NumberFormatPresident.numberFormatArray(coninverterinfo.getIb(), "###,##0.00", unitA);
            String[] ic = NumberFormatPresident.numberFormatArray(coninverterinfo.getIc(), "###,##0.00", unitA);
            String[] ucIn = NumberFormatPresident.numberFormatArray(coninverterinfo.getDcInput_V(),
                    "###,##0.00",
                    unitV);
            String[] iaIn = NumberFormatPresident.numberFormatArray(coninverterinfo.getDcInput_I(),
                    "###,##0.00",
                    unitA);
            // DC input power and AC output power go through Utils.handlePowerUnitJk rather than a
            // fixed unit, so that helper supplies both of their parts.
            String[] paIn = Utils.handlePowerUnitJk(coninverterinfo.getDcInput_Power());
            // Temperature is formatted without decimals ("###,###"), while the other readings keep
            // two.
            String[] temp = NumberFormatPresident.numberFormatArray(coninverterinfo.getTemperature(),
                    "###,###",
                    unitTemprature);
            String[] frequence = NumberFormatPresident.numberFormatArray(coninverterinfo.getGridFrequency(),
                    "###,##0.00",
                    unitFrequence);
            // The power factor has no unit and is shown as a single string.
            String powerFactor = NumberFormatPresident.numberFormat(coninverterinfo.getPowerFactor(), "###,##0.00");
            String[] acPower = Utils.handlePowerUnitJk(coninverterinfo.getAcOutputPower());
            // 给各控件赋值
            activity.tvTodayPower.setText(power2); // 当日发电量
            activity.tvAccumulatedPower.setText(degreesPower); // 累计发电量
            activity.mTvUa.setText(ua[0] + " " + ua[1]);
            activity.mTvUb.setText(ub[0] + " " + ub[1]);
            activity.mTvUc.setText(uc[0] + " " + uc[1]);
            activity.mTvIa.setText(ia[0] + " " + ia[1]);
            activity.mTvIb.setText(ib[0] + " " + ib[1]);
            activity.mTvIc.setText(ic[0] + " " + ic[1]);
            activity.mTvInputU.setText(ucIn[0] + " " + ucIn[1]);
            activity.mTvInputA.setText(iaIn[0] + " " + iaIn[1]);
            activity.mTvInputP.setText(paIn[0] + " " + paIn[1]);
            activity.mTvTemperature.setText(temp[0] + " " + temp[1]);
            activity.mTvGridFrequency.setText(frequence[0] + " " + frequence[1]);
            activity.mTvPowerFactor.setText(powerFactor);
            // The top message is the Po label, two spaces, then the AC power value, a space and
            // its unit.
            activity.mInverterGroup.setTopMsg(r.getString(R.string.Po) + "  " + acPower[0] + " " + acPower[1]);
            activity.mInverterGroup.show();
        }
    }
    
    /**
     * Reacts to an inverter reply by requesting that inverter's PV-branch data. The reply object
     * travels in userMsg.obj so that handleInverterPVInfo can render both.
     */
    private void handleInverterInfo(PlantInverterInfo plantInverterInfo)
    {
        ServerRet retCode = plantInverterInfo.getRetCode();
        if (ServerRet.OK == retCode)
        {
            // The request uses activity.inverterId, which a scan reply set earlier, together with
            // the station-management server address.
            IPlantInfoProvider provider = PlantInfoProviderImpl.getInstance();
            Message userMsg = new Message();
            userMsg.obj = plantInverterInfo;
            String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
            boolean result = provider.requestInverterPVInfo(activity.mhandler,
                    url,
                    activity.inverterId,
                    userMsg,
                    activity.params);
            // When the request cannot be sent a toast appears, but the "send" log below is still
            // written.
            if (!result)
            {
                activity.setToastShow();
                Log.i("PvModuleActivity", "requestInverterPVInfofail");
            }
            Log.i("PvModuleActivity", "requestInverterPVInfo send");
        }
        else
        {
            // On a non-OK reply, the readings are overwritten with Double.MIN_VALUE and the state
            // is set to MALFUNCTION. The PV request is still sent, so the PV handler later draws
            // the fault icon with these values.
            IPlantInfoProvider provider = PlantInfoProviderImpl.getInstance();
            Message userMsg = new Message();
            userMsg.obj = plantInverterInfo;
            plantInverterInfo.setIa(Double.MIN_VALUE);
            plantInverterInfo.setIb(Double.MIN_VALUE);
            plantInverterInfo.setIc(Double.MIN_VALUE);
            plantInverterInfo.setUa(Double.MIN_VALUE);
            plantInverterInfo.setUb(Double.MIN_VALUE);
            plantInverterInfo.setUc(Double.MIN_VALUE);
            plantInverterInfo.setUab(Double.MIN_VALUE);
            plantInverterInfo.setUbc(Double.MIN_VALUE);
            plantInverterInfo.setUca(Double.MIN_VALUE);
            plantInverterInfo.setPa(Double.MIN_VALUE);
            plantInverterInfo.setPb(Double.MIN_VALUE);
            plantInverterInfo.setPc(Double.MIN_VALUE);
            plantInverterInfo.setmInverterInefficient(IPlantInfoProvider.InverterState.MALFUNCTION);
            plantInverterInfo.setEfficiency(Double.MIN_VALUE);
            plantInverterInfo.setmInputPower(Double.MIN_VALUE);
            String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
            boolean result = provider.requestInverterPVInfo(activity.mhandler,
                    url,
                    activity.inverterId,
                    userMsg,
                    activity.params);
            if (!result)
            {
                activity.setToastShow();
                Log.i("PvModuleActivity", "requestInverterPVInfofail");
            }
            
        }
    }
    
    /**
     * Renders the inverter picture, the AC table and the DC table once the PV reply arrives,
     * combining it with the PlantInverterInfo that handleInverterInfo attached.
     */
    private void handleInverterPVInfo(PlantInverterPVInfo plantInverterPVInfo)
    {
        ServerRet retCode = plantInverterPVInfo.getRetCode();
        Message userMsgs = plantInverterPVInfo.getUserDefinedMessage();
        // Besides an OK code, the user message must carry a PlantInverterInfo. Otherwise only the
        // progress bar and line are hidden and a toast is shown.
        if (ServerRet.OK == retCode && null != userMsgs && null != userMsgs.obj
                && userMsgs.obj instanceof PlantInverterInfo)
        {
            activity.plantInverterInfo = (PlantInverterInfo)userMsgs.obj;
            Log.i("PvModuleActivity", "PlantInverterPVInfo data come");
            // The server time is converted by Utils.timeServerToMobile before it is formatted for
            // the title.
            activity.mTitleViewTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils.timeServerToMobile(plantInverterPVInfo.getUpdataTime())));
            activity.mInputPower = activity.plantInverterInfo.getInputPower();
            String[] ua = Utils.handlePowerUnitJk(activity.mInputPower);
            activity.mInverterView.setPower(ua[0] + " " + ua[1]);
            IPlantInfoProvider.InverterState inestate = activity.plantInverterInfo.getInverterInefficient();
            // NO_POWER, INEFFICIENT and MALFUNCTION each get their own icon; every other state
            // falls through to the normal icon.
            switch (inestate)
            {
                case NO_POWER:
                    activity.mInverterView.setInterverID(R.drawable.slice_pvmodule_nopower_state);
                    break;
                case INEFFICIENT:
                    activity.mInverterView.setInterverID(R.drawable.slice_pvmodule_inefficient_state);
                    break;
                case MALFUNCTION:
                    activity.mInverterView.setInterverID(R.drawable.slice_pvmodule_fault_state);
                    break;
                default:
                    activity.mInverterView.setInterverID(R.drawable.slice_pvmodule_normal_state);
                    break;
            }
            
            // 交流输出
            ArrayList<String[]> dataACList = new ArrayList<String[]>();
            String[] aData = new String[4];
            aData[0] = activity.getResources().getString(R.string.a_xiang);
            aData[1] = Utils.getFormatNum2(activity.plantInverterInfo.getUa());
            aData[2] = Utils.getFormatNum2(activity.plantInverterInfo.getIa());
            aData[3] = Utils.getFormatNum2(activity.plantInverterInfo.getPa());
            String[] bData = new String[4];
            bData[0] = activity.getResources().getString(R.string.b_xiang);
            bData[1] = Utils.getFormatNum2(activity.plantInverterInfo.getUb());
            bData[2] = Utils.getFormatNum2(activity.plantInverterInfo.getIb());
            bData[3] = Utils.getFormatNum2(activity.plantInverterInfo.getPb());
            
            String[] cData = new String[4];
            cData[0] = activity.getResources().getString(R.string.c_xiang);
            cData[1] = Utils.getFormatNum2(activity.plantInverterInfo.getUc());
            cData[2] = Utils.getFormatNum2(activity.plantInverterInfo.getIc());
            cData[3] = Utils.getFormatNum2(activity.plantInverterInfo.getPc());
            
            // Line-to-line rows have only a voltage getter, so their second and third value cells
            // hold a dash.
            String abData[] = new String[4];
            abData[0] = activity.getResources().getString(R.string.ab_xian);
            abData[1] = Utils.getFormatNum2(activity.plantInverterInfo.getUab());
            abData[2] = "—";
            abData[3] = "—";
            
            String bcData[] = new String[4];
            bcData[0] = activity.getResources().getString(R.string.bc_xian);
            bcData[1] = Utils.getFormatNum2(activity.plantInverterInfo.getUbc());
            bcData[2] = "—";
            bcData[3] = "—";
            
            String caData[] = new String[4];
            caData[0] = activity.getResources().getString(R.string.ca_xian);
            caData[1] = Utils.getFormatNum2(activity.plantInverterInfo.getUca());
            caData[2] = "—";
            caData[3] = "—";
            
            // Rows are added in a fixed order: phases A, B and C, then lines AB, BC and CA.
            dataACList.add(aData);
            dataACList.add(bData);
            dataACList.add(cData);
            dataACList.add(abData);
            dataACList.add(bcData);
            dataACList.add(caData);
            activity.adapterAC.setData(dataACList);
            
            activity.ivACOutput.setImageResource(R.drawable.household_up);
            activity.ivDCInput.setImageResource(R.drawable.household_up);
            
            // Capacity decides which PV branches appear: a branch is listed only when its capacity
            // is neither 0 nor Double.MIN_VALUE.
            double[] capacity = plantInverterPVInfo.getPvxxModuleCapacity();
            // mPvNames is rebuilt on every reply, so names from an earlier reply never carry over.
            activity.mPvNames = new ArrayList<String>();
            // 直流输入
            ArrayList<String[]> dataDCList = new ArrayList<String[]>();
            double pvxxI[] = activity.plantInverterInfo.getPVxxI();
            double pvxxU[] = activity.plantInverterInfo.getPVxxU();
            double pvxxP[] = activity.plantInverterInfo.getPVxxP();
            // A missing I, U or P array is replaced by a zero-filled array of the capacity length,
            // so those branches show zeros instead of being dropped.
            if (null == pvxxI)
            {
                pvxxI = new double[capacity.length];
            }
            if (null == pvxxU)
            {
                pvxxU = new double[capacity.length];
            }
            if (null == pvxxP)
            {
                pvxxP = new double[capacity.length];
            }
            
            for (int i = 0; i < capacity.length && i < pvxxI.length && i < pvxxU.length && i < pvxxP.length; i++)
            {
                int pvxx = i + 1;
                if (capacity[i] == 0 || capacity[i] == Double.MIN_VALUE)
                {
                    continue;
                }
                activity.mPvNames.add("PV" + pvxx);
                
                String dcInputData[] = new String[4];
                dcInputData[0] = "PV" + pvxx;
                dcInputData[1] = Utils.getFormatNum2(pvxxU[i]);
                dcInputData[2] = Utils.getFormatNum2(pvxxI[i]);
                dcInputData[3] = Utils.getFormatNum2(pvxxP[i]);
                dataDCList.add(dcInputData);
                
            }
            activity.adapterDC.setData(dataDCList);
            
            activity.outputLine.setVisibility(View.GONE);
            // 设置PV支路名
            activity.mInverterView.setPVMsg(activity.mPvNames);
            // 设置PV支路数量
            activity.mInverterView.setSize(activity.mPvNames.size());
            // 设置等待进度条不可见
            activity.progressBarPV.setVisibility(View.GONE);
            // show() runs after the names and count are set, so the picture is drawn with this
            // reply's branches.
            activity.mInverterView.show();
        }
        else
        {
            activity.progressBarPV.setVisibility(View.GONE);
            activity.outputLine.setVisibility(View.GONE);
            activity.setToastShow();
        }
    }
    
}
