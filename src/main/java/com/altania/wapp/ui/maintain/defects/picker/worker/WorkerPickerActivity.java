/*
 * Lets the user pick one worker from a list passed in the launch intent and returns the choice to
 * the caller. onCreate copies the full list into searchList, which is what the adapter shows. A
 * search or the cancel action rebuilds searchList by filtering the full list, and onResume pushes
 * it to the adapter with the current selection keys. Tapping a row finishes with RESULT_OK and the
 * worker's details as extras. A row's qualification button opens a popup of image URLs built from
 * its qual entries.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;

import java.util.ArrayList;
import java.util.List;

public class WorkerPickerActivity extends Activity implements View.OnClickListener
{
    private ListView lvWorkerList;

    private List<PlantWorker> totalList;
    /**
     * Filtered copy that the adapter shows; it starts as the full list and is cleared and refilled
     * on each search.
     */
    private List<PlantWorker> searchList = new ArrayList<>();

    private WorkerListAdapter adapter;
    private String selectName;

    private TextView tvTitle;

    private ImageView ivBack;

    private RelativeLayout llEmpty;
    private TextView tvEmpty;

    private String mUserregistesite;
    private String selectUserName;

    private WorkerQualPopupWindow popupWindow;
    private CustomSearchview mCustomSearchview;
    private TextView tvCancelSearch;
    private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
    private List<String> mUrls = new ArrayList<String>();

    /**
     * "selectName" carries the worker name and "mName" carries user name and registration site
     * joined by a slash (user "u1", site "s2" gives "u1/s2"). "mUserregistesite" repeats the site.
     */
    AdapterView.OnItemClickListener workerListListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Reads the item through the adapter, so the position refers to the filtered rows
            // currently shown.
            PlantWorker plantWorker = (PlantWorker) parent.getAdapter().getItem(position);

            Intent intent = new Intent();
            intent.putExtra(SELECTNAME, plantWorker.getmName());

            StringBuilder resultName = new StringBuilder();

            resultName.append(plantWorker.getmUserName());
            resultName.append(SLASH);
            resultName.append(plantWorker.getmUserregistesite());

            intent.putExtra("mName", resultName.toString());
            intent.putExtra("mUserregistesite", plantWorker.getmUserregistesite());

            WorkerPickerActivity.this.setResult(RESULT_OK, intent);
            WorkerPickerActivity.this.finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_worker_picker);
        loginType = LocalData.getInstance().getLoginType();
        selectName = getIntent().getStringExtra(SELECTNAME);
        selectUserName = getIntent().getStringExtra("userName");
        mUserregistesite = getIntent().getStringExtra("mUserregistesite");
        // The caller must pass "workerList" as a serializable list; the three string extras above
        // become the keys that decide which row is checked.
        totalList = (List<PlantWorker>) getIntent().getSerializableExtra("workerList");
        // The adapter only gets its data in onResume, which runs after onCreate, so the first
        // display shows the full list.
        searchList.addAll(totalList);
        adapter = new WorkerListAdapter(this);

        llEmpty = (RelativeLayout) findViewById(R.id.ll_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvEmpty.setText(getResources().getString(R.string.no_data));

        ivBack = (ImageView) findViewById(R.id.back_btn);
        ivBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.ticket_title);
        tvTitle.setText(getIntent().getStringExtra("title"));

        lvWorkerList = (ListView) findViewById(R.id.lv_worker_list);
        lvWorkerList.setAdapter(adapter);
        lvWorkerList.setOnItemClickListener(workerListListener);
        // llEmpty replaces the list whenever the adapter reports zero rows, for example after a
        // search with no match.
        lvWorkerList.setEmptyView(llEmpty);
        lvWorkerList.getFirstVisiblePosition();

        //搜索操作
        mCustomSearchview = (CustomSearchview) findViewById(R.id.search_view);
        mCustomSearchview.setOnICustomSearchListener(new CustomSearchview.ICustomSearchListener()
        {
            @Override
            public void onSearch(String searchKey)
            {
                onSearchQuery(searchKey);
            }
        });
        mCustomSearchview.setHint("请输入用户姓名");
        tvCancelSearch = (TextView) findViewById(R.id.tv_cancel_search);
        tvCancelSearch.setOnClickListener(this);

    }

    /**
     * 搜索查询方法
     */
    private void onSearchQuery(String query)
    {
        // Matches by case-sensitive substring on the display name. An empty query matches every
        // worker with a non-null name, which is how cancel restores the list; workers with a null
        // name never appear in the results.
        searchList.clear();
        if (totalList == null)
        {
            return;
        }
        for (int i = 0; i < totalList.size(); i++)
        {
            PlantWorker plantWorker = totalList.get(i);
            if (plantWorker.getmName() != null && plantWorker.getmName().contains(query))
            {
                searchList.add(plantWorker);
            }
        }
        adapter.setData(searchList, selectName, selectUserName, mUserregistesite);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_btn:
                finish();
                break;
            // 取消搜索
            case R.id.tv_cancel_search:
                // reset查询状态
                mCustomSearchview.reset(WorkerPickerActivity.this);
                onSearchQuery("");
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
        adapter.setData(searchList, selectName, selectUserName, mUserregistesite);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.umengOnPause(this);
    }

    /**
     * Called from the adapter with the split qual entries. Each entry is appended to a base URL
     * parsed from a locally stored setting, and spaces become %20, so "my cert.jpg" becomes base +
     * "my%20cert.jpg". An empty array only shows a toast.
     */
    protected void showQualPopupWindow(String[] split, View v, String name)
    {
        mUrls.clear();
        if (split.length > 0)
        {
            for (String str : split)
            {
                String uri = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance()
                        .getXmppAppKpiIp("xmpp_kpi710_key")) + str;
                uri = uri.replace(" ", "%20");
                mUrls.add(uri);
            }
            popupWindow = new WorkerQualPopupWindow(this, mUrls, name);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Measures the content with no constraints to learn its natural height before placing
            // it.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int measuredHeight = popupWindow.getContentView().getMeasuredHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            // If less than the popup height plus 100 pixels remains below the button's top, the
            // popup is drawn above the button with a downward background; otherwise it drops down
            // under the button. Example: screen 1920, button at y=1500, popup height 400 gives 420
            // < 500, so it opens at y=1100.
            if (getWindowManager().getDefaultDisplay().getHeight() - location[1] < measuredHeight + 100)
            {
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_popupwindow_down));
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - measuredHeight);
            }
            else
            {
                popupWindow.showAsDropDown(v);
            }
        }
        else
        {
            Toast.makeText(this, R.string.no_qualification, Toast.LENGTH_LONG).show();
        }
    }

    private String loginType;
    private static final String SELECTNAME = "selectName";
    private static final String SLASH = "/";
}
