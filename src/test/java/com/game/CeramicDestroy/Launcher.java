/*
 * Replays a script read from a system property against the running game, one step at a time, using
 * the inherited touch, Back and timing helpers.
 */
package com.game.CeramicDestroy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.game.GameDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: builds the launcher activity in its host, Robolectric, on a 480 x 800 screen, runs
 * its frames and plays the steps of -Dsteps, separated by ';': "wait SECONDS", "tap X Y",
 * "swipe X1 Y1 X2 Y2 MILLIS", "back", "shot NAME" (target/screens/NAME.png). mvn test leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends GameDriver {

	private static float f(String value) {
		return Float.parseFloat(value);
	}

	@Test
	public void play() throws Exception {
		start();
		// With no property the split yields one empty step, which falls to default and does
		// nothing; trailing ';' leaves no empty step, but ";;" in the middle does.
		for (String step : System.getProperty("steps", "").split(";")) {
			// A step missing its arguments throws ArrayIndexOutOfBoundsException and ends the run.
			final String[] a = step.trim().split("\\s+");
			switch (a[0]) {
			case "wait":
				// Seconds become virtual milliseconds, so "wait 1.5" idles 1500 ms.
				run((long) (Double.parseDouble(a[1]) * 1000));
				break;
			case "tap":
				tap(f(a[1]), f(a[2]));
				break;
			case "swipe":
				swipe(f(a[1]), f(a[2]), f(a[3]), f(a[4]), Long.parseLong(a[5]));
				break;
			case "back":
				back();
				break;
			case "shot":
				// The decor view is drawn into a bitmap of its own size, so the shot covers the
				// whole window.
				final View view = app.get().getWindow().getDecorView();
				final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				final File file = new File("target/screens/" + a[1] + ".png");
				// Creates target/screens when absent, so the first shot doesn't fail to open its
				// file.
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("screen: " + file.getAbsolutePath());
				break;
			default:
				// Unknown words are skipped silently.
				break;
			}
		}
	}
}
