/*
 * Hosts three spare-parts pages (ledger, inbound and outbound) in a NoScrollViewPager linked to a
 * TabLayout, plus a search box that only the ledger page uses. initViewAndData runs findViews
 * before initData because initData needs the pager, tab bar and search box to exist already. Text
 * entered with the search or done key goes to the ledger fragment. That fragment's cache is
 * cleared when this activity is destroyed.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.common.customview.NoScrollViewPager;
import com.altania.wapp.ui.common.customview.TabLayoutUtils;
import com.altania.wapp.ui.operate.jingyuntonggroup.JytBaseActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareEXWarehouseFragment;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMWarehouseFragment;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareLedger.SpareLedgerFragment;

import java.util.ArrayList;
import java.util.List;

//备品备件
public class SparePartsActivityJyt extends JytBaseActivity implements View.OnClickListener {

    private static final String TAG = SparePartsActivityJyt.class.getSimpleName();

    /**
     * Page order is index 0 ledger, 1 inbound, 2 outbound, and the tabItems array below lists its
     * labels in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private TabLayout tl;
    private NoScrollViewPager nvp;

    private EditText etSearch;

    /**
     * Kept apart from the list so that the search listener and onDestroy can reach the ledger page
     * directly.
     */
    private SpareLedgerFragment spareLedgerFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spare_parts;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        findViews();
        initData();
        setDefaultStatusAndData();
        setHideSoftInputOutOfEditText(true);
    }

    private void findViews() {
        etSearch = findViewById(R.id.et_search);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        tvTitle.setText(R.string.spare_parts);
        tl = findViewById(R.id.tl_spare_parts);
        nvp = findViewById(R.id.nvp_spare_parts);
    }

    private void initData() {
        // If the layout lacks either view, no pages, tabs or search listener are set up, and the
        // screen shows only its title.
        if (nvp != null && tl != null) {
            spareLedgerFragment = SpareLedgerFragment.newInstance(null);
            fragments.add(spareLedgerFragment);
            fragments.add(SpareIMWarehouseFragment.newInstance(null));
            fragments.add(SpareEXWarehouseFragment.newInstance(null));

            nvp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Returns null only for an empty list, and then getCount reports 0, so the
                    // pager never asks for a page in that case.
                    return fragments.size() > 0 ? fragments.get(position) : null;
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
            String[] tabItems = {
                    getString(R.string.ledger_information),
                    getString(R.string.IM_warehouse),
                    getString(R.string.EX_warehouse)};

            // setupWithViewPager creates one tab per pager page, so it must run before the tab
            // texts are styled on the next line.
            tl.setupWithViewPager(nvp);
            TabLayoutUtils.setSelectTextStatus(this, tl, tabItems, 16, 16, R.color.station_ranking_tab, R.color.black);
            tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Compares the tab's text with fixed literals, not with the string resources.
                    // The search box is shown for the first literal and hidden for the other two.
                    // Any other text falls to default and leaves visibility as it was.
                    switch (TabLayoutUtils.getTabItemText(tab)) {
                        case "台账信息":
                            etSearch.setVisibility(View.VISIBLE);
                            break;
                        case "备品入库":
                        case "备品出库":
                            etSearch.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Only the search and done IME actions send the query. Returning false lets
                    // the keyboard's default handling still run afterwards.
                    if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                        if (spareLedgerFragment != null) {
                            // The text is passed as entered, so an empty box sends an empty type
                            // name.
                            spareLedgerFragment.setTypeName(textView.getText().toString());
                        }
                    }
                    return false;
                }
            });

        }
    }

    private void setDefaultStatusAndData() {
        // setFocusedByDefault exists only from API 26, which is why the version check is needed.
        // On older devices, default focus stays unchanged.
        if (tvTitle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvTitle.setFocusedByDefault(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this screen handles no request codes itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除之前台账信息搜索后更新的结果数据
        if (spareLedgerFragment != null) {
            spareLedgerFragment.clearCache();
        }
    }
}
