/*
 * Shows a pop-up list of plant workers, writes the tapped worker's name into an EditText owned by
 * the caller, then closes. Callers must construct it, call setData, then show it. The dialog's
 * onCreate runs on first show and attaches whatever adapter setData built, so without setData the
 * list has no adapter. The adapter highlights the row whose name equals the name given to setData,
 * and a tap highlights the tapped row before dismissing.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

/**
 * <用户列表类>
 * 
 */
public class UserListDialog extends Dialog
{
    private static final String TAG = "UserListDialog";
    
    private Context mContext = null;
    
    private TextView mTitleTextView = null;
    
    private ListView mListView = null;

    private UserListAdapter mUserListAdapter;
    
    private String mTitle;

    /**
     * Name to mark as selected. It is compared with each worker's getmName using equals.
     */
    private String mSelcetName;

    /**
     * The caller's field that receives the chosen name; the dialog writes to it but does not own
     * it.
     */
    private EditText mEdt;
    
    public UserListDialog(Context context, String title, EditText maintainUser)
    {
        super(context);
        mContext = context;
        mTitle = title;
        mEdt = maintainUser;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since the window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_list);
        
        mTitleTextView = (TextView)findViewById(R.id.tv_userlist_title);
        mTitleTextView.setText(mTitle);
        
        mListView = (ListView)findViewById(R.id.lv_user_list);
        // Takes the adapter built by setData. Calling setData after onCreate would not reach this
        // list.
        mListView.setAdapter(mUserListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // When a preselected name exists, the tapped row's holder is reset to the
                // unselected look before it is marked selected below.
                if (!TextUtils.isEmpty(mSelcetName)) {
                    ViewHolder cancelHolder = (ViewHolder) view.getTag();
                    cancelHolder.seletctedImg.setVisibility(View.INVISIBLE);
                    cancelHolder.name.setTextColor(mContext.getResources().getColor(
                            R.color.textview_text_ticketmgr_search_item));
                }

                ViewHolder viewHolder = (ViewHolder) view.getTag();
                viewHolder.seletctedImg.setVisibility(View.VISIBLE);
                viewHolder.name.setTextColor(mContext.getResources().getColor(
                        R.color.radio_checked));

                // getItemAtPosition returns the adapter's getItem, which is the PlantWorker at
                // that index.
                PlantWorker worker = (PlantWorker) mListView.getItemAtPosition(position);
                mEdt.setText(worker.getmName());

                dismiss();
            }

        });
        
    }
    
    /**
     * <设置维护人员信息List>
     * @param userList, selectedName
     * @return void
     */
    public void setData(List<PlantWorker> userList, String selectedName)
    {
        // Stores the name and builds a new adapter that keeps a reference to userList rather than
        // a copy, so later changes to that list show in the rows.
        mSelcetName = selectedName;
        mUserListAdapter = new UserListAdapter(mContext, userList);
    }
    
    /**
     * Adapter over the worker list, whose positions map directly to list indices.
     */
    private class UserListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private Context mContext;
        private List<PlantWorker> mList;
        
        public UserListAdapter(Context context, List<PlantWorker> list)
        {
            super();
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount()
        {
            return mList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // The row id is the position itself, so ids shift if the list changes.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            // Recycled rows reuse the ViewHolder stored in their tag, avoiding repeated
            // findViewById; new rows are inflated and tagged once.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.user_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView)convertView.findViewById(R.id.tv_user);
                viewHolder.seletctedImg = (ImageView)convertView.findViewById(R.id.iv_seletctedImg);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            
            String str = mList.get(position).getmName();
            viewHolder.name.setText(str);
            
            // Both branches set visibility and color explicitly, because a recycled row may still
            // show the previous row's highlight.
            if (str.equals(mSelcetName)) {
                viewHolder.seletctedImg.setVisibility(View.VISIBLE);
                viewHolder.name.setTextColor(mContext.getResources().getColor(
                        R.color.radio_checked));
            } else {
                viewHolder.seletctedImg.setVisibility(View.INVISIBLE);
                viewHolder.name.setTextColor(mContext.getResources().getColor(
                        R.color.textview_text_ticketmgr_search_item));
            }
            // Logs once for each row bound, with the current time in milliseconds.
            Log.d(TAG, "获取人员列表并显示dialog，当前时间："+System.currentTimeMillis());
            return convertView;
        }
        
    }
    
    /**
     * Cached child views of one row. They are stored as the row's tag and read back both in
     * getView and in the click handler.
     */
    private static class ViewHolder
    {
        TextView name;
        ImageView seletctedImg;
    }
}
