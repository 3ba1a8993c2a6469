/*
 * Shows one row per station with its important, common and tip alarm counts, gathered in two
 * rounds of asynchronous requests that all report back through mHandler. onCreate and each
 * pull-to-refresh ask IPAddressDatabase for the access addresses. handleIpList requests a plant
 * list from each address, handlePlantList turns OK replies into entity rows, and once every
 * address has answered, handleTotalList requests alarm counts for each row. HandleDeviceNumReturn
 * fills in each row's counts and finishAlarmRound ends the round. The rounds share counters that
 * onRefreshBegin resets, and each request's Message carries an index in arg1 so a reply can be
 * matched back to its address or row.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.database.IPAddressDatabase;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电站告警列表
 */
public class StationAlarmListActivity extends Activity implements AdapterView.OnItemClickListener {
    private RelativeLayout rlyt_common_head;
    private ListView alarmList;
    private RelativeLayout mListEmpty;
    private ImageView mImageEmpty;
    private TextView mTextEmpty;
    private TextView title;
    private ImageView menu;
    private ImageView back;

    /**
     * Number of rows when the alarm count round starts; alarm replies are compared against it to
     * decide when the round is over.
     */
    private int total_station;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * Plant list requests that failed, either when sent or by reply; when it reaches total_ips no
     * address gave stations, so the empty view shows and the spinners stop.
     */
    private int failed_count_list;
    /**
     * Alarm count requests that failed when sent or by reply; it is compared with total_station,
     * alone and summed with alarm_count_list.
     */
    private int failed_alarm_count_list;

    /**
     * Backing data for the adapter; cleared in handleIpList and filled by handlePlantList, so
     * after an address list arrives it holds only that round's rows.
     */
    private List<entity> entityList = new ArrayList();
    private StationAlarmAdapter alarmAdapter;
    /**
     * Kept so handlePlantList can map a reply's arg1 back to the address the stations came from.
     */
    private ArrayList<String> ipList;
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Plant list replies received in this round, OK or not.
     */
    private int count_list;
    // OK 返回的电站列表数目
    private int plant_list_ok_back_count;
    /**
     * OK plant list replies that held no stations.
     */
    private int no_data_count;
    /**
     * Alarm count replies with OK status in this round.
     */
    private int alarm_count_list;
    /**
     * Scratch values for the reply being handled; they are copied into the matching row straight
     * away.
     */
    private int importerAlarmNums;
    private int normalAlarmNums;
    private int noticeAlarmNums;
    private IPAddressDatabase ipAddressDatabase;
    /**
     * Number of addresses in the current round; plant list replies are counted against it.
     */
    private int total_ips;
    private PtrClassicDefaultFooter mPtrClassicFooter;
    private PtrClassicDefaultHeader mPtrClassicHeader;

    /**
     * Read from the intent; it picks the header colour and is forwarded to the alarm detail
     * screen.
     */
    private GlobalConstants.SourceType mSourceType;

    /**
     * Message code used by getView's delayed message to hide a row spinner; it must differ from
     * the other codes this handler switches on.
     */
    private static final int ONE_ALARM_NUM_BACK = 1;

