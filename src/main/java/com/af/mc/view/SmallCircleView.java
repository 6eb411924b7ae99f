/*
 * Draws a white badge sized to the view: a faint disc filling the bounds, a solid circle inside
 * it, and a bitmap in the middle.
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

import com.anyplace.anyway.R;

/**
 * 小圆
 */
public class SmallCircleView extends View {

	private int width;
	private int height;
	private RectF rectF;
	private Paint paint;
	private RectF rectFcenter;
	private Bitmap bitmap;

	public SmallCircleView(Context context) {
		super(context);
	}

	public SmallCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Size, paint, rectangles and bitmap are rebuilt on every layout pass, and a redraw is
		// posted so that onDraw uses the new size.
		width = getWidth();
		height = getHeight();
		initDrawing();

		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawCircle(canvas);
	}

	private void initDrawing() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		rectF = new RectF(0, 0, width, height);
		rectFcenter = new RectF(width * 0.3f, height * 0.3f, width * 0.7f,
				height * 0.7f);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gou);
	}

	/**
	 * 画圆
	 */
	private void drawCircle(Canvas canvas) {
		// Alpha 16 makes the outer disc nearly transparent, and alpha is set back to 255 for the
		// inner circle and the bitmap. At 100x100, for example, the solid circle has radius 40 and
		// the bitmap fills 30..70 on both axes.
		paint.setAlpha(16);
		canvas.drawArc(rectF, 0, 360, false, paint);
		paint.setAlpha(255);
		canvas.drawCircle(width / 2, height / 2, width * 0.4f, paint);
		canvas.drawBitmap(bitmap,null, rectFcenter, paint);

	}
}
