/*
 * Presents a search panel that passes its choice back to the caller through setResult and does no
 * searching itself. The caller's TICKETMGR_TYPE extra decides which of the to-do and done options
 * is highlighted when the panel opens. Tapping either option returns that type at once. Tapping
 * the search icon returns the typed text under a key chosen by the spinner entry, together with
 * the current type. Every exit goes through doFinish with result code 0, and pausing cancels all
 * tasks of the shared Elec2TypeTicketMgrImpl.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.io.Serializable;

public class TicketmgrSearchActivity extends Activity implements View.OnClickListener{
    
    private static final String TAG = "TicketmgrSearchActivity";
    /**
     * Every result is sent with this code, whichever path closed the screen, so callers tell the
     * paths apart by the extras. 0 is the same value as Activity.RESULT_CANCELED, which a back
     * press also gives.
     */
    private static final int RESULT_CODE = 0;
    private Context mContext;
    
    /**待处理*/
    private TextView mTodoText;
    private ImageView mTodoImg;
    private LinearLayout mTodoLayout;
    
    /** 已处理*/
    private TextView mDoneText;
    private ImageView mDoneImg;
    private LinearLayout mDoneLayout;
    
    /**电子工单查询*/
    private ImageView mTicketSearch;
    private EditText mTicketSearchEditText;
    
    /**Spinner*/
    private Spinner mSearchOptionSelsect;
    private String[] mSearchOptions;
    
    /**
     * Current list type. onCreate sets it from the incoming extra, the option taps change it, and
     * a search copies it into the result.
     */
    private TicketmgrType mTicketmgrType;
    /**
     * The spinner labels are kept as fields so onClick can match the selected item by string
     * equality.
     */
    private String mProcDefNameQueryInfo;
    private String mTaskNameQueryInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ticketmgr_search);
        
        mContext = this;
        //初始化待处理
        mTodoLayout = (LinearLayout)findViewById(R.id.llyt_todo);
        mTodoLayout.setOnClickListener(this);
        mTodoImg = (ImageView)findViewById(R.id.iv_todoSeletctedImg);
        mTodoText = (TextView)findViewById(R.id.tv_todo);
        
        //初始化已处理
        mDoneLayout = (LinearLayout)findViewById(R.id.ll_done);
        mDoneLayout.setOnClickListener(this);
        mDoneImg = (ImageView)findViewById(R.id.iv_doneSeletctedImg);
        mDoneText = (TextView)findViewById(R.id.tv_done);
        
        //初始化查询信息项Spinner
        mSearchOptionSelsect = (Spinner)findViewById(R.id.spinner_search_option);
        
        //初始化查询电子票
        mTicketSearchEditText = (EditText)findViewById(R.id.et_ticket_search);
        mTicketSearch = (ImageView)findViewById(R.id.iv_ticket_search);
        //初始化Spinner数据
        initSearchOptionData();
        
        mTicketSearch.setOnClickListener(this);
        
        Intent intent = getIntent();
        Serializable obj = intent.getSerializableExtra("TICKETMGR_TYPE");
        switch ((TicketmgrType)obj) {
         
         //待处理
         case TODO:
             // The selected option shows its check image and uses the checked color, while the
             // other option is hidden and greyed; onClick repeats this same styling.
             mTicketmgrType = TicketmgrType.TODO;
             mTodoImg.setVisibility(View.VISIBLE);
             mTodoText.setTextColor(getResources().getColor(R.color.radio_checked));
             mDoneImg.setVisibility(View.INVISIBLE);
             mDoneText.setTextColor(getResources().getColor(R.color.textview_text_ticketmgr_search_item));
             break;
         
         //已处理   
         case DONE:
             mTicketmgrType = TicketmgrType.DONE;
             mDoneImg.setVisibility(View.VISIBLE);
             mDoneText.setTextColor(getResources().getColor(R.color.radio_checked));
             mTodoImg.setVisibility(View.INVISIBLE);
             mTodoText.setTextColor(getResources().getColor(R.color.textview_text_ticketmgr_search_item));
             break;
    
         default:
             break;
        }
    }
    
    /**
     * 初始化查询信息项Spinner数据
     */
    private void initSearchOptionData(){
        Resources resources = getResources();
        // These labels fill the spinner and are compared with its selection in onClick. Their
        // order sets the default, because the first label starts out selected.
        mProcDefNameQueryInfo = resources.getString(R.string.procDefNameQueryInfo);
        mTaskNameQueryInfo = resources.getString(R.string.taskNameQueryInfo);
        
        mSearchOptions = new String[]{mProcDefNameQueryInfo,mTaskNameQueryInfo};
        
        //设置Spinner可用内容列表
        ArrayAdapter<String> searchOptionspinner_adapter = 
                new ArrayAdapter<String>(mContext, R.layout.ticketmgr_spinner_item, mSearchOptions); 
        
        //设置Spinner下拉样式
        searchOptionspinner_adapter.setDropDownViewResource(R.layout.ticketmgr_spinner_dropdown_item);
        
        //绑定数据
        mSearchOptionSelsect.setAdapter(searchOptionspinner_adapter);
        
    }

    /**
     * The result is set before finishing so that the caller receives the intent.
     */
    private void doFinish(final Intent intent) {
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onClick(View view) {

        // A fresh result intent is built for each click, so only the extras added on the chosen
        // path reach the caller.
        Intent intent = new Intent();
        
        switch (view.getId()) {
         
         //待处理
         case R.id.llyt_todo:
             // The highlight is updated, then the screen closes at once and returns only the
             // chosen type.
             mTicketmgrType = TicketmgrType.TODO;
             mTodoImg.setVisibility(View.VISIBLE);
             mTodoText.setTextColor(getResources().getColor(R.color.radio_checked));
             mDoneImg.setVisibility(View.INVISIBLE);
             mDoneText.setTextColor(getResources().getColor(R.color.textview_text_ticketmgr_search_item));
             
             intent.putExtra("TICKETMGR_TYPE",TicketmgrType.TODO);
             doFinish(intent);
             break;
         
         //已处理    
         case R.id.ll_done:
             mTicketmgrType = TicketmgrType.DONE;
             mDoneImg.setVisibility(View.VISIBLE);
             mDoneText.setTextColor(getResources().getColor(R.color.radio_checked));
             mTodoImg.setVisibility(View.INVISIBLE);
             mTodoText.setTextColor(getResources().getColor(R.color.textview_text_ticketmgr_search_item));
             
             intent.putExtra("TICKETMGR_TYPE", TicketmgrType.DONE);
             doFinish(intent);
             break;
             
         //查询电子工单
         case R.id.iv_ticket_search:
             
             //获取搜索普通字符串
             String searchStr = mTicketSearchEditText.getText().toString();
             
             // An empty query returns without finishing, so the panel stays open and nothing is
             // sent back.
             if (TextUtils.isEmpty(searchStr)) {
                 return;
             }
             
             Log.i(TAG, "search for: "+ searchStr);
             
             // Starts empty so that, with no selection, it matches neither label and the text is
             // returned under no key.
             String selectedItem = "";
             if (null != mSearchOptionSelsect.getSelectedItem()) {
                 selectedItem = mSearchOptionSelsect.getSelectedItem().toString();
             }
             
             // At most one query key is set: procDefNameQueryInfo for the first spinner entry and
             // taskNameQueryInfo for the second. For example, choosing the second entry and typing
             // a name returns that name under taskNameQueryInfo.
             if (mProcDefNameQueryInfo.equals(selectedItem)) {
                 intent.putExtra("procDefNameQueryInfo", searchStr);
             } else if (mTaskNameQueryInfo.equals(selectedItem)) {
                 intent.putExtra("taskNameQueryInfo", searchStr);
             }
             
             // If mTicketmgrType is ALL or UNDEFINED, no type extra is added to the result.
             if (TicketmgrType.TODO.equals(mTicketmgrType)) {
                 intent.putExtra("TICKETMGR_TYPE",TicketmgrType.TODO);
             } else if (TicketmgrType.DONE.equals(mTicketmgrType)) {
                 intent.putExtra("TICKETMGR_TYPE", TicketmgrType.DONE);
             }
             
             doFinish(intent);
             break;
             
         default:
             break;
        }
    }
    
    /**
     * Cancels every task of the shared manager on pause, as TicketmgrMainActivity does.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        
        //取消所有任务
        Elec2TypeTicketMgrImpl.getInstance().cancelAllTask();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
    } 
}
