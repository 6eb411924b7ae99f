package com.af.mc;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.af.mc.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: brings the launcher activity up under Robolectric, lets it animate for a
 * few seconds and draws its window into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class Launch {

	@Test
	public void start() throws Exception {
		// Setup and visible lay the window out, so the decor view has its 360x800 dp size before
		// the bitmap takes it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this has to follow layout.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// The host has no display: each frame is drawn here while the looper runs, so views animate.
		for (int i = 0; i < 100; i++) {
			// 100 steps of 100 ms run ten seconds of looper time, drawing after each.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			root.draw(new Canvas(bitmap));
		}
		// Relative to the directory the tests run in.
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to " + file);
	}
}
