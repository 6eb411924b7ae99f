/*
 * Draws an animated line chart of seven randomly generated heights spread across the screen width,
 * along with six horizontal guide lines, temperature labels, day ticks and the current time.
 * Heights live in ysLinkedList and fixed x positions in xsLinkedList. On each frame, onDraw turns
 * them into points shifted by offsetX, draws a smoothed curve with a gradient shadow under it, and
 * places a dot on the newest point. computeScroll drives the motion: a first Scroller reveals the
 * curve from left to right, then alternating X and Y scrollers slide the curve left by one
 * interval, append a new random height and uncover it. Each new height yields a temperature string
 * that is passed to the listener.
 */
package com.af.mc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.af.mc.core.ActivityUtils;
import com.af.mc.core.ScreenUtil;
import com.af.mc.core.TemperatureUtil;
import com.af.mc.core.TimeUtils;
import com.anyplace.anyway.R;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Random;

/**
 * 折线图
 */
public class DrawChart extends View {

	/*控件宽度*/
	private int viewWidth = 400;
	/* 控件高度 */
	private int viewHeight = 600;
	/* 控件宽度的分割点 */
	private int byIntervalWidth = 70;
	/* 线条间距 */
	private int intervalHeigth = 27;
	/* 线条上方间距 */
	private int firstspace = 80;
	/* 下方温度率 */
	private int downspace = 17;
	/* 文本大小 */
	private float textSize = 11.3F;
	/* 单位大小 */
	private float unitSize;
	/* 曲线宽度 */
	private float curveWidth = 10.0F;

	/*线画笔*/
	private Paint linePaint;
	/*日期文本画笔*/
	private Paint timePaint;
	/*曲线画笔*/
	private Paint curvePaint;
	/* 是否为华氏度 */
	private boolean isFahrenheit = false;
	/* 整数格式 */
	private DecimalFormat integerFormat = new DecimalFormat("##0");
	/* 点集 */
	private LinkedList<PointF> points = new LinkedList<PointF>();
	/*Y轴坐标集*/
	private LinkedList<Integer> ysLinkedList = new LinkedList<Integer>();
	/*X轴坐标集*/
	private LinkedList<Integer> xsLinkedList = new LinkedList<Integer>();
	/*透明裁剪区域*/
	private RectF rectF = new RectF();
	/*温度文本*/
	private String str_temperature;
	/*开始动画*/
	private boolean isStart = true;
	/*第一次绘图*/
	private boolean isFirst = true;
	/*折线路径*/
	private Path curvePath;
	/*投影路径*/
	private Path projectionPath;
	/*控制点*/
	private PointF controlPointA, controlPointB;
	/*渐变笔*/
	private Paint gradientPaint;
	/*X方向滚动*/
	private static Scroller offsetScrollerX;
	/*Y方向滚动*/
	private Scroller offsetScrollerY;
	/*开场动画滚动*/
	private Scroller startScroller;
	/*位图画笔*/
	private Paint bitmapPaint;
	/*曲线渐变*/
	private LinearGradient mLineLinearGradient;
	/*圆点位图*/
	private Bitmap mLineBp;
	/*连接线划动距离X，连接线划动距离Y*/
	private int offsetX;
	/**
	 * Despite its name, offsetY acts horizontally. drawCurve subtracts it from the clip's right
	 * edge, and the Y scroller moves it from byIntervalWidth down to 0, which uncovers the newest
	 * segment.
	 */
	private int offsetY;
	/*星期画笔*/
	private Paint mWeekPaint;
	/*虚线矩形*/
	private Rect mWeekRect;

	/**
	 * Receives the temperature string once from initData and again after each new point in
	 * updateAnimation.
	 */
	private OnNoticeTempChangeListener mListener;

	/* 显示温度 */
	private int showTemp = 50;
	/*干扰系数*/
	private int disturbance = 12;
	/* 投影偏移 */
	private int baseline = 5;

	private Random mRandom = new Random();

	/*阴影画笔*/
	private LinearGradient mShadowLinearGradient;

