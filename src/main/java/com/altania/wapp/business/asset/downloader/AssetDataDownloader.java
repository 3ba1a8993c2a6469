/*
 * Downloads a station's asset tree (areas, then subarrays, then inverters, data collectors and
 * transformers, then combiner boxes) one server request at a time, driven by a StateHandler that
 * moves between StateNode objects. Each request node sends a request with requestAssetList and
 * returns WAIT with the matching receive node, which gets the reply message, fills in the
 * AssetStationInfo tree and queues the child IDs in the shared DownLoadStateParam. Each level
 * works through its queue in FIFO order, and an ID is removed only after its reply has been
 * stored. Every failure path and the normal end go to mUnInit, which reports the result to the
 * IDownLoadListener.
 */
package com.altania.wapp.business.asset.downloader;

import android.os.Message;

import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.IAssetMgr;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.business.asset.database.AssetCombineInfo;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.asset.database.AssetSubarryInfo;
import com.altania.wapp.business.asset.database.AssetTransFormInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.pattern.state.StateException;
import com.altania.wapp.common.pattern.state.StateHandler;
import com.altania.wapp.common.pattern.state.StateNode;
import com.altania.wapp.common.pattern.state.StateRetParam;
import com.altania.wapp.common.pattern.state.StateRetParam.RetState;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AssetDataDownloader {
    public static final String TAG = "AssetDataDownloader";

    /**
     * Single state object shared by every node: it holds the tree built so far, the per-level ID
     * queues and the current area and subarray, so the nodes pass data only through it.
     */
    private final DownLoadStateParam mDownLoadStateParam = new DownLoadStateParam();

    /**
     * The handler is built over the same param object and is also stored in it as mMsgHandler, so
     * replies to requestAssetList come back to the handler that is running the state nodes.
     */
    private StateHandler mDownloadHandler = new StateHandler(mDownLoadStateParam);

    /**
     * 下载超时时间
     */
    public static final int DOWNLOAD_TIMEOUT = 90000;

    /**
     * Extra request parameters passed as the last argument of every requestAssetList call; the
     * only entry is the station ID from LocalData.
     */
    private Map<String, String> params = new HashMap<String, String>();

    /**
     * <p>
     * Description: start download
     * </p>
     *
     * @param downLoadProgress listener notified when the download finishes
     *
     */
    public void startDownload(IDownLoadListener downLoadProgress) {
        Log.i(TAG, "start download,please wait...");
        IAssetMgr assetMgr = AssetMgrImpl.getInstance();
        // The listener, asset manager and handler must be in the param before start, because the
        // nodes read them from param rather than from this class.
        mDownLoadStateParam.setDownLoadProgress(downLoadProgress);
        mDownLoadStateParam.setAssetMgr(assetMgr);
        mDownLoadStateParam.setMsgHandler(mDownloadHandler);
        // mInit is the entry node and mUnInit is passed as the node for the end of the run; every
        // error branch below also jumps to mUnInit.
        mDownloadHandler.start(mInit, mUnInit);
        params.put("stationId", LocalData.getInstance().getStationId());
    }
    /**
     * Description: 初始化
     */
    private final StateNode<DownLoadStateParam> mInit = new StateNode<DownLoadStateParam>("mInit") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg) {
            // No work of its own; it moves straight on to requesting the area list.
            return new StateRetParam(RetState.GOON, mRequestAreaList);
        }
    };

    /**
     * Description: 结束初始化
     */
    private final StateNode<DownLoadStateParam> mUnInit = new StateNode<DownLoadStateParam>("mUnInit") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg) {
            // mAssetStationInfo stays null if the area-list reply failed before the tree was
            // created, so the totals are only calculated when there is a tree.
            if (param.mAssetStationInfo != null) {
                param.mAssetStationInfo.calcNumber();
            }

            // A ServerRet in msg.obj means a receive node stopped on a server error code; anything
            // else counts as a normal finish and is reported as OK, with the tree possibly null.
            if (msg != null && msg.obj instanceof ServerRet) {
                ServerRet msgRet = (ServerRet) msg.obj;
                param.mDownLoadProgress.onDownloadFinished(param.mAssetStationInfo,msgRet);
            } else{
                //msg为空或者obj不是服务返回码表明程序正常运行，不是程序异常，需要给个OK
                param.mDownLoadProgress.onDownloadFinished(param.mAssetStationInfo,ServerRet.OK);
            }
            return new StateRetParam(RetState.DONE);
        }
    };

    /**
     * 请求区域列表
     */
    public final StateNode<DownLoadStateParam> mRequestAreaList = new StateNode<DownLoadStateParam>(
            "mRequestAreaList") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg) {
            IAssetMgr assetMgr = param.mAssetMgr;
            // A null request map asks for the top level of the tree, which is the area list for
            // the station in params.
            assetMgr.requestAssetList(param.mMsgHandler, assetMgr.getUrl(), null,params);
            return new StateRetParam(RetState.WAIT, mReceiveAreaList);
        }
    };

    /**
     * 接收区域列表
     */
    public final StateNode<DownLoadStateParam> mReceiveAreaList = new StateNode<DownLoadStateParam>(
            "mReceiveAreaList") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg) {
            // Any message whose what differs from 51 ends the whole download here; the reply is
            // then never cast to AssetList.
            if (abortEquals(51, msg.what, param)) {
                // 返回参数非法
                param.setRetCode(ServerRet.ILLEGAL_STATE_EXCEPTION);
                return new StateRetParam(RetState.GOON, mUnInit);
            }
            // 获取区域列表
            AssetList reponse = (AssetList) msg.obj;
            Log.d(TAG, reponse.toString());
            // 获取响应码比较，确定是成功返回
            if (reponse.getRetCode() != ServerRet.OK) {
                param.setRetCode(reponse.getRetCode());
                msg.obj = reponse.getRetCode();
                return new StateRetParam(RetState.GOON, mUnInit);
            }

            AssetIdInfo[] areaIdInfo = reponse.getAreaList();
            long updata = reponse.getUpdataTime();
            String stationName = reponse.getStationName();

            // Converts each AssetIdInfo into an AssetAreaInfo with the same name and ID, keeping
            // the index; an empty list gives a tree with no areas and an empty queue.
            AssetAreaInfo[] areaInfos = new AssetAreaInfo[areaIdInfo.length];
            for (int i = 0; i < areaInfos.length; i++) {
                AssetIdInfo info = areaIdInfo[i];
                AssetAreaInfo area = new AssetAreaInfo(info.getAssetName(), info.getAssetId());
                areaInfos[i] = area;
            }

            // Creates the root of the tree; later receive nodes find their parent areas in it by
            // ID, so this must happen before any subarray reply is handled.
            param.mAssetStationInfo = new AssetStationInfo(updata, stationName,LocalData.getInstance().getStationId(), areaInfos);

            Log.d(TAG, "\u533a\u57df\u5217\u8868\u957f\u5ea6\uff1a" + areaIdInfo.length);
            // Every area is queued in server order; mRequestSubarryList then takes them one at a
            // time from the front.
            for (int i = 0; i < areaIdInfo.length; i++) {
                param.mWantedAreaIDs.add(areaIdInfo[i]);
            }
            // Two nodes are named: mUnInit, the node for this level, and mRequestSubarryList, the
            // next level down; each deeper level follows the same pair pattern.
            return new StateRetParam(RetState.BREAK_GOON, mUnInit, mRequestSubarryList);
        }
    };

    /**
     * 请求子阵列表
     */
    public final StateNode<DownLoadStateParam> mRequestSubarryList = new StateNode<DownLoadStateParam>(
            "mRequestSubarryList") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg) {
            // An empty queue returns RESUME with no node, so what runs next is decided by the
            // StateHandler and not by this class.
            if (param.mWantedAreaIDs.size() <= 0) {
                return new StateRetParam(RetState.RESUME);
            }
            AssetIdInfo area = null;
            // The area is only read here, not removed, so the same area stays at the front until
            // its reply has been stored.
            area = param.mWantedAreaIDs.getFirst();
            IAssetMgr assetMgr = param.mAssetMgr;

            HashMap<String, String> request = new HashMap<String, String>();
            request.put("areaId", String.valueOf(area.getAssetId()));

            Log.d(TAG, "Area Name \uff1a" + area.getAssetName());
            Log.d(TAG, "Area ID \uff1a" + area.getAssetId());

            // Copies the ID and name into the fixed mCurAreaID object; mRequestInverterList and
            // mRequestComList later send this as the area of their requests.
            param.setCurAreaID(area);
            assetMgr.requestAssetList(param.mMsgHandler, assetMgr.getUrl(), request,params);
            return new StateRetParam(RetState.WAIT, mReceiveSubarryList);
        }
    };

    /**
     * 接收子阵列表
     */
    public final StateNode<DownLoadStateParam> mReceiveSubarryList = new StateNode<DownLoadStateParam>(
            "mReceiveSubarryList") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg) {
            // Same check as for the area list, but the code inside the AssetList is not checked at
            // this level.
            if (abortEquals(51, msg.what, param)) {
                // 返回参数非法
                param.setRetCode(ServerRet.ILLEGAL_STATE_EXCEPTION);
                return new StateRetParam(RetState.GOON, mUnInit);
            }
            AssetList reponse = (AssetList) msg.obj;
            Log.d(TAG, reponse.toString());

            AssetIdInfo[] areaIdInfo = reponse.getSubarrayList();

            // The parent area is found by the area ID in the reply, not by mCurAreaID; if no area
            // in the tree has that ID, the setters below fail on a null result.
            AssetAreaInfo areaInfo = param.mAssetStationInfo.getAssetAreaInfo(reponse.getAreaId());

            AssetSubarryInfo[] subarryInfos = new AssetSubarryInfo[areaIdInfo.length];
            for (int i = 0; i < subarryInfos.length; i++) {
                AssetIdInfo info = areaIdInfo[i];
                AssetSubarryInfo subarry = new AssetSubarryInfo(info.getAssetName(),info.getAssetId());
                subarryInfos[i] = subarry;
            }
            // After storing the subarrays, the area is taken off the front of mWantedAreaIDs, so
            // the next mRequestSubarryList call moves on to the next area.
            areaInfo.setUpdataTime(reponse.getUpdataTime());
            areaInfo.setSubarryInfos(subarryInfos);
            // 成功获取后移除该区域ID
            param.mWantedAreaIDs.removeFirst();

            Log.d(TAG, "\u5b50\u9635\u5217\u8868\u957f\u5ea6\uff1a" + areaIdInfo.length);
            // The subarrays of this area are appended to mWantedSubarryIDs, and
            // mRequestInverterList works through all of them before the next area is requested.
            for (int i = 0; i < areaIdInfo.length; i++) {
                param.mWantedSubarryIDs.add(areaIdInfo[i]);
            }
            // mRequestSubarryList is named as the node of this level and mRequestInverterList as
            // the next level down.
            return new StateRetParam(RetState.BREAK_GOON, mRequestSubarryList,
                    mRequestInverterList);
        }
    };

    /**
     * 请求逆变器列表、数采、升压站
     */
    public final StateNode<DownLoadStateParam> mRequestInverterList = new StateNode<DownLoadStateParam>(
            "mRequestInverterList") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg) {
            // RESUME once every subarray of the current area has been handled.
            if (param.mWantedSubarryIDs.size() <= 0) {
                return new StateRetParam(RetState.RESUME);
            }
            IAssetMgr assetMgr = param.mAssetMgr;
            AssetIdInfo subarry = null;
            subarry = param.mWantedSubarryIDs.getFirst();

            HashMap<String, String> request = new HashMap<String, String>();
            // Holds the area last set by mRequestSubarryList, which is the parent of every
            // subarray queued since then.
            AssetIdInfo curAreaInfo = param.mCurAreaID;
            param.setCurSubarryID(subarry);

            // One request returns all inverters, data collectors and transformers of a single
            // subarray.
            request.put("areaId", String.valueOf(curAreaInfo.getAssetId()));// 传区域ID
            request.put("subarrayId", String.valueOf(subarry.getAssetId()));// 传子阵ID

            Log.d(TAG, "Area Name \uff1a" + curAreaInfo.getAssetName());
            Log.d(TAG, "Area id \uff1a" + curAreaInfo.getAssetId());
            Log.d(TAG, "Subarray Name \uff1a" + subarry.getAssetName());
            Log.d(TAG, "Subarray id \uff1a" + subarry.getAssetId());

            param.setCurSubarryID(subarry);
            assetMgr.requestAssetList(param.mMsgHandler, assetMgr.getUrl(),request,params);
            return new StateRetParam(RetState.WAIT, mReceiveInverterList);
        }
    };

    /**
     * 接收逆变器列表、数采、升压站
     */
    public final StateNode<DownLoadStateParam> mReceiveInverterList = new StateNode<DownLoadStateParam>(
            "mReceiveInverterList") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg) {
            if (abortEquals(51, msg.what, param)) {
                // 返回参数非法
                param.setRetCode(ServerRet.ILLEGAL_STATE_EXCEPTION);
                return new StateRetParam(RetState.GOON, mUnInit);
            }
            AssetList reponse = (AssetList) msg.obj;
            Log.d(TAG, reponse.toString());

            // Walks area, then subarray, using the IDs in the reply; both must already be in the
            // tree from the two earlier levels.
            AssetSubarryInfo subarry = param.mAssetStationInfo.getAssetAreaInfo(reponse.getAreaId())
                    .getAssetSubarryInfo(reponse.getSubarrayId());

            AssetIdInfo[] inverterList = reponse.getInverterList();
            AssetIdInfo[] dauList = reponse.getDauList();
            AssetIdInfo[] transFormList = reponse.getTransformerList();

            // Each inverter is both turned into a tree node and queued in mWantedInverterIDs, so
            // that its combiner boxes can be requested later.
            AssetInverterInfo[] inverterInfos = new AssetInverterInfo[inverterList.length];
            for (int i = 0; i < inverterInfos.length; i++) {
                AssetIdInfo info = inverterList[i];
                AssetInverterInfo inverter = new AssetInverterInfo(info.getAssetName(),
                        info.getAssetId(), info.getAssetESN(),info.getInverterType());
                inverterInfos[i] = inverter;
                param.mWantedInverterIDs.add(info);
                Log.d(TAG+"-- inverterType",inverterInfos[i].toString());
            }

            // Data collectors and transformers are only stored in the tree; they are not queued
            // and no request is sent for their children.
            AssetIdInfo[] dauIdInfo = reponse.getDauList();
            AssetDauInfo[] dauInfos = new AssetDauInfo[dauIdInfo.length];
            for (int i = 0; i < dauInfos.length; i++) {
                AssetIdInfo info = dauList[i];
                AssetDauInfo dau = new AssetDauInfo(info.getAssetName(), info.getAssetId(),info.getAssetESN());
                dauInfos[i] = dau;
            }

            AssetTransFormInfo[] transFormInfos = new AssetTransFormInfo[transFormList.length];
            for (int i = 0; i < transFormInfos.length; i++) {
                AssetIdInfo info = transFormList[i];
                AssetTransFormInfo transForm = new AssetTransFormInfo(info.getAssetId(),
                        info.getAssetName());
                transFormInfos[i] = transForm;
            }

            // 添加到集合中
            Arrays.sort(inverterInfos);
            // The inverter array was sorted with Arrays.sort just above, which needs
            // AssetInverterInfo to be Comparable; the queue keeps server order, so combiner-box
            // requests go out in server order even though the stored array is sorted.
            subarry.setInverterInfos(inverterInfos);
            subarry.setDauInfos(dauInfos);
            subarry.setTransFormInfos(transFormInfos);
            subarry.setUpdataTime(reponse.getUpdataTime());

            // 成功获取后移除该子阵ID
            param.mWantedSubarryIDs.removeFirst();
            Log.d(TAG, "\u9006\u53d8\u5668\u5217\u8868\u957f\u5ea6\uff1a" + inverterList.length);
            Log.d(TAG, "\u6570\u91c7\u5217\u8868\u957f\u5ea6\uff1a" + dauList.length);

            // After the subarray is taken off the front of its queue, mRequestInverterList is
            // named for this level and mRequestComList for the next level down.
            return new StateRetParam(RetState.BREAK_GOON, mRequestInverterList, mRequestComList);
        }
    };

    /**
     * 请求汇流箱列表
     */
    public final StateNode<DownLoadStateParam> mRequestComList = new StateNode<DownLoadStateParam>(
            "mRequestComList") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg)
                throws StateException {
            // RESUME once every inverter queued so far has had its combiner boxes handled.
            if (param.mWantedInverterIDs.size() <= 0) {
                return new StateRetParam(RetState.RESUME);
            }

            AssetIdInfo inverter = null;
            inverter = param.mWantedInverterIDs.getFirst();

            // Inverters of this type have no combiner boxes to fetch; for example, with the queue
            // [A of this type, B], A is dropped and the node runs again, so B is requested.
            if(inverter.getInverterType() == AssetInverterInfo.INVERTER_STRING_TYPE) {
              //类型为1的逆变器不请求汇流箱，直接跳过
                param.mWantedInverterIDs.removeFirst();
                return new StateRetParam(RetState.GOON,mRequestComList);
            }

            IAssetMgr assetMgr = param.mAssetMgr;

            HashMap<String, String> request = new HashMap<String, String>();
            // The area and subarray sent here are the current ones, which are the parents of every
            // inverter queued since the last subarray reply.
            AssetIdInfo curAreaInfo = param.mCurAreaID;
            AssetIdInfo subarry = param.mCurSubarryID;

            request.put("areaId", String.valueOf(curAreaInfo.getAssetId()));// 传区域ID
            request.put("subarrayId", String.valueOf(subarry.getAssetId()));// 传子阵ID
            request.put("inverterId", String.valueOf(inverter.getAssetId()));// 传逆变器ID

            Log.d(TAG, "Area Name \uff1a" + curAreaInfo.getAssetName());
            Log.d(TAG, "Area id \uff1a" + curAreaInfo.getAssetId());
            Log.d(TAG, "Subarray Name \uff1a" + subarry.getAssetName());
            Log.d(TAG, "Subarray id \uff1a" + subarry.getAssetId());
            Log.d(TAG, "inverter Name \uff1a" + inverter.getAssetName());
            Log.d(TAG, "inverter id \uff1a" + inverter.getAssetId());

            // The request carries area, subarray and inverter IDs, and the reply echoes them back
            // so that mReceiveComList can find the inverter in the tree.
            assetMgr.requestAssetList(param.mMsgHandler, assetMgr.getUrl(), request,params);

            return new StateRetParam(RetState.WAIT, mReceiveComList);
        }
    };

    /**
     * 接收汇流箱列表
     */
    public final StateNode<DownLoadStateParam> mReceiveComList = new StateNode<DownLoadStateParam>(
            "mReceiveComList") {
        @Override
        public StateRetParam handleMessage(DownLoadStateParam param, Message msg)
                throws StateException {
            if (abortEquals(51, msg.what, param)) {
                // 返回参数非法
                param.setRetCode(ServerRet.ILLEGAL_STATE_EXCEPTION);
                return new StateRetParam(RetState.GOON, mUnInit);
            }

            AssetList reponse = (AssetList) msg.obj;
            // The inverter must already be stored by mReceiveInverterList; it is looked up by the
            // three IDs echoed in the reply.
            AssetInverterInfo inverter = param.mAssetStationInfo.getAssetAreaInfo(
                    reponse.getAreaId()).getAssetSubarryInfo(reponse.getSubarrayId())
                    .getInverterInfo(reponse.getInverterID());

            AssetIdInfo[] comIdInfo = reponse.getCombineBoxList();

            AssetCombineInfo[] comInfos = new AssetCombineInfo[comIdInfo.length];
            // Builds one AssetCombineInfo per entry with the same ID and name; an empty list
            // stores an empty array on the inverter.
            for (int i = 0; i < comIdInfo.length; i++) {
                AssetIdInfo info = comIdInfo[i];
                AssetCombineInfo com = new AssetCombineInfo(info.getAssetId(), info.getAssetName());
                comInfos[i] = com;
            }

            // 添加到集合中
            inverter.setCombineInfos(comInfos);

            // 成功获取后移除该逆变器ID
            param.mWantedInverterIDs.removeFirst();
            // GOON to mRequestComList with no paired node, because this is the deepest level; the
            // loop runs until the inverter queue is empty.
            return new StateRetParam(RetState.GOON, mRequestComList);
        }
    };

    /**
     * Description: check whether the ack msg has the expected code,
     * returns true (abort) when it does not
     *
     */
    public boolean abortEquals(int expected, int actual, DownLoadStateParam param) {
        // Returns true (abort) only when the codes differ, for example, expected 51 and actual 51
        // gives false and the reply is processed; the param argument is not used.
        if (expected != actual) {
            Log.e(TAG, "expected:" + expected + ",actual" + actual);
            return true;
        }
        return false;
    }

}
