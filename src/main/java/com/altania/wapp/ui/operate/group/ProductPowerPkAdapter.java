/*
 * Turns ProductPowerPk rows into list items showing a rank badge for the top three, the domain
 * name, installed capacity, generated energy, radiation, and a progress bar scaled to a shared
 * maximum. The activity passes the full row list and that maximum through setData. Name taps are
 * sent back through OnNameClickListener, which the activity uses to drill down.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.ProductPowerPkBean;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductPowerPkAdapter extends BaseAdapter {
    /**
     * Stays null until the first setData, and getCount reports 0 until then.
     */
    private List<ProductPowerPkBean.ProductPowerPk> mProductPowerPkList;
    private float maxProgress;
    private Context mContext;
    private OnNameClickListener mOnNameClickListener;

    public ProductPowerPkAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the rows into the adapter's own list and then redraws. Later changes to the caller's
     * list appear only after the next setData.
     */
    public void setData(List<ProductPowerPkBean.ProductPowerPk> data, float max) {
        if (this.mProductPowerPkList == null) {
            this.mProductPowerPkList = new ArrayList<ProductPowerPkBean.ProductPowerPk>();
        }

        mProductPowerPkList.clear();
        mProductPowerPkList.addAll(data);
        maxProgress = max;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProductPowerPkList == null ? 0 : mProductPowerPkList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductPowerPkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new ViewHolder();
            String language = Utils.getConfigLanguge(mContext);
            // The row layout is chosen from the configured language only when a row is inflated;
            // recycled rows keep the layout they were built with.
            if (language.endsWith("en")) {
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_product_power_pk_en, null, false);
            } else if (language.endsWith("ja")) {
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_product_power_pk_ja, null, false);
            } else {
                rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_product_power_pk, null, false);
            }
            holder.hrPk = (HorizontalProgressPK) rowView.findViewById(R.id.hr_pk);
            holder.tvName = (TextView) rowView.findViewById(R.id.tv_pk_domain_name);
            holder.tvInstallCapacity = (TextView) rowView.findViewById(R.id.tv_pk_install_capacity);
            holder.tvProductPower = (TextView) rowView.findViewById(R.id.tv_pk_product_power);
            holder.tvRadiation = (TextView) rowView.findViewById(R.id.tv_pk_radiation);
            holder.ivPkTag = (ImageView) rowView.findViewById(R.id.iv_pk_tag);
            holder.tvProductPowerUnit=(TextView)rowView.findViewById(R.id.tv_pk_product_power_unit);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        // Visibility is restored first because a recycled row may have hidden its badge. Positions
        // 0 to 2 get the first, second and third badges, and every other row hides it.
        holder.ivPkTag.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.ivPkTag.setImageResource(R.drawable.group_pk_one);
        } else if (position == 1) {
            holder.ivPkTag.setImageResource(R.drawable.group_pk_two);
        } else if (position == 2) {
            holder.ivPkTag.setImageResource(R.drawable.group_pk_three);
        } else {
            holder.ivPkTag.setVisibility(View.GONE);
        }
        final ProductPowerPkBean.ProductPowerPk productPowerPk = mProductPowerPkList.get(position);
        // Both branches set the colour and the paint flags, so a recycled row does not keep the
        // previous row's link style.
        if (productPowerPk.getIsCanClick() == 1) {//表示可以点击
            holder.tvName.setTextColor(Color.parseColor("#1c96de"));
            holder.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        } else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvName.getPaint().setFlags(0);//取消下划线
        }
        holder.tvName.setText(productPowerPk.getDomainName());
        // A new listener is made on each bind and holds this row's item, so a recycled view
        // reports the item it now shows.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnNameClickListener != null) {
                    mOnNameClickListener.onNameClick(productPowerPk);
                }
            }
        });
        // The capacity formatter returns a value at index 0 and a unit at index 1, which are
        // joined with a space.
        String[] carbonDioxideStr = Utils.handlePowerUnit2(productPowerPk.getInstalledCapacity());


        // Product power is split into a number and a unit, with kWh given as the base unit; the
        // two parts fill separate views.
        String[] radiationIntensity=  NumberFormatPresident.format2(productPowerPk.getProductPower(), "###.00", "kWh");
        holder.tvInstallCapacity.setText(carbonDioxideStr[0] + " " + carbonDioxideStr[1]);
        String rad=NumberFormatPresident.numberFormat(productPowerPk.getRadiationIntensity(), "###.00");
        // numberFormat gives "N/A" for a value it cannot format, and a dash is shown then;
        // otherwise MJ/m² is appended to the number.
        if(rad.equals("N/A")){
            holder.tvRadiation.setText("—");
        }else {
            holder.tvRadiation.setText(rad+"MJ/m\u00B2");
        }

        holder.tvProductPower.setText(radiationIntensity[0]);
        holder.tvProductPowerUnit.setText(radiationIntensity[1]);
        // Every bar uses the same standard, the maximum from setData, so bar lengths compare each
        // row with the top entry.
        holder.hrPk.setStandard(maxProgress);
        holder.hrPk.setProgress(productPowerPk.getPreProductPowerMW());
        holder.hrPk.setProgressColor(mContext.getResources().getColor(R.color.higher_average));

        return rowView;
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvInstallCapacity;
        TextView tvProductPower;
        TextView tvRadiation;
        HorizontalProgressPK hrPk;
        ImageView ivPkTag;
        TextView tvProductPowerUnit;

    }


    public void setOnNameClickListener(OnNameClickListener listener) {
        this.mOnNameClickListener = listener;
    }

    public interface OnNameClickListener {
        void onNameClick(ProductPowerPkBean.ProductPowerPk productPowerPk);
    }
}
