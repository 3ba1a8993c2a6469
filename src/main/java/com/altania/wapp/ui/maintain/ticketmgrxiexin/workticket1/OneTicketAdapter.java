/*
 * List adapter for a work ticket's safety-measure steps, with a header row above the steps and a
 * sign-off cell for each step. checkIsSigned rebuilds the backing list as a blank placeholder
 * followed by the steps, and records for each step whether it already counts as signed; the
 * constructors and notifyUI all go through it. getView chooses the header or step layout by
 * position, colours everything grey in read-only mode, and otherwise offers a tap-to-sign link on
 * unsigned steps. A tap marks the step as signed in isSignedMode and shows the current user's real
 * name, and isAllSigned reads that map.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PmsWtsafeStepT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneTicketAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Index 0 always holds a placeholder for the header, so step i of the caller's data sits at
     * position i + 1.
     */
    private List<PmsWtsafeStepT> mode = new ArrayList<PmsWtsafeStepT>();
    private Context context;
    private boolean isShowGray;
    /**
     * Header labels come from the title array only when it has exactly three entries; any label
     * left empty gets default text the first time the header is bound.
     */
    private String gridTitle1;
    private String gridTitle2;
    private String gridTitle3;
    final int TYPE_TOP = 0;
    final int TYPE_CONTENT = 1;
    /**
     * 判断当前状态的工作票是否被签名
     */
    public Map<Integer, Boolean> isSignedMode = new HashMap<>();
    private boolean isText;

    /**
     * 工作票2，或者工作票1
     */
    private boolean isWorkTicKet2;

    /**
     * Returns true when the map is empty, as with null or empty data, because the loop then finds
     * no unsigned entry.
     */
    public boolean isAllSigned() {
        for (Integer key : isSignedMode.keySet()) {
            if (!isSignedMode.get(key)) {
                return false;
            }
        }
        return true;
    }

    public OneTicketAdapter(Context mContext, List<PmsWtsafeStepT> data, boolean isGray) {
        this.context = mContext;
        this.isShowGray = isGray;
        checkIsSigned(data);
    }

    public OneTicketAdapter(Context mContext, List<PmsWtsafeStepT> data, boolean isGray, String[] title) {
        if (title != null && title.length == 3) {
            gridTitle1 = title[0];
            gridTitle2 = title[1];
            gridTitle3 = title[2];
        }
        this.context = mContext;
        this.isShowGray = isGray;
        checkIsSigned(data);
    }

    /**
     * isTwoWorkTicket decides which field a step's sign-off cell shows: the completed content when
     * true, and the permit person's sign when false.
     */
    public OneTicketAdapter(Context mContext, List<PmsWtsafeStepT> data, boolean isGray, String[] title, boolean isTwoWorkTicket) {
        if (title != null && title.length == 3) {
            gridTitle1 = title[0];
            gridTitle2 = title[1];
            gridTitle3 = title[2];
        }

        this.isWorkTicKet2 = isTwoWorkTicket;
        this.context = mContext;
        this.isShowGray = isGray;
        checkIsSigned(data);
    }

    /**
     * Rebuilds the list and the signed map from the new data, which drops any taps recorded
     * before, and then redraws.
     */
    public void notifyUI(List<PmsWtsafeStepT> data) {
        checkIsSigned(data);
        OneTicketAdapter.this.notifyDataSetChanged();
    }

    private void checkIsSigned(List<PmsWtsafeStepT> data) {
        // A new blank step stands in for the header; getItem(0) returns it, but getView never
        // reads it.
        PmsWtsafeStepT navical = new PmsWtsafeStepT();
        mode.clear();
        mode.add(0, navical);
        isSignedMode.clear();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                PmsWtsafeStepT pms = data.get(i);
                // A step counts as signed when either the completed content or the permit person's
                // sign is non-empty. Map keys are data indices, so for 3 steps the keys are 0, 1
                // and 2.
                if (TextUtils.isEmpty(pms.getSsContentComple()) && TextUtils.isEmpty(pms.getPermitPersonSign())) {
                    isSignedMode.put(i, false);
                } else {
                    isSignedMode.put(i, true);
                }
            }
            mode.addAll(data);
        }
    }

    @Override
    public int getCount() {
        // Never below 1 because of the placeholder, so an empty step list still shows the header.
        return mode != null ? mode.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mode.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OneWorkHeadHolder oneWorkHeadHolder = null;
        OneWorkViewHolder holder = null;

        int type = getItemViewType(position);
        // Two view types are declared, so a recycled convertView always matches the type of this
        // position, and its tag holds the matching holder.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            switch (type) {
                case TYPE_TOP:
                    convertView = inflater.inflate(R.layout.item_onework_head_list, null);
                    oneWorkHeadHolder = new OneWorkHeadHolder();
                    oneWorkHeadHolder.numberTv = (TextView) convertView.findViewById(R.id.onework_head_number);
                    oneWorkHeadHolder.contentTv = (TextView) convertView.findViewById(R.id.onework_head_content);
                    oneWorkHeadHolder.implementationTv = (TextView) convertView.findViewById(R.id.onework_head_implementation);
                    oneWorkHeadHolder.redStar = (TextView) convertView.findViewById(R.id.red_star);
                    convertView.setTag(oneWorkHeadHolder);
                    break;
                case TYPE_CONTENT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_onework_list, null);
                    holder = new OneWorkViewHolder();
                    holder.number = (TextView) convertView.findViewById(R.id.onework_number);
                    holder.content = (TextView) convertView.findViewById(R.id.onework_content);
                    holder.implementation = (TextView) convertView.findViewById(R.id.onework_implementation);
                    holder.onework_implementation_click = (TextView) convertView.findViewById(R.id.onework_implementation_click);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TOP:
                    oneWorkHeadHolder = (OneWorkHeadHolder) convertView.getTag();
                    break;
                case TYPE_CONTENT:
                    holder = (OneWorkViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_TOP:
                // Grey mode also hides the red star in the header.
                if (isShowGray) {
                    convertView.setBackgroundColor(Color.parseColor("#cccccc"));
                    oneWorkHeadHolder.numberTv.setTextColor(Color.parseColor("#666666"));
                    oneWorkHeadHolder.contentTv.setTextColor(Color.parseColor("#666666"));
                    oneWorkHeadHolder.implementationTv.setTextColor(Color.parseColor("#666666"));
                    oneWorkHeadHolder.redStar.setVisibility(View.GONE);
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#1d76d4"));
                    oneWorkHeadHolder.numberTv.setTextColor(Color.parseColor("#ffffff"));
                    oneWorkHeadHolder.contentTv.setTextColor(Color.parseColor("#ffffff"));
                    oneWorkHeadHolder.implementationTv.setTextColor(Color.parseColor("#ffffff"));
                    oneWorkHeadHolder.redStar.setVisibility(View.VISIBLE);
                }
                // The defaults are written back into the fields, so they are kept for later binds.
                if (TextUtils.isEmpty(gridTitle1)) {
                    gridTitle1 = "操作序号";
                }
                oneWorkHeadHolder.numberTv.setText(gridTitle1);
                if (TextUtils.isEmpty(gridTitle2)) {
                    gridTitle2 = "安全措施内容";
                }
                oneWorkHeadHolder.contentTv.setText(gridTitle2);
                if (TextUtils.isEmpty(gridTitle3)) {
                    gridTitle3 = "执行情况";
                }
                oneWorkHeadHolder.implementationTv.setText(gridTitle3);
                break;
            case TYPE_CONTENT:
                final OneWorkViewHolder finalHolder = holder;
                // The listener is set again on every bind because a recycled row still carries the
                // previous row's listener and position; capturing this position ties the tap to
                // the row now shown.
                holder.onework_implementation_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isShowGray) {
                            // Subtracting one from the row position gives the data index, so a tap
                            // on position 3 marks key 2. Nothing is written to the step itself, so
                            // the signature exists only in this map until notifyUI clears it.
                            isSignedMode.put(position - 1, true);
                            finalHolder.implementation.setVisibility(View.VISIBLE);
                            finalHolder.onework_implementation_click.setVisibility(View.GONE);
                            finalHolder.implementation.setText(LocalData.getInstance().getUserRealName());
                        }
                    }
                });

                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                PmsWtsafeStepT navical = (PmsWtsafeStepT) getItem(position);
                // Read-only rows always show the text cell and never the link, whatever their
                // signed state.
                if (isShowGray) {
                    holder.content.setTextColor(Color.parseColor("#999999"));
                    holder.number.setTextColor(Color.parseColor("#999999"));
                    holder.implementation.setVisibility(View.VISIBLE);
                    holder.implementation.setTextColor(Color.parseColor("#999999"));
                    holder.onework_implementation_click.setVisibility(View.GONE);
                } else {
                    holder.number.setTextColor(Color.parseColor("#333333"));
                    holder.content.setTextColor(Color.parseColor("#333333"));
                    // Signed rows, including rows signed by a click, show the stored text or the
                    // signer's name. Unsigned rows show the underlined
                    // click-to-sign link instead.
                    if (((navical != null) && (!TextUtils.isEmpty(navical.getSsContentComple()))) ||
                            ((navical != null) && (!TextUtils.isEmpty(navical.getPermitPersonSign()))) ||
                            Boolean.TRUE.equals(isSignedMode.get(position - 1))) {
                        holder.implementation.setTextColor(Color.parseColor("#333333"));
                        holder.implementation.setVisibility(View.VISIBLE);
                        holder.onework_implementation_click.setVisibility(View.GONE);
                    } else {
                        holder.implementation.setVisibility(View.GONE);
                        holder.onework_implementation_click.setVisibility(View.VISIBLE);
                        // The underline is set through the paint flags, and the link text comes
                        // from an HTML string resource.
                        holder.onework_implementation_click.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        holder.onework_implementation_click.setText(Html.fromHtml(context.getResources().getString(R.string.click_sign)));
                    }
                }

                if (navical != null) {
                    // Concatenating with an empty string passes the number to setText as text.
                    holder.number.setText(navical.getSafeItemNum() + "");
                    holder.content.setText(navical.getSsContent());
                    if (isWorkTicKet2) {
                        holder.implementation.setText(navical.getSsContentComple());
                    } else {
                        holder.implementation.setText(navical.getPermitPersonSign());
                    }
                    // A step with no stored text that was tapped earlier gets the user's name
                    // again here, because the line above would otherwise show its empty field
                    // after the row is rebound.
                    if (TextUtils.isEmpty(navical.getSsContentComple()) && TextUtils.isEmpty(navical.getPermitPersonSign())
                            && Boolean.TRUE.equals(isSignedMode.get(position - 1))) {
                        holder.implementation.setText(LocalData.getInstance().getUserRealName());
                    }
                }
                break;
        }
        return convertView;
    }

    private static class OneWorkViewHolder {
        TextView number;
        TextView content;
        TextView implementation;
        TextView onework_implementation_click;
    }

    private static class OneWorkHeadHolder {
        TextView numberTv;
        TextView contentTv;
        TextView implementationTv;
        TextView redStar;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every later position is a step.
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types from getItemViewType so the list keeps separate recycling pools
        // for header rows and step rows.
        return 2;
    }
}
