/*
 * Shows a checkable list of spare-part types fetched from the server and returns the checked ones
 * to the calling activity. initViewAndData builds the adapter, wires the clicks, sets up
 * networking and sends one FIND_TYPES request. The reply arrives on mHandler, which fills the
 * adapter and closes the progress dialog. Tapping a row toggles its selection, and the add button
 * puts all selected types into the result Intent under "data".
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

import android.app.Activity;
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
import java.util.List;

public class SpareImportListSelectActivityJyt extends JytBaseActivity implements View.OnClickListener {
	private final static String TAG = SpareImportListSelectActivityJyt.class.getSimpleName();

	private ImportSelectAdatper adatper;
	private RecyclerView rcv;
	/**
	 * Runs on the thread that created the activity, so it may touch the adapter directly. The
	 * dialog is dismissed for every message, even one whose obj is not a SpareType, and in that
	 * case the list is left as it was.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// result of the FIND_TYPES request
				case 3005:
					if (msg.obj instanceof SpareType){
						SpareType spareType = ((SpareType)msg.obj);
						adatper.setNewData(spareType.getList());
					}
					break;
				default:
					break;
			}
			mCustomProgressDialogManager.dismiss();
		}
	};

	@Override
	protected void initViewAndData(Bundle savedInstanceState) {
		// initRecyclerView must run before findTypes so that adatper exists when the reply reaches
		// mHandler.
		initRecyclerView();
		initElse();
		initNetworkRequest();
		findTypes();
	}

	private void initRecyclerView() {
		rcv = (RecyclerView) findViewById(R.id.rcv);
		adatper = new ImportSelectAdatper();
		adatper.bindToRecyclerView(rcv);
		adatper.setEmptyView(R.layout.common_empty_view, rcv);
	}

	private void initElse() {
		ivBack.setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);
		if (tvTitle != null) {
			tvTitle.setText("选择清单");
			// setFocusedByDefault exists only from API 26, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				tvTitle.setFocusedByDefault(true);
			}
		}
		TextView tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		setViewBelowScrollView(tv_add);
		setHideSoftInputOutOfEditText(true);
	}


	/**
	 * Asks for page 1 with up to 50 types. No later page is requested here, so types beyond the
	 * first 50 never appear.
	 */
	private void findTypes() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("token720", "");
        params.put("page", 1);
        params.put("pageSize", 50);
        mGroupKpiProvider.requestGroupKpi(GroupReqType.FIND_TYPES, mHandler, url, params);
		mCustomProgressDialogManager.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Back finishes without calling setResult, so the caller receives RESULT_CANCELED and
			// no data.
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_add:
				Intent intent = new Intent();
				// getSelects returns an empty list when nothing is checked, and the result is
				// still RESULT_OK.
				ArrayList<SpareType.ListBean> data = adatper.getSelects();
				intent.putParcelableArrayListExtra("data",data);
				this.setResult(Activity.RESULT_OK,intent);
				finish();
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_spare_list_select;
	}

	private class ImportSelectAdatper extends BaseQuickAdapter<SpareType.ListBean, BaseViewHolder> {

		private ImportSelectAdatper() {
			super(R.layout.activity_spare_list_select_import_item,null);

			setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					SpareType.ListBean bean = getData().get(position);
					bean.swtichSelected();
					// position indexes getData(). Adding the header count turns it into the
					// RecyclerView position that notifyItemChanged needs to redraw the checkbox.
					SpareImportListSelectActivityJyt.ImportSelectAdatper.this.notifyItemChanged(position + adapter.getHeaderLayoutCount());
				}
			});
		}

		@Override
		protected void convert(BaseViewHolder helper, SpareType.ListBean item) {
			helper.setChecked(R.id.cb,item.isSelected())
					.setText(R.id.tv_name,item.getName())
					.setText(R.id.tv_company,item.getManufacturer())
					.setText(R.id.tv_type,item.getModel())
					.setText(R.id.tv_unit,item.getUnit());

		}

		/**
		 * Collects the checked beans in list order. The beans themselves go into the result, not
		 * copies.
		 */
		public ArrayList<SpareType.ListBean> getSelects(){
			ArrayList<SpareType.ListBean> beans = new ArrayList<>();
			List<SpareType.ListBean> data = getData();
			for (SpareType.ListBean bean:data){
				if (bean.isSelected()){
					beans.add(bean);
				}
			}
			return beans;
		}
	}
}
