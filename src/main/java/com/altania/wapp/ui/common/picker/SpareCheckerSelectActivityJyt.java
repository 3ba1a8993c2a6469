/*
 * Lets the user pick one store keeper for the station whose id arrives in the "sId" extra, and
 * returns that person under the "person" extra. The list is requested once at start-up and its
 * reply, handled in mHandler, fills the single-select adapter. If no id was passed, no request is
 * made and the empty view stays.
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

import java.util.HashMap;

public class SpareCheckerSelectActivityJyt  extends JytBaseActivity implements View.OnClickListener{

    private static final String TAG = SpareCheckerSelectActivityJyt.class.getSimpleName() ;
    private RecyclerView rcv;
    private StationPickerAdapter pickerAdapter;
    private TextView tvMemverTitle;
    private Context mSuperContext;
    private TextView tvSelectedStation ;

    private String sid; //电站id

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // requetStation reads this id, so it must be set before initViewAndData sends the request.
        sid = intent.getStringExtra("sId");
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mSuperContext = this;
        initRecyclerView();
        initNetworkRequest();
        initElse();
        requetStation();

    }

    private void initRecyclerView(){
        rcv = (RecyclerView) findViewById(R.id.rcv_personnal);
        pickerAdapter = new StationPickerAdapter();
        pickerAdapter.bindToRecyclerView(rcv);
        pickerAdapter.setHeaderFooterEmpty(true, true);
        pickerAdapter.setEmptyView(R.layout.common_empty_view, rcv);
        tvSelectedStation = (TextView) findViewById(R.id.tv_current_personal);
        if (tvSelectedStation!=null){
            pickerAdapter.setOnSinglePersonSelect(new OnSinglePersonSelect() {
                @Override
                public void selectWho(StoreKeeper.ListBean listBean) {
                    // Shows the tapped person's name while selected, and clears the label when the
                    // tap unselected them.
                    tvSelectedStation.setText(listBean.isSelected()? listBean.getUserName() : null);
                }
            });
        }
    }

    private void initElse(){
        ivBack.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // Reuses the station picker layout, so only the title and the rows show that people are
        // being chosen.
        tvTitle.setText("选择人员");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_person_picker;
    }

    /**
     * Despite its name, it holds store keeper entries. The single-select rules match the station
     * picker: one tap selects, a second tap on the same row unselects, and tapping another row
     * clears the previous one.
     */
    public class StationPickerAdapter extends BaseQuickAdapter<StoreKeeper.ListBean,BaseViewHolder> {
        private boolean isMultiSelectable = false; //是否多选
        /**
         * Starts at 0, so the first tap on any other row clears row 0's flag as well.
         */
        private int lastCheckPosition; // 记录单选模式下选中的位置
        private StoreKeeper.ListBean singleStation ;

        StationPickerAdapter() {
            super(R.layout.activity_common_person_picker_item, null);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!isMultiSelectable) {
                        // 单选操作
                        mData.get(position).swtichSelected();
                        notifyItemChanged(position + adapter.getHeaderLayoutCount());
                        if (lastCheckPosition != position) { //取消上个选中
                            mData.get(lastCheckPosition).setSelected(false);
                            notifyItemChanged(lastCheckPosition + adapter.getHeaderLayoutCount());
                        }
                        if (onSinglePersonSelect!=null){
                            onSinglePersonSelect.selectWho(mData.get(position));
                            // Recorded only while a selection listener is registered, and null
                            // after a row is toggled off.
                            singleStation = mData.get(position).isSelected() ? mData.get(position) : null;
                        }
                        lastCheckPosition = position;
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, StoreKeeper.ListBean item) {
            helper.setChecked(R.id.cb, item.isSelected());
            helper.setText(R.id.cb, item.getUserName());
            // The label is the last two characters of the user name: "Wang Li" (length 7) gives
            // "Li". A one-character name gives an empty label.
            String initial = item.getUserName().substring(item.getUserName().length()>1? item.getUserName().length()-2 : item.getUserName().length());
            helper.setText(R.id.label_name, initial);
        }

        /**
         * 处理单选的接口
         *
         * @param listener 事件监听器
         */
        private void setOnSinglePersonSelect(OnSinglePersonSelect listener) {
            onSinglePersonSelect = listener;
        }

        public StoreKeeper.ListBean getSingleStation() {
            return singleStation;
        }
    }

    /**
     * 处理选择单个人员回调
     */
    private OnSinglePersonSelect onSinglePersonSelect;
    public interface OnSinglePersonSelect{
        void selectWho(StoreKeeper.ListBean listBean);
    }

    /**
     * Only message code 3006 carrying a StoreKeeper fills the list. Every message dismisses the
     * progress dialog.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 3006 :
                    if (msg.obj instanceof StoreKeeper){
                        StoreKeeper station = (StoreKeeper) msg.obj;
                        pickerAdapter.setNewData(station.getList());
                    }
                    break;
                default:
                    break;
            }

            mCustomProgressDialogManager.dismiss();
        }
    };

    private void requetStation(){
        HashMap<String,Object> taskMap = new HashMap<>();
        // Without a station id, no request is made and the dialog is never shown.
        if (!TextUtils.isEmpty(sid)) {
            taskMap.put("sid", sid);
            taskMap.put("token720", "");
            mGroupKpiProvider.requestGroupKpi(GroupReqType.GET_STORE_KEEPER, mHandler, url, taskMap);
            mCustomProgressDialogManager.show();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break ;
            // Returns the selected person, or null when none is selected, always with RESULT_OK.
            case R.id.tv_submit:
                Intent it = new Intent();
                it.putExtra("person",pickerAdapter.getSingleStation());
                setResult(RESULT_OK,it);
                finish();
            default:
                break;
        }
    }
}
