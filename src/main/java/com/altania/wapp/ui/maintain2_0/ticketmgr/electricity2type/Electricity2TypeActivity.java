/*
 * Shows one page at a time of the logged-in user's electricity-two-type tickets, as either a to-do
 * list or a done list. onResume resets to page 1, and doRefresh picks the to-do or done request by
 * mTicketmgrType. The ticket manager singleton reports back through mHandler, whose message codes
 * route each result to a parse method. That method replaces the list contents, rebinds the
 * adapter, records the shown page and sets which pull directions are allowed. Pulling down steps
 * back one page and pulling up advances one. Tapping a to-do item first asks the server for the
 * item's process type, and the reply picks which activity to open. The search screen returns
 * filters and a list type, which take effect in the refresh run by the next onResume.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessTypeRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.maintain2_0.ticketmgr.TicketmgrSearchActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.TicketmgrType;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

public class Electricity2TypeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final static String TAG = "Electricity2TypeActivity";

    /**
     * Request code for the search screen; onActivityResult only reads results that carry this
     * code.
     */
    private static final int REQUEST_CODE = 0;

    private Context mContext;

    private ImageView mBack;

    private TextView mTitle;

    private ImageView mSelect;

    private TicketmgrType mTicketmgrType = TicketmgrType.TODO; // 切换列表类型

    /**
     * Both query filters stay null until a search result sets them, and they are passed as-is to
     * every list request.
     */
    private String mProcDefNameQueryInfo = null; // 流程实例名称

    private String mTaskNameQueryInfo = null; // 任务名称

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private ListView mElec2TypeListView;

    private TextView mTextEmpty;

    private LinearLayout mListEmpty;

    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr;

    /**
     * The two backing lists are cleared and refilled on each result, so each holds only the page
     * now on screen.
     */
    private List<Elec2TypeTicketTodoObj> mElecTypeTodoList;

    private List<Elec2TypeTicketDoneObj> mElecTypeDoneList;

    private LocalData mLocalData;

    private ElectricityTypeTodoAdapter etTodoAdapter;

    private ElectricityTypeDoneAdapter etDoneAdapter;

    /**
     * The to-do item last tapped, kept because the process-type reply arrives later and
     * doProcessTypephase reads its keys then.
     */
    private Elec2TypeTicketTodoObj mTodoObj;

    /**
     * A reply with fewer items than this counts as the last page and disables pull-up loading.
     */
    private final static int PAGE_SIZE = 20;

    /**
     * The page being requested. It can run ahead of mShownPageNumber while a request is in flight,
     * and it is rolled back to that value when a request fails to start.
     */
    private int mCurrentPageNumber = 1;

    /**
     * Set only after a result has been displayed. It is the fallback page when a request cannot be
     * sent.
     */
    private int mShownPageNumber = 1; // 当前显示的页码

    private PtrClassicDefaultHeader mPtrClassicHeader;

    private PtrClassicDefaultFooter mPtrClassicFooter;

    private PtrClassicFrameLayout ptrFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ticketmgr_electricity_2_type);
        mContext = this;
        mBack = (ImageView)findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView)findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.todo_list));
        mListEmpty = (LinearLayout)findViewById(R.id.llyt_elec_2_type_empty);
        mElec2TypeListView = (ListView)findViewById(R.id.elec_2_type_list);
        mElec2TypeListView.setOnItemClickListener(this);
        mElec2TypeListView.setEmptyView(mListEmpty);

        ptrFrameLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_frame);
        // header
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        // footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // Pull handling decides whether the list can move and shifts the page number before
        // reloading. Both directions go through doRefresh, so they reload whichever list type is
        // current.
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
                // A pull-down only starts refreshing when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mElec2TypeListView, content);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View footer, View content) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mElec2TypeListView, content);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Moves to the next page; for example, page 2 becomes 3 and page 3 is then fetched
                // and shown in place of page 2.
                mCurrentPageNumber++;
                doRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down goes back one page but never below 1. Page 3 becomes 2, and page 1
                // stays 1 and is simply refetched.
                mCurrentPageNumber = mCurrentPageNumber == 1 ? 1 : mCurrentPageNumber - 1;
                doRefresh();
            }
        });
        mTextEmpty = (TextView)findViewById(R.id.tv_elec_2_type_empty);

        // The adapters are built on these same list instances, and setData later hands the same
        // lists back to them.
        mElecTypeTodoList = new ArrayList<Elec2TypeTicketTodoObj>();
        mElecTypeDoneList = new ArrayList<Elec2TypeTicketDoneObj>();
        mSelect = (ImageView)findViewById(R.id.iv_select);
        mSelect.setOnClickListener(this);

        mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();

        mLocalData = LocalData.getInstance();
        etTodoAdapter = new ElectricityTypeTodoAdapter(mContext, mElecTypeTodoList);
        etDoneAdapter = new ElectricityTypeDoneAdapter(mContext, mElecTypeDoneList);

        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Each return to the screen starts again from the first page, which also picks up any
        // filters or list type set by the search screen.
        mCurrentPageNumber = 1;
        try {
            // Showing the dialog can fail with BadTokenException when the window is no longer
            // valid. The error is logged and the refresh still runs.
            mCustomProgressDialogManager.show();
        } catch (WindowManager.BadTokenException ex) {
            Log.e(TAG, "BadTokenException: Activity is destroyed", ex);
        }
        doRefresh();
    }

    private void getElec2TypeTicketTodoObjList(String procDefNameQueryInfo, String taskNameQueryInfo) {
        // The search button stays disabled while a request is pending. It is re-enabled either in
        // the failure branch below or by the result parser.
        mSelect.setClickable(false);
        Log.d(TAG, "getElec2TypeTicketTodoList start:" + System.currentTimeMillis());
        String mAssignee = mLocalData.getLoginUserName();

        SvrVarietyLocalData varietyLocalData = SvrVarietyLocalData.getInstance();
        String url = varietyLocalData.getIP(AuthRightType.APP_TICKET_MAN);
        Log.i(TAG, "getElec2TypeTicketTodoList url=" + url + ", mAssignee=" + mAssignee + ", mProcDefNameQueryInfo="
            + procDefNameQueryInfo + ", mTaskNameQueryInfo=" + taskNameQueryInfo + ", mCurrentPageNumber="
            + mCurrentPageNumber + ", PAGE_SIZE=" + PAGE_SIZE);

        // Page number and page size go with the request; the last three arguments are passed as
        // null.
        Elec2TypeTicketTodoReq todoReq = new Elec2TypeTicketTodoReq(mAssignee, procDefNameQueryInfo, taskNameQueryInfo,
            mCurrentPageNumber, PAGE_SIZE, null, null, null);
        // A false return means no reply will come through mHandler, so the UI state has to be
        // restored here.
        boolean bool = mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, url, todoReq, null);
        if (!bool) {
            mSelect.setClickable(true);
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            mTextEmpty.setText(getResources().getString(R.string.no_todo));
            // Undoes any page step made by a pull, so the next pull starts from the page that is
            // actually displayed.
            mCurrentPageNumber = mShownPageNumber;
            // Ends the pull animation that would otherwise wait for a result that will not arrive.
            ptrFrameLayout.refreshComplete();
        }
    }

    private void getElec2TypeTicketDoneObjList(String procDefNameQueryInfo, String taskNameQueryInfo) {
        mSelect.setClickable(false);
        Log.d(TAG, "getElec2TypeTicketDoneList start:" + System.currentTimeMillis());
        String mAssignee = mLocalData.getLoginUserName();

        SvrVarietyLocalData varietyLocalData = SvrVarietyLocalData.getInstance();
        String url = varietyLocalData.getIP(AuthRightType.APP_TICKET_MAN);
        Log.i(TAG, "getElec2TypeTicketDoneObjList url=" + url + ", mAssignee=" + mAssignee + ", mProcDefNameQueryInfo="
            + procDefNameQueryInfo + ", mTaskNameQueryInfo=" + taskNameQueryInfo + ", mCurrentPageNumber="
            + mCurrentPageNumber + ", mPageSize=" + PAGE_SIZE);

        Elec2TypeTicketDoneReq doneReq = new Elec2TypeTicketDoneReq(mAssignee, procDefNameQueryInfo, taskNameQueryInfo,
            mCurrentPageNumber, PAGE_SIZE, null, null, null);
        boolean bool = mElec2TypeTicketMgr.getElec2TypeTicketDoneObjList(mHandler, url, doneReq);
        if (!bool) {
            mSelect.setClickable(true);
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            mTextEmpty.setText(getResources().getString(R.string.no_done));
            mCurrentPageNumber = mShownPageNumber;
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Runs on the main thread that created the activity, so the parse methods can touch views
     * directly. Each case checks the payload type before casting and ignores a message whose
     * object does not match.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 601:
                    if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                        Elec2TypeTicketTodoRet todoRet = (Elec2TypeTicketTodoRet)msg.obj;
                        parseElec2TypeTicketTodoRet(todoRet);
                    }
                    break;

                case 602:
                    if (msg.obj instanceof Elec2TypeTicketDoneRet) {
                        Elec2TypeTicketDoneRet doneRet = (Elec2TypeTicketDoneRet)msg.obj;
                        parseElec2TypeTicketDoneRet(doneRet);
                    }
                    break;

                case 603:
                    if (msg.obj instanceof Elec2TypeTicketProcessTypeRet) {
                        parseElec2TypeTicketProcessTypeRet((Elec2TypeTicketProcessTypeRet)msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 更新待办列表
     * 
     * @param todoRet
     */
    private void parseElec2TypeTicketTodoRet(Elec2TypeTicketTodoRet todoRet) {
        Log.d(TAG, "getElec2TypeTicketTodoList end:" + System.currentTimeMillis());
        List<Elec2TypeTicketTodoObj> todoList = new ArrayList<Elec2TypeTicketTodoObj>();
        // The list is cleared even when the server reports an error, so a failed reply leaves an
        // empty list with the no-to-do text.
        mElecTypeTodoList.clear();
        if (ServerRet.OK == todoRet.getmServerRet()) {
            if (todoRet.getmListTicketTodoRet() != null) {
                todoList = todoRet.getmListTicketTodoRet();
                // Only page 1 updates the stored latest-ticket time, so paging through older
                // tickets never changes it.
                if (mCurrentPageNumber == 1) { // 只在第一页数据时更新最新工单时间
                    if (todoList != null && !todoList.isEmpty()) {
                        parsetodoObjList(todoList);
                        Log.i(TAG, "parseElec2TypeTicketTodoRet. The todoList's size is" + todoList.size());
                    }
                }
                mElecTypeTodoList.addAll(todoList);
                Log.i(TAG, "add todoList to mElecTypeTodoList");
            } else {
                Log.i(TAG, "parseElec2TypeTicketTodoRet. The todoList is null");
            }
        } else {
            Log.i(TAG, "parseElec2TypeTicketTodoRet. " + todoRet.getmServerRet().getMessage());
        }

        if (mCustomProgressDialogManager != null) {
            mCustomProgressDialogManager.dismiss();
        }
        mSelect.setClickable(true);
        mTextEmpty.setText(getResources().getString(R.string.no_todo));
        // The adapter is set again on every result because the same ListView switches between the
        // to-do and done adapters.
        etTodoAdapter.setData(mElecTypeTodoList);
        mElec2TypeListView.setAdapter(etTodoAdapter);
        // Item clicks are re-enabled here because the done parser clears the listener.
        mElec2TypeListView.setOnItemClickListener(this);

        // The requested page becomes the shown page only once its data is displayed.
        mShownPageNumber = mCurrentPageNumber;
        ptrFrameLayout.refreshComplete();
        if (todoList != null) {
            // With a page size of 20, a reply of 20 items allows both pulls, while a reply of 7
            // allows only pull-down, since no further page is expected.
            if (todoList.size() < PAGE_SIZE) {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            } else {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }
        }

        // Scrolls back to the top, since the list now holds a different page.
        mElec2TypeListView.setSelection(0);
    }

    /**
     * Finds the greatest task start time on the page by string comparison and stores it as the
     * latest ticket time. It only stores it when no time is stored yet or the stored one compares
     * lower. For example, times "B", "D", "C" give "D", which replaces a stored "C" but not a
     * stored "E".
     */
    private void parsetodoObjList(List<Elec2TypeTicketTodoObj> todoObjList) {
        int size = todoObjList.size();
        LocalData localData = LocalData.getInstance();

        if (size != 0) {
            // The first item's time is the starting maximum, so the loop needs no empty check
            // beyond size != 0.
            String time = todoObjList.get(0).getmTaskStartTime();
            for (Elec2TypeTicketTodoObj todoObj : todoObjList) {
                String taskStartTime = todoObj.getmTaskStartTime();
                if (taskStartTime.compareTo(time) > 0) {
                    time = taskStartTime;
                }
            }
            String latestTicketTime = LocalData.getInstance().getLatestTicketTime();
            if (latestTicketTime == null || latestTicketTime.compareTo(time) < 0) {
                localData.setLatestTicketTime(time);
            }
        }
    }

    private void parseElec2TypeTicketDoneRet(Elec2TypeTicketDoneRet doneRet) {
        Log.d(TAG, "getElec2TypeTicketDoneList end:" + System.currentTimeMillis());
        List<Elec2TypeTicketDoneObj> doneList = new ArrayList<Elec2TypeTicketDoneObj>();
        // This mirrors the to-do parser. Here the done list is cleared first and filled only on an
        // OK reply with a non-null list.
        mElecTypeDoneList.clear();
        if (ServerRet.OK == doneRet.getmServerRet()) {
            if (doneRet.getmListTicketDoneRet() != null) {
                doneList = doneRet.getmListTicketDoneRet();
                mElecTypeDoneList.addAll(doneList);
                Log.i(TAG, "parseElec2TypeTicketDoneRet. The doneList's size is" + doneList.size());
            } else {
                Log.i(TAG, "parseElec2TypeTicketDoneRet. The todoList is null");
            }
        } else {
            Log.i(TAG, "parseElec2TypeTicketTodoRet. " + doneRet.getmServerRet().getMessage());
        }

        mSelect.setClickable(true);
        if (mCustomProgressDialogManager != null) {
            mCustomProgressDialogManager.dismiss();
        }
        mTextEmpty.setText(getResources().getString(R.string.no_done));

        etDoneAdapter.setData(mElecTypeDoneList);
        mElec2TypeListView.setAdapter(etDoneAdapter);
        // Done tickets have no follow-up screen, so taps are switched off while this list is
        // shown.
        mElec2TypeListView.setOnItemClickListener(null);

        mShownPageNumber = mCurrentPageNumber;
        ptrFrameLayout.refreshComplete();
        // doneList starts as an empty list and is only replaced by a non-null list, so size() is
        // always safe here. An empty or short page sets REFRESH-only mode.
        if (doneList.size() < PAGE_SIZE) {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        } else {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        }

        mElec2TypeListView.setSelection(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ticketmgr_back:
                finish();
                break;

            // Passes the current list type so the search screen can start from it. Its result is
            // handled in onActivityResult.
            case R.id.iv_select:
                Intent intent = new Intent(mContext, TicketmgrSearchActivity.class);
                intent.putExtra("TICKETMGR_TYPE", mTicketmgrType);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned data with this request code is read, whatever the result code. The filters
        // are overwritten even when the returned values are null.
        if (requestCode == REQUEST_CODE && data != null) {
            mProcDefNameQueryInfo = data.getStringExtra("procDefNameQueryInfo");
            mTaskNameQueryInfo = data.getStringExtra("taskNameQueryInfo");
            TicketmgrType ticketmgrType = (TicketmgrType)data.getSerializableExtra("TICKETMGR_TYPE");
            Log.i(TAG, "onActivityResult. mProcDefNameQueryInfo=" + mProcDefNameQueryInfo + ", mTaskNameQueryInfo="
                + mTaskNameQueryInfo + ", ticketmgrType=" + ticketmgrType);

            if (ticketmgrType != null) {
                switch (ticketmgrType) {
                    case TODO:
                        mTicketmgrType = TicketmgrType.TODO;
                        break;

                    case DONE:
                        mTicketmgrType = TicketmgrType.DONE;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Log.d(TAG, "跳转待办事宜执行界面，当前时间：" + System.currentTimeMillis());
        // The item comes from whichever adapter is bound. Only to-do items pass the check below,
        // so done items do nothing even if a click arrives.
        Object item = mElec2TypeListView.getItemAtPosition(position);
        if (item instanceof Elec2TypeTicketTodoObj) {
            mTodoObj = (Elec2TypeTicketTodoObj)item;
            SvrVarietyLocalData varietyLocalData = SvrVarietyLocalData.getInstance();
            String url = varietyLocalData.getIP(AuthRightType.APP_TICKET_MAN);
            Log.i(TAG, "getElec2TypeTicketProcessTypephase url=" + url);
            // The process type for the tapped ticket's process and task keys is looked up on the
            // server. The reply comes back through mHandler's 603 branch to
            // parseElec2TypeTicketProcessTypeRet.
            boolean bool = mElec2TypeTicketMgr.getElec2TypeTicketProcessTypephase(mHandler, url,
                mTodoObj.getmProcDefKey(), mTodoObj.getmTaskDefKey());
            if (!bool) {
                Log.i(TAG, "getElec2TypeTicketProcessTypephase request failed!");
            }
        }
    }

    /**
     * Maps the returned process type to the activity that handles that step, then opens it with
     * the tapped ticket's data.
     */
    private void parseElec2TypeTicketProcessTypeRet(Elec2TypeTicketProcessTypeRet typeRet) {
        Intent intent = new Intent();
        if (ServerRet.OK == typeRet.getmServerRet()) {
            Log.i(TAG, "parseElec2TypeTicketProcessTypeRet. The process is: "
                + typeRet.getElec2TypeTicketProcessTypeEnum().getDescription());

            switch (typeRet.getElec2TypeTicketProcessTypeEnum()) {
                case SIGN:
                    intent.setClass(mContext, SignTicketTwoActivity.class);
                    doProcessTypephase(intent);
                    break;

                case PERMIT:
                    intent.setClass(mContext, PermitTicketTwoActivity.class);
                    doProcessTypephase(intent);
                    break;

                case PERMITCHARGE:
                    intent.setClass(mContext, PermitChargeTicketTwoActivity.class);
                    doProcessTypephase(intent);
                    break;

                case FINALPERMIT:
                    intent.setClass(mContext, FinalPermitTicketTwoActivity.class);
                    doProcessTypephase(intent);
                    break;

                case FINALPERMITCHARGER:
                    intent.setClass(mContext, FinalPermitChargerTicketTwoActivity.class);
                    doProcessTypephase(intent);
                    break;

                // UNDEFINE only shows a failure toast and opens nothing. A non-OK server reply is
                // only logged.
                case UNDEFINE:
                    Toast.makeText(mContext, R.string.operationFailed, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        } else {
            Log.i(TAG, "parseElec2TypeTicketProcessTypeRet: " + typeRet.getmServerRet().getMessage());
        }
    }

    /**
     * Relies on mTodoObj from the latest onItemClick. The ticket's business key, process instance
     * id, task id and assignee go into one Bundle under "ELEC_TYPE_DATA".
     */
    private void doProcessTypephase(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putString("businessKey", mTodoObj.getmBusinessKey());
        bundle.putString("procInsId", mTodoObj.getmProcInsId());
        bundle.putString("taskId", mTodoObj.getmTaskId());
        bundle.putString("assignee", mTodoObj.getmAssignee());

        intent.putExtra("ELEC_TYPE_DATA", bundle);
        // SINGLE_TOP reuses the target activity when it is already on top of the task instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Every load goes through here. It sets the title to match the list type, then sends the
     * matching request with the current filters and mCurrentPageNumber.
     */
    private void doRefresh() {
        switch (mTicketmgrType) {
            case TODO:
                mTitle.setText(getResources().getString(R.string.todo_list));
                getElec2TypeTicketTodoObjList(mProcDefNameQueryInfo, mTaskNameQueryInfo);
                break;

            case DONE:
                mTitle.setText(getResources().getString(R.string.done_list));
                getElec2TypeTicketDoneObjList(mProcDefNameQueryInfo, mTaskNameQueryInfo);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Cancels every pending request of the shared manager when the screen leaves the
        // foreground. Any lost result is replaced by the page-1 reload in onResume.
        Elec2TypeTicketMgrImpl.getInstance().cancelAllTask();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity is torn down if it is still
        // showing.
        if (mCustomProgressDialogManager != null) {
            if (mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
        }
        super.onDestroy();
    }
}
