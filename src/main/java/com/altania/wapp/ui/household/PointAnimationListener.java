/*
 * Builds the line paths of an AnimationLines chart while point animators run. Each update extends
 * the Path at the animator's index toward the moving point and requests a redraw. Each end adds
 * the final point to the chart's mValuePoints, with its canvas coordinates and index. Both steps
 * map values to canvas positions through lines.mCoordinate, so that coordinate must be set before
 * animations start. The index from the animator picks both the Path in lines.mPaths and the
 * position stored on the point.
 */
package com.altania.wapp.ui.household;

import android.animation.Animator;
import android.graphics.Path;

import com.altania.ui.overlayview.common.AnimatorUpdateCtrl;
import com.altania.ui.overlayview.common.ListPointListener;
import com.altania.ui.overlayview.common.PointAnimator;
import com.altania.ui.overlayview.common.ValuePoint;

class PointAnimationListener implements ListPointListener {

    final AnimationLines lines;
    /**
     * 点更新判断的控制类
     */
    AnimatorUpdateCtrl updateCtrl;

    PointAnimationListener(AnimationLines lines) {
        this.lines = lines;
        // One control serves all indexes. It is reconfigured on every update before it is asked
        // whether to redraw.
        updateCtrl = new AnimatorUpdateCtrl();
    }

    @Override
    public void onAnimationCancel(int index, Animator animator) {

    }

    @Override
    public void onAnimationEnd(int index, Animator animator) {
        // The animator's current point at end is taken as the final position of this segment.
        ValuePoint endPoint = ((PointAnimator) animator).getCurPoint();

        float curPointValueY = endPoint.mValueY;
        float curPointValueX = endPoint.mValueX;

        float curPointCanvasX = lines.mCoordinate.getCanvasX(curPointValueX);
        float curPointCanvasY = lines.mCoordinate.getCanvasY(curPointValueY);

        ValuePoint lastPoint = endPoint;
        lastPoint.setCanvasX(curPointCanvasX);
        lastPoint.setCanvasY(curPointCanvasY);

        // 设置当前点的索引
        lastPoint.setPosition(index);

        // Points are appended in the order the animations finish. With several lines running, the
        // list order follows end times, not index.
        lines.mValuePoints.add(lastPoint);
    }

    @Override
    public void onAnimationRepeat(int index, Animator animator) {

    }

    @Override
    public void onAnimationStart(int index, Animator animator) {

    }

    @Override
    public void onAnimationUpdate(int index, Animator animator) {
        PointAnimator pointAnimator = (PointAnimator) animator;
        // 光点
        ValuePoint curPoint = pointAnimator.getCurPoint();

        // 创建更新判断参数
        updateCtrl.setAnimationMinStepSize(lines.mAnimationMinStepSize);
        updateCtrl.setCoordinate(lines.mCoordinate);
        // The end X is set on every call because the one shared control serves animators with
        // different end points.
        updateCtrl.setEndValue(pointAnimator.getEndPoint().mValueX);

        // 判断是否需要更新光点的值
        if (!updateCtrl.needUpdate(pointAnimator)) {
            // 不需要更新，直接返回
            return;
        }

        // mPaths must have an entry for every animator index. The Path is changed in place, so the
        // chart draws the grown path directly.
        Path curPath = lines.mPaths[index];

        // 光点的Y轴原始值
        float curPointValueY = curPoint.mValueY;

        // 光点的X轴原始值
        float curPointValueX = curPoint.mValueX;

        // 取光点的实际坐标
        float curPointCanvasX = lines.mCoordinate.getCanvasX(curPointValueX);
        float curPointCanvasY = lines.mCoordinate.getCanvasY(curPointValueY);

        // An empty path means this is the first update that passed the check, so the path starts
        // at the animator's start point. For example, going from value (0,0) to a current (1,5)
        // gives moveTo at the canvas position of (0,0), then lineTo at the canvas position of
        // (1,5).
        if (curPath.isEmpty()) {
            // curPath还没生成，先移动到起始点，再连线
            ValuePoint startPoint = pointAnimator.getStartPoint();

            float startPointCanvasX = lines.mCoordinate.getCanvasX(startPoint.mValueX);
            float startPointCanvasY = lines.mCoordinate.getCanvasY(startPoint.mValueY);

            curPath.moveTo(startPointCanvasX, startPointCanvasY);
            curPath.lineTo(curPointCanvasX, curPointCanvasY);
        } else {
            curPath.lineTo(curPointCanvasX, curPointCanvasY);
        }


        // postInvalidate requests the redraw even if updates arrive off the UI thread.
        lines.postInvalidate();
    }
}
