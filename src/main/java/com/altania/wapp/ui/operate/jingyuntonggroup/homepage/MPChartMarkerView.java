/*
 * Marker popup for an MPAndroidChart chart. It shows the highlighted values of two or three
 * entries, rounded to two decimals, in text views from the given layout. The chart calls
 * refreshContent with the entries under the highlight, and getOffset to place the popup centered
 * horizontally over the point.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

/**
 * @Description：自定义的的简单的MPChartMarkerView
 **/
@SuppressLint("ViewConstructor")
public class MPChartMarkerView extends MarkerView {

	/** 所有数据的最大值/总宽度 */
	private int totalWidth;
	/** 偏移 */
	private MPPointF mOffset;
	/** 上下文 */
	private Context context;

	// 蓝白条
	private TextView tvBlue, tvWhite;
	//整体
	private TextView tvCircle;

	public MPChartMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		this.context = context;
		tvBlue = findViewById(R.id.blue);
		tvWhite = findViewById(R.id.white);
		tvCircle = findViewById(R.id.circle);

	}

	/**
	 * 当view被重绘的时候，会更新TextView的值
	 * 
	 * @param es 需要用来显示的实体
	 * @param is true:显示三项数据; false: 显示两项数据
	 */

	@Override
	public void refreshContent(Entry[] es, Highlight highlight, boolean is) {

		// When is is true, entries 0, 1 and 2 go to the circle, white and blue views. Otherwise
		// entries 0 and 1 go to white and blue and the circle is hidden, so es must hold at least
		// three or two elements respectively.
		if (es != null) {
			if (is) {
				tvCircle.setVisibility(View.VISIBLE);
				tvCircle.setText(Utils.round(es[0].getY(), 2));
				tvWhite.setText(Utils.round(es[1].getY(), 2));
				tvBlue.setText(Utils.round(es[2].getY(), 2));

			} else {
				tvWhite.setText(Utils.round(es[0].getY(), 2));
				tvBlue.setText(Utils.round(es[1].getY(), 2));
				tvCircle.setVisibility(View.GONE);
			}

		}
		super.refreshContent(es, highlight, is);

	}

	/**
	 * 获取表格宽度
	 * 
	 * @return totalWidth
	 */
	@Override
	public int getTotalWidth() {
		// Returns whatever setTotalWidth last stored, or 0 if it was never called.
		return totalWidth;
	}

	/**
	 * 设置表格宽度
	 * 
	 * @param totalWidth
	 */
	public void setTotalWidth(int totalWidth) {
		this.totalWidth = totalWidth;
	}

	@Override
	public MPPointF getOffset() {
		// Shifts left by half the current width using integer division, so widths 120 and 121 both
		// give -60.
		mOffset = new MPPointF(-(getWidth() / 2), 0);

		return mOffset;
	}

}
