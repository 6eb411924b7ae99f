/*
 * Draws an animated check dial from a single angle: a background bitmap, a rotating rotor bitmap,
 * a faint full ring, a white progress arc and a dot at the arc's end. A Scroller moves that angle
 * from 0 toward 560 over 15 seconds. computeScroll copies the angle each frame and, once it passes
 * 359, calls the listener instead of posting another redraw. onLayout measures the view and
 * rebuilds the paint and rectangles, so geometry is correct only after layout.
 */
package com.af.mc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.af.mc.core.ActivityUtils;
import com.anyplace.anyway.R;

/**
 * 手机检查打分界面的自定义view
 * 
 *
 */
public class CheckView extends View
{

	private Paint paint;
	private ScrollEndListener listener;
	private float strokeWidth;
	private float margin;
	private Scroller scroller;
	private Bitmap backgroundBitmap, rotorBitmap;
	private float viewWidth, viewHeight;
	private float centerX;
	private RectF bitmapRect, arcRect, backgroundRect;
	private float startOffset = 0;
	private float endOffset = 0;

	/**
	 * Progress in degrees, read from the scroller's y position; it also scales the rotor's
	 * rotation.
	 */
	private float progressAngle;

	public CheckView(Context context)
	{
		super(context);
	}

	public CheckView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}

	private void drawRotor(Canvas canvas)
	{
		canvas.save();
		// The rotor turns four times as fast as the arc; at progressAngle 90 it has turned a full
		// 360 degrees about the view centre.
		canvas.rotate(progressAngle * 4, viewWidth / 2, viewHeight / 2);

		canvas.drawBitmap(rotorBitmap, null, bitmapRect, paint);
		canvas.restore();
		canvas.save();
		canvas.rotate(-progressAngle * 1.5f);
		canvas.restore();
	}

	private void initPaints()
	{
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// Before the first layout the sizes are zero, so these rectangles stay empty until
		// onLayout calls this again.
		bitmapRect = new RectF(0, 0, viewWidth, viewHeight);
		// The ring's square has radius centerX/1.5, centred at (centerX, centerX); for width 300
		// it spans 50 to 250.
		arcRect = new RectF(centerX - centerX / 1.5f, centerX - centerX / 1.5f, centerX + centerX / 1.5f, centerX
				+ centerX / 1.5f);
		// The background square has radius centerX/2, so for width 300 it spans 75 to 225.
		backgroundRect = new RectF(centerX - centerX / 2, centerX - centerX / 2, centerX + centerX / 2, centerX
				+ centerX / 2);
		// Both bitmaps are decoded again on every call, including each layout pass.
		backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_xinpian);
		rotorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bowen);
		// A later layout keeps the running scroll.
		if (scroller == null)
		{
			scroller = new Scroller(getContext());
			restartScroll();
		}
	}

	private void drawKnob(Canvas canvas)
	{
		// 画圆点
		paint.setStyle(Paint.Style.FILL);
		// The dot sits at the arc's end: angle 0 is the top of the ring, and with centerX 150 an
		// angle of 90 puts it at (250, 150).
		canvas.drawCircle(
				(float) (centerX + centerX / 1.5f * Math.sin(progressAngle * Math.PI / 180)),
				(float) (centerX - centerX / 1.5f * Math.cos(progressAngle * Math.PI / 180)), strokeWidth * 1.5f,
				paint);
	}

	private void drawArcs(Canvas canvas)
	{
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#77ffffff"));
		paint.setStrokeWidth(strokeWidth);
		// 画半透明的圆圈
		canvas.drawArc(arcRect, -90, 360, false, paint);
		// 画进度弧线
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(strokeWidth);
		// The sweep starts at -90, so progress grows clockwise from the top.
		canvas.drawArc(arcRect, -90, progressAngle, false, paint);
	}

	public void restartScroll()
	{
		progressAngle = 0;
		// Scrolls y from 0 by 560 over 15000 ms; only the part up to 359 is drawn, because
		// computeScroll stops posting redraws after that.
		scroller.startScroll(0, 0, 0, 560, 15000);
		postInvalidate();
	}

	public void setScrollEndListener(ScrollEndListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
		if (scroller.computeScrollOffset())
		{
			progressAngle = scroller.getCurrY();

			// Past 359 no redraw is posted, so the last frame stays on screen and the listener is
			// called.
			if (progressAngle > 359)
			{
				listener.onScrollEnd();
			}
			else
			{
				postInvalidate();
			}
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Overrides draw without calling super, so only these four layers are painted, back to
		// front in this order.
		canvas.drawBitmap(backgroundBitmap, null, backgroundRect, null);
		drawRotor(canvas);
		drawArcs(canvas);
		drawKnob(canvas);
	}

	public interface ScrollEndListener
	{
		public void onScrollEnd();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getWidth();
		viewHeight = getHeight();
		margin = ActivityUtils.dip2px(getContext(), 10);
		centerX = viewWidth / 2;
		// strokeWidth is a third of the 10 dp margin returned by dip2px.
		strokeWidth = margin / 3;
		initPaints();
	}
}
