/*
 * Custom view that draws a shallow arc along its bottom edge and animates a figure image and a
 * thicker trail line along part of it. init builds the arc, samples it into node points in sPoint
 * and rebuilds the same Path as a smoothed cubic spline through them. startAnimation clamps ratio
 * and runs a 10 s animator. Each update callback moves the image one sampled point, requests a
 * redraw and messages both handlers, and each onDraw appends one trail segment until ratio points
 * are covered. init must run before the view is drawn or animated.
 */
package cn.com.mitebex.cyanbirdfit.spirit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import cn.com.mitebex.cyanbirdfit.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SpiritAnimation extends View implements ValueAnimator.AnimatorUpdateListener{

	private ImageView gifview;//人物图片
	private ObjectAnimator mAnimator1;
	private ValueAnimator vAnimator1;

	private Paint mPaint;//画笔
	private Path pathView;//记录路径

	private List<CPoint> sPoint=new ArrayList<CPoint>();//计算出的点参数，每一个点都需要有x、y坐标和更改坐标值的增量dx、dy两个因子
	private int time = 10000;//运动时间
	private int delay = 100;//延迟时间
	/**
	 * Multiplies the gap between neighbouring points to give the tangent offsets dx, dy that place
	 * the spline's control points.
	 */
	private float intensity = 0.2f;//转折圆滑度
	/**
	 * Because 100 points are sampled, ratio counts both sampled points and percent of the arc.
	 */
	private int node = 100;//要分割的点的数量

	private int screenWidth = 0; //绘制视图的宽度
	private int screenHeight = 0;//绘制视图的高度
	private int arcdis = 100;//贝塞尔曲线控制点抬高的高度

	private Paint AnimationPaint;//计算完点后的连线画笔，用作动画显示
	private Path AnimationPath;//路径入参
	/**
	 * Index of the next trail segment that drawLine appends; startAnimation resets it to 0.
	 */
	int AdrawNum=0;//绘制点计数,记录进行动画到那个点

	private int viewWdith = 0;//人物图片宽度
	private int viewHeight = 0;//人物图片高度
	private int ratio = 0;	//滑动百分比，限定在2-100之间
	private Handler handler,handlers;
	int unusedCounter = 0;
	private int drawcount = 0;
	private int Adrawcount = 0;
	private ValueAnimator.AnimatorUpdateListener oau = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			drawcount = drawcount + 1;
			if (drawcount <= ratio - 1) {
				invalidate();
			}
		}
	};

	public SpiritAnimation(Context context) {
		super(context);
	}

	public SpiritAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpiritAnimation(Context context, AttributeSet attrs,
				   int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化参数
	 * @param width 绘制视图的宽度
	 * @param height 绘制视图的高度
	 */

	public void init(Context context,Handler handler,Handler handlers,int width,int height){
		this.screenWidth = width;
		this.screenHeight = height;
		this.handler = handler;
		this.handlers = handlers;

		mPaint = new Paint();

		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setStrokeWidth(6);//设置宽度
		mPaint.setColor(Color.BLUE);// 设置画笔颜色
		mPaint.setStyle(Paint.Style.STROKE);// 设置画笔类型

		Shader sd = new LinearGradient(0, screenHeight, screenWidth, screenHeight,  //线条渐变
				getResources().getColor(R.color.run_color_start),
				getResources().getColor(R.color.run_color_start),
				Shader.TileMode.MIRROR);
		mPaint.setShader(sd);

		AnimationPaint = new Paint();
		AnimationPath = new Path();

		// 设置动画画笔属性
		AnimationPaint.setAntiAlias(true);// 设置抗锯齿line
		AnimationPaint.setStrokeWidth(10);
		AnimationPaint.setColor(getResources().getColor(R.color.trackgreen));
		AnimationPaint.setStyle(Paint.Style.STROKE);
		builderPath();
	}

	// 创建路径
	private void builderPath() {

		pathView = new Path();
		drawFllowerPath(pathView);

	}

	// 绘制出点
	private void drawFllowerPath(Path path) {
		int i, len;
		// The arc starts at the bottom-left corner. Its first control point equals the start, and
		// the second sits arcdis pixels above the bottom at mid-width. Example: width 1000 and
		// height 300 put that control at (500, 200), so the curve bows upward between (0, 300) and
		// (1000, 300).
		path.moveTo(0, screenHeight);
		path.cubicTo(0, screenHeight, screenWidth / 2,screenHeight-arcdis, screenWidth, screenHeight);

		// Cleared first so that calling init again does not append a second set of points.
		sPoint.clear();
		Point[] spints = getPoints(path);


		for ( i = 0, len = spints.length; i < len; i++) {
			CPoint cp = new CPoint(0, 0);
			cp.x = spints[i].getX();
			cp.y = spints[i].getY();

			sPoint.add(cp);
		}
		// The same Path is emptied and refilled as a spline through the samples, replacing the raw
		// arc.
		path.reset();

		CPoint p;
		CPoint pre;
		CPoint next;

		int count = sPoint.size();

		if (sPoint.size() > 1) {

			for ( i = 0; i < count; i++) {

				p = sPoint.get(i);
				// Endpoints use one-sided differences, and inner points use the difference of
				// their two neighbours. Example: neighbours at x 10 and 30 give dx = (30 − 10) ×
				// 0.2 = 4, so the control points sit 4 px before and after the point.
				if (i == 0) {
					next = sPoint.get(i + 1);
					p.dx = (next.x - p.x) * intensity;
					p.dy = (next.y - p.y) * intensity;
				} else if (i == sPoint.size() - 1) {
					pre = sPoint.get(i - 1);
					p.dx = (p.x - pre.x) * intensity;
					p.dy = (p.y - pre.y) * intensity;

				} else {
					next = sPoint.get(i + 1);
					pre = sPoint.get(i - 1);
					p.dx = (next.x - pre.x) * intensity;
					p.dy = (next.y - pre.y) * intensity;
				}

				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					pre = sPoint.get(i - 1);
					// Sampling stops short of the arc's full length, so the last segment ends at
					// (screenWidth, screenHeight) to reach the true end.
					if (i == count - 1) {
						path.cubicTo(pre.x + pre.dx, pre.y + pre.dy, p.x
										- p.dx, p.y - p.dy,screenWidth, screenHeight );
					} else {
						path.cubicTo(pre.x + pre.dx, pre.y + pre.dy, p.x
								- p.dx, p.y - p.dy, p.x, p.y);
					}
				}
			}

		}
	}


	//绘图
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawPeople(canvas);
		drawLine(canvas);
	}

	private void drawPeople(Canvas canvas) {
		canvas.drawPath(pathView, mPaint);
	}


	// 画线
	private void drawLine(Canvas canvas) {

		// Each draw adds one segment while fewer than ratio points are covered, so the trail grows
		// per onDraw call rather than per elapsed time; after that the finished trail is only
		// redrawn.
		if(AdrawNum <= ratio-1){
			//每次进入重绘新的线段
			if(AdrawNum == 0){
				AnimationPath.reset();
			}

			// Repeats the tangent formula of drawFllowerPath, so the trail lies on the drawn
			// spline.
			CPoint p = sPoint.get(AdrawNum);

			CPoint pre;
			CPoint next;
			if (AdrawNum == 0) {//第一个点
				next = sPoint.get(AdrawNum + 1);
				p.dx = (next.x - p.x) * intensity;
				p.dy = (next.y - p.y) * intensity;
			} else if (AdrawNum == sPoint.size() - 1) {//末尾点
				pre = sPoint.get(AdrawNum - 1);
				p.dx = (p.x - pre.x) * intensity;
				p.dy = (p.y - pre.y) * intensity;

			} else {//中间点
				next = sPoint.get(AdrawNum + 1);
				pre = sPoint.get(AdrawNum - 1);
				p.dx = (next.x - pre.x) * intensity;
				p.dy = (next.y - pre.y) * intensity;
			}
			//绘制路线
			if (AdrawNum == 0) {//第一个点移动到起点
				AnimationPath.moveTo(p.x, p.y);
			} else {

				pre = sPoint.get(AdrawNum - 1);

				//当倍率小于100时，终点为当前点的位置
				if(AdrawNum == ratio -1 && ratio <100){
					AnimationPath.cubicTo(pre.x + pre.dx,pre.y + pre.dy, p.x - p.dx,
							p.y - p.dy,sPoint.get(AdrawNum).x,  sPoint.get(AdrawNum).y);
				}
				else if (AdrawNum == ratio -1 && ratio ==100){
					AnimationPath.cubicTo(pre.x + pre.dx,pre.y + pre.dy, p.x - p.dx,
							p.y - p.dy,screenWidth,  screenHeight);
				}
				else {
					AnimationPath.cubicTo(pre.x + pre.dx,pre.y + pre.dy, p.x - p.dx,
							p.y - p.dy, p.x, p.y);
				}
			}

			//开始绘制直到设定的点为止
			canvas.drawPath(AnimationPath, AnimationPaint);

			AdrawNum = AdrawNum + 1;
		} else {
			canvas.drawPath(AnimationPath, AnimationPaint);
		}



	}


	/**
	 * 开始动画方法
	 * @param image 人物图像
	 * @param ratio 滑动百分比
	 * @param width 人物图片宽度
	 * @param height 人物图片高度
	 */
	public void startAnimation(ImageView image,int ratio,int width,int height) {

		this.viewWdith = width;
		this.viewHeight = height;
		this.gifview = image;
		// Example: 150 becomes 100, and 0 becomes 2.
		if(ratio <2){
			this.ratio = 2;
		}
		else if(ratio >100){
			this.ratio = 100;
		}else {
			this.ratio = ratio;
		}
		image.setVisibility(View.VISIBLE);

		//定义一个mAnimator1动画对象作用于图片，属性为phase1，其余为默认参数
		mAnimator1 = ObjectAnimator.ofObject(image, "phase1",
				new PointEvaluator(), new Point(0, screenWidth), new Point(
						screenWidth, screenWidth));

		// onAnimationUpdate never reads the animator's own values; the animator only supplies
		// update ticks for up to 10 s, and positions come from sPoint.
		mAnimator1.setDuration(time);
		mAnimator1.addUpdateListener(this);
		mAnimator1.start();
		mAnimator1.setInterpolator(new AccelerateInterpolator(1.0f));

		AdrawNum = 0;
		drawcount = 0;
		Adrawcount = 0;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {

		// Ignores updates until startAnimation has set a positive ratio and image size.
		if(ratio >0 & viewWdith >0 & viewHeight >0){

			if(drawcount == ratio){//表示结束
				gifview.clearAnimation();
				mAnimator1.cancel();
			}else if(drawcount <= ratio-1) {

				if(sPoint !=null && sPoint.size()>0){
					CPoint cPoint = sPoint.get(drawcount);//获取点的坐标赋值给人物图片
					// Up to 90 the image is centred on the point, and clamped to x 0 only on the
					// last step; above 90 its right edge sits on the point. Example: point x 40
					// and width 100 give 40 − 50 = −10, so the last step uses 0.
					if(ratio <= 90){//0-90自适应，让人物处于路径中间位置
						if(drawcount == ratio -1 && (cPoint.x-viewWdith/2)<0)
							gifview.setX(0);
						else
							gifview.setX(cPoint.x-viewWdith/2);
					}else if(ratio >90){//90-100则人物与终点重合
						gifview.setX(cPoint.x-viewWdith);
					}
					// Places the image's bottom edge on the curve.
					gifview.setY( cPoint.y-viewHeight);


				}
				//执行重绘
				invalidate();

				//处理完成调用回调方法处理时间文字
				handlers.sendEmptyMessage(0);

				// On the final point both handlers receive message 1, after handlers has already
				// received 0 for this step.
				if(drawcount == ratio -1)
				{
					//最后一步处理悬浮窗数据
					handler.sendEmptyMessage(1);
					handlers.sendEmptyMessage(1);
				}

			}
			// Incremented on every guarded tick, so the figure advances one point per update
			// instead of following the animated fraction.
			drawcount++;
		}
	}

    /**
     * 获取路径的点
     * @param path
     * @return
     */
	private Point[] getPoints(Path path) {
		// Samples node positions at equal arc-length steps starting from 0, so the arc's end
		// itself is not included. Example: a length of 1000 gives steps of 10 and samples at 0,
		// 10, …, 990.
		Point[] points = new Point[node];
		PathMeasure pm = new PathMeasure(path, false);
		float length = pm.getLength();
		float distance = 0f;
		float speed = length / node;
		int counter = 0;
		float[] aCoordinates = new float[2];

		while ((distance < length) && (counter < node)) {
			pm.getPosTan(distance, aCoordinates, null);
			points[counter] = new Point(aCoordinates[0], aCoordinates[1]);
			counter++;
			distance = distance + speed;
		}
		for(int i = 0; i < points.length; i++){

		}
		return points;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
