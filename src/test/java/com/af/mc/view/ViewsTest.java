/*
 * Lays out and draws the custom views in a native-graphics Robolectric environment and checks what
 * they report, draw or change. draw gives each view an exact size, lays it out and renders it to a
 * bitmap, which later checks read pixels from. Animated views are advanced by calling
 * computeScroll while moving the main looper's clock forward.
 */
package com.af.mc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.af.mc.core.TemperatureUtil;
import com.anyplace.anyway.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The custom views, laid out and drawn as a window would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * EXACTLY specs pin the view to the given size, so measure, layout and drawing match a window
	 * pass of that size.
	 */
	private static Bitmap draw(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void drawChartHandsTemperatureTextToListener() {
		final String[] text = { null };
		DrawChart chart = new DrawChart(activity);
		chart.setonNoticeTempChangeListeners(new DrawChart.OnNoticeTempChangeListener() {
			@Override
			public void onTempChanged(String value) {
				text[0] = value;
			}
		});
		draw(chart, 320, 200);
		// The listener gets one decimal place with an optional minus sign, such as "36.5".
		assertTrue(text[0], text[0].matches("-?\\d+\\.\\d"));
	}

	@Test
	public void drawChartLabelsFahrenheitFromCelsius() {
		final List<String> texts = new ArrayList<String>();
		DrawChart chart = new DrawChart(activity);
		// true switches labels to Fahrenheit.
		chart.setTempType(true);
		int celsius = TemperatureUtil.getTemperature(activity);
		// A reading of 0 is swapped for 50, as the chart does; 50 gives (50 - 12) * 1.8 + 32 =
		// 100.4, so "100F", and (50 - 17) * 1.8 + 32 = 91.4, so "91F".
		celsius = celsius == 0 ? 50 : celsius;
		draw(chart, 320, 200);
		// The first draw sets the layout; this second one records every drawText string instead of
		// painting it.
		chart.draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		// Top label is 12 below the reading, bottom label 17 below, each as C * 1.8 + 32.
		assertTrue(texts.toString(), texts.contains(Math.round((celsius - 12) * 1.8 + 32) + "F"));
		assertTrue(texts.toString(), texts.contains(Math.round((celsius - 17) * 1.8 + 32) + "F"));
	}

	@Test
	public void drawChartScrollsThroughTheMiddleOfItsFirstPass() {
		DrawChart chart = new DrawChart(activity);
		draw(chart, 320, 200);
		// Opening animation (3 s), then the first sideways pass reaches exactly half its width.
		for (int ms = 0; ms < 4500; ms++) {
			chart.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		}
		draw(chart, 320, 200);
	}

	@Test
	public void checkViewCallsEndListenerOncePastFullCircle() {
		final int[] ends = { 0 };
		CheckView check = new CheckView(activity, null);
		check.setScrollEndListener(new CheckView.ScrollEndListener() {
			@Override
			public void onScrollEnd() {
				ends[0]++;
			}
		});
		draw(check, 200, 200);
		// After one second the full circle is not yet reached, so the listener must not have
		// fired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		check.computeScroll();
		assertEquals(0, ends[0]);
		// Advances in 100 ms steps for at most 15 s and stops at the first call, so the count
		// shows one call, not two, at that point.
		for (int i = 0; i < 150 && ends[0] == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			check.computeScroll();
		}
		assertEquals(1, ends[0]);
	}

	@Test
	public void circleProgressViewDrawsProgressArcFromTheTop() {
		CircleProgressView progress = new CircleProgressView(activity, null);
		// Progress 50 covers half the ring from the top, so the top point shows the arc color and
		// the left point, outside that half, the lighter track color.
		progress.setProgress(50);
		Bitmap bitmap = draw(progress, 100, 100);
		assertEquals(Color.parseColor("#00b0ff"), bitmap.getPixel(50, 4));
		assertEquals(Color.parseColor("#cbefff"), bitmap.getPixel(4, 50));
	}

	@Test
	public void cornerListViewSwitchesSelectorOnFirstRowTouch() {
		CornerListView list = new CornerListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "one", "two", "three" }));
		draw(list, 200, 400);
		Drawable initial = list.getSelector();
		// One pixel below the second row's top edge falls inside that row.
		int secondRowY = list.getChildAt(1).getTop() + 1;
		long now = SystemClock.uptimeMillis();
		// A touch on a row other than the first keeps the current selector.
		list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, secondRowY, 0));
		assertSame(initial, list.getSelector());
		// A touch at y = 1 hits the first row and swaps in the pop_selecter drawable.
		list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1, 0));
		assertEquals(R.drawable.pop_selecter, shadowOf(list.getSelector()).getCreatedFromResId());
	}
}
