/*
 * Toggles the expandable section of one person row when its show text is tapped. It holds the
 * row's position, view, holder and entity as captured at bind time, asks the adapter to scroll the
 * list, flips the section's visibility and saves the new state in the entity so that getView
 * restores it on the next bind. After expanding, a section that is cut off is scrolled into view.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PersonChooseBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

class ExpandClickListener implements View.OnClickListener {

    final int position;
    final View convertView;
    final PersonChooseAdapter.ViewHolder viewHolder;
    final PersonChooseBean.PersonChooseEntity personChooseEntity;
    final PersonChooseAdapter adapter;

    ExpandClickListener(PersonChooseAdapter adapter
            , int position, View convertView, PersonChooseAdapter.ViewHolder viewHolder, PersonChooseBean.PersonChooseEntity personChooseEntity) {
        this.adapter = adapter;
        this.position = position;
        this.convertView = convertView;
        this.viewHolder = viewHolder;
        this.personChooseEntity = personChooseEntity;
    }

    @Override
    public void onClick(View v) {
        // Scrolling is requested before the toggle, whether the row is opening or closing.
        adapter.listViewScrollBy(position, convertView);
        // The current visibility decides the direction; it agrees with the entity flag because
        // getView sets visibility from that flag.
        if (viewHolder.expandLayout.getVisibility() == View.GONE) {
            viewHolder.expandLayout.setVisibility(View.VISIBLE);
            viewHolder.divideLine.setVisibility(View.VISIBLE);
            personChooseEntity.setExpand(true);
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(adapter.context, R.drawable.drop_down_arrow), null);
            // Scrolls the activity's static list view by the hidden amount over 1000 ms;
            // scrollDistance returns 0 when the section already fits on screen.
            if (adapter.isCover(viewHolder.expandLayout)) {
                PersonChooseActivity.personChooseListView
                        .smoothScrollBy(adapter.scrollDistance(viewHolder.expandLayout), 1000);
            }
        } else {
            viewHolder.expandLayout.setVisibility(View.GONE);
            viewHolder.divideLine.setVisibility(View.GONE);
            personChooseEntity.setExpand(false);
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(adapter.context, R.drawable.drop_up_arrow), null);
        }
    }
}
