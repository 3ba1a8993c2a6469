/*
 * Filters the station grid as the search text changes. An empty query restores the full list
 * mArr2List; any other query runs through ContactsHelperSubDomain, and the sorted matches replace the
 * adapter data. Submitting only hides the keyboard and drops focus.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.text.TextUtils;
import android.widget.SearchView;

import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.platform.search.ContactsHelperSubDomain;

import java.util.List;

class OperateOverViewNewSearchQueryListener implements SearchView.OnQueryTextListener {

	final OperateOverViewActivityNew activity;

	OperateOverViewNewSearchQueryListener(final OperateOverViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Input is trimmed first, so a query of only spaces counts as empty.
		newText = newText.trim();// 输入内容
		if (TextUtils.isEmpty(newText)) {
			activity.mapGridViewAdapter.setData(activity.mArr2List);
			activity.mapGridViewAdapter
					.notifyDataSetChanged();
		} else {
			ContactsHelperSubDomain.getInstance().parseQwertyInputSearchContacts(
					newText);
			List<BigScreenLevelInfo.SubDomain> subDomainList2 = ContactsHelperSubDomain
					.getInstance().getSearchContacts();

			// Matches are sorted with the same listDescSort used for the map list before they are
			// shown.
			activity.listDescSort(subDomainList2);
			activity.mapGridViewAdapter.setData(subDomainList2);
			activity.mapGridViewAdapter
					.notifyDataSetChanged();
		}
		// Returning false lets SearchView run its default handling too; submit returns true to
		// mark the query as handled.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if (activity.mSearchView != null) {
			activity.hideKeyboard();// 隐藏软键盘
			activity.mSearchView.clearFocus();
		}
		return true;
	}
}
