/*
 * Draws a ring progress indicator: a light full ring, a blue arc for progress over maxProgress,
 * the percentage in the centre, and up to two grey hint lines above and below it. All geometry is
 * computed in onDraw from the current size, using the smaller side as a square anchored at the
 * top-left corner. setProgress redraws from the UI thread and setProgressNotInUiThread posts the
 * redraw. The max and hint setters only store values, which show on the next draw.
 */
package com.af.mc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * @Description 自定义圆环进度条
 */
public class CircleProgressView extends View
{
	final private RectF arcRect;
	final private Paint paint;
	final private Context context;
	private int maxProgress = 100;
	/**
	 * Starts at 30, so a fresh view shows 30% until progress is set.
	 */
	private int progress = 30;
	/**
	 * Ring stroke in raw pixels; half of it insets the arc so the stroke fits inside the square,
	 * 8/2 = 4 px each side.
	 */
	private final int ringStrokeWidth = 8;
	private final int textStrokeWidth = 2;
	private String hintText1, hintText2;// 中间两行文字

	public CircleProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		arcRect = new RectF();
		paint = new Paint();
	}

	public int getMaxProgress()
	{
		return maxProgress;
	}

	public String getHintText1()
	{
		return hintText1;
	}

	public String getHintText2()
	{
		return hintText2;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int tmpWidth = width;
		int tmpHeight = height;
		// Uses the smaller side for both, e.g. a 300×200 view draws in a 200×200 square at the
		// top-left.
		if (width != height)
		{
			int mMin = Math.min(width, height);
			tmpHeight = mMin;
			tmpWidth = mMin;
		}

		// 设置画笔
		paint.setAntiAlias(true);// 抗锯齿
		paint.setColor(Color.parseColor("#cbefff"));

		canvas.drawColor(Color.TRANSPARENT);
		// 设置空心
		paint.setStrokeWidth(ringStrokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		arcRect.left = 0 + ringStrokeWidth / 2;
		arcRect.top = 0 + ringStrokeWidth / 2;
		arcRect.right = tmpWidth - ringStrokeWidth / 2;
		arcRect.bottom = tmpHeight - ringStrokeWidth / 2;
		// 画底色圆圈
		canvas.drawArc(arcRect, -90, 360, false, paint);
		// 画进度弧线
		paint.setColor(Color.parseColor("#00b0ff"));
		// The sweep is progress/maxProgress × 360, e.g. 45 of 150 gives 108 degrees; the float
		// casts avoid integer division.
		canvas.drawArc(arcRect, -90, ((float) progress / (float) maxProgress) * 360, false, paint);
		/********************** 文字设置 ********************/
		// 第一行字符显示
		paint.setStrokeWidth(textStrokeWidth);
		paint.setColor(Color.parseColor("#00b0ff"));
		// 获取文字
		String strProgress = progress + "%";
		// Text height is a fifth of the square, e.g. 40 px for a side of 200.
		int mTextHeight = tmpHeight / 5;
		paint.setTextSize(mTextHeight);// 设置文字大小

		int len = (int) paint.measureText(strProgress, 0, strProgress.length());
		paint.setStyle(Paint.Style.FILL);
		// Integer halves give the left edge of the centred text; y puts the baseline half a text
		// height below centre, e.g. 100 + 20 = 120.
		float x = tmpWidth / 2 - len / 2;
		float y = tmpHeight / 2 + mTextHeight / 2;
		canvas.drawText(strProgress, x, y, paint);
		/**************** 中间两行字符显示 **********************/
		// 第二行字符显示
		if (!TextUtils.isEmpty(hintText1))
		{
			paint.setStrokeWidth(textStrokeWidth);
			String strHint = hintText1;
			// Hint text is an eighth of the side, 25 px for 200, and sits on the quarter line: 50
			// + 12 = 62.
			int mTextHintHeight = tmpHeight / (5 + 3);
			paint.setTextSize(mTextHintHeight);// 设置文字大小
			paint.setColor(Color.rgb(0x99, 0x99, 0x99));
			int hintLen = (int) paint.measureText(strHint, 0, strHint.length());
			paint.setStyle(Paint.Style.FILL);
			float hintX = tmpWidth / 2 - hintLen / 2;
			float hintY = tmpHeight / 4 + mTextHintHeight / 2;
			canvas.drawText(strHint, hintX, hintY, paint);
		}
		// 第三行字符显示
		if (!TextUtils.isEmpty(hintText2))
		{
			paint.setStrokeWidth(textStrokeWidth);
			String strHint = hintText2;
			int mTextHintHeight = tmpHeight / (5 + 3);
			paint.setTextSize(mTextHintHeight);// 设置文字大小
			paint.setColor(Color.rgb(0x99, 0x99, 0x99));
			int hintLen = (int) paint.measureText(strHint, 0, strHint.length());
			paint.setStyle(Paint.Style.FILL);
			float hintX = tmpWidth / 2 - hintLen / 2;
			// The second hint sits on the three-quarter line: for 200, 150 + 12 = 162.
			float hintY = tmpHeight * 3 / 4 + mTextHintHeight / 2;
			canvas.drawText(strHint, hintX, hintY, paint);
		}
	}

	public void setMaxProgress(int maxProgress)
	{
		// Triggers no redraw; the new maximum shows on the next draw.
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
		invalidate();
	}

	public void setProgressNotInUiThread(int progress)
	{
		this.progress = progress;
		// postInvalidate can be called from any thread and schedules the redraw on the UI thread.
		this.postInvalidate();
	}

	public void setHintText1(String hintText1)
	{
		this.hintText1 = hintText1;
	}

	public void setHintText2(String hintText2)
	{
		this.hintText2 = hintText2;
	}

}
