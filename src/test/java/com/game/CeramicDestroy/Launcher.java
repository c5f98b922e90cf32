package com.game.CeramicDestroy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: builds the launcher activity in its host, Robolectric, on a 480 x 800 screen, runs
 * its frames and plays the steps of -Dsteps, separated by ';': "wait SECONDS", "tap X Y",
 * "swipe X1 Y1 X2 Y2 MILLIS", "back", "shot NAME" (target/screens/NAME.png). mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private main activity;

	private static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, long downTime, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void key(int action) {
		activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void play() throws Exception {
		activity = Robolectric.buildActivity(main.class).setup().get();
		for (String step : System.getProperty("steps", "").split(";")) {
			final String[] a = step.trim().split("\\s+");
			final long down = SystemClock.uptimeMillis();
			switch (a[0]) {
			case "wait":
				run((long) (Double.parseDouble(a[1]) * 1000));
				break;
			case "tap":
				touch(MotionEvent.ACTION_DOWN, down, Float.parseFloat(a[1]), Float.parseFloat(a[2]));
				run(50);
				touch(MotionEvent.ACTION_UP, down, Float.parseFloat(a[1]), Float.parseFloat(a[2]));
				run(50);
				break;
			case "swipe":
				final float x1 = Float.parseFloat(a[1]), y1 = Float.parseFloat(a[2]);
				final float x2 = Float.parseFloat(a[3]), y2 = Float.parseFloat(a[4]);
				final long millis = Long.parseLong(a[5]);
				touch(MotionEvent.ACTION_DOWN, down, x1, y1);
				for (long t = 16; t < millis; t += 16) {
					run(16);
					touch(MotionEvent.ACTION_MOVE, down, x1 + (x2 - x1) * t / millis, y1 + (y2 - y1) * t / millis);
				}
				run(16);
				touch(MotionEvent.ACTION_UP, down, x2, y2);
				run(50);
				break;
			case "back":
				key(KeyEvent.ACTION_DOWN);
				key(KeyEvent.ACTION_UP);
				run(50);
				break;
			case "shot":
				final View view = activity.getWindow().getDecorView();
				final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				final File file = new File("target/screens/" + a[1] + ".png");
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("screen: " + file.getAbsolutePath());
				break;
			default:
				break;
			}
		}
	}
}
