/*
 * Opens AlarmDetailsActivity for a tapped alarm row and passes the row's AlarmMessageInfo as the
 * extra keyed "AlarmDetailsActivity".
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.ui.maintain.NoDoubleItemClickListener;

/**
 * @Description: 消息item点击事件
 */
class AlarmFragmentItemClickListener extends NoDoubleItemClickListener {
    final AlarmFragment fragment;

    AlarmFragmentItemClickListener(AlarmFragment alarmFragment) {
        this.fragment = alarmFragment;
    }

    @Override
    public void NoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the adapter's list by position, so the position must index that
        // list and the entry must be an AlarmMessageInfo, or the cast fails.
        AlarmMessageInfo info = (AlarmMessageInfo) fragment.adapter.getList().get(position);
        Intent intent = new Intent(fragment.mContext, AlarmDetailsActivity.class);
        intent.putExtra("AlarmDetailsActivity", info);
        fragment.startActivity(intent);

    }
}