    /**
     * Created with no Looper argument on the thread that builds the activity, so every reply
     * handler touches the counters and entityList on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2913:
                    // A reply that is not a List is dropped without clearing rows or stopping the
                    // dialog.
                    if (null == msg.obj || !(msg.obj instanceof List)) {
                        return;
                    }
                    ipList = (ArrayList<String>)msg.obj;
                    handleIpList(ipList);
                    break;
                case 510:
                    // A missing or wrong reply counts both as failed and as answered, so the round
                    // can still end. For example, with total_ips 3, one such reply and two OK ones
                    // bring count_list to 3, and handleTotalList runs with the two OK addresses'
                    // stations.
                    if (null == msg.obj || !(msg.obj instanceof PlantList)) {
                        failed_count_list++;
                        count_list++;
                        // All addresses failed, so the empty view shows now; handleTotalList still
                        // runs below because count_list has also reached total_ips, and with no
                        // rows it keeps the empty view.
                        if (failed_count_list == total_ips) {
                            mListEmpty.setVisibility(View.VISIBLE);
                            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                            mTextEmpty.setText(getResources().getString(R.string.no_alarm));
                            if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
                                mCustomProgressDialogManager.dismiss();
                            }
                            ptrFrameLayout.refreshComplete();
                        }
                        if (count_list == total_ips) {
                            handleTotalList();
                        }
                        break;
                    }
                    // Every reply is counted in count_list. handleTotalList runs
                    // when this reaches total_ips, whether each reply was OK or not.
                    count_list++;
                    PlantList plantList = (PlantList) msg.obj;
                    // Only OK replies add rows; a non-OK status is handled like a missing reply.
                    if (plantList.getmRetCode() == ServerRet.OK) {
                        plant_list_ok_back_count++;
                        handlePlantList(plantList);
                        if (count_list == total_ips) {
                            handleTotalList();
                        }
                    } else {
                        // 防止转圈不消失
                        failed_count_list++;
                        if (failed_count_list == total_ips) {
                            mListEmpty.setVisibility(View.VISIBLE);
                            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                            mTextEmpty.setText(getResources().getString(R.string.no_alarm));
                            if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
                                mCustomProgressDialogManager.dismiss();
                            }
                            ptrFrameLayout.refreshComplete();
                        }
                        if (count_list == total_ips) {
                            handleTotalList();
                        }
                    }
                    break;
                case 2:
                    HandleDeviceNumReturn(msg.obj);
                    break;
                case ONE_ALARM_NUM_BACK:
                    // The holder was sent by getView a second earlier and its spinner is hidden
                    // now; execution then falls through to default, which does nothing more.
                    if (msg.obj instanceof ViewHolder) {
                        ViewHolder holder = (ViewHolder) msg.obj;
                        holder.bar.setVisibility(View.GONE);
                    }
                default:
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_alarm_list);
        rlyt_common_head = (RelativeLayout) findViewById(R.id.rlyt_common_head);
        ipAddressDatabase = IPAddressDatabase.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        alarmAdapter = new StationAlarmAdapter();
        alarmList = (ListView) findViewById(R.id.lv_station_alarm);
        mListEmpty = (RelativeLayout) findViewById(R.id.ll_empty);
        mImageEmpty = (ImageView) findViewById(R.id.iv_empty);
        mTextEmpty = (TextView) findViewById(R.id.tv_empty);
        // The ListView shows mListEmpty by itself while the adapter has no rows, besides the
        // explicit visibility calls elsewhere.
        alarmList.setEmptyView(mListEmpty);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(StationAlarmListActivity.this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(StationAlarmListActivity.this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(StationAlarmListActivity.this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(StationAlarmListActivity.this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is checked against alarmList rather than the content view passed in,
                // so a refresh starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, alarmList, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, alarmList, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Counters are reset before the new request so that the completion checks count
                // only this round's replies. entityList is cleared later, in handleIpList, so the
                // old rows stay visible until the address list arrives.
                count_list = 0;
                alarm_count_list = 0;
                failed_alarm_count_list = 0;
                failed_count_list = 0;
                plant_list_ok_back_count = 0;
                no_data_count = 0;
                ipAddressDatabase.getAccessIp(StationAlarmListActivity.this, mHandler, LocalData.getInstance().getLoginUserName(), LocalData.getInstance().getServerAddress());
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }
        });

        // Only pull-down refresh is enabled, so the load-more callbacks above go unused.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        alarmList.setAdapter(alarmAdapter);
        alarmList.setOnItemClickListener(this);

        title = (TextView) findViewById(R.id.tv_title_top);
        title.setText("设备告警分布");

        menu = (ImageView) findViewById(R.id.iv_user_icon);
        menu.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // sourceType may be absent; null keeps the default header colour, and onItemClick then
        // forwards ts.
        mSourceType = (GlobalConstants.SourceType) getIntent().getSerializableExtra("sourceType");
        if (mSourceType == GlobalConstants.SourceType.pr) {
            rlyt_common_head.setBackgroundResource(R.color.top_bg);
        }

        // The dialog is shown for the first load only; later refreshes rely on the pull-to-refresh
        // header.
        mCustomProgressDialogManager.show();
        ipAddressDatabase.getAccessIp(StationAlarmListActivity.this, mHandler, LocalData.getInstance().getLoginUserName(), LocalData.getInstance().getServerAddress());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void handlePlantList(PlantList plantList) {
        // Called only for OK replies, right after plant_list_ok_back_count is increased, so
        // no_data_count equals it only while every OK reply so far was empty. For example, two
        // empty replies give 2 and 2 and show the empty view, and a later non-empty reply lets
        // handleTotalList hide it again.
        if (plantList == null || plantList.getStationList() == null || plantList.getStationList().length == 0) {
            no_data_count++;
            if (no_data_count == plant_list_ok_back_count) {
                mListEmpty.setVisibility(View.VISIBLE);
                mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            }
            return;
        }
        PlantList.MaintainStationBean[] stationArray = plantList.getStationList();
        for (PlantList.MaintainStationBean station : stationArray) {
            entity entityItem = new entity();
            entityItem.stationName = station.getStationName();
            entityItem.stationId = station.getsId();
            // arg1 is the index that handleIpList put into this address's request, so the row
            // keeps the address its station came from; ipList must stay unchanged until all
            // replies are in.
            entityItem.stationIp = Utils.generateUrlWithHttp(ipList.get(plantList.getmUserDefinedMessage().arg1));
            entityList.add(entityItem);
        }
    }

    /**
     * Runs once count_list reaches total_ips, that is, when every address has answered.
     */
    private void handleTotalList() {
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        alarmAdapter.notifyDataSetChanged();
        total_station = entityList.size();
        // With no rows, no alarm replies will come to end the round, so the refresh indicator is
        // stopped here.
        if (total_station == 0) {
            mListEmpty.setVisibility(View.VISIBLE);
            ptrFrameLayout.refreshComplete();
        } else {
            mListEmpty.setVisibility(View.GONE);
        }
        // Each row gets one request, with the station id as its only parameter.
        for (int i = 0; i < entityList.size(); i++) {
            entity entityItem = entityList.get(i);
            Map paramsMap = new HashMap();
            paramsMap.put("stationId", entityItem.stationId);
            Message msg = new Message();
            // The row index rides in arg1 so HandleDeviceNumReturn can find the row, and the row
            // itself in obj so a reply to a round before a refresh can be told apart.
            msg.arg1 = i;
            msg.obj = entityItem;
            boolean isSuccess = AlarmMgrImpl.getInstance().requestAlarmNum(mHandler, Utils.generateUrlWithHttp(entityItem.stationIp), paramsMap, msg);
            mCustomProgressDialogManager.plus();
            // A request that cannot be sent counts as a failed reply; if every one fails, the
            // round ends here with the empty view.
            if (!isSuccess) {
                failed_alarm_count_list++;
                if (failed_alarm_count_list == total_station) {
                    mListEmpty.setVisibility(View.VISIBLE);
                    mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                    mTextEmpty.setText(getResources().getString(R.string.no_alarm));
                    if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    ptrFrameLayout.refreshComplete();
                }
            }

        }
    }