	/**
	 * isStartRun marks an X pass in progress and isStartRunY a Y pass. enableScrollX and
	 * enableScrollY ignore calls while their flag is set.
	 */
	private boolean isStartRun;
	private boolean isStartRunY;

	/**
	 * Holds the last value read from TemperatureUtil. drawBottomLineAndText treats 0 as no reading
	 * and keeps showTemp instead.
	 */
	private int currentTemperature;
	/**
	 * Current x of the opening reveal, used as the clip's right edge while isStart is true.
	 */
	private int intro;
	/**
	 * Set when the opening Scroller is first started, so the next idle check in computeScroll ends
	 * the intro instead of starting it again.
	 */
	private boolean inited;

	public DrawChart(Context context) {
		super(context);
		init(context);
	}

	public DrawChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		viewWidth = ScreenUtil.getScreenSize(context)[0]; // 获取屏幕宽度

		// One seventh of the screen width serves both as the spacing between the seven points and
		// as the distance each slide moves. For example, 1080 px gives 154.
		byIntervalWidth = viewWidth / 7; //计算宽度分割大小

		intervalHeigth = ActivityUtils.dip2px(getContext(), intervalHeigth);

		// firstspace is the top margin above the first guide line, converted from 80/3 dp.
		firstspace = ActivityUtils.dip2px(getContext(), firstspace / 3.0F); //计算线间距

		textSize = ActivityUtils.dip2px(getContext(), textSize); //文本大小

		unitSize = ActivityUtils.dip2px(getContext(), 26.666666F); //单位大小

		curveWidth = ActivityUtils.dip2px(getContext(), curveWidth / 3); //曲线宽度

		// Decoded once; its width sets the dot offset and the clip margins in drawCurve.
		mLineBp = getCircleBitmap(); //圆点位图

		initPaint(); //画笔集


	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewHeight = getHeight(); //控件高度
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewHeight = getHeight();

		// Data is created on the first draw only, and later frames reuse ysLinkedList and
		// xsLinkedList.
		if (isFirst) {
			initData(); //初始化数据
			isFirst = false;
		}

		drawBottomLineAndText(canvas);// 绘制基础线和文字

		drawTicksAndTime(canvas); //画刻度线和日期

		// Points are rebuilt every frame from the lists and the current offsetX, then cleared
		// after drawing, so no old positions carry over to the next frame.
		getPoints(); // 获取点集
		drawCurve(canvas); //画曲线

		// getFirst() is the newest point, because getPoints walks the lists from the last index
		// down.
		drawLineLight(points.getFirst(), canvas); //画圆点

		points.clear();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		linePaint = new Paint();
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setTextSize(textSize);

		mWeekPaint = new Paint();
		mWeekPaint.setColor(Color.WHITE);
		mWeekPaint.setDither(true); //设置为true,使抖动器对位图进行有效抖动
		mWeekPaint.setFilterBitmap(true); //过滤位图
		mWeekPaint.setStyle(Paint.Style.FILL);

		timePaint = new Paint();
		timePaint.setTextSize(textSize);
		timePaint.setColor(Color.WHITE);

		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setDither(true);
		gradientPaint.setFilterBitmap(true);
		gradientPaint.setStyle(Paint.Style.FILL);

		curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		curvePaint.setDither(true);
		curvePaint.setFilterBitmap(true);
		curvePaint.setStyle(Paint.Style.STROKE);
		curvePaint.setStrokeJoin(Paint.Join.ROUND);
		curvePaint.setStrokeWidth(curveWidth);


		// Both gradients run vertically from the top guide line to the bottom one, five intervals
		// below firstspace. Outside that band, CLAMP holds the end colours.
		mShadowLinearGradient = new LinearGradient(0, firstspace, 0, intervalHeigth*5 + firstspace,
				Color.parseColor("#99ffff"), Color.parseColor("#00000000"), Shader.TileMode.CLAMP);

		mLineLinearGradient = new LinearGradient(0, firstspace, 0, intervalHeigth*5 + firstspace,
				Color.parseColor("#7fffff"), Color.parseColor("#99ffff"), Shader.TileMode.CLAMP);

