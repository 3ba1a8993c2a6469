/*
 * Fills a ListView with provincial report rows from an array of provinces, showing at most four
 * rows. getView reuses recycled row views through a ViewHolder kept as the view's tag. It then
 * writes the province name and eight figures: approved and effective capacity, followed by day,
 * month and year power, each with its ratio. Every figure goes through
 * Utils.handlePowerUnitSimpleReport, with mode 1 for capacities, 2 for power and 3 for ratios.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.platform.util.Utils;

/*
 * 省级报表适配器
 * */
public class SimpleReportNewListViewAdapter extends BaseAdapter
{
    /**
     * Read by index in getView; elements past the fourth are never shown because getCount caps the
     * rows.
     */
    private GroupSimpleReport.Province[] provinceList;
    
    private Context mContext;
    
    /**
     * 构造函数
     * 
     * @param provinceList
     * @param mContext
     */
    public SimpleReportNewListViewAdapter(GroupSimpleReport.Province[] provinceList, Context mContext)
    {
        super();
        this.provinceList = provinceList;
        this.mContext = mContext;
    }
    
    @Override
    public int getCount()
    {
        // Caps the row count at four: a 6-element array gives 4 rows, a 2-element array gives 2,
        // and a null array gives 0.
        return provinceList == null ? 0 : (provinceList.length < 4 ? provinceList.length : 4);
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns no item and a fixed id of 0, so callers cannot look up a row's province through
        // the adapter.
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        View view;
        // A fresh row is inflated and its nine TextViews are found once. The holder is stored as
        // the tag, so a recycled row skips the lookups.
        if (null == convertView)
        {
            viewHolder = new ViewHolder();
            view =
                LayoutInflater.from(mContext).inflate(R.layout.item_lv_new_simple_report, null, false);
            viewHolder.tvLeftTitle = (TextView)view.findViewById(R.id.tv_simple_report_left_title);
            viewHolder.tvContent1 = (TextView)view.findViewById(R.id.tv_content_1);
            viewHolder.tvContent2 = (TextView)view.findViewById(R.id.tv_content_2);
            viewHolder.tvContent3 = (TextView)view.findViewById(R.id.tv_content_3);
            viewHolder.tvContent4 = (TextView)view.findViewById(R.id.tv_content_4);
            viewHolder.tvContent5 = (TextView)view.findViewById(R.id.tv_content_5);
            viewHolder.tvContent6 = (TextView)view.findViewById(R.id.tv_content_6);
            viewHolder.tvContent7 = (TextView)view.findViewById(R.id.tv_content_7);
            viewHolder.tvContent8 = (TextView)view.findViewById(R.id.tv_content_8);
            view.setTag(viewHolder);
        }
        else
        {
            view = convertView;
            // A recycled view is expected to carry the holder set in the branch above, since only
            // this adapter's rows come back as convertView.
            viewHolder = (ViewHolder)view.getTag();
        }
        // position is below getCount, so it is at most 3 and stays inside the array.
        GroupSimpleReport.Province province = provinceList[position];
        viewHolder.tvLeftTitle.setText(province.getProvinceName());
        viewHolder.tvContent1.setText(Utils.handlePowerUnitSimpleReport(province.getTotalCapacity(),1));
        viewHolder.tvContent2.setText(Utils.handlePowerUnitSimpleReport(province.getEffectiveCapacity(),1));
        viewHolder.tvContent3.setText(Utils.handlePowerUnitSimpleReport(province.getDayPower(),2));
        viewHolder.tvContent4.setText(Utils.handlePowerUnitSimpleReport(province.getDayPerPowerRatio(),3));
        viewHolder.tvContent5.setText(Utils.handlePowerUnitSimpleReport(province.getMonthPower(),2));
        viewHolder.tvContent6.setText(Utils.handlePowerUnitSimpleReport(province.getMonthPerPowerRatio(),3));
        viewHolder.tvContent7.setText(Utils.handlePowerUnitSimpleReport(province.getYearPower(),2));
        viewHolder.tvContent8.setText(Utils.handlePowerUnitSimpleReport(province.getYearPerPowerRatio(),3));
        return view;
    }
    
    /** 展示省级报表的控件信息 */
    public class ViewHolder
    {
        TextView tvLeftTitle;
        
        TextView tvContent1;
        
        TextView tvContent2;
        
        TextView tvContent3;
        
        TextView tvContent4;
        
        TextView tvContent5;
        
        TextView tvContent6;
        
        TextView tvContent7;
        
        TextView tvContent8;
    }
}
