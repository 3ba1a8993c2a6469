/*
 * Drives address search in CommitLocaltionActivity as the query text changes. Non-blank text shows
 * the address list, starts an asynchronous AMap input tips request scoped to the city in editCity
 * with the activity as listener, and calls doSearchQuery. Blank text hides the list and empties
 * the shared positionEntities through the adapter.
 */
package com.altania.wapp.ui.household;

import android.view.View;
import android.widget.SearchView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.altania.wapp.platform.util.AMapUtil;

class LocationQueryTextListener implements SearchView.OnQueryTextListener {
    final CommitLocaltionActivity activity;

    LocationQueryTextListener(CommitLocaltionActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning false leaves submit handling to the SearchView's default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        //当用户按下提交键时会调用此回调方法
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        //该方法在查询的字符串发生改变的时候回调
        String newText2 = newText.toString().trim();

        // The text is trimmed first, so text made only of spaces takes the clearing branch.
        if (!AMapUtil.IsEmptyOrNullString(newText2)) {

            activity.addresslist.setVisibility(View.VISIBLE);

            InputtipsQuery inputquery = new InputtipsQuery(newText2, activity.editCity.getText().toString());
            Inputtips inputTips = new Inputtips(activity, inputquery);
            inputTips.setInputtipsListener(activity);
            inputTips.requestInputtipsAsyn();

            activity.doSearchQuery();
        } else {
            activity.addresslist.setVisibility(View.GONE);

            // The same list instance is cleared and handed back, so the activity and the adapter
            // keep sharing one list.
            activity.positionEntities.clear();
            activity.adapter.setPositionEntities(activity.positionEntities);
            activity.adapter.notifyDataSetChanged();
        }

        return true;
    }
}
