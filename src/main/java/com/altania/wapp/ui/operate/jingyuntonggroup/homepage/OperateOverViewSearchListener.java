/*
 * Filters the overview station grid by search text. Blank text restores the full mArr2List. Other
 * text is matched through ContactsHelperStationInfo, and the matches are sorted with listDescSort before
 * being shown.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.text.TextUtils;

import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.platform.search.ContactsHelperStationInfo;

import java.util.List;

/**
 *<p><pre>
 * 供操作概览 搜索点击监听。
 *</pre></p>
 *
 */

class OperateOverViewSearchListener implements CustomSearchview.ICustomSearchListener {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewSearchListener(OperateOverViewFragmentJYT fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onSearch(String s) {
        // 去除两边空格
        String searchText = s.trim();
        // Whitespace-only input such as "   " trims to empty and restores the full list.
        if (TextUtils.isEmpty(searchText)) {
            fragment.mapGridViewAdapter.setData(fragment.mArr2List);
            fragment.mapGridViewAdapter.notifyDataSetChanged();
        } else {
            ContactsHelperStationInfo.getInstance().parseQwertyInputSearchContacts(searchText);
            List<StationInfo> inquireList = ContactsHelperStationInfo.getInstance().getSearchContacts();
            fragment.listDescSort(inquireList);
            fragment.mapGridViewAdapter.setData(inquireList);
            fragment.mapGridViewAdapter.notifyDataSetChanged();
        }
    }
}
