/*
 * Lets the user check province or station nodes from a tree list, search them, and broadcast the
 * checked names and ids. The node list arrives in the launching intent. It is stripped of
 * parentless nodes and loaded into ContactsHelperSearchTree. It is shown through
 * SearchStationTreeListAdapter. Typing swaps the adapter data between the full list and the
 * helper's results, and mSearchList always follows what is on screen. Confirm reads the checked
 * flags from that current list, joins them into comma-separated strings, broadcasts them and
 * closes both this screen and SearchTreeActivity.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.PemissionTreeBean;
import com.altania.wapp.platform.search.ContactsHelperSearchTree;
import com.altania.wapp.ui.common.CommonBaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 集团搜索树形菜单，省份、专业站选择
 */
public class SearchTreeProvinceActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Rebuilt from scratch by getSearchNodeChecked on each confirm as comma-joined lists in the
     * same order, so the n-th name matches the n-th id.
     */
    private String checkedName = "";
    private String checkedId = "";
    private SearchView mSearchView;

    private SearchStationTreeListAdapter mSearchAdapter;
    private RecyclerView mRecyclerView;

    /**
     * The list the adapter currently shows: the full node list when the query is empty, otherwise
     * the search helper's results. Confirm reads checks only from this list.
     */
    List<PemissionTreeBean> mSearchList = new ArrayList<>();
    /**
     * Filled from the launching intent's "allNodes" extra, then filtered in place and shared with
     * the search helper and mSearchList.
     */
    public  List<PemissionTreeBean> allNodes;
    private TextView tvCancle;
    private TextView tvConfirm;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tree_province);
        findView();
    }

    private void findView() {
        mSearchView = (SearchView) findViewById(R.id.search);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_search_tree);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        mSearchView = (SearchView) findViewById(R.id.search);
        Bundle bundle = getIntent().getExtras();
        allNodes = (List<PemissionTreeBean>) bundle.getSerializable("allNodes");
        // Clears every check before filtering, so nothing stays selected from an earlier pick. It
        // can run before the null check because resetNodeChecked tests for null itself.
        resetNodeChecked();
        if (allNodes != null){
            // Nodes with an empty parent id are dropped only when more than one node exists, so a
            // lone node stays. The i-- keeps the index on the slot the next node moved into: with
            // [root, a, b], removing index 0 shifts a to index 0, and the next pass checks index 0
            // again.
            if (allNodes.size() > 1){
                for (int i = 0; i < allNodes.size(); i++) {
                    String id = allNodes.get(i).getParentId();
                    if (TextUtils.isEmpty(id)){
                        allNodes.remove(i);
                        i--;
                    }
                }
            }
            // The helper is loaded with the filtered list, so queries only match the remaining
            // nodes. mSearchList refers to the same list object as allNodes.
            ContactsHelperSearchTree.getInstance().startLoadContacts(allNodes);
            mSearchList = allNodes;
        }
        mSearchAdapter = new SearchStationTreeListAdapter(allNodes);
        mRecyclerView.setAdapter(mSearchAdapter);
        initSearchView();
    }

    //重置所有树形菜单节点的选中状态
    private void resetNodeChecked(){
        if (allNodes == null){
            return;
        }
        for (PemissionTreeBean bean : allNodes) {
            bean.setChecked(false);
        }
    }

    private void initSearchView() {
        try {
            Class<?> argClass = mSearchView.getClass();
            // Reads SearchView's private mSearchPlate field by reflection to make its background
            // transparent, then vertically centres the framework text field. If the field or view
            // is not found, the exception is printed and the default look stays.
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(mSearchView);
            mView.setBackgroundColor(Color.TRANSPARENT);

            int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView textView = (TextView) mSearchView.findViewById(id);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing focus and focusability keeps the keyboard from opening with the screen;
        // onResume repeats this.
        mSearchView.clearFocus();
        mSearchView.setFocusable(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (mSearchView != null) {
                    mSearchView.clearFocus();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // A blank or all-space query restores the full list. Otherwise the helper parses
                // the text, and its result list becomes both mSearchList and the adapter data. The
                // adapter is created here only if findView left none.
                s = s.trim();
                if (TextUtils.isEmpty(s)) {
                    mSearchList = allNodes;
                    if (mSearchAdapter != null) {
                        mSearchAdapter.setData(allNodes);
                    mSearchAdapter.notifyDataSetChanged();
                }
                } else {
                    ContactsHelperSearchTree.getInstance().parseQwertyInputSearchContacts(s);
                    mSearchList = ContactsHelperSearchTree.getInstance().getSearchContacts();
                    if (mSearchAdapter == null) {
                        mSearchAdapter = new SearchStationTreeListAdapter(mSearchList);
                        mRecyclerView.setAdapter(mSearchAdapter);
                    } else {
                        mSearchAdapter.setData(mSearchList);
                        mSearchAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSearchView != null) {
            mSearchView.clearFocus();
            mSearchView.setFocusable(false);
        }
    }

    //获得搜索树形菜单中选中节点的名称和对应的ID
    private void getSearchNodeChecked() {
        // Both strings are reset first, so a confirm with nothing checked sends two empty strings.
        // Example: checked nodes A (id 1) and B (id 2) give "A,B" and "1,2".
        checkedName = "";
        checkedId = "";

        List<PemissionTreeBean> nodes = mSearchList;
        if (nodes == null)
            return;
        for (int i = 0; i < nodes.size(); i++) {
            PemissionTreeBean node = nodes.get(i);

            if (node.isChecked()) {
                if (checkedName.equals("")) {
                    checkedName = node.getNodeName();
                    checkedId = node.getNodeID();
                } else {
                    checkedName = checkedName + "," + node.getNodeName();
                    checkedId = checkedId + "," + node.getNodeID();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                // Back also hides the keyboard; back and cancel both close without broadcasting
                // anything.
                hideKeyboard();
                finish();
                break;
            case R.id.tv_cancle:
                finish();
                break;
            // Confirm closes SearchTreeActivity if it is still alive, collects the checks from the
            // list now shown, and broadcasts them under action "SearchTreeProvinceActivity" with
            // keys checked_name and checked_id instead of returning a result.
            case R.id.tv_confirm:
                if(SearchTreeActivity.instance!=null){
                    SearchTreeActivity.instance.finish();
                }
                getSearchNodeChecked();
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("checked_name", checkedName);
                bundle.putString("checked_id", checkedId);
                intent.putExtras(bundle);
                intent.setAction("SearchTreeProvinceActivity");
                sendBroadcast(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Uses mSearchView's window token, so this needs findView to have run.
            inputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }

}
