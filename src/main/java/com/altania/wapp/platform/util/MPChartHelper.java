/*
 * Configures MPAndroidChart views: a combined chart with two overlapping bar series and an
 * optional line on the right axis, and a donut-style pie chart. setCombineChartTwoBar sets
 * interaction, marker, axes and legend, then builds a CombinedData from generateTwoBarData and,
 * only when the right axis is shown, the single-list generateLineData. It reads the x range back
 * from the chart after setData to widen the x axis. setPieChart styles the pie and its legend,
 * then delegates entries, colors and value drawing to setPieChartData before animating. The only
 * shared state is the PIE_COLORS_OTHER array that setPieChartData reads.
 */
package com.altania.wapp.platform.util;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.DoubleFormatter;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.MPChartMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图表设置工具类
 */

public class MPChartHelper {

    /**
     * Slice colors applied in order; MPAndroidChart picks a data set color by index modulo the
     * list size, so a fifth slice reuses the first color.
     */
    public static final int[] PIE_COLORS_OTHER = new int[]{
            Color.parseColor("#70BF47"), Color.parseColor("#F1C90E"), Color.parseColor("#B2B2B2"), Color.parseColor("#02C8CC")};

    /**
     * 瀑布图
     *
     * @param chart            组合图实例
     * @param xAxisValueList   横坐标标签
     * @param floatDatas1      堆积组数据1
     * @param floatDatas2      堆积组数据2
     * @param floatLineDatas   线图线数据
     * @param chartLabel1      柱状图数据标签1
     * @param chartLabel2      柱状图数据标签2
     * @param lineLabel        线图线数据标签
     * @param showRightAxis    右侧y轴是否显示
     */
    public static void setCombineChartTwoBar(CombinedChart chart, final List<String> xAxisValueList, List<Float> floatDatas1,
                                             List<Float> floatDatas2, List<Float> floatLineDatas, String chartLabel1, String chartLabel2, String lineLabel, boolean showRightAxis) {
        // 清除图形对点击事件的选中效果
        chart.clearHighlight();
        // 描述设置
        chart.getDescription().setEnabled(false);
        // 是否能拖动
        chart.setDragEnabled(true);
        //是否能在y方向缩放
        chart.setScaleYEnabled(false);
        //是否能在x方向缩放
        chart.setScaleXEnabled(false);
        //是否能双击缩放
        chart.setDoubleTapToZoomEnabled(false);

        chart.setAutoScaleMinMaxEnabled(true);
        // 标记视图
        MPChartMarkerView mv = new MPChartMarkerView(chart.getContext(), R.layout.custom_marker_view);
        // getMeasuredWidth is 0 if the chart has not been measured yet, so the marker gets width 0
        // when this runs before layout.
        mv.setTotalWidth(chart.getMeasuredWidth());
        chart.setMarker(mv);
        // 清除高亮
        chart.highlightValues(null);

        // draw bars behind lines
        chart.setAlpha(0.8f);
        // The line is listed last so it is painted over both bar series.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        //x轴设置
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1);
        xAxis.setLabelRotationAngle(-30);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                 // The x axis is padded by 1 on each side after setData, so labels at -1 and size
                 // are requested; this range check returns an empty label for them instead of
                 // indexing out of bounds. The cast truncates, so 2.7 maps to index 2, and
                 // granularity 1 keeps labels on whole steps.
                 if(value < 0 || value > xAxisValueList.size() - 1) {
                     return "";
                }
                return xAxisValueList.get((int)value);
            }
        });
        //y轴设置

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        //设置虚线
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // The axis maximum is left to the library when floatDatas1 is empty. When floatDatas1 is
        // not empty, floatDatas2 must not be empty either, or Collections.max throws
        // NoSuchElementException.
        if (floatDatas1.size() != 0) {
            // Takes the larger of the two series maxima, for example 8.5 and 12 give 12.
            float axisMax = Collections.max(floatDatas1).floatValue() > Collections.max(floatDatas2).floatValue() ? Collections.max(floatDatas1) : Collections.max(floatDatas2);
            double y1AxisMax = (double) axisMax;
            // A maximum of 0 or -1 falls back to 1, which keeps the forced 0-to-max label range
            // non-zero.
            if((float)y1AxisMax != 0 && (float)y1AxisMax != -1) {
                leftAxis.setAxisMaximum((float)y1AxisMax);
            }else {
                leftAxis.setAxisMaximum(1);
            }
        }
        leftAxis.setAxisMinimum(0);
        // Forcing 6 labels spreads them evenly from 0 to the maximum, so a maximum of 12 gives
        // steps of 2.4.
        leftAxis.setLabelCount(6, true);
        leftAxis.setValueFormatter(new DoubleFormatter());
        //右侧y轴设置
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        if (floatLineDatas.size() != 0) {
            float axisMax =Collections.max(floatLineDatas).floatValue();
            double y2AxisMax = (double) axisMax;
            if((float)y2AxisMax != 0 && (float)y2AxisMax != -1) {
                // 取大于最大值的最小的5的倍数
                y2AxisMax = (int) y2AxisMax + 1;
                while (((int) y2AxisMax) % 5 != 0) y2AxisMax++;
                // For example, a line maximum of 23.4 becomes 24 and then climbs to 25. Exactly 20
                // becomes 21 and climbs to 25, so the top is always strictly above the data, and 6
                // forced labels on 0 to 25 fall on steps of 5.
                rightAxis.setAxisMaximum((int)y2AxisMax);
            }else {
                rightAxis.setAxisMaximum(1);
            }
        }
        rightAxis.setLabelCount(6, true);
        rightAxis.setAxisMinimum(0);
        // showRightAxis also decides whether the line data is added below, so with it false
        // floatLineDatas still shapes the hidden right axis but is not plotted.
        if(showRightAxis) {
            rightAxis.setEnabled(true);
        }else {
            rightAxis.setEnabled(false);
        }
        //图例
        chart.getLegend().setEnabled(false);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(true);
        l.setXOffset(-10f);
        l.setXEntrySpace(10f);
        l.setTextSize(8f);
        CombinedData data = new CombinedData();

        // Bar data is set first and line data only conditionally; CombinedData keeps one slot per
        // chart type, so both can coexist.
        data.setData(generateTwoBarData(floatDatas1, chartLabel1, floatDatas2, chartLabel2));
        if(showRightAxis){
            data.setData(generateLineData(floatLineDatas, lineLabel));
        }
        chart.setData(data);
        // This must follow chart.setData, because getXMin and getXMax are read from the data just
        // set. Padding by 1 keeps the 0.5-wide bars at the first and last index inside the axis;
        // with 5 points the axis spans -1 to 5.
        xAxis.setAxisMinimum(chart.getCombinedData().getXMin() - 1f);
        xAxis.setAxisMaximum(chart.getCombinedData().getXMax() + 1f);
        chart.setExtraTopOffset(30);
        chart.setExtraBottomOffset(10);
        chart.animateXY(2000, 1000, Easing.EasingOption.EaseInOutCubic, Easing.EasingOption.EaseInOutCubic);
        chart.invalidate();
    }


    /**
     * 线图
     *
     * @param datas     数据集合
     * @param labelName 数据集名称
     * @return 返回折线图数据
     */
    private static LineData generateLineData(final List<Float> datas, String labelName) {
        // Each value becomes an entry at x equal to its list index, which matches the bar entries
        // and the label formatter's index lookup.
        ArrayList<Entry> lineEntries = new ArrayList<Entry>();
        List<Integer> colors = new ArrayList<>();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            lineEntries.add(new Entry((float) i, datas.get(i)));
            colors.add(Color.parseColor("#009DDF"));
        }
        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        LineDataSet set = new LineDataSet(lineEntries, labelName);
        Log.d("lineEntries:", lineEntries.toString());
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.parseColor("#009DDF"));
        set.setCircleColorHole(Color.WHITE);
        // Plotted against the right axis, whose maximum was rounded up to a multiple of 5 from
        // this same list.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setDrawValues(false);
        set.setDrawHighlightIndicators(false);
        set.setColors(colors);
        // Highlighting is off for the line, so taps highlight only bar entries and drive the
        // marker from them.
        set.setHighlightEnabled(false);
        sets.add(set);
        LineData lineData = new LineData(sets);
        lineData.setValueTextSize(10f);
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return Utils.round(value, 2);
            }
        });
        return lineData;
    }

    /**
     * 绘制缺失值折线
     *
     * @param xValueList     x坐标
     * @param yValueList     y坐标，-1 表示缺失值
     * @param labelName      数据集名称
     * @param lineDataColor  线颜色
     * @param dashLineAxis   依赖的y轴（"lift" 或 "right"）
     * @return 折线数据集
     */

    private static LineDataSet generateLineData(List<Float> xValueList, List<Float> yValueList,
                                                String labelName, int lineDataColor, String dashLineAxis) {

        // Builds a line from explicit x values, skipping every y equal to -1, so the line joins
        // the points on either side of a gap. xValueList must be at least as long as yValueList.
        ArrayList<Entry> lineEntries = new ArrayList<Entry>();
        List<Integer> colors = new ArrayList<>();
        int size = yValueList.size();
        for (int i = 0; i < size; i++) {
            // Colors are kept one per added entry, and the line renderer colors each segment with
            // the color of its starting entry.
            if (yValueList.get(i).floatValue() != -1) {
                lineEntries.add(new Entry(xValueList.get(i).floatValue(), (yValueList.get(i))));
                colors.add(lineDataColor);
            } else {
                // 缺失值前的线段换成另一种颜色
                if (colors.size() != 0) {
                    // On a missing value, the last kept point's color is swapped for the gap
                    // color, so the segment bridging the gap is drawn differently. For example, y
                    // = [3, 5, -1, 4] gives entries at x0, x1 and x3 with colors [c, gap, c], so
                    // the segment from x1 to x3 is marked. Repeated -1 values replace the same
                    // color again, and a leading -1 is ignored because the list is still empty.
                    colors.remove(colors.size() - 1);
                    colors.add(0xFF112234);
                }
            }
        }

        LineDataSet set = new LineDataSet(lineEntries, labelName);
        Log.d("lineEntries:", lineEntries.toString());
        set.setLineWidth(2.5f);
        set.setCircleColor(lineDataColor);
        set.setCircleColorHole(Color.WHITE);
        // Only the exact strings "lift" and "right" set the dependency; any other value keeps the
        // data set's default axis, which is LEFT.
        if (dashLineAxis.equals("lift")) {
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
        }
        if (dashLineAxis.equals("right")) {
            set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        set.setDrawValues(false);
        set.setDrawHighlightIndicators(false);
        set.setColors(colors);
        return set;
    }

    /**
     * 瀑布图
     *
     * @param data1 数据集数据1
     * @param data2 数据集数据2
     * @return BarData 返回柱状图数据
     */
    private static BarData generateTwoBarData(List<Float> data1, String label1, List<Float> data2, String label2) {
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entries2 = new ArrayList<BarEntry>();
            // The loop length comes from data1 alone, so data2 must have at least as many
            // elements; extra data2 values are ignored. Each entry wraps its value in a
            // one-element array, which makes it a stacked entry with a single segment.
            int size = data1.size();
            for (int index = 0; index < size; index++) {
                entries1.add(new BarEntry((float)index, new float[]{data1.get(index)}));
                entries2.add(new BarEntry((float)index, new float[]{data2.get(index)}));
            }

        BarDataSet set1 = new BarDataSet(entries1, label1);
        set1.setColors(new int[]{Color.parseColor("#FFFFFF")});
        set1.setValueTextColor(Color.rgb(145, 98, 102));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);
        // Only set1 gets a custom highlight alpha; set2 keeps the library default.
        set1.setHighLightAlpha(30);
        BarDataSet set2 = new BarDataSet(entries2, label2);
        set2.setColor(Color.parseColor("#009DDF"));
        set2.setValueTextColor(Color.rgb(159, 143, 186));
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDrawValues(false);
        set2.setHighlightEnabled(true);

        // The bars are not grouped, so both sets sit centered on the same x at width 0.5 and
        // overlap; set2 is drawn after set1 and therefore on top.
        BarData d = new BarData(set1, set2);
        d.setValueTextSize(10f);
        d.setBarWidth(0.5f);

        d.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return Utils.round(value, 2);
            }
        });

        return d;
    }

    /**
     * 饼图
     *
     * @param chart     实例
     * @param values    数据
     * @param labels    标签
     * @param unitValue 中间文字
     * @param isOtherPie  是否显示图例
     */
    public static void setPieChart(final PieChart chart, final float[] values, final String[] labels, String unitValue, boolean isOtherPie) {
        // Percent mode converts each slice value to its share of the total, and the
        // PercentFormatter set later appends the percent sign.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 5, 5, 5);
        chart.setCenterText(unitValue);
        chart.setCenterTextColor(Color.BLACK);
        chart.setCenterTextSize(12);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(120);
        chart.setRotationEnabled(false);
        chart.setDrawEntryLabels(false);// entry label是指文字的标签
        chart.setDrawSlicesUnderHole(false);
        chart.setDrawSliceText(false);// value是指饼图的标签
        chart.setDrawMarkers(false);
        chart.setDrawHoleEnabled(true);
        // The transparent circle has the same radius as the hole, so no translucent ring shows
        // around it.
        chart.setHoleRadius(65);
        chart.setTransparentCircleRadius(65);
        Legend l = chart.getLegend();
        if (isOtherPie) {
            l.setEnabled(true);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        } else {
            l.setEnabled(false);
        }
        // The data is set after all styling, and the animation starts after setPieChartData has
        // called invalidate.
        setPieChartData(chart, values, labels);
        chart.animateX(1500, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * 饼图数据
     *
     * @param chart  实例
     * @param values 数据
     * @param labels 名称标签
     */
    private static void setPieChartData(final PieChart chart, final float[] values, final String[] labels) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // labels must have at least as many elements as values, or this throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            entries.add(new PieEntry(values[i], labels[i]));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        List<Integer> colors = new ArrayList<>();
        // A first label of a single space marks the placeholder pie: all slices get one grey color
        // and values are hidden below. An empty labels array throws here.
        if (" ".equals(labels[0])) {
            colors.add(Color.parseColor("#eeeeee"));
        } else {
            for (int c : PIE_COLORS_OTHER) {
                colors.add(c);
            }
        }
        dataSet.setColors(colors);

        // 指示线设置
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(Color.BLUE);
        // Values sit outside the slices and are joined to them by the two-part value lines
        // configured above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.DKGRAY);
        if (" ".equals(labels[0])) {
            data.setDrawValues(false);
        }
        chart.setData(data);

        // Clears any highlight left from earlier data so a stale selection is not drawn on the new
        // slices.
        chart.highlightValues(null);

        chart.invalidate();
    }
}
