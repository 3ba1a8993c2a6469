/*
 * Animates a chart by handing it growing prefixes of its data series. handleData builds prefixes
 * of the current length, and the Handler message then passes them to the chart, increments the
 * length and calls handleData again, waiting 500 ms before the first step and 100 ms between later
 * ones. Once the length passes the array size it resets to 1 and scheduling stops. The Handler
 * binds to the looper of the thread that creates this object.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 概览动画类
 * 
 */
public class ChartAnimation {
    /**
     * 执行动画的统计图
     */
    AllCharts mCharts;

    /**
     * 新的数据
     */
    List<double[]> newData = new ArrayList<double[]>();

    /**
     * 原始数据
     */
    private List<double[]> mData;

    /**
     * GAPFIRST
     */
    private static final int GAPFIRST = 500;

    /**
     * GAPDRAW
     */
    private static final int GAPDRAW = 100;

    /**
     * 当前动画已绘制的数据长度
     */
    int length = 1;

    /**
     * 用户消息处理
     */
    private Handler handler = new Handler() {
        // 处理消息
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mCharts.setData(newData);
                length++;
                handleData();
            }
        }
    };

    /**
     * 构造函数
     * 
     * @param view
     *            AllCharts
     * @param data
     *            List<double[]>
     */
    public ChartAnimation(AllCharts view, List<double[]> data) {
        this.mCharts = view;
        this.mData = data;
    }

    /**
     * 按当前长度截取数据并交给统计图，逐步推进动画
     */
    public void handleData() {
        try {
            // 没有请求的数据，不进行设置数据，极有可能发生数组越界问题
            if(mData == null || mData.isEmpty()){
                return;
            }
            int dataSize = mData.size(); // 数据集合的个数
            int dataLength = mData.get(0).length; // 数据数组的长度
            List<Double> maxList = new ArrayList<Double>();
            // 初始化子函数间的数据共享集合
            newData.clear();

            for (int i = 0; i < dataSize; i++) {
                double[] powers = mData.get(i);
                // Maxima of the full arrays are set only when the chart's max list size differs
                // from the series count, so scaling stays fixed while the bars grow.
                if (mCharts.getMaxList().size() != dataSize) {
                    // 先加最大值，避免length的结束无法返回最大值
                    maxList.add(Utils.getMaxFromArray(powers));
                }
                if (length <= dataLength) {
                    // Arrays.copyOf pads with zeros when a later series is shorter than the first.
                    double[] pow = Arrays.copyOf(powers, length);
                    newData.add(pow);
                }
            }
            if (mCharts.getMaxList().size() != dataSize) {
                mCharts.setMaxList(maxList);
            }

            if (length == 1) {
                handler.sendEmptyMessageDelayed(0, GAPFIRST);
            } else if (length <= dataLength) {
                handler.sendEmptyMessageDelayed(0, GAPDRAW);
            } else {
                length = 1;
            }
        } catch (Exception e) {
            Log.e("ChartAnimation", "there is a fatal error", e);
        }
    }

}
