/*
 * Lets the user choose and order the items shown on the home page. A top grid holds the shown
 * beans passed in the Intent, and a bottom grid holds hidden beans built from a server reply.
 * onCreate reads the Intent, sends the asynchronous request and then builds the top grid; the
 * reply reaches mHandler, which builds the hidden beans and the bottom grid and sets haveHideData.
 * Taps move beans between the grids through the OnItemRemove callbacks. Saving stores both orders
 * as comma-separated keys in LocalData, but only when exactly HOME_KPI_NUM beans are shown.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.jingyuntonggroup.CustomizedInfo;
import com.altania.wapp.business.jingyuntonggroup.SpecialDateBean;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialDateSelectActivity extends Activity implements HideSpecialDateAdapter.OnItemRemove {

    private static final String TAG = "SpecialDateSelectActivity";
    /**
     * The top grid must hold exactly this many beans to be saved; with TestSpanSizeLookup, 8 beans
     * fill three rows of 2, 3 and 3.
     */
    private static final int HOME_KPI_NUM = 8;
    static final int mSpace = 20;
    TextView back;
    TextView headMenu;
    TextView headTitle;
    private ImageView cancelButton;
    private RecyclerView showRecycleView;
    private RecyclerView hideRecycleView;
    private GridLayoutManager gridLayoutManager;
    private OnFinish onFinish;
    private StringBuilder hideSb;
    private StringBuilder showSb;

    /**
     * Replaced by the Intent's list in initData. ShowSpecialDateAdapter receives this same list
     * object, so its removals and drags change it and saveShowOrder reads the result.
     */
    public static List<SpecialDateBean> showItem = new ArrayList<>();
    private List<SpecialDateBean> hideItem = new ArrayList<>();
    private List<String> customizedList;

    List<SpecialDateBean> list;

    ShowSpecialDateAdapter showAdapter;
    HideSpecialDateAdapter hideAdapter;
    private SpecialDateItemTouchListener callback;
    private IGroupKpiProvider kpiProvider;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    public String currentDomainId = "";
    String url;
    /**
     * Set once a server reply has built hideItem. Until then, beans removed from the top grid are
     * not added to hideItem, and saveConfig keeps the stored hidden order.
     */
    boolean haveHideData = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to the customized-info request. Beans and the bottom grid are built only
                // when the CustomizedInfo code is ServerRet.OK. The progress dialog is dismissed
                // for any CustomizedInfo reply, while any other object returns before reaching
                // that step.
                case 2623:
                    if (!(msg.obj instanceof CustomizedInfo)) {
                        return;
                    }
                    CustomizedInfo customizedInfo = (CustomizedInfo) msg.obj;
                    if (ServerRet.OK == customizedInfo.getRetCode()) {
                        if (customizedInfo != null) {
                            initCustomizedData(customizedInfo);
                            haveHideData = true;
                        }
                    }
                    mCustomProgressDialogManager.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("en".equals(getResources().getConfiguration().locale.getLanguage())) {
            setContentView(R.layout.special_select_layout_en);
        } else {
            setContentView(R.layout.special_select_layout);
        }
        showSb = new StringBuilder();
        hideSb = new StringBuilder();

        kpiProvider = GroupKpiProvider.getInstance();

        showRecycleView = (RecyclerView) findViewById(R.id.rv_show);
        hideRecycleView = (RecyclerView) findViewById(R.id.rv_noshow);
        back = (TextView) findViewById(R.id.head_back);
        headMenu = (TextView) findViewById(R.id.head_menu);
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(getString(R.string.jyt_select_title));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        headMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig();
            }
        });
        mCustomProgressDialogManager = new CustomProgressDialogManager(SpecialDateSelectActivity.this);

        callback = new SpecialDateItemTouchListener();

        // Order matters: initData sets url, currentDomainId and showItem, which the request and
        // the top adapter then read.
        initData();
        requestCustomizedInfo();
        initShowRecycleView();
    }

    /**
     * 获取当前信息
     */
    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        currentDomainId = intent.getStringExtra("currentDomainId");
        customizedList = Arrays.asList(getResources().getStringArray(R.array.customizedInfo));

        // The extra is cast to a List of SpecialDateBean, and that list becomes the shown list
        // itself.
        list = (List<SpecialDateBean>) intent.getSerializableExtra("specialDateList");
        showItem = list;
    }

    /**
     * 初始化顶部RecycleView
     */
    private void initShowRecycleView() {
        // Six spans let TestSpanSizeLookup give the first two cells half a row each and later
        // cells a third of a row.
        gridLayoutManager = new GridLayoutManager(this, 6);
        gridLayoutManager.setSpanSizeLookup(new TestSpanSizeLookup());
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);

        showAdapter = new ShowSpecialDateAdapter(this, mItemTouchHelper, showItem);
        showAdapter.setOnShowItemRemove(this);

        showRecycleView.setMotionEventSplittingEnabled(false);
        showRecycleView.setNestedScrollingEnabled(false);

        // Deferred with post so that the adapter is set after onCreate has returned, when the
        // RecyclerView can have a measured width; the adapter's holders divide that width by
        // three.
        showRecycleView.post(new Runnable() {
            @Override
            public void run() {
                showRecycleView.setLayoutManager(gridLayoutManager);
                showRecycleView.addItemDecoration(new GridSpacingItemDecoration(mSpace));
                showRecycleView.setAdapter(showAdapter);
            }
        });
        // Attached right away, but drags only start once the adapter calls startDrag.
        mItemTouchHelper.attachToRecyclerView(showRecycleView);
    }

    /**
     * 初始化底部RecycleView
     */
    private void initHideRecycleView() {
        // Runs only from initCustomizedData after a reply, so hideAdapter stays null until then.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        // Three equal columns, with no span lookup unlike the top grid.
        hideRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        hideAdapter = new HideSpecialDateAdapter(this, hideItem);
        hideAdapter.setOnHideItemRemove(this);
        hideRecycleView.addItemDecoration(new GridHideSpacingItemDecoration(mSpace));
        hideRecycleView.setAdapter(hideAdapter);
        hideRecycleView.setMotionEventSplittingEnabled(false);
        mItemTouchHelper.attachToRecyclerView(hideRecycleView);
    }

    /**
     * 请求真实数据，获取自定义活动名称
     */
    private void requestCustomizedInfo() {
        // The stored hidden order decides which fields are requested. An empty value, or the text
        // null, falls back to a fixed default of eleven keys.
        String hideJYTModule = LocalData.getInstance().getHideJYTModuleOrder();
        if (hideJYTModule != null && !"".equals(hideJYTModule)) {
            hideSb = new StringBuilder(hideJYTModule);
        }

        // The statistic time is the device clock converted with the time zone stored in LocalData.
        long currentTime = Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone());
        HashMap<String, String> paraMap = new HashMap<String, String>(3);
        paraMap.put("domainId", currentDomainId);
        paraMap.put("statisticTime", String.valueOf(currentTime));
        paraMap.put("userName", LocalData.getInstance().getLoginUserName());

        if (hideSb.toString() == null || "null".equals(hideSb.toString()) || "".equals(hideSb.toString())) {
            hideSb = new StringBuilder("stationStateCapacity2" + "," + "stationStateNum2" + ","
                    + "stationStateCapacity3" + "," + "stationStateNum3" + ","
                    + "stationStateCapacity4" + "," + "stationStateNum4" + "," + "totalStationNum" + ","
                    + "totalCapacity" + "," + "installedCapacity" + "," + "allPower" + "," + "performanceRatio");
        }
        // The four station-state name fields are always requested on top of the hidden keys, even
        // though only keys in the hidden order become beans.
        paraMap.put("fieldName", hideSb.toString() + "," + "stationStateName1" + "," + "stationStateName2" + "," +
                "stationStateName3" + "," + "stationStateName4");
        // When requestGroupKpi returns false, the failure is logged and the dialog count
        // decreased, and haveHideData stays false.
        if (!kpiProvider.requestGroupKpi(GroupReqType.GROUP_CUSTOMIZED_INFO, mHandler, url, paraMap)) {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request appGroupKpi/getCustomizedInfo error");
        }
    }

    /**
     * Builds one bean per key of the hidden order, in order, by matching the key against the
     * customizedInfo resource array, then sets up the bottom grid. A three-part entry gives key,
     * name and unit, and the value comes from the reply map. Any other entry gives key and unit,
     * and the reply value is split on commas into value then name; for example, 5,Offline gives
     * value 5 and name Offline. A key that matches no entry still adds a bean with no fields set.
     */
    private void initCustomizedData(CustomizedInfo customizedInfo) {
        Map<String, String> map = customizedInfo.getCustomizedInfoMap();
        String hideArray = hideSb.toString();
        // The order must contain a comma. saveHideOrder stores a single key followed by a comma,
        // so one stored key still parses here.
        if (hideArray != null && !"".equals(hideArray) && hideArray.contains(",")) {
            String[] hideOrderArray = hideArray.split(",");
            int size = hideOrderArray.length;
            for (int i = 0; i < size; i++) {
                SpecialDateBean specialDateBean = new SpecialDateBean();
                for (int j = 0; j < customizedList.size(); j++) {
                    String[] str = null;
                    String listitem = customizedList.get(j);
                    if (listitem != null) {
                        str = listitem.split(",");
                    } else {
                        // A null resource entry abandons the whole build, leaving hideItem partly
                        // filled and the bottom grid not set up.
                        return;
                    }
                    if (str.length == 3) {
                        if (str[0] != null && str[0].equals(hideOrderArray[i])) {
                            if (str.length > 1 && !"".equals(str[1])) {
                                specialDateBean.setName(str[1]);
                            }
                            specialDateBean.setUnit(str[2]);
                            specialDateBean.setValue(map.get(str[0]));
                            specialDateBean.setKey(str[0]);
                        }
                    } else {
                        if (str[0] != null && str[0].equals(hideOrderArray[i])) {
                            specialDateBean.setKey(str[0]);
                            specialDateBean.setUnit(str[1]);
                            // Needs a reply value for this key; after splitting, part 0 becomes
                            // the value and part 1 the name.
                            String[] stationStateNameStr = map.get(str[0]).split(",");
                            if (stationStateNameStr.length > 0 && !"".equals(stationStateNameStr[0])) {
                                specialDateBean.setValue(stationStateNameStr[0]);
                            }
                            if (stationStateNameStr.length > 1 && !"".equals(stationStateNameStr[1])) {
                                specialDateBean.setName(stationStateNameStr[1]);
                            }
                        }
                    }
                }
                hideItem.add(specialDateBean);
            }
            initHideRecycleView();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 保存首页显示信息
     */
    private void saveShowOrder() {
        // Joins the shown keys with commas and stores the result; for example, keys a, b, c give
        // a,b,c. Because of the i != 0 check, a single key keeps a trailing comma.
        showSb = new StringBuilder();
        int lenght = showItem.size();
        for (int i = 0; i < lenght; i++) {
            if (i != 0 && i == lenght - 1) {
                showSb.append(showItem.get(i).getKey());
            } else {
                showSb.append(showItem.get(i).getKey() + ",");
            }
        }
        LocalData.getInstance().setShowJYTModuleOrder(showSb.toString());
    }

    /**
     * 保存首页隐藏信息
     */
    private void saveHideOrder() {
        // Same joining for the hidden keys. An empty hideItem stores an empty string, which makes
        // the next request fall back to the default keys.
        hideSb = new StringBuilder();
        int lenght = hideItem.size();
        for (int i = 0; i < lenght; i++) {
            if (i != 0 && i == lenght - 1) {
                hideSb.append(hideItem.get(i).getKey());
            } else {
                hideSb.append(hideItem.get(i).getKey() + ",");
            }
        }
        LocalData.getInstance().setHideJYTModuleOrder(hideSb.toString());
    }

    @Override
    public void removeShowItem(SpecialDateBean bean) {
        if (haveHideData) {
            hideItem.add(bean);
            hideAdapter.notifyItemInserted(hideItem.size() - 1);
        }
    }

    @Override
    public void removeNoShowItem(SpecialDateBean bean) {
        // The bean is appended to the end of the shown list, and the top grid is told about the
        // insert at that last index.
        showItem.add(bean);
        showRecycleView.getAdapter().notifyItemInserted(showItem.size() - 1);
    }

    public void setOnFinish(OnFinish onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * 退出
     */
    private void back() {
        // Leaves without saving either order.
        finish();
        overridePendingTransition(0, R.anim.module_select_hide);
    }

    public interface OnFinish {
        void saveFinish();
    }

    public class TestSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // With 6 spans, positions 0 and 1 take 3 spans each, giving two per row, and every
            // later position takes 2, giving three per row.
            return position < 2 ? 3 : 2;
        }
    }

    private void saveConfig() {
        // A null list, or any count other than HOME_KPI_NUM, shows a tip and keeps the screen
        // open.
        if (showItem == null || showItem.size() != HOME_KPI_NUM) {
            Toast.makeText(SpecialDateSelectActivity.this, getString(R.string.jyt_home_must_tip), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        saveShowOrder();
        // The hidden order is written only when it was loaded, so a failed request does not
        // replace the stored order with an empty one.
        if (haveHideData) {
            saveHideOrder();
        }

        finish();
        overridePendingTransition(0, R.anim.module_select_hide);
    }
}
