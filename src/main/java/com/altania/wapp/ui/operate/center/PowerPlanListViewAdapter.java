/*
 * Feeds a header row and one row per month to the plan-power table. Row 0 uses the title layout
 * and is never bound to data; rows 1 to n use the item layout, with a ViewHolder kept in the
 * view's tag. Rows read the four arrays from the end backwards, so row 1 shows the last entry and
 * row n shows the first. The row count comes from the grid-connected power array, so the other
 * three arrays need at least that many entries.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.NumberFormatPresident;

/**
 * 
 * 功率报表表格适配器
 *
 */
	public class PowerPlanListViewAdapter extends BaseAdapter{
		/**
		 * 声明上下文
		 */
		private Context mContext;
		
		/**
		 * 声明目标完成率数组
		 */
		private double[] mFulfilmentRatio;
		
		/**
		 * 声明实发电量数组
		 */
		private double[] mGridConnectedPower;
		
		/**
		 * 声明计划电量
		 */
		private double[] mPlanPower;
		
		/**
		 * Month labels, read backwards like the value arrays.
		 */
		private String[] months;
		
		/**
		 * PowerPlanListViewAdapter 构造函数
		 * @param context 上下文
		 * @param months 月份
		 * @param fulfilmentRatio 目标完成率
		 * @param gridConnectedPower 实发电量
		 * @param planPower 计划电量
		 */
		public PowerPlanListViewAdapter(Context context,String[] months,
				double[] fulfilmentRatio,
				double[] gridConnectedPower,
				double[] planPower){
			this.mContext = context; 
			this.mFulfilmentRatio = fulfilmentRatio;
			this.mGridConnectedPower = gridConnectedPower;
			this.mPlanPower = planPower;
			this.months= months;
		}
		
		/**
		 * Type 0 is the header at position 0; every other position is a data row.
		 */
		@Override
		public int getItemViewType(int position){
			
			//标题、条目Type
			return position == 0? 0 : 1;
		}
		
		@Override
		public int getViewTypeCount() {
		    return 2;
		}
		@Override
		public int getCount() {
			// One extra row for the header; 12 months give 13 rows.
			return mGridConnectedPower.length + 1;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			int type = getItemViewType(position);
			// ListView recycles views only within the same type, so a recycled header never
			// reaches the item branch and a recycled item always has its holder.
			if (convertView == null) {
				if(type == 1){//item
					convertView = View.inflate(mContext, R.layout.power_plan_form_list_item, null);
					holder = new ViewHolder();
					holder.month = (TextView)convertView.findViewById(R.id.tv_unit);
					holder.netPower = (TextView)convertView.findViewById(R.id.tv_itemone);
					holder.planPower = (TextView)convertView.findViewById(R.id.tv_itentwo_value);
					holder.madePercent = (TextView)convertView.findViewById(R.id.tv_itemthree_value);
					convertView.setTag(holder);
				}else{//标题
					convertView = View.inflate(mContext, R.layout.power_plan_form_list_title, null);
				}
			} else {
				if(type != 0){//item
					holder = (ViewHolder) convertView.getTag();
				}
			}
			
			if(type == 1){
				showContentItem(position, convertView, holder);
			}
			return convertView;
		}

		private void showContentItem(int position, View convertView,
				ViewHolder holder) {
			// Backgrounds alternate by position; position 1, the first data row, gets
			// kpi_background_two.
			if (position % 2 == 0) {
				convertView.setBackgroundResource(R.drawable.kpi_background_one);
			} else {		
				convertView.setBackgroundResource(R.drawable.kpi_background_two);
			}
			
			holder.month.setTextColor(mContext.getResources().getColor(R.color.table_title));
			// Reverse lookup: with 12 months, position 1 reads index 11 and position 12 reads
			// index 0.
			holder.month.setText(months[months.length-position]);

			holder.netPower.setTextColor(mContext.getResources().getColor(R.color.tv_text_group_table_item));
            holder.netPower.setText(NumberFormatPresident.numberFormat(mGridConnectedPower[mGridConnectedPower.length-position], "###,###"));

			holder.planPower.setTextColor(mContext.getResources().getColor(R.color.tv_text_group_table_item));
			holder.planPower.setText(NumberFormatPresident.numberFormat(mPlanPower[mPlanPower.length-position],"###,###"));
			
			// Ratios under 100 use colorfd3d3d; 100 and above use the normal item colour.
			if(mFulfilmentRatio[mFulfilmentRatio.length-position] < 100){
	            holder.madePercent.setTextColor(mContext.getResources().getColor(R.color.colorfd3d3d));
			}else{
	            holder.madePercent.setTextColor(mContext.getResources().getColor(R.color.tv_text_group_table_item));
			}
			
			holder.madePercent.setText(NumberFormatPresident.numberFormat(mFulfilmentRatio[mFulfilmentRatio.length-position], "###,##0.0","%"));
		}
		
		private class ViewHolder {
			public TextView month;
			public TextView netPower;
			public TextView planPower;
			public TextView madePercent;
		}
		
	}
