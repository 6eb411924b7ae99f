/*
 * Draws a white stroked circle inset from the view edges, with an icon bitmap centred inside it.
 * The paint and all geometry are built in initViews, which runs from onLayout, so onDraw depends
 * on layout having happened first.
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

import com.af.mc.core.ActivityUtils;
import com.anyplace.anyway.R;

public class CircleClearFinishiView extends View
{
	private float viewHeight;
	private float viewWidth;
	private float margin;
	private Paint paint;
	private Bitmap iconBitmap;
	private RectF outerRect;
	private RectF iconRect;

	public CircleClearFinishiView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void initViews()
	{
		iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qingli);
		// Inset by the 6 dp margin on each side, the circle follows the full width and height and
		// becomes an oval if they differ.
		outerRect = new RectF(margin, margin, viewWidth - margin, viewHeight - margin);
		// The icon box uses only the width and covers the middle half on both axes; e.g. width 200
		// gives 50 to 150 each way.
		iconRect = new RectF(viewWidth / 4, viewWidth / 4, viewWidth / 4 * 3, viewWidth / 4 * 3);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ActivityUtils.dip2px(getContext(), 3));
		// Requests a redraw so each layout's new geometry gets painted.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawArc(outerRect, 0, 360, false, paint);
		canvas.drawBitmap(iconBitmap, null, iconRect, null);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getWidth();
		viewHeight = getHeight();
		margin = ActivityUtils.dip2px(getContext(), 6);
		initViews();
	}
}
