/*
 * Drives a state machine that works through a queue of asset device ids. For each id it loads the
 * device's stored data from the unreported-asset table, sends it to the server, and on a
 * successful reply deletes it from that table, counting every id as reported or unreported. All
 * nodes share one AssetReportStateParam through mStateHandler, which holds the id list, current id
 * and data, last step's success flag, results and listener. startReport fills that param and
 * starts at mReportStart, the per-id nodes loop until the queue is empty, and mReportFinish clears
 * mIsReporting so a new run can start.
 */
package com.altania.wapp.business.asset.assetreport;

import android.content.Context;
import android.os.Message;

import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.AssetReportInfo;
import com.altania.wapp.business.asset.IAssetMgr;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.pattern.state.StateException;
import com.altania.wapp.common.pattern.state.StateHandler;
import com.altania.wapp.common.pattern.state.StateNode;
import com.altania.wapp.common.pattern.state.StateRetParam;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * the agent class of asset report
 * 
 * report and delete asset device information 
 * 
 */
public class AssetReportControl {
    
    public static final String TAG = "AssetReportControl";
    /**
     * Runs once per report. It stores the current time in the results' time field as a start mark,
     * which mReportFinish later turns into elapsed time, and sets the total to the number of
     * queued ids (5 ids gives a total of 5). Control then moves to mQueryReportData, with
     * mReportFinish passed alongside, and the listener is notified last.
     */
    private StateNode<AssetReportStateParam> mReportStart = new StateNode<AssetReportStateParam>("mReportStart") {
        public StateRetParam handleMessage(AssetReportStateParam stateParam, Message msg) throws StateException {
            StateRetParam retParam;
            
            stateParam.getReportResults()
                      .setTaskTimeConsumption(System.currentTimeMillis());
            stateParam.getReportResults()
                      .setResultTotalAssetNum(stateParam.getAssetDeviceIds()
                                                        .size());

            retParam = new StateRetParam(StateRetParam.RetState.BREAK_GOON, mReportFinish, mQueryReportData);

            IAssetReportListener reportListener = stateParam.getReportListener();
            reportListener.onReportStarted();
            return retParam;
        }
    };

    /**
     * Closes a run. It replaces the start mark with elapsed milliseconds (a start of 1000 and an
     * end of 4500 stores 3500), logs the results, clears mIsReporting so startReport accepts a new
     * call, and hands the same results object to the listener.
     */
    private StateNode<AssetReportStateParam> mReportFinish = new StateNode<AssetReportStateParam>("mReportFinish") {
        public StateRetParam handleMessage(AssetReportStateParam stateParam, Message msg) throws StateException {
            StateRetParam retParam;

            long startTime = stateParam.getReportResults()
                                       .getTaskTimeConsumption();
            long endTime = System.currentTimeMillis();

            stateParam.getReportResults().setTaskTimeConsumption(endTime - startTime);

            Log.d(TAG, stateParam.getReportResults().toString());

            retParam = new StateRetParam(StateRetParam.RetState.DONE);
            mIsReporting = false;

            IAssetReportListener reportListener = stateParam.getReportListener();
            reportListener.onReportFinished(stateParam.getReportResults());
            return retParam;
        }
    };

    /**
     * Counts the id at the head of the queue using the success flag left by the previous node, so
     * a device whose server reply was OK but whose delete failed is counted as unreported. The
     * head is removed only here, which keeps getFirst in mQueryReportData pointing at the current
     * id for every node in between.
     */
    private StateNode<AssetReportStateParam> mReportStatistics = new StateNode<AssetReportStateParam>("mReportStatistics") {
        public StateRetParam handleMessage(AssetReportStateParam stateParam, Message msg) throws StateException {
            StateRetParam retParam;
            
            if (stateParam.isIsExecutionSucceeded()) {
                int successCount = stateParam.getReportResults()
                                             .getResultReportedAssetNum();
                stateParam.getReportResults()
                          .setResultReportedAssetNum(successCount + 1);
            } else {
                int failedCount = stateParam.getReportResults()
                                            .getResultUnReportedAssetNum();
                stateParam.getReportResults()
                          .setResultUnReportedAssetNum(failedCount + 1);
            }
            
            stateParam.getAssetDeviceIds().removeFirst();
            
            retParam = new StateRetParam(StateRetParam.RetState.GOON, mQueryReportData);
            return retParam;
        }
    };