		gradientPaint.setShader(mShadowLinearGradient);

		curvePaint.setShader(mLineLinearGradient);

		bitmapPaint = new Paint();
	}

	private void drawLineLight(PointF pointF, Canvas canvas) {
		// No dot is drawn during the opening reveal. Afterwards the bitmap is centred on the
		// point, using its width for both axes.
		if(pointF !=null && !isStart)
			canvas.drawBitmap(mLineBp, pointF.x - mLineBp.getWidth() / 2,
					pointF.y - mLineBp.getWidth() / 2, bitmapPaint);
	}

	/**
	 * 得到点集
	 */
	private LinkedList<PointF> getPoints() {
		if (points == null)
			points = new LinkedList<PointF>();
		points.clear();
		int x = 0;
		// Walks from the newest index down, so the list runs right to left. With a width of 1080,
		// the first point sits at x = 925 + offsetX and the last at 0 + offsetX.
		for (int i = ysLinkedList.size() - 1; i >= 0; i--) { //求点集
			x = xsLinkedList.get(i);
			PointF p = new PointF(x + offsetX, ysLinkedList.get(i));
			points.add(p);
		}
		return points;
	}

	/**
	 * 画曲线
	 */
	private void drawCurve(Canvas canvas) {
		if (points == null || points.isEmpty()) {
			return;
		}

		// Builds one cubic segment per adjacent pair. Both control points share the pair's
		// midpoint x and take the y of their own end, so the curve leaves and enters each point
		// horizontally. From (925, 200) to (771, 300), for example, the controls are (848, 200)
		// and (848, 300).
		for (int i = 0; i < points.size() - 1; i++) {
			PointF firstP = points.get(i);
			PointF secondP = points.get(i + 1);

			float midX = (firstP.x + secondP.x) / 2;

			if (controlPointA == null || controlPointB == null) {
				controlPointA = new PointF();
				controlPointB = new PointF();
			}
			controlPointA.y = firstP.y;
			controlPointA.x = midX;
			controlPointB.y = secondP.y;
			controlPointB.x = midX;

			if(curvePath == null || projectionPath == null){
				curvePath = new Path();
				projectionPath = new Path();
			}
			curvePath.reset();
			projectionPath.reset();
			curvePath.moveTo(firstP.x, firstP.y);

			// The shadow outline runs from the view's bottom up to the curve shifted down by
			// baseline, follows the curve, then drops back to the bottom, enclosing the area that
			// is filled with the gradient.
			projectionPath.moveTo(firstP.x, getHeight());
			projectionPath.lineTo(firstP.x, firstP.y+ baseline);

			curvePath.cubicTo(controlPointA.x, controlPointA.y, controlPointB.x, controlPointB.y, secondP.x, secondP.y);

			projectionPath.cubicTo(controlPointA.x, controlPointA.y + baseline,
					controlPointB.x, controlPointB.y+ baseline, secondP.x,
					secondP.y + baseline);

			projectionPath.lineTo(secondP.x, getHeight());

			if(rectF == null){
				rectF = new RectF();
			}

			// During the intro the clip's right edge follows intro, uncovering the curve from the
			// left. Later it sits one interval short of the width, adjusted by offsetX and
			// offsetY. Top and bottom cover the guide band, widened by half the dot plus baseline.
			// With width 1080, interval 154, both offsets 0, a 30 px dot and baseline 5, the right
			// edge is 1080 - 154 + 15 + 5 = 946.
			if(isStart){
				rectF.set(0, firstspace - mLineBp.getWidth() / 2 + baseline,
						intro + mLineBp.getWidth() / 2 + baseline,
						intervalHeigth * 5 + firstspace + mLineBp.getWidth() / 2 + baseline);
			}else{
				rectF.set(0, firstspace - mLineBp.getWidth() / 2 + baseline,
						viewWidth - byIntervalWidth
								- offsetY - offsetX + mLineBp.getWidth()
								/ 2 + baseline, intervalHeigth * 5 + firstspace
								+ mLineBp.getWidth() / 2 + baseline);
			}
			canvas.clipRect(rectF);

			canvas.drawPath(curvePath, curvePaint);
			canvas.drawPath(projectionPath, gradientPaint);

			projectionPath.close();

			curvePath.close();
		}
	}

	/**
	 * 画刻度线和日期
	 */
	private void drawTicksAndTime(Canvas canvas) {
		if (mWeekRect == null)
			mWeekRect = new Rect(0, firstspace + intervalHeigth * 5, 1,
					firstspace + intervalHeigth * 5 + 10);
		// Ticks sit at the six inner boundaries i*viewWidth/7 for i = 1..6, each 1 px wide and 10
		// px tall, just under the bottom guide line.
		for (int i = 1; i < 7; i++) {
			int tickX = i * viewWidth / 7;
			mWeekRect.left = tickX;
			mWeekRect.right = tickX + 1;
			canvas.drawRect(mWeekRect, mWeekPaint);
		}
		// The current time is drawn under the bottom line, starting just past the fifth boundary.
		canvas.drawText(TimeUtils.formatTime(System.currentTimeMillis()),
				viewWidth / 7 * 5 + unitSize * 1.125f, firstspace
						+ intervalHeigth * 5 + (unitSize * 0.68f), timePaint);
	}

	/**
	 * 画基础线和文字
	 */
	private void drawBottomLineAndText(Canvas canvas) {
		// Draws six guide lines one interval apart, starting at firstspace. Only the top one (i ==
		// 0) and the bottom one (i == 5) get a label at the right edge.
		for (int i = 0; i < 6; i++) {
			int startY = i * intervalHeigth;
			if (i == 0) {
				// A currentTemperature of 0 keeps the previous showTemp, which starts at 50. The
				// top label is showTemp minus disturbance, so 50 gives 38ºC, or 38 * 1.8 + 32 =
				// 100.4, which "##0" formats as 100F.
				showTemp = currentTemperature == 0 ? showTemp
						: currentTemperature;
				if (isFahrenheit) {
					String str_up = integerFormat
							.format((showTemp - disturbance) * 1.8 + 32) + "F";
					canvas.drawText(str_up, viewWidth - unitSize, firstspace - unitSize / 8,
							linePaint);
				} else {
					String str_up = showTemp - disturbance + "ºC";
					canvas.drawText(str_up, viewWidth - unitSize, firstspace - unitSize / 8,
							linePaint);
				}
			}
			if (i == 5) {
				// The bottom label subtracts downspace instead, so 50 gives 33ºC, or 91.4 shown as
				// 91F.
				showTemp = currentTemperature == 0 ? showTemp
						: currentTemperature;
				if (isFahrenheit) {
					String str_down = integerFormat
							.format((showTemp - downspace) * 1.8 + 32) + "F";
					canvas.drawText(str_down, viewWidth - unitSize,
							startY - unitSize / 8 + firstspace, linePaint);
				} else {
					String str_down = showTemp - downspace + "ºC";
					canvas.drawText(str_down, viewWidth - unitSize,
							startY - unitSize / 8 + firstspace, linePaint);
				}
			}
			canvas.drawLine(0, startY + firstspace, viewWidth, startY
					+ firstspace, linePaint);//绘制六条线
		}
	}

	/**
	 * 产生随机点
	 */
	private void produceRandomPoint() {
		// Picks the height of the next point. If the new temperature is above the previous
		// reading, the draw is limited to intervalHeigth*4+40, which keeps the point higher on
		// screen. Otherwise the whole band is used, with the same clamps as initData. Values under
		// intervalHeigth*2-40 are lifted to that floor plus 0..9.
		int b = 0;
		int t = TemperatureUtil.getTemperature(getContext());
		if (t > currentTemperature) {
			b = mRandom.nextInt(intervalHeigth * 4 + 40);
			if (b < intervalHeigth * 2 - 40) {
				b = (intervalHeigth * 2 - 40) + mRandom.nextInt(10);
			}
		} else {
			b = mRandom.nextInt(intervalHeigth * 5 + firstspace);
			if (b > intervalHeigth * 5 + firstspace - 40) {
				b = intervalHeigth * 5 + firstspace - 40 + mRandom.nextInt(10);
			} else if (b < intervalHeigth * 2 - 40) {
				b = (intervalHeigth * 2 - 40) + mRandom.nextInt(10);
			}
		}
		// reflectTemperature stores t before the list changes. Appending the new height and
		// dropping the oldest keeps exactly seven heights, matching the seven fixed x positions.
		reflectTemperature(b, t);
			ysLinkedList.addLast(b);
			ysLinkedList.removeFirst();
	}

	/**
	 * 根据高度值得出温度文本
	 * @param b 高度值
	 * @param t 当前温度
	 */
	private void reflectTemperature(int b, int t) {
		this.currentTemperature = t;
		// The height is bucketed in steps of 80, each step lowering the result by one more. For
		// example, t = 30 with b = 200 falls in 160..240, giving 30 - 12 - 2 = 16 and a string
		// such as "16.7" with a random tenths digit. Heights up to 80 or above 400 take the -5
		// case.
		int tempt = 0;
		if (b > 80 && b <= 160) {
			tempt = currentTemperature - disturbance - 1;
		} else if (b > 160 && b <= 240) {
			tempt = currentTemperature - disturbance - 2;
		} else if (b > 240 && b <= 320) {
			tempt = currentTemperature - disturbance - 3;
		} else if (b > 320 && b <= 400) {
			tempt = currentTemperature - disturbance - 4;
		} else {
			tempt = currentTemperature - disturbance - 5;
		}
		str_temperature = tempt + "." + mRandom.nextInt(10);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		int y = 0;
		int x = 0;
		currentTemperature = TemperatureUtil.getTemperature(getContext());
		// Seven heights are drawn from [0, intervalHeigth*5+firstspace). Values in the last 40 are
		// pulled to that limit minus 40 plus 0..9, and values below intervalHeigth*2-40 are lifted
		// to that floor plus 0..9. With intervalHeigth 81 and firstspace 80 the bound is 485, so
		// 470 becomes 445..454 and 50 becomes 122..131.
		for (int i = 0; i < 7; i++) {
			y = mRandom.nextInt(intervalHeigth * 5 + firstspace);
			if (y > intervalHeigth * 5 + firstspace - 40) {
				y = intervalHeigth * 5 + firstspace - 40 + mRandom.nextInt(10);
			} else if (y < intervalHeigth * 2 - 40) {
				y = (intervalHeigth ) * 2 - 40 + mRandom.nextInt(10);
			}
			ysLinkedList.add(y);
			x = i * viewWidth / 7;
			xsLinkedList.add(x);
		}
		// The first temperature comes from the newest height (index 6), using the same buckets of
		// 80 as reflectTemperature. It is reported only if a listener is already set.
		if (mListener != null) {
			int temp = 0;
			int y_pos = ysLinkedList.get(6);
			if (y_pos > 80 && y_pos <= 160) {
				temp = currentTemperature - disturbance - 1;
			} else if (y_pos > 160 && y_pos <= 240) {
				temp = currentTemperature - disturbance - 2;
			} else if (y_pos > 240 && y_pos <= 320) {
				temp = currentTemperature - disturbance - 3;
			} else if (y_pos > 320 && y_pos <= 400) {
				temp = currentTemperature - disturbance - 4;
			} else {
				temp = currentTemperature - disturbance - 5;
			}
			str_temperature = temp + "." + mRandom.nextInt(10);
			mListener.onTempChanged(str_temperature);
		}
	}

	/**
	 * 得到圆点位图
	 */
	private Bitmap getCircleBitmap() {
		if (mLineBp == null)
			mLineBp = BitmapFactory.decodeResource(getResources(),
					R.drawable.line_view_circle);
		return mLineBp;
	}

	/**
	 * 启动开始动画
	 */
	private void startAnimation() {
		if (startScroller == null)
			startScroller = new Scroller(getContext());
		// Reveals the curve over 3 s, from x 0 to viewWidth - viewWidth/7, which is about where
		// the last point sits.
		startScroller.startScroll(0, 0, viewWidth - viewWidth / 7, 0, 3000);
		invalidate();
	}

	/**
	 * X轴滚动
	 */
	private void enableScrollX() {
		if (offsetScrollerX == null)
			offsetScrollerX = new Scroller(getContext());
		if (!isStartRun) {
			// Scrolls from 0 to one interval in 1 s. updateAnimation turns the current x into a
			// negative offsetX that slides every point left.
			offsetScrollerX.startScroll(0, 0, byIntervalWidth, 0, 1000);
			invalidate();
			isStartRun = true;
		}
	}

	/**
	 * Y轴滚动
	 */
	private void enableScrollY() {
		if (offsetScrollerY == null)
			offsetScrollerY = new Scroller(getContext());
		if (!isStartRunY) {
			// Runs the same 1 s scroll over one interval. updateAnimation turns it into offsetY,
			// falling from byIntervalWidth to 0.
			offsetScrollerY.startScroll(0, 0, byIntervalWidth, 0, 1000);
			invalidate();
			isStartRunY = true;
		}
	}

	/**
	 * 动画
	 */
	private void updateAnimation() {
		// While an X pass runs, offsetX follows the scroller and the points slide left.
		if (offsetScrollerX != null && offsetScrollerX.computeScrollOffset()) {
			if (isStartRun) {
				offsetX = - offsetScrollerX.getCurrX();
				postInvalidate();
				if (offsetScrollerX.getCurrX() == byIntervalWidth / 2) {
					// On the first pass no vertical scroll has run yet.
					offsetY = offsetScrollerY == null ? 0 : byIntervalWidth - offsetScrollerY.getCurrX();
					isStartRun = false;
					postInvalidate();
				}
			} else {
				offsetY = byIntervalWidth - offsetScrollerY.getCurrX();
				postInvalidate();
			}
		} else {
			// When the X scroller is idle and no Y pass is flagged, a new height is generated and
			// offsetX returns to 0. The heights have moved down one index, so each point redrawn
			// at the previous x lands where the slide left it.
			if (!isStartRunY) {
				isStartRun = false;
				produceRandomPoint();
				offsetX = 0;
				enableScrollY();
				if (mListener != null)
					mListener.onTempChanged(str_temperature);
			}
		}

		if (offsetScrollerY != null && offsetScrollerY.computeScrollOffset()) {
			offsetY = byIntervalWidth - offsetScrollerY.getCurrX();
			postInvalidate();
		} else {
			// With the Y scroller idle and no X pass flagged, offsetY is reset and the next X pass
			// is requested.
			if (!isStartRun) {
				isStartRunY = false;
				offsetY = 0;
				enableScrollX();
			}
		}
	}

	@Override
	public void computeScroll() {
		// Until the intro finishes, this branch runs the opening reveal. The first idle call
		// starts it, and the next idle call after it ends hands control over to updateAnimation.
		if (!isStart) {
			updateAnimation();
		} else {
			if (startScroller != null && startScroller.computeScrollOffset()) {
				intro = startScroller.getCurrX();
				postInvalidate();
			} else {
				if (!inited) {
					inited = true;
					intro = 0;
					startAnimation();
				} else {
					isStart = false;
					enableScrollX();
				}

			}
		}
		super.computeScroll();
	}

	/**
	 * 设置摄氏度还是华氏度
	 */
	public void setTempType(boolean isFahrenheit) {
		// Only the labels use this flag, and no redraw is requested here, so the change shows on
		// the next frame.
		this.isFahrenheit = isFahrenheit;
	}

	/**
	 * 温度更新监听
	 *
	 */
	public interface OnNoticeTempChangeListener {
		public void onTempChanged(String value);
	}

	/**
	 * 添加温度更新监听事件
	 */
	public void setonNoticeTempChangeListeners(
			OnNoticeTempChangeListener onTChangeListeners) {
		mListener = onTChangeListeners;
	}
}
