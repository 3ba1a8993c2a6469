/*
 * Shows a selectable list of items fetched for the sid passed in the launching Intent and returns
 * the checked ones to the caller. handleIntent stores sid. initViewAndData binds the adapter and
 * then calls findTypes, whose request posts its reply to mHandler. The handler loads the list into
 * the adapter and hides the progress dialog. Tapping a row toggles its selection, and tv_add sends
 * every selected item back under the data extra with RESULT_OK.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.ui.common.picker.SpareType;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SpareExportListSelectActivityJyt extends JytBaseActivity implements View.OnClickListener {

    private static final String TAG = SpareExportListSelectActivityJyt.class.getSimpleName();

    private ExportSelectAdatper adatper;
    private RecyclerView rcv;
    private String sid;

    /**
     * Every message dismisses the progress dialog that findTypes showed, whether or not it carries
     * a list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                // 网络获取列表回调
                case 3012:
                    // A reply whose obj is not a SpareType leaves the current list unchanged.
                    if (msg.obj instanceof SpareType) {
                        SpareType data = (SpareType) msg.obj;
                        adatper.setNewData(data.getList());

                    }
                    break;
            }
            mCustomProgressDialogManager.dismiss();
        }
    };

    @Override
    protected void handleIntent(Intent intent)
    {
        super.handleIntent(intent);
        sid = intent.getStringExtra("sid");
    }

    /**
     * The order matters: the handler that receives the reply to findTypes calls adatper, so
     * initRecyclerView has to run first.
     */
    @Override
    protected void initViewAndData(Bundle saveInstanceData)
    {
        initRecyclerView();
        initElse();
        initNetworkRequest();
        findTypes();
    }

    private void initRecyclerView()
    {
        rcv = (RecyclerView) findViewById(R.id.rcv);
        adatper = new ExportSelectAdatper();
        adatper.bindToRecyclerView(rcv);
        // The common empty layout shows while the adapter has no data, which includes the time
        // before the first reply arrives.
        adatper.setEmptyView(R.layout.common_empty_view, rcv);
    }

    private void initElse()
    {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        if (tvTitle != null) {
            tvTitle.setText("选择清单");
            // setFocusedByDefault exists only from API level 26, which is why the version is
            // checked.
            if (Build.VERSION.SDK_INT >= 26) {

                tvTitle.setFocusedByDefault(true);
            }
        }
        TextView completeButton = (TextView) findViewById(R.id.tv_add);
        completeButton.setOnClickListener(this);
        setViewBelowScrollView(completeButton);
        setHideSoftInputOutOfEditText(true);
    }


    //查询出库申请关联单类型
    private void findTypes()
    {
        // Asks only for the first page of at most 50 entries. sid is whatever handleIntent stored,
        // which is null if the extra was absent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token720", "");
        params.put("page", 1);
        params.put("pageSize", 50);
        params.put("sid", sid);
        mGroupKpiProvider.requestGroupKpi(GroupReqType.FIND_EXPORT_TYPES, mHandler, url, params);
        mCustomProgressDialogManager.show();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            case R.id.iv_back:
                // 返回上一页面
                finish();
                break;
            case R.id.tv_add:

                // If nothing is checked, getSelects returns an empty list and the caller still
                // receives RESULT_OK.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("data", adatper.getSelects());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_spare_list_select;
    }


    /**
     * Selection state lives on each SpareType.ListBean itself, so the adapter keeps no separate
     * set of chosen rows.
     */
    private class ExportSelectAdatper extends BaseQuickAdapter<SpareType.ListBean, BaseViewHolder> {

        private ExportSelectAdatper()
        {
            super(R.layout.activity_spare_list_select_export_item, null);

            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position)
                {
                    SpareType.ListBean bean = getData().get(position);
                    bean.swtichSelected();
                    // getData positions exclude header views while RecyclerView positions include
                    // them. With one header, data item 0 is refreshed at adapter position 1.
                    notifyItemChanged(position + baseQuickAdapter.getHeaderLayoutCount());
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, SpareType.ListBean item)
        {
            // The checkbox mirrors the bean's selected flag, so the notifyItemChanged after a
            // toggle redraws it with the new state.
            helper.setChecked(R.id.cb, item.isSelected())
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_nubmer, item.getManufacturer())
                    .setText(R.id.tv_type, item.getModel())
                    .setText(R.id.tv_unit, item.getUnit());
        }

        /**
         * Collects the selected beans in list order into a new ArrayList on each call. The entries
         * are the same bean objects the adapter holds.
         */
        public ArrayList<SpareType.ListBean> getSelects()
        {
            ArrayList<SpareType.ListBean> selects = new ArrayList<>();
            for (SpareType.ListBean sp : getData()) {
                if (sp.isSelected()) {
                    selects.add(sp);
                }

            }
            return selects;
        }
    }
}
