/*
 * Shows a titleless dialog that lists PickerBean names and marks the row whose name equals a
 * preselected name with a visible check icon and a highlight colour. Callers build it with a title
 * and a TextView, call setData with the list and the current name, and then show it. onCreate
 * inflates the layout and attaches the adapter that setData built. Row clicks go to a
 * PickerItemClickListener, which receives this dialog.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.defect.bean.PickerBean;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

public class PickerDialog extends Dialog
{
    private static final String TAG = "PickerDialog";

    /**
     * Created lazily by setData and reused on later calls. onCreate attaches whatever is here, so
     * setData must run before the first show; otherwise the ListView gets a null adapter and shows
     * no rows.
     */
    private UserListAdapter mUserListAdapter;

    private String mTitle;

    private TextView mTitleTextView;

    ListView mListView;

    Context mContext;

    TextView mTextView;// 当前按钮

    /**
     * Compared with equals against each row's name in getView. A null value matches no row, so no
     * row is marked.
     */
    String mSelcetName;// 前方选中参与人名字

    public PickerDialog(Context context, String title, TextView button)
    {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        this.mTextView = button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_list);
        this.mTitleTextView = (TextView)findViewById(R.id.tv_userlist_title);
        this.mTitleTextView.setText(this.mTitle);
        mListView = (ListView)findViewById(R.id.lv_user_list);
        mListView.setAdapter(mUserListAdapter);

        mListView.setOnItemClickListener(new PickerItemClickListener(this));
    }

    public void setData(List<PickerBean> list, String name)
    {
        mSelcetName = name;
        // Reusing the adapter means a later setData, even after the dialog exists, refreshes the
        // visible list through notifyDataSetChanged without attaching a new adapter.
        if (mUserListAdapter == null)
        {
            mUserListAdapter = new UserListAdapter(mContext);
        }
        mUserListAdapter.setItems(list);
    }

    private class UserListAdapter extends BaseAdapter
    {
        private List<PickerBean> items;

        private Context context;

        private LayoutInflater inflater;

        public UserListAdapter(Context context)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public void setItems(List<PickerBean> items)
        {
            // The list is kept by reference, not copied. It must be non-null, because getCount and
            // getView read it directly.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return this.items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row position doubles as the id, so an id matches the same record only while the
            // list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ItemViewHolder itemViewHolder = null;
            // A new row is inflated once and its two views are cached in the tag. A recycled row
            // reuses that holder, so findViewById runs only for new rows.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.user_list_item, null);
                itemViewHolder = new ItemViewHolder();
                itemViewHolder.nameText = (TextView)convertView.findViewById(R.id.tv_user);
                itemViewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_seletctedImg);
                convertView.setTag(itemViewHolder);
            }
            else
            {
                itemViewHolder = (ItemViewHolder)convertView.getTag();
            }
            String name = items.get(position).getName();// 设置文本信息
            itemViewHolder.nameText.setText(name);
            // Both branches set the visibility and the colour, because a recycled row can still
            // carry the previous row's marked state. Example: with rows A and B and the selected
            // name B, only row 1 shows the icon and the checked colour.
            if (name.equals(mSelcetName))
            {
                itemViewHolder.checkIcon.setVisibility(View.VISIBLE);
                itemViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.radio_checked));
            }
            else
            {
                itemViewHolder.checkIcon.setVisibility(View.INVISIBLE);
                itemViewHolder.nameText.setTextColor(context.getResources().getColor(
                    R.color.textview_text_ticketmgr_search_item));
            }

            Log.d(TAG, "获取列表并显示dialog，当前时间：" + System.currentTimeMillis());
            return convertView;
        }
    }

    static class ItemViewHolder
    {
        TextView nameText;

        ImageView checkIcon;
    }

}