    /**
     * Takes the next device without removing it from the queue. An empty queue returns RESUME and
     * ends the loop, which also covers a run started with zero ids. A device missing from the
     * unreported table skips the server and goes straight to mReportStatistics with the flag
     * false, so it is counted as unreported.
     */
    private StateNode<AssetReportStateParam> mQueryReportData = new StateNode<AssetReportStateParam>("mQueryReportData") {
        public StateRetParam handleMessage(AssetReportStateParam stateParam, Message msg) throws StateException {
            StateRetParam retParam;

            if (stateParam.getAssetDeviceIds()
                          .size() <= 0) {
                retParam = new StateRetParam(StateRetParam.RetState.RESUME);
            } else {
                stateParam.setCurDeviceId(stateParam.getAssetDeviceIds().getFirst());
                AssetDeviceData requestDevice = AssetDatabase.getInstance()
                                                             .queryAssetFromUnReportedDB(stateParam.getContext(),
                                                                                         stateParam.getCurDeviceId());

                IAssetReportListener reportListener = stateParam.getReportListener();
                if (null != requestDevice) {
                    stateParam.setCurDeviceData(requestDevice);
                    retParam = new StateRetParam(StateRetParam.RetState.GOON, mReqReportData);
                    reportListener.onDataQuery(stateParam.getCurDeviceId(), true);
                    stateParam.setIsExecutionSucceeded(true);
                } else {
                    retParam = new StateRetParam(StateRetParam.RetState.GOON, mReportStatistics);
                    reportListener.onDataQuery(stateParam.getCurDeviceId(), false);
                    stateParam.setIsExecutionSucceeded(false);
                }
            }
            return retParam;
        }
    };

    /**
     * Builds the request as string pairs: the station id from LocalData plus the device's four
     * fields under the AssetDeviceData keys, with numbers turned to text by String.valueOf (devId
     * 42 becomes "42"). mStateHandler is passed with the request so the reply comes back into this
     * machine. If sending returns true the node WAITs for mRevReportData; otherwise the device is
     * counted as unreported at once. The onReport call here reflects only the send, and the
     * listener is called again with the reply's result.
     */
    private StateNode<AssetReportStateParam> mReqReportData = new StateNode<AssetReportStateParam>("mReqReportData") {
        public StateRetParam handleMessage(AssetReportStateParam stateParam, Message msg) throws StateException {
            StateRetParam retParam;
            
            IAssetMgr assetReportMgr = AssetMgrImpl.getInstance();
            AssetDeviceData deviceData = stateParam.getCurDeviceData();
            
            //set requesting parameters
            HashMap<String, String> requestParam = new HashMap<String, String>();
            String stationId = LocalData.getInstance().getStationId();

            requestParam.put("stationId", stationId);
            requestParam.put(AssetDeviceData.KEY_DEV_ID,
                             String.valueOf(deviceData.getDevId()));
            requestParam.put(AssetDeviceData.KEY_ESN_CODE,
                             deviceData.getEsnCode());
            requestParam.put(AssetDeviceData.KEY_LONGITUDE,
                             String.valueOf(deviceData.getLongitude()));
            requestParam.put(AssetDeviceData.KEY_LATITUDE,
                             String.valueOf(deviceData.getLatitude()));
            
            boolean result = assetReportMgr.requestAssetEntry(mStateHandler,
                                                              assetReportMgr.getUrl(),
                                                              requestParam);

            IAssetReportListener reportListener = stateParam.getReportListener();
            reportListener.onReport(stateParam.getCurDeviceId(), result);
            stateParam.setIsExecutionSucceeded(result);

            if (result) {
                retParam = new StateRetParam(StateRetParam.RetState.WAIT, mRevReportData);
            } else {
                retParam = new StateRetParam(StateRetParam.RetState.GOON, mReportStatistics);
            }
            return retParam;
        }
    };

    /**
     * Reads the reply from msg.obj as an AssetReportInfo. Only a return code equal to ServerRet.OK
     * leads on to deleting the local row; any other code sends the device to mReportStatistics as
     * unreported.
     */
    private StateNode<AssetReportStateParam> mRevReportData = new StateNode<AssetReportStateParam>("mRevReportData") {
        public StateRetParam handleMessage(AssetReportStateParam stateParam, Message msg) throws StateException {
            StateRetParam retParam;
            AssetReportInfo report = (AssetReportInfo) msg.obj;
            
            IAssetReportListener reportListener = stateParam.getReportListener();
            boolean flag = (report.getRetCode() == ServerRet.OK);
            reportListener.onReport(stateParam.getCurDeviceId(), flag);
            stateParam.setIsExecutionSucceeded(flag);

            if (flag) {
                retParam = new StateRetParam(StateRetParam.RetState.GOON, mDeleteData);
            } else {
                retParam = new StateRetParam(StateRetParam.RetState.GOON, mReportStatistics);
            }
            
            return retParam;
        }
    };

