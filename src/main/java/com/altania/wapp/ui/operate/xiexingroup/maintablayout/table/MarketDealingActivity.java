/*
 * Shows a market-dealing report as a scrollable table and a summary list. requestData sends the
 * province id, date type and date through GroupKpiProvider, and mHandler receives the reply.
 * loadTitle then rebuilds four things from the reply: the header columns, the name and value lists
 * with their total footers, and the summary list. Clicking the detail link swaps the summary view
 * for the detail table, and back swaps it again. Clicking a province name reloads the report one
 * level down, and back returns to the top level. Every requestData call shows the progress dialog,
 * and the handler, or a failed request, decreases it.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.MarketDealingBean;
import com.altania.wapp.business.group.MarketDealingBean.ChildList;
import com.altania.wapp.business.group.MarketDealingBean.DetailList;
import com.altania.wapp.business.group.MarketDealingBean.TotalObjcet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MarketDealingActivity extends CommonBaseActivity implements DateSelectedWindow.OnDateCheckListener,
        View.OnClickListener {
    private static final String TAG = "MarketDealingActivity";

    private boolean isFirstClickMonth = true;

    private boolean isFirstClickYear = true;

    NoScrollListView mListView;

    NoScrollListView mListViewName;

    MyHorizontalScrollView mHsvFooter;

    MarketDealingNameAdapter mAdapterName;

    MarketDealingAdapter mAdapter;

    private MyHorizontalScrollView mhsvContent;

    private MyHorizontalScrollView mHsvTitle;

    /** 日期 */
    private Calendar mCalendar;

    /** 年选择单选框 */
    DateSelectedWindow mDateYearWindow;

    /** 月选择单选框 */
    DateSelectedWindow mDateMonthWindow;

    private TextView tvDateChecked;

    /** 市场交易没数据时显示 */
    private LinearLayout llTableEmpty;

    /**
     * 单选框
     */
    RadioGroup mRadioGroup;

    /**
     * Previous month as yyyyMM, or the comma-joined list chosen in the month picker; setShowDate
     * updates it, so switching back to month mode restores the last month choice.
     */
    public String lastMonth; // 最近月

    /**
     * Year shown in year mode; setShowDate updates it, so switching back to year mode restores the
     * last chosen year.
     */
    public String currentYear;// 当年

    /** 省Id默认为空 */
    private String queryProvinceId = "";

    /** 省公司或电站 */
    private TextView tvProvinceName;

    LinearLayout llMarketDealingTitle;

    LayoutInflater mInflater;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private ImageView ivBack;

    private TextView tvTitle;

    /** 月或者年 */
    private String dateType = "1";

    /** 2017 表示选择的年份：2017年或2017年1月 */
    private String date = "2017";

    private GroupKpiProvider mGroupKpiProvider;

    // 请求地址
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    private LinearLayout llDetail;

    private TextView tvClickToDetail;

    private LinearLayout llClick;

    private TextView tvProvinceNameTotal;

    private LinearLayout llTotal;

    private NoScrollListView lvMarketDealingTotal;

    private MarketDealingTotalAdapter mAdapterTotal;

    /**
     * Child rows of the latest reply, shared by the value and name adapters and read by the
     * name-click handler to find the child id.
     */
    private List<ChildList> mChildList;

    /**
     * Footer currently attached to mListView, kept so the next load can remove it before adding a
     * new one.
     */
    private View mFooterView;

    private View mNameFooterView;

    /** 是否跳转过，当跳转过时，应该回退到省公司 */
    private boolean isSkipDown = false;

    /** 省公司1或是电站2 */
    private int zoneType;

    /**
     * Runs on the thread that created the activity, so the reply can update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a MarketDealingBean with an OK return code is rendered; any other return
                // code shows the empty-table view, which reloads when clicked.
                case 2646: {
                    if (msg.obj instanceof MarketDealingBean) {
                        MarketDealingBean marketDealingBean = (MarketDealingBean) msg.obj;
                        if (ServerRet.OK == marketDealingBean.getRetCode()) {
                            loadTitle(marketDealingBean);
                        }
                        else {
                            llTableEmpty.setVisibility(LinearLayout.VISIBLE);
                        }
                    }
                }
                    break;
                default:
                    break;
            }
            // Runs for every message, balancing the show() in requestData whether the reply
            // succeeded or not.
            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_dealing);
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        findView();
        // findView must come first: requestData and the handler use views and fields that findView
        // sets up.
        requestData();
    }

    private void findView() {
        mCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so its value already equals the 1-based number of the
        // previous month: for April it is 3, giving year followed by "03".
        int month = mCalendar.get(Calendar.MONTH);
        currentYear = "" + mCalendar.get(Calendar.YEAR);

        // 上个月，一月时取上一年的十二月
        if (month == 0) {
            // January has MONTH 0, so the previous month is December of the year before; the
            // subtraction runs before the string join, giving year-1 followed by "12".
            lastMonth = mCalendar.get(Calendar.YEAR) - 1 + "12";
        }
        else if (month < 10) {
            // Months 1 to 9 get a leading zero so lastMonth is always six characters, which
            // setShowDate's substring calls rely on.
            lastMonth = mCalendar.get(Calendar.YEAR) + "0" + month;
        }
        else {
            lastMonth = mCalendar.get(Calendar.YEAR) + "" + month;
        }
        // The screen starts in year mode (dateType "1") for the current year.
        date = currentYear;

        ivBack = (ImageView) findViewById(R.id.iv_back_round);
        ivBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("市场交易报表");

        tvProvinceName = (TextView) findViewById(R.id.tv_province_name);

        tvProvinceNameTotal = (TextView) findViewById(R.id.tv_province_name_total);
        llMarketDealingTitle = (LinearLayout) findViewById(R.id.ll_market_dealing_title);
        mInflater = LayoutInflater.from(this);
        mListView = (NoScrollListView) findViewById(R.id.lv_market_dealing);
        mListViewName = (NoScrollListView) findViewById(R.id.lv_market_dealing_name);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_market_dealing_type);
        tvDateChecked = (TextView) findViewById(R.id.tv_date_checked);
        llTableEmpty = (LinearLayout) findViewById(R.id.ll_table_empty);

        // 市场交易报表详情
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);

        // 市场交易报表总计
        llTotal = (LinearLayout) findViewById(R.id.ll_total);

        llClick = (LinearLayout) findViewById(R.id.ll_click);
        tvClickToDetail = (TextView) findViewById(R.id.tv_click_to_detail);
        // 添加下划线
        tvClickToDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvClickToDetail.setOnClickListener(this);

        lvMarketDealingTotal = (NoScrollListView) findViewById(R.id.lv_market_dealing_total);
        lvMarketDealingTotal.setFooterDividersEnabled(true);

        tvDateChecked.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 月
                if (dateType.equals("2")) {
                    // The picker opened matches the current mode: the month window for "2", the
                    // year window otherwise.
                    mDateMonthWindow.showPopupWindow(v);
                }
                // 年
                else {
                    mDateYearWindow.showPopupWindow(v);
                }
            }
        });

        /**
         * RadioButton选择变化监听
         */
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing mode resets date to the remembered value for that mode and reloads.
                switch (checkedId) {
                    case R.id.rb_market_dealing_month:
                        dateType = "2";
                        date = lastMonth;
                        requestData();
                        break;
                    case R.id.rb_market_dealing_year:
                        dateType = "1";
                        date = currentYear;
                        requestData();
                        break;
                    default:
                        break;
                }
                // Runs after dateType has changed, so setShowDate formats the date for the new
                // mode.
                setShowDate(date);
            }
        });

        // 年选择
        mDateYearWindow = new DateSelectedWindow(MarketDealingActivity.this, false, true);
        mDateYearWindow.setOnDateCheckListener(this);
        // 月选择
        mDateMonthWindow = new DateSelectedWindow(MarketDealingActivity.this, false, false);
        mDateMonthWindow.setOnDateCheckListener(this);

        // 点击空表格重新加载
        llTableEmpty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestData();
            }
        });

        mhsvContent = (MyHorizontalScrollView) findViewById(R.id.mhsv_content);
        mHsvTitle = (MyHorizontalScrollView) findViewById(R.id.mhsv_title);

        // 添加scrollView的关联
        mhsvContent.setScrollView(mHsvTitle);// 设置title的关联。
        mHsvTitle.setScrollView(mhsvContent);// 添加上mcontent作为他的关联者。
        mhsvContent.setScrollView(mHsvFooter);
        mHsvTitle.setScrollView(mHsvFooter);

        // 显示当前时间
        setShowDate(date);

    }

    /**
     * Rebuilds the whole table from a successful reply. The header column count becomes the cell
     * count for every value row, the total object feeds both footers, and the summary list gets
     * the child rows plus one total row.
     */
    private void loadTitle(MarketDealingBean marketDealingBean) {

        // A missing bean or data object returns early, leaving the previous table on screen.
        if (marketDealingBean == null || marketDealingBean.getDataObject() == null) {
            return;
        }
        // 配置数据正确时显示“总计”
        llDetail.setVisibility(LinearLayout.GONE);
        llTotal.setVisibility(LinearLayout.VISIBLE);

        // 省公司1或是电站2
        zoneType = marketDealingBean.getZoneType();
        if (zoneType == 1) {
            tvProvinceName.setText("省公司");
        }
        else {
            tvProvinceName.setText("电站");
        }
        // 省公司1或是电站2
        if (zoneType == 1) {
            tvProvinceNameTotal.setText("省公司");
        }
        else {
            tvProvinceNameTotal.setText("电站");
        }
        // 初始化加载title
        int size = 0;
        // Old header columns are removed first so repeated loads do not stack columns.
        llMarketDealingTitle.removeAllViews();
        try {
            if (marketDealingBean.getDataObject().getTotalObject().getDetailList().size() == 0) {
                // No columns means nothing to show, so the empty-table view appears.
                llTableEmpty.setVisibility(LinearLayout.VISIBLE);
            }
            for (int i = 0; i < marketDealingBean.getDataObject().getTotalObject().getDetailList()
                    .size(); i++) {
                // 配置数据正确时隐藏这个布局
                llTableEmpty.setVisibility(LinearLayout.GONE);
                View view = mInflater.inflate(R.layout.item_market_dealing_title, null);
                ((TextView) view.findViewById(R.id.tv_title_name)).setText(marketDealingBean
                        .getDataObject().getTotalObject().getDetailList().get(i).getDetailTitle());
                llMarketDealingTitle.addView(view);
            }
            // title数量
            size = marketDealingBean.getDataObject().getTotalObject().getDetailList().size();

        }
        catch (NullPointerException e) {
            // A null total object or detail list lands here and shows the empty-table view.
            llTableEmpty.setVisibility(LinearLayout.VISIBLE);
            Log.e(TAG, "", e);
        }

        mChildList = marketDealingBean.getDataObject().getChildList();
        // size is passed so each value row gets exactly one cell group per header column.
        mAdapter = new MarketDealingAdapter(mChildList, MarketDealingActivity.this, size);
        mAdapter.setZoneType(zoneType);
        // 添加总计行
        addFooterView(marketDealingBean.getDataObject().getTotalObject());
        // 添加总计名称行
        addNameFooterView(marketDealingBean.getDataObject().getTotalObject());
        mListView.setAdapter(mAdapter);

        mAdapterName = new MarketDealingNameAdapter(mChildList, MarketDealingActivity.this, size);
        // 省公司1或是电站2
        mAdapterName.setZoneType(zoneType);

        mListViewName.setAdapter(mAdapterName);
        // Only the name list reacts to clicks; the click drives the drill-down.
        mAdapterName.setOnCompanyNameClick(new MarketDealingNameAdapter.CompanyNameClick() {
            @Override
            public void onCompanyNameClick(int position) {
                if (mChildList != null) {
                    // 只有省公司可以继续查看下级电站
                    if (zoneType != 1) {
                        return;
                    }
                    // isSkipDown tells the back handlers to return to the top level by clearing
                    // queryProvinceId instead of closing the screen.
                    isSkipDown = true;
                    queryProvinceId = mChildList.get(position).getChildId();
                    requestData();
                }
            }
        });
        // The summary list works on a copy so the extra total row does not appear in mChildList,
        // which the other two adapters share.
        List<ChildList> mList = new ArrayList<>();
        if (mChildList != null) {
            mList.addAll(mChildList);
        }
        ChildList childList = new ChildList();
        TotalObjcet totalObject = marketDealingBean.getDataObject().getTotalObject();
        // With no total object, no total row is added and the summary list holds only the child
        // rows.
        if (totalObject != null) {
            // 名字
            childList.setChildName(totalObject.getName() + "总计");
            // 交易电量
            childList.setChildTotalPower(totalObject.getTotalPower());

            // 平均电价
            childList.setChildAveragePrice(totalObject.getAveragePrice());

            // 交易额
            childList.setChildTotalGmv(totalObject.getTotalGmv());
            mList.add(childList);
        }
        mAdapterTotal = new MarketDealingTotalAdapter(mList, MarketDealingActivity.this);
        // 省公司1或是电站2
        mAdapterTotal.setZoneType(zoneType);

        lvMarketDealingTotal.setAdapter(mAdapterTotal);
        // 配置了数据之后“点击查看详情”
        tvClickToDetail.setVisibility(View.VISIBLE);
    }

    // 将总计数据作为footview添加到内容列表
    private void addFooterView(TotalObjcet totalObjcet) {

        // Without totals, any old footer is removed so a stale total row does not remain.
        if (totalObjcet == null || totalObjcet.getDetailList() == null) {
            if (mFooterView != null) {
                mListView.removeFooterView(mFooterView);
                mFooterView = null;
            }
            return;
        }

        View footerView = LayoutInflater.from(MarketDealingActivity.this).inflate(
                R.layout.item_listview_market_dealing_footer, null);
        // mHsvFooter is reassigned to the new footer's scroll view on every load and linked to the
        // content and title scroll views.
        mHsvFooter = footerView.findViewById(R.id.ch_scrollview);

        // 添加scrollView的关联
        mHsvFooter.addScrollView(mhsvContent);// 设置title的关联。
        mHsvFooter.addScrollView(mHsvTitle);
        List<DetailList> detailList = totalObjcet.getDetailList();

        LinearLayout childLayout = (LinearLayout) (footerView
                .findViewById(R.id.ll_market_dealing_child));
        // One cell group per total column, formatted with 3 decimals for power, 2 for price and 4
        // for amount, matching the value rows.
        for (int i = 0; i < detailList.size(); i++) {
            View view = LayoutInflater.from(MarketDealingActivity.this).inflate(
                    R.layout.item_listview_market_dealing_chiled, null);
            TextView tvValue1Power = (TextView) view.findViewById(R.id.tv_value_1);
            TextView tvValue2Price = (TextView) view.findViewById(R.id.tv_value_2);
            TextView tvValue3Gmv = (TextView) view.findViewById(R.id.tv_value_3);
            // 电量
            tvValue1Power.setText((NumberFormatPresident.numberFormatEmpty(
                    detailList.get(i).getPower(), "###,##0.000")));

            // 价格
            tvValue2Price.setText((NumberFormatPresident.numberFormatEmpty(
                    detailList.get(i).getPrice(), "###,##0.00")));

            // 交易额
            tvValue3Gmv
                    .setText((NumberFormatPresident.numberFormatEmpty(detailList.get(i).getGmv(),
                            "###,##0.0000")));
            childLayout.addView(view);
        }
        // The previous footer is removed before the new one is added, so the list never holds two
        // total rows.
        if (mFooterView != null) {
            mListView.removeFooterView(mFooterView);
        }
        // isSelectable false, so the total row does not respond to item clicks.
        mListView.addFooterView(footerView, null, false);
        mFooterView = footerView;
    }

    // 将总计名称作为footview添加到名称列表
    private void addNameFooterView(TotalObjcet totalObjcet) {

        // Same replace-or-remove rule as addFooterView, applied to the name list so its footer
        // stays aligned with the value footer.
        if (totalObjcet == null || totalObjcet.getDetailList() == null) {
            if (mNameFooterView != null) {
                mListViewName.removeFooterView(mNameFooterView);
                mNameFooterView = null;
            }
            return;
        }
        View footerView = LayoutInflater.from(MarketDealingActivity.this).inflate(
                R.layout.item_listview_market_dealing_name, null);
        TextView tvName = (TextView) footerView.findViewById(R.id.tv_company_name);
        tvName.setText(totalObjcet.getName() + "总计");
        tvName.setTextColor(Color.parseColor("#333333"));
        if (mNameFooterView != null) {
            mListViewName.removeFooterView(mNameFooterView);
        }
        mListViewName.addFooterView(footerView, null, false);
        mNameFooterView = footerView;
    }

    private void requestData() {

        // provinceId is empty for the top level and a child id after drilling down.
        HashMap param = new HashMap<>();
        param.put("provinceId", queryProvinceId);
        // 年或者月
        param.put("dateType", dateType);
        param.put("date", date);
        // The dialog is shown before the request so the handler's decrease always has a matching
        // show.
        mCustomProgressDialogManager.show();
        boolean result = mGroupKpiProvider
                .requestGroupKpi(GroupReqType.GROUP_GET_MARKET_DEALING, mHandler, url, param);
        // The request is still attempted without a network, but the empty-table view is shown at
        // once.
        if (!Utils.isNetworkAvailable(MarketDealingActivity.this)) {
            llTableEmpty.setVisibility(LinearLayout.VISIBLE);
        }
        // When the request could not be started, the dialog is decreased here.
        if (!result) {
            llTableEmpty.setVisibility(LinearLayout.VISIBLE);
            mCustomProgressDialogManager.decrease();
        }
    }

    @Override
    public void onDateChecked(String date) {
        // An empty selection is ignored and keeps the current date.
        if (TextUtils.isEmpty(date)) {
            return;
        }
        // 显示的时间格式和请求的时间格式是不一样的
        setShowDate(date);
        // The picker's value is the request format; setShowDate only changes how it is displayed.
        this.date = date;
        requestData();
    }

    /**
     * @param time 显示当前选则的时间
     */
    private void setShowDate(String time) {
        // 年的格式是2017
        if (dateType.equals("1")) {
            // Year mode shows the value unchanged and remembers it as currentYear.
            currentYear = time;
            tvDateChecked.setText(currentYear);
        }
        // 月的格式是2017/1
        else {
            // Month mode expects comma-separated yyyyMM values: "aaaa03,aaaa11" is shown as
            // "aaaa/3,11", with the year taken from the first entry only.
            lastMonth = time;
            String[] temp = time.split(",");
            String showTime = "";
            if (temp.length > 0) {
                // Every entry must be at least six characters, or substring throws.
                showTime = temp[0].substring(0, 4) + "/";
            }
            for (int j = 0; j < temp.length; j++) {
                String month = temp[j].substring(4, 6);
                // A leading zero is dropped, so "03" becomes "3" while "11" stays.
                if (month.substring(0, 1).equals("0")) {
                    month = month.substring(1, 2);
                }
                // Commas go between months but not after the last one.
                if (j != temp.length - 1) {
                    month = month + ",";
                }

                showTime = showTime + month;
            }
            tvDateChecked.setText(showTime);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 左上角后退键
            case R.id.iv_back_round:
                // At province level (zoneType not 2), back closes the detail view if it is open,
                // otherwise it closes the screen.
                if (zoneType != 2) {
                    if (llDetail.getVisibility() == LinearLayout.VISIBLE) {
                        llDetail.setVisibility(LinearLayout.GONE);
                        llTotal.setVisibility(LinearLayout.VISIBLE);
                    }
                    else {
                        finish();
                    }
                }else {
                    // After a drill-down, back reloads the top level instead of closing anything.
                    if (isSkipDown) {
                        queryProvinceId = "";
                        requestData();
                        // Cleared after the reload so the next back press follows the normal
                        // detail/finish path.
                        isSkipDown = false;
                    }
                    else {
                        if (llDetail.getVisibility() == LinearLayout.VISIBLE) {
                            llDetail.setVisibility(LinearLayout.GONE);
                            llTotal.setVisibility(LinearLayout.VISIBLE);
                        }
                        else {
                            finish();
                        }
                    }
                }

                break;

            // “市场交易报表”总计页面，点击“点击查看详情”，可以查看市场交易的具体数据
            case R.id.tv_click_to_detail:
                // The detail link only swaps which view is visible; no new request is made.
                llDetail.setVisibility(LinearLayout.VISIBLE);
                llTotal.setVisibility(LinearLayout.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same three-way rule as the on-screen back button.
            if (zoneType != 2) {
                if (llDetail.getVisibility() == LinearLayout.VISIBLE) {
                    llDetail.setVisibility(LinearLayout.GONE);
                    llTotal.setVisibility(LinearLayout.VISIBLE);
                }
                else {
                    finish();
                }
            }else {
                if (isSkipDown) {
                    queryProvinceId = "";
                    requestData();
                    isSkipDown = false;
                }
                else {
                    if (llDetail.getVisibility() == LinearLayout.VISIBLE) {
                        llDetail.setVisibility(LinearLayout.GONE);
                        llTotal.setVisibility(LinearLayout.VISIBLE);
                    }
                    else {
                        finish();
                    }
                }
            }
            // For the back key super.onKeyDown is skipped, so only the branches above decide what
            // back does.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
