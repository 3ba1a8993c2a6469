/*
 * Plots one day of readings as a multi-series line chart and supplies the popup marker that shows
 * the values at a touched point. showChart resets the chart and sets up a 288-slot time X axis and
 * two Y axes that start at zero. It then builds one LineDataSet per map entry and attaches a
 * CustomMPLineChartMarkerView whose titles follow the order the datasets were added in. The marker
 * turns the highlighted entry's x into a clock time through getTimeInIndex. When drawn, it picks a
 * left- or right-hand layout so it stays inside the chart. showChart also hands the marker its
 * chartView, and draw falls back to plain MarkerView drawing when that is missing.
 */
package com.altania.wapp.ui.maintain.scaninfo.scanutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.altania.wapp.R

object ChartHelpUtil {

    /**
     * Draws one day of 5-minute samples. Left-map series go on the left Y axis and right-map
     * series on the right, all in one LineData. colors are used in that order, starting over
     * when there are more series than colors.
     */
    fun showChart(mLineChar: LineChart, xDatas: List<String>, leftYdatas: Map<String, List<Entry>>,
                  rightYdatas: Map<String, List<Entry>>, colors: List<Int>) {
        // Drops any previous data so repeated calls redraw from scratch instead of layering onto
        // the last day's series.
        mLineChar.clear()
        mLineChar.description.isEnabled = false //右下角文本禁用
        mLineChar.isDragEnabled = true //启动拖动手势
        mLineChar.isScaleEnabled = true //启用XY轴上的双指缩放
        mLineChar.isScaleXEnabled = true //启用X轴上的双指缩放
        mLineChar.isScaleYEnabled = false //禁用Y轴上的双指缩放
        val xAxis: XAxis = mLineChar.xAxis //得到X轴
        xAxis.axisMinimum = 0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM //设置x轴位置在底部展示
        xAxis.setDrawGridLines(false) //不绘制网格线
        xAxis.granularity = 1f //设置X轴坐标之间的最小间隔
        // Forces one label slot for each of the 288 five-minute points; the formatter below leaves
        // most of them blank so the axis stays readable.
        xAxis.setLabelCount(288, true) //设置X轴上的标签数量
        xAxis.valueFormatter = IAxisValueFormatter { value, axis -> //设置X轴的值(String值)
            val index = value.toInt()
            // Labels every 36th point, which is every three hours: index 35 gives (35+1)/12 =
            // "3:00" and index 287 gives 288/12 = "24:00"; all other indices get an empty label.
            if (index != 0 && (index + 1) % 36 == 0) {
                "${(index + 1) / 12}:00"
            } else if (index == 287) {
                "24:00"
            } else {
                ""
            }
        }


        val leftAxis: YAxis = mLineChar.axisLeft //得到Y轴
        leftAxis.removeAllLimitLines()
        leftAxis.axisMinimum = 0f
        leftAxis.setDrawLimitLinesBehindData(true) //如果启用，限制线绘制在图之后

        val rightAxis: YAxis = mLineChar.axisRight //得到右侧Y轴
        rightAxis.removeAllLimitLines() //移除所有限制线
        rightAxis.removeAllLimitLines()
        rightAxis.axisMinimum = 0f
        rightAxis.setDrawLimitLinesBehindData(true) //如果启用，限制线绘制在图之后

        if (mLineChar.data != null) {
            mLineChar.data?.clearValues()
        }

        val data = LineData()
        // Shared by both loops, so right-axis series continue the colour sequence after the left
        // ones: with 2 left series and 3 colours, the first right series gets colors[2]. An empty
        // colors list makes the modulo throw ArithmeticException.
        var loopIndex = 0

        // Map iteration order fixes both the dataset order and the colour of each series, and the
        // marker titles built below rely on that same order.
        leftYdatas.entries.forEach {
            val leftData = it.key
            val yValues: List<Entry> = it.value
            val leftLineDataSet = LineDataSet(yValues, leftData)
            leftLineDataSet.axisDependency =
                YAxis.AxisDependency.LEFT
            leftLineDataSet.setDrawValues(false) //折线图上不绘制数值文本
            leftLineDataSet.color = colors[loopIndex % colors.size] //折线图折线颜色
            leftLineDataSet.lineWidth = 1f //折线图折线宽度
            leftLineDataSet.setDrawCircles(false) //折线图上不绘制圆圈
            leftLineDataSet.highLightColor = Color.rgb(244, 117, 117) //高亮时的线条颜色
            leftLineDataSet.setDrawCircleHole(false) //不绘制圆形洞
            data.addDataSet(leftLineDataSet)
            loopIndex++
        }

        rightYdatas.entries.forEach {
            val rightData = it.key
            val yValues: List<Entry> = it.value
            val rightLineDataSet = LineDataSet(yValues, rightData)
            rightLineDataSet.axisDependency =
                YAxis.AxisDependency.RIGHT
            rightLineDataSet.setDrawValues(false) //折线图上不绘制数值文本
            rightLineDataSet.color = colors[loopIndex % colors.size] //折线图折线颜色
            rightLineDataSet.lineWidth = 1f //折线图折线宽度
            rightLineDataSet.highLightColor = Color.rgb(244, 117, 117) //高亮时的线条颜色
            rightLineDataSet.setDrawCircleHole(true) //绘制圆形洞
            rightLineDataSet.setDrawCircles(false) //折线图上不绘制圆圈
            data.addDataSet(rightLineDataSet)
            loopIndex++
        }

        val legend: Legend = mLineChar.legend
        legend.isEnabled = false
        mLineChar.data = data //添加折线图数据
        mLineChar.animateX(1500) //X轴方向动画，时长1500毫秒

        // Titles are collected left keys first, then right keys, matching the order the datasets
        // were added to data, so the marker can pair the i-th highlighted entry with the i-th
        // title.
        val sets = mutableListOf<String>()
        sets.addAll(leftYdatas.keys)
        sets.addAll(rightYdatas.keys)
        // The marker gets the chart reference so its draw can compare against the chart's width.
        val marker: IMarker =
            CustomMPLineChartMarkerView(ActivityUtils.getTopActivity(), sets)
        marker.let {
            (it as CustomMPLineChartMarkerView).chartView = mLineChar
        }
        mLineChar.marker = marker
        mLineChar.invalidate() //刷新折线图
    }

