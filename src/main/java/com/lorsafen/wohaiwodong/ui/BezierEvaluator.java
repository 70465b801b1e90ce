/*
 * Animator TypeEvaluator that moves a PointF along a cubic Bézier curve: the animator supplies the
 * start and end points, and the constructor fixes the two control points. Each call returns a new
 * PointF.
 */
package com.lorsafen.wohaiwodong.ui;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    /**
     * 三阶贝塞尔曲线，pointF1、pointF2 为控制点
     */
    @Override
    public PointF evaluate(float t, PointF pointF0, PointF pointF3) {
        float leftTime = 1 - t;
        PointF point = new PointF();

        // The weights (1-t)^3, 3(1-t)^2t, 3(1-t)t^2 and t^3 sum to 1; at t=0.5 they are 0.125,
        // 0.375, 0.375 and 0.125, and t=0 or t=1 lands exactly on pointF0 or pointF3.
        point.x = leftTime * leftTime * leftTime * (pointF0.x)
                + 3 * leftTime * leftTime * t * (pointF1.x)
                + 3 * leftTime * t * t * (pointF2.x)
                + t * t * t * (pointF3.x);
        point.y = leftTime * leftTime * leftTime * (pointF0.y)
                + 3 * leftTime * leftTime * t * (pointF1.y)
                + 3 * leftTime * t * t * (pointF2.y)
                + t * t * t * (pointF3.y);
        return point;
    }
}
