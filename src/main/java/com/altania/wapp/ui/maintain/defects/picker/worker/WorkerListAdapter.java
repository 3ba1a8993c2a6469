/*
 * Binds a list of plant workers to rows showing name, registration site, post and a qualification
 * button, and checks at most the rows matching the selection. The activity supplies the list and
 * the selection keys through setData, which replaces the data and triggers a redraw. Each getView
 * inflates or reuses a row, keeps its child views in a ViewHolder tag and fills it via
 * initializeViews. Tapping an enabled qualification button calls back into the owning activity to
 * show a popup.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;

import java.util.List;

public class WorkerListAdapter extends BaseAdapter
{
    /**
     * Typed as the concrete activity, not Context, because row clicks call its
     * showQualPopupWindow.
     */
    private WorkerPickerActivity context;
    private LayoutInflater layoutInflater;
    private String selectUserName;
    /**
     * Compared against each worker's getmName(); it is filled from the menterpriseId argument of
     * setData.
     */
    private String mSelectName;
    private String mUserregistesite;
    private List<PlantWorker> list;

    public WorkerListAdapter(WorkerPickerActivity context)
    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * This overload leaves mUserregistesite untouched; while that field is still null, the
     * selection test in initializeViews fails and no row is checked.
     */
    public void setData(List<PlantWorker> mList, String menterpriseId, String muserName)
    {
        this.list = mList;
        mSelectName = menterpriseId;
        selectUserName = muserName;
        notifyDataSetChanged();
    }

    public void setData(List<PlantWorker> mList, String menterpriseId, String muserName, String muserregistesite)
    {
        this.list = mList;
        mSelectName = menterpriseId;
        selectUserName = muserName;
        mUserregistesite = muserregistesite;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Zero before setData has run, so the list view can be attached before any data arrives.
        return null == list ? 0 : list.size();
    }

    @Override
    public PlantWorker getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == convertView)
        {
            // Only new rows are inflated; recycled rows keep their ViewHolder in the tag, so
            // findViewById runs once per row view.
            convertView = layoutInflater.inflate(R.layout.user_list_item_new, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(final PlantWorker object, ViewHolder holder)
    {
        String qual = object.getQual();
        // A non-empty qual is a comma-separated list that enables the blue button; its click
        // splits the list and passes the parts and the worker name to the activity. For example,
        // "a.jpg,b.jpg" gives two entries, which the activity appends to a base URL.
        if (!qual.equals(""))
        {
            holder.btShowUserQualification.setBackground(context.getResources().getDrawable(
                    R.drawable.chamfering_button_shape_blue));
            holder.btShowUserQualification.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String[] split = object.getQual().split(",");
                    context.showQualPopupWindow(split, v, object.getmName());
                }
            });
        }
        else
        {
            holder.btShowUserQualification.setBackground(context.getResources().getDrawable(
                    R.drawable.chamfering_button_shape_gray));
            holder.btShowUserQualification.setClickable(false);
        }
        holder.tvUserType.setText(object.getmUserregistesite());
        holder.tvUserName.setText(object.getmName());
        holder.tvUserPosition.setText(TextUtils.isEmpty(object.getPost()) ? ""
                : object.getPost());
        // 判断选中状态
        if (null != mSelectName && object.getmName().equals(mSelectName) && null != selectUserName
                && object.getmUserName().equals(selectUserName) && null != mUserregistesite
                && mUserregistesite.equals(object.getmUserregistesite()))
        {
            holder.rbtSelected.setChecked(true);
        }
        else
        {
            holder.rbtSelected.setChecked(false);
        }
    }

    /**
     * Caches one row's child views; it is built once per inflated row and stored as the view's
     * tag.
     */
    protected class ViewHolder
    {
        private TextView tvUserName;
        private RadioButton rbtSelected;
        private ImageView ivUserPosition;
        private TextView tvUserPosition;
        private Button btShowUserQualification;
        private TextView tvUserType;

        public ViewHolder(View view)
        {
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            rbtSelected = (RadioButton) view.findViewById(R.id.rbt_selected);
            ivUserPosition = (ImageView) view.findViewById(R.id.iv_user_position);
            tvUserPosition = (TextView) view.findViewById(R.id.tv_user_position);
            btShowUserQualification = (Button) view.findViewById(R.id.bt_show_user_qualification);
            tvUserType = (TextView) view.findViewById(R.id.tv_user_type);
        }
    }

}
