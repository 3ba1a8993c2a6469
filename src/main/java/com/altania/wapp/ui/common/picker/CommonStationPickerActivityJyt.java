/*
 * Lets the user pick one power station from a list whose header browses an organisation tree.
 * Start-up sends two requests, one for organisation info and one for stations with no organisation
 * filter, and both replies come back through mHandler. Organisation replies build the header: a
 * breadcrumb of superior organisations plus the children of the current one. Station replies
 * replace the picker list. Tapping a child or a breadcrumb entry queries stations for that orgNo
 * and rebuilds the header, and submit returns the single selected station under the "station"
 * extra.
 */
package com.altania.wapp.ui.common.picker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonStationPickerActivityJyt extends JytBaseActivity implements View.OnClickListener{

    private static final String TAG = CommonStationPickerActivityJyt.class.getSimpleName() ;
    private RecyclerView rcv;
    private StationPickerAdapter pickerAdapter;
    private TextView tvMemverTitle;
    private Context mSuperContext;
    private TextView tvSelectedStation ;

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        // The adapters inflate their header with this context, so it must be set before
        // initRecyclerView builds the adapter.
        mSuperContext = this;
        // The adapter has to exist before either request is sent, because mHandler writes replies
        // straight into pickerAdapter.
        initRecyclerView();
        initNetworkRequest();
        initElse();
        requetCorporationInfo();
        queryStation(null);

    }

    private void initRecyclerView(){
        rcv = (RecyclerView) findViewById(R.id.rcv_personnal);
        pickerAdapter = new StationPickerAdapter();
        pickerAdapter.bindToRecyclerView(rcv);
        // Keeps the header and footer visible even when the empty view is shown, so organisation
        // browsing stays usable with no stations.
        pickerAdapter.setHeaderFooterEmpty(true, true);
        pickerAdapter.setEmptyView(R.layout.common_empty_view, rcv);
        tvSelectedStation = (TextView) findViewById(R.id.tv_current_personal);
        // The selection listener is only registered when the layout has this label, and the
        // adapter records its selected station only while a listener exists.
        if (tvSelectedStation!=null){
            pickerAdapter.setOnSinglePersonSelect(new OnSinglePersonSelect() {
                @Override
                public void selectWho(RMIStationInfo.ListBean listBean) {
                    tvSelectedStation.setText(listBean.isSelected()? listBean.getSname() : null);
                }
            });
        }
    }

    private void initElse(){
        ivBack.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        tvTitle.setText("选择电站");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_person_picker;
    }

    /**
     * Shows the station list in single-select mode and carries the organisation header, whose two
     * inner adapters are driven by setCorporationData.
     */
    public class StationPickerAdapter extends BaseQuickAdapter<RMIStationInfo.ListBean,BaseViewHolder> {
        private boolean isMultiSelectable = false; //是否多选
        /**
         * Starts at 0, so the first tap on a row other than row 0 also clears row 0's selected
         * flag.
         */
        private int lastCheckPosition; // 记录单选模式下选中的位置
        private List<CorporrationInfo.ListInfoBean> corporationBeen;
        private HeaderDepartmentAdapter departmentAdapter;
        private SuperiorDepartmentAdapter superiorDepartmentAdapter;
        private RecyclerView rcvDepartment;
        private RecyclerView rcvSuperior;
        /**
         * The station returned on submit, or null when the last tapped row ended up unselected.
         */
        private RMIStationInfo.ListBean singleStation ;

        StationPickerAdapter() {
            super(R.layout.activity_common_person_picker_item, null);
            initHeader();
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The multi-select flag is never set true here, so every tap takes the
                    // single-select path.
                    if (!isMultiSelectable) {
                        // 单选操作
                        mData.get(position).swtichSelected();
                        // Adapter positions include the header rows, so data indices are shifted
                        // by the header count before notifying.
                        notifyItemChanged(position + adapter.getHeaderLayoutCount());
                        // Example: row 2 was selected and row 5 is tapped, so row 5 turns on and
                        // row 2 is cleared. Tapping row 5 again skips this block and only turns
                        // row 5 off. The size check ignores an old index left over after the list
                        // was replaced by a shorter one.
                        if (lastCheckPosition != position && lastCheckPosition < mData.size()) { //取消上个选中
                            mData.get(lastCheckPosition).setSelected(false);
                            notifyItemChanged(lastCheckPosition + adapter.getHeaderLayoutCount());
                        }
                        if (onSinglePersonSelect!=null){
                            onSinglePersonSelect.selectWho(mData.get(position));
                            // Reads the flag after the toggle, so a second tap on the same row
                            // clears the result to null.
                            singleStation = mData.get(position).isSelected() ? mData.get(position) : null;
                        }
                        // Updated even when the tap unselected the row, so the next tap on another
                        // row just clears an already-false flag.
                        lastCheckPosition = position;
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, RMIStationInfo.ListBean item) {
            helper.setChecked(R.id.cb, item.isSelected());
            helper.setText(R.id.cb, item.getSname());
            // Takes the last two characters as the avatar label: "Station" (length 7) gives
            // substring(5) = "on". A one-character name gives substring(1), an empty label.
            String initial = item.getSname().substring(item.getSname().length()>1? item.getSname().length()-2 : item.getSname().length());
            helper.setText(R.id.label_name, initial);
        }

        /**
         * The department list uses setAdapter while the breadcrumb uses bindToRecyclerView. Both
         * adapters are only created when their RecyclerView exists in the header layout.
         */
        private void initHeader() {
            View header = View.inflate(mSuperContext, R.layout.activity_common_person_picker_header, null);
            tvMemverTitle = (TextView) header.findViewById(R.id.tv_member_title);
            tvMemverTitle.setText("电站");
            rcvDepartment = (RecyclerView) header.findViewById(R.id.rcv_department);
            if (rcvDepartment != null) {
                departmentAdapter = new HeaderDepartmentAdapter();
                rcvDepartment.setAdapter(departmentAdapter);
            }

            rcvSuperior = (RecyclerView) header.findViewById(R.id.rcv_superior_department);
            if (rcvSuperior != null) {
                superiorDepartmentAdapter = new SuperiorDepartmentAdapter();
                superiorDepartmentAdapter.bindToRecyclerView(rcvSuperior);
            }
            setHeaderView(header);
        }

        /**
         * A null reply is ignored. An empty organisation list clears the station list. Otherwise
         * the first entry becomes the root and is added to the breadcrumb.
         */
        private void setCorporationData(CorporrationInfo corporrationInfo) {
            if (corporrationInfo == null) return;
            corporationBeen = corporrationInfo.getListInfo();

            if (corporationBeen != null && corporationBeen.size() > 0) {
                setCorporationData(corporationBeen.get(0), true);
            } else {
                setNewData(null);
            }

        }

        /**
         * Fills the child list with every entry whose parentId equals the chosen orgNo. When the
         * flag is true, it also appends each entry whose orgNo matches to the breadcrumb, so a
         * duplicated orgNo adds more than one crumb.
         */
        private void setCorporationData(CorporrationInfo.ListInfoBean corporration, boolean isClearSuper) {
            if (corporationBeen != null && corporationBeen.size() >= 1) {

                List<CorporrationInfo.ListInfoBean> subList = new ArrayList<>();

                // 设置子列表，父id 等于当前id 为子
                String corporrationID = corporration.getOrgNo();
                // An organisation with no orgNo leaves both header lists unchanged.
                if (TextUtils.isEmpty(corporrationID)) {
                    return;
                }
                // One pass over the full organisation list serves both the breadcrumb match and
                // the child match.
                for (CorporrationInfo.ListInfoBean child : corporationBeen) {
                    if (isClearSuper) {
                        if (corporrationID.equals(child.getOrgNo())) {
                            superiorDepartmentAdapter.addData(child);
                        }
                    }

                    if (corporrationID.equals(child.getParentId())) {
                        subList.add(child);
                    }
                }
                // Replaces the children wholesale. An organisation with no children shows an empty
                // department row.
                departmentAdapter.setNewData(subList);
            }


        }

        /**
         * 处理单选的接口
         *
         * @param listener 事件监听器
         */
        private void setOnSinglePersonSelect(OnSinglePersonSelect listener) {
            onSinglePersonSelect = listener;
        }

        public RMIStationInfo.ListBean getSingleStation() {
            return singleStation;
        }
    }

    /**
     * 处理选择单个人员回调
     */
    private OnSinglePersonSelect onSinglePersonSelect;
    /**
     * Callback fired after each single-select tap, with the tapped item in its new selected or
     * unselected state.
     */
    public interface OnSinglePersonSelect{
        void selectWho(RMIStationInfo.ListBean listBean);
    }

    /**
     * Lists the children of the current organisation. Tapping one moves down a level.
     */
    public class HeaderDepartmentAdapter extends BaseQuickAdapter<CorporrationInfo.ListInfoBean,BaseViewHolder>{
        private HeaderDepartmentAdapter() {
            super(R.layout.activity_common_person_picker_header_department_item, null);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The station query and the header update run independently. The list
                    // refreshes when the reply reaches mHandler, while the header changes at once.
                    queryStation(mData.get(position).getOrgNo());
                    pickerAdapter.setCorporationData(mData.get(position), true);
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, CorporrationInfo.ListInfoBean item) {
            helper.setText(R.id.rb, item.getOrgName());
        }
    }

    /**
     * Breadcrumb of organisations from the root to the current one. Tapping an entry moves back up
     * to it.
     */
    private class SuperiorDepartmentAdapter extends BaseQuickAdapter<CorporrationInfo.ListInfoBean,BaseViewHolder>{

        private SuperiorDepartmentAdapter() {
            super(R.layout.activity_common_person_picker_header_superior_item, null);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Trims every entry after the tapped one. With four crumbs and position 1,
                    // indices 3 and 2 are removed, leaving the tapped entry last.
                    while(position > -1 && position+1<getData().size()){
                        remove(getData().size()-1);
                    }
                    queryStation(mData.get(position).getOrgNo());
                    // Passes false because the tapped entry is already in the breadcrumb. Only its
                    // children are reloaded.
                    pickerAdapter.setCorporationData(getItem(position),false);
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, CorporrationInfo.ListInfoBean item) {
            // Hides the separator arrow on the root crumb only, so arrows appear between levels.
            helper.setGone(R.id.iv_next_indicator,helper.getAdapterPosition() == 0? false : true);
            helper.setText(R.id.tv_department_name, item.getOrgName());
        }
    }

    /**
     * Receives replies to both requests on the thread that created it. Message code 3001 carries
     * organisation info and 3000 carries a station page. Payloads of the wrong type are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 3001 :
                    if(msg.obj instanceof CorporrationInfo){
                        CorporrationInfo corporrationInfo = (CorporrationInfo) msg.obj;
                        pickerAdapter.setCorporationData(corporrationInfo);
                    }
                    break;
                case 3000 :
                    if (msg.obj instanceof RMIStationInfo){
                        RMIStationInfo station = (RMIStationInfo) msg.obj;
                        pickerAdapter.setNewData(station.getList());
                    }
                   break;
                default:
                    break;
            }

            // Runs for every message, including unknown codes and mismatched payloads, so the
            // progress dialog does not stay up after a failed cast.
            mCustomProgressDialogManager.dismiss();
        }
    };

    /**
     * Requests the organisation list, whose reply arrives as code 3001 and is expanded from its
     * first entry.
     */
    private void requetCorporationInfo(){
        HashMap<String, Object> taskMap = new HashMap<>();
        taskMap.put("orgNo","");
        taskMap.put("token720", "");
        mGroupKpiProvider.requestGroupKpi(GroupReqType.COPORRATION_INFO, mHandler, url, taskMap);
        mCustomProgressDialogManager.show();
    }

    /**
     * A null or empty org sends no orgNo key, which is how the start-up call asks for stations
     * without an organisation filter.
     */
    private void queryStation(String org){
        HashMap<String,Object> taskMap = new HashMap<>();
        if (!TextUtils.isEmpty(org)) {
            taskMap.put("orgNo", org);
        }
        taskMap.put("isGroup",false);
        taskMap.put("stationType","1,2");
        taskMap.put("inverterType","1,2,3,4");
        taskMap.put("status","0");
        taskMap.put("stationData",0);
        taskMap.put("showProvince",false);
        taskMap.put("onlyProvince",false);
        taskMap.put("after",false);
        taskMap.put("stockCodeId",null);
        taskMap.put("domainId","");
        // Only the first page of up to 30 stations, sorted ascending by SName, is requested. No
        // further pages are fetched.
        taskMap.put("page",1);
        taskMap.put("pageSize",30);
        taskMap.put("sortType","asc");
        taskMap.put("sortColumn","SName");
        taskMap.put("token720", "");
        mGroupKpiProvider.requestGroupKpi(GroupReqType.LIST_RMI_POWER_STATION, mHandler, url, taskMap);
        mCustomProgressDialogManager.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break ;
            // The extra is null when no station is selected, and the caller receives RESULT_OK in
            // either case.
            case R.id.tv_submit:
                Intent it = new Intent();
                it.putExtra("station",pickerAdapter.getSingleStation());
                setResult(RESULT_OK,it);
                finish();
            default:
                break;
        }
    }
}
