/*
 * Draws a dashed curve along the bottom edge of the view, growing it one segment per animation
 * tick. builderPath must run first: it cancels any running animator, samples a cubic arc from the
 * bottom-left to the bottom-right corner into node points held in sPoint, and sets the dash effect
 * on the shared paint. startAnimation then starts a ValueAnimator used only as a clock. Each of
 * its first ratio updates calls invalidate, and onDraw appends the segment ending at
 * sPoint[drawNum] to pathView and draws it. After the animator stops, onDraw repaints whatever
 * pathView holds.
 */
package cn.com.mitebex.cyanbirdfit.spirit;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.view.View;

import cn.com.mitebex.cyanbirdfit.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 沿底部弧线逐段绘制的虚线动画
 */
@SuppressLint("NewApi")
public class SpiritILAnimation extends View implements ValueAnimator.AnimatorUpdateListener {

    private Paint mPaint;
    /**
     * Stays null until builderPath runs. onDraw dereferences it while the animator runs, so
     * builderPath must be called before startAnimation.
     */
    private Path pathView;
    //路径点坐标对象
    private List<CPoint> sPoint = new ArrayList<CPoint>();
    //总的持续时间
    private int time = 4000;
    //延迟
    private int delay = 100;
    //控制点tension
    private float intensity = 0.2f;
    //屏幕宽度
    private int screenWidth = 0;
    //屏幕高度
    private int screenHeight = 0;
    //弧线控制点距离起点的高度
    private int arcdis = 100;

    //当前绘制到的点序号
    int drawNum = 0;
    //传进来的比率次数，根据这个绘制次数
    private int ratio = 0;
    //动画更新次数，用来判断是否结束
    private int drawcount = 0;
    //NODE数值越大边缘越光滑
    private int node = 100;
    /**
     * A new animator is created by each startAnimation call. Its animated value is never read;
     * only its update ticks and its isRunning state matter.
     */
    private ValueAnimator vAnimator1;