    // 每个索引代表5分钟，一天共288个点
    fun getTimeInIndex(index: Int): String {
        // Index 14 gives hour 14/12 = 1 and minutes (14 % 12) * 5 = 10, padded to "01:10"; any
        // part under 10 gets a leading zero.
        val hour = "${index / 12}".let { if (it.toInt() < 10) "0$it" else it }
        val minutes = "${index % 12 * 5}".let { if (it.toInt() < 10) "0$it" else it }
        return "$hour:$minutes"
    }

    /**
     * Popup listing the time and every series' value at the highlight; the same text is put into
     * both a left-side and a right-side layout, and draw decides which one is visible.
     */
    class CustomMPLineChartMarkerView(
        context: Context?,
        val titles: List<String>
    ) : MarkerView(context, R.layout.layout_for_custom_marker_view) {
        // custom define rectangle indicator color
        private val DEFAULT_INDICATOR_COLOR = -0x26ec8
        private val llLeft: LinearLayout = findViewById(R.id.ll_left)
        private val tvTitleLeft: TextView = findViewById(R.id.tv_title_left)
        private val tvValueLeft: TextView = findViewById(R.id.tv_value_left)

        private val llRight: LinearLayout = findViewById(R.id.ll_right)
        private val tvTitleRight: TextView = findViewById(R.id.tv_title_right)
        private val tvValueRight: TextView = findViewById(R.id.tv_value_right)

        private val ARROW_HEIGHT: Int = dp2px(5)
        private val ARROW_WIDTH: Int = dp2px(10)
        private val ARROW_OFFSET = dp2px(2).toFloat()
        private val BG_CORNER = dp2px(2).toFloat()

        private val bitmapForDot: Bitmap =
            BitmapFactory.decodeResource(resources, R.drawable.alarm_arrow)
        private val bitmapWidth = bitmapForDot.width
        private val bitmapHeight = bitmapForDot.height

        override fun refreshContent(e: Array<Entry?>?, highlight: Highlight?, isShowLine: Boolean) {
            e?.let {
                if (e.isNotEmpty()) {
                    // Uses the first entry's x as the time index for the header line, then appends
                    // one "title:value" line per entry; a null entry, or more entries than titles,
                    // throws.
                    var showContext = getTimeInIndex(e[0]!!.x.toInt()) + "\n"
                    e.forEachIndexed { index, entry ->
                        showContext += "${titles[index]}:${entry!!.y}" + "\n"
                    }
                    tvValueLeft.text = showContext
                    tvValueRight.text = showContext
                }
            }


            // isShowLine is always passed on as false.
            super.refreshContent(e, highlight, false)
        }

        override fun draw(canvas: Canvas, posX: Float, posY: Float) {

            val chartView = getChartView()
            if (chartView == null) {
                super.draw(canvas, posX, posY)
                return
            }

            // paint为背景颜色
            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.color = DEFAULT_INDICATOR_COLOR

            val pointPaint = Paint()
            pointPaint.style = Paint.Style.FILL
            pointPaint.isAntiAlias = true
            pointPaint.color = DEFAULT_INDICATOR_COLOR

            val width = width.toFloat()
            var translateY2 = height.toFloat()

            // When posY is less than the marker's height, there is no room above the point, so
            // translateY2 keeps that height and pushes the marker below it. With height 100 and
            // posY 40, the top lands at 40 + 5dp. With posY 300, translateY2 becomes 0 and the top
            // sits at 300 − 100 + 5dp.
            if (!(posY < translateY2)) {
                translateY2 = 0f
            }

            val offset: MPPointF = MPPointF()

            // 超出图表右边界时标记显示在左侧
            if (chartView.width < (posX + width)) {
                llRight.visibility = View.VISIBLE
                llLeft.visibility = View.GONE
                offset.x = (SizeUtils.dp2px(5f) - width)
                offset.y = (-height.toFloat() + SizeUtils.dp2px(5f))
            } else {
                llRight.visibility = View.GONE
                llLeft.visibility = View.VISIBLE
                offset.x = (-SizeUtils.dp2px(5f).toFloat())
                offset.y = (-height.toFloat() + SizeUtils.dp2px(5f))
            }

            // Saving and restoring the canvas keeps the translation from leaking into the rest of
            // the chart's drawing.
            val saveId = canvas.save()

            canvas.translate(posX + offset.x, posY + offset.y + translateY2)

            // This is the View's own draw(Canvas), not this method, so it renders the inflated
            // layout at the translated origin.
            draw(canvas)

            canvas.restoreToCount(saveId)
        }

        /**
         * Converts whole dp to pixels for this view's display, dropping any fractional part.
         */
        private fun dp2px(dpValues: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValues.toFloat(),
                getResources().displayMetrics
            ).toInt()
        }
    }
}
