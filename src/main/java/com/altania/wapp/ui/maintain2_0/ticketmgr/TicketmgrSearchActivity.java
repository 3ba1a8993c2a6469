/*
 * Lets the user switch between the to-do and done ticket lists or run a keyword search, and hands
 * the choice back to the calling activity as a result intent before finishing. onCreate reads the
 * starting TicketmgrType from the launching intent and highlights the matching tab. onClick then
 * either reports a tab change at once or, for the search button, packs the typed text under a key
 * chosen by the spinner option, together with the current type. initSearchOptionData must run
 * before any search click, because onClick compares the spinner selection against the two strings
 * it loads. Each pause also cancels the shared ticket manager's tasks.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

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

public class TicketmgrSearchActivity extends Activity implements View.OnClickListener
{
    private static final String TAG = "TicketmgrSearchActivity";
    
    private Context mContext = null;
    private LinearLayout mTodoLayout = null;
    private ImageView mTodoImg = null;
    private TextView mTodoText = null;
    private LinearLayout mDoneLayout = null;
    private ImageView mDoneImg = null;
    private TextView mDoneText = null;
    /**
     * The current tab. It starts from the launching intent and tab clicks change it, but it stays
     * null if the intent carried ALL or UNDEFINED.
     */
    private TicketmgrType mTicketmgrType = null;
    /**
     * Result code passed to setResult on every return. 0 is the value of Activity.RESULT_CANCELED,
     * so callers must read the returned extras rather than test for RESULT_OK.
     */
    private static final int RESULT_CODE = 0;
    
    /**
     * Spinner labels in display order: index 0 searches by process definition name and index 1 by
     * task name.
     */
    private String[] mSearchOptions;
    private Spinner mSearchOptionSelsect = null;
    private EditText mTicketSearchEditText = null;
    private ImageView mTicketSearch = null;
    
    /**
     * Localized labels are kept so onClick can map the selected spinner text back to an extra key.
     */
    private String mProcDefNameQueryInfo;
    private String mTaskNameQueryInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to be called before setContentView, or the framework throws
        // when the feature is requested.
        setContentView(R.layout.ticketmgr_search);
        mContext = this;
        
        // 待办layout
        mTodoLayout = (LinearLayout)findViewById(R.id.llyt_todo);
        mTodoLayout.setOnClickListener(this);
        mTodoImg = (ImageView)findViewById(R.id.iv_todoSeletctedImg);
        mTodoText = (TextView)findViewById(R.id.tv_todo);
        
        // 已办layout
        mDoneLayout = (LinearLayout)findViewById(R.id.ll_done);
        mDoneLayout.setOnClickListener(this);
        mDoneImg = (ImageView)findViewById(R.id.iv_doneSeletctedImg);
        mDoneText = (TextView)findViewById(R.id.tv_done);
        
        // 搜索选项 spinner
        mSearchOptionSelsect = (Spinner)findViewById(R.id.spinner_search_option);
        // 编辑搜索选项
        mTicketSearchEditText = (EditText) findViewById(R.id.et_ticket_search);
        // 搜索按钮
        mTicketSearch = (ImageView) findViewById(R.id.iv_ticket_search);
        
        // Must run after the spinner has been found, since it attaches its adapter to
        // mSearchOptionSelsect.
        initSearchOptionData();
        
        // button的响应监听器
        mTicketSearch.setOnClickListener(this);
        
        Intent getIntent = getIntent();
        // The caller must supply TICKETMGR_TYPE, because switching on a null enum throws
        // NullPointerException. ALL or UNDEFINED fall to default, which leaves no tab highlighted
        // and mTicketmgrType null.
        TicketmgrType ticketmgrType = (TicketmgrType)getIntent.getSerializableExtra("TICKETMGR_TYPE");
        switch (ticketmgrType)
        {
            case TODO:
                mTicketmgrType = TicketmgrType.TODO;
                mTodoImg.setVisibility(View.VISIBLE);
                mTodoText.setTextColor(getResources().getColor(
                        R.color.radio_checked));
                mDoneImg.setVisibility(View.INVISIBLE);
                mDoneText.setTextColor(getResources().getColor(
                        R.color.textview_text_ticketmgr_search_item));
                break;
            
            case DONE:
                mTicketmgrType = TicketmgrType.DONE;
                mDoneImg.setVisibility(View.VISIBLE);
                mDoneText.setTextColor(getResources().getColor(
                        R.color.radio_checked));
                mTodoImg.setVisibility(View.INVISIBLE);
                mTodoText.setTextColor(getResources().getColor(
                        R.color.textview_text_ticketmgr_search_item));
                break;
            default:
                
                break;
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
    }
    
    /**
     * <获取搜索选项数据>
     * @return void
     */
    private void initSearchOptionData()
    {
        Resources resources = getResources();

        mProcDefNameQueryInfo = resources.getString(R.string.procDefNameQueryInfo);
        mTaskNameQueryInfo = resources.getString(R.string.taskNameQueryInfo);

        mSearchOptions = new String[]{mProcDefNameQueryInfo, mTaskNameQueryInfo};
        // 设置Spinner和Adapter的关联
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.ticketmgr_spinner_item, mSearchOptions);
        
        adapter.setDropDownViewResource(R.layout.ticketmgr_spinner_dropdown_item);
        
        mSearchOptionSelsect.setAdapter(adapter);

    }
    
    /**
     * <结束当前Activity>
     * @param intent
     * @return void
     */
    private void doFinish(Intent intent)
    {
        // The result only reaches a caller that started this activity for a result, and it is
        // delivered once finish completes.
        this.setResult(RESULT_CODE, intent);
        finish();
    }
    
    /**
     * OnClick Listener接口实现
     */
    @Override
    public void onClick(View view)
    {
        // A fresh intent is built for each click, and only the branch taken fills it.
        Intent intent = new Intent();
        switch (view.getId())
        {
            // Tab clicks update the highlight and return at once with only the type, carrying no
            // search text.
            case R.id.llyt_todo:
                mTicketmgrType = TicketmgrType.TODO;
                mTodoImg.setVisibility(View.VISIBLE);
                mTodoText.setTextColor(getResources().getColor(
                        R.color.radio_checked));
                mDoneImg.setVisibility(View.INVISIBLE);
                mDoneText.setTextColor(getResources().getColor(
                        R.color.textview_text_ticketmgr_search_item));
                intent.putExtra("TICKETMGR_TYPE", TicketmgrType.TODO);
                doFinish(intent);
                break;
            
            case R.id.ll_done:
                mTicketmgrType = TicketmgrType.DONE;
                mDoneImg.setVisibility(View.VISIBLE);
                mDoneText.setTextColor(getResources().getColor(
                        R.color.radio_checked));
                mTodoImg.setVisibility(View.INVISIBLE);
                mTodoText.setTextColor(getResources().getColor(
                        R.color.textview_text_ticketmgr_search_item));
                intent.putExtra("TICKETMGR_TYPE", TicketmgrType.DONE);
                doFinish(intent);
                break;
                
            case R.id.iv_ticket_search:
                String searchStr = mTicketSearchEditText.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so an empty field keeps
                // the user on this screen. A string of spaces still passes and is sent.
                if (TextUtils.isEmpty(searchStr))
                {
                    return;
                }
                Log.i(TAG, "search for: " + searchStr);

                // Defaults to empty, so a missing selection matches neither label below and no
                // query extra is added.
                String selectedOption = "";
                Object itemSelected = mSearchOptionSelsect.getSelectedItem();
                if (null != itemSelected)
                {
                    selectedOption = itemSelected.toString();
                }

                // The spinner text picks the extra key. For example, with the first option
                // selected and "pump" typed, the intent carries procDefNameQueryInfo = "pump".
                if (mProcDefNameQueryInfo.equals(selectedOption))
                {
                    intent.putExtra("procDefNameQueryInfo", searchStr);
                }
                else if (mTaskNameQueryInfo.equals(selectedOption))
                {
                    intent.putExtra("taskNameQueryInfo", searchStr);
                }

                // The type is sent back alongside the query. When mTicketmgrType is null, ALL or
                // UNDEFINED, no TICKETMGR_TYPE extra is sent.
                if (TicketmgrType.TODO.equals(mTicketmgrType))
                {
                    intent.putExtra("TICKETMGR_TYPE", TicketmgrType.TODO);
                }
                else if (TicketmgrType.DONE.equals(mTicketmgrType))
                {
                    intent.putExtra("TICKETMGR_TYPE", TicketmgrType.DONE);
                }
                doFinish(intent);
                break;
                
            default:
                break;
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Runs on every pause, including when doFinish closes this screen, so the shared manager's
        // tasks are cancelled whenever the screen leaves the foreground.
        Utils.umengOnPause(this);
        // 取消所有任务
        Elec2TypeTicketMgrImpl.getInstance().cancelAllTask();
    }
    
}
