/*
 * "Simple report" tab of the group O&M home (MainTabLayoutActivity, tab rb_main_simple_report).
 * It asks appKpi/getSimpleReport (GROUP_GET_SIMPLEREPORT, 2638) and shows the report as a
 * two-way scrolling table: the holding company's totals, then one row per province company
 * (SimpleReoprtContentFragmentAdapter); tapping a province (730 node) asks the report of that
 * province (request parameter "provinceQueryID") and shows its stations (SimpleReoprStationAdapter),
 * with a back icon to return to the company view. Below the table: the stations added this month
 * (SimpleReportNewStationAdapter) and the new effective capacity (SimpleReportNewEffectiveCapacityAdapter).
 * All rows scroll sideways together with the column titles. The menu icon offers to save a
 * picture of the report to the gallery.
 * Replies come to SimpleReportHandler, which calls initData (or clears a failed province choice).
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.DoubleScrollTableFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTableClickListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleReportFragment extends DoubleScrollTableFragment implements MainTableClickListner {

    private static final String TAG = "SimpleReportFragment";

    /** request parameter naming the province company whose stations are asked for */
    private static final String PARAM_PROVINCE = "provinceQueryID";

    Context mContext;

    ImageView ivBack;

    ImageView ivMenu;

    /** true while the stations of one province company are shown */
    boolean isProvinceCompany;

    /** province company asked for; "" for the holding company view */
    String mProvinceId = "";

    String mProvinceName = "";

    /** picture of the report taken when the menu is opened */
    Bitmap shotScreenBitmap;

    /** the column titles; rows scroll sideways with it */
    CHScrollViewFragment scrollViewFragment;

    CustomProgressDialogManager mCustomProgressDialogManager;

    private final Handler mHandler = new SimpleReportHandler(this);

    private final String url = SvrVarietyLocalData.getInstance().getGroupIP();

    private final List<CHScrollViewFragment> mChScrollViews = new ArrayList<CHScrollViewFragment>();

    private View mContentView;

    private TextView tvTitle;

    private TextView tvDate;

    private View mCompanyRow;

    private RecyclerView rvReport;

    private TextView tvNewStationCount;

    private RecyclerView rvNewStation;

    private RecyclerView rvNewEffectiveCapacity;

    private SimpleReoprtContentFragmentAdapter mProvinceAdapter;

    private SimpleReoprStationAdapter mStationAdapter;

    public static SimpleReportFragment newInstance() {
        SimpleReportFragment fragment = new SimpleReportFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_report, container, false);
        mCustomProgressDialogManager = ((MainTabLayoutActivity) getActivity()).mCustomProgressDialogManager;
        mChScrollViews.clear();
        findView(view);
        requestSimpleReport();
        return view;
    }

    private void findView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivMenu = (ImageView) view.findViewById(R.id.iv_menu);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mContentView = view.findViewById(R.id.sv_simple_report);
        tvDate = (TextView) view.findViewById(R.id.tv_simple_report_date);
        scrollViewFragment = (CHScrollViewFragment) view.findViewById(R.id.chsv_simple_report_title);
        scrollViewFragment.setDoubleTableScrollListner(this);
        addChScrollView(scrollViewFragment);
        mCompanyRow = view.findViewById(R.id.ll_simple_report_company);
        CHScrollViewFragment companyScroll = (CHScrollViewFragment) mCompanyRow.findViewById(R.id.chsv_simple_report);
        companyScroll.setDoubleTableScrollListner(this);
        addChScrollView(companyScroll);

        rvReport = (RecyclerView) view.findViewById(R.id.rv_simple_report);
        // the outer scroll view scrolls the rows
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(mContext);
        layoutManager.setScrollEnabled(false);
        rvReport.setLayoutManager(layoutManager);
        rvReport.setNestedScrollingEnabled(false);
        tvNewStationCount = (TextView) view.findViewById(R.id.tv_new_station_count);
        rvNewStation = (RecyclerView) view.findViewById(R.id.rv_new_station);
        rvNewStation.setLayoutManager(new LinearLayoutManager(mContext));
        rvNewStation.setNestedScrollingEnabled(false);
        rvNewEffectiveCapacity = (RecyclerView) view.findViewById(R.id.rv_new_effective_capacity);
        rvNewEffectiveCapacity.setLayoutManager(new LinearLayoutManager(mContext));
        rvNewEffectiveCapacity.setNestedScrollingEnabled(false);

        ivBack.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back from a province company to the holding company
                mProvinceId = "";
                mProvinceName = "";
                requestSimpleReport();
            }
        });
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
    }

    /** the tab was selected again: asks the report of the view shown now */
    @Override
    public void onTabClick() {
        if (getView() == null) {
            return;
        }
        requestSimpleReport();
    }

    /** asks the report of the holding company, or of mProvinceId when one is chosen */
    void requestSimpleReport() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("businessList", MainTabLayoutActivity.reqBusinessList);
        if (!TextUtils.isEmpty(mProvinceId)) {
            params.put(PARAM_PROVINCE, mProvinceId);
        }
        mCustomProgressDialogManager.plus();
        if (!GroupKpiProvider.getInstance().requestGroupKpi(GroupReqType.GROUP_GET_SIMPLEREPORT, mHandler, url,
                params)) {
            Log.i(TAG, "requestSimpleReport error");
            mCustomProgressDialogManager.decrease();
        }
    }

    /** shows a successful reply */
    void initData(GroupSimpleReport report) {
        if (getView() == null) {
            return;
        }
        isProvinceCompany = !TextUtils.isEmpty(mProvinceId);
        ivBack.setVisibility(isProvinceCompany ? View.VISIBLE : View.GONE);
        tvTitle.setText(isProvinceCompany ? mProvinceName : "简报");

        String date = Utils.getFormatTimeYYMMDD(report.getDate());
        tvDate.setText(TextUtils.isEmpty(date) ? "N/A" : date);

        setCompanyRow(report.getCompanyList());

        if (isProvinceCompany) {
            if (mStationAdapter == null) {
                mStationAdapter = new SimpleReoprStationAdapter(this, report.getStationList());
            } else {
                mStationAdapter.setStationList(report.getStationList());
            }
            rvReport.setAdapter(mStationAdapter);
        } else {
            if (mProvinceAdapter == null) {
                mProvinceAdapter = new SimpleReoprtContentFragmentAdapter(this, report.getProvinceList());
                mProvinceAdapter.setOnProvinceClickListener(new ProvinceSelectListener(this));
            } else {
                mProvinceAdapter.setProvinceList(report.getProvinceList());
            }
            rvReport.setAdapter(mProvinceAdapter);
        }

        tvNewStationCount.setText(String.valueOf(report.getMonthNewStationNM()));
        rvNewStation.setAdapter(new SimpleReportNewStationAdapter(report.getNewPowerStation()));
        rvNewEffectiveCapacity.setAdapter(new SimpleReportNewEffectiveCapacityAdapter(report.getNewEffectiveCapacityList()));
    }

    private void setCompanyRow(GroupSimpleReport.Company company) {
        TextView title = (TextView) mCompanyRow.findViewById(R.id.tv_simple_report_left_title);
        int[] ids = {R.id.tv_content_1, R.id.tv_content_2, R.id.tv_content_3, R.id.tv_content_4,
                R.id.tv_content_5, R.id.tv_content_6, R.id.tv_content_7, R.id.tv_content_8};
        if (company == null) {
            title.setText(isProvinceCompany ? mProvinceName : "控股公司");
            for (int id : ids) {
                ((TextView) mCompanyRow.findViewById(id)).setText("");
            }
            return;
        }
        title.setText(isProvinceCompany ? mProvinceName : "控股公司");
        title.setTextColor(Color.parseColor("#333333"));
        // 1 capacity, 2 power, 3 ratio columns, as in the rows below
        double[] values = {company.getTotalCapacity(), company.getEffectiveCapacity(), company.getDayPower(),
                company.getDayPerPowerRatio(), company.getMonthPower(), company.getMonthPerPowerRatio(),
                company.getYearPower(), company.getYearPerPowerRatio()};
        int[] types = {1, 1, 2, 3, 2, 3, 2, 3};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) mCompanyRow.findViewById(ids[i])).setText(
                    Utils.handlePowerUnitSimpleReportEmpty(values[i], types[i]));
        }
    }

    /** takes the picture of the report without the header icons and offers to save it */
    private void showSaveDialog() {
        ivMenu.setVisibility(View.INVISIBLE);
        ivBack.setVisibility(View.INVISIBLE);
        shotScreenBitmap = takePicture(mContentView);

        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_simple_report_save);
        dialog.findViewById(R.id.tv_save_picture).setOnClickListener(new SaveBitmapClickListener(this, dialog));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new CancelSaveClickListener(this, dialog));
        dialog.setOnDismissListener(new MenuRestoreDismissListener(this));
        dialog.show();
    }

    private Bitmap takePicture(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        int height = view.getHeight();
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            // a scroll view: the whole content, not only the part on screen
            height = Math.max(height, ((ViewGroup) view).getChildAt(0).getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ((ViewGroup) view).getChildAt(0).draw(canvas);
        } else {
            view.draw(canvas);
        }
        return bitmap;
    }

    /** saves the picture taken for the menu, off the main thread */
    void saveBitmap() {
        if (shotScreenBitmap == null) {
            Utils.toast(mContext, "保存失败");
            return;
        }
        new Thread(new SaveBitmapRunnable(this)).start();
    }

    /** runs on the saving thread (SaveBitmapRunnable): stores the picture in the gallery */
    void saveBitmap(Bitmap bitmap) {
        final FragmentActivity activity = getActivity();
        String uri = null;
        if (activity != null && bitmap != null) {
            try {
                uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                        "simple_report_" + System.currentTimeMillis(), "简报");
            } catch (Exception e) {
                Log.e(TAG, "saveBitmap", e);
            }
        }
        final boolean saved = uri != null;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.toast(activity, saved ? "保存成功" : "保存失败");
                }
            });
        }
        // nothing else comes to this thread's looper
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quit();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollViewFragment scrollView : mChScrollViews) {
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    @Override
    public void addChScrollView(CHScrollViewFragment chScrollView) {
        if (!mChScrollViews.isEmpty()) {
            int scrollX = mChScrollViews.get(0).getScrollX();
            if (scrollX != 0) {
                // a row bound later starts at the sideways position of the others
                chScrollView.post(new ScrollSyncRunnable(this, chScrollView, scrollX));
            }
        }
        if (!mChScrollViews.contains(chScrollView)) {
            mChScrollViews.add(chScrollView);
        }
    }
}
