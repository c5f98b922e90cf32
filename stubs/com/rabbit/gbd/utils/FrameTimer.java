package com.rabbit.gbd.utils;

import android.os.SystemClock;

/** Engine stand-in: the time between two frames, on the main looper's clock. */
public class FrameTimer {
	private static long last;

	/** Seconds since the previous call; 0 on the first call and when the clock went back. */
	public static float getDeltaTime() {
		final long now = SystemClock.uptimeMillis();
		final float delta = last == 0 || now < last ? 0f : (now - last) / 1000f;
		last = now;
		return delta;
	}
}
