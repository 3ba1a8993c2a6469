/*
 * Filters the province tree list as the user types. An empty query puts the full node list back
 * into the search adapter. Any other text is parsed by the search tree helper singleton, and its
 * results replace the list that is shown.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.text.TextUtils;
import android.widget.SearchView;

import com.altania.wapp.platform.search.ContactsHelperSearchTree;

class SearchTreeProvinceQueryListener implements SearchView.OnQueryTextListener {
    final SearchTreeProvinceActivity activity;

    SearchTreeProvinceQueryListener(SearchTreeProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String tempKey = newText.trim();
        if (TextUtils.isEmpty(tempKey)) {
            // 搜索文本为空时，恢复适配器列表数据
            if (null != activity.mSearchAdapter) {
                activity.mSearchAdapter.setData(activity.allNodes);
                activity.mSearchAdapter.notifyDataSetChanged();
            }
        } else {
            // 解析搜索内容
            ContactsHelperSearchTree.getInstance().parseQwertyInputSearchContacts(tempKey);
            // Results are read from the same singleton right after parsing, so these two calls
            // must stay in this order.
            activity.mSearchList = ContactsHelperSearchTree.getInstance().getSearchContacts();

            // 根据解析后的搜索内容生成搜索列表
            if (null == activity.mSearchAdapter) {
                // The search adapter is created lazily on the first non-empty query and set on the
                // recycler view at that point.
                activity.mSearchAdapter = new SearchStationTreeListAdapter(activity.mSearchList);
                activity.mRecyclerView.setAdapter(activity.mSearchAdapter);
            } else {
                activity.mSearchAdapter.setData(activity.mSearchList);
                activity.mSearchAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String arg0) {
        // Submit only clears focus, because filtering already happened as the text changed.
        if (null != activity.mSearchView) {
            // 点击以后清除focus
            activity.mSearchView.clearFocus();
        }
        return true;
    }
}