    /**
     * Reads entityList directly, so the list shows row changes only after notifyDataSetChanged.
     */
    private class StationAlarmAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entityList.size();
        }

        @Override
        public Object getItem(int position) {
            return entityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            entity item = entityList.get(position);
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is offered, and otherwise reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(StationAlarmListActivity.this).inflate(R.layout.station_alarm_list_item_layout, parent, false);
                holder.stationName = (TextView) convertView.findViewById(R.id.tv_station_name);
                holder.importerAlarmNum = (TextView) convertView.findViewById(R.id.tv_importer_alarm_num);
                holder.normalAlarmNum = (TextView) convertView.findViewById(R.id.tv_normal_alarm_num);
                holder.noticeAlarmNum = (TextView) convertView.findViewById(R.id.tv_notice_alarm_num);
                holder.bar = (ProgressBar) convertView.findViewById(R.id.pb_alarm_num_cover);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.stationName.setText(item.stationName);
            holder.importerAlarmNum.setText(String.valueOf(item.importerAlarmNum));
            holder.normalAlarmNum.setText(String.valueOf(item.normalAlarmNum));
            holder.noticeAlarmNum.setText(String.valueOf(item.noticeAlarmNum));
            // Rows with counts show them and lose their spinner one second later through
            // ONE_ALARM_NUM_BACK, while rows still waiting show the spinner. A waiting row whose
            // bar is already visible is left as it is.
            if (item.isAlarmBack) {
                if (holder.bar.getVisibility() == View.VISIBLE) {
                    // 延迟一秒再隐藏加载进度条
                    Message message = new Message();
                    message.what = ONE_ALARM_NUM_BACK;
                    message.obj = holder;
                    mHandler.sendMessageDelayed(message,1000);
                }
            } else {
                if (holder.bar.getVisibility() == View.GONE) {
                    holder.bar.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag and also sent in the delayed
     * message that hides the spinner.
     */
    private class ViewHolder {
        TextView stationName;
        TextView importerAlarmNum;
        TextView normalAlarmNum;
        TextView noticeAlarmNum;
        ProgressBar bar;
    }

    /**
     * One list row per station. isAlarmBack stays false until its alarm counts reply with OK or
     * every station has replied, and the row spinner shows until then.
     */
    class entity {
        String stationName;
        String stationId;
        String stationIp;
        int importerAlarmNum;
        int normalAlarmNum;
        int noticeAlarmNum;
        boolean isAlarmBack = false;
    }

    /**
     * Each reply of the current round is counted in alarm_count_list or failed_alarm_count_list,
     * and the round ends when their sum reaches total_station.
     */
    private void HandleDeviceNumReturn(Object obj) {
        if (obj instanceof AlarmNumInfo) {
            AlarmNumInfo alarmNum = (AlarmNumInfo) obj;
            // A refresh clears entityList in handleIpList, so a reply whose row is no longer in it
            // belongs to the round before and is dropped without being counted.
            if (!entityList.contains(alarmNum.getUserDefinedMessage().obj)) {
                return;
            }
            // A failed reply leaves the row without counts. If every row failed, the empty view
            // shows; otherwise, if this was the last outstanding reply, the round finishes with
            // the rows that did answer. For example, with total_station 3, two OK replies and then
            // one failure give 2 + 1 = 3, which calls finishAlarmRound.
            if (null == alarmNum || alarmNum.getRetCode() != ServerRet.OK) {
                failed_alarm_count_list++;
                if (failed_alarm_count_list == total_station) {
                    mListEmpty.setVisibility(View.VISIBLE);
                    mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                    mTextEmpty.setText(getResources().getString(R.string.no_alarm));
                    if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    ptrFrameLayout.refreshComplete();
                } else if (alarm_count_list + failed_alarm_count_list == total_station) {
                    finishAlarmRound();
                }
                return;
            }
            alarm_count_list++;
            // A count equal to Integer.MIN_VALUE is shown as 0.
            importerAlarmNums = alarmNum.getImportantWarningNum() == Integer.MIN_VALUE ? 0 : alarmNum.getImportantWarningNum();
            normalAlarmNums = alarmNum.getCommonWarningNum() == Integer.MIN_VALUE ? 0 : alarmNum.getCommonWarningNum();
            noticeAlarmNums = alarmNum.getTipsWarningNum() == Integer.MIN_VALUE ? 0 : alarmNum.getTipsWarningNum();
            // arg1 is the entityList index that handleTotalList gave this request; the row is still
            // there, as checked above.
            entity entity = entityList.get(alarmNum.getUserDefinedMessage().arg1);
            entity.importerAlarmNum = importerAlarmNums;
            entity.normalAlarmNum = normalAlarmNums;
            entity.noticeAlarmNum = noticeAlarmNums;
            entity.isAlarmBack = true;
            // Once every station has replied, the dialog and refresh indicator stop. The
            // adapter is notified either way so the last row updates.
            if (alarm_count_list + failed_alarm_count_list == total_station) {
                finishAlarmRound();
            } else {
                alarmAdapter.notifyDataSetChanged();
            }
        } else {
            failed_alarm_count_list++;
            if (failed_alarm_count_list == total_station) {
                mListEmpty.setVisibility(View.VISIBLE);
                mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                mTextEmpty.setText(getResources().getString(R.string.no_alarm));
                if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.dismiss();
                }
                ptrFrameLayout.refreshComplete();
            } else if (alarm_count_list + failed_alarm_count_list == total_station) {
                finishAlarmRound();
            }
        }
    }

    /**
     * Marks every row as answered, including rows whose request failed, so getView stops their
     * spinners; it then stops the dialog and the refresh indicator and redraws the list.
     */
    private void finishAlarmRound() {
        for (entity item : entityList) {
            item.isAlarmBack = true;
        }
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        ptrFrameLayout.refreshComplete();
        alarmAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the plant list round with one request per address, each tagged with its index in
     * arg1.
     */
    private void handleIpList(ArrayList<String> ipList) {
        entityList.clear();
        // With no addresses no replies will arrive, so the round ends at once with the empty view.
        if (ipList == null || ipList.size() == 0) {
            mListEmpty.setVisibility(View.VISIBLE);
            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
            mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
            ptrFrameLayout.refreshComplete();
            return;
        }
        total_ips = ipList.size();
        // The same parameter map, holding only the login user name, is passed to every request.
        HashMap map = new HashMap();
        map.put("userName", LocalData.getInstance().getLoginUserName());
        for (int i = 0; i < ipList.size(); i++) {
            Message msg = new Message();
            msg.arg1 = i;
            boolean isSuccess = PlantInfoProviderImpl.getInstance().requestPlantList(mHandler,
                    Utils.generateUrlWithHttp(ipList.get(i)), msg, map);
            // A request that cannot be sent counts as failed; if every address fails to send, the
            // empty view shows and the spinners stop here.
            if (!isSuccess) {
                failed_count_list++;
                if (failed_count_list == total_ips) {
                    mListEmpty.setVisibility(View.VISIBLE);
                    mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                    mTextEmpty.setText(getResources().getString(R.string.no_alarm));
                    if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    ptrFrameLayout.refreshComplete();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalData.getInstance().setIs630Node(false);
        // The position includes any list header views, so their count is subtracted to index
        // entityList.
        entity entityItem = entityList.get(position - alarmList.getHeaderViewsCount());
        Intent intent = new Intent(this, AlarmmgrListActivity.class);
        intent.putExtra("ISFROMHOUSHOLD", true);
        intent.putExtra("stationId", entityItem.stationId);
        intent.putExtra("stationIp", entityItem.stationIp);
        intent.putExtra("warningFlag", 200);

        // A missing source type is forwarded as ts.
        intent.putExtra("sourceType", mSourceType == null ? GlobalConstants.SourceType.ts : mSourceType);
        startActivity(intent);
    }
}