    /**
     * Width and height come from the caller, not from the view's measured size, and set the arc's
     * end points (0, height) and (width, height).
     */
    public SpiritILAnimation(Context context, int width, int height) {
        super(context);
        screenWidth = width;
        screenHeight = height;
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        //相当于线的宽度
        mPaint.setStrokeWidth(2f);
        //线的颜色
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 使之重新规划路线
     */
    public void builderPath() {
        // Cancelling first stops update ticks from invalidating while sPoint and pathView are
        // being replaced.
        cleanAnimation();
        pathView = new Path();
        drawFllowerPath(pathView);
    }

    private void drawFllowerPath(Path path) {

        //起始点从底部最左侧

        path.moveTo(0, screenHeight);
        // The first control point equals the start and the second sits at mid-width, arcdis above
        // the bottom. The peak is at t = 2/3, about 3·(1/3)·(4/9)·100 ≈ 44 px above the bottom,
        // near 14/27 of the width.
        path.cubicTo(0, screenHeight, screenWidth / 2, screenHeight - arcdis, screenWidth, screenHeight);

        sPoint.clear();
        // The sampled Points are copied into CPoint entries, which can also hold the tangent
        // offsets dx and dy.
        Point[] spints = getPoints(path);
        //s数组转成sPoint数组
        for (Point s : spints) {
            CPoint cp = new CPoint(0f, 0f);
            cp.x = s.getX();
            cp.y = s.getY();
            sPoint.add(cp);
        }
        // The arc is only needed for sampling. The path is then rebuilt as a chain of cubic
        // segments through the samples.
        path.reset();
        CPoint temp0, temp1, temp2;
        int count = sPoint.size();
        if (sPoint.size() > 1) {
            // Each point's offset is intensity times the difference of its neighbours, one-sided
            // at the two ends. For example, neighbours at x = 90 and x = 110 give dx = 20 × 0.2 =
            // 4.
            for (int j = 0; j < count; j++) {
                temp0 = sPoint.get(j);

                if (j == 0) {
                    temp1 = sPoint.get(j + 1);
                    temp0.dx = ((temp1.x - temp0.x) * intensity);
                    temp0.dy = ((temp1.y - temp0.y) * intensity);
                } else if (j == sPoint.size() - 1) {
                    temp1 = sPoint.get(j - 1);
                    temp0.dx = ((temp0.x - temp1.x) * intensity);
                    temp0.dy = ((temp0.y - temp1.y) * intensity);
                } else {
                    temp1 = sPoint.get(j + 1);
                    temp2 = sPoint.get(j - 1);
                    temp0.dx = ((temp1.x - temp2.x) * intensity);
                    temp0.dy = ((temp1.y - temp2.y) * intensity);
                }


                // Each segment runs from the previous point plus its offset to the current point
                // minus its offset, so neighbouring segments meet with a shared tangent direction.
                if (j == 0) {
                    path.moveTo(temp0.x, temp0.y);
                } else {
                    temp1 = sPoint.get(j - 1);
                    // The last segment ends at the true bottom-right corner because sampling stops
                    // one step short of the path's end.
                    if (j == count - 1) {
                        path.cubicTo(temp1.x + temp1.dx, temp1.y + temp1.dy, temp0.x - temp0.dx, temp0.y - temp0.dy, screenWidth, screenHeight);
                    } else {
                        path.cubicTo(temp1.x + temp1.dx, temp1.y + temp1.dy, temp0.x - temp0.dx, temp0.y - temp0.dy, temp0.x, temp0.y);
                    }
                    Logger.d("path", "cubicTo当前位置：point.x--->" + temp0.x + ", point.y--->" + temp0.y);
                }

            }
        }

        // Draws 5 px dashes with 5 px gaps, starting 1 px into the pattern.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        mPaint.setPathEffect(effects);

    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (vAnimator1 != null && vAnimator1.isRunning()) {

            // drawNum indexes sPoint, so ratio must not exceed the sample count (node, 100).
            // drawNum stops increasing at ratio - 1.
            if (drawNum <= ratio - 1) {
                CPoint temp0, temp1, temp2;

                if (drawNum == 0) {
                    // Restarting at index 0 discards the full path built in builderPath, so only
                    // the segments appended so far are visible.
                    pathView.reset();
                }


                int count = sPoint.size();
                temp0 = sPoint.get(drawNum);

                if (drawNum == 0) {
                    temp1 = sPoint.get(drawNum + 1);
                    temp0.dx = ((temp1.x - temp0.x) * intensity);
                    temp0.dy = ((temp1.y - temp0.y) * intensity);
                } else if (drawNum == sPoint.size() - 1) {
                    temp1 = sPoint.get(drawNum - 1);
                    temp0.dx = ((temp0.x - temp1.x) * intensity);
                    temp0.dy = ((temp0.y - temp1.y) * intensity);
                } else {
                    temp1 = sPoint.get(drawNum + 1);
                    temp2 = sPoint.get(drawNum - 1);
                    temp0.dx = ((temp1.x - temp2.x) * intensity);
                    temp0.dy = ((temp1.y - temp2.y) * intensity);
                }


                if (drawNum == 0) {
                    pathView.moveTo(temp0.x, temp0.y);
                } else {
                    temp1 = sPoint.get(drawNum - 1);
                    if (drawNum == count - 1) {
                        pathView.cubicTo(temp1.x + temp1.dx, temp1.y + temp1.dy, temp0.x - temp0.dx, temp0.y - temp0.dy, screenWidth, screenHeight);
                    } else {
                        pathView.cubicTo(temp1.x + temp1.dx, temp1.y + temp1.dy, temp0.x - temp0.dx, temp0.y - temp0.dy, temp0.x, temp0.y);
                    }
                    Logger.e("weixinlogin", "cubicTo当前位置：point.x--->" + temp0.x + ", point.y--->" + temp0.y);
                }

                canvas.drawPath(pathView, mPaint);
                if (drawNum < ratio - 1) {
                    drawNum++;
                }
            }
        } else if (pathView != null && drawcount > 0) {
            canvas.drawPath(pathView, mPaint);
        }
    }

    /**
     * 开始动画
     *
     * @param ratio 需要绘制的点数
     */
    public void startAnimation(int ratio) {
        // Resetting drawNum to 0 makes the next onDraw clear pathView, so a repeated call redraws
        // the curve from the left.
        this.ratio = ratio;
        drawcount = 0;
        drawNum = 0;
        vAnimator1 = ValueAnimator.ofObject(new PointEvaluator(), new Point(0, screenHeight), new Point(screenWidth, screenHeight));
        vAnimator1.setDuration(time);
        vAnimator1.setStartDelay(delay);
        vAnimator1.addUpdateListener(this);
        vAnimator1.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Counts ticks separately from drawNum. Ticks 1..ratio each request a redraw, and tick
        // ratio + 1 cancels the animator. For example, ratio 50 stops on the 51st tick, about 0.85
        // s at 60 ticks per second, before the 4000 ms duration ends.
        drawcount++;
        //开始画
        if (drawcount <= ratio) {
            Logger.d("draw", "次数--->" + drawcount);
            invalidate();
        } else {
            this.clearAnimation();
            vAnimator1.cancel();
        }
    }


    public void cleanAnimation() {
        clearAnimation();
        if (vAnimator1 != null) {
            vAnimator1.cancel();
        }
    }


    //Path路径分割成point数组
    private Point[] getPoints(Path path) {
        // Sampling stops once distance reaches length, with speed = length / node. For example,
        // length 1000 gives samples at 0, 10, ..., 990, so the end point itself is never sampled.
        Point[] pointArray = new Point[node];
        // forceClosed false measures the path as drawn, without adding a closing segment back to
        // the start.
        PathMeasure pm = new PathMeasure(path, false);

        float length = pm.getLength();
        float distance = 0f;
        float speed = length / node;
        int counter = 0;
        float[] aCoordinates = new float[2];

        while (distance < length && counter < node) {
            pm.getPosTan(distance, aCoordinates, null);
            pointArray[counter] = new Point(aCoordinates[0], aCoordinates[1]);
            counter++;
            distance += speed;
        }
        for (int i = 0; i < pointArray.length; i++) {
            Logger.d("main", "当前位置>>" + i + "<<的坐标X是--->" + pointArray[i].getX() + "<<Y坐标是--->" + pointArray[i].getY());
        }

        return pointArray;
    }


}
