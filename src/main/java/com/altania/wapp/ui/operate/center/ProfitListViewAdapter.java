/*
 * Fills a profit table whose row 0 shows five titles and whose later rows show the unit labels and
 * four double arrays stored under those titles, with the last index shown first. The titles start
 * as the revenue_table_title resource; setData replaces both the data and the titles. setViewType
 * switches between showing all five columns and hiding the two percentage columns. getView decides
 * between header and body styling by position, and setTableData passes each column to its own
 * setter.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ProfitListViewAdapter extends BaseAdapter {

	private final static String TAG = "ProfitListViewAdapter";

	private Context mContext;

	/**
	 * Column arrays keyed by title; setData copies the entries but not the arrays.
	 */
	private Map<String, Object> mData = new HashMap<String, Object>();

	/**
	 * Header texts and data keys: index 0 is the unit column, and indexes 1 to 4 are the profit,
	 * tongBi, huanBi and send-power columns as setTableData reads them.
	 */
	private String[] mTitle;

	/**
	 * Values for setViewType: VIEWTYPEFIVE shows every column, and VIEWTYPETHREE hides the tongBi
	 * and huanBi columns.
	 */
	public static final int VIEWTYPEFIVE = 0;
 
	public static final int VIEWTYPETHREE = 1;

	private int mViewType = VIEWTYPEFIVE;

	/**
	 * @param context
	 *            上下文
	 */
	public ProfitListViewAdapter(Context context) {
		// Default titles, used until setData supplies others.
		mContext = context;
		mTitle = mContext.getResources().getStringArray(
				R.array.revenue_table_title);
	}

	@Override
	public int getCount() {
		String[] unit = (String[]) mData.get(mTitle[0]);
		// One header row plus one row per unit label, so five labels give six rows; with no unit
		// array the count is 0.
		return unit == null ? 0 : (unit.length + 1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// BaseAdapter puts every row in one view type, so header and body rows recycle the same
		// layout; that is why getView resets backgrounds, separators and column visibility on
		// every bind.
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {

		ProfitRowHolder holder = null;

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);

			holder = new ProfitRowHolder();
			view = inflater.inflate(R.layout.listview_item1, group, false);
			holder.unitView = (TextView) view.findViewById(R.id.tv_unit);
			holder.profitView = (TextView) view.findViewById(R.id.tv_profit);
			holder.tongBiView = (TextView) view.findViewById(R.id.tv_tongbi);
			holder.huanBiView = (TextView) view.findViewById(R.id.tv_huanbi);
			holder.sendPowerView = (TextView) view
					.findViewById(R.id.tv_sendpower);
			holder.rowLayout = (LinearLayout) view
					.findViewById(R.id.lv_listview_item);
			holder.unitColors = holder.unitView.getTextColors();
			view.setTag(holder);
		} else {
			holder = (ProfitRowHolder) view.getTag();
		}

		// Header row: five titles in the title colour on white, with the separators hidden.
		// hideCol also runs here, so the header follows the current view type.
		if (position == 0) {

			int titleColor = mContext.getResources().getColor(
					R.color.table_title);
			holder.unitView.setTextColor(titleColor);
			holder.unitView.setText(mTitle[0]);
			holder.profitView.setTextColor(titleColor);
			holder.profitView.setText(mTitle[1]);
			holder.tongBiView.setTextColor(titleColor);
			holder.tongBiView.setText(mTitle[2]);
			holder.huanBiView.setTextColor(titleColor);
			holder.huanBiView.setText(mTitle[3]);
			holder.sendPowerView.setTextColor(titleColor);
			holder.sendPowerView.setText(mTitle[4]);

			holder.unitView.setBackgroundResource(0);
			holder.rowLayout.setBackgroundColor(Color.WHITE);
			hideGap(holder);
			hideCol(holder);
		}
		else
		{
			
			showGap(holder);
			holder.unitView.setTextColor(holder.unitColors);
			holder.unitView.setBackgroundResource(R.drawable.kpi_item_head);
			// Even positions use kpi_background_one and odd positions use kpi_background_two,
			// giving alternating stripes.
			if (position % 2 == 0)
			{
				holder.rowLayout.setBackgroundResource(R.drawable.kpi_background_one);
			}
			else
			{
				holder.rowLayout.setBackgroundResource(R.drawable.kpi_background_two);
			}
		

			setTableData(holder, position);
		}
		
        
		return view;
	}

	/**
	 * Maps list position p to data index getCount() - p - 1: with five labels, position 1 shows
	 * index 4 and position 5 shows index 0. Any exception, such as a value of the wrong type
	 * stored under a title, is logged, and the row's remaining cells are not written.
	 */
	private void setTableData(ProfitRowHolder holder, int position) {
		// 表格行倒序显示数据
		position = getCount() - position - 1;

		try {
			String[] unit = (String[]) mData.get(mTitle[0]);
			double[] profit = (double[]) mData.get(mTitle[1]);
			double[] tongBi = (double[]) mData.get(mTitle[2]);
			double[] huanBi = (double[]) mData.get(mTitle[3]);
			double[] sendPower = (double[]) mData.get(mTitle[4]);

			// A missing unit array, or one too short for this index, leaves the unit cell as it
			// was.
			if (unit != null && position < unit.length) {
				holder.unitView.setText(unit[position] + "");

			}

			setProfitData(holder, position, profit);

			setTongBiData(holder, position, tongBi);

			setHuanBiData(holder, position, huanBi);

			setSendPowerData(holder, position, sendPower);

			hideCol(holder);

		} catch (Exception e) {
			Log.e(TAG, "error", e);
		}
	}

	/**
	 * Send-power cell: a null array or an index past its end leaves the cell unchanged.
	 * Double.MIN_VALUE shows the invalid-value text; any other value is shown as a grouped whole
	 * number.
	 */
	private void setSendPowerData(ProfitRowHolder holder, int position,
			double[] sendPower) {
		if (sendPower != null && position < sendPower.length) {
			holder.sendPowerView.setTextColor(mContext.getResources().getColor(
					R.color.tv_text_group_table_item));
			if (sendPower[position] == Double.MIN_VALUE) {
				holder.sendPowerView.setText(mContext.getResources().getString(
						R.string.invalid_value));
			} else {
				holder.sendPowerView.setText(Utils.numberFormat(
						new BigDecimal(sendPower[position]), "###,###"));
			}
		}
	}

	/**
	 * Percentage cell: a null array shows the invalid-value text, and an index past the end leaves
	 * the cell unchanged. Double.MIN_VALUE also shows the invalid-value text. Any other value gets
	 * one decimal and a % sign: in green with a leading + when it is zero or above, and in red
	 * otherwise, where the formatted number carries its own minus sign.
	 */
	private void setHuanBiData(ProfitRowHolder holder, int position,
			double[] huanBi) {
		if (huanBi == null) {
			holder.huanBiView.setTextColor(mContext.getResources().getColor(
					R.color.tv_text_group_table_item));
			holder.huanBiView.setText(mContext.getResources().getString(
					R.string.invalid_value));
		} else {
			if (position < huanBi.length) {
				if (huanBi[position] == Double.MIN_VALUE) {
					holder.huanBiView.setTextColor(mContext.getResources()
							.getColor(R.color.tv_text_group_table_item));
					holder.huanBiView.setText(mContext.getResources()
							.getString(R.string.invalid_value));
				} else {
					String huanBiStr = Utils.numberFormat(new BigDecimal(
							huanBi[position]), "###,##0.0");
					if (huanBi[position] >= 0) {
						holder.huanBiView.setTextColor(mContext.getResources()
								.getColor(R.color.color04a23c));
						holder.huanBiView.setText("+" + huanBiStr + "%");
					} else {
						holder.huanBiView.setTextColor(mContext.getResources()
								.getColor(R.color.colorfd3d3d));
						holder.huanBiView.setText(huanBiStr + "%");
					}
				}
			}
		}
	}

	/**
	 * Same rules as setHuanBiData, applied to the tongBi cell.
	 */
	private void setTongBiData(ProfitRowHolder holder, int position,
			double[] tongBi) {
		if (tongBi == null) {
			holder.tongBiView.setTextColor(mContext.getResources().getColor(
					R.color.tv_text_group_table_item));
			holder.tongBiView.setText(mContext.getResources().getString(
					R.string.invalid_value));
		} else {
			if (position < tongBi.length) {
				if (tongBi[position] == Double.MIN_VALUE) {
					holder.tongBiView.setTextColor(mContext.getResources()
							.getColor(R.color.tv_text_group_table_item));
					holder.tongBiView.setText(mContext.getResources()
							.getString(R.string.invalid_value));
				} else {
					String tongBiStr = Utils.numberFormat(new BigDecimal(
							tongBi[position]), "###,##0.0");
					if (tongBi[position] >= 0) {
						holder.tongBiView.setTextColor(mContext.getResources()
								.getColor(R.color.color04a23c));
						holder.tongBiView.setText("+" + tongBiStr + "%");
					} else {
						holder.tongBiView.setTextColor(mContext.getResources()
								.getColor(R.color.colorfd3d3d));
						holder.tongBiView.setText(tongBiStr + "%");
					}
				}
			}
		}

	}

	/**
	 * Profit cell: the minimum of the whole array is recomputed on each call. When the array has
	 * more than one element, every cell whose value equals that minimum bit for bit is drawn in
	 * colorfd3d3d, so ties are all coloured.
	 */
	private void setProfitData(ProfitRowHolder holder, int position,
			double[] profit) {
		if (profit != null && position < profit.length) {

			if (profit[position] == Double.MIN_VALUE) {
				holder.profitView.setTextColor(mContext.getResources()
						.getColor(R.color.tv_text_group_table_item));
				holder.profitView.setText(mContext.getResources().getString(
						R.string.invalid_value));
			} else {
				double minValue = Utils.getMinFromArray(profit);

				if ((profit.length > 1)
						&& (Double.doubleToLongBits(profit[position]) == Double
								.doubleToLongBits(minValue))) {
					holder.profitView.setTextColor(mContext.getResources()
							.getColor(R.color.colorfd3d3d));
				} else {
					holder.profitView.setTextColor(mContext.getResources()
							.getColor(R.color.tv_text_group_table_item));
				}

				holder.profitView.setText(Utils.numberFormat(new BigDecimal(
						profit[position]), "###,###"));
			}
		}
	}

	/**
	 * VIEWTYPEFIVE makes the tongBi and huanBi containers visible; VIEWTYPETHREE makes them GONE,
	 * which removes their space from the row. Any other type leaves them as they were. This runs
	 * on every bind because recycled rows keep their earlier visibility.
	 */
	private void hideCol(ProfitRowHolder holder) {
		if (this.mViewType == VIEWTYPEFIVE)
		{
			View tongBiContainer = holder.rowLayout
					.findViewById(R.id.ll_tongbi_container);
			tongBiContainer.setVisibility(View.VISIBLE);

			View huanBiContainer = holder.rowLayout
					.findViewById(R.id.ll_huanbi_container);
			huanBiContainer.setVisibility(View.VISIBLE);

		} else if (this.mViewType == VIEWTYPETHREE) {

			View tongBiContainer = holder.rowLayout
					.findViewById(R.id.ll_tongbi_container);
			tongBiContainer.setVisibility(View.GONE);

			View huanBiContainer = holder.rowLayout
					.findViewById(R.id.ll_huanbi_container);
			huanBiContainer.setVisibility(View.GONE);

		}
	}

	
	/**
	 * Restores the three separators on body rows, since a recycled header row arrives with them
	 * hidden.
	 */
	private void showGap(ProfitRowHolder holder) {
		View tongbiView = (View) holder.rowLayout.findViewById(R.id.line_gap1);
		tongbiView.setVisibility(View.VISIBLE);

		View huanbiView = (View) holder.rowLayout.findViewById(R.id.line_gap2);
		huanbiView.setVisibility(View.VISIBLE);

		View sendpowerView = (View) holder.rowLayout
				.findViewById(R.id.line_gap3);
		sendpowerView.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * INVISIBLE keeps the separators' space in the header, so its columns line up with the body
	 * rows.
	 */
	private void hideGap(ProfitRowHolder holder) {
		View tongbiView = (View) holder.rowLayout.findViewById(R.id.line_gap1);
		tongbiView.setVisibility(View.INVISIBLE);

		View huanbiView = (View) holder.rowLayout.findViewById(R.id.line_gap2);
		huanbiView.setVisibility(View.INVISIBLE);

		View sendpowerView = (View) holder.rowLayout
				.findViewById(R.id.line_gap3);
		sendpowerView.setVisibility(View.INVISIBLE);
	}
	
	

	/**
	 * Replaces the entries and takes its own copy of the titles array; if either argument is null,
	 * nothing changes. The titles need at least five entries, because getView reads mTitle[4].
	 * Nothing here refreshes the list.
	 */
	public void setData(Map<String, Object> data, String[] titles) {
		if (data != null && titles != null) {
			mData.clear();
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				mData.put(entry.getKey(), entry.getValue());
			}
			mTitle = new String[titles.length];
			System.arraycopy(titles, 0, mTitle, 0, titles.length);
		}
	}

	/**
	 * Takes effect the next time each row is bound; nothing is redrawn here.
	 */
	public void setViewType(int type) {
		this.mViewType = type;
	}

	/**
	 * Child views of one row, stored as the row's tag so that recycled rows skip the lookups.
	 */
	private class ProfitRowHolder {
		public TextView unitView;

		public ColorStateList unitColors;

		public TextView profitView;

		public TextView tongBiView;

		public TextView huanBiView;

		public TextView sendPowerView;

		public LinearLayout rowLayout;

	}

}
