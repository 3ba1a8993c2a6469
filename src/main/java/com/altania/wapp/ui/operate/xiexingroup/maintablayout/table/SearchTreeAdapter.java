/*
 * Tree-list adapter that draws each Node as a row with an expand icon, a checkbox and a name from
 * the item_listview_tree layout. Taps on the icon call the base class's expandOrCollapse for the
 * row position, and checkbox changes call its setChecked for the node.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.tree.Node;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.tree.TreeListViewAdapter;

import java.util.List;

public class SearchTreeAdapter extends
        TreeListViewAdapter {
    /**
     * Passes every argument straight to TreeListViewAdapter.
     */
    public SearchTreeAdapter(ListView mTree, Context context,
                             List<Node> datas, int defaultExpandLevel,
                             int expandedIcon, int collapseIcon) {
        super(mTree, context, datas, defaultExpandLevel, expandedIcon, collapseIcon);

    }


    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is given; the holder stored in the view's tag saves
        // repeated lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_tree, parent,
                    false);
            holder = new ViewHolder();
            holder.mCheckBox = (CheckBox) convertView
                    .findViewById(R.id.check_box);
            holder.mName = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.ivTreeOpen = convertView.findViewById(R.id.iv_tree_open);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every call, so a recycled view acts on the current position
        // and node instead of an old one.
        holder.ivTreeOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrCollapse(position);
            }
        });
        // This listener is attached before the checkbox state is set below. When a recycled row's
        // box state differs, it therefore fires at once with this node's own current value.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setChecked(node, isChecked);
            }
        });
        if (node.isExpand()) {
            holder.ivTreeOpen.setImageResource(R.drawable.tree_open);
        } else {
            holder.ivTreeOpen.setImageResource(R.drawable.tree_close);
        }

        holder.mCheckBox.setChecked(node.isChecked());
        holder.mName.setText(node.getName());

        return convertView;
    }

    /**
     * Cached child views for one row, kept in the row view's tag.
     */
    private final class ViewHolder {
        ImageView ivTreeOpen;
        CheckBox mCheckBox;
        TextView mName;
    }
}
