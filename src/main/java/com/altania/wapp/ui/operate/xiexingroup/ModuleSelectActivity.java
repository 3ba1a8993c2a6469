/*
 * Lets the user split six fixed dashboard modules between a shown grid and a hidden grid, then
 * saves the shown order as comma-separated ids. initData reads the shown and hidden orders from
 * the launching intent and saveModuleOrder turns them into the showItem and hideItem lists. The
 * two adapters call back removeShowItem and removeNoShowItem to move a tapped module onto the end
 * of the other list. Pressing cancel or back joins the shown ids into LocalData, notifies the
 * optional OnFinish and closes. In domain-center mode the module with id "6" is kept out of both
 * grids and swapPosition puts it back at its remembered index just before saving.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleSelectActivity extends Activity implements HideModuleAdapter.OnItemRemove {
    private RecyclerView showRecycleView;

    private RecyclerView hideRecycleView;

    private ImageView cancelButton;

    private List<ModuleSelectItem> showItem = new ArrayList<>();

    private List<ModuleSelectItem> hideItem = new ArrayList<>();

    /**
     * Created once in onCreate and filled during the save that runs on cancel or back, right
     * before finish().
     */
    private StringBuilder showSb;

    private String showModuleOrd;

    private String hideModuleOrd;

    private boolean isDomainCenter;

    private OnFinish onFinish;

    /**
     * The fixed catalog of six modules; ids in an incoming order string that are not listed here
     * are dropped.
     */
    private List<ModuleSelectItem> allItem = new ArrayList<>();

    /**
     * Every module from the incoming shown order, including id "6", in that order;
     * reduceSimpleReportPosition searches its leading entries.
     */
    private List<ModuleSelectItem> historyShowItem = new ArrayList<>();

    private List<ModuleSelectItem> historyHideItem = new ArrayList<>();

    /**
     * Index of id "6" in the incoming shown order, set only in domain-center mode; -1 means
     * swapPosition has nothing to reinsert.
     */
    private int simpleReportPosition = -1;

    private ModuleSelectItem simpleReportModule;

    /**
     * How many historyShowItem entries still sit ahead of the report; it shrinks as those modules
     * are hidden.
     */
    private int reduceRecyclerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_select_layout);
        showSb = new StringBuilder();
        showRecycleView = (RecyclerView) findViewById(R.id.rv_show);
        hideRecycleView = (RecyclerView) findViewById(R.id.rv_noshow);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is reinserted first so that its id is part of the saved string.
                if (isDomainCenter) {
                    swapPosition();
                }
                // Ids are joined without a trailing comma, so [1, 6, 3] is saved as "1,6,3"; an
                // empty shown list saves "".
                for (int i = 0; i < showItem.size(); i++) {
                    if (i != showItem.size() - 1) {
                        showSb.append(
                                showItem.get(i).getId() + ",");
                    } else {
                        showSb.append(showItem.get(i).getId());
                    }
                }
                LocalData.getInstance().setShowModuleOrder(showSb.toString());
                if (null != onFinish) {
                    onFinish.saveFinish();
                }
                finish();
                overridePendingTransition(0, R.anim.module_select_hide);
            }
        });
        initData();
        initRecycleView();
    }

    private void initData() {
        Intent intent = getIntent();
        showModuleOrd = intent.getStringExtra("moduleOrder");
        hideModuleOrd = intent.getStringExtra("hide");
        isDomainCenter = intent.getBooleanExtra("isDomainCenter", false);
        // 电量"1",完成率"2",电站PR"3",运维统计"4",节能减排"5",简报"6"
        allItem.add(new ModuleSelectItem("1", "上网电量", R.drawable.gp_select_xin));
        // Each entry pairs an id with a display name and an icon; the id is what the saved order
        // strings hold.
        allItem.add(new ModuleSelectItem("2", "完成率", R.drawable.power_rate_select_xin));
        allItem.add(new ModuleSelectItem("3", "电站PR", R.drawable.pr_select_xin));
        allItem.add(new ModuleSelectItem("4", "运维统计", R.drawable.statistics_select_xin));
        allItem.add(new ModuleSelectItem("5", "节能减排", R.drawable.ev_select_xin));
        allItem.add(new ModuleSelectItem("6", "简报", R.drawable.simple_report_select_xin));
        // A missing extra becomes "", whose split yields a single empty token that matches no id,
        // leaving that grid empty.
        if (showModuleOrd == null) {
            showModuleOrd = "";
        }
        if (hideModuleOrd == null) {
            hideModuleOrd = "";
        }
        saveModuleOrder(showModuleOrd, hideModuleOrd);
    }

    private void initRecycleView() {
        showRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        hideRecycleView.setLayoutManager(new GridLayoutManager(this, 3));

        // Both touch helpers share one callback; only the shown adapter receives its helper.
        ModuleItemTouchListener itemTouchHelperCallback = new ModuleItemTouchListener();
        ItemTouchHelper showItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        ItemTouchHelper hideItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);

        ShowModuleAdapter showModuleAdapter = new ShowModuleAdapter(this, showItemTouchHelper, showItem);
        showModuleAdapter.setOnShowItemRemove(this);
        showRecycleView.setAdapter(showModuleAdapter);
        // Turning off motion event splitting keeps two fingers from acting on two grid cells at
        // once.
        showRecycleView.setMotionEventSplittingEnabled(false);

        HideModuleAdapter hideModuleAdapter = new HideModuleAdapter(this, hideItem);
        hideModuleAdapter.setOnHideItemRemove(this);
        hideRecycleView.setAdapter(hideModuleAdapter);
        hideRecycleView.setMotionEventSplittingEnabled(false);

        showItemTouchHelper.attachToRecyclerView(showRecycleView);
        hideItemTouchHelper.attachToRecyclerView(hideRecycleView);
    }

    @Override
    public void onBackPressed() {
        // Same save sequence as the cancel button; super is not called because finish() and the
        // exit animation are done here.
        if (isDomainCenter) {
            swapPosition();
        }
        for (int i = 0; i < showItem.size(); i++) {
            if (i != showItem.size() - 1) {
                showSb.append(
                        showItem.get(i).getId() + ",");
            } else {
                showSb.append(showItem.get(i).getId());
            }
        }
        LocalData.getInstance().setShowModuleOrder(showSb.toString());
        if (null != onFinish) {
            onFinish.saveFinish();
        }
        finish();
        overridePendingTransition(0, R.anim.module_select_hide);
    }

    private void saveModuleOrder(String showOrder, String hideOrder) {
        // Nested loops keep the order of the string, and a repeated id is added once per
        // occurrence. Example in domain-center mode, "1,6,3": showItem becomes [1, 3],
        // simpleReportPosition and reduceRecyclerPosition become 1, and historyShowItem becomes
        // [1, 6, 3].
        String[] showSplit = showOrder.split(",");
        for (int i = 0; i < showSplit.length; i++) {
            for (int j = 0; j < allItem.size(); j++) {
                if (showSplit[i].equals(allItem.get(j).getId())) {
                    if (isDomainCenter) {
                        if (!showSplit[i].equals("6")) {
                            showItem.add(allItem.get(j));
                        } else {
                            simpleReportPosition = i;
                            simpleReportModule = allItem.get(j);
                            reduceRecyclerPosition = i;
                        }
                    } else {
                        showItem.add(allItem.get(j));
                    }
                    historyShowItem.add(allItem.get(j));
                }
            }
        }
        String[] hideSplit = hideOrder.split(",");
        for (int i = 0; i < hideSplit.length; i++) {
            for (int j = 0; j < allItem.size(); j++) {
                if (hideSplit[i].equals(allItem.get(j).getId())) {
                    if (isDomainCenter) {
                        // In domain-center mode id "6" is never offered in the hidden grid either.
                        if (!hideSplit[i].equals("6")) {
                            hideItem.add(allItem.get(j));
                        }
                    } else {
                        hideItem.add(allItem.get(j));
                    }
                }
            }
        }
    }

    /**
     * 在电站中心时将简报项放回其原来的位置
     */
    private void swapPosition() {
        // Example: showItem [a, b, c] with position 1 becomes [a, b, c, R], swapCount is 2, and
        // the swaps give [a, R, b, c]. If hiding modules has left the position at or past the list
        // size, swapCount is zero or negative and the report stays at the tail.
        if (simpleReportPosition < 0) {
            return;
        }
        // Append the report, then swap it from the tail to simpleReportPosition. The swap count is
        // taken before the loop, as the position grows on each pass.
        showItem.add(simpleReportModule);
        int swapCount = showItem.size() - simpleReportPosition - 1;
        for (int i = 0; i < swapCount; i++) {
            Collections.swap(showItem, simpleReportPosition, showItem.size() - 1);
            simpleReportPosition++;
        }
    }

    /**
     * 点击已显示项的事件
     */
    @Override
    public void removeShowItem(ModuleSelectItem itemData) {
        // The module is appended to the hidden list, and only that insertion is notified here.
        hideItem.add(itemData);
        if (isDomainCenter) {
            reduceSimpleReportPosition(itemData);
        }
        hideRecycleView.getAdapter().notifyItemInserted(hideItem.size() - 1);
    }

    private void reduceSimpleReportPosition(ModuleSelectItem itemData) {
        // Example, original order "1,2,6,3": position 2, reduceRecyclerPosition 2. Hiding "1"
        // drops the position to 1 and removes "1" from history, so hiding it again cannot count
        // twice. Hiding "3" checks only "2" and changes nothing.
        for (int i = 0; i < reduceRecyclerPosition; i++) {
            if (itemData.getId().equals(historyShowItem.get(i).getId())) {
                simpleReportPosition--;
                if (simpleReportPosition < 0) {
                    simpleReportPosition = 0;
                }
                historyShowItem.remove(i);
                reduceRecyclerPosition--;
                break;
            }
        }
    }

    /**
     * 点击未显示项的事件
     */
    @Override
    public void removeNoShowItem(ModuleSelectItem itemData) {
        // A re-shown module always goes to the end of the shown list.
        showItem.add(itemData);
        showRecycleView.getAdapter().notifyItemInserted(showItem.size() - 1);
    }

    public void setOnFinish(OnFinish onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * Called after the order is written to LocalData and before the activity finishes.
     */
    public interface OnFinish {
        void saveFinish();
    }
}
