/*
 * One check item row of the station patrol screen (PatrolStationGis adds one per PatrolItem to
 * llyt_item and reads them back with getItem when the report is saved or completed). The row shows
 * the item name and a normal / abnormal choice; the choice is written to the item's annexItemResult
 * with the same values as the device patrol status: 0 normal, 1 abnormal. A finished patrol shows
 * the rows read-only.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altania.wapp.business.patrol.entity.PatrolItem;

public class GisView extends LinearLayout {
    private static final int RESULT_NORMAL = 0;
    private static final int RESULT_ABNORMAL = 1;

    private final TextView mName;
    private final RadioGroup mStatus;
    private final RadioButton mNormal;
    private final RadioButton mAbnormal;
    private PatrolItem mItem;

    public GisView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);

        mName = new TextView(context);
        addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mStatus = new RadioGroup(context);
        mStatus.setOrientation(HORIZONTAL);
        mNormal = new RadioButton(context);
        mNormal.setId(View.generateViewId());
        mNormal.setText("正常");
        mAbnormal = new RadioButton(context);
        mAbnormal.setId(View.generateViewId());
        mAbnormal.setText("异常");
        mStatus.addView(mNormal);
        mStatus.addView(mAbnormal);
        mStatus.check(mNormal.getId());
        addView(mStatus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItem(PatrolItem item) {
        mItem = item;
        mName.setText(item.getAnnexItemName());
        mStatus.check(item.getAnnexItemResult() == RESULT_ABNORMAL ? mAbnormal.getId() : mNormal.getId());
    }

    public void setStautsEditable(boolean editable) {
        mNormal.setEnabled(editable);
        mAbnormal.setEnabled(editable);
    }

    /** The item shown, with the result chosen on screen. */
    public PatrolItem getItem() {
        mItem.setAnnexItemResult(mStatus.getCheckedRadioButtonId() == mAbnormal.getId() ? RESULT_ABNORMAL : RESULT_NORMAL);
        return mItem;
    }
}
