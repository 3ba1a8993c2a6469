/*
 * Draws the touch tooltip on a CostInfoView's canvas: crosshair lines through the touch point, the
 * stacked label lines and a frame around them, then a redraw request. The point (x, y) selects one
 * of four placements. In the left half the box sits to the right of x, and in the right half to
 * its left. In the top half the text stacks downward from y, and in the bottom half upward.
 * maxWidths and heights are one-element accumulators, and the caller's starting values carry into
 * the result.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.graphics.RectF;

class CostInfoTooltipRunnable implements Runnable {
    final CostInfoView view;
    final float y;
    final float x;
    final String[] labels;
    final float[] maxWidths;
    final float[] heights;

    CostInfoTooltipRunnable(CostInfoView view, float y, float x, String[] labels,
                            float[] maxWidths, float[] heights) {
        this.view = view;
        this.y = y;
        this.x = x;
        this.labels = labels;
        this.maxWidths = maxWidths;
        this.heights = heights;
    }

    @Override
    public void run() {
        // 绘制中轴线
        view.mCanvas.drawLine(view.mStratX, y, view.mSrcWidth, y, view.mTouchPaint);
        // 绘制中轴线
        view.mCanvas.drawLine(x, 0, x, view.mXStartHeight, view.mTouchPaint);

        // 计算tip text最大宽度
        for (String s : labels) {
            // Each label is measured into the shared mTextBounds rect, and maxWidths[0] keeps the
            // widest; widths 40, 65 and 52 leave 65 if it started at 0.
            view.mTextPaint.getTextBounds(s, 0, s.length(), view.mTextBounds);
            maxWidths[0] = maxWidths[0] > view.mTextBounds.width() ? maxWidths[0]
                    : view.mTextBounds.width();
        }

        // A new rect is made on each run, and whichever branch runs fills in all four of its
        // edges.
        RectF mTipsRect = new RectF();

        // The point is compared with half the width and half of mAllHeight; a point exactly on a
        // midline counts as the left or top half.
        if (x <= view.mSrcWidth / 2.0F) {

            if (y <= view.mAllHeight / 2.0F) { // 第一象限
                for (int i = 0; i < labels.length; i++) {
                    view.mTextPaint.getTextBounds(labels[i], 0,
                            labels[i].length(), view.mTextBounds);
                    // heights[0] grows by each line's height plus a scaled gap of 3, so each label
                    // lands below the previous one; two lines of height 20 with a gap of 3 end at
                    // 46.
                    heights[0] += view.mTextBounds.height() + view.getScaleHeight(3);
                    view.mCanvas.drawText(labels[i], x + view.getScaleWidth(10), y
                            + heights[0] + view.getScaleHeight(20), view.mTextPaint);
                }

                mTipsRect.left = x + view.getScaleWidth(5);
                mTipsRect.top = y + view.getScaleHeight(10);
                mTipsRect.right = mTipsRect.left + maxWidths[0] + view.getScaleWidth(10);
                // The bottom edge uses the final heights[0], so the frame encloses every stacked
                // line, and the right edge adds padding to the widest label.
                mTipsRect.bottom = y + view.getScaleHeight(30) + heights[0];

            } else { // 第四象限

                // Below the middle the loop runs from the last label to the first and subtracts
                // heights[0] from y. The last label sits nearest the touch point and the first
                // sits highest, which keeps the same top-to-bottom order as above.
                for (int i = labels.length - 1; i >= 0; i--) {
                    view.mTextPaint.getTextBounds(labels[i], 0,
                            labels[i].length(), view.mTextBounds);
                    heights[0] += view.mTextBounds.height() + view.getScaleHeight(3);
                    view.mCanvas.drawText(labels[i], x + view.getScaleWidth(10), y - heights[0]
                            + view.getScaleHeight(10), view.mTextPaint);
                }

                mTipsRect.left = x + view.getScaleWidth(5);
                // The top edge sits above the highest line drawn, and the bottom stays just above
                // the touch point.
                mTipsRect.top = y - view.getScaleHeight(20) - heights[0];
                mTipsRect.right = mTipsRect.left + maxWidths[0] + view.getScaleWidth(10);
                mTipsRect.bottom = y - view.getScaleHeight(5);
            }

        } else {

            if (y <= view.mAllHeight / 2.0F) { // 第二象限

                for (int i = 0; i < labels.length; i++) {
                    view.mTextPaint.getTextBounds(labels[i], 0,
                            labels[i].length(), view.mTextBounds);
                    heights[0] += view.mTextBounds.height() + view.getScaleHeight(3);
                    // On the right half the text starts at x minus the widest label and padding,
                    // so the longest label ends near the vertical line.
                    view.mCanvas.drawText(labels[i],
                            x - maxWidths[0] - view.getScaleWidth(10), y
                                    + heights[0] + view.getScaleHeight(10), view.mTextPaint);
                }

                mTipsRect.right = x - view.getScaleWidth(5);
                mTipsRect.bottom = y + view.getScaleHeight(15) + heights[0];
                // The left edge is derived from the right edge minus the width, which mirrors the
                // left-half case.
                mTipsRect.left = mTipsRect.right - maxWidths[0] - view.getScaleWidth(10);
                mTipsRect.top = y + view.getScaleHeight(10);
            } else { // 第三象限

                // This reverse loop is the same as the bottom-left case, so the label order still
                // reads top to bottom.
                for (int i = labels.length - 1; i >= 0; i--) {
                    view.mTextPaint.getTextBounds(labels[i], 0,
                            labels[i].length(), view.mTextBounds);
                    heights[0] += view.mTextBounds.height() + view.getScaleHeight(3);
                    view.mCanvas.drawText(labels[i],
                            x - maxWidths[0] - view.getScaleWidth(10), y
                                    - heights[0] + view.getScaleHeight(10), view.mTextPaint);
                }
                mTipsRect.right = x - view.getScaleWidth(5);
                mTipsRect.bottom = y - view.getScaleHeight(5);
                mTipsRect.left = mTipsRect.right - view.getScaleWidth(10) - maxWidths[0];
                mTipsRect.top = y - view.getScaleHeight(20) - heights[0];
            }
        }

        // The frame uses mTouchPaint, the same paint as the crosshair lines.
        view.mCanvas.drawRect(mTipsRect, view.mTouchPaint);
        // postInvalidate can be called from any thread and schedules a redraw of the view.
        view.postInvalidate();
    }
}
