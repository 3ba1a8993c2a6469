/*
 * Shows a titled dialog that lists plant workers and reports the one tapped to its caller. setData
 * must be called before the dialog is first shown, because onCreate hands the adapter built there
 * to the list; setData also records which name to highlight. Tapping a row styles it as selected,
 * writes the worker's name into the caller's TextView, passes the name and user id to the
 * OnSelectListener if one is set, and then dismisses the dialog.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

/**
 * 选择人员的人员列表弹框
 */
public class UserListDialog extends Dialog {
    
    private static final String TAG = "UserListDialog";
    
    Context mContext;
    
    private String mTitle;
    
    private TextView mTitleTextView;
    
    ListView mListView;
    
    private UserListAdapter mUserListAdapter;
    
    /**
     * Name of the chosen worker; the adapter draws any row whose name equals it as selected. Only
     * setData sets it.
     */
    String mSelcetName;
    
    /**输入人单行编辑框*/
    TextView mEdt;
    
    /**
     * Optional. If it is null, the callback is skipped but the TextView is still updated.
     */
    OnSelectListener listener = null;
    
    /**
     * 重写UserListDialog类的构造器
     * @param context 上下文
     * @param title 标题
     * @param textView 显示所选人员名称的文本框
     */
    public UserListDialog(Context context, String title, TextView textView) {
        // Only stores the arguments; the views are looked up later in onCreate, after
        // setContentView has run.
        super(context);
        mContext = context;
        mTitle = title;
        mEdt = textView;
    }
    
    public void setListener(OnSelectListener l) {
        listener = l;
    }
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView; the dialog then has no system title, and the layout's
        // own title view shows mTitle instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //把布局文件设置给对话框
        setContentView(R.layout.user_list);
        
        mTitleTextView = (TextView)findViewById(R.id.tv_userlist_title);
        mTitleTextView.setText(mTitle);
        
        mListView = (ListView)findViewById(R.id.lv_user_list);
        // Uses the adapter that setData built. If setData has not been called yet, this is null
        // and the list shows no rows.
        mListView.setAdapter(mUserListAdapter);
        
        //设置ListView的item点击监听 
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                //已有选中人员时先恢复未选中的显示样式
                if(!TextUtils.isEmpty(mSelcetName)){
                    ViewHolder UserHolder = (ViewHolder) view.getTag();
                    UserHolder.seletctedImg.setVisibility(View.INVISIBLE);
                    UserHolder.name.setTextColor(mContext.getResources().getColor(R.color.textview_text_ticketmgr_search_item));
                }
                
                //修改当前选择人员的显示样式
                ViewHolder UserHolder = (ViewHolder) view.getTag();
                // The tapped row's holder is taken from the view tag that getView set.
                UserHolder.seletctedImg.setVisibility(View.VISIBLE);
                UserHolder.name.setTextColor(mContext.getResources().getColor(R.color.radio_checked));
                
                // The worker is read by position from the adapter's list, so the name and id come
                // from the same data the row was drawn from.
                PlantWorker plantWorker = (PlantWorker) mListView.getItemAtPosition(position);
                mEdt.setText(plantWorker.getmName());
                
                if(null != listener){
                    listener.onSelect(plantWorker.getmName(),plantWorker.getmUserId());
                }
                
                UserListDialog.this.dismiss();
            }
        });
    }
    
    public void setData(List<PlantWorker> list,String name){
        // Each call builds a new adapter, and the list receives it in onCreate.
        mSelcetName = name;
        mUserListAdapter = new UserListAdapter(mContext,list);
    }
    
    private class UserListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        
        private List<PlantWorker> list;
        
        private Context mContext;
        
        public UserListAdapter(Context context,List<PlantWorker> aList){
            mContext = context;
            list = aList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows the list passed to setData, so that list must not be null.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The position also serves as the row id.
            return id;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder userHolder;
            
            // View recycling: a row is inflated and its holder stored as the tag only once, and
            // reused rows fetch the holder back.
            if (convertView == null) {
                
                convertView = inflater.inflate(R.layout.user_list_item, null);
                userHolder = new ViewHolder();
                userHolder.name = (TextView) convertView.findViewById(R.id.tv_user);
                userHolder.seletctedImg = (ImageView) convertView.findViewById(R.id.iv_seletctedImg);
                convertView.setTag(userHolder);
            } else {
                userHolder = (ViewHolder) convertView.getTag();
            }
            
            final String name = list.get(position).getmName();
            userHolder.name.setText(name);
            
            // Both branches set the image and the color, because a recycled row may still carry
            // the previous row's style. The row whose name equals mSelcetName gets the check image
            // and the checked color.
            if(name.equals(mSelcetName)){
                userHolder.seletctedImg.setVisibility(View.VISIBLE);
                userHolder.name.setTextColor(mContext.getResources().getColor(R.color.radio_checked));
            } else {
                userHolder.seletctedImg.setVisibility(View.INVISIBLE);
                userHolder.name.setTextColor(mContext.getResources().getColor(R.color.textview_text_ticketmgr_search_item));
            }
            
            Log.d(TAG, "获取人员列表并显示dialog，当前时间："+System.currentTimeMillis());
            return convertView;
        }
    }
    
    static class ViewHolder{
        TextView name;
        ImageView seletctedImg;
    }
    
    /**
     * Receives the selected worker's name as result and their user id as dataId.
     */
    public interface OnSelectListener {
        
        
        /**回调方法是注册回调函数的地方*/
        public void onSelect(String result,String dataId);
        
    }
}