    /**
     * Deletes the reported device from the unreported table. The delete result becomes the success
     * flag, so it alone decides how mReportStatistics counts this device. Both onReport and
     * onDeletefromDatabase receive that result, and the next node is mReportStatistics either way.
     */
    private StateNode<AssetReportStateParam> mDeleteData = new StateNode<AssetReportStateParam>("mDeleteData") {
        public StateRetParam handleMessage(AssetReportStateParam stateParam, Message msg) throws StateException {
            StateRetParam retParam;

            boolean flag = AssetDatabase.getInstance()
                                        .deleteDeviceFromUnReportedDB(stateParam.getContext(),
                                                                      stateParam.getCurDeviceId());

            IAssetReportListener reportListener = stateParam.getReportListener();

            retParam = new StateRetParam(StateRetParam.RetState.GOON, mReportStatistics);
            reportListener.onReport(stateParam.getCurDeviceId(), flag);
            stateParam.setIsExecutionSucceeded(flag);
            reportListener.onDeletefromDatabase(stateParam.getCurDeviceId(), flag);
            return retParam;
        }
    };

    /**
     * A single param object is reused for every run of this instance; startReport replaces its
     * context, id list and listener each time.
     */
    private AssetReportStateParam mStateParam;
    private StateHandler mStateHandler;
    /**
     * True from a successful start until mReportFinish runs. It is volatile because mReportFinish
     * clears it outside the synchronized startReport.
     */
    private volatile boolean mIsReporting;
    /**
     * Used whenever startReport receives a null listener; each of its callbacks only logs.
     */
    private IAssetReportListener mDefaultReportListener;

    /** 
     * constructor 
     */
    public AssetReportControl() {
        mStateParam = new AssetReportStateParam();
        // The handler is bound to mStateParam, which is how every node receives the same shared
        // param.
        mStateHandler = new StateHandler(mStateParam);

        mDefaultReportListener = new IAssetReportListener() {

            @Override
            public void onReport(long devId, boolean flag) {
                Log.d(TAG, "deviceId:" + devId + ",onReport: success");
            }

            @Override
            public void onDeletefromDatabase(long devId, boolean flag) {
                Log.d(TAG, "deviceId:" + devId + ",onDeletefromDatabase: success");
            }

            @Override
            public void onDataQuery(long devId, boolean flag) {
                Log.d(TAG, "deviceId:" + devId + ",onDataQuery: success");
            }

            @Override
            public void onReportStarted() {
                Log.d(TAG, "onReportStarted");
            }

            @Override
            public void onReportFinished(AssetReportResults r) {
                Log.d(TAG, "onReportFinished");
            }
        };
    }

    /**
     * starts reporting the given asset devices
     * @param context the context used for database access
     * @param requestDeviceIds ids of the devices to report
     * @param reportListener listener of the report progress, the default one if null
     * @return whether the report task was started
    */
    public synchronized boolean startReport(Context context, LinkedList<Long> requestDeviceIds,
                                               IAssetReportListener reportListener) {

        if (null == reportListener) {
            reportListener = mDefaultReportListener;
        }
        
        // A null list is refused before any state changes, so a report already running is left
        // alone.
        if (null == requestDeviceIds) {
            return false;
        }
        
        // Copies the ids because mReportStatistics drains the list with removeFirst, so the
        // caller's list stays untouched.
        LinkedList<Long> deviceIds = new LinkedList<Long>();
        for (Long id : requestDeviceIds) {deviceIds.add(id);}
        
        // Checked under the method's lock, so two callers cannot both pass this test and start at
        // once.
        if (mIsReporting) {
            return false;
        }
        mIsReporting = true;
        mStateParam.setContext(context);
        mStateParam.setAssetDeviceIds(deviceIds);
        mStateParam.setReportListener(reportListener);
        
        // Starts at mReportStart, with mReportFinish also given. If the handler refuses to start,
        // the flag is cleared again so a later call is not blocked.
        boolean flag = mStateHandler.start(mReportStart, mReportFinish);
        if (!flag) {
            mIsReporting = false;
        }

        Log.i(TAG, "Start report asset device " + flag + ", please wait ...");

        return flag;
    }
}
